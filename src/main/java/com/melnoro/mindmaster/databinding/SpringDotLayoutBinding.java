/*
 * Holds a RelativeLayout root and the springDot image in final fields, both set once by the
 * private constructor. getRoot returns the root with its RelativeLayout type, so ViewBinding
 * callers need no cast.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

public final class SpringDotLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView springDot;

  private SpringDotLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView springDot) {
    this.rootView = rootView;
    this.springDot = springDot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
