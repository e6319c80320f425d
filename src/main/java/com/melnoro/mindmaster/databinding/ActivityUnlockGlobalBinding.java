/*
 * Holds typed references to the views of one screen so callers reach each view through a field
 * rather than an ID lookup. The private constructor stores every reference in a final field, and
 * getRoot returns the top ConstraintLayout for the ViewBinding interface. Instances can be made
 * only from inside the class.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ActivityUnlockGlobalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout frameTitle;

  @NonNull
  public final AppCompatImageView ivUnlockBack;

  @NonNull
  public final AppCompatImageView ivUserAvatar;

  @NonNull
  public final RecyclerView recycleActivity;

  @NonNull
  public final TextView tvUnlockBuyTip;

  @NonNull
  public final TextView tvUnlockBuyTip1;

  @NonNull
  public final TextView tvUnlockBuyTip2;

  @NonNull
  public final TextView tvUnlockLookFeatures;

  @NonNull
  public final TextView tvUnlockName;

  @NonNull
  public final TextView tvUnlockPrivacyPolicy;

  @NonNull
  public final TextView tvUnlockTermsOfService;

  @NonNull
  public final TextView tvUnlockVipTitle;

  /**
   * The viewLine fields are numbered 2, 3, 5, 6 and 8 with gaps; each is an independent field, so
   * the numbers cannot serve as an index.
   */
  @NonNull
  public final View viewLine;

  @NonNull
  public final View viewLine2;

  @NonNull
  public final View viewLine3;

  @NonNull
  public final View viewLine5;

  @NonNull
  public final View viewLine6;

  @NonNull
  public final View viewLine8;

  /**
   * Arguments must come in this order; several share the TextView or View type, so a swap compiles
   * but points a field at the wrong view.
   */
  private ActivityUnlockGlobalBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout frameTitle, @NonNull AppCompatImageView ivUnlockBack,
      @NonNull AppCompatImageView ivUserAvatar, @NonNull RecyclerView recycleActivity,
      @NonNull TextView tvUnlockBuyTip, @NonNull TextView tvUnlockBuyTip1,
      @NonNull TextView tvUnlockBuyTip2, @NonNull TextView tvUnlockLookFeatures,
      @NonNull TextView tvUnlockName, @NonNull TextView tvUnlockPrivacyPolicy,
      @NonNull TextView tvUnlockTermsOfService, @NonNull TextView tvUnlockVipTitle,
      @NonNull View viewLine, @NonNull View viewLine2, @NonNull View viewLine3,
      @NonNull View viewLine5, @NonNull View viewLine6, @NonNull View viewLine8) {
    this.rootView = rootView;
    this.frameTitle = frameTitle;
    this.ivUnlockBack = ivUnlockBack;
    this.ivUserAvatar = ivUserAvatar;
    this.recycleActivity = recycleActivity;
    this.tvUnlockBuyTip = tvUnlockBuyTip;
    this.tvUnlockBuyTip1 = tvUnlockBuyTip1;
    this.tvUnlockBuyTip2 = tvUnlockBuyTip2;
    this.tvUnlockLookFeatures = tvUnlockLookFeatures;
    this.tvUnlockName = tvUnlockName;
    this.tvUnlockPrivacyPolicy = tvUnlockPrivacyPolicy;
    this.tvUnlockTermsOfService = tvUnlockTermsOfService;
    this.tvUnlockVipTitle = tvUnlockVipTitle;
    this.viewLine = viewLine;
    this.viewLine2 = viewLine2;
    this.viewLine3 = viewLine3;
    this.viewLine5 = viewLine5;
    this.viewLine6 = viewLine6;
    this.viewLine8 = viewLine8;
  }

  /**
   * Returns the same stored root on every call, typed as ConstraintLayout so no cast is needed.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
