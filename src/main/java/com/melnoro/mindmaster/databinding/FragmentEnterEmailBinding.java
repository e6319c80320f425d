/*
 * Keeps final references to the views of a ConstraintLayout-rooted layout: one RectEditText input,
 * five AppCompatImageView icons, a LinearLayout row, an inner ConstraintLayout and five text
 * views. The private constructor fills every field exactly once, and getRoot returns that same
 * root each time so the host can show or attach it. Because the child fields are public and final,
 * callers read views straight from the holder instead of searching the tree by id, and cannot swap
 * them for other views later.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnoro.mindmaster.view.custom_view.RectEditText;

public final class FragmentEnterEmailBinding implements ViewBinding {
  /**
   * The root stays private and is reached only through getRoot, while every child view is public.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RectEditText etLoginAccount;

  @NonNull
  public final AppCompatImageView ivFacebook;

  @NonNull
  public final AppCompatImageView ivGoogle;

  @NonNull
  public final AppCompatImageView ivLoginIcLogo;

  @NonNull
  public final AppCompatImageView ivTipQuestion;

  @NonNull
  public final AppCompatImageView ivTwitter;

  @NonNull
  public final ConstraintLayout rlLogin;

  @NonNull
  public final LinearLayout rlLoginThird;

  @NonNull
  public final TextView tvEmailNext;

  @NonNull
  public final TextView tvForgetPw;

  @NonNull
  public final TextView tvLoginTitle;

  @NonNull
  public final TextView tvNoAccount;

  @NonNull
  public final TextView tvSetinRegister;

  /**
   * The root comes first and the children follow in field order; rootView and rlLogin share the
   * ConstraintLayout type, so swapping those two arguments would still compile and bind the wrong
   * view.
   */
  private FragmentEnterEmailBinding(@NonNull ConstraintLayout rootView,
      @NonNull RectEditText etLoginAccount, @NonNull AppCompatImageView ivFacebook,
      @NonNull AppCompatImageView ivGoogle, @NonNull AppCompatImageView ivLoginIcLogo,
      @NonNull AppCompatImageView ivTipQuestion, @NonNull AppCompatImageView ivTwitter,
      @NonNull ConstraintLayout rlLogin, @NonNull LinearLayout rlLoginThird,
      @NonNull TextView tvEmailNext, @NonNull TextView tvForgetPw, @NonNull TextView tvLoginTitle,
      @NonNull TextView tvNoAccount, @NonNull TextView tvSetinRegister) {
    this.rootView = rootView;
    this.etLoginAccount = etLoginAccount;
    this.ivFacebook = ivFacebook;
    this.ivGoogle = ivGoogle;
    this.ivLoginIcLogo = ivLoginIcLogo;
    this.ivTipQuestion = ivTipQuestion;
    this.ivTwitter = ivTwitter;
    this.rlLogin = rlLogin;
    this.rlLoginThird = rlLoginThird;
    this.tvEmailNext = tvEmailNext;
    this.tvForgetPw = tvForgetPw;
    this.tvLoginTitle = tvLoginTitle;
    this.tvNoAccount = tvNoAccount;
    this.tvSetinRegister = tvSetinRegister;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
