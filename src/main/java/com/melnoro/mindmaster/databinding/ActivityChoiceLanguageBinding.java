/*
 * Holds typed references to a root ConstraintLayout and four of its parts: a title bar, a loading
 * FrameLayout, a ProgressBar and a RecyclerView. The private constructor stores each reference as
 * given, and getRoot returns the root.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ActivityChoiceLanguageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a binding class from this package rather than a widget, so the title bar's views are
   * reached through its fields.
   */
  @NonNull
  public final CommonTitlebarOverseaBinding clTitlebar;

  @NonNull
  public final FrameLayout frameLoading;

  @NonNull
  public final ProgressBar progressBarShow;

  @NonNull
  public final RecyclerView recyclerviewLanguage;

  private ActivityChoiceLanguageBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonTitlebarOverseaBinding clTitlebar, @NonNull FrameLayout frameLoading,
      @NonNull ProgressBar progressBarShow, @NonNull RecyclerView recyclerviewLanguage) {
    this.rootView = rootView;
    this.clTitlebar = clTitlebar;
    this.frameLoading = frameLoading;
    this.progressBarShow = progressBarShow;
    this.recyclerviewLanguage = recyclerviewLanguage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
