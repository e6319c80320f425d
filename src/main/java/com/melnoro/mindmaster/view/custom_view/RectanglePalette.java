/*
 * Implements a checkable colour swatch by inflating a colour image and a check mark, tinting the
 * colour image with the chosen colour, and showing the check mark only while checked. setColor
 * draws transparent and white with a replacement colour and an outline drawable, while
 * setRealColor always uses the colour it is given. The shape must be chosen with setRound before a
 * colour is set, because the drawable is picked at that moment.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.melnoro.mindmaster.R;

public class RectanglePalette extends FrameLayout implements Checkable {
    AppCompatImageView checkView;
    AppCompatImageView colorView;
    int replaceColor;
    boolean isRound = false;
    int color;

    public RectanglePalette(@NonNull Context context) {
        this(context, null);
    }

    public RectanglePalette(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this frame, sets the default replacement colour, and starts
     * unchecked by hiding the check mark.
     */
    public RectanglePalette(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.circle_color_button, this, true);
        setReplaceColor(getResources().getColor(com.melnoro.edbean.R.color.fill_color_cecdcd));

        colorView = findViewById(R.id.anc_iv_color);
        checkView = findViewById(R.id.anc_iv_check);
        checkView.setVisibility(View.GONE);
    }

    public int getColor() {
        return color;
    }

    public int getReplaceColor() {
        return replaceColor;
    }

    @Override
    public boolean isChecked() {
        return checkView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setChecked(boolean checked) {
        checkView.setVisibility(checked ? View.VISIBLE : View.GONE);
    }

    /**
     * Stores the requested colour for getColor. For transparent or white, it tints both the colour
     * image and the check mark with the replacement colour instead; any other colour clears the
     * check mark's tint.
     */
    public void setColor(int color) {
        this.color = color;
        if (color == Color.TRANSPARENT || color == Color.WHITE) {
            color = getReplaceColor();
            int res;
            if (isRound) {
                res = R.drawable.item_round_alpha;
            } else {
                res = R.drawable.rectangle_no_color_stroke;
            }
            colorView.setImageResource(res);
            colorView.setImageTintList(ColorStateList.valueOf(color));
            checkView.setImageTintList(ColorStateList.valueOf(color));
        } else {
            int res;
            if (isRound) {
                res = R.drawable.item_round_alpha;
            } else {
                res = R.drawable.rectangle_color_solid;
            }
            colorView.setImageResource(res);
            colorView.setImageTintList(ColorStateList.valueOf(color));
            checkView.setImageTintList(null);
        }
    }

    /**
     * Works like setColor but never substitutes a colour, so transparent and white are drawn as
     * given.
     */
    public void setRealColor(int color) {
        this.color = color;
        int res;
        if (isRound) {
            res = R.drawable.item_round_alpha;
        } else {
            res = R.drawable.rectangle_color_solid;
        }
        colorView.setImageResource(res);
        colorView.setImageTintList(ColorStateList.valueOf(color));
        checkView.setImageTintList(null);
    }

    public void setReplaceColor(int replaceColor) {
        this.replaceColor = replaceColor;
    }

    /**
     * Affects only the next setColor or setRealColor call; the image already shown is not changed.
     */
    public void setRound(boolean round) {
        isRound = round;
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }
}
