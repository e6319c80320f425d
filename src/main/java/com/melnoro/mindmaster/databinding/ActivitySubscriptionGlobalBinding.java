/*
 * Binds the global subscription screen: inflate builds the tree from
 * R.layout.activity_subscription_global, and bind resolves 25 child views by id in a fixed order
 * before passing them, with the root, to the private constructor. The resulting object exposes
 * each view as a final public field, so one lookup pass serves the whole life of the binding. The
 * root must be a ConstraintLayout and is exposed twice, through getRoot and as rootContainer. If
 * any child id is absent, bind stops at the first missing one in its order and throws a
 * NullPointerException whose message carries that id's resource name.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.melnoro.mindmaster.R;

/**
 * Final and with a private constructor, so instances come only from inflate or bind.
 */
public final class ActivitySubscriptionGlobalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintBanner;

  @NonNull
  public final ConstraintLayout constraintFeatures;

  @NonNull
  public final ConstraintLayout constraintPurchaseInstructions;

  @NonNull
  public final ConstraintLayout constraintSubscriptionSuccess;

  @NonNull
  public final CardView dialogCard;

  @NonNull
  public final FrameLayout framelayoutLoading;

  /**
   * Typed as a plain LinearLayout, so the layout entry with this id must be a LinearLayout or a
   * subclass, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout indicatorBanner;

  @NonNull
  public final AppCompatImageView ivSubscriptionSuccess;

  @NonNull
  public final AppCompatImageView ivTitlebarBack;

  @NonNull
  public final LinearLayout linearRoot;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerSubscription;

  /**
   * Not a child lookup: bind sets this to the cast root, so it is the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final ScrollView scrollContent;

  @NonNull
  public final LinearLayout statusBarPlaceholder;

  @NonNull
  public final TextView tvRechargeTip;

  @NonNull
  public final TextView tvSubscriptionSuccess;

  @NonNull
  public final TextView tvSubscriptionValid;

  @NonNull
  public final TextView tvTitlebarTitle;

  @NonNull
  public final TextView tvUnlockBuyTip;

  @NonNull
  public final TextView tvUnlockBuyTip1;

  @NonNull
  public final TextView tvUnlockBuyTip2;

  @NonNull
  public final TextView tvUnlockPrivacyPolicy;

  @NonNull
  public final TextView tvUnlockTermsOfService;

  /**
   * Declared as a plain View, so any view type carrying view_line_features satisfies bind.
   */
  @NonNull
  public final View viewLineFeatures;

  @NonNull
  public final ViewPager2 viewpagerBanner;

  /**
   * Arguments are positional and many share a type, so swapping two TextViews, for example, still
   * compiles; the order here, the order in bind's call and the field list must stay in step.
   */
  private ActivitySubscriptionGlobalBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintBanner, @NonNull ConstraintLayout constraintFeatures,
      @NonNull ConstraintLayout constraintPurchaseInstructions,
      @NonNull ConstraintLayout constraintSubscriptionSuccess, @NonNull CardView dialogCard,
      @NonNull FrameLayout framelayoutLoading, @NonNull LinearLayout indicatorBanner,
      @NonNull AppCompatImageView ivSubscriptionSuccess, @NonNull AppCompatImageView ivTitlebarBack,
      @NonNull LinearLayout linearRoot, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerSubscription, @NonNull ConstraintLayout rootContainer,
      @NonNull ScrollView scrollContent, @NonNull LinearLayout statusBarPlaceholder,
      @NonNull TextView tvRechargeTip, @NonNull TextView tvSubscriptionSuccess,
      @NonNull TextView tvSubscriptionValid, @NonNull TextView tvTitlebarTitle,
      @NonNull TextView tvUnlockBuyTip, @NonNull TextView tvUnlockBuyTip1,
      @NonNull TextView tvUnlockBuyTip2, @NonNull TextView tvUnlockPrivacyPolicy,
      @NonNull TextView tvUnlockTermsOfService, @NonNull View viewLineFeatures,
      @NonNull ViewPager2 viewpagerBanner) {
    this.rootView = rootView;
    this.constraintBanner = constraintBanner;
    this.constraintFeatures = constraintFeatures;
    this.constraintPurchaseInstructions = constraintPurchaseInstructions;
    this.constraintSubscriptionSuccess = constraintSubscriptionSuccess;
    this.dialogCard = dialogCard;
    this.framelayoutLoading = framelayoutLoading;
    this.indicatorBanner = indicatorBanner;
    this.ivSubscriptionSuccess = ivSubscriptionSuccess;
    this.ivTitlebarBack = ivTitlebarBack;
    this.linearRoot = linearRoot;
    this.progressBar = progressBar;
    this.recyclerSubscription = recyclerSubscription;
    this.rootContainer = rootContainer;
    this.scrollContent = scrollContent;
    this.statusBarPlaceholder = statusBarPlaceholder;
    this.tvRechargeTip = tvRechargeTip;
    this.tvSubscriptionSuccess = tvSubscriptionSuccess;
    this.tvSubscriptionValid = tvSubscriptionValid;
    this.tvTitlebarTitle = tvTitlebarTitle;
    this.tvUnlockBuyTip = tvUnlockBuyTip;
    this.tvUnlockBuyTip1 = tvUnlockBuyTip1;
    this.tvUnlockBuyTip2 = tvUnlockBuyTip2;
    this.tvUnlockPrivacyPolicy = tvUnlockPrivacyPolicy;
    this.tvUnlockTermsOfService = tvUnlockTermsOfService;
    this.viewLineFeatures = viewLineFeatures;
    this.viewpagerBanner = viewpagerBanner;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, so callers can use layout-specific
   * methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubscriptionGlobalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Builds the view tree and binds it in one step; attachToParent true requires a non-null parent,
   * since addView is called on it directly.
   */
  @NonNull
  public static ActivitySubscriptionGlobalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The literal false means the inflater only borrows parent's layout params, and the explicit
    // addView below does the attaching when requested.
    View root = inflater.inflate(R.layout.activity_subscription_global, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works for any root view that already holds this layout, such as one inflated elsewhere; each
   * lookup is generic, so the declared variable type acts as the cast, and a view of another type
   * raises ClassCastException instead of returning null.
   */
  @NonNull
  public static ActivitySubscriptionGlobalBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is the single exit for missing views: every null check breaks out with id
    // set to the id it just tried, and only a full pass reaches the return.
    missingId: {
      id = R.id.constraint_banner;
      // ViewBindings.findChildViewById returns null when no view with this id is found, and the
      // check below turns that into a break.
      ConstraintLayout constraintBanner = ViewBindings.findChildViewById(rootView, id);
      if (constraintBanner == null) {
        break missingId;
      }

      id = R.id.constraint_features;
      ConstraintLayout constraintFeatures = ViewBindings.findChildViewById(rootView, id);
      if (constraintFeatures == null) {
        break missingId;
      }

      id = R.id.constraint_purchase_instructions;
      ConstraintLayout constraintPurchaseInstructions = ViewBindings.findChildViewById(rootView, id);
      if (constraintPurchaseInstructions == null) {
        break missingId;
      }

      id = R.id.constraint_subscription_success;
      ConstraintLayout constraintSubscriptionSuccess = ViewBindings.findChildViewById(rootView, id);
      if (constraintSubscriptionSuccess == null) {
        break missingId;
      }

      id = R.id.dialog_card;
      CardView dialogCard = ViewBindings.findChildViewById(rootView, id);
      if (dialogCard == null) {
        break missingId;
      }

      id = R.id.framelayout_loading;
      FrameLayout framelayoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (framelayoutLoading == null) {
        break missingId;
      }

      id = R.id.indicator_banner;
      LinearLayout indicatorBanner = ViewBindings.findChildViewById(rootView, id);
      if (indicatorBanner == null) {
        break missingId;
      }

      id = R.id.iv_subscription_success;
      AppCompatImageView ivSubscriptionSuccess = ViewBindings.findChildViewById(rootView, id);
      if (ivSubscriptionSuccess == null) {
        break missingId;
      }

      id = R.id.iv_titlebar_back;
      AppCompatImageView ivTitlebarBack = ViewBindings.findChildViewById(rootView, id);
      if (ivTitlebarBack == null) {
        break missingId;
      }

      id = R.id.linear_root;
      LinearLayout linearRoot = ViewBindings.findChildViewById(rootView, id);
      if (linearRoot == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_subscription;
      RecyclerView recyclerSubscription = ViewBindings.findChildViewById(rootView, id);
      if (recyclerSubscription == null) {
        break missingId;
      }

      // This cast sits between lookups, so if the root is not a ConstraintLayout,
      // ClassCastException surfaces only after the first twelve lookups succeed; a missing view
      // among those twelve is reported first.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.scroll_content;
      ScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.status_bar_placeholder;
      LinearLayout statusBarPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (statusBarPlaceholder == null) {
        break missingId;
      }

      id = R.id.tv_recharge_tip;
      TextView tvRechargeTip = ViewBindings.findChildViewById(rootView, id);
      if (tvRechargeTip == null) {
        break missingId;
      }

      id = R.id.tv_subscription_success;
      TextView tvSubscriptionSuccess = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscriptionSuccess == null) {
        break missingId;
      }

      id = R.id.tv_subscription_valid;
      TextView tvSubscriptionValid = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscriptionValid == null) {
        break missingId;
      }

      id = R.id.tv_titlebar_title;
      TextView tvTitlebarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitlebarTitle == null) {
        break missingId;
      }

      id = R.id.tv_unlock_buy_tip;
      TextView tvUnlockBuyTip = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlockBuyTip == null) {
        break missingId;
      }

      // Trace: if tv_unlock_buy_tip1 is absent, the break leaves id equal to
      // R.id.tv_unlock_buy_tip1, the lookups for tip2 onward are skipped, and the error message
      // names tv_unlock_buy_tip1.
      id = R.id.tv_unlock_buy_tip1;
      TextView tvUnlockBuyTip1 = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlockBuyTip1 == null) {
        break missingId;
      }

      id = R.id.tv_unlock_buy_tip2;
      TextView tvUnlockBuyTip2 = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlockBuyTip2 == null) {
        break missingId;
      }

      id = R.id.tv_unlock_privacy_policy;
      TextView tvUnlockPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlockPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tv_unlock_terms_of_service;
      TextView tvUnlockTermsOfService = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlockTermsOfService == null) {
        break missingId;
      }

      id = R.id.view_line_features;
      View viewLineFeatures = ViewBindings.findChildViewById(rootView, id);
      if (viewLineFeatures == null) {
        break missingId;
      }

      id = R.id.viewpager_banner;
      ViewPager2 viewpagerBanner = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerBanner == null) {
        break missingId;
      }

      // rootView is cast again here and passed as both rootView and rootContainer, so those two
      // fields refer to one object.
      return new ActivitySubscriptionGlobalBinding((ConstraintLayout) rootView, constraintBanner,
          constraintFeatures, constraintPurchaseInstructions, constraintSubscriptionSuccess,
          dialogCard, framelayoutLoading, indicatorBanner, ivSubscriptionSuccess, ivTitlebarBack,
          linearRoot, progressBar, recyclerSubscription, rootContainer, scrollContent,
          statusBarPlaceholder, tvRechargeTip, tvSubscriptionSuccess, tvSubscriptionValid,
          tvTitlebarTitle, tvUnlockBuyTip, tvUnlockBuyTip1, tvUnlockBuyTip2, tvUnlockPrivacyPolicy,
          tvUnlockTermsOfService, viewLineFeatures, viewpagerBanner);
    }
    // getResourceName turns the numeric id into a full name, such as one ending in
    // id/view_line_features, and throws Resources.NotFoundException if these resources do not know
    // the id.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is signalled only by this NullPointerException, since bind never returns
    // null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
