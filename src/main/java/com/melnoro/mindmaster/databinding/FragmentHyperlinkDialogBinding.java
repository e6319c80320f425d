/*
 * Wraps one layout whose root is a ConstraintLayout, exposing it and nine required children as
 * typed final fields: an EditText, an image, a RecyclerView, text views, plain views and a
 * CardView. inflate creates the view and forwards it to bind. bind looks up each child by id and
 * either throws on the first absent one or passes them all to the private constructor.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class FragmentHyperlinkDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final EditText etHyperlinkEdit;

  @NonNull
  public final AppCompatImageView ivHyperlinkNew;

  @NonNull
  public final RecyclerView recycleviewHyperlinkEdit;

  @NonNull
  public final TextView tvHyperlinkFinish;

  @NonNull
  public final TextView tvHyperlinkTitle;

  @NonNull
  public final View viewLineHyperlink;

  @NonNull
  public final View viewPhone;

  /**
   * Found by id among the root's descendants, so this is a different view from rootView and
   * constraintRoot despite its name.
   */
  @NonNull
  public final View viewRoot;

  /**
   * Held as a CardView while viewPhone is a plain View, so card-specific setters apply only to
   * this one.
   */
  @NonNull
  public final CardView viewTablet;

  private FragmentHyperlinkDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintRoot, @NonNull EditText etHyperlinkEdit,
      @NonNull AppCompatImageView ivHyperlinkNew,
      @NonNull RecyclerView recycleviewHyperlinkEdit, @NonNull TextView tvHyperlinkFinish,
      @NonNull TextView tvHyperlinkTitle, @NonNull View viewLineHyperlink, @NonNull View viewPhone,
      @NonNull View viewRoot, @NonNull CardView viewTablet) {
    this.rootView = rootView;
    this.constraintRoot = constraintRoot;
    this.etHyperlinkEdit = etHyperlinkEdit;
    this.ivHyperlinkNew = ivHyperlinkNew;
    this.recycleviewHyperlinkEdit = recycleviewHyperlinkEdit;
    this.tvHyperlinkFinish = tvHyperlinkFinish;
    this.tvHyperlinkTitle = tvHyperlinkTitle;
    this.viewLineHyperlink = viewLineHyperlink;
    this.viewPhone = viewPhone;
    this.viewRoot = viewRoot;
    this.viewTablet = viewTablet;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates unattached, then adds the view by hand when asked, so the returned binding always
   * wraps the new root; a null parent together with attachToParent true throws at addView.
   */
  @NonNull
  public static FragmentHyperlinkDialogBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_hyperlink_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run in field order; with both view_phone and view_tablet absent, the break at
   * view_phone fires first and only that id is reported.
   */
  @NonNull
  public static FragmentHyperlinkDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    // Every break lands just after this block, so the return inside it is reached only when all
    // nine lookups succeed.
    missingId: {
      // The root is cast rather than looked up, because the child search skips the root; a root
      // that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

      id = R.id.et_hyperlink_edit;
      EditText etHyperlinkEdit = ViewBindings.findChildViewById(rootView, id);
      if (etHyperlinkEdit == null) {
        break missingId;
      }

      id = R.id.iv_hyperlink_new;
      AppCompatImageView ivHyperlinkNew = ViewBindings.findChildViewById(rootView, id);
      if (ivHyperlinkNew == null) {
        break missingId;
      }

      id = R.id.recycleview_hyperlink_edit;
      RecyclerView recycleviewHyperlinkEdit = ViewBindings.findChildViewById(rootView, id);
      if (recycleviewHyperlinkEdit == null) {
        break missingId;
      }

      id = R.id.tv_hyperlink_finish;
      TextView tvHyperlinkFinish = ViewBindings.findChildViewById(rootView, id);
      if (tvHyperlinkFinish == null) {
        break missingId;
      }

      id = R.id.tv_hyperlink_title;
      TextView tvHyperlinkTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHyperlinkTitle == null) {
        break missingId;
      }

      id = R.id.view_line_hyperlink;
      View viewLineHyperlink = ViewBindings.findChildViewById(rootView, id);
      if (viewLineHyperlink == null) {
        break missingId;
      }

      id = R.id.view_phone;
      View viewPhone = ViewBindings.findChildViewById(rootView, id);
      if (viewPhone == null) {
        break missingId;
      }

      id = R.id.view_root;
      View viewRoot = ViewBindings.findChildViewById(rootView, id);
      if (viewRoot == null) {
        break missingId;
      }

      id = R.id.view_tablet;
      CardView viewTablet = ViewBindings.findChildViewById(rootView, id);
      if (viewTablet == null) {
        break missingId;
      }

      return new FragmentHyperlinkDialogBinding((ConstraintLayout) rootView, constraintRoot,
          etHyperlinkEdit, ivHyperlinkNew, recycleviewHyperlinkEdit, tvHyperlinkFinish,
          tvHyperlinkTitle, viewLineHyperlink, viewPhone, viewRoot, viewTablet);
    }
    // id still holds the failed lookup, and getResourceName renders it in the full package:id/name
    // form used in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
