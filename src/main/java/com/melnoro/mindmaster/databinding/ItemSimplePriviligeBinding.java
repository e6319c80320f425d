/*
 * Holds the icon and text of a privilege entry under a ConstraintLayout root, both kept in public
 * final fields.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemSimplePriviligeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivPrivilegeSimple;

  @NonNull
  public final TextView tvPrivilegeSimple;

  /**
   * Stores each reference as passed, with no checks of its own; the annotations state that callers
   * pass non-null views.
   */
  private ItemSimplePriviligeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivPrivilegeSimple, @NonNull TextView tvPrivilegeSimple) {
    this.rootView = rootView;
    this.ivPrivilegeSimple = ivPrivilegeSimple;
    this.tvPrivilegeSimple = tvPrivilegeSimple;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
