/*
 * Holds a NestedScrollView root and the RecyclerView inside it, giving callers direct field access
 * to the list and to the scrolling container through getRoot.
 */
package com.melnoro.mindmaster.databinding;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FragmentMarkListBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView recyclerviewMarkRoot;

  private FragmentMarkListBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView recyclerviewMarkRoot) {
    this.rootView = rootView;
    this.recyclerviewMarkRoot = recyclerviewMarkRoot;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

}
