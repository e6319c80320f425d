/*
 * Keeps typed references to the views of the item_line_height layout. inflate builds the tree and
 * hands it to bind, which finds each child by id and stops at the first one absent, naming it in
 * the exception. Callers then use the public fields and getRoot.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class ItemLineHeightBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardItem;

  @NonNull
  public final AppCompatImageView ivLineHeight;

  @NonNull
  public final ConstraintLayout linearItem;

  @NonNull
  public final TextView tvLineHeight;

  private ItemLineHeightBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardItem,
      @NonNull AppCompatImageView ivLineHeight, @NonNull ConstraintLayout linearItem,
      @NonNull TextView tvLineHeight) {
    this.rootView = rootView;
    this.cardItem = cardItem;
    this.ivLineHeight = ivLineHeight;
    this.linearItem = linearItem;
    this.tvLineHeight = tvLineHeight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLineHeightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent;
    // attaching is done separately by addView.
    View root = inflater.inflate(R.layout.item_line_height, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLineHeightBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported.
    int id;
    // A null lookup breaks out of this block and skips the return, so id still names the missing
    // view.
    missingId: {
      id = R.id.card_item;
      CardView cardItem = ViewBindings.findChildViewById(rootView, id);
      if (cardItem == null) {
        break missingId;
      }

      id = R.id.iv_line_height;
      AppCompatImageView ivLineHeight = ViewBindings.findChildViewById(rootView, id);
      if (ivLineHeight == null) {
        break missingId;
      }

      // This is the root itself, cast, so linearItem and getRoot() share one object; a root of
      // another type throws ClassCastException.
      ConstraintLayout linearItem = (ConstraintLayout) rootView;

      id = R.id.tv_line_height;
      TextView tvLineHeight = ViewBindings.findChildViewById(rootView, id);
      if (tvLineHeight == null) {
        break missingId;
      }

      return new ItemLineHeightBinding((ConstraintLayout) rootView, cardItem, ivLineHeight,
          linearItem, tvLineHeight);
    }
    // getResourceName turns the integer id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
