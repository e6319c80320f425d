/*
 * Holds a root typed only as View, together with a card and the snackbar text view. The private
 * constructor sets the three final fields once. getRoot returns the untyped root, so any
 * layout-specific call on it needs a cast by the caller.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class TsnackbarLayoutIncludeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CardView cardMainSign;

  @NonNull
  public final TextView tvSnackbarText;

  private TsnackbarLayoutIncludeBinding(@NonNull View rootView,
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
