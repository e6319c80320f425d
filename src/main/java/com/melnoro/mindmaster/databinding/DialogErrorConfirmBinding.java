/*
 * Keeps the ConstraintLayout root of an error dialog together with its title, message and confirm
 * TextViews, all set once in the private constructor. getRoot hands back the root so a caller can
 * show it and fill in the three texts.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogErrorConfirmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView errorConfirm;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final TextView errorTitle;

  private DialogErrorConfirmBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView errorConfirm, @NonNull TextView errorMessage, @NonNull TextView errorTitle) {
    this.rootView = rootView;
    this.errorConfirm = errorConfirm;
    this.errorMessage = errorMessage;
    this.errorTitle = errorTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
