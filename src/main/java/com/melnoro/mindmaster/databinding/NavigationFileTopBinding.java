/*
 * Binds an inflated file top bar whose root must be a ConstraintLayout, with a dozen child views:
 * back, more, search, avatar, unlock, check-in and VIP images, a search container, a head layout
 * and three TextViews. bind casts the root first, then finds each child by id in declaration
 * order. It returns a binding only when all lookups succeed; otherwise it throws with the name of
 * the first missing id. The root is stored twice, as rootView and as constraintFileTop.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class NavigationFileTopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled by bind with the root itself, not a child, so it refers to the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout constraintFileTop;

  @NonNull
  public final AppCompatImageView ivCheckIn;

  @NonNull
  public final AppCompatImageView ivFileBack;

  @NonNull
  public final AppCompatImageView ivFileMore;

  /**
   * Typed as a ConstraintLayout, so the layout must give this id a ConstraintLayout or a subclass
   * of one.
   */
  @NonNull
  public final ConstraintLayout ivFileSearch;

  @NonNull
  public final AppCompatImageView ivMineAvatar;

  @NonNull
  public final AppCompatImageView ivSearch;

  @NonNull
  public final AppCompatImageView ivUnlock;

  @NonNull
  public final AppCompatImageView ivVipFlag;

  @NonNull
  public final RelativeLayout rlHead;

  @NonNull
  public final TextView tvCloudTitle;

  @NonNull
  public final TextView tvFileClearAll;

  @NonNull
  public final TextView tvSearch;

  private NavigationFileTopBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintFileTop, @NonNull AppCompatImageView ivCheckIn,
      @NonNull AppCompatImageView ivFileBack, @NonNull AppCompatImageView ivFileMore,
      @NonNull ConstraintLayout ivFileSearch, @NonNull AppCompatImageView ivMineAvatar,
      @NonNull AppCompatImageView ivSearch, @NonNull AppCompatImageView ivUnlock,
      @NonNull AppCompatImageView ivVipFlag, @NonNull RelativeLayout rlHead,
      @NonNull TextView tvCloudTitle, @NonNull TextView tvFileClearAll, @NonNull TextView tvSearch) {
    this.rootView = rootView;
    this.constraintFileTop = constraintFileTop;
    this.ivCheckIn = ivCheckIn;
    this.ivFileBack = ivFileBack;
    this.ivFileMore = ivFileMore;
    this.ivFileSearch = ivFileSearch;
    this.ivMineAvatar = ivMineAvatar;
    this.ivSearch = ivSearch;
    this.ivUnlock = ivUnlock;
    this.ivVipFlag = ivVipFlag;
    this.rlHead = rlHead;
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
   * Requires a ConstraintLayout root containing all twelve child ids. There is no partial result:
   * either every field is set or the method throws.
   */
  @NonNull
  public static NavigationFileTopBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so the error path can name the exact view that was not found.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of the wrong type throws ClassCastException at
      // once, not the missing-id exception.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      // Lookups run in this fixed order, and only the first missing id is reported. For example,
      // if both iv_search and tv_search are absent, the message names iv_search, because its
      // lookup comes first.
      id = R.id.ivCheckIn;
      AppCompatImageView ivCheckIn = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckIn == null) {
        break missingId;
      }

      id = R.id.iv_file_back;
      AppCompatImageView ivFileBack = ViewBindings.findChildViewById(rootView, id);
      if (ivFileBack == null) {
        break missingId;
      }

      id = R.id.iv_file_more;
      AppCompatImageView ivFileMore = ViewBindings.findChildViewById(rootView, id);
      if (ivFileMore == null) {
        break missingId;
      }

      id = R.id.iv_file_search;
      ConstraintLayout ivFileSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivFileSearch == null) {
        break missingId;
      }

      id = R.id.iv_mine_avatar;
      AppCompatImageView ivMineAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivMineAvatar == null) {
        break missingId;
      }

      id = R.id.iv_search;
      AppCompatImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.iv_unlock;
      AppCompatImageView ivUnlock = ViewBindings.findChildViewById(rootView, id);
      if (ivUnlock == null) {
        break missingId;
      }

      id = R.id.ivVipFlag;
      AppCompatImageView ivVipFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivVipFlag == null) {
        break missingId;
      }

      // The relative layout is looked up like the images. A view with this id but a different type
      // would fail at the assignment, not with the missing-id message.
      id = R.id.rlHead;
      RelativeLayout rlHead = ViewBindings.findChildViewById(rootView, id);
      if (rlHead == null) {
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

      // rootView_ fills both the rootView and constraintFileTop parameters, so changes made
      // through either field affect the same view.
      return new NavigationFileTopBinding(rootView_, rootView_, ivCheckIn, ivFileBack, ivFileMore,
          ivFileSearch, ivMineAvatar, ivSearch, ivUnlock, ivVipFlag, rlHead, tvCloudTitle,
          tvFileClearAll, tvSearch);
    }
    // Resolves the numeric id to its resource name for the message. The error is thrown as a
    // NullPointerException that carries that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
