/*
 * Holds a SubsamplingScaleImageView as the root of an image item, typing getRoot to that view so
 * callers can use its API without a cast.
 */
package com.melnoro.mindmaster.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.melnoro.custom_view.subscaleview.SubsamplingScaleImageView;

public final class ItemShowImgBinding implements ViewBinding {
  @NonNull
  private final SubsamplingScaleImageView rootView;

  @NonNull
  public final SubsamplingScaleImageView ivShowImg;

  /**
   * Takes the root and ivShowImg as separate arguments and stores each one as given.
   */
  private ItemShowImgBinding(@NonNull SubsamplingScaleImageView rootView,
      @NonNull SubsamplingScaleImageView ivShowImg) {
    this.rootView = rootView;
    this.ivShowImg = ivShowImg;
  }

  @Override
  @NonNull
  public SubsamplingScaleImageView getRoot() {
    return rootView;
  }

}
