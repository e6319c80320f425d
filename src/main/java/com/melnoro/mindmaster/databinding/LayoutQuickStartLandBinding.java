/*
 * Holds typed references for a quick-start layout: a ConstraintLayout root, a RecyclerView, two
 * ConstraintLayout containers and the scan and record image views. Compared with
 * LayoutQuickStartBinding it has no TextViews or LinearLayout containers.
 */
package com.melnoro.mindmaster.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class LayoutQuickStartLandBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout createNewMmLayout;
    @NonNull
    public final AppCompatImageView recordIcon;
    /**
     * Public counterpart of rootView_; the private constructor stores whatever it is given in
     * each, and getRoot reads only rootView_.
     */
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    private final ConstraintLayout rootView_;
    @NonNull
    public final RecyclerView rvQuickStart;
    @NonNull
    public final AppCompatImageView scanIcon;
    @NonNull
    public final ConstraintLayout scanLayout;

    private LayoutQuickStartLandBinding(@NonNull ConstraintLayout rootView_, @NonNull ConstraintLayout createNewMmLayout, @NonNull AppCompatImageView recordIcon, @NonNull ConstraintLayout rootView, @NonNull RecyclerView rvQuickStart, @NonNull AppCompatImageView scanIcon, @NonNull ConstraintLayout scanLayout) {
        this.rootView_ = rootView_;
        this.createNewMmLayout = createNewMmLayout;
        this.recordIcon = recordIcon;
        this.rootView = rootView;
        this.rvQuickStart = rvQuickStart;
        this.scanIcon = scanIcon;
        this.scanLayout = scanLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView_;
    }
}
