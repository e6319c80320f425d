/*
 * Binding with no child fields that stores a single TSnackbar.SnackbarLayout root. getRoot returns
 * that custom type directly, so callers need no cast.
 */
package com.melnoro.mindmaster.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.melnoro.mindmaster.view.custom_view.snackbar.TSnackbar;

public final class TsnackbarLayoutBinding implements ViewBinding {
  @NonNull
  private final TSnackbar.SnackbarLayout rootView;

  private TsnackbarLayoutBinding(@NonNull TSnackbar.SnackbarLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TSnackbar.SnackbarLayout getRoot() {
    return rootView;
  }
}
