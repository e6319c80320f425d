/*
 * Gives typed access to the views of a plan-rights detail item: a root ConstraintLayout, an inner
 * ConstraintLayout, two image views, a LinearLayout content area and three text views. The fields
 * are final and public, so callers read them directly once the instance exists.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemPlanRightsDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clPlanDetail;

  @NonNull
  public final AppCompatImageView ivPlanDetailRbBg;

  @NonNull
  public final AppCompatImageView ivPlanDetailTitle;

  @NonNull
  public final LinearLayout llPlanDetailContent;

  @NonNull
  public final TextView tvPlanDetailDesc;

  @NonNull
  public final TextView tvPlanDetailHighlighttext;

  @NonNull
  public final TextView tvPlanDetailTitle;

  /**
   * Private constructor; it assigns each of the eight arguments to the field of the same name
   * without checking them.
   */
  private ItemPlanRightsDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clPlanDetail, @NonNull AppCompatImageView ivPlanDetailRbBg,
      @NonNull AppCompatImageView ivPlanDetailTitle, @NonNull LinearLayout llPlanDetailContent,
      @NonNull TextView tvPlanDetailDesc, @NonNull TextView tvPlanDetailHighlighttext,
      @NonNull TextView tvPlanDetailTitle) {
    this.rootView = rootView;
    this.clPlanDetail = clPlanDetail;
    this.ivPlanDetailRbBg = ivPlanDetailRbBg;
    this.ivPlanDetailTitle = ivPlanDetailTitle;
    this.llPlanDetailContent = llPlanDetailContent;
    this.tvPlanDetailDesc = tvPlanDetailDesc;
    this.tvPlanDetailHighlighttext = tvPlanDetailHighlighttext;
    this.tvPlanDetailTitle = tvPlanDetailTitle;
  }

  /**
   * Returns the outer root passed first to the constructor, not clPlanDetail, which is held in its
   * own field.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
