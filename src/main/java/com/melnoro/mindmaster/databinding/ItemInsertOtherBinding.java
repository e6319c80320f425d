/*
 * Holds a ConstraintLayout root with two image views and one label for an insert option; all are
 * final and set once in the private constructor, and getRoot returns the root.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemInsertOtherBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivInsertOther;

  @NonNull
  public final AppCompatImageView ivInsertVip;

  @NonNull
  public final TextView tvInsertOther;

  /**
   * ivInsertOther and ivInsertVip share a type, so the argument order alone decides which field
   * gets which view.
   */
  private ItemInsertOtherBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivInsertOther, @NonNull AppCompatImageView ivInsertVip,
      @NonNull TextView tvInsertOther) {
    this.rootView = rootView;
    this.ivInsertOther = ivInsertOther;
    this.ivInsertVip = ivInsertVip;
    this.tvInsertOther = tvInsertOther;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
