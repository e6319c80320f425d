/*
 * Wraps an inflated dialog_feedback_mail layout and exposes its ConstraintLayout root and seven
 * child views as final fields. Inflate creates the view tree and passes it to bind. Bind looks up
 * each child by ID and builds the instance only once all of them are found; otherwise it throws a
 * NullPointerException carrying the resource name of the first child that is absent.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class DialogFeedbackMailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not a separate child: bind assigns the root view to this field, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout constraintExport;

  @NonNull
  public final EditText etFeedbackContent;

  @NonNull
  public final FrameLayout framePics;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final RecyclerView recyclerFeedbackPics;

  @NonNull
  public final TextView tvAddExtImg;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvNext;

  /**
   * Private; bind has null-checked every argument before it calls this.
   */
  private DialogFeedbackMailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintExport, @NonNull EditText etFeedbackContent,
      @NonNull FrameLayout framePics, @NonNull AppCompatImageView ivClose,
      @NonNull RecyclerView recyclerFeedbackPics, @NonNull TextView tvAddExtImg,
      @NonNull TextView tvDescription, @NonNull TextView tvNext) {
    this.rootView = rootView;
    this.constraintExport = constraintExport;
    this.etFeedbackContent = etFeedbackContent;
    this.framePics = framePics;
    this.ivClose = ivClose;
    this.recyclerFeedbackPics = recyclerFeedbackPics;
    this.tvAddExtImg = tvAddExtImg;
    this.tvDescription = tvDescription;
    this.tvNext = tvNext;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFeedbackMailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated top view as the return value while the parent still
    // supplies layout parameters; addView then attaches it only on request, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_feedback_mail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFeedbackMailBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to report its ID.
    int id;
    // Lookups run in a fixed order, and a break leaves id set to the one that failed. For example,
    // if the tree has no tv_next, the first six lookups succeed, id becomes R.id.tv_next, and the
    // exception message names that resource.
    missingId: {
      // The root is cast rather than searched for, so it cannot be reported missing; a root of any
      // other class throws ClassCastException here.
      ConstraintLayout constraintExport = (ConstraintLayout) rootView;

      id = R.id.et_feedback_content;
      EditText etFeedbackContent = ViewBindings.findChildViewById(rootView, id);
      if (etFeedbackContent == null) {
        break missingId;
      }

      id = R.id.frame_pics;
      FrameLayout framePics = ViewBindings.findChildViewById(rootView, id);
      if (framePics == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.recycler_feedback_pics;
      RecyclerView recyclerFeedbackPics = ViewBindings.findChildViewById(rootView, id);
      if (recyclerFeedbackPics == null) {
        break missingId;
      }

      id = R.id.tv_add_ext_img;
      TextView tvAddExtImg = ViewBindings.findChildViewById(rootView, id);
      if (tvAddExtImg == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      return new DialogFeedbackMailBinding((ConstraintLayout) rootView, constraintExport,
          etFeedbackContent, framePics, ivClose, recyclerFeedbackPics, tvAddExtImg, tvDescription,
          tvNext);
    }
    // Only reachable through a break, so id always names a view the layout failed to provide.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
