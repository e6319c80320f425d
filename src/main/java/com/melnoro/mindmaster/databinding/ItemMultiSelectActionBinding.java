/*
 * Keeps typed references to the views of the item_multi_select_action layout. inflate builds the
 * tree from that resource and passes it to bind. bind resolves the three children by id in order
 * (icon, vip image, name) and throws, naming the first one missing. The root doubles as
 * constraintItem.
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

public final class ItemMultiSelectActionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintItem;

  @NonNull
  public final AppCompatImageView ivOpeIcon;

  @NonNull
  public final AppCompatImageView ivVip;

  @NonNull
  public final TextView tvOpeName;

  private ItemMultiSelectActionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintItem, @NonNull AppCompatImageView ivOpeIcon,
      @NonNull AppCompatImageView ivVip, @NonNull TextView tvOpeName) {
    this.rootView = rootView;
    this.constraintItem = constraintItem;
    this.ivOpeIcon = ivOpeIcon;
    this.ivVip = ivVip;
    this.tvOpeName = tvOpeName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMultiSelectActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false makes the result the layout root; when attachToParent is true, it
    // is added to parent afterwards with addView, before binding.
    View root = inflater.inflate(R.layout.item_multi_select_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMultiSelectActionBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported.
    int id;
    // Any null lookup leaves this labelled block early, so the return is skipped and id holds the
    // missing view's id.
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException ahead of the missing-view check.
      ConstraintLayout constraintItem = (ConstraintLayout) rootView;

      id = R.id.iv_ope_icon;
      AppCompatImageView ivOpeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivOpeIcon == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      AppCompatImageView ivVip = ViewBindings.findChildViewById(rootView, id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.tv_ope_name;
      TextView tvOpeName = ViewBindings.findChildViewById(rootView, id);
      if (tvOpeName == null) {
        break missingId;
      }

      return new ItemMultiSelectActionBinding((ConstraintLayout) rootView, constraintItem,
          ivOpeIcon, ivVip, tvOpeName);
    }
    // For example, without iv_vip the first lookup passes, the second breaks out, and the message
    // reports iv_vip's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
