/*
 * Keeps final references to the views of a personal web-file list item: a MyProgressView, two
 * AppCompatImageViews and three TextViews, all under one ConstraintLayout returned by getRoot. The
 * private constructor only stores what it is passed, so the six public fields stay fixed for the
 * life of the binding.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnoro.mindmaster.view.custom_view.MyProgressView;

public final class FragmentPersonalWebfileItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MyProgressView arrowUploadFile;

    @NonNull
    public final AppCompatImageView ivCloudFileIcon;

    @NonNull
    public final AppCompatImageView ivCloudFileOpeFlags;

    @NonNull
    public final TextView tvCloudFileDateAndSize;

    @NonNull
    public final TextView tvCloudFileName;

    @NonNull
    public final TextView tvCloudFolderName;

    /**
     * The arguments are assigned in order with no run-time check of the NonNull annotations. A
     * null passed in would surface only when that field is used.
     */
    private FragmentPersonalWebfileItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull MyProgressView arrowUploadFile, @NonNull AppCompatImageView ivCloudFileIcon,
            @NonNull AppCompatImageView ivCloudFileOpeFlags,
            @NonNull TextView tvCloudFileDateAndSize, @NonNull TextView tvCloudFileName,
            @NonNull TextView tvCloudFolderName) {
        this.rootView = rootView;
        this.arrowUploadFile = arrowUploadFile;
        this.ivCloudFileIcon = ivCloudFileIcon;
        this.ivCloudFileOpeFlags = ivCloudFileOpeFlags;
        this.tvCloudFileDateAndSize = tvCloudFileDateAndSize;
        this.tvCloudFileName = tvCloudFileName;
        this.tvCloudFolderName = tvCloudFolderName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
