/*
 * Binds the fragment_reset_pwd layout: the root ConstraintLayout plus four children found by id,
 * one editable field and three text views. inflate builds the tree and hands it to bind. bind
 * throws a NullPointerException naming the first absent id, so every public field of a returned
 * binding is non-null.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.custom_view.RectEditText;

/**
 * Typed view references for the fragment_reset_pwd layout.
 */
public final class FragmentResetPwdBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind passes this same root object as constraintReset too.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout constraintReset;

    @NonNull
    public final RectEditText etResetAccount;

    @NonNull
    public final TextView tvErrorPhone;

    @NonNull
    public final TextView tvNext;

    @NonNull
    public final TextView tvSwitchToLogin;

    private FragmentResetPwdBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout constraintReset, @NonNull RectEditText etResetAccount,
            @NonNull TextView tvErrorPhone, @NonNull TextView tvNext,
            @NonNull TextView tvSwitchToLogin) {
        this.rootView = rootView;
        this.constraintReset = constraintReset;
        this.etResetAccount = etResetAccount;
        this.tvErrorPhone = tvErrorPhone;
        this.tvNext = tvNext;
        this.tvSwitchToLogin = tvSwitchToLogin;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentResetPwdBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so inflate returns the layout's root instead of parent, while
        // parent still decides the root's layout params.
        View root = inflater.inflate(R.layout.fragment_reset_pwd, parent, false);
        // A true flag with a null parent makes parent.addView throw; adding happens before bind,
        // so a failed bind leaves the root attached.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentResetPwdBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The root is this field, so it is cast rather than looked up; a root that is not a
            // ConstraintLayout throws ClassCastException here.
            ConstraintLayout constraintReset = (ConstraintLayout) rootView;

            // Lookups run in the order et_reset_account, tv_error_phone, tv_next,
            // tv_switch_to_login. id is assigned before each one, so when the block is left it
            // names the view that was not found.
            id = R.id.et_reset_account;
            RectEditText etResetAccount = ViewBindings.findChildViewById(rootView, id);
            if (etResetAccount == null) {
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

            id = R.id.tv_switch_to_login;
            TextView tvSwitchToLogin = ViewBindings.findChildViewById(rootView, id);
            if (tvSwitchToLogin == null) {
                break missingId;
            }

            return new FragmentResetPwdBinding((ConstraintLayout) rootView, constraintReset,
                    etResetAccount, tvErrorPhone, tvNext, tvSwitchToLogin);
        }
        // Reached only through a break; the message carries the resource name of the last id
        // assigned, for example one ending in id/tv_next if that view is the first one missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
