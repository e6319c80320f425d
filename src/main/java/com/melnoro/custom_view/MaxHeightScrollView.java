/*
 * Lets a ScrollView grow with its content only up to a maximum height. That height comes from the
 * max_height layout attribute when the view is inflated, or from setMaxHeight. onMeasure always
 * hands it to the superclass as an AT_MOST height, in place of the parent's height spec.
 */
package com.melnoro.custom_view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MaxHeightScrollView extends ScrollView {
    private int maxHeight;

    public MaxHeightScrollView(Context context) {
        super(context);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            readAttributes(context, attrs);
        }
    }

    /**
     * 获取最大高度
     */
    public final void readAttributes(Context context, AttributeSet attrs) {
        // With null attrs, and in edit mode where the constructors skip this call, maxHeight stays
        // 0. The fallback of 200 is used as a raw pixel value.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
            // 获取最大高度，默认最大值200
            maxHeight = a.getDimensionPixelSize(R.styleable.MaxHeightScrollView_max_height, 200);
            a.recycle();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 使用 MeasureSpec.AT_MOST 模式，表示视图的高度不能超过指定的最大高度
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
    }

    /**
     * The new value takes effect the next time the view is measured, because this method does not
     * request a layout itself.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            readAttributes(context, attrs);
        }
    }

    @TargetApi(21)
    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (!isInEditMode()) {
            readAttributes(context, attrs);
        }
    }
}
