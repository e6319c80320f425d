/*
 * A Picasso transformation that crops the centre square of a bitmap, capped at 1000 pixels per
 * side, and paints it as an antialiased circle into a bitmap with the source's config (ARGB_4444
 * when that is null). The input and the cropped square are recycled, leaving only the output.
 */
package com.melnoro.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * 圆形裁剪变换
 */
public class CircleTransform implements Transformation {
    @Override
    public Bitmap transform(Bitmap bitmap) {
        if (bitmap == null) {
            return Bitmap.createBitmap(0, 0, Bitmap.Config.ARGB_4444);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap.Config config = bitmap.getConfig();
        int outputSize = Math.min(Math.min(width, height), 1000);
        // Example: a 1200x800 source gives outputSize 800 and a crop starting at x = 200, y = 0.
        Bitmap result = Bitmap.createBitmap(bitmap, (width - outputSize) / 2, (height - outputSize) / 2, outputSize, outputSize);
        Bitmap output = Bitmap.createBitmap(outputSize, outputSize, config == null ? Bitmap.Config.ARGB_4444 : config);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(result, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        float r = outputSize / 2f;
        canvas.drawCircle(r, r, r, paint);
        if (!result.isRecycled())
            result.recycle();
        // createBitmap can return the source itself when the square covers all of it, so this
        // check avoids recycling the same bitmap twice.
        if (!bitmap.isRecycled())
            bitmap.recycle();
        return output;
    }

    @Override
    public String key() {
        // Picasso uses this constant key to tell results of this transformation apart in its
        // cache.
        return "circle";
    }
}
