/*
 * Connects the email-binding layout to typed fields: inflate builds the view tree from
 * R.layout.fragment_bind_email and hands it to bind, which looks up each required child by id and
 * passes them to the private constructor. A lookup that returns null aborts bind with a
 * NullPointerException naming the missing id. A caller therefore gets either a binding whose
 * fields are all non-null or no binding at all. The root view is stored twice, as rootView and as
 * constraintLogin.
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

public final class FragmentBindEmailBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout constraintBindEmail;

    @NonNull
    public final ConstraintLayout constraintLogin;

    @NonNull
    public final RectEditText etCode;

    @NonNull
    public final RectEditText etLoginAccount;

    @NonNull
    public final RectEditText etPassword;

    @NonNull
    public final ProgressBar progressBarLogin;

    @NonNull
    public final TextView tvBindMobile;

    @NonNull
    public final TextView tvErrorAccount;

    @NonNull
    public final TextView tvSendCode;

    @NonNull
    public final TextView tvTitle;

    /**
     * Only bind calls this; it receives the root twice, once as rootView and once as
     * constraintLogin, so both fields refer to the same ConstraintLayout.
     */
    private FragmentBindEmailBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout constraintBindEmail, @NonNull ConstraintLayout constraintLogin,
            @NonNull RectEditText etCode, @NonNull RectEditText etLoginAccount,
            @NonNull RectEditText etPassword, @NonNull ProgressBar progressBarLogin,
            @NonNull TextView tvBindMobile, @NonNull TextView tvErrorAccount,
            @NonNull TextView tvSendCode, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.constraintBindEmail = constraintBindEmail;
        this.constraintLogin = constraintLogin;
        this.etCode = etCode;
        this.etLoginAccount = etLoginAccount;
        this.etPassword = etPassword;
        this.progressBarLogin = progressBarLogin;
        this.tvBindMobile = tvBindMobile;
        this.tvErrorAccount = tvErrorAccount;
        this.tvSendCode = tvSendCode;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBindEmailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the inflater can build layout params suited to it, but attaching
        // is done by hand below; when attachToParent is true the parent must be non-null or
        // addView throws.
        View root = inflater.inflate(R.layout.fragment_bind_email, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBindEmailBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores the id before searching, so breaking out of this labelled block leaves
        // id holding the first view that was not found; views are checked in the order below, and
        // any after a failure are never looked up.
        missingId: {
            id = R.id.constraint_bind_email;
            ConstraintLayout constraintBindEmail = ViewBindings.findChildViewById(rootView, id);
            if (constraintBindEmail == null) {
                break missingId;
            }

            // The root itself is taken as constraintLogin rather than searched for among the
            // children; the cast throws ClassCastException if the layout root is not a
            // ConstraintLayout.
            ConstraintLayout constraintLogin = (ConstraintLayout) rootView;

            id = R.id.et_code;
            RectEditText etCode = ViewBindings.findChildViewById(rootView, id);
            if (etCode == null) {
                break missingId;
            }

            id = R.id.et_login_account;
            RectEditText etLoginAccount = ViewBindings.findChildViewById(rootView, id);
            if (etLoginAccount == null) {
                break missingId;
            }

            id = R.id.et_password;
            RectEditText etPassword = ViewBindings.findChildViewById(rootView, id);
            if (etPassword == null) {
                break missingId;
            }

            id = R.id.progressBar_login;
            ProgressBar progressBarLogin = ViewBindings.findChildViewById(rootView, id);
            if (progressBarLogin == null) {
                break missingId;
            }

            id = R.id.tv_bind_mobile;
            TextView tvBindMobile = ViewBindings.findChildViewById(rootView, id);
            if (tvBindMobile == null) {
                break missingId;
            }

            id = R.id.tv_error_account;
            TextView tvErrorAccount = ViewBindings.findChildViewById(rootView, id);
            if (tvErrorAccount == null) {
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

            return new FragmentBindEmailBinding((ConstraintLayout) rootView, constraintBindEmail,
                    constraintLogin, etCode, etLoginAccount, etPassword, progressBarLogin,
                    tvBindMobile, tvErrorAccount, tvSendCode, tvTitle);
        }
        // getResourceName turns the numeric id into its package:type/name form; for example, a
        // missing et_code gives a message ending in id/et_code.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
