/*
 * Holds typed references to a root ConstraintLayout and eight child views: a back icon, a title
 * row, a RecyclerView and five TextViews. The private constructor copies each reference into a
 * final field and getRoot returns the root, so the set of views stays fixed for the life of the
 * instance.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ActivityChoiceTagBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivTagBack;

  @NonNull
  public final LinearLayout llTagTitle;

  @NonNull
  public final RecyclerView recyclerTag;

  @NonNull
  public final TextView tvChoiceSave;

  @NonNull
  public final TextView tvHadChoice;

  @NonNull
  public final TextView tvTagChoiceTitle;

  @NonNull
  public final TextView tvTipLestThree;

  @NonNull
  public final TextView tvTipObtainTemplate;

  /**
   * Five parameters share the TextView type, so swapping two of them still compiles but wires the
   * wrong view to a field. Keep the argument order matching the field order.
   */
  private ActivityChoiceTagBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivTagBack, @NonNull LinearLayout llTagTitle,
      @NonNull RecyclerView recyclerTag, @NonNull TextView tvChoiceSave,
      @NonNull TextView tvHadChoice, @NonNull TextView tvTagChoiceTitle,
      @NonNull TextView tvTipLestThree, @NonNull TextView tvTipObtainTemplate) {
    this.rootView = rootView;
    this.ivTagBack = ivTagBack;
    this.llTagTitle = llTagTitle;
    this.recyclerTag = recyclerTag;
    this.tvChoiceSave = tvChoiceSave;
    this.tvHadChoice = tvHadChoice;
    this.tvTagChoiceTitle = tvTagChoiceTitle;
    this.tvTipLestThree = tvTipLestThree;
    this.tvTipObtainTemplate = tvTipObtainTemplate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
