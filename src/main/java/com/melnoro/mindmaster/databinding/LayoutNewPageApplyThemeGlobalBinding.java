/*
 * Holds typed references to two TextView options under a ShadowLinearLayout root; the private
 * constructor stores them and getRoot returns the root.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.melnoro.edbase.common.ShadowLinearLayout;

public final class LayoutNewPageApplyThemeGlobalBinding implements ViewBinding {
  @NonNull
  private final ShadowLinearLayout rootView;

  @NonNull
  public final TextView tvApplyThemeCurrPage;

  @NonNull
  public final TextView tvApplyThemeDefault;

  private LayoutNewPageApplyThemeGlobalBinding(@NonNull ShadowLinearLayout rootView,
      @NonNull TextView tvApplyThemeCurrPage, @NonNull TextView tvApplyThemeDefault) {
    this.rootView = rootView;
    this.tvApplyThemeCurrPage = tvApplyThemeCurrPage;
    this.tvApplyThemeDefault = tvApplyThemeDefault;
  }

  /**
   * Narrows the ViewBinding return type to ShadowLinearLayout, so callers get the concrete root
   * without a cast.
   */
  @Override
  @NonNull
  public ShadowLinearLayout getRoot() {
    return rootView;
  }
}
