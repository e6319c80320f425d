package com.melnoro.edbean.edobject;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.KeyEvent;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.text.EDText;
import com.melnoro.edbean.view.controller.MultiSelectController;
import com.example.livedata_bus.LiveDataBus;
import java.util.Vector;

/**
 * 选中工具类。
 */
public class EDSelectTool extends EDTool {
    private final float[] mScaleSize = {0.0F, 0.0F};
    private final Vector<PointF> mConLinePts = new Vector<>();

    //以起点下移5的位置调用pressAt
    public void pressBelowStart(int flags){
        pressAt(new PointF(startPt.x, startPt.y + 5.0F), flags);
    }

    //按方向键查找相邻的结点
    public EDShape findNeighborShape(int dir, EDMMShape base){
        EDPage curPage = getActivePage();
        if(base == null || curPage == null)
            return null;
        //先在子结点中找
        LayoutMode layout = base.getLayout2();
        EDMMShape prt = base.getSuperMMShape();
        RectF baseRC = base.getOutlineRect(true);
        // The box grows by 3 on the left and top and by 6 on the right and bottom, so it ends 3
        // wider on each side. For example, (10,10,50,30) becomes (7,7,56,36). The shapes at line
        // 130 get the same growth, so every edge comparison is like for like.
        baseRC.set(baseRC.left-3, baseRC.top-3, baseRC.right+6, baseRC.bottom+6);
        Vector subMMShapes = new Vector();
        base.collectSubShapes3(subMMShapes, false);
        if(subMMShapes.size() > 0){
            boolean dx=false, dy=false;
            // Children lie in the direction of the key here. dy means left or right navigation,
            // chosen by vertical centre alignment. dx means up or down navigation, chosen by
            // horizontal centre alignment.
            if((dir == KeyEvent.KEYCODE_DPAD_RIGHT && EDConst.isRightLayout(layout) && !EDConst.isHorizontalTimeLayout(layout))
                    || (dir == KeyEvent.KEYCODE_DPAD_LEFT && EDConst.isLeftLayout(layout)&& !EDConst.isHorizontalTimeLayout(layout)))
                dy = true;
            else if((dir == KeyEvent.KEYCODE_DPAD_UP && EDConst.isUpwardLayout(layout))
                    || (dir == KeyEvent.KEYCODE_DPAD_DOWN && EDConst.isBottomLayout(layout)))
                dx = true;
            // An index of -1 means no child is picked, so the search falls through to the parent
            // and geometry checks.
            int i = 0;
            if(!dx && !dy){
                i = -1;
            }
            else if(((EDMMShape)subMMShapes.firstElement()).isLayoutOdd() == false){
                double delt = 0;
                for(int m=0; m<subMMShapes.size(); ++m){
                    RectF subRC = ((EDMMShape)subMMShapes.get(m)).getOutlineRect(true);
                    // Layout-odd outlines grow by 2 and 4 on the left and top and by 4 and 8 on
                    // the right and bottom. For example, (0,0,20,10) becomes (-2,-4,24,18).
                    if(((EDMMShape)subMMShapes.get(m)).isLayoutOdd() == true)
                        subRC.set(subRC.left-2, subRC.top-4, subRC.right+4, subRC.bottom+8);
                    float dx2, dy2;
                    if(dx){ //找上或下，比较x中心
                        dx2 = baseRC.centerX();
                        dy2 = subRC.centerX();
                    }
                    else{  //找左或右，比较y中心
                        dx2 = baseRC.centerY();
                        dy2 = subRC.centerY();
                    }
                    double delt2 = Math.abs(dx2-dy2);
                    // A zero distance serves as the "nothing measured yet" mark. After that, a
                    // child replaces the choice only when it is strictly closer.
                    if(delt == 0){
                        i = 0;
                        delt = delt2;
                    }
                    else if(delt -delt2 > 0){
                        i = m;
                        delt = delt2;
                    }
                }
            }
            if(i >= 0){
                return (EDShape)subMMShapes.get(i);
            }
        }
        //再看是否应返回父结点
        if(prt != null &&
                ((dir == KeyEvent.KEYCODE_DPAD_RIGHT && EDConst.isLeftLayout(layout))
                        || (dir == KeyEvent.KEYCODE_DPAD_LEFT && EDConst.isRightLayout(layout))
                        ||(dir == KeyEvent.KEYCODE_DPAD_UP && EDConst.isBottomLayout(layout))
                        || (dir == KeyEvent.KEYCODE_DPAD_DOWN && EDConst.isUpwardLayout(layout)))){
            LayoutMode prtLayout = prt.getLayout2();
            RectF r2 = prt.getOutlineRect(true);
            if(prt.isLayoutOdd() == true)
                r2.set(r2.left-2, r2.top-4, r2.right+4, r2.bottom+8);
            // Map layouts and top-level fish or time parents skip the geometry test and decide by
            // the child's index instead.
            if(!(EDConst.isMapLayout(prtLayout) ||
                    (prt.getSuperID()==0 && (EDConst.isFishLayout(prtLayout)||EDConst.isTimeLayout(prtLayout))))){
                // The tolerance is the page's vertical spacing, scaled by SupWidthVer_Rate unless
                // the parent is a main topic.
                double i = 1.0;
                if(prt.getType() != ID_Schema4.ID4_MainTopic)
                    i = EDConst.SupWidthVer_Rate;
                double delt = curPage.mVSpacing * i;
                if(EDConst.isFishLayout(prtLayout)){
                    if(EDConst.isUpFishLayout(prtLayout)){
                        // The parent sits above the base in an up-fish layout. The gap is measured
                        // from the parent's top to the base's bottom, and it must also be the
                        // parent's first child unless the parent is layout-odd.
                        if((r2.top - baseRC.bottom < delt) &&
                                (prt.isLayoutOdd() == true || base.getIndexInSuper()==0))
                            return prt;
                    }
                    else{
                        if((baseRC.top - r2.bottom < delt )&&
                                (prt.isLayoutOdd() == true || base.getIndexInSuper()==0))
                            return prt;
                    }
                }
                else if(Math.abs(r2.centerY() - baseRC.centerY()) < r2.height() * 0.5 + delt)
                    return prt;
            }
            else{
                int idx = base.getIndexInSuper();
                // A fish parent accepts its first two children back. A time parent accepts only
                // the first.
                if(EDConst.isFishLayout(prtLayout)&&(idx==0 || idx==1))
                    return prt;
                else if(EDConst.isTimeLayout(prtLayout) && idx==0)
                    return prt;
                else if(!EDConst.isFishLayout(prtLayout)&&!EDConst.isTimeLayout(prtLayout))
                    return prt;
            }
        }
        //最后在所有结点中按方向找最近的
        int baseLevel = base.countAncestorLevels(false);
        EDMMShape an = null;
        Vector<RectF> siblings = new Vector<RectF>();
        Vector<RectF> arnList = new Vector<RectF>();
        Vector<EDMMShape> arcorList = new Vector<EDMMShape>();
        Vector rsAllShapes = new Vector();
        curPage.collectShapes(rsAllShapes);
        // siblings is index-aligned with rsAllShapes, so index i names both the shape and its
        // grown box.
        for(int i=0; i<rsAllShapes.size(); ++i){
            RectF tmp = ((EDMMShape)rsAllShapes.get(i)).getOutlineRect(true);
            tmp.set(tmp.left-3, tmp.top-3, tmp.right+6, tmp.bottom+6);
            siblings.add(tmp);
        }
        if(dir == KeyEvent.KEYCODE_DPAD_LEFT){
            double dist = 0;
            for(int i=0; i<siblings.size(); ++i){
                if(rsAllShapes.get(i) == base)
                    continue;
                // Only shapes that overlap the base's vertical band can be picked. Shapes that
                // merely touch an edge are excluded.
                if(siblings.get(i).bottom <= baseRC.top || siblings.get(i).top >= baseRC.bottom)
                    continue;
                if(siblings.get(i).left >= baseRC.left)
                    continue;
                // Distance runs from left edge to left edge, not through the gap between the
                // shapes.
                double dltD = baseRC.left - siblings.get(i).left ;
                if(dist == 0){
                    an = (EDMMShape)rsAllShapes.get(i);
                    dist = dltD;
                    arnList.add(siblings.get(i));
                    arcorList.add((EDMMShape)rsAllShapes.get(i));
                }
                else if(Math.abs((dist - dltD)) < 1.0){//与其它结点在同一横线上
                    if(arnList.size() <= 0)
                        continue;
                    int curLv = arcorList.lastElement().countAncestorLevels(false);
                    int lv = ((EDMMShape)rsAllShapes.get(i)).countAncestorLevels(false);
                    if(lv!=curLv && curLv==baseLevel)
                        continue;
                    if(Math.abs(siblings.get(i).centerY()-baseRC.centerY())
                            < Math.abs(arnList.lastElement().centerY()-baseRC.centerY())){
                        an = (EDMMShape)rsAllShapes.get(i);
                        arnList.add(siblings.get(i));
                        arcorList.add((EDMMShape)rsAllShapes.get(i));
                    }
                }
                else if((dist - dltD) > 1){
                    an = (EDMMShape)rsAllShapes.get(i);
                    dist = dltD;
                    arnList.add(siblings.get(i));
                    arcorList.add((EDMMShape)rsAllShapes.get(i));
                }
            }
            if(an == null){
                // This is the fish-layout fallback when no shape overlaps the band. A shape counts
                // only if it is on the same up or down fish side and lies wholly to the left.
                if(EDConst.isLeftFishLayout(layout)){
                    //只有唯一一个候选时才返回
                    int bt = 0;
                    int dx = -1;
                    for(int i=0; i<siblings.size(); ++i){
                        if(siblings.get(i).centerX() - baseRC.centerX() >= 0)
                            continue;
                        if(((EDConst.isUpFishLayout(layout) && EDConst.isUpFishLayout(((EDMMShape)rsAllShapes.get(i)).getLayout2()))
                                || (!EDConst.isUpFishLayout(layout) && !EDConst.isUpFishLayout(((EDMMShape)rsAllShapes.get(i)).getLayout2())))
                                && siblings.get(i).right < baseRC.left){
                            // A second match cancels the first, so a shape is returned only when
                            // exactly one matches and it sits at ancestor level 1.
                            if(++bt > 1){
                                dx = -1;
                                break;
                            }
                            dx = i;
                        }
                    }
                    if(dx >= 0 && ((EDMMShape)rsAllShapes.get(dx)).countAncestorLevels(false)==1){
                        return (EDMMShape)rsAllShapes.get(dx);
                    }
                }
            }
        }
        else if(dir == KeyEvent.KEYCODE_DPAD_RIGHT){
            double dist = 0;
            for(int i=0; i<siblings.size(); ++i){
                if(rsAllShapes.get(i) == base)
                    continue;
                if(siblings.get(i).bottom <= baseRC.top || siblings.get(i).top >= baseRC.bottom)
                    continue;
                if(siblings.get(i).left <= baseRC.left)
                    continue;
                double dltD = siblings.get(i).left - baseRC.left;
                if(dist == 0){
                    an = (EDMMShape)rsAllShapes.get(i);
                    dist = dltD;
                    arnList.add(siblings.get(i));
                    arcorList.add((EDMMShape)rsAllShapes.get(i));
                }
                else if(Math.abs(dist - dltD) < 1.0){//与其它结点在同一横线上
                    if(arnList.size() <= 0)
                        continue;
                    int curLv = arcorList.lastElement().countAncestorLevels(false);
                    int lv = ((EDMMShape)rsAllShapes.get(i)).countAncestorLevels(false);
                    if(lv!=curLv && curLv==baseLevel)
                        continue;
                    if(Math.abs(siblings.get(i).centerY()-baseRC.centerY())
                            < Math.abs(arnList.lastElement().centerY()-baseRC.centerY())){
                        an = (EDMMShape)rsAllShapes.get(i);
                        arnList.add(siblings.get(i));
                        arcorList.add((EDMMShape)rsAllShapes.get(i));
                    }
                }
                else if(dist - dltD > 1){
                    an = (EDMMShape)rsAllShapes.get(i);
                    dist = dltD;
                    arnList.add(siblings.get(i));
                    arcorList.add((EDMMShape)rsAllShapes.get(i));
                }
            }
            if(an == null){
                if(EDConst.isRightFishLayout(layout)){
                    //只有唯一一个候选时才返回
                    int bt = 0;
                    int dx = -1;
                    for(int i=0; i<siblings.size(); ++i){
                        if(siblings.get(i).centerX() - baseRC.centerX() <= 0)
                            continue;
                        if(((EDConst.isUpFishLayout(layout) && EDConst.isUpFishLayout(((EDMMShape)rsAllShapes.get(i)).getLayout2()))
                                || (!EDConst.isUpFishLayout(layout) && !EDConst.isUpFishLayout(((EDMMShape)rsAllShapes.get(i)).getLayout2())))
                                && siblings.get(i).left > baseRC.right){
                            if(++bt > 1){
                                dx = -1;
                                break;
                            }
                            dx = i;
                        }
                    }
                    if(dx >= 0 && ((EDMMShape)rsAllShapes.get(dx)).countAncestorLevels(false)==1)
                        return (EDMMShape)rsAllShapes.get(dx);
                }
            }
        }
        else if(dir == KeyEvent.KEYCODE_DPAD_UP){
            double dist = 0;
            for(int i=0; i<siblings.size(); ++i){
                if(rsAllShapes.get(i) == base)
                    continue;
                if(siblings.get(i).right <= baseRC.left || siblings.get(i).left >= baseRC.right)
                    continue;
                if(siblings.get(i).bottom >= baseRC.top)
                    continue;
                // Distance is measured to the candidate's top edge in up-fish layouts or for
                // layout-odd shapes, and to its bottom edge otherwise.
                double dltD = baseRC.top - siblings.get(i).top;
                if(!EDConst.isUpFishLayout(layout) && !((EDMMShape)rsAllShapes.get(i)).isLayoutOdd())
                    dltD = baseRC.top - siblings.get(i).bottom;
                if(dist == 0){
                    an = (EDMMShape)rsAllShapes.get(i);
                    arnList.add(siblings.get(i));
                    arcorList.add((EDMMShape)rsAllShapes.get(i));
                    dist = dltD;
                }
                else if(Math.abs(dist - dltD) < curPage.mVSpacing*0.5){//与其它结点在同一横线上
                    if(arnList.size() <= 0)
                        continue;
                    int curLv = arcorList.lastElement().countAncestorLevels(false);
                    int lv = ((EDMMShape)rsAllShapes.get(i)).countAncestorLevels(false);
                    if(lv!=curLv && curLv==baseLevel)
                        continue;
                    if(Math.abs(siblings.get(i).centerX()-baseRC.centerX())
                            < Math.abs(arnList.lastElement().centerX()-baseRC.centerX())){
                        arnList.add(siblings.get(i));
                        arcorList.add((EDMMShape)rsAllShapes.get(i));
                        an = (EDMMShape)rsAllShapes.get(i);
                    }
                }
                else if(dist - dltD > 1){
                    an = (EDMMShape)rsAllShapes.get(i);
                    arnList.add(siblings.get(i));
                    arcorList.add((EDMMShape)rsAllShapes.get(i));
                    dist = dltD;
                }
            }
            // With nothing found above, the parent's previous child is taken instead. No result is
            // given if that child lies on another side whose type is 2 or 3.
            if(an == null && prt != null){
                an = prt.getPrevSubShape(base.getId(), true);
                if(an != null){
                    int side = an.getSideType();
                    if(side != base.getSideType() && (side == 2 || side == 3))
                        return null;
                }
            }
        }
        else if(dir == KeyEvent.KEYCODE_DPAD_DOWN){
            double dist = 0;
            for(int i=0; i<siblings.size(); ++i){
                if(rsAllShapes.get(i) == base)
                    continue;
                if(siblings.get(i).right <= baseRC.left || siblings.get(i).left >= baseRC.right)
                    continue;
                if(siblings.get(i).top <= baseRC.bottom)
                    continue;
                // Down distance runs from bottom edge to bottom edge.
                double dltD = siblings.get(i).bottom - baseRC.bottom ;
                if(dist == 0){
                    an = (EDMMShape)rsAllShapes.get(i);
                    arnList.add(siblings.get(i));
                    arcorList.add((EDMMShape)rsAllShapes.get(i));
                    dist = dltD;
                }
                else if(Math.abs(dist - dltD) < curPage.mVSpacing*0.5){//与其它结点在同一横线上
                    if(arnList.size() <= 0)
                        continue;
                    int curLv = arcorList.lastElement().countAncestorLevels(false);
                    int lv = ((EDMMShape)rsAllShapes.get(i)).countAncestorLevels(false);
                    if(lv!=curLv && curLv==baseLevel)
                        continue;
                    if(Math.abs(siblings.get(i).centerX()-baseRC.centerX())
                            < Math.abs(arnList.lastElement().centerX()-baseRC.centerX())){
                        arnList.add(siblings.get(i));
                        arcorList.add((EDMMShape)rsAllShapes.get(i));
                        an = (EDMMShape)rsAllShapes.get(i);
                    }
                }
                else if(dist - dltD > 1){
                    an = (EDMMShape)rsAllShapes.get(i);
                    arnList.add(siblings.get(i));
                    arcorList.add((EDMMShape)rsAllShapes.get(i));
                    dist = dltD;
                }
            }
            if(an == null && prt != null){
                an = prt.getNextSubShape(base.getId(), true);
                if(an != null){
                    int side = an.getSideType();
                    if(side != base.getSideType() && (side == 2 || side == 3))
                        return null;
                }
            }
        }
        else
            return null;
        // This can be null when no shape lies in the chosen direction.
        return an;
    }

    /**
     * 指点操作触发的选择行为
     */
    public void selectAt(PointF location, boolean flipChild){
        EDPage curPage = getActivePage();
        if(curPage == null)
            return;
        // The selection is cleared before the hit test, so a tap on empty space leaves nothing
        // active.
        resetOperation(location, false);
        setActiveObj(null);
        mCurrentObj = getObjectAt(location, false, false);
        if(mCurrentObj != null){
            // A child under the point takes precedence over its owner, both for the active object
            // and for the cover lookup.
            EDItem sel = mCurrentObj.findChildAt(location);
            if(sel != null)
                mCurrentCover = sel.findCoverAt(location);
            else
                mCurrentCover = mCurrentObj.findCoverAt(location);
            if(sel != null)
                setActiveObj(sel);
            else
                setActiveObj(mCurrentObj);
        }
    }
    public boolean adjustTextWrap(EDText inter){
        EDPage curPage = getActivePage();
        if(curPage != null){
            float[] sz = inter.computeTextSize();
            float wd = sz[0];
            // The measured width matches the wrap width within 1, so the text fills its box. The
            // wrap width then becomes at least the configured width. For example, with a
            // configured width of 200, a wrap width of 150 and a measured width of 150.4, the wrap
            // width becomes 200.
            if(Math.abs(wd-inter.mWrapWidth)<1.0){
                if(wd>EDConfig.getInstance().getWrapWidth())
                    inter.mWrapWidth = Math.max(inter.mWrapWidth, EDConfig.getInstance().getWrapWidth());
                else
                    inter.mWrapWidth = EDConfig.getInstance().getWrapWidth();
                EDLayoutMindmap.relayoutPage(curPage);
                curPage.refreshLayout();
                // The scale item is cleared only on this path.
                mCurScaleItem = null;
            }
            else if(wd-inter.mWrapWidth<2.5 && wd>EDConfig.getInstance().getWrapWidth()){
                inter.mWrapWidth = Math.max(inter.mWrapWidth, EDConfig.getInstance().getWrapWidth());
                EDLayoutMindmap.relayoutPage(curPage);
                curPage.refreshLayout();
            }
            else{
                EDLayoutMindmap.relayoutPage(curPage);
                curPage.refreshLayout();
            }
        }
        // Every path relays out and refreshes the page, and the result is always true.
        return true;
    }

    @Override
    public void resetHandles(){
        super.resetHandles();
        // Connector points and scale sizes are cleared together with the base handles.
        if(mConLinePts != null)
            mConLinePts.clear();
        if(mScaleSize != null){
            mScaleSize[0] = 0;
            mScaleSize[1] = 0;
        }
    }
    /**在抬起手指时触发操作行为。
     */
    public void handleTouchUp(PointF location, int modifiers){
        // State 0 has nothing to finish.
        if(mOperateState == 0)
            return;
        EDPage curPage = getActivePage();
        if(curPage == null)
            return;
        nowPt.set(location);
        if(mOperateState == 8){
            // The last drag step runs at the lift point before the edge areas are cleared and
            // scaling is switched off.
            handleDragMove(nowPt, 8);
            updateEdgeAreas(new Vector<>());
            markNeedUpFloatings();
            activePage.getDocument().getSelectTool().refreshCanvas();
            setScaleState( false);
        }
        else if(mOperateState == 7){
            if(mActiveObj == null){
                resetOperation(location, true);
            }
        }
        else if(mOperateState == 3){
            // The tap lands on the selected object, or on the item that owns the selected child.
            // The child under the point, if any, then gets the selection and the icon click.
            if(mCurrentObj != null
                    && mActiveObj != null
                    && (mCurrentObj == mActiveObj || mCurrentObj == mActiveObj.getItem())){
                EDItem sb = mCurrentObj.findChildAt(location);
                if(sb != null){
                    setActiveObj(sb);
                    handleIconClick(sb, location);
                }
                else{
                    setActiveObj(mCurrentObj);
                    handleIconClick(mCurrentObj, location);
                }
            }
            else if(mCurrentObj != null) {
                // Here a child is selected directly only when it is a mark. Otherwise its owner is
                // selected and clicked.
                EDItem sb = mCurrentObj.findChildAt(location);
                if(sb != null){
                    if(sb.asMark()==null &&sb.asMark()==null){
                        setActiveObj(mCurrentObj);
                        handleIconClick(mCurrentObj, location);
                    }
                    else
                        setActiveObj(sb);
                }
                else{
                    setActiveObj(mCurrentObj);
                    handleIconClick(mCurrentObj, location);
                }
            }
            else {
                setActiveObj(null);
            }
            showFloatingWindows();
        }else if(mOperateState == 4){
            if(mCurrentObj != null
                    && mActiveObj != null
                    && (mCurrentObj == mActiveObj.getItem())){
                EDItem sb = mCurrentObj.findChildAt(location);
                if(sb != null && !mCurrentObj.isTextOnly()){
                    setActiveObj(sb);
                }
                else{
                    setActiveObj(mCurrentObj);
                }
            }
            else if(mCurrentObj != null){
                EDItem sb = mCurrentObj.findChildAt(location);
                if(sb != null && sb.asMark() != null)
                    setActiveObj(sb);
                else{
                    // A second tap on the object already active resets the operation and returns
                    // without showing floating windows.
                    if(mActiveObj == mCurrentObj){
                        resetOperation(location, true);
                        return;
                    }
                    setActiveObj(mCurrentObj);
                    handleIconClick(mCurrentObj, location);
                    activePage.getDocument().getSelectTool().setOperateMode(0);
                }
            }
            else
                setActiveObj(null);
            showFloatingWindows();
        }
        else if(mOperateState == 9){
            setActiveObj(null);
            showFloatingWindows();
        }else if(mOperateState == 10){
            if(mActiveObj != null && mActiveObj.asMultiSel() != null){
                mActiveObj.asMultiSel().finishMultiSelect();
                MultiSelectController.getInstance().setSelectionChanged(true);
            }
            // The multi-select is finished and the state drops to 1 before the new active shape is
            // posted.
            mOperateState = 1;
            activePage.getDocument().getSelectTool().refreshSelection();
            LiveDataBus.get().with("bus_key_doc_active_shape_change").post(mActiveObj);
        }else if(mOperateState == 5 || mOperateState == 13){
            if(mActiveObj != null && !mActiveObj.isConnectorType()){
                // Flag 8 is added for this final move. vrt is the shape used for scrolling: the
                // shape itself, the multi-select's primary shape, or a floating object's owning
                // item.
                moveActiveObject(location, modifiers|8);
                EDItem vrt = null;
                if(mActiveObj.asMMShape() != null)
                    vrt = mActiveObj;
                else if(mActiveObj.asMultiSel() != null){
                    vrt = mActiveObj.asMultiSel().getPrimaryShape();
                }
                else if(mActiveObj.isFloating() == true){
                    vrt = mActiveObj.getItem();
                }
                getScrollOffsetFor(vrt);
                refreshFloatingWindows();
                activePage.getDocument().getSelectTool().refreshCanvas();
                resetOperation(location, true);
            }
        }else if(mOperateState == 11){
            // With no selection, the method returns before the connector is finished, so the
            // connector points are not cleared.
            if(activePage.getDocument().getSelectTool().getSelection() == null)
                return;
            if(finishConnector(location) == true){
                activePage.getDocument().getSelectTool().finishEdit();
                LiveDataBus.get().withType("bus_key_insert_success",Integer.class).post(1);
            }
            else{
                activePage.getDocument().getSelectTool().cancelEdit();
                mCurRelation = null;
            }
            // The points are cleared whether the connector was finished or cancelled.
            mConLinePts.clear();
        }else if(mOperateState == 12) {
            activePage.getDocument().getSelectTool().dragText(location);
        }else if(mOperateState == 16){
            // The float-menu click and the note-tip drag run only when showFloatingWindows reports
            // false.
            if(activePage.getDocument().getSelectTool().showFloatingWindows() == false){
                handleFloatMenuClick();
                dragNoteTip(location, modifiers | 8);
            }
        }
    }
}
