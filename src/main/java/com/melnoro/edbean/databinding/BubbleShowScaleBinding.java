/*
 * Holds a TextView root and a tvShowScale TextView, both set once through the private constructor,
 * with getRoot returning the root.
 */
package com.melnoro.edbean.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class BubbleShowScaleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvShowScale;

  private BubbleShowScaleBinding(@NonNull TextView rootView, @NonNull TextView tvShowScale) {
    this.rootView = rootView;
    this.tvShowScale = tvShowScale;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

}
