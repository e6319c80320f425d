/*
 * Gives typed, non-null access to the root and 24 child views of the popup_dropbox_cloud_more
 * layout. inflate builds the view tree from that layout, optionally adds it to a parent, and hands
 * the root to bind. bind looks up each child by its R.id in a fixed order. Only when every lookup
 * succeeds does it pass them all to the private constructor, which stores them in final fields. A
 * missing view stops the lookups at once and surfaces as a NullPointerException naming its id, so
 * any binding that is returned has every field set.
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

import com.melnoro.edbase.common.ShadowLinearLayout;
import com.melnoro.mindmaster.R;

/**
 * Implements ViewBinding so code that only knows that interface can still reach the root through
 * getRoot. The constructor is private, so instances come only from bind, called directly or
 * through inflate.
 */
public final class PopupDropboxCloudMoreBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type is narrowed to ShadowLinearLayout
   * so callers can use that class's members without a cast.
   */
  @NonNull
  private final ShadowLinearLayout rootView;

  /**
   * Like every public view field below, this is set once by the constructor and is non-null in any
   * instance bind returns, because bind checks each lookup before constructing.
   */
  @NonNull
  public final ConstraintLayout constraintSort;

  @NonNull
  public final AppCompatImageView ivAccount;

  @NonNull
  public final AppCompatImageView ivCreateFolder;

  @NonNull
  public final AppCompatImageView ivImportFile;

  @NonNull
  public final AppCompatImageView ivSortName;

  @NonNull
  public final AppCompatImageView ivSortNameIcon;

  @NonNull
  public final AppCompatImageView ivSortSize;

  @NonNull
  public final AppCompatImageView ivSortSizeIcon;

  @NonNull
  public final AppCompatImageView ivSortTime;

  @NonNull
  public final AppCompatImageView ivSortTimeIcon;

  @NonNull
  public final TextView popupAccount;

  @NonNull
  public final TextView popupImportFile;

  @NonNull
  public final TextView popupNewFolder;

  @NonNull
  public final TextView popupSortName;

  @NonNull
  public final TextView popupSortSize;

  @NonNull
  public final TextView popupSortTime;

  @NonNull
  public final TextView tvLineSort;

  @NonNull
  public final TextView tvLineSortText;

  /**
   * The six view* fields are typed only as View, so a caller needs a cast for any widget-specific
   * call on them.
   */
  @NonNull
  public final View viewAccount;

  @NonNull
  public final View viewCreateFolder;

  @NonNull
  public final View viewImportFile;

  @NonNull
  public final View viewSortName;

  @NonNull
  public final View viewSortSize;

  @NonNull
  public final View viewSortTime;

  /**
   * Only stores references, since all null checks happen in bind first. Several parameters share a
   * type, so the argument order in bind must match this list exactly: swapping two
   * AppCompatImageView arguments would still compile but put each view in the other's field.
   */
  private PopupDropboxCloudMoreBinding(@NonNull ShadowLinearLayout rootView,
      @NonNull ConstraintLayout constraintSort, @NonNull AppCompatImageView ivAccount,
      @NonNull AppCompatImageView ivCreateFolder, @NonNull AppCompatImageView ivImportFile,
      @NonNull AppCompatImageView ivSortName, @NonNull AppCompatImageView ivSortNameIcon,
      @NonNull AppCompatImageView ivSortSize, @NonNull AppCompatImageView ivSortSizeIcon,
      @NonNull AppCompatImageView ivSortTime, @NonNull AppCompatImageView ivSortTimeIcon,
      @NonNull TextView popupAccount, @NonNull TextView popupImportFile,
      @NonNull TextView popupNewFolder, @NonNull TextView popupSortName,
      @NonNull TextView popupSortSize, @NonNull TextView popupSortTime, @NonNull TextView tvLineSort,
      @NonNull TextView tvLineSortText, @NonNull View viewAccount, @NonNull View viewCreateFolder,
      @NonNull View viewImportFile, @NonNull View viewSortName, @NonNull View viewSortSize,
      @NonNull View viewSortTime) {
    this.rootView = rootView;
    this.constraintSort = constraintSort;
    this.ivAccount = ivAccount;
    this.ivCreateFolder = ivCreateFolder;
    this.ivImportFile = ivImportFile;
    this.ivSortName = ivSortName;
    this.ivSortNameIcon = ivSortNameIcon;
    this.ivSortSize = ivSortSize;
    this.ivSortSizeIcon = ivSortSizeIcon;
    this.ivSortTime = ivSortTime;
    this.ivSortTimeIcon = ivSortTimeIcon;
    this.popupAccount = popupAccount;
    this.popupImportFile = popupImportFile;
    this.popupNewFolder = popupNewFolder;
    this.popupSortName = popupSortName;
    this.popupSortSize = popupSortSize;
    this.popupSortTime = popupSortTime;
    this.tvLineSort = tvLineSort;
    this.tvLineSortText = tvLineSortText;
    this.viewAccount = viewAccount;
    this.viewCreateFolder = viewCreateFolder;
    this.viewImportFile = viewImportFile;
    this.viewSortName = viewSortName;
    this.viewSortSize = viewSortSize;
    this.viewSortTime = viewSortTime;
  }

  @Override
  @NonNull
  public ShadowLinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false, so a non-null parent only supplies the root's layout params,
   * then attaches with addView when asked. With attachToParent true the parent must be non-null,
   * or addView throws a NullPointerException.
   */
  @NonNull
  public static PopupDropboxCloudMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_dropbox_cloud_more, parent, false);
    // The view is added before bind runs, so if bind then throws, the root stays attached to
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupDropboxCloudMoreBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed, for the message below.
    int id;
    // The labeled block acts as a single exit: each failed lookup breaks to the error path after
    // it and skips construction.
    missingId: {
      // Each step sets id before searching, so the message names exactly the view that was
      // missing. For example, if constraintSort is found but iv_account is not, id is
      // R.id.iv_account at the break and the remaining 22 ids are never searched.
      id = R.id.constraintSort;
      // findChildViewById returns null when nothing under rootView carries the id. Its generic
      // result is assigned as ConstraintLayout, so a view with this id but another type throws
      // ClassCastException here rather than reaching the missing-view error.
      ConstraintLayout constraintSort = ViewBindings.findChildViewById(rootView, id);
      if (constraintSort == null) {
        break missingId;
      }

      id = R.id.iv_account;
      AppCompatImageView ivAccount = ViewBindings.findChildViewById(rootView, id);
      if (ivAccount == null) {
        break missingId;
      }

      id = R.id.iv_create_folder;
      AppCompatImageView ivCreateFolder = ViewBindings.findChildViewById(rootView, id);
      if (ivCreateFolder == null) {
        break missingId;
      }

      id = R.id.iv_import_file;
      AppCompatImageView ivImportFile = ViewBindings.findChildViewById(rootView, id);
      if (ivImportFile == null) {
        break missingId;
      }

      id = R.id.iv_sort_name;
      AppCompatImageView ivSortName = ViewBindings.findChildViewById(rootView, id);
      if (ivSortName == null) {
        break missingId;
      }

      id = R.id.iv_sort_name_icon;
      AppCompatImageView ivSortNameIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSortNameIcon == null) {
        break missingId;
      }

      id = R.id.iv_sort_size;
      AppCompatImageView ivSortSize = ViewBindings.findChildViewById(rootView, id);
      if (ivSortSize == null) {
        break missingId;
      }

      id = R.id.iv_sort_size_icon;
      AppCompatImageView ivSortSizeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSortSizeIcon == null) {
        break missingId;
      }

      id = R.id.iv_sort_time;
      AppCompatImageView ivSortTime = ViewBindings.findChildViewById(rootView, id);
      if (ivSortTime == null) {
        break missingId;
      }

      id = R.id.iv_sort_time_icon;
      AppCompatImageView ivSortTimeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSortTimeIcon == null) {
        break missingId;
      }

      id = R.id.popup_account;
      TextView popupAccount = ViewBindings.findChildViewById(rootView, id);
      if (popupAccount == null) {
        break missingId;
      }

      id = R.id.popup_import_file;
      TextView popupImportFile = ViewBindings.findChildViewById(rootView, id);
      if (popupImportFile == null) {
        break missingId;
      }

      id = R.id.popup_new_folder;
      TextView popupNewFolder = ViewBindings.findChildViewById(rootView, id);
      if (popupNewFolder == null) {
        break missingId;
      }

      id = R.id.popup_sort_name;
      TextView popupSortName = ViewBindings.findChildViewById(rootView, id);
      if (popupSortName == null) {
        break missingId;
      }

      id = R.id.popup_sort_size;
      TextView popupSortSize = ViewBindings.findChildViewById(rootView, id);
      if (popupSortSize == null) {
        break missingId;
      }

      id = R.id.popup_sort_time;
      TextView popupSortTime = ViewBindings.findChildViewById(rootView, id);
      if (popupSortTime == null) {
        break missingId;
      }

      id = R.id.tv_line_sort;
      TextView tvLineSort = ViewBindings.findChildViewById(rootView, id);
      if (tvLineSort == null) {
        break missingId;
      }

      id = R.id.tv_line_sort_text;
      TextView tvLineSortText = ViewBindings.findChildViewById(rootView, id);
      if (tvLineSortText == null) {
        break missingId;
      }

      id = R.id.view_account;
      View viewAccount = ViewBindings.findChildViewById(rootView, id);
      if (viewAccount == null) {
        break missingId;
      }

      id = R.id.view_create_folder;
      View viewCreateFolder = ViewBindings.findChildViewById(rootView, id);
      if (viewCreateFolder == null) {
        break missingId;
      }

      id = R.id.view_import_file;
      View viewImportFile = ViewBindings.findChildViewById(rootView, id);
      if (viewImportFile == null) {
        break missingId;
      }

      id = R.id.view_sort_name;
      View viewSortName = ViewBindings.findChildViewById(rootView, id);
      if (viewSortName == null) {
        break missingId;
      }

      id = R.id.view_sort_size;
      View viewSortSize = ViewBindings.findChildViewById(rootView, id);
      if (viewSortSize == null) {
        break missingId;
      }

      id = R.id.view_sort_time;
      View viewSortTime = ViewBindings.findChildViewById(rootView, id);
      if (viewSortTime == null) {
        break missingId;
      }

      // Reached only when all 24 lookups returned non-null. rootView itself is cast here, so a
      // root of another type throws ClassCastException even after every child was found.
      return new PopupDropboxCloudMoreBinding((ShadowLinearLayout) rootView, constraintSort,
          ivAccount, ivCreateFolder, ivImportFile, ivSortName, ivSortNameIcon, ivSortSize,
          ivSortSizeIcon, ivSortTime, ivSortTimeIcon, popupAccount, popupImportFile, popupNewFolder,
          popupSortName, popupSortSize, popupSortTime, tvLineSort, tvLineSortText, viewAccount,
          viewCreateFolder, viewImportFile, viewSortName, viewSortSize, viewSortTime);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // shows a readable name such as one ending in id/view_sort_time rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing keeps bind's @NonNull promise: callers never get a partial binding, but must expect
    // this exception if the layout lacks any listed id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
