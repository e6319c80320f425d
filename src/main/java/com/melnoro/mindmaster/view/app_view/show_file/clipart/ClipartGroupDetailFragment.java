/*
 * Shows every clipart of the currently selected group in a five-column grid under the group's
 * title. The ClipartViewModel, ShowMindFileViewModel and PageMenuViewModel come from the activity
 * in onFragmentCreated, and initViews and initListeners both dereference them, so that step must
 * run first. initViews builds the adapter and fills it from any group already selected; the group
 * observer refills it, resets the title and spacing, and reapplies dark mode on every change. A
 * clipart tap is tracked and then inserted through ClipartViewModel, while back pops the page
 * menu.
 */
package com.melnoro.mindmaster.view.app_view.show_file.clipart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.R;
import com.melnoro.mindmaster.databinding.FragmentClipartGroupDetailBinding;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.PageMenuViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.BoardEventHelper;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.base.SpaceItemDecoration;
import com.melnoro.mindmaster.view.custom_view.CustomGridLayoutManager;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.util.DensityUtil;

import java.util.List;

public class ClipartGroupDetailFragment extends EDBaseFragment {
    private FragmentClipartGroupDetailBinding binding;

    private ClipartViewModel clipartViewModel;

    private PageMenuViewModel pageMenuViewModel;

    private ShowMindFileViewModel showMindFileViewModel;

    private ClipartGroupDetailAdapter clipartGroupDetailAdapter;

    /**
     * Held so the old spacing decoration can be removed before a new one is added; without the
     * removal each refill would stack another decoration.
     */
    private RecyclerView.ItemDecoration itemDecoration;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentClipartGroupDetailBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void initViews() {
        binding.ivBack.setOnClickListener(this::onBackClicked);

        clipartGroupDetailAdapter = new ClipartGroupDetailAdapter();
        clipartGroupDetailAdapter.setOnItemClickListener(this::onClipartClicked);
        binding.recyclerView.setAdapter(clipartGroupDetailAdapter);
        binding.recyclerView.setLayoutManager(new CustomGridLayoutManager(requireContext(), 5));
        // Fills from the group's own list, while onGroupChanged uses
        // ClipartViewModel.getCurrentClipartList instead.
        if (clipartViewModel.getCurrentGroupData().getValue() != null) {
            List<ClipartData> list = clipartViewModel.getCurrentGroupData().getValue().getClipartDataList();
            binding.recyclerView.removeItemDecoration(itemDecoration);
            // The decoration is built from the list size, so it is rebuilt whenever the list is
            // replaced.
            itemDecoration = new SpaceItemDecoration(list.size(), 5, new int[]{0, DensityUtil.dp2px(requireContext(), 14), 0, DensityUtil.dp2px(requireContext(), 14)}, 0, 0);
            binding.recyclerView.addItemDecoration(itemDecoration);
            clipartGroupDetailAdapter.setList(clipartViewModel.getCurrentGroupData().getValue().getClipartDataList());
        }
    }

    private void onBackClicked(View v) {
        pageMenuViewModel.popMenu();
    }

    /**
     * @param clipartData clipartData clipart数据
     */
    private void onClipartClicked(ClipartData clipartData) {
        // The tap is tracked before the insert is started.
        BoardEventHelper.getInstance().trackCanvasInsertClick("剪贴画");
        clipartViewModel.insertClipart(getChildFragmentManager(), clipartData);
    }

    @Override
    public void initListeners() {
        // Observed with the fragment as owner, unlike the dark-mode observer which uses the view
        // lifecycle; once active, LiveData also delivers the current group, so onGroupChanged runs
        // for it as well.
        clipartViewModel.getCurrentGroupData().observe(this, this::onGroupChanged);

        showMindFileViewModel.getIsDarkMode().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isDarkMode) {
                // When dark mode is not allowed, colors stay as the layout sets them.
                if (!DarkConst.getCanDarkMode()) {
                    return;
                }
                rootView.setBackgroundColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_242424 : R.color.fill_color_ffffff));
                binding.tvTitle.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_cccccc : R.color.fill_color_000000));
                binding.ivBack.setColorFilter(AppConfig.getColor(isDarkMode ? R.color.fill_color_cccccc : R.color.fill_color_333333));
                clipartGroupDetailAdapter.setDarkMode(isDarkMode);
            }
        });
    }

    /*
     * 为当前所选择的组赋值
     * @param clipartGroupData ClipartGroupData 图片组数据
     */
    private void onGroupChanged(ClipartGroupData clipartGroupData) {
        binding.tvTitle.setText(clipartGroupData.getName());
        // If a group arrives before initViews has created the adapter, only the title changes.
        if (clipartGroupDetailAdapter != null) {
            List<ClipartData> list = clipartViewModel.getCurrentClipartList();
            binding.recyclerView.removeItemDecoration(itemDecoration);
            itemDecoration = new SpaceItemDecoration(list.size(), 5, new int[]{0, DensityUtil.dp2px(requireContext(), 14), 0, DensityUtil.dp2px(requireContext(), 14)}, 0, 0);
            binding.recyclerView.addItemDecoration(itemDecoration);
            clipartGroupDetailAdapter.setList(list);
            // A null dark-mode value counts as light.
            clipartGroupDetailAdapter.setDarkMode(Boolean.TRUE.equals(showMindFileViewModel.getIsDarkMode().getValue()));
        }
    }

    @Override
    public void onFragmentCreated() {
        // Activity scope shares these view models with other fragments of the same activity.
        clipartViewModel = new ViewModelProvider(requireActivity()).get(ClipartViewModel.class);
        showMindFileViewModel = new ViewModelProvider(requireActivity()).get(ShowMindFileViewModel.class);
        pageMenuViewModel = new ViewModelProvider(requireActivity()).get(PageMenuViewModel.class);
    }
}
