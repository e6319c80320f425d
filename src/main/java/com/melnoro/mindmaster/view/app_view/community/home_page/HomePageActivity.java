/*
 * Shows a community user's home page: a header with avatar, VIP badge, follow or edit button,
 * animated counters and medals, above a tabbed pager of list fragments whose tab titles carry
 * counts. onCreate finds the shown user either from the "id" query parameter of a VIEW intent or
 * from the parcelable "edFollow" extra, then builds the views and starts view-model requests.
 * LiveData observers registered in initParams write each reply into currentFollow and the count
 * fields, then redraw titles or the button. Click handlers change those same counts at once,
 * before the server replies. A follow tip appears once per viewed user after enough scrolling, and
 * the IDs it has appeared for persist in a comma-separated file.
 */
package com.melnoro.mindmaster.view.app_view.community.home_page;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.melnoro.edbean.R;
import com.melnoro.edbean.data.EDFollow;
import com.melnoro.edbean.data.EDMedal;
import com.melnoro.edbean.data.EDProfile;
import com.melnoro.edbean.data.EDPublish;
import com.melnoro.edbean.event.EDCommunityEvent;
import com.melnoro.ednet.api.NetConst;
import com.melnoro.ednet.retrofit.model.common.ActionData;
import com.melnoro.mindmaster.biz.configcenter.ConfigBizHelper;
import com.melnoro.mindmaster.biz.route.RouterManager;
import com.melnoro.mindmaster.databinding.ActivityHomePageBinding;
import com.melnoro.mindmaster.view.app_view.community.UpdateAttentionListener;
import com.melnoro.mindmaster.view.app_view.community.UserCommunityInfo;
import com.melnoro.mindmaster.view.app_view.community.detail.MapInfoActivity;
import com.melnoro.mindmaster.view.app_view.community.template_list.ListType;
import com.melnoro.mindmaster.view.app_view.community.template_list.SelfTemplateFragment;
import com.melnoro.mindmaster.view.app_view.community.template_list.TemplateListFragment;
import com.melnoro.mindmaster.view.app_view.community.template_list.TemplateListViewModel;
import com.melnoro.mindmaster.view.app_view.file.collect.CollectFragment;
import com.melnoro.mindmaster.view.app_view.file.share_cloud.ShareFileDialog;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.user.UserInfoBasicActivity;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.mindmaster.view.custom_view.tab.DachshundTabLayout;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.FileManage;
import com.melnoro.util.ImageLoader;
import com.melnoro.util.RecyclerViewUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;
import com.melnoro.util.SystemUtil;
import com.example.livedata_bus.LiveDataBus;
import com.google.android.material.appbar.AppBarLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomePageActivity extends EDBaseActivity implements View.OnClickListener {

    /**
     * Source of the community requests and of the LiveData events observed in initParams; its
     * replies flow back only through those observers.
     */
    private HomePageViewModel viewModel;

    /**
     * Shared with the list fragments. It carries scroll offsets, the work to open, the opened
     * work's result and the pull-to-refresh permission between them and this activity.
     */
    private TemplateListViewModel templateListViewModel;
    /**
     * The user whose page is shown. onCreate returns early when it cannot be built, and later code
     * reads it without null checks. Observers and click handlers change its focus flag, counts,
     * avatar and VIP value in place.
     */
    EDFollow currentFollow;

    ActivityHomePageBinding binding;
    /**
     * 80dp converted to pixels in setupViews; the app bar offset over which the header image fades
     * in.
     */
    int toolbarHeight;
    /**
     * Screen height in pixels, read in setupViews; the follow tip needs a scroll offset above
     * three times this value.
     */
    int screenHeight;

    /**
     * True only when the page was opened by a VIEW intent with a URI. It changes avatar refresh,
     * back navigation and the extra follow load in onResume.
     */
    boolean isFromBrowser;
    /**
     * Set in setupViews by comparing the shown user ID with the stored "user_id" preference. It
     * selects the tab set, the button text and the source of the VIP value.
     */
    boolean isMyself;

    /**
     * Counts shown in the tab titles. Observers set them from server replies, and click handlers
     * change fanNum by one right away.
     */
    int workNum;
    int followNum;
    int fanNum;
    int boughtNum;
    int intestNum;

    /**
     * Count passed, together with workNum, to the SelfTemplateFragment on the first page of the
     * user's own home page.
     */
    int selfWorktNum;

    /**
     * Pager pages in display order. HomePageAdapter reads this list directly, so it must be
     * rebuilt before the adapter is notified.
     */
    List<EDBaseFragment> fragments;

    HomePageAdapter homePageAdapter;

    UpdateAttentionListener attentionListener;

    /**
     * Titles indexed by page position; HomePageAdapter.getPageTitle reads the entry at the same
     * index as the fragment it shows.
     */
    List<String> tabTitles = new ArrayList<>();

    /**
     * User IDs, as strings, for which the follow tip has already appeared. Loaded from and saved
     * to the follow_user_tip.txt file in the data directory.
     */
    List<String> showFollowTipUserList;

    /**
     * Set once the follow tip has appeared during this visit, so that neither the delayed check
     * nor later scroll events show it again.
     */
    boolean hadShow;
    /**
     * The Timer of the last scheduled tip hide. It is kept so that a newer schedule or onDestroy
     * can cancel it.
     */
    Timer timer;

    /**
     * Time of the first qualifying scroll event; zero means none has arrived yet and the
     * five-second wait has not started.
     */
    long startShowTime;
    int offsetScroll;

    /**
     * Counts onResume calls. The first resume skips the follow and fan list refresh, because those
     * fragments load on their own when first shown.
     */
    int onResumeFlag;

    MedalAdapter medalAdapter;

    /**
     * Static forwarders to instance methods; the anonymous observers and listeners in this class
     * call these with HomePageActivity.this.
     */
    public static TemplateListViewModel getTemplateListViewModel(HomePageActivity act) {
        return act.templateListViewModel;
    }

    public static void refreshTabTitles(HomePageActivity activity) {
        activity.updateTabTitles();
    }

    public static void refreshEditButton(HomePageActivity activity) {
        activity.updateEditButton();
    }

    public static void refreshAvatar(HomePageActivity activity) {
        activity.updateAvatar();
    }

    public static void refreshVipIcon(HomePageActivity activity) {
        activity.updateVipIcon();
    }

    public static AttentionFragment getFollowFragment(HomePageActivity activity) {
        return activity.findFollowFragment();
    }

    public static AttentionFragment getFanFragment(HomePageActivity activity) {
        return activity.findFanFragment();
    }

    /**
     * Forwards to scheduleHideTip; the delay is in milliseconds, for example 5000 after the tip
     * first appears.
     */
    public static void scheduleTipHide(HomePageActivity activity, int delayMillis) {
        activity.scheduleHideTip(delayMillis);
    }

    public static void reloadProfile(HomePageActivity activity) {
        activity.requestProfile();
    }

    public static void saveFollowTipUsers(HomePageActivity activity) {
        activity.writeFollowTipFile();
    }

    /**
     * Routes to the drafts net disk URL from NetConst with an empty title; wired to the cloud disk
     * entry in setupViews.
     */
    private void openCloudDisk(View view) {
        RouterManager.routeAction(this, ActionData.newBuilder().withUrl(NetConst.getDraftsNetdiscUrl()).withTitle("").build());
    }

    /**
     * Creates both view models scoped to this activity and registers every LiveData and bus
     * observer. Each observer updates fields or currentFollow and then redraws through the static
     * forwarders.
     */
    @Override
    public void initParams() {
        viewModel = new ViewModelProvider(this).get(HomePageViewModel.class);
        templateListViewModel = new ViewModelProvider(this).get(TemplateListViewModel.class);

        viewModel.getCommunityCallback().getMyTagEvent().observe(this, new Observer<EDCommunityEvent.EDMyTagEvent>() {
            @Override
            public void onChanged(EDCommunityEvent.EDMyTagEvent edMyTagEvent) {
                // Failed tag requests are ignored. Before the pager adapter exists, the interest
                // count is instead taken from UserCommunityInfo in initData.
                if (!edMyTagEvent.isSuccess()) return;

                if (homePageAdapter != null) {
                    intestNum = edMyTagEvent.getTagClsList().size();
                    refreshTabTitles(HomePageActivity.this);

                }
            }
        });
        // Replies for the shown user update the follow count when the type is "follow"; any other
        // type updates the fan count and also stores it on currentFollow. Replies for other users
        // only redraw the follow button.
        viewModel.getCommunityCallback().getFollowEvent().observe(this, new Observer<EDCommunityEvent.EDFollowEvent>() {
            @Override
            public void onChanged(EDCommunityEvent.EDFollowEvent edFollowEvent) {
                if (!edFollowEvent.isSuccess()) return;
                if (edFollowEvent.getUserId() == currentFollow.getUserId()) {
                    if ("follow".equals(edFollowEvent.getType())) {
                        followNum = edFollowEvent.getTotalNum();
                    } else {
                        fanNum = edFollowEvent.getTotalNum();
                        currentFollow.setFansNum(fanNum);
                    }
                    refreshTabTitles(HomePageActivity.this);
                }else{
                    refreshEditButton(HomePageActivity.this);
                }
            }
        });
        // The stored avatar is always taken from the reply. The avatar URL is replaced when it is
        // empty or differs, but the header image reloads here only for browser-opened pages. The
        // VIP value is always refreshed.
        viewModel.getCommunityCallback().getUserInfoBasicEvent().observe(this, new Observer<EDCommunityEvent.EDUserInfoBasicEvent>() {
            @Override
            public void onChanged(EDCommunityEvent.EDUserInfoBasicEvent edBaseEvent) {
                if (!edBaseEvent.isSuccess()) return;
                currentFollow.setAvatar(edBaseEvent.getAvatar());
                if (TextUtils.isEmpty(currentFollow.getAvatarUrl()) || !currentFollow.getAvatarUrl().equals(edBaseEvent.getAvatarUrl())) {
                    currentFollow.setAvatarUrl(edBaseEvent.getAvatarUrl());
                    if(isFromBrowser){
                        refreshAvatar(HomePageActivity.this);
                    }
                }

                currentFollow.setVip(edBaseEvent.getVip());
                refreshVipIcon(HomePageActivity.this);

            }
        });
        // Result of a follow or unfollow request started from onClick, where an operation of 1
        // means follow and 0 means unfollow.
        viewModel.getCommunityCallback().getFocusUserEvent().observe(this, new Observer<EDCommunityEvent.EDFocusUserEvent>() {
            @Override
            public void onChanged(EDCommunityEvent.EDFocusUserEvent edFocusUserEvent) {
                if (edFocusUserEvent.isSuccess()) {
                    currentFollow.setFocusFlag(edFocusUserEvent.getOpeFocus());
                    refreshEditButton(HomePageActivity.this);
                    // With at least three pages, both attention lists receive a record describing
                    // the logged-in viewer. It is built from UserCommunityInfo and the stored
                    // avatar and nickname preferences, so the viewer is added to or removed from
                    // those lists.
                    if (fragments != null && fragments.size() >= 3) {
                        AttentionFragment followFragment = getFollowFragment(HomePageActivity.this);
                        AttentionFragment fanFragment = getFanFragment(HomePageActivity.this);
                        if (fanFragment != null) {
                            EDFollow follow = new EDFollow();
                            follow.setUserId(LoginConst.getInstance().getUserId());
                            follow.setFansNum(UserCommunityInfo.getInstance().getFanCount());
                            follow.setWorksNum(UserCommunityInfo.getInstance().getPublishList().size());
                            follow.setAvatarUrl((String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "avatar_url", ""));
                            follow.setAvatar((String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "avatar", ""));
                            follow.setNickName((String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "nick_name", ""));
                            follow.setFocuser("focuser");
                            int type = edFocusUserEvent.getOpeFocus();
                            followFragment.updateFollowState(follow, type, isMyself);
                            fanFragment.updateFollowState(follow, type, isMyself);
                        }
                    }
                } else {
                    // On failure, the fan count change made in onClick is undone. An unfollow (0)
                    // had subtracted one, so one is added back; a follow had added one, so one is
                    // taken away.
                    if (edFocusUserEvent.getOpeFocus() == 0) {
                        fanNum++;
                    } else {
                        fanNum--;
                    }
                    refreshTabTitles(HomePageActivity.this);
                }
            }
        });
        // The profile list may hold several users; only the entry whose ID matches the shown user
        // updates the work and fan counts.
        viewModel.getCommunityCallback().getProfileEvent().observe(this, new Observer<EDCommunityEvent.EDProfileEvent>() {
            @Override
            public void onChanged(EDCommunityEvent.EDProfileEvent edProfileEvent) {
                if (!edProfileEvent.isSuccess()) return;
                List<EDProfile> list = edProfileEvent.getProfiles();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getUserId() == currentFollow.getUserId()) {
                        currentFollow.setWorksNum(list.get(i).getWorksNum());
                        currentFollow.setFansNum(list.get(i).getFansNum());
                        fanNum = currentFollow.getFansNum();
                        workNum = currentFollow.getWorksNum();
                        refreshTabTitles(HomePageActivity.this);
                    }
                }
            }
        });
        // Animates the four counters to the server values and copies the viewer's follow state
        // into currentFollow, then redraws the button to match.
        viewModel.getCommunityCallback().getPublishNumEvent().observe(this, new Observer<EDCommunityEvent.EDPublishNumEvent>() {
            @Override
            public void onChanged(EDCommunityEvent.EDPublishNumEvent edPublishNumEvent) {
                if (!edPublishNumEvent.isSuccess()) return;
                binding.tvViewNum.setNumber(edPublishNumEvent.getViewWorkNum()).start();
                binding.tvLikeNum.setNumber(edPublishNumEvent.getLikeWorkNum()).start();
                binding.tvCollectNum.setNumber(edPublishNumEvent.getCollectWorkNum()).start();
                binding.tvUsedNum.setNumber(edPublishNumEvent.getUsedWorkNum()).start();
                if (currentFollow != null) {
                    currentFollow.setFocusFlag(edPublishNumEvent.getHadFocused());
                }
                refreshEditButton(HomePageActivity.this);
            }
        });
        // Show the follow tip once for an unfollowed user after enough scrolling for a while
        templateListViewModel.getScrollOffsetEvent().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // No tip on the user's own page, for an already followed user, or for a user
                // already listed in the tip file.
                if (isMyself || currentFollow.getFocusFlag() > 0 || showFollowTipUserList.contains(String.valueOf(currentFollow.getUserId()))) {
                    return;
                }
                if (hadShow) {
                    return;
                }
                offsetScroll = integer;
                // The first event starts the clock and posts one check after 5000 ms. That check
                // covers a user who scrolls far and then stops, because no further scroll event
                // would arrive to trigger it.
                if (startShowTime == 0) {
                    startShowTime = System.currentTimeMillis();
                    binding.constraintToFollow.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (offsetScroll > screenHeight * 3 && !hadShow) {
                                hadShow = true;
                                binding.constraintToFollow.setVisibility(View.VISIBLE);
                                showFollowTipUserList.add(String.valueOf(currentFollow.getUserId()));
                                scheduleTipHide(HomePageActivity.this, 5000);
                            }
                        }
                    }, 5000);
                }

                // Later events can also show the tip once the wait has passed. For example, with
                // screenHeight 2000 the offset must exceed 6000 and more than 5000 ms must have
                // passed since the first event.
                if (offsetScroll > screenHeight * 3 && System.currentTimeMillis() - startShowTime > 5000) {
                    if (!hadShow) {
                        hadShow = true;
                        binding.constraintToFollow.setVisibility(View.VISIBLE);
                        showFollowTipUserList.add(String.valueOf(currentFollow.getUserId()));
                        scheduleTipHide(HomePageActivity.this, 5000);
                    }
                }
            }
        });
        viewModel.getCommunityCallback().getMedalEvent().observe(this, new Observer<EDCommunityEvent.EDMedalEvent>() {
            @Override
            public void onChanged(EDCommunityEvent.EDMedalEvent medalEvent) {
                // A null event or list counts as empty. Only the first EDMedal element is used,
                // split into normal medals for the horizontal list and official medals for the
                // single badge.
                List<EDMedal> medals = medalEvent != null && medalEvent.getList() != null ? medalEvent.getList() : new ArrayList<>();
                List<EDMedal.MedalItem> medalList = new ArrayList<>();
                List<EDMedal.MedalItem> medalOfficialList = new ArrayList<>();
                if (medals.size() > 0) {
                    medalOfficialList = medals.get(0).getOfficialList();
                    medalList = medals.get(0).getNormalList();
                }
                while (binding.recyclerMedal.getItemDecorationCount() > 0) binding.recyclerMedal.removeItemDecorationAt(0);
                if (medalList == null || medalList.size() == 0) {
                    binding.recyclerMedal.setVisibility(View.GONE);
                } else {
                    medalAdapter = new MedalAdapter(medalList);
                    binding.recyclerMedal.setVisibility(View.VISIBLE);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(HomePageActivity.this);
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    binding.recyclerMedal.setLayoutManager(linearLayoutManager);
                    binding.recyclerMedal.setAdapter(medalAdapter);
                }
                // Only the first official medal is shown, by its image and title; with none, the
                // badge row is hidden.
                if (medalOfficialList != null && medalOfficialList.size() != 0) {
                    binding.llMedalOfficial.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(HomePageActivity.this, medalOfficialList.get(0).getImgUrl(), binding.ivMedalIcon);
                    binding.tvMedalName.setText(medalOfficialList.get(0).getTitle());
                } else {
                    binding.llMedalOfficial.setVisibility(View.GONE);
                }
            }
        });

        // A work picked in a list fragment is opened through workLauncher after a page-source
        // label is recorded for statistics.
        templateListViewModel.viewWork.observe(this, new Observer<EDPublish>() {
            @Override
            public void onChanged(EDPublish edPublish) {
                StatisticsAppEvent.setTemplateEntrySource("个人主页");
                workLauncher.launch(edPublish);
            }
        });

        // Only a true value triggers a reload. The profile request is sent 2000 ms later on a
        // Handler tied to the current thread's Looper.
        LiveDataBus.get().with("bus_key_community_work_info_update", Boolean.class).observeEvent(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (!aBoolean) return;
                new Handler().postDelayed(() -> reloadProfileLater(),2000);
            }

            private void reloadProfileLater() {
                reloadProfile(HomePageActivity.this);
            }
        });

        // Unlike the update event, any value of this event triggers the delayed profile reload.
        LiveDataBus.get().with("bus_key_community_work_info_offline", Boolean.class).observeEvent(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                new Handler().postDelayed(() -> reloadProfileLater(),2000);
            }

            private void reloadProfileLater() {

                reloadProfile(HomePageActivity.this);

            }
        });
    }

    /**
     * Linear search of the current pages for the AttentionFragment tagged "fanFragment". Returns
     * null when the pages are not set up yet or the list holds no such page.
     */
    public final AttentionFragment findFanFragment() {
        if (fragments == null) return null;
        for (Fragment item : fragments) {
            if (item instanceof AttentionFragment) {
                if (((AttentionFragment) item).getFragmentTag().equals("fanFragment")) {
                    return (AttentionFragment) item;
                }
            }
        }
        return null;
    }

    /**
     * Same search as findFanFragment, for the tag "followFragment".
     */
    public final AttentionFragment findFollowFragment() {
        if (fragments == null) return null;
        for (Fragment item : fragments) {
            if (item instanceof AttentionFragment) {
                if (((AttentionFragment) item).getFragmentTag().equals("followFragment")) {
                    return (AttentionFragment) item;
                }
            }
        }
        return null;
    }

    /**
     * Cancels any earlier hide so only the newest delay counts. The Timer task runs on its own
     * thread: it saves the tip list there, then posts the visibility change to the tip view so it
     * happens on the UI thread.
     */
    public final void scheduleHideTip(int delayMillis) {
        if (timer != null) {
            timer.cancel();
        }
        final Timer hideTimer = new Timer();
        timer = hideTimer;
        hideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                saveFollowTipUsers(HomePageActivity.this);
                hideTimer.cancel();
                binding.constraintToFollow.post(new Runnable() {
                    @Override
                    public void run() {

                        binding.constraintToFollow.setVisibility(View.GONE);
                    }
                });
            }
        }, delayMillis);
    }

    /**
     * Creates the list if needed, then appends the comma-separated IDs from the file. For example,
     * "12,34" adds "12" and "34". A missing file leaves the list as it was, and a read error is
     * only printed.
     */
    public final void loadFollowTipUsers() {
        if (showFollowTipUserList == null) {
            showFollowTipUserList = new ArrayList<>();
        }
        String filePath = FileManage.getDataDir() + "follow_user_tip.txt";
        File file = new File(filePath);
        if (!file.exists()) return;

        try {
            byte[] data = FileManage.readBytes(file);
            String dataStr = new String(data);
            String[] users = dataStr.split(",");
            showFollowTipUserList.addAll(Arrays.asList(users));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the starting counts, with fans from currentFollow and interests from the global tag
     * list. The attention listener must exist before setupFragments, which hands it to both
     * attention fragments.
     */
    public final synchronized void initData() {
        workNum = 0;
        followNum = 0;
        fanNum = currentFollow.getFansNum();
        intestNum = UserCommunityInfo.getInstance().getTagClsList().size();
        updateTabTitles();

        // Attention fragments report follow count changes as signed offsets, for example +1 after
        // following someone from a list; a changed relation only redraws the button.
        attentionListener = new UpdateAttentionListener() {
            @Override
            public void onFollowChanged(int offset) {

                followNum += offset;
                refreshTabTitles(HomePageActivity.this);
            }

            @Override
            public void onAttentionUpdated() {
                refreshEditButton(HomePageActivity.this);
            }
        };
        setupFragments();
    }

    /**
     * The super call runs first, then this activity is removed from AppConfig's activity tracking.
     * A browser-opened page with no main activity container opens the main screen before
     * finishing; every other case finishes with the shared-element return transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppConfig.getInstance().removeActivity(this);
        if (isFromBrowser) {
            if (!AppConfig.getInstance().hasMainActivityContainer()) {
                gotoMain();
                finish();
            }else{
                supportFinishAfterTransition();
            }
        }else{
            supportFinishAfterTransition();
        }
    }

    /**
     * One listener serves four views, told apart by view ID: back, the edit or follow button, the
     * follow tip button and share.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == binding.ivMainpageBack.getId()) {
            onBackPressed();
        } else if (v.getId() == binding.llEditInfo.getId()) {
            if (!LoginConst.getInstance().isLogin()) {
                checkLogin();
            } else {
                // On the own page the button opens the profile editor. Elsewhere it toggles
                // following, with 0 to unfollow and 1 to follow, and changes the fan count right
                // away; the focus event observer undoes this on failure.
                if (isMyself) {
                    navigateTo(this, UserInfoBasicActivity.class, null);
                } else {
                    if (currentFollow.getFocusFlag() > 0) {
                        viewModel.loadCommunityPage(LoginConst.getInstance().getUserId(), currentFollow.getUserId(), 0);
                        fanNum--;
                    } else {
                        viewModel.loadCommunityPage(LoginConst.getInstance().getUserId(), currentFollow.getUserId(), 1);
                        fanNum++;

                    }
                    updateTabTitles();
                }
            }

        } else if (v.getId() == binding.tvToFollowTip.getId()) {
            if (!LoginConst.getInstance().isLogin()) {
                checkLogin();
            } else {
                // The tip changes to its followed state at once, sends a follow request, bumps the
                // fan count and hides itself after 1000 ms.
                binding.tvToFollowTip.setVisibility(View.GONE);
                binding.tvHadFollowTip.setVisibility(View.VISIBLE);
                viewModel.loadCommunityPage(LoginConst.getInstance().getUserId(), currentFollow.getUserId(), 1);
                fanNum++;
                updateTabTitles();
                scheduleHideTip(1000);
            }

        } else if (v.getId() == binding.ivMainpageShare.getId()) {
            // Named by current time in the temp dir. When an avatar URL, or else a stored avatar,
            // exists, its downloaded image is copied over this path before the dialog opens.
            String savePath = FileManage.getTempDir() + System.currentTimeMillis() + ".png";
            String avatarImageUrl = TextUtils.isEmpty(currentFollow.getAvatarUrl())
                    ? currentFollow.getAvatar() : currentFollow.getAvatarUrl();
            if (!TextUtils.isEmpty(avatarImageUrl)) {
                // Once the avatar has downloaded, the file is copied to savePath and the dialog is
                // built inside runOnUiThread, because it is shown through the fragment manager.
                ImageLoader.downloadOnly(this, avatarImageUrl, new ImageLoader.DownloadOnlyListener() {
                    @Override
                    public void onDownloaded(String filePath) {
                        FileManage.copyFile(filePath, savePath);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ShareFileDialog shareFileDialog = ShareFileDialog.newInstance(ShareFileDialog.TypeShareUrl);
                                shareFileDialog.setShareTitle(currentFollow.getNickName());
                                shareFileDialog.withShareUrl(NetConst.getHomepageUrl(currentFollow.getUserId()));
                                shareFileDialog.withThumpPath(savePath);
                                shareFileDialog.show(getSupportFragmentManager(), "");
                            }
                        });
                    }
                });
            } else {
                // With no avatar address at all, the dialog opens right away with the same title,
                // homepage URL and path.
                ShareFileDialog shareFileDialog = ShareFileDialog.newInstance(ShareFileDialog.TypeShareUrl);
                shareFileDialog.setShareTitle(currentFollow.getNickName());
                shareFileDialog.withShareUrl(NetConst.getHomepageUrl(currentFollow.getUserId()));
                shareFileDialog.withThumpPath(savePath);
                shareFileDialog.show(getSupportFragmentManager(), "");
            }

        }
    }

    /**
     * Rebuilds the page list after a configuration change. setupFragments reuses the existing
     * fragments, so list state survives.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setupFragments();
    }

    /**
     * Inflates the binding first because every later step uses it. It then finds the shown user
     * and leaves early when none can be found; otherwise it builds views, fills the header and
     * sends the first requests.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityHomePageBinding.inflate(getLayoutInflater());
        onResumeFlag = 0;
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        // A VIEW intent carries the user in its "id" query parameter. An empty value or "0" closes
        // the page, and the new record starts unfollowed with empty avatar and nickname until the
        // observers fill them in.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null) {
                String userId = uri.getQueryParameter("id");
                if (StringUtils.isEmpty(userId) || "0".equals(userId)) {
                    onBackPressed();
                    return;
                }
                currentFollow = new EDFollow();
                currentFollow.setUserId(StringUtils.parseIntSafe(userId));
                currentFollow.setFocusFlag(0);
                currentFollow.setAvatarUrl("");
                currentFollow.setAvatar("");
                currentFollow.setNickName("");
                isFromBrowser = true;
            }
        } else {
            // Any other launch passes the full user record as the parcelable "edFollow" extra.
            currentFollow = intent.getParcelableExtra("edFollow");
        }

        if (currentFollow == null) {
            onBackPressed();
            return;
        }
        supportStartPostponedEnterTransition();

        // setupViews sets isMyself and the content view. The avatar, VIP icon, tab titles and
        // fragment setup below all depend on it.
        setupViews();
        updateVipIcon();
        updateAvatar();
        requestProfile();
        initData();
        // Requests the shown user's works, publish statistics and tag page; results arrive through
        // the observers registered in initParams.
        viewModel.fetchUserWorks(currentFollow.getUserId(), LoginConst.getInstance().getUserId());
        viewModel.fetchPublishById(currentFollow.getUserId());
        viewModel.fetchTagPage(currentFollow.getUserId(), LoginConst.getInstance().getToken());
        loadFollowTipUsers();
    }

    /**
     * A pending hide timer would have saved the tip list when it fired, so it is cancelled and the
     * list is saved here instead.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
            saveFollowTipUsers(this);
        }

    }

    /**
     * Redraws the header every time, since the user may have edited the profile or subscription
     * elsewhere. From the second resume on, both attention lists also reload.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateVipIcon();
        updateEditButton();
        updateAvatar();
        if (onResumeFlag > 0) {
            if (fragments.size() >= 3) {
                AttentionFragment followFragment = getFollowFragment(this);
                AttentionFragment fanFragment = getFanFragment(this);
                if (followFragment != null) {
                    followFragment.refreshData();
                }
                if (fanFragment != null) {
                    fanFragment.refreshData();
                }
            }

        }
        onResumeFlag++;
        // Loads the first 10 follow and fan entries of the shown user, starting at offset 0, as
        // seen by the logged-in viewer.
        viewModel.loadCommunityItems("follow", currentFollow.getUserId(), 0, 10, LoginConst.getInstance().getUserId());
        viewModel.loadCommunityItems("fan", currentFollow.getUserId(), 0, 10, LoginConst.getInstance().getUserId());
        int focuserId = LoginConst.getInstance().getUserId();
        String token = LoginConst.getInstance().getToken();
        // When not logged in, the stored "user_id" preference identifies the viewer for the
        // own-page check below.
        if (!LoginConst.getInstance().isLogin()) {
            focuserId = (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "user_id", 0);
            token = (String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "token", "");
        }
        // A browser-opened page also loads the viewer's own follow list.
        if (isFromBrowser) {
            viewModel.loadCommunityItems("follow", focuserId, 0, 10, LoginConst.getInstance().getUserId());
        }
        // On the own page, the locally stored nickname replaces the one from the record, and the
        // viewer's publish detail is fetched.
        if (currentFollow.getUserId() == focuserId) {
            String nickNameLocal = (String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "nick_name", "");
            currentFollow.setNickName(nickNameLocal);
            viewModel.fetchPublishDetail(focuserId);
        }
        binding.tvMainpageName.setText(currentFollow.getDisplayName(LoginConst.getInstance().getUserId()));
        binding.tvFollowNameTip.setText(currentFollow.getDisplayName(LoginConst.getInstance().getUserId()));

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Sets the content view and click listeners, works out isMyself, styles the tabs, fills the
     * starting titles and hooks the app bar scroll. It must run before updateVipIcon, updateAvatar
     * and initData, which all read isMyself.
     */
    public final void setupViews() {
        screenHeight = DeviceInfoUtils.getScreenHeight(this);
        setContentView(binding.getRoot());
        binding.ivMainpageBack.setOnClickListener(this);
        binding.llEditInfo.setOnClickListener(this);
        binding.tvToFollowTip.setOnClickListener(this);
        binding.ivMainpageShare.setOnClickListener(this);
        isMyself = currentFollow.getUserId() == (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "user_id", 0);
        binding.tabMainpage.setPageSelectTagListener(new DachshundTabLayout.PageSelectTagListener() {
            @Override
            public void onTabUnselected(int position) {
            }

            @Override
            public void onTabSelected(int position) {
                fragments.get(position).onBecomeVisible();
                fragments.get(position).initData();
                if (DeviceInfoUtils.isTablet(HomePageActivity.this)) {
                    binding.nextedscrollviewMainpage.scrollTo(0, 0);
                }
            }
        });
        binding.tabMainpage.setNormalTextSize(16);
        binding.tabMainpage.setSelectTextSize(16);
        binding.tabMainpage.setSelectColors(new int[]{Color.parseColor("#00D594"), Color.parseColor("#00AFB5")});
        binding.tabMainpage.setLineColors(new int[]{Color.parseColor("#00D594"), Color.parseColor("#00AFB5")});
        binding.tabMainpage.setNormalColor(getResources().getColor(R.color.fill_color_000000));

        toolbarHeight = DensityUtil.dp2px(this, 80);

        binding.tabMainpage.setupWithViewPager(binding.viewpageHomepage);
        // The title order matches the page order that setupFragments builds for the same user and
        // settings; the titles are rebuilt with counts in updateTabTitles.
        if (isMyself) {
            if (ConfigBizHelper.isCommunityEnable()) {
                tabTitles.add(0, getString(R.string.tip_my_work));
                tabTitles.add(1, getString(R.string.tip_title_collect));
                tabTitles.add(2, getString(R.string.tip_my_follow));
                tabTitles.add(3, getString(R.string.tip_bought));
                tabTitles.add(4, getString(R.string.tip_my_fan));
                tabTitles.add(5, getString(R.string.tip_homepage_interest));
                binding.tabMainpage.setTabMode(2);
            } else {
                tabTitles.add(0, getString(R.string.tip_my_work));
                tabTitles.add(1, getString(R.string.tip_bought));
            }
        } else {
            tabTitles.add(0, getString(R.string.tip_my_work));
            tabTitles.add(1, getString(R.string.tip_my_follow));
            tabTitles.add(2, getString(R.string.tip_my_fan));
            tabTitles.add(3, getString(R.string.tip_homepage_interest));
        }
        binding.tabMainpage.setContentDescriptions(tabTitles);
        binding.appBarMainpage.addOnOffsetChangedListener(new AppBarStateChangeListener(this) {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {
                // The header image fades in over the first toolbarHeight pixels of collapse. For
                // example, with toolbarHeight 240 an offset of -120 gives alpha 0.5, and any
                // larger collapse keeps it at 1.
                int absVerticalOffset = Math.abs(verticalOffset);
                float alpha = 1;
                if (absVerticalOffset <= toolbarHeight) {
                    alpha = Math.min((float) absVerticalOffset / toolbarHeight, 1f);
                }
                binding.ivMainpage.setAlpha(alpha);

                // Only a fully expanded app bar, offset 0, allows pull-to-refresh in the lists.
                if (verticalOffset >= 0) {
                    getTemplateListViewModel(HomePageActivity.this).getCanFresh().postValue(true);
                } else {
                    getTemplateListViewModel(HomePageActivity.this).getCanFresh().postValue(false);

                }

            }
        });

        // Makes sure the app bar has an AppBarLayout.Behavior, adding a new one when the layout
        // set none.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) binding.appBarMainpage.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) layoutParams.getBehavior();
        if (behavior == null) {
            behavior = new AppBarLayout.Behavior();
            layoutParams.setBehavior(behavior);
        }

        // The top header is hidden on tablets, and the cloud disk entry appears only on the own
        // page on phones.
        binding.constraintMainpageTop.setVisibility(Device.getInstance().isTablet() ? View.GONE : View.VISIBLE);
        binding.tvEdrawCloudDisk.setOnClickListener(v -> openCloudDisk(v));
        binding.tvEdrawCloudDisk.setVisibility(isMyself && !Device.getInstance().isTablet() ? View.VISIBLE : View.GONE);
    }

    /**
     * Joins the IDs with commas and no trailing comma, for example "12,34", which
     * loadFollowTipUsers splits back. The whole file is overwritten, and a write error is only
     * printed.
     */
    public final void writeFollowTipFile() {
        StringBuilder showTipUsers = new StringBuilder();
        for (int i = 0; i < showFollowTipUserList.size(); i++) {
            showTipUsers.append(showFollowTipUserList.get(i));
            if (i != showFollowTipUserList.size() - 1) {
                showTipUsers.append(",");
            }
        }

        String filePath = FileManage.getDataDir() + "follow_user_tip.txt";
        try {
            FileManage.writeBytes(new File(filePath), showTipUsers.toString().getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses existing pages, matched by type or tag, creates missing ones, tags them and wires the
     * attention listener. It then refills the list in display order and creates or notifies the
     * adapter.
     */
    public final void setupFragments() {
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        TemplateListFragment mWorkFragment = null;
        TemplateListFragment mBoughtWorkFragment = null;
        AttentionFragment followFragment = null;
        AttentionFragment fanFragment = null;
        MyTagFragment myTagFragment = null;
        SelfTemplateFragment selfFragment = null;
        CollectFragment collectFragment = null;
        // Reuse fragments that already exist, matched by their tag
        if (fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                EDBaseFragment fragment = fragments.get(i);
                if (null == fragment) {
                    continue;
                }
                if (fragment instanceof SelfTemplateFragment) {
                    selfFragment = (SelfTemplateFragment) fragment;
                }
                if (fragment instanceof CollectFragment) {
                    collectFragment = (CollectFragment) fragment;
                }
                String tag = fragment.getFragmentTag();
                if (tag == null) continue;
                // The work tag is checked apart from the if-else chain below; each other tag
                // matches at most one branch.
                if (tag.equals("mWorkFragment")) {
                    mWorkFragment = (TemplateListFragment) fragment;
                }
                if (tag.equals("mBoughtWorkFragment")) {
                    mBoughtWorkFragment = (TemplateListFragment) fragment;
                } else if (tag.equals("followFragment")) {
                    followFragment = (AttentionFragment) fragment;
                } else if (tag.equals("fanFragment")) {
                    fanFragment = (AttentionFragment) fragment;
                } else if (tag.equals("myTagFragment")) {
                    myTagFragment = (MyTagFragment) fragment;
                }
            }
        }

        if (mWorkFragment == null) {
            mWorkFragment = TemplateListFragment.newInstanceByType(ListType.PersonalWork);
        }
        mWorkFragment.setCurrUserId(currentFollow.getUserId());

        // The bought list exists only when the shown user is the logged-in user.
        if (mBoughtWorkFragment == null) {
            if (currentFollow.getUserId() == LoginConst.getInstance().getUserId()) {
                mBoughtWorkFragment = TemplateListFragment.newInstanceByType(ListType.BOUGHT);
            }
        }

        if (followFragment == null) {
            followFragment = AttentionFragment.newInstance("follow", currentFollow.getUserId());
        }
        if (fanFragment == null) {
            fanFragment = AttentionFragment.newInstance("fan", currentFollow.getUserId());
        }
        // The interest page is created only for the logged-in user's own page and not on tablets.
        if (myTagFragment == null) {
            if (currentFollow.getUserId() == LoginConst.getInstance().getUserId() && !Device.getInstance().isTablet()) {
                myTagFragment = new MyTagFragment();
            }
        }

        mWorkFragment.setFragmentTag("mWorkFragment");
        if (mBoughtWorkFragment != null) {
            mBoughtWorkFragment.setFragmentTag("mBoughtWorkFragment");
            mBoughtWorkFragment.setCurrUserId(currentFollow.getUserId());

        }
        followFragment.setFragmentTag("followFragment");
        fanFragment.setFragmentTag("fanFragment");
        if (myTagFragment != null) {
            myTagFragment.setFragmentTag("myTagFragment");
        }
        followFragment.setAttentionListener(attentionListener);
        fanFragment.setAttentionListener(attentionListener);

        // Order: own-work or work page, collect (own page with community on), follow, bought, fan,
        // then interest. Follow, fan and interest are added only when community is enabled.
        fragments.clear();
        if (isMyself) {
            fragments.add(selfFragment != null ? selfFragment : SelfTemplateFragment.newInstance());
        } else {
            fragments.add(mWorkFragment);
        }
        if (ConfigBizHelper.isCommunityEnable()) {
            if (isMyself) {
                fragments.add(collectFragment != null ? collectFragment : CollectFragment.newInstance(false));
            }
        }
        if (ConfigBizHelper.isCommunityEnable()) {
            fragments.add(followFragment);
        }
        if (mBoughtWorkFragment != null) {
            fragments.add(mBoughtWorkFragment);
        }
        if (ConfigBizHelper.isCommunityEnable()) {
            fragments.add(fanFragment);
            if (myTagFragment != null) {
                fragments.add(myTagFragment);
            }
        }
        // The first call creates and sets the adapter. Later calls notify it and refresh the lists
        // so that reused fragments redraw.
        if (homePageAdapter == null || binding.viewpageHomepage.getAdapter() == null) {
            homePageAdapter = new HomePageAdapter(getSupportFragmentManager());
            binding.viewpageHomepage.setAdapter(homePageAdapter);
        } else {
            homePageAdapter.notifyDataSetChanged();
            templateListViewModel.notifyAdapterUpdate();
            followFragment.refreshAdapter();
            fanFragment.refreshAdapter();
            if (myTagFragment != null) {
                myTagFragment.refreshTagList();
            }
        }
        // Keeps every page other than the current one alive; for example, 6 pages give a limit of
        // 5.
        binding.viewpageHomepage.setOffscreenPageLimit(fragments.size() - 1);
    }

    /**
     * Parses the text as a double and truncates it, so "12.0" gives 12. Unparsable text or null
     * gives 0. The titles are then redrawn.
     */
    public void setBoughtNum(String boughtNum) {
        try {
            this.boughtNum = Double.valueOf(boughtNum).intValue();
        } catch (Exception e) {
            e.printStackTrace();
            this.boughtNum = 0;
        }
        updateTabTitles();
    }

    public void setSelfWorkNum(int selfWorkNum) {
        this.selfWorktNum = selfWorkNum;
        updateTabTitles();
    }

    /**
     * Rebuilds every title from the current counts. The fan count goes above 100000 into whole
     * thousands with "k", for example 123456 becomes "123k". Other counts are shown as they are.
     */
    public final void updateTabTitles() {
        String fan = String.valueOf(fanNum);
        if (fanNum > 100000) {
            fan = fanNum / 1000 + "k";
        }
        tabTitles.clear();
        if (isMyself) {
            if (ConfigBizHelper.isCommunityEnable()) {
                tabTitles.add(0, getString(R.string.tip_my_work));
                tabTitles.add(1, getString(R.string.tip_title_collect));
                tabTitles.add(2, getString(R.string.tip_my_follow) + " " + followNum);
                tabTitles.add(3, getString(R.string.tip_bought) + " " + boughtNum);
                tabTitles.add(4, getString(R.string.tip_my_fan) + " " + fan);
                tabTitles.add(5, getString(R.string.tip_homepage_interest) + " " + intestNum);
                binding.tabMainpage.setTabMode(2);
            } else {
                tabTitles.add(0, getString(R.string.tip_my_work));
                tabTitles.add(1, getString(R.string.tip_bought) + " " + boughtNum);
            }
        } else {
            tabTitles.add(0, getString(R.string.tip_his_work) + " " + workNum);
            tabTitles.add(1, getString(R.string.tip_his_follow) + " " + followNum);
            tabTitles.add(2, getString(R.string.tip_his_fan) + " " + fan);
            tabTitles.add(3, getString(R.string.tip_homepage_interest) + " " + intestNum);
        }

        // On the own page, when any count reaches 1000, the pager's side margins are cleared.
        if (isMyself && (workNum >= 1000 || followNum >= 1000 || fanNum >= 1000 || intestNum >= 1000)) {
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) binding.viewpageHomepage.getLayoutParams();
            if (param != null) {
                param.leftMargin = 0;
                param.rightMargin = 0;
                binding.viewpageHomepage.setLayoutParams(param);
            }
        }

        // The own-page first page shows its own work counts, so they are pushed into it on every
        // title refresh.
        if (isMyself) {
            if (fragments != null && fragments.size() > 0) {
                if (fragments.get(0) instanceof SelfTemplateFragment) {
                    ((SelfTemplateFragment) fragments.get(0)).updateTabCounts(workNum, selfWorktNum);

                }
            }
        }

        // Notifying the adapter makes the tab layout read the new titles from getPageTitle.
        if (homePageAdapter != null) {
            homePageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * On the own page the button reads "edit" and the edit icon shows. Elsewhere the label, text
     * colour and background follow the focus flag, where a value above 0 means already followed.
     */
    public final void updateEditButton() {
        int visible = isMyself ? View.VISIBLE : View.GONE;
        binding.ivMainpageEdit.setVisibility(visible);
        int stringId = isMyself ? R.string.bubble_edit : currentFollow.getFocusFlag() > 0 ? R.string.tip_homepage_had_attention : R.string.tip_homepage_follow;
        binding.tvEditInfo.setText(getString(stringId));
        int colorId = isMyself || currentFollow.getFocusFlag() > 0 ? R.color.fill_color_000000 : R.color.fill_color_ffffff;
        binding.tvEditInfo.setTextColor(AppConfig.getColor(colorId));
        int bgId = isMyself || currentFollow.getFocusFlag() > 0
                ? com.melnoro.mindmaster.R.drawable.bg_round_30_c3c1c4
                : com.melnoro.mindmaster.R.drawable.bg_round_30_00d594;
        binding.llEditInfo.setBackgroundResource(bgId);

    }

    /**
     * Picks the header picture in order: stored avatar, then avatar URL, then the uppercased first
     * letter of the nickname, then the default icon. For example, the nickname "mia" shows "M".
     * The same choice is applied to the tip's avatar.
     */
    public final void updateAvatar() {
        String avatarUrlLocal = currentFollow.getAvatar();
        String avatarUrlOnline = currentFollow.getAvatarUrl();
        // A stored avatar equal to one fixed default address counts as no picture, so both image
        // branches are skipped even when an avatar URL is set.
        boolean isDefaultImage = "https://public-assets.example/profile/avatar.jpg".equals(currentFollow.getAvatar());

        if (!isDefaultImage && !TextUtils.isEmpty(avatarUrlLocal)) {
            ImageLoader.loadImageWithSignature(this, avatarUrlLocal, binding.ivMainpageHead, com.melnoro.mindmaster.R.drawable.icon_head, com.melnoro.mindmaster.R.drawable.icon_head, false);
            binding.ivMainpageHead.setVisibility(View.VISIBLE);
            binding.tvMineAvatar.setVisibility(View.INVISIBLE);

            ImageLoader.loadImageWithSignature(this, avatarUrlLocal, binding.ivTipHead, com.melnoro.mindmaster.R.drawable.icon_head, com.melnoro.mindmaster.R.drawable.icon_head, false);
            binding.ivTipHead.setVisibility(View.VISIBLE);
            binding.tvTipHead.setVisibility(View.INVISIBLE);

        } else if (!isDefaultImage && !TextUtils.isEmpty(avatarUrlOnline)) {
            ImageLoader.loadImageWithSignature(this, avatarUrlOnline, binding.ivMainpageHead, com.melnoro.mindmaster.R.drawable.icon_head, com.melnoro.mindmaster.R.drawable.icon_head, false);
            binding.ivMainpageHead.setVisibility(View.VISIBLE);
            binding.tvMineAvatar.setVisibility(View.INVISIBLE);

            ImageLoader.loadImageWithSignature(this, avatarUrlOnline, binding.ivTipHead, com.melnoro.mindmaster.R.drawable.icon_head, com.melnoro.mindmaster.R.drawable.icon_head, false);
            binding.ivTipHead.setVisibility(View.VISIBLE);
            binding.tvTipHead.setVisibility(View.INVISIBLE);
        } else {
            String nickName = currentFollow.getNickName();
            if (!TextUtils.isEmpty(nickName) && nickName.length() > 0) {
                binding.ivMainpageHead.setVisibility(View.INVISIBLE);
                binding.tvMineAvatar.setVisibility(View.VISIBLE);
                binding.tvMineAvatar.setText(nickName.substring(0, 1).toUpperCase());

                binding.ivTipHead.setVisibility(View.INVISIBLE);
                binding.tvTipHead.setVisibility(View.VISIBLE);
                binding.tvTipHead.setText(nickName.substring(0, 1).toUpperCase());

            } else {
                binding.ivMainpageHead.setVisibility(View.VISIBLE);
                binding.tvMineAvatar.setVisibility(View.INVISIBLE);
                ImageLoader.loadResourceCropped(this, com.melnoro.mindmaster.R.drawable.icon_head, binding.ivMainpageHead);


                binding.ivTipHead.setVisibility(View.VISIBLE);
                binding.tvTipHead.setVisibility(View.INVISIBLE);
                ImageLoader.loadResourceCropped(this, com.melnoro.mindmaster.R.drawable.icon_head, binding.ivTipHead);
            }
        }
    }

    /**
     * The own page reads the stored "subscription" preference, and other users use the VIP value
     * from currentFollow; any value above 0 shows the badge.
     */
    public final void updateVipIcon() {
        int isSubscribe = isMyself ? (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "subscription", 0) : currentFollow.getVip();
        binding.ivMineHeadVip.setVisibility(isSubscribe > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Requests the profile of the shown user alone; the reply is matched by ID in the profile
     * event observer.
     */
    public final void requestProfile() {
        List<Integer> ids = new ArrayList<>();
        ids.add(currentFollow.getUserId());
        viewModel.fetchByList(ids);
    }

    /**
     * Registered in a field initializer, so registration happens while the activity is built,
     * before it starts. A returned work, or null, is posted to the template list view model for
     * the list fragments.
     */
    ActivityResultLauncher<EDPublish> workLauncher = registerForActivityResult(new ResultContract(), new ActivityResultCallback<EDPublish>() {
        @Override
        public void onActivityResult(EDPublish result) {
            getTemplateListViewModel(HomePageActivity.this).viewWorkResult.postValue(result);
        }
    });

    /**
     * Opens MapInfoActivity with the work under "edPublish" and reads the same key back. When no
     * result intent comes back, the result is null.
     */
    public class ResultContract extends ActivityResultContract<EDPublish, EDPublish> {

        @Override
        public Intent createIntent(Context context, EDPublish edPublish) {
            Intent intent = new Intent(HomePageActivity.this, MapInfoActivity.class);
            intent.putExtra("edPublish", edPublish);
            return intent;
        }

        @Override
        public EDPublish parseResult(int resultCode, Intent intent) {
            if (intent == null) {
                return null;
            }
            return intent.getParcelableExtra("edPublish");
        }
    }

    /**
     * Pages and titles come straight from the activity's lists, so every position below getCount
     * must also have a title in tabTitles.
     */
    public class HomePageAdapter extends FragmentStatePagerAdapter {

        public HomePageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

}
