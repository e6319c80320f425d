/*
 * Holds the views of a recharge price item: a ConstraintLayout root plus eight named children,
 * such as a background container, a discount image, a price row and several text labels, each kept
 * in a public final field for direct access. The constructor is private, so only code inside this
 * class can create an instance. getRoot returns the root given to that constructor.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemRechargeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintPriceBg;

  @NonNull
  public final AppCompatImageView ivUnlockDiscountMonthBg;

  @NonNull
  public final LinearLayout llPriceMoney;

  @NonNull
  public final TextView tvAiDotNum;

  @NonNull
  public final TextView tvEveryMonthMoney;

  @NonNull
  public final TextView tvPriceMoney;

  @NonNull
  public final TextView tvPriceMoneyType;

  @NonNull
  public final TextView tvUnlockDiscountMonth;

  private ItemRechargeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintPriceBg,
      @NonNull AppCompatImageView ivUnlockDiscountMonthBg, @NonNull LinearLayout llPriceMoney,
      @NonNull TextView tvAiDotNum, @NonNull TextView tvEveryMonthMoney,
      @NonNull TextView tvPriceMoney, @NonNull TextView tvPriceMoneyType,
      @NonNull TextView tvUnlockDiscountMonth) {
    this.rootView = rootView;
    this.constraintPriceBg = constraintPriceBg;
    this.ivUnlockDiscountMonthBg = ivUnlockDiscountMonthBg;
    this.llPriceMoney = llPriceMoney;
    this.tvAiDotNum = tvAiDotNum;
    this.tvEveryMonthMoney = tvEveryMonthMoney;
    this.tvPriceMoney = tvPriceMoney;
    this.tvPriceMoneyType = tvPriceMoneyType;
    this.tvUnlockDiscountMonth = tvUnlockDiscountMonth;
  }

  /**
   * Satisfies ViewBinding, narrowing the return type to ConstraintLayout so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
