/*
 * Shows the signed-in user's own templates in two swipeable tabs, published and checking, each
 * backed by a TemplateListFragment of a different ListType. initViews styles the tab strip, binds
 * it to the pager and calls setupTabs, which builds fresh title and page lists plus a new adapter
 * that reads both lists. Two bus messages trigger that rebuild again, and updateTabCounts can
 * append counts to the titles afterwards.
 */
package com.melnoro.mindmaster.view.app_view.community.template_list;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.Observer;

import com.melnoro.edbean.R;
import com.melnoro.mindmaster.databinding.FragmentSelfTemplateBinding;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.util.DeviceInfoUtils;
import com.example.livedata_bus.LiveDataBus;

import java.util.ArrayList;
import java.util.List;

public class SelfTemplateFragment extends EDBaseFragment {
    private FragmentSelfTemplateBinding binding;
    /**
     * Page list read by the adapter; index 0 is published and 1 is checking, matching tabTitles.
     */
    private List<EDBaseFragment> fragments;
    private HomePageAdapter homePageAdapter;
    /**
     * Must stay the same length as fragments, because the adapter takes its count from fragments
     * but reads titles from this list.
     */
    private List<String> tabTitles;

    public static SelfTemplateFragment newInstance() {
        return new SelfTemplateFragment();
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentSelfTemplateBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * Inner class, so it reads the enclosing fragment's current lists; when setupTabs replaces
     * them, a new adapter is also attached.
     */
    public class HomePageAdapter extends FragmentStatePagerAdapter {
        public HomePageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * Indexes outside the title list are ignored, so a call before setupTabs fills the list,
         * or with a third tab, changes nothing.
         */
        public void setTabTitle(int index, String count) {
            if (index < 0 || index >= tabTitles.size()) {
                return;
            }
            tabTitles.set(index, count);
            notifyDataSetChanged();
        }
    }

    /**
     * Dereferences binding, so it must run after createContentView has inflated it.
     */
    public final void setupTabs() {
        // Rebuilding resets titles to their plain form, so counts set earlier disappear until
        // updateTabCounts runs again.
        tabTitles = new ArrayList<>();
        tabTitles.add(0, AppConfig.getLocalizedString(R.string.homepage_published));
        tabTitles.add(1, AppConfig.getLocalizedString(R.string.homepage_checking));

        fragments = new ArrayList<>();
        TemplateListFragment publishedFragment = TemplateListFragment.newInstanceByType(ListType.PersonalWork);
        publishedFragment.setCurrUserId(LoginConst.getInstance().getUserId());
        publishedFragment.setFragmentTag("mWorkFragment");
        TemplateListFragment blockListFragment = TemplateListFragment.newInstanceByType(ListType.SELF_WORK);
        blockListFragment.setCurrUserId(LoginConst.getInstance().getUserId());
        blockListFragment.setFragmentTag("mSelfWorkFragment");
        fragments.add(publishedFragment);
        fragments.add(blockListFragment);

        homePageAdapter = new HomePageAdapter(getChildFragmentManager());
        binding.viewpageHomepage.setAdapter(homePageAdapter);
        // With two pages this gives a limit of 1, which keeps both pages loaded while the user
        // switches tabs.
        binding.viewpageHomepage.setOffscreenPageLimit(fragments.size() - 1);
        homePageAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing until setupTabs has created the adapter; for example, a later call with 3 and 1
     * gives titles of the published label plus " 3" and the checking label plus " 1".
     */
    public void updateTabCounts(int publishedCount, int checkingCount) {
        HomePageAdapter adapter = homePageAdapter;
        if (adapter == null) {
            return;
        }
        adapter.setTabTitle(0, AppConfig.getLocalizedString(R.string.homepage_published) + " " + publishedCount);
        adapter.setTabTitle(1, AppConfig.getLocalizedString(R.string.homepage_checking) + " " + checkingCount);
    }

    @Override
    public void initViews() {
        super.initViews();

        binding.tabMainpage.setNormalTextSize(16);
        binding.tabMainpage.setSelectTextSize(16);
        binding.tabMainpage.setSelectColors(new int[]{Color.parseColor("#00D594"), Color.parseColor("#00AFB5")});
        binding.tabMainpage.setLineColors(new int[]{Color.parseColor("#00D594"), Color.parseColor("#00AFB5")});
        binding.tabMainpage.setNormalColor(getResources().getColor(R.color.fill_color_000000));
        binding.tabMainpage.setupWithViewPager(binding.viewpageHomepage);

        if (!DeviceInfoUtils.isTablet(AppConfig.getApplication())) {
            binding.tabMainpage.setTabMode(1);
        }

        // Descriptions use the base titles, set once here, and updateTabCounts does not change
        // them.
        List<String> accessibilityText = new ArrayList<>();
        accessibilityText.add(0, AppConfig.getLocalizedString(R.string.homepage_published));
        accessibilityText.add(1, AppConfig.getLocalizedString(R.string.homepage_checking));
        binding.tabMainpage.setContentDescriptions(accessibilityText);
        setupTabs();

        // The rebuild runs only when the posted value is true; both observers stop with the view's
        // lifecycle.
        LiveDataBus.getInstance().with("bus_key_community_work_info_update", Boolean.class).observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean refresh) {
                if (refresh) {
                    setupTabs();
                }
            }
        });

        // Unlike the update key, any posted value rebuilds the tabs.
        LiveDataBus.getInstance().with("bus_key_community_work_info_offline", Boolean.class).observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean refresh) {
                setupTabs();
            }
        });
    }
}
