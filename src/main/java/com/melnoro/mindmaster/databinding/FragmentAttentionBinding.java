/*
 * Holds typed references to a root ConstraintLayout and five child views of one screen; the
 * private constructor stores them, and getRoot hands back the root.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Every field is final and set only in the constructor, which is private, so instances can only be
 * created from inside this class.
 */
public final class FragmentAttentionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivNoFollow;

  @NonNull
  public final LinearLayout llNoFollowSomeone;

  @NonNull
  public final RecyclerView recyclerAttention;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshAttention;

  @NonNull
  public final TextView tvNoFollow;

  private FragmentAttentionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivNoFollow, @NonNull LinearLayout llNoFollowSomeone,
      @NonNull RecyclerView recyclerAttention,
      @NonNull SwipeRefreshLayout swipeRefreshAttention, @NonNull TextView tvNoFollow) {
    this.rootView = rootView;
    this.ivNoFollow = ivNoFollow;
    this.llNoFollowSomeone = llNoFollowSomeone;
    this.recyclerAttention = recyclerAttention;
    this.swipeRefreshAttention = swipeRefreshAttention;
    this.tvNoFollow = tvNoFollow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root that was passed to the constructor, unchanged.
    return rootView;
  }
}
