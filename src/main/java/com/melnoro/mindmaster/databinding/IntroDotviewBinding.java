/*
 * Holds two AppCompatImageView references: the root returned by getRoot, and dotView. Both are
 * final, and the constructor is private, so instances are created only inside this class.
 */
package com.melnoro.mindmaster.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

public final class IntroDotviewBinding implements ViewBinding {
  @NonNull
  private final AppCompatImageView rootView;

  @NonNull
  public final AppCompatImageView dotView;

  private IntroDotviewBinding(@NonNull AppCompatImageView rootView,
      @NonNull AppCompatImageView dotView) {
    this.rootView = rootView;
    this.dotView = dotView;
  }

  @Override
  @NonNull
  public AppCompatImageView getRoot() {
    return rootView;
  }
}
