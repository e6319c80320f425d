/*
 * Holds a ConstraintLayout root with two AppCompatImageView fields, ivItem and ivMark, plus a
 * title TextView; the private constructor stores each once and getRoot returns the root.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemCreateTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivItem;

  /**
   * A separate image from ivItem, so each can be shown or hidden on its own.
   */
  @NonNull
  public final AppCompatImageView ivMark;

  @NonNull
  public final TextView tvTitle;

  private ItemCreateTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivItem, @NonNull AppCompatImageView ivMark,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivItem = ivItem;
    this.ivMark = ivMark;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
