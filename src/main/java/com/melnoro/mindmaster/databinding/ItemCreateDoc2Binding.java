/*
 * Holds a CardView root, its AppCompatImageView and its name TextView; the private constructor
 * stores them and getRoot returns the CardView, unlike the ConstraintLayout root of the otherwise
 * matching ItemCreateDocBinding.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class ItemCreateDoc2Binding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView ivCreateBlock;

  @NonNull
  public final TextView tvCreateName;

  private ItemCreateDoc2Binding(@NonNull CardView rootView,
      @NonNull AppCompatImageView ivCreateBlock, @NonNull TextView tvCreateName) {
    this.rootView = rootView;
    this.ivCreateBlock = ivCreateBlock;
    this.tvCreateName = tvCreateName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }
}
