/*
 * Pairs a privilege-detail row's root ConstraintLayout with its icon image view and its title and
 * detail text views, exposing them as public final fields.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemPrivilegeDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivPrivilegeIcon;

  @NonNull
  public final TextView tvPrivilegeDetail;

  @NonNull
  public final TextView tvPrivilegeTitle;

  /**
   * Private constructor that records the root and the three child views exactly as passed, with no
   * lookup or validation.
   */
  private ItemPrivilegeDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivPrivilegeIcon, @NonNull TextView tvPrivilegeDetail,
      @NonNull TextView tvPrivilegeTitle) {
    this.rootView = rootView;
    this.ivPrivilegeIcon = ivPrivilegeIcon;
    this.tvPrivilegeDetail = tvPrivilegeDetail;
    this.tvPrivilegeTitle = tvPrivilegeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
