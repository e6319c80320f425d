/*
 * Binds the views of the fragment_attachment_dialog layout to final fields. inflate creates the
 * tree and passes its root to bind. bind first casts the root into constraintRoot, then looks up
 * eight children by id in turn and throws on the first one absent. With all of them found, the
 * private constructor stores them, and getRoot later returns the root.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

/**
 * Fields are assigned only by the private constructor, so a bound instance keeps the same views
 * for its whole life.
 */
public final class FragmentAttachmentDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final AppCompatImageView ivAttachmentNew;

  @NonNull
  public final RecyclerView recycleviewAttachmentEdit;

  @NonNull
  public final TextView tvAttachmentFinish;

  @NonNull
  public final TextView tvAttachmentTitle;

  @NonNull
  public final View viewLineAttachment;

  @NonNull
  public final View viewPhone;

  /**
   * Despite its name, this is a child found by the id view_root, not the layout root; the layout
   * root is rootView, which is also constraintRoot.
   */
  @NonNull
  public final View viewRoot;

  @NonNull
  public final CardView viewTablet;

  private FragmentAttachmentDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintRoot, @NonNull AppCompatImageView ivAttachmentNew,
      @NonNull RecyclerView recycleviewAttachmentEdit, @NonNull TextView tvAttachmentFinish,
      @NonNull TextView tvAttachmentTitle, @NonNull View viewLineAttachment,
      @NonNull View viewPhone, @NonNull View viewRoot, @NonNull CardView viewTablet) {
    this.rootView = rootView;
    this.constraintRoot = constraintRoot;
    this.ivAttachmentNew = ivAttachmentNew;
    this.recycleviewAttachmentEdit = recycleviewAttachmentEdit;
    this.tvAttachmentFinish = tvAttachmentFinish;
    this.tvAttachmentTitle = tvAttachmentTitle;
    this.viewLineAttachment = viewLineAttachment;
    this.viewPhone = viewPhone;
    this.viewRoot = viewRoot;
    this.viewTablet = viewTablet;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAttachmentDialogBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params here; with attachToParent true,
    // a null parent reaches addView on null.
    View root = inflater.inflate(R.layout.fragment_attachment_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAttachmentDialogBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException before any child is checked; constraintRoot and rootView end up as the
      // same object.
      ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

      id = R.id.iv_attachment_new;
      AppCompatImageView ivAttachmentNew = ViewBindings.findChildViewById(rootView, id);
      if (ivAttachmentNew == null) {
        break missingId;
      }

      id = R.id.recycleview_attachment_edit;
      RecyclerView recycleviewAttachmentEdit = ViewBindings.findChildViewById(rootView, id);
      if (recycleviewAttachmentEdit == null) {
        break missingId;
      }

      id = R.id.tv_attachment_finish;
      TextView tvAttachmentFinish = ViewBindings.findChildViewById(rootView, id);
      if (tvAttachmentFinish == null) {
        break missingId;
      }

      id = R.id.tv_attachment_title;
      TextView tvAttachmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAttachmentTitle == null) {
        break missingId;
      }

      id = R.id.view_line_attachment;
      View viewLineAttachment = ViewBindings.findChildViewById(rootView, id);
      if (viewLineAttachment == null) {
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
      // view_tablet must be a CardView; a view of another type with this id fails at this
      // assignment with ClassCastException.
      CardView viewTablet = ViewBindings.findChildViewById(rootView, id);
      if (viewTablet == null) {
        break missingId;
      }

      return new FragmentAttachmentDialogBinding((ConstraintLayout) rootView, constraintRoot,
          ivAttachmentNew, recycleviewAttachmentEdit, tvAttachmentFinish, tvAttachmentTitle,
          viewLineAttachment, viewPhone, viewRoot, viewTablet);
    }
    // Runs only after a break, so id is the last one assigned; a missing view_phone, for example,
    // puts its full package-qualified resource name into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
