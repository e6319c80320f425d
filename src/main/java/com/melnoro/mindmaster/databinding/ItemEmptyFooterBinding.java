/*
 * Wraps a lone root View and exposes no child views; the private constructor stores it and getRoot
 * returns it as given.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemEmptyFooterBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ItemEmptyFooterBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
