/*
 * Holds a ConstraintLayout, two image views and a text view beneath a ConstraintLayout root. All
 * are set once and kept final, and getRoot returns the root.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemOpeFileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Kept apart from rootView though both are ConstraintLayouts; the constructor takes them as
   * separate arguments, so whether they are one object depends on the caller.
   */
  @NonNull
  public final ConstraintLayout constraintItem;

  @NonNull
  public final AppCompatImageView ivOpeIcon;

  @NonNull
  public final AppCompatImageView ivVip;

  @NonNull
  public final TextView tvOpeName;

  private ItemOpeFileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintItem, @NonNull AppCompatImageView ivOpeIcon,
      @NonNull AppCompatImageView ivVip, @NonNull TextView tvOpeName) {
    this.rootView = rootView;
    this.constraintItem = constraintItem;
    this.ivOpeIcon = ivOpeIcon;
    this.ivVip = ivVip;
    this.tvOpeName = tvOpeName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
