/*
 * Bundles a row's root ConstraintLayout with its SlideSwitch and description TextView so callers
 * can reach both children through fields instead of looking them up by id.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnoro.mindmaster.view.custom_view.SlideSwitch;

public final class ItemPermissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SlideSwitch switchPermission;

  @NonNull
  public final TextView tvPermissionDes;

  /**
   * Stores the three given views unchanged; being private, it can only be called from inside this
   * class.
   */
  private ItemPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull SlideSwitch switchPermission, @NonNull TextView tvPermissionDes) {
    this.rootView = rootView;
    this.switchPermission = switchPermission;
    this.tvPermissionDes = tvPermissionDes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
