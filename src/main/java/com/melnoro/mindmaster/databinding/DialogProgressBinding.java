/*
 * Holds direct references to a progress dialog's views: a ConstraintLayout root, a ProgressBar and
 * a TextView. All three are passed in once through the private constructor and never reassigned.
 * getRoot hands back the root for use as the whole layout.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressbarLoading;

  @NonNull
  public final TextView tvProgressbarLoading;

  private DialogProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressbarLoading, @NonNull TextView tvProgressbarLoading) {
    this.rootView = rootView;
    this.progressbarLoading = progressbarLoading;
    this.tvProgressbarLoading = tvProgressbarLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
