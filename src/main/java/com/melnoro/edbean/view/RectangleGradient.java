/*
 * Renders a fixed-size bitmap filled with a multi-stop linear gradient whose first stop sits at
 * one corner or at the centre, as picked by the focus point. createGradientBitmap is the entry
 * point. It allocates the bitmap, picks one draw method from focusX/focusY, and recycles the
 * pooled paint afterwards. Each draw method cuts the rectangle into triangles along its diagonals.
 * It fills each triangle with its own LinearGradient running outward from the focus, and all of
 * them share the colour and stop arrays built from mColors.
 */
package com.melnoro.edbean.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import com.melnoro.edbean.edobject.EDPaint;
import com.melnoro.edbean.edobject.EDPair;
import com.melnoro.edbean.edobject.geometry.EDColor;
import com.melnoro.edbean.edobject.geometry.UnitUtil;

import java.util.Vector;

public class RectangleGradient {
    private int mWidth = 110;
    private int mHeight = 50;
    /**
     * Focus coordinates are compared against the exact values 0, 50 and 100 and are not scaled by
     * the size, so with a 110x50 bitmap a focus of (100,100) still selects the bottom-right
     * corner.
     */
    private int focusX;
    private int focusY;

    public RectangleGradient() {
        this.mColors = new Vector<>();
    }

    /**
     * Gradient stops: each pair's first value is the stop position passed to LinearGradient, and
     * its second is the colour. The no-argument constructor leaves this empty, and LinearGradient
     * needs at least two colours.
     */
    private Vector<EDPair<Float, EDColor>> mColors;

    public Bitmap createGradientBitmap(){
        EDPaint.EPaint paint = EDPaint.EPaint.obtain();
        paint.setStyle(Paint.Style.FILL);
        Bitmap bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas();
        canvas.setBitmap(bitmap);
        // Any focus pair other than the five tested here draws nothing, so the new ARGB_8888
        // bitmap comes back fully transparent.
        if (focusX == 0 && focusY == 0) {
            drawTopLeftGradient(canvas,paint);
        }else if (focusX == 100 && focusY == 0) {
            drawTopRightGradient(canvas,paint);
        }
        else if (focusX == 50 && focusY == 50) {
            drawCenterGradient(canvas,paint);
        }
        else if (focusX == 0 && focusY == 100){
            drawBottomLeftGradient(canvas,paint);
        }else if (focusX == 100 && focusY == 100){
            drawBottomRightGradient(canvas,paint);
        }
        // Recycle pairs with the obtain call above, and the paint is not used after this point.
        paint.recycle();
        return bitmap;
    }

    /**
     * Splits along the top-left to bottom-right diagonal. The upper-right triangle gets a
     * horizontal ramp from x=0, and the lower-left one a vertical ramp from y=0, so the first stop
     * lies along the two edges that meet at the top-left corner. With width 110, a point at x=55
     * in the upper triangle takes the colour at position 0.5.
     */
    public final void drawTopLeftGradient(Canvas canvas, EDPaint.EPaint paint) {
        Path path = new Path();
        path.moveTo(0,0);
        path.lineTo(mWidth, 0);
        path.lineTo(mWidth,mHeight);
        path.close();

        // Both arrays hold one slot per stop and stay index-aligned, since LinearGradient needs
        // them the same length.
        float[] positions = new float[mColors.size()];
        int[] colors = new int[mColors.size()];
        for (int i = 0; i < positions.length; i++) {
            colors[i] = mColors.get(i).getSecond().getColorValue();
            positions[i] = mColors.get(i).getFirst();
        }
        // MIRROR reflects the ramp beyond its end point instead of clamping it.
        paint.setShader(new LinearGradient(0,0,mWidth,0, colors, positions,
                Shader.TileMode.MIRROR));
        canvas.drawPath(path,paint);

        path = new Path();
        path.moveTo(0,0);
        path.lineTo(mWidth, mHeight);
        path.lineTo(0,mHeight);
        path.close();

        paint.setShader(new LinearGradient(0,0,0,mHeight, colors, positions,
                Shader.TileMode.MIRROR));
        canvas.drawPath(path,paint);
    }

    /**
     * Splits along the top-right to bottom-left diagonal. The upper-left triangle ramps upward
     * from y=height, and the lower-right one ramps rightward from x=0, so both start at the
     * bottom-left corner.
     */
    public final void drawBottomLeftGradient(Canvas canvas, EDPaint.EPaint paint){
        Path path = new Path();
        path.moveTo(0,0);
        path.lineTo(mWidth, 0);
        path.lineTo(0,mHeight);
        path.close();

        float[] positions = new float[mColors.size()];
        int[] colors = new int[mColors.size()];
        for (int i = 0; i < positions.length; i++) {
            colors[i] = mColors.get(i).getSecond().getColorValue();
            positions[i] = mColors.get(i).getFirst();
        }
        paint.setShader(new LinearGradient(0,mHeight,0,0, colors, positions,
                Shader.TileMode.MIRROR));
        canvas.drawPath(path,paint);

        path = new Path();
        path.moveTo(mWidth,0);
        path.lineTo(mWidth, mHeight);
        path.lineTo(0,mHeight);
        path.close();

        paint.setShader(new LinearGradient(0,mHeight,mWidth,mHeight, colors, positions,
                Shader.TileMode.MIRROR));
        canvas.drawPath(path,paint);
    }

    /**
     * Same split as drawBottomLeftGradient, but the upper-left triangle ramps leftward from
     * x=width and the lower-right one ramps downward from y=0, so both start at the top-right
     * corner.
     */
    public final void drawTopRightGradient(Canvas canvas, EDPaint.EPaint paint){
        Path path = new Path();
        path.moveTo(0,0);
        path.lineTo(mWidth, 0);
        path.lineTo(0,mHeight);
        path.close();

        float[] positions = new float[mColors.size()];
        int[] colors = new int[mColors.size()];
        for (int i = 0; i < positions.length; i++) {
            colors[i] = mColors.get(i).getSecond().getColorValue();
            positions[i] = mColors.get(i).getFirst();
        }
        paint.setShader(new LinearGradient(mWidth,0,0,0, colors, positions,
                Shader.TileMode.MIRROR));
        canvas.drawPath(path,paint);

        path = new Path();
        path.moveTo(mWidth,0);
        path.lineTo(mWidth, mHeight);
        path.lineTo(0,mHeight);
        path.close();
        paint.setShader(new LinearGradient(mWidth,0,mWidth, mHeight, colors, positions,
                Shader.TileMode.MIRROR));
        canvas.drawPath(path,paint);
    }

    /**
     * Same split as drawTopLeftGradient, but the upper-right triangle ramps upward from y=height
     * and the lower-left one ramps leftward from x=width, so both start at the bottom-right
     * corner.
     */
    public final void drawBottomRightGradient(Canvas canvas, EDPaint.EPaint paint){
        Path path = new Path();
        path.moveTo(0,0);
        path.lineTo(mWidth, 0);
        path.lineTo(mWidth,mHeight);
        path.close();

        float[] positions = new float[mColors.size()];
        int[] colors = new int[mColors.size()];
        for (int i = 0; i < positions.length; i++) {
            colors[i] = mColors.get(i).getSecond().getColorValue();
            positions[i] = mColors.get(i).getFirst();
        }
        paint.setShader(new LinearGradient(0,mHeight,0,0, colors, positions,
                Shader.TileMode.MIRROR));
        canvas.drawPath(path,paint);

        path = new Path();
        path.moveTo(0,0);
        path.lineTo(mWidth, mHeight);
        path.lineTo(0,mHeight);
        path.close();

        paint.setShader(new LinearGradient(mWidth,mHeight,0,mHeight, colors, positions,
                Shader.TileMode.MIRROR));
        canvas.drawPath(path,paint);
    }

    /**
     * Cuts the rectangle into four triangles meeting at the centre. Each one ramps from the centre
     * out to the middle of its own edge, so the first stop sits at the centre on every side.
     */
    public final void drawCenterGradient(Canvas canvas, EDPaint.EPaint paint){
        Path path = new Path();
        path.moveTo(0,0);
        // The left triangle's apex is pushed right of centre by UnitUtil.getDpiScale(), and the
        // right triangle's apex is pushed left by the same amount. The two therefore overlap
        // across the centre, and the right one, drawn later, covers that overlap.
        path.lineTo(mWidth/2.0f + UnitUtil.getDpiScale(), mHeight/2.0f);
        path.lineTo(0,mHeight);
        path.close();

        float[] positions = new float[mColors.size()];
        int[] colors = new int[mColors.size()];
        for (int i = 0; i < positions.length; i++) {
            colors[i] = mColors.get(i).getSecond().getColorValue();
            positions[i] = mColors.get(i).getFirst();
        }
        paint.setShader(new LinearGradient(mWidth/2.0f,mHeight/2.0f,0,mHeight/2.0f, colors, positions,
                Shader.TileMode.MIRROR));
        canvas.drawPath(path,paint);

        path = new Path();
        path.moveTo(0,0);
        path.lineTo(mWidth, 0);
        path.lineTo(mWidth/2.0f, mHeight/2.0f);
        path.close();

        paint.setShader(new LinearGradient(mWidth/2.0f,mHeight/2.0f,mWidth/2.0f,0, colors, positions,
                Shader.TileMode.MIRROR));
        canvas.drawPath(path,paint);

        path = new Path();
        path.moveTo(mWidth,0);
        path.lineTo(mWidth, mHeight);
        path.lineTo(mWidth/2.0f - UnitUtil.getDpiScale(), mHeight/2.0f);
        path.close();

        paint.setShader(new LinearGradient(mWidth/2.0f,mHeight/2.0f,mWidth,mHeight/2.0f, colors, positions,
                Shader.TileMode.MIRROR));
        canvas.drawPath(path,paint);

        path = new Path();
        path.moveTo(mWidth,mHeight);
        path.lineTo(0, mHeight);
        path.lineTo(mWidth/2.0f, mHeight/2.0f);
        path.close();

        paint.setShader(new LinearGradient(mWidth/2.0f,mHeight/2.0f,mWidth/2.0f,mHeight, colors, positions,
                Shader.TileMode.MIRROR));
        canvas.drawPath(path,paint);
    }

    /**
     * Keeps the given vector itself rather than a copy, so later edits to it change the next
     * bitmap. Anything is drawn only when fx and fy form one of the exact pairs tested in
     * createGradientBitmap.
     */
    public RectangleGradient(int width, int height, int fx, int fy, Vector<EDPair<Float, EDColor>> vector){
        this.mWidth = width;
        this.mHeight = height;
        this.focusX = fx;
        this.focusY = fy;
        this.mColors = vector;
    }
}
