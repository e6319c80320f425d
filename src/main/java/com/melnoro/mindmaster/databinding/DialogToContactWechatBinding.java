/*
 * Holds final references to a FrameLayout root and its text views, an inner ConstraintLayout and
 * two plain views, all fixed by a private constructor and exposed as public fields or through
 * getRoot().
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogToContactWechatBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView etContactContent;

  @NonNull
  public final ConstraintLayout llUpdateBtn;

  @NonNull
  public final TextView tvContactCancel;

  @NonNull
  public final TextView tvContactConfirm;

  @NonNull
  public final View viewHorizontalGuide;

  @NonNull
  public final View viewVerticalGuide;

  /**
   * Private constructor; etContactContent, tvContactCancel and tvContactConfirm are all TextView,
   * so their order must match each call.
   */
  private DialogToContactWechatBinding(@NonNull FrameLayout rootView,
      @NonNull TextView etContactContent, @NonNull ConstraintLayout llUpdateBtn,
      @NonNull TextView tvContactCancel, @NonNull TextView tvContactConfirm,
      @NonNull View viewHorizontalGuide, @NonNull View viewVerticalGuide) {
    this.rootView = rootView;
    this.etContactContent = etContactContent;
    this.llUpdateBtn = llUpdateBtn;
    this.tvContactCancel = tvContactCancel;
    this.tvContactConfirm = tvContactConfirm;
    this.viewHorizontalGuide = viewHorizontalGuide;
    this.viewVerticalGuide = viewVerticalGuide;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
