/*
 * Holds typed references to the views of the dialog_template_credit layout so callers can reach
 * them without looking them up by id. The path is inflate, then bind, then the private
 * constructor: inflate builds the view tree, bind finds each required child under the root, and
 * the constructor stores them in final fields. bind either returns a binding with every field set
 * or throws a NullPointerException naming the first id it could not find. After construction the
 * fields never change, so a binding stays tied to the one view tree it was built from.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.custom_view.checkbox.CustomCheckBox;
import com.melnoro.mindmaster.R;

/**
 * Instances come only from bind, because the constructor is private; each public field points into
 * the tree under getRoot().
 */
public final class DialogTemplateCreditBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot(); it is the same object as constraintRoot, since
   * bind passes the cast root view for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardCreditActivity;

  @NonNull
  public final CustomCheckBox checkboxAlipay;

  @NonNull
  public final CustomCheckBox checkboxCredit;

  @NonNull
  public final CustomCheckBox checkboxWepay;

  @NonNull
  public final ConstraintLayout constraintContent;

  @NonNull
  public final ConstraintLayout constraintPayForAlipay;

  @NonNull
  public final ConstraintLayout constraintPayForCredit;

  @NonNull
  public final ConstraintLayout constraintPayForWepay;

  /**
   * Not found by id like the other fields: bind casts the root view itself into this field.
   */
  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final FrameLayout fragmeLoading;

  @NonNull
  public final AppCompatImageView ivAlipay;

  @NonNull
  public final AppCompatImageView ivArrowPay;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivCredit;

  @NonNull
  public final AppCompatImageView ivShareBg;

  @NonNull
  public final AppCompatImageView ivWepay;

  @NonNull
  public final View lineAlipay;

  @NonNull
  public final View lineWepay;

  @NonNull
  public final LinearLayout linearPrice;

  @NonNull
  public final LinearLayout llDesc;

  @NonNull
  public final TextView tvActivity;

  @NonNull
  public final TextView tvAlipay;

  @NonNull
  public final TextView tvArrowPay;

  @NonNull
  public final TextView tvBuy;

  @NonNull
  public final TextView tvCredit;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvDesc1;

  @NonNull
  public final TextView tvDesc2;

  @NonNull
  public final TextView tvNeedPay;

  @NonNull
  public final TextView tvOverCredit;

  @NonNull
  public final TextView tvPayType;

  @NonNull
  public final TextView tvTemplatePrice;

  @NonNull
  public final TextView tvTemplateYuan;

  @NonNull
  public final TextView tvWepay;

  /**
   * Parameter order must match the call at the end of bind exactly. Many neighbouring parameters
   * share a type (TextView, AppCompatImageView, ConstraintLayout), so swapping two of them still
   * compiles and silently wires the wrong view to a field.
   */
  private DialogTemplateCreditBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardCreditActivity, @NonNull CustomCheckBox checkboxAlipay,
      @NonNull CustomCheckBox checkboxCredit, @NonNull CustomCheckBox checkboxWepay,
      @NonNull ConstraintLayout constraintContent, @NonNull ConstraintLayout constraintPayForAlipay,
      @NonNull ConstraintLayout constraintPayForCredit,
      @NonNull ConstraintLayout constraintPayForWepay, @NonNull ConstraintLayout constraintRoot,
      @NonNull FrameLayout fragmeLoading, @NonNull AppCompatImageView ivAlipay,
      @NonNull AppCompatImageView ivArrowPay, @NonNull AppCompatImageView ivClose,
      @NonNull AppCompatImageView ivCredit, @NonNull AppCompatImageView ivShareBg,
      @NonNull AppCompatImageView ivWepay, @NonNull View lineAlipay, @NonNull View lineWepay,
      @NonNull LinearLayout linearPrice, @NonNull LinearLayout llDesc, @NonNull TextView tvActivity,
      @NonNull TextView tvAlipay, @NonNull TextView tvArrowPay, @NonNull TextView tvBuy,
      @NonNull TextView tvCredit, @NonNull TextView tvDesc, @NonNull TextView tvDesc1,
      @NonNull TextView tvDesc2, @NonNull TextView tvNeedPay, @NonNull TextView tvOverCredit,
      @NonNull TextView tvPayType, @NonNull TextView tvTemplatePrice,
      @NonNull TextView tvTemplateYuan, @NonNull TextView tvWepay) {
    this.rootView = rootView;
    this.cardCreditActivity = cardCreditActivity;
    this.checkboxAlipay = checkboxAlipay;
    this.checkboxCredit = checkboxCredit;
    this.checkboxWepay = checkboxWepay;
    this.constraintContent = constraintContent;
    this.constraintPayForAlipay = constraintPayForAlipay;
    this.constraintPayForCredit = constraintPayForCredit;
    this.constraintPayForWepay = constraintPayForWepay;
    this.constraintRoot = constraintRoot;
    this.fragmeLoading = fragmeLoading;
    this.ivAlipay = ivAlipay;
    this.ivArrowPay = ivArrowPay;
    this.ivClose = ivClose;
    this.ivCredit = ivCredit;
    this.ivShareBg = ivShareBg;
    this.ivWepay = ivWepay;
    this.lineAlipay = lineAlipay;
    this.lineWepay = lineWepay;
    this.linearPrice = linearPrice;
    this.llDesc = llDesc;
    this.tvActivity = tvActivity;
    this.tvAlipay = tvAlipay;
    this.tvArrowPay = tvArrowPay;
    this.tvBuy = tvBuy;
    this.tvCredit = tvCredit;
    this.tvDesc = tvDesc;
    this.tvDesc1 = tvDesc1;
    this.tvDesc2 = tvDesc2;
    this.tvNeedPay = tvNeedPay;
    this.tvOverCredit = tvOverCredit;
    this.tvPayType = tvPayType;
    this.tvTemplatePrice = tvTemplatePrice;
    this.tvTemplateYuan = tvTemplateYuan;
    this.tvWepay = tvWepay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view that bind received, which is the view a caller adds to its window or
    // parent.
    return rootView;
  }

  /**
   * Parent must be non-null when attachToParent is true, because addView is called on it directly;
   * with a null parent and false, the view is returned unattached.
   */
  @NonNull
  public static DialogTemplateCreditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params suited to it, while false postpones
    // attaching so that the attach step can be controlled by attachToParent below.
    View root = inflater.inflate(R.layout.dialog_template_credit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so if a required view is absent the exception is thrown
    // with the root already added to parent.
    return bind(root);
  }

  /**
   * Works on any view whose tree holds the required ids, not only one made by inflate; the root
   * itself must be a ConstraintLayout or the casts below throw ClassCastException.
   */
  @NonNull
  public static DialogTemplateCreditBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first one missing leaves the block
    // and its id is reported.
    int id;
    // id is set before each lookup so that, on a break, it still holds the failing id; for
    // example, if checkbox_wepay is absent, id equals R.id.checkbox_wepay when control reaches the
    // message below and the lookups after it are skipped.
    missingId: {
      id = R.id.card_credit_activity;
      // The result type is taken from the local variable, so a view that exists under this id but
      // has another type fails with ClassCastException here rather than with the missing-id error.
      CardView cardCreditActivity = ViewBindings.findChildViewById(rootView, id);
      if (cardCreditActivity == null) {
        break missingId;
      }

      id = R.id.checkbox_alipay;
      CustomCheckBox checkboxAlipay = ViewBindings.findChildViewById(rootView, id);
      if (checkboxAlipay == null) {
        break missingId;
      }

      id = R.id.checkbox_credit;
      CustomCheckBox checkboxCredit = ViewBindings.findChildViewById(rootView, id);
      if (checkboxCredit == null) {
        break missingId;
      }

      id = R.id.checkbox_wepay;
      CustomCheckBox checkboxWepay = ViewBindings.findChildViewById(rootView, id);
      if (checkboxWepay == null) {
        break missingId;
      }

      id = R.id.constraint_content;
      ConstraintLayout constraintContent = ViewBindings.findChildViewById(rootView, id);
      if (constraintContent == null) {
        break missingId;
      }

      id = R.id.constraint_pay_for_alipay;
      ConstraintLayout constraintPayForAlipay = ViewBindings.findChildViewById(rootView, id);
      if (constraintPayForAlipay == null) {
        break missingId;
      }

      id = R.id.constraint_pay_for_credit;
      ConstraintLayout constraintPayForCredit = ViewBindings.findChildViewById(rootView, id);
      if (constraintPayForCredit == null) {
        break missingId;
      }

      id = R.id.constraint_pay_for_wepay;
      ConstraintLayout constraintPayForWepay = ViewBindings.findChildViewById(rootView, id);
      if (constraintPayForWepay == null) {
        break missingId;
      }

      // The root is cast rather than looked up and id is not changed, so a root that is not a
      // ConstraintLayout raises ClassCastException, not the missing-view message.
      ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

      id = R.id.fragme_loading;
      FrameLayout fragmeLoading = ViewBindings.findChildViewById(rootView, id);
      if (fragmeLoading == null) {
        break missingId;
      }

      id = R.id.iv_alipay;
      AppCompatImageView ivAlipay = ViewBindings.findChildViewById(rootView, id);
      if (ivAlipay == null) {
        break missingId;
      }

      id = R.id.iv_arrow_pay;
      AppCompatImageView ivArrowPay = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowPay == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_credit;
      AppCompatImageView ivCredit = ViewBindings.findChildViewById(rootView, id);
      if (ivCredit == null) {
        break missingId;
      }

      id = R.id.iv_share_bg;
      AppCompatImageView ivShareBg = ViewBindings.findChildViewById(rootView, id);
      if (ivShareBg == null) {
        break missingId;
      }

      id = R.id.iv_wepay;
      AppCompatImageView ivWepay = ViewBindings.findChildViewById(rootView, id);
      if (ivWepay == null) {
        break missingId;
      }

      id = R.id.line_alipay;
      // Declared as plain View, so any view type carrying this id is accepted.
      View lineAlipay = ViewBindings.findChildViewById(rootView, id);
      if (lineAlipay == null) {
        break missingId;
      }

      id = R.id.line_wepay;
      View lineWepay = ViewBindings.findChildViewById(rootView, id);
      if (lineWepay == null) {
        break missingId;
      }

      id = R.id.linear_price;
      LinearLayout linearPrice = ViewBindings.findChildViewById(rootView, id);
      if (linearPrice == null) {
        break missingId;
      }

      id = R.id.ll_desc;
      LinearLayout llDesc = ViewBindings.findChildViewById(rootView, id);
      if (llDesc == null) {
        break missingId;
      }

      id = R.id.tv_activity;
      TextView tvActivity = ViewBindings.findChildViewById(rootView, id);
      if (tvActivity == null) {
        break missingId;
      }

      id = R.id.tv_alipay;
      TextView tvAlipay = ViewBindings.findChildViewById(rootView, id);
      if (tvAlipay == null) {
        break missingId;
      }

      id = R.id.tv_arrow_pay;
      TextView tvArrowPay = ViewBindings.findChildViewById(rootView, id);
      if (tvArrowPay == null) {
        break missingId;
      }

      id = R.id.tv_buy;
      TextView tvBuy = ViewBindings.findChildViewById(rootView, id);
      if (tvBuy == null) {
        break missingId;
      }

      id = R.id.tv_credit;
      TextView tvCredit = ViewBindings.findChildViewById(rootView, id);
      if (tvCredit == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_desc1;
      TextView tvDesc1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc1 == null) {
        break missingId;
      }

      id = R.id.tv_desc2;
      TextView tvDesc2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc2 == null) {
        break missingId;
      }

      id = R.id.tv_need_pay;
      TextView tvNeedPay = ViewBindings.findChildViewById(rootView, id);
      if (tvNeedPay == null) {
        break missingId;
      }

      id = R.id.tv_over_credit;
      TextView tvOverCredit = ViewBindings.findChildViewById(rootView, id);
      if (tvOverCredit == null) {
        break missingId;
      }

      id = R.id.tv_pay_type;
      TextView tvPayType = ViewBindings.findChildViewById(rootView, id);
      if (tvPayType == null) {
        break missingId;
      }

      id = R.id.tv_template_price;
      TextView tvTemplatePrice = ViewBindings.findChildViewById(rootView, id);
      if (tvTemplatePrice == null) {
        break missingId;
      }

      id = R.id.tv_template_yuan;
      TextView tvTemplateYuan = ViewBindings.findChildViewById(rootView, id);
      if (tvTemplateYuan == null) {
        break missingId;
      }

      id = R.id.tv_wepay;
      TextView tvWepay = ViewBindings.findChildViewById(rootView, id);
      if (tvWepay == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view, which is what keeps the @NonNull promises
      // on all fields.
      return new DialogTemplateCreditBinding((ConstraintLayout) rootView, cardCreditActivity,
          checkboxAlipay, checkboxCredit, checkboxWepay, constraintContent,
          constraintPayForAlipay, constraintPayForCredit, constraintPayForWepay, constraintRoot,
          fragmeLoading, ivAlipay, ivArrowPay, ivClose, ivCredit, ivShareBg, ivWepay, lineAlipay,
          lineWepay, linearPrice, llDesc, tvActivity, tvAlipay, tvArrowPay, tvBuy, tvCredit, tvDesc,
          tvDesc1, tvDesc2, tvNeedPay, tvOverCredit, tvPayType, tvTemplatePrice, tvTemplateYuan,
          tvWepay);
    }
    // Runs only after a break; getResourceName turns the numeric id into the package:type/entry
    // form so the message names the view, and it throws Resources.NotFoundException if the id is
    // not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps bind's @NonNull result valid for callers.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
