/*
 * Wraps a popup label item: a ConstraintLayout root, reachable only through getRoot, and the
 * single TextView in tvLabelItem, both fixed at construction.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class PopupItemLabelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvLabelItem;

  /**
   * Private; stores both references unchanged.
   */
  private PopupItemLabelBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvLabelItem) {
    this.rootView = rootView;
    this.tvLabelItem = tvLabelItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
