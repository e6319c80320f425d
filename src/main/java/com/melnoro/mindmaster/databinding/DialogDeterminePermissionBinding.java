/*
 * Holds typed references to the views of the dialog_determine_permission layout: a title, two
 * content messages, cancel and confirm texts and two guide views. Callers use these fields instead
 * of doing their own id lookups. inflate builds the view tree and hands it to bind. bind looks up
 * each required child by id and builds the holder only if every one is found. getRoot returns the
 * root bind was given, so whoever inflated the layout is the one that attaches or shows it.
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

public final class DialogDeterminePermissionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the private root, reached through the LinearLayout cast in bind, so changes
   * made through this field also show up through getRoot.
   */
  @NonNull
  public final LinearLayout layoutDetermineRoot;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvContentMsg;

  @NonNull
  public final TextView tvContentMsg2;

  @NonNull
  public final TextView tvTitleMsg;

  @NonNull
  public final View viewHorizontalGuide;

  @NonNull
  public final View viewVerticalGuide;

  private DialogDeterminePermissionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutDetermineRoot, @NonNull TextView tvCancel,
      @NonNull TextView tvConfirm, @NonNull TextView tvContentMsg, @NonNull TextView tvContentMsg2,
      @NonNull TextView tvTitleMsg, @NonNull View viewHorizontalGuide,
      @NonNull View viewVerticalGuide) {
    this.rootView = rootView;
    this.layoutDetermineRoot = layoutDetermineRoot;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvContentMsg = tvContentMsg;
    this.tvContentMsg2 = tvContentMsg2;
    this.tvTitleMsg = tvTitleMsg;
    this.viewHorizontalGuide = viewHorizontalGuide;
    this.viewVerticalGuide = viewVerticalGuide;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeterminePermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent only supplies layout
    // parameters and bind always receives the inflated root itself. When attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.dialog_determine_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeterminePermissionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Casts the root itself rather than looking it up, so a root that is not a LinearLayout
      // fails here with ClassCastException before any child is checked.
      LinearLayout layoutDetermineRoot = (LinearLayout) rootView;

      // id is set before each lookup so that after a break it still names the view that was not
      // found. Checks run in field order, so if tv_cancel and tv_confirm are both absent, only
      // tv_cancel is reported.
      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_content_msg;
      TextView tvContentMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvContentMsg == null) {
        break missingId;
      }

      id = R.id.tv_content_msg2;
      TextView tvContentMsg2 = ViewBindings.findChildViewById(rootView, id);
      if (tvContentMsg2 == null) {
        break missingId;
      }

      id = R.id.tv_title_msg;
      TextView tvTitleMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleMsg == null) {
        break missingId;
      }

      id = R.id.view_horizontal_guide;
      View viewHorizontalGuide = ViewBindings.findChildViewById(rootView, id);
      if (viewHorizontalGuide == null) {
        break missingId;
      }

      id = R.id.view_vertical_guide;
      View viewVerticalGuide = ViewBindings.findChildViewById(rootView, id);
      if (viewVerticalGuide == null) {
        break missingId;
      }

      return new DialogDeterminePermissionBinding((LinearLayout) rootView, layoutDetermineRoot,
          tvCancel, tvConfirm, tvContentMsg, tvContentMsg2, tvTitleMsg, viewHorizontalGuide,
          viewVerticalGuide);
    }
    // getResourceName gives the full package:type/entry form, for example one ending in
    // id/tv_title_msg, and that text becomes the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
