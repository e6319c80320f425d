/*
 * Binds the views of the activity_set layout to typed, non-null fields so callers can reach each
 * widget without their own findViewById calls. Callers either inflate the layout through one of
 * the inflate overloads, which end in bind, or call bind directly on a view tree they already
 * have. Before building the object, bind looks up every required id under the root in one fixed
 * sequence. The first id it cannot find stops the lookup and raises an exception naming that id,
 * so a returned instance never holds a null field.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

/**
 * Holds final references to the layout's widgets. The type of each field must match the class of
 * the view that carries its id in the layout. Otherwise the assignment in bind fails with a
 * ClassCastException rather than the missing-view exception.
 */
public final class ActivitySetBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which satisfies the ViewBinding contract. bind
   * casts the view it is given to ConstraintLayout before storing it here, so the layout's root
   * element must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up first in bind, so a layout missing card_state fails on this id before any other
   * lookup runs.
   */
  @NonNull
  public final CardView cardState;

  /**
   * Declared as ConstraintLayout, so the view with id constraint_bind_phone_state must be a
   * ConstraintLayout or one of its subclasses.
   */
  @NonNull
  public final ConstraintLayout constraintBindPhoneState;

  @NonNull
  public final AppCompatImageView ivBindingPhoneArrow;

  @NonNull
  public final AppCompatImageView ivBindingQqArrow;

  @NonNull
  public final AppCompatImageView ivBindingWechatArrow;

  @NonNull
  public final AppCompatImageView ivBindingWeiboArrow;

  @NonNull
  public final AppCompatImageView ivChangePasswordArrow;

  @NonNull
  public final AppCompatImageView ivClearCacheArrow;

  @NonNull
  public final AppCompatImageView ivCollectLogsArrow;

  @NonNull
  public final AppCompatImageView ivManageDeviceArrow;

  @NonNull
  public final AppCompatImageView ivSetBack;

  @NonNull
  public final AppCompatImageView ivUpdate;

  /**
   * The layout_binding_* containers and layoutManageDevice are typed as ConstraintLayout, so each
   * of those ids must sit on a ConstraintLayout in the layout.
   */
  @NonNull
  public final ConstraintLayout layoutBindingPhone;

  @NonNull
  public final ConstraintLayout layoutBindingQq;

  @NonNull
  public final ConstraintLayout layoutBindingWechat;

  @NonNull
  public final ConstraintLayout layoutBindingWeibo;

  @NonNull
  public final ConstraintLayout layoutManageDevice;

  /**
   * The only LinearLayout the binding requires. Changing that element's class in the layout means
   * changing this field's type as well.
   */
  @NonNull
  public final LinearLayout llBindingState;

  @NonNull
  public final TextView tvAbout;

  @NonNull
  public final TextView tvAboutTitle;

  @NonNull
  public final TextView tvBindingPhone;

  @NonNull
  public final TextView tvBindingPhoneState;

  @NonNull
  public final TextView tvBindingQq;

  @NonNull
  public final TextView tvBindingQqState;

  @NonNull
  public final TextView tvBindingWechat;

  @NonNull
  public final TextView tvBindingWechatState;

  @NonNull
  public final TextView tvBindingWeibo;

  @NonNull
  public final TextView tvBindingWeiboState;

  /**
   * Like every other field here, this one is final and assigned once in the constructor. Code
   * holding a binding can change the view's contents but cannot swap in a different view.
   */
  @NonNull
  public final TextView tvCacheSize;

  @NonNull
  public final TextView tvChangeAccount;

  @NonNull
  public final TextView tvChangePassword;

  @NonNull
  public final TextView tvClearCache;

  @NonNull
  public final TextView tvCollectLogs;

  @NonNull
  public final TextView tvContact;

  @NonNull
  public final TextView tvCurrBindMobile;

  @NonNull
  public final TextView tvCurrBindMobileCode;

  @NonNull
  public final TextView tvCurrBindMobileDesc;

  @NonNull
  public final TextView tvExitLogin;

  @NonNull
  public final TextView tvFeedback;

  @NonNull
  public final TextView tvHelpCenter;

  @NonNull
  public final TextView tvManageDevice;

  @NonNull
  public final TextView tvManageDeviceState;

  /**
   * Its id in the layout is written tvMyWallet rather than in the snake_case form most other ids
   * use. The field name comes out the same either way, but the lookup in bind refers to
   * R.id.tvMyWallet exactly.
   */
  @NonNull
  public final TextView tvMyWallet;

  /**
   * Its layout id is also camelCase, tvOrderHistory. Renaming it in the layout requires the
   * matching lookup in bind to change.
   */
  @NonNull
  public final TextView tvOrderHistory;

  @NonNull
  public final TextView tvPrivacyPolicy;

  /**
   * The spelling Privicy here and in the two fields below follows the layout ids tv_privicy_*.
   * Correcting the spelling in only one place would break the lookup.
   */
  @NonNull
  public final TextView tvPrivicyPersonalList;

  @NonNull
  public final TextView tvPrivicyThirdSdkShare;

  @NonNull
  public final TextView tvPrivicyTitle;

  @NonNull
  public final TextView tvSecurityTitle;

  @NonNull
  public final TextView tvSetAccountMessage;

  @NonNull
  public final TextView tvSetTitle;

  @NonNull
  public final TextView tvSetUniversal;

  @NonNull
  public final TextView tvUpdate;

  @NonNull
  public final TextView tvUpdatePwd;

  @NonNull
  public final TextView tvUsualTitle;

  /**
   * Private, so the only way to get an instance is through bind, which checks each argument for
   * null first. The argument order must match the field order used in the new expression at the
   * end of bind.
   */
  private ActivitySetBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardState,
      @NonNull ConstraintLayout constraintBindPhoneState,
      @NonNull AppCompatImageView ivBindingPhoneArrow, @NonNull AppCompatImageView ivBindingQqArrow,
      @NonNull AppCompatImageView ivBindingWechatArrow,
      @NonNull AppCompatImageView ivBindingWeiboArrow,
      @NonNull AppCompatImageView ivChangePasswordArrow,
      @NonNull AppCompatImageView ivClearCacheArrow,
      @NonNull AppCompatImageView ivCollectLogsArrow,
      @NonNull AppCompatImageView ivManageDeviceArrow, @NonNull AppCompatImageView ivSetBack,
      @NonNull AppCompatImageView ivUpdate, @NonNull ConstraintLayout layoutBindingPhone,
      @NonNull ConstraintLayout layoutBindingQq, @NonNull ConstraintLayout layoutBindingWechat,
      @NonNull ConstraintLayout layoutBindingWeibo, @NonNull ConstraintLayout layoutManageDevice,
      @NonNull LinearLayout llBindingState, @NonNull TextView tvAbout,
      @NonNull TextView tvAboutTitle, @NonNull TextView tvBindingPhone,
      @NonNull TextView tvBindingPhoneState, @NonNull TextView tvBindingQq,
      @NonNull TextView tvBindingQqState, @NonNull TextView tvBindingWechat,
      @NonNull TextView tvBindingWechatState, @NonNull TextView tvBindingWeibo,
      @NonNull TextView tvBindingWeiboState, @NonNull TextView tvCacheSize,
      @NonNull TextView tvChangeAccount, @NonNull TextView tvChangePassword,
      @NonNull TextView tvClearCache, @NonNull TextView tvCollectLogs,
      @NonNull TextView tvContact, @NonNull TextView tvCurrBindMobile,
      @NonNull TextView tvCurrBindMobileCode, @NonNull TextView tvCurrBindMobileDesc,
      @NonNull TextView tvExitLogin, @NonNull TextView tvFeedback,
      @NonNull TextView tvHelpCenter, @NonNull TextView tvManageDevice,
      @NonNull TextView tvManageDeviceState, @NonNull TextView tvMyWallet,
      @NonNull TextView tvOrderHistory, @NonNull TextView tvPrivacyPolicy,
      @NonNull TextView tvPrivicyPersonalList, @NonNull TextView tvPrivicyThirdSdkShare,
      @NonNull TextView tvPrivicyTitle, @NonNull TextView tvSecurityTitle,
      @NonNull TextView tvSetAccountMessage, @NonNull TextView tvSetTitle,
      @NonNull TextView tvSetUniversal, @NonNull TextView tvUpdate,
      @NonNull TextView tvUpdatePwd, @NonNull TextView tvUsualTitle) {
    // Each assignment copies the reference the lookup found. The binding therefore points at the
    // very views in the inflated tree, and changes made through a field show on screen.
    this.rootView = rootView;
    this.cardState = cardState;
    this.constraintBindPhoneState = constraintBindPhoneState;
    this.ivBindingPhoneArrow = ivBindingPhoneArrow;
    this.ivBindingQqArrow = ivBindingQqArrow;
    this.ivBindingWechatArrow = ivBindingWechatArrow;
    this.ivBindingWeiboArrow = ivBindingWeiboArrow;
    this.ivChangePasswordArrow = ivChangePasswordArrow;
    this.ivClearCacheArrow = ivClearCacheArrow;
    this.ivCollectLogsArrow = ivCollectLogsArrow;
    this.ivManageDeviceArrow = ivManageDeviceArrow;
    this.ivSetBack = ivSetBack;
    this.ivUpdate = ivUpdate;
    this.layoutBindingPhone = layoutBindingPhone;
    this.layoutBindingQq = layoutBindingQq;
    this.layoutBindingWechat = layoutBindingWechat;
    this.layoutBindingWeibo = layoutBindingWeibo;
    this.layoutManageDevice = layoutManageDevice;
    this.llBindingState = llBindingState;
    this.tvAbout = tvAbout;
    this.tvAboutTitle = tvAboutTitle;
    this.tvBindingPhone = tvBindingPhone;
    this.tvBindingPhoneState = tvBindingPhoneState;
    this.tvBindingQq = tvBindingQq;
    this.tvBindingQqState = tvBindingQqState;
    this.tvBindingWechat = tvBindingWechat;
    this.tvBindingWechatState = tvBindingWechatState;
    this.tvBindingWeibo = tvBindingWeibo;
    this.tvBindingWeiboState = tvBindingWeiboState;
    this.tvCacheSize = tvCacheSize;
    this.tvChangeAccount = tvChangeAccount;
    this.tvChangePassword = tvChangePassword;
    this.tvClearCache = tvClearCache;
    this.tvCollectLogs = tvCollectLogs;
    this.tvContact = tvContact;
    this.tvCurrBindMobile = tvCurrBindMobile;
    this.tvCurrBindMobileCode = tvCurrBindMobileCode;
    this.tvCurrBindMobileDesc = tvCurrBindMobileDesc;
    this.tvExitLogin = tvExitLogin;
    this.tvFeedback = tvFeedback;
    this.tvHelpCenter = tvHelpCenter;
    this.tvManageDevice = tvManageDevice;
    this.tvManageDeviceState = tvManageDeviceState;
    this.tvMyWallet = tvMyWallet;
    this.tvOrderHistory = tvOrderHistory;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvPrivicyPersonalList = tvPrivicyPersonalList;
    this.tvPrivicyThirdSdkShare = tvPrivicyThirdSdkShare;
    this.tvPrivicyTitle = tvPrivicyTitle;
    this.tvSecurityTitle = tvSecurityTitle;
    this.tvSetAccountMessage = tvSetAccountMessage;
    this.tvSetTitle = tvSetTitle;
    this.tvSetUniversal = tvSetUniversal;
    this.tvUpdate = tvUpdate;
    this.tvUpdatePwd = tvUpdatePwd;
    this.tvUsualTitle = tvUsualTitle;
  }

  /**
   * Returns the same ConstraintLayout that bind received, typed more narrowly than the ViewBinding
   * interface's View return type.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload for the case with no container, for example an activity that passes
   * getRoot() to setContentView.
   */
  @NonNull
  public static ActivitySetBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout params from a container. Passing false
    // for attaching keeps the two-argument overload from touching a parent.
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because the method calls
   * parent.addView directly.
   */
  @NonNull
  public static ActivitySetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach here. A non-null parent is still passed so
    // LayoutInflater can build layout params for the root from that parent. The attaching step is
    // done by hand below.
    View root = inflater.inflate(R.layout.activity_set, parent, false);
    // Adding the view by hand keeps the return value the inflated root itself. Letting the
    // inflater attach would make it return the parent, which bind could not cast to this layout's
    // root.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs whether or not the view was attached, so a layout missing a required id fails
    // right after inflation. When attached, the view has already been added to parent by then.
    return bind(root);
  }

  /**
   * Works on any view tree whose root is this layout's ConstraintLayout, whether this class
   * inflated it or not. It returns a new binding on each call and keeps no cache.
   */
  @NonNull
  public static ActivitySetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every failed lookup breaks out of this labelled block and skips the return, so control
    // reaches the throw below. At that point id still holds the resource id that was not found.
    missingId: {
      // id is reassigned before each lookup, so it always names the view being searched for. The
      // error path depends on that to report the right id.
      id = R.id.card_state;
      // ViewBindings.findChildViewById searches under rootView and returns null when no view has
      // the id. Its generic result is cast to the declared local type, and a wrong class fails
      // here with a ClassCastException.
      CardView cardState = ViewBindings.findChildViewById(rootView, id);
      // Example: if the layout lacked iv_set_back, the lookups from card_state through
      // iv_manage_device_arrow would succeed. The iv_set_back lookup would then return null and
      // break with id equal to R.id.iv_set_back. The later ids would not be searched, and the
      // exception would name iv_set_back.
      if (cardState == null) {
        break missingId;
      }

      id = R.id.constraint_bind_phone_state;
      ConstraintLayout constraintBindPhoneState = ViewBindings.findChildViewById(rootView, id);
      if (constraintBindPhoneState == null) {
        break missingId;
      }

      id = R.id.iv_binding_phone_arrow;
      AppCompatImageView ivBindingPhoneArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivBindingPhoneArrow == null) {
        break missingId;
      }

      id = R.id.iv_binding_qq_arrow;
      AppCompatImageView ivBindingQqArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivBindingQqArrow == null) {
        break missingId;
      }

      id = R.id.iv_binding_wechat_arrow;
      AppCompatImageView ivBindingWechatArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivBindingWechatArrow == null) {
        break missingId;
      }

      id = R.id.iv_binding_weibo_arrow;
      AppCompatImageView ivBindingWeiboArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivBindingWeiboArrow == null) {
        break missingId;
      }

      id = R.id.iv_change_password_arrow;
      AppCompatImageView ivChangePasswordArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivChangePasswordArrow == null) {
        break missingId;
      }

      id = R.id.iv_clear_cache_arrow;
      AppCompatImageView ivClearCacheArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivClearCacheArrow == null) {
        break missingId;
      }

      id = R.id.iv_collect_logs_arrow;
      AppCompatImageView ivCollectLogsArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivCollectLogsArrow == null) {
        break missingId;
      }

      id = R.id.iv_manage_device_arrow;
      AppCompatImageView ivManageDeviceArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivManageDeviceArrow == null) {
        break missingId;
      }

      id = R.id.iv_set_back;
      AppCompatImageView ivSetBack = ViewBindings.findChildViewById(rootView, id);
      if (ivSetBack == null) {
        break missingId;
      }

      id = R.id.iv_update;
      AppCompatImageView ivUpdate = ViewBindings.findChildViewById(rootView, id);
      if (ivUpdate == null) {
        break missingId;
      }

      id = R.id.layout_binding_phone;
      ConstraintLayout layoutBindingPhone = ViewBindings.findChildViewById(rootView, id);
      if (layoutBindingPhone == null) {
        break missingId;
      }

      id = R.id.layout_binding_qq;
      ConstraintLayout layoutBindingQq = ViewBindings.findChildViewById(rootView, id);
      if (layoutBindingQq == null) {
        break missingId;
      }

      id = R.id.layout_binding_wechat;
      ConstraintLayout layoutBindingWechat = ViewBindings.findChildViewById(rootView, id);
      if (layoutBindingWechat == null) {
        break missingId;
      }

      id = R.id.layout_binding_weibo;
      ConstraintLayout layoutBindingWeibo = ViewBindings.findChildViewById(rootView, id);
      if (layoutBindingWeibo == null) {
        break missingId;
      }

      id = R.id.layout_manage_device;
      ConstraintLayout layoutManageDevice = ViewBindings.findChildViewById(rootView, id);
      if (layoutManageDevice == null) {
        break missingId;
      }

      // The lookups run in the order the fields are declared. When several ids are missing, only
      // the first one in that order is reported.
      id = R.id.ll_binding_state;
      LinearLayout llBindingState = ViewBindings.findChildViewById(rootView, id);
      if (llBindingState == null) {
        break missingId;
      }

      id = R.id.tv_about;
      TextView tvAbout = ViewBindings.findChildViewById(rootView, id);
      if (tvAbout == null) {
        break missingId;
      }

      id = R.id.tv_about_title;
      TextView tvAboutTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutTitle == null) {
        break missingId;
      }

      id = R.id.tv_binding_phone;
      TextView tvBindingPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvBindingPhone == null) {
        break missingId;
      }

      id = R.id.tv_binding_phone_state;
      TextView tvBindingPhoneState = ViewBindings.findChildViewById(rootView, id);
      if (tvBindingPhoneState == null) {
        break missingId;
      }

      id = R.id.tv_binding_qq;
      TextView tvBindingQq = ViewBindings.findChildViewById(rootView, id);
      if (tvBindingQq == null) {
        break missingId;
      }

      id = R.id.tv_binding_qq_state;
      TextView tvBindingQqState = ViewBindings.findChildViewById(rootView, id);
      if (tvBindingQqState == null) {
        break missingId;
      }

      id = R.id.tv_binding_wechat;
      TextView tvBindingWechat = ViewBindings.findChildViewById(rootView, id);
      if (tvBindingWechat == null) {
        break missingId;
      }

      id = R.id.tv_binding_wechat_state;
      TextView tvBindingWechatState = ViewBindings.findChildViewById(rootView, id);
      if (tvBindingWechatState == null) {
        break missingId;
      }

      id = R.id.tv_binding_weibo;
      TextView tvBindingWeibo = ViewBindings.findChildViewById(rootView, id);
      if (tvBindingWeibo == null) {
        break missingId;
      }

      id = R.id.tv_binding_weibo_state;
      TextView tvBindingWeiboState = ViewBindings.findChildViewById(rootView, id);
      if (tvBindingWeiboState == null) {
        break missingId;
      }

      id = R.id.tv_cache_size;
      TextView tvCacheSize = ViewBindings.findChildViewById(rootView, id);
      if (tvCacheSize == null) {
        break missingId;
      }

      id = R.id.tv_change_account;
      TextView tvChangeAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeAccount == null) {
        break missingId;
      }

      id = R.id.tv_change_password;
      TextView tvChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (tvChangePassword == null) {
        break missingId;
      }

      id = R.id.tv_clear_cache;
      TextView tvClearCache = ViewBindings.findChildViewById(rootView, id);
      if (tvClearCache == null) {
        break missingId;
      }

      id = R.id.tv_collect_logs;
      TextView tvCollectLogs = ViewBindings.findChildViewById(rootView, id);
      if (tvCollectLogs == null) {
        break missingId;
      }

      id = R.id.tv_contact;
      TextView tvContact = ViewBindings.findChildViewById(rootView, id);
      if (tvContact == null) {
        break missingId;
      }

      id = R.id.tv_curr_bind_mobile;
      TextView tvCurrBindMobile = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrBindMobile == null) {
        break missingId;
      }

      id = R.id.tv_curr_bind_mobile_code;
      TextView tvCurrBindMobileCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrBindMobileCode == null) {
        break missingId;
      }

      id = R.id.tv_curr_bind_mobile_desc;
      TextView tvCurrBindMobileDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrBindMobileDesc == null) {
        break missingId;
      }

      id = R.id.tv_exit_login;
      TextView tvExitLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvExitLogin == null) {
        break missingId;
      }

      id = R.id.tv_feedback;
      TextView tvFeedback = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedback == null) {
        break missingId;
      }

      id = R.id.tv_help_center;
      TextView tvHelpCenter = ViewBindings.findChildViewById(rootView, id);
      if (tvHelpCenter == null) {
        break missingId;
      }

      id = R.id.tv_manage_device;
      TextView tvManageDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvManageDevice == null) {
        break missingId;
      }

      id = R.id.tv_manage_device_state;
      TextView tvManageDeviceState = ViewBindings.findChildViewById(rootView, id);
      if (tvManageDeviceState == null) {
        break missingId;
      }

      // Uses the camelCase id R.id.tvMyWallet, unlike the surrounding snake_case ids. The local
      // name keeps the same spelling.
      id = R.id.tvMyWallet;
      TextView tvMyWallet = ViewBindings.findChildViewById(rootView, id);
      if (tvMyWallet == null) {
        break missingId;
      }

      // Also a camelCase id. A rename in the layout must be mirrored here, or the build will not
      // find the R.id constant.
      id = R.id.tvOrderHistory;
      TextView tvOrderHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderHistory == null) {
        break missingId;
      }

      id = R.id.tv_privacy_policy;
      TextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tv_privicy_personal_list;
      TextView tvPrivicyPersonalList = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivicyPersonalList == null) {
        break missingId;
      }

      id = R.id.tv_privicy_third_sdk_share;
      TextView tvPrivicyThirdSdkShare = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivicyThirdSdkShare == null) {
        break missingId;
      }

      id = R.id.tv_privicy_title;
      TextView tvPrivicyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivicyTitle == null) {
        break missingId;
      }

      id = R.id.tv_security_title;
      TextView tvSecurityTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSecurityTitle == null) {
        break missingId;
      }

      id = R.id.tv_set_account_message;
      TextView tvSetAccountMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvSetAccountMessage == null) {
        break missingId;
      }

      id = R.id.tv_set_title;
      TextView tvSetTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSetTitle == null) {
        break missingId;
      }

      id = R.id.tv_set_universal;
      TextView tvSetUniversal = ViewBindings.findChildViewById(rootView, id);
      if (tvSetUniversal == null) {
        break missingId;
      }

      id = R.id.tv_update;
      TextView tvUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdate == null) {
        break missingId;
      }

      id = R.id.tv_update_pwd;
      TextView tvUpdatePwd = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdatePwd == null) {
        break missingId;
      }

      id = R.id.tv_usual_title;
      TextView tvUsualTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUsualTitle == null) {
        break missingId;
      }

      // Reached only after every lookup has returned a non-null view. The cast of rootView is
      // unchecked, so a root of another class throws ClassCastException here even though every
      // child was found.
      return new ActivitySetBinding((ConstraintLayout) rootView, cardState,
          constraintBindPhoneState, ivBindingPhoneArrow, ivBindingQqArrow, ivBindingWechatArrow,
          ivBindingWeiboArrow, ivChangePasswordArrow, ivClearCacheArrow, ivCollectLogsArrow,
          ivManageDeviceArrow, ivSetBack, ivUpdate, layoutBindingPhone, layoutBindingQq,
          layoutBindingWechat, layoutBindingWeibo, layoutManageDevice, llBindingState, tvAbout,
          tvAboutTitle, tvBindingPhone, tvBindingPhoneState, tvBindingQq, tvBindingQqState,
          tvBindingWechat, tvBindingWechatState, tvBindingWeibo, tvBindingWeiboState, tvCacheSize,
          tvChangeAccount, tvChangePassword, tvClearCache, tvCollectLogs, tvContact,
          tvCurrBindMobile, tvCurrBindMobileCode, tvCurrBindMobileDesc, tvExitLogin, tvFeedback,
          tvHelpCenter, tvManageDevice, tvManageDeviceState, tvMyWallet, tvOrderHistory,
          tvPrivacyPolicy, tvPrivicyPersonalList, tvPrivicyThirdSdkShare, tvPrivicyTitle,
          tvSecurityTitle, tvSetAccountMessage, tvSetTitle, tvSetUniversal, tvUpdate, tvUpdatePwd,
          tvUsualTitle);
    }
    // This line is reached only through a break above. getResourceName returns the full
    // "package:type/entry" form, for example "com.melnoro.mindmaster:id/card_state", not just
    // the entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as a NullPointerException, not returned as null. Callers
    // therefore get either a fully bound instance or an exception with text such as "Missing
    // required view with ID: " followed by the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
