/*
 * Holds references to an image view and a text view whose root is a LinearLayout. getRoot returns
 * that root for the ViewBinding interface, and the fields give direct access to the children
 * without lookups.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

public final class ItemMarkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivInsertMark;

  @NonNull
  public final TextView tvInsertTextmark;

  private ItemMarkBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView ivInsertMark,
      @NonNull TextView tvInsertTextmark) {
    this.rootView = rootView;
    this.ivInsertMark = ivInsertMark;
    this.tvInsertTextmark = tvInsertTextmark;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
