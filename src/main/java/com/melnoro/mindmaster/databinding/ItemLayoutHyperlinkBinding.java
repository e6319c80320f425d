/*
 * Holds references for a hyperlink row with a SwipeMenuLayout root: a content ConstraintLayout, a
 * second SwipeMenuLayout field, delete and edit labels, the link text and a divider view. All are
 * final and set once in the private constructor, and getRoot returns the root.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnoro.mindmaster.view.custom_view.SwipeMenuLayout;

public final class ItemLayoutHyperlinkBinding implements ViewBinding {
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
  public final View viewHyperlinkLine;

  /**
   * The three TextView parameters share a type, so their order alone decides which label fills
   * which field.
   */
  private ItemLayoutHyperlinkBinding(@NonNull SwipeMenuLayout rootView,
      @NonNull ConstraintLayout constraintHyperlinkContent, @NonNull SwipeMenuLayout swipeHyperlink,
      @NonNull TextView tvDelete, @NonNull TextView tvEdit, @NonNull TextView tvHyperlinkContent,
      @NonNull View viewHyperlinkLine) {
    this.rootView = rootView;
    this.constraintHyperlinkContent = constraintHyperlinkContent;
    this.swipeHyperlink = swipeHyperlink;
    this.tvDelete = tvDelete;
    this.tvEdit = tvEdit;
    this.tvHyperlinkContent = tvHyperlinkContent;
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
