/*
 * Holds typed references to the eleven child views of the attention item layout and its
 * ConstraintLayout root, so callers reach each view through a field instead of repeated lookups.
 * inflate builds the view tree from R.layout.item_homepage_attention_global and passes it to bind,
 * which finds every child by id and stops at the first one that is missing. Only bind calls the
 * private constructor. Every field is final and set once, so a binding stays tied to the tree it
 * was built from.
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

public final class ItemHomepageAttentionGlobalBinding implements ViewBinding {
  /**
   * Root of the item, reached only through getRoot; bind casts the view it receives to this type
   * before storing it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EDCircleImageView ivAttentionHead;

  @NonNull
  public final AppCompatImageView ivMineVip;

  @NonNull
  public final LinearLayout llAttentionName;

  @NonNull
  public final TextView tvAttentionFanCount;

  @NonNull
  public final TextView tvAttentionFanTitle;

  @NonNull
  public final TextView tvAttentionHead;

  @NonNull
  public final AppCompatTextView tvAttentionName;

  @NonNull
  public final TextView tvAttentionWorkCount;

  @NonNull
  public final TextView tvAttentionWorkTitle;

  @NonNull
  public final TextView tvHomepageFollow;

  @NonNull
  public final View viewLine;

  /**
   * Receives views that bind has already found and checked, so none of these arguments is null
   * when the constructor runs.
   */
  private ItemHomepageAttentionGlobalBinding(@NonNull ConstraintLayout rootView,
      @NonNull EDCircleImageView ivAttentionHead, @NonNull AppCompatImageView ivMineVip,
      @NonNull LinearLayout llAttentionName, @NonNull TextView tvAttentionFanCount,
      @NonNull TextView tvAttentionFanTitle, @NonNull TextView tvAttentionHead,
      @NonNull AppCompatTextView tvAttentionName, @NonNull TextView tvAttentionWorkCount,
      @NonNull TextView tvAttentionWorkTitle, @NonNull TextView tvHomepageFollow,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.ivAttentionHead = ivAttentionHead;
    this.ivMineVip = ivMineVip;
    this.llAttentionName = llAttentionName;
    this.tvAttentionFanCount = tvAttentionFanCount;
    this.tvAttentionFanTitle = tvAttentionFanTitle;
    this.tvAttentionHead = tvAttentionHead;
    this.tvAttentionName = tvAttentionName;
    this.tvAttentionWorkCount = tvAttentionWorkCount;
    this.tvAttentionWorkTitle = tvAttentionWorkTitle;
    this.tvHomepageFollow = tvHomepageFollow;
    this.viewLine = viewLine;
  }

  /**
   * Returns the root that bind received, as the ViewBinding contract requires; every child field
   * lives somewhere under this view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToParent false, so LayoutInflater returns the item root itself rather than
   * parent, while parent still supplies layout params. The root is then added by hand if asked and
   * bound. When attachToParent is true, parent is dereferenced, so it must be given.
   */
  @NonNull
  public static ItemHomepageAttentionGlobalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_homepage_attention_global, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child in a fixed order and returns a binding only when all eleven are present.
   * If several are missing, the earliest in this order is the one reported. The root must be a
   * ConstraintLayout, or the cast in the return throws ClassCastException.
   */
  @NonNull
  public static ItemHomepageAttentionGlobalBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // id is assigned before each lookup so that a failed check leaves it pointing at that view;
      // for example, a missing iv_mine_vip leaves id equal to R.id.iv_mine_vip when the break
      // lands after the block.
      id = R.id.iv_attention_head;
      EDCircleImageView ivAttentionHead = ViewBindings.findChildViewById(rootView, id);
      if (ivAttentionHead == null) {
        break missingId;
      }

      id = R.id.iv_mine_vip;
      AppCompatImageView ivMineVip = ViewBindings.findChildViewById(rootView, id);
      if (ivMineVip == null) {
        break missingId;
      }

      id = R.id.ll_attention_name;
      LinearLayout llAttentionName = ViewBindings.findChildViewById(rootView, id);
      if (llAttentionName == null) {
        break missingId;
      }

      id = R.id.tv_attention_fan_count;
      TextView tvAttentionFanCount = ViewBindings.findChildViewById(rootView, id);
      if (tvAttentionFanCount == null) {
        break missingId;
      }

      id = R.id.tv_attention_fan_title;
      TextView tvAttentionFanTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAttentionFanTitle == null) {
        break missingId;
      }

      id = R.id.tv_attention_head;
      TextView tvAttentionHead = ViewBindings.findChildViewById(rootView, id);
      if (tvAttentionHead == null) {
        break missingId;
      }

      id = R.id.tv_attention_name;
      AppCompatTextView tvAttentionName = ViewBindings.findChildViewById(rootView, id);
      if (tvAttentionName == null) {
        break missingId;
      }

      id = R.id.tv_attention_work_count;
      TextView tvAttentionWorkCount = ViewBindings.findChildViewById(rootView, id);
      if (tvAttentionWorkCount == null) {
        break missingId;
      }

      id = R.id.tv_attention_work_title;
      TextView tvAttentionWorkTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAttentionWorkTitle == null) {
        break missingId;
      }

      id = R.id.tv_homepage_follow;
      TextView tvHomepageFollow = ViewBindings.findChildViewById(rootView, id);
      if (tvHomepageFollow == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded, so each argument here is non-null.
      return new ItemHomepageAttentionGlobalBinding((ConstraintLayout) rootView, ivAttentionHead,
          ivMineVip, llAttentionName, tvAttentionFanCount, tvAttentionFanTitle, tvAttentionHead,
          tvAttentionName, tvAttentionWorkCount, tvAttentionWorkTitle, tvHomepageFollow, viewLine);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the view instead of giving a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException signals that the layout lacks a view that this binding declares
    // non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
