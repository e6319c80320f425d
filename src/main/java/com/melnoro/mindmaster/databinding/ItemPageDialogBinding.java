/*
 * Keeps typed references to the views of one page entry in a dialog list: a container, two image
 * views, a name TextView and a line view, all under a ConstraintLayout root. The references are
 * fixed at construction, and getRoot returns the root for ViewBinding users.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemPageDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * It is stored separately from rootView; nothing in this class ties the two together.
     */
    @NonNull
    public final ConstraintLayout constraintItemPage;

    @NonNull
    public final AppCompatImageView ivPageCheck;

    @NonNull
    public final AppCompatImageView ivPageMenu;

    @NonNull
    public final TextView tvPageName;

    @NonNull
    public final View viewPageLine;

    /**
     * Private, so instances come only from inside this class; the arguments are assigned as given,
     * with no null checks at run time.
     */
    private ItemPageDialogBinding(@NonNull ConstraintLayout rootView,
                                  @NonNull ConstraintLayout constraintItemPage, @NonNull AppCompatImageView ivPageCheck,
                                  @NonNull AppCompatImageView ivPageMenu, @NonNull TextView tvPageName,
                                  @NonNull View viewPageLine) {
        this.rootView = rootView;
        this.constraintItemPage = constraintItemPage;
        this.ivPageCheck = ivPageCheck;
        this.ivPageMenu = ivPageMenu;
        this.tvPageName = tvPageName;
        this.viewPageLine = viewPageLine;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
