/*
 * Holds typed references for a tag item: a ConstraintLayout root, the constraintItem container, an
 * ivDeleteTag image view and the tvTagText view. All are final and set by the private constructor.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutSearchListoryTagBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout constraintItem;
    @NonNull
    public final AppCompatImageView ivDeleteTag;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView tvTagText;

    private LayoutSearchListoryTagBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout constraintItem, @NonNull AppCompatImageView ivDeleteTag, @NonNull TextView tvTagText) {
        this.rootView = rootView;
        this.constraintItem = constraintItem;
        this.ivDeleteTag = ivDeleteTag;
        this.tvTagText = tvTagText;
    }

    /**
     * Returns the root, which is held apart from constraintItem in its own private field.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
