/*
 * Holds typed references to the views of a tag-history item: its root ConstraintLayout, a delete
 * image and a text label, all set once by the private constructor. getRoot returns the stored
 * root, so the item can be used wherever a ViewBinding is expected.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemTagHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivDeleteTag;

  @NonNull
  public final TextView tvTagLv2;

  private ItemTagHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivDeleteTag, @NonNull TextView tvTagLv2) {
    this.rootView = rootView;
    this.ivDeleteTag = ivDeleteTag;
    this.tvTagLv2 = tvTagLv2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
