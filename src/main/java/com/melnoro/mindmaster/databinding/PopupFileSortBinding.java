/*
 * Gives typed access to a LinearLayoutCompat root and ten child views of the popup_file_sort
 * layout: constraintSort plus a name, size and time trio each of image view, text view and plain
 * view. inflate builds the tree, bind finds each child by R.id in a fixed order, and only a
 * complete set reaches the private constructor. The first missing id is reported in a
 * NullPointerException.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

/**
 * Cannot be constructed outside bind, and its fields are final and non-null in every instance bind
 * returns.
 */
public final class PopupFileSortBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ConstraintLayout constraintSort;

  @NonNull
  public final AppCompatImageView ivSortName;

  @NonNull
  public final AppCompatImageView ivSortSize;

  @NonNull
  public final AppCompatImageView ivSortTime;

  @NonNull
  public final TextView popupSortName;

  @NonNull
  public final TextView popupSortSize;

  @NonNull
  public final TextView popupSortTime;

  @NonNull
  public final View viewSortName;

  @NonNull
  public final View viewSortSize;

  @NonNull
  public final View viewSortTime;

  /**
   * The three parameters of each view type come in name, size, time order, matching the call in
   * bind. A swapped pair would still compile.
   */
  private PopupFileSortBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ConstraintLayout constraintSort, @NonNull AppCompatImageView ivSortName,
      @NonNull AppCompatImageView ivSortSize, @NonNull AppCompatImageView ivSortTime,
      @NonNull TextView popupSortName, @NonNull TextView popupSortSize,
      @NonNull TextView popupSortTime, @NonNull View viewSortName, @NonNull View viewSortSize,
      @NonNull View viewSortTime) {
    this.rootView = rootView;
    this.constraintSort = constraintSort;
    this.ivSortName = ivSortName;
    this.ivSortSize = ivSortSize;
    this.ivSortTime = ivSortTime;
    this.popupSortName = popupSortName;
    this.popupSortSize = popupSortSize;
    this.popupSortTime = popupSortTime;
    this.viewSortName = viewSortName;
    this.viewSortSize = viewSortSize;
    this.viewSortTime = viewSortTime;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater builds no layout params from the root's layout_* attributes.
   * Passing attachToParent false keeps addView from being called on that null parent.
   */
  @NonNull
  public static PopupFileSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupFileSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given: the parent then only supplies layout
    // params, and attaching is left to the addView below.
    View root = inflater.inflate(R.layout.popup_file_sort, parent, false);
    // Requires a non-null parent; with a null parent this branch throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupFileSortBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the error path can name the id that failed.
    int id;
    missingId: {
      // Each step sets id before searching. For example, if popup_sort_size is missing, id is
      // R.id.popup_sort_size at the break and the four later ids are never searched.
      id = R.id.constraintSort;
      ConstraintLayout constraintSort = ViewBindings.findChildViewById(rootView, id);
      if (constraintSort == null) {
        break missingId;
      }

      id = R.id.iv_sort_name;
      AppCompatImageView ivSortName = ViewBindings.findChildViewById(rootView, id);
      if (ivSortName == null) {
        break missingId;
      }

      id = R.id.iv_sort_size;
      AppCompatImageView ivSortSize = ViewBindings.findChildViewById(rootView, id);
      if (ivSortSize == null) {
        break missingId;
      }

      id = R.id.iv_sort_time;
      AppCompatImageView ivSortTime = ViewBindings.findChildViewById(rootView, id);
      if (ivSortTime == null) {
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

      // Reached only after all ten lookups succeeded. A root that is not a LinearLayoutCompat
      // throws ClassCastException here.
      return new PopupFileSortBinding((LinearLayoutCompat) rootView, constraintSort, ivSortName,
          ivSortSize, ivSortTime, popupSortName, popupSortSize, popupSortTime, viewSortName,
          viewSortSize, viewSortTime);
    }
    // Turns the numeric id into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
