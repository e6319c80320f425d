/*
 * Holds typed references to a ConstraintLayout-rooted layout, set once through the private
 * constructor and read by callers as public final fields. Its field set overlaps the mind
 * binding's in name and type, adding a second RecyclerView and lacking that binding's pager,
 * progress bar and content frame. The two classes share no type beyond ViewBinding, so code
 * handling both must address each class's fields separately.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melnoro.mindmaster.view.custom_view.AutoNewLineLinearLayout;
import com.melnoro.mindmaster.view.custom_view.EDCircleImageView;

public final class FragmentCommunityOutlineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintCommentSomething;

  @NonNull
  public final FrameLayout frameComment;

  @NonNull
  public final EDCircleImageView ivCommentHead;

  @NonNull
  public final AutoNewLineLinearLayout llTemplateTags;

  /**
   * Two RecyclerView fields sit side by side here; the constructor's argument order decides which
   * view each one holds.
   */
  @NonNull
  public final RecyclerView recyclerComment;

  @NonNull
  public final RecyclerView recycleviewOutline;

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
   * Arguments must follow the field order; same-typed neighbours, such as the seven TextViews,
   * would swap silently if reordered.
   */
  private FragmentCommunityOutlineBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintCommentSomething, @NonNull FrameLayout frameComment,
      @NonNull EDCircleImageView ivCommentHead, @NonNull AutoNewLineLinearLayout llTemplateTags,
      @NonNull RecyclerView recyclerComment, @NonNull RecyclerView recycleviewOutline,
      @NonNull NestedScrollView scrollMind, @NonNull TextView tvAiWaterMark,
      @NonNull TextView tvCommentCount, @NonNull TextView tvCommentHead,
      @NonNull TextView tvMindDate, @NonNull TextView tvMindDestrition,
      @NonNull TextView tvSaySomethingLucky, @NonNull TextView tvTemplateTitle) {
    this.rootView = rootView;
    this.constraintCommentSomething = constraintCommentSomething;
    this.frameComment = frameComment;
    this.ivCommentHead = ivCommentHead;
    this.llTemplateTags = llTemplateTags;
    this.recyclerComment = recyclerComment;
    this.recycleviewOutline = recycleviewOutline;
    this.scrollMind = scrollMind;
    this.tvAiWaterMark = tvAiWaterMark;
    this.tvCommentCount = tvCommentCount;
    this.tvCommentHead = tvCommentHead;
    this.tvMindDate = tvMindDate;
    this.tvMindDestrition = tvMindDestrition;
    this.tvSaySomethingLucky = tvSaySomethingLucky;
    this.tvTemplateTitle = tvTemplateTitle;
  }

  /**
   * Covariant override returning the root as ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
