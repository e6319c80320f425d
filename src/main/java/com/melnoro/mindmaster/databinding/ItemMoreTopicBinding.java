/*
 * Holds a CardView, an image view and a text view, with a CardView as root as well. getRoot
 * returns that root typed as CardView.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class ItemMoreTopicBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Kept as a field apart from rootView, and the constructor takes both, so whether they are
   * distinct views depends only on what is passed.
   */
  @NonNull
  public final CardView cardTopicBg;

  @NonNull
  public final AppCompatImageView ivItemMoreTopic;

  @NonNull
  public final TextView tvTitle;

  private ItemMoreTopicBinding(@NonNull CardView rootView, @NonNull CardView cardTopicBg,
      @NonNull AppCompatImageView ivItemMoreTopic, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cardTopicBg = cardTopicBg;
    this.ivItemMoreTopic = ivItemMoreTopic;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }
}
