/*
 * Shows a purchase screen that lists Google Play subscription and one-time products, starts the
 * Play purchase flow when a row's button is tapped, and consumes the purchases that come back. A
 * commodity event from the view model starts a billing connection, which queries subscription and
 * in-app product details in parallel. Both queries fill the shared productDetailList, and the
 * adapter is refreshed only after both finish. Purchase results arrive in onPurchasesUpdated, go
 * to the consume helpers, and are reported to the subscription backend and to analytics. The
 * analytics events carry the launch arguments restored from the intent and the extras recorded
 * when the purchase flow starts.
 */
package com.melnoro.mindmaster.global.subscription;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbase.common.BaseStatisticsUtils;
import com.melnoro.edbean.R;
import com.melnoro.edbean.event.ESubscription;
import com.melnoro.mindmaster.biz.ascribe.AscribeUploadHelper;
import com.melnoro.mindmaster.biz.route.RouterManager;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.member.presenter.SubscriptionPresenter;
import com.melnoro.mindmaster.view.app_view.mine.member.SubscriptionViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.BoardEventHelper;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.util.LogUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Acts as its own click listener, subscription callback receiver and Play purchase listener, so
 * billing results for this screen's client are delivered straight to onPurchasesUpdated.
 */
public class GlobalUnlockActivity extends EDBaseActivity implements View.OnClickListener, SubscriptionListener, PurchasesUpdatedListener {

  UnlockAdapter adapter;
  SubscriptionViewModel subscriptionViewModel;
  /**
   * Backing list for the adapter. Each new query clears it, and the two product-detail callbacks
   * append to it, so rows appear in the order those callbacks arrive.
   */
  List<ProductDetails> productDetailList;
  RecyclerView recycle_activity;
  AppCompatImageView iv_unlock_head;
  AppCompatImageView iv_unlock_back;
  TextView tv_unlock_name;
  TextView tv_unlock_privacy_policy;
  TextView tv_unlock_terms_of_service;
  TextView tv_unlock_look_features;
  private String buynowType;
  private String featureLimitType;
  private String aiFeatureLimitType;
  private String exportLimitType;
  private String exposeType;
  /**
   * Integer launch type from the intent. It stays 0 when the extra is absent, and trackUnlockEvent
   * compares it with 22.
   */
  private int type;
    private boolean isSubscription = true;
  private List<ProductDetails> subscriptionProductDetailList;
  Subscription subscription;
  /**
   * Product whose buy button was tapped last. consumePurchases takes the reported price from it,
   * so it must be set by launchPurchaseFlow before a purchase result comes back.
   */
  ProductDetails clickProductDetails;
  /**
   * Purchase-related analytics fields. They are rebuilt on each launchPurchaseFlow and merged into
   * every later trackUnlockEvent, including the payment success event.
   */
  private Map<String, String> payExtras = new HashMap<>();
  BillingClient mBillingClient;

  /**
   * Set to true once a consume pass has been started for a batch of purchases or history records.
   */
  boolean isPay;

    @Override
    public void initParams() {
        this.subscriptionViewModel = new ViewModelProvider(this).get(SubscriptionViewModel.class);
        // A membership event marks the cached user info as dirty, so the next read of user info
        // reloads it instead of using stale membership data.
        subscriptionViewModel.subscriptionPresenter.getMemberEvent.observe(this, new Observer<SubscriptionPresenter.SubscriptionEvent>() {
            @Override
            public void onChanged(SubscriptionPresenter.SubscriptionEvent subscriptionEvent) {
                LoginConst.getInstance().markUserInfoDirty();
            }
        });
        // Each commodity ID set received here starts a fresh billing connection and product query.
        // The product list is therefore rebuilt every time the view model publishes IDs.
        subscriptionViewModel.getCommodityPresenter.getCommodityEvent.observe(this, new Observer<GetCommodityPresenter.CommodityID>() {
            @Override
            public void onChanged(GetCommodityPresenter.CommodityID commodityID) {
                connectBillingClient(commodityID);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == iv_unlock_back.getId()) {
            this.finish();
        } else if (v.getId() == tv_unlock_terms_of_service.getId()) {
            RouterManager.routeUrl(GlobalUnlockActivity.this, getString(R.string.global_term_url));
        } else if (v.getId() == tv_unlock_privacy_policy.getId()) {
            RouterManager.routeUrl(GlobalUnlockActivity.this, getString(R.string.global_privacy_url));
        } else if (v.getId() == tv_unlock_look_features.getId()) {
            RouterManager.routeUrl(GlobalUnlockActivity.this, "https://www.vendor.example/en/android-pro-free-comparison.html");
        }
    }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(com.melnoro.mindmaster.R.layout.activity_unlock_global);
    setStatusBarStyle(getResources().getColor(R.color.fill_color_ffffff), true);
    this.tv_unlock_name = findViewById(com.melnoro.mindmaster.R.id.tv_unlock_name);
    this.recycle_activity = findViewById(com.melnoro.mindmaster.R.id.recycle_activity);
    this.iv_unlock_head = findViewById(com.melnoro.mindmaster.R.id.iv_user_avatar);
    this.iv_unlock_back = findViewById(com.melnoro.mindmaster.R.id.iv_unlock_back);
    this.tv_unlock_privacy_policy = findViewById(com.melnoro.mindmaster.R.id.tv_unlock_privacy_policy);
    this.tv_unlock_terms_of_service = findViewById(com.melnoro.mindmaster.R.id.tv_unlock_terms_of_service);
    this.tv_unlock_look_features = findViewById(com.melnoro.mindmaster.R.id.tv_unlock_look_features);

    iv_unlock_back.setOnClickListener(this);
      tv_unlock_privacy_policy.setOnClickListener(this);
    tv_unlock_terms_of_service.setOnClickListener(this);
    tv_unlock_look_features.setOnClickListener(this);

    tv_unlock_look_features.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
    tv_unlock_look_features.getPaint().setAntiAlias(true);//抗锯齿

    // Looks up the same RecyclerView already assigned above, so the field keeps the same view.
    recycle_activity = findViewById(com.melnoro.mindmaster.R.id.recycle_activity);
    recycle_activity.setNestedScrollingEnabled(false);
    productDetailList = new ArrayList<>();
    adapter = new UnlockAdapter();
    recycle_activity.setLayoutManager(new LinearLayoutManager(this));
    recycle_activity.setAdapter(adapter);

    // The client reports purchase results to this activity's onPurchasesUpdated. It is not
    // connected yet, because connectBillingClient connects it once commodity IDs arrive.
    mBillingClient = BillingClient.newBuilder(this).setListener(this)
        .enablePendingPurchases().build();
    subscription = new SubscriptionImpl(this);
    Intent intent = getIntent();
    // Launch arguments are restored before fetchCommodity so that analytics events sent later
    // already see them.
    if (intent != null) {
      restoreLaunchArgs(intent.getExtras());
    }
    subscriptionViewModel.fetchCommodity();
  }


  @Override
  public void onDestroy() {
    super.onDestroy();
    // Closes the Play billing connection with the screen, so any later billing callback needs a
    // new startConnection.
    if (mBillingClient != null) {
      mBillingClient.endConnection();
    }
  }


    @Override
    public void onResume() {
        super.onResume();

        // Profile text and avatar are refreshed on every resume, but only for a logged-in user. A
        // guest keeps whatever the layout shows.
        if (LoginConst.getInstance().isLoggedIn()) {
            refreshUserProfile();
        }
    }

    public final void refreshUserProfile() {
        // Reads the nickname from default shared preferences and falls back to an empty string, so
        // the name view is cleared rather than left unchanged when none is stored.
        String name = (String) SharedPreferenceUtil.getDefaultPreference(this, "nick_name", "");

        tv_unlock_name.setText(name);

        AppConfig.getInstance().loadAvatarImage(iv_unlock_head);
    }

    @Override
    public void onPurchaseState(ESubscription.EDPurchaseStateEvent edPurchaseStateEvent) {
        // A purchase state change triggers a reload of the subscription data through the view
        // model.
        subscriptionViewModel.fetchSubscription();
    }

    @Override
    public void onSubscription(ESubscription.SubscriptionEvent subscriptionEvent) {
    }

    @Override
    public void onActivityGlobal(ESubscription.SubscriptionActivityGlobalEvent subscriptionEvent) {
    }

    @Override
    public void onPurchaseMember(ESubscription.PurchaseMemberEvent purchaseMemberEvent) {
    }

    @Override
    public void onActivities(ESubscription.EDActivitiesEvent subscriptionEvent) {

    }

    @Override
    public void onPurchaseId(ESubscription.EDPurchaseIdEvent edPurchaseIdEvent) {

    }

    @Override
    public void onSubscriptionPrice(ESubscription.SubscriptionPriceEvent subscriptionPriceEvent) {

    }

    public final void reportPurchaseEvent(String orderInfo) {
      // Takes the original purchase JSON from Play. A null string sends nothing.
      if (orderInfo == null) {
        return;
      }
      JSONObject orderInfoObject = JSON.parseObject(orderInfo);
      // A missing productId key becomes an empty string, which matches none of the branches below,
      // so no event is uploaded.
      String productId = orderInfoObject.containsKey("productId") ? orderInfoObject.getString("productId") : "";
      if ("1".equalsIgnoreCase(productId)) {
        AscribeUploadHelper.getInstance()
            .uploadEvent("4", System.currentTimeMillis(), buildAdjustParams("271vaw", 9.99, "USD"));
      } else if ("2".equalsIgnoreCase(productId)) {
        AscribeUploadHelper.getInstance()
            .uploadEvent("4", System.currentTimeMillis(), buildAdjustParams("hfvaeh", 39.00, "USD"));
      } else if ("3".equalsIgnoreCase(productId)) {
        AscribeUploadHelper.getInstance()
            .uploadEvent("4", System.currentTimeMillis(), buildAdjustParams("fylmsk", 59.00, "USD"));
      } else if ("4".equalsIgnoreCase(productId)) {
        AscribeUploadHelper.getInstance()
            .uploadEvent("4", System.currentTimeMillis(), buildAdjustParams("xi68w1", 145.00, "USD"));
      }
    }


    @Override
    public void onRecognizeLimit(ESubscription.ObtainRecognizeLimitEvent subscriptionEvent) {
    }


  /**
   * Copies each known extra only when its key is present, so a missing key leaves the field at its
   * previous value, which is null or 0 on first launch. The string extras are cast directly, so a
   * non-string value under one of these keys throws ClassCastException.
   */
  public void restoreLaunchArgs(Bundle bundle) {
        if (bundle != null) {
            if (bundle.containsKey("feature_limit_type")) {
                featureLimitType = (String) bundle.get("feature_limit_type");
            }
            if (bundle.containsKey("AIfeature_limit_type")) {
                aiFeatureLimitType = (String) bundle.get("AIfeature_limit_type");
            }
            if (bundle.containsKey("buynow_type")) {
                buynowType = (String) bundle.get("buynow_type");
            }
            if (bundle.containsKey("export_limit_type")) {
                exportLimitType = (String) bundle.get("export_limit_type");
            }
            if (bundle.containsKey("expose_type")) {
                exposeType = (String) bundle.get("expose_type");
            }
            if (bundle.containsKey("type")) {
                type = bundle.getInt("type", 0);
            }
        }
    }

  public final void connectBillingClient(GetCommodityPresenter.CommodityID commodityID) {
    // The product query runs only after setup reports OK. Any other setup result shows a toast and
    // the mapped billing error, and no retry follows.
    mBillingClient.startConnection(new BillingClientStateListener() {
      @Override
      public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
          queryCommodityDetails(commodityID);
        } else {
          ToastUtils.showShortToast("Google Play 服务连接失败");
          showBillingError(billingResult);
        }
      }
      @Override
      public void onBillingServiceDisconnected() {
        // A disconnect can be reported off the main thread, so the toast and the Handler that
        // schedules the retry are created on the UI thread.
        runOnUiThread(() -> showDisconnectAndRetry(commodityID));
      }
      private void showDisconnectAndRetry(GetCommodityPresenter.CommodityID commodityID) {
        showToast(getString(R.string.tip_billing_disconnected));
        // Waits 3000 ms and then repeats the whole connect-and-query sequence with the same IDs. A
        // successful reconnect therefore clears and refills the product list.
        new Handler().postDelayed(() -> retryBillingConnection(commodityID), 3000);
      }
      private void retryBillingConnection(GetCommodityPresenter.CommodityID commodityID) {
        connectBillingClient(commodityID);
      }
    });
  }

  /**
   * Starts up to two asynchronous Play queries, one for subscription IDs and one for in-app IDs.
   * Each callback appends its results and then checks whether both halves are done.
   */
  public final void queryCommodityDetails(@NonNull GetCommodityPresenter.CommodityID commodityID) {
    if (productDetailList == null) {
      productDetailList = new ArrayList<>();
    }
    // Cleared before querying so that a repeated query, such as after a reconnect, does not show
    // duplicate rows.
    productDetailList.clear();

    // Shared completion flags: index 0 is the subscription query and index 1 is the in-app query.
    // Both callbacks capture this same array, so whichever finishes second triggers the refresh.
    boolean[] queryComplete = {false, false};

    if (commodityID.getSubsList() != null && !commodityID.getSubsList().isEmpty()) {
      List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
      List<String> subscriptionIds = commodityID.getSubsList();
      for (String productId : subscriptionIds) {
        productList.add(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
        );
      }
      QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
          .setProductList(productList)
          .build();

            LogUtils.logInfo("BillingDebug", "开始查询订阅商品，数量: " + productList.size());
            mBillingClient.queryProductDetailsAsync(params, (billingResult, productDetailsList) ->
                onSubscriptionDetailsResult(subscriptionIds, queryComplete, billingResult, productDetailsList)
            );
    } else {
      // With no subscription IDs there is nothing to wait for, so this half is marked done at once
      // and the in-app callback alone can complete the pair.
      queryComplete[0] = true;
    }

    if (commodityID.getInsappList() != null && !commodityID.getInsappList().isEmpty()) {
      List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
      List<String> inappIds = commodityID.getInsappList();
      for (String productId : inappIds) {
        productList.add(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
        );
      }

      QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
          .setProductList(productList)
          .build();

            LogUtils.logInfo("BillingDebug", "开始查询应用内商品，数量: " + productList.size());
            mBillingClient.queryProductDetailsAsync(params, (billingResult, productDetailsList) ->
                onInAppDetailsResult(inappIds, queryComplete, billingResult, productDetailsList)
            );
    } else {
      // Same rule for in-app IDs, so a commodity set that has only subscriptions still refreshes
      // once the subscription callback arrives.
      queryComplete[1] = true;
    }
  }

    /**
     * Handles the subscription query result. The flag is set and the completion check runs whether
     * the result is OK or not, so a failed subscription query still lets in-app rows appear.
     */
    private void onSubscriptionDetailsResult(
            List<String> requestedIds,
            boolean[] queryComplete,
            BillingResult billingResult,
            List<ProductDetails> productDetailsList
    ) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (productDetailsList != null && !productDetailsList.isEmpty()) {
                LogUtils.logInfo("BillingDebug", "获取到订阅商品数量: " + productDetailsList.size());
                // Reorders Play's results to follow the requested ID order and drops IDs that Play
                // did not return. For example, requesting a, b, c and receiving c, a gives a, c.
                // An ID requested twice adds its details twice.
                List<ProductDetails> sortedList = new ArrayList<>();
                for (String id : requestedIds) {
                    for (ProductDetails pd : productDetailsList) {
                        if (pd.getProductId().equals(id)) {
                            sortedList.add(pd);
                            break;
                        }
                    }
                }
                productDetailList.addAll(sortedList);
            }
        } else {
            showBillingError(billingResult);
        }
        queryComplete[0] = true;
        checkAllQueriesDone(queryComplete);
    }

    /**
     * In-app counterpart of onSubscriptionDetailsResult. It uses the same ordering rule and sets
     * flag index 1 instead of 0.
     */
    private void onInAppDetailsResult(
            List<String> requestedIds,
            boolean[] queryComplete,
            BillingResult billingResult,
            List<ProductDetails> productDetailsList
    ) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (productDetailsList != null && !productDetailsList.isEmpty()) {
                LogUtils.logInfo("BillingDebug", "获取到应用内商品数量: " + productDetailsList.size());
                List<ProductDetails> sortedList = new ArrayList<>();
                for (String id : requestedIds) {
                    for (ProductDetails pd : productDetailsList) {
                        if (pd.getProductId().equals(id)) {
                            sortedList.add(pd);
                            break;
                        }
                    }
                }
                productDetailList.addAll(sortedList);
            }
        } else {
            showBillingError(billingResult);
        }
        queryComplete[1] = true;
        checkAllQueriesDone(queryComplete);
    }

    /**
     * Refreshes only when both flags are true. The first callback to arrive only marks its own
     * flag.
     */
    public final void checkAllQueriesDone(boolean[] queryComplete) {
        if (queryComplete[0] && queryComplete[1]) {
            LogUtils.logInfo("BillingDebug", "所有商品查询完成，总数量: " + productDetailList.size());
            // Billing callbacks may run off the main thread, and RecyclerView notifications must
            // happen on the UI thread.
            runOnUiThread(this::refreshProductList);
        }
    }

  /**
   * Full data-set refresh, because the product list was cleared and refilled as a whole.
   */
  private void refreshProductList() {
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * Turns the digits of a period string into a count and its uppercase letters into a unit. The
   * count is 1 when there are no digits. For example, "3M" gives "3 months" and "1Y" gives "year".
   * Any string whose letters are not exactly one of Y, M, W or D is returned unchanged.
   */
  public final String formatSubscriptionPeriod(String period) {
    if (period == null || period.isEmpty()) {
      return "";
    }

    String number = period.replaceAll("[^0-9]", "");
    int value = number.isEmpty() ? 1 : Integer.parseInt(number);
    String unit = period.replaceAll("[^A-Z]", "");

    switch (unit) {
      case "Y":
        return value == 1 ? "year" : (value + " years");
      case "M":
        return value == 1 ? "month" : (value + " months");
      case "W":
        return value == 1 ? "week" : (value + " weeks");
      case "D":
        return value == 1 ? "day" : (value + " days");
      default:
        return period;
    }
  }

  /**
   * Chooses the price to display from the offer details. Subscription offers are tried first, then
   * a one-time offer, then the product type string as a fallback. The result is an empty string
   * when none of these yields a price.
   */
  public final String buildProductPriceText(ProductDetails productDetails) {
    String priceText = "";

    // This local shadows the field of the same name. Only the offer details decide which branch
    // runs.
    boolean isSubscription = productDetails.getSubscriptionOfferDetails() != null && !productDetails.getSubscriptionOfferDetails().isEmpty();
    boolean isInApp = productDetails.getOneTimePurchaseOfferDetails() != null;

    if (isSubscription) {
            LogUtils.logInfo("Billing", "检测到订阅商品");
    }
    if (isInApp) {
            LogUtils.logInfo("Billing", "检测到应用内商品");
        }

        if (isSubscription) {
            List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
            if (offers != null && !offers.isEmpty()) {
                StringBuilder priceBuilder = new StringBuilder();

                for (ProductDetails.SubscriptionOfferDetails offer : offers) {
                    priceBuilder.append("套餐: " + offer.getBasePlanId().toString() + "\n");

                    List<ProductDetails.PricingPhase> phases = offer.getPricingPhases().getPricingPhaseList();
                    // priceText is overwritten on every phase, so a subscription returns the
                    // formatted price of the last phase of the last offer. An offer whose phases
                    // are a trial followed by a monthly price therefore returns the monthly price.
                    for (int i = 0; i < phases.size(); i++) {
                        ProductDetails.PricingPhase phase = phases.get(i);
                        priceText = phase.getFormattedPrice();
                        String period = formatSubscriptionPeriod(phase.getBillingPeriod());
                        // Phases with recurrence mode 3 are labelled as a trial in the text. All
                        // other phases are numbered from 1 by their index.
                        boolean isTrial = phase.getRecurrenceMode() == 3;

                        if (isTrial) {
                            priceBuilder.append("试用期: " + priceText + " for " + period);
                        } else {
                            priceBuilder.append("第 " + (i + 1) + " 阶段: " + priceText + " per " + period);
                        }
                        priceBuilder.append("\n");
                    }
                }

            }
        } else if (isInApp) {
            if (productDetails.getOneTimePurchaseOfferDetails() != null) {
                priceText = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
            }
        } else {
            // Reached only when the product has no subscription offers and no one-time offer. Any
            // exception here is logged and the empty price is kept.
            LogUtils.logDebug("Billing", "无法确定商品类型，尝试备用方案");

            try {
                String type = productDetails.getProductType();
                LogUtils.logInfo("Billing", "通过 getProductType 获取到的类型: " + type);

                if (Objects.equals(type, BillingClient.ProductType.SUBS)) {
                    if (productDetails.getSubscriptionOfferDetails() != null && !productDetails.getSubscriptionOfferDetails().isEmpty()) {
                        // Only the first pricing phase of the first offer is used on this path.
                        ProductDetails.SubscriptionOfferDetails offer = productDetails.getSubscriptionOfferDetails().get(0);
                        if (offer.getPricingPhases() != null && offer.getPricingPhases().getPricingPhaseList() != null && !offer.getPricingPhases().getPricingPhaseList().isEmpty()) {
                            priceText = offer.getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                        }
                    }
                } else if (Objects.equals(type, BillingClient.ProductType.INAPP)) {
                    if (productDetails.getOneTimePurchaseOfferDetails() != null) {
                        priceText = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                    }
                }

            } catch (Exception e) {
                LogUtils.logDebug("Billing", "获取商品类型失败: " + e.getMessage());
            }
        }

        LogUtils.logInfo("Billing", "最终价格: " + priceText);
        return priceText;
    }

  /**
   * Maps a billing response code to a user-facing message. Only the unavailable-item and not-owned
   * cases include Play's debug message in the text itself. Codes not listed fall through to the
   * generic unknown-error string.
   */
  public final void showBillingError(@NonNull BillingResult billingResult) {
    String errorMessage;
    switch (billingResult.getResponseCode()) {
      case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
        errorMessage = getString(R.string.tip_developer_error);
                LogUtils.logDebug("BillingDebug", errorMessage);
        break;

      case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
        errorMessage = getString(R.string.tip_google_play_services_unavailable);
        break;

      case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
        errorMessage = "Product not available: " + billingResult.getDebugMessage();
        LogUtils.logDebug("BillingDebug", errorMessage);
        break;

      case BillingClient.BillingResponseCode.ERROR:
        errorMessage = getString(R.string.tip_billing_error);
                LogUtils.logDebug("BillingDebug", errorMessage);
        break;
      case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
        errorMessage = "Product not owned: " + billingResult.getDebugMessage();
                LogUtils.logDebug("BillingDebug", errorMessage);
        break;
      default:
        errorMessage = getString(R.string.tip_billing_unknown_error);
                LogUtils.logDebug("BillingDebug", errorMessage);

        break;
    }

        final String finalErrorMessage = errorMessage;
        // The toast is posted to the UI thread because this method is also called from billing
        // callbacks. The local copy is needed because a lambda can capture only effectively final
        // variables.
        runOnUiThread(() -> showBillingToast(finalErrorMessage, billingResult));
  }

    /**
     * Builds the toast text as the message, a space, the numeric response code, a colon and the
     * debug message, for example "<message> 3:<debug>".
     */
    public static void showBillingToast(String prefix, @NonNull BillingResult billingResult) {
        ToastUtils.showShortToast(prefix + " " + billingResult.getResponseCode() + ":" + billingResult.getDebugMessage());
    }


  /**
   * Inner class, so it reads the activity's productDetailList directly. getItemCount and binding
   * therefore always reflect the current contents of that list.
   */
  public class UnlockAdapter extends RecyclerView.Adapter<UnlockAdapter.ViewHolder> {

    @NonNull
    @Override
    public UnlockAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(com.melnoro.mindmaster.R.layout.item_unlock_global, parent, false);

      return new UnlockAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UnlockAdapter.ViewHolder viewHolder, int position) {
      // The layout position is captured in the click listener below. Its value plus one becomes
      // the buy type, so a row's analytics identity depends on where it sits in the list.
      int p = viewHolder.getLayoutPosition();
      ProductDetails productDetails = productDetailList.get(p);

      String name = productDetails.getTitle();
      if (name.endsWith("(MindMaster - MindMapping)")) {
        // 26 is the length of the suffix tested above, so only that store-title suffix is removed
        // and the rest of the title is kept.
        name = name.substring(0, name.length() - 26);
      }
      viewHolder.tv_unlock_title.setText(name);


      viewHolder.tv_unlock_price.setText(buildProductPriceText(productDetails));
      viewHolder.tv_unlock_open.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Stops when there is no network. A user who is not logged in goes to the login check
          // instead of the purchase flow.
          if (!checkNetwork()) {
            return;
          }
          if (LoginConst.getInstance().isLoggedIn()) {
            // Example: the first row has p = 0 and sends buy type 1, and the second row sends 2.
            launchPurchaseFlow(productDetails, p + 1);
          } else {
                        checkLogin();
          }
        }
      });
    }

    @Override
    public int getItemCount() {
      return productDetailList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

      TextView tv_unlock_title;

      TextView tv_unlock_price;

      TextView tv_unlock_open;

      public ViewHolder(@NonNull View itemView) {
        super(itemView);
        tv_unlock_title = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_unlock_title);

        tv_unlock_price = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_unlock_price);

        tv_unlock_open = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_unlock_open);
      }
    }
  }

  /**
   * Opens the Play purchase sheet for one product and then records the purchase extras and
   * analytics. The result arrives later, asynchronously, through onPurchasesUpdated.
   */
  public final void launchPurchaseFlow(@NonNull ProductDetails productDetails, int buyType) {
    // Saved so that consumePurchases can price the purchase once Play reports it.
    this.clickProductDetails = productDetails;

    BillingFlowParams.ProductDetailsParams productDetailsParams;
    // A subscription needs an offer token, and this always takes the first offer. A product
    // without subscription offers is launched as a one-time purchase with no token.
    if (productDetails.getSubscriptionOfferDetails() != null && !productDetails.getSubscriptionOfferDetails().isEmpty()) {
      ProductDetails.SubscriptionOfferDetails offerDetails = productDetails.getSubscriptionOfferDetails().get(0);
      productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
          .setProductDetails(productDetails)
          .setOfferToken(offerDetails.getOfferToken())
          .build();
            LogUtils.logInfo("BillingDebug", "正在处理订阅商品支付: " + productDetails.getProductId());
        } else {
            productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .build();
            LogUtils.logInfo("BillingDebug", "正在处理一次性购买商品支付: " + productDetails.getProductId());
    }
    List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
    productDetailsParamsList.add(productDetailsParams);

    BillingFlowParams params = BillingFlowParams.newBuilder()
        .setProductDetailsParamsList(productDetailsParamsList)
        .build();

    mBillingClient.launchBillingFlow(this, params);
    // The extras are reset after launching, so they describe only this attempt. A buy type greater
    // than 1 selects the first payment label, and buy type 1 selects the second.
    payExtras.clear();
    payExtras.put("vip_type",  "" + (buyType));
    payExtras.put("payment_type",  buyType > 1 ? "全平台会员" : "移动端会员");
    payExtras.put("vip_member_type",  "" + buyType);
    String priceType = "";
    if (productDetails.getSubscriptionOfferDetails() != null && !productDetails.getSubscriptionOfferDetails().isEmpty()) {
      ProductDetails.SubscriptionOfferDetails offer = productDetails.getSubscriptionOfferDetails().get(0);
      // Uses the first phase's price of the first offer, so the recorded amount can differ from
      // the text shown in the row, which comes from the last phase.
      priceType = offer.getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
    } else if (productDetails.getOneTimePurchaseOfferDetails() != null) {
      priceType = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
    } else {
      priceType = "获取商品价格详情失败";
    }
    payExtras.put("actual_amount_type", priceType);
    payExtras.put("pay_type", "Google支付");
    // The click event picks up the extras just stored, because trackUnlockEvent merges payExtras.
    trackUnlockEvent("buyvip_click");
    AscribeUploadHelper.getInstance()
        .uploadEvent("4", System.currentTimeMillis(), buildAdjustParams("20scxy", 0, "USD"));
  }


  public final Map buildAdjustParams(String code, double price, String priceCurrency) {
    Map params = new HashMap();
    params.put("adjustCode", "20scxy");
    params.put("adjustPrice", 0.0);
    params.put("adjustCurrency", "USD");
    return params;
  }


  @Override
  public void onPurchasesUpdated(@NonNull BillingResult billingResult, List<Purchase> purchases) {
    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
      consumePurchases(purchases);
    } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
      // 用户取消
    } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
      consumePurchases(purchases);
    } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
      // Only one-time product history is queried here. The history callback's own response code is
      // not examined before consuming.
      mBillingClient.queryPurchaseHistoryAsync(
          BillingClient.ProductType.INAPP,
          new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(@NonNull BillingResult billingResult,  List<PurchaseHistoryRecord> list) {
              consumePurchaseHistory(list);
            }
          });
    }
  }


  /**
   * Consumes each history record by its token, then reports it to the backend with a price looked
   * up from the loaded product list. The price stays empty when the product is not in that list.
   */
  public final void consumePurchaseHistory(List<PurchaseHistoryRecord> list) {
    if (list == null) {
      return;
    }
    for (PurchaseHistoryRecord purchase : list) {
      ConsumeParams consumeParams = ConsumeParams.newBuilder()
          .setPurchaseToken(purchase.getPurchaseToken())
          .build();
      mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
        @Override
        public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String s) {
          // Runs when Play answers the consume request. Each product in the record triggers a
          // separate backend notification that shares the same token and order id.
          for (int i = 0; i < purchase.getProducts().size(); i++) {
            String productId = purchase.getProducts().get(i);

            // The order id comes from the record's original JSON, and a missing key gives an empty
            // string.
            JSONObject orderInfoObject = JSON.parseObject(purchase.getOriginalJson());
            String orderId = orderInfoObject.containsKey("orderId") ? orderInfoObject.getString("orderId") : "";

            String productPrice = "";
            for (int index = 0; index < productDetailList.size(); index++) {
              if (Objects.equals(productDetailList.get(index).getProductId(), productId)) {
                productPrice = buildProductPriceText(productDetailList.get(index));
                break;
              }
            }
            subscription.notifyPurchase(LoginConst.getInstance().getUserId(), productId, purchase.getPurchaseToken(), orderId,
                productPrice);
          }
        }
      });

      // Issued right after the consume request is sent, so the analytics upload does not wait for
      // the consume response.
      reportPurchaseEvent(purchase.getOriginalJson());
    }
    isPay = true;
  }

  /**
   * Same consume-then-notify pattern as consumePurchaseHistory. Here the order id comes from the
   * Purchase itself, and the price comes from clickProductDetails.
   */
  public final void consumePurchases(List<Purchase> list) {
    if (list == null) {
      return;
    }
    for (Purchase purchase : list) {
      ConsumeParams consumeParams = ConsumeParams.newBuilder()
          .setPurchaseToken(purchase.getPurchaseToken())
          .build();
      mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
        @Override
        public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String s) {
          for (int i = 0; i < purchase.getProducts().size(); i++) {
            // Every product in the purchase is priced from the last tapped product, not looked up
            // by its own id.
            String productPrice = buildProductPriceText(clickProductDetails);
            subscription.notifyPurchase(LoginConst.getInstance().getUserId(), purchase.getProducts().get(i), purchase.getPurchaseToken(), purchase.getOrderId(),
                productPrice);
          }
        }
      });

      reportPurchaseEvent(purchase.getOriginalJson());
    }
    // The success event is sent once per batch, after all consume requests have been issued and
    // before any consume response arrives.
    trackUnlockEvent("payment_success");
    isPay = true;
  }

  /**
   * Builds one analytics event from the launch arguments, the purchase extras and a fixed position
   * value. Missing or blank launch arguments are sent as "notuse".
   */
  public final void trackUnlockEvent(String eventName) {

    Map<String, String> actEvent = new HashMap<>();

    actEvent.put("buynow_type", StringUtils.isEmptyOrSpace(buynowType) ? "notuse" : buynowType);

    actEvent.put("feature_limit_type", StringUtils.isEmptyOrSpace(featureLimitType) ? "notuse" : featureLimitType);

    actEvent.put("AIfeature_limit_type", StringUtils.isEmptyOrSpace(aiFeatureLimitType) ? "notuse" : aiFeatureLimitType
    );

    actEvent.put("export_limit_type", StringUtils.isEmptyOrSpace(exportLimitType) ? "notuse" : exportLimitType);

    // The theme id is included only when the launch type is 22. Otherwise the placeholder is sent.
    actEvent.put("topic_limit_style", type == 22 ? BoardEventHelper.getInstance().getVipThemeId() : "notuse");
    // Without an explicit expose type, each later non-blank argument overwrites the earlier value,
    // so the priority is export, then AI feature, then buy-now, then feature limit. For example,
    // when both the feature limit and the export limit are set, the export label wins.
    if (StringUtils.isBlank(exposeType)) {
      if (!StringUtils.isBlank(featureLimitType)) {
        actEvent.put("expose_type", "功能限制触发");
      }
      if (!StringUtils.isBlank(buynowType)) {
        actEvent.put("expose_type", "直接购买触发");
      }
      if (!StringUtils.isBlank(aiFeatureLimitType)) {
        actEvent.put("expose_type", "AI功能限制");
      }
      if (!StringUtils.isBlank(exportLimitType)) {
        actEvent.put("expose_type", "导出限制");
      }
    } else {
      actEvent.put("expose_type", exposeType);
    }

    if (payExtras != null) {
      // putAll runs after the launch fields, so any matching purchase key would replace them. The
      // position key below is always the last to be set.
      actEvent.putAll(payExtras);
    }
    actEvent.put("buy_position", "内购页");

    BaseStatisticsUtils.reportEventWithParams(eventName, actEvent);
  }

}
