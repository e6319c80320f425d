/*
 * Holds final references to a CoordinatorLayout-rooted layout: a RecyclerView and a
 * SwipeRefreshLayout, plus a ConstraintLayout, a second CoordinatorLayout, an image view and a
 * text view. The private constructor stores them, and getRoot returns the root.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentTemplateListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout constraintNoPublishWork;

  /**
   * Typed CoordinatorLayout, not ConstraintLayout, despite its prefix.
   */
  @NonNull
  public final CoordinatorLayout constraintTemplate;

  @NonNull
  public final AppCompatImageView ivNoPublish;

  @NonNull
  public final RecyclerView recyclerviewTemplateList;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshTemplate;

  @NonNull
  public final TextView tvNoTemplate;

  /**
   * Arguments are stored without checks, in declaration order.
   */
  private FragmentTemplateListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout constraintNoPublishWork,
      @NonNull CoordinatorLayout constraintTemplate, @NonNull AppCompatImageView ivNoPublish,
      @NonNull RecyclerView recyclerviewTemplateList,
      @NonNull SwipeRefreshLayout swipeRefreshTemplate, @NonNull TextView tvNoTemplate) {
    this.rootView = rootView;
    this.constraintNoPublishWork = constraintNoPublishWork;
    this.constraintTemplate = constraintTemplate;
    this.ivNoPublish = ivNoPublish;
    this.recyclerviewTemplateList = recyclerviewTemplateList;
    this.swipeRefreshTemplate = swipeRefreshTemplate;
    this.tvNoTemplate = tvNoTemplate;
  }

  /**
   * Returns the CoordinatorLayout root, not any child.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

}
