/*
 * Inflates the line width item layout and binds its image, text and line views into typed final
 * fields. inflate() creates the tree without attaching it, adds it to the parent by hand if asked,
 * and hands the root to bind(). bind() resolves each required child by id and throws if one is
 * absent, so a returned binding is always complete. The root itself also serves as linearItem.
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

public final class ItemPageLineWidthBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivLineWidth;

    @NonNull
    public final ConstraintLayout linearItem;

    @NonNull
    public final TextView tvLineWidth;

    @NonNull
    public final View viewLineWidth;

    private ItemPageLineWidthBinding(@NonNull ConstraintLayout rootView,
                                     @NonNull AppCompatImageView ivLineWidth,
                                     @NonNull ConstraintLayout linearItem,
                                     @NonNull TextView tvLineWidth,
                                     @NonNull View viewLineWidth) {
        this.rootView = rootView;
        this.ivLineWidth = ivLineWidth;
        this.linearItem = linearItem;
        this.tvLineWidth = tvLineWidth;
        this.viewLineWidth = viewLineWidth;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPageLineWidthBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // With false, inflate returns the layout's own root rather than the parent, which is what
        // bind() expects.
        View root = inflater.inflate(R.layout.item_page_line_width, parent, false);
        // When this is true, parent must not be null, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPageLineWidthBinding bind(@NonNull View rootView) {
        // Set before each lookup so that, after a break, it names the view that was not found.
        int id;
        // Every break leaves this block and lands on the throw; only a complete lookup reaches the
        // return.
        missingId:
        {
            id = R.id.iv_line_width;
            AppCompatImageView ivLineWidth = ViewBindings.findChildViewById(rootView, id);
            if (ivLineWidth == null) {
                break missingId;
            }

            // The root is cast only after iv_line_width has been found. If that lookup fails, the
            // missing-view exception is thrown before this cast can raise ClassCastException.
            ConstraintLayout linearItem = (ConstraintLayout) rootView;

            id = R.id.tv_line_width;
            TextView tvLineWidth = ViewBindings.findChildViewById(rootView, id);
            if (tvLineWidth == null) {
                break missingId;
            }

            id = R.id.view_line_width;
            // Like the other lookups, this searches only below the root. Lookups run
            // iv_line_width, tv_line_width, view_line_width, so if the last two are both absent,
            // the message names tv_line_width.
            View viewLineWidth = ViewBindings.findChildViewById(rootView, id);
            if (viewLineWidth == null) {
                break missingId;
            }

            // The root goes in as both rootView and linearItem, so those two fields refer to one
            // object.
            return new ItemPageLineWidthBinding((ConstraintLayout) rootView, ivLineWidth, linearItem,
                    tvLineWidth, viewLineWidth);
        }
        // Resolves the full name for the message, e.g. com.melnoro.mindmaster:id/tv_line_width.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException carries the message, so no binding with null fields is ever
        // returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
