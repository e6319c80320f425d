/*
 * Groups the community screen's views under one object whose root is a CoordinatorLayout, returned
 * by getRoot with that concrete type. Each public field is final and assigned once in the private
 * constructor, so only code inside this class can create an instance and the references never
 * change afterward. Callers read the fields directly to reach the app bar, collapsing toolbar, tab
 * strip, pager, scroll container and the many image and text views.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.melnoro.mindmaster.view.custom_view.LoadMoreRecyclerView;
import com.melnoro.mindmaster.view.custom_view.NoScrollViewPager;
import com.melnoro.mindmaster.view.custom_view.tab.DachshundTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class FragmentCommunityBinding implements ViewBinding {
  /**
   * Private so the root is reached only through getRoot; the other fields stay public for direct
   * access.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbarCommunity;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final ConstraintLayout constraintCommunityTitle;

  @NonNull
  public final ConstraintLayout constraintCommunityTop;

  @NonNull
  public final ConstraintLayout constraintCommunityTypeRoot;

  @NonNull
  public final ConstraintLayout constraintTag;

  @NonNull
  public final ConstraintLayout constraintToUnlock;

  @NonNull
  public final FrameLayout frameCommunityPendant;

  @NonNull
  public final AppCompatImageView ivCommunityBg;

  /**
   * Declared TextView despite its iv prefix, so text methods apply and image methods do not.
   */
  @NonNull
  public final TextView ivCommunityHotTitle;

  @NonNull
  public final AppCompatImageView ivCommunityPendant;

  @NonNull
  public final AppCompatImageView ivCommunityPendantClose;

  @NonNull
  public final AppCompatImageView ivCommunityPublish;

  @NonNull
  public final AppCompatImageView ivCommunitySearch;

  @NonNull
  public final AppCompatImageView ivCommunitySearchIcon;

  @NonNull
  public final AppCompatImageView ivCommunityStatusbar;

  @NonNull
  public final AppCompatImageView ivHistoryToUnlockBg;

  @NonNull
  public final AppCompatImageView ivUnlockVip;

  @NonNull
  public final NestedScrollView nestedScrollCommunity;

  /**
   * Held as the app's own LoadMoreRecyclerView type rather than the plain RecyclerView, so any
   * members it adds are reachable without a cast.
   */
  @NonNull
  public final LoadMoreRecyclerView recyclerTopic;

  /**
   * Same for this tab layout and the pager below: the fields keep the custom types from the app's
   * custom_view packages.
   */
  @NonNull
  public final DachshundTabLayout tabCommunity;

  /**
   * This is the androidx.appcompat Toolbar, not android.widget.Toolbar, so code that sets it as an
   * action bar must use the AppCompat API.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvClassification;

  @NonNull
  public final TextView tvCommunityMoreTitle;

  @NonNull
  public final TextView tvPayType;

  @NonNull
  public final NoScrollViewPager viewpageCommunity;

  /**
   * Parameters arrive in the same order as the fields; swapping two of the same type, such as the
   * ConstraintLayouts or image views, would compile but cross-wire the fields.
   */
  private FragmentCommunityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbarCommunity,
      @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull ConstraintLayout constraintCommunityTitle,
      @NonNull ConstraintLayout constraintCommunityTop,
      @NonNull ConstraintLayout constraintCommunityTypeRoot,
      @NonNull ConstraintLayout constraintTag, @NonNull ConstraintLayout constraintToUnlock,
      @NonNull FrameLayout frameCommunityPendant, @NonNull AppCompatImageView ivCommunityBg,
      @NonNull TextView ivCommunityHotTitle, @NonNull AppCompatImageView ivCommunityPendant,
      @NonNull AppCompatImageView ivCommunityPendantClose,
      @NonNull AppCompatImageView ivCommunityPublish,
      @NonNull AppCompatImageView ivCommunitySearch,
      @NonNull AppCompatImageView ivCommunitySearchIcon,
      @NonNull AppCompatImageView ivCommunityStatusbar,
      @NonNull AppCompatImageView ivHistoryToUnlockBg,
      @NonNull AppCompatImageView ivUnlockVip, @NonNull NestedScrollView nestedScrollCommunity,
      @NonNull LoadMoreRecyclerView recyclerTopic, @NonNull DachshundTabLayout tabCommunity,
      @NonNull Toolbar toolbar, @NonNull TextView tvClassification,
      @NonNull TextView tvCommunityMoreTitle, @NonNull TextView tvPayType,
      @NonNull NoScrollViewPager viewpageCommunity) {
    this.rootView = rootView;
    this.appbarCommunity = appbarCommunity;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.constraintCommunityTitle = constraintCommunityTitle;
    this.constraintCommunityTop = constraintCommunityTop;
    this.constraintCommunityTypeRoot = constraintCommunityTypeRoot;
    this.constraintTag = constraintTag;
    this.constraintToUnlock = constraintToUnlock;
    this.frameCommunityPendant = frameCommunityPendant;
    this.ivCommunityBg = ivCommunityBg;
    this.ivCommunityHotTitle = ivCommunityHotTitle;
    this.ivCommunityPendant = ivCommunityPendant;
    this.ivCommunityPendantClose = ivCommunityPendantClose;
    this.ivCommunityPublish = ivCommunityPublish;
    this.ivCommunitySearch = ivCommunitySearch;
    this.ivCommunitySearchIcon = ivCommunitySearchIcon;
    this.ivCommunityStatusbar = ivCommunityStatusbar;
    this.ivHistoryToUnlockBg = ivHistoryToUnlockBg;
    this.ivUnlockVip = ivUnlockVip;
    this.nestedScrollCommunity = nestedScrollCommunity;
    this.recyclerTopic = recyclerTopic;
    this.tabCommunity = tabCommunity;
    this.toolbar = toolbar;
    this.tvClassification = tvClassification;
    this.tvCommunityMoreTitle = tvCommunityMoreTitle;
    this.tvPayType = tvPayType;
    this.viewpageCommunity = viewpageCommunity;
  }

  /**
   * Narrows ViewBinding's View return type to CoordinatorLayout, a covariant override Java allows.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }
}
