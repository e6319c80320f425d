package com.melnoro.mindmaster.view.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.melnoro.mindmaster.R;

/**
 * Image view with rounded corners: round_img_radius for all four, or a radius per corner.
 */
public class RoundImageView extends AppCompatImageView {

    private final float[] radii = new float[8];
    private final Path clip = new Path();
    private final RectF rect = new RectF();

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView, defStyleAttr, 0);
        float all = ta.getDimension(R.styleable.RoundImageView_round_img_radius, 0f);
        float lt = ta.getDimension(R.styleable.RoundImageView_round_img_left_top_radius, all);
        float rt = ta.getDimension(R.styleable.RoundImageView_round_img_right_top_radius, all);
        float rb = ta.getDimension(R.styleable.RoundImageView_round_img_right_bottom_radius, all);
        float lb = ta.getDimension(R.styleable.RoundImageView_round_img_left_bottom_radius, all);
        ta.recycle();
        float[] r = {lt, lt, rt, rt, rb, rb, lb, lb};
        System.arraycopy(r, 0, radii, 0, 8);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(rect, radii, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
