/*
 * Holds the views of a file row: a root ConstraintLayout, a MyProgressView, two image views, three
 * text views for file name, folder name and date-with-size, and a plain View named viewLevel.
 * Callers read these public final fields directly.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnoro.mindmaster.view.custom_view.MyProgressView;

public final class ItemPublishFileBinding implements ViewBinding {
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

  @NonNull
  public final View viewLevel;

  /**
   * Private constructor that assigns all eight arguments to fields; arrowUploadFile is typed as
   * the custom MyProgressView, so its full API is available to callers.
   */
  private ItemPublishFileBinding(@NonNull ConstraintLayout rootView,
      @NonNull MyProgressView arrowUploadFile, @NonNull AppCompatImageView ivCloudFileIcon,
      @NonNull AppCompatImageView ivCloudFileOpeFlags, @NonNull TextView tvCloudFileDateAndSize,
      @NonNull TextView tvCloudFileName, @NonNull TextView tvCloudFolderName,
      @NonNull View viewLevel) {
    this.rootView = rootView;
    this.arrowUploadFile = arrowUploadFile;
    this.ivCloudFileIcon = ivCloudFileIcon;
    this.ivCloudFileOpeFlags = ivCloudFileOpeFlags;
    this.tvCloudFileDateAndSize = tvCloudFileDateAndSize;
    this.tvCloudFileName = tvCloudFileName;
    this.tvCloudFolderName = tvCloudFolderName;
    this.viewLevel = viewLevel;
  }

  /**
   * Returns the outer ConstraintLayout passed first to the constructor.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
