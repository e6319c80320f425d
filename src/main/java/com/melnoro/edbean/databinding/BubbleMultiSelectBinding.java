/*
 * Binds the multi-select bubble menu layout: a ConstraintLayout root with a close icon and copy,
 * delete and paste entries, each made of a LinearLayout, an icon and a text label. inflate builds
 * the tree from the layout and hands its root to bind. bind looks up all ten child views by ID and
 * constructs the binding only once every one is found.
 */
package com.melnoro.edbean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.edbean.R;

/**
 * Fields are final and set once in the private constructor, so a binding keeps pointing at the
 * view tree it was bound to.
 */
public final class BubbleMultiSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivMenuCopy;

  @NonNull
  public final AppCompatImageView ivMenuDelete;

  @NonNull
  public final AppCompatImageView ivMenuPaste;

  @NonNull
  public final LinearLayout linearCopy;

  @NonNull
  public final LinearLayout linearDelete;

  @NonNull
  public final LinearLayout linearPaste;

  @NonNull
  public final TextView tvMenuCopy;

  @NonNull
  public final TextView tvMenuDelete;

  @NonNull
  public final TextView tvMenuPaste;

  private BubbleMultiSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView ivMenuCopy,
      @NonNull AppCompatImageView ivMenuDelete, @NonNull AppCompatImageView ivMenuPaste,
      @NonNull LinearLayout linearCopy, @NonNull LinearLayout linearDelete,
      @NonNull LinearLayout linearPaste, @NonNull TextView tvMenuCopy,
      @NonNull TextView tvMenuDelete, @NonNull TextView tvMenuPaste) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivMenuCopy = ivMenuCopy;
    this.ivMenuDelete = ivMenuDelete;
    this.ivMenuPaste = ivMenuPaste;
    this.linearCopy = linearCopy;
    this.linearDelete = linearDelete;
    this.linearPaste = linearPaste;
    this.tvMenuCopy = tvMenuCopy;
    this.tvMenuDelete = tvMenuDelete;
    this.tvMenuPaste = tvMenuPaste;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BubbleMultiSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then calling addView keeps root pointing at the layout's own
    // top view, which is the view bind needs to search and cast.
    View root = inflater.inflate(R.layout.bubble_multi_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BubbleMultiSelectBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and stop at the first missing view. id is reassigned before
    // each one, so after a break it holds exactly the ID that failed; for example, it holds
    // R.id.linear_copy if the first four views were found.
    missingId: {
      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_menu_copy;
      AppCompatImageView ivMenuCopy = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuCopy == null) {
        break missingId;
      }

      id = R.id.iv_menu_delete;
      AppCompatImageView ivMenuDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuDelete == null) {
        break missingId;
      }

      id = R.id.iv_menu_paste;
      AppCompatImageView ivMenuPaste = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuPaste == null) {
        break missingId;
      }

      id = R.id.linear_copy;
      LinearLayout linearCopy = ViewBindings.findChildViewById(rootView, id);
      if (linearCopy == null) {
        break missingId;
      }

      id = R.id.linear_delete;
      LinearLayout linearDelete = ViewBindings.findChildViewById(rootView, id);
      if (linearDelete == null) {
        break missingId;
      }

      id = R.id.linear_paste;
      LinearLayout linearPaste = ViewBindings.findChildViewById(rootView, id);
      if (linearPaste == null) {
        break missingId;
      }

      id = R.id.tv_menu_copy;
      TextView tvMenuCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuCopy == null) {
        break missingId;
      }

      id = R.id.tv_menu_delete;
      TextView tvMenuDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuDelete == null) {
        break missingId;
      }

      id = R.id.tv_menu_paste;
      TextView tvMenuPaste = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuPaste == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned a view; the cast to ConstraintLayout throws if
      // the layout root has another type.
      return new BubbleMultiSelectBinding((ConstraintLayout) rootView, ivClose, ivMenuCopy,
          ivMenuDelete, ivMenuPaste, linearCopy, linearDelete, linearPaste, tvMenuCopy,
          tvMenuDelete, tvMenuPaste);
    }
    // The missing ID becomes its resource name, and the NullPointerException reports it, so a
    // layout that drops or renames a view fails here at bind time rather than later on use.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
