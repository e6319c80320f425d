/*
 * Holds final references to a function row's root ConstraintLayout, two image views, a label and
 * two plain views, one named as a line and one as a filter. The private constructor stores them
 * once, and getRoot returns the root that contains them.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemInsertCommonFunctionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivInsertCommonFunction;

  @NonNull
  public final AppCompatImageView ivSubscript;

  @NonNull
  public final TextView tvInsertCommonFunction;

  @NonNull
  public final View viewCommonLine;

  @NonNull
  public final View viewFilter;

  /**
   * The two AppCompatImageView arguments share a type, so swapping them would still compile and
   * put each view in the wrong field; keep the order matching the parameter names.
   */
  private ItemInsertCommonFunctionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivInsertCommonFunction, @NonNull AppCompatImageView ivSubscript,
      @NonNull TextView tvInsertCommonFunction, @NonNull View viewCommonLine,
      @NonNull View viewFilter) {
    this.rootView = rootView;
    this.ivInsertCommonFunction = ivInsertCommonFunction;
    this.ivSubscript = ivSubscript;
    this.tvInsertCommonFunction = tvInsertCommonFunction;
    this.viewCommonLine = viewCommonLine;
    this.viewFilter = viewFilter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
