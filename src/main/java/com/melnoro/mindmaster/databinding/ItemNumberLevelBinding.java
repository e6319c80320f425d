/*
 * Wraps a LinearLayout root and the single text view inside it. The references are set once in the
 * private constructor, and getRoot returns the root.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemNumberLevelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvNumberStyle;

  private ItemNumberLevelBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvNumberStyle) {
    this.rootView = rootView;
    this.tvNumberStyle = tvNumberStyle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
