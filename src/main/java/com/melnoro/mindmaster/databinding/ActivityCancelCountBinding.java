/*
 * Holds typed references to the views of the activity_cancel_count layout. inflate builds the view
 * tree and passes its root to bind, which looks up five required children by id and hands them,
 * with the root, to the private constructor. bind throws as soon as one child is missing, so a
 * returned instance has every field set.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class ActivityCancelCountBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frameLoading;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final ProgressBar progressBarShow;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final WebView webCancelCount;

  private ActivityCancelCountBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frameLoading, @NonNull AppCompatImageView ivBack,
      @NonNull ProgressBar progressBarShow, @NonNull TextView tvTitle,
      @NonNull WebView webCancelCount) {
    this.rootView = rootView;
    this.frameLoading = frameLoading;
    this.ivBack = ivBack;
    this.progressBarShow = progressBarShow;
    this.tvTitle = tvTitle;
    this.webCancelCount = webCancelCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCancelCountBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must place getRoot() into a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCancelCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; attaching happens through addView below. When
    // attachToParent is true, parent must be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_cancel_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCancelCountBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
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

      id = R.id.progressBar_show;
      ProgressBar progressBarShow = ViewBindings.findChildViewById(rootView, id);
      if (progressBarShow == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.web_cancel_count;
      WebView webCancelCount = ViewBindings.findChildViewById(rootView, id);
      if (webCancelCount == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityCancelCountBinding((ConstraintLayout) rootView, frameLoading, ivBack,
          progressBarShow, tvTitle, webCancelCount);
    }
    // Reached only through break, with id still holding the lookup that failed. For example, if
    // frame_loading and iv_back are found but progressBar_show is not, id is R.id.progressBar_show
    // and the message ends in that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
