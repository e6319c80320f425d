/*
 * Holds references to the required child views of the inflated activity_main layout, whose root
 * must be a ConstraintLayout. Both inflate overloads build the view tree and pass its root to
 * bind. bind finds each child by id, wraps the main_navigation child in its own binding and then
 * builds the instance. The first missing id ends in a NullPointerException carrying that id's
 * resource name.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.melnoro.mindmaster.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frameLoading;

  @NonNull
  public final LayoutNavigationBinding mainNavigation;

  /**
   * Not found by id: bind sets it by casting the root, so it is the same object as the private
   * rootView.
   */
  @NonNull
  public final ConstraintLayout mainRootView;

  @NonNull
  public final ProgressBar progressBarMain;

  @NonNull
  public final View viewShadow;

  @NonNull
  public final ViewPager2 viewpageMain;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frameLoading, @NonNull LayoutNavigationBinding mainNavigation,
      @NonNull ConstraintLayout mainRootView, @NonNull ProgressBar progressBarMain,
      @NonNull View viewShadow, @NonNull ViewPager2 viewpageMain) {
    this.rootView = rootView;
    this.frameLoading = frameLoading;
    this.mainNavigation = mainNavigation;
    this.mainRootView = mainRootView;
    this.progressBarMain = progressBarMain;
    this.viewShadow = viewShadow;
    this.viewpageMain = viewpageMain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // parent must be non-null when attachToParent is true, because it is attached here with
    // addView rather than by the inflater.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.frame_loading;
      // findChildViewById is generic, so a view with this id that is not a FrameLayout throws
      // ClassCastException here instead of reaching the null check.
      FrameLayout frameLoading = ViewBindings.findChildViewById(rootView, id);
      if (frameLoading == null) {
        break missingId;
      }

      id = R.id.main_navigation;
      View mainNavigation = ViewBindings.findChildViewById(rootView, id);
      if (mainNavigation == null) {
        break missingId;
      }
      // This nested bind runs before progressBar_main is checked, so anything it throws leaves the
      // later ids unchecked.
      LayoutNavigationBinding binding_mainNavigation = LayoutNavigationBinding.bind(mainNavigation);

      // A root that is not a ConstraintLayout throws ClassCastException here, but only after the
      // first two lookups pass.
      ConstraintLayout mainRootView = (ConstraintLayout) rootView;

      id = R.id.progressBar_main;
      ProgressBar progressBarMain = ViewBindings.findChildViewById(rootView, id);
      if (progressBarMain == null) {
        break missingId;
      }

      id = R.id.view_shadow;
      View viewShadow = ViewBindings.findChildViewById(rootView, id);
      if (viewShadow == null) {
        break missingId;
      }

      id = R.id.viewpage_main;
      ViewPager2 viewpageMain = ViewBindings.findChildViewById(rootView, id);
      if (viewpageMain == null) {
        break missingId;
      }

      return new ActivityMainBinding((ConstraintLayout) rootView, frameLoading,
          binding_mainNavigation, mainRootView, progressBarMain, viewShadow, viewpageMain);
    }
    // Lookups follow the alphabetical order of the fields. If view_shadow and viewpage_main are
    // both absent, id still holds view_shadow and only that name reaches the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
