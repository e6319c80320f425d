/*
 * Binds an already inflated view tree to typed references, with the same ids, field types, lookup
 * order and failure handling as LayoutToggleContentCnBinding. The only difference is that the root
 * field is named constraintContentEn. bind casts the root to ConstraintLayout and finds each child
 * in turn. The first missing one ends the pass with a NullPointerException carrying that child's
 * resource name. Otherwise bind builds a holder in which every field is set and getRoot returns
 * the bound root.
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

public final class LayoutToggleContentEnBinding implements ViewBinding {
  /**
   * The bound root, and what getRoot returns.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same object as rootView, because bind passes the cast root for both arguments.
   */
  @NonNull
  public final ConstraintLayout constraintContentEn;

  @NonNull
  public final ConstraintLayout constraintLevelAll;

  @NonNull
  public final ConstraintLayout constraintLevelCurrent;

  /**
   * Requires a CustomCheckBox under iv_check_all; a different view class there makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final CustomCheckBox ivCheckAll;

  @NonNull
  public final CustomCheckBox ivCheckCurrent;

  @NonNull
  public final AppCompatImageView ivToCenter;

  /**
   * Must be a ConstraintLayout in the bound tree, because that is the type bind casts the lookup
   * result to.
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

  private LayoutToggleContentEnBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintContentEn, @NonNull ConstraintLayout constraintLevelAll,
      @NonNull ConstraintLayout constraintLevelCurrent, @NonNull CustomCheckBox ivCheckAll,
      @NonNull CustomCheckBox ivCheckCurrent, @NonNull AppCompatImageView ivToCenter,
      @NonNull ConstraintLayout linearRange, @NonNull LinearLayout linearToCenter,
      @NonNull TextView tvCheckAll, @NonNull TextView tvCheckCurrent, @NonNull TextView tvExpandAll,
      @NonNull TextView tvExpandOne, @NonNull TextView tvExpandOneByOne, @NonNull TextView tvRange,
      @NonNull TextView tvToCenter, @NonNull TextView tvToggleAll, @NonNull TextView tvToggleOne,
      @NonNull View viewClickAll, @NonNull View viewClickCurrent, @NonNull View viewSpace) {
    this.rootView = rootView;
    this.constraintContentEn = constraintContentEn;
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
   * rootView must be a ConstraintLayout; otherwise the cast just below throws ClassCastException
   * before any child is searched.
   */
  @NonNull
  public static LayoutToggleContentEnBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds its resource id for the error message.
    int id;
    // A null from any lookup jumps past the return to the error path. The return at the end means
    // success never falls through to it.
    missingId: {
      ConstraintLayout constraintContentEn = (ConstraintLayout) rootView;

      id = R.id.constraint_level_all;
      // The generic lookup casts to the declared type, so a child of the wrong class fails with
      // ClassCastException, not with a null.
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

      // Order matters for the message. If tv_expand_one_by_one is missing while all earlier ids
      // were found, id holds R.id.tv_expand_one_by_one at the break, and tv_range and every id
      // after it are never searched.
      id = R.id.tv_expand_one_by_one;
      TextView tvExpandOneByOne = ViewBindings.findChildViewById(rootView, id);
      if (tvExpandOneByOne == null) {
        break missingId;
      }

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

      // Runs only after every child was found. The root is supplied both as rootView and as
      // constraintContentEn.
      return new LayoutToggleContentEnBinding((ConstraintLayout) rootView, constraintContentEn,
          constraintLevelAll, constraintLevelCurrent, ivCheckAll, ivCheckCurrent, ivToCenter,
          linearRange, linearToCenter, tvCheckAll, tvCheckCurrent, tvExpandAll, tvExpandOne,
          tvExpandOneByOne, tvRange, tvToCenter, tvToggleAll, tvToggleOne, viewClickAll,
          viewClickCurrent, viewSpace);
    }
    // Turns the last id assigned, which is the one whose lookup failed, into a resource name.
    // getResourceName throws Resources.NotFoundException for an id these resources lack.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException, so nothing in bind's signature warns callers about it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
