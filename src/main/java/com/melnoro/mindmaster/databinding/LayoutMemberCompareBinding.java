/*
 * Binds an already-inflated member comparison layout, giving typed, final access to its header,
 * background and cell views. The class has no inflate method, so callers inflate the layout
 * themselves and pass its root to bind. bind resolves each child ID in a fixed order and calls the
 * private constructor only on full success. The first unresolved ID ends the search with an
 * exception carrying its resource name.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

/**
 * Every field is final and set once, so the binding does not follow later changes to the view
 * tree.
 */
public final class LayoutMemberCompareBinding implements ViewBinding {
  /**
   * Returned by getRoot and the same object as llMemberCompare.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCompareBgMobile;

  @NonNull
  public final ImageView ivCompareBgSvip;

  @NonNull
  public final ImageView ivCompareBgVip;

  /**
   * Filled from the root view itself rather than from a child lookup.
   */
  @NonNull
  public final LinearLayout llMemberCompare;

  @NonNull
  public final TextView tvCompareHeaderMobile;

  @NonNull
  public final TextView tvCompareHeaderSvip;

  @NonNull
  public final TextView tvCompareHeaderVip;

  @NonNull
  public final TextView tvCompareMobileAi;

  @NonNull
  public final TextView tvCompareMobileCloud;

  @NonNull
  public final TextView tvCompareMobileTerminal;

  @NonNull
  public final TextView tvCompareSvipAi;

  @NonNull
  public final TextView tvCompareSvipCloud;

  @NonNull
  public final TextView tvCompareSvipTerminal;

  @NonNull
  public final TextView tvCompareVipAi;

  @NonNull
  public final TextView tvCompareVipCloud;

  @NonNull
  public final TextView tvCompareVipTerminal;

  /**
   * Private, reached only from bind after every lookup has returned non-null; each argument is
   * stored unchanged.
   */
  private LayoutMemberCompareBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivCompareBgMobile, @NonNull ImageView ivCompareBgSvip,
      @NonNull ImageView ivCompareBgVip, @NonNull LinearLayout llMemberCompare,
      @NonNull TextView tvCompareHeaderMobile, @NonNull TextView tvCompareHeaderSvip,
      @NonNull TextView tvCompareHeaderVip, @NonNull TextView tvCompareMobileAi,
      @NonNull TextView tvCompareMobileCloud, @NonNull TextView tvCompareMobileTerminal,
      @NonNull TextView tvCompareSvipAi, @NonNull TextView tvCompareSvipCloud,
      @NonNull TextView tvCompareSvipTerminal, @NonNull TextView tvCompareVipAi,
      @NonNull TextView tvCompareVipCloud, @NonNull TextView tvCompareVipTerminal) {
    this.rootView = rootView;
    this.ivCompareBgMobile = ivCompareBgMobile;
    this.ivCompareBgSvip = ivCompareBgSvip;
    this.ivCompareBgVip = ivCompareBgVip;
    this.llMemberCompare = llMemberCompare;
    this.tvCompareHeaderMobile = tvCompareHeaderMobile;
    this.tvCompareHeaderSvip = tvCompareHeaderSvip;
    this.tvCompareHeaderVip = tvCompareHeaderVip;
    this.tvCompareMobileAi = tvCompareMobileAi;
    this.tvCompareMobileCloud = tvCompareMobileCloud;
    this.tvCompareMobileTerminal = tvCompareMobileTerminal;
    this.tvCompareSvipAi = tvCompareSvipAi;
    this.tvCompareSvipCloud = tvCompareSvipCloud;
    this.tvCompareSvipTerminal = tvCompareSvipTerminal;
    this.tvCompareVipAi = tvCompareVipAi;
    this.tvCompareVipCloud = tvCompareVipCloud;
    this.tvCompareVipTerminal = tvCompareVipTerminal;
  }

  /**
   * Returns the root typed as LinearLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a LinearLayout; otherwise the cast for llMemberCompare throws
   * ClassCastException once the three image lookups succeed. A failure in one of those earlier
   * lookups reports the missing ID instead.
   */
  @NonNull
  public static LayoutMemberCompareBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // id tracks the lookup in progress. For example, when tv_compare_header_svip is absent, the
    // break leaves id at R.id.tv_compare_header_svip, and the remaining cells are never searched.
    missingId: {
      id = R.id.iv_compare_bg_mobile;
      // A view found under this ID that is not an ImageView throws ClassCastException at this
      // assignment, before the null check runs.
      ImageView ivCompareBgMobile = ViewBindings.findChildViewById(rootView, id);
      if (ivCompareBgMobile == null) {
        break missingId;
      }

      id = R.id.iv_compare_bg_svip;
      ImageView ivCompareBgSvip = ViewBindings.findChildViewById(rootView, id);
      if (ivCompareBgSvip == null) {
        break missingId;
      }

      id = R.id.iv_compare_bg_vip;
      ImageView ivCompareBgVip = ViewBindings.findChildViewById(rootView, id);
      if (ivCompareBgVip == null) {
        break missingId;
      }

      // Uses the root directly; no null check is needed because rootView is a non-null parameter.
      LinearLayout llMemberCompare = (LinearLayout) rootView;

      id = R.id.tv_compare_header_mobile;
      TextView tvCompareHeaderMobile = ViewBindings.findChildViewById(rootView, id);
      if (tvCompareHeaderMobile == null) {
        break missingId;
      }

      id = R.id.tv_compare_header_svip;
      TextView tvCompareHeaderSvip = ViewBindings.findChildViewById(rootView, id);
      if (tvCompareHeaderSvip == null) {
        break missingId;
      }

      id = R.id.tv_compare_header_vip;
      TextView tvCompareHeaderVip = ViewBindings.findChildViewById(rootView, id);
      if (tvCompareHeaderVip == null) {
        break missingId;
      }

      id = R.id.tv_compare_mobile_ai;
      TextView tvCompareMobileAi = ViewBindings.findChildViewById(rootView, id);
      if (tvCompareMobileAi == null) {
        break missingId;
      }

      id = R.id.tv_compare_mobile_cloud;
      TextView tvCompareMobileCloud = ViewBindings.findChildViewById(rootView, id);
      if (tvCompareMobileCloud == null) {
        break missingId;
      }

      id = R.id.tv_compare_mobile_terminal;
      TextView tvCompareMobileTerminal = ViewBindings.findChildViewById(rootView, id);
      if (tvCompareMobileTerminal == null) {
        break missingId;
      }

      id = R.id.tv_compare_svip_ai;
      TextView tvCompareSvipAi = ViewBindings.findChildViewById(rootView, id);
      if (tvCompareSvipAi == null) {
        break missingId;
      }

      id = R.id.tv_compare_svip_cloud;
      TextView tvCompareSvipCloud = ViewBindings.findChildViewById(rootView, id);
      if (tvCompareSvipCloud == null) {
        break missingId;
      }

      id = R.id.tv_compare_svip_terminal;
      TextView tvCompareSvipTerminal = ViewBindings.findChildViewById(rootView, id);
      if (tvCompareSvipTerminal == null) {
        break missingId;
      }

      id = R.id.tv_compare_vip_ai;
      TextView tvCompareVipAi = ViewBindings.findChildViewById(rootView, id);
      if (tvCompareVipAi == null) {
        break missingId;
      }

      id = R.id.tv_compare_vip_cloud;
      TextView tvCompareVipCloud = ViewBindings.findChildViewById(rootView, id);
      if (tvCompareVipCloud == null) {
        break missingId;
      }

      // Last lookup; only the first absent ID in this order is ever reported.
      id = R.id.tv_compare_vip_terminal;
      TextView tvCompareVipTerminal = ViewBindings.findChildViewById(rootView, id);
      if (tvCompareVipTerminal == null) {
        break missingId;
      }

      // Casting the root again yields the same object already stored in llMemberCompare.
      return new LayoutMemberCompareBinding((LinearLayout) rootView, ivCompareBgMobile,
          ivCompareBgSvip, ivCompareBgVip, llMemberCompare, tvCompareHeaderMobile,
          tvCompareHeaderSvip, tvCompareHeaderVip, tvCompareMobileAi, tvCompareMobileCloud,
          tvCompareMobileTerminal, tvCompareSvipAi, tvCompareSvipCloud, tvCompareSvipTerminal,
          tvCompareVipAi, tvCompareVipCloud, tvCompareVipTerminal);
    }
    // getResourceName turns the stored ID into a package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception propagates to whoever called bind, and no partly built binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
