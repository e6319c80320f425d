/*
 * Draws a blurred copy of whatever the window shows behind a view, clipped to a rounded rectangle
 * or a circle. A pre-draw listener on the activity's decor view (or on the view's own root) does
 * the capture before every frame. It draws the decor view into a small bitmap, offset to this
 * view's position, while the draw override keeps this view out of its own copy. It then blurs the
 * bitmap in place with three box-blur passes. onDraw stretches that bitmap over the view inside
 * the shape and paints the overlay and border. The listener is added on attach and removed on
 * detach, and the bitmap is reused while its downsampled size stays the same.
 */
package com.melnoro.custom_view.blurview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.melnoro.custom_view.R;

/**
 * Frosted-glass view: before each frame it copies what lies behind it in the window (scaled down
 * by blur_down_sample), blurs it by blur_radius, and draws it in its shape (corner radii, or a
 * circle with blur_mode 1) under blur_overlay_color, with an optional border. refreshView applies
 * settings made with build(context).
 */
public class ShapeBlurView extends View {

    public static final int MODE_RECTANGLE = 0;
    public static final int MODE_CIRCLE = 1;

    /** Settings handed to refreshView. */
    public static class Builder {
        /**
         * Null means refreshView leaves the current overlay color alone.
         */
        private Integer overlayColor;

        Builder() {
        }

        public Builder setOverlayColor(int color) {
            overlayColor = color;
            return this;
        }
    }

    private float blurRadius;
    private float downSample;
    private int overlayColor;
    private int mode;
    private float borderWidth;
    private int borderColor;
    /**
     * Eight values, as Path.addRoundRect expects: an x and a y radius for each corner, clockwise
     * from the top-left.
     */
    private final float[] radii = new float[8];
    /**
     * Holds the last capture; it is blurred in place and stretched over the view by onDraw.
     */
    private Bitmap blurredBitmap;
    private Canvas blurringCanvas;
    /**
     * True only while the decor view is drawn into the capture bitmap; draw reads it to skip this
     * view.
     */
    private boolean isRendering;
    /**
     * Set on attach and cleared on detach; prepare returns false while it is null.
     */
    private View decorView;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final int[] location = new int[2];
    private final int[] decorLocation = new int[2];

    private final ViewTreeObserver.OnPreDrawListener preDrawListener = () -> {
        // isShown skips the work while this view or an ancestor is hidden; the listener still
        // returns true so the frame goes ahead.
        if (isShown() && prepare()) {
            int[] here = location;
            getLocationInWindow(here);
            decorView.getLocationInWindow(decorLocation);
            int saveCount = blurringCanvas.save();
            int bw = blurredBitmap.getWidth();
            int bh = blurredBitmap.getHeight();
            // Snapshot of the previous capture, put back by the catch block below.
            int[] lastFrame = new int[bw * bh];
            blurredBitmap.getPixels(lastFrame, 0, bw, 0, 0, bw, bh);
            isRendering = true;
            try {
                blurredBitmap.eraseColor(Color.TRANSPARENT);
                // Scaling first lets the translation below work in window pixels. Example: with
                // downSample 4, a 400x200 area of the window fills the 100x50 bitmap.
                blurringCanvas.scale(1f / downSample, 1f / downSample);
                // Moves the window so this view's top-left lands on the bitmap's origin. Example:
                // the view at (100, 300) and the decor at (0, 0) give translate(-100, -300).
                blurringCanvas.translate(decorLocation[0] - here[0], decorLocation[1] - here[1]);
                if (decorView.getBackground() != null) decorView.getBackground().draw(blurringCanvas);
                decorView.draw(blurringCanvas);
            } catch (RuntimeException e) {
                // A view that can't draw off-screen leaves the last frame in place.
                blurredBitmap.setPixels(lastFrame, 0, bw, 0, 0, bw, bh);
                // Returning true lets the frame be drawn anyway, with the previous blurred bitmap.
                return true;
            } finally {
                isRendering = false;
                blurringCanvas.restoreToCount(saveCount);
            }
            // The radius is divided by downSample because the bitmap is that much smaller.
            // Example: 10dp at density 3 is 30px, which with downSample 4 gives round(7.5) = 8
            // bitmap pixels; the radius is never below 1.
            boxBlur(blurredBitmap, Math.max(1, Math.round(blurRadius / downSample)));
            // In the same window this view is drawn later in this frame anyway; in another window
            // (a dialog over the activity) it has to be asked to redraw.
            if (decorView != getRootView()) postInvalidate();
        }
        return true;
    };

    public ShapeBlurView(Context context) {
        this(context, null);
    }

    public ShapeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ShapeBlurView);
        blurRadius = ta.getDimension(R.styleable.ShapeBlurView_blur_radius, 10 * dp);
        // At least 1, so the capture bitmap is never larger than the view.
        downSample = Math.max(1f, ta.getFloat(R.styleable.ShapeBlurView_blur_down_sample, 4f));
        // The default 0x000000 has alpha 0, so by default no overlay tint shows.
        overlayColor = ta.getColor(R.styleable.ShapeBlurView_blur_overlay_color, 0x000000);
        mode = ta.getInt(R.styleable.ShapeBlurView_blur_mode, MODE_RECTANGLE);
        borderWidth = ta.getDimension(R.styleable.ShapeBlurView_blur_border_width, 0f);
        borderColor = ta.getColor(R.styleable.ShapeBlurView_blur_border_color, Color.WHITE);
        // The single corner radius is the fallback for each corner that has no attribute of its
        // own.
        float all = ta.getDimension(R.styleable.ShapeBlurView_blur_corner_radius, 0f);
        float tl = ta.getDimension(R.styleable.ShapeBlurView_blur_corner_radius_top_left, all);
        float tr = ta.getDimension(R.styleable.ShapeBlurView_blur_corner_radius_top_right, all);
        float br = ta.getDimension(R.styleable.ShapeBlurView_blur_corner_radius_bottom_right, all);
        float bl = ta.getDimension(R.styleable.ShapeBlurView_blur_corner_radius_bottom_left, all);
        ta.recycle();
        // Each corner's radius is used for both x and y, which gives circular corners.
        float[] r = {tl, tl, tr, tr, br, br, bl, bl};
        System.arraycopy(r, 0, radii, 0, 8);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public static Builder build(Context context) {
        return new Builder();
    }

    /** Applies what {@code builder} sets and redraws. */
    public void refreshView(Builder builder) {
        if (builder.overlayColor != null) {
            overlayColor = builder.overlayColor;
        }
        invalidate();
    }

    private boolean prepare() {
        // Example: a 300x200 view with downSample 4 gives a 75x50 bitmap; each side is at least 1.
        int w = Math.max(1, (int) (getWidth() / downSample));
        int h = Math.max(1, (int) (getHeight() / downSample));
        if (getWidth() == 0 || getHeight() == 0 || decorView == null) return false;
        // A new bitmap is made only when the downsampled size changes, so steady frames reuse the
        // same one.
        if (blurredBitmap == null || blurredBitmap.getWidth() != w || blurredBitmap.getHeight() != h) {
            blurredBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        // A canvas for each frame over the kept bitmap, so no canvas's saved state outlives its frame.
        blurringCanvas = new Canvas(blurredBitmap);
        return true;
    }

    /** Three passes of a box blur approximate a gaussian blur of that radius. */
    static void boxBlur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Each pass blurs the rows from pixels into buffer, then the columns from buffer back into
        // pixels, so after the loop the result is in pixels.
        for (int pass = 0; pass < 3; pass++) {
            blurLine(pixels, buffer, w, h, radius, true);
            blurLine(buffer, pixels, w, h, radius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    private static void blurLine(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        // Each output is the average of the window of pixels centred on it; past the ends of the
        // line, the end pixel is repeated.
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int a = 0;
            int r = 0;
            int g = 0;
            int b = 0;
            // Fills the running sums with the window around position 0; the clamped indices count
            // pixel 0 several times.
            for (int i = -radius; i <= radius; i++) {
                int p = in[index(line, Math.max(0, Math.min(length - 1, i)), w, horizontal)];
                // Alpha is shifted with >>> so it stays positive; each sum is at most 255 times
                // the window.
                a += p >>> 24;
                r += (p >> 16) & 0xFF;
                g += (p >> 8) & 0xFF;
                b += p & 0xFF;
            }
            for (int i = 0; i < length; i++) {
                // Integer division truncates. Example: radius 1 over 90, 0, 0 gives 180 / 3 = 60
                // at position 0; the slide then drops 90 and adds 0, giving 30 at position 1.
                out[index(line, i, w, horizontal)] = (a / window) << 24 | (r / window) << 16 | (g / window) << 8 | (b / window);
                // The pixel that leaves is clamped at 0 just as the fill clamped it, so the
                // repeated edge pixel is taken out once per step and the sums stay exact.
                int pOut = in[index(line, Math.max(0, i - radius), w, horizontal)];
                int pIn = in[index(line, Math.min(length - 1, i + radius + 1), w, horizontal)];
                a += (pIn >>> 24) - (pOut >>> 24);
                r += ((pIn >> 16) & 0xFF) - ((pOut >> 16) & 0xFF);
                g += ((pIn >> 8) & 0xFF) - ((pOut >> 8) & 0xFF);
                b += (pIn & 0xFF) - (pOut & 0xFF);
            }
        }
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        // Lines are rows when horizontal and columns otherwise; pixels are row-major with a stride
        // of w.
        return horizontal ? line * w + i : i * w + line;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // When this view sits in a dialog, the activity's window is still what gets captured;
        // without an activity, the view's own root is used.
        Activity activity = findActivity(getContext());
        decorView = activity != null ? activity.getWindow().getDecorView() : getRootView();
        // The listener runs before each draw of the decor view's tree, so the capture is blurred
        // before this view draws.
        decorView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (decorView != null) {
            decorView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        }
        decorView = null;
        super.onDetachedFromWindow();
    }

    private static Activity findActivity(Context context) {
        // Walks down the wrapped contexts to an Activity; it ends with null at the first context
        // that is not a ContextWrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public void draw(Canvas canvas) {
        // While the window is copied for blurring, this view leaves itself out.
        if (!isRendering) {
            super.draw(canvas);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        // Circle mode uses the largest circle centred in the view and ignores the corner radii.
        if (mode == MODE_CIRCLE) {
            path.addCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 2f, Path.Direction.CW);
        } else {
            path.addRoundRect(rect, radii, Path.Direction.CW);
        }
        canvas.save();
        // The clip limits both the blurred bitmap and the overlay color to the shape.
        canvas.clipPath(path);
        if (blurredBitmap != null) {
            // A null source rectangle stretches the whole small bitmap over the view; the paint's
            // bitmap filter flag smooths the upscaling.
            canvas.drawBitmap(blurredBitmap, null, rect, paint);
        }
        // Drawn after the bitmap, so a translucent overlay tints the blur.
        canvas.drawColor(overlayColor);
        canvas.restore();
        // The border is drawn after restore, so it is not clipped, as a stroke centred on the
        // shape's edge.
        if (borderWidth > 0) {
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setColor(borderColor);
            canvas.drawPath(path, borderPaint);
        }
    }
}
