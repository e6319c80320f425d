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
        applyBranchFormatFull(eFmt, formatMask, bRecursive, false);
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
                int done = children.get(i).asMark().isDone() ? 1 : 0;
                children.get(i).asMark().setDone(done ^ 1);
                // on takes the new state. When no child is marked it stays false, so with
                // includingKids the children are all set to not done.
                on = children.get(i).asMark().isDone();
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
        text.applyStyleTo(ePaint);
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

}
