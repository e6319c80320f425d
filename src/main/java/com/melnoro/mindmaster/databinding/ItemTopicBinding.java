/*
 * Holds a CardView root and one image view, stores them unchanged in the private constructor and
 * returns the root from getRoot.
 */
package com.melnoro.mindmaster.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class ItemTopicBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Also a CardView but kept apart from rootView; the constructor does not check whether the two
   * refer to the same view.
   */
  @NonNull
  public final CardView cardTopicItem;

  @NonNull
  public final AppCompatImageView ivTopicItem;

  private ItemTopicBinding(@NonNull CardView rootView, @NonNull CardView cardTopicItem,
      @NonNull AppCompatImageView ivTopicItem) {
    this.rootView = rootView;
    this.cardTopicItem = cardTopicItem;
    this.ivTopicItem = ivTopicItem;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

}
