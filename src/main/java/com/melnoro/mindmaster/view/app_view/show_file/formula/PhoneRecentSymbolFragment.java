/*
 * Shows the recently used symbols in a scrolling grid whose column count follows the available
 * width. The first grid is set up in a post to the list, once it has been measured. Later widths
 * from the shared LatexViewModel rebuild the grid with a new column count. A symbol posted on the
 * LiveDataBus key KEY_UPDATE_SYMBOL, such as a tap in any symbol adapter, is moved to the front of
 * the recent list. The adapter made in onCreateView is the one both observers in initListeners
 * update.
 */
package com.melnoro.mindmaster.view.app_view.show_file.formula;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.melnoro.mathjax.LatexData;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.databinding.FragmentLatexTemplatePhoneBinding;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.custom_view.ScrollEnableGridLayoutManager;
import com.melnoro.util.Device;
import com.example.livedata_bus.LiveDataBus;

public class PhoneRecentSymbolFragment extends EDBaseFragment {

    LatexViewModel latexViewModel;

    int type;

    RecentSymbolAdapter recentSymbolAdapter;

    FragmentLatexTemplatePhoneBinding binding;

    boolean isDarkMode;

    /**
     * Fits one item first, then adds one more column for each full item-plus-margin step in the
     * remaining width: with a 400 px width, 40 px items and a 4 px margin, (400 − 40) / 44 = 8
     * columns. The result can be zero or negative for narrow widths, so callers must check it.
     */
    public final int calculateSpanCount(int parentWidth) {
        int margin = (int) AppConfig.getDimension(R.dimen.width_size_default_4);
        int itemWidth = (int) (Device.getInstance().isTablet() ? AppConfig.getDimension(R.dimen.width_size_default_28) :
                AppConfig.getDimension(R.dimen.width_size_default_40));
        return (parentWidth - itemWidth) / (itemWidth + margin);
    }

    public static PhoneRecentSymbolFragment newInstance(int type, boolean isDarkMode){
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putBoolean("isDarkMode", isDarkMode);
        PhoneRecentSymbolFragment latexTemplatesFragment = new PhoneRecentSymbolFragment();
        latexTemplatesFragment.setArguments(bundle);
        return latexTemplatesFragment;
    }

    @Override
    public void onFragmentCreated() {
        latexViewModel = new ViewModelProvider(getActivity()).get(LatexViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() == null || !getArguments().containsKey("type")){
            type = 0;
        }else{
            type = getArguments().getInt("type");
        }

        if (getArguments() == null || !getArguments().containsKey("isDarkMode")){
            isDarkMode = false;
        }else{
            isDarkMode = getArguments().getBoolean("isDarkMode");
        }

        binding = FragmentLatexTemplatePhoneBinding.inflate(inflater, container, false);

        // The adapter exists before initListeners runs, so the bus observer always has a list to
        // add symbols to.
        recentSymbolAdapter = new RecentSymbolAdapter(latexViewModel);
        recentSymbolAdapter.setDarkMode(isDarkMode);

        // Posting defers the grid setup until after the list is measured, so getMeasuredWidth is
        // real. With a 300 px width, 44 px items and a 4 px margin, (300 − 44) / 48 = 5 columns.
        // Math.max keeps at least one column on a very narrow list.
        binding.recyclerLatexTemplate.post(new Runnable() {
            @Override
            public void run() {
                int marginDpi = (int) AppConfig.getDimension(R.dimen.width_size_default_4);
                int height = (int) (Device.getInstance().isTablet() ? AppConfig.getDimension(R.dimen.width_size_default_28) :
                        AppConfig.getDimension(R.dimen.width_size_default_44));
                int spanCount = Math.max(1, (binding.recyclerLatexTemplate.getMeasuredWidth() - height) /
                        (marginDpi + height));
                ScrollEnableGridLayoutManager scrollEnableGridLayoutManager = new ScrollEnableGridLayoutManager(getContext(), spanCount);
                scrollEnableGridLayoutManager.setScrollEnabled(true);
                recentSymbolAdapter.setSpanCount(spanCount);
                binding.recyclerLatexTemplate.setLayoutManager(
                    scrollEnableGridLayoutManager);
                binding.recyclerLatexTemplate.setAdapter(recentSymbolAdapter);
            }
        });

        return binding.getRoot();
    }

    @Override
    public void initListeners() {
        // Each width change recomputes the column count with calculateSpanCount, which uses the 40
        // px phone item size rather than the 44 px used in the posted setup.
        latexViewModel.updateDialogSize.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<Integer>() {
            @Override
            public void onChanged(Integer parentWidth) {
                int spanCount = calculateSpanCount(parentWidth);
                // A grid needs at least one column, so widths too narrow for a single item are
                // ignored and the current layout stays.
                if (spanCount < 1){
                    return;
                }
                if (recentSymbolAdapter == null){
                    recentSymbolAdapter = new RecentSymbolAdapter(latexViewModel);
                    recentSymbolAdapter.setDarkMode(isDarkMode);
                    recentSymbolAdapter.setSpanCount(spanCount);
                    ScrollEnableGridLayoutManager scrollEnableGridLayoutManager = new ScrollEnableGridLayoutManager(getContext(), spanCount);
                    scrollEnableGridLayoutManager.setScrollEnabled(true);
                    binding.recyclerLatexTemplate.setLayoutManager(
                            scrollEnableGridLayoutManager);
                    binding.recyclerLatexTemplate.setAdapter(recentSymbolAdapter);
                }else{
                    // A grid layout manager's column count is fixed when it is built, so a new one
                    // is attached, and the full refresh lets the adapter recompute which items sit
                    // in the last row.
                    ScrollEnableGridLayoutManager scrollEnableGridLayoutManager = new ScrollEnableGridLayoutManager(getContext(), spanCount);
                    scrollEnableGridLayoutManager.setScrollEnabled(true);
                    binding.recyclerLatexTemplate.setLayoutManager(
                            scrollEnableGridLayoutManager);
                    recentSymbolAdapter.setSpanCount(spanCount);
                    recentSymbolAdapter.notifyDataSetChanged();
                }
            }
        });

        LiveDataBus.get().with(LatexViewModel.KEY_UPDATE_SYMBOL, LatexData.LatexItem.class)
                .observe(getViewLifecycleOwner(), latexItem -> {
                    // Items whose type is 0 are not added to the recents; a null item passes this
                    // check but addRecentSymbol ignores it.
                    if (latexItem == null || latexItem.getType() != 0) {
                        runOnMainThread(() -> addSymbol(latexItem));
                    }
                });
    }

    private void addSymbol(LatexData.LatexItem latexItem) {
        recentSymbolAdapter.addRecentSymbol(latexItem);
    }

}
