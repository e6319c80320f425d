/*
 * Keeps an image view and two text views under a ConstraintLayout root, fixed at construction in
 * final fields. getRoot returns the root, and the children are read straight from the public
 * fields.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemMemberGiftBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivMemberGift;

  @NonNull
  public final TextView tvMemberGiftName;

  @NonNull
  public final TextView tvMemberGiftValue;

  private ItemMemberGiftBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivMemberGift, @NonNull TextView tvMemberGiftName,
      @NonNull TextView tvMemberGiftValue) {
    this.rootView = rootView;
    this.ivMemberGift = ivMemberGift;
    this.tvMemberGiftName = tvMemberGiftName;
    this.tvMemberGiftValue = tvMemberGiftValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
