/*
 * Builds the tablet menu panel's view and hands its ViewPager2 to the parent's paging setup.
 */
package com.melnoro.mindmaster.view.app_view.show_file.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnoro.mindmaster.databinding.FragmentTabletMenuContainerBinding;

/**
 * The tablet's menu panel (TabletShowMindFileActivity): the same pages as on the phone, in the
 * tablet layout.
 */
public class TabletMenuContainerFragment extends MenuContainerFragment {

    FragmentTabletMenuContainerBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentTabletMenuContainerBinding.inflate(inflater, container, false);
        setViewPager(binding.viewpagerMenuContainer);
        binding.viewpagerMenuContainer.setAdapter(menuAdapter);
        // Swiping is off, so only code changes the page.
        binding.viewpagerMenuContainer.setUserInputEnabled(false);
        // One less than the page count keeps every page other than the shown one built offscreen,
        // so switching pages does not re-create them.
        binding.viewpagerMenuContainer.setOffscreenPageLimit(fragments.size() - 1);
        return binding.getRoot();
    }
}
