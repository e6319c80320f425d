/*
 * Holds typed references to the ConstraintLayout root of the item_template_layout_global layout
 * and fifteen of its child views, so callers use public final fields instead of repeated id
 * lookups. inflate builds the view tree from the layout resource, may add it to a parent, and
 * hands the root to bind. bind looks up each required child by id and passes them all to the
 * private constructor. bind either returns a binding with every field set or throws a
 * NullPointerException naming the first id it could not find.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.custom_view.EDCircleImageView;
import com.melnoro.mindmaster.view.custom_view.RoundImageView;

public final class ItemTemplateLayoutGlobalBinding implements ViewBinding {
  /**
   * The inflated root, kept private and returned by getRoot, so callers get the concrete
   * ConstraintLayout type that the ViewBinding contract leaves open.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintThumb;

  @NonNull
  public final AppCompatImageView ivTemplateItemBrowseNum;

  @NonNull
  public final AppCompatImageView ivTemplateItemCollectNum;

  /**
   * Typed as the project's EDCircleImageView, so callers reach that class's members without a
   * cast; ivTemplateItemThumbnail has the same type.
   */
  @NonNull
  public final EDCircleImageView ivTemplateItemHead;

  @NonNull
  public final AppCompatImageView ivTemplateItemPageSize;

  @NonNull
  public final EDCircleImageView ivTemplateItemThumbnail;

  /**
   * Typed as the project's RoundImageView, unlike the other image fields, which are
   * AppCompatImageView or EDCircleImageView.
   */
  @NonNull
  public final RoundImageView ivTemplateItemThumbnailBgcolor;

  @NonNull
  public final AppCompatImageView ivTemplateVip;

  @NonNull
  public final LinearLayout linearCollect;

  @NonNull
  public final TextView tvMineAvatar;

  @NonNull
  public final TextView tvTemplateItemBrowseNum;

  @NonNull
  public final TextView tvTemplateItemCollectNum;

  @NonNull
  public final AppCompatTextView tvTemplateItemName;

  @NonNull
  public final TextView tvTemplateItemPageSize;

  @NonNull
  public final TextView tvTemplateItemTitle;

  /**
   * Private, so instances come only from bind in this class, which has found every argument in the
   * view tree before calling it; each argument is stored unchanged in the field of the same name.
   */
  private ItemTemplateLayoutGlobalBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintThumb,
      @NonNull AppCompatImageView ivTemplateItemBrowseNum,
      @NonNull AppCompatImageView ivTemplateItemCollectNum,
      @NonNull EDCircleImageView ivTemplateItemHead,
      @NonNull AppCompatImageView ivTemplateItemPageSize,
      @NonNull EDCircleImageView ivTemplateItemThumbnail,
      @NonNull RoundImageView ivTemplateItemThumbnailBgcolor,
      @NonNull AppCompatImageView ivTemplateVip, @NonNull LinearLayout linearCollect,
      @NonNull TextView tvMineAvatar, @NonNull TextView tvTemplateItemBrowseNum,
      @NonNull TextView tvTemplateItemCollectNum, @NonNull AppCompatTextView tvTemplateItemName,
      @NonNull TextView tvTemplateItemPageSize, @NonNull TextView tvTemplateItemTitle) {
    this.rootView = rootView;
    this.constraintThumb = constraintThumb;
    this.ivTemplateItemBrowseNum = ivTemplateItemBrowseNum;
    this.ivTemplateItemCollectNum = ivTemplateItemCollectNum;
    this.ivTemplateItemHead = ivTemplateItemHead;
    this.ivTemplateItemPageSize = ivTemplateItemPageSize;
    this.ivTemplateItemThumbnail = ivTemplateItemThumbnail;
    this.ivTemplateItemThumbnailBgcolor = ivTemplateItemThumbnailBgcolor;
    this.ivTemplateVip = ivTemplateVip;
    this.linearCollect = linearCollect;
    this.tvMineAvatar = tvMineAvatar;
    this.tvTemplateItemBrowseNum = tvTemplateItemBrowseNum;
    this.tvTemplateItemCollectNum = tvTemplateItemCollectNum;
    this.tvTemplateItemName = tvTemplateItemName;
    this.tvTemplateItemPageSize = tvTemplateItemPageSize;
    this.tvTemplateItemTitle = tvTemplateItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot set to false so LayoutInflater returns the layout's own root rather
   * than the parent, which bind needs; parent is still passed so the root's layout params are
   * built for it.
   */
  @NonNull
  public static ItemTemplateLayoutGlobalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_template_layout_global, parent, false);
    // When attachToParent is true, parent must not be null, because the root is added through
    // parent.addView and a null parent throws a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the children in a fixed order and stops at the first null, so when several views are
   * absent only the earliest in this order is reported. rootView must be a ConstraintLayout: it is
   * cast only after all lookups succeed, and a root of another type throws a ClassCastException at
   * that point.
   */
  @NonNull
  public static ItemTemplateLayoutGlobalBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.constraint_thumb;
      ConstraintLayout constraintThumb = ViewBindings.findChildViewById(rootView, id);
      if (constraintThumb == null) {
        break missingId;
      }

      id = R.id.iv_template_item_browse_num;
      AppCompatImageView ivTemplateItemBrowseNum = ViewBindings.findChildViewById(rootView, id);
      if (ivTemplateItemBrowseNum == null) {
        break missingId;
      }

      id = R.id.iv_template_item_collect_num;
      AppCompatImageView ivTemplateItemCollectNum = ViewBindings.findChildViewById(rootView, id);
      if (ivTemplateItemCollectNum == null) {
        break missingId;
      }

      id = R.id.iv_template_item_head;
      EDCircleImageView ivTemplateItemHead = ViewBindings.findChildViewById(rootView, id);
      if (ivTemplateItemHead == null) {
        break missingId;
      }

      id = R.id.iv_template_item_page_size;
      AppCompatImageView ivTemplateItemPageSize = ViewBindings.findChildViewById(rootView, id);
      if (ivTemplateItemPageSize == null) {
        break missingId;
      }

      id = R.id.iv_template_item_thumbnail;
      EDCircleImageView ivTemplateItemThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivTemplateItemThumbnail == null) {
        break missingId;
      }

      id = R.id.iv_template_item_thumbnail_bgcolor;
      RoundImageView ivTemplateItemThumbnailBgcolor = ViewBindings.findChildViewById(rootView, id);
      if (ivTemplateItemThumbnailBgcolor == null) {
        break missingId;
      }

      id = R.id.iv_template_vip;
      AppCompatImageView ivTemplateVip = ViewBindings.findChildViewById(rootView, id);
      if (ivTemplateVip == null) {
        break missingId;
      }

      id = R.id.linear_collect;
      LinearLayout linearCollect = ViewBindings.findChildViewById(rootView, id);
      if (linearCollect == null) {
        break missingId;
      }

      id = R.id.tv_mine_avatar;
      TextView tvMineAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tvMineAvatar == null) {
        break missingId;
      }

      id = R.id.tv_template_item_browse_num;
      TextView tvTemplateItemBrowseNum = ViewBindings.findChildViewById(rootView, id);
      if (tvTemplateItemBrowseNum == null) {
        break missingId;
      }

      id = R.id.tv_template_item_collect_num;
      TextView tvTemplateItemCollectNum = ViewBindings.findChildViewById(rootView, id);
      if (tvTemplateItemCollectNum == null) {
        break missingId;
      }

      id = R.id.tv_template_item_name;
      AppCompatTextView tvTemplateItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvTemplateItemName == null) {
        break missingId;
      }

      id = R.id.tv_template_item_page_size;
      TextView tvTemplateItemPageSize = ViewBindings.findChildViewById(rootView, id);
      if (tvTemplateItemPageSize == null) {
        break missingId;
      }

      id = R.id.tv_template_item_title;
      TextView tvTemplateItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTemplateItemTitle == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null. The locals must be passed in
      // constructor order: several parameters share a type such as TextView or AppCompatImageView,
      // so a swapped pair would still compile but put the wrong view in a field.
      return new ItemTemplateLayoutGlobalBinding((ConstraintLayout) rootView, constraintThumb,
          ivTemplateItemBrowseNum, ivTemplateItemCollectNum, ivTemplateItemHead,
          ivTemplateItemPageSize, ivTemplateItemThumbnail, ivTemplateItemThumbnailBgcolor,
          ivTemplateVip, linearCollect, tvMineAvatar, tvTemplateItemBrowseNum,
          tvTemplateItemCollectNum, tvTemplateItemName, tvTemplateItemPageSize, tvTemplateItemTitle);
    }
    // getResourceName turns the numeric id into a name of the form package:type/entry. For
    // example, if iv_template_vip is absent while the seven views checked before it exist, id
    // still equals R.id.iv_template_vip and the message ends in id/iv_template_vip.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps the @NonNull return contract, so a layout
    // lacking a required view fails when bind runs rather than at the first use of the field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
