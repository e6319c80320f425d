/*
 * Binds the dialog_ai_generate_confirm layout: a ConstraintLayout root with cancel, confirm,
 * message and title text views plus two plain View guides. inflate creates the layout detached,
 * attaches it to parent when asked, and passes the root to bind. bind resolves the six ids in
 * order and either constructs the binding or throws a NullPointerException naming the first id
 * that was absent.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class DialogAiGenerateConfirmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  /**
   * Held as plain View, since bind asks for no narrower type for the two guide ids.
   */
  @NonNull
  public final View viewHorizontalGuide;

  @NonNull
  public final View viewVerticalGuide;

  private DialogAiGenerateConfirmBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvCancel, @NonNull TextView tvConfirm, @NonNull TextView tvMessage,
      @NonNull TextView tvTitle, @NonNull View viewHorizontalGuide, @NonNull View viewVerticalGuide) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
    this.viewHorizontalGuide = viewHorizontalGuide;
    this.viewVerticalGuide = viewVerticalGuide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAiGenerateConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the dialog root, not parent; attachToParent true
    // with a null parent throws on addView.
    View root = inflater.inflate(R.layout.dialog_ai_generate_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAiGenerateConfirmBinding bind(@NonNull View rootView) {
    int id;
    // The ids mix styles: tvMessage and tvTitle are camelCase resource names while the rest use
    // underscores, so renaming either in XML changes which R.id constant this must use.
    missingId: {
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

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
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

      return new DialogAiGenerateConfirmBinding((ConstraintLayout) rootView, tvCancel, tvConfirm,
          tvMessage, tvTitle, viewHorizontalGuide, viewVerticalGuide);
    }
    // Example: if every id but view_vertical_guide is found, id is R.id.view_vertical_guide at the
    // break and the message ends in id/view_vertical_guide.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
