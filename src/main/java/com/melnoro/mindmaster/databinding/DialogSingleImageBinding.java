/*
 * Binds a single-image dialog: a ConstraintLayout root, returned by getRoot, with two
 * AppCompatImageView fields, one named for the image and one for closing.
 */
package com.melnoro.mindmaster.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogSingleImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivSingleImage;

  @NonNull
  public final AppCompatImageView ivSingleImageClose;

  /**
   * Private, so only this class can build an instance. Both image views are stored unchanged and
   * never reassigned, since the fields are final.
   */
  private DialogSingleImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivSingleImage, @NonNull AppCompatImageView ivSingleImageClose) {
    this.rootView = rootView;
    this.ivSingleImage = ivSingleImage;
    this.ivSingleImageClose = ivSingleImageClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
