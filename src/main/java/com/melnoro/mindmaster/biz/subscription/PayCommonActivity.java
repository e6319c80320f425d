/*
 * Payment screen for a lesson or an AI points order through WeChat Pay or Alipay. onCreate reads
 * type, id, title and price from the intent extras, builds the tip texts and wires the clicks; the
 * pay button checks network and login, picks the channel from whichever check mark is visible, and
 * asks PayViewModel to submit an order. initView uses the payViewModel created in initParams, so
 * initParams must run first; it observes the order LiveData, passing a successful order to
 * payViewModel.pay and showing the error otherwise, and it subscribes to
 * "bus_key_pay_common_success" for the final outcome. finish posts the intent's data URI, when
 * present, to "bus_key_pay_common_result_uri" before closing.
 */
package com.melnoro.mindmaster.biz.subscription;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.melnoro.edbean.R;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.member.PaymentOrderData;
import com.melnoro.mindmaster.biz.subscription.recharge.PayViewModel;
import com.melnoro.mindmaster.databinding.ActivityPayBinding;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.flutter.EDFlutterHelper;
import com.melnoro.util.StringUtils;
import com.example.livedata_bus.LiveDataBus;

import java.util.Map;

/**
 * 1.lesson pay
 * 2.AI Points pay
 */
public class PayCommonActivity extends EDBaseActivity {
    /**
     * The pay button compares payType with PAY_TYPE_LESSON and PAY_TYPE_AI, and only these two
     * submit an order.
     */
    public static final int PAY_TYPE_VIP = 0;
    public static final int PAY_TYPE_LESSON = 1;
    public static final int PAY_TYPE_AI = 2;
    /**
     * orderDescription is built once in onCreate, while the two tip texts are rebuilt in
     * selectPayType whenever the channel changes.
     */
    String orderDescription;
    String wechatPayTip;
    String aliPayTip;
    /**
     * Empty defaults keep the text concatenation and the bizId blank check working when the intent
     * has no extras.
     */
    String title = "";
    String bizId = "";
    ActivityPayBinding binding;
    PayViewModel payViewModel;
    /**
     * 0 selects WeChat Pay and 1 selects Alipay.
     */
    int payIndex;
    /**
     * Stays 0 when the intent has no extras, and becomes -1 when the "type" extra is absent,
     * because "-1" is parsed as the default.
     */
    int payType;
    String price;
    private static final int SDK_PAY_FLAG = 4;

    /**
     * pay results
     */
    public static class PayResult {

        /**
         * Each field stays null when the map is null or lacks the matching key.
         */
        private String resultStatus;
        private String result;
        private String memo;

        /**
         * Copies only the resultStatus, result and memo entries and ignores other keys; for
         * example {"resultStatus":"ok","memo":""} gives resultStatus "ok", memo "" and result
         * null.
         */
        public PayResult(Map<String, String> rawResult) {
            if (rawResult == null) {
                return;
            }

            for (String key : rawResult.keySet()) {
                if (TextUtils.equals(key, "resultStatus")) {
                    resultStatus = rawResult.get(key);
                } else if (TextUtils.equals(key, "result")) {
                    result = rawResult.get(key);
                } else if (TextUtils.equals(key, "memo")) {
                    memo = rawResult.get(key);
                }
            }
        }

        public String getResult() {
            return result;
        }

        public String getResultStatus() {
            return resultStatus;
        }

        @Override
        public String toString() {
            // Prints as, for example, resultStatus={ok};memo={};result={null}.
            return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The from value is passed through, but finishPay does not use it.
     */
    public static void finishPayActivity(PayCommonActivity activity, int from) {
        activity.finishPay(from);
    }

    /**
     * On success it shows a toast, tells the Flutter side "UpdateAIPoints" for AI orders only, and
     * closes the screen; on failure it only shows a toast and keeps the screen open for another
     * try.
     */
    private void onPayResult(Boolean success) {
        if (success) {
            logEvent("payment_success");
            showToast(getString(R.string.pay_success));
            if (PAY_TYPE_AI == payType)
                EDFlutterHelper.sendMessageToAll
                        ("UpdateAIPoints");
            finish();
        } else
            showToast(getString(R.string.pay_failed));
    }

    /**
     * A non-empty server message is shown in a dialog whose confirm button closes the screen; a
     * null response or an empty message only shows the generic failure toast.
     */
    private void showResponseMessage(BaseResponse response) {
        if (response != null && !TextUtils.isEmpty(response.getMsg())) {
            TipDetermineFragment tipDetermineFragment = TipDetermineFragment.newInstance(0);
            tipDetermineFragment.setTitleText(
                    StringUtils.formatEnglish(response.getMsg()));
            tipDetermineFragment.setDetermineText(getString(R.string.confirm));
            tipDetermineFragment.setAgreeListener(() -> finishPayActivity(PayCommonActivity.this, 0));
            tipDetermineFragment.show(getSupportFragmentManager(), "tipDetermineFragment");
        } else {
            showToast(getString(R.string.pay_failed));
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Both observers are bound to this activity's lifecycle, so updates arrive only while it
        // is active.
        payViewModel.getPaymentOrderLiveData().observe(this, this::onPaymentResponse);
        LiveDataBus.get().with("bus_key_pay_common_success",
                Boolean.class).subscribe(this, this::onPayResult);
    }

    @Override
    public void initParams() {
        super.initParams();


        // The ViewModelProvider is scoped to this activity, so the same PayViewModel instance is
        // returned across configuration changes.
        payViewModel = new ViewModelProvider(this).get(PayViewModel.class);
    }

    public final void finishPay(int from) {
        finish();
    }

    /**
     * A non-numeric type makes parseInt throw before bizId, title and price are read, so those
     * fields keep their defaults.
     */
    public final void parseIntentParams() {
        try {
            Bundle intentArgument = getIntent().getExtras();
            if (intentArgument != null) {
                String typeStr = intentArgument.getString("type", "-1");
                payType = Integer.parseInt(typeStr);
                bizId = intentArgument.getString("id", "");
                title = intentArgument.getString("title", "");
                price = intentArgument.getString("price", "");
            }
        } catch (Exception ex) {
        }

        // For example, a missing "type" extra gives -1 and shows the toast, and so does an id that
        // is blank or only spaces.
        if (payType < 0 || StringUtils.isEmptyOrSpace(bizId)) {
            showToastRes(R.string.tip_pay_params_fail);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPayBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setStatusBarStyle(getResources().getColor(R.color.fill_color_ffffff), true);
        parseIntentParams();
        // Uses the title parsed just above, so parseIntentParams must run before these strings are
        // built.
        orderDescription = getString(R.string.tip_will_subscription) + title;

        wechatPayTip = getString(R.string.tip_pay_with_wechat) + price + getString(R.string.tip_yuan);
        aliPayTip = getString(R.string.tip_pay_with_ali) + price + getString(R.string.tip_yuan);

        binding.ivPayTip.setColorFilter(getResources().getColor(R.color.fill_color_cccccc));
        // The initial state shows WeChat Pay as selected, which matches the default payIndex of 0.
        binding.ivCheckAliPay.setVisibility(View.GONE);
        binding.ivCheckWechatPay.setVisibility(View.VISIBLE);
        binding.tvToPay.setText(wechatPayTip);
        binding.tipPay.setText(orderDescription);

        binding.ivPayBack.setOnClickListener(v -> finishPayActivity(PayCommonActivity.this, 0));

        binding.viewWechatPay.setOnClickListener(v -> selectPayType(0));
        binding.viewAliPay.setOnClickListener(v -> selectPayType(1));

        // The local payType below shadows the field, which is why the order type is read as
        // this.payType.
        binding.tvToPay.setOnClickListener(v -> {
            if (!checkNetwork()) return;
            if (!LoginConst.getInstance().isLoggedIn()) {
                checkLogin();
            } else {
                // The channel depends on the Alipay check mark's visibility, not on payIndex;
                // selectPayType keeps the two in step.
                String payType = binding.ivCheckAliPay.getVisibility() == View.VISIBLE ?
                        "alipay" : "wxpay";
                if (PAY_TYPE_LESSON == this.payType) {
                    payViewModel.submitLessonPay(bizId, payType);
                } else if (PAY_TYPE_AI == this.payType) {
                    payViewModel.submitAiRechargePay(bizId, payType);
                }
            }

        });


    }

    public final void logEvent(String value) {

    }

    /**
     * A value other than 0 or 1 hides both check marks, and the pay button then sends "wxpay"
     * because the Alipay mark is not visible.
     */
    public void selectPayType(int i) {
        payIndex = i;
        binding.ivCheckWechatPay.setVisibility(payIndex == 0 ? View.VISIBLE : View.GONE);
        binding.ivCheckAliPay.setVisibility(payIndex == 1 ? View.VISIBLE : View.GONE);
        wechatPayTip = getString(R.string.tip_pay_with_wechat) + price + getString(R.string.tip_yuan);
        aliPayTip = getString(R.string.tip_pay_with_ali) + price + getString(R.string.tip_yuan);
        binding.tvToPay.setText(payIndex == 0 ? wechatPayTip : aliPayTip);

    }

    /**
     * A successful order is handed to payViewModel.pay with this activity; any other response,
     * including null, goes to showResponseMessage on the UI thread.
     */
    public void onPaymentResponse(BaseResponse<PaymentOrderData> response) {
        if (response != null && response.isSuccess()) {
            payViewModel.pay(this, response.data);
            return;
        }
        runOnUiThread(() -> {
            showResponseMessage(response);
        });
    }

    @Override
    public void finish() {
        // Every close path, including the back arrow, the dialog and a successful payment, passes
        // through here, so the result URI is posted whenever the intent carried one.
        Uri uri = getIntent().getData();
        if (uri != null) {
            LiveDataBus.get().with("bus_key_pay_common_result_uri", Uri.class).post(uri);
        }
        super.finish();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
