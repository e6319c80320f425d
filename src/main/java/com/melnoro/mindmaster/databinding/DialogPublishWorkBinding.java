/*
 * Bundles the views of a publishing dialog into final public fields set once by the private
 * constructor. These are the ConstraintLayout root, two further ConstraintLayouts, a FrameLayout,
 * an image view, a ProgressBar, four TextViews and a ViewPager2. getRoot exposes the root so the
 * whole hierarchy can be shown. The fields let callers reach each child directly without
 * findViewById.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

public final class DialogPublishWorkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintPhonePublish;

  @NonNull
  public final ConstraintLayout constraintPublish;

  @NonNull
  public final FrameLayout frameLoading;

  @NonNull
  public final AppCompatImageView ivPublishBack;

  @NonNull
  public final ProgressBar progressPublish;

  @NonNull
  public final TextView tvFolder;

  @NonNull
  public final TextView tvPublish;

  @NonNull
  public final TextView tvPublishTitle;

  @NonNull
  public final TextView tvToContent;

  /**
   * ViewPager2 shows no pages until an adapter is set on it; this field only holds the reference.
   */
  @NonNull
  public final ViewPager2 viewpagerPublish;

  private DialogPublishWorkBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintPhonePublish,
      @NonNull ConstraintLayout constraintPublish, @NonNull FrameLayout frameLoading,
      @NonNull AppCompatImageView ivPublishBack, @NonNull ProgressBar progressPublish,
      @NonNull TextView tvFolder, @NonNull TextView tvPublish, @NonNull TextView tvPublishTitle,
      @NonNull TextView tvToContent, @NonNull ViewPager2 viewpagerPublish) {
    this.rootView = rootView;
    this.constraintPhonePublish = constraintPhonePublish;
    this.constraintPublish = constraintPublish;
    this.frameLoading = frameLoading;
    this.ivPublishBack = ivPublishBack;
    this.progressPublish = progressPublish;
    this.tvFolder = tvFolder;
    this.tvPublish = tvPublish;
    this.tvPublishTitle = tvPublishTitle;
    this.tvToContent = tvToContent;
    this.viewpagerPublish = viewpagerPublish;
  }

  /**
   * Returns the same root passed to the constructor, typed as ConstraintLayout rather than View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
