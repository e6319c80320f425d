/*
 * Loads one image into a Bitmap and draws it through a matrix built from scale and translateX/Y.
 * setImage decodes on a background worker at a power-of-two sample size, then hands the result to
 * the main thread, where onImageLoaded and resetScale fit the image to the view. Pinch and
 * double-tap go through zoomBy, and drag goes through the scroll callback; both end in
 * fitTranslation, which keeps the image centred on an axis where it is smaller than the view and
 * otherwise covering it. Scale stays between minScale, the fit value, and four times that.
 */
package com.melnoro.custom_view.subscaleview;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.melnoro.custom_view.R;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Zoomable, pannable image view for large pictures: the image is decoded off the main thread at a
 * sample size that fits the view (so a big photo doesn't need all its pixels in memory), shown
 * fitted and centred, and can be pinched, dragged and double-tapped (zoomEnabled, panEnabled,
 * quickScaleEnabled). tileBackgroundColor fills the image's area behind transparent pixels.
 */
public class SubsamplingScaleImageView extends View {

    /**
     * Highest zoom, as a multiple of the fit scale.
     */
    private static final float MAX_SCALE_FACTOR = 4f;
    /**
     * A single static worker shared by every instance, so decodes run one at a time in the order
     * they were submitted.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Sends decode results back to the main thread, where view state is changed.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Matrix matrix = new Matrix();
    private final RectF imageRect = new RectF();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Paint tileBgPaint;
    private Bitmap bitmap;
    /**
     * Maps bitmap pixels to view pixels; translateX/Y is where the bitmap's top-left corner lands
     * in the view.
     */
    private float scale;
    /**
     * Fit scale from resetScale, and the lowest scale zooming allows.
     */
    private float minScale;
    private float translateX;
    private float translateY;
    private boolean zoomEnabled = true;
    private boolean panEnabled = true;
    private boolean quickScaleEnabled = true;
    /**
     * Raised by each setImage. A background result is used only if the number it captured still
     * matches, so a slow older load can't replace a newer image.
     */
    private int loadGeneration;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public SubsamplingScaleImageView(Context context) {
        this(context, null);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!zoomEnabled) return false;
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!panEnabled) return false;
                // distanceX/Y is the movement since the last event, measured against the finger's
                // direction, so subtracting it moves the image with the finger.
                translateX -= distanceX;
                translateY -= distanceY;
                fitTranslation();
                invalidate();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!zoomEnabled || !quickScaleEnabled || bitmap == null) return false;
                // Toggles: above 1.5× the fit scale it returns to fit, otherwise it zooms to 2×
                // fit around the tap. At fit 0.5, scale 0.6 goes to 1.0 and scale 0.8 goes back to
                // 0.5.
                float target = scale > minScale * 1.5f ? minScale : minScale * 2f;
                zoomBy(target / scale, e.getX(), e.getY());
                return true;
            }
        });
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SubsamplingScaleImageView);
            // When both assetName and src are set, both loads start and the resource is shown,
            // because it holds the later generation.
            if (ta.hasValue(R.styleable.SubsamplingScaleImageView_assetName)) {
                String asset = ta.getString(R.styleable.SubsamplingScaleImageView_assetName);
                if (asset != null && asset.length() > 0) setImage(ImageSource.asset(asset));
            }
            if (ta.hasValue(R.styleable.SubsamplingScaleImageView_src)) {
                int resId = ta.getResourceId(R.styleable.SubsamplingScaleImageView_src, 0);
                if (resId > 0) setImage(ImageSource.resource(resId));
            }
            panEnabled = ta.getBoolean(R.styleable.SubsamplingScaleImageView_panEnabled, true);
            zoomEnabled = ta.getBoolean(R.styleable.SubsamplingScaleImageView_zoomEnabled, true);
            quickScaleEnabled = ta.getBoolean(R.styleable.SubsamplingScaleImageView_quickScaleEnabled, true);
            if (ta.hasValue(R.styleable.SubsamplingScaleImageView_tileBackgroundColor)) {
                setTileBackgroundColor(ta.getColor(R.styleable.SubsamplingScaleImageView_tileBackgroundColor, 0));
            }
            ta.recycle();
        }
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    public void setTileBackgroundColor(int color) {
        // Until this is first called, nothing is drawn behind transparent pixels.
        tileBgPaint = new Paint();
        tileBgPaint.setStyle(Paint.Style.FILL);
        tileBgPaint.setColor(color);
        invalidate();
    }

    /** Shows the image of {@code source}; a URI, asset or resource is decoded off the main thread. */
    public void setImage(final ImageSource source) {
        // Taken before the branch, so even a ready bitmap makes pending background loads stale.
        final int generation = ++loadGeneration;
        if (source.getBitmap() != null) {
            // A ready bitmap is shown at once on the calling thread, with no decoding or sampling.
            onImageLoaded(source.getBitmap());
            return;
        }
        // The job captures the application context rather than the view's, so a pending decode
        // doesn't keep the view's context referenced.
        final Context context = getContext().getApplicationContext();
        // Decode limit: twice the screen's longer side, so a 1080x2400 screen gives 4800 px.
        final int maxSide = Math.max(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels) * 2;
        EXECUTOR.execute(() -> {
            Bitmap decoded = null;
            try {
                if (source.getResource() != null) {
                    // A resource id is turned into an android.resource URI so it opens through the
                    // content resolver like other URIs.
                    decoded = decodeSampled(context, Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                            + context.getPackageName() + "/" + source.getResource()), maxSide);
                } else {
                    decoded = decodeSampled(context, source.getUri(), maxSide);
                }
            } catch (Exception e) {
                // A failure is logged and leaves result null, so the current image stays.
                android.util.Log.w("SubsamplingScaleImage", "Failed to load image", e);
            }
            final Bitmap result = decoded;
            mainHandler.post(() -> {
                // Dropped if a newer setImage ran in the meantime or if decoding produced nothing.
                if (generation == loadGeneration && result != null) onImageLoaded(result);
            });
        });
    }

    /** Decodes {@code uri} at the smallest power-of-two reduction that keeps both sides within maxSide. */
    static Bitmap decodeSampled(Context context, Uri uri, int maxSide) throws java.io.IOException {
        // The first pass reads only outWidth/outHeight without allocating pixels. It uses up the
        // stream, so the second pass opens the URI again.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = open(context, uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        // Doubles until the longer side fits: 10000 px with maxSide 4800 goes 1 → 2 (5000, still
        // too big) → 4 (2500), so the sample size is 4.
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) sample *= 2;
        // New Options, so inJustDecodeBounds is off and the second pass returns pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        try (InputStream in = open(context, uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    private static InputStream open(Context context, Uri uri) throws java.io.IOException {
        // The asset prefix is checked on the string before the scheme, because asset URIs also
        // have the file scheme; the text after the prefix is the asset path.
        String s = uri.toString();
        if (s.startsWith(ImageSource.ASSET_SCHEME)) {
            return context.getAssets().open(s.substring(ImageSource.ASSET_SCHEME.length()));
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new java.io.FileInputStream(uri.getPath());
        }
        // Everything else, including android.resource and content URIs, goes through the content
        // resolver.
        return context.getContentResolver().openInputStream(uri);
    }

    private void onImageLoaded(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Refits for the new image's size; if the view has no size yet, resetScale returns early
        // and onSizeChanged fits it later.
        resetScale();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change resets the image to fit and discards any zoom or pan.
        resetScale();
    }

    /** Fits the whole image in the view, centred. */
    private void resetScale() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) return;
        // The smaller ratio, so the whole image shows: 2000x1000 in a 1000x1000 view gives 0.5,
        // leaving 250 px bands above and below.
        minScale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        scale = minScale;
        translateX = (getWidth() - bitmap.getWidth() * scale) / 2f;
        translateY = (getHeight() - bitmap.getHeight() * scale) / 2f;
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        if (bitmap == null) return;
        // Clamps the requested scale between minScale and 4 × minScale, then recomputes factor
        // from the clamped value so the translation matches the scale actually applied.
        float newScale = Math.max(minScale, Math.min(scale * factor, minScale * MAX_SCALE_FACTOR));
        factor = newScale / scale;
        // Zooms around the focus so the image point under it stays put: focus 500, translateX 100
        // and factor 2 give 500 − 400 × 2 = −300.
        translateX = focusX - (focusX - translateX) * factor;
        translateY = focusY - (focusY - translateY) * factor;
        scale = newScale;
        fitTranslation();
        invalidate();
    }

    /** Keeps the image on screen: centred on an axis where it is smaller than the view. */
    private void fitTranslation() {
        // Needs a bitmap; both callers only run while one is set, because onTouchEvent skips the
        // detectors while it is null.
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        // When the image is larger than the view, translation stays between (view − image) and 0
        // so no gap opens at either edge; a 2000 px wide image in a 1000 px view allows −1000..0.
        translateX = w <= getWidth() ? (getWidth() - w) / 2f : Math.max(getWidth() - w, Math.min(0, translateX));
        translateY = h <= getHeight() ? (getHeight() - h) / 2f : Math.max(getHeight() - h, Math.min(0, translateY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return super.onTouchEvent(event);
        // Every event goes to both detectors, so a pinch and a drag can both act on the same
        // event.
        boolean handled = scaleDetector.onTouchEvent(event);
        handled |= gestureDetector.onTouchEvent(event);
        // While zoomed in, the parent may not intercept, so drags pan the image instead of
        // scrolling a container; at fit scale the parent can still take the gesture.
        if (scale > minScale && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) return;
        matrix.reset();
        // Scales first, then translates, so translateX/Y are in view pixels; the same matrix
        // places both the background rectangle and the bitmap.
        matrix.postScale(scale, scale);
        matrix.postTranslate(translateX, translateY);
        if (tileBgPaint != null) {
            imageRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // Maps the bitmap's bounds to its rectangle on screen, so the fill covers exactly the
            // image area.
            matrix.mapRect(imageRect);
            canvas.drawRect(imageRect, tileBgPaint);
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
    }
}
