/*
 * Keeps typed references to the views of a layout whose root is a LinearLayout: a
 * ConstraintLayout, two more LinearLayouts, two image views, a NoScrollViewPager, a
 * DachshundTabLayout, a RecyclerView, a ShadowLayout and eleven TextViews. The private constructor
 * stores each one in a final field, so only this class can create an instance and the references
 * stay fixed. Callers use the public fields for direct access and getRoot for the top-level view.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melnoro.mindmaster.view.custom_view.NoScrollViewPager;
import com.melnoro.mindmaster.view.custom_view.ShadowLayout;
import com.melnoro.mindmaster.view.custom_view.tab.DachshundTabLayout;

public final class ActivityUserTaskBinding implements ViewBinding {
  /**
   * Typed LinearLayout, unlike the ConstraintLayout roots of several other bindings here, which is
   * why getRoot below returns LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cardCheckInWeed;

  @NonNull
  public final ConstraintLayout constraintTask;

  @NonNull
  public final AppCompatImageView ivTaskBack;

  @NonNull
  public final AppCompatImageView ivTaskHead;

  @NonNull
  public final LinearLayout llTask;

  @NonNull
  public final NoScrollViewPager pagerTask;

  @NonNull
  public final RecyclerView recyclerCheckInWeek;

  @NonNull
  public final ShadowLayout shadowRedeem;

  @NonNull
  public final DachshundTabLayout tabTask;

  @NonNull
  public final TextView tvCheckInDesc;

  @NonNull
  public final TextView tvCheckInTitle;

  @NonNull
  public final TextView tvCheckinBtn;

  @NonNull
  public final TextView tvJumpMyRedeem;

  @NonNull
  public final TextView tvJumpMyRedeemTip;

  @NonNull
  public final TextView tvJumpRedeem;

  @NonNull
  public final TextView tvLotteryTip;

  @NonNull
  public final TextView tvMineAvatar;

  @NonNull
  public final TextView tvMyName;

  @NonNull
  public final TextView tvTaskClear;

  @NonNull
  public final TextView tvTaskTitle;

  /**
   * Parameters follow field order after the root; the eleven trailing TextView parameters can be
   * swapped without a compile error, which would bind fields to the wrong views.
   */
  private ActivityUserTaskBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cardCheckInWeed, @NonNull ConstraintLayout constraintTask,
      @NonNull AppCompatImageView ivTaskBack, @NonNull AppCompatImageView ivTaskHead,
      @NonNull LinearLayout llTask, @NonNull NoScrollViewPager pagerTask,
      @NonNull RecyclerView recyclerCheckInWeek, @NonNull ShadowLayout shadowRedeem,
      @NonNull DachshundTabLayout tabTask, @NonNull TextView tvCheckInDesc,
      @NonNull TextView tvCheckInTitle, @NonNull TextView tvCheckinBtn,
      @NonNull TextView tvJumpMyRedeem, @NonNull TextView tvJumpMyRedeemTip,
      @NonNull TextView tvJumpRedeem, @NonNull TextView tvLotteryTip,
      @NonNull TextView tvMineAvatar, @NonNull TextView tvMyName, @NonNull TextView tvTaskClear,
      @NonNull TextView tvTaskTitle) {
    // No null checks happen here; the @NonNull annotations are not enforced at runtime.
    this.rootView = rootView;
    this.cardCheckInWeed = cardCheckInWeed;
    this.constraintTask = constraintTask;
    this.ivTaskBack = ivTaskBack;
    this.ivTaskHead = ivTaskHead;
    this.llTask = llTask;
    this.pagerTask = pagerTask;
    this.recyclerCheckInWeek = recyclerCheckInWeek;
    this.shadowRedeem = shadowRedeem;
    this.tabTask = tabTask;
    this.tvCheckInDesc = tvCheckInDesc;
    this.tvCheckInTitle = tvCheckInTitle;
    this.tvCheckinBtn = tvCheckinBtn;
    this.tvJumpMyRedeem = tvJumpMyRedeem;
    this.tvJumpMyRedeemTip = tvJumpMyRedeemTip;
    this.tvJumpRedeem = tvJumpRedeem;
    this.tvLotteryTip = tvLotteryTip;
    this.tvMineAvatar = tvMineAvatar;
    this.tvMyName = tvMyName;
    this.tvTaskClear = tvTaskClear;
    this.tvTaskTitle = tvTaskTitle;
  }

  /**
   * Returns the LinearLayout root; the covariant return type spares callers a cast from View.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
