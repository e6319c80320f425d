/*
 * Keeps typed references to the views of a layout rooted in a ConstraintLayout: two FrameLayouts,
 * a nested ConstraintLayout, two ProgressBars, a TextView and a NoScrollViewPager. Each is stored
 * once by the private constructor in a final field and read directly by callers, with getRoot
 * returning the root.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnoro.mindmaster.view.custom_view.NoScrollViewPager;

public final class ActivityViewSvgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frameContent;

  @NonNull
  public final FrameLayout frameLoading;

  @NonNull
  public final ConstraintLayout layoutUseTemplate;

  @NonNull
  public final ProgressBar progressBarTemplate;

  @NonNull
  public final ProgressBar progressUseTemplate;

  @NonNull
  public final TextView tvTemplatePageNum;

  @NonNull
  public final NoScrollViewPager viewpagerUseTemplate;

  /**
   * Two FrameLayout and two ProgressBar parameters sit side by side, so swapping either pair still
   * compiles but crosses the fields.
   */
  private ActivityViewSvgBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frameContent, @NonNull FrameLayout frameLoading,
      @NonNull ConstraintLayout layoutUseTemplate, @NonNull ProgressBar progressBarTemplate,
      @NonNull ProgressBar progressUseTemplate, @NonNull TextView tvTemplatePageNum,
      @NonNull NoScrollViewPager viewpagerUseTemplate) {
    this.rootView = rootView;
    this.frameContent = frameContent;
    this.frameLoading = frameLoading;
    this.layoutUseTemplate = layoutUseTemplate;
    this.progressBarTemplate = progressBarTemplate;
    this.progressUseTemplate = progressUseTemplate;
    this.tvTemplatePageNum = tvTemplatePageNum;
    this.viewpagerUseTemplate = viewpagerUseTemplate;
  }

  /**
   * Same object on every call; the ConstraintLayout return type avoids a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
