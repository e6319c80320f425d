package com.melnoro.mindmaster.view.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.melnoro.mindmaster.R;

/**
 * FrameLayout whose children are clipped to rounded corners (round_radius, or one radius per
 * corner).
 */
public class RoundAngleFrameLayout extends FrameLayout {

    private final float[] radii = new float[8];
    private final Path clip = new Path();
    private final RectF rect = new RectF();

    public RoundAngleFrameLayout(Context context) {
        this(context, null);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleFrameLayout, defStyleAttr, 0);
        float all = ta.getDimension(R.styleable.RoundAngleFrameLayout_round_radius, 0f);
        float lt = ta.getDimension(R.styleable.RoundAngleFrameLayout_topLeftRadius, all);
        float rt = ta.getDimension(R.styleable.RoundAngleFrameLayout_topRightRadius, all);
        float rb = ta.getDimension(R.styleable.RoundAngleFrameLayout_bottomRightRadius, all);
        float lb = ta.getDimension(R.styleable.RoundAngleFrameLayout_bottomLeftRadius, all);
        ta.recycle();
        float[] r = {lt, lt, rt, rt, rb, rb, lb, lb};
        System.arraycopy(r, 0, radii, 0, 8);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(rect, radii, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
