/*
 * Holds typed references to a layout whose root and single child, layoutAttachment, are both
 * LinearLayouts. Callers reach them without repeated view lookups, and getRoot returns the root.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutOutlineItemAttachmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout layoutAttachment;

    /**
     * Private, so instances are created only by code inside this class; both arguments are stored
     * as given.
     */
    private LayoutOutlineItemAttachmentBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutAttachment) {
        this.rootView = rootView;
        this.layoutAttachment = layoutAttachment;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
