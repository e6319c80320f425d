/*
 * Wraps the fragment_member_center layout in an object with one typed, non-null reference per
 * required view, so callers need no id lookups of their own. Both inflate methods build the view
 * tree from R.layout.fragment_member_center and hand its root to bind. bind looks up each required
 * id beneath that root in a fixed sequence and wraps the two included sub-layouts in their own
 * binding objects. It then passes everything to the private constructor, and stops with a
 * NullPointerException at the first id it cannot find, so a partly filled binding is never
 * returned.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * Implements ViewBinding so code that works with any binding can call getRoot. Every field is
 * final and set once in the constructor, so a binding keeps the same view references for its whole
 * life, even if a view is later removed from the tree.
 */
public final class FragmentMemberCenterBinding implements ViewBinding {
  /**
   * The layout root itself, kept private and exposed through getRoot. It is the very object that
   * was passed to bind, cast there to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarMine;

  /**
   * Typed only as View, so anything beyond plain View methods needs a cast. The same applies to
   * bottomPlaceholder and the three placeholder fields further down.
   */
  @NonNull
  public final View bgMemberCenterPlatformAll;

  @NonNull
  public final View bgMemberCenterPlatformAllSvip;

  @NonNull
  public final View bgMemberCenterPlatformEdu;

  @NonNull
  public final View bgMemberCenterPlatformMobile;

  @NonNull
  public final View bottomPlaceholder;

  @NonNull
  public final ConstraintLayout clMemberBuyNotice;

  @NonNull
  public final ConstraintLayout clMemberCenterPlatformsTab;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final ConstraintLayout constraintMemberPrivilegeTable;

  @NonNull
  public final ConstraintLayout constraintTitle;

  /**
   * Found beneath the root ConstraintLayout, so this coordinator is a descendant and not the view
   * that getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout coordinatorMemberCenter;

  /**
   * Holds a nested binding object, not a view. bind built it by passing the view found under
   * include_member_compare to LayoutMemberCompareBinding.bind, and the included views are reached
   * through this object.
   */
  @NonNull
  public final LayoutMemberCompareBinding includeMemberCompare;

  @NonNull
  public final AppCompatImageView ivEduDiscountsDetailArrow;

  @NonNull
  public final AppCompatImageView ivEduSubmitStatus;

  @NonNull
  public final AppCompatImageView ivMemberBack;

  @NonNull
  public final AppCompatImageView ivMemberTitleBg;

  @NonNull
  public final AppCompatImageView ivPlanGiftIntroArrow;

  @NonNull
  public final AppCompatImageView ivPrivilegeDetailArrow;

  @NonNull
  public final AppCompatImageView ivUserAvatar;

  /**
   * Despite its view-like name, this also holds a binding object built by
   * LayoutLimitedGiftBinding.bind, not the included View itself.
   */
  @NonNull
  public final LayoutLimitedGiftBinding limitedGiftLayout;

  @NonNull
  public final LinearLayout llEduSubmitStatus;

  /**
   * The four platform options (all, all_svip, edu, mobile) each have a background View, a
   * LinearLayout, a title TextView and a description TextView, all as separate fields with no
   * grouping object. Code that switches between options must update each of these fields one by
   * one.
   */
  @NonNull
  public final LinearLayout llMemberCenterPlatformAll;

  @NonNull
  public final LinearLayout llMemberCenterPlatformAllSvip;

  @NonNull
  public final LinearLayout llMemberCenterPlatformEdu;

  @NonNull
  public final LinearLayout llMemberCenterPlatformMobile;

  @NonNull
  public final LinearLayout llMemberCenterPlatformsTab;

  @NonNull
  public final LinearLayout llMemberCenterUserinfo;

  @NonNull
  public final LinearLayout llMemeberPlans;

  @NonNull
  public final LinearLayout llPlanEdu;

  @NonNull
  public final LinearLayout llPlanGift;

  @NonNull
  public final LinearLayout llPrivilegeTitle;

  @NonNull
  public final NestedScrollView nestedScrollviewMember;

  /**
   * The five RecyclerView fields come out of bind with no adapter set by this class. The caller
   * has to attach adapters before these lists show any items.
   */
  @NonNull
  public final RecyclerView recycleGifts;

  @NonNull
  public final RecyclerView recyclePlanRightsDetail;

  @NonNull
  public final RecyclerView recyclePlans;

  @NonNull
  public final RecyclerView recyclePrivilege;

  @NonNull
  public final RecyclerView recyclePrivilegePc;

  @NonNull
  public final View statusBarPlaceholder;

  @NonNull
  public final View titleStatusBarPlaceholder;

  @NonNull
  public final View titlebarPlaceholder;

  /**
   * This is the AppCompat Toolbar imported above, not the platform android.widget.Toolbar. Code
   * receiving it must expect that class.
   */
  @NonNull
  public final Toolbar toolbarMemberCenter;

  @NonNull
  public final TextView tvEduAuditDesc;

  @NonNull
  public final TextView tvEduDesc;

  @NonNull
  public final TextView tvEduDiscountsDetail;

  @NonNull
  public final TextView tvEduStatusErrorTips;

  @NonNull
  public final TextView tvEduSubmit;

  @NonNull
  public final TextView tvEduSubmitStatusTip;

  @NonNull
  public final TextView tvEduTitle;

  /**
   * The plain notice text and the six numbered notice texts are separate fields, not an array.
   * Code that treats them as a list must gather them itself.
   */
  @NonNull
  public final TextView tvMemberBuyNotice;

  @NonNull
  public final TextView tvMemberBuyNotice1;

  @NonNull
  public final TextView tvMemberBuyNotice2;

  @NonNull
  public final TextView tvMemberBuyNotice3;

  @NonNull
  public final TextView tvMemberBuyNotice4;

  @NonNull
  public final TextView tvMemberBuyNotice5;

  @NonNull
  public final TextView tvMemberBuyNotice6;

  @NonNull
  public final TextView tvMemberCenterPlatformAll;

  @NonNull
  public final TextView tvMemberCenterPlatformAllPlatformDesc;

  @NonNull
  public final TextView tvMemberCenterPlatformAllPlatformDescSvip;

  @NonNull
  public final TextView tvMemberCenterPlatformAllSvip;

  @NonNull
  public final TextView tvMemberCenterPlatformEdu;

  @NonNull
  public final TextView tvMemberCenterPlatformEduPlatformDesc;

  @NonNull
  public final TextView tvMemberCenterPlatformMobile;

  @NonNull
  public final TextView tvMemberCenterPlatformMobilePlatformDesc;

  @NonNull
  public final TextView tvMemberCenterTitle;

  @NonNull
  public final TextView tvPlanGiftIntro;

  @NonNull
  public final TextView tvPlanGiftTitle;

  @NonNull
  public final TextView tvPlanTip;

  @NonNull
  public final TextView tvPrivilegeApp;

  @NonNull
  public final TextView tvPrivilegeDetail;

  @NonNull
  public final TextView tvPrivilegePc;

  @NonNull
  public final TextView tvPrivilegeTitle;

  /**
   * Distinct from ivUserAvatar. This one is a TextView found under tv_user_avatar, so showing an
   * image goes through the other field.
   */
  @NonNull
  public final TextView tvUserAvatar;

  @NonNull
  public final TextView tvUserDesc;

  @NonNull
  public final TextView tvUserName;

  /**
   * Its id is written in camel case as R.id.tvVipApply, unlike most ids here, so a search for a
   * snake-case form of the name will not find it.
   */
  @NonNull
  public final TextView tvVipApply;

  private FragmentMemberCenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarMine, @NonNull View bgMemberCenterPlatformAll,
      @NonNull View bgMemberCenterPlatformAllSvip, @NonNull View bgMemberCenterPlatformEdu,
      @NonNull View bgMemberCenterPlatformMobile, @NonNull View bottomPlaceholder,
      @NonNull ConstraintLayout clMemberBuyNotice,
      @NonNull ConstraintLayout clMemberCenterPlatformsTab,
      @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull ConstraintLayout constraintMemberPrivilegeTable,
      @NonNull ConstraintLayout constraintTitle, @NonNull CoordinatorLayout coordinatorMemberCenter,
      @NonNull LayoutMemberCompareBinding includeMemberCompare,
      @NonNull AppCompatImageView ivEduDiscountsDetailArrow,
      @NonNull AppCompatImageView ivEduSubmitStatus, @NonNull AppCompatImageView ivMemberBack,
      @NonNull AppCompatImageView ivMemberTitleBg,
      @NonNull AppCompatImageView ivPlanGiftIntroArrow,
      @NonNull AppCompatImageView ivPrivilegeDetailArrow, @NonNull AppCompatImageView ivUserAvatar,
      @NonNull LayoutLimitedGiftBinding limitedGiftLayout, @NonNull LinearLayout llEduSubmitStatus,
      @NonNull LinearLayout llMemberCenterPlatformAll,
      @NonNull LinearLayout llMemberCenterPlatformAllSvip,
      @NonNull LinearLayout llMemberCenterPlatformEdu,
      @NonNull LinearLayout llMemberCenterPlatformMobile,
      @NonNull LinearLayout llMemberCenterPlatformsTab,
      @NonNull LinearLayout llMemberCenterUserinfo, @NonNull LinearLayout llMemeberPlans,
      @NonNull LinearLayout llPlanEdu, @NonNull LinearLayout llPlanGift,
      @NonNull LinearLayout llPrivilegeTitle, @NonNull NestedScrollView nestedScrollviewMember,
      @NonNull RecyclerView recycleGifts, @NonNull RecyclerView recyclePlanRightsDetail,
      @NonNull RecyclerView recyclePlans, @NonNull RecyclerView recyclePrivilege,
      @NonNull RecyclerView recyclePrivilegePc, @NonNull View statusBarPlaceholder,
      @NonNull View titleStatusBarPlaceholder, @NonNull View titlebarPlaceholder,
      @NonNull Toolbar toolbarMemberCenter, @NonNull TextView tvEduAuditDesc,
      @NonNull TextView tvEduDesc, @NonNull TextView tvEduDiscountsDetail,
      @NonNull TextView tvEduStatusErrorTips, @NonNull TextView tvEduSubmit,
      @NonNull TextView tvEduSubmitStatusTip, @NonNull TextView tvEduTitle,
      @NonNull TextView tvMemberBuyNotice, @NonNull TextView tvMemberBuyNotice1,
      @NonNull TextView tvMemberBuyNotice2, @NonNull TextView tvMemberBuyNotice3,
      @NonNull TextView tvMemberBuyNotice4, @NonNull TextView tvMemberBuyNotice5,
      @NonNull TextView tvMemberBuyNotice6, @NonNull TextView tvMemberCenterPlatformAll,
      @NonNull TextView tvMemberCenterPlatformAllPlatformDesc,
      @NonNull TextView tvMemberCenterPlatformAllPlatformDescSvip,
      @NonNull TextView tvMemberCenterPlatformAllSvip, @NonNull TextView tvMemberCenterPlatformEdu,
      @NonNull TextView tvMemberCenterPlatformEduPlatformDesc,
      @NonNull TextView tvMemberCenterPlatformMobile,
      @NonNull TextView tvMemberCenterPlatformMobilePlatformDesc,
      @NonNull TextView tvMemberCenterTitle, @NonNull TextView tvPlanGiftIntro,
      @NonNull TextView tvPlanGiftTitle, @NonNull TextView tvPlanTip,
      @NonNull TextView tvPrivilegeApp, @NonNull TextView tvPrivilegeDetail,
      @NonNull TextView tvPrivilegePc, @NonNull TextView tvPrivilegeTitle,
      @NonNull TextView tvUserAvatar, @NonNull TextView tvUserDesc, @NonNull TextView tvUserName,
      @NonNull TextView tvVipApply) {
    // Stores the same root object that bind received. getRoot hands this reference out unchanged.
    this.rootView = rootView;
    this.appBarMine = appBarMine;
    this.bgMemberCenterPlatformAll = bgMemberCenterPlatformAll;
    this.bgMemberCenterPlatformAllSvip = bgMemberCenterPlatformAllSvip;
    this.bgMemberCenterPlatformEdu = bgMemberCenterPlatformEdu;
    this.bgMemberCenterPlatformMobile = bgMemberCenterPlatformMobile;
    this.bottomPlaceholder = bottomPlaceholder;
    this.clMemberBuyNotice = clMemberBuyNotice;
    this.clMemberCenterPlatformsTab = clMemberCenterPlatformsTab;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.constraintMemberPrivilegeTable = constraintMemberPrivilegeTable;
    this.constraintTitle = constraintTitle;
    this.coordinatorMemberCenter = coordinatorMemberCenter;
    // Stores the nested binding built in bind, not the included view.
    this.includeMemberCompare = includeMemberCompare;
    this.ivEduDiscountsDetailArrow = ivEduDiscountsDetailArrow;
    this.ivEduSubmitStatus = ivEduSubmitStatus;
    this.ivMemberBack = ivMemberBack;
    this.ivMemberTitleBg = ivMemberTitleBg;
    this.ivPlanGiftIntroArrow = ivPlanGiftIntroArrow;
    this.ivPrivilegeDetailArrow = ivPrivilegeDetailArrow;
    this.ivUserAvatar = ivUserAvatar;
    // Same as the other included layout: a binding object goes in here, so this field has a
    // binding type rather than a View type.
    this.limitedGiftLayout = limitedGiftLayout;
    this.llEduSubmitStatus = llEduSubmitStatus;
    this.llMemberCenterPlatformAll = llMemberCenterPlatformAll;
    this.llMemberCenterPlatformAllSvip = llMemberCenterPlatformAllSvip;
    this.llMemberCenterPlatformEdu = llMemberCenterPlatformEdu;
    this.llMemberCenterPlatformMobile = llMemberCenterPlatformMobile;
    this.llMemberCenterPlatformsTab = llMemberCenterPlatformsTab;
    this.llMemberCenterUserinfo = llMemberCenterUserinfo;
    this.llMemeberPlans = llMemeberPlans;
    this.llPlanEdu = llPlanEdu;
    this.llPlanGift = llPlanGift;
    this.llPrivilegeTitle = llPrivilegeTitle;
    this.nestedScrollviewMember = nestedScrollviewMember;
    this.recycleGifts = recycleGifts;
    this.recyclePlanRightsDetail = recyclePlanRightsDetail;
    this.recyclePlans = recyclePlans;
    this.recyclePrivilege = recyclePrivilege;
    this.recyclePrivilegePc = recyclePrivilegePc;
    this.statusBarPlaceholder = statusBarPlaceholder;
    this.titleStatusBarPlaceholder = titleStatusBarPlaceholder;
    this.titlebarPlaceholder = titlebarPlaceholder;
    this.toolbarMemberCenter = toolbarMemberCenter;
    this.tvEduAuditDesc = tvEduAuditDesc;
    this.tvEduDesc = tvEduDesc;
    this.tvEduDiscountsDetail = tvEduDiscountsDetail;
    this.tvEduStatusErrorTips = tvEduStatusErrorTips;
    this.tvEduSubmit = tvEduSubmit;
    this.tvEduSubmitStatusTip = tvEduSubmitStatusTip;
    this.tvEduTitle = tvEduTitle;
    this.tvMemberBuyNotice = tvMemberBuyNotice;
    this.tvMemberBuyNotice1 = tvMemberBuyNotice1;
    this.tvMemberBuyNotice2 = tvMemberBuyNotice2;
    this.tvMemberBuyNotice3 = tvMemberBuyNotice3;
    this.tvMemberBuyNotice4 = tvMemberBuyNotice4;
    this.tvMemberBuyNotice5 = tvMemberBuyNotice5;
    this.tvMemberBuyNotice6 = tvMemberBuyNotice6;
    this.tvMemberCenterPlatformAll = tvMemberCenterPlatformAll;
    this.tvMemberCenterPlatformAllPlatformDesc = tvMemberCenterPlatformAllPlatformDesc;
    this.tvMemberCenterPlatformAllPlatformDescSvip = tvMemberCenterPlatformAllPlatformDescSvip;
    this.tvMemberCenterPlatformAllSvip = tvMemberCenterPlatformAllSvip;
    this.tvMemberCenterPlatformEdu = tvMemberCenterPlatformEdu;
    this.tvMemberCenterPlatformEduPlatformDesc = tvMemberCenterPlatformEduPlatformDesc;
    this.tvMemberCenterPlatformMobile = tvMemberCenterPlatformMobile;
    this.tvMemberCenterPlatformMobilePlatformDesc = tvMemberCenterPlatformMobilePlatformDesc;
    this.tvMemberCenterTitle = tvMemberCenterTitle;
    this.tvPlanGiftIntro = tvPlanGiftIntro;
    this.tvPlanGiftTitle = tvPlanGiftTitle;
    this.tvPlanTip = tvPlanTip;
    this.tvPrivilegeApp = tvPrivilegeApp;
    this.tvPrivilegeDetail = tvPrivilegeDetail;
    this.tvPrivilegePc = tvPrivilegePc;
    this.tvPrivilegeTitle = tvPrivilegeTitle;
    this.tvUserAvatar = tvUserAvatar;
    this.tvUserDesc = tvUserDesc;
    this.tvUserName = tvUserName;
    this.tvVipApply = tvVipApply;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout. This is valid because bind cast
   * the root before construction could happen.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. The root gets no layout params from a container and
   * sits in no hierarchy until the caller adds it somewhere.
   */
  @NonNull
  public static FragmentMemberCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout, optionally attaches it, then binds it. parent may be null only when
   * attachToParent is false, because the true branch calls parent.addView.
   */
  @NonNull
  public static FragmentMemberCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed here, because LayoutInflater returns the parent instead of the
    // inflated root when asked to attach, and bind needs the layout's own root. Passing parent
    // still lets layout params for that container be generated for the root.
    View root = inflater.inflate(R.layout.fragment_member_center, parent, false);
    // Attaching is done by hand after inflation, so the returned root stays the layout root.
    // addView places it after any existing children of parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // All id lookups and the root cast happen inside bind, so any missing-view or wrong-class
    // failure also surfaces from this call.
    return bind(root);
  }

  /**
   * Works on any view tree that holds all the ids below, whether it came from the inflate methods
   * or was inflated elsewhere. The root must be a ConstraintLayout, or the final cast throws
   * ClassCastException after every lookup has already passed.
   */
  @NonNull
  public static FragmentMemberCenterBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with the id that was not found.
    int id;
    // The labelled block replaces a deep chain of nested ifs. A break jumps over the return
    // straight to the throw below, and the success path leaves only through that return. id is
    // declared outside the block so the throw can still read it.
    missingId: {
      // The id is stored before each lookup, so at a break it names the view that was just found
      // missing. Example: if app_bar_mine exists but bg_member_center_platform_all does not, id
      // holds R.id.bg_member_center_platform_all when the break fires, and every later lookup is
      // skipped.
      id = R.id.app_bar_mine;
      // findChildViewById searches among rootView's descendants and returns null when nothing
      // matches. Its generic result is cast on assignment, so a view of the wrong class under this
      // id throws ClassCastException here rather than reaching the missing-view error.
      AppBarLayout appBarMine = ViewBindings.findChildViewById(rootView, id);
      if (appBarMine == null) {
        break missingId;
      }

      id = R.id.bg_member_center_platform_all;
      View bgMemberCenterPlatformAll = ViewBindings.findChildViewById(rootView, id);
      if (bgMemberCenterPlatformAll == null) {
        break missingId;
      }

      id = R.id.bg_member_center_platform_all_svip;
      View bgMemberCenterPlatformAllSvip = ViewBindings.findChildViewById(rootView, id);
      if (bgMemberCenterPlatformAllSvip == null) {
        break missingId;
      }

      id = R.id.bg_member_center_platform_edu;
      View bgMemberCenterPlatformEdu = ViewBindings.findChildViewById(rootView, id);
      if (bgMemberCenterPlatformEdu == null) {
        break missingId;
      }

      id = R.id.bg_member_center_platform_mobile;
      View bgMemberCenterPlatformMobile = ViewBindings.findChildViewById(rootView, id);
      if (bgMemberCenterPlatformMobile == null) {
        break missingId;
      }

      id = R.id.bottom_placeholder;
      View bottomPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (bottomPlaceholder == null) {
        break missingId;
      }

      // Each container is only looked up, not entered. The views inside it are found by their own
      // ids from rootView, not relative to this container.
      id = R.id.cl_member_buy_notice;
      ConstraintLayout clMemberBuyNotice = ViewBindings.findChildViewById(rootView, id);
      if (clMemberBuyNotice == null) {
        break missingId;
      }

      id = R.id.cl_member_center_platforms_tab;
      ConstraintLayout clMemberCenterPlatformsTab = ViewBindings.findChildViewById(rootView, id);
      if (clMemberCenterPlatformsTab == null) {
        break missingId;
      }

      id = R.id.collapsingToolbarLayout;
      CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.constraint_member_privilege_table;
      ConstraintLayout constraintMemberPrivilegeTable = ViewBindings.findChildViewById(rootView, id);
      if (constraintMemberPrivilegeTable == null) {
        break missingId;
      }

      id = R.id.constraint_title;
      ConstraintLayout constraintTitle = ViewBindings.findChildViewById(rootView, id);
      if (constraintTitle == null) {
        break missingId;
      }

      id = R.id.coordinator_member_center;
      CoordinatorLayout coordinatorMemberCenter = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorMemberCenter == null) {
        break missingId;
      }

      // An included layout is first looked up as a plain View. The null check guards the include's
      // root before it reaches the nested bind.
      id = R.id.include_member_compare;
      View includeMemberCompare = ViewBindings.findChildViewById(rootView, id);
      if (includeMemberCompare == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups. Anything it throws passes straight out
      // of this method, since nothing here catches it, and then no binding for this layout is
      // produced.
      LayoutMemberCompareBinding binding_includeMemberCompare = LayoutMemberCompareBinding.bind(includeMemberCompare);

      id = R.id.iv_edu_discounts_detail_arrow;
      AppCompatImageView ivEduDiscountsDetailArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivEduDiscountsDetailArrow == null) {
        break missingId;
      }

      id = R.id.iv_edu_submit_status;
      AppCompatImageView ivEduSubmitStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivEduSubmitStatus == null) {
        break missingId;
      }

      id = R.id.iv_member_back;
      AppCompatImageView ivMemberBack = ViewBindings.findChildViewById(rootView, id);
      if (ivMemberBack == null) {
        break missingId;
      }

      id = R.id.iv_member_title_bg;
      AppCompatImageView ivMemberTitleBg = ViewBindings.findChildViewById(rootView, id);
      if (ivMemberTitleBg == null) {
        break missingId;
      }

      id = R.id.iv_plan_gift_intro_arrow;
      AppCompatImageView ivPlanGiftIntroArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivPlanGiftIntroArrow == null) {
        break missingId;
      }

      id = R.id.iv_privilege_detail_arrow;
      AppCompatImageView ivPrivilegeDetailArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivPrivilegeDetailArrow == null) {
        break missingId;
      }

      id = R.id.iv_user_avatar;
      AppCompatImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      // Same two-step pattern as include_member_compare: find the include's root here, then wrap
      // it with LayoutLimitedGiftBinding.bind just below. Note that this id is in camel case.
      id = R.id.limitedGiftLayout;
      View limitedGiftLayout = ViewBindings.findChildViewById(rootView, id);
      if (limitedGiftLayout == null) {
        break missingId;
      }
      LayoutLimitedGiftBinding binding_limitedGiftLayout = LayoutLimitedGiftBinding.bind(limitedGiftLayout);

      // From here on, ordinary view lookups resume. The two nested bindings already created are
      // dropped if any later lookup fails.
      id = R.id.ll_edu_submit_status;
      LinearLayout llEduSubmitStatus = ViewBindings.findChildViewById(rootView, id);
      if (llEduSubmitStatus == null) {
        break missingId;
      }

      id = R.id.ll_member_center_platform_all;
      LinearLayout llMemberCenterPlatformAll = ViewBindings.findChildViewById(rootView, id);
      if (llMemberCenterPlatformAll == null) {
        break missingId;
      }

      id = R.id.ll_member_center_platform_all_svip;
      LinearLayout llMemberCenterPlatformAllSvip = ViewBindings.findChildViewById(rootView, id);
      if (llMemberCenterPlatformAllSvip == null) {
        break missingId;
      }

      id = R.id.ll_member_center_platform_edu;
      LinearLayout llMemberCenterPlatformEdu = ViewBindings.findChildViewById(rootView, id);
      if (llMemberCenterPlatformEdu == null) {
        break missingId;
      }

      id = R.id.ll_member_center_platform_mobile;
      LinearLayout llMemberCenterPlatformMobile = ViewBindings.findChildViewById(rootView, id);
      if (llMemberCenterPlatformMobile == null) {
        break missingId;
      }

      id = R.id.ll_member_center_platforms_tab;
      LinearLayout llMemberCenterPlatformsTab = ViewBindings.findChildViewById(rootView, id);
      if (llMemberCenterPlatformsTab == null) {
        break missingId;
      }

      id = R.id.ll_member_center_userinfo;
      LinearLayout llMemberCenterUserinfo = ViewBindings.findChildViewById(rootView, id);
      if (llMemberCenterUserinfo == null) {
        break missingId;
      }

      id = R.id.ll_memeber_plans;
      LinearLayout llMemeberPlans = ViewBindings.findChildViewById(rootView, id);
      if (llMemeberPlans == null) {
        break missingId;
      }

      id = R.id.ll_plan_edu;
      LinearLayout llPlanEdu = ViewBindings.findChildViewById(rootView, id);
      if (llPlanEdu == null) {
        break missingId;
      }

      id = R.id.ll_plan_gift;
      LinearLayout llPlanGift = ViewBindings.findChildViewById(rootView, id);
      if (llPlanGift == null) {
        break missingId;
      }

      id = R.id.ll_privilege_title;
      LinearLayout llPrivilegeTitle = ViewBindings.findChildViewById(rootView, id);
      if (llPrivilegeTitle == null) {
        break missingId;
      }

      id = R.id.nested_scrollview_member;
      NestedScrollView nestedScrollviewMember = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollviewMember == null) {
        break missingId;
      }

      // Only the presence and class of each list are checked here. Adapters, item data and
      // scrolling setup are left to the caller.
      id = R.id.recycle_gifts;
      RecyclerView recycleGifts = ViewBindings.findChildViewById(rootView, id);
      if (recycleGifts == null) {
        break missingId;
      }

      id = R.id.recycle_plan_rights_detail;
      RecyclerView recyclePlanRightsDetail = ViewBindings.findChildViewById(rootView, id);
      if (recyclePlanRightsDetail == null) {
        break missingId;
      }

      id = R.id.recycle_plans;
      RecyclerView recyclePlans = ViewBindings.findChildViewById(rootView, id);
      if (recyclePlans == null) {
        break missingId;
      }

      id = R.id.recycle_privilege;
      RecyclerView recyclePrivilege = ViewBindings.findChildViewById(rootView, id);
      if (recyclePrivilege == null) {
        break missingId;
      }

      id = R.id.recycle_privilege_pc;
      RecyclerView recyclePrivilegePc = ViewBindings.findChildViewById(rootView, id);
      if (recyclePrivilegePc == null) {
        break missingId;
      }

      // Placeholder views are required like any other. Removing one from the layout makes bind
      // throw for its id, even though it is typed only as View.
      id = R.id.status_bar_placeholder;
      View statusBarPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (statusBarPlaceholder == null) {
        break missingId;
      }

      id = R.id.title_status_bar_placeholder;
      View titleStatusBarPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (titleStatusBarPlaceholder == null) {
        break missingId;
      }

      id = R.id.titlebar_placeholder;
      View titlebarPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (titlebarPlaceholder == null) {
        break missingId;
      }

      // The cast on assignment expects the AppCompat Toolbar. A platform Toolbar under this id
      // would fail with ClassCastException, not with the missing-view error.
      id = R.id.toolbar_member_center;
      Toolbar toolbarMemberCenter = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMemberCenter == null) {
        break missingId;
      }

      id = R.id.tv_edu_audit_desc;
      TextView tvEduAuditDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvEduAuditDesc == null) {
        break missingId;
      }

      id = R.id.tv_edu_desc;
      TextView tvEduDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvEduDesc == null) {
        break missingId;
      }

      id = R.id.tv_edu_discounts_detail;
      TextView tvEduDiscountsDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvEduDiscountsDetail == null) {
        break missingId;
      }

      id = R.id.tv_edu_status_error_tips;
      TextView tvEduStatusErrorTips = ViewBindings.findChildViewById(rootView, id);
      if (tvEduStatusErrorTips == null) {
        break missingId;
      }

      id = R.id.tv_edu_submit;
      TextView tvEduSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvEduSubmit == null) {
        break missingId;
      }

      id = R.id.tv_edu_submit_status_tip;
      TextView tvEduSubmitStatusTip = ViewBindings.findChildViewById(rootView, id);
      if (tvEduSubmitStatusTip == null) {
        break missingId;
      }

      id = R.id.tv_edu_title;
      TextView tvEduTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEduTitle == null) {
        break missingId;
      }

      // The plain notice and the six numbered ones are each required. Deleting any one from the
      // layout makes bind throw for that id, even if the others are present.
      id = R.id.tv_member_buy_notice;
      TextView tvMemberBuyNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberBuyNotice == null) {
        break missingId;
      }

      id = R.id.tv_member_buy_notice1;
      TextView tvMemberBuyNotice1 = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberBuyNotice1 == null) {
        break missingId;
      }

      id = R.id.tv_member_buy_notice2;
      TextView tvMemberBuyNotice2 = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberBuyNotice2 == null) {
        break missingId;
      }

      id = R.id.tv_member_buy_notice3;
      TextView tvMemberBuyNotice3 = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberBuyNotice3 == null) {
        break missingId;
      }

      id = R.id.tv_member_buy_notice4;
      TextView tvMemberBuyNotice4 = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberBuyNotice4 == null) {
        break missingId;
      }

      id = R.id.tv_member_buy_notice5;
      TextView tvMemberBuyNotice5 = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberBuyNotice5 == null) {
        break missingId;
      }

      id = R.id.tv_member_buy_notice6;
      TextView tvMemberBuyNotice6 = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberBuyNotice6 == null) {
        break missingId;
      }

      // The platform lookups follow the pairs in field order: each title TextView is fetched, then
      // its description TextView. The svip description comes before the svip title because of how
      // the names sort.
      id = R.id.tv_member_center_platform_all;
      TextView tvMemberCenterPlatformAll = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberCenterPlatformAll == null) {
        break missingId;
      }

      id = R.id.tv_member_center_platform_all_platform_desc;
      TextView tvMemberCenterPlatformAllPlatformDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberCenterPlatformAllPlatformDesc == null) {
        break missingId;
      }

      id = R.id.tv_member_center_platform_all_platform_desc_svip;
      TextView tvMemberCenterPlatformAllPlatformDescSvip = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberCenterPlatformAllPlatformDescSvip == null) {
        break missingId;
      }

      id = R.id.tv_member_center_platform_all_svip;
      TextView tvMemberCenterPlatformAllSvip = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberCenterPlatformAllSvip == null) {
        break missingId;
      }

      id = R.id.tv_member_center_platform_edu;
      TextView tvMemberCenterPlatformEdu = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberCenterPlatformEdu == null) {
        break missingId;
      }

      id = R.id.tv_member_center_platform_edu_platform_desc;
      TextView tvMemberCenterPlatformEduPlatformDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberCenterPlatformEduPlatformDesc == null) {
        break missingId;
      }

      id = R.id.tv_member_center_platform_mobile;
      TextView tvMemberCenterPlatformMobile = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberCenterPlatformMobile == null) {
        break missingId;
      }

      id = R.id.tv_member_center_platform_mobile_platform_desc;
      TextView tvMemberCenterPlatformMobilePlatformDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberCenterPlatformMobilePlatformDesc == null) {
        break missingId;
      }

      id = R.id.tv_member_center_title;
      TextView tvMemberCenterTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberCenterTitle == null) {
        break missingId;
      }

      id = R.id.tv_plan_gift_intro;
      TextView tvPlanGiftIntro = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanGiftIntro == null) {
        break missingId;
      }

      id = R.id.tv_plan_gift_title;
      TextView tvPlanGiftTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanGiftTitle == null) {
        break missingId;
      }

      id = R.id.tv_plan_tip;
      TextView tvPlanTip = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanTip == null) {
        break missingId;
      }

      id = R.id.tv_privilege_app;
      TextView tvPrivilegeApp = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivilegeApp == null) {
        break missingId;
      }

      id = R.id.tv_privilege_detail;
      TextView tvPrivilegeDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivilegeDetail == null) {
        break missingId;
      }

      id = R.id.tv_privilege_pc;
      TextView tvPrivilegePc = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivilegePc == null) {
        break missingId;
      }

      id = R.id.tv_privilege_title;
      TextView tvPrivilegeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivilegeTitle == null) {
        break missingId;
      }

      // tv_user_avatar and iv_user_avatar are separate ids. Both must exist, one as a TextView and
      // one as an AppCompatImageView.
      id = R.id.tv_user_avatar;
      TextView tvUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tvUserAvatar == null) {
        break missingId;
      }

      id = R.id.tv_user_desc;
      TextView tvUserDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvUserDesc == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // Last lookup; once it passes, construction cannot be interrupted by a missing view. A
      // failure here would report the resource name tvVipApply in camel case.
      id = R.id.tvVipApply;
      TextView tvVipApply = ViewBindings.findChildViewById(rootView, id);
      if (tvVipApply == null) {
        break missingId;
      }

      // Reached only after every lookup has succeeded. The root is cast here, and the two includes
      // go in as their binding objects. Argument order must match the constructor exactly, since
      // same-typed views in swapped positions would still compile.
      return new FragmentMemberCenterBinding((ConstraintLayout) rootView, appBarMine,
          bgMemberCenterPlatformAll, bgMemberCenterPlatformAllSvip, bgMemberCenterPlatformEdu,
          bgMemberCenterPlatformMobile, bottomPlaceholder, clMemberBuyNotice,
          clMemberCenterPlatformsTab, collapsingToolbarLayout, constraintMemberPrivilegeTable,
          constraintTitle, coordinatorMemberCenter, binding_includeMemberCompare,
          ivEduDiscountsDetailArrow, ivEduSubmitStatus, ivMemberBack, ivMemberTitleBg,
          ivPlanGiftIntroArrow, ivPrivilegeDetailArrow, ivUserAvatar, binding_limitedGiftLayout,
          llEduSubmitStatus, llMemberCenterPlatformAll, llMemberCenterPlatformAllSvip,
          llMemberCenterPlatformEdu, llMemberCenterPlatformMobile, llMemberCenterPlatformsTab,
          llMemberCenterUserinfo, llMemeberPlans, llPlanEdu, llPlanGift, llPrivilegeTitle,
          nestedScrollviewMember, recycleGifts, recyclePlanRightsDetail, recyclePlans,
          recyclePrivilege, recyclePrivilegePc, statusBarPlaceholder, titleStatusBarPlaceholder,
          titlebarPlaceholder, toolbarMemberCenter, tvEduAuditDesc, tvEduDesc, tvEduDiscountsDetail,
          tvEduStatusErrorTips, tvEduSubmit, tvEduSubmitStatusTip, tvEduTitle, tvMemberBuyNotice,
          tvMemberBuyNotice1, tvMemberBuyNotice2, tvMemberBuyNotice3, tvMemberBuyNotice4,
          tvMemberBuyNotice5, tvMemberBuyNotice6, tvMemberCenterPlatformAll,
          tvMemberCenterPlatformAllPlatformDesc, tvMemberCenterPlatformAllPlatformDescSvip,
          tvMemberCenterPlatformAllSvip, tvMemberCenterPlatformEdu,
          tvMemberCenterPlatformEduPlatformDesc, tvMemberCenterPlatformMobile,
          tvMemberCenterPlatformMobilePlatformDesc, tvMemberCenterTitle, tvPlanGiftIntro,
          tvPlanGiftTitle, tvPlanTip, tvPrivilegeApp, tvPrivilegeDetail, tvPrivilegePc,
          tvPrivilegeTitle, tvUserAvatar, tvUserDesc, tvUserName, tvVipApply);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry. For
    // example, a missing tv_plan_tip gives a name ending in :id/tv_plan_tip. Only the first
    // missing id is reported, even when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The caller receives no binding. Anything built so far, including nested bindings, is
    // unreachable after this throw.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
