/*
 * Shows the user's wallet: two balances loaded through MyWalletViewModel, plus two help icons that
 * pop up explanatory tips. initParams creates the view model and subscribes to its two LiveData
 * streams. onCreate inflates the layout, wires the click handlers and then starts both loads.
 * Results come back through the observers, which write formatted amounts into the binding. Because
 * onCreate calls into viewModel, initParams must already have run before those load calls.
 */
package com.melnoro.mindmaster.view.app_view.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.text.NumberUtil;
import com.melnoro.ednet.retrofit.model.userinfo.CouponData;
import com.melnoro.ednet.retrofit.model.userinfo.IncomeData;
import com.melnoro.mindmaster.databinding.ActivityMyWalletBinding;
import com.melnoro.mindmaster.databinding.PopupCommunityBalanceBinding;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.custom_view.EDrawPopupWindow;

public class MyWalletActivity extends EDBaseActivity {

    private ActivityMyWalletBinding mBinding;
    private MyWalletViewModel viewModel;

    @Override
    public void initParams() {

        viewModel = new ViewModelProvider(this).get(MyWalletViewModel.class);
        // Observers are tied to this activity's lifecycle, so values posted from the view model's
        // background thread are delivered on the main thread, and only while the activity is
        // started.
        viewModel.incomeDataLiveData.observe(this, new Observer<IncomeData>() {
            @Override
            public void onChanged(IncomeData incomeData) {

                // Shows a full-width yen sign followed by the thousands-grouped value of
                // avaliable.
                mBinding.tvCommunityBalance.setText(String.format("\uffe5%s",NumberUtil.formatThousands(incomeData.avaliable)));
            }
        });

        viewModel.couponTemplateLiveData.observe(this, new Observer<CouponData>() {
            @Override
            public void onChanged(CouponData couponData) {

                mBinding.tvTemplateBalance.setText(String.format("\uffe5%s",NumberUtil.formatThousands(couponData.surplus)));
            }
        });
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onCommunityBalanceWhatClick(View v) {
        showTipPopup(mBinding.textView,getString(R.string.tip_community_template_balance_what));
    }

    private void onTemplateBalanceWhatClick(View v) {
        showTipPopup(mBinding.textView1,getString(R.string.tip_template_balance_what));
    }

    /**
     * Builds a fresh wrap-content popup on each call, fills in tipText and shows it against
     * relatedView with zero offsets and start gravity.
     */
    public final void showTipPopup(View relatedView,String tipText) {

        PopupCommunityBalanceBinding popupBinding = PopupCommunityBalanceBinding.inflate(LayoutInflater.from(this));
        EDrawPopupWindow popup = new EDrawPopupWindow.PopupWindowBuilder(this)
                .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentView(popupBinding.getRoot())
                .setOutsideTouchable(true)
                .setFocusable(true)
                .setTouchable(true)
                .setClippingEnabled(true)
                .build();

        popupBinding.tvContent.setText(tipText);

        popup.show(relatedView, 0, 0, Gravity.START);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = ActivityMyWalletBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        mBinding.ivBack.setOnClickListener(this::onBackClick);
        mBinding.ivWhat0.setOnClickListener(this::onCommunityBalanceWhatClick);
        mBinding.ivWaht1.setOnClickListener(this::onTemplateBalanceWhatClick);

        // Both requests start on every onCreate, including re-creation after a configuration
        // change, and they run in parallel, so either balance may appear first.
        viewModel.loadIncome();
        viewModel.loadCouponTemplate();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MyWalletActivity.class);
        context.startActivity(intent);
    }
}
