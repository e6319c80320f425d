/*
 * Holds final references to a ConstraintLayout root and nine views: two ConstraintLayouts, an
 * AppCompatImageView, a ShadowLayout and five TextViews. getRoot returns the root, and only the
 * private constructor sets the fields.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnoro.mindmaster.view.custom_view.ShadowLayout;

public final class ItemCheckInBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * constraintCheckNot is a ConstraintLayout, while ItemCheckIn2Binding holds its counterpart
   * llCheckNot as a LinearLayout. Code shared by both bindings cannot treat these two fields as
   * one type.
   */
  @NonNull
  public final ConstraintLayout constraintCheckNot;

  @NonNull
  public final ConstraintLayout constraintWeek;

  @NonNull
  public final AppCompatImageView ivCheckInItem;

  @NonNull
  public final ShadowLayout shadowCheckIn;

  @NonNull
  public final TextView tvCheckIn;

  @NonNull
  public final TextView tvCheckInAdd;

  @NonNull
  public final TextView tvCheckInItem;

  @NonNull
  public final TextView tvCheckInNot;

  @NonNull
  public final TextView tvJumpRedeem;

  /**
   * The two ConstraintLayout arguments come first and the five TextViews last. Each group shares a
   * type, so a swapped pair still compiles and binds the wrong view to a field.
   */
  private ItemCheckInBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintCheckNot, @NonNull ConstraintLayout constraintWeek,
      @NonNull AppCompatImageView ivCheckInItem, @NonNull ShadowLayout shadowCheckIn,
      @NonNull TextView tvCheckIn, @NonNull TextView tvCheckInAdd, @NonNull TextView tvCheckInItem,
      @NonNull TextView tvCheckInNot, @NonNull TextView tvJumpRedeem) {
    this.rootView = rootView;
    this.constraintCheckNot = constraintCheckNot;
    this.constraintWeek = constraintWeek;
    this.ivCheckInItem = ivCheckInItem;
    this.shadowCheckIn = shadowCheckIn;
    this.tvCheckIn = tvCheckIn;
    this.tvCheckInAdd = tvCheckInAdd;
    this.tvCheckInItem = tvCheckInItem;
    this.tvCheckInNot = tvCheckInNot;
    this.tvJumpRedeem = tvJumpRedeem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
