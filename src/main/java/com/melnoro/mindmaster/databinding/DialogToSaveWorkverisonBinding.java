/*
 * Holds a FrameLayout root and two TextView references, all set once by a private constructor;
 * getRoot() returns the root.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogToSaveWorkverisonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView etContactContent;

  @NonNull
  public final TextView tvCancelShowTip;

  /**
   * Both text arguments are TextView, so callers must keep their order.
   */
  private DialogToSaveWorkverisonBinding(@NonNull FrameLayout rootView,
      @NonNull TextView etContactContent, @NonNull TextView tvCancelShowTip) {
    this.rootView = rootView;
    this.etContactContent = etContactContent;
    this.tvCancelShowTip = tvCancelShowTip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
