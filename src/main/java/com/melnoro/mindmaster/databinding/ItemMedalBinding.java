/*
 * Pairs an image view and a text view under a ConstraintLayout root, set once through the private
 * constructor and read through the public final fields. getRoot hands back the root to satisfy
 * ViewBinding.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemMedalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivMedalItem;

  @NonNull
  public final TextView tvMedalItem;

  private ItemMedalBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivMedalItem, @NonNull TextView tvMedalItem) {
    this.rootView = rootView;
    this.ivMedalItem = ivMedalItem;
    this.tvMedalItem = tvMedalItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
