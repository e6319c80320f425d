/*
 * Holds the two views of a share entry, an icon and a label, under a ConstraintLayout root. They
 * are set once through the private constructor and read through public final fields and getRoot.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemShareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivShare;

  @NonNull
  public final TextView tvShare;

  private ItemShareBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivShare,
      @NonNull TextView tvShare) {
    this.rootView = rootView;
    this.ivShare = ivShare;
    this.tvShare = tvShare;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
