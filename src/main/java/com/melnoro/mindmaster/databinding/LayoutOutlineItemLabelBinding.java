/*
 * Wraps a FlexboxLayout as the root of a view binding and exposes it through getRoot; it keeps no
 * child references, only the root passed to its private constructor.
 */
package com.melnoro.mindmaster.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;

public final class LayoutOutlineItemLabelBinding implements ViewBinding {
    @NonNull
    private final FlexboxLayout rootView;

    private LayoutOutlineItemLabelBinding(@NonNull FlexboxLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FlexboxLayout getRoot() {
        return this.rootView;
    }
}
