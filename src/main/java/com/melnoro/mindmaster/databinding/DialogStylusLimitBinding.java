/*
 * Binds a stylus-limit dialog with three text views under a ConstraintLayout root that getRoot
 * returns.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogStylusLimitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as TextView despite the iv prefix, so text calls work on ivToUnlock without a cast, and
   * image-view methods do not.
   */
  @NonNull
  public final TextView ivToUnlock;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvContent;

  /**
   * Private constructor. Each argument is stored unchanged in its same-named final field.
   */
  private DialogStylusLimitBinding(@NonNull ConstraintLayout rootView, @NonNull TextView ivToUnlock,
      @NonNull TextView tvCancel, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.ivToUnlock = ivToUnlock;
    this.tvCancel = tvCancel;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
