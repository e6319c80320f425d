/*
 * A Picasso transformation that redraws a bitmap with rounded corners of a fixed radius, returning
 * a new bitmap and recycling the input.
 */
package com.melnoro.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * @Description ：圆角工具类
 */
public class RoundTransform implements Transformation {

    int radius;

    public RoundTransform (int radius) {
        this.radius = radius;
    }

    @Override
    public Bitmap transform (Bitmap source) {
        if (source == null)
            return Bitmap.createBitmap(0, 0, Bitmap.Config.ARGB_4444);
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        // The shader paints the source pixels inside the rounded rectangle, so the corners outside
        // the arcs keep the new bitmap's empty pixels.
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        canvas.drawRoundRect(0, 0, source.getWidth(), source.getHeight(), radius, radius, paint);
        // Picasso expects the input to be recycled whenever a different bitmap is returned.
        source.recycle();
        return output;
    }

    @Override
    public String key () {
        // Picasso uses this as the cache key, so radius 12 gives "fillet12" and copies rounded
        // differently are cached apart.
        return "fillet" + radius;
    }

}
