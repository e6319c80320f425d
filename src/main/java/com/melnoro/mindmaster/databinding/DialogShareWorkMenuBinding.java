/*
 * Holds typed references to the views of a share-work menu dialog, so calling code reaches each
 * one as a field instead of looking it up by id. A private constructor receives the root
 * ConstraintLayout and every child view, and stores each in a final field. getRoot hands back that
 * root, which is the view the ViewBinding interface exposes for attaching. The share rows mostly
 * come as a LinearLayout row, an AppCompatImageView icon and a TextView label sharing one suffix.
 * The validity options add a VIP icon and a selection marker per option.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Final, so no subclass can add views. Implementing ViewBinding lets code that handles any binding
 * ask it for its root view through getRoot.
 */
public final class DialogShareWorkMenuBinding implements ViewBinding {
  /**
   * The only private view field. Callers reach the root through getRoot, while every child view is
   * a public final field they can read but never reassign.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivReport;

  @NonNull
  public final AppCompatImageView ivShareCopy;

  @NonNull
  public final AppCompatImageView ivShareFacebook;

  @NonNull
  public final AppCompatImageView ivShareQq;

  @NonNull
  public final AppCompatImageView ivShareTwitter;

  /**
   * These three selection markers are typed as plain View, not AppCompatImageView, so only View
   * methods such as setVisibility or setSelected work on them without a cast.
   */
  @NonNull
  public final View ivShareValidity30dSelected;

  @NonNull
  public final View ivShareValidity3dSelected;

  @NonNull
  public final View ivShareValidity7dSelected;

  /**
   * One VIP icon per validity option. With the 3d, 7d and 30d rows, labels and selection markers,
   * they form four parallel sets keyed by the same suffix.
   */
  @NonNull
  public final AppCompatImageView ivShareValidityVip30d;

  @NonNull
  public final AppCompatImageView ivShareValidityVip3d;

  @NonNull
  public final AppCompatImageView ivShareValidityVip7d;

  @NonNull
  public final AppCompatImageView ivShareWechat;

  @NonNull
  public final AppCompatImageView ivShareWechatCircle;

  @NonNull
  public final AppCompatImageView ivShareWhatsapp;

  @NonNull
  public final LinearLayout llMenuBackground;

  @NonNull
  public final LinearLayout llReport;

  @NonNull
  public final LinearLayout llShareCopy;

  @NonNull
  public final LinearLayout llShareFacebook;

  @NonNull
  public final LinearLayout llShareQq;

  /**
   * llShareReport has no icon or label field paired with it, unlike llReport, which pairs with
   * ivReport and tvReport. llShareThird and llShareThirdGlobal are unpaired too.
   */
  @NonNull
  public final LinearLayout llShareReport;

  @NonNull
  public final LinearLayout llShareThird;

  @NonNull
  public final LinearLayout llShareThirdGlobal;

  @NonNull
  public final LinearLayout llShareTwitter;

  @NonNull
  public final LinearLayout llShareValidity;

  @NonNull
  public final LinearLayout llShareValidity30d;

  @NonNull
  public final LinearLayout llShareValidity3d;

  @NonNull
  public final LinearLayout llShareValidity7d;

  @NonNull
  public final LinearLayout llShareWechat;

  @NonNull
  public final LinearLayout llShareWechatCircle;

  @NonNull
  public final LinearLayout llShareWhatsapp;

  /**
   * tvMenuTitle, tvTipShareValidity and tvTipShareValidityContent are the text views that belong
   * to no row.
   */
  @NonNull
  public final TextView tvMenuTitle;

  @NonNull
  public final TextView tvReport;

  @NonNull
  public final TextView tvShareCopy;

  @NonNull
  public final TextView tvShareFacebook;

  @NonNull
  public final TextView tvShareQq;

  @NonNull
  public final TextView tvShareTwitter;

  @NonNull
  public final TextView tvShareValidity30d;

  @NonNull
  public final TextView tvShareValidity3d;

  @NonNull
  public final TextView tvShareValidity7d;

  @NonNull
  public final TextView tvShareWechat;

  @NonNull
  public final TextView tvShareWechatCircle;

  @NonNull
  public final TextView tvShareWhatsapp;

  @NonNull
  public final TextView tvTipShareValidity;

  @NonNull
  public final TextView tvTipShareValidityContent;

  private DialogShareWorkMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivReport, @NonNull AppCompatImageView ivShareCopy,
      @NonNull AppCompatImageView ivShareFacebook, @NonNull AppCompatImageView ivShareQq,
      @NonNull AppCompatImageView ivShareTwitter, @NonNull View ivShareValidity30dSelected,
      @NonNull View ivShareValidity3dSelected, @NonNull View ivShareValidity7dSelected,
      @NonNull AppCompatImageView ivShareValidityVip30d,
      @NonNull AppCompatImageView ivShareValidityVip3d,
      @NonNull AppCompatImageView ivShareValidityVip7d, @NonNull AppCompatImageView ivShareWechat,
      @NonNull AppCompatImageView ivShareWechatCircle, @NonNull AppCompatImageView ivShareWhatsapp,
      @NonNull LinearLayout llMenuBackground, @NonNull LinearLayout llReport,
      @NonNull LinearLayout llShareCopy, @NonNull LinearLayout llShareFacebook,
      @NonNull LinearLayout llShareQq, @NonNull LinearLayout llShareReport,
      @NonNull LinearLayout llShareThird, @NonNull LinearLayout llShareThirdGlobal,
      @NonNull LinearLayout llShareTwitter, @NonNull LinearLayout llShareValidity,
      @NonNull LinearLayout llShareValidity30d, @NonNull LinearLayout llShareValidity3d,
      @NonNull LinearLayout llShareValidity7d, @NonNull LinearLayout llShareWechat,
      @NonNull LinearLayout llShareWechatCircle, @NonNull LinearLayout llShareWhatsapp,
      @NonNull TextView tvMenuTitle, @NonNull TextView tvReport, @NonNull TextView tvShareCopy,
      @NonNull TextView tvShareFacebook, @NonNull TextView tvShareQq,
      @NonNull TextView tvShareTwitter, @NonNull TextView tvShareValidity30d,
      @NonNull TextView tvShareValidity3d, @NonNull TextView tvShareValidity7d,
      @NonNull TextView tvShareWechat, @NonNull TextView tvShareWechatCircle,
      @NonNull TextView tvShareWhatsapp, @NonNull TextView tvTipShareValidity,
      @NonNull TextView tvTipShareValidityContent) {
    this.rootView = rootView;
    // Fields are declared and assigned in alphabetical order of name, not grouped by type. That is
    // why the three plain View markers sit among the image views, and why 30d sorts before 3d.
    this.ivReport = ivReport;
    this.ivShareCopy = ivShareCopy;
    this.ivShareFacebook = ivShareFacebook;
    this.ivShareQq = ivShareQq;
    this.ivShareTwitter = ivShareTwitter;
    this.ivShareValidity30dSelected = ivShareValidity30dSelected;
    this.ivShareValidity3dSelected = ivShareValidity3dSelected;
    this.ivShareValidity7dSelected = ivShareValidity7dSelected;
    this.ivShareValidityVip30d = ivShareValidityVip30d;
    this.ivShareValidityVip3d = ivShareValidityVip3d;
    this.ivShareValidityVip7d = ivShareValidityVip7d;
    this.ivShareWechat = ivShareWechat;
    this.ivShareWechatCircle = ivShareWechatCircle;
    this.ivShareWhatsapp = ivShareWhatsapp;
    this.llMenuBackground = llMenuBackground;
    this.llReport = llReport;
    this.llShareCopy = llShareCopy;
    this.llShareFacebook = llShareFacebook;
    this.llShareQq = llShareQq;
    this.llShareReport = llShareReport;
    this.llShareThird = llShareThird;
    this.llShareThirdGlobal = llShareThirdGlobal;
    this.llShareTwitter = llShareTwitter;
    this.llShareValidity = llShareValidity;
    this.llShareValidity30d = llShareValidity30d;
    this.llShareValidity3d = llShareValidity3d;
    this.llShareValidity7d = llShareValidity7d;
    this.llShareWechat = llShareWechat;
    this.llShareWechatCircle = llShareWechatCircle;
    this.llShareWhatsapp = llShareWhatsapp;
    this.tvMenuTitle = tvMenuTitle;
    this.tvReport = tvReport;
    this.tvShareCopy = tvShareCopy;
    this.tvShareFacebook = tvShareFacebook;
    this.tvShareQq = tvShareQq;
    this.tvShareTwitter = tvShareTwitter;
    this.tvShareValidity30d = tvShareValidity30d;
    this.tvShareValidity3d = tvShareValidity3d;
    this.tvShareValidity7d = tvShareValidity7d;
    this.tvShareWechat = tvShareWechat;
    this.tvShareWechatCircle = tvShareWechatCircle;
    this.tvShareWhatsapp = tvShareWhatsapp;
    this.tvTipShareValidity = tvTipShareValidity;
    this.tvTipShareValidityContent = tvTipShareValidityContent;
  }

  /**
   * Overrides ViewBinding's getRoot, which returns View, with the narrower ConstraintLayout, so
   * callers holding this class get layout methods without a cast. Each call returns the same
   * stored instance.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
