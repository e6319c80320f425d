/*
 * Wraps a ConstraintLayout root with three text views and one plain View; the private constructor
 * stores them unchanged and getRoot returns the root.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemUnlockGlobalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvUnlockOpen;

  @NonNull
  public final TextView tvUnlockPrice;

  @NonNull
  public final TextView tvUnlockTitle;

  /**
   * Typed as plain View, so only generic View members are reachable without a cast.
   */
  @NonNull
  public final View viewLine4;

  private ItemUnlockGlobalBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvUnlockOpen, @NonNull TextView tvUnlockPrice,
      @NonNull TextView tvUnlockTitle, @NonNull View viewLine4) {
    this.rootView = rootView;
    this.tvUnlockOpen = tvUnlockOpen;
    this.tvUnlockPrice = tvUnlockPrice;
    this.tvUnlockTitle = tvUnlockTitle;
    this.viewLine4 = viewLine4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
