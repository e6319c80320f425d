/*
 * Wraps one inflated item_template layout and exposes its views as typed final fields, so callers
 * never look them up by id again. inflate builds the view tree and passes its root to bind. bind
 * finds each required view under that root in a fixed order and calls the private constructor only
 * after every lookup has succeeded. If a view is missing, bind throws an exception naming the
 * first id that was not found. An instance holds nothing but these references, so it stays valid
 * for as long as the inflated views are in use.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.custom_view.AutoNewLineLinearLayout;
import com.melnoro.mindmaster.view.custom_view.EDCircleImageView;

/**
 * Final with a private constructor, so bind is the only way to get an instance, and every field it
 * exposes has already passed a null check.
 */
public final class ItemTemplateBinding implements ViewBinding {

  /**
   * Private and returned through getRoot; the same object is also exposed publicly as
   * constraintItemRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardThumbnail;

  /**
   * Not found by id: bind assigns the root view itself here, so this always equals getRoot().
   */
  @NonNull
  public final ConstraintLayout constraintItemRoot;

  @NonNull
  public final ConstraintLayout constraintThumbnail;

  @NonNull
  public final AppCompatImageView ivCommunityLike;

  @NonNull
  public final AppCompatImageView ivOpeFilterBg;

  @NonNull
  public final AppCompatImageView ivTemplateItemBrowseNum;

  @NonNull
  public final AppCompatImageView ivTemplateItemCollectNum;

  @NonNull
  public final EDCircleImageView ivTemplateItemHead;

  @NonNull
  public final AppCompatImageView ivTemplateItemThumbnail;

  @NonNull
  public final AppCompatImageView ivTemplateItemThumbnailBgcolor;

  @NonNull
  public final AppCompatImageView ivTemplateVip;

  @NonNull
  public final AutoNewLineLinearLayout llTemplateTags;

  @NonNull
  public final TextView tvCommunityLike;

  @NonNull
  public final TextView tvMineAvatar;

  @NonNull
  public final TextView tvMineDescription;

  @NonNull
  public final AppCompatTextView tvMineName;

  @NonNull
  public final TextView tvTemplateItemBrowseNum;

  @NonNull
  public final TextView tvTemplateItemCollectNum;

  @NonNull
  public final TextView tvTemplateItemPageSize;

  @NonNull
  public final TextView tvTemplateItemPrice;

  @NonNull
  public final TextView tvTemplateItemTitle;

  @NonNull
  public final View viewLine;

  /**
   * Only assigns the views bind has already found; it needs no checks of its own because bind
   * rejects nulls before calling it.
   */
  private ItemTemplateBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardThumbnail,
      @NonNull ConstraintLayout constraintItemRoot, @NonNull ConstraintLayout constraintThumbnail,
      @NonNull AppCompatImageView ivCommunityLike, @NonNull AppCompatImageView ivOpeFilterBg,
      @NonNull AppCompatImageView ivTemplateItemBrowseNum,
      @NonNull AppCompatImageView ivTemplateItemCollectNum,
      @NonNull EDCircleImageView ivTemplateItemHead,
      @NonNull AppCompatImageView ivTemplateItemThumbnail,
      @NonNull AppCompatImageView ivTemplateItemThumbnailBgcolor,
      @NonNull AppCompatImageView ivTemplateVip,
      @NonNull AutoNewLineLinearLayout llTemplateTags, @NonNull TextView tvCommunityLike,
      @NonNull TextView tvMineAvatar, @NonNull TextView tvMineDescription,
      @NonNull AppCompatTextView tvMineName, @NonNull TextView tvTemplateItemBrowseNum,
      @NonNull TextView tvTemplateItemCollectNum, @NonNull TextView tvTemplateItemPageSize,
      @NonNull TextView tvTemplateItemPrice, @NonNull TextView tvTemplateItemTitle,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.cardThumbnail = cardThumbnail;
    this.constraintItemRoot = constraintItemRoot;
    this.constraintThumbnail = constraintThumbnail;
    this.ivCommunityLike = ivCommunityLike;
    this.ivOpeFilterBg = ivOpeFilterBg;
    this.ivTemplateItemBrowseNum = ivTemplateItemBrowseNum;
    this.ivTemplateItemCollectNum = ivTemplateItemCollectNum;
    this.ivTemplateItemHead = ivTemplateItemHead;
    this.ivTemplateItemThumbnail = ivTemplateItemThumbnail;
    this.ivTemplateItemThumbnailBgcolor = ivTemplateItemThumbnailBgcolor;
    this.ivTemplateVip = ivTemplateVip;
    this.llTemplateTags = llTemplateTags;
    this.tvCommunityLike = tvCommunityLike;
    this.tvMineAvatar = tvMineAvatar;
    this.tvMineDescription = tvMineDescription;
    this.tvMineName = tvMineName;
    this.tvTemplateItemBrowseNum = tvTemplateItemBrowseNum;
    this.tvTemplateItemCollectNum = tvTemplateItemCollectNum;
    this.tvTemplateItemPageSize = tvTemplateItemPageSize;
    this.tvTemplateItemPrice = tvTemplateItemPrice;
    this.tvTemplateItemTitle = tvTemplateItemTitle;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the item root rather than parent, while a non-null
    // parent still supplies layout params; the addView below then does the attaching, and bind
    // receives the item root.
    View root = inflater.inflate(R.layout.item_template, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTemplateBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the failing value,
    // skipping the constructor call; the block never ends normally, because its last statement is
    // a return.
    missingId: {
      id = R.id.card_thumbnail;
      // findChildViewById searches the root's descendants for the id and returns null when none
      // matches; its result is cast to the declared type on assignment, so a view of another class
      // under this id throws ClassCastException before the null check.
      CardView cardThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (cardThumbnail == null) {
        break missingId;
      }

      // The root itself is treated as the item's ConstraintLayout and cast rather than searched
      // for; a root of any other class fails here with ClassCastException before the remaining
      // lookups run.
      ConstraintLayout constraintItemRoot = (ConstraintLayout) rootView;

      // The lookups run in this fixed order, so when several views are absent only the earliest is
      // reported; for example, with both constraint_thumbnail and tv_mine_name missing, the
      // message names constraint_thumbnail.
      id = R.id.constraint_thumbnail;
      ConstraintLayout constraintThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (constraintThumbnail == null) {
        break missingId;
      }

      id = R.id.iv_community_like;
      AppCompatImageView ivCommunityLike = ViewBindings.findChildViewById(rootView, id);
      if (ivCommunityLike == null) {
        break missingId;
      }

      id = R.id.iv_ope_filter_bg;
      AppCompatImageView ivOpeFilterBg = ViewBindings.findChildViewById(rootView, id);
      if (ivOpeFilterBg == null) {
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
      // Declared as EDCircleImageView, so the layout must use that class for this id, not a plain
      // image view.
      EDCircleImageView ivTemplateItemHead = ViewBindings.findChildViewById(rootView, id);
      if (ivTemplateItemHead == null) {
        break missingId;
      }

      id = R.id.iv_template_item_thumbnail;
      AppCompatImageView ivTemplateItemThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivTemplateItemThumbnail == null) {
        break missingId;
      }

      id = R.id.iv_template_item_thumbnail_bgcolor;
      AppCompatImageView ivTemplateItemThumbnailBgcolor = ViewBindings.findChildViewById(rootView,
          id);
      if (ivTemplateItemThumbnailBgcolor == null) {
        break missingId;
      }

      id = R.id.iv_template_vip;
      AppCompatImageView ivTemplateVip = ViewBindings.findChildViewById(rootView, id);
      if (ivTemplateVip == null) {
        break missingId;
      }

      id = R.id.ll_template_tags;
      // The same cast rule applies: the view under this id must be an AutoNewLineLinearLayout or a
      // subclass of it.
      AutoNewLineLinearLayout llTemplateTags = ViewBindings.findChildViewById(rootView, id);
      if (llTemplateTags == null) {
        break missingId;
      }

      id = R.id.tv_community_like;
      TextView tvCommunityLike = ViewBindings.findChildViewById(rootView, id);
      if (tvCommunityLike == null) {
        break missingId;
      }

      id = R.id.tv_mine_avatar;
      TextView tvMineAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tvMineAvatar == null) {
        break missingId;
      }

      id = R.id.tv_mine_description;
      TextView tvMineDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvMineDescription == null) {
        break missingId;
      }

      id = R.id.tv_mine_name;
      // Unlike the other text fields, which accept any TextView, this one requires an
      // AppCompatTextView in the layout.
      AppCompatTextView tvMineName = ViewBindings.findChildViewById(rootView, id);
      if (tvMineName == null) {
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

      id = R.id.tv_template_item_page_size;
      TextView tvTemplateItemPageSize = ViewBindings.findChildViewById(rootView, id);
      if (tvTemplateItemPageSize == null) {
        break missingId;
      }

      id = R.id.tv_template_item_price;
      TextView tvTemplateItemPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvTemplateItemPrice == null) {
        break missingId;
      }

      id = R.id.tv_template_item_title;
      TextView tvTemplateItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTemplateItemTitle == null) {
        break missingId;
      }

      id = R.id.viewLine;
      // Declared as a plain View, so any widget class under this id is accepted.
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only after all 21 lookups above have returned non-null views; the root is cast
      // again here to match the constructor's parameter type.
      return new ItemTemplateBinding((ConstraintLayout) rootView, cardThumbnail,
          constraintItemRoot, constraintThumbnail, ivCommunityLike, ivOpeFilterBg,
          ivTemplateItemBrowseNum, ivTemplateItemCollectNum, ivTemplateItemHead,
          ivTemplateItemThumbnail, ivTemplateItemThumbnailBgcolor, ivTemplateVip, llTemplateTags,
          tvCommunityLike, tvMineAvatar, tvMineDescription, tvMineName, tvTemplateItemBrowseNum,
          tvTemplateItemCollectNum, tvTemplateItemPageSize, tvTemplateItemPrice, tvTemplateItemTitle,
          viewLine);
    }
    // getResourceName returns the full package:type/entry form, so the message reads like "Missing
    // required view with ID: <package>:id/card_thumbnail".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a partly filled binding never reaches a caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
