package com.melnoro.custom_view.subscaleview.decoder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

import java.io.IOException;

/**
 * Decodes rectangular parts of one image. The expected order is initialize first, then
 * decodeRegion while isReady returns true, then recycle when done.
 */
public interface ImageRegionDecoder {

    /**
     * Initialise the decoder.
     *
     * @param context Context, as may be required for content resolver.
     * @param uri Bitmap URI.
     * @return Dimensions of the bitmap.
     * @throws PackageManager.NameNotFoundException if a referenced package cannot be found.
     * @throws IOException If initialisation fails.
     */
    public Point initialize(Context context, Uri uri) throws PackageManager.NameNotFoundException, IOException;

    /**
     * Decode a region of the image with the given sample size.
     * @param sRect region to decode.
     * @param sampleSize subsampling scale.
     * @return decoded bitmap region.
     */
    public Bitmap decodeRegion(Rect sRect, int sampleSize);

    /**
     * Determine whether the decoder is ready to decode pixels.
     * @return true if ready to decode pixels.
     */
    public boolean isReady();

    /**
     * Clean up and deallocate any resources consumed by the decoder.
     */
    public void recycle();

}
