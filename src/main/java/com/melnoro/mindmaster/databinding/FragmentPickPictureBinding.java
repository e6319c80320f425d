/*
 * Holds a RelativeLayout root and one RecyclerView child as final references; the constructor is
 * private, and getRoot returns the root for the ViewBinding contract.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FragmentPickPictureBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recyclerviewPick;

  private FragmentPickPictureBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recyclerviewPick) {
    this.rootView = rootView;
    this.recyclerviewPick = recyclerviewPick;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
