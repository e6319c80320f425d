/*
 * Binds the views of the fragment_mine layout into one object of typed, final references, so
 * callers get at each child view without their own lookups or casts. Callers use either inflate,
 * which builds the view tree from the layout and passes its root to bind, or bind alone on a tree
 * they already have. bind looks up each required child id in a fixed order and either builds the
 * object or throws, naming the first id it could not find. Two included layouts are held as their
 * own binding objects rather than as plain views, so their children are reached one level down.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.custom_view.NumberProgressBar;
import com.melnoro.mindmaster.view.custom_view.RiseNumberTextView;

/**
 * Every reference is final and is set once in the private constructor, so an instance can only
 * come from bind, either directly or through inflate.
 */
public final class FragmentMineBinding implements ViewBinding {
  /**
   * Kept private and handed out through getRoot, which returns the ConstraintLayout type so
   * callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardWorkInfoViewBg;

  @NonNull
  public final ConstraintLayout clBanner;

  @NonNull
  public final ConstraintLayout clUserInfo;

  @NonNull
  public final ConstraintLayout clUserVip;

  @NonNull
  public final ConstraintLayout clWorkInfoView;

  @NonNull
  public final ConstraintLayout constraintSpace;

  @NonNull
  public final ConstraintLayout constraintUserVip;

  /**
   * Guidelines are held as typed references so their positions can be read or changed from code.
   */
  @NonNull
  public final Guideline guidelineTvStart;

  @NonNull
  public final Guideline guidelineTvTop;

  @NonNull
  public final AppCompatImageView ivAppSet;

  @NonNull
  public final AppCompatImageView ivCheckIn;

  @NonNull
  public final AppCompatImageView ivMedalOfficial;

  @NonNull
  public final AppCompatImageView ivMineAvatar;

  @NonNull
  public final AppCompatImageView ivMineBg;

  @NonNull
  public final AppCompatImageView ivMineHeadVip;

  @NonNull
  public final AppCompatImageView ivUserVip;

  @NonNull
  public final AppCompatImageView ivVipRefuelBuy;

  @NonNull
  public final AppCompatImageView ivWorkInfoBg;

  /**
   * Holds a binding for an included layout, not a View; that layout's children are reached through
   * this object's own fields.
   */
  @NonNull
  public final LayoutMineFunctionBinding layoutMineFunction;

  @NonNull
  public final LayoutMineProductBinding layoutMineProduct;

  @NonNull
  public final LinearLayout llCheckIn;

  @NonNull
  public final LinearLayout llMineName;

  @NonNull
  public final LinearLayout llVipRefuel;

  @NonNull
  public final NestedScrollView nestedScrollviewMine;

  /**
   * Typed as the app's NumberProgressBar class, so callers can use that class's own methods
   * without a cast.
   */
  @NonNull
  public final NumberProgressBar progressBarMine;

  @NonNull
  public final LinearLayout statusBarPlaceholder;

  @NonNull
  public final TextView tvExclusiveSpace;

  /**
   * Like tvViewNum and tvWorkNum, typed as RiseNumberTextView so its own methods can be called
   * directly.
   */
  @NonNull
  public final RiseNumberTextView tvLikeNum;

  @NonNull
  public final TextView tvLikeNumTip;

  @NonNull
  public final TextView tvMineAvatar;

  @NonNull
  public final TextView tvMineName;

  @NonNull
  public final AppCompatTextView tvMineToHomePage;

  @NonNull
  public final TextView tvSpaceNum;

  @NonNull
  public final TextView tvSpaceRatio;

  @NonNull
  public final TextView tvTitleSpace;

  @NonNull
  public final TextView tvUserVipExpire;

  @NonNull
  public final RiseNumberTextView tvViewNum;

  @NonNull
  public final TextView tvViewNumTip;

  @NonNull
  public final TextView tvVipRefuelButton;

  @NonNull
  public final TextView tvVipRefuelDesc;

  @NonNull
  public final TextView tvVipRefuelText;

  @NonNull
  public final RiseNumberTextView tvWorkNum;

  @NonNull
  public final TextView tvWorkNumTip;

  @NonNull
  public final View vDividerSpace;

  @NonNull
  public final View viewSpace;

  @NonNull
  public final View viewVipRefuelBg;

  /**
   * Private, so the only way to build an instance is bind, which passes only references it has
   * already checked for null; the constructor stores them and does no checks of its own.
   */
  private FragmentMineBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardWorkInfoViewBg, @NonNull ConstraintLayout clBanner,
      @NonNull ConstraintLayout clUserInfo, @NonNull ConstraintLayout clUserVip,
      @NonNull ConstraintLayout clWorkInfoView, @NonNull ConstraintLayout constraintSpace,
      @NonNull ConstraintLayout constraintUserVip, @NonNull Guideline guidelineTvStart,
      @NonNull Guideline guidelineTvTop, @NonNull AppCompatImageView ivAppSet,
      @NonNull AppCompatImageView ivCheckIn, @NonNull AppCompatImageView ivMedalOfficial,
      @NonNull AppCompatImageView ivMineAvatar, @NonNull AppCompatImageView ivMineBg,
      @NonNull AppCompatImageView ivMineHeadVip, @NonNull AppCompatImageView ivUserVip,
      @NonNull AppCompatImageView ivVipRefuelBuy, @NonNull AppCompatImageView ivWorkInfoBg,
      @NonNull LayoutMineFunctionBinding layoutMineFunction,
      @NonNull LayoutMineProductBinding layoutMineProduct, @NonNull LinearLayout llCheckIn,
      @NonNull LinearLayout llMineName, @NonNull LinearLayout llVipRefuel,
      @NonNull NestedScrollView nestedScrollviewMine, @NonNull NumberProgressBar progressBarMine,
      @NonNull LinearLayout statusBarPlaceholder, @NonNull TextView tvExclusiveSpace,
      @NonNull RiseNumberTextView tvLikeNum, @NonNull TextView tvLikeNumTip,
      @NonNull TextView tvMineAvatar, @NonNull TextView tvMineName,
      @NonNull AppCompatTextView tvMineToHomePage, @NonNull TextView tvSpaceNum,
      @NonNull TextView tvSpaceRatio, @NonNull TextView tvTitleSpace,
      @NonNull TextView tvUserVipExpire, @NonNull RiseNumberTextView tvViewNum,
      @NonNull TextView tvViewNumTip, @NonNull TextView tvVipRefuelButton,
      @NonNull TextView tvVipRefuelDesc, @NonNull TextView tvVipRefuelText,
      @NonNull RiseNumberTextView tvWorkNum, @NonNull TextView tvWorkNumTip,
      @NonNull View vDividerSpace, @NonNull View viewSpace, @NonNull View viewVipRefuelBg) {
    // Each parameter goes straight to the field of the same name; the argument order in bind must
    // match this parameter list exactly, because several neighbours share a type and a swap would
    // still compile.
    this.rootView = rootView;
    this.cardWorkInfoViewBg = cardWorkInfoViewBg;
    this.clBanner = clBanner;
    this.clUserInfo = clUserInfo;
    this.clUserVip = clUserVip;
    this.clWorkInfoView = clWorkInfoView;
    this.constraintSpace = constraintSpace;
    this.constraintUserVip = constraintUserVip;
    this.guidelineTvStart = guidelineTvStart;
    this.guidelineTvTop = guidelineTvTop;
    this.ivAppSet = ivAppSet;
    this.ivCheckIn = ivCheckIn;
    this.ivMedalOfficial = ivMedalOfficial;
    this.ivMineAvatar = ivMineAvatar;
    this.ivMineBg = ivMineBg;
    this.ivMineHeadVip = ivMineHeadVip;
    this.ivUserVip = ivUserVip;
    this.ivVipRefuelBuy = ivVipRefuelBuy;
    this.ivWorkInfoBg = ivWorkInfoBg;
    this.layoutMineFunction = layoutMineFunction;
    this.layoutMineProduct = layoutMineProduct;
    this.llCheckIn = llCheckIn;
    this.llMineName = llMineName;
    this.llVipRefuel = llVipRefuel;
    this.nestedScrollviewMine = nestedScrollviewMine;
    this.progressBarMine = progressBarMine;
    this.statusBarPlaceholder = statusBarPlaceholder;
    this.tvExclusiveSpace = tvExclusiveSpace;
    this.tvLikeNum = tvLikeNum;
    this.tvLikeNumTip = tvLikeNumTip;
    this.tvMineAvatar = tvMineAvatar;
    this.tvMineName = tvMineName;
    this.tvMineToHomePage = tvMineToHomePage;
    this.tvSpaceNum = tvSpaceNum;
    this.tvSpaceRatio = tvSpaceRatio;
    this.tvTitleSpace = tvTitleSpace;
    this.tvUserVipExpire = tvUserVipExpire;
    this.tvViewNum = tvViewNum;
    this.tvViewNumTip = tvViewNumTip;
    this.tvVipRefuelButton = tvVipRefuelButton;
    this.tvVipRefuelDesc = tvVipRefuelDesc;
    this.tvVipRefuelText = tvVipRefuelText;
    this.tvWorkNum = tvWorkNum;
    this.tvWorkNumTip = tvWorkNumTip;
    this.vDividerSpace = vDividerSpace;
    this.viewSpace = viewSpace;
    this.viewVipRefuelBg = viewVipRefuelBg;
  }

  /**
   * Returns the same root view that was passed to bind; its type is narrowed to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Builds the view tree from the fragment_mine layout and binds it; when attachToParent is true,
   * parent must not be null, because addView is then called on it.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed here so the inflater uses parent only to build layout params and does not
    // attach; the view is attached separately below and is then bound the same way in both cases.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The views are looked up only after any attach, so an inflated tree that lacks a required id
    // fails here, after the root may already have been added to parent.
    return bind(root);
  }

  /**
   * Checks that every required child exists, in the order written, and returns a fully filled
   * binding. If one is absent it throws a NullPointerException and builds nothing. It also casts
   * rootView to ConstraintLayout, so a root of any other type fails with a ClassCastException.
   */
  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Each lookup sets id just before it runs, so after a break id still holds the one that was
    // not found and the error message below can name it.
    int id;
    // Any break out of this labeled block skips the return and falls through to the throw; only a
    // run in which every lookup succeeds reaches the constructor call.
    missingId: {
      // findChildViewById searches the descendants of rootView and returns null when no view has
      // this id; the first null found stops the search, so a later missing id is only reported
      // once the earlier ones are present.
      id = R.id.card_work_info_view_bg;
      CardView cardWorkInfoViewBg = ViewBindings.findChildViewById(rootView, id);
      if (cardWorkInfoViewBg == null) {
        break missingId;
      }

      id = R.id.cl_banner;
      ConstraintLayout clBanner = ViewBindings.findChildViewById(rootView, id);
      if (clBanner == null) {
        break missingId;
      }

      id = R.id.cl_user_info;
      ConstraintLayout clUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (clUserInfo == null) {
        break missingId;
      }

      id = R.id.cl_user_vip;
      ConstraintLayout clUserVip = ViewBindings.findChildViewById(rootView, id);
      if (clUserVip == null) {
        break missingId;
      }

      id = R.id.cl_work_info_view;
      ConstraintLayout clWorkInfoView = ViewBindings.findChildViewById(rootView, id);
      if (clWorkInfoView == null) {
        break missingId;
      }

      id = R.id.constraint_space;
      ConstraintLayout constraintSpace = ViewBindings.findChildViewById(rootView, id);
      if (constraintSpace == null) {
        break missingId;
      }

      id = R.id.constraint_user_vip;
      ConstraintLayout constraintUserVip = ViewBindings.findChildViewById(rootView, id);
      if (constraintUserVip == null) {
        break missingId;
      }

      id = R.id.guideline_tv_start;
      Guideline guidelineTvStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTvStart == null) {
        break missingId;
      }

      id = R.id.guideline_tv_top;
      Guideline guidelineTvTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTvTop == null) {
        break missingId;
      }

      id = R.id.iv_app_set;
      AppCompatImageView ivAppSet = ViewBindings.findChildViewById(rootView, id);
      if (ivAppSet == null) {
        break missingId;
      }

      id = R.id.iv_check_in;
      AppCompatImageView ivCheckIn = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckIn == null) {
        break missingId;
      }

      id = R.id.iv_medal_official;
      AppCompatImageView ivMedalOfficial = ViewBindings.findChildViewById(rootView, id);
      if (ivMedalOfficial == null) {
        break missingId;
      }

      id = R.id.iv_mine_avatar;
      AppCompatImageView ivMineAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivMineAvatar == null) {
        break missingId;
      }

      id = R.id.ivMineBg;
      AppCompatImageView ivMineBg = ViewBindings.findChildViewById(rootView, id);
      if (ivMineBg == null) {
        break missingId;
      }

      id = R.id.iv_mine_head_vip;
      AppCompatImageView ivMineHeadVip = ViewBindings.findChildViewById(rootView, id);
      if (ivMineHeadVip == null) {
        break missingId;
      }

      id = R.id.iv_user_vip;
      AppCompatImageView ivUserVip = ViewBindings.findChildViewById(rootView, id);
      if (ivUserVip == null) {
        break missingId;
      }

      id = R.id.iv_vip_refuel_buy;
      AppCompatImageView ivVipRefuelBuy = ViewBindings.findChildViewById(rootView, id);
      if (ivVipRefuelBuy == null) {
        break missingId;
      }

      id = R.id.iv_work_info_bg;
      AppCompatImageView ivWorkInfoBg = ViewBindings.findChildViewById(rootView, id);
      if (ivWorkInfoBg == null) {
        break missingId;
      }

      // An included layout is first found as a plain View by its include id and only then wrapped;
      // its null check must come before the bind call so a missing include is reported under this
      // id.
      id = R.id.layout_mine_function;
      View layoutMineFunction = ViewBindings.findChildViewById(rootView, id);
      if (layoutMineFunction == null) {
        break missingId;
      }
      // The included layout's own children are checked and bound by LayoutMineFunctionBinding, so
      // a failure in there comes from that class's bind, not from this block.
      LayoutMineFunctionBinding binding_layoutMineFunction = LayoutMineFunctionBinding.bind(layoutMineFunction);

      id = R.id.layout_mine_product;
      View layoutMineProduct = ViewBindings.findChildViewById(rootView, id);
      if (layoutMineProduct == null) {
        break missingId;
      }
      // Wrapped the same way as layoutMineFunction, using the binding class for the product
      // layout.
      LayoutMineProductBinding binding_layoutMineProduct = LayoutMineProductBinding.bind(layoutMineProduct);

      id = R.id.ll_check_in;
      LinearLayout llCheckIn = ViewBindings.findChildViewById(rootView, id);
      if (llCheckIn == null) {
        break missingId;
      }

      id = R.id.ll_mine_name;
      LinearLayout llMineName = ViewBindings.findChildViewById(rootView, id);
      if (llMineName == null) {
        break missingId;
      }

      id = R.id.ll_vip_refuel;
      LinearLayout llVipRefuel = ViewBindings.findChildViewById(rootView, id);
      if (llVipRefuel == null) {
        break missingId;
      }

      id = R.id.nested_scrollview_mine;
      NestedScrollView nestedScrollviewMine = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollviewMine == null) {
        break missingId;
      }

      id = R.id.progressBar_mine;
      NumberProgressBar progressBarMine = ViewBindings.findChildViewById(rootView, id);
      if (progressBarMine == null) {
        break missingId;
      }

      id = R.id.status_bar_placeholder;
      LinearLayout statusBarPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (statusBarPlaceholder == null) {
        break missingId;
      }

      id = R.id.tv_exclusive_space;
      TextView tvExclusiveSpace = ViewBindings.findChildViewById(rootView, id);
      if (tvExclusiveSpace == null) {
        break missingId;
      }

      id = R.id.tv_like_num;
      RiseNumberTextView tvLikeNum = ViewBindings.findChildViewById(rootView, id);
      if (tvLikeNum == null) {
        break missingId;
      }

      id = R.id.tv_like_num_tip;
      TextView tvLikeNumTip = ViewBindings.findChildViewById(rootView, id);
      if (tvLikeNumTip == null) {
        break missingId;
      }

      id = R.id.tv_mine_avatar;
      TextView tvMineAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tvMineAvatar == null) {
        break missingId;
      }

      id = R.id.tv_mine_name;
      TextView tvMineName = ViewBindings.findChildViewById(rootView, id);
      if (tvMineName == null) {
        break missingId;
      }

      id = R.id.tv_mine_to_home_page;
      AppCompatTextView tvMineToHomePage = ViewBindings.findChildViewById(rootView, id);
      if (tvMineToHomePage == null) {
        break missingId;
      }

      id = R.id.tv_space_num;
      TextView tvSpaceNum = ViewBindings.findChildViewById(rootView, id);
      if (tvSpaceNum == null) {
        break missingId;
      }

      id = R.id.tv_space_ratio;
      TextView tvSpaceRatio = ViewBindings.findChildViewById(rootView, id);
      if (tvSpaceRatio == null) {
        break missingId;
      }

      id = R.id.tv_title_space;
      TextView tvTitleSpace = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSpace == null) {
        break missingId;
      }

      id = R.id.tv_user_vip_expire;
      TextView tvUserVipExpire = ViewBindings.findChildViewById(rootView, id);
      if (tvUserVipExpire == null) {
        break missingId;
      }

      id = R.id.tv_view_num;
      RiseNumberTextView tvViewNum = ViewBindings.findChildViewById(rootView, id);
      if (tvViewNum == null) {
        break missingId;
      }

      id = R.id.tv_view_num_tip;
      TextView tvViewNumTip = ViewBindings.findChildViewById(rootView, id);
      if (tvViewNumTip == null) {
        break missingId;
      }

      id = R.id.tv_vip_refuel_button;
      TextView tvVipRefuelButton = ViewBindings.findChildViewById(rootView, id);
      if (tvVipRefuelButton == null) {
        break missingId;
      }

      id = R.id.tv_vip_refuel_desc;
      TextView tvVipRefuelDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvVipRefuelDesc == null) {
        break missingId;
      }

      id = R.id.tv_vip_refuel_text;
      TextView tvVipRefuelText = ViewBindings.findChildViewById(rootView, id);
      if (tvVipRefuelText == null) {
        break missingId;
      }

      id = R.id.tv_work_num;
      RiseNumberTextView tvWorkNum = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkNum == null) {
        break missingId;
      }

      id = R.id.tv_work_num_tip;
      TextView tvWorkNumTip = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkNumTip == null) {
        break missingId;
      }

      id = R.id.v_divider_space;
      // Declared as a plain View, so whatever view type carries this id is accepted and no cast is
      // needed.
      View vDividerSpace = ViewBindings.findChildViewById(rootView, id);
      if (vDividerSpace == null) {
        break missingId;
      }

      id = R.id.view_space;
      View viewSpace = ViewBindings.findChildViewById(rootView, id);
      if (viewSpace == null) {
        break missingId;
      }

      id = R.id.view_vip_refuel_bg;
      View viewVipRefuelBg = ViewBindings.findChildViewById(rootView, id);
      if (viewVipRefuelBg == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null; the root is cast because the
      // binding stores it as a ConstraintLayout, and the two nested binding objects are passed
      // instead of the raw included views.
      return new FragmentMineBinding((ConstraintLayout) rootView, cardWorkInfoViewBg, clBanner,
          clUserInfo, clUserVip, clWorkInfoView, constraintSpace, constraintUserVip,
          guidelineTvStart, guidelineTvTop, ivAppSet, ivCheckIn, ivMedalOfficial, ivMineAvatar,
          ivMineBg, ivMineHeadVip, ivUserVip, ivVipRefuelBuy, ivWorkInfoBg,
          binding_layoutMineFunction, binding_layoutMineProduct, llCheckIn, llMineName, llVipRefuel,
          nestedScrollviewMine, progressBarMine, statusBarPlaceholder, tvExclusiveSpace, tvLikeNum,
          tvLikeNumTip, tvMineAvatar, tvMineName, tvMineToHomePage, tvSpaceNum, tvSpaceRatio,
          tvTitleSpace, tvUserVipExpire, tvViewNum, tvViewNumTip, tvVipRefuelButton,
          tvVipRefuelDesc, tvVipRefuelText, tvWorkNum, tvWorkNumTip, vDividerSpace, viewSpace,
          viewVipRefuelBg);
    }
    // This local variable shares its name with the block label, which Java allows because labels
    // and variables are kept apart. getResourceName turns the number into its full resource name,
    // so if cl_banner were the first missing view the message would end in the app package
    // followed by ":id/cl_banner".
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views fail straight away, as a NullPointerException that carries the id's name,
    // instead of leaving a null field that would fail later where it is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
