/*
 * Runs the tablet community screen: a tab strip bound to a ViewPager2 of template-list pages, plus
 * buttons for publishing, searching, opening the user's home page, a promotional pendant and a
 * membership unlock tip. Two activity-scoped view models hold the shared state. MainViewModel
 * delivers network results (pendant, follow list, work info) and the subscription flag, and
 * TemplateListViewModel receives the layout type, price index and label filter and sends back
 * scroll and refresh events. The set of pages depends on the login state and the
 * close_recommend_community preference. refreshCommunityAdapter reuses existing page fragments by
 * tag and diffs them into CommunityAdapter, and updateTabsIfChanged runs it again on resume when
 * the page count no longer matches. The view models are assigned in onFragmentCreated and must be
 * set before setupViews, onResume or initListeners read them.
 */
package com.melnoro.mindmaster.view.app_view.community;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.R;
import com.melnoro.edbean.data.EDFollow;
import com.melnoro.edbean.data.ThumbCache;
import com.melnoro.edbean.event.EDCommunityEvent;
import com.melnoro.mindmaster.biz.route.RouterManager;
import com.melnoro.mindmaster.databinding.FragmentTabletGlobalCommunityBinding;
import com.melnoro.mindmaster.view.app_view.community.detail.MapInfoActivity;
import com.melnoro.mindmaster.view.app_view.community.home_page.GlobalHomePageActivity;
import com.melnoro.mindmaster.view.app_view.community.home_page.HomePageActivity;
import com.melnoro.mindmaster.view.app_view.community.template_list.ListType;
import com.melnoro.mindmaster.view.app_view.community.template_list.TemplateListFragment;
import com.melnoro.mindmaster.view.app_view.community.template_list.TemplateListViewModel;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.app_view.file.publish.PublishConst;
import com.melnoro.mindmaster.view.app_view.file.publish.PublishWorkListener;
import com.melnoro.mindmaster.view.app_view.file.publish.TabletPublishWorkDialog;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.main.MainViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.FileManage;
import com.melnoro.util.ImageLoader;
import com.melnoro.util.NetUtil;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.SystemUtil;
import com.flyco.tablayout.ViewPager2Helper;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Also acts as the single click listener for every view wired in setupViews and
 * initClassificationPopup; onClick tells them apart by view id.
 */
public class TabletGlobalCommunityFragment extends EDBaseFragment implements View.OnClickListener {

    /**
     * Static, so it is shared by every instance. refreshCommunityAdapter selects this page only
     * when it lies in 0..itemCount-1, otherwise page 0; at -1 the first page is chosen.
     */
    private static int tabIndex = -1;
    private MainViewModel viewModel;
    private TemplateListViewModel templateViewModel;
    /**
     * startShowTime is the time of the first scroll event since the fragment last stopped, and
     * onStop resets it to 0. showUnlockTip is the epoch millis when the unlock tip was last shown,
     * persisted under community_tip_open_vip.
     */
    long startShowTime, showUnlockTip;
    private boolean isSubscription;
    /**
     * Used as the unit of the scroll threshold: the unlock tip needs more than three screen
     * heights of scrolling.
     */
    int screenHeight;
    Timer timer;
    String pendantUrl;
    /**
     * 0 selects the grid layout and 1 the linear layout, matching the two check icons in
     * setCommunityType.
     */
    int communityType;
    int toolbarHeight;
    /**
     * Titles used when logged in. The order must match the fragment order in
     * refreshCommunityAdapter, and the last entry is dropped when close_recommend_community is
     * non-zero.
     */
    int[] LOGIN_TAB_TITLE = new int[]{R.string.tip_community_mostpolular_global, R.string.tip_community_topview_global, R.string.tip_community_lastrelease_global, R.string.tip_community_concerns_global};
    /**
     * Titles used when logged out; these are the same first three resources as LOGIN_TAB_TITLE.
     */
    int[] TAB_TITLE = new int[]{R.string.tip_community_mostpolular_global, R.string.tip_community_topview_global, R.string.tip_community_lastrelease_global};
    /**
     * One-based price filter: popup position 0 becomes 1. It is saved and restored through the
     * instance state key "payIndex".
     */
    int payIndex = 1;
    /**
     * Makes sure loadAlbums runs at most once per fragment instance; onDestroy clears it.
     */
    private boolean hasLoadData = false;
    FragmentTabletGlobalCommunityBinding binding;
    EDFollow edFollow;
    TabletPublishWorkDialog publishWorkDialog;

    GlobalClassificationPopupWindow classificationPopupWindow;
    /**
     * Registered as a field initializer, because registerForActivityResult must be called before
     * the fragment is created. It opens the search page, and the Boolean it delivers carries no
     * information.
     */
    ActivityResultLauncher<Boolean> workLauncher = registerForActivityResult(new ShieldResultContract(), new ActivityResultCallback<Boolean>() {
        @Override
        public void onActivityResult(Boolean o) {
            // Whether freshShield is posted depends on the shield lists, not on the result. Any
            // shielded follow or publication, including ones added earlier, makes the lists
            // refresh.
            if (UserCommunityInfo.getInstance().getShieldFollows().size() > 0 || UserCommunityInfo.getInstance().getShieldPublishs().size() > 0)
                getTemplateViewModel(TabletGlobalCommunityFragment.this).freshShield.postValue(true);
        }
    });


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the fragment returns the root view and the container
        // attaches it.
        binding = FragmentTabletGlobalCommunityBinding.inflate(inflater, container, false);

        // A fresh profile object for each view; fillEdFollow fills it once the follow list
        // arrives.
        edFollow = new EDFollow();
        setupViews();

        // The saved pay index is applied after setupViews, because setPayIndex reads the pager's
        // current item and needs the adapter set.
        if (savedInstanceState != null && savedInstanceState.containsKey("payIndex")) {
            payIndex = savedInstanceState.getInt("payIndex");
            setPayIndex(payIndex);
        }
        // Restoring the thumbnail cache reads and parses a file and may delete images, so it runs
        // on the pool thread instead of the main thread.
        ThreadPoolManager.submit(this::loadThumbCache);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks up login or preference changes made while the fragment was away, so the pages
        // match the current state.
        updateTabsIfChanged();
        int mmc_layout_type = (int) SharedPreferenceUtil.getOtherConfig(getContext(), "community_layout_type", 0);
        // The layout type may have been changed from elsewhere. On a mismatch it is pushed to the
        // template view model and the pages are rebuilt.
        if (communityType != mmc_layout_type) {
            communityType = mmc_layout_type;
            templateViewModel.setCommunityItemLayout(mmc_layout_type);
            refreshCommunityAdapter();
        }
    }

    private void loadThumbCache() {
        restoreThumbCache();
    }

    /**
     * Expects 3 pages when logged out, 4 when logged in with close_recommend_community at 0, and 3
     * when logged in with it at 1. Example: the user logs in while away, so the adapter still has
     * 3 pages, the preference is 0, 4 pages are expected and the pages are rebuilt.
     * communityAdapter must already exist, so this can only be called after onCreateView.
     */
    public void updateTabsIfChanged() {
        int closeRecommend = (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "close_recommend_community", 0);
        boolean shouldUpdate = (!LoginConst.getInstance().isLoggedIn() && communityAdapter.getItemCount() != 3)
                || (LoginConst.getInstance().isLoggedIn() && closeRecommend == 0 && communityAdapter.getItemCount() != 4)
                || (LoginConst.getInstance().isLoggedIn() && (closeRecommend == 0 && communityAdapter.getItemCount() != 4
                || closeRecommend == 1 && communityAdapter.getItemCount() == 4));
        if (shouldUpdate) {
            // 更新社区列表以适应登录状态的变化
            refreshCommunityAdapter();
            // The rebuild may have moved the current item to tabIndex or page 0, so the current
            // item is read after refreshCommunityAdapter.
            if (classificationPopupWindow != null) {
                // 当前不在第 2、3 个 tab 时关掉标签的 popup
                if (binding.viewpageCommunity.getCurrentItem() != 1 && binding.viewpageCommunity.getCurrentItem() != 2)
                    classificationPopupWindow.dismiss();
            }
        }
    }


    /**
     * Only changes the field and the two check icons as a preview. Nothing is stored or sent to
     * the view model until the confirm button is clicked in onClick.
     */
    public final void setCommunityType(int type) {
        communityType = type;
        binding.layoutSelectCommunityType.layoutCommunityType.ivCommunityTypeGridCheck.setImageResource(communityType == 0 ? com.melnoro.mindmaster.R.drawable.vector_select : com.melnoro.mindmaster.R.drawable.vector_no_select);
        binding.layoutSelectCommunityType.layoutCommunityType.ivCommunityTypeLinearCheck.setImageResource(communityType == 1 ? com.melnoro.mindmaster.R.drawable.vector_select : com.melnoro.mindmaster.R.drawable.vector_no_select);
    }

    /**
     * The number of titles must equal the number of pages refreshCommunityAdapter adds, and both
     * use the same login and preference tests. Example: logged in with close_recommend_community
     * at 1 gives 4 - 1 = 3 titles.
     */
    public final String[] getTabTitles() {
        final String[] tabTitles;
        if (LoginConst.getInstance().isLoggedIn()) {
            //判断是否开启推荐关注项
            if (((int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "close_recommend_community", 0)) == 0) {
                tabTitles = new String[LOGIN_TAB_TITLE.length]; // 登录状态下的长度
                for (int i = 0; i < LOGIN_TAB_TITLE.length; i++) {
                    tabTitles[i] = getString(LOGIN_TAB_TITLE[i]);
                }
            } else {
                // Drops the title at index 3, which leaves the same three titles as TAB_TITLE.
                tabTitles = new String[LOGIN_TAB_TITLE.length - 1]; // 登录状态下的长度

                for (int i = 0; i < tabTitles.length; i++) {
                    tabTitles[i] = getString(LOGIN_TAB_TITLE[i]);
                }
            }
        } else {
            tabTitles = new String[TAB_TITLE.length]; // 未登录状态下的长度
            for (int i = 0; i < TAB_TITLE.length; i++) {
                tabTitles[i] = getString(TAB_TITLE[i]);
            }
        }
        return tabTitles;
    }


    /**
     * The cache file is a JSON array of objects with last_modified, cloud_path and local_path.
     * Entries younger than seven days whose image still exists are added to the AppConfig cache,
     * and older entries have their image deleted. If the file is missing, nothing happens. An
     * IOException while reading is printed and no entries are restored.
     */
    public final void restoreThumbCache() {
        File thumbFile = new File(FileManage.getCachePath() + FileManage.MAP_COMMUNITY_CACHE_NAME);
        if (thumbFile.exists()) {
            try {
                byte[] bytes = FileManage.readFile(thumbFile);
                JSONArray tempCacheArr = (JSONArray) JSON.parse(bytes);
                if (tempCacheArr != null) {
                    for (int i = 0; i < tempCacheArr.size(); i++) {
                        JSONObject oa = (JSONObject) tempCacheArr.get(i);
                        if (oa != null) {
                            ThumbCache temp = new ThumbCache();
                            // last_modified is stored as a string and parsed to epoch millis.
                            temp.setLastModified(Long.parseLong(oa.getString("last_modified")));
                            temp.setCloudPath(oa.getString("cloud_path"));
                            temp.setLocalPath(oa.getString("local_path"));
                            // 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, which still fits in an
                            // int. Example: an entry saved eight days ago is 691,200,000 ms old,
                            // which exceeds the limit, so its image is deleted and the entry is
                            // not restored.
                            if (System.currentTimeMillis() - temp.getLastModified() > 7 * 24 * 60 * 60 * 1000) {
                                // 7 天后删除LocalPath路径的图片
                                FileManage.deleteFile(temp.getLocalPath());
                            } else {
                                // A recent entry is kept only if its image is still on disk; an
                                // entry whose file is gone is dropped.
                                if (new File(temp.getLocalPath()).exists()) {
                                    AppConfig.getInstance().addThumbCache(temp);
                                }
                            }
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreateView reads this back and applies it after the pages exist.
        outState.putInt("payIndex", payIndex);
    }

    /**
     * The click listener is set on every call, but the popup is created only once, anchored to the
     * tag bar. Its callbacks send price and label choices into templateViewModel.
     */
    public final void initClassificationPopup() {
        binding.tvClassification.setOnClickListener(this);
        if (classificationPopupWindow == null) {
            classificationPopupWindow = new GlobalClassificationPopupWindow(getContext(), binding.constraintTag);
            classificationPopupWindow.setClassificationListener(new GlobalClassificationPopupWindow.ClassificationListener() {
                @Override
                public void onPriceChanged(int pos) {
                    // Turns the zero-based popup position into the one-based payIndex, for example
                    // pos 1 becomes 2. Unlike setPayIndex, this pushes the value whatever page is
                    // current.
                    payIndex = pos + 1;
                    getTemplateViewModel(TabletGlobalCommunityFragment.this).setPayIndex(payIndex);
                }

                @Override
                public void onLabelSelected(JSONObject labelD) {
                    if (labelD != null) {
                        // lv2id 0 means all labels and gives a NORMAL list; any other id gives a
                        // TAG list for that label.
                        int lv2ID = labelD.getInteger("lv2id");
                        String lv2Name = labelD.getString("lv2name");
                        binding.tvClassification.setText(lv2Name);
                        getTemplateViewModel(TabletGlobalCommunityFragment.this).setUpdateLabel(lv2ID, lv2ID == 0 ? ListType.NORMAL : ListType.TAG);
                    } else {
                        // A null label resets the text to the all-classes string and asks for
                        // label 0 as NORMAL, the same as choosing lv2id 0.
                        binding.tvClassification.setText(getString(R.string.tip_all_class));
                        getTemplateViewModel(TabletGlobalCommunityFragment.this).setUpdateLabel(0, ListType.NORMAL);
                    }
                }

                @Override
                public void hide() {
                    // Restores the normal background that onClick switched to the selected one
                    // when it opened the popup.
                    binding.tvClassification.setBackgroundResource(com.melnoro.mindmaster.R.drawable.bg_community_class_normal);
                }
            });
        }
    }

    /**
     * Static accessors take the instance explicitly; the anonymous observers call them with
     * TabletGlobalCommunityFragment.this.
     */
    public static MainViewModel getViewModel(TabletGlobalCommunityFragment f) {
        return f.viewModel;
    }

    public static TemplateListViewModel getTemplateViewModel(TabletGlobalCommunityFragment f) {
        return f.templateViewModel;
    }

    @Override
    public void initListeners() {
        /*
         *
         * 角标
         */
        viewModel.commentNetPresenter.getCallback().getPendantEvent().observe(getViewLifecycleOwner(), new Observer<EDCommunityEvent.EDPendantEvent>() {
            @Override
            public void onChanged(EDCommunityEvent.EDPendantEvent event) {
                // The pendant is shown only on success with a non-empty target url. The url is
                // kept for click routing and for showing the pendant again after the unlock tip
                // hides.
                if (event.isSuccess()) {
                    if (!TextUtils.isEmpty(event.getTargetUrl())) {
                        binding.frameCommunityPendant.setVisibility(View.VISIBLE);
                        ImageLoader.loadImage(getContext(), event.getImagePath(), binding.ivCommunityPendant);
                        pendantUrl = event.getTargetUrl();
                    }
                }
            }
        });

        /**
         *
         * 获取关注列表
         *
         */
        viewModel.commentNetPresenter.getCallback().getFollowEvent().observe(getViewLifecycleOwner(), new Observer<EDCommunityEvent.EDFollowEvent>() {
            @Override
            public void onChanged(EDCommunityEvent.EDFollowEvent event) {
                if (event.isSuccess()) {
                    // Rebuilds edFollow from preferences and UserCommunityInfo after a successful
                    // follow-list load.
                    refreshEdFollow(TabletGlobalCommunityFragment.this);
                }
            }
        });
        viewModel.commentNetPresenter.getCallback().getWorkInfoEvent().observe(getViewLifecycleOwner(), new Observer<EDCommunityEvent.EDWorkInfoEvent>() {
            @Override
            public void onChanged(EDCommunityEvent.EDWorkInfoEvent event) {
                if (event.isSuccess()) {
                    // A successful work-info lookup opens the detail screen with the publication
                    // passed under "edPublish".
                    Intent intent = new Intent(getContext(), MapInfoActivity.class);
                    intent.putExtra("edPublish", event.getEdPublish());
                    startActivity(intent);
                }
            }
        });

        // getLoadOnceCommunity is a MediatorLiveData, and addSource throws IllegalArgumentException if
        // the same source is added again with a different observer. Each call here passes a new
        // anonymous observer, so the old registration is removed first so that initListeners can
        // run again for a new view.
        viewModel.getLoadOnceCommunity().removeSource(viewModel.getNetworkState());

        viewModel.getLoadOnceCommunity().addSource(viewModel.getNetworkState(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Only a true network state is forwarded; false leaves loadOnceCommunity
                // unchanged. postValue delivers the value later on the main thread.
                if (aBoolean) {
                    getViewModel(TabletGlobalCommunityFragment.this).getLoadOnceCommunity().postValue(true);
                }
            }
        });

        viewModel.getLoadOnceCommunity().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // loadOnceCommunity is activity-scoped and may already hold true, which LiveData
                // delivers to this new observer when it becomes active. hasLoadData keeps this to
                // a single loadAlbums call per fragment instance.
                if (!isHasLoadData(TabletGlobalCommunityFragment.this) && aBoolean) {
                    getViewModel(TabletGlobalCommunityFragment.this).commentNetPresenter.loadAlbums();
                    setHasLoadData(TabletGlobalCommunityFragment.this, true);
                }
            }
        });
        viewModel.getSubscription().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean newValue) {
                // Mirrors the subscription flag into isSubscription, which the scroll observer
                // reads.
                setSubscribed(TabletGlobalCommunityFragment.this, newValue);
            }
        });

        templateViewModel.getScrollOffsetEvent().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer totalScrollOffset) {
                // Starts the five-second wait at the first scroll event after the fragment
                // stopped.
                if (startShowTime == 0) {
                    startShowTime = System.currentTimeMillis();
                }
                // All four conditions must hold. Example: screenHeight 2000 and offset 6500 >
                // 6000, the first scroll was 6 s ago, and the tip was last shown 4 days ago, so
                // the tip shows. If the tip has never been shown, showUnlockTip is 0 and the gap
                // always passes.
                boolean show =
                        (!isSubscribed(TabletGlobalCommunityFragment.this) && totalScrollOffset > 3 * screenHeight && System.currentTimeMillis() - startShowTime > 5000 && System.currentTimeMillis() - showUnlockTip >=
                                SystemUtil.daysToMillis(3)
                        );
                // The visibility check stops a new timer from being scheduled while the tip is
                // already up.
                if (show && binding.constraintToUnlock.getVisibility() != View.VISIBLE) {
                    // The time is stored before the tip is shown, so the 3-day gap also holds
                    // across app restarts. It is read back in setupViews.
                    showUnlockTip = System.currentTimeMillis();
                    SharedPreferenceUtil.putDocumentConfig(getContext(), "community_tip_open_vip", showUnlockTip);
                    binding.constraintToUnlock.setVisibility(View.VISIBLE);
                    // The pendant is hidden while the tip is visible; the timer shows it again if
                    // a pendant url exists.
                    if (binding.frameCommunityPendant.getVisibility() == View.VISIBLE || !TextUtils.isEmpty(pendantUrl))
                        binding.frameCommunityPendant.setVisibility(View.GONE);
                    int delay = 5 * 1000;
                    // A new Timer is created each time the tip shows, and the field keeps only the
                    // latest for onDestroy to cancel. TimerTask runs on the timer's own thread, so
                    // the view changes are posted to the UI thread.
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            binding.constraintToUnlock.post(new Runnable() {
                                @Override
                                public void run() {
                                    binding.constraintToUnlock.setVisibility(View.GONE);
                                    if (!TextUtils.isEmpty(pendantUrl)) {
                                        binding.frameCommunityPendant.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }
                    }, delay);
                }
            }
        });

        templateViewModel.getUpdateCommunityEvent().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // The template view model can ask for the pages to be rebuilt, for example after
                // list settings change elsewhere.
                refreshCommunityAdapter();
            }
        });
    }

    /**
     * Static accessors for hasLoadData, isSubscription and edFollow refresh, so the anonymous
     * observers can reach instance state through the instance they are given.
     */
    public static boolean isHasLoadData(TabletGlobalCommunityFragment f) {
        return f.hasLoadData;
    }

    public static boolean setHasLoadData(TabletGlobalCommunityFragment f, boolean hasLoadData) {
        return f.hasLoadData = hasLoadData;
    }

    public static void refreshEdFollow(TabletGlobalCommunityFragment f) {
        f.fillEdFollow();
    }

    /**
     * When page 1 or 2 is selected, its price is brought in line with payIndex and it is flagged
     * to refresh only if the value differed. The page is looked up by position in mNewFragments,
     * so this relies on the order most-view, most-like, last-release, concern.
     */
    public final void initTabListener() {
        binding.tabCommunity.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                if (i == 1 || i == 2) {
                    TemplateListFragment templateListFragment = (TemplateListFragment) communityAdapter.mNewFragments.get(i);
                    if (templateListFragment != null) {
                        if (templateListFragment.getPrice() != payIndex) {
                            templateListFragment.setPrice(payIndex);
                            templateListFragment.setRefresh(true); // 需要刷新
                        }
                    }
                }
                // The tag bar shows for the first three pages and hides on the follow page at
                // index 3. Any open popup is closed on every tab change.
                binding.constraintTag.setVisibility(i == 0 || i == 1 || i == 2 ? View.VISIBLE : View.GONE);
                if (classificationPopupWindow != null) {
                    classificationPopupWindow.dismiss();
                }
            }

            @Override
            public void onTabReselect(int i) {

            }
        });
    }


    @Override
    public void onFragmentCreated() {
        // Both are scoped to the activity, so they outlive this fragment's view and are the same
        // instances any other fragment of that activity gets from the provider.
        viewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        templateViewModel = new ViewModelProvider(requireActivity()).get(TemplateListViewModel.class);
    }

    /**
     * Sets the chooser width and click listeners first, then the stored layout type, screen
     * metrics and last tip time, and then builds the pages and the popup.
     */
    public final void setupViews() {
        ViewGroup.LayoutParams params = binding.layoutSelectCommunityType.layoutCommunityType.linearCommunityContent.getLayoutParams();
        int width_px = DeviceInfoUtils.getScreenWidth(requireContext());
        int height_px = DeviceInfoUtils.getScreenHeight(requireContext());
        // The chooser width follows the short side. Example: 2560x1600 landscape gives 1600 * 0.5
        // = 800 px, and 1600x2560 portrait gives 1600 * 0.7 = 1120 px.
        if (width_px > height_px) {
            params.width = (int) (height_px * 0.5f);
        } else {
            // 设计图按照屏幕短的宽度的70%
            params.width = (int) (width_px * 0.7f);
        }
        // 设置点击监听器
        binding.ivCommunityPublish.setOnClickListener(this);
        binding.ivCommunitySearch.setOnClickListener(this);
        binding.constraintToUnlock.setOnClickListener(this);
        binding.ivCommunityMine.setOnClickListener(this);
        binding.ivCommunityPendant.setOnClickListener(this);
        binding.ivCommunityPendantClose.setOnClickListener(this);

        binding.layoutSelectCommunityType.tvCommunityTypeDetermine.setOnClickListener(this);
        binding.layoutSelectCommunityType.layoutCommunityType.constraintGridType.setOnClickListener(this);
        binding.layoutSelectCommunityType.layoutCommunityType.constraintLinearType.setOnClickListener(this);
        // Reads the stored layout type, which defaults to 0 (grid), and shows it in the chooser
        // icons.
        communityType = (int) SharedPreferenceUtil.getOtherConfig(getContext(), "community_layout_type", 0);
        setCommunityType(communityType);

        screenHeight = DeviceInfoUtils.getScreenHeight(getContext());
        toolbarHeight = DensityUtil.dip2px(getContext(), 80);

        // 上次显示开通会员提示的时间
        showUnlockTip = (long) SharedPreferenceUtil.getDocumentConfig(getContext(), "community_tip_open_vip", 0l);

        // The layout chooser stays visible until the user has confirmed a layout once.
        updateTypeSelectVisibility();
        // 初始化标签
        initTabListener();

        // 加载fragment
        refreshCommunityAdapter();

        // 标签popup
        initClassificationPopup();
    }

    public final void updateTypeSelectVisibility() {
        // The flag is written as 1 by the confirm button; any value above 0 hides the chooser.
        boolean hadSetLayoutType = (int) SharedPreferenceUtil.getOtherConfig(getContext(), "had_set_community_layout_type", 0) > 0;
        binding.constraintCommunityTypeRoot.setVisibility(hadSetLayoutType ? View.GONE : View.VISIBLE);
    }


    @Override
    public void onClick(View v) {
        // classificationPopupWindow is never null here, because setupViews creates it before this
        // listener can fire. A click toggles the popup.
        if (v.getId() == binding.tvClassification.getId()) {
            if (classificationPopupWindow.isShowing()) {
                classificationPopupWindow.dismiss();
            } else {
                binding.tvClassification.setBackgroundResource(com.melnoro.mindmaster.R.drawable.bg_community_class_select);
                int[] location = new int[2];
                binding.constraintTag.getLocationOnScreen(location);
                // 计算 Y 偏移量
                int yOffset = location[1] + binding.constraintTag.getMeasuredHeight() - (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_1);
                int offsetX = 0;

                // On tablets the popup is shifted right by width_size_default_96 and narrowed by
                // the same amount, so it stays inside the screen width.
                if (Device.getInstance().isTablet()) {
                    offsetX = (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_96);
                }
                classificationPopupWindow.setScreenWidth(DeviceInfoUtils.getScreenWidth(getContext()) - offsetX);
                classificationPopupWindow.show(binding.constraintTag, 0, offsetX, yOffset);
            }
        } else if (v.getId() == binding.ivCommunityPendant.getId()) {
            // With no stored target the pendant click does nothing.
            if (TextUtils.isEmpty(pendantUrl)) {
                return;
            }
            RouterManager.routeUrl(requireContext(), pendantUrl);
        } else if (v.getId() == binding.ivCommunityPendantClose.getId()) {
            binding.frameCommunityPendant.setVisibility(View.GONE);
        } else if (v.getId() == binding.layoutSelectCommunityType.tvCommunityTypeDetermine.getId()) {
            // 选择提交
            SharedPreferenceUtil.putOtherConfig(getContext(), "community_layout_type", communityType);
            SharedPreferenceUtil.putOtherConfig(getContext(), "had_set_community_layout_type", 1);
            templateViewModel.setCommunityItemLayout(communityType);
            refreshCommunityAdapter();
            updateTypeSelectVisibility();
        } else if (v.getId() == binding.layoutSelectCommunityType.layoutCommunityType.constraintGridType.getId()) {
            // The grid and linear choices only preview the selection until the confirm button is
            // clicked.
            setCommunityType(0);
        } else if (v.getId() == binding.layoutSelectCommunityType.layoutCommunityType.constraintLinearType.getId()) {
            setCommunityType(1);
        } else if (v.getId() == binding.constraintToUnlock.getId()) {
            // A logged-in user goes to the membership page; otherwise the login flow starts.
            if (LoginConst.getInstance().isLoggedIn()) {
                StatisticsAppEvent.reportBuyNowExpose("App-【社区作品】点击右上角的皇冠图标");
                middleWare.openVipPage(v.getContext(), "", "App-【社区作品】点击右上角的皇冠图标", "");
            } else {
                launchLogin();
            }

        } else if (v.getId() == binding.ivCommunitySearch.getId()) {
            if (getActivity() == null) {
                return;
            }
            // The input value is ignored by ShieldResultContract.createIntent; the launcher just
            // opens the search page.
            workLauncher.launch(true);
        } else if (v.getId() == binding.ivCommunityPublish.getId()) {
            Context context = requireContext();
            // Network is checked before login, so an offline user sees the network toast even when
            // logged out.
            if (!NetUtil.isNetworkAvailable(AppConfig.getApplication())) {
                ToastUtils.showToast(context, getString(R.string.tip_check_network), false);
                return;
            }
            if (LoginConst.getInstance().isLoggedIn()) {
                showPublishDialog();
            } else {
                launchLogin();
            }
        } else if (v.getId() == binding.ivCommunityMine.getId()) {
            openMyHomePage();
        }
    }

    public static boolean isSubscribed(TabletGlobalCommunityFragment f) {
        return f.isSubscription;
    }

    public static boolean setSubscribed(TabletGlobalCommunityFragment f, boolean subscribed) {
        return f.isSubscription = subscribed;
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (classificationPopupWindow != null) {
            // The new width arrives in dp and is converted to px for the popup.
            classificationPopupWindow.setScreenWidth(DensityUtil.dip2px(getContext(), newConfig.screenWidthDp));
        }
    }

    @Override
    public void onPermissionResult(String permission, boolean allGranted, List<String> deniedList, List<String> doNotAskAgainList) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed and its reference cleared so it does not outlive the fragment.
        if (publishWorkDialog != null) {
            publishWorkDialog.dismiss();
            publishWorkDialog = null;
        }
        // Cleared so the next instance's loadOnceCommunity observer can load albums again.
        hasLoadData = false;
        if (timer != null) {
            // Cancels a pending hide task, so it never touches the destroyed view's binding.
            timer.cancel();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Resets the five-second wait, so after returning the tip needs another five seconds of
        // scrolling.
        startShowTime = 0;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sends the presenter requests for the pendant, the follow list and the liked and
        // collected works. The results come back through the presenter callbacks observed in
        // initListeners.
        viewModel.commentNetPresenter.loadPendants();
        String lang_code = AppConfig.getInstance().getLanguageCode();
        viewModel.commentNetPresenter.loadFollowList(LoginConst.getInstance().getUserId());
        viewModel.commentNetPresenter.loadWorkList(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken(), "like", lang_code);
        viewModel.commentNetPresenter.loadWorkList(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken(), "collect", lang_code);
    }

    public final void showPublishDialog() {
        // A new dialog is created on each call and replaces the stored reference that onDestroy
        // dismisses.
        publishWorkDialog = TabletPublishWorkDialog.newInstance(PublishConst.PUBLISH_TYPE_COMMUNITY);
        publishWorkDialog.setPublishWorkListener(new PublishWorkListener() {
            @Override
            public void onPublish() {
                // When the dialog reports a publish, a confirmation tip is shown with the
                // publish-when-decrypt message and the publish dialog is closed.
                TipDetermineFragment tipDetermineFragment = TipDetermineFragment.newInstance(TipDetermineFragment.Type_Dialog_MESSAGE);
                tipDetermineFragment.setTitleText(getString(R.string.tip_publish_when_decrypt_file));
                tipDetermineFragment.setDetermineText(getString(R.string.confirm));
                tipDetermineFragment.show(getChildFragmentManager(), "tipDetermineFragment");
                publishWorkDialog.dismiss();
            }
        });
        publishWorkDialog.show(getChildFragmentManager(), "PublishWorkDialog");
    }

    public final void openMyHomePage() {
        // Repeated fast taps are ignored, so the home page is not opened twice.
        if (SystemUtil.isFastClick()) {
            return;
        }

        if (getActivity() == null) {
            return;
        }
        if (LoginConst.getInstance().isLoggedIn()) {
            // This local variable hides the edFollow field, so the field keeps its own data. The
            // values are read from the same sources as in fillEdFollow.
            EDFollow edFollow = new EDFollow();
            edFollow.setUserId(LoginConst.getInstance().getUserId());
            edFollow.setFansNum(UserCommunityInfo.getInstance().getFanCount());// 粉丝数
            edFollow.setWorksNum(UserCommunityInfo.getInstance().getPublishList().size());// 作品数
            edFollow.setAvatarUrl((String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "avatar_url", ""));// 头像
            edFollow.setAvatar((String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "avatar", ""));// 头像
            edFollow.setNickName((String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "nick_name", ""));// 昵称
            edFollow.setFocuser("focuser");
            // The global package opens GlobalHomePageActivity; any other package opens
            // HomePageActivity.
            Intent intent = new Intent(getActivity(), Device.getInstance().isGlobalPackage() ? GlobalHomePageActivity.class : HomePageActivity.class);
            intent.putExtra("edFollow", edFollow);
            startActivity(intent);
        } else {
            launchLogin();
        }
    }

    CommunityAdapter communityAdapter;
    /**
     * Always holds all four page fragments, including the follow page when it is not shown, so
     * later rebuilds can reuse them by tag.
     */
    ArrayList<Fragment> allFragments = new ArrayList<>();

    /**
     * Reuses page fragments found in allFragments by their tag and creates any that are missing.
     * It then builds the visible list from the login state and the preference and hands it to the
     * adapter, which diffs old and new lists.
     */
    public void refreshCommunityAdapter() {
        int tabCount = communityAdapter == null ? 0 : communityAdapter.getItemCount();
        boolean isInitAdapter = false;
        TemplateListFragment mMostViewFragment = null, mMostLikeFragment = null, mLastReleaseFragment = null, mConcernFragment = null;
        // On the first call tabCount is 0, so all four pages are created and a new adapter is
        // bound.
        if (tabCount > 0) {
            // 如果存在fragment实例，并记录
            for (int i = 0; i < allFragments.size(); i++) {
                TemplateListFragment tag = (TemplateListFragment) allFragments.get(i);
                if (tag != null) {
                    String currentTag = tag.getFragmentTag();
                    if ("mostViewFragmentCommunity".equals(currentTag)) {
                        mMostViewFragment = tag;
                    } else if ("mostLikeFragmentCommunity".equals(currentTag)) {
                        mMostLikeFragment = tag;
                    } else if ("lastReleaseFragmentCommunity".equals(currentTag)) {
                        mLastReleaseFragment = tag;
                    } else if ("concernFragmentCommunity".equals(currentTag)) {
                        mConcernFragment = tag;
                    }
                }
            }
        }
        // 移除所有的fragment
        allFragments.clear();
        if (mMostViewFragment == null) {
            mMostViewFragment = TemplateListFragment.newInstanceWithArgs(ListType.NORMAL, 1, "mostViewFragmentCommunity", true, true);
            isInitAdapter = true;
        }
        if (mMostLikeFragment == null) {
            mMostLikeFragment = TemplateListFragment.newInstanceWithArgs(ListType.NORMAL, 2, "mostLikeFragmentCommunity", true, true);
            isInitAdapter = true;
        }
        if (mLastReleaseFragment == null) {
            mLastReleaseFragment = TemplateListFragment.newInstanceWithArgs(ListType.NORMAL, 0, "lastReleaseFragmentCommunity", true, true);
            isInitAdapter = true;
        }
        if (mConcernFragment == null) {
            mConcernFragment = TemplateListFragment.newInstanceWithArgs(ListType.Focus, 0, "concernFragmentCommunity", false, false);
            isInitAdapter = true;
        }
        allFragments.add(mMostViewFragment);// 最多浏览
        allFragments.add(mMostLikeFragment);// 最多点赞
        allFragments.add(mLastReleaseFragment);// 最新发布
        allFragments.add(mConcernFragment);// 关注
        ArrayList<Fragment> fragments = new ArrayList();
        fragments.add(mMostViewFragment);
        fragments.add(mMostLikeFragment);
        fragments.add(mLastReleaseFragment);
        // The follow page is added only when logged in with close_recommend_community at 0, the
        // same test getTabTitles uses, so pages and titles have equal counts.
        if (LoginConst.getInstance().isLoggedIn()) {
            //判断是否开启推荐关注项
            if (((int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "close_recommend_community", 0)) == 0) {
                fragments.add(mConcernFragment);
            }
        }
        // A new adapter is made only when some page fragment was newly created; otherwise the
        // existing adapter is diffed in place.
        if (communityAdapter == null || isInitAdapter) {// 如果未绑定，重新绑定
            communityAdapter = new CommunityAdapter(this);
            ViewPager2Helper.bind(binding.tabCommunity, binding.viewpageCommunity, getTabTitles());
        }
        communityAdapter.updateFragments(fragments);
        if (binding != null) {
            updateTabTitles();
            binding.viewpageCommunity.setAdapter(communityAdapter);
            // The offscreen limit equals the page count, so every page stays created when the user
            // switches tabs.
            binding.viewpageCommunity.setOffscreenPageLimit(fragments.size());

            // The selection is reset only when the page count changed or the current item is past
            // the end. Example: logged out with 3 pages, then logged in with 4 pages, the count
            // differs and tabIndex is -1, so page 0 is selected.
            if (communityAdapter.getItemCount() != tabCount || binding.viewpageCommunity.getCurrentItem() >= communityAdapter.getItemCount()) {
                binding.viewpageCommunity.setCurrentItem(tabIndex > -1 && tabIndex < communityAdapter.getItemCount() ? tabIndex : 0);
            }
        }

    }

    /**
     * Compares by reference, and both callbacks use the same test. A page is therefore either kept
     * as it is or treated as a removal plus an insertion, never as a changed item.
     */
    public static class MyCallback extends DiffUtil.Callback {

        // 旧列表
        private List<Fragment> mOldList;

        // 新列表
        private List<Fragment> mNewList;

        public MyCallback(List<Fragment> oldList, List<Fragment> newList) {
            mOldList = oldList;
            mNewList = newList;
        }

        @Override
        public int getOldListSize() {
            // 返回旧列表数量
            return mOldList.size();
        }

        @Override
        public int getNewListSize() {
            // 返回新列表数量
            return mNewList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // 这里一般用作判断同一个位置的item是否属于同一个
            return mOldList.get(oldItemPosition) == mNewList.get(newItemPosition);
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // 判断对应位置的item内容是否一样
            // 只有上方areItemsTheSame()返回true才会触发
            return mOldList.get(oldItemPosition) == mNewList.get(newItemPosition);
        }
    }

    /**
     * createFragment returns the stored instances instead of new ones, so the same fragments
     * refreshCommunityAdapter keeps are the ones shown.
     */
    public class CommunityAdapter extends FragmentStateAdapter {
        ArrayList<Fragment> mNewFragments = new ArrayList<>();

        public CommunityAdapter(@NonNull Fragment fragment) {
            super(fragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return mNewFragments.get(position);
        }

        @Override
        public int getItemCount() {
            return mNewFragments.size();
        }

        ArrayList<Fragment> mOldFragments = new ArrayList<>();

        /**
         * The diff is computed against the current list before it is replaced, and dispatched
         * after, so the notifications describe a change to the new list. Example: going from 4
         * pages to 3 reports one removal at position 3. The tab strip is then redrawn.
         */
        public void updateFragments(ArrayList<Fragment> fragments) {
            // 使用 DiffUtil 计算新旧 fragment 列表之间的差异
            DiffUtil.Callback diffCallback = new MyCallback(mNewFragments, fragments);
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);

            mOldFragments = mNewFragments;
            this.mNewFragments = fragments;
            // 根据 DiffUtil 结果分发更新
            diffResult.dispatchUpdatesTo(this);
            // 刷新tab
            binding.tabCommunity.notifyDataSetChanged();
        }
    }

    /**
     * Creates the profile object if needed, then overwrites every field from LoginConst,
     * UserCommunityInfo and the stored avatar and nickname preferences.
     */
    public final void fillEdFollow() {
        if (edFollow == null) {
            edFollow = new EDFollow();
        }
        edFollow.setUserId(LoginConst.getInstance().getUserId());
        edFollow.setFansNum(UserCommunityInfo.getInstance().getFanCount());// 粉丝数
        edFollow.setWorksNum(UserCommunityInfo.getInstance().getPublishList().size());// 作品数
        edFollow.setAvatarUrl((String) SharedPreferenceUtil.getDefaultPreference(getContext(), "avatar_url", ""));// 头像
        edFollow.setAvatar((String) SharedPreferenceUtil.getDefaultPreference(getContext(), "avatar", ""));// 头像
        edFollow.setNickName((String) SharedPreferenceUtil.getDefaultPreference(getContext(), "nick_name", ""));// 昵称
        edFollow.setFocuser("focuser");
    }

    /**
     * The value is always stored, but it is pushed to the view model only while page 1 or 2 is
     * current. Otherwise the tab listener applies it when one of those pages is selected.
     */
    public final void setPayIndex(int payIndex) {
        this.payIndex = payIndex;
        int currentFragment = binding.viewpageCommunity.getCurrentItem();
        if (currentFragment == 1 || currentFragment == 2) {
            templateViewModel.setPayIndex(this.payIndex);
        }
    }

    public final void updateTabTitles() {
        String[] updatedTabTitles = getTabTitles();
        // The page count changes with the login state, so the tabs are rebuilt.
        ViewPager2Helper.bind(binding.tabCommunity, binding.viewpageCommunity, updatedTabTitles);
    }

    /**
     * parseResult ignores the result code, so workLauncher's callback runs after every return from
     * the search page, including a cancel.
     */
    public class ShieldResultContract extends ActivityResultContract<Boolean, Boolean> {
        @Override
        public Intent createIntent(@NonNull Context context, Boolean input) {
            // 返回一个 Intent，用于打开搜索页
            return new Intent(getActivity(), SearchCommunityActivity.class);
        }

        @Override
        public Boolean parseResult(int resultCode, @Nullable Intent intent) {
            // 无论返回结果如何都返回 true
            return true;
        }
    }

}
