/*
 * Holds direct references to the views of one personal cloud list item, so callers can reach each
 * child without repeated lookups. The constructor is private and only stores the eight references
 * it receives, so instances are made from inside this class alone. The seven public fields are
 * final and fixed once built, and getRoot hands back the ConstraintLayout that contains them.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnoro.mindmaster.view.custom_view.MyProgressView;

public final class FragmentPersonalCloudItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MyProgressView arrowUploadFile;

    @NonNull
    public final AppCompatImageView ivCloudFileIcon;

    @NonNull
    public final AppCompatImageView ivCloudFileOpeFlags;

    @NonNull
    public final AppCompatImageView ivTopFileFlag;

    @NonNull
    public final TextView tvCloudFileDateAndSize;

    @NonNull
    public final TextView tvCloudFileName;

    @NonNull
    public final TextView tvCloudFolderName;

    /**
     * Arguments are stored exactly as given. The NonNull annotations are not checked here at run
     * time.
     */
    private FragmentPersonalCloudItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull MyProgressView arrowUploadFile, @NonNull AppCompatImageView ivCloudFileIcon,
            @NonNull AppCompatImageView ivCloudFileOpeFlags,
            @NonNull AppCompatImageView ivTopFileFlag, @NonNull TextView tvCloudFileDateAndSize,
            @NonNull TextView tvCloudFileName, @NonNull TextView tvCloudFolderName) {
        this.rootView = rootView;
        this.arrowUploadFile = arrowUploadFile;
        this.ivCloudFileIcon = ivCloudFileIcon;
        this.ivCloudFileOpeFlags = ivCloudFileOpeFlags;
        this.ivTopFileFlag = ivTopFileFlag;
        this.tvCloudFileDateAndSize = tvCloudFileDateAndSize;
        this.tvCloudFileName = tvCloudFileName;
        this.tvCloudFolderName = tvCloudFolderName;
    }

    /**
     * Returns the same ConstraintLayout on every call, namely the outermost view stored at
     * construction.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
