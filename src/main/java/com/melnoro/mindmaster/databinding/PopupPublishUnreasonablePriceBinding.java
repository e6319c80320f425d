/*
 * Keeps typed references to a popup rooted in a ConstraintLayout that holds an AppCompatImageView,
 * ivTipPriceUnreasonableBg, and a TextView, tvTipPriceUnreasonable. The private constructor stores
 * them in final fields, and getRoot returns the root as a ConstraintLayout.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class PopupPublishUnreasonablePriceBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivTipPriceUnreasonableBg;

    @NonNull
    public final TextView tvTipPriceUnreasonable;

    private PopupPublishUnreasonablePriceBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView ivTipPriceUnreasonableBg,
            @NonNull TextView tvTipPriceUnreasonable) {
        this.rootView = rootView;
        this.ivTipPriceUnreasonableBg = ivTipPriceUnreasonableBg;
        this.tvTipPriceUnreasonable = tvTipPriceUnreasonable;
    }

    /**
     * Overrides ViewBinding.getRoot with the narrower ConstraintLayout return type, so callers
     * need no cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
