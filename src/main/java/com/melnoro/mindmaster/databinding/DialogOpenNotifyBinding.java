/*
 * Binds the dialog_open_notify layout to final, typed view references. inflate builds the tree and
 * passes its root to bind, which checks each required child and then either builds the binding
 * through the private constructor or throws, naming the first id it could not find. The root must
 * be a ConstraintLayout and is stored twice, as rootView and as constraintRoot, so both always
 * point to the same object.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class DialogOpenNotifyBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the view to display or attach, and it is the same object as
     * constraintRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CardView cardBg;

    @NonNull
    public final ConstraintLayout constraintMemberBg;

    /**
     * bind does not look this up by id; it comes from casting the root, so the root's own id is
     * never required.
     */
    @NonNull
    public final ConstraintLayout constraintRoot;

    @NonNull
    public final AppCompatImageView ivClose;

    @NonNull
    public final AppCompatImageView ivVipContent;

    @NonNull
    public final TextView tvOpenNow;

    @NonNull
    public final TextView tvOpenTitle;

    @NonNull
    public final TextView tvTipOpenContent;

    @NonNull
    public final View viewTopBg;

    /**
     * Private, so instances come only from bind; the arguments are positional and several share a
     * type, so their order must match the call in bind.
     */
    private DialogOpenNotifyBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardBg,
            @NonNull ConstraintLayout constraintMemberBg, @NonNull ConstraintLayout constraintRoot,
            @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView ivVipContent,
            @NonNull TextView tvOpenNow, @NonNull TextView tvOpenTitle,
            @NonNull TextView tvTipOpenContent, @NonNull View viewTopBg) {
        this.rootView = rootView;
        this.cardBg = cardBg;
        this.constraintMemberBg = constraintMemberBg;
        this.constraintRoot = constraintRoot;
        this.ivClose = ivClose;
        this.ivVipContent = ivVipContent;
        this.tvOpenNow = tvOpenNow;
        this.tvOpenTitle = tvOpenTitle;
        this.tvTipOpenContent = tvTipOpenContent;
        this.viewTopBg = viewTopBg;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates the layout and hands the root to bind, so a missing child throws here just as it
     * would when binding an existing tree.
     */
    @NonNull
    public static DialogOpenNotifyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is forced to false so the call returns the layout root rather than
        // parent; parent is still used to build the root's layout params.
        View root = inflater.inflate(R.layout.dialog_open_notify, parent, false);
        if (attachToParent) {
            // parent is @Nullable in the signature, yet this line dereferences it, so attaching
            // requires a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run from card_bg to view_top_bg; if more than one view is absent, only the first in
     * that order is reported. A view found under the right id but with a different class throws
     * ClassCastException on assignment rather than being treated as missing.
     */
    @NonNull
    public static DialogOpenNotifyBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        // Every break leaves this block with id still holding the id that was just searched for,
        // which the error path after the block reports.
        missingId: {
            id = R.id.card_bg;
            CardView cardBg = ViewBindings.findChildViewById(rootView, id);
            if (cardBg == null) {
                break missingId;
            }

            id = R.id.constraint_member_bg;
            ConstraintLayout constraintMemberBg = ViewBindings.findChildViewById(rootView, id);
            if (constraintMemberBg == null) {
                break missingId;
            }

            // No lookup here: the root itself is cast, so this step cannot break out, and it
            // throws ClassCastException if the root is not a ConstraintLayout.
            ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

            id = R.id.iv_close;
            AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.iv_vip_content;
            AppCompatImageView ivVipContent = ViewBindings.findChildViewById(rootView, id);
            if (ivVipContent == null) {
                break missingId;
            }

            id = R.id.tv_open_now;
            TextView tvOpenNow = ViewBindings.findChildViewById(rootView, id);
            if (tvOpenNow == null) {
                break missingId;
            }

            id = R.id.tv_open_title;
            TextView tvOpenTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvOpenTitle == null) {
                break missingId;
            }

            id = R.id.tv_tip_open_content;
            TextView tvTipOpenContent = ViewBindings.findChildViewById(rootView, id);
            if (tvTipOpenContent == null) {
                break missingId;
            }

            id = R.id.view_top_bg;
            View viewTopBg = ViewBindings.findChildViewById(rootView, id);
            if (viewTopBg == null) {
                break missingId;
            }

            // Reached only when all eight lookups above returned non-null, so every field of the
            // new binding is set.
            return new DialogOpenNotifyBinding((ConstraintLayout) rootView, cardBg,
                    constraintMemberBg, constraintRoot, ivClose, ivVipContent, tvOpenNow,
                    tvOpenTitle, tvTipOpenContent, viewTopBg);
        }
        // Runs only after a break; getResourceName converts the numeric id into its resource name
        // so that the exception message identifies the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
