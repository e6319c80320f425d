/*
 * Holds a RelativeLayout root with a nested RecyclerView and a name label for one LaTeX group.
 * getRoot returns the root, and the fields, set once in the private constructor, give direct
 * access to the list and its heading.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ItemInsertLatexGroupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recyclerviewLatexList;

  @NonNull
  public final TextView tvLatexName;

  private ItemInsertLatexGroupBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recyclerviewLatexList, @NonNull TextView tvLatexName) {
    this.rootView = rootView;
    this.recyclerviewLatexList = recyclerviewLatexList;
    this.tvLatexName = tvLatexName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
