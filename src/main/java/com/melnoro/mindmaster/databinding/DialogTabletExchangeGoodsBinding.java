/*
 * Gives typed access to the views of the dialog_tablet_exchange_goods layout, so callers do not
 * have to look them up repeatedly. Control runs from inflate, which builds the view tree, into
 * bind, which finds each required child and passes them to the private constructor. bind can also
 * be called on its own for a tree inflated elsewhere. Both paths end in either a complete object
 * or a NullPointerException, so no public field is null once an instance exists.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class DialogTabletExchangeGoodsBinding implements ViewBinding {
  /**
   * Holds the same object as constraintGoods, because bind casts the passed root into both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardGoods;

  @NonNull
  public final ConstraintLayout constraintGoods;

  @NonNull
  public final LinearLayout llExtra;

  @NonNull
  public final LinearLayout llMenuBackground;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvExchangeComfirm;

  @NonNull
  public final TextView tvNeedPoint;

  @NonNull
  public final TextView tvPointExtra;

  @NonNull
  public final View viewBgPortrait;

  @NonNull
  public final View viewRoot;

  /**
   * Private, so bind is the only way to get an instance, and it calls this only after every lookup
   * has succeeded.
   */
  private DialogTabletExchangeGoodsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardGoods, @NonNull ConstraintLayout constraintGoods,
      @NonNull LinearLayout llExtra, @NonNull LinearLayout llMenuBackground,
      @NonNull TextView tvDescription, @NonNull TextView tvExchangeComfirm,
      @NonNull TextView tvNeedPoint, @NonNull TextView tvPointExtra, @NonNull View viewBgPortrait,
      @NonNull View viewRoot) {
    this.rootView = rootView;
    this.cardGoods = cardGoods;
    this.constraintGoods = constraintGoods;
    this.llExtra = llExtra;
    this.llMenuBackground = llMenuBackground;
    this.tvDescription = tvDescription;
    this.tvExchangeComfirm = tvExchangeComfirm;
    this.tvNeedPoint = tvNeedPoint;
    this.tvPointExtra = tvPointExtra;
    this.viewBgPortrait = viewBgPortrait;
    this.viewRoot = viewRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTabletExchangeGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent set to false even when the caller wants attaching, so the
    // addView below does the attaching. When attachToParent is true, parent must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_tablet_exchange_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTabletExchangeGoodsBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id holding the first view not found.
    // Lookups run in a fixed order, so when two views are missing only the earlier one is named.
    missingId: {
      id = R.id.card_goods;
      // findChildViewById searches only below rootView and never matches rootView itself. If the
      // root is not a ViewGroup, this first lookup fails and card_goods is reported.
      CardView cardGoods = ViewBindings.findChildViewById(rootView, id);
      if (cardGoods == null) {
        break missingId;
      }

      // No lookup is done here because the root itself fills this field. This requires the passed
      // view to be a ConstraintLayout; any other type fails with a ClassCastException instead of
      // the missing-id message.
      ConstraintLayout constraintGoods = (ConstraintLayout) rootView;

      id = R.id.ll_extra;
      LinearLayout llExtra = ViewBindings.findChildViewById(rootView, id);
      if (llExtra == null) {
        break missingId;
      }

      id = R.id.ll_menu_background;
      LinearLayout llMenuBackground = ViewBindings.findChildViewById(rootView, id);
      if (llMenuBackground == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_exchange_comfirm;
      TextView tvExchangeComfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvExchangeComfirm == null) {
        break missingId;
      }

      id = R.id.tv_need_point;
      TextView tvNeedPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvNeedPoint == null) {
        break missingId;
      }

      id = R.id.tv_point_extra;
      TextView tvPointExtra = ViewBindings.findChildViewById(rootView, id);
      if (tvPointExtra == null) {
        break missingId;
      }

      id = R.id.view_bg_portrait;
      View viewBgPortrait = ViewBindings.findChildViewById(rootView, id);
      if (viewBgPortrait == null) {
        break missingId;
      }

      id = R.id.view_root;
      View viewRoot = ViewBindings.findChildViewById(rootView, id);
      if (viewRoot == null) {
        break missingId;
      }

      return new DialogTabletExchangeGoodsBinding((ConstraintLayout) rootView, cardGoods,
          constraintGoods, llExtra, llMenuBackground, tvDescription, tvExchangeComfirm, tvNeedPoint,
          tvPointExtra, viewBgPortrait, viewRoot);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message,
    // for example one ending in id/ll_extra when that lookup broke out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
