/*
 * Holds the coupon dialog's root LinearLayout, an inner ConstraintLayout, two image views and
 * three text views as final fields. getRoot returns the root. The private constructor only assigns
 * its arguments, and nothing else in the class touches the fields.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

@SuppressWarnings({"unused", "RedundantSuppression"})
public final class DialogSendCouponBinding implements ViewBinding {
    // The root is a LinearLayout and is a separate field from the ConstraintLayout held in
    // constraintSendCoupon.
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ConstraintLayout constraintSendCoupon;

    @NonNull
    public final AppCompatImageView ivCancel;

    @NonNull
    public final AppCompatImageView ivSendBg;

    @NonNull
    public final TextView tvSendCouponDestription;

    @NonNull
    public final TextView tvToMyCoupon;

    @NonNull
    public final TextView tvToSend;

    // Being private, this constructor can only be called from inside the class. It performs no
    // checks, so the @NonNull parameters are the caller's responsibility.
    private DialogSendCouponBinding(
            @NonNull LinearLayout rootView,
            @NonNull ConstraintLayout constraintSendCoupon,
            @NonNull AppCompatImageView ivCancel,
            @NonNull AppCompatImageView ivSendBg,
            @NonNull TextView tvSendCouponDestription,
            @NonNull TextView tvToMyCoupon,
            @NonNull TextView tvToSend) {
        this.rootView = rootView;
        this.constraintSendCoupon = constraintSendCoupon;
        this.ivCancel = ivCancel;
        this.ivSendBg = ivSendBg;
        this.tvSendCouponDestription = tvSendCouponDestription;
        this.tvToMyCoupon = tvToMyCoupon;
        this.tvToSend = tvToSend;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
