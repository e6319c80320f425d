/*
 * Binds the views of the popup_classification_global layout, a popup with content, price and tag
 * sections, to typed final fields. inflate creates the tree unattached, optionally adds it to the
 * parent, and then calls bind. bind finds each required child by ID in a fixed order and throws,
 * naming the first missing ID. The root must be a ConstraintLayout; it is stored as both the
 * private rootView and the public constraintRoot field.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.custom_view.ExpandableLayout;
import com.melnoro.mindmaster.R;

public final class PopupClassificationGlobalBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout constraintContent;
    @NonNull
    public final ConstraintLayout constraintPrice;
    /**
     * Same object as getRoot: bind passes the cast root view for this parameter instead of looking
     * up a child.
     */
    @NonNull
    public final ConstraintLayout constraintRoot;
    @NonNull
    public final ConstraintLayout constraintTag;
    @NonNull
    public final ExpandableLayout expandableLayout;
    @NonNull
    public final RecyclerView recyclerClass;
    @NonNull
    public final RecyclerView recyclerLabel;
    @NonNull
    public final TextView tvPriceAll;
    @NonNull
    public final TextView tvPriceFree;
    @NonNull
    public final TextView tvPriceVip;
    @NonNull
    public final View viewLine;
    @NonNull
    public final View viewLineTop;
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Private, so instances come only from bind, which calls it after confirming each child lookup
     * returned non-null.
     */
    private PopupClassificationGlobalBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout constraintContent, @NonNull ConstraintLayout constraintPrice, @NonNull ConstraintLayout constraintRoot, @NonNull ConstraintLayout constraintTag, @NonNull ExpandableLayout expandableLayout, @NonNull RecyclerView recyclerClass, @NonNull RecyclerView recyclerLabel, @NonNull TextView tvPriceAll, @NonNull TextView tvPriceFree, @NonNull TextView tvPriceVip, @NonNull View viewLine, @NonNull View viewLineTop) {
        this.rootView = rootView;
        this.constraintContent = constraintContent;
        this.constraintPrice = constraintPrice;
        this.constraintRoot = constraintRoot;
        this.constraintTag = constraintTag;
        this.expandableLayout = expandableLayout;
        this.recyclerClass = recyclerClass;
        this.recyclerLabel = recyclerLabel;
        this.tvPriceAll = tvPriceAll;
        this.tvPriceFree = tvPriceFree;
        this.tvPriceVip = tvPriceVip;
        this.viewLine = viewLine;
        this.viewLineTop = viewLineTop;
    }

    @NonNull
    public static PopupClassificationGlobalBinding bind(@NonNull View view) {
        // id tracks the lookup in progress so the throw can name what was missing. For example, if
        // constraint_content and constraint_price are found but constraint_tag is not, id equals
        // R.id.constraint_tag at the throw.
        int id = R.id.constraint_content;
        ConstraintLayout constraintContent = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.constraint_content);
        if (constraintContent != null) {
            id = R.id.constraint_price;
            ConstraintLayout constraintPrice = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.constraint_price);
            if (constraintPrice != null) {
                // The root is cast rather than searched for, and only after two children are
                // found; a root of another class throws ClassCastException here, not the
                // missing-view message.
                ConstraintLayout rootLayout = (ConstraintLayout) view;
                id = R.id.constraint_tag;
                ConstraintLayout constraintTag = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.constraint_tag);
                if (constraintTag != null) {
                    id = R.id.expandable_layout;
                    // Cast to the custom ExpandableLayout; a view with this ID but another class
                    // fails with ClassCastException.
                    ExpandableLayout expandableLayout = (ExpandableLayout) ViewBindings.findChildViewById(view, R.id.expandable_layout);
                    if (expandableLayout != null) {
                        id = R.id.recycler_class;
                        RecyclerView recyclerClass = (RecyclerView) ViewBindings.findChildViewById(view, R.id.recycler_class);
                        if (recyclerClass != null) {
                            id = R.id.recycler_label;
                            RecyclerView recyclerLabel = (RecyclerView) ViewBindings.findChildViewById(view, R.id.recycler_label);
                            if (recyclerLabel != null) {
                                id = R.id.tv_price_all;
                                TextView tvPriceAll = (TextView) ViewBindings.findChildViewById(view, R.id.tv_price_all);
                                if (tvPriceAll != null) {
                                    id = R.id.tv_price_free;
                                    TextView tvPriceFree = (TextView) ViewBindings.findChildViewById(view, R.id.tv_price_free);
                                    if (tvPriceFree != null) {
                                        id = R.id.tv_price_vip;
                                        TextView tvPriceVip = (TextView) ViewBindings.findChildViewById(view, R.id.tv_price_vip);
                                        if (tvPriceVip != null) {
                                            id = R.id.view_line;
                                            // Both divider views stay as plain View, so their
                                            // widget type in the layout is unconstrained.
                                            View viewLine = ViewBindings.findChildViewById(view, R.id.view_line);
                                            if (viewLine != null) {
                                                id = R.id.view_line_top;
                                                View viewLineTop = ViewBindings.findChildViewById(view, R.id.view_line_top);
                                                if (viewLineTop != null) {
                                                    // rootLayout appears twice, filling both rootView
                                                    // and constraintRoot.
                                                    return new PopupClassificationGlobalBinding(rootLayout, constraintContent, constraintPrice, rootLayout, constraintTag, expandableLayout, recyclerClass, recyclerLabel, tvPriceAll, tvPriceFree, tvPriceVip, viewLine, viewLineTop);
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
        // Reached only when one lookup returned null. getResourceName turns the ID into the
        // "package:type/entry" form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static PopupClassificationGlobalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflated root as the return value; parent, if non-null, still supplies
        // layout params.
        View root = inflater.inflate(R.layout.popup_classification_global, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true and parent is null.
            parent.addView(root);
        }
        // Runs after the optional addView, so a missing-view failure leaves the root already
        // attached.
        return bind(root);
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
