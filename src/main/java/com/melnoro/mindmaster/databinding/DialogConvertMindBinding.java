/*
 * Holds final, typed references to one dialog's views, rooted at a LinearLayout and assigned once
 * by the private constructor; getRoot returns that root.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogConvertMindBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llConvertMind;

  @NonNull
  public final ProgressBar progressBarConvertMind;

  @NonNull
  public final TextView tvConvertMind;

  @NonNull
  public final TextView tvConvertTip;

  @NonNull
  public final TextView tvLoadAgain;

  @NonNull
  public final TextView tvLoadCancel;

  /**
   * Parameter order matches field order. The four TextView arguments share a type, so a swap among
   * them would compile unnoticed.
   */
  private DialogConvertMindBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llConvertMind, @NonNull ProgressBar progressBarConvertMind,
      @NonNull TextView tvConvertMind, @NonNull TextView tvConvertTip, @NonNull TextView tvLoadAgain,
      @NonNull TextView tvLoadCancel) {
    this.rootView = rootView;
    this.llConvertMind = llConvertMind;
    this.progressBarConvertMind = progressBarConvertMind;
    this.tvConvertMind = tvConvertMind;
    this.tvConvertTip = tvConvertTip;
    this.tvLoadAgain = tvLoadAgain;
    this.tvLoadCancel = tvLoadCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
