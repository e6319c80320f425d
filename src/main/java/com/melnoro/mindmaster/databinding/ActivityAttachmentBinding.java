/*
 * Holds typed references to the nine views of the activity_attachment layout that code works with.
 * The layout is inflated without attaching, and attachment to the parent happens only on request.
 * bind then finds the eight child views one by one in id order and stops at the first that is
 * absent. It either returns a binding holding all of them together with the root, or throws a
 * NullPointerException that names the missing id.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class ActivityAttachmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This card and the content layout below are found beneath the root. They are separate objects
   * from the root and from constraintRoot.
   */
  @NonNull
  public final CardView cardAttachmentBg;

  @NonNull
  public final ConstraintLayout constraintAttachmentContent;

  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final AppCompatImageView ivAttachmentNew;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivZoomWindow;

  @NonNull
  public final RecyclerView recycleviewAttachmentEdit;

  @NonNull
  public final TextView tvAttachmentTitle;

  @NonNull
  public final View viewLineAttachment;

  private ActivityAttachmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardAttachmentBg, @NonNull ConstraintLayout constraintAttachmentContent,
      @NonNull ConstraintLayout constraintRoot, @NonNull AppCompatImageView ivAttachmentNew,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivZoomWindow,
      @NonNull RecyclerView recycleviewAttachmentEdit, @NonNull TextView tvAttachmentTitle,
      @NonNull View viewLineAttachment) {
    this.rootView = rootView;
    this.cardAttachmentBg = cardAttachmentBg;
    this.constraintAttachmentContent = constraintAttachmentContent;
    this.constraintRoot = constraintRoot;
    this.ivAttachmentNew = ivAttachmentNew;
    this.ivBack = ivBack;
    this.ivZoomWindow = ivZoomWindow;
    this.recycleviewAttachmentEdit = recycleviewAttachmentEdit;
    this.tvAttachmentTitle = tvAttachmentTitle;
    this.viewLineAttachment = viewLineAttachment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. With a null parent the layout params come
    // only from the layout's own XML, and addView below then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAttachmentBinding bind(@NonNull View rootView) {
    // The root is taken by a cast because the child lookups never return the root view itself. If
    // the root is of another type, this line throws a ClassCastException before any lookup runs.
    ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

    int id;
    // A break from this block skips the constructor call and goes to the throw. At that point id
    // holds the id that was just being searched for.
    missingId: {
      id = R.id.card_attachment_bg;
      CardView cardAttachmentBg = ViewBindings.findChildViewById(rootView, id);
      if (cardAttachmentBg == null) {
        break missingId;
      }

      id = R.id.constraint_attachment_content;
      // findChildViewById calls findViewById on each direct child, so this view may sit at any
      // depth inside the layout, not only directly under the root.
      ConstraintLayout constraintAttachmentContent = ViewBindings.findChildViewById(rootView, id);
      if (constraintAttachmentContent == null) {
        break missingId;
      }

      id = R.id.iv_attachment_new;
      AppCompatImageView ivAttachmentNew = ViewBindings.findChildViewById(rootView, id);
      if (ivAttachmentNew == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_zoom_window;
      AppCompatImageView ivZoomWindow = ViewBindings.findChildViewById(rootView, id);
      if (ivZoomWindow == null) {
        break missingId;
      }

      id = R.id.recycleview_attachment_edit;
      RecyclerView recycleviewAttachmentEdit = ViewBindings.findChildViewById(rootView, id);
      if (recycleviewAttachmentEdit == null) {
        break missingId;
      }

      id = R.id.tv_attachment_title;
      TextView tvAttachmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAttachmentTitle == null) {
        break missingId;
      }

      id = R.id.view_line_attachment;
      // This view is typed as a plain View, so a view of any class that carries this id is
      // accepted.
      View viewLineAttachment = ViewBindings.findChildViewById(rootView, id);
      if (viewLineAttachment == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order. rootView and constraintRoot
      // refer to the same object here.
      return new ActivityAttachmentBinding((ConstraintLayout) rootView, cardAttachmentBg,
          constraintAttachmentContent, constraintRoot, ivAttachmentNew, ivBack, ivZoomWindow,
          recycleviewAttachmentEdit, tvAttachmentTitle, viewLineAttachment);
    }
    // The thrown message contains the full resource name, so if iv_back were the first view absent
    // the message would end in :id/iv_back.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
