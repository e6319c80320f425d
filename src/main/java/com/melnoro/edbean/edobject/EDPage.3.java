package com.melnoro.edbean.edobject;

import android.content.Context;
import android.text.TextUtils;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.Enum.PaintType;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.edobject.geometry.EDColor;
import com.melnoro.edbean.edobject.slide.EDSlideSheet;
import com.melnoro.edbean.edobject.theme.EDTheme;
import com.melnoro.edbean.edobject.theme.EDThemeColor;
import com.melnoro.edbean.edobject.theme.EDThemeEffect;
import com.melnoro.edbean.edobject.theme.EDThemeShape;
import com.melnoro.edbean.edobject.theme.EDThemeText;
import com.melnoro.edbean.view.edview2.IEDView;
import com.melnoro.util.ApplicationHolder;
import com.melnoro.util.BitmapUtil;
import com.melnoro.util.LogUtils;
import com.melnoro.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * A page of the diagram. It holds the page's theme, action manager, slide sheet and image map, and
 * builds or applies themes from the shapes it contains.
 */
public class EDPage extends EDOpeObject {

    private EDTheme mTheme;
    private final ActionManager mActionManager;
    LayoutMode layout;
    private HashMap<EDImage, EDImage> idImageMap;
    private EDDocument document;
    private boolean isApplyTheme = false;
    private final EDSlideSheet slideSheet = new EDSlideSheet();
    private boolean isLayoutAny;

    /**
     * Builds theme effect, shape and text records by sampling one shape per role on this page. Any
     * role with no sample copies the slot from the current theme's defaults or from the level
     * above. Returns 0 when the page has no main idea and always when covered is true. Otherwise
     * it returns the id of a newly stored theme, or 0 if the theme for curThId already existed.
     */
    public int generateTheme(int curThId, boolean isSaveThemeDataToDatabase, boolean covered) {
        Context context = ApplicationHolder.getAppContext();
        EDMMShape mainIdea = null, mainTopic = null, subTopic = null, subTopic2 = null, floating = null, summary = null, callout = null;
        EDBoundary boundary = null, summaryBoundary = null;
        EDRelatConnector relation = null;
        int themeId = 0;
        Vector children = this.getChildren();
        // The picks differ by role. The last main idea, floating, callout, summary, boundary and
        // relation found win, while the first main topic wins.
        for (int i = 0; i < children.size(); i++) {
            EDObject obj = (EDObject) children.get(i);
            ID_Schema4 type = obj.getType();
            if (type == ID_Schema4.ID4_MainIdea) {
                mainIdea = obj.asMMShape();
            } else if (type == ID_Schema4.ID4_MainTopic) {
                if (mainTopic == null) {
                    mainTopic = obj.asMMShape();
                }
            } else if (type == ID_Schema4.ID4_Floating) {
                floating = obj.asMMShape();
            } else if (type == ID_Schema4.ID4_Summary) {
                summaryBoundary = obj.asBoundary();
            } else if (type == ID_Schema4.ID4_Boundary) {
                boundary = obj.asBoundary();
            } else if (type == ID_Schema4.ID4_RelatConnector) {
                relation = obj.asRelatConnector();
            } else if (type == ID_Schema4.ID4_Callout) {
                callout = obj.asMMShape();
            } else if (type == ID_Schema4.ID4_SummaryTopic) {
                summary = obj.asMMShape();
            } else if (type == ID_Schema4.ID4_SubTopic && subTopic2 == null) {
                subTopic = obj.asMMShape();
                if (subTopic.getSubShapeCount() > 0) {
                    Vector shapes = new Vector();
                    subTopic.collectSubShapes(shapes, false, false);
                    subTopic2 = ((EDShape) shapes.get(0)).asMMShape();
                }
            }
        }

        // Every later step reads the main idea's format, style and text, so without it nothing is
        // generated.
        if (mainIdea == null) {
            return 0;
        }

        if (mainTopic == null) {
            LogUtils.logVerbose("There is no mainTopic");
        }

        if (subTopic == null) {
            LogUtils.logVerbose("There is no subTopic");
        }

        if (subTopic2 == null) {
            LogUtils.logVerbose("There is no subTopic2");
        }

        if (floating == null) {
            LogUtils.logVerbose("There is no floating topic");
        }

        if (summary == null) {
            LogUtils.logVerbose("There is no summary topic");
        }

        EDMMConnector mainTopicLine = null, subTopicLine = null, subTopic2Line = null;
        if (mainTopic != null) {
            mainTopicLine = mainTopic.getToSuperConnector();
        }
        if (subTopic != null) {
            subTopicLine = subTopic.getToSuperConnector();
        }
        if (subTopic2 != null) {
            subTopic2Line = subTopic2.getToSuperConnector();
        }

        EDTheme theme = document.getThemeManager().findTheme(curThId);
        boolean isNewItem = false;
        if (theme == null) {
            theme = new EDTheme(context);
            isNewItem = true;
        }
        // The page's current theme must be set here; its rainbow, effect and colour ids seed the
        // new theme.
        LogUtils.logVerbose("test code m_theme_ID " + getTheme().getThemeId());
        theme.setRainbow(getTheme().getRainbow());
        theme.setEffect(getTheme().getEffect());
        theme.setId(0);
        theme.setClrThemeID(getTheme().getClrThemeID());
        // When covered is true, the stored records for curThId are edited in place, and a missing
        // record leaves that whole section unfilled. Otherwise fresh records are built.
        EDThemeEffect theme_effect = covered ? document.getThemeManager().findThemeEffect(curThId) : new EDThemeEffect(context);
        EDThemeEffect theme_effect_default = document.getThemeManager().findThemeEffect(getTheme().getEffThemeID());
        if (theme_effect != null && theme_effect_default != null) {
            theme_effect.mNormalFmts[0] = mainIdea.getFormat().clone();
            if (mainTopic != null) {
                theme_effect.mNormalFmts[1] = mainTopic.getFormat().clone();

                EDColor color = theme_effect.mNormalFmts[1].getLine().getLineFill().getColor();
                // This recolouring only happens for a single-colour main topic line when custom
                // colours exist and a rainbow is active.
                if (theme_effect.mNormalFmts[1].getLine().getLineFill().mColors.size() == 1
                        && this.getTheme().getCustomColors() != null
                        && this.getTheme().getRainbow() > 0) {
                    int index = this.getTheme().getCustomColors().indexOf(color);
                    // Positions 0 to 2 of the custom colour list are left as they are. From
                    // position 3 the colour index is shifted by one, so position 3 becomes index
                    // 4.
                    if (index > 2) {
                        color.setColorIndex(index + 1);
                    }
                    theme_effect.mNormalFmts[1].getLine().getLineFill().setColor(color);
                }
            } else {
                theme_effect.mNormalFmts[1] = theme_effect_default.mNormalFmts[1].clone();
            }
            if (subTopic != null) {
                theme_effect.mNormalFmts[2] = subTopic.getFormat().clone();
            } else {
                theme_effect.mNormalFmts[2] = theme_effect_default.mNormalFmts[2].clone();
            }
            if (subTopic2 != null) {
                theme_effect.mNormalFmts[3] = subTopic2.getFormat().clone();
            } else {
                if (subTopic != null) {
                    theme_effect.mNormalFmts[3] = subTopic.getFormat().clone();
                } else {
                    theme_effect.mNormalFmts[3] = theme_effect_default.mNormalFmts[3].clone();
                }
            }

            // A covered record keeps its own circle, bubble and sector variants. A new record gets
            // them copied from the four normal formats, with the theme index cleared.
            if (!covered) {
                for (int i = 0; i < 4; i++) {
                    theme_effect.mNormalFmts[i].setThemeIndex(-1);

                    theme_effect.mCircleFmts[i] = theme_effect.mNormalFmts[i].clone();
                    theme_effect.mBubbleFmts[i] = theme_effect.mNormalFmts[i].clone();
                    theme_effect.mSectorFmts[i] = theme_effect.mNormalFmts[i].clone();
                }
            }

            if (floating != null) {
                theme_effect.mOtherFmts[0] = floating.getFormat().clone();
            } else {
                theme_effect.mOtherFmts[0] = theme_effect_default.mOtherFmts[0].clone();
            }
            if (callout != null) {
                theme_effect.mOtherFmts[1] = callout.getFormat().clone();
                // Every callout style except 301 is stored with a zero line width.
                if (callout.getShapeStyle() != 301) {
                    theme_effect.mOtherFmts[1].getLine().setWidth(0.0F);
                }
            } else {
                theme_effect.mOtherFmts[1] = theme_effect_default.mOtherFmts[1].clone();
            }
            if (summary != null) {
                theme_effect.mOtherFmts[2] = summary.getFormat().clone();
            } else {
                theme_effect.mOtherFmts[2] = theme_effect_default.mOtherFmts[2].clone();
            }
            if (boundary != null) {
                theme_effect.mOtherFmts[3] = boundary.getFormat().clone();
            } else {
                theme_effect.mOtherFmts[3] = theme_effect_default.mOtherFmts[3].clone();
            }
            if (summaryBoundary != null) {
                theme_effect.mOtherFmts[4] = summaryBoundary.getFormat().clone();
            } else {
                theme_effect.mOtherFmts[4] = theme_effect_default.mOtherFmts[4].clone();
            }
            // The stored summary boundary fill always drops its transparency, whether it came from
            // the page or from the default.
            theme_effect.mOtherFmts[4].getFill().resetTransparency();

            for (int i = 0; i < 5; i++) {
                theme_effect.mOtherFmts[i].setThemeIndex(-1);
            }

            if (mainTopicLine != null) {
                theme_effect.mLineFmts[0] = mainTopicLine.getFormat().clone();
            } else {
                theme_effect.mLineFmts[0] = theme_effect_default.mLineFmts[0].clone();
            }
            if (subTopicLine != null) {
                theme_effect.mLineFmts[1] = subTopicLine.getFormat().clone();
            } else {
                theme_effect.mLineFmts[1] = theme_effect_default.mLineFmts[1].clone();
            }
            if (subTopic2Line != null) {
                theme_effect.mLineFmts[2] = subTopic2Line.getFormat().clone();
            } else {
                theme_effect.mLineFmts[2] = theme_effect_default.mLineFmts[2].clone();
            }
            if (relation != null) {
                theme_effect.mLineFmts[3] = relation.getFormat().clone();
            } else {
                theme_effect.mLineFmts[3] = theme_effect_default.mLineFmts[3].clone();
            }

            // reset the transparency of all the lines
            for (int i = 0; i < 4; i++) {
                theme_effect.mLineFmts[i].getFill().resetTransparency();
                theme_effect.mLineFmts[i].setThemeIndex(-1);
            }

            // This records the page background. Mode 0 means no fill and mode 1 means a solid
            // colour; texture modes are the texture index plus 100, so texture 5 gives 105. Other
            // paint types leave bgMode as it was.
            if (this.format.getFill().isNoFill()) {
                theme_effect.bgMode = 0;
            } else if (this.format.getFill().getPaintType() == PaintType.PT_SolidColor) {
                theme_effect.bgMode = 1;
                theme_effect.bgColor = this.format.getFill().getColorAt(0);
            } else if (this.format.getFill().getPaintType() == PaintType.PT_Texture) {
                // A texture index of -1 or one above 100 is stored as no background.
                if (this.format.getFill().getTextureIndex() == -1 || this.format.getFill().getTextureIndex() > 100) {
                    theme_effect.bgMode = 0;
                } else {
                    theme_effect.bgMode = this.format.getFill().getTextureIndex() + 100;
                }
            }
        }

        EDThemeShape theme_shape = covered ? document.getThemeManager().findThemeShape(curThId) : new EDThemeShape();
        EDThemeShape theme_shape_default = document.getThemeManager().findThemeShape(getTheme().getShpThemeID());
        if (theme_shape != null) {
            theme_shape.mCnntStyles[0] = mainIdea.syncSectorLevel();
            theme_shape.mShapeStyles[0] = mainIdea.getShapeStyle();
            // Style 401 is never kept for the main idea. It is replaced by the default's style, or
            // by 11 when there is no default or the default is also 401.
            if (theme_shape.mShapeStyles[0] == 401) {
                theme_shape.mShapeStyles[0] = theme_shape_default != null ? theme_shape_default.mShapeStyles[0] : 11;
                if (theme_shape.mShapeStyles[0] == 401) {
                    theme_shape.mShapeStyles[0] = 11;
                }
            }
            theme_shape.mFishShapeStyles[0] = theme_shape_default != null ? theme_shape_default.mFishShapeStyles[0] : 401;
            theme_shape.mFishFloating = theme_shape_default != null ? theme_shape_default.mFishFloating : 401;
            if (mainTopic != null) {
                theme_shape.mCnntStyles[1] = mainTopic.syncSectorLevel();
                theme_shape.mShapeStyles[1] = mainTopic.getShapeStyle();
            } else {
                // With no default, each missing level inherits the level above it. The chain runs
                // main idea, then main topic, then sub topic, then the second sub topic.
                theme_shape.mCnntStyles[1] = theme_shape_default != null ? theme_shape_default.mCnntStyles[1] : theme_shape.mCnntStyles[0];
                theme_shape.mShapeStyles[1] = theme_shape_default != null ? theme_shape_default.mShapeStyles[1] : theme_shape.mShapeStyles[0];
            }
            if (subTopic != null) {
                theme_shape.mCnntStyles[2] = subTopic.syncSectorLevel();
                theme_shape.mShapeStyles[2] = subTopic.getShapeStyle();
            } else {
                theme_shape.mCnntStyles[2] = theme_shape_default != null ? theme_shape_default.mCnntStyles[2] : theme_shape.mCnntStyles[1];
                theme_shape.mShapeStyles[2] = theme_shape_default != null ? theme_shape_default.mShapeStyles[2] : theme_shape.mShapeStyles[1];
            }

            if (subTopic2 != null) {
                theme_shape.mShapeStyles[3] = subTopic2.getShapeStyle();
            } else if (subTopic != null) {
                theme_shape.mShapeStyles[3] = subTopic.getShapeStyle();
            } else {
                theme_shape.mShapeStyles[3] = theme_shape_default != null ? theme_shape_default.mShapeStyles[3] : theme_shape.mShapeStyles[2];
            }

            // With neither a line nor a default, mThickness[0] keeps whatever value the record
            // already held.
            if (mainTopicLine != null) {
                theme_shape.mThickness[0] = mainTopicLine.getThickness();
            } else if (theme_shape_default != null) {
                theme_shape.mThickness[0] = theme_shape_default.mThickness[0];
            }
            if (subTopicLine != null) {
                theme_shape.mThickness[1] = subTopicLine.getThickness();
            } else {
                theme_shape.mThickness[1] = theme_shape_default != null ? theme_shape_default.mThickness[1] : theme_shape.mThickness[0];
            }
            if (subTopic2Line != null) {
                theme_shape.mThickness[2] = subTopic2Line.getThickness();
            } else {
                theme_shape.mThickness[2] = theme_shape_default != null ? theme_shape_default.mThickness[2] : theme_shape.mThickness[1];
            }

            if (relation != null) {
                theme_shape.mRelation = relation.getShapeStyle();
                theme_shape.mTextMode = relation.getTextAlongPathMode();
            } else if (theme_shape_default != null) {
                theme_shape.mRelation = theme_shape_default.mRelation;
                theme_shape.mTextMode = theme_shape_default.mTextMode;
            }
            if (boundary != null) {
                theme_shape.mBoundary = boundary.getShapeStyle();
            } else if (theme_shape_default != null) {
                theme_shape.mBoundary = theme_shape_default.mBoundary;
            }
            if (summaryBoundary != null) {
                theme_shape.mSummary = summaryBoundary.getShapeStyle();
            } else if (theme_shape_default != null) {
                theme_shape.mSummary = theme_shape_default.mSummary;
            }
            if (callout != null) {
                theme_shape.mCallout = callout.getShapeStyle();
            } else if (theme_shape_default != null) {
                theme_shape.mCallout = theme_shape_default.mCallout;
            }
            if (floating != null) {
                theme_shape.mFloating = floating.getShapeStyle();
            } else if (theme_shape_default != null) {
                theme_shape.mFloating = theme_shape_default.mFloating;
            }
            if (summary != null) {
                theme_shape.mSummaryTopic = summary.getShapeStyle();
            } else if (theme_shape_default != null) {
                theme_shape.mSummaryTopic = theme_shape_default.mSummaryTopic;
            }
        }

        EDThemeText theme_text = covered ? document.getThemeManager().findThemeText(curThId) : new EDThemeText(true);
        EDThemeText theme_text_default = document.getThemeManager().findThemeText(getTheme().getTextThemeID());
        // Text is only captured when the effect record exists too, because each text colour is
        // stored on the effect record.
        if (theme_text != null && theme_effect != null) {
            if (mainIdea.getOrCreateText() != null) {
                theme_text.textFmts[0].copyFrom(mainIdea.getOrCreateText().applyFillChange());
                theme_effect.textColors[0] = mainIdea.getOrCreateText().applyFillChange().getTextColor();
            } else if (theme_text_default != null && theme_effect_default != null) {
                // The fallback slots point at the default record's own format object instead of
                // copying into the existing one.
                theme_text.textFmts[0] = theme_text_default.textFmts[0];
                theme_effect.textColors[0] = theme_effect_default.textColors[0];
            }
            if (mainTopic != null && mainTopic.getOrCreateText() != null) {
                theme_text.textFmts[1].copyFrom(mainTopic.getOrCreateText().applyFillChange());
                theme_effect.textColors[1] = mainTopic.getOrCreateText().applyFillChange().getTextColor();
            } else if (theme_text_default != null && theme_effect_default != null) {
                theme_text.textFmts[1] = theme_text_default.textFmts[1];
                theme_effect.textColors[1] = theme_effect_default.textColors[1];
            }
            if (subTopic != null && subTopic.getOrCreateText() != null) {
                theme_text.textFmts[2].copyFrom(subTopic.getOrCreateText().applyFillChange());
                theme_effect.textColors[2] = subTopic.getOrCreateText().applyFillChange().getTextColor();
            } else if (theme_text_default != null && theme_effect_default != null) {
                theme_text.textFmts[2] = theme_text_default.textFmts[2];
                theme_effect.textColors[2] = theme_effect_default.textColors[2];
            }
            if (subTopic2 != null && subTopic2.getOrCreateText() != null) {
                theme_text.textFmts[3].copyFrom(subTopic2.getOrCreateText().applyFillChange());
                theme_effect.textColors[3] = subTopic2.getOrCreateText().applyFillChange().getTextColor();
            } else if (subTopic != null) {
                theme_text.textFmts[3].copyFrom(subTopic.getOrCreateText().applyFillChange());
                theme_effect.textColors[3] = subTopic.getOrCreateText().applyFillChange().getTextColor();
            } else if (theme_text_default != null && theme_effect_default != null) {
                theme_text.textFmts[3] = theme_text_default.textFmts[3];
                theme_effect.textColors[3] = theme_effect_default.textColors[3];
            }
            if (floating != null && floating.getOrCreateText() != null) {
                theme_text.textFmts[4].copyFrom(floating.getOrCreateText().applyFillChange());
                theme_effect.textColors[4] = floating.getOrCreateText().applyFillChange().getTextColor();
            } else if (theme_text_default != null && theme_effect_default != null) {
                theme_text.textFmts[4] = theme_text_default.textFmts[4];
                theme_effect.textColors[4] = theme_effect_default.textColors[4];
            }
            if (callout != null && callout.getOrCreateText() != null) {
                theme_text.textFmts[5].copyFrom(callout.getOrCreateText().applyFillChange());
                theme_effect.textColors[5] = callout.getOrCreateText().applyFillChange().getTextColor();
            } else if (theme_text_default != null && theme_effect_default != null) {
                theme_text.textFmts[5] = theme_text_default.textFmts[5];
                theme_effect.textColors[5] = theme_effect_default.textColors[5];
            }
            if (summary != null && summary.getOrCreateText() != null) {
                theme_text.textFmts[6].copyFrom(summary.getOrCreateText().applyFillChange());
                theme_effect.textColors[6] = summary.getOrCreateText().applyFillChange().getTextColor();
            } else if (theme_text_default != null && theme_effect_default != null) {
                theme_text.textFmts[6] = theme_text_default.textFmts[6];
                theme_effect.textColors[6] = theme_effect_default.textColors[6];
            }
            if (relation != null && relation.getOrCreateText() != null) {
                theme_text.textFmts[7].copyFrom(relation.getOrCreateText().applyFillChange());
                theme_effect.textColors[7] = relation.getOrCreateText().applyFillChange().getTextColor();
                // Only the relation keeps a text background colour.
                theme_effect.textBackColors[7] = new EDColor(relation.getOrCreateText().applyFillChange().getBackground().getColorValue());
            } else if (theme_text_default != null && theme_effect_default != null) {
                theme_text.textFmts[7] = theme_text_default.textFmts[7];
                theme_effect.textColors[7] = theme_effect_default.textColors[7];
                theme_effect.textBackColors[7] = theme_effect_default.textBackColors[7];
            }
        }
        if (covered) {
            return 0;
        }

        // A nonzero result with no positive curThId means an equal effect already exists. Its id
        // is reused unless the result is -1, which leaves the effect id untouched.
        int result = document.getThemeManager().getEffectThemes().findSameEffect(theme_effect, isSaveThemeDataToDatabase);
        if (result != 0 && curThId < 1) {
            if (result != -1) {
                themeId = result;
                theme.setEffThemeID(themeId);
            }
        } else {
            // A new effect id is only allocated, and the record registered, when saving to the
            // database and the current id is below 10000.
            if (isSaveThemeDataToDatabase && theme_effect.getId() < 10000) {
                themeId = document.getThemeManager().getEffectThemeData().newEffectId(isSaveThemeDataToDatabase);
                theme_effect.setId(themeId);
                document.getThemeManager().getEffectThemeData().mThemeEffects.add(theme_effect);
            }
            themeId = theme_effect.getId();
            theme.setEffThemeID(themeId);
        }
        result = document.getThemeManager().getShapeThemes().findSameShape(theme_shape, isSaveThemeDataToDatabase);
        if (result != 0) {
            if (result != -1) {
                themeId = result;
                theme.setShpThemeID(themeId);
            }
        } else {
            // When not saving, the shape record takes the theme's own id; the text record below
            // does the same.
            if(!isSaveThemeDataToDatabase){
                theme_shape.setId(theme.getThemeId());
            }
            themeId = theme_shape.getId();
            theme.setShpThemeID(themeId);
        }
        result = document.getThemeManager().getTextThemes().findSameText(theme_text, isSaveThemeDataToDatabase);
        if (result != 0) {
            if (result != -1) {
                themeId = result;
                theme.setTextThemeID(themeId);
            }
        } else {
            if(!isSaveThemeDataToDatabase){
                theme_text.setId(theme.getThemeId());
            }
            themeId = theme_text.getId();
            theme.setTextThemeID(themeId);
        }

        // Only a theme created in this call can yield a nonzero return. A theme found for curThId
        // returns 0.
        themeId = 0;
        if (isNewItem) {
            if (isSaveThemeDataToDatabase) {
                themeId = document.getThemeManager().getThemeDatabase().insertTheme(theme, true);
            } else {
                themeId = document.getThemeManager().getCustomThemes().addTheme(theme);
            }

            // A nonzero id from the insert or add means this custom theme already exists, so
            // nothing new is generated. The theme is then logged as null.
            if (themeId != 0) {
                LogUtils.logVerbose("当前自定义主题已存在，不重复生成");
                theme = null;
            } else {
                themeId = theme.getThemeId();
            }
        }
        LogUtils.logInfo("ThemeViewModel", "generateTheme=" + theme);
        return themeId;
    }

    public boolean hasSlideSheet() {
        return this.slideSheet.hasSlides();
    }

    /**
     * Adds every top-level shape (super id 0) to shapes, plus every summary topic and callout
     * wherever it sits. Non-mind-map children are skipped. The vector is appended to, not cleared.
     */
    public void collectMainShapes(Vector shapes) {
        Vector<EDObject> children = getChildren();
        for (EDObject child : children) {
            EDMMShape shape = child.asMMShape();
            if (shape == null) {
                continue;
            }

            if (shape.getSuperID() == 0
                    || shape.getType() == ID_Schema4.ID4_SummaryTopic
                    || shape.getType() == ID_Schema4.ID4_Callout) {
                shapes.add(shape);
            }
        }
    }

    /**
     * Switches the page to the given rainbow and re-applies only colours to every non-image item.
     * The static EDThemeEffect.onlyColor switch is shared by all users of that class and is held
     * on only for this loop.
     */
    public void applyThemeColor(int rainbowIndex, boolean keepBorder) {
        this.mTheme.setRainbow(rainbowIndex);
        EDThemeEffect.onlyColor = true;
        EDThemeEffect effectTheme = this.mTheme.getEffectTheme(document.getThemeManager());
        EDThemeColor colorTheme = this.mTheme.getColorTheme(document.getThemeManager());
        // When either the effect or the colour theme cannot be resolved, no item changes, but the
        // rainbow index is still set.
        if (effectTheme != null && colorTheme != null) {
            for (int i = 0; i < this.getChildCount(); ++i) {
                EDItem item = this.getChild(i).asItem();
                if (item != null && !item.isImageLike()) {
                    item.applyEffectAndColorTheme(effectTheme, colorTheme, keepBorder);
                    item.notifyBoundsChanged(false);
                }
            }
        }
        EDThemeEffect.onlyColor = false;
    }

    public ActionManager getActionManager() {
        return this.mActionManager;
    }

    /**
     * Replaces the contents of shapeMap with the level widths of the shape's subtree, starting at
     * level 0. A null shape leaves the map as it was.
     */
    public void fillShapeMap(EDMMShape shape, Map shapeMap) {
        if (shape == null) {
            return;
        }
        // The map is cleared first so that entries from an earlier shape don't mix with this one.
        shapeMap.clear();
        shape.fillLevelWidths(0, shapeMap);
    }

    /**
     * Like collectMainShapes, but each shape is replaced by the end of its driller chain before
     * being added. Shapes whose chain reaches an unknown id are dropped, and so are hidden shapes.
     */
    public void collectRootShapes(Vector shapes) {
        Vector<EDObject> children = this.getChildren();

        for(EDObject child : children) {
            EDMMShape shape = child.asMMShape();
            if (shape != null && (shape.getSuperID() == 0 || shape.getType() == ID_Schema4.ID4_SummaryTopic
                    || shape.getType() == ID_Schema4.ID4_Callout)) {
                while(shape != null && shape.hasDriller()) {
                    shape = this.getShapeById(shape.getDrillerID());
                }

                if (shape != null && !shape.isHiddenFlag(false)) {
                    shapes.add(shape);
                }
            }
        }

    }

    /**
     * Applies the theme to every non-image item and then to the page format, then lays the page
     * out again. isApplyTheme is true only while this runs, and the finally block clears it even
     * on failure. Exceptions are printed and not rethrown, so a failure can leave the page partly
     * themed.
     */
    public void applyTheme(EDTheme theme,boolean onlyColor) {
        try {
            this.isApplyTheme = true;
            this.mTheme = theme;
            EDMMShape mainIdea = null;
            for (int i = 0; i < this.getChildCount(); ++i) {
                EDItem item = this.getChild(i).asItem();
                if (item != null && !item.isImageLike()) {
                    item.applyItemTheme(this.mTheme, onlyColor);
                    if (item.asMMShape() != null && item.isMainIdea()) {
                        mainIdea = item.asMMShape();
                    }
                    // The area of each item before the layout is marked dirty, so the old position
                    // gets redrawn.
                    this.addDirtyRect(item.getOutlineCopy(0xF));
                }
            }
            // The free layout is switched off when the themed main idea no longer has a shape it
            // supports.
            if (mainIdea != null && this.isLayoutAny && !this.isSupportedShape(mainIdea)) {
                this.setLayoutAny(false, true);
            }
            mTheme.applyColorAndEffect(document, this.format, onlyColor, document.getMediaPath());
            // Relayout comes last because the theme changes item sizes.
            EDLayoutMindmap.relayoutPage(this);
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            this.isApplyTheme = false;
        }
    }

    /**
     * Returns a new list of the mapped images, so adding to or removing from it does not touch the
     * page.
     */
    public List getImages() {
        return new ArrayList(this.idImageMap.values());
    }

    public LayoutMode getLayout3() {
        return this.layout;
    }

    /**
     * Writes the page size and background into the SVG template. It returns false when the
     * template lacks the background rect or any of the texture pattern nodes. For missing pattern
     * nodes it first writes a fresh background into the root, so the caller can retry.
     */
    public boolean applyBackgroundSvg(IEDView edView,SvgNode rootNode) {
        Map<String, String> pageInfo = new HashMap<>();
        pageInfo.put("width", String.valueOf(this.getWidth2()));
        pageInfo.put("height", String.valueOf(this.getRawHeight()));
        // The view box spans the full page from the origin; an 800 by 600 page gives "0 0 800
        // 600".
        pageInfo.put("viewBox", StringUtils.formatEnglish("%s %s %s %s", "0", "0", String.valueOf(this.getWidth2()), String.valueOf(this.getRawHeight())));
        // 设置画页面
        rootNode.resetNodeAttr2(edView,pageInfo);
        // 设置背景
        SvgNode childById = rootNode.findById("bg-rect");
        if (childById == null) {
            return false;
        }
        Map<String, String> bgInfo = new HashMap();
        bgInfo.put("width", String.valueOf(this.getWidth2()));
        bgInfo.put("height", String.valueOf(this.getRawHeight()));
        if (this.format.getFill().getFillType() == PaintType.PT_SolidColor) {
            String toRgbaString = this.format.getFill().getColor().toRgbaString();
            bgInfo.put("fill", toRgbaString);
        } else if (this.format.getFill().getFillType() == PaintType.PT_Texture) {
            String path = this.format.getFill().getTexturePath();
            // With no texture path, the page fill becomes a plain colour and the rect is painted
            // opaque white. The width and height in bgInfo are not applied on this path.
            if (TextUtils.isEmpty(path)){
                this.format.getFill().setColor(new EDColor(-1));
                childById.putAttr("fill", "rgba(255,255,255,1)");
                return true;
            }
            File file = new File(path);
            int[] wh = new int[2];
            // A path that is not a file on disk is treated as an app asset. It is turned into an
            // asset URL and its size is read from the assets.
            if (!file.exists()) {
                path = "file:///android_asset/" + this.format.getFill().getTexturePath();
                BitmapUtil.readAssetImageSize(this.getContext(), this.format.getFill().getTexturePath(), wh);
            } else {
                BitmapUtil.readImageSize(path, wh);
            }
            if (rootNode.findById("bg-defs") == null) {
                writeSvgBackground(rootNode);
                return false;
            }
            SvgNode bgPatternNode = rootNode.findById("bg-pattern");
            if (bgPatternNode == null) {
                writeSvgBackground(rootNode);
                return false;
            }
            SvgNode bgPatternImageNode = rootNode.findById("bg-pattern-image");
            if (bgPatternImageNode == null) {
                writeSvgBackground(rootNode);
                return false;
            }
            Map<String, String> bgPatternInfo = new HashMap();
            Map<String, String> bgPatternImageInfo = new HashMap();
            bgPatternImageInfo.put("xlink:href", path);
            // A stretched texture is scaled to the rect: the pattern and image use bounding-box
            // units, so a 1 by 1 image fills it. Otherwise the pattern tile is the image's pixel
            // size; a 64 by 64 image repeats every 64 units.
            if (this.format.getFill().isTextureStretched()) {
                bgPatternInfo.put("patternContentUnits", "objectBoundingBox");
                bgPatternInfo.put("patternUnits", "undefined");
                bgPatternInfo.put("width", "100%");
                bgPatternInfo.put("height", "100%");
                bgPatternImageInfo.put("width", "1");
                bgPatternImageInfo.put("height", "1");
            } else {
                bgPatternInfo.put("patternUnits", "userSpaceOnUse");
                bgPatternInfo.put("patternContentUnits", "undefined");
                bgPatternInfo.put("width", String.valueOf(wh[0]));
                bgPatternInfo.put("height", String.valueOf(wh[1]));
                bgPatternImageInfo.put("width", String.valueOf(wh[0]));
                bgPatternImageInfo.put("height", String.valueOf(wh[1]));
            }
            bgPatternNode.addAttributes(bgPatternInfo);
            bgPatternImageNode.addAttributes(bgPatternImageInfo);
            // The fill refers to the pattern by the pattern node's own id attribute.
            bgInfo.put("fill", "url(#" + bgPatternNode.getAttr("id") + ")");
        } else {
            // Any fill type other than solid or texture is drawn as opaque white.
            bgInfo.put("fill", "rgba(255,255,255,1)");
        }
        childById.addAttributes(bgInfo);
        return true;
    }

    public void updatePageLayout(int rainbowIndex, boolean keepBorder) {
        applyPageLayout(rainbowIndex, keepBorder, true);
    }

    /**
     * Returns null when no object has this id.
     */
    public EDBoundary getBoundaryAt(int id) {
        EDObject alt = this.getObjectById(id);
        return alt == null? null : alt.asBoundary();
    }


}
