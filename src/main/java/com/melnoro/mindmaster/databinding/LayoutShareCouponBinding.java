/*
 * Holds typed references to a share panel rooted in a ConstraintLayout. It has four icon views,
 * each with a LinearLayout of the same suffix, and text views for two of them. The private
 * constructor only stores the references, and getRoot exposes the root.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutShareCouponBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout constraintCouponShare;

    @NonNull
    public final AppCompatImageView ivShareCopy;

    @NonNull
    public final AppCompatImageView ivShareQq;

    @NonNull
    public final AppCompatImageView ivShareWechat;

    @NonNull
    public final AppCompatImageView ivShareWechatCircle;

    /**
     * The four LinearLayouts match the four icons one-to-one by name suffix.
     */
    @NonNull
    public final LinearLayout llShareCopy;

    @NonNull
    public final LinearLayout llShareQq;

    @NonNull
    public final LinearLayout llShareWechat;

    @NonNull
    public final LinearLayout llShareWechatCircle;

    @NonNull
    public final TextView tvShareCopy;

    @NonNull
    public final TextView tvShareQq;

    /**
     * Assigns each argument to its same-named field. The LinearLayout and icon parameters come
     * four of a type, so swapped arguments compile without error and bind the wrong views.
     */
    private LayoutShareCouponBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout constraintCouponShare, @NonNull AppCompatImageView ivShareCopy,
            @NonNull AppCompatImageView ivShareQq, @NonNull AppCompatImageView ivShareWechat,
            @NonNull AppCompatImageView ivShareWechatCircle, @NonNull LinearLayout llShareCopy,
            @NonNull LinearLayout llShareQq, @NonNull LinearLayout llShareWechat,
            @NonNull LinearLayout llShareWechatCircle, @NonNull TextView tvShareCopy,
            @NonNull TextView tvShareQq) {
        this.rootView = rootView;
        this.constraintCouponShare = constraintCouponShare;
        this.ivShareCopy = ivShareCopy;
        this.ivShareQq = ivShareQq;
        this.ivShareWechat = ivShareWechat;
        this.ivShareWechatCircle = ivShareWechatCircle;
        this.llShareCopy = llShareCopy;
        this.llShareQq = llShareQq;
        this.llShareWechat = llShareWechat;
        this.llShareWechatCircle = llShareWechatCircle;
        this.tvShareCopy = tvShareCopy;
        this.tvShareQq = tvShareQq;
    }

    /**
     * Returns the stored root typed as ConstraintLayout, narrowing ViewBinding's View return type.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
