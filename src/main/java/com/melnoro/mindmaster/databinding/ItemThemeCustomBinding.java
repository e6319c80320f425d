/*
 * Bundles a LinearLayout root with one icon view and one name label as typed fields; the private
 * constructor only stores the three views and getRoot returns the root.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

public final class ItemThemeCustomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivThemeCustomIcon;

  @NonNull
  public final TextView tvThemeCustomName;

  /**
   * Private, so only this class can create an instance; the arguments are kept as given, with no
   * lookup or check.
   */
  private ItemThemeCustomBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivThemeCustomIcon, @NonNull TextView tvThemeCustomName) {
    this.rootView = rootView;
    this.ivThemeCustomIcon = ivThemeCustomIcon;
    this.tvThemeCustomName = tvThemeCustomName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
