/*
 * Binds an already inflated view tree to a holder of typed references. bind casts the given root
 * to ConstraintLayout, looks up twenty child views by resource id in a fixed order, and passes
 * them with the root to the private constructor. If any lookup comes back null, bind stops at that
 * id and throws a NullPointerException naming it. A caller therefore gets either a holder whose
 * every field is set, or no holder at all. getRoot hands back the same root object that bind
 * received.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.custom_view.checkbox.CustomCheckBox;
import com.melnoro.mindmaster.R;

public final class LayoutToggleContentCnBinding implements ViewBinding {
  /**
   * The root the tree was bound from, and the only value getRoot returns.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, because bind passes the cast root for both constructor arguments.
   */
  @NonNull
  public final ConstraintLayout constraintContentCn;

  @NonNull
  public final ConstraintLayout constraintLevelAll;

  @NonNull
  public final ConstraintLayout constraintLevelCurrent;

  /**
   * The view found under iv_check_all must be a CustomCheckBox, otherwise the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final CustomCheckBox ivCheckAll;

  @NonNull
  public final CustomCheckBox ivCheckCurrent;

  @NonNull
  public final AppCompatImageView ivToCenter;

  /**
   * Typed as ConstraintLayout, not LinearLayout, so the view under linear_range must be a
   * ConstraintLayout for bind to succeed.
   */
  @NonNull
  public final ConstraintLayout linearRange;

  @NonNull
  public final LinearLayout linearToCenter;

  @NonNull
  public final TextView tvCheckAll;

  @NonNull
  public final TextView tvCheckCurrent;

  @NonNull
  public final TextView tvExpandAll;

  @NonNull
  public final TextView tvExpandOne;

  @NonNull
  public final TextView tvExpandOneByOne;

  @NonNull
  public final TextView tvRange;

  @NonNull
  public final TextView tvToCenter;

  @NonNull
  public final TextView tvToggleAll;

  @NonNull
  public final TextView tvToggleOne;

  @NonNull
  public final View viewClickAll;

  @NonNull
  public final View viewClickCurrent;

  @NonNull
  public final View viewSpace;

  /**
   * Only bind calls this. It stores each reference as given without checking it, so the non-null
   * guarantee of the fields rests entirely on the checks in bind.
   */
  private LayoutToggleContentCnBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintContentCn, @NonNull ConstraintLayout constraintLevelAll,
      @NonNull ConstraintLayout constraintLevelCurrent, @NonNull CustomCheckBox ivCheckAll,
      @NonNull CustomCheckBox ivCheckCurrent, @NonNull AppCompatImageView ivToCenter,
      @NonNull ConstraintLayout linearRange, @NonNull LinearLayout linearToCenter,
      @NonNull TextView tvCheckAll, @NonNull TextView tvCheckCurrent, @NonNull TextView tvExpandAll,
      @NonNull TextView tvExpandOne, @NonNull TextView tvExpandOneByOne, @NonNull TextView tvRange,
      @NonNull TextView tvToCenter, @NonNull TextView tvToggleAll, @NonNull TextView tvToggleOne,
      @NonNull View viewClickAll, @NonNull View viewClickCurrent, @NonNull View viewSpace) {
    this.rootView = rootView;
    this.constraintContentCn = constraintContentCn;
    this.constraintLevelAll = constraintLevelAll;
    this.constraintLevelCurrent = constraintLevelCurrent;
    this.ivCheckAll = ivCheckAll;
    this.ivCheckCurrent = ivCheckCurrent;
    this.ivToCenter = ivToCenter;
    this.linearRange = linearRange;
    this.linearToCenter = linearToCenter;
    this.tvCheckAll = tvCheckAll;
    this.tvCheckCurrent = tvCheckCurrent;
    this.tvExpandAll = tvExpandAll;
    this.tvExpandOne = tvExpandOne;
    this.tvExpandOneByOne = tvExpandOneByOne;
    this.tvRange = tvRange;
    this.tvToCenter = tvToCenter;
    this.tvToggleAll = tvToggleAll;
    this.tvToggleOne = tvToggleOne;
    this.viewClickAll = viewClickAll;
    this.viewClickCurrent = viewClickCurrent;
    this.viewSpace = viewSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Expects rootView to be the ConstraintLayout root of this layout. Any other root type throws
   * ClassCastException at the first cast, before any child lookup runs.
   */
  @NonNull
  public static LayoutToggleContentCnBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds its resource id for the error message.
    int id;
    // Each failed lookup breaks out of this block to the error path below. A successful pass never
    // reaches that path, because the block ends in a return.
    missingId: {
      ConstraintLayout constraintContentCn = (ConstraintLayout) rootView;

      id = R.id.constraint_level_all;
      // findChildViewById is generic, so its result is cast to the declared local type. A view of
      // another class under this id throws ClassCastException rather than returning null.
      ConstraintLayout constraintLevelAll = ViewBindings.findChildViewById(rootView, id);
      if (constraintLevelAll == null) {
        break missingId;
      }

      id = R.id.constraint_level_current;
      ConstraintLayout constraintLevelCurrent = ViewBindings.findChildViewById(rootView, id);
      if (constraintLevelCurrent == null) {
        break missingId;
      }

      id = R.id.iv_check_all;
      CustomCheckBox ivCheckAll = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckAll == null) {
        break missingId;
      }

      id = R.id.iv_check_current;
      CustomCheckBox ivCheckCurrent = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckCurrent == null) {
        break missingId;
      }

      id = R.id.iv_to_center;
      AppCompatImageView ivToCenter = ViewBindings.findChildViewById(rootView, id);
      if (ivToCenter == null) {
        break missingId;
      }

      id = R.id.linear_range;
      ConstraintLayout linearRange = ViewBindings.findChildViewById(rootView, id);
      if (linearRange == null) {
        break missingId;
      }

      id = R.id.linear_to_center;
      LinearLayout linearToCenter = ViewBindings.findChildViewById(rootView, id);
      if (linearToCenter == null) {
        break missingId;
      }

      id = R.id.tv_check_all;
      TextView tvCheckAll = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckAll == null) {
        break missingId;
      }

      id = R.id.tv_check_current;
      TextView tvCheckCurrent = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckCurrent == null) {
        break missingId;
      }

      id = R.id.tv_expand_all;
      TextView tvExpandAll = ViewBindings.findChildViewById(rootView, id);
      if (tvExpandAll == null) {
        break missingId;
      }

      id = R.id.tv_expand_one;
      TextView tvExpandOne = ViewBindings.findChildViewById(rootView, id);
      if (tvExpandOne == null) {
        break missingId;
      }

      id = R.id.tv_expand_one_by_one;
      TextView tvExpandOneByOne = ViewBindings.findChildViewById(rootView, id);
      if (tvExpandOneByOne == null) {
        break missingId;
      }

      // Lookups stop at the first miss. For example, if tv_range is absent while every id above
      // was found, id still equals R.id.tv_range at the break, so the message names tv_range and
      // the ids below are never looked up.
      id = R.id.tv_range;
      TextView tvRange = ViewBindings.findChildViewById(rootView, id);
      if (tvRange == null) {
        break missingId;
      }

      id = R.id.tv_to_center;
      TextView tvToCenter = ViewBindings.findChildViewById(rootView, id);
      if (tvToCenter == null) {
        break missingId;
      }

      id = R.id.tv_toggle_all;
      TextView tvToggleAll = ViewBindings.findChildViewById(rootView, id);
      if (tvToggleAll == null) {
        break missingId;
      }

      id = R.id.tv_toggle_one;
      TextView tvToggleOne = ViewBindings.findChildViewById(rootView, id);
      if (tvToggleOne == null) {
        break missingId;
      }

      id = R.id.view_click_all;
      View viewClickAll = ViewBindings.findChildViewById(rootView, id);
      if (viewClickAll == null) {
        break missingId;
      }

      id = R.id.view_click_current;
      View viewClickCurrent = ViewBindings.findChildViewById(rootView, id);
      if (viewClickCurrent == null) {
        break missingId;
      }

      id = R.id.view_space;
      View viewSpace = ViewBindings.findChildViewById(rootView, id);
      if (viewSpace == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded. rootView is passed twice, as the root
      // and as constraintContentCn.
      return new LayoutToggleContentCnBinding((ConstraintLayout) rootView, constraintContentCn,
          constraintLevelAll, constraintLevelCurrent, ivCheckAll, ivCheckCurrent, ivToCenter,
          linearRange, linearToCenter, tvCheckAll, tvCheckCurrent, tvExpandAll, tvExpandOne,
          tvExpandOneByOne, tvRange, tvToCenter, tvToggleAll, tvToggleOne, viewClickAll,
          viewClickCurrent, viewSpace);
    }
    // Converts the numeric id recorded before the failed lookup into its resource name for a
    // readable message. getResourceName throws Resources.NotFoundException if these resources do
    // not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is an unchecked NullPointerException, so bind declares no exception and callers
    // must catch that type themselves to recover.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
