/*
 * Shows two wallet balances, community income and template coupons, and pops up an explanation for
 * each when its question-mark icon is tapped. onFragmentCreated builds the view model and observes
 * its two LiveData fields, writing each value into its text view. initViews and onResume ask the
 * view model to load both values, so the balances refresh each time the fragment resumes.
 */
package com.melnoro.mindmaster.view.app_view.other;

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
import com.melnoro.mindmaster.databinding.FragmentMyWalletBinding;
import com.melnoro.mindmaster.databinding.PopupCommunityBalanceBinding;
import com.melnoro.mindmaster.view.app_view.setting.MyWalletViewModel;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.custom_view.EDrawPopupWindow;

public class MyWalletFragment extends EDBaseFragment {

    private FragmentMyWalletBinding mBinding;


    private MyWalletViewModel viewModel;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        mBinding = FragmentMyWalletBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    /**
     * Builds a wrap-content popup that is focusable, closes on an outside touch and dims the
     * background, then drops it below the anchor aligned to its start edge.
     */
    public final void showTipPopup(View anchorView, String content) {
        PopupCommunityBalanceBinding binding = PopupCommunityBalanceBinding.inflate(LayoutInflater.from(getActivity()));
        EDrawPopupWindow window = new EDrawPopupWindow.PopupWindowBuilder(getActivity())
                .size(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setView(binding.getRoot())
                .setFocusable(true)
                .setOutsideTouchable(true)
                .enableBackgroundDark(true)
                .setTouchable(true)
                .create();
        binding.tvContent.setText(content);
        window.showAsDropDown(anchorView, 0, 0, Gravity.START);
    }

    private void onCommunityWhatClick(View view) {
        // Each icon anchors its tip to the label of its own balance and shows its own explanation
        // string.
        showTipPopup(mBinding.textView, getString(R.string.tip_community_template_balance_what));
    }

    private void onTemplateWhatClick(View view) {
        showTipPopup(mBinding.textView1, getString(R.string.tip_template_balance_what));
    }

    @Override
    public void initViews() {
        mBinding.ivWhat0.setOnClickListener(this::onCommunityWhatClick);
        mBinding.ivWaht1.setOnClickListener(this::onTemplateWhatClick);


        // Relies on viewModel having been created in onFragmentCreated before initViews runs.
        viewModel.loadIncome();
        viewModel.loadCouponTemplate();
    }

    @Override
    public void onFragmentCreated() {
        viewModel = new ViewModelProvider(this).get(MyWalletViewModel.class);
        // The observers are tied to the fragment's lifecycle. Each value is shown with a ￥ prefix
        // and the grouping produced by NumberUtil.formatThousands.
        viewModel.incomeDataLiveData.observe(this, new Observer<IncomeData>() {
            @Override
            public void onChanged(IncomeData incomeData) {
                mBinding.tvCommunityBalance.setText("￥" + NumberUtil.formatThousands(incomeData.avaliable));
            }
        });
        viewModel.couponTemplateLiveData.observe(this, new Observer<CouponData>() {
            @Override
            public void onChanged(CouponData couponData) {
                mBinding.tvTemplateBalance.setText("￥" + NumberUtil.formatThousands(couponData.surplus));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads both balances on each resume, so values changed elsewhere show up when the user
        // returns.
        viewModel.loadIncome();
        viewModel.loadCouponTemplate();
    }
}
