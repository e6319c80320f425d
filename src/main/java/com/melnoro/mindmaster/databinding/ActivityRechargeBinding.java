/*
 * Binds the recharge screen's layout to typed fields, including two nested bindings for included
 * tip layouts, so the screen's code reaches each view without its own lookups. The inflate methods
 * build the tree from the layout resource and pass it to bind. bind walks the ids in a fixed order
 * and stops at the first one that is absent, throwing an exception that names it; otherwise it
 * passes every view to the private constructor. The root must be a ConstraintLayout and is exposed
 * both through getRoot and as coordinatorUnlock. Once built, an instance never changes which views
 * it refers to.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;
import com.meetsl.scardview.SCardView;

/**
 * Instances come only from bind, so every field is non-null and tied to one view tree for its
 * whole lifetime.
 */
public final class ActivityRechargeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bannerPlaceholder;

  /**
   * SCardView comes from an imported card-view library; the view at this id must be that type or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SCardView cardUnlockLocal;

  @NonNull
  public final ConstraintLayout constraintPayLocal;

  @NonNull
  public final ConstraintLayout constraintTitle;

  /**
   * Not a separate child: bind stores the root view here, so this field and getRoot() return the
   * same object.
   */
  @NonNull
  public final ConstraintLayout coordinatorUnlock;

  @NonNull
  public final FrameLayout framelayoutLoading;

  @NonNull
  public final AppCompatImageView ivAiHelp;

  @NonNull
  public final AppCompatImageView ivMimeBg;

  @NonNull
  public final AppCompatImageView ivMineTitleBg;

  @NonNull
  public final AppCompatImageView ivUnlockBack;

  @NonNull
  public final View linePriceBg;

  @NonNull
  public final LinearLayout llRechargePurchaseInstructions;

  /**
   * 嵌套滚动容器
   */
  @NonNull
  public final NestedScrollView nestedScrollviewMine;

  /**
   * 加载指示器
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * 会员方案列表
   */
  @NonNull
  public final RecyclerView rvRechargePlans;

  @NonNull
  public final View titlebarPlaceholder;

  /**
   * 支付按钮
   */
  @NonNull
  public final TextView tvPay;

  /**
   * 隐私政策控件
   */
  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvRechargePurchaseProtocol;

  /**
   * 服务条款控件
   */
  @NonNull
  public final TextView tvTermsOfService;

  @NonNull
  public final TextView tvUnlockMember;

  @NonNull
  public final TextView tvUnlockTitle;

  /**
   * Holds a LayoutDotTipBinding rather than a raw View; bind wraps the child found by this id, and
   * callers reach that subtree's views through this object.
   */
  @NonNull
  public final LayoutDotTipBinding viewDotTip;

  /**
   * Same binding type as viewDotTip, but built from a different child id, so the two instances
   * refer to separate subtrees.
   */
  @NonNull
  public final LayoutDotTipBinding viewTipAiLimit;

  /**
   * The parameter order mirrors the field order and must match the call in bind, where many
   * arguments share a type and a swap would still compile.
   */
  private ActivityRechargeBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bannerPlaceholder, @NonNull SCardView cardUnlockLocal,
      @NonNull ConstraintLayout constraintPayLocal, @NonNull ConstraintLayout constraintTitle,
      @NonNull ConstraintLayout coordinatorUnlock, @NonNull FrameLayout framelayoutLoading,
      @NonNull AppCompatImageView ivAiHelp, @NonNull AppCompatImageView ivMimeBg,
      @NonNull AppCompatImageView ivMineTitleBg, @NonNull AppCompatImageView ivUnlockBack,
      @NonNull View linePriceBg, @NonNull LinearLayout llRechargePurchaseInstructions,
      @NonNull NestedScrollView nestedScrollviewMine, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvRechargePlans, @NonNull View titlebarPlaceholder,
      @NonNull TextView tvPay, @NonNull TextView tvPrivacyPolicy,
      @NonNull TextView tvRechargePurchaseProtocol, @NonNull TextView tvTermsOfService,
      @NonNull TextView tvUnlockMember, @NonNull TextView tvUnlockTitle,
      @NonNull LayoutDotTipBinding viewDotTip, @NonNull LayoutDotTipBinding viewTipAiLimit) {
    this.rootView = rootView;
    this.bannerPlaceholder = bannerPlaceholder;
    this.cardUnlockLocal = cardUnlockLocal;
    this.constraintPayLocal = constraintPayLocal;
    this.constraintTitle = constraintTitle;
    this.coordinatorUnlock = coordinatorUnlock;
    this.framelayoutLoading = framelayoutLoading;
    this.ivAiHelp = ivAiHelp;
    this.ivMimeBg = ivMimeBg;
    this.ivMineTitleBg = ivMineTitleBg;
    this.ivUnlockBack = ivUnlockBack;
    this.linePriceBg = linePriceBg;
    this.llRechargePurchaseInstructions = llRechargePurchaseInstructions;
    this.nestedScrollviewMine = nestedScrollviewMine;
    this.progressBar = progressBar;
    this.rvRechargePlans = rvRechargePlans;
    this.titlebarPlaceholder = titlebarPlaceholder;
    this.tvPay = tvPay;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvRechargePurchaseProtocol = tvRechargePurchaseProtocol;
    this.tvTermsOfService = tvTermsOfService;
    this.tvUnlockMember = tvUnlockMember;
    this.tvUnlockTitle = tvUnlockTitle;
    this.viewDotTip = viewDotTip;
    this.viewTipAiLimit = viewTipAiLimit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRechargeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the call returns the layout root itself; a parent, when given,
    // only shapes its layout params.
    View root = inflater.inflate(R.layout.activity_recharge, parent, false);
    // Requires a non-null parent when true; otherwise addView is called on null and throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRechargeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Any null lookup breaks out of this block to the throw below; the return inside is reached
    // only when all lookups succeed.
    missingId: {
      // Set before each lookup so that, after a break, id names the view that was missing.
      id = R.id.banner_placeholder;
      View bannerPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (bannerPlaceholder == null) {
        break missingId;
      }

      id = R.id.card_unlock_local;
      SCardView cardUnlockLocal = ViewBindings.findChildViewById(rootView, id);
      if (cardUnlockLocal == null) {
        break missingId;
      }

      id = R.id.constraint_pay_local;
      ConstraintLayout constraintPayLocal = ViewBindings.findChildViewById(rootView, id);
      if (constraintPayLocal == null) {
        break missingId;
      }

      id = R.id.constraint_title;
      ConstraintLayout constraintTitle = ViewBindings.findChildViewById(rootView, id);
      if (constraintTitle == null) {
        break missingId;
      }

      // A cast of the root, not a lookup; it leaves id untouched, and a root of another type
      // throws ClassCastException instead of the missing-id message.
      ConstraintLayout coordinatorUnlock = (ConstraintLayout) rootView;

      id = R.id.framelayout_loading;
      FrameLayout framelayoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (framelayoutLoading == null) {
        break missingId;
      }

      id = R.id.iv_ai_help;
      AppCompatImageView ivAiHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivAiHelp == null) {
        break missingId;
      }

      id = R.id.iv_mime_bg;
      AppCompatImageView ivMimeBg = ViewBindings.findChildViewById(rootView, id);
      if (ivMimeBg == null) {
        break missingId;
      }

      id = R.id.iv_mine_title_bg;
      AppCompatImageView ivMineTitleBg = ViewBindings.findChildViewById(rootView, id);
      if (ivMineTitleBg == null) {
        break missingId;
      }

      id = R.id.iv_unlock_back;
      AppCompatImageView ivUnlockBack = ViewBindings.findChildViewById(rootView, id);
      if (ivUnlockBack == null) {
        break missingId;
      }

      id = R.id.line_price_bg;
      View linePriceBg = ViewBindings.findChildViewById(rootView, id);
      if (linePriceBg == null) {
        break missingId;
      }

      id = R.id.ll_recharge_purchase_instructions;
      LinearLayout llRechargePurchaseInstructions = ViewBindings.findChildViewById(rootView, id);
      if (llRechargePurchaseInstructions == null) {
        break missingId;
      }

      id = R.id.nested_scrollview_mine;
      NestedScrollView nestedScrollviewMine = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollviewMine == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_recharge_plans;
      RecyclerView rvRechargePlans = ViewBindings.findChildViewById(rootView, id);
      if (rvRechargePlans == null) {
        break missingId;
      }

      id = R.id.titlebar_placeholder;
      View titlebarPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (titlebarPlaceholder == null) {
        break missingId;
      }

      id = R.id.tv_pay;
      TextView tvPay = ViewBindings.findChildViewById(rootView, id);
      if (tvPay == null) {
        break missingId;
      }

      id = R.id.tv_privacy_policy;
      TextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tv_recharge_purchase_protocol;
      TextView tvRechargePurchaseProtocol = ViewBindings.findChildViewById(rootView, id);
      if (tvRechargePurchaseProtocol == null) {
        break missingId;
      }

      id = R.id.tv_terms_of_service;
      TextView tvTermsOfService = ViewBindings.findChildViewById(rootView, id);
      if (tvTermsOfService == null) {
        break missingId;
      }

      id = R.id.tv_unlock_member;
      TextView tvUnlockMember = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlockMember == null) {
        break missingId;
      }

      id = R.id.tv_unlock_title;
      TextView tvUnlockTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlockTitle == null) {
        break missingId;
      }

      id = R.id.view_dot_tip;
      // Looked up as a plain View first, so a missing include is reported like any other missing
      // id before it is wrapped.
      View viewDotTip = ViewBindings.findChildViewById(rootView, id);
      if (viewDotTip == null) {
        break missingId;
      }
      // The nested bind runs right away, so anything it throws propagates from this call before
      // the later ids are checked.
      LayoutDotTipBinding binding_viewDotTip = LayoutDotTipBinding.bind(viewDotTip);

      id = R.id.view_tip_ai_limit;
      View viewTipAiLimit = ViewBindings.findChildViewById(rootView, id);
      if (viewTipAiLimit == null) {
        break missingId;
      }
      LayoutDotTipBinding binding_viewTipAiLimit = LayoutDotTipBinding.bind(viewTipAiLimit);

      // The constructor receives the two nested bindings in place of the raw views found for them.
      return new ActivityRechargeBinding((ConstraintLayout) rootView, bannerPlaceholder,
          cardUnlockLocal, constraintPayLocal, constraintTitle, coordinatorUnlock,
          framelayoutLoading, ivAiHelp, ivMimeBg, ivMineTitleBg, ivUnlockBack, linePriceBg,
          llRechargePurchaseInstructions, nestedScrollviewMine, progressBar, rvRechargePlans,
          titlebarPlaceholder, tvPay, tvPrivacyPolicy, tvRechargePurchaseProtocol,
          tvTermsOfService, tvUnlockMember, tvUnlockTitle, binding_viewDotTip,
          binding_viewTipAiLimit);
    }
    // Reached only through a break; for example, a missing tv_pay is reported as
    // com.melnoro.mindmaster:id/tv_pay.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id in lookup order appears in the message, because the views after it
    // are never searched.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
