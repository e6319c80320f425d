/*
 * Holds typed references to a color item's views: a CardView, two image views and a background
 * view, all under a ConstraintLayout root. Fields are final and set once through the private
 * constructor. getRoot exposes the root for the ViewBinding contract.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemPageColorBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CardView cardColor;

    /**
     * It is held as a plain View rather than an image view type, so image methods need a cast.
     */
    @NonNull
    public final View ivBg;

    @NonNull
    public final AppCompatImageView ivBorder;

    @NonNull
    public final AppCompatImageView ivColor;

    private ItemPageColorBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardColor,
                                 @NonNull View ivBg, @NonNull AppCompatImageView ivBorder,
                                 @NonNull AppCompatImageView ivColor) {
        this.rootView = rootView;
        this.cardColor = cardColor;
        this.ivBg = ivBg;
        this.ivBorder = ivBorder;
        this.ivColor = ivColor;
    }

    /**
     * Narrowing the return to ConstraintLayout spares callers a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
