/*
 * Holds typed references to a layout choice item: a background View and an icon under a
 * ConstraintLayout root, fixed at construction and reached through final fields and getRoot.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemPageLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * It is held as a plain View, not an image view, so image methods need a cast.
     */
    @NonNull
    public final View ivBg;

    @NonNull
    public final AppCompatImageView ivIcon;

    private ItemPageLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull View ivBg,
                                  @NonNull AppCompatImageView ivIcon) {
        this.rootView = rootView;
        this.ivBg = ivBg;
        this.ivIcon = ivIcon;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
