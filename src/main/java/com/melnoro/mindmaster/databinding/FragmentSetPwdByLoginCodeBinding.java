/*
 * Binds the fragment_set_pwd_by_login_code layout to typed final fields for its root and five
 * descendants. The root also serves as a named view: bind casts it to ConstraintLayout once and
 * hands it to the constructor as both rootView and constraintReset. inflate creates the tree and
 * defers to bind. bind looks up the remaining children by id in order and throws, naming the first
 * one missing.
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

public final class FragmentSetPwdByLoginCodeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout constraintReset;

    @NonNull
    public final ConstraintLayout constraintToNext;

    @NonNull
    public final RectEditText etPassword;

    @NonNull
    public final ProgressBar progressBarLogin;

    @NonNull
    public final TextView tvNext;

    @NonNull
    public final TextView tvSendTitle;

    /**
     * rootView and constraintReset arrive as one object, so getRoot and constraintReset return the
     * same view.
     */
    private FragmentSetPwdByLoginCodeBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout constraintReset,
            @NonNull ConstraintLayout constraintToNext, @NonNull RectEditText etPassword,
            @NonNull ProgressBar progressBarLogin, @NonNull TextView tvNext,
            @NonNull TextView tvSendTitle) {
        this.rootView = rootView;
        this.constraintReset = constraintReset;
        this.constraintToNext = constraintToNext;
        this.etPassword = etPassword;
        this.progressBarLogin = progressBarLogin;
        this.tvNext = tvNext;
        this.tvSendTitle = tvSendTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSetPwdByLoginCodeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the layout root its layout params and
        // keeps it as the return value that bind needs.
        View root = inflater.inflate(R.layout.fragment_set_pwd_by_login_code, parent, false);
        // parent is dereferenced only here, so a null parent is accepted only when attachToParent
        // is false.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSetPwdByLoginCodeBinding bind(@NonNull View rootView) {
        // The root layout doubles as constraintReset.
        ConstraintLayout constraintReset = (ConstraintLayout) rootView;
        // Leaves the block with the id of the first missing view.
        int id;
        // Because the root cast precedes this block, a root that is not a ConstraintLayout fails
        // with ClassCastException before any child is checked.
        missingId: {
            id = R.id.constraint_to_next;
            ConstraintLayout constraintToNext = ViewBindings.findChildViewById(rootView, id);
            if (constraintToNext == null) {
                break missingId;
            }

            id = R.id.et_password;
            // A view with id et_password that is not a RectEditText causes ClassCastException at
            // this assignment, not a null result.
            RectEditText etPassword = ViewBindings.findChildViewById(rootView, id);
            if (etPassword == null) {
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

            id = R.id.tv_send_title;
            TextView tvSendTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSendTitle == null) {
                break missingId;
            }

            return new FragmentSetPwdByLoginCodeBinding(constraintReset, constraintReset, constraintToNext, etPassword,
                    progressBarLogin, tvNext, tvSendTitle);
        }
        // Reached only by a break, with id set to the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
