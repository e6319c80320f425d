/*
 * Keeps final references to a dialog's ConstraintLayout root and to its attachment section: the
 * constraintAttachment container, the ivAttachmentNew icon, the recycleviewAttachmentEdit list,
 * the tvAttachmentFinish and tvAttachmentTitle labels, and a divider view. The private constructor
 * stores each one once, and getRoot exposes the root.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class DialogAttachmentEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintAttachment;

  @NonNull
  public final AppCompatImageView ivAttachmentNew;

  /**
   * Held as a bare RecyclerView. Nothing here sets its adapter or layout manager, so whoever uses
   * the binding must attach them before the list shows anything.
   */
  @NonNull
  public final RecyclerView recycleviewAttachmentEdit;

  @NonNull
  public final TextView tvAttachmentFinish;

  @NonNull
  public final TextView tvAttachmentTitle;

  @NonNull
  public final View viewLineAttachment;

  private DialogAttachmentEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintAttachment, @NonNull AppCompatImageView ivAttachmentNew,
      @NonNull RecyclerView recycleviewAttachmentEdit, @NonNull TextView tvAttachmentFinish,
      @NonNull TextView tvAttachmentTitle, @NonNull View viewLineAttachment) {
    this.rootView = rootView;
    this.constraintAttachment = constraintAttachment;
    this.ivAttachmentNew = ivAttachmentNew;
    this.recycleviewAttachmentEdit = recycleviewAttachmentEdit;
    this.tvAttachmentFinish = tvAttachmentFinish;
    this.tvAttachmentTitle = tvAttachmentTitle;
    this.viewLineAttachment = viewLineAttachment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
