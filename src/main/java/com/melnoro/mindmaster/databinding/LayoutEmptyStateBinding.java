/*
 * Holds typed references to the views of a layout whose root is a ConstraintLayout. The private
 * constructor sets ten public final fields and the private root once, so this set of views is
 * fixed for the object's life. getRoot returns that root. Because the constructor is private,
 * instances can be made only inside this class.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

public final class LayoutEmptyStateBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout constraintEmptyState;

    /**
     * A Guideline is a ConstraintLayout helper that other views are positioned against. It draws
     * nothing itself.
     */
    @NonNull
    public final Guideline guidelineStubState;

    @NonNull
    public final AppCompatImageView ivAddHistory;

    @NonNull
    public final AppCompatImageView ivState;

    @NonNull
    public final LinearLayout llTipCreateHistory;

    @NonNull
    public final TextView tvEmptyHistoryTip1;

    @NonNull
    public final TextView tvEmptyHistoryTip2;

    @NonNull
    public final TextView tvStateTip;

    @NonNull
    public final TextView tvStateTipSecond;

    @NonNull
    public final TextView tvToCommunity;

    private LayoutEmptyStateBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout constraintEmptyState, @NonNull Guideline guidelineStubState,
            @NonNull AppCompatImageView ivAddHistory, @NonNull AppCompatImageView ivState,
            @NonNull LinearLayout llTipCreateHistory, @NonNull TextView tvEmptyHistoryTip1,
            @NonNull TextView tvEmptyHistoryTip2, @NonNull TextView tvStateTip, @NonNull TextView tvStateTipSecond,
            @NonNull TextView tvToCommunity) {
        this.rootView = rootView;
        this.constraintEmptyState = constraintEmptyState;
        this.guidelineStubState = guidelineStubState;
        this.ivAddHistory = ivAddHistory;
        this.ivState = ivState;
        this.llTipCreateHistory = llTipCreateHistory;
        this.tvEmptyHistoryTip1 = tvEmptyHistoryTip1;
        this.tvEmptyHistoryTip2 = tvEmptyHistoryTip2;
        this.tvStateTip = tvStateTip;
        this.tvStateTipSecond = tvStateTipSecond;
        this.tvToCommunity = tvToCommunity;
    }

    /**
     * Returns the exact ConstraintLayout passed to the constructor, not a copy or a wrapper.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
