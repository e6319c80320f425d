/*
 * Hosts the page style menu: a tab strip bound to a ViewPager2 with four pages for theme, layout,
 * background and effects, plus a close button. setupTabs builds the page list each time the view
 * is created, reusing page fragments the parent fragment manager still holds under known tags and
 * creating new ones otherwise. Dark-mode changes from the shared view model restyle the tabs,
 * divider and pager, and closing goes through the activity-scoped menu view model.
 */
package com.melnoro.mindmaster.view.app_view.show_file.tablet_style;

import com.flyco.tablayout.ViewPager2Helper;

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

import com.melnoro.edbean.R;
import com.melnoro.mindmaster.databinding.FragmentPageStyleContainerBinding;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.theme.ThemeTabFragment;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.edconst.DarkConst;

import java.util.ArrayList;
import java.util.List;

public class PageStyleContainerFragment extends EDBaseFragment {
    FragmentPageStyleContainerBinding binding;
    ShowMindFileViewModel showMindFileViewModel;

    PageMenuViewModel pageMenuViewModel;
    /**
     * Pages in tab order, matched index by index with TAB_TITLE.
     */
    ArrayList<Fragment> fragments;
    String[] TAB_TITLE;


    @Override
    public void onFragmentCreated() {
        // Both view models come from the activity, so the container shares state with its pages,
        // which fetch the same instances.
        showMindFileViewModel = new ViewModelProvider(requireActivity()).get(ShowMindFileViewModel.class);
        pageMenuViewModel = new ViewModelProvider(requireActivity()).get(PageMenuViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentPageStyleContainerBinding.inflate(inflater, container, false);

        setupTabs();
        setupCloseButton();
        return binding.getRoot();
    }



    @Override
    public void initListeners() {
        showMindFileViewModel.getIsDarkMode().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                applyDarkModeStyle(aBoolean);
            }
        });
    }

    /**
     * Selected text and indicator color follow the passed flag; the indicator has square corners
     * and the tab text is set bold.
     */
    public final void applyDarkModeStyle(Boolean isDark) {
        binding.tabFirstContainer.setTextSelectColor(getConfigValue(isDark ? R.color.fill_color_ffffff  : R.color.fill_color_333333));
        binding.tabFirstContainer.setTextUnselectColor(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.text_color_858585 : R.color.text_color_858585));
        binding.tabFirstContainer.setIndicatorCornerRadius(0);
        binding.tabFirstContainer.setIndicatorColor(getConfigValue(isDark ? R.color.fill_color_ffffff : R.color.fill_color_333333));
        binding.tabFirstContainer.setTextBold(1);
        binding.viewLineFirstContainer.setBackgroundColor(AppConfig.getColor(isDark ? R.color.fill_color_14ffffff : R.color.fill_color_f0f0f0));
        binding.viewpagerFirstContainer.setBackgroundColor(AppConfig.getColor(isDark ? R.color.fill_color_252525 : R.color.color_ffffff));
    }

    public void setupTabs() {
        // The list is kept and cleared rather than replaced, so a repeat call never adds a second
        // set of pages.
        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }

        // reuse pages the fragment manager still holds, matched by their tags
        List<Fragment> fragmentList = getParentFragmentManager().getFragments();
        ThemeTabFragment themeSet = null;
        PageLayoutFragment layoutSet = null;
        BackgroundFragment backgroundSet = null;
        PageEffectFragment pageStyleSet = null;

        for (Fragment fragment : fragmentList) {
            // Only EDBaseFragment instances with a non-empty tag can match; other fragments are
            // skipped, and a tag not listed below leaves all four slots unchanged.
            if (!(fragment instanceof EDBaseFragment)) continue;

            EDBaseFragment baseFragment = (EDBaseFragment) fragment;
            String tag = baseFragment.getFragmentTag();

            if (TextUtils.isEmpty(tag)) continue;

            switch (tag) {
                case "pageSet_themeTabFragment":
                    themeSet = (ThemeTabFragment) baseFragment;
                    break;
                case "pageSet_backgroundFragment":
                    backgroundSet = (BackgroundFragment) baseFragment;
                    break;
                case "pageSet_pageStyleFragment":
                    pageStyleSet = (PageEffectFragment) baseFragment;
                    break;
                case "pageSet_layoutFragment":
                    layoutSet = (PageLayoutFragment) baseFragment;
                    break;
            }
        }

        // A page found under its tag but no longer added is replaced as well; each new page gets
        // its tag so the next call can find it.
        if (themeSet == null || !themeSet.isAdded()) {
            themeSet = ThemeTabFragment.newInstance();
            themeSet.setFragmentTag("pageSet_themeTabFragment");
        }
        if (layoutSet == null || !layoutSet.isAdded()) {
            layoutSet = PageLayoutFragment.newInstance();
            layoutSet.setFragmentTag("pageSet_layoutFragment");
        }
        if (backgroundSet == null || !backgroundSet.isAdded()) {
            backgroundSet = BackgroundFragment.newInstance();
            backgroundSet.setFragmentTag("pageSet_backgroundFragment");
        }
        if (pageStyleSet == null || !pageStyleSet.isAdded()) {
            pageStyleSet = PageEffectFragment.newInstance();
            pageStyleSet.setFragmentTag("pageSet_pageStyleFragment");
        }

        fragments.add(themeSet);
        fragments.add(layoutSet);
        fragments.add(backgroundSet);
        fragments.add(pageStyleSet);

        TAB_TITLE  = new String[]{AppConfig.getLocalizedString(R.string.theme), AppConfig.getLocalizedString(R.string.layout),
                AppConfig.getLocalizedString(R.string.background), AppConfig.getLocalizedString(R.string.shape_style)};
        // With the limit equal to the page count, four, every page stays created while the user
        // switches tabs.
        binding.viewpagerFirstContainer.setOffscreenPageLimit(fragments.size());
        ViewPager2Helper.setViewPager(binding.tabFirstContainer, binding.viewpagerFirstContainer,
                TAB_TITLE, requireActivity(), fragments);
    }

    public final void setupCloseButton() {
        binding.ivCloseMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is left to the menu view model, which the activity and the pages share.
                pageMenuViewModel.closeMenu();
            }
        });
    }



}
