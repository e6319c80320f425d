/*
 * Holds typed references to a popup's views: the same twenty-one child fields as
 * PopupPersonCloudMoreBinding, with the same names and types, but with a ShadowLinearLayout as the
 * root. Its only constructor is private, so instances can come only from code inside this class.
 * The constructor stores each reference in a final field, and getRoot returns the root typed as
 * ShadowLinearLayout, so callers can use that class's own methods without a cast.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnoro.edbase.common.ShadowLinearLayout;

/**
 * Implements ViewBinding, so it can be passed wherever a generic binding is expected; its getRoot
 * narrows the return type.
 */
public final class PopupPersonCloudMoreGlobalBinding implements ViewBinding {
    /**
     * The top of the view tree, reachable only through getRoot.
     */
    @NonNull
    private final ShadowLinearLayout rootView;

    /**
     * Final like every field here, so a binding refers to the same view objects for its whole
     * life.
     */
    @NonNull
    public final ConstraintLayout constraintSort;

    /**
     * The eight AppCompatImageView fields from here through ivSortTimeIcon mirror their namesakes
     * in PopupPersonCloudMoreBinding, name for name.
     */
    @NonNull
    public final AppCompatImageView ivCreateFolder;

    @NonNull
    public final AppCompatImageView ivImportFile;

    @NonNull
    public final AppCompatImageView ivSortName;

    @NonNull
    public final AppCompatImageView ivSortNameIcon;

    @NonNull
    public final AppCompatImageView ivSortSize;

    @NonNull
    public final AppCompatImageView ivSortSizeIcon;

    @NonNull
    public final AppCompatImageView ivSortTime;

    @NonNull
    public final AppCompatImageView ivSortTimeIcon;

    /**
     * The TextView fields from here through tvLineSortText match the other popup binding's text
     * fields name for name.
     */
    @NonNull
    public final TextView popupImportFile;

    @NonNull
    public final TextView popupNewFolder;

    @NonNull
    public final TextView popupSortName;

    @NonNull
    public final TextView popupSortSize;

    @NonNull
    public final TextView popupSortTime;

    @NonNull
    public final TextView tvLineSort;

    @NonNull
    public final TextView tvLineSortText;

    /**
     * These five are typed as plain View, so only View methods are available without a cast.
     */
    @NonNull
    public final View viewCreateFolder;

    @NonNull
    public final View viewImportFile;

    @NonNull
    public final View viewSortName;

    @NonNull
    public final View viewSortSize;

    @NonNull
    public final View viewSortTime;

    private PopupPersonCloudMoreGlobalBinding(@NonNull ShadowLinearLayout rootView,
            @NonNull ConstraintLayout constraintSort, @NonNull AppCompatImageView ivCreateFolder,
            @NonNull AppCompatImageView ivImportFile, @NonNull AppCompatImageView ivSortName,
            @NonNull AppCompatImageView ivSortNameIcon, @NonNull AppCompatImageView ivSortSize,
            @NonNull AppCompatImageView ivSortSizeIcon, @NonNull AppCompatImageView ivSortTime,
            @NonNull AppCompatImageView ivSortTimeIcon, @NonNull TextView popupImportFile,
            @NonNull TextView popupNewFolder, @NonNull TextView popupSortName,
            @NonNull TextView popupSortSize, @NonNull TextView popupSortTime,
            @NonNull TextView tvLineSort, @NonNull TextView tvLineSortText,
            @NonNull View viewCreateFolder, @NonNull View viewImportFile,
            @NonNull View viewSortName, @NonNull View viewSortSize, @NonNull View viewSortTime) {
        this.rootView = rootView;
        this.constraintSort = constraintSort;
        this.ivCreateFolder = ivCreateFolder;
        this.ivImportFile = ivImportFile;
        this.ivSortName = ivSortName;
        this.ivSortNameIcon = ivSortNameIcon;
        this.ivSortSize = ivSortSize;
        this.ivSortSizeIcon = ivSortSizeIcon;
        this.ivSortTime = ivSortTime;
        this.ivSortTimeIcon = ivSortTimeIcon;
        this.popupImportFile = popupImportFile;
        this.popupNewFolder = popupNewFolder;
        this.popupSortName = popupSortName;
        this.popupSortSize = popupSortSize;
        this.popupSortTime = popupSortTime;
        this.tvLineSort = tvLineSort;
        this.tvLineSortText = tvLineSortText;
        this.viewCreateFolder = viewCreateFolder;
        this.viewImportFile = viewImportFile;
        this.viewSortName = viewSortName;
        this.viewSortSize = viewSortSize;
        this.viewSortTime = viewSortTime;
    }

    /**
     * Overrides ViewBinding.getRoot with the narrower ShadowLinearLayout return type.
     */
    @Override
    @NonNull
    public ShadowLinearLayout getRoot() {
        return rootView;
    }
}
