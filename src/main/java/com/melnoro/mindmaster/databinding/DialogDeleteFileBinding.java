/*
 * Holds the FrameLayout root of a dialog together with a ProgressBar and two TextViews, all set
 * once by the private constructor, with getRoot returning the root.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogDeleteFileBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressBarDelete;

  @NonNull
  public final TextView tvDeleteNum;

  @NonNull
  public final TextView tvTitle;

  private DialogDeleteFileBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar progressBarDelete, @NonNull TextView tvDeleteNum,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.progressBarDelete = progressBarDelete;
    this.tvDeleteNum = tvDeleteNum;
    this.tvTitle = tvTitle;
  }

  /**
   * Covariant override: returns FrameLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

}
