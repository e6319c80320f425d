/*
 * Lists the user's saved custom themes and lets them save, apply or delete one, with the data work
 * delegated to an activity-scoped ThemeViewModel. onFragmentCreated fetches the two view models,
 * and initViews sets up an empty list with the empty-state view shown. initListeners then requests
 * a refresh and observes the theme list, the loading flag and the chosen theme index. A chosen
 * index is applied to the active document's active page, and the results are posted to
 * ShowMindFileViewModel.
 */
package com.melnoro.mindmaster.view.app_view.show_file.tablet_style.theme;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.theme.EDTheme;
import com.melnoro.edbean.edobject.theme.EDThemeColor;
import com.melnoro.eddata2.entity.MapFile;
import com.melnoro.ednet.retrofit.model.webfile.ThemeCustomCloudData;
import com.melnoro.mindmaster.databinding.FragmentPageThemeCustomBinding;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.app_view.dialog.TipInputDialogFragment;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.base.SpaceItemDecoration;
import com.melnoro.mindmaster.view.custom_view.MyLinearLayoutManager;
import com.melnoro.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class ThemeCustomFragment extends EDBaseFragment {
    ThemeViewModel viewModel;
    ShowMindFileViewModel showMindFileViewModel;
    FragmentPageThemeCustomBinding binding;
    /**
     * Read by the inner adapter on every bind and count. It starts as an empty list so the adapter
     * can count before the first result arrives.
     */
    List<ThemeCustomCloudData> mDataList;
    ThemeCustomAdapter adapter;
    /**
     * Kept so the previous decoration can be removed before a new one is added for a changed item
     * count.
     */
    SpaceItemDecoration spaceItemDecoration = null;

    public static ThemeCustomFragment newInstance() {
        Bundle args = new Bundle();
        ThemeCustomFragment f = new ThemeCustomFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentPageThemeCustomBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }


    @Override
    public void initViews() {
        super.initViews();
        mDataList = new ArrayList<>();
        adapter = new ThemeCustomAdapter();
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setLayoutManager(new MyLinearLayoutManager(requireContext()));
        binding.llThemeCustomEmpty.setVisibility(View.VISIBLE);
        binding.tvThemeSave.setOnClickListener(this::onSaveClick);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Needs viewModel from onFragmentCreated. The refresh is requested before the observers
        // attach, and LiveData still hands its latest value to each observer once that observer is
        // active.
        viewModel.refreshCustomThemeList();
        // Tied to the view lifecycle, so these observers stop when the view is destroyed and do
        // not pile up when it is recreated.
        viewModel.getThemeCustomDataListLiveData().observe(getViewLifecycleOwner(), this::showThemeList);
        viewModel.getLoadingLiveData().observe(getViewLifecycleOwner(), this::setLoading);
        viewModel.getChangeThemeLiveData().observe(getViewLifecycleOwner(), this::onThemeSelected);
    }

    private void setLoading(Boolean isLoading) {
        if (isLoading) {
            // Loading is shown through the activity-wide ShowMindFileViewModel, not inside this
            // fragment.
            showMindFileViewModel.startLoading();
        } else {
            showMindFileViewModel.stopLoading();
        }
    }

    @Override
    public void onFragmentCreated() {
        super.onFragmentCreated();
        viewModel = new ViewModelProvider(requireActivity()).get(ThemeViewModel.class);
        showMindFileViewModel = new ViewModelProvider(requireActivity()).get(ShowMindFileViewModel.class);
    }

    private void showThemeList(List themeCustomData) {
        // Only a null list brings back the empty state. An empty non-null list hides it and shows
        // an empty RecyclerView.
        if (themeCustomData != null) {
            binding.llThemeCustomEmpty.setVisibility(View.GONE);
            binding.recyclerView.setVisibility(View.VISIBLE);
            // The adapter reads this field, so it must be assigned before notifyDataSetChanged for
            // the new rows to appear.
            mDataList = themeCustomData;
            if (spaceItemDecoration != null) {
                binding.recyclerView.removeItemDecoration(spaceItemDecoration);
            }
            int left = DensityUtil.dp2px(AppConfig.getApplication(), 18.0F);
            int right = DensityUtil.dp2px(AppConfig.getApplication(), 18.0F);
            // The decoration takes the item count, so it is rebuilt for each new list. It gets 18
            // dp in both side slots and 12 dp as the last argument, each converted to pixels for
            // the screen density.
            spaceItemDecoration = new SpaceItemDecoration(mDataList.size(), 1, new int[]{0, left, 0, right}, 0,
                    DensityUtil.dp2px(AppConfig.getApplication(), 12.0F));
            binding.recyclerView.addItemDecoration(spaceItemDecoration);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            binding.llThemeCustomEmpty.setVisibility(View.VISIBLE);
            binding.recyclerView.setVisibility(View.GONE);
        }
    }

    private void onThemeSelected(Integer index) {
        EDDocument doc = DocManager.getActiveDocument();
        if (doc != null) {
            EDPage page = doc.getDocAider().getActivePage();
            if (page != null) {
                applyTheme(doc, page, index, true);
            }
        }
    }

    /**
     * The theme change runs on the document first, so the page fill and theme read afterwards
     * reflect the new index. postValue hands each value to observers later, on the main thread. If
     * findTheme returns null, only the fill is published.
     */
    public final void applyTheme(EDDocument doc, EDPage page, int index, boolean selectTopicsUsingOldTheme) {
        doc.getDocAider().changeTheme(index, selectTopicsUsingOldTheme);
        showMindFileViewModel.getPageFillFormat().postValue(page.getFill());

        EDTheme theme = doc.getThemeManager().findTheme(index);
        if (theme != null) {
            EDThemeColor color = theme.getColorTheme(doc.getThemeManager());
            showMindFileViewModel.getThemeColor().postValue(color);
            showMindFileViewModel.getPageTheme().postValue(theme);
        }
    }

    private void onSaveClick(View v) {
        EDDocument doc = DocManager.getActiveDocument();
        // No prompt appears without an active document that has a map file. The name field starts
        // with that file's display name.
        if (doc != null && doc.getMapFile() != null) {
            MapFile mapFile = doc.getMapFile();
            TipInputDialogFragment inputDialogFragment = new TipInputDialogFragment();
            inputDialogFragment.setTitle(getString(R.string.tip_theme_custom_name));
            inputDialogFragment.setHintText(getString(R.string.tip_theme_custom_name_hint));
            inputDialogFragment.setInputText(mapFile.fileDisplayName);
            inputDialogFragment.setInputConfirmListener(this::saveThemeName);
            inputDialogFragment.show(
                    requireActivity().getSupportFragmentManager(),
                    "MubuPwdInputDialog");
        }
    }



    /**
     * Receives the confirmed text from the input dialog.
     */
    private void saveThemeName(String name) {
        viewModel.generateCustomTheme(name);
    }

    public class ThemeCustomAdapter extends RecyclerView.Adapter<ThemeCustomAdapter.ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(com.melnoro.mindmaster.R.layout.item_theme_custom, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Each bind replaces the click and long-click listeners, so they act on the item now
            // shown in this row.
            holder.bind(mDataList.get(position));
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * 自定义主题文件图标
             */
            AppCompatImageView icon;
            /**
             * 自定义主题名称
             */
            TextView title;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                icon = itemView.findViewById(com.melnoro.mindmaster.R.id.iv_theme_custom_icon);
                title = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_theme_custom_name);
            }


            public void bind(ThemeCustomCloudData data) {
                title.setText(data.getName());
                itemView.setOnClickListener(v -> onThemeClick(data, v));
                itemView.setOnLongClickListener(v -> onThemeLongClick(data, v));
            }

            private void onThemeClick(ThemeCustomCloudData data, View view) {
                // The tap only hands the item to the view model; this fragment does no download
                // work itself.
                viewModel.downloadCloudTheme(data);
            }

            private boolean onThemeLongClick(ThemeCustomCloudData data, View view) {
                // The delete call sits only in onAgree, so the view model hears nothing unless the
                // dialog reports agreement.
                TipDetermineFragment tipDetermineFragment = TipDetermineFragment.newInstance(2);
                tipDetermineFragment.setDetermineText(AppConfig.getLocalizedString(R.string.confirm));
                tipDetermineFragment.setCancelText(AppConfig.getLocalizedString(R.string.cancel));
                tipDetermineFragment.setTitleText(AppConfig.getLocalizedString(R.string.tip_delete_custom_theme));
                tipDetermineFragment.setAgreeListener(new TipDetermineFragment.OnAgreeListener() {
                    @Override
                    public void onAgree() {
                        viewModel.deleteCloudTheme(data);
                    }
                });
                tipDetermineFragment.show(getChildFragmentManager(), "tip_delete_custom_theme");
                // Returning true consumes the long press, so the row's click listener does not
                // also start a download.
                return true;
            }
        }
    }
}
