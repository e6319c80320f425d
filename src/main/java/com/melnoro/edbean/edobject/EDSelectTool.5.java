package com.melnoro.edbean.edobject;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.layout.TreeLayoutManager;
import java.util.Vector;

/**
 * Selection tool that picks the next shape to select when an arrow key is pressed on a mind-map
 * shape.
 */
public class EDSelectTool extends EDTool {
    // direction is a key code: 19 up, 20 down, 21 left, 22 right
    public EDShape findShapeByDirectionKey(int direction,EDMMShape self, EDMMShape begin)
    {
        EDShape parent = self.getSuperShape();
        int index = self.getIndexInSuper();
        // Without a parent the count stays 1. Every branch that reads it also requires a non-null
        // parent.
        int parentChildNum = 1;
        if(parent!=null)
            parentChildNum = parent.getSubShapeCount();
        int childNum = self.getVisibleSubShapeCount(true);
        // centralState is non-zero only for a shape with no parent and at least one visible child.
        // 1 means the key points down, or sideways away from begin (right with self right of
        // begin, left with self left of begin). 2 is any other key. When self is begin the X
        // values are equal, so left and right both give 2.
        int centralState = 0;
        if(parent==null && childNum>0)
        {
            if(direction == 20 || (direction == 22 && self.getCenterPointRef().getX() > begin.getCenterPointRef().getX()) || (direction == 21 && self.getCenterPointRef().getX() < begin.getCenterPointRef().getX()))
            {
                centralState = 1;
            }
            else
            {
                centralState = 2;
            }
        }

        LayoutMode beginM = begin.getLayout2();
        LayoutMode selfLayout = self.getLayout2();

        // The layout that places self is its parent's, so it replaces self's own layout for every
        // test below. A TopBottom parent is resolved per child: a centre Y greater than the
        // parent's counts as below and gives Bottom, otherwise Top. So selfLayout stays TopBottom
        // only when self has no mind-map parent.
        if(parent!=null && parent.asMMShape()!=null)
        {
            selfLayout = parent.asMMShape().getLayout2();
            if(selfLayout == LayoutMode.OLyt_TopBottom)
            {
                selfLayout = LayoutMode.OLyt_Top;
                if(self.getCenterPointRef().getY() > parent.getCenterPointRef().getY())
                {
                    selfLayout = LayoutMode.OLyt_Bottom;
                }
            }

        }
        boolean isTree = false;
        // Top and the TreeUp-style layouts grow upward; Bottom and the downward trees grow
        // downward. Tree and TreeUp also count as mind-tree layouts below, so they follow the
        // mind-tree paths.
        if(selfLayout == LayoutMode.OLyt_Top || selfLayout == LayoutMode.OLyt_TreeUp || selfLayout == LayoutMode.OLyt_LeftTreeUp || selfLayout == LayoutMode.OLyt_RightTreeUp  || selfLayout == LayoutMode.OLyt_TimeTreeUp )
        {
            isTree = true;
        }
        boolean isTreeDown = false;
        if(selfLayout == LayoutMode.OLyt_Bottom || selfLayout == LayoutMode.OLyt_Tree || selfLayout == LayoutMode.OLyt_LeftTree || selfLayout == LayoutMode.OLyt_RightTree   || selfLayout == LayoutMode.OLyt_TimeTreeDown)
        {
            isTreeDown = true;
        }
        boolean isAllMindTree = false;

        if(selfLayout == LayoutMode.OLyt_Map || selfLayout == LayoutMode.OLyt_MapACW || selfLayout == LayoutMode.OLyt_MapDown  || selfLayout == LayoutMode.OLyt_Tree || selfLayout == LayoutMode.OLyt_TreeUp)
        {
            isAllMindTree = true;
        }
        boolean isSideTree = EDConst.isSideTreeLayout(selfLayout);
        boolean oldMindmap = false;
        boolean reBalance = false;
        if(beginM == LayoutMode.OLyt_Map || beginM == LayoutMode.OLyt_MapACW || selfLayout == LayoutMode.OLyt_MapDown  || beginM == LayoutMode.OLyt_Tree || beginM == LayoutMode.OLyt_TreeUp)
        {
            oldMindmap = true;
            // reBalance needs self's id in EDLayoutNormal.sReBalanceIDs and self lying left of
            // begin. It swaps which neighbour the list and sibling paths pick.
            reBalance = EDLayoutNormal.sReBalanceIDs.contains(self.getObjectId()) && self.getCenterPointRef().getX() < begin.getCenterPointRef().getX();
        }

        // Children are split into a before side and an after side. upSns holds children above self
        // for TopBottom, or left of self otherwise. downSns holds those below or right, including
        // exact ties. Side trees put every child on one list, downSns for right trees. Both lists
        // keep collection order.
        Vector upSns = new Vector();
        Vector downSns = new Vector();

        Vector subShapes = new Vector();
        self.collectSubShapes(subShapes,false,false);
        for(int i=0;i<subShapes.size();i++)
        {
            if(selfLayout == LayoutMode.OLyt_TopBottom)
            {
                if(((EDShape)subShapes.get(i)).getCenterPointRef().getY() < self.getCenterPointRef().getY())
                {
                    upSns.add(((EDShape)subShapes.get(i)));
                }
                else
                {
                    downSns.add(((EDShape)subShapes.get(i)));
                }
            }
            else
            if(isSideTree)
            {
                if(TreeLayoutManager.isRightTree(selfLayout))
                {
                    downSns.add(((EDShape)subShapes.get(i)));
                }
                else
                {
                    upSns.add(((EDShape)subShapes.get(i)));
                }
            }
            else
            {
                if(((EDShape)subShapes.get(i)).getCenterPointRef().getX() < self.getCenterPointRef().getX())
                {
                    upSns.add(((EDShape)subShapes.get(i)));
                }
                else
                {
                    downSns.add(((EDShape)subShapes.get(i)));
                }
            }
        }

        switch(direction)
        {
            case 19:
                // On a root with children, TopBottom picks the first child above. Failing that,
                // upward side trees take the last child and everything else the first. A root that
                // is begin, in a layout that neither grows upward nor is TopBottom, falls through
                // to null.
                if(centralState == 2 && subShapes.size()>0)
                {
                    if(selfLayout == LayoutMode.OLyt_TopBottom || isTree || self != begin)
                    {
                        if(selfLayout == LayoutMode.OLyt_TopBottom && upSns.size()>0)
                        {
                            return ((EDShape)upSns.firstElement());
                        }
                        if(selfLayout == LayoutMode.OLyt_LeftTreeUp || selfLayout == LayoutMode.OLyt_RightTreeUp  || selfLayout == LayoutMode.OLyt_TimeTreeUp )
                        {
                            return ((EDShape)subShapes.lastElement());
                        }
                        return ((EDShape)subShapes.firstElement());
                    }
                }
                if(centralState == 0 && parentChildNum>0 && parent!=null)
                {
                    // Under a Bottom parent, up returns to the parent. Under Top, up enters self's
                    // first child, or gives null when self has none.
                    if(selfLayout == LayoutMode.OLyt_Bottom)
                    {
                        return parent;
                    }
                    else if(selfLayout ==LayoutMode.OLyt_Top)
                    {
                        if(subShapes.size()>0)
                        {
                           return ((EDShape)subShapes.firstElement());
                        }
                        return null;
                    }
                    else
                    {
                        // Ties count as not growing, so a child exactly above or below the
                        // parent's centre is treated as the non-growing side. Side trees ignore
                        // position and take the side from the layout.
                        boolean isGrow = (self.getCenterPointRef().getX() > parent.getCenterPointRef().getX())?true:false;
                        if(isSideTree)
                        {
                            isGrow = TreeLayoutManager.isRightTree(selfLayout);
                        }
                        //for subtopic
                        if(parent.getSuperID()!=0 && !isAllMindTree)
                        {
                            EDMMShape beginSuper = self.getLayoutRoot();
                            LayoutMode beginLayout = selfLayout;
                            if(beginSuper!=null)
                            {
                                oldMindmap = true;
                                beginLayout = beginSuper.getLayout2();
                                // Reassigning begin also moves the reference for the side checks
                                // further down. From here on the X tests compare against the
                                // layout root, not the begin passed in.
                                begin = beginSuper;
                            }
                            Vector tvec = new Vector();
                            Vector tvec2 = new Vector();
                            Vector sameSuper = new Vector();
                            Vector tvec3 = new Vector();
                            // On the growing side, begin's direct children are walked last to
                            // first, so the flat list runs in reverse branch order. This applies
                            // when oldMindmap is set with TreeUp or RightTreeUp, and for MapACW
                            // when begin is neither a callout nor summary-like. Elsewhere the
                            // plain collection order is kept.
                            if(isGrow)
                            {
                                if(oldMindmap && (beginLayout == LayoutMode.OLyt_TreeUp || beginLayout == LayoutMode.OLyt_RightTreeUp ))
                                {
                                    begin.collectSubShapes(tvec3,false,false);
                                    for(int i=tvec3.size()-1;i>=0;i--)
                                    {
                                        ((EDShape)tvec3.get(i)).collectSubShapes(tvec,true,false);
                                    }
                                }
                                else
                                if(beginLayout == LayoutMode.OLyt_MapACW)
                                {
                                    if(begin.getType() != ID_Schema4.ID4_Callout && !begin.isSummaryLike())
                                    {
                                        begin.collectSubShapes(tvec3,false,false);
                                        for(int i=tvec3.size()-1;i>=0;i--)
                                        {
                                            ((EDShape)tvec3.get(i)).collectSubShapes(tvec,true,false);
                                        }
                                    }
                                    else
                                    {
                                        begin.collectSubShapes(tvec,true,false);
                                    }

                                }
                                else
                                {
                                    begin.collectSubShapes(tvec,true,false);
                                }
                            }
                            else
                            {
                                if(beginSuper!=null)
                                {
                                    if(beginLayout == LayoutMode.OLyt_MapACW || beginLayout == LayoutMode.OLyt_MapDown )
                                    {
                                        beginSuper.collectSubShapes(tvec,true,false);
                                    }
                                    else {
                                        if(beginSuper.getType() != ID_Schema4.ID4_Callout && !beginSuper.isSummaryLike())
                                        {
                                            beginSuper.collectSubShapes(tvec3,false,false);
                                            for (int i = 0; i < tvec3.size(); i++) {
                                                EDShape x = ((EDShape) tvec3.get(i));
                                                x.collectSubShapesOrdered(tvec, true, false,  selfLayout!=LayoutMode.OLyt_LeftTreeUp);
                                            }
                                        }
                                        else
                                        {
                                            beginSuper.collectSubShapesOrdered(tvec, true, false,true);
                                        }
                                    }
                                }
                                else
                                {
                                    begin.collectSubShapes(tvec,true,false);
                                }
                            }
                            int selfLevel = self.countAncestorLevels(false);
                            // The only candidates are shapes at self's depth with neither a
                            // toggler nor a driller. If self has one, it is absent from the list
                            // and the search ends with null.
                            for(int i=0;i<tvec.size();i++)
                            {
                                if(!((EDShape)tvec.get(i)).hasToggler() && !((EDShape)tvec.get(i)).hasDriller() && selfLevel == (((EDShape)tvec.get(i)).countAncestorLevels(false)))
                                {
                                    tvec2.add(((EDShape)tvec.get(i)));
                                }
                            }
                            if(!reBalance)
                            {
                                tvec.clear();
                                int sid =0;
                                for(int i=0;i<tvec2.size();i++)
                                {
                                    if(i==0)
                                        sid = (((EDShape)tvec2.get(i)).getSuperID());
                                    if((((EDShape)tvec2.get(i)).getSuperID())==sid)
                                    {
                                        sameSuper.add(((EDShape)tvec2.get(i)));
                                    }
                                    else
                                    {
                                        tvec.addAll(sameSuper);
                                        sameSuper.clear();
                                        sid = (((EDShape)tvec2.get(i)).getSuperID());
                                        sameSuper.add(((EDShape)tvec2.get(i)));
                                    }
                                    if(i==tvec2.size()-1)
                                    {
                                        tvec.addAll(sameSuper);
                                    }
                                }
                                tvec2.clear();
                                tvec2 = tvec;
                            }
                            // self is matched by identity. Under reBalance, up takes the next
                            // entry; when self is last, ret keeps its initial value, the parent.
                            for(int i=0;i<tvec2.size();i++)
                            {
                                if(tvec2.get(i) == self)
                                {
                                    EDShape ret = parent;
                                    if(reBalance)
                                    {
                                        if(i+1<tvec2.size())
                                        {
                                            ret = (EDShape) tvec2.get(i+1);
                                        }
                                        else if(tvec2.size() != i+1)
                                        {
                                            ret = null;
                                        }
                                    }
                                    else if (!oldMindmap || beginLayout == LayoutMode.OLyt_MapACW || beginLayout == LayoutMode.OLyt_MapDown || isGrow || (isTree))
                                    {
                                        if(i-1 >= 0)
                                        {
                                            ret = (EDShape)tvec2.get(i-1);
                                        }
                                        else
                                        {
                                            ret = null;
                                        }
                                    }
                                    else
                                    {
                                        if(i+1<tvec2.size())
                                        {
                                            ret = (EDShape) tvec2.get(i+1);
                                        }
                                        else
                                        {
                                            ret = null;
                                        }
                                    }
                                    // Rejects a neighbour on the other side of begin. On the
                                    // growing side it must not lie left of begin; on the other
                                    // side it must not lie right of it. begin itself is accepted.
                                    // Side trees skip the test because their side is fixed by
                                    // layout. Since && binds tighter than ||, each side test
                                    // carries its own !isSideTree.
                                    if(ret!=null && ret != begin && (!isSideTree && isGrow && (ret.getCenterPointRef().getX() < begin.getCenterPointRef().getX()) || !isSideTree && !isGrow && (ret.getCenterPointRef().getX() > begin.getCenterPointRef().getX())))
                                    {
                                        return null;
                                    }
                                    return ret;
                                }
                            }
                            return null;
                        }
                        else
                        {
                            EDShape ret = parent;
                            // With reBalance, up goes to the previous sibling unless self is the
                            // parent's last child, which returns the parent.
                            if(reBalance)
                            {
                                if(index != parentChildNum-1)
                                {
                                    ret = parent.findPrevSubShape(self.getObjectId(),false);
                                }
                            }
                            else
                            {
                                // Outside the mind-tree layouts, the first child goes up to the
                                // parent only in downward trees and to null otherwise. Every other
                                // child moves to the next sibling.
                                if(!isAllMindTree)
                                {
                                    if(index == 0)
                                    {
                                        if(!isTreeDown)
                                        {
                                            ret = null;
                                        }

                                    }
                                    else
                                    if(isAllMindTree && index == parentChildNum-1)
                                    {
                                        if(isTree || !isTreeDown)
                                        {
                                            ret = null;
                                        }
                                    }
                                    else{
                                        ret = parent.findNextSubShape(self.getObjectId(),false);
                                    }
                                }
                                else {
                                    // On the growing side of mind-tree layouts, Map, Tree and
                                    // MapDown take the next sibling, while MapACW and TreeUp take
                                    // the previous one. A Tree child at index 0 keeps the parent.
                                    if(isGrow)
                                    {
                                        if(selfLayout == LayoutMode.OLyt_Map || selfLayout == LayoutMode.OLyt_MapACW || selfLayout == LayoutMode.OLyt_MapDown  || selfLayout == LayoutMode.OLyt_Tree)
                                        {
                                            if(selfLayout != LayoutMode.OLyt_Tree || index != 0)
                                            {
                                                if(selfLayout == LayoutMode.OLyt_Map || selfLayout == LayoutMode.OLyt_Tree || selfLayout == LayoutMode.OLyt_MapDown)
                                                {
                                                    ret = parent.findNextSubShape(self.getObjectId(),false);
                                                }
                                                else
                                                if(selfLayout == LayoutMode.OLyt_MapACW)
                                                {
                                                    ret = parent.findPrevSubShape(self.getObjectId(),false);
                                                }
                                                else
                                                {
                                                    ret = null;
                                                }
                                            }
                                        }
                                        else
                                        if(selfLayout == LayoutMode.OLyt_TreeUp)
                                        {
                                            ret = parent.findPrevSubShape(self.getObjectId(),false);
                                        }
                                        else
                                        {
                                            ret = null;
                                        }
                                    }
                                    else
                                    {
                                        // This mirrors the growing side: Map and Tree take the
                                        // previous sibling, while MapACW, MapDown and TreeUp take
                                        // the next. A Tree child that is last keeps the parent.
                                        if(selfLayout == LayoutMode.OLyt_Map || selfLayout == LayoutMode.OLyt_MapACW || selfLayout == LayoutMode.OLyt_MapDown  || selfLayout == LayoutMode.OLyt_Tree)
                                        {
                                            if(selfLayout != LayoutMode.OLyt_Tree || index != parentChildNum-1)
                                            {
                                                if(selfLayout == LayoutMode.OLyt_Map || selfLayout == LayoutMode.OLyt_Tree)
                                                {
                                                    ret = parent.findPrevSubShape(self.getObjectId(),false);
                                                }
                                                else
                                                if(selfLayout == LayoutMode.OLyt_MapACW || selfLayout == LayoutMode.OLyt_MapDown)
                                                {
                                                    ret = parent.findNextSubShape(self.getObjectId(),false);
                                                }
                                                else
                                                {
                                                    ret = null;
                                                }
                                            }
                                        }
                                        else
                                        if(selfLayout == LayoutMode.OLyt_TreeUp)
                                        {
                                            ret = parent.findNextSubShape(self.getObjectId(),false);
                                        }
                                        else
                                        {
                                            ret = null;
                                        }
                                    }
                                }

                            }
                            // This is the same side check as in the list path, but here a
                            // neighbour with exactly begin's X is also rejected on the growing
                            // side (<=).
                            if(ret!=null && ret != begin && (!isSideTree && isGrow && (ret.getCenterPointRef().getX() <= begin.getCenterPointRef().getX()) || !isSideTree && !isGrow && (ret.getCenterPointRef().getX() > begin.getCenterPointRef().getX())))
                            {
                                return null;
                            }
                            return ret;
                        }

                    }
                }
                return null;
            case 20:
                // This state occurs only without a parent, so an upward tree gets null here.
                // Downward trees and TopBottom enter the first child.
                if(centralState == 1 && subShapes.size()>0)
                {
                    if(isTree)
                    {
                        return ((EDShape)parent);
                    }
                    else if(isTreeDown || selfLayout == LayoutMode.OLyt_TopBottom)
                    {
                        return ((EDShape)subShapes.firstElement());
                    }
                    else
                    {
                        return null;
                    }
                }
                if(centralState == 0 && parentChildNum>0  && parent!=null)
                {
                    // Under a Bottom parent, down enters self's first child. Under Top, down
                    // returns to the parent.
                    if(selfLayout ==LayoutMode.OLyt_Bottom)
                    {
                        if(subShapes.size()>0)
                        {
                            return ((EDShape)subShapes.firstElement());
                        }
                        return null;
                    }
                    else
                    if(selfLayout ==LayoutMode.OLyt_Top)
                    {
                        return parent;
                    }
                    else
                    {
                        boolean isGrow = (self.getCenterPointRef().getX() > parent.getCenterPointRef().getX())?true:false;
                        if(isSideTree)
                        {
                            isGrow = TreeLayoutManager.isRightTree(selfLayout);
                        }
                        //for subtopic
                        if(parent.getSuperID()!=0 && !isAllMindTree)
                        {
                            EDMMShape beginSuper = self.getLayoutRoot();
                            LayoutMode beginLayout = selfLayout;
                            if(beginSuper!=null)
                            {
                                oldMindmap = true;
                                beginLayout = beginSuper.getLayout2();
                                begin = beginSuper;
                            }
                            Vector tvec = new Vector();
                            Vector tvec2 = new Vector();
                            Vector sameSuper = new Vector();
                            Vector tvec3 = new Vector();
                            if(isGrow)
                            {
                                if(oldMindmap && (beginLayout == LayoutMode.OLyt_TreeUp ||beginLayout == LayoutMode.OLyt_RightTreeUp ))
                                {
                                    begin.collectSubShapes(tvec3,false,false);
                                    for(int i=tvec3.size()-1;i>=0;i--)
                                    {
                                        ((EDShape)tvec3.get(i)).collectSubShapes(tvec,true,false);
                                    }
                                }
                                else
                                if(beginLayout == LayoutMode.OLyt_MapACW)
                                {
                                    if(begin.getType() != ID_Schema4.ID4_Callout && !begin.isSummaryLike())
                                    {
                                        begin.collectSubShapes(tvec3,false,false);
                                        for(int i=tvec3.size()-1;i>=0;i--)
                                        {
                                            ((EDShape)tvec3.get(i)).collectSubShapes(tvec,true,false);
                                        }
                                    }
                                    else
                                    {
                                        begin.collectSubShapes(tvec,true,false);
                                    }
                                }
                                else
                                {
                                    begin.collectSubShapes(tvec,true,false);
                                }
                            }
                            else
                            {
                                if(beginSuper!=null)
                                {
                                    if(beginLayout == LayoutMode.OLyt_MapACW || beginLayout == LayoutMode.OLyt_MapDown )
                                    {
                                        beginSuper.collectSubShapes(tvec,true,false);
                                    }
                                    else {
                                        if(beginSuper.getType() != ID_Schema4.ID4_Callout && !beginSuper.isSummaryLike())
                                        {
                                            beginSuper.collectSubShapes(tvec3,false,false);
                                            for (int i = 0; i < tvec3.size(); i++) {
                                                EDShape x = ((EDShape) tvec3.get(i));
                                                x.collectSubShapesOrdered(tvec, true, false, selfLayout != LayoutMode.OLyt_LeftTreeUp);
                                            }
                                        }
                                        else
                                        {
                                            beginSuper.collectSubShapesOrdered(tvec, true, false,true);
                                        }
                                    }
                                }
                                else
                                {
                                    begin.collectSubShapes(tvec,true,false);
                                }
                            }
                            int selfLevel = self.countAncestorLevels(false);
                            for(int i=0;i<tvec.size();i++)
                            {
                                if(!((EDShape)tvec.get(i)).hasToggler() && !((EDShape)tvec.get(i)).hasDriller() && selfLevel == (((EDShape)tvec.get(i)).countAncestorLevels(false)))
                                {
                                    tvec2.add(((EDShape)tvec.get(i)));
                                }
                            }
                            if(!reBalance)
                            {
                                tvec.clear();
                                int sid =0;
                                for(int i=0;i<tvec2.size();i++)
                                {
                                    if(i==0)
                                        sid = (((EDShape)tvec2.get(i)).getSuperID());
                                    if((((EDShape)tvec2.get(i)).getSuperID())==sid)
                                    {
                                        sameSuper.add(((EDShape)tvec2.get(i)));
                                    }
                                    else
                                    {
                                        tvec.addAll(sameSuper);
                                        sameSuper.clear();
                                        sid = (((EDShape)tvec2.get(i)).getSuperID());
                                        sameSuper.add(((EDShape)tvec2.get(i)));
                                    }
                                    if(i==tvec2.size()-1)
                                    {
                                        tvec.addAll(sameSuper);
                                    }
                                }
                                tvec2.clear();
                                tvec2 = tvec;
                            }
                            for(int i=0;i<tvec2.size();i++)
                            {
                                if(tvec2.get(i) == self)
                                {
                                    EDShape ret = null;
                                    // With reBalance, down takes the previous entry. When self is
                                    // first, it takes self's own first child instead, or null if
                                    // there is none.
                                    if(reBalance)
                                    {
                                        if(i-1>=0)
                                        {
                                            ret = (EDShape) tvec2.get(i-1);
                                        }
                                        else
                                        if(subShapes.size()>0)
                                        {
                                            ret = (EDShape)subShapes.firstElement();
                                        }
                                        else
                                        {
                                            ret = null;
                                        }
                                    }
                                    else if (!oldMindmap || beginLayout == LayoutMode.OLyt_MapACW || beginLayout == LayoutMode.OLyt_MapDown ||  isGrow || (isTree))
                                    {
                                        if(i+1 < tvec2.size())
                                        {
                                            ret = (EDShape)tvec2.get(i+1);
                                        }
                                        else
                                        {
                                            ret = null;
                                        }
                                    }
                                    else
                                    {
                                        if(i-1>=0)
                                        {
                                            ret = (EDShape) tvec2.get(i-1);
                                        }
                                        else
                                        {
                                            ret = null;
                                        }
                                    }
                                    // Here the tie goes the other way: on the non-growing side a
                                    // neighbour at exactly begin's X is rejected (>=).
                                    if(ret!=null && ret != begin && (!isSideTree && isGrow && (ret.getCenterPointRef().getX() < begin.getCenterPointRef().getX()) || !isSideTree && !isGrow && (ret.getCenterPointRef().getX() >= begin.getCenterPointRef().getX())))
                                    {
                                        return null;
                                    }
                                    return ret;
                                }
                            }
                            return null;
                        }
                        else
                        {
                            EDShape ret = parent;
                            // With reBalance, the first child descends into its own first child
                            // when it has one. Otherwise down goes to the next sibling.
                            if(reBalance)
                            {
                                if(index == 0 && subShapes.size()>0)
                                {
                                    ret = (EDShape)subShapes.firstElement();
                                }
                                else
                                {
                                    ret = parent.findNextSubShape(self.getObjectId(),false);
                                }
                            }
                            else
                            {
                                // Outside mind-tree layouts, the last child returns to the parent
                                // only in upward trees and gets null otherwise. Every other child
                                // moves to the previous sibling.
                                if(!isAllMindTree)
                                {
                                    if(index == parentChildNum-1)
                                    {
                                        if(!isTree)
                                        {
                                            ret = null;
                                        }

                                    }
                                    else
                                    if(!isAllMindTree || index != 0)
                                    {
                                        ret = parent.findPrevSubShape(self.getObjectId(),false);
                                    }
                                }
                                else {
                                    // On the growing side, Map, MapDown and Tree take the previous
                                    // sibling, while MapACW and TreeUp take the next. A TreeUp
                                    // child at index 0 keeps the parent. A sibling found left of
                                    // the parent's centre is dropped.
                                    if(isGrow)
                                    {
                                        if(selfLayout==LayoutMode.OLyt_Map || selfLayout == LayoutMode.OLyt_MapDown  || selfLayout==LayoutMode.OLyt_Tree)
                                        {
                                            ret = parent.findPrevSubShape(self.getObjectId(),false);
                                            if(ret!=null && ret.getCenterPointRef().getX() < parent.getCenterPointRef().getX())
                                                ret = null;
                                        }
                                        else
                                        if(selfLayout != LayoutMode.OLyt_TreeUp || index != 0)
                                        {
                                            ret = parent.findNextSubShape(self.getObjectId(),false);
                                            if(ret!=null && ret.getCenterPointRef().getX() < parent.getCenterPointRef().getX())
                                                ret = null;
                                        }
                                    }
                                    else
                                    {
                                        if(selfLayout==LayoutMode.OLyt_Map ||  selfLayout==LayoutMode.OLyt_Tree)
                                        {
                                            ret = parent.findNextSubShape(self.getObjectId(),false);
                                            if(ret!=null && ret.getCenterPointRef().getX() > parent.getCenterPointRef().getX())
                                                ret = null;
                                        }
                                        else
                                        if(selfLayout != LayoutMode.OLyt_TreeUp || index != parentChildNum-1)
                                        {
                                            ret = parent.findPrevSubShape(self.getObjectId(),false);
                                            if(ret!=null && ret.getCenterPointRef().getX() > parent.getCenterPointRef().getX())
                                                ret = null;
                                        }
                                    }
                                }
                            }
                            // Unlike the up key, begin itself is not exempt. Mind-tree layouts
                            // skip this check because their branches above already compared
                            // against the parent's centre.
                            if(ret!=null && !isAllMindTree && (!isSideTree && isGrow && (ret.getCenterPointRef().getX() < begin.getCenterPointRef().getX()) || !isSideTree && !isGrow && (ret.getCenterPointRef().getX() > begin.getCenterPointRef().getX())))
                            {
                                return null;
                            }
                            return ret;
                        }

                    }
                }
                return null;
            case 21:
                // On the root, left goes to the left-side children, taking the last one for Tree,
                // TreeUp and LeftTreeUp. Vertical layouts take the first child.
                if(centralState == 2)
                {
                    if(selfLayout != LayoutMode.OLyt_Top && selfLayout != LayoutMode.OLyt_Bottom && selfLayout != LayoutMode.OLyt_TopBottom)
                    {
                        if(upSns.size()>0)
                        {
                            if(selfLayout == LayoutMode.OLyt_Tree || selfLayout == LayoutMode.OLyt_TreeUp || selfLayout == LayoutMode.OLyt_LeftTreeUp)
                            {
                                return ((EDShape)upSns.lastElement());
                            }
                            return ((EDShape)upSns.firstElement());
                        }
                        return null;
                    }
                    return ((EDShape)subShapes.firstElement());
                }
                else
                if(centralState == 0)
                {
                    if(selfLayout != LayoutMode.OLyt_Bottom && selfLayout != LayoutMode.OLyt_Top)
                    {
                        if(selfLayout != LayoutMode.OLyt_Tree && selfLayout != LayoutMode.OLyt_TreeUp)
                        {
                            // Outside side trees, a shape right of begin steps back to its parent.
                            // The same happens when there are no left-side children and self is
                            // right of begin. Otherwise the result is null.
                            if(self.getCenterPointRef().getX() > begin.getCenterPointRef().getX() && !isSideTree || upSns.size()<=0)
                            {
                                if(self.getCenterPointRef().getX() > begin.getCenterPointRef().getX())
                                {
                                    return parent;
                                }
                                return null;
                            }
                            if(selfLayout == LayoutMode.OLyt_LeftTreeUp)
                            {
                                return ((EDShape)upSns.lastElement());
                            }
                            return ((EDShape)upSns.firstElement());
                        }
                        // For Tree and TreeUp, a shape right of the parent jumps across to the
                        // parent's children on the left. leftSubs is built by inserting at the
                        // front, so it is reversed, and self's index among all siblings picks the
                        // entry. Example: siblings [L1, L2, R1], with L1 and L2 left of the
                        // parent, give leftSubs [L2, L1]. R1 at index 2 is out of range, so the
                        // last entry, L1, is returned.
                        if(parent!=null && self.getCenterPointRef().getX() > parent.getCenterPointRef().getX())
                        {
                            Vector parentSubs = new Vector();
                            parent.collectSubShapes(parentSubs,false,false);
                            Vector leftSubs = new Vector();
                            for(int i=0;i<parentSubs.size();i++)
                            {
                                if(((EDShape)parentSubs.get(i)).getCenterPointRef().getX() < parent.getCenterPointRef().getX())
                                {
                                    leftSubs.add(0, ((EDShape)parentSubs.get(i)));
                                }
                            }
                            if(index >= 0 && index < leftSubs.size())
                            {
                                return ((EDShape)leftSubs.get(index));
                            }
                            if(leftSubs.size()<=0)
                            {
                                return null;
                            }
                            return ((EDShape)leftSubs.lastElement());
                        }
                        if(upSns.size()>0)
                        {
                            // This reads self's own layout, not the parent's, to choose which end
                            // of the left-side children to take.
                            if(self.getLayout2() == LayoutMode.OLyt_LeftTreeUp)
                            {
                                return ((EDShape)upSns.lastElement());
                            }
                            return ((EDShape)upSns.firstElement());
                        }
                        return null;
                    }
                    // In Top and Bottom layouts, left and right step through the same-depth shapes
                    // under begin in collection order. Shapes with a toggler or driller are
                    // skipped.
                    Vector thisSubs = new Vector();
                    Vector thisSubSubs = new Vector();
                    begin.collectSubShapes(thisSubs, true,false);
                    int selfLevel = self.countAncestorLevels(false);
                    for(int i=0;i<thisSubs.size();i++)
                    {
                        if(!((EDShape)thisSubs.get(i)).hasToggler() && !((EDShape)thisSubs.get(i)).hasDriller() && selfLevel == (((EDShape)thisSubs.get(i)).countAncestorLevels(false)))
                        {
                            thisSubSubs.add(((EDShape)thisSubs.get(i)));
                        }
                    }
                    for(int i=0;i<thisSubSubs.size();i++)
                    {
                        if(thisSubSubs.get(i) == self)
                        {
                            // Left takes the previous same-depth shape, and null at the start of
                            // the list.
                            EDShape ret = ((i-1>=0)? (EDShape)thisSubSubs.get(i-1) : null);
                            // A neighbour on the other vertical side of the parent is refused, so
                            // the move stays in the upper or the lower row. Both checks end in
                            // null.
                            if(parent!=null && ret!=null && (self.getCenterPointRef().getY() > parent.getCenterPointRef().getY()) && (ret.getCenterPointRef().getY() < parent.getCenterPointRef().getY()))
                            {
                                ret = null;
                            }
                            if(parent!=null && ret!=null && (self.getCenterPointRef().getY() < parent.getCenterPointRef().getY()) && (ret.getCenterPointRef().getY() > parent.getCenterPointRef().getY()))
                            {
                                return null;
                            }
                            return ret;
                        }
                    }
                }
                return null;
            case 22:
                if(centralState == 2)
                {
                    if(selfLayout != LayoutMode.OLyt_Top && selfLayout != LayoutMode.OLyt_Bottom && selfLayout != LayoutMode.OLyt_TopBottom)
                    {
                        if(downSns.size()>0)
                        {
                            if(selfLayout == LayoutMode.OLyt_RightTreeUp  || selfLayout == LayoutMode.OLyt_TimeTreeUp )
                            {
                                return ((EDShape)downSns.lastElement());
                            }
                            return ((EDShape)downSns.firstElement());
                        }
                        return null;
                    }
                    return ((EDShape)subShapes.lastElement());
                }
                else
                if(centralState == 0)
                {
                    if(selfLayout != LayoutMode.OLyt_Bottom && selfLayout != LayoutMode.OLyt_Top)
                    {
                        if(parent!=null)
                        {
                            if(selfLayout != LayoutMode.OLyt_Tree && selfLayout != LayoutMode.OLyt_TreeUp)
                            {
                                // Here the side is judged against the parent, whereas the left key
                                // compares with begin.
                                if(self.getCenterPointRef().getX() < parent.getCenterPointRef().getX() && !isSideTree || downSns.size()<=0)
                                {
                                    if(self.getCenterPointRef().getX() < parent.getCenterPointRef().getX())
                                    {
                                        return parent;
                                    }
                                    return null;
                                }
                                if(selfLayout == LayoutMode.OLyt_RightTreeUp  || selfLayout == LayoutMode.OLyt_TimeTreeUp )
                                {
                                    return ((EDShape)downSns.lastElement());
                                }
                                return ((EDShape)downSns.firstElement());
                            }
                            // This mirrors the left key for Tree and TreeUp: rightSubs keeps
                            // collection order, and pos counts self's index from the end. Example:
                            // with 4 siblings and self at index 1, pos is 2. If only two shapes
                            // lie right of the parent, pos is out of range and the last one is
                            // returned.
                            if(self.getCenterPointRef().getX() < parent.getCenterPointRef().getX())
                            {
                                Vector rightSubs = new Vector();
                                Vector parentSubs = new Vector();
                                parent.collectSubShapes(parentSubs,false,false);
                                for(int i=0;i<parentSubs.size();i++)
                                {
                                    if(((EDShape)parentSubs.get(i)).getCenterPointRef().getX() > parent.getCenterPointRef().getX())
                                    {
                                        rightSubs.add(((EDShape)parentSubs.get(i)));
                                    }
                                }
                                int pos = parentSubs.size() - index - 1;
                                if(pos >= 0 && pos < rightSubs.size())
                                {
                                    return ((EDShape)rightSubs.get(pos));
                                }
                                if(rightSubs.size()<=0)
                                {
                                    return null;
                                }
                                return ((EDShape)rightSubs.lastElement());
                            }
                            if(downSns.size()>0)
                            {
                                LayoutMode ownLayout = self.getLayout2();
                                if(ownLayout == LayoutMode.OLyt_RightTreeUp || ownLayout == LayoutMode.OLyt_TimeTreeUp)
                                {
                                    return ((EDShape)downSns.lastElement());
                                }
                                return ((EDShape)downSns.firstElement());
                            }
                        }
                        // This is reached with no parent, or with no right-side children to enter.
                        return null;
                    }
                    Vector thisSubs = new Vector();
                    Vector thisSubSubs = new Vector();
                    begin.collectSubShapes(thisSubs, true,false);
                    int selfLevel = self.countAncestorLevels(false);
                    for(int i=0;i<thisSubs.size();i++)
                    {
                        if(!((EDShape)thisSubs.get(i)).hasToggler() && !((EDShape)thisSubs.get(i)).hasDriller() && selfLevel == (((EDShape)thisSubs.get(i)).countAncestorLevels(false)))
                        {
                            thisSubSubs.add(((EDShape)thisSubs.get(i)));
                        }
                    }
                    for(int i=0;i<thisSubSubs.size();i++)
                    {
                        if(thisSubSubs.get(i) == self)
                        {
                            // Right takes the next same-depth shape, and null at the end of the
                            // list.
                            EDShape ret = ((i+1<thisSubSubs.size())? (EDShape)thisSubSubs.get(i+1) : null);
                            if(parent!=null && ret!=null && ((self.getCenterPointRef().getY() > parent.getCenterPointRef().getY()) && (ret.getCenterPointRef().getY() < parent.getCenterPointRef().getY()) || (self.getCenterPointRef().getY() < parent.getCenterPointRef().getY()) && (ret.getCenterPointRef().getY() > parent.getCenterPointRef().getY())))
                            {
                                return null;
                            }
                            return ret;
                        }
                    }
                }
                return null;
            default:
                break;
        }
        return null;
    }
}
