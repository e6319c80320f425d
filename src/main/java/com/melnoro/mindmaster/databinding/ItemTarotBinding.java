package com.melnoro.mindmaster.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds one tarot card item: the frameTarotOne container with its back and front images. All are
 * required and assigned once in the private constructor.
 */
public final class ItemTarotBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout frameTarotOne;

  @NonNull
  public final AppCompatImageView ivTarotBack;

  @NonNull
  public final AppCompatImageView ivTarotFront;

  private ItemTarotBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout frameTarotOne, @NonNull AppCompatImageView ivTarotBack,
      @NonNull AppCompatImageView ivTarotFront) {
    this.rootView = rootView;
    this.frameTarotOne = frameTarotOne;
    this.ivTarotBack = ivTarotBack;
    this.ivTarotFront = ivTarotFront;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
