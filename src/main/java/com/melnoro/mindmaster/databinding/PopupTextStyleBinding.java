/*
 * Holds typed references to the views of the popup_text_style layout: nine AppCompatImageViews and
 * a LinearLayout under a FrameLayout root. inflate builds the tree from R.layout.popup_text_style,
 * attaches it to the parent if asked, and passes the root to bind. bind looks up the ten child ids
 * in a fixed order and builds the binding only when all are present; otherwise it throws, naming
 * the first missing id. Every field is final and non-null once construction succeeds.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

/**
 * Implements ViewBinding so generic code can reach the layout through getRoot.
 */
public final class PopupTextStyleBinding implements ViewBinding {
    /**
     * Private, and exposed through getRoot as a FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * Each AppCompatImageView from here through ivTextUnderline is found by the snake_case form of
     * its name; for example, ivTextStrikeThrough is R.id.iv_text_strike_through.
     */
    @NonNull
    public final AppCompatImageView ivTextBgColor;

    @NonNull
    public final AppCompatImageView ivTextBold;

    @NonNull
    public final AppCompatImageView ivTextForeColor;

    @NonNull
    public final AppCompatImageView ivTextItalic;

    @NonNull
    public final AppCompatImageView ivTextSizeAdd;

    @NonNull
    public final AppCompatImageView ivTextSizeSub;

    @NonNull
    public final AppCompatImageView ivTextStrikeThrough;

    @NonNull
    public final AppCompatImageView ivTextStyleClear;

    @NonNull
    public final AppCompatImageView ivTextUnderline;

    /**
     * Resolved from R.id.layout_text_style, the last id bind checks.
     */
    @NonNull
    public final LinearLayout layoutTextStyle;

    /**
     * Private, so bind is the only path to an instance, and it calls this only after all ten
     * lookups have succeeded.
     */
    private PopupTextStyleBinding(@NonNull FrameLayout rootView,
            @NonNull AppCompatImageView ivTextBgColor, @NonNull AppCompatImageView ivTextBold,
            @NonNull AppCompatImageView ivTextForeColor, @NonNull AppCompatImageView ivTextItalic,
            @NonNull AppCompatImageView ivTextSizeAdd, @NonNull AppCompatImageView ivTextSizeSub,
            @NonNull AppCompatImageView ivTextStrikeThrough,
            @NonNull AppCompatImageView ivTextStyleClear,
            @NonNull AppCompatImageView ivTextUnderline, @NonNull LinearLayout layoutTextStyle) {
        this.rootView = rootView;
        this.ivTextBgColor = ivTextBgColor;
        this.ivTextBold = ivTextBold;
        this.ivTextForeColor = ivTextForeColor;
        this.ivTextItalic = ivTextItalic;
        this.ivTextSizeAdd = ivTextSizeAdd;
        this.ivTextSizeSub = ivTextSizeSub;
        this.ivTextStrikeThrough = ivTextStrikeThrough;
        this.ivTextStyleClear = ivTextStyleClear;
        this.ivTextUnderline = ivTextUnderline;
        this.layoutTextStyle = layoutTextStyle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates and binds the layout; if attachToParent is true, parent must be non-null, because
     * parent.addView is then called on it.
     */
    @NonNull
    public static PopupTextStyleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false gives the root layout params suited to the parent while
        // returning the layout's own root rather than the parent.
        View root = inflater.inflate(R.layout.popup_text_style, parent, false);
        // Attaching here instead of in the inflater keeps root as the layout's root, which bind
        // must cast to FrameLayout.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a FrameLayout that contains all ten required ids; otherwise this throws
     * instead of returning a partial binding.
     */
    @NonNull
    public static PopupTextStyleBinding bind(@NonNull View rootView) {
        // Declared before the block so it still holds the failing id after a break and can go into
        // the error message.
        int id;
        // Any failed lookup breaks out of this labelled block, skipping the return below, so the
        // code after the block runs only on failure.
        missingId: {
            // Ids are checked in this order, and only the first absent one is reported; if
            // iv_text_bold and layout_text_style were both missing, only iv_text_bold would be
            // named.
            id = R.id.iv_text_bg_color;
            AppCompatImageView ivTextBgColor = ViewBindings.findChildViewById(rootView, id);
            if (ivTextBgColor == null) {
                break missingId;
            }

            id = R.id.iv_text_bold;
            AppCompatImageView ivTextBold = ViewBindings.findChildViewById(rootView, id);
            if (ivTextBold == null) {
                break missingId;
            }

            id = R.id.iv_text_fore_color;
            AppCompatImageView ivTextForeColor = ViewBindings.findChildViewById(rootView, id);
            if (ivTextForeColor == null) {
                break missingId;
            }

            id = R.id.iv_text_italic;
            AppCompatImageView ivTextItalic = ViewBindings.findChildViewById(rootView, id);
            if (ivTextItalic == null) {
                break missingId;
            }

            id = R.id.iv_text_size_add;
            AppCompatImageView ivTextSizeAdd = ViewBindings.findChildViewById(rootView, id);
            if (ivTextSizeAdd == null) {
                break missingId;
            }

            id = R.id.iv_text_size_sub;
            AppCompatImageView ivTextSizeSub = ViewBindings.findChildViewById(rootView, id);
            if (ivTextSizeSub == null) {
                break missingId;
            }

            id = R.id.iv_text_strike_through;
            AppCompatImageView ivTextStrikeThrough = ViewBindings.findChildViewById(rootView, id);
            if (ivTextStrikeThrough == null) {
                break missingId;
            }

            id = R.id.iv_text_style_clear;
            AppCompatImageView ivTextStyleClear = ViewBindings.findChildViewById(rootView, id);
            if (ivTextStyleClear == null) {
                break missingId;
            }

            id = R.id.iv_text_underline;
            AppCompatImageView ivTextUnderline = ViewBindings.findChildViewById(rootView, id);
            if (ivTextUnderline == null) {
                break missingId;
            }

            id = R.id.layout_text_style;
            // The generic lookup casts its result to LinearLayout, so a view with this id but
            // another class throws ClassCastException rather than the missing-id error.
            LinearLayout layoutTextStyle = ViewBindings.findChildViewById(rootView, id);
            if (layoutTextStyle == null) {
                break missingId;
            }

            // Reached only when all ten views are non-null; a root that is not a FrameLayout
            // throws ClassCastException at this cast.
            return new PopupTextStyleBinding((FrameLayout) rootView, ivTextBgColor, ivTextBold,
                    ivTextForeColor, ivTextItalic, ivTextSizeAdd, ivTextSizeSub,
                    ivTextStrikeThrough, ivTextStyleClear, ivTextUnderline, layoutTextStyle);
        }
        // Converts the failing numeric id into its package:type/entry name, for example one ending
        // in id/iv_text_italic, for the message below.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
