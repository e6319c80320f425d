/*
 * Binds the views of the item_cloud_note layout to typed final fields, so callers reach them
 * without repeated lookups. inflate builds the view tree without attaching it, adds it to the
 * parent only on request, and passes it to bind. bind casts the root to ConstraintLayout, finds
 * the seven children by id in a fixed order, and hands them to the private constructor. If any
 * child is absent, bind throws a NullPointerException naming the first id that failed, so a layout
 * that lacks a view fails at bind time rather than at first use.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class ItemCloudNoteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, because bind assigns the cast root to both, so changes made through
   * either field affect one view.
   */
  @NonNull
  public final ConstraintLayout constraintItem;

  @NonNull
  public final AppCompatImageView ivCloudFileIcon;

  @NonNull
  public final AppCompatImageView ivCloudNoteOpe;

  @NonNull
  public final AppCompatImageView ivCloudNoteSelect;

  @NonNull
  public final AppCompatImageView ivCloudNoteShare;

  @NonNull
  public final AppCompatImageView ivTopFileFlag;

  @NonNull
  public final TextView tvCloudNoteDateAndSize;

  @NonNull
  public final TextView tvCloudNoteName;

  /**
   * Only bind creates instances, so every field is non-null once construction succeeds.
   */
  private ItemCloudNoteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintItem, @NonNull AppCompatImageView ivCloudFileIcon,
      @NonNull AppCompatImageView ivCloudNoteOpe, @NonNull AppCompatImageView ivCloudNoteSelect,
      @NonNull AppCompatImageView ivCloudNoteShare, @NonNull AppCompatImageView ivTopFileFlag,
      @NonNull TextView tvCloudNoteDateAndSize, @NonNull TextView tvCloudNoteName) {
    this.rootView = rootView;
    this.constraintItem = constraintItem;
    this.ivCloudFileIcon = ivCloudFileIcon;
    this.ivCloudNoteOpe = ivCloudNoteOpe;
    this.ivCloudNoteSelect = ivCloudNoteSelect;
    this.ivCloudNoteShare = ivCloudNoteShare;
    this.ivTopFileFlag = ivTopFileFlag;
    this.tvCloudNoteDateAndSize = tvCloudNoteDateAndSize;
    this.tvCloudNoteName = tvCloudNoteName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCloudNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout params without adding the view yet; the addView
    // below then adds it once, under the caller's flag.
    View root = inflater.inflate(R.layout.item_cloud_note, parent, false);
    // parent is dereferenced here, so it must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCloudNoteBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      // The root itself is the item container; a root that is not a ConstraintLayout fails here
      // with ClassCastException before any child lookup.
      ConstraintLayout constraintItem = (ConstraintLayout) rootView;

      // id is set before each lookup so that, after a break, it holds the id that was not found;
      // e.g. if iv_cloud_file_icon is found but iv_cloud_note_ope is absent, the message names
      // iv_cloud_note_ope.
      id = R.id.iv_cloud_file_icon;
      AppCompatImageView ivCloudFileIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCloudFileIcon == null) {
        break missingId;
      }

      id = R.id.iv_cloud_note_ope;
      AppCompatImageView ivCloudNoteOpe = ViewBindings.findChildViewById(rootView, id);
      if (ivCloudNoteOpe == null) {
        break missingId;
      }

      id = R.id.iv_cloud_note_select;
      AppCompatImageView ivCloudNoteSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivCloudNoteSelect == null) {
        break missingId;
      }

      id = R.id.iv_cloud_note_share;
      AppCompatImageView ivCloudNoteShare = ViewBindings.findChildViewById(rootView, id);
      if (ivCloudNoteShare == null) {
        break missingId;
      }

      id = R.id.ivTopFileFlag;
      AppCompatImageView ivTopFileFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivTopFileFlag == null) {
        break missingId;
      }

      id = R.id.tv_cloud_note_date_and_size;
      TextView tvCloudNoteDateAndSize = ViewBindings.findChildViewById(rootView, id);
      if (tvCloudNoteDateAndSize == null) {
        break missingId;
      }

      id = R.id.tv_cloud_note_name;
      TextView tvCloudNoteName = ViewBindings.findChildViewById(rootView, id);
      if (tvCloudNoteName == null) {
        break missingId;
      }

      return new ItemCloudNoteBinding((ConstraintLayout) rootView, constraintItem, ivCloudFileIcon,
          ivCloudNoteOpe, ivCloudNoteSelect, ivCloudNoteShare, ivTopFileFlag, tvCloudNoteDateAndSize,
          tvCloudNoteName);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
