/*
 * Binds invite slot 1: a ConstraintLayout root containing a frame, a NumberProgressBar and four
 * TextViews. bind searches for the six children in a fixed order, and the first one absent ends
 * the search with an exception. When none is absent, the views go to the private constructor and
 * are exposed as final public fields. getRoot returns the original root.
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
 * Invite task slot 1 of fragment_task_fission, bound through its include.
 */
public final class FragmentTaskInvite1Binding implements ViewBinding {
  /**
   * Kept as the ConstraintLayout produced by the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout framelayoutFission1;

  @NonNull
  public final NumberProgressBar progressFission1;

  @NonNull
  public final TextView tvHadInvite1;

  @NonNull
  public final TextView tvProgressFission1;

  @NonNull
  public final TextView tvRedeemFission1;

  @NonNull
  public final TextView tvTaskTodoInvite1;

  /**
   * Private, so only bind creates instances, and then only once all six views are known to be
   * non-null.
   */
  private FragmentTaskInvite1Binding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout framelayoutFission1, @NonNull NumberProgressBar progressFission1,
      @NonNull TextView tvHadInvite1, @NonNull TextView tvProgressFission1,
      @NonNull TextView tvRedeemFission1, @NonNull TextView tvTaskTodoInvite1) {
    this.rootView = rootView;
    this.framelayoutFission1 = framelayoutFission1;
    this.progressFission1 = progressFission1;
    this.tvHadInvite1 = tvHadInvite1;
    this.tvProgressFission1 = tvProgressFission1;
    this.tvRedeemFission1 = tvRedeemFission1;
    this.tvTaskTodoInvite1 = tvTaskTodoInvite1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * id is updated before each lookup, so when a check breaks out of the labeled block, id is
   * exactly the view that was not found. For example, with tv_had_invite1 missing, the frame and
   * progress bar are found, the third check breaks, and the message names tv_had_invite1.
   */
  @NonNull
  public static FragmentTaskInvite1Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.framelayout_fission1;
      FrameLayout framelayoutFission1 = ViewBindings.findChildViewById(rootView, id);
      if (framelayoutFission1 == null) {
        break missingId;
      }

      id = R.id.progress_fission1;
      NumberProgressBar progressFission1 = ViewBindings.findChildViewById(rootView, id);
      if (progressFission1 == null) {
        break missingId;
      }

      id = R.id.tv_had_invite1;
      TextView tvHadInvite1 = ViewBindings.findChildViewById(rootView, id);
      if (tvHadInvite1 == null) {
        break missingId;
      }

      id = R.id.tv_progress_fission1;
      TextView tvProgressFission1 = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressFission1 == null) {
        break missingId;
      }

      id = R.id.tv_redeem_fission1;
      TextView tvRedeemFission1 = ViewBindings.findChildViewById(rootView, id);
      if (tvRedeemFission1 == null) {
        break missingId;
      }

      // Last lookup; passing it means all six children exist.
      id = R.id.tv_task_todo_invite1;
      TextView tvTaskTodoInvite1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskTodoInvite1 == null) {
        break missingId;
      }

      // Casting a root that is not a ConstraintLayout throws ClassCastException here, after every
      // lookup has already passed.
      return new FragmentTaskInvite1Binding((ConstraintLayout) rootView, framelayoutFission1,
          progressFission1, tvHadInvite1, tvProgressFission1, tvRedeemFission1, tvTaskTodoInvite1);
    }
    // Turns the failing numeric ID into its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
