/*
 * Binds the views of the dialog_pick_area layout: inflate builds the tree, bind finds four
 * required children by id in a fixed order, and the private constructor stores them with the root.
 * The first child that is missing stops bind with a NullPointerException naming its id, so no
 * binding with a null field is returned. getRoot and constraintRoot give the same root
 * ConstraintLayout.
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

import com.melnoro.custom_view.pickview.WheelPickView;
import com.melnoro.mindmaster.R;

public final class DialogPickAreaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final AppCompatImageView ivShareBg;

  @NonNull
  public final WheelPickView pickArea;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvDetermine;

  /**
   * Only assigns fields; it performs no checks of its own.
   */
  private DialogPickAreaBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintRoot, @NonNull AppCompatImageView ivShareBg,
      @NonNull WheelPickView pickArea, @NonNull TextView tvCancel, @NonNull TextView tvDetermine) {
    this.rootView = rootView;
    this.constraintRoot = constraintRoot;
    this.ivShareBg = ivShareBg;
    this.pickArea = pickArea;
    this.tvCancel = tvCancel;
    this.tvDetermine = tvDetermine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false so the returned view is the layout root, then adds it to
   * parent by hand; when attachToParent is true, parent must be non-null for addView.
   */
  @NonNull
  public static DialogPickAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_pick_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPickAreaBinding bind(@NonNull View rootView) {
    // Set before each lookup so it still names the absent view after a break.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type throws ClassCastException
      // first.
      ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

      id = R.id.iv_share_bg;
      AppCompatImageView ivShareBg = ViewBindings.findChildViewById(rootView, id);
      if (ivShareBg == null) {
        break missingId;
      }

      id = R.id.pick_area;
      // The result is cast to WheelPickView on assignment; a view with this id but of another
      // class throws ClassCastException instead of the missing-id error.
      WheelPickView pickArea = ViewBindings.findChildViewById(rootView, id);
      if (pickArea == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_determine;
      TextView tvDetermine = ViewBindings.findChildViewById(rootView, id);
      if (tvDetermine == null) {
        break missingId;
      }

      return new DialogPickAreaBinding((ConstraintLayout) rootView, constraintRoot, ivShareBg,
          pickArea, tvCancel, tvDetermine);
    }
    // Example: if tv_cancel is absent, id equals R.id.tv_cancel and the message ends with that
    // id's resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
