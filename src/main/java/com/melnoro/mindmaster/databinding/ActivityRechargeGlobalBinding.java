/*
 * Gives typed access to the activity_recharge_global layout. Along with the plain views, it wraps
 * two included layouts, each found as a plain view by its include id and then passed to its own
 * binding class's bind. The lookups run in a fixed order. A missing view ends them with a
 * NullPointerException naming that id, and otherwise every view and nested binding goes into one
 * new instance.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class ActivityRechargeGlobalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field holds a nested binding, not a raw view, so callers reach the title bar's inner
   * views through it.
   */
  @NonNull
  public final CommonTitlebarOverseaBinding clRechargeTitlebar;

  @NonNull
  public final FrameLayout framelayoutLoading;

  @NonNull
  public final LinearLayout llRechargePurchaseInstructions;

  @NonNull
  public final RecyclerView rvRechargePlans;

  @NonNull
  public final TextView tvRechargePurchaseProtocol;

  @NonNull
  public final LayoutDotTipBinding viewDotTip;

  private ActivityRechargeGlobalBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonTitlebarOverseaBinding clRechargeTitlebar,
      @NonNull FrameLayout framelayoutLoading, @NonNull LinearLayout llRechargePurchaseInstructions,
      @NonNull RecyclerView rvRechargePlans, @NonNull TextView tvRechargePurchaseProtocol,
      @NonNull LayoutDotTipBinding viewDotTip) {
    this.rootView = rootView;
    this.clRechargeTitlebar = clRechargeTitlebar;
    this.framelayoutLoading = framelayoutLoading;
    this.llRechargePurchaseInstructions = llRechargePurchaseInstructions;
    this.rvRechargePlans = rvRechargePlans;
    this.tvRechargePurchaseProtocol = tvRechargePurchaseProtocol;
    this.viewDotTip = viewDotTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRechargeGlobalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRechargeGlobalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added by hand below, so a true attachToParent requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_recharge_global, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRechargeGlobalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cl_recharge_titlebar;
      // The include's root is fetched as a plain View because its concrete type is left for the
      // nested binding to handle.
      View clRechargeTitlebar = ViewBindings.findChildViewById(rootView, id);
      if (clRechargeTitlebar == null) {
        break missingId;
      }
      // The nested bind runs as soon as its root is found, before the remaining lookups. Its work
      // is done even when a later view turns out to be missing.
      CommonTitlebarOverseaBinding binding_clRechargeTitlebar = CommonTitlebarOverseaBinding.bind(clRechargeTitlebar);

      id = R.id.framelayout_loading;
      FrameLayout framelayoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (framelayoutLoading == null) {
        break missingId;
      }

      id = R.id.ll_recharge_purchase_instructions;
      LinearLayout llRechargePurchaseInstructions = ViewBindings.findChildViewById(rootView, id);
      if (llRechargePurchaseInstructions == null) {
        break missingId;
      }

      id = R.id.rv_recharge_plans;
      RecyclerView rvRechargePlans = ViewBindings.findChildViewById(rootView, id);
      if (rvRechargePlans == null) {
        break missingId;
      }

      id = R.id.tv_recharge_purchase_protocol;
      TextView tvRechargePurchaseProtocol = ViewBindings.findChildViewById(rootView, id);
      if (tvRechargePurchaseProtocol == null) {
        break missingId;
      }

      id = R.id.view_dot_tip;
      // The dot tip is another include: it is looked up by the id given to it here and then
      // wrapped by LayoutDotTipBinding.bind.
      View viewDotTip = ViewBindings.findChildViewById(rootView, id);
      if (viewDotTip == null) {
        break missingId;
      }
      LayoutDotTipBinding binding_viewDotTip = LayoutDotTipBinding.bind(viewDotTip);

      // The two nested bindings go into the constructor in place of their raw views. The root is
      // cast to ConstraintLayout only at this point.
      return new ActivityRechargeGlobalBinding((ConstraintLayout) rootView,
          binding_clRechargeTitlebar, framelayoutLoading, llRechargePurchaseInstructions,
          rvRechargePlans, tvRechargePurchaseProtocol, binding_viewDotTip);
    }
    // The message names the missing view by its full resource name, for example one ending in
    // :id/rv_recharge_plans.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
