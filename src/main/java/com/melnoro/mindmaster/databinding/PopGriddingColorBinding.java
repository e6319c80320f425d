/*
 * Binds the views of the pop_gridding_color layout to typed final fields so callers reach them
 * without repeated lookups. inflate builds the view tree unattached, optionally adds it to the
 * given parent, then passes the root to bind. bind looks up each required child by resource ID in
 * a fixed order and throws as soon as one is absent. The root itself must be a ConstraintLayout;
 * it fills both the private rootView returned by getRoot and the public llRoot field, so those two
 * always refer to the same object.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.custom_view.ColorPickerView2;

public final class PopGriddingColorBinding implements ViewBinding {
    @NonNull
    public final CardView cardBg;
    @NonNull
    public final ConstraintLayout constraintColor;
    @NonNull
    public final ConstraintLayout constraintDynamic;
    @NonNull
    public final AppCompatImageView ivBack;
    /**
     * Not looked up as a child: bind passes the cast root view for this parameter, so it is the
     * same instance getRoot returns.
     */
    @NonNull
    public final ConstraintLayout llRoot;
    @NonNull
    public final ColorPickerView2 pickerBackgroundColor;
    @NonNull
    public final RecyclerView recyclerDynamicColor;
    @NonNull
    public final RecyclerView recyclerFixedColor;
    @NonNull
    public final RecyclerView recyclerRecentColor;
    @NonNull
    public final RelativeLayout relateDynamicColor;
    @NonNull
    public final RelativeLayout relateFixedColor;
    @NonNull
    public final RelativeLayout relateRecentColor;
    @NonNull
    public final ScrollView scrollColorFixed;
    @NonNull
    public final TextView tvColor;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final View viewLine;
    /**
     * Reachable only through getRoot, which satisfies the ViewBinding contract.
     */
    @NonNull
    private final ConstraintLayout rootView;

    private PopGriddingColorBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardBg, @NonNull ConstraintLayout constraintColor, @NonNull ConstraintLayout constraintDynamic, @NonNull AppCompatImageView ivBack, @NonNull ConstraintLayout llRoot, @NonNull ColorPickerView2 pickerBackgroundColor, @NonNull RecyclerView recyclerDynamicColor, @NonNull RecyclerView recyclerFixedColor, @NonNull RecyclerView recyclerRecentColor, @NonNull RelativeLayout relateDynamicColor, @NonNull RelativeLayout relateFixedColor, @NonNull RelativeLayout relateRecentColor, @NonNull ScrollView scrollColorFixed, @NonNull TextView tvColor, @NonNull TextView tvTitle, @NonNull View viewLine) {
        this.rootView = rootView;
        this.cardBg = cardBg;
        this.constraintColor = constraintColor;
        this.constraintDynamic = constraintDynamic;
        this.ivBack = ivBack;
        this.llRoot = llRoot;
        this.pickerBackgroundColor = pickerBackgroundColor;
        this.recyclerDynamicColor = recyclerDynamicColor;
        this.recyclerFixedColor = recyclerFixedColor;
        this.recyclerRecentColor = recyclerRecentColor;
        this.relateDynamicColor = relateDynamicColor;
        this.relateFixedColor = relateFixedColor;
        this.relateRecentColor = relateRecentColor;
        this.scrollColorFixed = scrollColorFixed;
        this.tvColor = tvColor;
        this.tvTitle = tvTitle;
        this.viewLine = viewLine;
    }

    @NonNull
    public static PopGriddingColorBinding bind(@NonNull View view) {
        // id is reassigned before each lookup so that, when the chain stops, it names the view
        // that failed. For example, if card_bg is found but constraint_color is not, id still
        // holds R.id.constraint_color when control falls through to the throw.
        int id = R.id.card_bg;
        // findChildViewById returns null when no descendant carries the ID; a view with the ID but
        // a different class fails the cast with ClassCastException instead of the message below.
        CardView cardBg = (CardView) ViewBindings.findChildViewById(view, R.id.card_bg);
        if (cardBg != null) {
            id = R.id.constraint_color;
            ConstraintLayout constraintColor = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.constraint_color);
            if (constraintColor != null) {
                id = R.id.constraint_dynamic;
                ConstraintLayout constraintDynamic = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.constraint_dynamic);
                if (constraintDynamic != null) {
                    id = R.id.iv_back;
                    AppCompatImageView ivBack = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.iv_back);
                    if (ivBack != null) {
                        // The root gets no ID lookup, only a cast, and it runs only after the
                        // first four children are found; a root that is not a ConstraintLayout
                        // throws ClassCastException here rather than the missing-view
                        // NullPointerException.
                        ConstraintLayout rootLayout = (ConstraintLayout) view;
                        id = R.id.picker_background_color;
                        ColorPickerView2 pickerBackgroundColor = (ColorPickerView2) ViewBindings.findChildViewById(view, R.id.picker_background_color);
                        if (pickerBackgroundColor != null) {
                            id = R.id.recycler_dynamic_color;
                            RecyclerView recyclerDynamicColor = (RecyclerView) ViewBindings.findChildViewById(view, R.id.recycler_dynamic_color);
                            if (recyclerDynamicColor != null) {
                                id = R.id.recycler_fixed_color;
                                RecyclerView recyclerFixedColor = (RecyclerView) ViewBindings.findChildViewById(view, R.id.recycler_fixed_color);
                                if (recyclerFixedColor != null) {
                                    id = R.id.recycler_recent_color;
                                    RecyclerView recyclerRecentColor = (RecyclerView) ViewBindings.findChildViewById(view, R.id.recycler_recent_color);
                                    if (recyclerRecentColor != null) {
                                        id = R.id.relate_dynamic_color;
                                        RelativeLayout relateDynamicColor = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.relate_dynamic_color);
                                        if (relateDynamicColor != null) {
                                            id = R.id.relate_fixed_color;
                                            RelativeLayout relateFixedColor = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.relate_fixed_color);
                                            if (relateFixedColor != null) {
                                                id = R.id.relate_recent_color;
                                                RelativeLayout relateRecentColor = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.relate_recent_color);
                                                if (relateRecentColor != null) {
                                                    id = R.id.scroll_color_fixed;
                                                    ScrollView scrollColorFixed = (ScrollView) ViewBindings.findChildViewById(view, R.id.scroll_color_fixed);
                                                    if (scrollColorFixed != null) {
                                                        id = R.id.tv_color;
                                                        TextView tvColor = (TextView) ViewBindings.findChildViewById(view, R.id.tv_color);
                                                        if (tvColor != null) {
                                                            id = R.id.tv_title;
                                                            TextView tvTitle = (TextView) ViewBindings.findChildViewById(view, R.id.tv_title);
                                                            if (tvTitle != null) {
                                                                id = R.id.view_line;
                                                                // Kept as a plain View, so any widget type with this
                                                                // ID is accepted.
                                                                View viewLine = ViewBindings.findChildViewById(view, R.id.view_line);
                                                                if (viewLine != null) {
                                                                    // rootLayout appears twice, once as rootView and
                                                                    // once as llRoot.
                                                                    return new PopGriddingColorBinding(rootLayout, cardBg, constraintColor, constraintDynamic, ivBack, rootLayout, pickerBackgroundColor, recyclerDynamicColor, recyclerFixedColor, recyclerRecentColor, relateDynamicColor, relateFixedColor, relateRecentColor, scrollColorFixed, tvColor, tvTitle, viewLine);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full "package:type/entry" form, so a missing title reports
        // "Missing required view with ID: com.melnoro.mindmaster:id/tv_title".
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static PopGriddingColorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflated layout as the return value, while parent still supplies
        // layout params; with true the inflater would return the parent instead.
        View root = inflater.inflate(R.layout.pop_gridding_color, parent, false);
        // With attachToParent true and a null parent, addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after addView, so if a required view is missing the root has already been
        // attached to the parent when the exception propagates.
        return bind(root);
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
