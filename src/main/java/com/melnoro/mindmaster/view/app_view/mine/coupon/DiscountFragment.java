/*
 * Hosts a coupon screen made of a two-page ViewPager2 of AvailableCouponFragment instances, a tab
 * strip with counts, and a code field for redeeming a card coupon. onCreateView inflates the
 * binding and builds the views, and onFragmentCreated gets a DiscountViewModel scoped to the
 * activity. onResume asks the view model to load discounts and coupons. The observers set in
 * initListeners split each result by isAvailable, drop unavailable entries that expired 15 or more
 * days earlier, rewrite a tab count, and post the merged list to updateDiscountEvent or
 * updateCouponEvent. Clicks from either page go to handleCouponClick, which opens a share dialog
 * or the VIP page.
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

import com.melnoro.edbean.R;
import com.melnoro.edbean.data.Discount;
import com.melnoro.mindmaster.databinding.FragmentDiscountBinding;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.mindmaster.view.custom_view.CommonTitleBar;
import com.melnoro.util.StringUtils;
import com.melnoro.util.SystemUtil;
import com.example.livedata_bus.LiveDataBus;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;

public class DiscountFragment extends EDBaseFragment implements View.OnClickListener {
    /**
     * The LiveDataBus channel key that initData observes; an Integer posted on it is used as the
     * page to show.
     */
    public static String TagPageIndex = "pageIndex";
    /**
     * Read from the showBack argument in onCreateView, defaulting to true. It controls the back
     * button and whether pressing back finishes the activity.
     */
    boolean showBack = true;
    FragmentDiscountBinding binding;
    /**
     * Typed as the inner FragmentStateAdapter, which shadows the list adapter of the same name in
     * this package.
     */
    DiscountAdapter adapter;
    List<Discount> discounts;
    CommonTitleBar commonTitleBar;
    /**
     * Starts at -1, before any result arrives; tab labels use Math.max(count, 0), so they read 0
     * until then. canUseCount counts available entries of the discount list, and canSendCount
     * counts the pruned unavailable entries of the coupon list.
     */
    int canUseCount = -1;
    int canSendCount = -1;
    DiscountViewModel discountViewModel;
    List<Fragment> fragments;
    /**
     * The page selected when the pager is built in initViews15.
     */
    int pageIndex;
    /**
     * Set together with clickIndex and shareUrl, and only on the type-two path of
     * handleCouponClick.
     */
    Discount clickDiscount;
    int clickIndex;
    String shareUrl;

    @Override
    public void onFragmentCreated() {
        // Scoped to the activity, so this view model instance is shared with anything else that
        // gets DiscountViewModel from the same activity.
        discountViewModel = new ViewModelProvider(requireActivity()).get(DiscountViewModel.class);
    }

    /**
     * Called from onCreateView each time the view is created, after binding has been inflated.
     */
    public void initViews15() {
        commonTitleBar = new CommonTitleBar(binding.clTitlebar.getRoot(), true);
        commonTitleBar.setTitleRes(R.string.tip_my_card_coupon);
        commonTitleBar.setBackButtonVisible(showBack);
        commonTitleBar.setBackClickListener(this::onTitleBarBack);

        binding.tvExchangeCardCoupon.setOnClickListener(this);
        binding.etCardCoupon.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Switches the button background between two drawables depending on whether the
                // field is empty. This does not disable the button; onClick still rejects a blank
                // code.
                binding.tvExchangeCardCoupon.setBackgroundResource(TextUtils.isEmpty(s.toString()) ? com.melnoro.mindmaster.R.drawable.bg_round_30_80e2d0 : com.melnoro.mindmaster.R.drawable.bg_round_30_00d594);
            }
        });
        // pagerView
        // 移除fragment中的AvailableCouponFragment
        FragmentManager fragmentManager = getChildFragmentManager();
        // The child fragment manager can still hold AvailableCouponFragment pages from an earlier
        // view of this fragment, so they are removed before two new instances are created. commit
        // schedules the removal rather than running it at once.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof AvailableCouponFragment) {
                transaction.remove(fragment);
            }
        }
        transaction.commit();
        discounts = new ArrayList<>();
        fragments = new ArrayList<>();
        // Pages 0 and 1 are built with arguments 0 and 1. createFragment later hands back these
        // same instances by position.
        fragments.add(AvailableCouponFragment.newInstance(0));
        fragments.add(AvailableCouponFragment.newInstance(1));
        adapter = new DiscountAdapter(this);
        binding.viewpagerDiscount.setAdapter(adapter);
        // With only two pages, a limit of 1 keeps the page that is not shown created as well.
        binding.viewpagerDiscount.setOffscreenPageLimit(1);
        binding.viewpagerDiscount.setCurrentItem(pageIndex);

        binding.tabDiscountCenter.setNormalTextSize(15);
        binding.tabDiscountCenter.setSelectTextSize(15);
        // The same two-color pair is used for the selected text and for the indicator line.
        binding.tabDiscountCenter.setSelectColors(new int[]{Color.parseColor("#00D594"), Color.parseColor("#00AFB5")});
        binding.tabDiscountCenter.setLineColors(new int[]{Color.parseColor("#00D594"), Color.parseColor("#00AFB5")});
        binding.tabDiscountCenter.setNormalColor(getConfigValue(R.color.fill_color_031915));
        binding.tabDiscountCenter.setViewPager2(binding.viewpagerDiscount);

        // The mediator creates one tab per pager page and calls onConfigureTab whenever it
        // rebuilds the tabs, using the counts held at that moment. Later count changes are written
        // straight into the tabs by the refresh methods.
        new TabLayoutMediator(binding.tabDiscountCenter, binding.viewpagerDiscount, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                if (position == 0) {
                    // For example, before the first load canUseCount is -1, so the label ends in
                    // "(0)"; after a result with three available entries it ends in "(3)".
                    tab.setText(getString(R.string.tip_available_coupon) + "(" + Math.max(canUseCount, 0) + ")");
                    tab.setContentDescription(getString(R.string.tip_available_coupon));
                } else {
                    tab.setText(getString(R.string.tip_unavailable_coupon) + "(" + Math.max(canSendCount, 0) + ")");
                    tab.setContentDescription(getString(R.string.tip_unavailable_coupon));
                }
            }
        }).attach();
        ((AvailableCouponFragment) fragments.get(0)).setOnListDiscountListener(this::onAvailableCouponClick);
        ((AvailableCouponFragment) fragments.get(1)).setOnListDiscountListener(this::onUnavailableCouponClick);
    }

    @Override
    public void initData() {
        super.initData();
        // observeEvent is tied to this fragment's lifecycle. The Integer is passed to
        // setCurrentItem as the page index, on the main thread.
        LiveDataBus.getInstance().with(TagPageIndex, Integer.class).observeEvent(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer tabIndex) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        binding.viewpagerDiscount.setCurrentItem(tabIndex);
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both loads run on every resume, not just the first one.
        discountViewModel.loadDiscounts();
        discountViewModel.loadCoupons();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing focus on stop means the code field does not hold focus when the screen comes
        // back.
        binding.etCardCoupon.clearFocus();
    }

    /**
     * Always hides the keyboard and clears focus. The activity is finished only when showBack is
     * true; otherwise back does nothing more.
     */
    private void onTitleBarBack(View view) {
        hideSoftInput();
        binding.etCardCoupon.clearFocus();
        if (showBack) {
            requireActivity().finish();
        }
    }

    @Override
    public void initListeners() {
        // Splits discount results by isAvailable, keeping input order within each group. The two
        // lists are built fresh, so refreshAvailableCoupons can change them without touching the
        // delivered list.
        discountViewModel.getDiscountPresenter.getDiscountEvent.observe(getViewLifecycleOwner(), new Observer<List<Discount>>() {
            @Override
            public void onChanged(List<Discount> discounts) {
                List<Discount> availableDiscounts = new ArrayList<>();
                List<Discount> unavailableDiscounts = new ArrayList<>();
                for (int i = 0; i < discounts.size(); i++) {
                    if (discounts.get(i).isAvailable()) {
                        availableDiscounts.add(discounts.get(i));
                    } else {
                        unavailableDiscounts.add(discounts.get(i));
                    }
                }
                refreshAvailableCoupons(availableDiscounts, unavailableDiscounts);
            }
        });
        // Coupon results get the same split but go to refreshUnavailableCoupons, which counts the
        // unavailable side instead.
        discountViewModel.getDiscountPresenter.getCouponEvent.observe(getViewLifecycleOwner(), new Observer<List<Discount>>() {
            @Override
            public void onChanged(List<Discount> discounts) {
                List<Discount> availableDiscounts = new ArrayList<>();
                List<Discount> unavailableDiscounts = new ArrayList<>();
                for (int i = 0; i < discounts.size(); i++) {
                    if (discounts.get(i).isAvailable()) {
                        availableDiscounts.add(discounts.get(i));
                    } else {
                        unavailableDiscounts.add(discounts.get(i));
                    }
                }
                refreshUnavailableCoupons(availableDiscounts, unavailableDiscounts);
            }
        });
        // isSuccess is checked first. It shows a confirmation dialog with the card message and
        // flags LoginConst's subscription info dirty. Otherwise a network error, a missing error
        // message and a server message each show a different toast text.
        discountViewModel.exchangeCouponPresenter.exchangeCouponEventSingleLiveData.observe(getViewLifecycleOwner(), new Observer<ExchangeCouponPresenter.ExchangeCouponEvent>() {
            @Override
            public void onChanged(ExchangeCouponPresenter.ExchangeCouponEvent exchangeCouponEvent) {
                if (exchangeCouponEvent.isSuccess()) {
                    TipDetermineFragment tipDetermineFragment = TipDetermineFragment.newInstance(0);
                    tipDetermineFragment.setTitleText(AppConfig.getLocalizedString(R.string.tip_card_coupon_success, exchangeCouponEvent.getCardMsg()));
                    tipDetermineFragment.setDetermineText(getString(R.string.confirm));
                    tipDetermineFragment.show(getChildFragmentManager(), "tipDetermineFragment");
                    LoginConst.getInstance().markSubscriptionInfoDirty();
                } else if (exchangeCouponEvent.hasNetError()) {
                    showMessage2(getString(R.string.tip_net_error));
                } else if (TextUtils.isEmpty(exchangeCouponEvent.getErrorMsg())) {
                    showMessage2(getString(R.string.tip_card_coupon_error));
                } else {
                    showMessage2(exchangeCouponEvent.getErrorMsg());
                }
            }
        });
    }

    public final void refreshAvailableCoupons(@NonNull List<Discount> availableDiscount, @NonNull List<Discount> unavailableDiscount) {
        // lastCount keeps the previous canUseCount, so the pager jumps back to page 0 only when
        // the available count changes. For example, -1 to 3 on the first load jumps, but a reload
        // that still yields 3 stays on the current page.
        int lastCount = canUseCount;
        // 更新可用优惠券的数量
        canUseCount = availableDiscount.size();
        // 获取不可用优惠券的结束时间
        // 如果是在过期时间之后的 15 天外，就不再显示了
        for (int i = unavailableDiscount.size() - 1; i >= 0; i--) {
            // The loop walks backward so remove(i) never shifts entries still to be visited. An
            // entry that expired 20 days ago gives an offset of 20 days, which is at least 15
            // days, so it is removed. One that expired 10 days ago, or expires in the future with
            // a negative offset, is kept.
            long endTime = unavailableDiscount.get(i).getExpiryDate().getTime();
            long timeOffset = System.currentTimeMillis() - endTime;
            if (timeOffset >= SystemUtil.daysToMillis(15)) {
                unavailableDiscount.remove(i);
            }
        }
        // Changes the passed-in available list so it holds the available entries first, then the
        // unavailable ones that survived pruning, and posts that list.
        availableDiscount.addAll(unavailableDiscount);
        if (canUseCount != lastCount) {
            // The jump to page 0 is not animated.
            binding.viewpagerDiscount.setCurrentItem(0, false);
        }
        // The tab text is written directly because the mediator sets tab text only when it builds
        // tabs. This relies on the tabs already being attached in initViews15.
        binding.tabDiscountCenter.getTabAt(0).setText(getString(R.string.tip_available_coupon) + "(" + Math.max(canUseCount, 0) + ")");
        // LiveData.setValue has to be called on the main thread, where these observers are
        // delivered.
        discountViewModel.updateDiscountEvent.setValue(availableDiscount);
    }

    /**
     * canSendCount is taken after pruning, so the tab 1 count leaves out coupons that expired
     * more than 15 days ago and are no longer listed.
     */
    public final void refreshUnavailableCoupons(@NonNull List<Discount> availableCoupons, @NonNull List<Discount> unavailableCoupons) {
        // 获取不可用优惠券的结束时间
        // 如果是在过期时间之后的 15 天外，就不再显示了
        for (int i = unavailableCoupons.size() - 1; i >= 0; i--) {
            // Applies the same 15-day cut as refreshAvailableCoupons, here to the coupon list's
            // unavailable entries.
            long endTime = unavailableCoupons.get(i).getExpiryDate().getTime();
            long timeOffset = System.currentTimeMillis() - endTime;
            if (timeOffset >= SystemUtil.daysToMillis(15)) {
                unavailableCoupons.remove(i);
            }
        }
        this.canSendCount = unavailableCoupons.size();
        // The passed-in available list becomes available entries followed by the surviving
        // unavailable ones; that list is what gets posted.
        availableCoupons.addAll(unavailableCoupons);

        binding.tabDiscountCenter.getTabAt(1).setText(getString(R.string.tip_unavailable_coupon) + "(" + Math.max(canSendCount, 0) + ")");
        discountViewModel.updateCouponEvent.setValue(availableCoupons);
    }

    @Override
    public void hideSoftInput() {
        // A null window token means the field is not attached to a window, so there is no keyboard
        // to hide for it.
        if (binding.etCardCoupon.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(binding.etCardCoupon.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onClick(View view) {
        // Login is checked before the code, so a logged-out user is sent to login without the
        // field being checked.
        if (view.getId() == binding.tvExchangeCardCoupon.getId()) {
            if (!LoginConst.getInstance().isLoggedIn()) {
                launchLogin();
                return;
            }
            String cardCode = binding.etCardCoupon.getText().toString();
            if (StringUtils.isBlank(cardCode)) {
                showMessage2(getString(R.string.tip_card_coupon_not_null));
                return;
            }
            // The result comes back later through the exchangeCouponEventSingleLiveData observer
            // set in initListeners.
            discountViewModel.exchangeCoupon(cardCode);
        }
    }

    public final void handleCouponClick(Discount discount, int position) {
        // Type-two coupons store the clicked item and position, build a share URL and show a
        // SelectShareDialog. All other coupons report a statistics event and open the VIP page.
        if (discount.isDiscountTypeTwo()) {
            this.clickDiscount = discount;
            this.clickIndex = position;
            // The coupon code and the boolean getType() == 2 are the two format arguments for the
            // share URL.
            shareUrl = AppConfig.getLocalizedString(R.string.tip_share_coupon_format, discount.getCode(), discount.getType() == 2);
            SelectShareDialog dialog = new SelectShareDialog(requireContext());
            dialog.setShareUrl(shareUrl);
            dialog.show();
        } else {
            StatisticsAppEvent.reportBuyNowExpose("App-【优惠券】去使用");
            middleWare.openVipPage(getActivity(), "", "App-【优惠券】去使用", "");
        }
    }

    /**
     * Delegates unchanged to handleCouponClick, the same path as onUnavailableCouponClick.
     */
    private void onAvailableCouponClick(Discount discount, int position) {
        handleCouponClick(discount, position);
    }

    /**
     * Delegates unchanged to handleCouponClick, the same path as onAvailableCouponClick.
     */
    private void onUnavailableCouponClick(Discount discount, int position) {
        handleCouponClick(discount, position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no arguments, showBack keeps its field default of true.
        if (getArguments() != null) {
            showBack = getArguments().getBoolean("showBack", true);
        }
        binding = FragmentDiscountBinding.inflate(inflater, container, false);
        // initViews15 runs before the root is returned, and it uses binding, so binding must be
        // assigned first.
        initViews15();
        return binding.getRoot();
    }

    /**
     * A non-static inner class that serves pages from the enclosing fragment's fragments list.
     */
    public class DiscountAdapter extends FragmentStateAdapter {

        public DiscountAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        /**
         * Built from a fragment, so pages live in that fragment's child fragment manager.
         */
        public DiscountAdapter(@NonNull Fragment fragment) {
            super(fragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Returns the instance already built in initViews15 for that position rather than
            // creating a new fragment.
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            // Always 2 as built in initViews15, one for each page.
            return fragments.size();
        }
    }
}
