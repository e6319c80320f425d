/*
 * Holds a ConstraintLayout root plus a second ConstraintLayout field, both set once in the private
 * constructor; getRoot returns only the first.
 */
package com.melnoro.mindmaster.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class PopupKeyboardHeightBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Separate field from rootView; nothing in this class requires the two to be distinct views.
   */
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
}
