/*
 * Holds, for a view tree rooted at a CoordinatorLayout, final references to ten child views, among
 * them an AppBarLayout, a CollapsingToolbarLayout, a Toolbar, a NestedScrollView and a
 * RecyclerView. The private constructor sets each field once from its arguments, and getRoot
 * returns the stored root. No lookup or checking happens in this class, so the references are
 * exactly the views supplied at construction.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class ActivityPrivilegeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarMine;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final ConstraintLayout constraintTitle;

  @NonNull
  public final AppCompatImageView ivMineTitleBg;

  @NonNull
  public final AppCompatImageView ivUnlockBack;

  @NonNull
  public final NestedScrollView nestedScrollviewMine;

  @NonNull
  public final RecyclerView recyclePrivilegeDetail;

  @NonNull
  public final RelativeLayout relatPrivilege;

  /**
   * Typed as the androidx.appcompat Toolbar, not the platform android.widget.Toolbar, so code
   * using it works with the appcompat API.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvUnlockTitle;

  private ActivityPrivilegeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarMine,
      @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull ConstraintLayout constraintTitle,
      @NonNull AppCompatImageView ivMineTitleBg,
      @NonNull AppCompatImageView ivUnlockBack,
      @NonNull NestedScrollView nestedScrollviewMine,
      @NonNull RecyclerView recyclePrivilegeDetail,
      @NonNull RelativeLayout relatPrivilege, @NonNull Toolbar toolbar,
      @NonNull TextView tvUnlockTitle) {
    this.rootView = rootView;
    this.appBarMine = appBarMine;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.constraintTitle = constraintTitle;
    this.ivMineTitleBg = ivMineTitleBg;
    this.ivUnlockBack = ivUnlockBack;
    this.nestedScrollviewMine = nestedScrollviewMine;
    this.recyclePrivilegeDetail = recyclePrivilegeDetail;
    this.relatPrivilege = relatPrivilege;
    this.toolbar = toolbar;
    this.tvUnlockTitle = tvUnlockTitle;
  }

  /**
   * Returns the root already typed as CoordinatorLayout, so callers can use it without a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }
}
