/*
 * Inflates or binds the web-file item layout and gathers its icon, its folder-name text and its
 * outer ConstraintLayout into one object. Callers use inflate to create the views, or bind to wrap
 * views that already exist. inflate always finishes by calling bind, which looks up each required
 * child and either builds the binding or throws, naming the first id it could not find.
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

public final class FragmentPersonalCloudWebfileItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintItemRoot;

  @NonNull
  public final AppCompatImageView ivCloudFileIcon;

  @NonNull
  public final TextView tvCloudFolderName;

  private FragmentPersonalCloudWebfileItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintItemRoot, @NonNull AppCompatImageView ivCloudFileIcon,
      @NonNull TextView tvCloudFolderName) {
    this.rootView = rootView;
    this.constraintItemRoot = constraintItemRoot;
    this.ivCloudFileIcon = ivCloudFileIcon;
    this.tvCloudFolderName = tvCloudFolderName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPersonalCloudWebfileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view, while still letting it use parent
    // to build layout parameters. The view is added below only when asked, so parent must be
    // non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_personal_cloud_webfile_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPersonalCloudWebfileItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    missingId: {
      // The root itself serves as constraintItemRoot, so that field and getRoot give the same
      // view. A root that is not a ConstraintLayout throws ClassCastException here, before any
      // child lookup.
      ConstraintLayout constraintItemRoot = (ConstraintLayout) rootView;

      id = R.id.iv_cloud_file_icon;
      AppCompatImageView ivCloudFileIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCloudFileIcon == null) {
        break missingId;
      }

      id = R.id.tv_cloud_folder_name;
      TextView tvCloudFolderName = ViewBindings.findChildViewById(rootView, id);
      if (tvCloudFolderName == null) {
        break missingId;
      }

      return new FragmentPersonalCloudWebfileItemBinding((ConstraintLayout) rootView,
          constraintItemRoot, ivCloudFileIcon, tvCloudFolderName);
    }
    // id still holds the lookup that failed. For example, if the icon is found but
    // tv_cloud_folder_name is not, the message names the folder-name id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
