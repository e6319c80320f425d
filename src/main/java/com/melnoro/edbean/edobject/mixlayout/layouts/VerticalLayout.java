/*
 * Lays out a branch whose children are stacked vertically beside a parent shape, and places
 * boundary and summary items next to it. Children are first aligned horizontally by their x
 * offsets, then each moved child is pushed clear of this layout's outline and of any other
 * collected layout it overlaps. Attaching a summary grows this layout's width, height and base
 * point to cover the attached layout. Before layout, a run of children covered by a boundary gets
 * a linked pair of space items around it. A floating vertex and a connector can also be built for
 * an adsorbed shape.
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
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class VerticalLayout extends EDLayout {

	public VerticalLayout(LayoutMode mode) {
		super(mode);
	}

	@Override
	public void onLayoutChildren(LayoutDirection ld, List lays) {
		// Largest horizontal space found in the first pass; both passes need the full maximum, so
		// they can't be merged.
		float moffset = 0;
		switch (ld) {
		case ldLeft:
		case ldLeftUp:
		case ldLeftDown:
			for (int i = 0; i < lays.size(); i++) {
				EDLayout lay = (EDLayout) lays.get(i);
				lay.setXOffset(lay.getHorizontalSpaceFor(LayoutDirection.ldLeft));
				moffset = Math.max(lay.getXOffset(), moffset);
			}
			// Each offset becomes the maximum minus its own space, e.g. spaces 10, 30 and 20 give
			// offsets 20, 0 and 10, so the child with the most space gets no shift.
			for (int i = 0; i < lays.size(); i++) {
				EDLayout lay = (EDLayout) lays.get(i);
				lay.setXOffset(moffset - lay.getXOffset());
			}
			break;
		case ldRight:
		case ldRightUp:
		case ldRightDown:
			for (int i = 0; i < lays.size(); i++) {
				EDLayout lay = (EDLayout) lays.get(i);
				lay.setXOffset(lay.getHorizontalSpaceFor(LayoutDirection.ldRight));
				moffset = Math.max(lay.getXOffset(), moffset);
			}
			for (int i = 0; i < lays.size(); i++) {
				EDLayout lay = (EDLayout) lays.get(i);
				lay.setXOffset(moffset - lay.getXOffset());
			}
			break;
		// Up, down and left-and-right directions leave the children's offsets untouched.
		default:
			break;
		}
	}

	@Override
	public void onLayoutAdjust(EDLayout childLayout) {
		float nx = childLayout.mAimPos.getX();
		float ny = childLayout.mAimPos.getY();
		switch (mLayoutDirection) {
		case ldLeft:
		case ldLeftUp:
		case ldLeftDown: {
			// The child's right extent, nx + (width - baseX), must stay left of the outline's
			// right edge less the callout gap, e.g. right 200 and gap 10 give bound 190, so nx
			// 150, width 60 and baseX 10 (extent 200) move nx to 140.
			float bound = mOutline.right - mManager.getCalloutOffset();
			if (nx + (childLayout.mWidth - childLayout.mBaseX) > bound) {
				nx = bound - (childLayout.mWidth - childLayout.mBaseX);
				childLayout.moveTo(nx, ny);
			}
			break;
		}
		case ldRight:
		case ldRightUp:
		case ldRightDown: {
			// Mirror of the left case: the child's left extent, nx - baseX, must not start before
			// the outline's left edge plus the callout gap.
			float bound = mOutline.left + mManager.getCalloutOffset();
			if (nx - childLayout.mBaseX < bound) {
				nx = bound + childLayout.mBaseX;
				childLayout.moveTo(nx, ny);
			}
			break;
		}
		default:
			break;
		}
		RectF rt = childLayout.getBounds();
		// If the child still touches this outline, only y changes: it goes below the outline when
		// its aim is below this layout's aim, otherwise above it, leaving the callout gap.
		if (RectF.intersects(rt, mOutline)) {
			if (ny > mAimPos.getY()) {
				ny = mOutline.bottom + childLayout.mBaseY + mManager.getCalloutOffset();
			} else
				ny = mOutline.top - (childLayout.mHeight - childLayout.mBaseY)
						- mManager.getCalloutOffset();

			childLayout.moveTo(nx, ny);
		}
		boolean isbottom = mAimPos.getY() < childLayout.mAimPos.getY();
		HashSet plays = new HashSet();
		// The layouts gathered here are the ones adjustOverlapping tests the moved child against.
		collectLayouts(plays);
		adjustOverlapping(plays, childLayout, isbottom);
	}

	/**
	 * Recursive: while overlaps(childLayout) is true, the child is moved just below or above the
	 * first outline in the set that meets its bounds, that layout is removed and the check
	 * repeats. Each call removes one layout, so it ends when the set is spent or nothing meets the
	 * child; which layout is hit first follows the set's iteration order.
	 */
	public void adjustOverlapping(Set alays, EDLayout childLayout, boolean isbottom) {
		if (!overlaps(childLayout))
			// both rect overlaps, then do adjust job
			return;
		RectF rect = childLayout.getBounds();
		EDLayout lay = null;
		for (Iterator iterator = alays.iterator(); iterator.hasNext();) {
			EDLayout itemlay = (EDLayout) iterator.next();
			if (RectF.intersects(rect, itemlay.mOutline)) {
				lay = itemlay;
				// x is kept from the child's current aim; only y is recomputed.
				float nx = childLayout.mAimPos.getX(), ny = childLayout.mAimPos
						.getY();

				if (isbottom)
					ny = lay.mOutline.bottom + childLayout.mBaseY
							+ mManager.getCalloutOffset();
				else
					ny = lay.mOutline.top
							- (childLayout.mHeight - childLayout.mBaseY)
							- mManager.getCalloutOffset();

				childLayout.moveTo(nx, ny);
				break;
			}
		}

		if (lay != null) {
			alays.remove(lay);
			adjustOverlapping(alays, childLayout, isbottom);
		}
	}

	@Override
	public void onSummaryAttached(EDLayout lay, EDBoundary savedfdb) {
		if (lay == null || savedfdb == null)
			return;
		// Gap between this layout and the attached one: the boundary margin plus the constant for
		// a boundary or for a summary.
		float offset = savedfdb.getBoundMargin(false);
		if (ID_Schema4.ID4_Boundary == savedfdb.getType())
			offset += EDConst.Boundary_Offset;
		else
			offset += EDConst.Summary_Offset;

		LayoutDirection ld = lay.getLayoutDirection();
		switch (ld) {
		case ldLeft:
		case ldLeftUp:
		case ldLeftDown: {
			// The attached layout's right extent ends offset units left of this layout's left
			// edge, and its aim is set at the vertical middle of this layout, raised by half its
			// raw height when it is rotated.
			float aax = mAimPos.getX() - mBaseX - offset
					- (lay.mWidth - lay.mBaseX);
			float aay = isRotated() ? mAimPos.getY() + mShape.getRawHeight()
					* 0.5F - mBaseY + mHeight * 0.5F
					: mAimPos.getY() - mBaseY + mHeight * 0.5F;
			if (lay.isRotated()) {
				aay -= lay.mShape.getRawHeight() * 0.5F;
			}
			lay.moveTo(aax, aay);
			// Content now extends further left, so the base point moves right by the added width;
			// height becomes the span from the higher top to the lower bottom of the two layouts.
			mWidth += offset + lay.mWidth;
			float bt = Math.min(lay.getTopInset(), getTopInset());
			float mt = Math.max(lay.getAimBottom(), getAimBottom());
			mHeight = Math.max(mHeight, mt - bt);
			mBaseX += offset;
			mBaseX += lay.mWidth;
			if(!isRotated())
				mBaseY = Math.max(mBaseY, mAimPos.getY() - bt);
			else 
				mBaseY = Math.max(mBaseY, mAimPos.getY() + mShape.getRawHeight()
						* 0.5F - bt);
			break;
		}
		case ldRight:
		case ldRightUp:
		case ldRightDown:
		// Left-and-right attaches on the right side; the base point is unchanged since the new
		// content lies right of it.
		case ldLeftAndRight: {
			float aax = mAimPos.getX() + (mWidth - mBaseX) + offset
					+ lay.mBaseX;
			float aay = isRotated() ? mAimPos.getY() + mShape.getRawHeight()
					* 0.5F - mBaseY + mHeight * 0.5F
					: mAimPos.getY() - mBaseY + mHeight * 0.5F;
			if (lay.isRotated()) {
				aay -= lay.mShape.getRawHeight() * 0.5F;
			}
			lay.moveTo(aax, aay);
			mWidth += offset + lay.mWidth;
			float bt = Math.min(lay.getTopInset(), getTopInset());
			float mt = Math.max(lay.getAimBottom(), getAimBottom());
			mHeight = Math.max(mHeight, mt - bt);
			if (!isRotated())
				mBaseY = Math.max(mBaseY, mAimPos.getY() - bt);
			else
				mBaseY = Math.max(mBaseY, mAimPos.getY() + mShape.getRawHeight()
						* 0.5F - bt);
			break;
		}
		case ldUp: {
			// Up: the attached layout is centred horizontally and sits offset units above the top
			// edge; width becomes the union of both horizontal spans, and the base point moves
			// down by the added height.
			float aax = mAimPos.getX() - mBaseX + mWidth * 0.5F;
			float aay = mAimPos.getY() - mBaseY - offset
					- (lay.mHeight - lay.mBaseY);
			lay.moveTo(aax, aay);
			float lf = Math.min(lay.mAimPos.getX() - lay.mBaseX,
					mAimPos.getX() - mBaseX);
			float rt = Math.max(
					lay.mAimPos.getX() + (lay.mWidth - lay.mBaseX),
					mAimPos.getX() + (mWidth - mBaseX));
			mWidth = Math.max(mWidth, rt - lf);
			mHeight += offset + lay.mHeight;
			mBaseX = Math.max(mBaseX, mAimPos.getX() - lf);
			mBaseY += offset + lay.mHeight;
			break;
		}
		case ldDown: {
			float aax = mAimPos.getX() - mBaseX + mWidth * 0.5F;
			// Down: placed below the bottom edge; the base Y stays because nothing is added above
			// it.
			float aay = mAimPos.getY() + (mHeight - mBaseY) + offset + lay.mBaseY;
			lay.moveTo(aax, aay);
			float lf = Math.min(lay.mAimPos.getX() - lay.mBaseX,
					mAimPos.getX() - mBaseX);
			float rt = Math.max(
					lay.mAimPos.getX() + (lay.mWidth - lay.mBaseX),
					mAimPos.getX() + (mWidth - mBaseX));
			mWidth = Math.max(mWidth, rt - lf);
			mHeight += offset + lay.mHeight;
			mBaseX = Math.max(mBaseX, mAimPos.getX() - lf);
			break;
		}
		default:
			break;
		}
	}

	@Override
	public List adjustLayouts(LayoutDirection ld, List lays,
			EDBoundary boundary, EDLayout linkLayout) {
		// The original list is returned unchanged when there is no boundary, it has no top shapes,
		// or its group can't be found in the list.
		if (boundary == null)
			return lays;
		List list = new ArrayList(lays);
		Vector vct = boundary.getTopShapes();
		if (vct == null || vct.isEmpty())
			return lays;
		int fb = findGroupStart(list, (EDMMShape) vct.firstElement());
		int fe = findGroupEnd(list, (EDMMShape) vct.lastElement());
		// If the first top shape comes after the last one in the list, the ends are swapped so fb
		// is not after fe.
		if (indexOfShape(list, (EDMMShape) vct.firstElement()) > indexOfShape(
				list, (EDMMShape) vct.lastElement())) {
			fb = findGroupStart(list, (EDMMShape) vct.lastElement());
			fe = findGroupEnd(list, (EDMMShape) vct.firstElement());
		}
		
		if (fb < 0 || fe < 0)
			return lays;
		float height = 0, width = 0;
		Vector<EDLayout> cpvct = new Vector<EDLayout>();
		// Items fb up to but not including fe are summed; each non-space item adds a vertical gap,
		// and the trailing one is removed after the loop, e.g. heights 40 and 60 with gap 10 give
		// 110.
		for (int i = fb; i < fe; i++) {
			EDLayout lay = (EDLayout) list.get(i);
			if (lay.isSpace()) {
				height += lay.mHeight;
			} else {
				height += lay.mHeight;
				height += mVerticalSpace;
				cpvct.add(lay);
			}

			width = Math.max(lay.mWidth + lay.getXOffset(), width);
		}
		height -= mVerticalSpace;
		RectF rect = new RectF();
		RectF rect2 = new RectF();
		float offset = 0;
		offset += boundary.getBoundMargin(false);

		// With a linked layout, rect and rect2 heights are the parts of it above and below its
		// base that exceed half the group height, e.g. base 80 and group height 110 leave 25; the
		// floor is offset for a boundary and 0 for a summary.
		if (linkLayout != null) {
			if (boundary.getType() == ID_Schema4.ID4_Boundary) {
				TransplantUtils.setRectWidth(rect, offset + width
						+ EDConst.Boundary_Offset + linkLayout.mWidth);
				TransplantUtils.setRectWidth(rect2, offset + width
						+ EDConst.Boundary_Offset + linkLayout.mWidth);
				TransplantUtils.setRectHeight(rect, Math.max(linkLayout.mBaseY
						- height * 0.5F, offset));
				TransplantUtils.setRectHeight(
						rect2,
						Math.max(
								linkLayout.mHeight - linkLayout.mBaseY - height
										* 0.5F, offset));
			} else {
				TransplantUtils.setRectWidth(rect, offset + width
						+ EDConst.Summary_Offset + linkLayout.mWidth);
				TransplantUtils.setRectWidth(rect2, offset + width
						+ EDConst.Summary_Offset + linkLayout.mWidth);
				TransplantUtils.setRectHeight(rect, Math.max(linkLayout.mBaseY
						- height * 0.5F, 0));
				TransplantUtils.setRectHeight(
						rect2,
						Math.max(
								linkLayout.mHeight - linkLayout.mBaseY - height
										* 0.5F, 0));
			}
		} else {
			if (boundary.getType() == ID_Schema4.ID4_Boundary) {
				TransplantUtils.setRectWidth(rect, offset + width);
				TransplantUtils.setRectWidth(rect2, offset + width);
				TransplantUtils.setRectHeight(rect, offset);
				TransplantUtils.setRectHeight(rect2, offset);
			} else {
				TransplantUtils.setRectWidth(rect, offset + width);
				TransplantUtils.setRectWidth(rect2, offset + width);
				TransplantUtils.setRectHeight(rect, 0);
				TransplantUtils.setRectHeight(rect2,0);
			}
		}

		// space after the grouped items, holding them for the boundary or summary
		EDLayoutSpace lspace = getLayoutManager().createLayoutSpace(rect2);
		// A space at least offset high gets its base point in the middle of the offset band.
		if (lspace.mHeight >= offset)
			lspace.mBaseY = offset * 0.5F;

		lspace.mLinkLayout = linkLayout;
		lspace.mBoundary = boundary;
		lspace.mHoldedItems = cpvct;
		lspace.mBoundWidth = lspace.mWidth;
		// The trailing space is inserted at fe before the leading one goes in at fb; done the
		// other way round, fe would be one short and the space would land inside the group.
		if (list.size() <= fe)
			list.add(lspace);
		else
			list.add(fe, lspace);
		// space before the grouped items, linked to the one after them
		EDLayoutSpace topSpace = getLayoutManager().createLayoutSpace(rect);
		if (topSpace.mHeight >= offset)
			topSpace.mBaseY = rect.height() - offset * 0.5F;
		list.add(fb, topSpace);
		// The two spaces are linked both ways so either end can find the other.
		topSpace.mNextItem = lspace;
		lspace.mPreItem = topSpace;
		return list;
	}

	/**
	 * Centres the adsorbed shape's rectangle on beginpt, aims it at this layout's shape, and
	 * nudges it down by half the target's raw height for a compact branch with no items and an
	 * upward layout. A floating vertex sized to that rectangle gives the begin and end points for
	 * a new connector, whose path is stored in mConnectPath; nothing happens when the manager has
	 * no page.
	 */
	public void createAdsorbedConnector(PointF beginpt,
			AdsorbedShape adsorbedShape) {
		// assistant shape insert where no connector`s connpt, so you need to
		// insert a floating between two shapes;
		
		final EDPage currentPage = getLayoutManager().getPage();
		if (currentPage == null)
			return;
		// rect refers to the adsorbed shape's own rectangle, so moving and offsetting it below
		// changes mRect itself.
		final RectF rect = adsorbedShape.mRect;
		EDMMShape cshape = mShape;
		TransplantUtils.moveRectTo(rect, new PointF(beginpt.x - rect.width()
				* 0.5f, beginpt.y - rect.height() * 0.5f));
		adsorbedShape.mTarget = cshape;
		if (cshape.usesCompactBranch() && mItems.isEmpty()) {
			if (EDConst.isUpwardLayout(cshape.getLayout2())) {
				rect.offset(0, adsorbedShape.mTarget.getRawHeight() * 0.5F);
			}
		}

		EDMMShape vertex = currentPage.createObjectInPage(
				ID_Schema4.ID4_Floating, false).asMMShape();

		vertex.setPosition(new PointF(rect.centerX() / 1f, rect.centerY() / 1f));
		vertex.setWidth(rect.width() / 1f);
		vertex.setHeight(rect.height() / 1f);
		vertex.getBranchFormat().clearStyleFlags(1);
		vertex.setOutline(new RectF(rect.centerX() / 1f, rect.centerY() / 1f,
				rect.width() / 1f, rect.height() / 1f));
		vertex.updateOutline(false);
		// Fills the adsorbed shape's begin and end points from the vertex; the connector created
		// next reads them.
		computeEdgePoints(vertex, adsorbedShape.mBeginPt, adsorbedShape.mEndPt);

		EDMMConnector mmConn = currentPage.createObjectInPage(
				ID_Schema4.ID4_MMConnector, false).asMMConnector();
		mmConn.setConnStyle(mShape.syncSectorLevel());
		mmConn.updateMatrix();
		mmConn.setBeginPt(adsorbedShape.mBeginPt);
		mmConn.setEndPt(adsorbedShape.mEndPt);

		// Ties the connector to this layout's shape before its path is built with that shape's
		// connector style.
		mmConn.setSuperID(mShape.getObjectId());
		adsorbedShape.mConnectPath = buildConnectorPath(vertex,
				mmConn, mShape.getBranchFormat().getConnStyle());
	}
}
