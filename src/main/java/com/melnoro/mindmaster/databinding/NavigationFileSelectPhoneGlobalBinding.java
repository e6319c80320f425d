/*
 * Holds typed references to a selection bar with a ConstraintLayout root, a nested container, a
 * cancel image and two TextViews for select-all and the selected count. It has the same field set
 * and types as the other selection bar binding.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class NavigationFileSelectPhoneGlobalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintSelect;

  @NonNull
  public final AppCompatImageView ivCancelSelect;

  @NonNull
  public final TextView tvAllSelect;

  @NonNull
  public final TextView tvSelectNum;

  /**
   * Private constructor that only assigns fields. Each view is stored as passed, and the non-null
   * annotations are the only rule it states.
   */
  private NavigationFileSelectPhoneGlobalBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintSelect, @NonNull AppCompatImageView ivCancelSelect,
      @NonNull TextView tvAllSelect, @NonNull TextView tvSelectNum) {
    this.rootView = rootView;
    this.constraintSelect = constraintSelect;
    this.ivCancelSelect = ivCancelSelect;
    this.tvAllSelect = tvAllSelect;
    this.tvSelectNum = tvSelectNum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
