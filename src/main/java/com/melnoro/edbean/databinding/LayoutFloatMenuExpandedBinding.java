/*
 * Wraps an already inflated view with a ConstraintLayout root holding a grid menu RecyclerView, a
 * collapse icon and a divider LinearLayout. bind finds the three by ID in that order and builds
 * the binding only when all are present.
 */
package com.melnoro.edbean.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.edbean.R;

public final class LayoutFloatMenuExpandedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView gridMenu;

  @NonNull
  public final AppCompatImageView ivCollopseMenu;

  @NonNull
  public final LinearLayout llGridMenuDivider;

  private LayoutFloatMenuExpandedBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView gridMenu, @NonNull AppCompatImageView ivCollopseMenu,
      @NonNull LinearLayout llGridMenuDivider) {
    this.rootView = rootView;
    this.gridMenu = gridMenu;
    this.ivCollopseMenu = ivCollopseMenu;
    this.llGridMenuDivider = llGridMenuDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFloatMenuExpandedBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so a break leaves it pointing at the view that was not
    // found; for example, a missing divider puts ll_grid_menu_divider in the message.
    missingId: {
      id = R.id.grid_menu;
      RecyclerView gridMenu = ViewBindings.findChildViewById(rootView, id);
      if (gridMenu == null) {
        break missingId;
      }

      id = R.id.iv_collopse_menu;
      AppCompatImageView ivCollopseMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivCollopseMenu == null) {
        break missingId;
      }

      id = R.id.ll_grid_menu_divider;
      LinearLayout llGridMenuDivider = ViewBindings.findChildViewById(rootView, id);
      if (llGridMenuDivider == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout.
      return new LayoutFloatMenuExpandedBinding((ConstraintLayout) rootView, gridMenu,
          ivCollopseMenu, llGridMenuDivider);
    }
    // Converts the ID to its resource name for the NullPointerException text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
