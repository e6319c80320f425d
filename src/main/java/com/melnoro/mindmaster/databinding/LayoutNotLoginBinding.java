/*
 * Holds typed references to a ConstraintLayout root and five child views (one image view, one
 * nested ConstraintLayout and three TextViews). It hands the root back through the ViewBinding
 * contract.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutNotLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivCloudUnlogin;

  @NonNull
  public final ConstraintLayout notLoginLayout;

  @NonNull
  public final TextView tvToLogin;

  @NonNull
  public final TextView tvUnloginText1;

  @NonNull
  public final TextView tvUnloginText3;

  /**
   * The constructor is private, so only code inside this class can create instances. It stores
   * each reference as given, without null checks.
   */
  private LayoutNotLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivCloudUnlogin, @NonNull ConstraintLayout notLoginLayout,
      @NonNull TextView tvToLogin, @NonNull TextView tvUnloginText1,
      @NonNull TextView tvUnloginText3) {
    this.rootView = rootView;
    this.ivCloudUnlogin = ivCloudUnlogin;
    this.notLoginLayout = notLoginLayout;
    this.tvToLogin = tvToLogin;
    this.tvUnloginText1 = tvUnloginText1;
    this.tvUnloginText3 = tvUnloginText3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
