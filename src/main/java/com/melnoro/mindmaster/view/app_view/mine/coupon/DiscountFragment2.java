/*
 * Lists the user's discounts and coupons on two pager pages whose tab titles carry counts, and
 * offers a field for redeeming a card code. The activity-scoped DiscountViewModel is obtained in
 * onFragmentCreated. onResume asks it to fetch both lists, and the observers set in initListeners
 * split each result by isAvailable before handing the halves to onDiscountsLoaded or
 * onCouponsLoaded. Those handlers prune long-expired items, refresh the tab counts and post merged
 * lists back through the view model. Item taps reach onDiscountClicked through listeners set on
 * each page, and redeem results arrive through a separate event.
 */
package com.melnoro.mindmaster.view.app_view.mine.coupon;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.melnoro.edbean.data.Discount;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.databinding.FragmentDiscount2Binding;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.StringUtils;
import com.melnoro.util.SystemUtil;
import com.example.livedata_bus.LiveDataBus;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;

public class DiscountFragment2 extends EDBaseFragment implements View.OnClickListener {

    /**
     * Key of the LiveDataBus channel whose Integer values, observed in initData, select the pager
     * page.
     */
    public static String TagPageIndex = "pageIndex";

    FragmentDiscount2Binding binding;
    DiscountAdapter adapter;

    boolean showBack;

    DiscountViewModel discountViewModel;

    List<Discount> discounts;
    /**
     * Both page instances, rebuilt by initViews16 on each view creation and handed out unchanged
     * by DiscountAdapter.createFragment, so index 0 backs the first tab and index 1 the second.
     */
    List<Fragment> fragments;

    int pageIndex;

    /**
     * Minus one marks that nothing has loaded yet. Tab titles clamp it to zero with Math.max, and
     * the first onDiscountsLoaded always sees a change from it.
     */
    int canUseCount = -1;
    int canSendCount = -1;

    /**
     * Set together with clickDiscount and clickIndex in onDiscountClicked when a tapped item takes
     * the share path.
     */
    String shareUrl;

    Discount clickDiscount;

    int clickIndex;

    @Override
    public void initData() {
        super.initData();
        // observeEvent ties the subscription to this fragment's lifecycle; each value is used
        // directly as a pager index, so 1 selects the second page.
        LiveDataBus.getInstance().with(TagPageIndex, Integer.class).observeEvent(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Hopped onto the main thread because setCurrentItem changes views.
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        binding.viewpagerDiscount.setCurrentItem(integer);
                    }
                });
            }
        });
    }

    public static DiscountFragment2 newInstance(boolean showBack) {
        // 在创建fragment的时候传入参数
        Bundle bundle = new Bundle();
        // Read back in onCreateView before initViews16 runs, because that method sizes the title
        // margin and the back button from it.
        bundle.putBoolean("showBack",showBack);
        DiscountFragment2 discountFragment = new DiscountFragment2();
        discountFragment.setArguments(bundle);
        return discountFragment;
    }

    public void initViews16() {
        binding.ivBack.setVisibility(showBack?View.VISIBLE:View.GONE);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)binding.linearTitle.getLayoutParams();
        if (layoutParams != null){
            // Without a back button the title starts further in: 24 dp of left margin instead of
            // 12 dp, converted to pixels for this device.
            layoutParams.leftMargin = DensityUtil.dp2px(requireContext(),showBack ? 12 : 24);
            binding.linearTitle.setLayoutParams(layoutParams);
        }
        binding.ivBack.setOnClickListener(this);
        binding.linearTitle.setOnClickListener(this);
        binding.tvExchangeCardCoupon.setOnClickListener(this);
        binding.etCardCoupon.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Swaps the redeem button between two backgrounds, one while the field is empty
                // and the other once any character is typed; clicks are still checked separately
                // in onClick.
                binding.tvExchangeCardCoupon.setBackgroundResource(TextUtils.isEmpty(editable.toString()) ? R.drawable.bg_round_30_80e2d0 : R.drawable.bg_round_30_00d594);
            }
        });

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        List<Fragment> childFragments = fragmentManager.getFragments();
        for (Fragment fragment : childFragments){
            if (fragment instanceof AvailableCouponFragment2) {
                transaction.remove(fragment);
            }
        }

        discounts = new ArrayList<>();

        fragments = new ArrayList<>();
        // Each page gets its position through newInstance; position 0 pairs with the
        // available-discount count in its tab title and position 1 with the unavailable-coupon
        // count.
        fragments.add(AvailableCouponFragment2.newInstance(0));
        fragments.add(AvailableCouponFragment2.newInstance(1));
        // Built with the activity, so the pager keeps its pages in the activity's fragment
        // manager, not in this fragment's child manager.
        adapter = new DiscountAdapter(requireActivity());
        binding.viewpagerDiscount.setAdapter(adapter);
        // With only two pages, a limit of 1 keeps both alive once laid out.
        binding.viewpagerDiscount.setOffscreenPageLimit(1);
        binding.viewpagerDiscount.setCurrentItem(pageIndex);
        binding.tabDiscountCenter.setNormalTextSize(16);
        binding.tabDiscountCenter.setSelectTextSize(16);
        binding.tabDiscountCenter.setSelectColors(new int[]{Color.parseColor("#00D594"), Color.parseColor("#00AFB5")});
        binding.tabDiscountCenter.setLineColors(new int[]{Color.parseColor("#00D594"), Color.parseColor("#00AFB5")});
        binding.tabDiscountCenter.setNormalColor(getConfigValue(com.melnoro.edbean.R.color.fill_color_000000));
        binding.tabDiscountCenter.setViewPager2(binding.viewpagerDiscount);
        // TabLayoutMediator re-runs onConfigureTab whenever the adapter reports a data change,
        // which is how the counts refresh after notifyDataSetChanged in the load handlers.
        new TabLayoutMediator(binding.tabDiscountCenter, binding.viewpagerDiscount, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                if (position == 0){
                    // With three available discounts, for example, the first title is the
                    // available label followed by (3); the content description leaves the count
                    // out.
                    tab.setText(getString(com.melnoro.edbean.R.string.tip_available_coupon)+"("+ Math.max(canUseCount, 0) +")");
                    tab.setContentDescription(getString(com.melnoro.edbean.R.string.tip_available_coupon));
                }else {
                    tab.setText(getString(com.melnoro.edbean.R.string.tip_unavailable_coupon)+"("+Math.max(canSendCount, 0)+")");
                    tab.setContentDescription(getString(com.melnoro.edbean.R.string.tip_unavailable_coupon));
                }
            }
        }).attach();

        AvailableCouponFragment2 availableCouponFragment = (AvailableCouponFragment2)fragments.get(0);
        // Both pages feed the same handler, so only the item and its position are passed on, not
        // which page it came from.
        availableCouponFragment.setOnListDiscountListener(new OnListDiscountListener() {
            @Override
            public void onDiscountClick(Discount discount,int pos) {
                onDiscountClicked(discount, pos);
            }
        });

        AvailableCouponFragment2 unAvailableCouponFragment = (AvailableCouponFragment2)fragments.get(1);
        unAvailableCouponFragment.setOnListDiscountListener(new OnListDiscountListener() {
            @Override
            public void onDiscountClick(Discount discount,int pos) {
                onDiscountClicked(discount, pos);
            }
        });

        // Pages restored by the pager from saved state are not built by createFragment.
        for (Fragment fragment : requireActivity().getSupportFragmentManager().getFragments()) {
            // The activity's manager is searched because the adapter was built with the activity,
            // and that is where restored pages live.
            if (fragment instanceof AvailableCouponFragment2) {
                ((AvailableCouponFragment2) fragment).setOnListDiscountListener(new OnListDiscountListener() {
                    @Override
                    public void onDiscountClick(Discount discount,int pos) {
                        onDiscountClicked(discount, pos);
                    }
                });
            }
        }
    }

    @Override
    public void onFragmentCreated() {
        // Scoped to the activity, so these presenters and LiveData outlive this fragment's view;
        // initListeners and onResume use this field, so it has to be set before them.
        discountViewModel = new ViewModelProvider(requireActivity()).get(DiscountViewModel.class);
    }

    @Override
    public void hideSoftInput() {
        // A null window token means the field is not attached to a window, so there is no keyboard
        // to hide.
        if(binding.etCardCoupon.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(binding.etCardCoupon.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == binding.ivBack.getId()) {
            hideSoftInput();
            binding.etCardCoupon.clearFocus();
            // Without showBack the button is hidden anyway, so a tap here only drops the keyboard
            // and focus.
            if (showBack)
                requireActivity().finish();
        }else if (v.getId() == binding.tvExchangeCardCoupon.getId()){
            // Logged-out users go to login instead. A blank code, including one of only spaces,
            // shows a message and sends no request.
            if (LoginConst.getInstance().isLoggedIn()){
                String code = binding.etCardCoupon.getText().toString();
                if (StringUtils.isBlank(code)){
                    showMessage2(getString(com.melnoro.edbean.R.string.tip_card_coupon_not_null));
                }else {
                    discountViewModel.exchangeCoupon(code);
                }
            }else {
                launchLogin();
            }

        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must come before initViews16, which reads it; missing arguments leave it false.
        showBack = getArguments() != null && getArguments().getBoolean("showBack");
        binding = FragmentDiscount2Binding.inflate(inflater, container, false);
        initViews16();
        return binding.getRoot();
    }

    @Override
    public void initListeners() {
        // Bound to the view lifecycle, so these observers detach with the view and are added again
        // for the next one.
        discountViewModel.getDiscountPresenter.getDiscountEvent.observe(getViewLifecycleOwner(), new Observer<List<Discount>>() {
            @Override
            public void onChanged(List<Discount> discounts) {
                //不过滤
                List<Discount> discounts1 = new ArrayList<>();
                List<Discount> discounts2 = new ArrayList<>();
                // Splits into two new lists by isAvailable, keeping server order within each half.
                for (int i = 0; i < discounts.size(); i++) {
                    if (discounts.get(i).isAvailable()){
                        discounts1.add(discounts.get(i));
                    }else {
                        discounts2.add(discounts.get(i));
                    }
                }
                onDiscountsLoaded(discounts1,  discounts2);

            }
        });

        discountViewModel.getDiscountPresenter.getCouponEvent.observe(getViewLifecycleOwner(), new Observer<List<Discount>>() {
            @Override
            public void onChanged(List<Discount> coupons) {
                //不过滤
                List<Discount> coupons1 = new ArrayList<>();
                List<Discount> coupons2 = new ArrayList<>();
                for (int i = 0; i < coupons.size(); i++) {
                    if (coupons.get(i).isAvailable()){
                        coupons1.add(coupons.get(i));
                    }else {
                        coupons2.add(coupons.get(i));
                    }
                }
                onCouponsLoaded(coupons1, coupons2);
            }
        });

        discountViewModel.exchangeCouponPresenter.exchangeCouponEventSingleLiveData.observe(getViewLifecycleOwner(), new Observer<ExchangeCouponPresenter.ExchangeCouponEvent>() {
            @Override
            public void onChanged(ExchangeCouponPresenter.ExchangeCouponEvent exchangeCouponEvent) {
                // A success shows a dialog built from the card message and marks subscription info
                // dirty. A network error comes before any message, an empty message falls back to
                // the generic error text, and otherwise the server's message is shown.
                if (exchangeCouponEvent.isSuccess()){
                    TipDetermineFragment tipDetermineFragment = TipDetermineFragment.newInstance(0);
                    tipDetermineFragment.setTitleText(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_card_coupon_success, exchangeCouponEvent.getCardMsg()));
                    tipDetermineFragment.setDetermineText(DiscountFragment2.this.getString(com.melnoro.edbean.R.string.confirm));
                    tipDetermineFragment.show(getChildFragmentManager(),"tipDetermineFragment");
                    LoginConst.getInstance().markSubscriptionInfoDirty();
                }else if (exchangeCouponEvent.hasNetError()){
                    showMessage2(getString(com.melnoro.edbean.R.string.tip_net_error));
                }else if (TextUtils.isEmpty(exchangeCouponEvent.getErrorMsg())){
                    showMessage2(getString(com.melnoro.edbean.R.string.tip_card_coupon_error));
                }else {
                    showMessage2(exchangeCouponEvent.getErrorMsg());
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Both lists are refetched on every resume, so coming back to the screen shows fresh data.
        discountViewModel.loadDiscounts();
        discountViewModel.loadCoupons();
    }

    @Override
    public void onStop() {
        super.onStop();
        binding.etCardCoupon.clearFocus();
    }

    public final void onDiscountsLoaded(List<Discount> discounts1, List<Discount> discounts2) {
        // The old count lets a change be detected. When the number of available discounts differs
        // from the last load, the pager jumps to page 0 without animation.
        int olCount = canUseCount;
        canUseCount = discounts1.size();
        // Follows the count update so TabLayoutMediator rebuilds the titles with the new number.
        adapter.notifyDataSetChanged();
        //其余的只保留过期不满15天的
        for (int i = discounts2.size() - 1;i >= 0;i--){
            Discount discount = discounts2.get(i);
            // Loops backwards so a removal never skips the next item. Time since expiry of at
            // least 15 days drops the item: expired 20 days ago is removed, 3 days ago is kept,
            // and a future expiry gives a negative difference and is kept.
            long l = System.currentTimeMillis() - discount.getExpiryDate().getTime();
            if (l >= SystemUtil.daysToMillis(15)){
                discounts2.remove(i);
            }
        }
        // Available items come first, then the surviving unavailable ones; discounts1 is grown in
        // place and posted.
        discounts1.addAll(discounts2);
        if (canUseCount != olCount){
            binding.viewpagerDiscount.setCurrentItem(0, false);
        }

        // postValue delivers on the main thread later; if several lists are posted before
        // delivery, only the last one arrives.
        discountViewModel.updateDiscountEvent.postValue(discounts1);
    }

    /**
     * canSendCount counts the unavailable coupons left after the 15-day pruning, so the tab number
     * matches the items listed.
     */
    public final void onCouponsLoaded(List<Discount> remains, List<Discount> disenabled) {
        //其余的只保留过期不满15天的
        for (int i = disenabled.size() - 1;i >= 0;i--){
            Discount discount = disenabled.get(i);
            long l = System.currentTimeMillis() - discount.getExpiryDate().getTime();
            if (l >= SystemUtil.daysToMillis(15)){
                disenabled.remove(i);
            }
        }
        // Unlike onDiscountsLoaded, a change in this count does not move the pager.
        canSendCount = disenabled.size();
        adapter.notifyDataSetChanged();
        // The available coupons stay at the front of the posted list.
        remains.addAll(disenabled);
        discountViewModel.updateCouponEvent.postValue(remains);
    }

    public final void onDiscountClicked(Discount discount, int pos) {
        // Items for which isDiscountTypeTwo holds open a share dialog whose link is formatted from
        // the code and from whether getType() equals 2. Any other item logs a buy-now exposure and
        // opens the VIP page with the same source label.
        if (discount.isDiscountTypeTwo()) {
            clickDiscount = discount;
            clickIndex = pos;
            shareUrl = AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_share_coupon_format,
                    discount.getCode(), discount.getType() == 2);
            SelectShareDialog selectShareDialog = new SelectShareDialog(requireContext());
            selectShareDialog.setShareUrl(shareUrl);
            selectShareDialog.show();
        } else {
            StatisticsAppEvent.reportBuyNowExpose("App-【优惠券】去使用");
            middleWare.openVipPage(requireContext(), "", "App-【优惠券】去使用", "");
        }
    }


    public class DiscountAdapter extends FragmentStateAdapter {


        public DiscountAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Returns the prebuilt instance rather than a new one, so the listeners set in
            // initViews16 stay on the pages the pager shows.
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }

    }
}
