/*
 * Holds typed references to a ConstraintLayout root and nineteen child views: containers, image
 * views, linear layouts and text views. It exposes them as final public fields, and getRoot
 * returns the root. Only the private constructor fills the fields. This class has no lookup or
 * inflate step, so every reference must already be resolved before construction.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutViewPictureHeadBinding implements ViewBinding {
  /**
   * The root returned by getRoot. No field here is required to be the same object as it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTakePhoto;

  @NonNull
  public final ConstraintLayout clViewAlbum;

  @NonNull
  public final ConstraintLayout clViewPaint;

  @NonNull
  public final ConstraintLayout constraintMark;

  @NonNull
  public final AppCompatImageView ivExportTypePdf;

  @NonNull
  public final AppCompatImageView ivExportTypePicture;

  @NonNull
  public final AppCompatImageView ivMark;

  @NonNull
  public final AppCompatImageView ivPaint;

  /**
   * An AppCompatImageView, like ivViewAlbumVip below, kept separate from the container clTakePhoto
   * and the layout llTakePhoto.
   */
  @NonNull
  public final AppCompatImageView ivTakePhotoVip;

  @NonNull
  public final AppCompatImageView ivViewAlbumVip;

  @NonNull
  public final LinearLayout llMenus;

  @NonNull
  public final LinearLayout llTakePhoto;

  @NonNull
  public final LinearLayout llViewAlbum;

  @NonNull
  public final LinearLayout llViewPaint;

  @NonNull
  public final TextView tvExportTypePdf;

  @NonNull
  public final TextView tvExportTypePicture;

  @NonNull
  public final TextView tvMark;

  @NonNull
  public final TextView tvPaint;

  @NonNull
  public final TextView tvRecentView;

  private LayoutViewPictureHeadBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTakePhoto, @NonNull ConstraintLayout clViewAlbum,
      @NonNull ConstraintLayout clViewPaint, @NonNull ConstraintLayout constraintMark,
      @NonNull AppCompatImageView ivExportTypePdf, @NonNull AppCompatImageView ivExportTypePicture,
      @NonNull AppCompatImageView ivMark, @NonNull AppCompatImageView ivPaint,
      @NonNull AppCompatImageView ivTakePhotoVip, @NonNull AppCompatImageView ivViewAlbumVip,
      @NonNull LinearLayout llMenus, @NonNull LinearLayout llTakePhoto,
      @NonNull LinearLayout llViewAlbum, @NonNull LinearLayout llViewPaint,
      @NonNull TextView tvExportTypePdf, @NonNull TextView tvExportTypePicture,
      @NonNull TextView tvMark, @NonNull TextView tvPaint, @NonNull TextView tvRecentView) {
    this.rootView = rootView;
    this.clTakePhoto = clTakePhoto;
    this.clViewAlbum = clViewAlbum;
    this.clViewPaint = clViewPaint;
    this.constraintMark = constraintMark;
    this.ivExportTypePdf = ivExportTypePdf;
    this.ivExportTypePicture = ivExportTypePicture;
    this.ivMark = ivMark;
    this.ivPaint = ivPaint;
    this.ivTakePhotoVip = ivTakePhotoVip;
    this.ivViewAlbumVip = ivViewAlbumVip;
    this.llMenus = llMenus;
    this.llTakePhoto = llTakePhoto;
    this.llViewAlbum = llViewAlbum;
    this.llViewPaint = llViewPaint;
    this.tvExportTypePdf = tvExportTypePdf;
    this.tvExportTypePicture = tvExportTypePicture;
    this.tvMark = tvMark;
    this.tvPaint = tvPaint;
    this.tvRecentView = tvRecentView;
  }

  /**
   * Returns the rootView passed to the constructor, unchanged for the life of the holder.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
