/*
 * Holds a LinearLayout root together with a title bar ConstraintLayout, a back image and a
 * WebView. The private constructor only stores these references, and getRoot returns the root, so
 * the views are reached through the public final fields.
 */
package com.melnoro.mindmaster.databinding;

import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityShowMediaGlobalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clTitlebar;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final WebView myWebView;

  private ActivityShowMediaGlobalBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clTitlebar, @NonNull AppCompatImageView ivBack,
      @NonNull WebView myWebView) {
    this.rootView = rootView;
    this.clTitlebar = clTitlebar;
    this.ivBack = ivBack;
    this.myWebView = myWebView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
