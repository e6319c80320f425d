/*
 * Keeps typed references to the views of one layout whose root is a ConstraintLayout: a nested
 * title bar binding, three more ConstraintLayouts, a ScrollView, two plain Views, four PwdEditText
 * and two ClearEditText inputs, three image views, seven LinearLayouts, three SlideSwitch controls
 * and fifteen TextViews. Each of them comes in through the private constructor and is stored in a
 * final field, so only code inside this class can build an instance and the references never
 * change afterwards. Callers read the public fields to reach a view directly, and getRoot hands
 * back the top-level layout.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnoro.mindmaster.view.custom_view.ClearEditText;
import com.melnoro.mindmaster.view.custom_view.PwdEditText;
import com.melnoro.mindmaster.view.custom_view.SlideSwitch;

public final class ActivityUserInfoGlobalBinding implements ViewBinding {
  /**
   * Private, so outside code reaches the root only through getRoot, whose ConstraintLayout return
   * type matches this field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A binding object rather than a view, so views inside the title bar are reached through this
   * object's own fields instead of through this class.
   */
  @NonNull
  public final CommonTitlebarOverseaBinding clTitlebar;

  @NonNull
  public final ConstraintLayout constraintLayoutInputEmail;

  @NonNull
  public final ScrollView constraintLayoutSecurity;

  @NonNull
  public final ConstraintLayout constraintLayoutUpdatePwd;

  /**
   * Public and separate from the private rootView; this class does not tie the two together, so
   * code should not assume they refer to the same object.
   */
  @NonNull
  public final ConstraintLayout constraintRoot;

  /**
   * Held as plain View, the most general view type, so only methods every view has, such as
   * visibility changes, are usable without a cast.
   */
  @NonNull
  public final View dividerUserinfoBindAccount1;

  @NonNull
  public final View dividerUserinfoBindAccount2;

  @NonNull
  public final PwdEditText etSecurityCurrentPwd;

  @NonNull
  public final ClearEditText etSecurityInputAddCode;

  @NonNull
  public final PwdEditText etSecurityInputAddPwd;

  @NonNull
  public final ClearEditText etSecurityInputEmail;

  @NonNull
  public final PwdEditText etSecurityPwd;

  @NonNull
  public final PwdEditText etSecurityPwdAgain;

  @NonNull
  public final AppCompatImageView ivTopBg;

  @NonNull
  public final AppCompatImageView ivUserinfoEmailArrow;

  @NonNull
  public final AppCompatImageView ivUserinfoHead;

  @NonNull
  public final LinearLayout llFacebook;

  @NonNull
  public final LinearLayout llGoogle;

  @NonNull
  public final LinearLayout llTwitter;

  @NonNull
  public final LinearLayout llUserinfoCountry;

  @NonNull
  public final LinearLayout llUserinfoEmail;

  @NonNull
  public final LinearLayout llUserinfoHead;

  @NonNull
  public final LinearLayout llUserinfoNickname;

  @NonNull
  public final SlideSwitch switchSecurityFacebook;

  @NonNull
  public final SlideSwitch switchSecurityGoogle;

  @NonNull
  public final SlideSwitch switchSecurityTwitter;

  @NonNull
  public final TextView tvCancelAccount;

  @NonNull
  public final TextView tvConfirmBindEmail;

  @NonNull
  public final TextView tvConfirmUpdatePwd;

  @NonNull
  public final TextView tvDeviceManage;

  @NonNull
  public final TextView tvLogout;

  @NonNull
  public final TextView tvSecurityInputGetCode;

  @NonNull
  public final TextView tvUserinfoChangePwd;

  @NonNull
  public final TextView tvUserinfoCountry;

  @NonNull
  public final TextView tvUserinfoCountryValue;

  @NonNull
  public final TextView tvUserinfoEmail;

  @NonNull
  public final TextView tvUserinfoEmailValue;

  @NonNull
  public final TextView tvUserinfoName;

  @NonNull
  public final TextView tvUserinfoNickname;

  @NonNull
  public final TextView tvUserinfoNicknameValue;

  @NonNull
  public final TextView tvUserinfoUserid;

  /**
   * Takes the root first and then every view in the same order as the field declarations. Many
   * neighbouring parameters share a type, for example the fifteen TextViews, so passing two of
   * them in swapped order still compiles and silently binds each field to the other's view.
   */
  private ActivityUserInfoGlobalBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonTitlebarOverseaBinding clTitlebar,
      @NonNull ConstraintLayout constraintLayoutInputEmail,
      @NonNull ScrollView constraintLayoutSecurity,
      @NonNull ConstraintLayout constraintLayoutUpdatePwd,
      @NonNull ConstraintLayout constraintRoot, @NonNull View dividerUserinfoBindAccount1,
      @NonNull View dividerUserinfoBindAccount2, @NonNull PwdEditText etSecurityCurrentPwd,
      @NonNull ClearEditText etSecurityInputAddCode, @NonNull PwdEditText etSecurityInputAddPwd,
      @NonNull ClearEditText etSecurityInputEmail, @NonNull PwdEditText etSecurityPwd,
      @NonNull PwdEditText etSecurityPwdAgain, @NonNull AppCompatImageView ivTopBg,
      @NonNull AppCompatImageView ivUserinfoEmailArrow,
      @NonNull AppCompatImageView ivUserinfoHead, @NonNull LinearLayout llFacebook,
      @NonNull LinearLayout llGoogle, @NonNull LinearLayout llTwitter,
      @NonNull LinearLayout llUserinfoCountry, @NonNull LinearLayout llUserinfoEmail,
      @NonNull LinearLayout llUserinfoHead, @NonNull LinearLayout llUserinfoNickname,
      @NonNull SlideSwitch switchSecurityFacebook, @NonNull SlideSwitch switchSecurityGoogle,
      @NonNull SlideSwitch switchSecurityTwitter, @NonNull TextView tvCancelAccount,
      @NonNull TextView tvConfirmBindEmail, @NonNull TextView tvConfirmUpdatePwd,
      @NonNull TextView tvDeviceManage, @NonNull TextView tvLogout,
      @NonNull TextView tvSecurityInputGetCode, @NonNull TextView tvUserinfoChangePwd,
      @NonNull TextView tvUserinfoCountry, @NonNull TextView tvUserinfoCountryValue,
      @NonNull TextView tvUserinfoEmail, @NonNull TextView tvUserinfoEmailValue,
      @NonNull TextView tvUserinfoName, @NonNull TextView tvUserinfoNickname,
      @NonNull TextView tvUserinfoNicknameValue, @NonNull TextView tvUserinfoUserid) {
    // Plain assignments with no checks; the @NonNull marks are annotations only and do not stop a
    // null argument from being stored.
    this.rootView = rootView;
    this.clTitlebar = clTitlebar;
    this.constraintLayoutInputEmail = constraintLayoutInputEmail;
    this.constraintLayoutSecurity = constraintLayoutSecurity;
    this.constraintLayoutUpdatePwd = constraintLayoutUpdatePwd;
    this.constraintRoot = constraintRoot;
    this.dividerUserinfoBindAccount1 = dividerUserinfoBindAccount1;
    this.dividerUserinfoBindAccount2 = dividerUserinfoBindAccount2;
    this.etSecurityCurrentPwd = etSecurityCurrentPwd;
    this.etSecurityInputAddCode = etSecurityInputAddCode;
    this.etSecurityInputAddPwd = etSecurityInputAddPwd;
    this.etSecurityInputEmail = etSecurityInputEmail;
    this.etSecurityPwd = etSecurityPwd;
    this.etSecurityPwdAgain = etSecurityPwdAgain;
    this.ivTopBg = ivTopBg;
    this.ivUserinfoEmailArrow = ivUserinfoEmailArrow;
    this.ivUserinfoHead = ivUserinfoHead;
    this.llFacebook = llFacebook;
    this.llGoogle = llGoogle;
    this.llTwitter = llTwitter;
    this.llUserinfoCountry = llUserinfoCountry;
    this.llUserinfoEmail = llUserinfoEmail;
    this.llUserinfoHead = llUserinfoHead;
    this.llUserinfoNickname = llUserinfoNickname;
    this.switchSecurityFacebook = switchSecurityFacebook;
    this.switchSecurityGoogle = switchSecurityGoogle;
    this.switchSecurityTwitter = switchSecurityTwitter;
    this.tvCancelAccount = tvCancelAccount;
    this.tvConfirmBindEmail = tvConfirmBindEmail;
    this.tvConfirmUpdatePwd = tvConfirmUpdatePwd;
    this.tvDeviceManage = tvDeviceManage;
    this.tvLogout = tvLogout;
    this.tvSecurityInputGetCode = tvSecurityInputGetCode;
    this.tvUserinfoChangePwd = tvUserinfoChangePwd;
    this.tvUserinfoCountry = tvUserinfoCountry;
    this.tvUserinfoCountryValue = tvUserinfoCountryValue;
    this.tvUserinfoEmail = tvUserinfoEmail;
    this.tvUserinfoEmailValue = tvUserinfoEmailValue;
    this.tvUserinfoName = tvUserinfoName;
    this.tvUserinfoNickname = tvUserinfoNickname;
    this.tvUserinfoNicknameValue = tvUserinfoNicknameValue;
    this.tvUserinfoUserid = tvUserinfoUserid;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to ConstraintLayout, so callers get
   * constraint-layout methods without a cast; the same object comes back on every call.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
