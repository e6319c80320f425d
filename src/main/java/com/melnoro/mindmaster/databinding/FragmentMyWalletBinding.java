/*
 * Binds the fragment_my_wallet layout to typed view references. Either inflate overload builds the
 * tree and passes its root to bind. bind looks up nine required descendants by id in a fixed order
 * and hands them, with the root cast to ConstraintLayout, to the private constructor. The first
 * missing id aborts bind with a NullPointerException naming it, so an instance exists only with
 * every field set.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class FragmentMyWalletBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A descendant found under R.id.constraint, distinct from rootView. findChildViewById never
     * returns the root, so this is never the same object as getRoot().
     */
    @NonNull
    public final ConstraintLayout constraint;

    /**
     * The ids in this layout are camel case, so each field name matches its R.id entry exactly,
     * for example ivWaht1 from R.id.ivWaht1.
     */
    @NonNull
    public final AppCompatImageView ivMineBg;

    @NonNull
    public final AppCompatImageView ivWaht1;

    @NonNull
    public final AppCompatImageView ivWhat0;

    @NonNull
    public final TextView textView;

    @NonNull
    public final TextView textView1;

    @NonNull
    public final TextView tvCommunityBalance;

    @NonNull
    public final TextView tvTemplateBalance;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private. Only bind calls it, after every lookup has passed the null check.
     */
    private FragmentMyWalletBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout constraint, @NonNull AppCompatImageView ivMineBg,
            @NonNull AppCompatImageView ivWaht1, @NonNull AppCompatImageView ivWhat0,
            @NonNull TextView textView, @NonNull TextView textView1,
            @NonNull TextView tvCommunityBalance, @NonNull TextView tvTemplateBalance,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.constraint = constraint;
        this.ivMineBg = ivMineBg;
        this.ivWaht1 = ivWaht1;
        this.ivWhat0 = ivWhat0;
        this.textView = textView;
        this.textView1 = textView1;
        this.tvCommunityBalance = tvCommunityBalance;
        this.tvTemplateBalance = tvTemplateBalance;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and does not attach. With a null parent, the inflater builds no
     * layout params for the root from its layout attributes.
     */
    @NonNull
    public static FragmentMyWalletBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater never attaches, so the binding's root is always the layout's root and not
     * parent. parent must be non-null when attachToParent is true.
     */
    @NonNull
    public static FragmentMyWalletBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_my_wallet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMyWalletBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a failed lookup reports the missing view's name.
        int id;
        // Same labeled-block pattern as the other bindings: a break jumps past the return with id
        // holding the failed lookup's id.
        missingId:
        {
            id = R.id.constraint;
            ConstraintLayout constraint = ViewBindings.findChildViewById(rootView, id);
            if (constraint == null) {
                break missingId;
            }

            id = R.id.ivMineBg;
            AppCompatImageView ivMineBg = ViewBindings.findChildViewById(rootView, id);
            if (ivMineBg == null) {
                break missingId;
            }

            id = R.id.ivWaht1;
            AppCompatImageView ivWaht1 = ViewBindings.findChildViewById(rootView, id);
            if (ivWaht1 == null) {
                break missingId;
            }

            id = R.id.ivWhat0;
            AppCompatImageView ivWhat0 = ViewBindings.findChildViewById(rootView, id);
            if (ivWhat0 == null) {
                break missingId;
            }

            // textView and textView1 are separate ids. Swapping them in the layout would only swap
            // which field refers to which view; it would not make bind fail.
            id = R.id.textView;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            id = R.id.textView1;
            TextView textView1 = ViewBindings.findChildViewById(rootView, id);
            if (textView1 == null) {
                break missingId;
            }

            id = R.id.tvCommunityBalance;
            TextView tvCommunityBalance = ViewBindings.findChildViewById(rootView, id);
            if (tvCommunityBalance == null) {
                break missingId;
            }

            id = R.id.tvTemplateBalance;
            TextView tvTemplateBalance = ViewBindings.findChildViewById(rootView, id);
            if (tvTemplateBalance == null) {
                break missingId;
            }

            // This is the last lookup. If it passes, the cast in the return below is the only
            // remaining way bind can fail.
            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new FragmentMyWalletBinding((ConstraintLayout) rootView, constraint, ivMineBg,
                    ivWaht1, ivWhat0, textView, textView1, tvCommunityBalance, tvTemplateBalance,
                    tvTitle);
        }
        // Example: a layout without tvCommunityBalance but with the six ids before it stops at
        // that lookup. The message then names id/tvCommunityBalance, and tvTemplateBalance and
        // tvTitle are never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
