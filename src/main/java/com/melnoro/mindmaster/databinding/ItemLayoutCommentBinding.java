/*
 * Holds references for a comment row with a SwipeMenuLayout root: a content ConstraintLayout, a
 * second SwipeMenuLayout field, name, time and content labels, delete and edit labels, and a
 * divider view. The private constructor stores each one once, and getRoot returns the root.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnoro.mindmaster.view.custom_view.SwipeMenuLayout;

public final class ItemLayoutCommentBinding implements ViewBinding {
  @NonNull
  private final SwipeMenuLayout rootView;

  @NonNull
  public final ConstraintLayout constraintHyperlinkContent;

  @NonNull
  public final SwipeMenuLayout swipeRoot;

  @NonNull
  public final TextView tvCommentContent;

  @NonNull
  public final TextView tvCommentName;

  @NonNull
  public final TextView tvCommentTime;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final View viewCommentLine;

  /**
   * Five TextView parameters in a row mean a swapped argument still compiles, so keep the order
   * aligned with the parameter names.
   */
  private ItemLayoutCommentBinding(@NonNull SwipeMenuLayout rootView,
      @NonNull ConstraintLayout constraintHyperlinkContent, @NonNull SwipeMenuLayout swipeRoot,
      @NonNull TextView tvCommentContent, @NonNull TextView tvCommentName,
      @NonNull TextView tvCommentTime, @NonNull TextView tvDelete, @NonNull TextView tvEdit,
      @NonNull View viewCommentLine) {
    this.rootView = rootView;
    this.constraintHyperlinkContent = constraintHyperlinkContent;
    this.swipeRoot = swipeRoot;
    this.tvCommentContent = tvCommentContent;
    this.tvCommentName = tvCommentName;
    this.tvCommentTime = tvCommentTime;
    this.tvDelete = tvDelete;
    this.tvEdit = tvEdit;
    this.viewCommentLine = viewCommentLine;
  }

  /**
   * The return type narrows ViewBinding's View to SwipeMenuLayout, so callers get the swipe
   * container without a cast.
   */
  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootView;
  }
}
