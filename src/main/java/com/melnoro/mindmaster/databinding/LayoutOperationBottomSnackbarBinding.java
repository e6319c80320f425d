/*
 * Holds typed references to a ShadowLinearLayout root and three children (one image view and two
 * TextViews), with getRoot returning the root.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.melnoro.edbase.common.ShadowLinearLayout;

public final class LayoutOperationBottomSnackbarBinding implements ViewBinding {
  @NonNull
  private final ShadowLinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivOperationBtnClose;

  @NonNull
  public final TextView tvOperationBtnTitle;

  @NonNull
  public final TextView tvOperationTitle;

  /**
   * The constructor is private, so only code inside this class can create instances. It stores
   * each reference as given, without null checks.
   */
  private LayoutOperationBottomSnackbarBinding(@NonNull ShadowLinearLayout rootView,
      @NonNull AppCompatImageView ivOperationBtnClose, @NonNull TextView tvOperationBtnTitle,
      @NonNull TextView tvOperationTitle) {
    this.rootView = rootView;
    this.ivOperationBtnClose = ivOperationBtnClose;
    this.tvOperationBtnTitle = tvOperationBtnTitle;
    this.tvOperationTitle = tvOperationTitle;
  }

  @Override
  @NonNull
  public ShadowLinearLayout getRoot() {
    return rootView;
  }
}
