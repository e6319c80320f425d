/*
 * Holds typed references to a FrameLayout root and the views inside it: a ShadowLinearLayout, two
 * LinearLayoutCompat containers, two AppCompatImageViews and two TextViews. The private
 * constructor fixes all seven public fields and the root at once, and getRoot returns the
 * FrameLayout.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.melnoro.edbase.common.ShadowLinearLayout;

public final class LayoutHelpBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ShadowLinearLayout cardQuestion;

    @NonNull
    public final AppCompatImageView ivContact;

    @NonNull
    public final AppCompatImageView ivHelp;

    @NonNull
    public final LinearLayoutCompat linearContact;

    @NonNull
    public final LinearLayoutCompat linearHelp;

    @NonNull
    public final TextView tvContact;

    @NonNull
    public final TextView tvHelp;

    /**
     * Stores each argument into its final field exactly once, with no null or consistency checks.
     */
    private LayoutHelpBinding(@NonNull FrameLayout rootView, @NonNull ShadowLinearLayout cardQuestion,
            @NonNull AppCompatImageView ivContact, @NonNull AppCompatImageView ivHelp,
            @NonNull LinearLayoutCompat linearContact, @NonNull LinearLayoutCompat linearHelp,
            @NonNull TextView tvContact, @NonNull TextView tvHelp) {
        this.rootView = rootView;
        this.cardQuestion = cardQuestion;
        this.ivContact = ivContact;
        this.ivHelp = ivHelp;
        this.linearContact = linearContact;
        this.linearHelp = linearHelp;
        this.tvContact = tvContact;
        this.tvHelp = tvHelp;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
