/*
 * Binds a recharge dialog layout's views to final fields: a CardView, a ConstraintLayout, two
 * image views, two LinearLayouts and five TextViews. inflate creates dialog_recharge_dot and
 * passes it to bind. bind checks each required id in turn and either builds the binding or throws,
 * naming the first one absent. The root is cast and serves both as rootView for getRoot and as the
 * public constraintRoot.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class DialogRechargeDotBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as CardView. findChildViewById casts generically, so if card_bg in this layout were
   * another type, the assignment in bind would throw ClassCastException.
   */
  @NonNull
  public final CardView cardBg;

  @NonNull
  public final ConstraintLayout constraintMemberBg;

  /**
   * Same instance as rootView; bind passes the cast root for both.
   */
  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivVipContent;

  @NonNull
  public final LinearLayout linearOne;

  @NonNull
  public final LinearLayout linearTwo;

  @NonNull
  public final TextView tvSendPoint;

  @NonNull
  public final TextView tvTipDotNotEnough;

  @NonNull
  public final TextView tvTipDotNotEnough2;

  @NonNull
  public final TextView tvToBuyPoint;

  @NonNull
  public final TextView tvToRecharge;

  private DialogRechargeDotBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardBg, @NonNull ConstraintLayout constraintMemberBg,
      @NonNull ConstraintLayout constraintRoot, @NonNull AppCompatImageView ivClose,
      @NonNull AppCompatImageView ivVipContent, @NonNull LinearLayout linearOne,
      @NonNull LinearLayout linearTwo, @NonNull TextView tvSendPoint,
      @NonNull TextView tvTipDotNotEnough, @NonNull TextView tvTipDotNotEnough2,
      @NonNull TextView tvToBuyPoint, @NonNull TextView tvToRecharge) {
    this.rootView = rootView;
    this.cardBg = cardBg;
    this.constraintMemberBg = constraintMemberBg;
    this.constraintRoot = constraintRoot;
    this.ivClose = ivClose;
    this.ivVipContent = ivVipContent;
    this.linearOne = linearOne;
    this.linearTwo = linearTwo;
    this.tvSendPoint = tvSendPoint;
    this.tvTipDotNotEnough = tvTipDotNotEnough;
    this.tvTipDotNotEnough2 = tvTipDotNotEnough2;
    this.tvToBuyPoint = tvToBuyPoint;
    this.tvToRecharge = tvToRecharge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes parent to inflate only so the root's layout params come from it, then attaches
   * separately when attachToParent is true. That path calls parent.addView, so parent must be
   * non-null then.
   */
  @NonNull
  public static DialogRechargeDotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_recharge_dot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Eleven lookups run in a fixed order. Each assigns id before searching, so when one returns
   * null the break leaves id pointing at that view. If both tv_tip_dot_not_enough and
   * tv_tip_dot_not_enough2 were missing, only the first would be named.
   */
  @NonNull
  public static DialogRechargeDotBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.card_bg;
      CardView cardBg = ViewBindings.findChildViewById(rootView, id);
      if (cardBg == null) {
        break missingId;
      }

      id = R.id.constraint_member_bg;
      ConstraintLayout constraintMemberBg = ViewBindings.findChildViewById(rootView, id);
      if (constraintMemberBg == null) {
        break missingId;
      }

      // No lookup for the root: it is cast directly, which throws ClassCastException rather than
      // the missing-view error if the inflated root is not a ConstraintLayout.
      ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_vip_content;
      AppCompatImageView ivVipContent = ViewBindings.findChildViewById(rootView, id);
      if (ivVipContent == null) {
        break missingId;
      }

      id = R.id.linear_one;
      LinearLayout linearOne = ViewBindings.findChildViewById(rootView, id);
      if (linearOne == null) {
        break missingId;
      }

      id = R.id.linear_two;
      LinearLayout linearTwo = ViewBindings.findChildViewById(rootView, id);
      if (linearTwo == null) {
        break missingId;
      }

      id = R.id.tv_send_point;
      TextView tvSendPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvSendPoint == null) {
        break missingId;
      }

      id = R.id.tv_tip_dot_not_enough;
      TextView tvTipDotNotEnough = ViewBindings.findChildViewById(rootView, id);
      if (tvTipDotNotEnough == null) {
        break missingId;
      }

      id = R.id.tv_tip_dot_not_enough2;
      TextView tvTipDotNotEnough2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTipDotNotEnough2 == null) {
        break missingId;
      }

      id = R.id.tv_to_buy_point;
      TextView tvToBuyPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvToBuyPoint == null) {
        break missingId;
      }

      id = R.id.tv_to_recharge;
      TextView tvToRecharge = ViewBindings.findChildViewById(rootView, id);
      if (tvToRecharge == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded; the root is cast again for the private rootView
      // argument.
      return new DialogRechargeDotBinding((ConstraintLayout) rootView, cardBg, constraintMemberBg,
          constraintRoot, ivClose, ivVipContent, linearOne, linearTwo, tvSendPoint,
          tvTipDotNotEnough, tvTipDotNotEnough2, tvToBuyPoint, tvToRecharge);
    }
    // Reachable only via break, so id holds the first failed lookup; getResourceName turns it into
    // a readable name such as com.melnoro.mindmaster:id/tv_to_recharge.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
