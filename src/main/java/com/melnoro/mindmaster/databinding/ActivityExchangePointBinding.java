/*
 * Holds typed references to the widgets of a screen rooted in a FrameLayout. The private
 * constructor stores each view in the field of the same name, and getRoot returns the root under
 * the ViewBinding contract.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ActivityExchangePointBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cardExchangePoint;

  /**
   * A separate FrameLayout from the root, even though it has the same type.
   */
  @NonNull
  public final FrameLayout frameTitle;

  @NonNull
  public final AppCompatImageView ivExchangePointBack;

  @NonNull
  public final AppCompatImageView ivPointArrow;

  @NonNull
  public final RecyclerView recycleviewExchangePoint;

  @NonNull
  public final TextView tvAllPoint;

  @NonNull
  public final TextView tvExchangePointTitle;

  @NonNull
  public final TextView tvPointEarn;

  @NonNull
  public final TextView tvPointTitle;

  /**
   * rootView and frameTitle are both FrameLayouts, the two image views share a type, and so do the
   * four TextViews. Because of this, argument position alone decides which view each field
   * receives.
   */
  private ActivityExchangePointBinding(@NonNull FrameLayout rootView,
      @NonNull CardView cardExchangePoint, @NonNull FrameLayout frameTitle,
      @NonNull AppCompatImageView ivExchangePointBack, @NonNull AppCompatImageView ivPointArrow,
      @NonNull RecyclerView recycleviewExchangePoint, @NonNull TextView tvAllPoint,
      @NonNull TextView tvExchangePointTitle, @NonNull TextView tvPointEarn,
      @NonNull TextView tvPointTitle) {
    this.rootView = rootView;
    this.cardExchangePoint = cardExchangePoint;
    this.frameTitle = frameTitle;
    this.ivExchangePointBack = ivExchangePointBack;
    this.ivPointArrow = ivPointArrow;
    this.recycleviewExchangePoint = recycleviewExchangePoint;
    this.tvAllPoint = tvAllPoint;
    this.tvExchangePointTitle = tvExchangePointTitle;
    this.tvPointEarn = tvPointEarn;
    this.tvPointTitle = tvPointTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
