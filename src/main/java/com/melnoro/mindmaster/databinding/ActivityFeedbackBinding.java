/*
 * Holds typed references to the widgets of a screen rooted in a ConstraintLayout: two text inputs,
 * five image views, three LinearLayout rows, a RecyclerView, a loading FrameLayout, ten TextViews
 * and a plain View. The private constructor stores each argument in the field of the same name.
 * getRoot returns the root under the ViewBinding contract, so code that holds the binding can pass
 * the whole screen on as one view.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ActivityFeedbackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as platform EditText, unlike the AppCompat image views in this class, so only
   * EditText methods are available without a cast.
   */
  @NonNull
  public final EditText etFeedbackEmail;

  @NonNull
  public final EditText etFeedbackText;

  @NonNull
  public final FrameLayout framelayoutLoading;

  @NonNull
  public final AppCompatImageView ivFeedbackBack;

  @NonNull
  public final AppCompatImageView ivFeedbackCustomer;

  @NonNull
  public final AppCompatImageView ivFeedbackOther;

  @NonNull
  public final AppCompatImageView ivFeedbackQuestion;

  @NonNull
  public final AppCompatImageView ivFeedbackSuggest;

  @NonNull
  public final LinearLayout llFeedbackOther;

  @NonNull
  public final LinearLayout llFeedbackQuestion;

  @NonNull
  public final LinearLayout llFeedbackSuggest;

  /**
   * Holds only a RecyclerView reference. Its adapter and layout manager must be set by the code
   * that uses this binding before it can show items.
   */
  @NonNull
  public final RecyclerView recyclerFeedbackPics;

  @NonNull
  public final RelativeLayout relatTitle;

  @NonNull
  public final TextView tvFeedbackEmailTip;

  @NonNull
  public final TextView tvFeedbackOther;

  /**
   * The ten TextView fields from tvFeedbackEmailTip to tvFeedbackTypeTip share one type, so the
   * constructor's parameter order is the only thing tying each to its field.
   */
  @NonNull
  public final TextView tvFeedbackPicNum;

  @NonNull
  public final TextView tvFeedbackPicTip;

  @NonNull
  public final TextView tvFeedbackQuestion;

  @NonNull
  public final TextView tvFeedbackSend;

  @NonNull
  public final TextView tvFeedbackSuggest;

  @NonNull
  public final TextView tvFeedbackTextTip;

  @NonNull
  public final TextView tvFeedbackTitle;

  @NonNull
  public final TextView tvFeedbackTypeTip;

  /**
   * Typed as a plain View, so only base View methods such as visibility and background can be used
   * without a cast.
   */
  @NonNull
  public final View viewLine2;

  /**
   * Takes twenty-five views in field order. Groups of the same type (ten TextViews, five image
   * views, three LinearLayouts, two EditTexts) mean a misordered argument compiles and binds the
   * wrong widget. Adding a widget therefore needs a matching field, parameter and assignment, all
   * in the same position.
   */
  private ActivityFeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etFeedbackEmail, @NonNull EditText etFeedbackText,
      @NonNull FrameLayout framelayoutLoading, @NonNull AppCompatImageView ivFeedbackBack,
      @NonNull AppCompatImageView ivFeedbackCustomer, @NonNull AppCompatImageView ivFeedbackOther,
      @NonNull AppCompatImageView ivFeedbackQuestion, @NonNull AppCompatImageView ivFeedbackSuggest,
      @NonNull LinearLayout llFeedbackOther, @NonNull LinearLayout llFeedbackQuestion,
      @NonNull LinearLayout llFeedbackSuggest, @NonNull RecyclerView recyclerFeedbackPics,
      @NonNull RelativeLayout relatTitle, @NonNull TextView tvFeedbackEmailTip,
      @NonNull TextView tvFeedbackOther, @NonNull TextView tvFeedbackPicNum,
      @NonNull TextView tvFeedbackPicTip, @NonNull TextView tvFeedbackQuestion,
      @NonNull TextView tvFeedbackSend, @NonNull TextView tvFeedbackSuggest,
      @NonNull TextView tvFeedbackTextTip, @NonNull TextView tvFeedbackTitle,
      @NonNull TextView tvFeedbackTypeTip, @NonNull View viewLine2) {
    this.rootView = rootView;
    this.etFeedbackEmail = etFeedbackEmail;
    this.etFeedbackText = etFeedbackText;
    this.framelayoutLoading = framelayoutLoading;
    this.ivFeedbackBack = ivFeedbackBack;
    this.ivFeedbackCustomer = ivFeedbackCustomer;
    this.ivFeedbackOther = ivFeedbackOther;
    this.ivFeedbackQuestion = ivFeedbackQuestion;
    this.ivFeedbackSuggest = ivFeedbackSuggest;
    this.llFeedbackOther = llFeedbackOther;
    this.llFeedbackQuestion = llFeedbackQuestion;
    this.llFeedbackSuggest = llFeedbackSuggest;
    this.recyclerFeedbackPics = recyclerFeedbackPics;
    this.relatTitle = relatTitle;
    this.tvFeedbackEmailTip = tvFeedbackEmailTip;
    this.tvFeedbackOther = tvFeedbackOther;
    this.tvFeedbackPicNum = tvFeedbackPicNum;
    this.tvFeedbackPicTip = tvFeedbackPicTip;
    this.tvFeedbackQuestion = tvFeedbackQuestion;
    this.tvFeedbackSend = tvFeedbackSend;
    this.tvFeedbackSuggest = tvFeedbackSuggest;
    this.tvFeedbackTextTip = tvFeedbackTextTip;
    this.tvFeedbackTitle = tvFeedbackTitle;
    this.tvFeedbackTypeTip = tvFeedbackTypeTip;
    this.viewLine2 = viewLine2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
