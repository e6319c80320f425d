/*
 * Phone layout for the menu container. It puts the inherited menuAdapter and fragments into a
 * ViewPager2 that swiping cannot move.
 */
package com.melnoro.mindmaster.view.app_view.show_file.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnoro.mindmaster.databinding.FragmentPhoneMenuContainerBinding;

public class PhoneMenuContainerFragment extends MenuContainerFragment {

    FragmentPhoneMenuContainerBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setViewPager runs before the adapter is set and before the fragment count is read.
        binding = FragmentPhoneMenuContainerBinding.inflate(inflater, container, false);
        setViewPager(binding.viewpagerMenuContainer);
        binding.viewpagerMenuContainer.setAdapter(menuAdapter);
        // With user input off, pages change only when the code selects them.
        binding.viewpagerMenuContainer.setUserInputEnabled(false);
        // The limit is one less than the page count, so all menu pages stay alive. A single
        // fragment would give 0, which ViewPager2 rejects.
        binding.viewpagerMenuContainer.setOffscreenPageLimit(fragments.size() - 1);
        return binding.getRoot();
    }
}
