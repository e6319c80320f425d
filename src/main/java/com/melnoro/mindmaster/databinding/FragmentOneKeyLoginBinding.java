/*
 * Holds typed references to the views of a login screen: a root ConstraintLayout, another
 * ConstraintLayout, three image views and three text views. Instances are built only through the
 * private constructor. getRoot returns the root view stored there.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentOneKeyLoginBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout constraintLogin;

    @NonNull
    public final AppCompatImageView ivCommunityBg;

    @NonNull
    public final AppCompatImageView ivLoginBack;

    @NonNull
    public final AppCompatImageView ivLoginIcLogo;

    @NonNull
    public final TextView tvCert;

    @NonNull
    public final TextView tvLoginTitle;

    @NonNull
    public final TextView tvSwitchLogin;

    /**
     * This constructor is private, so only code inside this class can create an instance, and it
     * must pass a non-null view for every field.
     */
    private FragmentOneKeyLoginBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout constraintLogin, @NonNull AppCompatImageView ivCommunityBg,
            @NonNull AppCompatImageView ivLoginBack, @NonNull AppCompatImageView ivLoginIcLogo,
            @NonNull TextView tvCert, @NonNull TextView tvLoginTitle,
            @NonNull TextView tvSwitchLogin) {
        this.rootView = rootView;
        this.constraintLogin = constraintLogin;
        this.ivCommunityBg = ivCommunityBg;
        this.ivLoginBack = ivLoginBack;
        this.ivLoginIcLogo = ivLoginIcLogo;
        this.tvCert = tvCert;
        this.tvLoginTitle = tvLoginTitle;
        this.tvSwitchLogin = tvSwitchLogin;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
