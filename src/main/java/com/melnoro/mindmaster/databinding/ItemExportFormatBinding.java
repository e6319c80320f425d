/*
 * Groups the views of one export-format row under a ConstraintLayout root: a background View, a
 * type icon, a vip icon and two TextViews. Every field is public and final, so callers read the
 * views directly but cannot swap them after the private constructor runs. getRoot returns the root
 * that a parent or adapter adds to its hierarchy.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemExportFormatBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A plain View rather than a layout, so it holds no children of its own and can only be styled
     * or resized.
     */
    @NonNull
    public final View bgExportFormatItem;

    @NonNull
    public final AppCompatImageView ivExportFormatType;

    @NonNull
    public final AppCompatImageView ivExportFormatVip;

    @NonNull
    public final TextView tvExportFormatDesc;

    @NonNull
    public final TextView tvExportFormatTitle;

    private ItemExportFormatBinding(@NonNull ConstraintLayout rootView,
            @NonNull View bgExportFormatItem, @NonNull AppCompatImageView ivExportFormatType,
            @NonNull AppCompatImageView ivExportFormatVip, @NonNull TextView tvExportFormatDesc,
            @NonNull TextView tvExportFormatTitle) {
        this.rootView = rootView;
        this.bgExportFormatItem = bgExportFormatItem;
        this.ivExportFormatType = ivExportFormatType;
        this.ivExportFormatVip = ivExportFormatVip;
        this.tvExportFormatDesc = tvExportFormatDesc;
        this.tvExportFormatTitle = tvExportFormatTitle;
    }

    /**
     * Narrows the ViewBinding return type to ConstraintLayout, so layout-specific calls on the
     * root need no cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
