/*
 * Shows the user's collected publishes in a RecyclerView, as a one- or two-column grid or a
 * staggered grid chosen by a stored preference. A fetch is started from onResume, login, search
 * and pull-to-refresh through CollectViewModel. Its callback event rebuilds collectPublishList,
 * filtered by title in search mode, and the view model's finish event then runs updateEmptyState.
 * Tapping a row opens the detail screen through CollectResultContract, and the returned copy is
 * merged back at the remembered position. The like and collect handlers send state changes through
 * the same view model.
 */
package com.melnoro.mindmaster.view.app_view.file.collect;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melnoro.edbean.R;
import com.melnoro.edbean.data.EDPublish;
import com.melnoro.edbean.event.EDCommunityEvent;
import com.melnoro.mindmaster.databinding.FragmentCollectBinding;
import com.melnoro.mindmaster.view.app_view.community.CommunityConfig;
import com.melnoro.mindmaster.view.app_view.community.OnTemplateItemClickListener;
import com.melnoro.mindmaster.view.app_view.community.UserCommunityInfo;
import com.melnoro.mindmaster.view.app_view.community.template_list.TemplateAdapter;
import com.melnoro.mindmaster.view.app_view.community.template_list.TemplateInterface;
import com.melnoro.mindmaster.view.app_view.community.template_list.TemplateItemAdapter;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.search_file.SearchFileModel;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.main.MainViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.custom_view.TemplateSpaceItemDecoration;
import com.melnoro.mindmaster.view.custom_view.WrapStaggeredGridLayoutManager;
import com.melnoro.util.Device;
import com.melnoro.util.RecyclerViewUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.SystemUtil;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

public class CollectFragment extends EDBaseFragment {

    private FragmentCollectBinding binding;
    /**
     * This is one of two adapter types, and setupAdapter replaces it whenever the layout type
     * changes.
     */
    private TemplateInterface adapter;
    private CollectEndlessOnScrollListener collectEndlessOnScrollListener;
    int mColumnCount;
    /**
     * This holds the value of the "community_layout_type" preference. A positive value picks the
     * grid with TemplateAdapter; anything else picks the staggered grid with TemplateItemAdapter.
     */
    int communityType;
    /**
     * This is the latest search text. In search mode, only titles containing it are kept, so an
     * empty text keeps nothing.
     */
    String searchText = "";
    boolean isSearchMode;
    /**
     * This opens the detail screen for a tapped publish and passes its returned copy to
     * onPublishResult.
     */
    private final ActivityResultLauncher<EDPublish> launcher = registerForActivityResult(new CollectResultContract(),
            new ActivityResultCallback<EDPublish>() {
                @Override
                public void onActivityResult(EDPublish result) {
                    onPublishResult(result);
                }
            });
    private CollectViewModel viewModel;
    private MainViewModel mainViewModel;
    private OnTemplateItemClickListener itemClickListener;
    /**
     * This list is cleared and refilled in place, then handed again to setDataList; onCreateView
     * makes a fresh one for each view.
     */
    private List<EDPublish> collectPublishList = new ArrayList<>();
    /**
     * This is the position of the last opened row, which onPublishResult uses to find the entry to
     * update.
     */
    private int clickPosition;
    private SearchFileModel searchFileModel;

    public CollectFragment() {
    }

    public static CollectFragment newInstance(boolean isSearchMode) {
        CollectFragment fragment = new CollectFragment();
        Bundle args = new Bundle();
        args.putBoolean("isSearchMode", isSearchMode);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This always returns true, so the like and collect handlers never stop at this check.
     */
    public boolean isInteractive() {
        return true;
    }

    public void reloadLayoutType() {
        // An unset preference yields 0, which selects the staggered layout.
        int newCommunityType = (int) SharedPreferenceUtil.getDocumentConfig(AppConfig.getApplication(), "community_layout_type", 0);
        // Rebuilding only on a change keeps the current adapter and layout manager when the type
        // is the same.
        if (newCommunityType == communityType) {
            return;
        } else {
            communityType = newCommunityType;
            setupAdapter();
        }

    }

    /**
     * Stops the refresh spinner and sets load state 3 for an empty list or 4 otherwise. The
     * empty-state stub is shown only when the list is empty.
     */
    public void updateEmptyState() {
        binding.swipeRefreshCollect.setRefreshing(false);
        if (collectPublishList.size() == 0) {
            adapter.setLoadState(3);
            binding.recyclerviewCollectList.setBackgroundColor(AppConfig.getColor(R.color.alpha));
        } else {
            adapter.setLoadState(4);
        }
        adapter.setDataList(collectPublishList);
        //根据状态控制Stub的显示隐藏
        binding.stubEmptyState.setVisibility(collectPublishList.size() > 0 ? View.GONE : View.VISIBLE);
    }

    public void onPublishResult(EDPublish publish) {
        if (publish == null) {
            return;
        }
        // The id check prevents merging into the wrong row if the list was rebuilt while the
        // detail screen was open. If the remembered position now holds another publish, or the
        // result's id differs, nothing changes.
        if (collectPublishList.size() > clickPosition) {
            if (collectPublishList.get(clickPosition).getId() == publish.getId()) {
                collectPublishList.get(clickPosition).mergeFrom(publish);
                if (adapter != null) {
                    adapter.updateItem(publish, clickPosition);
                }
            }
        }

    }

    /**
     * The grid uses one column, or two on a tablet in landscape. The staggered grid uses four in
     * landscape, otherwise CommunityConfig.getGridSpanCount().
     */
    public final void setupLayoutManager(Configuration newConfig) {
        RecyclerViewUtils.setSafeItemAnimator(binding.recyclerviewCollectList);
        if (communityType > 0) {
            mColumnCount = 1;
            if (Device.getInstance().isTablet()) {
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    mColumnCount = 2;
                }
            }
            GridLayoutManager gridLayoutManager = new GridLayoutManager(binding.recyclerviewCollectList.getContext(), mColumnCount);
            binding.recyclerviewCollectList.setLayoutManager(gridLayoutManager);
        } else {
            // This branch reads the view's current configuration rather than newConfig.
            if (binding.recyclerviewCollectList.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mColumnCount = 4;
            } else {
                mColumnCount = CommunityConfig.getGridSpanCount();
            }
            WrapStaggeredGridLayoutManager staggeredGridLayoutManager = new WrapStaggeredGridLayoutManager(mColumnCount, RecyclerView.VERTICAL);
            binding.recyclerviewCollectList.setLayoutManager(staggeredGridLayoutManager);
            TemplateSpaceItemDecoration spaceItemDecoration = new TemplateSpaceItemDecoration(new int[]{8, 8, 8, 8}, mColumnCount);
            // Removing every decoration, from the last index down, stops repeated calls such as on
            // rotation from stacking spacings.
            int removeCount = binding.recyclerviewCollectList.getItemDecorationCount();
            while (removeCount > 0) {
                binding.recyclerviewCollectList.removeItemDecorationAt(--removeCount);
            }

            binding.recyclerviewCollectList.addItemDecoration(spaceItemDecoration);
            binding.recyclerviewCollectList.setPadding(8, 0, 8, 0);

        }
        // The adapter is null on the first call from setupAdapter. A newly built adapter receives
        // the count through its constructor instead.
        if (adapter != null) {
            adapter.setColumnCount(mColumnCount);
        }
    }

    /**
     * This must run before setupAdapter, which passes itemClickListener into the new adapter.
     */
    public final void initItemClickListener() {
        itemClickListener = new OnTemplateItemClickListener() {

            @Override
            public void onItemClick(View v, int position) {
                if (isDetachedState()) {
                    return;
                }
                if (collectPublishList.size() <= position) return;
                EDPublish publish = collectPublishList.get(position);
                if (publish != null) {
                    // The position is saved before launching, so the result can be matched back to
                    // this row.
                    clickPosition = position;
                    launcher.launch(publish);
                }

            }

            @Override
            public void onLoginRequired() {

            }

            // Sends the publish's current collected flag under the collect type without toggling
            // it. It mirrors that flag into UserCommunityInfo's collect list: a matching entry is
            // unmarked and removed when not collected, otherwise marked. An entry that is missing
            // gets a clone added only when the publish is collected.
            @Override
            public void onLikeClick(int position) {
                if (isDetachedState()) {
                    return;
                }
                if (!isInteractive()) {
                    return;
                }
                if (LoginConst.getInstance().isLoggedIn()) {
                    if (position < collectPublishList.size()) {
                        EDPublish publish = collectPublishList.get(position);
                        boolean isFoundInList = false;
                        List<EDPublish> tempList = UserCommunityInfo.getInstance().getCollectPublishs();
                        for (int i = 0; i < tempList.size(); i++) {
                            if (tempList.get(i).getId() == publish.getId()) {
                                isFoundInList = true;
                                if (!publish.isCollected()) {
                                    tempList.get(i).unmarkCollected();
                                    // The break that follows the removal means the shifted indices
                                    // are never visited.
                                    tempList.remove(i);
                                } else {
                                    tempList.get(i).markCollected();
                                }
                                break;
                            }
                        }
                        if (!isFoundInList) {
                            if (publish.isCollected()) {
                                tempList.add(collectPublishList.get(position).clone());
                            }
                        }

                        viewModel.updateCollectState(LoginConst.getInstance().getUserId(), publish.getId(),
                                AppConfig.getLocalizedString(R.string.collect_str),
                                publish.isCollected() ? 1 : 0);
                    }
                } else {
                    Snackbar.make(binding.recyclerviewCollectList, AppConfig.getLocalizedString(R.string.tip_to_login_first), Snackbar.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCollectClick(int position) {
                if (SystemUtil.isFastClickWithin(800)) {
                    return;
                }
                if (isDetachedState()) {
                    return;
                }
                if (!isInteractive()) {
                    return;
                }
                if (LoginConst.getInstance().isLoggedIn()) {
                    if (collectPublishList.size() <= position) return;
                    EDPublish publish = collectPublishList.get(position);
                    // This handler flips the liked flag itself, then sends the new value under the
                    // like type as 1 or 0.
                    if (publish.isLiked()) {
                        publish.unmarkLiked();
                    } else {
                        publish.markLiked();
                    }
                    viewModel.updateCollectState(LoginConst.getInstance().getUserId(), publish.getId(),
                            AppConfig.getLocalizedString(R.string.like_str), publish.isLiked() ? 1 : 0);
                } else {
                    Snackbar.make(binding.recyclerviewCollectList, AppConfig.getLocalizedString(R.string.tip_to_login_first), Snackbar.LENGTH_SHORT).show();
                }
            }
        };
    }

    public final void setupAdapter() {
        // The layout manager is set up first, so mColumnCount is ready before the adapter is built
        // with it.
        setupLayoutManager(binding.recyclerviewCollectList.getResources().getConfiguration());
        if (communityType > 0) {
            adapter = new TemplateAdapter(binding.recyclerviewCollectList, collectPublishList, mColumnCount, itemClickListener);
        } else {
            adapter = new TemplateItemAdapter(binding.recyclerviewCollectList, collectPublishList, mColumnCount, itemClickListener);
        }
        binding.recyclerviewCollectList.setHasFixedSize(true);
        binding.recyclerviewCollectList.setAdapter(adapter.getAdapter());
        binding.recyclerviewCollectList.setItemAnimator(null);
        // A new adapter is built on each call, but the scroll listener is added once per view;
        // later calls just switch its branch to match the new layout manager.
        if (collectEndlessOnScrollListener == null) {
            collectEndlessOnScrollListener = new CollectEndlessOnScrollListener(communityType) {
                @Override
                public void loadMore() {
                    // The adapter field is read at call time, so this uses whichever adapter was
                    // built last. The full collect query runs again, and its result replaces the
                    // list rather than appending to it.
                    adapter.setLoadState(2);
                    viewModel.refreshCollectList();
                }
            };
            binding.recyclerviewCollectList.addOnScrollListener(collectEndlessOnScrollListener);
        } else {
            collectEndlessOnScrollListener.setCommunityType(communityType);
        }
    }

    @Override
    public void initListeners() {
        // A new search stores the text and fetches again. Filtering is applied when the results
        // arrive.
        searchFileModel.searchEvent.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String text) {
                searchText = text;
                if (adapter != null) {
                    adapter.setSearchText(searchText);
                }
                viewModel.refreshCollectList();
            }
        });
        mainViewModel.filePresenter.getInvalidateFragment().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean reloadCloud) {
                // The list is cleared whatever the Boolean value is.
                collectPublishList.clear();
                adapter.setDataList(collectPublishList);
            }
        });
        getAppViewModel().isLogin.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLogin) {
                // Logging in fetches the list again; logging out empties it.
                if (isLogin) {
                    viewModel.refreshCollectList();
                } else {
                    collectPublishList.clear();
                    adapter.setDataList(collectPublishList);
                }
            }
        });
        // A successful like-type event only triggers a fresh fetch. A successful collect-type
        // event rebuilds the list from the publishes it carries.
        viewModel.getCommunityCallback().getObtainLikePublishEvent().observe(getViewLifecycleOwner(), new Observer<EDCommunityEvent.EDObtainLikePublishEvent>() {
            @Override
            public void onChanged(EDCommunityEvent.EDObtainLikePublishEvent mEvent) {
                if (mEvent.isSuccess()) {
                    if (AppConfig.getLocalizedString(R.string.like_str).equals(mEvent.getType())) {
                        viewModel.refreshCollectList();
                    } else if (AppConfig.getLocalizedString(R.string.collect_str).equals(mEvent.getType())) {
                        collectPublishList.clear();
                        List<EDPublish> tempList = UserCommunityInfo.getInstance().getLikePublishs();
                        for (int i = 0; i < mEvent.getPublishes().size(); i++) {
                            boolean isFoundInList = false;
                            EDPublish temp = mEvent.getPublishes().get(i);
                            // Each publish ends with isMyLike set to -1 if its id appears in
                            // UserCommunityInfo's like list and 0 otherwise, because the
                            // assignment after this loop decides the final value.
                            for (int j = 0; j < tempList.size(); j++) {
                                if (temp.getId() == tempList.get(j).getId()) {
                                    isFoundInList = true;
                                    temp.setIsMyLike(tempList.get(j).getIsMyLike());
                                    break;
                                }
                            }
                            temp.setIsMyLike(isFoundInList ? -1 : 0);
                            // The match is case-sensitive, so searching "map" keeps the title
                            // "Mind map" but not "Notes" or "MAP".
                            if (!isSearchMode) {
                                collectPublishList.add(temp);
                            } else {
                                if (!TextUtils.isEmpty(searchText)) {
                                    if (temp.getTitle().contains(searchText)) {
                                        collectPublishList.add(temp);
                                    }
                                }
                            }
                        }

                        if (adapter != null) {
                            adapter.setDataList(collectPublishList);
                        }
                        binding.stubEmptyState.setVisibility(collectPublishList.size() > 0 ? View.GONE : View.VISIBLE);
                        // This posts the finish event, whose observer below then calls
                        // updateEmptyState.
                        viewModel.notifyRefreshFinished();
                    }
                } else {
                    mEvent.isHasNetError();
                    // On failure the list is left as it is, and only the spinner and empty state
                    // are updated.
                    updateEmptyState();
                }


            }
        });
        // The view model also fires this when pending thumbnail downloads finish, so the adapter
        // is refreshed with the filled-in sizes and paths.
        viewModel.getFinishRefreshEvent().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean finish) {

                updateEmptyState();


            }
        });

    }

    public final void setupRefreshLayout() {
        binding.swipeRefreshCollect.setColorSchemeResources(
                R.color.fill_color_default);
        binding.swipeRefreshCollect.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if (isDetachedState()) {
                            return;
                        }
                        adapter.setLoadState(1);
                        viewModel.refreshCollectList();
                    }
                }
        );
    }

    @Override
    public void onFragmentCreated() {
        // CollectViewModel is scoped to this fragment, while MainViewModel and SearchFileModel are
        // shared through the activity.
        viewModel = new ViewModelProvider(this).get(CollectViewModel.class);
        mainViewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        searchFileModel = new ViewModelProvider(requireActivity()).get(SearchFileModel.class);
    }

    public boolean isDetachedState() {
        // This is true when checkNetwork() returns false, and the click and refresh handlers
        // return early in that case.
        return !checkNetwork();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The layout manager is rebuilt for the new orientation, but the adapter is kept.
        setupLayoutManager(newConfig);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Missing arguments or a missing key mean normal mode.
        isSearchMode = getArguments() != null && getArguments().containsKey("isSearchMode")
                && getArguments().getBoolean("isSearchMode");
        binding = FragmentCollectBinding.inflate(inflater, container, false);
        // Each new view gets a fresh list, so a recreated view starts empty.
        collectPublishList = new ArrayList<>();
        // A recreated view needs the scroll listener added to its new RecyclerView.
        collectEndlessOnScrollListener = null;
        initItemClickListener();
        setupAdapter();
        setupRefreshLayout();
        // Pull-to-refresh is disabled in search mode, so fetches there come from search events and
        // onResume.
        binding.swipeRefreshCollect.setEnabled(!isSearchMode);
        if (isSearchMode) {
            binding.stubEmptyState.setState(6);
        } else {
            binding.stubEmptyState.setState(3);
        }
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The layout type is checked before fetching, so a changed preference rebuilds the adapter
        // before new data arrives.
        reloadLayoutType();
        viewModel.refreshCollectList();
    }


}
