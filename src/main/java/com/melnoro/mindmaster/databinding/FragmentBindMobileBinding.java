/*
 * Wires the mobile-binding layout to typed fields. inflate creates the tree from
 * R.layout.fragment_bind_mobile, then bind finds every required child by id in a fixed order and
 * feeds them to the private constructor. If any lookup comes back null, bind throws a
 * NullPointerException carrying that view's resource name, so partially filled bindings never
 * escape. As with the email screen, the layout root serves both as rootView and as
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

public final class FragmentBindMobileBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout constraintBindMobile;

    @NonNull
    public final ConstraintLayout constraintLogin;

    @NonNull
    public final RectEditText etCode;

    @NonNull
    public final RectEditText etLoginAccount;

    @NonNull
    public final ProgressBar progressBarLogin;

    @NonNull
    public final TextView tvBindMobile;

    @NonNull
    public final TextView tvBindReason;

    @NonNull
    public final TextView tvErrorAccount;

    @NonNull
    public final TextView tvSendCode;

    /**
     * Reached only from bind; rootView and constraintLogin arrive as the same object, so changing
     * one field's view changes the other.
     */
    private FragmentBindMobileBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout constraintBindMobile,
            @NonNull ConstraintLayout constraintLogin, @NonNull RectEditText etCode,
            @NonNull RectEditText etLoginAccount, @NonNull ProgressBar progressBarLogin,
            @NonNull TextView tvBindMobile, @NonNull TextView tvBindReason,
            @NonNull TextView tvErrorAccount, @NonNull TextView tvSendCode) {
        this.rootView = rootView;
        this.constraintBindMobile = constraintBindMobile;
        this.constraintLogin = constraintLogin;
        this.etCode = etCode;
        this.etLoginAccount = etLoginAccount;
        this.progressBarLogin = progressBarLogin;
        this.tvBindMobile = tvBindMobile;
        this.tvBindReason = tvBindReason;
        this.tvErrorAccount = tvErrorAccount;
        this.tvSendCode = tvSendCode;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBindMobileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false and then calling addView lets bind run on the
        // freshly inflated root itself; a null parent combined with attachToParent true fails at
        // addView.
        View root = inflater.inflate(R.layout.fragment_bind_mobile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBindMobileBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before every lookup so that, on break, it names exactly the view that
        // was missing; the first failure ends the search and skips the rest.
        missingId: {
            id = R.id.constraint_bind_mobile;
            ConstraintLayout constraintBindMobile = ViewBindings.findChildViewById(rootView, id);
            if (constraintBindMobile == null) {
                break missingId;
            }

            // constraintLogin is the root cast directly, not a searched child; a root of any other
            // class throws ClassCastException here.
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

            id = R.id.tv_bind_reason;
            TextView tvBindReason = ViewBindings.findChildViewById(rootView, id);
            if (tvBindReason == null) {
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

            // The root is cast again, which cannot fail because the same cast already succeeded
            // above.
            return new FragmentBindMobileBinding((ConstraintLayout) rootView, constraintBindMobile,
                    constraintLogin, etCode, etLoginAccount, progressBarLogin, tvBindMobile,
                    tvBindReason, tvErrorAccount, tvSendCode);
        }
        // The resource name, such as one ending in id/tv_bind_reason, makes the exception point at
        // the layout entry to check.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
