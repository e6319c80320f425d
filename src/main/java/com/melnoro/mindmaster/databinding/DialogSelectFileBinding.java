/*
 * Binds the file selection dialog layout: a root ConstraintLayout holding a loading frame, a back
 * icon, a progress bar, a recycler, an EDStateViewStub, a title and a divider. inflate builds the
 * tree and calls bind. bind casts the root and looks up the seven children in declaration order.
 * It builds the binding only if all seven are found, and otherwise throws a NullPointerException
 * naming the missing ID. getRoot returns the same root object that is stored in
 * constraintCreateFile.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.custom_view.EDStateViewStub;

/**
 * Binding wrapper for "dialog_select_file" layout.
 */
@SuppressWarnings({"unused", "RedundantSuppression"})
public final class DialogSelectFileBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    // This field refers to the same object as rootView, because bind uses the cast root for both.
    @NonNull
    public final ConstraintLayout constraintCreateFile;

    @NonNull
    public final FrameLayout frameLoading;

    @NonNull
    public final AppCompatImageView ivCreateFileBack;

    @NonNull
    public final ProgressBar progressBarMain;

    @NonNull
    public final RecyclerView recycleMoveFile;

    // The stub is a required child like the others. bind fails if no view with stub_empty_state is
    // found beneath the root.
    @NonNull
    public final EDStateViewStub stubEmptyState;

    @NonNull
    public final TextView tvMoveTitle;

    @NonNull
    public final View viewLineCreateFile;

    private DialogSelectFileBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout constraintCreateFile,
            @NonNull FrameLayout frameLoading,
            @NonNull AppCompatImageView ivCreateFileBack,
            @NonNull ProgressBar progressBarMain,
            @NonNull RecyclerView recycleMoveFile,
            @NonNull EDStateViewStub stubEmptyState,
            @NonNull TextView tvMoveTitle,
            @NonNull View viewLineCreateFile) {
        this.rootView = rootView;
        this.constraintCreateFile = constraintCreateFile;
        this.frameLoading = frameLoading;
        this.ivCreateFileBack = ivCreateFileBack;
        this.progressBarMain = progressBarMain;
        this.recycleMoveFile = recycleMoveFile;
        this.stubEmptyState = stubEmptyState;
        this.tvMoveTitle = tvMoveTitle;
        this.viewLineCreateFile = viewLineCreateFile;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    // The root is cast before any lookup, so a root that is not a ConstraintLayout throws
    // ClassCastException instead of the missing-view exception.
    @NonNull
    @SuppressWarnings({"unused", "RedundantSuppression"})
    public static DialogSelectFileBinding bind(@NonNull View root) {
        ConstraintLayout constraintCreateFile = (ConstraintLayout) root;
        // Resource IDs are referenced exactly as declared, in mixed styles: frameLoading,
        // iv_create_file_back, progressBar_main. Renaming one in the layout means changing it
        // here.
        int id = R.id.frameLoading;
        FrameLayout frameLoading = ViewBindings.findChildViewById(root, id);
        if (frameLoading != null) {
            id = R.id.iv_create_file_back;
            AppCompatImageView ivCreateFileBack = ViewBindings.findChildViewById(root, id);
            if (ivCreateFileBack != null) {
                id = R.id.progressBar_main;
                ProgressBar progressBarMain = ViewBindings.findChildViewById(root, id);
                if (progressBarMain != null) {
                    id = R.id.recycle_move_file;
                    RecyclerView recycleMoveFile = ViewBindings.findChildViewById(root, id);
                    if (recycleMoveFile != null) {
                        id = R.id.stub_empty_state;
                        EDStateViewStub stubEmptyState = ViewBindings.findChildViewById(root, id);
                        if (stubEmptyState != null) {
                            id = R.id.tv_move_title;
                            TextView tvMoveTitle = ViewBindings.findChildViewById(root, id);
                            if (tvMoveTitle != null) {
                                id = R.id.view_line_create_file;
                                View viewLineCreateFile = ViewBindings.findChildViewById(root, id);
                                if (viewLineCreateFile != null) {
                                    return new DialogSelectFileBinding(
                                            constraintCreateFile,
                                            constraintCreateFile,
                                            frameLoading,
                                            ivCreateFileBack,
                                            progressBarMain,
                                            recycleMoveFile,
                                            stubEmptyState,
                                            tvMoveTitle,
                                            viewLineCreateFile);
                                }
                            }
                        }
                    }
                }
            }
        }
        // This line is reached when any lookup returns null. For example, if recycle_move_file is
        // missing, id holds R.id.recycle_move_file, and its full resource name follows the fixed
        // prefix in the message.
        String name = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    // This is the only inflate variant shown for this layout, so callers always supply a parent
    // argument, which may be null when not attaching.
    @NonNull
    @SuppressWarnings({"unused", "RedundantSuppression"})
    public static DialogSelectFileBinding inflate(
            @NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so inflate returns the layout root rather than parent, and bind
        // receives the view it expects to cast.
        View root = inflater.inflate(R.layout.dialog_select_file, parent, false);
        // parent must be non-null when attachToParent is true, because addView is then called on
        // it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
