/*
 * Wraps a footer layout holding one TextView under a ConstraintLayout root. inflate builds
 * R.layout.list_footer_to_login, adds it to the parent on request, and binds it. With only one
 * child to find, bind checks it inline, with no labeled block and no id variable.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class ListFooterToLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout constraintFooter;

  @NonNull
  public final TextView tvFooterLogin;

  private ListFooterToLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintFooter, @NonNull TextView tvFooterLogin) {
    this.rootView = rootView;
    this.constraintFooter = constraintFooter;
    this.tvFooterLogin = tvFooterLogin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * attachToParent true requires a non-null parent, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static ListFooterToLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent's layout params but does not attach, so the returned view is the
    // footer root that bind expects.
    View root = inflater.inflate(R.layout.list_footer_to_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListFooterToLoginBinding bind(@NonNull View rootView) {
    // Fails with ClassCastException if the inflated or supplied root is not a ConstraintLayout.
    ConstraintLayout constraintFooter = (ConstraintLayout) rootView;
    TextView tvFooterLogin = ViewBindings.findChildViewById(rootView, R.id.tv_footer_login);
    // The only possible miss is tv_footer_login, so the message always names that id.
    if (tvFooterLogin == null) {
      throw new NullPointerException(
          "Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_footer_login)));
    }

    return new ListFooterToLoginBinding((ConstraintLayout) rootView, constraintFooter,
        tvFooterLogin);
  }
}
