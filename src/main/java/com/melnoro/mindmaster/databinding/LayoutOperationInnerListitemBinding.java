/*
 * Holds typed references to a ConstraintLayout root and four children (an image view, two
 * TextViews and a FontTextView), returning the root through getRoot.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnoro.edbase.common.FontTextView;

public final class LayoutOperationInnerListitemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivOperationIcon;

  @NonNull
  public final TextView tvOperationDesc;

  /**
   * Typed as FontTextView from the edbase.common package rather than a platform TextView, so
   * callers can use that class's own methods directly.
   */
  @NonNull
  public final FontTextView tvOperationTag;

  @NonNull
  public final TextView tvOperationTitle;

  /**
   * The constructor is private and stores each reference as passed, without checking for null.
   */
  private LayoutOperationInnerListitemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivOperationIcon, @NonNull TextView tvOperationDesc,
      @NonNull FontTextView tvOperationTag, @NonNull TextView tvOperationTitle) {
    this.rootView = rootView;
    this.ivOperationIcon = ivOperationIcon;
    this.tvOperationDesc = tvOperationDesc;
    this.tvOperationTag = tvOperationTag;
    this.tvOperationTitle = tvOperationTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
