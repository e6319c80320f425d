/*
 * Holds a RelativeLayout root and the wormDot image in final fields, set once by the private
 * constructor. getRoot returns the root with its RelativeLayout type intact.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

public final class WormDotLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView wormDot;

  private WormDotLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView wormDot) {
    this.rootView = rootView;
    this.wormDot = wormDot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
