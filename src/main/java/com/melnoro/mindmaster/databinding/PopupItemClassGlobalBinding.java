/*
 * Holds final references to a popup item's root ConstraintLayout, one TextView and one plain View;
 * getRoot returns the root to meet the ViewBinding contract.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class PopupItemClassGlobalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvClassificationItem;

  /**
   * Typed as plain View, so only View methods such as visibility changes are available without a
   * cast.
   */
  @NonNull
  public final View viewSelect;

  private PopupItemClassGlobalBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvClassificationItem, @NonNull View viewSelect) {
    this.rootView = rootView;
    this.tvClassificationItem = tvClassificationItem;
    this.viewSelect = viewSelect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
