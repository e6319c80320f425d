/*
 * Holds final references to one dialog's checkbox, five text views and two plain View fields, all
 * set once by the private constructor beneath a ConstraintLayout root.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogCoverThemeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox ckbAsk;

  @NonNull
  public final TextView tvAsk;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvContentMsg;

  @NonNull
  public final TextView tvTitleMsg;

  /**
   * Typed as a plain View, as is viewVerticalGuide, so only base View methods are available on
   * them without a cast.
   */
  @NonNull
  public final View viewHorizontalGuide;

  @NonNull
  public final View viewVerticalGuide;

  /**
   * Arguments must follow field order. Five TextView and two View parameters share types, so a
   * misordered call still compiles and binds the wrong view.
   */
  private DialogCoverThemeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox ckbAsk, @NonNull TextView tvAsk, @NonNull TextView tvCancel,
      @NonNull TextView tvConfirm, @NonNull TextView tvContentMsg, @NonNull TextView tvTitleMsg,
      @NonNull View viewHorizontalGuide, @NonNull View viewVerticalGuide) {
    this.rootView = rootView;
    this.ckbAsk = ckbAsk;
    this.tvAsk = tvAsk;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvContentMsg = tvContentMsg;
    this.tvTitleMsg = tvTitleMsg;
    this.viewHorizontalGuide = viewHorizontalGuide;
    this.viewVerticalGuide = viewVerticalGuide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
