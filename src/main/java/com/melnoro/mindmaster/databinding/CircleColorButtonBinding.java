/*
 * Wraps a plain root View and two AppCompatImageView children, ancIvCheck and ancIvColor, as final
 * fields fixed at construction, and getRoot returns the root for the ViewBinding contract.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

public final class CircleColorButtonBinding implements ViewBinding {
  /**
   * Typed as plain View, so getRoot gives callers no layout-specific type.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView ancIvCheck;

  @NonNull
  public final AppCompatImageView ancIvColor;

  private CircleColorButtonBinding(@NonNull View rootView, @NonNull AppCompatImageView ancIvCheck,
      @NonNull AppCompatImageView ancIvColor) {
    this.rootView = rootView;
    this.ancIvCheck = ancIvCheck;
    this.ancIvColor = ancIvColor;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
