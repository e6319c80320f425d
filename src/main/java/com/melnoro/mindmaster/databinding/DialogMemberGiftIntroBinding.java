/*
 * Holds a ConstraintLayout root together with an AppCompatImageView, a RecyclerView, a TextView
 * and a plain View as final fields, all assigned once in the private constructor; getRoot returns
 * the root.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class DialogMemberGiftIntroBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivCloseDialog;

    @NonNull
    public final RecyclerView rvGiftIntro;

    @NonNull
    public final TextView tvTitle;

    /**
     * Typed as plain View, so any view class can fill it.
     */
    @NonNull
    public final View vDividerBottom;

    private DialogMemberGiftIntroBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView ivCloseDialog, @NonNull RecyclerView rvGiftIntro,
            @NonNull TextView tvTitle, @NonNull View vDividerBottom) {
        this.rootView = rootView;
        this.ivCloseDialog = ivCloseDialog;
        this.rvGiftIntro = rvGiftIntro;
        this.tvTitle = tvTitle;
        this.vDividerBottom = vDividerBottom;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
