/*
 * Holds a ConstraintLayout root, an inner ConstraintLayout named constraintContent, an image and a
 * name TextView, each stored once by the private constructor; getRoot returns the outer root.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemCreateDocByLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Public, unlike rootView, which stays private and is reached only through getRoot.
   */
  @NonNull
  public final ConstraintLayout constraintContent;

  @NonNull
  public final AppCompatImageView ivCreateBlock;

  @NonNull
  public final TextView tvCreateName;

  private ItemCreateDocByLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintContent, @NonNull AppCompatImageView ivCreateBlock,
      @NonNull TextView tvCreateName) {
    this.rootView = rootView;
    this.constraintContent = constraintContent;
    this.ivCreateBlock = ivCreateBlock;
    this.tvCreateName = tvCreateName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
