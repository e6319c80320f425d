/*
 * Keeps typed references to a popup rooted in a ConstraintLayout that holds a CardView, a
 * LinearLayout named llShapeOpe and three TextViews: tvShapeView, tvShapeEdit and tvShapeDelete.
 * The private constructor assigns them to final fields, and getRoot returns the root.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class PopupShapeMenuBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CardView cardShapeMenu;

    @NonNull
    public final LinearLayout llShapeOpe;

    @NonNull
    public final TextView tvShapeDelete;

    @NonNull
    public final TextView tvShapeEdit;

    @NonNull
    public final TextView tvShapeView;

    /**
     * Private, so instances come only from inside this class; each argument is stored unchanged.
     */
    private PopupShapeMenuBinding(@NonNull ConstraintLayout rootView,
            @NonNull CardView cardShapeMenu, @NonNull LinearLayout llShapeOpe,
            @NonNull TextView tvShapeDelete, @NonNull TextView tvShapeEdit,
            @NonNull TextView tvShapeView) {
        this.rootView = rootView;
        this.cardShapeMenu = cardShapeMenu;
        this.llShapeOpe = llShapeOpe;
        this.tvShapeDelete = tvShapeDelete;
        this.tvShapeEdit = tvShapeEdit;
        this.tvShapeView = tvShapeView;
    }

    /**
     * Returns the root with the narrower ConstraintLayout type instead of the View that
     * ViewBinding declares.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
