/*
 * Builds the predicted cache on a background thread for the active page of the active document. If
 * the source cache still has a picture, it turns that picture into a bitmap, draws it at its
 * offset inside the new area and renders only the strips of the new area that lie outside the old
 * one. Otherwise it renders the whole area. Every path ends by passing a new EDDrawCache, or null
 * when none could be made, to the manager's onCacheReady, which accepts it only from the latest
 * thread.
 */
package com.melnoro.edbean.edobject.draw;

import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import com.melnoro.edbean.EditModeConst;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.EDPaint;
import com.melnoro.util.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class EDDrawCacheThread extends Thread {

    /**
     * Weak, so the source cache can be garbage collected while the thread runs; run treats a
     * cleared reference like a missing picture.
     */
    private WeakReference<EDDrawCache> srcDrawCache;
    private Rect cacheRect;


    public EDDrawCacheThread(EDDrawCache drawCache, Rect drawRect) {
        srcDrawCache = new WeakReference<>(drawCache);
        cacheRect = drawRect;
    }

    /**
     * Interrupts the thread. If it still finishes, onCacheReady ignores its result because it is
     * no longer the manager's current thread.
     */
    public void cancel() {

        try {
            interrupt();
        } catch (Exception e) {
        }
    }

    @Override
    public void run() {
        super.run();

        try {
            EDDocument document = DocManager.getActiveDocument();
            // 遍历模式下的绘制标记
            int flag = EditModeConst.isTraversalMode() ? 262144 : 0;

            if (document != null) {
                EDPage page = document.getDocAider().getActivePage();

                // 生成一个新的Picture 绘制当前区域
                Picture cache = new Picture();
                Canvas cacheCanvas = cache.beginRecording(cacheRect.width(), cacheRect.height());

                // The scale is read from the page when the thread runs, not taken from the source
                // cache.
                float scale = page.getDzRate();
                EDDrawCache oldCache = srcDrawCache.get();

                if (oldCache != null && oldCache.getDrawRect() != null && oldCache.getPicture() != null) {

                    Rect srcDrawRect = oldCache.getDrawRect();
                    Picture srcPicture = oldCache.getPicture();

                    // 求交集
                    Rect intersection = new Rect(srcDrawRect);
                    intersection.intersect(cacheRect);

                    // 差异
                    Rect cacheRectBak = new Rect(cacheRect);
                    List<RectF> dirtyRect = new ArrayList<>();

                    // Up to four strips of the new area lie outside the overlap: full-height
                    // strips on the left and right and full-width strips on the top and bottom, so
                    // corners can be covered twice. For an old area (0,0,1000,1000) and a new one
                    // (200,300,1200,1300), the overlap is (200,300,1000,1000), which gives a right
                    // strip (1000,300,1200,1300) and a bottom strip (200,1000,1200,1300).
                    if (intersection.left > cacheRectBak.left) {
                        RectF differentRect = new RectF(cacheRectBak.left, cacheRectBak.top, intersection.left, cacheRectBak.bottom);
                        dirtyRect.add(differentRect);
                    }

                    if (intersection.right < cacheRectBak.right) {
                        RectF differentRect = new RectF(intersection.right, cacheRectBak.top, cacheRectBak.right, cacheRectBak.bottom);
                        dirtyRect.add(differentRect);
                    }

                    if (intersection.top > cacheRectBak.top) {
                        RectF differentRect = new RectF(cacheRectBak.left, cacheRectBak.top, cacheRectBak.right, intersection.top);
                        dirtyRect.add(differentRect);
                    }

                    if (intersection.bottom < cacheRectBak.bottom) {
                        RectF differentRect = new RectF(cacheRectBak.left, intersection.bottom, cacheRectBak.right, cacheRectBak.bottom);
                        dirtyRect.add(differentRect);
                    }

                    // The old picture is copied through a pooled bitmap; a null result, as before
                    // API 28, is reported to the manager as no cache.
                    EBitmap ebmp = EBitmap.fromPicture(srcPicture);

                    if (ebmp == null) {
                        EDDrawCacheManager.getInstance().onCacheReady(null);
                        return;
                    }

                    // 先画一下bmp 再抠图 再绘制差异区域
                    int offsetX = srcDrawRect.left - cacheRect.left;
                    int offsetY = srcDrawRect.top - cacheRect.top;

                    EDPaint.EPaint paint = EDPaint.EPaint.obtain();

                    cacheCanvas.translate(offsetX, offsetY);
                    cacheCanvas.drawBitmap(ebmp.getBitmap(), 0, 0, paint);
                    cacheCanvas.translate(-offsetX, -offsetY);

                    // DIFFERENCE clipping removes the area the copied bitmap covers, so the page
                    // drawing that follows paints only outside it.
                    cacheCanvas.clipRect(new RectF(offsetX, offsetY, offsetX + srcDrawRect.width(), offsetY + srcDrawRect.height()), Region.Op.DIFFERENCE);

                    paint.recycle();

                    // Switches to page coordinates so drawVisible paints the dirty strips at their
                    // page positions.
                    cacheCanvas.translate(-cacheRect.left, -cacheRect.top);
                    page.drawVisible(cacheCanvas, flag, dirtyRect, scale);
                    cacheCanvas.translate(cacheRect.left, cacheRect.top);

                    cache.endRecording();

                    // Given back to the pool only after recording has ended; release also recycles
                    // its bitmap.
                    ebmp.release();

                    EDDrawCacheManager.getInstance().onCacheReady(new EDDrawCache(cache, cacheRect, scale));
                } else {
                    // With no usable source cache, the whole area is rendered from the page.
                    cacheCanvas.translate(-cacheRect.left, -cacheRect.top);
                    page.drawArea(cacheCanvas, flag, new RectF(cacheRect), scale);
                    cacheCanvas.translate(cacheRect.left, cacheRect.top);

                    cache.endRecording();

                    EDDrawCacheManager.getInstance().onCacheReady(new EDDrawCache(cache, cacheRect, scale));
                }
            } else {
                EDDrawCacheManager.getInstance().onCacheReady(null);
            }
        } catch (Exception e) {
            // A failure still reports null to the manager, which clears its drawing state.
            LogUtils.logDebug("DOKIT", "缓存绘制失败 e=" + e.getMessage());
            e.printStackTrace();
            EDDrawCacheManager.getInstance().onCacheReady(null);
        }
    }
}
