/*
 * Gives typed, non-null access to the root and 18 child views of the popup_dropbox_cloud_ope
 * layout. It follows the same flow as PopupDropboxCloudMoreBinding but has no ivCreateFolder,
 * ivImportFile, popupImportFile, popupNewFolder, viewCreateFolder or viewImportFile. inflate
 * builds the tree and optionally attaches it, bind looks up each child by R.id in a fixed order,
 * and the private constructor stores the results in final fields. The first missing id ends the
 * lookups and is reported in a NullPointerException, so a returned binding has all 18 fields set.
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
 * Instances are made only by bind, since the constructor is private. getRoot is the ViewBinding
 * entry point for code that only knows the interface.
 */
public final class PopupDropboxCloudOpeBinding implements ViewBinding {
  /**
   * Exposed through getRoot as ShadowLinearLayout, so the cast in bind decides whether a root can
   * be bound at all.
   */
  @NonNull
  private final ShadowLinearLayout rootView;

  @NonNull
  public final ConstraintLayout constraintSort;

  @NonNull
  public final AppCompatImageView ivAccount;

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
   * These View-typed fields give callers only View methods unless they cast.
   */
  @NonNull
  public final View viewAccount;

  @NonNull
  public final View viewSortName;

  @NonNull
  public final View viewSortSize;

  @NonNull
  public final View viewSortTime;

  /**
   * Stores references only. The parameter order must match the call in bind: seven
   * AppCompatImageView and six TextView parameters sit side by side, and a swap would compile but
   * cross the fields.
   */
  private PopupDropboxCloudOpeBinding(@NonNull ShadowLinearLayout rootView,
      @NonNull ConstraintLayout constraintSort, @NonNull AppCompatImageView ivAccount,
      @NonNull AppCompatImageView ivSortName, @NonNull AppCompatImageView ivSortNameIcon,
      @NonNull AppCompatImageView ivSortSize, @NonNull AppCompatImageView ivSortSizeIcon,
      @NonNull AppCompatImageView ivSortTime, @NonNull AppCompatImageView ivSortTimeIcon,
      @NonNull TextView popupAccount, @NonNull TextView popupSortName, @NonNull TextView popupSortSize,
      @NonNull TextView popupSortTime, @NonNull TextView tvLineSort,
      @NonNull TextView tvLineSortText, @NonNull View viewAccount, @NonNull View viewSortName,
      @NonNull View viewSortSize, @NonNull View viewSortTime) {
    this.rootView = rootView;
    this.constraintSort = constraintSort;
    this.ivAccount = ivAccount;
    this.ivSortName = ivSortName;
    this.ivSortNameIcon = ivSortNameIcon;
    this.ivSortSize = ivSortSize;
    this.ivSortSizeIcon = ivSortSizeIcon;
    this.ivSortTime = ivSortTime;
    this.ivSortTimeIcon = ivSortTimeIcon;
    this.popupAccount = popupAccount;
    this.popupSortName = popupSortName;
    this.popupSortSize = popupSortSize;
    this.popupSortTime = popupSortTime;
    this.tvLineSort = tvLineSort;
    this.tvLineSortText = tvLineSortText;
    this.viewAccount = viewAccount;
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
   * Passes attachToRoot false so a given parent only shapes the root's layout params, and
   * attaching happens through addView. Passing attachToParent true with a null parent throws
   * NullPointerException at addView.
   */
  @NonNull
  public static PopupDropboxCloudOpeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_dropbox_cloud_ope, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws while the root is already inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static PopupDropboxCloudOpeBinding bind(@NonNull View rootView) {
    // Outlives the labeled block so the error path knows which lookup failed.
    int id;
    missingId: {
      // Setting id before each search keeps it pointing at the view being looked up. For example,
      // if iv_sort_size is missing, id is R.id.iv_sort_size at the break and the 13 later ids are
      // never tried.
      id = R.id.constraintSort;
      // A view with this id but a type other than ConstraintLayout fails the generic assignment
      // with ClassCastException, not with the missing-view error.
      ConstraintLayout constraintSort = ViewBindings.findChildViewById(rootView, id);
      if (constraintSort == null) {
        break missingId;
      }

      id = R.id.iv_account;
      AppCompatImageView ivAccount = ViewBindings.findChildViewById(rootView, id);
      if (ivAccount == null) {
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

      // Reached only when all 18 lookups succeeded. A root that is not a ShadowLinearLayout throws
      // ClassCastException here.
      return new PopupDropboxCloudOpeBinding((ShadowLinearLayout) rootView, constraintSort,
          ivAccount, ivSortName, ivSortNameIcon, ivSortSize, ivSortSizeIcon, ivSortTime,
          ivSortTimeIcon, popupAccount, popupSortName, popupSortSize, popupSortTime, tvLineSort,
          tvLineSortText, viewAccount, viewSortName, viewSortSize, viewSortTime);
    }
    // Converts the failing numeric id into its resource name so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned, and any layout missing one of the 18 ids makes bind
    // throw.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
