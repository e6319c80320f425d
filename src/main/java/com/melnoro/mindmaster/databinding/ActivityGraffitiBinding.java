/*
 * Inflates the activity_graffiti layout and binds seven of its child views to public final fields:
 * viewHandWrite, four AppCompatImageView fields, and frameLoading with progressLoading. Both
 * inflate overloads end in bind, which looks the ids up in a fixed order and stops at the first
 * one that is absent, naming that id in a NullPointerException. Only when every lookup succeeds
 * does it cast the root to ConstraintLayout and call the private constructor, so a returned
 * binding never holds a null field.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.huawei.stylus.penengine.view.HwHandWritingView;
import com.melnoro.mindmaster.R;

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

  /**
   * Private, so instances come only from bind; ivBack, ivRedo, ivSave and ivUndo share one type,
   * so their argument order in bind must match this order.
   */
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

  @NonNull
  public static ActivityGraffitiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null, because the root is added to it by addView
   * after inflation.
   */
  @NonNull
  public static ActivityGraffitiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_graffiti, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGraffitiBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id that
    // failed, so the code after the block can name it; views after the first missing one are not
    // checked.
    missingId: {
      id = R.id.frame_loading;
      FrameLayout frameLoading = ViewBindings.findChildViewById(rootView, id);
      if (frameLoading == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_redo;
      AppCompatImageView ivRedo = ViewBindings.findChildViewById(rootView, id);
      if (ivRedo == null) {
        break missingId;
      }

      id = R.id.iv_save;
      AppCompatImageView ivSave = ViewBindings.findChildViewById(rootView, id);
      if (ivSave == null) {
        break missingId;
      }

      id = R.id.iv_undo;
      AppCompatImageView ivUndo = ViewBindings.findChildViewById(rootView, id);
      if (ivUndo == null) {
        break missingId;
      }

      id = R.id.progress_loading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.view_hand_write;
      // The assignment casts the found view to HwHandWritingView, so a view with this id but
      // another class raises ClassCastException here rather than a missing-view error.
      HwHandWritingView viewHandWrite = ViewBindings.findChildViewById(rootView, id);
      if (viewHandWrite == null) {
        break missingId;
      }

      // The root cast comes last, after every child view was found.
      return new ActivityGraffitiBinding((ConstraintLayout) rootView, frameLoading, ivBack, ivRedo,
          ivSave, ivUndo, progressLoading, viewHandWrite);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
