/*
 * Holds typed references to the views of one inflated layout whose root is a LinearLayout: five
 * ConstraintLayout rows, six AppCompatImageView icons and six TextView labels. The static bind
 * method looks up every expected id below a given root. Only when all are found does it build an
 * instance through the private constructor, so a caller never receives a binding with a null
 * field. getRoot returns the root for placing the layout on screen. The instance keeps no state
 * beyond these final references, which are set once and never reassigned.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class LayoutMineFunctionBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout constraintMineDiscount;

  @NonNull
  public final ConstraintLayout constraintMineExchange;

  @NonNull
  public final ConstraintLayout constraintMineMessage;

  @NonNull
  public final ConstraintLayout constraintMineProductions;

  @NonNull
  public final ConstraintLayout constraintMineTask;

  @NonNull
  public final AppCompatImageView ivMineDiscount;

  @NonNull
  public final AppCompatImageView ivMineExchange;

  @NonNull
  public final AppCompatImageView ivMineMessage;

  @NonNull
  public final AppCompatImageView ivMineProductions;

  @NonNull
  public final AppCompatImageView ivMineTask;

  /**
   * bind treats ivMsgNum and tvMsgNum as required, just like the row views, so the layout must
   * contain both ids or binding fails.
   */
  @NonNull
  public final AppCompatImageView ivMsgNum;

  @NonNull
  public final TextView tvMineDiscount;

  @NonNull
  public final TextView tvMineExchange;

  @NonNull
  public final TextView tvMineMessage;

  @NonNull
  public final TextView tvMineProductions;

  @NonNull
  public final TextView tvMineTask;

  @NonNull
  public final TextView tvMsgNum;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * was found; the references are stored as given, with no further checks.
   */
  private LayoutMineFunctionBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout constraintMineDiscount,
      @NonNull ConstraintLayout constraintMineExchange,
      @NonNull ConstraintLayout constraintMineMessage,
      @NonNull ConstraintLayout constraintMineProductions,
      @NonNull ConstraintLayout constraintMineTask, @NonNull AppCompatImageView ivMineDiscount,
      @NonNull AppCompatImageView ivMineExchange, @NonNull AppCompatImageView ivMineMessage,
      @NonNull AppCompatImageView ivMineProductions, @NonNull AppCompatImageView ivMineTask,
      @NonNull AppCompatImageView ivMsgNum, @NonNull TextView tvMineDiscount,
      @NonNull TextView tvMineExchange, @NonNull TextView tvMineMessage,
      @NonNull TextView tvMineProductions, @NonNull TextView tvMineTask,
      @NonNull TextView tvMsgNum) {
    this.rootView = rootView;
    this.constraintMineDiscount = constraintMineDiscount;
    this.constraintMineExchange = constraintMineExchange;
    this.constraintMineMessage = constraintMineMessage;
    this.constraintMineProductions = constraintMineProductions;
    this.constraintMineTask = constraintMineTask;
    this.ivMineDiscount = ivMineDiscount;
    this.ivMineExchange = ivMineExchange;
    this.ivMineMessage = ivMineMessage;
    this.ivMineProductions = ivMineProductions;
    this.ivMineTask = ivMineTask;
    this.ivMsgNum = ivMsgNum;
    this.tvMineDiscount = tvMineDiscount;
    this.tvMineExchange = tvMineExchange;
    this.tvMineMessage = tvMineMessage;
    this.tvMineProductions = tvMineProductions;
    this.tvMineTask = tvMineTask;
    this.tvMsgNum = tvMsgNum;
  }

  /**
   * This is the same view that bind received, cast once, so it is the node to add to a parent or
   * set as content.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Resolves all seventeen child views by id, in field order, and throws if any is absent. The
   * labelled block lets each failed lookup exit with a single break instead of nested ifs. The id
   * variable keeps the last id tried, so after a break it identifies the view that was not found.
   */
  @NonNull
  public static LayoutMineFunctionBinding bind(@NonNull View rootView) {
    // Example: if both tv_mine_task and tv_msg_num are absent, the tv_mine_task check breaks
    // first. id still holds that id, so the message names it, and tv_msg_num is never searched.
    int id;
    missingId: {
      id = R.id.constraint_mine_discount;
      ConstraintLayout constraintMineDiscount = ViewBindings.findChildViewById(rootView, id);
      if (constraintMineDiscount == null) {
        break missingId;
      }

      id = R.id.constraint_mine_exchange;
      ConstraintLayout constraintMineExchange = ViewBindings.findChildViewById(rootView, id);
      if (constraintMineExchange == null) {
        break missingId;
      }

      id = R.id.constraint_mine_message;
      ConstraintLayout constraintMineMessage = ViewBindings.findChildViewById(rootView, id);
      if (constraintMineMessage == null) {
        break missingId;
      }

      id = R.id.constraint_mine_productions;
      ConstraintLayout constraintMineProductions = ViewBindings.findChildViewById(rootView, id);
      if (constraintMineProductions == null) {
        break missingId;
      }

      id = R.id.constraint_mine_task;
      ConstraintLayout constraintMineTask = ViewBindings.findChildViewById(rootView, id);
      if (constraintMineTask == null) {
        break missingId;
      }

      id = R.id.iv_mine_discount;
      AppCompatImageView ivMineDiscount = ViewBindings.findChildViewById(rootView, id);
      if (ivMineDiscount == null) {
        break missingId;
      }

      id = R.id.iv_mine_exchange;
      AppCompatImageView ivMineExchange = ViewBindings.findChildViewById(rootView, id);
      if (ivMineExchange == null) {
        break missingId;
      }

      id = R.id.iv_mine_message;
      AppCompatImageView ivMineMessage = ViewBindings.findChildViewById(rootView, id);
      if (ivMineMessage == null) {
        break missingId;
      }

      id = R.id.iv_mine_productions;
      AppCompatImageView ivMineProductions = ViewBindings.findChildViewById(rootView, id);
      if (ivMineProductions == null) {
        break missingId;
      }

      id = R.id.iv_mine_task;
      AppCompatImageView ivMineTask = ViewBindings.findChildViewById(rootView, id);
      if (ivMineTask == null) {
        break missingId;
      }

      id = R.id.iv_msg_num;
      AppCompatImageView ivMsgNum = ViewBindings.findChildViewById(rootView, id);
      if (ivMsgNum == null) {
        break missingId;
      }

      id = R.id.tv_mine_discount;
      TextView tvMineDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvMineDiscount == null) {
        break missingId;
      }

      id = R.id.tv_mine_exchange;
      TextView tvMineExchange = ViewBindings.findChildViewById(rootView, id);
      if (tvMineExchange == null) {
        break missingId;
      }

      id = R.id.tv_mine_message;
      TextView tvMineMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMineMessage == null) {
        break missingId;
      }

      id = R.id.tv_mine_productions;
      TextView tvMineProductions = ViewBindings.findChildViewById(rootView, id);
      if (tvMineProductions == null) {
        break missingId;
      }

      id = R.id.tv_mine_task;
      TextView tvMineTask = ViewBindings.findChildViewById(rootView, id);
      if (tvMineTask == null) {
        break missingId;
      }

      id = R.id.tv_msg_num;
      TextView tvMsgNum = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgNum == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root is cast here, after the lookups, so a
      // root of another type passes every id check and then throws ClassCastException instead of
      // the missing-view error.
      return new LayoutMineFunctionBinding((LinearLayout) rootView, constraintMineDiscount,
          constraintMineExchange, constraintMineMessage, constraintMineProductions,
          constraintMineTask, ivMineDiscount, ivMineExchange, ivMineMessage, ivMineProductions,
          ivMineTask, ivMsgNum, tvMineDiscount, tvMineExchange, tvMineMessage, tvMineProductions,
          tvMineTask, tvMsgNum);
    }
    // getResourceName turns the numeric id back into its package:type/name form for the message,
    // so the error names a readable resource instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
