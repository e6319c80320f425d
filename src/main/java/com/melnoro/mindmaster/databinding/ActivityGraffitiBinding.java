package com.melnoro.mindmaster.databinding;

import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.huawei.stylus.penengine.view.HwHandWritingView;

/**
 * Holds the views of its layout under a ConstraintLayout root. Every field is final and annotated
 * non-null. The constructor is private, so only this class can create an instance, and each
 * argument is stored in the field of the same name.
 */
public final class ActivityGraffitiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frameLoading;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivRedo;

  @NonNull
  public final AppCompatImageView ivSave;

  @NonNull
  public final AppCompatImageView ivUndo;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final HwHandWritingView viewHandWrite;

  private ActivityGraffitiBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frameLoading, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivRedo, @NonNull AppCompatImageView ivSave,
      @NonNull AppCompatImageView ivUndo, @NonNull ProgressBar progressLoading,
      @NonNull HwHandWritingView viewHandWrite) {
    this.rootView = rootView;
    this.frameLoading = frameLoading;
    this.ivBack = ivBack;
    this.ivRedo = ivRedo;
    this.ivSave = ivSave;
    this.ivUndo = ivUndo;
    this.progressLoading = progressLoading;
    this.viewHandWrite = viewHandWrite;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
