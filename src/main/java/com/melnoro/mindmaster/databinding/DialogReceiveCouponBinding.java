/*
 * Binds the views of a coupon dialog layout to typed final fields. inflate builds the
 * dialog_receive_coupon layout and hands the result to bind. bind looks up each required child by
 * id in a fixed order and either constructs the binding or throws, naming the first id not found.
 * The root itself is cast to ConstraintLayout and stored twice: as rootView for getRoot and as the
 * public constraintRoot, so both refer to the same object.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class DialogReceiveCouponBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView cardBg;

  @NonNull
  public final ConstraintLayout constraintMemberBg;

  /**
   * Same object as rootView: bind passes the cast root for both constructor parameters.
   */
  @NonNull
  public final ConstraintLayout constraintRoot;

  /**
   * Guideline is a ConstraintLayout helper that is not drawn and only anchors other views, so
   * changing its position shifts whatever is constrained to it.
   */
  @NonNull
  public final Guideline guideCouponLeft;

  @NonNull
  public final Guideline guideCouponRight;

  @NonNull
  public final Guideline guideCouponTop;

  @NonNull
  public final Guideline guideReceiveTitle;

  @NonNull
  public final Guideline guideReceiveTop;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivCouponType;

  @NonNull
  public final TextView tvReceiveCouponEffective;

  @NonNull
  public final TextView tvReceiveCouponType;

  @NonNull
  public final TextView tvReceiveDesc;

  @NonNull
  public final TextView tvReceiveNow;

  @NonNull
  public final TextView tvReceiveState;

  private DialogReceiveCouponBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView cardBg, @NonNull ConstraintLayout constraintMemberBg,
      @NonNull ConstraintLayout constraintRoot, @NonNull Guideline guideCouponLeft,
      @NonNull Guideline guideCouponRight, @NonNull Guideline guideCouponTop,
      @NonNull Guideline guideReceiveTitle, @NonNull Guideline guideReceiveTop,
      @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView ivCouponType,
      @NonNull TextView tvReceiveCouponEffective, @NonNull TextView tvReceiveCouponType,
      @NonNull TextView tvReceiveDesc, @NonNull TextView tvReceiveNow,
      @NonNull TextView tvReceiveState) {
    this.rootView = rootView;
    this.cardBg = cardBg;
    this.constraintMemberBg = constraintMemberBg;
    this.constraintRoot = constraintRoot;
    this.guideCouponLeft = guideCouponLeft;
    this.guideCouponRight = guideCouponRight;
    this.guideCouponTop = guideCouponTop;
    this.guideReceiveTitle = guideReceiveTitle;
    this.guideReceiveTop = guideReceiveTop;
    this.ivClose = ivClose;
    this.ivCouponType = ivCouponType;
    this.tvReceiveCouponEffective = tvReceiveCouponEffective;
    this.tvReceiveCouponType = tvReceiveCouponType;
    this.tvReceiveDesc = tvReceiveDesc;
    this.tvReceiveNow = tvReceiveNow;
    this.tvReceiveState = tvReceiveState;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with parent given but attachToRoot false, so the root gets layout params generated
   * from parent without being added yet. It is added only when attachToParent is true, which then
   * requires a non-null parent. Either way the result goes through bind, so a layout lacking a
   * required id fails here.
   */
  @NonNull
  public static DialogReceiveCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_receive_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup first writes its id, then breaks out of the labeled block on null, so the code
   * after the block always sees the id that failed. With several views absent, only the first in
   * lookup order (card_bg, constraint_member_bg, the guides, and so on) is reported.
   */
  @NonNull
  public static DialogReceiveCouponBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The block ends in a return, so control reaches the code after it only through a break.
    missingId: {
      id = R.id.card_bg;
      AppCompatImageView cardBg = ViewBindings.findChildViewById(rootView, id);
      if (cardBg == null) {
        break missingId;
      }

      id = R.id.constraint_member_bg;
      ConstraintLayout constraintMemberBg = ViewBindings.findChildViewById(rootView, id);
      if (constraintMemberBg == null) {
        break missingId;
      }

      // The root is cast rather than looked up; a root that is not a ConstraintLayout throws
      // ClassCastException here instead of the missing-view error.
      ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

      id = R.id.guide_coupon_left;
      Guideline guideCouponLeft = ViewBindings.findChildViewById(rootView, id);
      if (guideCouponLeft == null) {
        break missingId;
      }

      id = R.id.guide_coupon_right;
      Guideline guideCouponRight = ViewBindings.findChildViewById(rootView, id);
      if (guideCouponRight == null) {
        break missingId;
      }

      id = R.id.guide_coupon_top;
      Guideline guideCouponTop = ViewBindings.findChildViewById(rootView, id);
      if (guideCouponTop == null) {
        break missingId;
      }

      id = R.id.guide_receive_title;
      Guideline guideReceiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (guideReceiveTitle == null) {
        break missingId;
      }

      id = R.id.guide_receive_top;
      Guideline guideReceiveTop = ViewBindings.findChildViewById(rootView, id);
      if (guideReceiveTop == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_coupon_type;
      AppCompatImageView ivCouponType = ViewBindings.findChildViewById(rootView, id);
      if (ivCouponType == null) {
        break missingId;
      }

      id = R.id.tv_receive_coupon_effective;
      TextView tvReceiveCouponEffective = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiveCouponEffective == null) {
        break missingId;
      }

      id = R.id.tv_receive_coupon_type;
      TextView tvReceiveCouponType = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiveCouponType == null) {
        break missingId;
      }

      id = R.id.tv_receive_desc;
      TextView tvReceiveDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiveDesc == null) {
        break missingId;
      }

      id = R.id.tv_receive_now;
      TextView tvReceiveNow = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiveNow == null) {
        break missingId;
      }

      id = R.id.tv_receive_state;
      TextView tvReceiveState = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiveState == null) {
        break missingId;
      }

      // Reached only when all 14 lookups returned non-null, so every @NonNull field receives a
      // real view.
      return new DialogReceiveCouponBinding((ConstraintLayout) rootView, cardBg, constraintMemberBg,
          constraintRoot, guideCouponLeft, guideCouponRight, guideCouponTop, guideReceiveTitle,
          guideReceiveTop, ivClose, ivCouponType, tvReceiveCouponEffective, tvReceiveCouponType,
          tvReceiveDesc, tvReceiveNow, tvReceiveState);
    }
    // getResourceName turns the failed id into its package:type/entry form, for example
    // com.melnoro.mindmaster:id/iv_close if ivClose was the first absent view, so the message
    // names the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException, so callers need no try block, and a partly
    // filled binding is never returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
