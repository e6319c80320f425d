/*
 * Binds the item_subscription_global layout, exposing its root ConstraintLayout and seven
 * descendant views as typed fields. inflate builds the tree and passes it to bind. bind finds each
 * descendant by id in a fixed order, then either returns a new instance through the private
 * constructor or throws on the first one absent. Every field except the private root comes from a
 * child lookup, so even the item container constraint_subscription_item must exist below the root.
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

public final class ItemSubscriptionGlobalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintSubscriptionItem;

  @NonNull
  public final ConstraintLayout constraintSubscriptionPopularTag;

  @NonNull
  public final AppCompatImageView ivSubscriptionPopularTag;

  @NonNull
  public final TextView tvSubscriptionName;

  @NonNull
  public final TextView tvSubscriptionPrice;

  @NonNull
  public final TextView tvSubscriptionPriceSrc;

  @NonNull
  public final TextView tvSubscriptionTime;

  private ItemSubscriptionGlobalBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintSubscriptionItem,
      @NonNull ConstraintLayout constraintSubscriptionPopularTag,
      @NonNull AppCompatImageView ivSubscriptionPopularTag, @NonNull TextView tvSubscriptionName,
      @NonNull TextView tvSubscriptionPrice, @NonNull TextView tvSubscriptionPriceSrc,
      @NonNull TextView tvSubscriptionTime) {
    this.rootView = rootView;
    this.constraintSubscriptionItem = constraintSubscriptionItem;
    this.constraintSubscriptionPopularTag = constraintSubscriptionPopularTag;
    this.ivSubscriptionPopularTag = ivSubscriptionPopularTag;
    this.tvSubscriptionName = tvSubscriptionName;
    this.tvSubscriptionPrice = tvSubscriptionPrice;
    this.tvSubscriptionPriceSrc = tvSubscriptionPriceSrc;
    this.tvSubscriptionTime = tvSubscriptionTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubscriptionGlobalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends its layout params during inflation, but attaching happens only in the
    // addView below, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_subscription_global, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubscriptionGlobalBinding bind(@NonNull View rootView) {
    // id is reassigned before each of the seven lookups, so when a break leaves the block it still
    // names the view that was not found.
    int id;
    missingId: {
      // ViewBindings.findChildViewById searches the root's children and their descendants, not the
      // root itself, so this id must belong to a nested view rather than to the layout root.
      id = R.id.constraint_subscription_item;
      ConstraintLayout constraintSubscriptionItem = ViewBindings.findChildViewById(rootView, id);
      // Each null check leaves the block at once, so the remaining lookups are skipped and only
      // the first missing id in this order is reported; if both the price and time views were
      // absent, only tv_subscription_price would appear in the message.
      if (constraintSubscriptionItem == null) {
        break missingId;
      }

      id = R.id.constraint_subscription_popular_tag;
      ConstraintLayout constraintSubscriptionPopularTag = ViewBindings.findChildViewById(rootView, id);
      if (constraintSubscriptionPopularTag == null) {
        break missingId;
      }

      id = R.id.iv_subscription_popular_tag;
      AppCompatImageView ivSubscriptionPopularTag = ViewBindings.findChildViewById(rootView, id);
      if (ivSubscriptionPopularTag == null) {
        break missingId;
      }

      id = R.id.tv_subscription_name;
      TextView tvSubscriptionName = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscriptionName == null) {
        break missingId;
      }

      id = R.id.tv_subscription_price;
      TextView tvSubscriptionPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscriptionPrice == null) {
        break missingId;
      }

      id = R.id.tv_subscription_price_src;
      TextView tvSubscriptionPriceSrc = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscriptionPriceSrc == null) {
        break missingId;
      }

      id = R.id.tv_subscription_time;
      TextView tvSubscriptionTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscriptionTime == null) {
        break missingId;
      }

      // The root is cast only after all seven lookups succeed, so a root that is not a
      // ConstraintLayout surfaces here as ClassCastException.
      return new ItemSubscriptionGlobalBinding((ConstraintLayout) rootView,
          constraintSubscriptionItem, constraintSubscriptionPopularTag, ivSubscriptionPopularTag,
          tvSubscriptionName, tvSubscriptionPrice, tvSubscriptionPriceSrc, tvSubscriptionTime);
    }
    // getResourceName turns the int id into its package:type/name form, so the message ends with,
    // for example, id/tv_subscription_time when that was the view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
