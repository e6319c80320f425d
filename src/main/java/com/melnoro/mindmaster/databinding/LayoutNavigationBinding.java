/*
 * Binds a tab bar layout whose root is a ConstraintLayout to typed fields: seven
 * AppCompatImageView icons, three LinearLayout and two ConstraintLayout child containers, and five
 * TextView labels. bind resolves each child id in field order and constructs the instance only
 * after all succeed; otherwise it throws with the name of the first id not found. llNavigation is
 * the root itself rather than a looked-up child, so getRoot and that field return one object.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class LayoutNavigationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivAiTab;

  @NonNull
  public final AppCompatImageView ivCloudFile;

  @NonNull
  public final AppCompatImageView ivCommunityTab;

  @NonNull
  public final AppCompatImageView ivMine;

  @NonNull
  public final AppCompatImageView ivPoster;

  @NonNull
  public final AppCompatImageView ivTabTagMine;

  @NonNull
  public final AppCompatImageView ivTabTagNew;

  @NonNull
  public final LinearLayout llAi;

  @NonNull
  public final LinearLayout llCloudFile;

  @NonNull
  public final LinearLayout llCommunity;

  /**
   * Despite the ll prefix, llMine and llPoster are typed ConstraintLayout, and bind assigns the
   * looked-up views to that type.
   */
  @NonNull
  public final ConstraintLayout llMine;

  /**
   * The root view itself; bind assigns it by a cast, not by an id lookup.
   */
  @NonNull
  public final ConstraintLayout llNavigation;

  @NonNull
  public final ConstraintLayout llPoster;

  @NonNull
  public final TextView tvAi;

  @NonNull
  public final TextView tvCloudFile;

  @NonNull
  public final TextView tvCommunity;

  @NonNull
  public final TextView tvMine;

  @NonNull
  public final TextView tvPoster;

  /**
   * Private; only bind calls it, with every argument already checked for null.
   */
  private LayoutNavigationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivAiTab, @NonNull AppCompatImageView ivCloudFile,
      @NonNull AppCompatImageView ivCommunityTab, @NonNull AppCompatImageView ivMine,
      @NonNull AppCompatImageView ivPoster, @NonNull AppCompatImageView ivTabTagMine,
      @NonNull AppCompatImageView ivTabTagNew, @NonNull LinearLayout llAi,
      @NonNull LinearLayout llCloudFile, @NonNull LinearLayout llCommunity,
      @NonNull ConstraintLayout llMine, @NonNull ConstraintLayout llNavigation,
      @NonNull ConstraintLayout llPoster, @NonNull TextView tvAi, @NonNull TextView tvCloudFile,
      @NonNull TextView tvCommunity, @NonNull TextView tvMine, @NonNull TextView tvPoster) {
    this.rootView = rootView;
    this.ivAiTab = ivAiTab;
    this.ivCloudFile = ivCloudFile;
    this.ivCommunityTab = ivCommunityTab;
    this.ivMine = ivMine;
    this.ivPoster = ivPoster;
    this.ivTabTagMine = ivTabTagMine;
    this.ivTabTagNew = ivTabTagNew;
    this.llAi = llAi;
    this.llCloudFile = llCloudFile;
    this.llCommunity = llCommunity;
    this.llMine = llMine;
    this.llNavigation = llNavigation;
    this.llPoster = llPoster;
    this.tvAi = tvAi;
    this.tvCloudFile = tvCloudFile;
    this.tvCommunity = tvCommunity;
    this.tvMine = tvMine;
    this.tvPoster = tvPoster;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Resolves seventeen child views by id and takes the root as llNavigation. The labelled block
   * exits on the first null lookup with id still holding that id, and every lookup after it is
   * skipped.
   */
  @NonNull
  public static LayoutNavigationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_ai_tab;
      AppCompatImageView ivAiTab = ViewBindings.findChildViewById(rootView, id);
      if (ivAiTab == null) {
        break missingId;
      }

      id = R.id.iv_cloud_file;
      AppCompatImageView ivCloudFile = ViewBindings.findChildViewById(rootView, id);
      if (ivCloudFile == null) {
        break missingId;
      }

      id = R.id.iv_community_tab;
      AppCompatImageView ivCommunityTab = ViewBindings.findChildViewById(rootView, id);
      if (ivCommunityTab == null) {
        break missingId;
      }

      id = R.id.iv_mine;
      AppCompatImageView ivMine = ViewBindings.findChildViewById(rootView, id);
      if (ivMine == null) {
        break missingId;
      }

      id = R.id.iv_poster;
      AppCompatImageView ivPoster = ViewBindings.findChildViewById(rootView, id);
      if (ivPoster == null) {
        break missingId;
      }

      id = R.id.iv_tab_tag_mine;
      AppCompatImageView ivTabTagMine = ViewBindings.findChildViewById(rootView, id);
      if (ivTabTagMine == null) {
        break missingId;
      }

      id = R.id.iv_tab_tag_new;
      AppCompatImageView ivTabTagNew = ViewBindings.findChildViewById(rootView, id);
      if (ivTabTagNew == null) {
        break missingId;
      }

      id = R.id.ll_ai;
      LinearLayout llAi = ViewBindings.findChildViewById(rootView, id);
      if (llAi == null) {
        break missingId;
      }

      id = R.id.ll_cloud_file;
      LinearLayout llCloudFile = ViewBindings.findChildViewById(rootView, id);
      if (llCloudFile == null) {
        break missingId;
      }

      id = R.id.ll_community;
      LinearLayout llCommunity = ViewBindings.findChildViewById(rootView, id);
      if (llCommunity == null) {
        break missingId;
      }

      id = R.id.ll_mine;
      ConstraintLayout llMine = ViewBindings.findChildViewById(rootView, id);
      if (llMine == null) {
        break missingId;
      }

      // The cast sits between the ll_mine and ll_poster lookups. A root of another type therefore
      // throws ClassCastException only after the first eleven ids were found. id is left unchanged
      // because no lookup happens here.
      ConstraintLayout llNavigation = (ConstraintLayout) rootView;

      id = R.id.ll_poster;
      ConstraintLayout llPoster = ViewBindings.findChildViewById(rootView, id);
      if (llPoster == null) {
        break missingId;
      }

      id = R.id.tv_ai;
      TextView tvAi = ViewBindings.findChildViewById(rootView, id);
      if (tvAi == null) {
        break missingId;
      }

      id = R.id.tv_cloud_file;
      TextView tvCloudFile = ViewBindings.findChildViewById(rootView, id);
      if (tvCloudFile == null) {
        break missingId;
      }

      id = R.id.tv_community;
      TextView tvCommunity = ViewBindings.findChildViewById(rootView, id);
      if (tvCommunity == null) {
        break missingId;
      }

      id = R.id.tv_mine;
      TextView tvMine = ViewBindings.findChildViewById(rootView, id);
      if (tvMine == null) {
        break missingId;
      }

      id = R.id.tv_poster;
      TextView tvPoster = ViewBindings.findChildViewById(rootView, id);
      if (tvPoster == null) {
        break missingId;
      }

      // Reached only with all seventeen children non-null. rootView is cast again to fill the root
      // field, which is the same object as llNavigation.
      return new LayoutNavigationBinding((ConstraintLayout) rootView, ivAiTab, ivCloudFile,
          ivCommunityTab, ivMine, ivPoster, ivTabTagMine, ivTabTagNew, llAi, llCloudFile,
          llCommunity, llMine, llNavigation, llPoster, tvAi, tvCloudFile, tvCommunity, tvMine,
          tvPoster);
    }
    // Example: if tv_cloud_file is absent, tv_ai succeeds and the tv_cloud_file check breaks. The
    // thrown message then carries that id's resource name from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
