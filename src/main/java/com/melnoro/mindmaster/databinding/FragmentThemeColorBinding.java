/*
 * Holds the root ConstraintLayout of one layout and its single RecyclerView, both final and set
 * once by the private constructor; getRoot returns the root.
 */
package com.melnoro.mindmaster.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FragmentThemeColorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerviewThemeColor;

  /**
   * Stores both references without checks.
   */
  private FragmentThemeColorBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerviewThemeColor) {
    this.rootView = rootView;
    this.recyclerviewThemeColor = recyclerviewThemeColor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
