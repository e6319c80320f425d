/*
 * Pairs a ShadowLinearLayout root with a second ShadowLinearLayout field and a FrameLayout, all
 * final and assigned once in the constructor.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.melnoro.edbase.common.ShadowLinearLayout;

public final class LayoutBottomShadowContainerBinding implements ViewBinding {
    @NonNull
    private final ShadowLinearLayout rootView;

    /**
     * Held as a field separate from rootView; nothing in this class requires the two to refer to
     * different objects.
     */
    @NonNull
    public final ShadowLinearLayout clExportDialogRoot;

    @NonNull
    public final FrameLayout flContent;

    private LayoutBottomShadowContainerBinding(@NonNull ShadowLinearLayout rootView,
            @NonNull ShadowLinearLayout clExportDialogRoot, @NonNull FrameLayout flContent) {
        this.rootView = rootView;
        this.clExportDialogRoot = clExportDialogRoot;
        this.flContent = flContent;
    }

    @Override
    @NonNull
    public ShadowLinearLayout getRoot() {
        return rootView;
    }
}
