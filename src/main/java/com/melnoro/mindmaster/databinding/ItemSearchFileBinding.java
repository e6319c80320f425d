/*
 * Binds the search-result file item R.layout.item_search_file: inflate builds the view tree, and
 * bind collects seven required child views plus the root. bind stores the root twice, as rootView
 * and as constraintRoot. The labeled block exits on the first lookup that returns null, and the
 * code after it turns the remembered ID into a resource name for the exception message. Callers
 * read the views through public final fields once bind returns.
 */
package com.melnoro.mindmaster.databinding;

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

import com.melnoro.mindmaster.R;

public final class ItemSearchFileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintFileTitle;

  /**
   * Same object as rootView; bind assigns it from the cast root rather than from a lookup.
   */
  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final AppCompatImageView ivCloudFileIcon;

  @NonNull
  public final AppCompatImageView ivCloudFileOpeFlags;

  @NonNull
  public final LinearLayout linearShapeContainer;

  @NonNull
  public final TextView tvCloudFileDateAndSize;

  @NonNull
  public final TextView tvCloudFileName;

  @NonNull
  public final View viewLine;

  private ItemSearchFileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintFileTitle, @NonNull ConstraintLayout constraintRoot,
      @NonNull AppCompatImageView ivCloudFileIcon, @NonNull AppCompatImageView ivCloudFileOpeFlags,
      @NonNull LinearLayout linearShapeContainer, @NonNull TextView tvCloudFileDateAndSize,
      @NonNull TextView tvCloudFileName, @NonNull View viewLine) {
    this.rootView = rootView;
    this.constraintFileTitle = constraintFileTitle;
    this.constraintRoot = constraintRoot;
    this.ivCloudFileIcon = ivCloudFileIcon;
    this.ivCloudFileOpeFlags = ivCloudFileOpeFlags;
    this.linearShapeContainer = linearShapeContainer;
    this.tvCloudFileDateAndSize = tvCloudFileDateAndSize;
    this.tvCloudFileName = tvCloudFileName;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached, with parent used only for LayoutParams, then adds the root by hand when
   * attachToParent is true; that case needs a non-null parent.
   */
  @NonNull
  public static ItemSearchFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_search_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Needs rootView to be a ConstraintLayout with all seven IDs below it. The checks run in the
   * order written, and only the first failure is reported.
   */
  @NonNull
  public static ItemSearchFileBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.constraint_file_title;
      ConstraintLayout constraintFileTitle = ViewBindings.findChildViewById(rootView, id);
      if (constraintFileTitle == null) {
        break missingId;
      }

      // The cast sits after the first lookup. When constraint_file_title is missing, the
      // NullPointerException names it even if the root is the wrong type; only with that child
      // present does a wrong root type surface here as ClassCastException.
      ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

      id = R.id.iv_cloud_file_icon;
      AppCompatImageView ivCloudFileIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCloudFileIcon == null) {
        break missingId;
      }

      id = R.id.iv_cloud_file_ope_flags;
      AppCompatImageView ivCloudFileOpeFlags = ViewBindings.findChildViewById(rootView, id);
      if (ivCloudFileOpeFlags == null) {
        break missingId;
      }

      id = R.id.linear_shape_container;
      LinearLayout linearShapeContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearShapeContainer == null) {
        break missingId;
      }

      id = R.id.tv_cloud_file_date_and_size;
      TextView tvCloudFileDateAndSize = ViewBindings.findChildViewById(rootView, id);
      if (tvCloudFileDateAndSize == null) {
        break missingId;
      }

      id = R.id.tv_cloud_file_name;
      TextView tvCloudFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvCloudFileName == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null views.
      return new ItemSearchFileBinding((ConstraintLayout) rootView, constraintFileTitle,
          constraintRoot, ivCloudFileIcon, ivCloudFileOpeFlags, linearShapeContainer,
          tvCloudFileDateAndSize, tvCloudFileName, viewLine);
    }
    // getResourceName gives the full name of the failing ID, in the form package:id/entry, for
    // example ending in tv_cloud_file_name, so the message points at the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
