/*
 * Bundles final references to a ConstraintLayout root and its children, one ClearEditText field,
 * an inner ConstraintLayout and three text views, all fixed when the holder is built. getRoot
 * returns that root for the host to display.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnoro.mindmaster.view.custom_view.ClearEditText;

public final class FragmentEnterForgetPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ClearEditText etForgetEmail;

  @NonNull
  public final ConstraintLayout rlLogin;

  @NonNull
  public final TextView tvForgetBackToSignIn;

  @NonNull
  public final TextView tvForgetNext;

  @NonNull
  public final TextView tvRegisterTitle;

  /**
   * Private constructor; all six arguments are stored unchanged, with the NonNull annotations as
   * the only guard, so whoever builds it must pass real views.
   */
  private FragmentEnterForgetPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ClearEditText etForgetEmail, @NonNull ConstraintLayout rlLogin,
      @NonNull TextView tvForgetBackToSignIn, @NonNull TextView tvForgetNext,
      @NonNull TextView tvRegisterTitle) {
    this.rootView = rootView;
    this.etForgetEmail = etForgetEmail;
    this.rlLogin = rlLogin;
    this.tvForgetBackToSignIn = tvForgetBackToSignIn;
    this.tvForgetNext = tvForgetNext;
    this.tvRegisterTitle = tvRegisterTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
