/*
 * Runs the purchase screen for subscriptions and one-time products through Google Play Billing.
 * fetchCommodity delivers the product ID lists, which drive connectBillingClient, then
 * queryProductDetails to fill the shared productDetailList shown by SubscriptionAdapter, and
 * queryPurchases to settle older orders. A tapped row goes through startPurchaseFlow, and the
 * result comes back in onPurchasesUpdated. Subscriptions are then acknowledged and other products
 * consumed. Each settled order is stored in a SharedPreferences pending list before
 * GlobalPayViewModel posts it to the backend, and a successful backend reply marks it reported and
 * removes it from that list. A looping image banner with dot indicator auto-scrolls while the
 * activity is resumed, and tablets show the page as a dimmed dialog card.
 */
package com.melnoro.mindmaster.global.subscription;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbase.common.BaseStatisticsUtils;
import com.melnoro.edbean.R;
import com.melnoro.mindmaster.biz.ascribe.AscribeUploadHelper;
import com.melnoro.mindmaster.biz.route.RouterManager;
import com.melnoro.mindmaster.databinding.ActivitySubscriptionGlobalBinding;
import com.melnoro.mindmaster.databinding.ItemSubscriptionGlobalBinding;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.member.presenter.SubscriptionPresenter;
import com.melnoro.mindmaster.view.app_view.mine.member.SubscriptionViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.BoardEventHelper;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.LogUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;
import com.melnoro.util.SystemUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registered as the BillingClient listener, so every purchase flow started here reports back
 * through onPurchasesUpdated on this instance.
 */
public class GlobalSubscriptionActivity extends EDBaseActivity implements PurchasesUpdatedListener {

    private static final String TAG = "GlobalSubscriptionActivity";

    /**
     * Bundle key that carries lastSuccessEventTime across recreation; it is written in
     * onSaveInstanceState and read back in onCreate.
     */
    private static final String KEY_LAST_SUCCESS_TIME = "lastSuccessEventTime";
    /**
     * SharedPreferences key holding the pending orders as a JSON array text, each object with the
     * keys productId, purchaseToken, orderId and price, as written by savePendingOrder and
     * removePendingOrder.
     */
    private static final String KEY_PENDING_UPLOAD_ORDERS = "pending_upload_orders";
    /**
     * The full key is this prefix plus the order ID, with a boolean value. markOrderReported sets
     * it only after the backend confirms, and ensureOrderReported reads it to skip orders already
     * sent.
     */
    private static final String KEY_REPORTED_PURCHASE_PREFIX = "purchase_reported_";
    // 成功消息的有效时长为5秒
    private static final long SUCCESS_MESSAGE_VALID_DURATION = 5 * 1000; // 5秒

    /**
     * 谷歌系统
     */
    BillingClient mBillingClient;
    /**
     * MVVM
     */
    SubscriptionViewModel subscriptionViewModel;
    /**
     * Its submitPurchase posts an order to the backend, and its
     * postGooglePurchasePresenter.purchaseResultWithOrderId delivers the outcome observed in
     * initParams.
     */
    GlobalPayViewModel globalPayViewModel;

    ActivitySubscriptionGlobalBinding binding;
    SubscriptionAdapter adapter;

    /**
     * Holds the product the user last tapped; startPurchaseFlow sets it before launching the
     * billing flow.
     */
    ProductDetails clickProductDetails;

    /**
     * Set to true at the end of handlePurchases, whatever the purchase states in the handled list
     * were.
     */
    boolean isPay;

    /**
     * The next five strings come from intent extras in readIntentExtras. trackEvent sends each
     * one, or "notuse" when it is empty or whitespace, and uses them to choose expose_type.
     */
    private String featureLimitType;
    private String aiFeatureLimitType;
    private String buynowType;
    private String exportLimitType;
    private String exposeType;

    /**
     * Read from the "type" extra, defaulting to 0. trackEvent checks it against 22 to decide
     * whether to send the VIP theme ID. startPurchaseFlow has a parameter of the same name that
     * hides this field.
     */
    private int type;

    /**
     * startPurchaseFlow refills this map, and trackEvent merges it into every event sent
     * afterwards, so the later payment_success event carries the same purchase details as
     * buyvip_click.
     */
    private Map<String, String> payExtras = new HashMap<>();

    /**
     * Time in milliseconds of the last shown success message, with 0 meaning none. The success
     * observer uses it as a gate, and startPurchaseFlow resets it so a new purchase can show a
     * fresh message.
     */
    private long lastSuccessEventTime = 0;

    /**
     * Created when the activity is constructed, so it posts to the main looper. The banner
     * runnable and its start and stop methods all go through this one handler.
     */
    private Handler autoScrollHandler = new Handler();
    /**
     * Advances the banner one page with a smooth scroll and then re-posts itself every 5000 ms,
     * until stopAutoScroll removes it from the handler.
     */
    private Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // If the banner adapter is not set yet, the page is not moved, but the runnable still
            // reschedules itself.
            if (binding.viewpagerBanner.getAdapter() != null) {
                int nextItem = binding.viewpagerBanner.getCurrentItem() + 1;
                binding.viewpagerBanner.setCurrentItem(nextItem, true);
            }
            autoScrollHandler.postDelayed(this, 5000); // 每5秒滚动一次
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // subscriptionViewModel is used further down, so initParams must already have created it
        // by the time this super call returns.
        super.onCreate(savedInstanceState);

        // 恢复之前保存的成功事件时间戳
        if (savedInstanceState != null) {
            // Restored before the observers can fire, so a success event replayed after recreation
            // is checked against the earlier display time and not shown again once its 5 seconds
            // have passed.
            lastSuccessEventTime = savedInstanceState.getLong(KEY_LAST_SUCCESS_TIME, 0);
            LogUtils.logInfo(TAG, "恢复最后成功时间: " + lastSuccessEventTime);
        }

        // Window attributes for the dialog look are applied before setContentView.
        if (Device.getInstance().isTablet()) setupDialogWindow();

        binding = ActivitySubscriptionGlobalBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Called only after the binding is inflated, because it reads binding.dialogCard.
        updateLayoutForDevice(getResources().getConfiguration());

        if (Device.getInstance().isTablet()) {
            // 平板上使用透明状态栏
            setStatusBarStyleFull(getResources().getColor(R.color.transparent), false, true);
        } else {
            // 手机上使用正常的状态栏样式
            setStatusBarStyle(getResources().getColor(R.color.fill_color_ffffff), true);
            // On phones the root is padded by the status bar height, so the title bar is drawn
            // below the status bar.
            binding.linearRoot.setPadding(0, DeviceInfoUtils.getStatusBarHeight(this), 0, 0);
        }

        binding.tvTitlebarTitle.setText(R.string.ed_app_name_global);
        binding.ivTitlebarBack.setOnClickListener(this::onBackIconClick);

        if (Device.getInstance().isTablet()) {
            // On tablets, a tap on the area around the card closes the page. The empty card
            // listener makes the card clickable, so taps on the card stay with it and do not close
            // the page.
            binding.rootContainer.setOnClickListener(this::onRootContainerClick);
            binding.dialogCard.setOnClickListener(v -> {
            });
        }

        // 设置隐私政策和服务条款点击事件
        binding.tvUnlockPrivacyPolicy.setOnClickListener(this::openPrivacyPolicy);
        binding.tvUnlockTermsOfService.setOnClickListener(this::openTermsOfService);

        // Turns off nested scrolling for both views. The touch listener returns false, so touches
        // still reach the scroll view's own handling.
        binding.recyclerSubscription.setNestedScrollingEnabled(false);
        binding.scrollContent.setNestedScrollingEnabled(false);
        binding.scrollContent.setOnTouchListener((v, event) -> false);

        // The list must exist before the adapter is attached, because getItemCount reads its size.
        productDetailList = new ArrayList<>();
        adapter = new SubscriptionAdapter();
        binding.recyclerSubscription.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerSubscription.setAdapter(adapter);

        // 初始化BillingClient
        mBillingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        // The client is built here but not connected. connectBillingClient opens the connection
        // once the commodity IDs arrive, and enablePendingPurchases allows PENDING purchases to be
        // reported.
        mBillingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();

        // 读取传递的参数
        Intent intent = getIntent();
        if (intent != null) {
            // Fills the analytics source fields that trackEvent reports.
            readIntentExtras(intent.getExtras());
        }

        // Starts the chain: the commodity result reaches the getCommodityEvent observer, which
        // connects billing and then loads products and past purchases.
        subscriptionViewModel.fetchCommodity();
        // 设置广告位
        setupBanner();

        // Flags the cached subscription info as stale whenever this page opens.
        LoginConst.getInstance().markSubscriptionInfoDirty();
    }

    // 设置点击事件方法
    private void openPrivacyPolicy(View v) {
        RouterManager.routeUrl(this, getString(R.string.global_privacy_url));
    }

    // 设置点击事件方法
    private void openTermsOfService(View v) {
        RouterManager.routeUrl(this, getString(R.string.global_term_url));
    }

    /**
     * A field is overwritten only when its key is present, so absent extras keep their earlier
     * values. The String casts assume string extras, and "type" is read as an int defaulting to 0.
     */
    public void readIntentExtras(Bundle bundle) {
        // 传递的内容
        if (bundle != null) {
            if (bundle.containsKey("feature_limit_type")) featureLimitType = (String) bundle.get("feature_limit_type");
            if (bundle.containsKey("AIfeature_limit_type")) aiFeatureLimitType = (String) bundle.get("AIfeature_limit_type");
            if (bundle.containsKey("buynow_type")) buynowType = (String) bundle.get("buynow_type");
            if (bundle.containsKey("export_limit_type")) exportLimitType = (String) bundle.get("export_limit_type");
            if (bundle.containsKey("expose_type")) exposeType = (String) bundle.get("expose_type");
            if (bundle.containsKey("type")) type = bundle.getInt("type", 0);
        }
    }

    private void onBackIconClick(View v) {
        finish();
    }

    /**
     * The identity check makes only taps on the container itself finish the page, not taps routed
     * from other views through this handler.
     */
    private void onRootContainerClick(View v) {
        if (v == binding.rootContainer) {
            // 平板版本：点击背景返回上页
            finish();
        }
    }

    public static void onDialogCardClick(View v) {
        // 点击卡片区域不触发返回
    }

    @Override
    public void initParams() {
        // Both view models are scoped to this activity, so they survive configuration changes
        // along with the observers below.
        globalPayViewModel = new ViewModelProvider(this).get(GlobalPayViewModel.class);
        subscriptionViewModel = new ViewModelProvider(this).get(SubscriptionViewModel.class);

        // 成功事件监听
        subscriptionViewModel.subscriptionPresenter.getMemberEvent.observe(this, new Observer<SubscriptionPresenter.SubscriptionEvent>() {
            @Override
            public void onChanged(SubscriptionPresenter.SubscriptionEvent subscriptionEvent) {

                // User info is flagged stale on every membership event, whether it succeeded or
                // not.
                LoginConst.getInstance().markUserInfoDirty();

                if (subscriptionEvent.isSuccess()) {
                    long currentTime = System.currentTimeMillis();

                    // 上次成功事件已超过有效时长时，不再显示
                    if (lastSuccessEventTime > 0 && (currentTime - lastSuccessEventTime) > SUCCESS_MESSAGE_VALID_DURATION) {
                        LogUtils.logInfo(TAG, "跳过显示");
                        return;
                    }

                    // 检查成功视图是否已经在显示中，如果已显示则不再显示
                    if (binding.constraintSubscriptionSuccess.getVisibility() == View.VISIBLE) {
                        LogUtils.logInfo(TAG, "成功视图已在显示中，跳过重复显示");
                        return;
                    }

                    LogUtils.logInfo(TAG, "显示订阅成功消息");
                    // Stored before the message is shown, so the gate applies from this moment.
                    lastSuccessEventTime = currentTime;

                    // The end date is read from the default preferences with an empty-string
                    // default, then formatted for the app language before being put into the
                    // localized "valid until" text.
                    String date = SystemUtil.formatDate((String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(),
                            "user_menber_end_timer", ""), AppConfig.getInstance().getLanguageCode());
                    binding.tvSubscriptionValid.setText(String.format(AppConfig.getLocalizedString(R.string.tip_subscription_valid_until), date));


                    binding.constraintSubscriptionSuccess.setVisibility(View.VISIBLE);

                    // 成功视图显示一段时间后隐藏
                    binding.constraintSubscriptionSuccess.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            binding.constraintSubscriptionSuccess.setVisibility(View.GONE);
                            LogUtils.logInfo(TAG, "成功消息已隐藏");
                        }
                    }, SUCCESS_MESSAGE_VALID_DURATION);
                }
            }
        });

        // Each new commodity result starts another BillingClient connection with those IDs.
        subscriptionViewModel.getCommodityPresenter.getCommodityEvent.observe(this, new Observer<GetCommodityPresenter.CommodityID>() {
            @Override
            public void onChanged(GetCommodityPresenter.CommodityID commodityID) {
                // 连接BillingClient
                connectBillingClient(commodityID);
            }
        });

        // 使用带orderId的回调方法
        globalPayViewModel.postGooglePurchasePresenter.purchaseResultWithOrderId.observe(this, new Observer<PostGooglePurchasePresenter.PurchaseResult>() {
            @Override
            public void onChanged(PostGooglePurchasePresenter.PurchaseResult purchaseResult) {

                // Null results are ignored, and nothing in the pending list changes.
                if (purchaseResult == null) {
                    LogUtils.logTrace(TAG, "收到空的回调结果");
                    return;
                }

                LogUtils.logInfo(TAG, "后端接口回调 - 订单ID: " + purchaseResult.orderId + ", 结果: " + purchaseResult.success);

                // 如果成功上报给后端，从本地列表中移除已回传的订单
                if (purchaseResult.success) {
                    LogUtils.logInfo(TAG, "后端接口成功，标记订单为已上报: " + purchaseResult.orderId);
                    markOrderReported(purchaseResult.orderId);
                    removePendingOrder(purchaseResult.orderId); // 从本地列表移除
                    // 刷新订阅状态
                    subscriptionViewModel.fetchSubscription();
                } else {
                    LogUtils.logDebug(TAG, "后端接口失败，订单未标记: " + purchaseResult.orderId + ", 下次启动会重新尝试");
                }
            }
        });
    }


    /**
     * 读取本地待回传的订单列表
     */
    public static List<PendingOrder> loadPendingOrders() {
        // Returns an empty list when nothing is stored. If parsing throws partway through, the
        // orders read before the failure are still returned.
        List<PendingOrder> pendingOrders = new ArrayList<>();

        try {
            String json = (String) SharedPreferenceUtil.getOtherConfig(AppConfig.getApplication(),
                    KEY_PENDING_UPLOAD_ORDERS, "");

            if (!TextUtils.isEmpty(json)) {
                JSONArray jsonArray = JSON.parseArray(json);
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    // A missing key makes that field null, because the JSON getString returns null
                    // for absent keys.
                    PendingOrder order = new PendingOrder(obj.getString("productId"), obj.getString("purchaseToken"), obj.getString("orderId"), obj.getString("price"));
                    pendingOrders.add(order);
                }
                LogUtils.logInfo(TAG, "获取到待回传订单数: " + pendingOrders.size());
            }
        } catch (Exception e) {
            LogUtils.logDebug(TAG, "获取待回传订单列表失败: " + e.getMessage());
        }

        return pendingOrders;
    }

    /**
     * The digits are joined into a count, or 1 if there are none, and the upper-case letters are
     * joined into the unit. For example "2W" gives "2 weeks" and "1Y" gives "year". Any unit other
     * than a lone D, W, M or Y returns the input unchanged, and null or empty input returns "".
     */
    public final String formatSubscriptionPeriod(String billingPeriod) {
        if (billingPeriod == null || billingPeriod.isEmpty()) return "";

        String numberPart = billingPeriod.replaceAll("[^0-9]", "");
        int count = numberPart.isEmpty() ? 1 : Integer.parseInt(numberPart);
        String unitPart = billingPeriod.replaceAll("[^A-Z]", "");
        switch (unitPart) {
            case "D":
                return count == 1 ? "day" : count + " days";
            case "W":
                return count == 1 ? "week" : count + " weeks";
            case "M":
                return count == 1 ? "month" : count + " months";
            case "Y":
                return count == 1 ? "year" : count + " years";
            default:
                return billingPeriod;
        }
    }

    /**
     * The toast text is the message, a space, the response code, a colon and the debug message.
     */
    public static void showBillingResultToast(String msg, BillingResult result) {
        String message = msg + " " + result.getResponseCode() + ":" + result.getDebugMessage();
        ToastUtils.showShortToast(message);
    }

    /**
     * Rebuilds the results in the order of subList, the order the IDs were requested in, by first
     * indexing the returned details by product ID. The done flag is set even on an error, so the
     * final adapter refresh still happens.
     */
    private void onSubscriptionDetailsLoaded(List<String> subList, boolean[] queryComplete, BillingResult billingResult, List<ProductDetails> productDetails) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (productDetails != null && !productDetails.isEmpty()) {
                LogUtils.logInfo(TAG, "获取到订阅商品数量: " + productDetails.size());

                // 按请求顺序添加商品详情
                List<ProductDetails> orderedDetails = new ArrayList<>();
                Map<String, ProductDetails> detailMap = new HashMap<>();
                for (ProductDetails details : productDetails) {
                    // If two results share a product ID, the later one replaces the earlier in the
                    // map.
                    detailMap.put(details.getProductId(), details);
                }

                for (String productId : subList) {
                    ProductDetails details = detailMap.get(productId);
                    orderedDetails.add(details);
                }

                productDetailList.addAll(orderedDetails);
            }
        } else {
            handleBillingError(billingResult);
        }

        queryComplete[0] = true; // 标记订阅查询完成
        checkAllQueriesDone(queryComplete);
    }

    /**
     * In-app results are appended in the order returned. Both callbacks append to the same list,
     * so whether subscriptions or in-app products come first depends on which callback runs first.
     */
    private void onInAppDetailsLoaded(boolean[] queryComplete, BillingResult billingResult, List<ProductDetails> productDetails) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (productDetails != null && !productDetails.isEmpty()) {
                LogUtils.logInfo(TAG, "获取到应用内商品数量: " + productDetails.size());
                productDetailList.addAll(productDetails);
            }
        } else {
            handleBillingError(billingResult);
        }

        queryComplete[1] = true; // 标记应用内查询完成
        checkAllQueriesDone(queryComplete);
    }

    /**
     * On tablets the dialog size is computed in a post to the root view, after the view is laid
     * out. The card corner radius is 12dp on tablets and reset to 0 on phones.
     */
    public final void updateLayoutForDevice(Configuration configuration) {
        if (Device.getInstance().isTablet()) {
            // 平板显示弹窗布局
            binding.getRoot().post(() -> updateDialogSize(configuration));

            // 设置圆角为12dp
            binding.dialogCard.setRadius(AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_12));
        } else {
            // 手机版本正常布局
            binding.dialogCard.setRadius(0); // 重置圆角为0
        }
    }

    private void updateDialogSize(Configuration configuration) {
        // The cast assumes dialogCard sits directly in a ConstraintLayout, and the null check
        // follows the cast.
        ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) binding.dialogCard.getLayoutParams();
        int statusBarHeight = DeviceInfoUtils.getStatusBarHeight(this);
        if (params != null) {
            // dp 换算为 px：densityDpi / 160
            params.width = (int) Math.min(AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_558), configuration.densityDpi / 160f * configuration.screenWidthDp - AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_64));
            // The height works the same way, but subtracts both the 32 dimension and the status
            // bar height from the screen height before the cap.
            params.height = (int) Math.min(AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_558), configuration.densityDpi / 160f * configuration.screenHeightDp - AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_32) - statusBarHeight);
            binding.dialogCard.setLayoutParams(params);
        }
    }

    private void notifyAdapterChanged() {
        // Refreshes every row at once, because the product list is replaced as a whole by the
        // queries.
        if (adapter != null) adapter.notifyDataSetChanged();
    }


    /**
     * 从本地列表中移除已回传成功的订单
     */
    public static void removePendingOrder(String orderId) {
        // Empty IDs return without touching storage.
        if (TextUtils.isEmpty(orderId)) {
            return;
        }

        try {
            String json = (String) SharedPreferenceUtil.getOtherConfig(AppConfig.getApplication(),
                    KEY_PENDING_UPLOAD_ORDERS, "");

            if (!TextUtils.isEmpty(json)) {
                List<PendingOrder> pendingOrders = new ArrayList<>();
                JSONArray jsonArray = JSON.parseArray(json);

                // 保留除需要移除订单外的其他订单
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    String storedOrderId = obj.getString("orderId");
                    if (orderId.equals(storedOrderId)) {
                        continue; // 跳过这个订单，不添加到新的列表中
                    }
                    PendingOrder order = new PendingOrder(obj.getString("productId"), obj.getString("purchaseToken"), storedOrderId, obj.getString("price"));
                    pendingOrders.add(order);
                }

                // 重新构建JSON字符串
                JSONArray newJsonArray = new JSONArray();
                for (PendingOrder order : pendingOrders) {
                    JSONObject obj = new JSONObject();
                    obj.put("productId", order.productId);
                    obj.put("purchaseToken", order.purchaseToken);
                    obj.put("orderId", order.orderId);
                    obj.put("price", order.price);
                    newJsonArray.add(obj);
                }

                // 保存回SharedPreferences
                SharedPreferenceUtil.putOtherConfig(AppConfig.getApplication(), KEY_PENDING_UPLOAD_ORDERS,
                        newJsonArray.toJSONString());
                LogUtils.logInfo(TAG, "移除待回传订单成功: " + orderId + ", 剩余: " + pendingOrders.size());
            }
        } catch (Exception e) {
            LogUtils.logDebug(TAG, "移除待回传订单失败: " + e.getMessage());
        }
    }

    public final void setupBanner() {
        // Returns at once if the banner already has an adapter, so repeated calls neither reset
        // the pager nor add more page callbacks.
        if (binding.viewpagerBanner.getAdapter() != null) return;

        binding.viewpagerBanner.setVisibility(View.VISIBLE);
        binding.indicatorBanner.setVisibility(View.VISIBLE);

        // 1. 确保 ViewPager2 是横向滚动
        binding.viewpagerBanner.setOrientation(LinearLayoutManager.HORIZONTAL);
        SimpleBannerAdapter bannerAdapter = new SimpleBannerAdapter();
        binding.viewpagerBanner.setAdapter(bannerAdapter);

        // 2. 设置起始位置
        int startPosition = 0;
        binding.viewpagerBanner.setCurrentItem(startPosition, false);

        // The dot row is rebuilt here with seven dots, and the first dot is selected.
        CustomIndicator customIndicator = new CustomIndicator(binding.indicatorBanner);
        binding.viewpagerBanner.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Each page change, automatic or from a swipe, moves the dot to the page number
                // modulo 7 and restarts the 5-second timer. A manual swipe therefore gets a full
                // interval before the next automatic move.
                customIndicator.setCurrentIndicator(position);

                // 3. 重置自动滚动计时器
                stopAutoScroll();
                startAutoScroll();
            }
        });

        // 4. 不拦截触摸事件，允许手动滑动
        binding.viewpagerBanner.setOnTouchListener((v, event) -> {
            // 返回 true 表示拦截所有触摸事件
            // 如果希望允许用户手动滑动，返回 false
            return false;
        });
    }


    /**
     * Only logs the purchase. Its false result lets handleSubscriptionPurchase continue to the
     * acknowledgement check.
     */
    public final boolean isDuplicatePurchase(Purchase purchase, String productId) {
        LogUtils.logInfo(TAG, "检查重复购买: productId=" + productId + ", purchaseToken=" + purchase.getPurchaseToken() + ", orderId=" + purchase.getOrderId());
        return false; // 默认返回false，避免阻塞正常流程
    }

    // 辅助方法：判断商品是否为订阅类型
    public final boolean isSubscriptionProduct(String productId) {
        LogUtils.logInfo(TAG, "判断商品类型: " + productId);

        // commodityID is set in queryProductDetails before the purchase queries start, so the
        // lists are normally available here.
        if (productId != null && commodityID != null) {
            // 遍历subsList查找
            for (int i = 0; i < commodityID.getSubsList().size(); i++) {
                if (Objects.equals(commodityID.getSubsList().get(i), productId)) {
                    return true; // 在subsList中，是订阅商品
                }
            }

            // 遍历insappList查找
            for (int i = 0; i < commodityID.getInsappList().size(); i++) {
                if (Objects.equals(commodityID.getInsappList().get(i), productId)) {
                    return false; // 在insappList中，是应用内商品
                }
            }
        }

        // 检查productDetailList中的商品详情
        for (ProductDetails details : productDetailList) {
            if (details.getProductId().equals(productId)) {
                // A product counts as a subscription when it has at least one subscription offer.
                boolean isSubscription = details.getSubscriptionOfferDetails() != null && !details.getSubscriptionOfferDetails().isEmpty();
                LogUtils.logInfo(TAG, "通过商品详情判断是否为订阅: " + isSubscription);
                LogUtils.logInfo(TAG, "商品详情: " + details.getProductId() + ", 订阅详情: " + (details.getSubscriptionOfferDetails() != null ? details.getSubscriptionOfferDetails().size() : "null"));
                return isSubscription;
            }
        }

        // 默认返回false，作为一次性购买处理
        LogUtils.logTrace(TAG, "未找到商品详情，默认返回false");
        return false;
    }

    public final void markOrderReported(String orderId) {
        // Empty IDs are ignored and nothing is written.
        if (TextUtils.isEmpty(orderId)) {
            return;
        }

        LogUtils.logInfo(TAG, "标记订单为已上报: " + orderId);
        // Writes the flag that ensureOrderReported checks, using the prefix plus the order ID as
        // the key.
        SharedPreferenceUtil.putOtherConfig(AppConfig.getApplication(), KEY_REPORTED_PURCHASE_PREFIX + orderId, true);
    }

    /**
     * 上报广告数据
     */
    public final void uploadAscribeEvent(String purchase) {
        // The purchase JSON is parsed and its productId is matched against the four literal IDs,
        // ignoring case. Any other ID sends no event, and malformed JSON throws from parseObject
        // into the caller.
        if (purchase == null) return;
        JSONObject json = JSON.parseObject(purchase);
        String productId = "";
        if (json.containsKey("productId")) {
            productId = json.getString("productId");
        }
        if ("1".equalsIgnoreCase(productId)) {
            AscribeUploadHelper.getInstance().uploadEvent("4", System.currentTimeMillis(), buildAdjustParams("271vaw",
                    9.99, "USD"));
        } else if ("2".equalsIgnoreCase(productId)) {
            AscribeUploadHelper.getInstance().uploadEvent("4", System.currentTimeMillis(), buildAdjustParams("hfvaeh",
                    39.0, "USD"));
        } else if ("3".equalsIgnoreCase(productId)) {
            AscribeUploadHelper.getInstance().uploadEvent("4", System.currentTimeMillis(), buildAdjustParams("fylmsk",
                    59.0, "USD"));
        } else if ("4".equalsIgnoreCase(productId)) {
            AscribeUploadHelper.getInstance().uploadEvent("4", System.currentTimeMillis(), buildAdjustParams("xi68w1",
                    145.0, "USD"));
        }
    }

    /**
     * 处理已完成的购买
     */
    public final void handlePurchases(List<Purchase> purchases) {
        // A null list returns before any analytics, so neither payment_success nor isPay is
        // touched.
        if (purchases == null) return;

        for (Purchase purchase : purchases) {
            // Only PURCHASED orders are settled: subscriptions go to acknowledgement and other
            // products to consumption. PENDING and other states are only logged, because a later
            // update or query will deliver them again.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                for (String productId : purchase.getProducts()) {
                    if (isSubscriptionProduct(productId)) {
                        handleSubscriptionPurchase(purchase, productId);
                    } else {
                        consumePurchase(purchase, productId);
                    }
                }
            } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                LogUtils.logInfo(TAG, "购买待处理: " + purchase.getProducts());
            } else {
                LogUtils.logTrace(TAG, "购买状态异常: " + purchase.getPurchaseState());
            }

            // 上报广告数据
            uploadAscribeEvent(purchase.getOriginalJson());
        }

        // Sent once per handled list, after the loop, even when every purchase in it was pending.
        trackEvent("payment_success");
        isPay = true;
    }

    public final void startPurchaseFlow(ProductDetails productDetails, int type) {
        clickProductDetails = productDetails;

        // 重置最后成功时间，确保新购买流程不会立即显示旧的成功消息
        lastSuccessEventTime = 0L;
        LogUtils.logInfo(TAG, "开始新的购买流程，重置成功事件时间戳");

        BillingFlowParams.ProductDetailsParams params;
        // Subscriptions need an offer token, and the first offer in the list is used. One-time
        // products are launched with the product details alone.
        if (productDetails.getSubscriptionOfferDetails() != null && !productDetails.getSubscriptionOfferDetails().isEmpty()) {
            ProductDetails.SubscriptionOfferDetails selectedOffer = productDetails.getSubscriptionOfferDetails().get(0);
            params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).setOfferToken(selectedOffer.getOfferToken()).build();
            LogUtils.logInfo(TAG, "正在处理订阅商品支付: " + productDetails.getProductId());
        } else {
            // 应用内商品
            params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build();
            LogUtils.logInfo(TAG, "正在处理一次性购买商品支付: " + productDetails.getProductId());
        }

        List<BillingFlowParams.ProductDetailsParams> paramsList = new ArrayList<>();
        paramsList.add(params);

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(paramsList).build();
        // The outcome arrives later in onPurchasesUpdated. The analytics below run right after the
        // launch call, whether or not the flow opens.
        mBillingClient.launchBillingFlow(this, billingFlowParams);

        payExtras.clear();
        // type is the tapped row position plus one, for example 2 for the second row. Any value
        // above 1 gets the all-platform membership label and 1 the mobile label.
        payExtras.put("vip_type", "" + type);
        payExtras.put("payment_type", type > 1 ? "全平台会员" : "移动端会员");
        payExtras.put("vip_member_type", "" + type);
        // The price text comes from the same getProductPrice used for the row.
        String actualAmountType = getProductPrice(productDetails);
        payExtras.put("actual_amount_type", actualAmountType);
        payExtras.put("pay_type", "Google支付");
        trackEvent("buyvip_click");

        AscribeUploadHelper.getInstance().uploadEvent("4", System.currentTimeMillis(), buildAdjustParams("20scxy", 0.0,
                "USD"));
    }

    /**
     * Builds the three-entry map sent with upload events, under the keys adjustCode, adjustPrice
     * and adjustCurrency.
     */
    public final Map buildAdjustParams(String code, double price, String currency) {
        Map map = new HashMap();
        map.put("adjustCode", "20scxy");
        // 暂不上报金额，统一上报0
        map.put("adjustPrice", 0.0);
        map.put("adjustCurrency", "USD");

        return map;
    }

    public final String findPriceForProduct(String productId) {
        // Returns the price of the first loaded product with this ID, or "" when the details are
        // not loaded.
        for (ProductDetails details : productDetailList) {
            if (details.getProductId().equals(productId)) {
                return getProductPrice(details);
            }
        }
        return "";
    }

    public final void handleBillingError(BillingResult billingResult) {
        String errorMessage;
        // Each response code is mapped to a message. The two item cases append the library's debug
        // message, and every case except BILLING_UNAVAILABLE is also logged.
        switch (billingResult.getResponseCode()) {
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                errorMessage = getString(R.string.tip_google_play_services_unavailable);
                break;
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                errorMessage = "Product not available: " + billingResult.getDebugMessage();
                LogUtils.logDebug(TAG, errorMessage);
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                errorMessage = getString(R.string.tip_developer_error);
                LogUtils.logDebug(TAG, errorMessage);
                break;
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                errorMessage = "Product not owned: " + billingResult.getDebugMessage();
                LogUtils.logDebug(TAG, errorMessage);
                break;
            case BillingClient.BillingResponseCode.ERROR:
                errorMessage = getString(R.string.tip_billing_error);
                LogUtils.logDebug(TAG, errorMessage);
                break;
            default:
                errorMessage = getString(R.string.tip_billing_unknown_error);
                LogUtils.logDebug(TAG, errorMessage);
                break;
        }

        String finalErrorMessage = errorMessage;
        // The toast is posted with runOnUiThread, so this method also works when called from a
        // billing callback that is not on the main thread.
        runOnUiThread(() -> showBillingResultToast(finalErrorMessage, billingResult));
    }

    public final void ensureOrderReported(Purchase purchase, String productId) {
        LogUtils.logInfo(TAG, "确保订单已上报给后端: " + productId);

        String orderId = purchase.getOrderId();
        // Without an order ID there is no reported flag to read, so nothing is sent.
        if (TextUtils.isEmpty(orderId)) {
            LogUtils.logTrace(TAG, "订单ID为空，无法检查是否已上报");
            return;
        }

        // 检查本地是否已经标记为已上报
        boolean reported = (boolean) SharedPreferenceUtil.getOtherConfig(AppConfig.getApplication(),
                KEY_REPORTED_PURCHASE_PREFIX + orderId, false);

        // The flag is set only when the backend confirms, so orders whose earlier submission
        // failed get past this check on the next purchase query.
        if (reported) {
            LogUtils.logInfo(TAG, "订单已上报过，跳过重复上报: " + orderId);
            return;
        }

        // 查找对应产品的价格
        String price = findPriceForProduct(productId);

        // 上报给后端
        String purchaseToken = purchase.getPurchaseToken();
        LogUtils.logInfo(TAG, "上报订单给后端 - productId: " + productId + ", purchaseToken: " + purchaseToken + ", orderId: " + orderId + ", price: " + price);

        // 保存待回传订单到本地
        savePendingOrder(productId, purchaseToken, orderId, price);

        // 上报给后端
        globalPayViewModel.submitPurchase(productId, purchaseToken, orderId, price);
    }

    /**
     * Static wrapper so the inner adapter can call getProductPrice with an explicit activity.
     */
    public static String formatProductPriceFor(GlobalSubscriptionActivity activity, ProductDetails productDetails) {
        return activity.getProductPrice(productDetails);
    }

    /**
     * Returns the formatted price string used on the row and in analytics. If the product has
     * neither subscription offers nor a one-time offer, it tries getProductType and returns ""
     * when no price is found there.
     */
    public final String getProductPrice(ProductDetails productDetails) {
        boolean hasSubscription = productDetails.getSubscriptionOfferDetails() != null && !productDetails.getSubscriptionOfferDetails().isEmpty();
        boolean hasInApp = productDetails.getOneTimePurchaseOfferDetails() != null;

        String price = "";

        // 首先尝试通过订阅报价详情判断
        if (hasSubscription) {
            LogUtils.logInfo("Billing", "检测到订阅商品");
        }
        if (hasInApp) {
            LogUtils.logInfo("Billing", "检测到应用内商品");
        }
        if (!hasSubscription && !hasInApp) {
            LogUtils.logDebug("Billing", "无法确定商品类型，尝试备用方案");
            // 备用方案：通过商品类型判断
            try {
                String productType = productDetails.getProductType();
                LogUtils.logInfo("Billing", "通过 getProductType 获取到的类型: " + productType);
                if (Objects.equals(productType, "subs")) {
                    if (productDetails.getSubscriptionOfferDetails() != null && !productDetails.getSubscriptionOfferDetails().isEmpty()) {
                        ProductDetails.SubscriptionOfferDetails selectedOffer = productDetails.getSubscriptionOfferDetails().get(0);
                        if (selectedOffer.getPricingPhases() != null && selectedOffer.getPricingPhases().getPricingPhaseList() != null && !selectedOffer.getPricingPhases().getPricingPhaseList().isEmpty()) {
                            ProductDetails.PricingPhase pricingPhase = selectedOffer.getPricingPhases().getPricingPhaseList().get(0);
                            price = pricingPhase.getFormattedPrice();
                        }
                    }
                } else if (Objects.equals(productType, "inapp")) {
                    if (productDetails.getOneTimePurchaseOfferDetails() != null) {
                        price = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                    }
                }
            } catch (Exception e) {
                LogUtils.logDebug("Billing", "获取商品类型失败: " + e.getMessage());
            }
            LogUtils.logInfo("Billing", "最终价格: " + price);
            return price;
        }

        // 处理订阅商品
        if (hasSubscription) {
            List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
            if (offers != null && !offers.isEmpty()) {
                // price is overwritten in every pass, so the result is the last pricing phase of
                // the last offer. For example, phases of a free trial and then "$4.99" per month
                // give "$4.99".
                for (ProductDetails.SubscriptionOfferDetails offer : offers) {
                    StringBuilder sb = new StringBuilder();
                    String basePlanId = offer.getBasePlanId().toString();
                    sb.append("套餐: ").append(basePlanId).append("\n");

                    List<ProductDetails.PricingPhase> phases = offer.getPricingPhases().getPricingPhaseList();
                    for (int i = 0; i < phases.size(); i++) {
                        ProductDetails.PricingPhase phase = phases.get(i);
                        price = phase.getFormattedPrice();
                        String period = formatSubscriptionPeriod(phase.getBillingPeriod());
                        // 3 is the library's value for a non-recurring phase, so such a phase is
                        // labelled a trial in the description text.
                        boolean isTrial = phase.getRecurrenceMode() == 3;

                        if (isTrial) {
                            sb.append("试用期: ").append(price).append(" for ").append(period);
                        } else {
                            sb.append("第 ").append(i + 1).append(" 阶段: ").append(price).append(" per ").append(period);
                        }
                        sb.append("\n");
                    }
                }
            }
        }
        // 处理应用内商品
        else if (hasInApp) {
            // One-time products use the single formatted price of the one-time offer.
            if (productDetails.getOneTimePurchaseOfferDetails() != null) {
                ProductDetails.OneTimePurchaseOfferDetails offer = productDetails.getOneTimePurchaseOfferDetails();
                price = offer.getFormattedPrice();
                StringBuilder sb = new StringBuilder();
                sb.append("应用内商品价格: ").append(price);
            }
        }

        LogUtils.logInfo("Billing", "最终价格: " + price);
        return price;
    }

    public final void consumePurchase(Purchase purchase, String productId) {
        LogUtils.logInfo(TAG, "处理一次性购买商品: " + productId);

        // Consuming the token settles a one-time product and lets the same product be bought
        // again.
        ConsumeParams.Builder builder = ConsumeParams.newBuilder();
        builder.setPurchaseToken(purchase.getPurchaseToken());
        mBillingClient.consumeAsync(builder.build(), new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String s) {
                // Only a successful consume leads to saving the pending order and submitting it. A
                // failure is only logged, and the order is consumed again the next time
                // queryPurchases finds it still PURCHASED.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    LogUtils.logInfo(TAG, "消费成功，上报订单给后端");

                    String price = getPriceForProduct(GlobalSubscriptionActivity.this, productId);
                    String orderId = purchase.getOrderId();
                    String purchaseToken = purchase.getPurchaseToken();
                    LogUtils.logInfo(TAG, "调用后端接口上报订单: " + orderId);

                    // 保存待回传订单到本地
                    savePendingOrderFor(GlobalSubscriptionActivity.this, productId, purchaseToken, orderId, price);

                    globalPayViewModel.submitPurchase(productId, purchaseToken, orderId, price);
                } else {
                    LogUtils.logDebug(TAG, "消费失败: " + billingResult.getResponseCode() + " - " + billingResult.getDebugMessage());
                }
            }
        });
    }

    public final void handleSubscriptionPurchase(Purchase purchase, String productId) {
        LogUtils.logInfo(TAG, "处理订阅商品购买: " + productId);

        // 检查是否已经处理过这个订阅
        if (isDuplicatePurchase(purchase, productId)) {
            LogUtils.logInfo(TAG, "检测到重复购买，跳过处理: " + productId);
            return;
        }

        // Only purchases not yet acknowledged are acknowledged and reported here. An already
        // acknowledged subscription is reported through ensureOrderReported during queryPurchases
        // instead.
        if (!purchase.isAcknowledged()) {
            acknowledgePurchase(purchase, productId);
        } else {
            LogUtils.logInfo(TAG, "购买已确认，无需重复确认");
        }
    }

    /**
     * Static accessor for the commodity IDs, used by the adapter to check the best-value ID.
     */
    public static GetCommodityPresenter.CommodityID getCommodityId(GlobalSubscriptionActivity activity) {
        return activity.commodityID;
    }

    /**
     * Shows one row per entry of productDetailList in its current order. Row clicks start the
     * purchase flow.
     */
    public class SubscriptionAdapter extends RecyclerView.Adapter<SubscriptionAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(ItemSubscriptionGlobalBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // 获取holder的真实位置
            int holderPosition = holder.getLayoutPosition();

            // The row reads the holder's layout position, and that same position plus one becomes
            // the purchase type.
            ProductDetails productDetails = productDetailList.get(holderPosition);
            // 商品描述
            String name = productDetails.getTitle();
            String aiSubscriptionName = "";
            String timerSubscriptionName = "";
            if (name != null && !name.isEmpty()) {
                // Example title "Premium 1 Month + 100K AI Tokens": the AI pattern finds "100K AI
                // Tokens" and the time pattern finds "1 Month". The lookbehind stops the time
                // pattern from matching a number that directly follows "AI ".
                Pattern aiPattern = Pattern.compile("(\\d+[KMB]\\s+AI\\s+Tokens?)", Pattern.CASE_INSENSITIVE);
                // 模式：匹配类似 "1 Month", "1 Week", "1 Year" 等格式，但排除AI Tokens部分
                Pattern timerPattern = Pattern.compile("(?<!AI\\s)(\\d+\\s+(?:Weeks|Week|Months|Month|Years|Year|Days|Day))", Pattern.CASE_INSENSITIVE);
                Matcher aiMatcher = aiPattern.matcher(name);
                Matcher timerMatcher = timerPattern.matcher(name);

                if (aiMatcher.find()) {
                    aiSubscriptionName = aiMatcher.group(1).trim();
                }
                if (timerMatcher.find()) {
                    timerSubscriptionName = timerMatcher.group(1).trim();
                }

                // 清理商品名称
                if (!aiSubscriptionName.isEmpty()) {
                    // 移除时长部分
                    if (!timerSubscriptionName.isEmpty()) {
                        // For the example, removing "1 Month" and then "100K AI Tokens" leaves
                        // "Premium  +". The trailing plus sign is removed, and the name is rebuilt
                        // as "Premium + 100K AI Tokens".
                        name = name.replace(timerSubscriptionName, "").trim();
                    }
                    // 移除AI部分
                    name = name.replace(aiSubscriptionName, "").trim();
                    // 清理可能产生的多余加号和空格
                    name = name.replaceAll("\\s*\\+\\s*$", "").trim(); // 移除末尾的+号
                    name = name.replaceAll("^\\s*\\+\\s*", "").trim(); // 移除开头的+号
                    name = name.replaceAll("\\s*\\+\\s*\\+\\s*", " + ").trim(); // 替换多个+号为单个
                    // 重新添加AI信息
                    name = name + " + " + aiSubscriptionName;
                } else {
                    // 如果没有AI信息，只移除时长部分
                    if (!timerSubscriptionName.isEmpty()) {
                        // Without an AI part, everything from the start of the duration onward is
                        // cut. For example, "Premium 1 Week" becomes "Premium".
                        int startIndex = timerMatcher.start();
                        name = name.substring(0, startIndex).trim();
                    }
                }
            } else {
                name = "";
            }

            // 只有在AI信息存在且name包含该字符串时再进行加粗处理
            if (!aiSubscriptionName.isEmpty() && name.contains(aiSubscriptionName)) {
                String boldAiSubscription = aiSubscriptionName.replace(aiSubscriptionName, "<b>" + aiSubscriptionName + "</b>");
                // 替换原始字符串中的aiSubscription为加粗版本
                String formattedName = name.replace(aiSubscriptionName, boldAiSubscription);
                // 使用Html.fromHtml支持HTML标签
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    holder.itemSubscriptionGlobalBinding.tvSubscriptionName.setText(Html.fromHtml(formattedName, Html.FROM_HTML_MODE_COMPACT));
                } else {
                    holder.itemSubscriptionGlobalBinding.tvSubscriptionName.setText(Html.fromHtml(formattedName));
                }
            } else {
                holder.itemSubscriptionGlobalBinding.tvSubscriptionName.setText(name);
            }

            // The duration found in the title, such as "1 Month", goes in its own label, or the
            // label is left empty when none was found.
            holder.itemSubscriptionGlobalBinding.tvSubscriptionTime.setText(timerSubscriptionName);

            String price = formatProductPriceFor(GlobalSubscriptionActivity.this, productDetails);
            // Keeps only digits and dots, for example "$2.00" becomes "2.00". An empty result
            // turns off the struck-through price.
            String numberOnly = price.replaceAll("[^0-9.]", "");

            // 只有按Week计费的商品才显示优惠价格
            boolean isWeeklyBilling = !TextUtils.isEmpty(numberOnly) && (timerSubscriptionName.contains("Week") || timerSubscriptionName.contains("week"));

            if (isWeeklyBilling) {
                try {
                    float priceFloat = Float.parseFloat(numberOnly);
                    // The crossed-out value is 1.5 times the shown price, without a currency
                    // symbol. For example, 2.00 is shown struck through as 3.00.
                    float discountedPrice = priceFloat * 1.5f;
                    NumberFormat decimalFormat = StringUtils.newEnglishDecimalFormat("#.00");
                    holder.itemSubscriptionGlobalBinding.tvSubscriptionPriceSrc.setVisibility(View.VISIBLE);
                    holder.itemSubscriptionGlobalBinding.tvSubscriptionPriceSrc.setText(decimalFormat.format(discountedPrice));
                    holder.itemSubscriptionGlobalBinding.tvSubscriptionPriceSrc.setPaintFlags(holder.itemSubscriptionGlobalBinding.tvSubscriptionPriceSrc.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } catch (NumberFormatException e) {
                    // If the number cannot be parsed, the struck-through price is hidden.
                    e.printStackTrace();
                    holder.itemSubscriptionGlobalBinding.tvSubscriptionPriceSrc.setVisibility(View.GONE);
                }
            } else {
                // Hidden for non-weekly rows, so a recycled holder does not keep an earlier row's
                // crossed-out price.
                holder.itemSubscriptionGlobalBinding.tvSubscriptionPriceSrc.setVisibility(View.GONE);
            }

            holder.itemSubscriptionGlobalBinding.tvSubscriptionPrice.setText(price);

            // Shows the popular tag when this product's ID equals the best-value ID. commodityID
            // is set before any rows are loaded.
            boolean bestValue = Objects.equals(getCommodityId(GlobalSubscriptionActivity.this).getBestValueId(), productDetails.getProductId());
            holder.itemSubscriptionGlobalBinding.constraintSubscriptionPopularTag.setVisibility(bestValue ? View.VISIBLE : View.GONE);

            holder.itemSubscriptionGlobalBinding.constraintSubscriptionItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 网络判断
                    if (!checkNetwork()) return;
                    // 登录判断
                    if (!LoginConst.getInstance().isLoggedIn()) {
                        checkLogin();
                        return;
                    }

                    // holderPosition was captured at bind time, so the type sent matches the row
                    // as it was when it was bound.
                    startPurchaseFlow(productDetails, holderPosition + 1);
                }
            });
        }

        @Override
        public int getItemCount() {
            return productDetailList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ItemSubscriptionGlobalBinding itemSubscriptionGlobalBinding;

            public ViewHolder(@NonNull ItemSubscriptionGlobalBinding binding) {
                super(binding.getRoot());
                itemSubscriptionGlobalBinding = binding;
            }
        }
    }

    public final void acknowledgePurchase(Purchase purchase, String productId) {
        LogUtils.logInfo(TAG, "确认购买: " + purchase.getPurchaseToken());

        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        // After a successful acknowledgement the order is saved as pending and submitted. A
        // failure is only logged, so the subscription stays unacknowledged and
        // processHistoricalPurchases retries it on the next connection.
        mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    LogUtils.logInfo(TAG, "购买确认成功，上报订单给后端");

                    String price = getPriceForProduct(GlobalSubscriptionActivity.this, productId);
                    String orderId = purchase.getOrderId();
                    String purchaseToken = purchase.getPurchaseToken();
                    LogUtils.logInfo(TAG, "调用后端接口上报订单: " + orderId);

                    // 保存待回传订单到本地
                    savePendingOrderFor(GlobalSubscriptionActivity.this, productId, purchaseToken, orderId, price);

                    globalPayViewModel.submitPurchase(productId, purchaseToken, orderId, price);
                } else {
                    LogUtils.logDebug(TAG, "购买确认失败: " + billingResult.getResponseCode() + " - " + billingResult.getDebugMessage());
                }
            }
        });
    }

    /**
     * Shared by both detail callbacks, the adapter and the price and type lookups.
     * queryProductDetails clears it at the start of each load.
     */
    List<ProductDetails> productDetailList;
    /**
     * Stored by queryProductDetails and read by isSubscriptionProduct and by the best-value check
     * in the adapter.
     */
    private GetCommodityPresenter.CommodityID commodityID;

    public final void queryProductDetails(GetCommodityPresenter.CommodityID commodityID) {
        this.commodityID = commodityID;

        if (productDetailList == null) productDetailList = new ArrayList<>();
        // Old details are cleared so that reconnecting does not add duplicate rows.
        productDetailList.clear();

        // One-element flags in an array, so that both lambdas can set them. An empty list marks
        // its side done right away, and the adapter is refreshed only once both are true.
        final boolean[] queryComplete = {false, false}; // [0]:subscriptionDone, [1]:inAppDone

        // 首先查询订阅商品（如果有）
        if (commodityID.getSubsList() != null && !commodityID.getSubsList().isEmpty()) {
            // 保持传入list的顺序
            List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
            // subList is kept so that onSubscriptionDetailsLoaded can restore this request order.
            List<String> subList = commodityID.getSubsList();
            for (String product : subList) {
                productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(product).setProductType(BillingClient.ProductType.SUBS).build());
            }

            QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
            LogUtils.logInfo(TAG, "开始查询订阅商品，数量: " + productList.size());
            mBillingClient.queryProductDetailsAsync(params, (billingResult, list) -> {
                GlobalSubscriptionActivity.this.onSubscriptionDetailsLoaded(subList, queryComplete, billingResult, list);
            });
        } else {
            queryComplete[0] = true;
        }

        // 查询应用内商品
        if (commodityID.getInsappList() != null && !commodityID.getInsappList().isEmpty()) {
            List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
            // 保持传入list的顺序
            List<String> inAppList = commodityID.getInsappList();
            for (String id : inAppList) {
                productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(id).setProductType(BillingClient.ProductType.INAPP).build());
            }

            QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
            LogUtils.logInfo(TAG, "开始查询应用内商品，数量: " + productList.size());
            mBillingClient.queryProductDetailsAsync(params, (billingResult, list) -> {
                GlobalSubscriptionActivity.this.onInAppDetailsLoaded(queryComplete, billingResult, list);
            });
        } else {
            queryComplete[1] = true;
        }
    }

    // 辅助方法：检查是否所有查询都完成并更新UI
    public final void checkAllQueriesDone(boolean[] queryComplete) {
        // Runs after each callback, but refreshes the adapter only once both flags are true. The
        // refresh is posted with runOnUiThread, whichever thread the callback ran on.
        if (queryComplete[0] && queryComplete[1]) {
            LogUtils.logInfo(TAG, "所有商品查询完成，总数量: " + productDetailList.size());
            runOnUiThread(() -> {
                notifyAdapterChanged();
            });
        }
    }

    // 静态方法，供嵌套类调用
    public static String getPriceForProduct(GlobalSubscriptionActivity activity, String productId) {
        return activity.findPriceForProduct(productId);
    }

    public static void savePendingOrderFor(GlobalSubscriptionActivity activity, String productId, String purchaseToken, String orderId, String price) {
        activity.savePendingOrder(productId, purchaseToken, orderId, price);
    }

    public final void savePendingOrder(String productId, String purchaseToken, String orderId, String price) {
        // Without an order ID there is nothing to match against later, so the order is not stored.
        if (TextUtils.isEmpty(orderId)) {
            LogUtils.logTrace(TAG, "订单ID为空，无法保存待回传订单");
            return;
        }

        try {
            String json = (String) SharedPreferenceUtil.getOtherConfig(AppConfig.getApplication(), KEY_PENDING_UPLOAD_ORDERS, "");

            List<PendingOrder> pendingOrders = new ArrayList<>();
            if (!TextUtils.isEmpty(json)) {
                // If the stored JSON cannot be read, the list starts empty, and the write below
                // then replaces the stored value with just the new order.
                try {
                    JSONArray jsonArray = JSON.parseArray(json);
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        PendingOrder order = new PendingOrder(obj.getString("productId"), obj.getString("purchaseToken"), obj.getString("orderId"), obj.getString("price"));
                        pendingOrders.add(order);
                    }
                } catch (Exception e) {
                    LogUtils.logDebug(TAG, "解析待回传订单列表失败: " + e.getMessage());
                }
            }

            // 检查订单是否已存在
            boolean exists = false;
            // An order ID that is already stored makes the method return without writing anything,
            // so repeated callbacks for one order keep a single entry.
            for (PendingOrder order : pendingOrders) {
                if (orderId.equals(order.orderId)) {
                    exists = true;
                    LogUtils.logInfo(TAG, "订单已在待回传列表中: " + orderId);
                    break;
                }
            }

            if (!exists) {
                // 添加新订单
                PendingOrder newOrder = new PendingOrder(productId, purchaseToken, orderId, price);
                pendingOrders.add(newOrder);

                // 保存到本地
                JSONArray jsonArray = new JSONArray();
                for (PendingOrder order : pendingOrders) {
                    JSONObject obj = new JSONObject();
                    obj.put("productId", order.productId);
                    obj.put("purchaseToken", order.purchaseToken);
                    obj.put("orderId", order.orderId);
                    obj.put("price", order.price);
                    jsonArray.add(obj);
                }

                // The whole list is serialized again and replaces the stored array, with the new
                // order last.
                SharedPreferenceUtil.putOtherConfig(AppConfig.getApplication(), KEY_PENDING_UPLOAD_ORDERS, jsonArray.toJSONString());
                LogUtils.logInfo(TAG, "保存待回传订单成功: " + orderId + ", 当前待回传订单数: " + pendingOrders.size());
            }
        } catch (Exception e) {
            LogUtils.logDebug(TAG, "保存待回传订单失败: " + e.getMessage());
        }
    }

    // 待回传订单的数据模型
    public static class PendingOrder {
        public String productId;
        public String purchaseToken;
        public String orderId;
        public String price;

        public PendingOrder(String productId, String purchaseToken, String orderId, String price) {
            this.productId = productId;
            this.purchaseToken = purchaseToken;
            this.orderId = orderId;
            this.price = price;
        }
    }

    /**
     * Runs two independent queries, for subscriptions and for in-app products, right after the
     * connection succeeds. Both feed processHistoricalPurchases, and the label string only appears
     * in the logs.
     */
    public final void queryPurchases() {
        LogUtils.logInfo(TAG, "开始查询并处理待处理订单和历史订单");

        QueryPurchasesParams subsParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build();
        // 查询订阅商品的购买记录（包括历史订单）
        mBillingClient.queryPurchasesAsync(subsParams, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    LogUtils.logInfo(TAG, "查询到订阅商品购买记录: " + list.size() + " 个");
                    // 处理历史订阅订单
                    processHistoricalPurchasesFor(GlobalSubscriptionActivity.this, list, "订阅商品");
                } else {
                    LogUtils.logDebug(TAG, "查询订阅商品购买记录失败: " + billingResult.getResponseCode() + " - " + billingResult.getDebugMessage());
                }
            }
        });

        QueryPurchasesParams inAppParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();

        // 查询应用内商品的购买记录（包括历史订单）
        mBillingClient.queryPurchasesAsync(inAppParams, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    LogUtils.logInfo(TAG, "查询到一次性购买商品购买记录: " + list.size() + " 个");
                    // 处理历史一次性购买订单
                    processHistoricalPurchasesFor(GlobalSubscriptionActivity.this, list, "一次性购买商品");
                } else {
                    LogUtils.logDebug(TAG, "查询一次性购买商品购买记录失败: " + billingResult.getResponseCode() + " - " + billingResult.getDebugMessage());
                }
            }
        });
    }


    /**
     * 查询当前购买
     */
    public final void queryCurrentPurchases() {
        LogUtils.logInfo(TAG, "开始查询当前购买状态");

        QueryPurchasesParams subsParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build();
        mBillingClient.queryPurchasesAsync(subsParams, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    LogUtils.logInfo(TAG, "查询到当前订阅: " + list.size() + " 个");

                    // 只处理当前有效的订阅
                    if (!list.isEmpty()) {
                        handlePurchasesFor(GlobalSubscriptionActivity.this, list);
                    }
                } else {
                    LogUtils.logDebug(TAG, "查询当前订阅失败: " + billingResult.getResponseCode());
                }
            }
        });

        // 同样的方式查询一次性购买
        QueryPurchasesParams inAppParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
        mBillingClient.queryPurchasesAsync(inAppParams, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    LogUtils.logInfo(TAG, "查询到当前一次性购买: " + list.size() + " 个");

                    // 只处理当前有效的购买
                    if (!list.isEmpty()) {
                        handlePurchasesFor(GlobalSubscriptionActivity.this, list);
                    }
                } else {
                    LogUtils.logDebug(TAG, "查询当前一次性购买失败: " + billingResult.getResponseCode());
                }
            }
        });
    }


    /**
     * 处理历史订单
     */
    public final void processHistoricalPurchases(List<Purchase> purchases, String type) {
        // Null and empty lists are only logged.
        if (purchases == null || purchases.isEmpty()) {
            LogUtils.logInfo(TAG, type + " 没有待处理的订单");
            return;
        }

        LogUtils.logInfo(TAG, "开始处理 " + type + " 的历史订单，共 " + purchases.size() + " 个");

        for (Purchase purchase : purchases) {
            LogUtils.logInfo(TAG, "处理订单 - 商品: " + purchase.getProducts() + ", 状态: " + purchase.getPurchaseState() + ", 已确认: " + purchase.isAcknowledged() + ", 订单ID: " + purchase.getOrderId());

            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                for (String productId : purchase.getProducts()) {
                    // 检查是否是订阅商品
                    if (isSubscriptionProduct(productId)) {
                        // 对于订阅商品，检查是否已确认，如果已确认但没上报，上报给后端
                        if (!purchase.isAcknowledged()) {
                            LogUtils.logInfo(TAG, "发现未确认的订阅订单，开始处理: " + productId);
                            handleSubscriptionPurchase(purchase, productId);
                        } else {
                            LogUtils.logInfo(TAG, "订阅订单已确认，检查是否需要上报: " + productId);
                            // 对于已确认的订阅订单，检查本地记录，确保已上报
                            ensureOrderReported(purchase, productId);
                        }
                    } else {
                        // 对于一次性购买商品，直接处理
                        LogUtils.logInfo(TAG, "发现一次性购买订单，开始处理: " + productId);
                        // Any PURCHASED one-time product still owned is consumed here, and its
                        // report follows from the consume callback.
                        consumePurchase(purchase, productId);
                    }
                }
            } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                LogUtils.logInfo(TAG, "发现待处理订单: " + purchase.getProducts() + ", 暂时跳过处理");
            } else {
                LogUtils.logTrace(TAG, "订单状态异常: " + purchase.getPurchaseState() + ", 商品: " + purchase.getProducts());
            }
        }
    }


    /**
     * 针对指定Activity的历史订单处理
     */
    public static void processHistoricalPurchasesFor(GlobalSubscriptionActivity activity, List<Purchase> purchases, String type) {
        activity.processHistoricalPurchases(purchases, type);
    }


    public static void handlePurchasesFor(GlobalSubscriptionActivity activity, List<Purchase> purchases) {
        activity.handlePurchases(purchases);
    }


    public final void trackEvent(String event) {
        Map<String, String> params = new HashMap<>();

        // Empty or whitespace values are sent as "notuse", so every event carries all four source
        // keys.
        params.put("buynow_type", StringUtils.isEmptyOrSpace(buynowType) ? "notuse" : buynowType);
        params.put("feature_limit_type", StringUtils.isEmptyOrSpace(featureLimitType) ? "notuse" : featureLimitType);
        params.put("AIfeature_limit_type", StringUtils.isEmptyOrSpace(aiFeatureLimitType) ? "notuse" : aiFeatureLimitType);
        params.put("export_limit_type", StringUtils.isEmptyOrSpace(exportLimitType) ? "notuse" : exportLimitType);
        params.put("topic_limit_style", type == 22 ? BoardEventHelper.getInstance().getVipThemeId() : "notuse");
        // When no explicit expose type was passed in, the later checks overwrite the earlier ones,
        // so the order of precedence is export, then AI, then buy now, then feature limit. With
        // both feature and export types set, the export label is sent.
        if (StringUtils.isBlank(exposeType)) {
            if (!StringUtils.isBlank(featureLimitType)) params.put("expose_type", "功能限制触发");
            if (!StringUtils.isBlank(buynowType)) params.put("expose_type", "直接购买触发");
            if (!StringUtils.isBlank(aiFeatureLimitType)) params.put("expose_type", "AI功能限制");
            if (!StringUtils.isBlank(exportLimitType)) params.put("expose_type", "导出限制");
        } else {
            params.put("expose_type", exposeType);
        }

        if (payExtras != null) {
            // Purchase details from startPurchaseFlow go in after the source keys and can replace
            // them. buy_position is set last and always has its fixed value.
            params.putAll(payExtras);
        }

        params.put("buy_position", "内购页");

        BaseStatisticsUtils.reportEventWithParams(event, params);
    }

    @Override
    public void onDestroy() {
        // The auto-scroll callbacks are removed and the billing connection is closed when the
        // activity is destroyed.
        super.onDestroy();
        // 清理定时器，防止内存泄漏
        stopAutoScroll();

        if (mBillingClient != null) {
            mBillingClient.endConnection();
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        LogUtils.logInfo(TAG, "购买更新回调: " + billingResult.getResponseCode() + " - " + billingResult.getDebugMessage());

        // Only a successful update with a non-null list reaches handlePurchases through this first
        // branch.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            // 打印购买详情
            for (Purchase purchase : purchases) {
                LogUtils.logInfo(TAG, "购买详情: " + purchase.getOriginalJson());
                LogUtils.logInfo(TAG, "商品列表: " + purchase.getProducts());
                LogUtils.logInfo(TAG, "购买状态: " + purchase.getPurchaseState());
                LogUtils.logInfo(TAG, "是否已确认: " + purchase.isAcknowledged());
            }
            handlePurchases(purchases);
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            LogUtils.logInfo(TAG, "用户取消购买");
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            LogUtils.logInfo(TAG, "商品已拥有");
            // 如果是已拥有，也需要处理订单上报
            handlePurchases(purchases);
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
            // 处理计费服务不可用的情况
            LogUtils.logInfo(TAG, "计费服务不可用，查询当前购买状态");
            // 尝试查询当前购买状态
            queryCurrentPurchases();
        } else {
            LogUtils.logDebug(TAG, "购买更新失败: " + billingResult.getResponseCode() + " - " + billingResult.getDebugMessage());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 保存最后成功事件时间戳，防止配置change后重复显示
        outState.putLong(KEY_LAST_SUCCESS_TIME, lastSuccessEventTime);
        LogUtils.logInfo(TAG, "保存最后成功时间: " + lastSuccessEventTime);
    }

    @Override
    public void onBackPressed() {
        // On tablets the back key closes the dialog-style page directly.
        if (Device.getInstance().isTablet()) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the dialog size and corner radius when the activity handles a configuration
        // change itself instead of being recreated.
        updateLayoutForDevice(newConfig);
    }

    // ======================== BillingClient状态监听 ========================
    public final void connectBillingClient(GetCommodityPresenter.CommodityID commodityID) {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                // Product details are requested first. That call stores commodityID synchronously,
                // so isSubscriptionProduct can read the ID lists when the purchase query callbacks
                // run.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // 首先查询商品详情，然后查询购买记录
                    queryProductDetailsFor(GlobalSubscriptionActivity.this, commodityID);
                    // 查询并处理待处理的订阅订单和历史订单
                    LogUtils.logInfo(TAG, "BillingClient 连接成功，开始查询待处理订单和历史订单");
                    queryPurchasesFor(GlobalSubscriptionActivity.this);
                } else {
                    // A failed setup shows a fixed toast and then the mapped error toast from
                    // handleBillingError.
                    final String error = "Google Play 服务连接失败";
                    ToastUtils.showShortToast(error);
                    handleBillingErrorFor(GlobalSubscriptionActivity.this, billingResult);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // On disconnect a toast is shown, and after 3,000 ms a new connection is started
                // with the same IDs. On success it reloads the products and purchases.
                runOnUiThread(() -> {
                    String str = getString(R.string.tip_billing_disconnected);
                    showToast(str);
                    new Handler().postDelayed(() -> reconnect(commodityID), 3000);
                });
            }

            private void reconnect(GetCommodityPresenter.CommodityID commodityID) {
                // 重新建立连接
                connectBillingFor(GlobalSubscriptionActivity.this, commodityID);
            }
        });
    }

    public static void connectBillingFor(GlobalSubscriptionActivity activity, GetCommodityPresenter.CommodityID commodityID) {
        activity.connectBillingClient(commodityID);
    }

    public static void queryProductDetailsFor(GlobalSubscriptionActivity activity, GetCommodityPresenter.CommodityID commodityID) {
        activity.queryProductDetails(commodityID);
    }

    public static void queryPurchasesFor(GlobalSubscriptionActivity activity) {
        activity.queryPurchases();
    }

    public static void handleBillingErrorFor(GlobalSubscriptionActivity activity, BillingResult billingResult) {
        activity.handleBillingError(billingResult);
    }

    public static void markOrderReportedFor(GlobalSubscriptionActivity activity, String orderId) {
        activity.markOrderReported(orderId);
    }

    public static long getLastSuccessEventTime(GlobalSubscriptionActivity activity) {
        return activity.lastSuccessEventTime;
    }

    /**
     * Returns the value just stored.
     */
    public static long setLastSuccessEventTime(GlobalSubscriptionActivity activity, long currentTime) {
        activity.lastSuccessEventTime = currentTime;
        return activity.lastSuccessEventTime;
    }

    public static Handler getAutoScrollHandler(GlobalSubscriptionActivity activity) {
        return activity.autoScrollHandler;
    }

    public static void startPurchaseFlowFor(GlobalSubscriptionActivity activity, ProductDetails productDetails, int holderPosition) {
        activity.startPurchaseFlow(productDetails, holderPosition);
    }

    public static void startAutoScrollFor(GlobalSubscriptionActivity activity) {
        activity.startAutoScroll();
    }

    public static void stopAutoScrollFor(GlobalSubscriptionActivity activity) {
        activity.stopAutoScroll();
    }

    /**
     * 设置弹窗窗口属性（背景透明、动画等）
     */
    public final void setupDialogWindow() {
        try {
            // 设置窗口背景透明
            getWindow().setBackgroundDrawableResource(R.color.transparent);

            // 设置窗口动画(系统窗口)
            getWindow().setWindowAnimations(com.melnoro.mindmaster.R.style.DialogOutAndInStyle);

            // 设置窗口属性
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.dimAmount = 0.5f; // 背景遮罩透明度

            // 设置窗口标志
            lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;

            getWindow().setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports 10,000 pages but cycles through 7 images, so the auto-scroll can keep moving forward
     * for a long time before it reaches the end.
     */
    public class SimpleBannerAdapter extends RecyclerView.Adapter<SimpleBannerAdapter.BannerViewHolder> {

        // 虚拟数量（实际循环7张图片）
        private static final int VIRTUAL_COUNT = 10000;
        /**
         * Must equal the length of icons and the dot count in CustomIndicator for the page image
         * and its dot to stay matched.
         */
        private static final int REAL_COUNT = 7;

        // 每张图片对应的drawable资源
        private int[] icons = {com.melnoro.mindmaster.R.drawable.icon_subscription_banner_one, com.melnoro.mindmaster.R.drawable.icon_subscription_banner_two, com.melnoro.mindmaster.R.drawable.icon_subscription_banner_three, com.melnoro.mindmaster.R.drawable.icon_subscription_banner_four, com.melnoro.mindmaster.R.drawable.icon_subscription_banner_five, com.melnoro.mindmaster.R.drawable.icon_subscription_banner_six, com.melnoro.mindmaster.R.drawable.icon_subscription_banner_seven};

        @NonNull
        @Override
        public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The image view is created in code and fills the page, with center-crop scaling.
            AppCompatImageView imageView = new AppCompatImageView(parent.getContext());
            // 直接设置 LayoutParams，不需要额外包装
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP); // 确保图片居中裁剪
            return new BannerViewHolder(imageView);
        }

        @Override
        public void onBindViewHolder(@NonNull BannerViewHolder holder, int position) {
            // 实际使用的索引，通过取模实现循环
            int actualPosition = position % REAL_COUNT;
            holder.imageView.setImageResource(icons[actualPosition]);
        }

        @Override
        public int getItemCount() {
            // 返回一个很大的数字，实现循环效果
            return VIRTUAL_COUNT;
        }

        public class BannerViewHolder extends RecyclerView.ViewHolder {
            AppCompatImageView imageView;

            public BannerViewHolder(@NonNull View itemView) {
                super(itemView);
                // The cast holds because onCreateViewHolder always passes an AppCompatImageView.
                imageView = (AppCompatImageView) itemView;
            }
        }
    }


    /**
     * 自定义指示器
     */
    public class CustomIndicator {
        /**
         * Draws seven dots in the given LinearLayout. Only the dot at the page number modulo 7 is
         * shown as selected.
         */
        private LinearLayout indicatorContainer;
        private int count = 7;
        private int currentPosition = 0; // 当前选中的位置（0-6）

        public CustomIndicator(LinearLayout container) {
            this.indicatorContainer = container;
            setupIndicators();
        }

        public final void setupIndicators() {
            indicatorContainer.removeAllViews();
            // The dimension becomes the base margin m: each dot gets 2m above and below, m on each
            // side, and the first and last dots get 4m on their outer side.
            int indicatorMargin = (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_2);
            for (int i = 0; i < count; i++) {
                View indicator = new View(indicatorContainer.getContext());
                // Each dot is a plain View of 6dp by 6dp whose background drawable shows its
                // state.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dpToPx(indicatorContainer.getContext(), 6.0f), DensityUtil.dpToPx(indicatorContainer.getContext(), 6.0f));
                // 设置左右边距

                // 第一个：左边距大 4 倍
                if (i == 0) {
                    params.setMargins(4 * indicatorMargin, 2 * indicatorMargin, indicatorMargin, 2 * indicatorMargin);
                }
                // 最后一个：右边距大 4 倍
                else if (i == count - 1) {
                    params.setMargins(indicatorMargin, 2 * indicatorMargin, 4 * indicatorMargin, 2 * indicatorMargin);
                }
                // 中间的：普通边距
                else {
                    params.setMargins(indicatorMargin, 2 * indicatorMargin, indicatorMargin, 2 * indicatorMargin);
                }
                indicator.setLayoutParams(params);
                indicator.setBackgroundResource(com.melnoro.mindmaster.R.drawable.indicator_dot_normal);
                indicatorContainer.addView(indicator);
            }

            // 初始化正确的选中状态（默认第一个）
            setCurrentIndicator(0);
        }

        /**
         * 设置当前选中的指示器
         * @param realPosition 轮播位置，取模后得到指示器索引
         */
        public void setCurrentIndicator(int realPosition) {
            // 确保位置在有效范围内（0-6）
            currentPosition = realPosition % count;

            // 更新所有指示器的状态
            for (int i = 0; i < indicatorContainer.getChildCount(); i++) {
                View indicator = indicatorContainer.getChildAt(i);
                if (i == currentPosition) {
                    // 当前选中的指示器：设置为选中状态
                    indicator.setBackgroundResource(com.melnoro.mindmaster.R.drawable.indicator_dot_selected);
                } else {
                    // 未选中的指示器：设置为默认状态
                    indicator.setBackgroundResource(com.melnoro.mindmaster.R.drawable.indicator_dot_normal);
                }
            }
        }

    }

    /**
     * 开始自动滚动
     */
    public final void startAutoScroll() {
        // Posts one run 5 seconds from now. startAutoScroll and stopAutoScroll are called as a
        // pair in onResume and onPause and when a page is selected.
        autoScrollHandler.postDelayed(autoScrollRunnable, 5000);
    }

    /**
     * 停止自动滚动
     */
    public final void stopAutoScroll() {
        // Removes every pending post of the runnable from the handler.
        autoScrollHandler.removeCallbacks(autoScrollRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 恢复自动滚动
        startAutoScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 暂停自动滚动
        stopAutoScroll();
    }

}
