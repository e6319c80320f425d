/*
 * Holds direct references to the views of one screen's layout, so calling code can reach each view
 * through a typed field instead of looking it up by ID. The private constructor receives every
 * reference and stores each in a final field, and getRoot hands back the ConstraintLayout at the
 * top of the tree as the ViewBinding interface requires. Because the constructor is private,
 * instances can be created only from inside this class. After construction nothing is reassigned,
 * so every access returns the same view objects.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.melnoro.custom_view.checkbox.CustomCheckBox;
import com.melnoro.edbase.common.ShadowConstraintLayout;
import com.melnoro.mindmaster.view.custom_view.tab.DachshundTabLayout2;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class ActivityUnlockBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, so callers get the top view but cannot reach it
   * as a writable field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarMine;

  @NonNull
  public final CustomCheckBox checkboxUnlockProtocol;

  @NonNull
  public final ShadowConstraintLayout clPay;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final ConstraintLayout constraintMemberDetail;

  @NonNull
  public final ConstraintLayout constraintMineTop;

  @NonNull
  public final ConstraintLayout constraintMineTopLife;

  @NonNull
  public final ConstraintLayout constraintTitle;

  @NonNull
  public final ConstraintLayout constraintUnlockMemberBgLife;

  @NonNull
  public final CoordinatorLayout coordinatorUnlock;

  @NonNull
  public final FrameLayout frameHead;

  /**
   * Several fields come in pairs, one plain and one ending in Life (ivMimeBg and ivMimeBgLife,
   * tvUnlockId and tvUnlockIdLife, and others); each member of a pair is a separate view with its
   * own reference, so updating one never changes the other.
   */
  @NonNull
  public final AppCompatImageView ivMimeBg;

  @NonNull
  public final AppCompatImageView ivMimeBgLife;

  @NonNull
  public final AppCompatImageView ivMineTitleBg;

  @NonNull
  public final AppCompatImageView ivNumberType;

  @NonNull
  public final AppCompatImageView ivNumberTypeLifeBg;

  @NonNull
  public final AppCompatImageView ivUnlockBack;

  @NonNull
  public final AppCompatImageView ivUnlockHeadLife;

  @NonNull
  public final AppCompatImageView ivUnlockMemberBgLife;

  @NonNull
  public final AppCompatImageView ivUserAvatar;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View linePriceBg;

  @NonNull
  public final LinearLayout llProtocol;

  @NonNull
  public final LinearLayout llUnlockMemberBg;

  @NonNull
  public final NestedScrollView nestedScrollviewMine;

  @NonNull
  public final RecyclerView recyclePrice;

  @NonNull
  public final RecyclerView recyclePrivilege;

  @NonNull
  public final RelativeLayout relatPrice;

  @NonNull
  public final RelativeLayout relatPrivilege;

  @NonNull
  public final DachshundTabLayout2 tabPlatform;

  /**
   * This is the AppCompat Toolbar class rather than the platform android.widget.Toolbar, so it
   * fits AppCompat APIs that take that type.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAutoRenewalProtocol;

  @NonNull
  public final TextView tvMemberBuyNotice;

  /**
   * The numbered notice views are six separate fields rather than an array, so code that walks all
   * of them must name each field in turn.
   */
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
  public final TextView tvMineAvatar;

  @NonNull
  public final TextView tvMineHeadLife;

  @NonNull
  public final TextView tvNumberType;

  @NonNull
  public final TextView tvNumberTypeLife;

  @NonNull
  public final TextView tvPay;

  @NonNull
  public final TextView tvPayDesc;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvPrivilegeDetail;

  @NonNull
  public final TextView tvPrivilegeTitle;

  @NonNull
  public final TextView tvTermsOfService;

  @NonNull
  public final TextView tvTipPlatform;

  @NonNull
  public final TextView tvUnlockId;

  @NonNull
  public final TextView tvUnlockIdLife;

  @NonNull
  public final TextView tvUnlockName;

  @NonNull
  public final TextView tvUnlockNameLife;

  @NonNull
  public final TextView tvUnlockTitle;

  @NonNull
  public final View vDividerBottom;

  @NonNull
  public final View vDividerPay;

  @NonNull
  public final View viewBgPay;

  @NonNull
  public final View viewCenterLine;

  /**
   * Holds another binding object instead of a view, so the views of that nested layout are reached
   * through its own fields, for example viewDotTip.getRoot() for its top view.
   */
  @NonNull
  public final LayoutDotTipBinding viewDotTip;

  @NonNull
  public final ViewPager2 viewpagerPlatform;

  /**
   * Callers must pass arguments in exactly this order and must not pass null; the annotations only
   * mark the rule for tooling, and the constructor checks nothing. Many parameters share a type
   * such as TextView or AppCompatImageView, so swapping two of them still compiles but binds a
   * field to the wrong view.
   */
  private ActivityUnlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarMine, @NonNull CustomCheckBox checkboxUnlockProtocol,
      @NonNull ShadowConstraintLayout clPay,
      @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull ConstraintLayout constraintMemberDetail,
      @NonNull ConstraintLayout constraintMineTop,
      @NonNull ConstraintLayout constraintMineTopLife, @NonNull ConstraintLayout constraintTitle,
      @NonNull ConstraintLayout constraintUnlockMemberBgLife,
      @NonNull CoordinatorLayout coordinatorUnlock, @NonNull FrameLayout frameHead,
      @NonNull AppCompatImageView ivMimeBg, @NonNull AppCompatImageView ivMimeBgLife,
      @NonNull AppCompatImageView ivMineTitleBg, @NonNull AppCompatImageView ivNumberType,
      @NonNull AppCompatImageView ivNumberTypeLifeBg, @NonNull AppCompatImageView ivUnlockBack,
      @NonNull AppCompatImageView ivUnlockHeadLife,
      @NonNull AppCompatImageView ivUnlockMemberBgLife, @NonNull AppCompatImageView ivUserAvatar,
      @NonNull View linePriceBg, @NonNull LinearLayout llProtocol,
      @NonNull LinearLayout llUnlockMemberBg, @NonNull NestedScrollView nestedScrollviewMine,
      @NonNull RecyclerView recyclePrice, @NonNull RecyclerView recyclePrivilege,
      @NonNull RelativeLayout relatPrice, @NonNull RelativeLayout relatPrivilege,
      @NonNull DachshundTabLayout2 tabPlatform, @NonNull Toolbar toolbar,
      @NonNull TextView tvAutoRenewalProtocol, @NonNull TextView tvMemberBuyNotice,
      @NonNull TextView tvMemberBuyNotice1, @NonNull TextView tvMemberBuyNotice2,
      @NonNull TextView tvMemberBuyNotice3, @NonNull TextView tvMemberBuyNotice4,
      @NonNull TextView tvMemberBuyNotice5, @NonNull TextView tvMineAvatar,
      @NonNull TextView tvMineHeadLife, @NonNull TextView tvNumberType,
      @NonNull TextView tvNumberTypeLife, @NonNull TextView tvPay, @NonNull TextView tvPayDesc,
      @NonNull TextView tvPrivacyPolicy, @NonNull TextView tvPrivilegeDetail,
      @NonNull TextView tvPrivilegeTitle, @NonNull TextView tvTermsOfService,
      @NonNull TextView tvTipPlatform, @NonNull TextView tvUnlockId,
      @NonNull TextView tvUnlockIdLife, @NonNull TextView tvUnlockName,
      @NonNull TextView tvUnlockNameLife, @NonNull TextView tvUnlockTitle,
      @NonNull View vDividerBottom, @NonNull View vDividerPay, @NonNull View viewBgPay,
      @NonNull View viewCenterLine, @NonNull LayoutDotTipBinding viewDotTip,
      @NonNull ViewPager2 viewpagerPlatform) {
    // Each line copies one argument into the field of the same name; the fields are final, so
    // these are their only writes.
    this.rootView = rootView;
    this.appBarMine = appBarMine;
    this.checkboxUnlockProtocol = checkboxUnlockProtocol;
    this.clPay = clPay;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.constraintMemberDetail = constraintMemberDetail;
    this.constraintMineTop = constraintMineTop;
    this.constraintMineTopLife = constraintMineTopLife;
    this.constraintTitle = constraintTitle;
    this.constraintUnlockMemberBgLife = constraintUnlockMemberBgLife;
    this.coordinatorUnlock = coordinatorUnlock;
    this.frameHead = frameHead;
    this.ivMimeBg = ivMimeBg;
    this.ivMimeBgLife = ivMimeBgLife;
    this.ivMineTitleBg = ivMineTitleBg;
    this.ivNumberType = ivNumberType;
    this.ivNumberTypeLifeBg = ivNumberTypeLifeBg;
    this.ivUnlockBack = ivUnlockBack;
    this.ivUnlockHeadLife = ivUnlockHeadLife;
    this.ivUnlockMemberBgLife = ivUnlockMemberBgLife;
    this.ivUserAvatar = ivUserAvatar;
    this.linePriceBg = linePriceBg;
    this.llProtocol = llProtocol;
    this.llUnlockMemberBg = llUnlockMemberBg;
    this.nestedScrollviewMine = nestedScrollviewMine;
    this.recyclePrice = recyclePrice;
    this.recyclePrivilege = recyclePrivilege;
    this.relatPrice = relatPrice;
    this.relatPrivilege = relatPrivilege;
    this.tabPlatform = tabPlatform;
    this.toolbar = toolbar;
    this.tvAutoRenewalProtocol = tvAutoRenewalProtocol;
    this.tvMemberBuyNotice = tvMemberBuyNotice;
    this.tvMemberBuyNotice1 = tvMemberBuyNotice1;
    this.tvMemberBuyNotice2 = tvMemberBuyNotice2;
    this.tvMemberBuyNotice3 = tvMemberBuyNotice3;
    this.tvMemberBuyNotice4 = tvMemberBuyNotice4;
    this.tvMemberBuyNotice5 = tvMemberBuyNotice5;
    this.tvMineAvatar = tvMineAvatar;
    this.tvMineHeadLife = tvMineHeadLife;
    this.tvNumberType = tvNumberType;
    this.tvNumberTypeLife = tvNumberTypeLife;
    this.tvPay = tvPay;
    this.tvPayDesc = tvPayDesc;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvPrivilegeDetail = tvPrivilegeDetail;
    this.tvPrivilegeTitle = tvPrivilegeTitle;
    this.tvTermsOfService = tvTermsOfService;
    this.tvTipPlatform = tvTipPlatform;
    this.tvUnlockId = tvUnlockId;
    this.tvUnlockIdLife = tvUnlockIdLife;
    this.tvUnlockName = tvUnlockName;
    this.tvUnlockNameLife = tvUnlockNameLife;
    this.tvUnlockTitle = tvUnlockTitle;
    this.vDividerBottom = vDividerBottom;
    this.vDividerPay = vDividerPay;
    this.viewBgPay = viewBgPay;
    this.viewCenterLine = viewCenterLine;
    this.viewDotTip = viewDotTip;
    this.viewpagerPlatform = viewpagerPlatform;
  }

  /**
   * The return type is narrowed from View to ConstraintLayout, letting callers use
   * ConstraintLayout methods on the root without a cast; every call returns the same stored
   * instance.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
