/*
 * Wraps a FrameLayout root with the frameFooter frame and the ivScrollLeft image. The root and
 * frameFooter share a type but are stored in separate fields, and getRoot returns only the root.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

public final class ViewTopicFooterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout frameFooter;

  @NonNull
  public final AppCompatImageView ivScrollLeft;

  private ViewTopicFooterBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout frameFooter, @NonNull AppCompatImageView ivScrollLeft) {
    this.rootView = rootView;
    this.frameFooter = frameFooter;
    this.ivScrollLeft = ivScrollLeft;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
