/*
 * Binds the views of a top menu layout: containers, image views, a LinearLayoutCompat, a TextView
 * and one plain View, all under a ConstraintLayout root. The static bind method walks fifteen ids
 * in a fixed order beneath that root. When every view is found it builds the binding through the
 * private constructor; otherwise it throws a NullPointerException that names the first missing id.
 * Instances hold only final references set once, and getRoot returns the root given to bind.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class LayoutShowPageMenuTopOutlineBinding implements ViewBinding {
    /**
     * The root given to bind; unlike in some bindings it has no public alias field, so callers
     * reach it only through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout constraintBack;

    @NonNull
    public final ConstraintLayout constraintMenu;

    @NonNull
    public final ConstraintLayout constraintRedo;

    @NonNull
    public final ConstraintLayout constraintUndo;

    @NonNull
    public final AppCompatImageView ivMenuAddCover;

    @NonNull
    public final AppCompatImageView ivMenuExport;

    @NonNull
    public final AppCompatImageView ivMenuFunction;

    @NonNull
    public final AppCompatImageView ivMenuMap;

    @NonNull
    public final AppCompatImageView ivMenuSave;

    @NonNull
    public final AppCompatImageView ivPageBack;

    @NonNull
    public final AppCompatImageView ivPageRedo;

    @NonNull
    public final AppCompatImageView ivPageUndo;

    @NonNull
    public final LinearLayoutCompat linearUndoRedo;

    @NonNull
    public final TextView tvPageEditmode;

    /**
     * Plain View type, so any view class carrying this id satisfies bind.
     */
    @NonNull
    public final View viewSelectMenu;

    /**
     * Assigns the references as given; each one has passed a null check in bind, so no field is
     * ever null.
     */
    private LayoutShowPageMenuTopOutlineBinding(@NonNull ConstraintLayout rootView,
                                                @NonNull ConstraintLayout constraintBack, @NonNull ConstraintLayout constraintMenu,
                                                @NonNull ConstraintLayout constraintRedo, @NonNull ConstraintLayout constraintUndo,
                                                @NonNull AppCompatImageView ivMenuAddCover, @NonNull AppCompatImageView ivMenuExport,
                                                @NonNull AppCompatImageView ivMenuFunction, @NonNull AppCompatImageView ivMenuMap,
                                                @NonNull AppCompatImageView ivMenuSave, @NonNull AppCompatImageView ivPageBack,
                                                @NonNull AppCompatImageView ivPageRedo, @NonNull AppCompatImageView ivPageUndo,
                                                @NonNull LinearLayoutCompat linearUndoRedo, @NonNull TextView tvPageEditmode,
                                                @NonNull View viewSelectMenu) {
        this.rootView = rootView;
        this.constraintBack = constraintBack;
        this.constraintMenu = constraintMenu;
        this.constraintRedo = constraintRedo;
        this.constraintUndo = constraintUndo;
        this.ivMenuAddCover = ivMenuAddCover;
        this.ivMenuExport = ivMenuExport;
        this.ivMenuFunction = ivMenuFunction;
        this.ivMenuMap = ivMenuMap;
        this.ivMenuSave = ivMenuSave;
        this.ivPageBack = ivPageBack;
        this.ivPageRedo = ivPageRedo;
        this.ivPageUndo = ivPageUndo;
        this.linearUndoRedo = linearUndoRedo;
        this.tvPageEditmode = tvPageEditmode;
        this.viewSelectMenu = viewSelectMenu;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * rootView is cast to ConstraintLayout only at the return, after all lookups. A root of
     * another type therefore fails with ClassCastException only when every child was found, and a
     * missing child is reported first.
     */
    @NonNull
    public static LayoutShowPageMenuTopOutlineBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id kept for the error message.
        int id;
        missingId:
        {
            // Checks run in this order and stop at the first absent view, so when several are
            // absent only the earliest, starting from constraint_back, reaches the message.
            id = R.id.constraint_back;
            ConstraintLayout constraintBack = ViewBindings.findChildViewById(rootView, id);
            if (constraintBack == null) {
                break missingId;
            }
            id = R.id.constraint_menu;
            // Each assignment also casts the found view to its declared type, so a view with this
            // id that is not a ConstraintLayout throws ClassCastException here rather than the
            // missing-view error.
            ConstraintLayout constraintMenu = ViewBindings.findChildViewById(rootView, id);
            if (constraintMenu == null) {
                break missingId;
            }
            id = R.id.constraint_redo;
            ConstraintLayout constraintRedo = ViewBindings.findChildViewById(rootView, id);
            if (constraintRedo == null) {
                break missingId;
            }
            id = R.id.constraint_undo;
            ConstraintLayout constraintUndo = ViewBindings.findChildViewById(rootView, id);
            if (constraintUndo == null) {
                break missingId;
            }
            id = R.id.iv_menu_add_cover;
            AppCompatImageView ivMenuAddCover = ViewBindings.findChildViewById(rootView, id);
            if (ivMenuAddCover == null) {
                break missingId;
            }
            id = R.id.iv_menu_export;
            AppCompatImageView ivMenuExport = ViewBindings.findChildViewById(rootView, id);
            if (ivMenuExport == null) {
                break missingId;
            }
            id = R.id.iv_menu_function;
            AppCompatImageView ivMenuFunction = ViewBindings.findChildViewById(rootView, id);
            if (ivMenuFunction == null) {
                break missingId;
            }
            id = R.id.iv_menu_map;
            AppCompatImageView ivMenuMap = ViewBindings.findChildViewById(rootView, id);
            if (ivMenuMap == null) {
                break missingId;
            }
            id = R.id.iv_menu_save;
            AppCompatImageView ivMenuSave = ViewBindings.findChildViewById(rootView, id);
            if (ivMenuSave == null) {
                break missingId;
            }
            id = R.id.iv_page_back;
            AppCompatImageView ivPageBack = ViewBindings.findChildViewById(rootView, id);
            if (ivPageBack == null) {
                break missingId;
            }
            id = R.id.iv_page_redo;
            AppCompatImageView ivPageRedo = ViewBindings.findChildViewById(rootView, id);
            if (ivPageRedo == null) {
                break missingId;
            }
            id = R.id.iv_page_undo;
            AppCompatImageView ivPageUndo = ViewBindings.findChildViewById(rootView, id);
            if (ivPageUndo == null) {
                break missingId;
            }
            id = R.id.linear_undo_redo;
            LinearLayoutCompat linearUndoRedo = ViewBindings.findChildViewById(rootView, id);
            if (linearUndoRedo == null) {
                break missingId;
            }
            id = R.id.tv_page_editmode;
            TextView tvPageEditmode = ViewBindings.findChildViewById(rootView, id);
            if (tvPageEditmode == null) {
                break missingId;
            }
            id = R.id.view_select_menu;
            View viewSelectMenu = ViewBindings.findChildViewById(rootView, id);
            if (viewSelectMenu == null) {
                break missingId;
            }

            // Reached only after all fifteen lookups succeed; the arguments must follow the
            // constructor's parameter order, since several share a type and a swap would still
            // compile.
            return new LayoutShowPageMenuTopOutlineBinding((ConstraintLayout) rootView, constraintBack,
                    constraintMenu, constraintRedo, constraintUndo, ivMenuAddCover, ivMenuExport,
                    ivMenuFunction, ivMenuMap, ivMenuSave, ivPageBack, ivPageRedo, ivPageUndo,
                    linearUndoRedo, tvPageEditmode, viewSelectMenu);
        }
        // id still holds the value whose lookup returned null; getResourceName turns it into a
        // readable resource name, and throws Resources.NotFoundException if it is not a known
        // resource.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here means bind never returns a binding with a missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
