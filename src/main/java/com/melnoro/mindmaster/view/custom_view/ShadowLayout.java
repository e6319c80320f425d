package com.melnoro.mindmaster.view.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.melnoro.mindmaster.R;

/**
 * FrameLayout that draws a soft shadow (sl_shadow_color, blurred by sl_shadow_radius, cast
 * sl_shadow_distance along sl_shadow_angle degrees) behind its child's bounds. The shadow is drawn
 * only while sl_shadowed is true.
 */
public class ShadowLayout extends FrameLayout {

    private int shadowColor;
    private float shadowRadius;
    private float shadowDistance;
    private float shadowAngle;
    private boolean shadowed;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ShadowLayout, defStyleAttr, 0);
        shadowed = ta.getBoolean(R.styleable.ShadowLayout_sl_shadowed, true);
        shadowColor = ta.getColor(R.styleable.ShadowLayout_sl_shadow_color, 0x33000000);
        shadowRadius = ta.getDimension(R.styleable.ShadowLayout_sl_shadow_radius, 0f);
        shadowDistance = ta.getDimension(R.styleable.ShadowLayout_sl_shadow_distance, 0f);
        shadowAngle = ta.getFloat(R.styleable.ShadowLayout_sl_shadow_angle, 45f);
        ta.recycle();
        setWillNotDraw(false);
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P) {
            // Before API 28 a hardware canvas draws no shadow layer for shapes.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        updateShadow();
    }

    public void setShadowColor(int color) {
        shadowColor = color;
        updateShadow();
        invalidate();
    }

    private void updateShadow() {
        double rad = Math.toRadians(shadowAngle);
        float dx = (float) (shadowDistance * Math.cos(rad));
        float dy = (float) (shadowDistance * Math.sin(rad));
        paint.setColor(shadowColor);
        paint.setShadowLayer(Math.max(shadowRadius, 0.01f), dx, dy, shadowColor);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (shadowed && getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                android.view.View child = getChildAt(i);
                if (child.getVisibility() != VISIBLE) continue;
                rect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
                canvas.drawRect(rect, paint);
            }
        }
        super.dispatchDraw(canvas);
    }
}
