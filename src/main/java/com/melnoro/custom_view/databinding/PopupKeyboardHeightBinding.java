/*
 * Binds the keyboard-height popup layout, whose root ConstraintLayout is also its only exposed
 * child; inflate builds the tree from popup_keyboard_height and hands it to bind.
 */
package com.melnoro.custom_view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnoro.custom_view.R;

public final class PopupKeyboardHeightBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintKeyboardHeight;

  private PopupKeyboardHeightBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintKeyboardHeight) {
    this.rootView = rootView;
    this.constraintKeyboardHeight = constraintKeyboardHeight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupKeyboardHeightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; with attachToParent true, parent must be non-null for the
    // addView below.
    View root = inflater.inflate(R.layout.popup_keyboard_height, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupKeyboardHeightBinding bind(@NonNull View rootView) {
    // A null root fails here with an explicit NullPointerException named rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup by ID is done: the root is cast and used for both fields, so a root that is not a
    // ConstraintLayout throws ClassCastException.
    ConstraintLayout constraintKeyboardHeight = (ConstraintLayout) rootView;

    return new PopupKeyboardHeightBinding((ConstraintLayout) rootView,
        constraintKeyboardHeight);
  }
}
