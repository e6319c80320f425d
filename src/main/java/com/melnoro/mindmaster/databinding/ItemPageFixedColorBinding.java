/*
 * Holds typed references to a fixed color item: a CardView and a foreground view under a
 * ConstraintLayout root, set once by the private constructor and exposed through final fields and
 * getRoot.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemPageFixedColorBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CardView cardColor;

    /**
     * It is held as a plain View, so only View methods apply without a cast.
     */
    @NonNull
    public final View viewFore;

    private ItemPageFixedColorBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardColor,
                                      @NonNull View viewFore) {
        this.rootView = rootView;
        this.cardColor = cardColor;
        this.viewFore = viewFore;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
