/*
 * Holds final references to the views of a ConstraintLayout-rooted layout: six RectEditText
 * inputs, a LinearLayout row, an inner ConstraintLayout and five text views. The private
 * constructor assigns every field once, so the holder always refers to the one view tree it was
 * made from. getRoot returns that root, and callers reach each input or label directly through the
 * public fields instead of looking it up by id.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnoro.mindmaster.view.custom_view.RectEditText;

public final class FragmentEnterRegisterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RectEditText etRegisterCode;

  /**
   * Typed as a RectEditText like the other inputs, so it is read and written as an edit field, not
   * as a list or spinner.
   */
  @NonNull
  public final RectEditText etRegisterCountry;

  @NonNull
  public final RectEditText etRegisterEmail;

  @NonNull
  public final RectEditText etRegisterFirstName;

  @NonNull
  public final RectEditText etRegisterLastName;

  @NonNull
  public final RectEditText etRegisterPassword;

  @NonNull
  public final LinearLayout llRegisterCode;

  @NonNull
  public final ConstraintLayout rlLogin;

  @NonNull
  public final TextView tvAssess;

  @NonNull
  public final TextView tvRegisterBackToSignIn;

  @NonNull
  public final TextView tvRegisterCode;

  @NonNull
  public final TextView tvRegisterCreate;

  @NonNull
  public final TextView tvRegisterTitle;

  /**
   * Private; the six RectEditText parameters come one after another with the same type, so callers
   * must keep this exact order, since two swapped inputs would compile and silently bind each
   * field to the wrong view.
   */
  private FragmentEnterRegisterBinding(@NonNull ConstraintLayout rootView,
      @NonNull RectEditText etRegisterCode, @NonNull RectEditText etRegisterCountry,
      @NonNull RectEditText etRegisterEmail, @NonNull RectEditText etRegisterFirstName,
      @NonNull RectEditText etRegisterLastName, @NonNull RectEditText etRegisterPassword,
      @NonNull LinearLayout llRegisterCode, @NonNull ConstraintLayout rlLogin,
      @NonNull TextView tvAssess, @NonNull TextView tvRegisterBackToSignIn,
      @NonNull TextView tvRegisterCode, @NonNull TextView tvRegisterCreate,
      @NonNull TextView tvRegisterTitle) {
    this.rootView = rootView;
    this.etRegisterCode = etRegisterCode;
    this.etRegisterCountry = etRegisterCountry;
    this.etRegisterEmail = etRegisterEmail;
    this.etRegisterFirstName = etRegisterFirstName;
    this.etRegisterLastName = etRegisterLastName;
    this.etRegisterPassword = etRegisterPassword;
    this.llRegisterCode = llRegisterCode;
    this.rlLogin = rlLogin;
    this.tvAssess = tvAssess;
    this.tvRegisterBackToSignIn = tvRegisterBackToSignIn;
    this.tvRegisterCode = tvRegisterCode;
    this.tvRegisterCreate = tvRegisterCreate;
    this.tvRegisterTitle = tvRegisterTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
