/*
 * Holds a ConstraintLayout root and two TextView references, all set once by a private
 * constructor; getRoot() returns the root.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogTraversalModeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvTraversalFromCenter;

  @NonNull
  public final TextView tvTraversalFromCurrent;

  /**
   * The two TextView arguments share a type, so swapping them compiles but binds each field to the
   * other view.
   */
  private DialogTraversalModeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvTraversalFromCenter, @NonNull TextView tvTraversalFromCurrent) {
    this.rootView = rootView;
    this.tvTraversalFromCenter = tvTraversalFromCenter;
    this.tvTraversalFromCurrent = tvTraversalFromCurrent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
