/*
 * Holds a FrameLayout root and a FrameLayout for sign-in content. The private constructor only
 * stores these references, and getRoot returns the root.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivitySigninBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout frameSignin;

  private ActivitySigninBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout frameSignin) {
    this.rootView = rootView;
    this.frameSignin = frameSignin;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
