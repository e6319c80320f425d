/*
 * Holds final references to a dialog's FrameLayout root and two TextViews, fixed by the private
 * constructor. getRoot returns the root typed as FrameLayout, so callers need no cast.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogReissueBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDetermine;

  private DialogReissueBinding(@NonNull FrameLayout rootView, @NonNull TextView tvContent,
      @NonNull TextView tvDetermine) {
    this.rootView = rootView;
    this.tvContent = tvContent;
    this.tvDetermine = tvDetermine;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

}
