/*
 * Keeps a picked-picture row's root ConstraintLayout together with its single image view, giving
 * callers typed field access to that child.
 */
package com.melnoro.mindmaster.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemPickPicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivPickItem;

  /**
   * Private constructor that just stores the root and the image view as given.
   */
  private ItemPickPicBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivPickItem) {
    this.rootView = rootView;
    this.ivPickItem = ivPickItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
