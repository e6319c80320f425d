/*
 * Wraps a ConstraintLayout root and a single page set icon view in final fields set by the private
 * constructor, with getRoot returning the root.
 */
package com.melnoro.mindmaster.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemPageSetSelectionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivPageSetIcon;

    private ItemPageSetSelectionBinding(@NonNull ConstraintLayout rootView,
                                        @NonNull AppCompatImageView ivPageSetIcon) {
        this.rootView = rootView;
        this.ivPageSetIcon = ivPageSetIcon;
    }

    /**
     * The return is narrowed to ConstraintLayout so callers need no cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
