/*
 * Same shape as the plain label item binding: the private constructor stores a ConstraintLayout
 * root and one TextView, and getRoot hands back that root as ViewBinding demands.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class PopupItemLabelGlobalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvLabelItem;

  private PopupItemLabelGlobalBinding(@NonNull ConstraintLayout rootView,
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
