/*
 * Connects the crop screen layout to code. inflate builds the view tree from the
 * crop_image_activity layout. bind then looks up each required child by ID and stores it in a
 * final field, so callers reach the cancel, confirm and rotate controls, the crop view and the
 * frame without doing their own lookups. A missing child stops binding with an exception that
 * names its ID.
 */
package com.melnoro.custom_view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.custom_view.R;
import com.melnoro.custom_view.cropper.CropImageView;

public final class CropImageActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final FrameLayout frameOpe;

  @NonNull
  public final AppCompatImageView rotateButton;

  private CropImageActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancelButton, @NonNull TextView confirmButton,
      @NonNull ConstraintLayout constraintRoot, @NonNull CropImageView cropImageView,
      @NonNull FrameLayout frameOpe, @NonNull AppCompatImageView rotateButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.constraintRoot = constraintRoot;
    this.cropImageView = cropImageView;
    this.frameOpe = frameOpe;
    this.rotateButton = rotateButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CropImageActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CropImageActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated detached, with parent used only to build layout parameters;
    // attaching happens below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.crop_image_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CropImageActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, so a break out of this labeled block leaves id naming
    // the first child that was not found.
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

      // The root itself serves as constraintRoot, so rootView and constraintRoot are the same
      // object; a root that is not a ConstraintLayout fails this cast with ClassCastException.
      ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

      id = R.id.cropImageView;
      CropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
      if (cropImageView == null) {
        break missingId;
      }

      id = R.id.frame_ope;
      FrameLayout frameOpe = ViewBindings.findChildViewById(rootView, id);
      if (frameOpe == null) {
        break missingId;
      }

      id = R.id.rotate_button;
      AppCompatImageView rotateButton = ViewBindings.findChildViewById(rootView, id);
      if (rotateButton == null) {
        break missingId;
      }

      return new CropImageActivityBinding((ConstraintLayout) rootView, cancelButton, confirmButton,
          constraintRoot, cropImageView, frameOpe, rotateButton);
    }
    // Reached only through a break; getResourceName turns the stored numeric ID into its readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
