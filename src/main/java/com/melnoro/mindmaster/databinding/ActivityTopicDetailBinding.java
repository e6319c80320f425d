/*
 * Keeps references for a layout whose root is a CoordinatorLayout holding an AppBarLayout, a
 * CardView, a FrameLayout, an appcompat Toolbar, and groups of images, constraint containers and
 * text views. All 16 child references are final and set once by the private constructor, and
 * getRoot returns the root with its concrete type, so callers need no cast.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

public final class ActivityTopicDetailBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Comes from the Material Components library, not from androidx.
   */
  @NonNull
  public final AppBarLayout appbarTopicDetail;

  @NonNull
  public final CardView cardTopicBg;

  @NonNull
  public final FrameLayout frameTopicDetail;

  @NonNull
  public final AppCompatImageView ivCommunityBg;

  @NonNull
  public final AppCompatImageView ivItemMoreTopic;

  @NonNull
  public final AppCompatImageView ivMoreTopicBack;

  @NonNull
  public final AppCompatImageView ivTopicDetail;

  @NonNull
  public final ConstraintLayout layoutTopicPic;

  @NonNull
  public final ConstraintLayout llCommunityFilter;

  @NonNull
  public final ConstraintLayout llMoreTopicTitle;

  /**
   * This is androidx.appcompat.widget.Toolbar, not android.widget.Toolbar, so it is the type that
   * AppCompatActivity.setSupportActionBar accepts.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvCommunityGood;

  @NonNull
  public final TextView tvCommunityLast;

  @NonNull
  public final TextView tvCommunityView;

  @NonNull
  public final TextView tvMoreTopicTitle;

  @NonNull
  public final TextView tvViewMoreTopic;

  /**
   * Takes the root first and then the 16 children in field order; several share a type, such as
   * four AppCompatImageViews, three ConstraintLayouts and five TextViews, so a swapped argument
   * compiles silently.
   */
  private ActivityTopicDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbarTopicDetail, @NonNull CardView cardTopicBg,
      @NonNull FrameLayout frameTopicDetail, @NonNull AppCompatImageView ivCommunityBg,
      @NonNull AppCompatImageView ivItemMoreTopic, @NonNull AppCompatImageView ivMoreTopicBack,
      @NonNull AppCompatImageView ivTopicDetail, @NonNull ConstraintLayout layoutTopicPic,
      @NonNull ConstraintLayout llCommunityFilter, @NonNull ConstraintLayout llMoreTopicTitle,
      @NonNull Toolbar toolbar, @NonNull TextView tvCommunityGood,
      @NonNull TextView tvCommunityLast, @NonNull TextView tvCommunityView,
      @NonNull TextView tvMoreTopicTitle, @NonNull TextView tvViewMoreTopic) {
    this.rootView = rootView;
    this.appbarTopicDetail = appbarTopicDetail;
    this.cardTopicBg = cardTopicBg;
    this.frameTopicDetail = frameTopicDetail;
    this.ivCommunityBg = ivCommunityBg;
    this.ivItemMoreTopic = ivItemMoreTopic;
    this.ivMoreTopicBack = ivMoreTopicBack;
    this.ivTopicDetail = ivTopicDetail;
    this.layoutTopicPic = layoutTopicPic;
    this.llCommunityFilter = llCommunityFilter;
    this.llMoreTopicTitle = llMoreTopicTitle;
    this.toolbar = toolbar;
    this.tvCommunityGood = tvCommunityGood;
    this.tvCommunityLast = tvCommunityLast;
    this.tvCommunityView = tvCommunityView;
    this.tvMoreTopicTitle = tvMoreTopicTitle;
    this.tvViewMoreTopic = tvViewMoreTopic;
  }

  /**
   * Overrides ViewBinding.getRoot with a CoordinatorLayout return type, so callers can pass it
   * straight to setContentView or make CoordinatorLayout-specific calls without casting.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }
}
