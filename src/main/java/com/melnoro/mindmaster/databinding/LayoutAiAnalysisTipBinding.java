/*
 * Binds a tip layout whose ConstraintLayout root is exposed a second time as constraintTip,
 * together with an image view, a LinearLayout, a ShadowConstraintLayout and a text view. bind
 * first casts the root, then finds the four children by id in a fixed order. It passes them to the
 * private constructor, or throws a NullPointerException naming the first id that is absent.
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

public final class LayoutAiAnalysisTipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bind takes this from the root view itself, so it and getRoot return the same object, and
   * changes made through either one reach the same view.
   */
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

  private LayoutAiAnalysisTipBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintTip, @NonNull AppCompatImageView ivTipAiTitle,
      @NonNull LinearLayout linearTipAiDot, @NonNull ShadowConstraintLayout shadowTip,
      @NonNull TextView tvAiIntroContent) {
    this.rootView = rootView;
    this.constraintTip = constraintTip;
    this.ivTipAiTitle = ivTipAiTitle;
    this.linearTipAiDot = linearTipAiDot;
    this.shadowTip = shadowTip;
    this.tvAiIntroContent = tvAiIntroContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The cast of rootView comes before any lookup, so a root that is not a ConstraintLayout throws
   * a ClassCastException before any child is checked.
   */
  @NonNull
  public static LayoutAiAnalysisTipBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // No id lookup is needed here because constraintTip is the root itself, which is why id is
      // first set at the next step.
      ConstraintLayout constraintTip = (ConstraintLayout) rootView;

      id = R.id.iv_tip_ai_title;
      AppCompatImageView ivTipAiTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivTipAiTitle == null) {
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

      // rootView is the same object as constraintTip, so the first two constructor arguments are
      // one view.
      return new LayoutAiAnalysisTipBinding((ConstraintLayout) rootView, constraintTip, ivTipAiTitle,
          linearTipAiDot, shadowTip, tvAiIntroContent);
    }
    // For example, if shadow_tip is missing while the two views checked before it exist, id holds
    // R.id.shadow_tip and getResourceName yields a package:id/shadow_tip name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
