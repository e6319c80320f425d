/*
 * Renders one small repeating tile for a fill-pattern style: buildTexture sizes an ARGB_4444
 * bitmap from hatchCropItem[style], runs the draw helper chosen by the same index with one shared
 * paint, and returns the bitmap. Helpers take their geometry from hatchCropItem[style], not from
 * the bitmap, so the drawing and the bitmap stay matched through that one row. Styles 2 to 6 fill
 * with foreColor and draw dots in bgColor, while 7 to 14 draw in foreColor on bgColor.
 */
package com.melnoro.edbean.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.melnoro.edbean.edobject.EDPaint;

public class TextureGradient {

    /**
     * Row of hatchCropItem and case of the switch; the table has 15 rows, so any value outside 0
     * to 14 throws at createBitmap.
     */
    private int style;

    /**
     * 前景色
     */
    private int foreColor;

    /**
     * 背景色
     */
    private int bgColor;

    /**
     * 每种样式的纹理宽高
     */
    public static int[][] hatchCropItem = new int[][]{
            new int[]{20, 20},
            new int[]{20, 20},
            new int[]{5, 5},
            new int[]{10, 7},
            new int[]{11, 12},
            new int[]{5, 5},
            new int[]{8, 8},
            new int[]{10, 7},
            new int[]{5, 5},
            new int[]{10, 10},
            new int[]{10, 10},
            new int[]{10, 10},
            new int[]{10, 10},
            new int[]{10, 10},
            new int[]{10, 10},
    };

    public TextureGradient(int style, int foreColor, int bgColor) {
        this.style = style;
        this.foreColor = foreColor;
        this.bgColor = bgColor;
    }

    public Bitmap buildTexture() {
        // Shared by every helper for this tile and passed to recycle after the switch, so helpers
        // must not keep it.
        EDPaint.EPaint paint = EDPaint.EPaint.obtain();

        // Style 4, for example, gives an 11 by 12 pixel tile; ARGB_4444 stores each channel in 4
        // bits, so colors lose precision.
        Bitmap texture = Bitmap.createBitmap(hatchCropItem[style][0], hatchCropItem[style][1], Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas();
        canvas.setBitmap(texture);

        switch (style) {
            case 0:
                /* 白色
                 */
                fillWhite(canvas);
                break;
            case 1:
                /* 单色填充
                 */
                fillSolid(canvas);
                break;
            case 2:
                /* 居中大点
                 */
                drawCenterDot(canvas, paint);
                break;
            case 3:
                /* 二分点
                 */
                drawTwoDots(canvas, paint);
                break;

            case 4:
                /* 六点矩阵
                 */
                drawSixDots(canvas, paint);
                break;
            case 5:
                /* 四分点
                 */
                drawQuarterDots(canvas, paint);
                break;
            case 6:
                drawDotGrid(canvas, paint);
                break;
            case 7:
                /* 反向二分点
                 */
                drawInverseTwoDots(canvas, paint);
                break;
            case 8:
                /* 反向居中大点
                 */
                drawInverseCenterDot(canvas, paint);
                break;
            case 9:
                drawHorizontalHatch(canvas, paint);
                break;
            case 10:
                drawVerticalHatch(canvas, paint);
                break;
            case 11:
                /* 方格网
                 */
                drawCrossHatch(canvas, paint);
                break;
            case 12:
                /* 反斜线点阵网
                 */
                drawAntiDiagonalDots(canvas, paint);
                break;
            case 13:
                /* 斜线点阵网
                 */
                drawDiagonalDots(canvas, paint);
                break;
            case 14:
                /* 斜交叉线点阵网
                 */
                drawDiagonalCrossDots(canvas, paint);
                break;
            default:
                break;
        }

        paint.recycle();

        return texture;
    }

    public final void fillWhite(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
    }

    /**
     * drawColor uses source-over, so an opaque foreColor hides the bgColor pass, while a
     * translucent one blends over it.
     */
    public final void fillSolid(Canvas canvas) {
        canvas.drawColor(bgColor);
        canvas.drawColor(foreColor);
    }

    /**
     * For style 10 (10 by 10) this is one full-height line at x = 5, as thick as the paint's
     * stroke width.
     */
    public final void drawVerticalHatch(Canvas canvas, EDPaint.EPaint paint) {
        canvas.drawColor(bgColor);
        paint.setColor(foreColor);
        canvas.drawLine(hatchCropItem[style][0] / 2f, 0, hatchCropItem[style][0] / 2f, hatchCropItem[style][1], paint);
    }

    /**
     * On the 10 by 10 tile of style 11 the two lines are y = 5 and x = 5.
     */
    public final void drawCrossHatch(Canvas canvas, EDPaint.EPaint paint) {
        canvas.drawColor(bgColor);
        paint.setColor(foreColor);
        canvas.drawLine(0, hatchCropItem[style][1] / 2f, hatchCropItem[style][0], hatchCropItem[style][1] / 2f, paint);
        canvas.drawLine(hatchCropItem[style][0] / 2f, 0, hatchCropItem[style][0] / 2f, hatchCropItem[style][1], paint);
    }

    /**
     * On the 10 by 10 tile of style 12, i takes 2 and 6, giving dots at (8, 2) and (4, 6), both on
     * the corner line from (10, 0) to (0, 10).
     */
    public final void drawAntiDiagonalDots(Canvas canvas, EDPaint.EPaint paint) {
        canvas.drawColor(bgColor);
        paint.setColor(foreColor);

        for (int i = 2; i < hatchCropItem[style][0]; i += 4) {
            canvas.drawCircle(hatchCropItem[style][0] - i, i, 0.4f, paint);
        }

        canvas.drawLine(hatchCropItem[style][0], 0, 0, hatchCropItem[style][1], paint);
    }

    /**
     * Mirror of the above: style 13 puts dots at (2, 2) and (6, 6) on the line from (0, 0) to (10,
     * 10).
     */
    public final void drawDiagonalDots(Canvas canvas, EDPaint.EPaint paint) {
        canvas.drawColor(bgColor);
        paint.setColor(foreColor);

        for (int i = 2; i < hatchCropItem[style][0]; i += 4) {
            canvas.drawCircle(i, i, 0.4f, paint);
        }

        canvas.drawLine(0, 0, hatchCropItem[style][0], hatchCropItem[style][1], paint);
    }

    /**
     * For style 14, i = 1, 3, 5, 7, 9 puts dots at (i, i) and (10 - i, i) on both diagonals, so
     * (5, 5) is drawn twice; the 0.8 dot at (10, 10) sits on the corner, with only a quarter
     * inside the tile.
     */
    public final void drawDiagonalCrossDots(Canvas canvas, EDPaint.EPaint paint) {
        canvas.drawColor(bgColor);
        paint.setColor(foreColor);

        for (int i = 1; i < hatchCropItem[style][0]; i += 2) {
            canvas.drawCircle(hatchCropItem[style][0] - i, i, 0.4f, paint);
            canvas.drawCircle(i, i, 0.4f, paint);
        }

        canvas.drawLine(hatchCropItem[style][0], 0, 0, hatchCropItem[style][1], paint);
        canvas.drawLine(0, 0, hatchCropItem[style][0], hatchCropItem[style][1], paint);

        canvas.drawCircle(hatchCropItem[style][0] / 2f, hatchCropItem[style][1] / 2f, 0.8f, paint);
        canvas.drawCircle(hatchCropItem[style][0], hatchCropItem[style][1], 0.8f, paint);
    }

    /**
     * Style 2 gives a 5 by 5 tile with a bgColor dot of radius 1 at (2.5, 2.5).
     */
    public final void drawCenterDot(Canvas canvas, EDPaint.EPaint paint) {
        canvas.drawColor(foreColor);
        paint.setColor(bgColor);
        canvas.drawCircle(hatchCropItem[style][0] / 2f,
                hatchCropItem[style][1] / 2f, 1, paint);
    }

    /**
     * For style 3 (10 by 7) the dots land near (1.67, 5.83) and (6.67, 2.33); products such as 7 *
     * 5 are integers before the float division.
     */
    public final void drawTwoDots(Canvas canvas, EDPaint.EPaint paint) {
        canvas.drawColor(foreColor);
        paint.setColor(bgColor);

        canvas.drawCircle(hatchCropItem[style][0] / 6f,
                hatchCropItem[style][1] * 5 / 6f, 1, paint);

        canvas.drawCircle(hatchCropItem[style][0] * 4 / 6f,
                hatchCropItem[style][1] / 3f, 1, paint);
    }

    /**
     * For style 4 (11 by 12) the centers are (3.75, 2), (3.75, 8), (6.5, 5), (9.25, 2), (9.25, 8)
     * and (1.75, 11); the last is offset the other way in x.
     */
    public final void drawSixDots(Canvas canvas, EDPaint.EPaint paint) {
        canvas.drawColor(foreColor);
        paint.setColor(bgColor);

        canvas.drawCircle(hatchCropItem[style][0] / 4f + 1,
                hatchCropItem[style][1] / 4f - 1, 1, paint);

        canvas.drawCircle(hatchCropItem[style][0] / 4f + 1,
                hatchCropItem[style][1] * 3 / 4f - 1, 1, paint);

        canvas.drawCircle(hatchCropItem[style][0] / 2f + 1,
                hatchCropItem[style][1] / 2f - 1, 1, paint);

        canvas.drawCircle(hatchCropItem[style][0] * 3 / 4f + 1,
                hatchCropItem[style][1] / 4f - 1, 1, paint);

        canvas.drawCircle(hatchCropItem[style][0] * 3 / 4f + 1,
                hatchCropItem[style][1] * 3 / 4f - 1, 1, paint);

        canvas.drawCircle(hatchCropItem[style][0] / 4f - 1,
                hatchCropItem[style][1] - 1, 1, paint);
    }

    /**
     * For style 5 (5 by 5) the dots sit at (1.25, 1.25) and (3.75, 3.75).
     */
    public final void drawQuarterDots(Canvas canvas, EDPaint.EPaint paint) {
        canvas.drawColor(foreColor);
        paint.setColor(bgColor);

        canvas.drawCircle(hatchCropItem[style][0] / 4f,
                hatchCropItem[style][1] / 4f, 1, paint);

        canvas.drawCircle(hatchCropItem[style][0] * 3 / 4f,
                hatchCropItem[style][1] * 3 / 4f, 1, paint);
    }

    /**
     * gap is an eighth of the width: style 6 is 8 by 8, so gap = 1 and each radius 1 dot sits at
     * odd coordinates, filling ten of the sixteen such positions.
     */
    public final void drawDotGrid(Canvas canvas, EDPaint.EPaint paint) {
        canvas.drawColor(foreColor);
        paint.setColor(bgColor);

        float gap = hatchCropItem[style][0] / 4f / 2f;

        canvas.drawCircle(gap, gap, gap, paint);
        canvas.drawCircle(gap * 5, gap, gap, paint);
        canvas.drawCircle(gap * 3, gap * 3, gap, paint);
        canvas.drawCircle(gap, gap * 3, gap, paint);
        canvas.drawCircle(gap * 7, gap * 3, gap, paint);
        canvas.drawCircle(gap, gap * 5, gap, paint);
        canvas.drawCircle(gap * 3, gap * 7, gap, paint);
        canvas.drawCircle(gap * 5, gap * 5, gap, paint);
        canvas.drawCircle(gap * 5, gap * 7, gap, paint);
        canvas.drawCircle(gap * 7, gap * 7, gap, paint);
    }

    /**
     * Same centers as drawTwoDots with the colors swapped; style 7 is 10 by 7 like style 3.
     */
    public final void drawInverseTwoDots(Canvas canvas, EDPaint.EPaint paint) {
        canvas.drawColor(bgColor);
        paint.setColor(foreColor);

        canvas.drawCircle(hatchCropItem[style][0] / 6f,
                hatchCropItem[style][1] * 5 / 6f, 1, paint);

        canvas.drawCircle(hatchCropItem[style][0] * 4 / 6f,
                hatchCropItem[style][1] / 3f, 1, paint);
    }

    public final void drawInverseCenterDot(Canvas canvas, EDPaint.EPaint paint) {
        canvas.drawColor(bgColor);
        paint.setColor(foreColor);
        canvas.drawCircle(hatchCropItem[style][0] / 2f,
                hatchCropItem[style][1] / 2f, 1, paint);
    }

    /**
     * Style 9 (10 by 10) gets a full-width line at y = 5.
     */
    public final void drawHorizontalHatch(Canvas canvas, EDPaint.EPaint paint) {
        canvas.drawColor(bgColor);
        paint.setColor(foreColor);
        canvas.drawLine(0, hatchCropItem[style][1] / 2f,
                hatchCropItem[style][0], hatchCropItem[style][1] / 2f, paint);
    }
}
