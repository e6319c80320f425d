/*
 * Binds the fragment_file_center_v2 layout, rooted in a CoordinatorLayout with an app bar,
 * collapsing toolbar, tab strip and ViewPager2, into one object of typed final fields. Callers
 * either call inflate, which builds the tree and delegates to bind, or call bind on a view tree
 * they already hold. bind looks up each required child by id in a fixed order, wraps three
 * included sub-layouts in their own bindings, and only then runs the private constructor, so a
 * returned binding has every field filled. The first id not found stops the lookup and is reported
 * by resource name in a NullPointerException.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.melnoro.mindmaster.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class FragmentFileCenterV2Binding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final ConstraintLayout constraintNotifyOpen;

  @NonNull
  public final CoordinatorLayout constraintRootView;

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
  public final Toolbar toolbar;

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
   * Private and called only from bind after every lookup has succeeded, so no field of a returned
   * binding can be null.
   */
  private FragmentFileCenterV2Binding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull ConstraintLayout constraintNotifyOpen, @NonNull CoordinatorLayout constraintRootView,
      @NonNull ConstraintLayout constraintToUnlock, @NonNull NavigationFileTopBinding fileNavigation,
      @NonNull FrameLayout frameQuickStartLayout, @NonNull FrameLayout frameTop,
      @NonNull Guideline guidelineMarginBottom, @NonNull AppCompatImageView ivCloseOpenVip,
      @NonNull AppCompatImageView ivMenuMore, @NonNull AppCompatImageView ivNotifyBell,
      @NonNull AppCompatImageView ivNotifyClose, @NonNull AppCompatImageView ivSortFile,
      @NonNull AppCompatImageView ivToIcon, @NonNull AppCompatImageView ivToOpen,
      @NonNull LayoutCreateMenuBinding layoutCreateMenu, @NonNull LayoutQuickStartBinding quickStartLayout,
      @NonNull SlidingTabLayout tabFileCenter, @NonNull View tabLine, @NonNull Toolbar toolbar,
      @NonNull TextView tvNotifyTitle, @NonNull TextView tvNotifyToOpen, @NonNull TextView tvToOpen,
      @NonNull TextView tvUnlockContent, @NonNull TextView tvUnlockDesc, @NonNull Guideline viewLine,
      @NonNull ViewPager2 viewpagerFile) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.constraintNotifyOpen = constraintNotifyOpen;
    this.constraintRootView = constraintRootView;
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
    this.toolbar = toolbar;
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
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFileCenterV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout's own root instead of
    // parent, which is what bind needs, while parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.fragment_file_center_v2, parent, false);
    // With attachToParent true, parent must be non-null because addView is called on it directly;
    // with false a null parent is fine.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so a missing id throws with the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentFileCenterV2Binding bind(@NonNull View rootView) {
    // Any missing required child breaks out with its id for the error message.
    int id;
    // Labeled block: each failed lookup breaks to the throw below it, and the only normal exit is
    // the return at its end.
    missingId: {
      id = R.id.appBarLayout;
      // findChildViewById searches the children of rootView, not rootView itself, and returns null
      // when nothing carries the id.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.collapsingToolbarLayout;
      CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.constraint_notify_open;
      ConstraintLayout constraintNotifyOpen = ViewBindings.findChildViewById(rootView, id);
      if (constraintNotifyOpen == null) {
        break missingId;
      }

      // No lookup here; a root that is not a CoordinatorLayout throws ClassCastException at this
      // cast, after the first three ids pass but before the rest are checked.
      CoordinatorLayout constraintRootView = (CoordinatorLayout) rootView;

      id = R.id.constraint_to_unlock;
      ConstraintLayout constraintToUnlock = ViewBindings.findChildViewById(rootView, id);
      if (constraintToUnlock == null) {
        break missingId;
      }

      id = R.id.file_navigation;
      // Found as a plain View because the field holds a binding, which is built from this view on
      // the next step.
      View fileNavigation = ViewBindings.findChildViewById(rootView, id);
      if (fileNavigation == null) {
        break missingId;
      }
      // The nested bind runs at once, so any failure inside that sub-layout surfaces before later
      // ids such as frameQuickStartLayout are checked.
      NavigationFileTopBinding binding_fileNavigation = NavigationFileTopBinding.bind(fileNavigation);

      id = R.id.frameQuickStartLayout;
      FrameLayout frameQuickStartLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameQuickStartLayout == null) {
        break missingId;
      }

      id = R.id.frame_top;
      FrameLayout frameTop = ViewBindings.findChildViewById(rootView, id);
      if (frameTop == null) {
        break missingId;
      }

      id = R.id.guideline_margin_bottom;
      Guideline guidelineMarginBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineMarginBottom == null) {
        break missingId;
      }

      id = R.id.iv_close_open_vip;
      AppCompatImageView ivCloseOpenVip = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseOpenVip == null) {
        break missingId;
      }

      id = R.id.ivMenuMore;
      AppCompatImageView ivMenuMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuMore == null) {
        break missingId;
      }

      id = R.id.iv_notify_bell;
      AppCompatImageView ivNotifyBell = ViewBindings.findChildViewById(rootView, id);
      if (ivNotifyBell == null) {
        break missingId;
      }

      id = R.id.iv_notify_close;
      AppCompatImageView ivNotifyClose = ViewBindings.findChildViewById(rootView, id);
      if (ivNotifyClose == null) {
        break missingId;
      }

      id = R.id.ivSortFile;
      AppCompatImageView ivSortFile = ViewBindings.findChildViewById(rootView, id);
      if (ivSortFile == null) {
        break missingId;
      }

      id = R.id.iv_to_icon;
      AppCompatImageView ivToIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivToIcon == null) {
        break missingId;
      }

      id = R.id.iv_to_open;
      AppCompatImageView ivToOpen = ViewBindings.findChildViewById(rootView, id);
      if (ivToOpen == null) {
        break missingId;
      }

      id = R.id.layoutCreateMenu;
      View layoutCreateMenu = ViewBindings.findChildViewById(rootView, id);
      if (layoutCreateMenu == null) {
        break missingId;
      }
      // Same pattern as fileNavigation: the include's root is wrapped in its own binding before
      // lookups continue.
      LayoutCreateMenuBinding binding_layoutCreateMenu = LayoutCreateMenuBinding.bind(layoutCreateMenu);

      id = R.id.quickStartLayout;
      View quickStartLayout = ViewBindings.findChildViewById(rootView, id);
      if (quickStartLayout == null) {
        break missingId;
      }
      // Last nested binding; from here on every lookup yields a view stored directly.
      LayoutQuickStartBinding binding_quickStartLayout = LayoutQuickStartBinding.bind(quickStartLayout);

      id = R.id.tab_file_center;
      SlidingTabLayout tabFileCenter = ViewBindings.findChildViewById(rootView, id);
      if (tabFileCenter == null) {
        break missingId;
      }

      id = R.id.tabLine;
      View tabLine = ViewBindings.findChildViewById(rootView, id);
      if (tabLine == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_notify_title;
      TextView tvNotifyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNotifyTitle == null) {
        break missingId;
      }

      id = R.id.tv_notify_to_open;
      TextView tvNotifyToOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvNotifyToOpen == null) {
        break missingId;
      }

      id = R.id.tv_to_open;
      TextView tvToOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvToOpen == null) {
        break missingId;
      }

      id = R.id.tv_unlock_content;
      TextView tvUnlockContent = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlockContent == null) {
        break missingId;
      }

      id = R.id.tv_unlock_desc;
      TextView tvUnlockDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlockDesc == null) {
        break missingId;
      }

      id = R.id.view_line;
      Guideline viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.viewpager_file;
      ViewPager2 viewpagerFile = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerFile == null) {
        break missingId;
      }

      // The root cast repeats the one for constraintRootView, so the first and fifth arguments are
      // the same object.
      return new FragmentFileCenterV2Binding((CoordinatorLayout) rootView, appBarLayout,
          collapsingToolbarLayout, constraintNotifyOpen, constraintRootView, constraintToUnlock,
          binding_fileNavigation, frameQuickStartLayout, frameTop, guidelineMarginBottom,
          ivCloseOpenVip, ivMenuMore, ivNotifyBell, ivNotifyClose, ivSortFile, ivToIcon, ivToOpen,
          binding_layoutCreateMenu, binding_quickStartLayout, tabFileCenter, tabLine, toolbar,
          tvNotifyTitle, tvNotifyToOpen, tvToOpen, tvUnlockContent, tvUnlockDesc, viewLine,
          viewpagerFile);
    }
    // Only the first missing id in lookup order is reported: if tab_file_center and toolbar are
    // both absent, id still holds R.id.tab_file_center at the break, so the message ends with
    // id/tab_file_center and toolbar is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
