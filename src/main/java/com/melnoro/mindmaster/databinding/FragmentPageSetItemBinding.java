/*
 * Holds a RecyclerView root and a recyclerviewItem field, both set once through the private
 * constructor; getRoot returns the root.
 */
package com.melnoro.mindmaster.databinding;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FragmentPageSetItemBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerviewItem;

  /**
   * The root and the list arrive as separate arguments, and nothing here requires them to be
   * different objects.
   */
  private FragmentPageSetItemBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerviewItem) {
    this.rootView = rootView;
    this.recyclerviewItem = recyclerviewItem;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }
}
