/*
 * Holds the LinearLayout root of a tag item together with its single TextView. Both are fixed by
 * the private constructor, and getRoot returns the stored root.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemTagLv2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTagLv2;

  private ItemTagLv2Binding(@NonNull LinearLayout rootView, @NonNull TextView tvTagLv2) {
    this.rootView = rootView;
    this.tvTagLv2 = tvTagLv2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
