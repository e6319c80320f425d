/*
 * Binds the fragment_page_theme layout, whose root view is itself the RecyclerView, so no child
 * lookup is needed. inflate builds the tree, and bind casts the root to RecyclerView, storing it
 * both as the root and as recyclerviewItem.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melnoro.mindmaster.R;

public final class FragmentPageThemeBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerviewItem;

  private FragmentPageThemeBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerviewItem) {
    this.rootView = rootView;
    this.recyclerviewItem = recyclerviewItem;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPageThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_page_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPageThemeBinding bind(@NonNull View rootView) {
    // The explicit check throws a NullPointerException with the message rootView before any cast
    // is tried.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The list and the root are the same object. A root that is not a RecyclerView throws
    // ClassCastException here.
    RecyclerView recyclerviewItem = (RecyclerView) rootView;

    return new FragmentPageThemeBinding((RecyclerView) rootView, recyclerviewItem);
  }
}
