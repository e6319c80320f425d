/*
 * Wraps an inflated payment layout and exposes each named child view as a typed, final field, so
 * callers can skip repeated findViewById calls. Either inflate method inflates
 * R.layout.layout_member_center_payment, optionally attaches it to a parent, and then hands the
 * root to bind. bind resolves every child ID in a fixed order beneath the root. Only when all of
 * them resolve does it pass them to the private constructor; the first ID that resolves to nothing
 * aborts with an exception naming that resource. Instances hold nothing beyond these references,
 * and since every field is final they do not follow later changes to the view tree.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.custom_view.checkbox.CustomCheckBox;
import com.melnoro.edbase.common.ShadowConstraintLayout;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.custom_view.RiseNumberTextView;

/**
 * Immutable holder: every field is set once by the private constructor, so a binding reflects the
 * tree as it was when bind ran.
 */
public final class LayoutMemberCenterPaymentBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object as clPay, because bind casts the one root view for
   * both.
   */
  @NonNull
  private final ShadowConstraintLayout rootView;

  @NonNull
  public final CustomCheckBox checkboxAlipay;

  @NonNull
  public final CustomCheckBox checkboxHuabei;

  @NonNull
  public final CustomCheckBox checkboxUnlockProtocol;

  @NonNull
  public final CustomCheckBox checkboxWepay;

  @NonNull
  public final ConstraintLayout clHuabeiFeiqiItems;

  @NonNull
  public final ConstraintLayout clHuabeiFenqi;

  /**
   * Not looked up by ID: bind assigns the root view itself here, so changes made through clPay and
   * through getRoot() touch one view.
   */
  @NonNull
  public final ShadowConstraintLayout clPay;

  @NonNull
  public final AppCompatImageView ivAlipay;

  @NonNull
  public final AppCompatImageView ivHuabei;

  @NonNull
  public final AppCompatImageView ivWepay;

  @NonNull
  public final LinearLayout llAlipay;

  @NonNull
  public final LinearLayout llHuabei;

  @NonNull
  public final LinearLayout llHuabeiProtocol;

  @NonNull
  public final LinearLayout llPayTools;

  @NonNull
  public final LinearLayout llProtocol;

  @NonNull
  public final LinearLayout llProtocolRoot;

  @NonNull
  public final LinearLayout llWechatPay;

  @NonNull
  public final View placehodlerAlipay;

  @NonNull
  public final View placehodlerHuabei;

  @NonNull
  public final View placehodlerPayType;

  @NonNull
  public final TextView tvAlipay;

  @NonNull
  public final TextView tvAutoRenewalProtocol;

  @NonNull
  public final TextView tvHuabei12;

  @NonNull
  public final TextView tvHuabei12Tag;

  @NonNull
  public final TextView tvHuabei6;

  @NonNull
  public final TextView tvHuabei6Tag;

  @NonNull
  public final TextView tvHuabeiProtocol;

  @NonNull
  public final TextView tvHuabeiProtocolDesc;

  @NonNull
  public final TextView tvHuabeipay;

  /**
   * Typed as the project's RiseNumberTextView rather than a plain TextView, so its own methods are
   * reachable without a cast. bind throws ClassCastException if the view under tv_pay has an
   * incompatible class.
   */
  @NonNull
  public final RiseNumberTextView tvPay;

  @NonNull
  public final TextView tvPayDesc;

  @NonNull
  public final TextView tvPayType;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvTermsOfService;

  @NonNull
  public final TextView tvWepay;

  @NonNull
  public final View vDividerBottom;

  /**
   * Private, so instances come only from bind, which passes a non-null value for every parameter
   * once all lookups have succeeded.
   */
  private LayoutMemberCenterPaymentBinding(@NonNull ShadowConstraintLayout rootView,
      @NonNull CustomCheckBox checkboxAlipay, @NonNull CustomCheckBox checkboxHuabei,
      @NonNull CustomCheckBox checkboxUnlockProtocol, @NonNull CustomCheckBox checkboxWepay,
      @NonNull ConstraintLayout clHuabeiFeiqiItems, @NonNull ConstraintLayout clHuabeiFenqi,
      @NonNull ShadowConstraintLayout clPay, @NonNull AppCompatImageView ivAlipay,
      @NonNull AppCompatImageView ivHuabei, @NonNull AppCompatImageView ivWepay,
      @NonNull LinearLayout llAlipay, @NonNull LinearLayout llHuabei,
      @NonNull LinearLayout llHuabeiProtocol, @NonNull LinearLayout llPayTools,
      @NonNull LinearLayout llProtocol, @NonNull LinearLayout llProtocolRoot,
      @NonNull LinearLayout llWechatPay, @NonNull View placehodlerAlipay,
      @NonNull View placehodlerHuabei, @NonNull View placehodlerPayType,
      @NonNull TextView tvAlipay, @NonNull TextView tvAutoRenewalProtocol,
      @NonNull TextView tvHuabei12, @NonNull TextView tvHuabei12Tag, @NonNull TextView tvHuabei6,
      @NonNull TextView tvHuabei6Tag, @NonNull TextView tvHuabeiProtocol,
      @NonNull TextView tvHuabeiProtocolDesc, @NonNull TextView tvHuabeipay,
      @NonNull RiseNumberTextView tvPay, @NonNull TextView tvPayDesc, @NonNull TextView tvPayType,
      @NonNull TextView tvPrivacyPolicy, @NonNull TextView tvTermsOfService,
      @NonNull TextView tvWepay, @NonNull View vDividerBottom) {
    // No validation happens here; all null checks live in bind.
    this.rootView = rootView;
    this.checkboxAlipay = checkboxAlipay;
    this.checkboxHuabei = checkboxHuabei;
    this.checkboxUnlockProtocol = checkboxUnlockProtocol;
    this.checkboxWepay = checkboxWepay;
    this.clHuabeiFeiqiItems = clHuabeiFeiqiItems;
    this.clHuabeiFenqi = clHuabeiFenqi;
    this.clPay = clPay;
    this.ivAlipay = ivAlipay;
    this.ivHuabei = ivHuabei;
    this.ivWepay = ivWepay;
    this.llAlipay = llAlipay;
    this.llHuabei = llHuabei;
    this.llHuabeiProtocol = llHuabeiProtocol;
    this.llPayTools = llPayTools;
    this.llProtocol = llProtocol;
    this.llProtocolRoot = llProtocolRoot;
    this.llWechatPay = llWechatPay;
    this.placehodlerAlipay = placehodlerAlipay;
    this.placehodlerHuabei = placehodlerHuabei;
    this.placehodlerPayType = placehodlerPayType;
    this.tvAlipay = tvAlipay;
    this.tvAutoRenewalProtocol = tvAutoRenewalProtocol;
    this.tvHuabei12 = tvHuabei12;
    this.tvHuabei12Tag = tvHuabei12Tag;
    this.tvHuabei6 = tvHuabei6;
    this.tvHuabei6Tag = tvHuabei6Tag;
    this.tvHuabeiProtocol = tvHuabeiProtocol;
    this.tvHuabeiProtocolDesc = tvHuabeiProtocolDesc;
    this.tvHuabeipay = tvHuabeipay;
    this.tvPay = tvPay;
    this.tvPayDesc = tvPayDesc;
    this.tvPayType = tvPayType;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvTermsOfService = tvTermsOfService;
    this.tvWepay = tvWepay;
    this.vDividerBottom = vDividerBottom;
  }

  /**
   * Narrows the ViewBinding return type to ShadowConstraintLayout, so callers get the root with
   * its concrete type and need no cast.
   */
  @Override
  @NonNull
  public ShadowConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attachment. With no parent,
   * LayoutInflater ignores the root element's layout_ attributes, so the caller must supply layout
   * parameters when adding the root to a container.
   */
  @NonNull
  public static LayoutMemberCenterPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, lets LayoutInflater build layout parameters for the root. Attachment
   * is done separately below.
   */
  @NonNull
  public static LayoutMemberCenterPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's own root. With true it would return
    // parent, and bind would then cast and search the wrong view.
    View root = inflater.inflate(R.layout.layout_member_center_payment, parent, false);
    // Requires a non-null parent whenever attachToParent is true; otherwise the addView call
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attachment, so if a lookup fails, the root is still left added to parent.
    return bind(root);
  }

  /**
   * Works on any view whose subtree matches this layout, including one inflated elsewhere.
   * rootView must itself be a ShadowConstraintLayout, or the cast for clPay throws
   * ClassCastException once the first six lookups succeed.
   */
  @NonNull
  public static LayoutMemberCenterPaymentBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // id is reassigned before each lookup, so after a break it still holds the ID that failed. For
    // example, if checkbox_alipay is found but checkbox_huabei is not, the block exits with id
    // equal to R.id.checkbox_huabei, and no later ID is tried.
    missingId: {
      id = R.id.checkbox_alipay;
      // findChildViewById is generic, so its result is cast to the variable's declared type. A
      // view with the right ID but an incompatible class throws ClassCastException instead of
      // reaching the null check.
      CustomCheckBox checkboxAlipay = ViewBindings.findChildViewById(rootView, id);
      if (checkboxAlipay == null) {
        break missingId;
      }

      id = R.id.checkbox_huabei;
      CustomCheckBox checkboxHuabei = ViewBindings.findChildViewById(rootView, id);
      if (checkboxHuabei == null) {
        break missingId;
      }

      id = R.id.checkbox_unlock_protocol;
      CustomCheckBox checkboxUnlockProtocol = ViewBindings.findChildViewById(rootView, id);
      if (checkboxUnlockProtocol == null) {
        break missingId;
      }

      id = R.id.checkbox_wepay;
      CustomCheckBox checkboxWepay = ViewBindings.findChildViewById(rootView, id);
      if (checkboxWepay == null) {
        break missingId;
      }

      id = R.id.cl_huabei_feiqi_items;
      ConstraintLayout clHuabeiFeiqiItems = ViewBindings.findChildViewById(rootView, id);
      if (clHuabeiFeiqiItems == null) {
        break missingId;
      }

      id = R.id.cl_huabei_fenqi;
      ConstraintLayout clHuabeiFenqi = ViewBindings.findChildViewById(rootView, id);
      if (clHuabeiFenqi == null) {
        break missingId;
      }

      // The root itself fills this field with no lookup and no null check, since rootView is
      // already a non-null parameter.
      ShadowConstraintLayout clPay = (ShadowConstraintLayout) rootView;

      id = R.id.iv_alipay;
      AppCompatImageView ivAlipay = ViewBindings.findChildViewById(rootView, id);
      if (ivAlipay == null) {
        break missingId;
      }

      id = R.id.iv_huabei;
      AppCompatImageView ivHuabei = ViewBindings.findChildViewById(rootView, id);
      if (ivHuabei == null) {
        break missingId;
      }

      id = R.id.iv_wepay;
      AppCompatImageView ivWepay = ViewBindings.findChildViewById(rootView, id);
      if (ivWepay == null) {
        break missingId;
      }

      id = R.id.ll_alipay;
      LinearLayout llAlipay = ViewBindings.findChildViewById(rootView, id);
      if (llAlipay == null) {
        break missingId;
      }

      id = R.id.ll_huabei;
      LinearLayout llHuabei = ViewBindings.findChildViewById(rootView, id);
      if (llHuabei == null) {
        break missingId;
      }

      id = R.id.ll_huabei_protocol;
      LinearLayout llHuabeiProtocol = ViewBindings.findChildViewById(rootView, id);
      if (llHuabeiProtocol == null) {
        break missingId;
      }

      id = R.id.ll_pay_tools;
      LinearLayout llPayTools = ViewBindings.findChildViewById(rootView, id);
      if (llPayTools == null) {
        break missingId;
      }

      id = R.id.ll_protocol;
      LinearLayout llProtocol = ViewBindings.findChildViewById(rootView, id);
      if (llProtocol == null) {
        break missingId;
      }

      id = R.id.ll_protocol_root;
      LinearLayout llProtocolRoot = ViewBindings.findChildViewById(rootView, id);
      if (llProtocolRoot == null) {
        break missingId;
      }

      id = R.id.ll_wechat_pay;
      LinearLayout llWechatPay = ViewBindings.findChildViewById(rootView, id);
      if (llWechatPay == null) {
        break missingId;
      }

      id = R.id.placehodler_alipay;
      View placehodlerAlipay = ViewBindings.findChildViewById(rootView, id);
      if (placehodlerAlipay == null) {
        break missingId;
      }

      id = R.id.placehodler_huabei;
      View placehodlerHuabei = ViewBindings.findChildViewById(rootView, id);
      if (placehodlerHuabei == null) {
        break missingId;
      }

      id = R.id.placehodler_pay_type;
      View placehodlerPayType = ViewBindings.findChildViewById(rootView, id);
      if (placehodlerPayType == null) {
        break missingId;
      }

      id = R.id.tv_alipay;
      TextView tvAlipay = ViewBindings.findChildViewById(rootView, id);
      if (tvAlipay == null) {
        break missingId;
      }

      id = R.id.tv_auto_renewal_protocol;
      TextView tvAutoRenewalProtocol = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoRenewalProtocol == null) {
        break missingId;
      }

      id = R.id.tv_huabei_12;
      TextView tvHuabei12 = ViewBindings.findChildViewById(rootView, id);
      if (tvHuabei12 == null) {
        break missingId;
      }

      id = R.id.tv_huabei_12_tag;
      TextView tvHuabei12Tag = ViewBindings.findChildViewById(rootView, id);
      if (tvHuabei12Tag == null) {
        break missingId;
      }

      id = R.id.tv_huabei_6;
      TextView tvHuabei6 = ViewBindings.findChildViewById(rootView, id);
      if (tvHuabei6 == null) {
        break missingId;
      }

      id = R.id.tv_huabei_6_tag;
      TextView tvHuabei6Tag = ViewBindings.findChildViewById(rootView, id);
      if (tvHuabei6Tag == null) {
        break missingId;
      }

      id = R.id.tv_huabei_protocol;
      TextView tvHuabeiProtocol = ViewBindings.findChildViewById(rootView, id);
      if (tvHuabeiProtocol == null) {
        break missingId;
      }

      id = R.id.tv_huabei_protocol_desc;
      TextView tvHuabeiProtocolDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvHuabeiProtocolDesc == null) {
        break missingId;
      }

      id = R.id.tv_huabeipay;
      TextView tvHuabeipay = ViewBindings.findChildViewById(rootView, id);
      if (tvHuabeipay == null) {
        break missingId;
      }

      id = R.id.tv_pay;
      RiseNumberTextView tvPay = ViewBindings.findChildViewById(rootView, id);
      if (tvPay == null) {
        break missingId;
      }

      id = R.id.tv_pay_desc;
      TextView tvPayDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvPayDesc == null) {
        break missingId;
      }

      id = R.id.tv_pay_type;
      TextView tvPayType = ViewBindings.findChildViewById(rootView, id);
      if (tvPayType == null) {
        break missingId;
      }

      id = R.id.tv_privacy_policy;
      TextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tv_terms_of_service;
      TextView tvTermsOfService = ViewBindings.findChildViewById(rootView, id);
      if (tvTermsOfService == null) {
        break missingId;
      }

      id = R.id.tv_wepay;
      TextView tvWepay = ViewBindings.findChildViewById(rootView, id);
      if (tvWepay == null) {
        break missingId;
      }

      // Last ID checked. A layout lacking several views reports only the first absent one in this
      // order, so the gaps surface one per run.
      id = R.id.v_divider_bottom;
      View vDividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (vDividerBottom == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null. The root is cast again for the
      // rootView parameter, giving the same object as clPay.
      return new LayoutMemberCenterPaymentBinding((ShadowConstraintLayout) rootView, checkboxAlipay,
          checkboxHuabei, checkboxUnlockProtocol, checkboxWepay, clHuabeiFeiqiItems, clHuabeiFenqi,
          clPay, ivAlipay, ivHuabei, ivWepay, llAlipay, llHuabei, llHuabeiProtocol, llPayTools,
          llProtocol, llProtocolRoot, llWechatPay, placehodlerAlipay, placehodlerHuabei,
          placehodlerPayType, tvAlipay, tvAutoRenewalProtocol, tvHuabei12, tvHuabei12Tag, tvHuabei6,
          tvHuabei6Tag, tvHuabeiProtocol, tvHuabeiProtocolDesc, tvHuabeipay, tvPay, tvPayDesc,
          tvPayType, tvPrivacyPolicy, tvTermsOfService, tvWepay, vDividerBottom);
    }
    // Converts the numeric ID into its package:type/entry resource name, so the message names the
    // view as the layout does.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception also reaches callers of both inflate methods, because they return bind's
    // result directly.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
