/*
 * Holds two image views and a text view under a ConstraintLayout root, set once by the private
 * constructor in final fields. getRoot returns the root.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemOpeTabletFileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivOpeIcon;

  @NonNull
  public final AppCompatImageView ivVip;

  @NonNull
  public final TextView tvOpeName;

  /**
   * Both image views share a type, so only argument position tells the icon from the vip view.
   */
  private ItemOpeTabletFileBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivOpeIcon, @NonNull AppCompatImageView ivVip,
      @NonNull TextView tvOpeName) {
    this.rootView = rootView;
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
