/*
 * Gives typed access to a dialog's ConstraintLayout root and its comment section: the
 * constraintComment container, the etCommentEdit input, the ivCommentNew icon, the
 * recycleviewCommentEdit list, two labels and a divider. Every field is final and assigned once by
 * the private constructor, and getRoot returns the root.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class DialogCommentEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintComment;

  /**
   * An EditText, so its text can be read and set directly through this field. It is the only input
   * view in this binding.
   */
  @NonNull
  public final EditText etCommentEdit;

  @NonNull
  public final AppCompatImageView ivCommentNew;

  @NonNull
  public final RecyclerView recycleviewCommentEdit;

  @NonNull
  public final TextView tvCommentFinish;

  @NonNull
  public final TextView tvCommentTitle;

  @NonNull
  public final View viewLineComment;

  private DialogCommentEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintComment, @NonNull EditText etCommentEdit,
      @NonNull AppCompatImageView ivCommentNew, @NonNull RecyclerView recycleviewCommentEdit,
      @NonNull TextView tvCommentFinish, @NonNull TextView tvCommentTitle,
      @NonNull View viewLineComment) {
    this.rootView = rootView;
    this.constraintComment = constraintComment;
    this.etCommentEdit = etCommentEdit;
    this.ivCommentNew = ivCommentNew;
    this.recycleviewCommentEdit = recycleviewCommentEdit;
    this.tvCommentFinish = tvCommentFinish;
    this.tvCommentTitle = tvCommentTitle;
    this.viewLineComment = viewLineComment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
