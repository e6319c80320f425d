/*
 * Wraps a ConstraintLayout root and nine required children of mixed classes: a CameraView, four
 * image views, a nested ConstraintLayout, a LinearLayout, a FrameLayout, a TextView and an
 * AppCompatTextView. bind searches under the root for each ID in order, stops at the first missing
 * one and throws a NullPointerException naming it. Otherwise it passes all ten references to the
 * private constructor, and callers read the public final fields or getRoot.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.custom_view.camera.CameraView;
import com.melnoro.mindmaster.R;

public final class LayoutOcrTakePictureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CameraView cameraView;

  @NonNull
  public final ConstraintLayout constraintTake;

  @NonNull
  public final AppCompatImageView galleryButton;

  @NonNull
  public final AppCompatImageView lightButton;

  @NonNull
  public final LinearLayout ocrLanguageLayout;

  @NonNull
  public final TextView ocrLanguageText;

  @NonNull
  public final FrameLayout ocrRecognizeLayout;

  @NonNull
  public final AppCompatImageView takePhotoButton;

  @NonNull
  public final AppCompatTextView tvAiGenerateByPicNote;

  /**
   * Stores references unchanged. bind checks every lookup for null first, so the values it passes
   * here are never null.
   */
  private LayoutOcrTakePictureBinding(@NonNull ConstraintLayout rootView,
      @NonNull CameraView cameraView, @NonNull ConstraintLayout constraintTake,
      @NonNull AppCompatImageView galleryButton, @NonNull AppCompatImageView lightButton,
      @NonNull LinearLayout ocrLanguageLayout, @NonNull TextView ocrLanguageText,
      @NonNull FrameLayout ocrRecognizeLayout, @NonNull AppCompatImageView takePhotoButton,
      @NonNull AppCompatTextView tvAiGenerateByPicNote) {
    this.rootView = rootView;
    this.cameraView = cameraView;
    this.constraintTake = constraintTake;
    this.galleryButton = galleryButton;
    this.lightButton = lightButton;
    this.ocrLanguageLayout = ocrLanguageLayout;
    this.ocrLanguageText = ocrLanguageText;
    this.ocrRecognizeLayout = ocrRecognizeLayout;
    this.takePhotoButton = takePhotoButton;
    this.tvAiGenerateByPicNote = tvAiGenerateByPicNote;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The root must be a ConstraintLayout for the final cast. Each found view must also match its
   * declared class: findChildViewById is generic, so a view of another class under a listed ID
   * fails with ClassCastException at the assignment rather than with the missing-ID message.
   */
  @NonNull
  public static LayoutOcrTakePictureBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id still
    // holding the failed ID. For example, if light_button is missing, the first three lookups
    // succeed, the fourth breaks out, and the message names light_button.
    missingId: {
      id = R.id.camera_view;
      CameraView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.constraint_take;
      ConstraintLayout constraintTake = ViewBindings.findChildViewById(rootView, id);
      if (constraintTake == null) {
        break missingId;
      }

      id = R.id.gallery_button;
      AppCompatImageView galleryButton = ViewBindings.findChildViewById(rootView, id);
      if (galleryButton == null) {
        break missingId;
      }

      id = R.id.light_button;
      AppCompatImageView lightButton = ViewBindings.findChildViewById(rootView, id);
      if (lightButton == null) {
        break missingId;
      }

      id = R.id.ocr_language_layout;
      LinearLayout ocrLanguageLayout = ViewBindings.findChildViewById(rootView, id);
      if (ocrLanguageLayout == null) {
        break missingId;
      }

      id = R.id.ocr_language_text;
      TextView ocrLanguageText = ViewBindings.findChildViewById(rootView, id);
      if (ocrLanguageText == null) {
        break missingId;
      }

      id = R.id.ocr_recognize_layout;
      FrameLayout ocrRecognizeLayout = ViewBindings.findChildViewById(rootView, id);
      if (ocrRecognizeLayout == null) {
        break missingId;
      }

      id = R.id.take_photo_button;
      AppCompatImageView takePhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (takePhotoButton == null) {
        break missingId;
      }

      id = R.id.tvAiGenerateByPicNote;
      AppCompatTextView tvAiGenerateByPicNote = ViewBindings.findChildViewById(rootView, id);
      if (tvAiGenerateByPicNote == null) {
        break missingId;
      }

      // Reached only when all nine lookups found a view, so every field of the new instance is
      // non-null.
      return new LayoutOcrTakePictureBinding((ConstraintLayout) rootView, cameraView,
          constraintTake, galleryButton, lightButton, ocrLanguageLayout, ocrLanguageText,
          ocrRecognizeLayout, takePhotoButton, tvAiGenerateByPicNote);
    }
    // Turns the numeric ID into its package:type/entry resource name, so the exception says which
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
