/*
 * Bundles the views of a layout rooted in a ConstraintLayout, handing them to callers as final
 * public fields set once by the private constructor. The root stays private and comes back from
 * getRoot typed as ConstraintLayout. Several fields use the app's own view classes, so callers
 * reach them with their concrete types.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melnoro.mindmaster.view.custom_view.AutoNewLineLinearLayout;
import com.melnoro.mindmaster.view.custom_view.EDCircleImageView;
import com.melnoro.mindmaster.view.custom_view.NoScrollViewPager;

public final class FragmentCommunityMindBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintCommentSomething;

  @NonNull
  public final FrameLayout frameComment;

  @NonNull
  public final FrameLayout frameContent;

  /**
   * EDCircleImageView comes from the app's custom_view package; the field keeps that type.
   */
  @NonNull
  public final EDCircleImageView ivCommentHead;

  /**
   * Typed as the app's AutoNewLineLinearLayout, so callers use it without a cast.
   */
  @NonNull
  public final AutoNewLineLinearLayout llTemplateTags;

  @NonNull
  public final ProgressBar progressCommunityMind;

  @NonNull
  public final RecyclerView recyclerComment;

  @NonNull
  public final NestedScrollView scrollMind;

  @NonNull
  public final TextView tvAiWaterMark;

  @NonNull
  public final TextView tvCommentCount;

  @NonNull
  public final TextView tvCommentHead;

  @NonNull
  public final TextView tvMindDate;

  @NonNull
  public final TextView tvMindDestrition;

  @NonNull
  public final TextView tvSaySomethingLucky;

  @NonNull
  public final TextView tvTemplateTitle;

  /**
   * NoScrollViewPager is held with its own type, the same class the community binding uses for its
   * pager.
   */
  @NonNull
  public final NoScrollViewPager viewpagerUseTemplate;

  /**
   * Many parameters share a type, notably seven TextViews and two FrameLayouts; the argument order
   * must match the field order or fields would silently point at the wrong views.
   */
  private FragmentCommunityMindBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintCommentSomething, @NonNull FrameLayout frameComment,
      @NonNull FrameLayout frameContent, @NonNull EDCircleImageView ivCommentHead,
      @NonNull AutoNewLineLinearLayout llTemplateTags,
      @NonNull ProgressBar progressCommunityMind, @NonNull RecyclerView recyclerComment,
      @NonNull NestedScrollView scrollMind, @NonNull TextView tvAiWaterMark,
      @NonNull TextView tvCommentCount, @NonNull TextView tvCommentHead,
      @NonNull TextView tvMindDate, @NonNull TextView tvMindDestrition,
      @NonNull TextView tvSaySomethingLucky, @NonNull TextView tvTemplateTitle,
      @NonNull NoScrollViewPager viewpagerUseTemplate) {
    this.rootView = rootView;
    this.constraintCommentSomething = constraintCommentSomething;
    this.frameComment = frameComment;
    this.frameContent = frameContent;
    this.ivCommentHead = ivCommentHead;
    this.llTemplateTags = llTemplateTags;
    this.progressCommunityMind = progressCommunityMind;
    this.recyclerComment = recyclerComment;
    this.scrollMind = scrollMind;
    this.tvAiWaterMark = tvAiWaterMark;
    this.tvCommentCount = tvCommentCount;
    this.tvCommentHead = tvCommentHead;
    this.tvMindDate = tvMindDate;
    this.tvMindDestrition = tvMindDestrition;
    this.tvSaySomethingLucky = tvSaySomethingLucky;
    this.tvTemplateTitle = tvTemplateTitle;
    this.viewpagerUseTemplate = viewpagerUseTemplate;
  }

  /**
   * Returns the private root with its concrete type.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
