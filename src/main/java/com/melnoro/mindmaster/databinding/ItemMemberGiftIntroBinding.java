/*
 * Holds a plain View, an image view and three text views under a ConstraintLayout root, all
 * assigned once in the private constructor and kept final. getRoot returns the root for
 * ViewBinding, and the children are reached through the public fields.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemMemberGiftIntroBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so callers get just the base View methods on it without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView ivMemberGift;

  @NonNull
  public final TextView tvMemberGiftDesc;

  @NonNull
  public final TextView tvMemberGiftName;

  @NonNull
  public final TextView tvMemberGiftValue;

  private ItemMemberGiftIntroBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull AppCompatImageView ivMemberGift, @NonNull TextView tvMemberGiftDesc,
      @NonNull TextView tvMemberGiftName, @NonNull TextView tvMemberGiftValue) {
    this.rootView = rootView;
    this.divider = divider;
    this.ivMemberGift = ivMemberGift;
    this.tvMemberGiftDesc = tvMemberGiftDesc;
    this.tvMemberGiftName = tvMemberGiftName;
    this.tvMemberGiftValue = tvMemberGiftValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
