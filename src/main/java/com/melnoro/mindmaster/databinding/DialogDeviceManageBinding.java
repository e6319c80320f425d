/*
 * Binds the dialog_device_manage layout to final typed fields: a ConstraintLayout root holding a
 * card, a RecyclerView, a title text and two plain views. inflate builds the tree and passes it to
 * bind. bind looks up each child by id, stops at the first absent one and reports its resource
 * name, and otherwise constructs the holder. getRoot returns the root that bind was given.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class DialogDeviceManageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardDevice;

  /**
   * Same instance as the root; bind fills it by casting rootView, not by an id lookup.
   */
  @NonNull
  public final ConstraintLayout constraintDevice;

  @NonNull
  public final RecyclerView recyclerDevice;

  @NonNull
  public final TextView tvAiTitle;

  @NonNull
  public final View viewLine;

  @NonNull
  public final View viewRoot;

  private DialogDeviceManageBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardDevice, @NonNull ConstraintLayout constraintDevice,
      @NonNull RecyclerView recyclerDevice, @NonNull TextView tvAiTitle, @NonNull View viewLine,
      @NonNull View viewRoot) {
    this.rootView = rootView;
    this.cardDevice = cardDevice;
    this.constraintDevice = constraintDevice;
    this.recyclerDevice = recyclerDevice;
    this.tvAiTitle = tvAiTitle;
    this.viewLine = viewLine;
    this.viewRoot = viewRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeviceManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater set layout parameters, while false keeps the returned view
    // the inflated root. Attachment is then done by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_device_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeviceManageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.card_device;
      CardView cardDevice = ViewBindings.findChildViewById(rootView, id);
      if (cardDevice == null) {
        break missingId;
      }

      // Not a lookup, so no null check guards it. A root that is not a ConstraintLayout throws
      // ClassCastException here, after card_device has already been found.
      ConstraintLayout constraintDevice = (ConstraintLayout) rootView;

      id = R.id.recycler_device;
      RecyclerView recyclerDevice = ViewBindings.findChildViewById(rootView, id);
      if (recyclerDevice == null) {
        break missingId;
      }

      id = R.id.tv_ai_title;
      TextView tvAiTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAiTitle == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // view_root is looked up among the root's children, so it is a separate view from the
      // ConstraintLayout returned by getRoot.
      id = R.id.view_root;
      View viewRoot = ViewBindings.findChildViewById(rootView, id);
      if (viewRoot == null) {
        break missingId;
      }

      return new DialogDeviceManageBinding((ConstraintLayout) rootView, cardDevice,
          constraintDevice, recyclerDevice, tvAiTitle, viewLine, viewRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
