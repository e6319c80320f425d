/*
 * Holds typed references to the views of one subscription item: the root ConstraintLayout, two
 * nested ConstraintLayouts, an image view, a LinearLayout and five TextViews. The private
 * constructor stores each reference once in a final field, and getRoot returns the stored root to
 * meet the ViewBinding contract. No method here changes or looks up views again, so the references
 * stay fixed for the life of the instance.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemSubscriptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintItemRoot;

  @NonNull
  public final ConstraintLayout constraintPriceBg;

  @NonNull
  public final AppCompatImageView ivUnlockDiscountMonthBg;

  @NonNull
  public final LinearLayout llPriceMoney;

  @NonNull
  public final TextView tvEveryMonthMoney;

  @NonNull
  public final TextView tvPriceMoney;

  @NonNull
  public final TextView tvPriceMoneyType;

  @NonNull
  public final TextView tvPriceMonth;

  @NonNull
  public final TextView tvUnlockDiscountMonth;

  /**
   * Every argument is stored as given, with no null or id check, so the views passed in must all
   * come from the same inflated item for the fields to describe one row.
   */
  private ItemSubscriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintItemRoot, @NonNull ConstraintLayout constraintPriceBg,
      @NonNull AppCompatImageView ivUnlockDiscountMonthBg, @NonNull LinearLayout llPriceMoney,
      @NonNull TextView tvEveryMonthMoney, @NonNull TextView tvPriceMoney,
      @NonNull TextView tvPriceMoneyType, @NonNull TextView tvPriceMonth,
      @NonNull TextView tvUnlockDiscountMonth) {
    this.rootView = rootView;
    this.constraintItemRoot = constraintItemRoot;
    this.constraintPriceBg = constraintPriceBg;
    this.ivUnlockDiscountMonthBg = ivUnlockDiscountMonthBg;
    this.llPriceMoney = llPriceMoney;
    this.tvEveryMonthMoney = tvEveryMonthMoney;
    this.tvPriceMoney = tvPriceMoney;
    this.tvPriceMoneyType = tvPriceMoneyType;
    this.tvPriceMonth = tvPriceMonth;
    this.tvUnlockDiscountMonth = tvUnlockDiscountMonth;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
