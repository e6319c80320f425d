/*
 * Binds the privilege head layout: inflate creates the views from R.layout.item_privilege_head and
 * passes the root to bind, which fetches three text views by id and builds the instance. The
 * linearRoot field is the root view itself, so getRoot() and linearRoot refer to one object.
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

public final class ItemPrivilegeHeadBinding implements ViewBinding {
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

  private ItemPrivilegeHeadBinding(@NonNull LinearLayout rootView,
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
   * Returns a binding for a freshly inflated head row; when attachToParent is true, parent must
   * not be null because addView is called on it.
   */
  @NonNull
  public static ItemPrivilegeHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_privilege_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The given view must be a LinearLayout containing tv_privilege_all, tv_privilege_normal and
   * tv_privilege_title; otherwise this throws rather than returning.
   */
  @NonNull
  public static ItemPrivilegeHeadBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id so the error can name it.
    int id;
    missingId: {
      // No lookup is needed for linearRoot: it is the root cast to LinearLayout, and the cast
      // throws ClassCastException before any child is searched if the root has another type.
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

      return new ItemPrivilegeHeadBinding((LinearLayout) rootView, linearRoot, tvPrivilegeAll,
          tvPrivilegeNormal, tvPrivilegeTitle);
    }
    // For example, a missing tv_privilege_normal leaves id at that value, so the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
