/*
 * Binds an already inflated top bar whose root must be a ConstraintLayout, with a title container,
 * publish and search images, a search icon and a sidebar button. bind looks up each child by id in
 * a fixed order and returns a binding only when every lookup succeeds. A missing child stops the
 * lookups and throws an exception that names the id. No other state is kept; the binding only
 * holds the views it found.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class NavigationCommunityTopPhoneGlobalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintCommunityTitle;

  /**
   * This is not a separate child. bind fills it with the root itself, so it refers to the same
   * object as rootView.
   */
  @NonNull
  public final ConstraintLayout constraintFileTop;

  @NonNull
  public final AppCompatImageView ivCommunityPublish;

  @NonNull
  public final AppCompatImageView ivCommunitySearch;

  @NonNull
  public final AppCompatImageView ivCommunitySearchIcon;

  @NonNull
  public final AppCompatImageView ivSidebar;

  private NavigationCommunityTopPhoneGlobalBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintCommunityTitle,
      @NonNull ConstraintLayout constraintFileTop, @NonNull AppCompatImageView ivCommunityPublish,
      @NonNull AppCompatImageView ivCommunitySearch,
      @NonNull AppCompatImageView ivCommunitySearchIcon, @NonNull AppCompatImageView ivSidebar) {
    this.rootView = rootView;
    this.constraintCommunityTitle = constraintCommunityTitle;
    this.constraintFileTop = constraintFileTop;
    this.ivCommunityPublish = ivCommunityPublish;
    this.ivCommunitySearch = ivCommunitySearch;
    this.ivCommunitySearchIcon = ivCommunitySearchIcon;
    this.ivSidebar = ivSidebar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Entry point for a view that is already inflated. The view must be a ConstraintLayout, or the
   * cast throws ClassCastException, and it must contain every required child id.
   */
  @NonNull
  public static NavigationCommunityTopPhoneGlobalBinding bind(@NonNull View rootView) {
    // Holds the id of the most recent lookup. After a break, it still names the view that was not
    // found, and the error message uses it.
    int id;
    // A labelled block. Any failed lookup breaks out of it to the error path below, and only a
    // full pass reaches the return.
    missingId: {
      id = R.id.constraint_community_title;
      ConstraintLayout constraintCommunityTitle = ViewBindings.findChildViewById(rootView, id);
      if (constraintCommunityTitle == null) {
        break missingId;
      }

      // The root is used as this view instead of a looked-up child. The cast runs after the title
      // lookup, so a root of the wrong type is only detected once the title has been found.
      ConstraintLayout constraintFileTop = (ConstraintLayout) rootView;

      id = R.id.iv_community_publish;
      AppCompatImageView ivCommunityPublish = ViewBindings.findChildViewById(rootView, id);
      if (ivCommunityPublish == null) {
        break missingId;
      }

      id = R.id.iv_community_search;
      AppCompatImageView ivCommunitySearch = ViewBindings.findChildViewById(rootView, id);
      if (ivCommunitySearch == null) {
        break missingId;
      }

      id = R.id.iv_community_search_icon;
      AppCompatImageView ivCommunitySearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCommunitySearchIcon == null) {
        break missingId;
      }

      id = R.id.iv_sidebar;
      AppCompatImageView ivSidebar = ViewBindings.findChildViewById(rootView, id);
      if (ivSidebar == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as constraintFileTop, so both fields
      // hold the same object.
      return new NavigationCommunityTopPhoneGlobalBinding((ConstraintLayout) rootView,
          constraintCommunityTitle, constraintFileTop, ivCommunityPublish, ivCommunitySearch,
          ivCommunitySearchIcon, ivSidebar);
    }
    // Turns the numeric id into its resource name. For example, if iv_community_search is missing,
    // id still holds that id and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
