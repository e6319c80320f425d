/*
 * Holds final references to a FrameLayout-rooted layout with a MyWebView, a loading FrameLayout
 * and a ProgressBar; getRoot returns the root.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.melnoro.mindmaster.view.custom_view.MyWebView;

public final class FragmentTemplateSvgBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout frameLoading;

  @NonNull
  public final ProgressBar progressBarTemplate;

  @NonNull
  public final MyWebView webTemplateSvg;

  /**
   * Stores the root and its three children without checks, so callers must pass non-null views.
   */
  private FragmentTemplateSvgBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout frameLoading, @NonNull ProgressBar progressBarTemplate,
      @NonNull MyWebView webTemplateSvg) {
    this.rootView = rootView;
    this.frameLoading = frameLoading;
    this.progressBarTemplate = progressBarTemplate;
    this.webTemplateSvg = webTemplateSvg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

}
