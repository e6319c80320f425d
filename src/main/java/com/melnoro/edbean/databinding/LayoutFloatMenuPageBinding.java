/*
 * Holds typed references to a layout with a ConstraintLayout root: four AppCompatImageViews, one
 * TextView and two ViewPager2s. bind looks each one up by id under the given root in a fixed
 * order. If any id is missing it throws a NullPointerException naming that id, so it never returns
 * a binding with some fields unset.
 */
package com.melnoro.edbean.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.melnoro.edbean.R;

public final class LayoutFloatMenuPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivCustom;

  @NonNull
  public final AppCompatImageView ivMinimize;

  @NonNull
  public final AppCompatImageView ivSecondRowLast;

  @NonNull
  public final AppCompatImageView ivSecondRowNext;

  @NonNull
  public final TextView tvCustom;

  @NonNull
  public final ViewPager2 vpFirstRow;

  @NonNull
  public final ViewPager2 vpSecondRow;

  private LayoutFloatMenuPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivCustom, @NonNull AppCompatImageView ivMinimize,
      @NonNull AppCompatImageView ivSecondRowLast, @NonNull AppCompatImageView ivSecondRowNext,
      @NonNull TextView tvCustom, @NonNull ViewPager2 vpFirstRow, @NonNull ViewPager2 vpSecondRow) {
    this.rootView = rootView;
    this.ivCustom = ivCustom;
    this.ivMinimize = ivMinimize;
    this.ivSecondRowLast = ivSecondRowLast;
    this.ivSecondRowNext = ivSecondRowNext;
    this.tvCustom = tvCustom;
    this.vpFirstRow = vpFirstRow;
    this.vpSecondRow = vpSecondRow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Called on its own or from LayoutFloatMenuPopupWindowBinding.bind for the nested page view. The
   * root must be a ConstraintLayout, or the cast at the return throws ClassCastException.
   */
  @NonNull
  public static LayoutFloatMenuPageBinding bind(@NonNull View rootView) {
    // Holds the id of the latest lookup, so after a break it names the view that was not found.
    int id;
    // Labelled block: any failed lookup breaks out to the error path below, and only a complete
    // set of views reaches the return.
    missingId: {
      id = R.id.iv_custom;
      AppCompatImageView ivCustom = ViewBindings.findChildViewById(rootView, id);
      if (ivCustom == null) {
        break missingId;
      }

      id = R.id.iv_minimize;
      AppCompatImageView ivMinimize = ViewBindings.findChildViewById(rootView, id);
      if (ivMinimize == null) {
        break missingId;
      }

      id = R.id.iv_second_row_last;
      AppCompatImageView ivSecondRowLast = ViewBindings.findChildViewById(rootView, id);
      if (ivSecondRowLast == null) {
        break missingId;
      }

      id = R.id.iv_second_row_next;
      AppCompatImageView ivSecondRowNext = ViewBindings.findChildViewById(rootView, id);
      if (ivSecondRowNext == null) {
        break missingId;
      }

      id = R.id.tv_custom;
      TextView tvCustom = ViewBindings.findChildViewById(rootView, id);
      if (tvCustom == null) {
        break missingId;
      }

      id = R.id.vp_first_row;
      ViewPager2 vpFirstRow = ViewBindings.findChildViewById(rootView, id);
      if (vpFirstRow == null) {
        break missingId;
      }

      id = R.id.vp_second_row;
      ViewPager2 vpSecondRow = ViewBindings.findChildViewById(rootView, id);
      if (vpSecondRow == null) {
        break missingId;
      }

      return new LayoutFloatMenuPageBinding((ConstraintLayout) rootView, ivCustom, ivMinimize,
          ivSecondRowLast, ivSecondRowNext, tvCustom, vpFirstRow, vpSecondRow);
    }
    // getResourceName gives the id's full package:type/entry name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
