/*
 * Holds typed references to a selection bar whose root is a ConstraintLayout. The bar has an inner
 * container, a cancel image, an all-select text and a selected-count text, all reached through
 * public final fields.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class NavigationFileSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintSelect;

  @NonNull
  public final AppCompatImageView ivCancelSelect;

  @NonNull
  public final TextView tvAllSelect;

  @NonNull
  public final TextView tvSelectNum;

  /**
   * Private, so instances are created only within this class. It stores each non-null argument
   * unchanged, without checks or copies.
   */
  private NavigationFileSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintSelect, @NonNull AppCompatImageView ivCancelSelect,
      @NonNull TextView tvAllSelect, @NonNull TextView tvSelectNum) {
    this.rootView = rootView;
    this.constraintSelect = constraintSelect;
    this.ivCancelSelect = ivCancelSelect;
    this.tvAllSelect = tvAllSelect;
    this.tvSelectNum = tvSelectNum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
