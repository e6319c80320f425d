/*
 * Holds direct, typed references to the views of the graffiti page layout. Both inflate methods
 * end in bind, which looks up 16 child views by id in a fixed order and builds the object only
 * when all of them are present. The first missing one stops binding with a NullPointerException
 * that names its id. constraintRoot is not looked up; it is the root view itself, so it and
 * getRoot refer to the same ConstraintLayout.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.edbean.view.EDGraffitiView;
import com.melnoro.mindmaster.R;

/**
 * 涂鸦页面
 */
public final class ActivityImageGraffitiBinding implements ViewBinding {
    /**
     * The same object as constraintRoot; both are set from the view passed to bind.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CardView cardGraffitiBg;

    @NonNull
    public final ConstraintLayout constraintGraffitiContent;

    /**
     * Taken from the root rather than searched for, because findChildViewById looks only below the
     * root and would never match the root itself.
     */
    @NonNull
    public final ConstraintLayout constraintRoot;

    @NonNull
    public final EDGraffitiView graffitiView;

    @NonNull
    public final AppCompatImageView ivBack;

    @NonNull
    public final AppCompatImageView ivClean;

    @NonNull
    public final AppCompatImageView ivColor;

    @NonNull
    public final AppCompatImageView ivEraser;

    @NonNull
    public final AppCompatImageView ivPen;

    @NonNull
    public final AppCompatImageView ivRedo;

    @NonNull
    public final AppCompatImageView ivSave;

    @NonNull
    public final AppCompatImageView ivUndo;

    @NonNull
    public final AppCompatImageView ivZoomWindow;

    @NonNull
    public final TextView tvGraffitiTitle;

    @NonNull
    public final View viewEraser;

    @NonNull
    public final View viewLine;

    @NonNull
    public final View viewPen;

    /**
     * Private, so every instance comes from bind with all arguments non-null.
     */
    private ActivityImageGraffitiBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardGraffitiBg,
            @NonNull ConstraintLayout constraintGraffitiContent, @NonNull ConstraintLayout constraintRoot,
            @NonNull EDGraffitiView graffitiView, @NonNull AppCompatImageView ivBack,
            @NonNull AppCompatImageView ivClean, @NonNull AppCompatImageView ivColor,
            @NonNull AppCompatImageView ivEraser, @NonNull AppCompatImageView ivPen, @NonNull AppCompatImageView ivRedo,
            @NonNull AppCompatImageView ivSave, @NonNull AppCompatImageView ivUndo,
            @NonNull AppCompatImageView ivZoomWindow, @NonNull TextView tvGraffitiTitle, @NonNull View viewEraser,
            @NonNull View viewLine, @NonNull View viewPen) {
        this.rootView = rootView;
        this.cardGraffitiBg = cardGraffitiBg;
        this.constraintGraffitiContent = constraintGraffitiContent;
        this.constraintRoot = constraintRoot;
        this.graffitiView = graffitiView;
        this.ivBack = ivBack;
        this.ivClean = ivClean;
        this.ivColor = ivColor;
        this.ivEraser = ivEraser;
        this.ivPen = ivPen;
        this.ivRedo = ivRedo;
        this.ivSave = ivSave;
        this.ivUndo = ivUndo;
        this.ivZoomWindow = ivZoomWindow;
        this.tvGraffitiTitle = tvGraffitiTitle;
        this.viewEraser = viewEraser;
        this.viewLine = viewLine;
        this.viewPen = viewPen;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the view given to bind; constraintRoot holds this same object.
        return rootView;
    }

    @NonNull
    public static ActivityImageGraffitiBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so no LayoutParams are built for the root until a caller adds
        // it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityImageGraffitiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // The parent, if given, serves only to build LayoutParams. Attaching is never left to the
        // inflater and is done explicitly below.
        View root_ = inflater.inflate(R.layout.activity_image_graffiti, root, false);
        // When attachToRoot is true, root must be non-null; the view is added as its last child
        // before binding.
        if (attachToRoot) {
            root.addView(root_);
        }
        return bind(root_);
    }

    @NonNull
    public static ActivityImageGraffitiBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out of this block so its id can be reported.
        int id;
        // The only normal exit is the return at the block's end, so the code after it runs only
        // after a break, with id naming the failed lookup.
        missingId: {
            // The id is stored before each search, so a null result leaves it pointing at the view
            // that was not found.
            id = R.id.card_graffiti_bg;
            CardView cardGraffitiBg = ViewBindings.findChildViewById(rootView, id);
            if (cardGraffitiBg == null) {
                break missingId;
            }

            id = R.id.constraint_graffiti_content;
            ConstraintLayout constraintGraffitiContent = ViewBindings.findChildViewById(rootView, id);
            if (constraintGraffitiContent == null) {
                break missingId;
            }

            // No id is assigned for this step, so a later failure still reports that later id. The
            // cast also throws ClassCastException right here, before the remaining lookups, if the
            // root is not a ConstraintLayout.
            ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

            id = R.id.graffiti_view;
            EDGraffitiView graffitiView = ViewBindings.findChildViewById(rootView, id);
            if (graffitiView == null) {
                break missingId;
            }

            id = R.id.iv_back;
            AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_clean;
            AppCompatImageView ivClean = ViewBindings.findChildViewById(rootView, id);
            if (ivClean == null) {
                break missingId;
            }

            id = R.id.iv_color;
            AppCompatImageView ivColor = ViewBindings.findChildViewById(rootView, id);
            if (ivColor == null) {
                break missingId;
            }

            id = R.id.iv_eraser;
            AppCompatImageView ivEraser = ViewBindings.findChildViewById(rootView, id);
            if (ivEraser == null) {
                break missingId;
            }

            id = R.id.iv_pen;
            AppCompatImageView ivPen = ViewBindings.findChildViewById(rootView, id);
            if (ivPen == null) {
                break missingId;
            }

            id = R.id.iv_redo;
            AppCompatImageView ivRedo = ViewBindings.findChildViewById(rootView, id);
            if (ivRedo == null) {
                break missingId;
            }

            id = R.id.iv_save;
            AppCompatImageView ivSave = ViewBindings.findChildViewById(rootView, id);
            if (ivSave == null) {
                break missingId;
            }

            id = R.id.iv_undo;
            AppCompatImageView ivUndo = ViewBindings.findChildViewById(rootView, id);
            if (ivUndo == null) {
                break missingId;
            }

            id = R.id.iv_zoom_window;
            AppCompatImageView ivZoomWindow = ViewBindings.findChildViewById(rootView, id);
            if (ivZoomWindow == null) {
                break missingId;
            }

            id = R.id.tv_graffiti_title;
            TextView tvGraffitiTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvGraffitiTitle == null) {
                break missingId;
            }

            // The order matters only for the error. With both view_eraser and view_pen absent, the
            // message names view_eraser.
            id = R.id.view_eraser;
            View viewEraser = ViewBindings.findChildViewById(rootView, id);
            if (viewEraser == null) {
                break missingId;
            }

            id = R.id.view_line;
            View viewLine = ViewBindings.findChildViewById(rootView, id);
            if (viewLine == null) {
                break missingId;
            }

            id = R.id.view_pen;
            View viewPen = ViewBindings.findChildViewById(rootView, id);
            if (viewPen == null) {
                break missingId;
            }

            // The first argument and constraintRoot are the same object, cast once more from
            // rootView.
            return new ActivityImageGraffitiBinding((ConstraintLayout) rootView, cardGraffitiBg,
                    constraintGraffitiContent, constraintRoot, graffitiView, ivBack, ivClean, ivColor, ivEraser, ivPen,
                    ivRedo, ivSave, ivUndo, ivZoomWindow, tvGraffitiTitle, viewEraser, viewLine, viewPen);
        }
        // The message carries the full resource name of the missing id, ending for example in
        // id/view_pen.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
