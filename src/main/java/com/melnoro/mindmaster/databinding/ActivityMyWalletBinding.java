/*
 * Holds typed references to the views of the activity_my_wallet layout so callers can reach each
 * one without repeated lookups. An instance comes from either inflate overload, which inflates the
 * layout and passes its root to bind, or from calling bind directly on a view tree that already
 * exists. bind looks up ten child views by ID in a fixed order and builds the holder only when
 * every one is found. Otherwise it throws, naming the first ID that was not found. All fields are
 * final, so an instance keeps referring to the same views.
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

public final class ActivityMyWalletBinding implements ViewBinding {
    /**
     * The top of the layout; bind casts the view it receives to ConstraintLayout, so the layout's
     * root must be one.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout constraint;

    @NonNull
    public final AppCompatImageView ivBack;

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
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private ActivityMyWalletBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout constraint, @NonNull AppCompatImageView ivBack,
            @NonNull AppCompatImageView ivMineBg, @NonNull AppCompatImageView ivWaht1,
            @NonNull AppCompatImageView ivWhat0, @NonNull TextView textView,
            @NonNull TextView textView1, @NonNull TextView tvCommunityBalance,
            @NonNull TextView tvTemplateBalance, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.constraint = constraint;
        this.ivBack = ivBack;
        this.ivMineBg = ivMineBg;
        this.ivWaht1 = ivWaht1;
        this.ivWhat0 = ivWhat0;
        this.textView = textView;
        this.textView1 = textView1;
        this.tvCommunityBalance = tvCommunityBalance;
        this.tvTemplateBalance = tvTemplateBalance;
        this.tvTitle = tvTitle;
    }

    /**
     * Returns the exact view that was passed to bind, i.e. the top of the bound tree.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMyWalletBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the root's layout params are not resolved
        // against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMyWalletBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false even when attachToParent is true, so the inflater returns the layout root
        // rather than the parent; the root is then added by hand so bind still receives the layout
        // root.
        View root = inflater.inflate(R.layout.activity_my_wallet, parent, false);
        if (attachToParent) {
            // Runs only when attachToParent is true, and then needs a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMyWalletBinding bind(@NonNull View rootView) {
        // Any missing view breaks out of the block to the error below.
        int id;
        // The labeled block lets each lookup leave early while id still holds the ID that failed,
        // so the code after the block can report it.
        missingId: {
            id = R.id.constraint;
            ConstraintLayout constraint = ViewBindings.findChildViewById(rootView, id);
            if (constraint == null) {
                break missingId;
            }

            id = R.id.ivBack;
            AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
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

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only when all ten lookups succeeded; the cast throws ClassCastException if
            // rootView is not a ConstraintLayout.
            return new ActivityMyWalletBinding((ConstraintLayout) rootView, constraint, ivBack,
                    ivMineBg, ivWaht1, ivWhat0, textView, textView1, tvCommunityBalance,
                    tvTemplateBalance, tvTitle);
        }
        // id holds the last ID assigned, which is the one whose lookup returned null. For example,
        // if constraint is found but ivBack is not, id is R.id.ivBack at the break, and the
        // message is the prefix followed by that resource's full package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
