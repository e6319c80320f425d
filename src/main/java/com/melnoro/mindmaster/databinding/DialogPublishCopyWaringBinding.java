/*
 * Keeps final references to a dialog layout's views: a ConstraintLayout root, two TextViews and a
 * plain View. The private constructor sets them together. getRoot returns the root, so callers can
 * install the whole layout and still reach each child without lookups.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogPublishCopyWaringBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvCopyWarning;

  @NonNull
  public final TextView tvWarningDetermine;

  /**
   * Typed as a plain View, so only generic View operations such as visibility or layout apply to
   * it.
   */
  @NonNull
  public final View viewWaringGap;

  private DialogPublishCopyWaringBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvCopyWarning, @NonNull TextView tvWarningDetermine,
      @NonNull View viewWaringGap) {
    this.rootView = rootView;
    this.tvCopyWarning = tvCopyWarning;
    this.tvWarningDetermine = tvWarningDetermine;
    this.viewWaringGap = viewWaringGap;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
