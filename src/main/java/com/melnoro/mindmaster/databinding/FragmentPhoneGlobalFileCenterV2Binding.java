/*
 * Wraps the view tree of the fragment_phone_global_file_center_v2 layout in one object whose final
 * fields hold typed references to its children, so callers skip repeated id lookups and casts.
 * Callers get an instance from inflate, which inflates the layout and hands its root to bind, or
 * from bind directly on a view already inflated from that layout. bind resolves every child by id
 * in a fixed order and wraps three included sub-layouts in their own binding classes. It throws as
 * soon as one id is absent, so a returned instance never has a null field.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.melnoro.mindmaster.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class FragmentPhoneGlobalFileCenterV2Binding implements ViewBinding {
  /**
   * Returned by getRoot; bind passes the same root view here and to constraintRootView.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final CoordinatorLayout constraintRootView;

  /**
   * Nested binding over the included navigation view; the children of that view are reached
   * through its fields, not through this class.
   */
  @NonNull
  public final NavigationFileTopPhoneGlobalBinding fileNavigation;

  @NonNull
  public final FrameLayout frameLoading;

  @NonNull
  public final FrameLayout frameQuickStartLayout;

  @NonNull
  public final FrameLayout frameTop;

  @NonNull
  public final Guideline guidelineMarginBottom;

  @NonNull
  public final AppCompatImageView ivBlackFriend;

  @NonNull
  public final AppCompatImageView ivCreateDoc;

  @NonNull
  public final AppCompatImageView ivSortFile;

  @NonNull
  public final LayoutCreateMenuBinding layoutCreateMenu;

  @NonNull
  public final ProgressBar progressBarMain;

  @NonNull
  public final LayoutQuickStartBinding quickStartLayout;

  @NonNull
  public final SlidingTabLayout tabFileCenter;

  @NonNull
  public final View tabLine;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager2 viewpagerFile;

  /**
   * Private so instances come only from bind, which has already checked every argument for null.
   */
  private FragmentPhoneGlobalFileCenterV2Binding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull CoordinatorLayout constraintRootView,
      @NonNull NavigationFileTopPhoneGlobalBinding fileNavigation,
      @NonNull FrameLayout frameLoading, @NonNull FrameLayout frameQuickStartLayout,
      @NonNull FrameLayout frameTop, @NonNull Guideline guidelineMarginBottom,
      @NonNull AppCompatImageView ivBlackFriend, @NonNull AppCompatImageView ivCreateDoc,
      @NonNull AppCompatImageView ivSortFile, @NonNull LayoutCreateMenuBinding layoutCreateMenu,
      @NonNull ProgressBar progressBarMain, @NonNull LayoutQuickStartBinding quickStartLayout,
      @NonNull SlidingTabLayout tabFileCenter, @NonNull View tabLine, @NonNull Toolbar toolbar,
      @NonNull ViewPager2 viewpagerFile) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.constraintRootView = constraintRootView;
    this.fileNavigation = fileNavigation;
    this.frameLoading = frameLoading;
    this.frameQuickStartLayout = frameQuickStartLayout;
    this.frameTop = frameTop;
    this.guidelineMarginBottom = guidelineMarginBottom;
    this.ivBlackFriend = ivBlackFriend;
    this.ivCreateDoc = ivCreateDoc;
    this.ivSortFile = ivSortFile;
    this.layoutCreateMenu = layoutCreateMenu;
    this.progressBarMain = progressBarMain;
    this.quickStartLayout = quickStartLayout;
    this.tabFileCenter = tabFileCenter;
    this.tabLine = tabLine;
    this.toolbar = toolbar;
    this.viewpagerFile = viewpagerFile;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * The layout is inflated with attachToRoot false and attached afterwards, so the inflated root
   * is what gets bound. parent must be non-null whenever attachToParent is true, since addView is
   * called on it.
   */
  @NonNull
  public static FragmentPhoneGlobalFileCenterV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_phone_global_file_center_v2, parent, false);
    // Because parent was passed to inflate above, the view already carries layout params generated
    // from parent, and addView uses them.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a CoordinatorLayout inflated from this layout; otherwise the cast below
   * throws ClassCastException instead of the missing-view error.
   */
  @NonNull
  public static FragmentPhoneGlobalFileCenterV2Binding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    // Control leaves this block only through a break, because the success path returns from inside
    // it, so the code after the block always reports a missing id.
    missingId: {
      // id is set before each lookup so that after a break it still holds the id that failed. For
      // example, if frame_top is absent, id equals R.id.frame_top and the message names it.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.collapsingToolbarLayout;
      CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      // No lookup here: the root itself is reused, so this field needs no null check and can never
      // be reported missing.
      CoordinatorLayout constraintRootView = (CoordinatorLayout) rootView;

      id = R.id.file_navigation;
      View fileNavigation = ViewBindings.findChildViewById(rootView, id);
      if (fileNavigation == null) {
        break missingId;
      }
      // The included view is bound at once, so any exception from the nested bind surfaces before
      // later ids such as frame_loading are checked.
      NavigationFileTopPhoneGlobalBinding binding_fileNavigation = NavigationFileTopPhoneGlobalBinding.bind(fileNavigation);

      id = R.id.frame_loading;
      FrameLayout frameLoading = ViewBindings.findChildViewById(rootView, id);
      if (frameLoading == null) {
        break missingId;
      }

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

      id = R.id.iv_black_friend;
      AppCompatImageView ivBlackFriend = ViewBindings.findChildViewById(rootView, id);
      if (ivBlackFriend == null) {
        break missingId;
      }

      id = R.id.iv_create_doc;
      AppCompatImageView ivCreateDoc = ViewBindings.findChildViewById(rootView, id);
      if (ivCreateDoc == null) {
        break missingId;
      }

      id = R.id.ivSortFile;
      AppCompatImageView ivSortFile = ViewBindings.findChildViewById(rootView, id);
      if (ivSortFile == null) {
        break missingId;
      }

      id = R.id.layoutCreateMenu;
      View layoutCreateMenu = ViewBindings.findChildViewById(rootView, id);
      if (layoutCreateMenu == null) {
        break missingId;
      }
      LayoutCreateMenuBinding binding_layoutCreateMenu = LayoutCreateMenuBinding.bind(layoutCreateMenu);

      id = R.id.progressBar_main;
      ProgressBar progressBarMain = ViewBindings.findChildViewById(rootView, id);
      if (progressBarMain == null) {
        break missingId;
      }

      id = R.id.quickStartLayout;
      View quickStartLayout = ViewBindings.findChildViewById(rootView, id);
      if (quickStartLayout == null) {
        break missingId;
      }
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

      id = R.id.viewpager_file;
      ViewPager2 viewpagerFile = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerFile == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded; the root is passed twice, as rootView
      // and as constraintRootView.
      return new FragmentPhoneGlobalFileCenterV2Binding((CoordinatorLayout) rootView, appBarLayout,
          collapsingToolbarLayout, constraintRootView, binding_fileNavigation, frameLoading,
          frameQuickStartLayout, frameTop, guidelineMarginBottom, ivBlackFriend, ivCreateDoc,
          ivSortFile, binding_layoutCreateMenu, progressBarMain, binding_quickStartLayout,
          tabFileCenter, tabLine, toolbar, viewpagerFile);
    }
    // getResourceName turns the numeric id into its full resource name, of the form
    // package:type/entry, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view ends in this exception, so callers never get a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
