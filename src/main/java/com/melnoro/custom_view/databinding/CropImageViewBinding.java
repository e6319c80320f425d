/*
 * Holds typed references to a cropping view's overlay, progress bar and image children, together
 * with their root view, which getRoot returns.
 */
package com.melnoro.custom_view.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.melnoro.custom_view.cropper.CropOverlayView;

public final class CropImageViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CropOverlayView CropOverlayView;

  @NonNull
  public final ProgressBar CropProgressBar;

  @NonNull
  public final AppCompatImageView ImageViewImage;

  /**
   * Every field is assigned only here and only once, so a binding's references never change after
   * construction.
   */
  private CropImageViewBinding(@NonNull View rootView, @NonNull CropOverlayView CropOverlayView,
      @NonNull ProgressBar CropProgressBar, @NonNull AppCompatImageView ImageViewImage) {
    this.rootView = rootView;
    this.CropOverlayView = CropOverlayView;
    this.CropProgressBar = CropProgressBar;
    this.ImageViewImage = ImageViewImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
