/*
 * Holds the two TextViews tvVersionTip and tvVersionTipDetail of a layout whose root is a
 * LinearLayout. The private constructor just stores them, and getRoot hands back the stored root
 * unchanged.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogVersionTipItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvVersionTip;

  @NonNull
  public final TextView tvVersionTipDetail;

  private DialogVersionTipItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvVersionTip, @NonNull TextView tvVersionTipDetail) {
    this.rootView = rootView;
    this.tvVersionTip = tvVersionTip;
    this.tvVersionTipDetail = tvVersionTipDetail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
