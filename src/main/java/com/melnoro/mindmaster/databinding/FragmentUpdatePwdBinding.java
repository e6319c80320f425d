/*
 * Holds typed references to the views of the fragment_update_pwd layout: a ConstraintLayout root,
 * a second ConstraintLayout, three RectEditText fields, a ProgressBar and a TextView. inflate
 * builds the layout and passes its root to bind. bind finds six child IDs in a fixed order and
 * throws, naming the first one absent. Otherwise it builds the binding, whose fields never change,
 * through the private constructor.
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
 * Constructed only through bind or inflate, since the constructor is private.
 */
public final class FragmentUpdatePwdBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout constraintReset;
    @NonNull
    public final ConstraintLayout constraintToNext;
    @NonNull
    public final RectEditText etOldPassword;
    @NonNull
    public final RectEditText etPassword;
    @NonNull
    public final RectEditText etPasswordAgain;
    @NonNull
    public final ProgressBar progressBarLogin;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView tvNext;

    /**
     * Takes the root and constraintReset as separate parameters, even though bind passes the same
     * object for both.
     */
    private FragmentUpdatePwdBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout constraintReset, @NonNull ConstraintLayout constraintToNext, @NonNull RectEditText etOldPassword, @NonNull RectEditText etPassword, @NonNull RectEditText etPasswordAgain, @NonNull ProgressBar progressBarLogin, @NonNull TextView tvNext) {
        this.rootView = rootView;
        this.constraintReset = constraintReset;
        this.constraintToNext = constraintToNext;
        this.etOldPassword = etOldPassword;
        this.etPassword = etPassword;
        this.etPasswordAgain = etPasswordAgain;
        this.progressBarLogin = progressBarLogin;
        this.tvNext = tvNext;
    }

    /**
     * Requires view to be a ConstraintLayout. The cast happens before any lookup, so a root of
     * another type fails with ClassCastException rather than the missing-view exception.
     */
    @NonNull
    public static FragmentUpdatePwdBinding bind(@NonNull View view) {
        // The root layout doubles as constraintReset
        ConstraintLayout rootLayout = (ConstraintLayout) view;
        // id tracks the ID being looked up so the throw below can name it; for example, if
        // et_password is absent, id holds R.id.et_password when control reaches the throw.
        int id = R.id.constraint_to_next;
        ConstraintLayout constraintToNext = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.constraint_to_next);
        if (constraintToNext != null) {
            id = R.id.et_old_password;
            RectEditText etOldPassword = (RectEditText) ViewBindings.findChildViewById(view, R.id.et_old_password);
            if (etOldPassword != null) {
                id = R.id.et_password;
                RectEditText etPassword = (RectEditText) ViewBindings.findChildViewById(view, R.id.et_password);
                if (etPassword != null) {
                    id = R.id.et_password_again;
                    RectEditText etPasswordAgain = (RectEditText) ViewBindings.findChildViewById(view, R.id.et_password_again);
                    if (etPasswordAgain != null) {
                        id = R.id.progressBar_login;
                        ProgressBar progressBarLogin = (ProgressBar) ViewBindings.findChildViewById(view, R.id.progressBar_login);
                        if (progressBarLogin != null) {
                            id = R.id.tv_next;
                            TextView tvNext = (TextView) ViewBindings.findChildViewById(view, R.id.tv_next);
                            if (tvNext != null) {
                                // Passing rootLayout twice makes rootView and constraintReset one
                                // object, so anything done through constraintReset, such as
                                // changing visibility, affects the whole root.
                                return new FragmentUpdatePwdBinding(rootLayout, rootLayout, constraintToNext, etOldPassword, etPassword, etPasswordAgain, progressBarLogin, tvNext);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the six lookups returned null; getResourceName turns the int id
        // into a package:id/entry string for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates without attaching so that bind receives the layout root. When attachToParent is
     * true it then adds the root to viewGroup by hand, which needs viewGroup to be non-null.
     */
    @NonNull
    public static FragmentUpdatePwdBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.fragment_update_pwd, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
