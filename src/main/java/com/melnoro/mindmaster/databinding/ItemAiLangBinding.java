/*
 * Holds final references to a LinearLayout root and three views: ivSelectedFlag, llAiLang and
 * tvLangItem. getRoot returns the root, and the private constructor is the only place the fields
 * are set.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

public final class ItemAiLangBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivSelectedFlag;

  @NonNull
  public final LinearLayout llAiLang;

  @NonNull
  public final TextView tvLangItem;

  private ItemAiLangBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivSelectedFlag, @NonNull LinearLayout llAiLang,
      @NonNull TextView tvLangItem) {
    this.rootView = rootView;
    this.ivSelectedFlag = ivSelectedFlag;
    this.llAiLang = llAiLang;
    this.tvLangItem = tvLangItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
