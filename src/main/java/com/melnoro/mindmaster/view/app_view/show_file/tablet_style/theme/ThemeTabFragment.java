/*
 * Hosts two theme pages, a regular one and a custom one, in a ViewPager2 driven by a segmented tab
 * bar, and restyles its container when the shared dark-mode flag changes. onCreateView inflates
 * the binding and then calls setupViewPager, which finds or creates the two page fragments, stores
 * them in the fragments list and installs an adapter that serves pages straight from that list.
 * Selecting a tab moves the pager to the same index, so tab labels and list entries must stay in
 * the same order. The dark-mode observer is registered in initListeners against the
 * activity-scoped ShowMindFileViewModel obtained in onFragmentCreated.
 */
package com.melnoro.mindmaster.view.app_view.show_file.tablet_style.theme;

import com.flyco.tablayout.ViewPager2Helper;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.melnoro.edbean.R;
import com.melnoro.mindmaster.databinding.FragmentPageThemeTabBinding;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

public class ThemeTabFragment extends EDBaseFragment {
    //自定义常规主题
    private ArrayList<Fragment> fragments = new ArrayList<>();
    FragmentPageThemeTabBinding binding;
    protected ShowMindFileViewModel showMindFileViewModel;
    String[] TAB_TITLE;

    /**
     * Creates the fragment with an empty argument Bundle; no state is passed in.
     */
    public static ThemeTabFragment newInstance() {
        Bundle args = new Bundle();
        ThemeTabFragment fragment = new ThemeTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rebuilds the page list on every call by clearing it, or creating it if null, so repeated
     * calls never append duplicate pages. It must run after binding is inflated, because it writes
     * to binding.tabThemeType and binding.viewPager.
     */
    public void setupViewPager(){
        if(fragments == null){
            fragments = new ArrayList<>();
        }else{
            fragments.clear();
        }
        ThemeFragment themeFragment = null;
        ThemeCustomFragment themeCustomFragment = null;
        // 复用已存在于父 FragmentManager 中的子页面
        List<Fragment> tempList = getParentFragmentManager().getFragments();
        for (Fragment item : tempList) {
            // Only EDBaseFragment instances carry a fragment tag, so anything else is skipped; a
            // match on one of the two tags is cast to the page type that tag is given below.
            if(!(item instanceof EDBaseFragment)){
                continue;
            }
            String tag = ((EDBaseFragment) item).getFragmentTag();
            if (!TextUtils.isEmpty(tag)) {
                switch (tag) {
                    case "themeTab_themeFragment": {
                        themeFragment = (ThemeFragment) item;
                        break;
                    }
                    case "themeTab_themeCustomFragment": {
                        themeCustomFragment = (ThemeCustomFragment) item;
                        break;
                    }
                }
            }
        }
        // A found page is reused only while it is still added; a missing or detached one is
        // replaced by a fresh instance, tagged so a later lookup can find it.
        if(themeFragment == null || !themeFragment.isAdded()) {
            themeFragment = ThemeFragment.newInstance();
            themeFragment.setFragmentTag("themeTab_themeFragment");
        }
        if(themeCustomFragment == null || !themeCustomFragment.isAdded()) {
            themeCustomFragment = ThemeCustomFragment.newInstance();
            themeCustomFragment.setFragmentTag("themeTab_themeCustomFragment");
        }
        //常规主题
        ThemeFragment themeNormalDataSource = themeFragment;
        // Position 0 in the pager, which must line up with the first entry of arr.
        fragments.add(themeNormalDataSource);
        //自定义主题
        ThemeCustomFragment themeCustomDataSource = themeCustomFragment;
        // Position 1, matching the second tab label.
        fragments.add(themeCustomDataSource);

        TAB_TITLE = new String[]{AppConfig.getLocalizedString(R.string.theme),
                AppConfig.getLocalizedString(R.string.layout),
                AppConfig.getLocalizedString(R.string.background),
                AppConfig.getLocalizedString(R.string.shape_style)};

        String[] arr = {AppConfig.getLocalizedString(R.string.tip_theme_normal),
                AppConfig.getLocalizedString(R.string.tip_theme_custom)};
        // Two labels for two pages; the tab bar indexes them 0 and 1, the same positions they hold
        // in fragments.
        binding.tabThemeType.setTabData(arr);

        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(this);
        // The adapter reads the fragments list on each query, so the list must be filled before it
        // is installed.
        binding.viewPager.setAdapter(myPagerAdapter);


        binding.tabThemeType.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Keeps the pager in step with the chosen tab; reselecting the current tab does
                // nothing.
                binding.viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Needs showMindFileViewModel, which onFragmentCreated assigns, or observe would be called
        // on null. The observer is tied to the view lifecycle, so it stops when the view is
        // destroyed.
        showMindFileViewModel.getIsDarkMode().observe(getViewLifecycleOwner(),
                new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean aBoolean) {
                        // true picks the dark palette for the root background, tab background,
                        // unselected text and bar stroke; false picks the light one.
                        binding.llThemeTabRoot.setBackgroundResource(aBoolean?R.color.fill_color_252525:R.color.fill_color_f8f8f8);
                        binding.tabThemeType.setBackgroundResource(aBoolean ?
                                com.melnoro.mindmaster.R.drawable.bg_round_8_121212
                                : com.melnoro.mindmaster.R.drawable.bg_round_8_ffffff);
                        binding.tabThemeType.setTextUnselectColor(AppConfig.getColor(aBoolean ?
                                R.color.fill_color_ffffff : R.color.fill_color_000000));
                        ViewPager2Helper.setBarStrokeColor(binding.tabThemeType, aBoolean ? 0xff121212 : AppConfig.getColor(R.color.fill_color_ffffff));
                    }
                });
    }

    @Override
    public void onFragmentCreated() {
        super.onFragmentCreated();
        // Scoped to the activity, so this fragment reads the same dark-mode flag as any other
        // fragment of that activity that uses the same provider.
        showMindFileViewModel = new ViewModelProvider(requireActivity()).get(ShowMindFileViewModel.class);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentName = "ThemeTabFragment";
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToParent is false because the FragmentManager attaches the returned root itself.
        binding = FragmentPageThemeTabBinding.inflate(inflater, container, false);
        setupViewPager();
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Serves pages directly from fragments, so the page order and item count follow that list.
     */
    public class MyPagerAdapter extends FragmentStateAdapter {
        public MyPagerAdapter(@NonNull Fragment fragment) {
            super(fragment);
        }
        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return fragments.get(position);
        }
        @Override
        public int getItemCount() {
            return fragments.size();
        }
    }
}
