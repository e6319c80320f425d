/*
 * Wraps an inflated consultation layout whose root is a LinearLayout and exposes its icons, rows
 * and text views as final fields. bindConsultTypeEn first takes the root itself as
 * constraintConsultEn. It then looks up each remaining view by id under the root in a fixed order,
 * throwing at the first absent one and otherwise handing all of them to the private constructor.
 * getRoot returns the same root object, so it and constraintConsultEn are one instance. Every
 * public field is non-null once a binding exists.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class LayoutConsultTypeEnBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Filled from the root view itself rather than from an id lookup, so it is the same object
     * getRoot returns.
     */
    @NonNull
    public final LinearLayout constraintConsultEn;

    @NonNull
    public final AppCompatImageView ivCustomer;

    @NonNull
    public final AppCompatImageView ivEmail;

    @NonNull
    public final AppCompatImageView ivFacebook;

    @NonNull
    public final AppCompatImageView ivTwitter;

    @NonNull
    public final LinearLayout linearCustomer;

    @NonNull
    public final LinearLayout linearEmail;

    @NonNull
    public final LinearLayout linearFacebook;

    @NonNull
    public final LinearLayout linearTwitter;

    @NonNull
    public final TextView tvConsultTwitterDesc;

    @NonNull
    public final TextView tvConsultWeDesc;

    @NonNull
    public final TextView tvCustomer;

    @NonNull
    public final TextView tvEmail;

    /**
     * Private, so it can only be reached from inside this class; bindConsultTypeEn passes it views
     * that have already passed their null checks, and it assigns them without checks of its own.
     */
    private LayoutConsultTypeEnBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout constraintConsultEn, @NonNull AppCompatImageView ivCustomer,
            @NonNull AppCompatImageView ivEmail, @NonNull AppCompatImageView ivFacebook,
            @NonNull AppCompatImageView ivTwitter, @NonNull LinearLayout linearCustomer,
            @NonNull LinearLayout linearEmail, @NonNull LinearLayout linearFacebook,
            @NonNull LinearLayout linearTwitter, @NonNull TextView tvConsultTwitterDesc,
            @NonNull TextView tvConsultWeDesc, @NonNull TextView tvCustomer,
            @NonNull TextView tvEmail) {
        this.rootView = rootView;
        this.constraintConsultEn = constraintConsultEn;
        this.ivCustomer = ivCustomer;
        this.ivEmail = ivEmail;
        this.ivFacebook = ivFacebook;
        this.ivTwitter = ivTwitter;
        this.linearCustomer = linearCustomer;
        this.linearEmail = linearEmail;
        this.linearFacebook = linearFacebook;
        this.linearTwitter = linearTwitter;
        this.tvConsultTwitterDesc = tvConsultTwitterDesc;
        this.tvConsultWeDesc = tvConsultWeDesc;
        this.tvCustomer = tvCustomer;
        this.tvEmail = tvEmail;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Example: if iv_customer and iv_email exist but iv_facebook does not, the third lookup
     * returns null, id still holds R.id.iv_facebook, the break leaves the block, and the method
     * throws naming that id.
     */
    @NonNull
    public static LayoutConsultTypeEnBinding bindConsultTypeEn(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // The root is cast before any lookup, so a root that is not a LinearLayout fails with
            // ClassCastException at once, before any id is checked.
            LinearLayout constraintConsultEn = (LinearLayout) rootView;

            // Each step stores the id before the lookup so the break can report it. A view with
            // this id but another class fails the generic assignment with ClassCastException
            // instead of counting as missing.
            id = R.id.iv_customer;
            AppCompatImageView ivCustomer = ViewBindings.findChildViewById(rootView, id);
            if (ivCustomer == null) {
                break missingId;
            }

            id = R.id.iv_email;
            AppCompatImageView ivEmail = ViewBindings.findChildViewById(rootView, id);
            if (ivEmail == null) {
                break missingId;
            }

            id = R.id.iv_facebook;
            AppCompatImageView ivFacebook = ViewBindings.findChildViewById(rootView, id);
            if (ivFacebook == null) {
                break missingId;
            }

            id = R.id.iv_twitter;
            AppCompatImageView ivTwitter = ViewBindings.findChildViewById(rootView, id);
            if (ivTwitter == null) {
                break missingId;
            }

            id = R.id.linear_customer;
            LinearLayout linearCustomer = ViewBindings.findChildViewById(rootView, id);
            if (linearCustomer == null) {
                break missingId;
            }

            id = R.id.linear_email;
            LinearLayout linearEmail = ViewBindings.findChildViewById(rootView, id);
            if (linearEmail == null) {
                break missingId;
            }

            id = R.id.linear_facebook;
            LinearLayout linearFacebook = ViewBindings.findChildViewById(rootView, id);
            if (linearFacebook == null) {
                break missingId;
            }

            id = R.id.linear_twitter;
            LinearLayout linearTwitter = ViewBindings.findChildViewById(rootView, id);
            if (linearTwitter == null) {
                break missingId;
            }

            id = R.id.tv_consult_twitter_desc;
            TextView tvConsultTwitterDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvConsultTwitterDesc == null) {
                break missingId;
            }

            id = R.id.tv_consult_we_desc;
            TextView tvConsultWeDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvConsultWeDesc == null) {
                break missingId;
            }

            id = R.id.tv_customer;
            TextView tvCustomer = ViewBindings.findChildViewById(rootView, id);
            if (tvCustomer == null) {
                break missingId;
            }

            // Last lookup; passing it means every argument to the constructor is non-null.
            id = R.id.tv_email;
            TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
            if (tvEmail == null) {
                break missingId;
            }

            // rootView is cast a second time, so the private root and constraintConsultEn end up
            // referring to the same LinearLayout.
            return new LayoutConsultTypeEnBinding((LinearLayout) rootView, constraintConsultEn,
                    ivCustomer, ivEmail, ivFacebook, ivTwitter, linearCustomer, linearEmail,
                    linearFacebook, linearTwitter, tvConsultTwitterDesc, tvConsultWeDesc, tvCustomer,
                    tvEmail);
        }
        // Reached only through a break, so id is the id of the lookup that failed; its resource
        // name makes the exception message readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
