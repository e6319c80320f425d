/*
 * Groups a quick-start menu entry's root LinearLayout with an icon, an inner LinearLayout named
 * llBlankFile and an action-name text view, all as public final fields.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

public final class ItemQuickStartMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivActionIcon;

  @NonNull
  public final LinearLayout llBlankFile;

  @NonNull
  public final TextView tvActionName;

  /**
   * Private constructor storing the four views unchanged; llBlankFile is held in a field separate
   * from the root.
   */
  private ItemQuickStartMenuBinding(@NonNull LinearLayout rootView,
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
