/*
 * Represents one editing handle: a position, a shape type, a bit set of state flags and a size,
 * which it can paint onto an Android Canvas or add as SVG elements to an SvgNode tree. Both draw
 * and toSvg return early on the invisible flag. Otherwise they draw a gray padlock when the handle
 * is locked, or pick a color pair from the first matching state flag and emit the shape for mType.
 * The pixel offsets they use live in static fields shared by every instance, and each draw or
 * toSvg call rewrites them for its own scale before use. Hit testing, style updates and matrix
 * transforms act on the same position and flags that drawing reads.
 */
package com.melnoro.edbean.edobject;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import com.melnoro.edbean.EditModeConst;
import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.EDGraph.PainterPath;
import com.melnoro.edbean.edobject.geometry.EDMath;
import com.melnoro.edbean.edobject.geometry.UnitUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Instances hold per-handle state and their own copy of every color table, while the eight pixel
 * offsets are class-wide.
 */
public class EDHandlePoint
{
	/**
	 * Shape codes for mType: circles use 1 to 4, squares 10 to 14, and the diamonds and other
	 * shapes 21 and up. A code with no case in draw or toSvg, such as eCpt_ReadMode, paints
	 * nothing beyond the locked glyph.
	 */
	public static final int eCpt_Square_Small = 10;
	public static final int eCpt_Square = 11;
	public static final int eCpt_Square_Rood = 12;
	public static final int eCpt_Square_Cross = 13;
	public static final int eCpt_Square_Cross_Small = 14;
	public static final int eCpt_Circle = 1;
	public static final int eCpt_Circle_Rood = 2;
	public static final int eCpt_Circle_Cross = 3;
	public static final int eCpt_Circle_Small = 4;
	public static final int eCpt_Diamond = 21;
	public static final int eCpt_Diamond_Small = 22;

	public static final int eCpt_Cross = 23;
	public static final int eCpt_Frame = 24;
	public static final int eCpt_ReadMode = 25;

	/**
	 * Style flags are single bits ORed into mStyle, so several can be set at once. When more than
	 * one color flag is set, the winner depends on the order of the checks in draw and toSvg, not
	 * on bit value.
	 */
	public static final int eCps_None				= 0B0;
	public static final int eCps_Invisible			= 0B1;
	public static final int eCps_Unavailable		= 0B10;
	/**
	 * Combines bits 0 and 1 (value 3), so passing it to updateStyle hides a handle from drawing
	 * and blocks hit testing in one call.
	 */
	public static final int eCps_Unvisval			= eCps_Invisible | eCps_Unavailable;
	public static final int eCps_Locked				= 0B100;
	public static final int eCps_Hover				= 0B1000;
	public static final int eCps_Selected			= 0B10000;
	public static final int eCps_SelectedTopic		= 0B100000;
	public static final int eCps_SelectedAsSub		= 0B1000000;
	public static final int eCps_Default			= 0B10000000;
	public static final int eCps_Text				= 0B1000000000;
	public static final int eCps_Control			= 0B10000000000;
	/**
	 * Bit 8 sits between eCps_Default and eCps_Text in value even though it is declared after
	 * them; each flag here is still a distinct bit.
	 */
	public static final int eCps_Chart				= 0B100000000;
	public static final int eCps_Red				= 0B100000000000;
	public static final int eCps_Gray				= 0B1000000000000;
	/**
	 * 1 << 31 is the int sign bit, so this constant is negative. hasStyle tests with != 0 and
	 * reports it correctly, whereas a test written as (mStyle & flag) > 0 is never true for it.
	 */
	public static final int eCps_Bezier_First       = 1 << 31;
	public static final int eCps_Bezier_Second      = 1 << 24;
	/**
	 * The eight chart position flags fill bits 16 to 23, and bit 24 is taken by
	 * eCps_Bezier_Second, so they never overlap the low state bits 0 to 12.
	 */
	public static final int eCps_Chart_TL           = 1 << 20;
	public static final int eCps_Chart_TM           = 1 << 21;
	public static final int eCps_Chart_TR           = 1 << 22;
	public static final int eCps_Chart_RM           = 1 << 23;
	public static final int eCps_Chart_BR           = 1 << 16;
	public static final int eCps_Chart_BM           = 1 << 17;
	public static final int eCps_Chart_BL           = 1 << 18;
	public static final int eCps_Chart_LM           = 1 << 19;

	public static final int eCps_Joint              = 1 << 30;

	public static final int eCps_Chart_Pie_Left     = 1 << 26;
	public static final int eCps_Chart_Pie_Right    = 1 << 27;
	public static final int eCps_Chart_Point        = 1 << 25;

	public static final int eCps_Move_X             = 1 << 28;
	public static final int eCps_Move_Y             = 1 << 29;
	/**
	 * Both move bits together; hasStyle(eCps_Move_XY) is true if either bit alone is set, because
	 * hasStyle tests for any common bit.
	 */
	public static final int eCps_Move_XY            = eCps_Move_X | eCps_Move_Y;

	/**
	 * Source-only marker annotations for style and type ints; no value set is declared, so the
	 * compiler accepts any int where they appear.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface HandleStyle {}

	@Retention(RetentionPolicy.SOURCE)
	public @interface HandleType {}

	/**
	 * Offsets shared by every handle. draw and toSvg overwrite all eight before each use, so after
	 * a call they hold the scale of the last call on any instance. The constructor sets them only
	 * when bInited is false and the DPI scale differs from 1; before any of these runs, they are
	 * 0.
	 */
	static boolean bInited = false;
	static int unitOffset1, unitOffset2, unitOffset3, unitOffset4, unitOffset5, unitOffset6, unitOffset7, unitOffset8;
	/**
	 * Canvas colors as packed ARGB ints, one Bk, Frt and Line group per state. draw blends Frt
	 * into Bk through a gradient, and the gray Bk, Frt and Line values also serve the locked
	 * glyph.
	 */
	int clrDefaultBk = Color.argb(255, 91, 215, 91), clrDefaultFrt = Color.argb(255, 255, 255, 255), clrDefaultLine = Color.argb(255, 0, 128, 0);
	int clrSelectedBk = Color.argb(255, 255, 153, 0), clrSelectedFrt = Color.argb(255, 255, 255, 255), clrSelectedLine = Color.argb(255, 231, 92, 0);
	int clrTextBk = Color.argb(255, 242, 56, 249), clrTextFrt = Color.argb(255, 255, 255, 255), clrTextLine = Color.argb(255, 208, 0, 207);
	int clrControlBk = Color.argb(255, 255, 204, 0), clrControlFrt = Color.argb(255, 255, 255, 153), clrControlLine = Color.argb(255, 68, 68, 68);
	int clrChartBk = Color.argb(255, 242, 56, 249), clrChartFrt = Color.argb(255, 255, 255, 255), clrChartLine = Color.argb(255, 208, 0, 207);
	int clrRedBk = Color.argb(255, 60, 64, 255), clrRedFrt = Color.argb(255, 255, 255, 255), clrRedLine = Color.argb(255, 208, 0, 3);
	int clrGrayBk = Color.argb(255, 191, 191, 191), clrGrayFrt = Color.argb(255, 255, 255, 255), clrGrayLine = Color.argb(255, 96, 96, 96);
	int clrSubSelBk = Color.argb(255, 75, 166, 255), clrSubSelFrt = Color.argb(255, 210, 233, 255), clrSubSelLine = Color.argb(255, 0, 111, 189);
	/**
	 * The topic-selected state has only its own background color; draw borrows the plain selected
	 * front color and toSvg the selected line string for it.
	 */
	int clrTopicSelBk = Color.argb(255, 255, 153, 0);

	/// SVG
	String clrDefaultBkStr = "rgba(91, 215, 91, 1)", clrDefaultFrtStr = "rgba(255, 255, 255, 1)", clrDefaultLineStr = "rgba(0, 128, 0, 1)";
	/**
	 * toSvg writes a Bk string as fill and a Line string as stroke. Keeping these rgba strings in
	 * step with the int colors above is what makes the SVG output match the canvas drawing.
	 */
	String clrSelectedBkStr = "rgba(255, 153, 0, 1)", clrSelectedFrtStr = "rgba(255, 255, 255, 1)", clrSelectedLineStr = "rgba(231, 92, 0, 1)";
	String clrTextBkStr = "rgba(242, 56, 249, 1)", clrTextFrtStr = "rgba(255, 255, 255, 1)", clrTextLineStr = "rgba(208, 0, 207, 1)";
	String clrControlBkStr = "rgba(255, 204, 0, 1)", clrControlFrtStr = "rgba(255, 255, 153, 1)", clrControlLineStr = "rgba(68, 68, 68, 1)";
	String clrChartBkStr = "rgba(242, 56, 249, 1)", clrChartFrtStr = "rgba(255, 255, 255, 1)", clrChartLineStr = "rgba(208, 0, 207, 1)";
	String clrRedBkStr = "rgba(60, 64, 255, 1)", clrRedFrtStr = "rgba(255, 255, 255, 1)", clrRedLineStr = "rgba(208, 0, 3, 1)";
	String clrGrayBkStr = "rgba(191, 191, 191, 1)", clrGrayFrtStr = "rgba(255, 255, 255, 1)", clrGrayLineStr = "rgba(96, 96, 96, 1)";
	String clrSubSelBkStr = "rgba(75, 166, 255, 1)", clrSubSelFrtStr = "rgba(210, 233, 255, 1)", clrSubSelLineStr = "rgba(0, 111, 189, 1)";
	String clrTopicSelBkStr = "rgba(255, 153, 0, 1)";


	/**
	 * Handle position in model units: draw multiplies it by its scale argument, while toSvg only
	 * rounds it. setPos and both non-default constructors store the caller's PointF itself, so
	 * later edits through either reference move the handle.
	 */
	PointF mPos = new PointF();
	@HandleType
	int		mType = EDHandlePoint.eCpt_Square;
	@HandleStyle int mStyle = EDHandlePoint.eCps_None;
	/**
	 * Half the side of the eCpt_Frame square and extra hit-test tolerance for that type; other
	 * shapes size themselves from the unit offsets instead.
	 */
	int mSize;
	int mIndex = -1;                                /// 点的备注(如贝塞尔曲线对应控制点的Index)
	
	/**
	 * Prepares the shared offsets from the device DPI scale. A scale of 1, within 1e-5, leaves
	 * them untouched, since draw and toSvg recompute them anyway. Example: a scale of 2.5 gives
	 * unitOffset1 = round(2.5) = 3 and unitOffset4 = 10.
	 */
	public EDHandlePoint()
	{
		if ( !bInited )
		{
			float fScale = UnitUtil.getDpiScale();
			if ( Math.abs( fScale - 1f ) > 1e-5f )
			{
				unitOffset1 = Math.round( 1f * fScale );
				unitOffset2 = Math.round( 2f * fScale );
				unitOffset3 = Math.round( 3f * fScale );
				unitOffset4 = Math.round( 4f * fScale );
				unitOffset5 = Math.round( 5f * fScale );
				unitOffset6 = Math.round( 6f * fScale );
				unitOffset7 = Math.round( 7f * fScale );
				unitOffset8 = Math.round( 8f * fScale );
			}
		}
	}

	/**
	 * Paints the handle centred on mPos times fScale. The position and every offset are rounded to
	 * whole pixels before any shape is built, so all edges fall on integer coordinates. Example:
	 * fScale 2 and mPos (10.3, 5.6) give paintX 21, paintY 11, unitOffset3 6 and unitOffset6 12,
	 * so eCpt_Square covers 15 to 27 by 5 to 17.
	 */
	public void draw( Canvas canvas ,float fScale )
	{
		// Checked before the pooled path is obtained, so an invisible handle returns with nothing
		// to recycle.
		if ( (mStyle & EDHandlePoint.eCps_Invisible) > 0 )              /// 屏蔽
			return;

		PainterPath ptPath = PainterPath.obtain();
		PointF ptPos = mPos;
		int paintX = 0, paintY = 0;
		// Both branches round to the same pixel when fScale is 1; the tolerance only skips
		// multiplying by a value that is 1 up to float error.
		if ( Math.abs( fScale - 1f ) > 1e-5f )
		{
			paintX = Math.round(ptPos.x * fScale);
			paintY = Math.round(ptPos.y * fScale);
		}
		else
		{
			paintX = Math.round(ptPos.x);
			paintY = Math.round(ptPos.y);
		}

		// Recomputed on every call because the fields are static and shared, and a toSvg call or a
		// draw at another scale on any handle may have left other values. Each offset is rounded
		// on its own, so at fScale 1.5 unitOffset3 = round(4.5) = 5 but unitOffset6 = 9, and a
		// square spans paintX - 5 to paintX + 4, one pixel off centre.
		unitOffset1 = Math.round(1f * fScale);
		unitOffset2 = Math.round(2f * fScale);
		unitOffset3 = Math.round(3f * fScale);
		unitOffset4 = Math.round(4f * fScale);
		unitOffset5 = Math.round(5f * fScale);
		unitOffset6 = Math.round(6f * fScale);
		unitOffset7 = Math.round(7f * fScale);
		unitOffset8 = Math.round(8f * fScale);

		// The lock state overrides shape and color: whatever mType is, a gray padlock is drawn,
		// made of a body rectangle and a three-segment shackle above it.
		if ( (mStyle & EDHandlePoint.eCps_Locked) > 0 )                 /// 被锁定
		{
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(clrGrayLine);
			Rect rect = new Rect(paintX - unitOffset4, paintY - unitOffset4,
					paintX - unitOffset4 + unitOffset8, paintY - unitOffset4 + unitOffset8);
			// The diagonal gray gradient across the 8-unit box replaces the paint's solid color
			// when drawing. MIRROR tiling repeats it reversed outside the box.
			Shader  shader = new LinearGradient(rect.left, rect.top, rect.right, rect.bottom, new int[]{clrGrayBk, clrGrayFrt}, new float[]{0f, 1f}, Shader.TileMode.MIRROR);
			paint.setShader(shader);
			canvas.drawRect(paintX - unitOffset3, paintY - unitOffset1,
					paintX - unitOffset3 + unitOffset6, paintY - unitOffset1 + unitOffset5, paint);

			canvas.drawRect(paintX - unitOffset3, paintY - unitOffset1,
					paintX - unitOffset3 + unitOffset6, paintY - unitOffset1 + unitOffset5, paint);

			// Shackle: the left post runs from the body top up to y - 4, the top bar is at y - 4,
			// and the right post comes back down, all relative to the rounded centre.
			canvas.drawLine(paintX - unitOffset2, paintY - unitOffset1,
					paintX - unitOffset2, paintY - unitOffset4, paint);

			canvas.drawLine(paintX - unitOffset1, paintY - unitOffset4,
					paintX + unitOffset1, paintY - unitOffset4, paint);

			canvas.drawLine(paintX + unitOffset2, paintY - unitOffset4,
					paintX + unitOffset2, paintY - unitOffset1, paint);
		}
		else
		{
			int clrBk = 0, clrFrt = 0;
			// The first match wins, in this order: selected, red, topic-selected, sub-selected,
			// gray, text, control, chart, default. Example: a handle flagged both eCps_Selected
			// and eCps_Text gets the selected pair, and one with only eCps_Hover falls through to
			// the default pair.
			if ( (mStyle & EDHandlePoint.eCps_Selected) > 0 )           /// 选中
			{
				clrBk = clrSelectedBk;
				clrFrt = clrSelectedFrt;
			}
			else if ( (mStyle & EDHandlePoint.eCps_Red) > 0 )
			{
				clrBk = clrRedBk;
				clrFrt = clrRedFrt;
			}
			else if ( (mStyle & EDHandlePoint.eCps_SelectedTopic) > 0 ) /// 同级选中
			{
				clrBk = clrTopicSelBk;
				clrFrt = clrSelectedFrt;
			}
			else if ( (mStyle & EDHandlePoint.eCps_SelectedAsSub) > 0 ) /// 下级选中
			{
				clrBk = clrSubSelBk;
				clrFrt = clrSubSelFrt;
			}
			else if ( (mStyle & EDHandlePoint.eCps_Gray)>0){
				clrBk = clrGrayBk;
				clrFrt = clrGrayFrt;
			}
			else if ( (mStyle & EDHandlePoint.eCps_Text) > 0 )          /// 文本类
			{
				clrBk = clrTextBk;
				clrFrt = clrTextFrt;
			}
			else if ( (mStyle & EDHandlePoint.eCps_Control) > 0 )       /// 控件类
			{
				clrBk = clrControlBk;
				clrFrt = clrControlFrt;
			}
			else if ( (mStyle & EDHandlePoint.eCps_Chart) > 0 )         /// 图标类
			{
				clrBk = clrChartBk;
				clrFrt = clrChartFrt;
			}
			else
			{
				clrBk =  clrDefaultBk;
				clrFrt = clrDefaultFrt;
			}

			Paint paint = new Paint();
			paint.setAntiAlias(true);
			// The shader set below takes over from this solid color when the paint draws.
			paint.setColor(clrGrayLine);
			Rect rect = new Rect(paintX - unitOffset4, paintY - unitOffset4,
					paintX - unitOffset4 + unitOffset8, paintY - unitOffset4 + unitOffset8);
			Shader shader;
			// The diamond gets a vertical gradient from the top to the bottom of the 8-unit box;
			// every other shape gets a top-left to bottom-right diagonal. Both run from the front
			// color to the background color.
			if ( mType == eCpt_Diamond)
			{
				shader = new LinearGradient(rect.right, rect.top, rect.right, rect.bottom, new int[]{clrFrt, clrBk}, new float[]{0f, 1f}, Shader.TileMode.MIRROR);
			}
			else
			{
				shader = new LinearGradient(rect.left, rect.top, rect.right, rect.bottom, new int[]{clrFrt, clrBk}, new float[]{0f, 1f}, Shader.TileMode.MIRROR);
			}
			paint.setShader(shader);
			// Most shapes are filled and then stroked with the same gradient paint, so the outline
			// shares the fill colors. ptPath is used only by the path-based cases, and each of
			// them builds it once.
			switch ( mType )
			{
				case eCpt_Circle:
					// Starts at the right-hand point of the circle, so the full 360-degree arc in
					// the 8-unit square begins where the path already is.
					ptPath.moveTo( paintX + unitOffset4, paintY );
					ptPath.arcTo( new RectF(paintX - unitOffset4, paintY - unitOffset4, paintX - unitOffset4 + unitOffset8, paintY - unitOffset4 + unitOffset8), 0, 360 );
					ptPath.close();
					paint.setStyle(Paint.Style.FILL);
					canvas.drawPath(ptPath, paint);
					paint.setStyle(Paint.Style.STROKE);
					canvas.drawPath(ptPath, paint);
					break;
				case eCpt_Circle_Rood:
					ptPath.addOval( paintX - unitOffset3, paintY - unitOffset3, paintX - unitOffset3 + unitOffset6, paintY - unitOffset3 + unitOffset6, Path.Direction.CW );
					paint.setStyle(Paint.Style.FILL);
					canvas.drawPath(ptPath, paint);
					paint.setStyle(Paint.Style.STROKE);
					canvas.drawPath(ptPath, paint);
					// A short plus sign, 2 units across, stroked over the centre with the same
					// paint.
					canvas.drawLine(paintX - unitOffset1, paintY, paintX + unitOffset1, paintY, paint);
					canvas.drawLine(paintX, paintY - unitOffset1, paintX, paintY + unitOffset1, paint);
					break;
				case eCpt_Circle_Cross:
					ptPath.addOval( paintX - unitOffset3, paintY - unitOffset3, paintX - unitOffset3 + unitOffset6, paintY - unitOffset3 + unitOffset6, Path.Direction.CW );
					paint.setStyle(Paint.Style.FILL);
					canvas.drawPath(ptPath, paint);
					paint.setStyle(Paint.Style.STROKE);
					canvas.drawPath(ptPath, paint);
					canvas.drawLine(paintX - unitOffset2, paintY - unitOffset2, paintX + unitOffset2, paintY + unitOffset2, paint);
					canvas.drawLine(paintX + unitOffset2, paintY - unitOffset2, paintX - unitOffset2, paintY + unitOffset2, paint);
					break;
				case eCpt_Circle_Small:
					// The oval box runs from -3 to +2 units, 5 wide, so at scale 1 this small
					// circle is centred half a unit up and left of the point.
					ptPath.addOval(paintX - unitOffset3, paintY - unitOffset3, paintX - unitOffset3 + unitOffset5, paintY - unitOffset3 + unitOffset5, Path.Direction.CW);
					paint.setStyle(Paint.Style.FILL);
					canvas.drawPath(ptPath, paint);
					paint.setStyle(Paint.Style.STROKE);
					canvas.drawPath(ptPath, paint);
					break;
				case eCpt_Square_Small:
					paint.setStyle(Paint.Style.FILL);
					// Small square: 4 units wide, from -2 to +2, filled and then outlined with the
					// same bounds.
					canvas.drawRect(paintX - unitOffset2, paintY - unitOffset2,
							paintX - unitOffset2 + unitOffset4, paintY - unitOffset2 + unitOffset4, paint);
					paint.setStyle(Paint.Style.STROKE);
					canvas.drawRect(paintX - unitOffset2, paintY - unitOffset2,
							paintX - unitOffset2 + unitOffset4, paintY - unitOffset2 + unitOffset4, paint);
					break;
				case eCpt_Square:
					paint.setStyle(Paint.Style.FILL);
					canvas.drawRect(paintX - unitOffset3, paintY - unitOffset3,
							paintX - unitOffset3 + unitOffset6, paintY - unitOffset3 + unitOffset6, paint);
					paint.setStyle(Paint.Style.STROKE);
					canvas.drawRect(paintX - unitOffset3, paintY - unitOffset3,
							paintX - unitOffset3 + unitOffset6, paintY - unitOffset3 + unitOffset6, paint);
					break;
				case eCpt_Square_Rood:
					paint.setStyle(Paint.Style.FILL);
					canvas.drawRect(paintX - unitOffset3, paintY - unitOffset3,
							paintX - unitOffset3 + unitOffset6, paintY - unitOffset3 + unitOffset6, paint);
					paint.setStyle(Paint.Style.STROKE);
					canvas.drawRect(paintX - unitOffset3, paintY - unitOffset3,
							paintX - unitOffset3 + unitOffset6, paintY - unitOffset3 + unitOffset6, paint);
					// Plus mark, 2 units across, stroked over the filled square.
					canvas.drawLine(paintX - unitOffset1, paintY, paintX + unitOffset1, paintY, paint);
					canvas.drawLine(paintX, paintY - unitOffset1, paintX, paintY + unitOffset1, paint);
					break;
				case eCpt_Square_Cross:
					paint.setStyle(Paint.Style.FILL);
					canvas.drawRect(paintX - unitOffset3, paintY - unitOffset3,
							paintX - unitOffset3 + unitOffset6, paintY - unitOffset3 + unitOffset6, paint);
					paint.setStyle(Paint.Style.STROKE);
					canvas.drawRect(paintX - unitOffset3, paintY - unitOffset3,
							paintX - unitOffset3 + unitOffset6, paintY - unitOffset3 + unitOffset6, paint);
					canvas.drawLine(paintX - unitOffset1, paintY, paintX + unitOffset1, paintY, paint);
					break;
				case eCpt_Square_Cross_Small:
					paint.setStyle(Paint.Style.FILL);
					// Only the square is filled. The stroke style then applies only to the two
					// diagonals of a small X, so the square gets no outline.
					canvas.drawRect(paintX - unitOffset3, paintY - unitOffset3, paintX - unitOffset3 + unitOffset6, paintY - unitOffset3 + unitOffset6, paint);
					paint.setStyle(Paint.Style.STROKE);
					canvas.drawLine(paintX - unitOffset1, paintY - unitOffset1, paintX + unitOffset1, paintY + unitOffset1, paint);
					canvas.drawLine(paintX + unitOffset1, paintY - unitOffset1, paintX - unitOffset1, paintY + unitOffset1, paint);
					break;
				case eCpt_Cross:
					// Only the two stroked diagonals are drawn, each running 2 units out from the
					// centre toward each corner; no fill is drawn.
					paint.setColor(Color.argb(255, 255, 0, 0));
					paint.setStyle(Paint.Style.STROKE);
					canvas.drawLine(paintX - unitOffset2, paintY - unitOffset2, paintX + unitOffset2, paintY + unitOffset2, paint);
					canvas.drawLine(paintX + unitOffset2, paintY - unitOffset2, paintX - unitOffset2, paintY + unitOffset2, paint);
					break;
				case eCpt_Frame:
					// The frame square spans paintX - mSize to paintX + mSize. mSize is used as
					// canvas pixels without fScale, unlike the other shapes' offsets. A second
					// rectangle, inset by unitOffset2 on each side, is added to the same path.
					RectF rectF = new RectF(paintX - mSize, paintY - mSize,paintX - mSize + mSize + mSize, paintY - mSize + mSize + mSize);
					ptPath.addRect(rectF, Path.Direction.CW);
					rectF.inset(unitOffset2, unitOffset2);
					ptPath.addRect(rectF, Path.Direction.CW);
					paint.setStyle(Paint.Style.FILL);
					canvas.drawPath(ptPath, paint);
					paint.setStyle(Paint.Style.STROKE);
					canvas.drawPath(ptPath, paint);
					break;
				case eCpt_Diamond:
					// Top, right, bottom and left vertices sit 4 units from the centre, and
					// close() joins back to the top.
					ptPath.moveTo( paintX , paintY - unitOffset4 );
					ptPath.lineTo( paintX + unitOffset4, paintY );
					ptPath.lineTo( paintX, paintY + unitOffset4 );
					ptPath.lineTo( paintX - unitOffset4, paintY );
					ptPath.close();
					paint.setStyle(Paint.Style.FILL);
					canvas.drawPath(ptPath, paint);
					paint.setStyle(Paint.Style.STROKE);
					canvas.drawPath(ptPath, paint);
					break;
				case eCpt_Diamond_Small:
					// Same as eCpt_Diamond with the vertices 3 units out. It keeps the diagonal
					// gradient, because only eCpt_Diamond takes the vertical one.
					ptPath.moveTo( paintX , paintY - unitOffset3 );
					ptPath.lineTo( paintX + unitOffset3, paintY );
					ptPath.lineTo( paintX, paintY + unitOffset3 );
					ptPath.lineTo( paintX - unitOffset3, paintY );
					ptPath.close();
					paint.setStyle(Paint.Style.FILL);
					canvas.drawPath(ptPath, paint);
					paint.setStyle(Paint.Style.STROKE);
					canvas.drawPath(ptPath, paint);
					break;
				default:
					break;
			}
		}

		// Returns the pooled path obtained at the top. Every non-invisible route reaches here,
		// including the locked glyph and the default case.
		ptPath.recycle();
	}

	/**
	 * Appends SVG elements for the handle to svgNode, at scale 1 and with mPos rounded. Each
	 * element takes its id from a static counter on ShowWithSvg that is post-incremented, so ids
	 * keep advancing across every handle exported.
	 */
	public void toSvg( SvgNode svgNode )
	{
		if ( (mStyle & eCps_Invisible) > 0 )                            /// 屏蔽
		{
			return;
		}

		PointF ptPos = mPos;
		int paintX = 0, paintY = 0;
		paintX = Math.round(ptPos.x);
		paintY = Math.round(ptPos.y);

		// Resets the shared offsets to 1 through 8. Anything reading the static fields after this
		// call sees scale-1 values until draw recomputes them.
		unitOffset1 = Math.round(1f);
		unitOffset2 = Math.round(2f);
		unitOffset3 = Math.round(3f);
		unitOffset4 = Math.round(4f);
		unitOffset5 = Math.round(5f);
		unitOffset6 = Math.round(6f);
		unitOffset7 = Math.round(7f);
		unitOffset8 = Math.round(8f);

		// Same padlock shape as on the canvas, but flat: the body and shackle use the gray line
		// color as both fill and stroke.
		if ( (mStyle & eCps_Locked) > 0 )                               /// 被锁定
		{
			SvgNode itemRect = SvgNode.createNode2( "rect" );
			itemRect.putAttr( "id", String.valueOf(ShowWithSvg.Show_SVG_RectId++) );
			itemRect.putAttr( "x", String.valueOf(paintX - unitOffset3) );
			itemRect.putAttr( "y", String.valueOf(paintY - unitOffset1) );
			itemRect.putAttr( "width", String.valueOf(unitOffset6) );
			itemRect.putAttr( "height", String.valueOf(unitOffset5) );
			itemRect.putAttr( "fill", clrGrayLineStr );
			itemRect.putAttr( "stroke", clrGrayLineStr );
			svgNode.appendChild( itemRect );

			SvgNode itemLine = SvgNode.createNode2( "line" );
			itemLine.putAttr( "id", String.valueOf(ShowWithSvg.Show_SVG_RectId++) );
			itemLine.putAttr( "x1", String.valueOf(paintX - unitOffset2) );
			itemLine.putAttr( "y1", String.valueOf(paintY - unitOffset1) );
			itemLine.putAttr( "x2", String.valueOf(paintX - unitOffset2) );
			itemLine.putAttr( "y2", String.valueOf(paintY - unitOffset4) );
			itemLine.putAttr("stroke", clrGrayLineStr);
			svgNode.appendChild( itemLine );

			itemLine = SvgNode.createNode2( "line" );
			itemLine.putAttr( "id", String.valueOf(ShowWithSvg.Show_SVG_LineId++) );
			itemLine.putAttr( "x1", String.valueOf(paintX - unitOffset1) );
			itemLine.putAttr( "y1", String.valueOf(paintY - unitOffset4) );
			itemLine.putAttr( "x2", String.valueOf(paintX + unitOffset1) );
			itemLine.putAttr( "y2", String.valueOf(paintY - unitOffset4) );
			itemLine.putAttr( "stroke", clrGrayLineStr );
			svgNode.appendChild( itemLine );

			itemLine = SvgNode.createNode2( "line" );
			itemLine.putAttr( "id", String.valueOf(ShowWithSvg.Show_SVG_LineId++) );
			itemLine.putAttr( "x1", String.valueOf(paintX + unitOffset2) );
			itemLine.putAttr( "y1", String.valueOf(paintY - unitOffset4) );
			itemLine.putAttr( "x2", String.valueOf(paintX + unitOffset2) );
			itemLine.putAttr( "y2", String.valueOf(paintY - unitOffset1) );
			itemLine.putAttr( "stroke", clrGrayLineStr );
			svgNode.appendChild( itemLine );
		}
		else
		{
			String clrBkStr = "", clrLineStr = "";
			// Same priority order as draw, but it chooses a fill string and a stroke string rather
			// than a gradient pair.
			if ( (mStyle & eCps_Selected) > 0 )                         /// 选中
			{
				clrBkStr = clrSelectedBkStr;
				clrLineStr = clrSelectedLineStr;
			}
			else if ( (mStyle & eCps_Red) > 0 )
			{
				clrBkStr = clrRedBkStr;
				clrLineStr = clrRedLineStr;
			}
			else if ( (mStyle & eCps_SelectedTopic) > 0 )               /// 同级选中
			{
				// Topic-selected keeps its own fill but takes the selected stroke.
				clrBkStr = clrTopicSelBkStr;
				clrLineStr = clrSelectedLineStr;
			}
			else if ( (mStyle & eCps_SelectedAsSub) > 0 )               /// 下级选中
			{
				clrBkStr = clrSubSelBkStr;
				clrLineStr = clrSubSelLineStr;
			}
			else if ( (mStyle & eCps_Gray)>0){
				clrBkStr = clrGrayBkStr;
				clrLineStr = clrGrayLineStr;
			}
			else if ( (mStyle & eCps_Text) > 0 )                        /// 文本类
			{
				clrBkStr = clrTextBkStr;
				clrLineStr = clrTextLineStr;
			}
			else if ( (mStyle & eCps_Control) > 0 )                     /// 控件类
			{
				clrBkStr = clrControlBkStr;
				clrLineStr = clrControlLineStr;
			}
			else if ( (mStyle & eCps_Chart) > 0 )                       /// 图标类
			{
				clrBkStr = clrChartBkStr;
				clrLineStr = clrChartLineStr;
			}
			else
			{
				clrBkStr =  clrDefaultBkStr;
				clrLineStr = clrDefaultLineStr;
			}

			// Outside edit mode the type is ignored: a rounded path and a half-height rectangle
			// are written, and the method returns before the shape switch. Example: at (10, 20)
			// the path box is (9, 18) to (11, 20) after the horizontal inset of 1. The rectangle
			// gets x 8.0, y 20.0, width 4.0 and height 3.0, since its box starts at y 17 and is 6
			// tall.
			if ( !EditModeConst.isEditMode() )
			{
				// Its bottom is paintY - 3 + 3, that is paintY, so before the inset the box is 4
				// wide and 2 tall and sits just above the centre.
				RectF rctShadow = new RectF(paintX - unitOffset2, paintY - unitOffset2, paintX - unitOffset2 + unitOffset4, paintY - unitOffset3 + unitOffset3 );
				rctShadow.inset( unitOffset1, 0 );
				EDPath pathShadow = EDPath.obtain();
				pathShadow.addRoundRect(rctShadow, 180, 360);
				SvgNode itemPath = SvgNode.createNode2( "path" );
				itemPath.putAttr( "id", String.valueOf(ShowWithSvg.Show_SVG_PathId++) );
				itemPath.putAttr( "d", ShowWithSvg.buildPathData(pathShadow,0) );
				itemPath.putAttr( "fill", "none" );
				itemPath.putAttr( "stroke", clrLineStr );
				svgNode.appendChild(itemPath);
				// Recycled only after buildPathData has produced the d string stored on the node.
				pathShadow.recycle();

				// Reuses the same RectF for a 4 by 6 box. The emitted rect starts at its vertical
				// centre and takes half its height, so it covers only the lower half.
				rctShadow.set( paintX - unitOffset2, paintY - unitOffset3, paintX - unitOffset2 + unitOffset4, paintY - unitOffset3 + unitOffset6 );
				SvgNode itemRect = SvgNode.createNode2( "rect" );
				itemRect.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
				itemRect.putAttr("x", String.valueOf(rctShadow.left));
				itemRect.putAttr( "y", String.valueOf(rctShadow.centerY()) );
				itemRect.putAttr("width", String.valueOf(rctShadow.width()));
				itemRect.putAttr( "height", String.valueOf(rctShadow.height() * 0.5f) );
				itemRect.putAttr("fill", "none");
				itemRect.putAttr("stroke", clrLineStr);
				svgNode.appendChild(itemRect);
				return;
			}

			// In edit mode each type emits one fill-and-stroke element for its body, plus line
			// elements for any marks. The marks use the background string as stroke, so they match
			// the fill rather than the outline.
			switch ( mType )
			{
				case eCpt_Circle:
				{
					EDPath itemPath = EDPath.obtain();
					itemPath.moveTo( paintX + unitOffset4, paintY );
					// Same bounds as the canvas circle, built through EDPath so that buildPathData
					// can turn it into the d attribute.
					itemPath.addRoundRect(new RectF(paintX - unitOffset4, paintY - unitOffset4, paintX - unitOffset4 + unitOffset8, paintY - unitOffset4 + unitOffset8), 0, 360);
					itemPath.closePath();

					SvgNode itemPathNode = SvgNode.createNode2( "path" );
					itemPathNode.putAttr( "id", String.valueOf(ShowWithSvg.Show_SVG_PathId++) );
					itemPathNode.putAttr( "d", ShowWithSvg.buildPathData(itemPath,0) );
					itemPathNode.putAttr( "fill", clrBkStr );
					itemPathNode.putAttr( "stroke", clrLineStr );
					svgNode.appendChild( itemPathNode );
					itemPath.recycle();
				}
					break;
				case eCpt_Circle_Rood:
				{
					EDPath itemPath = EDPath.obtain();
					SvgNode itemPathNode = SvgNode.createNode2( "path" );
					svgNode.appendChild( itemPathNode );
					// Ellipse in the 6-unit square centred on the point, matching the canvas oval
					// for this type.
					itemPath.addEllipse(new RectF(paintX - unitOffset3, paintY - unitOffset3, paintX - unitOffset3 + unitOffset6, paintY - unitOffset3 + unitOffset6));
					itemPathNode.putAttr( "id", String.valueOf(ShowWithSvg.Show_SVG_PathId++) );
					itemPathNode.putAttr( "d", ShowWithSvg.buildPathData(itemPath,0) );
					itemPathNode.putAttr( "fill", clrBkStr );
					itemPathNode.putAttr( "stroke", clrLineStr );

					// Horizontal and vertical bars of the plus, each 2 units long and each its own
					// line element.
					SvgNode itemLine = SvgNode.createNode2( "line" );
					itemLine.putAttr( "id", String.valueOf(ShowWithSvg.Show_SVG_LineId++) );
					itemLine.putAttr( "x1", String.valueOf(paintX - unitOffset1) );
					itemLine.putAttr( "y1", String.valueOf(paintY) );
					itemLine.putAttr( "x2", String.valueOf(paintX + unitOffset1) );
					itemLine.putAttr( "y2", String.valueOf(paintY) );
					itemLine.putAttr( "stroke", clrBkStr );
					svgNode.appendChild( itemLine );

					itemLine = SvgNode.createNode2( "line" );
					itemLine.putAttr( "id", String.valueOf(ShowWithSvg.Show_SVG_LineId++) );
					itemLine.putAttr( "x1", String.valueOf(paintX) );
					itemLine.putAttr( "y1", String.valueOf(paintY - unitOffset1) );
					itemLine.putAttr( "x2", String.valueOf(paintX) );
					itemLine.putAttr( "y2", String.valueOf(paintY + unitOffset1) );
					itemLine.putAttr( "stroke", clrBkStr );
					svgNode.appendChild( itemLine );

					itemPath.recycle();
				}
					break;
				case eCpt_Circle_Cross:
				{
					EDPath itemPath = EDPath.obtain();
					SvgNode itemPathNode = SvgNode.createNode2( "path" );
					svgNode.appendChild( itemPathNode );
					itemPath.addEllipse(new RectF(paintX - unitOffset3, paintY - unitOffset3, paintX - unitOffset3 + unitOffset6, paintY - unitOffset3 + unitOffset6));
					itemPathNode.putAttr( "id", String.valueOf(ShowWithSvg.Show_SVG_PathId++) );
					itemPathNode.putAttr( "d", ShowWithSvg.buildPathData(itemPath,0) );
					itemPathNode.putAttr( "fill", clrBkStr );
					itemPathNode.putAttr( "stroke", clrLineStr );

					SvgNode itemLine = SvgNode.createNode2( "line" );
					svgNode.appendChild( itemLine );
					itemLine.putAttr( "id", String.valueOf(ShowWithSvg.Show_SVG_LineId++) );
					itemLine.putAttr( "x1", String.valueOf(paintX - unitOffset2) );
					itemLine.putAttr( "y1", String.valueOf(paintY - unitOffset2) );
					itemLine.putAttr( "x2", String.valueOf(paintX + unitOffset2) );
					itemLine.putAttr( "y2", String.valueOf(paintY + unitOffset2) );
					itemLine.putAttr( "stroke", clrBkStr );

					itemLine = SvgNode.createNode2( "line" );
					svgNode.appendChild( itemLine );
					itemLine.putAttr( "id", String.valueOf(ShowWithSvg.Show_SVG_LineId++) );
					itemLine.putAttr( "x1", String.valueOf(paintX + unitOffset2) );
					itemLine.putAttr( "y1", String.valueOf(paintY - unitOffset2) );
					itemLine.putAttr( "x2", String.valueOf(paintX - unitOffset2) );
					itemLine.putAttr( "y2", String.valueOf(paintY + unitOffset2) );
					itemLine.putAttr( "stroke", clrBkStr );

					itemPath.recycle();
				}
					break;
				case eCpt_Circle_Small:
				{
					EDPath itemPath = EDPath.obtain();
					SvgNode itemPathNode = SvgNode.createNode2( "path" );
					svgNode.appendChild( itemPathNode );

					// Same 5-unit box, starting at -3, as the canvas small circle.
					itemPath.addEllipse(new RectF(paintX - unitOffset3, paintY - unitOffset3, paintX - unitOffset3 + unitOffset5, paintY - unitOffset3 + unitOffset5));
					itemPathNode.putAttr( "id", String.valueOf(ShowWithSvg.Show_SVG_PathId++) );
					itemPathNode.putAttr( "d", ShowWithSvg.buildPathData(itemPath,0) );
					itemPathNode.putAttr( "fill", clrBkStr );
					itemPathNode.putAttr( "stroke", clrLineStr );
					itemPath.recycle();
				}
					break;
				case eCpt_Diamond:
				{
					EDPath itemPath = EDPath.obtain();
					itemPath.moveTo( paintX , paintY - unitOffset4 );
					itemPath.lineTo( paintX + unitOffset4, paintY );
					itemPath.lineTo( paintX, paintY + unitOffset4 );
					itemPath.lineTo( paintX - unitOffset4, paintY );
					itemPath.closePath();

					SvgNode itemPathNode = SvgNode.createNode2( "path" );
					svgNode.appendChild( itemPathNode );
					itemPathNode.putAttr( "id", String.valueOf(ShowWithSvg.Show_SVG_PathId++) );
					itemPathNode.putAttr( "d", ShowWithSvg.buildPathData(itemPath,0) );
					itemPathNode.putAttr( "fill", clrBkStr );
					itemPathNode.putAttr( "stroke", clrLineStr );
					itemPath.recycle();
				}
					break;
				case eCpt_Diamond_Small:
				{
					EDPath itemPath = EDPath.obtain();
					itemPath.moveTo( paintX , paintY - unitOffset3 );
					itemPath.lineTo( paintX + unitOffset3, paintY );
					itemPath.lineTo( paintX, paintY + unitOffset3 );
					itemPath.lineTo( paintX - unitOffset3, paintY );
					itemPath.closePath();

					SvgNode itemPathNode = SvgNode.createNode2( "path" );
					svgNode.appendChild( itemPathNode );
					itemPathNode.putAttr( "id", String.valueOf(ShowWithSvg.Show_SVG_PathId++) );
					itemPathNode.putAttr( "d", ShowWithSvg.buildPathData(itemPath,0) );
					itemPathNode.putAttr( "fill", clrBkStr );
					itemPathNode.putAttr( "stroke", clrLineStr );
					itemPath.recycle();
				}
					break;
				case eCpt_Square_Small:
				{
					// Squares map straight to rect elements: x and y are the top-left corner and
					// width and height the full side, so unitOffset4 here spans -2 to +2 around
					// the point.
					SvgNode itemPathNode = SvgNode.createNode2( "rect" );
					itemPathNode.putAttr( "id", String.valueOf(ShowWithSvg.Show_SVG_RectId++) );
					itemPathNode.putAttr( "x", String.valueOf(paintX - unitOffset2) );
					itemPathNode.putAttr( "y", String.valueOf(paintY - unitOffset2) );
					itemPathNode.putAttr( "width", String.valueOf(unitOffset4) );
					itemPathNode.putAttr( "height", String.valueOf(unitOffset4) );
					itemPathNode.putAttr( "fill", clrBkStr );
					itemPathNode.putAttr( "stroke", clrLineStr );
					svgNode.appendChild( itemPathNode );
				}
					break;
				case eCpt_Square:
				{
					SvgNode itemPathNode = SvgNode.createNode2( "rect" );
					itemPathNode.putAttr( "id", String.valueOf(ShowWithSvg.Show_SVG_RectId++) );
					itemPathNode.putAttr( "x", String.valueOf(paintX - unitOffset3) );
					itemPathNode.putAttr( "y", String.valueOf(paintY - unitOffset3) );
					itemPathNode.putAttr( "width", String.valueOf(unitOffset6) );
					itemPathNode.putAttr( "height", String.valueOf(unitOffset6) );
					itemPathNode.putAttr( "fill", clrBkStr );
					itemPathNode.putAttr( "stroke", clrLineStr );
					svgNode.appendChild( itemPathNode );
				}
					break;
				case eCpt_Square_Rood:
				{
					SvgNode itemPathNode = SvgNode.createNode2( "rect" );
					itemPathNode.putAttr( "id", String.valueOf(ShowWithSvg.Show_SVG_RectId++) );
					itemPathNode.putAttr( "x", String.valueOf(paintX - unitOffset3) );
					itemPathNode.putAttr( "y", String.valueOf(paintY - unitOffset3) );
					itemPathNode.putAttr( "width", String.valueOf(unitOffset6) );
					itemPathNode.putAttr( "height", String.valueOf(unitOffset6) );
					itemPathNode.putAttr( "fill", clrBkStr );
					itemPathNode.putAttr( "stroke", clrLineStr );
					svgNode.appendChild( itemPathNode );

					SvgNode itemLine = SvgNode.createNode2( "line" );
					itemLine.putAttr( "id", String.valueOf(ShowWithSvg.Show_SVG_LineId++) );
					itemLine.putAttr( "x1", String.valueOf(paintX - unitOffset1) );
					itemLine.putAttr( "y1", String.valueOf(paintY) );
					itemLine.putAttr( "x2", String.valueOf(paintX + unitOffset1) );
					itemLine.putAttr( "y2", String.valueOf(paintY) );
					itemLine.putAttr( "stroke", clrBkStr );
					svgNode.appendChild( itemLine );

					itemLine = SvgNode.createNode2( "line" );
					itemLine.putAttr( "id", String.valueOf(ShowWithSvg.Show_SVG_LineId++) );
					itemLine.putAttr( "x1", String.valueOf(paintX) );
					itemLine.putAttr( "y1", String.valueOf(paintY - unitOffset1) );
					itemLine.putAttr( "x2", String.valueOf(paintX) );
					itemLine.putAttr( "y2", String.valueOf(paintY + unitOffset1) );
					itemLine.putAttr( "stroke", clrBkStr );
					svgNode.appendChild( itemLine );
				}
					break;
				case eCpt_Square_Cross:
				{
					// As on the canvas, only the horizontal bar of the mark is added to this
					// square.
					SvgNode itemPathNode = SvgNode.createNode2( "rect" );
					itemPathNode.putAttr( "id", String.valueOf(ShowWithSvg.Show_SVG_RectId++) );
					itemPathNode.putAttr( "x", String.valueOf(paintX - unitOffset3) );
					itemPathNode.putAttr( "y", String.valueOf(paintY - unitOffset3) );
					itemPathNode.putAttr( "width", String.valueOf(unitOffset6) );
					itemPathNode.putAttr( "height", String.valueOf(unitOffset6) );
					itemPathNode.putAttr( "fill", clrBkStr );
					itemPathNode.putAttr( "stroke", clrLineStr );
					svgNode.appendChild( itemPathNode );

					SvgNode itemLine = SvgNode.createNode2( "line" );
					itemLine.putAttr( "id", String.valueOf(ShowWithSvg.Show_SVG_LineId++) );
					itemLine.putAttr( "x1", String.valueOf(paintX - unitOffset1) );
					itemLine.putAttr( "y1", String.valueOf(paintY) );
					itemLine.putAttr( "x2", String.valueOf(paintX + unitOffset1) );
					itemLine.putAttr( "y2", String.valueOf(paintY) );
					itemLine.putAttr( "stroke", clrBkStr );
					svgNode.appendChild( itemLine );
				}
					break;
				case eCpt_Square_Cross_Small:
				{
					// Unlike the canvas version, this rect also gets a stroke, and the X marks are
					// drawn in the fill color.
					SvgNode itemPathNode = SvgNode.createNode2( "rect" );
					itemPathNode.putAttr( "id", String.valueOf(ShowWithSvg.Show_SVG_RectId++) );
					itemPathNode.putAttr( "x", String.valueOf(paintX - unitOffset3) );
					itemPathNode.putAttr( "y", String.valueOf(paintY - unitOffset3) );
					itemPathNode.putAttr( "width", String.valueOf(unitOffset6) );
					itemPathNode.putAttr( "height", String.valueOf(unitOffset6) );
					itemPathNode.putAttr( "fill", clrBkStr );
					itemPathNode.putAttr( "stroke", clrLineStr );
					svgNode.appendChild( itemPathNode );

					SvgNode itemLine = SvgNode.createNode2( "line" );
					itemLine.putAttr( "id", String.valueOf(ShowWithSvg.Show_SVG_LineId++) );
					itemLine.putAttr( "x1", String.valueOf(paintX - unitOffset1) );
					itemLine.putAttr( "y1", String.valueOf(paintY - unitOffset1) );
					itemLine.putAttr( "x2", String.valueOf(paintX + unitOffset1) );
					itemLine.putAttr( "y2", String.valueOf(paintY + unitOffset1) );
					itemLine.putAttr( "stroke", clrBkStr );
					svgNode.appendChild( itemLine );

					itemLine = SvgNode.createNode2( "line" );
					itemLine.putAttr( "id", String.valueOf(ShowWithSvg.Show_SVG_LineId++) );
					itemLine.putAttr( "x1", String.valueOf(paintX + unitOffset1) );
					itemLine.putAttr( "y1", String.valueOf(paintY - unitOffset1) );
					itemLine.putAttr( "x2", String.valueOf(paintX - unitOffset1) );
					itemLine.putAttr( "y2", String.valueOf(paintY + unitOffset1) );
					itemLine.putAttr( "stroke", clrBkStr );
					svgNode.appendChild( itemLine );
				}
					break;
				case eCpt_Cross:
				{
					// The diagonals are stroked in the state's background string, not the fixed
					// red set on the canvas paint.
					SvgNode itemLine = SvgNode.createNode2( "line" );
					itemLine.putAttr( "id", String.valueOf(ShowWithSvg.Show_SVG_LineId++) );
					itemLine.putAttr( "x1", String.valueOf(paintX - unitOffset2) );
					itemLine.putAttr( "y1", String.valueOf(paintY - unitOffset2) );
					itemLine.putAttr( "x2", String.valueOf(paintX + unitOffset2) );
					itemLine.putAttr( "y2", String.valueOf(paintY + unitOffset2) );
					itemLine.putAttr( "stroke", clrBkStr );
					svgNode.appendChild( itemLine );

					itemLine = SvgNode.createNode2( "line" );
					itemLine.putAttr( "id", String.valueOf(ShowWithSvg.Show_SVG_LineId++) );
					itemLine.putAttr( "x1", String.valueOf(paintX + unitOffset2) );
					itemLine.putAttr( "y1", String.valueOf(paintY - unitOffset2) );
					itemLine.putAttr( "x2", String.valueOf(paintX - unitOffset2) );
					itemLine.putAttr( "y2", String.valueOf(paintY + unitOffset2) );
					itemLine.putAttr( "stroke", clrBkStr );
					svgNode.appendChild( itemLine );
				}
					break;
				case eCpt_Frame:
				{
					EDPath itemPath = EDPath.obtain();
					// Same 2 * mSize square and inset inner rectangle as the canvas frame, placed
					// in one path so that both outlines share one element.
					RectF rectF = new RectF(paintX - mSize, paintY - mSize,paintX - mSize + mSize + mSize, paintY - mSize + mSize + mSize);
					itemPath.addRect( rectF );
					rectF.inset(unitOffset2, unitOffset2);
					itemPath.addRect( rectF );

					SvgNode itemPathNode = SvgNode.createNode2( "path" );
					svgNode.appendChild( itemPathNode );
					itemPathNode.putAttr( "id", String.valueOf(ShowWithSvg.Show_SVG_PathId++) );
					itemPathNode.putAttr( "d", ShowWithSvg.buildPathData(itemPath,0) );
					itemPathNode.putAttr( "fill", clrBkStr );
					itemPathNode.putAttr( "stroke", clrLineStr );
					itemPath.recycle();
				}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Returns the live PointF, so callers that change it move the handle.
	 */
	public PointF getPos(){
		return mPos;
	}

	public boolean hasStyle( @HandleStyle int paramStyle )
	{
		// True if any bit of paramStyle is set; for a multi-bit mask such as eCps_Unvisval it
		// answers "either", not "both".
		return ( paramStyle & mStyle ) != 0;
	}

	public boolean hitTest( PointF ptTest, float epsilon )
	{
		// Unavailable or locked handles never report a hit, whatever the distance. A handle with
		// only eCps_Invisible set still can, since that bit is not tested here.
		if( (mStyle & eCps_Unavailable) > 0 || (mStyle & eCps_Locked) > 0 )
			return false;
		// A frame widens the tolerance by its half-size. Example: mSize 20 and epsilon 5 pass 25
		// to EDMath.isNear.
		if ( mType == eCpt_Frame )
			epsilon += mSize;
		return EDMath.isNear( ptTest, mPos, epsilon );
	}

	public void updateStyle( @HandleStyle int paramAdd, @HandleStyle int paramRemove  )
	{
		// Removal runs before addition, so a bit present in both masks ends up set. Example:
		// mStyle 0b11000, removing 0b11000 and adding 0b10000 leaves 0b10000.
		if ( paramRemove != 0 )
		{
			mStyle &= ~paramRemove;
		}
		if ( paramAdd != 0 )
		{
			mStyle |= paramAdd;
		}
	}

	/** Sets the handle size (half width of a frame), never below minSize. */
	public void setSize( int size, int minSize )
	{
		// Example: setSize(3, 8) stores 8, and setSize(12, 8) stores 12.
		mSize = Math.max( size, minSize );
	}

	public void setType( @HandleType int eType )
	{
		mType = eType;
	}

	public void setPosition( float x, float y )
	{
		// Writes into the existing PointF, so a point shared through setPos or the copy
		// constructor moves as well.
		mPos.x = x;
		mPos.y = y;
	}

	public void setPos( PointF ptPos )
	{
		// Keeps the caller's object rather than copying it.
		mPos = ptPos;
	}

	public void transform( Matrix mat )
	{
		// mapPoints rewrites the two-element array in place with the transformed x and y, and the
		// result is written back into the same mPos object.
		float[] arrpos = new float[2];
		arrpos[0] = mPos.x;
		arrpos[1] = mPos.y;
		mat.mapPoints( arrpos );
		mPos.set( arrpos[0], arrpos[1] );
	}

	/**
	 * Shares the source's PointF, so moving either handle with setPosition or transform moves
	 * both. mSize is not taken over and stays 0, and the shared offsets are not prepared here.
	 */
	public EDHandlePoint( EDHandlePoint ptControl )
	{
		mPos = ptControl.mPos;
		mType = ptControl.mType;
		mStyle = ptControl.mStyle;
		mIndex = ptControl.mIndex;
	}

	/**
	 * Stores ptPos by reference and resets the note index to -1. mSize stays 0 until setSize is
	 * called, and the shared offsets are not set here.
	 */
	public EDHandlePoint( PointF ptPos, @EDHandlePoint.HandleType int eType, @EDHandlePoint.HandleStyle int nStyle )
	{
		mPos = ptPos;
		mType = eType;
		mStyle = nStyle;
		mIndex = -1;
	}
}
