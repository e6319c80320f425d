/*
 * Shows the clipart groups in a vertical list and reacts to taps on them. It takes three
 * activity-scoped view models and observes ClipartViewModel's group LiveData, appending each group
 * to the adapter as it arrives. It also restyles itself whenever ShowMindFileViewModel's dark-mode
 * value changes. Tapping a group stores it as the current group and asks PageMenuViewModel to open
 * the group-detail menu; tapping a clipart hands it to ClipartViewModel for insertion. Loading
 * starts once when listeners are set up and again whenever showClipartGroup emits.
 */
package com.melnoro.mindmaster.view.app_view.show_file.clipart;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.R;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.PageMenuViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.BoardEventHelper;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.custom_view.MyLinearLayoutManager;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.util.RecyclerViewUtils;
import com.melnoro.util.SystemUtil;

public class ClipartGroupFragment extends EDBaseFragment {
    private RecyclerView recyclerView;
    private ClipartGroupAdapter clipartGroupAdapter;

    private TextView tv_title;
    private AppCompatImageView iv_back;

    private ClipartViewModel clipartViewModel;

    private ShowMindFileViewModel showMindFileViewModel;
    private PageMenuViewModel pageMenuViewModel;

    public static ClipartGroupFragment newInstance() {
        Bundle args = new Bundle();
        ClipartGroupFragment fragment = new ClipartGroupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return com.melnoro.mindmaster.R.layout.fragment_clipart_group_detail;
    }

    @Override
    public void initViews() {
        super.initViews();
        clipartGroupAdapter = new ClipartGroupAdapter();
        recyclerView = rootView.findViewById(com.melnoro.mindmaster.R.id.recycler_view);
        recyclerView.setAdapter(clipartGroupAdapter);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(requireContext()));
        RecyclerViewUtils.setSafeItemAnimator(recyclerView);

        // Both callbacks route adapter clicks back here: group taps go to onGroupSelected and
        // clipart taps go to pasteClipart.
        clipartGroupAdapter.setListener(this::onGroupSelected);
        clipartGroupAdapter.setClipartDataListener(this::pasteClipart);

        // applyDarkTheme dereferences tv_title and iv_back, so they must be looked up here even
        // though the header is hidden below.
        tv_title = rootView.findViewById(com.melnoro.mindmaster.R.id.tv_title);
        iv_back = rootView.findViewById(com.melnoro.mindmaster.R.id.iv_back);

        View view = rootView.findViewById(com.melnoro.mindmaster.R.id.divider);

        tv_title.setText(R.string.clipart);
        iv_back.setOnClickListener(this::onBackClicked);

        tv_title.setVisibility(View.GONE);
        iv_back.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
    }

    @Override
    public void initListeners() {
        // clipartViewModel and showMindFileViewModel are dereferenced here, so they must already
        // have been assigned in onFragmentCreated.
        clipartViewModel.getGroupDataLiveData().observe(getViewLifecycleOwner(), this::onGroupDataChanged);
        showMindFileViewModel.getIsDarkMode().observe(getViewLifecycleOwner(), this::applyDarkTheme);
        showMindFileViewModel.showClipartGroup.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean slideTabData) {
                // Emissions that SystemUtil.isFastClick reports as coming in quick succession are
                // dropped, so the asset XML is not parsed again for each of them.
                if (SystemUtil.isFastClick()) {
                    return;
                }

                clipartViewModel.loadClipartGroups();
            }
        });
        // Starts the first parse without waiting for showClipartGroup; the groups then arrive one
        // by one through onGroupDataChanged.
        clipartViewModel.loadClipartGroups(); // 页面初始化默认加载
    }

    @Override
    public void onFragmentCreated() {
        // Scoped to the activity, so every fragment that asks the same activity for these classes
        // gets the same instances and shares their LiveData.
        clipartViewModel = new ViewModelProvider(requireActivity()).get(ClipartViewModel.class);
        showMindFileViewModel = new ViewModelProvider(requireActivity()).get(ShowMindFileViewModel.class);
        pageMenuViewModel = new ViewModelProvider(requireActivity()).get(PageMenuViewModel.class);
    }

    private void onGroupSelected(ClipartGroupData clipartGroupData) {
        // postValue delivers on the main thread later, and getCurrentClipartList reflects the new
        // selection only once that delivery has happened.
        clipartViewModel.getCurrentGroupData().postValue(clipartGroupData);
        pageMenuViewModel.tryOpenMenu(PageMenuViewModel.INDEX_CLIPART_GROUP_DETAIL);
    }

    private void pasteClipart(ClipartData data) {
        BoardEventHelper.getInstance().trackCanvasInsertClick("剪贴画");
        // The child FragmentManager is what SubscriptionUtils.checkFeatureOrShowUpgrade receives
        // for clipart at position 8 or above.
        clipartViewModel.insertClipart(getChildFragmentManager(), data);
    }

    private void onBackClicked(View view) {
        pageMenuViewModel.popMenu();
    }

    private void onGroupDataChanged(ClipartGroupData clipartGroupData) {
        // The null check covers a delivery that arrives before initViews has created the adapter.
        if (clipartGroupAdapter != null) {
            clipartGroupAdapter.addGroup(clipartGroupData);
        }
    }


    private void applyDarkTheme(Boolean isDarkMode) {
        // When DarkConst does not allow dark mode, the layout keeps its light colors and the
        // adapter is not told about the change.
        if (!DarkConst.getCanDarkMode()) return;

        // Each view picks a dark or light color pair; for example, isDarkMode true gives the
        // 242424 background and cccccc title and icon colors.
        rootView.setBackgroundColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_242424 : R.color.fill_color_ffffff));
        tv_title.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_cccccc : R.color.fill_color_000000));
        iv_back.setColorFilter(AppConfig.getColor(isDarkMode ? R.color.fill_color_cccccc : R.color.fill_color_333333));
        clipartGroupAdapter.setDarkMode(isDarkMode);
    }
}
