package com.melnoro.edbean.edobject;

import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextPaint;
import com.melnoro.edbean.NoteBase;
import com.melnoro.edbean.SuperNoteManager;
import com.melnoro.edbean.edobject.EDGraph.PainterPath;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.attach.EDAttachmentSheet;
import com.melnoro.edbean.edobject.attach.EDCommentSheets;
import com.melnoro.edbean.edobject.attach.EDHyperlinkSheet;
import com.melnoro.edbean.edobject.attach.EDNote;
import com.melnoro.edbean.edobject.attach.EDQuoteInfo;
import com.melnoro.edbean.edobject.attach.EDQuoteSheet;
import com.melnoro.edbean.edobject.mark.EDMarkData;
import com.melnoro.edbean.edobject.mark.EDMarkGroup;
import com.melnoro.edbean.edobject.text.TextFindResult;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class EDMMShape extends EDShape {
    private int mIsDriller;
    float extraWidth;
    float extraHeight;
    private TextPaint markPaint;
    public int layoutDir;
    protected LayoutMode layout;
    protected Vector<LayoutMode> extLayout = new Vector<>();
    int mBtnHoverType;
    final private Vector<Integer> calloutIDs;
    PointF mAudioNoteDrawPos;
    int mAudioNoteResId;
    PointF m_superNotePos = new PointF();
    SuperNoteManager m_superNoteMgr = new SuperNoteManager();
    EDAttachmentSheet attachmentSheets;
    EDCommentSheets commentSheets;
    EDHyperlinkSheet hyperlinkSheets;
    EDQuoteSheet quoteSheets;
    EDNote mNote;
    EDTaskInfo taskInfo;
    EDTextMarkData mTextMarks;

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
                            &&!getHostPage().getDocument2().isAutoLayoutDisabled()){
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
        extraWidth = measureMarkLabels(strLabels,_marks,markPaint);
        // Each label takes one 20-unit row, so three labels give an extraHeight of 60.
        extraHeight = strLabels.size()*20.0f;
        // A shape rotated by more than 0.01 is grown to its outline path bounds instead of
        // stacking label rows.
        if(ifNeedMarks&&Math.abs(angle)>0.01){
            extraWidth = extraWidth - 2.0f;

            PainterPath path = PainterPath.obtain();
            buildOutlinePath(path, false);
            path.computeBounds(rcf,false);
            path.recycle();
            rcfChange.union(rcf);
        }else{

            extraWidth = extraWidth - 2.0f;
            for (int i = 0; i <strLabels.size(); i++){
                if(isMarkAlignRight(false)) {//数据插在左侧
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
            float stroke = getLineFormat().getWidth();
            // Right-aligned marks end at the shape's right edge; otherwise they start at its left
            // edge.
            float left = isMarkAlignRight(true)?getWidth2()-extraWidth:0;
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
                        EDMarkGroup edMarkGroup = page.getDocument2().getMarkGroupManager().findGroup(markData.getGroupName());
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
                        EDShape shape = page.getChild(i);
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
                page.collectTopShapes(topShapes);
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
}
