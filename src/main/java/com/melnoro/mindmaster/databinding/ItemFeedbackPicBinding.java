/*
 * Holds a cancel icon and a picture icon of one feedback picture item plus their ConstraintLayout
 * root. All three references are final and set once in the private constructor; getRoot returns
 * the root.
 */
package com.melnoro.mindmaster.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemFeedbackPicBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivFeedbackCancel;

    @NonNull
    public final AppCompatImageView ivFeedbackPic;

    private ItemFeedbackPicBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView ivFeedbackCancel,
            @NonNull AppCompatImageView ivFeedbackPic) {
        this.rootView = rootView;
        this.ivFeedbackCancel = ivFeedbackCancel;
        this.ivFeedbackPic = ivFeedbackPic;
    }

    /**
     * Returns the constructor's ConstraintLayout, typed so callers can use it as one directly.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
