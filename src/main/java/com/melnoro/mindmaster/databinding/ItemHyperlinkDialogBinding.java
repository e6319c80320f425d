/*
 * Holds final references to the root ConstraintLayout and three children of a hyperlink dialog
 * row: an image view, the content text and a divider view. Only the private constructor sets them,
 * and getRoot returns the root under which the children sit.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemHyperlinkDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivHyperlinkOpe;

  @NonNull
  public final TextView tvHyperlinkContent;

  @NonNull
  public final View viewHyperlinkLine;

  /**
   * Stores the views exactly as given; nothing here checks them, so callers must pass views from
   * one tree.
   */
  private ItemHyperlinkDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivHyperlinkOpe, @NonNull TextView tvHyperlinkContent,
      @NonNull View viewHyperlinkLine) {
    this.rootView = rootView;
    this.ivHyperlinkOpe = ivHyperlinkOpe;
    this.tvHyperlinkContent = tvHyperlinkContent;
    this.viewHyperlinkLine = viewHyperlinkLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
