/*
 * Binds an existing view tree whose root is a ConstraintLayout into typed, final fields. bind
 * checks five required descendants by ID in a fixed order and reuses the root as
 * constraintExportItem. It then returns a binding from the private constructor. The first absent
 * view stops binding with a NullPointerException naming that resource, and the remaining lookups
 * are skipped.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class LayoutExportSetItemHBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CardView cardSetPoster;

    /**
     * Refers to the same object as rootView, because bind sets both from one argument.
     */
    @NonNull
    public final ConstraintLayout constraintExportItem;

    @NonNull
    public final AppCompatImageView ivSetBg;

    @NonNull
    public final AppCompatImageView ivSetIcon;

    @NonNull
    public final TextView tvSetDesc;

    @NonNull
    public final TextView tvSetTitle;

    private LayoutExportSetItemHBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardSetPoster,
            @NonNull ConstraintLayout constraintExportItem, @NonNull AppCompatImageView ivSetBg,
            @NonNull AppCompatImageView ivSetIcon, @NonNull TextView tvSetDesc, @NonNull TextView tvSetTitle) {
        this.rootView = rootView;
        this.cardSetPoster = cardSetPoster;
        this.constraintExportItem = constraintExportItem;
        this.ivSetBg = ivSetBg;
        this.ivSetIcon = ivSetIcon;
        this.tvSetDesc = tvSetDesc;
        this.tvSetTitle = tvSetTitle;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutExportSetItemHBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first required child view that is missing.
        int id;
        missingId: {
            // The card lookup precedes the cast. A missing card_set_poster therefore produces
            // NullPointerException even when the root type is also wrong.
            id = R.id.card_set_poster;
            CardView cardSetPoster = ViewBindings.findChildViewById(rootView, id);
            if (cardSetPoster == null) {
                break missingId;
            }

            // The root itself fills this field with no lookup. A root of another type throws
            // ClassCastException at this cast.
            ConstraintLayout constraintExportItem = (ConstraintLayout) rootView;

            // id is set before each search, so after a break it names the view that was missing.
            // If only tv_set_title is absent, id ends as R.id.tv_set_title once the four earlier
            // lookups have succeeded.
            id = R.id.iv_set_bg;
            AppCompatImageView ivSetBg = ViewBindings.findChildViewById(rootView, id);
            if (ivSetBg == null) {
                break missingId;
            }

            id = R.id.iv_set_icon;
            AppCompatImageView ivSetIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivSetIcon == null) {
                break missingId;
            }

            id = R.id.tv_set_desc;
            TextView tvSetDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvSetDesc == null) {
                break missingId;
            }

            id = R.id.tv_set_title;
            TextView tvSetTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSetTitle == null) {
                break missingId;
            }

            // This is reached only when all five lookups returned views.
            return new LayoutExportSetItemHBinding((ConstraintLayout) rootView, cardSetPoster, constraintExportItem,
                    ivSetBg, ivSetIcon, tvSetDesc, tvSetTitle);
        }
        // Runs only after a break. It converts the saved id into its resource name so the thrown
        // message identifies the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
