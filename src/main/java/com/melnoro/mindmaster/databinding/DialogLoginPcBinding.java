/*
 * Holds a FrameLayout root and the views it wraps as final fields, all set once by the private
 * constructor; getRoot returns the stored root.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogLoginPcBinding implements ViewBinding {

    /**
     * Kept private so the root is reached through getRoot, as the ViewBinding interface requires.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout frameLoginPc;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvDetermine;

    @NonNull
    public final TextView tvLine;

    /**
     * Stores each argument unchanged; four TextView parameters in a row mean that a swapped
     * argument still compiles.
     */
    private DialogLoginPcBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout frameLoginPc,
            @NonNull TextView tvCancel, @NonNull TextView tvContent, @NonNull TextView tvDetermine,
            @NonNull TextView tvLine) {
        this.rootView = rootView;
        this.frameLoginPc = frameLoginPc;
        this.tvCancel = tvCancel;
        this.tvContent = tvContent;
        this.tvDetermine = tvDetermine;
        this.tvLine = tvLine;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
