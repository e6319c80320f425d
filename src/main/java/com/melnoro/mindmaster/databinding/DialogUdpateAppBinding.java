/*
 * Holds a FrameLayout root and three TextView references, all set once by a private constructor;
 * getRoot() returns the root.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogUdpateAppBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDetermine;

  /**
   * All three text arguments are TextView, so only their order decides which field gets which
   * view.
   */
  private DialogUdpateAppBinding(@NonNull FrameLayout rootView, @NonNull TextView tvCancel,
      @NonNull TextView tvContent, @NonNull TextView tvDetermine) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvContent = tvContent;
    this.tvDetermine = tvDetermine;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
