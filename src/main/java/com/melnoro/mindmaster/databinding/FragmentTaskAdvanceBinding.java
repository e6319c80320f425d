/*
 * Wraps the views of the advanced task card so they can be read as typed fields. bind finds a
 * frame, a NumberProgressBar and five TextViews under the given root, checking them one at a time
 * in a fixed order, and passes them to the private constructor. That constructor keeps them in
 * final fields. Callers read those fields directly and get the container back from getRoot;
 * nothing changes after construction.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.custom_view.NumberProgressBar;

/**
 * Advanced task card of fragment_task_grow, bound through its include.
 */
public final class FragmentTaskAdvanceBinding implements ViewBinding {
  /**
   * Holds the view given to bind after it has been cast to ConstraintLayout, so getRoot returns it
   * with no further cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout framelayoutAdvance;

  @NonNull
  public final NumberProgressBar progressAdvance;

  @NonNull
  public final TextView tvHadAdvance;

  @NonNull
  public final TextView tvProgressAdvance;

  @NonNull
  public final TextView tvRedeemAdvance;

  @NonNull
  public final TextView tvTaskTodoAdvance1;

  @NonNull
  public final TextView tvTaskTodoAdvance2;

  /**
   * Private, so bind is the only way to get an instance, and every field has already passed its
   * null check.
   */
  private FragmentTaskAdvanceBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout framelayoutAdvance, @NonNull NumberProgressBar progressAdvance,
      @NonNull TextView tvHadAdvance, @NonNull TextView tvProgressAdvance,
      @NonNull TextView tvRedeemAdvance, @NonNull TextView tvTaskTodoAdvance1,
      @NonNull TextView tvTaskTodoAdvance2) {
    this.rootView = rootView;
    this.framelayoutAdvance = framelayoutAdvance;
    this.progressAdvance = progressAdvance;
    this.tvHadAdvance = tvHadAdvance;
    this.tvProgressAdvance = tvProgressAdvance;
    this.tvRedeemAdvance = tvRedeemAdvance;
    this.tvTaskTodoAdvance1 = tvTaskTodoAdvance1;
    this.tvTaskTodoAdvance2 = tvTaskTodoAdvance2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Each step stores its resource ID in id before searching, so a break leaves id naming the first
   * missing view. For example, if progress_advance is absent, the frame is found, id becomes
   * R.id.progress_advance, the check breaks, and the five text views are never searched.
   */
  @NonNull
  public static FragmentTaskAdvanceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.framelayout_advance;
      FrameLayout framelayoutAdvance = ViewBindings.findChildViewById(rootView, id);
      if (framelayoutAdvance == null) {
        break missingId;
      }

      id = R.id.progress_advance;
      NumberProgressBar progressAdvance = ViewBindings.findChildViewById(rootView, id);
      if (progressAdvance == null) {
        break missingId;
      }

      id = R.id.tv_had_advance;
      TextView tvHadAdvance = ViewBindings.findChildViewById(rootView, id);
      if (tvHadAdvance == null) {
        break missingId;
      }

      id = R.id.tv_progress_advance;
      TextView tvProgressAdvance = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressAdvance == null) {
        break missingId;
      }

      id = R.id.tv_redeem_advance;
      TextView tvRedeemAdvance = ViewBindings.findChildViewById(rootView, id);
      if (tvRedeemAdvance == null) {
        break missingId;
      }

      id = R.id.tv_task_todo_advance1;
      TextView tvTaskTodoAdvance1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskTodoAdvance1 == null) {
        break missingId;
      }

      id = R.id.tv_task_todo_advance2;
      TextView tvTaskTodoAdvance2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskTodoAdvance2 == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded. The cast throws ClassCastException if the
      // root passed in is not a ConstraintLayout.
      return new FragmentTaskAdvanceBinding((ConstraintLayout) rootView, framelayoutAdvance,
          progressAdvance, tvHadAdvance, tvProgressAdvance, tvRedeemAdvance, tvTaskTodoAdvance1,
          tvTaskTodoAdvance2);
    }
    // Resolves the failing ID to its full resource name, so the message reads as a name rather
    // than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
