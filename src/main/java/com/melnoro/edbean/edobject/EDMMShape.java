package com.melnoro.edbean.edobject;

import android.content.Context;
import android.graphics.Picture;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import com.melnoro.edbean.NoteBase;
import com.melnoro.edbean.SuperNoteManager;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.edobject.action.UndoItemData;
import com.melnoro.edbean.edobject.attach.EDAttachmentSheet;
import com.melnoro.edbean.edobject.attach.EDCommentSheets;
import com.melnoro.edbean.edobject.attach.EDHyperlinkSheet;
import com.melnoro.edbean.edobject.attach.EDNote;
import com.melnoro.edbean.edobject.attach.EDQuoteSheet;
import com.melnoro.edbean.edobject.ed_float.EDFloatToggler;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.edbean.edobject.slide.EDSlideIDSheet;
import com.melnoro.util.StringUtils;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import android.graphics.Matrix;
import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.EDGraph.PainterPath;
import com.melnoro.edbean.edobject.geometry.EDPathSegList;
import com.melnoro.edbean.edobject.mixlayout.EDLayoutManager;
import com.melnoro.edbean.edobject.theme.EDThemeGeometry;
import com.melnoro.edbean.edobject.theme.ShapeStyle;
import com.melnoro.edbean.view.DocAider;
import com.melnoro.edbean.edobject.geometry.EDPoint;
import com.melnoro.util.BitmapUtil;
import android.text.Layout;
import android.text.Spannable;
import android.text.StaticLayout;
import com.melnoro.edbean.edobject.text.EDParagraph;
import com.melnoro.edbean.edobject.text.EDText;
import com.melnoro.edbean.edobject.attach.EDQuoteInfo;
import com.melnoro.edbean.edobject.mark.EDMarkData;
import com.melnoro.edbean.edobject.mark.EDMarkGroup;
import com.melnoro.edbean.edobject.text.TextFindResult;
import java.util.Map;
import com.melnoro.edbean.edobject.geometry.EDMath;
import com.melnoro.edbean.edobject.geometry.EDPathSeg;
import com.melnoro.edbean.edobject.mixlayout.EDLayout;
import com.melnoro.edbean.edobject.text.EDTextFormat;
import com.example.livedata_bus.LiveDataBus;
import com.melnoro.edbean.EditModeConst;
import com.melnoro.edbean.edobject.theme.EDThemeManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import androidx.core.content.ContextCompat;
import com.melnoro.edbean.R;
import java.io.IOException;
import java.util.Iterator;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import android.graphics.Typeface;
import com.caverock.androidsvg.SVG;
import com.melnoro.util.DeviceInfoUtils;
import android.text.SpannableStringBuilder;
import android.util.Pair;
import com.melnoro.edbean.TransplantUtils;
import com.melnoro.edbean.data.TreeNode;
import com.melnoro.edbean.edobject.attach.EDHyperlink;
import com.melnoro.edbean.edobject.ed_float.EDFloat;
import com.melnoro.edbean.kiwi.KWObject;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import com.melnoro.edbean.view.StyleFollowUtil;
import com.melnoro.edbean.edobject.geometry.EDColor;
import com.melnoro.util.LogUtils;
import com.melnoro.edbean.kiwi.BranchFormat;
import com.melnoro.edbean.kiwi.Margins;
import android.graphics.Bitmap;
import android.util.SparseArray;
import com.melnoro.util.FileManage;
import com.melnoro.edbean.edobject.theme.EDTheme;
import com.melnoro.edbean.manager.FileOpeManager;
import java.io.File;
import com.melnoro.edbean.kiwi.AttachmentSheet;
import com.melnoro.edbean.kiwi.CommentSheet;
import com.melnoro.edbean.kiwi.HyperlinkSheet;
import com.melnoro.edbean.kiwi.KWQuoteSheet;
import com.melnoro.edbean.kiwi.KWSuperNote;
import com.melnoro.edbean.kiwi.Note;
import com.melnoro.edbean.kiwi.TaskInfo;
import android.graphics.Path;
import com.melnoro.edbean.edobject.Enum.PaintType;
import com.melnoro.edbean.edobject.mixlayout.layouts.MatrixGraphLayout;
import com.melnoro.edbean.edobject.slide.EDSlideShow;
import com.melnoro.edbean.kiwi.KWAudioNote;
import java.text.NumberFormat;
import java.util.HashMap;
import com.melnoro.edbean.edobject.Enum.DurationUnit;
import com.melnoro.edbean.edobject.geometry.GeometryConst;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EDMMShape extends EDShape {
    // 布局类型

    protected LayoutMode layout = LayoutMode.OLyt_Auto;//当前布局模式

    protected LayoutMode layoutSet = LayoutMode.OLyt_Auto;


    private int mIsToggler;  //总结切换
    private int mIsDriller;  //钻取切换
    private int boundaryID; //所属外框的ID

    //布局间距
    int                                 mLayoutHorizontalSpace = 0,
                                        mLayoutVerticalSpace = 0;

    boolean                             mBOrgAssistant   = false;           //组织结构图助理
    int                                 mOrgAssistantDirect  = 1;           //助理图形的方向

    float                               mExtraWidth  = 0;
    float                               mExtraHeight = 0;
    float                               extraWidth;
    float                               extraHeight;
    float                               mMinRadius;                         //内半径
    float                               mMaxRadius;                         //外半径

    float                               mSectorLeft;                        //扇形发散布局的左右扩散比例
    float                               mSectorRight;

    float                               mSectorWeight      = 0;             //扇形旋转调整
    float                               mStartAngle        = 0;             //起始角度
    float                               mSectorAngle;                       //扇形的开口角度
    float                               mNumberRate;
    float                               textRateSector;
    int                                 mAnchorTopicId    = 0;
    PointF                              idealPos  ;
    private boolean                     isTaskInfoExits = false;
    int                                 mSectorTextMode = 0;
    private boolean                     isDragged = false;

    EDNote                              mNote;                              //主题文本备注
    boolean                             m_bShowMatrixRowMark = true;         //四象限图元素象限上角标显示，默认 YES
    boolean                             m_bShowMatrixColMark = true;

    //图钉信息
    EDCommentSheets                     commentSheets;
    EDHyperlinkSheet                    hyperlinkSheets;
    EDAttachmentSheet                   attachmentSheets;
    EDQuoteSheet                        quoteSheets;

    EDTaskInfo                          taskInfo;
    EDTextMarkData                      mTextMarks;
    EDSlideIDSheet                      slideIDSheet;

    // 图片资源
    Picture                             attachmentPicture;
    Picture                             audioPicture;
    Picture                             commentPicture;
    Picture                             hyperlinkPicture;
    Picture                             notePicture;
    Picture                             quoteBgPicture;
    Picture                             superNotePicture;
    private String                         taskCardColor;
    /**
     * Every constructed shape adds a weak reference here. Entries are never removed in this class,
     * so cleared references stay in the list.
     */
    public static List<WeakReference<EDMMShape>> mmShaperList = new ArrayList<>();

    PointF                                 mAudioNoteDrawPos;
    int                                    mAudioNoteResId;

    PointF                                 m_superNotePos         = new PointF();
    SuperNoteManager                       m_superNoteMgr         = new SuperNoteManager();

    private final Vector<Integer>          calloutIDs; //子标注

    private final Vector<Integer>          slideIDs;   //演示

    private int                            communityID = 0;        //用于隶属于哪个社区

    protected Vector<LayoutMode>           extLayout   = new Vector<>();         //所有继承主题布局

    public  boolean                        mIsHideContent;                     //是否隐藏主题内容

    //矩阵图元素子元素
    boolean                                m_bMatrixTitle         = false; //四象限图元素标题子元素
    boolean                                m_bMatrixHead          = false; //四象限图元素headitem子元素
    boolean                                m_bMatrixContent       = false; //四象限图元素contentitem子元素

    private EDFloatToggler                floatToggler;

    private TextPaint                     markPaint;

    private int                           imgPos = 1;

    private float                         leftMargin;
    private float                         topMargin;
    private float                         rightMargin;
    private float                         bottomMargin;
    public int                            layoutDir;

    int mBtnHoverType;

    public static final int IMG_TOP = 0;
    public static final int IMG_LEFT = 1;
    public static final int IMG_BOTTOM = 2;
    public static final int IMG_RIGHT = 3;
    public static final int IMG_Back = 4;
    public static final float Label_Height = 20.0F;
    public static final int MIN_WRAP_WIDTH = 12;
    public static final int Main_XMargin = 20;
    public static final int Main_YMargin = 18;
    public static final int Mark_Icon_Width = 6;
    public static final int Mark_Text_Size = 9;
    public static final float StaticBtn_Size = 16.0F;
    public static final int SubTP_XMargin = 0;
    public static final int SubTP_YMargin = 1;
    public static final int Summary_XMargin = 4;
    public static final int Summary_YMargin = 6;
    public static final int Topic_XMargin = 14;
    public static final int Topic_YMargin = 10;

    private float                      heightWithSub                     ;
    private float                      widthWithSub                      ;

    public EDMMShape(Context context) {
        super(context);
        mmShaperList.add(new WeakReference<>(this));
        calloutIDs      = new Vector<>();
        slideIDs        = new Vector<>();
        attachmentSheets= new EDAttachmentSheet();
        commentSheets   = new EDCommentSheets();
        hyperlinkSheets = new EDHyperlinkSheet();
        quoteSheets     = new EDQuoteSheet();
        mNote           = new EDNote(context);

        taskInfo        = new EDTaskInfo();

        mTextMarks      = new EDTextMarkData();

        slideIDSheet    = new EDSlideIDSheet();

        idealPos = new PointF(700, 300);

        leftMargin = topMargin = rightMargin = bottomMargin = EDConst.Mini_Margin - 1;

        layoutDir = 1;

        floatToggler = new EDFloatToggler();
        initMarkPaint();
    }
    /**
     * Both positions must lie in the half-open range [start, end); e.g. with start 0 and end 5, 4
     * passes and 5 fails.
     */
    public static boolean isInRange(int pos1, int pos2, int start, int end) {
        return  pos1 >= start && pos1 < end &&
                pos2 >= start && pos2 < end;
    }

    // 超出 0~4 的图片位置取默认值 1
    public static int sanitizeMode(int nVal){
        // The fallback 1 equals IMG_LEFT, the same value imgPos starts with. Example: -1 and 7
        // give 1, and 4 (IMG_Back) is kept.
        return (nVal < 0 || nVal > 4) ? 1 : nVal;
    }

    /**
     * Appends to boundaries, without clearing it, those boundaries held by both the previous and
     * the next sibling of this shape under targetShape. Boundaries are matched by identity.
     * Nothing is added unless both siblings exist.
     */
    public void collectCommonBoundaries(EDMMShape targetShape, Vector boundaries){
        if(page == null || targetShape == null)
            return;
        EDMMShape prev = targetShape.findPrevSubMMShape(this.getObjectId(), false);
        if(prev != null) {
            Vector fromB = new Vector<EDBoundary>();
            prev.collectBoundaries(fromB);
            if(fromB.size() > 0){
                EDMMShape next = targetShape.findNextSubMMShape(this.getObjectId(), false);
                if(next != null){
                    Vector toB = new Vector<EDBoundary>();
                    next.collectBoundaries(toB);

                    for(int i = 0; i < fromB.size(); i++){
                        for(int j = 0; j < toB.size(); j++){
                            // The break stops after the first match, so each boundary of the
                            // previous sibling is added once at most.
                            if(fromB.get(i) == toB.get(j)) {
                                boundaries.add((EDBoundary) fromB.get(i));
                                break;
                            }
                        }
                    }

                }
            }
        }
    }

    public float getRadiusSum(){
        return mMaxRadius + mMinRadius;
    }

    /**
     * Centers within 1 unit vertically never conflict.
     */
    public boolean isPositionConflict(EDMMShape lowerSibling){
        if(lowerSibling == null)
            return false;
        if(Math.abs(getCenterPoint().getY() - lowerSibling.getCenterPoint().getY()) <= 1)
            return false;
        int style = lowerSibling.getBranchFormat().getShapeStyle();

        // When exactly one of the two uses style 5, there is no conflict while the vertical center
        // distance is under half that shape's raw height plus 2; e.g. raw height 40 gives a limit
        // of 22.
        if (style != branchFormat.getShapeStyle() &&
                (style == 5 ||
                        branchFormat.getShapeStyle() == 5)) {
            if (style == 5 && Math.abs(getCenterPoint().getY() - lowerSibling.getCenterPoint().getY()) < lowerSibling.getRawHeight() * 0.5f + 2)
                return false;
            if (branchFormat.getShapeStyle() == 5 && Math.abs(getCenterPoint().getY() - lowerSibling.getCenterPoint().getY()) < getRawHeight() * 0.5f + 2)
                return false;
            return true;
        } else if (style == getShapeStyle() && (style == 5 || getShapeStyle() == 5) &&
                outline.bottom == lowerSibling.outline.bottom)
            return false;

        return true;
    }

    public void setBoundaryID(int nID){
        boundaryID = nID;
    }

    /**
     * Walks this shape, its children and, when bRecursive is true, its parent connector, outer
     * boundaries, relation connectors and callouts. Flag 4096 is tested and then set on every item
     * before it is added, so each item enters shapes at most once and cycles stop. Nothing in this
     * method clears the flag, so calling it again on a flagged shape adds nothing.
     */
    public void collectConnectedShapes(Vector shapes, EDMMShape ignoreShape, boolean bRecursive) {
        // A shape with a nonzero toggler or driller ID contributes nothing, not even itself.
        if (page == null || mTogglerID != 0 || mDrillerID != 0)
            return;

        if (hasFlag(4096))
            return;
        addOpeFlags(4096, false);

        if (bRecursive) {
            EDMMConnector mmc = getToSuperConnector();
            if (mmc != null && !mmc.hasFlag(4096) && !mmc.hasToggler()) {
                mmc.addOpeFlags(4096, false);
                shapes.add(mmc);
            }

            List<Integer> relats = new ArrayList<>();
            List<Integer> relatsBy = new ArrayList<>();
            if (boundaryID > 0) {
                Vector boundaries = new Vector<EDBoundary>();
                collectBoundaries(boundaries);
                for (int i = 0; i < boundaries.size(); i++) {
                    if(((EDBoundary)boundaries.get(i)).hasFlag(4096))
                        continue;
                    if(ignoreShape != null && ((EDBoundary)boundaries.get(i)).isSoleTopShape(ignoreShape))
                        continue;
                    // A boundary is taken only once every top shape it encloses already carries
                    // flag 4096. A boundary whose only top shape is ignoreShape is skipped.
                    if (((EDBoundary) boundaries.get(i)).allTopShapesFlagged(4096)) {
                        ((EDBoundary) boundaries.get(i)).addOpeFlags(4096, false);
                        shapes.add((EDShape) boundaries.get(i));
                        relats.addAll(((EDBoundary)boundaries.get(i)).getRelationToIDs());
                        relatsBy.addAll(((EDBoundary)boundaries.get(i)).getRelationFromIDs());
                        EDMMShape fs = ((EDBoundary)boundaries.get(i)).getFirstSubShape();
                        if(fs != null && !fs.hasFlag(4096))
                            fs.collectConnectedShapes(shapes, ignoreShape, true);
                    }
                }
            }
            relats.addAll(relationToIDs);
            for (int i = 0; i < relats.size(); i++) {
                EDRelatConnector rc = page.getRelatConnector(relats.get(i));
                if (rc != null && !rc.hasFlag(4096) && !rc.hasToggler()) {
                    if(rc.hasFlag(4096)) continue;
                    rc.addOpeFlags(4096, false);
                    shapes.add(rc);
                }
            }
            relatsBy.addAll(relationFromIDs);
            for (int i = 0; i < relatsBy.size(); i++) {
                EDRelatConnector rc = page.getRelatConnector(relatsBy.get(i));
                if (rc != null && !rc.hasFlag(4096) && !rc.hasToggler()) {
                    if(rc.hasFlag(4096)) continue;
                    rc.addOpeFlags(4096, false);
                    shapes.add(rc);
                }
            }
            for(int i = 0; i < calloutIDs.size(); i++){
                EDCallout callout = page.getCallout(calloutIDs.get(i));
                if(callout != null && !callout.hasFlag(4096))
                    callout.collectConnectedShapes(shapes, ignoreShape, true);
            }
        }
        // This shape is added after its connectors, boundaries and callouts but before its
        // children.
        shapes.add(this);
        // Children are walked even when bRecursive is false; each child recurses with true, so
        // only this top shape skips its own connectors.
        for (int i = 0; i < subShapeIDs.size(); i++) {
            EDMMShape childShape = page.getShapeById(subShapeIDs.get(i));
            if (childShape != null && !childShape.hasFlag(4096))
                childShape.collectConnectedShapes(shapes, ignoreShape, true);
        }
    }

    /**
     * Returns null when the shape has no page.
     */
    public EDBoundary getBoundary() {
        if (page != null)
            return page.getBoundaryAt(boundaryID);

        return null;
    }

    public EDNote getNote(){
        return mNote;
    }

    public boolean hasMarkedChild(){

        for (int i=0; i<getChildCount();i++){
            if(children.get(i).asMark()!=null&&children.get(i).asMark().isMarked()){
                return true;
            }
        }
        return false;
    }

    public void applyBranchFormat(EDBranchFormat eFmt, int formatMask, boolean bRecursive){
        applyBranchFormatWithTheme(eFmt, formatMask, bRecursive, false);
    }

    /**
     * Flips the done state of the first marked mark child only. done ^ 1 maps 0 to 1 and 1 to 0.
     */
    public void toggleTaskState(boolean includingKids){
        ActionManager.recordPageAction(page, 26);
        ActionManager.recordItemChange(this, 24578);
        boolean on = false;
        for(int i = 0; i < getChildCount(); i++){
            if(children.get(i).asMark() != null && children.get(i).asMark().isMarked()) {
                ActionManager.recordItemChange(children.get(i).asMark(), 65536);
                int done = children.get(i).asMark().isTodoDone() ? 1 : 0;
                children.get(i).asMark().changeTodoState(done ^ 1);
                // on takes the new state. When no child is marked it stays false, so with
                // includingKids the children are all set to not done.
                on = children.get(i).asMark().isTodoDone();
                break;
            }
        }

        if(includingKids){
            if(page != null && subShapeIDs != null && !subShapeIDs.isEmpty()) {
                // The loop runs over a copy, so the iteration does not depend on changes to
                // subShapeIDs during setMarkDone.
                Vector<Integer> kids = new Vector<>(subShapeIDs);
                for (int i = 0; i < kids.size(); i++) {
                    EDMMShape subShape = page.getShapeById(kids.get(i));
                    if (subShape != null)
                        subShape.setMarkDone(on);
                }
            }
        }
        // Every path reaches the commit, so the page action recorded at the start is always
        // closed.
        ActionManager.recordStateChange(2);
        ActionManager.commitUndoAction();
    }


    @Override
    public void fillUndoData(UndoItemData undoItem) {
        if (undoItem == null)
            return;
        // Bit 2 widens the mask before super.fillUndoData runs, so the base class and the later
        // blocks below also see bits 4 and 0x2000.
        if((undoItem.mMask & 2) != 0) {
            if(isTextLocked() || layout == LayoutMode.OLyt_Sector || layout == LayoutMode.OLyt_Circle && getVisibleSubShapeCount(false) > 0)
                undoItem.mMask |= 4;

            if(layout == LayoutMode.OLyt_Sector || layout == LayoutMode.OLyt_Circle)
                undoItem.mMask |= 0x2000;

        }

        super.fillUndoData(undoItem);

        if((undoItem.mMask & 1) > 0){
            undoItem.mIntData.add(mIsToggler);
            undoItem.mIntData.add(mIsDriller);
            undoItem.mIntData.add(boundaryID);
            // The callout count precedes the ids so the variable-length list can be read back.
            undoItem.mIntData.add(calloutIDs.size());
            undoItem.mIntData.addAll(calloutIDs);
        }

        if((undoItem.mMask & 2) > 0) {
            undoItem.mIntData.add(layoutDir);
            undoItem.mIntData.add(layout.getLayout());
            undoItem.mIntData.add(layoutSet.getLayout());
            undoItem.mIntData.add(mLayoutHorizontalSpace);
            undoItem.mIntData.add(mLayoutVerticalSpace);
            undoItem.mFloatData.add(mExtraWidth);
            undoItem.mFloatData.add(mExtraHeight);
            undoItem.mFloatData.add(idealPos.x);
            undoItem.mFloatData.add(idealPos.y);
            undoItem.mFloatData.add(mMinRadius);
            undoItem.mFloatData.add(mMaxRadius);
            undoItem.mFloatData.add(mStartAngle);
            undoItem.mFloatData.add(mSectorAngle);
            undoItem.mFloatData.add(mSectorWeight);
            undoItem.mFloatData.add(mSectorLeft);
            undoItem.mFloatData.add(mSectorRight);
            undoItem.mFloatData.add(mNumberRate);
            mNote.saveToUndo(undoItem);
            undoItem.mIntData.add(mBOrgAssistant?1:0);
            undoItem.mIntData.add(mOrgAssistantDirect);
            undoItem.mIntData.add(isDragged?1:0);
            undoItem.mIntData.add(mAnchorTopicId);
            undoItem.mFloatData.add(mRelativePos.x);
            undoItem.mFloatData.add(mRelativePos.y);
            //四象限
            undoItem.mIntData.add(m_bShowMatrixRowMark?1:0);//四象限图元素象限上角标显示，默认 YES
            undoItem.mIntData.add(m_bShowMatrixColMark?1:0);//四象限图元素象限上角标显示，默认 YES

            // Both counts are always written. Labels and rectangles follow only when the counts
            // are equal and nonzero, so the reader must check the same condition. Labels are
            // joined with '@', e.g. ["A", "B"] gives "A@B", and each rectangle becomes four
            // '@'-separated %f values.
            int nStrCount = mTextMarks.mLabelStrs.size(), nRectCount = mTextMarks.mMarkRcfs.size();
            undoItem.mIntData.add(nStrCount);
            undoItem.mIntData.add(nRectCount);
            if(nStrCount > 0 && nStrCount == nRectCount){
                String labelStr = "";
                for (int i = 0; i < nStrCount; i++) {
                    labelStr += mTextMarks.mLabelStrs.get(i) + (i != nStrCount-1?"@":"");
                }
                undoItem.mStringData.add(new SpannableString(labelStr));

                for (int i = 0; i < nRectCount; i++) {
                    RectF rectF = mTextMarks.mMarkRcfs.get(i);
                    String tmpStr = StringUtils.formatEnglish("%f@%f@%f@%f", rectF.left, rectF.top, rectF.right, rectF.bottom);
                    undoItem.mStringData.add(new SpannableString(tmpStr));
                }

                //任务卡
                undoItem.mFloatData.add(mTextMarks.mMaxWidth);//最大宽度

                RectF taskRect = mTextMarks.mTaskRcf;

                String tmpTaskStr = StringUtils.formatEnglish("%f@%f@%f@%f", taskRect.left, taskRect.top, taskRect.right, taskRect.bottom);
                undoItem.mStringData.add(new SpannableString(tmpTaskStr));

            }
        }


        if((undoItem.mMask & 0x2000) > 0){
            // One bit per non-empty item: note 0x01, comments 0x02, hyperlinks 0x04, attachments
            // 0x08, super note 0x10. An icon position (x, y) follows only for bits that are set;
            // e.g. a note plus an attachment gives flag 0x09 and four floats.
            int flag = 0;
            flag |= !mNote.isTextEmpty() ? 0x00000001 : 0;
            flag |= !commentSheets.isEmpty() ? 0x00000002 : 0;
            flag |= !hyperlinkSheets.isEmpty() ? 0x00000004 : 0;
            flag |= !attachmentSheets.isEmpty() ? 0x00000008 : 0;
            flag |= !m_superNoteMgr.isNoteEmpty() ? 0x00000010 : 0;

            undoItem.mIntData.add(flag);
            if((flag & (1<<0)) != 0){
                undoItem.mFloatData.add(mNote.getIconPos().x);
                undoItem.mFloatData.add(mNote.getIconPos().y);
            }
            if((flag & (1<<1)) != 0){
                undoItem.mFloatData.add(commentSheets.getIconPos().x);
                undoItem.mFloatData.add(commentSheets.getIconPos().y);
            }
            if((flag & (1<<2)) != 0){
                undoItem.mFloatData.add(hyperlinkSheets.getIconPos().x);
                undoItem.mFloatData.add(hyperlinkSheets.getIconPos().y);
            }
            if((flag & (1<<3)) != 0){
                undoItem.mFloatData.add(attachmentSheets.getIconPos().x);
                undoItem.mFloatData.add(attachmentSheets.getIconPos().y);
            }
            if((flag & (1<<4)) != 0){
                undoItem.mFloatData.add(m_superNotePos.x);
                undoItem.mFloatData.add(m_superNotePos.y);
            }
            undoItem.mFloatData.add(leftMargin);
            undoItem.mFloatData.add(rightMargin);
            undoItem.mFloatData.add(topMargin);
            undoItem.mFloatData.add(bottomMargin);
            undoItem.mIntData.add(imgPos);
        }

        if((undoItem.mMask & 0x4000) > 0){
            undoItem.mIntData.add(taskInfo.isTaskCreated() ? 1 : 0);
            if(taskInfo.isTaskCreated()){
                undoItem.mIntData.add(taskInfo.milestone);
                undoItem.mIntData.add(taskInfo.isToggler?1:0);
                // The dependency count is written before the ids so the reader knows how many to
                // take.
                undoItem.mIntData.add(taskInfo.dependIDList.size());
                undoItem.mIntData.addAll(taskInfo.dependIDList);

                // The second-based timestamps are narrowed to int.
                undoItem.mIntData.add((int)StringUtils.toSecondsTimestamp(taskInfo.dateStart));
                undoItem.mIntData.add((int)StringUtils.toSecondsTimestamp(taskInfo.dateFinish));
                undoItem.mIntData.add((int)StringUtils.toSecondsTimestamp(taskInfo.duration));
                undoItem.mIntData.add(taskInfo.durationUnits.getIndex());

                undoItem.mStringData.add(new SpannableString(taskInfo.dateStr));
                undoItem.mStringData.add(new SpannableString(taskInfo.dateStr2));
            }
            undoItem.mIntData.add(taskInfo.priority);
            undoItem.mIntData.add(taskInfo.progress);

            undoItem.mFloatData.add(taskInfo.percent);

            undoItem.mStringData.add(new SpannableString(taskInfo.resources));
        }

        if((undoItem.mMask & 4) != 0){
            undoItem.mIntData.add(mIsHideContent?1:0);
        }

        // This tail is written for every mask value, after all the mask-dependent blocks.
        undoItem.mFloatData.add(getHeightWithSub());
        undoItem.mFloatData.add(getWidthWithSub());
        // Dereferences page, so a main idea must belong to a page when undo data is filled.
        if(getType() == ID_Schema4.ID4_MainIdea){
            undoItem.mIntData.add(page.isMainIdeaPage() ? 1:0);
        }
        if(getType() == ID_Schema4.ID4_MainTopic){
            undoItem.mIntData.add(isDragged() ? 1:0);
        }
        undoItem.mIntData.add(communityID);

        // A null or empty color is stored as "" so the string slot is always present.
        String colStr = TextUtils.isEmpty(taskCardColor)? "" : taskCardColor;
        undoItem.mStringData.add(new SpannableString(colStr));

        NoteBase noteBase = m_superNoteMgr.getNote();
        undoItem.mStringData.add(new SpannableString(noteBase.getNoteId()));
        undoItem.mStringData.add(new SpannableString(noteBase.getNoteName()));
    }


    public int getBoundaryID(){
        return boundaryID;
    }

    public float measureTextWidth() {
        float fScale = UnitUtil.getDpiScale();
        final EDPaint.EPaint ePaint = EDPaint.EPaint.obtain();
        text.createPaint(ePaint);
        // The text size is scaled by the DPI factor before measuring, e.g. size 12 at scale 2
        // measures at 24.
        ePaint.setTextSize(ePaint.getTextSize() * fScale);
        ePaint.recycle();
        return ePaint.measureText(branchFormat.getDisplayNumberStr());
    }

    /**
     * Only the value 1 counts as a toggler; any other value is false.
     */
    public boolean isToggler(){
        return mIsToggler == 1;
    }

    // Applies a branch format to this topic and its connector, skipping parts the branch overrides itself.
    public void applyBranchFormatWithTheme(EDBranchFormat fmt, int mask, boolean recurse, boolean useTheme) {
        EDMMShape subShape;
        // When this topic's own branch format carries style 32, 16 or 64, the matching mask bit
        // (0x2000, 0x1000, 0x4000) is removed, so that part is neither cleared nor reapplied here.
        if (this.branchFormat.hasStyleFlag(32)) {
            mask &= -8193;
        }
        if (this.branchFormat.hasStyleFlag(16)) {
            mask &= -4097;
        }
        if (this.branchFormat.hasStyleFlag(64)) {
            mask &= -16385;
        }
        this.format.clearMask(mask);
        // Style flag 1 is sampled before applyTheme; if it was off, it is cleared again
        // afterwards, so applyTheme cannot leave it switched on.
        boolean hadConnStyle = this.branchFormat.hasStyleFlag(1);
        applyTheme(this.page.getTheme(), useTheme);
        if (!hadConnStyle) {
            this.branchFormat.clearStyleFlags(1);
        }
        EDLineFormat line = createLineFormat(fmt);
        EDPaint fill = createPaint(fmt);
        if ((mask & 8192) != 0 && fmt.hasStyleFlag(32) && !this.format.hasFormatFlag(16)) {
            applyLineFormat(line, 490);
        }
        if ((mask & 16384) != 0 && fmt.hasStyleFlag(64) && !this.format.hasFormatFlag(1)) {
            applyFillChange(fill, 495);
        }
        if ((mask & 4096) != 0 && fmt.hasStyleFlag(16) && !this.format.hasFormatFlag(32)) {
            applyLineFormat(line, 491);
        }
        EDMMConnector conn = getToSuperConnector();
        if (conn != null) {
            // 253 clears style flags 1, 4, 8, 16, 32, 64 and 128 and keeps only 2; the branches
            // below add back just what fmt supplies.
            conn.getBranchFormat().clearStyleFlags(253);
            // 0x8000, 0x10000 and 0x20000 are the thickness, arrow and dash bits added back below
            // only when fmt carries them.
            conn.getFormat().clearMask(mask | 0x8000 | 0x10000 | 0x20000);
            conn.applyTheme(this.page.getTheme(), useTheme);
            if (fmt.hasStyleFlag(1)) {
                conn.setStyleAndHead(fmt.getConnStyle());
                conn.getBranchFormat().setConnStyle(fmt.getConnStyle());
                conn.getBranchFormat().addStyleFlags(1);
            } else {
                ShapeStyle branche = new ShapeStyle();
                getHostPage().getTheme().applyShapeStyle(getHostPage().getDocument2().getThemeManager(), branche, getType(), getLayout2(), getLevelDepth());
                conn.setStyleAndHead(branche.getCnntStyle());
                conn.getBranchFormat().setConnStyle(branche.getCnntStyle());
            }
            if (fmt.hasStyleFlag(4)) {
                conn.setThickness(fmt.getThickness());
                conn.getFormat().addMask(32768);
            } else {
                conn.getBranchFormat().clearStyleFlags(4);
            }
            if (fmt.hasStyleFlag(128)) {
                conn.getLineFormat().strokeDash.setDashID(fmt.getDash());
                conn.getFormat().addMask(131072);
            } else {
                conn.getBranchFormat().clearStyleFlags(128);
            }
            if (fmt.hasStyleFlag(8)) {
                conn.getBranchFormat().setArrowSize(fmt.getArrowSize());
                conn.getBranchFormat().setArrowId(fmt.getArrowId());
                conn.getLineFormat().strokeEndHead.setArrowAndSize(fmt.getArrowId(), fmt.getArrowSize());
                conn.getFormat().addMask(65536);
            } else {
                conn.getBranchFormat().clearStyleFlags(8);
            }
            // Unlike the topic itself, the connector gets the line change even when its own format
            // flags 16 or 32 are set.
            if ((mask & 8192) != 0 && fmt.hasStyleFlag(32)) {
                conn.applyLineFormat(line, 490);
            } else {
                conn.getBranchFormat().clearStyleFlags(32);
            }
            if ((mask & 4096) != 0 && fmt.hasStyleFlag(16)) {
                conn.applyLineFormat(line, 491);
            } else {
                conn.getBranchFormat().clearStyleFlags(16);
            }
            conn.clearPaintCache();
        }
        if (recurse) {
            Vector<EDShape> subShapes = new Vector<>();
            collectSubShapesRecursive(subShapes, false, false, true);
            for (int i = 0; i < subShapes.size(); i++) {
                // Every collected sub-shape must be an EDMMShape, or this cast throws.
                subShape = (EDMMShape) subShapes.get(i);
                // The mask passed down is the reduced one, so a bit dropped at this topic stays
                // dropped for every descendant.
                subShape.applyBranchFormat(fmt, mask, true);
            }
        }
    }

    // Collects the shapes toggled by this shape, marking each with flag 4096.
    public void collectToggledShapes(Vector<EDShape> shapes, boolean recursive) {
        if (this.page == null) {
            return;
        }
        if (isToggler()) {
            // Scans every page child for each toggler, so cost grows with page size times nesting.
            for (int i = 0; i < this.page.getChildCount(); i++) {
                EDShape child = this.page.getChild(i).asShape();
                if (child != null && child.getTogglerID() == getId()) {
                    // Flag 4096 keeps a shape from being added twice across recursive calls. It is
                    // never cleared here, so shapes marked by an earlier call are skipped.
                    if (!child.hasFlag(4096)) {
                        child.addOpeFlags(4096, false);
                        shapes.add(child);
                    }
                    EDMMShape mmChild = child.asMMShape();
                    if (recursive && mmChild != null && mmChild.isToggler()) {
                        mmChild.collectToggledShapes(shapes, recursive);
                    }
                }
            }
        }
    }

    @Override
    public void onDetached() {
        if (this.page == null) {
            return;
        }
        DocAider aider = this.page.getDocument().getDocAider();
        // With no DocAider nothing is relaid out.
        if (aider == null) {
            return;
        }
        // Order matters: content first, then shape layout, then the page relayout that depends on
        // both, then redraw and the selection tool.
        refreshContentLayout();
        aider.refreshShapeLayout(0);
        EDLayoutMindmap.relayoutPage(this.page);
        this.page.refreshView();
        aider.updateSelectTool();
    }

    // Fits the fishbone geometry (spine and tail segments) to this shape's size.
    public void layoutFishGeometry(EDThemeGeometry themeGeometry, float tailHeightRatio) {
        float _tailHeightRatio = tailHeightRatio;
        if (this.layout == LayoutMode.OLyt_FishLeft || this.layout == LayoutMode.OLyt_FishRight) {
            if (themeGeometry.getSegListCount() == 0) {
                return;
            }
            if (_tailHeightRatio < 0.0f) {
                // A negative ratio means derive it: outline width minus shape width minus tail
                // width scaled to this height, e.g. 300 - 200 - 40 * 20 / 40 = 80.
                _tailHeightRatio = this.outline.width() - getWidth2() - getRawHeight() * themeGeometry.tailWidth / themeGeometry.getHeight();
            }
            int segCount = themeGeometry.getSegListCount();
            if (this.layout == LayoutMode.OLyt_FishRight) {
                if (segCount > 2) {
                    ((EDPathSegList) themeGeometry.getSegLists().get(segCount - 1)).translateSegs(themeGeometry.tailWidth, themeGeometry.tailHeight);
                    Matrix mat2 = new Matrix();
                    mat2.postScale(-1.0f, 1.0f, themeGeometry.tailWidth * 0.5f, themeGeometry.tailHeight * 0.5f);
                    ((EDPathSegList) themeGeometry.getSegLists().get(segCount - 1)).transform(mat2);
                    ((EDPathSegList) themeGeometry.getSegLists().get(segCount - 1)).scaleSegs(themeGeometry.tailWidth, themeGeometry.tailHeight);
                    mat2.reset();
                    // Mirrors about (50, 5), the centre of the 100 by 10 box that scaleSegs then
                    // uses.
                    mat2.postScale(-1.0f, 1.0f, 50.0f, 5.0f);
                    ((EDPathSegList) themeGeometry.getSegLists().get(segCount - 2)).transform(mat2);
                    ((EDPathSegList) themeGeometry.getSegLists().get(segCount - 2)).scaleSegs(100.0f, 10.0f);
                }
                Matrix mat22 = new Matrix();
                mat22.postScale(-1.0f, 1.0f, themeGeometry.getWidth() * 0.5f, themeGeometry.getHeight() * 0.5f);
                // The last two lists are excluded here; with two or fewer lists nothing is
                // mirrored.
                for (int i = 0; i < themeGeometry.getSegLists().size() - 2; i++) {
                    ((EDPathSegList) themeGeometry.getSegLists().get(i)).transform(mat22);
                    ((EDPathSegList) themeGeometry.getSegLists().get(i)).scaleSegs(themeGeometry.getWidth(), themeGeometry.getHeight());
                }
            }
            if (segCount > 2) {
                float w = getWidth2();
                float h = getRawHeight();
                for (int i2 = 0; i2 < themeGeometry.getSegLists().size() - 2; i2++) {
                    ((EDPathSegList) themeGeometry.getSegLists().get(i2)).translateSegs(w, h);
                    ((EDPathSegList) themeGeometry.getSegLists().get(i2)).scaleSegs(w, h);
                }
                // The tail height scales with the shape and the width keeps the tail's aspect
                // ratio, e.g. 10 / 40 * 60 = 15 high and 20 / 10 * 15 = 30 wide.
                float th = themeGeometry.tailHeight / themeGeometry.getHeight() * h;
                float tw = themeGeometry.tailWidth / themeGeometry.tailHeight * th;
                ((EDPathSegList) themeGeometry.getSegLists().get(segCount - 1)).translateSegs(tw, th);
                if (this.layout == LayoutMode.OLyt_FishRight) {
                    ((EDPathSegList) themeGeometry.getSegLists().get(segCount - 1)).setPosition(_tailHeightRatio + w, (h - th) * 0.5f);
                } else {
                    ((EDPathSegList) themeGeometry.getSegLists().get(segCount - 1)).setPosition(-_tailHeightRatio - tw, (h - th) * 0.5f);
                }
                ((EDPathSegList) themeGeometry.getSegLists().get(segCount - 1)).scaleSegs(w, h);
                float miter = themeGeometry.miter * w;
                ((EDPathSegList) themeGeometry.getSegLists().get(segCount - 2)).translateSegs(_tailHeightRatio + miter, 1.0f);
                if (this.layout == LayoutMode.OLyt_FishRight) {
                    ((EDPathSegList) themeGeometry.getSegLists().get(segCount - 2)).setPosition(w - miter, (h - 1.0f) * 0.5f);
                } else {
                    ((EDPathSegList) themeGeometry.getSegLists().get(segCount - 2)).setPosition(-_tailHeightRatio, (h - 1.0f) * 0.5f);
                }
                ((EDPathSegList) themeGeometry.getSegLists().get(segCount - 2)).scaleSegs(w, h);
            }
        }
    }

    public void getOutlinePath(PainterPath path) {
        fillOutlinePath(path, true);
    }

    // True when this shape and the other share a boundary.
    public boolean sharesBoundaryWith(EDMMShape other) {
        Vector<EDBoundary> bounds = new Vector<>();
        // Only the other shape's boundaries are checked, and one matches only if both shapes are
        // top shapes of it.
        other.collectBoundaries(bounds);
        for (int i = 0; i < bounds.size(); i++) {
            if (bounds.get(i).hasTopShape(this) && bounds.get(i).hasTopShape(other)) {
                return true;
            }
        }
        return false;
    }

    public void applyShapeFormat(EDShapeFormat fmt, int mask, EDMMShape superShape, boolean recurse) {
        applyShapeFormatWithTheme(fmt, mask, superShape, recurse, false);
    }

    // Nearest ancestor whose layout is a tree, map or fishbone layout.
    public EDMMShape findLayoutRoot() {
        // The search starts at the parent, so this shape's own layout is never considered; null
        // when no ancestor matches.
        EDMMShape cur = getSuperMMShape();
        while (true) {
            if (cur == null) {
                return null;
            }
            LayoutMode layout2 = cur.getLayout2();
            if (layout2 == LayoutMode.OLyt_Tree || layout2 == LayoutMode.OLyt_TreeUp || layout2 == LayoutMode.OLyt_TreeAlt || layout2 == LayoutMode.OLyt_TreeAltUp || layout2 == LayoutMode.OLyt_Map || layout2 == LayoutMode.OLyt_MapACW || layout2 == LayoutMode.OLyt_MapDown || layout2 == LayoutMode.OLyt_FishLeft || layout2 == LayoutMode.OLyt_FishRight) {
                break;
            }
            cur = cur.getSuperMMShape();
        }
        return cur;
    }

    public void refreshContentLayout() {
        layoutContent(false);
    }

    public void fillOutlinePath(PainterPath outPath, boolean fast) {
        EDPath tmpPath = EDPath.obtain();
        // Rotated shapes use a plain rect enlarged by the extra size and then rotated; unrotated
        // ones use the full outline.
        if (Math.abs(this.angle) > 0.001d) {
            float x = 0.0f;
            // With a width of 100 and an extra width of 140, x is -40 and the rect spans -40 to
            // 100, so the extra area extends to the left.
            if (isLeftSide(fast)) {
                x = (float) Math.min(0.0d, getWidth2() - getExtraWidth());
            }
            tmpPath.addRect(new RectF(x, 0.0f, Math.max(getWidth2(), getExtraWidth()) + x, getRawHeight() + getExtraHeight()));
            Matrix mat = new Matrix();
            computeLocalMatrix(mat);
            tmpPath.transform(mat);
        } else {
            buildOutline(tmpPath, true);
        }
        tmpPath.toPainterPath(outPath);
        // The path goes back to the pool after its copy into outPath and must not be used
        // afterwards.
        tmpPath.recycle();
    }

    // Returns true when the layout manager supplied the rect; otherwise falls back to the outline rect.
    public boolean getLayoutRect(RectF rect) {
        EDPage host = getHostPage();
        if (host != null && host.m_treeitems.containsKey(getObjectId())) {
            RectF ret = EDLayoutManager.getLayoutManager(host).getTableItemRect(this);
            if (ret != null) {
                rect.set(ret);
            }
        }
        // Pass an empty rect: a non-empty rect that the layout manager does not overwrite is
        // returned unchanged with true.
        if (rect.isEmpty()) {
            rect.set(getOutlineRect(true));
            return false;
        }
        return true;
    }

    public void applyShapeFormatWithTheme(EDShapeFormat fmt, int mask, EDMMShape superShape, boolean recurse, boolean useTheme) {
        EDMMShape subShape;
        if (this.branchFormat.hasStyleFlag(32)) {
            mask &= ~0x2000;
        }
        if (this.branchFormat.hasStyleFlag(16)) {
            mask &= ~0x1000;
        }
        if (this.branchFormat.hasStyleFlag(64)) {
            mask &= ~0x4000;
        }
        this.format.clearMask(mask);
        applyTheme(this.page.getTheme(), useTheme);
        if ((mask & 8192) != 0 && fmt.hasFormatFlag(8192) && !this.format.hasFormatFlag(16)) {
            applyLineFormat(fmt.line, 490);
        }
        if ((mask & 16384) != 0 && fmt.hasFormatFlag(16384) && !this.format.hasFormatFlag(1)) {
            applyFillChange(fmt.fill, 495);
        }
        if ((mask & 4096) != 0 && fmt.hasFormatFlag(4096) && !this.format.hasFormatFlag(32)) {
            applyLineFormat(fmt.line, 491);
        }
        EDMMConnector conn = getToSuperConnector();
        // With no superShape the connector is left untouched. Its style flags are not cleared
        // first, unlike in applyBranchFormatWithTheme.
        if (conn != null && superShape != null) {
            conn.getFormat().clearMask(mask | 0x8000 | 0x10000 | 0x20000);
            conn.applyTheme(this.page.getTheme(), useTheme);
            EDShape conSuperShape = getSuperMMShape();
            if (conSuperShape == null) {
                conSuperShape = superShape;
            }
            if (conSuperShape.getBranchFormat().hasStyleFlag(1)) {
                conn.setStyleAndHead(conSuperShape.getBranchFormat().getConnStyle());
                conn.getBranchFormat().setConnStyle(conSuperShape.getBranchFormat().getConnStyle());
                conn.getBranchFormat().addStyleFlags(1);
                if (conSuperShape.getBranchFormat().hasStyleFlag(8)) {
                    conn.getBranchFormat().addStyleFlags(8);
                }
            }
            // Thickness, dash and arrow come from the superShape argument, not conSuperShape.
            // Recursion passes this, so each descendant takes them from its parent in the walk.
            if (superShape.getBranchFormat().hasStyleFlag(4)) {
                conn.setThickness(superShape.getBranchFormat().getThickness());
                conn.getFormat().addMask(32768);
            }
            if (superShape.getBranchFormat().hasStyleFlag(128)) {
                conn.getLineFormat().strokeDash.setDashID(superShape.getBranchFormat().getDash());
                conn.getFormat().addMask(131072);
            }
            if (superShape.getBranchFormat().hasStyleFlag(8)) {
                // One-element array used as an out parameter for the arrow size.
                float[] size = {0.0f};
                int arrowId = superShape.getBranchFormat().readArrowId(size);
                conn.getLineFormat().strokeEndHead.setArrowAndSize(arrowId, size[0]);
                conn.getFormat().addMask(65536);
            }
            if ((mask & 8192) != 0 && fmt.hasFormatFlag(8192)) {
                conn.applyLineFormat(fmt.line, 490);
            }
            if ((mask & 4096) != 0 && fmt.hasFormatFlag(4096)) {
                conn.applyLineFormat(fmt.line, 491);
            }
        }
        if (recurse) {
            Vector<EDShape> subShapes = new Vector<>();
            collectSubShapesRecursive(subShapes, false, false, true);
            for (int i = 0; i < subShapes.size(); i++) {
                subShape = (EDMMShape) subShapes.get(i);
                subShape.applyShapeFormat(fmt, mask, this, true);
            }
        }
    }

    public float getTopMargin() {
        return this.topMargin;
    }

    @Override
    public void onChildrenAdded(Vector roots, int styleFlag, boolean recurse) {
        EDShape pl;
        if (this.page == null) {
            return;
        }
        if (!roots.contains(this)) {
            roots.add(this);
        }
        // Style flag 64 skips adding the shape found at getToSuperID().
        if (styleFlag != 64 && (pl = this.page.getShapeAt(getToSuperID())) != null && !roots.contains(pl)) {
            roots.add(pl);
        }
        for (int i = 0; i < this.subShapeIDs.size(); i++) {
            EDMMShape child = this.page.getShapeById(this.subShapeIDs.get(i).intValue());
            // Children with flag 16 or without the style flag are skipped, and so is their whole
            // subtree.
            if (child != null && !child.hasFlag(16) && child.getBranchFormat().hasStyleFlag(styleFlag)) {
                // contains() keeps roots free of duplicates, at a linear cost per insert.
                if (!roots.contains(child)) {
                    roots.add(child);
                }
                EDShape pl2 = this.page.getShapeAt(child.getToSuperID());
                if (pl2 != null && !roots.contains(pl2)) {
                    roots.add(pl2);
                }
                if (recurse) {
                    child.onChildrenAdded(roots, styleFlag, recurse);
                }
            }
        }
    }

	/**
	 * Sector layouts are not sized here. When force is set, the size is written directly before
	 * resizeToHandle. The frame, marks, images and text are laid out in that order because each
	 * reads positions set by the previous step.
	 */
	public void layoutContent(boolean force) {
		if (layout == LayoutMode.OLyt_Sector) {
			return;
		}
		float templabelW;
		if (!TextUtils.isEmpty(branchFormat.getNumberStr()) && this.text != null) {
			EDPaint.EPaint paint = EDPaint.EPaint.obtain();
			this.text.createPaint(paint);
			templabelW = paint.measureText(branchFormat.getNumberStr());
			paint.recycle();
		} else {
			templabelW = 0.0F;
		}
		boolean textOnly = isTextOnly();
		float textRect_sp;
		float smlRect_sp;
		if (isMainIdea()) {
			textRect_sp = 5.0F;
			smlRect_sp = 4.0F;
		} else if (getType() == ID_Schema4.ID4_SubTopic) {
			textRect_sp = 2.0F;
			smlRect_sp = 2.0F;
		} else {
			textRect_sp = 3.0F;
			smlRect_sp = 3.0F;
		}

		Vector<EDMark> marks = new Vector<>();
		Vector<EDItem> imgs = new Vector<>();
		Vector children = getChildren();
		for (int i = 0; i < children.size(); i++) {
			EDMark cmark = ((EDObject) children.get(i)).asMark();
			if (cmark != null && cmark.getMarkData() != null) {
				if (!cmark.isGroupLocked()) {
					marks.add(cmark);
				}
			} else if (cmark != null && cmark.isTodo()) {
				marks.add(cmark);
			} else {
				EDItem itemshape = ((EDObject) children.get(i)).asItem();
				if (itemshape != null && itemshape.isImageLike()) {
					imgs.add(itemshape);
				}
			}
		}

		float marksWidth = 0.0F;
		float spacingW = 0.0F;
		float markRectH = 0.0F;
		for (int i = 0; i < marks.size(); i++) {
			if (i > 0) {
				spacingW += 2.0F;
			}
			marksWidth += marks.get(i).getRawWidth();
			markRectH = Math.max(markRectH, marks.get(i).getHeight2());
		}
		float marksRectW = marksWidth + spacingW;

		float textW;
		float textFrameH;
		boolean hasNoContent;
		if (!getOrCreateText().getTextBlock().isEmpty()) {
			this.text.relayout();
			textW = this.text.getWidth();
			textFrameH = this.text.getHeight();
			// The gap after the marks is added only when no image sits between the marks and the
			// text, either with no images or with images placed after the text.
			if (marks.size() > 0 && (imgs.size() < 1 || imgs.size() > 0 && this.imgPos == 3)) {
				spacingW += textRect_sp;
			}
			hasNoContent = false;
		} else {
			textW = getOrCreateText().getWidth();
			textFrameH = this.text.getHeight();
			hasNoContent = true;
		}
		float textRectW = textW + templabelW;
		float scaledGap = getExtraIconHeight(4.0F);
		if (!textOnly) {
			textRectW += scaledGap;
		}
		float topFrameW = marksWidth + textRectW;
		float topFrameH = Math.max(markRectH, textFrameH);

		// whether the image item still has the aspect ratio of its source image
		boolean sameRatio;
		float imgTextGap;
		float imgW;
		float imgH;
		if (imgs.size() > 0) {
			if (textOnly) {
				// A text-only shape sizes itself from the last image item only.
				imgW = imgs.lastElement().getWidth2();
				imgH = imgs.lastElement().getRawHeight();
				EDImage im = imgs.lastElement().asImage();
				if (im != null && !TextUtils.isEmpty(im.getResPath())) {
					int[] wh = new int[2];
					BitmapUtil.readImageSize(im.getResPath(), wh);
					// A zero image height, or a zero item height, is replaced by 10 so the ratio
					// division cannot divide by zero. The ratios are compared with exact float
					// equality. For example, a 200x100 image in an 80x40 item gives 2.0 == 2.0.
					if (wh[1] == 0) {
						wh[1] = 10;
					}
					if (imgH == 0.0F) {
						imgH = 10.0F;
					}
					sameRatio = wh[0] * 1.0F / wh[1] == imgW / imgH;
				} else {
					sameRatio = true;
				}
				imgTextGap = 0.0F;
			} else {
				imgH = 0.0F;
				imgW = 0.0F;
				for (int i = 0; i < imgs.size(); i++) {
					imgH = Math.max(imgH, imgs.get(i).getHeight2());
					if (i > 0) {
						imgW += 4.0F;
					}
					imgW += imgs.get(i).getRawWidth();
					if (imgPos == 1 || imgPos == 3) {
						topFrameW += imgs.get(i).getRawWidth();
						if (i > 0) {
							spacingW += 4.0F;
						}
					}
				}
				if (imgPos != 1 && imgPos != 3) {
					if (imgPos == 0 || imgPos == 2) {
						topFrameH += imgH;
						if (!hasNoContent) {
							imgTextGap = 7.0F;
						} else {
							imgTextGap = 0.0F;
						}
					} else {
						imgTextGap = 0.0F;
					}
				} else {
					topFrameH = Math.max(topFrameH, imgH);
					if (imgPos == 1) {
						if (marks.size() > 0) {
							spacingW += 3.0F;
						}
					} else if (imgPos == 3 && marks.size() > 0 && hasNoContent) {
						spacingW += 3.0F;
					}
					if (!hasNoContent) {
						spacingW += smlRect_sp;
					}
					imgTextGap = 0.0F;
				}
				sameRatio = true;
			}
		} else {
			imgTextGap = 0.0F;
			imgH = 0.0F;
			imgW = 0.0F;
			sameRatio = true;
		}

		float borderW = getLineFormat().strokeWidth - 1.0F;
		float frameW;
		float frameH;
		float paddingV;
		float marginV;
		if (textOnly) {
			float[] padding = new float[4];
			fillDefaultMargins(padding, 0);
			frameW = Math.max(topFrameW, 20.0F) + padding[0] + padding[2];
			frameH = Math.max(topFrameH, 20.0F) + padding[1] + padding[3];
			// If the image is at least as large as the padded frame in both directions, the frame
			// takes the image size. Otherwise an image with an unchanged ratio is scaled by the
			// larger factor. For example, frame 60x30 and image 40x40 give scaleW 1.5, so the
			// frame becomes 60x60.
			if (!(frameW > imgW) && !(frameH > imgH)) {
				frameH = imgH;
				frameW = imgW;
			} else {
				if (sameRatio) {
					float scaleW = frameW / imgW;
					float scaleH = frameH / imgH;
					if (scaleW > scaleH) {
						frameH = imgH * scaleW;
					} else {
						frameW = imgW * scaleH;
					}
				} else {
					frameW = Math.max(frameW, imgW);
					frameH = Math.max(frameH, imgH);
				}
				EDItem item = findTopImageChild();
				if (item != null) {
					ActionManager.recordItemChangeAll(item);
					item.resizeToHandle(frameW, frameH, 0);
				}
			}
			marginV = 0.0F;
			paddingV = 0.0F;
		} else {
			// Branch type 6 gets no extra gap.
			float branchGap = branchFormat.getShapeStyle() == 6 ? 0.0F : 2.0F;
			float paddingH;
			if (usesCompactBranch()) {
				// borderW is strokeWidth - 1. It is halved for compact branches and doubled
				// otherwise, and values at or below zero become 0. For example, stroke 3 gives
				// compact paddingV 2.0, or normal paddingV 4 with paddingH 5 for a sub topic.
				if (borderW > 0.0F) {
					borderW *= 0.5F;
				} else {
					borderW = 0.0F;
				}
				paddingV = borderW * 0.5F + 1.5F;
				paddingH = 0.0F;
			} else {
				if (borderW > 0.0F) {
					borderW *= 2.0F;
				} else {
					borderW = 0.0F;
				}
				paddingV = borderW * 0.5F + branchGap;
				paddingH = paddingV + (getType() == ID_Schema4.ID4_SubTopic ? 1 : 0);
			}
			frameW = Math.max(topFrameW, imgW + scaledGap) + (paddingH + spacingW);
			// The image-text gap applies only when the stacked heights differ from the image
			// height alone.
			frameH = (topFrameH != imgH ? topFrameH + imgTextGap : topFrameH) + paddingV;
			marginV = 1.1F;
		}

		// widen the frame when the text wraps wider than it measures
		boolean widenedForText;
		float phen_W;
		// Widen only when the wrap width exceeds the measured text. The extra space is wrapWidth -
		// textW - 2, split over both sides. For example, wrap 120 and text 100 give phen_W 9, so
		// the frame grows by 18. The later padding shift happens only if phen_W is above 0.1.
		if (!hasNoContent && this.text.mWrapWidth > textW) {
			widenedForText = this.text.isWidthAdjusted();
			if (widenedForText) {
				phen_W = (this.text.mWrapWidth - textW - 2.0F) * 0.5F;
				frameW += phen_W * 2.0F;
				widenedForText = Math.abs(phen_W) > 0.1;
			} else {
				phen_W = 0.0F;
			}
		} else {
			widenedForText = false;
			phen_W = 0.0F;
		}

		// Capture the center before resizing so callouts are adjusted against the old position.
		EDPoint adPin = new EDPoint(getCenterPoint().getFloatX(), getCenterPoint().getFloatY());

		float[] newPadding = new float[4];
		if (textOnly) {
			if (force) {
				setWidth(frameW);
				setHeight(frameH);
				updateMatrix();
			}
			resizeToHandle(frameW, frameH, isMainIdea() ? 0 : 13);
			// A text-only shape keeps its sheet icons' width beside the frame after resizing.
			setWidth(getWidth2() + scaledGap);
			updateMatrix();
		} else {
			float[] reBound_res = {frameW, frameH};

			// The circle layout forces a square side of at least 30 and centers the content
			// through equal paddings. For example, a width of 50 and a frame of 40x20 give dx 5,
			// dy 15 and a 50x50 frame.
			if (layout == LayoutMode.OLyt_Circle) {
				//先设置成正方形，否则会导致文字错乱
				float newWh = Math.max(30.0F, getWidth2());
				float dx = (newWh - frameW) * 0.5F;
				float dy = (newWh - frameH) * 0.5F;

				newPadding[0] = dx;
				newPadding[1] = dy;
				newPadding[2] = dx;
				newPadding[3] = dy;

				frameW = newWh;
				frameH = frameW;
			} else {
				measureWithMargins(reBound_res, newPadding);
				frameW = reBound_res[0];
				frameH = reBound_res[1];
			}

			if (force) {
				setWidth(frameW);
				setHeight(frameH);
				updateMatrix();
			}
			resizeToHandle(frameW, frameH, isMainIdea() ? 0 : 13);

			if (widenedForText) {
				int talign = this.text.getTextFormat().getDefaultParagraph().getAlignment();
				// An alignment with bit 4 clear that is not 8 puts all the widening on one side:
				// value 1 puts it in the right padding and value 2 in the left. Any other value
				// splits it evenly.
				if ((talign & 4) == 0 && talign != 8) {
					if (talign == 1) {
						newPadding[2] += phen_W * 2.0F;
					} else if (talign == 2) {
						newPadding[0] += phen_W * 2.0F;
					}
				} else {
					newPadding[0] += phen_W;
					newPadding[2] += phen_W;
				}
			}
		}
		updateOutline(false);
		adjustCalloutPositions(new float[]{getRawWidth(), getHeight2()}, adPin.toPointF());

		// place the marks
		float currentW = newPadding[0];
		float currentH = newPadding[1];
		// These flags keep the left border offset from being applied again to the images or text
		// after the first placed element.
		boolean imgBelowText = false;
		boolean leftMarginApplied = false;
		for (int i = 0; i < marks.size(); i++) {
			EDMark mark = marks.get(i);
			if (imgs.size() > 0) {
				if (i == 0) {
					float contentW = marksRectW + textRectW;
					if (textOnly) {
						currentW = (float) (currentW + (frameW - contentW) * 0.5);
					} else if (imgPos == 0 || imgPos == 2) {
						if (imgW > contentW) {
							currentW = (float) (currentW + (imgW - contentW) * 0.5);
						}
						currentW = (float) (currentW + borderW * 0.25);
						if (branchFormat.getShapeStyle() != 5) {
							currentW += (float) (hasNoContent ? 1 : 2);
						}
					}
				}
				if (textOnly) {
					currentH = (frameH - mark.getRawHeight()) * 0.5F + mark.getRawHeight() * 0.5F;
					leftMarginApplied = true;
				} else {
					if (imgPos != 1 && imgPos != 3) {
						if (imgPos == 0) {
							if (textFrameH <= mark.getHeight2()) {
								currentH = newPadding[1] + imgH + imgTextGap;
							} else {
								currentH = newPadding[1] + imgH + imgTextGap + (textFrameH - mark.getHeight2()) * 0.5F;
								if (type != ID_Schema4.ID4_SubTopic) {
									currentH += 1.0F;
								}
							}
						} else if (imgPos == 2) {
							if (textFrameH <= mark.getHeight2()) {
								currentH = newPadding[1];
							} else {
								currentH = newPadding[1] + (textFrameH - mark.getHeight2()) * 0.5F;
								if (type != ID_Schema4.ID4_SubTopic) {
									currentH += 1.0F;
								}
							}
							imgBelowText = true;
						}
					} else {
						if (usesCompactBranch()) {
							currentH = (frameH - mark.getHeight2()) * 0.5F;
						} else {
							float drawH = Math.max(Math.max(textFrameH, imgH), markRectH);
							currentH = newPadding[1] + (drawH - mark.getHeight2()) * 0.5F;
						}
						leftMarginApplied = true;
					}
					float centerH = currentH + mark.getHeight2() * 0.5F;
					currentH = usesCompactBranch() ? centerH - (borderW * 0.5F + 0.5F) : centerH + (0.25F * borderW + marginV);
				}
			} else {
				if (i == 0) {
					currentW += 0.25F * borderW;
					if (!usesCompactBranch()) {
						currentW += (float) (hasNoContent ? 1 : 2);
					}
					leftMarginApplied = true;
				}
				float drawH = Math.max(Math.max(textFrameH, imgH), markRectH);
				float markTop;
				if (usesCompactBranch()) {
					if (newPadding[1] == newPadding[3]) {
						markTop = (frameH - mark.getRawHeight()) * 0.5F;
					} else {
						markTop = newPadding[1] + (drawH - mark.getRawHeight()) * 0.5F;
					}
				} else {
					markTop = newPadding[1] + (drawH - mark.getRawHeight()) * 0.5F;
					if (hasNoContent) {
						markTop -= 1.0F;
					}
				}
				float centerH = markTop + mark.getHeight2() * 0.5F;
				if (usesCompactBranch()) {
					currentH = centerH - borderW * 0.5F;
				} else {
					currentH = (float) (centerH + (borderW * 0.25 + marginV));
				}
			}

			mark.setCenterPoint(new PointF(currentW + mark.getRawWidth() * 0.5F, currentH));
			mark.updateMatrix();
			mark.updateOutline(false);
			currentW += mark.getRawWidth();
			if (i != marks.size() - 1) {
				currentW += 2.0F;
			}
		}

		// place the images
		float imgX = newPadding[0];
		for (int i = 0; i < imgs.size(); i++) {
			EDItem img = imgs.get(i);
			float imgY;
			if (textOnly) {
				imgY = 0.0F;
				imgX = 0.0F;
			} else {
				if (i == 0) {
					if (imgPos == 1) {
						// Leave a 3-unit gap after the marks.
						imgX = (marks.size() > 0 ? Math.round(3.0F) : 0) + currentW;
					} else if (imgPos == 3) {
						if (marks.size() == 0 && hasNoContent) {
							imgX = currentW;
						} else if (marks.size() > 0 && hasNoContent) {
							imgX = currentW + 3.0F;
						} else {
							imgX = (marks.size() == 0 && !hasNoContent ? currentW + textRectW : currentW + textRect_sp + textRectW) + smlRect_sp;
						}
					} else {
						float contentW = textRectW + marksRectW;
						if (contentW > imgW) {
							imgX = (contentW - imgW) * 0.5F + newPadding[0];
						} else {
							imgX = newPadding[0];
						}
					}
					if (!leftMarginApplied) {
						imgX = (float) (imgX + borderW * 0.25);
						if (!usesCompactBranch()) {
							imgX += 2.0F;
						}
					}
					leftMarginApplied = true;
				}
				float imgTop;
				if (imgPos == 0) {
					imgTop = newPadding[1] + (imgH - img.getRawHeight()) * 0.5F;
				} else if (imgPos == 2) {
					// Measured from the bottom edge. Without marks, the vertical padding is
					// removed again.
					imgTop = frameH - newPadding[3] - img.getRawHeight() - (imgH - img.getRawHeight()) * 0.5F;
					if (marks.size() == 0) {
						imgTop -= paddingV;
					}
				} else if (usesCompactBranch()) {
					imgTop = (frameH - img.getRawHeight()) * 0.5F;
				} else {
					float drawH = Math.max(textFrameH, imgH);
					imgTop = newPadding[1] + (drawH - img.getRawHeight()) * 0.5F;
				}
				if (usesCompactBranch()) {
					if (imgPos != 0 && imgPos != 2) {
						imgY = (float) (imgTop - borderW * 0.5);
					} else {
						imgY = imgTop - borderW;
					}
				} else if (!imgBelowText) {
					imgY = (float) (imgTop + (borderW * 0.25 + marginV));
				} else {
					imgY = (float) (imgTop - (borderW * 0.25 + marginV));
				}
			}
			img.setCenterPoint(new PointF(imgX + img.getWidth2() * 0.5F,
					imgY + img.getRawHeight() * 0.5F));
			img.updateMatrix();
			img.updateOutline(true);
			if (!textOnly) {
				float imgRight = imgX + img.getWidth2();
				if (i != imgs.size() - 1) {
					imgX = imgRight + 4.0F;
				} else {
					imgX = imgRight + smlRect_sp;
				}
			}
		}

		// place the text
		float[] textPadding = new float[4];
		System.arraycopy(newPadding, 0, textPadding, 0, 4);
		// For branch types 28 to 30 with empty text, center a 6-unit box inside the paddings.
		if (hasNoContent && (branchFormat.getShapeStyle() == 28 || branchFormat.getShapeStyle() == 29
				|| branchFormat.getShapeStyle() == 30)) {
			textPadding[0] = (frameW - newPadding[0] - newPadding[2] - 6.0F) * 0.5F;
			textPadding[1] = (frameH - newPadding[1] - newPadding[3] - 6.0F) * 0.5F;
		}
		float textX = textPadding[0];
		float textY = textPadding[1];
		if (this.text != null) {
			if (marks.size() > 0 && !hasNoContent) {
				currentW += textRect_sp;
			}
			// With no marks or images, the text starts right after the label. Otherwise it follows
			// the marks, follows the image in position 1, or is centered for a text-only shape.
			if (imgs.size() < 1 && marks.size() < 1) {
				textX = textPadding[0] + templabelW;
			} else if (imgs.size() >= 1 || marks.size() <= 0) {
				if (imgs.size() <= 0 || marks.size() >= 1 || this.imgPos != 1) {
					if (imgs.size() > 0 && marks.size() < 1 && textOnly) {
						textX = (frameW - textRectW) * 0.5F;
					} else if (textOnly) {
						textX = currentW + templabelW;
					} else {
						if (imgPos != 1) {
							if (imgPos == 3) {
								textX = currentW + templabelW;
							} else if (imgPos == 0 || imgPos == 2) {
								if (marks.size() < 1) {
									float contentW = textRectW + marksRectW;
									textX = imgW > contentW ? textPadding[0] + templabelW + (imgW - contentW) * 0.5F : textPadding[0] + templabelW;
								} else {
									textX = currentW + templabelW;
								}
							}
						} else {
							textX = imgX + templabelW;
						}
					}
				} else {
					textX = imgX + templabelW;
				}
			} else {
				textX = currentW + templabelW;
			}

			float textCenterY;
			if (imgs.size() > 0) {
				if (textOnly) {
					textY = (frameH - textFrameH) * 0.5F + this.text.getHeight() * 0.5F;
				} else {
					if (imgPos != 1 && imgPos != 3) {
						if (imgPos == 0) {
							textY = textPadding[1] + imgH + 7.0F;
							if (markRectH > textFrameH) {
								textY += (markRectH - textFrameH) * 0.5F;
							}
						} else if (imgPos == 2 && markRectH > textFrameH) {
							textY += (markRectH - textFrameH) * 0.5F;
						}
					} else {
						if (usesCompactBranch()) {
							if (textPadding[1] == textPadding[3]) {
								textY = (frameH - textFrameH) * 0.5F;
							} else if (textFrameH > Math.max(markRectH, imgH)) {
								textY = textPadding[1];
							} else {
								textY = textPadding[1] + (Math.max(markRectH, imgH) - textFrameH) * 0.5F;
							}
						} else if (!(markRectH > textFrameH) && !(imgH > textFrameH)) {
							textY = textPadding[1];
						} else {
							textY = textPadding[1] + (Math.max(markRectH, imgH) - textFrameH) * 0.5F;
						}
					}
					textCenterY = textY + this.text.getHeight() * 0.5F;
					if (!usesCompactBranch()) {
						textY = (float) (textCenterY + (borderW * 0.25 + marginV));
					} else {
						textY = textCenterY - borderW * 0.5F;
					}
				}
			} else {
				if (usesCompactBranch()) {
					textY = (frameH - textFrameH) * 0.5F;
				} else if (markRectH > textFrameH) {
					textY = textPadding[1] + (markRectH - textFrameH) * 0.5F;
				}
				textCenterY = textY + this.text.getHeight() * 0.5F;
				if (!usesCompactBranch()) {
					textY = textCenterY + (borderW * 0.25F + marginV);
				} else {
					textY = textCenterY - borderW * 0.5F;
				}
			}
			if (!textOnly && !leftMarginApplied) {
				textX += borderW * 0.25F;
				if (!usesCompactBranch()) {
					textX = (float) (textX + 1.3);
				}
			}
			this.text.setPin(new EDPoint(this.text.getWidth() * 0.5F + textX, textY));
			textX += getOrCreateText().getWidth();
		}

		// Sheet icons follow the text end, 2 units after it for sub topics and 4 for other topics.
		float iconX = textX + (getType() == ID_Schema4.ID4_SubTopic ? 2.0F : 4.0F);
		float iconY = textY - 8.0F - 0.5F;
		if (textOnly) {
			iconX = imgX + frameW + (getType() == ID_Schema4.ID4_SubTopic ? 2.0F : 4.0F);
			iconY = textY + 6.0F;
		}
		layoutSheetIcons(iconX, iconY);
		updateRelationConnectors();
	}

	public int getOrgAssistantDirect() {
		return mOrgAssistantDirect;
	}

	/**
	 * Only branch type 5 can be compact. Text-only, radial and tree-table shapes never are. In a
	 * bracket layout, a sole child defers to its parent, and it is not compact if the parent is
	 * also bracket.
	 */
	public boolean usesCompactBranch() {
		if (branchFormat.getShapeStyle() != 5) {
			return false;
		}

		if (isTextOnly()) {
			return false;
		}

		if (EDConst.isRadialLayout(layout)) {
			return false;
		}

		if (EDConst.isTreeTableLayout(layout)) {
			return false;
		}

		if (EDConst.isBracketLayout(layout)) {
			EDMMShape superM;
			if ((superM = getSuperMMShape()) != null) {
				Vector<EDMMShape> subs = new Vector<>();
				superM.collectSubShapes3(subs, false);
				if (subs.size() == 1) {
					if (EDConst.isBracketLayout(superM.getLayout2())) {
						return false;
					} else {
						return superM.usesCompactBranch();
					}
				}
			}
		}

		return true;
	}

	public void setCommunityID(int communityID) {
		// Any positive id is stored as 1, and anything else as 0.
		this.communityID = communityID > 0 ? 1 : 0;
	}

    /**
     * Tries strategies in a fixed order and returns the first hit: related shapes, then the
     * id-based lookup, then summary and callout chains, then the parent chain, and finally cycling
     * through root shapes.
     */
    public EDMMShape findNextShape() {
        Vector related = new Vector<>();
        int fallbackIndex = 0;
        collectRelated(related, false, 3, true);
        if (!related.isEmpty()) {
            return (EDMMShape) related.get(0);
        }
        EDObject anchor = isDriller() ? this : getSuperMMShape();
        int ownId = getObjectId();
        int anchorId = anchor != null ? anchor.getObjectId() : 0;
        EDMMShape candidate = findNextShape(ownId, anchorId);
        if (candidate != null) {
            if (!candidate.hasDriller()) {
                return candidate;
            }
            // A candidate that has a driller is replaced by the driller shape itself.
            candidate = this.page.getShapeById(candidate.getDrillerID());
            if (candidate != null) {
                return candidate;
            }
        }
        EDMMShape current = this.page != null ? this.page.getShapeById(ownId) : null;
        // The chain walk below runs only when the anchor id does not resolve to a shape on the
        // page.
        if ((this.page != null ? this.page.getShapeById(anchorId) : null) == null) {
            EDMMShape previous;
            EDMMShape last;
            if (current == null || current.getType() == ID_Schema4.ID4_SummaryTopic || current.getType() == ID_Schema4.ID4_Callout) {
                previous = current;
                EDMMShape parent = null;
                int guard = 0;
                // Summary-like shapes and shapes with data links are skipped outward until a
                // following shape is found or no such shape remains.
                while (current != null && (current.isSummaryLike() || current.hasDataLink())) {
                    if (current.isSummaryLike()) {
                        EDObject container = current.getSuperShape();
                        if (container == null) {
                            // Scans page children only while they are boundaries, stopping at the
                            // first child that is not one. A match is stored with setSuperID so
                            // later lookups find the container directly.
                            for (int index = 0; index < this.page.getChildCount(); index++) {
                                EDBoundary boundary = this.page.getChild(index).asBoundary();
                                if (boundary == null) {
                                    break;
                                }
                                if (boundary.containsShape(current)) {
                                    current.setSuperID(boundary.getObjectId());
                                    container = boundary;
                                    break;
                                }
                            }
                        }
                        if (container != null && container.asBoundary() != null) {
                            EDBoundary boundary = container.asBoundary();
                            boundary.getTopShapeCount();
                            current = boundary.getLastTopShape();
                            if (current != null) {
                                parent = current.getSuperMMShape();
                                if (parent != null) {
                                    Vector boundaries = new Vector<>();
                                    while (!current.isSummaryLike()) {
                                        boundaries.clear();
                                        current.collectBoundaries(boundaries);
                                        if (!boundaries.isEmpty()) {
                                            // If the outer boundary is not in the list, indexOf
                                            // gives -1 and the scan starts at 0, so every
                                            // collected boundary is checked.
                                            for (int j = boundaries.indexOf(boundary) + 1; j < boundaries.size(); j++) {
                                                if (((EDBoundary) boundaries.get(j)).isLastTopShape(current)
                                                        && ((EDBoundary) boundaries.get(j)).getSubShapeCount() > 0) {
                                                    return ((EDBoundary) boundaries.get(j)).getFirstSubShape();
                                                }
                                            }
                                        }
                                        if (parent == null) {
                                            previous = current;
                                            current = previous;
                                            break;
                                        }
                                        EDMMShape nextSub = parent.getNextSubMMShape(current.getObjectId());
                                        if (nextSub != null) {
                                            return nextSub;
                                        }
                                        EDMMShape grandParent = parent.getSuperMMShape();
                                        current = parent;
                                        parent = grandParent;
                                    }
                                }
                            }
                        }
                    } else if (current.hasDataLink()) {
                        EDCallout callout = current.asCallout();
                        if (callout != null) {
                            EDMMShape owner = callout.getFromShapeInPage();
                            if (owner != null) {
                                int calloutIndex = owner.indexOfCallout(callout);
                                // Moves to the owner's next callout. With three callouts, index 1
                                // returns callout 2, while index 2 falls through to the owner's
                                // first sub shape.
                                if (calloutIndex < owner.getCalloutCount() - 1) {
                                    return owner.getCalloutAt(calloutIndex + 1);
                                }
                                Vector subShapes = new Vector<>();
                                owner.collectSubShapes(subShapes, false);
                                if (!subShapes.isEmpty()) {
                                    return (EDMMShape) subShapes.get(0);
                                }
                                int previousId = previous.getObjectId();
                                int ownerId = owner.getObjectId();
                                EDMMShape next = findNextShape(previousId, ownerId);
                                if (next != null) {
                                    return next;
                                }
                                current = this.page != null ? this.page.getShapeById(ownerId) : null;
                                previous = this.page != null ? this.page.getShapeById(previousId) : null;
                            }
                        }
                    }
                    // safety limit against cyclic parent chains
                    if (++guard > 1000) {
                        break;
                    }
                }
                last = current;
                current = parent;
            } else {
                EDMMShape parent = current.getSuperMMShape();
                previous = current;
                current = parent;
                last = previous;
            }
            if (current != null && last != null) {
                // A driller reached here becomes the start of the root-shape step instead of being
                // searched for siblings.
                if (last.isDriller()) {
                    current = last;
                } else {
                    EDMMShape nextSub = current.findNextSubMMShape(last.getObjectId(), false);
                    if (nextSub != null) {
                        return nextSub;
                    }
                }
            } else {
                current = previous;
            }
        }
        if (this.page != null) {
            Vector rootShapes = new Vector<>();
            this.page.collectRootShapes(rootShapes);
            // A page with a single root always returns that root, whatever the current shape.
            if (rootShapes.size() == 1) {
                return (EDMMShape) rootShapes.firstElement();
            }
            // Climbs from the current shape to its driller, restarting whenever a step finds a
            // parent, then returns the root after it. The last root wraps to fallbackIndex, so
            // with three roots a driller at index 2 yields index 0. A start absent from the roots
            // is returned as is.
            climb: while (true) {
                EDMMShape start = current;
                while (current != null && !current.isDriller()) {
                    if (!start.isSummaryLike() && !start.hasDataLink()) {
                        current = this.page != null ? this.page.getShapeById(start.superID) : null;
                    } else {
                        current = findTopAnchor(start);
                    }
                    if (current != null) {
                        continue climb;
                    }
                }
                int indexOf = rootShapes.indexOf(start);
                if (indexOf != -1) {
                    int nextIndex = indexOf + 1;
                    return (EDMMShape) rootShapes.get(nextIndex < rootShapes.size() ? nextIndex : fallbackIndex);
                }
                return start;
            }
        }
        return current;
    }

    @Override
    public void notifyBoundsChanged(boolean z) {
        // Marks each callout outline as dirty only when z is set. The base call always receives
        // false.
        if (z && this.page != null) {
            Vector vector = new Vector<>();
            collectCallouts(vector, false);
            for (int i = 0; i < vector.size(); i++) {
                this.page.addDirtyRect(((EDCallout) vector.get(i)).getOutline());
            }
        }
        super.notifyBoundsChanged(false);
    }

    @Override
    public boolean isGroupable() {
        return hasMarkedChild();
    }

    @Override
    public void onCoversChanged(Vector vector, boolean z) {
        if (this.page == null) {
            return;
        }
        // Each sub shape without flag 16 adds its to-super shape once, with no duplicates. When z
        // is set, the walk recurses into that sub shape.
        for (int i = 0; i < this.subShapeIDs.size(); i++) {
            EDShape shapeAt = this.page.getShapeAt(this.subShapeIDs.get(i).intValue());
            if (shapeAt != null && !shapeAt.hasFlag(16)) {
                EDShape shapeAt2 = this.page.getShapeAt(shapeAt.getToSuperID());
                if (shapeAt2 != null && !vector.contains(shapeAt2)) {
                    vector.add(shapeAt2);
                }
                if (z) {
                    shapeAt.onCoversChanged(vector, true);
                }
            }
        }
    }


    public void layoutElements() {
        // True from depth Sector_HorLevel onward; such nodes lay out along the radius instead of
        // the arc.
        boolean hideSubPoint = getDepth() > EDConst.Sector_HorLevel - 1;
        boolean disCollapse = isSelectableShape(false);

        Vector<EDMark> marks = new Vector<>();
        Vector<EDItem> icons = new Vector<>();
        Vector objects = getChildren();
        for (int i = 0; i < objects.size(); i++) {
            EDMark m = ((EDObject) objects.get(i)).asMark();
            if (m != null) {
                // Group-locked marks are left where they are.
                if (!m.isGroupLocked()) {
                    marks.add(m);
                }
            } else {
                EDItem it = ((EDObject) objects.get(i)).asItem();
                // Only image-like items are treated as icons; other children are not moved.
                if (it != null && it.isImageLike()) {
                    icons.add(it);
                }
            }
        }
        float iconWidths;
        if (icons.size() > 0) {
            iconWidths = 0.0f;
            float iconHeight = 0.0f;
            for (int j = 0; j < icons.size(); j++) {
                if (j > 0) {
                    iconWidths += 5.0f;
                }
                iconWidths += icons.get(j).getWidth2();
                iconHeight = Math.max(iconHeight, icons.get(j).getRawHeight());
            }
        } else {
            iconWidths = 0.0f;
        }
        float markWidths = 0.0f;
        float markHeight = 0.0f;
        for (int k = 0; k < marks.size(); k++) {
            if (k > 0) {
                markWidths += 3.0f;
            }
            markWidths += marks.get(k).getWidth2();
            markHeight = Math.max(markHeight, marks.get(k).getRawHeight());
        }

        float collapseWidth = getExtraIconHeight(5.0f);

        if (disCollapse) {
            EDText text = this.text;
            if (text != null) {
                // 水平排列：标记、图标、文本、附件图标依次放在中线上
                text.relayout();
                float textWidth = this.text.getEditSize()[0];
                // Positions on p1 are fractions of the node width, because the line spans the full
                // width at mid-height.
                float textWidthPer = textWidth / getWidth2();
                EDPath line = EDPath.obtain();
                PainterPath p1 = PainterPath.obtain();
                line.moveTo(0.0f, getRawHeight() / 2.0f);
                line.lineTo(getWidth2(), getRawHeight() / 2.0f);
                line.toPainterPath(p1);
                line.recycle();
                // Fraction of the node width where the row starts, so the row is centred. For
                // example, width 200 and content 120 give 0.2, starting at x=40. Content wider
                // than the node makes this negative.
                float leftStart = (1.0f - (iconWidths + markWidths + textWidth + collapseWidth) / getWidth2()) * 0.5f;
                for (int j2 = 0; j2 < marks.size(); j2++) {
                    float per = (marks.get(j2).getRawWidth() + 2.0f) / getWidth2();
                    PointF pos = p1.getPointAt(per * 0.5f + leftStart);
                    leftStart += per;
                    marks.get(j2).setCenterPoint(pos);
                    marks.get(j2).updateMatrix();
                    marks.get(j2).updateOutline(false);
                }
                for (int j3 = 0; j3 < icons.size(); j3++) {
                    float per2 = (icons.get(j3).getRawWidth() + 2.0f) / getWidth2();
                    PointF pos2 = p1.getPointAt(per2 * 0.5f + leftStart);
                    leftStart += per2;
                    icons.get(j3).setCenterPoint(pos2);
                    icons.get(j3).updateMatrix();
                    icons.get(j3).updateOutline(false);
                }
                // f follows the end of the text; the attachment, hyperlink, comment and note icons
                // are placed after it, 18 units each.
                float f = leftStart + textWidthPer;
                PointF pos = p1.getPointAt(textWidthPer / 2.0f + leftStart);
                this.text.setPin(new EDPoint(pos.x, pos.y));
                if (!getAttachmentSheets().isEmpty()) {
                    float lmini = 18.0f / getWidth2();
                    PointF a = p1.getPointAt(lmini / 2.0f + f);
                    f += lmini;
                    getAttachmentSheets().getIconPos().x = a.x;
                    getAttachmentSheets().getIconPos().y = a.y;
                }
                if (!getHyperlinkSheets().isEmpty()) {
                    float textPer53 = 18.0f / getWidth2();
                    PointF a2 = p1.getPointAt(textPer53 / 2.0f + f);
                    f += textPer53;
                    getHyperlinkSheets().getIconPos().x = a2.x;
                    getHyperlinkSheets().getIconPos().y = a2.y;
                }
                if (!getCommentSheets().isEmpty()) {
                    float textPer55 = 18.0f / getWidth2();
                    PointF a3 = p1.getPointAt(textPer55 / 2.0f + f);
                    f += textPer55;
                    getCommentSheets().getIconPos().x = a3.x;
                    getCommentSheets().getIconPos().y = a3.y;
                }
                if (!getNote().isTextEmpty()) {
                    PointF a43 = p1.getPointAt(f + 18.0f / getWidth2() / 2.0f);
                    getNote().getIconPos().x = a43.x;
                    getNote().getIconPos().y = a43.y;
                }
                p1.recycle();
                // This early return skips the sector layouts and updateRelationConnectors, which
                // only the sector layouts reach.
                return;
            }
        }
        // Only the sector layouts normalise imgPos: 0 and 4 become 1, and 2 becomes 3.
        int imgPos = this.imgPos;
        if (imgPos == 0 || imgPos == 4) {
            this.imgPos = 1;
        } else if (imgPos == 2) {
            this.imgPos = 3;
        }
        float branchWidth;
        if (!TextUtils.isEmpty(branchFormat.getNumberStr()) && text != null) {
            EDPaint.EPaint paint = EDPaint.EPaint.obtain();
            EDParagraph textHostParagraph = text.getTextBlock().getParagraph(0);
            Spannable textSpannable = text.buildCharacterSpannable(text.getTextFormat().getDefaultChar(), branchFormat.getNumberStr(), 1.0f);
            float textWidth2 = Layout.getDesiredWidth(textSpannable, paint);
            // Paragraph line spacing is a percentage, so 150 becomes 1.5. Zero or negative spacing
            // falls back to 1.0.
            float lineSpacingMultiplier = textHostParagraph.getLineSpacing() * 1.0f / 100.0f;
            StaticLayout layout2 = new StaticLayout(textSpannable, paint, (int) textWidth2, textHostParagraph.getLayoutAlignment(),
                    lineSpacingMultiplier <= 0.0f ? 1.0f : lineSpacingMultiplier, 1.0f, false);
            // This is the layout width passed in, the desired width truncated to an int.
            branchWidth = layout2.getWidth();
            paint.recycle();
        } else {
            branchWidth = 0.0f;
        }
        float[] textSize;
        if (text != null) {
            textSize = text.measureTextSize();
        } else {
            textSize = new float[2];
        }
        float total = iconWidths + markWidths + branchWidth + textSize[0] + collapseWidth;
        float iconsPer = iconWidths / total;
        float collapsePer = collapseWidth / total;
        // For example, start -30 and sweep 60 give 60. The abs makes a2 non-negative unless the
        // sweep is negative.
        float midAngle = Math.abs(mStartAngle) + this.mSectorAngle * 0.5f;
        float marksPer = markWidths / total;
        float midRadius = mMinRadius + (mMaxRadius - mMinRadius) * 0.5f;
        EDPath path = EDPath.obtain();
        PainterPath p2 = PainterPath.obtain();
        float a2 = midAngle % 360.0f;
        if (hideSubPoint) {
            // 沿半径方向的直线排列
            PointF center = getSectorPoint(0.5f);
            float heightR = mMaxRadius - mMinRadius;
            float needHeight = total + 20.0f;
            float lpad;
            float r1;
            float r2;
            float textPer7;
            boolean over;
            // With enough room, 30% of the spare length pads each end. For example, heightR 200
            // and total 100 give lpad 30. Otherwise the pads are fixed at 10, and marks and icons
            // are each capped at a quarter of heightR.
            if (heightR > needHeight) {
                // 固定结构/分支间距 0.3
                lpad = (heightR - total) * 0.3f;
                r1 = mMinRadius + lpad;
                r2 = mMaxRadius - lpad;
                textPer7 = collapseWidth / heightR;
                over = false;
            } else {
                r1 = mMinRadius + 10.0f;
                r2 = mMaxRadius - 10.0f;
                marksPer = markWidths / heightR;
                iconsPer = iconWidths / heightR;
                textPer7 = collapseWidth / heightR;
                if (marksPer > 0.25f) {
                    marksPer = 0.25f;
                }
                if (iconsPer > 0.25f) {
                    iconsPer = 0.25f;
                }
                over = true;
                lpad = 10.0f;
            }
            float dx = center.x;
            float startX = dx * r1 / midRadius;
            float startY;
            if (dx == 0.0f) {
                startY = r1;
            } else {
                startY = center.y * startX / dx;
            }
            float endX = dx * r2 / midRadius;
            float endY;
            if (dx == 0.0f) {
                endY = r2;
            } else {
                endY = center.y * endX / dx;
            }
            if (dx == 0.0f && center.y < 0.0f) {
                startY = -r1;
                endY = -r2;
            }
            path.moveTo(startX, startY);
            path.lineTo(endX, endY);
            path.translate(getWidth2() * 0.5f, getRawHeight() * 0.5f);
            path.toPainterPath(p2);
            float textPer14;
            if (over) {
                textPer14 = lpad / heightR;
            } else {
                // Centres total+20 within heightR. For example, heightR 200 and needHeight 120
                // give a start at 0.2.
                textPer14 = (1.0f - needHeight / heightR) * 0.5f;
            }
            float f5 = textPer14;
            for (int k4 = 0; k4 < marks.size(); k4++) {
                float fontWidth;
                // When marks overflow, they share the quarter left after the start offset equally.
                if (over && marksPer >= 0.25f) {
                    fontWidth = (0.25f - textPer14) / marks.size();
                } else {
                    fontWidth = marks.get(k4).getRawWidth() / heightR;
                }
                // 0.5f 代码内容在中央
                PointF startPoint2 = p2.getPointAt(fontWidth * 0.5f + f5);
                f5 += fontWidth;
                marks.get(k4).setCenterPoint(startPoint2);
                marks.get(k4).updateMatrix();
                marks.get(k4).updateOutline(false);
            }
            for (int k5 = 0; k5 < icons.size(); k5++) {
                float limit;
                if (marksPer != 0.0f) {
                    limit = 0.5f;
                } else {
                    limit = 0.25f;
                }
                float fontWidth;
                if (over && iconsPer >= 0.25f) {
                    fontWidth = (limit - textPer14 - marksPer) / icons.size();
                } else {
                    fontWidth = icons.get(k5).getRawWidth() / heightR;
                }
                PointF startPoint = p2.getPointAt(limit * fontWidth + f5);
                f5 += fontWidth;
                icons.get(k5).setCenterPoint(startPoint);
                icons.get(k5).updateMatrix();
                icons.get(k5).updateOutline(false);
            }

            if (this.text != null) {
                PainterPath text_path = PainterPath.obtain();
                float outright = 1.0f - f5 - textPer7;
                float f7 = (textSize[0] + branchWidth) / heightR;
                float leftX;
                // 角度判断
                if (!(a2 < 90.0f || (a2 > 270.0f && a2 < 360.0f))) {
                    if (!over) {
                        leftX = f5 - 0.05f;
                    } else {
                        leftX = f5;
                    }
                } else {
                    leftX = textPer14 + textPer7;
                    outright = 1.0f - leftX - f5;
                    path.reverseSubpaths();
                }
                path.toPainterPath(text_path);
                float textPer21;
                float textPer22;
                if (f7 > outright) {
                    textPer21 = leftX + outright / 2.0f;
                    textPer22 = leftX + outright;
                    if (textPer22 >= 1.0f) {
                        textPer22 = 1.0f - textPer14;
                    }
                } else {
                    float per3 = textSize[0] / heightR;
                    if (per3 > outright) {
                        textPer22 = leftX + outright;
                        textPer21 = leftX + outright / 2.0f + textPer14;
                    } else {
                        float rest = outright - per3;
                        // More than 5% slack is given to the text, so the text centres in the
                        // remaining room rather than hugging leftX.
                        if (0.05f < rest) {
                            per3 += rest;
                        }
                        textPer21 = leftX + per3 / 2.0f;
                        textPer22 = leftX + per3 + (textPer14 > 0.2 ? 0.2f : textPer14);
                    }
                }
                // + 0.02 一个间隔.
                PointF sp = text_path.getPointAt(0.02f + textPer21);
                PointF ep = text_path.getPointAt(textPer22);
                // The pin is the text centre, so the wrap width is twice the distance from the pin
                // to the end point. relayout follows setWrapSector so the layout uses the new
                // width.
                float lp3 = (float) Math.sqrt((ep.x - sp.x) * (ep.x - sp.x) + (ep.y - sp.y) * (ep.y - sp.y));
                this.text.setWrapSector(lp3 * 2.0f);
                this.text.relayout();
                this.text.setPin(new EDPoint(sp.x, sp.y));
                text_path.recycle();
                if (!(a2 < 90.0f || (a2 > 270.0f && a2 < 360.0f))) {
                    f5 = textPer22;
                } else { // 上半角 下半角
                    f5 += (textPer22 - textPer21) * 2.0f;
                    if (!over) {
                        f5 += 0.08f;
                    }
                }
            }
            // Pulls the cursor back when too little remains for the collapse area, so the trailing
            // icons still land inside the path.
            if (1.0f - f5 < textPer7) {
                f5 = 1.0f - collapseWidth / (r2 - r1);
            }
            if (a2 >= 90.0f && a2 <= 270.0f) {
                f5 -= 0.05f;
            }
            if (!getAttachmentSheets().isEmpty()) {
                // Trailing icons take 16 units each as a fraction of r2-r1, the actual length of
                // p2. The order is always attachment, hyperlink, comment, note.
                float pw2 = 16.0f / (r2 - r1);
                PointF a5 = p2.getPointAt(pw2 / 2.0f + f5);
                f5 += pw2;
                getAttachmentSheets().getIconPos().x = a5.x;
                getAttachmentSheets().getIconPos().y = a5.y;
            }
            if (!getHyperlinkSheets().isEmpty()) {
                float textPer34 = 16.0f / (r2 - r1);
                PointF a6 = p2.getPointAt(textPer34 / 2.0f + f5);
                f5 += textPer34;
                getHyperlinkSheets().getIconPos().x = a6.x;
                getHyperlinkSheets().getIconPos().y = a6.y;
            }
            if (!getCommentSheets().isEmpty()) {
                float textPer35 = 16.0f / (r2 - r1);
                PointF a7 = p2.getPointAt(textPer35 / 2.0f + f5);
                f5 += textPer35;
                getCommentSheets().getIconPos().x = a7.x;
                getCommentSheets().getIconPos().y = a7.y;
            }
            if (!getNote().isTextEmpty()) {
                PointF a8 = p2.getPointAt(f5 + 16.0f / (r2 - r1) / 2.0f);
                getNote().getIconPos().x = a8.x;
                getNote().getIconPos().y = a8.y;
            }
        } else {
            // 沿扇形中线的圆弧排列
            float sectorAngle = this.mSectorAngle;
            // Arc length in units is the sweep in radians times the mid radius, so mSectorAngle is
            // in degrees. For example, 60° at radius 150 gives about 157.
            float width4 = (float) (sectorAngle * 3.141592653589793 * midRadius / 180.0);
            float totalSubSpace2 = 0.005f;
            boolean over;
            // 节点充足
            if (width4 > total + 20.0f) {
                // Inset at each end of the arc is 45% of the spare fraction. For example, length
                // 157 and total 100 give (57/157)*0.45 ≈ 0.163, so the arc keeps 1 - 2*0.163 ≈
                // 0.674 of the sweep. The 0.005 default applies only when the content does not
                // fit.
                float index2 = (width4 - total) / width4 * 0.45f;
                if (!(index2 < 0.0f)) {
                    totalSubSpace2 = index2;
                }
                over = false;
            } else {
                marksPer = markWidths / width4;
                iconsPer = iconWidths / width4;
                collapsePer = collapseWidth / width4;
                if (marksPer > 0.25f) {
                    marksPer = 0.25f;
                }
                if (iconsPer > 0.25f) {
                    iconsPer = 0.25f;
                }
                over = true;
            }
            float endAngle2 = 180.0f - (mStartAngle - sectorAngle * totalSubSpace2);
            float totalAngle3 = 1.0f - totalSubSpace2 * 2.0f;
            RectF rect2 = new RectF(-midRadius, -midRadius, midRadius, midRadius);
            path.addArc(rect2, endAngle2, sectorAngle * totalAngle3);
            if (path.hasArea()) {
                path.reverseSubpaths();
            }
            path.toPainterPath(p2);
            path.recycle();
            // The arc is built around the origin, so it is moved to the node centre.
            p2.offset(getWidth2() * 0.5f, getRawHeight() * 0.5f);
            float pos4 = 0.0f;
            for (int k5 = 0; k5 < marks.size(); k5++) {
                float fontWidth2;
                if (over && marksPer >= 0.25f) {
                    fontWidth2 = (0.25f - totalSubSpace2) / marks.size();
                } else {
                    fontWidth2 = marks.get(k5).getRawWidth() / total;
                }
                PointF startPoint3 = p2.getPointAt(pos4 + fontWidth2 * 0.5f);
                pos4 += fontWidth2;
                marks.get(k5).setCenterPoint(startPoint3);
                marks.get(k5).updateMatrix();
                marks.get(k5).updateOutline(false);
            }

            float arcLen;
            // Positions along p2 are fractions. Without overflow they are scaled by total, the
            // content length, rather than by the drawn arc.
            if (over) {
                arcLen = width4 * totalAngle3;
            } else {
                arcLen = total;
            }
            if (this.text != null) {
                // In the arc layout the text sits between the marks and the collapse area, and
                // icons follow the text. In the other two layouts icons come before the text.
                float lpad5 = 1.0f - pos4 - collapsePer;
                float textPer46 = pos4 + lpad5 / 2.0f;
                pos4 += lpad5;
                // Gaps from the arc start to the text pin and from the text end to the arc end.
                // For example, arcLen 100, pin at 0.4 and end at 0.8 give 40 and 20.
                mSectorLeft = arcLen * textPer46;
                mSectorRight = arcLen - arcLen * pos4;
                // When the content overflows and the two gaps are nearly equal, they are pushed 3
                // units apart. Past 180° they are swapped, so the larger one stays on the same
                // side of the screen-facing direction used by later drawing.
                if (Math.abs(mSectorLeft - mSectorRight) < 2.0f && over) {
                    mSectorLeft += 3.0f;
                    mSectorRight -= 3.0f;
                    if (midAngle > 180.0f) {
                        float temp = mSectorRight;
                        mSectorRight = mSectorLeft;
                        mSectorLeft = temp;
                    }
                }
                PointF a9 = p2.getPointAt(textPer46);
                PointF b9 = p2.getPointAt(pos4);
                float lp4 = (float) Math.sqrt((b9.x - a9.x) * (b9.x - a9.x) + (b9.y - a9.y) * (b9.y - a9.y));
                this.text.setWrapSector(lp4 * 2.0f);
                this.text.relayout();
                this.text.setPin(new EDPoint(a9.x, a9.y));
            }
            for (int k6 = 0; k6 < icons.size(); k6++) {
                float fontWidth3;
                if (over && iconsPer >= 0.25f) {
                    // When capped, icons share half the arc minus the marks' share equally.
                    fontWidth3 = (0.5f - marksPer) / icons.size();
                } else {
                    fontWidth3 = icons.get(k6).getRawWidth() / total;
                }
                PointF startPoint4 = p2.getPointAt(pos4 + fontWidth3 * 0.5f);
                pos4 += fontWidth3;
                icons.get(k6).setCenterPoint(startPoint4);
                icons.get(k6).updateMatrix();
                icons.get(k6).updateOutline(false);
            }
            float textPer8 = 16.0f / arcLen;
            if (!getAttachmentSheets().isEmpty()) {
                PointF nodeWidth = p2.getPointAt(pos4 + textPer8 / 2.0f);
                pos4 += textPer8;
                getAttachmentSheets().getIconPos().x = nodeWidth.x;
                // Trailing icons are raised by half their 16-unit slot.
                getAttachmentSheets().getIconPos().y = nodeWidth.y - 8.0f;
            }
            if (!getHyperlinkSheets().isEmpty()) {
                PointF nodeWidth2 = p2.getPointAt(pos4 + textPer8 / 2.0f);
                pos4 += textPer8;
                getHyperlinkSheets().getIconPos().x = nodeWidth2.x;
                getHyperlinkSheets().getIconPos().y = nodeWidth2.y - 8.0f;
            }
            if (!getCommentSheets().isEmpty()) {
                PointF nodeWidth3 = p2.getPointAt(pos4 + textPer8 / 2.0f);
                pos4 += textPer8;
                getCommentSheets().getIconPos().x = nodeWidth3.x;
                getCommentSheets().getIconPos().y = nodeWidth3.y - 8.0f;
            }
            if (!getNote().isTextEmpty()) {
                PointF nodeWidth4 = p2.getPointAt(pos4 + textPer8 / 2.0f);
                getNote().getIconPos().x = nodeWidth4.x;
                getNote().getIconPos().y = nodeWidth4.y - 8.0f;
            }
        }
        path.reverseSubpaths();
        p2.recycle();
        // Runs after every element has its final position.
        updateRelationConnectors();
    }

    /**
     * Adds the shapes exactly tarDeep - curDeep levels below point. Nothing is added when curDeep
     * already exceeds tarDeep. Shapes reached twice are added twice.
     */
    public final void collectAtDepth(Vector collect, EDMMShape point, int tarDeep, int curDeep) {
        if (curDeep > tarDeep) {
            return;
        }
        if (curDeep == tarDeep) {
            collect.add(point);
            return;
        }
        Vector subs = new Vector<>();
        point.collectSubShapes3(subs, false);
        for (int i = 0; i < subs.size(); i++) {
            collectAtDepth(collect, (EDMMShape) subs.get(i), tarDeep, curDeep + 1);
        }
    }

    /**
     * Walks from the last shape collectRelated returns until one has a boundary root. Returns that
     * root, or else the last shape visited, or this when nothing is collected.
     */
    public EDMMShape findNextShape2() {
        Vector nearestParent = new Vector<>();
        //把EDMMShape加入nearestParent中
        collectRelated(nearestParent, false, 0, true);
        EDMMShape sameLevel = this;
        while (!nearestParent.isEmpty()) {
            sameLevel = (EDMMShape) nearestParent.get(nearestParent.size() - 1);
            EDMMShape finalRoot = sameLevel.findBoundaryRoot();
            if (finalRoot != null) {
                return finalRoot;
            }
            nearestParent.clear();
            sameLevel.collectRelated(nearestParent, false, 0, true);
        }
        return sameLevel;
    }

    public void setDragged(boolean isDragged) {
        this.isDragged = isDragged;
    }

    /**
     * currentShape is searched for the child after startShape. If that fails, the walk climbs one
     * level and repeats, trying boundaries attached to startShape first. Both ids must resolve on
     * the page, otherwise the result is null.
     */
    public EDMMShape findNextShape(int startId, int endId) {
        EDPage page = this.page;
        if (page == null) {
            return null;
        }

        EDMMShape startShape = page.getShapeById(startId);
        EDMMShape currentShape = this.page.getShapeById(endId);

        if (startShape != null && currentShape != null) {
            Vector tempResult = new Vector<>();
            int iteration = 0;

            while (currentShape != null) {
                // Guard against cyclic shape structures
                if (iteration++ >= 2000) {
                    return null;
                }
                Vector tempBoundaries = new Vector<>();
                startShape.collectBoundaries(tempBoundaries);

                if (!tempBoundaries.isEmpty()) {
                    EDBoundary shapeAsBoundary = startShape.asBoundary();
                    if (shapeAsBoundary != null && shapeAsBoundary.isSoleTopShape(startShape)
                            && shapeAsBoundary.getSubShapeCount() > 0) {
                        return shapeAsBoundary.getFirstSubShape();
                    }

                    int i = 0;
                    // Checks boundaries from the first up to the one before last. With a single
                    // boundary, that one is checked.
                    do {
                        if (i >= tempBoundaries.size()) {
                            break;
                        }
                        if (((EDBoundary) tempBoundaries.get(i)).isLastTopShape(startShape)
                                && ((EDBoundary) tempBoundaries.get(i)).getSubShapeCount() > 0) {
                            return ((EDBoundary) tempBoundaries.get(i)).getFirstSubShape();
                        }
                        i++;
                    } while (i < tempBoundaries.size() - 1);
                }

                if (currentShape == startShape) {
                    return null;
                }

                // Try to get next sub MM shape
                EDMMShape nextShape = currentShape.getNextSubMMShape(startShape.getObjectId());
                if (nextShape != null) {
                    return nextShape;
                }

                currentShape.getObjectId();

                EDMMShape superMM;
                if (!currentShape.isDriller()) {
                    superMM = currentShape.getSuperMMShape();
                    if (superMM != null) {
                        superMM.getObjectId();
                    }
                } else {
                    // A driller acts as its own parent, so the climb below sets start and current
                    // to the same shape and the walk ends at the equality check.
                    superMM = currentShape;
                }

                if (superMM == null) {
                    EDCallout calloutShape = currentShape.asCallout();
                    EDBoundary superBoundary = null;
                    EDMMShape boundaryRoot = null;

                    if (calloutShape != null) {
                        EDShape fromShape = calloutShape.getFromShape();
                        if (fromShape != null) {
                            if (fromShape instanceof EDMMShape) {
                                if (currentShape.isDriller()) {
                                    return null;
                                }
                                superMM = (EDMMShape) fromShape;
                                superMM.getObjectId();
                            } else if (fromShape instanceof EDBoundary) {
                                superBoundary = (EDBoundary) fromShape;
                                boundaryRoot = superBoundary.getLastTopShape();
                            }
                        }
                    } else {
                        EDShape superShape = currentShape.getSuperShape();
                        if (superShape instanceof EDBoundary) {
                            superBoundary = (EDBoundary) superShape;
                            boundaryRoot = superBoundary.getLastTopShape();
                        }
                    }

                    if (superMM != null && calloutShape != null) {
                        EDBoundary inBoundary = calloutShape.getBoundary();
                        if (inBoundary != null && inBoundary.isSoleTopShape(calloutShape)
                                && inBoundary.getSubShapeCount() > 0) {
                            return inBoundary.getFirstSubShape();
                        }

                        int calloutIndex = superMM.indexOfCallout(calloutShape);
                        // A later callout of the same owner comes before the owner's children.
                        if (calloutIndex < superMM.getCalloutCount() - 1) {
                            return superMM.getCalloutAt(calloutIndex + 1);
                        }

                        tempResult.clear();
                        // After the last callout the owner's first child follows. tempResult is
                        // reused, so it is cleared first.
                        superMM.collectSubShapes3(tempResult, false);
                        if (!tempResult.isEmpty()) {
                            return (EDMMShape) tempResult.get(0);
                        }

                        startShape = currentShape;
                        currentShape = superMM;
                    } else if (boundaryRoot != null) {
                        EDBoundary calloutInBoundary = currentShape.getBoundary();
                        if (calloutInBoundary != null && calloutInBoundary.isSoleTopShape(currentShape)
                                && calloutInBoundary.getSubShapeCount() > 0) {
                            return calloutInBoundary.getFirstSubShape();
                        }

                        // Collect all boundaries of the boundary's root shape
                        Vector allSrcBoundaries = new Vector<>();
                        boundaryRoot.collectBoundaries(allSrcBoundaries);

                        // Look in the boundaries after the one we're currently in
                        if (superBoundary != null && allSrcBoundaries.size() > 1) {
                            // If superBoundary is not among the root's boundaries, indexOf gives
                            // -1 and the scan starts at the first one.
                            for (int i = allSrcBoundaries.indexOf(superBoundary) + 1; i < allSrcBoundaries.size(); i++) {
                                if (((EDBoundary) allSrcBoundaries.get(i)).isLastTopShape(boundaryRoot)
                                        && ((EDBoundary) allSrcBoundaries.get(i)).getSubShapeCount() > 0) {
                                    return ((EDBoundary) allSrcBoundaries.get(i)).getFirstSubShape();
                                }
                            }
                        }

                        if (boundaryRoot.getType() != ID_Schema4.ID4_SummaryTopic && boundaryRoot.getType() != ID_Schema4.ID4_Callout) {
                            startShape = boundaryRoot.getSuperMMShape();
                        } else {
                            // For summary and callout shapes, traverse up until a regular shape is reached
                            startShape = null;
                            // Summary-like roots climb through their enclosing boundary.
                            // Data-linked roots continue with the next callout of their owner, or
                            // the owner's first child.
                            while (boundaryRoot != null && (boundaryRoot.isSummaryLike() || boundaryRoot.hasDataLink())) {
                                if (boundaryRoot.isSummaryLike()) {
                                    EDShape shap = boundaryRoot.getSuperShape();
                                    if (shap instanceof EDBoundary) {
                                        boundaryRoot = ((EDBoundary) shap).getLastTopShape();
                                        if (boundaryRoot != null) {
                                            startShape = boundaryRoot.getSuperMMShape();
                                        }
                                    }
                                    continue;
                                }
                                if (boundaryRoot.hasDataLink()) {
                                    EDCallout srcCallout = boundaryRoot.asCallout();
                                    if (srcCallout != null) {
                                        superMM = srcCallout.getFromShapeInPage();
                                    } else {
                                        superMM = null;
                                    }
                                    if (superMM != null) {
                                        superMM.getObjectId();
                                    }
                                    if (superMM != null) {
                                        int calloutIndex = superMM.indexOfCallout(srcCallout);
                                        if (calloutIndex < superMM.getCalloutCount() - 1) {
                                            return superMM.getCalloutAt(calloutIndex + 1);
                                        }
                                        tempResult.clear();
                                        superMM.collectSubShapes3(tempResult, false);
                                        if (!tempResult.isEmpty()) {
                                            return (EDMMShape) tempResult.get(0);
                                        }
                                        startShape = superMM.getSuperMMShape();
                                        boundaryRoot = superMM;
                                    }
                                }
                            }
                        }

                        // A driller root ends the walk. Otherwise the next child after the root is
                        // tried before climbing again.
                        if (startShape != null && boundaryRoot != null) {
                            if (boundaryRoot.isDriller()) {
                                return null;
                            }
                            EDMMShape nextInsertShape = startShape.getNextSubMMShape(boundaryRoot.getObjectId());
                            if (nextInsertShape != null) {
                                return nextInsertShape;
                            }
                            // go one level up
                            currentShape = startShape.getSuperMMShape();
                            if (currentShape != null) {
                                currentShape.getObjectId();
                            }
                        } else {
                            startShape = currentShape;
                            currentShape = superMM;
                        }
                    } else {
                        startShape = currentShape;
                        currentShape = superMM;
                    }
                } else {
                    startShape = currentShape;
                    currentShape = superMM;
                }

                // After climbing, only the last boundary of the new startShape is checked for a
                // next shape.
                tempBoundaries.clear();
                startShape.collectBoundaries(tempBoundaries);

                if (!tempBoundaries.isEmpty()) {
                    EDBoundary shapeAsBoundary = getBoundary();
                    if (shapeAsBoundary != null && shapeAsBoundary.isSoleTopShape(startShape)
                            && shapeAsBoundary.getSubShapeCount() > 0) {
                        return shapeAsBoundary.getFirstSubShape();
                    }

                    if (((EDBoundary) tempBoundaries.get(tempBoundaries.size() - 1)).isLastTopShape(startShape)
                            && ((EDBoundary) tempBoundaries.get(tempBoundaries.size() - 1)).getSubShapeCount() > 0) {
                        return ((EDBoundary) tempBoundaries.get(tempBoundaries.size() - 1)).getFirstSubShape();
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void updateOutline(boolean outlineCached) {
        // Fish layouts use the base outline; all other layouts use the default recalculation.
        if (EDConst.isFishLayout(getLayout2())) {
            super.updateOutline(outlineCached);
        } else {
            recalcOutlineDefault(outlineCached);
        }

        // Text marks are laid out after the outline so they can extend it.
        layoutTextMarks(this.outline,true);

        // Text-only shapes are at least 16 tall: a height of 10 becomes 16, while 25 stays 25.
        if(isTextOnly()){
            outline.bottom = outline.top+Math.max(outline.height(),16.0f);
        }

    }

    @Override
    public void translate2(float dx, float dy) {

        // Taken before the base class moves the shape, so each callout keeps its offset. A callout
        // 30 to the right of the old centre ends up 30 to the right of the new one.
        PointF p = centerPoint.toPointF();
        super.translate2(dx, dy);

        if(page!=null) {
            // While layout is suspended only this shape moves; its callouts stay where they are.
            if (page.isLayoutSuspended()) {
                return;
            }
            for (int i = 0; i < calloutIDs.size(); i++) {

                EDCallout callout = page.getCallout(calloutIDs.get(i));
                if (callout != null) {
                    PointF d = new PointF(callout.centerPoint.getX() - p.x, callout.centerPoint.getY() - p.y);
                    callout.moveCenterTo(new PointF(centerPoint.getX()+d.x,centerPoint.getY()+d.y));


                    callout.layoutAgainst(this,false);

                    // The slide tree is laid out again only when a document exists and auto layout
                    // is enabled.
                    if(getHostPage().getDocument2()!=null
                            &&getHostPage().getDocument2().isAutoLayout()){
                        EDLayoutMindmap.layoutSlideTree(callout,false);
                    }
                }
            }

        }
    }
    /**排布高级任务标签
     * @param rcfChange 外框大小变化*/
    public void layoutTextMarks(RectF rcfChange, boolean ifNeedMarks){

        // Marks are reset before the radial check, so a radial layout ends up with no laid-out
        // text marks.
        mTextMarks.reset();
        if(EDConst.isRadialLayout(layout))
            return;

        RectF rcf = new RectF();
        Vector<EDMark> _marks = new Vector<>();
        boolean ifShowMark = collectMarks(_marks);
        // With no marks, no resources and no created task, the extra sizes are zeroed and
        // rcfChange is left unchanged.
        if(!ifShowMark && taskInfo.resources.isEmpty() && !taskInfo.isTaskCreated()){
            extraWidth = extraHeight = 0;
            return;
        }
        List<String> strLabels = new ArrayList<>();
        extraWidth = measureMarkTexts(strLabels,_marks,markPaint);
        // Each label takes one 20-unit row, so three labels give an extraHeight of 60.
        extraHeight = strLabels.size()*20.0f;
        // A shape rotated by more than 0.01 is grown to its outline path bounds instead of
        // stacking label rows.
        if(ifNeedMarks&&Math.abs(angle)>0.01){
            extraWidth = extraWidth - 2.0f;

            PainterPath path = PainterPath.obtain();
            fillOutlinePath(path, false);
            path.computeBounds(rcf,false);
            path.recycle();
            rcfChange.union(rcf);
        }else{

            extraWidth = extraWidth - 2.0f;
            for (int i = 0; i <strLabels.size(); i++){
                if(isLeftSide(false)) {//数据插在左侧
                    // With right alignment the box ends at the outline's right edge, because left
                    // - (extraWidth - width) + extraWidth equals left + width. For width 100 and
                    // extraWidth 140 it spans from left - 40 to left + 100.
                    rcf.set(rcfChange.left - (extraWidth-rcfChange.width()),rcfChange.bottom, rcfChange.left - (extraWidth-rcfChange.width())+extraWidth, rcfChange.bottom + 20.0f);
                }else{
                    rcf.set(rcfChange.left, rcfChange.bottom, rcfChange.left + extraWidth, rcfChange.bottom + 20.0f);
                }
                // The union moves rcfChange.bottom down by 20 on each pass, so the next row lands
                // under this one. Three labels add 60 to the height.
                rcfChange.union(rcf);


            }
        }
        mTextMarks.mMaxWidth = extraWidth;
        mTextMarks.mLabelStrs = strLabels;

        //排布任务标签框
        if (strLabels.size() > 0){
            int taskMarkLen = strLabels.size();
            float stroke = getLineFormat().getStrokeWidth();
            // Right-aligned marks end at the shape's right edge; otherwise they start at its left
            // edge.
            float left = isLeftSide(true)?getWidth2()-extraWidth:0;
            float top = getRawHeight()+stroke*0.5f;//加半个边框
            int specialCount = 0;//资源、任务标签占用的行数
            for (int i = 0; i < taskMarkLen; i++) {
                if(taskInfo.resources.isEmpty())
                    break;
                // A resource row exists only when resources are present and the last label starts
                // with "resource". It takes the first row under the shape, and specialCount counts
                // it.
                if(i == taskMarkLen-1&&strLabels.get(i).indexOf("resource") == 0){
                    rcf = new RectF(left,top,left+extraWidth-2.0f,top+20.0f);
                    mTextMarks.mMarkRcfs.add(rcf);
                    // This rectangle has already been added to mMarkRcfs, so shifting it 3 to the
                    // right also shifts the stored row.
                    rcf.offsetTo(rcf.left+3,rcf.top);
                    for (int j = 0; j < _marks.size(); j++) {
                        EDMarkData markData = _marks.get(j).getMarkData();
                        EDMarkGroup edMarkGroup = page.getDocument2().getMarkSheet().getMarkGroup(markData.getGroupName());
                        if((edMarkGroup!=null&&edMarkGroup.isResource())
                                ||(edMarkGroup!=null&& "resource".equals(edMarkGroup.getGroupName()))){
                            _marks.get(j).setCenterPoint(new PointF(rcf.centerX(),rcf.centerY()));
                            _marks.get(j).setSize(new float[]{rcf.width(),rcf.height()});
                            _marks.get(j).updateMatrix();
                            _marks.get(j).updateOutline(false);
                        }
                    }
                    specialCount = 1;
                    break;
                }
            }

            for (int i = 0; i < taskMarkLen; i++) {
                if (taskInfo.isTaskCreated()) {
                    if (specialCount == 1) {
                        // The task label is second to last when a resource row exists and last
                        // otherwise. It goes one row below the resource row, if there is one.
                        if(i==taskMarkLen-2){
                            top += specialCount*20.0f;
                            rcf = new RectF(left,top,left+extraWidth-2.0f,top+20.0f);
                            // These inserts put the ordinary rows ahead of the task row, and the
                            // task row ahead of the resource row, in mMarkRcfs. That matches the
                            // label order, while on screen the resource row is topmost.
                            mTextMarks.mMarkRcfs.add(0, rcf);
                            mTextMarks.mTaskRcf.set(new RectF(rcf));
                            // mTaskRcf got a copy taken before this shift, so it keeps the
                            // unshifted left edge while the listed rectangle moves 3 to the right.
                            rcf.offsetTo(rcf.left+3,rcf.top);
                            specialCount++;
                            break;
                        }
                    }else {
                        if(i==taskMarkLen-1){
                            top += specialCount*20.0f;
                            rcf = new RectF(left,top,left+extraWidth-2.0f,top+20.0f);
                            mTextMarks.mMarkRcfs.add(0, rcf);
                            mTextMarks.mTaskRcf.set(new RectF(rcf));
                            rcf.offsetTo(rcf.left+3,rcf.top);
                            specialCount++;
                            break;
                        }
                    }
                }
            }
            String lastType = "";
            int lastIndex = 0;
            // Ordinary rows start below every special row. With both a resource row and a task row
            // the first ordinary row sits 40 below the base top; with only one of them it sits 20
            // below.
            for (int i = 0; i < taskMarkLen-specialCount; i++) {
                if(i==0){
                    top += (specialCount>0?20.0f:0);
                }else{
                    top += 20.0f;
                }

                rcf = new RectF(left,top,left+extraWidth-2.0f,top+20.0f);
                mTextMarks.mMarkRcfs.add(i, rcf);
                rcf.offsetTo(rcf.left+3,rcf.top);
                String currType = "";
                for (int j = 0; j < _marks.size(); j++) {
                    EDMarkData markData = _marks.get(j).getMarkData();
                    if (markData == null)
                        continue;
                    if(!markData.getGroupName().equals("resource")){
                        // currType is taken afresh whenever the row has changed since lastIndex
                        // was set. A mark is moved onto this row only when its group differs from
                        // the group the previous row left in lastType. Later rows overwrite
                        // earlier placements.
                        if(currType.isEmpty()||lastIndex!=i){
                            currType = markData.getGroupName();
                        }
                        if(currType.equals(markData.getGroupName())){
                            if(lastType.isEmpty()||!lastType.equals(currType)){
                                _marks.get(j).setCenterPoint(new PointF(rcf.centerX(),rcf.centerY()));
                                _marks.get(j).setSize(new float[]{rcf.width(),rcf.height()});
                                _marks.get(j).updateMatrix();
                                _marks.get(j).updateOutline(false);
                            }

                        }
                    }
                }
                lastType = currType;
                lastIndex = i;
            }
        }
    }

    /**沿父节点查找带样式标记64的分支格式*/
    public EDBranchFormat findInheritedFormat() {

        // Returns null when no shape up to the root carries the flag. The recursion makes one call
        // per level.
        if (branchFormat.hasStyleFlag(64)) {
            return branchFormat;
        }


        EDMMShape superMM = getSuperMMShape();
        if(superMM!=null){
            return superMM.findInheritedFormat();
        }

        return null;
    }
    /**
     * 填充一个level => Width字典；
     * @param level 层级
     * @param dict 以level为key的字典值，记录该层级各个节点的最大宽度
     * */
    public void fillLevelWidths(int level, Map dict){
       // Only shapes with text contribute a width, but their children are still visited. At level
       // 2, widths 80 and 120 store 120. Values already in dict must be Float, keyed by boxed
       // Integer levels.
       if(text!=null){
           Float __fv = (Float)dict.get(level);
           if(__fv!=null){
               dict.put(level ,  Math.max(mWidth.getValue(),__fv));
           }else {
               dict.put(level, mWidth.getValue());
           }
       }
       Vector subShapes = new Vector<>();
       collectSubShapes3(subShapes, false);
       int size = subShapes.size();
       for (int i = 0; i < size; i++) {
           ((EDMMShape) subShapes.get(i)).fillLevelWidths(level+1,dict);
       }
    }

    /**
     * Stored as 1 or 0 in an int.
     */
    public void setIsDriller(boolean value){
        mIsDriller = value?1:0;
    }

    public EDMMShape findPreviousShape(){
        // A driller is handled as if it had no parent.
        EDMMShape superMM = isDriller()?null:getSuperMMShape();

        if (superMM == null) {
            EDBoundary superBoundary = null;
            EDMMShape superMMShape = null;
            EDCallout callout = asCallout();
            if (callout != null) {
                EDShape superShape = callout.getFromShape();
                if (superShape instanceof EDMMShape) {
                    superMM = (EDMMShape) superShape;
                } else if (superShape instanceof EDBoundary) {
                    superBoundary =   (EDBoundary) superShape;
                    superMMShape = superBoundary.getLastTopShape();
                }
            } else {
                EDShape superShape = getSuperShape();
                // A summary without a parent looks for the boundary holding it among the page's
                // children and records that boundary as its parent. The scan stops at the first
                // child that is not a boundary.
                if(superShape==null&&isSummaryLike()){
                    for (int i = 0; i < page.getChildCount(); i++) {
                        EDShape shape = page.getChild(i).asShape();
                        EDBoundary b = shape.asBoundary();
                        if(b==null)
                            break;
                        if(b.containsSubShapeId(getObjectId())){
                            setSuperID(b.getObjectId());
                            superShape = b;
                            break;
                        }
                    }
                }
                if (superShape instanceof EDBoundary) {
                    superBoundary = (EDBoundary) superShape;
                    superMMShape = superBoundary.getLastTopShape();
                }
            }
            if(superMM!=null&&callout!=null){
                int cIndex = superMM.indexOfCallout(callout);
                // For the first callout, or one its owner does not list, the owner itself is the
                // previous shape.
                if (cIndex <= 0) {
                    return superMM;
                }
                EDMMShape t = superMM.getCalloutAt(cIndex - 1);
                if(t!=null) {
                    EDMMShape shape = t.findBoundaryRoot();
                    if(shape!=null)
                        return shape;
                    return t.findNextShape2();
                }
            }else if (superMMShape != null) {
                Vector tempResult = new Vector();
                superMMShape.collectBoundaries(tempResult);
                if (superBoundary != null && tempResult.size() > 1) {
                    // Boundaries before the current one are scanned backwards. If the current one
                    // is not listed, indexOf gives -1 and none are scanned.
                    int boundIdx = tempResult.indexOf(superBoundary);
                    for (int i = boundIdx -1; i >=0; i--) {
                        if(((EDBoundary) tempResult.get(i)).isLastTopShape(superMMShape)) {
                            EDMMShape endShape = ((EDBoundary) tempResult.get(i)).getFirstSubShape();
                            if(endShape!=null) {
                                EDMMShape shape = endShape.findBoundaryRoot();
                                if(shape!=null)
                                    return shape;
                                return endShape.findNextShape2();
                            }
                        }
                    }

                }
                return superMMShape.findNextShape2();
            }

            // 无父节点时取页面中前一个顶层节点（首个则循环到末尾）
            EDMMShape preShape;
            if (page != null) {
                Vector topShapes = new Vector();
                page.collectMainShapes(topShapes);
                int index = topShapes.indexOf(this);
                if (index != -1) {
                    int prevIndex = index - 1;
                    // A lone top shape yields itself. Every top shape must be an EDMMShape for
                    // this cast to hold.
                    preShape = (EDMMShape) topShapes.get(prevIndex < 0 ? topShapes.size() - 1 : prevIndex);
                } else {
                    preShape = this;
                }
            } else {
                preShape = this;
            }
            if (preShape.isDriller()) {
                EDMMShape shape = preShape.findBoundaryRoot();
                if (shape != null)
                    return shape;
            }
            return preShape.findNextShape2();
        } else {
            EDMMShape preMM = superMM.findPrevSubMMShape(getObjectId (),false);
            if (preMM != null) {
                EDMMShape shape = preMM.findBoundaryRoot();
                if(shape!=null)
                    return shape;
                return preMM.findNextShape2();
            } else {
                Vector tempResult = new Vector();
                superMM.collectSubShapes2(tempResult, false);
                if(!tempResult.isEmpty()){
                    EDMMShape endPreMM = (EDMMShape) tempResult.get(tempResult.size() - 1);
                    EDMMShape shape = endPreMM.findBoundaryRoot();
                    if(shape!=null)
                        return shape;
                    return endPreMM.findNextShape2();
                }
            }
        }
        return superMM;
    }

    @Override
    public boolean removeMatchedText(String text, List textInShape, int options) {
        // 4: 查找备注内容；8: 查找标签
        if((options&4)!=0){
            // Bit 4 takes precedence over bit 8, and bits 2 and 1 are passed on as the two search
            // flags. Only the mark-label search returns its own result; the note and base searches
            // leave this method returning false and report only through textInShape.
            boolean ifMatchNoteText = mNote.containsText(text,(options&2)!=0,(options&1)!=0);
            if(ifMatchNoteText){
                textInShape.add(new TextFindResult(getObjectId(),false,false));
            }

        }else if((options&8)!=0){//search mark label
            return mTextMarks.searchLabels(getObjectId(),textInShape,text,(options&2)!=0,(options&1)!=0);
        }else{
            super.removeMatchedText(text,textInShape,options);
        }
        return false;
    }


    /**布置浮动图标位置*/
    public void layoutSheetIcons(float leftBase,float top){
        // Icons go left to right, 17 apart, starting at leftBase + 3, in a fixed order: super
        // note, attachments, hyperlinks, comments, note, audio, quotes. With leftBase 10, a super
        // note and attachments land at 13 and 30.
        float left = leftBase + 3.f;
        mBtnHoverType = -1;

        int stack = 0;
        if (layout == LayoutMode.OLyt_Sector) {
            // In sector layout at depth Sector_HorLevel or deeper, each icon also steps 17 down,
            // so the icons form a diagonal.
            if (getDepth() > EDConst.Sector_HorLevel - 1) {
                stack = 1;
            }
        }

        //文本相关的top修正系数
        int _textAdd = (text!=null&&text.isTextBlockEmpty()) ? -3 : 0;

        //构建icon矩形
        float offset = 17.0f;
        float startPx;
        //文档批注
        if (!m_superNoteMgr.isNoteEmpty()) {
            startPx = left;

            m_superNotePos.x = startPx;
            m_superNotePos.y = top + _textAdd;
            left += offset;
            if (stack != 0) {
                top += offset;
            }
        }

        //附件
        if (!attachmentSheets.isEmpty()) {
            startPx = left;

            attachmentSheets.getIconPos().x = startPx;
            attachmentSheets.getIconPos().y = top + _textAdd;
            left += offset;
            if (stack != 0) {
                top += offset;
            }
        }

        //超链信息
        if (!hyperlinkSheets.isEmpty()) {
            startPx = left;

            hyperlinkSheets.getIconPos().x = startPx;
            hyperlinkSheets.getIconPos().y = top + _textAdd;
            left += offset;
            if (stack != 0) {
                top += offset;
            }
        }


        if (!commentSheets.isEmpty()) {//批注
            startPx = left;

            commentSheets.getIconPos().x = startPx;
            commentSheets.getIconPos().y = top + _textAdd;
            left += offset;
            if (stack != 0) {
                top += offset;
            }
        }


        // 备注
        if (!mNote.isTextEmpty()) {
            startPx = left;

            mNote.getIconPos().x = startPx;
            mNote.getIconPos().y = top + _textAdd;
            left += offset;
            if (stack != 0) {
                top += offset;
            }
        }

        // 录音
        if (mAudioNoteResId > 0) {
            startPx = left;

            mAudioNoteDrawPos = new PointF();
            mAudioNoteDrawPos.x = startPx;
            // The audio icon ignores the empty-text adjustment.
            mAudioNoteDrawPos.y = top;
            left += offset;
            if (stack != 0) {
                top += offset;
            }
        }


        // 引用角标
        if (quoteSheets.getCount() > 0) {
            EDQuoteInfo cQuote;

            for (int i = 0; i < quoteSheets.getCount(); i++) {
                cQuote = quoteSheets.getQuote(i);
                if (cQuote != null) {
                    cQuote.getIconPos().x = left;
                    cQuote.getIconPos().y = top + _textAdd;
                }
                // Every quote slot advances the position, so a null quote leaves a gap.
                left += offset;
                if (stack != 0) {
                    top += offset;
                }
            }
        }
    }




    public NoteBase getSuperNote() {
        return m_superNoteMgr.getNote();
    }

    public LayoutMode getLayout2() {
        return layout;
    }

    public void setExtLayout( List<LayoutMode> l) {
        // Replaces the contents with the elements of l, so later changes to l do not reach
        // extLayout.
        extLayout.clear();
        extLayout.addAll(l);
    }

    public void includeConnectionPoint(RectF rcf) {
        // Only togglers grow. rcf is widened to include a 20-by-20 square centred on the callout
        // point.
        if (!isToggler())
            return;

        PointF p = computeCalloutPoint(rcf);
        float l = 10;
        RectF circf = new RectF(p.x - l, p.y - l, p.x + l, p.y + l);
        rcf.union(circf);
    }

    public EDCallout getCalloutAt(int idx){
        // An out-of-range index or a missing page gives null instead of throwing.
        if(idx<0||idx>=calloutIDs.size()){
            return null;
        }
        if(page==null){
            return null;
        }
        return page.getCallout(calloutIDs.get(idx));
    }

    /**沿父节点查找带样式标记32的分支格式*/
    public EDBranchFormat findInheritedBranchFormat(){

        // Returns null when no shape up to the root carries the flag. The recursion makes one call
        // per level.
        if (branchFormat.hasStyleFlag(32)) {
            return branchFormat;
        }

        EDMMShape superMM = getSuperMMShape();
        if(superMM!=null){
            return superMM.findInheritedBranchFormat();
        }

        return null;
    }

    public int getLayoutDir() {
        return layoutDir;
    }

    /**
     * Callouts are always added and, when outer is true, searched recursively. Regular sub shapes
     * are not added in this loop; they are only descended into when outer is true. IDs that do not
     * resolve are skipped. A shape with no page adds nothing.
     */
    public void collectSubShapes2(Vector vector, boolean outer) {
        if (page == null) {
            return;
        }

        for (int i = 0; i < calloutIDs.size(); i++) {
            EDMMShape subShape = page.getShapeById(calloutIDs.get(i));
            if (subShape == null) {
                continue;
            }

            vector.add(subShape);
            if (outer) {
                subShape.collectSubShapes2(vector, true);
            }
        }

        for (int i = 0; i < subShapeIDs.size(); i++) {
            int toSubID = subShapeIDs.get(i);
            EDMMShape subShape = page.getShapeById(toSubID);
            if (subShape == null) {
                continue;
            }

            if (outer) {
                subShape.collectSubShapes2(vector, true);
            }
        }
    }

    public PointF computeCalloutPoint(RectF rect) {
        // badge size grows with the number of digits of the sub shape count
        int size = String.valueOf(getSubShapeCount()).length();
        float width = 16;
        float halfHeight = 8;
        float height = 16;
        float halfWidth = 8;
        // Counts of one or two digits keep the 16 × 16 badge. Each extra digit adds 4 to the
        // width; the height also grows by 4 until halfHeight passes 16. A count of 999 gives 20 ×
        // 20, and 12345 gives 28 × 28.
        while (size > 2) {
            width += 4;
            halfWidth = width / 2;
            if (halfHeight <= 16) {
                height += 4;
                halfHeight = height / 2;
            }
            size--;
        }

        boolean isCompact = false;
        // In compact branches the anchor moves to the bottom edge (rect.bottom or the raw height)
        // instead of the vertical centre.
        if (asMMShape() != null && asMMShape().usesCompactBranch()) {
            isCompact = true;
        }
        PointF point = new PointF();
        LayoutMode layout2 = getLayout2();

        float bracketOffset = halfHeight;
        // When a compact bracket has exactly one branch, the badge drops by half the raw height as
        // well as halfHeight, so it lines up with that single branch.
        if (usesCompactBranch() && EDConst.isBracketLayout(layout2)) {
            Vector branchList = new Vector();
            collectSubShapes3(branchList, false);
            if (branchList.size() == 1) {
                bracketOffset = (getRawHeight() * 0.5f) + halfHeight; //Y direction offset
            }
        }

        if (layout2 == LayoutMode.OLyt_LeftMap || layout2 == LayoutMode.OLyt_TimeLeft) {
            if (rect == null) {
                RectF outlineRect = getOutlineRect(true);
                point.set((getWidth2() - outlineRect.width()), (isCompact ? getRawHeight() : getRawHeight() * 0.5f));
                mapPointToParent(point);
            } else {
                point.set(rect.left, (isCompact ? rect.bottom : rect.centerY()));
            }
            // Subtracting the full badge width plus 4 puts the badge's right edge 4 units left of
            // the anchor. Subtracting halfHeight centres the badge on the anchor's y.
            point.x -= halfWidth + halfWidth + 4;
            point.y -= halfHeight;

        } else if (layout2 == LayoutMode.OLyt_BracketLeft) {
            float wd = getLayoutHorizontalSpace();
            RectF outline = getOutlineRect(true);
            point = new PointF(getWidth2() - outline.width(), getRawHeight() * 0.5f);
            mapPointToParent(point);
            point.x -= wd;
            point.y -= bracketOffset;
            point.x -= width; //Connection line offset

        } else if (layout2 == LayoutMode.OLyt_BracketRight) {
            float wd = getLayoutHorizontalSpace();
            RectF outline = getOutlineRect(true);
            point = new PointF(outline.width(), getRawHeight() * 0.5f);
            mapPointToParent(point);
            point.x += wd;
            point.y -= bracketOffset;

        } else if (layout2 == LayoutMode.OLyt_RightMap || layout2 == LayoutMode.OLyt_Map || layout2 == LayoutMode.OLyt_MapACW || layout2 == LayoutMode.OLyt_TreeTable || layout2 == LayoutMode.OLyt_TreeTableLeft) {
            if (rect == null) {
                point.set(getOutlineRect(true).width(), (isCompact ? getRawHeight() : getRawHeight() * 0.5f));
                mapPointToParent(point);
            } else {
                point.set(rect.right, (isCompact ? rect.bottom : rect.centerY()));
            }
            point.x += 4;
            point.y -= halfHeight;

        } else if (layout2 == LayoutMode.OLyt_MapDown || layout2 == LayoutMode.OLyt_TimeRight || layout2 == LayoutMode.OLyt_TimeRightTurn) {
            if (rect == null) {
                RectF outlineRect = getOutlineRect(true);
                point.set(outlineRect.width(), (outlineRect.height() * 0.5f));
                mapPointToParent(point);
            } else {
                point.set(rect.right, rect.centerY());
            }
            point.x += 4;
            point.y -= halfHeight;

        } else if (layout2 == LayoutMode.OLyt_Top || layout2 == LayoutMode.OLyt_TreeUp || layout2 == LayoutMode.OLyt_TimeTop) {
            point = new PointF(getWidth2() * 0.5f, 0);
            mapPointToParent(point);

            point.x -= halfWidth;
            point.y -= height + 4;
        } else if (layout2 == LayoutMode.OLyt_LeftTreeUp) {
            point.set(getWidth2() * 0.5f, 0);//Y direction offset start point
            mapPointToParent(point);
            point.x -= halfHeight;
            point.y -= halfHeight + 4;

        } else if (layout2 == LayoutMode.OLyt_RightTreeUp) {
            point.set(getWidth2() * 0.5f, 0);
            mapPointToParent(point);
            point.x -= halfHeight;
            point.y -= halfHeight + 4;

        } else if (layout2 == LayoutMode.OLyt_Bottom || layout2 == LayoutMode.OLyt_TopBottom || layout2 == LayoutMode.OLyt_TimeBottom || layout2 == LayoutMode.OLyt_Tree || layout2 == LayoutMode.OLyt_TreeTableTop) {
            if (rect == null) {
                RectF outlineRect = getOutlineRect(true);
                point.set(getWidth2() * 0.5f, outlineRect.height());
                mapPointToParent(point);
            } else {
                point.set(rect.centerX(), rect.bottom);
            }
            point.x -= halfWidth;
            point.y += 4;

        } else if (layout2 == LayoutMode.OLyt_LeftTree) {
            if (rect == null) {
                RectF outlineRect = getOutlineRect(true);
                point.set(getWidth2() * 0.5f, outlineRect.height());
                mapPointToParent(point);
            } else {
                point.set(rect.centerX(), rect.bottom);
            }
            point.x -= halfHeight;
            point.y -= 4;

        } else if (layout2 == LayoutMode.OLyt_RightTree) {
            if (rect == null) {
                RectF outlineRect = getOutlineRect(true);
                point.set(getWidth2() * 0.5f, outlineRect.height());
                mapPointToParent(point);
            } else {
                point.set(rect.centerX(), rect.bottom);
            }
            point.x -= halfHeight;
            point.y -= 4;

        } else if (layout2 == LayoutMode.OLyt_TimeTreeUp) {
            //判断当前组件是否是主题, 从而决定X方向的偏移值
            float xOffset;
            if (getType() == ID_Schema4.ID4_MainTopic) {
                xOffset = EDConst.TimeTree_Offset;
            } else {
                xOffset = EDConst.TimeTree_SubOffset;
            }
            int subBranch = getBranchFormat().getShapeStyle();
            // For sub-branch styles 28, 29 and 30 the offset is clamped to half the width, so the
            // anchor never lies past the horizontal centre.
            if (subBranch == 28 || subBranch == 29 || subBranch == 30) {
                xOffset = Math.min(xOffset, getWidth2() * 0.5f);
            }
            point.set(xOffset, 0);//Y direction offset start point
            mapPointToParent(point);
            point.x -= halfWidth;
            if (subBranch == 5) {
                point.y -= height - 4;
            } else {
                point.y -= height + 4;
            }

        } else if (layout2 == LayoutMode.OLyt_TimeTreeDown) {
            if (asCallout() != null) {
                if (rect == null) {
                    RectF outlineRect = asCallout().getOutlineRect(true);
                    point.set(outlineRect.width() * 0.5f, outlineRect.height());
                    mapPointToParent(point);
                } else {
                    point.set(rect.centerX(), rect.bottom);
                }
            } else {
                //判断当前组件是否是主题, 从而决定X方向的偏移值
                float xOffset;
                if (getType() == ID_Schema4.ID4_MainTopic) {
                    xOffset = EDConst.TimeTree_Offset;
                } else {
                    xOffset = EDConst.TimeTree_SubOffset;
                }
                int subBranch = getBranchFormat().getShapeStyle();
                if (subBranch == 28 || subBranch == 29 || subBranch == 30) {
                    xOffset = Math.min(xOffset, getWidth2() * 0.5f);
                }
                point.set(xOffset, getOutline().height());//Y direction offset start point
                mapPointToParent(point);
            }

            point.x -= width + 4;
            point.y -= 4;

        } else if (layout2 == LayoutMode.OLyt_Bubble) {
            point.set(getWidth2(), getRawHeight() * 0.5f);
            EDOpeObject superMMShape = getSuperMMShape();
            if (superMMShape == null || isDriller()) {
                if (isDriller()) {
                    point.set(getWidth2() * 0.5f - width * 1.5f, 0);
                }
                mapPointToParent(point);
                point.x += 4.0f * 0.5;
                point.y -= halfHeight;
            } else {
                PointF ptSpreat = new PointF(getCenterPointRef().getX() - superMMShape.getCenterPointRef().getX()
                        , getCenterPointRef().getY() - superMMShape.getCenterPointRef().getY());
                float rCurrent = getWidth2() * 0.5f + halfWidth;
                float d = (float) Math.sqrt(ptSpreat.x * ptSpreat.x + ptSpreat.y * ptSpreat.y);
                float scale = 1;
                if (d != 0) {
                    // With d = 100 and rCurrent = 30, scale is 1.3 and the offset below is 0.3 ×
                    // the spread, a vector 30 long pointing away from the parent's center. When
                    // the centers coincide (d = 0) the scale stays 1 and the offset is zero.
                    scale = (rCurrent + d) / d;
                }
                PointF endPt = new PointF(ptSpreat.x * scale, ptSpreat.y * scale);
                // The badge anchor is this offset (endPt minus spread), not endPt itself, so it
                // stays near this shape rather than jumping by the full parent distance.
                point.set(endPt.x - ptSpreat.x, endPt.y - ptSpreat.y);


                mapPointToParent(point);
                point.x += getWidth2() * 0.5 - halfWidth;
                point.y += getWidth2() * 0.5 - halfHeight;

            }

        } else if (layout2 == LayoutMode.OLyt_Sector) {
            if (isToggler() || this == page.getMainIdea()) {
                if (getDepth() == 0) {
                    if (isDriller()
                            || ((isFloating() || getLevel() != 0) && getSubShapeCount() > 0)) {
                        point = new PointF(getWidth2() * 0.5f - halfWidth * 2, 0.3f * halfHeight);
                    } else {
                        point = new PointF(getWidth2() * 0.5f, 0);
                    }
                } else {

                    // This keeps the anchor 8 units inside the outer radius. With radii 40 and 120
                    // the factor is 1 - 8/80 = 0.9. It assumes the max radius exceeds the min
                    // radius.
                    float radiusFactor = 1.0f - 8.0f / (getMaxRadius() - getMinRadius());
                    point = getSectorPointAt(0.5f, radiusFactor);
                    point.x += getWidth2() * 0.5;
                    point.y += getRawHeight() * 0.5;
                }
                mapPointToParent(point);
                point.x -= halfWidth;
                point.y -= halfHeight;
            }

        } else if (layout2 == LayoutMode.OLyt_Circle) {
            if (isToggler() || this == page.getMainIdea()) {
                if (isDriller()
                        || ((isFloating() || getLevel() != 0) && getSubShapeCount() > 0)) {
                    point = new PointF(getWidth2() * 0.5f - halfWidth * 2, 0.3f * halfHeight);
                } else {
                    point = new PointF(getWidth2() * 0.5f, 0);
                }
                mapPointToParent(point);
                point.x -= halfWidth;
                point.y -= halfHeight;
            }

        } else if (EDConst.isLeftFishLayout(layout2)) {
            float hhh = 0;
            // Angles within 0.001 of zero count as unrotated, so tiny float drift does not flip
            // the badge placement.
            if (Math.abs(getRotationAngle()) > 0.001) { //有旋转
                if (isLeftSide(true)) {//镜像
                    point.set(Math.min(hhh, getWidth2() - getExtraWidth() + 2), getRawHeight() * 0.5f);
                    mapPointToParent(point);
                    point.x -= halfWidth + 2;
                    point.y -= height + 4;
                } else {
                    point.set(Math.max(getWidth2(), getExtraWidth()), getRawHeight() * 0.5f);
                    mapPointToParent(point);
                    point.x -= halfWidth + 2;
                    point.y += 4;
                }
            } else {
                // hhh is 0, so min() keeps the anchor x at or left of the local origin.
                point.set(Math.min(hhh, getWidth2() - getExtraWidth() + 2), getRawHeight() * 0.5f);
                mapPointToParent(point);
                point.x -= halfWidth + halfWidth + 4;
                point.y -= halfHeight;
            }

        } else if (EDConst.isRightFishLayout(layout2)) {
            float hhh = 0;
            if (Math.abs(getRotationAngle()) > 0.001) { //有旋转
                if (isLeftSide(true)) {//镜像
                    point.set(Math.min(hhh, getWidth2() - getExtraWidth() + 2), getRawHeight() * 0.5f);
                    mapPointToParent(point);
                    point.x -= 6;
                    point.y += 4;
                } else {
                    point.set(Math.max(getWidth2(), getExtraWidth()), getRawHeight() * 0.5f);
                    mapPointToParent(point);
                    point.x -= 6;
                    point.y -= height + 4;
                }
            } else {
                point.set(Math.max(getWidth2(), getExtraWidth()), getRawHeight() * 0.5f);
                mapPointToParent(point);
                point.x += 4;
                point.y -= halfHeight;
            }

        } else if (getType() == ID_Schema4.ID4_Callout) {
            // A callout takes its side from its host shape, or from the boundary's owner shape.
            EDObject hostObj = null;
            if (asCallout() != null) {
                hostObj = asCallout().getFromShape();
            }
            // With no host, or a host that is neither a shape nor a boundary, the badge goes on
            // the right side.
            boolean isRightSide = true;
            if (hostObj != null && hostObj.asMMShape() != null) {
                isRightSide = EDLayoutAny.isRightSide(hostObj.asMMShape());
            } else if (hostObj != null && hostObj.asBoundary() != null) {
                isRightSide = EDLayoutAny.isRightSide(hostObj.asBoundary().findAncestorMMShape(false));
            }
            if (rect == null) {
                RectF outline = getOutlineRect(true);
                if (isRightSide) {
                    point.set((outline.width()), outline.height() * 0.5f);
                    mapPointToParent(point);
                    point.x += 4; //缝隙
                } else {
                    point.set((getWidth2() - outline.width()), getRawHeight() * 0.5f);
                    mapPointToParent(point);
                    point.x -= halfWidth + halfWidth + 4;//缝隙
                }
            } else {
                if (isRightSide) {
                    point.set(rect.right, rect.centerY());
                    point.x += 4;//缝隙
                } else {
                    point.set(rect.left, rect.centerY());
                    point.x -= halfWidth + halfWidth + 4;//缝隙
                }
            }
            point.y -= halfHeight;

        } else if (EDLayoutAny.isRightSide(this)) {
            if (rect == null) {
                RectF outlineRect = getOutlineRect(true);
                point.set(outlineRect.width(), outlineRect.height() * 0.5f);
                mapPointToParent(point);
            } else {
                point.set(rect.right, rect.centerY());
            }
            point.x += 4;
            point.y -= halfHeight;

        } else {
            if (rect == null) {
                RectF outlineRect = getOutlineRect(true);
                point.set((getWidth2() - outlineRect.width()), getRawHeight() * 0.5f);
                mapPointToParent(point);
            } else {
                point.set(rect.left, rect.centerY());
            }
            point.x -= halfWidth + halfWidth + 4;
            point.y -= halfHeight;
        }
        return point;
    }

    public void setHeightWithSub(float heightWithSub) {
        this.heightWithSub = heightWithSub;
    }

    public void updateHideContent(){
        // Reset on every call, so content is shown unless one of the checks below hides it again.
        mIsHideContent = false;
        if (layout == LayoutMode.OLyt_Sector && !isSpecialSelectable()) {
            EDPathSegList rcPath = null;
            if (geometries.size() > 0) {
                rcPath = geometries.get(0);//矩形
            }

            if (rcPath != null) {
                EDPathSeg leftSeg = rcPath.getSeg(0);
                EDPathSeg rightSeg = null;
                // A five-segment path is treated as a rectangle, using segment 3. A seven-segment
                // path is treated as a rhomb, using segment 4. Any other count leaves rightSeg
                // null and nothing is hidden.
                if (rcPath.size() == 5) { //rect 矩形
                    rightSeg = rcPath.getSeg(3);
                } else if (rcPath.size() == 7) { //Rhomb 菱形
                    rightSeg = rcPath.getSeg(4);
                }
                if (leftSeg != null && rightSeg != null && text != null) {
                    float dis = EDMath.distance(leftSeg.getEndPt().toPointF(), rightSeg.getEndPt().toPointF());//获得距离
                    if (getDepth() < EDConst.Sector_HorLevel) {
                        // Content is hidden when the two end points are closer than 18 units.
                        if (dis < 18) {
                            mIsHideContent = true;
                            return;
                        }
                    } else {
                        if (dis < 18) {
                            mIsHideContent = true;
                            return;
                        }
                    }
                }
            }
        } else if (layout == LayoutMode.OLyt_Circle) {
            // In circle layout content is hidden whenever at least one visible sub shape exists.
            if (getVisibleSubShapeCount(true) > 0) {
                mIsHideContent = true;
            }
        }
    }

    public int getCalloutCount() {
        return calloutIDs.size();
    }

    public LayoutMode getLayoutSet() {
        return layoutSet;
    }

    public void applyBranchLevel(int level, boolean toSubShape) {
        // Bracket layouts accept only levels 12 and above; all other layouts accept only levels 11
        // and below. Any other level falls back to the default style.
        boolean b = (EDConst.isBracketLayout(layout)) ? level >= 12 : level <= 11;
        if (b) {
            getBranchFormat().setShapeStyle(level, toSubShape);
        } else {
            applyDefaultStyle();
        }
    }

    public void adjustFishLayout(float fishTailScale) {
        // Only the two fish layouts reload geometry here; all others keep their current geometry.
        if (layout == LayoutMode.OLyt_FishLeft || layout == LayoutMode.OLyt_FishRight) {
            EDThemeGeometry geo = new EDThemeGeometry();
            page.getDocument().getThemeManager().getShapeThemes().fillGeometry(branchFormat.getShapeStyle(), geo);
            layoutFishGeometry(geo, fishTailScale);
            replaceGeometries(geo.getSegLists());
            // This must run after replaceGeometries, which reads these lists.
            geo.clearSegLists();
        }
    }

    public void setIdealPos(float x, float y) {
        idealPos.set(x, y);
    }

    public int computeMaxExtent(boolean b) {
        // The width is floored, so 120.7 gives 120. Without a parent, or outside tablet layouts,
        // this is the result.
        int maxExtent = (int) Math.floor(getWidth2());
        if (getSuperMMShape() == null || !LayoutMode.isTabletLayout(getLayout2()))
        {
            return maxExtent;
        }

        // depthCount is the number of ancestors, so a direct child of a root gives 1.
        int depthCount = 0;
        EDShape shape = getSuperMMShape();
        while (shape != null) {
            shape = shape.getSuperMMShape();
            ++depthCount;
        }

        Vector shapeList = new Vector();
        page.collectShapes(shapeList);
        Vector atDepthList = new Vector();

        for (int i = 0; i < shapeList.size(); ++i) {
            // Every shape that collectShapes returns must be an EDMMShape, or this cast throws.
            EDMMShape topic = (EDMMShape) shapeList.get(i);
            collectAtDepth(atDepthList, topic, depthCount, 0);
        }

        // When b is false this shape is excluded, so the result reflects only its peers (or its
        // own width if it has none).
        if (!b) {
            atDepthList.remove(this);
        }

        for (int i = 0; i < atDepthList.size(); ++i) {
            EDOpeObject obj = ((EDItem) atDepthList.get(i)).asMMShape();
            if (obj != null) {
                maxExtent = (int) Math.floor(Math.max(maxExtent, obj.getWidth2()));
            }
        }

        return maxExtent;
    }

    public float getLeftMargin() {
        return leftMargin;
    }

    public void setIdealPos(PointF val) {
        idealPos.set(val);
    }

    public boolean clearMarks() {
        Vector children = getChildren();
        // Returns true only if at least one child is a mark; no children gives false.
        boolean b = false;
        for (int i = 0; i < children.size(); i++) {
            EDMark findMark = ((EDObject) children.get(i)).asMark();
            if (findMark == null) {
                continue;
            }
            findMark.applyToShape(this, false, false);
            b = true;
        }
        return b;
    }

    public EDTaskInfo getTaskInfo() {
        return taskInfo;
    }

    public void moveTo(PointF center) {
        // The offset is taken before translating, since the centre changes afterwards.
        final PointF dis = new PointF(center.x - getCenterPoint().getX(), center.y - getCenterPoint().getY());
        super.translate2(dis.x, dis.y);
        setIdealPos(center);
        updateRelationConnectors();
        // mNote must be non-null here; the note is moved to the new bottom-left corner.
        mNote.setShapeLeftTop(getBottomLeft());
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public boolean canSelectChildren() {
        return true;
    }

    public boolean canShowCallout() {
        return true;
    }

    /**
     * Returns the backing vector itself, so changes made by callers alter this shape's callout
     * list.
     */
    public List getCalloutIDs() {
        return calloutIDs;
    }

    public void layoutBranches(boolean b) {
        if (page == null) {
            return;
        }
        EDLayout layout = EDLayoutManager.getLayoutManager(getHostPage()).getLayoutOf(this);
        if (layout != null) {
            // If a layout owns this shape, only its connectors are refreshed and recursion stops.
            // If the layout belongs to another shape, nothing is done here.
            if (layout.mShape != this) {
            } else {
                layout.updateConnectors();
                return;
            }
        } else {
            Vector relateds = new Vector();
            collectRelated(relateds, false, 0, false);
            int effectiveBranchStyle = branchFormat.getConnStyle();
            int n = -1;
            for (int k = 0; k < relateds.size(); ++k) {
                // n counts only non-callout related shapes and starts at -1, so the first one gets
                // index 0 and callouts never use up an index.
                var relatedShape = ((EDMMShape) relateds.get(k));
                var conn = page.getConnectorById(relatedShape.getToSuperID());
                if (conn == null) {
                } else {
                    PointF subPt = new PointF();
                    PointF superPt = new PointF();
                    var cStyle = effectiveBranchStyle;
                    // Style precedence: if this shape's format has flag 1, its effective style is
                    // pushed onto the connector. Otherwise, if the connector has flag 1, the
                    // effective style still wins. Otherwise the style comes from the theme for
                    // this type, layout and depth.
                    if (!branchFormat.hasStyleFlag(1)) {
                        if (conn.getBranchFormat().hasStyleFlag(1)) {
                            cStyle = conn.getConnStyleOut();
                            if (effectiveBranchStyle != cStyle) {
                                cStyle = effectiveBranchStyle;
                            }
                        } else {
                            ShapeStyle shapeStyle = new ShapeStyle();
                            getHostPage().getTheme().applyShapeStyle(getHostPage().getDocument().getThemeManager(), shapeStyle, getType(), getLayout2(), getLevelDepth());
                            cStyle = shapeStyle.getCnntStyle();
                        }
                    } else {
                        conn.getBranchFormat().setConnStyleFlagged(effectiveBranchStyle, false);
                        cStyle = effectiveBranchStyle;
                    }
                    conn.setConnStyle(cStyle);

                    int arrowStyle = 0;
                    float arrowWidthRatio = 0;
                    // Arrow precedence is this shape's format with flag 8, then the connector's
                    // own format aligned to the super connector, else style 0 and ratio 0.
                    if (branchFormat.hasStyleFlag(8)) {
                        arrowStyle = branchFormat.getArrowId();
                        arrowWidthRatio = branchFormat.getArrowSize();
                    } else if (conn.getBranchFormat().hasStyleFlag(8)) {
                        arrowStyle = conn.getBranchFormat().getArrowId();
                        arrowWidthRatio = conn.getBranchFormat().getArrowSize();
                        //Check same style
                        var superConnector = page.getConnectorById(getToSuperID());
                        if (superConnector != null && superConnector.getBranchFormat().getArrowId() != arrowStyle) {
                            arrowStyle = superConnector.getBranchFormat().getArrowId();
                        }
                        if (superConnector != null && !StringUtils.floatEquals(superConnector.getBranchFormat().getArrowSize(), arrowWidthRatio)) {
                            arrowWidthRatio = superConnector.getBranchFormat().getArrowSize();
                        }
                    }
                    conn.getBranchFormat().setArrowId(arrowStyle);
                    conn.getBranchFormat().setArrowSize(arrowWidthRatio);
                    conn.getLineFormat().getStrokeEndHead().setArrowID(arrowStyle);
                    conn.getLineFormat().getStrokeEndHead().setSize(arrowWidthRatio);

                    // End points must be computed after style and arrow are set, and before
                    // connectBetween uses them.
                    conn.computeEndPoints(relatedShape, this, subPt, superPt);

                    if (relatedShape.asCallout() == null) {
                        ++n;
                    }

                    conn.connectBetween(subPt, superPt, cStyle, n, b);
                }

                // Recursion runs after this shape's connector is placed, so each subtree is laid
                // out top-down.
                relatedShape.layoutBranches(b);
            }
        }
    }

    @Override
    public void moveWithPivot(PointF pivotPoint, PointF deltaPoint) {
        if (page == null) return;
        EDDocument doc = page.getDocument2();
        if (doc == null) return;
        DocAider aider = page.getDocument().getDocAider();
        if (aider == null) return;
        EDMultiSel multi = aider.getActiveItem() != null ? aider.getActiveItem().asMultiSel() : null;
        boolean isFlash = multi != null && multi.containsItem(this);
        EDMMShape fromShape = null;
        int fromIndex = 0;
        RectF oldRect = new RectF();
        if (page.getFloat() != null) {
            fromShape = page.getFloat().getDockTarget();
            fromIndex = page.getFloat().getRefDockId();
            oldRect.set(page.getFloat().getDockRect());
            // A callout that is dropped onto a target topic stays where it is; it is never
            // re-parented by a drag.
            if (fromShape != null && getType() == ID_Schema4.ID4_Callout) {
                return;
            }
        }
        // True when at least one edge of the drop target's rect coincides with this shape's
        // outline. It is used below to detect a drop back onto the original spot.
        boolean matchRect = oldRect.right == outline.right || oldRect.left == outline.left || oldRect.bottom == outline.bottom || oldRect.top == outline.top;
        EDShape oldSuper = getSuperShape();
        // oldIndex is the id of the previous sibling under the current parent, or 0 when this is
        // the first child or has no parent. It is compared with the target's prevSiblingId.
        EDObject preBrother = oldSuper != null ? oldSuper.findPrevSubShape(this.getObjectId(), false) : null;
        int oldIndex = preBrother != null ? preBrother.getObjectId() : 0;
        // There are three cases: a free-layout move with no drop target, a drop onto a target
        // topic, and a plain move that detaches the topic or drags its tree.
        if (page.isFreeLayout() && (fromShape == null)) {
            clearFlagRecursive(16, false);
            setIdealPos(getCenterPoint().toPointF());
            if (asCallout() != null) {
                super.moveWithPivot(pivotPoint, deltaPoint);
                Vector<EDShape> vSub = new Vector<>();
                collectSelectableItems(vSub, false, false);
                for (int i = 0; i < vSub.size(); i++) {
                    if (vSub.get(i) != this) vSub.get(i).translate2(deltaPoint.x, deltaPoint.y);
                }
                page.resetBoundaries(findTopShape(true));
            } else {
                EDShape superMM = getSuperShape();
                if (getType() == ID_Schema4.ID4_Floating) superMM = this;
                if (superMM != null) {
                    // A driller moves its parent instead and then re-centres on it. This return,
                    // like the others, skips the number-text reset and updateGeometry at the end.
                    if (isDriller() && superMM != this) {
                        superMM.moveWithPivot(pivotPoint, deltaPoint);
                        moveCenterTo(superMM.getCenterPoint().toPointF());
                        return;
                    }
                    super.moveWithPivot(pivotPoint, deltaPoint);
                    Vector<EDShape> vSub = new Vector<>();
                    collectFlaggedObjectsSimple(vSub, false);
                    for (int i = 0; i < vSub.size(); i++)
                        if (vSub.get(i) != this) vSub.get(i).translate2(deltaPoint.x, deltaPoint.y);
                    boolean bLayChange = false;
                    if (superMM.asMMShape() != null) {
                        EDMMShape cluster = superMM.asMMShape();
                        // layoutDir 1 means right of the parent and 0 means left. In a TopBottom
                        // cluster, 3 means below and 2 means above.
                        if (getCenterPointRef().getX() > superMM.getCenterPointRef().getX()) {
                            if (cluster.getLayout2() != LayoutMode.OLyt_RightMap && getLayoutDir() != 1)
                                bLayChange = true;
                            setLayoutDir(1);
                        } else {
                            if (cluster.getLayout2() != LayoutMode.OLyt_LeftMap && getLayoutDir() != 0)
                                bLayChange = true;
                            setLayoutDir(0);
                        }
                        if (getCenterPointRef().getY() > superMM.getCenterPointRef().getY()) {
                            if (cluster.getLayout2() == LayoutMode.OLyt_TopBottom) {
                                // This is an assignment, so in a TopBottom cluster the vertical
                                // test alone decides bLayChange.
                                bLayChange = getLayoutDir() != 3;
                                setLayoutDir(3);
                            }
                        } else {
                            if (cluster.getLayout2() == LayoutMode.OLyt_TopBottom) {
                                bLayChange = getLayoutDir() != 2;
                                setLayoutDir(2);
                            }
                        }
                        // Crossing to the other side of a main idea in a left or right map
                        // detaches the topic. It then becomes a floating topic with default style.
                        if (bLayChange && superMM.isMainIdea() &&
                                (cluster.getLayout2() == LayoutMode.OLyt_RightMap || cluster.getLayout2() == LayoutMode.OLyt_LeftMap)) {
                            clearFlagRecursive(16, false);
                            EDShape superShape = getSuperShape();
                            EDMMConnector connector = getToSuperConnector();
                            if (superShape != null && connector != null) {
                                if (multi != null) multi.removeItem(connector, null);
                                Vector<EDItem> v = new Vector<>();
                                if (getBoundary() != null) refreshBoundaries();
                                superShape.removeSubShape(this);
                                superShape.removeSubShape(connector);
                                v.add(connector);
                                // The detached connector is recorded with ActionManager after both
                                // removals.
                                ActionManager.recordItemListReset(v);
                            }
                            setSuperID(0);
                            setToSuperID(0);
                            branchFormat.setNumberStr("");
                            page.renumberBranches(false);
                            if (getType() == ID_Schema4.ID4_SubTopic || getType() == ID_Schema4.ID4_MainTopic) {
                                setType2(ID_Schema4.ID4_Floating);
                            }
                            applyStyleFrom(null, true);
                            updateAutoLayout();
                            page.requestRelayout();
                            if (!isFlash) aider.postDocEvent(4);
                        } else if (bLayChange) {
                            // Otherwise mirror this topic's own layout to match its new side.
                            // layoutDir has already been updated above.
                            if (layoutDir == 1) {
                                if (getLayout2() == LayoutMode.OLyt_LeftMap) {
                                    this.setLayoutMode(LayoutMode.OLyt_RightMap, true);
                                } else if (this.getLayout2() == LayoutMode.OLyt_LeftTree) {
                                    setLayoutMode(LayoutMode.OLyt_RightTree, true);
                                }
                            } else if (layoutDir == 0) {
                                if (this.getLayout2() == LayoutMode.OLyt_RightMap) {
                                    this.setLayoutMode(LayoutMode.OLyt_LeftMap, true);
                                } else if (this.getLayout2() == LayoutMode.OLyt_RightTree) {
                                    this.setLayoutMode(LayoutMode.OLyt_LeftTree, true);
                                }

                            } else if (getLayoutDir() == 2) {
                                if (getLayout2() == LayoutMode.OLyt_Bottom) {
                                    this.setLayoutMode(LayoutMode.OLyt_Top, true);
                                }
                            } else if (getLayoutDir() == 3) {
                                if (getLayout2() == LayoutMode.OLyt_Top) {
                                    this.setLayoutMode(LayoutMode.OLyt_Bottom, true);
                                }
                            }
                            if (boundaryID > 0) attachToBoundary(this);
                            LiveDataBus.get().with("bus_key_doc_shape_type_change").post(this);
                        }
                    }
                    Vector<EDShape> vc = new Vector<>();
                    collectSubShapes2(vc, false);
                    // The raw cast is unchecked, so each element is cast when it is read in the
                    // loop. Every collected sub-shape must fit the declared element type.
                    for (EDMMShape mmShape : (Vector<EDCallout>) (Vector) vc) {
                        if (bLayChange) {
                            if (layoutDir == 1) {
                                if (mmShape.getLayout2() == LayoutMode.OLyt_LeftMap) {
                                    mmShape.setLayoutMode(LayoutMode.OLyt_RightMap, true);
                                } else if (mmShape.getLayout2() == LayoutMode.OLyt_LeftTree) {
                                    mmShape.setLayoutMode(LayoutMode.OLyt_RightTree, true);
                                }
                            } else if (layoutDir == 0) {
                                if (mmShape.getLayout2() == LayoutMode.OLyt_RightMap) {
                                    mmShape.setLayoutMode(LayoutMode.OLyt_LeftMap, true);
                                } else if (mmShape.getLayout2() == LayoutMode.OLyt_RightTree) {
                                    mmShape.setLayoutMode(LayoutMode.OLyt_LeftTree, true);
                                }
                            }
                        }
                    }
                    page.resetBoundaries(findTopShape(true));
                } else {
                    clearFlagRecursive(16, false);
                    EDShape top = findTopShape(false);
                    if (top != null) {
                        if (isDriller() && top != this) {
                            top.moveWithPivot(pivotPoint, deltaPoint);
                            moveCenterTo(top.getCenterPointRef().toPointF());
                            return;
                        }
                        super.moveWithPivot(pivotPoint, deltaPoint);
                        Vector<EDShape> vSub = new Vector<>();
                        collectSubShapes3(vSub, true);
                        for (int i = 0; i < vSub.size(); i++)
                            ((EDMMShape) vSub.get(i)).translate2(deltaPoint.x, deltaPoint.y);
                        page.resetBoundaries(findTopShape(true));
                    }
                    if (type == ID_Schema4.ID4_SubTopic || type == ID_Schema4.ID4_MainTopic || type == ID_Schema4.ID4_SummaryTopic) {
                        notifyBoundsChanged(false);
                        setType2(ID_Schema4.ID4_Floating);
                        this.applyStyleFrom(null, true);
                    } else if (getType() == ID_Schema4.ID4_Floating) {
                        idealPos = getCenterPointRef().toPointF();
                    }
                }
            }
        } else if (fromShape != null) {
            // Dropping onto the same parent, after the same sibling, with a matching rect, and
            // outside a multi-selection changes nothing but the drag flag.
            if (oldSuper == fromShape && oldIndex == fromIndex && matchRect && !isFlash) {
                clearFlagRecursive(16, false);
                return;
            }
            clearFlagRecursive(16, false);
            // The target must still be inside a tree, or the drop is ignored.
            if (fromShape.findTopShape(true) == null) return;
            // Save the radial layout in sTopLytMap, keyed by object id, before the topic is
            // re-parented.
            if (EDConst.isRadialLayout(layout)) EDLayoutNormal.sTopLytMap.put(getObjectId(), layout.getLayout());
            if (fromShape.isToggler()) EDToggleDrill.drillOutShapeAsync(fromShape);
            EDMMConnector connector = getToSuperConnector();
            // Reuse the existing connector to the parent, or create one and add it to the page.
            if (connector == null) {
                connector = page.createObjectInPage(ID_Schema4.ID4_MMConnector, true).asMMConnector();
                page.placeItemInPage(connector);
                ActionManager.recordItemDelete(connector);
            }
            // Unlink from the old parent before inserting after the fromIndex sibling of the new
            // one.
            if (oldSuper != null) oldSuper.removeSubShape(this);
            fromShape.insertSubShape(this, fromIndex, true);
            // The link runs both ways: this topic points to the connector, and the connector
            // points to the new parent.
            setToSuperID(connector.getObjectId());
            connector.setSuperID(fromShape.getObjectId());
            connector.setConnStyle(fromShape.getBranchFormat().getConnStyle());
            {
                connector.getLineFormat().setStrokeWidth(fromShape.getBranchFormat().getWidth());
                connector.getBranchFormat().setConnStyle(fromShape.getBranchFormat().getConnStyle());
                connector.getBranchFormat().loadFromShape(fromShape);
                if (fromShape.getBranchFormat().hasStyleFlag(32))
                    connector.applyLineFormat(format.line, 490);
                if (fromShape.getBranchFormat().hasStyleFlag(16))
                    connector.applyLineFormat(format.line, 491);

            }
            // A topic dropped on the main idea becomes a main topic. A floating topic first takes
            // the pivot as its ideal position.
            if (fromShape.isMainIdea()) {//主节点
                if (getType() == ID_Schema4.ID4_Floating) {
                    setIdealPos(pivotPoint);
                }
                setType2(ID_Schema4.ID4_MainTopic);
            } else if (fromShape.getType().ordinal() >= ID_Schema4.ID4_MainTopic.ordinal()
                    || fromShape.getType().ordinal() <= ID_Schema4.ID4_Callout.ordinal()) {
                setType2(ID_Schema4.ID4_SubTopic);
            }
            LayoutMode layMode = fromShape.getLayout2();
            //松手后的节点向自己想要的侧边去
            if (EDConst.isMapOrTreeLayout(layMode)) {
                // The side comes from the centre of the drop rect relative to the target, not from
                // where the topic is now.
                if (oldRect.centerX() > fromShape.getCenterPointRef().getX()) setLayoutDir(1);
                else setLayoutDir(0);
            }
            if (layMode == LayoutMode.OLyt_TopBottom) {
                if (oldRect.centerY() > fromShape.getCenterPointRef().getY()) setLayoutDir(3);
                else setLayoutDir(2);
            }
            // Level numbering is rebuilt starting from the new parent.
            if (page.hasLevelNumbering()) {
                getDepth(this);
                EDMMShape shape = getSuperMMShape();
                page.fillShapeMap(shape, page.getLayerWidths());

                //刷新ID
                page.updateLayerWidth(shape, page.getLayerWidths(), 1);
            }
            // Boundaries are handled before the style is copied from the new parent.
            this.attachToBoundary(fromShape);
            applyStyleFrom(fromShape, true);
            if (page.isFreeLayout()) {
                EDLayoutAny.alignTo(fromShape, this);
                setDragged(false);
            }
            page.renumberBranches(false);
            page.requestRelayout();
            if (!isFlash) aider.postDocEvent(4);

            LiveDataBus.get().with("bus_key_doc_shape_type_change").post(this);
        } else {
            // Detaching only happens for an attached, non-driller topic in an auto-layout
            // document.
            if (getSuperID() != 0 && !isDriller() && doc.isAutoLayout()) {
                clearFlagRecursive(16, false);
                EDShape superShape = getSuperShape();
                EDMMConnector connector = getToSuperConnector();
                if (superShape != null && connector != null) {
                    if (multi != null) multi.removeItem(connector, null);
                    Vector<EDItem> v = new Vector<>();
                    if (getBoundary() != null) refreshBoundaries();
                    superShape.removeSubShape(this);
                    superShape.removeSubShape(connector);
                    v.add(connector);
                    ActionManager.recordItemListReset(v);
                }
                setSuperID(0);
                setToSuperID(0);
                Vector<EDShape> v = new Vector<>();
                collectSelectableItems(v, false, false);
                // When several items are selectable, each is translated except plain callouts.
                // Summary-like callouts still move. A lone shape uses the base move.
                if (v.size() > 1) {
                    for (int i = 0; i < v.size(); i++) {
                        if (v.get(i).asCallout() == null || v.get(i).isSummaryLike())
                            v.get(i).translate2(deltaPoint.x, deltaPoint.y);
                    }
                } else {
                    super.moveWithPivot(pivotPoint, deltaPoint);
                }
                if (getType() == ID_Schema4.ID4_SubTopic || getType() == ID_Schema4.ID4_MainTopic) {
                    setType2(ID_Schema4.ID4_Floating);
                }
                applyStyleFrom(null, true);
                updateAutoLayout();
                page.requestRelayout();
                branchFormat.setNumberStr("");
                if (!isFlash) aider.postDocEvent(4);
                LiveDataBus.get().with("bus_key_doc_shape_type_change").post(this);
            } else {
                clearFlagRecursive(16, false);
                EDShape top = findTopShape(false);
                if (top != null) {
                    if (isDriller() && top != this) {
                        top.moveWithPivot(pivotPoint, deltaPoint);
                        moveCenterTo(top.getCenterPoint().toPointF());
                        return;
                    }
                    super.moveWithPivot(pivotPoint, deltaPoint);
                    Vector<EDShape> vSub = new Vector<>();
                    collectSubShapesRecursive(vSub, true, true, true);
                    for (int i = 0; i < vSub.size(); i++)
                        ((EDMMShape) vSub.get(i)).translate2(deltaPoint.x, deltaPoint.y);
                    page.resetBoundaries(findTopShape(true));
                }

                if (getType() == ID_Schema4.ID4_SubTopic || getType() == ID_Schema4.ID4_MainTopic
                        || getType() == ID_Schema4.ID4_SummaryTopic) {
                    notifyBoundsChanged(false);
                    setType2(ID_Schema4.ID4_Floating);
                    this.applyStyleFrom(null, true);
                    LiveDataBus.get().with("bus_key_doc_shape_type_change").post(this);
                } else if (getType() == ID_Schema4.ID4_Floating) {
                    // This writes into idealPos in place, so idealPos must already be non-null
                    // here.
                    idealPos.set(this.getCenterPoint().toPointF());
                    // The offset is stored from the anchor topic's centre. For example, a centre
                    // of (120,80) with the anchor at (100,50) gives (20,30).
                    if (mAnchorTopicId > 0) {
                        EDOpeObject ob1 = page.getShapeById(mAnchorTopicId);
                        if (ob1 != null)
                            mRelativePos = new PointF(getCenterPointRef().getX() - ob1.getCenterPointRef().getX()
                                    , getCenterPointRef().getY() - ob1.getCenterPointRef().getY());
                    }
                }
            }
        }
        // Every path that reaches this point clears the branch number text and recomputes
        // geometry.
        branchFormat.setNumberStr("");
        updateGeometry();
    }

    /***将当前节点更新为附近一致的布局**/
    public void updateAutoLayout() {
        if (page == null) return;
        // This only applies to a floating topic whose requested layout is Auto.
        if (getType() != ID_Schema4.ID4_Floating || layoutSet != LayoutMode.OLyt_Auto) return;
        EDMMShape shapeDriller = this;
        if (hasDriller()) {
            EDMMShape shapeD = page.getShapeById(getDrillerID());
            if (shapeD != null) shapeDriller = shapeD;
        }
        EDOpeObject objectMain = page.findMainIdea(false);
        // Left of the main idea gives LeftMap. An equal x, or a missing main idea, gives RightMap.
        // The driller, if found, gets the same layout.
        if (objectMain != null && this.centerPoint.getX() < objectMain.centerPoint.getX()) {
            this.setLayoutMode(LayoutMode.OLyt_LeftMap, false);
            if (shapeDriller != this) shapeDriller.setLayoutMode(LayoutMode.OLyt_LeftMap, false);
        } else {
            this.setLayoutMode(LayoutMode.OLyt_RightMap, false);
            if (shapeDriller != this) shapeDriller.setLayoutMode(LayoutMode.OLyt_RightMap, false);
        }
    }

    public float getWidthWithSub() {
        return widthWithSub;
    }

    /**
     * Returns the union of this outline and the outlines of sub-shapes. bAllChild widens the set
     * to all related shapes.
     */
    public RectF getBoundingRect(boolean bText, boolean bAllChild) {
        RectF rect = new RectF();
        rect = getOutlineRect(true);
        Vector<EDShape> vSub = new Vector<>();
        if (bAllChild) {
            collectRelated(vSub, bText, 0, true);
        } else {
            collectSubShapesRecursive(vSub, bText, true, true);
        }
        for (int i = 0; i < vSub.size(); i++) {
            // Hidden sub-shapes and empty outlines do not widen the rect. Every collected item is
            // cast to EDMMShape.
            if (!((EDMMShape) vSub.get(i)).isHiddenFlag(false)) {
                RectF sub = ((EDMMShape) vSub.get(i)).getOutlineRect(true);
                if (!sub.isEmpty()) {
                    rect.union(sub);
                }
            }
        }
        return rect;
    }

    public void setImgPosDefault(int position) {
        setImgPos(position, false);
    }

    /**
     * f is the width change. oldside must hold at least two values, which are passed to setSize.
     */
    public void adjustTextWrapWidth(float f, float[] oldside) {
        if (text == null) return;
        float l = oldside[0], t = oldside[1];
        float[] bound = text.computeTextSize();
        boolean bValid = false;
        // The wrap width never drops below 18. For example, a wrap width of 30 with f = -20 would
        // give 10, so f is clamped to -12 and the result is 18. A change that starts at or below
        // 18 and stays there is rejected.
        if(text.mWrapWidth + f > 18.0F) bValid = true;
        else if(text.mWrapWidth > 18.0F && text.mWrapWidth + f < 18.0F) {
            f = 18.0F - text.mWrapWidth;
            bValid = true;
        }
        // An unadjusted text starts from its measured width, not from mWrapWidth.
        float newWidth = (text.isWidthAdjusted() ? text.mWrapWidth : text.getWidth()) + f;
        // A width beyond both the text's natural width and MaxTextWrapWidth is rejected.
        if (newWidth > bound[0] && newWidth > EDConfig.MaxTextWrapWidth)
            bValid = false;
        if (bValid) {
            text.setIsWidthAdjusted(true);
            this.resizeToHandle(l, t, isMainIdea() ? 0 : 13);
            text.mWrapWidth = newWidth;//***重要
            text.measure();
            updateGeometry();
            RectF rect = new RectF();
            boolean bl = getBoundaryRect(rect);
            if (bl) {
                // The enclosing boundary grows or shrinks by the same f.
                rect.right = rect.right + f;
                layoutWithinRect(rect);
            }
        }
        // Callouts are laid out again even when the width change was rejected.
        for (int i = 0; i < calloutIDs.size(); i++) {
            EDCallout co = page.getCallout(calloutIDs.get(i));
            if (co != null) co.layoutAgainst(this, true);
        }
        if(asCallout() != null) {
            asCallout().refreshToFromShape();
        }
    }

    @Override
    public boolean isFlipped() {
        return true;
    }

    /**
     * Returns false and does nothing when the type is unchanged or the shape has no text.
     */
    public boolean setType2(ID_Schema4 type) {
        if (this.type != type && text != null) {
            //特殊文字
            String special = text.getTextBlock().getPlainText();
            boolean bHasText = !text.getTextBlock().isEmpty();
            // Text that only shows the old type name is treated as a placeholder and is replaced
            // by the new type name below.
            boolean bSpecial = special.equals(getTypeName()) && !bHasText;
            if (this.type == ID_Schema4.ID4_MainIdea && !text.getTextFormat().hasMask(8192))
                text.getTextFormat().getDefaultParagraph().setTextAlign(EDParagraph.AlignLeft);
            setType(type);
            // All four margins are reset on every type change.
            leftMargin = topMargin = rightMargin = bottomMargin = (EDConst.Mini_Margin - 1);
            if (type == ID_Schema4.ID4_Floating) {
                // A floating topic keeps LeftMap and RightMap. Fish layouts other than FishRight
                // and FishLeft become RightMap. TimeTreeUp and TimeTreeDown become right trees,
                // and other non-right time layouts stay as they are. Everything else is reapplied
                // as is.
                if (layout != LayoutMode.OLyt_RightMap && layout != LayoutMode.OLyt_LeftMap) {
                    if (EDConst.isFishLayout(layout) && layout != LayoutMode.OLyt_FishRight && this.layout != LayoutMode.OLyt_FishLeft) {
                        setLayoutMode(LayoutMode.OLyt_RightMap, false);
                    } else if (EDConst.isTimeLayout(layout) && (layout != LayoutMode.OLyt_TimeRight && layout != LayoutMode.OLyt_TimeRightTurn)) {
                        if (layout == LayoutMode.OLyt_TimeTreeUp) {
                            setLayoutMode(LayoutMode.OLyt_RightTreeUp, true);
                        } else if (this.layout == LayoutMode.OLyt_TimeTreeDown) {
                            setLayoutMode(LayoutMode.OLyt_RightTree, true);
                        }
                    } else setLayoutMode(layout, true);
                }
                setIdealPos(centerPoint.toPointF());
            }

            // Without real text, the format is rebuilt from the theme for the new type and depth.
            if (!bHasText) {
                EDTextFormat t_fmt = new EDTextFormat();
                this.page.getTheme().applyTextStyle(page.getDocument().getThemeManager(),
                        t_fmt, getType(), this.getLevelDepth(),
                        this.getLevelIndex(page.getTheme().getRainbow()), true);
                text.getTextBlock().setTextFormat(t_fmt);
            }
            if (bSpecial) text.replaceText(getTypeName());
            Vector<EDMMShape> vSub = new Vector<>();
            // Every descendant becomes a sub-topic. Each call repeats this for its own sub-tree.
            collectSubShapesRecursive(vSub, false, false, true);
            for (int i = 0; i < vSub.size(); i++)
                vSub.get(i).setType2(ID_Schema4.ID4_SubTopic);
            updateGeometry();
            return true;
        }
        return false;
    }

    public boolean hasAudioNote() {
        return mAudioNoteResId > 0;
    }

    /**
     * Returns -1 for any type not listed.
     */
    public int getLevel() {
        int level = -1;
        if (type == ID_Schema4.ID4_MainIdea) level = 0;
        else if (type == ID_Schema4.ID4_MainTopic || type == ID_Schema4.ID4_Floating)
            level = 1;
        else if (type == ID_Schema4.ID4_SubTopic) level = 2;
        else if (type == ID_Schema4.ID4_Callout) {
            level = 3;
        } else if (type == ID_Schema4.ID4_SummaryTopic) level = 4;
        return level;
    }

    public void setImgPos(int pos, boolean bWithText) {
        // For a sector layout or a callout, position 4 is refused and imgPos is left unchanged.
        if (pos == 4) {
            if (layout == LayoutMode.OLyt_Sector) return;
            if (asCallout() != null) return;
            if (text != null && text.getTextBlock().getPlainText().equals(getTypeName())) text.setPlainText("");
            Vector vImg = new Vector<>();
            Vector<EDObject> vChild = getChildren();
            for (int i = 0; i < vChild.size(); i++) {
                if (vChild.get(i).asImage() != null && vChild.get(i).asImage().isVisible())
                    vImg.add(vChild.get(i).asImage());
            }
            // A move is recorded for every visible image except the last one.
            if (vImg.size() > 1) {
                for (int i = 0; i < vImg.size() - 1; i++)
                    ActionManager.recordItemMove((EDItem) vImg.get(i));
            }
        } else if (imgPos == 4) {
            if (text != null && TextUtils.isEmpty(text.getTextBlock().getPlainText().trim())
                    && !bWithText) text.setPlainText(getTypeName());//恢复文字
        }
        imgPos = pos;
    }


    public void attachToBoundary(EDMMShape shape) {
        if (page == null) return;
        if (shape == null) return;
        if (boundaryID > 0) refreshBoundaries();
        absorbBoundaries(shape);
        int superID = shape.getBoundaryID();
        Vector<EDItem> v = new Vector<>();
        shape.collectBoundaries(v);
        // The shape joins each of the target's boundaries only when the target has one that
        // differs from this shape's. Boundaries are regrouped in every case.
        if (boundaryID != superID && superID != 0) {
            for (int i = 0; i < v.size(); i++) {
                ActionManager.recordItemChange(v.get(i), 1);
                ((EDBoundary) v.get(i)).addShape(this, true);
            }
        }
        page.groupBoundaries();
    }

    @Override
    public boolean isGroupItem() {
        // The main idea, and any topic with a tablet or radial layout, is never a group item. A
        // topic without a parent always is.
        if (isMainIdea()) return false;
        if (LayoutMode.isTabletLayout(getLayout2())
                || EDConst.isRadialLayout(getLayout2())) return false;
        EDMMShape shapeSuper = getSuperMMShape();
        if (shapeSuper != null) {
            return !LayoutMode.isTabletLayout(shapeSuper.getLayout2())
                    && !EDConst.isRadialLayout(getLayout2());
        }
        return true;
    }

    @Override
    public boolean canApplyAreaMask(int theme) {
        if (page == null)
            return false;
        // The fish layouts accept only theme ids above 400. Every other layout accepts only ids
        // below 99. Any theme id outside the allowed band leaves the shape untouched.
        if (branchFormat.getShapeStyle() == theme)
            return false;
        if (EDConst.isRadialLayout(layout))
            return false;

        if (layout == LayoutMode.OLyt_FishLeft || layout == LayoutMode.OLyt_FishRight) {
            if (theme <= 400)
                return false;
        } else if (theme >= 99) {
            return false;
        }

        EDThemeGeometry geom = new EDThemeGeometry();
        EDThemeManager.getSystemShapeThemes().fillGeometry(theme, geom);
        if (geom.getSegListCount() == 0)
            return false;

        if (theme == 1) { //圆角矩形
            format.line.strokeRound = EDConst.ShapeRound;
        } else {
            format.line.setStrokeRound(0.0F);
        }
        format.addMask(512);
        // The center is captured before the geometry is replaced, so that a non-summary shape can
        // be put back at the same center afterwards.
        PointF c = getCenterPointRef().toPointF();

        replaceGeometries(geom.getSegLists());

        ShapeStyle theme_style = new ShapeStyle();
        getHostPage().getTheme().applyShapeStyle(getHostPage().getDocument().getThemeManager(), theme_style,
                this.getType(), getLayout2(), getLevel());
        // The style counts as changed when the requested theme differs from the style the theme
        // helper would give this type, layout and branch level by default.
        boolean bschanged = false;
        if (theme_style.shapeStyle != theme) {
            bschanged = true;
        }

        branchFormat.setShapeStyle(theme, bschanged);
        refreshContentLayout();

        if (getType() == ID_Schema4.ID4_SummaryTopic) {
            if (page.isSummaryLinked(this)) {
                EDObject m = getSuperShape();
                if (m != null) {
                    if (EDLayoutAny.isRightSide(this)) {
                        // A linked summary is placed 5 units beside its super shape's outline, on
                        // the side it belongs to. For example, with outline right 100 and width
                        // 40, the center x is 100 + 20 + 5 = 125.
                        PointF pt = new PointF(m.getOutline().right + getWidth2() / 2f + 5, m.getOutline().centerY());
                        moveCenterTo(pt);
                    } else {
                        PointF pt = new PointF(m.getOutline().left - getWidth2() / 2f - 5, m.getOutline().centerY());
                        moveCenterTo(pt);
                    }
                }
            } else {
                EDShape m = getSuperShape();
                if (m != null) {
                    PointF pt = new PointF(m.getOutline().right + (getWidth2() + EDConst.Boundary_Offset) / 2f + 4, m.getCenterPointRef().getY());
                    moveCenterTo(pt);
                }
            }
        } else {
            setPosition(c);
            updateMatrix();
        }
        updateOutline(true);
        updateRelationConnectors();
        return true;
    }

    public void resetCommunityID() {
        communityID = 0;
    }

    public boolean hasCustomLayout() {
        // The main idea never reports a custom layout.
        if (type == ID_Schema4.ID4_MainIdea)
            return false;
        return layoutSet != LayoutMode.OLyt_Auto;
    }

    public float getMaxRadius() {
        return mMaxRadius;
    }

    public void setMatrixContent(boolean bContent) {
        m_bMatrixContent = bContent;
    }

    public void setLayoutWidth(int nWidth) {
        // Only the width slot is set. The height slot starts at zero.
        float[] new_size = new float[2];
        new_size[0] = nWidth;
        adjustTextWrapWidth(nWidth, new_size);
    }

    @Override
    public boolean isRotatable() {
        return true;
    }

    @Override
    public void replaceText(String str, String key, List listAttr, int flag, EDTextFormat tempTextFormat) {
        // 标志位4表示替换备注中的文字
        if ((flag & 4) != 0) {
            // Flag bits 2 and 1 are passed on as the two boolean options of the note replace.
            mNote.replaceText(page.getDocument(), str, key, (flag & 2) != 0, (flag & 1) != 0, false, "#CCCCCC");
        } else {
            super.replaceText(str, key, listAttr, flag, tempTextFormat);
        }
    }

    public boolean clearMarks(boolean bCreateUndo) {
        // Returns true when any mark child exists. An undo record is made only on request, and
        // only when the document has an aider.
        boolean b = false;
        Vector children = getChildren();
        for (int i = 0; i < children.size(); i++) {
            EDMark mark = ((EDObject) children.get(i)).asMark();
            if (mark != null) {
                mark.syncToData();
                b = true;
            }
        }
        if (bCreateUndo && page.getDocument().getDocAider() != null) {
            page.getDocument().getDocAider().notifyChange(6);
        }
        return b;
    }

    public boolean hasSlideIDs() {
        return slideIDSheet != null && slideIDSheet.getSlideCount() > 0;
    }

    public float getMinRadius() {
        return mMinRadius;
    }

    public void setMatrixHead(boolean bHead) {
        m_bMatrixHead = bHead;
    }

    public void updateFloatToggler() {
        // The toggler is cleared first, so it stays hidden unless a branch below sets it. Its
        // bounds are a 16 x 16 box at the callout point.
        floatToggler.reset();
        if (getSubShapeCount() > 0) {
            if (isToggler() || (page.getSelectTool().getActiveObj() == this)) {
                PointF f = computeCalloutPoint(null);
                floatToggler.setType(isToggler() ? 7 : 8);
                floatToggler.setBox(f.x, f.y, f.x + 16.0F, f.y + 16.0F);
            }
        } else {
            // A leaf shows state 11 only while selected and outside read view.
            if (!EditModeConst.isReadViewMode() && (page.getSelectTool().getActiveObj() == this)) {
                PointF f = computeCalloutPoint(null);
                floatToggler.setType(11);
                floatToggler.setBox(f.x, f.y, f.x + 16.0F, f.y + 16.0F);
            }
        }
    }

    @Override
    public boolean canHaveCovers() {
        return true;
    }

    public void clearSlideIDs() {
        slideIDs.clear();
    }

    /**
     * 判断是否有备注文字，超链接，附件或评论
     */
    public boolean hasEmptySheet() {
        if (!mNote.isTextEmpty())
            return true;
        if (!hyperlinkSheets.isEmpty())
            return true;
        if (!attachmentSheets.isEmpty())
            return true;
        if (!commentSheets.isEmpty())
            return true;

        return false;
    }

    public void collectBoundaries(Vector bounds, boolean recur, boolean selectable, boolean movable,
                                  boolean boundarySelf) {
        if (page == null)
            return;
        for (int i = 0; i < subShapeIDs.size(); i++) {
            EDMMShape shape = page.getShapeById(subShapeIDs.get(i));
            if (shape == null)
                continue;
            if (movable && shape.hasFlag(16))
                continue;
            if (selectable && shape.isHiddenFlag(false))
                continue;
            if (recur) {
                shape.collectBoundaries(bounds, true, selectable, movable, false);
            }

            // 父分支属于同一分组符时不重复收集
            boolean shouldSkip = false;
            EDMMShape parentShape = shape.getSuperMMShape();
            while (parentShape != null) {
                if (parentShape.getBoundaryID() == shape.getBoundaryID()) {
                    shouldSkip = true;
                    break;
                }
                parentShape = parentShape.getSuperMMShape();
            }

            if (shouldSkip) {
                continue;
            }

            EDBoundary bound = this.page.getBoundaryAt(shape.getBoundaryID());
            if (bound == null)
                continue;
            if (bounds.contains(bound))
                continue;
            bounds.add(bound);
        }

        // Recursive calls pass false here, so only the top-level call adds the shape's own
        // boundary.
        if (boundarySelf && boundaryID > 0) {
            EDBoundary bound = this.page.getBoundaryAt(boundaryID);
            if (bound != null) {
                if (!bounds.contains(bound)) {
                    bounds.add(bound);
                }
            }
        }
    }

    public void setMatrixTitle(boolean bTitle) {
        m_bMatrixTitle = bTitle;
    }

    @Override
    public boolean isFloatingGroup() {
        return true;
    }

    /**
     * Every sheet, the note, the task info, the text marks, the slide sheet, the toggler and
     * idealPos must be non-null here. Callout and slide IDs are appended to whatever the clone
     * already holds.
     */
    @Override
    public EDMMShape clone() {
        EDMMShape shape = super.clone().asMMShape();
        shape.imgPos = imgPos;
        shape.layout = layout;
        shape.layoutSet = layoutSet;
        shape.calloutIDs.addAll(calloutIDs);
        shape.slideIDs.addAll(slideIDs);
        shape.isTaskInfoExits = isTaskInfoExits;
        shape.boundaryID = boundaryID;
        shape.branchFormat.copyFrom(branchFormat);
        shape.leftMargin = leftMargin;
        shape.topMargin = topMargin;
        shape.rightMargin = rightMargin;
        shape.bottomMargin = bottomMargin;
        shape.extraWidth = extraWidth;
        shape.extraHeight = extraHeight;

        shape.layoutDir = layoutDir;
        shape.attachmentSheets = attachmentSheets.clone();
        shape.hyperlinkSheets = hyperlinkSheets.clone();
        shape.quoteSheets = quoteSheets.clone();
        shape.commentSheets = commentSheets.clone();
        shape.mNote = mNote.clone();
        shape.taskInfo = taskInfo.clone();
        shape.mTextMarks = mTextMarks.clone();
        shape.slideIDSheet = slideIDSheet.clone();
        shape.mBtnHoverType = mBtnHoverType;
        shape.idealPos.set(idealPos);
        shape.mExtraWidth = mExtraWidth;
        shape.mExtraHeight = mExtraHeight;
        shape.mIsToggler = mIsToggler;
        shape.mIsDriller = mIsDriller;
        shape.boundaryID = boundaryID;
        shape.mIsHideContent = mIsHideContent;
        shape.mMinRadius = mMinRadius;
        shape.mMaxRadius = mMaxRadius;
        shape.mStartAngle = mStartAngle;
        shape.mSectorAngle = mSectorAngle;
        shape.mSectorWeight = mSectorWeight;
        shape.mSectorLeft = mSectorLeft;
        shape.mSectorRight = mSectorRight;
        shape.mNumberRate = mNumberRate;
        shape.isDragged = isDragged;
        shape.communityID = communityID;
        shape.taskCardColor = taskCardColor;

        shape.floatToggler = floatToggler.clone();
        //布局间距
        shape.mLayoutHorizontalSpace = mLayoutHorizontalSpace;
        shape.mLayoutVerticalSpace = mLayoutVerticalSpace;
        // 组织结构图
        shape.mBOrgAssistant = mBOrgAssistant;
        shape.mOrgAssistantDirect = mOrgAssistantDirect;
        //文字方向
        shape.mSectorTextMode = mSectorTextMode;


        shape.mAudioNoteResId = mAudioNoteResId;
        // A fresh point is made so the clone does not share this one. When it is null, the clone
        // keeps its own value.
        if (mAudioNoteDrawPos != null) {
            shape.mAudioNoteDrawPos = new PointF(mAudioNoteDrawPos.x, mAudioNoteDrawPos.y);
        }
        return shape;
    }

    public boolean hasSuperNotes() {
        return !m_superNoteMgr.isNoteEmpty();
    }

    public void collectSubShapes3(Vector shapes, boolean recur) {
        collectSubShapesRecursive(shapes, recur, true, true);
    }

    /**
     * mapScale maps a branch level to a target width. When nApply is -1, every level present in
     * the map is resized. Otherwise only level nApply is resized, and deeper levels are not
     * visited.
     */
    public void scaleWidthRecursively(int level, Map mapScale, int nApply) {
        if (nApply != -1) {
            if (level > nApply)
                return;
        }
        // A level missing from the map stops the walk for this whole subtree.
        Float edge = (Float) mapScale.get(level);
        if (edge == null)
            return;
        // A target width of zero leaves this shape unchanged, but its children are still visited.
        if (text != null && Math.abs(edge) > 0.000001) {
            if (nApply == -1 || level == nApply) {
                // The width change is the target minus the current width. For example, a target of
                // 200 against 150 widens the wrap width by 50.
                float change = edge - mWidth.getValue();
                if (Math.abs(change) > 0.000001) {
                    text.backupWrapState();
                    // Once the width has been adjusted, the change accumulates on the stored wrap
                    // width. The first time, it is based on the current edit width.
                    if (text.isWidthAdjusted()) {
                        text.mWrapWidth += change;
                    } else {
                        text.mWrapWidth = text.getEditSize()[0] + change;
                    }

                    text.setIsWidthAdjusted(true);
                    text.relayout();
                    refreshContentLayout();
                }
            }
        }
        level += 1;
        Vector shapes = new Vector();
        // The filters are on and the walk is not recursive. Hidden children, children with flag 16
        // and their subtrees are skipped, and recursion goes one level at a time.
        collectSubShapes3(shapes, false);
        for (int k = 0, size = shapes.size(); k < size; k++) {
            EDMMShape shape = (EDMMShape) shapes.get(k);
            shape.scaleWidthRecursively(level, mapScale, nApply);
        }
    }

    @Override
    public boolean isLinkable() {
        return true;
    }

    public EDCommentSheets getCommentSheets() {
        return commentSheets;
    }

    public boolean hasTaskInfo() {
        return taskInfo.isTaskCreated();
    }

    public void collectSubShapesFiltered(Vector shapes, boolean recur, boolean selectable) {
        collectSubShapesRecursive(shapes, recur, selectable, true);
    }

    public void setLayout(LayoutMode mode) {
        setLayoutMode(mode, false);
    }

    @Override
    public void applyShapeStyle(ShapeStyle style, boolean bTheme, boolean bMigrate) {
        ShapeStyle style2 = new ShapeStyle();
        getHostPage().getTheme().applyShapeStyle(getHostPage().getDocument().getThemeManager(), style2, getType(),
                getLayoutMode(), getLevel());

        if (style == null)
            style = style2;

        if (bTheme || !branchFormat.hasStyleFlag(1))
            branchFormat.setConnStyleFlagged(style.getCnntStyle(), style.getCnntStyle() == style2.getCnntStyle());

        boolean changed = false;
        if (Math.abs(style2.getThickness() - style.getThickness()) > 0.001)
            changed = true;
        if (bTheme || !branchFormat.hasStyleFlag(4))
            branchFormat.setThicknessFlagged(style.getThickness(), changed);

        // With bit 2 set and no theme apply, the shape keeps its geometry and its callouts are not
        // moved.
        if (!bTheme && branchFormat.hasStyleFlag(2))
            return;

        getHostPage().getTheme().applyShapeStyle(getHostPage().getDocument().getThemeManager(), style, getType(),
                getLayout2(), getLevel());

        EDThemeGeometry geom = new EDThemeGeometry();
        page.getDocument().getThemeManager().getShapeThemes().fillGeometry(style.getShapeStyle(), geom);

        changed = false;
        if (style2.getShapeStyle() != style.getShapeStyle())
            changed = true;
        branchFormat.setShapeStyle(style.getShapeStyle(), changed);

        if (branchFormat.getShapeStyle() == 1) {
            format.line.strokeRound = EDConst.ShapeRound; //圆角矩形
        } else {
            format.line.strokeRound = 0;
        }
        // The size is captured before the geometry swap, so the callouts can be shifted by half
        // the size change.
        int[] origin_size = new int[2];
        origin_size[0] = Math.round(mWidth.getValue());
        origin_size[1] = Math.round(mHeight.getValue());
        PointF pt = new PointF(centerPoint.getX(), centerPoint.getY());

        if (geom.getSegListCount() > 0) {
            replaceGeometries(geom.getSegLists());
            refreshContentLayout();
            setCenterPoint(pt);
            updateMatrix();
            updateOutline(false);
        }
        updateRelationConnectors();

        // 按尺寸变化平移标注
        pt.x = (origin_size[0] - getWidth2()) * 0.5f;
        pt.y = (origin_size[1] - getRawHeight()) * 0.5f;
        for (int i = 0; i < getCalloutCount(); i++) {
            EDCallout level = getCalloutAt(i);
            if (level == null)
                continue;

            PointF pt0 = level.centerPoint.toPointF();
            // Callouts above the center move by +delta. All others move by -delta.
            if (pt0.y < centerPoint.getY())
                level.setCenterPoint(new PointF(pt0.x + pt.x, pt0.y + pt.y));
            else
                level.setCenterPoint(new PointF(pt0.x - pt.x, pt0.y - pt.y));

            level.layoutAgainst(this, true);
        }
    }

    @Override
    public boolean isAnchored() {
        return true;
    }

    /**
     * Copies the line color, line width and fill only when the source branch format has bit 32, 16
     * or 64 set, respectively.
     */
    public void applyBranchFormatFrom(EDMMShape shape) {
        if (shape == null)
            return;
        if (shape.getBranchFormat().hasStyleFlag(32)) {
            getLineFormat().stroke.setSolidColor(shape.getBranchFormat().getColor().clone());
            // Each removed mask contains the bit that is then added, so the net effect is to clear
            // the other bit and set the added one.
            getFormat().clearMask(8208);
            getFormat().addMask(8192);
        }
        if (shape.getBranchFormat().hasStyleFlag(16)) {
            getLineFormat().strokeWidth = shape.getBranchFormat().getWidth();
            getFormat().clearMask(4128);
            getFormat().addMask(4096);
        }
        if (shape.getBranchFormat().hasStyleFlag(64)) {
            getFill().setSolidColor(shape.getBranchFormat().getFillColor().clone());
            getFormat().clearMask(16385);
            getFormat().addMask(16384);
        }
    }

    public boolean hasActiveMark() {
        Vector children = getChildren();
        for (int i = 0; i < children.size(); i++) {
            EDMark mark = ((EDObject) children.get(i)).asMark();
            if (mark != null && mark.isMarked())
                return true;
        }
        return false;
    }

    /**
     * A child with flag 16 (when movable) or hidden (when selectable) is dropped together with its
     * subtree. The contains check keeps the vector free of duplicates.
     */
    public void collectSubShapesRecursive(Vector shapes, boolean recur, boolean selectable, boolean movable) {
        if (page == null)
            return;
        for (int i = 0; i < subShapeIDs.size(); i++) {
            EDMMShape shape = page.getShapeById(subShapeIDs.get(i));
            if (shape == null)
                continue;
            if (movable && shape.hasFlag(16))
                continue;
            if (selectable && shape.isHiddenFlag(false))
                continue;
            if (!shapes.contains(shape))
                shapes.add(shape);
            if (recur)
                shape.collectSubShapesRecursive(shapes, true, selectable, movable);
        }
    }

    public void setLayoutMode(LayoutMode mode, boolean bSet) {
        LayoutMode oldLayout = layout;
        layout = mode;
        // With bSet, the layout is also recorded as the user-set layout that hasCustomLayout
        // tests.
        if (bSet)
            layoutSet = mode;
        if (oldLayout != mode) {
            updateOutline(false);
            // Moving to a different layout group clears branch format bit 256.
            if (page != null && EDLayoutManager.getLayoutCategory(oldLayout) != EDLayoutManager.getLayoutCategory(mode))
                getBranchFormat().clearStyleFlags(256);
        }
        if (page != null && !EDConst.isRadialLayout(mode)) {
            if (getType() != ID_Schema4.ID4_Callout) {
                ShapeStyle style = new ShapeStyle();
                getHostPage().getTheme().applyShapeStyle(getHostPage().getDocument().getThemeManager(), style, getType(),
                        getLayout2(), getLevel());
                // Non-callout shapes are restyled unless the current style and the default style
                // both lie in 0..99, or both lie in 400..413.
                if (!bothInRange(getShapeStyle(), style.shapeStyle, 0, 99) && !bothInRange(getShapeStyle(), style.shapeStyle, 400, 413))
                    applyShapeStyle(style, true, false);
            } else {
                // A callout is restyled only when its layout changed and it still has a default
                // style. In tree layouts the default is style 0 or 6. In other layouts it is style
                // 2.
                if (oldLayout != layout && (EDConst.isTreeLayout(layout) ? getShapeStyle() == 0 || getShapeStyle() == 6 : getShapeStyle() == 2)) {
                    ShapeStyle style = new ShapeStyle();
                    getHostPage().getTheme().applyShapeStyle(getHostPage().getDocument().getThemeManager(), style, getType(),
                            getLayout2(), getLevel());
                    applyShapeStyle(style, true, false);
                }
            }
        }
        // Fish layouts require connector styles 12..17, and anything else is forced to 13. Leaving
        // a fish layout with a style above 11 resets the connector to the theme default.
        if (EDConst.isFishLayout(mode)) {
            if (getConnectorStyle() < 12 || getConnectorStyle() > 17)
                setConnectorStyle(13, true);
        } else if (getConnectorStyle() > 11) {
            ShapeStyle style = new ShapeStyle();
            getHostPage().getTheme().applyShapeStyle(getHostPage().getDocument().getThemeManager(), style, getType(),
                    getLayout2(), getLevel());
            setConnectorStyle(style.cnntStyle, true);
        }
        if (page != null && isMainIdea())
            page.setLayout(layout);
    }

    @Override
    public EDMMShape asMMShape() {
        return this;
    }

    @Override
    public boolean isMovable() {
        return true;
    }

    public void setSuperNote(String content) {
        m_superNoteMgr.removeNote(content);
    }

    public EDHyperlinkSheet getHyperlinkSheets() {
        return hyperlinkSheets;
    }

    public void collectLinkedObjects(Vector objects, boolean recur, boolean isSubShapesJumpTrue, boolean log) {
        if (page == null)
            return;
        // Callouts are collected before sub-shapes. With log set, hidden callouts and shapes are
        // skipped along with everything below them.
        for (int i = 0; i < calloutIDs.size(); i++) {
            EDCallout callout = page.getCallout(calloutIDs.get(i));
            if (callout == null)
                continue;
            if (log && callout.isHiddenFlag(false))
                continue;
            if (!objects.contains(callout))
                objects.add(callout);
            if (recur)
                callout.collectLinkedObjects(objects, true, isSubShapesJumpTrue, log);
        }

        for (int i = 0; i < subShapeIDs.size(); i++) {
            EDMMShape shape = page.getShapeById(subShapeIDs.get(i));
            if (shape == null)
                continue;
            if (log && shape.isHiddenFlag(false))
                continue;

            if (!objects.contains(shape))
                objects.add(shape);

            if (recur)
                shape.collectLinkedObjects(objects, true, isSubShapesJumpTrue, log);

            // 如果子分支有分组符，将位于分组符底部的子分支收集进来。
            if (!isSubShapesJumpTrue && shape.getBoundaryID() != 0) {
                Vector boundaList = new Vector();
                shape.collectBoundaries(boundaList);
                for (int i2 = 0; i2 < boundaList.size(); i2++) {
                    if (((EDBoundary) boundaList.get(i2)).getTopShapeCount() > 1 && ((EDBoundary) boundaList.get(i2)).isLastTopShape(shape)) {
                        EDMMShape first = ((EDBoundary) boundaList.get(i2)).getFirstSubShape();
                        if (first == null)
                            continue;
                        if (!objects.contains(first))
                            objects.add(first);
                        if (recur)
                            first.collectLinkedObjects(objects, true, false, log);
                    }
                }
            }
        }

        // 如果有父分组符，就默认将父分组符的居底显示的子分支收集进来。
        if (!isSubShapesJumpTrue && boundaryID != 0) {
            Vector boundaList = new Vector();
            collectBoundaries(boundaList);
            for (int i = 0; i < boundaList.size(); i++) {
                if (((EDBoundary) boundaList.get(i)).isSoleTopShape(this) || (type == ID_Schema4.ID4_Floating && ((EDBoundary) boundaList.get(i)).getTopShapeCount() > 1 && ((EDBoundary) boundaList.get(i)).isLastTopShape(this))) {
                    EDMMShape first = ((EDBoundary) boundaList.get(i)).getFirstSubShape();
                    if (first == null)
                        continue;
                    if (!objects.contains(first))
                        objects.add(first);
                    if (recur)
                        first.collectLinkedObjects(objects, true, false, log);
                }
            }
        }
    }

    /**
     * Unlike setLayoutMode, this applies no restyle and no outline update. For the main idea it
     * requires a non-null page.
     */
    public void setLayoutAndSet(LayoutMode mode, LayoutMode modeSet) {
        layout = mode;
        layoutSet = modeSet;

        if (isMainIdea())
            page.setLayout(mode);
    }

    @Override
    public boolean isResizeLocked() {
        return true;
    }

    public float getRadiusRange() {
        // For example, radii 40 and 100 give a range of 60.
        return mMaxRadius - mMinRadius;
    }

    public int getImgPos() {
        return imgPos;
    }

    public void collectRelated(Vector list, boolean forSelection, int lyt, boolean child) {
        if (page == null) return;
        for (int i = 0; i < calloutIDs.size(); i ++) {
            EDCallout c = page.getCallout(calloutIDs.get(i));
            // With child set, hidden callouts and sub shapes are skipped. The contains check keeps
            // each object in the list once; recursion happens only for a selection.
            if (c != null && (!child || !c.isHiddenFlag(false))) {
                if (!list.contains(c)) list.add(c);
                if (forSelection) c.collectRelated(list, forSelection, lyt, child);
            }
        }
        for (int i = 0; i < subShapeIDs.size(); i ++ ) {
            EDMMShape shape = page.getShapeById((subShapeIDs.get(i)));
            if (shape != null && (!child||!shape.isHiddenFlag(false))) {
                if (!list.contains(shape)) list.add(shape);
                if (forSelection) shape.collectRelated(list, forSelection, lyt, child);
            }
        }
        // shapes reached through the boundaries of this shape
        if (lyt != 0 && boundaryID != 0) {
            Vector<EDBoundary> boundaries = new Vector<>();
            collectBoundaries(boundaries);
            for (int b = 0; b < boundaries.size(); b++) {
                // lyt 1 follows every boundary, 2 only boundaries where this shape is the sole top
                // shape, and 3 only where it is the last top shape. 0 follows none.
                if (lyt == 1 ||
                    (lyt == 2 && boundaries.get(b).isSoleTopShape(this)) ||
                    (lyt == 3 && boundaries.get(b).isLastTopShape(this))) {
                    EDMMShape targetShape = boundaries.get(b).getFirstSubShape();
                    if (targetShape != null) {
                        if (!list.contains(targetShape)) list.add(targetShape);
                        if (forSelection) targetShape.collectRelated(list, forSelection, lyt, child);
                    }
                }
            }
        }
    }

    public void setLayoutDir(int dir) {
        layoutDir = dir;
    }

    /**
     * @return [0] radial extent, [1] width
     */
    public float[] getSectorGeometry() {
        // Half the sector angle is capped at 89 degrees so tan stays finite. For example, 90
        // degrees gives 45, tan 1, so width equals mMinRadius.
        float opp = mSectorAngle >= 180 ? 89 : mSectorAngle / 2;
        float width = (float) Math.tan(Math.toRadians(opp)) * mMinRadius;
        // width / mMaxRadius must stay within 1, or asin returns NaN and so does the radius.
        float radius = (float) (width / Math.atan((float) Math.asin(width / mMaxRadius))) - mMinRadius;
        // The width is doubled because it spans both halves of the sector.
        return new float[]{radius, width * 2f};
    }

    /**
     * spacing needs at least two slots. An option outside 0–3 leaves it unchanged.
     */
    public void fillDefaultSpacing(int option, float[] spacing) {
        final int stDef1 = 0, stDef2 = 1, stByCnt = 2, stByTxt = 3;
        if (option == stDef1) {
            if (type == ID_Schema4.ID4_MainIdea) {
                spacing[0] = 2;
                spacing[1] = 4;
            } else if (type == ID_Schema4.ID4_SubTopic) {
                spacing[0] = 13;
                spacing[1] = 16;
            } else if (type == ID_Schema4.ID4_SummaryTopic) {
                spacing[0] = 15;
                spacing[1] = 14;
            } else if (type == ID_Schema4.ID4_Callout) {
                spacing[0] = 8;
                spacing[1] = 11;
            } else {
                spacing[0] = 4;
                spacing[1] = 11;
            }
        } else if (option == stDef2) {
            if (type == ID_Schema4.ID4_MainIdea) {
                spacing[0] = 2;
                spacing[1] = 4;
            } else if (type == ID_Schema4.ID4_SubTopic) {
                spacing[0] = 12;
                spacing[1] = 16;
            } else if (type == ID_Schema4.ID4_SummaryTopic) {
                spacing[0] = 10;
                spacing[1] = 14;
            } else if (type == ID_Schema4.ID4_Callout) {
                spacing[0] = 8;
                spacing[1] = 11;
            } else {
                spacing[0] = 3;
                spacing[1] = 11;
            }
        } else if (option == stByCnt)  {
            if (type == ID_Schema4.ID4_MainIdea) {
                spacing[0] = 11;
                spacing[1] = 11;
            } else if (type == ID_Schema4.ID4_SubTopic) {
                spacing[0] = 0;
                spacing[1] = 0;
            } else {
                spacing[0] = 7;
                spacing[1] = 7;
            }
        } else if (option == stByTxt) {
            if (type == ID_Schema4.ID4_MainIdea) {
                spacing[0] = 6;
                spacing[1] = 6;
            } else if (type == ID_Schema4.ID4_SubTopic) {
                spacing[0] = 0;
                spacing[1] = 0;
            } else {
                spacing[0] = 3;
                spacing[1] = 3;
            }
        }
    }

    public void setLayoutHorizontalSpace(int space) {
        mLayoutHorizontalSpace = space;
    }

    @Override
    public boolean isHidden() {
        // Hidden depends only on whether the note is empty.
        return m_superNoteMgr.isNoteEmpty();
    }

    public boolean attachShape(EDMMShape shape, int position) {
        if (shape == null || page == null) {
            return false;
        }
        EDMMShape oldParent = getSuperMMShape();
        // Attaching to the current parent is refused.
        if (shape == oldParent) {
            return false;
        }

        EDMMConnector connector = getToSuperConnector();
        if (connector == null) {
            // An existing connector to the parent is reused; a new one is created and added to the
            // page only when none exists.
            connector = page.createObjectInPage(ID_Schema4.ID4_MMConnector, true).asMMConnector();
            page.placeItemInPage(connector);
            ActionManager.recordItemDelete(connector);
        }

        if (oldParent != null) {
            // The direction is taken from the old parent before the shape is removed from it.
            setLayoutDir(oldParent.getLayoutDir());
            oldParent.removeSubShape(this);
        }

        shape.insertSubShape(this, position, true);

        setToSuperID(connector.getObjectId());
        connector.setSuperID(shape.getObjectId());

        // sync type
        if (shape.getType() == ID_Schema4.ID4_MainIdea) {
            setType2(ID_Schema4.ID4_MainTopic);
        } else if (shape.getType().ordinal() >= ID_Schema4.ID4_MainTopic.ordinal() ||
                shape.getType().ordinal() <= ID_Schema4.ID4_Callout.ordinal()) {
            setType2(ID_Schema4.ID4_SubTopic);
        }

        // The style is copied after the type is set, and boundaries are merged last.
        applyStyleFrom(shape, true);

        mergeBoundaries(shape, false);

        return true;
    }

    public int indexOfCallout(EDCallout callout) {
        int index = -1;
        if (callout != null) {
            index = calloutIDs.indexOf(callout.getObjectId());
        }
        return index;
    }

    /**
     * @param scaleUp resize images for the sector layout
     * @return [0]: width, [1]: height, [2]: extra icon width
     */
    public float[] computeContentSize(boolean scaleUp) {
        // local copy, adjusted for the sector layout
        int imgPos = this.imgPos;
        boolean fishbone = false;
        if (layout == LayoutMode.OLyt_Sector) {
            fishbone = true;
        }
        boolean container = false;

        if (fishbone) {
            container = isSelectableShape(false);
            if (!container) {
                // In the sector layout a shape that is not a container moves images at positions 0
                // and 4 to 1, and 2 to 3. Positions 1 and 3 place images beside the text and add
                // to the width; 0 and 2 stack them and add to the height.
                if (imgPos == 0 ||
                        imgPos == 4) {
                    imgPos = 1;
                } else if (imgPos == 2) {
                    imgPos = 3;
                }
            }
        }

        // width of the branch label
        float spWidth = 0;
        if (!TextUtils.isEmpty(branchFormat.getNumberStr()) && text != null) {
            final EDPaint.EPaint p = EDPaint.EPaint.obtain();
            EDParagraph pp = text.getTextFormat().getDefaultParagraph();
            Spannable ss = text.buildCharacterSpannable(text.getTextFormat().getDefaultChar(), branchFormat.getNumberStr(), 1.f);
            final float textWidth = Layout.getDesiredWidth(ss, p);
            // Line height is a percentage, so 150 gives spacing 1.5. A value of zero or less falls
            // back to 1.
            float lineSpace = pp.getLineHeight() * 1.f / 100.f;
            lineSpace = lineSpace <= 0 ? 1f : lineSpace;
            StaticLayout sl = new StaticLayout(ss, p, (int) textWidth, pp.getLayoutAlignment(),
                    lineSpace, 1.f, false);
            // 4 units of padding are added beside the label.
            spWidth = sl.getWidth() + 4;
            p.recycle();
        }

        boolean textOnly = isTextOnly();
        float mg_tp = 0, mg_bm = 0;
        if (getType() == ID_Schema4.ID4_MainIdea) {
            mg_tp = 5;
            mg_bm = 4;
        } else if (getType() == ID_Schema4.ID4_SubTopic) {
            mg_tp = 1;
            mg_bm = 0;
        } else {
            mg_tp = 3;
            mg_bm = 2;
        }
        // fill marks
        Vector<EDMark> marks = new Vector<>();
        Vector<EDItem> images = new Vector<EDItem>();
        Vector children = getChildren();
        for (int i = 0; i < children.size(); i++) {
            EDMark mark = ((EDObject) children.get(i)).asMark();

            // Marks without data are checked as items instead. Group-locked marks are left out of
            // the size.
            if (mark != null && mark.getMarkData() != null) {
                if (!mark.isGroupLocked()) {
                    marks.add(mark);
                }
            } else {
                EDItem item = ((EDObject) children.get(i)).asItem();
                if (item != null && item.isImageLike()) images.add(item);
            }
        }

        // gaps and margins added to the width
        float gapWidth = 0;
        float m_width = 0, m_height = 0;
        for (int i = 0; i < marks.size(); ++i) {
            // 2 units between marks, so 3 marks add 4.
            if (i > 0) gapWidth += 2;
            m_width += marks.get(i).getWidth2();
            m_height = Math.max(m_height, marks.get(i).getRawHeight());
        }
        float t_height = 0, t_width = 0, t_ms_h = 0;
        boolean empty = true;
        if (this.text != null ) {
            float[] w_h = text.getEditSize();
            // The edit size is applied only when the width is positive and the height exceeds 4;
            // otherwise the stored text size stays.
            if (w_h[0] > 0 && w_h[1] > 4) {
                this.text.setWidth(w_h[0]);
                this.text.setHeight(w_h[1]);
            }
            t_height = this.text.getHeight();
            // Taken before the empty check zeroes the text size; the minimal-size rule uses it.
            t_ms_h = t_height - 1;
            t_width = this.text.getWidth();
            empty = this.text.isTextBlockEmpty();
            if (!empty && marks.size() > 0)
                gapWidth += mg_tp;
            if (empty) {
                t_width = t_height = 0;
            }
        }
        t_width += spWidth;

        float incWidth = 0;
        if (!textOnly) {
            incWidth = getExtraIconHeight(4f);
            t_width += incWidth;
        }

        float maxWidth = m_width + t_width;
        float maxHeight = Math.max(m_height, t_height);

        float baseWidth = 0, baseHeight = 0, imgSpacing = 0;
        if (images.size() > 0) {
            if (!textOnly) {
                int boardSectorLevelWith = getDepth();
                // This starts at 24, since both 17 and 18 are below it.
                float boardRatioWidth = marks.size() > 0 ? 18 : 17;
                boardRatioWidth = Math.max(boardRatioWidth, 24);

                for (int i = 0; i < images.size(); i++) {
                    if (scaleUp && fishbone && !container) {
                        float rawWidth = images.get(i).getWidth2();
                        float rawHeight = images.get(i).getRawHeight();

                        if (boardSectorLevelWith < EDConst.Sector_HorLevel) {
                            // image size by the number of siblings
                            EDShape superShape = getSuperMMShape();
                            int totalCount = superShape != null ?
                                    superShape.getVisibleSubShapeCount(true) : 0;
                            // More visible siblings give smaller images: above 9 gives 16 (24 for
                            // a main topic), above 7 gives 24 (32), above 5 gives 30 (38),
                            // otherwise 38 (48).
                            if (totalCount > 9) {
                                if (type != ID_Schema4.ID4_MainTopic) {
                                    boardRatioWidth = 16;
                                } else {
                                    boardRatioWidth = 24;
                                }
                            } else if (totalCount > 7) {
                                if (type != ID_Schema4.ID4_MainTopic) {
                                    boardRatioWidth = 24;
                                } else {
                                    boardRatioWidth = 32;
                                }
                            } else if (totalCount > 5) {
                                if (type != ID_Schema4.ID4_MainTopic) {
                                    boardRatioWidth = 30;
                                } else {
                                    boardRatioWidth = 38;
                                }
                            } else {
                                if (type != ID_Schema4.ID4_MainTopic) {
                                    boardRatioWidth = 38;
                                } else {
                                    boardRatioWidth = 48;
                                }
                            }

                            // The longer side is scaled to the target. For example, a 200x100
                            // image with target 24 gets scale 0.12 and becomes 24x12. A zero-size
                            // image keeps scale 1.
                            float maxniubi = Math.max(rawWidth, rawHeight);
                            float scale = maxniubi != 0 ? boardRatioWidth / maxniubi : 1f;
                            images.get(i).resizeTo(rawWidth * scale, rawHeight * scale);
                        } else {
                            float maxniubi = Math.max(rawWidth, rawHeight);
                            float scale = maxniubi != 0 ? boardRatioWidth / maxniubi : 1f;
                            images.get(i).resizeTo(rawWidth * scale, rawHeight * scale);
                        }
                    }

                    baseHeight = Math.max(baseHeight, images.get(i).getRawHeight());
                    if (i > 0) baseWidth += 4;
                    baseWidth += images.get(i).getWidth2();
                    if (imgPos == 1 || imgPos == 3) {
                        // In a container each image width adds to maxWidth. A non-container adds
                        // the whole baseWidth, gaps included, after the loop.
                        if (fishbone && container) maxWidth += images.get(i).getWidth2();
                        if (i > 0) gapWidth += 4;
                    }
                }
                if (fishbone && !container) maxWidth += baseWidth;
                if (imgPos == 1 || imgPos == 3) {
                    maxHeight = Math.max(maxHeight, baseHeight);
                    if (marks.size() > 0) gapWidth += 3;
                    if (text != null && !text.isTextBlockEmpty()) {
                        gapWidth += mg_bm;
                    }
                } else if (imgPos == 0 || imgPos == 2) {
                    maxHeight += baseHeight;
                    imgSpacing = 7;
                }
            } else {
                // the image stands for the text
                baseWidth = images.lastElement().getWidth2();
                baseHeight = images.lastElement().getRawHeight();
            }
        }

        // final width & height
        if (textOnly) {
            float[] mgfix = new float[4];
            fillDefaultMargins(mgfix, 0);
            // Content is at least 20 in each direction before the default margins are added.
            float fixedWidth = Math.max(maxWidth, 20) + mgfix[0] + mgfix[2];
            float fixedHeight = Math.max(maxHeight, 20) + mgfix[1] + mgfix[3];
            // The image is grown to cover the minimum box while keeping its aspect. For example, a
            // 40x20 image with fixed size 60x60 has rw 1.5 and rh 3, so it becomes 120x60.
            if (fixedWidth > baseWidth || fixedHeight > baseHeight) {
                float rw = baseWidth > 0 ? fixedWidth / baseWidth : 1f;
                float rh = baseHeight > 0 ? fixedHeight / baseHeight : 1f;
                if (rw > rh) {
                    baseHeight *= rw;
                    baseWidth = fixedWidth;
                } else {
                    baseWidth *= rh;
                    baseHeight = fixedHeight;
                }
                EDItem image = findTopImageChild();
                if (image != null) {
                    image.resizeTo(baseWidth, baseHeight);
                }
            }
        } else {
            float sw = getLineFormat().strokeWidth - 1;
            float sw_w, sw_h, emptyPad;
            // extra padding for the line width
            if (usesCompactBranch()) {
                // sw is the stroke width minus 1. For example, stroke 3 gives sw 2: compact gives
                // sw_h 2 and sw_w 0, while normal gives sw_h 4 and sw_w 5.
                sw_h = (sw > 0 ? sw * 0.5f : 0) * 0.5f + 1.5f;
                emptyPad = 1;
                sw_w = 0;
            } else {
                sw_h = (sw > 0 ? sw * 2 : 0) * 0.5f + 2;
                emptyPad = 1;
                sw_w = sw_h + 1;
            }

            float contentWidth = Math.max(maxWidth, baseWidth);
            // keep a minimal size for an empty text
            if (empty && contentWidth < 19 && maxHeight < 19) {
                // t_ms_h is kept from the text height even when the text is empty, so an empty
                // shape still gets a height. The pad is 2 with marks and 1 without. A compact
                // branch is 2 wider than tall; the other case is square.
                maxHeight = t_ms_h + (marks.size() > 0 ? 2 : emptyPad);
                if (usesCompactBranch()) {
                    contentWidth = maxHeight + 2;
                } else {
                    contentWidth = maxHeight;
                }
            }
            baseWidth = contentWidth + (sw_w + gapWidth);
            if (EDConst.isFishLayout(layout))
                baseWidth = Math.max(baseWidth, 30);

            // imgSpacing is non-zero only for images stacked above or below, and baseHeight
            // differs from maxHeight only when images were counted, so a shape without images gets
            // no image spacing.
            baseHeight = (maxHeight != baseHeight ? maxHeight + imgSpacing : maxHeight) + sw_h;
        }
        if (fishbone && !container) {
            float[] mgfix = new float[4];
            fillDefaultMargins(mgfix, 0);
            // The document defaults are loaded after the built-in ones and override them.
            EDDocument.getConfig().fillMargins(mgfix, type);

            // The shape's own margins override the defaults only when they reach
            // EDConst.Mini_Margin, and never when hasSmallMargins() is true.
            if (!hasSmallMargins()) {
                mgfix[0] = this.leftMargin < EDConst.Mini_Margin ? mgfix[0] : this.leftMargin;
                mgfix[1] = this.topMargin < EDConst.Mini_Margin ? mgfix[1] : this.topMargin;
                mgfix[2] = this.rightMargin < EDConst.Mini_Margin ? mgfix[2] : this.rightMargin;
                mgfix[3] = this.bottomMargin < EDConst.Mini_Margin ? mgfix[3] : this.bottomMargin;
            }

            baseWidth += mgfix[0] + mgfix[2];
            baseHeight += mgfix[1] + mgfix[3];
        }

        return new float[]{baseWidth, baseHeight, incWidth};
    }

    public void setLayoutVerticalSpace(int space) {
        mLayoutVerticalSpace = space;
    }

    @Override
    public void onSelectionChanged(boolean flag) {
        Vector children = getChildren();
        for (int i = 0; i < children.size(); i++ ) {
            EDMark mark = ((EDObject) children.get(i)).asMark();
            if (mark != null) {
                if (flag) {
                    // Selecting applies each mark to the shape; deselecting writes the marks back
                    // to their data.
                    mark.applyToShape(this, false, false);
                } else {
                    mark.syncToData();
                }
            }
        }
    }

    @Override
    public boolean isMMShape() {
        return true;
    }

    @Override
    public boolean supportsLayout(LayoutMode layout) {
        return layout != null;
    }

    @Override
    public boolean changeLayout(LayoutMode layout) {
        if (this.layout == layout) {
            return false;
        }
        if (!supportsLayout(layout)) {
            return false;
        }
        LayoutMode oldLayout = this.layout;
        this.layout = layout;
        if (isFloating()) {
            layoutSet = layoutSet == LayoutMode.OLyt_Auto ? this.layout : layout;
        } else {
            layoutSet = layout;
        }
        // Flag 256 is set only when the layout type changes, not for a change within one type.
        if (page != null && EDLayoutManager.getLayoutCategory(oldLayout) != EDLayoutManager.getLayoutCategory(this.layout)) {
            addOpeFlags(256, false);
        }
        // Under OLyt_Any the main idea sets direction 1. Each sub shape's connector takes its
        // parent's layout angle, or 0 without a parent, and the shape keeps its current origin.
        if (getLayout2() == LayoutMode.OLyt_Any && getType() == ID_Schema4.ID4_MainIdea) {
            setLayoutDir(1);
            Vector subs = new Vector<>();
            collectSubShapes(subs, false, false);
            for (int i = 0; i < subs.size(); i++) {
                EDMMShape shape = ((EDShape) subs.get(i)).asMMShape();
                if (shape != null) {
                    if (shape.getToSuperConnector() != null) {
                        EDShape superShape = shape.getSuperMMShape();
                        shape.getToSuperConnector().setAngle(superShape != null ? superShape.getAngle() : 0.0F);
                    }
                    shape.updateLayout(LayoutMode.OLyt_Any);
                    shape.setPosition(shape.getCenterPoint().toPointF());
                }
            }
        }
        // Switching layout clears the dragged flag on every descendant while dragging.
        if (page.isDragMode()) {
            Vector subs = new Vector<>();
            collectDescendants(subs, false);
            for (int i = 0; i < subs.size(); i++) {
                EDMMShape shape = ((EDShape) subs.get(i)).asMMShape();
                if (shape != null) {
                    shape.setDragged(false);
                }
            }
        }
        EDDocument document = page.getDocument();
        // Leaving a radial layout refreshes this shape and every descendant that is in a radial
        // layout, has a parent in one, or is a direct child: its branch style and its own shape and
        // size, which the radial layout had replaced (a descendant the sector layout gave its layout
        // takes this shape's).
        if (EDConst.isRadialLayout(oldLayout)) {
            applyDefaultStyle();
            onAttachDocument(document);
            refreshContentLayout();
            Vector subs = new Vector<>();
            collectSubShapesRecursive(subs, true, false, false);
            for (int i = 0; i < subs.size(); i++) {
                EDMMShape shape = ((EDShape) subs.get(i)).asMMShape();
                if (shape != null) {
                    EDMMShape superShape = shape.getSuperMMShape();
                    if (EDConst.isRadialLayout(shape.getLayout2())
                            || superShape != null && EDConst.isRadialLayout(superShape.getLayout2())
                            || superShape == this) {
                        shape.applyDefaultStyle();
                        if (EDConst.isRadialLayout(shape.getLayout2())) {
                            shape.setLayoutMode(this.layout, false);
                        }
                        shape.onAttachDocument(document);
                        shape.refreshContentLayout();
                    }
                }
            }
        }
        if (EDConst.isTreeTableLayout(oldLayout) && EDConst.isTreeTableLayout(this.layout)) {
            applyDefaultStyle();
        }
        if (page != null && getType() != ID_Schema4.ID4_Callout) {
            ShapeStyle style = new ShapeStyle();
            getHostPage().getTheme().applyShapeStyle(getHostPage().getDocument().getThemeManager(), style, getType(),
                    getLayout2(), getLevel());
            // The full theme style is applied only when the current and theme styles fall outside
            // both 0–99 and 400–413. Otherwise it is reapplied only for style 0 or 6 under a
            // bordered layout, or style 2 under others.
            if (!bothInRange(getShapeStyle(), style.shapeStyle, 0, 99)
                    && !bothInRange(getShapeStyle(), style.shapeStyle, 400, 413)) {
                applyShapeStyle(style, true, false);
            } else {
                LayoutMode newLayout = this.layout;
                if (oldLayout != newLayout && (EDConst.isTreeLayout(newLayout)
                        ? getShapeStyle() == 0 || getShapeStyle() == 6 : getShapeStyle() == 2)) {
                    ShapeStyle newStyle = new ShapeStyle();
                    getHostPage().getTheme().applyShapeStyle(getHostPage().getDocument().getThemeManager(), newStyle,
                            getType(), getLayout2(), getLevel());
                    applyShapeStyle(newStyle, true, false);
                }
            }
        }
        if (EDConst.isBracketLayout(this.layout)) {
            // Extended-connector layouts need connector style 12 or higher, and lower values
            // become 13. Other layouts drop styles above 11 back to the theme connector style.
            if (getConnectorStyle() < 12) {
                setConnectorStyle(13, true);
            }
        } else if (getConnectorStyle() > 11) {
            ShapeStyle style = new ShapeStyle();
            getHostPage().getTheme().applyShapeStyle(getHostPage().getDocument().getThemeManager(), style, getType(),
                    getLayout2(), getLevel());
            setConnectorStyle(style.cnntStyle, true);
        }
        LayoutMode newLayout = this.layout;
        // Map and tree layouts queue this shape's ID for rebalancing.
        if (newLayout == LayoutMode.OLyt_Map || newLayout == LayoutMode.OLyt_MapACW || newLayout == LayoutMode.OLyt_MapCW
                || newLayout == LayoutMode.OLyt_MapDown || newLayout == LayoutMode.OLyt_Tree
                || newLayout == LayoutMode.OLyt_TreeUp || newLayout == LayoutMode.OLyt_TopBottom) {
            EDLayoutNormal.sReBalanceIDs.add(Integer.valueOf(getObjectId()));
        }
        return true;
    }

    /**
     * Draws a panel of 20-unit text rows under the shape body. A resource row and a schedule row
     * get an icon and go at the top of the panel. Only the last one or two list entries are
     * checked for these rows, so they must sit at the end of the list.
     */
    public void drawMarks(Canvas canvas) {
        List labels = new ArrayList();
        Vector marks = new Vector();
        boolean hasMarks = collectMarks(marks);
        // The row width comes from measureLines only when there are marks or task data. Otherwise
        // it is 0, and the early return below covers the case with nothing to draw.
        float measureLines = (hasMarks || !getTaskInfo().resources.isEmpty() || getTaskInfo().taskCreated) ? measureMarkTexts(labels, marks, this.markPaint) : 0.0f;
        if (labels.size() <= 0 && !hasMarks) {
            return;
        }
        float o = this.centerPoint.getX() - (getWidth2() * 0.5f);
        float p = this.centerPoint.getY() - (getRawHeight() * 0.5f);
        // Only the height of this rect is used later. It is getRawHeight() + getExtraHeight(), and
        // the vertical offset does not change it.
        RectF rectF = new RectF(o, p, Math.max(getExtraWidth(), getWidth2()) + o, getExtraHeight() + p + getRawHeight());
        // With the stroke width of 1 set in initMarkPaint, f is 0.5. This keeps the panel border
        // clear of the body edge.
        float strokeWidth = this.markPaint.getStrokeWidth();
        float f = strokeWidth * 0.5f;
        rectF.offset(0.0f, f);
        canvas.save();
        Matrix matrix = new Matrix();
        computeLocalMatrix(matrix);
        if (!this.page.dzsMat.isIdentity()) {
            matrix.postConcat(this.page.dzsMat);
        }
        canvas.concat(matrix);
        // number of special rows (resource, schedule) already drawn at the top
        int i = 0;
        // For a mirrored shape the panel is right-aligned: it starts at getWidth2() - measureLines
        // instead of 0.
        float width2 = isLeftSide(true) ? getWidth2() - measureLines : 0.0f;
        float rawHeight = getRawHeight() + f;
        float f2 = measureLines - 3.0f;
        float height = rectF.height() - getRawHeight();
        int size = labels.size();
        // The panel is 3 units narrower than the measured width, and its width and height are
        // rounded to whole units.
        RectF panelRect = new RectF(width2, rawHeight, Math.round(f2) + width2, Math.round(height) + rawHeight);
        // The white fill is drawn before the grey border so the border is not covered.
        this.markPaint.setColor(Color.WHITE);
        this.markPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(panelRect, this.markPaint);
        this.markPaint.setColor(ContextCompat.getColor(getContext(), R.color.fill_color_888888));
        this.markPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(panelRect, this.markPaint);
        this.markPaint.setColor(ContextCompat.getColor(getContext(), R.color.fill_color_888888));
        this.markPaint.setStyle(Paint.Style.FILL);
        float rowHeight = 20.0f;
        Rect rect = new Rect();
        Rect rect2 = new Rect();
        if (!getTaskInfo().resources.isEmpty()) {
            int i2 = 0;
            while (true) {
                if (i2 >= size) {
                    break;
                } else if (!getTaskInfo().resources.isEmpty() && i2 == size - 1 && ((String) labels.get(i2)).indexOf("resource") == 0) {
                    float f5 = width2;
                    RectF resourceRow = new RectF(f5, rawHeight, f5 + measureLines + -2.0f, rawHeight+ 20.0f);
                    PainterPath path = PainterPath.obtain();
                    PainterPath path2 = PainterPath.obtain();
                    StringUtils.parseSvgPathData("M 6.59725528,14.5964603 C 2.61325528,14.5964603 0.597255275,13.6604603 0.597255275,11.8124603 C 0.597255275,10.4924603 2.67725528,9.62846034 4.74925528,9.34046034 L 4.74925528,9.06846034 C 3.50925528,8.15646034 2.90125528,6.56446034 2.90125528,4.22046034 C 2.90125528,1.94846034 4.26125528,0.596460343 6.54125528,0.596460343 L 6.66125528,0.596460343 C 8.94125528,0.596460343 10.3012553,1.94846034 10.3012553,4.22046034 C 10.3012553,5.10046034 10.3012553,7.71646034 8.46125528,9.06846034 L 8.45325528,9.34046034 C 10.5252553,9.63646034 12.5972553,10.4924603 12.5972553,11.8124603 C 12.5972553,13.6604603 10.5812553,14.5964603 6.59725528,14.5964603 Z", path);
                    StringUtils.parseSvgPathData("M 6.59725528,14.5964603 C 2.61325528,14.5964603 0.597255275,13.6604603 0.597255275,11.8124603 C 0.597255275,10.4924603 2.67725528,9.62846034 4.74925528,9.34046034 L 4.74925528,9.06846034 C 3.50925528,8.15646034 2.90125528,6.56446034 2.90125528,4.22046034 C 2.90125528,1.94846034 4.26125528,0.596460343 6.54125528,0.596460343 L 6.66125528,0.596460343 C 8.94125528,0.596460343 10.3012553,1.94846034 10.3012553,4.22046034 C 10.3012553,5.10046034 10.3012553,7.71646034 8.46125528,9.06846034 L 8.45325528,9.34046034 C 10.5252553,9.63646034 12.5972553,10.4924603 12.5972553,11.8124603 C 12.5972553,13.6604603 10.5812553,14.5964603 6.59725528,14.5964603 Z M 6.53504688,1.59646034 C 5.31420706,1.59646034 3.86786181,2.05106518 3.86786181,4.23787119 C 3.86786181,6.33845904 4.39663319,7.69443552 5.46972806,8.38418079 C 5.60969696,8.47039895 5.68745745,8.62715923 5.68745745,8.79959555 L 5.68745745,9.7558333 C 5.6952335,9.99881175 5.51638436,10.2026001 5.27532682,10.2339522 C 3.05915263,10.4690926 1.59725528,11.3234362 1.59725528,11.785879 C 1.59725528,13.2829398 4.31887269,13.5964603 6.59725528,13.5964603 C 8.87563786,13.5964603 11.5972553,13.2829398 11.5972553,11.785879 C 11.5972553,11.3234362 10.1275819,10.4612546 7.91918374,10.2339522 C 7.67812619,10.2026001 7.49927705,9.99097373 7.51482915,9.74799529 L 7.5381573,8.79175753 C 7.5381573,8.62715923 7.62369384,8.47823696 7.75588669,8.3920188 C 8.83675761,7.70227354 9.34220084,6.38548712 9.34220084,4.2457092 C 9.34220084,2.05890319 7.88807954,1.59646034 6.66723972,1.59646034 L 6.53504688,1.59646034 Z", path2);
                    canvas.save();
                    // The icon is 16 high in a 20-high row. (20 - 16) * 0.5 = 2, plus 2, puts it 4
                    // units below the row top after flooring.
                    canvas.translate(resourceRow.left + 3.0f, (float) ((int) Math.floor((double) (resourceRow.top + ((rowHeight - 16.0f) * 0.5f) )) + 2));
                    int color = this.markPaint.getColor();
                    this.markPaint.setColor(Color.WHITE);
                    canvas.drawPath(path, this.markPaint);
                    float strokeWidth2 = this.markPaint.getStrokeWidth();
                    this.markPaint.setStrokeWidth(0.5f);
                    this.markPaint.setColor(Color.parseColor("#009C6C"));
                    canvas.drawPath(path2, this.markPaint);
                    path.recycle();
                    path2.recycle();
                    this.markPaint.setColor(color);
                    this.markPaint.setStrokeWidth(strokeWidth2);
                    canvas.restore();
                    resourceRow.left += 21.0f;
                    // The text starts 21 units in, just past the 3-unit inset and the icon. The
                    // baseline sits 14.33 units below the row top.
                    canvas.drawText(((String) labels.get(i2)).replaceFirst("resource", ""), resourceRow.left, (resourceRow.top + 13.333333f) + 1.0f, this.markPaint);
                    i = 1;
                    break;
                } else {
                    i2++;
                }
            }
        }
        float f7 = width2;
        for (int i3 = 0; i3 < size; i3++) {
            // The schedule row is the last entry. If a resource row already took the last entry,
            // the schedule row is the second-to-last.
            if (getTaskInfo().hasSchedule() && ((i == 0 && i3 == size - 1) || (i == 1 && i3 == size - 2))) {
                // When a resource row was drawn, this moves down one row (i is 1, so 20).
                // Otherwise i is 0 and it stays at the panel top.
                rawHeight += ((float) i) * rowHeight;
                RectF scheduleRow = new RectF(f7, rawHeight, (f7 + measureLines) - 2.0f, rawHeight + rowHeight);
                if (i > 0) {
                    float f10 = scheduleRow.left + 2.0f;
                    float f11 = scheduleRow.top;
                    canvas.drawLine(f10, f11, scheduleRow.right - 1.0f, f11, this.markPaint);
                }
                canvas.save();
                canvas.translate(scheduleRow.left + 3.0f, (float) ((int) Math.floor((double) (scheduleRow.top + ((rowHeight - 16.0f) * 0.5f)))));
                int color2 = this.markPaint.getColor();
                this.markPaint.setColor(Color.WHITE);
                // rowHeight - 19 is 1 while rows are 20 high. The calendar icon is drawn inside a 16x16
                // box that starts at the translated origin.
                RectF iconRect = new RectF(4.0f, rowHeight- 19.0f, 6.0f, 5.0f);
                canvas.drawRoundRect(iconRect, 0.5f, 0.5f, this.markPaint);
                iconRect.set(10.0f, rowHeight- 19.0f, 12.0f, 4.0f);
                canvas.drawRoundRect(iconRect, 0.5f, 0.5f, this.markPaint);
                iconRect.set(rowHeight- 19.0f, 5.0f, 15.0f, 15.0f);
                canvas.drawRoundRect(iconRect, 1.0f, 1.0f, this.markPaint);
                this.markPaint.setStyle(Paint.Style.STROKE);
                this.markPaint.setColor(Color.parseColor("#FFFFFF"));
                iconRect.set(rowHeight- 19.0f, 2.0f, 14.5f, 4.0f);
                canvas.drawRoundRect(iconRect, 0.5f, 0.5f, this.markPaint);
                this.markPaint.setStyle(Paint.Style.FILL);
                this.markPaint.setColor(Color.parseColor("#009C6C"));
                iconRect.set(rowHeight- 19.0f, 2.0f, 14.5f, 4.0f);
                canvas.drawRoundRect(iconRect, 0.5f, 0.5f, this.markPaint);
                this.markPaint.setStyle(Paint.Style.STROKE);
                this.markPaint.setColor(Color.parseColor("#009C6C"));
                iconRect.set(1.5f, 5.5f, 14.5f, 14.5f);
                canvas.drawRoundRect(iconRect, 1.0f, 1.0f, this.markPaint);
                this.markPaint.setStyle(Paint.Style.FILL);
                this.markPaint.setColor(Color.parseColor("#009C6C"));
                iconRect.set(4.0f, rowHeight- 19.0f, 5.5f, 4.5f);
                canvas.drawRoundRect(iconRect, 0.5f, 0.5f, this.markPaint);
                this.markPaint.setColor(Color.parseColor("#009C6C"));
                iconRect.set(10.5f, rowHeight- 19.0f, 12.0f, 4.5f);
                canvas.drawRoundRect(iconRect, 0.5f, 0.5f, this.markPaint);
                PainterPath path3 = PainterPath.obtain();
                path3.moveTo(3.0f, 11.995967f);
                path3.lineTo(3.0f, 8.0f);
                path3.lineTo(13.0f, 8.0f);
                path3.lineTo(13.0f, 11.995967f);
                path3.lineTo(12.004037f, 12.0f);
                path3.lineTo(11.0f, 9.997983f);
                path3.lineTo(5.0f, 9.997983f);
                path3.lineTo(3.998485f, 11.99748f);
                path3.close();
                canvas.drawPath(path3, this.markPaint);
                path3.recycle();
                this.markPaint.setColor(color2);
                canvas.restore();
                scheduleRow.left += 21.0f;
                canvas.drawText((String) labels.get(i3), scheduleRow.left, (scheduleRow.top + 13.333333f) + 1.0f, this.markPaint);
                // The schedule row is drawn at most once. i now counts every special row, so the
                // plain-row loop skips it.
                i++;
                break;
            }
        }
        // The special rows take up the tail of the list, so only the first size - i entries are
        // drawn here as plain rows.
        for (int i4 = 0; i4 < size - i; i4++) {
            if (i4 == 0) {
                // The first plain row starts one row below the last special row. rawHeight still
                // points at that special row's top. Either way i * rowHeight was already added for a
                // resource row. f is reused here because the half-stroke offset is no longer
                // needed.
                if (i > 0) {
                    f = 20.0f;
                } else {
                    f = 0.0f;
                }
                rawHeight += f;
            } else {
                rawHeight += 20.0f;
            }
            RectF rowRect = new RectF(f7, rawHeight, (f7 + measureLines) - 2.0f, rawHeight + 20.0f);
            // A separator goes above every row except the very first row of the panel.
            if (i4 != 0 || i > 0) {
                float f12 = rowRect.left + 2.0f;
                float f13 = rowRect.top;
                canvas.drawLine(f12, f13, rowRect.right - 1.0f, f13, this.markPaint);
            }
            rowRect.left += 3.0f;
            canvas.drawText((String) labels.get(i4), rowRect.left, (rowRect.top + 13.333333f) + 1.0f, this.markPaint);
        }
        canvas.restore();
    }

    /**
     * drawMarks reads markPaint, and this method is the one place shown that assigns it. drawMarks
     * changes the color and style as it draws. It relies only on the stroke width and text size
     * set here.
     */
    public TextPaint initMarkPaint() {
        TextPaint textPaint = new TextPaint();
        this.markPaint = textPaint;
        textPaint.setStrokeWidth(1.0f);
        this.markPaint.setTextSize(9.0f);
        this.markPaint.setAntiAlias(true);
        this.markPaint.setColor(Color.parseColor("#646464"));
        this.markPaint.setStyle(Paint.Style.STROKE);
        return this.markPaint;
    }

    /**
     * Reads child elements until the END_TAG (3) of BranchFormat. Only START_TAG (2) events are
     * examined, and unknown element names are ignored. Values read before a parse or IO error stay
     * applied when false is returned.
     */
    public final boolean parseBranchFormat(XmlPullParser xmlPullParser) {
        try {
            for (; xmlPullParser.getEventType() != 3 || !"BranchFormat".equals(xmlPullParser.getName()); xmlPullParser.next()) {
                if (xmlPullParser.getEventType() == 2) {
                    char c = 65535;
                    switch (xmlPullParser.getName()) {
                        case "Color":
                            c = 0;
                            break;
                        case "FillColor":
                            c = 1;
                            break;
                        case "LineWeight":
                            c = 2;
                            break;
                        case "Thickness":
                            c = 3;
                            break;
                        case "LinePattern":
                            c = 4;
                            break;
                        case "EndArrow":
                            c = 5;
                            break;
                    }
                    if (c == 0) {
                        this.branchFormat.getColor().readFromXml(xmlPullParser, "Color");
                    } else if (c == 1) {
                        this.branchFormat.getFillColor().readFromXml(xmlPullParser, "FillColor");
                    } else if (c != 2) {
                        if (c != 3) {
                            if (c != 4) {
                                if (c == 5) {
                                    int attributeCount = xmlPullParser.getAttributeCount();
                                    for (int i = 0; i < attributeCount; i++) {
                                        if (xmlPullParser.getAttributeName(i).equals("ID")) {
                                            String attributeValue = xmlPullParser.getAttributeValue(i);
                                            if (attributeValue != null) {
                                                // The fraction is cut off before parsing, so "4.0"
                                                // gives 4.
                                                int indexOf = attributeValue.indexOf(".");
                                                if (indexOf >= 0) {
                                                    attributeValue = attributeValue.substring(0, indexOf);
                                                }
                                                this.branchFormat.setArrowId(StringUtils.parseIntSafe(attributeValue));
                                            }
                                        } else if (xmlPullParser.getAttributeName(i).equals("Size")) {
                                            String attributeValue2 = xmlPullParser.getAttributeValue(i);
                                            if (attributeValue2 != null) {
                                                this.branchFormat.setArrowSize(StringUtils.parseFloatSafe(attributeValue2));
                                            }
                                        }
                                    }
                                }
                            } else {
                                String v = readVAttribute(xmlPullParser);
                                if (v != null) {
                                    // As with the arrow ID, "2.0" gives 2.
                                    int indexOf2 = v.indexOf(".");
                                    if (indexOf2 >= 0) {
                                        v = v.substring(0, indexOf2);
                                    }
                                    this.branchFormat.setDash(StringUtils.parseIntSafe(v));
                                }
                            }
                        } else {
                            String v2 = readVAttribute(xmlPullParser);
                            if (v2 != null) {
                                this.branchFormat.setThickness(StringUtils.parseFloatSafe(v2));
                            }
                        }
                    } else {
                        String v3 = readVAttribute(xmlPullParser);
                        if (v3 != null) {
                            this.branchFormat.setWidth(StringUtils.parseFloatSafe(v3));
                        }
                    }
                }
            }
            return true;
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Applies a branch style to this shape, or to its connector to the parent, and then to its sub
     * shapes. i is remapped first: 7 becomes 11, and the shifted layouts move 0..11 to 12..23 and
     * clamp anything above 17 to 13. For example, 5 becomes 17 and 7 becomes 13. The remapping
     * gives the same result when applied again, so passing i on to children is stable.
     */
    public void applyShapeRelation(EDMMShape originShape, int i) {
        boolean endArrow;
        if (i == 7) {
            i = 11;
        }
        if (EDConst.isBracketLayout(originShape.getLayoutMode())) {
            if (i <= 11) {
                i += 12;
            }
            if (i > 17) {
                i = 13;
            }
        }
        int branchStyle = EDConst.normalizeShapeRelation(originShape, i);
        // Only styles 8 and 9 get end arrow 4. Every other style clears it to 0.
        if (branchStyle == 8 || branchStyle == 9) {
            endArrow = true;
        } else {
            endArrow =false;
        }
        RectF dirtyRect = new RectF();
        // When called on the originating shape, its own branch format is updated. Otherwise the
        // connector to the parent is restyled.
        boolean isOrigin = originShape == this;
        ShapeStyle shapeStyle = new ShapeStyle();
        this.page.getTheme().applyShapeStyle(this.page.getDocument().getThemeManager(), shapeStyle, this.type, this.layout, getLevel());
        if (isOrigin) {
            applyBranchLevel(branchStyle, branchStyle == shapeStyle.getCnntStyle());
            this.branchFormat.setConnStyleFlagged(syncSectorLevel(), branchStyle == shapeStyle.getCnntStyle());
            this.branchFormat.setArrowId(endArrow ? 4 : 0);
        } else {
            EDMMConnector toSuperConnector = getToSuperConnector();
            if (toSuperConnector == null) {
                // With no connector to the parent, nothing changes and sub shapes are not visited.
                return;
            }
            EDShape superShape= getSuperMMShape();
            toSuperConnector.clearOpeFlags(32);
            // The area is invalidated before the restyle so the old connector region is repainted.
            dirtyRect.union(EDMath.rectBetween(getCenterPoint().toPointF(), toSuperConnector.getCenterPoint().toPointF()));
            dirtyRect.union(toSuperConnector.getOutlineCopy(15));
            this.page.addDirtyRect(dirtyRect);
            toSuperConnector.setStyleAndHead(branchStyle);
            toSuperConnector.getBranchFormat().setShapeStyle(branchStyle, false);
            toSuperConnector.getBranchFormat().setArrowId(endArrow ? 4 : 0);
            if (superShape != null) {
                superShape.branchFormat.setShapeStyle(branchStyle, superShape != originShape);
                superShape.branchFormat.setArrowId(endArrow ? 4 : 0);
                // The parent is flagged only when it is not the originating shape.
                if (originShape != superShape) {
                    superShape.branchFormat.addStyleFlags(8);
                }
            }
        }
        // An undo action is recorded only for styles 3, 4 or 8 on the main idea when undo is
        // enabled.
        if ((branchStyle == 3 || branchStyle == 4 || branchStyle == 8) && isMainIdea() && this.page.isUndoEnabled()) {
            this.page.getActionManager().pushUndo(ActionManager.sUndoAction);
        }
        // Children are always visited from the originating shape. Below it, the walk stops at
        // shapes whose branch format has flag 9. Every collected sub shape must be an EDMMShape or
        // the cast fails.
        if (isOrigin || !this.branchFormat.hasStyleFlag(9)) {
            Vector subShapes = new Vector();
            collectSubShapesRecursive(subShapes, false, false, true);
            Iterator it = subShapes.iterator() ;
            while (it.hasNext()) {
                ((EDMMShape)it.next()).applyShapeRelation(originShape, i);
            }
        }
    }

    @Override
    public boolean hasParentShape() {
        return true;
    }

    @Override
    public void onAttachDocument(EDDocument document) {
        super.onAttachDocument(document);
        // Radial layouts keep their existing geometry.
        if (EDConst.isRadialLayout(this.layout)) {
            return;
        }
        int p = getBranchFormat().getShapeStyle();
        EDThemeGeometry geometry = new EDThemeGeometry();
        document.getThemeManager().getShapeThemes().fillGeometry(p, geometry);
        // An empty geometry from the library leaves the current geometry in place.
        if (geometry.getSegListCount() == 0) {
            return;
        }
        // Content is laid out before the geometry is replaced. The outline is rebuilt last so it
        // matches the new geometry.
        layoutContent(true);
        replaceGeometries(geometry.getSegLists());
        geometry.clearSegLists();
        updateOutline(true);
    }


    public void drawBranchText(Canvas canvas, int i) {
        float f;
        float f2;
        float f3;
        float f4;
        float f5;
        float f13;
        // Bit 4 of i suppresses the numbering.
        if (this.mIsHideContent || (i & 4) != 0) {
            return;
        }
        if (asMMShape() == null) {
            return;
        }
        int countDepth = this.layout == LayoutMode.OLyt_Sector ? countDepth((i & 16384) != 0) : 0;
        // In a sector layout, numbering is drawn only at depth 0 or at depths of at least
        // Sector_HorLevel.
        if (countDepth <= 0 || countDepth >= EDConst.Sector_HorLevel) {
            float f8;
            // A rotated shape draws through its local matrix, so no scale is applied. Otherwise
            // coordinates are multiplied by the page scale by hand.
            if (Math.abs(this.angle) > 0.001d) {
                f = 1.0f;
            } else {
                f = this.page.getDzRate();
            }
            if (branchFormat.getNumberLevel() <= 0) {
                return;
            }
            if (!TextUtils.isEmpty(this.branchFormat.getNumberStr()) && this.text != null) {
                canvas.save();
                EDPaint.EPaint obtain = EDPaint.EPaint.obtain();
                this.text.createPaint(obtain);
                if (this.tempTrans) {
                    // In the temporary transparent state, the text color is kept and alpha is set
                    // to 80 out of 255.
                    obtain.setColor(Color.argb( 80, Color.red(obtain.getColor()), Color.green(obtain.getColor()), Color.blue(obtain.getColor())));
                }
                String numbering = this.branchFormat.getNumberStr();
                boolean contains = this.branchFormat.getDisplayNumberStr().contains("|");
                String display = this.branchFormat.getDisplayNumberStr();
                obtain.setTextSize(obtain.getTextSize() * f);
                float measureText = obtain.measureText(display);
                Paint.FontMetrics fontMetrics = obtain.getFontMetrics();
                if (obtain.getTypeface() != null) {
                    // A bold typeface doubles the stroke factor used for the circle outline.
                    if ((obtain.getTypeface().getStyle() & 1) == 1) {
                        f2 = 2.0f;
                    } else {
                        f2 = 1.0f;
                    }
                } else {
                    f2 = 1.0f;
                }
                float f9 = f2 * f;
                float f10 = (this.text.getEditSize()[0] * 0.5f) * 1.0f;
                float f11 = (this.text.getEditSize()[1] * 0.5f) * 1.0f;
                // The half text box is at least 5 in each direction, so an empty text still gets a
                // position.
                if (f10 < 5.0f) {
                    f3 = 5.0f;
                } else {
                    f3 = f10;
                }
                if (f11 < 5.0f) {
                    f4 = 5.0f;
                } else {
                    f4 = f11;
                }
                PointF pointF = new PointF(this.text.getPin().getX() - f3, this.text.getPin().getY() - f4);
                if (this.text.getTextBlock().getLineHeight() > 0.0f) {
                    // This centres the font height within the line height. For example, line
                    // height 20 at scale 1 with a font height of 14 gives 3.
                    f8 = (this.text.getTextBlock().getLineHeight() * f - (fontMetrics.bottom - fontMetrics.top)) / 2.0f;
                } else {
                    f8 = 0.0f;
                }
                if (Math.abs(this.angle) > 0.001d) {
                    Matrix matrix = new Matrix();
                    computeLocalMatrix(matrix);
                    if (!this.page.dzsMat.isIdentity()) {
                        matrix.postConcat(this.page.dzsMat);
                    }
                    canvas.concat(matrix);
                    float o = this.text.getPin().getX() - (this.text.getWidth() * 0.5f);
                    f13 = o - measureText;
                    // Vertical align 2 puts the bottom of the numbering at the box bottom. Align 1
                    // puts its top at the box top plus f8. Any other value centres it. Without
                    // vertical align, the rotated path centres the numbering and the unrotated
                    // path aligns it to the top.
                    if (!this.text.hasVerticalAlign()) {
                        f5 = (pointF.y * f + f4 * f) - (fontMetrics.top + fontMetrics.bottom) / 2.0f;
                    } else if (this.branchFormat.getDisplayNumberPosition() == 2) {
                        f5 = (pointF.y * f + f4 * 2.0f * f) - fontMetrics.bottom;
                    } else if (this.branchFormat.getDisplayNumberPosition() == 1) {
                        f5 = (pointF.y * f - fontMetrics.top) + f8;
                    } else {
                        f5 = (pointF.y * f + f4 * f) - (fontMetrics.top + fontMetrics.bottom) / 2.0f;
                    }
                } else {
                    mapPointToParent(pointF);
                    // The numbering ends one scaled unit left of the text box.
                    f13 = pointF.x * f - measureText - f;
                    if (!this.text.hasVerticalAlign()) {
                        f5 = (pointF.y * f - fontMetrics.top) + f8;
                    } else if (this.branchFormat.getDisplayNumberPosition() == 2) {
                        f5 = (pointF.y * f + f4 * 2.0f * f) - fontMetrics.bottom;
                    } else if (this.branchFormat.getDisplayNumberPosition() == 1) {
                        f5 = (pointF.y * f - fontMetrics.top) + f8;
                    } else {
                        f5 = (pointF.y * f + f4 * f) - (fontMetrics.top + fontMetrics.bottom) / 2.0f;
                    }
                }
                if (contains) {
                    // display text has the form "|number|suffix"; the number is drawn inside a circle
                    String w2 = this.branchFormat.getDisplayNumberStr();
                    // The display text needs a second '|' after index 0 to delimit the number.
                    String substring = w2.substring(1, w2.lastIndexOf("|"));
                    String str = "|" + substring + "|";
                    String suffix;
                    if (w2.length() > str.length()) {
                        suffix = w2.substring(str.length());
                    } else {
                        suffix = "";
                    }
                    float measureText2 = obtain.measureText(suffix);
                    float measureText3 = obtain.measureText(substring);
                    float circleTextWidth;
                    // Numbers of one or two characters are measured as "88", so their circles are
                    // the same size.
                    if (substring.length() <= 2) {
                        circleTextWidth = obtain.measureText("88");
                    } else {
                        circleTextWidth = measureText3;
                    }
                    float abs = Math.abs(fontMetrics.bottom - fontMetrics.top);
                    // The circle is sized from the diagonal of the number's box. For a 10 by 10
                    // box the diagonal is 14.14, and 0.4 of it gives a radius of 5.66.
                    float sqrt = (float) Math.sqrt((double) ((circleTextWidth * circleTextWidth) + (abs * abs)));
                    // numbering is non-empty here, so the circle and suffix always end 2 * f left
                    // of the text.
                    float f15 = ((pointF.x * f) - (measureText2 + sqrt)) - (!TextUtils.isEmpty(numbering) ? f * 2.0f : 0.0f);
                    float f16 = sqrt * 0.4f;
                    obtain.setStyle(Paint.Style.STROKE);
                    obtain.setStrokeWidth(f9 * 0.6f);
                    float f17 = f15 + (sqrt * 0.5f) + f9;
                    // ascent is negative, so the circle centre is raised above the baseline toward
                    // the middle of the glyphs.
                    canvas.drawCircle(f17, (fontMetrics.ascent * 0.4f) + f5, f16, obtain);
                    obtain.setStyle(Paint.Style.FILL);
                    obtain.setStrokeWidth(f9 * 0.6f);
                    canvas.drawText(substring, f17 - measureText3 * 0.5f, f5, obtain);
                    obtain.setStyle(Paint.Style.FILL);
                    obtain.setStrokeWidth(f9 * 0.6f);
                    canvas.drawText(suffix, f15 + sqrt + f * 2.0f, f5, obtain);
                } else {
                    obtain.setStyle(Paint.Style.FILL);
                    obtain.setStrokeWidth(f9 * 0.6f);
                    canvas.drawText(numbering, f13, f5, obtain);
                }
                obtain.recycle();
                canvas.restore();
            }
        }
    }

    public void addCallout(EDCallout callout) {
        // A null callout is ignored.
        if (callout == null)
            return;
        // Callouts are kept by shape id. A callout that is already listed returns early, and
        // setFromShape is not called a second time.
        for (int i = 0; i < calloutIDs.size(); i++) {
            if (calloutIDs.get(i).intValue() == callout.getObjectId()) {
                return;
            }
        }
        calloutIDs.add(callout.getObjectId());
        callout.setFromShape(this);
    }

    public void applyDefaultBounds(boolean setDefaultText) {
        if (text == null) {
            text = new EDText(getContext(), this);
        }
        RectF rt = new RectF(0, 0, 0, 0);
        if (getType() == ID_Schema4.ID4_MainIdea) {
            if (setDefaultText) {
                text.setPlainText(getTypeName());
            }
            // The main idea is placed at the centre of an area 1.2 times the screen width by 1.5
            // times its height. For a 1080 by 1920 screen that gives left 648 and top 1440, with a
            // box of 160 by 80.
            float scale = DeviceInfoUtils.getScreenWidth(getContext()) * 1.2f;
            float height = DeviceInfoUtils.getScreenHeight(getContext()) * 1.5f;
            rt = new RectF(scale * 0.5f, height * 0.5f, scale * 0.5f + 160, height * 0.5f + 80);
        } else if (getType() == ID_Schema4.ID4_MainTopic || getType() == ID_Schema4.ID4_Floating) {
            if (setDefaultText) {
                text.setPlainText(getTypeName());
            }
            // Other types start at the origin, so only the size matters. A 130 by 50 box has its
            // centre at (65, 25).
            rt = new RectF(rt.left, rt.top, rt.left + 130, rt.top + 50);
        } else if (getType() == ID_Schema4.ID4_SubTopic || getType() == ID_Schema4.ID4_SummaryTopic) {
            if (setDefaultText) {
                text.setPlainText(getTypeName());
            }
            rt = new RectF(rt.left, rt.top, rt.left + 120, rt.top + 36);
        } else if (getType() == ID_Schema4.ID4_Callout) {
            if (setDefaultText) {
                text.setPlainText(getTypeName());
            }
            rt = new RectF(rt.left, rt.top, rt.left + 80, rt.top + 40);
        }
        // Types not listed above keep the zero-size rect and get no default text.
        mWidth.setValue(rt.width());
        mHeight.setValue(rt.height());
        setCenterPoint(new PointF(rt.centerX(), rt.centerY()));

        // The current margins seed the array in the order left, top, right, bottom. Any entry the
        // config leaves unchanged keeps its existing value when it is copied back.
        float margin[] = new float[4];
        margin[0] = leftMargin;
        margin[1] = topMargin;
        margin[2] = rightMargin;
        margin[3] = bottomMargin;
        EDDocument.getConfig().fillMargins(margin, type);
        leftMargin = margin[0];
        topMargin = margin[1];
        rightMargin = margin[2];
        bottomMargin = margin[3];
    }


    public final void parseExtraAttributes(XmlPullParser pullParser, String name) {
        try {
            pullParser.next();
            // The depth starts at 1 for the element whose children are read here. Each child
            // START_TAG adds one and each END_TAG removes one, so the loop stops on the
            // container's own closing tag. The parser is left on that tag, not after it.
            int index = 1;
            while (true) {
                if (pullParser.getEventType() == XmlPullParser.START_TAG) {
                    index++;
                    String nodename = pullParser.getName();

                    switch (nodename) {
                        case "ImagePos":
                            String v = readVAttribute(pullParser);
                            if (v != null) {
                                // Numeric values may be written with a fraction, e.g. "2.0". Only
                                // the part before the first dot is parsed, giving "2".
                                int idx = v.indexOf(".");
                                if (idx >= 0) {
                                    v = v.substring(0, idx);
                                }
                                // The parsed integer goes through sanitizeMode before it is
                                // stored, so imgPos keeps its default of 1 unless ImagePos is
                                // present.
                                imgPos = sanitizeMode(StringUtils.parseIntSafe(v));
                            }
                            break;
                        case "FlexoStyle":
                            v = readVAttribute(pullParser);
                            if (v != null) {
                                int idx = v.indexOf(".");
                                if (idx >= 0) {
                                    v = v.substring(0, idx);
                                }
                                // meToMomFormat and branchFormat are the same object. The style
                                // flag is read before setConnStyleFlagged changes the format.
                                EDBranchFormat meToMomFormat = branchFormat;
                                int type = EDConst.normalizeCptType(StringUtils.parseIntSafe(v));
                                boolean enabled = !branchFormat.hasStyleFlag(1);
                                meToMomFormat.setConnStyleFlagged(type, enabled);
                            }

                            break;
                        case "Toggler":
                            v = readVAttribute(pullParser);
                            if (v != null) {
                                int idx = v.indexOf(".");
                                if (idx >= 0) {
                                    v = v.substring(0, idx);
                                }
                                mIsToggler = StringUtils.parseIntSafe(v);
                            }
                            break;
                        case "Driller":
                            v = readVAttribute(pullParser);
                            if (v != null) {
                                int idx = v.indexOf(".");
                                if (idx >= 0) {
                                    v = v.substring(0, idx);
                                }
                                mIsDriller = StringUtils.parseIntSafe(v);
                            }
                            break;
                        case "HideContent":
                            v = readVAttribute(pullParser);
                            if (v != null) {
                                int idx = v.indexOf(".");
                                if (idx >= 0) {
                                    v = v.substring(0, idx);
                                }
                                int flag = StringUtils.parseIntSafe(v);
                                // Only exactly 1 hides content. Any other number, including 0 from
                                // an unparsable value, clears the flag.
                                mIsHideContent = flag == 1;
                            }
                            break;
                        case "Layout":
                            v = readVAttribute(pullParser);
                            if (v != null) {
                                int idx = v.indexOf(".");
                                if (idx >= 0) {
                                    v = v.substring(0, idx);
                                }
                                layout = LayoutMode.getLayout(StringUtils.parseIntSafe(v));
                            }
                            break;
                        case "LayoutMemory":
                            v = readVAttribute(pullParser);
                            if (v != null) {
                                int idx = v.indexOf(".");
                                if (idx >= 0) {
                                    v = v.substring(0, idx);
                                }
                                layoutSet = LayoutMode.getLayout(StringUtils.parseIntSafe(v));
                            }
                            break;
                        case "LayoutDirection":
                            v = readVAttribute(pullParser);
                            if (v != null) {
                                int idx = v.indexOf(".");
                                if (idx >= 0) {
                                    v = v.substring(0, idx);
                                }
                                layoutDir = EDConst.normalizeSpacingMode(StringUtils.parseIntSafe(v));
                            }
                            break;
                        case "NumberStyle":
                            v = readVAttribute(pullParser);
                            if (v != null) {
                                int idx = v.indexOf(".");
                                if (idx >= 0) {
                                    v = v.substring(0, idx);
                                }
                                branchFormat.setNumberStyle(EDBranchNumber.clampStyle(StringUtils.parseIntSafe(v)));
                            }
                            break;
                        case "NumberLevel":
                            v = readVAttribute(pullParser);
                            if (v != null) {
                                int idx = v.indexOf(".");
                                if (idx >= 0) {
                                    v = v.substring(0, idx);
                                }
                                branchFormat.setNumberLevel(StringUtils.parseIntSafe(v));
                            }
                            break;
                        case "NumberPosition":
                            v = readVAttribute(pullParser);
                            if (v != null) {
                                int idx = v.indexOf(".");
                                if (idx >= 0) {
                                    v = v.substring(0, idx);
                                }
                                branchFormat.setNumberPosition(StringUtils.parseIntSafe(v));
                            }
                            break;
                        case "SectorData":
                            int count = pullParser.getAttributeCount();

                            for (int i = 0; i < count; i++) {
                                String attrName = pullParser.getAttributeName(i);
                                if (null == attrName) {
                                    continue;
                                }
                                // Names are matched by substring and tested in this order, so the
                                // first key contained in the name wins. A missing attribute leaves
                                // that field unchanged.
                                if (attrName.contains("MinRadius")) {
                                    String attrValue = pullParser.getAttributeValue(i);
                                    if (attrValue != null) {
                                        mMinRadius = StringUtils.parseFloatSafe(attrValue);
                                    }
                                } else if (attrName.contains("MaxRadius")) {
                                    String attrValue = pullParser.getAttributeValue(i);
                                    if (attrValue != null) {
                                        mMaxRadius = StringUtils.parseFloatSafe(attrValue);
                                    }
                                } else if (attrName.contains("StartAngle")) {
                                    String attrValue = pullParser.getAttributeValue(i);
                                    if (attrValue != null) {
                                        mStartAngle = StringUtils.parseFloatSafe(attrValue);
                                    }
                                } else if (attrName.contains("SectorAngle")) {
                                    String attrValue = pullParser.getAttributeValue(i);
                                    if (attrValue != null) {
                                        mSectorAngle = StringUtils.parseFloatSafe(attrValue);
                                    }
                                } else if (attrName.contains("SectorWeight")) {
                                    String attrValue = pullParser.getAttributeValue(i);
                                    if (attrValue != null) {
                                        mSectorWeight = StringUtils.parseFloatSafe(attrValue);
                                    }
                                } else if (attrName.contains("SectorLeft")) {
                                    String attrValue = pullParser.getAttributeValue(i);
                                    if (attrValue != null) {
                                        mSectorLeft = StringUtils.parseFloatSafe(attrValue);
                                    }
                                } else if (attrName.contains("SectorRight")) {
                                    String attrValue = pullParser.getAttributeValue(i);
                                    if (attrValue != null) {
                                        mSectorRight = StringUtils.parseFloatSafe(attrValue);
                                    }
                                } else if (attrName.contains("NumberRate")) {
                                    String numberRate = pullParser.getAttributeValue(i);
                                    if (numberRate != null) {
                                        mNumberRate = StringUtils.parseFloatSafe(numberRate);
                                    }
                                }
                            }
                            break;
                        case "Margins":
                            EDDocument pDoc = null;
                            if (page != null) {
                                pDoc = page.getDocument2();
                            }
                            // For documents older than 6.3, the attributes on this element are
                            // ignored. The margins come from the per-level defaults, indexed 0
                            // left, 1 top, 2 right, 3 bottom. Without a page or document, the
                            // attributes are read instead.
                            if (pDoc != null && pDoc.isVersionBefore("6.3")) {
                                // older documents take the default margins of the level
                                int level = getLevel();
                                leftMargin = EDDocument.getConfig().getDefaultMargin(level, 0);
                                topMargin = EDDocument.getConfig().getDefaultMargin(level, 1);
                                rightMargin = EDDocument.getConfig().getDefaultMargin(level, 2);
                                bottomMargin = EDDocument.getConfig().getDefaultMargin(level, 3);
                            } else {
                                int cnt = pullParser.getAttributeCount();
                                for (int i = 0; i < cnt; i++) {
                                    // Attribute names must match exactly here, unlike SectorData,
                                    // which accepts any name containing the key.
                                    if ("LeftMargin".equals(pullParser.getAttributeName(i))) {
                                        leftMargin = StringUtils.parseFloatSafe(pullParser.getAttributeValue(i));
                                    } else if ("RightMargin".equals(pullParser.getAttributeName(i))) {
                                        rightMargin = StringUtils.parseFloatSafe(pullParser.getAttributeValue(i));
                                    } else if ("TopMargin".equals(pullParser.getAttributeName(i))) {
                                        topMargin = StringUtils.parseFloatSafe(pullParser.getAttributeValue(i));
                                    } else if ("BottomMargin".equals(pullParser.getAttributeName(i))) {
                                        bottomMargin = StringUtils.parseFloatSafe(pullParser.getAttributeValue(i));
                                    }
                                }
                            }
                            break;
                        case "Dragged":
                            // Unlike the other flags, the value is parsed without removing a
                            // fractional part first.
                            v = readVAttribute(pullParser);
                            if (v != null) {
                                int flag = StringUtils.parseIntSafe(v);
                                isDragged = flag == 1;
                            }
                            break;
                    }
                } else if (pullParser.getEventType() == XmlPullParser.END_TAG) {
                    // Reaching zero means the END_TAG of the container itself, so break before
                    // next() and leave that tag for the caller.
                    if (--index <= 0)
                        break;
                }
                pullParser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The array needs at least four entries, in the order left, top, right, bottom. A shorter
     * array throws ArrayIndexOutOfBoundsException.
     */
    public void setMargins(float margin[]) {
        leftMargin = margin[0];
        topMargin = margin[1];
        rightMargin = margin[2];
        bottomMargin = margin[3];
    }

    /**
     * Each icon is drawn at 16 by 16 in coordinates translated to its own position. save and
     * restore keep each translation from affecting the next icon.
     */
    public void drawIcons(Canvas canvas) {
        if (!m_superNoteMgr.isNoteEmpty()) {
            canvas.save();
            canvas.translate(m_superNotePos.x, m_superNotePos.y);
            // The SVG is rendered to a Picture once and cached. If loading fails the field stays
            // null, nothing is drawn, and the load is tried again on the next draw.
            if (superNotePicture == null) {
                SVG svg = BitmapUtil.loadSvgFromAssets(getContext().getAssets(), "svg/icon_supernote.svg");
                if (svg != null) {
                    superNotePicture = svg.renderToPicture();
                }
            }

            if (superNotePicture != null) {
                canvas.drawPicture(superNotePicture, new RectF(0, 0, 16, 16));
            }
            canvas.restore();
        }
        // attachmentSheets, hyperlinkSheets, commentSheets, mNote and quoteSheets are dereferenced
        // without null checks, so they must be set before drawing.
        if (!attachmentSheets.isEmpty()) {
            canvas.save();
            canvas.translate(attachmentSheets.getIconPos().x, attachmentSheets.getIconPos().y);
            if (attachmentPicture == null) {
                SVG svg = BitmapUtil.loadSvgFromAssets(getContext().getAssets(), "svg/icon_attachment.svg");
                if (svg != null) {
                    attachmentPicture = svg.renderToPicture();
                }
            }

            if (attachmentPicture != null) {
                canvas.drawPicture(attachmentPicture, new RectF(0, 0, 16, 16));
            }
            canvas.restore();
        }
        if (!hyperlinkSheets.isEmpty()) {
            canvas.save();
            canvas.translate(hyperlinkSheets.getIconPos().x, hyperlinkSheets.getIconPos().y);
            if (hyperlinkPicture == null) {
                SVG svg = BitmapUtil.loadSvgFromAssets(getContext().getAssets(), "svg/icon_hyperlink.svg");
                if (svg != null) {
                    hyperlinkPicture = svg.renderToPicture();
                }
            }

            if (hyperlinkPicture != null) {
                canvas.drawPicture(hyperlinkPicture, new RectF(0, 0, 16, 16));
            }
            canvas.restore();
        }
        if (!commentSheets.isEmpty()) {
            canvas.save();
            canvas.translate(commentSheets.getIconPos().x, commentSheets.getIconPos().y);
            if (commentPicture == null) {
                SVG svg = BitmapUtil.loadSvgFromAssets(getContext().getAssets(), "svg/icon_comment.svg");
                if (svg != null) {
                    commentPicture = svg.renderToPicture();
                }
            }

            if (commentPicture != null) {
                canvas.drawPicture(commentPicture, new RectF(0, 0, 16, 16));
            }
            canvas.restore();
        }

        if (!mNote.isTextEmpty()) {
            canvas.save();
            canvas.translate(mNote.getIconPos().x, mNote.getIconPos().y);
            if (notePicture == null) {
                SVG svg = BitmapUtil.loadSvgFromAssets(getContext().getAssets(), "svg/icon_note.svg");
                if (svg != null) {
                    notePicture = svg.renderToPicture();
                }
            }

            if (notePicture != null) {
                canvas.drawPicture(notePicture, new RectF(0, 0, 16, 16));
            }
            canvas.restore();
        }

        // The audio icon appears only for a positive resource id, and mAudioNoteDrawPos must be
        // set whenever the id is positive.
        if (mAudioNoteResId > 0) {
            canvas.save();
            canvas.translate(mAudioNoteDrawPos.x, mAudioNoteDrawPos.y);
            if (audioPicture == null) {
                SVG svg = BitmapUtil.loadSvgFromAssets(getContext().getAssets(), "svg/icon_audio.svg");
                if (svg != null) {
                    audioPicture = svg.renderToPicture();
                }
            }

            if (audioPicture != null) {
                canvas.drawPicture(audioPicture, new RectF(0, 0, 16, 16));
            }
            canvas.restore();
        }

        if (quoteSheets.getCount() > 0) {
            if (quoteBgPicture == null) {
                SVG svg = BitmapUtil.loadSvgFromAssets(getContext().getAssets(), "svg/icon_quote_bg.svg");
                if (svg != null) {
                    quoteBgPicture = svg.renderToPicture();
                }
            }

            Paint textPaint = new Paint();
            textPaint.setColor(Color.parseColor("#8D8D8D"));
            textPaint.setTextSize(9);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setAntiAlias(true);
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);

            // Quote positions and numbers are refreshed before drawing. Entries that are null or
            // have no icon position are skipped rather than drawn at the origin.
            updateQuoteIconPositions();
            for (int i = 0; i < quoteSheets.getCount(); i++) {
                EDQuoteInfo info = quoteSheets.getQuote(i);
                if (info == null || info.getIconPos() == null) {
                    continue;
                }

                canvas.save();
                canvas.translate(info.getIconPos().x, info.getIconPos().y);
                if (quoteBgPicture != null) {
                    canvas.drawPicture(quoteBgPicture, new RectF(0, 0, 16, 16));
                }

                // vertically center the number in the 16x16 icon
                int baseLineY = 8;
                // Ascent is negative and descent positive. With an ascent of -8.4 and a descent of
                // 2.2, textY = 8 - (-6.2 / 2) = 11.1, which places the glyphs' midpoint at y 8.
                float textY = baseLineY - (textPaint.descent() + textPaint.ascent()) / 2;

                // x 8 with centre alignment puts the number in the horizontal middle of the icon.
                canvas.drawText(String.valueOf(info.getNumber()), 8, textY, textPaint);

                canvas.restore();
            }
        }
    }

    /**
     * Entries are written as 0 left, 1 top, 2 right, 3 bottom. Modes 1 and 2 ignore the type. In
     * other modes, types not listed leave the array untouched.
     */
    public void fillDefaultMargins(float[] margins, int posMode) {
        if (posMode == 1) {
            margins[0] = 20;
            margins[2] = 20;
            margins[1] = 18;
            margins[3] = 18;
        } else if (posMode == 2) {
            // Mode 2 uses values below 1, unlike the other modes.
            margins[0] = 0.16f;
            margins[2] = 0.16f;
            margins[1] = 0.1f;
            margins[3] = 0.1f;
        } else {
            if (type == ID_Schema4.ID4_SubTopic) {
                margins[0] = 0;
                margins[2] = 1;
                margins[1] = 0;
                margins[3] = 1;
            } else if (type == ID_Schema4.ID4_MainTopic) {
                margins[0] = 14;
                margins[2] = 10;
                margins[1] = 14;
                margins[3] = 10;
            } else if (type == ID_Schema4.ID4_MainIdea) {
                margins[0] = 20;
                margins[2] = 18;
                margins[1] = 20;
                margins[3] = 18;
            } else if (type == ID_Schema4.ID4_Floating) {
                margins[0] = 14;
                margins[2] = 10;
                margins[1] = 14;
                margins[3] = 10;
            } else if (type == ID_Schema4.ID4_SummaryTopic) {
                margins[0] = 4;
                margins[2] = 6;
                margins[1] = 4;
                margins[3] = 6;
            }
        }
    }

    /**
     * The selectable items are gathered before related branches are added to c, and only those
     * items receive flag 4096 at the end.
     */
    public void collectShapes(Vector c) {
        // Without a page, nothing is collected and no flags are set.
        if (page == null)
            return;
        Vector<EDShape> v1 = new Vector<>();
        collectSelectableItems(v1, true, true);

        Vector<EDShape> v2 = new Vector<>();
        collectRelatedShapes(v2);
        for (int i = 0; i < v2.size(); i++) {
            // Every shape reported by collectRelatedShapes must be an EDMMShape, or this cast throws
            // ClassCastException.
            EDMMShape mm = (EDMMShape) v2.get(i);
            mm.collectSubShapes(c, true, false);
        }
        EDShape mother = page.getShapeAt(getToSuperID());
        // The shape found under getToSuperID() is added only if it exists on the page.
        if (mother != null) {
            c.add(mother);
        }

        for (int i = 0; i < v1.size(); i++) {
            v1.get(i).addOpeFlags(4096, false);
        }

    }

    public void setMaxRadius(float radius) {
        mMaxRadius = radius;
    }

    public void linkCallouts(Vector links){
        for (int i = 0; i < links.size(); i++) {
            // Ids are kept unique, but every callout, including a repeated one, is pointed back at
            // this shape.
            if(!calloutIDs.contains(((EDCallout)links.get(i)).getObjectId()))
                calloutIDs.add(((EDCallout)links.get(i)).getObjectId());
            ((EDCallout)links.get(i)).setFromShape(this);
        }
    }

    public void writeSymbolIcons(SvgNode parentSvgNode, boolean bFB, boolean bSingleShape) {
        float flMinDirectNodeSize_2 = 8.0f;
        // Icons are rotated only in sector layout and only for shapes that have a parent (superID
        // != 0). In that case flValues is rebuilt for each icon from matLocal, so one icon's
        // rotation never carries over to the next.
        boolean bAppendAngle = layout == LayoutMode.OLyt_Sector && superID != 0;
        Matrix matLocal = new Matrix();
        computeLocalMatrix(matLocal);
        float[] flValues = new float[9];
        matLocal.getValues(flValues);
        float flIndicatorSize = 16;
        float OsetY = 0;
        if (EDConst.isSectorLayout(layout)) {
            boolean bSelectable = isSelectableShape(false);
            // True when depth >= Sector_HorLevel. These deeper nodes get a 4.8 indicator, while
            // shallower unselectable nodes get 4.0.
            boolean bWithinMaxDepth = getDepth() > EDConst.Sector_HorLevel - 1? true : false;

            if (!bSelectable) {
                if (bWithinMaxDepth) { // 非选择 -> 子节点
                    flIndicatorSize = 4.8f;
                } else {  // 非选择 ->直接节点
                    flIndicatorSize = 4.0f;
                    OsetY = 0;
                }
            } else { //选择->直接节点，大图标
                // Only selectable sector nodes move their icons up, by 8 units. Every other case
                // keeps OsetY at 0.
                OsetY = -flMinDirectNodeSize_2;
            }

        }

        //附件icon
        if (!attachmentSheets.isEmpty() && !bFB) {
            if (bAppendAngle) {
                Matrix matRotate = new Matrix();
                // The pivot is the bottom centre of the indicator. With the default size 16 and an
                // icon at (20, 30), the pivot is (28, 46).
                PointF ptIndictor = new PointF(attachmentSheets.getIconPos().x + flIndicatorSize * 0.5f,
                        attachmentSheets.getIconPos().y + flIndicatorSize);
                float[] flAngle = new float[1];
                computeSectorTextAngle(flAngle, false, ptIndictor);
                // Angles within one degree of zero are skipped, so near-horizontal sector text
                // leaves the icon unrotated.
                if (Math.abs(flAngle[0]) > 1.0f)
                    matRotate.postRotate(flAngle[0], ptIndictor.x, ptIndictor.y);

                // The rotation about the indicator point is applied first, in shape-local
                // coordinates, and the local transform after it. Swapping this to preConcat would
                // rotate about a point in the wrong space.
                matRotate.postConcat(matLocal);
                matRotate.getValues(flValues);
            }
            SvgNode gnode = SvgNode.createNode2("g");
            // Each group and use takes the next value of the shared static counters, so ids keep
            // increasing across shapes within one export.
            gnode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_GId++));
            // For a single shape the icons are written in local coordinates, without a transform.
            if (!bSingleShape)
                gnode.putAttr("transform", "matrix(" + flValues[0] + " " + flValues[3] + " " + flValues[1] + " " + flValues[4] + " " + flValues[2] + " " + flValues[5] + ")");
            parentSvgNode.appendChild(gnode);
            SvgNode use = SvgNode.createNode2("use");
            gnode.appendChild(use);
            use.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_UseId++));
            use.putAttr("x", String.valueOf(attachmentSheets.getIconPos().x));
            use.putAttr("y", String.valueOf(attachmentSheets.getIconPos().y + OsetY));
            use.putAttr("width", String.valueOf(16.0f));
            use.putAttr("height", String.valueOf(16.0f));
            use.putAttr("xlink:href", "#attachment");
            use.putAttr("preserveAspectRatio", "xMidYMid meet");
        }
        //hyperlink icon
        if (!hyperlinkSheets.isEmpty() && !bFB) {
            if (bAppendAngle) {
                Matrix matRotate = new Matrix();
                PointF ptIndictor = new PointF(hyperlinkSheets.getIconPos().x + flIndicatorSize * 0.5f,
                        hyperlinkSheets.getIconPos().y + flIndicatorSize);
                float[] flAngle = new float[1];
                computeSectorTextAngle(flAngle, false, ptIndictor);
                if (Math.abs(flAngle[0]) > 1.0f)
                    matRotate.postRotate(flAngle[0], ptIndictor.x, ptIndictor.y);

                matRotate.postConcat(matLocal);
                matRotate.getValues(flValues);
            }
            SvgNode gnode = SvgNode.createNode2("g");
            gnode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_GId++));
            if (!bSingleShape)
                gnode.putAttr("transform", "matrix(" + flValues[0] + " " + flValues[3] + " " + flValues[1] + " " + flValues[4] + " " + flValues[2] + " " + flValues[5] + ")");
            parentSvgNode.appendChild(gnode);
            SvgNode use = SvgNode.createNode2("use");
            gnode.appendChild(use);
            use.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_UseId++));
            use.putAttr("x", String.valueOf(hyperlinkSheets.getIconPos().x));
            use.putAttr("y", String.valueOf(hyperlinkSheets.getIconPos().y + OsetY));
            use.putAttr("width", String.valueOf(16.0f));
            use.putAttr("height", String.valueOf(16.0f));
            use.putAttr("xlink:href", "#hyperlink");
            use.putAttr("preserveAspectRatio", "xMidYMid meet");
        }

        //commentSheet icon
        if (!commentSheets.isEmpty() && !bFB) {
            if (bAppendAngle) {
                Matrix matRotate = new Matrix();
                PointF ptIndictor = new PointF(commentSheets.getIconPos().x + flIndicatorSize * 0.5f,
                        commentSheets.getIconPos().y + flIndicatorSize);
                float[] flAngle = new float[1];
                computeSectorTextAngle(flAngle, false, ptIndictor);
                if (Math.abs(flAngle[0]) > 1.0f)
                    matRotate.postRotate(flAngle[0], ptIndictor.x, ptIndictor.y);

                matRotate.postConcat(matLocal);
                matRotate.getValues(flValues);
            }
            SvgNode gnode = SvgNode.createNode2("g");
            gnode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_GId++));
            if (!bSingleShape)
                gnode.putAttr("transform", "matrix(" + flValues[0] + " " + flValues[3] + " " + flValues[1] + " " + flValues[4] + " " + flValues[2] + " " + flValues[5] + ")");
            parentSvgNode.appendChild(gnode);
            SvgNode use = SvgNode.createNode2("use");
            gnode.appendChild(use);
            use.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_UseId++));
            use.putAttr("x", String.valueOf(commentSheets.getIconPos().x));
            use.putAttr("y", String.valueOf(commentSheets.getIconPos().y + OsetY));
            use.putAttr("width", String.valueOf(16.0f));
            use.putAttr("height", String.valueOf(16.0f));
            use.putAttr("xlink:href", "#comment");
            use.putAttr("preserveAspectRatio", "xMidYMid meet");

        }

        //note icon
        if (!mNote.isTextEmpty() && !bFB) {
            if (bAppendAngle) {
                Matrix matRotate = new Matrix();
                PointF ptIndictor = new PointF(mNote.getIconPos().x + flIndicatorSize * 0.5f,
                        mNote.getIconPos().y + flIndicatorSize);
                float[] flAngle = new float[1];
                computeSectorTextAngle(flAngle, false, ptIndictor);
                if (Math.abs(flAngle[0]) > 1.0f)
                    matRotate.postRotate(flAngle[0], ptIndictor.x, ptIndictor.y);

                matRotate.postConcat(matLocal);
                matRotate.getValues(flValues);
            }
            SvgNode gnode = SvgNode.createNode2("g");
            gnode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_GId++));
            if (!bSingleShape)
                gnode.putAttr("transform", "matrix(" + flValues[0] + " " + flValues[3] + " " + flValues[1] + " " + flValues[4] + " " + flValues[2] + " " + flValues[5] + ")");
            parentSvgNode.appendChild(gnode);
            SvgNode use = SvgNode.createNode2("use");
            gnode.appendChild(use);
            use.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_UseId++));
            use.putAttr("x", String.valueOf(mNote.getIconPos().x));
            use.putAttr("y", String.valueOf(mNote.getIconPos().y + OsetY));
            use.putAttr("width", String.valueOf(16.0f));
            use.putAttr("height", String.valueOf(16.0f));
            use.putAttr("xlink:href", "#note");
            use.putAttr("preserveAspectRatio", "xMidYMid meet");
        }

        if (hasAudioNote() && !bFB) {
            if (bAppendAngle) {
                Matrix matRotate = new Matrix();
                PointF ptIndictor = new PointF(mAudioNoteDrawPos.x + flIndicatorSize * 0.5f, mAudioNoteDrawPos.y + flIndicatorSize);
                float[] flAngle = new float[1];
                computeSectorTextAngle(flAngle, false, ptIndictor);
                if (Math.abs(flAngle[0]) > 1.0f)
                    matRotate.postRotate(flAngle[0], ptIndictor.x, ptIndictor.y);

                matRotate.postConcat(matLocal);
                matRotate.getValues(flValues);
            }
            SvgNode gnode = SvgNode.createNode2("g");
            gnode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_GId++));
            if (!bSingleShape)
                gnode.putAttr("transform", "matrix(" + flValues[0] + " " + flValues[3] + " " + flValues[1] + " " + flValues[4] + " " + flValues[2] + " " + flValues[5] + ")");
            parentSvgNode.appendChild(gnode);
            SvgNode use = SvgNode.createNode2("use");
            gnode.appendChild(use);
            use.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_UseId++));
            use.putAttr("x", String.valueOf(mAudioNoteDrawPos.x));
            use.putAttr("y", String.valueOf(mAudioNoteDrawPos.y + OsetY));
            use.putAttr("width", String.valueOf(16.0f));
            use.putAttr("height", String.valueOf(16.0f));
            use.putAttr("xlink:href", "#audionote");
            use.putAttr("preserveAspectRatio", "xMidYMid meet");
        }
    }

    public boolean canShowFloatIcons(){
        Vector<LayoutMode> nonFloats = new Vector<LayoutMode>(Arrays.asList(LayoutMode.OLyt_FishLeftUp,
                LayoutMode.OLyt_FishLeftDown, LayoutMode.OLyt_FishRightUp, LayoutMode.OLyt_FishRightDown,
                LayoutMode.OLyt_Circle, LayoutMode.OLyt_Bubble, LayoutMode.OLyt_Sector));

        LayoutMode subLayout = getLayout2();
        // Layouts listed here hide float icons for the shape itself. Main ideas, callouts and
        // summary topics never show them.
        if (nonFloats.contains(subLayout))
            return false;

        if (type == ID_Schema4.ID4_MainIdea || type == ID_Schema4.ID4_Callout || type == ID_Schema4.ID4_SummaryTopic )
            return false;
        LayoutMode supLayout;
        EDMMShape superShape = getSuperMMShape();
        if (superShape != null) {
            supLayout = superShape.getLayout2();
            // Children of tree-table, timeline or fishbone parents never show float icons.
            if (supLayout == LayoutMode.OLyt_TreeTableTop || supLayout == LayoutMode.OLyt_TreeTableLeft
                    || supLayout == LayoutMode.OLyt_TimeTop || supLayout == LayoutMode.OLyt_TimeBottom || supLayout == LayoutMode.OLyt_TimeLeft
                    || supLayout == LayoutMode.OLyt_TimeRight ||supLayout == LayoutMode.OLyt_TimeRightTurn
                    || supLayout == LayoutMode.OLyt_FishLeftUp
                    || supLayout == LayoutMode.OLyt_FishLeftDown
                    || supLayout == LayoutMode.OLyt_FishRightUp
                    || supLayout == LayoutMode.OLyt_FishRightDown)
                return false;
        }
        // Organisation assistants in top or bottom layouts also hide them.
        if ((subLayout == LayoutMode.OLyt_Top || subLayout == LayoutMode.OLyt_Bottom) && isOrgAssistant()) {
            return false;
        }
        return true;
    }

    public void collectShapesWithFlag(Vector Shapes, boolean bAllShape, boolean bKeepFlag) {
        if (bAllShape) {
            collectConnectedShapes(Shapes, null, true);
        } else {
            collectConnectedShapes(Shapes, this, false);
        }
        // This clears the marker that collectSubShapes sets on every collected shape. Keeping it
        // makes later collections skip those shapes.
        if (!bKeepFlag) {
            for (int i = 0; i < Shapes.size(); i++) {
                ((EDShape)Shapes.get(i)).clearOpeFlags(4096);
            }
        }
    }

    public void setMinRadius(float mMinRadius) {
        this.mMinRadius = mMinRadius;
    }

    @Override
    public void attachLoadedId(EDDocument doc, KWObject obj, int nFlags) {
        super.attachLoadedId(doc, obj, nFlags);
    }

    public void buildTreeNode(TreeNode root, AtomicInteger communityIdx, AtomicInteger NodeIdx) {
            // NodeIdx counts every visited node. communityIdx counts only nodes whose communityID
            // is positive.
            NodeIdx.incrementAndGet();
            if ( communityID > 0 ){
                communityIdx.incrementAndGet();
            }
            root.setNodeId(String.valueOf(getObjectId()));
            SpannableStringBuilder currentText = new SpannableStringBuilder();
            if(branchFormat.hasNumberStr()){
                currentText.append(branchFormat.getNumberStr()).append(" ");
            }
            currentText.append(getOrCreateText().getTextBlock().getPlainText());
            root.setContentText(currentText);

            Vector<EDMMShape> linkedShapes= new Vector<>();
            this.collectLinkedObjects(linkedShapes, false, false, true);

            if (getType() == ID_Schema4.ID4_MainIdea) {
                Vector<EDMMShape> floatTopics = new Vector<>();
                getHostPage().collectFloatingTopics(floatTopics);
                linkedShapes.addAll(floatTopics);
                // The floating topics may include this shape, and removing it keeps the main idea
                // from becoming its own child.
                linkedShapes.remove(this);
                root.setTopicType(TreeNode.TopicType.MainIdea);
            }

            //notes
            if (!getNote().isTextEmpty()){
                ArrayList<TreeNode> childrenList =  new ArrayList<>();
                TreeNode note =  new TreeNode(childrenList);
                note.setTopicType(TreeNode.TopicType.Note);
                SpannableStringBuilder noteOfShape = new SpannableStringBuilder();
                // The note repeats the shape's own branch prefix, separated by one space, the same
                // way as the topic text.
                if(branchFormat.hasNumberStr()){
                    noteOfShape.append(branchFormat.getNumberStr()).append(" ");
                }
                noteOfShape.append(getNote().getTextBlock().getPlainText());
                note.setContentText(noteOfShape);

                // The "note-" prefix keeps the note's id distinct from topic node ids, which are
                // the bare object id.
                note.setNodeId("note-" + getObjectId());
                note.setType(TreeNode.NodeType.LEAF);
                root.addChild(note);
            }

            for(int i = 0 ;i<linkedShapes.size();i++){
                TreeNode.TopicType topicType = TreeNode.TopicType.None;
                switch (linkedShapes.get(i).getType()) {
                    case ID4_MainTopic:
                        topicType = TreeNode.TopicType.MainTopic;
                        break;
                    case ID4_SubTopic:
                        topicType = TreeNode.TopicType.SubTopic;
                        break;
                    case ID4_Floating:
                        topicType = TreeNode.TopicType.Floating;
                        break;
                    case ID4_SummaryTopic:
                        topicType = TreeNode.TopicType.SummaryTopic;
                        break;
                    case ID4_Callout:
                        topicType = TreeNode.TopicType.Callout;
                        break;
                    default:
                        break;
                }

                // Shapes of any other type are dropped together with their whole subtree.
                if(topicType != TreeNode.TopicType.None){
                    ArrayList<TreeNode> childrenList =  new ArrayList<>();
                    TreeNode childNode =  new TreeNode(childrenList);
                    root.addChild(childNode);
                    childNode.setTopicType(topicType);
                    SpannableStringBuilder textOfShape = new SpannableStringBuilder();
                    if(linkedShapes.get(i).getBranchFormat().hasNumberStr()){
                        textOfShape.append(linkedShapes.get(i).getBranchFormat().getNumberStr()).append(" ");
                    }
                    textOfShape.append(linkedShapes.get(i).getOrCreateText().getTextBlock().getPlainText());
                    childNode.setContentText(textOfShape);
                    // The recursive call sets the child's content text again from the same shape.
                    linkedShapes.get(i).buildTreeNode(childNode, communityIdx, NodeIdx);
                }

            }
            // The note counts as a child, so a topic with only a note is not a leaf.
            if (root.getChildren().size() <=0 ){
                root.setType(TreeNode.NodeType.LEAF);
            }
    }

    /* Draws the driller badge showing the number of sub shapes */
    public void drawDrillerBadge(Canvas canvas) {
        // The badge is drawn only for toggler type 7, and never in tree-table layouts.
        if (floatToggler.getType() != 7)
            return;

        if (EDConst.isTreeTableLayout(getLayout2()))
            return;

        canvas.save();
        // The toggler box is turned into pixels with the page's view transform before drawing.
        RectF bounds = EDFloat.scaleRectToPixels(floatToggler.getBox(), page.getViewScale());

        // stroke width and outline color of the badge
        Pair fs = EDFloat.resolveBranchStyle(this, 1f, 0xFF454545);

        Paint paint = new Paint();
        paint.setStrokeWidth((Float) fs.first * page.getZoom());
        paint.setAntiAlias(true);
        // A translucent white fill is drawn first, then the outline in the branch colour over it.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x9FFFFFFF);
        canvas.drawOval(bounds, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor((Integer) fs.second);
        canvas.drawOval(bounds, paint);

        // The text size scales with zoom: at zoom 2 it is 20, and the baseline sits about 6.7
        // below the centre, which roughly centres the digits vertically.
        float textSize = page.getZoom() * 10.0f;
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0.5F);
        String count = "" + getSubShapeCount();
        float countWidth = paint.measureText(count);

        canvas.drawText("" + count,  bounds.centerX() - countWidth / 2.0f, bounds.centerY() + textSize / 3.0f, paint);
        canvas.restore();
    }

    public boolean hasLayoutInTree(LayoutMode layoutMode){
        Vector<LayoutMode> layoutModes = new Vector<>();
        collectLayouts(layoutModes);
        return layoutModes.contains(layoutMode);
    }

    public int getQuoteCount() {
        return quoteSheets.getCount();
    }

    public void setSectorAngle(float sectorAngle) {
        this.mSectorAngle = sectorAngle;
    }

    public void addHyperlink(String link){
        EDHyperlink hyperlink = new EDHyperlink();
        hyperlink.setType(3);
        hyperlink.setAddress(link);
        // The sheet is created lazily. The new link's id is one past the current count, so with 2
        // links the new id is 3.
        if (hyperlinkSheets == null) {
            hyperlinkSheets = new EDHyperlinkSheet();
        }
        hyperlink.setId(hyperlinkSheets.getLinkCount()+1);
        hyperlinkSheets.addLink(hyperlink);
    }

    public void collectSubShapes(Vector Shapes, boolean recursive) {
        if (page == null)
            return;

        if (isDriller()) {
            // The driller's super shape is listed ahead of its sub shapes, and is not checked
            // against the flag.
            EDShape supshape = page.getShapeById(getToSuperID());
            if (supshape != null)
                Shapes.add(supshape);
            for (int i = 0; i < page.getObjectCount(); ++i) {
                // Each object is refreshed before its shape is read, so the driller id compared
                // below is current.
                page.getObjectAt(i).refresh();
                final EDShape subShape = page.getObjectAt(i).asShape();
                if (subShape != null && subShape.getDrillerID() == getId()) {
                    // Flag 4096 marks a shape as already collected, so it is added only once per
                    // pass. The flag stays set until a caller clears it, as collectShapesWithFlag
                    // does when bKeepFlag is false.
                    if (!subShape.hasFlag(4096)) {
                        subShape.addOpeFlags(4096, false);
                        Shapes.add(subShape);
                    }
                    EDMMShape convShape = subShape.asMMShape();
                    // The recursion runs even when the sub shape was already flagged, so nested
                    // drillers are still walked.
                    if (recursive && convShape != null && convShape.isDriller()) {
                        convShape.collectSubShapes(Shapes, recursive);
                    }
                }
            }
        }
    }

    public boolean hasNoCalloutId(int nId) {
        for (int i = 0; i < calloutIDs.size(); i++) {
            // The int operand unboxes the stored Integer, so values are compared, not references.
            // An empty list returns true.
            if (nId == calloutIDs.get(i)) {
                return false;
            }
        }
        return true;
    }

    public EDQuoteSheet getQuoteSheets() {
        return quoteSheets;
    }

    public void adjustTextWidth(float calInputW) {

        // A negative input means "keep the current width". The offset then becomes zero and the
        // first branch runs.
        calInputW = calInputW < 0 ? getWidth2() : calInputW;
        float flWidthOffst = calInputW - getWidth2();

        //try to set the wrapwidth of ediText be consistent with ediShape
        if (text != null && TransplantUtils.isNearZero(flWidthOffst)) {// width unchanged
            text.mWrapWidth = text.getEditSize()[0];
            text.setIsWidthAdjusted(true);
        }  else {
            // The wrap width is seeded from the layout only the first time, before anything has
            // adjusted it.
            if (text != null && !text.isWidthAdjusted()) {
                text.mWrapWidth = text.getEditSize()[0];
            }
            // The width offset is passed along as the x component of the adjustment, even when
            // text is null.
            adjustTextWrapWidth(flWidthOffst, new float[] {flWidthOffst, 0 });
        }
    }

    public boolean isCircle() {
        return layout == LayoutMode.OLyt_Circle;
    }

    public int addQuoteInfo(EDQuoteInfo quoteInfo) {
        // A null quote returns -1 and leaves the sheet untouched.
        if (quoteInfo == null) {
            return -1;
        }

        // Only positive numbers identify a quote. A quote already listed under that number returns
        // its index and is not added again.
        if (quoteInfo.getNumber() > 0) {
            // reuse the existing entry with the same number
            int existId = quoteSheets.indexOfNumber(quoteInfo.getNumber());
            if (existId >= 0) {
                return existId;
            }
        }
        quoteSheets.addQuoteIfAbsent(quoteInfo);
        // For an unnumbered quote the last index is returned. That is the new entry's index only
        // when the add appended it.
        return quoteInfo.getNumber() > 0 ? quoteSheets.indexOfNumber(quoteInfo.getNumber()) : quoteSheets.getCount()-1;
    }

    /**
     * 更新引用角标位置，引用角标位于所有以上角标右侧
     */
    public  void updateQuoteIconPositions() {
        // Nothing is moved when there are no quotes or when the text has no centre yet.
        if (quoteSheets.getCount() == 0 || text == null || text.getPin() == null) {
            return;
        }

        EDPoint aCenter = text.getPin();

        //获取最外文字边线右侧，以此作为右下角基准点
        float RB_x = aCenter.getX() - text.getWidth() * 0.5f + text.getWidth()
                + (getType() == ID_Schema4.ID4_SubTopic ? 2 : 4); //引用标志&文字边界间距
        // This is half of a 16-unit icon plus 0.5 above the text centre.
        float RB_y = aCenter.getY() - 8.0f - 0.5f;

        float iconSize = 16.0f;
        float spaceBetween = iconSize + 1.0f;//角标图标间距
        // Quote icons start 3 units right of the text edge, unless an icon placed below lies
        // further right.
        float nonOverlappedLocation = RB_x + 3.0f;

        //计算附件角标右下起始位置x坐标，防止与已有的角标重叠
        if (!m_superNoteMgr.isNoteEmpty() && m_superNotePos != null) { //超级便签
            // Only an x > 0 counts as a placed icon. Zero or negative positions are ignored, and
            // so is that icon's y. The same rule applies to the icons that follow.
            if (m_superNotePos.x > 0) {
                float localRightX = m_superNotePos.x + iconSize + 1.0f;
                if (localRightX > nonOverlappedLocation) {
                    nonOverlappedLocation = localRightX;
                    // The quotes adopt the row of whichever icon reaches furthest right. For
                    // example, an attachment at x 140 pushes the start to 157 and takes its y.
                    RB_y = m_superNotePos.y;
                }
            }
        }


        if (!attachmentSheets.isEmpty() && attachmentSheets.getIconPos() != null) { //附件
            if (attachmentSheets.getIconPos().x > 0) {
                float localRightX = attachmentSheets.getIconPos().x + iconSize + 1.0f;
                if (localRightX > nonOverlappedLocation) {
                    nonOverlappedLocation = localRightX;
                    RB_y = attachmentSheets.getIconPos().y;
                }
            }
        }

        if (!hyperlinkSheets.isEmpty() && hyperlinkSheets.getIconPos() != null) { //超链接
            if (hyperlinkSheets.getIconPos().x > 0) {
                float localRightX = hyperlinkSheets.getIconPos().x + iconSize + 1.0f;
                if (localRightX > nonOverlappedLocation) {
                    nonOverlappedLocation = localRightX;
                    RB_y = hyperlinkSheets.getIconPos().y;
                }
            }
        }

        if (!commentSheets.isEmpty() && commentSheets.getIconPos() != null) { //批注
            if (commentSheets.getIconPos().x > 0) {
                float localRightX = commentSheets.getIconPos().x + iconSize + 1.0f;
                if (localRightX > nonOverlappedLocation) {
                    nonOverlappedLocation = localRightX;
                    RB_y = commentSheets.getIconPos().y;
                }
            }
        }

        if (!mNote.isTextEmpty() && mNote.getIconPos() != null) { //课件便签
            if (mNote.getIconPos().x > 0) {
                float localRightX = mNote.getIconPos().x + iconSize + 1.0f;
                if (localRightX > nonOverlappedLocation) {
                    nonOverlappedLocation = localRightX;
                    RB_y = mNote.getIconPos().y;
                }
            }
        }

        if (mAudioNoteResId > 0  && mAudioNoteDrawPos != null) { // 音频
            if (mAudioNoteDrawPos.x > 0) {
                float localRightX = mAudioNoteDrawPos.x + iconSize + 1.0f;
                if (localRightX > nonOverlappedLocation) {
                    nonOverlappedLocation = localRightX;
                    RB_y = mAudioNoteDrawPos.y;
                }
            }
        }

        // Quotes are laid out left to right, 17 apart (for example 157, 174, 191). A null entry is
        // skipped without using up a slot.
        for (int ind = 0; ind < quoteSheets.getCount(); ++ind) {
            EDQuoteInfo quoteInfo = quoteSheets.getQuote(ind);

            if (quoteInfo != null) {
                quoteInfo.setIconPos(nonOverlappedLocation, RB_y);
                nonOverlappedLocation += spaceBetween;
            }
        }
    }

    /**
     * Turns a text size into a shape size. Both textSize and outMargins are read and overwritten;
     * outMargins holds left, top, right, bottom from the template edge of branchFormat's shape.
     * Returns the template's edge size.
     */
    public float[] measureWithMargins(float[] textSize , float[] outMargins)
    {
        float amendx = 0.f;
        if(EDConst.isFishLayout(layout))
        {
            // Fish layouts need a text width of at least 30. Half the added width is kept and
            // added to the left and right margins at the end, so a width of 20 gives 5 per side.
            if(textSize[0] < 30.f)
            {
                amendx =( 30.f - textSize[0] )*.5f;
                textSize[0] = 30;
            }
        }

        // Taken after the fish widening, so tx0 already includes it.
        float tx0 = textSize[0];
        float ty0 = textSize[1];

        float[] edgeSize = new float[]{0,0};

        // Without a theme the sizes are left as they are, apart from the fish widening, and a
        // zero edge size is returned.
        if(null == page.getTheme()) {
            return edgeSize;
        }
        int id=page.getDocument().getThemeManager().getShapeThemes().fillBounds(branchFormat.getShapeStyle() ,edgeSize,outMargins);
        // A template that gives no margins at all falls back to the defaults for its edge kind.
        if(outMargins[0] == 0 && outMargins[1] == 0
                && outMargins[2] == 0 && outMargins[3] == 0) {
            fillDefaultMargins(outMargins , id);
        }
        if(id == 0){

            // Loaded margins go into a copy so outMargins keeps the template values. Stored
            // margins at or above Mini_Margin override the loaded ones side by side and turn off
            // the default-spacing path.
            float[] newOut = {outMargins[0],outMargins[1],outMargins[2],outMargins[3]};
            boolean enableMargin = EDDocument.getConfig().fillMargins(newOut , getType());

            if(!hasSmallMargins()){
                newOut[0] = leftMargin<EDConst.Mini_Margin?newOut[0]:leftMargin;
                newOut[1] = topMargin<EDConst.Mini_Margin?newOut[1]:topMargin;
                newOut[2] = rightMargin<EDConst.Mini_Margin?newOut[2]:rightMargin;
                newOut[3] = bottomMargin<EDConst.Mini_Margin?newOut[3]:bottomMargin;
                enableMargin = false;
            }


            if(enableMargin){
                textSize[0] = tx0 + outMargins[0] + outMargins[2];
                textSize[1] = ty0 + outMargins[1] + outMargins[3];
                float amend[] = new float[]{0,0};
                fillDefaultSpacing(id , amend);

                // Each side loses the spacing and the size loses twice that, so size still equals
                // text plus margins. Text of 100 with margins of 10 and spacing of 2 gives margins
                // of 8 and a width of 116.
                outMargins[0] -= amend[0];
                outMargins[1] -= amend[1];
                outMargins[2] -= amend[0];
                outMargins[3] -= amend[1];

                textSize[0] -= amend[0] * 2;
                textSize[1] -= amend[1] * 2;
            }
            else {

                outMargins[0] =leftMargin = newOut[0];
                outMargins[1] =topMargin= newOut[1];
                outMargins[2] =rightMargin= newOut[2];
                outMargins[3] = bottomMargin=newOut[3];
                textSize[0] = tx0 + outMargins[0] + outMargins[2];
                textSize[1] = ty0 + outMargins[1] + outMargins[3];
            }
        }
        else if(id == 1){

            float[] Imargins = {outMargins[0], outMargins[1], outMargins[2], outMargins[3]};
            float[] newOut = {outMargins[0], outMargins[1], outMargins[2], outMargins[3]};
            boolean enableMargin = EDDocument.getConfig().fillMargins(newOut, getType());
            if (!hasSmallMargins()) {
                newOut[0] = leftMargin < EDConst.Mini_Margin ? newOut[0] : leftMargin;
                newOut[1] = topMargin < EDConst.Mini_Margin ? newOut[1] : topMargin;
                newOut[2] = rightMargin < EDConst.Mini_Margin ? newOut[2] : rightMargin;
                newOut[3] = bottomMargin < EDConst.Mini_Margin ? newOut[3] : bottomMargin;
                enableMargin = false;
            }


            if (enableMargin) {


                textSize[1] = ty0 + outMargins[1] + outMargins[3];
                // For this edge the left and right template margins act as multiples of the
                // height. With top and bottom 10, a text height of 20 and sides of 0.5, the width
                // is 20 + text + 20.
                textSize[0] = outMargins[0] * textSize[1] + tx0 + textSize[1] * outMargins[2];

                float amend[] = new float[]{0, 0};
                fillDefaultSpacing(id, amend);

                float ratioLeft = 0.f;
                if(outMargins[0] + outMargins[2] != 0.f)
                    ratioLeft = outMargins[0] / (outMargins[0] + outMargins[2]);

                float ratioTop = 0.f;
                if(outMargins[1] + outMargins[3] != 0.f)
                    ratioTop = outMargins[1] / (outMargins[1] + outMargins[3]);

                outMargins[0] = (textSize[0] - tx0) * ratioLeft - amend[0];
                outMargins[1] = (textSize[1] - ty0) * ratioTop - amend[1];
                outMargins[2] = (textSize[0] - tx0) * (1.f - ratioLeft) - amend[0];
                outMargins[3] = (textSize[1] - ty0) * (1.f - ratioTop) - amend[1];

                textSize[0] -= amend[0]*2.f;
                textSize[1] -= amend[1]*2.f;

            } else {
                // The fields keep the loaded or stored margins, not the adjusted values written to
                // outMargins below.
                leftMargin=outMargins[0] = newOut[0];
                topMargin=outMargins[1] = newOut[1];
                rightMargin=outMargins[2] = newOut[2];
                bottomMargin=outMargins[3] = newOut[3];

                textSize[1] = Imargins[1] + ty0 + Imargins[3];
                textSize[0] = Imargins[0] * textSize[1] + tx0 + textSize[1] * Imargins[2];

                // Sizing uses the template margins kept in Imargins. Each side then moves by the
                // gap between its stored margin and 16 (18 for top and bottom), and the size
                // changes by the same totals, so it still equals text plus margins.
                float amendLeft = 16.f - outMargins[0];
                float amendRight = 16.f - outMargins[2];

                float ratioLeft = 0.f;
                if(Imargins[0] + Imargins[2] != 0.f)
                    ratioLeft = Imargins[0] / (Imargins[0] + Imargins[2]);

                outMargins[0] = (textSize[0] - tx0) * ratioLeft - amendLeft;
                outMargins[2] = (textSize[0] - tx0) * (1.f - ratioLeft) - amendRight;

                float amendUp = 18.f - outMargins[1];
                float amendDown = 18.f - outMargins[3];

                float ratioTop = 0.f;
                if(Imargins[3] + Imargins[1] != 0.f)
                    ratioTop = Imargins[1] / (Imargins[3] + Imargins[1]);

                outMargins[1] = (textSize[1] - ty0) * ratioTop - amendUp;
                outMargins[3] = (textSize[1] - ty0) * (1.f - ratioTop) - amendDown;

                textSize[0] -= (amendLeft + amendRight);
                textSize[1] -= (amendUp + amendDown);

            }

        }
        else if(id == 2){

            if(branchFormat.getShapeStyle() == 28 ||
                    branchFormat.getShapeStyle() == 29 ||
                    branchFormat.getShapeStyle() == 30)
            {
                // A topic with empty text and no sub-items is sized from its margins alone, plus 6
                // on each axis.
                if(null != text && text.getTextBlock().getPlainText().isEmpty() && getChildCount() == 0){
                    textSize[0] = outMargins[0] + outMargins[2] + 6.f;
                    textSize[1] = outMargins[1] + outMargins[3] + 6.f;
                }else{
                    if(getChildCount()==0) {
                        textSize[0] = tx0 + outMargins[0] + outMargins[2];
                        textSize[1] = ty0 + outMargins[1] + outMargins[3];
                        if(textSize[0] > textSize[1]){
                            // Pads the short axis so the shape is square, with both opposite
                            // margins taking the first side's padded value. 100 by 20 text with
                            // margins of 10 gives 120 by 40, so top and bottom both become 50.
                            outMargins[1] = outMargins[1] + ((textSize[0] - textSize[1])*0.5f);
                            outMargins[3] = outMargins[1];
                            textSize[1] = textSize[0];
                        }

                        // This test reads the updated sizes, so at most one of the two pads
                        // applies.
                        if(textSize[1] > textSize[0]){
                            outMargins[0] = outMargins[0] + ((textSize[1] - textSize[0])*0.5f);
                            outMargins[2] = outMargins[0];
                            textSize[0] = textSize[1];
                        }
                    }else{
                        if (textSize[0] > textSize[1]) {
                            // The square's side is the larger side plus half the smaller one: 100
                            // by 40 gives 120.
                            textSize[1] = textSize[0] = (0.5f * textSize[0] + 0.25f * textSize[1]) * 2;
                        } else {
                            textSize[0] = textSize[1] =(0.5f * textSize[1] + 0.25f * textSize[0]) * 2;
                        }
                        // amend is a thirtieth of the larger text side. Taking it off every margin
                        // and twice off the size keeps size equal to text plus margins: 100 wide
                        // text in a 120 square gives amend 3.33, margins of 6.67 and a size of
                        // 113.33.
                        float amend = Math.max(tx0/30 , ty0/30);
                        outMargins[0] = (textSize[0] - tx0) * 0.5f - amend;
                        outMargins[2] = (textSize[0] - tx0) * 0.5f - amend;
                        outMargins[1] = (textSize[1] - ty0) * 0.5f - amend;
                        outMargins[3] = (textSize[1] - ty0) * 0.5f - amend;
                        textSize[0] -= amend*2;
                        textSize[1] -= amend*2;
                    }
                }

            }
            else{
                float[] newOut = {outMargins[0], outMargins[1], outMargins[2], outMargins[3]};
                boolean enableMargin = EDDocument.getConfig().fillMargins(newOut, getType());

                if (!hasSmallMargins()) {
                    newOut[0] = leftMargin < EDConst.Mini_Margin ? newOut[0] : leftMargin;
                    newOut[1] = topMargin < EDConst.Mini_Margin ? newOut[1] : topMargin;
                    newOut[2] = rightMargin < EDConst.Mini_Margin ? newOut[2] : rightMargin;
                    newOut[3] = bottomMargin < EDConst.Mini_Margin ? newOut[3] : bottomMargin;
                    enableMargin = false;
                }

                if (textSize[0] > textSize[1]) {
                    textSize[1] = textSize[0] = (0.5f * textSize[0] + 0.25f * textSize[1]) * 2;
                } else {
                    textSize[0] = textSize[1] =(0.5f * textSize[1] + 0.25f * textSize[0]) * 2;
                }

                if (enableMargin) {
                    float amend[] = new float[]{0, 0};
                    fillDefaultSpacing(id, amend);
                    outMargins[0] = (textSize[0] - tx0) * 0.5f + amend[0];
                    outMargins[1] = (textSize[1] - ty0) * 0.5f + amend[1];
                    outMargins[2] = (textSize[0] - tx0) * 0.5f + amend[0];
                    outMargins[3] = (textSize[1] - ty0) * 0.5f + amend[1];
                    textSize[0] +=  amend[0]+amend[0];
                    textSize[1] +=  amend[1]+amend[1];

                } else {
                    leftMargin=outMargins[0] = newOut[0];
                    topMargin=outMargins[1] = newOut[1];
                    rightMargin=outMargins[2] = newOut[2];
                    bottomMargin=outMargins[3] = newOut[3];
                    // delta is the larger of the average horizontal and average vertical margin,
                    // less 7, and both sides grow by twice that. Margins of 10 all round give a
                    // delta of 3. When both averages are under 7 the shape shrinks.
                    float delta = Math.max( (leftMargin + rightMargin)*0.5f , (topMargin + bottomMargin)*0.5f) - 7.f;
                    textSize[0] += delta + delta;
                    textSize[1] += delta + delta;

                    // spread the grown width and height over the margins in their ratio, evenly when both are zero
                    float sumX = outMargins[0] + outMargins[2];
                    float deltaX = textSize[0] - tx0;
                    outMargins[0] = sumX == 0.f ? deltaX * 0.5f : outMargins[0] * deltaX / sumX;
                    outMargins[2] = sumX == 0.f ? deltaX * 0.5f : deltaX * outMargins[2] / sumX;
                    float sumY = outMargins[1] + outMargins[3];
                    float deltaY = textSize[1] - ty0;
                    outMargins[1] = sumY == 0.f ? deltaY * 0.5f : outMargins[1] * deltaY / sumY;
                    outMargins[3] = sumY == 0.f ? deltaY * 0.5f : deltaY * outMargins[3] / sumY;

                }
            }

        }
        else if(id == 3)
        {
            // Template margins here are fractions of the card, so text = size * (1 - left -
            // right), and dividing gives the size back. With 0.1 on each side, 80 of text gives
            // 100. Left plus right, and top plus bottom, must stay below 1.
            textSize[0] = textSize[0]/(1.f - outMargins[0] - outMargins[2]);
            textSize[1] = textSize[1]/(1.f - outMargins[1] - outMargins[3]);
            // ratioCard is the template edge's width over its height. The short axis grows to
            // match it, half of the spare text room on that axis comes back off the other axis,
            // and the first axis is then recomputed from the ratio.
            float ratioCard = edgeSize[0]/edgeSize[1];
            if(textSize[0]/textSize[1] > ratioCard){
                textSize[1] = textSize[0]/ratioCard;
                textSize[0] -= (textSize[1]*(1.f - outMargins[1] - outMargins[3])- ty0)*0.5;
                textSize[1] = textSize[0]/ratioCard;
            }else{
                textSize[0] = textSize[1]*ratioCard;
                textSize[1] -= (textSize[0]*(1.f - outMargins[0] - outMargins[2])-tx0)*0.5/ratioCard;
                textSize[0] = textSize[1]*ratioCard;
            }
            // These shares must be taken before loadMargins, which writes straight into outMargins
            // here rather than into a copy.
            float ratioLeft = (outMargins[0] + outMargins[2]) == 0 ?
                    0.f : outMargins[0]/(outMargins[0] + outMargins[2]);
            float ratioRight = (outMargins[0] + outMargins[2]) == 0 ?
                    0.f : outMargins[2]/(outMargins[0] + outMargins[2]);
            float ratioTop = (outMargins[1] + outMargins[3]) == 0 ?
                    0.f : outMargins[1]/(outMargins[1] + outMargins[3]);
            float ratioBottom = (outMargins[1] + outMargins[3]) == 0 ?
                    0.f : outMargins[3]/(outMargins[1] + outMargins[3]);

            boolean enableMargin = EDDocument.getConfig().fillMargins(outMargins, getType());

            if(!hasSmallMargins()){
                outMargins[0] = leftMargin < EDConst.Mini_Margin ? outMargins[0] : leftMargin;
                outMargins[1] = topMargin < EDConst.Mini_Margin ? outMargins[1] : topMargin;
                outMargins[2] = rightMargin < EDConst.Mini_Margin ? outMargins[2] : rightMargin;
                outMargins[3] = bottomMargin < EDConst.Mini_Margin ? outMargins[3] : bottomMargin;
                enableMargin = false;
            }

            float[] amend = {0,0};
            fillDefaultSpacing(id, amend);

            if(enableMargin){
                outMargins[0] = (textSize[0] - tx0)*ratioLeft + amend[0];
                outMargins[1] = (textSize[1] - ty0)*ratioTop + amend[1];
                outMargins[2] = (textSize[0] - tx0)*ratioRight + amend[0];
                outMargins[3] = (textSize[1] - ty0)*ratioBottom + amend[1];
                textSize[0] += amend[0]*2.f ;
                textSize[1] += amend[1]*2.f ;

            }
            else {
                // Insets are the stored margins less 4 horizontally and less 2 vertically. The
                // fields take the stored margins in the same expression.
                float[] inset = {(leftMargin = outMargins[0]) - 4.f, (topMargin = outMargins[1]) - 2.f,
                        (rightMargin = outMargins[2]) - 4.f, (bottomMargin = outMargins[3]) - 2.f};
                outMargins[0] = ratioLeft * (textSize[0] - tx0);
                outMargins[1] = ratioTop * (textSize[1] - ty0);
                outMargins[2] = (textSize[0] - tx0) * ratioRight;
                outMargins[3] = (textSize[1] - ty0) * ratioBottom;

                // grow the card by the insets while keeping its aspect ratio
                float aspect = textSize[1] / textSize[0];
                float insetX = inset[0] + inset[2];
                float insetY;
                // The axis whose inset needs more room, once scaled by the aspect ratio, drives
                // the growth. The other axis grows in proportion, with its share split by the
                // insets, or evenly when they sum to zero.
                if(insetX > (inset[1] + inset[3]) * aspect) {
                    insetY = aspect * insetX;
                    outMargins[0] += insetX == 0 ? insetX * 0.5f : inset[0] * insetX / insetX;
                    outMargins[2] += insetX == 0 ? insetX * 0.5f : inset[2] * insetX / insetX;
                    float sumY = inset[1] + inset[3];
                    if(sumY == 0) {
                        outMargins[1] += insetY * 0.5f;
                        outMargins[3] += insetY * 0.5f;
                    } else {
                        outMargins[1] += inset[1] / sumY * insetY;
                        outMargins[3] += inset[3] / sumY * insetY;
                    }
                }else{
                    insetY = inset[1] + inset[3];
                    insetX = insetY / aspect;
                    outMargins[1] += insetY == 0 ? insetY * 0.5f : inset[1] * insetY / insetY;
                    outMargins[3] += insetY == 0 ? insetY * 0.5f : inset[3] * insetY / insetY;
                    float sumX = inset[0] + inset[2];
                    if(sumX == 0) {
                        outMargins[0] += insetX * 0.5f;
                        outMargins[2] += insetX * 0.5f;
                    } else {
                        outMargins[0] += inset[0] / sumX * insetX;
                        outMargins[2] += inset[2] / sumX * insetX;
                    }
                }
                textSize[0] += insetX;
                textSize[1] += insetY;

            }


        }
        outMargins[0] += amendx;
        outMargins[2] += amendx;

        if(layout == LayoutMode.OLyt_FishLeft || layout == LayoutMode.OLyt_FishRight)
        {
            // Fish left and right layouts keep the longer edge axis at least 90 (110 for a large
            // topic), with the other axis following the edge ratio. An edge of 200 by 100 turns a
            // width of 60 into 90 by 45. The growth is split over the margins in their ratio, and
            // a pair summing to zero gets none.
            float minsize =  isMainIdea() ? 110.f : 90.f;
            float originx = textSize[0];
            float originy = textSize[1];

            boolean bMinEdged = false;
            if (edgeSize[0] > edgeSize[1]) // x-direction
            {
                if (textSize[0] < minsize)
                {
                    textSize[0] = minsize;
                    textSize[1] = edgeSize[1] / edgeSize[0] * minsize;
                    bMinEdged = true;
                }
            }
            else
            {
                if (textSize[1] < minsize)
                {
                    textSize[1] = minsize;
                    textSize[0] = edgeSize[0] / edgeSize[1] * minsize;
                    bMinEdged = true;
                }
            }
            if (bMinEdged)
            {
                float newoutx = 0.f;
                newoutx = ( outMargins[0] + outMargins[2] ) == 0 ?
                        0 : outMargins[0] * ( textSize[0] - originx ) / ( outMargins[0] + outMargins[2] );
                float newoutx2 = ( outMargins[0] + outMargins[2] ) == 0 ?
                        0 : outMargins[2] * ( textSize[0] - originx ) / ( outMargins[0] + outMargins[2] );

                float newouty = 0.f;
                newouty = (outMargins[1] + outMargins[3]) == 0 ?
                        0 : outMargins[1] * (textSize[1] - originy) / (outMargins[1] + outMargins[3]);
                float newouty2 = (outMargins[1] + outMargins[3]) == 0 ?
                        0 : outMargins[3] * (textSize[1] - originy) / (outMargins[1] + outMargins[3]);


                outMargins[0] += newoutx;
                outMargins[1] += newouty;
                outMargins[2] += newoutx2;
                outMargins[3] += newouty2;
            }

            // Left-facing fish mirrors the shape, so the left and right margins swap.
            if(this.layout == LayoutMode.OLyt_FishLeft)
            {
                float point = outMargins[0];
                outMargins[0] = outMargins[2];
                outMargins[2] = point;
            }

        }

        if(type == ID_Schema4.ID4_MainTopic) {
            EDMMShape master = findLayoutRoot();
            // Trims 3 off the height, split 1 from the top and 2 from the bottom, so size still
            // equals text plus margins.
            if (null != master && EDConst.isFishLayout(master.getLayoutMode())){
                textSize[1] -= 3.f;
                outMargins[1] -= 1.f;
                outMargins[3] -= 2.f;
            }
            else if(usesCompactBranch()){
                textSize[1] -= 3.f;
                outMargins[1] -= 1.f;
                outMargins[3] -= 2.f;
            }
        }
        return edgeSize;
    }

    public void setStartAngle(float angle) {
        this.mStartAngle = angle;
    }

    /**
     * Adds a new topic under this one. With isAsChild, it takes objShape's direction and is
     * inserted at objShape's id; otherwise getInsertDir picks both. Returns null with no page,
     * with isAsChild and no objShape, or when creation fails.
     */
    public EDMMShape addTopic(EDMMShape objShape, boolean isAsChild, boolean bLayout){

        if(page == null)
            return null;

        int idInsert = 0;
        if(isAsChild){
            if(null == objShape)
                return null;
            idInsert = objShape.getId();
        }

        EDObject object;

        // The main idea gets MainTopic children; every other topic gets SubTopic.
        if(this.getType()==ID_Schema4.ID4_MainIdea)
            object = page.createObjectInPage(ID_Schema4.ID4_MainTopic, true);
        else
            object = page.createObjectInPage(ID_Schema4.ID4_SubTopic, true);

        if(object==null || null == object.asMMShape())
            return null;

        EDMMShape topic = object.asMMShape();
        topic.setDirty(true);
        topic.setLayout(layout);
        topic.getFormat().getFill().setSolidColor(new EDColor(Color.WHITE));
        topic.getFormat().getLine().getStroke().setSolidColor(new EDColor(Color.WHITE));

        page.placeItemInPage(topic);
        topic.applyDefaultBounds(true);

        EDMMConnector mmConnector = page.createObjectInPage(ID_Schema4.ID4_MMConnector, true).asMMConnector();
        page.placeItemInPage(mmConnector);

        // The change on this topic is recorded before insertChild alters its children.
        ActionManager.recordItemChange(this, layout==LayoutMode.OLyt_Circle?8197:1);


        // getInsertDir fills this with the insert position.
        int[] idPath = {0};

        int layIndex = EDLayoutMindmap.chooseSide(this, idPath, objShape);

        if(isAsChild){
            topic.setLayoutDir(objShape.getLayoutDir());
            insertSubShape(topic, idInsert, false);
        }else{
            topic.setLayoutDir(layIndex);
            insertSubShape(topic, idPath[0], true);
        }

        // The topic points at the connector and the connector starts at this topic; both are then
        // recorded as one add.
        topic.setToSuperID(mmConnector.getId());
        mmConnector.setSuperID(getId());
        topic.setSuperID(getId());

        Vector<EDObject> vec = new Vector<>();
        vec.add(topic);
        vec.add(mmConnector);
        ActionManager.recordItemList(vec);

        // Auto routing stays off through styling, relayout and the optional page layout, and is
        // turned back on at the end.
        mmConnector.setReady(false);

        topic.applyStyleFrom(this, false);
        topic.applyTextTheme();

        page.refreshView(false);

        if(page.needsRelayout(topic)){
            EDLayoutAny.relayout(topic.findLayoutRoot(), topic);
        }

        if(page.getSelectTool().getSelectedMMShape() != null){
            page.getSelectTool().updateControls(false);
        }

        StyleFollowUtil.applyStyleFollow(objShape, objShape, topic, isAsChild);
        page.getSelectTool().setType(0);

        page.refreshView();

        // With bLayout false, only the subtree relayout above runs.
        if(bLayout){
            EDLayoutMindmap.relayoutPage(page);

        }
        mmConnector.setReady(true);


        return topic;

    }

    public float getExtraHeight() {
        return extraHeight;
    }

    public boolean isDragged() {
        return isDragged;
    }



	/**
	 * Moves mark children to the end of the child list in a new order. Only the first mark of each
	 * named type is promoted; the rest keep their relative order.
	 */
	public void sortMarks(){
		List<EDMark> list_delete = new ArrayList<EDMark>();
		for(int i=0;i<getChildren().size();i++){
			EDMark mark = ((EDObject)getChildren().get(i)).asMark();
			if(mark!=null){
				list_delete.add(mark);
			}
		}

		// order: to-do mark first, then priority, then progress, then the rest

		Vector<EDMark> list = new Vector<EDMark>();

		for(int i=0;i<list_delete.size();i++){

			if(list_delete.get(i).getGroupName().equals("daibanGrpFuncUsed")){
				list.add(list_delete.get(i));
				// The break right after the removal means the shifted index is never read again.
				list_delete.remove(i);
				break;
			}
		}

		for(int i=0;i<list_delete.size();i++){
			if(list_delete.get(i).getGroupName().equals("priority")){
				list.add(list_delete.get(i));
				list_delete.remove(i);
				break;
			}
		}

		for(int i=0;i<list_delete.size();i++){
			if(list_delete.get(i).getGroupName().equals("progress")){
				list.add(list_delete.get(i));
				list_delete.remove(i);
				break;
			}
		}

		list.addAll(list_delete);
		Vector<EDMark> vec =list;
		Vector<EDObject> list_temp = getChildren();
		// Each mark is taken out and appended, so marks end up after all non-mark children. A mark
		// still present after one removal was listed twice; sorting stops there, leaving the later
		// marks in place.
		for(int i=0;i<vec.size();i++){
			list_temp.remove(vec.get(i));
			int index = list_temp.indexOf(vec.get(i));
			if(index!= -1)
				return;
			list_temp.add(vec.get(i));
		}

	}


    /**
     * Copies line settings onto the linked line, if there is one, after recording the change. A
     * property is set only when both feature and shapeFormat carry its bit; 0x2000 is 8192 and
     * 0x1000 is 4096.
     */
    public void applyLineFormat(EDShapeFormat shapeFormat, int feature){
        EDItem line = getToSuperConnector();
        if(null!= line) {
            ActionManager.recordItemChange(line, 1054600);
            if ((feature & 0x2000) != 0 && shapeFormat.hasFormatFlag(8192)) {
                line.applyLineFormat(shapeFormat.line, 490);
            }
            if ((feature & 0x1000) != 0 && shapeFormat.hasFormatFlag(4096)) {
                line.applyLineFormat(shapeFormat.line, 491);
            }

        }
    }

	@Override
	public void copyFrom(EDObject src, int flags) {
		super.copyFrom(src, flags);
		EDMMShape srcShape = src.asMMShape();
		// A source that is not a mind-map shape copies only the base fields.
		if (srcShape != null) {
			imgPos = srcShape.imgPos;
			layout = srcShape.layout;
			layoutSet = srcShape.layoutSet;
			// Ids are appended, so any ids already held by this shape are kept.
			calloutIDs.addAll(srcShape.calloutIDs);
			slideIDs.addAll(srcShape.slideIDs);
			isTaskInfoExits = srcShape.isTaskInfoExits;
			boundaryID = srcShape.boundaryID;
			branchFormat.copyFrom(srcShape.branchFormat);
			leftMargin = srcShape.leftMargin;
			topMargin = srcShape.topMargin;
			rightMargin = srcShape.rightMargin;
			bottomMargin = srcShape.bottomMargin;
			extraWidth = srcShape.extraWidth;
			extraHeight = srcShape.extraHeight;
			layoutDir = srcShape.layoutDir;
			attachmentSheets.copyFrom(srcShape.attachmentSheets);
			hyperlinkSheets.copyFrom(srcShape.hyperlinkSheets);
			quoteSheets.copyFrom(srcShape.quoteSheets);
			commentSheets.copyFrom(srcShape.commentSheets);
			mNote.copyFrom(srcShape.mNote);
			taskInfo.copyFrom(srcShape.taskInfo);
			mTextMarks.copyFrom(srcShape.mTextMarks);
			slideIDSheet.copyFrom(srcShape.slideIDSheet);
			mBtnHoverType = srcShape.mBtnHoverType;
			idealPos.set(srcShape.idealPos);
			mExtraWidth = srcShape.mExtraWidth;
			mExtraHeight = srcShape.mExtraHeight;
			mIsToggler = srcShape.mIsToggler;
			mIsDriller = srcShape.mIsDriller;
			boundaryID = srcShape.boundaryID;
			mIsHideContent = srcShape.mIsHideContent;
			mMinRadius = srcShape.mMinRadius;
			mMaxRadius = srcShape.mMaxRadius;
			mStartAngle = srcShape.mStartAngle;
			mSectorAngle = srcShape.mSectorAngle;
			mSectorWeight = srcShape.mSectorWeight;
			mSectorLeft = srcShape.mSectorLeft;
			mSectorRight = srcShape.mSectorRight;
			mNumberRate = srcShape.mNumberRate;
			isDragged = srcShape.isDragged;
			communityID = srcShape.communityID;
			taskCardColor = srcShape.taskCardColor;
			// The toggler is cloned so the two shapes do not share it.
			floatToggler = srcShape.floatToggler.clone();
			mLayoutHorizontalSpace = srcShape.mLayoutHorizontalSpace;
			mLayoutVerticalSpace = srcShape.mLayoutVerticalSpace;
			mBOrgAssistant = srcShape.mBOrgAssistant;
			mOrgAssistantDirect = srcShape.mOrgAssistantDirect;

			mSectorTextMode = srcShape.mSectorTextMode;
			mAudioNoteResId = srcShape.mAudioNoteResId;
			// When the source has no audio note position, this shape keeps its own.
			if (srcShape.mAudioNoteDrawPos != null) {
				mAudioNoteDrawPos = new PointF(srcShape.mAudioNoteDrawPos.x, srcShape.mAudioNoteDrawPos.y);
			}
		}
	}

	// 鱼骨图布局（左/右）时返回 true
	@Override
	public boolean isTextLocked() {
		return layout == LayoutMode.OLyt_FishLeft || layout == LayoutMode.OLyt_FishRight;
	}

	// 添加子主题，返回值为新添加的主题对象
	public EDMMShape addChildShape(boolean openEditMode, Vector fpChangedObjects) {
		if (page == null) {
			return null;
		}
		EDObject subObject;
		// A child of the main idea is made from the MainTopic template; every other child comes
		// from SubTopic.
		if (getType() == ID_Schema4.ID4_MainIdea) {
			subObject = page.getObjectByName("MainTopic", true);
		} else {
			subObject = page.getObjectByName("SubTopic", true);
		}
		if (subObject == null || subObject.asMMShape() == null) {
			return null;
		}
		EDMMShape subShape = subObject.asMMShape();
		subShape.applyDefaultBounds(true);
		subShape.setLayout(layout);
		page.placeItemInPage(subShape);

		EDMMConnector connector = page.getObjectByName("MMConnector", true).asMMConnector();
		page.placeItemInPage(connector);
		// chooseSide returns the side and writes the insertion index into this one-element array.
		int nInsertPos[] = { 0 };
		int layoutdir = EDLayoutMindmap.chooseSide(this, nInsertPos, null);
		subShape.setLayoutDir(layoutdir);
		insertSubShape(subShape, nInsertPos[0], true);
		subShape.setToSuperID(connector.getId());
		connector.setSuperID(getId());

		subShape.applyStyleFrom(this, true);
		LogUtils.logInfo("MMConnector", "添加连接线id=" + connector.getId() + "; superId=" + getId() + " to subId=" + subShape.getId());

		// Each changed object is added at most once.
		if (!fpChangedObjects.contains(this)) {
			fpChangedObjects.add(this);
		}
		if (!fpChangedObjects.contains(subShape)) {
			fpChangedObjects.add(subShape);
		}
		if (!fpChangedObjects.contains(connector)) {
			fpChangedObjects.add(connector);
		}

		subShape.absorbBoundaries(this);
		subShape.mergeBoundaries(this, false);
		page.renumberBranches(false);

		boolean topicBase = page.isTaskMap(subShape);
		if (topicBase) {
			EDLayoutAny.alignTo(subShape.getSuperMMShape(), subShape);
		}

		if (page.getTheme().hasRainbow()) {
			page.updatePageLayout(page.getTheme().getRainbow(), false);
		}
		//应用样式
		StyleFollowUtil.applyStyleFollow(this,this, subShape, false);
		// Refresh and full relayout run only when edit mode is opened.
		if (openEditMode) {
			page.refreshView();
			EDLayoutMindmap.relayoutPage(page);
		}
		return subShape;
	}

	public float getExtraWidth() {
		return extraWidth;
	}


	public boolean isMainIdea2() {
		if (type == ID_Schema4.ID4_MainIdea) {
			return true;
		}
		// A drilled shape whose nearest mind-map ancestor is the main idea also counts as the main
		// idea.
		if (mIsDriller > 0 && page != null) {
			EDObject super_shape = findAncestorMMShape(false);
			if (super_shape != null && super_shape.getType() == ID_Schema4.ID4_MainIdea) {
				return true;
			}
		}
		return false;
	}


	// 查找此节点所在外框联系最末端的那个节点对象
	public EDMMShape findBoundaryRoot() {
		EDMMShape root = null;
		Vector v = new Vector();
		collectBoundaries(v);
		if (!v.isEmpty()) {
			// Boundaries are scanned from last to first. Only a visible boundary that ends at this
			// shape counts.
			for (int c = v.size() - 1; c >= 0; c--) {
				EDBoundary boundary = (EDBoundary) v.get(c);
				if (boundary.isLastTopShape(this) && !boundary.isHidden()) {
					EDMMShape rootMMShape = boundary.getFirstSubShape();
					if (null != rootMMShape) {
						root = rootMMShape.findBoundaryRoot();
						if (root != null) {
							return root;
						}
						Vector children = new Vector();
						rootMMShape.collectSubShapes3(children, false);
						// Follows the last child downward, level by level, until a nested boundary
						// root is found or a shape with no children is reached.
						while (!children.isEmpty()) {
							EDMMShape subshape = (EDMMShape) children.get(children.size() - 1);
							root = subshape.findBoundaryRoot();
							if (root != null) {
								return root;
							}
							children.clear();
							subshape.collectSubShapes3(children, false);
							rootMMShape = subshape;
						}
						return rootMMShape;
					}
				}
			}
		}
		return root;
	}

	public void setSuperNote(String remark, String detail) {
		m_superNoteMgr.trySetNote(remark, detail);
	}

	
	public EDMMShape addSiblingShape() {
		if (page == null) {
			return null;
		}
		if (type == ID_Schema4.ID4_Callout
				|| type == ID_Schema4.ID4_SummaryTopic )
				return null; //标注、概要主题无法添加兄弟节点

		Vector orderedSubShapes = new Vector();
		collectSubShapesOrdered(orderedSubShapes, true, true, false);

		Vector changedObjs = new Vector(orderedSubShapes);
		EDMMShape super_shape = getSuperMMShape();
		EDObject toConnector = getToSuperConnector();
		changedObjs.add(this);

		if (toConnector != null) {
			changedObjs.add(toConnector);
		}
		if (super_shape != null) {
			changedObjs.add(super_shape);
		}
		// The old order of all affected objects is recorded before anything changes.
		ActionManager.recordIndexListChange(32770, changedObjs, 12181);

		// A drilled shape is undrilled before the structure changes.
		if (isDriller()) {
			EDToggleDrill.undrillShapeAsync(this);
		}

		EDObject sibling = page.createObjectInPage(type, true);
		if (null == sibling || sibling.asMMShape() == null) {
			return null;
		}
		EDMMShape subMMShape = sibling.asMMShape();
		subMMShape.applyDefaultBounds(true);
		page.placeItemInPage(subMMShape);

		EDMMConnector subConnector = page.getObjectByName("MMConnector", true).asMMConnector();
		page.placeItemInPage(subConnector);

		if (super_shape != null) {

			// The new shape takes this shape's slot under the parent, and this shape then becomes
			// the new shape's child. This shape's old connector now leads to the new shape, and
			// the new connector joins this shape to it.
			super_shape.insertSubShape(subMMShape, getId(), true);
			super_shape.removeSubShapeId(getId());
			if (toConnector != null) {
				subMMShape.setToSuperID(toConnector.getId());
			}

			subMMShape.setLayoutDir(getLayoutDir());
			subMMShape.insertSubShape(this, -1, true);
			setToSuperID(subConnector.getId());
			subConnector.setSuperID(subMMShape.getId());

			subMMShape.applyStyleFrom(super_shape.asMMShape(), true);
			subConnector.applyFormat(subMMShape);

			subMMShape.absorbBoundaries(super_shape);
			subMMShape.mergeBoundaries(super_shape, false);
		} else {
			//没有超父级的形状ID，一般中心主题
			PointF centerPt = getCenterPoint().toPointF();
			subMMShape.setCenterPoint(centerPt);

			subMMShape.setLayoutMode(getLayout2(), false);
			subMMShape.setLayoutDir(getLayoutDir());
			subMMShape.insertSubShape(this, -1, true);

			setToSuperID(subConnector.getId());
			subConnector.setSuperID(subMMShape.getId());

			subMMShape.applyTheme(page.getTheme(), true);

			// 特别处理，临时修改下中心主题样式
			ID_Schema4 defaultType = getType();
			if (defaultType == ID_Schema4.ID4_MainIdea) {
				setType(ID_Schema4.ID4_MainTopic);
			} else {
				setType(ID_Schema4.ID4_SubTopic);
			}
			applyStyleFrom(subMMShape.asMMShape(), true);
			setType(defaultType);

			subConnector.applyFormat(subMMShape);

		}
		final Vector itemList = new Vector();
		itemList.add(subMMShape);
		itemList.add(subConnector);
		ActionManager.recordItemList(itemList);

		// The new connector is marked not ready until renumbering, relayout and refresh have run;
		// it is set ready again at the end.
		subConnector.setReady(false);

		// 原中心主题降为主要主题
		if (this.type == ID_Schema4.ID4_MainIdea) {
			setType2(ID_Schema4.ID4_MainTopic);
			boolean isTask = page.isTaskLayout(this.layout);
			if (isTask) {
				EDLayoutAny.alignTo(subMMShape, this);
			}
		} else {
			boolean needUpdatePos = subMMShape.isFloating();
			boolean isTask;
			if (!needUpdatePos) {
				isTask = page.isTaskMap(this);
				if (isTask) {
					// 任务导图的话则如此操作
					needUpdatePos = true;
				}
			}
			if (needUpdatePos) {
				PointF desiredPos = getCenterPointRef().toPointF();
				subMMShape.setPosition(desiredPos);
				subMMShape.setIdealPos(desiredPos);
				// 刷新节点的轮廓边框
				subMMShape.updateOutline(false);
				// Once the new shape has taken this position, this shape's own position is reset
				// to the origin.
				this.setPosition(new PointF(0, 0));
			}
			setType2(ID_Schema4.ID4_SubTopic);
		}

		page.renumberBranches(false);
		EDLayoutMindmap.relayoutPage(page);

		if (page.getTheme().hasRainbow()) {
			page.updatePageLayout(page.getTheme().getRainbow(), false);
		}

		page.refreshView();

		subConnector.setReady(true);

		return subMMShape;
	}

	public EDMMShape findTopAnchor(EDMMShape relatedMMShape) {
		EDMMShape topMMShape = null;
		// Summaries step to the last top shape of their boundary, and callouts to their source
		// shape, until a shape that is neither is reached. A shape that is neither from the start
		// gives null.
		while (relatedMMShape != null && (relatedMMShape.isSummaryLike() || relatedMMShape.isCallout())) {
			if (relatedMMShape.isSummaryLike()) {
				EDShape superShape = relatedMMShape.getSuperShape();
				if (!(superShape instanceof EDBoundary)) {
					break;
				}
				topMMShape = ((EDBoundary) superShape).getLastTopShape();
			} else {
				if (!relatedMMShape.isCallout()) {
					break;
				}
				// 标注沿其来源形状向上寻找
				EDCallout callout = relatedMMShape.asCallout();
				if (callout != null) {
					topMMShape = callout.getFromShapeInPage();
				} else {
					topMMShape = null;
				}
				if (topMMShape == null) {
					break;
				}
			}
			relatedMMShape = topMMShape;
		}
		return topMMShape;
	}

	public boolean isDriller() {
		// Only the value 1 counts here, while isMainIdea2 accepts any positive value.
		return mIsDriller == 1;
	}

	public EDColor getLineColor(){
		// Flag 32 makes the branch colour win. Otherwise the first subtopic's connector gives the
		// colour (the collected list holds the subtopics only: it looks each connector up as a
		// topic), then the shape at toSuperID, then this shape's own line.
		if (getBranchFormat().hasStyleFlag(32)) {
			return branchFormat.getColor();
		} else {
			Vector vector = new Vector();
			collectSubShapesOrdered(vector, false, true, false);
			if (vector.size() > 0) {
				for (int i = 0; i < vector.size(); i++) {
					EDMMConnector link = ((EDShape) vector.get(i)).getToSuperConnector();
					if (link != null)
						return link.getLineFormat().stroke.getColor(0);
				}
			}

			EDOpeObject fromObject = null;
			if (page != null) {
				fromObject = page.getShapeAt(toSuperID);
			}
			return (fromObject != null ? fromObject.getLineFormat() : format.line).stroke.getColor(0);
		}
	}

	public void setTaskInfo(EDTaskInfo taskInfo) {
		this.taskInfo = taskInfo;
	}

	@Override
	public void drawContent(Canvas canvas, int drawFlag) {
		if (mIsHideContent) {
			return;
		}
		// The shape currently being edited draws no content here.
		if (EditModeConst.currEditShapeId.get() == getObjectId()) {
			return;
		}
		int sectorLayoutMode = 0;
		if (this.layout == LayoutMode.OLyt_Sector) {
			// Bit 0x4000 of the draw flag selects which side countDepth measures from.
			boolean isLeftPage = (drawFlag & 0x4000) != 0;
			int depth = countDepth(isLeftPage);
			sectorLayoutMode = depth;
		}

		//只针对扇形布局形状，且按照扇形布局绘制文字
		if (sectorLayoutMode > 0 && sectorLayoutMode < EDConst.Sector_HorLevel) {
			// With draw flag bit 4 set, a sector shape at these depths draws no content here.
			if ((drawFlag & 4) == 0) {
				float noteWidth = 0;
				if (!TextUtils.isEmpty(branchFormat.getNumberStr()) && text != null) {
					EDPaint.EPaint paint = EDPaint.EPaint.obtain();
					EDParagraph format = text.getTextFormat().getDefaultParagraph();
					Spannable spannable = text.buildCharacterSpannable(
							text.getTextFormat().getDefaultChar(), branchFormat.getNumberStr(), 1.0f);
					int textWidth = (int) Layout.getDesiredWidth(spannable, paint);
					// Line height is stored as a percentage, so 150 gives 1.5. A value at or below
					// zero falls back to single spacing.
					float lineHeightMulti = 1.0f * format.getLineHeight() / 100;
					if (lineHeightMulti <= 0) {
						lineHeightMulti = 1.0f;
					}
					StaticLayout staticLayout = new StaticLayout(spannable, paint, textWidth, format.getLayoutAlignment(), lineHeightMulti, 1, false);
					noteWidth = staticLayout.getWidth();
					paint.recycle();
				}
				float textSize[] = null;
				if (text != null) {
					textSize = text.measureTextSize();
				} else {
					textSize = new float[2];
				}

				Vector<EDMark> marks = new Vector<>();
				Vector<EDItem> items = new Vector<>();
				Vector subShapes = getChildren();
				for (int i = 0; i < subShapes.size(); i++) {
					EDMark mark = ((EDObject) subShapes.get(i)).asMark();
					if (mark != null) {
						if (!mark.isGroupLocked()) {
							marks.add(mark);
						}
					} else {
						EDItem ed_param = ((EDObject) subShapes.get(i)).asItem();
						if (ed_param != null && ed_param.isImageLike()) {
							items.add(ed_param);
						}
					}
				}


				//计算扇形内容尺寸
				float itemWidth = 0;
				float itemHeight = 0;
				if (items.size() > 0) {
					for (int i = 0; i < items.size(); i++) {
						// Images are spaced 5 apart and marks 3 apart. Images 30 and 40 wide give
						// 75.
						if (i > 0) {
							itemWidth += 5;
						}
						itemWidth += items.get(i).getWidth2();
						itemHeight = Math.max(itemHeight, items.get(i).getRawHeight());
					}
				}
				float markWidth = 0;
				float markHeight = 0;
				for (int i = 0; i < marks.size(); i++) {
					if (i > 0) {
						markWidth += 3;
					}
					markWidth += marks.get(i).getWidth2();
					markHeight = Math.max(markHeight, marks.get(i).getRawHeight());
				}
				float extraWidth = getExtraIconHeight(5);
				float total = itemWidth + markWidth + noteWidth + textSize[0] + extraWidth;
				//为避免极端情况，总值有一个估计的最小值
				float minTotal = 20;

				float markRate = markWidth / total;
				float itemRate = itemWidth / total;

				// Midway between the radii. For 40 and 120 this is 80.
				float averageRadius = mMinRadius + (mMaxRadius - mMinRadius) * 0.5f;

				PainterPath area = PainterPath.obtain();

				// Arc length at the average radius: degrees times π/180 times radius. For
				// mSectorAngle 90 and averageRadius 80 this is about 125.7.
				float radiAngle = (float) (mSectorAngle * Math.PI * averageRadius / 180);
				//平均半径处的扇形弧线
				EDPath radiPath = EDPath.obtain();
				float leftRate;
				float rightRate;
				float extraRate;
				boolean useExactAngle;
				// When the arc has at least 20 units to spare, each end keeps 30% of the spare
				// fraction as margin. For radiAngle 125.7 and total 90, blankRate = 35.7/125.7 ×
				// 0.3 ≈ 0.085, so the margins are 0.085 and 0.915.
				if (radiAngle > total + minTotal) {
					float blankRate = (radiAngle - total) / radiAngle * 0.3f;
					leftRate = blankRate;
					rightRate = 1 - blankRate;

					if (leftRate < 0) {
						leftRate = 0.1f;
					}
					extraRate = extraWidth / radiAngle;
					useExactAngle = true;
				} else {
					// 弧长不足时按弧长计算比例，并限制标记与图片所占比例
					markRate = markWidth / radiAngle;
					itemRate = itemWidth / radiAngle;
					extraRate = extraWidth / radiAngle;
					if (markRate > 0.25f) {
						markRate = 0.25f;
					}
					rightRate = 0.995f;
					leftRate = 0.005f;
					if (itemRate > 0.25f) {
						itemRate = 0.25f;
					}
					useExactAngle = false;
				}

				float absStartAngle = Math.abs(mStartAngle);
				//顶部轮廓区域
				RectF outArc = new RectF(-averageRadius, -averageRadius, averageRadius, averageRadius);
				// The arc is trimmed by leftRate at both ends. For a 90 degree sector with
				// leftRate 0.1 the sweep is 72 degrees.
				float drawStartAngle = 180 - (mStartAngle - mSectorAngle * leftRate);
				radiPath.addRoundRect(outArc, drawStartAngle, mSectorAngle * (1 - 2 * leftRate));
				// The arc is built around the origin, moved to the shape centre, then passed
				// through the shape matrix so it shares the shape's drawing space.
				radiPath.translate(getWidth2() * 0.5f, getRawHeight() * 0.5f);
				radiPath.transform(mMatrix);
				radiPath.toPainterPath(area);
				float middleAngle = absStartAngle + mSectorAngle / 2;
				// Past 180 degrees the arc direction is reversed, and the text split below starts
				// right after the margin and extra icons instead of after marks and images.
				if (middleAngle > 180) {
					radiPath.reverseSubpaths();
				}

				// totalAngle sums the fraction of the arc used by the left margin, marks and
				// images; text is placed after it. In the capped case, marks split 0.25 minus the
				// margin evenly, and images split the remaining half evenly.
				float totalAngle = leftRate;
				for (int i = 0; i < marks.size(); i++) {
					float addRate = 0;
					if (useExactAngle || (!useExactAngle && markRate < 0.25f))
						addRate = marks.get(i).getRawWidth() / total;
					else {
						addRate = (0.25f - leftRate) / marks.size();
					}
					totalAngle += addRate;
				}
				for (int i = 0; i < items.size(); i++) {
					float addRate = 0;
					if (useExactAngle || (!useExactAngle && itemRate < 0.25f))
						addRate = items.get(i).getRawWidth() / total;
					else {
						addRate = (0.5f - leftRate - markRate) / items.size();
					}
					totalAngle += addRate;
				}

				//扇形内的文字
				if (text != null) {
					//文字可用的弧线比例
					float textFlagAngle = 1 - totalAngle - extraRate;
					if (middleAngle > 180) {
						textFlagAngle = 1 - leftRate - extraRate;
					}
					float noteRate;
					// noteRate is the numbering's share of the text span. Numbering 20 wide and
					// text 60 wide gives 0.25. With no measured text width, the whole span goes to
					// the numbering.
					if (textSize[0] == 0) {
						noteRate = 1;
					} else {
						noteRate = noteWidth / (textSize[0] + noteWidth);
					}

					//取值 0~1，表示在弧线上的位置比例
					float rSampleStart, rStartTF, rEndTF, rSampleEnd;
					if (rightRate >= textFlagAngle) {
						if (middleAngle > 180) {
							totalAngle = extraRate + leftRate;
							float span = textFlagAngle - leftRate;
							rSampleStart = span / 2 + totalAngle;
							rStartTF = span * noteRate + totalAngle + (noteRate > 0 ? 0.005f : 0);
							rEndTF = (span - markRate - itemRate) * (1 - noteRate) + rStartTF;
							if (rEndTF >= 1) {
								rEndTF = 1 - leftRate;
							}
							rSampleEnd = totalAngle + rEndTF;
							if (rSampleEnd > 1) {
								rSampleEnd = 1 - leftRate;
							}
						} else {
							rSampleStart = textFlagAngle / 2 + totalAngle;
							float span = textFlagAngle - leftRate;
							rStartTF = span * noteRate + totalAngle + (noteRate > 0 ? 0.005f : 0);
							rEndTF = span * (1 - noteRate) + rStartTF;
							if (rEndTF >= 1) {
								rEndTF = 1 - leftRate;
							}
							rSampleEnd = totalAngle + rEndTF;
						}
					} else {
						rSampleStart = totalAngle + (textFlagAngle - leftRate) / 2;
						float span = rightRate - leftRate - itemRate - markRate;
						rStartTF = span * noteRate + totalAngle + 0.01f;
						rEndTF = span * (1 - noteRate) + rStartTF;
						if (rEndTF > 1) {
							rEndTF = 1 - leftRate;
						}
						rSampleEnd = totalAngle + rEndTF;
						if (rSampleEnd > 1) {
							rSampleEnd = 1 - leftRate;
						}
					}
					PointF startPos;
					PointF endPos;
					startPos = area.getPointAt(rSampleStart);
					endPos = area.getPointAt(rSampleEnd);
					float draw_length = (float) Math.sqrt((endPos.x - startPos.x) *
							(endPos.x - startPos.x) + (endPos.y - startPos.y) * (endPos.y - startPos.y));
					// Wrap width is twice the chord between the two sample points, then the text
					// is laid out again so its lines fit the arc before being drawn.
					text.setWrapSector(draw_length * 2);
					text.relayout();

					float length = radiPath.lengthTo(null);
					EDPath txtTopPath = EDPath.obtain();
					EDPath txtBottomPath = EDPath.obtain();

					txtTopPath.copyFrom(radiPath);
					txtBottomPath.copyFrom(radiPath);

					//按比例截取弧线，总弧线长见 length 值
					txtTopPath.trimByDistances(length * rStartTF, length * (1 - rEndTF));

					txtBottomPath.trimByDistances(length * totalAngle, length * (1 - rStartTF));

					text.updateModeFlag(4);
					//高缩放比例下先缩小画布再沿路径绘制文字
					float scale = UnitUtil.getDpiScale();
					// At a DPI scale above 1 with flag 0x40, the canvas is shrunk by 1/scale after
					// the zoom matrix; scale 2 draws at 0.5. Each save is paired with a restore so
					// the transform does not reach later drawing.
					if (scale > 1f && (drawFlag & 0x40) != 0) {
						canvas.save();
						if (!page.zsMat.isIdentity()) {
							canvas.concat(page.zsMat);
						}
						float newScale = 1 / scale;
						canvas.scale(newScale, newScale);
						text.drawAlongPath(canvas, txtTopPath, txtBottomPath, drawFlag);
						canvas.restore();
					} else {
						if (!page.zsMat.isIdentity()) {
							canvas.save();
							canvas.concat(page.zsMat);
							text.drawAlongPath(canvas, txtTopPath, txtBottomPath, drawFlag);
							canvas.restore();
						} else {
							text.drawAlongPath(canvas, txtTopPath, txtBottomPath, drawFlag);
						}
					}

					// Pooled paths are returned once drawing is done; every obtain here has a
					// matching recycle.
					txtTopPath.recycle();
					txtBottomPath.recycle();
				}

				radiPath.recycle();
				area.recycle();


			}
		} else {
			text.clearModeBitsAlt(4);
			super.drawContent(canvas, drawFlag);
		}
	}

    public void setToSuperID(int i) {
        toSuperID = i;
    }

    /**
     * Returns true for the first child mark with group groupName and raw name rawName, adding only
     * that one. An unknown group returns false without scanning.
     */
    public boolean collectMatchingMarks(Vector marks, String groupName, String rawName) {
        if (page.getDocument().getMarkSheet().getMarkGroup(groupName) == null) {
            return false;
        }
        Vector<EDObject> children = getChildren();
        for (int i = 0; i < children.size(); i++) {
            EDMark asMark = children.get(i).asMark();
            if (asMark != null) {
                EDMarkData markData = asMark.getMarkData();
                if (markData != null && markData.getGroupName().equals(groupName) && markData.getRawName().equals(rawName)) {
                    marks.add(asMark);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only the first child mark of group groupName is considered. The same raw name returns true
     * without adding anything. A different name is added and returns true only in a mutex group;
     * otherwise the scan goes on.
     */
    public boolean findMatchingMark(Vector marks, String groupName, String rawName) {
        EDMarkGroup group = page.getDocument().getMarkSheet().getMarkGroup(groupName);
        if (group == null) {
            return false;
        }
        Vector<EDObject> children = getChildren();
        for (int i = 0; i < children.size(); i++) {
            EDMark asMark = children.get(i).asMark();
            if (asMark != null) {
                EDMarkData markData = asMark.getMarkData();
                if (markData != null && markData.getGroupName().equals(groupName)) {
                    if (!markData.getRawName().equals(rawName)) {
                        // another mark of the group only matches when the group is mutually exclusive
                        if (!group.isMutex()) {
                            continue;
                        }
                        marks.add(asMark);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onSchemaLoaded(EDDocument doc, KWObject kwObject, int nFlags, ID_Schema4 schema) {
        Boolean toggler = kwObject._getIsToggler();
        int communityOn = 1;
        // For the toggler, driller, hidden, locked and dragged flags, the field's presence alone
        // sets the flag; the stored value is not read.
        if (toggler != null) {
            this.mIsToggler = 1;
        }
        if (kwObject._getIsDriller() != null) {
            this.mIsDriller = 1;
        }
        if (kwObject._getIsHideContent() != null) {
            this.mIsHideContent = true;
        }
        if (kwObject._getIsLocked() != null) {
            this.mIsLocked = true;
        }
        if (kwObject._getImgPos() != null) {
            this.imgPos = EDMMShape.sanitizeMode(kwObject.getImgPos());
        }
        if (kwObject._getFlexoStyle() != null) {
            this.branchFormat.setConnStyle(EDConst.normalizeCptType(kwObject.getFlexoStyle()));
        }
        // A missing layout means the map layout, not the Auto value the field starts with.
        // layoutSet stays Auto unless it is stored.
        if (kwObject._getLayout() != null) {
            this.layout = LayoutMode.getLayout((int) kwObject.getLayout());
        } else {
            this.layout = LayoutMode.OLyt_Map;
        }

        if (kwObject._getLayoutSet() != null) {
            this.layoutSet = LayoutMode.getLayout((int) kwObject.getLayoutSet());
        }

        if (kwObject._getLayoutDir() != null) {
            this.layoutDir = EDConst.normalizeSpacingMode(kwObject.getLayoutDir());
        }
        if (kwObject._getNumStyle() != null) {
            this.branchFormat.setNumberStyle(EDBranchNumber.clampStyle(kwObject.getNumStyle()));
        }
        if (kwObject._getNumLevel() != null) {
            this.branchFormat.setNumberLevel(kwObject.getNumLevel());
        }
        if (kwObject._getNumPosition() != null) {
            this.branchFormat.setNumberPosition(kwObject.getNumPosition());
        }
        if (kwObject._getMinRadius() != null) {
            this.mMinRadius = kwObject.getMinRadius();
        }
        if (kwObject._getMaxRadius() != null) {
            this.mMaxRadius = kwObject.getMaxRadius();
        }
        if (kwObject._getSectorAngle() != null) {
            this.mSectorAngle = kwObject.getSectorAngle();
        }
        if (kwObject._getStartAngle() != null) {
            this.mStartAngle = kwObject.getStartAngle();
        }
        if (kwObject._getSectorWeight() != null) {
            this.mSectorWeight = kwObject.getSectorWeight();
        }
        if (kwObject._getSectorLeft() != null) {
            this.mSectorLeft = kwObject.getSectorLeft();
        }
        if (kwObject._getSectorRight() != null) {
            this.mSectorRight = kwObject.getSectorRight();
        }
        if (kwObject._getNumberRate() != null) {
            this.mNumberRate = kwObject.getNumberRate();
        }
        // Files older than 6.3 take margins from per-level defaults (0 left, 1 top, 2 right, 3
        // bottom) and ignore stored margins. Newer files keep the current margins when none are
        // stored.
        if (doc.isVersionBefore("6.3")) {
            int i2 = getLevel();
            this.leftMargin = EDDocument.getConfig().getDefaultMargin(i2, 0);
            this.topMargin = EDDocument.getConfig().getDefaultMargin(i2, 1);
            this.rightMargin = EDDocument.getConfig().getDefaultMargin(i2, 2);
            this.bottomMargin = EDDocument.getConfig().getDefaultMargin(i2, 3);
        } else {
            Margins m = kwObject.getMargins();
            if (m != null) {
                leftMargin = m.getLeft();
                topMargin = m.getTop();
                rightMargin = m.getRight();
                bottomMargin = m.getBottom();
            }
        }

        if (kwObject._getBoundID() != null) {
            this.boundaryID = (int) kwObject.getBoundID();
        }
        // Stored callout IDs replace the whole list, and an absent list leaves it untouched. Each
        // ID is narrowed from long to int.
        if (kwObject.getCalloutIDs() != null) {
            this.calloutIDs.clear();
            for (long calloutId : kwObject.getCalloutIDs()) {
                this.calloutIDs.add(Integer.valueOf((int) calloutId));
            }
        }
        BranchFormat branchFmt = kwObject.getBranchFmt();
        if (branchFmt != null) {

            if (branchFmt._getColorID() != null) {
                this.branchFormat.setColor(doc.getFormatManager().getColor((int) branchFmt.getColorID()));
            }
            if (branchFmt._getFillColorID() != null) {
                this.branchFormat.setFillColor(doc.getFormatManager().getColor((int) branchFmt.getFillColorID()));
            }
            // The float width wins over the integer width when both are present; thickness follows
            // the same rule.
            if (branchFmt._getWidthF() != null) {
                this.branchFormat.setWidth(branchFmt.getWidthF());
            } else if (branchFmt._getWidth() != null) {
                this.branchFormat.setWidth(branchFmt.getWidth());
            }
            if (branchFmt._getThicknessF() != null) {
                this.branchFormat.setThickness(branchFmt.getThicknessF());
            } else if (branchFmt._getThickness() != null) {
                this.branchFormat.setThickness(branchFmt.getThickness());
            }
            if (branchFmt._getLinePattern() != null) {
                this.branchFormat.setDash((int) branchFmt.getLinePattern());
            }
            // Arrow ID and size are applied only together; either one alone is ignored.
            if (!(branchFmt._getArrowID() == null || branchFmt._getSize() == null)) {

                this.branchFormat.setArrowId((int) branchFmt.getArrowID());
                this.branchFormat.setArrowSize(branchFmt.getSize());
            }
        }
        if (kwObject.getNote() != null) {
            this.mNote.importFromNote(doc, kwObject.getNote(), nFlags);
        }
        if (kwObject.getAttach() != null) {
            this.attachmentSheets.loadFromSheet(doc, kwObject.getAttach());
        }
        if (kwObject.getHyper() != null) {
            this.hyperlinkSheets.loadFromKiwi(kwObject.getHyper());
        }
        if (kwObject.getQuoteSheet() != null) {
            this.quoteSheets.parseFromKiwi(kwObject.getQuoteSheet());
        }
        if (kwObject.getSuperNote() != null) {
            this.m_superNoteMgr.loadFromKiwiNote(kwObject.getSuperNote());
        }
        if (kwObject.getComment() != null) {
            this.commentSheets.loadFromSheet(kwObject.getComment());
        }
        if (kwObject.getSlideIDs() != null) {
            this.slideIDSheet.readFromObject(kwObject);
        }
        if (kwObject.getTaskInfo() != null) {
            this.taskInfo.readFromTaskInfo(kwObject.getTaskInfo());
        }
        if (kwObject._getIsDragged() != null) {
            this.isDragged = true;
        }
        if (kwObject._getCommunityID() != null) {
            // Any positive community ID is stored as 1, and zero or negative as 0.
            this.communityID = kwObject._getCommunityID().intValue() <= 0 ? 0 : communityOn;
        }
        if (kwObject.getTaskCardColor() != null) {
            this.taskCardColor = ColorUtil.kiwiColorToHex(kwObject.getTaskCardColor());
        }
        if (kwObject._getHLayoutSpace() != null) {
            this.mLayoutHorizontalSpace = kwObject.getHLayoutSpace();
        }
        if (kwObject._getVLayoutSpace() != null) {
            this.mLayoutVerticalSpace = kwObject.getVLayoutSpace();
        }
        if (kwObject._getSectorTextMode() != null) {
            this.mSectorTextMode = kwObject.getSectorTextMode();
        }
        if (kwObject._getIsOrgAssistant() != null) {
            this.mBOrgAssistant = kwObject.getIsOrgAssistant();
        }
        if (kwObject._getOrgAssistantDirect() != null) {
            this.mOrgAssistantDirect = kwObject.getOrgAssistantDirect();
        }
        // Relative position needs both coordinates; one alone leaves it unchanged.
        if (kwObject._getRelativePosX() != null && kwObject._getRelativePosY() != null) {
            mRelativePos.x = kwObject.getRelativePosX();
            mRelativePos.y = kwObject.getRelativePosY();
        }
        if (kwObject._getAnchorID() != null) {
            this.mAnchorTopicId = (int) kwObject.getAnchorID();
        }
        if (kwObject._getIsMatrixRowMarkShow() != null) {
            this.m_bShowMatrixRowMark = kwObject.getIsMatrixRowMarkShow();
        }
        if (kwObject._getIsMatrixColMarkShow() != null) {
            this.m_bShowMatrixColMark = kwObject.getIsMatrixColMarkShow();
        }
        if (kwObject.getAudioNote() != null) {
            this.mAudioNoteResId = (int) kwObject.getAudioNote().getResIdx();
        }
        // The base class loads after every field above is filled.
        super.onSchemaLoaded(doc, kwObject, nFlags, schema);
    }

    @Override
    public void drawText(int i) {
        // Hidden content, or a call with bit 4 set, draws no text at all, neither on the arc nor
        // through the base class.
        if (!this.mIsHideContent) {
            if ((i & 4) == 0) {
                if (asMMShape() != null && this.layout == LayoutMode.OLyt_Sector) {
                    // This is true from a depth of Sector_HorLevel down, and those levels use the
                    // base text layout. countDepth is told whether bit 0x4000 is set.
                    boolean beyondHorLevel = countDepth((i & 0x4000) != 0) > EDConst.Sector_HorLevel - 1;
                    boolean isSelectableShape = isSelectableShape(false);
                    if (!isSelectableShape) {
                        // This rewrites the stored imgPos, not a local copy: 0 and 4 become 1, 2
                        // becomes 3, and the change persists after drawing.
                        int currentImgPos = this.imgPos;
                        if (currentImgPos == 0 || currentImgPos == 4) {
                            this.imgPos = 1;
                        } else if (currentImgPos == 2) {
                            this.imgPos = 3;
                        }
                    }
                    float labelWidth = 0.0f;
                    if (!TextUtils.isEmpty(this.branchFormat.getNumberStr()) && this.text != null) {
                        EDPaint.EPaint paint = EDPaint.EPaint.obtain();
                        EDParagraph paragraph = this.text.getTextFormat().getDefaultParagraph();

                        EDText text = this.text;
                        Spannable spannable = text.buildCharacterSpannable(text.getTextFormat().getDefaultChar(), this.branchFormat.getNumberStr(), 1.0f);
                        float desiredWidth = Layout.getDesiredWidth(spannable, paint);
                        // Paragraph line height is a percentage, so 120 gives a 1.2 multiplier;
                        // zero or negative falls back to single spacing.
                        float lineSpacing = paragraph.getLineHeight() * 1.0f / 100.0f;
                        StaticLayout staticLayout = new StaticLayout(spannable, paint, (int) desiredWidth, paragraph.getLayoutAlignment(), lineSpacing <= 0.0f ? 1.0f : lineSpacing, 1.0f, false);
                        labelWidth = staticLayout.getWidth();
                        paint.recycle();
                    }
                    float[] textSize = this.text != null ? this.text.measureTextSize() : new float[2];
                    Vector<EDMark> marks = new Vector<>();
                    Vector<EDItem> images = new Vector<>();
                    Vector<EDObject> children = getChildren();
                    for (int j = 0; j < children.size(); j++) {
                        EDMark asMark = children.get(j).asMark();
                        if (asMark != null) {
                            // Marks whose group is locked are left out of both the measurement and
                            // the arc.
                            if (!asMark.isGroupLocked()) {
                                marks.add(asMark);
                            }
                        } else {
                            EDItem asItem = children.get(j).asItem();
                            if (asItem != null && asItem.isImageLike()) {
                                images.add(asItem);
                            }
                        }
                    }
                    float imagesWidth = 0.0f;
                    float imagesHeight = 0.0f;
                    // Images sit side by side with 5 units between them; marks below use a gap of
                    // 3.
                    for (int j = 0; j < images.size(); j++) {
                        if (j > 0) {
                            imagesWidth += 5.0f;
                        }
                        imagesWidth += images.get(j).getWidth2();
                        imagesHeight = Math.max(imagesHeight, images.get(j).getRawHeight());
                    }
                    float marksWidth = 0.0f;
                    float marksHeight = 0.0f;
                    for (int j = 0; j < marks.size(); j++) {
                        if (j > 0) {
                            marksWidth += 3.0f;
                        }
                        marksWidth += marks.get(j).getWidth2();
                        marksHeight = Math.max(marksHeight, marks.get(j).getRawHeight());
                    }
                    float extraIconHeight = getExtraIconHeight(5.0f);
                    float totalWidth = imagesWidth + marksWidth + labelWidth + textSize[0] + extraIconHeight;
                    float markRatio = marksWidth / totalWidth;
                    float imageRatio = imagesWidth / totalWidth;
                    float iconRatio = extraIconHeight / totalWidth;
                    if (!isSelectableShape) {
                        float minRadius = this.mMinRadius;
                        // Text follows the circle halfway between the inner and outer radius;
                        // radii of 40 and 100 give 70.
                        float midRadius = minRadius + ((this.mMaxRadius - minRadius) * 0.5f);
                        if (!beyondHorLevel) {
                            // lay the label and the text along the middle arc of the sector
                            PainterPath path = PainterPath.obtain();
                            // Arc length from the sector angle in degrees is angle * pi * r / 180.
                            // For example, 60 degrees at a middle radius of 70 gives about 73.3
                            // units.
                            float arcLength = (float) (this.mSectorAngle * 3.141592653589793 * midRadius / 180.0);
                            EDPath arc = EDPath.obtain();
                            float margin;
                            boolean compressed;
                            float end;
                            // When the arc has at least 20 units to spare, each end gets 40% of
                            // the free fraction as margin. For example, an arc of 100 holding 50
                            // units of content gives a margin of 0.2 and an end of 0.8.
                            if (arcLength > 20.0f + totalWidth) {
                                margin = (arcLength - totalWidth) / arcLength * 0.4f;
                                end = 1.0f - margin;
                                if (margin < 0.0f) {
                                    margin = 0.1f;
                                }
                                compressed = false;
                            } else {
                                float markShare = marksWidth / arcLength;
                                imageRatio = imagesWidth / arcLength;
                                iconRatio = extraIconHeight / arcLength;
                                margin = 0.005f;
                                end = 0.995f;
                                markRatio = markShare > 0.25f ? 0.25f : markShare;
                                compressed = true;
                                if (imageRatio > 0.25f) {
                                    imageRatio = 0.25f;
                                }
                            }
                            Math.abs(this.mStartAngle);
                            float sectorAngle = this.mSectorAngle;
                            // The arc starts margin * sector degrees in from the sector start,
                            // mirrored through 180, and sweeps the sector minus both margins. For
                            // example, a start of 90, a sector of 60 and a margin of 0.2 give a
                            // start of 102 and a sweep of 36.
                            float startAngle = 180.0f - (this.mStartAngle - sectorAngle * margin);
                            float negRadius = -midRadius;
                            arc.addArc(new RectF(negRadius, negRadius, midRadius, midRadius), startAngle, sectorAngle * (1.0f - margin * 2.0f));
                            // An inverted arc is flipped before it is placed, so every parameter
                            // below is measured in the same direction.
                            if (arc.hasArea()) {
                                arc.reverseSubpaths();
                            }
                            // The arc is built around the origin, then centred on the shape (half
                            // its width and height) and carried into page space by mMatrix.
                            arc.translate(getWidth2() * 0.5f, getRawHeight() * 0.5f);
                            arc.transform(mMatrix);
                            arc.toPainterPath(path);
                            // offset ends as the fraction of the arc taken by marks and then
                            // images, which is where the label begins.
                            float offset = 0.0f;
                            for (int j = 0; j < marks.size(); j++) {
                                // In the compressed case with capped marks, all marks share a
                                // quarter minus the margin equally instead of using their own
                                // widths.
                                offset += compressed && markRatio >= 0.25f ? (0.25f - margin) / marks.size()
                                        : marks.get(j).getRawWidth() / totalWidth;
                            }
                            for (int j = 0; j < images.size(); j++) {
                                // Capped images equally share what is left of the first half of
                                // the arc after the margin and the marks.
                                offset += compressed && imageRatio >= 0.25f ? (0.5f - margin - markRatio) / images.size()
                                        : images.get(j).getRawWidth() / arcLength;
                            }
                            if (this.text != null) {
                                // textSpan is the part of the arc left after marks, images and the
                                // extra icon.
                                float textSpan = 1.0f - offset - iconRatio;
                                float textWidth = textSize[0];
                                float labelShare;
                                // With no measured text, the label takes the whole label-plus-text
                                // share.
                                if (textWidth == 0.0f) {
                                    labelShare = 1.0f;
                                } else {
                                    // The label share is its width over the label plus text width;
                                    // a label of 30 next to text of 90 gives 0.25.
                                    labelShare = labelWidth / (textWidth + labelWidth);
                                }
                                // The text is anchored at the middle of its span.
                                float center = textSpan / 2.0f + offset;
                                // split is the parameter where the label ends and the text starts;
                                // the extra 0.01 pushes that boundary slightly further along.
                                float split = (end - margin - imageRatio - markRatio) * labelShare + offset + 0.01f;
                                float stop = textSpan * (1.0f - labelShare) + split;
                                // A parameter past the end of the arc is pulled back to the far
                                // margin; endT below gets the same clamp.
                                if (stop > 1.0f) {
                                    stop = 1.0f - margin;
                                }
                                float sum = offset + stop;
                                float endT = sum > 1.0f ? 1.0f - margin : sum;
                                PointF startPoint = path.getPointAt(center);
                                PointF endPoint = path.getPointAt(endT);
                                float x = endPoint.x;
                                float x1 = startPoint.x;
                                float y = endPoint.y;
                                float y1 = startPoint.y;
                                // This is the straight-line distance from the anchor to the end
                                // point; twice it becomes the maximum line width before the text
                                // is laid out again.
                                float chord = (float) Math.sqrt((x - x1) * (x - x1) + (y - y1) * (y - y1));
                                this.text.setWrapSector(chord * 2.0f);
                                this.text.relayout();
                                float[] matrixValues = new float[9];
                                mMatrix.getValues(matrixValues);
                                // Entries 2 and 5 of the matrix values are its translation, so the
                                // anchor is stored without the matrix offset.
                                EDPoint point = new EDPoint(startPoint.x - matrixValues[2], startPoint.y - matrixValues[5]);
                                this.text.setPin(point);
                                float length = arc.lengthTo(null);
                                EDPath textPath = EDPath.obtain();
                                EDPath labelPath = EDPath.obtain();
                                textPath.copyFrom(arc);
                                labelPath.copyFrom(arc);
                                // Both copies are trimmed by arc length from each end. The text
                                // runs from split to stop and the label from offset to split, so
                                // the label always precedes the text along the arc.
                                textPath.trimByDistances(split * length, (1.0f - stop) * length);
                                labelPath.trimByDistances(offset * length, (1.0f - split) * length);
                                this.text.updateModeFlag(14);
                                this.text.appendPathTextSvg(svgNode, textPath, false);
                                SvgNode node = svgNode.findById(this.text.getTextAllAreaId());
                                // The label goes into the text's area node when one exists,
                                // otherwise into the shape's own node.
                                SvgNode targetNode = node == null ? svgNode : node;
                                this.text.appendPathText(targetNode, labelPath);
                                textPath.recycle();
                                labelPath.recycle();
                            }
                            arc.recycle();
                            path.recycle();
                            // The arc layout replaces the base drawing entirely. Deeper levels,
                            // selectable shapes and other layouts fall through to the base drawing
                            // below.
                            return;
                        }
                    }
                }
                // The base drawing runs with mode bit 4 cleared on the text.
                if (this.text != null) {
                    this.text.clearModeBitsAlt(4);
                }
                super.drawText(i);
                return;
            }
        }
    }

    /**
     * With z set, the shape must sit inside a boundary. This shape then joins every other
     * collected boundary that contains it, and takes the first such boundary's ID only if it has
     * none. Without z, it joins all collected boundaries and takes the ID of the first.
     */
    public void mergeBoundaries(EDMMShape shape, boolean z) {
        if (shape == null) {
            return;
        }
        int i = 0;
        Vector vector = new Vector();
        shape.collectBoundaries(vector);
        if (vector.size() > 0) {
            if (z) {
                EDObject superShape = getSuperShape();
                EDBoundary boundary = superShape != null ? superShape.asBoundary() : null;
                if (boundary == null) {
                    return;
                }
                while (i < vector.size()) {
                    if (vector.get(i) != boundary && ((EDBoundary) vector.get(i)).containsBoundary(boundary)) {
                        // The change is recorded before the boundary is altered, and the same
                        // order holds in the loop below.
                        ActionManager.recordItemChange((EDItem) vector.get(i), 1);
                        ((EDBoundary) vector.get(i)).addShapeId(this);
                        if (boundaryID == 0) {
                            setBoundaryID(((EDBoundary) vector.get(i)).getId());
                        }
                    }
                    i++;
                }
                return;
            }
            while (i < vector.size()) {
                ActionManager.recordItemChange((EDItem) vector.get(i), 1);
                ((EDBoundary) vector.get(i)).addShapeId(this);
                i++;
            }
            setBoundaryID(((EDBoundary) vector.get(0)).getId());
        }
    }

    /**
     * Only the first matching ID is removed, and a null callout is ignored.
     */
    public void removeCallout(EDCallout callout) {
        int i = 0;
        if (callout == null) {
            return;
        }
        while (i < this.calloutIDs.size()) {
            if (this.calloutIDs.get(i).intValue() == callout.getId()) {
                this.calloutIDs.remove(i);
                return;
            } else {
                i++;
            }
        }
    }

    /**
     * The layout is chosen in this order: an explicit layoutSet, then the first layout from
     * collectLayouts, then the given one. For summary-like shapes, the given layout is first
     * adjusted to the side of the enclosing boundary.
     */
    public void updateLayout(LayoutMode layoutParam) {
        // The previous layout is kept to detect a switch between the left and right sides.
        LayoutMode tmpLayout = layout;
        EDBoundary boundary;
        if (isSummaryLike()) {
            boundary = getSuperBoundary();
            if (boundary != null) {
                // Sides 2 and 3 force top and bottom. Sides 0 and 1 turn tree, up-tree, fishbone
                // and time layouts into their left or right forms and leave any other layout as
                // given.
                int layoutSide = boundary.getLayoutSide();
                if (layoutSide == 2) {
                    layoutParam = LayoutMode.OLyt_Top;
                } else if (layoutSide == 3) {
                    layoutParam = LayoutMode.OLyt_Bottom;
                } else if (layoutSide == 0) {
                    if (layoutParam == LayoutMode.OLyt_Tree || layoutParam == LayoutMode.OLyt_TreeAlt) {
                        layoutParam = LayoutMode.OLyt_LeftTree;
                    } else if (layoutParam == LayoutMode.OLyt_TreeUp) {
                        layoutParam = LayoutMode.OLyt_LeftTreeUp;
                    } else if (EDConst.isFishLayout(layoutParam) || EDConst.isTimeLayout(layoutParam)) {
                        layoutParam = LayoutMode.OLyt_LeftMap;
                    }
                } else if (layoutSide == 1) {
                    if (layoutParam == LayoutMode.OLyt_Tree || layoutParam == LayoutMode.OLyt_TreeAlt) {
                        layoutParam = LayoutMode.OLyt_RightTree;
                    } else if (layoutParam == LayoutMode.OLyt_TreeUp) {
                        layoutParam = LayoutMode.OLyt_RightTreeUp;
                    } else if (EDConst.isFishLayout(layoutParam) || EDConst.isTimeLayout(layoutParam)) {
                        layoutParam = LayoutMode.OLyt_RightMap;
                    }
                }
            }
        }

        LayoutMode layoutTemp = layoutSet;
        if (layoutTemp != LayoutMode.OLyt_Auto) {
            layout = layoutTemp;
        } else {
            Vector vector = new Vector<>();
            collectLayouts(vector);
            if (!vector.isEmpty()) {
                layout = (LayoutMode) vector.get(0);
            } else {
                layout = layoutParam;
            }

        }

        // Outlines are refreshed only for shapes with marks or task data, and only when the side
        // changes or the new layout is a fishbone.
        if ((collectMarks(new java.util.Vector<>()) || !TextUtils.isEmpty(taskInfo.resources) || taskInfo.taskCreated) && (EDConst.isLeftLayout(tmpLayout) != EDConst.isLeftLayout(layout) || EDConst.isFishLayout(layout))) {
            updateOutline(false);
        }
        if (page != null) {
            ShapeStyle shapeStyle = new ShapeStyle();

            getHostPage().getTheme().applyShapeStyle(getHostPage().getDocument().getThemeManager(), shapeStyle, getType(), getLayout2(), getLevelDepth());
            if (!isInRange(getShapeStyle(), shapeStyle.shapeStyle, 0, 99) && !isInRange(getShapeStyle(), shapeStyle.shapeStyle, 400, 413)) {
                applyShapeStyle(shapeStyle, true, false);
            }

            // Only the main idea pushes its layout up to the page.
            if (isMainIdea()) {
                page.setLayout(layout);
            }
        }

    }

    /**
     * This shape joins every boundary it shares with shape; when there are several, the last one's
     * ID is kept.
     */
    public void absorbBoundaries(EDMMShape shape) {
        Vector<EDBoundary> vector = new Vector<>();
        collectCommonBoundaries(shape, vector);
        for (int i = 0; i < vector.size(); i++) {
            ActionManager.recordItemChange((EDItem) vector.get(i), 1);
            vector.get(i).addShape(this, true);
            setBoundaryID(vector.get(i).getId());
        }
    }

    public PointF getAudioNoteDrawPos() {
        return mAudioNoteDrawPos;
    }

    public void refreshBoundaries() {
        DocAider get = page.getDocument().getDocAider();
        EDMultiSel active_sel = null;
        if (get != null) {
            EDObject select_object = get.getActiveItem();
            if (select_object != null) {
                active_sel = select_object.asMultiSel();
            }
        }
        Vector boundaries = new Vector();
        collectBoundaries(boundaries);
        for (int i = 0; i < boundaries.size(); i++) {
            if (!((EDBoundary) boundaries.get(i)).isSoleTopShape(this) && (!((EDBoundary) boundaries.get(i)).hasTopShape(this) || active_sel == null || !((EDBoundary) boundaries.get(i)).allSelected(active_sel))) {
                ((EDBoundary) boundaries.get(i)).removeShape(this, true);
            }
        }
    }

    public final void setMarkDone(boolean done) {
        for (int i = 0; i < getChildCount(); i++) {
            if (children.get(i).asMark() != null && children.get(i).asMark().isTodo()) {
                ActionManager.recordItemChange(this, 24578);
                ActionManager.recordItemChange(children.get(i).asMark(), 65536);
                children.get(i).asMark().changeTodoState(done ? 1 : 0);
                break;
            }
        }
        if (page != null) {
            if (subShapeIDs != null && !subShapeIDs.isEmpty()) {
                List lstID = new Vector(subShapeIDs);
                for (int i = 0; i < lstID.size(); i++) {
                    EDMMShape shape = page.getShapeById((Integer) lstID.get(i));
                    if (shape != null)
                        shape.setMarkDone(done);
                }
            }
        }
    }

    public void addSubTopics(List titles, Vector outAdded, int fixedSegmentRef) {
        if (page != null) {
            int i;
            ActionManager.recordItemChange(this, 1);
            for (i = 0; i < titles.size(); i++) {
                EDObject pObj;
                if (type == ID_Schema4.ID4_MainIdea) {
                    pObj = page.createObjectInPage(ID_Schema4.ID4_MainTopic, true);
                } else {
                    pObj = page.createObjectInPage(ID_Schema4.ID4_SubTopic, true);
                }
                EDMMShape pChildShape = pObj.asMMShape();
                if (pChildShape != null) {
                    pChildShape.createTextWith((String) titles.get(i));
                    pChildShape.applyDefaultBounds(false);
                    page.registerObject(pChildShape);
                    EDObject conn = page.createObjectInPage(ID_Schema4.ID4_MMConnector, true);
                    EDMMConnector connector = conn.asMMConnector();
                    page.registerObject(connector);
                    insertSubShape(pChildShape, -1, true);
                    pChildShape.setToSuperID(connector.getObjectId());
                    connector.setSuperID(getObjectId());
                    pChildShape.applyStyleFrom(this, true);
                    Vector new_objects = new Vector();
                    new_objects.add(pChildShape);
                    new_objects.add(connector);
                    ActionManager.recordItemList(new_objects);
                    pChildShape.absorbBoundaries(this);
                    pChildShape.mergeBoundaries(this, false);
                    outAdded.add(pChildShape);
                    if (page.needsLayout(pChildShape)) {
                        EDLayoutAny.alignTo(this, pChildShape);
                    }
                }
            }
        }
    }

    public String getAudioNotePath() {
        EDDocument document = page.getDocument2();
        if (document.getFormatManager().getRelateMap().indexOfKey(mAudioNoteResId) >= 0) {
            return document.getFormatManager().getRelateMap().get(mAudioNoteResId);
        }
        return null;
    }

    public boolean collectMarks(Vector vMarks) {
        boolean ret = false;
        Vector vTpc = getChildren();
        for (int i = 0; i < vTpc.size(); i++) {
            EDMark tmp = ((EDObject) vTpc.get(i)).asMark();
            if (tmp != null && tmp.getMarkData() != null && tmp.isGroupLocked()) {
                vMarks.add(tmp);
                ret = true;
            }
        }
        return ret;
    }

    public void removeMarks(EDMark pExp, boolean ansGlobal, boolean ifSync) {
        Vector objects = new Vector();
        Vector vTpc = getChildren();
        for (int i = 0; i < vTpc.size(); i++) {
            EDMark item = ((EDObject) vTpc.get(i)).asMark();
            if (item != null) {
                if (pExp == null || pExp != item) {
                    if (pExp == null) {
                        objects.add(item);
                        if (ifSync) {
                            item.syncToData();
                        }
                    }
                } else {
                    objects.add(item);
                    if (ifSync) {
                        item.syncToData();
                        if (pExp.getGroupName().equals("progress")) {
                            getTaskInfo2().percent = 0.0f;
                        }
                    }
                    break;
                }
            }
        }
        if (!ansGlobal) {
            ActionManager.recordItemListReset(objects);
        }
    }

    public void addMark(int nFlag) {
        setMark(nFlag, true);
    }

    @Override
    public boolean parseShapeElement(XmlPullParser parser, String ending_tag, int parse_mode) {
        try {
            while (true) {
                if (parser.getEventType() == XmlPullParser.END_TAG && ending_tag.equals(parser.getName())) {
                    return true;
                }
                // true when the element has been read and the parser must not be advanced
                boolean class_has_assigned = false;
                if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName() != null) {
                    switch (parser.getName()) {
                        case "Callout": {
                            String attr = readVAttribute(parser);
                            if (attr != null) {
                                calloutIDs.clear();
                                String delim = "[;]";
                                String[] tokens = attr.split(delim);
                                for (String token : tokens) {
                                    calloutIDs.add(StringUtils.parseIntSafe(token));
                                }
                            }
                            break;
                        }
                        case "TaskInfo":
                            isTaskInfoExits = true;
                            taskInfo.parseAttributes(parser);
                            break;
                        case "SuperNote": {
                            m_superNoteMgr.parseNoteAttributes(parser, m_superNotePos);
                            break;
                        }
                        case "Boundary": {
                            String attr = readVAttribute(parser);
                            if (attr != null) {
                                int dotPos = attr.indexOf(".");
                                if (dotPos >= 0) {
                                    attr = attr.substring(0, dotPos);
                                }
                                boundaryID = StringUtils.parseIntSafe(attr);
                            }
                            break;
                        }
                        case "Layout":
                            parseExtraAttributes(parser, parser.getName());
                            class_has_assigned = true;
                            break;
                        case "BranchFormat":
                            parseBranchFormat(parser);
                            class_has_assigned = true;
                            break;
                        case "Quotes": {
                            quoteSheets.clearQuotes();
                            quoteSheets.parseXml(parser);
                            class_has_assigned = true;
                            break;
                        }
                        case "Attachments": {
                            attachmentSheets.clearAttachments();
                            attachmentSheets.readFromXml(parser, page != null ? page.getDocument2() : null);
                            class_has_assigned = true;
                            break;
                        }
                        case "Note": {
                            EDDocument doc = page != null ? page.getDocument2() : null;
                            mNote = new EDNote(getContext());
                            mNote.readXml(parser, doc, parse_mode);
                            class_has_assigned = true;
                            break;
                        }

                        case "Comments": {
                            commentSheets.clearComments();
                            commentSheets.readFromXml(parser);
                            class_has_assigned = true;
                            break;
                        }
                        case "HyperLinks": {
                            hyperlinkSheets.clearLinks();
                            hyperlinkSheets.readXml(parser, page != null ? page.getDocument2() : null);
                            class_has_assigned = true;
                            break;
                        }
                        case "Slide":
                            slideIDSheet.clearSlideIDs();
                            slideIDSheet.parseXml(parser);
                            class_has_assigned = true;
                            break;
                        case "CommunityID":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if ("V".equals(parser.getAttributeName(i))) {
                                    setCommunityID(Integer.parseInt(parser.getAttributeValue(i)));
                                    break;
                                }
                            }
                            break;
                        case "TaskCardColor":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if ("V".equals(parser.getAttributeName(i))) {
                                    taskCardColor = parser.getAttributeValue(i);
                                    break;
                                }
                            }
                            break;
                        case "LayoutHorizontalSpace":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if ("V".equals(parser.getAttributeName(i))) {
                                    mLayoutHorizontalSpace = StringUtils.parseIntSafe(parser.getAttributeValue(i));
                                    break;
                                }
                            }
                            break;
                        case "LayoutVerticalSpace":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if ("V".equals(parser.getAttributeName(i))) {
                                    mLayoutVerticalSpace = StringUtils.parseIntSafe(parser.getAttributeValue(i));
                                    break;
                                }
                            }
                            break;
                        case "OrgAssistant":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if ("V".equals(parser.getAttributeName(i))) {
                                    mBOrgAssistant = StringUtils.parseIntSafe(parser.getAttributeValue(i)) == 1 ? true : false;
                                    break;
                                }
                            }
                            break;
                        case "OrgAssistantDirect":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if ("V".equals(parser.getAttributeName(i))) {
                                    mOrgAssistantDirect = StringUtils.parseIntSafe(parser.getAttributeValue(i));
                                    break;
                                }
                            }
                            break;
                        case "AnchorTopicId":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if ("V".equals(parser.getAttributeName(i))) {
                                    mAnchorTopicId = StringUtils.parseIntSafe(parser.getAttributeValue(i));
                                    break;
                                }
                            }
                            break;
                        case "AudioNotePath": {
                            String strExtPath = null;
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if ("V".equals(parser.getAttributeName(i))) {
                                    strExtPath = parser.getAttributeValue(i);
                                    break;
                                }
                            }
                            EDDocument document = page != null ? page.getDocument2() : null;
                            // Only a file in the temp folder (where writeXml puts the copy for the
                            // clipboard) or in the document's own media folder is copied in.
                            if (document != null && (EDImage.isPathInsideDir(strExtPath, FileManage.getTempDir())
                                    || EDImage.isPathInsideDir(strExtPath, document.getMediaPath()))) {
                                int nExtPos = strExtPath.lastIndexOf(".");
                                // A file name without a dot gives no extension.
                                String strExt = nExtPos > strExtPath.lastIndexOf(File.separator) ? strExtPath.substring(nExtPos) : "";
                                String Path = document.getMediaPath() + StringUtils.generateUuidNoDash() + strExt;
                                FileManage.copyFile(strExtPath, Path);
                                if ((0x80000 & parse_mode) != 0) {
                                    int i = 1;
                                    String strRef = "rId" + i;
                                    SparseArray<String> shapeRes = document.getFormatManager().getRelateMap();
                                    Map<String, String> docRels = document.getRelsMap();
                                    while (shapeRes.indexOfKey(i) > -1 || docRels.containsKey(strRef)) {
                                        i++;
                                        strRef = "rId" + i;
                                    }
                                    mAudioNoteResId = i;
                                    shapeRes.put(i, Path);
                                    docRels.put(strRef, Path);
                                } else {
                                    mAudioNoteResId = document.addRelation(Path, 1);
                                }
                            }
                        }
                        // the base class parses this element as well
                        default:
                            class_has_assigned = super.parseShapeElement(parser, parser.getName(), parse_mode)
                                    && !("Shape".equals(parser.getName()) && ID_Schema4.ID4_Callout != type);
                            break;
                    }
                }
                if (!class_has_assigned) {
                    parser.next();
                }
            }
        } catch (XmlPullParserException | IOException XE) {
            XE.printStackTrace();
        }
        return false;
    }

    public void collectBoundaries(Vector outvBound) {
        if (this.page != null) {
            for (int j = 0; j < this.page.getChildCount(); j++) {
                EDBoundary pBound = this.page.getChild(j).asBoundary();
                if (pBound != null) {
                    if (pBound.containsShape(this)) {
                        outvBound.add(0, pBound);
                    }
                } else {
                    return;
                }
            }
        }
    }

    public void copyBranchFormat(EDBranchFormat target) {
        EDShape sh = this;
        boolean bFillColor = false, bAssignLightText = false, bAssignConnStyle = false;
        boolean bAssignLineWidth = false,  bAssignDash = false;
        boolean  bAssignThickness = false, bAssignArrowInfo = false;
        while (sh != null && (!bAssignConnStyle || !bAssignLineWidth || !bAssignLightText || !bFillColor
                || !bAssignThickness ||  !bAssignArrowInfo ||  !bAssignDash)) {
            if (!bFillColor && sh.getBranchFormat().hasStyleFlag(32)) {
                target.setColor(sh.getBranchFormat().getColor().clone());
                bFillColor = true;
            }
            if (!bAssignLineWidth && sh.getBranchFormat().hasStyleFlag(16)) {
                target.setWidth(sh.getBranchFormat().getWidth());
                bAssignLineWidth = true;
            }
            if (!bAssignLightText && sh.getBranchFormat().hasStyleFlag(64)) {
                target.setFillColor(sh.getBranchFormat().getFillColor().clone());
                bAssignLightText = true;
            }
            if (!bAssignConnStyle && sh.getBranchFormat().hasStyleFlag(1)) {
                target.setConnStyle(sh.getBranchFormat().getConnStyle());
                if (sh.getBranchFormat().hasStyleFlag(1)) {
                    target.addStyleFlags(1);
                }
                bAssignConnStyle = true;
            }
            if (!bAssignThickness && sh.getBranchFormat().hasStyleFlag(4)) {
                target.setThickness(sh.getBranchFormat().getThickness());
                bAssignThickness = true;
            }
            if (bAssignConnStyle && (target.getConnStyle() == 8 || target.getConnStyle() == 9) && !bAssignArrowInfo && sh.getBranchFormat().hasStyleFlag(8)) {
                target.setArrowId(sh.getBranchFormat().getArrowId());
                target.setArrowSize(sh.getBranchFormat().getArrowSize());
                bAssignArrowInfo = true;
            }
            if (!bAssignDash && sh.getBranchFormat().hasStyleFlag(128)) {
                target.setDash(sh.getBranchFormat().getDash());
                bAssignDash = true;
            }
            sh = sh.getSuperMMShape();
        }
    }

    public boolean isLayoutOdd() {
        return EDConst.isFishLayout(layout) && (countAncestorLevels(false) % 2) == 1;
    }

    public void resetTextRecursive() {
        if (text != null) {
            text.restoreWrapWidth();
            text.relayout();
            refreshLayout();
        }
        Vector vSub = new Vector();
        collectSubShapes3(vSub, false);
        int nSz = vSub.size();
        for (int i = 0; i < nSz; i++) {
            ((EDMMShape) vSub.get(i)).resetTextRecursive();
        }
    }

    public void setMark(int nFlag, boolean goAbroad) {
        int i;
        if (nFlag <= -1) {
            for (i = 0; i < getChildCount(); i++) {
                if (children.get(i).asMark() != null && children.get(i).asMark().isTodo()) {
                    ActionManager.recordItemChange(this, 8194);
                    ActionManager.recordItemMove(children.get(i).asMark());
                    break;
                }
            }
        } else if (hasMarkedChild()) {
            for (i = 0; i < getChildCount(); i++) {
                if (children.get(i).asMark() != null && children.get(i).asMark().isTodo()) {
                    ActionManager.recordItemChange(this, 8194);
                    ActionManager.recordItemChange(children.get(i).asMark(), 65536);
                    children.get(i).asMark().setTodoFlag(nFlag);
                    break;
                }
            }
        } else {
            EDObject pObj = page.createObjectInPage(ID_Schema4.ID4_Mark, false);
            if (pObj != null) {
                ActionManager.recordItemChange(this, 8194);
                pObj.assignId(page.nextFreeId() + (goAbroad ? 100000 : 0));
                pObj.refreshPageRegistration(false);
                String strMediaPath = page.getDocument2().getMediaPath();
                EDMarkGroup pGrp = page.getDocument2().getMarkSheet().getMarkGroup("daibanGrpFuncUsed");
                if (pGrp == null) {
                    pGrp = new EDMarkGroup(false);
                    pGrp.setName("daibanGrpFuncUsed");
                    pGrp.setNameDisplay("daibanGrpFuncUsed");
                    page.getDocument2().getMarkSheet().getMarkGroups().add(pGrp);
                }
                if (!pGrp.hasMarkNamed("daibanFuncUsed")) {
                    EDMarkData pMark = pGrp.createMark("daibanFuncUsed");
                    pMark.setPath("daibanGrpFuncUsed/daibanFuncUsed.png");
                    pMark.setFilePath(strMediaPath + "daibanGrpFuncUsed/daibanFuncUsed.png");
                }
                if (!pGrp.hasMarkNamed("daibanSelectedFuncUsed")) {
                    EDMarkData pMark = pGrp.createMark("daibanSelectedFuncUsed");
                    pMark.setPath("daibanGrpFuncUsed/daibanSelectedFuncUsed.png");
                    pMark.setFilePath(strMediaPath + "daibanGrpFuncUsed/daibanSelectedFuncUsed.png");
                }
                EDMark pMark = pObj.asMark();
                children.add(pMark);
                pMark.setParent(this);
                pMark.setTodoFlag(nFlag);
                Bitmap bmp1 = BitmapUtil.loadAssetBitmap(getContext(), "marks/todo/nodone.png");
                Bitmap bmp2 = BitmapUtil.loadAssetBitmap(getContext(), "marks/todo/finish.png");
                String tmpImg = FileManage.getTempDirPath() + StringUtils.generateUuidNoDash() + ".png";
                BitmapUtil.saveBitmapToFile(bmp1, tmpImg, 100);
                BitmapUtil.saveBitmapToFile(bmp1, strMediaPath + "daibanGrpFuncUsed/daibanFuncUsed.png", 100);
                BitmapUtil.saveBitmapToFile(bmp2, strMediaPath + "daibanGrpFuncUsed/daibanSelectedFuncUsed.png", 100);
                pMark.importImageDefault(tmpImg, "png");
                ActionManager.recordItemDelete(pMark);
            } else {
                return;
            }
        }
        if (layout == LayoutMode.OLyt_Sector) {
            layoutElements();
        } else {
            refreshLayout();
        }
    }

    @Override
    public boolean isTextOnly() {
        if (imgPos == 4) {
            Vector vTpc = getChildren();
            for (int i = 0; i < vTpc.size(); i++) {
                if (((EDObject) vTpc.get(i)).getItem() != null && ((EDObject) vTpc.get(i)).getItem().isImageLike()) {
                    return true;
                }
            }
        }
        return false;
    }

    public void collectBoundaryIDs(Vector outvBound) {
        Vector vTmp = new Vector();
        collectBoundaries(vTmp);
        for (int i = 0; i < vTmp.size(); i++) {
            outvBound.add(((EDBoundary) vTmp.get(i)).getId());
        }
    }

    public void copyShapeFormat(EDShapeFormat target) {
        EDShape sh = this;
        boolean bStrokeColor = false, bAssignLightText = false;
        boolean bAssignLineWidth = false,  bAssignDash = false;
        boolean  bAssignStroke = false, bAssignArrowInfo = false;
        while (sh != null && (!bStrokeColor || !bAssignLineWidth || !bAssignLightText)) {
            if (!bStrokeColor && sh.getBranchFormat().hasStyleFlag(32)) {
                target.line.stroke.setSolidColor(sh.getBranchFormat().getColor());
                target.addMask(8192);
                bStrokeColor = true;
            }
            if (!bAssignLineWidth && sh.getBranchFormat().hasStyleFlag(16)) {
                target.line.strokeWidth = sh.getBranchFormat().getWidth();
                target.addMask(4096);
                bAssignLineWidth = true;
            }
            if (!bAssignLightText && sh.getBranchFormat().hasStyleFlag(64)) {
                target.fill.setSolidColor(sh.getBranchFormat().getFillColor());
                target.addMask(16384);
                bAssignLightText = true;
            }
            if (!bAssignStroke && sh.getBranchFormat().hasStyleFlag(4)) {
                target.addMask(32768);
                bAssignStroke = true;
            }
            if (!bAssignArrowInfo && sh.getBranchFormat().hasStyleFlag(8)) {
                target.line.strokeEndHead.setArrowID(sh.getBranchFormat().getArrowId());
                target.line.strokeEndHead.setSize(sh.getBranchFormat().getArrowSize());
                target.addMask(65536);
                bAssignArrowInfo = true;
            }
            if (!bAssignDash && sh.getBranchFormat().hasStyleFlag(128)) {
                target.line.strokeDash.setDashID(sh.getBranchFormat().getDash());
                target.addMask(131072);
                bAssignDash = true;
            }
            sh = sh.getSuperMMShape();
        }
    }

    public boolean isDragging() {
        if (page == null || !page.isDragSupported() || !isDragged()) {
            return false;
        }
        return this.isDragged;
    }

    /**
     * Re-lays out every top-level topic on the page toward the first layout from collectLayouts.
     * It falls back to OLyt_Map when that list is empty. It finishes by storing that layout on
     * this shape and keeping layoutSet.
     */
    public void relayoutPage() {
        int j;
        boolean bDontReconnect = false;
        Vector<LayoutMode> layoutList = new Vector<>();
        Vector<LayoutMode> originalLayout = new Vector<>();

        Vector mmShapes = new Vector();
        collectLayouts(layoutList);
        LayoutMode layoutMode = LayoutMode.OLyt_Map;
        if (layoutList.size() > 0) {
            layoutMode = layoutList.firstElement();
        }
        // Each top shape's layout is recorded before applyLayout runs, so the second loop can
        // compare old and new layouts index by index. The mmShapes order must stay the same
        // between the two loops.
        page.collectMainShapes(mmShapes);
        for (j = 0; j < mmShapes.size(); j++) {
            originalLayout.add(((EDMMShape) mmShapes.get(j)).getLayout2());
            EDLayoutNormal.sTopLytMap.put(((EDMMShape) mmShapes.get(j)).getObjectId(),
                    ((EDMMShape) mmShapes.get(j)).getLayout2().getLayout());

            // Reconnection is suppressed for the whole page once any top shape differs from the
            // target layout and either side is a free or radial layout.
            if (layoutMode != ((EDMMShape) mmShapes.get(j)).getLayout2()
                    &&
                    (EDConst.isFreeLayout(((EDMMShape) mmShapes.get(j)).getLayout2()) || EDConst.isFreeLayout(layoutMode)
                            || EDConst.isRadialLayout(((EDMMShape) mmShapes.get(j)).getLayout2())
                            || EDConst.isRadialLayout(layoutMode))) {
                bDontReconnect = true;
            }
        }
        changeLayout(layoutMode);

        EDMMShape mainTopic = page.getMainIdea();
        if (mainTopic != null) {
            mainTopic.updateOutline(true);
            page.applyLayout(mainTopic.getLayout2(), false);
        }


        // Relayout rules per top shape. Unchanged layouts are skipped. A change between two
        // non-fishbone, non-radial layouts relays out without reconnecting, and only when
        // bDontReconnect is set. Fishbone-to-fishbone relays out without reconnecting. Any other
        // change that involves fishbone or radial relays out with reconnection.
        for (j = 0; j < mmShapes.size(); j++) {
            LayoutMode newLayout = ((EDMMShape) mmShapes.get(j)).getLayout2();
            if (originalLayout.get(j) == newLayout) {
                continue;
            }
            if ((originalLayout.get(j) != LayoutMode.OLyt_FishLeft
                    && originalLayout.get(j) != LayoutMode.OLyt_FishRight)
                    && (newLayout != LayoutMode.OLyt_FishLeft && newLayout != LayoutMode.OLyt_FishRight)) {
                if (!EDConst.isRadialLayout(originalLayout.get(j)) && !EDConst.isRadialLayout(newLayout)) {
                    if (bDontReconnect) {
                        page.relayoutTopShape(((EDMMShape) mmShapes.get(j)), false);
                    }
                    continue;
                }
            }
            if (originalLayout.get(j) == LayoutMode.OLyt_FishLeft
                    || originalLayout.get(j) == LayoutMode.OLyt_FishRight) {
                if (newLayout == LayoutMode.OLyt_FishLeft || newLayout == LayoutMode.OLyt_FishRight) {
                    page.relayoutTopShape(((EDMMShape) mmShapes.get(j)), false);
                    continue;
                }
            }
            page.relayoutTopShape(((EDMMShape) mmShapes.get(j)), true);
        }
        EDLayoutMindmap.relayoutPage(page);
        page.refreshShapes();
        // With a rainbow theme, colours depend on the final branch positions, so the page layout
        // update runs only after all relayouts.
        if (page.getTheme().hasRainbow()) {
            page.updatePageLayout(page.getTheme().getRainbow(), false);
        }

        setLayoutAndSet(layoutMode, layoutSet);
    }

    public void setToggler(boolean isToggler) {
        // Stored as 1 or 0 because writeXml emits Toggler only when the value is exactly 1.
        mIsToggler = isToggler ? 1 : 0;
    }

    @Override
    public void dispose() {
        // Final vectors are cleared rather than nulled. Each sheet is emptied before its reference
        // is dropped. super.dispose runs last, after this shape's own state.
        layout = null;
        layoutSet = null;
        if (calloutIDs != null) {
            calloutIDs.clear();
        }
        if (slideIDs != null) {
            slideIDs.clear();
        }
        if (attachmentSheets != null) {
            attachmentSheets.clearAttachments();
            attachmentSheets = null;
        }
        if (hyperlinkSheets != null) {
            hyperlinkSheets.clearLinks();
            hyperlinkSheets = null;
        }
        if (quoteSheets != null) {
            quoteSheets.clearQuotes();
            quoteSheets = null;
        }
        if (commentSheets != null) {
            commentSheets.clearComments();
            commentSheets = null;
        }
        if (mNote != null) {
            mNote.clear();
            mNote = null;
        }
        if (taskInfo != null) {
            taskInfo.reset();
            taskInfo = null;
        }
        if (mTextMarks != null) {
            mTextMarks.reset();
            mTextMarks = null;
        }
        if (slideIDSheet != null) {
            slideIDSheet.clearSlideIDs();
            slideIDSheet = null;
        }
        idealPos = null;
        floatToggler = null;
        if (extLayout != null) {
            extLayout.clear();
            extLayout = null;
        }
        m_superNoteMgr.clearNote();
        super.dispose();
    }

    @Override
    public void markChanged(boolean markLinks, boolean flag) {
        if (page == null) {
            return;
        }
        // Flag 4096 is a re-entrancy guard. Boundaries and callouts can mark this shape again, and
        // the flag stops that recursion. It is cleared before super.markChanged, so a later call
        // starts fresh.
        if (hasFlag(4096)) {
            return;
        }
        addOpeFlags(4096, false);

        Vector<EDBoundary> boundaries = new Vector<>();
        collectBoundaries(boundaries);

        for (int j = 0; j < boundaries.size(); j++) {
            // A boundary is marked only once every top shape it encloses carries the guard flag.
            // This keeps one shape from re-marking a boundary that the others are still
            // processing.
            if (!boundaries.get(j).hasFlag(4096) && boundaries.get(j).allTopShapesFlagged(4096)) {
                boundaries.get(j).markChanged(false, flag);
            }
        }
        for (int k = 0; k < calloutIDs.size(); k++) {
            EDMMShape shapeCallout = page.getCallout(calloutIDs.get(k));
            if (shapeCallout != null) {
                shapeCallout.markChanged(false, flag);
            }
        }
        clearOpeFlags(4096);
        super.markChanged(markLinks, flag);
    }


    /**
     * Nothing is collected when boundaryID is 0. Each shape is added at most once, and shapes
     * already in shapeList are kept.
     */
    public void collectBoundaryShapes(Vector shapeList, boolean AllowHidden) {
        /*
            Collects all shapes related with me, via any type of boundaries.
            > ShapeList: Array of Shapes (variant)
            > AllowHidden: True to bypass all hidden shapes
        */
        if (page == null) {
            return;
        }
        if (boundaryID != 0) {
            Vector<EDBoundary> boundaries = new Vector<>();
            collectBoundaries(boundaries);
            for (int i = 0; i < boundaries.size(); i++) {
                EDShape endShape = boundaries.get(i).getFirstSubShape();
                if (endShape == null) {
                    continue;
                }
                if (AllowHidden && endShape.isHiddenFlag(false)) {
                    continue;
                }
                if (!shapeList.contains(endShape)) {
                    shapeList.add(endShape);
                }
            }
        }
    }


    public EDShapeFormat getConnectorFormat() {
        EDTheme docTheme = page.getTheme();
        // The rainbow level index is -1 when the theme has no rainbow or this is the main idea.
        // Theme colours then ignore the rainbow.
        int level = page.getTheme().hasRainbow() && asMMShape() != null && getType() != ID_Schema4.ID4_MainIdea
                ? asShape().getLevelIndex(page.getTheme().getRainbow()) : -1;
        EDShapeFormat fp = new EDShapeFormat(getContext());
        docTheme.applyShapeFormatColors(page.getDocument2().getThemeManager(), fp,
                ID_Schema4.ID4_MMConnector, layout, (getLevelDepth() + 1), level, true);
        return fp;
    }

    public boolean hasObjectLink() {
        EDObject js = getSuperShape();
        // True only when the direct super shape is a boundary. A missing super shape gives false.
        return js == null ? false : js.asBoundary() != null;
    }

    /**
     * The order matters: spacing feeds the relayout, and the relayout feeds the theme and style
     * lookups that follow.
     */
    public void applyLayoutAndStyle() {
        this.updateSpacing();
        this.relayoutPage();
        applyTheme(getHostPage().getTheme(), true);
        if (hasCustomLayout()) {
            // A floating topic with a custom layout takes LeftMap when its centre lies left of the
            // main idea. In every other case, including when there is no main idea, it takes
            // RightMap.
            if (isFloating()) {
                EDOpeObject mainTopic = page.findMainIdea(false);
                if (mainTopic != null && centerPoint.getX() < mainTopic.getCenterPoint().getX()) {
                    setLayoutAndSet(LayoutMode.OLyt_LeftMap, LayoutMode.OLyt_Auto);
                } else {
                    setLayoutAndSet(LayoutMode.OLyt_RightMap, LayoutMode.OLyt_Auto);
                }
            } else {
                setLayoutAndSet(layoutSet, LayoutMode.OLyt_Auto);
            }
        }
        ShapeStyle ss = new ShapeStyle();
        page.getTheme().applyShapeStyle(page.getDocument().getThemeManager(), ss, type, layout, getLevelDepth());
        canApplyAreaMask(ss.getShapeStyle());
        EDMMShape superShape = getSuperMMShape();
        // A root topic applies its own format. A subtopic instead inherits from a copy of its
        // parent's branch format.
        if (superShape == null) {
            applyShapeFormat(format, 258048, this, false);
        } else {
            EDBranchFormat superBranch = new EDBranchFormat();
            superShape.copyBranchFormat(superBranch);
            applyBranchFormat(superBranch, 28672, false);
        }
        branchFormat.clearStyleFlags(9);
        if (branchFormat.hasNumberStyle()) {
            branchFormat.setNumbering(0, 1, 0);
        }

        // Every non-floating descendant recomputes its branch format from its parent, recursively.
        Vector<EDMMShape> subShapes = new Vector<>();
        collectSubShapesFiltered(subShapes, false, false);
        for (int i = 0; i < subShapes.size(); i++) {
            subShapes.get(i).reapplyBranchFormat();
        }
    }


    @Override
    public EDItem findChildAt(PointF lp) {
        // Hidden content makes the whole shape opaque to hit-testing.
        if (mIsHideContent) {
            return null;
        }
        Vector children = getChildren();
        // Children are scanned from last to first, so the topmost drawn item wins. Marks are
        // checked in a first pass so they take priority over other items under the same point. A
        // group-locked mark is skipped only inside a matrix head or matrix content.
        for (int i = children.size() - 1; i >= 0; i--) {
            EDItem obj = ((EDObject) children.get(i)).asItem();
            if (obj != null && !obj.isHiddenFlag(false)) {
                EDMark m = obj.asMark();
                if (m != null && (!m.isGroupLocked() || (!(isMatrixHead() || isMatrixContent())))
                        && obj.containsLocalPoint(lp)) {
                    return obj;
                }
            }
        }
        for (int i = children.size() - 1; i >= 0; i--) {
            EDItem obj = ((EDObject) children.get(i)).asItem();
            if (obj != null && !obj.isHiddenFlag(false)
                    && obj.asMark() == null
                    && obj.containsLocalPoint(lp)) {
                return obj;
            }
        }
        return null;
    }

    public void layoutWithinRect(RectF brect) {
        EDMMShape hostShape = getSuperMMShape();
        // Tree-table shapes report their bounds to the layout of their layout owner. Matrix heads
        // report to their host's layout, and matrix titles to their own. Any other shape is left
        // untouched.
        if (EDConst.isTreeTableLayout(getLayout2())
                || (hostShape != null && (EDConst.isTreeTableLayout(hostShape.getLayout2())))) {
            EDMMShape superMM = EDLayoutManager.getLayoutManager(getHostPage()).getTopLayoutShape(this);
            if (superMM != null) {
                EDLayout layout = EDLayoutManager.getLayoutManager(getHostPage()).getLayoutOf(superMM);
                if (layout != null) {
                    layout.onShapeBounds(this, brect);
                }
            }
        } else {
            if (isMatrixHead()) {
                if (hostShape != null) {
                    EDLayout layout = EDLayoutManager.getLayoutManager(getHostPage()).getLayoutOf(hostShape);
                    if (layout != null) {
                        layout.onShapeBounds(this, brect);
                    }
                }
            } else if (isMatrixTitle()) {
                EDLayout layout = EDLayoutManager.getLayoutManager(getHostPage()).getLayoutOf(this);
                if (layout != null) {
                    layout.onShapeBounds(this, brect);
                }
            }
        }
    }

    public void collectLayouts(Vector<LayoutMode> layouts) {
        // Subtopics contribute a copy of their own extLayout, while a shape with no super shape
        // contributes the shared static list. Entries are appended and the list is not cleared
        // first.
        if (getSuperShape() != null) {
            layouts.addAll(new ArrayList<>(extLayout));
        } else {
            layouts.addAll(EDLayoutNormal.sUseLayout);
        }
    }


    public EDShapeFormat createTopicFormat() {
        EDTheme docTheme = page.getTheme();
        int level = page.getTheme().hasRainbow() && asMMShape() != null && getType() != ID_Schema4.ID4_MainIdea
                ? asShape().getLevelIndex(page.getTheme().getRainbow()) : -1;
        EDShapeFormat fp = new EDShapeFormat(getContext());
        ID_Schema4 topicType = (getType() == ID_Schema4.ID4_MainIdea ? ID_Schema4.ID4_MainTopic : ID_Schema4.ID4_SubTopic);
        docTheme.applyShapeFormatColors(page.getDocument2().getThemeManager(), fp,
                topicType, layout, (getLevelDepth() + 1), level, true);
        return fp;
    }

    public boolean hasBoundaryInChain() {
        // Walks from this shape up through every ancestor and stops at the first one whose
        // hasMatrixParts is true.
        if (hasMatrixParts()) {
            return true;
        }
        EDMMShape js = getSuperMMShape();
        while (js != null) {
            if (js.hasMatrixParts()) {
                return true;
            }
            js = js.getSuperMMShape();
        }
        return false;
    }


    public final void updateSpacing() {
        // Each spacing is clamped into its range. Horizontal runs from Min_HSpacing to
        // Max_Spacing, and vertical from Min_VSpacing to Max_Spacing. The rounded constants are
        // used as integer bounds.
        int[] spacing = page.getSpacingOffset(this);
        spacing[0] = Math.max(Math.round(EDConst.Min_HSpacing), spacing[0]);
        spacing[0] = Math.min(Math.round(EDConst.Max_Spacing), spacing[0]);

        spacing[1] = Math.max(Math.round(EDConst.Min_VSpacing), spacing[1]);
        spacing[1] = Math.min(Math.round(EDConst.Max_Spacing), spacing[1]);
        setLayoutHorizontalSpace(spacing[0]);
        setLayoutVerticalSpace(spacing[1]);
        getBranchFormat().clearStyleFlags(256);
    }

    public void setWidthWithSub(float width) {
        widthWithSub = width;
    }

    @Override
    public void writeXml(XmlNode node, int saveFlags) {
        super.writeXml(node, saveFlags);

        XmlNode childUI = XmlNode.createNode("Layout");
        node.addChild(childUI);

        // Most values are written only when they differ from their default, such as Auto for
        // layoutSet or 1 for layoutDir and mOrgAssistantDirect. A reader must therefore assume
        // those defaults when an element is absent.
        if (mIsToggler == 1) {
            XmlSerializerUtil.addIntChild(childUI
                    , "Toggler"
                    , mIsToggler);
        }
        if (mIsDriller == 1) {
            XmlSerializerUtil.addIntChild(childUI
                    , "Driller"
                    , mIsDriller);
        }

        if (mIsHideContent) {
            XmlSerializerUtil.addIntChild(childUI
                    , "HideContent"
                    , 1);
        }
        XmlSerializerUtil.addIntChild(childUI, "ImagePos", imgPos);
        XmlSerializerUtil.addIntChild(childUI, "FlexoStyle", branchFormat.getConnStyle());
        XmlSerializerUtil.addIntChild(childUI, "Layout", layout.getLayout());
        if (layoutSet != LayoutMode.OLyt_Auto) {
            XmlSerializerUtil.addIntChild(childUI, "LayoutMemory", layoutSet.getLayout());
        }

        if (isDragged()) {
            XmlSerializerUtil.addIntChild(childUI, "Dragged", 1);
        }
        if (layoutDir != 1) {
            XmlSerializerUtil.addIntChild(childUI, "LayoutDirection", layoutDir);
        }
        if (branchFormat.getNumberStyle() > 0) {
            XmlSerializerUtil.addIntChild(childUI, "NumberStyle", branchFormat.getNumberStyle());
            XmlSerializerUtil.addIntChild(childUI, "NumberLevel", branchFormat.getNumberLevel());
            XmlSerializerUtil.addIntChild(childUI, "NumberPosition", branchFormat.getNumberPosition());
        }

        // Sector data is written only when both the radius and the angle are positive.
        if (mMaxRadius > 0 && mSectorAngle > 0) {
            XmlNode sectorNode = XmlNode.createNode("SectorData");
            childUI.addChild(sectorNode);
            sectorNode.setStringAttribute("MinRadius", String.valueOf(mMinRadius));
            sectorNode.setStringAttribute("MaxRadius", String.valueOf(mMaxRadius));
            sectorNode.setStringAttribute("StartAngle", String.valueOf(mStartAngle));
            sectorNode.setStringAttribute("SectorAngle", String.valueOf(mSectorAngle));
            sectorNode.setStringAttribute("SectorWeight", String.valueOf(mSectorWeight));
            sectorNode.setStringAttribute("SectorLeft", String.valueOf(mSectorLeft));
            sectorNode.setStringAttribute("SectorRight", String.valueOf(mSectorRight));
            sectorNode.setStringAttribute("NumberRate", String.valueOf(mNumberRate));
        }

        XmlNode subMargin = XmlNode.createNode("Margins");
        childUI.addChild(subMargin);
        float[] def_margins = new float[4];
        EDDocument.getConfig().fillMargins(def_margins, type);
        // Margins below Mini_Margin are written as the document default for this shape type.
        subMargin.setStringAttribute("LeftMargin", String.valueOf(leftMargin >= EDConst.Mini_Margin ? leftMargin : def_margins[0]));
        subMargin.setStringAttribute("TopMargin", String.valueOf(topMargin >= EDConst.Mini_Margin ? topMargin : def_margins[1]));
        subMargin.setStringAttribute("RightMargin", String.valueOf(rightMargin >= EDConst.Mini_Margin ? rightMargin : def_margins[2]));
        subMargin.setStringAttribute("BottomMargin", String.valueOf(bottomMargin >= EDConst.Mini_Margin ? bottomMargin : def_margins[3]));

        XmlSerializerUtil.addIntChild(childUI, "Dragged", isDragged() ? 1 : 0);

        if (boundaryID > 0) {
            XmlNode boundaryNode = XmlNode.createNode("Boundary");
            node.addChild(boundaryNode);
            boundaryNode.setStringAttribute("V", String.valueOf(boundaryID));
        }
        if (calloutIDs.size() > 0) {
            XmlNode calloutNode = XmlNode.createNode("Callout");
            node.addChild(calloutNode);
            StringBuilder ids = new StringBuilder();
            // Callout IDs are joined with ';', so IDs 3, 7 and 12 are written as "3;7;12".
            for (int i = 0; i < calloutIDs.size(); i++) {
                ids.append(calloutIDs.get(i));
                if (i < calloutIDs.size() - 1) {
                    ids.append(";");
                }
            }
            if (ids.length() > 0) {
                calloutNode.setStringAttribute("V", ids.toString());
            }
        }
        // 253 combines flags 1, 4, 8, 16, 32, 64 and 128, so the node is created when any of these
        // is set. Flag 2 alone does not create it.
        if (getBranchFormat().hasStyleFlag(253)) {
            XmlNode branchNode = XmlNode.createNode("BranchFormat");
            node.addChild(branchNode);
            if (getBranchFormat().hasStyleFlag(32)) {
                branchFormat.getColor().writeToXml(branchNode, "");
            }
            if (getBranchFormat().hasStyleFlag(64)) {
                branchFormat.getFillColor().writeToXml(branchNode, "FillColor");
            }
            if (getBranchFormat().hasStyleFlag(16)) {
                XmlSerializerUtil.addFloatChild(branchNode
                        , "LineWeight"
                        , branchFormat.getWidth()
                );
            }
            if (getBranchFormat().hasStyleFlag(4)) {
                XmlSerializerUtil.addFloatChild(branchNode
                        , "Thickness"
                        , branchFormat.getThickness()
                );
            }
            if (getBranchFormat().hasStyleFlag(128)) {
                XmlNode child = XmlNode.createNode("LinePattern");
                branchNode.addChild(child);
                child.setStringAttribute("ID", String.valueOf(branchFormat.getDash()));
            }
            if (getBranchFormat().hasStyleFlag(8)) {
                XmlNode child = XmlNode.createNode("EndArrow");
                branchNode.addChild(child);
                child.setStringAttribute("ID", String.valueOf(branchFormat.getArrowId()));
                child.setStringAttribute("Size", String.valueOf(branchFormat.getArrowSize()));
            }
        }
        // ensureSheets must run first because the sheet fields below are dereferenced without null
        // checks.
        ensureSheets();
        mNote.writeXml(page.getDocument(), node, saveFlags);
        attachmentSheets.writeToXml(page.getDocument(), node, saveFlags, getContext());
        hyperlinkSheets.writeXml(node, page.getDocument());
        slideIDSheet.writeToNode(node, saveFlags);

        commentSheets.writeToXml(node, saveFlags);
        quoteSheets.saveTo(node, saveFlags);

        taskInfo.writeXml(node, saveFlags);


        if (!m_superNoteMgr.isNoteEmpty()) {
            m_superNoteMgr.writeNoteNode(node, m_superNotePos);
        }
        if (communityID > 0) {
            XmlNode child = XmlNode.createNode("CommunityID");
            node.addChild(child);
            child.attrMap.put("V", String.valueOf(communityID));
        }
        if (!TextUtils.isEmpty(taskCardColor)) {
            XmlNode child = XmlNode.createNode("TaskCardColor");
            node.addChild(child);
            child.attrMap.put("V", taskCardColor);
        }
        if (mLayoutHorizontalSpace > 0) {
            XmlNode child = XmlNode.createNode("LayoutHorizontalSpace");
            node.addChild(child);
            child.attrMap.put("V", String.valueOf(mLayoutHorizontalSpace));
        }
        if (mLayoutVerticalSpace > 0) {
            XmlNode child = XmlNode.createNode("LayoutVerticalSpace");
            node.addChild(child);
            child.attrMap.put("V", String.valueOf(mLayoutVerticalSpace));
        }
        if (mBOrgAssistant) {
            XmlNode child = XmlNode.createNode("OrgAssistant");
            node.addChild(child);
            child.attrMap.put("V", String.valueOf(1));
        }
        if (mOrgAssistantDirect != 1) {
            XmlNode child = XmlNode.createNode("OrgAssistantDirect");
            node.addChild(child);
            child.attrMap.put("V", String.valueOf(mOrgAssistantDirect));
        }
        if (mAnchorTopicId > 0) {
            XmlNode child = XmlNode.createNode("AnchorTopicId");
            node.addChild(child);
            child.attrMap.put("V", String.valueOf(mAnchorTopicId));
        }
        if (mAudioNoteResId > 0) {
            EDDocument document = page.getDocument2();
            if (document.getFormatManager().getRelateMap().indexOfKey(mAudioNoteResId) >= 0) {

                String mAudioNotePath = document.getFormatManager().getRelateMap().get(mAudioNoteResId);
                if (new File(mAudioNotePath).exists()) {

                    // The audio file is copied under a fresh UUID name that keeps the source
                    // extension, if any. Save flag 0x20000 sends the copy to the temp directory instead of
                    // the media path. An existing file at the destination is not overwritten.
                    int dotPos = mAudioNotePath.lastIndexOf(".");
                    String suffix = dotPos > mAudioNotePath.lastIndexOf(File.separator) ? mAudioNotePath.substring(dotPos) : "";
                    String destName = StringUtils.generateUuidNoDash() + suffix;
                    String destPath;
                    if ((saveFlags & 0x20000) > 0) {
                        destPath = FileManage.getTempDir() + destName;
                    } else {
                        destPath = document.getMediaPath() + destName;
                    }
                    if (!new File(destPath).exists()) {
                        FileOpeManager.copyFile(mAudioNotePath, destPath);
                    }

                    XmlNode noteNode = XmlNode.createNode("AudioNotePath");
                    node.addChild(noteNode);
                    noteNode.attrMap.put("V", destPath);
                }
            }
        }
    }

    public int getAnchorTopicId() {
        return mAnchorTopicId;
    }


    public final EDPaint createPaint(EDBranchFormat bf) {
        EDPaint paint = new EDPaint();
        paint.setSolidColor(bf.getFillColor().clone());
        return paint;
    }

    public boolean isShowMatrixColMark() {
        return m_bShowMatrixColMark;
    }

    public final void reapplyBranchFormat() {
        // Flag 9 covers 8 (end arrow) and 1. It is read before the inherited format is applied, so
        // a shape that had no arrows gets them cleared again afterwards.
        boolean hasEndArws = branchFormat.hasStyleFlag(9);
        if (!hasCustomLayout()) {
            setLayoutAndSet(layoutSet, LayoutMode.OLyt_Auto);
        }

        // A shape without a number style has its numbering reset to 0, 1, 0.
        if (!branchFormat.hasNumberStyle()) {
            branchFormat.setNumbering(0, 1, 0);
        }

        ShapeStyle ss = new ShapeStyle();
        page.getTheme().applyShapeStyle(page.getDocument().getThemeManager(), ss, type, layout, getLevelDepth());
        canApplyAreaMask(ss.getShapeStyle());

        EDBranchFormat superFormat = new EDBranchFormat();
        EDMMShape superMM = getSuperMMShape();
        // A root topic inherits from a copy of its own format, so only theme-derived values
        // change.
        if (superMM != null) {
            superMM.copyBranchFormat(superFormat);
        } else {
            copyBranchFormat(superFormat);
        }
        applyBranchFormatWithTheme(superFormat, 28672, false, false);
        if (!hasEndArws) {
            branchFormat.setArrowId(0);
            branchFormat.setArrowSize(0.0F);
            branchFormat.clearStyleFlags(9);
        }

        Vector<EDMMShape> subShapes = new Vector<EDMMShape>();
        collectSubShapesFiltered(subShapes, false, false);

        for (int i = 0; i < subShapes.size(); i++) {
            subShapes.get(i).reapplyBranchFormat();
        }
    }

    /**
     * Lays text along the sector arc for shallow, non-selectable branches in a sector layout.
     * Hidden content and flag bit 4 leave the text untouched.
     */
    public final void layoutSectorText(SvgNode svgNode, int flag) {
        if (mIsHideContent) return;

        if ((flag & 4) != 0) {
            return;
        }

        if (asMMShape() != null && this.layout == LayoutMode.OLyt_Sector) {
            // From depth Sector_HorLevel onward, no arc text is laid out and the method falls
            // through to clear the mode bit.
            final boolean isBoundary = countDepth((flag & 0x4000) != 0) > EDConst.Sector_HorLevel - 1;
            final boolean isSelf = isSelectableShape(false);

            if (!isSelf) {
                int iPos = this.imgPos;
                // When the shape is not selectable, the image position is remapped: 0 and 4 become
                // 1, and 2 becomes 3. Other values stay.
                if (iPos == 0 || iPos == 4) iPos = 1;
                else if (iPos == 2) iPos = 3;
                this.imgPos = iPos;
            }

            // Width of the branch label text
            String labelText = getBranchFormat().getPlainNumberStr();

            float labelWidth = 0.f;
            if (!TextUtils.isEmpty(labelText) && this.text != null) {
                final EDPaint.EPaint paint = EDPaint.EPaint.obtain();
                final EDParagraph paragraph = this.text.getTextFormat().getDefaultParagraph();

                EDText text = this.text;
                Spannable spannable = text.buildCharacterSpannable(text.getTextFormat().getDefaultChar(), labelText, 1.0f);

                labelWidth = Layout.getDesiredWidth(spannable, paint);

                // The paragraph line height is a percentage, so 120 gives a multiplier of 1.2. A
                // non-positive value falls back to 1.0.
                final float spacingMult = paragraph.getLineHeight() * 1.0f / 100.0f;
                final float spacingPlus = 1.0f;
                int mWidth = (int) labelWidth;
                StaticLayout layout = new StaticLayout(spannable, paint, mWidth, paragraph.getLayoutAlignment(), spacingMult > 0 ? spacingMult : spacingPlus, spacingPlus, false);

                // The layout is as wide as the truncated desired width, so the label width ends up
                // as that whole number.
                labelWidth = layout.getWidth();
                paint.recycle();
            }

            // When there is no text, a zero size keeps the text out of the total width.
            float[] textSize = this.text != null ? this.text.measureTextSize() : new float[2];

            Vector<EDMark> marks = new Vector<EDMark>();
            Vector<EDItem> images = new Vector<EDItem>();
            Vector subShapes = this.getChildren();

            for (int i = 0; i < subShapes.size(); ++i) {
                EDObject item = (EDObject) subShapes.get(i);
                EDMark mark = item.asMark();
                if (mark != null) {
                    if (!mark.isGroupLocked()) marks.add(mark);
                } else {
                    EDItem itemImage = item.asItem();
                    if (itemImage != null && itemImage.isImageLike()) {
                        images.add(itemImage);
                    }
                }
            }

            float imgWidth = 0.f;
            float imgHeight = 0.f;

            if (images.size() > 0) {
                for (int i = 0; i < images.size(); ++i) {
                    // Images are 5 apart and marks 3 apart. For example, images 40 and 60 wide
                    // give 105.
                    final int Lbl_Margin = 5;
                    if (i > 0) imgWidth += Lbl_Margin;
                    imgWidth += images.get(i).getWidth2();
                    imgHeight = Math.max(imgHeight, images.get(i).getRawHeight());
                }
            }

            float markWidth = 0.f;
            float markHeight = 0.f;
            for (int i = 0; i < marks.size(); ++i) {
                if (i > 0) markWidth += 3.0f;
                markWidth += marks.get(i).getWidth2();
                markHeight = Math.max(markHeight, marks.get(i).getRawHeight());
            }

            float extraRight = getExtraIconHeight(5.0f);

            float totalWidth = 0.f;
            totalWidth += imgWidth;
            totalWidth += markWidth;
            totalWidth += labelWidth;
            totalWidth += textSize[0];
            totalWidth += extraRight;

            float markRatio = markWidth / totalWidth;
            float itemsRatio = imgWidth / totalWidth;

            final float MinSegment = 0.25f; // max width ratio of marks or items when the arc is crowded
            if (!isSelf) {
                // The text follows the middle of the ring. For example, radii 100 and 200 give
                // 150.
                float radius = mMinRadius + (mMaxRadius - mMinRadius) * 0.5f;
                if (!isBoundary) {
                    final PainterPath sectLine = PainterPath.obtain();
                    // Arc length equals degrees × π × r / 180. For example, 60° at r = 150 gives
                    // about 157.1.
                    float arcLength = (float) (this.mSectorAngle * Math.PI * radius / 180.0);

                    EDPath path = EDPath.obtain();

                    float minSpacing;
                    float imgTextSpace;
                    float maxRatio;
                    boolean crowded; // the arc is too short for all contents
                    // The roomy case needs at least 20 units of slack. minSpacing is 0.3 of the
                    // slack fraction at each end. For example, an arc of 157 with content of 100
                    // gives about 0.109, so maxRatio is about 0.891.
                    if (arcLength > 20.0f + totalWidth) {
                        minSpacing = (arcLength - totalWidth) / arcLength * 0.3f;
                        maxRatio = 1.0f - minSpacing;
                        if (minSpacing < 0.0f) {
                            minSpacing = 0.1f;
                        }
                        imgTextSpace = extraRight / arcLength;
                        crowded = false;
                    } else {
                        // On a crowded arc, ratios are taken against the arc length instead of the
                        // content width. Marks and images are capped at MinSegment each, and only
                        // a 0.005 margin is kept.
                        markRatio = markWidth / arcLength;
                        itemsRatio = imgWidth / arcLength;
                        imgTextSpace = extraRight / arcLength;
                        if (markRatio > MinSegment) markRatio = MinSegment;
                        maxRatio = 0.995f;
                        minSpacing = 0.005f;
                        if (itemsRatio > MinSegment) itemsRatio = MinSegment;
                        crowded = true;
                    }

                    float errorAngle = Math.abs(mStartAngle);
                    final float sectorAngle = mSectorAngle;
                    // The arc starts at 180 minus the start angle, moved in by minSpacing of the
                    // sector, and sweeps the sector less minSpacing at each end. For example, a
                    // 60° sector with minSpacing 0.1 gives a 48° sweep.
                    final float startAngle = 180.0f - (mStartAngle - sectorAngle * minSpacing);
                    path.addRoundRect(new RectF(-radius, -radius, radius, radius), startAngle, sectorAngle * (1.0f - minSpacing * 2.0f));
                    // The circle is built around the origin, so it is shifted to the shape's
                    // centre.
                    path.translate(getWidth2() * 0.5f, getRawHeight() * 0.5f);
                    path.toPainterPath(sectLine);

                    // This is the angle of the sector's middle. Past 180° the path is reversed, so
                    // text on that side runs the other way along the arc.
                    final float angleLength = errorAngle + sectorAngle * 0.5f;

                    if (angleLength > 180.0f) { // mirror the arc
                        path.reverseSubpaths();
                    }

                    // finalTextRatio is the fraction of the arc used before the text starts: the
                    // leading spacing plus every mark and image. When crowded with capped marks,
                    // the marks share MinSegment minus minSpacing evenly instead of by width.
                    float finalTextRatio = minSpacing;
                    for (int iterTotal = 0; iterTotal < marks.size(); ++iterTotal) {
                        finalTextRatio += (crowded && markRatio >= MinSegment) ? (MinSegment - minSpacing) / marks.size() : marks.get(iterTotal).getRawWidth() / totalWidth;
                    }

                    for (int iterTotal = 0; iterTotal < images.size(); ++iterTotal) {
                        final float ratio;
                        if (crowded && itemsRatio >= MinSegment) {
                            // Images on a crowded arc share what is left of the first half of the
                            // arc, after spacing and marks, evenly.
                            ratio = (0.5f - minSpacing - markRatio) / images.size();
                        } else {
                            ratio = images.get(iterTotal).getRawWidth() / totalWidth;
                        }
                        finalTextRatio += ratio;
                    }

                    if (this.text != null) {
                        // On a mirrored arc the leading marks and images are left out of the
                        // text's share.
                        float textRatio = 1.0f - finalTextRatio - imgTextSpace;
                        if (angleLength > 180.0f) {
                            textRatio = 1.0f - minSpacing - imgTextSpace;
                        }
                        float textWidth = textSize[0];
                        float labelShare;
                        // labelShare is the label's part of the text span, for example 0.25 for a
                        // label 30 wide and text 90 wide. It is 1 when the text has no width.
                        if (textWidth == 0.0f) {
                            labelShare = 1.0f;
                        } else {
                            labelShare = labelWidth / (textWidth + labelWidth);
                        }
                        float cx;
                        float labelEnd;
                        float textEnd;
                        float pinEnd;
                        if (maxRatio >= textRatio) {
                            if (!(angleLength > 180.0f)) {
                                cx = textRatio / 2.0f + finalTextRatio;
                                float span = textRatio - minSpacing;
                                // The 0.005 gap after the label is added only when there is a
                                // label. textEnd is kept below 1 so the text does not run off the
                                // arc.
                                labelEnd = span * labelShare + finalTextRatio + (labelShare > 0.0f ? 0.005f : 0.0f);
                                textEnd = span * (1.0f - labelShare) + labelEnd;
                                if (textEnd >= 1.0f) {
                                    textEnd = 1.0f - minSpacing;
                                }
                                pinEnd = finalTextRatio + textEnd;
                            } else {
                                finalTextRatio = imgTextSpace + minSpacing;
                                float span = textRatio - minSpacing;
                                cx = span / 2.0f + finalTextRatio;
                                labelEnd = span * labelShare + finalTextRatio + (labelShare > 0.0f ? 0.005f : 0.0f);
                                textEnd = (span - markRatio - itemsRatio) * (1.0f - labelShare) + labelEnd;
                                if (textEnd >= 1.0f) {
                                    textEnd = 1.0f - minSpacing;
                                }
                                pinEnd = finalTextRatio + textEnd;
                                if (pinEnd > 1.0f) {
                                    pinEnd = 1.0f - minSpacing;
                                }
                            }
                        } else {
                            cx = finalTextRatio + (textRatio - minSpacing) / 2.0f;
                            float span = maxRatio - minSpacing - itemsRatio - markRatio;
                            labelEnd = span * labelShare + finalTextRatio + 0.01f;
                            textEnd = span * (1.0f - labelShare) + labelEnd;
                            if (textEnd > 1.0f) {
                                textEnd = 1.0f - minSpacing;
                            }
                            pinEnd = finalTextRatio + textEnd;
                            if (pinEnd > 1.0f) {
                                pinEnd = 1.0f - minSpacing;
                            }
                        }

                        // bt is the middle of the text span and et is its end. The text wraps at
                        // twice the straight distance between them.
                        PointF bt = sectLine.getPointAt(cx);
                        PointF et = sectLine.getPointAt(pinEnd);

                        float wrapSize = (float) Math.sqrt((et.x - bt.x) * (et.x - bt.x) + (et.y - bt.y) * (et.y - bt.y));
                        this.text.setWrapSector(wrapSize * 2.0f);
                        this.text.relayout();
                        this.text.setPin(new EDPoint(bt.x, bt.y));

                        float pathLength = path.lengthTo(null);

                        EDPath text1 = EDPath.obtain();
                        EDPath text2 = EDPath.obtain();

                        text1.copyFrom(path);
                        text2.copyFrom(path);

                        // Both spans are given as path distances, the second measured back from
                        // the far end. text1 runs from labelEnd to textEnd, and text2 runs from
                        // finalTextRatio to labelEnd.
                        text1.moveTo(labelEnd * pathLength, (1.0f - textEnd) * pathLength);
                        text2.moveTo(finalTextRatio * pathLength, (1.0f - labelEnd) * pathLength);

                        EDTextFormat textSpace = new EDTextFormat();
                        textSpace.getDefaultParagraph().setTextAlign(129);
                        this.text.applyFormatMask(page.getDocument(), textSpace, 8192);

                        this.text.updateModeFlag(14);

                        this.text.appendPathTextSvg(svgNode, text1, true);
                        this.text.appendPathText(svgNode, text2);

                        // These pooled paths are recycled on every path through this block, since
                        // nothing else releases them.
                        text1.recycle();
                        text2.recycle();
                    }
                    path.recycle();
                    sectLine.recycle();
                    // Returning here keeps the mode bit cleared below only for shapes that got no
                    // arc text.
                    return;
                }
            }
        }
        EDText text = this.text;
        if (text != null) {
            text.clearModeBitsAlt(4);
        }
    }

    /**
     * Most fields are written only when they differ from their defaults. These are imgPos 1,
     * layoutDir 1, layout Map and layoutSet Auto, so a reader must assume the same defaults.
     */
    @Override
    public void writeChildrenToObject(EDDocument doc, KWObject obj, int flag) {
        super.writeChildrenToObject(doc, obj, flag);

        if (mIsToggler == 1) {
            obj.setIsToggler(true);
        }
        if (mIsDriller == 1) {
            obj.setIsDriller(true);
        }
        if (this.mIsHideContent) {
            obj.setIsHideContent(true);
        }

        if (this.mIsLocked) {
            obj.setIsLocked(true);
        }

        if (imgPos != 1) {
            obj.setImgPos(imgPos);
        }

        if (branchFormat.getConnStyle() != 0) {
            obj.setFlexoStyle(branchFormat.getConnStyle());
        }

        // The layout is registered with the document even when the default Map layout is not
        // written.
        doc.registerLayout(this.layout);
        if (this.layout != LayoutMode.OLyt_Map) {
            obj.setLayout(this.layout.getLayout());
        }


        if (this.layoutSet != LayoutMode.OLyt_Auto) {
            obj.setLayoutSet(this.layoutSet.getLayout());
        }

        if (this.layoutDir != 1) {
            obj.setLayoutDir(this.layoutDir);
        }

        if ((branchFormat.getNumberStyle()) != 0) {
            obj.setNumStyle(branchFormat.getNumberStyle());
            obj.setNumLevel(branchFormat.getNumberLevel());
            obj.setNumPosition(branchFormat.getNumberPosition());
        }

        // Sector geometry is written as a whole, and only when both the outer radius and the sweep
        // are positive.
        if ((this.mMaxRadius > 0.0f) && (this.mSectorAngle > 0.0f)) {
            obj.setMinRadius(this.mMinRadius);
            obj.setMaxRadius(this.mMaxRadius);
            obj.setSectorAngle(this.mSectorAngle);
            obj.setStartAngle(this.mStartAngle);
            obj.setSectorWeight(this.mSectorWeight);
            obj.setSectorLeft(this.mSectorLeft);
            obj.setSectorRight(this.mSectorRight);
            obj.setNumberRate(this.mNumberRate);
        }
        float[] kights = new float[4];
        EDDocument.getConfig().fillMargins(kights, this.type);

        Margins margins = new Margins();

        // margins below the minimum fall back to the defaults
        final float Mini_Margin = EDConst.Mini_Margin;
        // Margins below Mini_Margin, unset ones included, take the type's defaults. Values are
        // truncated, so 12.7 is stored as 12.
        margins.setLeft((int) (!(leftMargin >= Mini_Margin) ? kights[0] : leftMargin));
        margins.setTop((int) (!(topMargin >= Mini_Margin) ? kights[1] : topMargin));
        margins.setRight((int) (!(rightMargin >= Mini_Margin) ? kights[2] : rightMargin));
        margins.setBottom((int) (!(bottomMargin >= Mini_Margin) ? kights[3] : bottomMargin));
        obj.setMargins(margins);

        if (this.boundaryID > 0) {
            obj.setBoundID(this.boundaryID);
        }

        final int calloutNum = this.calloutIDs.size();
        if (calloutNum > 0) {
            // Integer IDs are widened to long for the stored array.
            long[] ids = new long[calloutNum];
            for (int i = 0; i < calloutNum; i++) {
                ids[i] = this.calloutIDs.get(i);
            }
            obj.setCalloutIDs(ids);
        }

        // 253 includes every bit tested below (4, 8, 16, 32, 64 and 128) and also 1. Bit 2 is not
        // included.
        if (this.getBranchFormat().hasStyleFlag(253)) {
            BranchFormat branchFmt = new BranchFormat();
            if (this.getBranchFormat().hasStyleFlag(32)) {
                // Colours are stored as IDs looked up in the document's format manager.
                branchFmt.setColorID(doc.getFormatManager().findOrAddColor(branchFormat.getColor()));
            }
            if (this.getBranchFormat().hasStyleFlag(64)) {
                branchFmt.setFillColorID(doc.getFormatManager().findOrAddColor(branchFormat.getFillColor()));
            }
            if (this.getBranchFormat().hasStyleFlag(16)) {
                branchFmt.setWidthF(branchFormat.getWidth());
            }
            if (this.getBranchFormat().hasStyleFlag(4)) {
                branchFmt.setThicknessF(branchFormat.getThickness());
            }
            if (this.getBranchFormat().hasStyleFlag(128)) {
                branchFmt.setLinePattern(branchFormat.getDash());
            }
            if (this.getBranchFormat().hasStyleFlag(8)) {
                branchFmt.setArrowID(branchFormat.getArrowId());
                branchFmt.setSize(branchFormat.getArrowSize());
            }
            obj.setBranchFmt(branchFmt);
        }

        if (!this.mNote.isTextEmpty()) {
            Note note = new Note();
            this.mNote.exportToNote(doc, note, this.getBottomLeft());

            obj.setNote(note);
        }

        if (!this.getAttachmentSheets().isEmpty()) {
            AttachmentSheet aSheet = new AttachmentSheet();
            this.attachmentSheets.saveToSheet(doc, aSheet, flag);
            obj.setAttach(aSheet);
        }

        if (!this.getHyperlinkSheets().isEmpty()) {
            HyperlinkSheet hSheet = new HyperlinkSheet();
            this.hyperlinkSheets.saveToKiwi(doc, hSheet);
            obj.setHyper(hSheet);
        }

        if (!m_superNoteMgr.isNoteEmpty()) {
            KWSuperNote superNote = new KWSuperNote();
            m_superNoteMgr.saveToKiwiNote(superNote);
            obj.setSuperNote(superNote);
        }

        if (!this.quoteSheets.isEmpty()) {
            KWQuoteSheet quoteSheet = new KWQuoteSheet();
            quoteSheets.saveToKiwi(doc, quoteSheet);
            obj.setQuoteSheet(quoteSheet);
        }

        // The slide ID sheet is written unconditionally. It decides itself what to store.
        slideIDSheet.writeToObject(obj, flag);

        if (!this.getCommentSheets().isEmpty()) {
            CommentSheet mCommentSheet = new CommentSheet();
            this.commentSheets.saveToSheet(mCommentSheet);
            obj.setComment(mCommentSheet);
        }

        if (!this.getTaskInfo2().isDefault()) {
            TaskInfo mTaskInfo = new TaskInfo();
            this.getTaskInfo2().writeToTaskInfo(mTaskInfo);
            obj.setTaskInfo(mTaskInfo);
        }
        if (isDragged == true) {
            obj.setIsDragged(true);
        }
        if (communityID > 0) {
            obj.setCommunityID(communityID);
        }

        // task card color
        if (!TextUtils.isEmpty(taskCardColor)) {
            obj.setTaskCardColor(ColorUtil.parseKiwiColor(taskCardColor));
        }

        // Layout spacing is written only when branch format flag 256 is set.
        if (branchFormat.hasStyleFlag(256)) {
            obj.setHLayoutSpace(mLayoutHorizontalSpace);
            obj.setVLayoutSpace(mLayoutVerticalSpace);
        }

        obj.setSectorTextMode(this.mSectorTextMode);
        obj.setIsOrgAssistant(mBOrgAssistant);
        obj.setOrgAssistantDirect(mOrgAssistantDirect);

        // The relative position is written only together with an anchor.
        if (mAnchorTopicId > 0) {
            obj.setAnchorID(mAnchorTopicId);
            obj.setRelativePosX(this.mRelativePos.x);
            obj.setRelativePosY(this.mRelativePos.y);
        }

        obj.setIsMatrixRowMarkShow(m_bShowMatrixRowMark);
        obj.setIsMatrixColMarkShow(m_bShowMatrixColMark);

        if (mAudioNoteResId != 0) {
            exportAudioNote(obj);
        }
    }

    /**
     * Returns the text's start angle in degrees and puts the text rotation in rotationAngle[0].
     * Outside a sector layout, or for a selectable shape, it returns 0 and keeps the plain
     * rotation.
     */
    public float computeSectorTextAngle(float rotationAngle[], boolean select, PointF lastPos) {
        rotationAngle[0] = getRotationAngle();
        float startAngle = 0.0f;
        if (this.layout == LayoutMode.OLyt_Sector && !isSelectableShape(select)) {
            final int segmentCount = 20;
            float ratio = 0.5f;

            // A last position with either coordinate at zero counts as absent.
            if (lastPos.x != 0 && lastPos.y != 0 && (getChildCount() > 0 || hasEmptySheet())) {
                // find the sector segment closest to the last position
                float distance = getWidth2();
                float subAngle = 0.f;
                int i = 0;
                while (i < segmentCount) {
                    i++;
                    float seg = i;
                    PointF dst = getSectorPoint(0.05f * seg);
                    dst.x += getWidth2() * 0.5f;
                    dst.y += getRawHeight() * 0.5f;

                    float currDistance = (float) Math.sqrt((dst.x - lastPos.x) * (dst.x - lastPos.x) +
                            (dst.y - lastPos.y) * (dst.y - lastPos.y));

                    if (currDistance < distance) {
                        subAngle = seg;
                        distance = currDistance;
                    }
                }

                if (subAngle > 0.f && subAngle < segmentCount) {
                    ratio = subAngle / segmentCount;
                }
            }

            // For example, a start of 30° and a 60° sector at ratio 0.5 give 60°.
            startAngle = Math.abs(mStartAngle) + mSectorAngle * ratio;
            // mirror correction
            rotationAngle[0] = startAngle > 90.f && startAngle < 270.f ? startAngle - 180.f : startAngle;
            // Shallow levels get horizontal text, which means a further quarter turn. Its sign
            // depends on whether the shape angle lies in 0..180.
            if (countDepth(select) < EDConst.Sector_HorLevel) { // horizontal text
                float angleHor = this.angle;
                if (!(angleHor < 0) && !(angleHor > 180)) {
                    rotationAngle[0] -= 90;
                } else {
                    rotationAngle[0] += 90;
                }
            }
        }
        return startAngle;
    }

    /**
     * Bracket layouts need flexo style 12 or above, and other layouts 11 or below. On a mismatch
     * the default style is reapplied, and the style in force afterwards is returned.
     */
    public int syncSectorLevel() {

        int flags = getBranchFormat().getConnStyle();

        boolean sync = EDConst.isBracketLayout(layout) ? flags >= 12 : flags <= 11;
        if (!sync) {
            applyDefaultStyle();
        }
        flags = this.getBranchFormat().getConnStyle();
        return flags;
    }

    public boolean isMatrixContent() {
        return m_bMatrixContent;
    }

    public float getRightMargin() {
        return rightMargin;
    }

    public void adjustCalloutPositions(float[] selectedShapeWidthHeight, PointF position) {
        float originalWidth = mWidth.getValue();
        // The shift is half the size change. For example, a width going from 200 to 160 gives 20.
        float xOffset = (originalWidth - selectedShapeWidthHeight[0]) * 0.5f;

        float originalHeight = mHeight.getValue();
        float yOffset = (originalHeight - selectedShapeWidthHeight[1]) * 0.5f;

        EDCallout callout = this.asCallout();
        if (callout != null) {
            EDOpeObject fromObject = this.asCallout().getFromShape();
            if (fromObject != null) {
                PointF fromPoint = new PointF(fromObject.centerPoint.getFloatX() - position.x, fromObject.centerPoint.getFloatY() - position.y);

                // The x shift applies only when the source shape lies right of the position, and
                // it is doubled when that offset is mostly horizontal. A source below the position
                // flips the y shift.
                if (fromPoint.x > 0) {
                    if (Math.abs(fromPoint.x) > Math.abs(fromPoint.y)) {
                        xOffset = -xOffset * 2.0f;
                    } else {
                        xOffset = -xOffset;
                    }
                } else {
                    xOffset = 0.0f;
                }
                if (fromObject.centerPoint.getFloatY() > position.y) {
                    yOffset = -yOffset;
                }
                this.translate2(xOffset, yOffset);

                // The link to the source is refreshed only while the document exists and is
                // not the active one.
                if (getHostPage().getDocument() != null && !getHostPage().getDocument().isActive()) {
                    this.asCallout().refreshToFromShape();
                }
            }
        } else {
            Vector<EDCallout> callouts = new Vector<>();
            this.collectSubShapes2(callouts, false);
            for (int i = 0; i < callouts.size(); i++) {
                // Each callout starts from the base offsets, so one callout's adjustment never
                // carries over to the next.
                float calloutXOffset = xOffset;
                float calloutYOffset = yOffset;

                PointF calloutPoint = new PointF(position.x - callouts.get(i).centerPoint.getFloatX(), position.y - callouts.get(i).centerPoint.getFloatY());
                if (calloutPoint.x > 0) {
                    calloutXOffset = 0.0f;
                } else {
                    if (Math.abs(calloutPoint.x) > Math.abs(calloutPoint.y)) {
                        calloutXOffset *= 2;
                    }
                }
                if (position.y > callouts.get(i).centerPoint.getFloatY()) {
                    calloutYOffset = -calloutYOffset;
                }

                callouts.get(i).translate2(calloutXOffset, calloutYOffset);

                if (getHostPage().getDocument() != null && !getHostPage().getDocument().isActive()) {
                    callouts.get(i).refreshToFromShape();
                }
            }
        }

    }

    /**
     * Writes this topic as one SVG group holding its shadow, fill, stroke, children, text and
     * extras. It does nothing when there is no page or hasDriller() is true.
     */
    @Override
    public void buildSvg(SvgNode doc, SvgNode defsCtnr, int flags) {
        if (page != null && !hasDriller()) {
            SvgNode shapeNode = SvgNode.createNode2("g");
            doc.appendChild(shapeNode);
            EDPath aggregatePath = EDPath.obtain();
            boolean hasFillPath = false;
            Matrix aggregateMx = new Matrix();
            RectF fillRect = new RectF();

            EDMMShape topShape = asMMShape();
            if (topShape != null) {
                RectF outline = new RectF();
                if (topShape.getLayoutRect(outline)) {
                    EDOpeObject opeObject = getParent().asOpeObject();
                    if (opeObject != null) {
                        opeObject.computeLocalMatrix(aggregateMx);
                    }

                    fillRect = new RectF(outline);
                    TransplantUtils.moveRectTo(outline, new PointF());
                    if (!outline.isEmpty()) {
                        aggregatePath.addRect(outline);
                        Matrix selfMx = new Matrix();
                        computeLocalMatrix(selfMx);

                        float[] selfVal = new float[9];
                        selfMx.getValues(selfVal);

                        Matrix mat1 = new Matrix();
                        // Moves the parent's outline matrix by the fill rect's offset from this
                        // shape's own translation (values 2 and 5 are MTRANS_X and MTRANS_Y). For
                        // example, a fill rect at (40,10) with an own translation of (30,5) adds
                        // (10,5).
                        mat1.setTranslate(fillRect.left - selfVal[2], fillRect.top - selfVal[5]);
                        aggregateMx.postConcat(mat1);
                        hasFillPath = true;
                    }
                }
            }
            // Falls back to the shape's geometries when there is no outline rect, or when it
            // mapped to an empty rect.
            if (!hasFillPath) {
                pathMatchesGeometries(aggregatePath);
            }
            aggregatePath.transform(aggregateMx);

            boolean hasFill = !format.fill.isNone();
            boolean hasStroke = !format.line.isNoStroke();

            RectF boundOfPath = new RectF();
            List effectNodes = new ArrayList<>();
            boolean textOnly = isTextOnly();
            SvgNode shadowFilter = null;
            // Text-only shapes without an outline get no fill or stroke nodes.
            if (!textOnly || getOutline() != null) {
                if (!aggregatePath.isEmpty()) {
                    if (hasFill) {
                        PainterPath fillEffectPath = PainterPath.obtain();
                        aggregatePath.toPainterPath(fillEffectPath);
                        // Bounds are taken before rounding, the offset outline and the hand-drawn
                        // rewrite change the path, so fill paints are sized to the raw outline.
                        fillEffectPath.computeBounds(boundOfPath, false);
                        fillEffectPath.recycle();
                        if (getLineFormat().strokeRound != 0.0F) {
                            aggregatePath.roundCorners(getLineFormat().strokeRound);
                        }
                        // Theme paint style 1 doubles the path with an offset outline for every
                        // type except ID4_Shape; the stroke branches repeat this check.
                        if (page.getTheme().getEffect() == 1 && this.type != ID_Schema4.ID4_Shape) {
                            aggregatePath.addOffsetOutline(aggregatePath, 1.2F, 6.0F);
                        }
                        boolean handDrawn = !format.getHdStyle().isNone() && isRoughDrawable();
                        if (handDrawn) {
                            EDPath hand = getHandDrawnPath(aggregatePath, null, flags);
                            aggregatePath.clearSegments();
                            aggregatePath.append(hand);
                        }
                        // Flag bit 4 suppresses shadows; draw and onUpdate set this same bit when
                        // content is hidden.
                        if ((flags & 4) == 0 && !format.shadow.isNone()) {
                            shadowFilter = SaveToSvg.buildShadowFilter(format, defsCtnr, aggregatePath, false, null);
                        } else {
                            shadowFilter = null;
                        }
                        // A path with zero width or height, such as a straight line, produces no
                        // fill group.
                        if (boundOfPath.width() > 0.0F && boundOfPath.height() > 0.0F) {
                            SvgNode fillEffectNode = SvgNode.createNode2("g");
                            List fillEffectNodes = SaveToSvg.buildShapePaintNodes(format, defsCtnr, boundOfPath, aggregatePath,
                                    false, false, getContext(), handDrawn, format.getHdStyle().getStyle());
                            // In shadow mode 2 the filter is attached to the fill group itself and
                            // cleared, so it is not appended again as a separate node at the end.
                            if (format.shadow.mode == 2 && shadowFilter != null) {
                                fillEffectNode.putAttr("filter", shadowFilter.getAttr("filter"));
                                shadowFilter = null;
                            }
                            fillEffectNode.appendChildren(fillEffectNodes);
                            effectNodes.add(fillEffectNode);
                        }
                    } else {
                        int shadowMode = tmpFormat.shadow.mode;
                        shadowFilter = null;
                    }
                } else {
                    shadowFilter = null;
                }

                // When the outline rect was used, the stroke comes from the temporary format, or
                // else from the nearest ancestor topic that has a stroke.
                if (!fillRect.isEmpty()) {
                    RectF strokedBounds = computeStrokedBounds(aggregatePath, new Matrix());
                    boundOfPath.offset(-strokedBounds.left, -strokedBounds.top);

                    EDLineFormat effect = tmpFormat.line;
                    if (effect.isNoStroke()) {
                        // 向上查找有线条的父主题
                        for (EDMMShape p = getSuperMMShape(); p != null; p = p.getSuperMMShape()) {
                            effect = p.format.line;
                            if (effect != null && !effect.isNoStroke()) {
                                break;
                            }
                        }
                    }

                    if (effect != null) {
                        effectNodes.addAll(SaveToSvg.buildStrokeNodes(effect, defsCtnr, boundOfPath, aggregatePath, null, 0, getContext(), false));
                    }
                } else if (hasStroke) {
                    aggregatePath.clearSegments();
                    addGeometriesToPath(aggregatePath);
                    if (getLineFormat().strokeRound != 0.0F) {
                        ID_Schema4 type = this.type;
                        if (type != ID_Schema4.ID4_Boundary && type != ID_Schema4.ID4_Summary
                                && type != ID_Schema4.ID4_MMConnector) {
                            aggregatePath.roundCorners(getLineFormat().strokeRound);
                        }
                    }
                    if (page.getTheme().getEffect() == 1 && this.type != ID_Schema4.ID4_Shape) {
                        aggregatePath.addOffsetOutline(aggregatePath, 1.2F, 6.0F);
                    }
                    if (!aggregatePath.isEmpty()) {
                        if ((flags & 4) == 0 && !format.shadow.isNone()) {
                            SvgNode lineShadow = SaveToSvg.buildShadowFilter(format, defsCtnr, aggregatePath, true, null);
                            if (lineShadow != null) {
                                shapeNode.appendChild(lineShadow);
                            }
                        }
                        // Paint types ordered after PT_SolidColor need the stroke path's own
                        // bounds; for solid colour, boundOfPath keeps whatever value the fill step
                        // left.
                        if (getLineFormat().stroke.getPaintType().ordinal() > PaintType.PT_SolidColor.ordinal()) {
                            PainterPath strokePath = PainterPath.obtain();
                            aggregatePath.toPainterPath(strokePath);
                            strokePath.computeBounds(boundOfPath, false);
                            strokePath.recycle();
                        }
                        effectNodes.addAll(SaveToSvg.buildStrokeNodes(format.line, defsCtnr, boundOfPath, aggregatePath, null, 0, getContext(), false));
                    }
                }
                // A text-locked topic drawn with an outline rect then also draws its own
                // geometries, with the same fill and stroke sequence, on top of that rect.
                if (topShape != null && isTextLocked() && !fillRect.isEmpty()) {
                    aggregatePath.clearSegments();
                    pathMatchesGeometries(aggregatePath);
                    if (!aggregatePath.isEmpty()) {
                        if (hasFill) {
                            PainterPath fillEffectPath = PainterPath.obtain();
                            aggregatePath.toPainterPath(fillEffectPath);
                            fillEffectPath.computeBounds(boundOfPath, false);
                            fillEffectPath.recycle();

                            if (getLineFormat().strokeRound != 0.0F) {
                                aggregatePath.roundCorners(getLineFormat().strokeRound);
                            }
                            if (page.getTheme().getEffect() == 1 && this.type != ID_Schema4.ID4_Shape) {
                                aggregatePath.addOffsetOutline(aggregatePath, 1.2F, 6.0F);
                            }
                            boolean handDrawn = !format.getHdStyle().isNone() && isRoughDrawable();
                            if (handDrawn) {
                                EDPath hand = getHandDrawnPath(aggregatePath, null, flags);
                                aggregatePath.clearSegments();
                                aggregatePath.append(hand);
                            }
                            if ((flags & 4) == 0 && !format.shadow.isNone()) {
                                shadowFilter = SaveToSvg.buildShadowFilter(format, defsCtnr, aggregatePath, false, null);
                            }
                            if (boundOfPath.width() > 0.0F && boundOfPath.height() > 0.0F) {
                                SvgNode fillEffectNode = SvgNode.createNode2("g");
                                List fillEffectNodes = SaveToSvg.buildShapePaintNodes(format, defsCtnr, boundOfPath, aggregatePath,
                                        false, false, getContext(), handDrawn, format.getHdStyle().getStyle());
                                if (format.shadow.mode == 2 && shadowFilter != null) {
                                    fillEffectNode.putAttr("filter", shadowFilter.getAttr("filter"));
                                    shadowFilter = null;
                                }
                                fillEffectNode.appendChildren(fillEffectNodes);
                                effectNodes.add(fillEffectNode);
                            }
                        } else if (tmpFormat.shadow.mode == 2) {
                            shadowFilter = null;
                        }
                    }
                    if (hasStroke) {
                        aggregatePath.clearSegments();
                        addGeometriesToPath(aggregatePath);
                        if (getLineFormat().strokeRound != 0.0F) {
                            ID_Schema4 type = this.type;
                            if (type != ID_Schema4.ID4_Boundary && type != ID_Schema4.ID4_Summary
                                    && type != ID_Schema4.ID4_MMConnector) {
                                aggregatePath.roundCorners(getLineFormat().strokeRound);
                            }
                        }
                        if (page.getTheme().getEffect() == 1 && this.type != ID_Schema4.ID4_Shape) {
                            aggregatePath.addOffsetOutline(aggregatePath, 1.2F, 6.0F);
                        }
                        if (!aggregatePath.isEmpty()) {
                            if ((flags & 4) == 0 && !format.shadow.isNone()) {
                                SvgNode lineShadow = SaveToSvg.buildShadowFilter(format, defsCtnr, aggregatePath, true, null);
                                if (lineShadow != null) {
                                    shapeNode.appendChild(lineShadow);
                                }
                            }
                            if (getLineFormat().stroke.getPaintType().ordinal() > PaintType.PT_SolidColor.ordinal()) {
                                PainterPath strokePath = PainterPath.obtain();
                                aggregatePath.toPainterPath(strokePath);
                                strokePath.computeBounds(boundOfPath, false);
                                strokePath.recycle();
                            }
                            effectNodes.addAll(SaveToSvg.buildStrokeNodes(format.line, defsCtnr, boundOfPath, aggregatePath, null, 0, getContext(), false));
                        }
                    }
                }
            }
            aggregatePath.recycle();
            // The shadow is appended before the effect nodes, so it paints beneath them in SVG
            // document order.
            if (shadowFilter != null) {
                shapeNode.appendChild(shadowFilter);
            }
            shapeNode.appendChildren(effectNodes);

            Matrix matrix = new Matrix();
            computeLocalMatrix(matrix);
            RectF rect = new RectF();
            // With flag 0x800 and document option 0x20000, the offset comes from the visible
            // selected shapes and their link rects. With no doc aider or no selection, the method
            // returns, leaving the group already appended without id or transform.
            if ((flags & 0x800) > 0 && EDDocument.getConfig().isExportFlag(0x20000)) {
                // 按所选项中可见形状的范围计算偏移
                DocAider aider = page.getDocument().getDocAider();
                if (aider == null) {
                    return;
                }

                EDItem selItem = aider.getActiveItem();
                if (selItem == null) {
                    return;
                }
                Vector vcSelShapes = new Vector();

                selItem.collectSelectableItems(vcSelShapes, true, false);

                for (int idx = 0; idx < vcSelShapes.size(); idx++) {
                    if (!((EDShape) vcSelShapes.get(idx)).isHiddenFlag(false)) {
                        RectF cb = new RectF(((EDShape) vcSelShapes.get(idx)).getOutlineCopy(flags));
                        if (((EDShape) vcSelShapes.get(idx)).asMMShape() != null && ((EDShape) vcSelShapes.get(idx)).getToSuperConnector() != null) {
                            RectF linkRC = ((EDShape) vcSelShapes.get(idx)).getToSuperConnector().getOutlineCopy(flags);
                            cb.union(linkRC);
                        }
                        // rect starts empty, so the first non-empty bound replaces it instead of
                        // being joined with the origin.
                        if (!cb.isEmpty()) {
                            rect.union(cb);
                        }
                    }
                }
            } else {
                // Otherwise the offset covers the page's whole content bounds, using flag set
                // 0x4f.
                rect.set(page.getOutlineCopy(0x4f));
            }


            NumberFormat ui = StringUtils.newEnglishDecimalFormat("0.##");
            NumberFormat ui1 = StringUtils.newEnglishDecimalFormat("0.#");

            Matrix matrix1 = new Matrix();
            // Shifts the shape so the chosen bounds' top-left lands at (Page_Margin, Page_Margin).
            // For example, rect.left 120 with a margin of 20 gives an x shift of -100.
            matrix1.postTranslate(-rect.left + SaveToSvg.Page_Margin, -rect.top + SaveToSvg.Page_Margin);

            matrix.postConcat(matrix1);
            float[] mat = new float[9];
            matrix.getValues(mat);
            // The values go in SVG matrix(a,b,c,d,e,f) order: scaleX, skewY, skewX, scaleY,
            // transX, transY. Scale and skew keep up to two decimals and translations one, so 1.25
            // stays "1.25", 12.34 becomes "12.3" and 2.0 becomes "2".
            String s = ui.format(mat[Matrix.MSCALE_X]),
                    s1 = ui.format(mat[Matrix.MSKEW_Y]),
                    s2 = ui.format(mat[Matrix.MSKEW_X]),
                    s3 = ui.format(mat[Matrix.MSCALE_Y]),
                    s4 = ui1.format(mat[Matrix.MTRANS_X]),
                    s5 = ui1.format(mat[Matrix.MTRANS_Y]);

            String v = "matrix(%s,%s,%s,%s,%s,%s)";
            v = StringUtils.formatEnglish(v, s, s1, s2, s3, s4, s5);

            shapeNode.putIdAttr("id", String.valueOf(getObjectId()));
            shapeNode.putIdAttr("transform", v);
            if (isHiddenFlag(false)) {
                shapeNode.putIdAttr("style", "display:none");
            }
            shapeNode.putIdAttr("ed:width", String.valueOf(getWidth2()));
            shapeNode.putIdAttr("ed:height", String.valueOf(getRawHeight()));
            EDObject topObject = findTopShape(true);
            LayoutMode parentLayoutMode = LayoutMode.OLyt_Auto;
            if (topObject != null && topObject.asMMShape() != null) {
                topObject.asMMShape().getLayout2();
            }

            // When content is hidden, children, text, extras and node state are all skipped; the
            // group keeps only its own fill, stroke and transform.
            if (mIsHideContent) {
                return;
            }

            Vector vcChildren = getChildren();
            for (int i = 0; i < vcChildren.size(); i++) {
                EDObject obj = (EDObject) vcChildren.get(i);
                obj.buildSvg(shapeNode, defsCtnr, flags);
            }

            if (!text.isContentEmpty() && !mIsHideContent) {
                int sectorDepth = 0;
                if (this.layout == LayoutMode.OLyt_Sector) {
                    // Flag 0x4000 decides whether groups count toward the sector depth.
                    boolean containsGroup = (flags & 0x4000) != 0;
                    sectorDepth = countDepth(containsGroup);
                }

                // Per-sector text layout applies only at depths 1 to Sector_HorLevel-1. Depth 0 or
                // deeper levels fall back to appending plain or sector text.
                if (sectorDepth > 0 && sectorDepth < EDConst.Sector_HorLevel) {
                    layoutSectorText(shapeNode, flags);
                } else {
                    EDMMShape tTopic = asMMShape();
                    if (tTopic != null && tTopic.layout == LayoutMode.OLyt_Sector) {
                        text.writeTextToSvg(shapeNode, true);
                    } else {
                        text.writeSvg(shapeNode, true);
                    }
                }
            }

            // Radial layouts get no extras.
            if (!EDConst.isRadialLayout(this.layout)) {
                SaveToSvg.buildLegend(this, shapeNode, defsCtnr, flags);
            }

            getWidth2();
            int margin = SaveToSvg.Page_Margin;
            updateNodeState(shapeNode, mIsHideContent, true);
        }
    }

    // Writes the topic's ed: attributes on its SVG group: type, topic type, layout, parent and,
    // for hidden content, the toggle id. An export also flags note, comment and hyperlink.
    private void updateNodeState(SvgNode node, boolean hideContent, boolean export) {
        node.putAttr(SaveToSvg.STR_EDType, "topic");
        node.putAttr(SaveToSvg.STR_EDTopicType, getType().name());
        node.putAttr(SaveToSvg.STR_EDLayout, String.valueOf(layout.getLayout()));
        if (getSuperID() > 0) node.putAttr(SaveToSvg.STR_EDParent, String.valueOf(getSuperID()));
        if (hideContent) node.putAttr(SaveToSvg.STR_EDTogTopicID, String.valueOf(getObjectId()));
        if (!export) return;
        if (mNote != null && !mNote.isTextEmpty()) node.putAttr(SaveToSvg.STR_EDNote, "1");
        if (commentSheets != null && !commentSheets.isEmpty()) node.putAttr(SaveToSvg.STR_EDComment, "1");
        if (hyperlinkSheets != null && !hyperlinkSheets.isEmpty()) node.putAttr(SaveToSvg.STR_EDHyperlink, "1");
    }

    @Override
    public void onUpdate(int flags) {
        // An invisible shape queues its id with its parent's id for removal and stops.
        if (!isVisibleWithFlags(flags)) {
            this.page.removeIds.append(getObjectId(), parent.getObjectId());
            return;
        }

        boolean isHideContent = mIsHideContent;
        if (isHideContent)// 隐藏内容
            flags |= 4;
        ShowWithSvg.appendTextMarks(this, svgNode, !tempTrans && !isHideContent);
        // Text-only shapes without an outline render only their base content, with flag 0x8000
        // added.
        if (isTextOnly() && getOutline() == null) {
            renderBase(flags | 0x8000);
        } else {
            super.onUpdate(flags);
        }
        if (isTempTransparent()) {
            return;
        }

        // Node state is not refreshed while the shape is temporarily transparent.
        updateNodeState(svgNode, mIsHideContent, false);
    }

    public void applyStyleFrom(EDMMShape style, boolean selDocCachedBranch) {
        applyStyle(style, selDocCachedBranch, false);
    }

    /**
     * Does nothing without a page. Without style following, the given style's format (or a default
     * one when style is null) is applied under mask 0x7000. With style following, the branch
     * format comes from the parent topic, or from this topic when it has no parent.
     */
    public void applyStyle(EDMMShape style, boolean isFromDoc, boolean isSingleAngle) {
        if (null == page) {
            return;
        }

        if (!StyleFollowUtil.isStyleFollow) {
            EDShapeFormat shapeFormat = new EDShapeFormat(getContext());
            if (style != null) {
                style.copyShapeFormat(shapeFormat);
            }

            applyShapeFormatWithTheme(shapeFormat, 0x7000, style, isFromDoc, isSingleAngle);
        } else {
            EDBranchFormat _GobalBranchFormat = new EDBranchFormat();

            EDMMShape supTopic = getSuperMMShape();
            if (supTopic != null) {
                supTopic.copyBranchFormat(_GobalBranchFormat);
            } else {
                copyBranchFormat(_GobalBranchFormat);
            }
            applyBranchFormatWithTheme(_GobalBranchFormat, 0x7000, false, isSingleAngle);
        }

    }

    public float getHeightWithSub() {
        return heightWithSub;
    }

    /**
     * Looks only at direct children, over a copy of the list. resPaths gains full paths while the
     * map lists hold file names under "marks", "clips" and "images". Marks are listed as
     * group_name, images only when renderable, and clip art only with a non-empty path.
     */
    public Map collectResources(List resPaths) {
        List markList = new ArrayList<>();
        List clipArtList = new ArrayList<>();
        List imageList = new ArrayList<>();
        Map listMap = new HashMap<>();
        listMap.put("marks", markList);
        listMap.put("clips", clipArtList);
        listMap.put("images", imageList);

        ArrayList<EDObject> vcChildren = new ArrayList<>(this.children);
        for (EDObject child : vcChildren) {
            if (child.asMark() != null) {
                EDMark mark = child.asMark();
                markList.add(mark.mGroupName + "_" + mark.mMarkName);
            } else if (child.asImage() != null) {
                EDImage image = child.asImage();
                if (EDObject.isRenderableImage(image)) {
                    resPaths.add(image.resPath);
                    imageList.add(StringUtils.getFileName(image.resPath));
                }
            } else if (child.asGroup() != null) {
                ID_Schema4 type = child.getType();
                if (type == ID_Schema4.ID4_ClipArt) {
                    String path = child.asGroup().resPath;
                    if (!StringUtils.isEmpty(path)) {
                        resPaths.add(path);
                        clipArtList.add(StringUtils.getFileName(path));
                    }
                }
            }
        }

        return listMap;
    }

    public PointF getIdealPos() {
        return idealPos;
    }

    public void applyDefaultStyle() {
        this.getBranchFormat().clearStyleFlags(1);
        ShapeStyle theme = new ShapeStyle();
        this.getHostPage().getTheme().applyShapeStyle(getHostPage().getDocument().getThemeManager(),
                theme, this.getType(), layout, getLevelDepth());

        // Connector styles are kept in two ranges: bracket layouts use 12 or above, and all others
        // use 11 or below. For example, theme style 5 under a bracket layout becomes 12.
        if (EDConst.isBracketLayout(layout)) {
            if (theme.getCnntStyle() < 12) {
                theme.setCnntStyle(12);
            }
        } else {
            if (theme.getCnntStyle() > 11) {
                theme.setCnntStyle(11);
            }
        }
        branchFormat.setConnStyleFlagged(theme.getCnntStyle(), true);
        branchFormat.setThicknessFlagged(theme.getThickness(), false);
    }

    public boolean isShowMatrixRowMark() {
        return m_bShowMatrixRowMark;
    }

    public boolean isMatrixHead() {
        return m_bMatrixHead;
    }

    public boolean hasMatrixParts() {
        return m_bMatrixTitle || m_bMatrixHead || m_bMatrixContent;
    }

    @Override
    public boolean containsLocalPoint(PointF localPt) {
        if (page != null && !isHiddenFlag(false)) {
            RectF fillOutline = new RectF();
            if (getLayoutRect(fillOutline) && fillOutline.contains(localPt.x, localPt.y)) {
                return true;
            }

            RectF outline = getOutlineRect(true);

            if (!EDConst.isRadialLayout(layout)) {
                if (outline.contains(localPt.x, localPt.y)) {
                    return true;
                }
            } else {
                PointF tmp = new PointF(localPt.x, localPt.y);

                mapPointToLocal(tmp);
                EDPath tmpPath = new EDPath();

                for (int i = 0; i < this.geometries.size(); i++) {
                    tmpPath.clearSegments();
                    this.geometries.get(i).addToPath(tmpPath);
                    if (EDLayoutMindmap.containsPointInPath(tmpPath, tmp)) {
                        return true;
                    }
                }
            }

            Vector vcChildren = getChildren();
            for (int i = 0; i < vcChildren.size(); i++) {
                EDObject obj = (EDObject) vcChildren.get(i);
                if (obj.asItem().containsLocalPoint(localPt)) {
                    return true;
                }
            }
        }

        return false;
    }

    public float getSectorAngle() {
        return mSectorAngle;
    }

    /**
     * Copies the audio file into the document's resource folder only if no file of that name is
     * there yet. mAudioNoteResId is then replaced by the new document resource index. A missing
     * source file leaves the id unchanged and exports nothing.
     */
    public final void exportAudioNote(KWObject object) {
        if (mAudioNoteResId != 0) {
            EDPage page = this.page;
            if (page != null && page.getDocument() != null) {
                EDDocument document = this.page.getDocument();
                if (document.getFormatManager().getRelateMap().indexOfKey(mAudioNoteResId) >= 0) {
                    String audioPath = document.getFormatManager().getRelateMap().get(mAudioNoteResId);
                    File file = new File(audioPath);
                    if (!file.exists()) {
                        return;
                    }
                    String targetPath = document.getMediaPath() + file.getName();
                    if (!new File(targetPath).exists()) {
                        FileOpeManager.copyFile(audioPath, targetPath);
                    }
                    // After this line the field refers to the document resource, not the audio
                    // path key looked up above.
                    mAudioNoteResId = document.addMediaResource(file.getName());
                    KWAudioNote note = new KWAudioNote();
                    note.setResIdx(mAudioNoteResId);
                    object.setAudioNote(note);
                }
            }
        }
    }

    public EDSlideShow getSlideShow(int i) {
        EDPage page = this.page;
        // Negative indices, or no page, give null.
        if (page != null && i >= 0) {
            return page.getSlideSheet().getSlideShowById(i);
        }
        return null;
    }

    @Override
    public void draw(Canvas canvas, int flags) {
        if (!isVisibleWithFlags(flags)) {
            return;
        }
        boolean isHideContent = mIsHideContent;
        if (isHideContent)// 隐藏内容
            flags |= 4;

        // No background is drawn for temporarily transparent shapes, hidden content, radial
        // layouts or matrix heads and contents.
        if (!tempTrans && !isHideContent) {
            boolean nextTarget = EDConst.isRadialLayout(layout);
            if (!nextTarget && !isMatrixHead() && !isMatrixContent()) {
                drawMarks(canvas);
            }
        }
        if (isTextOnly() && getOutline() == null) {
            drawBase(canvas, flags | 0x8000);
        } else {
            super.draw(canvas, flags);
        }
        // Sector layouts skip the overlay layers.
        if (asMMShape().layout != LayoutMode.OLyt_Sector) {
            drawBranchText(canvas, flags);
        }

        if (isTempTransparent()) {
            return;
        }

        // 矩阵图标题特殊处理
        if (isMatrixTitle()) {
            LogUtils.logDebug("MATRIXGRAPH", "EDMMShape.draw: 检测到矩阵图标题, shapeID=" + this.getObjectId());

            // 通过布局管理器获取MatrixGraphLayout来设置位置
            EDLayout matrixGraphLayout = EDLayoutManager.getLayoutManager(page).getLayoutOf(this);
            if (matrixGraphLayout instanceof MatrixGraphLayout) {
                MatrixGraphLayout mgLayout = (MatrixGraphLayout) matrixGraphLayout;
                mgLayout.applyPosition();
            }

            // 获取矩阵图的item
            List items = new ArrayList<>();
            EDLayoutManager.getLayoutManager(page).setMatrixItems(this, items);
            LogUtils.logDebug("MATRIXGRAPH", "EDMMShape.draw: 获取到 " + items.size() + " 个 EDItem");

            if (!items.isEmpty()) {
                for (int i = 0; i < items.size(); i++) {
                    EDItem item = (EDItem) items.get(i);
                    if (item != null) {
                        LogUtils.logDebug("MATRIXGRAPH", "EDMMShape.draw: 绘制第 " + (i + 1) + " 个 EDItem, ID=" + item.getObjectId());
                        item.draw(canvas, flags);
                    }
                }
            }
        }
        canvas.save();

        Matrix matrix = new Matrix();
        computeLocalMatrix(matrix);
        // The page matrix is applied after the shape's own matrix, and only when it is not the
        // identity.
        if (!page.dzsMat.isIdentity()) {
            matrix.postConcat(page.dzsMat);
        }
        canvas.concat(matrix);

        // Hidden content skips both the icons and the frame.
        if (this.mIsHideContent) {
            canvas.restore();
            return;
        }
        drawIcons(canvas);
        canvas.restore();
        // The frame is drawn after restore, so it uses the untransformed canvas.
        drawDrillerBadge(canvas);
    }

    public void addSectorArc(Path itemPath) {
        // The arc lies on the circle midway between the two radii, centred at the origin. For
        // example, radii 40 and 100 with a start angle of 30 give r = 70, starting at 150 degrees
        // and sweeping mSectorAngle.
        float rt = 180f - mStartAngle;
        float r = (mMaxRadius - mMinRadius) * 0.5f + mMinRadius;
        RectF rc = new RectF(-r, -r, r, r);

        itemPath.arcTo(rc, rt, mSectorAngle, true);
    }

    public int getSlideId(int i) {
        // Out-of-range indices return 0 rather than throwing.
        if (i < 0 || i >= slideIDs.size()) {
            return 0;
        }
        return slideIDs.get(i);
    }

    /**
     * Returns the live vector, so changes made by callers change this shape's slide list.
     */
    public List getSlideIDs() {
        return slideIDs;
    }


    @Override
    public void recordUndo(final UndoItemData item, final int[] interIndex, final int[] floatIndex, final int[] stringIndex) {
        if (item == null) {
            return;
        }
        super.recordUndo(item, interIndex, floatIndex, stringIndex);

        // Every block below reads from the shared int, float and string lists in a fixed order,
        // advancing the one-element cursor arrays. That order has to match the order the undo data
        // was written in, or every later field picks up the wrong value.
        if ((item.mMask & 0x0001) > 0) {
            mIsToggler = item.mIntData.get(interIndex[0]++);
            mIsDriller = item.mIntData.get(interIndex[0]++);
            boundaryID = item.mIntData.get(interIndex[0]++);

            int callOutSize = item.mIntData.get(interIndex[0]++);
            // If the stored callout count runs past the end of the int list, the whole restore
            // stops here. Callouts and all later fields keep their current values, and the cursor
            // is left just past the count.
            if (interIndex[0] + callOutSize > item.mIntData.size()) {
                return;
            }
            calloutIDs.clear();
            for (int i = interIndex[0]; i < interIndex[0] + callOutSize; i++) {
                calloutIDs.add(item.mIntData.get(i));
            }
            interIndex[0] += callOutSize;
        }


        if ((item.mMask & 0x0002) > 0) {
            layoutDir = EDConst.normalizeSpacingMode(item.mIntData.get(interIndex[0]++));
            layout = LayoutMode.getLayout(item.mIntData.get(interIndex[0]++));
            layoutSet = LayoutMode.getLayout(item.mIntData.get(interIndex[0]++));
            mLayoutHorizontalSpace = item.mIntData.get(interIndex[0]++);
            mLayoutVerticalSpace = item.mIntData.get(interIndex[0]++);


            mExtraWidth = item.mFloatData.get(floatIndex[0]++);
            mExtraHeight = item.mFloatData.get(floatIndex[0]++);

            idealPos.x = item.mFloatData.get(floatIndex[0]++);
            idealPos.y = item.mFloatData.get(floatIndex[0]++);

            mMinRadius = item.mFloatData.get(floatIndex[0]++);
            mMaxRadius = item.mFloatData.get(floatIndex[0]++);
            mStartAngle = item.mFloatData.get(floatIndex[0]++);
            mSectorAngle = item.mFloatData.get(floatIndex[0]++);
            mSectorWeight = item.mFloatData.get(floatIndex[0]++);
            mSectorLeft = item.mFloatData.get(floatIndex[0]++);
            mSectorRight = item.mFloatData.get(floatIndex[0]++);
            mNumberRate = item.mFloatData.get(floatIndex[0]++);
            // The note reads its own entries from the same cursors in the middle of this block.
            // Moving this call shifts everything read after it.
            mNote.restoreFromUndo(item, interIndex, floatIndex, stringIndex);

            mBOrgAssistant = item.mIntData.get(interIndex[0]++) == 1;
            mOrgAssistantDirect = item.mIntData.get(interIndex[0]++);
            isDragged = item.mIntData.get(interIndex[0]++) == 1;
            mAnchorTopicId = item.mIntData.get(interIndex[0]++);
            mRelativePos.x = item.mFloatData.get(floatIndex[0]++);
            mRelativePos.y = item.mFloatData.get(floatIndex[0]++);
            m_bShowMatrixRowMark = item.mIntData.get(interIndex[0]++) == 1;
            m_bShowMatrixColMark = item.mIntData.get(interIndex[0]++) == 1;
            mTextMarks.reset();
            int labelSize = item.mIntData.get(interIndex[0]++);
            int markSize = item.mIntData.get(interIndex[0]++);
            // Label and rectangle strings are present only when both counts are positive and
            // equal. Otherwise no strings, and no max-width float, are consumed.
            if (labelSize > 0 && labelSize == markSize) {
                String rcfStr = null;
                String[] rcfSp;
                // All labels arrive joined in one string and are split on a literal '@'; "a@b"
                // gives "a" and "b".
                mTextMarks.mLabelStrs.addAll(Arrays.asList(item.mStringData.get(stringIndex[0]++).toString().split("[@]")));
                for (int i = 0; i < labelSize; i++) {
                    rcfStr = item.mStringData.get(stringIndex[0]++).toString();
                    rcfSp = rcfStr.split("[@]");
                    // A rectangle string without exactly four '@' parts is skipped, but its string
                    // slot is still consumed.
                    if (rcfSp.length == 4) {
                        mTextMarks.mMarkRcfs.add(new RectF(
                                StringUtils.parseFloatSafe(rcfSp[0]),
                                StringUtils.parseFloatSafe(rcfSp[1]),
                                StringUtils.parseFloatSafe(rcfSp[2]),
                                StringUtils.parseFloatSafe(rcfSp[3])
                        ));
                    }
                }
                mTextMarks.mMaxWidth = item.mFloatData.get(floatIndex[0]++);
                rcfStr = item.mStringData.get(stringIndex[0]++).toString();
                rcfSp = rcfStr.split("[@]");
                if (rcfSp.length == 4) {
                    mTextMarks.mTaskRcf = new RectF(
                            StringUtils.parseFloatSafe(rcfSp[0]),
                            StringUtils.parseFloatSafe(rcfSp[1]),
                            StringUtils.parseFloatSafe(rcfSp[2]),
                            StringUtils.parseFloatSafe(rcfSp[3])
                    );
                }
            }
        }

        // Each set bit of the state says that two floats for that icon position follow. A clear
        // bit consumes nothing, so the float cursor depends on the bits.
        if ((item.mMask & 0x2000) > 0) {
            int state = item.mIntData.get(interIndex[0]++);
            if ((state & 0x01) != 0) {
                mNote.getIconPos().x = item.mFloatData.get(floatIndex[0]++);
                mNote.getIconPos().y = item.mFloatData.get(floatIndex[0]++);
            }

            if ((state & 0x02) != 0) {
                commentSheets.getIconPos().x = item.mFloatData.get(floatIndex[0]++);
                commentSheets.getIconPos().y = item.mFloatData.get(floatIndex[0]++);
            }

            if ((state & 0x04) != 0) {
                hyperlinkSheets.getIconPos().x = item.mFloatData.get(floatIndex[0]++);
                hyperlinkSheets.getIconPos().y = item.mFloatData.get(floatIndex[0]++);
            }

            if ((state & 0x08) != 0) {
                attachmentSheets.getIconPos().x = item.mFloatData.get(floatIndex[0]++);
                attachmentSheets.getIconPos().y = item.mFloatData.get(floatIndex[0]++);
            }

            if ((state & 0x10) != 0) {
                m_superNotePos.x = item.mFloatData.get(floatIndex[0]++);
                m_superNotePos.y = item.mFloatData.get(floatIndex[0]++);
            }

            // Margins are stored in the order left, right, top, bottom, not in the order the
            // fields are declared.
            leftMargin = item.mFloatData.get(floatIndex[0]++);
            rightMargin = item.mFloatData.get(floatIndex[0]++);
            topMargin = item.mFloatData.get(floatIndex[0]++);
            bottomMargin = item.mFloatData.get(floatIndex[0]++);
            imgPos = sanitizeMode(item.mIntData.get(interIndex[0]++));
        }

        // The dependency list and the date fields are present only for a created task. Priority,
        // progress, percent and resources are always read when this bit is set.
        if ((item.mMask & 0x4000) > 0) {
            taskInfo.setTaskCreated(item.mIntData.get(interIndex[0]++) == 1);
            if (taskInfo.isTaskCreated()) {
                taskInfo.milestone = item.mIntData.get(interIndex[0]++);
                taskInfo.isToggler = item.mIntData.get(interIndex[0]++) == 1;
                int dependCount = item.mIntData.get(interIndex[0]++);
                taskInfo.dependIDList.clear();
                for (int i = interIndex[0]; i < interIndex[0] + dependCount; i++) {
                    taskInfo.dependIDList.add(item.mIntData.get(i));
                }
                interIndex[0] += dependCount;
                taskInfo.dateStart = StringUtils.toMillisTimestamp(item.mIntData.get(interIndex[0]++));
                taskInfo.dateFinish = StringUtils.toMillisTimestamp(item.mIntData.get(interIndex[0]++));
                taskInfo.duration = StringUtils.toMillisTimestamp(item.mIntData.get(interIndex[0]++));
                taskInfo.durationUnits = DurationUnit.getIndex(item.mIntData.get(interIndex[0]++));
                taskInfo.dateStr = item.mStringData.get(stringIndex[0]++).toString();
                taskInfo.dateStr2 = item.mStringData.get(stringIndex[0]++).toString();
            }

            taskInfo.priority = item.mIntData.get(interIndex[0]++);
            taskInfo.progress = item.mIntData.get(interIndex[0]++);
            taskInfo.percent = item.mFloatData.get(floatIndex[0]++);
            taskInfo.resources = item.mStringData.get(stringIndex[0]++).toString();
        }

        // Geometry is resized to the restored size whenever the icon or task block was applied.
        if ((item.mMask & 0x2000) != 0 || (item.mMask & 0x4000) != 0) {
            for (int i = 0; i < geometries.size(); i++) {
                EDPathSegList geo = geometries.get(i);
                geo.translateSegs(getWidth2(), getRawHeight());
            }
        }
        if ((item.mMask & 0x0004) != 0) {
            mIsHideContent = item.mIntData.get(interIndex[0]++) == 1;
        } else {
            // Without bit 0x0004, hidden content is reset to shown rather than left as it was.
            mIsHideContent = false;
        }
        // Height and width are always present, with height first.
        setHeightWithSub(item.mFloatData.get(floatIndex[0]++));
        setWidthWithSub(item.mFloatData.get(floatIndex[0]++));
        // The circle layout is recomputed only when neither bit 0x2000 nor bit 0x0010 is set in
        // the mask.
        if (layout == LayoutMode.OLyt_Circle && (item.mMask & 0x2010) == 0) {
            updateCircleLayout();
        }
        // The trailing flags exist only for these two shape types, so the type decides whether an
        // int is consumed.
        if (getType() == ID_Schema4.ID4_MainIdea) {
            page.setMainIdeaFlag(item.mIntData.get(interIndex[0]++) == 1);
        }
        if (getType() == ID_Schema4.ID4_MainTopic) {
            setDragged(item.mIntData.get(interIndex[0]++) == 1);
        }
        // Negative community IDs are clamped to 0.
        communityID = Math.max(item.mIntData.get(interIndex[0]++), 0);
        taskCardColor = item.mStringData.get(stringIndex[0]++).toString();

        // A super-note key and value are always stored as a pair of strings.
        String k = item.mStringData.get(stringIndex[0]++).toString();
        String v = item.mStringData.get(stringIndex[0]++).toString();
        m_superNoteMgr.tryChangeNote(k, v);
    }

    @Override
    public EDMMShape duplicate(int mode) {
        // The base class builds the copy. The fields below are then copied onto it, and a null
        // from the base class is passed on unchanged.
        EDObject obj = super.duplicate(mode);
        if (obj == null) {
            return null;
        }
        EDMMShape shape = obj.asMMShape();
        shape.imgPos = imgPos;
        shape.layout = layout;
        shape.layoutSet = layoutSet;
        // addAll appends, so the copy's lists end up matching only if they start out empty.
        shape.calloutIDs.addAll(calloutIDs);
        shape.slideIDs.addAll(slideIDs);
        shape.isTaskInfoExits = isTaskInfoExits;
        shape.boundaryID = boundaryID;
        shape.branchFormat.copyFrom(branchFormat);

        shape.leftMargin = leftMargin;
        shape.topMargin = topMargin;
        shape.rightMargin = rightMargin;
        shape.bottomMargin = bottomMargin;

        shape.extraWidth = extraWidth;
        shape.extraHeight = extraHeight;

        shape.layoutDir = layoutDir;

        shape.attachmentSheets = attachmentSheets.clone();
        shape.hyperlinkSheets = hyperlinkSheets.clone();
        shape.quoteSheets = quoteSheets.clone();
        shape.commentSheets = commentSheets.clone();
        shape.mNote = mNote.clone();
        shape.taskInfo = taskInfo.clone();
        shape.mTextMarks = mTextMarks.clone();
        shape.slideIDSheet.copyFrom(slideIDSheet);
        shape.mBtnHoverType = mBtnHoverType;

        shape.idealPos.set(idealPos);
        shape.mExtraWidth = mExtraWidth;
        shape.mExtraHeight = mExtraHeight;

        shape.mIsToggler = mIsToggler;
        shape.mIsDriller = mIsDriller;
        shape.boundaryID = boundaryID;

        shape.mIsHideContent = mIsHideContent;
        shape.mMinRadius = mMinRadius;
        shape.mMaxRadius = mMaxRadius;
        shape.mStartAngle = mStartAngle;
        shape.mSectorAngle = mSectorAngle;
        shape.mSectorWeight = mSectorWeight;
        shape.mSectorLeft = mSectorLeft;
        shape.mSectorRight = mSectorRight;
        shape.mNumberRate = mNumberRate;
        shape.isDragged = isDragged;
        shape.communityID = communityID;
        shape.taskCardColor = taskCardColor;
        shape.floatToggler.copyFrom(floatToggler);
        shape.mLayoutHorizontalSpace = mLayoutHorizontalSpace;
        shape.mLayoutVerticalSpace = mLayoutVerticalSpace;
        shape.mBOrgAssistant = mBOrgAssistant;
        shape.mOrgAssistantDirect = mOrgAssistantDirect;
        shape.mSectorTextMode = mSectorTextMode;
        shape.mAudioNoteResId = mAudioNoteResId;
        // The copy gets its own PointF so moving one shape's audio icon does not move the other's.
        if (null != mAudioNoteDrawPos) {
            shape.mAudioNoteDrawPos = new PointF(mAudioNoteDrawPos.x, mAudioNoteDrawPos.y);
        }
        return shape;
    }

/**
 * The title flag counts only while this shape's layout is a matrix layout.
 */
public boolean isMatrixTitle(){
    if (!EDConst.isMatrixLayout(getLayout2())){
        return false;
    }
    return m_bMatrixTitle;
}

    public void drawSector(EDPath path) {
        drawSectorArc(path, 0.5f);
    }

    public float getStartAngle() {
        return mStartAngle;
    }

    @Override
    public RectF getOutlineRect(boolean includeExtra) {
        // Sector layouts never include the extra area. Neither does any child whose parent uses a
        // matrix layout.
        boolean includeExtra2 = layout != LayoutMode.OLyt_Sector;
        if (getSuperMMShape() != null && EDConst.isMatrixLayout(getSuperMMShape().getLayout2())) {
            includeExtra2 = false;
        }
        if (layout == LayoutMode.OLyt_FishLeft || layout == LayoutMode.OLyt_FishRight) {
            PointF s = getCenterPoint().toPointF();
            // Fish layouts build the box from the center point. With center (100,50), width 80 and
            // height 40, the box is (60,30)-(140,70).
            RectF area = new RectF(s.x - getWidth2() * 0.5f, s.y - getRawHeight() * 0.5f, s.x + getWidth2() * 0.5f, s.y + getRawHeight() * 0.5f);
            if (includeExtra && includeExtra2)
                expandRect(area, false);
            return area;
        }
        // A new RectF is returned so callers cannot change the stored outline.
        return (includeExtra && includeExtra2) ? new RectF(outline) : super.getOutlineRect(false);
    }

    public EDAttachmentSheet getAttachmentSheets() {
        return attachmentSheets;
    }

    // -1 表示浮动
    public int getDepth(EDMMShape shape) {
        // Counts ancestors up to the root, so the root is 0 and a grandchild is 2. When shape is
        // null, this shape is measured.
        int depth = 0;
        EDMMShape parent = null;
        parent = (shape != null ? shape : this);
        EDObject top = null;
        while (parent != null) {
            top = parent;
            parent = parent.getSuperMMShape();
            if (parent != null) {
                depth++;
            }
        }
        if (top != null && top.getType() == ID_Schema4.ID4_Floating) {
            return -1;
        }
        return depth;
    }

    public boolean hasSmallMargins() {
        return leftMargin < EDConst.Mini_Margin && topMargin < EDConst.Mini_Margin && rightMargin < EDConst.Mini_Margin && bottomMargin < EDConst.Mini_Margin;
    }

    /**
     * The arc runs along the middle of the ring; with radii 100 and 200 it is drawn at radius 150.
     */
    public void drawSectorArc(EDPath path, float rateX) {
        float startAngle = 180f - mStartAngle;
        float r = mMinRadius + (mMaxRadius - mMinRadius) * 0.5f;
        path.addRoundRect(new RectF(-r, -r, r, r), startAngle, mSectorAngle);

    }

    /**
     * Each icon shown adds 17 and each quote adds 17. A note plus two quotes gives 51 +
     * extraHeight. extraHeight is added only when at least one icon is present.
     */
    public float getExtraIconHeight(float extraHeight) {
        float height = 0f;
        if (!attachmentSheets.isEmpty()) {
            height += 17f;
        }
        if (!hyperlinkSheets.isEmpty()) {
            height += 17f;
        }

        if (!commentSheets.isEmpty()) {
            height += 17f;
        }

        if (!mNote.isTextEmpty()) {
            height += 17f;
        }

        if (0 < mAudioNoteResId) {
            height += 17f;
        }

        if ((null != m_superNoteMgr) && !m_superNoteMgr.isNoteEmpty()) {
            height += 17f;
        }


        if (quoteSheets.getCount() > 0) {
            height += 17f * quoteSheets.getCount();
        }

        if (height > 0) {
            return height + extraHeight;
        }
        return height;
    }

    // 是否边框的唯一成员
    public boolean isNotSoleMemberOfBoundary() {
        // The main idea always returns false. For other shapes, false means this shape is the only
        // top shape of an untitled boundary.
        if (getType() == ID_Schema4.ID4_MainIdea) {
            return false;
        }
        Vector<EDBoundary> lst = new Vector<>();
        collectBoundaries(lst);
        for (int i = 0; i < lst.size(); i++) {
            EDBoundary pItem = lst.get(i);
            List<EDMMShape> vShapes = pItem.getTopShapes();
            if (vShapes.size() == 1 && vShapes.get(0) == this) {
                if (!pItem.hasTitle()) {
                    return false;
                }
            }
        }
        return true;
    }

    public int getLayoutHorizontalSpace() {
        return mLayoutHorizontalSpace;
    }

    public boolean isOrgAssistant() {
        return mBOrgAssistant;
    }

    public PointF getSectorPoint(float sectorRate) {
        return getSectorPointAt(sectorRate, 0.5f);
    }

    public void applyStoredExtraHeight(EDMMShape shape) {
        if (!page.isLevelHeightEnabled()) {
            return;
        }
        int depth = getDepth(shape);
        // The root and floating shapes never take a stored level height.
        if (depth == 0 || depth == -1) {
            return;
        }
        Float height = page.getLevelHeights().get(depth);
        // A missing or zero height means the level has no override.
        if (height != null && height != 0) {
            EDText edText = shape.getOrCreateText();
            if (edText != null) {
                // The wrap state is saved before the height is forced.
                edText.backupWrapState();
            }

            shape.setHeight(height);
        }
    }

    // 是否不属于边框的唯一成员,没有无标题栏的边框
    public boolean isNotSoleMemberOfTitledBoundary() {
        // This mirrors the method above but checks titled boundaries. False means this shape is
        // the only top shape of a boundary that has a title.
        if (getType() == ID_Schema4.ID4_MainIdea) {
            return false;
        }
        Vector<EDBoundary> lst = new Vector<>();
        collectBoundaries(lst);
        for (int i = 0; i < lst.size(); i++) {
            EDBoundary pItem = lst.get(i);
            List<EDMMShape> vShapes = pItem.getTopShapes();
            if (vShapes.size() == 1 && vShapes.get(0) == this) {
                if (pItem.hasTitle()) {
                    return false;
                }
            }
        }
        return true;
    }

    public int getLayoutVerticalSpace() {
        return mLayoutVerticalSpace;
    }

    public boolean isSectorLayout() {
        return this.layout == LayoutMode.OLyt_Sector;
    }

    public EDTaskInfo getTaskInfo2() {
        return taskInfo;
    }

    public PointF getSectorPointAt(float sectorRate, float radiusRate) {
        // A rate outside 0..1 falls back to the middle of the sector.
        if (sectorRate < 0 || sectorRate > 1) {
            sectorRate = 0.5f;
        }
        // A negative angle is moved into range by adding 360 once. The angle is measured from 180 +
        // start, the mirror of the sector's arc (drawn from 180 - start, see addSectorArc) about
        // the x axis, so y is negated.
        float angleX = 180f + mStartAngle - mSectorAngle * sectorRate;
        if (angleX < 0) {
            angleX = 360f + angleX;
        }

        // With start -90, sweep 60, both rates 0.5 and radii 100 and 200, the angle is 60 and r is
        // 150. The result is about (75, -129.9), on the arc's middle at 300 degrees.
        float r = mMinRadius + (mMaxRadius - mMinRadius) * radiusRate;
        return new PointF(r * GeometryConst.cosDegrees(angleX), -r * GeometryConst.sinDegrees(angleX));
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface EDImgPosition {

    }


    public EDMMShape(ID_Schema4 type, Context context) {
        super(context);
        // Each instance registers itself weakly, so the list does not keep shapes alive. Entries
        // whose reference is cleared are not removed here.
        mmShaperList.add(new WeakReference<>(this));
        this.type = type;
        calloutIDs = new Vector<>();
        slideIDs = new Vector<>();
        attachmentSheets = new EDAttachmentSheet();
        commentSheets = new EDCommentSheets();
        hyperlinkSheets = new EDHyperlinkSheet();
        quoteSheets = new EDQuoteSheet();
        mNote = new EDNote(context);
        taskInfo = new EDTaskInfo();
        mTextMarks = new EDTextMarkData();
        slideIDSheet = new EDSlideIDSheet();
        idealPos = new PointF(700.0F, 300.0F);
        int minMargin = EDConst.Mini_Margin;
        leftMargin = minMargin - 1;
        topMargin = minMargin - 1;
        rightMargin = minMargin - 1;
        bottomMargin = minMargin - 1;
        layoutDir = 1;
        floatToggler = new EDFloatToggler();
        initMarkPaint();
    }

    /**
     * Builds the outline of the topic into path, grown by padding and half of the extra stroke width.
     * */
    @Override
    public void buildPath(EDPath path, float padding) {
        // This returns before reset, so without a page the path keeps whatever it held.
        if (page == null) {
            return;
        }
        path.reset();
        float strokeWidth = format.line.strokeWidth;
        // The inset grows by half of the stroke width above 1, so a thick border stays inside the
        // outline. For example, padding 2 and stroke 3 give 2 + (3 - 1) * 0.5 = 3. A stroke of 1
        // or less adds nothing.
        float inset = padding + (strokeWidth > 1.0F ? (strokeWidth - 1.0F) * 0.5F : 0.0F);
        // && binds tighter than ||, so the parent's layout is read only when a parent exists.
        boolean boxed = EDConst.isTreeTableLayout(getLayout2()) || hasBoxOutline()
                || getSuperMMShape() != null && (EDConst.isTreeTableLayout(getSuperMMShape().getLayout2()) || isBoxedByParent());
        if (getLayout2() == LayoutMode.OLyt_Sector) {
            drawSector(path);
            // The arc is drawn about the ring's centre, the topic's position on the page.
            Matrix toPage = new Matrix();
            toPage.setTranslate(getCenterPoint().getFloatX(), getCenterPoint().getFloatY());
            path.transform(toPage);
            if (!TransplantUtils.isNearZero(0.0F)) {
                Matrix scale = new Matrix();
                scale.postScale(1.0F, 1.0F);
                path.transform(scale);
            }
        } else if (boxed) {
            RectF box = new RectF();
            // If getBoxBounds fails or gives an empty box, this falls back to the rounded layout
            // bounds.
            if (getLayoutRect(box) && !box.isEmpty()) {
                path.addRect(box);
                if (!TransplantUtils.isNearZero(0.0F)) {
                    Matrix scale = new Matrix();
                    scale.postScale(1.0F, 1.0F);
                    path.transform(scale);
                }
            } else {
                RectF bounds = getLayoutBounds(true);
                // The corners are rounded to whole units, so the outline sits on integer
                // coordinates. For example, left 10.4 with inset 3 gives round(7.4) = 7.
                PointF topLeft = new PointF(Math.round((bounds.left - inset) * 1.0F), Math.round((bounds.top - inset) * 1.0F));
                PointF bottomRight = new PointF(Math.round((bounds.right + inset) * 1.0F), Math.round((bounds.bottom + inset) * 1.0F));
                path.addRect(new RectF(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y));
                path.roundCorners(2.0F);
                path.close();
            }
        } else if (Math.abs(angle) > 0.001 && EDConst.isFishLayout(getLayout2())) {
            float left;
            if (isLeftSide(true)) {
                // On the left side the rectangle is pushed left so the total width ends near the
                // topic's right edge. For example, width 100 and total width 160 give left =
                // min(0, 100 - 160 + 2) = -58, so the span is -58..102. On the right side it is
                // 0..160.
                left = Math.min(0.0F, getWidth2() - getExtraWidth() + 2.0F);
            } else {
                left = 0.0F;
            }
            RectF rect = new RectF(left, 0.0F, Math.max(getWidth2(), getExtraWidth()) + left, getRawHeight() + getExtraHeight());
            PointF topLeft = new PointF(rect.left - inset, rect.top - inset);
            PointF bottomRight = new PointF(rect.right + inset, rect.bottom + inset);
            path.addRect(new RectF(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y));
            path.close();
            Matrix matrix = new Matrix();
            // The rectangle is built in local coordinates and then rotated, so the inset rotates
            // with it.
            computeLocalMatrix(matrix);
            if (!TransplantUtils.isNearZero(0.0F)) {
                Matrix scale = new Matrix();
                scale.postScale(1.0F, 1.0F);
                matrix.postConcat(scale);
            }
            path.transform(matrix);
        } else {
            RectF bounds = getLayoutBounds(true);
            PointF topLeft = new PointF(Math.round((bounds.left - inset) * 1.0F), Math.round((bounds.top - inset) * 1.0F));
            PointF bottomRight = new PointF(Math.round((bounds.right + inset) * 1.0F), Math.round((bounds.bottom + inset) * 1.0F));
            path.addRect(new RectF(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y));
            path.roundCorners(4.0F);
        }
    }

    public float getBottomMargin() {
        return bottomMargin;
    }


    public final EDLineFormat createLineFormat(EDBranchFormat branchFormat) {
        EDLineFormat inLineFormat = new EDLineFormat(getContext());
        inLineFormat.setStrokeWidth(branchFormat.getWidth());
        inLineFormat.getStroke().setSolidColor(branchFormat.getColor().clone());
        return inLineFormat;
    }

    /**
     * For fish layouts with recursive set, any rotated topic counts as flagged. Without it, an odd
     * ancestor depth does. Flagged topics are left only in FishLeftUp or FishRightDown. The others
     * follow isLeftFishLayout.
     */
    public boolean isLeftSide(boolean recursive) {
      LayoutMode layout = this.getLayout2();
        boolean left;
        if (EDConst.isFishLayout(layout)) {
            if (recursive && Math.abs(this.angle) > 0.01d) {
                left = true;
            } else if (recursive) {
                left = false;
            } else if (this.countAncestorLevels(false) % 2 == 1) {
                left = true;
            } else {
                left = false;
            }

            if (left) {
              return layout == LayoutMode.OLyt_FishLeftUp || layout == LayoutMode.OLyt_FishRightDown;
            }
            return EDConst.isLeftFishLayout(layout);
        }else {
            return EDConst.isLeftLayout(layout);
        }
    }
    public float getSectorWeight() {
        return mSectorWeight;
    }

    /**
     * Adds the display texts of the marks, the task date and the resources to strings
     * and returns the widest of them.
     * */
    public float measureMarkTexts(List<String> strings, Vector<EDMark> marks, TextPaint paint) {
        float temMaxMarkWidth = 0;
        // Without a page this returns 0 and leaves strings unchanged.
        if(page == null) {
            return 0;
        }

        TextPaint textPaint;
        if(paint == null) {
            textPaint = initMarkPaint();
        } else {
            textPaint = paint;
        }

        // Texts wider than the raw width plus 50 are ellipsized at the end.
        float maxMarkWidth = (this.getRawWidth() + (float) 50);


        Vector<EDMarkGroup> groups = new Vector<>();
        // Every measured width gets the rounded text size added. For example, size 14.6 adds 15.
        int offsetTextHeight = Math.round(textPaint.getTextSize());

        for (int i = 0 ; i < marks.size(); i ++) {
            EDMarkData markData = marks.get(i).getMarkData();
            if(markData == null) {
                continue;
            }

            EDMarkGroup group = page.getDocument2().getMarkSheet().getMarkGroup(markData.getGroup());
            if(group == null) {
                continue;
            }
            // Mutex or non-text groups give one line per mark right away. Other groups are
            // collected once each and emitted later as one combined line, in first-seen order.
            if(group.isMutexEnabled() || !group.isTextGroup()) {
                StringBuilder markText = new StringBuilder();
                markText.append(group.getNameDisplay().trim()).append(": ").append(markData.getDisplayChars().toString().trim());
                if(textPaint.measureText(markText.toString()) > maxMarkWidth) {
                    markText = new StringBuilder(TextUtils.ellipsize(markText, textPaint, maxMarkWidth, TextUtils.TruncateAt.END));
                }

                temMaxMarkWidth = Math.max(temMaxMarkWidth, textPaint.measureText(markText.toString())  + offsetTextHeight);
                strings.add(markText.toString());
                continue;
            }

            boolean isGroupShown = false;
            // Groups are compared by reference, so only the same group object counts as a
            // duplicate.
            for (int j = 0 ; j < groups.size(); j++) {
                if(groups.get(j) == group) {
                    isGroupShown = true;
                    break;
                }
            }
            if(!isGroupShown) {
                groups.add(group);
            }
        }

      String s = "";
      Vector<EDMarkData> arr = new Vector<>();
      for (int i = 0 ; i < groups.size(); i++) {
            // Resource groups read the task's resources, not the marks. Empty pieces are dropped,
            // so "a;;b" becomes "a; b".
            if(groups.get(i).isResourceGroup()) {
                StringBuilder resource = new StringBuilder(taskInfo.getResources());
                String[] resourceArray = resource.toString().split("[;]");
                StringBuilder groupMarkText = new StringBuilder();
                for (int j = 0; j < resourceArray.length; j++) {
                    if(!resourceArray[j].equals("")) {
                        groupMarkText.append(resourceArray[j].trim());
                        if(j != resourceArray.length - 1) {
                            groupMarkText.append("; ");
                        }
                    }
                }
                StringBuilder markText = new StringBuilder(groupMarkText.toString());
                if(textPaint.measureText(markText.toString()) > maxMarkWidth) {
                    // This line gets 20 less width before ellipsizing, and 20 is added to its
                    // measured width.
                    markText = new StringBuilder(TextUtils.ellipsize(markText.toString(), textPaint, maxMarkWidth - (float) 20, TextUtils.TruncateAt.END));
                }
                temMaxMarkWidth = Math.max(temMaxMarkWidth, textPaint.measureText(markText.toString()) + (float) 20 + offsetTextHeight);

                // The prefix is inserted after measuring, so it is not counted in the width. The
                // line is held back and added after the task date. With several resource groups,
                // only the last one is kept.
                markText.insert(0, "resource");
                s = markText.toString();
            } else {
             // arr is reused for each group. Marks are matched to the group by name, not by
             // object.
             arr.clear();
                for (int j = 0 ; j < marks.size(); j ++) {
                    EDMarkData mark = marks.get(j).getMarkData();
                    if(mark != null && marks.get(j).getGroupName().equals(groups.get(i).getName())) {
                        arr.add(mark);
                    }
                }
                StringBuilder groupMarkText = new StringBuilder(groups.get(i).getNameDisplay().trim() + ": ");
                for (int j  = 0; j < arr.size(); j ++) {
                    groupMarkText.append(arr.get(j).getDisplayName().trim());
                    if(j != arr.size() - 1) {
                        groupMarkText.append("; ");
                    }
                }

                if(textPaint.measureText(groupMarkText.toString()) > maxMarkWidth) {
                    groupMarkText = new StringBuilder((String) TextUtils.ellipsize(groupMarkText.toString(), textPaint, maxMarkWidth, TextUtils.TruncateAt.END));
                }
                temMaxMarkWidth = Math.max(temMaxMarkWidth, textPaint.measureText(groupMarkText.toString()) + offsetTextHeight);
                strings.add(groupMarkText.toString());
            }
        }


        if(taskInfo.taskCreated) {
            // The date width is used as measured, without the text-size offset.
            temMaxMarkWidth = Math.max(temMaxMarkWidth , taskInfo.measureDateWidth(page));
            strings.add(taskInfo.getDateStr(page.getDocument()));
        }

        if(!s.isEmpty()) {
            strings.add(s);
        } else {
           // With no resource group, the raw resources string is used unsplit, but only when it is
           // not empty.
           if(!taskInfo.resources.isEmpty()) {
               String resources = taskInfo.resources;
               if(textPaint.measureText(resources) > maxMarkWidth) {
                   resources = (String) TextUtils.ellipsize(resources, textPaint, maxMarkWidth - (float) 20, TextUtils.TruncateAt.END);
               }

               temMaxMarkWidth = Math.max(temMaxMarkWidth , textPaint.measureText(resources)  + (float) 20 + offsetTextHeight);
               strings.add("resource" + resources);
           }
        }
        return temMaxMarkWidth;
    }


    public boolean isLayoutAllowed(LayoutMode mode) {
        return extLayout != null && extLayout.contains(mode);
    }

    // Re-measures the content and lays the page out again.
    public void refreshLayout() {
        refreshContentLayout();
        relayoutPage();
    }

    public int indexOfChild(int id) {
        return getSubShapeIDs().indexOf(id);
    }

    public EDMMShape getNextSibling(boolean skipHidden) {
        EDMMShape superShape = getSuperMMShape();
        return superShape == null ? null : superShape.findNextSubMMShape(getId(), skipHidden);
    }

    public void collectCallouts(Vector callouts, boolean recursive) {
        for (int i = 0; i < getCalloutCount(); i++) {
            EDCallout callout = getCalloutAt(i);
            if (callout != null) {
                callouts.add(callout);
                if (recursive) callout.collectCallouts(callouts, true);
            }
        }
    }

    public int getConnectorStyle() {
        return branchFormat.getConnStyle();
    }

    public void setConnectorStyle(int style, boolean valid) {
        branchFormat.setConnStyleFlagged(style, valid);
    }

    // One spacing step of the page, as the circle layout counts it (mHSpacing / 15).
    public float getSpacingUnit() {
        return page == null ? 1.0f : page.mHSpacing / 15.0f;
    }

    public boolean hasOffsetHeight() {
        return getExtraHeight() > 0;
    }

    // Collects the shapes drilled into this shape, marking each with flag 4096.
    public void collectDrilledShapes(Vector<EDShape> shapes, boolean recursive) {
        if (this.page == null || !isDriller()) {
            return;
        }
        for (int i = 0; i < this.page.getChildCount(); i++) {
            EDShape child = this.page.getChild(i).asShape();
            if (child != null && child.getDrillerID() == getId()) {
                if (!child.hasFlag(4096)) {
                    child.addOpeFlags(4096, false);
                    shapes.add(child);
                }
                EDMMShape mmChild = child.asMMShape();
                if (recursive && mmChild != null && mmChild.isDriller()) {
                    mmChild.collectDrilledShapes(shapes, recursive);
                }
            }
        }
    }

    private static boolean bothInRange(int a, int b, int start, int end) {
        return a >= start && a <= end && b >= start && b <= end;
    }

    public boolean getBoundaryRect(RectF rect) {
        EDBoundary boundary = getBoundary();
        if (boundary == null) return false;
        rect.set(boundary.getOutlineRect(false));
        return true;
    }

    public void removeImage() {
        EDItem image = findTopImageChild();
        if (image != null) removeChild(image);
    }

    public boolean isCallout() {
        return getType() == ID_Schema4.ID4_Callout;
    }

    public float getTop() {
        return getOutlineRect(false).top;
    }

    public float getRight() {
        return getOutlineRect(false).right;
    }

    public boolean isFishbone() {
        return EDConst.isFishLayout(getLayout2());
    }

    // Marks the shape changed so it is drawn again.
    public void invalidate() {
        markChanged(false, false);
    }

    // Attaching back needs the same relayout as detaching.
    @Override
    public void onAttached() {
        onDetached();
    }

    // Recreates any sheet that is missing, as the constructor made them.
    private void ensureSheets() {
        if (attachmentSheets == null) attachmentSheets = new EDAttachmentSheet();
        if (commentSheets == null) commentSheets = new EDCommentSheets();
        if (hyperlinkSheets == null) hyperlinkSheets = new EDHyperlinkSheet();
        if (quoteSheets == null) quoteSheets = new EDQuoteSheet();
        if (mNote == null) mNote = new EDNote(getContext());
        if (slideIDSheet == null) slideIDSheet = new EDSlideIDSheet();
        if (taskInfo == null) taskInfo = new EDTaskInfo();
    }

    // Arranges the sub shapes of a circle-layout shape.
    private void updateCircleLayout() {
        Vector subs = new Vector();
        collectSubShapes(subs, false);
        new EDLayoutCircle().layoutShapes(subs);
    }

    // Grows the rect by the extra label area, shifted left when the extra area sits on the left.
    private void expandRect(RectF area, boolean leftAligned) {
        float x = leftAligned ? Math.min(0.0f, getWidth2() - getExtraWidth()) : 0.0f;
        area.set(area.left + x, area.top, area.left + x + Math.max(area.width(), getExtraWidth()), area.bottom + getExtraHeight());
    }

    // Bounds of the topic on the page, with the extra label area when asked.
    private RectF getLayoutBounds(boolean withExtra) {
        RectF bounds = new RectF(0.0f, 0.0f, getWidth2(), getRawHeight());
        if (withExtra) expandRect(bounds, isLeftSide(true));
        Matrix matrix = new Matrix();
        computeLocalMatrix(matrix);
        matrix.mapRect(bounds);
        return bounds;
    }

    // Shows again the shapes this shape had collapsed.
    public void expand() {
        if (page == null || !isToggler()) return;
        Vector<EDShape> shapes = new Vector<>();
        collectToggledShapes(shapes, false);
        for (EDShape shape : shapes) {
            shape.clearOpeFlags(4096);
            shape.setTogglerID(0);
        }
        setToggler(false);
    }

    // A first-level topic hangs directly on the main idea.
    public boolean isFirstLevel() {
        EDMMShape superShape = getSuperMMShape();
        return superShape != null && superShape.isMainIdea();
    }

    public int getBoundaryCount() {
        Vector ids = new Vector();
        collectBoundaryIDs(ids);
        return ids.size();
    }

    public boolean isSubTopic() {
        return getType() == ID_Schema4.ID4_SubTopic;
    }

    public boolean usesOutline() {
        return getOutline() != null;
    }

    // A topic that is neither the main idea nor under a parent topic stands on its own; a callout
    // is attached to the topic it points at (createCallout) and moves with that topic's layout.
    public boolean isDetached() {
        return !isMainIdea() && getSuperID() == 0 && asCallout() == null;
    }

    // Shape style 5 is the underline (line) topic.
    public boolean isLineStyle() {
        return getShapeStyle() == 5;
    }

    // A cell of a tree-table: its parent is laid out as a tree table.
    public boolean isTableCell() {
        return getSuperMMShape() != null && EDConst.isTreeTableLayout(getSuperMMShape().getLayout2());
    }

    // Matrix and table cells keep their straight grid lines, so the hand-drawn style skips them.
    public boolean isRoughExcluded() {
        return isMatrixHead() || isMatrixContent() || isTableCell();
    }

    public boolean isBubble() {
        return getLayout2() == LayoutMode.OLyt_Bubble;
    }

    // A topic can be demoted under its previous sibling.
    public boolean canMoveToChild() {
        EDMMShape superShape = getSuperMMShape();
        return superShape != null && superShape.findPrevSubMMShape(getId(), true) != null;
    }

    // A topic can be promoted when its parent has a parent itself.
    public boolean canMoveToParent() {
        EDMMShape superShape = getSuperMMShape();
        return superShape != null && superShape.getSuperMMShape() != null;
    }

    // Shape style 1 is the rounded rectangle, 11 the ellipse-ended rectangle.
    public boolean isRoundRect() {
        return getShapeStyle() == 1;
    }

    public boolean isRoundCornerShape() {
        return getShapeStyle() == 11;
    }

    public int getStyleIndex() {
        return getHostPage().getTheme().getRainbow();
    }

    // A topic follows the layout of its parent topic; a topic without one takes the map layout.
    public LayoutMode getDefaultLayout() {
        EDMMShape superShape = getSuperMMShape();
        return superShape != null ? superShape.getLayout2() : LayoutMode.OLyt_Map;
    }

    public void addSubObjects(Vector objects) {
        for (int i = 0; i < objects.size(); i++) {
            EDShape shape = ((EDObject) objects.get(i)).asShape();
            if (shape != null) insertSubShape(shape, -1, true);
        }
    }

    // Matrix and tree-table cells draw as plain boxes.
    public boolean hasBoxOutline() {
        return isMatrixHead() || isMatrixContent() || isTableCell();
    }

    public boolean isBoxedByParent() {
        return getSuperMMShape() != null && getSuperMMShape().hasBoxOutline();
    }

    // Width of the branch label drawn before the text, as layoutContent measures it.
    public float getLabelWidth() {
        if (TextUtils.isEmpty(branchFormat.getNumberStr()) || this.text == null) {
            return 0.0F;
        }
        EDPaint.EPaint paint = EDPaint.EPaint.obtain();
        this.text.createPaint(paint);
        float width = paint.measureText(branchFormat.getNumberStr());
        paint.recycle();
        return width;
    }

    // Records the shape before its text is replaced, so the change can be undone.
    public void prepareTextChange() {
        ActionManager.recordItemChangeAll(this);
    }

    // updateFloatToggler leaves the toggler at type -1 when this topic shows no toggle button.
    public boolean isToggleDisabled() {
        return floatToggler.getType() == -1;
    }

    // Takes the topic and, unless keepConnector, its connector to the parent off the page, as the
    // undo of an insert does (detach, then unregister). True when the topic was on the page.
    public boolean detachFromPage(boolean keepConnector) {
        if (getParent() == null) return false;
        EDMMConnector link = getToSuperConnector();
        if (!keepConnector && link != null) {
            link.detach();
            link.setActive(false);
        }
        detach();
        setActive(false);
        return true;
    }

    // Applies a list of per-level style topics: styles[level] to this topic, the next entry to
    // its sub-topics, and so on down the branch. Every restyled topic is added to affected.
    public void applyStyles(List styles, Vector<EDItem> affected, int level) {
        if (level >= styles.size()) return;
        applyStyle((EDMMShape) styles.get(level), false, false);
        affected.add(this);
        Vector<EDMMShape> subShapes = new Vector<>();
        collectSubShapesFiltered(subShapes, false, false);
        for (EDMMShape subShape : subShapes) {
            subShape.applyStyles(styles, affected, level + 1);
        }
    }

    // The label is shown as the numbering text before the topic text; the note text replaces the
    // text of the topic's note.
    public void setLabel(String label, String note) {
        branchFormat.setNumberStr(label);
        mNote.getTextBlock().setPlainText(note);
        mNote.updateLayoutSize(getDocument());
    }
}
