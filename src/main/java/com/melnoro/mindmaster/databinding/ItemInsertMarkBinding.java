/*
 * Wraps a LinearLayout root with one image view and one label for a mark entry, storing each once
 * in the private constructor.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

public final class ItemInsertMarkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivInsertMark;

  @NonNull
  public final TextView tvInsertTextmark;

  /**
   * The root type is LinearLayout here, so getRoot returns that type rather than a
   * ConstraintLayout.
   */
  private ItemInsertMarkBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivInsertMark, @NonNull TextView tvInsertTextmark) {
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
