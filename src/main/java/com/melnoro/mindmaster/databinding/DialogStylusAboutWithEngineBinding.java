/*
 * Binds a variant of the stylus-about dialog that has the same fields plus a fifth graffiti
 * section, and whose effect image sits under a different field name. The root is a
 * ConstraintLayout with a Flow helper and a back icon. Each section is a ConstraintLayout
 * container, an image, a title text and a feature text sharing one suffix. The private constructor
 * stores every view once in a final field, and getRoot returns the root.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogStylusAboutWithEngineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Flow arranges the views it references in chains or wrapped rows. Its referenced ids come from
   * the layout, so adding a section to this class alone does not place it in the flow.
   */
  @NonNull
  public final Flow flow;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivBoundary;

  @NonNull
  public final AppCompatImageView ivGraffiti;

  @NonNull
  public final AppCompatImageView ivMarker;

  @NonNull
  public final AppCompatImageView ivRelation;

  /**
   * Takes the place of ivStylusEffect in the stylus-about binding. Code shared between the two
   * bindings must switch to this field name when moving to this class.
   */
  @NonNull
  public final AppCompatImageView ivStylusEffectWidthEngine;

  @NonNull
  public final AppCompatImageView ivSummary;

  @NonNull
  public final ConstraintLayout layoutBoundary;

  /**
   * The graffiti section is the one absent from the stylus-about binding. Its image, title and
   * feature text are ivGraffiti, tvGraffiti and tvFeatureGraffiti.
   */
  @NonNull
  public final ConstraintLayout layoutGraffiti;

  @NonNull
  public final ConstraintLayout layoutMarker;

  @NonNull
  public final ConstraintLayout layoutRelation;

  @NonNull
  public final ConstraintLayout layoutSummary;

  @NonNull
  public final LinearLayout llSvContent;

  @NonNull
  public final TextView tvBoundary;

  @NonNull
  public final TextView tvFeatureBoundary;

  @NonNull
  public final TextView tvFeatureGraffiti;

  @NonNull
  public final TextView tvFeatureMarker;

  @NonNull
  public final TextView tvFeatureRelation;

  @NonNull
  public final TextView tvFeatureSummary;

  @NonNull
  public final TextView tvGraffiti;

  @NonNull
  public final TextView tvMarker;

  @NonNull
  public final TextView tvRelation;

  @NonNull
  public final TextView tvSummary;

  private DialogStylusAboutWithEngineBinding(@NonNull ConstraintLayout rootView,
      @NonNull Flow flow, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivBoundary, @NonNull AppCompatImageView ivGraffiti,
      @NonNull AppCompatImageView ivMarker, @NonNull AppCompatImageView ivRelation,
      @NonNull AppCompatImageView ivStylusEffectWidthEngine,
      @NonNull AppCompatImageView ivSummary, @NonNull ConstraintLayout layoutBoundary,
      @NonNull ConstraintLayout layoutGraffiti, @NonNull ConstraintLayout layoutMarker,
      @NonNull ConstraintLayout layoutRelation, @NonNull ConstraintLayout layoutSummary,
      @NonNull LinearLayout llSvContent, @NonNull TextView tvBoundary,
      @NonNull TextView tvFeatureBoundary, @NonNull TextView tvFeatureGraffiti,
      @NonNull TextView tvFeatureMarker, @NonNull TextView tvFeatureRelation,
      @NonNull TextView tvFeatureSummary, @NonNull TextView tvGraffiti,
      @NonNull TextView tvMarker, @NonNull TextView tvRelation, @NonNull TextView tvSummary) {
    this.rootView = rootView;
    this.flow = flow;
    this.ivBack = ivBack;
    this.ivBoundary = ivBoundary;
    this.ivGraffiti = ivGraffiti;
    this.ivMarker = ivMarker;
    this.ivRelation = ivRelation;
    this.ivStylusEffectWidthEngine = ivStylusEffectWidthEngine;
    this.ivSummary = ivSummary;
    this.layoutBoundary = layoutBoundary;
    this.layoutGraffiti = layoutGraffiti;
    this.layoutMarker = layoutMarker;
    this.layoutRelation = layoutRelation;
    this.layoutSummary = layoutSummary;
    this.llSvContent = llSvContent;
    this.tvBoundary = tvBoundary;
    this.tvFeatureBoundary = tvFeatureBoundary;
    this.tvFeatureGraffiti = tvFeatureGraffiti;
    this.tvFeatureMarker = tvFeatureMarker;
    this.tvFeatureRelation = tvFeatureRelation;
    this.tvFeatureSummary = tvFeatureSummary;
    this.tvGraffiti = tvGraffiti;
    this.tvMarker = tvMarker;
    this.tvRelation = tvRelation;
    this.tvSummary = tvSummary;
  }

  /**
   * Narrows the View return type declared by ViewBinding to ConstraintLayout. Each call returns
   * the same stored root.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
