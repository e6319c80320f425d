/*
 * Pairs a LinearLayout root with the single text view of a language entry; getRoot returns the
 * root, and tvLangItem gives the label directly.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemLanguageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvLangItem;

  private ItemLanguageBinding(@NonNull LinearLayout rootView, @NonNull TextView tvLangItem) {
    this.rootView = rootView;
    this.tvLangItem = tvLangItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
