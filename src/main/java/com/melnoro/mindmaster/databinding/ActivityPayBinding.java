/*
 * Finds and holds the views of the activity_pay layout, whose root is a LinearLayout. Callers
 * either inflate the layout through one of the two inflate overloads, which both end in bind, or
 * call bind on a view tree they already have. bind looks up twenty-three child views by id in a
 * fixed order and builds the binding only when all of them are present. The first absent view
 * stops the search and ends in an exception naming its resource id. Once built, the binding
 * exposes each child as a final field and the root via getRoot.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class ActivityPayBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is set from the view passed to bind, after that view is cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clAlipay;

  @NonNull
  public final ConstraintLayout clWxpay;

  @NonNull
  public final FrameLayout framelayoutTitle;

  @NonNull
  public final AppCompatImageView ivCheckAliPay;

  @NonNull
  public final AppCompatImageView ivCheckWechatPay;

  @NonNull
  public final AppCompatImageView ivPayAlipay;

  @NonNull
  public final AppCompatImageView ivPayBack;

  @NonNull
  public final AppCompatImageView ivPayTip;

  @NonNull
  public final AppCompatImageView ivPayWechat;

  /**
   * Typed as a plain View, not an image view, so only View methods are available on it without a
   * cast.
   */
  @NonNull
  public final View ivViewLine4;

  @NonNull
  public final LinearLayout llCoupon;

  @NonNull
  public final TextView tipPay;

  @NonNull
  public final TextView tvPayAlipay;

  @NonNull
  public final TextView tvPayTitle;

  @NonNull
  public final TextView tvPayWechat;

  @NonNull
  public final TextView tvPayWechatTip;

  @NonNull
  public final TextView tvShowDiscount;

  @NonNull
  public final TextView tvToPay;

  @NonNull
  public final View viewAliPay;

  @NonNull
  public final View viewLine1;

  @NonNull
  public final View viewLine2;

  @NonNull
  public final View viewLine3;

  @NonNull
  public final View viewWechatPay;

  private ActivityPayBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout clAlipay,
      @NonNull ConstraintLayout clWxpay, @NonNull FrameLayout framelayoutTitle,
      @NonNull AppCompatImageView ivCheckAliPay, @NonNull AppCompatImageView ivCheckWechatPay,
      @NonNull AppCompatImageView ivPayAlipay, @NonNull AppCompatImageView ivPayBack,
      @NonNull AppCompatImageView ivPayTip, @NonNull AppCompatImageView ivPayWechat,
      @NonNull View ivViewLine4, @NonNull LinearLayout llCoupon, @NonNull TextView tipPay,
      @NonNull TextView tvPayAlipay, @NonNull TextView tvPayTitle, @NonNull TextView tvPayWechat,
      @NonNull TextView tvPayWechatTip, @NonNull TextView tvShowDiscount,
      @NonNull TextView tvToPay, @NonNull View viewAliPay, @NonNull View viewLine1,
      @NonNull View viewLine2, @NonNull View viewLine3, @NonNull View viewWechatPay) {
    this.rootView = rootView;
    this.clAlipay = clAlipay;
    this.clWxpay = clWxpay;
    this.framelayoutTitle = framelayoutTitle;
    this.ivCheckAliPay = ivCheckAliPay;
    this.ivCheckWechatPay = ivCheckWechatPay;
    this.ivPayAlipay = ivPayAlipay;
    this.ivPayBack = ivPayBack;
    this.ivPayTip = ivPayTip;
    this.ivPayWechat = ivPayWechat;
    this.ivViewLine4 = ivViewLine4;
    this.llCoupon = llCoupon;
    this.tipPay = tipPay;
    this.tvPayAlipay = tvPayAlipay;
    this.tvPayTitle = tvPayTitle;
    this.tvPayWechat = tvPayWechat;
    this.tvPayWechatTip = tvPayWechatTip;
    this.tvShowDiscount = tvShowDiscount;
    this.tvToPay = tvToPay;
    this.viewAliPay = viewAliPay;
    this.viewLine1 = viewLine1;
    this.viewLine2 = viewLine2;
    this.viewLine3 = viewLine3;
    this.viewWechatPay = viewWechatPay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params suited to it, and attaching is
    // always left to the branch below. Because of this, root is the inflated layout itself; an
    // inflate call that attaches would return the parent instead, and bind would then search the
    // wrong tree.
    View root = inflater.inflate(R.layout.activity_pay, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws. The view is
      // added before bind runs, so it stays attached even if bind then throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPayBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first stores its id in id. So when any check breaks out of this labeled block,
    // id still holds the resource that was not found, and the code after the block can name it.
    missingId: {
      id = R.id.cl_alipay;
      // ViewBindings.findChildViewById searches the views under rootView, so a null here means no
      // descendant has this id.
      ConstraintLayout clAlipay = ViewBindings.findChildViewById(rootView, id);
      if (clAlipay == null) {
        break missingId;
      }

      id = R.id.cl_wxpay;
      ConstraintLayout clWxpay = ViewBindings.findChildViewById(rootView, id);
      if (clWxpay == null) {
        break missingId;
      }

      id = R.id.framelayout_title;
      FrameLayout framelayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (framelayoutTitle == null) {
        break missingId;
      }

      id = R.id.iv_check_ali_pay;
      AppCompatImageView ivCheckAliPay = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckAliPay == null) {
        break missingId;
      }

      id = R.id.iv_check_wechat_pay;
      AppCompatImageView ivCheckWechatPay = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckWechatPay == null) {
        break missingId;
      }

      id = R.id.iv_pay_alipay;
      AppCompatImageView ivPayAlipay = ViewBindings.findChildViewById(rootView, id);
      if (ivPayAlipay == null) {
        break missingId;
      }

      id = R.id.iv_pay_back;
      AppCompatImageView ivPayBack = ViewBindings.findChildViewById(rootView, id);
      if (ivPayBack == null) {
        break missingId;
      }

      id = R.id.iv_pay_tip;
      AppCompatImageView ivPayTip = ViewBindings.findChildViewById(rootView, id);
      if (ivPayTip == null) {
        break missingId;
      }

      id = R.id.iv_pay_wechat;
      AppCompatImageView ivPayWechat = ViewBindings.findChildViewById(rootView, id);
      if (ivPayWechat == null) {
        break missingId;
      }

      id = R.id.iv_view_line4;
      View ivViewLine4 = ViewBindings.findChildViewById(rootView, id);
      if (ivViewLine4 == null) {
        break missingId;
      }

      // Example: if only ll_coupon is absent from the layout, the ten lookups above succeed and
      // this one returns null. The break then leaves id equal to R.id.ll_coupon, which the message
      // after the block reports.
      id = R.id.ll_coupon;
      LinearLayout llCoupon = ViewBindings.findChildViewById(rootView, id);
      if (llCoupon == null) {
        break missingId;
      }

      id = R.id.tip_pay;
      TextView tipPay = ViewBindings.findChildViewById(rootView, id);
      if (tipPay == null) {
        break missingId;
      }

      id = R.id.tv_pay_alipay;
      TextView tvPayAlipay = ViewBindings.findChildViewById(rootView, id);
      if (tvPayAlipay == null) {
        break missingId;
      }

      id = R.id.tv_pay_title;
      TextView tvPayTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPayTitle == null) {
        break missingId;
      }

      id = R.id.tv_pay_wechat;
      TextView tvPayWechat = ViewBindings.findChildViewById(rootView, id);
      if (tvPayWechat == null) {
        break missingId;
      }

      id = R.id.tv_pay_wechat_tip;
      TextView tvPayWechatTip = ViewBindings.findChildViewById(rootView, id);
      if (tvPayWechatTip == null) {
        break missingId;
      }

      id = R.id.tv_show_discount;
      TextView tvShowDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvShowDiscount == null) {
        break missingId;
      }

      id = R.id.tv_to_pay;
      TextView tvToPay = ViewBindings.findChildViewById(rootView, id);
      if (tvToPay == null) {
        break missingId;
      }

      id = R.id.view_ali_pay;
      View viewAliPay = ViewBindings.findChildViewById(rootView, id);
      if (viewAliPay == null) {
        break missingId;
      }

      id = R.id.view_line1;
      View viewLine1 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine1 == null) {
        break missingId;
      }

      id = R.id.view_line2;
      View viewLine2 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine2 == null) {
        break missingId;
      }

      id = R.id.view_line3;
      View viewLine3 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine3 == null) {
        break missingId;
      }

      id = R.id.view_wechat_pay;
      View viewWechatPay = ViewBindings.findChildViewById(rootView, id);
      if (viewWechatPay == null) {
        break missingId;
      }

      // Reached only when all twenty-three lookups succeeded. The cast assumes the root is a
      // LinearLayout and throws ClassCastException otherwise.
      return new ActivityPayBinding((LinearLayout) rootView, clAlipay, clWxpay,
          framelayoutTitle, ivCheckAliPay, ivCheckWechatPay, ivPayAlipay, ivPayBack, ivPayTip,
          ivPayWechat, ivViewLine4, llCoupon, tipPay, tvPayAlipay, tvPayTitle, tvPayWechat,
          tvPayWechatTip, tvShowDiscount, tvToPay, viewAliPay, viewLine1, viewLine2, viewLine3,
          viewWechatPay);
    }
    // getResourceName turns the numeric id into its full resource name for the message. This local
    // String does not clash with the block label of the same name, because Java keeps labels and
    // variables in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
