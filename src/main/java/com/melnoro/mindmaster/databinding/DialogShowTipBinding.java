/*
 * Binds a tip dialog whose LinearLayout root, returned by getRoot, holds two text views exposed as
 * final fields.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogShowTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as TextView, so only TextView methods are available through etText without a cast.
   */
  @NonNull
  public final TextView etText;

  @NonNull
  public final TextView tvCancel;

  private DialogShowTipBinding(@NonNull LinearLayout rootView, @NonNull TextView etText,
      @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.etText = etText;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
