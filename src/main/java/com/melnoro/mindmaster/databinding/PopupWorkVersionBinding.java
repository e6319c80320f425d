/*
 * Wraps the popup_work_version layout under a FrameLayout root, exposing a card, a linear
 * container and three text items labelled delete, revert and view. Both inflate overloads end in
 * bind, which resolves the five required children by ID and throws if any is absent. A returned
 * binding therefore has every field set.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

/**
 * PopupWorkVersion 的 ViewBinding
 */
public final class PopupWorkVersionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cardShapeMenu;

  @NonNull
  public final LinearLayout llShapeOpe;

  @NonNull
  public final TextView tvItemWorkVersionDelete;

  @NonNull
  public final TextView tvItemWorkVersionRevert;

  @NonNull
  public final TextView tvItemWorkVersionView;

  private PopupWorkVersionBinding(@NonNull FrameLayout rootView,
      @NonNull CardView cardShapeMenu, @NonNull LinearLayout llShapeOpe,
      @NonNull TextView tvItemWorkVersionDelete, @NonNull TextView tvItemWorkVersionRevert,
      @NonNull TextView tvItemWorkVersionView) {
    this.rootView = rootView;
    this.cardShapeMenu = cardShapeMenu;
    this.llShapeOpe = llShapeOpe;
    this.tvItemWorkVersionDelete = tvItemWorkVersionDelete;
    this.tvItemWorkVersionRevert = tvItemWorkVersionRevert;
    this.tvItemWorkVersionView = tvItemWorkVersionView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Single-argument form with no parent, so the root gets no layout parameters from a parent.
   */
  @NonNull
  public static PopupWorkVersionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A parent, when given, is passed to inflate only for its layout parameters, and attaching
   * happens afterwards through addView. That call needs a non-null parent whenever attachToParent
   * is true.
   */
  @NonNull
  public static PopupWorkVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_work_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Tries card_shape_menu, then ll_shape_ope, then the three text views, in that order. Each miss
   * jumps out of the labelled block with id still holding the failed lookup, so the
   * NullPointerException reports the first missing view by its resource name rather than a bare
   * integer.
   */
  @NonNull
  public static PopupWorkVersionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.card_shape_menu;
      CardView cardShapeMenu = ViewBindings.findChildViewById(rootView, id);
      if (cardShapeMenu == null) {
        break missingId;
      }

      id = R.id.ll_shape_ope;
      LinearLayout llShapeOpe = ViewBindings.findChildViewById(rootView, id);
      if (llShapeOpe == null) {
        break missingId;
      }

      id = R.id.tv_item_work_version_delete;
      TextView tvItemWorkVersionDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvItemWorkVersionDelete == null) {
        break missingId;
      }

      id = R.id.tv_item_work_version_revert;
      TextView tvItemWorkVersionRevert = ViewBindings.findChildViewById(rootView, id);
      if (tvItemWorkVersionRevert == null) {
        break missingId;
      }

      id = R.id.tv_item_work_version_view;
      TextView tvItemWorkVersionView = ViewBindings.findChildViewById(rootView, id);
      if (tvItemWorkVersionView == null) {
        break missingId;
      }

      return new PopupWorkVersionBinding((FrameLayout) rootView, cardShapeMenu, llShapeOpe,
          tvItemWorkVersionDelete, tvItemWorkVersionRevert, tvItemWorkVersionView);
    }
    // getResourceName turns the integer ID into its package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
