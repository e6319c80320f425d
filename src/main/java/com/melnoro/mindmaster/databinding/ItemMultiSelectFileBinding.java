/*
 * Keeps typed references to the views of the item_multi_select_file layout: two image views and
 * two text views under a ConstraintLayout root. inflate builds the tree from that resource and
 * passes it to bind. bind finds the four children by id in a fixed order and, before any binding
 * is built, throws, naming the first one missing.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class ItemMultiSelectFileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivFileIcon;

  @NonNull
  public final AppCompatImageView ivSelect;

  @NonNull
  public final TextView tvFileInfo;

  @NonNull
  public final TextView tvFileName;

  private ItemMultiSelectFileBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivFileIcon, @NonNull AppCompatImageView ivSelect,
      @NonNull TextView tvFileInfo, @NonNull TextView tvFileName) {
    this.rootView = rootView;
    this.ivFileIcon = ivFileIcon;
    this.ivSelect = ivSelect;
    this.tvFileInfo = tvFileInfo;
    this.tvFileName = tvFileName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMultiSelectFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the layout's own root comes back; adding it to parent is
    // a separate step.
    View root = inflater.inflate(R.layout.item_multi_select_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMultiSelectFileBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported.
    int id;
    // A null lookup jumps past the return to the error path with id still set, so all four checks
    // share one throw.
    missingId: {
      id = R.id.iv_file_icon;
      AppCompatImageView ivFileIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFileIcon == null) {
        break missingId;
      }

      id = R.id.iv_select;
      AppCompatImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.tv_file_info;
      TextView tvFileInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvFileInfo == null) {
        break missingId;
      }

      // Checked last, so if this view and an earlier one were both absent, only the earlier one
      // would be reported.
      id = R.id.tv_file_name;
      TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      // The cast is done only after all four lookups succeed, so a root of another type throws
      // ClassCastException here rather than the missing-view error.
      return new ItemMultiSelectFileBinding((ConstraintLayout) rootView, ivFileIcon, ivSelect,
          tvFileInfo, tvFileName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
