/*
 * Holds the views of a redeemable-goods item whose root is a CardView, with a background
 * container, a type icon, three text labels and a divider view kept in public final fields.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemRedeemGoodsBinding implements ViewBinding {
  /**
   * The root is a CardView rather than a ConstraintLayout, so getRoot is typed to match it.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout constraintGoodsBg;

  @NonNull
  public final AppCompatImageView ivGoodsType;

  @NonNull
  public final TextView tvGoodsTitle;

  @NonNull
  public final TextView tvRedeemNum;

  @NonNull
  public final TextView tvRedeemType;

  @NonNull
  public final View viewLine;

  /**
   * Private; stores each view reference as given, without null checks.
   */
  private ItemRedeemGoodsBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout constraintGoodsBg, @NonNull AppCompatImageView ivGoodsType,
      @NonNull TextView tvGoodsTitle, @NonNull TextView tvRedeemNum, @NonNull TextView tvRedeemType,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.constraintGoodsBg = constraintGoodsBg;
    this.ivGoodsType = ivGoodsType;
    this.tvGoodsTitle = tvGoodsTitle;
    this.tvRedeemNum = tvRedeemNum;
    this.tvRedeemType = tvRedeemType;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

}
