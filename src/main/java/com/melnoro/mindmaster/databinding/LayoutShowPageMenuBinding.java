/*
 * Binds a page menu rooted in a ConstraintLayout. bind takes the inflated root and looks up two
 * nested ConstraintLayouts, a set of icon views, one text view and three plain views by id. It
 * hands them to a private constructor that stores each one in a public final field. Lookups run in
 * a fixed order, and the first id that yields no view ends bind with a NullPointerException naming
 * that id, so the layout must contain every one. The root is also exposed a second time as
 * clPageMenuRoot.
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

/**
 * bind is the only method here that creates an instance, since the constructor is private.
 */
public final class LayoutShowPageMenuBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * This is the same object as rootView, because bind casts the root and passes it for both, so
     * a change made through either field affects one view.
     */
    @NonNull
    public final ConstraintLayout clPageMenuRoot;

    /**
     * Found by searching beneath the root, not taken from the root itself, so each of these views
     * must be a descendant of the root.
     */
    @NonNull
    public final ConstraintLayout constraintMenu;

    @NonNull
    public final ConstraintLayout constraintUndoredo;

    /**
     * The ivX fields and the viewX fields below come in named pairs for the same action, for
     * example ivRedo and viewRedo, and bind requires both members of every pair.
     */
    @NonNull
    public final AppCompatImageView ivAddOther;

    @NonNull
    public final AppCompatImageView ivFullScreen;

    @NonNull
    public final AppCompatImageView ivMenuAddCover;

    @NonNull
    public final AppCompatImageView ivOutline;

    @NonNull
    public final AppCompatImageView ivPageBack;

    @NonNull
    public final AppCompatImageView ivPageExport;

    @NonNull
    public final AppCompatImageView ivPageMenu;

    @NonNull
    public final AppCompatImageView ivPageSave;

    @NonNull
    public final AppCompatImageView ivPageSet;

    @NonNull
    public final AppCompatImageView ivRedo;

    @NonNull
    public final AppCompatImageView ivUndo;

    /**
     * The only TextView here; by name it goes with viewEditmode, which has no iv partner.
     */
    @NonNull
    public final TextView tvPageEditmode;

    @NonNull
    public final AppCompatImageView viewAddOther;

    @NonNull
    public final AppCompatImageView viewBack;

    @NonNull
    public final AppCompatImageView viewEditmode;

    @NonNull
    public final AppCompatImageView viewFullscreen;

    /**
     * Typed as plain View, so callers must cast to use anything beyond View.
     */
    @NonNull
    public final View viewIntroAddOther;

    @NonNull
    public final View viewIntroPageOpe;

    @NonNull
    public final View viewIntroPageSet;

    @NonNull
    public final AppCompatImageView viewMenu;

    @NonNull
    public final AppCompatImageView viewMenuAddCover;

    @NonNull
    public final AppCompatImageView viewOutline;

    @NonNull
    public final AppCompatImageView viewPageExport;

    @NonNull
    public final AppCompatImageView viewPageSave;

    @NonNull
    public final AppCompatImageView viewPageSet;

    @NonNull
    public final AppCompatImageView viewRedo;

    @NonNull
    public final AppCompatImageView viewUndo;

    private LayoutShowPageMenuBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clPageMenuRoot, @NonNull ConstraintLayout constraintMenu,
            @NonNull ConstraintLayout constraintUndoredo, @NonNull AppCompatImageView ivAddOther,
            @NonNull AppCompatImageView ivFullScreen, @NonNull AppCompatImageView ivMenuAddCover,
            @NonNull AppCompatImageView ivOutline, @NonNull AppCompatImageView ivPageBack,
            @NonNull AppCompatImageView ivPageExport, @NonNull AppCompatImageView ivPageMenu,
            @NonNull AppCompatImageView ivPageSave, @NonNull AppCompatImageView ivPageSet,
            @NonNull AppCompatImageView ivRedo, @NonNull AppCompatImageView ivUndo,
            @NonNull TextView tvPageEditmode, @NonNull AppCompatImageView viewAddOther,
            @NonNull AppCompatImageView viewBack, @NonNull AppCompatImageView viewEditmode,
            @NonNull AppCompatImageView viewFullscreen, @NonNull View viewIntroAddOther,
            @NonNull View viewIntroPageOpe, @NonNull View viewIntroPageSet,
            @NonNull AppCompatImageView viewMenu, @NonNull AppCompatImageView viewMenuAddCover,
            @NonNull AppCompatImageView viewOutline, @NonNull AppCompatImageView viewPageExport,
            @NonNull AppCompatImageView viewPageSave, @NonNull AppCompatImageView viewPageSet,
            @NonNull AppCompatImageView viewRedo, @NonNull AppCompatImageView viewUndo) {
        this.rootView = rootView;
        this.clPageMenuRoot = clPageMenuRoot;
        this.constraintMenu = constraintMenu;
        this.constraintUndoredo = constraintUndoredo;
        this.ivAddOther = ivAddOther;
        this.ivFullScreen = ivFullScreen;
        this.ivMenuAddCover = ivMenuAddCover;
        this.ivOutline = ivOutline;
        this.ivPageBack = ivPageBack;
        this.ivPageExport = ivPageExport;
        this.ivPageMenu = ivPageMenu;
        this.ivPageSave = ivPageSave;
        this.ivPageSet = ivPageSet;
        this.ivRedo = ivRedo;
        this.ivUndo = ivUndo;
        this.tvPageEditmode = tvPageEditmode;
        this.viewAddOther = viewAddOther;
        this.viewBack = viewBack;
        this.viewEditmode = viewEditmode;
        this.viewFullscreen = viewFullscreen;
        this.viewIntroAddOther = viewIntroAddOther;
        this.viewIntroPageOpe = viewIntroPageOpe;
        this.viewIntroPageSet = viewIntroPageSet;
        this.viewMenu = viewMenu;
        this.viewMenuAddCover = viewMenuAddCover;
        this.viewOutline = viewOutline;
        this.viewPageExport = viewPageExport;
        this.viewPageSave = viewPageSave;
        this.viewPageSet = viewPageSet;
        this.viewRedo = viewRedo;
        this.viewUndo = viewUndo;
    }

    /**
     * Returns the root typed as ConstraintLayout; clPageMenuRoot holds the same object.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Needs a ConstraintLayout root holding all 29 ids below. It either returns a complete binding
     * or throws, and never returns a partial one.
     */
    @NonNull
    public static LayoutShowPageMenuBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first so the exception names the first missing view.
        int id;
        // A failing check breaks to the end of this labelled block, skips the constructor call and
        // reaches the error code with id still holding the constant of the failed lookup.
        missingId: {
            // This cast runs before any lookup, so a root of another class fails here with
            // ClassCastException rather than through the missing-id path. It also means the later
            // cast in the return cannot fail.
            ConstraintLayout clPageMenuRoot = (ConstraintLayout) rootView;

            // findChildViewById returns null when no view under the root has this id. The generic
            // result is cast at this assignment, so a view with the right id but a different class
            // throws ClassCastException instead.
            id = R.id.constraint_menu;
            ConstraintLayout constraintMenu = ViewBindings.findChildViewById(rootView, id);
            if (constraintMenu == null) {
                break missingId;
            }

            id = R.id.constraint_undoredo;
            ConstraintLayout constraintUndoredo = ViewBindings.findChildViewById(rootView, id);
            if (constraintUndoredo == null) {
                break missingId;
            }

            id = R.id.iv_add_other;
            AppCompatImageView ivAddOther = ViewBindings.findChildViewById(rootView, id);
            if (ivAddOther == null) {
                break missingId;
            }

            id = R.id.iv_full_screen;
            AppCompatImageView ivFullScreen = ViewBindings.findChildViewById(rootView, id);
            if (ivFullScreen == null) {
                break missingId;
            }

            id = R.id.iv_menu_add_cover;
            AppCompatImageView ivMenuAddCover = ViewBindings.findChildViewById(rootView, id);
            if (ivMenuAddCover == null) {
                break missingId;
            }

            id = R.id.iv_outline;
            AppCompatImageView ivOutline = ViewBindings.findChildViewById(rootView, id);
            if (ivOutline == null) {
                break missingId;
            }

            id = R.id.iv_page_back;
            AppCompatImageView ivPageBack = ViewBindings.findChildViewById(rootView, id);
            if (ivPageBack == null) {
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

            id = R.id.iv_page_set;
            AppCompatImageView ivPageSet = ViewBindings.findChildViewById(rootView, id);
            if (ivPageSet == null) {
                break missingId;
            }

            id = R.id.iv_redo;
            AppCompatImageView ivRedo = ViewBindings.findChildViewById(rootView, id);
            if (ivRedo == null) {
                break missingId;
            }

            id = R.id.iv_undo;
            AppCompatImageView ivUndo = ViewBindings.findChildViewById(rootView, id);
            if (ivUndo == null) {
                break missingId;
            }

            // Declared as TextView, so a TextView or any subclass of it with this id is accepted.
            id = R.id.tv_page_editmode;
            TextView tvPageEditmode = ViewBindings.findChildViewById(rootView, id);
            if (tvPageEditmode == null) {
                break missingId;
            }

            id = R.id.view_add_other;
            AppCompatImageView viewAddOther = ViewBindings.findChildViewById(rootView, id);
            if (viewAddOther == null) {
                break missingId;
            }

            id = R.id.view_back;
            AppCompatImageView viewBack = ViewBindings.findChildViewById(rootView, id);
            if (viewBack == null) {
                break missingId;
            }

            id = R.id.view_editmode;
            AppCompatImageView viewEditmode = ViewBindings.findChildViewById(rootView, id);
            if (viewEditmode == null) {
                break missingId;
            }

            id = R.id.view_fullscreen;
            AppCompatImageView viewFullscreen = ViewBindings.findChildViewById(rootView, id);
            if (viewFullscreen == null) {
                break missingId;
            }

            // Typed View, so this lookup and the next two accept whatever view class the layout
            // puts at these ids.
            id = R.id.view_intro_add_other;
            View viewIntroAddOther = ViewBindings.findChildViewById(rootView, id);
            if (viewIntroAddOther == null) {
                break missingId;
            }

            id = R.id.view_intro_page_ope;
            View viewIntroPageOpe = ViewBindings.findChildViewById(rootView, id);
            if (viewIntroPageOpe == null) {
                break missingId;
            }

            id = R.id.view_intro_page_set;
            View viewIntroPageSet = ViewBindings.findChildViewById(rootView, id);
            if (viewIntroPageSet == null) {
                break missingId;
            }

            id = R.id.view_menu;
            AppCompatImageView viewMenu = ViewBindings.findChildViewById(rootView, id);
            if (viewMenu == null) {
                break missingId;
            }

            id = R.id.view_menu_add_cover;
            AppCompatImageView viewMenuAddCover = ViewBindings.findChildViewById(rootView, id);
            if (viewMenuAddCover == null) {
                break missingId;
            }

            id = R.id.view_outline;
            AppCompatImageView viewOutline = ViewBindings.findChildViewById(rootView, id);
            if (viewOutline == null) {
                break missingId;
            }

            id = R.id.view_page_export;
            AppCompatImageView viewPageExport = ViewBindings.findChildViewById(rootView, id);
            if (viewPageExport == null) {
                break missingId;
            }

            id = R.id.view_page_save;
            AppCompatImageView viewPageSave = ViewBindings.findChildViewById(rootView, id);
            if (viewPageSave == null) {
                break missingId;
            }

            id = R.id.view_page_set;
            AppCompatImageView viewPageSet = ViewBindings.findChildViewById(rootView, id);
            if (viewPageSet == null) {
                break missingId;
            }

            id = R.id.view_redo;
            AppCompatImageView viewRedo = ViewBindings.findChildViewById(rootView, id);
            if (viewRedo == null) {
                break missingId;
            }

            // This is the last lookup; reaching the next statement means all 29 views were found.
            id = R.id.view_undo;
            AppCompatImageView viewUndo = ViewBindings.findChildViewById(rootView, id);
            if (viewUndo == null) {
                break missingId;
            }

            // The argument order must match the constructor's parameter list exactly; after the
            // two roots, it follows the order of the lookups above.
            return new LayoutShowPageMenuBinding((ConstraintLayout) rootView, clPageMenuRoot,
                    constraintMenu, constraintUndoredo, ivAddOther, ivFullScreen, ivMenuAddCover,
                    ivOutline, ivPageBack, ivPageExport, ivPageMenu, ivPageSave, ivPageSet, ivRedo,
                    ivUndo, tvPageEditmode, viewAddOther, viewBack, viewEditmode, viewFullscreen,
                    viewIntroAddOther, viewIntroPageOpe, viewIntroPageSet, viewMenu,
                    viewMenuAddCover, viewOutline, viewPageExport, viewPageSave, viewPageSet, viewRedo,
                    viewUndo);
        }
        // Worked case: if the layout lacks iv_redo, the checks up to iv_page_set pass, id is set
        // to R.id.iv_redo, and the null check breaks out. This line then yields a name of the form
        // package:id/iv_redo.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is that name after a fixed prefix. Later ids such as iv_undo are never
        // looked up, so several missing views surface one at a time across runs.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
