/*
 * Binds the views of a dialog built around a FrameLayout root wrapping a LinearLayout, a
 * RecyclerView list, and version name and cancel TextViews. Construction is private and only
 * stores the root and four children, and getRoot returns that root unchanged.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class DialogVersionTipBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout llVersionTip;

  /**
   * This class sets no adapter or layout manager on the RecyclerView; it only keeps the reference.
   */
  @NonNull
  public final RecyclerView recyclerviewVersionTip;

  @NonNull
  public final TextView tvVersionCancel;

  @NonNull
  public final TextView tvVersionName;

  private DialogVersionTipBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout llVersionTip, @NonNull RecyclerView recyclerviewVersionTip,
      @NonNull TextView tvVersionCancel, @NonNull TextView tvVersionName) {
    this.rootView = rootView;
    this.llVersionTip = llVersionTip;
    this.recyclerviewVersionTip = recyclerviewVersionTip;
    this.tvVersionCancel = tvVersionCancel;
    this.tvVersionName = tvVersionName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

}
