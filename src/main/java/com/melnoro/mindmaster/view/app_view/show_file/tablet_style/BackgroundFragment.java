/*
 * Hosts a two-page background picker: a ViewPager2 whose page 0 is a ColorFragment and page 1 a
 * BackgroundImageFragment, switched by two tab labels. onCreateView inflates the binding, wires
 * the tab clicks and calls setupPages, which rebuilds the page list (reusing still-added children
 * found by tag) and installs an adapter plus a page-change callback. Swipes, tab clicks and
 * dark-mode changes all funnel into updateTabSelection, so the tab look tracks the pager's current
 * item. The view model comes from the activity scope in onFragmentCreated and must be set before
 * initListeners observes its dark-mode flag.
 */
package com.melnoro.mindmaster.view.app_view.show_file.tablet_style;

import android.graphics.Typeface;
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
import androidx.viewpager2.widget.ViewPager2;

import com.melnoro.edbean.R;
import com.melnoro.mindmaster.databinding.FragmentPageBackgroundContainerBinding;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.edconst.DarkConst;

import java.util.ArrayList;
import java.util.List;

public class BackgroundFragment extends EDBaseFragment implements View.OnClickListener {
    FragmentPageBackgroundContainerBinding binding;
    protected int[] TAB_TITLE;
    /**
     * Pages in pager order; the adapter reads this list directly, so its order decides which tab
     * maps to which page.
     */
    protected List<EDBaseFragment> fragments;
    protected ShowMindFileViewModel viewModel;
    protected boolean isDarkMode;

    public BackgroundFragment() {
    }

    /**
     * Position 0 highlights tvCheckMindmap and 1 highlights tvCheckOutline. Any other value leaves
     * both unselected. In dark mode both labels stay white, so the bold typeface and the tab's
     * ground (its background selector's selected state) mark the selected one.
     */
    public final void updateTabSelection(int position) {
        binding.tvCheckMindmap.setSelected(position == 0);
        binding.tvCheckOutline.setSelected(position == 1);

        // In light mode the selected tab's label takes the accent color resource and the other the
        // neutral one; e.g. position 1 gives tvCheckMindmap the neutral color and tvCheckOutline
        // the accent.
        binding.tvCheckMindmap.setTextColor(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_ffffff : position == 0 ? R.color.fill_color_00C5A1 : R.color.fill_color_333333));
        binding.tvCheckOutline.setTextColor(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_ffffff : position == 1 ? R.color.fill_color_00C5A1 : R.color.fill_color_333333));

        binding.tvCheckMindmap.setTypeface(position == 0 ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.DEFAULT);
        binding.tvCheckOutline.setTypeface(position == 1 ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.DEFAULT);
    }


    public static BackgroundFragment newInstance() {
        Bundle args = new Bundle();
        BackgroundFragment fragment = new BackgroundFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentName = AppConfig.getLocalizedString(R.string.background);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentPageBackgroundContainerBinding.inflate(inflater, container, false);

        binding.tvCheckMindmap.setOnClickListener(this);
        binding.tvCheckOutline.setOnClickListener(this);

        setupPages();

        return binding.getRoot();
    }

    public void setupPages() {
        // Clearing on each view creation keeps the list at one color/image pair instead of
        // appending a second pair after re-creation.
        if (null == fragments) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }

        ColorFragment colorFragment = null;
        BackgroundImageFragment imageFragment = null;

        // Reuse child fragments that are still attached, matched by their tag
        List<Fragment> f = getChildFragmentManager().getFragments();
        for (Fragment i : f) {
            if (!(i instanceof EDBaseFragment)) {
                continue;
            }

            String tag = ((EDBaseFragment) i).getFragmentTag();
            if (TextUtils.isEmpty(tag)) {
                continue;
            }

            switch (tag) {
                case "backgroundColorFragment":
                    colorFragment = ((ColorFragment) i);
                    break;
                case "backgroundImageFragment":
                    imageFragment = ((BackgroundImageFragment) i);
                    break;
                default:
                    break;
            }
        }

        // A fragment found by tag but no longer added is replaced by a fresh one carrying the same
        // tag, so a later call can find it again.
        if (null == colorFragment || !colorFragment.isAdded()) {
            colorFragment = new ColorFragment();
            colorFragment.setFragmentTag("backgroundColorFragment");
        }

        if (null == imageFragment || !imageFragment.isAdded()) {
            imageFragment = BackgroundImageFragment.newInstance();
            imageFragment.setFragmentTag("backgroundImageFragment");
        }

        // This order fixes the page numbers: color is page 0 (tvCheckMindmap), image is page 1
        // (tvCheckOutline).
        fragments.add(colorFragment);
        fragments.add(imageFragment);

        // A FragmentStateAdapter built from this fragment uses its child fragment manager, which
        // is where the tag lookup above finds the pages after re-creation.
        binding.viewpagerContainer.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        });
        // Keeps the tab look in step with swipes as well as with the setCurrentItem calls made
        // from onClick.
        binding.viewpagerContainer.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                updateTabSelection(position);
            }
        });
    }

    @Override
    public void initListeners() {
        // Observed with the view lifecycle owner so the callback stops once the view is destroyed
        // and the binding is not touched after that.
        viewModel.getIsDarkMode().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isDarkMode) {
                binding.tvCheckMindmap.setBackgroundResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.selector_page_background_tab_left_dark : com.melnoro.mindmaster.R.drawable.selector_page_background_tab_left);
                binding.tvCheckOutline.setBackgroundResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.selector_page_background_tab_right_dark : com.melnoro.mindmaster.R.drawable.selector_page_background_tab_right);
                // Selectors are swapped first, then the selection is re-applied to the current
                // page so selected state, typeface and text colors match the new mode.
                updateTabSelection(binding.viewpagerContainer.getCurrentItem());
            }
        });
    }

    @Override
    public void onFragmentCreated() {
        // Activity-scoped, so this fragment shares one ShowMindFileViewModel instance with the
        // other fragments of that activity.
        viewModel = new ViewModelProvider(requireActivity()).get(ShowMindFileViewModel.class);

    }

    @Override
    public void onClick(View v) {
        // Only the two tab labels register this listener; any other view id is ignored.
        if (v.getId() == binding.tvCheckMindmap.getId()) {
            binding.viewpagerContainer.setCurrentItem(0);
        } else if (v.getId() == binding.tvCheckOutline.getId()) {
            binding.viewpagerContainer.setCurrentItem(1);
        }
    }
}
