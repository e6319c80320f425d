/*
 * Wraps the comment dialog layout so callers reach its views through typed fields instead of
 * repeated lookups. A caller either calls inflate, which builds the layout and hands it to bind,
 * or calls bind directly on a view that already holds this layout. bind resolves each required
 * child by id and throws if any is absent, before an object exists, so a constructed instance has
 * every field set. getRoot returns the same ConstraintLayout that constraintRoot points to.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public final class FragmentCommentDialogBinding implements ViewBinding {
  /**
   * Top of the bound hierarchy; kept private and exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bind sets this to the root view itself, so it and getRoot refer to one object.
   */
  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final EditText etCommentEdit;

  @NonNull
  public final AppCompatImageView ivCommentNew;

  @NonNull
  public final RecyclerView recycleviewCommentEdit;

  @NonNull
  public final TextView tvCommentFinish;

  @NonNull
  public final TextView tvCommentTitle;

  @NonNull
  public final View viewLineComment;

  @NonNull
  public final View viewPhone;

  @NonNull
  public final View viewRoot;

  /**
   * Typed CardView, unlike the plain View fields above it, so callers get card methods without a
   * cast.
   */
  @NonNull
  public final CardView viewTablet;

  private FragmentCommentDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintRoot, @NonNull EditText etCommentEdit,
      @NonNull AppCompatImageView ivCommentNew, @NonNull RecyclerView recycleviewCommentEdit,
      @NonNull TextView tvCommentFinish, @NonNull TextView tvCommentTitle,
      @NonNull View viewLineComment, @NonNull View viewPhone, @NonNull View viewRoot,
      @NonNull CardView viewTablet) {
    this.rootView = rootView;
    this.constraintRoot = constraintRoot;
    this.etCommentEdit = etCommentEdit;
    this.ivCommentNew = ivCommentNew;
    this.recycleviewCommentEdit = recycleviewCommentEdit;
    this.tvCommentFinish = tvCommentFinish;
    this.tvCommentTitle = tvCommentTitle;
    this.viewLineComment = viewLineComment;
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
  public static FragmentCommentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent supply layout parameters without attaching; attachment, if
    // asked for, happens on the next line, so bind receives the inflated root rather than the
    // parent.
    View root = inflater.inflate(R.layout.fragment_comment_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommentDialogBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the first view that was not found.
    int id;
    // Each break below jumps past this block to the throw, skipping construction.
    missingId: {
      // The root is cast rather than searched for, because ViewBindings.findChildViewById searches
      // only the root's children and their descendants, never the root itself; a root of another
      // type throws ClassCastException here.
      ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

      // Lookups run in a fixed order; when several views are absent, only the first in this order
      // is reported.
      id = R.id.et_comment_edit;
      EditText etCommentEdit = ViewBindings.findChildViewById(rootView, id);
      if (etCommentEdit == null) {
        break missingId;
      }

      id = R.id.iv_comment_new;
      AppCompatImageView ivCommentNew = ViewBindings.findChildViewById(rootView, id);
      if (ivCommentNew == null) {
        break missingId;
      }

      id = R.id.recycleview_comment_edit;
      RecyclerView recycleviewCommentEdit = ViewBindings.findChildViewById(rootView, id);
      if (recycleviewCommentEdit == null) {
        break missingId;
      }

      id = R.id.tv_comment_finish;
      TextView tvCommentFinish = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentFinish == null) {
        break missingId;
      }

      id = R.id.tv_comment_title;
      TextView tvCommentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentTitle == null) {
        break missingId;
      }

      id = R.id.view_line_comment;
      View viewLineComment = ViewBindings.findChildViewById(rootView, id);
      if (viewLineComment == null) {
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

      return new FragmentCommentDialogBinding((ConstraintLayout) rootView, constraintRoot,
          etCommentEdit, ivCommentNew, recycleviewCommentEdit, tvCommentFinish, tvCommentTitle,
          viewLineComment, viewPhone, viewRoot, viewTablet);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
