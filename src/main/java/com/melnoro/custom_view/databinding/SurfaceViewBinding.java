/*
 * Holds a layout's root view and its SurfaceView child, both set once by the private constructor;
 * getRoot returns the root.
 */
package com.melnoro.custom_view.databinding;

import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SurfaceViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SurfaceView surfaceView;

  private SurfaceViewBinding(@NonNull View rootView, @NonNull SurfaceView surfaceView) {
    this.rootView = rootView;
    this.surfaceView = surfaceView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
