/*
 * Immutable description of where an image comes from, created only through the static factories.
 * Each factory sets one of uri, bitmap and resource and leaves the other two null. A string
 * without a scheme becomes a file URI, and an asset becomes a file URI under a fixed prefix that
 * the loader recognises.
 */
package com.melnoro.custom_view.subscaleview;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Where a SubsamplingScaleImageView gets its image: a URI (a plain path counts as a file), an
 * asset, a resource or a bitmap.
 */
public final class ImageSource {

    /**
     * Shared with the loader, which checks for ASSET_SCHEME to read from the asset manager. Every
     * asset URI also starts with FILE_SCHEME, so the asset check has to come first.
     */
    static final String FILE_SCHEME = "file:///";
    static final String ASSET_SCHEME = "file:///android_asset/";

    private final Uri uri;
    private final Bitmap bitmap;
    private final Integer resource;

    private ImageSource(Uri uri, Bitmap bitmap, Integer resource) {
        this.uri = uri;
        this.bitmap = bitmap;
        this.resource = resource;
    }

    public static ImageSource uri(String uri) {
        if (uri == null) {
            throw new NullPointerException("Uri must not be null");
        }
        if (!uri.contains("://")) {
            if (uri.startsWith("/")) {
                uri = uri.substring(1);
            }
            uri = FILE_SCHEME + uri;
        }
        return new ImageSource(Uri.parse(uri), null, null);
    }

    public static ImageSource uri(Uri uri) {
        if (uri == null) {
            throw new NullPointerException("Uri must not be null");
        }
        return new ImageSource(uri, null, null);
    }

    public static ImageSource asset(String assetName) {
        return uri(ASSET_SCHEME + assetName);
    }

    public static ImageSource resource(int resId) {
        return new ImageSource(null, null, resId);
    }

    public static ImageSource bitmap(Bitmap bitmap) {
        return new ImageSource(null, bitmap, null);
    }

    Uri getUri() {
        return uri;
    }

    Bitmap getBitmap() {
        return bitmap;
    }

    Integer getResource() {
        return resource;
    }
}
