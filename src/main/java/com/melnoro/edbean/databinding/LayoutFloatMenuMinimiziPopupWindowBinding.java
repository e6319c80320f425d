/*
 * Binds the minimized float menu popup layout, a LinearLayout root with one restore-size icon.
 * Both inflate overloads end in bind, which finds the icon by ID.
 */
package com.melnoro.edbean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.edbean.R;

public final class LayoutFloatMenuMinimiziPopupWindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivRestoreSize;

  private LayoutFloatMenuMinimiziPopupWindowBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivRestoreSize) {
    this.rootView = rootView;
    this.ivRestoreSize = ivRestoreSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFloatMenuMinimiziPopupWindowBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the result is a detached view that the caller must
    // place itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFloatMenuMinimiziPopupWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; addView does so when asked, so root stays the layout's own
    // top view for bind.
    View root = inflater.inflate(R.layout.layout_float_menu_minimizi_popup_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFloatMenuMinimiziPopupWindowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup searches the root's children for ivRestoreSize, and a miss breaks to the
      // exception below.
      id = R.id.ivRestoreSize;
      AppCompatImageView ivRestoreSize = ViewBindings.findChildViewById(rootView, id);
      if (ivRestoreSize == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new LayoutFloatMenuMinimiziPopupWindowBinding((LinearLayout) rootView, ivRestoreSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
