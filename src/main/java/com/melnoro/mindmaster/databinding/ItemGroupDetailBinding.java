/*
 * Holds one group-detail item: an item icon, a vip border icon and a background View inside a
 * ConstraintLayout root. The fields are final and set once by the private constructor, and getRoot
 * returns the root for the container that displays the item.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemGroupDetailBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivGroupDetailItem;

    @NonNull
    public final AppCompatImageView ivVipBorder;

    /**
     * A plain View that sits among the root's children rather than being the root itself.
     */
    @NonNull
    public final View rootBg;

    private ItemGroupDetailBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView ivGroupDetailItem,
            @NonNull AppCompatImageView ivVipBorder, @NonNull View rootBg) {
        this.rootView = rootView;
        this.ivGroupDetailItem = ivGroupDetailItem;
        this.ivVipBorder = ivVipBorder;
        this.rootBg = rootBg;
    }

    /**
     * Returns the constructor's ConstraintLayout, typed so no cast is needed for layout calls.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
