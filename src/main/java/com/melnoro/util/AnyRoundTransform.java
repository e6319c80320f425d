/*
 * Acts as a Picasso Transformation: transform crops the incoming bitmap around its center so it
 * fits the configured width and height. It then paints that crop through a clamped BitmapShader
 * onto a new bitmap, filling only a path whose four corners each use their own radius. key()
 * encodes all six constructor values, so Picasso caches differently configured instances
 * separately.
 */
package com.melnoro.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class AnyRoundTransform implements Transformation {
    /**
     * Target size in pixels; the crop never exceeds it, and a source smaller in both dimensions is
     * instead cut to a centered square.
     */
    int width;
    int height;

    /**
     * Corner radii in pixels; a radius of zero produces a square corner because the path then runs
     * straight into the corner point.
     */
    float leftTopRadius = 0;
    float rightTopRadius = 0;
    float rightBottomRadius = 0;
    float leftBottomRadius = 0;

    public AnyRoundTransform(float leftTopRadius,float rightTopRadius,float rightBottomRadius,float leftBottomRadius ,int width ,int height) {
        this.leftTopRadius = leftTopRadius;
        this.rightTopRadius = rightTopRadius;
        this.rightBottomRadius = rightBottomRadius;
        this.leftBottomRadius = leftBottomRadius;
        this.width = width;
        this.height = height;
    }

    @Override
    public Bitmap transform(Bitmap bitmap) {
        try {
            Bitmap.Config config=Bitmap.Config.ARGB_4444;
            // A null input yields a 1x1 placeholder instead of an exception, and an empty bitmap
            // below is passed through unchanged.
            if (bitmap == null)
            {
                return Bitmap.createBitmap(1, 1, config);
            }
            int widthT = bitmap.getWidth();
            int heightT = bitmap.getHeight();
            Bitmap.Config cfgT = bitmap.getConfig();
            if (widthT < 1 || heightT < 1)
            {
                return bitmap;
            }
            int lengthT = this.width;
            int xT = 0;
            int yT = 0;
            // Example with target 400x300: a 200x100 source takes this branch, giving xT=50 and a
            // 100x100 crop. A 300x500 source takes the other branch, keeping width 300 and getting
            // yT=100 and height 300.
            if (widthT < this.width && heightT < this.height)
            {
                // Smaller than the target: crop a centered square
                if (widthT > heightT)
                {
                    xT = (int)((widthT - heightT) * 0.5D);
                    lengthT = heightT;
                }
                else
                {
                    lengthT = widthT;
                    yT = (int)((heightT - widthT) * 0.5D);
                    heightT = lengthT;
                }
            }
            else
            {
                // Otherwise crop the centered part that fits into the target size
                if (widthT > this.width)
                {
                    // Example: an 800-wide source into a 400 target gives xT=200 and keeps
                    // lengthT=400.
                    xT = (int)((widthT - this.width) * 0.5D);
                }
                else
                {
                    lengthT = widthT;
                }
                if (heightT > this.height)
                {
                    yT = (int)((heightT - this.height) * 0.5D);
                    heightT = this.height;
                }
            }
            Bitmap b = Bitmap.createBitmap(bitmap, xT, yT, lengthT, heightT);
            // getConfig can return null, so the output then falls back to ARGB_4444.
            Bitmap output = Bitmap.createBitmap(lengthT, heightT, cfgT == null ? config : cfgT);
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint();
            final BitmapShader shader = new BitmapShader(b, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setAntiAlias(true);

            final float widthFloat = lengthT;
            final float heightFloat = heightT;
            Path path = new Path();

            // Outline with individually rounded corners, clockwise from the top-left corner
            path.moveTo(0, 0 + leftTopRadius);
            // Both control points sit on the corner point, so each corner curves from the offset
            // point on one edge to the offset point on the other.
            path.cubicTo(0, 0, 0, 0, 0 + leftTopRadius, 0);

            path.lineTo(widthFloat - rightTopRadius, 0);
            path.cubicTo(widthFloat, 0, widthFloat, 0, widthFloat, 0 + rightTopRadius);

            path.lineTo(widthFloat, heightFloat - rightBottomRadius);
            path.cubicTo(widthFloat, heightFloat, widthFloat, heightFloat, widthFloat - rightBottomRadius, heightFloat);

            path.lineTo(0 + leftBottomRadius, heightFloat);
            path.cubicTo(0, heightFloat, 0, heightFloat, 0, heightFloat - leftBottomRadius);

            path.lineTo(0, 0 + leftTopRadius);
            path.close();

            /* 下面这句是关键 */
            canvas.drawPath(path, paint);
            // Picasso expects the source to be recycled when a different bitmap is returned.
            // createBitmap may hand back the source itself for a full-size crop, so the isRecycled
            // check on b avoids recycling it twice.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            if (!b.isRecycled()) {
                b.recycle();
            }

            return output;
        }
        catch (Exception e) {
            return bitmap;
        }
    }

    @Override
    public String key() {
        return "circle" + leftTopRadius + "," + rightTopRadius + "," + rightBottomRadius + "," + leftBottomRadius + "," + width + "x" + height;
    }
}
