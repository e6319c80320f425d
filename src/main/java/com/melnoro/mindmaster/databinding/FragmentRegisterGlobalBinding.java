/*
 * Wraps the view tree of the fragment_register_global layout in an object whose final fields point
 * at its named views, so callers read them without repeated id lookups. A binding comes from
 * inflate, which builds the tree from the layout resource and passes it to bind, or from bind
 * alone when the tree already exists. bind looks up each required child by id in a fixed order and
 * hands them all to the private constructor. If any child is absent it throws a
 * NullPointerException naming the first missing id, so a returned binding never holds a null view.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.custom_view.RectEditText;

/**
 * Typed view references for the fragment_register_global layout.
 */
public final class FragmentRegisterGlobalBinding implements ViewBinding {
    /**
     * Root of the bound tree, returned by getRoot; bind passes the same object as constraintLogin.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Not looked up by id: bind uses the root view itself for this field, cast to
     * ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout constraintLogin;

    @NonNull
    public final ConstraintLayout constraintToRegis;

    @NonNull
    public final RectEditText etArea;

    @NonNull
    public final RectEditText etLoginAccount;

    @NonNull
    public final RectEditText etLoginPassword;

    @NonNull
    public final ProgressBar progressBarLogin;

    @NonNull
    public final TextView tvAssess;

    @NonNull
    public final TextView tvErrorAccount;

    @NonNull
    public final TextView tvErrorPasswd;

    @NonNull
    public final TextView tvHadAccount;

    @NonNull
    public final TextView tvRegist;

    /**
     * Typed AppCompatImageView, so the view with id tv_send_code must be an AppCompatImageView or
     * a subclass, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final AppCompatImageView tvSendCode;

    @NonNull
    public final TextView tvSwitchToLogin;

    /**
     * Private, so instances come only from bind, which has already checked every argument against
     * null.
     */
    private FragmentRegisterGlobalBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout constraintLogin, @NonNull ConstraintLayout constraintToRegis,
            @NonNull RectEditText etArea, @NonNull RectEditText etLoginAccount,
            @NonNull RectEditText etLoginPassword, @NonNull ProgressBar progressBarLogin,
            @NonNull TextView tvAssess, @NonNull TextView tvErrorAccount,
            @NonNull TextView tvErrorPasswd, @NonNull TextView tvHadAccount,
            @NonNull TextView tvRegist, @NonNull AppCompatImageView tvSendCode,
            @NonNull TextView tvSwitchToLogin) {
        this.rootView = rootView;
        this.constraintLogin = constraintLogin;
        this.constraintToRegis = constraintToRegis;
        this.etArea = etArea;
        this.etLoginAccount = etLoginAccount;
        this.etLoginPassword = etLoginPassword;
        this.progressBarLogin = progressBarLogin;
        this.tvAssess = tvAssess;
        this.tvErrorAccount = tvErrorAccount;
        this.tvErrorPasswd = tvErrorPasswd;
        this.tvHadAccount = tvHadAccount;
        this.tvRegist = tvRegist;
        this.tvSendCode = tvSendCode;
        this.tvSwitchToLogin = tvSwitchToLogin;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRegisterGlobalBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false makes parent only supply the layout params for
        // the new root, and inflate returns the layout's own root instead of parent, which is what
        // bind needs.
        View root = inflater.inflate(R.layout.fragment_register_global, parent, false);
        // A true flag needs a non-null parent, since addView is called on it directly; the view is
        // added before bind runs, so if bind throws, the root is already in the parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRegisterGlobalBinding bind(@NonNull View rootView) {
        // Declared outside the labelled block so the code after it can read the id of the lookup
        // that failed.
        int id;
        // Each failed lookup breaks out of this block to the throw below; reaching the return
        // means all twelve lookups found a view.
        missingId: {
            // Casting first means a root that is not a ConstraintLayout fails at once with
            // ClassCastException, before any lookup.
            ConstraintLayout constraintLogin = (ConstraintLayout) rootView;

            id = R.id.constraint_to_regis;
            // ViewBindings.findChildViewById searches the root's descendants but not the root
            // itself and returns null when none carries the id; its generic result is cast to the
            // declared type on assignment.
            ConstraintLayout constraintToRegis = ViewBindings.findChildViewById(rootView, id);
            if (constraintToRegis == null) {
                break missingId;
            }

            id = R.id.et_area;
            RectEditText etArea = ViewBindings.findChildViewById(rootView, id);
            if (etArea == null) {
                break missingId;
            }

            id = R.id.et_login_account;
            RectEditText etLoginAccount = ViewBindings.findChildViewById(rootView, id);
            if (etLoginAccount == null) {
                break missingId;
            }

            id = R.id.et_login_password;
            RectEditText etLoginPassword = ViewBindings.findChildViewById(rootView, id);
            if (etLoginPassword == null) {
                break missingId;
            }

            id = R.id.progressBar_login;
            ProgressBar progressBarLogin = ViewBindings.findChildViewById(rootView, id);
            if (progressBarLogin == null) {
                break missingId;
            }

            id = R.id.tv_assess;
            TextView tvAssess = ViewBindings.findChildViewById(rootView, id);
            if (tvAssess == null) {
                break missingId;
            }

            id = R.id.tv_error_account;
            TextView tvErrorAccount = ViewBindings.findChildViewById(rootView, id);
            if (tvErrorAccount == null) {
                break missingId;
            }

            id = R.id.tv_error_passwd;
            TextView tvErrorPasswd = ViewBindings.findChildViewById(rootView, id);
            if (tvErrorPasswd == null) {
                break missingId;
            }

            id = R.id.tv_had_account;
            TextView tvHadAccount = ViewBindings.findChildViewById(rootView, id);
            if (tvHadAccount == null) {
                break missingId;
            }

            id = R.id.tv_regist;
            TextView tvRegist = ViewBindings.findChildViewById(rootView, id);
            if (tvRegist == null) {
                break missingId;
            }

            id = R.id.tv_send_code;
            AppCompatImageView tvSendCode = ViewBindings.findChildViewById(rootView, id);
            if (tvSendCode == null) {
                break missingId;
            }

            id = R.id.tv_switch_to_login;
            TextView tvSwitchToLogin = ViewBindings.findChildViewById(rootView, id);
            if (tvSwitchToLogin == null) {
                break missingId;
            }

            return new FragmentRegisterGlobalBinding((ConstraintLayout) rootView, constraintLogin,
                    constraintToRegis, etArea, etLoginAccount, etLoginPassword, progressBarLogin,
                    tvAssess, tvErrorAccount, tvErrorPasswd, tvHadAccount, tvRegist, tvSendCode,
                    tvSwitchToLogin);
        }
        // Example: if et_area is absent, the break leaves id at R.id.et_area, getResourceName
        // gives a name of the form package:id/et_area, and the message ends with that name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
