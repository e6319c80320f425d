/*
 * Holds typed references to a tag layout: a ConstraintLayout root plus the constraintTag
 * container, the tvTagText view and three image views for background, range and delete. All are
 * final and set once by the private constructor.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutPublishTagBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout constraintTag;
    @NonNull
    public final AppCompatImageView ivDeleteTag;
    @NonNull
    public final AppCompatImageView ivTagBg;
    @NonNull
    public final AppCompatImageView ivTagRange;
    /**
     * rootView is private and reached only through getRoot, while each child view is a public
     * field read directly.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView tvTagText;

    private LayoutPublishTagBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout constraintTag, @NonNull AppCompatImageView ivDeleteTag, @NonNull AppCompatImageView ivTagBg, @NonNull AppCompatImageView ivTagRange, @NonNull TextView tvTagText) {
        this.rootView = rootView;
        this.constraintTag = constraintTag;
        this.ivDeleteTag = ivDeleteTag;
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
