/*
 * Draws a circular progress indicator. While progress is 0 to below 100 it shows a light ring with
 * a green arc and a percentage. When progress holds one of the negative sentinel codes it shows a
 * ring with an up or down arrow instead. initGeometry derives the center, radius and all stroke
 * and text sizes from the view's current size, then builds the paints and arrow points that onDraw
 * and its helpers read. Callers drive the view through setProgressOnly, which normalizes the
 * value, toggles visibility and the isDrawing flag, and requests a redraw.
 */
package com.melnoro.mindmaster.view.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.UiThread;

public class MyProgressView extends View {

    /**
     * Negative sentinels stored in progress in place of a percentage; onDraw compares against them
     * exactly, and any other negative value draws nothing.
     */
    public static final int FINISH = -1;
    public static final int NEED_TO_UPLOAD = -2;
    public static final int NEED_TO_DOWNLOAD = -3;
    private static final int ANGLE = 360;
    /**
     * Full scale: a progress of 100 maps to a 360 degree sweep, and setProgressOnly treats 100 or
     * more as finished.
     */
    private static final int PROGRESS = 100;
    private static final float TIME_STEP = 20f;
    private static final float ELASTICITY_STEP = 10f;
    private static final float LOADING_WIDTH = 20f;
    private static final float ARC_WIDTH = 20f;
    private static final float ARROW_WIDTH = 20f;
    private static final float TEXT_Y = 67.5f;
    private static final float TEXT_SIZE = 100f;
    private static final float SMALL_RADIUS = 5f;
    private static final float OFFSET = 10f;
    /**
     * Reference radius the size constants are designed for; scale() multiplies them by radius /
     * RADIUS.
     */
    private static final float RADIUS = 180f;
    private static final int BLUE_ONE = Color.parseColor("#00BE84");
    private static final int BLUE_TWO = Color.parseColor("#f1f1f1");

    /**
     * Bundle keys; onSaveInstanceState and onRestoreInstanceState must use the same key for each
     * field.
     */
    private static final String INSTANCE_STATE = "instance_state";
    private static final String RADIUS_I = "radius";
    private static final String TEXT_Y_I = "text_y";
    private static final String TEXT_SIZE_I = "text_size";
    private static final String ARC_WIDTH_I = "arc_width";
    private static final String ARROW_WIDTH_I = "arrow_width";
    private static final String LOADING_WIDTH_I = "loading_width";
    private static final String X_I = "x";
    private static final String Y_I = "y";
    private static final String PROGRESS_I = "progress";
    private static final String CURRENT_TIME_I = "current_time";
    private static final String SMALL_RADIUS_I = "small_radius";
    /**
     * Center and scaled sizes start at design values and are replaced by initGeometry from the
     * real view size.
     */
    private float x = 550f;
    private float y = 550f;
    private float radius = RADIUS;
    private float textY = TEXT_Y;
    private float smallRadius = SMALL_RADIUS;
    private float textSize = TEXT_SIZE;
    private float arcWidth = ARC_WIDTH;
    private float arrowWidth = ARROW_WIDTH;
    private float loadingWidth = LOADING_WIDTH;
    private Paint arcPaint;
    private Paint arrowPaint;
    private Paint smallPaint;
    private Path arrowPath;
    private Paint loadingPaint;
    private Paint textPaint;
    private Path textPath;
    private int currentTime = 0;
    /**
     * Either a percentage (0 to below 100) or one of the sentinels; starts as FINISH, so nothing
     * is drawn until a value is set.
     */
    private float progress = FINISH;
    private RectF oval;
    private boolean isDrawing;
    /**
     * Shaft ends and chevron points of the arrow, rebuilt by layoutArrowsUp or layoutArrowsDown
     * and read by drawArrows.
     */
    private PointF startPoint;
    private PointF endPoint;
    private PointF leftArrowPoint;
    private PointF rightArrowPoint;
    private PointF arrowTip;

    String prefix;

    /**
     * Chains through the two-argument constructor to the three-argument one, so initGeometry runs
     * three times for this entry point.
     */
    public MyProgressView(Context context) {
        this(context, null);
        initGeometry();
    }

    public MyProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initGeometry();
    }

    /**
     * Before layout, getWidth() and getHeight() are 0, so initGeometry here gives radius 0 - 0 - 0
     * - 6 = -6; onDraw sees the negative radius and recomputes once the view has a size.
     */
    public MyProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGeometry();
    }

    /**
     * Scales a size given for RADIUS to the current radius; e.g. with radius 90, scale(20) returns
     * 90 * 20 / 180 = 10.
     */
    public final float scale(float x) {
        return radius * x / RADIUS;
    }

    /**
     * Strokes the two chevron arms out from the tip, caps the three chevron points with filled
     * dots, then strokes the shaft and dots its ends; arrowPath is reset before each stroke so
     * segments don't accumulate. Needs the points and paints from initGeometry.
     */
    public final void drawArrows(Canvas canvas) {
        arrowPath.reset();
        arrowPath.moveTo(arrowTip.x, arrowTip.y);
        arrowPath.lineTo(leftArrowPoint.x, leftArrowPoint.y);
        canvas.drawPath(arrowPath, arrowPaint);

        arrowPath.reset();
        arrowPath.moveTo(arrowTip.x, arrowTip.y);
        arrowPath.lineTo(rightArrowPoint.x, rightArrowPoint.y);
        canvas.drawPath(arrowPath, arrowPaint);

        canvas.drawCircle(leftArrowPoint.x, leftArrowPoint.y, smallRadius, smallPaint);
        canvas.drawCircle(rightArrowPoint.x, rightArrowPoint.y, smallRadius, smallPaint);
        canvas.drawCircle(arrowTip.x, arrowTip.y, smallRadius, smallPaint);

        arrowPath.reset();
        arrowPath.moveTo(startPoint.x, startPoint.y);
        arrowPath.lineTo(endPoint.x, endPoint.y);
        canvas.drawPath(arrowPath, arrowPaint);

        canvas.drawCircle(startPoint.x, startPoint.y, smallRadius, smallPaint);
        canvas.drawCircle(endPoint.x, endPoint.y, smallRadius, smallPaint);
    }
	
	/**
	 * Recomputes center, radius, scaled sizes, the arc oval, paints and the default upward arrow
	 * from the current view size; the order matters because scale() reads radius and the paints
	 * read the scaled widths.
	 */
	public final void initGeometry() {
        float r = 0.5f * (getHeight() > getWidth() ? getWidth() : getHeight());
        // the offset is scaled by the half size, not by the current radius
        float offset = OFFSET * r / RADIUS;
        // Example: a 400 x 600 view gives r = 200, offset = 10 * 200 / 180 ≈ 11.11, radius ≈ 200 -
        // 22.22 - 6 = 171.78, and later textSize = scale(100) ≈ 95.4.
        radius = r - offset - offset - 6f;

        // The center adds the left and top padding but uses half of the full width and height.
        x = getPaddingLeft() + 0.5f * getWidth();
        y = getPaddingTop() + 0.5f * getHeight();

        textY = scale(TEXT_Y);
        smallRadius = scale(SMALL_RADIUS);
        textSize = scale(TEXT_SIZE);

        arcWidth = scale(ARC_WIDTH);
        arrowWidth = scale(ARROW_WIDTH);
        loadingWidth = scale(LOADING_WIDTH);

        arrowPath = new Path();
        textPath = new Path();
        // oval bounds the circle of the current radius and is what drawArc sweeps along.
        oval = new RectF();
        oval.left = x - radius;
        oval.top = y - radius;
        oval.right = x + radius;
        oval.bottom = y + radius;

        // Paints copy the widths when created, so they must be rebuilt after the widths above
        // change.
        initPaints();

        layoutArrowsUp();
    }

    /**
     * Downward arrow: a vertical shaft of length radius through the center, tip at the bottom,
     * arms a quarter radius to each side. Example: center (200, 300) and radius 160 give a shaft
     * from y 220 to 380 and arms at (160, 340) and (240, 340).
     */
    public void layoutArrowsDown() {
        startPoint =
                new PointF(x,
                        y - radius / 2f);

        endPoint = new PointF(x,
                y + radius / 2f);

        leftArrowPoint =
                new PointF(x - radius / 4f,
                        y + radius / 4f);
        rightArrowPoint =
                new PointF(x + radius / 4f,
                        y + radius / 4f);

        arrowTip =
                new PointF(x,
                        y + radius / 2f);
    }

    /**
     * Mirror of layoutArrowsDown with the tip at the top: shaft from y + radius/2 up to y -
     * radius/2, arms at y - radius/4.
     */
    public void layoutArrowsUp() {
        startPoint =
                new PointF(x,
                        y + radius / 2f);

        endPoint = new PointF(x,
                y - radius / 2f);

        leftArrowPoint =
                new PointF(x - radius / 4f,
                        y - radius / 4f);
        rightArrowPoint =
                new PointF(x + radius / 4f,
                        y - radius / 4f);

        arrowTip =
                new PointF(x,
                        y - radius / 2f);
    }

    /**
     * Builds a light stroke for the ring, green strokes for the arrows and progress arc, and green
     * fills for the dots and the text; stroke widths come from the scaled fields, so call after
     * they are set.
     */
    public void initPaints() {
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(arcWidth);
        arcPaint.setColor(BLUE_TWO);

        arrowPaint = new Paint();
        arrowPaint.setAntiAlias(true);
        arrowPaint.setStyle(Paint.Style.STROKE);
        arrowPaint.setStrokeWidth(arrowWidth);
        arrowPaint.setColor(BLUE_ONE);

        smallPaint = new Paint();
        smallPaint.setAntiAlias(true);
        smallPaint.setStyle(Paint.Style.FILL);
        smallPaint.setColor(BLUE_ONE);

        loadingPaint = new Paint();
        loadingPaint.setAntiAlias(true);
        loadingPaint.setStyle(Paint.Style.STROKE);
        loadingPaint.setStrokeWidth(loadingWidth);
        loadingPaint.setColor(BLUE_ONE);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(1.5f);
        textPaint.setColor(BLUE_ONE);
        textPaint.setTextSize(textSize);
    }

    /**
     * Draws the percentage text and the green arc for the current progress, then invalidates, so
     * while progress stays at 0 or above the view keeps redrawing.
     */
    public final void drawProgress(Canvas canvas) {

        // The cast truncates, so 42.9 shows as "42%".
        String progressText = (int) progress + "%";

        // The text starts at x - ofst, so a single-digit string starts closer to the center and
        // "100%" starts further left.
        float ofst = textSize;
        if(progress == PROGRESS)
        	ofst = textSize + 4f;
        else if(progress < 10)
        	ofst = textSize - 4f;

        textPath.reset();
        textPath.moveTo(x - ofst, y + 0.5f * textY);
        textPath.lineTo(x + ofst, y + 0.5f * textY);

        canvas.drawPath(textPath, textPaint);
        canvas.drawTextOnPath(progressText, textPath, 0, 0, textPaint);

        currentTime += TIME_STEP;

        // Example: progress 25 gives 25 / 100 * 360 = 90 degrees; the negative sweep from 270 (the
        // top) draws counter-clockwise.
        float sweepAngle = progress / PROGRESS * ANGLE;
        canvas.drawArc(oval, 270f, 0 - sweepAngle, false, loadingPaint);

        invalidate();
    }

    public boolean getDrawing() {
        return isDrawing;
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Returns the spec size under EXACTLY; otherwise the suggested minimum plus that axis's
     * padding, which under AT_MOST is combined with the spec size by max for width and by min for
     * height.
     */
    public final int measureSize(int measureSpec, boolean isWidth) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int padding = isWidth ? getPaddingLeft() + getPaddingRight() :
                getPaddingTop() + getPaddingBottom();
        int result;

        if (mode == MeasureSpec.EXACTLY) result = size;
        else {
            result = isWidth ? getSuggestedMinimumWidth() + padding :
                    getSuggestedMinimumHeight() + padding;
            if (mode == MeasureSpec.AT_MOST)
                if (isWidth)
                    result = Math.max(result, size);
                else result = Math.min(result, size);
        }

        return result;
    }

    public void refresh() {
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A negative radius means initGeometry ran before the view had a size, as it does from the
        // constructors.
        if(radius < 0) {
            initGeometry();
        }

        // Arrow states draw the ring and an arrow, relaid each frame because both share the same
        // point fields; percentages draw ring and progress and set isDrawing; FINISH draws nothing
        // and clears it; any other value draws nothing and leaves it.
        if (progress == NEED_TO_DOWNLOAD) {
            layoutArrowsDown();
            canvas.drawCircle(x, y, radius, arcPaint);
            drawArrows(canvas);
        } else if (progress == NEED_TO_UPLOAD) {
            layoutArrowsUp();
            canvas.drawCircle(x, y, radius, arcPaint);
            drawArrows(canvas);
        } else if (progress >= 0) {
            canvas.drawCircle(x, y, radius, arcPaint);
            drawProgress(canvas);
            isDrawing = true;
        } else if (progress == FINISH) {
            isDrawing = false;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureSize(widthMeasureSpec, true);
        int height = measureSize(heightMeasureSpec, false);

        setMeasuredDimension(width, height);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            x = bundle.getFloat(X_I);
            y = bundle.getFloat(Y_I);
            radius = bundle.getFloat(RADIUS_I);
            textY = bundle.getFloat(TEXT_Y_I);
            smallRadius = bundle.getFloat(SMALL_RADIUS_I);
            textSize = bundle.getFloat(TEXT_SIZE_I);
            arcWidth = bundle.getFloat(ARC_WIDTH_I);
            arrowWidth = bundle.getFloat(ARROW_WIDTH_I);
            loadingWidth = bundle.getFloat(LOADING_WIDTH_I);
            currentTime = bundle.getInt(CURRENT_TIME_I);
            progress = bundle.getFloat(PROGRESS_I);
            // state must be swapped for the nested superclass state before the super call, since
            // View.onRestoreInstanceState rejects a Bundle.
            state = bundle.getParcelable(INSTANCE_STATE);
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Nests the superclass state under INSTANCE_STATE beside this view's geometry and
        // progress; onRestoreInstanceState relies on exactly these keys.
        Bundle bundle = new Bundle();
        bundle.putParcelable(INSTANCE_STATE,
                super.onSaveInstanceState());
        bundle.putFloat(X_I, x);
        bundle.putFloat(Y_I, y);
        bundle.putFloat(RADIUS_I, radius);
        bundle.putFloat(TEXT_Y_I, textY);
        bundle.putFloat(SMALL_RADIUS_I, smallRadius);
        bundle.putFloat(TEXT_SIZE_I, textSize);
        bundle.putFloat(ARC_WIDTH_I, arcWidth);
        bundle.putFloat(ARROW_WIDTH_I, arrowWidth);
        bundle.putFloat(LOADING_WIDTH_I, loadingWidth);
        bundle.putInt(CURRENT_TIME_I, currentTime);
        bundle.putFloat(PROGRESS_I, progress);
        return bundle;
    }

    public void setDrawing(boolean isDrawing) {
        this.isDrawing = isDrawing;
    }

    public void setPrefix(String prefix){
        this.prefix = prefix;
    }

    /**
     * 100 or more becomes FINISH; a repeated positive value returns early with no redraw, while 0
     * and sentinels always pass. FINISH and NEED_TO_DOWNLOAD set the view GONE and clear
     * isDrawing; other values make it visible and set isDrawing, except NEED_TO_UPLOAD. It changes
     * visibility, so it belongs on the UI thread.
     */
    @UiThread
    public void setProgressOnly(float progress) {
        if (progress >= PROGRESS) {
            this.progress = FINISH;
        } else {
            if (progress > 0 && this.progress == progress) return;
            this.progress = progress;
        }

        if (this.progress == FINISH || this.progress == NEED_TO_DOWNLOAD) {
            this.isDrawing = false;
            setVisibility(View.GONE);
        } else {
            if (getVisibility() == View.GONE) setVisibility(View.VISIBLE);
            if (this.progress != NEED_TO_UPLOAD && !this.isDrawing) this.isDrawing = true;
        }
        invalidate();
    }
}
