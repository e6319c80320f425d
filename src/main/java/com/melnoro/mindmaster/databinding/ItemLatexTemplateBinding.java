/*
 * Holds a ConstraintLayout root, a second ConstraintLayout field, an icon and a name label for a
 * LaTeX template item, all set once by the private constructor.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemLatexTemplateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintItemLatex;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final TextView tvName;

  /**
   * rootView and constraintItemLatex are separate parameters of the same type, so the argument
   * order decides which view becomes the getRoot result.
   */
  private ItemLatexTemplateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintItemLatex, @NonNull AppCompatImageView ivIcon,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.constraintItemLatex = constraintItemLatex;
    this.ivIcon = ivIcon;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
