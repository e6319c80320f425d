/*
 * Holds typed references to the seven child views of a dialog layout plus its ConstraintLayout
 * root, which getRoot returns.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogPasteTipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivTipWarn;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final TextView tvCoverCancel;

  @NonNull
  public final TextView tvCoverConfirm;

  @NonNull
  public final TextView tvTipContent;

  @NonNull
  public final View viewHorizontalGuide;

  @NonNull
  public final View viewVerticalGuide;

  /**
   * Private, so only code inside this class can create an instance; each reference is stored once
   * in a final field.
   */
  private DialogPasteTipBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivTipWarn, @NonNull LinearLayout llTitle,
      @NonNull TextView tvCoverCancel, @NonNull TextView tvCoverConfirm,
      @NonNull TextView tvTipContent, @NonNull View viewHorizontalGuide,
      @NonNull View viewVerticalGuide) {
    this.rootView = rootView;
    this.ivTipWarn = ivTipWarn;
    this.llTitle = llTitle;
    this.tvCoverCancel = tvCoverCancel;
    this.tvCoverConfirm = tvCoverConfirm;
    this.tvTipContent = tvTipContent;
    this.viewHorizontalGuide = viewHorizontalGuide;
    this.viewVerticalGuide = viewVerticalGuide;
  }

  /**
   * Returns the stored root typed as ConstraintLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
