/*
 * Wraps a ConstraintLayout root together with eleven child views and one nested binding for an
 * included layout. bind looks up twelve IDs under the root in a fixed order, and the first absent
 * one ends the search with a NullPointerException naming that ID. Otherwise, the last view found
 * is bound through LayoutDotTipBinding.bind and every reference goes to the private constructor.
 * Callers then read the public final fields or getRoot.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.custom_view.cropper.CropImageView;
import com.melnoro.mindmaster.R;

public final class LayoutOcrCropBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final ConstraintLayout constraintDot;

  @NonNull
  public final ConstraintLayout constraintTake;

  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final AppCompatImageView ivAiHelp;

  @NonNull
  public final AppCompatImageView ivMoreDot;

  @NonNull
  public final AppCompatImageView ivRobot;

  @NonNull
  public final AppCompatImageView rotateButton;

  @NonNull
  public final TextView tvDot;

  @NonNull
  public final TextView tvMoreDot;

  /**
   * Unlike the other fields, this holds a nested binding object rather than a View, so the
   * included layout's views are reached through that object's own fields.
   */
  @NonNull
  public final LayoutDotTipBinding viewDotTip;

  private LayoutOcrCropBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancelButton,
      @NonNull TextView confirmButton, @NonNull ConstraintLayout constraintDot,
      @NonNull ConstraintLayout constraintTake, @NonNull CropImageView cropImageView,
      @NonNull AppCompatImageView ivAiHelp, @NonNull AppCompatImageView ivMoreDot,
      @NonNull AppCompatImageView ivRobot, @NonNull AppCompatImageView rotateButton,
      @NonNull TextView tvDot, @NonNull TextView tvMoreDot, @NonNull LayoutDotTipBinding viewDotTip) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.constraintDot = constraintDot;
    this.constraintTake = constraintTake;
    this.cropImageView = cropImageView;
    this.ivAiHelp = ivAiHelp;
    this.ivMoreDot = ivMoreDot;
    this.ivRobot = ivRobot;
    this.rotateButton = rotateButton;
    this.tvDot = tvDot;
    this.tvMoreDot = tvMoreDot;
    this.viewDotTip = viewDotTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Each findChildViewById result takes its class from the variable it is assigned to, so a view
   * found under a listed ID but of another class raises ClassCastException instead of the
   * missing-ID message. The same happens if the root itself is not a ConstraintLayout, since the
   * final step casts it.
   */
  @NonNull
  public static LayoutOcrCropBinding bind(@NonNull View rootView) {
    int id;
    // id always carries the ID of the lookup in progress, so a break leaves it naming the first
    // absent child. For example, a layout lacking both tv_dot and view_dot_tip reports only
    // tv_dot, because tv_dot is searched first.
    missingId: {
      id = R.id.cancel_button;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.constraint_dot;
      ConstraintLayout constraintDot = ViewBindings.findChildViewById(rootView, id);
      if (constraintDot == null) {
        break missingId;
      }

      id = R.id.constraint_take;
      ConstraintLayout constraintTake = ViewBindings.findChildViewById(rootView, id);
      if (constraintTake == null) {
        break missingId;
      }

      id = R.id.cropImageView;
      CropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
      if (cropImageView == null) {
        break missingId;
      }

      id = R.id.iv_ai_help;
      AppCompatImageView ivAiHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivAiHelp == null) {
        break missingId;
      }

      id = R.id.iv_more_dot;
      AppCompatImageView ivMoreDot = ViewBindings.findChildViewById(rootView, id);
      if (ivMoreDot == null) {
        break missingId;
      }

      id = R.id.iv_robot;
      AppCompatImageView ivRobot = ViewBindings.findChildViewById(rootView, id);
      if (ivRobot == null) {
        break missingId;
      }

      id = R.id.rotate_button;
      AppCompatImageView rotateButton = ViewBindings.findChildViewById(rootView, id);
      if (rotateButton == null) {
        break missingId;
      }

      id = R.id.tv_dot;
      TextView tvDot = ViewBindings.findChildViewById(rootView, id);
      if (tvDot == null) {
        break missingId;
      }

      id = R.id.tv_more_dot;
      TextView tvMoreDot = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreDot == null) {
        break missingId;
      }

      id = R.id.view_dot_tip;
      // Typed as a plain View because it is only checked for presence here and then handed whole
      // to the nested bind.
      View viewDotTip = ViewBindings.findChildViewById(rootView, id);
      if (viewDotTip == null) {
        break missingId;
      }
      // Runs only after all twelve lookups have succeeded. If this call throws, no
      // LayoutOcrCropBinding is built.
      LayoutDotTipBinding binding_viewDotTip = LayoutDotTipBinding.bind(viewDotTip);

      return new LayoutOcrCropBinding((ConstraintLayout) rootView, cancelButton, confirmButton,
          constraintDot, constraintTake, cropImageView, ivAiHelp, ivMoreDot, ivRobot, rotateButton,
          tvDot, tvMoreDot, binding_viewDotTip);
    }
    // Reached only through a break; the resource name turns the int ID into a readable
    // package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
