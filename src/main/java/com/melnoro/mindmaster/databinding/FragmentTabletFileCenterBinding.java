/*
 * Gives typed, direct access to the widgets of a tablet file-center screen: a root
 * ConstraintLayout, a tab strip, a pager, and search, notification, unlock and file-operation
 * areas, plus one nested binding for a create menu. Every reference is final and set once by the
 * private constructor, so a binding object never changes which views it points to. Callers read
 * the public fields directly and get the top-level view through getRoot, which meets the
 * ViewBinding contract.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.SlidingTabLayout;

/**
 * Implements ViewBinding, whose only required method is getRoot. The public final fields carry
 * everything else, with no setters and no lookups when a field is read.
 */
public final class FragmentTabletFileCenterBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It is a separate field from constraintRoot, and
   * nothing in this class links the two, so do not assume they are the same view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintContent;

  @NonNull
  public final ConstraintLayout constraintFileOpe;

  @NonNull
  public final ConstraintLayout constraintFileTop;

  @NonNull
  public final ConstraintLayout constraintNotifyOpen;

  @NonNull
  public final ConstraintLayout constraintRadiusBg;

  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final ConstraintLayout constraintSearch;

  @NonNull
  public final ConstraintLayout constraintToUnlock;

  @NonNull
  public final CoordinatorLayout coordinatorFileOpe;

  @NonNull
  public final FrameLayout frameFileOpe;

  @NonNull
  public final FrameLayout frameTop;

  @NonNull
  public final AppCompatImageView ivBlackFriend;

  @NonNull
  public final AppCompatImageView ivCloseOpenVip;

  @NonNull
  public final AppCompatImageView ivFileBack;

  @NonNull
  public final AppCompatImageView ivMore;

  @NonNull
  public final AppCompatImageView ivNotifyBell;

  @NonNull
  public final AppCompatImageView ivNotifyClose;

  @NonNull
  public final AppCompatImageView ivSearch;

  @NonNull
  public final AppCompatImageView ivSearch2;

  @NonNull
  public final AppCompatImageView ivSort2;

  @NonNull
  public final AppCompatImageView ivToOpen;

  @NonNull
  public final AppCompatImageView ivUnlock;

  /**
   * Unlike the other fields, this is a binding rather than a view. Reach the menu's widgets
   * through its own fields; its root is not what getRoot here returns.
   */
  @NonNull
  public final LayoutCreateMenuBinding layoutCreateMenu;

  @NonNull
  public final LinearLayout linearUnlock;

  /**
   * Tab strip from the FlycoTabLayout library rather than a platform or Material widget, so its
   * API differs from the Material TabLayout.
   */
  @NonNull
  public final SlidingTabLayout tabFileCenter;

  @NonNull
  public final TextView tvCloudTitle;

  @NonNull
  public final TextView tvFileClearAll;

  @NonNull
  public final TextView tvNotifyTitle;

  @NonNull
  public final TextView tvNotifyToOpen;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final TextView tvToOpen;

  @NonNull
  public final TextView tvUnlockContent;

  @NonNull
  public final ViewPager2 viewpagerFile;

  private FragmentTabletFileCenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintContent, @NonNull ConstraintLayout constraintFileOpe,
      @NonNull ConstraintLayout constraintFileTop, @NonNull ConstraintLayout constraintNotifyOpen,
      @NonNull ConstraintLayout constraintRadiusBg, @NonNull ConstraintLayout constraintRoot,
      @NonNull ConstraintLayout constraintSearch, @NonNull ConstraintLayout constraintToUnlock,
      @NonNull CoordinatorLayout coordinatorFileOpe, @NonNull FrameLayout frameFileOpe,
      @NonNull FrameLayout frameTop, @NonNull AppCompatImageView ivBlackFriend,
      @NonNull AppCompatImageView ivCloseOpenVip, @NonNull AppCompatImageView ivFileBack,
      @NonNull AppCompatImageView ivMore, @NonNull AppCompatImageView ivNotifyBell,
      @NonNull AppCompatImageView ivNotifyClose, @NonNull AppCompatImageView ivSearch,
      @NonNull AppCompatImageView ivSearch2, @NonNull AppCompatImageView ivSort2,
      @NonNull AppCompatImageView ivToOpen, @NonNull AppCompatImageView ivUnlock,
      @NonNull LayoutCreateMenuBinding layoutCreateMenu, @NonNull LinearLayout linearUnlock,
      @NonNull SlidingTabLayout tabFileCenter, @NonNull TextView tvCloudTitle,
      @NonNull TextView tvFileClearAll, @NonNull TextView tvNotifyTitle,
      @NonNull TextView tvNotifyToOpen, @NonNull TextView tvSearch, @NonNull TextView tvToOpen,
      @NonNull TextView tvUnlockContent, @NonNull ViewPager2 viewpagerFile) {
    // Each assignment copies one argument into its matching final field. Adding a view means
    // adding a field, a parameter and an assignment here, each in matching position.
    this.rootView = rootView;
    this.constraintContent = constraintContent;
    this.constraintFileOpe = constraintFileOpe;
    this.constraintFileTop = constraintFileTop;
    this.constraintNotifyOpen = constraintNotifyOpen;
    this.constraintRadiusBg = constraintRadiusBg;
    this.constraintRoot = constraintRoot;
    this.constraintSearch = constraintSearch;
    this.constraintToUnlock = constraintToUnlock;
    this.coordinatorFileOpe = coordinatorFileOpe;
    this.frameFileOpe = frameFileOpe;
    this.frameTop = frameTop;
    this.ivBlackFriend = ivBlackFriend;
    this.ivCloseOpenVip = ivCloseOpenVip;
    this.ivFileBack = ivFileBack;
    this.ivMore = ivMore;
    this.ivNotifyBell = ivNotifyBell;
    this.ivNotifyClose = ivNotifyClose;
    this.ivSearch = ivSearch;
    this.ivSearch2 = ivSearch2;
    this.ivSort2 = ivSort2;
    this.ivToOpen = ivToOpen;
    this.ivUnlock = ivUnlock;
    this.layoutCreateMenu = layoutCreateMenu;
    this.linearUnlock = linearUnlock;
    this.tabFileCenter = tabFileCenter;
    this.tvCloudTitle = tvCloudTitle;
    this.tvFileClearAll = tvFileClearAll;
    this.tvNotifyTitle = tvNotifyTitle;
    this.tvNotifyToOpen = tvNotifyToOpen;
    this.tvSearch = tvSearch;
    this.tvToOpen = tvToOpen;
    this.tvUnlockContent = tvUnlockContent;
    this.viewpagerFile = viewpagerFile;
  }

  /**
   * Returns the stored rootView reference, the same object on every call.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
