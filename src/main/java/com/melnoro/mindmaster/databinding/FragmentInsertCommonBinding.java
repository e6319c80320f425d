/*
 * Keeps the ScrollView root of an insert panel together with its two RecyclerView children,
 * exposing the lists as public final fields and the root through getRoot.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FragmentInsertCommonBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RecyclerView recyclerviewInsertCommon;

  @NonNull
  public final RecyclerView recyclerviewInsertCommonFunction;

  /**
   * Assigns the three non-null references once; the fields are final, so a binding never switches
   * to other views.
   */
  private FragmentInsertCommonBinding(@NonNull ScrollView rootView,
      @NonNull RecyclerView recyclerviewInsertCommon,
      @NonNull RecyclerView recyclerviewInsertCommonFunction) {
    this.rootView = rootView;
    this.recyclerviewInsertCommon = recyclerviewInsertCommon;
    this.recyclerviewInsertCommonFunction = recyclerviewInsertCommonFunction;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

}
