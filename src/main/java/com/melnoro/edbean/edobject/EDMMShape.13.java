package com.melnoro.edbean.edobject;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.SpannableStringBuilder;
import android.util.Pair;
import com.melnoro.edbean.SuperNoteManager;
import com.melnoro.edbean.TransplantUtils;
import com.melnoro.edbean.data.TreeNode;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.attach.EDAttachmentSheet;
import com.melnoro.edbean.edobject.attach.EDCommentSheets;
import com.melnoro.edbean.edobject.attach.EDHyperlink;
import com.melnoro.edbean.edobject.attach.EDHyperlinkSheet;
import com.melnoro.edbean.edobject.attach.EDNote;
import com.melnoro.edbean.edobject.attach.EDQuoteInfo;
import com.melnoro.edbean.edobject.attach.EDQuoteSheet;
import com.melnoro.edbean.edobject.ed_float.EDFloat;
import com.melnoro.edbean.edobject.ed_float.EDFloatToggler;
import com.melnoro.edbean.edobject.geometry.EDPoint;
import com.melnoro.edbean.edobject.text.EDText;
import com.melnoro.edbean.kiwi.KWObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

public class EDMMShape extends EDShape {
    private final Vector<Integer> calloutIDs;
    private int communityID = 0;
    float mMinRadius;
    float mSectorAngle;
    //便签
    EDNote mNote;

    EDHyperlinkSheet hyperlinkSheets;
    EDCommentSheets commentSheets;
    EDAttachmentSheet attachmentSheets;
    EDQuoteSheet quoteSheets;

    private EDFloatToggler floatToggler;

    int mAudioNoteResId = 0; // > 0 when the shape carries an audio note
    protected LayoutMode layout;
    PointF mAudioNoteDrawPos;
    PointF m_superNotePos = new PointF();
    SuperNoteManager m_superNoteMgr = new SuperNoteManager();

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

        if (type == Enum.ID_Schema4.ID4_MainIdea || type == Enum.ID_Schema4.ID4_Callout || type == Enum.ID_Schema4.ID4_SummaryTopic )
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
    public void attachLoadedId(EDDocument doc, KWObject obj, int default_id) {
        super.attachLoadedId(doc, obj, default_id);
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
            if(branchFormat.hasPrefix()){
                currentText.append(branchFormat.getPrefix()).append(" ");
            }
            currentText.append(getOrCreateText().getTextBlock().getSpannedText());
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
                if(branchFormat.hasPrefix()){
                    noteOfShape.append(branchFormat.getPrefix()).append(" ");
                }
                noteOfShape.append(getNote().getTextBlock().getSpannedText());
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
                    if(linkedShapes.get(i).getBranchFormat().hasPrefix()){
                        textOfShape.append(linkedShapes.get(i).getBranchFormat().getPrefix()).append(" ");
                    }
                    textOfShape.append(linkedShapes.get(i).getOrCreateText().getTextBlock().getSpannedText());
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
        RectF bounds = EDFloat.scaleRectToPixels(floatToggler.getBox(), page.getViewTransform());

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
                final EDShape subShape = page.getObjectAt(i).getShape();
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
            text.mWrapWidth = text.getLayoutSize()[0];
            text.setIsWidthAdjusted(true);
        }  else {
            // The wrap width is seeded from the layout only the first time, before anything has
            // adjusted it.
            if (text != null && !text.isWidthAdjusted()) {
                text.mWrapWidth = text.getLayoutSize()[0];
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
        if (quoteSheets.getCount() == 0 || text == null || text.getCenterPoint() == null) {
            return;
        }

        EDPoint aCenter = text.getCenterPoint();

        //获取最外文字边线右侧，以此作为右下角基准点
        float RB_x = aCenter.getX() - text.getBoxWidth() * 0.5f + text.getBoxWidth()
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

}
