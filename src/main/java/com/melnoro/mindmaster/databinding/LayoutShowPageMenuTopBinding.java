/*
 * Binds the views of a top page menu layout: several containers, thirteen image views, a
 * LinearLayoutCompat, a TextView and two plain views, all beneath a ConstraintLayout root. bind is
 * the sole factory. It checks the given root's children one id at a time in a fixed order and, if
 * all twenty-two are present, hands them with the root to the private constructor. Any absent id
 * stops the checks at once and raises a NullPointerException naming that id. The finished binding
 * holds only final references, and getRoot returns the root passed to bind.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class LayoutShowPageMenuTopBinding implements ViewBinding {
    /**
     * Same object as constraintMenuTop; kept separately so getRoot can return it typed as
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout constraintBack;

    /**
     * Declared as LinearLayout, so the view with id constraint_menu must be a LinearLayout or bind
     * fails with ClassCastException when assigning it.
     */
    @NonNull
    public final LinearLayout constraintMenu;

    /**
     * Not looked up by id: it is the root view itself, cast in bind.
     */
    @NonNull
    public final ConstraintLayout constraintMenuTop;

    @NonNull
    public final ConstraintLayout constraintPen;

    @NonNull
    public final ConstraintLayout constraintRedo;

    @NonNull
    public final ConstraintLayout constraintUndo;

    @NonNull
    public final AppCompatImageView ivMenuAddCover;

    @NonNull
    public final AppCompatImageView ivMenuExport;

    @NonNull
    public final AppCompatImageView ivMenuFullscreen;

    @NonNull
    public final AppCompatImageView ivMenuFunction;

    @NonNull
    public final AppCompatImageView ivMenuOutline;

    @NonNull
    public final AppCompatImageView ivMenuPaintboard;

    @NonNull
    public final AppCompatImageView ivMenuPen;

    @NonNull
    public final AppCompatImageView ivMenuPenVip;

    @NonNull
    public final AppCompatImageView ivMenuSave;

    @NonNull
    public final AppCompatImageView ivPageBack;

    @NonNull
    public final AppCompatImageView ivPageMgr;

    @NonNull
    public final AppCompatImageView ivPageRedo;

    @NonNull
    public final AppCompatImageView ivPageUndo;

    @NonNull
    public final LinearLayoutCompat linearUndoRedo;

    @NonNull
    public final TextView tvPageEditmode;

    /**
     * Typed as plain View, so any view class with the id view_select_menu is accepted; the same
     * holds for viewSelectPen below.
     */
    @NonNull
    public final View viewSelectMenu;

    @NonNull
    public final View viewSelectPen;

    /**
     * Stores each reference unchanged; bind has already ruled out null for every argument, so all
     * fields stay non-null for the life of the binding.
     */
    private LayoutShowPageMenuTopBinding(@NonNull ConstraintLayout rootView,
                                         @NonNull ConstraintLayout constraintBack, @NonNull LinearLayout constraintMenu,
                                         @NonNull ConstraintLayout constraintMenuTop, @NonNull ConstraintLayout constraintPen,
                                         @NonNull ConstraintLayout constraintRedo, @NonNull ConstraintLayout constraintUndo,
                                         @NonNull AppCompatImageView ivMenuAddCover, @NonNull AppCompatImageView ivMenuExport,
                                         @NonNull AppCompatImageView ivMenuFullscreen, @NonNull AppCompatImageView ivMenuFunction,
                                         @NonNull AppCompatImageView ivMenuOutline, @NonNull AppCompatImageView ivMenuPaintboard,
                                         @NonNull AppCompatImageView ivMenuPen, @NonNull AppCompatImageView ivMenuPenVip,
                                         @NonNull AppCompatImageView ivMenuSave, @NonNull AppCompatImageView ivPageBack,
                                         @NonNull AppCompatImageView ivPageMgr, @NonNull AppCompatImageView ivPageRedo,
                                         @NonNull AppCompatImageView ivPageUndo, @NonNull LinearLayoutCompat linearUndoRedo,
                                         @NonNull TextView tvPageEditmode, @NonNull View viewSelectMenu, @NonNull View viewSelectPen) {
        this.rootView = rootView;
        this.constraintBack = constraintBack;
        this.constraintMenu = constraintMenu;
        this.constraintMenuTop = constraintMenuTop;
        this.constraintPen = constraintPen;
        this.constraintRedo = constraintRedo;
        this.constraintUndo = constraintUndo;
        this.ivMenuAddCover = ivMenuAddCover;
        this.ivMenuExport = ivMenuExport;
        this.ivMenuFullscreen = ivMenuFullscreen;
        this.ivMenuFunction = ivMenuFunction;
        this.ivMenuOutline = ivMenuOutline;
        this.ivMenuPaintboard = ivMenuPaintboard;
        this.ivMenuPen = ivMenuPen;
        this.ivMenuPenVip = ivMenuPenVip;
        this.ivMenuSave = ivMenuSave;
        this.ivPageBack = ivPageBack;
        this.ivPageMgr = ivPageMgr;
        this.ivPageRedo = ivPageRedo;
        this.ivPageUndo = ivPageUndo;
        this.linearUndoRedo = linearUndoRedo;
        this.tvPageEditmode = tvPageEditmode;
        this.viewSelectMenu = viewSelectMenu;
        this.viewSelectPen = viewSelectPen;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * rootView must be a ConstraintLayout, since it is cast twice below; each required id is
     * searched beneath it.
     */
    @NonNull
    public static LayoutShowPageMenuTopBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id kept for the error message.
        int id;
        missingId: {
            // The first check; ids are tried in this order, so if several views are absent only
            // the first one reached, starting with constraint_back, is reported.
            id = R.id.constraint_back;
            ConstraintLayout constraintBack = ViewBindings.findChildViewById(rootView, id);
            if (constraintBack == null) {
                break missingId;
            }
            id = R.id.constraint_menu;
            LinearLayout constraintMenu = ViewBindings.findChildViewById(rootView, id);
            if (constraintMenu == null) {
                break missingId;
            }

            // The root cast comes after two lookups. A root that is not a ConstraintLayout still
            // reports a missing constraint_back or constraint_menu first, and only otherwise fails
            // here with ClassCastException.
            ConstraintLayout constraintMenuTop = (ConstraintLayout) rootView;
            id = R.id.constraint_pen;
            ConstraintLayout constraintPen = ViewBindings.findChildViewById(rootView, id);
            if (constraintPen == null) {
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
            id = R.id.iv_menu_fullscreen;
            AppCompatImageView ivMenuFullscreen = ViewBindings.findChildViewById(rootView, id);
            if (ivMenuFullscreen == null) {
                break missingId;
            }
            id = R.id.iv_menu_function;
            AppCompatImageView ivMenuFunction = ViewBindings.findChildViewById(rootView, id);
            if (ivMenuFunction == null) {
                break missingId;
            }
            id = R.id.iv_menu_outline;
            AppCompatImageView ivMenuOutline = ViewBindings.findChildViewById(rootView, id);
            if (ivMenuOutline == null) {
                break missingId;
            }
            id = R.id.iv_menu_paintboard;
            AppCompatImageView ivMenuPaintboard = ViewBindings.findChildViewById(rootView, id);
            if (ivMenuPaintboard == null) {
                break missingId;
            }
            id = R.id.iv_menu_pen;
            AppCompatImageView ivMenuPen = ViewBindings.findChildViewById(rootView, id);
            if (ivMenuPen == null) {
                break missingId;
            }
            // Both iv_menu_pen and iv_menu_pen_vip are required, so a layout lacking either one
            // cannot be bound.
            id = R.id.iv_menu_pen_vip;
            AppCompatImageView ivMenuPenVip = ViewBindings.findChildViewById(rootView, id);
            if (ivMenuPenVip == null) {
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
            id = R.id.iv_page_mgr;
            AppCompatImageView ivPageMgr = ViewBindings.findChildViewById(rootView, id);
            if (ivPageMgr == null) {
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
            id = R.id.view_select_pen;
            // Last check; passing it means every required child exists and matches its declared
            // type.
            View viewSelectPen = ViewBindings.findChildViewById(rootView, id);
            if (viewSelectPen == null) {
                break missingId;
            }

            // The root is passed twice, as rootView and as constraintMenuTop. The arguments must
            // follow the constructor's parameter order, since many parameters share a type and a
            // swap would still compile.
            return new LayoutShowPageMenuTopBinding((ConstraintLayout) rootView, constraintBack,
                    constraintMenu, constraintMenuTop, constraintPen, constraintRedo, constraintUndo,
                    ivMenuAddCover, ivMenuExport, ivMenuFullscreen, ivMenuFunction, ivMenuOutline,
                    ivMenuPaintboard, ivMenuPen, ivMenuPenVip, ivMenuSave, ivPageBack, ivPageMgr,
                    ivPageRedo, ivPageUndo, linearUndoRedo, tvPageEditmode, viewSelectMenu,
                    viewSelectPen);
        }
        // id holds the value that failed, since it is assigned before each lookup and left
        // unchanged by the break; getResourceName gives its full name, or throws
        // Resources.NotFoundException if the id is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers never receive a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
