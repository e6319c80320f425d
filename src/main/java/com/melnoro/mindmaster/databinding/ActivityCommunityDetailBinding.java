/*
 * Holds typed references to a root ConstraintLayout and thirty child views of a detail screen.
 * These mix platform widgets, AppCompat widgets, a ViewPager2 and three custom view types from
 * other packages. The private constructor stores each reference in a final field and getRoot
 * returns the root. No field is reassigned afterwards, so callers may keep the references for as
 * long as they hold the binding.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.melnoro.custom_view.blurview.ShapeBlurView;
import com.melnoro.mindmaster.view.custom_view.EDCircleImageView;
import com.melnoro.mindmaster.view.custom_view.SlideSwitchCommunity;

public final class ActivityCommunityDetailBinding implements ViewBinding {
  /**
   * The private root is one of four ConstraintLayout references here, alongside constraintLike,
   * layoutCommentDetail and relatTitle. Only this one is returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLike;

  @NonNull
  public final FrameLayout frameLoading;

  /**
   * Collect, comment, like and share each get a matching trio of fields: an icon here, then a
   * LinearLayout row and a TextView further down.
   */
  @NonNull
  public final AppCompatImageView ivCommunityCollect;

  @NonNull
  public final AppCompatImageView ivCommunityComment;

  @NonNull
  public final AppCompatImageView ivCommunityLike;

  @NonNull
  public final AppCompatImageView ivCommunityShare;

  @NonNull
  public final AppCompatImageView ivMineVip;

  @NonNull
  public final AppCompatImageView ivSetWorkInfo;

  /**
   * Typed as the custom EDCircleImageView rather than AppCompatImageView, so it cannot be passed
   * where the other icon fields' type is expected.
   */
  @NonNull
  public final EDCircleImageView ivTemplateHead;

  @NonNull
  public final AppCompatImageView ivUnlock;

  @NonNull
  public final AppCompatImageView ivUseTemplateBack;

  @NonNull
  public final ConstraintLayout layoutCommentDetail;

  @NonNull
  public final LinearLayout llCommunityCollect;

  @NonNull
  public final LinearLayout llCommunityComment;

  @NonNull
  public final LinearLayout llCommunityLike;

  @NonNull
  public final LinearLayout llCommunityShare;

  @NonNull
  public final ProgressBar progressBarTemplate;

  @NonNull
  public final ConstraintLayout relatTitle;

  @NonNull
  public final SlideSwitchCommunity switchMindMode;

  @NonNull
  public final TextView tvCommunityCollect;

  @NonNull
  public final TextView tvCommunityComment;

  @NonNull
  public final TextView tvCommunityLike;

  @NonNull
  public final TextView tvCommunityShare;

  @NonNull
  public final TextView tvMineAvatar;

  @NonNull
  public final TextView tvPageSize;

  @NonNull
  public final TextView tvTemplateCopy;

  /**
   * The only AppCompatTextView; every other text field is a plain TextView.
   */
  @NonNull
  public final AppCompatTextView tvToReply;

  @NonNull
  public final TextView tvUseTemplateTitle;

  @NonNull
  public final ShapeBlurView viewBlur;

  /**
   * Stored as given. This class sets no adapter or listener on it or on any other view, so all
   * behaviour is wired up by the code that uses the binding.
   */
  @NonNull
  public final ViewPager2 viewpagerCommunityDetail;

  /**
   * Takes 31 references in field order. Many share a type: four ConstraintLayout, eight
   * AppCompatImageView, four LinearLayout and eight TextView. A swapped argument still compiles
   * and silently binds the wrong view.
   */
  private ActivityCommunityDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLike, @NonNull FrameLayout frameLoading,
      @NonNull AppCompatImageView ivCommunityCollect,
      @NonNull AppCompatImageView ivCommunityComment, @NonNull AppCompatImageView ivCommunityLike,
      @NonNull AppCompatImageView ivCommunityShare, @NonNull AppCompatImageView ivMineVip,
      @NonNull AppCompatImageView ivSetWorkInfo, @NonNull EDCircleImageView ivTemplateHead,
      @NonNull AppCompatImageView ivUnlock, @NonNull AppCompatImageView ivUseTemplateBack,
      @NonNull ConstraintLayout layoutCommentDetail, @NonNull LinearLayout llCommunityCollect,
      @NonNull LinearLayout llCommunityComment, @NonNull LinearLayout llCommunityLike,
      @NonNull LinearLayout llCommunityShare, @NonNull ProgressBar progressBarTemplate,
      @NonNull ConstraintLayout relatTitle, @NonNull SlideSwitchCommunity switchMindMode,
      @NonNull TextView tvCommunityCollect, @NonNull TextView tvCommunityComment,
      @NonNull TextView tvCommunityLike, @NonNull TextView tvCommunityShare,
      @NonNull TextView tvMineAvatar, @NonNull TextView tvPageSize, @NonNull TextView tvTemplateCopy,
      @NonNull AppCompatTextView tvToReply, @NonNull TextView tvUseTemplateTitle,
      @NonNull ShapeBlurView viewBlur, @NonNull ViewPager2 viewpagerCommunityDetail) {
    this.rootView = rootView;
    this.constraintLike = constraintLike;
    this.frameLoading = frameLoading;
    this.ivCommunityCollect = ivCommunityCollect;
    this.ivCommunityComment = ivCommunityComment;
    this.ivCommunityLike = ivCommunityLike;
    this.ivCommunityShare = ivCommunityShare;
    this.ivMineVip = ivMineVip;
    this.ivSetWorkInfo = ivSetWorkInfo;
    this.ivTemplateHead = ivTemplateHead;
    this.ivUnlock = ivUnlock;
    this.ivUseTemplateBack = ivUseTemplateBack;
    this.layoutCommentDetail = layoutCommentDetail;
    this.llCommunityCollect = llCommunityCollect;
    this.llCommunityComment = llCommunityComment;
    this.llCommunityLike = llCommunityLike;
    this.llCommunityShare = llCommunityShare;
    this.progressBarTemplate = progressBarTemplate;
    this.relatTitle = relatTitle;
    this.switchMindMode = switchMindMode;
    this.tvCommunityCollect = tvCommunityCollect;
    this.tvCommunityComment = tvCommunityComment;
    this.tvCommunityLike = tvCommunityLike;
    this.tvCommunityShare = tvCommunityShare;
    this.tvMineAvatar = tvMineAvatar;
    this.tvPageSize = tvPageSize;
    this.tvTemplateCopy = tvTemplateCopy;
    this.tvToReply = tvToReply;
    this.tvUseTemplateTitle = tvUseTemplateTitle;
    this.viewBlur = viewBlur;
    this.viewpagerCommunityDetail = viewpagerCommunityDetail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
