/*
 * Holds final references to the views of a ConstraintLayout-rooted layout: an image used as a
 * toggle, two RectEditText inputs, a LinearLayout row, a ProgressBar, two inner ConstraintLayouts
 * and seven text views. All fields are assigned once in the private constructor and never change,
 * so the holder stays tied to one view tree. getRoot returns that root; any showing, hiding or
 * filling of the children is done by the code that holds this object.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnoro.mindmaster.view.custom_view.RectEditText;

public final class FragmentEnterPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as an AppCompatImageView, not a CheckBox, so it has no checked state of its own; any on
   * or off state must be kept and drawn by the code that uses it.
   */
  @NonNull
  public final AppCompatImageView ckbKeepSignIn;

  @NonNull
  public final ConstraintLayout constraintLogin;

  @NonNull
  public final RectEditText etLoginCode;

  @NonNull
  public final RectEditText etLoginPassword;

  @NonNull
  public final LinearLayout llLoginCode;

  /**
   * A plain ProgressBar reference; nothing here starts, stops or hides it.
   */
  @NonNull
  public final ProgressBar progressBarLogin;

  @NonNull
  public final ConstraintLayout rlLogin;

  @NonNull
  public final TextView tvEnterPasswordLogin;

  @NonNull
  public final TextView tvForgetPassword;

  @NonNull
  public final TextView tvKeepSignIn;

  @NonNull
  public final TextView tvLoginCode;

  @NonNull
  public final TextView tvLoginTitle;

  @NonNull
  public final TextView tvSignInDifferentAccount;

  @NonNull
  public final TextView tvTipEmail;

  /**
   * Private; the fifteen arguments must arrive in exactly this order, because several share a type
   * (two RectEditText, two ConstraintLayout besides the root, seven TextView) and a swap among
   * them would compile without complaint.
   */
  private FragmentEnterPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ckbKeepSignIn, @NonNull ConstraintLayout constraintLogin,
      @NonNull RectEditText etLoginCode, @NonNull RectEditText etLoginPassword,
      @NonNull LinearLayout llLoginCode, @NonNull ProgressBar progressBarLogin,
      @NonNull ConstraintLayout rlLogin, @NonNull TextView tvEnterPasswordLogin,
      @NonNull TextView tvForgetPassword, @NonNull TextView tvKeepSignIn,
      @NonNull TextView tvLoginCode, @NonNull TextView tvLoginTitle,
      @NonNull TextView tvSignInDifferentAccount, @NonNull TextView tvTipEmail) {
    this.rootView = rootView;
    this.ckbKeepSignIn = ckbKeepSignIn;
    this.constraintLogin = constraintLogin;
    this.etLoginCode = etLoginCode;
    this.etLoginPassword = etLoginPassword;
    this.llLoginCode = llLoginCode;
    this.progressBarLogin = progressBarLogin;
    this.rlLogin = rlLogin;
    this.tvEnterPasswordLogin = tvEnterPasswordLogin;
    this.tvForgetPassword = tvForgetPassword;
    this.tvKeepSignIn = tvKeepSignIn;
    this.tvLoginCode = tvLoginCode;
    this.tvLoginTitle = tvLoginTitle;
    this.tvSignInDifferentAccount = tvSignInDifferentAccount;
    this.tvTipEmail = tvTipEmail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
