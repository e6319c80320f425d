/*
 * Holds a RecyclerView root and a recyclerviewLayout field, both fixed by the private constructor,
 * with getRoot exposing the root.
 */
package com.melnoro.mindmaster.databinding;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FragmentPageSetLayoutBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerviewLayout;

  /**
   * No check is made here; the two references are stored exactly as passed, so they may be one
   * view or two.
   */
  private FragmentPageSetLayoutBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerviewLayout) {
    this.rootView = rootView;
    this.recyclerviewLayout = recyclerviewLayout;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }
}
