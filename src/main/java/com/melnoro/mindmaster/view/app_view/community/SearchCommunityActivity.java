/*
 * Shows a community search screen with a text field, a grid of saved history tags and a grid of
 * hot tags, and routes each search either to a results screen or to a redeem-code lookup. Both tag
 * lists are JSON arrays loaded from one tag file when the views are built. The history array is
 * re-read from that file on every resume, and edits to either list are written back to the same
 * file. The presenter also refreshes the hot list: its answer arrives in onHotTags and replaces
 * the array contents on the UI thread. The adapters read the shared arrays directly, so
 * loadTagsFromFile must make both arrays non-null before the adapters are attached. Every search,
 * whether from the keyboard action or a tag tap, goes through startSearch.
 */
package com.melnoro.mindmaster.view.app_view.community;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbase.common.BaseStatisticsUtils;
import com.melnoro.edbean.R;
import com.melnoro.edbean.event.EDCommunityEvent;
import com.melnoro.mindmaster.databinding.ActivitySearchCommunityBinding;
import com.melnoro.mindmaster.presenter.CommunityListener;
import com.melnoro.mindmaster.presenter.CommunityPresenter;
import com.melnoro.mindmaster.presenter.CommunityPresenterImpl;
import com.melnoro.mindmaster.view.app_view.other.WebActivity;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.custom_view.ScrollEnableGridLayoutManager;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.FileManage;
import com.melnoro.util.RecyclerViewUtils;
import com.melnoro.util.SystemUtil;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 搜索二级页
 */
public class SearchCommunityActivity extends EDBaseActivity implements CommunityListener, View.OnClickListener {

    ActivitySearchCommunityBinding binding;
    HistoryAdapter historyAdapter;
    HotAdapter hotAdapter;
    /**
     * Mirrors the search field's focus as reported by its focus listener; refreshClearButton shows
     * the clear icon only while this is true.
     */
    boolean hasFocus;
    /**
     * Passed as the first argument of the hot-tag request in initViews; because it is public,
     * static and not final, a change to it affects every later request.
     */
    public static int HistoryTagNum = 5;
    CommunityPresenter communityPresenter;
    /**
     * Backing data for HistoryAdapter. reloadHistoryTags may swap in a new array, and the adapter
     * still sees it because it reads this field on each call instead of keeping its own reference.
     */
    JSONArray historyTagArray;
    /**
     * Backing data for HotAdapter; onHotTags refills this same instance with clear and addAll
     * instead of assigning a new array.
     */
    JSONArray hotTagArray;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setStatusBarStyle(getResources().getColor(R.color.fill_color_ffffff), true);
        binding = ActivitySearchCommunityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getWindow().setBackgroundDrawableResource(R.color.fill_color_ffffff);
        initViews();
        // Starts the enter transition once the content view and the views are set up.
        supportStartPostponedEnterTransition();
        // Focuses the search field and opens the keyboard 500 ms later. Timer runs its task on its
        // own background thread, so the view work is handed back with runOnUiThread.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        binding.etCommunitySearch.setFocusable(true);
                        binding.etCommunitySearch.requestFocus();  //获取焦点
                        binding.etCommunitySearch.setSelection(0);
                        showKeyboard();
                    }
                });
            }
        }, 500L);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads history from the tag file on each resume, so returning from another screen
        // shows what the file holds now. On first start this repeats the read already done by
        // loadTagsFromFile. This class never appends searches to history itself.
        reloadHistoryTags();
    }

    public final void initViews() {
        binding.ivSearchClear.setOnClickListener(this);
        binding.ivSearchCancel.setOnClickListener(this);
        binding.ivTextClear.setOnClickListener(this);
        RecyclerViewUtils.setSafeItemAnimator(binding.recyclerSearchHistory);
        RecyclerViewUtils.setSafeItemAnimator(binding.recyclerSearchHot);
        // These linear managers are replaced by the grid managers set further down, so the lists
        // end up using the grids.
        binding.recyclerSearchHistory.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerSearchHot.setLayoutManager(new LinearLayoutManager(this));
        // Must run before setAdapter below, because both adapters' getItemCount dereference the
        // tag arrays, and this call makes sure neither is null.
        loadTagsFromFile();
        float density = DensityUtil.getDensity(this);
        int recyclerWidth = DeviceInfoUtils.getScreenWidth(this);
        int cardWithMargin = (int) (110 * density);
        int paddingLr = 20 * 2;
        int cardMargin = 40;
        // Column count shared by both grids: the screen width minus 40 px of side padding, divided
        // by a 110 dp card plus a 40 px margin, using integer division. At density 3.0 on a 1080
        // px wide screen, the card is 330 px, so (1080 - 40) / (330 + 40) = 1040 / 370 = 2
        // columns.
        int lineCount = (recyclerWidth - paddingLr) / (cardWithMargin + cardMargin);
        int[] margin = {18, 28, 18, 20};
        hotAdapter = new HotAdapter();
        ScrollEnableGridLayoutManager hotLinearLayoutManager = new ScrollEnableGridLayoutManager(this, lineCount);
        hotLinearLayoutManager.setScrollEnabled(false);
        binding.recyclerSearchHot.setLayoutManager(hotLinearLayoutManager);
        // Both grids get the same column count and the same margin decoration, so history and hot
        // tags line up in the same layout.
        binding.recyclerSearchHot.addItemDecoration(new TagLv1Adapter.SpaceItemDecoration(margin));
        binding.recyclerSearchHot.setAdapter(hotAdapter);
        historyAdapter = new HistoryAdapter();
        ScrollEnableGridLayoutManager historyLinearLayoutManager = new ScrollEnableGridLayoutManager(this, lineCount);
        historyLinearLayoutManager.setScrollEnabled(false);
        binding.recyclerSearchHistory.setLayoutManager(historyLinearLayoutManager);
        binding.recyclerSearchHistory.addItemDecoration(new TagLv1Adapter.SpaceItemDecoration(margin));
        binding.recyclerSearchHistory.setAdapter(historyAdapter);
        communityPresenter = new CommunityPresenterImpl(this);
        // Asks the presenter for hot tags in the current language, and the answer comes back
        // through onHotTags. hotAdapter is already attached at this point, so the callback
        // normally only has to notify it.
        communityPresenter.loadHotTags(HistoryTagNum, AppConfig.getInstance().getLanguageCode());
        binding.etCommunitySearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME search action triggers a search. Failing that, a hardware Enter key-down
                // also triggers one, and the matching key-up is ignored so that one press searches
                // once. event can be null when the action comes from the IME, hence the null
                // check.
                boolean follow = (actionId == EditorInfo.IME_ACTION_SEARCH);
                boolean enter = !follow && event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN);
                if (follow || enter) {
                    // A rapid repeat is still consumed by returning true, so the field does not
                    // handle the key itself, but no search starts.
                    if (SystemUtil.isFastClick()) {
                        return true;
                    }
                    String searchText = binding.etCommunitySearch.getText().toString();
                    startSearch(SearchCommunityActivity.this, "search", searchText);
                    BaseStatisticsUtils.reportEventWithParam("search_click", "search_type", "社区搜索");
                    return true;
                }
                return false;
            }
        });
        binding.etCommunitySearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Stores the focus before refreshing, because refreshClearButton reads this field
                // rather than taking a parameter.
                SearchCommunityActivity.this.hasFocus = hasFocus;
                refreshClearButton(SearchCommunityActivity.this);
            }
        });
        binding.etCommunitySearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // At this point the field still holds the old text. onTextChanged then updates the
                // icon for the new text, but only while the field is focused, since without focus
                // the icon stays hidden anyway.
                refreshClearButton(SearchCommunityActivity.this);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (hasFocus) {
                    refreshClearButton(SearchCommunityActivity.this);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Reads the JSON object in the tag file and takes the historyTag and hotTag arrays from it. A
     * missing file, a read IOException or a missing key leaves the field unset, and the fallback
     * at the end then turns any null array into an empty one.
     */
    public void loadTagsFromFile() {
        File tempFile = new File(FileManage.getSearchTagFilePath());
        if (tempFile.exists()) {
            try {
                byte[] cacheBytes = FileManage.readBytes(tempFile);
                JSONObject param = JSON.parseObject(new String(cacheBytes));
                if (param != null) {
                    if (param.containsKey("historyTag")) {
                        historyTagArray = param.getJSONArray("historyTag");
                    }
                    if (param.containsKey("hotTag")) {
                        hotTagArray = param.getJSONArray("hotTag");
                    }
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        if (historyTagArray == null) {
            historyTagArray = new JSONArray();
        }
        if (hotTagArray == null) {
            hotTagArray = new JSONArray();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == binding.ivSearchCancel.getId()) {
            onBackPressed();
        } else if (view.getId() == binding.ivSearchClear.getId()) {
            // Empties the history in place, redraws the grid and saves the empty list to the file.
            historyTagArray.clear();
            historyAdapter.notifyDataSetChanged();
            saveTagsToFile();
        } else if (view.getId() == binding.ivTextClear.getId()) {
            // Setting empty text fires the TextWatcher, which hides the clear icon again.
            binding.etCommunitySearch.setText("");
        }
    }

    /**
     * Writes both arrays back as one JSON object under the same keys that loadTagsFromFile and
     * reloadHistoryTags read. It writes only when the file already exists and never creates the
     * file, so without the file, edits stay in memory only.
     */
    public void saveTagsToFile() {
        File tempFile = new File(FileManage.getSearchTagFilePath());
        if (tempFile.exists()) {
            try {
                JSONObject param = new JSONObject();
                param.put("historyTag", historyTagArray);
                param.put("hotTag", hotTagArray);
                FileManage.writeBytes(tempFile, param.toJSONString().getBytes());
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    public final void refreshClearButton() {
        // Visible only while the field has focus and holds text. Otherwise the icon is INVISIBLE,
        // which keeps its space in the layout so nothing shifts.
        binding.ivTextClear.setVisibility(hasFocus && !TextUtils.isEmpty(binding.etCommunitySearch.getText()) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard first and removes this activity from AppConfig. It then finishes
        // through the transition, so the shared search field animates back.
        hideSoftInputDefault();
        AppConfig.getInstance().removeActivity(this);
        supportFinishAfterTransition();
    }

    /**
     * Static entry point used by the anonymous listeners; it only calls the instance method.
     */
    public static void refreshClearButton(SearchCommunityActivity activity) {
        activity.refreshClearButton();
    }

    /**
     * This callback and the other empty CommunityListener callbacks do nothing here; this screen
     * acts only on onHotTags and onSearch.
     */
    @Override
    public void onWork(EDCommunityEvent.EDWorkEvent event) {

    }

    @Override
    public void onWeekHotWorks(EDCommunityEvent.EDObtainWeekHotWorkPublishEvent event) {

    }

    @Override
    public void onCopiedToSelf(EDCommunityEvent.EDCopyToSelfEvent event) {

    }

    @Override
    public void onTopicWorks(EDCommunityEvent.EDObtainTopicPublishEvent event) {

    }

    @Override
    public void onTagWorks(EDCommunityEvent.EDObtainTagPublishEvent event) {

    }

    @Override
    public void onWorkInfo(EDCommunityEvent.EDWorkInfoEvent event) {

    }

    @Override
    public void onAlbumDownloaded(EDCommunityEvent.EDAlbumDownloadEvent event) {

    }

    @Override
    public void onUserInfo(EDCommunityEvent.EDUserInfoBasicEvent event) {

    }

    @Override
    public void onTags(EDCommunityEvent.EDTagEvent event) {

    }

    @Override
    public void onFirstUse(EDCommunityEvent.EDUseFirstEvent event) {

    }

    @Override
    public void onBanners(EDCommunityEvent.EDBannerEvent event) {

    }

    @Override
    public void onMyTagUpdated(EDCommunityEvent.EDUpdateMyTag event) {

    }

    @Override
    public void onWorkReported(EDCommunityEvent.EDReportPublishEvent event) {

    }

    @Override
    public void onFirstVipUse(EDCommunityEvent.EDFirstVipUseEvent event) {

    }

    @Override
    public void onHotTags(EDCommunityEvent.EDHotTagEvent event) {
        // A failed event is ignored, so the hot tags cached in the file stay on screen.
        if (event.isSuccess()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (hotTagArray == null) {
                        hotTagArray = new JSONArray();
                    }
                    // Refills the existing array rather than replacing it, so HotAdapter keeps
                    // reading the same instance.
                    hotTagArray.clear();
                    hotTagArray.addAll(event.getJsonArray());
                    // initViews normally attaches hotAdapter before the request goes out; the null
                    // branch creates and attaches one if that has not happened.
                    if (hotAdapter == null) {
                        hotAdapter = new HotAdapter();
                        binding.recyclerSearchHot.setAdapter(hotAdapter);
                    } else {
                        hotAdapter.notifyDataSetChanged();
                    }
                    // Persists the fresh hot list so the next opening of the screen shows it
                    // straight from the file before any answer arrives.
                    saveTagsToFile();
                }
            });
        }
    }

    @Override
    public void onMyTags(EDCommunityEvent.EDMyTagEvent event) {

    }

    @Override
    public void onProfile(EDCommunityEvent.EDProfileEvent event) {

    }

    @Override
    public void onWorkLiked(EDCommunityEvent.EDLikePublishEvent event) {

    }

    @Override
    public void onFocusUser(EDCommunityEvent.EDFocusUserEvent event) {

    }

    @Override
    public void onSearchWorks(EDCommunityEvent.EDObtainSearchPublishEvent event) {

    }

    @Override
    public void onAlbums(EDCommunityEvent.EDAlbumEvent event) {

    }

    @Override
    public void onBoughtWorks(EDCommunityEvent.EDObtainBoughtEvent event) {

    }

    @Override
    public void onFollow(EDCommunityEvent.EDFollowEvent event) {

    }

    @Override
    public void onAlbumWorks(EDCommunityEvent.EDAlbumWorkEvent event) {

    }

    @Override
    public void onOrder(EDCommunityEvent.EDOrderEvent event) {

    }

    @Override
    public void onNormalWorks(EDCommunityEvent.EDObtainNormalPublishEvent event) {

    }

    @Override
    public void onLikedWorks(EDCommunityEvent.EDObtainLikePublishEvent event) {

    }

    @Override
    public void onReported(EDCommunityEvent.EDReportEvent event) {

    }

    @Override
    public void onMedals(EDCommunityEvent.EDMedalEvent event) {

    }

    @Override
    public void onPicUploaded(EDCommunityEvent.UploadPicEvent event) {

    }

    @Override
    public void onFocusedWorks(EDCommunityEvent.EDObtainFocusPublishEvent event) {

    }

    @Override
    public void onRecommendedWorks(EDCommunityEvent.EDObtainCommendPublishEvent event) {

    }

    @Override
    public void onPendants(EDCommunityEvent.EDPendantEvent event) {

    }

    @Override
    public void onSearch(EDCommunityEvent.EDSearchEvent event) {
        // Only a successful event with a non-empty URL opens anything. The URL is shown in
        // WebActivity with an empty title and the hide-title flag set to true.
        if (event.isSuccess() && !TextUtils.isEmpty(event.getUrl())) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(SearchCommunityActivity.this, WebActivity.class);
                    intent.putExtra(getString(R.string.url), event.getUrl());
                    intent.putExtra(getString(R.string.title_str), "");
                    intent.putExtra(getString(R.string.hide_title_str), true);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onPublishCount(EDCommunityEvent.EDPublishNumEvent event) {

    }

    /**
     * Binds each hot tag to an item_tag_lv2 cell. A tap searches that tag with type search, is
     * guarded against rapid repeats, and is reported as a hot-word search.
     */
    public class HotAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public int getItemCount() {
            return hotTagArray.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            ViewHolder.getTextView(holder).setText(hotTagArray.getString(holder.getLayoutPosition()));
            ViewHolder.getTextView(holder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SystemUtil.isFastClick()) {
                        return;
                    }
                    // The position is read again at tap time, so the tag searched is the one the
                    // cell shows after any refresh.
                    startSearch(SearchCommunityActivity.this, "search", hotTagArray.getString(holder.getLayoutPosition()));
                    BaseStatisticsUtils.reportEventWithParam("search_click", "search_type", "社区搜索-热搜词");
                }
            });
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(SearchCommunityActivity.this).inflate(com.melnoro.mindmaster.R.layout.item_tag_lv2, parent, false);
            return new ViewHolder(view);
        }
    }

    /**
     * Binds each history tag to an item_tag_history cell with a delete icon. Unlike hot tags, a
     * history tap has no rapid-repeat guard, and it searches with type history.
     */
    public class HistoryAdapter extends RecyclerView.Adapter<HistoryViewHolder> {

        @Override
        public int getItemCount() {
            return historyTagArray.size();
        }

        @Override
        public void onBindViewHolder(HistoryViewHolder holder, int position) {
            HistoryViewHolder.getTextView(holder).setText(historyTagArray.getString(position));
            HistoryViewHolder.getTextView(holder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startSearch(SearchCommunityActivity.this, "history", historyTagArray.getString(holder.getLayoutPosition()));
                }
            });
            HistoryViewHolder.getDeleteView(holder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the entry at the cell's position at tap time, redraws the whole grid
                    // and saves the shorter list. Deleting the cell at position 2 of [a, b, c, d]
                    // leaves [a, b, d].
                    historyTagArray.remove(holder.getLayoutPosition());
                    historyAdapter.notifyDataSetChanged();
                    saveTagsToFile();
                }
            });
        }

        @Override
        public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(SearchCommunityActivity.this).inflate(com.melnoro.mindmaster.R.layout.item_tag_history, parent, false);
            return new HistoryViewHolder(view);
        }
    }

    public final void startSearch(String type, String searchText) {
        if (!TextUtils.isEmpty(searchText) && '@' == searchText.charAt(0)) {
            communityPresenter.searchRedeemCode(searchText);
        } else {
            binding.etCommunitySearch.setText("");
            // The global package opens GlobalSearchResultActivity; any other package opens
            // SearchResultActivity.
            Intent intent = new Intent(SearchCommunityActivity.this, Device.getInstance().isGlobalPackage() ? GlobalSearchResultActivity.class : SearchResultActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("searchText", searchText);
            intent.putExtra("history", "yes");
            // The search field is the shared element, under the transition name community_search,
            // so the target screen must use the same name for the element to animate across.
            ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(SearchCommunityActivity.this, SearchCommunityActivity.this.binding.etCommunitySearch, "community_search");
            startActivity(intent, activityOptionsCompat.toBundle());
        }
    }

    /**
     * Unlike loadTagsFromFile, this replaces only the history array, with the new instance parsed
     * from the file, and leaves the hot tags alone. If the file or the historyTag key is missing,
     * the current history stays as it is. The null check covers a call before initViews has
     * created the adapter.
     */
    public final void reloadHistoryTags() {
        File tempFile = new File(FileManage.getSearchTagFilePath());
        if (tempFile.exists()) {
            try {
                byte[] cacheBytes = FileManage.readBytes(tempFile);
                JSONObject param = JSON.parseObject(new String(cacheBytes));
                if (param != null && param.containsKey("historyTag")) {
                    historyTagArray = param.getJSONArray("historyTag");
                    if (historyAdapter != null) {
                        historyAdapter.notifyDataSetChanged();
                    }
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Static entry point used by the adapters and the editor listener; it only calls the instance
     * method.
     */
    public static void startSearch(SearchCommunityActivity activity, String type, String historyText) {
        activity.startSearch(type, historyText);
    }

    /**
     * Holds the tag text view of an item_tag_lv2 cell; adapters reach it through the static
     * getter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_tag_lv2;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_tag_lv2 = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_tag_lv2);
        }

        public static TextView getTextView(ViewHolder holder) {
            return holder.tv_tag_lv2;
        }
    }

    /**
     * Holds the same tag text view plus the delete icon of an item_tag_history cell, each reached
     * through its static getter.
     */
    public class HistoryViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_tag_lv2;
        private AppCompatImageView iv_delete_tag;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            tv_tag_lv2 = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_tag_lv2);
            iv_delete_tag = itemView.findViewById(com.melnoro.mindmaster.R.id.iv_delete_tag);
        }

        public static TextView getTextView(HistoryViewHolder holder) {
            return holder.tv_tag_lv2;
        }

        public static AppCompatImageView getDeleteView(HistoryViewHolder holder) {
            return holder.iv_delete_tag;
        }
    }
}
