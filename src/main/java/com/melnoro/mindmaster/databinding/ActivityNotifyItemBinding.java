/*
 * Holds the ConstraintLayout root and five child views of one notification row: an image view,
 * three text views and a plain View. It offers only a private constructor and getRoot, so
 * instances can be created only from within this class.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityNotifyItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivNotifyHead;

  @NonNull
  public final TextView tvNotifyContent;

  @NonNull
  public final TextView tvNotifyTime;

  @NonNull
  public final TextView tvNotifyType;

  @NonNull
  public final View viewLine;

  /**
   * Stores each reference as given; no lookup or null check happens here.
   */
  private ActivityNotifyItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivNotifyHead, @NonNull TextView tvNotifyContent,
      @NonNull TextView tvNotifyTime, @NonNull TextView tvNotifyType, @NonNull View viewLine) {
    this.rootView = rootView;
    this.ivNotifyHead = ivNotifyHead;
    this.tvNotifyContent = tvNotifyContent;
    this.tvNotifyTime = tvNotifyTime;
    this.tvNotifyType = tvNotifyType;
    this.viewLine = viewLine;
  }

  /**
   * Returns the root stored at construction.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
