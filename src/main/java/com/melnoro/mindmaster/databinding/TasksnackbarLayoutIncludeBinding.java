/*
 * Holds a root typed as plain View, plus a card and the snackbar text view. The constructor stores
 * the three references as given, and getRoot returns the untyped root, so callers that need a
 * specific layout class must cast it themselves.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class TasksnackbarLayoutIncludeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CardView cardMainSign;

  @NonNull
  public final TextView tvSnackbarText;

  private TasksnackbarLayoutIncludeBinding(@NonNull View rootView,
      @NonNull CardView cardMainSign, @NonNull TextView tvSnackbarText) {
    this.rootView = rootView;
    this.cardMainSign = cardMainSign;
    this.tvSnackbarText = tvSnackbarText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
