/*
 * Keeps fixed references to a popup item's root ConstraintLayout, a LinearLayout and two
 * TextViews, all set once by the private constructor and never reassigned.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class PopupItemClassBinding implements ViewBinding {
  /**
   * Kept private so callers reach the root only through getRoot, the single method ViewBinding
   * requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llClassification;

  @NonNull
  public final TextView tvClassificationItem;

  @NonNull
  public final TextView tvClassificationItemSpace;

  /**
   * Private, so instances can only be built from inside this class; each argument is stored as
   * given.
   */
  private PopupItemClassBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llClassification, @NonNull TextView tvClassificationItem,
      @NonNull TextView tvClassificationItemSpace) {
    this.rootView = rootView;
    this.llClassification = llClassification;
    this.tvClassificationItem = tvClassificationItem;
    this.tvClassificationItemSpace = tvClassificationItemSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
