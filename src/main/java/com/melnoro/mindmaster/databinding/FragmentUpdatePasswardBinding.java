/*
 * Holds final references to eleven child views and a ConstraintLayout root, exposed through the
 * ViewBinding contract. It performs no view lookups of its own: the private constructor stores
 * whatever references it receives, and getRoot hands back the root.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentUpdatePasswardBinding implements ViewBinding {
    @NonNull
    public final EditText etNewPwd;
    @NonNull
    public final EditText etUpdatePwdCode;
    @NonNull
    public final AppCompatImageView ivBindMobileBg;
    @NonNull
    public final AppCompatImageView ivClearCode;
    @NonNull
    public final AppCompatImageView ivShowPwd;
    @NonNull
    public final AppCompatImageView ivUpdatePwdBack;
    /**
     * The root is private and reached only through getRoot, which returns it unchanged.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView tvGetCode;
    @NonNull
    public final TextView tvToInputCodeAgain;
    @NonNull
    public final TextView tvUpdatePwd;
    @NonNull
    public final TextView tvUpdatePwdTip;
    @NonNull
    public final TextView tvUpdatePwdTitle;

    /**
     * Stores each argument as given, with no null check or lookup. Parameters of the same type sit
     * next to each other, so their order must match the caller's.
     */
    private FragmentUpdatePasswardBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etNewPwd, @NonNull EditText etUpdatePwdCode, @NonNull AppCompatImageView ivBindMobileBg, @NonNull AppCompatImageView ivClearCode, @NonNull AppCompatImageView ivShowPwd, @NonNull AppCompatImageView ivUpdatePwdBack, @NonNull TextView tvGetCode, @NonNull TextView tvToInputCodeAgain, @NonNull TextView tvUpdatePwd, @NonNull TextView tvUpdatePwdTip, @NonNull TextView tvUpdatePwdTitle) {
        this.rootView = rootView;
        this.etNewPwd = etNewPwd;
        this.etUpdatePwdCode = etUpdatePwdCode;
        this.ivBindMobileBg = ivBindMobileBg;
        this.ivClearCode = ivClearCode;
        this.ivShowPwd = ivShowPwd;
        this.ivUpdatePwdBack = ivUpdatePwdBack;
        this.tvGetCode = tvGetCode;
        this.tvToInputCodeAgain = tvToInputCodeAgain;
        this.tvUpdatePwd = tvUpdatePwd;
        this.tvUpdatePwdTip = tvUpdatePwdTip;
        this.tvUpdatePwdTitle = tvUpdatePwdTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
