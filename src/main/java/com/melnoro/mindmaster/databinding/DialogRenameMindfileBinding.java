/*
 * Wraps the inflated rename dialog layout and exposes its eleven child views as final fields, so
 * callers can use them without their own findViewById calls. The usual entry point is inflate,
 * which builds the view tree and hands it to bind. bind looks up each required child by ID in a
 * fixed order and then calls the private constructor. If any lookup finds nothing, bind throws a
 * NullPointerException that names the missing ID, so the caller never receives a partly filled
 * binding. After construction the binding only reads its fields and keeps no other state.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.custom_view.ClearEditText;

/**
 * Binding wrapper for "dialog_rename_mindfile" layout.
 */
@SuppressWarnings({"unused", "RedundantSuppression"})
public final class DialogRenameMindfileBinding implements ViewBinding {
    // The layout root returned by getRoot. bind passes the same ConstraintLayout here as it does
    // for constraintRename, so both fields refer to one object.
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CardView cardRoot;

    @NonNull
    public final ConstraintLayout constraintRename;

    @NonNull
    public final ClearEditText etNewfile;

    @NonNull
    public final FrameLayout frameLoading;

    @NonNull
    public final ProgressBar progressExport;

    @NonNull
    public final TextView tvNewfolderCancel;

    @NonNull
    public final TextView tvNewfolderSave;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final View viewHorizontalGuide;

    // This is the descendant with ID view_root, found by a lookup like the other children. It is a
    // different view from the layout root held in rootView.
    @NonNull
    public final View viewRoot;

    @NonNull
    public final View viewVerticalGuide;

    // The constructor is private, so bind is the only shown way to build an instance, and bind has
    // already checked that every argument is non-null.
    private DialogRenameMindfileBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull CardView cardRoot,
            @NonNull ConstraintLayout constraintRename,
            @NonNull ClearEditText etNewfile,
            @NonNull FrameLayout frameLoading,
            @NonNull ProgressBar progressExport,
            @NonNull TextView tvNewfolderCancel,
            @NonNull TextView tvNewfolderSave,
            @NonNull TextView tvTitle,
            @NonNull View viewHorizontalGuide,
            @NonNull View viewRoot,
            @NonNull View viewVerticalGuide) {
        this.rootView = rootView;
        this.cardRoot = cardRoot;
        this.constraintRename = constraintRename;
        this.etNewfile = etNewfile;
        this.frameLoading = frameLoading;
        this.progressExport = progressExport;
        this.tvNewfolderCancel = tvNewfolderCancel;
        this.tvNewfolderSave = tvNewfolderSave;
        this.tvTitle = tvTitle;
        this.viewHorizontalGuide = viewHorizontalGuide;
        this.viewRoot = viewRoot;
        this.viewVerticalGuide = viewVerticalGuide;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    @SuppressWarnings({"unused", "RedundantSuppression"})
    public static DialogRenameMindfileBinding bind(@NonNull View root) {
        // id is reassigned before each lookup. When a lookup fails, id still holds that view's ID,
        // and the error message after the nested ifs uses it.
        int id = R.id.card_root;
        // findChildViewById searches the views below root. The lookup for card_root runs before
        // root is cast.
        CardView cardRoot = ViewBindings.findChildViewById(root, id);
        if (cardRoot != null) {
            // The cast comes only after card_root is found. If the root is not a ConstraintLayout,
            // this line throws ClassCastException rather than the missing-view exception.
            ConstraintLayout constraintRename = (ConstraintLayout) root;
            id = R.id.et_newfile;
            ClearEditText etNewfile = ViewBindings.findChildViewById(root, id);
            if (etNewfile != null) {
                id = R.id.frame_loading;
                FrameLayout frameLoading = ViewBindings.findChildViewById(root, id);
                if (frameLoading != null) {
                    id = R.id.progress_export;
                    ProgressBar progressExport = ViewBindings.findChildViewById(root, id);
                    if (progressExport != null) {
                        id = R.id.tv_newfolder_cancel;
                        TextView tvNewfolderCancel = ViewBindings.findChildViewById(root, id);
                        if (tvNewfolderCancel != null) {
                            id = R.id.tv_newfolder_save;
                            TextView tvNewfolderSave = ViewBindings.findChildViewById(root, id);
                            if (tvNewfolderSave != null) {
                                id = R.id.tv_title;
                                TextView tvTitle = ViewBindings.findChildViewById(root, id);
                                if (tvTitle != null) {
                                    id = R.id.view_horizontal_guide;
                                    View viewHorizontalGuide = ViewBindings.findChildViewById(root, id);
                                    if (viewHorizontalGuide != null) {
                                        id = R.id.view_root;
                                        View viewRoot = ViewBindings.findChildViewById(root, id);
                                        if (viewRoot != null) {
                                            id = R.id.view_vertical_guide;
                                            View viewVerticalGuide = ViewBindings.findChildViewById(root, id);
                                            if (viewVerticalGuide != null) {
                                                // constraintRename is passed twice, once as rootView
                                                // and once as the constraintRename field.
                                                return new DialogRenameMindfileBinding(
                                                        constraintRename,
                                                        cardRoot,
                                                        constraintRename,
                                                        etNewfile,
                                                        frameLoading,
                                                        progressExport,
                                                        tvNewfolderCancel,
                                                        tvNewfolderSave,
                                                        tvTitle,
                                                        viewHorizontalGuide,
                                                        viewRoot,
                                                        viewVerticalGuide);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This line is reached when any lookup returns null. For example, if et_newfile is absent,
        // id equals R.id.et_newfile, and the message ends with that entry's full resource name as
        // returned by getResourceName.
        String name = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    // Unlike some sibling bindings, this class offers only the three-argument inflate.
    @NonNull
    @SuppressWarnings({"unused", "RedundantSuppression"})
    public static DialogRenameMindfileBinding inflate(
            @NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated with attachToRoot set to false but with parent supplied, so the
        // root gets layout params from parent. inflate therefore returns the layout root itself,
        // which is what bind needs, rather than the parent.
        View root = inflater.inflate(R.layout.dialog_rename_mindfile, parent, false);
        // Attaching is done separately here. parent must be non-null when attachToParent is true,
        // otherwise addView is called on null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
