/*
 * Holds a layout's root view and its TextureView child, both set once by the private constructor;
 * getRoot returns the root.
 */
package com.melnoro.custom_view.databinding;

import android.view.TextureView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TextureViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextureView textureView;

  private TextureViewBinding(@NonNull View rootView, @NonNull TextureView textureView) {
    this.rootView = rootView;
    this.textureView = textureView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
