/*
 * Shows a checkable color swatch: a circle image tinted with a color and a check mark whose
 * visibility is the checked state. The constructor inflates circle_color_button into this layout
 * and loads the replace color before any setColor call can read it. setColor draws a solid circle
 * tinted with the color, except for exact transparent or white. Those get a stroked outline, and
 * both the outline and the check mark are tinted with replaceColor. onMeasure forces the color
 * circle to be square.
 */
package com.melnoro.mindmaster.view.custom_view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.melnoro.mindmaster.R;

public class CirclePalette extends FrameLayout implements Checkable {

    AppCompatImageView colorView;
    AppCompatImageView checkView;
    int color;
    int replaceColor;

    public CirclePalette(@NonNull Context context) {
        this(context, null);
    }

    public CirclePalette(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePalette(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.circle_color_button, this, true);
        // Set before setColor can run, since setColor reads it for transparent and white.
        setReplaceColor(ContextCompat.getColor(context, com.melnoro.edbean.R.color.fill_color_cecdcd));
        colorView = findViewById(R.id.anc_iv_color);
        checkView = findViewById(R.id.anc_iv_check);
        checkView.setVisibility(View.INVISIBLE);
    }

    public int getColor() {
        return color;
    }
    public int getReplaceColor() {
        return replaceColor;
    }

    @Override
    public boolean isChecked() {
        // The checked state has no field of its own; it is read back from the check mark's
        // visibility.
        return checkView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int w = colorView.getMeasuredWidth();
        int h = colorView.getMeasuredHeight();

        // Keep the color circle square.
        if (w > 0 && h > 0 && w != h) {
            // Both sides shrink to the smaller one, e.g. 48x40 becomes 40x40 EXACTLY; only the
            // child is re-measured, so this layout's own measured size is unchanged.
            int min = Math.min(w, h);
            int newW = View.MeasureSpec.makeMeasureSpec(min, View.MeasureSpec.EXACTLY);
            int newH = View.MeasureSpec.makeMeasureSpec(min, View.MeasureSpec.EXACTLY);

            colorView.measure(newW, newH);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        checkView.setVisibility(checked ? VISIBLE : INVISIBLE);
    }

    public void setColor(int color) {
        this.color = color;

        // Exact ARGB comparison: near-white or semi-transparent colors take the solid branch.
        if (color == Color.TRANSPARENT || color == Color.WHITE) {
            @ColorInt int rpc = getReplaceColor();
            colorView.setImageResource(R.drawable.circle_color_stroke);
            colorView.setImageTintList(ColorStateList.valueOf(rpc));
            checkView.setImageTintList(ColorStateList.valueOf(rpc));
        } else {
            colorView.setImageResource(R.drawable.circle_color_solid);
            colorView.setImageTintList(ColorStateList.valueOf(color));
            // A null tint list leaves the check drawable in its own colors.
            checkView.setImageTintList(null);
        }
    }

    public void setReplaceColor(int replaceColor) {
        this.replaceColor = replaceColor;
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }
}
