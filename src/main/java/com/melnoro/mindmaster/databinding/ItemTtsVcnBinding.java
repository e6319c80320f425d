/*
 * Holds a LinearLayout root, three image views and one text view of a single item; the private
 * constructor stores them unchanged and getRoot returns the root.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

public final class ItemTtsVcnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * ivSelected and the next two fields are all AppCompatImageView, so only the field name tells
   * them apart.
   */
  @NonNull
  public final AppCompatImageView ivSelected;

  @NonNull
  public final AppCompatImageView ivTtsMenuSettingsVcnAvatar;

  @NonNull
  public final AppCompatImageView ivTtsMenuSettingsVcnVipFlag;

  @NonNull
  public final TextView tvTtsMenuSettingsVcn;

  /**
   * The three AppCompatImageView parameters share one type and are matched to fields by position
   * only; a swapped order compiles but puts the wrong view in a field.
   */
  private ItemTtsVcnBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivSelected,
      @NonNull AppCompatImageView ivTtsMenuSettingsVcnAvatar,
      @NonNull AppCompatImageView ivTtsMenuSettingsVcnVipFlag,
      @NonNull TextView tvTtsMenuSettingsVcn) {
    this.rootView = rootView;
    this.ivSelected = ivSelected;
    this.ivTtsMenuSettingsVcnAvatar = ivTtsMenuSettingsVcnAvatar;
    this.ivTtsMenuSettingsVcnVipFlag = ivTtsMenuSettingsVcnVipFlag;
    this.tvTtsMenuSettingsVcn = tvTtsMenuSettingsVcn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
