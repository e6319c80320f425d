/*
 * Binds the same set of views as ItemQuickStartMenuBinding, with identical field names and types:
 * a root LinearLayout, an icon, an inner llBlankFile layout and an action-name text view.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

public final class ItemQuickStartMenuTableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivActionIcon;

  @NonNull
  public final LinearLayout llBlankFile;

  @NonNull
  public final TextView tvActionName;

  /**
   * Private constructor that keeps each of the four views exactly as passed in.
   */
  private ItemQuickStartMenuTableBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivActionIcon, @NonNull LinearLayout llBlankFile,
      @NonNull TextView tvActionName) {
    this.rootView = rootView;
    this.ivActionIcon = ivActionIcon;
    this.llBlankFile = llBlankFile;
    this.tvActionName = tvActionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
