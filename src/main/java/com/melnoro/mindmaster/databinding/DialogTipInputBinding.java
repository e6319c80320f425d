/*
 * Holds final references to a ConstraintLayout root and to an edit field, a loading frame, a
 * progress bar, three text views and two plain views, set once by a private constructor and read
 * through public fields or getRoot().
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnoro.mindmaster.view.custom_view.ClearEditText;

public final class DialogTipInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ClearEditText etTipInput;

  @NonNull
  public final FrameLayout frameLoading;

  @NonNull
  public final ProgressBar progressExport;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewHorizontalGuide;

  @NonNull
  public final View viewVerticalGuide;

  /**
   * Private, so only code inside this class can create an instance; tvCancel, tvConfirm and
   * tvTitle share a type, so their order must match each call.
   */
  private DialogTipInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull ClearEditText etTipInput, @NonNull FrameLayout frameLoading,
      @NonNull ProgressBar progressExport, @NonNull TextView tvCancel,
      @NonNull TextView tvConfirm, @NonNull TextView tvTitle,
      @NonNull View viewHorizontalGuide, @NonNull View viewVerticalGuide) {
    this.rootView = rootView;
    this.etTipInput = etTipInput;
    this.frameLoading = frameLoading;
    this.progressExport = progressExport;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvTitle = tvTitle;
    this.viewHorizontalGuide = viewHorizontalGuide;
    this.viewVerticalGuide = viewVerticalGuide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
