/*
 * Holds direct references to the views of one share-item layout: a ConstraintLayout root plus ten
 * children (four TextViews, four AppCompatImageViews and two LinearLayouts), each kept in a public
 * final field. The constructor is private, so only code inside this class can build an instance.
 * Each field is set once and never reassigned. Callers read the child fields to fill in the item
 * and call getRoot for the view to attach.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentShareItemBinding implements ViewBinding {
  /**
   * Kept private so callers reach it only through getRoot, which returns it with its exact
   * ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemShareFileExpiredSpace;

  @NonNull
  public final AppCompatImageView itemShareFileIcon;

  @NonNull
  public final TextView itemShareFileName;

  @NonNull
  public final AppCompatImageView itemShareFileView;

  @NonNull
  public final TextView itemShareFileViewNum;

  @NonNull
  public final AppCompatImageView itemShareFileYes;

  @NonNull
  public final TextView itemShareFileYesNum;

  @NonNull
  public final LinearLayout itemShareLlViewNum;

  @NonNull
  public final LinearLayout itemShareLlYesNum;

  @NonNull
  public final AppCompatImageView ivCloudFileOpeFlags;

  private FragmentShareItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView itemShareFileExpiredSpace, @NonNull AppCompatImageView itemShareFileIcon,
      @NonNull TextView itemShareFileName, @NonNull AppCompatImageView itemShareFileView,
      @NonNull TextView itemShareFileViewNum, @NonNull AppCompatImageView itemShareFileYes,
      @NonNull TextView itemShareFileYesNum, @NonNull LinearLayout itemShareLlViewNum,
      @NonNull LinearLayout itemShareLlYesNum, @NonNull AppCompatImageView ivCloudFileOpeFlags) {
    this.rootView = rootView;
    this.itemShareFileExpiredSpace = itemShareFileExpiredSpace;
    this.itemShareFileIcon = itemShareFileIcon;
    this.itemShareFileName = itemShareFileName;
    this.itemShareFileView = itemShareFileView;
    this.itemShareFileViewNum = itemShareFileViewNum;
    this.itemShareFileYes = itemShareFileYes;
    this.itemShareFileYesNum = itemShareFileYesNum;
    this.itemShareLlViewNum = itemShareLlViewNum;
    this.itemShareLlYesNum = itemShareLlYesNum;
    this.ivCloudFileOpeFlags = ivCloudFileOpeFlags;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
