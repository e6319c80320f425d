/*
 * Draws a check box as a circle or a rounded square. As a progress value goes from 0 to 1, its
 * checked fill grows from the centre and its tick fades in. setChecked sets the boolean state at
 * once, then either animates progress toward it with a ValueAnimator or jumps there through
 * updateCheckState. It calls the listener only when the state changed. onDraw reads only progress,
 * the colors and the enabled flag, so every visible change goes through invalidate. Taps reach
 * setChecked through performClick.
 */
package com.melnoro.custom_view.checkbox;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.melnoro.custom_view.R;

/**
 * A round or rounded-square check box that draws its own tick. A tap toggles it (unless
 * setCanClick(false)) and reports the new state to its OnCheckedChangeListener.
 */
public class CustomCheckBox extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CustomCheckBox checkBox, boolean isChecked);
    }

    private boolean checked;
    private boolean canClick = true;
    private int colorChecked;
    private int colorTick;
    private int colorUnchecked;
    private int colorUncheckedStroke;
    private int colorUnableStroke;
    private int colorUnenable;
    /**
     * Used only when checkColorType is 1; both ends default to colorChecked, so the gradient is
     * flat unless they are set.
     */
    private int gradientStart;
    private int gradientEnd;
    // 0: plain checked color; 1: gradient from gradientStart to gradientEnd.
    private int checkColorType;
    // 0: circle; 1: rounded square with the corner radius `round`.
    private int mode;
    private float round;
    /**
     * Extra inset inside the view's own padding, applied on every side.
     */
    private float padding;
    private float strokeWidth;
    private float tickStrokeWidth;
    /**
     * A duration of 0 or less turns every animated change into a jump.
     */
    private int duration;
    // 0 = unchecked drawing, 1 = fully checked drawing.
    private float progress;
    private ValueAnimator animator;
    private OnCheckedChangeListener listener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tickPath = new Path();
    private final RectF rect = new RectF();

    public CustomCheckBox(Context context) {
        this(context, null);
    }

    public CustomCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomCheckBox, defStyleAttr, 0);
        checkColorType = ta.getInt(R.styleable.CustomCheckBox_checkbox_check_color_type, 0);
        colorChecked = ta.getColor(R.styleable.CustomCheckBox_checkbox_color_checked, 0xFF00C5A1);
        // Read after colorChecked so that it can serve as the default.
        gradientEnd = ta.getColor(R.styleable.CustomCheckBox_checkbox_color_gradient_end, colorChecked);
        gradientStart = ta.getColor(R.styleable.CustomCheckBox_checkbox_color_gradient_start, colorChecked);
        colorTick = ta.getColor(R.styleable.CustomCheckBox_checkbox_color_tick, Color.WHITE);
        colorUnableStroke = ta.getColor(R.styleable.CustomCheckBox_checkbox_color_unable_stroke, 0xFFDDDDDD);
        colorUnchecked = ta.getColor(R.styleable.CustomCheckBox_checkbox_color_unchecked, Color.TRANSPARENT);
        colorUncheckedStroke = ta.getColor(R.styleable.CustomCheckBox_checkbox_color_unchecked_stroke, 0xFFDDDDDD);
        colorUnenable = ta.getColor(R.styleable.CustomCheckBox_checkbox_color_unenable, 0xFFF0F0F0);
        duration = ta.getInt(R.styleable.CustomCheckBox_checkbox_duration, 200);
        mode = ta.getInt(R.styleable.CustomCheckBox_checkbox_mode, 0);
        padding = ta.getDimension(R.styleable.CustomCheckBox_checkbox_padding, 0f);
        // 2dp by default, and used only in square mode.
        round = ta.getDimension(R.styleable.CustomCheckBox_checkbox_round, 2 * density);
        strokeWidth = ta.getDimension(R.styleable.CustomCheckBox_checkbox_stroke_width, density);
        tickStrokeWidth = ta.getDimension(R.styleable.CustomCheckBox_checkbox_tick_stroke_width, 1.5f * density);
        ta.recycle();
        // Makes the view clickable so that a tap reaches performClick.
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        // Toggles before the click listeners run, so they see the new state.
        if (canClick && isEnabled()) {
            setChecked(!checked, true, true);
        }
        return super.performClick();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Jumps without animation but still notifies the listener.
        setChecked(checked, false, true);
    }

    public void setChecked(Boolean checked, boolean animate) {
        // A null Boolean counts as unchecked.
        setChecked(checked != null && checked, animate, true);
    }

    /**
     * Sets the state; {@code animate} fades between the two drawings, {@code notify} reports the
     * change to the listener.
     */
    public void setChecked(boolean checked, boolean animate, boolean notify) {
        boolean changed = this.checked != checked;
        // Stored before the animation starts, since startAnimation reads it as the target.
        this.checked = checked;
        // An unchanged state takes the else branch, which cancels any running animation and snaps
        // the drawing to the state.
        if (animate && changed && duration > 0) {
            startAnimation();
        } else {
            updateCheckState();
        }
        // Runs after the redraw has started, with the new state.
        if (changed && notify && listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    /** Color of the unchecked box's outline. */
    public void setFloorColor(int color) {
        colorUncheckedStroke = color;
        invalidate();
    }

    /** Fill color of the unchecked box. */
    public void setUnCheckedColor(int color) {
        colorUnchecked = color;
        invalidate();
    }

    /** Redraws the box for its current state at once, dropping a running animation. */
    public void updateCheckState() {
        if (animator != null) {
            // Cancelling stops further update calls, so the progress set below isn't overwritten.
            animator.cancel();
        }
        progress = checked ? 1f : 0f;
        invalidate();
    }

    public void refreshCheckState() {
        updateCheckState();
    }

    private void startAnimation() {
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the current progress, so toggling mid-animation reverses from where the
        // drawing is, still over the full duration. Example: at 0.5 with 200ms, it takes 200ms
        // back to 0.
        animator = ValueAnimator.ofFloat(progress, checked ? 1f : 0f);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int def = (int) (20 * getResources().getDisplayMetrics().density);
        // resolveSize keeps an exact size from the parent and caps the default at an AT_MOST
        // limit. Example: density 2 gives a 40px default.
        setMeasuredDimension(resolveSize(def, widthMeasureSpec), resolveSize(def, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The side of the square box is the smaller inner dimension less padding on both sides.
        // Example: a 60x40 view with no view padding and a padding of 4 gives 40 - 8 = 32.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) - 2 * padding;
        if (size <= 0) return;
        // Centres the square; continuing the example, left = 4 + (60 - 8 - 32) / 2 = 14 and top =
        // 4 + 0 = 4.
        float left = getPaddingLeft() + padding + (getWidth() - getPaddingLeft() - getPaddingRight() - 2 * padding - size) / 2f;
        float top = getPaddingTop() + padding + (getHeight() - getPaddingTop() - getPaddingBottom() - 2 * padding - size) / 2f;
        float half = strokeWidth / 2f;
        // Inset by half the outline width so that the stroke stays inside the square.
        rect.set(left + half, top + half, left + size - half, top + size - half);
        // In mode 0 the radius is half the side, which rounds the box into a circle.
        float radius = mode == 0 ? size / 2f : round;

        // Unchecked box: fill and outline.
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        // The unchecked layer uses the disabled colors when the view is disabled; the checked
        // layer below does not.
        paint.setColor(isEnabled() ? colorUnchecked : colorUnenable);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(isEnabled() ? colorUncheckedStroke : colorUnableStroke);
        canvas.drawRoundRect(rect, radius, radius, paint);

        if (progress <= 0f) return;
        // Checked box grows from the centre, then the tick is drawn over it.
        paint.setStyle(Paint.Style.FILL);
        if (checkColorType == 1) {
            // The paint's alpha also scales the shader, and the setColor above left the outline
            // color's alpha on the paint.
            paint.setAlpha(255);
            paint.setShader(new LinearGradient(rect.left, rect.top, rect.right, rect.bottom,
                    gradientStart, gradientEnd, Shader.TileMode.CLAMP));
        } else {
            paint.setColor(colorChecked);
        }
        canvas.save();
        // Scaled around the centre by progress: at 0.5 the checked fill covers the middle half of
        // each side, and the gradient scales with it.
        canvas.scale(progress, progress, rect.centerX(), rect.centerY());
        canvas.drawRoundRect(rect, radius, radius, paint);
        canvas.restore();
        // Cleared so that the tick below is drawn in its plain color.
        paint.setShader(null);

        tickPath.reset();
        // The tick's three points are fractions of the box, so it scales with the view. Example:
        // in a 32px box the tick starts 8px from the left and about 16.6px from the top.
        tickPath.moveTo(rect.left + rect.width() * 0.25f, rect.top + rect.height() * 0.52f);
        tickPath.lineTo(rect.left + rect.width() * 0.43f, rect.top + rect.height() * 0.70f);
        tickPath.lineTo(rect.left + rect.width() * 0.76f, rect.top + rect.height() * 0.34f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(tickStrokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(colorTick);
        // Set after setColor, which resets alpha; progress 0.5 gives an alpha of 127.
        paint.setAlpha((int) (255 * progress));
        canvas.drawPath(tickPath, paint);
        paint.setAlpha(255);
    }
}
