/*
 * Binds the dialog_keep_user layout. inflate creates the view tree, and bind fetches three
 * required children by id, stopping at the first one absent with a NullPointerException that names
 * it. A successful binding holds the root ConstraintLayout plus those three children, all final
 * and non-null.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class DialogKeepUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintSendCoupon;

  @NonNull
  public final AppCompatImageView ivCancel;

  @NonNull
  public final AppCompatImageView ivKeepBg;

  private DialogKeepUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintSendCoupon, @NonNull AppCompatImageView ivCancel,
      @NonNull AppCompatImageView ivKeepBg) {
    this.rootView = rootView;
    this.constraintSendCoupon = constraintSendCoupon;
    this.ivCancel = ivCancel;
    this.ivKeepBg = ivKeepBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogKeepUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached lets the parent supply layout parameters. When attachToParent is true,
    // parent must be non-null, since addView is called on it directly.
    View root = inflater.inflate(R.layout.dialog_keep_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogKeepUserBinding bind(@NonNull View rootView) {
    // Any missing required child view leaves the block and reports its id.
    int id;
    // Each lookup first records its id, so a break leaves id naming the view that was not found.
    missingId: {
      id = R.id.constraint_send_coupon;
      ConstraintLayout constraintSendCoupon = ViewBindings.findChildViewById(rootView, id);
      if (constraintSendCoupon == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      AppCompatImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.iv_keep_bg;
      AppCompatImageView ivKeepBg = ViewBindings.findChildViewById(rootView, id);
      if (ivKeepBg == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout. Any other root class throws
      // ClassCastException here, after all three children were found.
      return new DialogKeepUserBinding((ConstraintLayout) rootView, constraintSendCoupon, ivCancel,
          ivKeepBg);
    }
    // If iv_cancel is missing, id is R.id.iv_cancel and the message carries its full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
