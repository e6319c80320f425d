/*
 * Binds the fragment_reset_pwd_phone layout to ten typed fields: a code field, two password
 * fields, a progress bar and several text views, with the root ConstraintLayout serving as
 * constraintReset. inflate creates the tree from the resource and delegates to bind. bind resolves
 * nine children by id in a fixed order and throws a NullPointerException naming the first one
 * absent, so the private constructor receives only non-null views.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.custom_view.RectEditText;

/**
 * Typed view references for the fragment_reset_pwd_phone layout.
 */
public final class FragmentResetPwdPhoneBinding implements ViewBinding {
    /**
     * Same object as constraintReset, since bind passes the root for both.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout constraintReset;

    @NonNull
    public final ConstraintLayout constraintToNext;

    @NonNull
    public final RectEditText etCode;

    @NonNull
    public final RectEditText etPassword;

    @NonNull
    public final RectEditText etPasswordAgain;

    @NonNull
    public final ProgressBar progressBarLogin;

    @NonNull
    public final TextView tvNext;

    /**
     * Here tv_send_code must resolve to a TextView, or the assignment in bind throws
     * ClassCastException.
     */
    @NonNull
    public final TextView tvSendCode;

    @NonNull
    public final TextView tvSendTitle;

    @NonNull
    public final TextView tvSwitchToLogin;

    /**
     * Only bind calls this, after every lookup has succeeded.
     */
    private FragmentResetPwdPhoneBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout constraintReset, @NonNull ConstraintLayout constraintToNext,
            @NonNull RectEditText etCode, @NonNull RectEditText etPassword,
            @NonNull RectEditText etPasswordAgain, @NonNull ProgressBar progressBarLogin,
            @NonNull TextView tvNext, @NonNull TextView tvSendCode,
            @NonNull TextView tvSendTitle, @NonNull TextView tvSwitchToLogin) {
        this.rootView = rootView;
        this.constraintReset = constraintReset;
        this.constraintToNext = constraintToNext;
        this.etCode = etCode;
        this.etPassword = etPassword;
        this.etPasswordAgain = etPasswordAgain;
        this.progressBarLogin = progressBarLogin;
        this.tvNext = tvNext;
        this.tvSendCode = tvSendCode;
        this.tvSendTitle = tvSendTitle;
        this.tvSwitchToLogin = tvSwitchToLogin;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentResetPwdPhoneBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the parent's type decide the root's layout
        // params, while inflate still returns the layout's own root, which bind needs.
        View root = inflater.inflate(R.layout.fragment_reset_pwd_phone, parent, false);
        // Adding the root here needs a non-null parent when the flag is true; it happens before
        // bind, so a missing view throws after the root is already attached.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentResetPwdPhoneBinding bind(@NonNull View rootView) {
        // Declared before the block so the throw after it can see which id was being looked up
        // when a lookup failed.
        int id;
        missingId: {
            // Cast first, so a root of another type fails with ClassCastException before any
            // lookup runs.
            ConstraintLayout constraintReset = (ConstraintLayout) rootView;

            id = R.id.constraint_to_next;
            // findChildViewById searches below the root at any depth, never matching the root
            // itself, and gives null for an id no descendant has.
            ConstraintLayout constraintToNext = ViewBindings.findChildViewById(rootView, id);
            if (constraintToNext == null) {
                break missingId;
            }

            id = R.id.et_code;
            RectEditText etCode = ViewBindings.findChildViewById(rootView, id);
            if (etCode == null) {
                break missingId;
            }

            id = R.id.et_password;
            RectEditText etPassword = ViewBindings.findChildViewById(rootView, id);
            if (etPassword == null) {
                break missingId;
            }

            id = R.id.et_password_again;
            RectEditText etPasswordAgain = ViewBindings.findChildViewById(rootView, id);
            if (etPasswordAgain == null) {
                break missingId;
            }

            id = R.id.progressBar_login;
            ProgressBar progressBarLogin = ViewBindings.findChildViewById(rootView, id);
            if (progressBarLogin == null) {
                break missingId;
            }

            id = R.id.tv_next;
            TextView tvNext = ViewBindings.findChildViewById(rootView, id);
            if (tvNext == null) {
                break missingId;
            }

            id = R.id.tv_send_code;
            TextView tvSendCode = ViewBindings.findChildViewById(rootView, id);
            if (tvSendCode == null) {
                break missingId;
            }

            id = R.id.tv_send_title;
            TextView tvSendTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSendTitle == null) {
                break missingId;
            }

            id = R.id.tv_switch_to_login;
            TextView tvSwitchToLogin = ViewBindings.findChildViewById(rootView, id);
            if (tvSwitchToLogin == null) {
                break missingId;
            }

            return new FragmentResetPwdPhoneBinding((ConstraintLayout) rootView, constraintReset,
                    constraintToNext, etCode, etPassword, etPasswordAgain, progressBarLogin, tvNext,
                    tvSendCode, tvSendTitle, tvSwitchToLogin);
        }
        // Example: with et_password_again absent, the first three lookups succeed, the break
        // leaves id at R.id.et_password_again, and the message ends with a name of the form
        // package:id/et_password_again.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
