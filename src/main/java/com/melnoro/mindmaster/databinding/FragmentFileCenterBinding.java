/*
 * Holds typed references to the views of a file-center screen whose root is a ConstraintLayout, so
 * callers reach each child through a final field instead of repeated id lookups. Every field is
 * set once in the private constructor and never reassigned, which ties a binding to one view tree
 * for its whole life. Three fields, fileNavigation, layoutCreateMenu and quickStartLayout, are
 * bindings rather than views and give nested access to the views inside those sub-layouts, while
 * getRoot hands back the top ConstraintLayout for attaching the tree.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.SlidingTabLayout;

public final class FragmentFileCenterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintNotifyOpen;

  @NonNull
  public final ConstraintLayout constraintRadiusBg;

  @NonNull
  public final ConstraintLayout constraintToUnlock;

  @NonNull
  public final NavigationFileTopBinding fileNavigation;

  @NonNull
  public final FrameLayout frameQuickStartLayout;

  @NonNull
  public final FrameLayout frameTop;

  @NonNull
  public final Guideline guidelineMarginBottom;

  @NonNull
  public final AppCompatImageView ivCloseOpenVip;

  @NonNull
  public final AppCompatImageView ivMenuMore;

  @NonNull
  public final AppCompatImageView ivNotifyBell;

  @NonNull
  public final AppCompatImageView ivNotifyClose;

  @NonNull
  public final AppCompatImageView ivSortFile;

  @NonNull
  public final AppCompatImageView ivToIcon;

  @NonNull
  public final AppCompatImageView ivToOpen;

  @NonNull
  public final LayoutCreateMenuBinding layoutCreateMenu;

  @NonNull
  public final LayoutQuickStartBinding quickStartLayout;

  @NonNull
  public final SlidingTabLayout tabFileCenter;

  @NonNull
  public final View tabLine;

  @NonNull
  public final TextView tvNotifyTitle;

  @NonNull
  public final TextView tvNotifyToOpen;

  @NonNull
  public final TextView tvToOpen;

  @NonNull
  public final TextView tvUnlockContent;

  @NonNull
  public final TextView tvUnlockDesc;

  @NonNull
  public final Guideline viewLine;

  @NonNull
  public final ViewPager2 viewpagerFile;

  /**
   * Private, so instances can only be created inside this class; each argument is stored as-is,
   * and the NonNull annotations are lint hints, not runtime checks.
   */
  private FragmentFileCenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintNotifyOpen, @NonNull ConstraintLayout constraintRadiusBg,
      @NonNull ConstraintLayout constraintToUnlock, @NonNull NavigationFileTopBinding fileNavigation,
      @NonNull FrameLayout frameQuickStartLayout, @NonNull FrameLayout frameTop,
      @NonNull Guideline guidelineMarginBottom, @NonNull AppCompatImageView ivCloseOpenVip,
      @NonNull AppCompatImageView ivMenuMore, @NonNull AppCompatImageView ivNotifyBell,
      @NonNull AppCompatImageView ivNotifyClose, @NonNull AppCompatImageView ivSortFile,
      @NonNull AppCompatImageView ivToIcon, @NonNull AppCompatImageView ivToOpen,
      @NonNull LayoutCreateMenuBinding layoutCreateMenu, @NonNull LayoutQuickStartBinding quickStartLayout,
      @NonNull SlidingTabLayout tabFileCenter, @NonNull View tabLine,
      @NonNull TextView tvNotifyTitle, @NonNull TextView tvNotifyToOpen, @NonNull TextView tvToOpen,
      @NonNull TextView tvUnlockContent, @NonNull TextView tvUnlockDesc,
      @NonNull Guideline viewLine, @NonNull ViewPager2 viewpagerFile) {
    this.rootView = rootView;
    this.constraintNotifyOpen = constraintNotifyOpen;
    this.constraintRadiusBg = constraintRadiusBg;
    this.constraintToUnlock = constraintToUnlock;
    this.fileNavigation = fileNavigation;
    this.frameQuickStartLayout = frameQuickStartLayout;
    this.frameTop = frameTop;
    this.guidelineMarginBottom = guidelineMarginBottom;
    this.ivCloseOpenVip = ivCloseOpenVip;
    this.ivMenuMore = ivMenuMore;
    this.ivNotifyBell = ivNotifyBell;
    this.ivNotifyClose = ivNotifyClose;
    this.ivSortFile = ivSortFile;
    this.ivToIcon = ivToIcon;
    this.ivToOpen = ivToOpen;
    this.layoutCreateMenu = layoutCreateMenu;
    this.quickStartLayout = quickStartLayout;
    this.tabFileCenter = tabFileCenter;
    this.tabLine = tabLine;
    this.tvNotifyTitle = tvNotifyTitle;
    this.tvNotifyToOpen = tvNotifyToOpen;
    this.tvToOpen = tvToOpen;
    this.tvUnlockContent = tvUnlockContent;
    this.tvUnlockDesc = tvUnlockDesc;
    this.viewLine = viewLine;
    this.viewpagerFile = viewpagerFile;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
