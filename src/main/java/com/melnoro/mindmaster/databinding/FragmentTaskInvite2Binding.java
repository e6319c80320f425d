/*
 * Binds invite slot 2 in the same shape as slot 1, but with its own IDs ending in 2. The root is a
 * ConstraintLayout containing a frame, a NumberProgressBar and four TextViews. bind checks these
 * six views in order and throws on the first that is absent; otherwise the private constructor
 * stores them in final public fields, which callers read directly.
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
 * Invite task slot 2 of fragment_task_fission, bound through its include.
 */
public final class FragmentTaskInvite2Binding implements ViewBinding {
  /**
   * Stored after bind casts its argument, so it is returned by getRoot with its concrete
   * ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout framelayoutFission2;

  @NonNull
  public final NumberProgressBar progressFission2;

  @NonNull
  public final TextView tvHadInvite2;

  @NonNull
  public final TextView tvProgressFission2;

  @NonNull
  public final TextView tvRedeemFission2;

  @NonNull
  public final TextView tvTaskTodoInvite2;

  /**
   * Called only from bind, once each of the six lookups has returned a view.
   */
  private FragmentTaskInvite2Binding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout framelayoutFission2, @NonNull NumberProgressBar progressFission2,
      @NonNull TextView tvHadInvite2, @NonNull TextView tvProgressFission2,
      @NonNull TextView tvRedeemFission2, @NonNull TextView tvTaskTodoInvite2) {
    this.rootView = rootView;
    this.framelayoutFission2 = framelayoutFission2;
    this.progressFission2 = progressFission2;
    this.tvHadInvite2 = tvHadInvite2;
    this.tvProgressFission2 = tvProgressFission2;
    this.tvRedeemFission2 = tvRedeemFission2;
    this.tvTaskTodoInvite2 = tvTaskTodoInvite2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Each lookup assigns id first and then searches below rootView. A null result breaks to the
   * error path with id intact, so the first missing view in field order is the one reported, and
   * later views are never searched.
   */
  @NonNull
  public static FragmentTaskInvite2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.framelayout_fission2;
      FrameLayout framelayoutFission2 = ViewBindings.findChildViewById(rootView, id);
      if (framelayoutFission2 == null) {
        break missingId;
      }

      // If this progress bar is absent, the exception names progress_fission2, even if views
      // further down are missing too.
      id = R.id.progress_fission2;
      NumberProgressBar progressFission2 = ViewBindings.findChildViewById(rootView, id);
      if (progressFission2 == null) {
        break missingId;
      }

      id = R.id.tv_had_invite2;
      TextView tvHadInvite2 = ViewBindings.findChildViewById(rootView, id);
      if (tvHadInvite2 == null) {
        break missingId;
      }

      id = R.id.tv_progress_fission2;
      TextView tvProgressFission2 = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressFission2 == null) {
        break missingId;
      }

      id = R.id.tv_redeem_fission2;
      TextView tvRedeemFission2 = ViewBindings.findChildViewById(rootView, id);
      if (tvRedeemFission2 == null) {
        break missingId;
      }

      id = R.id.tv_task_todo_invite2;
      TextView tvTaskTodoInvite2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskTodoInvite2 == null) {
        break missingId;
      }

      // Reached only once all six views exist. The cast fails with ClassCastException if the root
      // is not a ConstraintLayout.
      return new FragmentTaskInvite2Binding((ConstraintLayout) rootView, framelayoutFission2,
          progressFission2, tvHadInvite2, tvProgressFission2, tvRedeemFission2, tvTaskTodoInvite2);
    }
    // Uses id as it stood at the break, resolved to a resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
