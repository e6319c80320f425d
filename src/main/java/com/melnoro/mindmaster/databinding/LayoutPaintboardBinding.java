/*
 * Binds a paint board layout: bind looks up each required child by resource ID under a given
 * ConstraintLayout root and wraps them all in one immutable object. Lookups run in a fixed order,
 * and the first one that returns null ends the chain with a NullPointerException naming that
 * child's resource. The root view itself fills two fields: the private rootView returned by
 * getRoot and the public constraintPaintboard.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class LayoutPaintboardBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout constraintBrush;
    @NonNull
    public final ConstraintLayout constraintEraser;
    @NonNull
    public final ConstraintLayout constraintPaintboard;
    @NonNull
    public final AppCompatImageView ivMenuBrush;
    @NonNull
    public final AppCompatImageView ivMenuEraser;
    @NonNull
    public final AppCompatImageView ivMenuExitPaintboard;
    @NonNull
    public final LinearLayout linearPaintboard;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final View viewBrush;
    @NonNull
    public final View viewEraser;

    private LayoutPaintboardBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout constraintBrush, @NonNull ConstraintLayout constraintEraser, @NonNull ConstraintLayout constraintPaintboard, @NonNull AppCompatImageView ivMenuBrush, @NonNull AppCompatImageView ivMenuEraser, @NonNull AppCompatImageView ivMenuExitPaintboard, @NonNull LinearLayout linearPaintboard, @NonNull View viewBrush, @NonNull View viewEraser) {
        this.rootView = rootView;
        this.constraintBrush = constraintBrush;
        this.constraintEraser = constraintEraser;
        this.constraintPaintboard = constraintPaintboard;
        this.ivMenuBrush = ivMenuBrush;
        this.ivMenuEraser = ivMenuEraser;
        this.ivMenuExitPaintboard = ivMenuExitPaintboard;
        this.linearPaintboard = linearPaintboard;
        this.viewBrush = viewBrush;
        this.viewEraser = viewEraser;
    }

    @NonNull
    public static LayoutPaintboardBinding bind(@NonNull View view) {
        // Declared up front because they are assigned inside the combined condition below rather
        // than in their own nested blocks.
        View viewBrush;
        View viewEraser;
        // Before each lookup, id is set to that lookup's resource ID, so the exception message at
        // the end names whichever view was missing.
        int id = R.id.constraint_brush;
        ConstraintLayout constraintBrush = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
        if (constraintBrush != null) {
            id = R.id.constraint_eraser;
            ConstraintLayout constraintEraser = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
            if (constraintEraser != null) {
                // No lookup here: the root itself is cast, so passing a view that is not a
                // ConstraintLayout throws ClassCastException rather than the missing-view
                // exception.
                ConstraintLayout constraintPaintboard = (ConstraintLayout) view;
                id = R.id.iv_menu_brush;
                AppCompatImageView ivMenuBrush = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                if (ivMenuBrush != null) {
                    id = R.id.iv_menu_eraser;
                    AppCompatImageView ivMenuEraser = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                    if (ivMenuEraser != null) {
                        id = R.id.iv_menu_exit_paintboard;
                        AppCompatImageView ivMenuExitPaintboard = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                        if (ivMenuExitPaintboard != null) {
                            id = R.id.linear_paintboard;
                            LinearLayout linearPaintboard = (LinearLayout) ViewBindings.findChildViewById(view, id);
                            // The last three lookups are short-circuited in one condition, and
                            // each assigns id before its call. For example, if linearPaintboard is
                            // found but viewBrush is null, id equals R.id.view_brush when the
                            // throw runs and viewEraser is never searched for.
                            if (linearPaintboard != null && (viewBrush = ViewBindings.findChildViewById(view, (id = R.id.view_brush))) != null && (viewEraser = ViewBindings.findChildViewById(view, (id = R.id.view_eraser))) != null) {
                                // The same root object is passed twice, once as rootView and once
                                // as constraintPaintboard.
                                return new LayoutPaintboardBinding(constraintPaintboard, constraintBrush, constraintEraser, constraintPaintboard, ivMenuBrush, ivMenuEraser, ivMenuExitPaintboard, linearPaintboard, viewBrush, viewEraser);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the numeric id into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
