/*
 * Holds typed references to the views of the dialog_create_document layout and builds them from an
 * inflated view tree. inflate creates the tree from the layout resource, adds it to a parent if
 * asked, and hands it to bind. bind looks up each required child by id in a fixed order, then
 * either calls the private constructor with all of them or throws, naming the first id it could
 * not find. The root ConstraintLayout is also stored as constraintCreateContent, so both fields
 * point at the same view.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class DialogCreateDocumentBinding implements ViewBinding {
  /**
   * Private and reached through getRoot; the same object is also held in constraintCreateContent.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardShapeMenu;

  @NonNull
  public final ConstraintLayout constraintCreate;

  @NonNull
  public final ConstraintLayout constraintCreateContent;

  @NonNull
  public final ConstraintLayout constraintCreateTablet;

  @NonNull
  public final CoordinatorLayout coordinatorCreate;

  @NonNull
  public final FrameLayout frameCreateDoc;

  @NonNull
  public final FrameLayout frameCreateDocTablet;

  @NonNull
  public final FrameLayout frameDragBar;

  @NonNull
  public final AppCompatImageView ivDragBar;

  @NonNull
  public final ConstraintLayout linearTitleTablet;

  @NonNull
  public final TextView tvTitleTablet;

  @NonNull
  public final View viewLineTablet;

  private DialogCreateDocumentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardShapeMenu, @NonNull ConstraintLayout constraintCreate,
      @NonNull ConstraintLayout constraintCreateContent,
      @NonNull ConstraintLayout constraintCreateTablet,
      @NonNull CoordinatorLayout coordinatorCreate, @NonNull FrameLayout frameCreateDoc,
      @NonNull FrameLayout frameCreateDocTablet, @NonNull FrameLayout frameDragBar,
      @NonNull AppCompatImageView ivDragBar, @NonNull ConstraintLayout linearTitleTablet,
      @NonNull TextView tvTitleTablet, @NonNull View viewLineTablet) {
    this.rootView = rootView;
    this.cardShapeMenu = cardShapeMenu;
    this.constraintCreate = constraintCreate;
    this.constraintCreateContent = constraintCreateContent;
    this.constraintCreateTablet = constraintCreateTablet;
    this.coordinatorCreate = coordinatorCreate;
    this.frameCreateDoc = frameCreateDoc;
    this.frameCreateDocTablet = frameCreateDocTablet;
    this.frameDragBar = frameDragBar;
    this.ivDragBar = ivDragBar;
    this.linearTitleTablet = linearTitleTablet;
    this.tvTitleTablet = tvTitleTablet;
    this.viewLineTablet = viewLineTablet;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout so callers can use layout-specific
   * methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCreateDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets parent generate the root's LayoutParams without attaching it;
    // with true, inflate would return parent instead of the layout root, and bind would then
    // search and cast the wrong view.
    View root = inflater.inflate(R.layout.dialog_create_document, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCreateDocumentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the view that was absent.
    // For example, if card_shape_menu is found but constraint_create is not, the code after the
    // block reports R.id.constraint_create.
    missingId: {
      id = R.id.card_shape_menu;
      // findChildViewById searches only the descendants of rootView, never rootView itself.
      CardView cardShapeMenu = ViewBindings.findChildViewById(rootView, id);
      if (cardShapeMenu == null) {
        break missingId;
      }

      id = R.id.constraint_create;
      ConstraintLayout constraintCreate = ViewBindings.findChildViewById(rootView, id);
      if (constraintCreate == null) {
        break missingId;
      }

      // Taken from the root by a cast instead of a lookup, because findChildViewById skips the
      // root view; it cannot be missing, but a root that is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout constraintCreateContent = (ConstraintLayout) rootView;

      id = R.id.constraint_create_tablet;
      ConstraintLayout constraintCreateTablet = ViewBindings.findChildViewById(rootView, id);
      if (constraintCreateTablet == null) {
        break missingId;
      }

      id = R.id.coordinator_create;
      CoordinatorLayout coordinatorCreate = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorCreate == null) {
        break missingId;
      }

      id = R.id.frame_create_doc;
      FrameLayout frameCreateDoc = ViewBindings.findChildViewById(rootView, id);
      if (frameCreateDoc == null) {
        break missingId;
      }

      id = R.id.frame_create_doc_tablet;
      FrameLayout frameCreateDocTablet = ViewBindings.findChildViewById(rootView, id);
      if (frameCreateDocTablet == null) {
        break missingId;
      }

      id = R.id.frame_drag_bar;
      FrameLayout frameDragBar = ViewBindings.findChildViewById(rootView, id);
      if (frameDragBar == null) {
        break missingId;
      }

      id = R.id.iv_drag_bar;
      AppCompatImageView ivDragBar = ViewBindings.findChildViewById(rootView, id);
      if (ivDragBar == null) {
        break missingId;
      }

      id = R.id.linear_title_tablet;
      ConstraintLayout linearTitleTablet = ViewBindings.findChildViewById(rootView, id);
      if (linearTitleTablet == null) {
        break missingId;
      }

      id = R.id.tv_title_tablet;
      TextView tvTitleTablet = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleTablet == null) {
        break missingId;
      }

      id = R.id.view_line_tablet;
      View viewLineTablet = ViewBindings.findChildViewById(rootView, id);
      if (viewLineTablet == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned views; the root is cast again and passed
      // both as rootView and as constraintCreateContent.
      return new DialogCreateDocumentBinding((ConstraintLayout) rootView, cardShapeMenu,
          constraintCreate, constraintCreateContent, constraintCreateTablet, coordinatorCreate,
          frameCreateDoc, frameCreateDocTablet, frameDragBar, ivDragBar, linearTitleTablet,
          tvTitleTablet, viewLineTablet);
    }
    // getResourceName gives the full name in package:type/entry form, so the message shows
    // something like id/frame_drag_bar instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order is reported; any views after it are never looked
    // up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
