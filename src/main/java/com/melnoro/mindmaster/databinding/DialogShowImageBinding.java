/*
 * Binds the views of an image-viewing dialog: a ViewPager2 for paging, two text views named for
 * the image number and download, and a close icon. All sit under a ConstraintLayout root that
 * getRoot returns.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

public final class DialogShowImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout despite the name frameLayout, held in its own field apart from rootView.
   */
  @NonNull
  public final ConstraintLayout frameLayout;

  @NonNull
  public final AppCompatImageView ivCloseShowImg;

  @NonNull
  public final TextView tvShowImgDownload;

  @NonNull
  public final TextView tvShowImgNum;

  @NonNull
  public final ViewPager2 viewpagerImage;

  /**
   * Private, so instances come only from inside this class. Each argument lands unchanged in its
   * same-named final field.
   */
  private DialogShowImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout frameLayout, @NonNull AppCompatImageView ivCloseShowImg,
      @NonNull TextView tvShowImgDownload, @NonNull TextView tvShowImgNum,
      @NonNull ViewPager2 viewpagerImage) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.ivCloseShowImg = ivCloseShowImg;
    this.tvShowImgDownload = tvShowImgDownload;
    this.tvShowImgNum = tvShowImgNum;
    this.viewpagerImage = viewpagerImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
