/*
 * Keeps typed references to a popup rooted in a ConstraintLayout with four TextViews: limitTitle,
 * limitContent, toCancel and toSubscription. The private constructor stores each in a final field,
 * and getRoot returns the root as a ConstraintLayout.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class PopupRecognizeLimitBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView limitContent;

    @NonNull
    public final TextView limitTitle;

    @NonNull
    public final TextView toCancel;

    @NonNull
    public final TextView toSubscription;

    /**
     * Private, so only code in this class creates instances; the arguments are stored as given, in
     * field order.
     */
    private PopupRecognizeLimitBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView limitContent, @NonNull TextView limitTitle, @NonNull TextView toCancel,
            @NonNull TextView toSubscription) {
        this.rootView = rootView;
        this.limitContent = limitContent;
        this.limitTitle = limitTitle;
        this.toCancel = toCancel;
        this.toSubscription = toSubscription;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
