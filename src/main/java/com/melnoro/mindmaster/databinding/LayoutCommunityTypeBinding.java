/*
 * Binds a ConstraintLayout tree holding two selectable options, grid and linear, each with its own
 * ConstraintLayout container, icon, check icon and label, plus a title TextView and a LinearLayout
 * content area. bind is the only factory here, so the caller must supply an already-inflated view.
 * bind reuses that root as constraintCommunityRoot and then resolves the ten other children one by
 * one. Only when every one is found does it construct the holder; the first missing one aborts
 * with a NullPointerException naming its id.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class LayoutCommunityTypeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Always the same object as rootView, since bind passes the cast root for both parameters.
     */
    @NonNull
    public final ConstraintLayout constraintCommunityRoot;

    @NonNull
    public final ConstraintLayout constraintGridType;

    @NonNull
    public final ConstraintLayout constraintLinearType;

    @NonNull
    public final AppCompatImageView ivCommunityTypeGrid;

    @NonNull
    public final AppCompatImageView ivCommunityTypeGridCheck;

    @NonNull
    public final AppCompatImageView ivCommunityTypeLinear;

    @NonNull
    public final AppCompatImageView ivCommunityTypeLinearCheck;

    @NonNull
    public final LinearLayout linearCommunityContent;

    @NonNull
    public final TextView tvCommunityTypeGrid;

    @NonNull
    public final TextView tvCommunityTypeLinear;

    @NonNull
    public final TextView tvCommunityTypeTitle;

    private LayoutCommunityTypeBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout constraintCommunityRoot,
            @NonNull ConstraintLayout constraintGridType,
            @NonNull ConstraintLayout constraintLinearType,
            @NonNull AppCompatImageView ivCommunityTypeGrid,
            @NonNull AppCompatImageView ivCommunityTypeGridCheck,
            @NonNull AppCompatImageView ivCommunityTypeLinear,
            @NonNull AppCompatImageView ivCommunityTypeLinearCheck,
            @NonNull LinearLayout linearCommunityContent, @NonNull TextView tvCommunityTypeGrid,
            @NonNull TextView tvCommunityTypeLinear, @NonNull TextView tvCommunityTypeTitle) {
        this.rootView = rootView;
        this.constraintCommunityRoot = constraintCommunityRoot;
        this.constraintGridType = constraintGridType;
        this.constraintLinearType = constraintLinearType;
        this.ivCommunityTypeGrid = ivCommunityTypeGrid;
        this.ivCommunityTypeGridCheck = ivCommunityTypeGridCheck;
        this.ivCommunityTypeLinear = ivCommunityTypeLinear;
        this.ivCommunityTypeLinearCheck = ivCommunityTypeLinearCheck;
        this.linearCommunityContent = linearCommunityContent;
        this.tvCommunityTypeGrid = tvCommunityTypeGrid;
        this.tvCommunityTypeLinear = tvCommunityTypeLinear;
        this.tvCommunityTypeTitle = tvCommunityTypeTitle;
    }

    /**
     * ViewBindings.findChildViewById searches only below rootView, so the root's own id could
     * never be found that way; this is why the root is cast rather than looked up. rootView must
     * be a ConstraintLayout, or the cast throws ClassCastException before any lookup runs.
     */
    public static LayoutCommunityTypeBinding bind(View rootView) {
        int id;
        missingId: {
            // The root layout doubles as the community root view.
            ConstraintLayout constraintCommunityRoot = (ConstraintLayout) rootView;

            id = R.id.constraint_grid_type;
            ConstraintLayout constraintGridType = ViewBindings.findChildViewById(rootView, id);
            if (constraintGridType == null) {
                break missingId;
            }

            id = R.id.constraint_linear_type;
            ConstraintLayout constraintLinearType = ViewBindings.findChildViewById(rootView, id);
            if (constraintLinearType == null) {
                break missingId;
            }

            // Each option's check icon is looked up separately from its main icon. Every one must
            // be present in the tree, even if it is hidden, because a null from any lookup aborts
            // binding.
            id = R.id.iv_community_type_grid;
            AppCompatImageView ivCommunityTypeGrid = ViewBindings.findChildViewById(rootView, id);
            if (ivCommunityTypeGrid == null) {
                break missingId;
            }

            id = R.id.iv_community_type_grid_check;
            AppCompatImageView ivCommunityTypeGridCheck = ViewBindings.findChildViewById(rootView, id);
            if (ivCommunityTypeGridCheck == null) {
                break missingId;
            }

            id = R.id.iv_community_type_linear;
            AppCompatImageView ivCommunityTypeLinear = ViewBindings.findChildViewById(rootView, id);
            if (ivCommunityTypeLinear == null) {
                break missingId;
            }

            id = R.id.iv_community_type_linear_check;
            AppCompatImageView ivCommunityTypeLinearCheck = ViewBindings.findChildViewById(rootView, id);
            if (ivCommunityTypeLinearCheck == null) {
                break missingId;
            }

            // The content LinearLayout is a required view like the rest: its absence stops binding
            // with its own id reported, even though the grid and linear views before it were
            // found.
            id = R.id.linear_community_content;
            LinearLayout linearCommunityContent = ViewBindings.findChildViewById(rootView, id);
            if (linearCommunityContent == null) {
                break missingId;
            }

            id = R.id.tv_community_type_grid;
            TextView tvCommunityTypeGrid = ViewBindings.findChildViewById(rootView, id);
            if (tvCommunityTypeGrid == null) {
                break missingId;
            }

            id = R.id.tv_community_type_linear;
            TextView tvCommunityTypeLinear = ViewBindings.findChildViewById(rootView, id);
            if (tvCommunityTypeLinear == null) {
                break missingId;
            }

            // The title is the tenth and last lookup, so its id reaches the error message only
            // when all nine earlier children were found.
            id = R.id.tv_community_type_title;
            TextView tvCommunityTypeTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvCommunityTypeTitle == null) {
                break missingId;
            }

            // rootView is cast again here, which yields the same object already held in
            // constraintCommunityRoot.
            return new LayoutCommunityTypeBinding((ConstraintLayout) rootView, constraintCommunityRoot,
                    constraintGridType, constraintLinearType, ivCommunityTypeGrid, ivCommunityTypeGridCheck,
                    ivCommunityTypeLinear, ivCommunityTypeLinearCheck, linearCommunityContent, tvCommunityTypeGrid,
                    tvCommunityTypeLinear, tvCommunityTypeTitle);
        }
        // id still holds the lookup that failed, because each break leaves the block right after
        // id is assigned. getResourceName then renders it as "package:type/name" for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Narrows the return type to ConstraintLayout, so callers get the root without casting.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
