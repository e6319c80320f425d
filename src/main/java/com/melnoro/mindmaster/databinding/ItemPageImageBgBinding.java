/*
 * Keeps typed references to the views of an image background item under a ConstraintLayout root: a
 * card, a mark container with its icon and text, a border, two image views and a portrait
 * background view. The fields are final and assigned once in the private constructor. getRoot
 * returns the root for ViewBinding callers.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemPageImageBgBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CardView cardImg;

    @NonNull
    public final ConstraintLayout constraintMark;

    @NonNull
    public final AppCompatImageView ivBorder;

    @NonNull
    public final AppCompatImageView ivImg;

    /**
     * This is a separate view from ivImg; both are final and neither is derived from the other
     * here.
     */
    @NonNull
    public final AppCompatImageView ivImg2;

    @NonNull
    public final AppCompatImageView ivMark;

    @NonNull
    public final TextView tvMark;

    /**
     * It is held as a plain View, so only View methods are available without a cast.
     */
    @NonNull
    public final View viewBgPortrait;

    /**
     * The arguments are assigned in declaration order without run-time null checks. Several of
     * them share a type, so a swapped argument still compiles.
     */
    private ItemPageImageBgBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardImg,
                                   @NonNull ConstraintLayout constraintMark, @NonNull AppCompatImageView ivBorder,
                                   @NonNull AppCompatImageView ivImg, @NonNull AppCompatImageView ivImg2,
                                   @NonNull AppCompatImageView ivMark, @NonNull TextView tvMark,
                                   @NonNull View viewBgPortrait) {
        this.rootView = rootView;
        this.cardImg = cardImg;
        this.constraintMark = constraintMark;
        this.ivBorder = ivBorder;
        this.ivImg = ivImg;
        this.ivImg2 = ivImg2;
        this.ivMark = ivMark;
        this.tvMark = tvMark;
        this.viewBgPortrait = viewBgPortrait;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
