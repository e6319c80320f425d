/*
 * Keeps a ConstraintLayout root, a second ConstraintLayout, a LinearLayout and six text views of
 * one item, so code filling the item reaches each view by field. The private constructor assigns
 * every argument to its same-named field, and getRoot returns the root.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemUnlockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A separate field from rootView; getRoot returns rootView, not this layout.
   */
  @NonNull
  public final ConstraintLayout constraintPriceBg;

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
  public final TextView tvPriceOrigin;

  @NonNull
  public final TextView tvUnlockDiscountMonth;

  /**
   * Six of the parameters are TextView, so their position is all that matches each label to its
   * field; the constructor does no checks on them.
   */
  private ItemUnlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintPriceBg, @NonNull LinearLayout llPriceMoney,
      @NonNull TextView tvEveryMonthMoney, @NonNull TextView tvPriceMoney,
      @NonNull TextView tvPriceMoneyType, @NonNull TextView tvPriceMonth,
      @NonNull TextView tvPriceOrigin, @NonNull TextView tvUnlockDiscountMonth) {
    this.rootView = rootView;
    this.constraintPriceBg = constraintPriceBg;
    this.llPriceMoney = llPriceMoney;
    this.tvEveryMonthMoney = tvEveryMonthMoney;
    this.tvPriceMoney = tvPriceMoney;
    this.tvPriceMoneyType = tvPriceMoneyType;
    this.tvPriceMonth = tvPriceMonth;
    this.tvPriceOrigin = tvPriceOrigin;
    this.tvUnlockDiscountMonth = tvUnlockDiscountMonth;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
