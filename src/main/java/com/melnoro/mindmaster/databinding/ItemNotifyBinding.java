/*
 * Holds an image view, three text views and a plain View under a ConstraintLayout root. Each is
 * assigned once in the private constructor and exposed as a public final field, and getRoot
 * returns the root.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemNotifyBinding implements ViewBinding {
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
   * Three arguments share the TextView type, so the compiler cannot catch them being passed out of
   * order; the order is content, time, type.
   */
  private ItemNotifyBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivNotifyHead, @NonNull TextView tvNotifyContent,
      @NonNull TextView tvNotifyTime, @NonNull TextView tvNotifyType, @NonNull View viewLine) {
    this.rootView = rootView;
    this.ivNotifyHead = ivNotifyHead;
    this.tvNotifyContent = tvNotifyContent;
    this.tvNotifyTime = tvNotifyTime;
    this.tvNotifyType = tvNotifyType;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
