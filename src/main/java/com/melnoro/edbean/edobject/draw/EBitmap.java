/*
 * Wraps an Android Bitmap in pooled holder objects so a Picture can be turned into pixels without
 * allocating a new holder each time. initPool builds a pool of three holders with this package's
 * factory and validator. fromPicture borrows a holder, recycles any bitmap it still carries and
 * renders the picture into a fresh one, and release recycles the bitmap and returns the holder.
 * initPool must run before fromPicture or release, because both use the static pool.
 */
package com.melnoro.edbean.edobject.draw;

import android.graphics.Bitmap;
import android.graphics.Picture;
import android.os.Build;

import com.melnoro.edbean.pool.EDPool;
import com.melnoro.edbean.pool.PoolFactory;

/**
 * 通过对象池复用Bitmap对象
 */

public class EBitmap {

    Bitmap bitmap;
    boolean inUse;
    int width, height;

    private static EDPool<EBitmap> pool;

    public static void initPool() {
        pool = PoolFactory.createPool(3, new EBitmapFactory(), new EBitmapValidator());
    }

    public static void shutdownPool() {
        pool.shutdown();
    }

    public static EBitmap fromPicture(Picture pic) {
        try {
            // Bitmap.createBitmap(Picture) exists only from API 28 (P), so a null picture or an
            // older device gets null.
            if (pic == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                return null;
            }

            EBitmap eBitmap = pool.get();

            // A reused holder may still carry a bitmap from an earlier use, so it is recycled
            // before it is replaced.
            if (eBitmap.bitmap != null) {
                eBitmap.bitmap.recycle();
                eBitmap.bitmap = null;
            }

            eBitmap.bitmap = Bitmap.createBitmap(pic);

            return eBitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isInUse() {
        return inUse;
    }


    public void release() {
        recycleBitmap();
        pool.release(this);
    }

    public void reset() {
        inUse = false;
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    public final void recycleBitmap() {
        try {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (Exception e) {
            // 防止出现异常
        } finally {
            bitmap = null;
        }
    }
}
