/*
 * Binds a single-label layout, R.layout.item_search_file_shape, whose LinearLayout root holds one
 * required TextView. inflate creates the tree, and bind looks up the label and wraps it with the
 * root. bind throws a NullPointerException naming the ID if the label is absent.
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

public final class ItemSearchFileShapeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvShapeText;

  private ItemSearchFileShapeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvShapeText) {
    this.rootView = rootView;
    this.tvShapeText = tvShapeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * attachToParent true requires a non-null parent, because the view is inflated detached and then
   * added to that parent by hand.
   */
  @NonNull
  public static ItemSearchFileShapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_search_file_shape, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchFileShapeBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.tv_shape_text;
      TextView tvShapeText = ViewBindings.findChildViewById(rootView, id);
      if (tvShapeText == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other type throws
      // ClassCastException here.
      return new ItemSearchFileShapeBinding((LinearLayout) rootView, tvShapeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
