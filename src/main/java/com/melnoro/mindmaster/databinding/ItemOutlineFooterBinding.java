/*
 * Wraps a single View, typed as plain View, with no child references kept. getRoot returns that
 * view as the ViewBinding interface requires.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemOutlineFooterBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ItemOutlineFooterBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
