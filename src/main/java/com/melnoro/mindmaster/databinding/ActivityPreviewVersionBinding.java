/*
 * Finds and holds the views of the activity_preview_version layout, rooted at a ConstraintLayout.
 * Callers get an instance from either inflate overload or from bind on an existing tree. bind
 * checks nine child ids in a fixed order and returns a binding only if every one is found. The
 * children include a CoordinatorLayout, a ProgressBar, a plain placeholder View and an EDWebView
 * from another package. All are exposed as final fields, and the root is available through
 * getRoot.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.edbean.view.EDWebView;
import com.melnoro.mindmaster.R;

public final class ActivityPreviewVersionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frameLoading;

  @NonNull
  public final FrameLayout framePagePreview;

  @NonNull
  public final AppCompatImageView ivPageBack;

  @NonNull
  public final CoordinatorLayout layoutBehaviorSheet;

  @NonNull
  public final ConstraintLayout layoutPagePreview;

  @NonNull
  public final ProgressBar progressBarShow;

  @NonNull
  public final View statusBarPlaceholder;

  @NonNull
  public final TextView tvPageSwitch;

  @NonNull
  public final EDWebView webviewPreviewShow;

  private ActivityPreviewVersionBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frameLoading, @NonNull FrameLayout framePagePreview,
      @NonNull AppCompatImageView ivPageBack, @NonNull CoordinatorLayout layoutBehaviorSheet,
      @NonNull ConstraintLayout layoutPagePreview, @NonNull ProgressBar progressBarShow,
      @NonNull View statusBarPlaceholder, @NonNull TextView tvPageSwitch,
      @NonNull EDWebView webviewPreviewShow) {
    this.rootView = rootView;
    this.frameLoading = frameLoading;
    this.framePagePreview = framePagePreview;
    this.ivPageBack = ivPageBack;
    this.layoutBehaviorSheet = layoutBehaviorSheet;
    this.layoutPagePreview = layoutPagePreview;
    this.progressBarShow = progressBarShow;
    this.statusBarPlaceholder = statusBarPlaceholder;
    this.tvPageSwitch = tvPageSwitch;
    this.webviewPreviewShow = webviewPreviewShow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreviewVersionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so no container layout params apply to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreviewVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater, so root is always the inflated layout itself
    // and not the parent, which keeps the bind call below working on the right tree.
    View root = inflater.inflate(R.layout.activity_preview_version, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true but parent is null. The add happens before bind, so a
      // failed bind still leaves the view in parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreviewVersionBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break out of this block leaves id at the first of
    // the nine ids that was not found. For example, if only webview_preview_show is absent, the
    // eight earlier lookups pass and id ends as R.id.webview_preview_show.
    missingId: {
      id = R.id.frame_loading;
      FrameLayout frameLoading = ViewBindings.findChildViewById(rootView, id);
      if (frameLoading == null) {
        break missingId;
      }

      id = R.id.frame_page_preview;
      FrameLayout framePagePreview = ViewBindings.findChildViewById(rootView, id);
      if (framePagePreview == null) {
        break missingId;
      }

      id = R.id.iv_page_back;
      AppCompatImageView ivPageBack = ViewBindings.findChildViewById(rootView, id);
      if (ivPageBack == null) {
        break missingId;
      }

      id = R.id.layout_behavior_sheet;
      CoordinatorLayout layoutBehaviorSheet = ViewBindings.findChildViewById(rootView, id);
      if (layoutBehaviorSheet == null) {
        break missingId;
      }

      id = R.id.layout_page_preview;
      ConstraintLayout layoutPagePreview = ViewBindings.findChildViewById(rootView, id);
      if (layoutPagePreview == null) {
        break missingId;
      }

      id = R.id.progressBar_show;
      ProgressBar progressBarShow = ViewBindings.findChildViewById(rootView, id);
      if (progressBarShow == null) {
        break missingId;
      }

      id = R.id.status_bar_placeholder;
      View statusBarPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (statusBarPlaceholder == null) {
        break missingId;
      }

      id = R.id.tv_page_switch;
      TextView tvPageSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvPageSwitch == null) {
        break missingId;
      }

      id = R.id.webview_preview_show;
      // findChildViewById returns the found view typed to the variable. If the view under this id
      // is not an EDWebView, the assignment fails with ClassCastException rather than producing
      // null.
      EDWebView webviewPreviewShow = ViewBindings.findChildViewById(rootView, id);
      if (webviewPreviewShow == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of another type throws ClassCastException
      // here, after all nine lookups have passed.
      return new ActivityPreviewVersionBinding((ConstraintLayout) rootView, frameLoading,
          framePagePreview, ivPageBack, layoutBehaviorSheet, layoutPagePreview, progressBarShow,
          statusBarPlaceholder, tvPageSwitch, webviewPreviewShow);
    }
    // Converts the failing id to its resource name so the exception message identifies which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
