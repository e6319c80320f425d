/*
 * Wraps the popup_user_mode layout, whose root must be a LinearLayout, and holds typed references
 * to two mode rows and their selection images. Callers either inflate the layout through an
 * inflate overload or pass an already inflated view to bind. Both routes end in bind, which looks
 * up each required child by ID and builds the instance only when all four are found. getRoot then
 * returns the root that was stored.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

/**
 * PopupUserMode 的 ViewBinding
 */
public final class PopupUserModeBinding implements ViewBinding {
  /**
   * Root of the layout, cast from the view handed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivBaseModeSelected;

  @NonNull
  public final AppCompatImageView ivHighModeSelected;

  @NonNull
  public final LinearLayout llBaseMode;

  @NonNull
  public final LinearLayout llHighMode;

  private PopupUserModeBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivBaseModeSelected,
      @NonNull AppCompatImageView ivHighModeSelected, @NonNull LinearLayout llBaseMode,
      @NonNull LinearLayout llHighMode) {
    this.rootView = rootView;
    this.ivBaseModeSelected = ivBaseModeSelected;
    this.ivHighModeSelected = ivHighModeSelected;
    this.llBaseMode = llBaseMode;
    this.llHighMode = llHighMode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupUserModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToParent false, so the parent only supplies layout parameters, and
   * adds the view itself afterwards when asked. A true flag with a null parent fails at addView.
   */
  @NonNull
  public static PopupUserModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_user_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up children in a fixed order, and id keeps the last ID tried. The labelled block can
   * then be left at the first missing view while the error still names it: if llBaseMode is
   * absent, the message ends with that view's resource name. The final cast assumes the root is a
   * LinearLayout.
   */
  @NonNull
  public static PopupUserModeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivBaseModeSelected;
      AppCompatImageView ivBaseModeSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivBaseModeSelected == null) {
        break missingId;
      }

      id = R.id.ivHighModeSelected;
      AppCompatImageView ivHighModeSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivHighModeSelected == null) {
        break missingId;
      }

      id = R.id.llBaseMode;
      LinearLayout llBaseMode = ViewBindings.findChildViewById(rootView, id);
      if (llBaseMode == null) {
        break missingId;
      }

      id = R.id.llHighMode;
      LinearLayout llHighMode = ViewBindings.findChildViewById(rootView, id);
      if (llHighMode == null) {
        break missingId;
      }

      return new PopupUserModeBinding((LinearLayout) rootView, ivBaseModeSelected,
          ivHighModeSelected, llBaseMode, llHighMode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
