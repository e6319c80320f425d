/*
 * Binds an existing view tree whose root is a ConstraintLayout into typed, final fields. bind
 * looks up four required descendants by ID and reuses the root as constraintExportItem. It then
 * returns the binding through the private constructor. The first failed lookup ends binding with a
 * NullPointerException naming the missing resource, so a partial binding is never returned.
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

public final class LayoutExportSetItem2Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CardView cardSetPoster;

    /**
     * Holds the same object as rootView, because bind sets both from its argument.
     */
    @NonNull
    public final ConstraintLayout constraintExportItem;

    @NonNull
    public final AppCompatImageView ivSetBg;

    @NonNull
    public final AppCompatImageView ivSetIcon;

    @NonNull
    public final TextView tvSetTitle;

    private LayoutExportSetItem2Binding(@NonNull ConstraintLayout rootView, @NonNull CardView cardSetPoster,
            @NonNull ConstraintLayout constraintExportItem, @NonNull AppCompatImageView ivSetBg,
            @NonNull AppCompatImageView ivSetIcon, @NonNull TextView tvSetTitle) {
        this.rootView = rootView;
        this.cardSetPoster = cardSetPoster;
        this.constraintExportItem = constraintExportItem;
        this.ivSetBg = ivSetBg;
        this.ivSetIcon = ivSetIcon;
        this.tvSetTitle = tvSetTitle;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutExportSetItem2Binding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first required child view that is missing.
        int id;
        missingId: {
            // The card lookup comes before the root cast. So if card_set_poster is missing,
            // NullPointerException is thrown even when the root is not a ConstraintLayout.
            id = R.id.card_set_poster;
            CardView cardSetPoster = ViewBindings.findChildViewById(rootView, id);
            if (cardSetPoster == null) {
                break missingId;
            }

            // No lookup is needed here because the root itself fills this field. The cast throws
            // ClassCastException if the root is another type.
            ConstraintLayout constraintExportItem = (ConstraintLayout) rootView;

            // id is updated before every lookup. If the card exists but iv_set_bg does not, id
            // equals R.id.iv_set_bg at the break, and iv_set_icon and tv_set_title are never
            // searched.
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

            id = R.id.tv_set_title;
            TextView tvSetTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSetTitle == null) {
                break missingId;
            }

            // This is reached only when all four lookups succeeded.
            return new LayoutExportSetItem2Binding((ConstraintLayout) rootView, cardSetPoster, constraintExportItem,
                    ivSetBg, ivSetIcon, tvSetTitle);
        }
        // Runs only after a break. It maps the saved id to its resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
