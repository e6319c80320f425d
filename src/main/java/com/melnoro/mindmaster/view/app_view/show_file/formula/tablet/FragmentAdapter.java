package com.melnoro.mindmaster.view.app_view.show_file.formula.tablet;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * Pages of the tablet formula panels: hands out the prebuilt fragments of the list, by position,
 * as children of the panel that shows them.
 */
public class FragmentAdapter extends FragmentStateAdapter {

    private final List<Fragment> fragments;

    public FragmentAdapter(@NonNull Fragment fragment, List<Fragment> fragments) {
        super(fragment);
        this.fragments = fragments;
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
