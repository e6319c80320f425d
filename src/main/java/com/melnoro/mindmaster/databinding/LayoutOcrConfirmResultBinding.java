/*
 * Wraps a ConstraintLayout root and its five required children: two TextViews, an inner
 * ConstraintLayout and two image views. The static bind method searches under a given root for
 * each ID in a fixed order and stops at the first one that is absent. It then either builds an
 * instance holding all six references or throws an exception naming the missing ID.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class LayoutOcrConfirmResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final ConstraintLayout constraintFinish;

  @NonNull
  public final AppCompatImageView displayImageView;

  @NonNull
  public final AppCompatImageView rotateButton;

  private LayoutOcrConfirmResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancelButton, @NonNull TextView confirmButton,
      @NonNull ConstraintLayout constraintFinish, @NonNull AppCompatImageView displayImageView,
      @NonNull AppCompatImageView rotateButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.constraintFinish = constraintFinish;
    this.displayImageView = displayImageView;
    this.rotateButton = rotateButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The root must be a ConstraintLayout, or the final cast throws ClassCastException. Each lookup
   * takes its class from the variable it is assigned to, so a view of another class under a listed
   * ID also throws ClassCastException rather than the missing-ID error.
   */
  @NonNull
  public static LayoutOcrConfirmResultBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so when a break leaves this block it still holds the
    // ID that returned null. For example, if confirm_button is absent, the message names
    // confirm_button and rotate_button is never searched.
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

      id = R.id.constraint_finish;
      ConstraintLayout constraintFinish = ViewBindings.findChildViewById(rootView, id);
      if (constraintFinish == null) {
        break missingId;
      }

      id = R.id.display_image_view;
      AppCompatImageView displayImageView = ViewBindings.findChildViewById(rootView, id);
      if (displayImageView == null) {
        break missingId;
      }

      id = R.id.rotate_button;
      AppCompatImageView rotateButton = ViewBindings.findChildViewById(rootView, id);
      if (rotateButton == null) {
        break missingId;
      }

      return new LayoutOcrConfirmResultBinding((ConstraintLayout) rootView, cancelButton,
          confirmButton, constraintFinish, displayImageView, rotateButton);
    }
    // Reached only through a break; getResourceName turns the int ID into its readable
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
