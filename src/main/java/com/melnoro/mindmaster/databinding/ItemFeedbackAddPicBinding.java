/*
 * Keeps a card, a cancel icon and a picture icon of one feedback picture row together with their
 * ConstraintLayout root. The fields are public and final, fixed by the private constructor, and
 * getRoot exposes the root for attaching.
 */
package com.melnoro.mindmaster.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemFeedbackAddPicBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as CardView, so callers can use card-specific settings on it without casting.
     */
    @NonNull
    public final CardView cardPic;

    @NonNull
    public final AppCompatImageView ivFeedbackCancel;

    @NonNull
    public final AppCompatImageView ivFeedbackPic;

    private ItemFeedbackAddPicBinding(@NonNull ConstraintLayout rootView,
            @NonNull CardView cardPic, @NonNull AppCompatImageView ivFeedbackCancel,
            @NonNull AppCompatImageView ivFeedbackPic) {
        this.rootView = rootView;
        this.cardPic = cardPic;
        this.ivFeedbackCancel = ivFeedbackCancel;
        this.ivFeedbackPic = ivFeedbackPic;
    }

    /**
     * Returns the same ConstraintLayout the constructor received.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
