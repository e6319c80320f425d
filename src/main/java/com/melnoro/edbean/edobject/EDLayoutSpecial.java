/*
 * Lays out mind-map topic trees in the sector, bubble or circle layout modes. It then moves
 * floating topics away from topics they overlap and sets or clears op flag 256 on the items in
 * each laid-out tree. layoutPageShapes handles every root topic on a page and layoutShape handles
 * one topic. Both pick a concrete subclass by mode and collect the root followed by its
 * descendants. They zero rotation and change image position 4 to 1, then call the abstract
 * layoutShapes, run avoidOverlap, update the flags and finish with layoutBranches. mShapes and
 * mIdObjectMap hold per-instance state that subclasses fill, getShapeById reads and clearShapes
 * empties.
 */
package com.melnoro.edbean.edobject;

import android.graphics.PointF;
import android.graphics.RectF;

import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.mixlayout.EDLayout;
import com.melnoro.edbean.edobject.mixlayout.EDLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public abstract class EDLayoutSpecial {
    float mSpacing = 10.0F;

    /**
     * Cleared together with mIdObjectMap in clearShapes, so the two are emptied at the same point.
     */
    List<EDSpecialShape> mShapes = new ArrayList<EDSpecialShape>();
    Map<Integer, EDSpecialShape> mIdObjectMap = new HashMap<Integer, EDSpecialShape>();
    static boolean sIsSildeLayout;

    /**
     * Every element from collectShapes is cast to EDMMShape, so the page must yield only mind-map
     * topics or a ClassCastException is thrown.
     */
    public static void layoutPageShapes(EDPage page)
    {
        Vector vector = new Vector();
        page.collectShapes(vector);

        EDLayoutSpecial layout = null;
        for (int i = 0; i < vector.size(); i++)
        {
            LayoutMode layout2 = ((EDMMShape)vector.get(i)).getLayout2();
            // A topic under a radial-layout topic is laid out with that topic's tree, not as a root.
            EDMMShape superShape = ((EDMMShape)vector.get(i)).getSuperMMShape();
            if (EDConst.isRadialLayout(layout2) && (superShape == null || !EDConst.isRadialLayout(superShape.getLayout2())))
            {
                ((EDMMShape)vector.get(i)).setMatrixTitle(false);
                ((EDMMShape)vector.get(i)).setMatrixHead(false);
                ((EDMMShape)vector.get(i)).setMatrixContent(false);

                // The main-idea root is put at the page centre before layout, so its tree is
                // arranged around that point.
                if (((EDMMShape)vector.get(i)).isMainIdea2())
                {
                    ((EDMMShape)vector.get(i)).setPosition(page.getPageCenter().toPointF());
                }

                // Only these three modes create an instance; for any other mode the switch leaves
                // layout unchanged.
                switch (layout2)
                {
                    case OLyt_Sector:
                        layout = new EDLayoutSector();
                        break;
                    case OLyt_Bubble:
                        layout = new EDLayoutBubble();
                        break;
                    case OLyt_Circle:
                        layout = new EDLayoutCircle();
                        break;
                    default:
                        break;
                }
                if (layout != null)
                {
                    // The root goes in first, so layoutShapes always gets the root at index 0
                    // followed by its descendants.
                    Vector vector2 = new Vector();
                    vector2.add(((EDMMShape)vector.get(i)));
                    ((EDMMShape)vector.get(i)).collectSubShapesRecursive(vector2, true, true, true);


                    for (int j = 0; j < vector2.size(); j++)
                    {
                        // Any angle larger than 0.001 counts as rotated; the matrix and outline
                        // are rebuilt after zeroing it, so the outline reflects the unrotated
                        // topic.
                        if (Math.abs(((EDMMShape)vector2.get(j)).angle) > 0.001f)
                        {
                            ((EDMMShape)vector2.get(j)).setAngle(0.0f);
                            ((EDMMShape)vector2.get(j)).updateMatrix();
                            ((EDMMShape)vector2.get(j)).updateOutline(true);
                        }
                        // Image position 4 is replaced by 1, and the content layout is refreshed
                        // so the topic's size follows the new image placement.
                        if (((EDMMShape)vector2.get(j)).getImgPos() == 4)
                        {
                            ((EDMMShape)vector2.get(j)).setImgPos(1, true);
                            ((EDMMShape)vector2.get(j)).refreshContentLayout();
                        }

                        // Each topic in the tree gets its own new list holding only the root's
                        // layout mode.
                        List extLayout = new ArrayList();
                        extLayout.add(layout2);
                        ((EDMMShape)vector2.get(j)).setExtLayout(extLayout);

                        ((EDMMShape)vector2.get(j)).setMatrixTitle(false);
                        ((EDMMShape)vector2.get(j)).setMatrixHead(false);
                        ((EDMMShape)vector2.get(j)).setMatrixContent(false);
                    }

                    // Positions are assigned only after the angle, image and matrix flags of the
                    // whole tree are reset.
                    layout.layoutShapes(vector2);

                    // The page is collected again, and every floating topic on it, not just those
                    // in this tree, is pushed off its neighbours using the current layout
                    // instance.
                    Vector vector3 = new Vector();
                    page.collectShapes(vector3);
                    for (int j = 0; j < vector3.size(); j++)
                    {
                        if (((EDMMShape)vector3.get(j)).isFloating())
                        {
                            layout.avoidOverlap((EDMMShape)vector3.get(j));
                        }
                    }

                    // These selectable items of the root, such as topics and connectors, are the
                    // ones whose flag 256 is decided below.
                    Vector vector4 = new Vector();
                    ((EDMMShape)vector.get(i)).collectSelectableItems(vector4, false, false);

                    for (int j = 0; j < vector4.size(); j++)
                    {
                        // A topic just laid out starts shown (a layout change flags it 256), any other
                        // item from its current hidden state. Flag 256 is added when an item ends
                        // hidden and cleared only when it ends visible.
                        boolean bHide = ((EDShape)vector4.get(j)).isHiddenFlag(false) && !vector2.contains(vector4.get(j));
                        EDMMShape shape = ((EDShape)vector4.get(j)).asMMShape();
                        // Bubble rule, traced: a topic in vector2 or with a toggler stays shown,
                        // other topics are hidden. A mind-map connector is hidden only if its
                        // partner is outside vector2 and has no toggler. A relation connector
                        // stays shown, and anything else is hidden.
                        if (layout2 == LayoutMode.OLyt_Bubble)
                        {
                            if (shape != null)
                            {
                                if (!vector2.contains(shape) && !shape.hasToggler())
                                {
                                    shape.addOpeFlags(256, false);
                                    bHide = true;
                                }
                                else
                                {
                                    bHide = false;
                                }
                            }
                            else if (((EDShape)vector4.get(j)).asMMConnector() != null)
                            {
                                EDMMConnector connector = ((EDShape)vector4.get(j)).asMMConnector();
                                EDShape shape2 = connector.findPartnerShape(null);
                                if (shape2 != null && !vector2.contains(shape2) && !(shape2).hasToggler())
                                {
                                    connector.addOpeFlags(256, false);
                                    bHide = true;
                                }
                                else
                                {
                                    bHide = false;
                                }
                            }
                            else if (((EDShape)vector4.get(j)).asRelatConnector() == null)
                            {
                                ((EDShape)vector4.get(j)).addOpeFlags(256, false);
                                bHide = true;
                            }
                            else
                            {
                                bHide = false;
                            }
                        }
                        else if ((layout2 == LayoutMode.OLyt_Sector || layout2 == LayoutMode.OLyt_Circle) && (!bHide && (shape == null || !vector2.contains(shape))))
                        {
                            ((EDShape)vector4.get(j)).addOpeFlags(256, false);
                            // Sector and circle rule: an item not already hidden that is not a
                            // topic of vector2, connectors included, gets flag 256 and stays
                            // hidden.
                            bHide = true;
                        }

                        // Only shown items lose flag 256; topics among them also refresh their
                        // relation connectors.
                        if (!bHide)
                        {
                            ((EDShape)vector4.get(j)).clearOpeFlags(256);
                            if (((EDShape)vector4.get(j)).asMMShape() != null)
                            {
                                ((EDShape)vector4.get(j)).updateRelationConnectors();
                            }
                        }
                    }

                }

                ((EDMMShape)vector.get(i)).layoutBranches(false);
            }
        }
    }


    /**
     * Does for one topic what layoutPageShapes does per root, without the radial-parent check,
     * matrix flags or extended layout. Only this topic is checked for overlap.
     */
    public static void layoutShape(EDMMShape shape)
    {
        EDLayoutSpecial lay = null;

        // Returns without changes when the topic is null or not on a page.
        if(shape == null) return;

        if(shape.getHostPage() == null) return;
        LayoutMode mode = shape.getLayout2();

        // Any mode other than these three leaves lay null, so nothing below runs, layoutBranches
        // included.
        switch (mode)
        {
            case OLyt_Bubble:
                lay = new EDLayoutBubble();
                break;
            case OLyt_Circle:
                lay = new EDLayoutCircle();
                break;
            case OLyt_Sector:
                lay = new EDLayoutSector();
                break;
        }
        if(lay != null)
        {
            if(shape.isMainIdea2())
            {
                EDPage page = shape.getHostPage();
                if(page != null)
                {
                    shape.setPosition(page.getPageCenter().toPointF());

                }
            }

            Vector vList = new Vector();
            vList.add(shape);
            shape.collectSubShapesRecursive(vList, true, true, true);

            for(int i = 0; i< vList.size(); ++i)
            {
                // Same rotation threshold as the page version; any angle above 0.001 is zeroed and
                // the matrix and outline rebuilt.
                if(Math.abs(((EDMMShape) vList.get(i)).angle) > 0.001)
                {
                    ((EDMMShape)vList.get(i)).setAngle(0);
                    ((EDMMShape)vList.get(i)).updateMatrix();
                    ((EDMMShape)vList.get(i)).updateOutline(true);
                }
                if(((EDMMShape)vList.get(i)).getImgPos() == 4)
                {
                    ((EDMMShape)vList.get(i)).setImgPos(1, true);
                    ((EDMMShape)vList.get(i)).refreshContentLayout();
                }
            }


            lay.layoutShapes(vList);
            // Only this topic is checked for overlap, and only when it is floating.
            if(shape.isFloating())
            {
                lay.avoidOverlap(shape);
            }

            Vector tmpVec = new Vector();
            shape.collectSelectableItems(tmpVec, false, false);

            for(int i = 0; i< tmpVec.size(); ++i)
            {
                // Starts from the item's current hidden flag even for topics of vList. So under
                // sector or circle, a tree topic already hidden keeps flag 256, unlike the page
                // version.
                boolean isRelaCon = ((EDShape)tmpVec.get(i)).isHiddenFlag(false);
                EDMMShape childSShape = ((EDShape)tmpVec.get(i)).asMMShape();
                if(mode == LayoutMode.OLyt_Bubble)
                {
                    if(childSShape != null)
                    {

                        // A topic in the laid-out tree or one with a toggler stays shown; any
                        // other topic is flagged hidden.
                        if(vList.contains(childSShape) || childSShape.hasToggler())
                            isRelaCon = false;
                        else
                        {
                            isRelaCon = true;
                            childSShape.addOpeFlags(256, false);
                        }

                    }
                    else if(((EDShape)tmpVec.get(i)).asMMConnector() == null && ((EDShape)tmpVec.get(i)).asRelatConnector() != null)
                    {
                        // An item that is a relation connector and not a mind-map connector is
                        // always kept shown in bubble mode.
                        isRelaCon = false;
                    }
                    else if(((EDShape)tmpVec.get(i)).asMMConnector() == null)
                    {
                        // An item that is neither kind of connector, and not a topic, is hidden in
                        // bubble mode.
                        isRelaCon = true;
                        ((EDShape)tmpVec.get(i)).addOpeFlags(256, false);
                    }
                    else
                    {
                        EDMMConnector childConn = ((EDShape)tmpVec.get(i)).asMMConnector();
                        EDShape partnerShape = childConn.findPartnerShape(null);
                        // A mind-map connector is hidden only when its partner topic is outside
                        // vList and has no toggler; a null partner keeps it shown.
                        if(partnerShape != null && !vList.contains(partnerShape) && !partnerShape.hasToggler())
                        {
                            isRelaCon = true;
                            childConn.addOpeFlags(256, false);
                        }
                        else
                        {
                            isRelaCon = false;
                        }
                    }
                }
                else
                {
                    // Sector and circle: any item not already hidden that is not a topic in vList
                    // gets flag 256.
                    if((mode == LayoutMode.OLyt_Sector || mode == LayoutMode.OLyt_Circle) && (!isRelaCon && (childSShape == null || !vList.contains(childSShape))))
                    {
                        isRelaCon = true;
                        ((EDShape)tmpVec.get(i)).addOpeFlags(256, false);
                    }
                }

                if(!isRelaCon)
                {
                    ((EDShape)tmpVec.get(i)).clearOpeFlags(256);
                    if(((EDShape)tmpVec.get(i)).asMMShape() != null)
                    {
                        ((EDShape)tmpVec.get(i)).updateRelationConnectors();
                    }
                }

            }

            // Runs only when one of the three layouts was chosen.
            shape.layoutBranches(false);
        }

    }


    /**
     * Receives the root first, then its descendants as gathered by collectSubShapesRecursive, and
     * assigns their positions.
     */
    public abstract void layoutShapes(Vector vShapes);


    public void clearShapes()
    {
        mShapes.clear();
        mIdObjectMap.clear();
    }

    /**
     * Returns null for an id that is absent, and also for one mapped to null.
     */
    public EDSpecialShape getShapeById(int id)
    {
        if(mIdObjectMap.containsKey(id))
        {
            return mIdObjectMap.get(id);
        }
        return null;
    }

    /**
     * Only a floating topic is moved; the method does nothing if the topic is null, has no host
     * page, or the page has no main idea. The topic starts from its ideal position and is shifted
     * on one axis if it overlaps another visible page topic. It is then moved there with its
     * attached items, even when no shift was needed.
     */
    public void avoidOverlap(EDMMShape mmShape) {
        EDPage mHostPage = null;
        if (mmShape != null)
            mHostPage = mmShape.getHostPage();

        EDOpeObject centerOpeObject = null;
        if(mHostPage != null)
            centerOpeObject = mHostPage.findMainIdea(false);

        if(centerOpeObject == null) return;

        if(mmShape.isFloating())
        {
            PointF pointF = mmShape.getIdealPos();
            boolean isOverLap = false;
            RectF mmOutRect =  mmShape.getBoundingRect(true, true);
            EDLayout pLayout = null;
            pLayout = EDLayoutManager.getLayoutManager(mHostPage).getLayoutOf(mmShape);
            // The layout manager's bounds for the topic's layout replace its own bounding rect
            // when such a layout exists.
            if(pLayout != null)
                mmOutRect = pLayout.getBounds();
            RectF checkRect = new RectF(mmOutRect);
            // Other topics are inflated by this margin on each side, so a gap smaller than
            // Overlap_Dist counts as overlap.
            float fDistX = EDConst.Overlap_Dist;
            float fDistY = EDConst.Overlap_Dist;
            Vector vSS = new Vector();
            vSS.add(mmShape);
            // The topic and its related shapes are collected here so they are never treated as
            // obstacles to themselves.
            mmShape.collectRelated(vSS, true, 3, true);

            // Only the page's direct children are tested, and the loop stops at the first
            // intersection found.
            for(int i = 0;i<mHostPage.getChildCount();++i)
            {
                EDMMShape mmShape2 = mHostPage.getChild(i).asMMShape();
                if(mmShape2!= null && !vSS.contains(mmShape2) && !mmShape2.isHiddenInView())
                {
                    mmOutRect = getLayoutBounds(mHostPage, mmShape2);
                    mmOutRect.inset(-fDistX,-fDistY);

                    if(checkRect.intersects(mmOutRect.left, mmOutRect.top, mmOutRect.right, mmOutRect.bottom))
                    {
                        isOverLap = true;
                        break;
                    }
                }
            }

            if(isOverLap)
            {
                float transx = 0;
                float transy = 0;
                // The shift direction depends on whether the ideal position lies right of the main
                // idea's centre.
                boolean isRightAim = pointF.x > centerOpeObject.getCenterPointRef().getX();
                mmOutRect = new RectF();
                RectF lStShape = new RectF();
                RectF btStShape = new RectF();
                RectF rtStShape = new RectF();
                RectF tpStShape = new RectF();
                RectF btnStShape = new RectF();

                // Each inflated obstacle is sorted into bands. lStShape and mmOutRect collect
                // those sharing checkRect's rows. btStShape, rtStShape, tpStShape and btnStShape
                // collect those sharing its columns. Union on an empty RectF takes the other
                // rectangle's bounds.
                for(int i = 0;i<mHostPage.getChildCount();++i)
                {
                    EDMMShape mmShape2 = mHostPage.getChild(i).asMMShape();
                    if(mmShape2!= null && !vSS.contains(mmShape2) && !mmShape2.isHiddenInView())
                    {
                        RectF outRect = getLayoutBounds(mHostPage, mmShape2);


                        outRect.inset(-fDistX,-fDistY);

                        if(outRect.top < checkRect.bottom && outRect.bottom > checkRect.top)
                        {
                            // Aiming right, a row obstacle whose left edge is left of
                            // checkRect.right goes into lStShape. Aiming left, one lying fully
                            // left of checkRect goes there. Others go to mmOutRect.
                            if(isRightAim && outRect.left < checkRect.right || !isRightAim && outRect.right < checkRect.left)
                                lStShape.union(outRect);
                            else
                                mmOutRect.union(outRect);
                        }

                        if(outRect.left < checkRect.right && outRect.right > checkRect.left)
                        {
                            // These two tests split the column obstacles on two different edges,
                            // so one obstacle can enter two of the four bands.
                            if(outRect.top < checkRect.bottom)
                                btStShape.union(outRect);
                            else
                                rtStShape.union(outRect);

                            if(outRect.bottom < checkRect.top)
                                tpStShape.union(outRect);
                            else
                                btnStShape.union(outRect);
                        }
                    }
                }

                float rspx = 0;
                float trspx = 0;
                float tlspx = 0;

                if(isRightAim)
                {
                    // Example: left 100, right 200, lStShape.right 130 gives rspx 30. With
                    // mmOutRect 210..300, 230 passes 210, so trspx = 210-30-200 = -20. Then
                    // 100+30-20 = 110 is not past 130, so rspx = 300-100 = 200, jumping past the
                    // right group.
                    rspx = lStShape.isEmpty() ? 0 : (checkRect.left < lStShape.right ? lStShape.right - checkRect.left : 0);
                    if(!mmOutRect.isEmpty() && checkRect.right + rspx > mmOutRect.left)
                    {
                        trspx = mmOutRect.left - rspx - checkRect.right;
                        rspx = lStShape.isEmpty() || checkRect.left + rspx + trspx > lStShape.right ? rspx + trspx : mmOutRect.right - checkRect.left;
                    }
                }
                else
                {
                    // Mirror of the right case: rspx is a leftward shift that clears mmOutRect. If
                    // that runs into lStShape, the shift is corrected, or else jumps to
                    // lStShape.left minus checkRect.right.
                    rspx = mmOutRect.isEmpty() ? 0 : (checkRect.right > mmOutRect.left ? mmOutRect.left - checkRect.right : 0);
                    if(!lStShape.isEmpty() && checkRect.left + rspx < lStShape.right)
                    {
                        tlspx = lStShape.right - rspx - checkRect.left;
                        rspx = mmOutRect.isEmpty() || checkRect.right + rspx + tlspx < mmOutRect.left ? rspx + tlspx : lStShape.left - checkRect.right;
                    }
                }

                float btyspx = 0;
                float tbyspx = 0;
                float tpyspx = 0;
                float btnyspx = 0;

                // btyspx is an upward shift ending above btnStShape. If that hits tpStShape, it is
                // corrected, or else jumps above tpStShape.top.
                btyspx = btnStShape.isEmpty() ? 0 : (checkRect.bottom > btnStShape.top ? btnStShape.top - checkRect.bottom : 0);
                if(!tpStShape.isEmpty() && checkRect.top + btyspx < tpStShape.bottom)
                {
                    tbyspx = tpStShape.bottom - btyspx - checkRect.top;
                    btyspx = btnStShape.isEmpty() || checkRect.bottom + btyspx + tbyspx < btnStShape.top ? btyspx + tbyspx : tpStShape.top - checkRect.bottom;
                }

                // tpyspx is a downward shift clearing btStShape. If that hits rtStShape, it is
                // corrected, or else jumps below rtStShape.bottom.
                tpyspx = btStShape.isEmpty() ? 0 : (checkRect.top < btStShape.bottom ? btStShape.bottom - checkRect.top : 0);
                if(!rtStShape.isEmpty() && checkRect.bottom + tpyspx > rtStShape.top)
                {
                    btnyspx = rtStShape.top - tpyspx - checkRect.bottom;
                    tpyspx = btStShape.isEmpty() || checkRect.top + tpyspx + btnyspx > btStShape.bottom ? tpyspx + btnyspx : rtStShape.bottom - checkRect.top;
                }

                // The smaller vertical shift wins. A horizontal shift replaces it only if strictly
                // smaller, so at most one axis moves. Example: rspx 40, btyspx -25, tpyspx 60 move
                // the topic up 25 only.
                transy = Math.abs(btyspx) < Math.abs(tpyspx) ? btyspx : tpyspx;
                transx = Math.abs(rspx) < Math.abs(transy) ? rspx : 0;
                if(Math.abs(rspx) < Math.abs(transy))
                {
                    transy = 0;
                }

                pointF.x += transx;
                pointF.y += transy;
            }

            // The offset is taken before moveTo, while the centre is still the old one, so
            // attached items move by the same amount.
            PointF bWPos = new PointF(pointF.x - mmShape.getCenterPointRef().getX(), pointF.y - mmShape.getCenterPointRef().getY());

            mmShape.moveTo(pointF);

            // Items collected with the first flag true, minus the topic itself, follow the same
            // offset. Topics use moveTo and other items use moveCenterTo.
            Vector vChild = new Vector();
            mmShape.collectSelectableItems(vChild, true, false);
            vChild.remove(mmShape);

            for(int i = 0; i< vChild.size(); ++i)
            {
                if(((EDShape)vChild.get(i)).asMMShape() != null)
                    ((EDShape)vChild.get(i)).asMMShape().moveTo(
                            new PointF(((EDShape)vChild.get(i)).getCenterPointRef().getX()+bWPos.x,
                                    ((EDShape)vChild.get(i)).getCenterPointRef().getY() + bWPos.y));
                else
                    ((EDShape)vChild.get(i)).moveCenterTo(
                            new PointF(((EDShape)vChild.get(i)).getCenterPointRef().getX()+bWPos.x,
                                    ((EDShape)vChild.get(i)).getCenterPointRef().getY() + bWPos.y));
            }
        }
    }


    /**
     * Starts from the topic's outline. If the topic uses a tree-table layout, that layout's
     * outline for it replaces the outline. If its parent topic uses one, the parent layout's
     * outline for this topic wins. A null page or topic yields an empty RectF.
     */
    public final RectF getLayoutBounds(EDPage par, EDMMShape mmShape){
    	if(par==null || mmShape==null){
            return new RectF();
    	} 
    	
        RectF oR = mmShape.getOutlineRect(true);
        
    	if(EDConst.isTreeTableLayout(mmShape.getLayout2())){
            EDLayout pLayout = EDLayoutManager.getLayoutManager(par).getLayoutOf(mmShape);
            if(pLayout!=null)
            	oR=pLayout.getOutlineFor(mmShape);
    	}
    	
    	EDMMShape sup = mmShape.getSuperMMShape();        	
    	if(sup!=null && EDConst.isTreeTableLayout(sup.getLayout2())){
            EDLayout pLayout = EDLayoutManager.getLayoutManager(par).getLayoutOf(sup);
            if(pLayout!=null)
            	oR=pLayout.getOutlineFor(mmShape);    		
    	}
    	
    	
    	return oR;
    }	
}
