/*
 * Binds invite slot 3, mirroring slots 1 and 2 with IDs ending in 3. Under a ConstraintLayout root
 * it finds a frame, a NumberProgressBar and four TextViews, one at a time in field order, and
 * fails on the first absent view. Once all are found, the private constructor fixes them in final
 * public fields for callers to read.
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
 * Invite task slot 3 of fragment_task_fission, bound through its include.
 */
public final class FragmentTaskInvite3Binding implements ViewBinding {
  /**
   * The root exactly as passed to bind, after that method's cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout framelayoutFission3;

  @NonNull
  public final NumberProgressBar progressFission3;

  @NonNull
  public final TextView tvHadInvite3;

  @NonNull
  public final TextView tvProgressFission3;

  @NonNull
  public final TextView tvRedeemFission3;

  @NonNull
  public final TextView tvTaskTodoInvite3;

  /**
   * Only bind calls this, so all six views are present by the time they are stored.
   */
  private FragmentTaskInvite3Binding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout framelayoutFission3, @NonNull NumberProgressBar progressFission3,
      @NonNull TextView tvHadInvite3, @NonNull TextView tvProgressFission3,
      @NonNull TextView tvRedeemFission3, @NonNull TextView tvTaskTodoInvite3) {
    this.rootView = rootView;
    this.framelayoutFission3 = framelayoutFission3;
    this.progressFission3 = progressFission3;
    this.tvHadInvite3 = tvHadInvite3;
    this.tvProgressFission3 = tvProgressFission3;
    this.tvRedeemFission3 = tvRedeemFission3;
    this.tvTaskTodoInvite3 = tvTaskTodoInvite3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * A labeled block stands in for a chain of nested checks: each failed null test breaks out, and
   * id, reassigned before every search, identifies the missing view. For example, if only
   * tv_task_todo_invite3 is absent, five lookups pass and the message names that last ID.
   */
  @NonNull
  public static FragmentTaskInvite3Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.framelayout_fission3;
      FrameLayout framelayoutFission3 = ViewBindings.findChildViewById(rootView, id);
      if (framelayoutFission3 == null) {
        break missingId;
      }

      id = R.id.progress_fission3;
      NumberProgressBar progressFission3 = ViewBindings.findChildViewById(rootView, id);
      if (progressFission3 == null) {
        break missingId;
      }

      id = R.id.tv_had_invite3;
      TextView tvHadInvite3 = ViewBindings.findChildViewById(rootView, id);
      if (tvHadInvite3 == null) {
        break missingId;
      }

      id = R.id.tv_progress_fission3;
      TextView tvProgressFission3 = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressFission3 == null) {
        break missingId;
      }

      // Searched only after the frame, progress bar and two text views were found, since each
      // earlier failure exits first.
      id = R.id.tv_redeem_fission3;
      TextView tvRedeemFission3 = ViewBindings.findChildViewById(rootView, id);
      if (tvRedeemFission3 == null) {
        break missingId;
      }

      id = R.id.tv_task_todo_invite3;
      TextView tvTaskTodoInvite3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskTodoInvite3 == null) {
        break missingId;
      }

      // All six lookups passed. A root that is not a ConstraintLayout still fails here, with
      // ClassCastException.
      return new FragmentTaskInvite3Binding((ConstraintLayout) rootView, framelayoutFission3,
          progressFission3, tvHadInvite3, tvProgressFission3, tvRedeemFission3, tvTaskTodoInvite3);
    }
    // Builds the NullPointerException message from the resource name of the ID left in id at the
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
