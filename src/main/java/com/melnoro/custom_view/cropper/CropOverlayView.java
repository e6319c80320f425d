/*
 * Draws the crop window over the image and lets the user move or resize it by touch. The window
 * and the image bounds are both kept in view coordinates, and setBounds supplies the bounds and
 * resets the window. On ACTION_DOWN, hit picks the edges or the move mode; on each move, drag
 * clamps the change against the bounds and the minimum size. When a gesture ends, the
 * onWindowChanged callback runs if one is set.
 */
package com.melnoro.custom_view.cropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The crop window over the image: the outside is veiled, the window has a border, corner marks
 * and (while touched, or always) rule-of-thirds guidelines. Dragging inside moves it, dragging a
 * corner or an edge resizes it; it stays inside the image and no smaller than the minimum size.
 */
public class CropOverlayView extends View {

    /** Guidelines: never, only while the window is touched, always. */
    public static final int GUIDELINES_OFF = 0;
    public static final int GUIDELINES_ON_TOUCH = 1;
    public static final int GUIDELINES_ON = 2;

    /**
     * Touch modes; the edge values are bit flags, so a corner is two edges combined, such as LEFT
     * | TOP.
     */
    private static final int NONE = 0;
    private static final int MOVE = 1;
    private static final int LEFT = 2;
    private static final int TOP = 4;
    private static final int RIGHT = 8;
    private static final int BOTTOM = 16;

    private final RectF window = new RectF();
    /**
     * The displayed image's rectangle; while it is empty, nothing is drawn and touches are
     * ignored.
     */
    private final RectF bounds = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidelinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint();
    private final Path path = new Path();
    private int guidelines = GUIDELINES_ON_TOUCH;
    private boolean showHandles = true;
    private float cornerLength;
    private float touchRadius;
    private float minSize;
    private float initialScale = 1f;
    /**
     * The mode chosen at ACTION_DOWN, kept for the whole gesture; under GUIDELINES_ON_TOUCH the
     * guidelines show while it is not NONE.
     */
    private int touched = NONE;
    private float lastX;
    private float lastY;
    private Runnable onWindowChanged;

    public CropOverlayView(Context context) {
        this(context, null);
    }

    public CropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are given in dp and turned into pixels with the display density; for example, the
        // 42 dp minimum is 126 px at density 3.
        float dp = getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * dp);
        borderPaint.setColor(0xAAFFFFFF);
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setStrokeWidth(4 * dp);
        cornerPaint.setColor(0xFFFFFFFF);
        guidelinePaint.setStyle(Paint.Style.STROKE);
        guidelinePaint.setStrokeWidth(dp);
        guidelinePaint.setColor(0xAAFFFFFF);
        backgroundPaint.setColor(0x77000000);
        cornerLength = 14 * dp;
        touchRadius = 24 * dp;
        minSize = 42 * dp;
    }

    public void setBorderLineColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setBorderCornerColor(int color) {
        cornerPaint.setColor(color);
        invalidate();
    }

    public void setGuidelinesColor(int color) {
        guidelinePaint.setColor(color);
        invalidate();
    }

    public void setBackgroundVeilColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    public void setGuidelines(int guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    public void setShowHandles(boolean show) {
        showHandles = show;
        invalidate();
    }

    public void setMinCropWindowSize(float px) {
        minSize = px;
    }

    /** Share of the image the window covers when an image is set (1 = all of it). */
    public void setInitialFrameScale(float scale) {
        // Clamped to 0.1 to 1; it takes effect at the next setBounds.
        initialScale = Math.max(0.1f, Math.min(1f, scale));
    }

    void setOnWindowChanged(Runnable onWindowChanged) {
        this.onWindowChanged = onWindowChanged;
    }

    /** The image's place in this view; the window is reset to cover it (per the frame scale). */
    public void setBounds(RectF imageRect) {
        bounds.set(imageRect);
        // Insets the window equally on each side: 1000 px wide bounds with a scale of 0.8 leave
        // 100 px on the left and on the right.
        float insetX = bounds.width() * (1 - initialScale) / 2f;
        float insetY = bounds.height() * (1 - initialScale) / 2f;
        window.set(bounds.left + insetX, bounds.top + insetY, bounds.right - insetX, bounds.bottom - insetY);
        invalidate();
    }

    public RectF getCropWindowRect() {
        // Returns a copy, so callers can map it without moving the window.
        return new RectF(window);
    }

    public void setCropWindowRect(RectF rect) {
        window.set(rect);
        // Clipped to the image bounds; the minimum size is not applied here.
        window.intersect(bounds);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bounds.isEmpty()) return;
        path.reset();
        // With EVEN_ODD the window area lies inside both rectangles and stays clear, so only the
        // ring between the image edge and the window is veiled.
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(bounds, Path.Direction.CW);
        path.addRect(window, Path.Direction.CW);
        canvas.drawPath(path, backgroundPaint);
        if (guidelines == GUIDELINES_ON || guidelines == GUIDELINES_ON_TOUCH && touched != NONE) {
            for (int i = 1; i < 3; i++) {
                float x = window.left + window.width() * i / 3f;
                float y = window.top + window.height() * i / 3f;
                canvas.drawLine(x, window.top, x, window.bottom, guidelinePaint);
                canvas.drawLine(window.left, y, window.right, y, guidelinePaint);
            }
        }
        canvas.drawRect(window, borderPaint);
        if (showHandles) {
            float l = window.left;
            float t = window.top;
            float r = window.right;
            float b = window.bottom;
            // Corner marks are capped at half the window's smaller side, so marks from
            // neighbouring corners don't cross on a small window.
            float c = Math.min(cornerLength, Math.min(window.width(), window.height()) / 2f);
            canvas.drawLine(l, t, l + c, t, cornerPaint);
            canvas.drawLine(l, t, l, t + c, cornerPaint);
            canvas.drawLine(r, t, r - c, t, cornerPaint);
            canvas.drawLine(r, t, r, t + c, cornerPaint);
            canvas.drawLine(l, b, l + c, b, cornerPaint);
            canvas.drawLine(l, b, l, b - c, cornerPaint);
            canvas.drawLine(r, b, r - c, b, cornerPaint);
            canvas.drawLine(r, b, r, b - c, cornerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets touches pass through when the view is disabled or has no image.
        if (!isEnabled() || bounds.isEmpty()) return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touched = hit(x, y);
                lastX = x;
                lastY = y;
                if (touched != NONE) {
                    // Keeps the parent, such as a scrolling container, from taking over the
                    // gesture while the window is dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    invalidate();
                }
                // Only a touch on the window or near its edges claims the gesture.
                return touched != NONE;
            case MotionEvent.ACTION_MOVE:
                if (touched == NONE) return false;
                // Deltas are measured from the last event, not the first, so each move applies
                // only the new motion.
                drag(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touched != NONE) {
                    touched = NONE;
                    invalidate();
                    if (onWindowChanged != null) onWindowChanged.run();
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * An edge counts as hit within touchRadius of its line, and only within touchRadius beyond the
     * window's span on the other axis; near a corner, two flags combine. Edges win over the
     * inside, so a touch near the border resizes instead of moving. Example: with a radius of 72
     * px and the window's left at 100, x = 150 inside the vertical span gives LEFT.
     */
    private int hit(float x, float y) {
        int edges = NONE;
        boolean inY = y > window.top - touchRadius && y < window.bottom + touchRadius;
        boolean inX = x > window.left - touchRadius && x < window.right + touchRadius;
        if (inY && Math.abs(x - window.left) < touchRadius) edges |= LEFT;
        if (inY && Math.abs(x - window.right) < touchRadius) edges |= RIGHT;
        if (inX && Math.abs(y - window.top) < touchRadius) edges |= TOP;
        if (inX && Math.abs(y - window.bottom) < touchRadius) edges |= BOTTOM;
        if (edges != NONE) return edges;
        return window.contains(x, y) ? MOVE : NONE;
    }

    private void drag(float dx, float dy) {
        if (touched == MOVE) {
            // The offset is clamped so the window stops at the bounds and keeps its size, instead
            // of leaving them.
            dx = Math.max(bounds.left - window.left, Math.min(dx, bounds.right - window.right));
            dy = Math.max(bounds.top - window.top, Math.min(dy, bounds.bottom - window.bottom));
            window.offset(dx, dy);
            return;
        }
        // The minimum never exceeds the smaller side of the bounds, so a small image can still
        // hold a window.
        float min = Math.min(minSize, Math.min(bounds.width(), bounds.height()));
        // Each dragged edge stays within the bounds and at least min from the opposite edge.
        // Example: with left 100, right 300, min 126, bounds left 50 and dx -150, left + dx = -50
        // stays under the cap of 174 and is then raised to 50.
        if ((touched & LEFT) != 0) window.left = Math.max(bounds.left, Math.min(window.left + dx, window.right - min));
        if ((touched & RIGHT) != 0) window.right = Math.min(bounds.right, Math.max(window.right + dx, window.left + min));
        if ((touched & TOP) != 0) window.top = Math.max(bounds.top, Math.min(window.top + dy, window.bottom - min));
        if ((touched & BOTTOM) != 0) window.bottom = Math.min(bounds.bottom, Math.max(window.bottom + dy, window.top + min));
    }
}
