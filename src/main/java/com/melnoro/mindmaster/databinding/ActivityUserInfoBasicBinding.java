/*
 * Turns one inflated layout into an object with a typed field for each required view. The inflate
 * methods build the view tree from R.layout.activity_user_info_basic, optionally attach it to a
 * parent, and pass the root to bind. bind looks up each required child by ID in a fixed order and,
 * once all are found, casts the root to CoordinatorLayout and calls the private constructor. If
 * any lookup comes back null, it throws a NullPointerException naming that view's resource ID, so
 * a binding is never created with a missing view.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class ActivityUserInfoBasicBinding implements ViewBinding {
  /**
   * bind casts the view it receives to this type, so a root of any other class ends in a
   * ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarMainpage;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final ConstraintLayout constraintCommunityTitle;

  @NonNull
  public final AppCompatImageView ivCommunityBg;

  @NonNull
  public final AppCompatImageView ivMainpageHead;

  @NonNull
  public final AppCompatImageView ivMineHeadVip;

  @NonNull
  public final AppCompatImageView ivUserinfo;

  @NonNull
  public final AppCompatImageView ivUserinfoBack;

  /**
   * Despite the iv prefix this is a TextView; the generic lookup casts to TextView at the
   * assignment in bind, so a view of another type with this ID throws ClassCastException there.
   */
  @NonNull
  public final TextView ivUserinfoTitle;

  @NonNull
  public final LinearLayout llUserBaseId;

  @NonNull
  public final LinearLayout llUserBaseNickName;

  @NonNull
  public final NestedScrollView nextedscrollviewMainpage;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvCancelAccount;

  @NonNull
  public final TextView tvMineAvatar;

  @NonNull
  public final TextView tvUserBasicId;

  @NonNull
  public final TextView tvUserBasicNickname;

  /**
   * Only bind calls this, and only after every lookup returned non-null, so no field of a built
   * binding is null.
   */
  private ActivityUserInfoBasicBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarMainpage,
      @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull ConstraintLayout constraintCommunityTitle,
      @NonNull AppCompatImageView ivCommunityBg, @NonNull AppCompatImageView ivMainpageHead,
      @NonNull AppCompatImageView ivMineHeadVip, @NonNull AppCompatImageView ivUserinfo,
      @NonNull AppCompatImageView ivUserinfoBack, @NonNull TextView ivUserinfoTitle,
      @NonNull LinearLayout llUserBaseId, @NonNull LinearLayout llUserBaseNickName,
      @NonNull NestedScrollView nextedscrollviewMainpage, @NonNull Toolbar toolbar,
      @NonNull TextView tvCancelAccount, @NonNull TextView tvMineAvatar,
      @NonNull TextView tvUserBasicId, @NonNull TextView tvUserBasicNickname) {
    this.rootView = rootView;
    this.appBarMainpage = appBarMainpage;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.constraintCommunityTitle = constraintCommunityTitle;
    this.ivCommunityBg = ivCommunityBg;
    this.ivMainpageHead = ivMainpageHead;
    this.ivMineHeadVip = ivMineHeadVip;
    this.ivUserinfo = ivUserinfo;
    this.ivUserinfoBack = ivUserinfoBack;
    this.ivUserinfoTitle = ivUserinfoTitle;
    this.llUserBaseId = llUserBaseId;
    this.llUserBaseNickName = llUserBaseNickName;
    this.nextedscrollviewMainpage = nextedscrollviewMainpage;
    this.toolbar = toolbar;
    this.tvCancelAccount = tvCancelAccount;
    this.tvMineAvatar = tvMineAvatar;
    this.tvUserBasicId = tvUserBasicId;
    this.tvUserBasicNickname = tvUserBasicNickname;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and false, so the root is left unattached and its layout parameters are not
   * resolved against any parent.
   */
  @NonNull
  public static ActivityUserInfoBasicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserInfoBasicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, because attaching here would make the inflater
    // return the parent instead of the new root that bind needs; the parent is still used to build
    // the root's layout parameters.
    View root = inflater.inflate(R.layout.activity_user_info_basic, parent, false);
    // When attachToParent is true, parent must be non-null; with a null parent addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserInfoBasicBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that after a break it still holds the ID of the view
    // that was not found.
    int id;
    // Each lookup either succeeds and moves on or breaks out; the block is left normally only by
    // the return at its end. For example, if the first thirteen views are found but toolbar is
    // null, id is R.id.toolbar when the block breaks and the remaining lookups never run.
    missingId: {
      id = R.id.app_bar_mainpage;
      AppBarLayout appBarMainpage = ViewBindings.findChildViewById(rootView, id);
      if (appBarMainpage == null) {
        break missingId;
      }

      id = R.id.collapsingToolbarLayout;
      CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.constraint_community_title;
      ConstraintLayout constraintCommunityTitle = ViewBindings.findChildViewById(rootView, id);
      if (constraintCommunityTitle == null) {
        break missingId;
      }

      id = R.id.iv_community_bg;
      AppCompatImageView ivCommunityBg = ViewBindings.findChildViewById(rootView, id);
      if (ivCommunityBg == null) {
        break missingId;
      }

      id = R.id.iv_mainpage_head;
      AppCompatImageView ivMainpageHead = ViewBindings.findChildViewById(rootView, id);
      if (ivMainpageHead == null) {
        break missingId;
      }

      id = R.id.iv_mine_head_vip;
      AppCompatImageView ivMineHeadVip = ViewBindings.findChildViewById(rootView, id);
      if (ivMineHeadVip == null) {
        break missingId;
      }

      id = R.id.iv_userinfo;
      AppCompatImageView ivUserinfo = ViewBindings.findChildViewById(rootView, id);
      if (ivUserinfo == null) {
        break missingId;
      }

      id = R.id.iv_userinfo_back;
      AppCompatImageView ivUserinfoBack = ViewBindings.findChildViewById(rootView, id);
      if (ivUserinfoBack == null) {
        break missingId;
      }

      id = R.id.iv_userinfo_title;
      TextView ivUserinfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivUserinfoTitle == null) {
        break missingId;
      }

      id = R.id.ll_user_base_id;
      LinearLayout llUserBaseId = ViewBindings.findChildViewById(rootView, id);
      if (llUserBaseId == null) {
        break missingId;
      }

      id = R.id.ll_user_base_nick_name;
      LinearLayout llUserBaseNickName = ViewBindings.findChildViewById(rootView, id);
      if (llUserBaseNickName == null) {
        break missingId;
      }

      id = R.id.nextedscrollview_mainpage;
      NestedScrollView nextedscrollviewMainpage = ViewBindings.findChildViewById(rootView, id);
      if (nextedscrollviewMainpage == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_cancel_account;
      TextView tvCancelAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelAccount == null) {
        break missingId;
      }

      id = R.id.tv_mine_avatar;
      TextView tvMineAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tvMineAvatar == null) {
        break missingId;
      }

      id = R.id.tv_user_basic_id;
      TextView tvUserBasicId = ViewBindings.findChildViewById(rootView, id);
      if (tvUserBasicId == null) {
        break missingId;
      }

      id = R.id.tv_user_basic_nickname;
      TextView tvUserBasicNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvUserBasicNickname == null) {
        break missingId;
      }

      // The cast works only when the inflated layout's top view is a CoordinatorLayout.
      return new ActivityUserInfoBasicBinding((CoordinatorLayout) rootView, appBarMainpage,
          collapsingToolbarLayout, constraintCommunityTitle, ivCommunityBg, ivMainpageHead,
          ivMineHeadVip, ivUserinfo, ivUserinfoBack, ivUserinfoTitle, llUserBaseId,
          llUserBaseNickName, nextedscrollviewMainpage, toolbar, tvCancelAccount, tvMineAvatar,
          tvUserBasicId, tvUserBasicNickname);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // missing view's ID instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
