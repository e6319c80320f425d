/*
 * Ties a profession item's root LinearLayout to a title TextView and a RecyclerView, both
 * reachable as public final fields.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ItemProfessionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerProfession;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private constructor that stores the root, RecyclerView and title as given.
   */
  private ItemProfessionBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerProfession, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.recyclerProfession = recyclerProfession;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
