/*
 * Holds an EditText, a TextView, an image view and a LinearLayout under a ConstraintLayout root.
 * All are assigned once in final fields and reached directly, with getRoot returning the root.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemOutlineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as EditText, a TextView subclass, so it offers the editing methods, while
   * tvBranchContent stays a plain TextView.
   */
  @NonNull
  public final EditText etBranchContent;

  @NonNull
  public final AppCompatImageView ivTreeNodeExpand;

  @NonNull
  public final LinearLayout llOutlineSpan;

  @NonNull
  public final TextView tvBranchContent;

  private ItemOutlineBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etBranchContent, @NonNull AppCompatImageView ivTreeNodeExpand,
      @NonNull LinearLayout llOutlineSpan, @NonNull TextView tvBranchContent) {
    this.rootView = rootView;
    this.etBranchContent = etBranchContent;
    this.ivTreeNodeExpand = ivTreeNodeExpand;
    this.llOutlineSpan = llOutlineSpan;
    this.tvBranchContent = tvBranchContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
