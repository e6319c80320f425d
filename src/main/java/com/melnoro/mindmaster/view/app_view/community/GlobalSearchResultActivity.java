/*
 * Shows search results for a keyword, a tag or a "hot" entry, hosting a TemplateListFragment for
 * the matches and a separate recycler of recommended works. onCreate reads the intent extras and
 * builds the views through initViews, which attaches the fragment and sets up the recycler. It
 * then records the term in a JSON history file and starts the fragment search. LiveData observers
 * registered in initParams route network results into commendList and keep like and collect states
 * in step with UserCommunityInfo. The same observers switch between the result frame and the
 * recommendation scroll view by the result count the fragment reports. Opening a work goes through
 * ResultContract to MapInfoActivity, and the returned copy is merged back into the list.
 */
package com.melnoro.mindmaster.view.app_view.community;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbase.common.BaseStatisticsUtils;
import com.melnoro.edbean.R;
import com.melnoro.edbean.data.EDPublish;
import com.melnoro.edbean.event.EDCommunityEvent;
import com.melnoro.mindmaster.databinding.ActivitySearchResultGlobalBinding;
import com.melnoro.mindmaster.view.app_view.community.detail.MapInfoActivity;
import com.melnoro.mindmaster.view.app_view.community.presenter.PostCollectWorkPresenter;
import com.melnoro.mindmaster.view.app_view.community.template_list.ListType;
import com.melnoro.mindmaster.view.app_view.community.template_list.TemplateAdapter;
import com.melnoro.mindmaster.view.app_view.community.template_list.TemplateInterface;
import com.melnoro.mindmaster.view.app_view.community.template_list.TemplateItemAdapter;
import com.melnoro.mindmaster.view.app_view.community.template_list.TemplateListFragment;
import com.melnoro.mindmaster.view.app_view.community.template_list.TemplateListNetViewModel;
import com.melnoro.mindmaster.view.app_view.community.template_list.TemplateListViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.mindmaster.view.custom_view.RecycleViewDivider;
import com.melnoro.mindmaster.view.custom_view.TemplateSpaceItemDecoration;
import com.melnoro.mindmaster.view.custom_view.WrapStaggeredGridLayoutManager;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.FileManage;
import com.melnoro.util.RecyclerViewUtils;
import com.melnoro.util.SharedPreferenceUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GlobalSearchResultActivity extends EDBaseActivity implements View.OnClickListener {
    /**
     * Selects the header: "hot" and "tag" show a fixed title and anything else an editable search
     * box; it also steers which query showTemplateFragment configures.
     */
    String type; //类型 tag：标签
    String searchText; //搜索内容， 标签或关键字
    /**
     * Compared with "no" in saveSearchHistory; a null value still lets history be saved.
     */
    String history; // "no"表示不存入历史记录
    ActivitySearchResultGlobalBinding binding;
    TemplateListFragment templateFragment;
    /**
     * Read from the intent extra, 0 when missing; passed to the fragment and to the start-up works
     * request.
     */
    int classId;
    private TemplateListViewModel templateListViewModel;
    private TemplateListNetViewModel netViewModel;
    /**
     * Backing list shared with commendAdapter; updateCommendList clears and refills it in place so
     * the adapter keeps the same reference, and click callbacks index into it by position.
     */
    List<EDPublish> commendList;
    TemplateInterface commendAdapter;
    int mColumnCount;
    /**
     * Read from preferences in initCommendList; any value above 0 picks the linear layout,
     * otherwise the staggered grid. refreshVisibleWorks casts the layout manager according to it,
     * so it must match what updateLayoutManager installed.
     */
    int isLinearLayout;
    /**
     * Position of the work last opened through launcher, used to find the entry again when its
     * result returns.
     */
    int clickPosition;
    OnTemplateItemClickListener itemClickListener;
    /**
     * Mirrors the search box focus so text-change callbacks can tell whether the clear button
     * should react.
     */
    boolean hasFocus;
    /**
     * Price filter index; the fragment receives payIndex + 1, so the reset value 0 sends 1.
     */
    int payIndex = 0;
    /**
     * Sort index handed to the fragment; performSearch resets it to 3 on every new search.
     */
    int orderIndex = 3;

    /**
     * Opens a work's detail screen. On return the result replaces the clicked entry's data only if
     * that position still exists and holds the same id, because a new search may have refilled the
     * list in the meantime.
     */
    ActivityResultLauncher<EDPublish> launcher = registerForActivityResult(new ResultContract(), new ActivityResultCallback<EDPublish>() {
        @Override
        public void onActivityResult(EDPublish result) {
            if (result != null) {
                if (commendList.size() > clickPosition && commendList.get(clickPosition).getId() == result.getId()) {
                    commendList.get(clickPosition).copyFrom(result);
                    if (commendAdapter != null) {
                        commendAdapter.updateItem(result, clickPosition);
                    }
                }
            }

        }
    });

    /**
     * Opens a work from the fragment's viewWork event and posts whatever comes back, null
     * included, to viewWorkResult.
     */
    ActivityResultLauncher<EDPublish> workLauncher = registerForActivityResult(new ResultContract(), new ActivityResultCallback<EDPublish>() {
        @Override
        public void onActivityResult(EDPublish result) {
            templateListViewModel.viewWorkResult.postValue(result);
        }
    });

    @Override
    public void initParams() {
        templateListViewModel = new ViewModelProvider(this).get(TemplateListViewModel.class);
        netViewModel = new ViewModelProvider(this).get(TemplateListNetViewModel.class);

        // The fragment's result count decides which area shows: with 5 results the result frame is
        // shown and the recommendation scroll view hidden, and with 0 the reverse. Either way the
        // loading overlay that refreshTemplateFragment showed is hidden.
        templateListViewModel.getSearchFileSize().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (binding.scrollviewSearch.getVisibility() != (integer > 0 ? View.GONE : View.VISIBLE)) {
                    binding.scrollviewSearch.setVisibility(integer > 0 ? View.GONE : View.VISIBLE);
                }

                if (binding.frameCommunitySearch.getVisibility() != (integer > 0 ? View.VISIBLE : View.GONE)) {
                    binding.frameCommunitySearch.setVisibility(integer > 0 ? View.VISIBLE : View.GONE);
                }

                // Resets the recommendation scroll view to the top each time the count changes.
                binding.scrollviewSearch.scrollTo(0, 0);
                binding.frameLoading.setVisibility(View.GONE);
            }
        });

        // Both this search-publish event and the normal-works search event below feed the same
        // recommendation list, each replacing its whole contents.
        netViewModel.getCommunityCallback().getObtainSearchPublishEvent().observe(this, new Observer<EDCommunityEvent.EDObtainSearchPublishEvent>() {
            @Override
            public void onChanged(EDCommunityEvent.EDObtainSearchPublishEvent event) {
                updateCommendList(event.getPublishes());
            }
        });

        netViewModel.getNormalWorkPresenter.searchWorksEvent.observe(this, new Observer<List<EDPublish>>() {
            @Override
            public void onChanged(List<EDPublish> edPublishes) {
                updateCommendList(edPublishes);
            }
        });

        // Refreshes only the rows currently on screen whose ids appear in the updated batch.
        netViewModel.updateWorkEvent.observe(this, new Observer<List<EDPublish>>() {
            @Override
            public void onChanged(List<EDPublish> edPublishes) {
                refreshVisibleWorks(edPublishes);
            }
        });

        netViewModel.collectWorkPresenter.collectWorkEvent.observe(this, new Observer<PostCollectWorkPresenter.CollectEvent>() {
            @Override
            public void onChanged(PostCollectWorkPresenter.CollectEvent collectEvent) {
                // A failed request leaves all local state untouched.
                if (!collectEvent.isSuccess()) return;
                for (int i = 0; i < commendList.size(); i++) {
                    EDPublish edPublish = commendList.get(i);
                    if (edPublish.getId() == collectEvent.getWorkId()) {
                        // Absolute values are compared, so only the presence of a collect matters
                        // and not its sign. For example, ope 1 against isMyCollect -1 counts as
                        // already in step and leaves the flag alone, while ope 0 against 1 unmarks
                        // it.
                        if (Math.abs(collectEvent.getOpe()) != Math.abs(edPublish.getIsMyCollect())) {
                            if (collectEvent.getOpe() != 0) {
                                edPublish.markCollected();
                            } else {
                                edPublish.unmarkCollected();
                            }
                        }
                        // The shared user info and the row are refreshed for every entry with a
                        // matching id, even when its flag was already right.
                        UserCommunityInfo.getInstance().updateCollectPublish(edPublish, collectEvent.getOpe());
                        commendAdapter.updateItem(edPublish, i);
                    }
                }
            }
        });

        templateListViewModel.viewWork.observe(this, new Observer<EDPublish>() {
            @Override
            public void onChanged(EDPublish edPublish) {
                StatisticsAppEvent.setTemplateEntrySource("资源中心页搜索列表");
                workLauncher.launch(edPublish);
            }
        });
    }

    public final void updateLayoutManager() {
        int screenOrientation = getResources().getConfiguration().orientation;
        int newColumnCount;
        // Landscape always uses 4 columns; portrait takes the count from CommunityConfig.
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            newColumnCount = 4;
        } else {
            newColumnCount = CommunityConfig.getGridSpanCount();
        }
        if (newColumnCount != mColumnCount) {
            mColumnCount = newColumnCount;
        }
        RecyclerViewUtils.setSafeItemAnimator(binding.recyclerCommend);
        RecyclerView.LayoutManager layoutManager;
        // A new layout manager is built on each call, so switching between linear and grid only
        // needs isLinearLayout changed before calling this.
        if (isLinearLayout > 0) {
            layoutManager = new LinearLayoutManager(this);
        } else {
            layoutManager = new WrapStaggeredGridLayoutManager(mColumnCount, StaggeredGridLayoutManager.VERTICAL);
        }
        binding.recyclerCommend.setLayoutManager(layoutManager);
    }

    public final void initCommendList() {
        // The stored layout preference defaults to 0, which selects the grid.
        isLinearLayout = (int) SharedPreferenceUtil.getDocumentConfig(AppConfig.getApplication(), "community_layout_type", 0);
        // The list must exist before the adapter is built around it, since updateCommendList and
        // the callbacks read it once commendAdapter is set.
        commendList = new ArrayList<>();
        updateLayoutManager();

        itemClickListener = new OnTemplateItemClickListener() {
            @Override
            public void onLoginRequired() {
                checkLogin();
            }

            @Override
            public void onItemClick(View view, int clickPosition) {
                // Taps are ignored when checkNetwork fails, and positions past the end of the list
                // are dropped.
                if (!checkNetwork()) return;
                if (clickPosition < commendList.size()) {
                    EDPublish publish = commendList.get(clickPosition);
                    if (null != publish) {
                        // Stored before launching so the launcher callback can check the same
                        // position.
                        GlobalSearchResultActivity.this.clickPosition = clickPosition;
                        launcher.launch(publish);
                    }
                }
            }

            @Override
            public void onLikeClick(int position) {
                if (!checkNetwork()) return;
                if (position < commendList.size()) {
                    EDPublish edPublish = commendList.get(position);
                    // Sends the work id with 1 when the row is currently collected and 0
                    // otherwise; the local flag is corrected later by the collect event observer.
                    netViewModel.collectWork(commendList.get(position).getId(), edPublish.isCollected() ? 1 : 0);
                }
            }

            @Override
            public void onCollectClick(int position) {
                if (!checkNetwork()) return;
                if (position < commendList.size()) {
                    EDPublish edPublish = commendList.get(position);
                    boolean hasPublish = false;
                    // Updates the shared liked list before the request. An entry already present
                    // is unmarked and removed when the row is liked, or marked when it is not. A
                    // work not yet in the list is appended as a clone.
                    List<EDPublish> likePublishs = UserCommunityInfo.getInstance().getLikePublishs();
                    for (int i = 0; i < likePublishs.size(); i++) {
                        if (likePublishs.get(i).getId() == edPublish.getId()) {
                            if (edPublish.isLiked()) {
                                likePublishs.get(i).unmarkLiked();
                                likePublishs.remove(i);
                            } else {
                                likePublishs.get(i).markLiked();
                            }
                            hasPublish = true;
                            break;
                        }
                    }

                    if (!hasPublish) likePublishs.add(commendList.get(position).clone());
                    // The flag sent reflects the row's isLiked state as read after the shared list
                    // update.
                    netViewModel.likeWork(commendList.get(position).getId(), edPublish.isLiked() ? 1 : 0);
                }
            }
        };

        RecyclerView.ItemDecoration itemDecoration;
        if (isLinearLayout > 0) {
            // The linear layout pairs TemplateAdapter with a 1.5 dp divider line between rows.
            commendAdapter = new TemplateAdapter(binding.recyclerCommend, commendList, mColumnCount, itemClickListener);
            itemDecoration = new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, DensityUtil.dp2px(this, 1.5f), AppConfig.getColor(R.color.fill_color_f6f6f6));
            binding.recyclerCommend.addItemDecoration(itemDecoration);
        } else {
            commendAdapter = new TemplateItemAdapter(binding.recyclerCommend, commendList, mColumnCount, itemClickListener);
            itemDecoration = new TemplateSpaceItemDecoration(new int[]{8, 8, 8, 8}, mColumnCount);
            // Existing decorations are removed from the last index down, so indexes stay valid
            // while removing, before the grid spacing is added. This keeps spacing from stacking
            // when the list is set up again.
            for (int i = binding.recyclerCommend.getItemDecorationCount(); i > 0; i--) {
                binding.recyclerCommend.removeItemDecorationAt(i - 1);
            }
            binding.recyclerCommend.addItemDecoration(itemDecoration);
            binding.recyclerCommend.setPadding(8, 0, 8, 0);
        }
        // The recycler receives the underlying adapter, while the activity talks to it through the
        // TemplateInterface wrapper.
        binding.recyclerCommend.setAdapter(commendAdapter.getAdapter());
    }

    public final void initViews() {
        binding.ivSearchCancel.setOnClickListener(this);
        binding.ivSearchCancel.setColorFilter(getResources().getColor(R.color.text_color_default));
        binding.ivTextClear.setOnClickListener(this);

        binding.etCommunitySearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME search action runs performSearch, and returning false leaves the event
                // to the editor's default handling as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    GlobalSearchResultActivity.this.performSearch();
                }
                return false;
            }
        });
        binding.etCommunitySearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                GlobalSearchResultActivity.this.hasFocus = hasFocus;
                GlobalSearchResultActivity.this.updateClearButton();
            }
        });

        // Before each change the clear button is recomputed regardless of focus; during the change
        // it is recomputed only while the box is focused.
        binding.etCommunitySearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                GlobalSearchResultActivity.this.updateClearButton();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (GlobalSearchResultActivity.this.hasFocus) {
                    GlobalSearchResultActivity.this.updateClearButton();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Requires a non-null "type" extra, since equals is called on it directly.
        if (type.equals("hot") || type.equals("tag")) {
            binding.tvSearchTitle.setText(searchText);
            binding.tvSearchTitle.setVisibility(View.VISIBLE);
            binding.etCommunitySearch.setVisibility(View.GONE);

        } else {
            binding.etCommunitySearch.setText(searchText);
            // The cursor goes after the text, or to 0 when searchText is null or empty.
            binding.etCommunitySearch.setSelection(TextUtils.isEmpty(searchText) ? 0 : searchText.length());
            binding.tvSearchTitle.setVisibility(View.GONE);
            binding.etCommunitySearch.setVisibility(View.VISIBLE);
            binding.etCommunitySearch.invalidate();
        }
        // The fragment is attached before the recommendation list is set up; both happen before
        // onCreate starts the first search.
        showTemplateFragment();
        initCommendList();
    }

    /**
     * Ignored until initCommendList has built the adapter. After that the list is refilled in
     * place, the current column count is pushed to the adapter, and the heading is shown only when
     * at least one work arrived.
     */
    public final void updateCommendList(List<EDPublish> publishes) {
        if (commendAdapter != null) {
            commendList.clear();
            commendList.addAll(publishes);
            commendAdapter.setColumnCount(mColumnCount);
            commendAdapter.addDataList(commendList);
            binding.tvCommentTitle.setVisibility(commendList.size() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Keeps the history as a JSON object whose "historyTag" array holds the newest term first
     * without duplicates. With HistoryTagNum of 3, [a, b, c] plus "b" becomes [b, a, c], and plus
     * "d" it drops c to give [d, a, b].
     */
    public void saveSearchHistory(String searchText) {
        // Empty terms, and any call when the history extra is "no", save nothing.
        if (TextUtils.isEmpty(searchText) || "no".equals(history)) return;

        File historyTagFile = new File(FileManage.getSearchHistoryPath());
        JSONObject postInfoObj = null;
        try {
            String postInfoStr;
            if (historyTagFile.exists()) {
                byte[] postInfoByte = FileManage.readFile(historyTagFile);
                postInfoStr = new String(postInfoByte);
                postInfoObj = JSON.parseObject(postInfoStr);
            }
            // When the file is absent or parses to null, a fresh object is used.
            if (postInfoObj == null) postInfoObj = new JSONObject();
            JSONArray historyTagArr;
            if (postInfoObj.containsKey("historyTag")) {
                historyTagArr = postInfoObj.getJSONArray("historyTag");
                historyTagArr = historyTagArr != null ? historyTagArr : new JSONArray();
                historyTagArr.remove(searchText);
                if (historyTagArr.size() >= SearchCommunityActivity.HistoryTagNum) historyTagArr.remove(historyTagArr.size() - 1);
            } else {
                historyTagArr = new JSONArray();
                postInfoObj.put("historyTag", historyTagArr);
            }
            historyTagArr.add(0, searchText);

            postInfoStr = postInfoObj.toJSONString();
            FileManage.writeFile(historyTagFile, postInfoStr.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the term from the edit box, resets the price and sort indexes, records the term,
     * reruns the fragment search and reports a statistics event.
     */
    public final void performSearch() {
        hideSoftInputDefault();
        searchText = binding.etCommunitySearch.getText().toString();
        payIndex = 0;
        orderIndex = 3;
        saveSearchHistory(searchText);
        refreshTemplateFragment();
        BaseStatisticsUtils.reportEventWithParam("search_click", "search_type", "社区搜索");
    }

    public final void updateClearButton() {
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        binding.ivTextClear.setVisibility(hasFocus && !TextUtils.isEmpty(binding.etCommunitySearch.getText()) ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Reuses a fragment whose tag equals "templateFragment" if the manager already holds one;
     * otherwise a NORMAL list fragment is created.
     */
    public final void showTemplateFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragmentList = fragmentManager.getFragments();
        boolean hasFragment = false;
        for (int i = 0; i < fragmentList.size(); i++) {
            if ("templateFragment".equals(fragmentList.get(i).getTag())) {
                templateFragment = (TemplateListFragment) fragmentList.get(i);
                hasFragment = true;
                break;
            }
        }
        if (templateFragment == null) {
            templateFragment = TemplateListFragment.newInstanceByType(ListType.NORMAL);
        }
        // Tag searches switch the list type, hot entries pass the text as a single-tag filter, and
        // anything else starts a keyword search.
        if (type.equals("tag")) {
            templateFragment.setListType(ListType.TAG);
        } else if ("hot".equals(type)) {
            List<String> tagList = new ArrayList<>();
            tagList.add(searchText);
            templateFragment.setTagList(tagList);
        } else {
            templateFragment.startSearch(searchText);
        }
        templateFragment.setOrderIndex(orderIndex);
        templateFragment.setClassId(classId);

        templateFragment.setFragmentTag("templateFragment");
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (!hasFragment)
            transaction.add(binding.frameCommunitySearch.getId(), templateFragment);
        else
            transaction.show(templateFragment);
        // commitNow attaches the fragment synchronously, so it is in place when
        // refreshTemplateFragment runs later in onCreate.
        transaction.commitNow();
    }

    /**
     * Does nothing before showTemplateFragment has created the fragment. It pushes price and sort
     * order, restarts the keyword search and asks the view model to fetch works. It then shows the
     * loading overlay, which the result-count observer hides again.
     */
    public final void refreshTemplateFragment() {
        if (templateFragment != null) {
            templateFragment.setPrice(payIndex + 1);
            templateFragment.setOrderIndex(orderIndex);
            templateFragment.startSearch(searchText);
            templateListViewModel.setObtainWork(true);
            binding.frameLoading.setVisibility(View.VISIBLE);

        }
    }

    public final void refreshVisibleWorks(List<EDPublish> publishes) {
        int firstVisibleItem, lastVisibleItem;
        if (isLinearLayout > 0) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) binding.recyclerCommend.getLayoutManager();
            firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        } else {
            // In a staggered grid each span reports its own first and last visible positions. The
            // first span's first position and the largest last position bound the scan: with two
            // spans, firsts [4, 5] and lasts [9, 10] give positions 4 to 10.
            WrapStaggeredGridLayoutManager layoutManager = (WrapStaggeredGridLayoutManager) binding.recyclerCommend.getLayoutManager();
            int[] firstItemArray = new int[layoutManager.getSpanCount()];
            layoutManager.findFirstVisibleItemPositions(firstItemArray);

            int[] staggeredGridLayoutManagerLastItemArray = new int[layoutManager.getSpanCount()];
            layoutManager.findLastVisibleItemPositions(staggeredGridLayoutManagerLastItemArray);
            firstVisibleItem = firstItemArray[0];
            Arrays.sort(staggeredGridLayoutManagerLastItemArray);
            lastVisibleItem = staggeredGridLayoutManagerLastItemArray[staggeredGridLayoutManagerLastItemArray.length - 1];
        }
        while (firstVisibleItem <= lastVisibleItem) {
            // Positions of -1, reported when nothing is visible, and positions beyond the list are
            // skipped.
            if (firstVisibleItem >= 0 && firstVisibleItem < commendList.size()) {
                for (int i = 0; i < publishes.size(); i++) {
                    // Each visible row is compared against every updated work and notified once
                    // per matching id.
                    if (commendList.get(firstVisibleItem).getId() == publishes.get(i).getId()) {
                        commendAdapter.getAdapter().notifyItemChanged(firstVisibleItem);
                    }
                }
            }
            firstVisibleItem++;
        }
    }

    @Override
    public void onBackPressed() {
        hideSoftInputDefault();
        // Removes itself from AppConfig's activity list before finishing with the shared-element
        // return transition.
        AppConfig.getInstance().removeActivity(this);
        supportFinishAfterTransition();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == binding.ivSearchCancel.getId()) {
            onBackPressed();
        } else if (view.getId() == binding.ivTextClear.getId()) {
            binding.etCommunitySearch.setText("");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // With no intent nothing is inflated, and the activity stays empty.
        if (null == intent) return;
        type = intent.getStringExtra("type");
        searchText = intent.getStringExtra("searchText");
        history = intent.getStringExtra("history");
        classId = intent.getIntExtra("classId", 0);

        binding = ActivitySearchResultGlobalBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // initViews needs type and searchText already set, because it configures the header and
        // fragment from them.
        initViews();
        supportStartPostponedEnterTransition();
        saveSearchHistory(searchText);
        // Needs netViewModel and templateListViewModel already created by initParams.
        refreshTemplateFragment();
        // Requests recommendation works with arguments 0 and 50, the "PV" field in "DESC" order,
        // the app language and classId.
        netViewModel.loadNormalWorksPaged(0, 50, "PV", "DESC",
                "", null, AppConfig.getInstance().getLanguageCode(), classId, 0);
    }

    /**
     * Carries an EDPublish to MapInfoActivity under the "edPublish" extra and reads the same key
     * back. A missing result intent gives null, which launcher ignores.
     */
    public class ResultContract extends ActivityResultContract<EDPublish, EDPublish> {
        @Override
        public Intent createIntent(Context context, EDPublish input) {
            Intent intent = new Intent(GlobalSearchResultActivity.this, MapInfoActivity.class);
            intent.putExtra("edPublish", input);
            return intent;
        }

        @Override
        public EDPublish parseResult(int resultCode, Intent intent) {
            if (null == intent) return null;
            return intent.getParcelableExtra("edPublish");
        }
    }
}
