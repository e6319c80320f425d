/*
 * Holds typed references to a view tree: a private root ConstraintLayout and seventeen public
 * final children, among them an AppCompatEditText, four image views, a RecyclerView, an
 * AutoNewLineLinearLayout and an EDStateViewStub. The private constructor stores each argument as
 * given and getRoot returns the stored root, so an instance can only be created from inside this
 * class.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melnoro.mindmaster.view.custom_view.AutoNewLineLinearLayout;
import com.melnoro.mindmaster.view.custom_view.EDStateViewStub;

/**
 * Every field is final and assigned once in the constructor, so a binding never switches to other
 * views after creation.
 */
public final class ActivitySearchFileBinding implements ViewBinding {
    /**
     * Root of the bound tree, private and exposed only through getRoot, while every child view is
     * a public final field.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout constraintFileOpe;

    @NonNull
    public final ConstraintLayout constraintHistorySearch;

    @NonNull
    public final ConstraintLayout constraintHistorySearchList;

    @NonNull
    public final ConstraintLayout constraintSearchRoot;

    @NonNull
    public final ConstraintLayout constraintSelectTitle;

    @NonNull
    public final CoordinatorLayout coordinatorFileOpe;

    @NonNull
    public final AppCompatEditText etSearchFile;

    @NonNull
    public final FrameLayout frameFileOpe;

    @NonNull
    public final FrameLayout frameLoading;

    @NonNull
    public final AppCompatImageView ivClearHistory;

    @NonNull
    public final AppCompatImageView ivSearchBack;

    @NonNull
    public final AppCompatImageView ivSearchClear;

    @NonNull
    public final AppCompatImageView ivSearchIcon;

    @NonNull
    public final AutoNewLineLinearLayout llHistoryTags;

    @NonNull
    public final RecyclerView recyclerviewCollectList;

    @NonNull
    public final EDStateViewStub stubEmptyState;

    @NonNull
    public final AppCompatTextView tvFolderName;

    private ActivitySearchFileBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout constraintFileOpe,
            @NonNull ConstraintLayout constraintHistorySearch,
            @NonNull ConstraintLayout constraintHistorySearchList,
            @NonNull ConstraintLayout constraintSearchRoot,
            @NonNull ConstraintLayout constraintSelectTitle,
            @NonNull CoordinatorLayout coordinatorFileOpe, @NonNull AppCompatEditText etSearchFile,
            @NonNull FrameLayout frameFileOpe, @NonNull FrameLayout frameLoading,
            @NonNull AppCompatImageView ivClearHistory, @NonNull AppCompatImageView ivSearchBack,
            @NonNull AppCompatImageView ivSearchClear, @NonNull AppCompatImageView ivSearchIcon,
            @NonNull AutoNewLineLinearLayout llHistoryTags,
            @NonNull RecyclerView recyclerviewCollectList, @NonNull EDStateViewStub stubEmptyState,
            @NonNull AppCompatTextView tvFolderName) {
        this.rootView = rootView;
        this.constraintFileOpe = constraintFileOpe;
        this.constraintHistorySearch = constraintHistorySearch;
        this.constraintHistorySearchList = constraintHistorySearchList;
        this.constraintSearchRoot = constraintSearchRoot;
        this.constraintSelectTitle = constraintSelectTitle;
        this.coordinatorFileOpe = coordinatorFileOpe;
        this.etSearchFile = etSearchFile;
        this.frameFileOpe = frameFileOpe;
        this.frameLoading = frameLoading;
        this.ivClearHistory = ivClearHistory;
        this.ivSearchBack = ivSearchBack;
        this.ivSearchClear = ivSearchClear;
        this.ivSearchIcon = ivSearchIcon;
        this.llHistoryTags = llHistoryTags;
        this.recyclerviewCollectList = recyclerviewCollectList;
        this.stubEmptyState = stubEmptyState;
        this.tvFolderName = tvFolderName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
