/*
 * Holds typed references to an edit bar layout with a LinearLayout root: a ConstraintLayout, nine
 * image views, an inner LinearLayout and a plain gap View. All fields are final and set once in
 * the private constructor, so a binding keeps pointing at the same views for its whole life.
 * getRoot returns the root typed as LinearLayout, so callers need no cast.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutEditBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clEditBar;

  @NonNull
  public final AppCompatImageView ivShowBold;

  @NonNull
  public final AppCompatImageView ivShowClear;

  @NonNull
  public final AppCompatImageView ivShowItalic;

  @NonNull
  public final AppCompatImageView ivShowStrikethrough;

  @NonNull
  public final AppCompatImageView ivShowTextBgColor;

  @NonNull
  public final AppCompatImageView ivShowTextBgColorBg;

  @NonNull
  public final AppCompatImageView ivShowTextForeColor;

  @NonNull
  public final AppCompatImageView ivShowTextForeColorBg;

  @NonNull
  public final AppCompatImageView ivShowUnderline;

  @NonNull
  public final LinearLayout llEdit;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View viewEditGap;

  private LayoutEditBarBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clEditBar, @NonNull AppCompatImageView ivShowBold,
      @NonNull AppCompatImageView ivShowClear, @NonNull AppCompatImageView ivShowItalic,
      @NonNull AppCompatImageView ivShowStrikethrough,
      @NonNull AppCompatImageView ivShowTextBgColor,
      @NonNull AppCompatImageView ivShowTextBgColorBg,
      @NonNull AppCompatImageView ivShowTextForeColor,
      @NonNull AppCompatImageView ivShowTextForeColorBg,
      @NonNull AppCompatImageView ivShowUnderline, @NonNull LinearLayout llEdit,
      @NonNull View viewEditGap) {
    this.rootView = rootView;
    this.clEditBar = clEditBar;
    this.ivShowBold = ivShowBold;
    this.ivShowClear = ivShowClear;
    this.ivShowItalic = ivShowItalic;
    this.ivShowStrikethrough = ivShowStrikethrough;
    this.ivShowTextBgColor = ivShowTextBgColor;
    this.ivShowTextBgColorBg = ivShowTextBgColorBg;
    this.ivShowTextForeColor = ivShowTextForeColor;
    this.ivShowTextForeColorBg = ivShowTextForeColorBg;
    this.ivShowUnderline = ivShowUnderline;
    this.llEdit = llEdit;
    this.viewEditGap = viewEditGap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
