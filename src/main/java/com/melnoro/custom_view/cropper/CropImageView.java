/*
 * Stacks an ImageView, a CropOverlayView and a progress spinner, and keeps one matrix,
 * imageMatrix, that maps bitmap pixels to view coordinates. layoutImage sets that matrix whenever
 * the bitmap or the layout changes and hands the displayed image rectangle to the overlay, which
 * resets its window. setCropRect and getCropRect convert between the overlay window and image
 * pixels through this matrix and its inverse. Loads and saves run on one shared background thread
 * and post their results back to the main thread, where the bitmap is set and the listeners are
 * called.
 */
package com.melnoro.custom_view.cropper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.melnoro.custom_view.R;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows an image fitted in the view with a CropOverlayView over it. setImageUriAsync loads the
 * image off the main thread; rotateImage turns it; saveCroppedImageAsync cuts out the crop window
 * (at the image's own resolution), scales it per the request and writes it to a URI. Listeners
 * hear when a load and a crop are done.
 */
public class CropImageView extends FrameLayout {

    /**
     * Selects how saveCroppedImageAsync scales the crop; resize handles SAMPLING the same way as
     * RESIZE_INSIDE.
     */
    public enum RequestSizeOptions {
        NONE, SAMPLING, RESIZE_INSIDE, RESIZE_FIT, RESIZE_EXACT
    }

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /** What a crop gave: the cropped bitmap, the URI it was written to, or the error. */
    public static class CropResult {
        private final Bitmap bitmap;
        private final Uri uri;
        private final Exception error;

        public CropResult(Bitmap bitmap, Uri uri, Exception error) {
            this.bitmap = bitmap;
            this.uri = uri;
            this.error = error;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }

        public boolean isSuccessful() {
            return error == null;
        }
    }

    /** Longest side, in px, an image is decoded at. */
    private static final int MAX_DECODE_SIZE = 2048;
    /**
     * Static and single-threaded, so all loads and saves from every CropImageView run one at a
     * time, in submission order.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    protected final ImageView imageView;
    protected final CropOverlayView overlay;
    private final ProgressBar progressBar;
    /**
     * Posts background results back to the main thread, where view state and listeners may be
     * touched.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Matrix imageMatrix = new Matrix();
    private Bitmap bitmap;
    /**
     * The total clockwise rotation applied since the load, kept in the range 0 to 359.
     */
    private int degreesRotated;
    private boolean showProgressBar;
    private OnSetImageUriCompleteListener onSetImageUriCompleteListener;
    private OnCropImageCompleteListener onCropImageCompleteListener;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        // The MATRIX scale type lets imageMatrix alone decide where the bitmap is drawn, so the
        // overlay bounds line up with it exactly.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlay = new CropOverlayView(context);
        addView(overlay, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // Colors are pushed to the overlay only when they are set in XML; otherwise the overlay
        // keeps its own defaults.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CropImageView);
        if (ta.hasValue(R.styleable.CropImageView_cropBorderLineColor)) {
            overlay.setBorderLineColor(ta.getColor(R.styleable.CropImageView_cropBorderLineColor, 0));
        }
        if (ta.hasValue(R.styleable.CropImageView_cropBorderCornerColor)) {
            overlay.setBorderCornerColor(ta.getColor(R.styleable.CropImageView_cropBorderCornerColor, 0));
        }
        if (ta.hasValue(R.styleable.CropImageView_cropGuidelinesColor)) {
            overlay.setGuidelinesColor(ta.getColor(R.styleable.CropImageView_cropGuidelinesColor, 0));
        }
        if (ta.hasValue(R.styleable.CropImageView_cropBackgroundColor)) {
            overlay.setBackgroundVeilColor(ta.getColor(R.styleable.CropImageView_cropBackgroundColor, 0));
        }
        overlay.setGuidelines(ta.getInt(R.styleable.CropImageView_cropGuidelines, CropOverlayView.GUIDELINES_ON_TOUCH));
        showProgressBar = ta.getBoolean(R.styleable.CropImageView_cropShowProgressBar, true);
        overlay.setVisibility(ta.getBoolean(R.styleable.CropImageView_cropShowCropOverlay, true) ? VISIBLE : INVISIBLE);
        ta.recycle();
    }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        onSetImageUriCompleteListener = listener;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        onCropImageCompleteListener = listener;
    }

    /** Loads the image at {@code uri} off the main thread, then shows it with a full crop window. */
    public void setImageUriAsync(final Uri uri) {
        if (showProgressBar) progressBar.setVisibility(VISIBLE);
        final Context context = getContext().getApplicationContext();
        // The decode runs off the main thread, and errors are caught and delivered instead of
        // thrown; the listener is told either way, with a null error on success.
        EXECUTOR.execute(() -> {
            Bitmap loaded = null;
            Exception error = null;
            try {
                loaded = decode(context, uri);
            } catch (Exception e) {
                error = e;
            }
            final Bitmap result = loaded;
            final Exception failure = error;
            mainHandler.post(() -> {
                progressBar.setVisibility(GONE);
                // A failed decode leaves the current bitmap and crop window untouched.
                if (result != null) {
                    setBitmap(result);
                }
                if (onSetImageUriCompleteListener != null) {
                    onSetImageUriCompleteListener.onSetImageUriComplete(this, uri, failure);
                }
            });
        });
    }

    /**
     * Decodes in two passes: first only the bounds, then the pixels with a power-of-two
     * inSampleSize chosen so the longer side fits MAX_DECODE_SIZE. Example: a 5000 x 3000 image
     * gives 5000 > 2048 at sample 1 and 2500 > 2048 at sample 2, then 1250 at sample 4, so it is
     * decoded at sample 4.
     */
    static Bitmap decode(Context context, Uri uri) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The stream is opened twice because the bounds pass consumes it.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_DECODE_SIZE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        // BitmapFactory returns null for data it can't decode; that null is turned into an
        // exception so callers see an error.
        if (bitmap == null) {
            throw new IllegalStateException("Failed to decode image: " + uri);
        }
        return bitmap;
    }

    /**
     * Every new bitmap resets the rotation count and refits the image, which also resets the crop
     * window through overlay.setBounds.
     */
    protected void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        degreesRotated = 0;
        imageView.setImageBitmap(bitmap);
        layoutImage();
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    public void clearImage() {
        bitmap = null;
        degreesRotated = 0;
        imageView.setImageBitmap(null);
        overlay.setBounds(new RectF());
    }

    /** Turns the image by {@code degrees} (clockwise) and resets the crop window. */
    public void rotateImage(int degrees) {
        // Multiples of 360, including 0, change nothing, so the bitmap copy is skipped.
        if (bitmap == null || degrees % 360 == 0) return;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Builds a new rotated bitmap; width and height swap for turns of 90 and 270.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // Normalises the running total into 0 to 359, even for negative steps: 0 plus -90 gives
        // -90 % 360 = -90, then + 360 = 270, and % 360 keeps 270.
        int total = ((degreesRotated + degrees) % 360 + 360) % 360;
        setBitmap(rotated);
        // Set after setBitmap, because setBitmap resets the count to 0.
        degreesRotated = total;
    }

    /** Turns the image to {@code degrees} from how it was loaded. */
    public void setRotatedDegrees(int degrees) {
        // Turns by the difference from the current total; for example, at 90, asking for 270
        // rotates by 180.
        rotateImage(degrees - degreesRotated);
    }

    public int getRotatedDegrees() {
        return degreesRotated;
    }

    /** Sets the crop window, in the image's pixels. */
    public void setCropRect(Rect rect) {
        // Ignored before an image is shown, since imageMatrix has not been fitted yet.
        if (bitmap == null || rect == null) return;
        RectF r = new RectF(rect);
        // Maps image pixels to view coordinates; the overlay then clips the result to the image
        // bounds.
        imageMatrix.mapRect(r);
        overlay.setCropWindowRect(r);
    }

    /** The crop window in the image's pixels. */
    public Rect getCropRect() {
        if (bitmap == null) return null;
        Matrix inverse = new Matrix();
        // The inverse matrix takes the overlay window from view coordinates back to bitmap pixels.
        imageMatrix.invert(inverse);
        RectF r = overlay.getCropWindowRect();
        inverse.mapRect(r);
        // Rounds to whole pixels and clips to the bitmap, so createBitmap gets a region inside the
        // image.
        Rect rect = new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
        rect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return rect;
    }

    /** The image cut to the crop window. */
    public Bitmap getCroppedImage() {
        Rect rect = getCropRect();
        // Returns null when there is no image or the window is empty.
        if (rect == null || rect.isEmpty()) return null;
        return Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
    }

    /**
     * Crops, scales the result per {@code options} to {@code reqWidth} x {@code reqHeight}, writes
     * it to {@code saveUri} off the main thread and reports to the OnCropImageCompleteListener.
     */
    public void saveCroppedImageAsync(final Uri saveUri, final Bitmap.CompressFormat format, final int quality,
                                      final int reqWidth, final int reqHeight, final RequestSizeOptions options) {
        // The crop is taken on the calling thread, from the window as it is now; only resizing and
        // writing run in the background.
        final Bitmap cropped = getCroppedImage();
        final Context context = getContext().getApplicationContext();
        if (showProgressBar) progressBar.setVisibility(VISIBLE);
        EXECUTOR.execute(() -> {
            Bitmap result = cropped;
            Exception error = null;
            try {
                // A missing crop is turned into an error, so the listener still hears back.
                if (result == null) throw new IllegalStateException("No image to crop");
                result = resize(result, reqWidth, reqHeight, options);
                try (OutputStream out = context.getContentResolver().openOutputStream(saveUri)) {
                    result.compress(format, quality, out);
                }
            } catch (Exception e) {
                error = e;
            }
            // The result always carries saveUri, even on failure, along with the bitmap as far as
            // it got.
            final CropResult cropResult = new CropResult(result, saveUri, error);
            mainHandler.post(() -> {
                progressBar.setVisibility(GONE);
                if (onCropImageCompleteListener != null) {
                    onCropImageCompleteListener.onCropImageComplete(this, cropResult);
                }
            });
        });
    }

    /**
     * Returns the bitmap unchanged for NONE, a null option or a non-positive size. RESIZE_EXACT
     * stretches to the exact size; the other options keep the aspect ratio using the smaller of
     * the two scales. Example: 4000 x 3000 asked for 1000 x 1000 gives min(0.25, 0.333) = 0.25, so
     * 1000 x 750. A 500 x 400 crop with the same request has scale 2: RESIZE_INSIDE and SAMPLING
     * keep it as is, while RESIZE_FIT enlarges it to 1000 x 800.
     */
    static Bitmap resize(Bitmap bitmap, int reqWidth, int reqHeight, RequestSizeOptions options) {
        if (options == null || options == RequestSizeOptions.NONE || reqWidth <= 0 || reqHeight <= 0) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (options == RequestSizeOptions.RESIZE_EXACT) {
            return Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, true);
        }
        float scale = Math.min(reqWidth / (float) w, reqHeight / (float) h);
        if (scale >= 1f && options != RequestSizeOptions.RESIZE_FIT) {
            return bitmap;
        }
        // Each side is at least 1 pixel, since createScaledBitmap needs positive sizes.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Refits only when the view's size or position has changed.
        if (changed) layoutImage();
    }

    /** Fits the image in the view, centred, and puts the crop window over it. */
    private void layoutImage() {
        // Works in the area inside the padding; nothing is laid out until the view has a size and
        // an image.
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bitmap == null || w <= 0 || h <= 0) return;
        // Fits the whole image inside that area and centres it. Example: a 1080 x 1920 view and a
        // 2048 x 1536 bitmap give a scale of about 0.527, a 1080 x 810 image and a dy of 555.
        float scale = Math.min(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight());
        float dx = getPaddingLeft() + (w - bitmap.getWidth() * scale) / 2f;
        float dy = getPaddingTop() + (h - bitmap.getHeight() * scale) / 2f;
        imageMatrix.reset();
        imageMatrix.postScale(scale, scale);
        imageMatrix.postTranslate(dx, dy);
        imageView.setImageMatrix(imageMatrix);
        RectF imageRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        imageMatrix.mapRect(imageRect);
        // The overlay gets the image's on-screen rectangle, which both limits its window and
        // resets it.
        overlay.setBounds(imageRect);
    }
}
