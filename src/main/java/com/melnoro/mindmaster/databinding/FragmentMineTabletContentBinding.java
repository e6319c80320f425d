/*
 * Holds typed references to the views of a tablet layout whose root is a ScrollView, and builds
 * them only through the static bind method from a view tree that has already been inflated. bind
 * looks up each required child id in a fixed order and stops at the first one that is absent or
 * null, then throws a NullPointerException that names that id. When every lookup succeeds, it
 * passes the root and all found views to the private constructor, which only stores them in final
 * fields. Callers then reach the root through getRoot and the children through the public fields.
 * The class inflates nothing itself and registers no listeners.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.custom_view.NumberProgressBar;

/**
 * Implements ViewBinding so code that holds any binding can call getRoot on it. The narrower
 * ScrollView return type of getRoot here lets callers of this class skip a cast.
 */
public final class FragmentMineTabletContentBinding implements ViewBinding {
  /**
   * The view that bind received, stored after the cast to ScrollView in the return statement. It
   * is the same object as the public scrollLeft field, so either reference reaches the top of the
   * hierarchy. It is private because getRoot is the only accessor the ViewBinding contract asks
   * for.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Every public field below is final and is assigned exactly once, in the private constructor.
   * bind builds the constructor call only after each lookup has returned a non-null view of the
   * declared type, so the NonNull annotations hold for every instance the class hands out. Each
   * field name is the camel-case form of the id bind uses for it; card_member becomes cardMember.
   */
  @NonNull
  public final ConstraintLayout cardMember;

  @NonNull
  public final ConstraintLayout cardSpace;

  /**
   * Ids that were written with underscores, such as cl_banner, are converted to camel case for the
   * field. Ids already in camel case, such as clPrivacyPolicy and constraintWallet, keep their
   * spelling, so the field name alone does not show how the id is written in R.id.
   */
  @NonNull
  public final ConstraintLayout clBanner;

  @NonNull
  public final ConstraintLayout clOpenVipNow;

  @NonNull
  public final ConstraintLayout clPrivacyPolicy;

  @NonNull
  public final ConstraintLayout clUserVip;

  @NonNull
  public final ConstraintLayout constraintAbout;

  @NonNull
  public final ConstraintLayout constraintContact;

  @NonNull
  public final ConstraintLayout constraintCouponTab;

  @NonNull
  public final ConstraintLayout constraintHelpCenter;

  @NonNull
  public final ConstraintLayout constraintMessageTab;

  @NonNull
  public final ConstraintLayout constraintMineMember;

  @NonNull
  public final ConstraintLayout constraintMmMax;

  @NonNull
  public final ConstraintLayout constraintMmPc;

  @NonNull
  public final ConstraintLayout constraintMmWeb;

  @NonNull
  public final ConstraintLayout constraintOpenVip;

  @NonNull
  public final ConstraintLayout constraintRedeemTab;

  @NonNull
  public final ConstraintLayout constraintSetting;

  @NonNull
  public final ConstraintLayout constraintSpace;

  @NonNull
  public final ConstraintLayout constraintTaskTab;

  @NonNull
  public final ConstraintLayout constraintUserVip;

  @NonNull
  public final ConstraintLayout constraintWallet;

  /**
   * Guideline fields hold ConstraintLayout guideline views. bind looks these up exactly like
   * visible views, so removing any one of them from the layout makes bind throw even when no
   * caller reads that field.
   */
  @NonNull
  public final Guideline guidelineBeginVipDesc;

  @NonNull
  public final Guideline guidelineBeginVipTitle;

  @NonNull
  public final Guideline guidelineBeginVipTitleHorizontal;

  @NonNull
  public final Guideline guidelineCloudSpaceLeft;

  @NonNull
  public final Guideline guidelineCloudSpaceRight;

  @NonNull
  public final Guideline guidelineEndVipDesc;

  @NonNull
  public final Guideline guidelineEndVipTitle;

  @NonNull
  public final Guideline guidelineLeftPadding;

  @NonNull
  public final Guideline guidelineRightPadding;

  @NonNull
  public final Guideline guidelineTvStart;

  @NonNull
  public final Guideline guidelineTvTop;

  /**
   * Typed as AppCompatImageView. Because findChildViewById is generic, the cast to this type
   * happens where the result is assigned, so a view of an unrelated class under the same id makes
   * bind fail with a ClassCastException instead of the missing-id exception.
   */
  @NonNull
  public final AppCompatImageView ivAbout;

  @NonNull
  public final AppCompatImageView ivBlackFriend;

  @NonNull
  public final AppCompatImageView ivCheckIn;

  @NonNull
  public final AppCompatImageView ivClearCache;

  @NonNull
  public final AppCompatImageView ivCoupon;

  @NonNull
  public final AppCompatImageView ivExclusiveSpace;

  @NonNull
  public final AppCompatImageView ivHelp;

  @NonNull
  public final AppCompatImageView ivMessage;

  @NonNull
  public final AppCompatImageView ivMmMax;

  @NonNull
  public final AppCompatImageView ivMmPc;

  @NonNull
  public final AppCompatImageView ivMmWeb;

  /**
   * The field keeps the exact spelling of its id, ivPrivicy, because the name is copied from the
   * id and not corrected. Renaming the id in the layout changes both this field name and the R.id
   * constant that bind reads.
   */
  @NonNull
  public final AppCompatImageView ivPrivicy;

  @NonNull
  public final AppCompatImageView ivRedeem;

  @NonNull
  public final AppCompatImageView ivSetting;

  @NonNull
  public final AppCompatImageView ivSpaceVip;

  @NonNull
  public final AppCompatImageView ivTask;

  @NonNull
  public final AppCompatImageView ivUnlockBg;

  @NonNull
  public final AppCompatImageView ivUserVip;

  @NonNull
  public final AppCompatImageView ivVipRefuelBuy;

  @NonNull
  public final AppCompatImageView ivWallet;

  /**
   * LinearLayout fields come from the same child lookup as all the others. A layout that changes
   * one of these containers to another class breaks the cast in bind at run time, not at compile
   * time.
   */
  @NonNull
  public final LinearLayout layoutUserSelection;

  @NonNull
  public final LinearLayout llMineName;

  @NonNull
  public final LinearLayout llVipRefuel;

  /**
   * NumberProgressBar is a project class, and the field is only its typed reference. bind applies
   * the same lookup and null check to it as to the framework views.
   */
  @NonNull
  public final NumberProgressBar progressBarMine;

  /**
   * The only field whose value does not come from an id lookup. bind casts the root it was given
   * to ScrollView and stores that cast here, so scrollLeft and rootView always refer to the same
   * object.
   */
  @NonNull
  public final ScrollView scrollLeft;

  /**
   * TextView fields follow the same rule as the other groups: each is required, and its name
   * mirrors the id that bind resolves for it.
   */
  @NonNull
  public final TextView tvAboutApp;

  @NonNull
  public final TextView tvContact;

  @NonNull
  public final TextView tvCoupon;

  @NonNull
  public final TextView tvExclusiveSpace;

  /**
   * The name tvHelerCenter is copied unchanged from the camel-case id tvHelerCenter, which bind
   * reads as R.id.tvHelerCenter.
   */
  @NonNull
  public final TextView tvHelerCenter;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvMineName;

  @NonNull
  public final TextView tvOpenSuperVip;

  @NonNull
  public final TextView tvOpenSuperVipDescription;

  @NonNull
  public final TextView tvOpenVipNow;

  @NonNull
  public final TextView tvPersonCenter;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvProductEdrawmindOnline;

  @NonNull
  public final TextView tvProductEdrawmindPc;

  @NonNull
  public final TextView tvRedeem;

  @NonNull
  public final TextView tvSetting;

  @NonNull
  public final TextView tvSpaceNum;

  @NonNull
  public final TextView tvSpaceTitle;

  @NonNull
  public final TextView tvTask;

  @NonNull
  public final TextView tvUserVipExpire;

  @NonNull
  public final TextView tvVipRefuelButton;

  @NonNull
  public final TextView tvVipRefuelDesc;

  @NonNull
  public final TextView tvVipRefuelText;

  /**
   * Declared as a plain View, so any view class under this id satisfies the lookup. Only a null
   * result can make bind fail for this field.
   */
  @NonNull
  public final View viewVipRefuelBg;

  /**
   * Private, so bind is the only way to get an instance and every argument has already passed its
   * null check. The parameter order must match the argument list in bind exactly. Adjacent
   * parameters often share a type, so two swapped arguments would still compile but would store
   * the wrong views in the wrong fields.
   */
  private FragmentMineTabletContentBinding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout cardMember, @NonNull ConstraintLayout cardSpace,
      @NonNull ConstraintLayout clBanner, @NonNull ConstraintLayout clOpenVipNow,
      @NonNull ConstraintLayout clPrivacyPolicy, @NonNull ConstraintLayout clUserVip,
      @NonNull ConstraintLayout constraintAbout, @NonNull ConstraintLayout constraintContact,
      @NonNull ConstraintLayout constraintCouponTab, @NonNull ConstraintLayout constraintHelpCenter,
      @NonNull ConstraintLayout constraintMessageTab, @NonNull ConstraintLayout constraintMineMember,
      @NonNull ConstraintLayout constraintMmMax, @NonNull ConstraintLayout constraintMmPc,
      @NonNull ConstraintLayout constraintMmWeb, @NonNull ConstraintLayout constraintOpenVip,
      @NonNull ConstraintLayout constraintRedeemTab, @NonNull ConstraintLayout constraintSetting,
      @NonNull ConstraintLayout constraintSpace, @NonNull ConstraintLayout constraintTaskTab,
      @NonNull ConstraintLayout constraintUserVip, @NonNull ConstraintLayout constraintWallet,
      @NonNull Guideline guidelineBeginVipDesc, @NonNull Guideline guidelineBeginVipTitle,
      @NonNull Guideline guidelineBeginVipTitleHorizontal,
      @NonNull Guideline guidelineCloudSpaceLeft, @NonNull Guideline guidelineCloudSpaceRight,
      @NonNull Guideline guidelineEndVipDesc, @NonNull Guideline guidelineEndVipTitle,
      @NonNull Guideline guidelineLeftPadding, @NonNull Guideline guidelineRightPadding,
      @NonNull Guideline guidelineTvStart, @NonNull Guideline guidelineTvTop,
      @NonNull AppCompatImageView ivAbout, @NonNull AppCompatImageView ivBlackFriend,
      @NonNull AppCompatImageView ivCheckIn, @NonNull AppCompatImageView ivClearCache,
      @NonNull AppCompatImageView ivCoupon, @NonNull AppCompatImageView ivExclusiveSpace,
      @NonNull AppCompatImageView ivHelp, @NonNull AppCompatImageView ivMessage,
      @NonNull AppCompatImageView ivMmMax, @NonNull AppCompatImageView ivMmPc,
      @NonNull AppCompatImageView ivMmWeb, @NonNull AppCompatImageView ivPrivicy,
      @NonNull AppCompatImageView ivRedeem, @NonNull AppCompatImageView ivSetting,
      @NonNull AppCompatImageView ivSpaceVip, @NonNull AppCompatImageView ivTask,
      @NonNull AppCompatImageView ivUnlockBg, @NonNull AppCompatImageView ivUserVip,
      @NonNull AppCompatImageView ivVipRefuelBuy, @NonNull AppCompatImageView ivWallet,
      @NonNull LinearLayout layoutUserSelection, @NonNull LinearLayout llMineName,
      @NonNull LinearLayout llVipRefuel, @NonNull NumberProgressBar progressBarMine,
      @NonNull ScrollView scrollLeft, @NonNull TextView tvAboutApp, @NonNull TextView tvContact,
      @NonNull TextView tvCoupon, @NonNull TextView tvExclusiveSpace,
      @NonNull TextView tvHelerCenter, @NonNull TextView tvMessage, @NonNull TextView tvMineName,
      @NonNull TextView tvOpenSuperVip, @NonNull TextView tvOpenSuperVipDescription,
      @NonNull TextView tvOpenVipNow, @NonNull TextView tvPersonCenter,
      @NonNull TextView tvPrivacy, @NonNull TextView tvProductEdrawmindOnline,
      @NonNull TextView tvProductEdrawmindPc, @NonNull TextView tvRedeem,
      @NonNull TextView tvSetting, @NonNull TextView tvSpaceNum, @NonNull TextView tvSpaceTitle,
      @NonNull TextView tvTask, @NonNull TextView tvUserVipExpire,
      @NonNull TextView tvVipRefuelButton, @NonNull TextView tvVipRefuelDesc,
      @NonNull TextView tvVipRefuelText, @NonNull View viewVipRefuelBg) {
    // Stores the root first. The remaining assignments have no dependencies on one another, and
    // their order only mirrors the parameter list.
    this.rootView = rootView;
    this.cardMember = cardMember;
    this.cardSpace = cardSpace;
    this.clBanner = clBanner;
    this.clOpenVipNow = clOpenVipNow;
    this.clPrivacyPolicy = clPrivacyPolicy;
    this.clUserVip = clUserVip;
    this.constraintAbout = constraintAbout;
    this.constraintContact = constraintContact;
    this.constraintCouponTab = constraintCouponTab;
    this.constraintHelpCenter = constraintHelpCenter;
    this.constraintMessageTab = constraintMessageTab;
    this.constraintMineMember = constraintMineMember;
    this.constraintMmMax = constraintMmMax;
    this.constraintMmPc = constraintMmPc;
    this.constraintMmWeb = constraintMmWeb;
    this.constraintOpenVip = constraintOpenVip;
    this.constraintRedeemTab = constraintRedeemTab;
    this.constraintSetting = constraintSetting;
    this.constraintSpace = constraintSpace;
    this.constraintTaskTab = constraintTaskTab;
    this.constraintUserVip = constraintUserVip;
    this.constraintWallet = constraintWallet;
    this.guidelineBeginVipDesc = guidelineBeginVipDesc;
    this.guidelineBeginVipTitle = guidelineBeginVipTitle;
    this.guidelineBeginVipTitleHorizontal = guidelineBeginVipTitleHorizontal;
    this.guidelineCloudSpaceLeft = guidelineCloudSpaceLeft;
    this.guidelineCloudSpaceRight = guidelineCloudSpaceRight;
    this.guidelineEndVipDesc = guidelineEndVipDesc;
    this.guidelineEndVipTitle = guidelineEndVipTitle;
    this.guidelineLeftPadding = guidelineLeftPadding;
    this.guidelineRightPadding = guidelineRightPadding;
    this.guidelineTvStart = guidelineTvStart;
    this.guidelineTvTop = guidelineTvTop;
    this.ivAbout = ivAbout;
    this.ivBlackFriend = ivBlackFriend;
    this.ivCheckIn = ivCheckIn;
    this.ivClearCache = ivClearCache;
    this.ivCoupon = ivCoupon;
    this.ivExclusiveSpace = ivExclusiveSpace;
    this.ivHelp = ivHelp;
    this.ivMessage = ivMessage;
    this.ivMmMax = ivMmMax;
    this.ivMmPc = ivMmPc;
    this.ivMmWeb = ivMmWeb;
    this.ivPrivicy = ivPrivicy;
    this.ivRedeem = ivRedeem;
    this.ivSetting = ivSetting;
    this.ivSpaceVip = ivSpaceVip;
    this.ivTask = ivTask;
    this.ivUnlockBg = ivUnlockBg;
    this.ivUserVip = ivUserVip;
    this.ivVipRefuelBuy = ivVipRefuelBuy;
    this.ivWallet = ivWallet;
    this.layoutUserSelection = layoutUserSelection;
    this.llMineName = llMineName;
    this.llVipRefuel = llVipRefuel;
    this.progressBarMine = progressBarMine;
    // Receives the same reference as rootView, because bind passes its cast root for both
    // parameters.
    this.scrollLeft = scrollLeft;
    this.tvAboutApp = tvAboutApp;
    this.tvContact = tvContact;
    this.tvCoupon = tvCoupon;
    this.tvExclusiveSpace = tvExclusiveSpace;
    this.tvHelerCenter = tvHelerCenter;
    this.tvMessage = tvMessage;
    this.tvMineName = tvMineName;
    this.tvOpenSuperVip = tvOpenSuperVip;
    this.tvOpenSuperVipDescription = tvOpenSuperVipDescription;
    this.tvOpenVipNow = tvOpenVipNow;
    this.tvPersonCenter = tvPersonCenter;
    this.tvPrivacy = tvPrivacy;
    this.tvProductEdrawmindOnline = tvProductEdrawmindOnline;
    this.tvProductEdrawmindPc = tvProductEdrawmindPc;
    this.tvRedeem = tvRedeem;
    this.tvSetting = tvSetting;
    this.tvSpaceNum = tvSpaceNum;
    this.tvSpaceTitle = tvSpaceTitle;
    this.tvTask = tvTask;
    this.tvUserVipExpire = tvUserVipExpire;
    this.tvVipRefuelButton = tvVipRefuelButton;
    this.tvVipRefuelDesc = tvVipRefuelDesc;
    this.tvVipRefuelText = tvVipRefuelText;
    this.viewVipRefuelBg = viewVipRefuelBg;
  }

  /**
   * Returns the stored root without any lookup, so repeated calls return the same ScrollView each
   * time.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Resolves every required child of rootView and returns a fully filled binding, or throws on the
   * first failure. The lookups run in the fixed order written below, and that order decides which
   * id the exception reports when several are missing. Calling bind twice on one tree repeats
   * every search and returns two separate objects that point at the same views.
   */
  @NonNull
  public static FragmentMineTabletContentBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup. It is declared outside the labelled block so that it is
    // still in scope after a break and can name the failing view in the exception.
    int id;
    // A labelled block works as an early exit. Any break missingId skips the return at the end and
    // jumps straight to the code after the block that builds the error.
    missingId: {
      // Each step assigns id before the search. By the time a null is detected, id already holds
      // the id that failed.
      id = R.id.card_member;
      // findChildViewById searches the descendants of rootView, not rootView itself. It returns
      // null when no child view carries this id, or when rootView is not a ViewGroup. In that
      // second case this first lookup already fails, and the exception names card_member.
      ConstraintLayout cardMember = ViewBindings.findChildViewById(rootView, id);
      // Stops at the first missing view, so later ids are never searched. For example, if
      // card_space and cl_banner were both absent, only card_space would appear in the message.
      if (cardMember == null) {
        break missingId;
      }

      id = R.id.card_space;
      ConstraintLayout cardSpace = ViewBindings.findChildViewById(rootView, id);
      if (cardSpace == null) {
        break missingId;
      }

      id = R.id.cl_banner;
      ConstraintLayout clBanner = ViewBindings.findChildViewById(rootView, id);
      if (clBanner == null) {
        break missingId;
      }

      id = R.id.cl_open_vip_now;
      ConstraintLayout clOpenVipNow = ViewBindings.findChildViewById(rootView, id);
      if (clOpenVipNow == null) {
        break missingId;
      }

      // The id is referenced here in its camel-case form, R.id.clPrivacyPolicy. A rename in the
      // layout must be matched here and in the field name.
      id = R.id.clPrivacyPolicy;
      ConstraintLayout clPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (clPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.cl_user_vip;
      ConstraintLayout clUserVip = ViewBindings.findChildViewById(rootView, id);
      if (clUserVip == null) {
        break missingId;
      }

      id = R.id.constraint_about;
      ConstraintLayout constraintAbout = ViewBindings.findChildViewById(rootView, id);
      if (constraintAbout == null) {
        break missingId;
      }

      id = R.id.constraint_contact;
      ConstraintLayout constraintContact = ViewBindings.findChildViewById(rootView, id);
      if (constraintContact == null) {
        break missingId;
      }

      id = R.id.constraint_coupon_tab;
      ConstraintLayout constraintCouponTab = ViewBindings.findChildViewById(rootView, id);
      if (constraintCouponTab == null) {
        break missingId;
      }

      id = R.id.constraint_help_center;
      ConstraintLayout constraintHelpCenter = ViewBindings.findChildViewById(rootView, id);
      if (constraintHelpCenter == null) {
        break missingId;
      }

      id = R.id.constraint_message_tab;
      ConstraintLayout constraintMessageTab = ViewBindings.findChildViewById(rootView, id);
      if (constraintMessageTab == null) {
        break missingId;
      }

      id = R.id.constraint_mine_member;
      ConstraintLayout constraintMineMember = ViewBindings.findChildViewById(rootView, id);
      if (constraintMineMember == null) {
        break missingId;
      }

      id = R.id.constraint_mm_max;
      ConstraintLayout constraintMmMax = ViewBindings.findChildViewById(rootView, id);
      if (constraintMmMax == null) {
        break missingId;
      }

      id = R.id.constraint_mm_pc;
      ConstraintLayout constraintMmPc = ViewBindings.findChildViewById(rootView, id);
      if (constraintMmPc == null) {
        break missingId;
      }

      id = R.id.constraint_mm_web;
      ConstraintLayout constraintMmWeb = ViewBindings.findChildViewById(rootView, id);
      if (constraintMmWeb == null) {
        break missingId;
      }

      id = R.id.constraint_open_vip;
      ConstraintLayout constraintOpenVip = ViewBindings.findChildViewById(rootView, id);
      if (constraintOpenVip == null) {
        break missingId;
      }

      id = R.id.constraint_redeem_tab;
      ConstraintLayout constraintRedeemTab = ViewBindings.findChildViewById(rootView, id);
      if (constraintRedeemTab == null) {
        break missingId;
      }

      id = R.id.constraint_setting;
      ConstraintLayout constraintSetting = ViewBindings.findChildViewById(rootView, id);
      if (constraintSetting == null) {
        break missingId;
      }

      id = R.id.constraint_space;
      ConstraintLayout constraintSpace = ViewBindings.findChildViewById(rootView, id);
      if (constraintSpace == null) {
        break missingId;
      }

      id = R.id.constraint_task_tab;
      ConstraintLayout constraintTaskTab = ViewBindings.findChildViewById(rootView, id);
      if (constraintTaskTab == null) {
        break missingId;
      }

      id = R.id.constraint_user_vip;
      ConstraintLayout constraintUserVip = ViewBindings.findChildViewById(rootView, id);
      if (constraintUserVip == null) {
        break missingId;
      }

      id = R.id.constraintWallet;
      ConstraintLayout constraintWallet = ViewBindings.findChildViewById(rootView, id);
      if (constraintWallet == null) {
        break missingId;
      }

      // The guideline lookups start here. Guidelines are views in the hierarchy, so they are found
      // and checked like any other child.
      id = R.id.guideline_begin_vip_desc;
      Guideline guidelineBeginVipDesc = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBeginVipDesc == null) {
        break missingId;
      }

      id = R.id.guideline_begin_vip_title;
      Guideline guidelineBeginVipTitle = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBeginVipTitle == null) {
        break missingId;
      }

      id = R.id.guideline_begin_vip_title_horizontal;
      Guideline guidelineBeginVipTitleHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBeginVipTitleHorizontal == null) {
        break missingId;
      }

      id = R.id.guideline_cloud_space_left;
      Guideline guidelineCloudSpaceLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineCloudSpaceLeft == null) {
        break missingId;
      }

      id = R.id.guideline_cloud_space_right;
      Guideline guidelineCloudSpaceRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineCloudSpaceRight == null) {
        break missingId;
      }

      id = R.id.guideline_end_vip_desc;
      Guideline guidelineEndVipDesc = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEndVipDesc == null) {
        break missingId;
      }

      id = R.id.guideline_end_vip_title;
      Guideline guidelineEndVipTitle = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEndVipTitle == null) {
        break missingId;
      }

      id = R.id.guideline_left_padding;
      Guideline guidelineLeftPadding = ViewBindings.findChildViewById(rootView, id);
      if (guidelineLeftPadding == null) {
        break missingId;
      }

      id = R.id.guideline_right_padding;
      Guideline guidelineRightPadding = ViewBindings.findChildViewById(rootView, id);
      if (guidelineRightPadding == null) {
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

      // The image lookups start here. Each assignment to AppCompatImageView casts the generic
      // result, so a view of the wrong class fails on that line with a ClassCastException.
      id = R.id.iv_about;
      AppCompatImageView ivAbout = ViewBindings.findChildViewById(rootView, id);
      if (ivAbout == null) {
        break missingId;
      }

      id = R.id.iv_black_friend;
      AppCompatImageView ivBlackFriend = ViewBindings.findChildViewById(rootView, id);
      if (ivBlackFriend == null) {
        break missingId;
      }

      id = R.id.iv_check_in;
      AppCompatImageView ivCheckIn = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckIn == null) {
        break missingId;
      }

      id = R.id.iv_clear_cache;
      AppCompatImageView ivClearCache = ViewBindings.findChildViewById(rootView, id);
      if (ivClearCache == null) {
        break missingId;
      }

      id = R.id.iv_coupon;
      AppCompatImageView ivCoupon = ViewBindings.findChildViewById(rootView, id);
      if (ivCoupon == null) {
        break missingId;
      }

      id = R.id.iv_exclusive_space;
      AppCompatImageView ivExclusiveSpace = ViewBindings.findChildViewById(rootView, id);
      if (ivExclusiveSpace == null) {
        break missingId;
      }

      id = R.id.iv_help;
      AppCompatImageView ivHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivHelp == null) {
        break missingId;
      }

      id = R.id.iv_message;
      AppCompatImageView ivMessage = ViewBindings.findChildViewById(rootView, id);
      if (ivMessage == null) {
        break missingId;
      }

      id = R.id.iv_mm_max;
      AppCompatImageView ivMmMax = ViewBindings.findChildViewById(rootView, id);
      if (ivMmMax == null) {
        break missingId;
      }

      id = R.id.iv_mm_pc;
      AppCompatImageView ivMmPc = ViewBindings.findChildViewById(rootView, id);
      if (ivMmPc == null) {
        break missingId;
      }

      id = R.id.iv_mm_web;
      AppCompatImageView ivMmWeb = ViewBindings.findChildViewById(rootView, id);
      if (ivMmWeb == null) {
        break missingId;
      }

      // Uses the id spelled ivPrivicy. This lookup only succeeds if the layout declares that exact
      // id.
      id = R.id.ivPrivicy;
      AppCompatImageView ivPrivicy = ViewBindings.findChildViewById(rootView, id);
      if (ivPrivicy == null) {
        break missingId;
      }

      id = R.id.iv_redeem;
      AppCompatImageView ivRedeem = ViewBindings.findChildViewById(rootView, id);
      if (ivRedeem == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      AppCompatImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.iv_space_vip;
      AppCompatImageView ivSpaceVip = ViewBindings.findChildViewById(rootView, id);
      if (ivSpaceVip == null) {
        break missingId;
      }

      id = R.id.iv_task;
      AppCompatImageView ivTask = ViewBindings.findChildViewById(rootView, id);
      if (ivTask == null) {
        break missingId;
      }

      id = R.id.iv_unlock_bg;
      AppCompatImageView ivUnlockBg = ViewBindings.findChildViewById(rootView, id);
      if (ivUnlockBg == null) {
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

      id = R.id.iv_wallet;
      AppCompatImageView ivWallet = ViewBindings.findChildViewById(rootView, id);
      if (ivWallet == null) {
        break missingId;
      }

      // From here the lookups move to the LinearLayout containers. The rule is the same: a null
      // result ends the block through the break.
      id = R.id.layout_user_selection;
      LinearLayout layoutUserSelection = ViewBindings.findChildViewById(rootView, id);
      if (layoutUserSelection == null) {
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

      // The project's NumberProgressBar is found by the same generic lookup. Its class must match
      // at run time or the assignment throws.
      id = R.id.progressBar_mine;
      NumberProgressBar progressBarMine = ViewBindings.findChildViewById(rootView, id);
      if (progressBarMine == null) {
        break missingId;
      }

      // No lookup happens here. The root itself is used because findChildViewById only searches
      // children and would never match rootView. The cast runs after all earlier lookups have
      // succeeded. A rootView that is a ViewGroup but not a ScrollView therefore gets past those
      // lookups and then throws ClassCastException at this line, not the missing-id exception.
      ScrollView scrollLeft = (ScrollView) rootView;

      // The text view lookups continue in the same way. id is reassigned here, so a failure after
      // this point reports a text view id and not one from earlier.
      id = R.id.tv_about_app;
      TextView tvAboutApp = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutApp == null) {
        break missingId;
      }

      id = R.id.tv_contact;
      TextView tvContact = ViewBindings.findChildViewById(rootView, id);
      if (tvContact == null) {
        break missingId;
      }

      id = R.id.tv_coupon;
      TextView tvCoupon = ViewBindings.findChildViewById(rootView, id);
      if (tvCoupon == null) {
        break missingId;
      }

      id = R.id.tv_exclusive_space;
      TextView tvExclusiveSpace = ViewBindings.findChildViewById(rootView, id);
      if (tvExclusiveSpace == null) {
        break missingId;
      }

      // Looks up the camel-case id tvHelerCenter, spelled exactly as it is written in R.id.
      id = R.id.tvHelerCenter;
      TextView tvHelerCenter = ViewBindings.findChildViewById(rootView, id);
      if (tvHelerCenter == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_mine_name;
      TextView tvMineName = ViewBindings.findChildViewById(rootView, id);
      if (tvMineName == null) {
        break missingId;
      }

      id = R.id.tv_open_super_vip;
      TextView tvOpenSuperVip = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenSuperVip == null) {
        break missingId;
      }

      id = R.id.tv_open_super_vip_description;
      TextView tvOpenSuperVipDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenSuperVipDescription == null) {
        break missingId;
      }

      id = R.id.tv_open_vip_now;
      TextView tvOpenVipNow = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenVipNow == null) {
        break missingId;
      }

      // Another id that is written in camel case, tvPersonCenter, with no underscores to convert.
      id = R.id.tvPersonCenter;
      TextView tvPersonCenter = ViewBindings.findChildViewById(rootView, id);
      if (tvPersonCenter == null) {
        break missingId;
      }

      id = R.id.tvPrivacy;
      TextView tvPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.tv_product_edrawmind_online;
      TextView tvProductEdrawmindOnline = ViewBindings.findChildViewById(rootView, id);
      if (tvProductEdrawmindOnline == null) {
        break missingId;
      }

      id = R.id.tv_product_edrawmind_pc;
      TextView tvProductEdrawmindPc = ViewBindings.findChildViewById(rootView, id);
      if (tvProductEdrawmindPc == null) {
        break missingId;
      }

      id = R.id.tv_redeem;
      TextView tvRedeem = ViewBindings.findChildViewById(rootView, id);
      if (tvRedeem == null) {
        break missingId;
      }

      id = R.id.tv_setting;
      TextView tvSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvSetting == null) {
        break missingId;
      }

      id = R.id.tv_space_num;
      TextView tvSpaceNum = ViewBindings.findChildViewById(rootView, id);
      if (tvSpaceNum == null) {
        break missingId;
      }

      id = R.id.tv_space_title;
      TextView tvSpaceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSpaceTitle == null) {
        break missingId;
      }

      id = R.id.tv_task;
      TextView tvTask = ViewBindings.findChildViewById(rootView, id);
      if (tvTask == null) {
        break missingId;
      }

      id = R.id.tv_user_vip_expire;
      TextView tvUserVipExpire = ViewBindings.findChildViewById(rootView, id);
      if (tvUserVipExpire == null) {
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

      // The last required lookup. Its local variable is a plain View, so only a missing id, and
      // never a type mismatch, can make it fail.
      id = R.id.view_vip_refuel_bg;
      View viewVipRefuelBg = ViewBindings.findChildViewById(rootView, id);
      if (viewVipRefuelBg == null) {
        break missingId;
      }

      // Reached only when no break fired, so every argument is non-null. The root is cast to
      // ScrollView again for the rootView parameter and also passed as scrollLeft, so both fields
      // hold one object. The argument order must stay in step with the constructor's parameter
      // list.
      return new FragmentMineTabletContentBinding((ScrollView) rootView, cardMember, cardSpace,
          clBanner, clOpenVipNow, clPrivacyPolicy, clUserVip, constraintAbout, constraintContact,
          constraintCouponTab, constraintHelpCenter, constraintMessageTab, constraintMineMember,
          constraintMmMax, constraintMmPc, constraintMmWeb, constraintOpenVip, constraintRedeemTab,
          constraintSetting, constraintSpace, constraintTaskTab, constraintUserVip, constraintWallet,
          guidelineBeginVipDesc, guidelineBeginVipTitle, guidelineBeginVipTitleHorizontal,
          guidelineCloudSpaceLeft, guidelineCloudSpaceRight, guidelineEndVipDesc,
          guidelineEndVipTitle, guidelineLeftPadding, guidelineRightPadding, guidelineTvStart,
          guidelineTvTop, ivAbout, ivBlackFriend, ivCheckIn, ivClearCache, ivCoupon,
          ivExclusiveSpace, ivHelp, ivMessage, ivMmMax, ivMmPc, ivMmWeb, ivPrivicy, ivRedeem,
          ivSetting, ivSpaceVip, ivTask, ivUnlockBg, ivUserVip, ivVipRefuelBuy, ivWallet,
          layoutUserSelection, llMineName, llVipRefuel, progressBarMine, scrollLeft, tvAboutApp,
          tvContact, tvCoupon, tvExclusiveSpace, tvHelerCenter, tvMessage, tvMineName, tvOpenSuperVip,
          tvOpenSuperVipDescription, tvOpenVipNow, tvPersonCenter, tvPrivacy, tvProductEdrawmindOnline,
          tvProductEdrawmindPc, tvRedeem, tvSetting, tvSpaceNum, tvSpaceTitle, tvTask, tvUserVipExpire,
          tvVipRefuelButton, tvVipRefuelDesc, tvVipRefuelText, viewVipRefuelBg);
    }
    // id still holds the first id whose lookup returned null. getResourceName turns it into the
    // full "package:type/entry" form, for example "com.melnoro.mindmaster:id/card_member", so
    // the message names the layout id rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is built with concat on the resolved name, so the message reads as the fixed
    // prefix followed by that name. NullPointerException is unchecked, so callers of bind are not
    // forced to catch it, and a layout that lacks one required id makes bind fail every time it
    // runs on that tree.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
