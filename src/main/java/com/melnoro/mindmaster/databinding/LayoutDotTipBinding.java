/*
 * Holds typed references to the views of a tip layout whose root is a ConstraintLayout, so callers
 * use fields instead of repeated id lookups. The static bind method casts the given root, looks up
 * eight child views by id in a fixed order, and passes them with the root to the private
 * constructor. The root itself is stored twice, as rootView and as constraintTip. If any child id
 * is absent, bind throws instead of returning a partly filled binding.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.edbase.common.ShadowConstraintLayout;
import com.melnoro.mindmaster.R;

public final class LayoutDotTipBinding implements ViewBinding {
  /**
   * Same object as constraintTip; kept private and reached only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintTip;

  @NonNull
  public final AppCompatImageView ivTipAiTitle;

  @NonNull
  public final LinearLayout linearTipAiDot;

  @NonNull
  public final ShadowConstraintLayout shadowTip;

  @NonNull
  public final TextView tvAiIntroContent;

  @NonNull
  public final TextView tvAiIntroDesc1;

  @NonNull
  public final TextView tvAiIntroDesc2;

  @NonNull
  public final TextView tvAiIntroDesc3;

  @NonNull
  public final TextView tvAiIntroDesc4;

  private LayoutDotTipBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintTip, @NonNull AppCompatImageView ivTipAiTitle,
      @NonNull LinearLayout linearTipAiDot, @NonNull ShadowConstraintLayout shadowTip,
      @NonNull TextView tvAiIntroContent, @NonNull TextView tvAiIntroDesc1,
      @NonNull TextView tvAiIntroDesc2, @NonNull TextView tvAiIntroDesc3,
      @NonNull TextView tvAiIntroDesc4) {
    this.rootView = rootView;
    this.constraintTip = constraintTip;
    this.ivTipAiTitle = ivTipAiTitle;
    this.linearTipAiDot = linearTipAiDot;
    this.shadowTip = shadowTip;
    this.tvAiIntroContent = tvAiIntroContent;
    this.tvAiIntroDesc1 = tvAiIntroDesc1;
    this.tvAiIntroDesc2 = tvAiIntroDesc2;
    this.tvAiIntroDesc3 = tvAiIntroDesc3;
    this.tvAiIntroDesc4 = tvAiIntroDesc4;
  }

  /**
   * Returns the plain View type, so a caller needing ConstraintLayout methods can use
   * constraintTip, which is the same object.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDotTipBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type fails with ClassCastException
      // even when every id exists.
      ConstraintLayout rootView0 = (ConstraintLayout) rootView;

      id = R.id.iv_tip_ai_title;
      // findChildViewById searches the views below rootView, not the root itself, and returns null
      // when nothing matches. This assignment casts the result to the declared type.
      AppCompatImageView ivTipAiTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivTipAiTitle == null) {
        // Leaves the block with id still set to the failing lookup, so the message names the first
        // missing view in this order. For example, if only tv_ai_intro_desc3 is absent, the five
        // lookups before it pass and the error names desc3.
        break missingId;
      }

      id = R.id.linear_tip_ai_dot;
      LinearLayout linearTipAiDot = ViewBindings.findChildViewById(rootView, id);
      if (linearTipAiDot == null) {
        break missingId;
      }

      id = R.id.shadow_tip;
      ShadowConstraintLayout shadowTip = ViewBindings.findChildViewById(rootView, id);
      if (shadowTip == null) {
        break missingId;
      }

      id = R.id.tv_ai_intro_content;
      TextView tvAiIntroContent = ViewBindings.findChildViewById(rootView, id);
      if (tvAiIntroContent == null) {
        break missingId;
      }

      id = R.id.tv_ai_intro_desc1;
      TextView tvAiIntroDesc1 = ViewBindings.findChildViewById(rootView, id);
      if (tvAiIntroDesc1 == null) {
        break missingId;
      }

      id = R.id.tv_ai_intro_desc2;
      TextView tvAiIntroDesc2 = ViewBindings.findChildViewById(rootView, id);
      if (tvAiIntroDesc2 == null) {
        break missingId;
      }

      id = R.id.tv_ai_intro_desc3;
      TextView tvAiIntroDesc3 = ViewBindings.findChildViewById(rootView, id);
      if (tvAiIntroDesc3 == null) {
        break missingId;
      }

      id = R.id.tv_ai_intro_desc4;
      TextView tvAiIntroDesc4 = ViewBindings.findChildViewById(rootView, id);
      if (tvAiIntroDesc4 == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed. rootView0 fills the constraintTip slot, so
      // that field has no lookup of its own.
      return new LayoutDotTipBinding((ConstraintLayout) rootView, rootView0, ivTipAiTitle,
          linearTipAiDot, shadowTip, tvAiIntroContent, tvAiIntroDesc1, tvAiIntroDesc2,
          tvAiIntroDesc3, tvAiIntroDesc4);
    }
    // Turns the id into its full name for the message, such as
    // com.melnoro.mindmaster:id/shadow_tip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
