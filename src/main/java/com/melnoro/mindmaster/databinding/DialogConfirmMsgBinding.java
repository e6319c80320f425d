/*
 * Binds a confirmation dialog built on a ConstraintLayout, holding title and content text views,
 * tvConfirm and tvCancel labels, and two plain View guides. Each is kept in a final field set once
 * by the private constructor, and getRoot returns the root.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogConfirmMsgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvContentMsg;

  @NonNull
  public final TextView tvTitleMsg;

  /**
   * Both guides are typed as bare View, so through this binding only View methods such as
   * visibility can be applied to them.
   */
  @NonNull
  public final View viewHorizontalGuide;

  @NonNull
  public final View viewVerticalGuide;

  private DialogConfirmMsgBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvCancel,
      @NonNull TextView tvConfirm, @NonNull TextView tvContentMsg, @NonNull TextView tvTitleMsg,
      @NonNull View viewHorizontalGuide, @NonNull View viewVerticalGuide) {
    this.rootView = rootView;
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
