package com.melnoro.edbean.edobject.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import com.melnoro.edbean.edobject.ColorUtil;
import com.melnoro.edbean.edobject.EDConfig;
import com.melnoro.edbean.edobject.EDConst;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.EDGraph.PainterPath;
import com.melnoro.edbean.edobject.EDGraph.XPath;
import com.melnoro.edbean.edobject.EDGraph.egCurveLocation;
import com.melnoro.edbean.edobject.EDGraph.egPath;
import com.melnoro.edbean.edobject.EDGraph.egPoint;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDPaint;
import com.melnoro.edbean.edobject.EDRelatConnector;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.geometry.EDPoint;
import com.melnoro.edbean.edobject.geometry.EDReal;
import com.melnoro.edbean.edobject.geometry.GeometryConst;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.edbean.kiwi.KWText;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PathMeasure;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.StaticLayout;
import com.melnoro.edbean.edobject.EDPaint.EPaint;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.SvgNode;
import com.melnoro.util.StringUtils;
import java.io.IOException;
import java.text.DecimalFormat;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import com.melnoro.edbean.edobject.EDOpeObject;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.XmlNode;
import com.melnoro.edbean.edobject.action.UndoItemData;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.util.BitmapUtil;
import android.util.Base64;
import com.melnoro.edbean.edobject.ShowWithSvg;
import java.util.Objects;
import com.melnoro.edbean.edobject.EDPair;
import com.melnoro.util.LogUtils;
import java.text.NumberFormat;
import com.melnoro.edbean.edobject.SaveToSvg;
import com.melnoro.edbean.EditModeConst;
import com.melnoro.edbean.FontManager;
import com.melnoro.edbean.edobject.EDCover;
import com.melnoro.edbean.edobject.mixlayout.IntWrapper;
import com.melnoro.util.DebugConst;
import android.graphics.Path;
import android.graphics.Rect;
import com.melnoro.edbean.TransplantUtils;
import com.melnoro.edbean.edobject.geometry.EDElement;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Represents an entire text object.
 */
public class EDText {
    public static int MaxTextSize = 50;
    public static int MinTextSize = 9;
    public static final int ShowWrapSize = 3;
    private static final String PlaceHolderText = "\u4e00";
    private static final String MARK = "\u3000";
    private static final float PaddingWidth = 2.0f;
    private static final float ROW_GAP = 0.8f;
    public static final float Mini_TextWidth = 18.0f, Mini_TextHeight = 14.0f;
    public static final float Mini_CharWidth = 12.0f;

    public static final float ExtZeroWidth = 12.0f;
    public static final float SpacingMult = 1.0f;
    public static final float SpacingAdd = 0.0f;
    public static final float DefaultSpacingMult = 0.852f;
    WeakReference<Context> context;
    EDItem parent;

    public static final int TM_AUTOEXTEND = 1;

    public static final int TM_ABOVE_PATH = 2;
    public static final int TM_ON_PATH = 4;
    public static final int TM_BELOW_PATH = 8;
    /**
     * Value 14: any of the three path modes.
     */
    public static final int TM_ALONG_PATH = (TM_ABOVE_PATH|TM_ON_PATH|TM_BELOW_PATH);
    public static final int TM_NONE = 0;
    /**
     * The low byte holds the text mode and the high byte (TMF_MASK) holds state flags such as
     * dirty and editing.
     */
    public static final int TM_MASK = 0xff;

    public static final int TMF_DIRTY = 0x100;
    public static final int TMF_EDITING = 0x200;
    public static final int TMF_MASK = 0xff00;

    int modeFlag;

    EDPoint pin;
    EDReal width;
    EDReal height;
    TextBlock textBlock;
    float[] editSize;

    String mHtmlText;
    RectF textSizeRect;
    /**文本区域id*/
    String textAllAreaId;

    public float mWrapWidth;

    private boolean isWidthAdjusted;
    public float mWrapSector;

    SparseArray<CharInfo> charInfoArray;
    RectF outline;
    private SparseArray<List<TSpanInformation>> tSpanInfoList;
    /**
     * Position of the last glyph drawn along the path. It is reset to 0,0 at the start of each
     * non-empty draw.
     */
    float[] lastCharXY = new float[2];


    private boolean mHasKiwiWrapWidth = false; //当前wrapwidth是否是kiwi导入文件的wrapwidth
    private float mKiwiWrapWidth = 0; //kiwi导入的wrapwidth

    private float m_bakWrapWidth = 0; //记录wrap宽度
    private boolean m_bakWidthAdjusted = false; //记录当前文本是否调整过宽度

    private float minWrapWidth; //控制最小的文本宽度

    private float unWrapWidth;//不换行的宽度

    private boolean m_isWrapBakFlag = false; //默认false情况

    /**
     * mWrapWidth gets the config value before copyFrom runs. mWrapSector is set afterwards, so it
     * always ends up as the config value whatever t holds.
     */
    public EDText(Context context, EDText t, EDItem parent) {
        init(context, parent);
        mWrapWidth = EDConfig.getInstance().getWrapWidth();
        copyFrom(t);
        mWrapSector = EDConfig.getInstance().getWrapWidth();
    }

    /**
     * Every listed case returns its own value and any other input falls through unchanged, so the
     * result always equals xf.
     */
    public static int normalizeFlag(int xf) {
        switch(xf) {
            case TM_NONE:
                return  TM_NONE;
            case TM_AUTOEXTEND:
                return  TM_AUTOEXTEND;
            case TM_ABOVE_PATH:
                return  TM_ABOVE_PATH;
            case TM_ON_PATH:
                return  TM_ON_PATH;
            case TM_BELOW_PATH:
                return  TM_BELOW_PATH;
            case TM_ALONG_PATH:
                return TM_ALONG_PATH;
            case TMF_DIRTY:
                return  TMF_DIRTY;
            case TMF_EDITING:
                return  TMF_EDITING;
            case TMF_MASK:
                return  TMF_MASK;
            case TM_MASK:
                return  TM_MASK;
        }
        return xf;
    }
    private SparseIntArray rowCount = new SparseIntArray();
    private List<Float> calcRowHeight = new ArrayList<>(1);
    private List<Float> rowHeight;
    public void drawAlongPath(Canvas canvasParent, EDPath rawPath, EDPath labelPath, int transMode) {
        if (parent == null) {
            return;
        }

        // A connector whose position is not adjusted draws nothing, not even the label.
        if (parent.asRelatConnector() != null) {
            //位置不调整，就不处理了。
            if (parent.asRelatConnector().isTextNotAlongPath())
                return;
        }

        if (parent.getPage() == null) {
            return;
        }
        float fRotate = 0.0f;
        boolean bSectorShape = false;
        EDMMShape wfg = parent.asMMShape();
        if(wfg!=null) {
            // For a sector layout fRotate is |startAngle| + sweep/2, the sector's middle
            // direction. Example: start -30, sweep 60 gives 60. The spacing rules below branch on
            // whether it passes 180.
            if( wfg.getLayoutMode() == LayoutMode.OLyt_Sector ) {
                bSectorShape = true;
                fRotate += Math.abs(wfg.getStartAngle());
                fRotate += wfg.getSectorAngle()*0.5f;
            }
        }
        else {
            EDRelatConnector conn = parent.asRelatConnector();
            if ((conn != null) && conn.isTextNotAlongPath()) {
                return;
            }
            else {
                if (rawPath.m_segments.size() > 1) {
                    double degree = Math.atan2((rawPath.m_segments.lastElement().m_pos.y - rawPath.m_segments.firstElement().m_pos.y), (rawPath.m_segments.lastElement().m_pos.x - rawPath.m_segments.firstElement().m_pos.x));
                }
            }
        }

        // Empty text still clears the dirty flag and draws the path label, but skips relayout.
        if (isContentEmpty()) {
            if(testModeFlag(TMF_DIRTY))
                clearModeBits(TMF_DIRTY);
            drawPathLabel(canvasParent, rawPath);
            return;
        }

        lastCharXY[0] = 0;
        lastCharXY[1] = 0;

        //文字有改动时，重新排版文字。
        if (testModeFlag(TMF_DIRTY)) {
            relayout();

            clearModeBits(TMF_DIRTY);
        }

        final boolean parent_bindable = (parent.hasTextHeightLimit());
        float max_height = -1.0f;
        if (parent_bindable) {
            max_height = parent.asMMShape().getTextAreaHeight();
        }

        // Both paths are scaled in place. The outline is divided by the same scale at the end to
        // return to unscaled units.
        final float canvasShrinkScale = UnitUtil.getDpiScale();
        if (canvasShrinkScale != 1.0f) {
            rawPath.scale(canvasShrinkScale, canvasShrinkScale);
            labelPath.scale(canvasShrinkScale, canvasShrinkScale);
        }

        // Bounds start inverted so the first drawn point sets them.
        double minX = GeometryConst.EDDL_MAX;
        double maxX = GeometryConst.EDDL_MIN;
        double minY = GeometryConst.EDDL_MAX;
        double maxY = GeometryConst.EDDL_MIN;

        XPath xrawPath = XPath.obtain();
        rawPath.toXPath(xrawPath);

        egPath engine_temp = xrawPath.getFirstChild();
        if (engine_temp != null) {
            //处理分行绘制字符串。
            //处理各个text段落。

            Vector<float[]> vecRowSize = new Vector<>();
            Vector<Integer> vecBi = new Vector<>();
            Vector<String> vecRowText = new Vector<>();

            float fLimit = -1;
            float totalHeight = 0;
            //第一个放不下的段落索引，全部放得下时为 -1
            int curParaLine = -1;
            //1: 居中 2: 右对齐 3: 两端对齐
            int _alignType = 0;
            EDPaint.EPaint _valuePaint = EDPaint.EPaint.obtain();
            for (int i = 0; i < textBlock.getParagraphList().size(); i++) {
                EDPP paraInfo = textBlock.getParagraphList().get(i);

                // fLimit starts at -1 as a "not yet set" mark, so alignment and limit are read
                // from the first paragraph only and then apply to every row. Bits 2 (right) and 8
                // (justify) take precedence over bit 4 (center).
                if (fLimit == -1.0f) {
                    int bt = textBlock.getParagraph(paraInfo.getParaSpacing()).getAlignment();
                    if ((bt & 4) > 0) {
                        _alignType = 1;
                    }
                   if ((bt & 2) > 0) {
                        _alignType = 2;
                    } else if ((bt & 8) > 0) {
                        _alignType = 3;
                    }

                    if(_alignType == 0 && !bSectorShape) {
                        fLimit = 0;
                    }
                    else {
                        fLimit = engine_temp.getLength();
                    }
                }

                String paraSectList = "";
                //遍历段落中的各个字符。
                float rowWidth = 0;
                int descent = 0;
                int textHeight = 0;
                for (EDPP.EDTP piece : paraInfo.getTextRuns()) {

                    // These paint settings mirror the drawing pass below. If they differ, rowWidth
                    // no longer matches the drawn width and the alignment offsets drift.
                    _valuePaint.reset();
                    _valuePaint.setAntiAlias(true); //抗锯齿

                    EDCharacter ch = textBlock.getCharacter(piece.getIndent());
                    // Runs with hasPos() are sized by TextSizeRatio both here and when drawn.
                    _valuePaint.setTextSize(ch.getFontSize() * canvasShrinkScale * (ch.hasPos()?ScriptSpanValue.TextSizeRatio:1.0f));
                    boolean bItalic = ch.isItalic();
                    boolean bBold = ch.isBold();
                    _valuePaint.setStrikeThruText(ch.isStrikeOut());
                    _valuePaint.setUnderlineText(ch.isUnderline());
                    // Style code: 3 bold italic, 1 italic, 2 bold, 0 regular.
                    int fontStype = bItalic&&bBold?3:(bItalic?1:(bBold?2:0));
                    if(!TextUtils.isEmpty(ch.getFontFamily())) {
                        _valuePaint.setTypeface(Typefaces.createStyled(getContext(), ch.getFontFamily(), fontStype));
                    }
                    _valuePaint.setColor(ColorUtil.parseColorString(ch.getForeColor()));

                    String szValue = piece.getTextValue();

                    float w = _valuePaint.measureText(szValue);
                    rowWidth += w;
                    Paint.FontMetrics fm = _valuePaint.getFontMetrics();
                    textHeight = Math.round(Math.max(( fm.bottom - fm.top), textHeight));
                    descent = Math.round(Math.max(( fm.descent), descent));
                    paraSectList += szValue;

                } //for str

                //超出最大高度的段落不再绘制
                if (parent_bindable && totalHeight + textHeight > max_height * canvasShrinkScale) {
                    curParaLine = i;
                    break;
                }
                else {
                    vecRowSize.add(new float[]{rowWidth, textHeight});
                    vecBi.add(descent);
                    vecRowText.add(paraSectList);
                    totalHeight += textHeight;
                }

            }

            // One extra scaled unit is added to the total height. It is included in the stroke
            // width and the row offsets.
            totalHeight += 1.0f * canvasShrinkScale;

            //画背景色
            if (getTextFormat().getDefaultChar().hasBkColor()) {

                EDPaint.EPaint paint_path2 = EDPaint.EPaint.obtain();

                paint_path2.setStrokeWidth(totalHeight);
                paint_path2.setColor(ColorUtil.parseColorString(getTextFormat().getDefaultChar().getBkColor()));
                paint_path2.setStyle(Paint.Style.STROKE);

                PainterPath painterSmallPath = PainterPath.obtain();
                rawPath.toPainterPath(painterSmallPath);


                canvasParent.save();
                canvasParent.drawPath(painterSmallPath, paint_path2);
                canvasParent.restore();
                paint_path2.recycle();
                painterSmallPath.recycle();
            }

            int nCount = 0;
            for (int i = 0; i < textBlock.getParagraphList().size(); i++) {
                if (curParaLine > -1 && curParaLine == i) {
                    break;
                }
                EDPP tp = textBlock.getParagraphList().get(i);
                float adjust = 0;
                // adjust is the baseline offset from the path for row nCount. It is the sum of row
                // heights through this row, shifted by -totalHeight (above), -totalHeight/2 (on)
                // or 0 (below). Example: two 20-high rows, totalHeight 41, above: row 0 gets -21
                // and row 1 gets -1, before the descent is taken off.
                if(testModeFlag(TM_ON_PATH)) //在路径上
                {
                    adjust = -0.5f* totalHeight;
                    for(int k=0; k<=nCount; k++) {
                        adjust += vecRowSize.get(k)[1];
                    }
                }
                else if(testModeFlag(TM_BELOW_PATH)) //路径下方
                {
                    adjust = 0;
                    for(int k=0; k<=nCount; k++) {
                        adjust += vecRowSize.get(k)[1];
                    }

                }
                else //路径上方
                {
                    adjust = -totalHeight;
                    for(int k=0; k<=nCount; k++) {
                        adjust += vecRowSize.get(k)[1];
                    }
                }

                //基线偏移与行顶偏移
                adjust -= vecBi.get(nCount);
                // addLast is the top of the same row. It is used only to widen the outline bounds.
                float addLast = adjust - vecRowSize.get(nCount)[1];

                //行首偏移，放不下时用 5
                float d = 5.0f;

                if(_alignType == 1  || bSectorShape) {
                    //居中
                    float datum2 = fLimit - vecRowSize.get(nCount)[0];
                    datum2 *= 0.5f;
                    if (!(datum2 < 0)) {
                        d = datum2;
                    }
                }
                else if( _alignType == 2 ) {
                    //右对齐
                   float datum2 = fLimit- vecRowSize.get(nCount)[0];
                    if (!(datum2 < 0)) {
                        d = datum2;
                    }
                }
                else {
                    d = 0;
                }

                String str = vecRowText.get(nCount);
                int sj = 0;
                Vector<Boolean> vecSpace = new Vector<Boolean>();
                int sa = 0;
                float spaceLen = 0;

                // Justify pass: vecSpace holds one flag per character of the row text, and true
                // means an extra gap follows that character. sj counts the true flags. A CJK
                // character, and the character just before it, each get a gap. A non-CJK character
                // that follows whitespace gives the last whitespace a gap. Whitespace itself never
                // starts with one.
                if (_alignType == 3)
                {
                    //计算是否能达到要求,避免两端对齐与其他对齐间的差异。
                    for (int ii = 0; ii < str.length(); ii++)
                    {
                        if (str.charAt(ii) == ' ' || str.charAt(ii) == 0x0a || str.charAt(ii) == '\t')
                        {
                            vecSpace.add(false);
                            sa = 1;
                            continue;
                        }
                        else if ((str.charAt(ii) > 0x4DFF && str.charAt(ii) <= 0xA000) ||
                                (str.charAt(ii) > 0x303F && str.charAt(ii) < 0x3100) ||
                                (str.charAt(ii) > 0x31EF && str.charAt(ii) < 0x3200) ||
                                (str.charAt(ii) > 0xABFF && str.charAt(ii) < 0xD7B0))
                        {
                            //汉字
                            if (vecSpace.size() > 0 && !vecSpace.lastElement())
                            {
                                vecSpace.setElementAt(true, vecSpace.size() - 1);
                                sj++;
                            }
                            vecSpace.add(true);
                            sj++;
                        }
                        else
                        {
                            if (sa != 0 && !vecSpace.lastElement())
                            {
                                vecSpace.setElementAt(true, vecSpace.size() - 1);
                                sj++;
                            }
                            vecSpace.add(false);
                        }
                        sa = 0;
                    }

                    // A gap after the final character is dropped so the justified row ends exactly
                    // at fLimit instead of one gap past it.
                    if (vecSpace.size() > 0 && vecSpace.lastElement())
                    {
                        vecSpace.setElementAt(false, vecSpace.size() - 1);
                        sj--;
                    }

                    // Fallback when the row has no CJK gaps. Every non-whitespace character gets a
                    // gap, the last character of a word gives its gap up, and the last whitespace
                    // before the next word takes one instead.
                    if (sj == 0)
                    {
                        //没有汉字时按空白分隔的单词分配
                        vecSpace.clear();
                        int sk = 0;
                        for (int ii = 0; ii < str.length(); ii++)
                        {
                            if (str.charAt(ii) == ' ' || str.charAt(ii) == 0x0a || str.charAt(ii) == '\t')
                            {
                                if (sk == 0 && vecSpace.size() > 0 && vecSpace.lastElement())
                                {
                                    vecSpace.setElementAt(false, vecSpace.size() - 1);
                                    sj--;
                                }
                                vecSpace.add(false);
                                sk = 1;
                                continue;
                            }
                            else
                            {
                                if (sk != 0 && !vecSpace.lastElement())
                                {
                                    vecSpace.setElementAt(true, vecSpace.size() - 1);
                                    sj++;
                                }
                                vecSpace.add(true);
                                sj++;
                                sk = 0;
                            }
                        }
                        if (vecSpace.size() > 0 && vecSpace.lastElement())
                        {
                            vecSpace.setElementAt(false, vecSpace.size() - 1);
                            sj--;
                        }
                    }

                    // Each gap gets an equal share of the free length. Example: fLimit 200, row
                    // width 170, sj 6 gives 5 per gap. An overfull row gets 0, not a negative
                    // squeeze.
                    if (sj > 0)
                    {
                        spaceLen = fLimit - vecRowSize.get(nCount)[0];
                        spaceLen = spaceLen / sj;
                    }
                    if (spaceLen < 0) spaceLen = 0;

                } //if _alignType = 3

                int sk = 0;
                for (EDPP.EDTP piece : tp.getTextRuns()) {

                    _valuePaint.reset();
                    _valuePaint.setAntiAlias(true); //抗锯齿
                    _valuePaint.setStrokeJoin(Paint.Join.ROUND);

                    EDCharacter ch = textBlock.getCharacter(piece.getIndent());
                    _valuePaint.setTextSize(ch.getFontSize() * canvasShrinkScale * (ch.hasPos()?ScriptSpanValue.TextSizeRatio:1.0f));
                    _valuePaint.setColor(getCharacterColor(ch));
                    boolean bItalic = ch.isItalic();
                    boolean bBold = ch.isBold();
                    _valuePaint.setStrikeThruText(ch.isStrikeOut());
                    _valuePaint.setUnderlineText(ch.isUnderline());
                    int fontStyle = bItalic&&bBold?3:(bItalic?1:(bBold?2:0));
                    // In a sector layout, bold is dropped for shapes whose depth is between 1 and
                    // Sector_HorLevel, both exclusive. Italic is kept.
                    if(wfg!=null && bBold) { //粗体在某些情况下要去掉
                        int n = 0;
                        if(wfg.getLayoutMode() == LayoutMode.OLyt_Sector)
                            n = wfg.countDepth(false);

                        if(n>0 && n< EDConst.Sector_HorLevel)
                            fontStyle = bItalic?1:0;
                    }
                    if(!TextUtils.isEmpty(ch.getFontFamily())) {
                        _valuePaint.setTypeface(Typefaces.createStyled(getContext(), ch.getFontFamily(), fontStyle));
                    }

                    String szValue = piece.getTextValue();

                    //省略时预留的宽度
                    float sll = 0;
                    if( curParaLine >= 4  ) {
                        if(fRotate >180.0f) {
                            if(i <= curParaLine/4)
                            {
                                sll = (0.25f * curParaLine - i + 4) * 10;
                            }
                            else {
                                sll = 0;
                            }

                        }
                        else {
                            if(i >= curParaLine/4*3)
                            {
                                sll = (i - 0.25f * curParaLine * 3 + 4) * 10;
                            }
                            else if(i >= curParaLine/2) {
                                sll = (i - 0.50f * curParaLine + 4) * 10;
                            }
                            else {
                                sll = 0;
                            }
                            if(sll < 0) {
                                sll = 0;
                            }

                        }
                    }
                    else if(fLimit > ch.getFontSize()*2 && fLimit-ch.getFontSize()*2>50 && getTextBlock().getParagraphList().size()>1) {
                        sll = ch.getFontSize()*2;
                    }


                    String szTemp = (String) TextUtils.ellipsize(szValue, _valuePaint, fLimit - sll, TextUtils.TruncateAt.END);

                    // A run cut down to only the ellipsis, or to nothing, ends the paragraph. Its
                    // later runs are skipped as well.
                    if (!szTemp.equals(szValue) && szTemp.length() < 2) { //不能只有省略号
                        break;
                    }

                    for (int i2 = 0; i2 < szTemp.length(); i2++) {
                        float nWidth = _valuePaint.measureText(String.valueOf(szTemp.charAt(i2)));

                        // Each glyph is placed by its midpoint at d + width/2 along the path. When
                        // the location is null the glyph is not drawn, but d still advances.
                        egCurveLocation cl = engine_temp.getLocationAt(d + nWidth * 0.5f); //计算字符中点相对位置.

                        if (cl != null) {
                            //计算中点
                            PointF ptCL = cl.getPoint().toPointF();
                            PointF pt2 = new PointF(ptCL.x, ptCL.y);
                            egPoint exNormal = cl.getTangent();
                            float fe = exNormal.angleDegrees();
                            // The row offset is applied perpendicular to the path's tangent. The
                            // half-width step below runs along the tangent, so the glyph is drawn
                            // from half its width before the midpoint, turned to follow the path.
                            if (adjust != 0) {

                                ptCL.x -= exNormal.m_y * adjust;
                                ptCL.y += exNormal.m_x * adjust;
                            }
                            if (addLast != 0) {

                                pt2.x -= exNormal.m_y * addLast;
                                pt2.y += exNormal.m_x * addLast;
                            }

                            minX = Math.min(pt2.x, Math.min(minX, ptCL.x));
                            maxX = Math.max(pt2.x, Math.max(maxX, ptCL.x));
                            minY = Math.min(pt2.y, Math.min(minY, ptCL.y));
                            maxY = Math.max(pt2.y, Math.max(maxY, ptCL.y));

                            ptCL.x = (float) (ptCL.x - exNormal.m_x * nWidth * 0.5);
                            ptCL.y = (float) (ptCL.y - exNormal.m_y * nWidth * 0.5);
                            //字符绘制
                            canvasParent.save();

                            //绕中点旋转
                            canvasParent.rotate(fe, ptCL.x, ptCL.y);
                            canvasParent.drawText(String.valueOf(szTemp.charAt(i2)), ptCL.x, ptCL.y, _valuePaint);

                            canvasParent.restore();

                            lastCharXY[0] = ptCL.x;
                            lastCharXY[1] = ptCL.y;
                        }

                        // sk walks the same per-character flags that the justify pass built for
                        // this paragraph. Rows that were not justified have no flags and get no
                        // extra gap.
                        if (sk < vecSpace.size() && vecSpace.get(sk))
                        {
                            d += spaceLen;
                        }

                        // Per-glyph spacing nudges, all scaled by canvasShrinkScale, chosen by
                        // glyph index against quarters of curParaLine and by which side of 180
                        // fRotate lies. Example with fRotate at most 180 and curParaLine 8: glyphs
                        // 0-1 take -4, 2-4 take -1.6, 5-6 take +1, 7 and later take +6.
                        if(curParaLine >= 4) {
                            if(fRotate>180.0f) {
                                if (i2 == 0) {
                                    d += 8*canvasShrinkScale;
                                }
                                else if(i2<curParaLine/4)
                                {
                                    d += 4*canvasShrinkScale;
                                }
                                else if(i2>=curParaLine/4*3)
                                {
                                    d -= 2.8*canvasShrinkScale;
                                }
                                else if(i2<curParaLine/2) //中间部分不处理
                                {
                                    d += 0*canvasShrinkScale;
                                }
                                else if(i2>=curParaLine/2)
                                {
                                    d -= 2*canvasShrinkScale;
                                }

                            }
                            else {

                                if(i2<curParaLine/4)
                                {
                                    d -=  (4*canvasShrinkScale);
                                }
                                else if(i2>curParaLine/4*3)
                                {
                                    d += 6*canvasShrinkScale;
                                }
                                else if(i2<=curParaLine/2)
                                {
                                    d = (float) (d - 1.6 * canvasShrinkScale);
                                }
                                else if(i2>curParaLine/2)
                                {
                                    d += 1* canvasShrinkScale;
                                }


                            }
                        }
                        else if(getTextBlock().getParagraphList().size()>1) {
                            if(fRotate>180.0f)
                            {
                                if(i2<getTextBlock().getParagraphList().size()/2)
                                {
                                    d += 1*canvasShrinkScale;
                                }
                                else if(i2>=getTextBlock().getParagraphList().size()/2)
                                {
                                    d -= 1*canvasShrinkScale;
                                }


                            }
                            else {
                                if(i2<=getTextBlock().getParagraphList().size()/2)
                                {
                                    d = d - 2 *canvasShrinkScale;
                                }
                                else if(i2>getTextBlock().getParagraphList().size()/2)
                                {
                                        d += 1*canvasShrinkScale;
                                }

                            }
                        }
                        //移动
                        d +=nWidth;

                        sk++;
                    }
                }
                nCount++;
            }

        // The paint is recycled only when it was obtained, inside the egPath branch. xrawPath is
        // recycled on both paths.
        _valuePaint.recycle();
        }

        xrawPath.recycle();

        // The outline covers every drawn baseline and row-top point, in unscaled units, grown by
        // 10 on each side.
        outline.set((float) (minX / canvasShrinkScale), (float) (minY / canvasShrinkScale),
                (float) (maxX / canvasShrinkScale), (float) (maxY / canvasShrinkScale));

        outline.inset(-10, -10);
        // The label is drawn after the text, on the already scaled labelPath.
        drawPathLabel(canvasParent, labelPath);

    }

    /**
     * Modes 1, 2 and 3 add the above, on and below path flags. Any other value leaves the mode
     * flags as they were.
     */
    public void loadFromKiwi(EDDocument doc, KWText kwT) {

        if(kwT._getMode()!=null) {
            int mode = kwT.getMode();
            if (mode == 1) {
                addModeFlag(TM_ABOVE_PATH);
            } else if (mode == 2) {
                addModeFlag(TM_ON_PATH);
            } else if (mode == 3) {
                addModeFlag(TM_BELOW_PATH);
            }
        }

        if(kwT._getIsWidthAdjusted()!=null)
            isWidthAdjusted = kwT._getIsWidthAdjusted();
        // An imported wrap width is also kept in mKiwiWrapWidth, with mHasKiwiWrapWidth marking
        // that one exists.
        if(kwT._getWrapWidth()!=null) {
            mWrapWidth = kwT.getWrapWidth();
            mHasKiwiWrapWidth = true;
            mKiwiWrapWidth = mWrapWidth;
        }

        textBlock.loadFromKiwi(doc, kwT);

        textBlock.compactIndices(0);

        // Relayout runs last, after mode, wrap width and text are all in place.
        relayout();
    }


    /**
     * Holder for one laid-out span. Its fields are package-visible and set only by the
     * constructor.
     */
    public static class TSpanInformation {

        public TSpanInformation(int startCharIndex, float startX, float spanWidth, String text, float fontSize, float descent, int picNum, int ppIndex) {
            this.startCharIndex = startCharIndex;
            this.startX = startX;
            this.spanWidth = spanWidth;
            this.text = text;
            this.fontSize = fontSize;
            this.descent = descent;
            this.picNum = picNum;
            this.ppIndex = ppIndex;

        }

        int startCharIndex;
        float startX;
        float spanWidth;
        String text;
        float fontSize;
        float descent;
        int picNum;
        int ppIndex;
    }

    //文字绘制始终取文字排版方式的中心点
    public void drawTextBlock(Canvas canvas, int flag) {
        if (parent == null) {
            return;
        }
        // 0x40 时不做 dpi 缩放
        float scale = ((flag & EDConst.DF_IgnoreDpi) != 0) ? 1.0f : UnitUtil.getDpiScale();
        if (getTextBlock().getParagraphList().size() <= 0) {
            return;
        }
        //当前的文本排版都是居中
        canvas.save();

        EDMMShape mm = parent.asMMShape();
        int sectorDepth = 0;
        if (mm != null && mm.getLayout2() == LayoutMode.OLyt_Sector) {
            sectorDepth = mm.countDepth(false);
        }

        PointF pt = getCenteredPosition();
        float ww = getLabelWidth();
        float sectorAngle[] = new float[1];

        if (mm != null) {
            // sectorAngle[0] stays 0 when there is no mind map shape.
            mm.computeSectorTextAngle(sectorAngle, false, new PointF());
        }
        // 旋转总区域
        Matrix matrix = new Matrix();
        if (sectorDepth >= EDConst.Sector_HorLevel) {
            float ang = sectorAngle[0];
            // The centre moves half the label width along the sector angle, but only for angles in
            // the right half (up to 90 or from 270). At angle 0 with ww = 40, pt.x grows by 20.
            if (ang <= 90 || ang >= 270) {
                pt.x += (ww * 0.5f) * Math.cos(Math.toRadians(ang));
                pt.y += (ww * 0.5f) * Math.sin(Math.toRadians(sectorAngle[0]));
            }
        }

        if (sectorDepth >= EDConst.Sector_HorLevel) {//先旋转矩阵，再移动
            // In sector mode the pivot x uses the smaller of the box width and mWrapSector, so
            // wide text turns around the centre of the wrap sector instead of the whole box.
            // Rotation is added before the translate so it turns about the local box and not the
            // canvas origin.
            matrix.postRotate(sectorAngle[0], Math.min(getWidth(), mWrapSector) * scale / 2, getHeight() * scale / 2);
        } else if (mm != null && Math.abs(mm.getRotationAngle()) > 0.001) {
            matrix.postRotate(mm.getRotationAngle(), getWidth() / 2 * scale, getHeight() / 2 * scale);
        }
        if (parent.getType() == ID_Schema4.ID4_Callout || parent.getType() == ID_Schema4.ID4_SummaryTopic) {
            // Callouts and summary topics sit 1 unit lower before scaling.
            matrix.postTranslate(pt.x * scale, (pt.y + 1) * scale);
        } else {
            matrix.postTranslate(pt.x * scale, pt.y * scale);
        }
        canvas.concat(matrix);

        EPaint tePaint = EPaint.obtain();
        tePaint.setAntiAlias(true);
        if (parent != null) {
            boolean hide = parent.isTempTransparent();
            if (hide) {
                tePaint.setAlpha(80);
            }
        }
        float width = getWrapWidth();

        float totalHeight = 0;
        float[] sectorGeometry = new float[]{0, 0};
        if (sectorDepth >= EDConst.Sector_HorLevel) {
            sectorGeometry = parent.asMMShape().getSectorGeometry();
            // A nonzero sector width acts as the lower limit for the wrap width.
            if (sectorGeometry[0] != 0 && width < sectorGeometry[0]) {
                width = sectorGeometry[0];
            }
            //如果可编辑尺寸大于扇区的几何尺寸，文字下移两者之差
            if (editSize[1] > sectorGeometry[1]) {
                float offset = (editSize[1] - sectorGeometry[1]) * scale;
                totalHeight += offset;
                canvas.translate(0, offset);
            }
        }
        //每段单独排版绘制，绘制后下移该段高度
        for (int i = 0; i < textBlock.getParagraphList().size(); i++) {
            EDPP pp = textBlock.getParagraphList().get(i);
            EDParagraph pph = getTextBlock().getParagraph(pp.getParaSpacing());
            int pointAdd = 0;
            if (sectorDepth >= EDConst.Sector_HorLevel) {
                pointAdd = 10; //每个点号增宽10
            }
            Spannable content = buildParagraphSpannable(pp, scale, pointAdd > 0 ? new int[]{pointAdd, pointAdd} : null);
            int w2 = 0;
            if (isWidthAdjusted) {
                // With an adjusted width, a wrap width wider than the unwrapped text falls back to
                // the edit width. The result is scaled to pixels and truncated to int.
                w2 = (int) ((width > unWrapWidth ? editSize[0] : width) * scale);
            } else {
                int pointNum = pp.countMxTextRuns();
                // Each text run was widened by pointAdd in the spannable, so the same amount is
                // taken off the wrap width. For example, 3 runs in a sector take 30 units off.
                int pointWidth = (sectorDepth >= EDConst.Sector_HorLevel) ? pointNum * pointAdd : 0;
                w2 = (int) ((editSize[0] - pointWidth) * scale);
            }

            int lineSpace = pph.getLineHeight();
            // The line height percentage is cut by 0.148 and then held at 1 or more. A height of
            // 120 gives 1.052, and 100 gives 0.852, which is raised to 1. drawAlongPath does not
            // make this cut.
            float alignScale = (lineSpace * 1.0f / 100f) - 0.148f;
            StaticLayout staticLayout = new StaticLayout(content, tePaint,
                    w2, pph.getLayoutAlignment(), Math.max(alignScale, 1), 0.0f, false);
            // Only sector layouts stop at a paragraph that would run past the sector height less 4
            // px. Elsewhere sectorGeometry stays zero and the test has no effect.
            if (totalHeight + staticLayout.getHeight() > sectorGeometry[1] * scale - 4) {
                if (sectorDepth >= EDConst.Sector_HorLevel) {
                    break;
                }
            }
            staticLayout.draw(canvas);
            canvas.translate(0, staticLayout.getHeight());
            totalHeight += staticLayout.getHeight();
        }
        // Sector mode undoes the per-paragraph shifts so drawLabel starts at the top of the
        // rotated frame. Otherwise the label is drawn below the last paragraph.
        if (sectorDepth >= EDConst.Sector_HorLevel) {//恢复矩阵
            canvas.translate(0, -totalHeight);
        }
        drawLabel(canvas, flag);
        tePaint.recycle();
        canvas.restore();
    }

    /**
     * The parser must be on the start tag of the text element. The loop reads until the matching
     * end tag and leaves the parser on it. width, height, pin and outline must already exist.
     */
    public void parseXmlAttributes(XmlPullParser mPullParser) {
        try {
            String xmlAttr = mPullParser.getName();
            while (true) {
                if (mPullParser.getEventType() != XmlPullParser.END_TAG || !mPullParser.getName().equals(xmlAttr)) {
                    if (mPullParser.getEventType() == XmlPullParser.START_TAG) {
                        switch (mPullParser.getName()) {
                            case "Width":
                                for (int i = 0; i < mPullParser.getAttributeCount(); i++) {
                                    if (mPullParser.getAttributeName(i).equals("V")) {
                                        width.setValue(StringUtils.parseFloatSafe(mPullParser.getAttributeValue(i)));
                                    }
                                }
                                break;
                            case "Height":
                                for (int i = 0; i < mPullParser.getAttributeCount(); i++) {
                                    if (mPullParser.getAttributeName(i).equals("V")) {
                                        height.setValue(StringUtils.parseFloatSafe(mPullParser.getAttributeValue(i)));
                                    }
                                }
                                break;
                            case "CX":
                                pin.getRealX().parseXml(mPullParser);
                                break;
                            case "CY":
                                pin.getRealY().parseXml(mPullParser);
                                break;
                            case "Outline": {
                                float outLineWidth = 0;
                                float outLineHeight = 0;
                                for (int i = 0; i < mPullParser.getAttributeCount(); i++) {
                                    if (mPullParser.getAttributeName(i).equals("Width")) {
                                        outLineWidth = StringUtils.parseFloatSafe(mPullParser.getAttributeValue(i));
                                    } else if (mPullParser.getAttributeName(i).equals("Height")) {
                                        outLineHeight = StringUtils.parseFloatSafe(mPullParser.getAttributeValue(i));
                                    } else if (mPullParser.getAttributeName(i).equals("X")) {
                                        outline.left = StringUtils.parseFloatSafe(mPullParser.getAttributeValue(i));
                                    } else if (mPullParser.getAttributeName(i).equals("Y")) {
                                        outline.top = StringUtils.parseFloatSafe(mPullParser.getAttributeValue(i));
                                    }
                                }
                                // Right and bottom are set only after all attributes are read, so
                                // attribute order does not matter. A missing Width or Height gives
                                // an empty outline, and a missing X or Y keeps the old edge.
                                outline.right = outline.left + outLineWidth;
                                outline.bottom = outline.top + outLineHeight;
                                break;
                            }
                        }
                    }
                    mPullParser.next();
                } else {
                    break;
                }
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }

    public final void drawPathLabel(Canvas canvas, EDPath edPath) {
        if (parent == null || parent.asMMShape() == null) {
            return;
        }
        String label = parent.asMMShape().getBranchFormat().getNumberStr();
        if (TextUtils.isEmpty(label)) {
            return;
        }
        XPath temPath = XPath.obtain();
        edPath.toXPath(temPath);
        egPath egDest = temPath.getFirstChild();
        if (egDest == null) {
            temPath.recycle();
            return;
        }

        // If the start of the curve gives no location, the point just after it is tried.
        egCurveLocation cLocation = egDest.getLocationAt(0f);
        if (cLocation == null) {
            cLocation = egDest.getLocationAt(0.01f);
            if (cLocation == null) {
                temPath.recycle();
                return;
            }
        }
        PointF ptFrom = cLocation.getPoint().toPointF();
        float ang = cLocation.getTangent().angleDegrees();
        temPath.recycle();
        EPaint paint = EPaint.obtain();
        createPaint(paint);

        if (this.parent.tempTrans) {
            int argb = paint.getColor();
            argb = Color.argb(80, Color.red(argb), Color.green(argb), Color.blue(argb));
            paint.setColor(argb);
        }

        float scale = UnitUtil.getDpiScale();
        float w = paint.getTextSize() * scale;
        paint.setTextSize(w);
        Paint.FontMetrics metrics = paint.getFontMetrics();

        canvas.save();
        // The label is drawn in a frame turned to the curve tangent at its start point.
        canvas.rotate(ang, ptFrom.x, ptFrom.y);
        //绘制文本
        String text = this.parent.asMMShape().getBranchFormat().getNumberStr();
        boolean isCircle = text.contains("|");
        int brachStringSize = this.parent.asMMShape().getBranchFormat().getNumberPosition();
        float strokeMoreWidth = scale;
        if (paint.getTypeface() != null) {
            // Bold typefaces get a stroke of 1 px times the scale, and others get 0.6.
            strokeMoreWidth = ((paint.getTypeface().getStyle() & Typeface.BOLD) == 1) ? 1 * scale : 0.6f * scale;
        }
        float startY = ptFrom.y;
        float startX = ptFrom.x;
        float editHeight = editSize[1] * 0.5f;
        // 设置线弯曲后的偏移距离
        if (hasMultipleRows()) {
            float yOffset = 0;
            // Label position 2 puts the text below the line and 1 puts it above. Any other value
            // centres it on the line using the font metrics.
            if (brachStringSize == 2) {
                startY += editHeight * scale;
                yOffset = metrics.bottom;
            } else if (brachStringSize == 1) {
                startY -= editHeight * scale;
                yOffset = metrics.top;
            } else { // 居中
                yOffset = (metrics.top + metrics.bottom) / 2f;
            }
            startY = startY - yOffset;
        } else {
            //距下的距离
            startY = startY + metrics.bottom;
        }
        if (isCircle) { //画个圈
            // The format is treated as opening with a bar. The text up to the last bar goes inside
            // the circle, and anything after it is drawn to the right.
            String tx = text.substring(1, text.lastIndexOf("|"));
            String wrapped = "|" + tx + "|";
            String behind = "";
            if (text.length() > wrapped.length()) {
                behind = text.substring(wrapped.length());
            }
            //圆圈右边的文字
            paint.measureText(behind);
            //圆圈里面的
            float bW = paint.measureText(tx);
            // Texts of one or two characters are sized as "88", so one-digit and two-digit numbers
            // get the same circle.
            float circleW = tx.length() <= 2 ? paint.measureText("88") : bW;
            //圆圈长度
            float heightT = Math.abs(metrics.bottom - metrics.top);
            // The circle's radius is 0.4 of the diagonal of the text box.
            float length = (float) Math.sqrt(circleW * circleW + heightT * heightT);
            // 画圈圈
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeMoreWidth);
            float circleX = startX + length * 0.5f;
            canvas.drawCircle(circleX - strokeMoreWidth, startY + metrics.ascent * 0.4f, length * 0.4f, paint);

            // 再来画文字
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(strokeMoreWidth * 0.6f);
            canvas.drawText(tx, circleX + strokeMoreWidth * 0.6f - bW * 0.6f, startY, paint);

            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(strokeMoreWidth * 0.6f);
            canvas.drawText(behind, startX + length + scale * 2, startY, paint);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(strokeMoreWidth * 0.6f);
            canvas.drawText(label, startX, startY, paint);
        }
        paint.recycle();
        canvas.restore();
    }

    public PointF getPinPoint() {
        return new PointF(pin.getFloatX(), pin.getFloatY());
    }

    public final void drawOutlinedSpannable(Canvas canvas, Spannable spannable, float startX, float startY, EPaint paint, float scale) {
        // 先批量绘制背景色
        drawSpanBackgrounds(canvas, spannable, startX, startY, paint, scale);

        // 然后逐字绘制
        for (int i = 0; i < spannable.length(); i++) {
            char c = spannable.charAt(i);
            // Newlines are skipped without moving the baseline, so all characters land on one
            // line.
            if (c == '\n') continue;

            String text = String.valueOf(c);
            Object[] spans = spannable.getSpans(i, i + 1, Object.class);

            EPaint charPaint = EPaint.obtain();
            charPaint.set(paint);
            // Ligatures are turned off so each character's measured width matches what is drawn.
            charPaint.setFontFeatureSettings("liga=0, dlig=0");

            applySpanStyles(charPaint, spans, paint);

            float textWidth = charPaint.measureText(text);

            canvas.drawText(text, startX, startY, charPaint);

            startX += textWidth;

            charPaint.recycle();
        }
    } //行号，文字信息，虽有字符都在


    /**
     * This lays out one finished row. A centred alignment (bit 4) moves x by half the spare width,
     * and right alignment (bit 2) moves it by all of it. With width 100 and row 60 that is +20 or
     * +40. rowHeight and tSpanInfoList must be set before the call.
     */
    public final void layoutRowSvgNodes(List<TSpanInformation> infos, List<SvgNode> tspanNode, List<SvgNode> rowNode
            , List<SvgNode> points, float startHeight, EDParagraph paragraph, float rowWidth, float rowHeight, float rowSpacingHeight, DecimalFormat f) {
        float maxHeight = 0;
        float maxDescent = 0;
        for (int j = 0; j < infos.size(); j++) {
            if (infos.get(j).descent > maxDescent) {
                maxDescent = infos.get(j).descent;
            }
        }

        //每一行的左右微调
        for (int j = 0; j < rowNode.size(); j++) {
            SvgNode line = rowNode.get(j);
            if ((paragraph.getTextAlign() & EDParagraph.AlignHCenter) > 0)//表示居中，行宽小于编辑区宽度，要历史居中
            {
                line.putAttr("x", f.format(StringUtils.parseFloatSafe(line.getAttr("x")) + (getWidth() - rowWidth) * 0.5f));
            } else if ((paragraph.getTextAlign() & EDParagraph.AlignRight) > 0) {
                line.putAttr("x", f.format(StringUtils.parseFloatSafe(line.getAttr("x")) + getWidth() - rowWidth));
            }
            float height = StringUtils.parseFloatSafe((line.getAttr("height")));
            if (maxHeight < height) {
                maxHeight = height;
            }
        }

        //至于下面
        for (int j = 0; j < rowNode.size(); j++) {
            SvgNode line = rowNode.get(j);
            float height = StringUtils.parseFloatSafe((line.getAttr("height")));
            // When the row spacing is taller than the tallest line, spacing and descent push the
            // row down. Otherwise lines are bottom-aligned to the tallest one.
            if (rowSpacingHeight > maxHeight) {
                line.putAttr("y", f.format(startHeight + rowSpacingHeight + maxDescent - height + maxHeight - height));
            } else {
                line.putAttr("y", f.format(startHeight + maxHeight - height));
            }
        }

        // k indexes infos in step with tspanNode, and the bound check covers rows with fewer infos
        // than tspans.
        for (int j = 0, k = 0; j < tspanNode.size(); j++, k++) {
            SvgNode node = tspanNode.get(j);
            //行居中时，调整tspan位置
            if ((paragraph.getTextAlign() & EDParagraph.AlignHCenter) > 0)//表示居中，行宽小于编辑区宽度，要历史居中
            {
                float xPos = StringUtils.parseFloatSafe((node.getAttr("x"))) + (getWidth() - rowWidth) * 0.5f;
                node.putAttr("x", f.format(xPos));
                if (k < infos.size()) {
                    infos.get(k).startX = xPos;
                }
            } else if ((paragraph.getTextAlign() & EDParagraph.AlignRight) > 0) {
                float xPos = StringUtils.parseFloatSafe((node.getAttr("x"))) + getWidth() - rowWidth;
                node.putAttr("x", f.format(xPos));
                if (k < infos.size()) {
                    infos.get(k).startX = xPos;
                }
            }
            float tspanHeight = StringUtils.parseFloatSafe((node.getAttr("posTransY")));
            if (rowSpacingHeight > maxHeight) {
                node.putAttr("y", f.format(startHeight + rowSpacingHeight + tspanHeight));
            } else {//需要减去自身的descent
                node.putAttr("y", f.format(startHeight + maxHeight - maxDescent + tspanHeight));
            }
        }

        // This records the bottom of the row. The infos are stored under the new row's index as a
        // copy, because the list is cleared below.
        this.rowHeight.add(startHeight + rowHeight);
        tSpanInfoList.put(this.rowHeight.size() - 1, new ArrayList<>(infos));

        for (int i = 0; i < points.size(); i++) {
            SvgNode pp = points.get(i);
            float pH = StringUtils.parseFloatSafe((pp.getAttr("height")));
            // Point markers are made at least as tall as the row's spacing plus descent, or its
            // tallest line.
            if (pH < Math.max(rowSpacingHeight + maxDescent, maxHeight)) {
                pp.putAttr("height", f.format(Math.max(rowSpacingHeight + maxDescent, maxHeight)));
            }
            pp.putAttr("y", f.format(startHeight + StringUtils.parseFloatSafe((pp.getAttr("posTransY")))));
            if ((paragraph.getTextAlign() & EDParagraph.AlignHCenter) > 0)//表示居中，行宽小于编辑区宽度，要历史居中
            {
                pp.putAttr("x", f.format(StringUtils.parseFloatSafe((pp.getAttr("x"))) + (getWidth() - rowWidth) * 0.5f));
            } else if ((paragraph.getTextAlign() & EDParagraph.AlignRight) > 0) {
                pp.putAttr("x", f.format(StringUtils.parseFloatSafe((pp.getAttr("x"))) + getWidth() - rowWidth));
            }
        }

        // All input lists are emptied so the caller can reuse them for the next row.
        rowNode.clear();
        infos.clear();
        tspanNode.clear();
        points.clear();
    }

    public final void drawSpannableCharByChar(Canvas canvas, Spannable spannable, float startX, float startY, EPaint basePaint, float scale) {
        for (int i = 0; i < spannable.length(); i++) {
            char c = spannable.charAt(i);
            // 如果当前字符是换行符，则跳过不绘制
            if (c == '\n') {
                continue;
            }
            String text = String.valueOf(c);
            Object[] spans = spannable.getSpans(i, i + 1, Object.class);

            EPaint charPaint = EPaint.obtain();
            charPaint.set(basePaint);
            charPaint.setFontFeatureSettings("liga=0, dlig=0");

            applySpanStyles(charPaint, spans, basePaint);

            float textWidth = charPaint.measureText(text);

            canvas.drawText(text, startX, startY, charPaint);

            startX += textWidth;

            charPaint.recycle();
        }
    }

    public void saveWrapWidth(float wrapWidth) {
        if (!this.m_isWrapBakFlag) {
            this.m_bakWrapWidth = wrapWidth;
            this.m_bakWidthAdjusted = isWidthAdjusted;
            this.m_isWrapBakFlag = true;
        }
    }

    // 将整个文本块移动到路径中点绘制
    public void drawAlongPath(Canvas canvas, EDPath edPath) {
        if (this.parent == null) {
            return;
        }
        {
            lastCharXY[0] = 0;
            lastCharXY[1] = 0;
            PainterPath path = PainterPath.obtain();
            edPath.toPainterPath(path);

            float scale = UnitUtil.getDpiScale();
            // Layout is refreshed before getWidth and getHeight are used to centre the box on the
            // path midpoint.
            relayout();

            PathMeasure pathMeasure = new PathMeasure(path, false);
            path.recycle(); // 回收

            // 获取路径的中点位置
            float hDist = pathMeasure.getLength() / 2f;
            float[] pos = new float[2];
            float[] tan = new float[2];
            pathMeasure.getPosTan(hDist, pos, tan);

            canvas.translate((pos[0] - (getWidth() / 2)) * scale, (pos[1] - getHeight() / 2) * scale);
            //文本为空或者文本复原，都直接返回
            if (getTextBlock().getParagraphList().size() <= 0 || getTextBlock().getPlainText().equals(this.parent.getTypeName())) {
                return;
            }
            EPaint tePaint = EPaint.obtain();
            tePaint.setAntiAlias(true);
            if (parent != null) {
                boolean hide = parent.isTempTransparent();
                if (hide) {
                    tePaint.setAlpha(80);
                }
            }
            //每段单独排版绘制，绘制后下移该段高度
            for (int i = 0; i < textBlock.getParagraphList().size(); i++) {
                EDPP pp = textBlock.getParagraphList().get(i);
                EDParagraph pph = getTextBlock().getParagraph(pp.getParaSpacing());
                Spannable content = buildParagraphSpannable(pp, scale, null);
                // Here the width is rounded up, while drawTextBlock truncates it.
                int w0 = (int) Math.ceil(editSize[0] * scale);
                int lineSpace = pph.getLineHeight();
                float lineSpacing = (lineSpace * 1.0f / 100f);
                Layout.Alignment alignment = pph.getLayoutAlignment();

                Layout staticLayout;
                // Before API 23 the StaticLayout constructor is used, and from then on the
                // Builder.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    staticLayout = new StaticLayout(content, tePaint,
                            w0, alignment, Math.max(lineSpacing, 1),
                            0L, false);
                } else {
                    staticLayout = StaticLayout.Builder.obtain(content, 0, content.length(), tePaint, w0).
                            setAlignment(alignment).
                            setLineSpacing(0, Math.max(lineSpacing, 1)).
                            setIncludePad(false).
                            build();
                }

                int layHeight = staticLayout.getHeight();
                // A paragraph that holds all the text and is shorter than 14 px is centred in a 14
                // px band.
                if (layHeight < 14 && content.toString().equals(textBlock.getPlainText())) {
                    canvas.translate(0, (14 - layHeight) * 0.5f);
                }
                staticLayout.draw(canvas);
                canvas.translate(0, layHeight);
            }

            tePaint.recycle();
        }
    }

    /**
     * This clears the bits given in i and then passes the result through normalizeFlag.
     */
    public void clearModeBits(int i) {
        modeFlag = normalizeFlag(~i & modeFlag);
    }

    public RectF getBounds() {
        PointF centerPos = getPinCenteredPosition();
        float width = 0;
        if (editSize != null) {
            if (editSize.length >= 2) {
                width = editSize[0];
            }
        }
        // The width is at least 12, and the bounds add a margin of 10 on every side. An empty edit
        // size gives a 32 by 20 rectangle starting 10 before the centred position.
        width = Math.max(width, 12);

        float height = 0;
        if (editSize != null) {
            if (editSize.length >= 2) {
                height = editSize[1];
            }
        }
        return new RectF(centerPos.x - 10, centerPos.y - 10, centerPos.x + width + 10, centerPos.y + height + 10);
    }

    public void clearModeBitsAlt(int i) {
        modeFlag = normalizeFlag(~i & modeFlag);
    }

    /**
     * This is half the gap between the box and the edit size on each axis. A width of 100 and an
     * edit width of 80 give x = 10.
     */
    public PointF getCenterOffset() {
        PointF oPos = new PointF(0, 0);
        float wd = width.getValue() - editSize[0];
        oPos.x += wd * 0.5f;
        float hei = height.getValue() - editSize[1];
        oPos.y += hei * 0.5f;
        return oPos;
    }

    /**
     * The theme's text format is filled in only when the parent has a page, a theme and an owner
     * topic; otherwise the replacement uses an empty format.
     */
    public boolean setTextWithParentFormat(EDDocument document, String newString, String oldString, boolean isReplaceAll,
                                           boolean matchCase, boolean wholeWords) {
        EDTextFormat format = new EDTextFormat();
        if (parent != null && parent.getPage() != null && parent.getPage().getTheme() != null && parent.getLayoutOwner() != null) {
            EDPage page = parent.getPage();
            page.getTheme().applyTextStyle(page.getDocument().getThemeManager(), format, parent.getType(), parent.getLayoutOwner().getDepth(),
                    parent.getLayoutOwner().getLevelIndex(page.getTheme().getRainbow()),
                    true);
        }
        return setTextContent(document, newString,oldString,isReplaceAll, matchCase,wholeWords,format);
    }

    /**
     * The text width is floored at 12 so empty or very narrow text is not pushed off-centre. For
     * example, width 100 with editSize[0] of 5 shifts x by (100 - 12) / 2 = 44. Expects editSize
     * to hold at least two entries.
     */
    public PointF getCenteredPosition() {
        PointF pt;
        if (parent != null) {
            pt = getTopLeft();
        } else {
            pt = getPinPoint();
        }
        float textWidth = Math.max(editSize[0], 12);
        pt.x += (getWidth() - textWidth) * 0.5;
        pt.y += (getHeight() - editSize[1]) * 0.5;
        return pt;
    }

    public boolean setTextContent(EDDocument document, String newString, String oldString, boolean isReplaceAll, boolean matchCase, boolean wholeWords, EDTextFormat format) {
        return textBlock.findAndReplaceFormatted(document, newString, oldString, isReplaceAll, matchCase, wholeWords, format);
    }

    /**
     * With a parent, the position is the centre, so half the size is subtracted to reach the
     * top-left corner. A null or short editSize counts as zero.
     */
    public PointF getPinCenteredPosition() {

        PointF pt;

        if (parent != null) {
            pt = getPosition();
            pt.x -= getWidth() * 0.5f;
            pt.y -= getHeight() * 0.5f;
        } else {
            pt = getPinPoint();
        }

        float textWidth = editSize != null && editSize.length >= 2 ? editSize[0] : 0;
        textWidth = Math.max(textWidth, 12);
        float textHeight = editSize != null && editSize.length >= 2 ? editSize[1] : 0;

        pt.x += (getWidth() - textWidth) * 0.5f;
        pt.y += (getHeight() - textHeight) * 0.5f;
        return pt;

    }

    /**
     * Replaces all paragraphs with a single run holding text. The character at index 1, or index 0
     * when there is only one, is taken before the characters are cleared; a clone of it becomes
     * the default format.
     */
    public boolean replaceText(String text) {

        textBlock.getParagraphList().clear();
        EDPP first = new EDPP();
        EDPP.EDTP piece = first.addTextRun();
        textBlock.getParagraphList().add(first);
        EDCharacter txtChar = null;
        // delete all the character
        if (textBlock.getCharacters().size() > 1) {
            txtChar = textBlock.getCharacters().valueAt(1);
        } else if (textBlock.getCharacters().size() == 1) {
            txtChar = textBlock.getCharacters().valueAt(0);
        }
        textBlock.getCharacters().clear();
        // keep default format
        if (txtChar != null) {
            EDCharacter defaultClone = txtChar.clone();
            txtChar.setPos(0);
            textBlock.getTextFormat().setDefaultChar(defaultClone);
            textBlock.getCharacters().append(defaultClone.getPos(), defaultClone);
        }
        textBlock.getParagraphs().clear();
        piece.setText(text);
        relayout();
        return true;
    }

    public float[] getEditSize() {
        return editSize;

    }

    /**
     * Applies the backup only once; the flag is cleared so a second call does nothing.
     */
    public void restoreWrapWidth() {
        if (m_isWrapBakFlag) {
            this.mWrapWidth = m_bakWrapWidth;
            this.isWidthAdjusted = m_bakWidthAdjusted;
            m_isWrapBakFlag = false;
        }
    }

    /**
     * When wholeWords is set, the whole plain text must equal search; it does not match on word
     * boundaries.
     */
    public boolean matchesText(String search, boolean matchCase, boolean wholeWords) {
        String plainText = textBlock.getPlainText();
        if (wholeWords) {
            return matchCase ? plainText.equals(search) : plainText.equalsIgnoreCase(search);
        }
        return matchCase ? plainText.contains(search) : plainText.toLowerCase().contains(search.toLowerCase());
    }

    /**
     * Writes the "Text" node. AlongPath is 1, 2 or 3 for flags 2, 4 and 8, checked in that order,
     * so only the first set bit is recorded.
     */
    public void saveToXml(EDDocument doc, XmlNode node, int zoom) {
        XmlNode textXy = XmlNode.createNode("Text");
        node.addChild(textXy);
        if (hasModeFlag()) {
            if (testFlag(2)) {
                textXy.attrMap.put("AlongPath", "1");
            } else if (testFlag(4)) {
                textXy.attrMap.put("AlongPath", "2");
            } else if (testFlag(8)) {
                textXy.attrMap.put("AlongPath", "3");
            }
        }
        // WarpWidth is written only when the text was width-adjusted and its wrap width differs
        // from EDConfig.TextWrapWidth.
        if (mWrapWidth != EDConfig.TextWrapWidth) {
            if (isWidthAdjusted) {
                textXy.setStringAttribute("WarpWidth", String.valueOf(mWrapWidth));
            }
        }
        if (isWidthAdjusted) {
            textXy.setAttribute("WidthAdjusted", 1);
        }
        XmlNode transNode = XmlNode.createNode("Transform");
        textXy.addChild(transNode);
        XmlNode tmpNode = XmlNode.createNode("Width");
        tmpNode.attrMap.put("V", String.valueOf(width.getValue()));
        transNode.addChild(tmpNode);
        XmlNode node2 = XmlNode.createNode("Height");
        node2.attrMap.put("V", String.valueOf(height.getValue()));
        transNode.addChild(node2);
        pin.getRealX().writeXml(transNode, "CX");
        pin.getRealY().writeXml(transNode, "CY");
        if (testFlag(14)) {
            XmlNode outlineNode = XmlNode.createNode("Outline");
            transNode.addChild(outlineNode);
            outlineNode.attrMap.put("X", String.valueOf(outline.left));
            outlineNode.attrMap.put("Y", String.valueOf(outline.top));
            outlineNode.attrMap.put("Width", String.valueOf(outline.width()));
            outlineNode.attrMap.put("Height", String.valueOf(outline.height()));
        }

        // An HtmlText copy is stored only when the plain text holds "<table" or "<pre"; the text
        // block is written in every case.
        if (!isTextBlockEmpty() && (getTextBlock().getPlainText().contains("<table") || getTextBlock().getPlainText().contains("<pre"))) {
            XmlNode htnodeNode = XmlNode.createNode("HtmlText");
            textXy.addChild(htnodeNode);
            htnodeNode.text = Html.toHtml(getPlainSpannableText(doc));
        }
        textBlock.writeXml(doc, textXy, zoom);
    }

    public SparseArray getCharInfoArray() {
        return charInfoArray;
    }

    /**
     * Auto-extend is set only to false, and only when flag 1 is clear. An adjusted wrap width
     * takes precedence over the stored kiwi wrap width.
     */
    public void applyToKiwiText(EDDocument document, KWText text) {
        if (testFlag(14)) {
            if (testFlag(2)) {
                text.setMode(1);
            } else if (testFlag(4)) {
                text.setMode(2);
            } else if (testFlag(8)) {
                text.setMode(3);
            }
        }
        if (!testFlag(1)) {
            text.setIsAutoExtend(false);
        }
        if (isWidthAdjusted) {
            text.setIsWidthAdjusted(true);
            text.setWrapWidth(mWrapWidth);
        } else if (mHasKiwiWrapWidth) {
            text.setWrapWidth(mKiwiWrapWidth);
        }
        if (testFlag(14)) {
            com.melnoro.edbean.kiwi.Rect rect = new com.melnoro.edbean.kiwi.Rect();
            rect.setX(outline.left);
            rect.setY(outline.top);
            rect.setWidth(outline.width());
            rect.setHeight(outline.height());
            text.setOutline(rect);

        }
        getTextBlock().saveToKiwi(document, text);
    }

    public Paint createPaint(EDPaint.EPaint ePaint) {
        return textBlock.applyToPaint(ePaint);
    }

    /**
     * Apply matrix transform to canvas to draw text.
     */
    public void applyTransformToCanvas(Canvas canvas, PointF pos, int viewType, float ratioOfView) {
        float scaleRatio;
        // Bit 0x40 of viewType draws at scale 1 instead of the view scale.
        if ((viewType & 0x40) != 0) {
            scaleRatio = 1;
        } else {
            scaleRatio = UnitUtil.getDpiScale();
        }

        // Requires a non-null parent.
        EDOpeObject opeObject = parent.asOpeObject();
        Matrix localMatrix = new Matrix();
        if (opeObject != null && Math.abs(opeObject.getRotationAngle()) > 0.001) {

            localMatrix.postRotate(opeObject.getRotationAngle(), getWidth() / 2 * scaleRatio, getHeight() / 2 * scaleRatio);
        }

        // Callouts and summary topics are drawn one unit lower. pos is overwritten with the scaled
        // position, and callers see the change.
        if (parent.getType() == ID_Schema4.ID4_Callout || parent.getType() == ID_Schema4.ID4_SummaryTopic) {
            localMatrix.postTranslate(pos.x * scaleRatio, (pos.y + 1) * scaleRatio);
            pos.set(pos.x * scaleRatio, (pos.y + 1) * scaleRatio);
        } else {
            localMatrix.postTranslate(pos.x * scaleRatio, pos.y * scaleRatio);
            pos.set(pos.x * scaleRatio, pos.y * scaleRatio);
        }

        canvas.concat(localMatrix);

    }

    public RectF getBoundingRect() {
        RectF rect = new RectF();
        // In sector layout, a non-floating parent places the text by the translation of its matrix
        // (entries 2 and 5) plus the pin, with the pin as the centre.
        if (parent != null && parent.asItem() != null && LayoutMode.OLyt_Sector == parent.asItem().getLayoutMode()) {
            if (!parent.isFloating()) {
                float[] objMatrixValues = new float[9];
                parent.asOpeObject().getMatrix().getValues(objMatrixValues);
                rect.set(objMatrixValues[2] + pin.getFloatX() - 0.5f * getWidth(),
                        objMatrixValues[5] + pin.getFloatY() - 0.5f * getHeight(),
                        objMatrixValues[2] + pin.getFloatX() + 0.5f * getWidth(),
                        objMatrixValues[5] + pin.getFloatY() + 0.5f * getHeight());
            }

        }

        // Also taken when the sector rectangle has zero width or height.
        if (rect.isEmpty()) {
            PointF topLeft = getCenteredPosition();
            rect = new RectF(topLeft.x, topLeft.y, topLeft.x + getWidth(), topLeft.y + getHeight());
            rect.offset(rect.width() * 0.5f - getWidth() * 0.5f, rect.height() * 0.5f - getHeight() * 0.5f);
        }

        return rect;
    }

    public void setHeight(float rawPx) {
        height.setValue(rawPx);
    }

    /**
     * Returns 0 when no row heights have been measured.
     */
    public float getFirstRowHeight() {
        if (calcRowHeight.size() > 0) {
            return calcRowHeight.get(0);
        } else {
            return 0f;
        }
    }

    public void setHeight(EDReal v) {
        height.setValue(v.getValue());
    }

    /**
     * A colour with zero alpha counts as unresolved. The parent's text theme is applied and the
     * colour is read once more.
     */
    public int getCharacterColor(EDCharacter edCh) {
        int color = textBlock.getCharacterColor(edCh);

        if (Color.alpha(color) == 0 && parent != null) {
            parent.applyTextTheme();
            return textBlock.getCharacterColor(edCh);
        }
        return color;
    }

    public void setIsWidthAdjusted(boolean value) {
        isWidthAdjusted = value;
    }

    public float[] getLastCharXY() {
        return lastCharXY;
    }

    public void setModeFlag(int value) {
        modeFlag = value;
    }

    public int getModeFlag() {
        return modeFlag;
    }

    /**
     * Apply current character's format to paint.
     */
    public Paint configurePaint(Paint paint, EDCharacter edCh) {
        paint.reset();
        paint.setAntiAlias(true);
        float scaleRatio = edCh.hasPos() ? ScriptSpanValue.TextSizeRatio : 1f;
        paint.setTextSize(edCh.getFontSize() * scaleRatio);
        boolean isBold = edCh.isBold();
        boolean isItalic = edCh.isItalic();
        int typefaceStyle;
        if (isBold && isItalic) {
            typefaceStyle = Typeface.BOLD_ITALIC;
        } else if (isBold) {
            typefaceStyle = Typeface.BOLD;
        } else if (isItalic) {
            typefaceStyle = Typeface.ITALIC;
        } else {
            typefaceStyle = Typeface.NORMAL;
        }
        paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, typefaceStyle));

        return paint;
    }

    /**
     * Falls back to getBounds when the outline is null or empty.
     */
    public RectF getOutlineOrBounds() {
        if (testFlag(14) &&
                outline != null && !outline.isEmpty()) {
            return outline;
        }
        return getBounds();
    }

    public void setPin(EDPoint pin) {
        this.pin = pin;
    }

    public EDPoint getPin() {
        return pin;
    }

    public void setTextBlock(TextBlock textBlock) {
        this.textBlock = textBlock;
    }

    /**
     * Sector layout uses mWrapSector. An adjusted width is used as it stands, even below the
     * minimum. Otherwise the minimum wins, so mWrapWidth 80 with minWrapWidth 120 gives 120.
     */
    public float getEffectiveWrapWidth() {
        if (isSectorLayout()) {
            return mWrapSector;
        }
        if (isWidthAdjusted) {
            return mWrapWidth;
        }
        return Math.max(mWrapWidth,minWrapWidth);
    }

    /**
     * Copies each property whose bit is set in mask from format into this text's format. When bit
     * 2 of mask is clear, each copied bit is also added to the format's own mask. Nothing happens
     * when format or its char format is null.
     */
    public void applyFormatMask(EDDocument document, EDTextFormat format, int mask) {
        boolean isExtendMask = (mask & 2) == 0;
        boolean isPref = format != null && format.getDefaultChar() != null;
        if (isPref) {
            if ((mask & 0x40) == 0x40) {
                getTextFormat().getDefaultChar().setBold(format.getDefaultChar().isBold());
                if (isExtendMask) {
                    getTextFormat().addMask(0x40);
                }
            }
            if ((mask & 0x80) == 0x80) {
                getTextFormat().getDefaultChar().setItalic(format.getDefaultChar().isItalic());
                if (isExtendMask) {
                    getTextFormat().addMask(0x80);
                }
            }
            if ((mask & 0x100) == 0x100) {
                getTextFormat().getDefaultChar().setUnderline(format.getDefaultChar().isUnderline());
                if (isExtendMask) {
                    getTextFormat().addMask(0x100);
                }
            }
            if ((mask & 0x200) == 0x200) {
                getTextFormat().getDefaultChar().setStrikeOut(format.getDefaultChar().isStrikeOut());
                if (isExtendMask) {
                    getTextFormat().addMask(0x200);
                }
            }
            if ((mask & 0x20) == 0x20) {
                getTextFormat().getDefaultChar().setFontFamily(format.getDefaultChar().getFontFamily());
                if (isExtendMask) {
                    getTextFormat().addMask(0x20);
                }
            }
            if ((mask & 0x10) == 0x10) {
                getTextFormat().getDefaultChar().setFontSize(format.getDefaultChar().getFontSize());
                if (isExtendMask) {
                    getTextFormat().addMask(0x10);
                }
            }
            // Foreground colour copies the colour data as well as the colour string.
            if ((mask & 0x400) == 0x400) {
                getTextFormat().getDefaultChar().setForeColor(format.getDefaultChar().getForeColor());
                getTextFormat().getColor().copyFrom(format.getColor());
                if (isExtendMask) {
                    getTextFormat().addMask(0x400);
                }
            }

            if ((mask & 0x800) == 0x800) {
                getTextFormat().getDefaultChar().setBkColor(format.getDefaultChar().getBkColor());
                if (isExtendMask) {
                    getTextFormat().addMask(0x800);
                }
            }
            if ((mask & 0x2000) == 0x2000) {
                getTextFormat().getDefaultParagraph().setTextAlign(format.getDefaultParagraph().getTextAlign());
                if (isExtendMask) {
                    getTextFormat().addMask(0x2000);
                }
            }
            if ((mask & 0x10000) == 0x10000) {
                getTextFormat().getDefaultChar().setPos(format.getDefaultChar().getPos());
                if (isExtendMask) {
                    getTextFormat().addMask(0x10000);
                }
            }
        }

    }

    public SpannableStringBuilder getSpannableText(EDDocument document) {
        return textBlock.buildEditableText(document);
    }

    /**
     * Keeps the high byte of the current flag and replaces the low byte. For example, modeFlag
     * 0x0302 with mode 0x04 gives 0x0304 before normalizing.
     */
    public void updateModeFlag(int mode) {
        modeFlag = normalizeFlag(mode | (modeFlag & 0xff00));
    }

    public Spannable buildCharacterSpannable(EDCharacter edCh, CharSequence source, float reductionValue) {

        SpannableStringBuilder operateStr = new SpannableStringBuilder(source);
        EDTextUtil.applyForegroundColor(operateStr, edCh.getForeColor());

        EDTextUtil.applyBackgroundColor(operateStr, edCh.getBkColor());

        EDTextUtil.applyAbsoluteSize(operateStr, edCh.getFontSize(), reductionValue, edCh.hasPos());
        EDTextUtil.applyTypefaceRange(edCh.getFontFamily(), operateStr, 0, operateStr.length());

        // Bold with italic is tested first because the single-style branches would keep only one
        // of the two.
        if (edCh.isBold() && edCh.isItalic()) {
            EDTextUtil.applyBoldItalic(operateStr);
        } else if (edCh.isBold()) {
            EDTextUtil.applyBold(operateStr);

        } else if (edCh.isItalic()) {
            EDTextUtil.applyItalic(operateStr);

        }
        //apply under line
        if (edCh.isUnderline()) {
            EDTextUtil.applyUnderline(operateStr);
        }

        //apply strike line
        if (edCh.isStrikeOut()) {
            EDTextUtil.applyStrikethrough(operateStr);
        }
        if (edCh.hasPos()) {
            EDTextUtil.applyScript(operateStr, edCh.isSuperscript(), edCh, reductionValue);
        }

        return operateStr;
    }

    /**
     * Reads values back in a fixed order. intIndexW, floatIndexW and stringIndexW are one-element
     * cursors that advance with each read, so the order must match the order the undo data was
     * written in. Any reordering shifts every later value.
     */
    public void restoreFromUndoData(UndoItemData undoData, int[] intIndexW, int[] floatIndexW,
                                    int[] stringIndexW, EDTextFormat textFormat, EDDocument document) {
        if (undoData == null) {
            return;
        }

        // Mode flag and, when flag 14 is set, four outline floats (left, top, right, bottom).
        if ((undoData.mMask & 0x2012) != 0) {
            modeFlag = normalizeFlag(undoData.mIntData.get(intIndexW[0]++));
            if (testFlag(14)) {
                outline.left = undoData.mFloatData.get(floatIndexW[0]++);
                outline.top = undoData.mFloatData.get(floatIndexW[0]++);
                outline.right = undoData.mFloatData.get(floatIndexW[0]++);
                outline.bottom = undoData.mFloatData.get(floatIndexW[0]++);
            }
        }
        // Eleven geometry values: nine floats and one int for isWidthAdjusted, plus line height as
        // the last float.
        if (((undoData.mMask & 0x2000) != 0) || (((undoData.mMask & 0x10)) != 0)) {
            editSize[0] = undoData.mFloatData.get(floatIndexW[0]++);
            editSize[1] = undoData.mFloatData.get(floatIndexW[0]++);
            width.setValue(undoData.mFloatData.get(floatIndexW[0]++));
            height.setValue(undoData.mFloatData.get(floatIndexW[0]++));
            pin.setX(undoData.mFloatData.get(floatIndexW[0]++));
            pin.setY(undoData.mFloatData.get(floatIndexW[0]++));
            mWrapWidth = undoData.mFloatData.get(floatIndexW[0]++);
            unWrapWidth = undoData.mFloatData.get(floatIndexW[0]++);
            this.minWrapWidth = undoData.mFloatData.get(floatIndexW[0]++);
            isWidthAdjusted = (undoData.mIntData.get(intIndexW[0]++) == 1);
            textBlock.setLineHeight(undoData.mFloatData.get(floatIndexW[0]++));
        }

        // The wrap-width backup is read whatever the mask, so the writer must always store these
        // three values.
        m_bakWrapWidth = undoData.mFloatData.get(floatIndexW[0]++);
        m_bakWidthAdjusted = (undoData.mIntData.get(intIndexW[0]++) == 1);
        m_isWrapBakFlag = (undoData.mIntData.get(intIndexW[0]++) == 1);
        if ((undoData.mMask & 0x20) != 0) {
            getTextFormat().getColor().readFromVector(undoData.mIntData, intIndexW);
            getTextFormat().getDefaultChar().setForeColor(getTextFormat().getColor().toString());
        }

        if ((undoData.mMask & 0x800) != 0) {
            getTextFormat().getDefaultChar().resetBkColor();
            getTextFormat().setMask(undoData.mIntData.elementAt(intIndexW[0]++));
            getTextFormat().restoreFromUndo(undoData, intIndexW, floatIndexW, stringIndexW);
        }
        // Consumes two string entries: the styled text, then the HTML text.
        if ((undoData.mMask & 0x30) != 0) {
            SpannableString str = undoData.mStringData.elementAt(stringIndexW[0]++);
            String mediaPath = "";
            // With a parent, the media path comes from its owner document's file path; without
            // one, from the document passed in.
            if (parent != null) {
                if (parent.getDocument() != null) {
                    mediaPath = parent.getDocument().getMediaPath();
                }
            } else {
                mediaPath = document.getMediaPath();
            }
            getTextBlock().setSpannableTextWithFormat(str, mediaPath, textFormat, 0, document, null);

            mHtmlText = undoData.mStringData.elementAt(stringIndexW[0]++).toString();
        }
    }

    /**
     * Each image run adds one space, and the image span covers that character. imgWH, when given,
     * sets the decode and span size, but the bitmap is rescaled to display size times
     * reductionValue.
     */
    public Spannable buildParagraphSpannable(EDPP paragraph, float reductionValue, int[] imgWH) {
        SpannableStringBuilder paraStr = new SpannableStringBuilder();
        for (EDPP.EDTP textRun : paragraph.getTextRuns()) {

            if (textRun.isMx()) {
                int end = paraStr.length();
                paraStr.append(" ");
                EDImageData imaData = textBlock.getImages().get(textRun.getMxValue());

                if (imaData != null && this.parent != null) {
                    int imgWidth = imgWH != null ? imgWH[0] : (int) (imaData.getDisplayWidth() * reductionValue);
                    int imgHeight = imgWH != null ? imgWH[1] : (int) (imaData.getDisplayHeight() * reductionValue);

                    String imgPath = imaData.resolvePath(parent.getDocument());
                    Bitmap imgBitmap = BitmapUtil.decodeFileScaled(imgPath, imgWidth,
                            imgHeight);
                    imgBitmap = BitmapUtil.scaleBitmap(imgBitmap, (int) (imaData.getDisplayWidth() * reductionValue),
                            (int) (imaData.getDisplayHeight() * reductionValue));
                    ResizableImageSpan span = new ResizableImageSpan(getContext(), imgBitmap, imgPath, imgWidth, imgHeight);
                    paraStr.setSpan(span, end, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

            } else {
                EDCharacter textChar = textBlock.getCharacter(textRun.getIndent());
                String textStr = textRun.getTextValue();
                boolean isBlank = false;
                // A run is blank only when both the run and its paragraph are empty. It becomes
                // "\n" so the empty line keeps a height, and it gets no background colour.
                if (TextUtils.isEmpty(textStr) && TextUtils.isEmpty(paragraph.getText())) {
                    isBlank = true;
                }

                textStr = isBlank ? "\n" : textStr;

                int start = paraStr.length();
                int end = start + textStr.length();
                paraStr.append(textStr);

                EDTextUtil.applyForegroundColorRange(paraStr, getCharacterColor(textChar), start, end);
                if (!isBlank) {
                    EDTextUtil.applyBackgroundColorRange(paraStr, ColorUtil.parseColorString(textChar.getBkColor()), start, end);
                }

                EDTextUtil.applyAbsoluteSizeRange(paraStr, textChar.getFontSize(), start, end, reductionValue, textChar.hasPos());
                EDTextUtil.applyTypefaceRange(textChar.getFontFamily(), paraStr, start, end);

                if (textChar.isBold() && textChar.isItalic()) {
                    EDTextUtil.applyBoldItalicRange(paraStr, start, end);
                } else if (textChar.isBold()) {
                    EDTextUtil.applyBoldRange(paraStr, start, end);
                } else if (textChar.isItalic()) {
                    EDTextUtil.applyItalicRange(paraStr, start, end);
                }

                if (textChar.isUnderline()) {
                    EDTextUtil.applyUnderlineRange(paraStr, start, end);
                }
                if (textChar.isStrikeOut()) {
                    EDTextUtil.applyStrikethroughRange(paraStr, start, end);
                }

                if (textChar.hasPos()) {
                    EDTextUtil.applyScriptRange(paraStr, start, end, textChar.isSuperscript(), textChar, reductionValue);
                }

            }

        }

        return paraStr;
    }

    public void setWidth(float value) {
        width.setValue(value);
    }

    public SpannableStringBuilder getPlainSpannableText(EDDocument document) {
        return textBlock.buildStyledTextWithColor(document, 0, true, 1.0f, null);
    }

    public void setWidth(EDReal v) {
        width.setValue(v.getValue());
    }

    public void addModeFlag(int value) {
        modeFlag = normalizeFlag(value | modeFlag);
    }

    /**
     * Builds the same spans without loading pictures. Colours come straight from the character,
     * with no theme fallback. A missing image still leaves its space but gets no span.
     */
    public Spannable buildBlankParagraphSpannable(EDPP paragraph, float reductionValue, int[] imgWH) {
        SpannableStringBuilder paraStr = new SpannableStringBuilder();
        EDCharacter textChar = null;
        for (EDPP.EDTP textRun : paragraph.getTextRuns()) {

            if (textRun.isMx()) {
                int end = paraStr.length();
                paraStr.append(" ");
                EDImageData imaData = textBlock.getImages().get(textRun.getMxValue());

                if (imaData == null) {
                    continue;
                }
                int imgWidth = imgWH != null ? imgWH[0] : (int) (imaData.getDisplayWidth() * reductionValue);
                int imgHeight = imgWH != null ? imgWH[1] : (int) (imaData.getDisplayHeight() * reductionValue);

                // placeholder bitmap of the image's size, the picture itself is not loaded
                Bitmap imgBitmap = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ALPHA_8);
                ResizableImageSpan span = new ResizableImageSpan(getContext(), imgBitmap, "", imgWidth, imgHeight);
                paraStr.setSpan(span, end, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                String text = textRun.getTextValue();
                if (TextUtils.isEmpty(text) && TextUtils.isEmpty(paragraph.getText())) {
                    text = "\n";
                }
                textChar = textBlock.getCharacter(textRun.getIndent());

                int start = paraStr.length();
                int end = start + text.length();
                paraStr.append(text);
                EDTextUtil.applyForegroundColorRange(paraStr, ColorUtil.parseColorString(textChar.getForeColor()), start, end);
                EDTextUtil.applyBackgroundColorRange(paraStr, ColorUtil.parseColorString(textChar.getBkColor()), start, end);

                EDTextUtil.applyAbsoluteSizeRange(paraStr, textChar.getFontSize(), start, end, reductionValue, textChar.hasPos());
                EDTextUtil.applyTypefaceRange(textChar.getFontFamily(), paraStr, start, end);

                if (textChar.isBold() && textChar.isItalic()) {
                    EDTextUtil.applyBoldItalicRange(paraStr, start, end);
                } else if (textChar.isBold()) {
                    EDTextUtil.applyBoldRange(paraStr, start, end);
                } else if (textChar.isItalic()) {
                    EDTextUtil.applyItalicRange(paraStr, start, end);
                }
                if (textChar.isUnderline()) {
                    EDTextUtil.applyUnderlineRange(paraStr, start, end);
                }

                if (textChar.isStrikeOut()) {
                    EDTextUtil.applyStrikethroughRange(paraStr, start, end);
                }

                if (textChar.hasPos()) {
                    EDTextUtil.applyScriptRange(paraStr, start, end, textChar.isSuperscript(),
                            textChar, reductionValue);
                }
            }

        }

        return paraStr;
    }

    /**
     * When clearOldText is true the whole text is replaced through setText. Otherwise characters
     * are appended one at a time to the last run of the last paragraph.
     */
    public void appendText(String text, boolean clearOldText)
    {
        if(clearOldText)
        {
            setText(text);
            return;
        }

        if(TextUtils.isEmpty(text))
        {
            return;
        }

        Vector<EDPP> wList = textBlock.getParagraphList();
        String oldText = textBlock.getTextString();

        for (int i = 0; i < text.length(); ++i)
        {
            EDPP paragraph;
            EDPP.EDTP lastRun;
            String str = text.substring(i,i + 1);
            // A newline always opens a new empty paragraph and is not stored as text.
            if (Objects.equals(str, "\n"))
            {
                paragraph = new EDPP();
                wList.add(paragraph);
                continue;
            }
            if (wList.size() == 0)
            {
                paragraph = new EDPP();
                wList.add(paragraph);
            } else
            {
                // The text is re-read on every character because earlier iterations may have added
                // a newline paragraph. If the text ends in a newline, a fresh paragraph is
                // started.
                oldText = textBlock.getTextString();
                paragraph = wList.get(wList.size() - 1);
                if (oldText.length() > 0 && oldText.charAt(oldText.length() - 1) == '\n')
                {
                    paragraph = new EDPP();
                    wList.add(paragraph);
                }
            }

            Vector<EDPP.EDTP> runs = paragraph.getTextRuns();
            if (runs.size() == 0)
            {
                EDPP.EDTP newRun = paragraph.addTextRun();
                newRun.setText(str);
            } else
            {
                lastRun = runs.get(runs.size() - 1);
                lastRun.setText(lastRun.getTextValue() + str);
            }
        }
    }

    /**
     * Stays null until writeSvg has run with a parent.
     */
    public String getTextAllAreaId()
    {
        return textAllAreaId;
    }

    /**
     * With a parent, the origin is the top-left of the bounding rect. Without one, it is the pin
     * point.
     */
    public PointF getEditPosition()
    {
        PointF rt;

        if(parent != null)
        {
            RectF boundRect = getBoundingRect();
            rt = new PointF(boundRect.left, boundRect.top);
        }else {
            rt = getPinPoint();
        }

        // The edit box is centered inside the text area using a width of at least 12. For example,
        // width 100 with an edit width of 5 gives an x offset of 44. editSize must hold at least
        // two values.
        float min_w = Math.max(editSize[0], 12.0f);
        rt.x = (float) (rt.x + (getWidth() - min_w) * 0.5);
        rt.y = (float) (rt.y + (getHeight() - editSize[1]) * 0.5);

        return rt;
    }

    public void setText(String newText)
    {
        if((newText) == null)
        {
            return;
        }

        // split drops trailing empty strings. A string made only of newlines gives an empty array,
        // so the old paragraphs are kept. An empty string gives one empty entry, which clears
        // every paragraph and adds none.
        String[] textList = newText.split("\n");
        if(textList.length == 0)
        {
            return;
        }
        Vector<EDPP> wList = textBlock.getParagraphList();
        wList.clear();

        for(int i = 0;i < textList.length;++i)
        {
            // Empty pieces from consecutive newlines are skipped, so blank lines are not kept as
            // paragraphs.
            if(TextUtils.isEmpty(textList[i]) || textList[i].equals("\n"))
            {
                continue;
            }

            EDPP paragraph = new EDPP();
            wList.add(paragraph);
            EDPP.EDTP newRun = paragraph.addTextRun();
            newRun.setText(textList[i]);
        }
    }

    public TextBlock getTextBlock()
    {
        return textBlock;
    }

    public void setWrapSector(float mWrapSector) {
        this.mWrapSector = mWrapSector;
    }
    /**
     * Does nothing without a parent. Otherwise it builds a group holding the text node and a
     * circle node, and appends that group to svg last, after any image and background nodes.
     */
    public void writeSvg(SvgNode svg, boolean isSvgXml) {
        if (this.parent == null) {
            return;
        }
        textAllAreaId = this.parent.getId() + ShowWithSvg.START_TEXT_ALL;
        SvgNode groupNodeText = SvgNode.createContainerNode("g");
        groupNodeText.updateIndex();
        groupNodeText.putIdAttr("id", textAllAreaId);

        String textSvgID = this.parent.getId() + ShowWithSvg.START_WITH_TEXT;
        SvgNode textNode = SvgNode.createContainerNode("text");
        textNode.putIdAttr("id", textSvgID);
        groupNodeText.appendChild(textNode);

        float[] textDir = new float[1];
        float posY = 0;
        List<SvgNode> tspanNodes = new ArrayList<>();
        List<SvgNode> rects = new ArrayList<>();
        List<SvgNode> images = new ArrayList<>();
        List<TSpanInformation> tspanInfos = new ArrayList<>();

        EDMMShape shape = this.parent.asMMShape();
        int m = 0;
        float textAngle = 0;
        if (shape != null && shape.getLayoutMode() == LayoutMode.OLyt_Sector) {
            m = shape.syncSectorLevel();
            PointF center = new PointF();
            textAngle = shape.computeSectorTextAngle(textDir, false, center);
        }

        // Row heights and tspan info are rebuilt from scratch on every call.
        if (this.rowHeight == null) {
            this.rowHeight = new ArrayList<>();
        } else {
            this.rowHeight.clear();
        }

        if (this.tSpanInfoList == null) {
            this.tSpanInfoList = new SparseArray<>();
        } else {
            this.tSpanInfoList.clear();
        }

        //If it's a translucent shape, the text becomes translucent.
        if (this.parent != null && this.parent.isTempTransparent()) {
            groupNodeText.putAttr("opacity", "0.3");
        }

        SvgNode groupNode = SvgNode.createNode2("circle");
        groupNodeText.appendChild(groupNode);
        float minus2maxY = appendSvgTspan(textNode, groupNode);

        float[] arr = new float[9];
        Matrix mRot = new Matrix();
        if (this.parent != null) {
            PointF textPointPin = null;
            // The pin is the text center here, so half the size is subtracted to get the top-left.
            if (isSvgXml) {
                textPointPin = new PointF(pin.getFloatX()-width.getValue()/2,pin.getFloatY()-height.getValue()/2);
            } else {
                textPointPin = getCenteredPosition();
            }
            EDOpeObject opeObject = this.parent.asOpeObject();
            float calAngle=0;
            if (shape != null
                    && !TextUtils.isEmpty(shape.getText().getTextBlock().getPlainText())
                    && ((m < EDConst.Sector_HorLevel && (textAngle > 180 && textAngle < 360)) || (m >= EDConst.Sector_HorLevel && ((textAngle >= 270 || textAngle <= 90))))) {

                // When the text angle falls in these ranges, the value returned by appendSvgTspan
                // plus 3 becomes an x shift. It is only applied at or above the horizontal sector
                // level.
                calAngle = minus2maxY+3;
            }

            if (m >= EDConst.Sector_HorLevel) {
                // Translate first, then rotate about the text center, so the shift follows the
                // text direction.
                mRot.postTranslate(calAngle,0);
                mRot.postRotate(textDir[0], getWidth() / 2f, getHeight() / 2f);
            }else{
                // Rotations below 0.001 are ignored. Shape rotation is not applied to the text
                // when isSvgXml is true.
                if (opeObject != null && Math.abs(opeObject.getRotationAngle()) > 0.001 && !isSvgXml) {
                    mRot.postRotate(opeObject.getRotationAngle(), getWidth() / 2f, getHeight() / 2f);
                }
            }

            // Callout and summary topics are placed 1 unit lower.
            if (this.parent.getType() == ID_Schema4.ID4_Callout || this.parent.getType() == ID_Schema4.ID4_SummaryTopic) {
                mRot.postTranslate(textPointPin.x, textPointPin.y + 1);
            } else {
                mRot.postTranslate(textPointPin.x, textPointPin.y);
            }

            mRot.getValues(arr);
            // Android Matrix values map to SVG matrix(a b c d e f) as scaleX, skewY, skewX,
            // scaleY, transX and transY. That is why the indices run 0, 3, 1, 4, 2, 5.
            textNode.putAttr("transform", "matrix(" + arr[0] + " " + arr[3] + " " + arr[1] + " " + arr[4] + " " + arr[2] + " " + arr[5] + ")");
        }


        // The circle only gets the transform if appendSvgTspan gave it attributes.
        if (groupNode.getAttrCount() > 0) {
            groupNode.putAttr("transform", "matrix(" + arr[0] + " " + arr[3] + " " + arr[1] + " " + arr[4] + " " + arr[2] + " " + arr[5] + ")");
        }

        // English format with at most one decimal, for example 12.345 becomes "12.3" and 12.0
        // becomes "12", so the SVG uses a dot separator in every locale.
        DecimalFormat df = StringUtils.newEnglishDecimalFormat("0.#");

        EDPaint.EPaint mTextPaint = EDPaint.EPaint.obtain();
        createPaint(mTextPaint);

        RectF rect = new RectF();
        // Blank paragraphs advance posY by this base line height.
        float maxRowHeight = mTextPaint.getFontMetrics().descent - mTextPaint.getFontMetrics().ascent;//Row height

        float mWrapWidth = getWrapWidth();
        int piecePicIndex = 0;
        int startCharIndex = 0;
        int pIndex = 0;
        for (EDPP paragraph : textBlock.getParagraphList()) {
            if (paragraph.hasOnlyBlankText()) {
                posY += maxRowHeight;
                continue;
            }

            Layout.getDesiredWidth(buildParagraphSpannable(paragraph, 1, null), mTextPaint);
            EDParagraph epar = textBlock.getParagraph(paragraph.getParaSpacing());
            float maxRowHeightCalc=0;
            float rowCharWidth = 0;
            float maxAscent = 0;
            for (EDPP.EDTP piece : paragraph.getTextRuns()) {
                // reset clears every flag, so anti-aliasing has to be turned on again for each
                // run.
                mTextPaint.reset();
                mTextPaint.setAntiAlias(true);
                EDCharacter ch = textBlock.getCharacter(piece.getIndent());
                if (piece.isMx()) {
                    // The picture counter rises even when the image data is missing.
                    piecePicIndex++;
                    EDImageData imgData = textBlock.getImages().indexOfKey(piece.getMxValue()) >= 0 ? textBlock.getImages().get(piece.getMxValue()) : null;
                    if (imgData != null) {
                        // An image that would pass the wrap width first closes the current row.
                        if (imgData.getClampedHeight() + rowCharWidth > mWrapWidth && unWrapWidth > getWidth()) {
                            //Wrap when offset exceeds 100% width
                            layoutRowSvgNodes(tspanInfos, tspanNodes, images, rects, posY, epar, rowCharWidth, maxRowHeightCalc, maxAscent, df);
                            posY = posY + maxRowHeightCalc;
                            rowCharWidth = 0;
                            maxRowHeightCalc = 0;
                        }

                        float[] posVal = new float[9];
                        mRot.getValues(posVal);
                        SvgNode ndImage = SvgNode.createNode2("image");
                        if (this.parent != null && this.parent.isTempTransparent()) {
                            ndImage.putAttr("opacity", "0.3");
                        }
                        ndImage.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_ImageId++));
                        ndImage.putAttr("x", String.valueOf(rowCharWidth));
                        ndImage.putAttr("y", String.valueOf(posY));
                        ndImage.putAttr("width", String.valueOf(imgData.getClampedHeight()));
                        ndImage.putAttr("height", String.valueOf(imgData.getDisplayHeight()));
                        if (isSvgXml) {
                            Bitmap bitmap = BitmapUtil.loadBitmap(imgData.resolvePath(this.parent.getDocument()));
                            if (bitmap != null) {
                                byte[] dd = BitmapUtil.bitmapToPngBytes(bitmap);
                                // Base64.DEFAULT inserts line breaks into the payload. If the
                                // bitmap cannot be loaded, the image has no href.
                                String base64Encoded = "data:image/png;base64," + Base64.encodeToString(dd, Base64.DEFAULT);
                                ndImage.putIdAttr("xlink:href", base64Encoded);
                                BitmapUtil.recycleBitmap(bitmap);
                            }
                        } else {
                            ndImage.putAttr("xlink:href", imgData.resolvePath(this.parent.getDocument()));
                        }

                        ndImage.putAttr("transform", "matrix(" + posVal[0] + " " + posVal[3] + " " + posVal[1] + " " + posVal[4] + " " + posVal[2] + " " + posVal[5] + ")");

                        svg.appendChild(ndImage);
                        images.add(ndImage);

                        // The row advances by the same value used for the width attribute.
                        rowCharWidth = rowCharWidth + imgData.getClampedHeight();
                        maxRowHeightCalc  = Math.max(maxRowHeightCalc, imgData.getDisplayHeight());
                    }
                } else {

                    if (ch.isStrikeOut()) {
                        mTextPaint.setStrikeThruText(true);
                    }

                    if (ch.isUnderline()) {
                        mTextPaint.setUnderlineText(true);
                    }

                    int textStyle = Typeface.NORMAL;
                    boolean isBold = ch.isBold();
                    boolean isItalic = ch.isItalic();
                    if (isBold && isItalic) {
                        textStyle = Typeface.BOLD_ITALIC;
                    } else {
                        if (isBold) {
                            textStyle = Typeface.BOLD;
                        } else if (isItalic) {
                            textStyle = Typeface.ITALIC;
                        }
                    }

                    Typeface face = Typeface.create(Typeface.SANS_SERIF, textStyle);
                    mTextPaint.setTypeface(face);
                    // Sub- and superscript text is measured at the reduced script size.
                    mTextPaint.setTextSize(ch.getFontSize() * (ch.hasPos() ? ScriptSpanValue.TextSizeRatio : 1));
                    Paint.FontMetrics fm = mTextPaint.getFontMetrics();
                    float descent = fm.descent;
                    float charHeight = fm.descent - fm.ascent;
                    float ascent = Math.abs(fm.ascent);

                    maxRowHeightCalc = Math.max(maxRowHeightCalc, charHeight);
                    maxAscent = Math.max(maxAscent, ascent);

                    boolean isHasBk = ch.hasBkColor();
                    int writeMode = 0;
                    boolean isOverMarign = false;
                    float nextSpace = 0;
                    float posWidth = 0;
                    String rowText = "";
                    List<Integer> startWords = new ArrayList<>();
                    List<Integer> endWords = new ArrayList<>();
                    piece.findWordBreaks(startWords, endWords);//Word position
                    int wordIndex = -1;
                    int textLength = piece.getTextValue().length();
                    // running x position of the current character
                    float posX = rowCharWidth;
                    for (int j = 0; j < textLength; j++) {
                        String s = piece.getTextValue().substring(j, j + 1);
                        float cw;
                        // wide characters are measured as a CJK ideograph
                        if (StringUtils.isCjkOrFullWidth(s) && s.getBytes().length > 2) {
                            cw = mTextPaint.measureText("一");
                        } else {
                            cw = mTextPaint.measureText(s);
                        }
                        // Once one character is wider than the wrap width, this flag stays set for
                        // the rest of the run.
                        if (!isOverMarign) {
                            //It's still not out of range.
                            isOverMarign = cw > mWrapWidth;
                        }

                        // At the start of a word, nextSpace becomes the width of the whole word,
                        // so the wrap test can move the word down as a unit.
                        if (startWords.contains(j)) {
                            for (int word = startWords.size() - 1; word >= 0; word--) {
                                if (startWords.get(word) == j) {
                                    wordIndex = word;
                                    int endPos = endWords.get(wordIndex);
                                    if (j != endPos && endPos != 0) {
                                        nextSpace = mTextPaint.measureText(piece.getTextValue().substring(j, endPos));
                                    }
                                    break;
                                }
                            }
                        }

                        // A break happens in two cases. The first is when the current character
                        // would pass the wrap width while the unwrapped text is wider than the
                        // shape. The second is when the upcoming word would pass the limit, which
                        // is mWrapWidth once the width has been adjusted and the configured wrap
                        // width otherwise. That second case only applies after adjustment or when
                        // mWrapWidth is at least the configured width.
                        if ((posX + cw > mWrapWidth && unWrapWidth > getWidth())
                                || (posX + nextSpace > (isWidthAdjusted ? mWrapWidth : EDConfig.getInstance().getWrapWidth())
                                && (isWidthAdjusted || mWrapWidth >= EDConfig.getInstance().getWrapWidth()))) {
                            // writeMode 1 means this single character is wider than the wrap
                            // width. It is kept on the current row, which is flushed, and s is
                            // cleared so the next row starts empty. In mode 0 the character moves
                            // to the next row instead.
                            if (isOverMarign || cw > mWrapWidth) {
                                rowText = rowText + s;
                                rowCharWidth = 0;
                                writeMode = 1;
                            } else {
                                writeMode = 0;
                            }

                            // Nothing has gathered for this row yet, so no tspan is written. The
                            // tspans already emitted are laid out as a row and posY moves down by
                            // that row's height.
                            if (TextUtils.isEmpty(rowText) && writeMode == 0) {
                                layoutRowSvgNodes(tspanInfos, tspanNodes, images, rects, posY, epar, posX, maxRowHeightCalc, maxAscent, df);
                                posY = posY + maxRowHeightCalc;
                                maxRowHeightCalc = charHeight;
                                posWidth = cw;
                            } else {

                                if (isHasBk) {
                                    rect.set(rowCharWidth, posY, rowCharWidth + posWidth, posY + charHeight);
                                    SvgNode bkRect = SvgNode.createNode2("rect");
                                    if (this.parent != null && this.parent.isTempTransparent()) {
                                        bkRect.putAttr("opacity", "0.3");
                                    }
                                    bkRect.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
                                    bkRect.putAttr("x", df.format(rect.left));
                                    bkRect.putAttr("y", df.format(rect.top - (ch.isSuperscript() ? ch.getFontSize() * ScriptSpanValue.TextSizeRatio : 0)));
                                    bkRect.putAttr("width", df.format(rect.width()));
                                    bkRect.putAttr("height", df.format(rect.height()));
                                    bkRect.putAttr("fill", ch.getBkColor());
                                    bkRect.putAttr("transform", "matrix(" + arr[0] + " " + arr[3] + " " + arr[1] + " " + arr[4] + " " + arr[2] + " " + arr[5] + ")");
                                    bkRect.putAttr("posTransY", df.format(-(ch.isSuperscript() ? ch.getFontSize() * ScriptSpanValue.TextSizeRatio : 0)));
                                    svg.appendChild(bkRect);
                                    rects.add(bkRect);
                                }

                                SvgNode lineNode = SvgNode.createNode2("tspan");

                                // In mode 0 the new tspan joins the list before layoutRowSvgNodes
                                // runs, so that call positions it. In mode 1 it is added
                                // afterwards, so that call leaves it out.
                                if (writeMode == 0) {
                                    tspanNodes.add(lineNode);
                                }

                                lineNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_TspanId++));
                                //Add to svg tree
                                textNode.appendChild(lineNode);

                                lineNode.putAttr("x", df.format(rowCharWidth));
                                String style = isSvgXml ? ShowWithSvg.buildSvgTextStyle(ch) : ShowWithSvg.buildCssStyle(ch);
                                if (!TextUtils.isEmpty(style)) {
                                    lineNode.putAttr("style", style);
                                }
                                lineNode.setText(rowText, isSvgXml);

                                tspanInfos.add(new TSpanInformation(startCharIndex,rowCharWidth, posWidth, rowText, ch.getFontSize(), descent, piecePicIndex, pIndex));
                                startCharIndex = startCharIndex + rowText.length();
                                if (writeMode != 0) {
                                    s = "";
                                    posWidth = 0;
                                } else {
                                    posWidth = cw;
                                }

                                // In mode 1 with only one tspan so far, posY becomes that tspan's
                                // y plus the descent of the first tspan.
                                if (writeMode != 0 && tspanNodes.size() == 1) {
                                    float maxY = StringUtils.parseFloatSafe(tspanNodes.get(0).getAttr("y"));
                                    posY = maxY + tspanInfos.get(0).descent;
                                }
                                // y is the baseline: row top plus ascent, raised by the script
                                // size for superscript. posTransY records that raise.
                                lineNode.putAttr("y", df.format(posY + ascent - (ch.isSuperscript() ? ch.getFontSize() * ScriptSpanValue.TextSizeRatio : 0)));
                                lineNode.putAttr("posTransY", String.valueOf(ch.isSuperscript() ? -ch.getFontSize() * ScriptSpanValue.TextSizeRatio : 0));

                                layoutRowSvgNodes(tspanInfos, tspanNodes, images, rects, posY, epar, posX, maxRowHeightCalc, maxAscent, df);

                                if (writeMode != 0) {
                                    tspanNodes.add(lineNode);
                                }

                                // posWidth is 0 only in mode 1. So posY moves down here only in
                                // mode 0, where the wrapped character opens the next row with its
                                // own height.
                                if (posWidth != 0) {
                                    posY = posY + maxRowHeightCalc;
                                    maxRowHeightCalc = charHeight;
                                }
                            }
                            // The next row starts with the carried character, which is empty in
                            // mode 1, and resets its ascent and x.
                            rowText = s;
                            maxAscent = ascent;
                            posX = 0;
                            rowCharWidth = 0;
                        } else {
                            // Without a break, on the last character the row segment's start x is
                            // the current x minus the width gathered so far. For example, posX 40
                            // with posWidth 25 gives a start of 15.
                            rowCharWidth = j == textLength - 1 ? posX - posWidth : rowCharWidth;
                            posWidth = posWidth + cw;
                            rowText = rowText + s;
                        }

                        // drop the word boundary that was just used
                        if (wordIndex >= 0) {
                            startWords.remove(wordIndex);
                            endWords.remove(wordIndex);
                            wordIndex = -1;
                            nextSpace = 0;
                        }

                        // The last character of a run always emits a tspan for whatever remains of
                        // the row.
                        if (j == textLength - 1) {
                            SvgNode lineNode = SvgNode.createNode2("tspan");
                            tspanNodes.add(lineNode);
                            lineNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_TspanId++));
                            //Add to svg tree.
                            textNode.appendChild(lineNode);
                            lineNode.putAttr("x", df.format(rowCharWidth));

                            float maxImgHeight = 0;
                            for (SvgNode img : images) {
                                float imgHeight = StringUtils.parseFloatSafe(img.getAttr("height"));
                                if (imgHeight > maxImgHeight) {
                                    maxImgHeight = imgHeight;
                                }
                            }
                            // The baseline uses the taller of the ascent and the tallest image
                            // less the descent. This covers every image emitted so far in this
                            // call. For example, an image of height 40 with descent 4 and ascent
                            // 12 puts the baseline at posY + 36.
                            float lastCharY = posY + Math.max(maxImgHeight - descent, ascent) - (ch.isSuperscript() ? ch.getFontSize() * ScriptSpanValue.TextSizeRatio : 0);
                            lineNode.putAttr("y", df.format(lastCharY));
                            lineNode.putAttr("posTransY", String.valueOf(ch.isSuperscript() ? -ch.getFontSize() * ScriptSpanValue.TextSizeRatio : 0));
                            if (isHasBk) {
                                // The background box runs from the ascent above the baseline to
                                // the descent below it.
                                rect.set(rowCharWidth, lastCharY - charHeight + descent, rowCharWidth + posWidth, lastCharY + descent);
                                SvgNode bkRect = SvgNode.createNode2("rect");
                                if (this.parent != null && this.parent.isTempTransparent()) {
                                    bkRect.putAttr("opacity", "0.3");
                                }
                                bkRect.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
                                bkRect.putAttr("x", df.format(rect.left));
                                bkRect.putAttr("y", df.format(rect.top - (ch.isSuperscript() ? ch.getFontSize() * ScriptSpanValue.TextSizeRatio : 0)));
                                bkRect.putAttr("width", df.format(rect.width()));
                                bkRect.putAttr("height", df.format(rect.height()));
                                bkRect.putAttr("fill", ch.getBkColor());
                                bkRect.putAttr("transform", "matrix(" + arr[0] + " " + arr[3] + " " + arr[1] + " " + arr[4] + " " + arr[2] + " " + arr[5] + ")");
                                bkRect.putAttr("posTransY", df.format(-(ch.isSuperscript() ? ch.getFontSize() * ScriptSpanValue.TextSizeRatio : 0)));
                                svg.appendChild(bkRect);
                                rects.add(bkRect);
                            }

                            String style = isSvgXml ? ShowWithSvg.buildSvgTextStyle(ch) : ShowWithSvg.buildCssStyle(ch);
                            if (!TextUtils.isEmpty(style)) {
                                lineNode.putAttr("style", style);
                            }
                            lineNode.setText(rowText, isSvgXml);
                            tspanInfos.add(new TSpanInformation(startCharIndex,rowCharWidth, posWidth, rowText, ch.getFontSize(), descent, piecePicIndex, pIndex));
                            startCharIndex = startCharIndex + rowText.length();
                        }
                        posX = posX + cw;
                    }
                    // The next run continues on the same row at this x.
                    rowCharWidth = posX;
                }
            }

            // With more than one tspan, the row is laid out and posY moves down by its tallest
            // item.
            if (tspanNodes.size() > 1) {
                layoutRowSvgNodes(tspanInfos, tspanNodes, images, rects, posY, epar, rowCharWidth, maxRowHeightCalc, maxAscent, df);
                posY = posY + maxRowHeightCalc;
            } else if (tspanNodes.size() == 1) {
                float maxY = StringUtils.parseFloatSafe(tspanNodes.get(0).getAttr("y"));
                float fontDescent = tspanInfos.size() > 0 ? tspanInfos.get(0).descent : 0;
                // A lone short line in the last paragraph, at the top and holding the whole
                // paragraph, is pushed down by half its shortfall from 14. For example, a row
                // height of 10 moves it down by 2.
                if (maxRowHeightCalc < 14.0F && posY == 0.0F && pIndex + 1 == textBlock.getParagraphList().size() &&
                        tspanInfos.get(0).text.equals(paragraph.getText())) {
                    posY += (14.0F - maxRowHeightCalc) * 0.5f;
                }

                layoutRowSvgNodes(tspanInfos, tspanNodes, images, rects, posY, epar, rowCharWidth, maxRowHeightCalc, maxAscent, df);
                // maxY was read before the centering shift, so the next paragraph starts below the
                // first tspan's baseline plus its descent.
                posY = maxY + fontDescent;
            }
            pIndex++;
        }

        // The pooled paint is returned here and must not be used after this point.
        mTextPaint.recycle();

        svg.appendChild(groupNodeText);
    }

    public TextLink getTextLink() {
        return textBlock.getTextLink();
    }

    /**
     * hasBackground tells an unset background from an explicit color 0.
     */
    public static class CharStyleInfo {
        public int backgroundColor = 0;
        public boolean hasBackground = false;

        public void setBackgroundColor(int color) {
            this.backgroundColor = color;
            this.hasBackground = true;
        }
    }

    /**
     * 应用span样式到文本绘制
     */
    public final CharStyleInfo applySpanStyles(EDPaint.EPaint paint, Object[] spans, EDPaint.EPaint originalPaint) {
        CharStyleInfo styleInfo = new CharStyleInfo();

        if (spans == null || spans.length == 0) {
            return styleInfo;
        }

        for (Object span : spans) {
            // A failing span is logged and skipped; the remaining spans are still applied.
            try {
                if (span instanceof android.text.style.ForegroundColorSpan) {
                    // 字体颜色
                    int color = ((android.text.style.ForegroundColorSpan) span).getForegroundColor();
                    paint.setColor(color);
                }
                else if (span instanceof android.text.style.BackgroundColorSpan) {
                    // 背景颜色
                    int color = ((android.text.style.BackgroundColorSpan) span).getBackgroundColor();
                    // The background is only recorded here; the caller has to draw it.
                    styleInfo.setBackgroundColor(color);
                }
                else if (span instanceof android.text.style.StyleSpan) {
                    // 字体样式（加粗、斜体等）
                    android.text.style.StyleSpan styleSpan = (android.text.style.StyleSpan) span;
                    Typeface currentTypeface = paint.getTypeface();
                    if (currentTypeface == null) {
                        currentTypeface = Typeface.DEFAULT;
                    }

                    // 创建新的字体样式
                    Typeface newTypeface = Typeface.create(currentTypeface, styleSpan.getStyle());
                    paint.setTypeface(newTypeface);
                }
                else if (span instanceof android.text.style.AbsoluteSizeSpan) {
                    // 字体大小（绝对值）
                    android.text.style.AbsoluteSizeSpan sizeSpan = (android.text.style.AbsoluteSizeSpan) span;
                    float textSize = sizeSpan.getSize();
                    paint.setTextSize(textSize);
                }
                else if (span instanceof android.text.style.RelativeSizeSpan) {
                    // 字体大小（相对值）
                    android.text.style.RelativeSizeSpan relativeSizeSpan = (android.text.style.RelativeSizeSpan) span;
                    float relativeSize = relativeSizeSpan.getSizeChange();
                    float currentSize = paint.getTextSize();
                    paint.setTextSize(currentSize * relativeSize);
                }
                else if (span instanceof android.text.style.UnderlineSpan) {
                    // 下划线
                    paint.setUnderlineText(true);
                }
                else if (span instanceof android.text.style.StrikethroughSpan) {
                    // 删除线
                    paint.setStrikeThruText(true);
                }
                else if (span instanceof android.text.style.TypefaceSpan) {
                    // 字体族
                    android.text.style.TypefaceSpan typefaceSpan = (android.text.style.TypefaceSpan) span;
                    String family = typefaceSpan.getFamily();
                    if (family != null) {
                        // Keep the current style, so bold or italic set by an earlier StyleSpan
                        // survives a family change.
                        Typeface newTypeface = Typeface.create(family, paint.getTypeface() != null ?
                                paint.getTypeface().getStyle() : Typeface.NORMAL);
                        paint.setTypeface(newTypeface);
                    }
                }

            } catch (Exception e) {
                LogUtils.logDebug("EDText", "应用Span样式异常: " + e.getMessage());
            }
        }

        return styleInfo;
    }

    /**
     * cpy must have all fields set; outline, pin and the size array are copied into the existing
     * objects, textSizeRect gets a new copy, and parent and textAllAreaId are not copied.
     */
    public void copyFrom(EDText cpy) {

        setModeFlag(cpy.modeFlag);

        outline.set(cpy.outline);

        setWidth(cpy.width);
        setHeight(cpy.height);

        pin.set(cpy.pin);

        textBlock.copyFrom(cpy.textBlock);

        textSizeRect = new RectF(cpy.textSizeRect);

        editSize[0] = cpy.editSize[0];
        editSize[1] = cpy.editSize[1];

        mWrapWidth = cpy.mWrapWidth;
        mWrapSector = cpy.mWrapSector;

        unWrapWidth = cpy.unWrapWidth;
        minWrapWidth = cpy.minWrapWidth;

        isWidthAdjusted = cpy.isWidthAdjusted;
    }

    /**
     * 计算文本宽高
     */
    public float[] computeTextSize() {
        float[] widthHeight = new float[2];

        minWrapWidth = 0;   //重置最小的补行距离

        float fScale = 1;
        float LineSpace = textBlock.getLineHeight();//文本间距
        // Clamp the multiplier to at least 1 so lines are never laid out tighter than single
        // spacing.
        LineSpace = Math.max(LineSpace, 1);

        if (getTextBlock().isEmpty()) {

            float scaleFactor = UnitUtil.getDpiScale();

            if (parent != null && parent.asRelatConnector() != null) {
                parent.asRelatConnector().setTextChanged(false);
            }
            // 空文本时按默认字符样式测量占位文字
            boolean isItalic = getTextFormat().getDefaultChar().isItalic();
            boolean isBold = getTextFormat().getDefaultChar().isBold();
            EDPaint.EPaint tp = EDPaint.EPaint.obtain();
            SpannableStringBuilder defaultText = new SpannableStringBuilder("哈哈");
            EDTextUtil.applyAbsoluteSize(defaultText, getTextFormat().getDefaultChar().getFontSize(), scaleFactor, false);
            if (isItalic) {
                EDTextUtil.applyItalic(defaultText);
            }
            if (isBold) {
                EDTextUtil.applyBold(defaultText);
            }
            StaticLayout tmp = new StaticLayout(defaultText, tp, Integer.MAX_VALUE, Layout.Alignment.ALIGN_CENTER, LineSpace, 0, false);
            tp.recycle();
            // With adjusted width, the wrap width is kept and only the height of the placeholder
            // text is measured.
            if (isWidthAdjusted) {
                editSize[0] = mWrapWidth;
                editSize[1] = tmp.getHeight() / scaleFactor;
            } else {
                editSize[0] = tmp.getLineWidth(0) / scaleFactor;
                editSize[1] = tmp.getHeight() / scaleFactor;
            }

        } else {

            if (parent != null && parent.asRelatConnector() != null) {
                parent.asRelatConnector().setTextChanged(true);
            }

            // An unlimited width means lines break only at explicit newlines, so the widths
            // measured are the natural line widths.
            int linewidth = Integer.MAX_VALUE;

            EDPaint.EPaint tp = EDPaint.EPaint.obtain();
            tp.setAntiAlias(true);
            tp.setTextSize(textBlock.getFontSize() * fScale);
            CharSequence styledText = textBlock.buildScaledStyledText(fScale);

            StaticLayout layout;
            // StaticLayout.Builder exists only from API 23; both paths use the same line
            // multiplier and no extra spacing or padding.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                layout = new StaticLayout(styledText, tp, linewidth, Layout.Alignment.ALIGN_NORMAL, LineSpace, 0, false);
            } else {
                layout = StaticLayout.Builder.obtain(styledText, 0, styledText.length(), tp, linewidth)
                        .setAlignment(Layout.Alignment.ALIGN_NORMAL).setLineSpacing(0, LineSpace).setIncludePad(false)
                        .build();
            }

            float Maxline_width = 0;
            float totalHeight = 0;
            for (int i = 0; i < layout.getLineCount(); i++)
            {
                int lineStart = layout.getLineStart(i);
                int lineEnd = layout.getLineEnd(i);
                int lineAscent = layout.getLineAscent(i);

                // Ascent is negative, so its absolute value plus descent gives each line's height.
                totalHeight += (float) (layout.getLineDescent(i) + Math.abs(lineAscent));
                Maxline_width = Math.max(layout.getLineWidth(i), Maxline_width);

                // Lines ending past character offset 300 skip per-character measuring and take the
                // 18 floor directly, which bounds the cost on long text.
                if(lineEnd > 300)
                {
                    minWrapWidth = 18;
                    continue;
                }

                float lastXPos = 0;
                for(int charIndex = lineStart; charIndex < lineEnd; charIndex++)
                {
                    // 获取当前字符的X位置
                    float xPos = layout.getPrimaryHorizontal(charIndex + 1);
                    float charWidth = xPos - lastXPos;


                    // Starting from 0, min keeps 0 for any non-negative width and max then lifts
                    // it to 18, so minWrapWidth ends at 18 once any character is measured.
                    minWrapWidth = Math.min(minWrapWidth, charWidth);
                    minWrapWidth = Math.max(minWrapWidth, 18);

                    // 更新上一个字符的X位置
                    lastXPos = xPos;
                }
            }

            // fScale is 1 here; 4 adds a small margin to the width and the height never drops
            // below 14.
            widthHeight[0] = Maxline_width / fScale + 4;

            widthHeight[1] = Math.max(14, totalHeight) / fScale;

            tp.recycle();
        }

        // mWrapWidth is only raised to the minimum here, never lowered.
        if(minWrapWidth > mWrapWidth)
        {
            mWrapWidth = minWrapWidth;
        }

        // In the empty-text branch widthHeight stays {0, 0}, so unWrapWidth becomes 0 and the
        // sizes are returned only through editSize.
        unWrapWidth = widthHeight[0];

        return widthHeight;
    }

    public void appendTextPathSvg(SvgNode parentSvgNode, EDPath Textpath){

        // Without a parent there is no shape id to build the SVG ids from.
        if(parent==null){
            return;
        }

        textAllAreaId = parent.getShapeId() + ShowWithSvg.START_TEXT_ALL;

        SvgNode textAllAreaNode = SvgNode.createContainerNode("g");
        textAllAreaNode.updateIndex();
        textAllAreaNode.putIdAttr("id",textAllAreaId);
        parentSvgNode.appendChild(textAllAreaNode);

        String textID = parent.getShapeId() + ShowWithSvg.START_WITH_TEXT;
        SvgNode textNode = SvgNode.createContainerNode("text");
        textNode.putIdAttr("id",textID);
        textAllAreaNode.appendChild(textNode);

        // With no text, the group and an empty text node are still emitted, so the ids set above
        // exist in the SVG.
        if(TextUtils.isEmpty(getTextBlock().getPlainText())){

            return;
        }

        // 文字方向朝左时反转路径，避免文字倒置
        if (parent != null && parent.asMMShape() !=null && parent.asMMShape().getLayoutMode() == LayoutMode.OLyt_Sector){

            // Reverse when the middle of the sector lies past 180 degrees, e.g. start 150 and
            // sweep 80 give 150 + 40 = 190, so the text would otherwise run upside down.
            if (Math.abs(parent.asMMShape().getStartAngle()) + 0.5f*parent.asMMShape().getSectorAngle() > 180f){
                Textpath.reverseSubpaths();
            }

        }else {
            PainterPath path = PainterPath.obtain();
            Textpath.toPainterPath(path);
            PathMeasure pathMeasure=new PathMeasure();
            pathMeasure.setPath(path,false);
            float[] pos = new float[2];
            float[] tan = new float[2];

            pathMeasure.getPosTan(pathMeasure.getLength()*0.5f,pos,tan);


            path.recycle();
            // The tangent at half the path length gives its direction there; a vector like (-1, 0)
            // gives 180 degrees, meaning the path runs right to left at its middle and must be
            // reversed.
            float degrees = (float) (180.0*Math.atan2(tan[1],tan[0])/Math.PI);

            if (degrees >= 90 && degrees <= 180 || degrees >= -180 && degrees < -90){

                Textpath.reverseSubpaths();

            }
        }

        XPath xpath = XPath.obtain();
        Textpath.toXPath(xpath);

        egPath epath = xpath.getFirstChild();
        if (epath != null) {
            Vector<EDPair<Float, Float>> paraSizes = new Vector<>();
            Vector<Float> fontDescentVal = new Vector<Float>();
            Vector<String> text = new Vector<String>();
            // The "0.#" pattern keeps at most one decimal digit; the English format keeps '.' as
            // the decimal point in every locale, as SVG needs.
            NumberFormat nf = StringUtils.newEnglishDecimalFormat("0.#");

            SvgNode pathNode = SvgNode.createNode2("path");
            // These counters are static and increase on every export, so ids stay unique across
            // calls; the textPath href below points at this path's id.
            pathNode.putAttr("id",String.valueOf(ShowWithSvg.Show_SVG_PathId++));
            pathNode.putAttr("d", ShowWithSvg.buildPathData(Textpath,0));
            pathNode.putAttr("fill","none");
            pathNode.putAttr("stroke","none");
            textNode.appendChild(pathNode);



            SvgNode textPathNode = SvgNode.createNode2("textPath");
            textPathNode.putAttr("id",String.valueOf(ShowWithSvg.Show_SVG_TextPathId++));
            textPathNode.putAttr("xlink:href","#"+pathNode.getId());
            textNode.appendChild(textPathNode);

            //设置textpath文本路径公共样式
            String style1 = ShowWithSvg.buildSvgFillStyle(getTextFormat().getDefaultChar());
            if (!TextUtils.isEmpty(style1)){
                textNode.putAttr("style",style1);
            }

            EDPaint.EPaint tempPaint = EDPaint.EPaint.obtain();

            // 0 左对齐, 1 居中, 2 居右, 3 分散对齐
            int alignMode = 0;
            float totalHeight = 0;
            float pathLength = -1;
            for (EDPP curParagraph : getTextBlock().getParagraphList()) {
                // -1 marks that alignment and path length are not read yet; they come from the
                // first paragraph only and apply to all. Bit 4 is tested before 2 and 8, so it
                // wins when several are set.
                if (pathLength == -1) {
                    int paragraphFlag = getTextBlock().getParagraph(curParagraph.getParaSpacing()).getTextAlign();
                    if ((paragraphFlag & 4) > 0) {
                        alignMode = 1;
                    } else if ((paragraphFlag & 2) > 0) {
                        alignMode = 2;
                    } else if ((paragraphFlag & 8) > 0) {
                        alignMode = 3;
                    }
                    pathLength = epath.getPathLength();
                }
                // 段落测量
                StringBuilder str = new StringBuilder();
                float fontheight = 0;
                float fontdescent = 0;
                float paraWidth = 0;
                for (EDPP.EDTP edtp : curParagraph.getTextRuns()) {
                    configurePaint(tempPaint, getTextBlock().getCharacter(edtp.getIndent()));
                    Paint.FontMetrics fm = tempPaint.getFontMetrics();
                    paraWidth += tempPaint.measureText(edtp.getTextValue());
                    fontheight = Math.max(fm.bottom - fm.top, fontheight);
                    fontdescent = Math.max(fm.descent, fontdescent);
                    str.append(edtp.getTextValue());
                }
                EDPair<Float, Float> tmpFloat = new EDPair<>();
                tmpFloat.setFirst(paraWidth);
                tmpFloat.setSecond(fontheight);
                paraSizes.add(tmpFloat);
                fontDescentVal.add(fontdescent);
                text.add(str.toString());
                totalHeight += fontheight;
            }

            int paraIdx = 0;
            float charWidth = 0;
            float lastDy = 0;
            for (int i = 0; i < getTextBlock().getParagraphList().size(); i++)
            {
                EDPP curParagraph = getTextBlock().getParagraphList().get(i);
                // Start so the paragraph is centred on the path, e.g. path 200 and width 120 give
                // startX 40.
                float startX = (pathLength - paraSizes.get(paraIdx).getFirst()) * 0.5f;

                // 按垂直对齐方式计算本段基线偏移
                float lineDy;
                // Each branch adds the heights of this and all earlier paragraphs. With heights 20
                // and 30 (total 50), the second paragraph gets 25 with flag 4, 50 with flag 8 and
                // 0 otherwise.
                if (testFlag(4)) {
                    lineDy = -totalHeight * 0.5f;
                    for (int d = 0; d <= paraIdx; d++) {
                        lineDy += paraSizes.get(d).getSecond();
                    }
                } else if (testFlag(8)) {
                    lineDy = 0;
                    for (int d = 0; d <= paraIdx; d++) {
                        lineDy += paraSizes.get(d).getSecond();
                    }
                } else {
                    lineDy = -totalHeight;
                    for (int d = 0; d <= paraIdx; d++) {
                        lineDy += paraSizes.get(d).getSecond();
                    }
                }
                if (fontDescentVal.size() > paraIdx) {
                    // Lift the baseline by the descent so glyph descenders stay inside the
                    // paragraph box.
                    lineDy -= fontDescentVal.get(paraIdx);
                }

                // 分散对齐时标记每个字符后是否需要追加间距
                Vector<Boolean> spaceSlots = new Vector<>();
                float extraSpacing;
                if (alignMode == 3) {
                    String paraText = text.get(paraIdx);
                    int slotCount = 0;
                    boolean afterSpace = false;
                    for (int k = 0; k < paraText.length(); k++) {
                        char ch = paraText.charAt(k);
                        if (ch != ' ' && ch != '\n' && ch != '\t') {
                            // 中日韩文字：每个字符之间都可追加间距
                            if (ch > '\u4dff' && ch <= '\ua000'
                                    || ch > '\u303f' && ch < '\u3100'
                                    || ch > '\u31ef' && ch < '\u3200'
                                    || ch > '\uabff' && ch < '\ud7b0') {
                                // A CJK character marks the slot after the previous character and
                                // one after itself, so there is a gap on both sides.
                                if (spaceSlots.size() > 0 && !spaceSlots.lastElement()) {
                                    spaceSlots.setElementAt(Boolean.TRUE, spaceSlots.size() - 1);
                                    slotCount++;
                                }
                                spaceSlots.add(Boolean.TRUE);
                                slotCount++;
                            } else {
                                // A non-CJK character after whitespace marks the last whitespace
                                // slot, so a word gets its gap before it, not inside it.
                                if (afterSpace && !spaceSlots.lastElement()) {
                                    spaceSlots.setElementAt(Boolean.TRUE, spaceSlots.size() - 1);
                                    slotCount++;
                                }
                                spaceSlots.add(Boolean.FALSE);
                            }
                            afterSpace = false;
                        } else {
                            spaceSlots.add(Boolean.FALSE);
                            afterSpace = true;
                        }
                    }
                    // Never add spacing after the last character; clear its slot and take it out
                    // of the count.
                    if (spaceSlots.size() > 0 && spaceSlots.lastElement()) {
                        spaceSlots.setElementAt(Boolean.FALSE, spaceSlots.size() - 1);
                        slotCount--;
                    }
                    if (slotCount == 0) {
                        // 没有可追加间距的位置时，改为每个非空白字符之间追加
                        spaceSlots.clear();
                        boolean inSpace = false;
                        for (int k = 0; k < paraText.length(); k++) {
                            char ch = paraText.charAt(k);
                            if (ch != ' ' && ch != '\n' && ch != '\t') {
                                if (inSpace && !spaceSlots.lastElement()) {
                                    spaceSlots.setElementAt(Boolean.TRUE, spaceSlots.size() - 1);
                                    slotCount++;
                                }
                                spaceSlots.add(Boolean.TRUE);
                                slotCount++;
                                inSpace = false;
                            } else {
                                // Entering whitespace clears the slot of the letter before it, so
                                // the gap between words sits only on the last whitespace.
                                if (!inSpace && spaceSlots.size() > 0 && spaceSlots.lastElement()) {
                                    spaceSlots.setElementAt(Boolean.FALSE, spaceSlots.size() - 1);
                                    slotCount--;
                                }
                                spaceSlots.add(Boolean.FALSE);
                                inSpace = true;
                            }
                        }
                        if (spaceSlots.size() > 0 && spaceSlots.lastElement()) {
                            spaceSlots.setElementAt(Boolean.FALSE, spaceSlots.size() - 1);
                            slotCount--;
                        }
                    }
                    if (slotCount > 0) {
                        // Spread the leftover path length evenly, e.g. path 200, paragraph 120 and
                        // 4 slots give 20 extra after each marked character.
                        extraSpacing = (pathLength - paraSizes.get(paraIdx).getFirst()) / slotCount;
                    } else {
                        extraSpacing = 0;
                    }
                    // Text wider than the path gives a negative value; clamp to 0 so characters
                    // are never pushed closer together.
                    if (extraSpacing < 0) {
                        extraSpacing = 0;
                    }
                } else {
                    extraSpacing = 0;
                }

                int slotIdx = 0;
                for (int j = 0; j < curParagraph.getTextRuns().size(); j++)
                {
                    EDPP.EDTP run = curParagraph.getTextRuns().get(j);

                    EDCharacter edc = getTextBlock().getCharacter(run.getIndent());

                    configurePaint(tempPaint, edc);

                    String runText = run.getTextValue();
                    StringBuilder xPositions = new StringBuilder();
                    float runWidth = 0;
                    for (int k = 0; k < runText.length(); k++)
                    {
                        charWidth = tempPaint.measureText(runText.substring(k, k + 1));
                        xPositions.append(nf.format(startX));
                        xPositions.append(" ");
                        // slotIdx runs across all runs of the paragraph, so spaceSlots must hold
                        // one entry per character in the same order as the runs; the text used to
                        // build it was appended from these same runs.
                        if (slotIdx < spaceSlots.size() && spaceSlots.get(slotIdx)) {
                            startX += extraSpacing;
                        }
                        startX += charWidth;
                        runWidth += charWidth;
                        slotIdx++;
                    }

                    SvgNode tspanNode = SvgNode.createNode2("tspan");
                    tspanNode.putAttr("id",String.valueOf(ShowWithSvg.Show_SVG_TspanId++));
                    textPathNode.appendChild(tspanNode);
                    tspanNode.setText(runText);

                    //样式
                    String style = ShowWithSvg.buildSvgFillStyle(edc);
                    if (!TextUtils.isEmpty(style)){
                        tspanNode.putAttr("style",style);
                    }

                    // runWidth holds the summed widths of the run's characters from the loop above.
                    tspanNode.putAttr("textLength", nf.format(runWidth));
                    tspanNode.putAttr("lengthAdjust","spacingAndGlyphs");
                    tspanNode.putAttr("x", xPositions.toString());
                    if (j == 0) {
                        // dy is relative to the previous paragraph, so subtract lastDy; it is set
                        // only on the first run so later runs continue on the same baseline.
                        // Superscript runs are raised by fontSize times the ratio.
                        tspanNode.putAttr("dy", String.valueOf(lineDy - lastDy
                                - (edc.isSuperscript() ? edc.getFontSize() * ScriptSpanValue.TextSizeRatio : 0.0F)));
                    }
                    tspanNode.putAttr("posTransY",String.valueOf(edc.isSuperscript() ? -edc.getFontSize() * ScriptSpanValue.TextSizeRatio : 0.0F));
                }

                ++paraIdx;
                lastDy = lineDy;
            }
            tempPaint.recycle();
        }

        xpath.recycle();
    }

    /**
     * Writes the text as SVG text along EDPath and adds one group to node. Sector layouts center
     * each line on the arc and use the sector's middle angle to decide which side of the circle
     * the text is on.
     */
    public void appendPathTextSvg(SvgNode node, EDPath EDPath, boolean svgBase64) {
        float ta;
        int sector;
        if (getTextBlock().isEmpty())
            return;

        // Outside sector layouts ta stays 0, so y offsets are never mirrored; the path is only
        // turned back when it is inverted.
        if (parent.asMMShape() == null || parent.asMMShape().getLayoutMode() != LayoutMode.OLyt_Sector) {
            if (EDPath.hasArea()) {
                EDPath.reverseSubpaths();
            }
            ta = 0.0f;
            sector = 0;
        } else {
            // middle angle of the sector
            ta = Math.abs(parent.asMMShape().getStartAngle()) + parent.asMMShape().getSectorAngle() * 0.5f;
            sector = 1;
        }

        float cw = 0.0f;
        // A visible frame moves all text 3 units along the path so it does not touch the border.
        if (parent.asMMShape() != null && !parent.asMMShape().getFormat().getLine().isNoStroke()) {
            cw = 3.0f;
        }

        XPath mPath = XPath.obtain();
        EDPath.toXPath(mPath);
        egPath egPath = mPath.getFirstChild();
        // Without an egPath there is no length to lay text on, so nothing is added to node.
        if (egPath == null) {
            mPath.recycle();
            return;
        }

        Vector<EDPair> sz = new Vector<>();
        Vector<Float> ascent = new Vector<>();
        Vector<String> texts = new Vector<>();

        NumberFormat format = StringUtils.newEnglishDecimalFormat("0.#");
        EDPaint.EPaint p = EDPaint.EPaint.obtain();
        float maxTextHeight = parent.hasTextHeightLimit() ? parent.asMMShape().getTextAreaHeight() : -1.0f;

        // After the loop, cur is -1 when every paragraph fit. Otherwise it is the index of the
        // first paragraph that did not fit, and later code uses it as the count of lines drawn.
        int cur = 0;
        float mTextH = 0.0f;
        float alignLength = -1.0f;
        int align = 0;

        // measure the paragraphs that fit; cur ends at the first one that does not, or -1 if all fit
        while (true) {
            if (cur >= getTextBlock().getParagraphList().size()) {
                cur = -1;
                break;
            }
            EDPP para = getTextBlock().getParagraphList().get(cur);

            // Alignment is read only once, from the first paragraph, and applies to every line.
            // Bit 4 centers, bit 2 pushes the line to the end of the arc, and bit 8 justifies.
            if (alignLength == -1.0f) {
                int pa = getTextBlock().getParagraph(para.getParaSpacing()).getAlignment();
                if ((pa & 4) > 0) {
                    align = 1;
                } else if ((pa & 2) > 0) {
                    align = 2;
                } else if ((pa & 8) > 0) {
                    align = 3;
                }
                alignLength = align == 0 && sector == 0 ? 0.0f : egPath.getLength();
            }

            float w = 0.0f;
            float h = 0.0f;
            float a = 0.0f;
            StringBuilder text = new StringBuilder();

            for (EDPP.EDTP ch : para.getTextRuns()) {
                configurePaint(p, getTextBlock().getCharacter(ch.getIndent()));
                Paint.FontMetrics fm = p.getFontMetrics();
                w += p.measureText(ch.getTextValue());
                // Line height is the tallest run's bottom minus top. a keeps the deepest descent
                // so the baseline can be lifted above the line bottom.
                h = Math.max(fm.bottom - fm.top, h);
                a = Math.max(fm.descent, a);
                text.append(ch.getTextValue());
            }

            // Paragraphs are added while the running height stays within maxTextHeight. sz, ascent
            // and texts stay index-aligned, one entry per kept line.
            float newHeight = mTextH + h;
            if (maxTextHeight >= 0.0f && newHeight > maxTextHeight)
                break;

            EDPair wh = new EDPair<>();
            wh.setFirst(w);
            wh.setSecond(h);
            sz.add(wh);
            ascent.add(Float.valueOf(a));
            texts.add(text.toString());
            cur++;
            mTextH = newHeight;
        }

        textAllAreaId = parent.getId() + ShowWithSvg.START_TEXT_ALL;
        SvgNode gnode = SvgNode.createNode2("g");
        gnode.reset();
        gnode.putAttr("id", textAllAreaId);

        String textId = parent.getId() + ShowWithSvg.START_WITH_TEXT;
        SvgNode tnode = SvgNode.createNode2("text");
        tnode.putAttr("id", textId);
        gnode.appendChild(tnode);

        if (getTextFormat().getDefaultChar().hasBkColor()) {
            ShowWithSvg.appendPathNode(gnode, EDPath, 0, true, Math.min(mTextH, mWrapSector), getTextFormat().getDefaultChar());
        }

        SvgNode pathNode = SvgNode.createNode2("path");
        pathNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_PathId++));
        pathNode.putAttr("d", ShowWithSvg.buildPathData(EDPath, 0));
        pathNode.putAttr("fill", "none");
        pathNode.putAttr("stroke", "none");
        gnode.appendChild(pathNode);

        if (parent.isTempTransparent()) {
            gnode.putAttr("opacity", "0.3");
        }

        SvgNode ptNode = SvgNode.createNode2("textPath");
        ptNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_TextPathId++));
        ptNode.putAttr("xlink:href", "#" + pathNode.getId());
        tnode.appendChild(ptNode);

        String fontStyle = ShowWithSvg.buildSvgFillStyle(getTextFormat().getDefaultChar());
        if (!TextUtils.isEmpty(fontStyle)) {
            tnode.putAttr("style", fontStyle);
        }

        int paraIndex = 0;
        int lineIndex = 0;
        float lastY = 0.0f;

        // Lines are emitted up to cur, or all of them when cur is -1. paraIndex and lineIndex
        // advance together, so sz.get(lineIndex) belongs to this paragraph.
        while (paraIndex < getTextBlock().getParagraphList().size() && (cur <= -1 || cur != paraIndex)) {
            EDPP paragraphRes = getTextBlock().getParagraphList().get(paraIndex);

            float y;
            // Flag 4 centers the block on the path, flag 8 hangs it below, and otherwise it sits
            // above. Example: two 20-high lines, flag 4, descent 5: line 0 y = -20 + 20 - 5 = -5.
            if (testFlag(4)) {
                y = -mTextH * 0.5f;
                for (int ii = 0; ii <= lineIndex; ii++)
                    y += (Float) sz.get(ii).getSecond();
            } else if (testFlag(8)) {
                y = 0.0f;
                for (int ii = 0; ii <= lineIndex; ii++)
                    y += (Float) sz.get(ii).getSecond();
            } else {
                y = -mTextH;
                for (int ii = 0; ii <= lineIndex; ii++)
                    y += (Float) sz.get(ii).getSecond();
            }

            if (ascent.size() > lineIndex) {
                y -= ascent.get(lineIndex);
            }

            // On the far half of the circle (ta > 180) the text is mirrored, so the offset toward
            // the center flips sign.
            float yOffset = ta > 180.0f ? -y : y;
            float radius = parent.asMMShape().getMaxRadius();
            // length of the arc available at this line's radius
            float arcLength = (float) ((parent.asMMShape().getMaxRadius() - yOffset) * Math.PI) * egPath.getLength()
                    / (float) (radius * Math.PI);

            float offset;
            // Sector text is always centered. A line wider than the arc would get a negative
            // start, so it starts at cw + 5 instead.
            if (align == 1 || sector != 0) {
                offset = (arcLength - (Float) sz.get(lineIndex).getFirst()) * 0.5f + cw;
                if (offset < 0.0f) {
                    offset = cw + 5.0f;
                }
            } else if (align == 2) {
                offset = arcLength - (Float) sz.get(lineIndex).getFirst() + cw;
                if (offset < 0.0f) {
                    offset = cw + 5.0f;
                }
            } else {
                offset = cw;
            }

            // justified lines: mark the characters after which the extra space is spread
            Vector<Boolean> hasChin = new Vector<>();
            float pieceBlood;

            if (align == 3) {
                String lineText = texts.get(lineIndex);
                int gaps = 0;
                boolean afterSpace = false;
                for (int ci = 0; ci < lineText.length(); ci++) {
                    char ch = lineText.charAt(ci);
                    if (ch != ' ' && ch != '\n' && ch != '\t') {
                        if (ch > '\u4dff' && ch <= '\ua000'
                                || ch > '\u303f' && ch < '\u3100'
                                || ch > '\u31ef' && ch < '\u3200'
                                || ch > '\uabff' && ch < '\ud7b0') {
                            if (hasChin.size() > 0 && !hasChin.lastElement()) {
                                hasChin.setElementAt(Boolean.TRUE, hasChin.size() - 1);
                                gaps++;
                            }
                            hasChin.add(Boolean.TRUE);
                            gaps++;
                        } else {
                            if (afterSpace && !hasChin.lastElement()) {
                                hasChin.setElementAt(Boolean.TRUE, hasChin.size() - 1);
                                gaps++;
                            }
                            hasChin.add(Boolean.FALSE);
                        }
                        afterSpace = false;
                    } else {
                        hasChin.add(Boolean.FALSE);
                        afterSpace = true;
                    }
                }

                // No extra space goes after the last character, or the line would overrun the arc.
                if (hasChin.size() > 0 && hasChin.lastElement()) {
                    hasChin.setElementAt(Boolean.FALSE, hasChin.size() - 1);
                    gaps--;
                }

                // When the line has no gap points, every non-blank character gets one, except the
                // character before a blank run.
                if (gaps == 0) {
                    hasChin.clear();
                    boolean inSpace = false;
                    for (int ci = 0; ci < lineText.length(); ci++) {
                        char ch = lineText.charAt(ci);
                        if (ch != ' ' && ch != '\n' && ch != '\t') {
                            if (inSpace && !hasChin.lastElement()) {
                                hasChin.setElementAt(Boolean.TRUE, hasChin.size() - 1);
                                gaps++;
                            }
                            hasChin.add(Boolean.TRUE);
                            gaps++;
                            inSpace = false;
                        } else {
                            if (!inSpace && hasChin.size() > 0 && hasChin.lastElement()) {
                                hasChin.setElementAt(Boolean.FALSE, hasChin.size() - 1);
                                gaps--;
                            }
                            hasChin.add(Boolean.FALSE);
                            inSpace = true;
                        }
                    }

                    if (hasChin.size() > 0 && hasChin.lastElement()) {
                        hasChin.setElementAt(Boolean.FALSE, hasChin.size() - 1);
                        gaps--;
                    }
                }

                // Example: arc 200, line width 170, 6 gaps gives 5 per gap. The clamp stops
                // overlong lines from being squeezed.
                if (gaps > 0) {
                    pieceBlood = (arcLength - (Float) sz.get(lineIndex).getFirst()) / gaps;
                } else {
                    pieceBlood = 0.0f;
                }
                if (pieceBlood < 0.0f)
                    pieceBlood = 0.0f;
            } else {
                pieceBlood = 0.0f;
            }

            int charIndex = 0;
            for (int runIndex = 0; runIndex < paragraphRes.getTextRuns().size(); runIndex++) {
                EDPP.EDTP textRichManage = paragraphRes.getTextRuns().get(runIndex);

                if (textRichManage.isMx()) {
                    EDImageData imageData;

                    if (textBlock.getImages().indexOfKey(textRichManage.getMxValue()) >= 0) {
                        imageData = textBlock.getImages().get(textRichManage.getMxValue());
                    } else {
                        imageData = null;
                    }

                    // An image needs more than 20 units of arc left. It is drawn 10x10 and then
                    // advances the offset by 18.
                    if (imageData != null && arcLength - offset > 20.0f) {
                        PainterPath painterPath = PainterPath.obtain();
                        EDPath.toPainterPath(painterPath);
                        PathMeasure pm = new PathMeasure();
                        pm.setPath(painterPath, false);
                        Matrix pMatri = new Matrix();
                        float[] p1 = new float[2];
                        float[] p2 = new float[2];
                        // The image is rotated to the path tangent at the current offset and moved
                        // to that point.
                        pm.getPosTan(offset, p1, p2);
                        float a = (float) ((Math.atan2(p2[1], p2[0]) * 180.0) / Math.PI);
                        pMatri.postRotate(a);
                        pMatri.postTranslate(p1[0], p1[1]);
                        painterPath.recycle();
                        float matrix[] = new float[9];
                        pMatri.getValues(matrix);
                        SvgNode imageNode = SvgNode.createNode2("image");

                        if (parent.isTempTransparent()) {
                            imageNode.putAttr("opacity", "0.3");
                        }

                        imageNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_ImageId++));
                        imageNode.putAttr("x", String.valueOf(4));
                        imageNode.putAttr("y", String.valueOf(y - 5.0f - 4.0f));
                        imageNode.putAttr("width", String.valueOf(10));
                        imageNode.putAttr("height", String.valueOf(10));

                        if (svgBase64) {
                            Bitmap bm = BitmapUtil.loadBitmap(imageData.resolvePath(parent.getDocument()));
                            if (bm != null) {
                                imageNode.putAttr("xlink:href", "data:image/png;base64," + Base64.encodeToString(BitmapUtil.bitmapToPngBytes(bm), Base64.DEFAULT));
                                BitmapUtil.recycleBitmap(bm);
                            }
                        } else {
                            imageNode.putAttr("xlink:href", imageData.resolvePath(parent.getDocument()));
                        }

                        // Android Matrix values are stored row-wise. SVG matrix(a b c d e f) wants
                        // scaleX, skewY, skewX, scaleY, transX, transY, hence the order 0, 3, 1,
                        // 4, 2, 5.
                        imageNode.putAttr("transform", "matrix(" + matrix[0] + " " + matrix[3] + " " + matrix[1] + " " + matrix[4] + " " + matrix[2] + " " + matrix[5] + ")");
                        gnode.appendChild(imageNode);
                        offset += 18.0f;
                    }
                } else {
                    EDCharacter character = getTextBlock().getCharacter(textRichManage.getIndent());
                    configurePaint(p, character);
                    String s = textRichManage.getTextValue();

                    StringBuilder sInfo = new StringBuilder();

                    // width kept free at the line end
                    float w;
                    // Only when at least four lines fit and some paragraph was cut. Space kept
                    // free at the line end grows for lines far from the middle; cur / 4 and cur /
                    // 2 are integer divisions. Example: cur 8, ta <= 180, paraIndex 7: w = 10 * (7
                    // - 6 + 4) = 50.
                    if (cur >= 4) {
                        if (ta > 180.0f) {
                            if (paraIndex <= cur / 4) {
                                w = 10.0f * (cur / 4.0f - paraIndex + 4.0f);
                            } else
                                w = 0.0f;
                        } else {
                            if (paraIndex >= cur / 4 * 3) {
                                w = 10.0f * ((float) paraIndex - cur / 4.0f * 3.0f + 4.0f);
                            } else if (paraIndex < cur / 2) {
                                w = 0.0f;
                            } else {
                                w = 10.0f * ((float) paraIndex - cur / 2.0f + 4.0f);
                            }

                            if (w < 0.0f) {
                                w = 0.0f;
                            }
                        }
                    } else if (arcLength > character.getFontSize() * 2.0f && arcLength - character.getFontSize() * 2.0f > 50.0f && getTextBlock().getParagraphList().size() > 1) {
                        w = character.getFontSize() * 2.0f;
                    } else {
                        w = 0.0f;
                    }

                    // Each run is ellipsized on its own against the whole line length, so several
                    // runs on one line can together still exceed the arc.
                    String ellipsizeText = (String) TextUtils.ellipsize(s, p, arcLength - w, TextUtils.TruncateAt.END);

                    // Returning here adds nothing to node, including lines already built.
                    if (!ellipsizeText.equals(s) && ellipsizeText.length() < 2) {
                        p.recycle();
                        mPath.recycle();
                        return;
                    }

                    int textLength = 0;
                    for (int ci = 0; ci < ellipsizeText.length(); ci++) {
                        float measureText = p.measureText(ellipsizeText.substring(ci, ci + 1));
                        // x holds one absolute position per character, written with at most one
                        // decimal.
                        sInfo.append(format.format(offset));
                        sInfo.append(" ");

                        // charIndex runs across all runs of the paragraph, matching hasChin, which
                        // was built from the whole line text.
                        if (charIndex < hasChin.size() && hasChin.get(charIndex)) {
                            offset += pieceBlood;
                        }

                        // Small per-character nudges that depend on the line's position in the
                        // block and on which side of the circle it is on.
                        if (cur >= 4) {
                            if (ta > 180.0f) {
                                if (paraIndex == 0) {
                                    offset += 8.0f;
                                } else if (paraIndex < cur / 4) {
                                    offset += 4.0f;
                                } else if (paraIndex >= (cur / 4) * 3) {
                                    offset = (float) (offset - 2.8);
                                } else if (paraIndex < cur / 2) {
                                    offset += 0.0f;
                                } else if (paraIndex >= cur / 2) {
                                    offset -= 2.0f;
                                }
                            } else if (paraIndex < cur / 4) {
                                offset -= 4.0f;
                            } else if (paraIndex > (cur / 4) * 3) {
                                offset += 6.0f;
                            } else if (paraIndex <= cur / 2) {
                                offset = (float) (offset - 1.6);
                            } else if (paraIndex > cur / 2) {
                                offset += 1.0f;
                            }
                        } else if (getTextBlock().getParagraphList().size() > 1) {
                            if (ta > 180.0f) {
                                if (paraIndex < getTextBlock().getParagraphList().size() / 2) {
                                    offset += 1.0f;
                                } else if (paraIndex >= getTextBlock().getParagraphList().size() / 2) {
                                    offset -= 1.0f;
                                }
                            } else if (paraIndex <= getTextBlock().getParagraphList().size() / 2) {
                                offset -= 2.0f;
                            } else if (paraIndex > getTextBlock().getParagraphList().size() / 2) {
                                offset += 1.0f;
                            }
                        }

                        offset += measureText;
                        // Truncated to int after every character, so textLength can fall short of
                        // the summed widths by up to one unit per character.
                        textLength = (int) (textLength + measureText);
                        charIndex++;
                    }

                    SvgNode tspanNode = SvgNode.createNode2("tspan");
                    tspanNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_TspanId++));
                    ptNode.appendChild(tspanNode);
                    tspanNode.setText(ellipsizeText);

                    String pint = ShowWithSvg.buildSvgFillStyle(character);

                    if (!TextUtils.isEmpty(pint)) {
                        tspanNode.putAttr("style", pint);
                    }

                    tspanNode.putAttr("textLength", format.format(textLength));
                    tspanNode.putAttr("lengthAdjust", "spacingAndGlyphs");
                    tspanNode.putAttr("x", sInfo.toString());

                    // Only the first run of a paragraph moves down, by the distance from the
                    // previous line's baseline. Script runs are shifted by their size ratio.
                    if (runIndex == 0) {
                        tspanNode.putAttr("dy", String.valueOf(y - lastY - (character.hasPos() ? character.getFontSize() * ScriptSpanValue.TextSizeRatio : 0.0f)));
                    }
                }
            }
            paraIndex++;
            lastY = y;
            lineIndex++;
        }

        p.recycle();
        mPath.recycle();
        node.appendChild(gnode);
    }

    /**
     * Only the first call stores values. Later calls keep them until m_isWrapBakFlag is cleared.
     */
    public void backupWrapState() {
        if (!m_isWrapBakFlag) {
            m_bakWrapWidth = mWrapWidth;
            m_bakWidthAdjusted = isWidthAdjusted;
            m_isWrapBakFlag = true;
        }
    }

    /**
     * Values are appended in a fixed order, so the code that reads undoData must consume them in
     * the same order and under the same mask tests.
     */
    public void saveUndoState(UndoItemData undoData, EDDocument doc) {
        if (undoData == null) {
            return;
        }

        // 0x2012 covers bits 0x2000, 0x10 and 0x2. Outline bounds are stored only when flag 14 is
        // set.
        if ((undoData.mMask & 0x2012) != 0) {
            undoData.mIntData.add(Integer.valueOf(modeFlag));

            if (testFlag(14)) {
                undoData.mFloatData.add(Float.valueOf(outline.left));
                undoData.mFloatData.add(Float.valueOf(outline.top));
                undoData.mFloatData.add(Float.valueOf(outline.right));
                undoData.mFloatData.add(Float.valueOf(outline.bottom));
            }
        }

        // 0x2010 is a subset of 0x2012, so these always follow the mode flag entry.
        if ((undoData.mMask & 0x2010) != 0) {
            undoData.mFloatData.add(Float.valueOf(editSize[0]));
            undoData.mFloatData.add(Float.valueOf(editSize[1]));
            undoData.mFloatData.add(Float.valueOf(getWidth()));
            undoData.mFloatData.add(Float.valueOf(getHeight()));
            undoData.mFloatData.add(Float.valueOf(pin.getX()));
            undoData.mFloatData.add(Float.valueOf(pin.getY()));
            undoData.mFloatData.add(Float.valueOf(mWrapWidth));
            undoData.mFloatData.add(Float.valueOf(unWrapWidth));
            undoData.mFloatData.add(Float.valueOf(minWrapWidth));
            undoData.mIntData.add(Integer.valueOf(isWidthAdjusted ? 1 : 0));
            undoData.mFloatData.add(Float.valueOf(textBlock.getLineHeight()));
        }

        // The wrap backup is written whatever the mask is.
        undoData.mFloatData.add(Float.valueOf(m_bakWrapWidth));
        undoData.mIntData.add(Integer.valueOf(m_bakWidthAdjusted ? 1 : 0));
        undoData.mIntData.add(Integer.valueOf(m_isWrapBakFlag ? 1 : 0));

        if ((undoData.mMask & 0x20) > 0) {
            getTextFormat().getColor().writeToVector(undoData.mIntData);
        }

        if ((undoData.mMask & 0x800) > 0) {
            undoData.mIntData.add(Integer.valueOf(getTextFormat().getMask()));
            getTextFormat().saveToUndo(undoData);
        }

        // 48 is 0x30, so either format bit 0x20 or 0x10 stores the styled text. A null mHtmlText
        // is stored as an empty string.
        if ((undoData.mMask & 48) > 0) {
            undoData.mStringData.add(new SpannableString(textBlock.buildStyledTextWithColor(doc, 0, true, 1.0f, null)));
            undoData.mStringData.add(new SpannableString(TextUtils.isEmpty(mHtmlText) ? "" : mHtmlText));
        }
    }

    /*底层-SVG写入*/
    public void writeTextToSvg(SvgNode root, boolean isMultiNodeSelected) {

        if (getTextBlock().isEmpty()) {
            return;
        }
        // 切割区域的包围盒：宽、高
        float[] desCutSize = new float[] {0, 0};

        if (parent != null && !(getHeight() > parent.getTextAreaHeight() - 10)) {
            float[] child = new float[1];
            EDMMShape p = parent.asMMShape();
            int level = 0;
            if (p != null) {
                if (p.getLayoutMode() == LayoutMode.OLyt_Sector) {
                    level = p.getLevel();
                    p.computeSectorTextAngle(child, false, new PointF());
                }
            }
            // At sector levels from Sector_HorLevel up, the cut box comes from the sector, and its
            // height is trimmed by a step that grows with size. For example, 250 becomes 90, 100
            // becomes 40 and 50 becomes 20. Heights of 40 or less are kept.
            if (level >= EDConst.Sector_HorLevel) {
                desCutSize = parent.asMMShape().computeContentSize(false);
                if (desCutSize[1] > 200) {
                    desCutSize[1] = desCutSize[1] - 160;
                } else if (desCutSize[1] > 80) {
                    desCutSize[1] = desCutSize[1] - 60;
                } else if (desCutSize[1] > 40) {
                    desCutSize[1] = desCutSize[1] - 30;
                }
            } else {
                // In this branch desCutSize[0] stays 0, so the wrap width below is not narrowed.
                desCutSize[1] = p != null ? p.getTextAreaHeight() : parent.getTextAreaHeight();
            }

            textAllAreaId = parent.getId() + ShowWithSvg.START_TEXT_ALL;
            SvgNode textAllArea = SvgNode.createNode2("g");
            textAllArea.reset();
            textAllArea.putAttr("id", textAllAreaId);
            String textElementId = parent.getId() + ShowWithSvg.START_WITH_TEXT;
            SvgNode textElement = SvgNode.createNode2("text");
            textElement.putAttr("id", textElementId);
            textAllArea.appendChild(textElement);
            SvgNode circleElement = SvgNode.createNode2("circle");
            textAllArea.appendChild(circleElement);
            if(parent != null && parent.isTempTransparent()) {
                textAllArea.putAttr("opacity","0.3");
            }
            textElement.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_TextId++));

            // The returned width is used only to push sector text outward along its angle.
            float width = appendSvgTspan(textElement, circleElement);

            float wrapWidth = getWrapWidth();
            if (desCutSize[0] > 0) {
                wrapWidth = Math.min(wrapWidth, desCutSize[0]);
            }
            float[] arr = new float[9];
            Matrix mat = new Matrix();
            if (parent != null) {
                PointF pint;
                if (isMultiNodeSelected) {
                    pint = new PointF(pin.getFloatX() - getWidth() / 2, pin.getFloatY() - getHeight() / 2);
                } else {
                    pint = getCenteredPosition();
                }
                if (level >= EDConst.Sector_HorLevel) {
                    // Only angles in the right half (0–90 or 270–360) are shifted, by half the
                    // width along the angle. For angle 0 and width 100, x moves by 50.
                    if (child[0] <= 90 || child[0] >= 270) {
                        pint.x += Math.cos(Math.toRadians(child[0])) * width * 0.5;
                        pint.y += Math.sin(Math.toRadians(child[0])) * width * 0.5;
                    }
                }
                // The vertical offset applies only to fixed-height parents, and only when the text
                // is taller than the cut height. A height of 60 with a cut of 40 gives a shift of
                // 10.
                if (hasVerticalAlign() && !testModeFlag(TM_AUTOEXTEND)) {
                    float vInd = (getHeight() - desCutSize[1])/ 2;
                    if (vInd > 0) {
                        mat.postTranslate(0,vInd);
                    }
                }
                EDOpeObject opeObject = parent.asOpeObject();
                // postX calls apply in call order: the vertical shift, then the rotation about the
                // text's own centre, then the move to the anchor point.
                if (level >= EDConst.Sector_HorLevel) {
                    mat.postRotate(child[0], Math.min(getWidth(), mWrapSector) / 2, getHeight() / 2);
                } else if (opeObject != null && Math.abs(opeObject.getRotationAngle()) > 0.001) {
                    mat.postRotate(opeObject.getRotationAngle(), getWidth() / 2, getHeight() / 2);
                }
                if (parent.getType() == ID_Schema4.ID4_Callout || parent.getType() == ID_Schema4.ID4_SummaryTopic) {
                    mat.postTranslate(pint.x, pint.y + 1);
                } else {
                    mat.postTranslate(pint.x, pint.y);
                }
                // Android keeps the matrix row-major as [scaleX, skewX, transX, skewY, scaleY,
                // transY, ...]. SVG matrix(a b c d e f) needs a=[0], b=[3], c=[1], d=[4], e=[2],
                // f=[5].
                mat.getValues(arr);
                textElement.putAttr("transform", "matrix(" + arr[0] + " " + arr[3] + " " + arr[1] + " " + arr[4] + " " + arr[2] + " " + arr[5] +")");
            }
            // The circle reuses the text transform, so both stay aligned.
            if (circleElement.getChildList().size() > 0) {
                circleElement.putAttr("transform", "matrix(" + arr[0] + " " + arr[3] + " " + arr[1] + " " + arr[4] + " " + arr[2] + " " + arr[5] +")");
            }

            NumberFormat temp = StringUtils.newEnglishDecimalFormat("0.#");
            EDPaint.EPaint paint = EDPaint.EPaint.obtain();
            createPaint(paint);
            RectF body = new RectF();
            // The baseline pen starts 0.8 below the top. Each finished line or paragraph adds its
            // tallest part height.
            float height = 0.8f;
            float morePara = Math.max(textBlock.getLineHeight(), 1.0f); //最大的行距
            boolean needContinue = true;
            for (int i = 0, cnt = textBlock.getParagraphList().size(); i < cnt && needContinue; i++) {
                EDPP para = textBlock.getParagraphList().get(i);

                // This layout serves only to test the paragraph height against the cut height. The
                // tspans below are placed by hand.
                Spannable sp = buildParagraphSpannable(para, 1.0F, new int[]{10, 10});
                StaticLayout layout = new StaticLayout(sp, paint, (int) wrapWidth, Layout.Alignment.ALIGN_NORMAL, morePara, 0, false);

                List ls = para.getTextRuns();
                float x = 0;
                float lineMax = 0;
                for (int ib = 0, m = ls.size(); ib < m; ib++) {
                    EDPP.EDTP block = (EDPP.EDTP) ls.get(ib);

                    // An inline image always advances the pen by 20 and is drawn 10×10, 4 units in
                    // from the pen. It wraps only when it overflows and the unwrapped width
                    // exceeds the current width.
                    if (block.isMx()) {
                        EDImageData data = null;
                        // A key missing from the image map leaves data null, and the image is
                        // skipped.
                        if (textBlock.getImages().indexOfKey(block.getMxValue()) >= 0) {
                            data = textBlock.getImages().get(block.getMxValue());
                        }
                        if (data != null) {
                            float w = 20;

                            lineMax = Math.max(lineMax, 20);
                            if (x + w > wrapWidth && unWrapWidth > getWidth()) {
                                height += lineMax;
                                x = 0;
                            }

                            float[] arrImage = new float[9];
                            mat.getValues(arrImage);
                            SvgNode imageElement = SvgNode.createNode2("image");
                            if(parent != null && parent.isTempTransparent()) {
                                imageElement.putAttr("opacity","0.3");
                            }
                            imageElement.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_ImageId++));
                            imageElement.putAttr("x", String.valueOf(x + 4));
                            imageElement.putAttr("y", String.valueOf(height ));
                            imageElement.putAttr("width", String.valueOf(10));
                            imageElement.putAttr("height", String.valueOf(10));
                            // With several nodes selected the PNG is embedded as base64. Otherwise
                            // only the resource path is referenced. The decoded bitmap is recycled
                            // once encoded.
                            if (isMultiNodeSelected) {
                                Bitmap bitmap = BitmapUtil.decodeFileFullSize(data.resolvePath(parent.getDocument()));
                                if (bitmap != null) {
                                    imageElement.putAttr("xlink:href", "data:image/png;base64," + Base64.encodeToString(BitmapUtil.bitmapToPngBytes(bitmap), Base64.DEFAULT));
                                    BitmapUtil.recycleBitmap(bitmap);
                                }
                            } else {
                                imageElement.putAttr("xlink:href", data.resolvePath(parent.getDocument()));
                            }


                            imageElement.putAttr("transform", "matrix(" + arrImage[0] + " " + arrImage[3] + " " + arrImage[1] + " " + arrImage[4] + " " + arrImage[2] + " " + arrImage[5] +")");

                            root.appendChild(imageElement);
                            x = x + w;
                        }

                    } else {
                        // The paint is reset for every text part, so styles from the previous part
                        // do not carry over.
                        paint.reset();
                        paint.setAntiAlias(true);
                        EDCharacter c = textBlock.getCharacter(block.getIndent());
                        paint.setStrikeThruText(c.isStrikeOut());
                        paint.setUnderlineText(c.isUnderline());
                        boolean bld = c.isBold();
                        boolean ite = c.isItalic();
                        int style1 = ite ? bld ? Typeface.BOLD_ITALIC : Typeface.ITALIC : bld ? Typeface.BOLD : Typeface.NORMAL;
                        paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, style1));
                        paint.setTextSize(c.getFontSize() *
                                (c.hasPos() ? ScriptSpanValue.TextSizeRatio : 1));
                        Paint.FontMetrics fm = paint.getFontMetrics();
                        float descent = fm.descent;
                        float ascent = fm.ascent;
                        float lineHeight = fm.bottom - fm.top;
                        /*当前行高或布局高度超过了切割高度*/
                        float maxLineHeight = Math.max(lineMax, lineHeight);
                        // Once a line or the paragraph layout reaches the cut height, output
                        // stops. In the first paragraph, or after a stop, it ends at once. In
                        // later paragraphs the current part is still written and the paragraph
                        // loop ends afterwards.
                        if (desCutSize[1] > 0 && ((maxLineHeight >= desCutSize[1]) || layout.getHeight() > desCutSize[1])) {
                            if (i == 0 || !needContinue) {
                                needContinue = false;
                                break;
                            }
                            needContinue = false;
                        }
                        lineMax = Math.max(lineMax, lineHeight);
                        boolean backgroundColorExist = c.hasBkColor();


                        int len = block.getTextValue().length();
                        float start = x;
                        String buf = "";
                        float lengthOfX = 0;

                        // Characters are measured one at a time. A pending run is flushed as a
                        // tspan when the next character would pass the wrap width.
                        for (int ie = 0; ie < len; ie++) {
                            String s = block.getTextValue().substring(ie, ie + 1);
                            float w = paint.measureText(s);
                            if (x + w > wrapWidth) { //当前字符超出了限制
                                if (!TextUtils.isEmpty(buf)) {

                                    if (backgroundColorExist) {
                                        body.set(start, height, start + lengthOfX, height + lineHeight);
                                        SvgNode rectElement = SvgNode.createNode2("rect");
                                        rectElement.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
                                        rectElement.putAttr("x", temp.format(body.left));
                                        rectElement.putAttr("y", temp.format(body.top - (c.isSuperscript() ? c.getFontSize() * ScriptSpanValue.TextSizeRatio : 0f)));
                                        rectElement.putAttr("width", temp.format(body.width()));
                                        rectElement.putAttr("height", temp.format(body.height()));
                                        rectElement.putAttr("fill", c.getBkColor());
                                        rectElement.putAttr("transform", "matrix(" + arr[0] + " " + arr[3] + " " + arr[1] + " " + arr[4] + " " + arr[2] + " " + arr[5] + ")");
                                        rectElement.putAttr("posTransY", temp.format(-(c.isSuperscript() ? c.getFontSize() * ScriptSpanValue.TextSizeRatio : 0f)));
                                        root.appendChild(rectElement);
                                    }

                                    SvgNode tspanElement = SvgNode.createNode2("tspan");
                                    tspanElement.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_TspanId++));
                                    textElement.appendChild(tspanElement);
                                    // textLength with spacingAndGlyphs stretches the SVG run to
                                    // the width measured here, so it matches the Android
                                    // measurement.
                                    tspanElement.putAttr("textLength", temp.format(lengthOfX));
                                    tspanElement.putAttr("lengthAdjust", "spacingAndGlyphs");
                                    tspanElement.putAttr("x", temp.format(start));
                                    // Superscript is raised by fontSize × TextSizeRatio. posTransY
                                    // records that same offset separately.
                                    tspanElement.putAttr("y", temp.format(height - ascent - (c.isSuperscript() ? c.getFontSize() * ScriptSpanValue.TextSizeRatio : 0f)));
                                    tspanElement.putAttr("posTransY", String.valueOf(c.isSuperscript() ? - c.getFontSize() * ScriptSpanValue.TextSizeRatio : 0f));
                                    String fontStyleString = ShowWithSvg.buildSvgFillStyle(c);
                                    if (!TextUtils.isEmpty(fontStyleString)) {
                                        tspanElement.putAttr("style", fontStyleString);
                                    }
                                    tspanElement.setText(buf, isMultiNodeSelected);
                                }
                                // A wrap moves down by the tallest height seen so far in the
                                // paragraph. Reaching the cut height stops everything. With a cut
                                // height of 0, the first wrap ends the output.
                                height = height + lineMax;
                                if (height >= desCutSize[1]) {
                                    x = 0;
                                    needContinue = false;
                                    break;
                                }
                                // The new line starts at 0, with the overflowing character already
                                // counted. That character also becomes buf below.
                                x = start = 0;
                                lengthOfX = w;
                            } else {
                                // On the last character, the run start is recomputed from the pen
                                // position minus the run length gathered so far.
                                if (ie == len - 1) {
                                    start = x - lengthOfX;
                                }
                                lengthOfX += w;
                                String tmp = buf + s;
                                // Runs wider than mWrapSector are cut with an ellipsis. If the
                                // ellipsis changed the text, the start moves back by mWrapSector
                                // on the last character.
                                s = (String)TextUtils.ellipsize(tmp, paint, mWrapSector, TextUtils.TruncateAt.END);
                                if (!s.contains(tmp)) {
                                    if (ie == len - 1) {
                                        start = x - mWrapSector;
                                    }
                                } else {
                                    s = tmp;
                                }

                            }

                            // The background of the final run is drawn here. Wrapped runs got
                            // theirs at the flush above.
                            if (backgroundColorExist && ie == len - 1) { //有背景色时为最后一段文字补背景
                                body.set(start, height, start + lengthOfX, height + lineHeight);
                                SvgNode rectElement = SvgNode.createNode2("rect");
                                rectElement.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
                                rectElement.putAttr("x", temp.format(body.left));
                                rectElement.putAttr("y", temp.format(body.top - (c.isSuperscript() ? c.getFontSize() * ScriptSpanValue.TextSizeRatio : 0f)));
                                rectElement.putAttr("width", temp.format(body.width()));
                                rectElement.putAttr("height", temp.format(body.height()));
                                rectElement.putAttr("fill", c.getBkColor());
                                rectElement.putAttr("transform", "matrix(" + arr[0] + " " + arr[3] + " " + arr[1] + " " + arr[4] + " " + arr[2] + " " + arr[5] + ")");

                                root.appendChild(rectElement);
                            }


                            if (ie == len - 1) {

                                SvgNode tspanElement = SvgNode.createNode2("tspan");
                                tspanElement.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_TspanId++));
                                textElement.appendChild(tspanElement);
                                tspanElement.putAttr("textLength", temp.format(lengthOfX));
                                tspanElement.putAttr("lengthAdjust", "spacingAndGlyphs");
                                tspanElement.putAttr("x", temp.format(start));
                                tspanElement.putAttr("y", temp.format(height - ascent - (c.isSuperscript() ? c.getFontSize() * ScriptSpanValue.TextSizeRatio : 0f)));
                                tspanElement.putAttr("posTransY", String.valueOf(c.isSuperscript() ? - c.getFontSize() * ScriptSpanValue.TextSizeRatio : 0f));
                                String fontStyleString =  ShowWithSvg.buildSvgFillStyle(c);
                                if (!TextUtils.isEmpty(fontStyleString)) {
                                    tspanElement.putAttr("style", fontStyleString);
                                }

                                tspanElement.setText(s, isMultiNodeSelected);
                            }
                            x = x + w;
                            buf = s;

                        }
                    }
                }
                // Each paragraph ends one line lower, by its tallest part.
                height = height + lineMax;
            }
            // Returns the pooled paint taken at the start of the text output.
            paint.recycle();




            root.appendChild(textAllArea);
        }
    }

    /**
     * Sector layouts use mWrapSector, at most unWrapWidth. Otherwise the wrap width is at least
     * minWrapWidth and at most unWrapWidth. Once the width has been adjusted without
     * m_isWrapBakFlag, mWrapWidth is used as is. For example, unWrap 300, mWrap 120 and min 150
     * give 150.
     */
    public final float getWrapWidth() {
        if (isSectorLayout()) {
            return Math.min(unWrapWidth, mWrapSector);
        }
        return isWidthAdjusted
                ? m_isWrapBakFlag ? Math.min(unWrapWidth, Math.max(mWrapWidth, minWrapWidth)) : mWrapWidth
                : Math.min(unWrapWidth, Math.max(mWrapWidth, minWrapWidth));
    }

    /**
     * The two lists are parallel: spaceCounts.get(i) counts the whitespace right after
     * words.get(i).
     */
    public static class WordSplitResult {
        public List<WordWithStyle> words;
        public List<Integer> spaceCounts;

        public WordSplitResult(List<WordWithStyle> words, List<Integer> spaceCounts) {
            this.words = words;
            this.spaceCounts = spaceCounts;
        }
    }

    public static class WordWithStyle {
        public Spannable spannable; // 包含样式的单词


        public WordWithStyle(Spannable spannable) {
            this.spannable = spannable;
        }
    }

    /**
     * Where layout resumes after a justified paragraph: the next text index, top and left.
     */
    public static class CharPositionResult {
        public int nextCharIndex;
        public float nextTop;
        public float nextLeft;

        public CharPositionResult(int nextCharIndex, float nextTop, float nextLeft) {
            this.nextCharIndex = nextCharIndex;
            this.nextTop = nextTop;
            this.nextLeft = nextLeft;
        }
    }

    /**
     * Rebuilds charInfoArray, keyed by text position index. An empty block leaves it empty. Layout
     * runs in pixels (editSize × scale), and stored boxes are divided back by the scale.
     */
    public void layoutCharInfos() {
        charInfoArray.clear();
        if (getTextBlock().isEmpty()) {
            return;
        }
        EDPaint.EPaint paint = EDPaint.EPaint.obtain();
        float scale_d = UnitUtil.getDpiScale();
        float lineHeight = Math.max(textBlock.getLineHeight(), 1.0f); //最大的行距
        float height = 0;
        int textPositionIndex = 0;
        float left = 0;
        for (int i = 0; i < textBlock.getParagraphList().size(); i++) {
            EDPP edpp = textBlock.getParagraphList().get(i);
            EDParagraph paragraph = getTextBlock().getParagraph(edpp.getParaSpacing());
            Spannable sp = buildBlankParagraphSpannable(edpp, scale_d, null);

            // 根据布局宽度和对齐策略等创建Layout
            int width = (int) Math.ceil(editSize[0] * scale_d);
            paragraph.getLineSpacing();
            Layout.Alignment al = paragraph.getLayoutAlignment();

            boolean isJustify = isJustified(paragraph);
            // Justified text turns off standard and discretionary ligatures, so each character
            // keeps its own glyph and width.
            paint.setFontFeatureSettings(isJustify ? "liga=0, dlig=0" : "");
            StaticLayout layout;
            // StaticLayout.Builder exists only from API 23. Both paths use the same alignment, a
            // spacing multiplier with 0 extra, and no padding.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                layout = new StaticLayout(sp, paint, width, al, lineHeight, 0.0F, false);
            } else {
                layout = StaticLayout.Builder.obtain(sp, 0, sp.length(), paint, width)
                        .setAlignment(al)
                        .setLineSpacing(0.0f, lineHeight)
                        .setIncludePad(false)
                        .build();
            }

            // An empty paragraph still takes one index slot. Its height comes from the previous
            // box if there is one, otherwise from the first line's metrics.
            if (edpp.hasOnlyEmptyText()) {
                // 获取当前行的属性
                float ascentPx = layout.getLineAscent(0);
                float descentPx = layout.getLineDescent(0);
                float ascent = ascentPx / scale_d;
                float descent = descentPx / scale_d;
                float lineHeight1 = Math.abs(ascent) + descent;
                if (charInfoArray.size() > 0) {
                    CharInfo el = charInfoArray.get(charInfoArray.size() - 1);
                    lineHeight1 = el.getBottom() - el.getTop();
                }
                charInfoArray.put(textPositionIndex, new CharInfo(left, height, left, height + lineHeight1, textPositionIndex));
                textPositionIndex++;
                height = height + lineHeight1;
                continue;
            }

            if (isJustifyEnabled() && isJustify) {
                CharPositionResult charPositionResult = computeCharPosition(layout, sp, width,
                        height, textPositionIndex, paint, scale_d);
                textPositionIndex = charPositionResult.nextCharIndex;
                height = charPositionResult.nextTop;
                left = charPositionResult.nextLeft;
            } else {
                int cnt = layout.getLineCount();
                for (int l = 0; l < cnt; l++) {
                    int lineStart = layout.getLineStart(l);
                    int lineEnd = layout.getLineEnd(l);

                    float ascentPx = layout.getLineAscent(l);
                    float descentPx = layout.getLineDescent(l);
                    float ascent = ascentPx / scale_d;
                    float descent = descentPx / scale_d;
                    float lineHeight1 = Math.abs(ascent) + descent;

                    // Stops at a trailing empty line that starts past the text.
                    if (lineStart >= sp.length()) {
                        break;
                    }
                    Spannable line = (Spannable) sp.subSequence(lineStart, Math.min(lineEnd, sp.length()));
                    // 排除行尾的换行符
                    if (line.toString().endsWith("\n")) {
                        line = (Spannable) line.subSequence(0, line.length() - 1);
                    }
                    // 整行为单位填充字符的位置；居中或两端对齐时按居中偏移
                    float leftBase;
                    // Left-aligned lines start at 0, and opposite-aligned lines end at the right
                    // edge. Centered lines, and justified text taking this path, are centered. For
                    // example, a 200 px width and a 60 px line at scale 2 give 70 opposite and 35
                    // centered.
                    if (al != Layout.Alignment.ALIGN_CENTER && !isJustify) {
                        leftBase = al == Layout.Alignment.ALIGN_OPPOSITE
                                ? width / scale_d - layout.getLineWidth(l) / scale_d : 0f;
                    } else {
                        leftBase = (width / scale_d - layout.getLineWidth(l) / scale_d) / 2;
                    }
                    left = layoutCharacters(line, leftBase, height, lineHeight1, textPositionIndex, paint, scale_d, layout, lineStart);
                    textPositionIndex += line.length();
                    if (lineEnd > lineStart + line.length()) {
                        textPositionIndex++;
                    }
                    height = height + lineHeight1;
                }
            }

            // 最后一段不加换行符
            if (i != textBlock.getParagraphList().size() - 1 && !TextUtils.isEmpty(edpp.getText())) {
                // 获取当前行的属性
                float ascentPx = layout.getLineAscent(0);
                float descentPx = layout.getLineDescent(0);
                float ascent = ascentPx / scale_d;
                float descent = descentPx / scale_d;
                float lineHeight1 = Math.abs(ascent) + descent;
                if (charInfoArray.size() > 0) {
                    CharInfo el = charInfoArray.get(charInfoArray.size() - 1);
                    lineHeight1 = el.getBottom() - el.getTop();
                }
                charInfoArray.put(textPositionIndex, new CharInfo(left, height, left, height + lineHeight1, textPositionIndex));
                textPositionIndex++;
            }
        }

        paint.recycle();
    }

    /**
     * Splits on Character.isWhitespace, so newlines count as separators. For example, "ab  c"
     * gives words ab and c with counts 2 and 0. Leading whitespace is counted nowhere.
     */
    public final WordSplitResult splitWords(Spannable spannable) {
        List<WordWithStyle> words = new ArrayList<>();
        List<Integer> spaceCounts = new ArrayList<>();
        String text = spannable.toString();
        int start = 0;
        boolean inWord = false;

        // 遍历字符来分割单词
        for (int i = 0; i <= text.length(); i++) {
            // 判断当前字符是否是单词的分隔符（空格、换行等）
            boolean isWhitespace = (i == text.length() || Character.isWhitespace(text.charAt(i)));

            if (!inWord && !isWhitespace) {
                // 当前不在单词内，遇到非空格字符，开始一个新的单词
                start = i;
                inWord = true;
            } else if (inWord && isWhitespace) {
                // 当前在单词内，遇到空格或文本结束，单词结束
                if (i > start) {
                    Spannable word = (Spannable) spannable.subSequence(start, i);
                    words.add(new WordWithStyle(word));
                    // 计算该单词后面的空格数量
                    int spaceCount = 0;
                    for (int j = i; j < text.length(); j++) {
                        if (Character.isWhitespace(text.charAt(j))) {
                            spaceCount++;
                        } else {
                            break;
                        }
                    }
                    spaceCounts.add(spaceCount);
                    LogUtils.logDebug("EDText","单词 '" + word.toString() + "' 后面有 " + spaceCount + " 个空格");
                }
                inWord = false;
            }
        }

        LogUtils.logDebug("EDText","分割富文本得到 " + words.size() + " 个单词，空格数组: " + spaceCounts);
        return new WordSplitResult(words, spaceCounts);
    }

    public void relayout() {
        computeTextSize();
        measure();
    }

    /**
     * Any non-zero modeFlag counts as set.
     */
    public final boolean hasModeFlag() {
        return modeFlag != 0;
    }

    public EDTextFormat getTextFormat() {
        return textBlock.getTextFormat();
    }

    /**
     * Sets editSize to the text box size and then applies it through setWidth and setHeight. An
     * empty block measures a two-character sample at the default character style, so an empty box
     * still has a usable size. A non-empty block lays out each paragraph and stacks them.
     */
    public void measureEditSize() {
        if (getTextBlock().isEmpty()) {
            getWrapWidth();
            float dpiScale = UnitUtil.getDpiScale();
            if (parent != null && parent.asRelatConnector() != null) {

                parent.asRelatConnector().setTextChanged(false);
            }
            boolean isBold = getTextFormat().getDefaultChar().isBold();
            boolean isItalic = getTextFormat().getDefaultChar().isItalic();

            EDPaint.EPaint tempPaint = EDPaint.EPaint.obtain();
            SpannableStringBuilder csBuilder = new SpannableStringBuilder("哈哈"); //创建一个带有文本样式的
            EDTextUtil.applyAbsoluteSize(csBuilder, getTextFormat().getDefaultChar().getFontSize(), dpiScale, false);// 字形大小
            if (isBold) {
                EDTextUtil.applyBold(csBuilder);//加粗
            }
            if (isItalic) {
                EDTextUtil.applyItalic(csBuilder);//斜体
            }
            // Integer.MAX_VALUE keeps the sample on one line, so line 0's width is its natural
            // width.
            int layoutWidth = Integer.MAX_VALUE; // 默认宽度、区域
            // 计算宽高
            StaticLayout layout =
                    new StaticLayout(csBuilder, tempPaint, layoutWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0, false);//创建一个静态的layout
            tempPaint.recycle();

            // After a width adjustment the chosen wrap width is kept, and only the height comes
            // from the sample.
            if (isWidthAdjusted) {
                editSize[0] = mWrapWidth;
                editSize[1] = (layout.getHeight() / dpiScale);
            } else {
                editSize[0] = (layout.getLineWidth(0) / dpiScale);
                editSize[1] = (layout.getHeight() / dpiScale);
            }
        } else {
            if (parent != null && parent.asRelatConnector() != null) {
                parent.asRelatConnector().setTextChanged(true);
            }
            // Taken before unWrapWidth starts again from zero: the sector layout wraps at most at it.
            float wrapWidth = getWrapWidth();
            // The per-paragraph loop takes maxima and running sums, so these values start again
            // from zero.
            editSize[0] = 0;
            editSize[1] = 0;
            unWrapWidth = 0;
            minWrapWidth = 0;

            EDPaint.EPaint paint = EDPaint.EPaint.obtain();
            createPaint(paint);
            float blockFontSize = getTextBlock().getFontSize();//根据条目内容的字体来确定区域
            for (EDPP ppt : textBlock.getParagraphList()) {
                // This raises the paint size for any run larger than the block font. The paint is
                // not reset, so the last such size carries over into later paragraphs.
                if (getTextBlock().getCharacters().size() > 0) {
                    for (EDPP.EDTP tp : ppt.getTextRuns()) {
                        EDCharacter sc = getTextBlock().getCharacters().get(tp.getIndent());
                        if (sc != null && sc.getFontSize() > blockFontSize) {
                            paint.setTextSize(sc.getFontSize());
                        }
                    }
                }
                EDParagraph para = getTextBlock().getParagraph(ppt.getParaSpacing());
                CharSequence cs = buildParagraphSpannable(ppt, 1, null);
                float len4 = Layout.getDesiredWidth(cs, paint);
                StaticLayout layout = null;

                // The fallback of 12 is used for blank paragraphs. Otherwise this is the natural
                // width per character, e.g. a desired width of 60 over 5 characters gives 12.
                float averWidth = 12f;
                if (!StringUtils.isBlank(ppt.getText()) && ppt.getText().length() > 0) {
                    averWidth = len4 / (ppt.getText().length());
                }
                if (isWidthAdjusted) {
                    // An adjusted wrap width never goes below one average character, so a very
                    // narrow box still fits a character per line.
                    mWrapWidth = Math.max(mWrapWidth, averWidth);
                    wrapWidth = mWrapWidth;
                }
                int maxByLen = 0;
                if (isSectorLayout()) {
                    // Sector layout never exceeds the wrap width and gets no slack.
                    maxByLen = (int) Math.ceil(Math.min(wrapWidth, len4));
                } else {
                    // Text narrower than the wrap width uses its natural width. Text that
                    // overflows by less than 5 gets 5 of slack so it is not pushed onto a second
                    // line. With a wrap of 100: a desired width of 103 gives 105, and 120 gives
                    // 100.
                    maxByLen = (int) Math.ceil(wrapWidth > len4 ? len4 : wrapWidth + (len4 - wrapWidth < 5 ? 5 : 0));
                }

                // Line height is a percentage, so 150 gives a 1.5 multiplier. It is clamped to at
                // least 1.0.
                float tal = ((float) para.getLineHeight()) * 1 / 100;
                layout = new StaticLayout(cs, paint, maxByLen, para.getLayoutAlignment(), Math.max(tal, 1), 0, false);

                editSize[0] = Math.max(layout.getWidth(), editSize[0]);
                // At 18 or narrower, every space, newline or tab adds one descent of height.
                if (isWidthAdjusted && wrapWidth <= 18) {
                    // 限制字宽后，每个词组或字符，都带有间隔
                    editSize[1] += layout.getHeight();
                    float spaceHeight = paint.getFontMetrics().descent;
                    if (spaceHeight > 0) {
                        for (int i = 0; i < cs.length(); i++) {
                            char c = cs.charAt(i);
                            if (c == ' ' || c == '\n' || c == '\t') {
                                editSize[1] += spaceHeight;
                            }
                        }
                    }
                } else {
                    editSize[1] += layout.getHeight();
                }
                // unWrapWidth keeps the widest unwrapped paragraph. writeSvg compares it with the
                // box width to decide when to wrap.
                unWrapWidth = Math.max(len4, unWrapWidth);
            }
            paint.recycle();
            // These are the minimum box sizes: 18 wide, 14 high, and an unwrapped width of 14.
            editSize[0] = Math.max(18f, editSize[0]);
            editSize[1] = Math.max(14f, editSize[1]);
            unWrapWidth = Math.max(14f, unWrapWidth);
        }
        setWidth(editSize[0]);
        setHeight(editSize[1]);
    }

    public float getHeight() {
        return height.getValue();
    }

    public int getModeType() {
        // Only the low 8 bits of modeFlag count as the mode.
        return modeFlag & 0xff;
    }

    /**
     * This places each line of the layout. Lines that are not last and not blank are justified,
     * and the rest are placed character by character. It returns the next character index, the top
     * below the last line and the width of the last line.
     */
    public final CharPositionResult computeCharPosition(StaticLayout layout, Spannable cs, int lineIndex, float lineTop,
                                                        int charOffset, EDPaint.EPaint paint, float dpiScale) {
        int lineCount = layout.getLineCount();
        float lastLineWidth = 0f;
        int currentCharIndex = charOffset;

        for (int i = 0; i < lineCount; i++) {
            int lineStartOffset = layout.getLineStart(i);
            int lineEndOffset = layout.getLineEnd(i);
            boolean isLastLine = (i == lineCount - 1);

            // Ascent is negative, so its absolute value plus descent is the line height in units.
            float lineAscent = layout.getLineAscent(i) / dpiScale;
            float lineDescent = layout.getLineDescent(i) / dpiScale;
            float lineHeight = Math.abs(lineAscent) + lineDescent;

            // 检查是否超出文本长度
            if (lineStartOffset >= cs.length()) {
                break;
            }

            // 获取当前行文本
            int endIndex = Math.min(lineEndOffset, cs.length());
            // The cast needs cs.subSequence to return a Spannable.
            Spannable lineCs = (Spannable) cs.subSequence(lineStartOffset, endIndex);
            String tempLineText = lineCs.toString();

            // 处理换行符
            if (tempLineText.endsWith("\n")) {
                lineCs = (Spannable) lineCs.subSequence(0, lineCs.length() - 1);
                tempLineText = lineCs.toString();
            }

            float alphabeticPadding = 0;
            // 选择布局方式（两端对齐 or 逐字排列）
            if (!isLastLine && !tempLineText.trim().isEmpty()) {
                lastLineWidth = layoutJustifiedLine(lineCs, lineIndex, lineTop, lineHeight,
                        currentCharIndex, paint, dpiScale, layout, lineStartOffset);
            } else {
                lastLineWidth = layoutCharacters(lineCs, alphabeticPadding, lineTop, lineHeight,
                        currentCharIndex, paint, dpiScale, layout, lineStartOffset);
            }

            // 更新字符索引和Y轴位置
            currentCharIndex += lineCs.length();
            // Example: a line "ab\n" spans offsets 0 to 3, so lineCs has length 2 and the index
            // advances by 2 and then by 1.
            if (lineEndOffset > lineStartOffset + lineCs.length()) {
                currentCharIndex += 1; // 跳过换行符
            }
            lineTop += lineHeight;
        }

        // The constructor takes top before left, so lastLineWidth becomes nextLeft.
        return new CharPositionResult(currentCharIndex, lineTop, lastLineWidth);
    }

    /**
     * This must run before any other method, because it allocates every field these methods use.
     * The Context is held only weakly.
     */
    public final void init(Context context, EDItem parent) {
        this.context = new WeakReference<>(context);
        this.parent = parent;
        width = new EDReal();
        height = new EDReal();
        pin = new EDPoint();
        textBlock = new TextBlock(context);
        outline = new RectF();
        textSizeRect = new RectF();
        editSize = new float[2];
        isWidthAdjusted = false;
        charInfoArray = new SparseArray<>();
    }

    /**
     * Each run is split into tspan segments wherever the wrap test breaks a line. Background rects
     * go directly into node. Nothing is written when the text is hidden.
     */
    public void writeSvg(SvgNode node) {
        if (parent.isHidden()) {
            return;
        }
        SvgNode textNode = SvgNode.createContainerNode("text");
        appendPinLabelSvg(node, textNode, SvgNode.createNode2("circle"));
        if (parent.isTempTransparent()) {
            textNode.putAttr("opacity", "0.3");
        }
        // Coordinates are written with at most one decimal.
        NumberFormat format = StringUtils.newEnglishDecimalFormat("0.#");
        EDPaint.EPaint paint = EDPaint.EPaint.obtain();
        createPaint(paint);
        RectF rect = new RectF();
        // An empty paragraph still takes one default line of height.
        float defaultLineHeight = paint.getFontMetrics().descent - paint.getFontMetrics().ascent;
        float wrapWidth = getWrapWidth();
        float top = 0.0F;
        for (EDPP ppt : textBlock.getParagraphList()) {
            if (ppt.hasOnlyEmptyText()) {
                top += defaultLineHeight;
                continue;
            }
            float desiredWidth = Layout.getDesiredWidth(buildParagraphSpannable(ppt, 1.0F, null), paint);
            int alignFlags = textBlock.getParagraph(ppt.getParaSpacing()).getTextAlign();
            // 按段落对齐方式计算起始横坐标
            float left;
            // Flag 4 centers the text in the spare width and flag 2 pushes it to the right edge.
            // Text wider than the box falls back to 0.
            if ((alignFlags & 4) > 0) {
                if (!(getWidth() < desiredWidth)) {
                    left = (getWidth() - desiredWidth) * 0.5F;
                } else {
                    left = 0.0F;
                }
            } else if ((alignFlags & 2) > 0 && !(getWidth() < desiredWidth)) {
                left = getWidth() - desiredWidth;
            } else {
                left = 0.0F;
            }
            float lineHeight = 0.0F;
            for (EDPP.EDTP tp : ppt.getTextRuns()) {
                paint.reset();
                paint.setAntiAlias(true);
                EDCharacter character = textBlock.getCharacter(tp.getIndent());
                paint.setStrikeThruText(character.isStrikeOut());
                paint.setUnderlineText(character.isUnderline());
                boolean isBold = character.isBold();
                boolean isItalic = character.isItalic();
                int style = isBold && isItalic ? Typeface.BOLD_ITALIC : isBold ? Typeface.BOLD : isItalic ? Typeface.ITALIC : Typeface.NORMAL;
                paint.setTypeface(Typefaces.createStyled(getContext(), character.getFontFamily(), style));
                paint.setTextSize(character.getFontSize() * (character.hasPos() ? ScriptSpanValue.TextSizeRatio : 1.0F));
                Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                float charHeight = fontMetrics.bottom - fontMetrics.top;
                // A paragraph line is as tall as its tallest run, from bottom to top.
                lineHeight = Math.max(lineHeight, charHeight);
                boolean hasBackground = character.hasBkColor();
                List<Integer> wordStarts = new ArrayList<>();
                List<Integer> wordEnds = new ArrayList<>();
                tp.findWordBreaks(wordStarts, wordEnds);
                int length = tp.getTextValue().length();
                float segmentLeft = left;
                String segment = "";
                boolean hasWideChar = false;
                float wordWidth = 0.0F;
                float segmentWidth = 0.0F;
                for (int index = 0; index < length; index++) {
                    String text = tp.getTextValue();
                    String ch = text.substring(index, index + 1);
                    float measureText = paint.measureText(ch);
                    // Once any single character is wider than the wrap width, every later break in
                    // the run also cuts inside the segment.
                    if (!hasWideChar) {
                        hasWideChar = measureText > wrapWidth;
                    }
                    // 查找以当前字符开头的单词，并测量其宽度
                    int wordIndex;
                    findWord:
                    {
                        if (wordStarts.contains(index)) {
                            // Searching from the end finds the last entry starting at this index.
                            // Entries are removed once used, so each word is measured once.
                            for (wordIndex = wordStarts.size() - 1; wordIndex >= 0; wordIndex--) {
                                if (wordStarts.get(wordIndex).intValue() == index) {
                                    int wordEnd = wordEnds.get(wordIndex);
                                    if (index != wordEnd && wordEnd != 0) {
                                        wordWidth = paint.measureText(tp.getTextValue().substring(index, wordEnd));
                                    }
                                    break findWord;
                                }
                            }
                        }
                        wordIndex = -1;
                    }
                    // 需要换行时输出当前片段
                    if (left + measureText > wrapWidth && unWrapWidth > getWidth()
                            && (isWidthAdjusted || wrapWidth >= EDConfig.getInstance().getWrapWidth())
                            || left + wordWidth > (isWidthAdjusted ? wrapWidth : EDConfig.getInstance().getWrapWidth())
                            && wordWidth <= wrapWidth && top + lineHeight <= getHeight()) {
                        boolean breakInside;
                        // A break inside a segment adds the current character to the segment being
                        // written, so the next segment starts empty.
                        if (!hasWideChar && !(measureText > wrapWidth)) {
                            breakInside = false;
                        } else {
                            segment = segment + ch;
                            breakInside = true;
                            segmentLeft = 0.0F;
                        }
                        // With nothing buffered, this only moves down a line, and the character
                        // starts the new segment.
                        if (TextUtils.isEmpty(segment) && !breakInside) {
                            top += lineHeight;
                            segmentWidth = measureText;
                        } else {
                            if (hasBackground) {
                                // pin is the box center, so subtracting half the width and height
                                // turns box coordinates into drawing coordinates. With pin x 100
                                // and width 40, a segmentLeft of 0 gives x 80.
                                rect.set(segmentLeft + pin.getX() - getWidth() / 2.0F, top + pin.getY() - getHeight() / 2.0F,
                                        segmentLeft + pin.getX() - getWidth() / 2.0F + segmentWidth,
                                        top + charHeight + pin.getY() - getHeight() / 2.0F);
                                SvgNode rectNode = SvgNode.createNode2("rect");
                                rectNode.putAttr("x", format.format(rect.left));
                                // Superscript is raised by its scaled font size.
                                rectNode.putAttr("y",
                                        format.format(rect.top
                                        - (character.isSuperscript() ? character.getFontSize() * ScriptSpanValue.TextSizeRatio : 0.0F)));
                                rectNode.putAttr("width", format.format(rect.width()));
                                rectNode.putAttr("height", format.format(rect.height()));
                                rectNode.putAttr("fill", character.getBkColor());
                                node.appendChild(rectNode);
                            }
                            SvgNode spanNode = SvgNode.createNode2("tspan");
                            textNode.appendChild(spanNode);
                            spanNode.putAttr("x", format.format(segmentLeft + pin.getX() - getWidth() / 2.0F));
                            spanNode.putAttr("y",
                                    format.format(top + pin.getY() - getHeight() / 2.0F - fontMetrics.top
                                    - (character.isSuperscript() ? character.getFontSize() * ScriptSpanValue.TextSizeRatio : 0.0F)));
                            // posTransY records the same superscript shift as a negative offset.
                            spanNode.putAttr("posTransY",
                                    String.valueOf(character.isSuperscript() ? -character.getFontSize() * ScriptSpanValue.TextSizeRatio : 0.0F));
                            String style1 = SaveToSvg.buildTextStyle(character, false);
                            if (!TextUtils.isEmpty(style1)) {
                                spanNode.putAttr("style", style1);
                            }
                            spanNode.setText(segment);
                            if (breakInside) {
                                ch = "";
                                segmentWidth = 0.0F;
                            } else {
                                segmentWidth = measureText;
                            }
                            top += lineHeight;
                        }
                        segment = ch;
                        left = 0.0F;
                        segmentLeft = 0.0F;
                    } else {
                        // This moves back to where the segment began. With left at 30 and 20
                        // already buffered, segmentLeft is 10.
                        if (index == length - 1) {
                            segmentLeft = left - segmentWidth;
                        }
                        segmentWidth += measureText;
                        segment = segment + ch;
                        if (wordIndex >= 0) {
                            wordStarts.remove(wordIndex);
                            wordEnds.remove(wordIndex);
                            wordWidth = 0.0F;
                        }
                    }
                    // The rect is added before textNode, which is added last, so backgrounds come
                    // before the text.
                    if (hasBackground && index == length - 1) {
                        rect.set(segmentLeft + pin.getX() - getWidth() / 2.0F, top + pin.getY() - getHeight() / 2.0F,
                                segmentLeft + pin.getX() - getWidth() / 2.0F + segmentWidth,
                                top + charHeight + pin.getY() - getHeight() / 2.0F);
                        SvgNode rectNode = SvgNode.createNode2("rect");
                        rectNode.putAttr("x", format.format(rect.left));
                        rectNode.putAttr("y",
                                format.format(rect.top
                                - (character.isSuperscript() ? character.getFontSize() * ScriptSpanValue.TextSizeRatio : 0.0F)));
                        rectNode.putAttr("width", format.format(rect.width()));
                        rectNode.putAttr("height", format.format(rect.height()));
                        rectNode.putAttr("fill", character.getBkColor());
                        node.appendChild(rectNode);
                    }
                    // 最后一个字符时输出剩余片段
                    if (index == length - 1) {
                        SvgNode spanNode = SvgNode.createNode2("tspan");
                        textNode.appendChild(spanNode);
                        spanNode.putAttr("x", format.format(segmentLeft + pin.getX() - getWidth() / 2.0F));
                        spanNode.putAttr("y",
                                format.format(top + pin.getY() - getHeight() / 2.0F - fontMetrics.ascent
                                - (character.isSuperscript() ? character.getFontSize() * ScriptSpanValue.TextSizeRatio : 0.0F)));
                        spanNode.putAttr("posTransY",
                                String.valueOf(character.isSuperscript() ? -character.getFontSize() * ScriptSpanValue.TextSizeRatio : 0.0F));
                        String style1 = SaveToSvg.buildTextStyle(character, false);
                        if (!TextUtils.isEmpty(style1)) {
                            spanNode.putAttr("style", style1);
                        }
                        spanNode.setText(segment, true);
                    }
                    // left advances for every character, whether or not a break happened.
                    left += measureText;
                }
            }
            top += lineHeight;
        }
        paint.recycle();
        node.appendChild(textNode);
    }

    /**
     * Lays out one line of justified text and stores a CharInfo per placed character in
     * charInfoArray, starting at charIndex. It returns the x where the line ends. StaticLayout
     * positions are divided by textScale, so every x here is in unscaled units. lineStart is the
     * layout offset of the spannable's first character.
     */
    public final float layoutJustifiedLine(Spannable spannable, int width, float y, float height,
                                           int charIndex, EDPaint.EPaint paint, float textScale,
                                           StaticLayout staticLayout, int lineStart) {
        String text = spannable.toString();
        WordSplitResult splitResult = splitWords(spannable);
        List<WordWithStyle> words = splitResult.words;
        List<Integer> spaceCounts = splitResult.spaceCounts;

        // 只有一个单词且不含空白时：含中日韩字符则按字符两端对齐，否则直接按字符排布
        boolean justifyByChar = false;
        // A single word with no whitespace has no gaps to stretch. Non-CJK text then falls back to
        // plain character layout, while CJK text is justified by spreading the width between its
        // characters.
        if (words.size() <= 1) {
            boolean hasWhitespace = false;
            for (int i = 0; i < text.length(); i++) {
                if (Character.isWhitespace(text.charAt(i))) {
                    hasWhitespace = true;
                    break;
                }
            }
            if (!hasWhitespace) {
                boolean hasCjk = false;
                for (int i = 0; i < text.length(); i++) {
                    if (isCjkCharacter(text.charAt(i))) {
                        hasCjk = true;
                        break;
                    }
                }
                if (!hasCjk) {
                    return layoutCharacters(spannable, 0, y, height, charIndex, paint, textScale,
                            staticLayout, lineStart);
                }
                justifyByChar = true;
            }
        }

        // 计算总单词宽度
        float totalWordWidth = 0;
        List<Float> wordWidths = new ArrayList<>();
        int currentPos = 0;
        for (int i = 0; i < words.size(); i++) {
            String word = words.get(i).spannable.toString();
            // 计算相对于段落起始位置的偏移量
            int globalStartOffset = lineStart + currentPos;
            int globalEndOffset = globalStartOffset + word.length();

            // 检查单词起始位置和结束位置是否在同一行
            int startLine = staticLayout.getLineForOffset(globalStartOffset);
            // An end offset at or past the end of the layout text is not looked up and counts as
            // the start line, so the last word on the layout's last line is still measured
            // directly.
            int endLine = globalEndOffset < staticLayout.getText().length() ?
                    staticLayout.getLineForOffset(globalEndOffset) : startLine;

            float wordWidth;
            // When a word wraps in the layout, only the part up to the right edge of its start
            // line is counted.
            if (startLine == endLine) {
                // 单词在同一行，直接计算宽度
                float startX = staticLayout.getPrimaryHorizontal(globalStartOffset) / textScale;
                float endX = staticLayout.getPrimaryHorizontal(globalEndOffset) / textScale;
                wordWidth = endX - startX;
            } else {
                // 单词跨行，使用行尾宽度
                float startX = staticLayout.getPrimaryHorizontal(globalStartOffset) / textScale;
                float endX = staticLayout.getLineRight(startLine) / textScale;
                wordWidth = endX - startX;

                LogUtils.logInfo("EDText", "单词跨行检测：单词 '" + word + "' 起始行: " + startLine +
                        " 结束行: " + endLine + " 使用行尾宽度: " + wordWidth);
            }

            totalWordWidth += wordWidth;
            wordWidths.add(wordWidth);

            // spaceCounts[i] is the whitespace run after words[i], and a missing entry counts as
            // zero. currentPos steps over the word and its spaces, so the next layout offset stays
            // aligned.
            int spaceCount = (i < spaceCounts.size()) ? spaceCounts.get(i) : 0;
            currentPos += word.length() + spaceCount;

            LogUtils.logDebug("EDText", "单词宽度计算：'" + word + "' 位置: " + globalStartOffset + "-" + globalEndOffset +
                    " 宽度: " + wordWidth + " (累计: " + totalWordWidth + ")");
        }

        // 统计需要分配额外宽度的位置数
        int spaceCount;
        if (justifyByChar) {
            // Character justification has one gap fewer than characters: 4 characters give 3 gaps.
            spaceCount = text.length() - 1;
        } else {
            // Whitespace is counted over the whole layout line that contains lineStart.
            int line = staticLayout.getLineForOffset(lineStart);
            int lineStartOffset = staticLayout.getLineStart(line);
            int lineEndOffset = staticLayout.getLineEnd(line);
            spaceCount = 0;
            for (int i = lineStartOffset; i < lineEndOffset; i++) {
                if (Character.isWhitespace(text.charAt(i - lineStartOffset))) {
                    spaceCount++;
                }
            }
        }

        // 空格本身占用的宽度
        float extraWidth = 0;
        // Every whitespace character is assumed to be as wide as the first one on the line. With a
        // first space 4 wide and 3 spaces, extraWidth is 12.
        if (spaceCount > 0 && !justifyByChar) {
            // 找到第一个空格的位置
            int spacePos = -1;
            for (int i = 0; i < text.length(); i++) {
                if (Character.isWhitespace(text.charAt(i))) {
                    spacePos = i;
                    break;
                }
            }
            if (spacePos >= 0) {
                float spaceStartX = staticLayout.getPrimaryHorizontal(spacePos) / textScale;
                float spaceEndX = staticLayout.getPrimaryHorizontal(spacePos + 1) / textScale;
                extraWidth = (spaceEndX - spaceStartX) * spaceCount;
            }
        }

        // 剩余需要扩散的宽度
        float totalTextWidth = width / textScale - totalWordWidth - extraWidth;
        if (!(totalTextWidth <= 0) && spaceCount > 0) {
            float avgExtraWidth = totalTextWidth / spaceCount;
            float currentX;
            if (justifyByChar) {
                // 逐个字符处理，每个字符后追加扩散宽度（最后一个字符除外）
                currentX = 0.0f;
                for (int i = 0; i < text.length(); i++) {
                    // Newlines get no CharInfo and do not use up a charIndex, but i still
                    // advances, so layout offsets stay in step with the text.
                    if (text.charAt(i) == '\n') {
                        continue;
                    }

                    int globalCharOffset = lineStart + i;
                    int globalNextCharOffset = globalCharOffset + 1;

                    // 检查字符是否在同一行
                    int startLine = staticLayout.getLineForOffset(globalCharOffset);
                    int endLine = globalNextCharOffset < staticLayout.getText().length() ?
                            staticLayout.getLineForOffset(globalNextCharOffset) : startLine;

                    float charStartX, charEndX;
                    if (startLine == endLine) {
                        charStartX = staticLayout.getPrimaryHorizontal(globalCharOffset) / textScale;
                        charEndX = staticLayout.getPrimaryHorizontal(globalNextCharOffset) / textScale;
                    } else if (startLine < endLine) {
                        // 跨行，使用行尾
                        charStartX = staticLayout.getPrimaryHorizontal(globalCharOffset) / textScale;
                        charEndX = staticLayout.getLineRight(startLine) / textScale;
                    } else {
                        // The next offset maps to an earlier line, so the width is measured from
                        // the left edge of the start line.
                        charStartX = staticLayout.getLineLeft(startLine) / textScale;
                        charEndX = staticLayout.getPrimaryHorizontal(globalNextCharOffset) / textScale;
                    }
                    float charWidth = charEndX - charStartX;
                    float x2 = currentX + charWidth;

                    charInfoArray.put(charIndex, new CharInfo(currentX, y, x2, y + height, charIndex));
                    charIndex++;

                    // The last character gets no extra width, so the line ends on its right edge.
                    if (i < text.length() - 1) {
                        currentX = x2 + avgExtraWidth;
                    } else {
                        currentX = x2;
                    }
                }
            } else {
                currentX = 0.0f;
                // 累积字符宽度，用于调试
                float totalCharWidth = 0;
                // 累积空格宽度，用于调试
                float totalExtraSpace = 0;
                int charCount = 0;

                // 逐个处理每个单词，统一放置（包括单词和空格）
                for (int i = 0; i < words.size(); i++) {
                    Spannable wordSpannable = words.get(i).spannable;

                    // 逐个字符处理单词内容
                    for (int j = 0; j < wordSpannable.length(); j++) {
                        char c = wordSpannable.charAt(j);

                        if (c == '\n') {
                            continue;
                        }

                        // 计算单个字符的相对位置（相对于段落起始位置）
                        int globalCharOffset = lineStart + charCount;
                        int globalNextCharOffset = globalCharOffset + 1;

                        // 检查字符是否在同一行
                        int startLine = staticLayout.getLineForOffset(globalCharOffset);
                        int endLine = globalNextCharOffset < staticLayout.getText().length() ?
                                staticLayout.getLineForOffset(globalNextCharOffset) : startLine;

                        float charWidth;
                        if (startLine == endLine) {
                            // 在同一行，直接计算宽度
                            float charStartX = staticLayout.getPrimaryHorizontal(globalCharOffset) / textScale;
                            charWidth = staticLayout.getPrimaryHorizontal(globalNextCharOffset) / textScale - charStartX;
                        } else if (startLine < endLine) {
                            // 跨行，使用行尾宽度
                            float charStartX = staticLayout.getPrimaryHorizontal(globalCharOffset) / textScale;
                            charWidth = staticLayout.getLineRight(startLine) / textScale - charStartX;
                        } else {
                            float charStartX = staticLayout.getLineLeft(endLine) / textScale;
                            charWidth = staticLayout.getPrimaryHorizontal(globalNextCharOffset) / textScale - charStartX;
                        }

                        float x2 = currentX + charWidth;

                        // 保存当前字符的位置信息
                        charInfoArray.put(charIndex, new CharInfo(currentX, y, x2, y + height, charIndex));

                        // 累积总字符宽度用于调试
                        totalCharWidth += charWidth;
                        LogUtils.logDebug("EDText", "字符宽度计算：单词'" + wordSpannable.toString() + "' 字符'" + c + "' 位置: " + charCount + " 宽度: " + charWidth + " (累计: " + totalCharWidth + ")");

                        charIndex++;
                        charCount++;
                        currentX = x2;
                    }

                    // 处理当前单词后的所有空格
                    int spaceCountForWord = spaceCounts.get(i);
                    for (int k = 0; k < spaceCountForWord; k++) {
                        int globalSpaceOffset = lineStart + charCount;
                        int globalNextSpaceOffset = globalSpaceOffset + 1;

                        // 检查边界，避免超出静态布局文本范围
                        if (globalNextSpaceOffset >= staticLayout.getText().length()) {
                            LogUtils.logInfo("EDText", "空格索引超出范围，跳过位置: " + charCount);
                            break;
                        }

                        // 检查空格起始位置和结束位置是否在同一行
                        int startLine = staticLayout.getLineForOffset(globalSpaceOffset);
                        int endLine = globalNextSpaceOffset < staticLayout.getText().length() ?
                                staticLayout.getLineForOffset(globalNextSpaceOffset) : startLine;

                        float spaceWidth;
                        if (startLine == endLine) {
                            // 空格在同一行，直接计算宽度
                            float startX = staticLayout.getPrimaryHorizontal(globalSpaceOffset) / textScale;
                            float endX = staticLayout.getPrimaryHorizontal(globalNextSpaceOffset) / textScale;
                            spaceWidth = endX - startX;
                        } else {
                            // 空格换行，使用默认空格宽度
                            LogUtils.logInfo("EDText", "空格换行检测：位置 " + charCount + " 空格行: " + startLine + " 下一字符行: " + endLine + " 使用默认空格宽度: " + 3.6f);
                            spaceWidth = 3.6f;
                        }

                        // 检查空格宽度是否为负数
                        if (spaceWidth < 0) {
                            LogUtils.logInfo("EDText", "检测到负数空格宽度: " + spaceWidth + " 位置: " + charCount + " 行起始偏移: " + lineStart + " 静态布局文本长度: " + staticLayout.getText().length());
                        }

                        // 判断空格是否是连接单词的空格
                        boolean isConnectingSpace = i < words.size() - 1 && (charCount < text.length() - 1 || !text.endsWith(" "));

                        // 只对连接单词的空格添加扩散宽度
                        float adjustedSpaceWidth;
                        if (isConnectingSpace) {
                            adjustedSpaceWidth = spaceWidth + avgExtraWidth;
                            totalExtraSpace += spaceWidth;
                        } else {
                            totalExtraSpace += spaceWidth;
                            adjustedSpaceWidth = spaceWidth;
                        }

                        float spaceEndXPos = currentX + adjustedSpaceWidth;

                        charInfoArray.put(charIndex, new CharInfo(currentX, y, spaceEndXPos, y + height, charIndex));

                        LogUtils.logDebug("EDText", "空格宽度计算：位置: " + charCount + " 原始宽度: " + spaceWidth + " 扩展宽度: " + adjustedSpaceWidth + " 是否单词间: " + isConnectingSpace + " (累计空格: " + totalExtraSpace + ")");

                        charIndex++;
                        charCount++;
                        currentX = spaceEndXPos;
                    }
                }
            }

            // 返回总的 x 坐标
            return currentX;
        }

        // 没有可扩散的宽度时按字符排布
        return layoutCharacters(spannable, 0, y, height, charIndex, paint, textScale,
                staticLayout, lineStart);
    }

    /**
     * Each range test looks at a single UTF-16 unit, so characters stored as surrogate pairs never
     * match. CJK punctuation and full-width forms count too, so a line made only of them is also
     * justified by character.
     */
    public final boolean isCjkCharacter(char c) {
        // 检查是否是中日韩字符（CJK）
        if (c >= 0x4E00 && c <= 0x9FFF) return true; // CJK统一汉字
        if (c >= 0x3400 && c <= 0x4DBF) return true; // CJK扩展A
        if (c >= 0xF900 && c <= 0xFAFF) return true; // CJK兼容汉字
        if (c >= 0x3040 && c <= 0x309F) return true; // 平假名
        if (c >= 0x30A0 && c <= 0x30FF) return true; // 片假名
        if (c >= 0xAC00 && c <= 0xD7AF) return true; // 韩文
        if (c >= 0x3000 && c <= 0x303F) return true; // 中文标点
        if (c >= 0xFF00 && c <= 0xFFEF) return true; // 全角字符
        return false;
    }

    /**
     * Writes the text as an SVG textPath along the given path. The path goes into myDefs under a
     * new id, and the text node goes under root. Empty text, or a path without an egPath, returns
     * before any node is added. For sector layouts the path is reversed when |start| + sweep/2
     * exceeds 180, for example start 150 and sweep 80 give 190. Otherwise it is reversed only when
     * isTop.
     */
    public void writeTextOnSvgPath(SvgNode root, SvgNode myDefs, EDPath path, boolean isTop) {
        if (TextUtils.isEmpty(getTextBlock().getPlainText()))
            return;

        if (parent.getLayoutOwner() != null && parent.getLayoutOwner().getLayoutMode() == LayoutMode.OLyt_Sector) {
            if (Math.abs(parent.getLayoutOwner().getStartAngle()) + parent.getLayoutOwner().getSectorAngle() * 0.5f > 180) {
                path.reverseSubpaths();
            }
        } else {
            if (isTop)
                path.reverseSubpaths();
        }

        XPath xPath = XPath.obtain();
        path.toXPath(xPath);

        egPath egPath = xPath.getFirstChild();
        if (egPath == null) {
            xPath.recycle();
            return;
        }
        Vector<EDPair<Float, Float>> paragraphWidths = new Vector<>();
        Vector<Float> paragraphDescents = new Vector<>();
        Vector<String> paragraphTexts = new Vector<>();
        NumberFormat number = StringUtils.newEnglishDecimalFormat("0.#");

        SvgNode pathNode = SvgNode.createNode2("path");
        myDefs.appendChild(pathNode);
        // The static counter is incremented on every call, so each textPath references its own
        // path id.
        String pathId = StringUtils.formatEnglish("path%s", SaveToSvg.SVG_PathId++);
        pathNode.putAttr("id", pathId);
        String d = SaveToSvg.toSvgPathData(path, 0);
        pathNode.putAttr("d", d);

        SvgNode textNode = SvgNode.createNode2("text");
        root.appendChild(textNode);

        SvgNode textPathNode = SvgNode.createNode2("textPath");
        textPathNode.putAttr("xlink:href", "#" + pathId);
        textNode.appendChild(textPathNode);
        String textStyle = SaveToSvg.buildTextStyle(getTextFormat().getDefaultChar(), false);
        if (!TextUtils.isEmpty(textStyle)) {
            textNode.putAttr("style", textStyle);
        }

        if (parent.isTempTransparent()) {
            textNode.putAttr("opacity", "0.3");
        }
        float textPathLength = -1;
        float y = 0;
        int textAnchor = 0;
        EDPaint.EPaint paint = EDPaint.EPaint.obtain();

        for (EDPP p : getTextBlock().getParagraphList()) {
            // Alignment and path length are read only once, from the first paragraph. Flag 4 gives
            // 1, flag 2 gives 2 and flag 8 gives 3, and 3 turns on the justification spacing
            // below.
            if (textPathLength == -1) {
                int alignFlags = getTextBlock().getParagraph(p.getParaSpacing()).getTextAlign();
                if ((alignFlags & 4) > 0) {
                    textAnchor = 1;
                } else if ((alignFlags & 2) > 0) {
                    textAnchor = 2;
                } else if ((alignFlags & 8) > 0) {
                    textAnchor = 3;
                }

                textPathLength = egPath.getLength();
            }
            String lineText = "";
            float sumX = 0;
            float sumY = 0;
            float sumD = 0;
            // A paragraph's width is the sum of its pieces. Its height and descent are the largest
            // among its pieces, and y collects the height of the whole block.
            for (EDPP.EDTP piece : p.getTextRuns()) {
                EDCharacter element = getTextBlock().getCharacter(piece.getIndent());
                configurePaint(paint, element);
                Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                sumX += paint.measureText(piece.getTextValue());
                sumY = Math.max(fontMetrics.bottom - fontMetrics.top, sumY);
                sumD = Math.max(fontMetrics.descent, sumD);
                lineText += piece.getTextValue();
            }

            EDPair<Float, Float> e1 = new EDPair<>();
            e1.setFirst(sumX);
            e1.setSecond(sumY);
            paragraphWidths.add(e1);
            paragraphDescents.add(sumD);
            paragraphTexts.add(lineText);

            y += sumY;
        }

        float lastY = 0;
        for (int rowIndex = 0; rowIndex < getTextBlock().getParagraphList().size(); rowIndex++) {
            EDPP ep = getTextBlock().getParagraphList().get(rowIndex);
            // Centres the paragraph on the path: a path of 200 and a paragraph of 120 start at 40.
            // A paragraph wider than the path gives a negative start.
            float offsetX = (textPathLength - paragraphWidths.get(rowIndex).getFirst()) * 0.5f;
            float posY;
            // posY is the baseline of this row: the heights of rows 0 through rowIndex, then
            // shifted. Flag 4 centres the block on the path, flag 8 puts it below, and otherwise
            // it sits above. Example, centred with two rows of 20: row 0 is -20 + 20 = 0, minus
            // its descent.
            if (testFlag(4)) {
                posY = -y * 0.5f;
                for (int i = 0; i <= rowIndex; i++) {
                    posY += paragraphWidths.get(i).getSecond();
                }
            } else if (testFlag(8)) {
                posY = 0;
                for (int i = 0; i <= rowIndex; i++) {
                    posY += paragraphWidths.get(i).getSecond();
                }
            } else {
                posY = -y;
                for (int i = 0; i <= rowIndex; i++) {
                    posY += paragraphWidths.get(i).getSecond();
                }
            }
            if (paragraphDescents.size() > rowIndex) {
                posY -= paragraphDescents.get(rowIndex);
            }
            // One flag per character of the paragraph text; true adds the extra spacing after that
            // character.
            List<Boolean> charSpaceFlags = new Vector<>();
            float extraSpacePerChar = 0.0f;
            if (textAnchor == 3) {
                // 两端对齐时分配额外空格
                int extraSpaceCount = 0;
                String text = paragraphTexts.get(rowIndex);

                // 首先按单词和中日韩字符拆分
                boolean lastCharWasSpace = false;
                for (int i = 0; i < text.length(); i++) {
                    if (text.charAt(i) == ' ' || text.charAt(i) == '\n' || text.charAt(i) == '\t') {
                        // 空白字符后不追加间距
                        charSpaceFlags.add(false);
                        lastCharWasSpace = true;
                    } else {
                        // 检查是否是中日韩字符
                        boolean isCjkChar = (text.charAt(i) > 0x4DFF && text.charAt(i) <= 0xA000) || // CJK统一汉字
                                (text.charAt(i) > 0x303F && text.charAt(i) < 0x3100) || // 假名
                                (text.charAt(i) > 0x31EF && text.charAt(i) < 0x3200) || // 片假名扩展
                                (text.charAt(i) > 0xABFF && text.charAt(i) < 0xD7B0);   // 韩文

                        if (isCjkChar) {
                            // 对于中日韩字符，每个字符都作为一个独立单元
                            if (charSpaceFlags.size() > 0 && !charSpaceFlags.get(charSpaceFlags.size() - 1)) {
                                charSpaceFlags.set(charSpaceFlags.size() - 1, true);
                                extraSpaceCount++;
                            }
                            charSpaceFlags.add(true);
                            extraSpaceCount++;
                        } else {
                            // 单词前的空白处追加间距
                            if (lastCharWasSpace && !charSpaceFlags.get(charSpaceFlags.size() - 1)) {
                                charSpaceFlags.set(charSpaceFlags.size() - 1, true);
                                extraSpaceCount++;
                            }
                            charSpaceFlags.add(false);
                        }
                        lastCharWasSpace = false;
                    }
                }

                // 移除末尾的间距标记
                if (charSpaceFlags.size() > 0 && charSpaceFlags.get(charSpaceFlags.size() - 1)) {
                    charSpaceFlags.set(charSpaceFlags.size() - 1, false);
                    extraSpaceCount--;
                }

                // 没有可追加间距的位置时，改用单字级别拆分
                if (extraSpaceCount == 0) {
                    charSpaceFlags.clear();
                    lastCharWasSpace = false;

                    for (int i = 0; i < text.length(); i++) {
                        if (text.charAt(i) == ' ' || text.charAt(i) == '\n' || text.charAt(i) == '\t') {
                            // 空白前的字符不追加间距
                            if (!lastCharWasSpace && charSpaceFlags.size() > 0 && charSpaceFlags.get(charSpaceFlags.size() - 1)) {
                                charSpaceFlags.set(charSpaceFlags.size() - 1, false);
                                extraSpaceCount--;
                            }
                            charSpaceFlags.add(false);
                            lastCharWasSpace = true;
                        } else {
                            // 每个非空格字符都作为一个独立单元
                            if (lastCharWasSpace && !charSpaceFlags.get(charSpaceFlags.size() - 1)) {
                                charSpaceFlags.set(charSpaceFlags.size() - 1, true);
                                extraSpaceCount++;
                            }
                            charSpaceFlags.add(true);
                            extraSpaceCount++;
                            lastCharWasSpace = false;
                        }
                    }

                    // 移除末尾的间距标记
                    if (charSpaceFlags.size() > 0 && charSpaceFlags.get(charSpaceFlags.size() - 1)) {
                        charSpaceFlags.set(charSpaceFlags.size() - 1, false);
                        extraSpaceCount--;
                    }
                }

                if (extraSpaceCount > 0) {
                    // Example: path 200, text 170 and 6 slots give 5 per slot. Text longer than
                    // the path would give a negative value, which is clamped to 0 below.
                    extraSpacePerChar = (textPathLength - paragraphWidths.get(rowIndex).getFirst()) / extraSpaceCount;
                } else {
                    extraSpacePerChar = 0.0f;
                }

                // 避免负数宽度
                if (extraSpacePerChar < 0) {
                    extraSpacePerChar = 0.0f;
                }
            }

            // 从0开始，与charSpaceFlags对应
            int charIndex = 0;
            float currentX = offsetX;
            for (int j = 0; j < ep.getTextRuns().size(); j++) {
                EDPP.EDTP piece = ep.getTextRuns().get(j);
                EDCharacter element = getTextBlock().getCharacter(piece.getIndent());
                configurePaint(paint, element);

                String text = piece.getTextValue();
                StringBuilder dxBuilder = new StringBuilder();

                // 逐字符处理，确保与charSpaceFlags同步
                for (int charPos = 0; charPos < text.length(); charPos++) {
                    // Each character is measured on its own, so the positions can differ from the
                    // piece width measured as a whole string.
                    float charWidth = paint.measureText(text.substring(charPos, charPos + 1));

                    // 添加X坐标到dxBuilder
                    dxBuilder.append(number.format(currentX)).append(" ");

                    // 如果当前字符需要额外空格，添加到currentX
                    if (charIndex < charSpaceFlags.size() && charSpaceFlags.get(charIndex)) {
                        currentX += extraSpacePerChar;
                    }

                    currentX += charWidth;
                    charIndex++;
                }

                // 每个文本片段生成一个 tspan
                SvgNode charNode = SvgNode.createNode2("tspan");
                textPathNode.appendChild(charNode);
                charNode.setText(text);
                String tspanStyle = SaveToSvg.buildTextStyle(element, true);
                if (!TextUtils.isEmpty(tspanStyle)) {
                    charNode.putAttr("style", tspanStyle);
                }

                // 设置X坐标列表
                charNode.putAttr("x", dxBuilder.toString());

                // 段落的第一个片段设置纵向偏移
                if (j == 0) {
                    // SVG dy is a relative shift, so each paragraph moves by the distance from the
                    // previous paragraph's baseline. Only the first tspan of a paragraph carries
                    // it.
                    charNode.putAttr("dy", String.valueOf(posY - lastY));
                }
            }
            lastY = posY;
        }
        paint.recycle();
        xPath.recycle();
    }

    /* 记录每个字符的区域，返回最后一个字符的右侧坐标 */
    public final float layoutCharacters(Spannable spannable, float left, float top, float lineHeight, int charIndex,
            EPaint ePaint, float scale, StaticLayout staticLayout, int offset) {

        // Newlines get no CharInfo and do not advance charIndex or left. offset maps i into the
        // text of staticLayout. The return value is the right edge of the last recorded character,
        // or the unchanged left if none.
        for (int i = 0; i < spannable.length(); i++) {
            char charAt = spannable.charAt(i);
            if (charAt != '\n') {
                int position = i + offset;
                int nextPosition = position + 1;
                int line = staticLayout.getLineForOffset(position);
                int nextLine = line;
                // For the last character of the layout text, the next line stays equal to the
                // current one. Its width is then measured against the text-end offset.
                if (nextPosition < staticLayout.getText().length()) {
                    nextLine = staticLayout.getLineForOffset(nextPosition);
                }
                // A character whose successor falls on the next visual line cannot be measured
                // from primary horizontals, so it gets the fixed 8-unit width instead.
                float charWidth = 8.0F;
                if (line == nextLine) {
                    float primaryHorizontal = staticLayout.getPrimaryHorizontal(position) / scale;
                    charWidth = staticLayout.getPrimaryHorizontal(nextPosition) / scale - primaryHorizontal;
                } else {
                    LogUtils.logTrace("EDText",
                            "普通行字符换行检测：位置 " + i + " 字符行: " + line + " 下一字符行: " + nextLine + " 使用默认字符宽度: " + charWidth);
                }
                float right = left + charWidth;
                CharInfo charInfo = new CharInfo(left, top, right, top + lineHeight, charIndex);
                charInfoArray.put(charIndex, charInfo);
                charIndex++;
                left = right;
            }
        }

        return left;
    }

    public boolean isTextBlockEmpty() {
        return TextUtils.isEmpty(textBlock.getPlainText());
    }

    /**
     * This treats the transformed pin as the centre of the text box.
     */
    public PointF getTopLeft() {
        PointF position = getPosition();
        position.x -= getWidth() * 0.5f;
        position.y -= getHeight() * 0.5f;
        return position;
    }

    /**
     * All cached per-measure state is cleared first, so results never mix with a previous layout.
     */
    public void measure() {
        lastCharXY[0] = 0;
        lastCharXY[1] = 0;
        charInfoArray.clear();
        rowCount.clear();
        calcRowHeight.clear();
        int wrapWidth = (int) Math.ceil(getWrapWidth());
        // The line-height multiplier is clamped to at least 1, so the spacing formulas below never
        // shrink lines.
        float max = Math.max(textBlock.getLineHeight(), 1.0f);
        if (getTextBlock().isEmpty()) {
            float dpiScale = UnitUtil.getDpiScale();
            if (parent != null && parent.asRelatConnector() != null) {
                parent.asRelatConnector().setTextChanged(false);
            }
            boolean italic = getTextFormat().getDefaultChar().isItalic();
            boolean bold = getTextFormat().getDefaultChar().isBold();
            EPaint paint = EPaint.obtain();
            // Empty text is sized from a fixed two-character sample in the default font, style and
            // size. An empty node therefore keeps a usable edit area.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("哈哈");
            EDTextUtil.applyAbsoluteSize(spannableStringBuilder, getTextFormat().getDefaultChar().getFontSize(), dpiScale, false);
            if (italic) {
                EDTextUtil.applyItalic(spannableStringBuilder);
            }
            if (bold) {
                EDTextUtil.applyBold(spannableStringBuilder);
            }
            // An unbounded width stops wrapping, so line 0's width is the natural width of the
            // sample at the default font.
            Layout staticLayout = new StaticLayout(spannableStringBuilder, paint, Integer.MAX_VALUE, Layout.Alignment.ALIGN_CENTER, max, 0.0f, false);
            paint.recycle();
            if (isWidthAdjusted) {
                editSize[0] = this.mWrapWidth;
                editSize[1] = ((float) staticLayout.getHeight()) / dpiScale;
            } else {
                editSize[0] = staticLayout.getLineWidth(0) / dpiScale;
                editSize[1] = ((float) staticLayout.getHeight()) / dpiScale;
            }
        } else {
            if (parent != null && parent.asRelatConnector() != null) {
                parent.asRelatConnector().setTextChanged(true);
            }
            editSize[0] = 0.0f;
            editSize[1] = 0.0f;
            float dpiScale = UnitUtil.getDpiScale();
            // countDepth stays 0 outside sector layout, which disables the sector clamp below.
            int countDepth = isSectorLayout() ? parent.asMMShape().countDepth(false) : 0;
            int charIndex = 0;
            float[] sectorSize = {0.0f, 0.0f};
            if (countDepth >= EDConst.Sector_HorLevel) {
                sectorSize = parent.asMMShape().getSectorGeometry();
            }
            float top = 0.0f;
            EPaint paint = EPaint.obtain();
            paint.setAntiAlias(true);
            for (int i = 0; i < textBlock.getParagraphList().size(); i++) {
                //每段换行高度
                EDPP edpp = textBlock.getParagraphList().get(i);
                EDParagraph paragraph = getTextBlock().getParagraph(edpp.getParaSpacing());
                CharSequence sequence = buildBlankParagraphSpannable(edpp, dpiScale, null);
                //将宽度转换为像素为单位向上取整
                int layoutWidth = (int) Math.ceil(wrapWidth * dpiScale);
                Layout.Alignment layoutAlignment = paragraph.getLayoutAlignment();
                StaticLayout staticLayout;
                // StaticLayout.Builder needs API 23, so older versions use the constructor with
                // the same alignment, spacing and padding.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    staticLayout = new StaticLayout(sequence, paint, layoutWidth, layoutAlignment, max, 0.0f, false);
                } else {
                    StaticLayout.Builder builder = StaticLayout.Builder.obtain(sequence, 0, sequence.length(), paint, layoutWidth);
                    builder.setAlignment(layoutAlignment);
                    builder.setLineSpacing(0.0f, max);
                    builder.setIncludePad(false);
                    staticLayout = builder.build();
                }
                int lineCount = staticLayout.getLineCount();
                rowCount.put(i, lineCount);
                float paragraphHeight;
                float spacing;
                if (TextUtils.isEmpty(edpp.getText())) {
                    paragraphHeight = ((float) staticLayout.getHeight()) / dpiScale;
                    int length = sequence.length();
                    if (length != lineCount) {
                        // A blank paragraph's height is rescaled to one line per spannable
                        // character. For example, 60 over 2 lines with 3 characters gives 90, and
                        // rowCount is set to 3 to match.
                        paragraphHeight = (paragraphHeight / ((float) lineCount)) * ((float) length);
                        rowCount.put(i, length);
                    }
                    CharInfo charInfo = new CharInfo(0.0f, top, 0.0f, top + paragraphHeight, charIndex);
                    charInfoArray.put(charIndex, charInfo);
                    charIndex++;
                    // A blank paragraph advances by (max + 1) times its height, unlike the
                    // gap-only spacing used for paragraphs with text.
                    spacing = max * paragraphHeight + 0.0f;
                } else {
                    paragraphHeight = ((float) staticLayout.getHeight()) / dpiScale;
                    // Every paragraph with text except the last gets one zero-width CharInfo
                    // covering its full height. This keeps charIndex counting the paragraph break.
                    if (i != textBlock.getParagraphList().size() - 1 && !TextUtils.isEmpty(edpp.getText())) {
                        float layoutHeight = ((float) staticLayout.getHeight()) / dpiScale;
                        CharInfo charInfo = new CharInfo(0.0f, top, 0.0f, top + layoutHeight, charIndex);
                        charInfoArray.put(charIndex, charInfo);
                        charIndex++;
                    }
                    if (max > 1.0f && lineCount > 0) {
                        // StaticLayout with multiplier max and no padding makes height h = base *
                        // ((lineCount - 1) * max + 1), so this recovers the base line height and
                        // adds one extra gap after the paragraph. For example, max 1.5, 3 lines
                        // and h 120 give base 30, spacing 15 and step 135.
                        spacing = (max - 1.0f) * (paragraphHeight / ((lineCount - 1) * max + 1.0f)) + 0.0f;
                    } else {
                        spacing = 0.0f;
                    }
                }
                float step = spacing + paragraphHeight;
                top += step;
                editSize[1] = editSize[1] + step;
                calcRowHeight.add(Float.valueOf(paragraphHeight));
            }
            paint.recycle();
            // The measured size never drops below 18 x 14 logical units.
            editSize[0] = Math.max(18.0f, (float) wrapWidth);
            editSize[1] = Math.max(14.0f, editSize[1]);
            if (countDepth >= EDConst.Sector_HorLevel && editSize[1] > sectorSize[1]) {
                // In sector layout, a height taller than the sector is replaced so that width
                // times height equals the sector's area. For example, a 40 x 30 sector with width
                // 60 gives 20, then the 14 minimum still applies.
                editSize[1] = sectorSize[0] * sectorSize[1] / editSize[0];
                editSize[1] = Math.max(14.0f, editSize[1]);
            }
        }
        setWidth(this.editSize[0]);
        setHeight(this.editSize[1]);
        if (!isSectorLayout() && isWidthAdjusted) {
            // The width is only narrowed to the wrap width when the unwrapped text was wider.
            if (this.unWrapWidth > ((float) wrapWidth)) {
                setWidth((float) wrapWidth);
            }
        }
        // SparseArray is ordered by key, so the last value belongs to the highest character index.
        if (charInfoArray.size() > 0) {
            lastCharXY[0] = charInfoArray.valueAt(charInfoArray.size() - 1).getX();
            lastCharXY[1] = charInfoArray.valueAt(charInfoArray.size() - 1).getY();
        }
    }

    /*是否为扇形布局*/
    public boolean isSectorLayout() {
        EDMMShape shape;
        if (this.parent != null) {
            shape = this.parent.asMMShape();
        } else {
            shape = null;
        }
        return shape != null && shape.getLayout2() == LayoutMode.OLyt_Sector;
    }


    /* 测量文本尺寸*/
    public float[] measureTextSize() {
        float[] measured = new float[2];
        // A null parent or empty plain text yields {0, 0}.
        if (this.parent == null || isTextBlockEmpty()) {
            return measured;
        }
        EPaint paint = EPaint.obtain();
        createPaint(paint);
        float fontSize = getTextBlock().getFontSize();
        for (EDPP edpp : this.textBlock.getParagraphList()) {
            // The paint size is set from each run whose font exceeds the block default. A later
            // such run overrides an earlier one.
            if (getTextBlock().getCharacters().size() > 0) {
                for (EDPP.EDTP textRun : edpp.getTextRuns()) {
                    EDCharacter character = getTextBlock().getCharacters().get(textRun.getIndent());
                    if (character != null && character.getFontSize() > fontSize) {
                        paint.setTextSize(character.getFontSize());
                    }
                }
            }
            EDParagraph paragraph = getTextBlock().getParagraph(edpp.getParaSpacing());
            Spannable paragraphSpannable = buildParagraphSpannable(edpp, 1.0f, null);
            float desiredWidth = Layout.getDesiredWidth(paragraphSpannable, paint);
            // Line height is stored as a percentage: 150 becomes 1.5, and values below 1 are
            // clamped to 1.
            float lineHeight = (paragraph.getLineHeight() * 1.0f) / 100.0f;
            Layout staticLayout = new StaticLayout(paragraphSpannable, paint, (int) Math.ceil(desiredWidth),
                    paragraph.getLayoutAlignment(), Math.max(lineHeight, 1.0f), 0.0f, false);
            // The layout width is measured at scale 1.0, so the result is in unscaled units.
            // Widths take the maximum over paragraphs, and heights add up.
            measured[0] = Math.max(Math.max(staticLayout.getWidth(), measured[0]), desiredWidth);
            measured[1] = measured[1] + ((float) staticLayout.getHeight());
        }
        paint.recycle();
        return measured;
    }

    /*获取文字锚点经父节点变换后的位置*/
    public final PointF getPosition() {
        PointF pinPoint = getPinPoint();
        if (this.parent != null) {
            Matrix matrix = new Matrix();
            this.parent.computeLocalMatrix(matrix);
            float[] pt = {pinPoint.x, pinPoint.y};
            matrix.mapPoints(pt);
            pinPoint.set(pt[0], pt[1]);
        }
        return pinPoint;
    }


    public final boolean isJustified(EDParagraph paragraph) {
        // Justification is bit 0x8 of the text-align value.
        return (paragraph.getTextAlign() & EDParagraph.AlignJustify) > 0;
    }

    public void updateOutline() {

        this.outline.left = getPosition().x - (getWidth() / 2.0f);
        this.outline.top = getPosition().y - (getHeight() / 2.0f);
        this.outline.right = this.outline.left + getWidth();
        this.outline.bottom = this.outline.top + getHeight();
    }

    /**
     * After release, fields such as width, textBlock and context are null. getWidth, getContext
     * and measure must not be called afterwards.
     */
    public void release() {
        outline = null;
        parent = null;
        width = null;
        height = null;

        if (pin != null) {
            pin.clearValues();
            pin = null;
        }
        if (textBlock != null) {
            textBlock.release();
            textBlock = null;
        }
        mHtmlText = null;
        if (context != null) {
            context.clear();
            context = null;
        }

        textSizeRect = null;
        editSize = null;
        textAllAreaId = null;

        if (charInfoArray != null) {
            charInfoArray.clear();
            charInfoArray = null;
        }
        if (rowHeight != null) {
            rowHeight.clear();
            rowHeight = null;
        }
        if (rowCount != null) {
            rowCount.clear();
            rowCount = null;
        }
        if (calcRowHeight != null) {
            calcRowHeight.clear();
            calcRowHeight = null;
        }

        if (tSpanInfoList != null) {
            tSpanInfoList.clear();
            tSpanInfoList = null;
        }
        lastCharXY = null;
    }

    /**
     * True when any bit of i is set in modeFlag.
     */
    // The default paragraph carries the vertical-centre alignment bit.
    public boolean hasVerticalAlign() {
        return (getTextFormat().getDefaultParagraph().getTextAlign() & EDParagraph.AlignVCenter) != 0;
    }

    public boolean testModeFlag(int i) {
        return (i & this.modeFlag) != 0;
    }

    public boolean isJustifyEnabled() {
        return false;
    }

    public Context getContext() {
        return this.context.get();
    }

    public boolean testFlag(int i) {
        return (i & this.modeFlag) != 0;
    }

    public float getWidth() {
        return this.width.getValue();
    }

    public void setPlainText(String text) {
        this.textBlock.setPlainText(text);
        relayout();
    }

    /**
     * 判断内容是否为空
     * @return true表示文本真实为空
     */
    public boolean isContentEmpty() {
        return TextUtils.isEmpty(getTextBlock().getPlainText());
    }

    public void draw(Canvas canvas, int flags, List covers) {

        if (this.parent == null) {
            return;
        }

        //获取当前的dpi
        float scale;
        // With flag bit 0x40 set, drawing uses scale 1 instead of the dpi scale.
        if ((flags & EDConst.DF_IgnoreDpi) != 0) {
            scale = 1.0f;
        } else {
            scale = UnitUtil.getDpiScale();
        }
        //当文字块为空时，不绘制任何内容。
        if (getTextBlock().getParagraphList().isEmpty()) {
            return;
        }

        // Layout data is computed lazily on the first draw after it was cleared.
        if (calcRowHeight.isEmpty()) {
            measure();
        }
        canvas.save();
        EPaint paint = EPaint.obtain();
        try {
            if (covers != null) {
                for (EDCover cover : (List<EDCover>) covers) {
                    cover.clearDrawPaths();
                }
            }
            PointF centeredPosition = getCenteredPosition();
            applyTransformToCanvas(canvas, centeredPosition, flags, 0.0f);

            Typeface currentTypeface = FontManager.getInstance().getCurrentTypeface();
            if (currentTypeface != null) {
                paint.setTypeface(currentTypeface);
            }
            paint.setAntiAlias(true);

            boolean isShowTopicId = DebugConst.isShowTopicId;
            if (parent != null && parent.isTempTransparent()) {
                paint.setAlpha(80);
            }

            float max = Math.max(textBlock.getLineHeight(), 1.0f);
            IntWrapper intWrapper = new IntWrapper(0);
            PainterPath painterPath = PainterPath.obtain();
            // This inner save is restored before painterPath is drawn. The path is therefore drawn
            // in the transform set by applyTransformToCanvas, not shifted by the per-paragraph
            // translations below.
            canvas.save();

            int charOffset = 0;
            float offsetX = 0.0f;
            float offsetY = 0.0f;
            for (int i = 0; i < textBlock.getParagraphList().size(); i++) {
                EDPP pp = textBlock.getParagraphList().get(i);
                Layout.Alignment layoutAlignment = getTextBlock().getParagraph(pp.getParaSpacing()).getLayoutAlignment();
                Spannable paragraphSpannable = buildParagraphSpannable(pp, scale, null);
                if (currentTypeface != null) {
                    paragraphSpannable.setSpan(
                            new EDTypefaceSpan(currentTypeface, FontManager.getInstance().getCurrentFontName()),
                            0,
                            paragraphSpannable.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    );
                }

                int ceil = (int) Math.ceil(editSize[0] * scale);
                //单行字符，位置微调
                if (!isWidthAdjusted && rowCount.get(i) <= 1) {
                    ceil = (int) ((editSize[0] * scale) + 30.0f);
                    if (layoutAlignment == Layout.Alignment.ALIGN_CENTER) {
                        canvas.translate(-15.0f, 0.0f);
                        centeredPosition.x -= 15.0f;
                        offsetX += -15.0f;
                    }
                }
                // 使用不同版本创建
                StaticLayout staticLayout;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    staticLayout = new StaticLayout(paragraphSpannable, paint, ceil, layoutAlignment, max, 0.0f,
                            false);
                } else {
                    StaticLayout.Builder builder = StaticLayout.Builder.obtain(paragraphSpannable, 0, paragraphSpannable.length(), paint, ceil);
                    builder.setAlignment(layoutAlignment);
                    builder.setLineSpacing(0.0f, max);
                    builder.setIncludePad(false);

                    staticLayout = builder.build();
                }

                float layoutHeight = ((float) staticLayout.getHeight());
                int lineCount = staticLayout.getLineCount();
                // Only a lone single-line paragraph is centred vertically within a minimum of 14
                // scaled units. For example, with scale 2 and layout height 20, the padding is (28
                // - 20) / 2 = 4.
                if (lineCount == 1 && textBlock.getParagraphList().size() == 1) {
                    float minHeight = 14.0f * scale;
                    if (layoutHeight < minHeight) {
                        float padding = (minHeight - layoutHeight) * 0.5f;
                        canvas.translate(0.0f, padding);
                        centeredPosition.y += padding;
                        offsetY += padding;
                    }
                }

                // Whitespace-only paragraphs use the same per-character height rescale as
                // measure(). This copy is only used for the step, not for drawing.
                if (TextUtils.isEmpty(pp.getText().trim())) {
                    int length = paragraphSpannable.length();
                    if (length != lineCount) {
                        layoutHeight = (layoutHeight / ((float) lineCount)) * ((float) length);
                    }
                }

                boolean isTextJustified = isJustified(getTextBlock().getParagraph(pp.getParaSpacing()));
                if (isJustifyEnabled() && isTextJustified) {
                    new StringBuilder()
                            .append("开始绘制两端对齐文本，段落索引: ")
                            .append(i);
                    drawJustifiedLayout(canvas, staticLayout, ceil, paint, scale);
                } else {
                    staticLayout.draw(canvas);
                }

                if (EditModeConst.isMemoryMode()) {
                    paintCoverRange(canvas, centeredPosition, flags, staticLayout, charOffset, covers, intWrapper,
                            painterPath, offsetX, offsetY);
                }
                // The +1 counts the paragraph separator, which is not part of the spannable. This
                // keeps charOffset aligned with character indices across paragraphs.
                charOffset += paragraphSpannable.length() + 1;

                // Same spacing rule as measure(), so drawn paragraphs line up with the measured
                // heights and CharInfo tops. With lineCount 0 the whole layout height is used as
                // the base.
                float spacing = max > 1.0f
                        ? (max - 1.0f) * (lineCount > 0 ? layoutHeight / ((lineCount - 1) * max + 1.0f) : layoutHeight)
                        + 0.0f
                        : 0.0f;
                float step = layoutHeight + spacing;
                canvas.translate(0.0f, step);
                centeredPosition.y += step;
                offsetY += step;
                // Reverses the 15 px left shift applied before this paragraph. The condition must
                // match the one above exactly, or the offsets accumulate across paragraphs.
                if (!isWidthAdjusted && rowCount.get(i) <= 1 && layoutAlignment == Layout.Alignment.ALIGN_CENTER) {
                    canvas.translate(15.0f, 0.0f);
                    centeredPosition.x += 15.0f;
                    offsetX += 15.0f;
                }
            }
            canvas.restore();
            try {
                paint.setColor(ColorUtil.parseColorString(textBlock.getTextFormat().getDefaultChar().getForeColor()));
            } catch (Exception e) {
                // Falls back to a fixed ARGB colour when the stored foreground colour cannot be
                // parsed.
                paint.setColor(-1496451615);
            }
            canvas.drawPath(painterPath, paint);
            painterPath.recycle();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logInfo("EDText", "draw error");
        } finally {
            paint.recycle();
            canvas.restore();
        }
    }

    public boolean isWidthAdjusted() {
        return isWidthAdjusted;
    }


    /**
     * Recursively paints cover highlighting ranges on the text when {@code EDCover} elements exist.
     * The method processes cover ranges sequentially, handling different overlap scenarios between
     * cover ranges and text lines.
     *
     * <p>The algorithm handles the following overlap scenarios:
     * <ul>
     *   <li>No overlap - skips the cover entirely</li>
     *   <li>Cover starts inside this text - from the start offset to its end or to the last line</li>
     *   <li>Cover starts before and ends inside this text - from the first line to the end offset</li>
     *   <li>Cover spans the whole text - every line is covered</li>
     * </ul>
     *
     * <p>When a cover ends inside this text, the next cover is processed recursively; the recursion
     * stops once the cover index reaches the end of the list.
     *
     * @param canvas the canvas to draw cover highlights onto
     * @param origin offset applied to the rectangles recorded on the cover
     * @param flags render flags; bit 0x40 disables DPI scaling
     * @param textLayout the layout containing text to be painted with covers
     * @param index the start offset of this text block within the overall text document
     * @param covers list of EDCover elements defining highlight ranges
     * @param coverIndexHolder holder for current cover index being processed
     * @param textPathInCanvas path holder for text bounds on canvas
     */
    public final void paintCoverRange(Canvas canvas, PointF origin, int flags, StaticLayout textLayout, int index, List covers, IntWrapper coverIndexHolder, PainterPath textPathInCanvas, float offsetX, float offsetY) {
        EDCover cover;
        PainterPath path;
        int coverStartIndex;
        int coverEndIndex;
        // A null list or an index past the end leaves cover null, so nothing is drawn; this is
        // also what ends the recursion.
        if (covers != null && coverIndexHolder.getValue() < covers.size()) {
            cover = (EDCover) covers.get(coverIndexHolder.getValue());
            path = new PainterPath();
            coverStartIndex = cover.getStartIndex();

            coverEndIndex = cover.getEndIndex();

        } else {
            cover = null;
            path = null;
            coverStartIndex = -1;
            coverEndIndex = -1;
        }

        if (cover != null) {
            float drawScale;
            // Flag 0x40 keeps the rectangles stored on the cover unscaled. The path drawn on this
            // canvas is never scaled.
            if ((flags & EDConst.DF_IgnoreDpi) != 0) {
                drawScale = 1.0F;
            } else {
                drawScale = UnitUtil.getDpiScale();
            }

            int textLength = textLayout.getText().length();
            int startIndex = index;
            int endIndex = index + textLength;
            // Cover offsets are converted to offsets local to this layout. For example, index 10,
            // text length 5 and a cover from 12 to 20 give localStart 2, localEnd 10 and endIndex
            // 15.
            int localStart = coverStartIndex - startIndex;
            // The cover starts at or after the end of this text. Return without advancing the
            // cover index, so the same cover is tried again on the next call.
            if (localStart >= textLength) {
                return;
            }

            int localEnd = coverEndIndex - startIndex;
            // The cover ended before this text begins. Return, again without advancing the cover
            // index.
            if (localEnd < 0) {
                return;
            }

            int lineCount = textLayout.getLineCount();
            textLayout.getPaint();
            RectF rectF;
            if (coverStartIndex >= startIndex && coverStartIndex < endIndex) {
                int startLine = textLayout.getLineForOffset(localStart);
                Rect lineBounds1Start = new Rect();
                textLayout.getLineBounds(startLine, lineBounds1Start);
                Rect lineBounds2 = TransplantUtils.raiseRectTop(lineBounds1Start, 0);
                float left2 = textLayout.getPrimaryHorizontal(localStart);
                if (coverEndIndex <= endIndex) {
                    int lineEnd = textLayout.getLineEnd(startLine);
                    if (lineEnd == localEnd) {
                        float right = textLayout.getLineRight(startLine);
                        rectF = new RectF(left2, lineBounds2.top, right, lineBounds2.bottom);
                        // Each rectangle is recorded three ways: added to the path filled below,
                        // passed to addCoverRect with the given offsets, and stored on the cover,
                        // shifted by origin and scaled by drawScale.
                        path.addRect(rectF, Path.Direction.CW);
                        addCoverRect(cover, rectF, textPathInCanvas, offsetX, offsetY);
                        cover.addDrawPath(TransplantUtils.copyOffsetScaledRect(rectF, origin, drawScale), false);
                    } else if (lineEnd > localEnd) {
                        // the cover ends inside the start line
                        float right = textLayout.getPrimaryHorizontal(localEnd + 1);
                        // The cover end is treated as inclusive: the right edge is the x position
                        // of offset localEnd + 1. A result of zero or less falls back to the right
                        // end of the start line.
                        rectF = new RectF(
                                left2,
                                lineBounds2.top,
                                right <= 0.0F ? textLayout.getLineRight(startLine) : right,
                                lineBounds2.bottom
                        );
                        path.addRect(rectF, Path.Direction.CW);
                        addCoverRect(cover, rectF, textPathInCanvas, offsetX, offsetY);
                        cover.addDrawPath(TransplantUtils.copyOffsetScaledRect(rectF, origin, drawScale), false);
                    } else {
                        // The cover spans several lines. The first line runs from the start offset
                        // to the right edge of the full line box.
                        rectF = new RectF(left2, lineBounds2.top, lineBounds2.right, lineBounds2.bottom);
                        path.addRect(rectF, Path.Direction.CW);
                        addCoverRect(cover, rectF, textPathInCanvas, offsetX, offsetY);
                        cover.addDrawPath(TransplantUtils.copyOffsetScaledRect(rectF, origin, drawScale), false);

                        int endLine = textLayout.getLineForOffset(localEnd);
                        // full middle lines
                        while (++startLine < endLine) {
                            Rect lineBounds = new Rect();
                            textLayout.getLineBounds(startLine, lineBounds);
                            Rect raisedBounds = TransplantUtils.raiseRectTop(lineBounds, 0);
                            rectF = new RectF(raisedBounds.left, raisedBounds.top, raisedBounds.right, raisedBounds.bottom);
                            path.addRect(rectF, Path.Direction.CW);
                            addCoverRect(cover, rectF, textPathInCanvas, offsetX, offsetY);
                            cover.addDrawPath(TransplantUtils.copyOffsetScaledRect(rectF, origin, drawScale), false);
                        }

                        Rect lineBounds1 = new Rect();
                        textLayout.getLineBounds(endLine, lineBounds1);
                        Rect lineBounds = TransplantUtils.raiseRectTop(lineBounds1, 0);
                        float rightx = textLayout.getPrimaryHorizontal(localEnd + 1);
                        rectF = new RectF(
                                lineBounds.left,
                                lineBounds.top,
                                rightx <= 0.0F ? textLayout.getLineRight(endLine) : rightx,
                                lineBounds.bottom
                        );
                        path.addRect(rectF, Path.Direction.CW);
                        addCoverRect(cover, rectF, textPathInCanvas, offsetX, offsetY);
                        cover.addDrawPath(TransplantUtils.copyOffsetScaledRect(rectF, origin, drawScale), false);
                    }

                    // The cover ended inside this text, so advance to the next cover and recurse:
                    // several covers can fall within one text block, and each recursive call fills
                    // its own path.
                    coverIndexHolder.increment();
                    paintCoverRange(canvas, origin, flags, textLayout, index, covers, coverIndexHolder, textPathInCanvas, offsetX, offsetY);
                } else {
                    // the cover continues past this text: cover the rest of every line
                    float right = textLayout.getLineRight(startLine);
                    rectF = new RectF(left2, lineBounds2.top, right, lineBounds2.bottom);
                    path.addRect(rectF, Path.Direction.CW);
                    addCoverRect(cover, rectF, textPathInCanvas, offsetX, offsetY);
                    cover.addDrawPath(TransplantUtils.copyOffsetScaledRect(rectF, origin, drawScale), false);

                    // The cover runs past this text and the index is not advanced, so it carries
                    // on into the next block. Middle lines use the full line box, but the final
                    // line stops at the right edge of its text.
                    while (++startLine < lineCount) {
                        Rect lineBounds1 = new Rect();
                        textLayout.getLineBounds(startLine, lineBounds1);
                        Rect lineBounds = TransplantUtils.raiseRectTop(lineBounds1, 0);

                        RectF lineRect;
                        if (startLine == lineCount - 1) {
                            float right1 = textLayout.getLineRight(startLine);
                            lineRect = new RectF(lineBounds.left, lineBounds.top, right1, lineBounds.bottom);
                        } else {
                            lineRect = new RectF(lineBounds.left, lineBounds.top, lineBounds.right, lineBounds.bottom);
                        }

                        path.addRect(lineRect, Path.Direction.CW);
                        addCoverRect(cover, lineRect, textPathInCanvas, offsetX, offsetY);
                        cover.addDrawPath(TransplantUtils.copyOffsetScaledRect(lineRect, origin, drawScale), false);
                    }
                }
            } else if (coverStartIndex <= startIndex && coverEndIndex >= startIndex && coverEndIndex <= endIndex) {
                int endLine = textLayout.getLineForOffset(localEnd);

                for (int line = 0; line < endLine; line++) {
                    Rect lineBounds1 = new Rect();
                    textLayout.getLineBounds(line, lineBounds1);
                    Rect lineBounds = TransplantUtils.raiseRectTop(lineBounds1, 0);
                    rectF = new RectF(lineBounds.left, lineBounds.top, lineBounds.right, lineBounds.bottom);
                    path.addRect(rectF, Path.Direction.CW);
                    addCoverRect(cover, rectF, textPathInCanvas, offsetX, offsetY);
                    cover.addDrawPath(TransplantUtils.copyOffsetScaledRect(rectF, origin, drawScale), false);
                }

                float lineRight;
                // If the cover reaches the end of this text, stop at the line's text end.
                // Otherwise stop at the position after the inclusive end offset.
                if (coverEndIndex >= endIndex) {
                    lineRight = textLayout.getLineRight(endLine);
                } else {
                    lineRight = textLayout.getPrimaryHorizontal(localEnd + 1);
                }
                float lastLineRight = lineRight <= 0.0F ? textLayout.getLineRight(endLine) : lineRight;

                Rect lineBounds2x = new Rect();
                textLayout.getLineBounds(endLine, lineBounds2x);
                Rect rect = TransplantUtils.raiseRectTop(lineBounds2x, 0);
                RectF lineRect = new RectF(rect.left, rect.top, lastLineRight, rect.bottom);
                path.addRect(lineRect, Path.Direction.CW);
                addCoverRect(cover, lineRect, textPathInCanvas, offsetX, offsetY);
                cover.addDrawPath(TransplantUtils.copyOffsetScaledRect(lineRect, origin, drawScale), false);
                // The cover is finished here, so advance and recurse for any further covers in
                // this same text.
                coverIndexHolder.increment();
                paintCoverRange(canvas, origin, flags, textLayout, index, covers, coverIndexHolder, textPathInCanvas, offsetX, offsetY);
            } else if (coverEndIndex > endIndex && coverStartIndex <= startIndex) {
                for (int line = 0; line < lineCount; line++) {
                    Rect lineBounds1 = new Rect();
                    textLayout.getLineBounds(line, lineBounds1);
                    Rect lineBounds = TransplantUtils.raiseRectTop(lineBounds1, 0);
                    RectF lineRect;
                    if (line == lineCount - 1) {
                        float right = textLayout.getLineRight(line);
                        lineRect = new RectF(lineBounds.left, lineBounds.top, right, lineBounds.bottom);
                    } else {
                        lineRect = new RectF(lineBounds.left, lineBounds.top, lineBounds.right, lineBounds.bottom);
                    }

                    path.addRect(lineRect, Path.Direction.CW);
                    addCoverRect(cover, lineRect, textPathInCanvas, offsetX, offsetY);
                    cover.addDrawPath(TransplantUtils.copyOffsetScaledRect(lineRect, origin, drawScale), false);
                }
            }


            // This runs even when no branch above added a rectangle, in which case an empty path
            // is drawn. The path and paint are pooled objects and are recycled right after use.
            EDPaint.EPaint coverPaint = EDPaint.EPaint.obtain();
            coverPaint.setColor(cover.getDisplayColor());
            coverPaint.setStyle(Paint.Style.FILL);
            canvas.drawPath(path, coverPaint);
            path.recycle();
            coverPaint.recycle();
        }
    }


    public boolean hasMultipleRows() {
        // SparseIntArray.get returns 0 for a missing key, so an empty rowCount yields false.
        return rowCount.size() > 1 || rowCount.get(0) > 1;
    }




    /**
     * Draws a justified single line of text with word splitting and space distribution.
     * For text with spaces, expands spaces to fill available width. For a single word of CJK text,
     * adjusts character spacing.
     *
     * <p>The algorithm performs the following steps:
     * <ol>
     *   <li>Splits spannable text into words using {@link #splitWords(Spannable)}</li>
     *   <li>Decides between word spacing and character spacing</li>
     *   <li>Measures total word width and calculates available space</li>
     *   <li>For word spacing: distributes extra space between words evenly</li>
     *   <li>For character spacing: distributes extra space between characters</li>
     *   <li>Falls back to normal left-alignment if justification isn't applicable</li>
     * </ol>
     *
     * @param canvas the canvas to draw justified text onto
     * @param spannable the spannable text to be drawn
     * @param availableWidth the maximum width available for justification
     * @param baseline the baseline Y position for text drawing
     * @param textPaint the text paint with styling information
     * @param outlineWidth value passed through to the drawing helpers
     */
    public final void drawJustifiedLine(Canvas canvas, Spannable spannable, int availableWidth, float baseline, EDPaint.EPaint textPaint, float outlineWidth) {
        String lineText = spannable.toString();
        EDText.WordSplitResult wordSplitResult = this.splitWords(spannable);
        List<EDText.WordWithStyle> words = wordSplitResult.words;
        List<Integer> spaceCounts = wordSplitResult.spaceCounts;

        // a single word without whitespace is justified per character, but only if it holds CJK text
        boolean justifyByChar = false;
        if (words.size() <= 1) {
            boolean hasWhitespace = false;
            for (int i = 0; i < lineText.length(); i++) {
                if (Character.isWhitespace(lineText.charAt(i))) {
                    hasWhitespace = true;
                    break;
                }
            }

            // When the single word still contains whitespace, it falls through to word spacing.
            if (!hasWhitespace) {
                boolean hasCjk = false;
                for (int i = 0; i < lineText.length(); i++) {
                    if (isCjkCharacter(lineText.charAt(i))) {
                        hasCjk = true;
                        break;
                    }
                }

                // A single word without CJK text is drawn unjustified at x 0.
                if (!hasCjk) {
                    this.drawOutlinedSpannable(canvas, spannable, 0.0F, baseline, textPaint, outlineWidth);
                    return;
                }
                justifyByChar = true;
            }
        }

        // Ligatures are turned off so that offsets measured on the layout match the widths of the
        // words and characters drawn separately. This setting stays on the passed paint after the
        // method returns.
        textPaint.setFontFeatureSettings("liga=0, dlig=0");
        // The line spacing multiplier is kept at 1 or more.
        float lineHeight = Math.max(textBlock.getLineHeight(), 1.0F);
        float drawX = 0.0F;
        // This layout is only measured, never drawn.
        StaticLayout layout = new StaticLayout(spannable, textPaint, availableWidth, Layout.Alignment.ALIGN_NORMAL, lineHeight, 0.0F, false);

        int currentPos = 0;
        float wordsWidth = 0.0F;
        // Sums the widths of the words alone and skips the spaces counted after each one. For "ab
        // cd" with spaceCounts [2], the words span offsets 0–2 and 4–6.
        for (int i = 0; i < words.size(); ++i) {
            int nextPos = words.get(i).spannable.length() + currentPos;
            float startOffset = layout.getPrimaryHorizontal(currentPos);
            wordsWidth += layout.getPrimaryHorizontal(nextPos) - startOffset;
            currentPos = (i < spaceCounts.size() ? spaceCounts.get(i) : 0) + nextPos;
        }

        int gapCount;
        if (justifyByChar) {
            // In character mode the gaps fall between characters: 4 characters give 3 gaps.
            gapCount = lineText.length() - 1;
        } else {
            gapCount = 0;
            for (Integer count : spaceCounts) {
                gapCount += count;
            }
        }

        float spaceWidth = 0.0F;
        float spacesWidth = 0.0F;
        if (gapCount > 0 && !justifyByChar) {
            // A single space width is taken from the first whitespace in the line, and every gap
            // is assumed to have that width.
            int spacePosition = -1;
            for (int i = 0; i < lineText.length(); i++) {
                if (Character.isWhitespace(lineText.charAt(i))) {
                    spacePosition = i;
                    break;
                }
            }

            if (spacePosition >= 0) {
                float spaceStart = layout.getPrimaryHorizontal(spacePosition);
                spaceWidth = layout.getPrimaryHorizontal(spacePosition + 1) - spaceStart;
                spacesWidth = gapCount * spaceWidth;
            }
        }

        // Worked example: width 200, words 150 and 5 spaces of 4 leave 30. That is 6 extra per
        // gap, so each space is drawn 10 wide.
        float extraWidth = availableWidth - wordsWidth - spacesWidth;
        // With no spare width or no gaps, the line is drawn unjustified at the bottom.
        if (!(extraWidth <= 0.0F) && gapCount > 0) {
            // A trailing space is left out of the divisor, so the extra width goes only to inner
            // gaps.
            float extraSpaceWidth = extraWidth / (gapCount > 0 && spannable.toString().endsWith(" ") ? gapCount - 1 : gapCount);
            if (justifyByChar) {
                this.drawLayoutBackgrounds(canvas, spannable, layout, baseline, textPaint, outlineWidth, extraSpaceWidth, spaceWidth);

                for (int charPos = 0; charPos < lineText.length(); ++charPos) {
                    char ch = lineText.charAt(charPos);
                    if (ch != '\n') {
                        Spannable charStr = new SpannableString(String.valueOf(ch));
                        int nextCharPos = charPos + 1;
                        Object[] spans = spannable.getSpans(charPos, nextCharPos, Object.class);
                        for (Object span : spans) {
                            // Each character keeps the spans that cover it.
                            charStr.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        this.drawSpannableCharByChar(canvas, charStr, drawX, baseline, textPaint, outlineWidth);
                        float charStart = layout.getPrimaryHorizontal(charPos);
                        drawX += layout.getPrimaryHorizontal(nextCharPos) - charStart;
                        // No gap is added after the last character.
                        if (charPos < lineText.length() - 1) {
                            drawX += extraSpaceWidth + spaceWidth;
                        }
                    }
                }
            } else {
                int wordStart = 0;
                for (int i = 0; i < words.size(); ++i) {
                    EDText.WordWithStyle word = words.get(i);
                    int wordEnd = wordStart + word.spannable.length();
                    this.drawOutlinedSpannable(canvas, word.spannable, drawX, baseline, textPaint, outlineWidth);
                    float startOffset = layout.getPrimaryHorizontal(wordStart);
                    drawX += layout.getPrimaryHorizontal(wordEnd) - startOffset;
                    int spaceCount;
                    if (i < spaceCounts.size()) {
                        spaceCount = spaceCounts.get(i);
                    } else {
                        spaceCount = 0;
                    }

                    // No gap is added after the last word, so trailing spaces never shift drawing.
                    if (i < words.size() - 1 && spaceCount > 0) {
                        drawX += (extraSpaceWidth + spaceWidth) * spaceCount;
                    }

                    // Skips this word's spaces to reach the next word's offset in the layout.
                    wordStart = wordEnd + spaceCount;
                }
            }

            return;
        }

        this.drawOutlinedSpannable(canvas, spannable, 0.0F, baseline, textPaint, outlineWidth);
    }



    /**
     * Draws full-justified text layout where every line (except the last and blank ones) is
     * stretched to the full width.
     *
     * <p>The method processes each line individually:
     * <ol>
     *   <li>Extracts line text from the layout</li>
     *   <li>Determines if justification should be applied (not last line, not blank)</li>
     *   <li>Calls {@link #drawJustifiedLine} to
     *   perform actual justification</li>
     *   <li>Falls back to drawing the whole layout normally if an exception occurs</li>
     * </ol>
     *
     * @param canvas the canvas to draw justified text onto
     * @param textLayout the original static layout containing text to be justified
     * @param availableWidth the maximum width available for justification
     * @param textPaint the text paint with styling information
     * @param outlineWidth value passed through to the drawing helpers
     */
    public final void drawJustifiedLayout(Canvas canvas, StaticLayout textLayout, int availableWidth, EDPaint.EPaint textPaint, float outlineWidth) {
        try {
            // Requires the layout text to be a Spannable. A failed cast or any other exception is
            // caught below, and the layout is then drawn whole.
            Spannable spannable = (Spannable) textLayout.getText();
            int lineCount = textLayout.getLineCount();

            for (int lineIndex = 0; lineIndex < lineCount; ++lineIndex) {
                int lineStart = textLayout.getLineStart(lineIndex);
                int lineEnd = textLayout.getLineEnd(lineIndex);
                boolean isLastLine = lineIndex == lineCount - 1;
                float lineTop = textLayout.getLineTop(lineIndex);
                float lineBaseline = textLayout.getLineBaseline(lineIndex);
                // Each line is drawn in its own translated frame, so baselines are passed relative
                // to the line top.
                canvas.save();
                canvas.translate(0.0F, lineTop);
                // Clamps lineEnd to the text length.
                Spannable lineSpannable = (Spannable) spannable.subSequence(lineStart, Math.min(lineEnd, spannable.length()));
                String lineText = lineSpannable.toString();
                // The trailing newline is removed so it is not counted as a character or a gap.
                if (lineText.endsWith("\n")) {
                    lineSpannable = (Spannable) lineSpannable.subSequence(0, lineSpannable.length() - 1);
                    lineText = lineSpannable.toString();
                }

                // Only the final layout line and blank lines are left unstretched; a line ending
                // in a newline mid-text is still justified.
                boolean justify = !isLastLine && !lineText.trim().isEmpty();
                if (justify) {
                    this.drawJustifiedLine(canvas, lineSpannable, availableWidth, lineBaseline - lineTop, textPaint, outlineWidth);
                } else {
                    this.drawOutlinedSpannable(canvas, lineSpannable, 0.0F, lineBaseline - lineTop, textPaint, outlineWidth);
                }

                canvas.restore();
            }
        } catch (Exception e) {
            LogUtils.logDebug("EDText", "富文本两端对齐绘制异常: " + e.getMessage());
            textLayout.draw(canvas);
        }

    }


    public float appendSvgTspan(SvgNode emuShape, SvgNode parentGroup) {
        // Returns 0 without adding any node when the parent is not an MM shape or has no tip text.
        if (parent.asMMShape() == null || TextUtils.isEmpty(parent.asMMShape().getBranchFormat().getPlainNumberStr())) {
            return 0.0F;
        }

        // The English format keeps '.' as the decimal point and at most one fraction digit: 12.34
        // gives "12.3" and 5.0 gives "5".
        NumberFormat format = StringUtils.newEnglishDecimalFormat("0.#");

        EDPaint.EPaint paint = EDPaint.EPaint.obtain();
        this.createPaint(paint);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        String text = parent.asMMShape().getBranchFormat().getPlainNumberStr();
        String title = parent.asMMShape().getBranchFormat().getDisplayNumberStr();
        // A "|" in the title turns the parent group into a stroked, unfilled circle around the
        // tspan.
        boolean needStroke = title.contains("|");
        // Width is measured from the title while the tspan shows the tip text; textLength with
        // spacingAndGlyphs stretches or squeezes the text to that width.
        float textWidth = paint.measureText(title);
        SvgNode emuTSpan = SvgNode.createNode2("tspan");
        // A static counter gives each tspan a distinct id.
        emuTSpan.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_TspanId++));
        emuShape.appendChild(emuTSpan);


        // The tspan sits left of the origin with a gap of 2: a width of 20 gives x -22.
        float x_offset = -textWidth - 2.0F;
        float ascent = fontMetrics.ascent;
        emuTSpan.putAttr("textLength", format.format(textWidth));
        emuTSpan.putAttr("lengthAdjust", "spacingAndGlyphs");
        emuTSpan.putAttr("x", format.format(x_offset)); // 加2
        // y equals the absolute ascent, so the glyph tops sit at y 0.
        emuTSpan.putAttr("y", format.format(Math.abs(ascent)));

        EDCharacter character = getTextFormat().getDefaultChar();
        String style = ShowWithSvg.buildSvgFillStyle(character);
        if (!TextUtils.isEmpty(style)) {
            emuTSpan.putAttr("style", style);
        }
        emuTSpan.setText(text);


        if (needStroke) {
            paint.setTextSize(character.getFontSize());
            // The radius is half the larger of ascent height and width: ascent -12 and width 20
            // give 10.
            float radius = Math.max(-fontMetrics.ascent, textWidth) * 0.5F;

            float popTipsStrokeWidth = 1.0F;
            // Style bit 1 is Typeface.BOLD; bold text gets a stroke of 2.
            if (paint.getTypeface() != null && (paint.getTypeface().getStyle() & 1) != 0) {
                popTipsStrokeWidth = 2.0F;
            }

            parentGroup.putAttr("stroke-width", format.format(popTipsStrokeWidth));
            parentGroup.putAttr("stroke", character.getForeColorRgba());
            parentGroup.putAttr("fill", "none");
            parentGroup.putAttr("r", format.format(radius));

            // The circle is centred on the tspan: x -22 + 10 = -12, and y is half the ascent plus
            // 1.5.
            parentGroup.putAttr("cx", format.format(x_offset + textWidth * 0.5F));
            parentGroup.putAttr("cy", format.format(-ascent * 0.5F + 1.5F));
        }
        paint.recycle();


        return textWidth;
    }

    /**
     * Writes the shape's label as text along the given path into the SVG node.
     */
    public void appendPathText(SvgNode cache, EDPath ePath) {
        // Nothing is written without an MMShape parent or with empty label text.
        if (parent == null || parent.asMMShape() == null) return;

        String bars = parent.asMMShape().getBranchFormat().getDisplayNumberStr();
        String labelText = parent.asMMShape().getBranchFormat().getPlainNumberStr(); // 标注的文字
        if (TextUtils.isEmpty(labelText)) return;

        // For every layout except sector, closed paths have their subpaths reversed before
        // conversion.
        if (parent == null || parent.asMMShape() == null || parent.asMMShape().getLayoutMode() != LayoutMode.OLyt_Sector)  {
            if (ePath.hasArea()) ePath.reverseSubpaths();
        }

        // The pooled XPath must be recycled on every exit, both at the early return and at the
        // end.
        XPath xPath = XPath.obtain();
        ePath.toXPath(xPath);
        egPath xegPath = xPath.getFirstChild();
        if (xegPath == null) {
            xPath.recycle();
            return;
        }

        boolean showBars = bars.contains("|");
        Vector<EDPair<Float,Float>> labelSizes = new Vector<>();
        NumberFormat number = StringUtils.newEnglishDecimalFormat("0.#");
        float start = 0;

        //**************************** 路径 ***********************************************
        SvgNode svgPath = null;
        svgPath = SvgNode.createNode2("path");
        // Ids come from global counters. The path node is created first because the textPath's
        // href refers to its id.
        svgPath.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_PathId++));
        svgPath.putAttr("d", ShowWithSvg.buildPathData(ePath, 0));
        svgPath.putAttr("fill", "none");
        svgPath.putAttr("stroke", "none");
        cache.appendChild(svgPath);

        SvgNode svgText = null;
        svgText = SvgNode.createNode2("text");
        // Temporarily transparent parents render at 0.3 opacity.
        if (parent.isTempTransparent())
            svgText.putAttr("opacity", "0.3");
        svgText.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_TextId++));
        cache.appendChild(svgText);

        SvgNode svgTextPath = null;
        svgTextPath = SvgNode.createNode2("textPath");
        svgTextPath.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_TextPathId++));
        svgTextPath.putAttr("xlink:href", "#" + svgPath.getId());
        svgText.appendChild(svgTextPath);

        EDCharacter attr = getTextFormat().getDefaultChar();
        String styleStr = ShowWithSvg.buildSvgFillStyle(attr);
        if (!TextUtils.isEmpty(styleStr))
            svgText.putAttr("style", styleStr);

        EPaint paint = EPaint.obtain();

        boolean alignCenter = false;
        float alignWidth = -1;
        float align = 0;
        final EDParagraph defaultParagraph = getTextFormat().getDefaultParagraph();
        if(defaultParagraph != null) {
            // Bit 4 is checked before 2, and 2 before 8, so 4 wins when several are set. Example:
            // path length 200 and label width 80 give labelX 60 for align 1, 120 for align 2, and
            // 0 otherwise.
            align = ((defaultParagraph.getTextAlign() & EDParagraph.AlignHCenter) > 0 ? 1 : (defaultParagraph.getTextAlign() & EDParagraph.AlignRight) > 0 ? 2:
                    (defaultParagraph.getTextAlign() & EDParagraph.AlignJustify) > 0 ? 3: 0);

            if(align != 0) {
                alignCenter = true;
                alignWidth = xegPath.getLength();
            }
        }

        // attr is replaced here, so the text element keeps the format's style while the tspan and
        // circle use the text block's.
        attr = getTextBlock().getTextFormat().getDefaultChar();

        configurePaint(paint, attr);

        Paint.FontMetrics fm = paint.getFontMetrics();

        float labelWidth = paint.measureText(labelText);
        float labelHeight = fm.descent - fm.ascent;
        {
            EDPair<Float, Float> labelSize = new EDPair<>();
            labelSize.setFirst(labelWidth);
            labelSize.setSecond(labelHeight);
            labelSizes.add(labelSize);
            // Only one size is added, so start equals labelHeight.
            start += labelHeight;
        }

        float labelX = (alignCenter ? (align == 1 ? (alignWidth - labelSizes.get(0).getFirst()) * .5f : (align == 2 ? (alignWidth - labelSizes.get(0).getFirst()) : 0)) : 0);
        // Vertical offset, less the descent, with h = labelHeight. Flag 4 gives h/2, flag 8 gives
        // h, and otherwise 0. Example: ascent -12 and descent 3 (h = 15) give 4.5, 12 or -3.
        float labelY = (testFlag(4) ? -start * .5f + labelSizes.get(0).getSecond() : testFlag(8) ? 0 + labelSizes.get(0).getSecond() : -start + labelSizes.get(0).getSecond()) - fm.descent;

        Vector<Boolean> arabicStartOfWords = new Vector<Boolean>();
        boolean yes = (align == 3);
        if (yes) {
            // 检查是否有繁体或者韩文
            int arabicCount = 0;
            boolean haveSpace = false;
            for (int l = 0; l < labelText.length(); l++) {
                if ((labelText.charAt(l) == ' ' || labelText.charAt(l) == '\n' || labelText.charAt(l) == '\t')) {
                    arabicStartOfWords.add(false);
                    haveSpace = true;
                } else {
                    if ((labelText.charAt(l) > 0x4DFF && labelText.charAt(l) <= 0xA000)  //汉字
                            || (labelText.charAt(l) > 0x303F && labelText.charAt(l) < 0x3100)//汉字标点
                            || (labelText.charAt(l) > 0x31EF && labelText.charAt(l) < 0x3200) //带圈或括号的汉字
                            || (labelText.charAt(l) > 0xABFF && labelText.charAt(l) < 0xD7B0)) {  //韩文
                        if (arabicStartOfWords.size() > 0 && !arabicStartOfWords.lastElement()) {
                            arabicStartOfWords.setElementAt(true, arabicStartOfWords.size() - 1);
                            ++arabicCount;
                        }
                        haveSpace = false;
                        arabicStartOfWords.add(true);
                        ++arabicCount;
                    } else {
                        if (haveSpace && !arabicStartOfWords.lastElement()) {
                            arabicStartOfWords.setElementAt(true, arabicStartOfWords.size() - 1);
                            ++arabicCount;
                        }
                        haveSpace = false;
                        arabicStartOfWords.add(false);
                    }
                }
            }
            if (arabicStartOfWords.size() > 0 && arabicStartOfWords.lastElement()) {
                arabicStartOfWords.setElementAt(false, arabicStartOfWords.size() - 1);
                --arabicCount;
            }
            // 如果其它语种，按照空格进行分词
            if (arabicCount == 0) {
                arabicStartOfWords.clear();
                haveSpace = false;
                for (int l = 0; l < labelText.length(); l++) {
                    if ((labelText.charAt(l) == ' ' || labelText.charAt(l) == '\n' || labelText.charAt(l) == '\t')) {
                        if (!haveSpace && arabicStartOfWords.size() > 0 && arabicStartOfWords.lastElement()) {
                            arabicStartOfWords.setElementAt(false, arabicStartOfWords.size() - 1);
                        }
                        arabicStartOfWords.add(false);
                        haveSpace = true;
                    } else {
                        if (haveSpace && !arabicStartOfWords.lastElement()) {
                            arabicStartOfWords.setElementAt(true, arabicStartOfWords.size() - 1);
                        }
                        arabicStartOfWords.add(true);
                        haveSpace = false;
                    }
                }
                if (arabicStartOfWords.size() > 0 && arabicStartOfWords.lastElement()) {
                    arabicStartOfWords.setElementAt(false, arabicStartOfWords.size() - 1);
                }
            }
        }

        // x positions, one per character of the bars string
        StringBuilder pos = new StringBuilder();
        // One x entry is written per character of bars, each advanced by that character's measured
        // width and followed by a space.
        for (int i = 0; i < bars.length(); ++i) {
            String str = bars.substring(i, i + 1);
            float width = paint.measureText(str);
            pos.append(number.format(labelX))
                    .append(" ");
            labelX += width;
        }

        SvgNode svgTspan = null;
        svgTspan = SvgNode.createNode2("tspan");
        svgTspan.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_TspanId++));
        svgTextPath.appendChild(svgTspan);
        svgTspan.setText(labelText);
        String style = ShowWithSvg.buildSvgFillStyle(attr);
        if (!TextUtils.isEmpty(style))
            svgTspan.putAttr("style", style);
        svgTspan.putAttr("x", pos.toString());
        svgTspan.putAttr("dy", String.valueOf(labelY - 0));

        // 绘制圆圈
        if (showBars) {
            paint.setTextSize(attr.getFontSize());

            float w = paint.measureText(bars);
            float width = 0;

            Typeface typeFace = paint.getTypeface();
            if (typeFace != null && (typeFace.getStyle() & Typeface.BOLD) != 0) {
                // The stroke is 2 for a bold typeface and 1 otherwise.
                width = 2;
            } else {
                width = 1;
            }

            // Half the larger of the ascent height and the bars width, plus the stroke width.
            // Example: ascent -10 and width 30 give 16.
            float r = Math.max(-fm.ascent, w) * .5f + width;
            // Segments must be non-empty, and their first and last elements must be EDElement.
            PointF startPos = ((EDElement) ePath.getSegments().firstElement()).getPos();
            PointF endPos = ((EDElement) ePath.getSegments().lastElement()).getPos();

            SvgNode svgCircle = null;
            svgCircle = SvgNode.createNode2("circle");
            svgCircle.putAttr("stroke-width", number.format(width));
            svgCircle.putAttr("stroke", attr.getForeColorRgba());
            svgCircle.putAttr("fill", "none");
            svgCircle.putAttr("r", number.format(r));

            if (startPos.x != endPos.x) {
                // For a non-vertical path, the circle centre moves from the start point toward the
                // end point by w/2 along the chord. moveSq = (w/2)² / (k² + 1) makes moveX² +
                // moveY² = (w/2)². Example: w = 10, k = 1 gives moveSq = 12.5 and moveX = moveY ≈
                // 3.54, a distance of 5.
                float k = (endPos.y - startPos.y) / (endPos.x - startPos.x);
                float moveSq = w * w / 4.0f / (k * k + 1.0f);
                float moveX = (float) (startPos.x > endPos.x ? -Math.sqrt(moveSq) : Math.sqrt(moveSq));
                float moveY = k * moveX;
                svgCircle.putAttr("cx", number.format(startPos.x + moveX));
                svgCircle.putAttr("cy", number.format(startPos.y + moveY));

            } else {
                // Here startPos.x equals endPos.x, so moveX is always -1: cx is shifted left by
                // w/2, and cy moves by labelY/2 toward the end point.
                int moveY = (startPos.y < endPos.y) ? 1 : -1;
                int moveX = (startPos.x < endPos.x) ? 1 : -1;
                svgCircle.putAttr("cx", number.format(startPos.x + w * 0.5f * moveX));
                svgCircle.putAttr("cy", number.format(startPos.y + labelY * .5f * moveY));
            }
            cache.appendChild(svgCircle);
        }

        paint.recycle();
        xPath.recycle();
    }

    /**
     * Adds a thin bar below the given rectangle when the cover has a line style.
     */
    public final void addCoverRect(final EDCover cover, final RectF rf, Path ph, float width, float height) {
        // Nothing is added without a cover or with line style 0. The bar lies 1.5 to 3 below the
        // bottom, shifted by width and height.
        if (cover == null || cover.getLineStyle() == 0) return;
        float space = 1.5f;
        float space1 = 3.0f;
        ph.addRect(rf.left + width, rf.bottom + space + height, rf.right + width, rf.bottom + space1 + height, Path.Direction.CW);
    }

    /**
     * Writes the pin label as a tspan, and the circle around the bars text when present.
     */
    public void appendPinLabelSvg(SvgNode groupNode, SvgNode textNode, SvgNode lineNode) {
        if (parent.asMMShape() == null || TextUtils.isEmpty(parent.asMMShape().getBranchFormat().getPlainNumberStr())) return;

        NumberFormat number = StringUtils.newEnglishDecimalFormat("0.#");

        EPaint paint = EPaint.obtain();
        createPaint(paint);
        Paint.FontMetrics fm = paint.getFontMetrics();

        String labelText = parent.asMMShape().getBranchFormat().getPlainNumberStr();
        String bars = parent.asMMShape().getBranchFormat().getDisplayNumberStr();
        boolean showBars = bars.contains("|");
        float labelWidth = paint.measureText(bars);

        SvgNode tspanNode = SvgNode.createNode2("tspan");
        textNode.appendChild(tspanNode);
        // The label sits left of the pin by half the width, the bars width and a 2 gap. Example:
        // pin x 100, width 40 and bars 12 give 66.
        float labelX = pin.getFloatX() - getWidth() / 2f - labelWidth - 2f;
        // fm comes from the paint before setTextSize below, so labelY uses that size.
        float labelY = pin.getFloatY() + fm.bottom;
        tspanNode.putIdAttr("x", number.format(labelX));
        tspanNode.putIdAttr("y", number.format(labelY));

        EDCharacter attr = getTextFormat().getDefaultChar();
        String format = SaveToSvg.buildTextStyle(getTextFormat().getDefaultChar(), false);
        if (!TextUtils.isEmpty(format))
            tspanNode.putIdAttr("style", format);
        tspanNode.setText(labelText);


        if (showBars) {
            paint.setTextSize(attr.getFontSize());

            float w = paint.measureText(bars);
            float width = 0;

            Typeface typeFace = paint.getTypeface();
            if (typeFace != null && (typeFace.getStyle() & Typeface.BOLD) != 0) {
                width = 2;
            } else {
                width = 1;
            }
            // This uses a fixed margin of 1 in place of the stroke width.
            float r = 1 + Math.max(-fm.ascent, w) * .5f;

            // lineNode becomes the circle and is only appended when bars contain "|".
            lineNode.putAttr("stroke-width", number.format(width));
            lineNode.putAttr("stroke", attr.getForeColorRgba());
            lineNode.putAttr("fill", "none");
            lineNode.putAttr("r", number.format(r));
            lineNode.putAttr("cx", number.format(labelX + w * .5f));
            lineNode.putAttr("cy", number.format(1.5f + labelY * .5f));
            groupNode.appendChild(lineNode);
        }

        paint.recycle();
    }

    /**
     * Fills the background color of styled character runs, advancing by measured character widths.
     */
    public final void drawSpanBackgrounds(Canvas canvas, Spannable span, float startX, float baseline, EPaint basePaint, float totalFontWidth) {
        if (span.length() == 0) return;

        int currentBgColor = Color.TRANSPARENT;
        float rectLeft = 0;
        float rectTop = 0;
        float rectBottom = 0;
        boolean rectActive = false;

        // 遍历文本中的每个字符，确定背景区域
        for (int i = 0; i < span.length(); i++) {
            // charEnd is i + 1 in both branches. Newlines are skipped before measuring, so they
            // add no width.
            int charEnd = span.charAt(i) == '\n' ? i + 1: i + 1;
            String charStr = String.valueOf(span.charAt(i));
            if(span.charAt(i) == '\n') continue;

            // 应用字符样式并获取样式信息
            Object[] spans1 = span.getSpans(i, charEnd, Object.class);

            // This works on a per-character copy so span styles never change basePaint. The copy
            // is recycled after use.
            EPaint corPaint = EPaint.obtain();
            corPaint.set(basePaint);
            corPaint.setFontFeatureSettings("liga=0, dlig=0");
            CharStyleInfo mStyleInfo = applySpanStyles(corPaint, spans1, basePaint);

            float charWidth = corPaint.measureText(charStr);
            Paint.FontMetrics fontMetricsInt = corPaint.getFontMetrics();

            float charTop = baseline + fontMetricsInt.ascent;
            float charBottom = baseline + fontMetricsInt.descent;
            if(isCjkCharacter(span.charAt(i))) {
                // 中文字符的背景上下各扩展一点
                float textScale = 0.05f;
                // CJK backgrounds grow by 2.5% of the text size at top and bottom. Example: size
                // 20 gives 0.5 each.
                float offset = (corPaint.getTextSize() * textScale) * 0.5f;
                charTop = charTop - offset;
                charBottom = charBottom + offset;
            }

            // 检查是否需要开始、继续或结束一个矩形区域
            if (mStyleInfo.hasBackground && mStyleInfo.backgroundColor != currentBgColor) {
                // 结束当前矩形（如果有）
                if (rectActive) {
                    // A colour change closes the open run at startX, the left edge of the current
                    // character.
                    EPaint p = EPaint.obtain();
                    p.setColor(currentBgColor);
                    p.setStyle(Paint.Style.FILL);
                    canvas.drawRect(rectLeft, rectTop, startX, rectBottom, p);
                    p.recycle();
                }
                // 开始新的矩形
                currentBgColor = mStyleInfo.backgroundColor;
                // A run starts at the current character's left edge. Its top stays fixed from that
                // character, and only its bottom grows.
                rectLeft = startX;
                rectTop = charTop;
                rectBottom = charBottom;
                rectActive = true;
            } else if (mStyleInfo.hasBackground && mStyleInfo.backgroundColor == currentBgColor) {
                // 继续当前矩形
                if (rectActive) {
                    rectBottom = Math.max(rectBottom, charBottom);
                } else {
                    // 开始新的矩形
                    rectLeft = startX;
                    rectTop = charTop;
                    rectBottom = charBottom;
                    rectActive = true;
                }
            } else if (!mStyleInfo.hasBackground && rectActive) {
                // 结束当前矩形
                EPaint p = EPaint.obtain();
                p.setColor(currentBgColor);
                p.setStyle(Paint.Style.FILL);
                canvas.drawRect(rectLeft, rectTop, startX, rectBottom, p);
                p.recycle();
                rectActive = false;
                currentBgColor = Color.TRANSPARENT;
            }
            // The advance also happens for characters without a background, so later runs keep
            // their x.
            startX += charWidth;
            corPaint.recycle();
        }

        // 确保最后一个矩形被绘制
        if (rectActive) {
            // A run that reaches the end of the text is only drawn here.
            EPaint p = EPaint.obtain();
            p.setColor(currentBgColor);
            p.setStyle(Paint.Style.FILL);
            canvas.drawRect(rectLeft, rectTop, startX, rectBottom, p);
            p.recycle();
        }
    }

    public float getLabelWidth() {
        if (parent.asMMShape() == null || TextUtils.isEmpty(parent.asMMShape().getBranchFormat().getPlainNumberStr()))
            return 0;
        return parent.asMMShape().getLabelWidth();
    }

    /**
     * Fills the background color of styled character runs, taking character widths from the layout.
     */
    public final void drawLayoutBackgrounds(Canvas canvas, Spannable span, StaticLayout layout, float baseline, EPaint basePaint, float totalFontWidth, float baseLineOffset, float curWordAddForce) {
        if(span.length() == 0) return;
        int currentBgColor = Color.TRANSPARENT;
        float rectLeft = 0;
        float rectTop = 0;
        float rectRight = 0;
        float rectBottom = 0;
        boolean rectActive = false;

        for(int i = 0; i < span.length(); i++){
            int charEnd = span.charAt(i) == '\n' ? i + 1: i + 1;
            String charStr = String.valueOf(span.charAt(i));
            if(span.charAt(i) == '\n') continue;

            Object[] styleSpan = span.getSpans(i, charEnd, Object.class);
            EPaint corPaint = EPaint.obtain();
            corPaint.set(basePaint);
            corPaint.setFontFeatureSettings("liga=0, dlig=0");
            // 应用字符样式并获取样式信息
            CharStyleInfo mStyleInfo = applySpanStyles(corPaint, styleSpan, basePaint);

            // Widths come from the layout's horizontal offsets rather than from measuring each
            // character alone.
            float charX = layout.getPrimaryHorizontal(i);
            float charX2 = layout.getPrimaryHorizontal(charEnd);
            float charWidth = charX2 - charX;

            Paint.FontMetrics fontMetricsInt = corPaint.getFontMetrics();
            float charTop = baseline + fontMetricsInt.ascent ;
            float charBottom = baseline + fontMetricsInt.descent;
            if(isCjkCharacter(span.charAt(i))) {
                float textScale = 0.05f;
                float offset = (corPaint.getTextSize() * textScale) * 0.5f;
                charTop = charTop - offset;
                charBottom = charBottom + offset;
            }

            // 检查是否需要开始、继续或结束一个矩形区域
            if (mStyleInfo.hasBackground && mStyleInfo.backgroundColor != currentBgColor) {
                // 结束当前矩形（如果有）
                if (rectActive) {
                    EPaint p = EPaint.obtain();
                    p.setColor(currentBgColor);
                    p.setStyle(Paint.Style.FILL);
                    // The closed run ends at rectRight before the current character's width is
                    // added, which is the left edge of the character that changed colour.
                    canvas.drawRect(rectLeft, rectTop, rectRight, rectBottom, p);
                    p.recycle();
                }
                // 开始新的矩形
                currentBgColor = mStyleInfo.backgroundColor;
                // Runs start at the accumulated rectRight, which begins at 0, not at the layout's
                // x for the character.
                rectLeft =  rectRight;
                rectTop = charTop;
                rectBottom = charBottom;
                rectActive = true;
            } else if (mStyleInfo.hasBackground && mStyleInfo.backgroundColor == currentBgColor) {
                // 继续当前矩形
                if (rectActive) {
                    rectBottom = Math.max(rectBottom, charBottom);
                } else {
                    // 开始新的矩形
                    rectLeft =  rectRight;
                    rectTop = charTop;
                    rectBottom = charBottom;
                    rectActive = true;
                }
            } else if (!mStyleInfo.hasBackground && rectActive) {
                // 结束当前矩形
                EPaint p = EPaint.obtain();
                p.setColor(currentBgColor);
                p.setStyle(Paint.Style.FILL);
                canvas.drawRect(rectLeft, rectTop, rectRight, rectBottom, p);
                p.recycle();
                rectActive = false;
                currentBgColor = Color.TRANSPARENT;
            }
            // Spacing of baseLineOffset + curWordAddForce is added between characters but not
            // after the last index. Example: three characters 10 wide, with offset 1 and force
            // 0.5, reach 10 + 1.5 + 10 + 1.5 + 10 = 33.
            rectRight += charWidth; //更新事实宽度
            corPaint.recycle();
            //更新事实宽度
            if(i < span.length() - 1) {
                rectRight += baseLineOffset + curWordAddForce;
            }
        }

        // 确保最后一个矩形被绘制
        if (rectActive) {
            EPaint p = EPaint.obtain();
            p.setColor(currentBgColor);
            p.setStyle(Paint.Style.FILL);
            canvas.drawRect(rectLeft, rectTop, rectRight, rectBottom, p);
            p.recycle();
        }
    }

    public void offsetOutline(float x, float y) {
        outline.offset(x, y);
    }

    /**
     * Draws the shape's label; with bars, the text between the bars is drawn inside a circle.
     */
    public void drawLabel(Canvas canvas, int flag) {
        if (parent.asMMShape() == null || TextUtils.isEmpty(parent.asMMShape().getBranchFormat().getPlainNumberStr()))
            return;

        // Flag bit 4 suppresses the label entirely.
        if((flag & 4) != 0) return;

        float scaleX = 1;
        // Flag 0x40 keeps scale 1; otherwise the DPI scale is used.
        if((flag & EDConst.DF_IgnoreDpi) != 0)
            scaleX = 1f;
        else
            scaleX = UnitUtil.getDpiScale();
        float scaleY = scaleX;

        String labelText = parent.asMMShape().getBranchFormat().getPlainNumberStr();
        String bars = parent.asMMShape().getBranchFormat().getDisplayNumberStr();
        int position = parent.asMMShape().getBranchFormat().getNumberPosition();

        // Paired with restore at the end; the pooled paint is recycled before restoring.
        canvas.save();

        EPaint paint = EPaint.obtain();
        createPaint(paint);
        if (parent.tempTrans) {
            // Temporary transparency keeps the RGB and sets alpha to 80 of 255.
            int paintColor = Color.argb(80, Color.red(paint.getColor()), Color.green(paint.getColor()), Color.blue(paint.getColor()));
            paint.setColor(paintColor);
        }

        // Size is scaled before the metrics and widths are read, so everything below is in scaled
        // units.
        paint.setTextSize( paint.getTextSize() * scaleY);
        boolean showBars = bars.contains("|");
        Paint.FontMetrics fm = paint.getFontMetrics();

        float lineWidth = 1;
        Typeface typeFace = paint.getTypeface();
        if (typeFace != null && (typeFace.getStyle() & Typeface.BOLD) == Typeface.BOLD) {
            lineWidth = 2 * scaleY;
        } else {
            lineWidth = 1 * scaleY;
        }

        // Negative, so the plain label starts one bars-width left of the origin.
        float labelWidth = -paint.measureText(bars);
        PointF center = getCenterOffset();

        // editSize must hold at least two entries, with index 1 being the height.
        float labelHeight = editSize[1] * 0.5f;
        float labelY = center.y;
        if(hasMultipleRows()) {
            if(position == 2) {
                // Position 2 sets the baseline near the bottom of the edit height, position 1 at
                // the top, and any other value near the middle. Example: center.y 0, scale 1,
                // editSize[1] 40, top -12 and bottom 3 give 37, 12 or 24.5.
                labelY = center.y * scaleY + labelHeight * 2 * scaleY - fm.bottom;
            } else if (position == 1) {
                labelY = center.y * scaleY + -fm.top;
            } else {
                labelY = labelHeight * scaleY + center.y * scaleY - (fm.top + fm.bottom) * .5f;
            }
        } else {
            labelY = center.y * scaleY -fm.top;
        }

        if (showBars) {
            // 两个“|”之间的文字画在圆圈里，其后的文字紧跟其后
            String labelBars = bars.substring(1, bars.lastIndexOf("|"));
            String tempS = "|" + labelBars + "|";
            String backBars;
            if (bars.length() > tempS.length()) {
                backBars = bars.substring(tempS.length());
            } else {
                backBars = "";
            }
            float backBarsWidth = paint.measureText(backBars);
            float labelBarsWidth = paint.measureText(labelBars);
            float bodyWidthStop;
            // Bodies of up to two characters use the width of "88", so short numbers get equal
            // circles.
            if (labelBars.length() <= 2) {
                bodyWidthStop = paint.measureText("88");
            } else {
                bodyWidthStop = labelBarsWidth;
            }

            float innerRadius = Math.abs(fm.bottom - fm.top);
            // Hypotenuse of the body width and the line height. Example: 16 and 12 give 20.
            float innerRadius1 = (float) Math.sqrt(bodyWidthStop * bodyWidthStop + innerRadius * innerRadius);

            // labelText is non-empty past the early return, so the 2·scaleX gap always applies
            // here.
            float offset1 = -(backBarsWidth + innerRadius1) - (!TextUtils.isEmpty(labelText) ? 2f * scaleX : 0);
            // This value is passed as the circle radius: 0.4 × innerRadius1, for example 8 when
            // innerRadius1 is 20.
            float strokeWidth1 = innerRadius1 * .4f;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(lineWidth);
            canvas.drawCircle(offset1 + innerRadius1 * 0.5f - lineWidth, fm.ascent * 0.4f + labelY, strokeWidth1, paint);

            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(lineWidth * .6f);
            canvas.drawText(labelBars, offset1 + innerRadius1 * 0.5f + lineWidth * .6f - labelBarsWidth * .6f, labelY, paint);

            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(lineWidth * .6f);
            // offset1 + innerRadius1 equals -backBarsWidth - 2·scaleX, so the trailing text starts
            // at -backBarsWidth and ends at x = 0.
            canvas.drawText(backBars, offset1 + innerRadius1 + 2f * scaleX, labelY, paint);

        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(lineWidth * .6f);
            canvas.drawText(labelText, labelWidth, labelY, paint);
        }
        paint.recycle();

        canvas.restore();
    }

    public EDItem getParent() {
        return parent;
    }
    @Retention(RetentionPolicy.SOURCE)
    public @interface ModeAndFlag {
    }

    /**
     * This reads the attributes and children of the element the parser is on, which should be its
     * start tag. relayout always runs afterwards, even after a parse exception, which is only
     * printed.
     */
    public void readFromXml(XmlPullParser parser, int textModel) {
        try {
            String scaleV = null;
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                if ("AlongPath".equals(parser.getAttributeName(i))) {
                    // AlongPath values 1, 2 and 3 set mode bits 2, 4 and 8; any other value leaves
                    // the flag unchanged.
                    switch (Integer.parseInt(parser.getAttributeValue(i))) {
                        case 1:
                            updateModeFlag(2);
                            break;
                        case 2:
                            updateModeFlag(4);
                            break;
                        case 3:
                            updateModeFlag(8);
                            break;
                        default:
                            break;
                    }
                } else if ("AutoExtend".equals(parser.getAttributeName(i))) {
                    scaleV = parser.getAttributeValue(i);
                    // Any non-empty AutoExtend value clears bit 1, whatever that value is.
                    if (!TextUtils.isEmpty(scaleV)) {
                        clearModeBits(1);
                    }
                } else if ("WarpWidth".equals(parser.getAttributeName(i))) {
                    scaleV = parser.getAttributeValue(i);
                    if (!TextUtils.isEmpty(scaleV)) {
                        mWrapWidth = StringUtils.parseFloatSafe(scaleV);
                    }
                }
                else if ("WidthAdjusted".equals(parser.getAttributeName(i))) {
                    scaleV = parser.getAttributeValue(i);
                    if (!TextUtils.isEmpty(scaleV)) {
                        // Any non-zero integer sets isWidthAdjusted.
                        isWidthAdjusted = 0 != StringUtils.parseIntSafe(scaleV);
                    }
                }
            }
            final String textXml = parser.getName();
            boolean bNext = false;
            // The loop runs until the end tag whose name matches the element entered. Handled
            // children are left to move the parser on themselves, so next() is called only when
            // bNext is set.
            while (parser.getEventType() != XmlPullParser.END_TAG || !parser.getName().equals(textXml)) {
                bNext = false;
                if (parser.getEventType() == XmlPullParser.START_TAG && (null != parser.getName())) {
                    String parentName = parser.getName();
                    switch (parentName) {
                        case "TextBlock":
                            // This needs parent and its host page to be non-null. The block's
                            // indices are compacted straight after parsing.
                            textBlock.parseFromXml(parser, 1.0f, textModel, parent.getHostPage().getDocument());
                            textBlock.compactIndices(textModel);
                            break;
                        case "Transform":
                            parseXmlAttributes(parser);
                            break;
                        case "HtmlText":
                            // nextText leaves the parser on HtmlText's end tag, and the next pass
                            // steps over it.
                            mHtmlText = parser.nextText();
                            break;
                        default:
                            bNext = true;
                            break;
                    }
                }
                else {
                    bNext = true;
                }
                if(bNext){
                    parser.next();
                }
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }

        relayout();
    }

    public EDText(Context context, EDItem parent) {
        init(context, parent);
        mWrapWidth = EDConfig.getInstance().getWrapWidth();
        // 257 sets bits 1 and 256 before normalizeFlag, so the first drawOnPath relayouts.
        modeFlag = normalizeFlag(257);
        mWrapSector = EDConfig.getInstance().getWrapWidth();
    }

    public void drawOnPath(Canvas canvas, EDPath path) {
        if (parent == null) {
            return;
        }
        EDRelatConnector pCon;
        if (parent.asRelatConnector() != null) {
            pCon = parent.asRelatConnector();
            // A relation connector whose text has not changed draws nothing.
            if (!pCon.isTextChanged()) {
                return;
            }
        }
        if (parent.getHostPage() == null) {
            return;
        }
        // Empty content clears pending-relayout bit 256 without laying out.
        if (isContentEmpty()) {
            if (testModeFlag(256)) {
                clearModeBits(256);
            }
            return;
        }
        // lastCharXY ends up holding the draw origin of the last glyph placed, or 0,0 if none was
        // placed.
        lastCharXY[0] = 0f;
        lastCharXY[1] = 0f;
        if (parent.asMMShape() != null) {
            // For sector layout, the path is reversed when the magnitude of the start angle plus
            // half the sector angle exceeds 180.
            if (parent.asMMShape().getLayout2() == LayoutMode.OLyt_Sector) {
                if (Math.abs(parent.asMMShape().getStartAngle()) + parent.asMMShape().getSectorAngle() * 0.5f > 180f) {
                    path.reverseSubpaths();
                }
            }
        }
        else {
            if (parent.asRelatConnector() != null) {
                pCon = parent.asRelatConnector();
                if (!pCon.isTextChanged()) {
                    return;
                }
            }

            // The factor 57.2957... is 180/π, which turns atan2's radians into degrees.
            if(path.m_segments.size() > 1) {
                // direction of the path in degrees
                float angle = (float) ((float) Math.atan2(path.m_segments.lastElement().m_pos.y - path.m_segments.firstElement().m_pos.y,
                        path.m_segments.lastElement().m_pos.x - path.m_segments.firstElement().m_pos.x) * 57.29577951308232);
                if(angle > 90 || angle < -90) {
                    path.reverseSubpaths();
                }
            }
        }
        // Bit 256 asks for a relayout before drawing and is cleared once that is done.
        if (testModeFlag(256)) {
            relayout();
            clearModeBits(256);
        }
        float dpiScale = UnitUtil.getDpiScale();
        // The outline is divided by dpiScale at the end to undo this scale.
        if (dpiScale != 1.0f) path.scale(dpiScale, dpiScale);
        // Bounds start at inverted extremes so the first glyph sets them.
        double outlineMinX = GeometryConst.EDDL_MAX, outlineMinY = GeometryConst.EDDL_MAX;
        double outlineMaxX = GeometryConst.EDDL_MIN, outlineMaxY = GeometryConst.EDDL_MIN;
        XPath xPath = XPath.obtain();
        path.toXPath(xPath);
        egPath egTheFirstChild = xPath.getFirstChild();
        if (egTheFirstChild != null) {
            Vector<float[]> lineInfo = new Vector<>();
            Vector<Integer> lineMaxDescent = new Vector<>();
            Vector<String> lineText = new Vector<>();

            EDPaint.EPaint paint = EDPaint.EPaint.obtain();
            float totalHeight = 0;
            float maxwidth = -1;
            int justifyMode = 0;
            for (EDPP pp : textBlock.getParagraphList()) {
                // A maxwidth of -1 marks the first paragraph. Only that paragraph's alignment sets
                // justifyMode, and maxwidth becomes the first subpath's length. Alignment bit 2
                // wins over bit 8, and both win over bit 4.
                if (maxwidth == -1) {
                    int t = textBlock.getParagraph(pp.getParaSpacing()).getAlignment();
                    if ((t & 4) > 0) {
                        justifyMode = 1;
                    }
                    if ((t & 2) > 0) {
                        justifyMode = 2;
                    } else if ((t & 8) > 0) {
                        justifyMode = 3;
                    }
                    maxwidth = egTheFirstChild.getLength();
                }
                float bm = 0;
                int totalDescent = 0;
                int totalAscent = 0;
                StringBuilder sb = new StringBuilder();
                for (EDPP.EDTP tp : pp.getTextRuns()) {
                    // This measuring pass must set up paint exactly as the drawing pass below
                    // does, or line widths and glyph widths would disagree.
                    paint.reset();
                    paint.setAntiAlias(true);
                    paint.setStrokeJoin(Paint.Join.ROUND);
                    EDCharacter character = textBlock.getCharacter(tp.getIndent());
                    paint.setTextSize(character.getFontSize() * UnitUtil.getDpiScale() * (character.hasPos() ? ScriptSpanValue.TextSizeRatio : 1));
                    boolean isItalic = character.isItalic();
                    boolean isBold = character.isBold();
                    paint.setStrikeThruText(character.isStrikeOut());
                    int fontFaceStyle;
                    if (isItalic && isBold) {
                        fontFaceStyle = 3;
                    } else if (isItalic) {
                        fontFaceStyle = 1;
                    } else if (isBold) {
                        fontFaceStyle = 2;
                    } else {
                        fontFaceStyle = 0;
                    }
                    if (character.isUnderline()) {
                        paint.setUnderlineText(true);
                    }

                    if (!TextUtils.isEmpty(character.getFontFamily())) {
                        Typeface typeface = Typefaces.createStyled(getContext(), character.getFontFamily(), fontFaceStyle);
                        paint.setTypeface(typeface);
                    }
                    paint.setColor(ColorUtil.parseColorString(character.getForeColor()));
                    String t = tp.getTextValue();
                    bm += paint.measureText(t);

                    Paint.FontMetrics fm = paint.getFontMetrics();
                    // Line height is the largest run bottom-minus-top, and line descent is the
                    // largest run descent; both are rounded to whole pixels.
                    totalAscent = Math.round(Math.max(fm.bottom - fm.top, totalAscent));
                    totalDescent = Math.round(Math.max(fm.descent, totalDescent));
                    sb.append(t);
                }
                float[] e1 = {bm, totalAscent};
                lineInfo.add(e1);
                lineMaxDescent.add(totalDescent);
                lineText.add(sb.toString());
                totalHeight += e1[1];
            }
            // One dpi-scaled unit is added to the block height.
            totalHeight += dpiScale * 1;
            boolean isInline = false;
            // This is measured with the paint state left by the last run of the last paragraph,
            // because paint is not reset here.
            float WIDTH = paint.measureText("...");
            int count = 0;
            for (EDPP pp : textBlock.getParagraphList()) {
                float xOffset = (maxwidth - lineInfo.get(count)[0]) * 0.5f;
                // A line wider than the path starts at the path start. isInline then stays true
                // for every later paragraph in this call.
                if (xOffset < 0) {
                    isInline = true;
                    xOffset = 0;
                }
                float lineStartYOffset;
                // The running sum through this line gives its bottom edge. Take two lines 20 and
                // 30 high at dpiScale 1, so totalHeight is 51. Flag 4 centres the block (bottoms
                // at -5.5 and 24.5), flag 8 starts it at the path (20 and 50), and otherwise it
                // sits wholly on the other side (-31 and -1).
                if (testFlag(4)) {
                    lineStartYOffset = totalHeight * -0.5f;
                    for (int i = 0; i <= count; ++i) {
                        lineStartYOffset += lineInfo.get(i)[1];
                    }
                }else if (testFlag(8)) {
                    lineStartYOffset = 0;
                    for (int i = 0; i <= count; ++i) {
                        lineStartYOffset += lineInfo.get(i)[1];
                    }
                } else {
                    lineStartYOffset = totalHeight * -1f;
                    for (int i = 0; i <= count; ++i) {
                        lineStartYOffset += lineInfo.get(i)[1];
                    }
                }
                // baseline is the line bottom lifted by the line's largest descent. b2 is the
                // line's top edge and is used only to widen the outline.
                float baseline = (lineStartYOffset - lineMaxDescent.get(count));
                float b2= baseline - lineInfo.get(count)[1];
                int blankCount = 0;
                Vector<Boolean> wd = new Vector<>();

                float blankWidth = 0;
                // Justify mode 3 spreads the spare path length over gaps. wd[i] true means extra
                // space follows character i, and blankCount counts the marks. In this first pass,
                // each CJK ideograph, kana or Hangul character gets a gap on both sides, and the
                // last blank before any other character gets one. The mark on the final character
                // is always dropped.
                if (justifyMode == 3) {
                    // mark the characters after which the spare width is spread
                    String text = lineText.get(count);
                    int lastCharType = 0;
                    for (int i = 0; i < text.length(); ++i) {
                        if (text.charAt(i) == ' ' || text.charAt(i) == '\n' || text.charAt(i) == '\t') {
                            wd.add(false);
                            lastCharType = 1;
                        } else if ((text.charAt(i) > 0x4dff && text.charAt(i) <= 0xa000)
                                || (text.charAt(i) > 0x303f && text.charAt(i) < 0x3100)
                                || (text.charAt(i) > 0x31ef && text.charAt(i) < 0x3200)
                                || (text.charAt(i) > 0xabff && text.charAt(i) < 0xd7b0)) {       //CJK ideographs, kana and Hangul
                            if (wd.size() > 0 && !wd.lastElement()) {
                                ++blankCount;
                                wd.setElementAt(true, wd.size() - 1);
                            }
                            wd.add(true);
                            ++blankCount;
                            lastCharType = 0;
                        } else {
                            if (lastCharType == 1) {
                                if (wd.size() > 0 && !wd.lastElement()) {
                                    ++blankCount;
                                    wd.setElementAt(true, wd.size() - 1);
                                }
                            }
                            wd.add(false);
                            lastCharType = 0;
                        }
                    }
                    if (wd.size() > 0 && wd.lastElement()) {
                        --blankCount;
                        wd.setElementAt(false, wd.size() - 1);
                    }
                    // This fallback runs when the first pass found no gap. Every non-blank
                    // character is marked, which gives letter spacing. The character before a
                    // blank run loses its mark, and the last blank in that run gains one.
                    if (blankCount == 0) {
                        wd.clear();
                        lastCharType = 0;
                        for (int i = 0; i < text.length(); ++i) {
                            if (text.charAt(i) == ' ' || text.charAt(i) == '\n' || text.charAt(i) == '\t') {
                                if (lastCharType == 0 && wd.size() > 0 && wd.lastElement()) {
                                    --blankCount;
                                    wd.setElementAt(false, wd.size() - 1);
                                }
                                wd.add(false);
                                lastCharType = 1;
                            } else {
                                if (lastCharType == 1) {
                                    if (wd.size() > 0 && !wd.lastElement()) {
                                        ++blankCount;
                                        wd.setElementAt(true, wd.size() - 1);
                                    }
                                }
                                ++blankCount;
                                wd.add(true);
                                lastCharType = 0;
                            }
                        }
                        if (wd.size() > 0 && wd.lastElement()) {
                            --blankCount;
                            wd.setElementAt(false, wd.size() - 1);
                        }

                    }
                    // For example, a path 200 long and a line 170 wide with 3 gaps give 10 extra
                    // per gap. A line wider than the path would give a negative value, so that is
                    // clamped to 0.
                    if (blankCount > 0) {
                        blankWidth = (maxwidth - lineInfo.get(count)[0]) / (float) blankCount;
                    }
                    if (blankWidth < 0) {
                        blankWidth = 0;
                    }
                }

                float cursorX = xOffset;
                int i = 0;
                int displayEllipsis = 0;
                for (EDPP.EDTP tp : pp.getTextRuns()) {
                    paint.reset();
                    paint.setAntiAlias(true);
                    paint.setStrokeJoin(Paint.Join.ROUND);
                    EDCharacter character = textBlock.getCharacter(tp.getIndent());
                    paint.setTextSize(character.getFontSize() * UnitUtil.getDpiScale() * (character.hasPos() ? ScriptSpanValue.TextSizeRatio : 1));
                    boolean isItalic = character.isItalic();
                    boolean isBold = character.isBold();
                    paint.setStrikeThruText(character.isStrikeOut());
                    int fontFaceStyle;
                    if (isItalic && isBold) {
                        fontFaceStyle = 3;
                    } else if (isItalic) {
                        fontFaceStyle = 1;
                    } else if (isBold) {
                        fontFaceStyle = 2;
                    } else {
                        fontFaceStyle = 0;
                    }
                    if (character.isUnderline()) {
                        paint.setUnderlineText(true);
                    }
                    if (!TextUtils.isEmpty(character.getFontFamily())) {
                        Typeface typeface = Typefaces.createStyled(getContext(), character.getFontFamily(), fontFaceStyle);
                        paint.setTypeface(typeface);
                    }
                    paint.setColor(getCharacterColor(character));

                    String t = tp.getTextValue();
                    for (int j = 0; j < t.length(); ++j, ++i) {
                        float width = paint.measureText(String.valueOf(t.charAt(j)));
                        // On an over-long line, the ellipsis replaces the first glyph that would
                        // leave less than its width before the path end. The rest of that
                        // paragraph is skipped, but later paragraphs still draw.
                        if (isInline && (cursorX + width + WIDTH) > maxwidth) {
                            width = WIDTH;
                            displayEllipsis = 1;
                        }
                        // The path is sampled at the glyph's centre, so the glyph follows the
                        // curve's tangent where it sits.
                        egCurveLocation cl = egTheFirstChild.getLocationAt(cursorX + width * 0.5f);
                        // With no location the glyph is neither drawn nor added to the outline,
                        // but the cursor still advances.
                        if (cl != null) {
                            PointF point = cl.getPoint().toPointF();
                            PointF outP = new PointF(point.x, point.y);
                            egPoint dir = cl.getTangent();
                            float degree = dir.angleDegrees();
                            // This moves along the path normal (-tangent.y, tangent.x) by the
                            // baseline offset, and is skipped when the offset is zero.
                            if (baseline != 0) {
                                point.x += dir.m_y * -baseline;
                                point.y += dir.m_x * baseline;
                            }
                            if(b2 != 0)
                            {
                                outP.x += dir.m_y * -b2;
                                outP.y += dir.m_x * b2;
                            }
                            // The outline grows to take in both the baseline point and the top
                            // point of each glyph, measured before the half-width shift.
                            outlineMinX = Math.min(outP.x, Math.min(outlineMinX, point.x));
                            outlineMaxX = Math.max(outP.x, Math.max(outlineMaxX, point.x));
                            outlineMinY = Math.min(outP.y, Math.min(outlineMinY, point.y));
                            outlineMaxY = Math.max(outP.y, Math.max(outlineMaxY, point.y));
                            // Stepping back half a glyph along the tangent makes drawText's left
                            // origin centre the glyph on the sampled point. The canvas is then
                            // rotated about that origin.
                            point.x -= dir.m_x * width * 0.5;
                            point.y -= dir.m_y * width * 0.5;
                            canvas.save();
                            canvas.rotate(degree, point.x, point.y);
                            if (displayEllipsis != 0) {
                                canvas.drawText("...", point.x, point.y, paint);
                            } else {
                                canvas.drawText(String.valueOf(t.charAt(j)), point.x, point.y, paint);
                            }
                            canvas.restore();
                            lastCharXY[0] = point.x;
                            lastCharXY[1] = point.y;
                        }
                        // wd is indexed by character position across all runs of the paragraph, in
                        // the same order as lineText. It stays empty unless justifyMode is 3, so
                        // no extra space is added in other modes.
                        if (i < wd.size() && wd.get(i)) {
                            cursorX += blankWidth;
                        }
                        cursorX += width;
                        if (displayEllipsis != 0) {
                            break;
                        }
                    }
                    if (displayEllipsis != 0) {
                        break;
                    }
                }
                ++count;
            }
            paint.recycle();
        }
        xPath.recycle();
        outline.set((float) (outlineMinX / dpiScale), (float) (outlineMinY / dpiScale), (float) (outlineMaxX / dpiScale), (float) (outlineMaxY / dpiScale));
        // This grows the outline by 10 on every side.
        outline.inset(-10.0F, -10.0F);
    }
}
