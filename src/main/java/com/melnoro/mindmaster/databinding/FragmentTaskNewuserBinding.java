package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.custom_view.NumberProgressBar;

/**
 * Instances cannot change: every field is final and assigned once, so a binding stays tied to the
 * view tree it was bound to, and binding another tree needs a new call to bind.
 */
public final class FragmentTaskNewuserBinding implements ViewBinding {
  /**
   * The root passed to bind, kept private and exposed only through getRoot with its
   * ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout framelayoutNewuser;

  @NonNull
  public final AppCompatImageView ivTask1;

  @NonNull
  public final AppCompatImageView ivTask2;

  @NonNull
  public final AppCompatImageView ivTask3;

  @NonNull
  public final AppCompatImageView ivTask4;

  @NonNull
  public final LinearLayout llTaskContent;

  @NonNull
  public final NumberProgressBar progressNewuser;

  @NonNull
  public final TextView tvHadNewuser;

  @NonNull
  public final TextView tvProgressNewuser;

  @NonNull
  public final TextView tvRedeemNewuser;

  @NonNull
  public final TextView tvTaskDetail1;

  @NonNull
  public final TextView tvTaskDetail2;

  @NonNull
  public final TextView tvTaskDetail3;

  @NonNull
  public final TextView tvTaskDetail4;

  /**
   * Held as an AppCompatImageView, not a TextView, so callers must treat this view as an image
   * despite its prefix.
   */
  @NonNull
  public final AppCompatImageView tvTaskTitle;

  @NonNull
  public final TextView tvTaskTodoNewuser1;

  @NonNull
  public final TextView tvTaskTodoNewuser2;

  @NonNull
  public final TextView tvTaskTodoNewuser3;

  @NonNull
  public final TextView tvTaskTodoNewuser4;

  /**
   * Private, so instances come only from bind; arguments arrive in field declaration order and are
   * stored without checks, relying on bind having already rejected nulls.
   */
  private FragmentTaskNewuserBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout framelayoutNewuser, @NonNull AppCompatImageView ivTask1,
      @NonNull AppCompatImageView ivTask2, @NonNull AppCompatImageView ivTask3,
      @NonNull AppCompatImageView ivTask4, @NonNull LinearLayout llTaskContent,
      @NonNull NumberProgressBar progressNewuser, @NonNull TextView tvHadNewuser,
      @NonNull TextView tvProgressNewuser, @NonNull TextView tvRedeemNewuser,
      @NonNull TextView tvTaskDetail1, @NonNull TextView tvTaskDetail2,
      @NonNull TextView tvTaskDetail3, @NonNull TextView tvTaskDetail4,
      @NonNull AppCompatImageView tvTaskTitle, @NonNull TextView tvTaskTodoNewuser1,
      @NonNull TextView tvTaskTodoNewuser2, @NonNull TextView tvTaskTodoNewuser3,
      @NonNull TextView tvTaskTodoNewuser4) {
    this.rootView = rootView;
    this.framelayoutNewuser = framelayoutNewuser;
    this.ivTask1 = ivTask1;
    this.ivTask2 = ivTask2;
    this.ivTask3 = ivTask3;
    this.ivTask4 = ivTask4;
    this.llTaskContent = llTaskContent;
    this.progressNewuser = progressNewuser;
    this.tvHadNewuser = tvHadNewuser;
    this.tvProgressNewuser = tvProgressNewuser;
    this.tvRedeemNewuser = tvRedeemNewuser;
    this.tvTaskDetail1 = tvTaskDetail1;
    this.tvTaskDetail2 = tvTaskDetail2;
    this.tvTaskDetail3 = tvTaskDetail3;
    this.tvTaskDetail4 = tvTaskDetail4;
    this.tvTaskTitle = tvTaskTitle;
    this.tvTaskTodoNewuser1 = tvTaskTodoNewuser1;
    this.tvTaskTodoNewuser2 = tvTaskTodoNewuser2;
    this.tvTaskTodoNewuser3 = tvTaskTodoNewuser3;
    this.tvTaskTodoNewuser4 = tvTaskTodoNewuser4;
  }

  /**
   * Returns the root as ConstraintLayout rather than View, so callers can use its layout API
   * without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up the children under rootView one id at a time, typing each result by its target
   * variable, and builds the binding only if all of them are present. For example, if both
   * iv_task3 and tv_task_detail1 are absent, the check after iv_task3 breaks out first, so id
   * still holds iv_task3 and only that view is named in the exception.
   */
  @NonNull
  public static FragmentTaskNewuserBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // Breaking out of this labeled block skips the return, so control lands on the throw with id
    // naming the view that was not found.
    missingId: {
      id = R.id.framelayout_newuser;
      FrameLayout framelayoutNewuser = ViewBindings.findChildViewById(rootView, id);
      if (framelayoutNewuser == null) {
        break missingId;
      }

      id = R.id.iv_task1;
      AppCompatImageView ivTask1 = ViewBindings.findChildViewById(rootView, id);
      if (ivTask1 == null) {
        break missingId;
      }

      id = R.id.iv_task2;
      AppCompatImageView ivTask2 = ViewBindings.findChildViewById(rootView, id);
      if (ivTask2 == null) {
        break missingId;
      }

      id = R.id.iv_task3;
      AppCompatImageView ivTask3 = ViewBindings.findChildViewById(rootView, id);
      if (ivTask3 == null) {
        break missingId;
      }

      id = R.id.iv_task4;
      AppCompatImageView ivTask4 = ViewBindings.findChildViewById(rootView, id);
      if (ivTask4 == null) {
        break missingId;
      }

      id = R.id.ll_task_content;
      LinearLayout llTaskContent = ViewBindings.findChildViewById(rootView, id);
      if (llTaskContent == null) {
        break missingId;
      }

      id = R.id.progress_newuser;
      NumberProgressBar progressNewuser = ViewBindings.findChildViewById(rootView, id);
      if (progressNewuser == null) {
        break missingId;
      }

      id = R.id.tv_had_newuser;
      TextView tvHadNewuser = ViewBindings.findChildViewById(rootView, id);
      if (tvHadNewuser == null) {
        break missingId;
      }

      id = R.id.tv_progress_newuser;
      TextView tvProgressNewuser = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressNewuser == null) {
        break missingId;
      }

      id = R.id.tv_redeem_newuser;
      TextView tvRedeemNewuser = ViewBindings.findChildViewById(rootView, id);
      if (tvRedeemNewuser == null) {
        break missingId;
      }

      id = R.id.tv_task_detail1;
      TextView tvTaskDetail1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskDetail1 == null) {
        break missingId;
      }

      id = R.id.tv_task_detail2;
      TextView tvTaskDetail2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskDetail2 == null) {
        break missingId;
      }

      id = R.id.tv_task_detail3;
      TextView tvTaskDetail3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskDetail3 == null) {
        break missingId;
      }

      id = R.id.tv_task_detail4;
      TextView tvTaskDetail4 = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskDetail4 == null) {
        break missingId;
      }

      id = R.id.tv_task_title;
      AppCompatImageView tvTaskTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskTitle == null) {
        break missingId;
      }

      id = R.id.tv_task_todo_newuser1;
      TextView tvTaskTodoNewuser1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskTodoNewuser1 == null) {
        break missingId;
      }

      id = R.id.tv_task_todo_newuser2;
      TextView tvTaskTodoNewuser2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskTodoNewuser2 == null) {
        break missingId;
      }

      id = R.id.tv_task_todo_newuser3;
      TextView tvTaskTodoNewuser3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskTodoNewuser3 == null) {
        break missingId;
      }

      id = R.id.tv_task_todo_newuser4;
      TextView tvTaskTodoNewuser4 = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskTodoNewuser4 == null) {
        break missingId;
      }

      // The root cast happens only here, after every child is found, so a rootView that is not a
      // ConstraintLayout passes all the lookups and then fails with a ClassCastException.
      return new FragmentTaskNewuserBinding((ConstraintLayout) rootView, framelayoutNewuser, ivTask1,
          ivTask2, ivTask3, ivTask4, llTaskContent, progressNewuser, tvHadNewuser,
          tvProgressNewuser, tvRedeemNewuser, tvTaskDetail1, tvTaskDetail2, tvTaskDetail3,
          tvTaskDetail4, tvTaskTitle, tvTaskTodoNewuser1, tvTaskTodoNewuser2, tvTaskTodoNewuser3,
          tvTaskTodoNewuser4);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
