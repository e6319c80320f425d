/*
 * Holds a FrameLayout root plus two inner containers, a RoundAngleFrameLayout flContent and a
 * FrameLayout flPageContent, all assigned once by the private constructor; getRoot returns the
 * root.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.melnoro.mindmaster.view.custom_view.RoundAngleFrameLayout;

public final class LayoutDialogPageBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Typed as RoundAngleFrameLayout, so callers get that subclass without a cast.
     */
    @NonNull
    public final RoundAngleFrameLayout flContent;

    @NonNull
    public final FrameLayout flPageContent;

    private LayoutDialogPageBinding(@NonNull FrameLayout rootView,
            @NonNull RoundAngleFrameLayout flContent, @NonNull FrameLayout flPageContent) {
        this.rootView = rootView;
        this.flContent = flContent;
        this.flPageContent = flPageContent;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
