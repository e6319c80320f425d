/*
 * Holds typed references to a dropdown item layout whose root is a LinearLayout. The references
 * are set once in the private constructor and exposed as public final fields, and getRoot returns
 * the root already typed as LinearLayout.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutDropdownItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutItem;

  @NonNull
  public final TextView tvSimpleItem;

  private LayoutDropdownItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutItem, @NonNull TextView tvSimpleItem) {
    this.rootView = rootView;
    this.layoutItem = layoutItem;
    this.tvSimpleItem = tvSimpleItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
