/*
 * Runs the community screen: a horizontal strip of up to six topic albums, a tabbed pager of
 * template-list pages, a pendant banner, a timed membership prompt, a classification and pay-type
 * popup, and a first-run chooser between grid and linear layouts. Network results come in as
 * LiveData events from the presenter on the activity-scoped MainViewModel. The observers copy them
 * into albums, edFollow or pendantUrl and then refresh the adapters or views. The tab pages are
 * TemplateListFragment instances kept in allFragments, and refreshFragmentPages picks three, four
 * or five of them according to login state and a preference. Filter and layout choices are pushed
 * to the shared TemplateListViewModel. The observers and click handlers rely on onFragmentCreated
 * having fetched both view models and on initViews having bound the views.
 */
package com.melnoro.mindmaster.view.app_view.community;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.R;
import com.melnoro.edbean.data.EDAlbum;
import com.melnoro.edbean.data.EDFollow;
import com.melnoro.edbean.data.ThumbCache;
import com.melnoro.edbean.event.EDCommunityEvent;
import com.melnoro.mindmaster.biz.operation.OperationHelper;
import com.melnoro.mindmaster.view.app_view.community.detail.MapInfoActivity;
import com.melnoro.mindmaster.view.app_view.community.home_page.GlobalHomePageActivity;
import com.melnoro.mindmaster.view.app_view.community.home_page.HomePageActivity;
import com.melnoro.mindmaster.view.app_view.community.more_topic.MoreTopicsActivity;
import com.melnoro.mindmaster.view.app_view.community.template_list.ListType;
import com.melnoro.mindmaster.view.app_view.community.template_list.TemplateListFragment;
import com.melnoro.mindmaster.view.app_view.community.template_list.TemplateListViewModel;
import com.melnoro.mindmaster.view.app_view.community.topic_detail.TopicDetailActivity;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.app_view.file.publish.PublishConst;
import com.melnoro.mindmaster.view.app_view.file.publish.PublishWorkDialog;
import com.melnoro.mindmaster.view.app_view.file.publish.PublishWorkListener;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.main.MainViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.mindmaster.view.custom_view.LoadMoreRecyclerView;
import com.melnoro.mindmaster.view.custom_view.NoScrollViewPager;
import com.melnoro.mindmaster.view.custom_view.tab.DachshundTabLayout;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.FileManage;
import com.melnoro.util.ImageLoader;
import com.melnoro.util.LogUtils;
import com.melnoro.util.NetUtil;
import com.melnoro.util.RecyclerViewUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.SystemUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 社区页面
 */
public class CommunityFragment extends EDBaseFragment implements View.OnClickListener {

    // ui
    AppCompatImageView ivCommunityBg;

    /**
     * Titles for a logged-in user, in the same order as the five pages refreshFragmentPages can
     * add. When the recommend tab is closed, getPageTitle maps index 3 to the last entry, so the
     * fourth page gets the concerns title.
     */
    int[] LOGIN_TAB_TITLE = new int[] {
            R.string.tip_community_mostpolular,
            R.string.tip_community_lastrelease,
            R.string.tip_community_topview,
            R.string.tip_community_recommend,
            R.string.tip_community_concerns
    };

    /**
     * Titles for the three pages shown when logged out. getPageTitle indexes this array directly,
     * so it must be at least as long as the logged-out page count.
     */
    int[] TAB_TITLE = new int[] {
            R.string.tip_community_mostpolular,
            R.string.tip_community_lastrelease,
            R.string.tip_community_topview
    };
    /**
     * Horizontal strip of topic albums. refreshTopicList wraps its adapter on first use and keeps
     * the wrapper in wrapAdapter.
     */
    LoadMoreRecyclerView recycler_topic;
    /**
     * Pager that shows communityFragments. Pages 1 and 2 are the only ones that show the tag bar
     * and receive the pay filter.
     */
    NoScrollViewPager viewpage_community;
    CollapsingToolbarLayout collapsingToolbarLayout;

    DachshundTabLayout tab_community;

    /**
     * Holds the pendant banner. It becomes visible only after a pendant event with a non-empty
     * target URL, and it is hidden while the unlock prompt is showing.
     */
    FrameLayout frame_community_pendant;
    AppCompatImageView iv_community_pendant;
    AppCompatImageView iv_community_pendant_close;

    TextView iv_community_hot_title;
    TextView tv_community_more_title;
    TextView tv_classification;
    TextView tv_pay_type;
    TextView tv_community_type_determine;

    /**
     * Membership prompt that the scroll-offset observer shows and a timer hides five seconds
     * later.
     */
    ConstraintLayout constraint_to_unlock;
    /**
     * Filter bar holding the classification and pay-type labels. Its screen position anchors the
     * popup, and it is visible only on pages 1 and 2.
     */
    ConstraintLayout constraint_tag;
    ConstraintLayout constraint_grid_type;
    ConstraintLayout constraint_linear_type;
    /**
     * First-run layout chooser. It stays visible until the had_set_community_layout_type
     * preference has been written by the confirm button.
     */
    ConstraintLayout constraint_community_type_root;

    /**
     * Null until refreshTopicList first runs. The album and download observers create it on demand
     * before notifying items.
     */
    LoadMoreRecyclerView.WrapAdapter wrapAdapter;

    AppCompatImageView iv_community_publish;
    AppCompatImageView iv_community_search;
    AppCompatImageView iv_community_type_grid_check;
    AppCompatImageView iv_community_type_linear_check;

    NestedScrollView nestedScroll_community;

    CommunityAdapter communityAdapter;

    /**
     * Created once in initClassificationPopup. showAt is called with mode 0 for classification and
     * mode 1 for pay type.
     */
    ClassificationPopupWindow classificationPopupWindow;

    AppCompatImageView iv_community_statusbar;
    AppBarLayout appbar_community;

    /**
     * Layout choice, where 0 checks the grid option and 1 checks the linear option in
     * selectLayoutType. It is saved to "community_layout_type" only when the confirm button is
     * tapped.
     */
    int communityType;

    /**
     * Used only to locate the fan-count view in onViewCreated.
     */
    private final CommunityViewController viewController;

    PublishWorkDialog publishWorkDialog;
    private MainViewModel viewModel;

    /**
     * Mirrors the subscription LiveData. While it is true, the unlock prompt is never shown.
     */
    private boolean isSubscription;

    /**
     * Target URL of the last pendant that had one. It is null until then. Besides the banner
     * click, it decides whether the pendant comes back after the unlock prompt hides.
     */
    String pendantUrl;

    private TemplateListViewModel templateViewModel;

    /**
     * Time of the first scroll-offset event since the last onStop, or zero if none has arrived
     * yet. The unlock prompt needs more than five seconds to have passed since this time.
     */
    long startShowTime;

    /**
     * Pay filter sent to TemplateListViewModel, stored as the popup index plus one. It survives
     * recreation through onSaveInstanceState.
     */
    int payIndex;

    /**
     * Makes sure showOperationGuide binds banners only once for each fragment instance.
     */
    boolean hasShow;

    /**
     * The timer most recently scheduled to hide the unlock prompt. onDestroy cancels it.
     */
    Timer timer;

    /**
     * Total scroll range of the app bar. It is taken on the first offset callback and again on any
     * later callback while it is still zero or less.
     */
    int toolbarHeight;

    /**
     * Screen height in pixels, used as the unit for the unlock-prompt scroll threshold.
     */
    int screenHeight;

    /**
     * Time the unlock prompt was last shown, persisted as "community_tip_open_vip". Zero means
     * never, and the prompt can reappear only three days after this time.
     */
    long showUnlockTip;

    /**
     * At most six albums from the last successful album event. TopicAdapter and the download
     * observer both address it by index.
     */
    List<EDAlbum> albums = new ArrayList<>();
    /**
     * Profile snapshot of the current user, refreshed by updateFollowInfo after a successful
     * follow event.
     */
    EDFollow edFollow;
    /**
     * Pages currently in the pager, in tab order: three, four or five of them. CommunityAdapter
     * and the tab listener read this list by position.
     */
    List<EDBaseFragment> communityFragments = new ArrayList<>();
    /**
     * All five pages, including those hidden for the current login state. refreshFragmentPages
     * finds them by tag here, so a change of login state reuses the instances instead of
     * recreating them.
     */
    List<EDBaseFragment> allFragments = new ArrayList<>();

    public CommunityFragment() {
        super();
        // Built eagerly so the final field is ready before onViewCreated uses it.
        viewController = new CommunityViewImpl();
    }

    @Override
    public void onFragmentCreated() {
        // Both view models are scoped to the activity. That state is therefore shared with
        // anything else that obtains them from the same activity, and it outlives this fragment's
        // view.
        viewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        templateViewModel = new ViewModelProvider(requireActivity()).get(TemplateListViewModel.class);
    }

    /**
     * 如果登录状态有变，则更新tab栏标题
     */
    public void checkTabChanges() {
        // Each flag compares login state and close_recommend_community against the current page
        // count, and any true flag rebuilds the pages. For example, logged in with close 1 and
        // five pages sets recommend, and the rebuild leaves four pages. Logged out with five pages
        // sets logout, and the rebuild leaves three pages. An empty list always triggers a
        // rebuild, which is how the first page set is built.
        boolean logout = !LoginConst.getInstance().isLoggedIn() && communityFragments.size() != 3;
        boolean login = LoginConst.getInstance().isLoggedIn() && communityFragments.size() != 5;
        Integer close = (Integer) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(),
                "close_recommend_community", 0);
        boolean recommend = LoginConst.getInstance().isLoggedIn() &&
                ((close == 0 && communityFragments.size() != 5) || (close == 1 && communityFragments.size() == 5));
        if (logout || login || recommend) {
            refreshFragmentPages();
            if (classificationPopupWindow != null) {
                // After a rebuild, the popup stays open only if the pager is on page 1 or 2, the
                // pages that show the tag bar.
                if (viewpage_community.getCurrentItem() != 1 && viewpage_community.getCurrentItem() != 2) {
                    classificationPopupWindow.dismiss();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept in a field because showOperationGuide later hands it out as the banner
        // view.
        rootView = inflater.inflate(com.melnoro.mindmaster.R.layout.fragment_community, container, false);

        // A new snapshot for each view creation; updateFollowInfo fills it in once a follow event
        // succeeds.
        edFollow = new EDFollow();

        initViews(rootView);

        // Restores the pay filter after initViews, because setPayIndex reads the pager's current
        // item and the pager is bound there.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("payIndex")) {
                payIndex = savedInstanceState.getInt("payIndex");

                setPayIndex(payIndex);
            }
        }

        // loadThumbCache reads and deletes files, so it runs on the thread pool instead of the
        // main thread.
        ThreadPoolManager.submit(new Runnable() {
            @Override
            public void run() {
                loadThumbCache();
            }
        });

        return rootView;
    }

    @Override
    public void initListeners() {
        // On a successful album event, replaces albums with the first six entries, rebuilds or
        // refreshes the strip, then starts the thumbnail downloads. Failed events leave the
        // previous list on screen.
        viewModel.commentNetPresenter.getCallback().getAlbumEvent().observe(getViewLifecycleOwner(), new Observer<EDCommunityEvent.EDAlbumEvent>() {
            @Override
            public void onChanged(EDCommunityEvent.EDAlbumEvent edAlbumEvent) {
                if (!edAlbumEvent.isSuccess()) {
                    return;
                }

                albums.clear();
                // Caps the strip at six. For example, ten albums keep indexes 0 to 5, and four
                // albums are all kept.
                if (edAlbumEvent.getAlbums().size() > 6) {
                    for (int i = 0; i < 6; i++) {
                        albums.add((EDAlbum) edAlbumEvent.getAlbums().get(i));
                    }
                } else {
                    albums.addAll(edAlbumEvent.getAlbums());
                }

                refreshTopicList();
                downloadAlbumThumbs();
            }
        });

        // Each finished download marks the matching album as downloaded and redraws only that
        // card. Events for files that do not end in mobile_thumb.png are ignored.
        viewModel.commentNetPresenter.getCallback().getAlbumDownloadEvent().observe(getViewLifecycleOwner(), new Observer<EDCommunityEvent.EDAlbumDownloadEvent>() {
            @Override
            public void onChanged(EDCommunityEvent.EDAlbumDownloadEvent edAlbumDownloadEvent) {
                if (!edAlbumDownloadEvent.isSuccess()) {
                    return;
                }

                if (!edAlbumDownloadEvent.getCloudPath().endsWith("mobile_thumb.png")) {
                    return;
                }

                // Makes sure the wrapper exists before notifyItemChanged is called below.
                if (wrapAdapter == null) {
                    refreshTopicList();
                }

                // Matches by cover thumbnail URL and stops at the first match. The payload true
                // makes TopicAdapter's payload bind reload just the image.
                for (int i = 0; i < albums.size(); i++) {
                    if (albums.get(i).getCoverThumbUrl().equals(edAlbumDownloadEvent.getCloudPath())) {
                        albums.get(i).setHadDownload(1);
                        wrapAdapter.notifyItemChanged(i, true);

                        break;
                    }
                }
            }
        });

        viewModel.commentNetPresenter.getCallback().getFollowEvent().observe(getViewLifecycleOwner(), new Observer<EDCommunityEvent.EDFollowEvent>() {
            @Override
            public void onChanged(EDCommunityEvent.EDFollowEvent edFollowEvent) {
                // Only successful follow events refresh the cached profile; failures are dropped
                // without feedback.
                if (edFollowEvent.isSuccess()) {
                    updateFollowInfo();
                }
            }
        });

        viewModel.commentNetPresenter.getCallback().getWorkInfoEvent().observe(getViewLifecycleOwner(), new Observer<EDCommunityEvent.EDWorkInfoEvent>() {
            @Override
            public void onChanged(EDCommunityEvent.EDWorkInfoEvent edWorkInfoEvent) {
                if (!edWorkInfoEvent.isSuccess()) {
                    return;
                }

                // A successful work-info event opens the detail screen with the returned work and
                // records this screen as the template entry source for statistics.
                Intent intent = new Intent(getContext(), MapInfoActivity.class);
                intent.putExtra("edPublish", edWorkInfoEvent.getEdPublish());
                startActivity(intent);

                StatisticsAppEvent.setTemplateEntrySource("资源中心页");
            }
        });

        viewModel.commentNetPresenter.getCallback().getPendantEvent().observe(getViewLifecycleOwner(), new Observer<EDCommunityEvent.EDPendantEvent>() {
            @Override
            public void onChanged(EDCommunityEvent.EDPendantEvent edPendantEvent) {
                if (!edPendantEvent.isSuccess()) {
                    return;
                }

                // A pendant with an empty target URL is not shown, so a click on the banner always
                // has a URL to open.
                if (!TextUtils.isEmpty(edPendantEvent.getTargetUrl())) {
                    frame_community_pendant.setVisibility(View.VISIBLE);
                    ImageLoader.loadPicassoImage(getContext(), edPendantEvent.getImagePath(), iv_community_pendant);

                    pendantUrl = edPendantEvent.getTargetUrl();
                }
            }
        });

        // getLoadOnceCommunity supports addSource and removeSource, so it is a MediatorLiveData.
        // MediatorLiveData throws if the same source is added again with a different observer. The
        // view model outlives each view, so the old source is removed first to keep every new view
        // from failing here.
        viewModel.getLoadOnceCommunity().removeSource(viewModel.getNetworkState());
        viewModel.getLoadOnceCommunity().addSource(viewModel.getNetworkState(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    // Only true network states are forwarded; losing the network does not reset
                    // the value.
                    viewModel.getLoadOnceCommunity().postValue(true);
                }
            }
        });

        // Each true value loads the albums. A new view's observer also receives the last stored
        // value, so albums reload whenever the view is recreated.
        viewModel.getLoadOnceCommunity().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    viewModel.commentNetPresenter.loadAlbums();
                }
            }
        });

        viewModel.getSubscription().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Keeps a plain copy so the scroll observer can test the subscription without
                // reading LiveData.
                isSubscription = aBoolean;
            }
        });

        // Receives the scroll offset of the template lists and decides when to show the unlock
        // prompt.
        templateViewModel.getScrollOffsetEvent().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Starts the five-second clock on the first offset received after the last onStop.
                if (startShowTime == 0) {
                    startShowTime = System.currentTimeMillis();
                }

                // All four conditions must hold: not subscribed, offset greater than three screen
                // heights, more than five seconds since startShowTime, and at least three days
                // since the last prompt. For example, with a screen height of 2000 px the offset
                // must exceed 6000.
                if (!isSubscription
                        && integer > screenHeight * 3
                        && System.currentTimeMillis() - startShowTime > 1000 * 5
                        && System.currentTimeMillis() - showUnlockTip >= SystemUtil.daysToMillis(3)) {
                    // Skips a prompt that is already visible, so repeated offsets do not start
                    // more timers or rewrite the stored time.
                    if (constraint_to_unlock.getVisibility() != View.VISIBLE) {
                        showUnlockTip = System.currentTimeMillis();
                        SharedPreferenceUtil.putOtherConfig(getContext(), "community_tip_open_vip",
                                showUnlockTip);

                        constraint_to_unlock.setVisibility(View.VISIBLE);
                        // The pendant and the prompt never show together; the timer below brings
                        // the pendant back.
                        if (frame_community_pendant.getVisibility() == View.VISIBLE || !TextUtils.isEmpty(pendantUrl)) {
                            frame_community_pendant.setVisibility(View.GONE);
                        }

                        // TimerTask runs on a background thread, so hiding the prompt is posted to
                        // the view's UI thread after 5000 ms. The pendant is restored only if a
                        // target URL was received.
                        timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                if (constraint_to_unlock != null) {
                                    constraint_to_unlock.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            constraint_to_unlock.setVisibility(View.GONE);
                                            if (!TextUtils.isEmpty(pendantUrl)) {
                                                frame_community_pendant.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    });
                                }
                            }
                        }, 5000L);
                    }
                }
            }
        });

        templateViewModel.getUpdateCommunityEvent().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Any update signal from the template lists rebuilds the pager pages, reusing
                // existing page instances.
                refreshFragmentPages();
            }
        });
    }

    @Override
    public void onPermissionResult(String permission, boolean isGranted, List grantedList, List deniedList) {

    }

    @Override
    public void onClick(View v) {
        // Dispatches by comparing view ids with fields bound in initViews and
        // initClassificationPopup, so those must have run before any click arrives.
        if (v.getId() == tv_community_more_title.getId()) {
            // 话题更多
            startActivity(new Intent(getContext(), MoreTopicsActivity.class));
        } else if (v.getId() == iv_community_publish.getId()) {
            // 发布按钮
            Context context = requireContext();
            // Publishing needs both network and login. Without network only a toast is shown;
            // without login the login screen opens and no dialog appears.
            if (!NetUtil.isNetworkAvailable(AppConfig.getApplication())) {
                ToastUtils.showToast(context, getString(R.string.tip_check_network), false);
            } else {
                if (!LoginConst.getInstance().isLoggedIn()) {
                    launchLogin();
                    return;
                }
                showPublishDialog();
            }
        } else if (v.getId() == iv_community_search.getId()) {
            // 搜索
            if (getActivity() == null) {
                return;
            }

            startActivity(new Intent(getActivity(), SearchCommunityActivity.class));
        } else if (v.getId() == tv_classification.getId()) {

            // Collapses the app bar first. The 200 ms delay lets constraint_tag settle before its
            // screen location is read for the popup.
            appbar_community.setExpanded(false, true);

            // 分类
            appbar_community.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The arrow x is the horizontal center of the label, right minus half the
                    // width. For example, right 300 and width 120 give 240. On tablets the popup
                    // is shifted by the 96 dimension, and its y is the tag bar's top plus the 40
                    // dimension.
                    int[] locations = new int[] { 0 , 0 };
                    constraint_tag.getLocationOnScreen(locations);

                    int offsetX = 0;
                    int width96px = (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_96);
                    if (Device.getInstance().isTablet()) {
                        offsetX = width96px;
                    }
                    int height = (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_40);
                    classificationPopupWindow.showAt(constraint_tag, tv_classification.getRight() - tv_classification.getWidth() / 2, 0,
                            offsetX, locations[1] + height);
                }
            }, 200L);

        } else if (v.getId() == tv_pay_type.getId()) {
            // Same collapse-then-delay sequence as the classification branch, but the popup opens
            // in pay-type mode, centered on the pay label.
            appbar_community.setExpanded(false, true);

            // 付费类型
            appbar_community.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int[] locations = new int[] { 0 , 0 };
                    constraint_tag.getLocationOnScreen(locations);

                    int offsetX = 0;
                    int width96px = (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_96);
                    if (Device.getInstance().isTablet()) {
                        offsetX = width96px;
                    }
                    int height = (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_40);
                    classificationPopupWindow.showAt(constraint_tag, tv_pay_type.getRight() - tv_pay_type.getWidth() / 2, 1,
                            offsetX, locations[1] + height);
                }
            }, 200L);

        } else if (v.getId() == iv_community_pendant.getId()) {
            // 吊坠的外链
            if (TextUtils.isEmpty(pendantUrl)) {
                return;
            }

            // The intent action comes from a string resource, and the pendant's target URL is
            // handed to whatever activity handles it.
            Intent intent = new Intent();
            intent.setAction(getString(R.string.action_view));
            intent.setData(Uri.parse(pendantUrl));
            startActivity(intent);
        } else if (v.getId() == iv_community_pendant_close.getId()) {
            // 关闭吊坠
            frame_community_pendant.setVisibility(View.GONE);
        } else if (v.getId() == tv_community_type_determine.getId()) {
            // 布局格式确定
            SharedPreferenceUtil.putDocumentConfig(getContext(), "community_layout_type",
                    communityType);

            SharedPreferenceUtil.putDocumentConfig(getContext(), "had_set_community_layout_type",
                    1);

            templateViewModel.setCommunityItemLayout(communityType);
            refreshFragmentPages();
            updateLayoutTypeVisibility();
        } else if (v.getId() == constraint_grid_type.getId()) {
            // 网格布局选择
            selectLayoutType(0);
        } else if (v.getId() == constraint_linear_type.getId()) {
            // 线性布局选择
            selectLayoutType(1);
        } else if (v.getId() == constraint_to_unlock.getId()) {
            // The membership page needs login. The exposure is reported under the same source
            // label that is passed to middleWare.openVipPage.
            if (!LoginConst.getInstance().isLoggedIn()) {
                launchLogin();
                return;
            }

            StatisticsAppEvent.reportBuyNowExpose("App-【社区作品】点击右上角的皇冠图标");

            middleWare.openVipPage(v.getContext(),
                    "",
                    "App-【社区作品】点击右上角的皇冠图标",
                    "");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Starts the pendant, follow-list and two work-list requests, one for "like" and one for
        // "collect"; their results come back through the presenter callbacks.
        viewModel.commentNetPresenter.loadPendants();

        String language = AppConfig.getInstance().getLanguageCode();
        viewModel.commentNetPresenter.loadFollowList(LoginConst.getInstance().getUserId());

        viewModel.commentNetPresenter.loadWorkList(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken(),
                "like", language);
        viewModel.commentNetPresenter.loadWorkList(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken(),
                "collect", language);

        // When the fan view exists, a tap by a logged-in user builds a fresh EDFollow from
        // UserCommunityInfo and the stored avatar and nick name, then opens the home page. The
        // activity depends on isGlobalPackage. isFastClick drops rapid repeat taps, and logged-out
        // users are sent to login.
        View fanView = viewController.findTextView(view);
        if (fanView != null) {
            fanView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!SystemUtil.isFastClick() && getActivity() != null) {
                        if (LoginConst.getInstance().isLoggedIn()) {
                            EDFollow edFollow = new EDFollow();
                            edFollow.setUserId(LoginConst.getInstance().getUserId());
                            edFollow.setFansNum(UserCommunityInfo.getInstance().getFanCount());
                            edFollow.setWorksNum(UserCommunityInfo.getInstance().getPublishList().size());
                            edFollow.setAvatarUrl((String) SharedPreferenceUtil.getDefaultPreference(
                                    AppConfig.getApplication(), "avatar_url", ""));
                            edFollow.setAvatar((String) SharedPreferenceUtil.getDefaultPreference(
                                    AppConfig.getApplication(), "avatar", ""));
                            edFollow.setNickName((String) SharedPreferenceUtil.getDefaultPreference(
                                    AppConfig.getApplication(), "nick_name", ""));
                            edFollow.setFocuser("focuser");

                            Intent intent = new Intent(getActivity(), Device.getInstance().isGlobalPackage()? GlobalHomePageActivity.class: HomePageActivity.class);
                            intent.putExtra("edFollow", edFollow);
                            startActivity(intent);
                        } else {
                            launchLogin();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only the pay filter is saved; the popup label and the layout choice are rebuilt from
        // preferences or defaults.
        outState.putInt("payIndex", payIndex);
    }

    /**
     * Binds every view and listener of the screen, restores saved preferences and builds the topic
     * strip, the tab pager and the popup, in that order.
     */
    public final void initViews(View view) {
        recycler_topic = view.findViewById(com.melnoro.mindmaster.R.id.recycler_topic);
        constraint_to_unlock = view.findViewById(com.melnoro.mindmaster.R.id.constraint_to_unlock);
        nestedScroll_community = view.findViewById(com.melnoro.mindmaster.R.id.nestedScroll_community);
        constraint_tag = view.findViewById(com.melnoro.mindmaster.R.id.constraint_tag);
        appbar_community = view.findViewById(com.melnoro.mindmaster.R.id.appbar_community);
        iv_community_statusbar = view.findViewById(com.melnoro.mindmaster.R.id.iv_community_statusbar);

        collapsingToolbarLayout = view.findViewById(com.melnoro.mindmaster.R.id.collapsingToolbarLayout);

        iv_community_publish = view.findViewById(com.melnoro.mindmaster.R.id.iv_community_publish);
        iv_community_search = view.findViewById(com.melnoro.mindmaster.R.id.iv_community_search);
        iv_community_publish.setOnClickListener(this);
        iv_community_search.setOnClickListener(this);
        constraint_to_unlock.setOnClickListener(this);

        iv_community_hot_title = view.findViewById(com.melnoro.mindmaster.R.id.iv_community_hot_title);
        tv_community_more_title = view.findViewById(com.melnoro.mindmaster.R.id.tv_community_more_title);
        iv_community_hot_title.setOnClickListener(this);
        tv_community_more_title.setOnClickListener(this);

        // 2021-09-03 之前隐藏“更多”入口
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // Compares the current time with a fixed cutoff parsed in the default locale. If parsing
        // fails, the view keeps the visibility set in the layout.
        try {
            tv_community_more_title.setVisibility(new Date().before(df.parse("2021-09-03 00:00:00")) ? View.GONE : View.VISIBLE);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        frame_community_pendant = view.findViewById(com.melnoro.mindmaster.R.id.frame_community_pendant);
        iv_community_pendant = view.findViewById(com.melnoro.mindmaster.R.id.iv_community_pendant);
        iv_community_pendant_close = view.findViewById(com.melnoro.mindmaster.R.id.iv_community_pendant_close);
        iv_community_pendant.setOnClickListener(this);
        iv_community_pendant_close.setOnClickListener(this);

        constraint_community_type_root = view.findViewById(com.melnoro.mindmaster.R.id.constraint_community_type_root);
        tv_community_type_determine = view.findViewById(com.melnoro.mindmaster.R.id.tv_community_type_determine);
        constraint_grid_type = view.findViewById(com.melnoro.mindmaster.R.id.constraint_grid_type);
        constraint_linear_type= view.findViewById(com.melnoro.mindmaster.R.id.constraint_linear_type);
        iv_community_type_grid_check = view.findViewById(com.melnoro.mindmaster.R.id.iv_community_type_grid_check);
        iv_community_type_linear_check = view.findViewById(com.melnoro.mindmaster.R.id.iv_community_type_linear_check);

        tv_community_type_determine.setOnClickListener(this);
        constraint_grid_type.setOnClickListener(this);
        constraint_linear_type.setOnClickListener(this);

        // The stored layout type defaults to 0, which selects the grid option.
        communityType = (int) SharedPreferenceUtil.getDocumentConfig(getContext(),
                "community_layout_type", 0);
        selectLayoutType(communityType);
        screenHeight = DeviceInfoUtils.getScreenHeight(getContext());
        // Defaults to 0L, so a fresh install passes the three-day check at once.
        showUnlockTip = (long) SharedPreferenceUtil.getOtherConfig(getContext(),
                "community_tip_open_vip", 0L);

        appbar_community.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Status-bar alpha is the collapsed fraction, offset divided by scroll range,
                // capped at 1. For example, a range of 300 and an offset of -150 give 0.5. Once
                // fully collapsed, the operation guide is requested; hasShow keeps it to one time.
                int absOffset = Math.abs(verticalOffset);
                if (toolbarHeight <= 0) {
                    toolbarHeight = appBarLayout.getTotalScrollRange();
                }

                float alpha;
                if (absOffset <= toolbarHeight) {
                    alpha = Math.min((float) absOffset / toolbarHeight, 1f);
                } else {
                    alpha = 1f;
                }

                iv_community_statusbar.setAlpha(alpha);

                if (absOffset >= toolbarHeight) {
                    showOperationGuide();

                    LogUtils.logInfo("CommunityFragment", "AppBarLayout onOffsetChanged = " + absOffset);
                }
            }
        });

        //// 加载背景图片
        ivCommunityBg = view.findViewById(com.melnoro.mindmaster.R.id.ivCommunityBg);
        // The background image is hidden in night mode.
        ivCommunityBg.setVisibility(AppConfig.isNightMode()? View.GONE: View.VISIBLE);

        // Decides whether the chooser or the app bar shows, based on whether a layout was ever
        // confirmed.
        updateLayoutTypeVisibility();

        refreshTopicList();
        // The pager is bound here without an adapter. The first pages come from onResume, where
        // checkTabChanges finds communityFragments empty and calls refreshFragmentPages.
        initTabLayout(view);

        // Runs after the app bar is bound, because it attaches the drag callback to the app bar's
        // behavior.
        initClassificationPopup(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismisses the dialog so it does not outlive the fragment, and clears the reference.
        if (publishWorkDialog != null) {
            publishWorkDialog.dismiss();
            publishWorkDialog = null;
        }

        if (timer != null) {
            // Cancels the pending hide of the unlock prompt so it cannot post to views of a
            // destroyed fragment.
            timer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Login state may have changed on another screen, so the page set is checked on every
        // resume.
        checkTabChanges();

        // 根据选择的布局类型，刷新列表
        int resume = (int) SharedPreferenceUtil.getDocumentConfig(getContext(),
                "community_layout_type", 0);
        // Rebuilds only when the stored layout differs from the current one, for example when it
        // was changed elsewhere.
        if (communityType != resume) {
            communityType = resume;

            templateViewModel.setCommunityItemLayout(resume);
            refreshFragmentPages();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Resetting to zero restarts the five-second clock the next time scroll offsets arrive.
        startShowTime = 0;
    }

    /**
     * Rebuilds communityFragments for the current login state and close preference. Existing pages
     * are reused by their fragment tag; a new adapter is set only if any page had to be created.
     */
    public void refreshFragmentPages() {
        int size = communityFragments.size();

        TemplateListFragment lastReleaseFragment = null;
        TemplateListFragment hotWeekFragment = null;
        TemplateListFragment topViewFragment = null;
        TemplateListFragment recommendFragment = null;
        TemplateListFragment concernFragment = null;
        // Existing pages are looked up only when some were shown; on the first call all five are
        // created below.
        if (size > 0) {
            for (int i = 0; i < allFragments.size(); i++) {
                TemplateListFragment fragment = (TemplateListFragment) allFragments.get(i);
                if (fragment != null) {
                    String tag = fragment.getFragmentTag();
                    if (tag != null) {
                        if (tag.equals("lastReleaseFragment")) {
                            lastReleaseFragment = fragment;
                        } else if (tag.equals("hotWeekFragment")) {
                            hotWeekFragment = fragment;
                        } else if (tag.equals("topViewFragment")) {
                            topViewFragment = fragment;
                        } else if (tag.equals("recommendFragment")) {
                            recommendFragment = fragment;
                        } else if (tag.equals("concernFragment")) {
                            concernFragment = fragment;
                        }
                    }
                }
            }
        }

        // Both lists are cleared here and refilled with the recovered or new instances, so the
        // order below fixes the tab order.
        allFragments.clear();
        communityFragments.clear();

        // Set when any page is newly created, because a reused adapter would not know the new
        // instance.
        boolean needNotifyDataSetChanged = false;

        if (hotWeekFragment == null) {
            hotWeekFragment = TemplateListFragment.newInstanceWithArgs(ListType.WEEK_HOT,
                    0, "hotWeekFragment", false, false);
            needNotifyDataSetChanged = true;
        }
        if (lastReleaseFragment == null) {
            lastReleaseFragment = TemplateListFragment.newInstanceWithArgs(ListType.NORMAL,
                    0, "lastReleaseFragment", true, true);
            needNotifyDataSetChanged = true;
        }
        if (topViewFragment == null) {
            topViewFragment = TemplateListFragment.newInstanceWithArgs(ListType.NORMAL,
                    1, "topViewFragment",true, true);
            needNotifyDataSetChanged = true;
        }

        if (recommendFragment == null) {
            recommendFragment = TemplateListFragment.newInstanceWithArgs(ListType.Commend,
                    0, "recommendFragment",false, false);
            needNotifyDataSetChanged = true;
        }
        if (concernFragment == null) {
            concernFragment = TemplateListFragment.newInstanceWithArgs(ListType.Focus,
                    0, "concernFragment",false, false);
            needNotifyDataSetChanged = true;
        }

        allFragments.add(hotWeekFragment);
        allFragments.add(lastReleaseFragment);
        allFragments.add(topViewFragment);
        allFragments.add(recommendFragment);
        allFragments.add(concernFragment);

        // The first three pages always appear, and their positions match the first three entries
        // of both title arrays.
        communityFragments.add(hotWeekFragment);
        communityFragments.add(lastReleaseFragment);
        communityFragments.add(topViewFragment);

        // Logged in adds recommend unless close_recommend_community is 1, then always adds
        // concern. With close 1 the pages are hot, latest, top and concern, and getPageTitle maps
        // position 3 to the concern title.
        if (LoginConst.getInstance().isLoggedIn()) {
            int close = (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(),
                    "close_recommend_community", 0);
            if (close == 0) {
                communityFragments.add(recommendFragment);
            }

            communityFragments.add(concernFragment);
        }

        if (viewpage_community != null) {
            // A fresh adapter is set on the first build, after the pager lost its adapter, or when
            // any page is new. Otherwise the existing adapter is told the list changed.
            if (communityAdapter == null
                    || viewpage_community.getAdapter() == null
                    || needNotifyDataSetChanged) {
                communityAdapter = new CommunityAdapter(getChildFragmentManager());
                viewpage_community.setAdapter(communityAdapter);
            } else {
                communityAdapter.notifyDataSetChanged();
                // When pages were removed and the current item is now past the end, the pager
                // jumps to page 0. For example, going from five pages to three while on page 4
                // lands on page 0.
                if (communityFragments.size() < size) {
                    if (viewpage_community.getCurrentItem() >= communityFragments.size()) {
                        viewpage_community.setCurrentItem(0);
                    }
                }
            }

            // Keeps every page alive off screen, so switching tabs does not recreate page views.
            viewpage_community.setOffscreenPageLimit(communityFragments.size());
        }
    }

    /**
     * Refreshes the cached profile from UserCommunityInfo and the stored avatar and nick-name
     * preferences. Empty strings are used when a preference is absent.
     */
    public final void updateFollowInfo() {
        if (edFollow == null) {
            edFollow = new EDFollow();
        }
        edFollow.setUserId(LoginConst.getInstance().getUserId());
        edFollow.setFansNum(UserCommunityInfo.getInstance().getFanCount());
        edFollow.setWorksNum(UserCommunityInfo.getInstance().getPublishList().size());
        edFollow.setAvatarUrl((String) SharedPreferenceUtil.getDefaultPreference(
                getContext(), "avatar_url", ""));
        edFollow.setAvatar((String) SharedPreferenceUtil.getDefaultPreference(
                getContext(), "avatar", ""));
        edFollow.setNickName((String) SharedPreferenceUtil.getDefaultPreference(
                getContext(), "nick_name", ""));
        edFollow.setFocuser("focuser");
    }

    /**
     * For each album, an existing local thumbnail is marked downloaded at once; otherwise a
     * download to that path is requested. Its completion comes back through the download observer,
     * which redraws that card.
     */
    public final void downloadAlbumThumbs() {
        if (wrapAdapter == null) {
            refreshTopicList();
        }

        for (int i = 0; i < albums.size(); i++) {
            File file = new File(albums.get(i).getLocalThumbPath());
            if (file.exists()) {
                albums.get(i).setHadDownload(1);
            } else {
                viewModel.commentNetPresenter.downloadAlbumThumb(albums.get(i).getCoverThumbUrl(),
                        file.getAbsolutePath());
            }
        }
    }

    /**
     * Binds the filter labels and creates the popup once, so repeated view creation keeps one
     * popup and one listener.
     */
    public final void initClassificationPopup(View view) {
        tv_classification = view.findViewById(com.melnoro.mindmaster.R.id.tv_classification);
        tv_pay_type = view.findViewById(com.melnoro.mindmaster.R.id.tv_pay_type);

        tv_classification.setOnClickListener(this);
        tv_pay_type.setOnClickListener(this);

        if (classificationPopupWindow == null) {
            classificationPopupWindow = new ClassificationPopupWindow(getContext(), constraint_tag);
            classificationPopupWindow.setClassificationListener(new ClassificationPopupWindow.ClassificationListener() {
                @Override
                public void onPayTypeSelected(int index) {
                    // Stores the popup index plus one and picks the matching label. Index 0 keeps
                    // the all-works label, 1 is free, 2 is pay and 3 is member-free. For example,
                    // index 2 gives payIndex 3 and the pay label.
                    payIndex = index + 1;

                    templateViewModel.setPayIndex(payIndex);

                    String lab = getString(R.string.tip_all_work);
                    if (index == 1) {
                        lab = getString(R.string.tip_community_free);
                    } else if (index == 2) {
                        lab = getString(R.string.tip_community_pay);
                    } else if (index == 3) {
                        lab = getString(R.string.tip_community_member_free);
                    }
                    tv_pay_type.setText(lab);
                }

                @Override
                public void onLabelSelected(JSONObject data) {
                    // An lv2id of 0 is treated as the whole category and loads the normal list;
                    // any other id loads the tag list. A null selection resets the label and the
                    // list to all classes.
                    if (data != null) {
                        int lv2id = data.getInteger("lv2id");
                        String lv2name = data.getString("lv2name");

                        tv_classification.setText(lv2name);

                        templateViewModel.setUpdateLabel(lv2id, lv2id == 0?
                                ListType.NORMAL: ListType.TAG);
                    } else {
                        tv_classification.setText(getString(R.string.tip_all_class));

                        templateViewModel.setUpdateLabel(0, ListType.NORMAL);
                    }
                }

                @Override
                public void onSortSelected(int index) {

                }
            });
        }

        // The layout params must be CoordinatorLayout params. A behavior is created if none is
        // attached, so the drag callback always has a target.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appbar_community.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
        if (behavior == null) {
            behavior = new AppBarLayout.Behavior();
            params.setBehavior(behavior);
        }

        // 设置拖拽回调监听器
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                // Blocks dragging of the app bar while the popup is showing, so the popup's anchor
                // does not move under it.
                if (classificationPopupWindow != null) {
                    return !classificationPopupWindow.isShowing();
                }

                return true;
            }
        });
    }

    /**
     * Stores the filter but forwards it only when page 1 or 2 is current. The other pages pick it
     * up in onPageSelected when one of them is selected.
     */
    public final void setPayIndex(int index) {
        payIndex = index;

        int currentIndex = viewpage_community.getCurrentItem();
        if (communityFragments != null && (currentIndex == 1 || currentIndex == 2)) {
            templateViewModel.setPayIndex(payIndex);
        }
    }

    /**
     * 初始化tab栏，绑定ViewPager
     */
    public final void initTabLayout(View view) {
        // Binds the pager and its page listener. No adapter is set here; refreshFragmentPages does
        // that.
        viewpage_community = view.findViewById(com.melnoro.mindmaster.R.id.viewpage_community);
        viewpage_community.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // On pages 1 and 2, a page whose price differs from payIndex gets the new value
                // and is marked for refresh, so filters chosen elsewhere apply when the page is
                // reached.
                if (communityFragments != null) {
                    if (position == 1 || position == 2) {
                        TemplateListFragment fragment = (TemplateListFragment) communityFragments.get(position);
                        if (fragment != null) {
                            if (fragment.getPrice() != payIndex) {
                                fragment.setPrice(payIndex);
                                fragment.setRefresh(true);
                            }
                        }
                    }
                }

                // The tag bar shows only on pages 1 and 2, and any open popup is closed on every
                // page change.
                constraint_tag.setVisibility(position != 0 && position != 3 && position != 4 ?
                        View.VISIBLE: View.GONE);

                if (classificationPopupWindow != null) {
                    classificationPopupWindow.dismiss();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tab_community = view.findViewById(com.melnoro.mindmaster.R.id.tab_community);
        tab_community.setNormalTextSize(16);
        tab_community.setSelectTextSize(16);
        tab_community.setSelectColors(new int[] { Color.parseColor("#00D594"), Color.parseColor("#00AFB5") });
        tab_community.setLineColors(new int[]{ Color.parseColor("#00D594"), Color.parseColor("#00AFB5") });
        // setupWithViewPager ties the tabs to the pager, so the tab count follows the adapter's
        // getCount.
        tab_community.setupWithViewPager(viewpage_community);

        tab_community.setPageSelectTagListener(new DachshundTabLayout.PageSelectTagListener() {
            @Override
            public void onTabUnselected(int index) {

            }

            @Override
            public void onTabSelected(int index) {
                // The tab index is used directly on communityFragments, so the tabs and this list
                // must stay the same length.
                communityFragments.get(index).initFragmentName();
                communityFragments.get(index).onBecomeVisible();
            }
        });
    }

    /**
     * 如果缓存有图片，直接读取加载
     * 如果已过期，则删除掉
     */
    public final void loadThumbCache() {
        // The cache file is a JSON array of objects with last_modified, cloud_path and local_path.
        // Entries older than 604800000 ms, which is seven days, have their local file deleted.
        // Newer entries are registered with AppConfig only if the file still exists. Null entries
        // are skipped, and IOException is printed.
        File file = new File(FileManage.getCachePath() + FileManage.MAP_COMMUNITY_CACHE_NAME);
        if (file.exists()) {
            try {
                byte[] cacheByte = FileManage.readFileBytes(file);
                JSONArray array = (JSONArray) JSON.parse(cacheByte);
                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject object = (JSONObject) array.get(i);
                        if (object == null) {
                            continue;
                        }

                        ThumbCache cache = new ThumbCache();
                        cache.setLastModified(Long.parseLong(object.getString("last_modified")));
                        cache.setCloudPath(object.getString("cloud_path"));
                        cache.setLocalPath(object.getString("local_path"));

                        if (System.currentTimeMillis() - cache.getLastModified() > 604800000L) {
                            // 移除掉
                            FileManage.deleteFile(cache.getLocalPath());
                        } else {
                            // 查询本地是否存在
                            File thumbFile = new File(cache.getLocalPath());
                            if (thumbFile.exists()) {
                                AppConfig.getInstance().addThumbCache(cache);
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
     * Adapter for the topic strip. It reads the fragment's albums list directly, and every card
     * has a fixed size.
     */
    public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.TopicViewHolder> {

        int itemWidth;
        int itemHeight;

        public TopicAdapter() {
            // Card width is three quarters of the screen width minus 3.5 times 20 dp, and height
            // is width divided by 2.8. For example, a 1080 px screen with 20 dp equal to 60 px
            // gives a width of 652 and a height of 232.
            int padding20px = DensityUtil.dip2px(AppConfig.getApplication(), 20f);

            // 话题卡片固定宽度和高度
            itemWidth = (int) ((DeviceInfoUtils.getScreenWidth(AppConfig.getApplication()) - padding20px * 3.5f) * 0.75f);
            itemHeight = (int) (itemWidth / 2.8f);
        }

        @Override
        public TopicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TopicViewHolder(LayoutInflater.from(getContext()).inflate(com.melnoro.mindmaster.R.layout.item_topic, parent, false));
        }

        @Override
        public int getItemCount() {
            return albums.size();
        }

        @Override
        public void onBindViewHolder(@NonNull TopicViewHolder holder, int position) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            if (params == null) {
                params = new RecyclerView.LayoutParams(itemWidth, itemHeight);
            } else {
                params.width = itemWidth;
                params.height = itemHeight;
            }

            // The first card gets the 18 dimension on its left and 10 px on its right. The last
            // card gets 10 px on its left and none on its right, and middle cards get 10 px on
            // each side. A single card takes the first-card margins.
            if (holder.getLayoutPosition() == 0) {
                params.leftMargin = (int) holder.itemView.getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_18);
                params.rightMargin = 10;
            } else if (holder.getLayoutPosition() == albums.size() - 1) {
                params.leftMargin = 10;
                params.rightMargin = 0;
            } else {
                params.leftMargin = 10;
                params.rightMargin = 10;
            }

            holder.itemView.setLayoutParams(params);

            // Thumbnails load only once an album is marked downloaded; before that, the card has
            // no image loaded by this method.
            if (albums.get(holder.getLayoutPosition()).getHadDownload() > 0) {
                ImageLoader.loadPicassoImage(holder.iv_topic_item.getContext(),
                        albums.get(holder.getLayoutPosition()).getLocalThumbPath(),
                        holder.iv_topic_item);
            }
        }


        @Override
        public void onBindViewHolder(@NonNull TopicViewHolder holder, int position, @NonNull List<Object> payloads) {
            // Without payloads, the base class runs the full bind above. The true payload sent by
            // the download observer reloads only the thumbnail.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                if ((boolean) payloads.get(0)) {
                    ImageLoader.loadPicassoImage(holder.iv_topic_item.getContext(),
                            albums.get(position).getLocalThumbPath(),
                            holder.iv_topic_item);
                }
            }
        }

        public class TopicViewHolder extends RecyclerView.ViewHolder {

            AppCompatImageView iv_topic_item;
            CardView card_topic_item;

            public TopicViewHolder(@NonNull View itemView) {
                super(itemView);

                iv_topic_item = itemView.findViewById(com.melnoro.mindmaster.R.id.iv_topic_item);
                card_topic_item = itemView.findViewById(com.melnoro.mindmaster.R.id.card_topic_item);

                // Opens the topic detail for the clicked album with a shared-element transition.
                // Both the image and the card are paired with transition names from string
                // resources.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), TopicDetailActivity.class);
                        intent.putExtra("album", albums.get(getLayoutPosition()));

                        Pair<View, String> pair = Pair.create(iv_topic_item, getString(R.string.album_thumb));
                        Pair<View, String> pair2 = Pair.create(card_topic_item, getString(R.string.album_thumb_card));

                        Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(requireActivity(), pair, pair2).toBundle();

                        startActivity(intent, bundle);
                    }
                });
            }
        }
    }

    /**
     * Only updates the check icons: 0 checks grid, 1 checks linear, and any other value unchecks
     * both.
     */
    public final void selectLayoutType(int value) {
        communityType = value;

        iv_community_type_grid_check.setImageResource(communityType == 0 ?
                com.melnoro.mindmaster.R.drawable.vector_select : com.melnoro.mindmaster.R.drawable.vector_no_select);
        iv_community_type_linear_check.setImageResource(communityType == 1 ?
                com.melnoro.mindmaster.R.drawable.vector_select : com.melnoro.mindmaster.R.drawable.vector_no_select);
    }

    /**
     * The first call builds the horizontal strip and its load-more listener, which opens the
     * topics screen instead of paging. Later calls just redraw all cards.
     */
    public final void refreshTopicList() {
        if (albums == null) {
            return;
        }

        if (wrapAdapter == null) {
            TopicAdapter adapter = new TopicAdapter();

            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);

            RecyclerViewUtils.setSafeItemAnimator(recycler_topic);
            recycler_topic.setLayoutManager(manager);
            wrapAdapter = recycler_topic.setWrappedAdapter(adapter);

            recycler_topic.setLoadDataListener(new LoadMoreRecyclerView.LoadDataListener() {
                @Override
                public void onLoadMore() {
                    startActivity(new Intent(getContext(), MoreTopicsActivity.class));
                }
            });
        } else {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads communityFragments live, so the list must be updated before notifyDataSetChanged or
     * setAdapter is called.
     */
    public class CommunityAdapter extends FragmentPagerAdapter {
        public CommunityAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return communityFragments.get(position);
        }

        @Override
        public int getCount() {
            return communityFragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Reads the close preference on each call so the titles match the pages
            // refreshFragmentPages chose.
            if (LoginConst.getInstance().isLoggedIn()) {
                int close = (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(),
                        "close_recommend_community", 0);
                return getString(close == 0 ? LOGIN_TAB_TITLE[position] :
                        (position == 3? LOGIN_TAB_TITLE[position + 1]: LOGIN_TAB_TITLE[position]));
            } else {
                return getString(TAB_TITLE[position]);
            }
        }
    }

    /**
     * Until a layout has been confirmed, the chooser shows and the app bar is INVISIBLE, which
     * keeps its space. Afterwards the app bar shows expanded and the topic strip redraws.
     */
    public final void updateLayoutTypeVisibility() {
        int layoutType = (int) SharedPreferenceUtil.getDocumentConfig(getContext(),
                "had_set_community_layout_type", 0);

        constraint_community_type_root.setVisibility((layoutType > 0? View.GONE: View.VISIBLE));
        appbar_community.setVisibility(layoutType > 0? View.VISIBLE: View.INVISIBLE);

        if (layoutType > 0 && wrapAdapter != null) {
            appbar_community.setExpanded(true);
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds operation banners once per instance, with this fragment as host and the root view as
     * the banner view for every index.
     */
    public final void showOperationGuide() {
        if (hasShow) {
            return;
        }
        hasShow = true;

        OperationHelper.bindBanners(new OperationHelper.IAttachedViewCallback() {

            @Override
            public Object getHost() {
                return CommunityFragment.this;
            }

            @Override
            public View getBannerView(int index) {
                return rootView;
            }
        }, null);
    }

    /**
     * Creates a new dialog on every call and replaces the stored reference. Publishing shows a
     * message dialog titled with tip_publish_when_decrypt_file and then dismisses the publish
     * dialog.
     */
    public final void showPublishDialog() {
        publishWorkDialog = PublishWorkDialog.newInstance(PublishConst.PUBLISH_TYPE_COMMUNITY, "新建");
        publishWorkDialog.setPublishListener(new PublishWorkListener() {
            @Override
            public void onPublish() {
                TipDetermineFragment determineFragment = TipDetermineFragment.newInstance(TipDetermineFragment.Type_Dialog_MESSAGE);
                determineFragment.setTitleText(getString(R.string.tip_publish_when_decrypt_file));
                determineFragment.setDetermineText(getString(R.string.confirm));
                determineFragment.show(getChildFragmentManager(), "tipDetermineFragment");

                publishWorkDialog.dismiss();
            }
        });
        publishWorkDialog.show(getChildFragmentManager(), "PublishWorkDialog");
    }
}
