/*
 * Collects eight view references under a ConstraintLayout root: two LinearLayouts, five TextViews
 * and a RiseNumberTextView. All are stored once by the private constructor in final fields, so the
 * binding points at the same views for its lifetime. getRoot returns the top view.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnoro.mindmaster.view.custom_view.RiseNumberTextView;

public final class ItemMemberCenterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llMemberPlan;

  @NonNull
  public final LinearLayout llMemberPlanPrice;

  @NonNull
  public final TextView tvMemberPlanCorner;

  @NonNull
  public final TextView tvMemberPlanDesc;

  /**
   * The price field is typed as RiseNumberTextView rather than TextView, so callers reach that
   * class's own methods without a cast.
   */
  @NonNull
  public final RiseNumberTextView tvMemberPlanPrice;

  @NonNull
  public final TextView tvMemberPlanRights;

  @NonNull
  public final TextView tvMemberPlanTitle;

  @NonNull
  public final TextView tvMemberPlanUnit;

  private ItemMemberCenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llMemberPlan, @NonNull LinearLayout llMemberPlanPrice,
      @NonNull TextView tvMemberPlanCorner, @NonNull TextView tvMemberPlanDesc,
      @NonNull RiseNumberTextView tvMemberPlanPrice, @NonNull TextView tvMemberPlanRights,
      @NonNull TextView tvMemberPlanTitle, @NonNull TextView tvMemberPlanUnit) {
    // Each argument goes into the matching final field with no checks, so the non-null guarantees
    // rest on the caller.
    this.rootView = rootView;
    this.llMemberPlan = llMemberPlan;
    this.llMemberPlanPrice = llMemberPlanPrice;
    this.tvMemberPlanCorner = tvMemberPlanCorner;
    this.tvMemberPlanDesc = tvMemberPlanDesc;
    this.tvMemberPlanPrice = tvMemberPlanPrice;
    this.tvMemberPlanRights = tvMemberPlanRights;
    this.tvMemberPlanTitle = tvMemberPlanTitle;
    this.tvMemberPlanUnit = tvMemberPlanUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
