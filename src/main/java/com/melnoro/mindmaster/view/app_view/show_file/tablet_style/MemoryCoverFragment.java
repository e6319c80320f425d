/*
 * Hosts a two-tab panel for styling a memory cover: a ViewPager2 whose page 0 is a ColorFragment
 * and page 1 a MemoryLineStyleFragment, with two text tabs and a back button above it. Tab clicks
 * set the pager page, and the pager's page callback calls refreshTabState, so the tab highlight
 * follows both clicks and swipes. Dark-mode updates from the activity-scoped ShowMindFileViewModel
 * restyle the tab backgrounds and label colours. The back button asks the shared PageMenuViewModel
 * to pop the menu. Both view models are fetched in onFragmentCreated, and initListeners needs
 * viewModel to be set already.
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
import com.melnoro.mindmaster.databinding.FragmentPageMemoryCoverContainerBinding;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.edconst.DarkConst;

import java.util.ArrayList;
import java.util.List;

public class MemoryCoverFragment extends EDBaseFragment implements View.OnClickListener {
    public static MemoryCoverFragment newInstance() {
        Bundle args = new Bundle();
        MemoryCoverFragment fragment = new MemoryCoverFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fetched with the activity as owner, the same way MemoryLineStyleFragment fetches them, so
     * both fragments share dark-mode state and menu navigation.
     */
    protected ShowMindFileViewModel viewModel;
    protected PageMenuViewModel pageMenuViewModel;
    FragmentPageMemoryCoverContainerBinding binding;
    protected int[] TAB_TITLE;
    protected boolean isDarkMode;
    /**
     * Pages in tab order, with colour at 0 and line style at 1; onClick and refreshTabState use
     * these same indices.
     */
    protected List<EDBaseFragment> fragments;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentName = AppConfig.getLocalizedString(R.string.tip_add_cover_for_memory);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentPageMemoryCoverContainerBinding.inflate(inflater, container, false);
        binding.tvCheckColor.setOnClickListener(this);
        binding.tvCheckShape.setOnClickListener(this);
        binding.ivBack.setOnClickListener(this);
        // Pages are built on every view creation because the binding, and so the pager, is new
        // each time.
        setupPages();
        return binding.getRoot();
    }

    /**
     * Index 0 marks the colour tab and index 1 the shape tab; any other index leaves both
     * unselected and plain. In dark mode both labels stay white, so only the selected state and
     * bold face show the active tab. In light mode the active label takes the accent colour and
     * the other turns black. For example, index 1 in light mode makes the shape tab selected,
     * accent-coloured and bold, and the colour tab black with the default face.
     */
    public final void refreshTabState(int index) {
        binding.tvCheckColor.setSelected(index == 0);
        binding.tvCheckShape.setSelected(index == 1);
        binding.tvCheckColor.setTextColor(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_ffffff : index == 0 ? R.color.fill_color_00C5A1 : R.color.fill_color_000000));
        binding.tvCheckShape.setTextColor(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_ffffff : index == 1 ? R.color.fill_color_00C5A1 : R.color.fill_color_000000));
        binding.tvCheckColor.setTypeface(index == 0 ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.DEFAULT);
        binding.tvCheckShape.setTypeface(index == 1 ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.DEFAULT);
    }

    public void setupPages() {
        // Emptied so that a repeated call does not append a second pair of pages.
        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }

        ColorFragment tempColorFg = null;
        MemoryLineStyleFragment tempShapeFg = null;
        // The child FragmentManager may already hold these pages, for example after the view is
        // recreated, and matching them by tag lets those instances be reused.
        for (Fragment f : getChildFragmentManager().getFragments()) {
            if (!(f instanceof EDBaseFragment)) continue;
            final String tag = ((EDBaseFragment) f).getFragmentTag();
            if (!TextUtils.isEmpty(tag)) {
                switch (tag) {
                    case "memoryCoverColorFragment":
                        tempColorFg = (ColorFragment) f;
                        break;
                    case "memoryCoverShapeFragment":
                        tempShapeFg = (MemoryLineStyleFragment) f;
                        break;
                }
            }
        }
        // A match that is no longer attached is replaced by a fresh page carrying the same tag, so
        // a later lookup still finds it.
        if (tempColorFg == null || !tempColorFg.isAdded()) {
            tempColorFg = new ColorFragment();
            tempColorFg.setFragmentTag("memoryCoverColorFragment");
        }
        if (tempShapeFg == null || !tempShapeFg.isAdded()) {
            tempShapeFg = MemoryLineStyleFragment.newInstance();
            tempShapeFg.setFragmentTag("memoryCoverShapeFragment");
        }
        // Applied on every call, whether the colour page was reused or newly created.
        tempColorFg.setShapeType(18);
        fragments.add(tempColorFg);
        fragments.add(tempShapeFg);
        // The adapter returns the prepared instances instead of building new ones, so
        // createFragment depends on the list holding exactly the two pages in tab order.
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
        binding.viewpagerContainer.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                refreshTabState(position);
            }

        });
    }

    @Override
    public void initListeners() {
        // Tied to the view lifecycle, so updates stop when the view is destroyed. The current item
        // is re-applied because the label colours in refreshTabState also depend on dark mode.
        viewModel.getIsDarkMode().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isDarkMode) {
                binding.tvCheckColor.setBackgroundResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.selector_page_background_tab_left_dark : com.melnoro.mindmaster.R.drawable.selector_page_background_tab_left);
                binding.tvCheckShape.setBackgroundResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.selector_page_background_tab_right_dark : com.melnoro.mindmaster.R.drawable.selector_page_background_tab_right);
                refreshTabState(binding.viewpagerContainer.getCurrentItem());
            }
        });
    }

    @Override
    public void onFragmentCreated() {
        viewModel = new ViewModelProvider(requireActivity()).get(ShowMindFileViewModel.class);
        pageMenuViewModel = new ViewModelProvider(requireActivity()).get(PageMenuViewModel.class);
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by id. The two tabs map to pager pages 0 and 1, and the back button
        // pops the menu.
        if (v.getId() == binding.tvCheckColor.getId()) {
            binding.viewpagerContainer.setCurrentItem(0);
        } else if (v.getId() == binding.tvCheckShape.getId()) {
            binding.viewpagerContainer.setCurrentItem(1);
        } else if (v.getId() == binding.ivBack.getId()) {
            pageMenuViewModel.popMenu();
        }
    }

}
