/*
 * Runs the phone community screen: a tab strip bound to a ViewPager2 whose pages are
 * TemplateListFragment lists, with three tabs when logged out and three or four when logged in,
 * depending on the "close_recommend_community" preference. refreshCommunityTabs builds the page
 * list that CommunityAdapter reads. It reuses fragments found by tag in allFragments, so a rebuild
 * keeps each list's state. Filter choices from the classification popup and the chosen item layout
 * go to the activity-scoped TemplateListViewModel. Its events, together with MainViewModel
 * presenter events, drive the pendant banner, the once-only album load, the timed subscription tip
 * and tab rebuilds. The view models must be fetched in onFragmentCreated before the view-building
 * methods run, because those methods use them.
 */
package com.melnoro.mindmaster.view.app_view.community;

import android.content.Context;
import android.content.Intent;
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
import com.melnoro.mindmaster.databinding.FragmentPhoneGlobalCommunityBinding;
import com.melnoro.mindmaster.view.app_view.community.detail.MapInfoActivity;
import com.melnoro.mindmaster.view.app_view.community.template_list.ListType;
import com.melnoro.mindmaster.view.app_view.community.template_list.TemplateListFragment;
import com.melnoro.mindmaster.view.app_view.community.template_list.TemplateListViewModel;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.app_view.file.FileConst;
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

public class PhoneGlobalCommunityFragment extends EDBaseFragment implements View.OnClickListener {

    /**
     * Set in onCreateView. Every method that touches views reads it, and refreshCommunityTabs
     * skips its view work while it is null.
     */
    FragmentPhoneGlobalCommunityBinding binding;
    /**
     * Created once by initClassificationPopup. Price and label choices flow back through its
     * listener into payIndex and the template view model.
     */
    GlobalClassificationPopupWindow classificationPopupWindow;
    /**
     * Created in onCreateView and refilled by fillFollowInfo each time a follow request succeeds.
     */
    EDFollow edFollow;
    /**
     * Kept across rebuilds so refreshCommunityTabs can call notifyDataSetChanged when it reuses
     * every fragment, instead of building a new adapter.
     */
    CommunityAdapter communityAdapter;
    /**
     * Registered in the constructor, because an activity result launcher has to be registered
     * before the fragment is created. It opens the search screen through ShieldResultContract.
     */
    ActivityResultLauncher<Boolean> workLauncher;
    /**
     * Mirrors MainViewModel's subscription LiveData. While it is true, the scroll observer never
     * shows the unlock tip.
     */
    private boolean isSubscription;
    private MainViewModel viewModel;
    private TemplateListViewModel templateViewModel;
    /**
     * The pages actually shown and the backing list of CommunityAdapter: three entries, plus the
     * follow page when logged in with recommendType 0.
     */
    ArrayList<Fragment> communityFragments;
    /**
     * Always holds all four list fragments after a rebuild, including the follow page while it is
     * hidden, so it can be reused when the tab comes back.
     */
    ArrayList<Fragment> allFragments;

    TabletPublishWorkDialog publishWorkDialog;

    /**
     * 0 selects the grid check icon and 1 the linear one. The value is only persisted when the
     * confirm button is pressed.
     */
    int communityType;
    //社区页显示模式
    //已登录 最热 热门 最新 关注
    int[] LOGIN_TAB_TITLE = {R.string.tip_community_mostpolular_global, R.string.tip_community_topview_global,
            R.string.tip_community_lastrelease_global, R.string.tip_community_concerns_global};
    //最热 热门 最新
    int[] TAB_TITLE = {R.string.tip_community_mostpolular_global, R.string.tip_community_topview_global,
            R.string.tip_community_lastrelease_global};
    /**
     * Price filter sent to the list pages. The popup reports prices from 0, stored here as price +
     * 1, so the default 1 matches popup price 0.
     */
    int payIndex = 1;

    /**
     * Time of the first scroll event since the fragment was last stopped. onStop resets it to 0,
     * so the 5 second dwell check restarts on each visit.
     */
    long startShowTime;
    /**
     * When the unlock tip was last shown. It is restored from and saved to
     * "community_tip_open_vip", so the 3 day gap holds across launches.
     */
    long showUnlockTip;
    /**
     * Makes the album load run only once per fragment instance, even if the load-once LiveData
     * emits true again. onDestroy resets it.
     */
    private boolean hasLoadData = false;


    /**
     * Preferred page after a rebuild that changes the page count. Any value outside 0..size-1,
     * such as the initial -1, falls back to page 0.
     */
    private static int tabIndex = -1;

    /**
     * Screen height captured in setupViews. It scales the scroll threshold for the unlock tip.
     */
    int screenHeight;

    /**
     * Hides the unlock tip after 5 seconds. It is cancelled in onDestroy so the task does not run
     * after the fragment is destroyed.
     */
    Timer timer;

    /**
     * Target of the pendant banner, set only by a successful pendant event with a non-empty URL.
     * Its presence decides whether the banner comes back after the unlock tip hides.
     */
    String pendantUrl;

    /**
     * Computed in setupViews as 80dp in pixels.
     */
    int toolbarHeight;

    public PhoneGlobalCommunityFragment() {
        // The callback runs each time the search screen returns. If the user shielded any works or
        // follows there, freshShield tells the list pages to drop them.
        workLauncher = registerForActivityResult(new ShieldResultContract(), new ActivityResultCallback<Boolean>() {
            @Override
            public void onActivityResult(Boolean result) {
                if (UserCommunityInfo.getInstance().getShieldPublishs().size() > 0 || UserCommunityInfo.getInstance().getShieldFollows().size() > 0) {
                    templateViewModel.freshShield.postValue(true);
                }
            }
        });
        communityFragments = new ArrayList<>();
        allFragments = new ArrayList<>();
    }

    /**
     * Serves pages straight from communityFragments, so that list must be fully rebuilt before
     * notifyDataSetChanged or setAdapter is called.
     */
    public class CommunityAdapter extends FragmentStateAdapter {

        public CommunityAdapter(@NonNull Fragment fragment) {
            super(fragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return communityFragments.get(position);
        }

        @Override
        public int getItemCount() {
            return communityFragments.size();
        }
    }

    /**
     * Called from a thread-pool task in onCreateView, so the file reads in loadThumbCache stay off
     * the main thread.
     */
    private void preloadThumbCache() {
        loadThumbCache();
    }

    @Override
    public void onPermissionResult(String type, boolean isGranted, List<String> grantedPermission, List<String> deniedPermission) {
    }


    /**
     * Rebuilds the tabs when the page count does not fit the login state or the recommend
     * preference. Logged out needs 3 pages. Logged in needs 4 with recommendType 0 and 3 with
     * recommendType 1. For example, logging in with recommendType 0 while 3 pages exist triggers a
     * rebuild. The list starts empty, so the first onResume always builds the pages.
     */
    public void checkTabsChanged() {
        boolean isShouldRefresh = false;
        if (!LoginConst.getInstance().isLoggedIn()
                && communityFragments.size() != 3) {
            isShouldRefresh = true;
        }
        if (LoginConst.getInstance().isLoggedIn()
                && communityFragments.size() != 3 && communityFragments.size() != 4) {
            isShouldRefresh = true;
        }

        int recommendType = (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "close_recommend_community", 0);
        if (LoginConst.getInstance().isLoggedIn() && (
                (recommendType == 0 && communityFragments.size() != 4)
                        || (recommendType == 1 && communityFragments.size() == 4))) {
            isShouldRefresh = true;
        }

        if (isShouldRefresh) {
            refreshCommunityTabs();
            // The popup filters only pages 1 and 2, so it is closed when the rebuilt pager shows
            // any other page.
            if (classificationPopupWindow != null && (binding.viewpageCommunity.getCurrentItem() != 1 && binding.viewpageCommunity.getCurrentItem() != 2)) {
                classificationPopupWindow.dismiss();
            }
        }
    }

    /**
     * Updates only the two check icons. onClick persists the choice and applies it to the lists
     * when the confirm button is pressed.
     */
    public final void selectCommunityType(int type) {
        communityType = type;
        binding.layoutSelectCommunityType.layoutCommunityType.ivCommunityTypeGridCheck.setImageResource(communityType == 0 ? com.melnoro.mindmaster.R.drawable.vector_select : com.melnoro.mindmaster.R.drawable.vector_no_select);
        binding.layoutSelectCommunityType.layoutCommunityType.ivCommunityTypeLinearCheck.setImageResource(communityType == 1 ? com.melnoro.mindmaster.R.drawable.vector_select : com.melnoro.mindmaster.R.drawable.vector_no_select);
    }

    /**
     * Titles must line up with the pages from refreshCommunityTabs. Logged in with recommendType 0
     * gives four titles. Otherwise it gives the first three, without the follow title.
     */
    public final String[] getTabTitles(){
        if(LoginConst.getInstance().isLoggedIn()){
            int recommendType = (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "close_recommend_community", 0);
            if (recommendType == 0) {
                String[] tabTitle = new String[LOGIN_TAB_TITLE.length];
                for (int i = 0; i < LOGIN_TAB_TITLE.length; i++) {
                    tabTitle[i] = getString(LOGIN_TAB_TITLE[i]);
                }
                return tabTitle;
            }
            // The loop index runs 0..2 here, so the i == 3 branch is never taken and entries 0 to
            // 2 are used.
            String[] tabTitle = new String[LOGIN_TAB_TITLE.length -1];
            for (int i = 0; i < tabTitle.length; i++) {
                tabTitle[i] = getString(LOGIN_TAB_TITLE[(i==3)?i+1:i]);
            }
            return tabTitle;
        }
        String[] tabTitle = new String[TAB_TITLE.length];
        for(int i = 0 ; i < TAB_TITLE.length ; i ++){
            tabTitle[i] = getString(TAB_TITLE[i]);
        }
        return tabTitle;
    }

    /**
     * Reads a JSON array of thumbnail records from the cache file. Records older than seven days
     * (604,800,000 ms) have their local file deleted. Newer records are registered in AppConfig
     * only while their local file still exists. A missing file or a null parse result adds
     * nothing.
     */
    public final void loadThumbCache() {
        File file = new File(FileManage.getCacheDir() + FileManage.MAP_COMMUNITY_CACHE_NAME);
        if (file.exists()) {
            try {
                JSONArray cacheJson = (JSONArray) JSON.parse(FileManage.readFile(file));
                if (cacheJson != null) {
                    for (int i = 0; i < cacheJson.size(); i++) {
                        JSONObject object = (JSONObject) cacheJson.get(i);
                        if (object != null) {
                            ThumbCache thumbCache = new ThumbCache();
                            thumbCache.setLastModified(Long.parseLong(object.getString("last_modified")));
                            thumbCache.setCloudPath(object.getString("cloud_path"));
                            thumbCache.setLocalPath(object.getString("local_path"));

                            // For example, a record last modified 8 days ago gives about
                            // 691,200,000 ms, which is past the limit, so its file is deleted.
                            if ((System.currentTimeMillis() - thumbCache.getLastModified()) > (1000 * 60 * 60 * 24 * 7)) {
                                FileManage.deleteFile(thumbCache.getLocalPath());
                            } else {
                                File thumbCacheFile = new File(thumbCache.getLocalPath());
                                if (thumbCacheFile.exists()) {
                                    AppConfig.getInstance().addThumbCache(thumbCache);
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

    /**
     * The listener is attached only when the popup is first created, so repeated calls do not
     * stack listeners.
     */
    public final void initClassificationPopup() {
        binding.tvClassification.setOnClickListener(this);
        if (classificationPopupWindow == null) {
            classificationPopupWindow = new GlobalClassificationPopupWindow(getContext(), binding.constraintTag);
            classificationPopupWindow.setClassificationListener(new GlobalClassificationPopupWindow.ClassificationListener() {

                @Override
                public void onPriceChanged(int price) {
                    // Popup price 0 becomes payIndex 1. The view model forwards it to the list
                    // pages.
                    payIndex = price + 1;
                    templateViewModel.setPayIndex(payIndex);
                }

                @Override
                public void onLabelSelected(JSONObject selectLabel) {
                    if (selectLabel != null) {
                        // A label id of 0 means the general list, so it is sent as NORMAL. Any
                        // other id filters by tag.
                        int lv2id = selectLabel.getInteger("lv2id");
                        String lv2name = selectLabel.getString("lv2name");
                        binding.tvClassification.setText(lv2name);
                        templateViewModel.setUpdateLabel(lv2id, ((lv2id == 0) ? ListType.NORMAL : ListType.TAG));
                    } else {
                        binding.tvClassification.setText(getString(R.string.tip_all_class));
                        templateViewModel.setUpdateLabel(0, ListType.NORMAL);
                    }
                }

                @Override
                public void hide() {
                    // Resets the label background that onClick switched to the selected style when
                    // it opened the popup.
                    binding.tvClassification.setBackgroundResource(com.melnoro.mindmaster.R.drawable.bg_community_class_normal);
                }
            });
        }
    }

    /**
     * Observers use the view lifecycle owner, so they are removed when the view is destroyed and
     * added again for a new view.
     */
    @Override
    public void initListeners() {
        viewModel.commentNetPresenter.getCallback().getFollowEvent()
                .observe(getViewLifecycleOwner(), new Observer<EDCommunityEvent.EDFollowEvent>() {
            @Override
            public void onChanged(EDCommunityEvent.EDFollowEvent followEvent) {
                if (followEvent.isSuccess()) {
                    PhoneGlobalCommunityFragment.this.fillFollowInfo();
                }
            }
        });

        viewModel.commentNetPresenter.getCallback().getWorkInfoEvent()
                .observe(getViewLifecycleOwner(), new Observer<EDCommunityEvent.EDWorkInfoEvent>() {
            @Override
            public void onChanged(EDCommunityEvent.EDWorkInfoEvent edWorkInfoEvent) {
                // Failed lookups are ignored. A successful one opens the detail screen with the
                // published work passed as the "edPublish" extra.
                if (!edWorkInfoEvent.isSuccess()) {
                    return;
                }
                Intent intent = new Intent(getContext(), MapInfoActivity.class);
                intent.putExtra("edPublish", edWorkInfoEvent.getEdPublish());
                startActivity(intent);
            }
        });

        viewModel.commentNetPresenter.getCallback().getPendantEvent()
                .observe(getViewLifecycleOwner(), new Observer<EDCommunityEvent.EDPendantEvent>() {
            @Override
            public void onChanged(EDCommunityEvent.EDPendantEvent edPendantEvent) {
                // The banner appears only for a success with a target URL. Its image loads from
                // the event's image path, and the URL is kept for the click handler.
                if (edPendantEvent.isSuccess() && !TextUtils.isEmpty(edPendantEvent.getTargetUrl())) {
                    binding.frameCommunityPendant.setVisibility(View.VISIBLE);
                    ImageLoader.loadPicassoImage(getContext(), edPendantEvent.getImagePath(), binding.ivCommunityPendant);
                    pendantUrl = edPendantEvent.getTargetUrl();
                }
            }
        });

        // The same source is removed before it is added again. MediatorLiveData throws if one
        // source is added twice with different observers, which would happen each time the view is
        // rebuilt.
        viewModel.getLoadOnceCommunity().removeSource(viewModel.getNetworkState());

        viewModel.getLoadOnceCommunity().addSource(viewModel.getNetworkState(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Only a true network state is forwarded, so losing the network never clears the
                // load-once flag.
                if (aBoolean) {
                    viewModel.getLoadOnceCommunity().postValue(true);
                }
            }
        });

        //防止多次加载
        viewModel.getLoadOnceCommunity().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Albums load on the first true value only. hasLoadData blocks later emissions
                // until onDestroy resets it.
                if (!hasLoadData && aBoolean) {
                    viewModel.commentNetPresenter.loadAlbums();
                    hasLoadData = true;
                }
            }
        });

        viewModel.getSubscription().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                isSubscription = aBoolean;
            }
        });

        templateViewModel.getScrollOffsetEvent().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer offset) {
                // Starts the 5 second dwell clock on the first scroll after onStop cleared it.
                if (startShowTime == 0) {
                    startShowTime = System.currentTimeMillis();
                }
                // All four must hold: no subscription, offset past three screen heights (6000 px
                // on a 2000 px screen), more than 5 seconds since the first scroll, and at least 3
                // days since the tip was last shown.
                boolean showTip = !isSubscription
                        && (offset > (screenHeight * 3))
                        && (System.currentTimeMillis() - startShowTime) > 1000 * 5
                        && ((System.currentTimeMillis() - showUnlockTip) >= SystemUtil.daysToMillis(3));
                if (showTip) {
                    // The visibility check stops a second timer from being scheduled while the tip
                    // is already on screen.
                    if (binding.constraintToUnlock.getVisibility() != View.VISIBLE) {
                        showUnlockTip = System.currentTimeMillis();
                        SharedPreferenceUtil.putOtherConfig(getContext(), "community_tip_open_vip", showUnlockTip);
                        binding.constraintToUnlock.setVisibility(View.VISIBLE);
                        // The banner is hidden while the tip shows, so the two do not overlap.
                        if (binding.frameCommunityPendant.getVisibility() == View.VISIBLE || !TextUtils.isEmpty(pendantUrl)) {
                            binding.frameCommunityPendant.setVisibility(View.GONE);
                        }
                        timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // Timer tasks run on a background thread, so the view changes are
                                // posted back to the UI thread.
                                binding.constraintToUnlock.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        binding.constraintToUnlock.setVisibility(View.GONE);
                                        // The banner comes back only if a pendant URL was
                                        // received. The user's own close button does not clear
                                        // pendantUrl.
                                        if (!TextUtils.isEmpty(pendantUrl)) {
                                            binding.frameCommunityPendant.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                            }
                        }, 5000);
                    }
                }
            }
        });

        // Any update event rebuilds the pages, whatever the posted value.
        templateViewModel.getUpdateCommunityEvent().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                refreshCommunityTabs();
            }
        });
    }

    /**
     * init tab layout
     */
    public final void setupTabLayout() {
        String[] tabTitle = getTabTitles();
        ViewPager2Helper.bind(binding.tabCommunity, binding.viewpageCommunity, tabTitle);
        // The starting tab is FileConst.PERSONAL_INDEX. refreshCommunityTabs may later move the
        // pager to another page.
        binding.tabCommunity.setCurrentTab(FileConst.PERSONAL_INDEX);
    }

    @Override
    public void onFragmentCreated() {
        // Both view models come from the activity's store, so they are shared with others that use
        // the same activity. They must be ready before setupViews, because the popup listener and
        // setPayIndex use templateViewModel.
        viewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        templateViewModel = new ViewModelProvider(requireActivity()).get(TemplateListViewModel.class);
    }

    public final void setupTabSelectListener() {
        binding.tabCommunity.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Only pages 1 and 2 take the price filter. A page whose price differs from
                // payIndex gets the new price and is marked for refresh, so a filter changed on
                // one page also reaches the other.
                if (communityFragments != null && (position == 1 || position == 2)) {
                    TemplateListFragment templateListFragment = (TemplateListFragment) communityFragments.get(position);
                    if (templateListFragment != null) {
                        if (templateListFragment.getPrice() != payIndex) {
                            templateListFragment.setPrice(payIndex);
                            templateListFragment.setRefresh(true);
                        }
                    }
                }
                // The label bar shows only on pages 0 to 2, so it is hidden on the follow page.
                binding.constraintTag.setVisibility(position != 0 && position != 1 && position != 2 ? View.GONE : View.VISIBLE);
                if (classificationPopupWindow != null) {
                    classificationPopupWindow.dismiss();
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * The tab listener is set before the titles are bound, and the popup is created last. No pages
     * exist yet: the first onResume builds them through checkTabsChanged.
     */
    public final void setupViews() {
        binding.getRoot().setPadding(0, DeviceInfoUtils.getStatusBarHeight(requireActivity()), 0, 0);
        ViewGroup.LayoutParams layoutParams = binding.layoutSelectCommunityType.layoutCommunityType.linearCommunityContent.getLayoutParams();
        int width = DeviceInfoUtils.getScreenWidth(requireContext());
        int height = DeviceInfoUtils.getScreenHeight(requireContext());
        screenHeight = height;
        // Popup content width: half the height in landscape, 70% of the width in portrait. A
        // 1080x2340 portrait screen gives 756 px.
        if (width > height) {
            layoutParams.width = (int) (height * 0.5f);
        } else {
            layoutParams.width = (int) (width * 0.7f);
        }
        binding.communityNavigation.ivSidebar.setOnClickListener(this);
        binding.communityNavigation.ivCommunityPublish.setOnClickListener(this);
        binding.communityNavigation.ivCommunitySearch.setOnClickListener(this);
        binding.constraintToUnlock.setOnClickListener(this);
        binding.ivCommunityPendant.setOnClickListener(this);
        binding.ivCommunityPendantClose.setOnClickListener(this);
        binding.layoutSelectCommunityType.tvCommunityTypeDetermine.setOnClickListener(this);
        binding.layoutSelectCommunityType.layoutCommunityType.constraintGridType.setOnClickListener(this);
        binding.layoutSelectCommunityType.layoutCommunityType.constraintLinearType.setOnClickListener(this);
        communityType = (int) SharedPreferenceUtil.getDocumentConfig(getContext(), "community_layout_type", 0);
        selectCommunityType(communityType);
        toolbarHeight = DensityUtil.dip2px(getContext(), 80.0f);
        // Restores the last tip time, so the 3 day gap counts from the saved value rather than
        // from 0.
        showUnlockTip = (long) SharedPreferenceUtil.getOtherConfig(getContext(), "community_tip_open_vip", 0l);
        setupTabSelectListener();
        setupTabLayout();
        initClassificationPopup();
    }

    /**
     * Views are matched by id. Several actions need a login and open the login flow first when
     * there is none.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == binding.communityNavigation.ivSidebar.getId()) {
            if (!LoginConst.getInstance().isLoggedIn()) {
                launchLogin();
                return;
            }
            viewModel.openDrawerLayout();
        } else if (v.getId() == binding.communityNavigation.ivCommunityPublish.getId()) {

            Context context = requireContext();
            // Publishing checks the network before the login, so an offline user sees the network
            // toast even when logged out.
            if (!NetUtil.isNetworkAvailable(AppConfig.getApplication())) {
                ToastUtils.showToast(context, getString(R.string.tip_check_network), false);
                return;
            }

            if (!LoginConst.getInstance().isLoggedIn()) {
                launchLogin();
                return;
            }
            showPublishDialog();

        } else if (v.getId() == binding.communityNavigation.ivCommunitySearch.getId()) {
            if (getActivity() == null) {
                return;
            }
            // The Boolean argument is not used by ShieldResultContract. The launch only opens the
            // search screen, and the result is handled in the constructor's callback.
            workLauncher.launch(true);
        } else if (v.getId() == binding.tvClassification.getId()) {
            // Toggles the popup. On open, the label gets the selected background and the popup is
            // placed just under the label bar.
            if (!classificationPopupWindow.isShowing()) {
                binding.tvClassification.setBackgroundResource(com.melnoro.mindmaster.R.drawable.bg_community_class_select);
                int[] locations = new int[2];
                binding.constraintTag.getLocationOnScreen(locations);
                // y is the bar's screen top plus its measured height, minus one default width
                // unit, so the popup slightly overlaps the bar's bottom edge.
                int y = locations[1] + binding.constraintTag.getMeasuredHeight() - (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_1);
                int xOffset = 0;
                if (Device.getInstance().isTablet()) {
                    xOffset = (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_96);
                }
                classificationPopupWindow.setScreenWidth(DeviceInfoUtils.getScreenWidth(getContext()));
                classificationPopupWindow.show(binding.constraintTag, 0, xOffset, y);
            } else {
                classificationPopupWindow.dismiss();
            }
        } else if (v.getId() == binding.ivCommunityPendant.getId()) {
            // Does nothing until a pendant event has given a target URL.
            if (TextUtils.isEmpty(pendantUrl)) {
                return;
            }
            RouterManager.routeUrl(requireContext(), pendantUrl);
        } else if (v.getId() == binding.ivCommunityPendantClose.getId()) {
            // Only hides the banner. pendantUrl stays set, so the unlock tip's timer can show the
            // banner again.
            binding.frameCommunityPendant.setVisibility(View.GONE);
        } else if (v.getId() == binding.layoutSelectCommunityType.tvCommunityTypeDetermine.getId()) {
            // Saves the chosen layout and the flag that marks it as set. The view model then
            // applies the layout to the lists, the tabs are rebuilt, and the guide is hidden
            // because the flag is now 1.
            SharedPreferenceUtil.putDocumentConfig(getContext(), "community_layout_type", communityType);
            SharedPreferenceUtil.putDocumentConfig(getContext(), "had_set_community_layout_type", 1);
            templateViewModel.setCommunityItemLayout(communityType);
            refreshCommunityTabs();
            updateTypeGuideVisibility();
        } else if (v.getId() == binding.layoutSelectCommunityType.layoutCommunityType.constraintGridType.getId()) {
            selectCommunityType(0);
        } else if (v.getId() == binding.layoutSelectCommunityType.layoutCommunityType.constraintLinearType.getId()) {
            selectCommunityType(1);
        } else if (v.getId() == binding.constraintToUnlock.getId()) {
            // Anonymous users are sent to login before the exposure event and the VIP page.
            if (!LoginConst.getInstance().isLoggedIn()) {
                launchLogin();
                return;
            }
            StatisticsAppEvent.reportBuyNowExpose("App-【社区作品】点击右上角的皇冠图标");
            middleWare.openVipPage(v.getContext(), "", "App-【社区作品】点击右上角的皇冠图标", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // edFollow and the views are set up before the saved price is restored, because
        // setPayIndex reads the pager's current item.
        binding = FragmentPhoneGlobalCommunityBinding.inflate(inflater, container, false);
        edFollow = new EDFollow();
        setupViews();
        // Restores the price filter saved in onSaveInstanceState. setPayIndex passes it on only
        // when page 1 or 2 is current.
        if (savedInstanceState != null && savedInstanceState.containsKey("payIndex")) {
            payIndex = savedInstanceState.getInt("payIndex");
            setPayIndex(payIndex);
        }
        ThreadPoolManager.submit(() -> preloadThumbCache());
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the publish dialog so it does not outlive this fragment. hasLoadData is
        // cleared so a new instance's view can load albums again.
        if (publishWorkDialog != null) {
            publishWorkDialog.dismiss();
            publishWorkDialog = null;
        }
        hasLoadData = false;
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs first so the pages match the current login and recommend settings. Then the layout
        // type is re-read in case another screen changed the stored value.
        checkTabsChanged();
        //检查排版
        int type = (int) SharedPreferenceUtil.getDocumentConfig(getContext(), "community_layout_type", 0);
        // The lists are rebuilt only when the stored type differs from the one shown.
        if (communityType != type) {
            communityType = type;
            templateViewModel.setCommunityItemLayout(communityType);
            refreshCommunityTabs();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only payIndex survives recreation. The tab pages are rebuilt from preferences in
        // onResume.
        outState.putInt("payIndex", payIndex);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Resets the dwell clock, so each visit needs its own 5 seconds of scrolling before the
        // tip can appear.
        startShowTime = 0;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requests pendants, the follow list, and the liked and collected work lists with the
        // current user id, token and language. The results arrive through the presenter callbacks
        // observed in initListeners.
        viewModel.commentNetPresenter.loadPendants();

        String language = AppConfig.getInstance().getLanguageCode();

        viewModel.commentNetPresenter.loadFollowList(LoginConst.getInstance().getUserId());
        viewModel.commentNetPresenter.loadWorkList(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken(), "like", language);
        viewModel.commentNetPresenter.loadWorkList(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken(), "collect", language);
    }

    /**
     * The layout-type guide stays visible until the confirm button has stored a flag greater than
     * 0.
     */
    public final void updateTypeGuideVisibility() {
        int had_set_layout_type = (int) SharedPreferenceUtil.getDocumentConfig(getContext(), "had_set_community_layout_type", 0);
        binding.constraintCommunityTypeRoot.setVisibility(had_set_layout_type > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Each call creates a new dialog and overwrites the field, which onDestroy uses to dismiss it.
     */
    public final void showPublishDialog() {
        publishWorkDialog = TabletPublishWorkDialog.newInstance(PublishConst.PUBLISH_TYPE_COMMUNITY);
        publishWorkDialog.setPublishWorkListener(new PublishWorkListener() {
            @Override
            public void onPublish() {
                // On publish, a tip message dialog is shown on the child fragment manager, and the
                // publish dialog then closes itself.
                TipDetermineFragment fragment = TipDetermineFragment.newInstance(TipDetermineFragment.Type_Dialog_MESSAGE);
                fragment.setTitleText(getString(R.string.tip_publish_when_decrypt_file));
                fragment.setDetermineText(getString(R.string.confirm));
                fragment.show(getChildFragmentManager(), "tipDetermineFragment");
                publishWorkDialog.dismiss();
            }
        });
        publishWorkDialog.show(getChildFragmentManager(), "PublishWorkDialog");
    }

    /**
     * Rebuilds the page list. Existing fragments are matched by tag so their state survives. A new
     * fragment is created only for a missing tag, and any new one forces a new adapter. The follow
     * page joins the visible pages only when logged in with recommendType 0.
     */
    public void refreshCommunityTabs() {
        //初始化fragment
        int currFragmentCount = communityFragments.size();
        boolean isNewAdapter = false;
        TemplateListFragment mostViewFragment = null;
        TemplateListFragment mostLikeFragment = null;
        TemplateListFragment lastReleaseFragment = null;
        TemplateListFragment concernFragment = null;


        // allFragments is searched only when pages already exist. On the first call both lists are
        // empty and all four fragments are created.
        if (currFragmentCount > 0) {
            for (int i = 0; i < allFragments.size(); i++) {
                // Every entry was added below as a TemplateListFragment, so the cast holds for
                // fragments created here.
                TemplateListFragment fragment = (TemplateListFragment) allFragments.get(i);
                if (fragment != null) {
                    String tag = fragment.getFragmentTag();
                    if ("mostViewFragmentCommunity".equals(tag)) {
                        mostViewFragment = fragment;
                    } else if ("mostLikeFragmentCommunity".equals(tag)) {
                        mostLikeFragment = fragment;
                    } else if ("lastReleaseFragmentCommunity".equals(tag)) {
                        lastReleaseFragment = fragment;
                    } else if ("concernFragmentCommunity".equals(tag)) {
                        concernFragment = fragment;
                    }
                }
            }
        }
        // Both lists are cleared before they are refilled, and the adapter reads
        // communityFragments directly, so the adapter must not be asked for pages between these
        // steps.
        allFragments.clear();
        communityFragments.clear();

        if (mostViewFragment == null) {
            mostViewFragment = TemplateListFragment.newInstanceWithArgs(ListType.NORMAL, 1, "mostViewFragmentCommunity", true, true);
            isNewAdapter = true;
        }
        if (mostLikeFragment == null) {
            mostLikeFragment = TemplateListFragment.newInstanceWithArgs(ListType.NORMAL, 2, "mostLikeFragmentCommunity", true, true);
            isNewAdapter = true;
        }

        if (lastReleaseFragment == null) {
            lastReleaseFragment = TemplateListFragment.newInstanceWithArgs(ListType.NORMAL, 0, "lastReleaseFragmentCommunity", true, true);
            isNewAdapter = true;
        }
        if (concernFragment == null) {
            // The follow page is the only one using the Focus list type, and it is created with
            // both trailing flags false, unlike the three ranked pages.
            concernFragment = TemplateListFragment.newInstanceWithArgs(ListType.Focus, 0, "concernFragmentCommunity", false, false);
            isNewAdapter = true;
        }

        // allFragments always keeps all four, so the follow fragment stays cached while its tab is
        // hidden.
        allFragments.add(mostViewFragment);
        allFragments.add(mostLikeFragment);
        allFragments.add(lastReleaseFragment);
        allFragments.add(concernFragment);

        communityFragments.add(mostViewFragment);
        communityFragments.add(mostLikeFragment);
        communityFragments.add(lastReleaseFragment);
        if (LoginConst.getInstance().isLoggedIn()) {
            int recommendType = (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "close_recommend_community", 0);
            if (recommendType == 0) {
                communityFragments.add(concernFragment);
            }
        }

        //设置布局
        if (communityAdapter != null && !isNewAdapter) {
            communityAdapter.notifyDataSetChanged();
        } else {
            communityAdapter = new CommunityAdapter(PhoneGlobalCommunityFragment.this);
        }

        if (binding != null) {
            updateTabTitles();
            binding.viewpageCommunity.setAdapter(communityAdapter);
            // The offscreen limit equals the page count, so every page stays loaded and keeps its
            // scroll and filter state.
            binding.viewpageCommunity.setOffscreenPageLimit(communityFragments.size());
            // The current page is reset only when the count changed or the old index is now out of
            // range. For example, dropping from 4 pages to 3 while on page 3 moves the pager to
            // tabIndex, or to 0.
            if (communityFragments.size() != currFragmentCount
                    || binding.viewpageCommunity.getCurrentItem() >= communityFragments.size()) {
                binding.viewpageCommunity.setCurrentItem((tabIndex > -1 && tabIndex < communityFragments.size()) ? tabIndex : 0);
            }
        }
    }

    /**
     * Rebuilds the user's follow card from the login id, the community counters and the profile
     * values cached in preferences. A missing preference falls back to an empty string.
     */
    public final void fillFollowInfo() {
        if (edFollow == null) {
            edFollow = new EDFollow();
        }
        edFollow.setUserId(LoginConst.getInstance().getUserId());
        edFollow.setFansNum(UserCommunityInfo.getInstance().getFanCount());
        edFollow.setWorksNum(UserCommunityInfo.getInstance().getPublishList().size());
        edFollow.setAvatarUrl((String) SharedPreferenceUtil.getDefaultPreference(getContext(), "avatar_url", ""));
        edFollow.setAvatar((String) SharedPreferenceUtil.getDefaultPreference(getContext(), "avatar", ""));
        edFollow.setNickName((String) SharedPreferenceUtil.getDefaultPreference(getContext(), "nick_name", ""));
        edFollow.setFocuser("focuser");
    }

    /**
     * Always stores the value. It reaches the view model only while page 1 or 2 is current,
     * because only those pages use the price filter.
     */
    public final void setPayIndex(int payIndex) {
        this.payIndex = payIndex;
        int index = binding.viewpageCommunity.getCurrentItem();
        if (communityFragments != null && (index == 1 || index == 2)) {
            templateViewModel.setPayIndex(this.payIndex);
        }
    }

    public final void updateTabTitles() {
        // Titles come from getTabTitles, so they stay in step with the pages just built by
        // refreshCommunityTabs.
        String[] tabTitles = getTabTitles();
        // The page count changes with the login state, so the tabs are rebuilt.
        ViewPager2Helper.bind(binding.tabCommunity, binding.viewpageCommunity, tabTitles);
    }


    /**
     * Opens the community search screen, whatever input it is given. Any return, including a
     * cancelled one, parses as true, so the shield check in the constructor's callback runs after
     * every visit.
     */
    public class ShieldResultContract extends ActivityResultContract<Boolean, Boolean> {

        @Override
        public Intent createIntent(@NonNull Context context, Boolean isPublic) {
            return new Intent(getActivity(), SearchCommunityActivity.class);
        }

        @Override
        public Boolean parseResult(int i, @Nullable Intent intent) {
            return true;
        }

    }
}
