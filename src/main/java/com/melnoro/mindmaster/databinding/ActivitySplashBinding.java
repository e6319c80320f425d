/*
 * Wraps the splash layout: inflate builds the view tree from R.layout.activity_splash and hands it
 * to bind, which resolves the child views by id and stores them in final fields, so callers reach
 * them without repeated lookups. The layout's root must be a ConstraintLayout, and it serves both
 * as the value of getRoot and as constraintAd. A missing child ends the build with an exception
 * that names its id.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.custom_view.viewpagerdotsindicator.DotsIndicator;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as the root, because bind assigns the cast rootView to it instead of
   * looking up a child.
   */
  @NonNull
  public final ConstraintLayout constraintAd;

  @NonNull
  public final DotsIndicator indicatorOpenScreen;

  @NonNull
  public final ViewPager2 viewpagerOpenScreen;

  private ActivitySplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintAd, @NonNull DotsIndicator indicatorOpenScreen,
      @NonNull ViewPager2 viewpagerOpenScreen) {
    this.rootView = rootView;
    this.constraintAd = constraintAd;
    this.indicatorOpenScreen = indicatorOpenScreen;
    this.viewpagerOpenScreen = viewpagerOpenScreen;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater take layout params from parent without attaching the view,
    // and attaching is done by hand below, so parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with
    // ClassCastException before any id is checked.
    ConstraintLayout constraintAd = (ConstraintLayout) rootView;

    int id;
    // Each failed lookup breaks out with id still holding the id that failed, so only the first
    // missing view in this order is reported.
    missingId: {
      id = R.id.indicator_open_screen;
      DotsIndicator indicatorOpenScreen = ViewBindings.findChildViewById(rootView, id);
      if (indicatorOpenScreen == null) {
        break missingId;
      }

      id = R.id.viewpager_open_screen;
      ViewPager2 viewpagerOpenScreen = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerOpenScreen == null) {
        break missingId;
      }

      return new ActivitySplashBinding((ConstraintLayout) rootView, constraintAd,
          indicatorOpenScreen, viewpagerOpenScreen);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
