/*
 * Holds references to the views of one list row: a FrameLayout root with three TextViews and a
 * plain View, all assigned once in the private constructor and never reassigned. Instances can
 * only be built from inside this class, and getRoot gives back the FrameLayout for the container
 * that shows the row.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemExchangePointBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView tvPointNum;

    @NonNull
    public final TextView tvPointTitle;

    @NonNull
    public final TextView tvPointType;

    @NonNull
    public final View viewLine;

    private ItemExchangePointBinding(@NonNull FrameLayout rootView, @NonNull TextView tvPointNum,
            @NonNull TextView tvPointTitle, @NonNull TextView tvPointType, @NonNull View viewLine) {
        this.rootView = rootView;
        this.tvPointNum = tvPointNum;
        this.tvPointTitle = tvPointTitle;
        this.tvPointType = tvPointType;
        this.viewLine = viewLine;
    }

    /**
     * Returns the FrameLayout passed to the constructor; narrowing ViewBinding's View return type
     * here saves callers a cast when they need FrameLayout methods.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
