/*
 * Holds two image views and a text view under a ConstraintLayout root, stored once by the private
 * constructor in final fields. getRoot returns the root as ViewBinding requires.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemMyTagBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivAddTag;

  @NonNull
  public final AppCompatImageView ivTagMy;

  @NonNull
  public final TextView tvTagMy;

  /**
   * Parameter order matches field order; swapping the two image views here would still compile, as
   * both share a type.
   */
  private ItemMyTagBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivAddTag, @NonNull AppCompatImageView ivTagMy,
      @NonNull TextView tvTagMy) {
    this.rootView = rootView;
    this.ivAddTag = ivAddTag;
    this.ivTagMy = ivTagMy;
    this.tvTagMy = tvTagMy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
