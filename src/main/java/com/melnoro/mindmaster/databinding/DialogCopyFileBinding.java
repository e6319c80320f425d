/*
 * Holds typed references to the views of the dialog_copy_file layout. inflate builds the tree from
 * that layout and passes its root to bind. bind resolves each required child by id, checks that it
 * is present, and hands all of them to the private constructor. bind can also wrap a tree inflated
 * elsewhere. Fields are final after construction, and getRoot returns the same view that was
 * bound.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.custom_view.EDStateViewStub;
import com.meetsl.scardview.SCardView;

public final class DialogCopyFileBinding implements ViewBinding {
  /**
   * Private; exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SCardView cardShadow;

  /**
   * bind fills this from the root view itself rather than from a child search, so it is the same
   * object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout constraintCreateFile;

  @NonNull
  public final ConstraintLayout constraintOpe;

  @NonNull
  public final AppCompatImageView ivCreateFileBack;

  @NonNull
  public final RecyclerView recycleMoveFile;

  @NonNull
  public final EDStateViewStub stubEmptyState;

  @NonNull
  public final TextView tvCancelMove;

  @NonNull
  public final TextView tvMoveTitle;

  @NonNull
  public final TextView tvMoveTo;

  /**
   * Declared as a plain View, so only base View methods are reachable through it without a cast.
   */
  @NonNull
  public final View viewLineCreateFile;

  private DialogCopyFileBinding(@NonNull ConstraintLayout rootView, @NonNull SCardView cardShadow,
      @NonNull ConstraintLayout constraintCreateFile, @NonNull ConstraintLayout constraintOpe,
      @NonNull AppCompatImageView ivCreateFileBack, @NonNull RecyclerView recycleMoveFile,
      @NonNull EDStateViewStub stubEmptyState, @NonNull TextView tvCancelMove,
      @NonNull TextView tvMoveTitle, @NonNull TextView tvMoveTo,
      @NonNull View viewLineCreateFile) {
    this.rootView = rootView;
    this.cardShadow = cardShadow;
    this.constraintCreateFile = constraintCreateFile;
    this.constraintOpe = constraintOpe;
    this.ivCreateFileBack = ivCreateFileBack;
    this.recycleMoveFile = recycleMoveFile;
    this.stubEmptyState = stubEmptyState;
    this.tvCancelMove = tvCancelMove;
    this.tvMoveTitle = tvMoveTitle;
    this.tvMoveTo = tvMoveTo;
    this.viewLineCreateFile = viewLineCreateFile;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCopyFileBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup assigns id first, so breaking out of this labeled block carries the id of the
    // first absent view down to the throw, and later lookups are not attempted. Lookups follow
    // field order: when both tv_move_title and tv_move_to are absent, only tv_move_title is
    // reported.
    missingId: {
      id = R.id.card_shadow;
      SCardView cardShadow = ViewBindings.findChildViewById(rootView, id);
      if (cardShadow == null) {
        break missingId;
      }

      // The root is cast rather than searched. Once card_shadow has been found, a root that is not
      // a ConstraintLayout throws ClassCastException here, before constraint_ope is looked up.
      ConstraintLayout constraintCreateFile = (ConstraintLayout) rootView;

      id = R.id.constraint_ope;
      ConstraintLayout constraintOpe = ViewBindings.findChildViewById(rootView, id);
      if (constraintOpe == null) {
        break missingId;
      }

      id = R.id.iv_create_file_back;
      AppCompatImageView ivCreateFileBack = ViewBindings.findChildViewById(rootView, id);
      if (ivCreateFileBack == null) {
        break missingId;
      }

      id = R.id.recycle_move_file;
      RecyclerView recycleMoveFile = ViewBindings.findChildViewById(rootView, id);
      if (recycleMoveFile == null) {
        break missingId;
      }

      id = R.id.stub_empty_state;
      EDStateViewStub stubEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (stubEmptyState == null) {
        break missingId;
      }

      id = R.id.tv_cancel_move;
      TextView tvCancelMove = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelMove == null) {
        break missingId;
      }

      id = R.id.tv_move_title;
      TextView tvMoveTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMoveTitle == null) {
        break missingId;
      }

      id = R.id.tv_move_to;
      TextView tvMoveTo = ViewBindings.findChildViewById(rootView, id);
      if (tvMoveTo == null) {
        break missingId;
      }

      id = R.id.view_line_create_file;
      View viewLineCreateFile = ViewBindings.findChildViewById(rootView, id);
      if (viewLineCreateFile == null) {
        break missingId;
      }

      // The root is cast a second time here for the private rootView field; both casts yield the
      // same object.
      return new DialogCopyFileBinding((ConstraintLayout) rootView, cardShadow,
          constraintCreateFile, constraintOpe, ivCreateFileBack, recycleMoveFile, stubEmptyState,
          tvCancelMove, tvMoveTitle, tvMoveTo, viewLineCreateFile);
    }
    // getResourceName turns the integer id into package:type/entry form. For example, a missing
    // recycle_move_file gives a message ending in ":id/recycle_move_file".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogCopyFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater give the root layout params from that parent. Attach stays
    // false because inflate would otherwise return parent, and bind needs the inflated root.
    View root = inflater.inflate(R.layout.dialog_copy_file, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true. The view is added before bind
      // runs, which does not change the lookups since they search beneath root.
      parent.addView(root);
    }
    return bind(root);
  }
}
