/*
 * Groups a ConstraintLayout root with one image view and three text views of a single item; the
 * private constructor stores them unchanged and getRoot returns the root.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemWorkVersionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivVersionOpe;

  @NonNull
  public final TextView tvVersionLine;

  @NonNull
  public final TextView tvWorkVersionDescription;

  @NonNull
  public final TextView tvWorkVersionTitle;

  /**
   * The three TextView parameters are matched to fields by position only, so their order in a call
   * decides which label ends up in which field.
   */
  private ItemWorkVersionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivVersionOpe, @NonNull TextView tvVersionLine,
      @NonNull TextView tvWorkVersionDescription, @NonNull TextView tvWorkVersionTitle) {
    this.rootView = rootView;
    this.ivVersionOpe = ivVersionOpe;
    this.tvVersionLine = tvVersionLine;
    this.tvWorkVersionDescription = tvWorkVersionDescription;
    this.tvWorkVersionTitle = tvWorkVersionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
