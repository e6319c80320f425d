/*
 * Holds typed references to a ConstraintLayout root and five views of a password-reset screen,
 * passed once to the private constructor and kept in final fields. It declares no inflate or bind
 * method, so its constructor, callable only from within the class, is the only way to create an
 * instance.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Typed view references for the e-mail password reset layout.
 */
public final class FragmentResetPwdEmailBinding implements ViewBinding {
    /**
     * getRoot returns this field; constraintReset is a separate constructor argument.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout constraintReset;

    @NonNull
    public final TextView tvNext;

    @NonNull
    public final TextView tvSendAccount;

    @NonNull
    public final TextView tvSendTip;

    @NonNull
    public final TextView tvSendTitle;

    private FragmentResetPwdEmailBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout constraintReset, @NonNull TextView tvNext,
            @NonNull TextView tvSendAccount, @NonNull TextView tvSendTip,
            @NonNull TextView tvSendTitle) {
        this.rootView = rootView;
        this.constraintReset = constraintReset;
        this.tvNext = tvNext;
        this.tvSendAccount = tvSendAccount;
        this.tvSendTip = tvSendTip;
        this.tvSendTitle = tvSendTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
