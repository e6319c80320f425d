/*
 * Gives typed access to the views of the fragment_register layout. inflate builds that view tree
 * and passes its root to bind. bind looks up 12 descendant views by resource ID in a fixed order
 * and casts the root itself to ConstraintLayout, exposing it both as constraintLogin and through
 * getRoot. bind either returns a binding whose 14 fields are all non-null or throws a
 * NullPointerException naming the first missing ID.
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

import com.melnoro.custom_view.checkbox.CustomCheckBox;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.custom_view.RectEditText;

public final class FragmentRegisterBinding implements ViewBinding {
    @NonNull
    public final CustomCheckBox checkboxAuth;
    /**
     * Not looked up by ID: bind assigns the root view here, the same object getRoot returns.
     */
    @NonNull
    public final ConstraintLayout constraintLogin;
    /**
     * Unlike constraintLogin, this is a descendant found under constraint_to_regis.
     */
    @NonNull
    public final ConstraintLayout constraintToRegis;
    /**
     * etCode, etLoginAccount and etLoginPassword must each be a RectEditText in the layout, or the
     * casts in bind throw ClassCastException.
     */
    @NonNull
    public final RectEditText etCode;
    @NonNull
    public final RectEditText etLoginAccount;
    @NonNull
    public final RectEditText etLoginPassword;

    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ProgressBar progressBarLogin;
    @NonNull
    public final TextView tvAuth;
    @NonNull
    public final TextView tvErrorAccount;
    @NonNull
    public final TextView tvErrorPasswd;
    @NonNull
    public final TextView tvRegist;
    @NonNull
    public final TextView tvSendCode;
    @NonNull
    public final TextView tvSwitchToLogin;

    /**
     * Only bind calls this private constructor, passing the root first and again as
     * constraintLogin.
     */
    private FragmentRegisterBinding(@NonNull ConstraintLayout rootView, @NonNull CustomCheckBox checkboxAuth, @NonNull ConstraintLayout constraintLogin, @NonNull ConstraintLayout constraintToRegis, @NonNull RectEditText etCode, @NonNull RectEditText etLoginAccount, @NonNull RectEditText etLoginPassword, @NonNull ProgressBar progressBarLogin, @NonNull TextView tvAuth, @NonNull TextView tvErrorAccount, @NonNull TextView tvErrorPasswd, @NonNull TextView tvRegist, @NonNull TextView tvSendCode, @NonNull TextView tvSwitchToLogin) {
        this.rootView = rootView;
        this.checkboxAuth = checkboxAuth;
        this.constraintLogin = constraintLogin;
        this.constraintToRegis = constraintToRegis;
        this.etCode = etCode;
        this.etLoginAccount = etLoginAccount;
        this.etLoginPassword = etLoginPassword;
        this.progressBarLogin = progressBarLogin;
        this.tvAuth = tvAuth;
        this.tvErrorAccount = tvErrorAccount;
        this.tvErrorPasswd = tvErrorPasswd;
        this.tvRegist = tvRegist;
        this.tvSendCode = tvSendCode;
        this.tvSwitchToLogin = tvSwitchToLogin;
    }

    @NonNull
    public static FragmentRegisterBinding bind(@NonNull View rootView) {
        // id2 is updated before every lookup and read only if a lookup returns null, so it always
        // names the view that was missing.
        int id2 = R.id.checkbox_auth;
        CustomCheckBox checkboxAuth = (CustomCheckBox) ViewBindings.findChildViewById(rootView, id2);
        if (checkboxAuth != null) {
            // The cast happens right after checkbox_auth is found and before the other lookups. A
            // root of another class throws ClassCastException here, not the missing-ID error.
            ConstraintLayout constraintLogin = (ConstraintLayout) rootView;
            id2 = R.id.constraint_to_regis;
            ConstraintLayout constraintToRegis = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id2);
            if (constraintToRegis != null) {
                id2 = R.id.et_code;
                RectEditText etCode = (RectEditText) ViewBindings.findChildViewById(rootView, id2);
                if (etCode != null) {
                    id2 = R.id.et_login_account;
                    RectEditText etLoginAccount = (RectEditText) ViewBindings.findChildViewById(rootView, id2);
                    if (etLoginAccount != null) {
                        id2 = R.id.et_login_password;
                        RectEditText etLoginPassword = (RectEditText) ViewBindings.findChildViewById(rootView, id2);
                        if (etLoginPassword != null) {
                            // Order decides only which ID is reported: with both progressBar_login
                            // and tv_auth missing, the message names progressBar_login.
                            id2 = R.id.progressBar_login;
                            ProgressBar progressBarLogin = (ProgressBar) ViewBindings.findChildViewById(rootView, id2);
                            if (progressBarLogin != null) {
                                id2 = R.id.tv_auth;
                                TextView tvAuth = (TextView) ViewBindings.findChildViewById(rootView, id2);
                                if (tvAuth != null) {
                                    id2 = R.id.tv_error_account;
                                    TextView tvErrorAccount = (TextView) ViewBindings.findChildViewById(rootView, id2);
                                    if (tvErrorAccount != null) {
                                        id2 = R.id.tv_error_passwd;
                                        TextView tvErrorPasswd = (TextView) ViewBindings.findChildViewById(rootView, id2);
                                        if (tvErrorPasswd != null) {
                                            id2 = R.id.tv_regist;
                                            TextView tvRegist = (TextView) ViewBindings.findChildViewById(rootView, id2);
                                            if (tvRegist != null) {
                                                id2 = R.id.tv_send_code;
                                                TextView tvSendCode = (TextView) ViewBindings.findChildViewById(rootView, id2);
                                                if (tvSendCode != null) {
                                                    id2 = R.id.tv_switch_to_login;
                                                    TextView tvSwitchToLogin = (TextView) ViewBindings.findChildViewById(rootView, id2);
                                                    if (tvSwitchToLogin != null) {
                                                        // Reached only when all 12 lookups succeeded. Any
                                                        // null result skips every later lookup.
                                                        return new FragmentRegisterBinding(constraintLogin, checkboxAuth, constraintLogin, constraintToRegis, etCode, etLoginAccount, etLoginPassword, progressBarLogin, tvAuth, tvErrorAccount, tvErrorPasswd, tvRegist, tvSendCode, tvSwitchToLogin);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if et_code is absent but checkbox_auth and constraint_to_regis exist, id2
        // equals R.id.et_code and the message ends with its package:id/et_code name.
        String missingId = rootView.getResources().getResourceName(id2);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached, so it takes layout parameters from a non-null parent. It
        // is attached below only on request.
        View root = inflater.inflate(R.layout.fragment_register, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent throws NullPointerException here, before bind
            // runs.
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the ConstraintLayout shared with constraintLogin.
        return this.rootView;
    }
}
