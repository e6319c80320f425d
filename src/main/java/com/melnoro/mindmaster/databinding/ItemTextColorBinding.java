/*
 * Holds the ConstraintLayout root and four child views of one colour item as typed fields; the
 * private constructor stores its arguments unchanged and getRoot returns the root.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemTextColorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so just generic View members are reachable without a cast.
   */
  @NonNull
  public final View ivBg;

  @NonNull
  public final AppCompatImageView ivColorMask;

  /**
   * A CardView despite its iv prefix, so it offers CardView members rather than ImageView ones.
   */
  @NonNull
  public final CardView ivInsertMark;

  @NonNull
  public final AppCompatImageView ivRecentColor;

  private ItemTextColorBinding(@NonNull ConstraintLayout rootView, @NonNull View ivBg,
      @NonNull AppCompatImageView ivColorMask, @NonNull CardView ivInsertMark,
      @NonNull AppCompatImageView ivRecentColor) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.ivColorMask = ivColorMask;
    this.ivInsertMark = ivInsertMark;
    this.ivRecentColor = ivRecentColor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
