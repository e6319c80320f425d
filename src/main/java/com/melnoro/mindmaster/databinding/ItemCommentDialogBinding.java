/*
 * Keeps final references to one comment entry's views: a menu icon, text fields for content,
 * author name and time, and a divider View. The private constructor stores each as given and
 * getRoot returns the outer ConstraintLayout.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemCommentDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivCommentMenu;

  @NonNull
  public final TextView tvCommentContent;

  @NonNull
  public final TextView tvCommentName;

  @NonNull
  public final TextView tvCommentTime;

  /**
   * Typed as plain View, so only View methods such as visibility apply without a cast.
   */
  @NonNull
  public final View viewCommentLine;

  private ItemCommentDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivCommentMenu, @NonNull TextView tvCommentContent,
      @NonNull TextView tvCommentName, @NonNull TextView tvCommentTime,
      @NonNull View viewCommentLine) {
    this.rootView = rootView;
    this.ivCommentMenu = ivCommentMenu;
    this.tvCommentContent = tvCommentContent;
    this.tvCommentName = tvCommentName;
    this.tvCommentTime = tvCommentTime;
    this.viewCommentLine = viewCommentLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
