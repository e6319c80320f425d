/*
 * Binds an inflated phone-style file top bar whose root must be a ConstraintLayout, with a mask
 * image, a search container, search and sidebar images and three TextViews. bind casts the root,
 * then checks each child by id in order, and either returns a fully filled binding or throws
 * naming the first missing id. The root is kept in both rootView and constraintFileTop.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class NavigationFileTopPhoneGlobalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled with the root object itself by bind, not with a looked-up child.
   */
  @NonNull
  public final ConstraintLayout constraintFileTop;

  @NonNull
  public final AppCompatImageView ivActivityMask;

  /**
   * Declared as a ConstraintLayout, so the view found under this id must be one.
   */
  @NonNull
  public final ConstraintLayout ivFileSearch;

  @NonNull
  public final AppCompatImageView ivSearch;

  @NonNull
  public final AppCompatImageView ivSidebar;

  @NonNull
  public final TextView tvCloudTitle;

  @NonNull
  public final TextView tvFileClearAll;

  @NonNull
  public final TextView tvSearch;

  private NavigationFileTopPhoneGlobalBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintFileTop, @NonNull AppCompatImageView ivActivityMask,
      @NonNull ConstraintLayout ivFileSearch, @NonNull AppCompatImageView ivSearch,
      @NonNull AppCompatImageView ivSidebar, @NonNull TextView tvCloudTitle,
      @NonNull TextView tvFileClearAll, @NonNull TextView tvSearch) {
    this.rootView = rootView;
    this.constraintFileTop = constraintFileTop;
    this.ivActivityMask = ivActivityMask;
    this.ivFileSearch = ivFileSearch;
    this.ivSearch = ivSearch;
    this.ivSidebar = ivSidebar;
    this.tvCloudTitle = tvCloudTitle;
    this.tvFileClearAll = tvFileClearAll;
    this.tvSearch = tvSearch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Takes an inflated view, which must be a ConstraintLayout containing all seven child ids, and
   * returns a binding with every field set, or throws.
   */
  @NonNull
  public static NavigationFileTopPhoneGlobalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast first, before any lookup, so a root of the wrong type fails with ClassCastException
      // before any id is checked.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      // The mask image is checked first. If it is missing, id keeps its value and the error
      // message names it, even when later views are absent too.
      id = R.id.iv_activity_mask;
      AppCompatImageView ivActivityMask = ViewBindings.findChildViewById(rootView, id);
      if (ivActivityMask == null) {
        break missingId;
      }

      id = R.id.iv_file_search;
      ConstraintLayout ivFileSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivFileSearch == null) {
        break missingId;
      }

      id = R.id.iv_search;
      AppCompatImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.iv_sidebar;
      AppCompatImageView ivSidebar = ViewBindings.findChildViewById(rootView, id);
      if (ivSidebar == null) {
        break missingId;
      }

      id = R.id.tv_cloud_title;
      TextView tvCloudTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCloudTitle == null) {
        break missingId;
      }

      id = R.id.tv_file_clear_all;
      TextView tvFileClearAll = ViewBindings.findChildViewById(rootView, id);
      if (tvFileClearAll == null) {
        break missingId;
      }

      id = R.id.tv_search;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      // The same root reference is passed for rootView and constraintFileTop.
      return new NavigationFileTopPhoneGlobalBinding(rootView_, rootView_, ivActivityMask,
          ivFileSearch, ivSearch, ivSidebar, tvCloudTitle, tvFileClearAll, tvSearch);
    }
    // Looks up the readable resource name of the failed id and includes it in the thrown
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
