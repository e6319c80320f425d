/*
 * Holds references for an attachment row whose root is a SwipeMenuLayout: a content
 * ConstraintLayout, a second SwipeMenuLayout field, delete, edit and rename labels, the content
 * text and a divider view. All are final and set once by the private constructor, and getRoot
 * returns the SwipeMenuLayout root.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnoro.mindmaster.view.custom_view.SwipeMenuLayout;

public final class ItemLayoutAttachmentBinding implements ViewBinding {
  @NonNull
  private final SwipeMenuLayout rootView;

  @NonNull
  public final ConstraintLayout constraintHyperlinkContent;

  @NonNull
  public final SwipeMenuLayout swipeHyperlink;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvHyperlinkContent;

  @NonNull
  public final TextView tvRename;

  @NonNull
  public final View viewHyperlinkLine;

  /**
   * Four TextView parameters sit together, so their order alone decides which label lands in which
   * field; a swapped pair would compile without any error.
   */
  private ItemLayoutAttachmentBinding(@NonNull SwipeMenuLayout rootView,
      @NonNull ConstraintLayout constraintHyperlinkContent, @NonNull SwipeMenuLayout swipeHyperlink,
      @NonNull TextView tvDelete, @NonNull TextView tvEdit, @NonNull TextView tvHyperlinkContent,
      @NonNull TextView tvRename, @NonNull View viewHyperlinkLine) {
    this.rootView = rootView;
    this.constraintHyperlinkContent = constraintHyperlinkContent;
    this.swipeHyperlink = swipeHyperlink;
    this.tvDelete = tvDelete;
    this.tvEdit = tvEdit;
    this.tvHyperlinkContent = tvHyperlinkContent;
    this.tvRename = tvRename;
    this.viewHyperlinkLine = viewHyperlinkLine;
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
