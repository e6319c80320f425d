/*
 * Holds a RecyclerView root together with a second RecyclerView reference, both passed in
 * separately through the private constructor; getRoot returns the root with its concrete type so
 * callers need no cast.
 */
package com.melnoro.mindmaster.databinding;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FragmentCommonListBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recycleRootView;

  private FragmentCommonListBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recycleRootView) {
    this.rootView = rootView;
    this.recycleRootView = recycleRootView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }
}
