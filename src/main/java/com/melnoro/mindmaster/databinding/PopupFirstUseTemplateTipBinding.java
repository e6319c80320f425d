/*
 * Holds a LinearLayout root and one AppCompatImageView in final fields set only by the private
 * constructor. getRoot returns the root typed as LinearLayout, so callers need no cast.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

public final class PopupFirstUseTemplateTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivFirstVipTip;

  private PopupFirstUseTemplateTipBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivFirstVipTip) {
    this.rootView = rootView;
    this.ivFirstVipTip = ivFirstVipTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
