/*
 * Wraps an already inflated view whose LinearLayout root contains the expand icon and a menu list
 * LinearLayout. bind looks both up by ID and fails with a NullPointerException naming the first
 * one it cannot find.
 */
package com.melnoro.edbean.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.edbean.R;

public final class LayoutFloatMenuCollopsedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivExpandedMenu;

  @NonNull
  public final LinearLayout llMenuList;

  private LayoutFloatMenuCollopsedBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivExpandedMenu, @NonNull LinearLayout llMenuList) {
    this.rootView = rootView;
    this.ivExpandedMenu = ivExpandedMenu;
    this.llMenuList = llMenuList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFloatMenuCollopsedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The icon is checked first, so when both views are absent the error names iv_expanded_menu.
      id = R.id.iv_expanded_menu;
      AppCompatImageView ivExpandedMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivExpandedMenu == null) {
        break missingId;
      }

      id = R.id.ll_menu_list;
      LinearLayout llMenuList = ViewBindings.findChildViewById(rootView, id);
      if (llMenuList == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new LayoutFloatMenuCollopsedBinding((LinearLayout) rootView, ivExpandedMenu,
          llMenuList);
    }
    // getResourceName converts the numeric ID held in id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
