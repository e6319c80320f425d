/*
 * Pairs the root ConstraintLayout of a LaTeX insert item with its single image view; the
 * constructor stores both once and getRoot returns the root.
 */
package com.melnoro.mindmaster.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemInsertLatexBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivInsertLatex;

  /**
   * Both fields are final, so a binding cannot be pointed at other views after construction.
   */
  private ItemInsertLatexBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivInsertLatex) {
    this.rootView = rootView;
    this.ivInsertLatex = ivInsertLatex;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
