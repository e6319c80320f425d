/*
 * Binds a stylus-about dialog on a ConstraintLayout root, with a Flow helper, a back icon, an
 * effect image and four feature sections named boundary, marker, relation and summary. Each
 * section has a ConstraintLayout container, an image, a title text and a feature text sharing one
 * suffix. All are public final fields set once by the private constructor, and getRoot returns the
 * root for attaching.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogStylusAboutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Flow is a ConstraintLayout helper that lays out the views it references in chains or wrapped
   * rows. Which views it references is set in the layout, not in this class.
   */
  @NonNull
  public final Flow flow;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivBoundary;

  @NonNull
  public final AppCompatImageView ivMarker;

  @NonNull
  public final AppCompatImageView ivRelation;

  @NonNull
  public final AppCompatImageView ivStylusEffect;

  @NonNull
  public final AppCompatImageView ivSummary;

  /**
   * One container per section. The matching image and texts are the iv, tv and tvFeature fields
   * with the same suffix, for example layoutMarker with ivMarker, tvMarker and tvFeatureMarker.
   */
  @NonNull
  public final ConstraintLayout layoutBoundary;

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
  public final TextView tvFeatureMarker;

  @NonNull
  public final TextView tvFeatureRelation;

  @NonNull
  public final TextView tvFeatureSummary;

  @NonNull
  public final TextView tvMarker;

  @NonNull
  public final TextView tvRelation;

  @NonNull
  public final TextView tvSummary;

  /**
   * Private, so instances come only from inside this class. Arguments follow the alphabetical
   * field order and are stored unchanged. A new view needs a field, a parameter and an assignment
   * here, or the final field fails compilation.
   */
  private DialogStylusAboutBinding(@NonNull ConstraintLayout rootView, @NonNull Flow flow,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivBoundary,
      @NonNull AppCompatImageView ivMarker, @NonNull AppCompatImageView ivRelation,
      @NonNull AppCompatImageView ivStylusEffect, @NonNull AppCompatImageView ivSummary,
      @NonNull ConstraintLayout layoutBoundary, @NonNull ConstraintLayout layoutMarker,
      @NonNull ConstraintLayout layoutRelation, @NonNull ConstraintLayout layoutSummary,
      @NonNull LinearLayout llSvContent, @NonNull TextView tvBoundary,
      @NonNull TextView tvFeatureBoundary, @NonNull TextView tvFeatureMarker,
      @NonNull TextView tvFeatureRelation, @NonNull TextView tvFeatureSummary,
      @NonNull TextView tvMarker, @NonNull TextView tvRelation, @NonNull TextView tvSummary) {
    this.rootView = rootView;
    this.flow = flow;
    this.ivBack = ivBack;
    this.ivBoundary = ivBoundary;
    this.ivMarker = ivMarker;
    this.ivRelation = ivRelation;
    this.ivStylusEffect = ivStylusEffect;
    this.ivSummary = ivSummary;
    this.layoutBoundary = layoutBoundary;
    this.layoutMarker = layoutMarker;
    this.layoutRelation = layoutRelation;
    this.layoutSummary = layoutSummary;
    this.llSvContent = llSvContent;
    this.tvBoundary = tvBoundary;
    this.tvFeatureBoundary = tvFeatureBoundary;
    this.tvFeatureMarker = tvFeatureMarker;
    this.tvFeatureRelation = tvFeatureRelation;
    this.tvFeatureSummary = tvFeatureSummary;
    this.tvMarker = tvMarker;
    this.tvRelation = tvRelation;
    this.tvSummary = tvSummary;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, so callers get constraint-layout
   * methods on the root without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
