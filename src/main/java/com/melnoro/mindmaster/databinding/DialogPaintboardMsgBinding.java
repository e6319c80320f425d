/*
 * Binds the views of the dialog_paintboard_msg layout: inflate creates the tree, bind collects six
 * required children by id in a fixed order, and the private constructor stores them in final
 * fields. A missing child ends bind with a NullPointerException naming the first absent id, so no
 * partly filled binding is returned. The root ConstraintLayout is returned by getRoot and is also
 * exposed as constraintRoot.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.custom_view.checkbox.CustomCheckBox;
import com.melnoro.mindmaster.R;

public final class DialogPaintboardMsgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardRoot;

  @NonNull
  public final CustomCheckBox checkboxRemind;

  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final TextView etContactContent;

  @NonNull
  public final LinearLayout linearRemind;

  @NonNull
  public final TextView tvCancelShowTip;

  @NonNull
  public final View tvLine;

  /**
   * Only assigns fields; rootView and constraintRoot receive the same object from bind.
   */
  private DialogPaintboardMsgBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardRoot, @NonNull CustomCheckBox checkboxRemind,
      @NonNull ConstraintLayout constraintRoot, @NonNull TextView etContactContent,
      @NonNull LinearLayout linearRemind, @NonNull TextView tvCancelShowTip,
      @NonNull View tvLine) {
    this.rootView = rootView;
    this.cardRoot = cardRoot;
    this.checkboxRemind = checkboxRemind;
    this.constraintRoot = constraintRoot;
    this.etContactContent = etContactContent;
    this.linearRemind = linearRemind;
    this.tvCancelShowTip = tvCancelShowTip;
    this.tvLine = tvLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passing parent with attachToRoot false lets the inflater use it for layout params while
   * returning the layout root that bind needs; a true attachToParent requires a non-null parent
   * for addView.
   */
  @NonNull
  public static DialogPaintboardMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_paintboard_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPaintboardMsgBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.card_root;
      CardView cardRoot = ViewBindings.findChildViewById(rootView, id);
      if (cardRoot == null) {
        break missingId;
      }

      id = R.id.checkbox_remind;
      CustomCheckBox checkboxRemind = ViewBindings.findChildViewById(rootView, id);
      if (checkboxRemind == null) {
        break missingId;
      }

      // This cast runs after the first two lookups, so a root that is not a ConstraintLayout and
      // also lacks card_root fails with the missing-view NullPointerException before any
      // ClassCastException.
      ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

      id = R.id.et_contact_content;
      TextView etContactContent = ViewBindings.findChildViewById(rootView, id);
      if (etContactContent == null) {
        break missingId;
      }

      id = R.id.linear_remind;
      LinearLayout linearRemind = ViewBindings.findChildViewById(rootView, id);
      if (linearRemind == null) {
        break missingId;
      }

      id = R.id.tv_cancel_show_tip;
      TextView tvCancelShowTip = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelShowTip == null) {
        break missingId;
      }

      id = R.id.tv_line;
      View tvLine = ViewBindings.findChildViewById(rootView, id);
      if (tvLine == null) {
        break missingId;
      }

      return new DialogPaintboardMsgBinding((ConstraintLayout) rootView, cardRoot, checkboxRemind,
          constraintRoot, etContactContent, linearRemind, tvCancelShowTip, tvLine);
    }
    // Example: if linear_remind is absent, id equals R.id.linear_remind and the message ends with
    // that id's resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
