/*
 * Wraps a layout whose root is itself a single AppCompatImageView, so getRoot is the only accessor
 * and no child lookups exist.
 */
package com.melnoro.mindmaster.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

public final class CommonTitlebarBtnBinding implements ViewBinding {
  @NonNull
  private final AppCompatImageView rootView;

  private CommonTitlebarBtnBinding(@NonNull AppCompatImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatImageView getRoot() {
    return rootView;
  }
}
