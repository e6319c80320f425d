/*
 * Exposes the views of the third-party sign-in layout as final typed fields. bind takes an already
 * inflated root and checks that it holds every required child: a constraint row, two line images,
 * six provider icons, two LinearLayout containers and one text view. It then either returns a new
 * instance or throws, naming the first missing id. The root is kept twice, as rootView for getRoot
 * and as constraintThird, so both point to one ConstraintLayout.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

/**
 * 第三方登录.
 */
public final class LayoutLoginThirdBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout constraintOtherLine;
    /**
     * Set from the root view itself in bind, not from a child lookup, so it is the same object
     * that getRoot returns.
     */
    @NonNull
    public final ConstraintLayout constraintThird;
    @NonNull
    public final AppCompatImageView ivFacebook;
    @NonNull
    public final AppCompatImageView ivGoogle;
    @NonNull
    public final AppCompatImageView ivLineLeft;
    @NonNull
    public final AppCompatImageView ivLineRight;
    @NonNull
    public final AppCompatImageView ivQq;
    @NonNull
    public final AppCompatImageView ivTwitter;
    @NonNull
    public final AppCompatImageView ivWechat;
    @NonNull
    public final AppCompatImageView ivWeibo;
    @NonNull
    public final LinearLayout linearLoginThird;
    @NonNull
    public final LinearLayout linearLoginThirdGlobal;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView tvLoginOther;

    /**
     * Parameters follow rootView in alphabetical field order, and bind must pass arguments in
     * exactly this order. Eight of them are AppCompatImageView, so swapping two still compiles but
     * binds the wrong view to a field.
     */
    private LayoutLoginThirdBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout constraintOtherLine,
            @NonNull ConstraintLayout constraintThird, @NonNull AppCompatImageView ivFacebook,
            @NonNull AppCompatImageView ivGoogle, @NonNull AppCompatImageView ivLineLeft,
            @NonNull AppCompatImageView ivLineRight, @NonNull AppCompatImageView ivQq,
            @NonNull AppCompatImageView ivTwitter, @NonNull AppCompatImageView ivWechat,
            @NonNull AppCompatImageView ivWeibo, @NonNull LinearLayout linearLoginThird,
            @NonNull LinearLayout linearLoginThirdGlobal, @NonNull TextView tvLoginOther) {
        this.rootView = rootView;
        this.constraintOtherLine = constraintOtherLine;
        this.constraintThird = constraintThird;
        this.ivFacebook = ivFacebook;
        this.ivGoogle = ivGoogle;
        this.ivLineLeft = ivLineLeft;
        this.ivLineRight = ivLineRight;
        this.ivQq = ivQq;
        this.ivTwitter = ivTwitter;
        this.ivWechat = ivWechat;
        this.ivWeibo = ivWeibo;
        this.linearLoginThird = linearLoginThird;
        this.linearLoginThirdGlobal = linearLoginThirdGlobal;
        this.tvLoginOther = tvLoginOther;
    }

    @NonNull
    public static LayoutLoginThirdBinding bind(@NonNull View rootView) {
        int id;
        // Lookups stop at the first null. If the root lacks iv_google, the constraint_other_line
        // and iv_facebook checks pass, the iv_google lookup returns null, and the break leaves id
        // set to R.id.iv_google for the error message after the block.
        missingId: {
            id = R.id.constraint_other_line;
            ConstraintLayout constraintOtherLine = ViewBindings.findChildViewById(rootView, id);
            if (constraintOtherLine == null) break missingId;

            // No lookup here: the root itself is cast, so a root that is not a ConstraintLayout
            // throws ClassCastException instead of the missing-view exception.
            ConstraintLayout constraintThird = (ConstraintLayout) rootView;

            id = R.id.iv_facebook;
            AppCompatImageView ivFacebook = ViewBindings.findChildViewById(rootView, id);
            if (ivFacebook == null) break missingId;

            id = R.id.iv_google;
            AppCompatImageView ivGoogle = ViewBindings.findChildViewById(rootView, id);
            if (ivGoogle == null) break missingId;

            id = R.id.iv_line_left;
            AppCompatImageView ivLineLeft = ViewBindings.findChildViewById(rootView, id);
            if (ivLineLeft == null) break missingId;

            id = R.id.iv_line_right;
            AppCompatImageView ivLineRight = ViewBindings.findChildViewById(rootView, id);
            if (ivLineRight == null) break missingId;

            id = R.id.iv_qq;
            AppCompatImageView ivQq = ViewBindings.findChildViewById(rootView, id);
            if (ivQq == null) break missingId;

            id = R.id.iv_twitter;
            AppCompatImageView ivTwitter = ViewBindings.findChildViewById(rootView, id);
            if (ivTwitter == null) break missingId;

            id = R.id.iv_wechat;
            AppCompatImageView ivWechat = ViewBindings.findChildViewById(rootView, id);
            if (ivWechat == null) break missingId;

            id = R.id.iv_weibo;
            AppCompatImageView ivWeibo = ViewBindings.findChildViewById(rootView, id);
            if (ivWeibo == null) break missingId;

            id = R.id.linear_login_third;
            LinearLayout linearLoginThird = ViewBindings.findChildViewById(rootView, id);
            if (linearLoginThird == null) break missingId;

            id = R.id.linear_login_third_global;
            LinearLayout linearLoginThirdGlobal = ViewBindings.findChildViewById(rootView, id);
            if (linearLoginThirdGlobal == null) break missingId;

            id = R.id.tv_login_other;
            TextView tvLoginOther = ViewBindings.findChildViewById(rootView, id);
            if (tvLoginOther == null) break missingId;

            return new LayoutLoginThirdBinding((ConstraintLayout) rootView, constraintOtherLine, constraintThird,
                    ivFacebook, ivGoogle, ivLineLeft, ivLineRight, ivQq, ivTwitter, ivWechat, ivWeibo, linearLoginThird,
                    linearLoginThirdGlobal, tvLoginOther);
        }
        // getResourceName turns the numeric id into its full resource name, so the
        // NullPointerException message identifies the view in the layout rather than giving a bare
        // integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
