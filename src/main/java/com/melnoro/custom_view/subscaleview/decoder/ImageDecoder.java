package com.melnoro.custom_view.subscaleview.decoder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.IOException;

/**
 * Decodes a whole image into one bitmap, unlike ImageRegionDecoder, which decodes parts of an
 * image on demand.
 */
public interface ImageDecoder {

    /**
     * Decode an image.
     * @param context Context, can be used to get a content resolver.
     * @param uri The Uri of the image to be decoded.
     * @return The decoded bitmap.
     * @throws PackageManager.NameNotFoundException if a referenced package cannot be found.
     * @throws IOException if decoding fails.
     */
    public Bitmap decode(Context context, Uri uri) throws PackageManager.NameNotFoundException, IOException;

}
