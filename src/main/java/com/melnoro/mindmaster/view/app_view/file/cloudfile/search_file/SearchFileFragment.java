/*
 * Runs a file-search screen: a collapsible file-type filter sits over a two-page pager of
 * SearchFileListFragment pages, one per search mode, with tabs to switch between them. Tapping a
 * filter card posts a type code to an activity-scoped SearchFileModel and collapses the filter.
 * The card highlighting is redrawn from the model's fileTypeEvent, not from the click itself. A
 * backdrop fades with the filter's expansion and closes it when tapped, and a back-press callback
 * also closes an open filter. searchFileModel is set in onFragmentCreated and must exist before
 * initListeners runs or any card is tapped.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.search_file;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.custom_view.ExpandableLayout;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.databinding.FragmentSearchFileBinding;
import com.melnoro.mindmaster.view.back_pressed.EDBackPressedCallback;
import com.melnoro.mindmaster.view.back_pressed.EDBackPressedDispatcherOwner;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.custom_view.tab.DachshundTabLayout;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.util.Device;

import java.util.ArrayList;
import java.util.List;

public class SearchFileFragment extends EDBaseFragment {
    /**
     * Shared with other fragments of the same activity, because it is obtained from an
     * activity-scoped provider.
     */
    SearchFileModel searchFileModel;
    FragmentSearchFileBinding binding;
    SearchResultAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentSearchFileBinding.inflate(inflater, container, false);

        // When Device reports isGlobalPackage, the filter header and the tabs are hidden, so only
        // the pager's first page is reachable.
        if (Device.getInstance().isGlobalPackage()) {
            binding.linearFilter.setVisibility(View.GONE);
            binding.tabSearch.setVisibility(View.GONE);
        }

        return binding.getRoot();
    }

    @Override
    public void initViews() {
        binding.linearFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.expandableFilter.toggle();
            }
        });

        binding.viewFilterBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.expandableFilter.setExpanded(false);
            }
        });

        // The collapsed backdrop starts out unclickable so it does not swallow taps meant for the
        // views beneath it.
        binding.viewFilterBg.setClickable(false);

        binding.expandableFilter.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
            @Override
            public void onExpansionUpdate(float expansionFraction, int state) {
                // Alpha follows the expansion, so a half-open filter (fraction 0.5) shows a
                // half-transparent backdrop. Clickability changes only at the two end states and
                // keeps its previous value while animating.
                binding.viewFilterBg.setAlpha(expansionFraction);
                // the background only catches clicks while the filter is fully open
                if (3 == state) {
                    binding.viewFilterBg.setClickable(true);
                } else if (state == 0) {
                    binding.viewFilterBg.setClickable(false);
                }
            }
        });

        if (Device.getInstance().isTablet()) {
            // The cast assumes linearFileType sits in a FrameLayout; any other parent would throw
            // ClassCastException.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.linearFileType.getLayoutParams();
            layoutParams.width = (int) (AppConfig.getDimension(R.dimen.width_size_default_340));
            binding.linearFileType.setLayoutParams(layoutParams);
        }

        // Card-to-code mapping: all is 0, collaboration is 1, cloud is 2. The observer in
        // initListeners relies on the same codes.
        binding.cardAll.setOnClickListener(v -> selectFileType(0));
        binding.cardCloudFile.setOnClickListener(v -> selectFileType(2));
        binding.cardCollaborationFile.setOnClickListener(v -> selectFileType(1));

        // The fragment list and the title list are parallel: index 0 is the name search and index
        // 1 is the all search.
        List<Fragment> mNewFragments = new ArrayList<>();
        mNewFragments.add(SearchFileListFragment.newInstance(SearchFileListFragment.SearchTypeName));
        mNewFragments.add(SearchFileListFragment.newInstance(SearchFileListFragment.SearchTypeAll));

        List<Integer> name = new ArrayList<>();
        name.add(com.melnoro.edbean.R.string.tip_search_type_name);
        name.add(com.melnoro.edbean.R.string.tip_search_type_all);

        // The child fragment manager keeps the page fragments nested inside this fragment.
        adapter = new SearchResultAdapter(getChildFragmentManager(), mNewFragments, name);
        binding.viewpagerFileList.setAdapter(adapter);

        binding.viewpagerFileList.setCurrentItem(0);
        binding.viewpagerFileList.setNoScroll(true);
        binding.tabSearch.setupWithViewPager(binding.viewpagerFileList);

        binding.tabSearch.setPageSelectTagListener(new DachshundTabLayout.PageSelectTagListener() {
            @Override
            public void onTabSelected(int position) {

            }

            @Override
            public void onTabUnselected(int position) {

            }
        });
        binding.tabSearch.setNormalTextSize(16);
        binding.tabSearch.setSelectTextSize(16);
        binding.tabSearch.setSelectColor(AppConfig.getColor(com.melnoro.edbean.R.color.fill_color_00C5A1));
        binding.tabSearch.setSelectedTabIndicatorColor(AppConfig.getColor(com.melnoro.edbean.R.color.fill_color_00C5A1));
        // The unselected colour is picked once from the dark-mode flag when the views are set up,
        // and it is not re-read afterwards.
        binding.tabSearch.setNormalColor(getConfigValue(DarkConst.isDarkMode() ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_000000));


    }

    /**
     * Only posts the code; the cards change look later, when the observer receives the value.
     */
    private void selectFileType(int type) {
        searchFileModel.postFileType(type);
        binding.expandableFilter.setExpanded(false);
    }

    @Override
    public void initListeners() {
        // Tied to the view lifecycle, so the observer goes away with the view and a new view gets
        // a fresh one instead of a duplicate.
        searchFileModel.fileTypeEvent.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Each card is compared on its own, so a code from 0 to 2 highlights exactly one
                // card and any other value highlights none.
                boolean isAll = integer.intValue() == 0;
                binding.cardAll.setCardBackgroundColor(Color.parseColor(isAll ? "#1A00C5A1" : "#F8F8F8"));
                binding.viewSelectAll.setVisibility(isAll ? View.VISIBLE : View.INVISIBLE);
                binding.tvTitleAll.setTextColor(AppConfig.getColor(isAll ? com.melnoro.edbean.R.color.fill_color_00C5A1 : com.melnoro.edbean.R.color.fill_color_333333));
                boolean isCloud = integer.intValue() == 2;
                binding.cardCloudFile.setCardBackgroundColor(Color.parseColor(isCloud ? "#1A00C5A1" : "#F8F8F8"));
                binding.viewSelectCloudFile.setVisibility(isCloud ? View.VISIBLE : View.INVISIBLE);
                binding.tvTitleCloudFile.setTextColor(AppConfig.getColor(isCloud ? com.melnoro.edbean.R.color.fill_color_00C5A1 : com.melnoro.edbean.R.color.fill_color_333333));
                boolean isCollab = integer.intValue() == 1;
                binding.cardCollaborationFile.setCardBackgroundColor(Color.parseColor(isCollab ? "#1A00C5A1" : "#F8F8F8"));
                binding.viewSelectCollaborationFile.setVisibility(isCollab ? View.VISIBLE : View.INVISIBLE);
                binding.tvTitleCollaborationFile.setTextColor(AppConfig.getColor(isCollab ? com.melnoro.edbean.R.color.fill_color_00C5A1 : com.melnoro.edbean.R.color.fill_color_333333));
            }
        });
    }

    @Override
    public void onFragmentCreated() {
        // getActivity() must be non-null here, which holds only once the fragment is attached.
        searchFileModel = new ViewModelProvider(getActivity()).get(SearchFileModel.class);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The callback is registered only when the host implements the owner interface; otherwise
        // back presses never reach onBackPressed.
        if (context instanceof EDBackPressedDispatcherOwner) {
            EDBackPressedDispatcherOwner owner = (EDBackPressedDispatcherOwner) context;
            owner.getEDBackPressedDispatcher().addCallback(
                    this,
                    new EDBackPressedCallback() {
                        @Override
                        public boolean isEnabled() {
                            // Asking whether the callback is enabled is what closes the filter: it
                            // returns true only when the filter was open and has just been
                            // collapsed.
                            return onBackPressed();
                        }
                    }
            );
        }
    }

    /**
     * Returns false when the filter is already closed, so the back press is left to other
     * handlers.
     */
    private boolean onBackPressed() {
        if (binding.expandableFilter.isExpanded()) {
            binding.expandableFilter.setExpanded(false);
            return true;
        }

        return false;
    }

    /**
     * Inner rather than static, so getString resolves through the enclosing fragment and needs it
     * to be attached.
     */
    public class SearchResultAdapter extends FragmentPagerAdapter {
        List<Fragment> mNewFragments;

        List<Integer> titles;


        public SearchResultAdapter(@NonNull FragmentManager fm, List<Fragment> newFragments, List<Integer> name) {
            super(fm);
            this.mNewFragments = newFragments;
            this.titles = name;
        }

        @Override
        public int getCount() {
            // The page count comes from the fragment list alone; the title list is not checked
            // against it.
            return mNewFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Looks titles up by page index, so titles must hold at least as many entries as there
            // are fragments, or this throws.
            return getString(titles.get(position));
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return mNewFragments.get(position);
        }
    }

}
