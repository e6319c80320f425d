/*
 * Lays out a shape's children side by side and keeps attached layouts clear of it. Boxes follow
 * one convention: mAimPos is the anchor, and mBaseX and mBaseY are its distances from the box's
 * left and top edges, so a box spans aimX - mBaseX to aimX - mBaseX + mWidth. adjustLayouts wraps
 * the run of children under a boundary in two spacer layouts, and onLayoutChildren aligns children
 * on a shared line through their y offsets. onSummaryAttached places a summary beside the box and
 * grows it to cover both. onLayoutAdjust clamps an attached layout, pushes it off this outline,
 * then calls resolveOverlap to step it past other layouts; placeFloatingShape turns a dropped item
 * into a page shape plus connector.
 */
package com.melnoro.edbean.edobject.mixlayout.layouts;

import android.graphics.PointF;
import android.graphics.RectF;

import com.melnoro.edbean.TransplantUtils;
import com.melnoro.edbean.edobject.EDBoundary;
import com.melnoro.edbean.edobject.EDConst;
import com.melnoro.edbean.edobject.EDMMConnector;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.mixlayout.AdsorbedShape;
import com.melnoro.edbean.edobject.mixlayout.EDLayout;
import com.melnoro.edbean.edobject.mixlayout.EDLayoutSpace;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class HorizontalLayout extends EDLayout {
    public HorizontalLayout(LayoutMode layoutMode) {
        super(layoutMode);
    }

    /**
     * Moves fltLayout sideways, one collision at a time, until it clears the layouts in lays. It
     * returns at once when overlaps reports no overlap between this layout and fltLayout. Each
     * pass takes the first layout in lays whose mOutline meets fltLayout's bounds and keeps
     * fltLayout's y. It places fltLayout one callout offset past that outline on the side given by
     * isRight. It then removes that layout from lays and recurses. The set shrinks every pass, so
     * recursion ends, and the caller's set loses every layout that was hit.
     */
    public void resolveOverlap(Set<EDLayout> lays, EDLayout fltLayout, boolean isRight) {
        if (!overlaps(fltLayout)) {
            return;
        }

        RectF rLyt = fltLayout.getBounds();
        EDLayout layntm = null;
        for (EDLayout lay : lays) {
            if (RectF.intersects(rLyt, lay.mOutline)) {
                layntm = lay;
                float aimX = fltLayout.mAimPos.getX();
                float aimY = fltLayout.mAimPos.getY();
                if (isRight) {
                    // Example: outline.right=300, mBaseX=40, offset=10 give aimX=350, so the left
                    // edge aimX - mBaseX lands at 310, one offset past the outline.
                    aimX = layntm.mOutline.right + fltLayout.mBaseX + mManager.getCalloutOffset();
                } else {
                    // Mirror case: the right edge aimX + (mWidth - mBaseX) lands one offset before
                    // outline.left.
                    aimX = layntm.mOutline.left - mManager.getCalloutOffset() - (fltLayout.mWidth - fltLayout.mBaseX);
                }
                fltLayout.moveTo(aimX, aimY);
                break;
            }
        }

        // The next call recomputes bounds because fltLayout has moved; a layout already hit is
        // never tested again, even if a later move brings fltLayout back onto it.
        if (layntm != null) {
            lays.remove(layntm);
            resolveOverlap(lays, fltLayout, isRight);
        }
    }

    /**
     * Creates a floating shape on the page for the dropped item, attached to mShape, and keeps the
     * connector path on floatingShape instead of returning it. Does nothing when the layout
     * manager has no page.
     */
    public void placeFloatingShape(PointF location, AdsorbedShape floatingShape) {
        EDPage page = getLayoutManager().getPage();
        if (page == null) {
            return;
        }

        // Centres the item's rect on location: a 100x40 rect dropped at (500,300) gets its
        // top-left corner at (450,280).
        TransplantUtils.moveRectTo(floatingShape.getRect(), new PointF(location.x - floatingShape.getRect().width() * 0.5f, location.y - floatingShape.getRect().height() * 0.5f));
        floatingShape.setTarget(mShape);
        // For the two time layouts with a compact branch, the rect moves down by half of mShape's
        // raw height before anything else reads it.
        if ((mShape.getLayout2() == LayoutMode.OLyt_TimeLeft || mShape.getLayout2() == LayoutMode.OLyt_TimeRight) && mShape.usesCompactBranch()) {
            floatingShape.mRect.offset(0F, mShape.getRawHeight() * 0.5f);
        }

        RectF floatingRect = floatingShape.getRect();
        // The new shape takes its centre and size from the rect as it stands after any shift.
        EDMMShape shape = page.createObjectInPage(ID_Schema4.ID4_Floating, false).asMMShape();
        shape.setPosition(new PointF(floatingRect.centerX() / 1f, floatingRect.centerY() / 1f));
        shape.setWidth(floatingRect.width() / 1f);
        shape.setHeight(floatingRect.height() / 1f);
        shape.getBranchFormat().clearStyleFlags(1);
        shape.setOutline(new RectF(floatingRect.centerX() / 1, floatingRect.centerY() / 1, floatingRect.width() / 1, floatingRect.height() / 1));
        shape.updateOutline(false);
        // This runs before the connector reads floatingShape.mBeginPt and mEndPt, so the connector
        // gets whatever this call leaves in those points.
        computeEdgePoints(shape, floatingShape.getBeginPt(), floatingShape.getEndPt());

        // The connector copies mShape's connection style and is tied to mShape through its super
        // id.
        EDMMConnector connector = page.createObjectInPage(ID_Schema4.ID4_MMConnector, false).asMMConnector();
        connector.setConnStyle(mShape.getBranchFormat().getConnStyle());
        connector.updateMatrix();
        connector.setBeginPt(floatingShape.mBeginPt);
        connector.setEndPt(floatingShape.mEndPt);
        connector.setSuperID(mShape.getObjectId());
        floatingShape.mConnectPath = buildConnectorPath(shape, connector, mShape.getBranchFormat().getConnStyle());
    }

    /**
     * Returns a copy of layouts with a spacer layout inserted before and after the run of items
     * that boundary b covers. It returns the input list itself when b is null, has no top shapes,
     * or either end of the run is not found. When s is given, its height and width are folded into
     * the spacer sizes.
     */
    @Override
    public List adjustLayouts(LayoutDirection dir, List layouts, EDBoundary b, EDLayout s) {
        if (b == null) {
            return layouts;
        }
        List result = new ArrayList<>(layouts);

        Vector tops = b.getTopShapes();
        if (tops != null && !tops.isEmpty()) {
            // Start comes from the first top shape's group and end from the last one's. If the
            // first shape sits later in the list, the two are swapped so startIdx stays the
            // earlier index.
            int startIdx = EDLayout.findGroupStart(result, (EDMMShape) tops.firstElement());
            int endIdx = EDLayout.findGroupEnd(result, (EDMMShape) tops.lastElement());

            if (indexOfShape(result, (EDMMShape) tops.firstElement()) > indexOfShape(result, (EDMMShape) tops.lastElement())) {
                startIdx = EDLayout.findGroupStart(result, (EDMMShape) tops.lastElement());
                endIdx = EDLayout.findGroupEnd(result, (EDMMShape) tops.firstElement());
            }

            if (startIdx >= 0 && endIdx >= 0) {
                Vector<EDLayout> holded = new Vector<>();
                float bndWidth = 0;
                float m_Baseline = 0;
                // Sums widths over [startIdx, endIdx): spacers add only their width, while other
                // layouts add width plus mHorizontalSpace and are kept as held items. m_Baseline
                // is the largest height plus y offset, the offset that onLayoutChildren assigns
                // for ldUp and ldDown.
                for (int i = startIdx; i < endIdx; i++) {
                    EDLayout lyt = (EDLayout) result.get(i);
                    if (lyt.isSpace()) {
                        bndWidth += lyt.mWidth;
                    } else {
                        bndWidth += lyt.mWidth + mHorizontalSpace;
                        holded.add(lyt);
                    }

                    m_Baseline = Math.max(lyt.mHeight + lyt.getYOffset(), m_Baseline);
                }
                // Drops the gap after the last item: widths 100 and 80 with mHorizontalSpace 20
                // give 100+20+80+20-20 = 200.
                bndWidth = bndWidth - mHorizontalSpace;

                RectF lRect = new RectF();
                RectF rRect = new RectF();
                float z_offset = b.getBoundMargin(false);
                // With s, each spacer is tall enough for the run, the margin, the type offset and
                // s. Each is wide enough for the part of s reaching past half the run width,
                // floored at the margin for a boundary and at 0 otherwise. Example: s.mWidth=300,
                // s.mBaseX=150, bndWidth=200, margin 10 give both widths max(150-100,10)=50.
                if (s != null) {
                    if (b.getType() == ID_Schema4.ID4_Boundary) {
                        TransplantUtils.setRectHeight(lRect, m_Baseline + z_offset + EDConst.Boundary_Offset + s.mHeight);
                        TransplantUtils.setRectWidth(lRect, Math.max(s.mBaseX - bndWidth * 0.5f, z_offset));
                        TransplantUtils.setRectHeight(rRect, m_Baseline + z_offset + EDConst.Boundary_Offset + s.mHeight);
                        TransplantUtils.setRectWidth(rRect, Math.max(s.mWidth - s.mBaseX - bndWidth * 0.5f, z_offset));
                    } else {
                        TransplantUtils.setRectHeight(lRect, m_Baseline + z_offset + EDConst.Summary_Offset + s.mHeight);
                        TransplantUtils.setRectWidth(lRect, Math.max(s.mBaseX - bndWidth * 0.5f, 0));
                        TransplantUtils.setRectHeight(rRect, m_Baseline + z_offset + EDConst.Summary_Offset + s.mHeight);
                        TransplantUtils.setRectWidth(rRect, Math.max(s.mWidth - s.mBaseX - bndWidth * 0.5f, 0));
                    }
                } else {
                    // Without s, both spacers are one margin wide and as tall as the run plus the
                    // margin, whatever b's type.
                    if (b.getType() == ID_Schema4.ID4_Boundary) {
                        TransplantUtils.setRectHeight(lRect, m_Baseline + z_offset);
                        TransplantUtils.setRectHeight(rRect, m_Baseline + z_offset);
                    } else {
                        TransplantUtils.setRectHeight(lRect, m_Baseline + z_offset);
                        TransplantUtils.setRectHeight(rRect, m_Baseline + z_offset);
                    }
                    TransplantUtils.setRectWidth(lRect, z_offset);
                    TransplantUtils.setRectWidth(rRect, z_offset);
                }

                // The right spacer goes in first. Inserting at endIdx before startIdx keeps both
                // indexes valid, whereas inserting at startIdx first would shift the end position
                // by one. An endIdx at or past the list end appends instead.
                EDLayoutSpace spaceRT = getLayoutManager().createLayoutSpace(rRect);
                // A spacer at least one margin wide puts its base half a margin from the edge that
                // touches the run; the left spacer measures that from its right edge.
                if (spaceRT.mWidth >= z_offset) {
                    spaceRT.mBaseX = z_offset * 0.5f;
                }

                spaceRT.mLinkLayout = s;
                spaceRT.mBoundary = b;
                spaceRT.mHoldedItems = holded;
                spaceRT.mBoundHeight = spaceRT.mHeight;
                if (result.size() <= endIdx) {
                    result.add(spaceRT);
                } else {
                    result.add(endIdx, spaceRT);
                }

                EDLayoutSpace spaceLT = getLayoutManager().createLayoutSpace(lRect);
                if (spaceLT.mWidth >= z_offset) {
                    spaceLT.mBaseX = lRect.width() - z_offset * 0.5f;
                }
                result.add(startIdx, spaceLT);

                // Links the pair so each spacer can reach the other.
                spaceLT.mNextItem = spaceRT;
                spaceRT.mPreItem = spaceLT;
                return result;
            }
        }
        return layouts;
    }

    /**
     * Keeps an attached layout off this layout. It first clamps the layout vertically for
     * mLayoutDirection, then pushes it left or right off mOutline, then steps it past any
     * collected layout it still meets.
     */
    @Override
    public void onLayoutAdjust(EDLayout layout) {
        float aimX = layout.mAimPos.getX();
        float aimY = layout.mAimPos.getY();

        switch (mLayoutDirection) {
            case ldUp:
                float limitY = mOutline.bottom - mManager.getCalloutOffset();
                // Caps aimY so that aimY + (mHeight - mBaseY) <= bottom - spacing. Example:
                // bottom=200, spacing=10, mHeight=50, mBaseY=20 cap aimY at 160.
                if (aimY + (layout.mHeight - layout.mBaseY) > limitY) {
                    aimY = limitY - (layout.mHeight - layout.mBaseY);
                    layout.moveTo(aimX, aimY);
                }
                break;

            case ldDown:
                // Keeps the top edge aimY - mBaseY at or below mOutline.top plus the callout
                // offset: top=100, offset 10, mBaseY=20 push aimY to at least 130.
                float limtY = mOutline.top + mManager.getCalloutOffset();
                if (aimY - layout.mBaseY < limtY) {
                    aimY = limtY + layout.mBaseY;
                    layout.moveTo(aimX, aimY);
                }
                break;

            default:
                break;
        }

        // The side is chosen from the layout's x against this layout's anchor x, and a tie goes
        // left; aimY carries any clamp from above.
        RectF rHolded = layout.getBounds();
        if (RectF.intersects(rHolded, mOutline)) {
            if (aimX > mAimPos.getX()) {
                aimX = mOutline.right + layout.mBaseX + mManager.getCalloutOffset();
            } else {
                aimX = mOutline.left - (layout.mWidth - layout.mBaseX) - mManager.getCalloutOffset();
            }
            layout.moveTo(aimX, aimY);
        }

        // isR is read after the push, so resolveOverlap keeps moving the layout the same way;
        // collectLayouts fills the set that resolveOverlap then empties of each layout it hits.
        boolean isR = layout.mAimPos.getX() > mAimPos.getX();
        HashSet<EDLayout> layouts = new HashSet<>();
        collectLayouts(layouts);
        resolveOverlap(layouts, layout, isR);
    }

    /**
     * Places summary one oset (margin plus boundary or summary offset) beyond this box on the side
     * given by the direction, centred on the box. It then grows mWidth, mHeight and the base
     * values to cover both boxes. Returns when either argument is null, and any direction not
     * listed moves nothing.
     */
    @Override
    public void onSummaryAttached(EDLayout summary, EDBoundary b) {
        if (summary == null || b == null) {
            return;
        }

        float oset = b.getBoundMargin(false) + (b.getType() == ID_Schema4.ID4_Boundary ? EDConst.Boundary_Offset : EDConst.Summary_Offset);
        switch (getLayoutDirection()) {
            case ldUp:
                // relatX is the horizontal centre of this box, and relatY puts the summary's
                // bottom edge oset above this box's top. When this layout is rotated the summary
                // moves down by half of mShape's raw height; when the summary is rotated it moves
                // up by half of its own.
                float relatX = mAimPos.getX() - mBaseX + mWidth * 0.5f;
                float relatY;
                if (isRotated()) {
                    relatY = mAimPos.getY() + mShape.getRawHeight() * 0.5f - mBaseY - oset - (summary.mHeight - summary.mBaseY);
                } else {
                    relatY = mAimPos.getY() - mBaseY - oset - (summary.mHeight - summary.mBaseY);
                }
                if (summary.isRotated()) {
                    relatY = relatY - summary.mShape.getRawHeight() * 0.5f;
                }
                summary.moveTo(relatX, relatY);
                // left and right span both boxes. The summary sits above, so the anchor ends up
                // oset plus the summary height further from the new top, and mBaseY grows by that.
                float left = Math.min(summary.mAimPos.getX() - summary.mBaseX, mAimPos.getX() - mBaseX);
                float right = Math.max(summary.mAimPos.getX() + (summary.mWidth - summary.mBaseX), mAimPos.getX() + (mWidth - mBaseX));
                mWidth = Math.max(mWidth, right - left);
                mHeight += oset + summary.mHeight;
                mBaseX = Math.max(mBaseX, mAimPos.getX() - left);
                mBaseY += oset + summary.mHeight;
                break;

            case ldDown:
                // Same as ldUp, except the summary's top edge goes oset below this box's bottom;
                // growth is below the anchor, so mBaseY stays.
                relatX = mAimPos.getX() - mBaseX + mWidth * 0.5f;
                if (isRotated()) {
                    relatY = mAimPos.getY() + mShape.getRawHeight() * 0.5f + (mHeight - mBaseY) + oset + summary.mBaseY;
                } else {
                    relatY = mAimPos.getY() + (mHeight - mBaseY) + oset + summary.mBaseY;
                }
                if (summary.isRotated()) {
                    relatY = relatY - summary.mShape.getRawHeight() * 0.5f;
                }
                summary.moveTo(relatX, relatY);
                left = Math.min(summary.mAimPos.getX() - summary.mBaseX, mAimPos.getX() - mBaseX);
                right = Math.max(summary.mAimPos.getX() + (summary.mWidth - summary.mBaseX), mAimPos.getX() + (mWidth - mBaseX));
                mWidth = Math.max(mWidth, right - left);
                mHeight += oset + summary.mHeight;
                mBaseX = Math.max(mBaseX, mAimPos.getX() - left);
                break;

            case ldUpAndDown:
            case ldRight:
                // The summary's left edge lands oset past this box's right edge: aimX=100,
                // mWidth=200, mBaseX=50, oset=15, summary.mBaseX=30 give relatX=295 and a left
                // edge of 265 = 250+15. Here left and right hold top and bottom y values.
                relatX = mAimPos.getX() + mWidth - mBaseX + oset + summary.mBaseX;
                relatY = mAimPos.getY() - mBaseY + mHeight * 0.5f;
                summary.moveTo(relatX, relatY);
                left = Math.min(summary.mAimPos.getY() - summary.mBaseY, mAimPos.getY() - mBaseY);
                right = Math.max(summary.mAimPos.getY() + summary.mHeight - summary.mBaseY, mAimPos.getY() + mHeight - mBaseY);
                mWidth += oset + summary.mWidth;
                mHeight = right - left;
                mBaseY = Math.max(mBaseY, mAimPos.getY() - left);
                break;

            case ldLeft:
                // Mirror of ldRight: the added width lies left of the anchor, so mBaseX also grows
                // by oset plus the summary width.
                relatX = mAimPos.getX() - mBaseX - oset - (summary.mWidth - summary.mBaseX);
                relatY = mAimPos.getY() - mBaseY + mHeight * 0.5f;
                summary.moveTo(relatX, relatY);
                left = Math.min(summary.mAimPos.getY() - summary.mBaseY, mAimPos.getY() - mBaseY);
                right = Math.max(summary.mAimPos.getY() + summary.mHeight - summary.mBaseY, mAimPos.getY() + mHeight - mBaseY);
                mWidth += oset + summary.mWidth;
                mHeight = right - left;
                mBaseY = Math.max(mBaseY, mAimPos.getY() - left);
                mBaseX += oset + summary.mWidth;
                break;
        }
    }

    /**
     * For ldUp and ldDown, lines children up on a shared line. Each child's y offset becomes the
     * largest horizontal space among the children minus its own, so spaces 30 and 50 give offsets
     * 20 and 0. Other directions and an empty list leave the offsets unchanged.
     */
    @Override
    public void onLayoutChildren(LayoutDirection dir, List childs) {
        float maxBase = 0;

        switch (dir) {
            case ldUp:
                for (int i = 0; i < childs.size(); i++) {
                    EDLayout child = (EDLayout) childs.get(i);
                    child.setYOffset(child.getHorizontalSpaceFor(LayoutDirection.ldUp));
                    maxBase = Math.max(child.getYOffset(), maxBase);
                }

                for (int i = 0; i < childs.size(); i++) {
                    EDLayout child = (EDLayout) childs.get(i);
                    child.setYOffset(maxBase - child.getYOffset());
                }
                break;

            case ldDown:
                for (int i = 0; i < childs.size(); i++) {
                    EDLayout child = (EDLayout) childs.get(i);
                    child.setYOffset(child.getHorizontalSpaceFor(LayoutDirection.ldDown));
                    maxBase = Math.max(child.getYOffset(), maxBase);
                }

                for (int i = 0; i < childs.size(); i++) {
                    EDLayout child = (EDLayout) childs.get(i);
                    child.setYOffset(maxBase - child.getYOffset());
                }
                break;
        }
    }
}
