/*
 * Binds the views of the fragment_enter_account_global layout to typed final fields. inflate
 * creates the layout under an optional parent and passes its root to bind. bind first casts the
 * root to ConstraintLayout, keeping it as constraintLogin, and then looks up twelve child views by
 * id in a fixed order. Only when all are present does it build the binding; otherwise it throws a
 * NullPointerException with the resource name of the first id it could not find, and no partial
 * binding escapes.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.custom_view.RectEditText;

public final class FragmentEnterAccountGlobalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the root view itself rather than a descendant, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout constraintLogin;

  @NonNull
  public final ConstraintLayout constraintToLogin;

  @NonNull
  public final RectEditText etLoginAccount;

  @NonNull
  public final RectEditText etLoginPassword;

  @NonNull
  public final LinearLayout llRegister;

  @NonNull
  public final ProgressBar progressBarLogin;

  @NonNull
  public final TextView tvErrorAccount;

  @NonNull
  public final TextView tvErrorPasswd;

  @NonNull
  public final TextView tvForgetPw;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvNoAccount;

  @NonNull
  public final TextView tvRegister;

  @NonNull
  public final TextView tvRegister2;

  /**
   * Stores arguments in parameter order. bind supplies tvRegister and tvRegister2 next to each
   * other with the same type, so swapping them would still compile but bind the wrong views.
   */
  private FragmentEnterAccountGlobalBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLogin, @NonNull ConstraintLayout constraintToLogin,
      @NonNull RectEditText etLoginAccount, @NonNull RectEditText etLoginPassword,
      @NonNull LinearLayout llRegister, @NonNull ProgressBar progressBarLogin,
      @NonNull TextView tvErrorAccount, @NonNull TextView tvErrorPasswd, @NonNull TextView tvForgetPw,
      @NonNull TextView tvLogin, @NonNull TextView tvNoAccount, @NonNull TextView tvRegister,
      @NonNull TextView tvRegister2) {
    this.rootView = rootView;
    this.constraintLogin = constraintLogin;
    this.constraintToLogin = constraintToLogin;
    this.etLoginAccount = etLoginAccount;
    this.etLoginPassword = etLoginPassword;
    this.llRegister = llRegister;
    this.progressBarLogin = progressBarLogin;
    this.tvErrorAccount = tvErrorAccount;
    this.tvErrorPasswd = tvErrorPasswd;
    this.tvForgetPw = tvForgetPw;
    this.tvLogin = tvLogin;
    this.tvNoAccount = tvNoAccount;
    this.tvRegister = tvRegister;
    this.tvRegister2 = tvRegister2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEnterAccountGlobalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, a non-null parent only supplies layout parameters for the root.
    // The result is therefore the inflated root itself, which bind needs.
    View root = inflater.inflate(R.layout.fragment_enter_account_global, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEnterAccountGlobalBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported.
    int id;
    // A break from this labeled block jumps to the error report below, which reads id to name the
    // view that was not found.
    missingId: {
      // This runs before any lookup, so a root of another type fails with ClassCastException at
      // once. No break can occur before id is first assigned below, which the compiler requires
      // because the report reads id.
      ConstraintLayout constraintLogin = (ConstraintLayout) rootView;

      id = R.id.constraint_to_login;
      ConstraintLayout constraintToLogin = ViewBindings.findChildViewById(rootView, id);
      if (constraintToLogin == null) {
        break missingId;
      }

      id = R.id.et_login_account;
      RectEditText etLoginAccount = ViewBindings.findChildViewById(rootView, id);
      if (etLoginAccount == null) {
        break missingId;
      }

      id = R.id.et_login_password;
      RectEditText etLoginPassword = ViewBindings.findChildViewById(rootView, id);
      if (etLoginPassword == null) {
        break missingId;
      }

      id = R.id.llRegister;
      LinearLayout llRegister = ViewBindings.findChildViewById(rootView, id);
      if (llRegister == null) {
        break missingId;
      }

      id = R.id.progressBar_login;
      ProgressBar progressBarLogin = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLogin == null) {
        break missingId;
      }

      id = R.id.tv_error_account;
      TextView tvErrorAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorAccount == null) {
        break missingId;
      }

      id = R.id.tv_error_passwd;
      TextView tvErrorPasswd = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorPasswd == null) {
        break missingId;
      }

      id = R.id.tv_forget_pw;
      TextView tvForgetPw = ViewBindings.findChildViewById(rootView, id);
      if (tvForgetPw == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_no_account;
      TextView tvNoAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvNoAccount == null) {
        break missingId;
      }

      id = R.id.tv_register;
      TextView tvRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvRegister == null) {
        break missingId;
      }

      // tv_register2 is a separate id from tv_register, and the layout must contain both.
      id = R.id.tv_register2;
      TextView tvRegister2 = ViewBindings.findChildViewById(rootView, id);
      if (tvRegister2 == null) {
        break missingId;
      }

      // rootView and constraintLogin are the same object, passed twice.
      return new FragmentEnterAccountGlobalBinding((ConstraintLayout) rootView, constraintLogin,
          constraintToLogin, etLoginAccount, etLoginPassword, llRegister, progressBarLogin,
          tvErrorAccount, tvErrorPasswd, tvForgetPw, tvLogin, tvNoAccount, tvRegister, tvRegister2);
    }
    // Reached only after a break, so id is the last id assigned, the one whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
