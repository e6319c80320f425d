/*
 * Keeps an AppCompatImageView and a name TextView under a ConstraintLayout root, each set once in
 * the private constructor; getRoot returns that root.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemCreateDocBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same field names and types as in ItemCreateDoc2Binding, so code that fills the image and name
   * can treat both alike; only the root type differs.
   */
  @NonNull
  public final AppCompatImageView ivCreateBlock;

  @NonNull
  public final TextView tvCreateName;

  private ItemCreateDocBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivCreateBlock, @NonNull TextView tvCreateName) {
    this.rootView = rootView;
    this.ivCreateBlock = ivCreateBlock;
    this.tvCreateName = tvCreateName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
