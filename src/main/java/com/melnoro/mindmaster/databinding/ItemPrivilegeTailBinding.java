/*
 * Binds the privilege tail layout in the same way as the head binding: inflate builds views from
 * R.layout.item_privilege_tail and hands the root to bind, which finds three text views by id.
 * linearRoot is just the root cast to LinearLayout, so it and getRoot() return the same view.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class ItemPrivilegeTailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearRoot;

  @NonNull
  public final TextView tvPrivilegeAll;

  @NonNull
  public final TextView tvPrivilegeNormal;

  @NonNull
  public final TextView tvPrivilegeTitle;

  private ItemPrivilegeTailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearRoot, @NonNull TextView tvPrivilegeAll,
      @NonNull TextView tvPrivilegeNormal, @NonNull TextView tvPrivilegeTitle) {
    this.rootView = rootView;
    this.linearRoot = linearRoot;
    this.tvPrivilegeAll = tvPrivilegeAll;
    this.tvPrivilegeNormal = tvPrivilegeNormal;
    this.tvPrivilegeTitle = tvPrivilegeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Creates and binds a tail row; with attachToParent true, a null parent makes the addView call
   * throw NullPointerException.
   */
  @NonNull
  public static ItemPrivilegeTailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but false lets parent shape the layout params without adding the view
    // twice once addView runs below.
    View root = inflater.inflate(R.layout.item_privilege_tail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires a LinearLayout root holding tv_privilege_all, tv_privilege_normal and
   * tv_privilege_title; any absence ends in a NullPointerException naming the id.
   */
  @NonNull
  public static ItemPrivilegeTailBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id so the error can name it.
    int id;
    missingId: {
      // Taken straight from the root rather than looked up, so it can never be null; a root of
      // another type fails this cast first.
      LinearLayout linearRoot = (LinearLayout) rootView;

      id = R.id.tv_privilege_all;
      TextView tvPrivilegeAll = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivilegeAll == null) {
        break missingId;
      }

      id = R.id.tv_privilege_normal;
      TextView tvPrivilegeNormal = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivilegeNormal == null) {
        break missingId;
      }

      id = R.id.tv_privilege_title;
      TextView tvPrivilegeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivilegeTitle == null) {
        break missingId;
      }

      return new ItemPrivilegeTailBinding((LinearLayout) rootView, linearRoot, tvPrivilegeAll,
          tvPrivilegeNormal, tvPrivilegeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
