/*
 * Holds typed references to the views of one page preview entry: a container, a check icon, a name
 * TextView and a line view, all under a ConstraintLayout root. Every field is final and set once
 * by the private constructor. getRoot returns the root for ViewBinding callers.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemPagePreviewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout constraintItemPage;

    @NonNull
    public final AppCompatImageView ivPageCheck;

    @NonNull
    public final TextView tvPageName;

    /**
     * It is held as a plain View, so only View methods apply without a cast.
     */
    @NonNull
    public final View viewPageLine;

    private ItemPagePreviewBinding(@NonNull ConstraintLayout rootView,
                                   @NonNull ConstraintLayout constraintItemPage,
                                   @NonNull AppCompatImageView ivPageCheck, @NonNull TextView tvPageName,
                                   @NonNull View viewPageLine) {
        this.rootView = rootView;
        this.constraintItemPage = constraintItemPage;
        this.ivPageCheck = ivPageCheck;
        this.tvPageName = tvPageName;
        this.viewPageLine = viewPageLine;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
