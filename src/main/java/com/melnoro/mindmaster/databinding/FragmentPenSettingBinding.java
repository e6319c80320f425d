/*
 * Binds the pen setting layout, which has two options, only stylus and stylus-and-finger, each
 * made of a LinearLayout, an AppCompatImageView and a TextView, plus a CardView. inflate creates
 * the tree from R.layout.fragment_pen_setting, and bind then resolves every child by ID and throws
 * if any is absent. As a result, every field of an instance built by bind is non-null. The root
 * ConstraintLayout serves as both the private rootView and the public constraintRoot.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class FragmentPenSettingBinding implements ViewBinding {

    @NonNull
    public final CardView cardBg;

    /**
     * Same object as rootView when built by bind, since bind puts the cast root view itself into
     * this slot.
     */
    @NonNull
    public final ConstraintLayout constraintRoot;

    @NonNull
    public final AppCompatImageView ivOnlyStylus;

    @NonNull
    public final AppCompatImageView ivStylusAndFinger;

    @NonNull
    public final LinearLayout layoutOnlyStylus;

    @NonNull
    public final LinearLayout layoutStylusAndFinger;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tvOnlyStylus;

    @NonNull
    public final TextView tvStylusAndFinger;

    private FragmentPenSettingBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardBg, @NonNull ConstraintLayout constraintRoot, @NonNull AppCompatImageView ivOnlyStylus, @NonNull AppCompatImageView ivStylusAndFinger, @NonNull LinearLayout layoutOnlyStylus, @NonNull LinearLayout layoutStylusAndFinger, @NonNull TextView tvOnlyStylus, @NonNull TextView tvStylusAndFinger) {
        this.rootView = rootView;
        this.cardBg = cardBg;
        this.constraintRoot = constraintRoot;
        this.ivOnlyStylus = ivOnlyStylus;
        this.ivStylusAndFinger = ivStylusAndFinger;
        this.layoutOnlyStylus = layoutOnlyStylus;
        this.layoutStylusAndFinger = layoutStylusAndFinger;
        this.tvOnlyStylus = tvOnlyStylus;
        this.tvStylusAndFinger = tvStylusAndFinger;
    }

    /**
     * Checks card_bg first, then casts the root, then looks up the remaining six children in
     * order. i always holds the ID of the lookup in progress so that a failure names the exact
     * view; for example, if layout_stylus_and_finger is absent, i is R.id.layout_stylus_and_finger
     * when control falls out of the nested ifs.
     */
    @NonNull
    public static FragmentPenSettingBinding bind(@NonNull View view) {
        int i = R.id.card_bg;
        CardView cardBg = (CardView) ViewBindings.findChildViewById(view, i);
        if (cardBg != null) {
            // Taken from the root instead of a lookup, so it is never null, but it throws
            // ClassCastException if the inflated root is not a ConstraintLayout, and this happens
            // before the remaining lookups.
            ConstraintLayout constraintRoot = (ConstraintLayout) view;
            i = R.id.iv_only_stylus;
            AppCompatImageView ivOnlyStylus = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
            if (ivOnlyStylus != null) {
                i = R.id.iv_stylus_and_finger;
                AppCompatImageView ivStylusAndFinger = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                if (ivStylusAndFinger != null) {
                    i = R.id.layout_only_stylus;
                    LinearLayout layoutOnlyStylus = (LinearLayout) ViewBindings.findChildViewById(view, i);
                    if (layoutOnlyStylus != null) {
                        i = R.id.layout_stylus_and_finger;
                        LinearLayout layoutStylusAndFinger = (LinearLayout) ViewBindings.findChildViewById(view, i);
                        if (layoutStylusAndFinger != null) {
                            i = R.id.tv_only_stylus;
                            TextView tvOnlyStylus = (TextView) ViewBindings.findChildViewById(view, i);
                            if (tvOnlyStylus != null) {
                                i = R.id.tv_stylus_and_finger;
                                TextView tvStylusAndFinger = (TextView) ViewBindings.findChildViewById(view, i);
                                if (tvStylusAndFinger != null) {
                                    // constraintRoot fills both the rootView and the
                                    // constraintRoot parameters.
                                    return new FragmentPenSettingBinding(constraintRoot, cardBg, constraintRoot, ivOnlyStylus, ivStylusAndFinger, layoutOnlyStylus, layoutStylusAndFinger, tvOnlyStylus, tvStylusAndFinger);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a null lookup; getResourceName converts the integer ID in i into a
        // readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static FragmentPenSettingBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.fragment_pen_setting, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
