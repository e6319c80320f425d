/*
 * Binds the everyday task card: a ConstraintLayout root holding a frame, a NumberProgressBar,
 * three status TextViews and four to-do TextViews. bind looks up those nine children in a fixed
 * order and stops at the first one that is absent. When all are present, it builds the object
 * through the private constructor, whose final fields callers then read directly. getRoot returns
 * the same view that was passed to bind.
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
 * Everyday task card of fragment_task_grow, bound through its include.
 */
public final class FragmentTaskEverydayBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts its argument to that class before storing it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout framelayoutEveryday;

  @NonNull
  public final NumberProgressBar progressEveryday;

  @NonNull
  public final TextView tvHadEveryday;

  @NonNull
  public final TextView tvProgressEveryday;

  @NonNull
  public final TextView tvRedeemEveryday;

  @NonNull
  public final TextView tvTaskTodoEveryday1;

  @NonNull
  public final TextView tvTaskTodoEveryday2;

  @NonNull
  public final TextView tvTaskTodoEveryday3;

  @NonNull
  public final TextView tvTaskTodoEveryday4;

  /**
   * Reachable only from bind, so every view passed in here has already been found and checked for
   * null.
   */
  private FragmentTaskEverydayBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout framelayoutEveryday, @NonNull NumberProgressBar progressEveryday,
      @NonNull TextView tvHadEveryday, @NonNull TextView tvProgressEveryday,
      @NonNull TextView tvRedeemEveryday, @NonNull TextView tvTaskTodoEveryday1,
      @NonNull TextView tvTaskTodoEveryday2, @NonNull TextView tvTaskTodoEveryday3,
      @NonNull TextView tvTaskTodoEveryday4) {
    this.rootView = rootView;
    this.framelayoutEveryday = framelayoutEveryday;
    this.progressEveryday = progressEveryday;
    this.tvHadEveryday = tvHadEveryday;
    this.tvProgressEveryday = tvProgressEveryday;
    this.tvRedeemEveryday = tvRedeemEveryday;
    this.tvTaskTodoEveryday1 = tvTaskTodoEveryday1;
    this.tvTaskTodoEveryday2 = tvTaskTodoEveryday2;
    this.tvTaskTodoEveryday3 = tvTaskTodoEveryday3;
    this.tvTaskTodoEveryday4 = tvTaskTodoEveryday4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Walks the nine IDs in field order, using a labeled block so that any failed check jumps
   * straight to the error path. Because id is reassigned just before each search, it always holds
   * the ID whose lookup failed.
   */
  @NonNull
  public static FragmentTaskEverydayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById searches below rootView, so the root's own ID never satisfies any of
      // these lookups.
      id = R.id.framelayout_everyday;
      FrameLayout framelayoutEveryday = ViewBindings.findChildViewById(rootView, id);
      if (framelayoutEveryday == null) {
        break missingId;
      }

      id = R.id.progress_everyday;
      NumberProgressBar progressEveryday = ViewBindings.findChildViewById(rootView, id);
      if (progressEveryday == null) {
        break missingId;
      }

      id = R.id.tv_had_everyday;
      TextView tvHadEveryday = ViewBindings.findChildViewById(rootView, id);
      if (tvHadEveryday == null) {
        break missingId;
      }

      id = R.id.tv_progress_everyday;
      TextView tvProgressEveryday = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressEveryday == null) {
        break missingId;
      }

      id = R.id.tv_redeem_everyday;
      TextView tvRedeemEveryday = ViewBindings.findChildViewById(rootView, id);
      if (tvRedeemEveryday == null) {
        break missingId;
      }

      id = R.id.tv_task_todo_everyday1;
      TextView tvTaskTodoEveryday1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskTodoEveryday1 == null) {
        break missingId;
      }

      id = R.id.tv_task_todo_everyday2;
      TextView tvTaskTodoEveryday2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskTodoEveryday2 == null) {
        break missingId;
      }

      id = R.id.tv_task_todo_everyday3;
      TextView tvTaskTodoEveryday3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskTodoEveryday3 == null) {
        break missingId;
      }

      // Last of the four to-do views. If tv_task_todo_everyday1 to 3 exist but this one does not,
      // the exception names tv_task_todo_everyday4.
      id = R.id.tv_task_todo_everyday4;
      TextView tvTaskTodoEveryday4 = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskTodoEveryday4 == null) {
        break missingId;
      }

      // Only reached after all nine views were found. A root that is not a ConstraintLayout fails
      // here with ClassCastException instead of the missing-view error.
      return new FragmentTaskEverydayBinding((ConstraintLayout) rootView, framelayoutEveryday,
          progressEveryday, tvHadEveryday, tvProgressEveryday, tvRedeemEveryday,
          tvTaskTodoEveryday1, tvTaskTodoEveryday2, tvTaskTodoEveryday3, tvTaskTodoEveryday4);
    }
    // Runs only after a break, with id still set to the view that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
