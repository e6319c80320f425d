/*
 * Caps a RecyclerView's measured height. A positive maxHeight, set directly or as a fraction of
 * the screen height, replaces the parent's height spec with an AT_MOST limit; otherwise measuring
 * is left unchanged.
 */
package com.melnoro.custom_view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class MaxHeightRecyclerView extends RecyclerView {

    private int maxHeight = -1;
    private float maxHeightRatio = -1;

    public MaxHeightRecyclerView(@NonNull Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // Zero or below, including the initial -1, means no cap, so the parent's own spec is
        // passed through.
        if (maxHeight > 0) {
            super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
        } else {
            super.onMeasure(widthSpec, heightSpec);
        }
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        this.maxHeightRatio = -1;
        requestLayout();
    }

    public void setMaxHeightRatio(float ratio) {
        if (ratio > 0 && ratio <= 1) {
            this.maxHeightRatio = ratio;
            // Ratios outside (0, 1] are ignored. For example, a 2000 px tall display with ratio
            // 0.5 gives a 1000 px cap.
            maxHeight = (int) (getContext().getResources().getDisplayMetrics().heightPixels * ratio);
            requestLayout();
        }
    }

}
