/*
 * Gives typed access to the activity_bubble_menu_set layout: a back button, three lists and a
 * reset label. inflate creates the root unattached, adds it to the parent only on request, and
 * passes it to bind. bind checks each of the five ids in turn and returns a binding as soon as all
 * are found. Unlike the other bindings, it keeps no separate field for the root beyond the private
 * one returned by getRoot.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class ActivityBubbleMenuSetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final RecyclerView rvAiMenuHide;

  @NonNull
  public final RecyclerView rvNormalMenuHide;

  @NonNull
  public final RecyclerView rvNormalMenuShow;

  @NonNull
  public final TextView tvReset;

  /**
   * The constructor is private, so instances come only from bind, which passes a non-null view for
   * every parameter.
   */
  private ActivityBubbleMenuSetBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivBack, @NonNull RecyclerView rvAiMenuHide,
      @NonNull RecyclerView rvNormalMenuHide, @NonNull RecyclerView rvNormalMenuShow,
      @NonNull TextView tvReset) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.rvAiMenuHide = rvAiMenuHide;
    this.rvNormalMenuHide = rvNormalMenuHide;
    this.rvNormalMenuShow = rvNormalMenuShow;
    this.tvReset = tvReset;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBubbleMenuSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBubbleMenuSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_bubble_menu_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBubbleMenuSetBinding bind(@NonNull View rootView) {
    // id is declared outside the labelled block so that its last value is still readable after a
    // break.
    int id;
    missingId: {
      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rv_ai_menu_hide;
      // The three RecyclerViews are told apart only by id. Each of them is required, and a missing
      // one ends the lookup with that id.
      RecyclerView rvAiMenuHide = ViewBindings.findChildViewById(rootView, id);
      if (rvAiMenuHide == null) {
        break missingId;
      }

      id = R.id.rv_normal_menu_hide;
      RecyclerView rvNormalMenuHide = ViewBindings.findChildViewById(rootView, id);
      if (rvNormalMenuHide == null) {
        break missingId;
      }

      id = R.id.rv_normal_menu_show;
      RecyclerView rvNormalMenuShow = ViewBindings.findChildViewById(rootView, id);
      if (rvNormalMenuShow == null) {
        break missingId;
      }

      id = R.id.tv_reset;
      TextView tvReset = ViewBindings.findChildViewById(rootView, id);
      if (tvReset == null) {
        break missingId;
      }

      // The cast to ConstraintLayout is made only after all five lookups succeed. A root of
      // another type therefore passes the missing-view checks and then fails here with a
      // ClassCastException.
      return new ActivityBubbleMenuSetBinding((ConstraintLayout) rootView, ivBack, rvAiMenuHide,
          rvNormalMenuHide, rvNormalMenuShow, tvReset);
    }
    // Only the first missing view is reported, because the lookups stop at the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
