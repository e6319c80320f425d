/*
 * Gives typed access to the thirty-five views of the fragment_topic_branch layout, whose root is a
 * RecyclerScrollView. inflate builds the tree from that layout, optionally adds it to a parent,
 * and hands the root to bind. bind looks up each view by id in a fixed order and stops at the
 * first one it cannot find, reporting that id by resource name. The private constructor is reached
 * only from bind after every lookup has succeeded, so a returned instance never holds a null
 * field.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.custom_view.RecyclerScrollView;

/**
 * Holds one final reference per looked-up view plus the root. Nothing is cached beyond these
 * references, and nothing is re-read after construction, so views added or replaced in the tree
 * later are not reflected here.
 */
public final class FragmentTopicBranchBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it with its RecyclerScrollView type.
   */
  @NonNull
  private final RecyclerScrollView rootView;

  /**
   * The four CardView fields are the first four lookups in bind, so a layout lacking any of them
   * fails before any other view is checked.
   */
  @NonNull
  public final CardView cardviewFillColor;

  @NonNull
  public final CardView cardviewFillColorBg;

  @NonNull
  public final CardView cardviewStrokeColor;

  @NonNull
  public final CardView cardviewStrokeColorBg;

  /**
   * Each ConstraintLayout variable in bind receives its lookup result through an implicit cast. If
   * the layout declared a different view class under one of these ids, bind would throw
   * ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final ConstraintLayout constraintBranchStyle;

  @NonNull
  public final ConstraintLayout constraintConnector;

  @NonNull
  public final ConstraintLayout constraintFillColor;

  @NonNull
  public final ConstraintLayout constraintLineWidth;

  @NonNull
  public final ConstraintLayout constraintShapeNumber;

  @NonNull
  public final ConstraintLayout constraintStrokeColor;

  @NonNull
  public final AppCompatImageView ivEnterBranchStyle;

  @NonNull
  public final AppCompatImageView ivEnterConnector;

  @NonNull
  public final AppCompatImageView ivEnterFillColor;

  @NonNull
  public final AppCompatImageView ivEnterLineWidth;

  @NonNull
  public final AppCompatImageView ivEnterShapeNumber;

  @NonNull
  public final AppCompatImageView ivEnterStrokeColor;

  /**
   * Unlike the other iv_ fields, this one is held as a plain View, so its lookup accepts any view
   * class and only its absence can fail bind.
   */
  @NonNull
  public final View ivLineWidth;

  @NonNull
  public final AppCompatImageView ivShapeBranchStyle;

  @NonNull
  public final AppCompatImageView ivShapeConnector;

  @NonNull
  public final AppCompatImageView ivShapeNumber;

  @NonNull
  public final LinearLayout llLineWidth;

  @NonNull
  public final LinearLayout llShapeBranchStyle;

  @NonNull
  public final LinearLayout llShapeConnector;

  @NonNull
  public final LinearLayout llShapeNumber;

  @NonNull
  public final TextView tvTitleBranchStyle;

  @NonNull
  public final TextView tvTitleConnector;

  @NonNull
  public final TextView tvTitleConnectorColor;

  @NonNull
  public final TextView tvTitleFillColor;

  @NonNull
  public final TextView tvTitleLineWidth;

  @NonNull
  public final TextView tvTitleTextNumber;

  /**
   * These five fields are plain View as well, so, as with ivLineWidth, their lookups check only
   * for presence and never for a particular class.
   */
  @NonNull
  public final View viewLine0;

  @NonNull
  public final View viewLine1;

  @NonNull
  public final View viewLine3;

  @NonNull
  public final View viewLine4;

  @NonNull
  public final View viewLineWidth;

  /**
   * The parameters follow the same order as the lookups in bind. Runs of parameters share a type,
   * for example six ConstraintLayouts and six TextViews, so swapping two neighbours of the same
   * type would still compile but wire the wrong view to a field.
   */
  private FragmentTopicBranchBinding(@NonNull RecyclerScrollView rootView,
      @NonNull CardView cardviewFillColor, @NonNull CardView cardviewFillColorBg,
      @NonNull CardView cardviewStrokeColor, @NonNull CardView cardviewStrokeColorBg,
      @NonNull ConstraintLayout constraintBranchStyle, @NonNull ConstraintLayout constraintConnector,
      @NonNull ConstraintLayout constraintFillColor, @NonNull ConstraintLayout constraintLineWidth,
      @NonNull ConstraintLayout constraintShapeNumber,
      @NonNull ConstraintLayout constraintStrokeColor,
      @NonNull AppCompatImageView ivEnterBranchStyle, @NonNull AppCompatImageView ivEnterConnector,
      @NonNull AppCompatImageView ivEnterFillColor, @NonNull AppCompatImageView ivEnterLineWidth,
      @NonNull AppCompatImageView ivEnterShapeNumber, @NonNull AppCompatImageView ivEnterStrokeColor,
      @NonNull View ivLineWidth, @NonNull AppCompatImageView ivShapeBranchStyle,
      @NonNull AppCompatImageView ivShapeConnector, @NonNull AppCompatImageView ivShapeNumber,
      @NonNull LinearLayout llLineWidth, @NonNull LinearLayout llShapeBranchStyle,
      @NonNull LinearLayout llShapeConnector, @NonNull LinearLayout llShapeNumber,
      @NonNull TextView tvTitleBranchStyle, @NonNull TextView tvTitleConnector,
      @NonNull TextView tvTitleConnectorColor, @NonNull TextView tvTitleFillColor,
      @NonNull TextView tvTitleLineWidth, @NonNull TextView tvTitleTextNumber,
      @NonNull View viewLine0, @NonNull View viewLine1, @NonNull View viewLine3,
      @NonNull View viewLine4, @NonNull View viewLineWidth) {
    this.rootView = rootView;
    this.cardviewFillColor = cardviewFillColor;
    this.cardviewFillColorBg = cardviewFillColorBg;
    this.cardviewStrokeColor = cardviewStrokeColor;
    this.cardviewStrokeColorBg = cardviewStrokeColorBg;
    this.constraintBranchStyle = constraintBranchStyle;
    this.constraintConnector = constraintConnector;
    this.constraintFillColor = constraintFillColor;
    this.constraintLineWidth = constraintLineWidth;
    this.constraintShapeNumber = constraintShapeNumber;
    this.constraintStrokeColor = constraintStrokeColor;
    this.ivEnterBranchStyle = ivEnterBranchStyle;
    this.ivEnterConnector = ivEnterConnector;
    this.ivEnterFillColor = ivEnterFillColor;
    this.ivEnterLineWidth = ivEnterLineWidth;
    this.ivEnterShapeNumber = ivEnterShapeNumber;
    this.ivEnterStrokeColor = ivEnterStrokeColor;
    this.ivLineWidth = ivLineWidth;
    this.ivShapeBranchStyle = ivShapeBranchStyle;
    this.ivShapeConnector = ivShapeConnector;
    this.ivShapeNumber = ivShapeNumber;
    this.llLineWidth = llLineWidth;
    this.llShapeBranchStyle = llShapeBranchStyle;
    this.llShapeConnector = llShapeConnector;
    this.llShapeNumber = llShapeNumber;
    this.tvTitleBranchStyle = tvTitleBranchStyle;
    this.tvTitleConnector = tvTitleConnector;
    this.tvTitleConnectorColor = tvTitleConnectorColor;
    this.tvTitleFillColor = tvTitleFillColor;
    this.tvTitleLineWidth = tvTitleLineWidth;
    this.tvTitleTextNumber = tvTitleTextNumber;
    this.viewLine0 = viewLine0;
    this.viewLine1 = viewLine1;
    this.viewLine3 = viewLine3;
    this.viewLine4 = viewLine4;
    this.viewLineWidth = viewLineWidth;
  }

  /**
   * Overrides the ViewBinding method with the narrower RecyclerScrollView return type, so callers
   * need no cast to reach that class's own methods.
   */
  @Override
  @NonNull
  public RecyclerScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTopicBranchBinding bind(@NonNull View rootView) {
    // The first view that cannot be found breaks out with its id.
    int id;
    // The lookups run in the order their id names sort. If, say, both iv_shape_connector and
    // view_line4 were absent, the nineteenth lookup breaks out first and only iv_shape_connector
    // is reported; view_line4 would surface on the next bind once that is fixed.
    missingId: {
      // The search covers only the views below rootView. If rootView is not a ViewGroup there are
      // no views below it, so this first lookup already fails and cardview_fill_color is the
      // reported id.
      id = R.id.cardview_fill_color;
      CardView cardviewFillColor = ViewBindings.findChildViewById(rootView, id);
      if (cardviewFillColor == null) {
        break missingId;
      }

      id = R.id.cardview_fill_color_bg;
      CardView cardviewFillColorBg = ViewBindings.findChildViewById(rootView, id);
      if (cardviewFillColorBg == null) {
        break missingId;
      }

      id = R.id.cardview_stroke_color;
      CardView cardviewStrokeColor = ViewBindings.findChildViewById(rootView, id);
      if (cardviewStrokeColor == null) {
        break missingId;
      }

      id = R.id.cardview_stroke_color_bg;
      CardView cardviewStrokeColorBg = ViewBindings.findChildViewById(rootView, id);
      if (cardviewStrokeColorBg == null) {
        break missingId;
      }

      id = R.id.constraint_branch_style;
      ConstraintLayout constraintBranchStyle = ViewBindings.findChildViewById(rootView, id);
      if (constraintBranchStyle == null) {
        break missingId;
      }

      id = R.id.constraint_connector;
      ConstraintLayout constraintConnector = ViewBindings.findChildViewById(rootView, id);
      if (constraintConnector == null) {
        break missingId;
      }

      id = R.id.constraint_fill_color;
      ConstraintLayout constraintFillColor = ViewBindings.findChildViewById(rootView, id);
      if (constraintFillColor == null) {
        break missingId;
      }

      id = R.id.constraint_line_width;
      ConstraintLayout constraintLineWidth = ViewBindings.findChildViewById(rootView, id);
      if (constraintLineWidth == null) {
        break missingId;
      }

      id = R.id.constraint_shape_number;
      ConstraintLayout constraintShapeNumber = ViewBindings.findChildViewById(rootView, id);
      if (constraintShapeNumber == null) {
        break missingId;
      }

      id = R.id.constraint_stroke_color;
      ConstraintLayout constraintStrokeColor = ViewBindings.findChildViewById(rootView, id);
      if (constraintStrokeColor == null) {
        break missingId;
      }

      id = R.id.iv_enter_branch_style;
      AppCompatImageView ivEnterBranchStyle = ViewBindings.findChildViewById(rootView, id);
      if (ivEnterBranchStyle == null) {
        break missingId;
      }

      id = R.id.iv_enter_connector;
      AppCompatImageView ivEnterConnector = ViewBindings.findChildViewById(rootView, id);
      if (ivEnterConnector == null) {
        break missingId;
      }

      id = R.id.iv_enter_fill_color;
      AppCompatImageView ivEnterFillColor = ViewBindings.findChildViewById(rootView, id);
      if (ivEnterFillColor == null) {
        break missingId;
      }

      id = R.id.iv_enter_line_width;
      AppCompatImageView ivEnterLineWidth = ViewBindings.findChildViewById(rootView, id);
      if (ivEnterLineWidth == null) {
        break missingId;
      }

      id = R.id.iv_enter_shape_number;
      AppCompatImageView ivEnterShapeNumber = ViewBindings.findChildViewById(rootView, id);
      if (ivEnterShapeNumber == null) {
        break missingId;
      }

      id = R.id.iv_enter_stroke_color;
      AppCompatImageView ivEnterStrokeColor = ViewBindings.findChildViewById(rootView, id);
      if (ivEnterStrokeColor == null) {
        break missingId;
      }

      // Typed View here, so no class check happens for this id.
      id = R.id.iv_line_width;
      View ivLineWidth = ViewBindings.findChildViewById(rootView, id);
      if (ivLineWidth == null) {
        break missingId;
      }

      id = R.id.iv_shape_branch_style;
      AppCompatImageView ivShapeBranchStyle = ViewBindings.findChildViewById(rootView, id);
      if (ivShapeBranchStyle == null) {
        break missingId;
      }

      id = R.id.iv_shape_connector;
      AppCompatImageView ivShapeConnector = ViewBindings.findChildViewById(rootView, id);
      if (ivShapeConnector == null) {
        break missingId;
      }

      id = R.id.iv_shape_number;
      AppCompatImageView ivShapeNumber = ViewBindings.findChildViewById(rootView, id);
      if (ivShapeNumber == null) {
        break missingId;
      }

      id = R.id.ll_line_width;
      LinearLayout llLineWidth = ViewBindings.findChildViewById(rootView, id);
      if (llLineWidth == null) {
        break missingId;
      }

      id = R.id.ll_shape_branch_style;
      LinearLayout llShapeBranchStyle = ViewBindings.findChildViewById(rootView, id);
      if (llShapeBranchStyle == null) {
        break missingId;
      }

      id = R.id.ll_shape_connector;
      LinearLayout llShapeConnector = ViewBindings.findChildViewById(rootView, id);
      if (llShapeConnector == null) {
        break missingId;
      }

      id = R.id.ll_shape_number;
      LinearLayout llShapeNumber = ViewBindings.findChildViewById(rootView, id);
      if (llShapeNumber == null) {
        break missingId;
      }

      id = R.id.tv_title_branch_style;
      TextView tvTitleBranchStyle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleBranchStyle == null) {
        break missingId;
      }

      id = R.id.tv_title_connector;
      TextView tvTitleConnector = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleConnector == null) {
        break missingId;
      }

      id = R.id.tv_title_connector_color;
      TextView tvTitleConnectorColor = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleConnectorColor == null) {
        break missingId;
      }

      id = R.id.tv_title_fill_color;
      TextView tvTitleFillColor = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleFillColor == null) {
        break missingId;
      }

      id = R.id.tv_title_line_width;
      TextView tvTitleLineWidth = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleLineWidth == null) {
        break missingId;
      }

      id = R.id.tv_title_text_number;
      TextView tvTitleTextNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleTextNumber == null) {
        break missingId;
      }

      // The remaining five lookups are typed View and succeed for any view class carrying these
      // ids.
      id = R.id.view_line0;
      View viewLine0 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine0 == null) {
        break missingId;
      }

      id = R.id.view_line1;
      View viewLine1 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine1 == null) {
        break missingId;
      }

      id = R.id.view_line3;
      View viewLine3 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine3 == null) {
        break missingId;
      }

      id = R.id.view_line4;
      View viewLine4 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine4 == null) {
        break missingId;
      }

      id = R.id.view_line_width;
      View viewLineWidth = ViewBindings.findChildViewById(rootView, id);
      if (viewLineWidth == null) {
        break missingId;
      }

      // Reached only when all thirty-five lookups have succeeded. The cast then requires the root
      // to be a RecyclerScrollView; any other root class throws ClassCastException at this point
      // rather than the missing-view error.
      return new FragmentTopicBranchBinding((RecyclerScrollView) rootView, cardviewFillColor,
          cardviewFillColorBg, cardviewStrokeColor, cardviewStrokeColorBg, constraintBranchStyle,
          constraintConnector, constraintFillColor, constraintLineWidth, constraintShapeNumber,
          constraintStrokeColor, ivEnterBranchStyle, ivEnterConnector, ivEnterFillColor,
          ivEnterLineWidth, ivEnterShapeNumber, ivEnterStrokeColor, ivLineWidth, ivShapeBranchStyle,
          ivShapeConnector, ivShapeNumber, llLineWidth, llShapeBranchStyle, llShapeConnector,
          llShapeNumber, tvTitleBranchStyle, tvTitleConnector, tvTitleConnectorColor,
          tvTitleFillColor, tvTitleLineWidth, tvTitleTextNumber, viewLine0, viewLine1, viewLine3,
          viewLine4, viewLineWidth);
    }
    // Reached only by a break, with id still holding the failed lookup's id. It is turned into the
    // full resource name so the message shows which entry the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentTopicBranchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater derive layout params for the root from the
    // parent while keeping the root unattached. A null parent leaves the root without parent-based
    // params.
    View root = inflater.inflate(R.layout.fragment_topic_branch, parent, false);
    // The root is added before bind runs, so if bind throws, the parent already contains the new
    // root. When attachToParent is true, parent must be non-null for addView to succeed.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
