/*
 * Holds the root LinearLayout of a dialog and five text views as final fields, all set once by the
 * private constructor. getRoot returns that LinearLayout as the binding's root.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogApplyStyleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAllBranch;

  @NonNull
  public final TextView tvAllMind;

  @NonNull
  public final TextView tvAllSameTopic;

  @NonNull
  public final TextView tvSameTopic;

  @NonNull
  public final TextView tvSelectTopic;

  /**
   * Private, so only code inside this class can create an instance. Each argument is stored
   * unchanged.
   */
  private DialogApplyStyleBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAllBranch,
      @NonNull TextView tvAllMind, @NonNull TextView tvAllSameTopic, @NonNull TextView tvSameTopic,
      @NonNull TextView tvSelectTopic) {
    this.rootView = rootView;
    this.tvAllBranch = tvAllBranch;
    this.tvAllMind = tvAllMind;
    this.tvAllSameTopic = tvAllSameTopic;
    this.tvSameTopic = tvSameTopic;
    this.tvSelectTopic = tvSelectTopic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
