/*
 * Binds the item_cover_line_style layout. inflate builds the view tree without attaching it, adds
 * it to the parent only on request, and passes it to bind, which casts the root to
 * ConstraintLayout and looks up the background View and the icon by id. A missing child makes bind
 * throw a NullPointerException naming the first absent id, so callers get either a fully filled
 * binding or an exception.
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

public final class ItemCoverLineStyleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintItem;

  /**
   * Declared and looked up as plain View rather than an image type, so any widget carrying this id
   * satisfies bind.
   */
  @NonNull
  public final View ivBg;

  @NonNull
  public final AppCompatImageView ivIcon;

  private ItemCoverLineStyleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintItem, @NonNull View ivBg,
      @NonNull AppCompatImageView ivIcon) {
    this.rootView = rootView;
    this.constraintItem = constraintItem;
    this.ivBg = ivBg;
    this.ivIcon = ivIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCoverLineStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_cover_line_style, parent, false);
    // parent is dereferenced when attachToParent is true, so it must be non-null then.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCoverLineStyleBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      // The root also serves as constraintItem; a root of another type fails here with
      // ClassCastException.
      ConstraintLayout constraintItem = (ConstraintLayout) rootView;

      id = R.id.iv_bg;
      View ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      return new ItemCoverLineStyleBinding((ConstraintLayout) rootView, constraintItem, ivBg,
          ivIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
