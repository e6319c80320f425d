/*
 * Binds the recent-file list item: inflate builds the view tree from R.layout.item_recent_file and
 * hands its root to bind. bind looks up five required child views by ID and wraps them, together
 * with the root, in a holder whose fields are all final. Callers then reach the views through the
 * public fields and getRoot. A missing child stops bind with a NullPointerException naming that
 * ID, so a partly filled holder is never returned.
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

public final class ItemRecentFileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind fills both from the one cast root, not from a child lookup.
   */
  @NonNull
  public final ConstraintLayout constraintRecent;

  @NonNull
  public final AppCompatImageView ivCloudFileOpeFlags;

  @NonNull
  public final AppCompatImageView ivRecentThumbnail;

  @NonNull
  public final TextView tvRecentDate;

  @NonNull
  public final TextView tvRecentName;

  @NonNull
  public final View viewCenterLine;

  /**
   * Called only from bind, after every lookup has returned a non-null view.
   */
  private ItemRecentFileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintRecent, @NonNull AppCompatImageView ivCloudFileOpeFlags,
      @NonNull AppCompatImageView ivRecentThumbnail, @NonNull TextView tvRecentDate,
      @NonNull TextView tvRecentName, @NonNull View viewCenterLine) {
    this.rootView = rootView;
    this.constraintRecent = constraintRecent;
    this.ivCloudFileOpeFlags = ivCloudFileOpeFlags;
    this.ivRecentThumbnail = ivRecentThumbnail;
    this.tvRecentDate = tvRecentDate;
    this.tvRecentName = tvRecentName;
    this.viewCenterLine = viewCenterLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with parent but attachToRoot false, so the parent can supply LayoutParams for the
   * root without attaching it; attaching is then done by hand. With attachToParent true, parent
   * must be non-null or addView throws a NullPointerException.
   */
  @NonNull
  public static ItemRecentFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_recent_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order, and the first null leaves the labeled block with id still set to
   * that view's ID. For example, if tv_recent_date is absent, both image views were found and the
   * error names tv_recent_date.
   */
  @NonNull
  public static ItemRecentFileBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of another type fails with ClassCastException
      // rather than the missing-ID error.
      ConstraintLayout constraintRecent = (ConstraintLayout) rootView;

      id = R.id.iv_cloud_file_ope_flags;
      AppCompatImageView ivCloudFileOpeFlags = ViewBindings.findChildViewById(rootView, id);
      if (ivCloudFileOpeFlags == null) {
        break missingId;
      }

      id = R.id.iv_recent_thumbnail;
      AppCompatImageView ivRecentThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivRecentThumbnail == null) {
        break missingId;
      }

      id = R.id.tv_recent_date;
      TextView tvRecentDate = ViewBindings.findChildViewById(rootView, id);
      if (tvRecentDate == null) {
        break missingId;
      }

      id = R.id.tv_recent_name;
      TextView tvRecentName = ViewBindings.findChildViewById(rootView, id);
      if (tvRecentName == null) {
        break missingId;
      }

      id = R.id.view_center_line;
      View viewCenterLine = ViewBindings.findChildViewById(rootView, id);
      if (viewCenterLine == null) {
        break missingId;
      }

      return new ItemRecentFileBinding((ConstraintLayout) rootView, constraintRecent,
          ivCloudFileOpeFlags, ivRecentThumbnail, tvRecentDate, tvRecentName, viewCenterLine);
    }
    // Turns the numeric ID into its full resource name, in the form package:id/entry, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
