/*
 * A fragment that shows four insert tabs (other, mark, picture and clipart) in a ViewPager2 driven
 * by a tab layout, with a button that closes the menu. Both view models come from the activity
 * scope, so they are shared with the activity and its other fragments. setupTabs runs during
 * onCreateView and reuses tagged tab fragments still attached to the parent manager; selecting tab
 * 1, 2 or 3 posts a flag on ShowMindFileViewModel. initListeners observes dark mode and restyles
 * the tab strip, the divider and the pager through applyTheme.
 */
package com.melnoro.mindmaster.view.app_view.show_file.tablet_style;

import com.flyco.tablayout.ViewPager2Helper;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.edbean.R;
import com.melnoro.mindmaster.databinding.FragmentPageStyleContainerBinding;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.clipart.ClipartGroupFragment;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class InsertContainerFragment extends EDBaseFragment {

    /**
     * Parallel to fragments: the title at index i labels fragments[i].
     */
    String[] TAB_TITLE;
    ArrayList<Fragment> fragments;

    ShowMindFileViewModel showMindFileViewModel;
    FragmentPageStyleContainerBinding binding;
    PageMenuViewModel pageMenuViewModel;

    /**
     * Static bridge called by the dark-mode observer in initListeners.
     */
    public static void updateTheme(InsertContainerFragment fragment, Boolean isDark) {
        fragment.applyTheme(isDark);
    }

    @Override
    public void onFragmentCreated() {
        showMindFileViewModel = new ViewModelProvider(requireActivity()).get(ShowMindFileViewModel.class);
        pageMenuViewModel = new ViewModelProvider(requireActivity()).get(PageMenuViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentPageStyleContainerBinding.inflate(inflater, container, false);
        setupTabs();
        setupCloseButton();
        return binding.getRoot();
    }

    public void setupTabs() {
        // The list is cleared rather than appended to, so a repeated call still yields exactly
        // four pages.
        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }

        InsertFileFragment insertFileFragment = null;
        MarkFragment markFragment = null;
        SelectPictureFragment selectPictureFragment = null;
        ClipartGroupFragment clipartGroupFragment = null;

        // Reuse tab fragments that are still attached to the parent manager
        for (Fragment fragment : getParentFragmentManager().getFragments()) {
            // Only EDBaseFragment instances carry a tag to match, so all other fragments are
            // skipped.
            if (!(fragment instanceof EDBaseFragment)) {
                continue;
            }
            String tag = ((EDBaseFragment) fragment).getFragmentTag();
            if (!TextUtils.isEmpty(tag)) {
                switch (tag) {
                    case "pageSet_insertFileFragment":
                        insertFileFragment = (InsertFileFragment) fragment;
                        break;
                    case "pageSet_markFragment":
                        markFragment = (MarkFragment) fragment;
                        break;
                    case "pageSet_selectPictureFragment":
                        selectPictureFragment = (SelectPictureFragment) fragment;
                        break;
                    case "pageSet_clipartGroupFragment":
                        clipartGroupFragment = (ClipartGroupFragment) fragment;
                        break;
                    default:
                        break;
                }
            }
        }

        // A fragment that was not found, or was found but is no longer added, is replaced by a new
        // instance with the same tag, so a later call can find it again.
        if (insertFileFragment == null || !insertFileFragment.isAdded()) {
            insertFileFragment = InsertFileFragment.newInstance();
            insertFileFragment.setFragmentTag("pageSet_insertFileFragment");
        }

        if (markFragment == null || !markFragment.isAdded()) {
            markFragment = MarkFragment.newInstance();
            markFragment.setFragmentTag("pageSet_markFragment");
        }

        if (selectPictureFragment == null || !selectPictureFragment.isAdded()) {
            selectPictureFragment = SelectPictureFragment.newInstance();
            // Only the picture tab is told it is hosted inside this container.
            selectPictureFragment.setInInsertContainerFragment(true);
            selectPictureFragment.setFragmentTag("pageSet_selectPictureFragment");
        }

        if (clipartGroupFragment == null || !clipartGroupFragment.isAdded()) {
            clipartGroupFragment = ClipartGroupFragment.newInstance();
            clipartGroupFragment.setFragmentTag("pageSet_clipartGroupFragment");
        }

        // This order fixes the tab positions 0 to 3, which TAB_TITLE and onTabSelect rely on.
        fragments.add(insertFileFragment);
        fragments.add(markFragment);
        fragments.add(selectPictureFragment);
        fragments.add(clipartGroupFragment);
        TAB_TITLE = new String[]{
                AppConfig.getLocalizedString(R.string.tip_tab_other),
                AppConfig.getLocalizedString(R.string.tip_tab_mark),
                AppConfig.getLocalizedString(R.string.tip_tab_pic),
                AppConfig.getLocalizedString(R.string.clipart)};
        // A limit equal to the page count keeps every tab page alive off-screen.
        binding.viewpagerFirstContainer.setOffscreenPageLimit(fragments.size());
        ViewPager2Helper.setViewPager(binding.tabFirstContainer, binding.viewpagerFirstContainer, TAB_TITLE, requireActivity(), fragments);
        binding.tabFirstContainer.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Position 0, the "other" tab, posts nothing. Each of the other tabs sets its own
                // flag on the shared ViewModel.
                if (position == 1) {
                    showMindFileViewModel.showMark.postValue(true);
                } else if (position == 2) {
                    showMindFileViewModel.showPickPicture.postValue(true);
                } else if (position == 3) {
                    showMindFileViewModel.showClipartGroup.postValue(true);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    public final void setupCloseButton() {
        binding.ivCloseMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing is left to the shared PageMenuViewModel rather than done by this
                // fragment.
                pageMenuViewModel.closeMenu();
            }
        });
    }

    @Override
    public void initListeners() {
        // Tied to the view lifecycle, so the observer stops when this fragment's view is
        // destroyed.
        showMindFileViewModel.getIsDarkMode().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isDark) {
                InsertContainerFragment.updateTheme(InsertContainerFragment.this, isDark);
            }
        });
    }

    /**
     * Restyles the unselected tab text, the divider and the pager background for the given theme.
     * Selected tab styling is left unchanged.
     */
    public final void applyTheme(Boolean isDark) {
        binding.tabFirstContainer.setTextUnselectColor(AppConfig.getColor(isDark ? R.color.fill_color_ffffff : R.color.fill_color_000000));
        binding.viewLineFirstContainer.setBackgroundColor(AppConfig.getColor(isDark ? R.color.fill_color_14ffffff : R.color.fill_color_f0f0f0));
        binding.viewpagerFirstContainer.setBackgroundColor(AppConfig.getColor(isDark ? R.color.fill_color_252525 : R.color.fill_color_ffffff));
    }
}
