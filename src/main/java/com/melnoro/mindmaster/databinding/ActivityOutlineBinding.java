/*
 * Holds, for a view tree rooted at a ConstraintLayout, final references to ten of its child views:
 * a flow layout, five image views, a RecyclerView, a ScrollView, a TextView and a nested
 * ConstraintLayout. The private constructor is the only place these fields are set, so each
 * reference stays fixed for the life of the binding, and getRoot returns the root that was passed
 * in. Nothing here looks views up or checks them. Callers reach the children through the public
 * fields instead of searching the tree again.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melnoro.mindmaster.view.custom_view.MyFlowLayout;

public final class ActivityOutlineBinding implements ViewBinding {
  /**
   * Private, so the root is reached only through getRoot, which meets the ViewBinding contract.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintShowOutlineMode;

  @NonNull
  public final MyFlowLayout flowlabyoutOutline;

  @NonNull
  public final AppCompatImageView ivOutlineBack;

  @NonNull
  public final AppCompatImageView ivOutlineDrill;

  @NonNull
  public final AppCompatImageView ivOutlineReadOnly;

  @NonNull
  public final AppCompatImageView ivOutlineRedo;

  @NonNull
  public final AppCompatImageView ivOutlineUndo;

  @NonNull
  public final RecyclerView recyclerviewTreeNode;

  @NonNull
  public final ScrollView scrollviewHead;

  @NonNull
  public final TextView tvOutlineLine;

  private ActivityOutlineBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintShowOutlineMode,
      @NonNull MyFlowLayout flowlabyoutOutline, @NonNull AppCompatImageView ivOutlineBack,
      @NonNull AppCompatImageView ivOutlineDrill, @NonNull AppCompatImageView ivOutlineReadOnly,
      @NonNull AppCompatImageView ivOutlineRedo, @NonNull AppCompatImageView ivOutlineUndo,
      @NonNull RecyclerView recyclerviewTreeNode, @NonNull ScrollView scrollviewHead,
      @NonNull TextView tvOutlineLine) {
    // Stores each argument unchanged. Every parameter is marked @NonNull, so a caller must already
    // have found every child before building the binding.
    this.rootView = rootView;
    this.constraintShowOutlineMode = constraintShowOutlineMode;
    this.flowlabyoutOutline = flowlabyoutOutline;
    this.ivOutlineBack = ivOutlineBack;
    this.ivOutlineDrill = ivOutlineDrill;
    this.ivOutlineReadOnly = ivOutlineReadOnly;
    this.ivOutlineRedo = ivOutlineRedo;
    this.ivOutlineUndo = ivOutlineUndo;
    this.recyclerviewTreeNode = recyclerviewTreeNode;
    this.scrollviewHead = scrollviewHead;
    this.tvOutlineLine = tvOutlineLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
