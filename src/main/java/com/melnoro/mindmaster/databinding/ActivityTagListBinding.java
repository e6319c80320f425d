/*
 * Holds a ConstraintLayout root and five child views (ivTagBack, llTagTitle, recyclerTag,
 * tvTagTitle, viewLine1) in final fields, with getRoot returning the root.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ActivityTagListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivTagBack;

  @NonNull
  public final LinearLayout llTagTitle;

  @NonNull
  public final RecyclerView recyclerTag;

  @NonNull
  public final TextView tvTagTitle;

  @NonNull
  public final View viewLine1;

  /**
   * Private, so only code inside this class can create an instance; it stores each argument as
   * given, with no null check.
   */
  private ActivityTagListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivTagBack, @NonNull LinearLayout llTagTitle,
      @NonNull RecyclerView recyclerTag, @NonNull TextView tvTagTitle, @NonNull View viewLine1) {
    this.rootView = rootView;
    this.ivTagBack = ivTagBack;
    this.llTagTitle = llTagTitle;
    this.recyclerTag = recyclerTag;
    this.tvTagTitle = tvTagTitle;
    this.viewLine1 = viewLine1;
  }

  /**
   * Returns the ConstraintLayout type instead of View, sparing callers a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
