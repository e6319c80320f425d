/*
 * Binds the fragment_set_pwd layout, exposing its root and nine descendants as typed final fields.
 * The root ConstraintLayout is stored twice, as rootView and as constraintReset, so both fields
 * and getRoot refer to one view. inflate builds the tree and calls bind. bind casts the root
 * first, then looks up the other children by id in a fixed order and throws for the first missing
 * one; only when all are found does it build an instance.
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

public final class FragmentSetPwdBinding implements ViewBinding {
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
    public final RectEditText etResetAccount;

    @NonNull
    public final ProgressBar progressBarLogin;

    @NonNull
    public final TextView tvErrorPhone;

    @NonNull
    public final TextView tvNext;

    @NonNull
    public final TextView tvSendCode;

    @NonNull
    public final TextView tvTitle;

    /**
     * bind passes the same object for rootView and constraintReset, so a change made through
     * either field shows on the single root view.
     */
    private FragmentSetPwdBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout constraintReset,
            @NonNull ConstraintLayout constraintToNext, @NonNull RectEditText etCode,
            @NonNull RectEditText etPassword, @NonNull RectEditText etResetAccount,
            @NonNull ProgressBar progressBarLogin, @NonNull TextView tvErrorPhone,
            @NonNull TextView tvNext, @NonNull TextView tvSendCode, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.constraintReset = constraintReset;
        this.constraintToNext = constraintToNext;
        this.etCode = etCode;
        this.etPassword = etPassword;
        this.etResetAccount = etResetAccount;
        this.progressBarLogin = progressBarLogin;
        this.tvErrorPhone = tvErrorPhone;
        this.tvNext = tvNext;
        this.tvSendCode = tvSendCode;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSetPwdBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so inflate returns the layout root rather than parent; parent
        // is still used for the root's layout params.
        View root = inflater.inflate(R.layout.fragment_set_pwd, parent, false);
        if (attachToParent) {
            // Callers passing attachToParent true must supply a non-null parent, since addView is
            // called on it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSetPwdBinding bind(@NonNull View rootView) {
        // The root layout doubles as constraintReset.
        ConstraintLayout constraintReset = (ConstraintLayout) rootView;
        // Leaves the block with the id of the first missing view.
        int id;
        // The root cast above runs before any lookup, so a root that is not a ConstraintLayout
        // throws ClassCastException even when every child exists.
        missingId: {
            id = R.id.constraint_to_next;
            // findChildViewById returns null when no descendant has the id; constraintReset needs
            // no lookup because it is the root itself.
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

            id = R.id.et_reset_account;
            RectEditText etResetAccount = ViewBindings.findChildViewById(rootView, id);
            if (etResetAccount == null) {
                break missingId;
            }

            id = R.id.progressBar_login;
            ProgressBar progressBarLogin = ViewBindings.findChildViewById(rootView, id);
            if (progressBarLogin == null) {
                break missingId;
            }

            id = R.id.tv_error_phone;
            TextView tvErrorPhone = ViewBindings.findChildViewById(rootView, id);
            if (tvErrorPhone == null) {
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

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // constraintReset is passed twice, once as rootView and once as the field, matching
            // the constructor's first two parameters.
            return new FragmentSetPwdBinding(constraintReset, constraintReset, constraintToNext, etCode, etPassword,
                    etResetAccount, progressBarLogin, tvErrorPhone, tvNext, tvSendCode, tvTitle);
        }
        // id holds the last id tried, which is the one whose lookup returned null; for example, a
        // missing tv_send_code puts its full resource name in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
