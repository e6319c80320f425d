/*
 * Binds the item_template_layout layout to typed fields. inflate inflates the layout and passes
 * its root to bind, which finds each required view by id in a fixed order and only then calls the
 * private constructor. A missing view stops bind with an exception naming the first id not found,
 * so a returned binding never holds a null reference. Unlike ItemTemplateBinding, no public field
 * refers back to the root; the root is reachable only through getRoot. Several views are declared
 * as custom image classes, and the layout must use those classes.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.custom_view.EDCircleImageView;
import com.melnoro.mindmaster.view.custom_view.RoundImageView;

/**
 * Final with a private constructor, so bind is the single entry point, and it checks all 18 views
 * before an instance exists.
 */
public final class ItemTemplateLayoutBinding implements ViewBinding {

  /**
   * Returned by getRoot; bind obtains it by casting the view it was given.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintThumb;

  @NonNull
  public final AppCompatImageView ivCommunityLike;

  @NonNull
  public final AppCompatImageView ivTemplateItemBrowseNum;

  @NonNull
  public final AppCompatImageView ivTemplateItemCollectNum;

  @NonNull
  public final EDCircleImageView ivTemplateItemHead;

  @NonNull
  public final AppCompatImageView ivTemplateItemPageSize;

  /**
   * Here the thumbnail is an EDCircleImageView, so the layout entry for this id must be that
   * class.
   */
  @NonNull
  public final EDCircleImageView ivTemplateItemThumbnail;

  /**
   * Typed as RoundImageView; a plain image view under this id would fail the cast in bind.
   */
  @NonNull
  public final RoundImageView ivTemplateItemThumbnailBgcolor;

  @NonNull
  public final AppCompatImageView ivTemplateVip;

  @NonNull
  public final TextView tvCommunityLike;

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
  public final TextView tvTemplateItemPrice;

  @NonNull
  public final TextView tvTemplateItemTitle;

  /**
   * Typed as AppCompatImageView, so bind rejects a plain View under this id with a
   * ClassCastException.
   */
  @NonNull
  public final AppCompatImageView viewLine;

  /**
   * Only assigns its arguments; bind has null-checked every one of them before calling.
   */
  private ItemTemplateLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintThumb, @NonNull AppCompatImageView ivCommunityLike,
      @NonNull AppCompatImageView ivTemplateItemBrowseNum,
      @NonNull AppCompatImageView ivTemplateItemCollectNum,
      @NonNull EDCircleImageView ivTemplateItemHead,
      @NonNull AppCompatImageView ivTemplateItemPageSize,
      @NonNull EDCircleImageView ivTemplateItemThumbnail,
      @NonNull RoundImageView ivTemplateItemThumbnailBgcolor,
      @NonNull AppCompatImageView ivTemplateVip, @NonNull TextView tvCommunityLike,
      @NonNull TextView tvMineAvatar, @NonNull TextView tvTemplateItemBrowseNum,
      @NonNull TextView tvTemplateItemCollectNum, @NonNull AppCompatTextView tvTemplateItemName,
      @NonNull TextView tvTemplateItemPageSize, @NonNull TextView tvTemplateItemPrice,
      @NonNull TextView tvTemplateItemTitle, @NonNull AppCompatImageView viewLine) {
    this.rootView = rootView;
    this.constraintThumb = constraintThumb;
    this.ivCommunityLike = ivCommunityLike;
    this.ivTemplateItemBrowseNum = ivTemplateItemBrowseNum;
    this.ivTemplateItemCollectNum = ivTemplateItemCollectNum;
    this.ivTemplateItemHead = ivTemplateItemHead;
    this.ivTemplateItemPageSize = ivTemplateItemPageSize;
    this.ivTemplateItemThumbnail = ivTemplateItemThumbnail;
    this.ivTemplateItemThumbnailBgcolor = ivTemplateItemThumbnailBgcolor;
    this.ivTemplateVip = ivTemplateVip;
    this.tvCommunityLike = tvCommunityLike;
    this.tvMineAvatar = tvMineAvatar;
    this.tvTemplateItemBrowseNum = tvTemplateItemBrowseNum;
    this.tvTemplateItemCollectNum = tvTemplateItemCollectNum;
    this.tvTemplateItemName = tvTemplateItemName;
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
  public static ItemTemplateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the item root rather than parent, while a given
    // parent still supplies layout params; the addView below performs the attach.
    View root = inflater.inflate(R.layout.item_template_layout, parent, false);
    // attachToParent true with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTemplateLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // Any break leaves the block with id set to the lookup that failed and falls through to the
    // error path; success always returns from inside the block.
    missingId: {
      // The root is not matched to a field here; the first lookup is for a nested
      // ConstraintLayout.
      id = R.id.constraint_thumb;
      ConstraintLayout constraintThumb = ViewBindings.findChildViewById(rootView, id);
      if (constraintThumb == null) {
        break missingId;
      }

      // This id and the tvCommunityLike id are camelCase, unlike the snake_case ids around them,
      // so a layout using iv_community_like would fail at this lookup.
      id = R.id.ivCommunityLike;
      AppCompatImageView ivCommunityLike = ViewBindings.findChildViewById(rootView, id);
      if (ivCommunityLike == null) {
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

      // The found view is cast to the declared type on assignment, so a view of another class
      // under this id throws ClassCastException instead of reaching the null check.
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

      id = R.id.tvCommunityLike;
      TextView tvCommunityLike = ViewBindings.findChildViewById(rootView, id);
      if (tvCommunityLike == null) {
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

      // Checked last, so it is reported only when all 17 earlier views are present.
      id = R.id.viewLine;
      AppCompatImageView viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all lookups; a root of another class
      // can pass every search and still fail with ClassCastException at this point.
      return new ItemTemplateLayoutBinding((ConstraintLayout) rootView, constraintThumb,
          ivCommunityLike, ivTemplateItemBrowseNum, ivTemplateItemCollectNum, ivTemplateItemHead,
          ivTemplateItemPageSize, ivTemplateItemThumbnail, ivTemplateItemThumbnailBgcolor,
          ivTemplateVip, tvCommunityLike, tvMineAvatar, tvTemplateItemBrowseNum,
          tvTemplateItemCollectNum, tvTemplateItemName, tvTemplateItemPageSize,
          tvTemplateItemPrice, tvTemplateItemTitle, viewLine);
    }
    // The resource name has the form package:id/entry, so the message shows exactly which layout
    // id is missing, e.g. one ending in id/tv_template_item_price.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
