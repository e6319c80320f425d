/*
 * Holds final references to a ConstraintLayout root and nine views: a ConstraintLayout, an
 * AppCompatImageView, a LinearLayout, a ShadowLayout and five TextViews. getRoot returns the root,
 * and the private constructor is the only place the fields are set.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnoro.mindmaster.view.custom_view.ShadowLayout;

public final class ItemCheckIn2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintWeek;

  @NonNull
  public final AppCompatImageView ivCheckInItem;

  /**
   * llCheckNot is a LinearLayout here, while ItemCheckInBinding holds the matching view as the
   * ConstraintLayout constraintCheckNot. Code that casts this view or sets its layout params must
   * use the LinearLayout type.
   */
  @NonNull
  public final LinearLayout llCheckNot;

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
   * The parameters come in the same order as the fields. The five TextView arguments share one
   * type, so swapping two of them still compiles and binds the wrong view.
   */
  private ItemCheckIn2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintWeek, @NonNull AppCompatImageView ivCheckInItem,
      @NonNull LinearLayout llCheckNot, @NonNull ShadowLayout shadowCheckIn,
      @NonNull TextView tvCheckIn, @NonNull TextView tvCheckInAdd, @NonNull TextView tvCheckInItem,
      @NonNull TextView tvCheckInNot, @NonNull TextView tvJumpRedeem) {
    this.rootView = rootView;
    this.constraintWeek = constraintWeek;
    this.ivCheckInItem = ivCheckInItem;
    this.llCheckNot = llCheckNot;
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
