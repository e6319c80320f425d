/*
 * Holds direct references to the views of a dialog whose root is a LinearLayout: a
 * ConstraintLayout with an EditText and a clear image view, cancel, confirm and title TextViews, a
 * loading FrameLayout and two guide views. The constructor only stores its arguments, and because
 * it is private, instances can only be created by code inside this class. Every field is final, so
 * once built the binding keeps pointing at the same view objects for its whole lifetime.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogUpdateUserInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout constraintEdit;

  @NonNull
  public final EditText etText;

  @NonNull
  public final FrameLayout frameLoading;

  @NonNull
  public final AppCompatImageView ivClearUserInfo;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvTitleMsg;

  @NonNull
  public final View viewHorizontalGuide;

  @NonNull
  public final View viewVerticalGuide;

  private DialogUpdateUserInfoBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout constraintEdit, @NonNull EditText etText,
      @NonNull FrameLayout frameLoading, @NonNull AppCompatImageView ivClearUserInfo,
      @NonNull TextView tvCancel, @NonNull TextView tvConfirm, @NonNull TextView tvTitleMsg,
      @NonNull View viewHorizontalGuide, @NonNull View viewVerticalGuide) {
    this.rootView = rootView;
    this.constraintEdit = constraintEdit;
    this.etText = etText;
    this.frameLoading = frameLoading;
    this.ivClearUserInfo = ivClearUserInfo;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvTitleMsg = tvTitleMsg;
    this.viewHorizontalGuide = viewHorizontalGuide;
    this.viewVerticalGuide = viewVerticalGuide;
  }

  /**
   * Satisfies ViewBinding by returning the very LinearLayout object stored at construction, never
   * a new view.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
