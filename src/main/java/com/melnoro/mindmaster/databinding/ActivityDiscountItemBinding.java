/*
 * Holds typed references to the root ConstraintLayout of a discount item and nine children: an
 * inner ConstraintLayout, two Guidelines, four TextViews and two FontTextViews from another
 * package. The private constructor stores each reference unchanged. getRoot returns the outer
 * root, not constraintDiscount.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.melnoro.edbase.common.FontTextView;

public final class ActivityDiscountItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintDiscount;

  /**
   * Guidelines draw nothing and only serve as anchors for constraints, so moving one in code
   * shifts every view constrained to it.
   */
  @NonNull
  public final Guideline guidelineLeftPadding;

  @NonNull
  public final Guideline guidelineValueRight;

  @NonNull
  public final TextView tvCouponTitle;

  @NonNull
  public final FontTextView tvCouponUnit;

  @NonNull
  public final TextView tvDiscountDestription;

  @NonNull
  public final TextView tvDiscountTime;

  @NonNull
  public final TextView tvDiscountUse;

  @NonNull
  public final FontTextView tvDiscountValue;

  /**
   * Several parameters share a type: two Guidelines, two FontTextViews and four TextViews.
   * Arguments must therefore stay in field order, since a swap compiles but binds the wrong view.
   */
  private ActivityDiscountItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintDiscount, @NonNull Guideline guidelineLeftPadding,
      @NonNull Guideline guidelineValueRight, @NonNull TextView tvCouponTitle,
      @NonNull FontTextView tvCouponUnit, @NonNull TextView tvDiscountDestription,
      @NonNull TextView tvDiscountTime, @NonNull TextView tvDiscountUse,
      @NonNull FontTextView tvDiscountValue) {
    this.rootView = rootView;
    this.constraintDiscount = constraintDiscount;
    this.guidelineLeftPadding = guidelineLeftPadding;
    this.guidelineValueRight = guidelineValueRight;
    this.tvCouponTitle = tvCouponTitle;
    this.tvCouponUnit = tvCouponUnit;
    this.tvDiscountDestription = tvDiscountDestription;
    this.tvDiscountTime = tvDiscountTime;
    this.tvDiscountUse = tvDiscountUse;
    this.tvDiscountValue = tvDiscountValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
