/*
 * Wraps the layout_apply_theme view tree, exposing its LinearLayout root and three TextView
 * children (ask, cover, keep) as final fields. inflate creates the tree and delegates to bind.
 * bind looks each child up in a fixed order and constructs the holder only once all three are
 * present; otherwise it throws a NullPointerException.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class LayoutApplyThemeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvApplyThemeAsk;

    @NonNull
    public final TextView tvApplyThemeCover;

    @NonNull
    public final TextView tvApplyThemeKeep;

    private LayoutApplyThemeBinding(@NonNull LinearLayout rootView, @NonNull TextView tvApplyThemeAsk, @NonNull TextView tvApplyThemeCover, @NonNull TextView tvApplyThemeKeep) {
        this.rootView = rootView;
        this.tvApplyThemeAsk = tvApplyThemeAsk;
        this.tvApplyThemeCover = tvApplyThemeCover;
        this.tvApplyThemeKeep = tvApplyThemeKeep;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutApplyThemeBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets the inflater apply the parent's layout params,
        // while insertion is left to the explicit addView below. parent must not be null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.layout_apply_theme, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutApplyThemeBinding bind(View rootView) {
        int id;
        // Lookups run ask, cover, keep. The first null breaks out with id still set to that view's
        // id, so only the first missing view is reported, even when later ones are missing too.
        missingId: {
            id = R.id.tv_apply_theme_ask;
            TextView tvApplyThemeAsk = ViewBindings.findChildViewById(rootView, id);
            if (tvApplyThemeAsk == null) {
                break missingId;
            }

            id = R.id.tv_apply_theme_cover;
            TextView tvApplyThemeCover = ViewBindings.findChildViewById(rootView, id);
            if (tvApplyThemeCover == null) {
                break missingId;
            }

            id = R.id.tv_apply_theme_keep;
            TextView tvApplyThemeKeep = ViewBindings.findChildViewById(rootView, id);
            if (tvApplyThemeKeep == null) {
                break missingId;
            }

            return new LayoutApplyThemeBinding((LinearLayout) rootView, tvApplyThemeAsk, tvApplyThemeCover,
                    tvApplyThemeKeep);
        }
        // getResourceName turns the numeric id into a readable "package:type/name" string for the
        // message, for instance naming tv_apply_theme_keep when only that view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
