/*
 * Binds the views of a page menu layout whose root is a ConstraintLayout, holding each child as a
 * final field so callers reach them without repeated id lookups. The static bind method is the
 * only way to build an instance. It looks up every required child under the given root in a fixed
 * order. It then either passes them all to the private constructor or throws an error naming the
 * first id it could not find. getRoot returns the same root view that bind was given, cast to
 * ConstraintLayout.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class LayoutShowPageMenuOutlineBinding implements ViewBinding {
    /**
     * The view handed to bind, which getRoot returns; it is the same object as clPageMenuRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clPageMenuRoot;

    @NonNull
    public final AppCompatImageView ivMenuAddCover;

    @NonNull
    public final AppCompatImageView ivOutlineBack;

    @NonNull
    public final AppCompatImageView ivOutlineRedo;

    @NonNull
    public final AppCompatImageView ivOutlineUndo;

    @NonNull
    public final AppCompatImageView ivPageExport;

    @NonNull
    public final AppCompatImageView ivPageMenu;

    @NonNull
    public final AppCompatImageView ivPageSave;

    @NonNull
    public final AppCompatImageView ivToMap;

    @NonNull
    public final TextView tvEditMode;

    /**
     * Only stores references; bind has already checked each argument for null, so every field is
     * non-null once an instance exists.
     */
    private LayoutShowPageMenuOutlineBinding(@NonNull ConstraintLayout rootView,
                                             @NonNull ConstraintLayout clPageMenuRoot, @NonNull AppCompatImageView ivMenuAddCover,
                                             @NonNull AppCompatImageView ivOutlineBack, @NonNull AppCompatImageView ivOutlineRedo,
                                             @NonNull AppCompatImageView ivOutlineUndo, @NonNull AppCompatImageView ivPageExport,
                                             @NonNull AppCompatImageView ivPageMenu, @NonNull AppCompatImageView ivPageSave,
                                             @NonNull AppCompatImageView ivToMap, @NonNull TextView tvEditMode) {
        this.rootView = rootView;
        this.clPageMenuRoot = clPageMenuRoot;
        this.ivMenuAddCover = ivMenuAddCover;
        this.ivOutlineBack = ivOutlineBack;
        this.ivOutlineRedo = ivOutlineRedo;
        this.ivOutlineUndo = ivOutlineUndo;
        this.ivPageExport = ivPageExport;
        this.ivPageMenu = ivPageMenu;
        this.ivPageSave = ivPageSave;
        this.ivToMap = ivToMap;
        this.tvEditMode = tvEditMode;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutShowPageMenuOutlineBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id kept for the error message.
        int id;
        missingId: {
            // The root doubles as clPageMenuRoot, so it is cast rather than looked up; a root of
            // another type throws ClassCastException here, before any child lookup runs.
            ConstraintLayout clPageMenuRoot = (ConstraintLayout) rootView;
            // Lookups run in this order, so when several views are absent the error names only the
            // first one reached, starting with iv_menu_add_cover.
            id = R.id.iv_menu_add_cover;
            AppCompatImageView ivMenuAddCover = ViewBindings.findChildViewById(rootView, id);
            if (ivMenuAddCover == null) {
                break missingId;
            }
            id = R.id.iv_outline_back;
            AppCompatImageView ivOutlineBack = ViewBindings.findChildViewById(rootView, id);
            if (ivOutlineBack == null) {
                break missingId;
            }
            id = R.id.iv_outline_redo;
            AppCompatImageView ivOutlineRedo = ViewBindings.findChildViewById(rootView, id);
            if (ivOutlineRedo == null) {
                break missingId;
            }
            id = R.id.iv_outline_undo;
            AppCompatImageView ivOutlineUndo = ViewBindings.findChildViewById(rootView, id);
            if (ivOutlineUndo == null) {
                break missingId;
            }
            id = R.id.iv_page_export;
            AppCompatImageView ivPageExport = ViewBindings.findChildViewById(rootView, id);
            if (ivPageExport == null) {
                break missingId;
            }
            id = R.id.iv_page_menu;
            AppCompatImageView ivPageMenu = ViewBindings.findChildViewById(rootView, id);
            if (ivPageMenu == null) {
                break missingId;
            }
            id = R.id.iv_page_save;
            AppCompatImageView ivPageSave = ViewBindings.findChildViewById(rootView, id);
            if (ivPageSave == null) {
                break missingId;
            }
            id = R.id.iv_to_map;
            AppCompatImageView ivToMap = ViewBindings.findChildViewById(rootView, id);
            if (ivToMap == null) {
                break missingId;
            }
            id = R.id.tv_edit_mode;
            // The found view is cast to the declared type on assignment, so a view with this id
            // that is not a TextView throws ClassCastException here rather than the missing-view
            // error below.
            TextView tvEditMode = ViewBindings.findChildViewById(rootView, id);
            if (tvEditMode == null) {
                break missingId;
            }

            // Reached only when all nine child lookups found a view; the root is passed twice,
            // once as the binding root and once as clPageMenuRoot.
            return new LayoutShowPageMenuOutlineBinding((ConstraintLayout) rootView, clPageMenuRoot,
                    ivMenuAddCover, ivOutlineBack, ivOutlineRedo, ivOutlineUndo, ivPageExport,
                    ivPageMenu, ivPageSave, ivToMap, tvEditMode);
        }
        // id still holds the last id tried, which is the one whose lookup returned null;
        // getResourceName turns it into a full resource name for the message, and throws
        // Resources.NotFoundException instead if the id is not a known resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
