/*
 * Builds the tablet community screen: a horizontal strip of topic albums above a ViewPager of
 * TemplateListFragment pages, with tabs, a classification and pay-type popup, a floating pendant
 * banner and a timed unlock tip. onCreateView calls setupViews, which wires clicks, reads stored
 * preferences and builds the pages. initListeners observes presenter events from MainViewModel
 * (albums, thumbnail downloads, follow, work info, pendant) and events from TemplateListViewModel
 * (scroll offset, page updates). Album data flows from loadAlbums into albums, then
 * checkAlbumDownloads, the download event and refreshTopicList, which feeds TopicAdapter.
 * refreshCommunityPages rebuilds the page set when login, the recommend preference or the layout
 * type changes, reusing existing page fragments by tag.
 */
package com.melnoro.mindmaster.view.app_view.community;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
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
import com.melnoro.mindmaster.biz.route.RouterManager;
import com.melnoro.mindmaster.databinding.FragmentTabletCommunityBinding;
import com.melnoro.mindmaster.view.app_view.community.detail.MapInfoActivity;
import com.melnoro.mindmaster.view.app_view.community.home_page.HomePageActivity;
import com.melnoro.mindmaster.view.app_view.community.more_topic.MoreTopicsActivity;
import com.melnoro.mindmaster.view.app_view.community.template_list.ListType;
import com.melnoro.mindmaster.view.app_view.community.template_list.TemplateListFragment;
import com.melnoro.mindmaster.view.app_view.community.template_list.TemplateListViewModel;
import com.melnoro.mindmaster.view.app_view.community.topic_detail.TopicDetailActivity;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.app_view.file.publish.PublishConst;
import com.melnoro.mindmaster.view.app_view.file.publish.PublishWorkListener;
import com.melnoro.mindmaster.view.app_view.file.publish.TabletPublishWorkDialog;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.main.MainViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.mindmaster.view.custom_view.LoadMoreRecyclerView;
import com.melnoro.mindmaster.view.custom_view.tab.DachshundTabLayout;
import com.melnoro.util.BitmapUtil;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.FileManage;
import com.melnoro.util.ImageLoader;
import com.melnoro.util.NetUtil;
import com.melnoro.util.RecyclerViewUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.SystemUtil;
import com.google.android.material.appbar.AppBarLayout;

import java.io.File;
import java.io.IOException;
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
public class TabletCommunityFragment extends EDBaseFragment implements View.OnClickListener{

    /**
     * Titles for the logged-in page set, in page order; getPageTitle indexes it by pager position
     * and skips the fourth entry when the recommend page is closed.
     */
    int[] LOGIN_TAB_TITLE = new int[]{R.string.tip_community_mostpolular,R.string.tip_community_lastrelease,R.string.tip_community_topview,R.string.tip_community_recommend,R.string.tip_community_concerns};
    /**
     * Titles for the three pages shown when logged out.
     */
    int[] TAB_TITLE = new int[]{R.string.tip_community_mostpolular,R.string.tip_community_lastrelease,R.string.tip_community_topview};
    CommunityAdapter communityAdapter;
    /**
     * Null means the topic strip has no adapter yet; refreshTopicList builds one on its first
     * call, and onCreateView resets this so a new binding gets a new adapter.
     */
    LoadMoreRecyclerView.WrapAdapter wrapAdapter;
    /**
     * Makes loadAlbums run only once, even though the load trigger can fire again; onDestroy
     * clears it.
     */
    private boolean hasLoadData = false;
    /**
     * Albums shown in the topic strip, capped at 15 by the album observer; TopicAdapter and the
     * download observer both index into this list.
     */
    List<EDAlbum> albums = new ArrayList<>();
    /**
     * Pages currently in the pager, in display order; always a subset of allFragments in the same
     * relative order.
     */
    List<EDBaseFragment> communityFragments = new ArrayList<>();
    /**
     * All five page fragments in a fixed order, kept so rebuilds can reuse them and so the pager
     * adapter can give each page a stable item id.
     */
    List<EDBaseFragment> allFragments = new ArrayList<>();
    FragmentTabletCommunityBinding binding;
    /**
     * Pay filter as sent to the view model: one more than the popup position chosen, 0 until the
     * user picks one; saved in instance state.
     */
    int payIndex;
    /**
     * Static, so the last selected tab survives across fragment instances; refreshCommunityPages
     * uses it to restore the current page, with -1 meaning none chosen.
     */
    private static int tabIndex = -1;
    private MainViewModel viewModel;
    private TemplateListViewModel templateViewModel;
    /**
     * 80dp in pixels; the status bar image fades in over this much app bar scroll.
     */
    int toolbarHeight;
    TabletPublishWorkDialog publishWorkDialog;
    EDFollow edFollow;
    String pendantUrl;
    ClassificationPopupWindow classificationPopupWindow;
    private boolean isSubscription;
    /**
     * Time in milliseconds when the unlock tip was last shown, restored from preferences; the tip
     * waits at least three days after it.
     */
    long showUnlockTip;
    /**
     * Time of the first scroll-offset event since the last onStop, 0 when unset; the tip needs
     * five seconds past it.
     */
    long startShowTime;
    Timer timer;
    /**
     * Screen height in pixels; the tip needs a list scroll offset of more than three times this.
     */
    int screenHeight;
    /**
     * Item layout choice: 0 is set by the grid option and 1 by the linear option.
     */
    int communityType;

    /**
     * Estimates the strip height before any real thumbnail size is known; TopicAdapter replaces it
     * once a thumbnail's size can be read.
     */
    public final void adjustTopicRecyclerHeight() {
        float density = DensityUtil.getDensity(AppConfig.getApplication());
        int screenMaxSize = Math.max(DeviceInfoUtils.getScreenWidth(AppConfig.getApplication()), DeviceInfoUtils.getScreenHeight(AppConfig.getApplication()));
        // Longest screen side minus a 96dp margin and 6.5 gaps of 16dp, split into 6.5 slots; e.g.
        // density 2 and 2560px gives (2560 - 192 - 208) / 6.5 = 332.
        int screenPercent = (int) ((screenMaxSize - 96 * density - (int) (16 * density) * 6.5f) / 6.5f);
        // Scales the slot width to an image height, e.g. 332 * 0.3551 = 117px, before the 24
        // dimension is added for the rest of the item.
        int imgHeight = (int) (screenPercent * 0.3551f);
        binding.recyclerTopic.getLayoutParams().height = (int) (imgHeight + getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_24));
    }

    /**
     * Rebuilds the pages only when their count no longer fits the current state: three when logged
     * out, five when logged in with the recommend page, four without it.
     */
    public void refreshTabsIfNeeded() {
        // True when logged out while the page count is not 3.
        boolean needLoginLayout = !LoginConst.getInstance().isLoggedIn() && communityFragments.size() != 3;
        boolean needNotLoginLayout = LoginConst.getInstance().isLoggedIn() && communityFragments.size() != 5;
        int recommend = (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "close_recommend_community", 0);
        // A stored recommend value of 0 keeps the recommend page, so a logged-in user then needs 5
        // pages; a value of 1 means there must not be 5.
        boolean needNotRecommend = LoginConst.getInstance().isLoggedIn() && ((recommend == 0 && communityFragments.size() != 5) || (recommend == 1 && communityFragments.size() == 5));
        if (needLoginLayout || needNotLoginLayout || needNotRecommend) {
            refreshCommunityPages();
            // The popup belongs to the filter bar of pages 1 and 2, so after a rebuild it is
            // dismissed when another page is current.
            if (classificationPopupWindow != null && binding.viewpageCommunity.getCurrentItem() != 1 && binding.viewpageCommunity.getCurrentItem() != 2) {
                classificationPopupWindow.dismiss();
            }
        }
    }

    @Override
    public void initListeners() {
        // Every observer here is tied to the view lifecycle, so each view creation binds a fresh
        // set and old ones stop with the old view.
        viewModel.commentNetPresenter.getCallback().getAlbumEvent().observe(getViewLifecycleOwner(), new Observer<EDCommunityEvent.EDAlbumEvent>() {
            @Override
            public void onChanged(EDCommunityEvent.EDAlbumEvent edAlbumEvent) {
                if (!edAlbumEvent.isSuccess()) {
                    return;
                }
                albums.clear();
                // Keeps at most the first 15 albums, matching the strip's load-more count; e.g. 20
                // returned albums leave 15, and 9 are all kept.
                if (edAlbumEvent.getAlbums().size() > 15) {
                    for (int i = 0; i < 15; i++) {
                        albums.add((EDAlbum) edAlbumEvent.getAlbums().get(i));
                    }
                } else {
                    albums.addAll(edAlbumEvent.getAlbums());
                }
                // Thumbnails are checked only after the list is replaced, so the indices used for
                // item refreshes match the new list.
                checkAlbumDownloads();
            }
        });
        viewModel.commentNetPresenter.getCallback().getAlbumDownloadEvent().observe(getViewLifecycleOwner(), new Observer<EDCommunityEvent.EDAlbumDownloadEvent>() {
            @Override
            public void onChanged(EDCommunityEvent.EDAlbumDownloadEvent edAlbumDownloadEvent) {
                if (!edAlbumDownloadEvent.isSuccess()) {
                    return;
                }
                // Only downloads whose cloud path ends in the mobile thumbnail name belong to this
                // strip; other download results are ignored here.
                if (!edAlbumDownloadEvent.getCloudPath().endsWith("mobile_thumb.png")) {
                    return;
                }
                for (int i = 0; i < albums.size(); i++) {
                    // Matches the download to an album by its cover thumbnail URL; only the first
                    // match is marked and only its row is refreshed.
                    if (albums.get(i).getCoverThumbUrl().equals(edAlbumDownloadEvent.getCloudPath())) {
                        albums.get(i).setHadDownload(1);
                        refreshTopicList(i);
                        return;
                    }
                }
            }
        });
        viewModel.commentNetPresenter.getCallback().getFollowEvent().observe(getViewLifecycleOwner(), new Observer<EDCommunityEvent.EDFollowEvent>() {
            @Override
            public void onChanged(EDCommunityEvent.EDFollowEvent edFollowEvent) {
                if (!edFollowEvent.isSuccess()) {
                    return;
                }
                // A successful follow result just rebuilds edFollow from the current profile data.
                fillFollowInfo();
            }
        });
        viewModel.commentNetPresenter.getCallback().getWorkInfoEvent().observe(getViewLifecycleOwner(), new Observer<EDCommunityEvent.EDWorkInfoEvent>() {
            @Override
            public void onChanged(EDCommunityEvent.EDWorkInfoEvent edWorkInfoEvent) {
                if (!edWorkInfoEvent.isSuccess()) {
                    return;
                }
                // A successful work lookup opens the map detail screen with the returned publish
                // object.
                Intent intent = new Intent(getContext(), MapInfoActivity.class);
                intent.putExtra("edPublish", edWorkInfoEvent.getEdPublish());
                startActivity(intent);
            }
        });
        viewModel.commentNetPresenter.getCallback().getPendantEvent().observe(getViewLifecycleOwner(), new Observer<EDCommunityEvent.EDPendantEvent>() {
            @Override
            public void onChanged(EDCommunityEvent.EDPendantEvent event) {
                if (!event.isSuccess()) {
                    return;
                }
                // A pendant without a target URL is never shown, since tapping it routes to that
                // URL; the URL also tells the unlock tip whether to bring the pendant back.
                if (TextUtils.isEmpty(event.getTargetUrl())) {
                    return;
                }
                binding.frameCommunityPendant.setVisibility(View.VISIBLE);
                ImageLoader.loadPicassoImage(getContext(), event.getImagePath(), binding.ivCommunityPendant);
                pendantUrl = event.getTargetUrl();
            }
        });
        // MediatorLiveData refuses a source already added with a different observer, so the one
        // from an earlier view is removed before the new anonymous observer is added.
        viewModel.getLoadOnceCommunity().removeSource(viewModel.getNetworkState());
        viewModel.getLoadOnceCommunity().addSource(viewModel.getNetworkState(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Only a true network state is forwarded, so once the load trigger is true a lost
                // connection never turns it back off.
                if (aBoolean) {
                    viewModel.getLoadOnceCommunity().postValue(Boolean.TRUE);
                }
            }
        });
        viewModel.getLoadOnceCommunity().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // The trigger can fire on every reconnect or view rebuild; the flag limits the
                // album load to one request.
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
                // Starts the five-second wait on the first scroll event after the screen was
                // stopped.
                if (startShowTime == 0) {
                    startShowTime = System.currentTimeMillis();
                }
                // Needs no subscription, a scroll past three screens, five seconds since scrolling
                // began and three days since the last tip; e.g. screen 2000px needs offset above
                // 6000.
                boolean canShowTip = !isSubscription && offset > screenHeight * 3 && System.currentTimeMillis() - startShowTime > 5000L && (System.currentTimeMillis() - showUnlockTip) >= SystemUtil.daysToMillis(3);
                if (!canShowTip) {
                    return;
                }
                // An already visible tip is left alone, so at most one hide timer is pending from
                // here.
                if (binding.constraintToUnlock.getVisibility() == View.VISIBLE) {
                    return;
                }
                // Time is recorded before showing, so the three-day gap starts now.
                showUnlockTip = System.currentTimeMillis();
                // The show time is persisted so the 3-day gap also holds across restarts;
                // setupViews reads it back into showUnlockTip.
                SharedPreferenceUtil.putOtherConfig(getContext(), "community_tip_open_vip", showUnlockTip);
                binding.constraintToUnlock.setVisibility(View.VISIBLE);
                // The pendant is hidden while the tip takes its place.
                if (binding.frameCommunityPendant.getVisibility() == View.VISIBLE || !TextUtils.isEmpty(pendantUrl)) {
                    binding.frameCommunityPendant.setVisibility(View.GONE);
                }
                // Hides the tip after five seconds; the TimerTask runs on the Timer's own thread,
                // so the view changes are posted to the UI thread.
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        binding.constraintToUnlock.post(new Runnable() {
                            @Override
                            public void run() {
                                binding.constraintToUnlock.setVisibility(View.GONE);
                                // The pendant comes back only if one with a target URL was loaded.
                                if (!TextUtils.isEmpty(pendantUrl)) {
                                    binding.frameCommunityPendant.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                }, 5000L);
            }
        });
        templateViewModel.getUpdateCommunityEvent().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean success) {
                // Any update event rebuilds the pages; the boolean value is not used.
                refreshCommunityPages();
            }
        });
    }

    /**
     * Records the layout choice and swaps the two check icons; nothing is stored until the confirm
     * button is pressed.
     */
    public final void selectCommunityType(int layoutType) {
        communityType = layoutType;
        binding.layoutSelectCommunityType.layoutCommunityType.ivCommunityTypeGridCheck.setImageResource(communityType == 0 ? com.melnoro.mindmaster.R.drawable.vector_select : com.melnoro.mindmaster.R.drawable.vector_no_select);
        binding.layoutSelectCommunityType.layoutCommunityType.ivCommunityTypeLinearCheck.setImageResource(communityType == 1 ? com.melnoro.mindmaster.R.drawable.vector_select : com.melnoro.mindmaster.R.drawable.vector_no_select);
    }

    @Override
    public void onFragmentCreated() {
        // Both view models are scoped to the activity, so other fragments that get them from the
        // same activity share their state; initListeners depends on them being set here first.
        viewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        templateViewModel = new ViewModelProvider(requireActivity()).get(TemplateListViewModel.class);
    }


    /**
     * 检查专辑的缩略图是否已经下载过了，没有的话那就要去下载了
     */
    public final void checkAlbumDownloads() {
        // For each album, an existing local thumbnail marks it downloaded and refreshes its row; a
        // missing one is requested to that same path, and the result returns through the album
        // download event.
        for (int i = 0; i < albums.size(); i++) {
            File file = new File(albums.get(i).getLocalThumbPath());
            if (file.exists()) {
                albums.get(i).setHadDownload(1);
                refreshTopicList(i);
            } else {
                viewModel.commentNetPresenter.downloadAlbumThumb(albums.get(i).getCoverThumbUrl(), file.getAbsolutePath());
            }
        }
    }

    /**
     * 加载缩略图缓存，清理过期的缓存
     */
    public final void loadThumbCache() {
        // Runs on a pool thread from onCreateView; reads a JSON array of thumbnail cache entries,
        // deletes files older than seven days and registers the rest whose files still exist.
        String mindMapCache = FileManage.getCacheRootPath() + FileManage.MAP_COMMUNITY_CACHE_NAME;
        File file = new File(mindMapCache);
        if (file.exists()) {
            try {
                byte[] bytes = FileManage.readFileToBytes(file);
                JSONArray array = (JSONArray) JSON.parse(bytes);
                // A null parse result means no usable cache, so nothing is loaded or deleted.
                if (array == null) {
                    return;
                }
                for (int i = 0; i < array.size(); i++) {
                    JSONObject object = (JSONObject) array.get(i);
                    if (object == null) {
                        continue;
                    }
                    ThumbCache thumbCache = new ThumbCache();
                    // The last-modified value is read as a decimal string of epoch milliseconds,
                    // since it is compared with the current time.
                    thumbCache.setLastModified(Long.parseLong(object.getString("last_modified")));
                    thumbCache.setCloudPath(object.getString("cloud_path"));
                    thumbCache.setLocalPath(object.getString("local_path"));

                    // 7 * 24 * 60 * 60 * 1000 is 604,800,000 ms, small enough for int arithmetic;
                    // an entry written eight days ago exceeds it and its file is deleted.
                    if (System.currentTimeMillis() - thumbCache.getLastModified() > 7 * 24 * 60 * 60 * 1000) {
                        FileManage.deleteFile(thumbCache.getLocalPath());
                    } else {
                        // Entries whose file is already gone are dropped rather than registered.
                        if (new File(thumbCache.getLocalPath()).exists()) {
                            AppConfig.getInstance().addThumbCache(thumbCache);
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the popup once and reuses it; its callbacks write the chosen classification and pay
     * filter into the template view model, which the list pages read.
     */
    public final void setupClassificationPopup() {
        binding.tvClassification.setOnClickListener(this);
        binding.tvPayType.setOnClickListener(this);
        if (classificationPopupWindow == null) {
            // 初始化PopupWindow
            classificationPopupWindow = new ClassificationPopupWindow(getContext(), binding.constraintTag);
            // 设置监听器
            classificationPopupWindow.setClassificationListener(new ClassificationPopupWindow.ClassificationListener() {
                @Override
                public void onLabelSelected(JSONObject selectedItem) {
                    if (selectedItem != null) {
                        // An lv2id of 0 selects the unfiltered list, any other id selects the tag
                        // list filtered by that id.
                        int lv2Id = selectedItem.getInteger("lv2id");
                        String lv2Name = selectedItem.getString("lv2name");
                        binding.tvClassification.setText(lv2Name);
                        templateViewModel.setUpdateLabel(lv2Id, lv2Id == 0 ? ListType.NORMAL : ListType.TAG);
                    } else {
                        // A null selection resets the label and the list to all classes.
                        binding.tvClassification.setText(getString(R.string.tip_all_class));
                        templateViewModel.setUpdateLabel(0, ListType.NORMAL);
                    }
                }

                @Override
                public void onPayTypeSelected(int position) {
                    // Stored as position + 1; e.g. position 2 gives payIndex 3 and the paid title,
                    // while position 0 gives payIndex 1 with the all-works title.
                    payIndex = position + 1;
                    templateViewModel.setPayIndex(payIndex);
                    String payTitle = getString(R.string.tip_all_work);
                    if (position == 1) {
                        payTitle = getString(R.string.tip_community_free);
                    } else if (position == 2) {
                        payTitle = getString(R.string.tip_community_pay);
                    } else if (position == 3) {
                        payTitle = getString(R.string.tip_community_member_free);
                    }
                    binding.tvPayType.setText(payTitle);
                }

                @Override
                public void onSortSelected(int type) {
                }
            });
        }

        // Blocks dragging the app bar while the popup is open, so the bar the popup is placed
        // against does not move under it.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) binding.appbarCommunity.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) layoutParams.getBehavior();
        // The behavior can be null until the layout has run, so one is created and set.
        if (behavior == null) {
            behavior = new AppBarLayout.Behavior();
            layoutParams.setBehavior(behavior);
        }
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                if (classificationPopupWindow != null) {
                    return !classificationPopupWindow.isShowing();
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Dispatches every click by view id; each branch handles one control.
        if (view.getId() == binding.tvCommunityMoreTitle.getId()) {
            startActivity(new Intent(getContext(), MoreTopicsActivity.class));
        } else if (view.getId() == binding.ivCommunityPublish.getId()) {
            Context context = requireContext();
            // Publishing checks the network first, then login, and only then opens the dialog.
            if (!NetUtil.isNetworkAvailable(AppConfig.getApplication())) {
                ToastUtils.showToast(context, getString(R.string.tip_check_network), false);
                return;
            }
            if (!LoginConst.getInstance().isLoggedIn()) {
                launchLogin();
                return;
            }
            showPublishDialog();
        } else if (view.getId() == binding.ivCommunitySearch.getId()) {
            if (getActivity() == null) {
                return;
            }
            startActivity(new Intent(getActivity(), SearchCommunityActivity.class));
        } else if (view.getId() == binding.tvClassification.getId()) {
            // Collapses the app bar first, then waits 250 ms for the animation so the filter bar's
            // screen position is final when the popup is placed.
            binding.appbarCommunity.setExpanded(false, true);
            binding.appbarCommunity.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 获取位置和尺寸
                    int[] pos = new int[]{0, 0};
                    binding.constraintTag.getLocationOnScreen(pos);
                    // Tablets get a 96 dimension left inset, other devices none; the popup's top
                    // sits the 70 dimension below the filter bar's top.
                    int leftMargin = Device.getInstance().isTablet() ? (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_96) : 0;
                    int topStart = pos[1] + ((int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_70));
                    // The horizontal anchor is the centre of the tapped label, right edge minus
                    // half its width; mode 0 opens the classification list.
                    classificationPopupWindow.showAt(binding.constraintTag, binding.tvClassification.getRight() - binding.tvClassification.getWidth() / 2, 0, leftMargin, topStart);
                }
            }, 250);
        } else if (view.getId() == binding.tvPayType.getId()) {
            binding.appbarCommunity.setExpanded(false, true);
            binding.appbarCommunity.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 获取位置和尺寸
                    int[] pos = new int[]{0, 0};
                    binding.constraintTag.getLocationOnScreen(pos);
                    int leftMargin = Device.getInstance().isTablet() ? (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_96) : 0;
                    int topStart = pos[1] + ((int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_70));
                    // Mode 1 opens the pay type list, anchored at the centre of the pay label.
                    classificationPopupWindow.showAt(binding.constraintTag, binding.tvPayType.getRight() - binding.tvPayType.getWidth() / 2, 1, leftMargin, topStart);
                }
            }, 250);
        } else if (view.getId() == binding.ivCommunityPendant.getId()) {
            if (TextUtils.isEmpty(pendantUrl)) {
                return;
            }
            // The pendant URL is handed to the router, which opens whatever it points to.
            RouterManager.routeUrl(requireContext(),pendantUrl);
        } else if (view.getId() == binding.ivCommunityPendantClose.getId()) {
            binding.frameCommunityPendant.setVisibility(View.GONE);
        } else if (view.getId() == binding.layoutSelectCommunityType.tvCommunityTypeDetermine.getId()) {
            // Confirming stores the chosen layout and a flag that hides the chooser from then on,
            // then rebuilds the pages with the new item layout.
            SharedPreferenceUtil.putDocumentConfig(getContext(), "community_layout_type", communityType);
            SharedPreferenceUtil.putDocumentConfig(getContext(), "had_set_community_layout_type", 1);
            templateViewModel.setCommunityItemLayout(communityType);
            refreshCommunityPages();
            updateCommunityTypeVisibility();
        } else if (view.getId() == binding.layoutSelectCommunityType.layoutCommunityType.constraintGridType.getId()) {
            selectCommunityType(0);
        } else if (view.getId() == binding.layoutSelectCommunityType.layoutCommunityType.constraintLinearType.getId()) {
            selectCommunityType(1);
        } else if (view.getId() == binding.constraintToUnlock.getId()) {
            if (!LoginConst.getInstance().isLoggedIn()) {
                launchLogin();
                return;
            }
            // The same tag is reported as an exposure and passed to the VIP page.
            String tag = "App-【社区作品】点击右上角的皇冠图标";
            StatisticsAppEvent.reportBuyNowExpose(tag);
            middleWare.openVipPage(view.getContext(), "", tag, "");
        } else if (view.getId() == binding.ivCommunityMine.getId()) {
            openMyHomePage();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new binding is made each time, so wrapAdapter is cleared to build the strip again on
        // the new RecyclerView.
        binding = FragmentTabletCommunityBinding.inflate(inflater, container, false);
        edFollow = new EDFollow();
        wrapAdapter = null;
        setupViews();
        // Albums outlive the view in the field, so a rebuilt view can show them at once; with
        // wrapAdapter null this call builds the adapter.
        if (!albums.isEmpty()) {
            refreshTopicList(-1);
        }
        // payIndex is restored after setupViews because applyPayIndex reads the pager's current
        // item, which needs the pages built.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("payIndex")) {
                payIndex = savedInstanceState.getInt("payIndex");
                applyPayIndex(payIndex);
            }
        }

        // Cache files are read and pruned off the main thread.
        ThreadPoolManager.submit(new Runnable() {
            @Override
            public void run() {
                loadThumbCache();
            }
        });
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed and released with the fragment so it does not outlive it.
        if (publishWorkDialog != null) {
            publishWorkDialog.dismiss();
            publishWorkDialog = null;
        }
        hasLoadData = false;
        // Cancels a pending hide of the unlock tip.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Login or the recommend setting may have changed on another screen, so the page set is
        // checked on each resume.
        refreshTabsIfNeeded();
        int layoutType = (int) SharedPreferenceUtil.getDocumentConfig(getContext(), "community_layout_type", 0);
        // The stored layout may have been changed elsewhere; a difference is pushed to the pages
        // and they are rebuilt.
        if (communityType != layoutType) {
            communityType = layoutType;
            templateViewModel.setCommunityItemLayout(communityType);
            refreshCommunityPages();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restored in onCreateView after the pages are built.
        outState.putInt("payIndex", payIndex);
    }


    @Override
    public void onStop() {
        super.onStop();
        // Resets the five-second wait, so the tip cannot appear right after returning to the
        // screen.
        startShowTime = 0;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requests the pendant, the follow list and the user's like and collect work lists on each
        // view creation; results arrive through the presenter callbacks.
        viewModel.commentNetPresenter.loadPendants();
        String lang = AppConfig.getInstance().getLanguageCode();
        viewModel.commentNetPresenter.loadFollowList(LoginConst.getInstance().getUserId());
        viewModel.commentNetPresenter.loadWorkList(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken(), "like", lang);
        viewModel.commentNetPresenter.loadWorkList(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken(), "collect", lang);
    }

    /**
     * Selected and normal text share size 15; the selected text and the indicator use the same
     * two-colour gradient. The pager must already have its adapter, which setupViews ensures.
     */
    public final void setupTabLayout() {
        binding.tabCommunity.setNormalTextSize(15);
        binding.tabCommunity.setSelectTextSize(15);
        binding.tabCommunity.setNormalColor(AppConfig.getColor(R.color.fill_color_000000));
        binding.tabCommunity.setSelectColors(new int[]{Color.parseColor("#00D594"), Color.parseColor("#00AFB5")});
        binding.tabCommunity.setLineColors(new int[]{Color.parseColor("#00D594"), Color.parseColor("#00AFB5")});
        binding.tabCommunity.setupWithViewPager(binding.viewpageCommunity);
    }

    public final void setupPageListeners() {
        binding.viewpageCommunity.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Pages 1 and 2 carry the pay filter; a page whose price differs from payIndex is
                // updated and marked to reload.
                if (communityFragments != null && (i == 1 || i == 2)) {
                    TemplateListFragment itemFragment = (TemplateListFragment) communityFragments.get(i);
                    if (itemFragment != null && itemFragment.getPrice() != payIndex) {
                        itemFragment.setPrice(payIndex);
                        itemFragment.setRefresh(true);
                    }
                }
                // The filter bar shows only on pages 1 and 2 and only when logged in.
                boolean realTopShow = LoginConst.getInstance().isLoggedIn() && i != 0 && i != 3 && i != 4;
                binding.constraintTag.setVisibility(realTopShow ? View.VISIBLE : View.GONE);
                // 切换页面时关闭弹窗
                if (classificationPopupWindow != null) {
                    // The popup belongs to the page that opened it, so any page change closes it.
                    classificationPopupWindow.dismiss();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        binding.tabCommunity.setPageSelectTagListener(new DachshundTabLayout.PageSelectTagListener() {
            @Override
            public void onTabSelected(int position) {
                // Remembers the tab for later rebuilds and tells the page it became visible.
                tabIndex = position;
                communityFragments.get(position).initFragmentName();
                communityFragments.get(position).onBecomeVisible();
            }

            @Override
            public void onTabUnselected(int position) {

            }
        });
    }

    /**
     * Order matters: listeners and stored values come first, then the chooser state, page
     * listeners, the pages, the tabs (which need the adapter), the popup and the strip height.
     */
    public final void setupViews() {
        ViewGroup.LayoutParams layoutParams = binding.layoutSelectCommunityType.layoutCommunityType.linearCommunityContent.getLayoutParams();
        int screenWidth = DeviceInfoUtils.getScreenWidth(requireContext());
        int screenHeight = DeviceInfoUtils.getScreenHeight(requireContext());
        // Sizes the layout chooser panel: half the height in landscape, 70% of the width in
        // portrait; e.g. 1600x2560 portrait gives 1120px.
        if (screenWidth > screenHeight) {
            layoutParams.width = (int) (screenHeight * 0.5f);
        } else {
            layoutParams.width = (int) (screenWidth * 0.7f);
        }
        binding.ivCommunityPublish.setOnClickListener(this);
        binding.ivCommunitySearch.setOnClickListener(this);
        binding.constraintToUnlock.setOnClickListener(this);
        binding.ivCommunityMine.setOnClickListener(this);
        binding.ivCommunityHotTitle.setOnClickListener(this);
        binding.tvCommunityMoreTitle.setOnClickListener(this);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            // The more-topics title stays hidden until a fixed cutoff time parsed from this
            // constant.
            Date limit = sdf.parse("2021-09-03 00:00:00");
            binding.tvCommunityMoreTitle.setVisibility(new Date().before(limit) ? View.GONE : View.VISIBLE);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        binding.ivCommunityPendant.setOnClickListener(this);
        binding.ivCommunityPendantClose.setOnClickListener(this);
        binding.layoutSelectCommunityType.tvCommunityTypeDetermine.setOnClickListener(this);
        binding.layoutSelectCommunityType.layoutCommunityType.constraintGridType.setOnClickListener(this);
        binding.layoutSelectCommunityType.layoutCommunityType.constraintLinearType.setOnClickListener(this);
        // The stored layout drives both the chooser icons and the value onResume compares against.
        communityType = (int) SharedPreferenceUtil.getDocumentConfig(getContext(), "community_layout_type", 0);
        selectCommunityType(communityType);
        this.screenHeight = DeviceInfoUtils.getScreenHeight(getContext());
        toolbarHeight = DensityUtil.dpToPx(getContext(), 80);
        showUnlockTip = (long) SharedPreferenceUtil.getOtherConfig(getContext(), "community_tip_open_vip", 0L);
        binding.appbarCommunity.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Status bar alpha grows with the collapse distance, e.g. 80px of a 160px toolbar
                // height gives 0.5, and stays 1 beyond it.
                int absOffset = Math.abs(verticalOffset);
                float alpha = 1.0f;
                if (absOffset <= toolbarHeight) {
                    alpha = Math.min((float) absOffset / toolbarHeight, 1.0f);
                }
                binding.ivCommunityStatusbar.setAlpha(alpha);
            }
        });
        updateCommunityTypeVisibility();
        setupPageListeners();
        refreshCommunityPages();
        setupTabLayout();
        setupClassificationPopup();
        adjustTopicRecyclerHeight();
    }

    /**
     * The first call builds the adapter and ignores position; later calls refresh one row, or all
     * rows when position is -1.
     */
    public final void refreshTopicList(int position) {
        if (albums == null) {
            return;
        }
        if (wrapAdapter == null) {
            TopicAdapter topicAdapter = new TopicAdapter();
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            RecyclerViewUtils.setSafeItemAnimator(binding.recyclerTopic);
            binding.recyclerTopic.setLayoutManager(layoutManager);
            wrapAdapter = binding.recyclerTopic.setWrappedAdapter(topicAdapter);
            // After 15 items the load-more hook opens the more-topics screen instead of loading
            // more here.
            binding.recyclerTopic.setLoadMoreCount(15);
            binding.recyclerTopic.setLoadDataListener(new LoadMoreRecyclerView.LoadDataListener() {
                @Override
                public void onLoadMore() {
                    startActivity(new Intent(getContext(), MoreTopicsActivity.class));
                }
            });
        } else {
            if (position > -1) {
                wrapAdapter.notifyItemChanged(position);
            } else {
                wrapAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Binds album thumbnails to fixed-size cards; the size is worked out once from the screen and
     * the first readable thumbnail and then shared by every item.
     */
    public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.TopicViewHolder> {

        int itemWidth;
        int itemHeight;

        @NonNull
        @Override
        public TopicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final View topicView = LayoutInflater.from(getContext()).inflate(com.melnoro.mindmaster.R.layout.item_topic, parent, false);
            return new TopicViewHolder(topicView);
        }

        @Override
        public int getItemCount() {
            return albums.size();
        }

        @Override
        public void onBindViewHolder(TopicViewHolder viewHolder, int position) {
            // Stays 0 until a thumbnail with a readable size is bound; if the size read fails, the
            // next bind tries again.
            if (itemHeight == 0) {
                float density = DensityUtil.getDensity(AppConfig.getApplication());
                int screenMaxSize = Math.max(DeviceInfoUtils.getScreenWidth(AppConfig.getApplication()), DeviceInfoUtils.getScreenHeight(AppConfig.getApplication()));
                // 估算宽度
                itemWidth = (int) ((screenMaxSize - 96 * density - (int) (16 * density) * 6.5f) / 4.1f);
                int[] insets = new int[2];
                // 尝试获取真实宽高
                BitmapUtil.readImageSize(albums.get(viewHolder.getLayoutPosition()).getLocalThumbPath(), insets);
                if (insets[0] > 0) {
                    // Height follows the thumbnail's height-to-width ratio; e.g. a 400x300 image
                    // gives 0.75, so a 526px width becomes 394px.
                    float sizeScale = insets[1] * 1.0f / insets[0];
                    itemHeight = (int) (itemWidth * sizeScale);
                    // The strip is resized to the real item height plus the 24 dimension.
                    binding.recyclerTopic.getLayoutParams().height = (int) (itemHeight + getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_24));
                }
            }
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RecyclerView.LayoutParams(itemWidth, itemHeight);
            } else {
                layoutParams.width = itemWidth;
                layoutParams.height = itemHeight;
            }
            // The first card gets the 16 dimension as leading margin, the last has no right
            // margin, and the rest have 8px on both sides.
            if (viewHolder.getLayoutPosition() == 0) {
                layoutParams.leftMargin = (int) (viewHolder.itemView.getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_16));
                layoutParams.rightMargin = 8;
            } else if (viewHolder.getLayoutPosition() == albums.size() - 1) {
                // 最后一个，右边不留margin
                layoutParams.leftMargin = 8;
                layoutParams.rightMargin = 0;
            } else {
                layoutParams.leftMargin = 8;
                layoutParams.rightMargin = 8;
            }
            viewHolder.itemView.setLayoutParams(layoutParams);
            // The image loads only once the thumbnail is marked downloaded; the later row refresh
            // binds it again.
            if (albums.get(viewHolder.getLayoutPosition()).getHadDownload() > 0) {
                ImageLoader.loadPicassoImage(viewHolder.iv_topic_item.getContext(), albums.get(viewHolder.getLayoutPosition()).getLocalThumbPath(), viewHolder.iv_topic_item);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull TopicViewHolder holder, int position, @NonNull List<Object> payloads) {
            // With no payload the full bind runs; otherwise the first payload is a boolean that
            // only decides whether to reload the image.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                boolean loadImg = (boolean) payloads.get(0);
                if (loadImg) {
                    ImageLoader.loadPicassoImage(holder.iv_topic_item.getContext(), albums.get(position).getLocalThumbPath(), holder.iv_topic_item);
                }
            }
        }

        /**
         * Holds the card and image; a click opens the album detail with both views as shared
         * elements, named by string resources.
         */
        public class TopicViewHolder extends RecyclerView.ViewHolder {

            AppCompatImageView iv_topic_item;
            CardView card_topic_item;

            public TopicViewHolder(@NonNull View itemView) {
                super(itemView);
                card_topic_item = itemView.findViewById(com.melnoro.mindmaster.R.id.card_topic_item);
                iv_topic_item = itemView.findViewById(com.melnoro.mindmaster.R.id.iv_topic_item);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), TopicDetailActivity.class);
                        // The position is read at click time, so it names the album the row shows
                        // now.
                        intent.putExtra("album", albums.get(getLayoutPosition()));
                        Pair<View, String> pair1 = Pair.create((View) iv_topic_item, getString(R.string.album_thumb));
                        Pair<View, String> pair2 = Pair.create((View) card_topic_item, getString(R.string.album_thumb_card));
                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(requireActivity(), pair1, pair2);
                        startActivity(intent, options.toBundle());
                    }
                });
            }
        }
    }


    /**
     * 更新社区的类型，如果设置过了，就隐藏掉上面的选择布局，隐藏掉需要显示列表
     */
    public final void updateCommunityTypeVisibility() {
        // Once a layout has been chosen the chooser is hidden and the app bar shown; before that
        // the app bar is INVISIBLE, keeping its space.
        int hadSetType = (int) SharedPreferenceUtil.getDocumentConfig(getContext(), "had_set_community_layout_type", 0);
        binding.constraintCommunityTypeRoot.setVisibility(hadSetType > 0 ? View.GONE : View.VISIBLE);
        binding.appbarCommunity.setVisibility(hadSetType > 0 ? View.VISIBLE : View.INVISIBLE);
        // 布局已经设置过了，这边刷新一下适配器
        if (hadSetType > 0 && wrapAdapter != null) {
            // After a choice the bar is expanded and the strip rebound so items pick up the
            // current layout.
            binding.appbarCommunity.setExpanded(true);
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示发布作品弹窗
     */
    public final void showPublishDialog() {
        // Publishing from the dialog shows a confirm tip in its place and dismisses the publish
        // dialog.
        publishWorkDialog = TabletPublishWorkDialog.newInstance(PublishConst.PUBLISH_TYPE_COMMUNITY);
        publishWorkDialog.setPublishWorkListener(new PublishWorkListener() {
            @Override
            public void onPublish() {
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
        // Ignores fast repeat taps and a detached fragment; a logged-out user goes to login.
        if (SystemUtil.isFastClick() || getActivity() == null) {
            return;
        }
        if (LoginConst.getInstance().isLoggedIn()) {
            // Builds a fresh follow record for the current user from community info and stored
            // profile values, the same fields fillFollowInfo sets.
            EDFollow followMine = new EDFollow();
            followMine.setUserId(LoginConst.getInstance().getUserId());
            followMine.setFansNum(UserCommunityInfo.getInstance().getFanCount());
            followMine.setWorksNum(UserCommunityInfo.getInstance().getPublishList().size());
            followMine.setAvatarUrl((String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "avatar_url", ""));
            followMine.setAvatar((String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "avatar", ""));
            followMine.setNickName((String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "nick_name", ""));
            followMine.setFocuser("focuser");
            Intent intent = new Intent(getActivity(), HomePageActivity.class);
            intent.putExtra("edFollow", followMine);
            startActivity(intent);
        } else {
            launchLogin();
        }
    }

    @Override
    public void onPermissionResult(String permission, boolean granted, List<String> failPermissions, List<String> negativePermissions) {
    }

    /**
     * Rebuilds the page list while reusing existing page fragments matched by tag, so their state
     * survives; only missing pages are created.
     */
    public void refreshCommunityPages() {
        int oldPageCount = communityFragments.size();
        TemplateListFragment hotWeekFragment = null;
        TemplateListFragment lastReleaseFragment = null;
        TemplateListFragment topViewFragment = null;
        TemplateListFragment recommendFragment = null;
        TemplateListFragment concernFragment = null;
        // The old fragments are scanned only when pages already exist.
        if (oldPageCount > 0) {
            for (int i = 0; i < allFragments.size(); i++) {
                TemplateListFragment templateListFragment = (TemplateListFragment) allFragments.get(i);
                if (templateListFragment == null) {
                    continue;
                }
                String fragmentTag = templateListFragment.getFragmentTag();
                if (fragmentTag != null) {
                    if (fragmentTag.equals("lastReleaseFragment")) {
                        lastReleaseFragment = templateListFragment;
                    } else if (fragmentTag.equals("hotWeekFragment")) {
                        hotWeekFragment = templateListFragment;
                    } else if (fragmentTag.equals("topViewFragment")) {
                        topViewFragment = templateListFragment;
                    } else if (fragmentTag.equals("recommendFragment")) {
                        recommendFragment = templateListFragment;
                    } else if (fragmentTag.equals("concernFragment")) {
                        concernFragment = templateListFragment;
                    }
                }
            }
        }
        allFragments.clear();
        communityFragments.clear();
        // Set when any page is newly created, which forces a new adapter so the pager does not
        // keep stale fragments.
        boolean updateAdapter = false;
        if (hotWeekFragment == null) {
            updateAdapter = true;
            hotWeekFragment = TemplateListFragment.newInstanceWithArgs(ListType.WEEK_HOT, 0, "hotWeekFragment", false, false);
        }
        if (lastReleaseFragment == null) {
            updateAdapter = true;
            lastReleaseFragment = TemplateListFragment.newInstanceWithArgs(ListType.NORMAL, 0, "lastReleaseFragment", true, true);
        }
        if (topViewFragment == null) {
            updateAdapter = true;
            topViewFragment = TemplateListFragment.newInstanceWithArgs(ListType.NORMAL, 1, "topViewFragment", true, true);
        }
        if (recommendFragment == null) {
            updateAdapter = true;
            recommendFragment = TemplateListFragment.newInstanceWithArgs(ListType.Commend, 0, "recommendFragment", false, false);
        }
        if (concernFragment == null) {
            updateAdapter = true;
            concernFragment = TemplateListFragment.newInstanceWithArgs(ListType.Focus, 0, "concernFragment", false, false);
        }
        allFragments.add(hotWeekFragment);
        allFragments.add(lastReleaseFragment);
        allFragments.add(topViewFragment);
        allFragments.add(recommendFragment);
        allFragments.add(concernFragment);

        communityFragments.add(hotWeekFragment);
        communityFragments.add(lastReleaseFragment);
        communityFragments.add(topViewFragment);
        // Logged-in users also get the recommend page unless it is closed, and the concern page
        // always.
        if (LoginConst.getInstance().isLoggedIn()) {
            boolean closeRecommend = (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "close_recommend_community", 0) != 0;
            if (!closeRecommend) {
                communityFragments.add(recommendFragment);
            }
            communityFragments.add(concernFragment);
        }


        // A new adapter is set the first time, when the pager lost its adapter, or when pages were
        // created; otherwise notifyDataSetChanged drops removed pages via getItemPosition.
        if (communityAdapter == null || binding.viewpageCommunity.getAdapter() == null || updateAdapter) {
            communityAdapter = new CommunityAdapter(getChildFragmentManager());
            binding.viewpageCommunity.setAdapter(communityAdapter);
        } else {
            communityAdapter.notifyDataSetChanged();
        }
        // The limit equals the page count, so every page stays alive off screen.
        binding.viewpageCommunity.setOffscreenPageLimit(communityFragments.size());
        // 因为数量变化，当前位置有可能越界了
        if (communityFragments.size() != oldPageCount || binding.viewpageCommunity.getCurrentItem() >= communityFragments.size()) {
            binding.viewpageCommunity.setCurrentItem(tabIndex > -1 && tabIndex < communityFragments.size() ? tabIndex : 0);
        }
    }

    /**
     * 填充关注的时候需要的数据
     */
    public final void fillFollowInfo() {
        // Rebuilds the follow record from the current user and stored profile values; the same
        // object is updated each time.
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
     * Serves the current pages; each page's item id is its index in allFragments, so a page keeps
     * its id when another is removed, e.g. the concern page stays 4 at position 3.
     */
    public class CommunityAdapter extends FragmentPagerAdapter {

        public CommunityAdapter(FragmentManager fm) {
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

        @Override
        public long getItemId(int position) {
            return allFragments.indexOf(communityFragments.get(position));
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Pages no longer listed return POSITION_NONE so the pager removes them.
            int index = communityFragments.indexOf(object);
            return index >= 0 ? index : POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // With recommend shown titles map by position; with it closed position 3 takes the
            // fifth title. Logged out, positions past the three titles get an empty title.
            if (LoginConst.getInstance().isLoggedIn()) {
                if (((int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "close_recommend_community", 0)) == 0) {
                    return getString(LOGIN_TAB_TITLE[position]);
                }
                return getString(position == 3 ? LOGIN_TAB_TITLE[position + 1] : LOGIN_TAB_TITLE[position]);
            }

            if (position < TAB_TITLE.length) {
                return getString(TAB_TITLE[position]);
            }
            return "";
        }
    }

    /**
     * The field is always updated, but the view model is told only when page 1 or 2 is current;
     * other pages get the value later from onPageSelected.
     */
    public final void applyPayIndex(int pay) {
        payIndex = pay;
        int currentPageIndex = binding.viewpageCommunity.getCurrentItem();
        if (communityFragments != null && (currentPageIndex == 1 || currentPageIndex == 2)) {
            templateViewModel.setPayIndex(payIndex);
        }
    }
}
