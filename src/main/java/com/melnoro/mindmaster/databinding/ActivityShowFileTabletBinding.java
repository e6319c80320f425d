/*
 * Binds the tablet layout for showing a file and exposes its fragment, loading, menu and reveal
 * frames, a background ConstraintLayout, and a progress row with a bar and a text. The inflate
 * overloads create the root and pass it to bind. bind fills every field by id lookup before the
 * private constructor runs, or throws if a child is absent. The root ConstraintLayout appears both
 * as the getRoot value and as layoutRoot.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class ActivityShowFileTabletBinding implements ViewBinding {
  /**
   * This is the same object as layoutRoot when the instance comes from bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frameFragmentContainer;

  @NonNull
  public final FrameLayout frameLoading;

  @NonNull
  public final FrameLayout frameMenuContainer;

  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final LinearLayout llProgressBar;

  @NonNull
  public final ProgressBar progressBarShow;

  @NonNull
  public final FrameLayout revealContainer;

  @NonNull
  public final TextView tvProgressBar;

  @NonNull
  public final ConstraintLayout viewBg;

  private ActivityShowFileTabletBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frameFragmentContainer, @NonNull FrameLayout frameLoading,
      @NonNull FrameLayout frameMenuContainer, @NonNull ConstraintLayout layoutRoot,
      @NonNull LinearLayout llProgressBar, @NonNull ProgressBar progressBarShow,
      @NonNull FrameLayout revealContainer, @NonNull TextView tvProgressBar,
      @NonNull ConstraintLayout viewBg) {
    this.rootView = rootView;
    this.frameFragmentContainer = frameFragmentContainer;
    this.frameLoading = frameLoading;
    this.frameMenuContainer = frameMenuContainer;
    this.layoutRoot = layoutRoot;
    this.llProgressBar = llProgressBar;
    this.progressBarShow = progressBarShow;
    this.revealContainer = revealContainer;
    this.tvProgressBar = tvProgressBar;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShowFileTabletBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller must add the returned root to a
    // view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShowFileTabletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes the inflater return the inflated root rather than the parent, and bind
    // needs that root. Manual attaching follows. With attachToParent true and a null parent,
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_show_file_tablet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShowFileTabletBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Ids are looked up in a fixed order, and id is updated before each search. On a break, id
    // therefore holds the first absent view. For example, if frame_loading and view_bg are both
    // missing, only frame_loading appears in the exception.
    missingId: {
      id = R.id.frame_fragment_container;
      FrameLayout frameFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameFragmentContainer == null) {
        break missingId;
      }

      id = R.id.frame_loading;
      FrameLayout frameLoading = ViewBindings.findChildViewById(rootView, id);
      if (frameLoading == null) {
        break missingId;
      }

      id = R.id.frame_menu_container;
      FrameLayout frameMenuContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameMenuContainer == null) {
        break missingId;
      }

      // The root is cast rather than searched for because the lookups only cover views below it. A
      // non-ConstraintLayout root throws ClassCastException here.
      ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

      id = R.id.ll_progressBar;
      LinearLayout llProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (llProgressBar == null) {
        break missingId;
      }

      id = R.id.progressBar_show;
      ProgressBar progressBarShow = ViewBindings.findChildViewById(rootView, id);
      if (progressBarShow == null) {
        break missingId;
      }

      id = R.id.reveal_container;
      FrameLayout revealContainer = ViewBindings.findChildViewById(rootView, id);
      if (revealContainer == null) {
        break missingId;
      }

      id = R.id.tv_progressBar;
      TextView tvProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressBar == null) {
        break missingId;
      }

      // viewBg has the same type as the root but is found among the children, so it is a separate
      // view from layoutRoot.
      id = R.id.view_bg;
      ConstraintLayout viewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBg == null) {
        break missingId;
      }

      return new ActivityShowFileTabletBinding((ConstraintLayout) rootView, frameFragmentContainer,
          frameLoading, frameMenuContainer, layoutRoot, llProgressBar, progressBarShow,
          revealContainer, tvProgressBar, viewBg);
    }
    // The message is built from the resource name of the id left by the break, such as one ending
    // in id/view_bg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
