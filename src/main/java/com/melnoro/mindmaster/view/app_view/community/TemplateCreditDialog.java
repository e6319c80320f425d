/*
 * A bottom-sheet dialog for buying one published template with the user's credit balance, WeChat
 * Pay or Alipay. onCreate reads the publish item from the arguments, initData fetches the
 * activity-scoped CommunityDetailViewModel, and initViews observes three of its presenter events,
 * so initData has to run before initViews. Each onResume asks for the credit balance; the reply
 * fills creditValue, which every price check compares against, and picks a default method. Buy
 * either pays by credit at once or places an order and hands it to the WeChat or Alipay SDK. On
 * success, showContactDialogEvent is posted and the dialog dismisses.
 */
package com.melnoro.mindmaster.view.app_view.community;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alipay.sdk.app.PayTask;
import com.melnoro.custom_view.ToastUtils;
import com.melnoro.custom_view.checkbox.CustomCheckBox;
import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.R;
import com.melnoro.edbean.data.EDPublish;
import com.melnoro.mindmaster.databinding.DialogTemplateCreditBinding;
import com.melnoro.mindmaster.view.app_view.community.detail.CommunityDetailViewModel;
import com.melnoro.mindmaster.view.app_view.community.presenter.GetCreditValuePresenter;
import com.melnoro.mindmaster.view.app_view.community.presenter.PostOrderCreditPresenter;
import com.melnoro.mindmaster.view.app_view.community.presenter.PostPayCreditPresenter;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseBottomDialogFragment;
import com.melnoro.util.StringUtils;
import com.example.middleware.app.base.ThirdApiConfig;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.Map;

public class TemplateCreditDialog extends EDBaseBottomDialogFragment implements View.OnClickListener {

    /**
     * Inflated in onCreateView. The click handlers, the observers and the lifecycle callbacks all
     * read the views through it.
     */
    DialogTemplateCreditBinding binding;

    /**
     * Comes from the "edPublish" argument in onCreate. Its price fills the price label and is
     * parsed for every balance check, and its id is sent with every payment request.
     */
    EDPublish edPublish;

    /**
     * Taken from the sheet's parent view in onStart and used there to expand the sheet and watch
     * for it being hidden.
     */
    BottomSheetBehavior<View> bottomSheetBehavior;

    CommunityDetailViewModel viewModel;

    /**
     * Remaining credit parsed from the latest credit event. It starts at 0, so before the first
     * event any positive price counts as more than the balance.
     */
    float creditValue;

    /**
     * Guards show() against adding the dialog twice. It is cleared in onDismiss and when the sheet
     * reaches the hidden state.
     */
    boolean isShow = false;

    /**
     * Wraps the map returned by Alipay's payV2. A null map leaves all three fields null, and keys
     * other than resultStatus, result and memo are ignored.
     */
    public static class PayResult {
        private String result;
        private String resultStatus;
        private String memo;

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

        @Override
        public String toString() {
            return "resultStatus={" + resultStatus + "};memo={"
                    + memo + "};result={" + result + "}";
        }


        public String getResult() {
            return result;
        }

        public String getResultStatus() {
            return resultStatus;
        }
    }


    /**
     * Callers use newInstance, so the publish item always travels in the arguments. The system
     * uses this constructor when it recreates the fragment.
     */
    public TemplateCreditDialog() {
    }

    /**
     * Static route to updatePayMethod, used from inside the anonymous credit observer.
     */
    public static void setPayMethod(TemplateCreditDialog creditPay, int i) {
        creditPay.updatePayMethod(i);
    }

    /**
     * Posts to the activity-scoped view model so a contact dialog can follow the purchase, then
     * closes this sheet. onResume calls it after a WeChat payment.
     */
    private void finishAfterContact() {
        viewModel.showContactDialogEvent.postValue(Boolean.TRUE);
        dismiss();
    }

    /**
     * Stores the item under "edPublish", the key that onCreate reads back, so the item is still
     * there when the system recreates the fragment.
     */
    public static TemplateCreditDialog newInstance(EDPublish edPublish) {
        Bundle args = new Bundle();
        args.putParcelable("edPublish", edPublish);
        TemplateCreditDialog fragment = new TemplateCreditDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        viewModel.getCreditValuePresenter.getCreditEvent.observe(this, new Observer<GetCreditValuePresenter.CreditValueEvent>() {
            @Override
            public void onChanged(GetCreditValuePresenter.CreditValueEvent creditValueEvent) {
                // Reads the surplus only as a float for comparisons. The label shows the server
                // string unchanged.
                creditValue = StringUtils.parseFloatSafe(creditValueEvent.getSurplus());
                binding.tvOverCredit.setText(AppConfig.getLocalizedString(R.string.tip_over_credit, creditValueEvent.getSurplus()));

                // If the user has already ticked a method, the choice is kept. Otherwise the
                // default follows the balance with a strict comparison: price 30 against credit 20
                // selects WeChat (1), while price 20 against credit 20 selects credit (0).
                if (binding.checkboxCredit.isChecked() ||
                        binding.checkboxWepay.isChecked() ||
                        binding.checkboxAlipay.isChecked()) {

                } else {
                    float floatValue = StringUtils.parseFloatSafe(edPublish.getPrice());
                    if (floatValue > creditValue) {
                        setPayMethod(TemplateCreditDialog.this, 1);
                    } else {
                        setPayMethod(TemplateCreditDialog.this, 0);
                    }
                }
            }
        });
        // Result of paying with credit. On success the contact dialog is requested and the sheet
        // closes, the same steps as finishAfterContact.
        viewModel.postPayCreditPresenter.payWidthCreditEvent.observe(this, new Observer<PostPayCreditPresenter.PayCreditEvent>() {
            @Override
            public void onChanged(PostPayCreditPresenter.PayCreditEvent payCreditEvent) {
                if (payCreditEvent.isSuccess()) {
                    viewModel.showContactDialogEvent.postValue(Boolean.TRUE);
                    dismiss();
                } else {
                    ToastUtils.showShortToast(getString(R.string.pay_failed));
                }
            }
        });
        // Result of placing an order for an external payment. The payment string is matched
        // against the same resources that onClick passed to orderCredit.
        viewModel.postOrderCreditPresenter.payWidthCreditEvent.observe(this, new Observer<PostOrderCreditPresenter.EDOrderEvent>() {
            @Override
            public void onChanged(PostOrderCreditPresenter.EDOrderEvent order) {
                if (order.isSuccess()) {
                    if (order.getPayment().equals(getString(R.string.wxpay_str))) {
                        // Builds the WeChat Pay request from the order fields. sendReq only opens
                        // WeChat, and this dialog reacts to the outcome later in onResume through
                        // LoginConst.wechatPayMember.
                        PayReq request = new PayReq();
                        request.appId = ThirdApiConfig.getWechatAppId();
                        request.partnerId = order.getPartnerId();
                        request.prepayId = order.getPrePayId();
                        request.nonceStr = order.getNonCeStr();
                        request.timeStamp = order.getTimestamp();
                        request.packageValue = order.getPackageStr();
                        request.sign = order.getSign();
                        AppConfig.getWechatApi().sendReq(request);
                    } else if (order.getPayment().equals(getString(R.string.alipay_str))) {
                        // payV2 blocks until the user finishes in the Alipay flow, so it runs on
                        // the thread pool instead of the main thread.
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(requireActivity());
                                Map<String, String> result = alipay.payV2(order.getOrderInfo(), true);

                                PayResult payResult = new PayResult(result);
                                payResult.getResult();
                                String resultStatus = payResult.getResultStatus();
                                // Alipay reports a completed payment with status "9000"
                                if (TextUtils.equals(resultStatus, "9000")) {
                                    viewModel.showContactDialogEvent.postValue(Boolean.TRUE);
                                    dismiss();
                                } else {
                                    ToastUtils.showShortToast(getString(R.string.pay_failed));
                                }
                            }
                        };
                        ThreadPoolManager.submit(payRunnable);
                    }
                } else {
                    ToastUtils.showShortToast(getString(R.string.pay_failed));
                }
            }
        });
    }

    @Override
    public void initData() {
        // Scoped to the activity, so the presenters and events are shared with other screens of
        // the same activity. initViews dereferences this field.
        viewModel = new ViewModelProvider(requireActivity()).get(CommunityDetailViewModel.class);
    }

    /**
     * Index 0 is credit, 1 is WeChat and 2 is Alipay. Exactly the matching box is checked and made
     * unclickable, so a tap cannot uncheck the current method, and any other index leaves all
     * three unchecked and clickable. For credit, the button reads as a recharge prompt when the
     * price exceeds the balance: price "12.5" with credit 10 shows tip_to_recharge.
     */
    public final void updatePayMethod(int i) {
        binding.checkboxCredit.setChecked(i == 0, true, false);
        binding.checkboxWepay.setChecked(i == 1, true, false);
        binding.checkboxAlipay.setChecked(i == 2, true, false);

        binding.checkboxCredit.setCanClick(i != 0);
        binding.checkboxWepay.setCanClick(i != 1);
        binding.checkboxAlipay.setCanClick(i != 2);

        if (i == 0) {
            float floatValue = StringUtils.parseFloatSafe(edPublish.getPrice());
            if (floatValue > creditValue) {
                binding.tvBuy.setText(getString(R.string.tip_to_recharge));
            } else {
                binding.tvBuy.setText(getString(R.string.tip_determine_pay));
            }
        } else {
            binding.tvBuy.setText(getString(R.string.tip_determine_pay));
        }

    }

    @Override
    public void onClick(View v) {
        // Taps on each row switch the method, and the buy button acts on whichever box is checked.
        if (v.getId() == binding.ivClose.getId()) {
            dismiss();
        } else if (v.getId() == binding.cardCreditActivity.getId()) {
        } else if (v.getId() == binding.constraintPayForCredit.getId()) {
            updatePayMethod(0);
        } else if (v.getId() == binding.constraintPayForWepay.getId()) {
            updatePayMethod(1);
        } else if (v.getId() == binding.constraintPayForAlipay.getId()) {
            updatePayMethod(2);
        } else if (v.getId() == binding.tvBuy.getId()) {
            // The credit path checks the price against the balance again, because the button text
            // only warns. WeChat needs the app to be installed, and Alipay orders directly. With
            // no box checked, the tap does nothing.
            if (binding.checkboxCredit.isChecked()) {
                float floatValue = StringUtils.parseFloatSafe(edPublish.getPrice());
                if (floatValue > creditValue) {
                    ToastUtils.showShortToast(getString(R.string.tip_edraw_credit_not_enough));
                } else {
                    viewModel.payCredit(edPublish.getId());
                }
            } else if (binding.checkboxWepay.isChecked()) {
                if (!AppConfig.getWechatApi().isWXAppInstalled()) {
                    ToastUtils.showShortToast(getString(R.string.no_install_app));
                } else {
                    viewModel.orderCredit(edPublish.getId(), getString(R.string.wxpay_str));
                }
            } else if (binding.checkboxAlipay.isChecked()) {
                viewModel.orderCredit(edPublish.getId(), getString(R.string.alipay_str));
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without the key, edPublish stays null.
            this.edPublish = getArguments().containsKey("edPublish") ? getArguments().getParcelable("edPublish") : null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every clickable row and the buy button share this fragment's onClick. The three checkbox
        // listeners below keep the boxes exclusive when the boxes themselves are tapped.
        binding = DialogTemplateCreditBinding.inflate(inflater, container, false);
        binding.ivClose.setOnClickListener(this);
        binding.constraintPayForCredit.setOnClickListener(this);
        binding.constraintPayForWepay.setOnClickListener(this);
        binding.constraintPayForAlipay.setOnClickListener(this);
        binding.cardCreditActivity.setOnClickListener(this);
        binding.tvBuy.setOnClickListener(this);
        binding.tvTemplatePrice.setText(edPublish.getPrice());
        // Checking credit unchecks the other two, locks itself and, like updatePayMethod, switches
        // the buy label by comparing the price with creditValue.
        binding.checkboxCredit.setOnCheckedChangeListener(new CustomCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CustomCheckBox checkBox, boolean isChecked) {
                if (isChecked) {
                    binding.checkboxWepay.setChecked(false, true, false);
                    binding.checkboxAlipay.setChecked(false, true, false);
                    binding.checkboxCredit.setCanClick(false);
                    binding.checkboxWepay.setCanClick(true);
                    binding.checkboxAlipay.setCanClick(true);

                    float floatValue = StringUtils.parseFloatSafe(edPublish.getPrice());
                    if (floatValue > creditValue) {
                        binding.tvBuy.setText(getString(R.string.tip_to_recharge));
                    } else {
                        binding.tvBuy.setText(getString(R.string.tip_determine_pay));
                    }
                }
            }
        });
        // Checking WeChat unchecks and unlocks the other two and locks itself.
        binding.checkboxWepay.setOnCheckedChangeListener(new CustomCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CustomCheckBox checkBox, boolean isChecked) {
                if (isChecked) {
                    binding.checkboxCredit.setChecked(false, true, false);
                    binding.checkboxAlipay.setChecked(false, true, false);
                    binding.checkboxCredit.setCanClick(true);
                    binding.checkboxAlipay.setCanClick(true);
                    binding.checkboxWepay.setCanClick(false);
                }
            }
        });
        // Checking Alipay unchecks and unlocks the other two and locks itself.
        binding.checkboxAlipay.setOnCheckedChangeListener(new CustomCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CustomCheckBox checkBox, boolean isChecked) {
                if (isChecked) {
                    binding.checkboxCredit.setChecked(false, true, false);
                    binding.checkboxWepay.setChecked(false, true, false);
                    binding.checkboxCredit.setCanClick(true);
                    binding.checkboxWepay.setCanClick(true);
                    binding.checkboxAlipay.setCanClick(false);
                }
            }
        });
        return binding.getRoot();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Lets a later show() call add the dialog again.
        isShow = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before acting so that a later resume does not repeat the close. The
        // 100 ms post delays the contact event and dismissal until after resume. Without the flag,
        // the balance is reloaded, which fires the credit observer again.
        if (LoginConst.wechatPayMember) {
            LoginConst.wechatPayMember = false;
            binding.ivClose.postDelayed(() -> finishAfterContact(), 100);
        } else
            viewModel.loadCreditValue();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The sheet container is the root's parent. It is made transparent and anchored to the
        // bottom.
        ViewGroup parent = (ViewGroup) binding.getRoot().getParent();
        if (parent != null) {
            parent.setBackgroundResource(R.color.transparent);
            bottomSheetBehavior = BottomSheetBehavior.from(parent);
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.anchorGravity = Gravity.BOTTOM;
                parent.setLayoutParams(layoutParams);
            }

        }

        if (bottomSheetBehavior != null) {
            // Opens fully and skips the collapsed state, so dragging down hides the sheet.
            // Reaching the hidden state clears isShow.
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            bottomSheetBehavior.setSkipCollapsed(true);
            bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        isShow = false;
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }
            });
        }
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Routes the dialog's dismissal to this fragment's onDismiss, which resets isShow.
            getDialog().setOnDismissListener(this);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Clears the window background and the Material sheet background so only the layout's
            // own background is visible.
            getDialog().getWindow().findViewById(com.google.android.material.R.id.design_bottom_sheet).setBackgroundResource(R.color.transparent);
        }

    }

    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        // A second show() while the sheet is up is ignored. The flag is set either way.
        if (!isShow) {
            super.show(manager, tag);
        }
        isShow = true;
    }
}
