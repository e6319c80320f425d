package com.melnoro.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that center-crops to width by height and draws the result with rounded
 * corners of the given radius.
 */
public class CutTransform implements Transformation {
    float radius;
    int width;
    int height;
    public CutTransform(float radius,int width,int height){
        this.radius=radius;
        this.width=width;
        this.height=height;
    }

    /**
     * Transform the source bitmap into a new bitmap. If you create a new bitmap instance, you must
     * call {@link Bitmap#recycle()} on {@code source}. You may return the original if no
     * transformation is required.
     */
    @Override
    public Bitmap transform(Bitmap source) {

        if (source == null) {
            // A null source yields a 1x1 bitmap instead of null.
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);
        }
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        Bitmap.Config sourceConfig = source.getConfig();

        // Returned unchanged, without rounding, only when both sides are smaller; if one side is
        // smaller, that axis keeps its full length at offset 0.
        if (sourceWidth < width && sourceHeight < height) {
            return source;
        }

        // Example: source 1000x800, target 600x600 gives x 200, y 100 and a 600x600 crop.
        int x = sourceWidth > width ? (int)((sourceWidth - width) * 0.5) : 0;
        int y = sourceHeight > height ? (int)((sourceHeight - height) * 0.5) : 0;

        // The floor of 1 keeps createBitmap from receiving a zero or negative size when width or
        // height is 0 or less.
        int cropWidth = Math.max(Math.min(sourceWidth, width), 1);
        int cropHeight = Math.max(Math.min(sourceHeight, height), 1);
        Bitmap copy = Bitmap.createBitmap(source, x, y, cropWidth, cropHeight);
        Bitmap output = Bitmap.createBitmap(cropWidth, cropHeight,sourceConfig == null ? Bitmap.Config.ARGB_4444 : sourceConfig);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(copy,Shader.TileMode.CLAMP,Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        canvas.drawRoundRect(0,0,copy.getWidth(),copy.getHeight(), radius, radius, paint);
        // Recycled only after drawing, because the shader reads copy during drawRoundRect.
        if (!source.isRecycled()) {
            source.recycle();
        }
        if (!copy.isRecycled()) {
            copy.recycle();
        }
        return  output;
    }

    /**
     * Returns a unique key for this transformation used by Picasso to dedupe cached images. If
     * the transformation is a no-op this should return {@code null}.
     */
    @Override
    public String key() {
        // Key includes radius and size so Picasso's cache tells instances apart.
        return "circle(radius=" + radius + ",width=" + width + ",height=" + height + ")";
    }
}
