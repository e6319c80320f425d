package com.melnoro.edbean.edobject;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.Enum.PaintType;
import com.melnoro.edbean.edobject.geometry.EDColor;
import com.melnoro.edbean.edobject.geometry.EDMath;
import com.melnoro.edbean.edobject.geometry.EDPathSegList;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.edbean.view.edview2.EDViewHelper;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Emits selection feedback for the active page: SVG overlay nodes for a boundary and a dashed
 * selection rectangle on a canvas.
 */
public class EDTool {
	/**
	 * Hit codes 30 to 33 choose which edges get handle lines and which way summary geometry is
	 * stretched.
	 */
	protected int mHitResult;
	/**
	 * The first item must be a boundary for appendBoundarySvg to draw. The second is its bounds
	 * rect, which is copied and never modified here.
	 */
	protected final EDPair<EDItem, RectF> mBoundaryArea;
	
	
	/**
	 * Appends the selected boundary's overlay to parentNode as SVG path, rect, line and circle
	 * nodes. It does nothing when there is no boundary item, no active page, or the item is not a
	 * boundary.
	 */
	public void appendBoundarySvg(SvgNode parentNode) {
		if (mBoundaryArea.getFirst() == null) return;
		
		EDOpeObject edPage = getActivePage();
		EDBoundary boundary = mBoundaryArea.getFirst().asBoundary();
		if (boundary == null || edPage == null) return;
		
		// Work on a copy so the adjustments below never change the rect stored in mBoundaryArea.
		RectF boundsBoundary = new RectF(mBoundaryArea.getSecond());
		
		EDMMShape shape = boundary.findTopShape2(false);
		if (shape != null) {
			Vector<EDMMShape> all = new Vector<EDMMShape>();
			Vector<EDMMShape> temp = new Vector<EDMMShape>();
			EDMMShape superms = shape.getSuperMMShape();
			if (superms != null) {
				LayoutMode layout = superms.getLayout2();
				superms.collectSubShapesRecursive(temp, false, true, true);
				for (int i = 0; i < temp.size(); i++) {
					// Map and tree layouts keep only subshapes with the same layout direction as
					// the top shape. Other layouts keep all of them. With no super shape the list
					// stays empty.
					if (EDConst.isMapOrTreeLayout(layout)) {
						if (temp.get(i).getLayoutDir() == shape.getLayoutDir()) {
							all.add(temp.get(i));
						}
					}else{
						all.add(temp.get(i));
					}
				}
			}
			boundsBoundary.set(calcBoundaryRect(superms, boundary, all));
			
			// One pooled path is reused for every subshape and recycled once after the loop.
			EDPath path = EDPath.obtain();
			for (int i = 0; i < all.size(); i++) {
				// Only subshapes carrying flag 2048 get a light-blue path.
				if (all.get(i).hasFlag(2048)) {
					all.get(i).buildPath(path, 4.0f);
					SvgNode childNode = SvgNode.createNode2("path");
					parentNode.appendChild(childNode);
					// The id counters are static and shared, so each appended node takes the next
					// number.
					childNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_PathId++));
					childNode.putAttr("d", ShowWithSvg.toSvgPathData(path, 0));
					childNode.putAttr("stroke", "rgb(130, 210, 255)");
					childNode.putAttr("stroke-width", "2");
					childNode.putAttr("fill", "none");
				}
			}
			path.recycle();
		}
		
		// Shape paths already appended stay in place. An empty or inverted rect only stops the
		// boundary, handle lines and dots.
		if (boundsBoundary.isEmpty()) return;
		
		
		String str = ColorUtil.sSelectMMRefShapeStr;
		// A solid page fill close to the selection color switches the stroke to a fixed lighter
		// blue, so the overlay stays visible.
		if (edPage.getFill().getPaintType() == PaintType.PT_SolidColor) {
			EDColor c = edPage.getFill().getColor(0);
			if (EDViewHelper.isSimilarColor(ColorUtil.sSelectMMRefShape, c.getColorValue())) {
				str = "rgb(210, 230, 255)";
			}
		}
		
		int layoutSide = boundary.getLayoutSide();
		// A summary boundary is pulled in by 2 on its layoutSide edge and widened by 1.5 on the
		// two side edges. For example, with side 0 the rect (0,0,100,40) becomes
		// (2,-1.5,100,41.5). A side outside 0..3 leaves the rect unchanged.
		if (boundary.getType() == ID_Schema4.ID4_Summary) {
			if (layoutSide == 0) {
				boundsBoundary.left += 0.0f + 2.0f;
				boundsBoundary.top += 0.0f - (1.5f);
				boundsBoundary.right += 0.0f;
				boundsBoundary.bottom += 0.0f + (1.5f);
			}else if (layoutSide == 1) {
				boundsBoundary.left += 0.0f;
				boundsBoundary.top += 0.0f - (1.5f);
				boundsBoundary.right += 0.0f + (-2.0f);
				boundsBoundary.bottom += 0.0f + (1.5f);
			}else if (layoutSide == 2) {
				boundsBoundary.left += 0.0f - (1.5f);
				boundsBoundary.top += 0.0f + (2.0f);
				boundsBoundary.right += 0.0f + (1.5f);
				boundsBoundary.bottom += 0.0f;
			}else if (layoutSide == 3) {
				boundsBoundary.left += 0.0f - (1.5f);
				boundsBoundary.top += 0.0f;
				boundsBoundary.right += 0.0f + (1.5f);
				boundsBoundary.bottom += 0.0f + (-2.0f);
			}
			
			// Stretch the geometries temporarily to build the outline, then restore them
			List<EDPathSegList> savedGeoms = new ArrayList<EDPathSegList>();
			// The clones must be taken before stretching, because setGeometries below puts them
			// back. Without them the stretch would stay on the boundary.
			for (int i = 0; i < boundary.getGeometries().size(); i++) {
				savedGeoms.add(((EDPathSegList) boundary.getGeometries().get(i)).clone());
			}
			// Hits 30/31 stretch each geometry to the boundary height minus 26/dpiScale, and hits
			// 32/33 stretch it to the width minus the same margin. Any other hit leaves the
			// geometry unchanged.
			for (int i = 0; i < boundary.getGeometries().size(); i++) {
				if (mHitResult == 30 || mHitResult == 31) {
					boundary.getGeometry(i).translateSegs(
							boundary.getWidth2(), 
							boundsBoundary.height() - 26.0f / UnitUtil.getDpiScale());
				}else if (mHitResult == 32 || mHitResult == 33) {
					boundary.getGeometry(i).translateSegs(
							boundsBoundary.width() - 26.0f / UnitUtil.getDpiScale(), 
							boundary.getRawHeight());
				}
			}
			EDPath outline = EDPath.obtain();
			boundary.buildOutline(outline, true);
			
			// Restore the geometry right after building the outline, so only this outline sees the
			// stretched shape.
			boundary.setGeometries(savedGeoms);
			
			// Only hits 30 and 32 shift the outline back by the stretch amount, so it grows from
			// the other edge. For example, height 100 at dpi scale 2 gives 100 - 13 = 87; with raw
			// height 40 the outline moves up by 47.
			if (mHitResult == 30) {
				outline.translate(0, -(boundsBoundary.height() - 26.0f / UnitUtil.getDpiScale() - boundary.getRawHeight()));
			}else if (mHitResult == 32) {
				outline.translate(-(boundsBoundary.width() - 26.0f / UnitUtil.getDpiScale() - boundary.getWidth2()), 0);
			}
			
			SvgNode childNode = SvgNode.createNode2("path");
			parentNode.appendChild(childNode);
			
			childNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_PathId++));
			childNode.putAttr("d", ShowWithSvg.toSvgPathData(outline, 0));
			childNode.putAttr("stroke", str);
			childNode.putAttr("stroke-width", "2");
			childNode.putAttr("fill", "none");
			if (boundary.getBranchFormat().getAlpha() < 255) {	// 如果显示填充
				childNode.putAttr("fill", str);
			}
			outline.recycle();
		}else{
			// A plain boundary is widened by 1.5 across its layout axis: horizontally for sides
			// 2/3, vertically otherwise.
			if (layoutSide == 2 || layoutSide == 3) {
				boundsBoundary.left += 0.0f - (1.5f);
				boundsBoundary.top += 0.0f;
				boundsBoundary.right += 0.0f + (1.5f);
				boundsBoundary.bottom += 0.0f;
			}else{
				boundsBoundary.left += 0.0f;
				boundsBoundary.top += 0.0f - (1.5f);
				boundsBoundary.right += 0.0f;
				boundsBoundary.bottom += 0.0f + (1.5f);
			}
			
			SvgNode childNode = SvgNode.createNode2("rect");
			parentNode.appendChild(childNode);
			
			childNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
			childNode.putAttr("x", String.valueOf(boundsBoundary.left));
			childNode.putAttr("y", String.valueOf(boundsBoundary.top));
			childNode.putAttr("width", String.valueOf(boundsBoundary.width()));
			childNode.putAttr("height", String.valueOf(boundsBoundary.height()));
			
			childNode.putAttr("stroke", str);
			childNode.putAttr("stroke-width", "2");
			childNode.putAttr("fill", "none");
		}
		
		
		// 绘制调整点
		boundsBoundary.inset(1, 1);
		
		// These lines use the rect after its 1-unit inset. Hits 30/31 mark the top and bottom
		// edges, hits 32/33 mark the left and right edges, and other hits draw no lines.
		if (mHitResult == 30 || mHitResult == 31) {
			SvgNode childNode = SvgNode.createNode2("line");
			parentNode.appendChild(childNode);
			
			childNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_LineId++));
			childNode.putAttr("x1", String.valueOf(boundsBoundary.left));
			childNode.putAttr("y1", String.valueOf(boundsBoundary.top));
			childNode.putAttr("x2", String.valueOf(boundsBoundary.right));
			childNode.putAttr("y2", String.valueOf(boundsBoundary.top));
			childNode.putAttr("stroke", str);
			childNode.putAttr("stroke-width", "4.8");
			childNode.putAttr("fill", "none");
			
			childNode = SvgNode.createNode2("line");
			parentNode.appendChild(childNode);
			
			childNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_LineId++));
			childNode.putAttr("x1", String.valueOf(boundsBoundary.left));
			childNode.putAttr("y1", String.valueOf(boundsBoundary.bottom));
			childNode.putAttr("x2", String.valueOf(boundsBoundary.right));
			childNode.putAttr("y2", String.valueOf(boundsBoundary.bottom));
			childNode.putAttr("stroke", str);
			childNode.putAttr("stroke-width", "4.8");
			childNode.putAttr("fill", "none");
		}else if (mHitResult == 32 || mHitResult == 33) {
			SvgNode childNode = SvgNode.createNode2("line");
			parentNode.appendChild(childNode);
			
			childNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_LineId++));
			childNode.putAttr("x1", String.valueOf(boundsBoundary.left));
			childNode.putAttr("y1", String.valueOf(boundsBoundary.top));
			childNode.putAttr("x2", String.valueOf(boundsBoundary.left));
			childNode.putAttr("y2", String.valueOf(boundsBoundary.bottom));
			childNode.putAttr("stroke", str);
			childNode.putAttr("stroke-width", "4.8");
			childNode.putAttr("fill", "none");
			
			childNode = SvgNode.createNode2("line");
			parentNode.appendChild(childNode);
			
			childNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_LineId++));
			childNode.putAttr("x1", String.valueOf(boundsBoundary.right));
			childNode.putAttr("y1", String.valueOf(boundsBoundary.top));
			childNode.putAttr("x2", String.valueOf(boundsBoundary.right));
			childNode.putAttr("y2", String.valueOf(boundsBoundary.bottom));
			childNode.putAttr("stroke", str);
			childNode.putAttr("stroke-width", "4.8");
			childNode.putAttr("fill", "none");
		}
		// Four dots of radius 1.4 sit at -9, -3, +3 and +9 from the edge center. They go on the
		// left and right edges for sides 2/3 and on the top and bottom edges otherwise.
		if (layoutSide == 2 || layoutSide == 3) {
			SvgNode childNode = SvgNode.createNode2("circle");
			childNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
			childNode.putAttr("cx", String.valueOf(boundsBoundary.left));
			childNode.putAttr("cy", String.valueOf(boundsBoundary.centerY() - 9.0f));
			childNode.putAttr("r", String.valueOf(1.4f));
			childNode.putAttr("fill", "rgb(235,245,255)");
			parentNode.appendChild(childNode);
			
			childNode = SvgNode.createNode2("circle");
			childNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
			childNode.putAttr("cx", String.valueOf(boundsBoundary.left));
			childNode.putAttr("cy", String.valueOf(boundsBoundary.centerY() - 3.0f));
			childNode.putAttr("r", String.valueOf(1.4f));
			childNode.putAttr("fill", "rgb(235,245,255)");
			parentNode.appendChild(childNode);

			childNode = SvgNode.createNode2("circle");
			childNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
			childNode.putAttr("cx", String.valueOf(boundsBoundary.left));
			childNode.putAttr("cy", String.valueOf(boundsBoundary.centerY() + 3.0f));
			childNode.putAttr("r", String.valueOf(1.4f));
			childNode.putAttr("fill", "rgb(235,245,255)");
			parentNode.appendChild(childNode);
			
			childNode = SvgNode.createNode2("circle");
			childNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
			childNode.putAttr("cx", String.valueOf(boundsBoundary.left));
			childNode.putAttr("cy", String.valueOf(boundsBoundary.centerY() + 9.0f));
			childNode.putAttr("r", String.valueOf(1.4f));
			childNode.putAttr("fill", "rgb(235,245,255)");
			parentNode.appendChild(childNode);
			
			childNode = SvgNode.createNode2("circle");
			childNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
			childNode.putAttr("cx", String.valueOf(boundsBoundary.right));
			childNode.putAttr("cy", String.valueOf(boundsBoundary.centerY() - 9.0f));
			childNode.putAttr("r", String.valueOf(1.4f));
			childNode.putAttr("fill", "rgb(235,245,255)");
			parentNode.appendChild(childNode);
			
			childNode = SvgNode.createNode2("circle");
			childNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
			childNode.putAttr("cx", String.valueOf(boundsBoundary.right));
			childNode.putAttr("cy", String.valueOf(boundsBoundary.centerY() - 3.0f));
			childNode.putAttr("r", String.valueOf(1.4f));
			childNode.putAttr("fill", "rgb(235,245,255)");
			parentNode.appendChild(childNode);

			childNode = SvgNode.createNode2("circle");
			childNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
			childNode.putAttr("cx", String.valueOf(boundsBoundary.right));
			childNode.putAttr("cy", String.valueOf(boundsBoundary.centerY() + 3.0f));
			childNode.putAttr("r", String.valueOf(1.4f));
			childNode.putAttr("fill", "rgb(235,245,255)");
			parentNode.appendChild(childNode);
			
			childNode = SvgNode.createNode2("circle");
			childNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
			childNode.putAttr("cx", String.valueOf(boundsBoundary.right));
			childNode.putAttr("cy", String.valueOf(boundsBoundary.centerY() + 9.0f));
			childNode.putAttr("r", String.valueOf(1.4f));
			childNode.putAttr("fill", "rgb(235,245,255)");
			parentNode.appendChild(childNode);
		}else{
			SvgNode childNode = SvgNode.createNode2("circle");
			childNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
			childNode.putAttr("cy", String.valueOf(boundsBoundary.top));
			childNode.putAttr("cx", String.valueOf(boundsBoundary.centerX() - 9.0f));
			childNode.putAttr("r", String.valueOf(1.4f));
			childNode.putAttr("fill", "rgb(235,245,255)");
			parentNode.appendChild(childNode);
			
			childNode = SvgNode.createNode2("circle");
			childNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
			childNode.putAttr("cy", String.valueOf(boundsBoundary.top));
			childNode.putAttr("cx", String.valueOf(boundsBoundary.centerX() - 3.0f));
			childNode.putAttr("r", String.valueOf(1.4f));
			childNode.putAttr("fill", "rgb(235,245,255)");
			parentNode.appendChild(childNode);

			childNode = SvgNode.createNode2("circle");
			childNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
			childNode.putAttr("cy", String.valueOf(boundsBoundary.top));
			childNode.putAttr("cx", String.valueOf(boundsBoundary.centerX() + 3.0f));
			childNode.putAttr("r", String.valueOf(1.4f));
			childNode.putAttr("fill", "rgb(235,245,255)");
			parentNode.appendChild(childNode);
			
			childNode = SvgNode.createNode2("circle");
			childNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
			childNode.putAttr("cy", String.valueOf(boundsBoundary.top));
			childNode.putAttr("cx", String.valueOf(boundsBoundary.centerX() + 9.0f));
			childNode.putAttr("r", String.valueOf(1.4f));
			childNode.putAttr("fill", "rgb(235,245,255)");
			parentNode.appendChild(childNode);
			
			childNode = SvgNode.createNode2("circle");
			childNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
			childNode.putAttr("cy", String.valueOf(boundsBoundary.bottom));
			childNode.putAttr("cx", String.valueOf(boundsBoundary.centerX() - 9.0f));
			childNode.putAttr("r", String.valueOf(1.4f));
			childNode.putAttr("fill", "rgb(235,245,255)");
			parentNode.appendChild(childNode);

			childNode = SvgNode.createNode2("circle");
			childNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
			childNode.putAttr("cy", String.valueOf(boundsBoundary.bottom));
			childNode.putAttr("cx", String.valueOf(boundsBoundary.centerX() - 3.0f));
			childNode.putAttr("r", String.valueOf(1.4f));
			childNode.putAttr("fill", "rgb(235,245,255)");
			parentNode.appendChild(childNode);

			childNode = SvgNode.createNode2("circle");
			childNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
			childNode.putAttr("cy", String.valueOf(boundsBoundary.bottom));
			childNode.putAttr("cx", String.valueOf(boundsBoundary.centerX() + 3.0f));
			childNode.putAttr("r", String.valueOf(1.4f));
			childNode.putAttr("fill", "rgb(235,245,255)");
			parentNode.appendChild(childNode);
			
			childNode = SvgNode.createNode2("circle");
			childNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_CircleId++));
			childNode.putAttr("cy", String.valueOf(boundsBoundary.bottom));
			childNode.putAttr("cx", String.valueOf(boundsBoundary.centerX() + 9.0f));
			childNode.putAttr("r", String.valueOf(1.4f));
			childNode.putAttr("fill", "rgb(235,245,255)");
			parentNode.appendChild(childNode);
		}
	}
	
	/**
	 * Draws the rubber-band rectangle between two points with a dashed stroke, scaled by the
	 * active page. It draws nothing when there is no page.
	 */
	public void drawDashedSelection(Canvas canvas, PointF from, PointF to) {
		EDPage page = getActivePage();
		if (page == null) return;
		
		float dzRate = page.getScale();
		
		// This is the same as scaling all four edges by dzRate. For example, (10,20)-(30,50) at
		// scale 2 becomes (20,40,60,100).
		RectF dash = EDMath.rectBetween(from, to);
		dash.set(
				dash.left * dzRate, dash.top * dzRate, 
				dash.left * dzRate + dash.width() * dzRate, 
				dash.top * dzRate + dash.height() * dzRate);
		
		// The pen comes from a pool and goes back at the end. Do not keep it after recycle.
		EDPaint.EPaint pen = EDPaint.EPaint.obtain();
		pen.setStrokeWidth(page.dzRate);
		pen.setStyle(Paint.Style.STROKE);
		pen.setAntiAlias(true);
		pen.setColor(ColorUtil.sReversible);
		// Dash and gap are each 4 units scaled by the page scale.
		pen.setPathEffect(new DashPathEffect(new float[] {4.0f * dzRate, 4.0f * dzRate}, 0));
		
		// RectF.isEmpty is true when width or height is zero or negative. In that case a line
		// joins from and to as given.
		if (dash.isEmpty()) {
			canvas.drawLine(from.x, from.y, to.x, to.y, pen);
		}else{
			canvas.drawRect(dash, pen);
		}
		pen.recycle();
	}

}
