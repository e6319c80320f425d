/*
 * Binds a panel rooted in a ConstraintLayout by id. bind finds a nested community-type layout and
 * four text views under the given root, wraps the nested one in its own binding, and returns an
 * object exposing all of them. Lookups run in a fixed order, and the first one that finds nothing
 * ends the method with a NullPointerException naming that id.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class LayoutSelectCommunityTypeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Held as a LayoutCommunityTypeBinding rather than a View, so callers reach the nested
     * layout's children through that binding's fields.
     */
    @NonNull
    public final LayoutCommunityTypeBinding layoutCommunityType;

    @NonNull
    public final TextView tvCommunityTypeDetermine;

    @NonNull
    public final TextView tvTipTypeLocation;

    @NonNull
    public final TextView tvTipTypeLocationLeft;

    @NonNull
    public final TextView tvTipTypeLocationRight;

    private LayoutSelectCommunityTypeBinding(@NonNull ConstraintLayout rootView,
            @NonNull LayoutCommunityTypeBinding layoutCommunityType,
            @NonNull TextView tvCommunityTypeDetermine, @NonNull TextView tvTipTypeLocation,
            @NonNull TextView tvTipTypeLocationLeft, @NonNull TextView tvTipTypeLocationRight) {
        this.rootView = rootView;
        this.layoutCommunityType = layoutCommunityType;
        this.tvCommunityTypeDetermine = tvCommunityTypeDetermine;
        this.tvTipTypeLocation = tvTipTypeLocation;
        this.tvTipTypeLocationLeft = tvTipTypeLocationLeft;
        this.tvTipTypeLocationRight = tvTipTypeLocationRight;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The root must be a ConstraintLayout. Otherwise the cast in the return statement throws
     * ClassCastException, and only after all five lookups have succeeded.
     */
    @NonNull
    public static LayoutSelectCommunityTypeBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first so the exception names the first missing view.
        int id;
        // A failed check breaks out of this labelled block, skips the return and reaches the code
        // that builds the error message from id.
        missingId: {
            id = R.id.layout_community_type;
            View layoutCommunityType = ViewBindings.findChildViewById(rootView, id);
            if (layoutCommunityType == null) {
                break missingId;
            }
            // The nested binding is built before the text views are searched, so anything its bind
            // throws passes straight out of this method.
            LayoutCommunityTypeBinding binding_layoutCommunityType = LayoutCommunityTypeBinding.bind(layoutCommunityType);

            id = R.id.tv_community_type_determine;
            // The generic result is cast to TextView at this assignment, so a view with this id
            // but of another class throws ClassCastException here instead of taking the null path.
            TextView tvCommunityTypeDetermine = ViewBindings.findChildViewById(rootView, id);
            if (tvCommunityTypeDetermine == null) {
                break missingId;
            }

            id = R.id.tv_tip_type_location;
            TextView tvTipTypeLocation = ViewBindings.findChildViewById(rootView, id);
            if (tvTipTypeLocation == null) {
                break missingId;
            }

            id = R.id.tv_tip_type_location_left;
            TextView tvTipTypeLocationLeft = ViewBindings.findChildViewById(rootView, id);
            if (tvTipTypeLocationLeft == null) {
                break missingId;
            }

            id = R.id.tv_tip_type_location_right;
            TextView tvTipTypeLocationRight = ViewBindings.findChildViewById(rootView, id);
            if (tvTipTypeLocationRight == null) {
                break missingId;
            }

            return new LayoutSelectCommunityTypeBinding((ConstraintLayout) rootView,
                    binding_layoutCommunityType, tvCommunityTypeDetermine, tvTipTypeLocation,
                    tvTipTypeLocationLeft, tvTipTypeLocationRight);
        }
        // For example, if tv_tip_type_location_left is absent, id holds that constant and the
        // message ends with a name of the form package:id/tv_tip_type_location_left.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
