/*
 * Holds one recorded Picture together with the page-space rectangle it covers and the zoom scale
 * it was recorded at. The rectangle and scale are fixed, and only the picture can be dropped,
 * through clearPicture.
 */
package com.melnoro.edbean.edobject.draw;

import android.graphics.Picture;
import android.graphics.Rect;

public class EDDrawCache {

    private Picture mCache;
    private final Rect mDrawRect;
    private final float mScale;


    public EDDrawCache(Picture cache, Rect drawRect, float scale) {
        mCache = cache;
        mDrawRect = drawRect;
        mScale = scale;
    }


    public void clearPicture() {

        if (mCache != null) {
            mCache = null;
        }
    }

    public Picture getPicture() {
        return mCache;
    }

    public Rect getDrawRect() {
        return mDrawRect;
    }

    public float getScale() {
        return mScale;
    }
}
