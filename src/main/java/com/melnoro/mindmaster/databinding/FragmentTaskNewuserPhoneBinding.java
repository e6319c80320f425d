package com.melnoro.mindmaster.databinding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.melnoro.mindmaster.view.custom_view.NumberProgressBar;

/**
 * Has the same field names as FragmentTaskNewuserBinding, with two differences: there is no
 * llTaskContent, and tvTaskTitle is a TextView. Code shared between the two must not rely on
 * either difference.
 */
public final class FragmentTaskNewuserPhoneBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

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
   * Typed as TextView here, while the same-named field in FragmentTaskNewuserBinding is an image
   * view.
   */
  @NonNull
  public final TextView tvTaskTitle;

  @NonNull
  public final TextView tvTaskTodoNewuser1;

  @NonNull
  public final TextView tvTaskTodoNewuser2;

  @NonNull
  public final TextView tvTaskTodoNewuser3;

  @NonNull
  public final TextView tvTaskTodoNewuser4;

  /**
   * Stores every argument without checks, so any null must be rejected before this call.
   */
  private FragmentTaskNewuserPhoneBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout framelayoutNewuser, @NonNull AppCompatImageView ivTask1,
      @NonNull AppCompatImageView ivTask2, @NonNull AppCompatImageView ivTask3,
      @NonNull AppCompatImageView ivTask4, @NonNull NumberProgressBar progressNewuser,
      @NonNull TextView tvHadNewuser, @NonNull TextView tvProgressNewuser,
      @NonNull TextView tvRedeemNewuser, @NonNull TextView tvTaskDetail1,
      @NonNull TextView tvTaskDetail2, @NonNull TextView tvTaskDetail3,
      @NonNull TextView tvTaskDetail4, @NonNull TextView tvTaskTitle,
      @NonNull TextView tvTaskTodoNewuser1, @NonNull TextView tvTaskTodoNewuser2,
      @NonNull TextView tvTaskTodoNewuser3, @NonNull TextView tvTaskTodoNewuser4) {
    this.rootView = rootView;
    this.framelayoutNewuser = framelayoutNewuser;
    this.ivTask1 = ivTask1;
    this.ivTask2 = ivTask2;
    this.ivTask3 = ivTask3;
    this.ivTask4 = ivTask4;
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
   * Typed as FrameLayout, matching the root field.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

}
