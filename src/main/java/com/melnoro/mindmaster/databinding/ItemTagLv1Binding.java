/*
 * Holds typed references to a tag item whose LinearLayout root contains a name TextView and a
 * RecyclerView. The private constructor fixes all three references, and getRoot returns the stored
 * LinearLayout, narrowing the ViewBinding return type from View.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ItemTagLv1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recycleviewTagList;

  @NonNull
  public final TextView tvTagName;

  private ItemTagLv1Binding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recycleviewTagList, @NonNull TextView tvTagName) {
    this.rootView = rootView;
    this.recycleviewTagList = recycleviewTagList;
    this.tvTagName = tvTagName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
