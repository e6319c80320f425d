/*
 * Inflates the theme item layout and binds a background card, two icons and a selection view into
 * typed final fields. inflate() builds the tree detached, attaches it to the parent only on
 * request, and passes the root to bind(). bind() resolves each required child in a fixed order and
 * throws on the first one missing, so a returned binding has every field set. The root itself
 * fills constraintTheme.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class ItemPageThemeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CardView cardBg;

    @NonNull
    public final ConstraintLayout constraintTheme;

    @NonNull
    public final AppCompatImageView ivThemeIcon;

    @NonNull
    public final AppCompatImageView ivThemeVipTip;

    @NonNull
    public final View viewSelect;

    private ItemPageThemeBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardBg,
                                 @NonNull ConstraintLayout constraintTheme,
                                 @NonNull AppCompatImageView ivThemeIcon,
                                 @NonNull AppCompatImageView ivThemeVipTip, @NonNull View viewSelect) {
        this.rootView = rootView;
        this.cardBg = cardBg;
        this.constraintTheme = constraintTheme;
        this.ivThemeIcon = ivThemeIcon;
        this.ivThemeVipTip = ivThemeVipTip;
        this.viewSelect = viewSelect;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPageThemeBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false means inflate returns the item's own root, which bind() needs, rather than
        // the parent.
        View root = inflater.inflate(R.layout.item_page_theme, parent, false);
        // Here parent must be non-null, as addView is called on it without a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPageThemeBinding bind(@NonNull View rootView) {
        // Holds the id of the current lookup, so a failed lookup can be named after the break.
        int id;
        // Each break skips the return and falls through to the throw after this block.
        missingId:
        {
            // card_bg is looked up before the root cast, so a missing card is reported before any
            // ClassCastException from a root of the wrong type.
            id = R.id.card_bg;
            CardView cardBg = ViewBindings.findChildViewById(rootView, id);
            if (cardBg == null) {
                break missingId;
            }

            // The root doubles as the theme container and must be a ConstraintLayout for this cast
            // to succeed.
            ConstraintLayout constraintTheme = (ConstraintLayout) rootView;

            id = R.id.iv_theme_icon;
            AppCompatImageView ivThemeIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivThemeIcon == null) {
                break missingId;
            }

            // Checked third. If this and view_select are both absent, the message names
            // iv_theme_vip_tip.
            id = R.id.iv_theme_vip_tip;
            AppCompatImageView ivThemeVipTip = ViewBindings.findChildViewById(rootView, id);
            if (ivThemeVipTip == null) {
                break missingId;
            }

            id = R.id.view_select;
            View viewSelect = ViewBindings.findChildViewById(rootView, id);
            if (viewSelect == null) {
                break missingId;
            }

            // The root goes in twice, so rootView and constraintTheme refer to the same object.
            return new ItemPageThemeBinding((ConstraintLayout) rootView, cardBg, constraintTheme,
                    ivThemeIcon, ivThemeVipTip, viewSelect);
        }
        // Yields a name such as com.melnoro.mindmaster:id/view_select for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view ends in a NullPointerException with the resource name, never in a partly
        // filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
