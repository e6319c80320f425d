/*
 * Binds the views of the dialog_share_file layout to typed final fields, so callers reach each
 * child directly instead of calling findViewById repeatedly. inflate builds the view tree from the
 * layout resource and passes its root to bind. bind looks up each required child by resource ID in
 * a fixed order and stops at the first one that is absent. Only when every lookup succeeds does it
 * call the private constructor, which stores the references. A missing child ends binding with a
 * NullPointerException that names the ID, so any binding returned by either factory has every
 * field set and holds no other state.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.custom_view.SlideSwitchPro;

/**
 * The class is final and its constructor private, so instances come only from inflate or bind. The
 * ViewBinding interface it implements asks for just getRoot; every other member is specific to
 * this layout.
 */
public final class DialogShareFileBinding implements ViewBinding {
  /**
   * This is the view passed to bind, cast to ConstraintLayout. It stays private behind getRoot,
   * but the same object is also public as constraintRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardOptions;

  @NonNull
  public final CardView cardRandomCode;

  @NonNull
  public final ConstraintLayout constraintCanSave;

  @NonNull
  public final ConstraintLayout constraintContent;

  @NonNull
  public final ConstraintLayout constraintEffectiveTime;

  @NonNull
  public final ConstraintLayout constraintPrizes;

  @NonNull
  public final ConstraintLayout constraintRandomCode;

  /**
   * This always refers to the same object as rootView. bind casts the root to fill it rather than
   * searching for it, because the child search used for every other field never looks at the root
   * itself.
   */
  @NonNull
  public final ConstraintLayout constraintRoot;

  /**
   * The field name follows the resource ID fragme_loading exactly. The field and that ID must keep
   * matching spellings, because bind passes R.id.fragme_loading to the lookup.
   */
  @NonNull
  public final FrameLayout fragmeLoading;

  /**
   * A Guideline only positions siblings inside a ConstraintLayout and draws nothing. It is still a
   * required lookup in bind, so removing it from the layout makes binding fail even if no caller
   * reads this field.
   */
  @NonNull
  public final Guideline guideHalfHorizontal;

  /**
   * The lookup result is cast to AppCompatImageView. If the layout's view with this ID is a plain
   * ImageView or another type, bind throws ClassCastException instead of the missing-view
   * exception, and it never reaches later lookups.
   */
  @NonNull
  public final AppCompatImageView ivArrowEffective;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivCanSave;

  @NonNull
  public final AppCompatImageView ivForeverTick;

  @NonNull
  public final AppCompatImageView ivFreshRandomCode;

  @NonNull
  public final AppCompatImageView ivQuestionEffective;

  @NonNull
  public final AppCompatImageView ivRandomCode;

  @NonNull
  public final AppCompatImageView ivReport;

  @NonNull
  public final AppCompatImageView ivReportGlobal;

  @NonNull
  public final AppCompatImageView ivSevenTick;

  @NonNull
  public final AppCompatImageView ivShareBg;

  @NonNull
  public final AppCompatImageView ivShareCopy;

  @NonNull
  public final AppCompatImageView ivShareGlobal;

  @NonNull
  public final AppCompatImageView ivShareQq;

  @NonNull
  public final AppCompatImageView ivShareWechat;

  @NonNull
  public final AppCompatImageView ivShareWechatCircle;

  @NonNull
  public final AppCompatImageView ivShareWhatsapp;

  @NonNull
  public final AppCompatImageView ivShield;

  @NonNull
  public final AppCompatImageView ivThirdTick;

  @NonNull
  public final AppCompatImageView ivThirtyTick;

  /**
   * Many fields in this run and in the constructor share the type LinearLayout. The type system
   * therefore cannot catch two of them being swapped in the constructor's parameter list or in the
   * call inside bind; only the names keep them apart.
   */
  @NonNull
  public final LinearLayout llForever;

  @NonNull
  public final LinearLayout llRandomCode;

  @NonNull
  public final LinearLayout llReport;

  @NonNull
  public final LinearLayout llReportGlobal;

  @NonNull
  public final LinearLayout llReportLayout;

  @NonNull
  public final LinearLayout llSevenDay;

  @NonNull
  public final LinearLayout llShareCopy;

  @NonNull
  public final LinearLayout llShareCopyGlobal;

  @NonNull
  public final LinearLayout llShareOptions;

  @NonNull
  public final LinearLayout llShareQq;

  @NonNull
  public final LinearLayout llShareTo;

  @NonNull
  public final LinearLayout llShareToGlobal;

  @NonNull
  public final LinearLayout llShareWechat;

  @NonNull
  public final LinearLayout llShareWechatCircle;

  @NonNull
  public final LinearLayout llShareWhatsapp;

  @NonNull
  public final LinearLayout llShieldGlobal;

  @NonNull
  public final LinearLayout llThirdDay;

  @NonNull
  public final LinearLayout llThirtyDay;

  @NonNull
  public final LinearLayout llValidity;

  /**
   * The three switches are typed as the app's own SlideSwitchPro class. The layout must declare
   * that class, or a subclass, at switch_can_save, switch_prizes and switch_random_code, or the
   * cast in bind fails.
   */
  @NonNull
  public final SlideSwitchPro switchCanSave;

  @NonNull
  public final SlideSwitchPro switchPrizes;

  @NonNull
  public final SlideSwitchPro switchRandomCode;

  /**
   * These are typed as TextView. A subclass such as AppCompatTextView, which an AppCompat inflater
   * can substitute, still satisfies the cast, so callers only get TextView methods without a
   * further cast.
   */
  @NonNull
  public final TextView tvCanSave;

  @NonNull
  public final TextView tvEffectiveTime;

  @NonNull
  public final TextView tvEffectiveValue;

  @NonNull
  public final TextView tvForever;

  @NonNull
  public final TextView tvPrizes;

  @NonNull
  public final TextView tvPrizesAgree;

  @NonNull
  public final TextView tvPrizesDetail;

  @NonNull
  public final TextView tvRandomCode;

  @NonNull
  public final TextView tvReport;

  @NonNull
  public final TextView tvReportGlobal;

  @NonNull
  public final TextView tvSevenDay;

  @NonNull
  public final TextView tvSevenDayNum;

  @NonNull
  public final TextView tvShareCopy;

  @NonNull
  public final TextView tvShareCopyGlobal;

  @NonNull
  public final TextView tvShareQq;

  @NonNull
  public final TextView tvShareWechat;

  @NonNull
  public final TextView tvShareWechatCircle;

  @NonNull
  public final TextView tvShareWhatsapp;

  @NonNull
  public final TextView tvShield;

  @NonNull
  public final TextView tvShowRandomCode;

  @NonNull
  public final TextView tvThirdDay;

  @NonNull
  public final TextView tvThirdDayNum;

  @NonNull
  public final TextView tvThirtyDay;

  @NonNull
  public final TextView tvThirtyDayNum;

  @NonNull
  public final TextView tvTitle;

  /**
   * Fields typed as plain View accept any widget class. Their lookups in bind can only fail
   * because the ID is absent, never because of a type mismatch.
   */
  @NonNull
  public final View viewLine;

  @NonNull
  public final View viewLine1;

  @NonNull
  public final View viewLine2;

  @NonNull
  public final View viewLine3;

  @NonNull
  public final View viewLineCanSave;

  @NonNull
  public final View viewLineEffectiveTime;

  @NonNull
  public final View viewLineRandomCode;

  @NonNull
  public final View viewSpace;

  /**
   * The constructor is reached only from bind, after all lookups have succeeded. Its parameter
   * order must match the argument order in that call one for one. Adding or removing a view means
   * changing the fields, this list, the assignments and the call together.
   */
  private DialogShareFileBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardOptions,
      @NonNull CardView cardRandomCode, @NonNull ConstraintLayout constraintCanSave,
      @NonNull ConstraintLayout constraintContent,
      @NonNull ConstraintLayout constraintEffectiveTime,
      @NonNull ConstraintLayout constraintPrizes, @NonNull ConstraintLayout constraintRandomCode,
      @NonNull ConstraintLayout constraintRoot, @NonNull FrameLayout fragmeLoading,
      @NonNull Guideline guideHalfHorizontal, @NonNull AppCompatImageView ivArrowEffective,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivCanSave,
      @NonNull AppCompatImageView ivForeverTick,
      @NonNull AppCompatImageView ivFreshRandomCode, @NonNull AppCompatImageView ivQuestionEffective,
      @NonNull AppCompatImageView ivRandomCode, @NonNull AppCompatImageView ivReport,
      @NonNull AppCompatImageView ivReportGlobal, @NonNull AppCompatImageView ivSevenTick,
      @NonNull AppCompatImageView ivShareBg, @NonNull AppCompatImageView ivShareCopy,
      @NonNull AppCompatImageView ivShareGlobal, @NonNull AppCompatImageView ivShareQq,
      @NonNull AppCompatImageView ivShareWechat, @NonNull AppCompatImageView ivShareWechatCircle,
      @NonNull AppCompatImageView ivShareWhatsapp, @NonNull AppCompatImageView ivShield,
      @NonNull AppCompatImageView ivThirdTick, @NonNull AppCompatImageView ivThirtyTick,
      @NonNull LinearLayout llForever, @NonNull LinearLayout llRandomCode,
      @NonNull LinearLayout llReport, @NonNull LinearLayout llReportGlobal,
      @NonNull LinearLayout llReportLayout, @NonNull LinearLayout llSevenDay,
      @NonNull LinearLayout llShareCopy, @NonNull LinearLayout llShareCopyGlobal,
      @NonNull LinearLayout llShareOptions, @NonNull LinearLayout llShareQq,
      @NonNull LinearLayout llShareTo, @NonNull LinearLayout llShareToGlobal,
      @NonNull LinearLayout llShareWechat, @NonNull LinearLayout llShareWechatCircle,
      @NonNull LinearLayout llShareWhatsapp, @NonNull LinearLayout llShieldGlobal,
      @NonNull LinearLayout llThirdDay, @NonNull LinearLayout llThirtyDay,
      @NonNull LinearLayout llValidity, @NonNull SlideSwitchPro switchCanSave,
      @NonNull SlideSwitchPro switchPrizes, @NonNull SlideSwitchPro switchRandomCode,
      @NonNull TextView tvCanSave, @NonNull TextView tvEffectiveTime,
      @NonNull TextView tvEffectiveValue, @NonNull TextView tvForever, @NonNull TextView tvPrizes,
      @NonNull TextView tvPrizesAgree, @NonNull TextView tvPrizesDetail,
      @NonNull TextView tvRandomCode, @NonNull TextView tvReport, @NonNull TextView tvReportGlobal,
      @NonNull TextView tvSevenDay, @NonNull TextView tvSevenDayNum,
      @NonNull TextView tvShareCopy, @NonNull TextView tvShareCopyGlobal,
      @NonNull TextView tvShareQq, @NonNull TextView tvShareWechat,
      @NonNull TextView tvShareWechatCircle, @NonNull TextView tvShareWhatsapp,
      @NonNull TextView tvShield, @NonNull TextView tvShowRandomCode, @NonNull TextView tvThirdDay,
      @NonNull TextView tvThirdDayNum, @NonNull TextView tvThirtyDay,
      @NonNull TextView tvThirtyDayNum, @NonNull TextView tvTitle, @NonNull View viewLine,
      @NonNull View viewLine1, @NonNull View viewLine2, @NonNull View viewLine3,
      @NonNull View viewLineCanSave, @NonNull View viewLineEffectiveTime,
      @NonNull View viewLineRandomCode, @NonNull View viewSpace) {
    // Each assignment stores a reference exactly as received. Nothing here touches the views, so
    // constructing the binding has no effect on layout, listeners or visibility.
    this.rootView = rootView;
    this.cardOptions = cardOptions;
    this.cardRandomCode = cardRandomCode;
    this.constraintCanSave = constraintCanSave;
    this.constraintContent = constraintContent;
    this.constraintEffectiveTime = constraintEffectiveTime;
    this.constraintPrizes = constraintPrizes;
    this.constraintRandomCode = constraintRandomCode;
    this.constraintRoot = constraintRoot;
    this.fragmeLoading = fragmeLoading;
    this.guideHalfHorizontal = guideHalfHorizontal;
    this.ivArrowEffective = ivArrowEffective;
    this.ivBack = ivBack;
    this.ivCanSave = ivCanSave;
    this.ivForeverTick = ivForeverTick;
    this.ivFreshRandomCode = ivFreshRandomCode;
    this.ivQuestionEffective = ivQuestionEffective;
    this.ivRandomCode = ivRandomCode;
    this.ivReport = ivReport;
    this.ivReportGlobal = ivReportGlobal;
    this.ivSevenTick = ivSevenTick;
    this.ivShareBg = ivShareBg;
    this.ivShareCopy = ivShareCopy;
    this.ivShareGlobal = ivShareGlobal;
    this.ivShareQq = ivShareQq;
    this.ivShareWechat = ivShareWechat;
    this.ivShareWechatCircle = ivShareWechatCircle;
    this.ivShareWhatsapp = ivShareWhatsapp;
    this.ivShield = ivShield;
    this.ivThirdTick = ivThirdTick;
    this.ivThirtyTick = ivThirtyTick;
    this.llForever = llForever;
    this.llRandomCode = llRandomCode;
    this.llReport = llReport;
    this.llReportGlobal = llReportGlobal;
    this.llReportLayout = llReportLayout;
    this.llSevenDay = llSevenDay;
    this.llShareCopy = llShareCopy;
    this.llShareCopyGlobal = llShareCopyGlobal;
    this.llShareOptions = llShareOptions;
    this.llShareQq = llShareQq;
    this.llShareTo = llShareTo;
    this.llShareToGlobal = llShareToGlobal;
    this.llShareWechat = llShareWechat;
    this.llShareWechatCircle = llShareWechatCircle;
    this.llShareWhatsapp = llShareWhatsapp;
    this.llShieldGlobal = llShieldGlobal;
    this.llThirdDay = llThirdDay;
    this.llThirtyDay = llThirtyDay;
    this.llValidity = llValidity;
    this.switchCanSave = switchCanSave;
    this.switchPrizes = switchPrizes;
    this.switchRandomCode = switchRandomCode;
    this.tvCanSave = tvCanSave;
    this.tvEffectiveTime = tvEffectiveTime;
    this.tvEffectiveValue = tvEffectiveValue;
    this.tvForever = tvForever;
    this.tvPrizes = tvPrizes;
    this.tvPrizesAgree = tvPrizesAgree;
    this.tvPrizesDetail = tvPrizesDetail;
    this.tvRandomCode = tvRandomCode;
    this.tvReport = tvReport;
    this.tvReportGlobal = tvReportGlobal;
    this.tvSevenDay = tvSevenDay;
    this.tvSevenDayNum = tvSevenDayNum;
    this.tvShareCopy = tvShareCopy;
    this.tvShareCopyGlobal = tvShareCopyGlobal;
    this.tvShareQq = tvShareQq;
    this.tvShareWechat = tvShareWechat;
    this.tvShareWechatCircle = tvShareWechatCircle;
    this.tvShareWhatsapp = tvShareWhatsapp;
    this.tvShield = tvShield;
    this.tvShowRandomCode = tvShowRandomCode;
    this.tvThirdDay = tvThirdDay;
    this.tvThirdDayNum = tvThirdDayNum;
    this.tvThirtyDay = tvThirtyDay;
    this.tvThirtyDayNum = tvThirtyDayNum;
    this.tvTitle = tvTitle;
    this.viewLine = viewLine;
    this.viewLine1 = viewLine1;
    this.viewLine2 = viewLine2;
    this.viewLine3 = viewLine3;
    this.viewLineCanSave = viewLineCanSave;
    this.viewLineEffectiveTime = viewLineEffectiveTime;
    this.viewLineRandomCode = viewLineRandomCode;
    this.viewSpace = viewSpace;
  }

  /**
   * This fulfils the ViewBinding contract by returning the root of the bound tree. It is the same
   * object a caller would add to a window or a parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // This returns the exact instance given to bind, not a copy. Changes made through it are the
    // same changes seen through constraintRoot.
    return rootView;
  }

  /**
   * Inflates the layout and binds it in one step. When attachToParent is true, parent must be
   * non-null, because parent.addView is called on it directly. With a null parent and false, the
   * root is created without layout params from any parent.
   */
  @NonNull
  public static DialogShareFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attachment. A non-null parent is then used only to build
    // layout params for the root, which the inflater does when a root is given but attachment is
    // off.
    View root = inflater.inflate(R.layout.dialog_share_file, parent, false);
    // Attaching after inflation keeps the return value of inflate() equal to the layout's root.
    // With true, LayoutInflater would return the parent instead, and binding that would search the
    // wrong tree.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs whether or not the root was attached, so a missing or mistyped view fails the
    // same way in both cases.
    return bind(root);
  }

  /**
   * bind does not inflate anything. It expects rootView to be the root of a tree inflated from
   * dialog_share_file, which must be a ConstraintLayout, and it searches that tree for each
   * required ID.
   */
  @NonNull
  public static DialogShareFileBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that it keeps its last assigned value after a
    // break. After a break, that value is always the ID whose lookup just returned null.
    int id;
    // A break from this block skips the constructor call and lands on the code that builds the
    // error message. Each lookup sets id first, then breaks on null, so at most one lookup fails
    // and any after it are never attempted.
    missingId: {
      id = R.id.card_options;
      // ViewBindings.findChildViewById searches the descendants of rootView and skips rootView
      // itself. The generic return type makes the assignment an unchecked cast, so a view of the
      // wrong class throws ClassCastException right here.
      CardView cardOptions = ViewBindings.findChildViewById(rootView, id);
      // This is the first of the per-view checks. Order matters only for which ID is reported:
      // with two views missing, the message names the one checked first.
      if (cardOptions == null) {
        break missingId;
      }

      id = R.id.card_random_code;
      CardView cardRandomCode = ViewBindings.findChildViewById(rootView, id);
      if (cardRandomCode == null) {
        break missingId;
      }

      id = R.id.constraint_can_save;
      ConstraintLayout constraintCanSave = ViewBindings.findChildViewById(rootView, id);
      if (constraintCanSave == null) {
        break missingId;
      }

      id = R.id.constraint_content;
      ConstraintLayout constraintContent = ViewBindings.findChildViewById(rootView, id);
      if (constraintContent == null) {
        break missingId;
      }

      id = R.id.constraint_effective_time;
      ConstraintLayout constraintEffectiveTime = ViewBindings.findChildViewById(rootView, id);
      if (constraintEffectiveTime == null) {
        break missingId;
      }

      id = R.id.constraint_prizes;
      ConstraintLayout constraintPrizes = ViewBindings.findChildViewById(rootView, id);
      if (constraintPrizes == null) {
        break missingId;
      }

      id = R.id.constraint_random_code;
      ConstraintLayout constraintRandomCode = ViewBindings.findChildViewById(rootView, id);
      if (constraintRandomCode == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because the child search would never match the
      // root's own ID. If the layout's root is not a ConstraintLayout, this throws
      // ClassCastException, but only after the seven lookups above have all succeeded.
      ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

      id = R.id.fragme_loading;
      FrameLayout fragmeLoading = ViewBindings.findChildViewById(rootView, id);
      if (fragmeLoading == null) {
        break missingId;
      }

      id = R.id.guide_half_horizontal;
      Guideline guideHalfHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (guideHalfHorizontal == null) {
        break missingId;
      }

      id = R.id.iv_arrow_effective;
      AppCompatImageView ivArrowEffective = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowEffective == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_can_save;
      AppCompatImageView ivCanSave = ViewBindings.findChildViewById(rootView, id);
      if (ivCanSave == null) {
        break missingId;
      }

      id = R.id.iv_forever_tick;
      AppCompatImageView ivForeverTick = ViewBindings.findChildViewById(rootView, id);
      if (ivForeverTick == null) {
        break missingId;
      }

      id = R.id.iv_fresh_random_code;
      AppCompatImageView ivFreshRandomCode = ViewBindings.findChildViewById(rootView, id);
      if (ivFreshRandomCode == null) {
        break missingId;
      }

      id = R.id.iv_question_effective;
      AppCompatImageView ivQuestionEffective = ViewBindings.findChildViewById(rootView, id);
      if (ivQuestionEffective == null) {
        break missingId;
      }

      id = R.id.iv_random_code;
      AppCompatImageView ivRandomCode = ViewBindings.findChildViewById(rootView, id);
      if (ivRandomCode == null) {
        break missingId;
      }

      id = R.id.iv_report;
      AppCompatImageView ivReport = ViewBindings.findChildViewById(rootView, id);
      if (ivReport == null) {
        break missingId;
      }

      id = R.id.iv_report_global;
      AppCompatImageView ivReportGlobal = ViewBindings.findChildViewById(rootView, id);
      if (ivReportGlobal == null) {
        break missingId;
      }

      id = R.id.iv_seven_tick;
      AppCompatImageView ivSevenTick = ViewBindings.findChildViewById(rootView, id);
      if (ivSevenTick == null) {
        break missingId;
      }

      id = R.id.iv_share_bg;
      AppCompatImageView ivShareBg = ViewBindings.findChildViewById(rootView, id);
      if (ivShareBg == null) {
        break missingId;
      }

      id = R.id.iv_share_copy;
      AppCompatImageView ivShareCopy = ViewBindings.findChildViewById(rootView, id);
      if (ivShareCopy == null) {
        break missingId;
      }

      id = R.id.iv_share_global;
      AppCompatImageView ivShareGlobal = ViewBindings.findChildViewById(rootView, id);
      if (ivShareGlobal == null) {
        break missingId;
      }

      id = R.id.iv_share_qq;
      AppCompatImageView ivShareQq = ViewBindings.findChildViewById(rootView, id);
      if (ivShareQq == null) {
        break missingId;
      }

      id = R.id.iv_share_wechat;
      AppCompatImageView ivShareWechat = ViewBindings.findChildViewById(rootView, id);
      if (ivShareWechat == null) {
        break missingId;
      }

      id = R.id.iv_share_wechat_circle;
      AppCompatImageView ivShareWechatCircle = ViewBindings.findChildViewById(rootView, id);
      if (ivShareWechatCircle == null) {
        break missingId;
      }

      id = R.id.iv_share_whatsapp;
      AppCompatImageView ivShareWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (ivShareWhatsapp == null) {
        break missingId;
      }

      id = R.id.iv_shield;
      AppCompatImageView ivShield = ViewBindings.findChildViewById(rootView, id);
      if (ivShield == null) {
        break missingId;
      }

      id = R.id.iv_third_tick;
      AppCompatImageView ivThirdTick = ViewBindings.findChildViewById(rootView, id);
      if (ivThirdTick == null) {
        break missingId;
      }

      id = R.id.iv_thirty_tick;
      AppCompatImageView ivThirtyTick = ViewBindings.findChildViewById(rootView, id);
      if (ivThirtyTick == null) {
        break missingId;
      }

      id = R.id.ll_forever;
      LinearLayout llForever = ViewBindings.findChildViewById(rootView, id);
      if (llForever == null) {
        break missingId;
      }

      id = R.id.ll_random_code;
      LinearLayout llRandomCode = ViewBindings.findChildViewById(rootView, id);
      if (llRandomCode == null) {
        break missingId;
      }

      id = R.id.ll_report;
      LinearLayout llReport = ViewBindings.findChildViewById(rootView, id);
      if (llReport == null) {
        break missingId;
      }

      id = R.id.ll_report_global;
      LinearLayout llReportGlobal = ViewBindings.findChildViewById(rootView, id);
      if (llReportGlobal == null) {
        break missingId;
      }

      id = R.id.ll_report_layout;
      LinearLayout llReportLayout = ViewBindings.findChildViewById(rootView, id);
      if (llReportLayout == null) {
        break missingId;
      }

      // The ID ll_seven_Day has a capital D, unlike tv_seven_day. Resource IDs are case-sensitive,
      // so the layout must spell it the same way or this lookup returns null.
      id = R.id.ll_seven_Day;
      LinearLayout llSevenDay = ViewBindings.findChildViewById(rootView, id);
      if (llSevenDay == null) {
        break missingId;
      }

      id = R.id.ll_share_copy;
      LinearLayout llShareCopy = ViewBindings.findChildViewById(rootView, id);
      if (llShareCopy == null) {
        break missingId;
      }

      id = R.id.ll_share_copy_global;
      LinearLayout llShareCopyGlobal = ViewBindings.findChildViewById(rootView, id);
      if (llShareCopyGlobal == null) {
        break missingId;
      }

      id = R.id.ll_share_options;
      LinearLayout llShareOptions = ViewBindings.findChildViewById(rootView, id);
      if (llShareOptions == null) {
        break missingId;
      }

      id = R.id.ll_share_qq;
      LinearLayout llShareQq = ViewBindings.findChildViewById(rootView, id);
      if (llShareQq == null) {
        break missingId;
      }

      id = R.id.ll_share_to;
      LinearLayout llShareTo = ViewBindings.findChildViewById(rootView, id);
      if (llShareTo == null) {
        break missingId;
      }

      id = R.id.ll_share_to_global;
      LinearLayout llShareToGlobal = ViewBindings.findChildViewById(rootView, id);
      if (llShareToGlobal == null) {
        break missingId;
      }

      id = R.id.ll_share_wechat;
      LinearLayout llShareWechat = ViewBindings.findChildViewById(rootView, id);
      if (llShareWechat == null) {
        break missingId;
      }

      id = R.id.ll_share_wechat_circle;
      LinearLayout llShareWechatCircle = ViewBindings.findChildViewById(rootView, id);
      if (llShareWechatCircle == null) {
        break missingId;
      }

      id = R.id.ll_share_whatsapp;
      LinearLayout llShareWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (llShareWhatsapp == null) {
        break missingId;
      }

      id = R.id.ll_shield_global;
      LinearLayout llShieldGlobal = ViewBindings.findChildViewById(rootView, id);
      if (llShieldGlobal == null) {
        break missingId;
      }

      id = R.id.ll_third_day;
      LinearLayout llThirdDay = ViewBindings.findChildViewById(rootView, id);
      if (llThirdDay == null) {
        break missingId;
      }

      id = R.id.ll_thirty_day;
      LinearLayout llThirtyDay = ViewBindings.findChildViewById(rootView, id);
      if (llThirtyDay == null) {
        break missingId;
      }

      id = R.id.ll_validity;
      LinearLayout llValidity = ViewBindings.findChildViewById(rootView, id);
      if (llValidity == null) {
        break missingId;
      }

      // The switch lookups rely on the same unchecked cast. A view of another class at one of
      // these IDs causes a ClassCastException here, not a break.
      id = R.id.switch_can_save;
      SlideSwitchPro switchCanSave = ViewBindings.findChildViewById(rootView, id);
      if (switchCanSave == null) {
        break missingId;
      }

      id = R.id.switch_prizes;
      SlideSwitchPro switchPrizes = ViewBindings.findChildViewById(rootView, id);
      if (switchPrizes == null) {
        break missingId;
      }

      id = R.id.switch_random_code;
      SlideSwitchPro switchRandomCode = ViewBindings.findChildViewById(rootView, id);
      if (switchRandomCode == null) {
        break missingId;
      }

      id = R.id.tv_can_save;
      TextView tvCanSave = ViewBindings.findChildViewById(rootView, id);
      if (tvCanSave == null) {
        break missingId;
      }

      id = R.id.tv_effective_time;
      TextView tvEffectiveTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEffectiveTime == null) {
        break missingId;
      }

      id = R.id.tv_effective_value;
      TextView tvEffectiveValue = ViewBindings.findChildViewById(rootView, id);
      if (tvEffectiveValue == null) {
        break missingId;
      }

      id = R.id.tv_forever;
      TextView tvForever = ViewBindings.findChildViewById(rootView, id);
      if (tvForever == null) {
        break missingId;
      }

      id = R.id.tv_prizes;
      TextView tvPrizes = ViewBindings.findChildViewById(rootView, id);
      if (tvPrizes == null) {
        break missingId;
      }

      id = R.id.tv_prizes_agree;
      TextView tvPrizesAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvPrizesAgree == null) {
        break missingId;
      }

      id = R.id.tv_prizes_detail;
      TextView tvPrizesDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvPrizesDetail == null) {
        break missingId;
      }

      id = R.id.tv_random_code;
      TextView tvRandomCode = ViewBindings.findChildViewById(rootView, id);
      if (tvRandomCode == null) {
        break missingId;
      }

      id = R.id.tv_report;
      TextView tvReport = ViewBindings.findChildViewById(rootView, id);
      if (tvReport == null) {
        break missingId;
      }

      id = R.id.tv_report_global;
      TextView tvReportGlobal = ViewBindings.findChildViewById(rootView, id);
      if (tvReportGlobal == null) {
        break missingId;
      }

      id = R.id.tv_seven_day;
      TextView tvSevenDay = ViewBindings.findChildViewById(rootView, id);
      if (tvSevenDay == null) {
        break missingId;
      }

      id = R.id.tv_seven_day_num;
      TextView tvSevenDayNum = ViewBindings.findChildViewById(rootView, id);
      if (tvSevenDayNum == null) {
        break missingId;
      }

      id = R.id.tv_share_copy;
      TextView tvShareCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvShareCopy == null) {
        break missingId;
      }

      id = R.id.tv_share_copy_global;
      TextView tvShareCopyGlobal = ViewBindings.findChildViewById(rootView, id);
      if (tvShareCopyGlobal == null) {
        break missingId;
      }

      id = R.id.tv_share_qq;
      TextView tvShareQq = ViewBindings.findChildViewById(rootView, id);
      if (tvShareQq == null) {
        break missingId;
      }

      id = R.id.tv_share_wechat;
      TextView tvShareWechat = ViewBindings.findChildViewById(rootView, id);
      if (tvShareWechat == null) {
        break missingId;
      }

      id = R.id.tv_share_wechat_circle;
      TextView tvShareWechatCircle = ViewBindings.findChildViewById(rootView, id);
      if (tvShareWechatCircle == null) {
        break missingId;
      }

      id = R.id.tv_share_whatsapp;
      TextView tvShareWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (tvShareWhatsapp == null) {
        break missingId;
      }

      id = R.id.tv_shield;
      TextView tvShield = ViewBindings.findChildViewById(rootView, id);
      if (tvShield == null) {
        break missingId;
      }

      id = R.id.tv_show_random_code;
      TextView tvShowRandomCode = ViewBindings.findChildViewById(rootView, id);
      if (tvShowRandomCode == null) {
        break missingId;
      }

      id = R.id.tv_third_day;
      TextView tvThirdDay = ViewBindings.findChildViewById(rootView, id);
      if (tvThirdDay == null) {
        break missingId;
      }

      id = R.id.tv_third_day_num;
      TextView tvThirdDayNum = ViewBindings.findChildViewById(rootView, id);
      if (tvThirdDayNum == null) {
        break missingId;
      }

      id = R.id.tv_thirty_day;
      TextView tvThirtyDay = ViewBindings.findChildViewById(rootView, id);
      if (tvThirtyDay == null) {
        break missingId;
      }

      id = R.id.tv_thirty_day_num;
      TextView tvThirtyDayNum = ViewBindings.findChildViewById(rootView, id);
      if (tvThirtyDayNum == null) {
        break missingId;
      }

      // Worked case: if the layout lacks tv_title, every earlier lookup succeeds and this one
      // returns null. id then holds R.id.tv_title when the block is left, so the thrown message
      // names tv_title and no view lookups after this one run.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Fields typed as View can only miss, never mismatch. Any widget class placed at view_line
      // and the other plain-View IDs below is accepted.
      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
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

      id = R.id.view_line_can_save;
      View viewLineCanSave = ViewBindings.findChildViewById(rootView, id);
      if (viewLineCanSave == null) {
        break missingId;
      }

      id = R.id.view_line_effective_time;
      View viewLineEffectiveTime = ViewBindings.findChildViewById(rootView, id);
      if (viewLineEffectiveTime == null) {
        break missingId;
      }

      id = R.id.view_line_random_code;
      View viewLineRandomCode = ViewBindings.findChildViewById(rootView, id);
      if (viewLineRandomCode == null) {
        break missingId;
      }

      // This is the last required lookup. Reaching the return below means every ID checked in this
      // block was found with a compatible type.
      id = R.id.view_space;
      View viewSpace = ViewBindings.findChildViewById(rootView, id);
      if (viewSpace == null) {
        break missingId;
      }

      // rootView is cast again for the private root field, and constraintRoot is the same object,
      // so it is passed twice. The arguments follow the constructor's parameter order exactly;
      // swapping two of the same type would still compile but would put views in the wrong fields.
      return new DialogShareFileBinding((ConstraintLayout) rootView, cardOptions, cardRandomCode,
          constraintCanSave, constraintContent, constraintEffectiveTime, constraintPrizes,
          constraintRandomCode, constraintRoot, fragmeLoading, guideHalfHorizontal,
          ivArrowEffective, ivBack, ivCanSave, ivForeverTick, ivFreshRandomCode,
          ivQuestionEffective, ivRandomCode, ivReport, ivReportGlobal, ivSevenTick, ivShareBg,
          ivShareCopy, ivShareGlobal, ivShareQq, ivShareWechat, ivShareWechatCircle, ivShareWhatsapp,
          ivShield, ivThirdTick, ivThirtyTick, llForever, llRandomCode, llReport, llReportGlobal,
          llReportLayout, llSevenDay, llShareCopy, llShareCopyGlobal, llShareOptions, llShareQq,
          llShareTo, llShareToGlobal, llShareWechat, llShareWechatCircle, llShareWhatsapp,
          llShieldGlobal, llThirdDay, llThirtyDay, llValidity, switchCanSave, switchPrizes,
          switchRandomCode, tvCanSave, tvEffectiveTime, tvEffectiveValue, tvForever, tvPrizes,
          tvPrizesAgree, tvPrizesDetail, tvRandomCode, tvReport, tvReportGlobal, tvSevenDay,
          tvSevenDayNum, tvShareCopy, tvShareCopyGlobal, tvShareQq, tvShareWechat,
          tvShareWechatCircle, tvShareWhatsapp, tvShield, tvShowRandomCode, tvThirdDay,
          tvThirdDayNum, tvThirtyDay, tvThirtyDayNum, tvTitle, viewLine, viewLine1, viewLine2,
          viewLine3, viewLineCanSave, viewLineEffectiveTime, viewLineRandomCode, viewSpace);
    }
    // The resource name is resolved only on failure, so a successful bind costs no resource-table
    // lookup. getResourceName returns "package:type/entry", so the message reads like "Missing
    // required view with ID: com.melnoro.mindmaster:id/tv_title". An NPE is thrown rather than
    // returning null, so callers never receive a partly bound object.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
