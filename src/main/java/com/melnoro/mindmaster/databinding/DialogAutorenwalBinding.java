/*
 * Wraps a dialog whose LinearLayout root holds a tvContent text view, tvAgree and tvCancel labels,
 * and a vDividerBottom view. The private constructor stores each as a final field, and getRoot
 * hands back the LinearLayout.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogAutorenwalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAgree;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvContent;

  /**
   * Typed only as View, so this field exposes nothing beyond plain View methods.
   */
  @NonNull
  public final View vDividerBottom;

  private DialogAutorenwalBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAgree,
      @NonNull TextView tvCancel, @NonNull TextView tvContent, @NonNull View vDividerBottom) {
    this.rootView = rootView;
    this.tvAgree = tvAgree;
    this.tvCancel = tvCancel;
    this.tvContent = tvContent;
    this.vDividerBottom = vDividerBottom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
