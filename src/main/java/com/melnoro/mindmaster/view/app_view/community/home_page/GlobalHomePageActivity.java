/*
 * Shows a community user's home page: a header with avatar, name, VIP badge and follow/edit
 * button, and a ViewPager2 with works, follows and fans tabs whose titles carry counts. onCreate
 * takes the user from a browser VIEW link's "id" query parameter or from a parcelable "edFollow"
 * extra, builds the views and fragments, then asks the view model for profile, works and focus
 * data. The LiveData observers registered in initParams fold each result into the shared counters
 * and currentFollow, then redraw through updateTabTitles and updateEditButton. A follow prompt
 * appears after enough scrolling and stays off for users already recorded; their ids are kept in a
 * comma-separated file. Two activity-result launchers open a work detail screen and a report
 * screen, and either one can close this page with a shield result.
 */
package com.melnoro.mindmaster.view.app_view.community.home_page;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.melnoro.edbean.R;
import com.melnoro.edbean.data.EDFollow;
import com.melnoro.edbean.data.EDProfile;
import com.melnoro.edbean.data.EDPublish;
import com.melnoro.edbean.event.EDCommunityEvent;
import com.melnoro.ednet.api.NetConst;
import com.melnoro.mindmaster.databinding.ActivityHomePageGlobalBinding;
import com.melnoro.mindmaster.view.app_view.community.ReportActivity;
import com.melnoro.mindmaster.view.app_view.community.UpdateAttentionListener;
import com.melnoro.mindmaster.view.app_view.community.UserCommunityInfo;
import com.melnoro.mindmaster.view.app_view.community.detail.MapInfoActivity;
import com.melnoro.mindmaster.view.app_view.community.presenter.GetFocusUserPresenter;
import com.melnoro.mindmaster.view.app_view.community.presenter.PostFocusUserPresenter;
import com.melnoro.mindmaster.view.app_view.community.template_list.ListType;
import com.melnoro.mindmaster.view.app_view.community.template_list.TemplateListFragment;
import com.melnoro.mindmaster.view.app_view.community.template_list.TemplateListViewModel;
import com.melnoro.mindmaster.view.app_view.file.share_cloud.ShareFileDialog;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.user.UserInfoBasicActivity;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.util.ClipboardUtils;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.FileManage;
import com.melnoro.util.ImageLoader;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;
import com.flyco.tablayout.ViewPager2Helper;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 个人主页界面
 */
public class GlobalHomePageActivity extends EDBaseActivity implements View.OnClickListener {

    /**
     * Inflated first in onCreate; setupViews later makes its root the content view.
     */
    ActivityHomePageGlobalBinding binding;
    HomePageAdapter homePageAdapter;
    EDFollow currentFollow;
    /**
     * User ids, as strings, for whom the follow prompt has already been shown; read from file by
     * loadFollowTipUsers and written back by saveFollowTipUserList.
     */
    List<String> showFollowTipUserList;

    /**
     * Counts shown in the three tab titles; the observers in initParams and the attention listener
     * keep them in step with server results.
     */
    int workNum, followNum, fanNum;
    /**
     * Indexed works, follows, fans; it is allocated in initData, so updateTabTitles cannot run
     * before that.
     */
    String[] tabTitles;

    /**
     * Time of the first qualifying scroll event; 0 means the five-second wait has not started.
     */
    long startShowTime;
    /**
     * Set once the prompt is shown, so this activity instance never shows it a second time.
     */
    boolean hadShow;
    /**
     * Scroll threshold base: the prompt needs an offset above three screen heights, e.g. 2000 px
     * high means more than 6000.
     */
    int screenHeight;
    int offsetScroll;
    /**
     * The single pending hide timer; scheduleHideFollowTip cancels it before replacing it.
     */
    Timer timer;

    /**
     * Fixed order set by setupFragments: 0 works, 1 follows, 2 fans; the adapter and the index
     * casts elsewhere rely on it.
     */
    ArrayList<androidx.fragment.app.Fragment> fragments;
    private TemplateListViewModel templateListViewModel;
    private HomePageViewModel viewModel;

    /**
     * Set in setupViews by comparing the shown user with the stored "user_id" preference.
     */
    boolean isMyself;
    /**
     * True only when the page was opened through an ACTION_VIEW link.
     */
    boolean isFromBrowser;

    UpdateAttentionListener attentionListener;

    /**
     * Counts onResume calls; the first resume skips the fragment refresh because the lists have
     * just been created.
     */
    int onResumeFlag;

    /**
     * Registers every observer with this activity as lifecycle owner, so callbacks stop once it is
     * destroyed; all of them read currentFollow, which onCreate must have set.
     */
    @Override
    public void initParams() {
        viewModel = new ViewModelProvider(this).get(HomePageViewModel.class);
        templateListViewModel = new ViewModelProvider(this).get(TemplateListViewModel.class);

        viewModel.getCommunityCallback().getFollowEvent().observe(this, new Observer<EDCommunityEvent.EDFollowEvent>() {
            @Override
            public void onChanged(EDCommunityEvent.EDFollowEvent followEvent) {
                if (!followEvent.isSuccess()) return;

                // An event for the shown user updates its counts; an event for anyone else can
                // only change the follow button, so just that is redrawn.
                if (followEvent.getUserId() == currentFollow.getUserId()) {
                    // Type "follow" carries the follow count; any other type is treated as the fan
                    // count and is also written into currentFollow.
                    if ("follow".equals(followEvent.getType())) {
                        followNum = followEvent.getTotalNum();
                    } else {
                        fanNum = followEvent.getTotalNum();
                        currentFollow.setFansNum(fanNum);
                    }

                    updateTabTitles();
                } else {
                    updateEditButton();
                }
            }
        });
        viewModel.getCommunityCallback().getUserInfoBasicEvent().observe(this, new Observer<EDCommunityEvent.EDUserInfoBasicEvent>() {
            @Override
            public void onChanged(EDCommunityEvent.EDUserInfoBasicEvent basicEvent) {
                if (!basicEvent.isSuccess()) return;

                // The avatar is always taken; the URL is replaced only when empty or different,
                // and the header reloads only for browser launches, where currentFollow began with
                // blank avatar fields.
                currentFollow.setAvatar(basicEvent.getAvatar());
                if (TextUtils.isEmpty(currentFollow.getAvatarUrl())
                        || !currentFollow.getAvatarUrl().equals(basicEvent.getAvatarUrl())) {
                    currentFollow.setAvatarUrl(basicEvent.getAvatarUrl());

                    if (isFromBrowser)
                        loadAvatar();
                }
                currentFollow.setVip(basicEvent.getVip());
                updateVipBadge();
            }
        });
        viewModel.getCommunityCallback().getFocusUserEvent().observe(this, new Observer<EDCommunityEvent.EDFocusUserEvent>() {
            @Override
            public void onChanged(EDCommunityEvent.EDFocusUserEvent edFocusUserEvent) {
                if (!edFocusUserEvent.isSuccess()) {
                    // 关注/取消关注失败时恢复粉丝数
                    if (edFocusUserEvent.getOpeFocus() == 0) {
                        // Undoes a change in the opposite direction of the failed operation: with
                        // fanNum 10, a failed unfollow (0) gives 11 and a failed follow gives 9.
                        fanNum += 1;
                    } else {
                        fanNum -= 1;
                    }

                    updateTabTitles();
                    return;
                }

                // 执行关注事件成功，刷新关注列表
                currentFollow.setFocusFlag(edFocusUserEvent.getOpeFocus());
                updateEditButton();
                // Indexes 1 and 2 are the follow and fan lists only when all three pages exist.
                if (fragments != null && fragments.size() >= 3) {
                    GlobalAttentionFragment followFragment = (GlobalAttentionFragment) fragments.get(1);
                    GlobalAttentionFragment fanFragment = (GlobalAttentionFragment) fragments.get(2);
                    if (fanFragment != null) {
                        // Describes the logged-in user from UserCommunityInfo and stored
                        // preferences, so both lists can add or remove that user according to the
                        // operation and isMyself.
                        EDFollow edFollow = new EDFollow();
                        edFollow.setUserId(LoginConst.getInstance().getUserId());
                        edFollow.setFansNum(UserCommunityInfo.getInstance().getFanCount());
                        edFollow.setWorksNum(UserCommunityInfo.getInstance().getPublishList().size());
                        edFollow.setAvatarUrl(((String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "avatar_url", "")));
                        edFollow.setAvatar(((String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "avatar", "")));
                        edFollow.setNickName(((String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "nick_name", "")));
                        edFollow.setFocuser("focuser");

                        followFragment.updateFollowState(edFollow, edFocusUserEvent.getOpeFocus(), isMyself);
                        fanFragment.updateFollowState(edFollow, edFocusUserEvent.getOpeFocus(), isMyself);
                    }
                }
            }
        });
        viewModel.getCommunityCallback().getProfileEvent().observe(this, new Observer<EDCommunityEvent.EDProfileEvent>() {
            @Override
            public void onChanged(EDCommunityEvent.EDProfileEvent profileEvent) {
                // Scans every returned profile; only the one matching the shown user updates the
                // works and fans counts.
                if (profileEvent.isSuccess()) {
                    List<EDProfile> edProfiles = profileEvent.getProfiles();
                    // 获取作品数、粉丝数信息
                    for (int i = 0; i < edProfiles.size(); i++) {
                        if (edProfiles.get(i).getUserId() == currentFollow.getUserId()) {
                            currentFollow.setWorksNum(edProfiles.get(i).getWorksNum());
                            currentFollow.setFansNum(edProfiles.get(i).getFansNum());
                            fanNum = currentFollow.getFansNum();
                            workNum = currentFollow.getWorksNum();

                            updateTabTitles();
                        }
                    }
                }
            }
        });
        templateListViewModel.getScrollOffsetEvent().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // The prompt is only for other users that are not already followed.
                if (isMyself || currentFollow.getFocusFlag() > 0) return;

                // Skips users already recorded in the list and pages where the prompt has already
                // appeared.
                if (!showFollowTipUserList.contains(String.valueOf(currentFollow.getUserId())) && !hadShow) {
                    offsetScroll = integer;
                    // The first event starts the clock; the delayed check then uses whatever
                    // offset the latest event stored, so a fast scroll still gets its prompt after
                    // five seconds.
                    if (startShowTime == 0) {
                        startShowTime = System.currentTimeMillis();
                        // 若滚动时间不够 5 秒，则在 5 秒后再次检查是否显示提示
                        binding.constraintToFollow.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (offsetScroll > (screenHeight * 3) && !hadShow) {
                                    hadShow = true;
                                    binding.constraintToFollow.setVisibility(View.VISIBLE);
                                    showFollowTipUserList.add(String.valueOf(currentFollow.getUserId()));

                                    scheduleHideFollowTip(5000);
                                }
                            }
                        }, 5000);
                    }
                    // Later events show the prompt directly once both hold: offset above three
                    // screen heights and more than 5000 ms since the first event.
                    if (offsetScroll > (screenHeight * 3) && (System.currentTimeMillis() - startShowTime) > 5000 && !hadShow) {
                        hadShow = true;
                        binding.constraintToFollow.setVisibility(View.VISIBLE);
                        showFollowTipUserList.add(String.valueOf(currentFollow.getUserId()));

                        scheduleHideFollowTip(5000);
                    }
                }
            }
        });
        // Results for the logged-in user (not the shown one) trigger a fresh request for the shown
        // user and set its follow flag from the cached UserCommunityInfo state.
        viewModel.getFocusUserPresenter.focusUserEvent.observe(this, new Observer<GetFocusUserPresenter.FocusEvent>() {
            @Override
            public void onChanged(GetFocusUserPresenter.FocusEvent focusEvent) {
                if (!focusEvent.isSuccess()) return;

                if (focusEvent.getUserId() == LoginConst.getInstance().getUserId()
                        && focusEvent.getUserId() != currentFollow.getUserId()) {
                    getHomePageViewModel(GlobalHomePageActivity.this).getFocusUser(currentFollow.getUserId());
                    boolean hadFocus = UserCommunityInfo.getInstance().isFollowing(currentFollow.getUserId());
                    currentFollow.setFocusFlag(hadFocus ? 1 : 0);
                }

                // For the shown user, the follow and fan counts become the sizes of the returned
                // lists.
                if (focusEvent.getUserId() == currentFollow.getUserId()) {
                    followNum = focusEvent.getFollows().size();
                    fanNum = focusEvent.getFans().size();
                    currentFollow.setFansNum(fanNum);

                    updateTabTitles();
                } else {
                    updateEditButton();
                }
            }
        });
        viewModel.postFocusUserPresenter.focusEvent.observe(this, new Observer<PostFocusUserPresenter.FocusEvent>() {
            @Override
            public void onChanged(PostFocusUserPresenter.FocusEvent focusEvent) {
                if (focusEvent.isSuccess() && focusEvent.getFocusId() == currentFollow.getUserId()) {
                    // A successful follow adds one fan and an unfollow removes one; events for
                    // other users are ignored.
                    fanNum += focusEvent.getIsFocus() > 0 ? 1 : -1;
                    currentFollow.setFocusFlag(focusEvent.getIsFocus());
                    updateTabTitles();
                }
            }
        });

        // Records the entry source before opening the work through workLauncher, whose result goes
        // back to the template list.
        templateListViewModel.viewWork.observe(this, new Observer<EDPublish>() {
            @Override
            public void onChanged(EDPublish edPublish) {
                StatisticsAppEvent.setTemplateEntrySource("个人主页");
                workLauncher.launch(edPublish);
            }
        });
    }

    /**
     * Keeps one pending hide at a time: after time ms the list is saved on the timer thread, then
     * the hide is posted to the view so the visibility change runs on the UI thread.
     */
    public final void scheduleHideFollowTip(int time) {
        if (timer != null) timer.cancel();

        final Timer hideTimer = new Timer();
        timer = hideTimer;
        hideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                saveFollowTipUserList();
                // The task runs once, so cancelling here ends the Timer's background thread.
                hideTimer.cancel();
                binding.constraintToFollow.post(() -> hideFollowTip());
            }

            private void hideFollowTip() {
                binding.constraintToFollow.setVisibility(View.GONE);
            }
        }, time);
    }

    /**
     * 加载关注提示用户列表
     */
    public final void loadFollowTipUsers() {
        // Creates the list lazily; a missing file leaves it empty and a read error is printed,
        // keeping what it held. "12,34" becomes the entries "12" and "34".
        if (showFollowTipUserList == null)
            showFollowTipUserList = new ArrayList<>();

        String path = FileManage.getDataDir() + "follow_user_tip.txt";
        File file = new File(path);
        if (!file.exists()) return;

        try {
            byte[] data = FileManage.readFileBytes(file);
            String[] ids = new String(data).split(",");

            showFollowTipUserList.addAll(Arrays.asList(ids));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Seeds fanNum from currentFollow so the fans title has a value before the server replies;
     * tabTitles must exist before updateTabTitles, and the listener before setupFragments hands it
     * to both lists.
     */
    public final synchronized void initData() {

        workNum = 0;
        followNum = 0;
        fanNum = currentFollow.getFansNum();
        tabTitles = new String[3];
        updateTabTitles();

        attentionListener = new UpdateAttentionListener() {
            @Override
            public void onFollowChanged(int count) {
                // count is a signed change added to the follows count.
                followNum += count;
                updateTabTitles();
            }

            @Override
            public void onAttentionUpdated() {
                updateEditButton();
            }
        };

        setupFragments();
    }

    /**
     * Replaces the adapter set by setupFragments with a new one; an offscreen limit of size minus
     * one (2) keeps all three pages alive. Titles are bound with plain names, then updateTabTitles
     * adds the counts.
     */
    public final void initViewPager() {
        homePageAdapter = new HomePageAdapter(this);
        binding.viewpageHomepage.setAdapter(homePageAdapter);
        binding.viewpageHomepage.setOffscreenPageLimit(fragments.size() - 1); // 缓存全部页面

        //设置 tab 的内容
        final String[] titles = {getString(R.string.tip_works), getString(R.string.tip_follows), getString(R.string.tip_fans)};
        ViewPager2Helper.bind(binding.tabMainpage, binding.viewpageHomepage, titles);
        binding.tabMainpage.setCurrentTab(0, false);
        binding.tabMainpage.setTextSelectColor(AppConfig.getColor(R.color.fill_color_default));
        // The unselected tab text colour follows dark mode.
        binding.tabMainpage.setTextUnselectColor(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_bdbdbd : R.color.fill_color_000000));

        updateTabTitles();

    }

    /**
     * The top padding is the status bar height plus 20 px so the header sits below the status bar;
     * isMyself compares against a stored "user_id" that defaults to 0.
     */
    public final void setupViews() {
        binding.constraintHomepageTop.setPadding(0, DeviceInfoUtils.getStatusBarHeight(this) + 20, 0, 0);
        screenHeight = DeviceInfoUtils.getScreenHeight(this);
        setContentView(binding.getRoot());
        binding.ivMainpageBack.setOnClickListener(this);
        binding.llEditInfo.setOnClickListener(this);
        binding.tvToFollowTip.setOnClickListener(this);
        binding.ivMainpageShare.setOnClickListener(this);
        isMyself = currentFollow.getUserId() == ((int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "user_id", 0));

        binding.tabMainpage.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
            }

            // Only reselecting a tab acts: it reruns that page's initFragmentName and
            // onBecomeVisible.
            @Override
            public void onTabReselect(int position) {
                ((EDBaseFragment) fragments.get(position)).initFragmentName();
                ((EDBaseFragment) fragments.get(position)).onBecomeVisible();
            }
        });
        // The ID text and copy button appear only on the user's own page.
        binding.tvUserId.setVisibility(isMyself ? View.VISIBLE : View.GONE);
        binding.ivCopyId.setVisibility(isMyself ? View.VISIBLE : View.GONE);
        binding.tvUserId.setText("ID:" + currentFollow.getUserId());
        binding.ivCopyId.setOnClickListener(this);
    }

    /**
     * Joins with commas and no trailing comma, e.g. "12" and "34" give "12,34", matching the split
     * in loadFollowTipUsers; the file is overwritten, and a write error is only printed.
     */
    public final void saveFollowTipUserList() {
        StringBuilder idBuilder = new StringBuilder();
        for (int i = 0; i < showFollowTipUserList.size(); i++) {
            idBuilder.append(showFollowTipUserList.get(i));
            if (i != showFollowTipUserList.size() - 1)
                idBuilder.append(",");
        }

        String path = FileManage.getDataDir() + "follow_user_tip.txt";
        try {
            FileManage.writeFileBytes(new File(path), idBuilder.toString().getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses existing fragments found by tag, so a rebuild keeps the same instances, creates any
     * missing page, and refills the list in the fixed works, follows, fans order.
     */
    public final void setupFragments() {
        // 将作品、关注和粉丝页面放入 view pager 中
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        TemplateListFragment mWorkFragment = null;
        GlobalAttentionFragment followFragment = null, fanFragment = null;
        for (int i = 0; i < fragments.size(); i++) {
            EDBaseFragment fragment = (EDBaseFragment) fragments.get(i);
            // Null or untagged entries are skipped and so replaced by new instances.
            if (fragment == null) continue;

            String tag = fragment.getFragmentTag();
            if (tag == null) continue;

            if (tag.equals("mWorkFragment")) {
                mWorkFragment = (TemplateListFragment) fragment;
            } else if (tag.equals("followFragment")) {
                followFragment = (GlobalAttentionFragment) fragment;
            } else if (tag.equals("fanFragment")) {
                fanFragment = (GlobalAttentionFragment) fragment;
            }

        }

        if (mWorkFragment == null) mWorkFragment = TemplateListFragment.newInstanceByType(ListType.PersonalWork);
        // The user id is set again even on a reused work fragment.
        mWorkFragment.setCurrUserId(currentFollow.getUserId());
        if (followFragment == null) followFragment = GlobalAttentionFragment.newInstance("follow",
                currentFollow.getUserId());
        if (fanFragment == null) fanFragment = GlobalAttentionFragment.newInstance("fan",
                currentFollow.getUserId());

        mWorkFragment.setFragmentTag("mWorkFragment");
        followFragment.setFragmentTag("followFragment");
        fanFragment.setFragmentTag("fanFragment");

        followFragment.setAttentionListener(attentionListener);
        fanFragment.setAttentionListener(attentionListener);

        fragments.clear();
        fragments.add(mWorkFragment);
        fragments.add(followFragment);
        fragments.add(fanFragment);

        // A live adapter is only notified, along with the lists inside it; otherwise a new adapter
        // is attached.
        if (homePageAdapter == null || binding.viewpageHomepage.getAdapter() == null) {
            homePageAdapter = new HomePageAdapter(this);
            binding.viewpageHomepage.setAdapter(homePageAdapter);
        } else {
            homePageAdapter.notifyDataSetChanged();
            templateListViewModel.notifyAdapterUpdate();
            followFragment.notifyAdapterChanged();
            fanFragment.notifyAdapterChanged();
        }
        binding.viewpageHomepage.setOffscreenPageLimit(fragments.size() - 1); // 缓存全部页面
    }

    /**
     * Fans above 100000 are shown in thousands by integer division: 123456 gives "123k", while
     * exactly 100000 stays "100000". The other two counts are never shortened.
     */
    public final void updateTabTitles() {
        String fansNum = String.valueOf(fanNum);
        if (fanNum > 100000) {
            fansNum = fanNum / 1000+ "k";
        }
        tabTitles[0] = getString(R.string.tip_works) + " " + workNum;
        tabTitles[1] = getString(R.string.tip_follows) + " " + followNum;
        tabTitles[2] = getString(R.string.tip_fans) + " " + fansNum;

        ViewPager2Helper.updateTitles(binding.tabMainpage, tabTitles);
    }

    /**
     * After super, the activity is removed from AppConfig's list; a browser launch with no main
     * activity present opens the main screen before finishing, otherwise it finishes with the
     * return transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppConfig.getInstance().removeActivity(this);

        if (isFromBrowser && !AppConfig.getInstance().hasMainActivityContainer()) {
            gotoMain();
            finish();
        } else
            supportFinishAfterTransition();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == binding.ivMainpageBack.getId()) {
            onBackPressed();
        } else if (v.getId() == binding.llEditInfo.getId()) {
            // Without login, checkLogin is called and the click does nothing else.
            if (!LoginConst.getInstance().isLoggedIn()) {
                checkLogin();
                return;
            }

            if (isMyself) {
                this.navigateTo(this, UserInfoBasicActivity.class, null);
            } else {
                // 关注或者取消关注对方
                if (currentFollow.getFocusFlag() > 0) {
                    viewModel.postFocusUser(currentFollow.getUserId(), 0);
                } else {
                    viewModel.postFocusUser(currentFollow.getUserId(), 1);
                }

                updateTabTitles();
            }
        } else if (v.getId() == binding.tvToFollowTip.getId()) {

            if (!LoginConst.getInstance().isLoggedIn()) {
                checkLogin();
                return;
            }

            // Swaps the prompt button for the "followed" text, sends the follow and hides the
            // prompt after one second.
            binding.tvToFollowTip.setVisibility(View.GONE);
            binding.tvHadFollowTip.setVisibility(View.VISIBLE);
            viewModel.postFocusUser(currentFollow.getUserId(), 1);
            updateTabTitles();

            scheduleHideFollowTip(1000);
        } else if (v.getId() == binding.ivMainpageShare.getId()) {
            // The timestamp makes the thumbnail path unique for each click.
            String thumpPath = FileManage.getThumbDir() + System.currentTimeMillis() + ".png";

            // Prefers avatarUrl and falls back to avatar.
            String avatarImageUrl = TextUtils.isEmpty(currentFollow.getAvatarUrl())
                    ? currentFollow.getAvatar() : currentFollow.getAvatarUrl();

            // With an avatar URL or address, the downloaded image is copied over the thumbnail and
            // the dialog is shown on the UI thread afterwards. The return keeps a second dialog from
            // opening right away.
            if (!TextUtils.isEmpty(avatarImageUrl)) {
                ImageLoader.downloadOnly(this, avatarImageUrl, new ImageLoader.DownloadOnlyListener() {
                    @Override
                    public void onDownloaded(String imagePath) {
                        FileManage.copyFile(imagePath, thumpPath);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ShareFileDialog shareFileDialog = ShareFileDialog.newInstance(ShareFileDialog.TypeShareAuthor);
                                shareFileDialog.setShareTitle(currentFollow.getNickName());
                                shareFileDialog.withShareUrl(NetConst.getHomepageUrl(currentFollow.getUserId()));
                                shareFileDialog.withThumpPath(thumpPath);
                                shareFileDialog.withShareLinkListener(new ShareFileDialog.OnShareLinkGetListener() {
                                    @Override
                                    public void onLinkGenerated(String linkURL) {

                                    }

                                    @Override
                                    public void onAuthorShared() {
                                        // Sharing the author opens the report screen through
                                        // shieldLauncher with isShield true.
                                        shieldLauncher.launch(true);
                                    }

                                    @Override
                                    public void onShieldToggled(boolean hadShield) {
                                    }
                                });
                                shareFileDialog.show(getSupportFragmentManager(), "");
                            }
                        });
                    }
                });
                return;
            }

            // With no avatar at all, the dialog opens at once with the same settings as the
            // download branch.
            ShareFileDialog shareFileDialog = ShareFileDialog.newInstance(ShareFileDialog.TypeShareAuthor);
            shareFileDialog.setShareTitle(currentFollow.getNickName());
            shareFileDialog.withShareUrl(NetConst.getHomepageUrl(currentFollow.getUserId()));
            shareFileDialog.withThumpPath(thumpPath);
            shareFileDialog.withShareLinkListener(new ShareFileDialog.OnShareLinkGetListener() {
                @Override
                public void onLinkGenerated(String linkURL) {

                }

                @Override
                public void onAuthorShared() {
                    shieldLauncher.launch(true);
                }

                @Override
                public void onShieldToggled(boolean hadShield) {
                }
            });
            shareFileDialog.show(getSupportFragmentManager(), "");
        } else if (v.getId() == binding.ivCopyId.getId()) {
            // Copies the bare numeric user id and confirms with a message.
            ClipboardUtils.copyTextToClipboard(this, String.valueOf(currentFollow.getUserId()));
            this.showMessage(getString(R.string.tip_has_copy_link));
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Rebuilds the page list; the tags let setupFragments reuse the existing fragments.
        setupFragments();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before setupViews, which calls setContentView with it.
        binding = ActivityHomePageGlobalBinding.inflate(getLayoutInflater());
        // Reset so the first onResume skips the fragment refresh.
        onResumeFlag = 0;

        Intent intent = getIntent();
        // Without an intent there is no user to show.
        if (intent == null) {
            finish();
            return;
        }

        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            if (uri != null) {
                // A blank id or "0" closes the page; other fields stay blank until the observers
                // fill them in.
                String userId = uri.getQueryParameter("id");
                if (StringUtils.isBlank(userId) || "0".equals(userId)) {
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
            // Outside a VIEW link the user comes from the parcelable extra; when it is absent,
            // currentFollow stays null and the page closes below.
            currentFollow = intent.getParcelableExtra("edFollow");
        }

        if (currentFollow == null) {
            onBackPressed();
            return;
        }

        // Resumes the postponed enter transition now that the user is known.
        this.supportStartPostponedEnterTransition();

        // setupViews must run first: it sets isMyself, which updateVipBadge and updateEditButton
        // read.
        setupViews();
        updateVipBadge();
        loadAvatar();
        initData();
        initViewPager();

        // The results of these requests arrive through the view-model events observed in
        // initParams.
        viewModel.fetchPublishById(currentFollow.getUserId());
        viewModel.fetchPublishDetail(currentFollow.getUserId());

        List<Integer> userList = new ArrayList<>();
        userList.add(currentFollow.getUserId());
        viewModel.fetchByList(userList);

        viewModel.fetchUserWorks(currentFollow.getUserId(), LoginConst.getInstance().getUserId());

        // 加载已提示展示过的用户信息
        loadFollowTipUsers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A pending hide is cancelled here, so the list is saved directly, keeping a prompt just
        // shown recorded.
        if (timer != null) {
            timer.cancel();
            timer = null;
            saveFollowTipUserList();
        }
    }

    /**
     * Redraws the header on every resume, e.g. after editing one's profile. From the second resume
     * on it also refreshes both attention lists.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateVipBadge();
        updateEditButton();
        loadAvatar();
        if (onResumeFlag > 0 && fragments.size() >= 3) {
            GlobalAttentionFragment followFragment = (GlobalAttentionFragment) fragments.get(1);
            GlobalAttentionFragment fanFragment = (GlobalAttentionFragment) fragments.get(2);
            if (followFragment != null)
                followFragment.refreshData();
            if (fanFragment != null)
                fanFragment.refreshData();
        }
        onResumeFlag++;

        // Requests the logged-in user's focus lists; its observer then refreshes the shown user's
        // follow flag.
        viewModel.getFocusUser(LoginConst.getInstance().getUserId());

        int uId = LoginConst.getInstance().getUserId();
        String token = LoginConst.getInstance().getToken();
        // When logged out, the stored "user_id" and "token" preferences are used instead.
        if (!LoginConst.getInstance().isLoggedIn()) {
            uId = (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "user_id", 0);
            token = (String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "token", "");
        }

        if (isFromBrowser) {
            // Browser launches load the first 10 "follow" items for that user.
            viewModel.loadCommunityItems("follow", uId, 0, 10, LoginConst.getInstance().getUserId());
        }
        // On the user's own page, the nickname comes from preferences and the tag page is fetched
        // with the token.
        if (currentFollow.getUserId() == uId) {
            String nickName = (String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "nick_name", "");
            currentFollow.setNickName(nickName);
            viewModel.fetchTagPage(uId, token);
        }
        // The display name is chosen relative to the logged-in user.
        binding.tvMainpageName.setText(currentFollow.getDisplayName(LoginConst.getInstance().getUserId()));
        binding.tvFollowNameTip.setText(currentFollow.getDisplayName(LoginConst.getInstance().getUserId()));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Own page: edit icon and edit label. Other users: a "followed" or "follow" label whose text
     * colour and background depend on the follow flag. The whole button is then hidden on the own
     * page.
     */
    public final void updateEditButton() {
        binding.ivMainpageEdit.setVisibility(isMyself ? View.VISIBLE : View.GONE);
        binding.tvEditInfo.setText(isMyself ? getString(R.string.bubble_edit) : (currentFollow.getFocusFlag() > 0 ? getString(R.string.tip_homepage_had_attention) : getString(R.string.tip_follows)));
        binding.tvEditInfo.setTextColor(AppConfig.getColor((isMyself || currentFollow.getFocusFlag() > 0) ?
                R.color.fill_color_000000 : R.color.fill_color_ffffff));
        binding.llEditInfo.setBackgroundResource((isMyself || currentFollow.getFocusFlag() > 0) ?
                com.melnoro.mindmaster.R.drawable.bg_round_30_c3c1c4 : com.melnoro.mindmaster.R.drawable.bg_round_30_00d594);

        if (isMyself) {
            binding.llEditInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Static forwarders to instance members; inner callbacks such as the observers and
     * workLauncher call them with the outer activity.
     */
    public static TemplateListViewModel getTemplateListViewModel(GlobalHomePageActivity activity) {
        return activity.templateListViewModel;
    }

    public static void updateTabTitles(GlobalHomePageActivity activity) {
        activity.updateTabTitles();
    }

    public static void updateEditButton(GlobalHomePageActivity activity) {
        activity.updateEditButton();
    }

    public static void loadAvatar(GlobalHomePageActivity activity) {
        activity.loadAvatar();
    }

    public static void updateVipBadge(GlobalHomePageActivity activity) {
        activity.updateVipBadge();
    }

    public static void hideFollowTipAfter(GlobalHomePageActivity activity, int millis) {
        activity.scheduleHideFollowTip(millis);
    }

    public static HomePageViewModel getHomePageViewModel(GlobalHomePageActivity activity) {
        return activity.viewModel;
    }

    public static void persistFollowTips(GlobalHomePageActivity activity) {
        activity.saveFollowTipUserList();
    }

    /**
     * Order: avatar, then avatarUrl (either skipped when avatar equals the fixed default address),
     * then the nickname's first letter upper-cased ("lee" gives "L"), else the default icon. Each
     * case is applied to both the header and the prompt heads.
     */
    public final void loadAvatar() {
        String avatar = currentFollow.getAvatar();
        String avatarUrl = currentFollow.getAvatarUrl();
        boolean hadDefaultAvatar = "https://avatar-storage.example/profile/avatar.jpg".equals(currentFollow.getAvatar());

        if (!hadDefaultAvatar && !TextUtils.isEmpty(avatar)) {
            ImageLoader.loadImageWithSignature(this, avatar, binding.ivMainpageHead,
                    com.melnoro.mindmaster.R.drawable.icon_head, com.melnoro.mindmaster.R.drawable.icon_head, false);
            binding.ivMainpageHead.setVisibility(View.VISIBLE);
            binding.tvMineAvatar.setVisibility(View.INVISIBLE);

            ImageLoader.loadImageWithSignature(this, avatar, binding.ivTipHead,
                    com.melnoro.mindmaster.R.drawable.icon_head, com.melnoro.mindmaster.R.drawable.icon_head, false);
            binding.ivTipHead.setVisibility(View.VISIBLE);
            binding.tvTipHead.setVisibility(View.INVISIBLE);
        } else if (!hadDefaultAvatar && !TextUtils.isEmpty(avatarUrl)) {
            ImageLoader.loadImageWithSignature(this, avatarUrl, binding.ivMainpageHead,
                    com.melnoro.mindmaster.R.drawable.icon_head, com.melnoro.mindmaster.R.drawable.icon_head, false);
            binding.ivMainpageHead.setVisibility(View.VISIBLE);
            binding.tvMineAvatar.setVisibility(View.INVISIBLE);

            ImageLoader.loadImageWithSignature(this, avatarUrl, binding.ivTipHead,
                    com.melnoro.mindmaster.R.drawable.icon_head, com.melnoro.mindmaster.R.drawable.icon_head, false);
            binding.ivTipHead.setVisibility(View.VISIBLE);
            binding.tvTipHead.setVisibility(View.INVISIBLE);
        } else {
            String nickName = currentFollow.getNickName();
            if (TextUtils.isEmpty(nickName) || nickName.length() <= 0) {
                binding.ivMainpageHead.setVisibility(View.VISIBLE);
                binding.tvMineAvatar.setVisibility(View.INVISIBLE);
                ImageLoader.loadResourceCropped(this, com.melnoro.mindmaster.R.drawable.icon_head, binding.ivMainpageHead);

                binding.ivTipHead.setVisibility(View.VISIBLE);
                binding.tvTipHead.setVisibility(View.INVISIBLE);
                ImageLoader.loadResourceCropped(this, com.melnoro.mindmaster.R.drawable.icon_head, binding.ivTipHead);
            } else {
                binding.ivMainpageHead.setVisibility(View.INVISIBLE);
                binding.tvMineAvatar.setVisibility(View.VISIBLE);
                binding.tvMineAvatar.setText(nickName.substring(0, 1).toUpperCase());

                binding.ivTipHead.setVisibility(View.INVISIBLE);
                binding.tvTipHead.setVisibility(View.VISIBLE);
                binding.tvTipHead.setText(nickName.substring(0, 1).toUpperCase());
            }
        }

    }

    public final void updateVipBadge() {
        // Own page reads the "subscription" preference; others use currentFollow's vip value, and
        // any value above 0 shows the badge.
        int vip = isMyself ? ((int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "subscription", 0)) : currentFollow.getVip();
        binding.ivMineHeadVip.setVisibility(vip > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Reads the outer fragments list directly, so createFragment returns the existing instance at
     * that position.
     */
    public class HomePageAdapter extends FragmentStateAdapter {

        public HomePageAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }
    }

    /**
     * Passes the returned work back to the template list; if parseResult marked the user shielded,
     * it sets result code 1 with shieldType 2 and leaves the page.
     */
    ActivityResultLauncher<EDPublish> workLauncher = registerForActivityResult(new ResultContract(), new ActivityResultCallback<EDPublish>() {
        @Override
        public void onActivityResult(EDPublish publish) {
            getTemplateListViewModel(GlobalHomePageActivity.this).viewWorkResult.postValue(publish);

            if (currentFollow.isShielded()) {
                Intent intent = new Intent();
                intent.putExtra("shieldType", 2);
                GlobalHomePageActivity.this.setResult(1, intent);
                GlobalHomePageActivity.this.onBackPressed();
            }
        }
    });

    /**
     * Opens MapInfoActivity with the work; parseResult runs before the callback, copying a
     * shielded flag from a returned "edFollow" and returning null when no intent comes back.
     */
    public class ResultContract extends ActivityResultContract<EDPublish, EDPublish> {

        @Override
        public Intent createIntent(@NonNull Context context, EDPublish publish) {
            final Intent shareIntent = new Intent(GlobalHomePageActivity.this, MapInfoActivity.class);
            shareIntent.putExtra("edPublish", publish);

            return shareIntent;
        }

        @Override
        public EDPublish parseResult(int resultCode, Intent intent) {
            if (intent == null) return null;

            EDFollow follow = intent.getParcelableExtra("edFollow");
            if (follow != null && follow.isShielded()) {
                currentFollow.setShielded(true);
            }

            return intent.getParcelableExtra("edPublish");
        }
    }

    /**
     * A positive shieldType marks the user shielded, adds it to the shared shield list, sets the
     * same result as workLauncher and leaves; null or non-positive values are ignored.
     */
    ActivityResultLauncher<Boolean> shieldLauncher = registerForActivityResult(new ShieldResultContract(), new ActivityResultCallback<Integer>() {
        @Override
        public void onActivityResult(Integer shieldType) {
            if (shieldType == null || shieldType <= 0) return;

            currentFollow.setShielded(true);
            UserCommunityInfo.getInstance().getShieldFollows().add(currentFollow);

            Intent intent = new Intent();
            intent.putExtra("shieldType", 2);
            GlobalHomePageActivity.this.setResult(1, intent);
            GlobalHomePageActivity.this.onBackPressed();
        }
    });

    /**
     * Opens ReportActivity with the shown user's id and the shield flag; no returned intent gives
     * null and a missing extra gives 0, both ignored by the callback.
     */
    public class ShieldResultContract extends ActivityResultContract<Boolean, Integer> {

        @Override
        public Intent createIntent(@NonNull Context context, Boolean isShield) {
            final Intent shieldIntent = new Intent(GlobalHomePageActivity.this, ReportActivity.class);
            shieldIntent.putExtra("followId", currentFollow.getUserId());
            shieldIntent.putExtra("isShield", isShield);

            return shieldIntent;
        }

        @Override
        public Integer parseResult(int resultCode, Intent intent) {
            if (intent == null) return null;

            return intent.getIntExtra("shieldType", 0);
        }
    }
}
