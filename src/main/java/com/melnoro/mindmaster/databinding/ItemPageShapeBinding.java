/*
 * Inflates the page shape item layout and binds a background view and an icon into typed final
 * fields. inflate() creates the tree detached, adds it to the parent if asked, then calls bind(),
 * which finds each required child by id and throws if one is missing. The root also fills
 * constraintItem.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class ItemPageShapeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout constraintItem;

    @NonNull
    public final View ivBg;

    @NonNull
    public final AppCompatImageView ivIcon;

    private ItemPageShapeBinding(@NonNull ConstraintLayout rootView,
                                 @NonNull ConstraintLayout constraintItem, @NonNull View ivBg,
                                 @NonNull AppCompatImageView ivIcon) {
        this.rootView = rootView;
        this.constraintItem = constraintItem;
        this.ivBg = ivBg;
        this.ivIcon = ivIcon;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPageShapeBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false returns the layout's own root for bind(); the parent still supplies
        // layout params.
        View root = inflater.inflate(R.layout.item_page_shape, parent, false);
        // parent must be non-null when this is true, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPageShapeBinding bind(@NonNull View rootView) {
        // This tracks the id being looked up, so after a break it names the first one not found.
        int id;
        missingId:
        {
            // The root is cast up front; a root that is not a ConstraintLayout fails here with
            // ClassCastException before any id lookup runs.
            ConstraintLayout constraintItem = (ConstraintLayout) rootView;

            id = R.id.iv_bg;
            // The search covers only the root's descendants. If iv_bg and iv_icon are both absent,
            // the error names iv_bg because it is checked first.
            View ivBg = ViewBindings.findChildViewById(rootView, id);
            if (ivBg == null) {
                break missingId;
            }

            id = R.id.iv_icon;
            AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            // The same root object fills both rootView and constraintItem.
            return new ItemPageShapeBinding((ConstraintLayout) rootView, constraintItem, ivBg, ivIcon);
        }
        // This turns the numeric id into its full resource name for the error message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
