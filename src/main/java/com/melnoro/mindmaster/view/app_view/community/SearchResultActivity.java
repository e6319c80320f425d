/*
 * Shows community template search results for a query taken from the launching intent, with a
 * pay-type filter, a sort filter and a second works list (commendList) under an empty-state panel.
 * onCreate reads the intent extras, and initSearchViews binds the views, builds the classification
 * popup, embeds a TemplateListFragment and sets up the RecyclerView. The query is then saved to
 * the JSON history file and pushed to the fragment through refreshTemplateList, which every filter
 * change and new search also calls, reading the shared payIndex, orderIndex and searchText fields.
 * Observers registered in initParams swap the fragment frame and the empty-state view by result
 * count, fill commendList and keep its collect state in sync. Detail screens open through
 * ActivityResult launchers, whose results are written back into commendList or forwarded to the
 * view model.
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbase.common.BaseStatisticsUtils;
import com.melnoro.edbean.R;
import com.melnoro.edbean.data.EDPublish;
import com.melnoro.edbean.data.ThumbCache;
import com.melnoro.mindmaster.biz.route.RouterManager;
import com.melnoro.mindmaster.view.app_view.community.detail.MapInfoActivity;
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
import com.melnoro.mindmaster.view.custom_view.MyLinearLayoutManager;
import com.melnoro.mindmaster.view.custom_view.RecycleViewDivider;
import com.melnoro.mindmaster.view.custom_view.TemplateSpaceItemDecoration;
import com.melnoro.mindmaster.view.custom_view.WrapStaggeredGridLayoutManager;
import com.melnoro.util.BitmapUtil;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.FileManage;
import com.melnoro.util.ImageLoader;
import com.melnoro.util.RecyclerViewUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.SystemUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class SearchResultActivity extends EDBaseActivity implements View.OnClickListener {

    EditText et_community_search;
    AppCompatImageView iv_text_clear;
    AppCompatImageView iv_search_cancel;

    /**
     * Mirrors the edit text's focus state; the focus listener writes it and updateClearButton
     * reads it, so the clear icon only shows while the field is focused.
     */
    boolean hasFocus;

    NestedScrollView scrollview_search;

    TextView tv_sort_type;
    TextView tv_pay_type;
    TextView tv_search_again;

    TextView tv_contact_us;

    /**
     * Pay filter as chosen in the popup (0 = all); refreshTemplateList sends payIndex + 1 to the
     * fragment, so the default 0 becomes price 1.
     */
    int payIndex = 0;
    /**
     * Order index sent to the fragment; the default 3 is what onSortSelected assigns for popup
     * position 0, so the initial state matches the popup's first sort option.
     */
    int orderIndex = 3;
    int classId;

    int mColumnCount;

    List<EDPublish> commendList;

    /**
     * Row last opened from commendList, kept so the launcher callback can write the returned work
     * back into the same row.
     */
    int clickPosition;

    RecyclerView recycler_commend;

    FrameLayout frame_community_search;

    ConstraintLayout constraint_price_filter;

    TemplateInterface commendAdapter;

    OnTemplateItemClickListener itemClickListener;
    TemplateListFragment templateFragment;

    TextView tv_comment_title;

    ClassificationPopupWindow classificationPopupWindow;

    /**
     * Read from the "community_layout_type" preference in setupCommendRecycler; any value above 0
     * selects the linear list layout, otherwise the staggered grid is used.
     */
    int isLinearLayout;

    TextView tv_search_title;

    /**
     * Either "hot", "tag" or another value; it decides whether the query shows as a fixed title or
     * in the editable field, and how the fragment is first configured.
     */
    String type;
    String searchText;
    /**
     * When this extra equals "no", saveSearchHistory writes nothing.
     */
    String history;

    private TemplateListNetViewModel netViewModel;

    private TemplateListViewModel templateListViewModel;

    @Override
    public void initParams() {
        // Both view models are scoped to this activity through ViewModelProvider(this).
        templateListViewModel = new ViewModelProvider(this).get(TemplateListViewModel.class);
        netViewModel = new ViewModelProvider(this).get(TemplateListNetViewModel.class);

        // A positive result count shows the fragment frame and hides the empty-state scroll view,
        // and it switches the filter bar and label backgrounds; zero does the opposite. The
        // visibility is only set when it differs from the current value.
        templateListViewModel.getSearchFileSize().observe(this, searchFileSize -> {
            constraint_price_filter.setBackgroundColor(AppConfig.getColor(searchFileSize>0?
                    R.color.fill_color_f3f3f3: R.color.fill_color_ffffff));
            if (scrollview_search.getVisibility() != (searchFileSize > 0 ? View.GONE : View.VISIBLE)) {
                scrollview_search.setVisibility(searchFileSize > 0 ? View.GONE : View.VISIBLE);
            }
            if (frame_community_search.getVisibility() != (searchFileSize > 0 ? View.VISIBLE : View.GONE)) {
                frame_community_search.setVisibility(searchFileSize > 0 ? View.VISIBLE : View.GONE);
            }

            tv_sort_type.setBackgroundResource(searchFileSize>0?com.melnoro.mindmaster.R.drawable.bg_round_18_e7e7e7: com.melnoro.mindmaster.R.drawable.bg_round_16_f8f8f8);
            tv_pay_type.setBackgroundResource(searchFileSize>0?com.melnoro.mindmaster.R.drawable.bg_round_18_e7e7e7: com.melnoro.mindmaster.R.drawable.bg_round_16_f8f8f8);

            // Resets the empty-state panel to its top each time the count changes.
            scrollview_search.scrollTo(0, 0);
        });

        //获取搜索列表
        netViewModel.getCommunityCallback().getObtainSearchPublishEvent().observe(this, obtainSearchPublishEvent -> {
            // Each search result event replaces the contents of commendList through
            // showSearchResults.
            showSearchResults(obtainSearchPublishEvent.getPublishes());
        });

        // Updates every commendList entry whose id matches the collected work; the loop does not
        // break, so duplicate ids are all updated. The local flag is only toggled when the
        // absolute values of the operation and the current collect flag differ, and a non-zero
        // operation marks the work collected.
        netViewModel.collectWorkPresenter.collectWorkEvent.observe(this, collectEvent ->{
            if (collectEvent.isSuccess()) {
                for (int index = 0; index < commendList.size(); index ++) {
                    EDPublish like = commendList.get(index);
                    if (like.getId() == collectEvent.getWorkId()) {
                        if (Math.abs(collectEvent.getOpe()) != Math.abs(like.getIsMyCollect())) {
                            if (collectEvent.getOpe() != 0) {
                                like.markCollected();
                            } else {
                                like.unmarkCollected();
                            }
                        }
                        // The shared community info and the adapter row are updated for each match
                        // even when the flag was already in the requested state.
                        UserCommunityInfo.getInstance().updateCollectPublish(like, collectEvent.getOpe());
                        commendAdapter.updateItem(like, index);
                    }
                }
            }
        });

        //查看作品
        templateListViewModel.viewWork.observe(this, edPublish -> {
            // The entry source is recorded before the launch so the statistics event is tagged
            // with it.
            StatisticsAppEvent.setTemplateEntrySource("资源中心页搜索列表");
            workLauncher.launch(edPublish);
        });
    }

    /**
     * Opens a fixed survey page through the app router; the contact-us label calls it.
     */
    public final void openFeedbackSurvey() {
        RouterManager.routeUrl(this, "https://wj.qq.com/s2/8290005/ee81/");
    }

    /**
     * Linear scan of the global thumbnail cache. An entry matches when its cloud path equals the
     * work's thumbPath and its local file still exists. The empty string means no usable copy,
     * which showSearchResults reads as a sign to download.
     */
    public final String findLocalThumbPath(EDPublish edPublish) {
        for (int index = 0; index < AppConfig.getInstance().getThumbCaches().size(); index++) {
            if (AppConfig.getInstance().getThumbCaches().get(index) != null && AppConfig.getInstance().getThumbCaches().get(index).getCloudPath().equals(edPublish.getThumbPath())
                    && new File(AppConfig.getInstance().getThumbCaches().get(index).getLocalPath()).exists()) {
                return AppConfig.getInstance().getThumbCaches().get(index).getLocalPath();
            }
        }
        return "";
    }

    /**
     * Landscape always uses 4 columns; portrait uses CommunityConfig's span count. The layout
     * manager is rebuilt on every call, so it needs isLinearLayout to be read first, as
     * setupCommendRecycler does.
     */
    public final void updateLayoutManager() {
        int column;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            column = 4;
        } else {
            column = CommunityConfig.getGridSpanCount();
        }

        if (column != mColumnCount) {
            mColumnCount = column;
        }

        // The linear manager ignores the column count; only the staggered grid uses mColumnCount.
        if (isLinearLayout > 0) {
            MyLinearLayoutManager gridLayoutManager = new MyLinearLayoutManager(this);
            if (recycler_commend != null) {
                recycler_commend.setLayoutManager(gridLayoutManager);
            }
        } else {
            WrapStaggeredGridLayoutManager staggeredGridLayoutManager =
                    new WrapStaggeredGridLayoutManager(mColumnCount, StaggeredGridLayoutManager.VERTICAL);
            if (recycler_commend != null) {
                recycler_commend.setLayoutManager(staggeredGridLayoutManager);
            }
        }
    }

    /**
     * The list and the layout mode must exist before updateLayoutManager and the adapter are
     * created; the adapter is built over this same commendList instance, so later clear/addAll
     * calls change what it shows.
     */
    public final void setupCommendRecycler() {
        isLinearLayout = (int) SharedPreferenceUtil.getDocumentConfig(AppConfig.getApplication(), "community_layout_type", 0);

        commendList = new ArrayList<>();

        tv_comment_title = findViewById(com.melnoro.mindmaster.R.id.tv_comment_title);

        recycler_commend = findViewById(com.melnoro.mindmaster.R.id.recycler_commend);

        updateLayoutManager();

        itemClickListener = new OnTemplateItemClickListener() {
            @Override
            public void onLoginRequired() {
                checkLogin();
            }

            @Override
            public void onItemClick(View view, int position) {
                if (!checkNetwork()) {
                    return;
                }

                if (position < commendList.size()) {
                    EDPublish publish = commendList.get(position);
                    if (publish != null) {
                        // Stored before launching so the result callback can locate this row.
                        clickPosition = position;
                        launcher.launch(publish);
                    }
                }
            }

            @Override
            public void onLikeClick(int position) {
                if (!checkNetwork()) {
                    return;
                }

                if (position < commendList.size()) {
                    EDPublish edPublish = commendList.get(position);

                    // Sends 1 when the work is currently collected and 0 otherwise; the server's
                    // reply arrives through collectWorkEvent, which changes the local flag.
                    netViewModel.collectWork(commendList.get(position).getId(), edPublish.isCollected() ? 1 : 0);
                }
            }

            @Override
            public void onCollectClick(int position) {
                if (!checkNetwork()) {
                    return;
                }

                // Edits the shared liked list in place. A matching entry that is already liked is
                // unmarked and removed; otherwise it is marked. If no entry matches, a clone of
                // the work is appended, so the shared list never holds the adapter's own object.
                if (position < commendList.size()) {
                    EDPublish edPublish = commendList.get(position);
                    List<EDPublish> edPublishes = UserCommunityInfo.getInstance().getLikePublishs();

                    boolean find = false;
                    for (int index = 0; index < edPublishes.size(); index++) {
                        if (edPublishes.get(index).getId() == edPublish.getId()) {
                            if (edPublish.isLiked()) {
                                edPublishes.get(index).unmarkLiked();
                                edPublishes.remove(index);
                            } else {
                                edPublishes.get(index).markLiked();
                            }
                            find = true;
                            break;
                        }
                    }

                    if (!find) {
                        edPublishes.add(commendList.get(position).clone());
                    }

                    // The request flag is read from this work's isLiked value.
                    netViewModel.likeWork(commendList.get(position).getId(), edPublish.isLiked() ? 1 : 0);
                }
            }
        };

        // The item animator is set before the adapter is attached.
        RecyclerViewUtils.setSafeItemAnimator(recycler_commend);

        if (isLinearLayout > 0) {
            commendAdapter = new TemplateAdapter(recycler_commend, commendList, mColumnCount, itemClickListener);

            RecycleViewDivider recycleViewDivider
                    = new RecycleViewDivider(this, RecyclerView.VERTICAL, DensityUtil.dip2px(this, 1.5f), AppConfig.getColor(R.color.fill_color_f6f6f6));

            recycler_commend.addItemDecoration(recycleViewDivider);
        } else {
            commendAdapter = new TemplateItemAdapter(recycler_commend, commendList, mColumnCount, itemClickListener);

            TemplateSpaceItemDecoration gridSpace = new TemplateSpaceItemDecoration(new int[]{8, 8, 8, 8}, mColumnCount);

            // Removes existing decorations from the highest index down so that repeated setup does
            // not stack grid spacing; the linear branch adds its divider without this cleanup.
            int countDecoration = recycler_commend.getItemDecorationCount();
            while (countDecoration > 0) {
                recycler_commend.removeItemDecorationAt(--countDecoration);
            }
            recycler_commend.addItemDecoration(gridSpace);

            // Padding is in raw pixels, not dp, unlike the divider height above.
            recycler_commend.setPadding(8, 0, 8, 0);
        }

        recycler_commend.setAdapter(commendAdapter.getAdapter());
    }

    public final void initSearchViews() {
        scrollview_search = findViewById(com.melnoro.mindmaster.R.id.scrollview_search);

        tv_search_again = findViewById(com.melnoro.mindmaster.R.id.tv_search_again);

        tv_contact_us = findViewById(com.melnoro.mindmaster.R.id.tv_contact_us);

        frame_community_search = findViewById(com.melnoro.mindmaster.R.id.frame_community_search);

        constraint_price_filter = findViewById(com.melnoro.mindmaster.R.id.constraint_price_filter);

        tv_search_title = findViewById(com.melnoro.mindmaster.R.id.tv_search_title);

        iv_search_cancel = findViewById(com.melnoro.mindmaster.R.id.iv_search_cancel);

        tv_pay_type = findViewById(com.melnoro.mindmaster.R.id.tv_pay_type);

        tv_sort_type = findViewById(com.melnoro.mindmaster.R.id.tv_sort_type);

        tv_pay_type.setOnClickListener(this);
        tv_sort_type.setOnClickListener(this);

        iv_search_cancel.setOnClickListener(this);
        iv_search_cancel.setColorFilter(getResources().getColor(R.color.text_color_default));

        et_community_search = findViewById(com.melnoro.mindmaster.R.id.et_community_search);
        iv_text_clear = findViewById(com.melnoro.mindmaster.R.id.iv_text_clear);

        iv_text_clear.setOnClickListener(this);

        tv_search_again.setOnClickListener(this);

        tv_contact_us.setOnClickListener(this);

        // Only the IME search action is handled. A fast repeat press returns true, which consumes
        // it without searching. A normal press searches and returns false, so the default IME
        // handling still runs.
        et_community_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (SystemUtil.isFastClick()) {
                        return true;
                    }

                    performSearch();
                    return false;
                }
                return false;
            }
        });

        et_community_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                SearchResultActivity.this.hasFocus = hasFocus;

                updateClearButton();
            }
        });

        // beforeTextChanged refreshes the clear icon always, onTextChanged only while focused;
        // updateClearButton checks focus itself, so both lead to the same result.
        et_community_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                updateClearButton();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (hasFocus) {
                    updateClearButton();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 填充搜索文字
        if (type.equals("hot") || type.equals("tag")) {
            tv_search_title.setText(searchText);

            tv_search_title.setVisibility(View.VISIBLE);

            et_community_search.setVisibility(View.GONE);
        } else {
            et_community_search.setText(searchText);
            // Places the cursor after the pre-filled text; a null or empty query puts it at 0.
            et_community_search.setSelection(TextUtils.isEmpty(searchText) ? 0 : searchText.length());

            tv_search_title.setVisibility(View.GONE);

            et_community_search.setVisibility(View.VISIBLE);
            et_community_search.invalidate();
        }

        // The popup is created once; later calls keep the existing listener and selection.
        if (classificationPopupWindow == null) {
            classificationPopupWindow = new ClassificationPopupWindow(this, constraint_price_filter);
            classificationPopupWindow.setClassificationListener(new ClassificationPopupWindow.ClassificationListener() {
                @Override
                public void onPayTypeSelected(int payType) {
                    // Popup values 1, 2 and 3 pick their label; anything else falls back to the
                    // all-works label. The raw value is stored as payIndex before the list is
                    // refreshed.
                    String text = getString(R.string.tip_all_work);
                    if (payType == 1) {
                        text = getString(R.string.tip_community_free);
                    } else if (payType == 2) {
                        text = getString(R.string.tip_community_pay);
                    } else if (payType == 3) {
                        text = getString(R.string.tip_community_member_free);
                    }
                    tv_pay_type.setText(text);

                    payIndex = payType;

                    refreshTemplateList();
                }

                @Override
                public void onLabelSelected(JSONObject jsonObject) {

                }

                @Override
                public void onSortSelected(int sortType) {
                    // the popup's sort position maps to a different order index
                    String text = getString(R.string.tip_sort_scope);
                    // Maps popup sort positions to order indices: 0 to 3, 1 to 0, 2 to 1 and 3 to
                    // 2. For example, choosing the second option (1) sends order 0 to the
                    // fragment. Values outside 0 to 3 keep the previous orderIndex but reset the
                    // label.
                    if (sortType == 0) {
                        orderIndex = 3;
                        text = getString(R.string.tip_sort_scope);
                    } else if (sortType == 1) {
                        orderIndex = 0;
                        text = getString(R.string.tip_most_publish);
                    } else if (sortType == 2) {
                        orderIndex = 1;
                        text = getString(R.string.tip_pv_publish);
                    } else if (sortType == 3) {
                        orderIndex = 2;
                        text = getString(R.string.tip_like_publish);
                    }
                    tv_sort_type.setText(text);

                    refreshTemplateList();
                }
            });
        }

        // The fragment is set up before the recycler, and both need the views bound above.
        setupTemplateFragment();

        setupCommendRecycler();

        // Global packages hide the whole filter bar.
        constraint_price_filter.setVisibility(Device.getInstance().isGlobalPackage()? View.GONE: View.VISIBLE);
    }

    /**
     * Fills in thumbnail size and local path for each work, then replaces commendList. Works with
     * a cached thumbnail are measured at once; the others are downloaded. downloadSize counts
     * pending downloads, and only a download whose file exists counts down. When the count reaches
     * 0, item widths are refreshed after 150 ms. The list is replaced right away, before downloads
     * finish, so rows may first show without sizes.
     */
    public final void showSearchResults(List commends) {
        if (commends.size() > 0) {
            boolean[] updateHeight = new boolean[1];

            AtomicInteger downloadSize = new AtomicInteger(0);

            for (int index = 0; index < commends.size(); index++) {
                // Held in a one-element array so the download callback can assign it.
                String[] localThumbPath = {findLocalThumbPath((EDPublish) commends.get(index))};

                if (TextUtils.isEmpty(localThumbPath[0])) {
                    downloadSize.incrementAndGet();

                    final int finalI = index;
                    ImageLoader.downloadOnly(AppConfig.getApplication(), ((EDPublish) commends.get(index)).getThumbPath(), new ImageLoader.DownloadOnlyListener() {
                        @Override
                        public void onDownloaded(String imgPath) {
                            if (new File(imgPath).exists()) {
                                localThumbPath[0] = imgPath;

                                ThumbCache thumbCache = new ThumbCache();
                                thumbCache.setLocalPath(localThumbPath[0]);
                                thumbCache.setLastModified(System.currentTimeMillis());
                                thumbCache.setLocalPath(localThumbPath[0]);
                                thumbCache.setCloudPath(((EDPublish) commends.get(finalI)).getThumbPath());

                                // The new entry is only added when the cache list exists.
                                if (AppConfig.getInstance().getThumbCaches() != null){
                                    AppConfig.getInstance().addThumbCache(thumbCache);
                                }

                                int[] size = new int[2];
                                // readImageSize fills size with width then height.
                                BitmapUtil.readImageSize(localThumbPath[0], size);

                                ((EDPublish) commends.get(finalI)).setThumbWidth(size[0]);
                                ((EDPublish) commends.get(finalI)).setThumbHeight(size[1]);
                                ((EDPublish) commends.get(finalI)).setLocalThumbPath(localThumbPath[0]);

                                // A finished download sets this flag; the cached branch below
                                // reads it.
                                updateHeight[0] = true;

                                if (downloadSize.decrementAndGet() == 0) {
                                    if (recycler_commend != null) {
                                        recycler_commend.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                commendAdapter.refreshItemWidth();
                                            }
                                        }, 150);
                                    }
                                }
                            }
                        }
                    });
                } else {
                    int[] size = new int[2];
                    BitmapUtil.readImageSize(localThumbPath[0], size);

                    ((EDPublish) commends.get(index)).setThumbWidth(size[0]);
                    ((EDPublish) commends.get(index)).setThumbHeight(size[1]);
                    ((EDPublish) commends.get(index)).setLocalThumbPath(localThumbPath[0]);

                    // The cached branch posts a width refresh only when it reaches the last work
                    // and a download has already completed by that point.
                    if (updateHeight[0] && index == commends.size() - 1) {
                        if (recycler_commend != null) {
                            recycler_commend.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    commendAdapter.refreshItemWidth();
                                }
                            }, 150);
                        }
                    }

                }
            }
        }

        // With an empty result the list is still cleared, and the header hides because the size is
        // 0.
        if (commendAdapter != null) {
            commendList.clear();
            commendList.addAll(commends);

            commendAdapter.setColumnCount(mColumnCount);
            commendAdapter.addDataList(commendList);

            tv_comment_title.setVisibility(commendList.size() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Keeps a most-recent-first list under "historyTag" in a JSON file, capped by
     * SearchCommunityActivity.HistoryTagNum. An existing copy of the query is removed first, then
     * the oldest entry is dropped if the list is at the cap, and the query goes to the front. With
     * cap 3, ["a","b","c"] plus "d" becomes ["d","a","b"], and plus "b" becomes ["b","a","c"].
     * Empty queries and history "no" are skipped.
     */
    public void saveSearchHistory(String search_text) {
        if (!TextUtils.isEmpty(search_text) && !"no".equals(history)) {
            File file = new File(FileManage.getSearchHistoryPath());

            int HistoryTagNum = SearchCommunityActivity.HistoryTagNum;

            try {
                String historyString;
                JSONObject customJsonObject;
                if (file.exists()) {
                    byte[] buff = FileManage.readFile(file);
                    // An empty or unparsable-to-null file falls through to a fresh object below.
                    customJsonObject = JSON.parseObject(new String(buff));
                } else {
                    customJsonObject = null;
                }

                if (customJsonObject == null) {
                    customJsonObject = new JSONObject();
                }

                JSONArray jsonArray;
                if (customJsonObject.containsKey("historyTag")){
                    jsonArray = customJsonObject.getJSONArray("historyTag");
                    // A key holding null is treated as an empty array; this array is not put back
                    // into the object.
                    if (jsonArray == null){
                        jsonArray = new JSONArray();
                    }

                    jsonArray.remove(search_text);

                    if (jsonArray.size() >= HistoryTagNum) {
                        // The trim runs after removing duplicates, so re-searching an existing
                        // term never drops another entry.
                        jsonArray.remove(jsonArray.size() - 1);
                    }
                }else {
                    jsonArray = new JSONArray();
                    customJsonObject.put("historyTag", jsonArray);
                }

                jsonArray.add(0, search_text);

                historyString = customJsonObject.toJSONString();
                FileManage.writeFile(file, historyString.getBytes());

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A new typed search resets both filters, their labels and the popup selection to the defaults
     * before saving history and refreshing, so filters from the previous query are not carried
     * over.
     */
    public final void performSearch() {
        hideSoftInputDefault();

        searchText = et_community_search.getText().toString();

        payIndex = 0;
        orderIndex = 3;

        tv_pay_type.setText(getString(R.string.tip_all_work));
        tv_sort_type.setText(getString(R.string.tip_sort_scope));

        classificationPopupWindow.resetSelection();

        //保存搜索记录
        saveSearchHistory(searchText);

        refreshTemplateList();

        BaseStatisticsUtils.reportEventWithParam("search_click", "search_type", "社区搜索");
    }

    public final void updateClearButton() {
        // INVISIBLE rather than GONE keeps the icon's space, so the field does not shift.
        iv_text_clear.setVisibility(hasFocus && !TextUtils.isEmpty(et_community_search.getText()) ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Looks for a fragment already tagged "templateFragment", which exists after the activity is
     * recreated, and reuses it. In that case it is shown instead of being added a second time.
     */
    public final void setupTemplateFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        boolean hide = false;
        List<Fragment> fragments = fragmentManager.getFragments();
        for (int index = 0; index < fragments.size(); index++) {
            if ("templateFragment".equals(fragments.get(index).getTag())) {
                hide = true;

                templateFragment = (TemplateListFragment) fragments.get(index);
                break;
            }
        }

        if (templateFragment == null) {
            templateFragment = TemplateListFragment.newInstanceByType(ListType.NORMAL);
        }

        // "tag" switches the list type and "hot" uses the query as the only tag; any other type
        // starts a text search with it.
        if (type.equals("tag")) {
            templateFragment.setListType(ListType.TAG);
        } else if ("hot".equals(type)) {
            List<String> strings = new ArrayList<>();
            strings.add(searchText);
            templateFragment.setTagList(strings);
        } else {
            templateFragment.startSearch(searchText);
        }

        templateFragment.setOrderIndex(orderIndex);

        templateFragment.setClassId(classId);

        templateFragment.setFragmentTag("templateFragment");

        if (!hide) {
            transaction.add(frame_community_search.getId(), templateFragment);
        } else {
            transaction.show(templateFragment);
        }

        // commitNow attaches the fragment synchronously, so refreshTemplateList called right after
        // in onCreate finds it ready.
        transaction.commitNow();
    }

    @Override
    public void onBackPressed() {
        hideSoftInputDefault();

        // The activity is dropped from AppConfig's list before finishing, so the back key, the
        // cancel icon and "search again" all leave the same way.
        AppConfig.getInstance().removeActivity(this);
        supportFinishAfterTransition();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == iv_search_cancel.getId()) {
            onBackPressed();
        } else if (v.getId() == tv_pay_type.getId()) {
            // The popup is centred on the tapped label horizontally and opened just below the
            // filter bar, at its screen top plus the 80-size dimension. The pay label passes 1 and
            // the sort label passes 2 as the third argument.
            int[] pos = new int[]{0, 0};
            constraint_price_filter.getLocationOnScreen(pos);

            int headDimension = (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_80);
            classificationPopupWindow.showAt(constraint_price_filter, tv_pay_type.getRight() - tv_pay_type.getWidth() / 2, 1, 0, pos[1] + headDimension);
        } else if (v.getId() == tv_sort_type.getId()) {
            int[] pos = new int[]{0, 0};
            constraint_price_filter.getLocationOnScreen(pos);

            int headDimension = (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_80);
            classificationPopupWindow.showAt(constraint_price_filter, tv_sort_type.getRight() - tv_sort_type.getWidth() / 2, 2, 0, pos[1] + headDimension);
        } else if (v.getId() == iv_text_clear.getId()) {
            // Clearing the text fires the TextWatcher, which hides the clear icon.
            et_community_search.setText("");
        } else if (v.getId() == tv_search_again.getId()) {
            onBackPressed();
        } else if (v.getId() == tv_contact_us.getId()) {
            openFeedbackSurvey();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras give null strings and classId 0.
            type = intent.getStringExtra("type");
            searchText = intent.getStringExtra("searchText");
            history = intent.getStringExtra("history");
            classId = intent.getIntExtra("classId", 0);
        } else {
            // Without an intent the layout is never set, so no view or search is created.
            return;
        }
        setContentView(com.melnoro.mindmaster.R.layout.activity_search_result);

        // Views and the fragment must exist before the history save and refresh below use them.
        initSearchViews();

        supportStartPostponedEnterTransition();

        saveSearchHistory(searchText);
        //拉取模板列表
        refreshTemplateList();

        // Separately requests the first page of 50 works, ordered by PV descending, for the
        // current language and classId.
        netViewModel.loadNormalWorksPaged(0, 50, "PV", "DESC",
                "", null, AppConfig.getInstance().getLanguageCode(), classId, 0);
    }

    /**
     * Pushes the current price, order and query to the fragment and flags the view model to obtain
     * works. It does nothing before setupTemplateFragment has created the fragment.
     */
    public final void refreshTemplateList() {
        if (templateFragment != null) {
            templateFragment.setPrice(payIndex + 1);

            templateFragment.setOrderIndex(orderIndex);

            templateFragment.startSearch(searchText);

            templateListViewModel.setObtainWork(true);
        }
    }

    /**
     * Writes a work returned from the detail screen back into commendList. This happens only if
     * the row at clickPosition still exists and has the same id, since the list may have been
     * replaced by a newer search in the meantime.
     */
    ActivityResultLauncher<EDPublish> launcher = registerForActivityResult(new ResultContract(), new ActivityResultCallback<EDPublish>() {
        @Override
        public void onActivityResult(EDPublish publish) {
            if (publish != null) {
                if (commendList.size() > clickPosition) {
                    if (commendList.get(clickPosition).getId() == publish.getId()) {
                        commendList.get(clickPosition).copyFrom(publish);

                        if (commendAdapter != null)
                            commendAdapter.updateItem(publish, clickPosition);
                    }
                }
            }
        }
    });

    /**
     * Sends the work to MapInfoActivity as the "edPublish" parcelable and reads the same extra
     * back. The result code is ignored, and a missing result intent yields null.
     */
    public class ResultContract extends ActivityResultContract<EDPublish, EDPublish> {
        @Override
        @NonNull
        public Intent createIntent(@NonNull Context context, EDPublish edPublish) {
            Intent intent = new Intent(SearchResultActivity.this, MapInfoActivity.class);
            intent.putExtra("edPublish", edPublish);
            return intent;
        }

        @Override
        public EDPublish parseResult(int resultCode, @Nullable Intent intent) {
            if (intent == null) {
                return null;
            }

            return intent.getParcelableExtra("edPublish");
        }
    }

    /**
     * Results for works opened from the fragment are posted to the shared view model, null
     * included, rather than applied here.
     */
    ActivityResultLauncher<EDPublish> workLauncher = registerForActivityResult(new ResultContract(), new ActivityResultCallback<EDPublish>() {
        @Override
        public void onActivityResult(EDPublish publish) {
            templateListViewModel.viewWorkResult.postValue(publish);
        }
    });
}
