/*
 * Holds final references to a RelativeLayout root and three views: the AppCompatImageViews
 * ivAddOrRemove and ivMenuItem, and the TextView tvMenuItem. getRoot returns the root.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

public final class ItemBubbleMenuInEditBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView ivAddOrRemove;

  @NonNull
  public final AppCompatImageView ivMenuItem;

  @NonNull
  public final TextView tvMenuItem;

  /**
   * The constructor is private, so instances can be made only inside this class. It stores each
   * argument as given, without checks. The two image views share one type, so swapping them still
   * compiles.
   */
  private ItemBubbleMenuInEditBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView ivAddOrRemove, @NonNull AppCompatImageView ivMenuItem,
      @NonNull TextView tvMenuItem) {
    this.rootView = rootView;
    this.ivAddOrRemove = ivAddOrRemove;
    this.ivMenuItem = ivMenuItem;
    this.tvMenuItem = tvMenuItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
