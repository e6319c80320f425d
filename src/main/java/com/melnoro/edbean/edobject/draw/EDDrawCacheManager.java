/*
 * Draws a page onto a canvas from recorded Picture caches instead of rendering the page again on
 * every frame. It keeps two caches: currCache, which is drawn, and predictCache, which
 * EDDrawCacheThread builds in the background around where the view is moving. drawPage picks the
 * cache that fully contains the visible rectangle and lies closest to it, swapping the two when
 * the prediction wins; if neither fits, it records a new cache over an area larger than the view.
 * After each cached draw it calls updatePredictCache to start a thread, whose result comes back
 * through onCacheReady.
 */
package com.melnoro.edbean.edobject.draw;

import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;

import com.melnoro.edbean.EditModeConst;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.util.LogUtils;
import com.melnoro.util.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class EDDrawCacheManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    /**
     * Multiplier for the longer side of the view when a new cache is recorded; the shorter side
     * uses 1.5.
     */
    private float cacheSizeRate = 1.3f;

    /**
     * False after clearCaches, or when a zoomed cache no longer covers the view; drawPage then
     * ignores both caches and records a new one.
     */
    private boolean validatedCache = true;

    private EDDrawCache currCache;
    private EDDrawCache predictCache;
    /**
     * Former currCache, parked here by clearCaches until clearTmpCache drops its picture.
     */
    private EDDrawCache tmpCache;

    private EDDrawCacheThread currThread;

    /**
     * Set while a prediction thread runs so that updatePredictCache starts no second one; cleared
     * when a result arrives or the caches are cleared.
     */
    private boolean isDrawingCache = false;

    private Map<String, EDDrawCache> edDrawCacheMap = new HashMap<>();
    private BlockingQueue queue = new ArrayBlockingQueue<>(1);

    public EDDrawCacheManager() {

    }


    public static EDDrawCacheManager getInstance() {
        return EDDrawCacheManagerSingletonHolder.getInstance();
    }


    /**
     * Takes the result of a prediction thread. A result from any thread other than the latest one
     * started is dropped, so a cancelled thread that still finishes cannot overwrite newer caches.
     * The first result fills an empty currCache; later ones replace predictCache, whose old
     * picture is released. A null cache only ends the drawing state.
     */
    public synchronized void onCacheReady(EDDrawCache cache) {

        isDrawingCache = false;

        if (currThread != Thread.currentThread()) {
            return;
        }

        if (cache == null) {
            return;
        }

        if (currCache == null) {
            currCache = cache;
        } else {
            if (predictCache != null) {
                predictCache.clearPicture();
            }
            predictCache = cache;
        }
    }

    /**
     * Euclidean distance between the two centres: centres (100,100) and (130,140) give 50. If
     * either rectangle is null it returns 0.
     */
    public final float centerDistance(RectF rectA, RectF rectB) {

        float distance = 0;

        if (rectA != null && rectB != null) {
            float x = rectA.centerX() - rectB.centerX();
            float y = rectA.centerY() - rectB.centerY();

            distance = (float) Math.sqrt(x * x + y * y);
        }

        return distance;
    }


    /**
     * Cancels any running prediction thread, empties the map and invalidates both caches. The
     * current cache moves to tmpCache and keeps its picture until clearTmpCache runs; the
     * predicted cache is dropped at once.
     */
    public synchronized void clearCaches() {

        isDrawingCache = false;

        if (currThread != null) {
            currThread.cancel();
        }

        edDrawCacheMap.clear();

        if (currCache != null) {
            tmpCache = currCache;
            currCache = null;
        }

        if (predictCache != null) {
            predictCache.clearPicture();
            predictCache = null;
        }

        validatedCache = false;
    }


    public void clearTmpCache() {
        if (tmpCache != null) {
            tmpCache.clearPicture();
            tmpCache = null;
        }
    }


    /**
     * Returns true on every path. All rectangles are in page coordinates: the view starts at the
     * page scroll offset and has the size of the canvas.
     */
    public boolean drawPage(EDPage page, Canvas canvas) {

        synchronized (this) {

            float currScale = page.getDzRate();
            float currX = page.getScrollOffsetX();
            float currY = page.getScrollOffsetY();

            int viewRealWidth = canvas.getWidth();
            int viewRealHeight = canvas.getHeight();

            int viewWidth = viewRealWidth;
            int viewHeight = viewRealHeight;

            int preSize = Math.max(viewRealWidth, viewRealHeight);

            RectF viewRect = new RectF(currX, currY, currX + viewWidth, currY + viewHeight);

            // 遍历模式下的绘制标记
            int flag = EditModeConst.isTraversalMode() ? 262144 : 0;

            boolean hasCache = false;
            RectF currCacheRect = null;
            RectF predictCacheRect = null;

            float centerDistance1 = -1;
            float centerDistance2 = -1;

            if (validatedCache && currCache != null) {

                // A current cache recorded at another zoom is stretched by the ratio of the
                // scales. A cache made at scale 2 over (0,0,1000,1000) and viewed at scale 3 is
                // treated as covering (0,0,1500,1500). If that covers the view, it is drawn
                // stretched and the method returns; otherwise the caches are marked invalid, so a
                // fresh one is recorded below.
                float scaleXY = currScale / currCache.getScale();

                if (!StringUtils.floatEquals(scaleXY, 1.0f)) {

                    Rect currDrawRect = currCache.getDrawRect();
                    RectF scaledRect = new RectF(currDrawRect.left * scaleXY, currDrawRect.top * scaleXY, currDrawRect.right * scaleXY, currDrawRect.bottom * scaleXY);

                    if (scaledRect.contains(viewRect)) {
                        LogUtils.logDebug("DOKIT", "render2.0 " + "使用缓存绘制缩放区域 rect=" + viewRect);

                        Picture cache = currCache.getPicture();

                        canvas.save();
                        // Moves the canvas so the scaled cache's origin sits at its offset from
                        // the view, then draws the picture stretched to the scaled size; the
                        // reverse translate and restore give the caller back an unchanged canvas.
                        canvas.translate(scaledRect.left - viewRect.left, scaledRect.top - viewRect.top);
                        canvas.drawPicture(cache, new RectF(0, 0, scaledRect.width(), scaledRect.height()));
                        canvas.translate(viewRect.left - scaledRect.left, viewRect.top - scaledRect.top);
                        canvas.restore();

                        return true;
                    }

                    validatedCache = false;
                }
            }


            // A cache counts only if its rectangle fully contains the view, and its centre
            // distance to the view is kept for the comparison below.
            if (validatedCache && predictCache != null) {
                predictCacheRect = new RectF(predictCache.getDrawRect());

                if (predictCacheRect.contains(viewRect)) {

                    // A distance of 0 means the view is exactly centred on this cache; -1 means
                    // not found.
                    centerDistance1 = centerDistance(predictCacheRect, viewRect);
                    hasCache = true;
                }
            }

            if (validatedCache && currCache != null) {

                currCacheRect = new RectF(currCache.getDrawRect());

                if (currCacheRect.contains(viewRect)) {

                    centerDistance2 = centerDistance(currCacheRect, viewRect);
                    hasCache = true;
                }
            }


            // 使用预测的缓存
            if (hasCache && centerDistance1 >= 0 && (centerDistance2 < 0 || centerDistance1 < centerDistance2)) {
                LogUtils.logDebug("DOKIT", "render2.0 " + "viewRect=" + viewRect + "；使用predictCache rect=" + predictCacheRect);

                // The prediction is promoted when it contains the view and the current cache
                // either does not or lies farther from the view centre; after the swap the old
                // current cache becomes predictCache.
                swapCaches();
            }


            if (validatedCache && hasCache) {

                Picture cache = currCache.getPicture();

                canvas.save();
                // After any swap, currCache is the containing cache. Its picture is clipped to the
                // view size and offset by the cache's position relative to the view.
                Rect clipRect = new Rect(0, 0, (int) viewRect.width(), (int) viewRect.height());
                canvas.clipRect(clipRect);

                Rect drawRect = currCache.getDrawRect();
                canvas.translate(drawRect.left - viewRect.left, drawRect.top - viewRect.top);
                canvas.drawPicture(cache);
                canvas.translate(viewRect.left - drawRect.left, viewRect.top - drawRect.top);

                canvas.restore();

                // Prediction runs only from API 28 onward, the same level below which
                // EBitmap.fromPicture returns null.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                    getInstance().updatePredictCache(page, currCache, viewRealWidth, viewRealHeight);
                }

            } else {

                // The longer side is scaled by cacheSizeRate and the shorter by 1.5, and equal
                // sides both use 1.5. A 1080 by 1920 view gives a 1620 by 2496 cache, centred on
                // the view, so it starts at currX minus 270 and currY minus 288.
                int viewCacheW = (int) (viewRealWidth * (viewRealWidth > viewRealHeight ? cacheSizeRate : 1.5));
                int viewCacheH = (int) (viewRealHeight * (viewRealHeight > viewRealWidth ? cacheSizeRate : 1.5));

                float viewCacheX = Math.round(currX - (viewCacheW - viewRealWidth) * 0.5f);
                float viewCacheY = Math.round(currY - (viewCacheH - viewRealHeight) * 0.5f);

                RectF viewCacheRect = new RectF(viewCacheX, viewCacheY, viewCacheX + viewCacheW, viewCacheY + viewCacheH);

                Picture cache = new Picture();

                Canvas cacheCanvas = cache.beginRecording(viewCacheW, viewCacheH);

                // Shifts the recording so the page content at the cache's top-left corner lands at
                // the picture's origin.
                cacheCanvas.translate(-viewCacheX, -viewCacheY);
                page.drawArea(cacheCanvas, flag, viewCacheRect, currScale);
                cacheCanvas.translate(viewCacheX, viewCacheY);
                cache.endRecording();

                // Rounded because EDDrawCache and the prediction thread use integer Rects.
                Rect cacheDrawRect = new Rect();
                viewCacheRect.round(cacheDrawRect);

                // The new cache replaces currCache without clearing the old picture, and
                // validatedCache is turned back on so later frames can reuse it.
                currCache = new EDDrawCache(cache, cacheDrawRect, currScale);
                validatedCache = true;

                // 再绘制一次到画布上
                canvas.save();
                // Draws the new picture to the real canvas the same way as a cached frame, clipped
                // to the view.
                Rect clipRect = new Rect(0, 0, (int) viewRect.width(), (int) viewRect.height());
                canvas.clipRect(clipRect);
                canvas.translate(viewCacheRect.left - viewRect.left, viewCacheRect.top - viewRect.top);
                canvas.drawPicture(cache);
                canvas.translate(viewRect.left - viewCacheRect.left, viewRect.top - viewCacheRect.top);
                canvas.restore();

                LogUtils.logDebug("DOKIT", "render2.0 " + "重新绘制bmp viewrect="+viewRect+"；bmpRect=" + viewCacheRect);
            }
        }

        return true;
    }

    /**
     * 更新一次预测的缓存
     */
    public synchronized void updatePredictCache(EDPage page, EDDrawCache cacheObj, int maxWidth, int maxHeight) {

        // Starts a background cache only when none is being drawn and the view centre has moved
        // more than a tenth of the cache width from the cache centre. For a 1620-wide cache the
        // threshold is 162, so a move of (120,160), distance 200, starts one. The predicted
        // rectangle keeps the cache's size and is centred on the view. Exceptions are swallowed.
        try {
            if (isDrawingCache) {
                return;
            }

            int viewRealWidth = maxWidth;
            int viewRealHeight = maxHeight;

            float currX = page.getScrollOffsetX();
            float currY = page.getScrollOffsetY();

            Rect cacheRect = cacheObj.getDrawRect();
            RectF viewRect = new RectF(currX, currY, currX + viewRealWidth, currY + viewRealHeight);

            float centerX = currX + viewRealWidth * 0.5f;
            float centerY = currY + viewRealHeight * 0.5f;

            float drawCenterX = cacheRect.centerX();
            float drawCenterY = cacheRect.centerY();

            float x = centerX - drawCenterX;
            float y = centerY - drawCenterY;

            float shiftValue = cacheRect.width() / 10;

            float distance = (float) Math.sqrt(x * x + y * y);
            // Written as not-greater, so a NaN distance also returns early.
            if (!(distance > shiftValue)) {
                return;
            }

            // Half the cache size on each side of the view centre, truncated to ints.
            int left = (int) (centerX - cacheRect.width() * 0.5);
            int top = (int) (centerY - cacheRect.height() * 0.5);
            int right = left + cacheRect.width();
            int bottom = top + cacheRect.height();

            Rect predictRect = new Rect(left, top, right, bottom);

            LogUtils.logDebug("DOKIT", "render2.0 " + "predictCache viewRect=" + viewRect + "；预测的drawRect=" + predictRect);


            startCacheThread(cacheObj, predictRect);
        } catch (Exception e) {
            // 忽略异常
        }
    }


    /**
     * Cancels the previous thread before replacing currThread, so onCacheReady ignores the old
     * thread's result. updatePredictCache calls this while holding this object's lock.
     */
    public final void startCacheThread(EDDrawCache cacheObj, Rect rect) {

        if (currThread != null) {
            currThread.cancel();
        }

        isDrawingCache = true;

        currThread = new EDDrawCacheThread(cacheObj, rect);
        currThread.start();
    }


    /**
     * Exchanges the current and predicted caches without clearing either picture.
     */
    public final synchronized void swapCaches() {

        EDDrawCache tmpCacheObj = currCache;
        currCache = predictCache;
        predictCache = tmpCacheObj;
    }


    /**
     * Holder idiom: INSTANCE is created when this class is first used, and the JVM's class
     * initialisation does that only once.
     */
    public static class EDDrawCacheManagerSingletonHolder {

        private final static EDDrawCacheManager INSTANCE = new EDDrawCacheManager();

        private EDDrawCacheManagerSingletonHolder() {
        }

        public static EDDrawCacheManager getInstance() {
            return INSTANCE;
        }
    }
}
