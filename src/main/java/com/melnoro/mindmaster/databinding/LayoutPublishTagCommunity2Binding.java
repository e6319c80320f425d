/*
 * Holds typed references to a tag layout with a ConstraintLayout root, the constraintTag
 * container, one TextView and two image views. Unlike LayoutPublishTagBinding it carries no
 * ivDeleteTag field.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutPublishTagCommunity2Binding implements ViewBinding {
    @NonNull
    public final ConstraintLayout constraintTag;
    @NonNull
    public final AppCompatImageView ivTagBg;
    @NonNull
    public final AppCompatImageView ivTagRange;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView tvTagText;

    /**
     * Stores each argument once; all fields are final, so a binding keeps pointing at the same
     * views for its whole lifetime.
     */
    private LayoutPublishTagCommunity2Binding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout constraintTag, @NonNull AppCompatImageView ivTagBg, @NonNull AppCompatImageView ivTagRange, @NonNull TextView tvTagText) {
        this.rootView = rootView;
        this.constraintTag = constraintTag;
        this.ivTagBg = ivTagBg;
        this.ivTagRange = ivTagRange;
        this.tvTagText = tvTagText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
