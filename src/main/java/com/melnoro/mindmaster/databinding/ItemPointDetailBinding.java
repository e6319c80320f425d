/*
 * Holds the views of a point-detail row: a root ConstraintLayout, two dividers typed only as View,
 * and four TextViews, all exposed as public final fields for direct use.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemPointDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView tvAiNum;

  @NonNull
  public final TextView tvPointDate;

  @NonNull
  public final TextView tvPointDetailNum;

  @NonNull
  public final TextView tvPointDetailTitle;

  /**
   * Private constructor storing all seven views as given; bottomDivider and divider are typed as
   * View, so callers get no subclass-specific methods on them.
   */
  private ItemPointDetailBinding(@NonNull ConstraintLayout rootView, @NonNull View bottomDivider,
      @NonNull View divider, @NonNull TextView tvAiNum, @NonNull TextView tvPointDate,
      @NonNull TextView tvPointDetailNum, @NonNull TextView tvPointDetailTitle) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.divider = divider;
    this.tvAiNum = tvAiNum;
    this.tvPointDate = tvPointDate;
    this.tvPointDetailNum = tvPointDetailNum;
    this.tvPointDetailTitle = tvPointDetailTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
