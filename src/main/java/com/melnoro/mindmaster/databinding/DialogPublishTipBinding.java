/*
 * Groups a dialog's views behind final fields set once by the private constructor: a FrameLayout
 * root, a second FrameLayout and four TextViews.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogPublishTipBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A separate FrameLayout reference from rootView; getRoot returns rootView, not this field.
   */
  @NonNull
  public final FrameLayout framePublishTip;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDetermine;

  @NonNull
  public final TextView tvLine;

  private DialogPublishTipBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout framePublishTip, @NonNull TextView tvCancel,
      @NonNull TextView tvContent, @NonNull TextView tvDetermine, @NonNull TextView tvLine) {
    this.rootView = rootView;
    this.framePublishTip = framePublishTip;
    this.tvCancel = tvCancel;
    this.tvContent = tvContent;
    this.tvDetermine = tvDetermine;
    this.tvLine = tvLine;
  }

  /**
   * The return type is narrowed from ViewBinding's View to FrameLayout, so callers get the
   * concrete root type without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

}
