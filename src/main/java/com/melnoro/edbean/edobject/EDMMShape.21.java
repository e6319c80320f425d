package com.melnoro.edbean.edobject;

import android.graphics.PointF;
import android.graphics.RectF;
import com.melnoro.edbean.SuperNoteManager;
import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.Enum.DurationUnit;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.action.UndoItemData;
import com.melnoro.edbean.edobject.attach.EDAttachmentSheet;
import com.melnoro.edbean.edobject.attach.EDCommentSheets;
import com.melnoro.edbean.edobject.attach.EDHyperlinkSheet;
import com.melnoro.edbean.edobject.attach.EDNote;
import com.melnoro.edbean.edobject.attach.EDQuoteSheet;
import com.melnoro.edbean.edobject.ed_float.EDFloatToggler;
import com.melnoro.edbean.edobject.geometry.GeometryConst;
import com.melnoro.edbean.edobject.slide.EDSlideIDSheet;
import com.melnoro.edbean.edobject.text.EDText;
import com.melnoro.util.StringUtils;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class EDMMShape extends EDShape {
    int mSectorTextMode = 0;

    public boolean mIsHideContent;

    float mExtraWidth;
    float mExtraHeight;

    PointF mAudioNoteDrawPos;
    int mAudioNoteResId , mBtnHoverType;

    private float leftMargin;
    private float topMargin;
    private float rightMargin;
    private float bottomMargin;

    public int layoutDir;

    float mSectorWeight;
    float mMinRadius;
    float mMaxRadius;
    float mStartAngle; // sector in screen coord angle
    float mSectorAngle; // sector in screen coord angle
    float mSectorLeft;
    float mSectorRight;
    float mNumberRate;
    private int mIsToggler, mIsDriller, boundaryID;
    private final Vector<Integer> calloutIDs;

    protected LayoutMode layout = LayoutMode.OLyt_Auto, layoutSet = LayoutMode.OLyt_Auto;
    private boolean isDragged = false;
    private int communityID = 0;

    int mLayoutHorizontalSpace = 0, mLayoutVerticalSpace = 0;
    boolean mBOrgAssistant = false;
    int mOrgAssistantDirect = 1;
    int mAnchorTopicId = 0;

    PointF m_superNotePos = new PointF();
    SuperNoteManager m_superNoteMgr = new SuperNoteManager();
    boolean m_bShowMatrixRowMark = true;
    boolean m_bShowMatrixColMark = true;
    boolean m_bMatrixTitle = false;

    private final Vector<Integer> slideIDs;

    PointF idealPos;
    float extraWidth, extraHeight;
    private String taskCardColor;


    EDTaskInfo taskInfo;
    EDTextMarkData mTextMarks;
    EDSlideIDSheet slideIDSheet;
    EDHyperlinkSheet hyperlinkSheets;
    EDCommentSheets commentSheets;
    EDQuoteSheet quoteSheets;
    EDAttachmentSheet attachmentSheets;
    private boolean isTaskInfoExits = false;
    EDNote mNote;

    private int imgPos = 1;

    private EDFloatToggler floatToggler;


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
                EDGeometry geo = geometries.get(i);
                geo.updateSize(getWidth2(), getRawHeight());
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
            PointF s = getCenterPoint().getPoint();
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

            shape.applyHeight(height);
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
        // A negative angle is moved into range by adding 360 once. x is measured from 180 + start,
        // which mirrors it horizontally.
        float angleX = 180f + mStartAngle - mSectorAngle * sectorRate;
        if (angleX < 0) {
            angleX = 360f + angleX;
        }
        float angleY = mStartAngle - mSectorAngle * sectorRate;
        if (angleY < 0) {
            angleY = 360f + angleY;
        }

        // With start 90, sweep 60, both rates 0.5 and radii 100 and 200, the angles are 240 and 60
        // and r is 150. The result is about (-75, -129.9). y is negated because screen y grows
        // downward.
        float r = mMinRadius + (mMaxRadius - mMinRadius) * radiusRate;
        return new PointF(r * GeometryConst.cosDegrees(angleX), -r * GeometryConst.sinDegrees(angleY)); // sin y
    }


}
