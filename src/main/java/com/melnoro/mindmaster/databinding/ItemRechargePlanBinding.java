/*
 * Holds the views of a recharge plan item: a ConstraintLayout root, a popular-tag container with
 * its image, an item row, and two text labels for points and price, all exposed as public final
 * fields.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemRechargePlanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintRechargePopularTag;

  @NonNull
  public final AppCompatImageView ivRechargePopularTag;

  @NonNull
  public final LinearLayout llRechargeItem;

  @NonNull
  public final TextView tvRechargePlanPoints;

  @NonNull
  public final TextView tvRechargePlanPrice;

  /**
   * Private, so instances are created only from within this class; each argument is kept as
   * passed.
   */
  private ItemRechargePlanBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintRechargePopularTag,
      @NonNull AppCompatImageView ivRechargePopularTag, @NonNull LinearLayout llRechargeItem,
      @NonNull TextView tvRechargePlanPoints, @NonNull TextView tvRechargePlanPrice) {
    this.rootView = rootView;
    this.constraintRechargePopularTag = constraintRechargePopularTag;
    this.ivRechargePopularTag = ivRechargePopularTag;
    this.llRechargeItem = llRechargeItem;
    this.tvRechargePlanPoints = tvRechargePlanPoints;
    this.tvRechargePlanPrice = tvRechargePlanPrice;
  }

  /**
   * Returns the root passed to the constructor, typed as ConstraintLayout so ViewBinding is
   * satisfied without a cast at call sites.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
