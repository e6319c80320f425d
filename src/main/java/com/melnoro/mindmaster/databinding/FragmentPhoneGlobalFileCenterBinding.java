/*
 * Groups the views of the phone file center screen so callers reach each child through a named
 * final field. The private constructor stores the fourteen references it receives, and getRoot
 * returns the outer ConstraintLayout. fileNavigation and layoutCreateMenu hold nested binding
 * objects rather than views, so their own children are reached through those objects.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.melnoro.edbase.common.ShadowConstraintLayout;
import com.flyco.tablayout.SlidingTabLayout;

public final class FragmentPhoneGlobalFileCenterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NavigationFileTopPhoneGlobalBinding fileNavigation;

  @NonNull
  public final FrameLayout frameLoading;

  @NonNull
  public final FrameLayout frameTop;

  /**
   * Guideline is a ConstraintLayout helper that positions other views but draws nothing itself.
   * Its position can be changed through its own setters.
   */
  @NonNull
  public final Guideline guidelineMarginBottom;

  @NonNull
  public final AppCompatImageView ivBlackFriend;

  @NonNull
  public final AppCompatImageView ivCreateDoc;

  @NonNull
  public final LayoutCreateMenuBinding layoutCreateMenu;

  /**
   * Stored separately from rootView, which is what getRoot returns. Nothing in this class ties the
   * two fields to the same view.
   */
  @NonNull
  public final ConstraintLayout mainRootView;

  @NonNull
  public final ProgressBar progressBarMain;

  /**
   * ShadowConstraintLayout comes from the com.melnoro.edbase.common package rather than from the
   * androidx widgets used elsewhere in this class.
   */
  @NonNull
  public final ShadowConstraintLayout shadowCreate;

  @NonNull
  public final SlidingTabLayout tabFileCenter;

  @NonNull
  public final View viewLine;

  @NonNull
  public final ViewPager2 viewpagerFile;

  private FragmentPhoneGlobalFileCenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull NavigationFileTopPhoneGlobalBinding fileNavigation,
      @NonNull FrameLayout frameLoading, @NonNull FrameLayout frameTop,
      @NonNull Guideline guidelineMarginBottom, @NonNull AppCompatImageView ivBlackFriend,
      @NonNull AppCompatImageView ivCreateDoc, @NonNull LayoutCreateMenuBinding layoutCreateMenu,
      @NonNull ConstraintLayout mainRootView, @NonNull ProgressBar progressBarMain,
      @NonNull ShadowConstraintLayout shadowCreate, @NonNull SlidingTabLayout tabFileCenter,
      @NonNull View viewLine, @NonNull ViewPager2 viewpagerFile) {
    this.rootView = rootView;
    this.fileNavigation = fileNavigation;
    this.frameLoading = frameLoading;
    this.frameTop = frameTop;
    this.guidelineMarginBottom = guidelineMarginBottom;
    this.ivBlackFriend = ivBlackFriend;
    this.ivCreateDoc = ivCreateDoc;
    this.layoutCreateMenu = layoutCreateMenu;
    this.mainRootView = mainRootView;
    this.progressBarMain = progressBarMain;
    this.shadowCreate = shadowCreate;
    this.tabFileCenter = tabFileCenter;
    this.viewLine = viewLine;
    this.viewpagerFile = viewpagerFile;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
