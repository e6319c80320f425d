/*
 * Holds typed references to the views of a comment row: three ConstraintLayout containers, an
 * avatar and a like icon, a reply-name LinearLayout, text fields for content, date, like count,
 * both names and reply, an expand label, and two plain View elements. All fields are final, set
 * once in the private constructor, and getRoot exposes the outer ConstraintLayout.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnoro.mindmaster.view.custom_view.EDCircleImageView;

public final class ItemCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintComment;

  @NonNull
  public final ConstraintLayout constraintCommentBg;

  @NonNull
  public final ConstraintLayout constraintCommentRoot;

  /**
   * Typed as the app's EDCircleImageView, so code reading this field gets that class's API rather
   * than a plain ImageView.
   */
  @NonNull
  public final EDCircleImageView ivCommentHead;

  @NonNull
  public final AppCompatImageView ivCommentLike;

  @NonNull
  public final LinearLayout llReplyName;

  @NonNull
  public final TextView tvCommentContent;

  @NonNull
  public final TextView tvCommentDate;

  @NonNull
  public final TextView tvCommentHead;

  @NonNull
  public final TextView tvCommentLike;

  /**
   * This field and tvCommentNameReplied are AppCompatTextView while the other labels are plain
   * TextView; both still fit where a TextView is expected.
   */
  @NonNull
  public final AppCompatTextView tvCommentNameCurrent;

  @NonNull
  public final AppCompatTextView tvCommentNameReplied;

  @NonNull
  public final TextView tvCommentReply;

  @NonNull
  public final TextView tvExpand;

  /**
   * This field and viewLike are typed as View, so only View methods are available on them without
   * a cast.
   */
  @NonNull
  public final View viewCommentBackground;

  @NonNull
  public final View viewLike;

  private ItemCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintComment, @NonNull ConstraintLayout constraintCommentBg,
      @NonNull ConstraintLayout constraintCommentRoot, @NonNull EDCircleImageView ivCommentHead,
      @NonNull AppCompatImageView ivCommentLike, @NonNull LinearLayout llReplyName,
      @NonNull TextView tvCommentContent, @NonNull TextView tvCommentDate,
      @NonNull TextView tvCommentHead, @NonNull TextView tvCommentLike,
      @NonNull AppCompatTextView tvCommentNameCurrent,
      @NonNull AppCompatTextView tvCommentNameReplied, @NonNull TextView tvCommentReply,
      @NonNull TextView tvExpand, @NonNull View viewCommentBackground, @NonNull View viewLike) {
    this.rootView = rootView;
    this.constraintComment = constraintComment;
    this.constraintCommentBg = constraintCommentBg;
    this.constraintCommentRoot = constraintCommentRoot;
    this.ivCommentHead = ivCommentHead;
    this.ivCommentLike = ivCommentLike;
    this.llReplyName = llReplyName;
    this.tvCommentContent = tvCommentContent;
    this.tvCommentDate = tvCommentDate;
    this.tvCommentHead = tvCommentHead;
    this.tvCommentLike = tvCommentLike;
    this.tvCommentNameCurrent = tvCommentNameCurrent;
    this.tvCommentNameReplied = tvCommentNameReplied;
    this.tvCommentReply = tvCommentReply;
    this.tvExpand = tvExpand;
    this.viewCommentBackground = viewCommentBackground;
    this.viewLike = viewLike;
  }

  /**
   * rootView is private, so this method is the only way to reach the top view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
