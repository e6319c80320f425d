/*
 * Shows one community mind-map work with its author, its like, collect, comment and share counts
 * and its comments, and lets the viewer clone it into their own cloud files. onCreate reads the
 * work from the intent, binds views and calls initContent, which builds the two-page pager and
 * fires the first network requests. The LiveData observers registered in initParams turn each
 * reply into changes to edPublish, edFollow, the comment counters and the views. Cloning runs
 * handleCopyTemplate, cloneTemplate, the copy-to-self observer, openMapFile, uploadMapFile on a
 * pool thread and onDownloadFileEvent, and ends in fileLauncher, whose result may start a backup
 * upload.
 */
package com.melnoro.mindmaster.view.app_view.community.detail;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.R;
import com.melnoro.edbean.data.EDComment;
import com.melnoro.edbean.data.EDFollow;
import com.melnoro.edbean.data.EDPublish;
import com.melnoro.edbean.event.EDCommentEvent;
import com.melnoro.edbean.event.EDCommunityEvent;
import com.melnoro.edbean.event.EPersonal;
import com.melnoro.eddata2.Injection;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.eddata2.entity.DownloadRecord;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.mindmaster.biz.cloudfile.FileDataConverters;
import com.melnoro.mindmaster.biz.configcenter.ConfigBizHelper;
import com.melnoro.mindmaster.biz.oss.CloudTaskManager;
import com.melnoro.mindmaster.biz.oss.DefaultOssTaskObserver;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.view.app_view.community.ReportActivity;
import com.melnoro.mindmaster.view.app_view.community.ShareWorkDialog;
import com.melnoro.mindmaster.view.app_view.community.TemplateCreditDialog;
import com.melnoro.mindmaster.view.app_view.community.UserCommunityInfo;
import com.melnoro.mindmaster.view.app_view.community.home_page.GlobalHomePageActivity;
import com.melnoro.mindmaster.view.app_view.community.home_page.HomePageActivity;
import com.melnoro.mindmaster.view.app_view.community.presenter.GetBoughtPresenter;
import com.melnoro.mindmaster.view.app_view.community.presenter.GetCopyToSelfPresenter;
import com.melnoro.mindmaster.view.app_view.community.presenter.PostCollectWorkPresenter;
import com.melnoro.mindmaster.view.app_view.community.presenter.PostLikeWorkPresenter;
import com.melnoro.mindmaster.view.app_view.community.use_template.ViewSvgActivity;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.PersonalPresenter;
import com.melnoro.mindmaster.view.app_view.file.publish.GetFreeTimeWorkPresenter;
import com.melnoro.mindmaster.view.app_view.file.publish.PublishConst;
import com.melnoro.mindmaster.view.app_view.file.publish.PublishWorkDialog;
import com.melnoro.mindmaster.view.app_view.file.publish.PublishWorkListener;
import com.melnoro.mindmaster.view.app_view.file.publish.TabletPublishWorkDialog;
import com.melnoro.mindmaster.view.app_view.file.share_cloud.ShareFileDialog;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.member.ContactCustomerDialog;
import com.melnoro.mindmaster.view.app_view.mine.task.FinishTaskListener;
import com.melnoro.mindmaster.view.app_view.mine.task.TaskUtil;
import com.melnoro.mindmaster.view.app_view.sell.SellViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.ShowContainerActivity;
import com.melnoro.mindmaster.view.app_view.tencent_push.OpenNotifyDialog;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.base.EDPermissionChecker;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.mindmaster.view.custom_view.EDCircleImageView;
import com.melnoro.mindmaster.view.custom_view.SlideSwitchCommunity;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.FileManage;
import com.melnoro.util.ImageLoader;
import com.melnoro.util.NetUtil;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;
import com.melnoro.util.SystemUtil;
import com.melnoro.util.ZipUtil;
import com.example.livedata_bus.LiveDataBus;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 导图预览
 */

public class MapInfoActivity extends EDBaseActivity implements View.OnClickListener, CommentOpeListener, EDPermissionChecker.PermissionReceiver {

    /**
     * Holds the presenters whose LiveData events initParams observes. onCreate also calls
     * setPublish on it, so initParams must already have assigned it by then.
     */
    private CommunityDetailViewModel viewModel;
    private SellViewModel sellViewModel;
    /**
     * Parsed from the "id" string extra. It stays -1 when the extra is missing or is not a number.
     */
    int publishId = -1;
    int statusBarHeight;
    int screenWidth, screenHeight;

    FrameLayout frame_loading;
    private ConstraintLayout layout_comment_detail;
    TextView tv_to_reply;
    TextView tv_user_name, tv_page_size;
    TextView tv_template_copy, tv_mine_head;
    EDCircleImageView iv_template_head;
    AppCompatImageView iv_mine_vip, iv_use_template_back, iv_unlock, ivSetWorkInfo;

    LinearLayout ll_community_like, ll_community_collect, ll_community_comment, ll_community_share;
    AppCompatImageView iv_community_like, iv_community_collect, iv_community_comment, iv_community_share;
    TextView tv_community_like, tv_community_collect, tv_community_comment, tv_community_share;
    View view_shadow;
    SlideSwitchCommunity switch_mind_mode;
    ViewPager2 viewpager_community_detail;

    /**
     * The pager's pages. Index 0 is the mind-map fragment and index 1 the outline fragment,
     * matching the switch's off and on states. The adapter returns these exact instances, and
     * onClick and the comment editor index into this list with the pager's current item.
     */
    private final List<BaseCommentFragment> fragments = new ArrayList<>();
    CommunityDetailAdapter detailAdapter;

    EditCommentDialog editCommentDialog;

    EDPublish edPublish;
    EDFollow edFollow;
    EDComment currComment;

    /**
     * The comment total shown on the comment button and posted to the view model. It is set from
     * each first-level load and then moved by one on each successful add, reply or delete, without
     * reloading.
     */
    int totalMsgCount;
    /**
     * Paging cursor for first-level comments. onLoginRequired requests from here, and the load
     * observer advances it by the number of comments received.
     */
    int offset = 0;
    int count = CommentItemAdapter.CommentCount;

    //CloneTemplate
    int canFirstVipUse;
    /**
     * Set when the pay flow reports success. The next bought event clears it before calling
     * handlePaySuccess, so one payment leads to one clone.
     */
    boolean paySuccess;
    /**
     * Cloud record of the cloned copy. The copy-to-self observer builds it, uploadMapFile may
     * replace it with the stored row, the download callbacks replace it with the task's request,
     * and the unzip step reads it.
     */
    CloudMapFileVO mapFile;

    //FinishTask
    FinishTaskListener finishTaskListener;

    @Override
    public void initParams() {

        // Both view models are scoped to this activity. The sell-data observer is a static method
        // reference whose body is empty.
        viewModel = new ViewModelProvider(this).get(CommunityDetailViewModel.class);
        sellViewModel = new ViewModelProvider(this).get(SellViewModel.class);
        SellViewModel.getStrategyTypeData(sellViewModel).observe(this, MapInfoActivity::onSellDataChanged);

        viewModel.netPresenter.firstLevelCommentEvent.observe(this, new Observer<EDCommentEvent.EDFirstLevelCommentEvent>() {
            @Override
            public void onChanged(EDCommentEvent.EDFirstLevelCommentEvent event) {
                if (!event.isSuccess()) {
                    return;
                }
                //update ui.
                totalMsgCount = event.getTotalCount();
                // The server total replaces the local count. offset then moves past this page,
                // e.g. from 0 to 10 after ten comments arrive, so the next onLoginRequired call
                // asks for the following page.
                refreshCommentCount();
                offset += event.getComments().size();
            }
        });

        viewModel.netPresenter.secondLevelCommentEvent.observe(this, new Observer<EDCommentEvent.EDSecondLevelCommentEvent>() {
            @Override
            public void onChanged(EDCommentEvent.EDSecondLevelCommentEvent event) {
                event.isSuccess();
            }
        });

        viewModel.netPresenter.addFirstLevelCommentEvent.observe(this, new Observer<EDCommentEvent.EDAddFirstLevelCommentEvent>() {
            @Override
            public void onChanged(EDCommentEvent.EDAddFirstLevelCommentEvent event) {
                // A new top-level comment raises the local total by one instead of reloading. On
                // failure the server text "over limit" is swapped for a localized message, and an
                // empty message shows nothing.
                if (event.isSuccess()) {
                    totalMsgCount++;
                    refreshCommentCount();
                } else {
                    String msg = event.getErrorMessage();
                    if (msg.equals("over limit"))
                        msg = getString(R.string.tip_over_limit_msg);
                    if (!TextUtils.isEmpty(msg))
                        showMessage(msg);
                }
            }
        });

        viewModel.netPresenter.replySecondLevelCommentEvent.observe(this, new Observer<EDCommentEvent.EDReplySecondLevelCommentEvent>() {
            @Override
            public void onChanged(EDCommentEvent.EDReplySecondLevelCommentEvent event) {
                if (event.isSuccess()) {
                    // Replies count toward the same total as top-level comments. Clearing the
                    // current comment afterwards makes the next submit a top-level comment again.
                    totalMsgCount++;
                    refreshCommentCount();
                    setCurrentComment(null);
                } else {
                    String msg = event.getErrorMessage();
                    if (msg.equals("over limit"))
                        msg = getString(R.string.tip_over_limit_msg);
                    if (!TextUtils.isEmpty(msg))
                        showMessage(msg);
                }
            }
        });

        viewModel.netPresenter.getCommentCallback().getReportCommentEvent().observe(this, new Observer<EDCommentEvent.EDReportCommentEvent>() {
            @Override
            public void onChanged(EDCommentEvent.EDReportCommentEvent event) {
                showToast(getString(event.isSuccess() ? R.string.report_success : R.string.report_fail));
            }
        });

        viewModel.netPresenter.deleteCommentEvent.observe(this, new Observer<EDCommentEvent.EDDeleteCommentEvent>() {
            @Override
            public void onChanged(EDCommentEvent.EDDeleteCommentEvent event) {
                // A successful delete lowers the total by exactly one, whatever the level of the
                // removed comment. A failed delete only shows a toast and leaves the current
                // comment set.
                if (event.isSuccess()) {
                    totalMsgCount--;
                    refreshCommentCount();
                    setCurrentComment(null);
                } else {
                    showToast(getString(R.string.tip_delete_fail));
                }
            }
        });

        viewModel.netPresenter.likeCommentEvent.observe(this, new Observer<EDCommentEvent.EDLikeCommentEvent>() {
            @Override
            public void onChanged(EDCommentEvent.EDLikeCommentEvent event) {
                if (!event.isSuccess()) {
                    return;
                }
                // The like event carries no comment id, so the comment stored by onLikeClick is
                // the one toggled. Clearing it afterwards stops a later submit from being sent as
                // a reply to that comment.
                EDComment reply = currComment;
                if (reply != null)
                    reply.toggleLike();
                setCurrentComment(null);
            }
        });

        viewModel.netPresenter.getCommunityCallback().getUserInfoBasicEvent().observe(this, new Observer<EDCommunityEvent.EDUserInfoBasicEvent>() {
            @Override
            public void onChanged(EDCommunityEvent.EDUserInfoBasicEvent event) {
                if (!event.isSuccess()) {
                    return;
                }
                // Server profile data overwrites the author fields that initFollowFromPublish or
                // syncFollowFromPublish copied from the publish. The VIP badge then follows the
                // new vip value: above 0 shows it.
                edFollow.setVip(event.getVip());
                edFollow.setAvatar(event.getAvatar());
                edFollow.setNickName(event.getNickName());
                edFollow.setSignature(event.getSignature());
                iv_mine_vip.setVisibility(edFollow.getVip() > 0 ? View.VISIBLE : View.GONE);
            }
        });

        viewModel.netPresenter.getCommunityCallback().getWorkEvent().observe(this, new Observer<EDCommunityEvent.EDWorkEvent>() {
            @Override
            public void onChanged(EDCommunityEvent.EDWorkEvent event) {
                if (event.isSuccess()) {
                    // The author's works count is taken as the size of the returned list of
                    // publishes.
                    edFollow.setWorksNum(event.getPublishes().size());
                }
            }
        });

        viewModel.netPresenter.getCommunityCallback().getLikePublishEvent().observe(this, new Observer<EDCommunityEvent.EDLikePublishEvent>() {
            @Override
            public void onChanged(EDCommunityEvent.EDLikePublishEvent event) {
                // Only a successful "like" reports the like task. For both types an ope of 0 marks
                // the like or collect and any other ope clears it, followed by a redraw of the
                // matching button.
                if (event.isSuccess() && "like".equals(event.getType())) {
                    TaskUtil.getInstance().startLikeTask(finishTaskListener);
                }

                if (event.isSuccess()) {
                    int ope = event.getOpe();
                    if ("like".equals(event.getType())) {
                        if (ope == 0) {
                            edPublish.markLiked();
                        } else {
                            edPublish.unmarkLiked();
                        }
                        refreshLikeView();
                    } else if ("collect".equals(event.getType())) {
                        if (ope == 0) {
                            edPublish.markCollected();
                        } else {
                            edPublish.unmarkCollected();
                        }
                        refreshCollectView();
                    }
                }
            }
        });

        viewModel.netPresenter.getCommunityCallback().getReportPublishEvent().observe(this, new Observer<EDCommunityEvent.EDReportPublishEvent>() {
            @Override
            public void onChanged(EDCommunityEvent.EDReportPublishEvent event) {
                if (event.isSuccess()) {
                    showToast(getString(R.string.report_success));
                } else {
                    // A failure flagged as a network error shows nothing. Any other failure shows
                    // the cancel-publish message.
                    if (!event.isHasNetError()) {
                        showToast(getString(R.string.tip_cancel_publish_template));
                    }
                }
            }
        });

        viewModel.getCopyToSelfPresenter.useEvent.observe(this, new Observer<GetCopyToSelfPresenter.CopyToSelfEvent>() {
            @Override
            public void onChanged(GetCopyToSelfPresenter.CopyToSelfEvent event) {
                if (event.isSuccess()) {
                    // Builds the cloud record for the new copy at the path the server gave it;
                    // the creation time is the local clock.
                    mapFile = CloudMapFileVO.builder().withFileCloudPath(event.getObjPath()).withUserId(LoginConst.getInstance().getUserId())
                            .withFileDisplayName(MapFileUtil.getFileNameWithoutExtension(event.getObjPath()))
                            .withETag(event.getETag()).withFileCloudSize(event.getSize())
                            .withCreateTime(System.currentTimeMillis()).build();

                    // Loading, shown by cloneTemplate, stays visible. openMapFile or the download
                    // path hides it later.
                    openMapFile();
                } else {
                    hideLoading();

                    // Error text example: an empty message becomes the generic clone failure,
                    // "file num is over limit" becomes the file-count message, and text containing
                    // "space" becomes the upload-failure message. The two quota cases then get a
                    // Snackbar with a buy action, and every other message gets a toast.
                    String msg = event.getErrorMsg();
                    if (TextUtils.isEmpty(msg)) {
                        msg = getString(R.string.tip_clone_template_fail);
                    } else if ("file num is over limit".equals(msg)) {
                        msg = getString(R.string.tip_free_file_over_count);
                    } else if (msg.contains("space")) {
                        msg = getString(R.string.tip_sync_upload_fail);
                    }
                    if (getString(R.string.tip_sync_upload_fail).equals(msg)) {
                        Snackbar snackbar = Snackbar.make(layout_comment_detail, getString(R.string.tip_space_to_unlock), Snackbar.LENGTH_SHORT);
                        snackbar.setBackgroundTint(AppConfig.getColor(R.color.fill_color_default));
                        boolean[] click = new boolean[1];
                        snackbar.setAction(R.string.tip_to_unload_number, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                click[0] = true;
                                StatisticsAppEvent.reportEvent("App-【云空间】空间不足提醒");
                                middleWare.openVipPage(MapInfoActivity.this, "", "App-【云空间】空间不足提醒", "");
                                snackbar.getView();
                            }
                        }).show();
                    } else if (getString(R.string.tip_free_file_over_count).equals(msg)) {

                        // The limit shown in the file-count message comes from the
                        // "user_recycle_limit" preference, 0 when unset.
                        String count = String.valueOf(SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "user_recycle_limit", 0));
                        Snackbar snackbar = Snackbar.make(layout_comment_detail, AppConfig.getLocalizedString(R.string.tip_free_file_to_unlock, count), Snackbar.LENGTH_LONG);
                        snackbar.setBackgroundTint(AppConfig.getColor(R.color.fill_color_default));
                        boolean[] click = new boolean[1];
                        snackbar.setAction(R.string.tip_to_unload_number, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                click[0] = true;
                                StatisticsAppEvent.reportEvent("App-【文件数】去购买");
                                middleWare.openVipPage(MapInfoActivity.this, "", "App-【文件数】去购买", "");
                                snackbar.getView();
                            }
                        }).show();
                    } else {
                        showToast(msg);
                    }
                }
            }
        });

        viewModel.netPresenter.workInfoEvent.observe(this, new Observer<EDCommunityEvent.EDWorkInfoEvent>() {
            @Override
            public void onChanged(EDCommunityEvent.EDWorkInfoEvent event) {
                if (!event.isSuccess()) {
                    return;
                }
                // The viewer's like and collect flags are saved before copyFrom and written back
                // after it, so the server copy can't replace them.
                int isMyLike = edPublish.getIsMyLike();
                int isMyCollect = edPublish.getIsMyCollect();
                int lastUserId = edPublish.getUserId();

                //update ui
                edPublish.copyFrom(event.getEdPublish());
                edPublish.setIsMyLike(isMyLike);
                edPublish.setIsMyCollect(isMyCollect);

                refreshLikeView();
                refreshCollectView();
                refreshCopyButton();
                refreshShareCount();
                tv_user_name.setText(edPublish.getAuthor());
                loadAuthorAvatar();
                refreshCommentCount();
                // A previous user id of 0 or less means the activity started from a bare id, so
                // initContent skipped the author requests. They run here with the real author id,
                // and the publish and follow data are set up as well. Later reloads keep a
                // positive id and skip this block.
                if (lastUserId <= 0) {
                    viewModel.netPresenter.recordWorkEvent(edPublish.getId(), edPublish.getUserId(), 1, "");
                    viewModel.netPresenter.loadUserInfo(edPublish.getUserId());
                    viewModel.setPublish(edPublish);
                    syncFollowFromPublish();
                }
                // Purchase state is checked after every successful work-info reply. The bought
                // observer then switches the copy button for a paid or own work.
                viewModel.checkBought(edPublish.getId());
            }
        });

        viewModel.getPagePosition().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                tv_page_size.setText(s);
            }
        });

        viewModel.netPresenter.firstVipUseEvent.observe(this, new Observer<EDCommunityEvent.EDFirstVipUseEvent>() {
            @Override
            public void onChanged(EDCommunityEvent.EDFirstVipUseEvent event) {
                // The value is stored before the finishing check, so handleCopyTemplate and the
                // unzip step still see it when the tip is skipped.
                canFirstVipUse = event.getUsed();
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                updateUnlockVisibility();

                showFirstVipTip();
            }
        });

        viewModel.netPresenter.useFirstEvent.observe(this, new Observer<EDCommunityEvent.EDUseFirstEvent>() {
            @Override
            public void onChanged(EDCommunityEvent.EDUseFirstEvent event) {
                // Reached after the viewer confirms the message dialog in handleCopyTemplate.
                // Success clones straight away.
                if (event.isSuccess()) {
                    cloneTemplate();
                } else {
                    showToast(getString(R.string.tip_clone_template_fail));
                }
            }
        });

        viewModel.getFreeTimeWorkPresenter.freeTimeCountEvent.observe(this, new Observer<GetFreeTimeWorkPresenter.FreeTimeEvent>() {
            @Override
            public void onChanged(GetFreeTimeWorkPresenter.FreeTimeEvent event) {
                // Only reached for non-subscribers on the global package. At the free-time limit a
                // message shows, the subscription check may show an upgrade prompt, and no clone
                // starts.
                if (event.isLimit()) {
                    showMessage(getString(R.string.community_tip_overlimit_freetime_work));
                    SubscriptionUtils.checkFeatureOrShowUpgrade(24, getSupportFragmentManager());
                    return;
                }
                cloneTemplate();
            }
        });

        viewModel.likeWorkPresenter.likeWorkEvent.observe(this, new Observer<PostLikeWorkPresenter.LikeEvent>() {
            @Override
            public void onChanged(PostLikeWorkPresenter.LikeEvent event) {
                if (event.isSuccess()) {
                    TaskUtil.getInstance().startLikeTask(finishTaskListener);

                    // Here an ope of 1 marks the like and any other value clears it. The click
                    // handler sends 1 when the work is not yet liked.
                    if (event.getOpe() == 1) {
                        edPublish.markLiked();
                    } else {
                        edPublish.unmarkLiked();
                    }
                    refreshLikeView();
                }
            }
        });

        viewModel.collectWorkPresenter.collectWorkEvent.observe(this, new Observer<PostCollectWorkPresenter.CollectEvent>() {
            @Override
            public void onChanged(PostCollectWorkPresenter.CollectEvent event) {
                if (event.isSuccess()) {
                    // Same rule as for likes: an ope of 1 marks the collect and any other value
                    // clears it.
                    if (event.getOpe() == 1) {
                        edPublish.markCollected();
                    } else {
                        edPublish.unmarkCollected();
                    }
                    refreshCollectView();
                }
            }
        });

        viewModel.finishShareWork.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean b) {
                // Each finished share reports the share task with the current listener field. That
                // field is null after onConfigurationChanged or onDestroy.
                TaskUtil.getInstance().startShareTask(finishTaskListener);
            }
        });

        viewModel.showContactDialogEvent.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isPaySuccess) {
                // Re-checking purchase state lets the bought observer see the flag and run
                // handlePaySuccess.
                paySuccess = isPaySuccess;
                //刷新界面
                viewModel.checkBought(edPublish.getId());
            }
        });

        viewModel.getBoughtPresenter.getCreditEvent.observe(this, new Observer<GetBoughtPresenter.BoughtEvent>() {
            @Override
            public void onChanged(GetBoughtPresenter.BoughtEvent event) {
                // The author counts as owning the work. paySuccess is cleared before
                // handlePaySuccess, so later bought events, such as the one from onResume, do not
                // clone again.
                if (event.getHadPay() || edPublish.getUserId() == LoginConst.getInstance().getUserId()) {
                    resetCopyButton();
                    if (paySuccess) {
                        paySuccess = false;
                        handlePaySuccess();
                    }
                }
            }
        });

        LiveDataBus.get().with("bus_key_community_work_info_update", Boolean.class).observeEvent(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Other screens can request a reload through this bus key. Only true reloads, and
                // only once a publish exists.
                if (aBoolean) {
                    if (edPublish != null)
                        viewModel.netPresenter.getWorkInfo(edPublish.getId());
                }
            }
        });

        LiveDataBus.get().with("bus_key_community_work_info_offline", Boolean.class).observeEvent(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // The offline key closes the page whatever value is sent.
                finish();
            }
        });

    }

    /**
     * Always makes a new EDFollow from the publish's author fields. The userInfoBasic observer
     * later adds the server profile.
     */
    private void initFollowFromPublish() {
        if (edPublish == null)
            return;

        edFollow = new EDFollow();
        edFollow.setAvatar(edPublish.getAvatarUrl());
        edFollow.setNickName(edPublish.getNiceName());
        edFollow.setSignature(edPublish.getSignature());
        edFollow.setUserId(edPublish.getUserId());
        edFollow.setVip(edPublish.getVip());
    }

    /**
     * Clearing and refilling gives a configuration change new fragment instances. The index order
     * must match the switch mapping in setupViewPager.
     */
    private void rebuildFragments() {
        fragments.clear();

        BaseCommentFragment recommendFragment = new CommunityDetailMindFragment();
        CommunityDetailOutlineFragment commentFragment = new CommunityDetailOutlineFragment();
        fragments.add(0, recommendFragment);
        fragments.add(1, commentFragment);
    }

    private void setupViewPager() {
        detailAdapter = new CommunityDetailAdapter(MapInfoActivity.this);
        viewpager_community_detail.setAdapter(detailAdapter);
        // With the two pages here the limit is 1, so the page not shown stays created and
        // switching does not rebuild it.
        viewpager_community_detail.setOffscreenPageLimit(fragments.size() - 1);
        // Swiping is off, so only the switch changes pages. The page callback sets the switch, and
        // the switch calls setDetailPage, which returns early on the same page so the two can't
        // loop.
        viewpager_community_detail.setUserInputEnabled(false);
        // Starts on the page that matches the switch: on selects the outline (1) and off the mind
        // map (0).
        viewpager_community_detail.setCurrentItem(switch_mind_mode.getState() ? 1 : 0);
        viewpager_community_detail.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                switch_mind_mode.setState(position == 1);
            }
        });

    }

    /**
     * Needs bindViews first, because it uses the pager, switch, name and avatar views. The author
     * requests run here only for a positive user id. For a bare-id start the work-info observer
     * runs them once the author is known.
     */
    private void initContent() {
        rebuildFragments();
        setupViewPager();
        initSellData();

        if (edPublish != null) {
            initFollowFromPublish();
            tv_user_name.setText(edPublish.getAuthor());
            loadAuthorAvatar();
            if (edPublish.getUserId() > 0) {
                //获取更多作者信息
                viewModel.netPresenter.recordWorkEvent(edPublish.getId(), edPublish.getUserId(), 1, "");
                //获取作者公开作品
                viewModel.netPresenter.loadUserInfo(edPublish.getUserId());
            }
            viewModel.netPresenter.getWorkInfo(edPublish.getId());

            //评论: asked once the pager has made its fragments, whose observers take the list
            if (!AppConfig.shouldShowComment()) {
                viewpager_community_detail.post(this::onLoginRequired);
            }

        }

        // The task listener is kept in a field and registered with TaskUtil. The like and share
        // observers pass this field back when they report a task.
        finishTaskListener = new FinishTaskListener() {
            @Override
            public void onFinishTaskData(int[] dayWork, int[] totalWork, int[] shareTempalate, int[] reply, int[] dayLike, int[] dayComment) {

            }

            @Override
            public void onFinishTaskMessage(String task) {
                // runOnUiThread puts the bar binding on the main thread whichever thread delivers
                // the task message.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bindMiddleWare(layout_comment_detail, 0);
                    }
                });
            }
        };
        TaskUtil.getInstance().setFinishTaskListener(finishTaskListener);

    }

    private void initSellData() {
        // Sell info is fetched only when the saved strategy id is negative. Otherwise the saved
        // one is kept.
        if (SellViewModel.getSavedStrategyId() < 0) {
            sellViewModel.refreshSellInfo();
        }
    }

    /**
     * Must run after setContentView and before initContent. The refresh calls near its end read
     * edPublish, so onCreate must already have set it.
     */
    private void bindViews() {

        iv_unlock = findViewById(com.melnoro.mindmaster.R.id.iv_unlock);
        ivSetWorkInfo = findViewById(com.melnoro.mindmaster.R.id.ivSetWorkInfo);
        frame_loading = findViewById(com.melnoro.mindmaster.R.id.frame_loading);
        tv_template_copy = findViewById(com.melnoro.mindmaster.R.id.tv_template_copy);
        tv_template_copy.setOnClickListener(this);
        iv_use_template_back = findViewById(com.melnoro.mindmaster.R.id.iv_use_template_back);
        iv_use_template_back.setOnClickListener(this);
        iv_template_head = findViewById(com.melnoro.mindmaster.R.id.iv_template_head);
        tv_mine_head = findViewById(com.melnoro.mindmaster.R.id.tv_mine_avatar);
        iv_template_head.setOnClickListener(this);
        tv_mine_head.setOnClickListener(this);
        tv_user_name = findViewById(com.melnoro.mindmaster.R.id.tv_use_template_title);
        iv_mine_vip = findViewById(com.melnoro.mindmaster.R.id.iv_mine_vip);
        viewpager_community_detail = findViewById(com.melnoro.mindmaster.R.id.viewpager_community_detail);
        switch_mind_mode = findViewById(com.melnoro.mindmaster.R.id.switch_mind_mode);
        // The last chosen page comes from the "community_layout_type" preference, 0 (mind map)
        // when unset.
        setDetailPage((int) SharedPreferenceUtil.getDefaultPreference(this, "community_layout_type", 0));
        tv_page_size = findViewById(com.melnoro.mindmaster.R.id.tv_page_size);

        ll_community_like = findViewById(com.melnoro.mindmaster.R.id.ll_community_like);
        ll_community_collect = findViewById(com.melnoro.mindmaster.R.id.ll_community_collect);
        ll_community_comment = findViewById(com.melnoro.mindmaster.R.id.ll_community_comment);
        ll_community_share = findViewById(com.melnoro.mindmaster.R.id.ll_community_share);

        iv_community_like = findViewById(com.melnoro.mindmaster.R.id.iv_community_like);
        iv_community_collect = findViewById(com.melnoro.mindmaster.R.id.iv_community_collect);
        iv_community_comment = findViewById(com.melnoro.mindmaster.R.id.iv_community_comment);
        iv_community_share = findViewById(com.melnoro.mindmaster.R.id.iv_community_share);

        tv_community_like = findViewById(com.melnoro.mindmaster.R.id.tv_community_like);
        tv_community_collect = findViewById(com.melnoro.mindmaster.R.id.tv_community_collect);
        tv_community_comment = findViewById(com.melnoro.mindmaster.R.id.tv_community_comment);
        tv_community_share = findViewById(com.melnoro.mindmaster.R.id.tv_community_share);

        tv_to_reply = findViewById(com.melnoro.mindmaster.R.id.tv_to_reply);
        view_shadow = findViewById(com.melnoro.mindmaster.R.id.view_shadow);

        ll_community_like.setOnClickListener(this);
        ll_community_collect.setOnClickListener(this);
        ll_community_comment.setOnClickListener(this);
        ll_community_share.setOnClickListener(this);
        tv_to_reply.setOnClickListener(this);
        iv_unlock.setOnClickListener(this);
        ivSetWorkInfo.setOnClickListener(this);

        // The share entry is shown only while the community is enabled.
        ll_community_share.setVisibility(ConfigBizHelper.isCommunityEnable() ? View.VISIBLE : View.GONE);
        refreshLikeView();
        refreshCollectView();
        refreshCopyButton();
        refreshShareCount();
        updateSetWorkInfoVisibility();
        // When shouldShowComment() returns true, the reply box and comment button are hidden, and
        // initContent also skips loading comments.
        if (AppConfig.shouldShowComment()) {
            tv_to_reply.setVisibility(View.GONE);
            ll_community_comment.setVisibility(View.GONE);
        }
        // Closing the switch selects the mind map and opening it selects the outline. The pager
        // callback then writes back the same state.
        switch_mind_mode.setSlideListener(new SlideSwitchCommunity.SlideListener() {

            @Override
            public void onClosed() {
                setDetailPage(0);
            }

            @Override
            public void onOpened() {
                setDetailPage(1);
            }
        });


    }

    /**
     * Only the author can edit the work info. For anyone else, or with no publish, the method
     * returns without showing anything.
     */
    private void showPublishDialog() {
        if (edPublish == null)
            return;

        if (edPublish.getUserId() != LoginConst.getInstance().getUserId())
            return;

        // 如果是平板等大平面设备，使用Dialog形式
        if (Device.getInstance().isTablet()) {
            // Tablets get the tablet dialog and other devices the phone dialog, both loaded with
            // edPublish. On publish, each shows a one-button message and then dismisses the
            // editor.
            TabletPublishWorkDialog tabletPublishWorkDialog = TabletPublishWorkDialog.newInstance(PublishConst.PUBLISH_TYPE_FILE);
            tabletPublishWorkDialog.setPendingEditWork(edPublish);
            tabletPublishWorkDialog.setPublishWorkListener(new PublishWorkListener() {
                @Override
                public void onPublish() {
                    TipDetermineFragment tipDetermineFragment = TipDetermineFragment.newInstance(TipDetermineFragment.Type_Dialog_MESSAGE);
                    tipDetermineFragment.setContentText(AppConfig.getLocalizedString(R.string.tip_publish_when_decrypt_file));
                    tipDetermineFragment.setDetermineText(AppConfig.getLocalizedString(R.string.confirm));
                    tipDetermineFragment.show(getSupportFragmentManager(), "tipDetermineFragment");

                    tabletPublishWorkDialog.dismiss();
                }
            });
            tabletPublishWorkDialog.show(getSupportFragmentManager(), "tabletPublishWorkDialog");
        } else {
            PublishWorkDialog publishWorkDialog = PublishWorkDialog.newInstance(PublishConst.PUBLISH_TYPE_FILE, "新建");
            publishWorkDialog.setPendingEditWorkInfo(edPublish);
            publishWorkDialog.setPublishListener(new PublishWorkListener() {
                @Override
                public void onPublish() {
                    TipDetermineFragment tipDetermineFragment = TipDetermineFragment.newInstance(TipDetermineFragment.Type_Dialog_MESSAGE);
                    tipDetermineFragment.setContentText(AppConfig.getLocalizedString(R.string.tip_publish_when_decrypt_file));
                    tipDetermineFragment.setDetermineText(AppConfig.getLocalizedString(R.string.confirm));
                    tipDetermineFragment.show(getSupportFragmentManager(), "tipDetermineFragment");

                    publishWorkDialog.dismiss();
                }
            });
            publishWorkDialog.show(getSupportFragmentManager(), "publishWorkDialog");
        }

    }

    private void showWatermarkDialog() {
        // The watermark toast shows once for non-subscribers, recorded in the
        // "had_show_pay_still_watermark" preference. The credit dialog after it shows every time.
        if (!(boolean) SharedPreferenceUtil.getDefaultPreference(this, "had_show_pay_still_watermark", false)
                && !SubscriptionUtils.isSubscribed()) {
            showToastWithDuration(getString(R.string.tip_export_still_watermark), true);
            SharedPreferenceUtil.putDefaultPreference(this, "had_show_pay_still_watermark", true);
        }

        TemplateCreditDialog.newInstance(edPublish).show(getSupportFragmentManager(), "TemplateCreditDialog");
    }

    /**
     * Returning early on the current index keeps the pager callback and the switch listener from
     * calling each other again.
     */
    private void setDetailPage(int index) {
        if (viewpager_community_detail.getCurrentItem() == index)
            return;

        viewpager_community_detail.setCurrentItem(index);
    }

    /**
     * The comment is kept locally for the reply and like logic and posted to the view model for
     * fragments watching currentComment. postValue can be called from any thread. null means no
     * target, so the next submit is a top-level comment.
     */
    public void setCurrentComment(EDComment comment) {
        currComment = comment;
        viewModel.currentComment.postValue(comment);
    }

    /**
     * On the global package the clone starts right after the toast. Otherwise the contact dialog
     * must be confirmed first.
     */
    private void handlePaySuccess() {
        if (Device.getInstance().isGlobalPackage()) {
            showLongToast(getString(R.string.pay_success_community));
            cloneTemplate();
        } else {
            ContactCustomerDialog.newInstance().setContactListener(new ContactCustomerDialog.ContactListener() {
                @Override
                public void onConfirm() {
                    cloneTemplate();
                }
            }).show(getSupportFragmentManager(), "ContactCustomerDialog");
        }
    }

    /**
     * Without a login it only asks to log in. The dialog and its listeners are built once and
     * reused, so currComment is read when the text is submitted, not when the dialog is created.
     */
    public void showCommentEditor() {
        // 未登录提醒登录
        if (!LoginConst.getInstance().isLogin()) {
            checkLogin();
            return;
        }
        if (editCommentDialog == null) {
            editCommentDialog = new EditCommentDialog(this, com.melnoro.mindmaster.R.style.BottomSheetEditComment);
            editCommentDialog.setEditCommentListener(new EditCommentDialog.EditCommentListener() {
                @Override
                public void submitComment(String message) {
                    // The submit is dropped while the visible page has no comment adapter.
                    int currItem = viewpager_community_detail.getCurrentItem();
                    BaseCommentFragment fragment = fragments.get(currItem);
                    if (fragment.commentAdapter == null)
                        return;
                    if (currComment == null) {
                        viewModel.netPresenter.addComment(LoginConst.getInstance().getUserId(), edPublish.getId(), message);
                    } else {
                        // Replying to top-level comment 42 (parent 0) sends replyId 42 and
                        // commentId 0. Replying to comment 57 under parent 42 sends replyId 42 and
                        // commentId 57, so replies always hang under the top-level comment.
                        int replyId = currComment.getParentCommentId() == 0 ? currComment.getId() : currComment.getParentCommentId();
                        int commentId = currComment.getParentCommentId() == 0 ? 0 : currComment.getId();
                        viewModel.netPresenter.replyComment(LoginConst.getInstance().getUserId(), replyId, message, commentId);
                    }
                }
            });

            editCommentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Hides the soft keyboard each time the dialog closes.
                    hideSoftInputDefault();
                }
            });
        }
        editCommentDialog.show();
    }

    /**
     * Shown once from handleCopyTemplate. Agreeing opens the VIP page without cloning. Cancelling
     * continues to the watermark toast and credit dialog.
     */
    private void showFirstUseDialog() {
        TipDetermineFragment determineFragment = TipDetermineFragment.newInstance(TipDetermineFragment.Type_Dialog_Determine);
        determineFragment.setContentText(getString(R.string.tip_open_vip_can_free_use));
        determineFragment.setDetermineText(getString(R.string.tip_open_vip_with_vip));
        determineFragment.setCancelText(getString(R.string.tip_open_vip_with_direct));
        determineFragment.setAgreeListener(new TipDetermineFragment.OnAgreeListener() {
            @Override
            public void onAgree() {
                StatisticsAppEvent.reportEvent("App-【社区作品】首次克隆弹窗");
                middleWare.openVipPage(MapInfoActivity.this, "", "App-【社区作品】首次克隆弹窗", "");
            }
        });
        determineFragment.setCancelListener(new TipDetermineFragment.OnCancelListener() {
            @Override
            public void cancel() {
                showWatermarkDialog();
            }
        });
        determineFragment.show(getSupportFragmentManager(), "tipDetermineFragment");
    }

    public void updateUnlockVisibility() {
        // Hidden on the global package or for subscribers, shown otherwise.
        iv_unlock.setVisibility(Device.getInstance().isGlobalPackage() || SubscriptionUtils.isSubscribed() ? View.GONE : View.VISIBLE);
    }

    private void showFirstVipTip() {
        // Google版不显示
        if (Device.getInstance().isGlobalPackage())
            return;

        // The tip shows when canFirstVipUse is 0, the user is not subscribed, and it was never
        // shown or was last shown more than 3 days ago. Shown 2 days ago, it is skipped and any
        // open tip is dismissed.
        long showTime = (long) SharedPreferenceUtil.getDefaultPreference(this, "member_activity_show_tip_open_vip", 0L);
        if (canFirstVipUse == 0
                && !SubscriptionUtils.isSubscribed()
                && (showTime == 0 || System.currentTimeMillis() - showTime > SystemUtil.daysToMillis(3))) {
            // The time is saved before the delayed show, so quick repeated checks don't queue more
            // tips.
            SharedPreferenceUtil.putDefaultPreference(this, "member_activity_show_tip_open_vip", System.currentTimeMillis());
            // The 100 ms delay is followed by a check that the activity is still alive. The tip is
            // created once and anchored below the unlock icon, shifted 99 dp left.
            iv_unlock.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing() && !isDestroyed()) {
                        if (firstUseTemplateDialog == null) {
                            firstUseTemplateDialog = new FirstUseTemplateDialog(MapInfoActivity.this);
                        }
                        firstUseTemplateDialog.showAsDropDown(iv_unlock, -DensityUtil.dip2px(MapInfoActivity.this, 99), 0, Gravity.BOTTOM);
                    }
                }
            }, 100);
        } else {
            if (firstUseTemplateDialog != null) {
                firstUseTemplateDialog.forceDismiss();
            }
        }
    }

    /**
     * Collected works get the default fill colour and the selected icon. Otherwise the count uses
     * the grey colour and the normal icon.
     */
    private void refreshCollectView() {
        tv_community_collect.setText(String.valueOf(edPublish.getCollect()));
        tv_community_collect.setTextColor(AppConfig.getColor(edPublish.isCollected() ? R.color.fill_color_default : R.color.fill_color_333333));
        iv_community_collect.setImageResource(edPublish.isCollected() ? com.melnoro.mindmaster.R.drawable.vector_collect_num_select : com.melnoro.mindmaster.R.drawable.vector_collect_num_normal_big);
    }

    private void refreshCopyButton() {
        // The button shows only when allowCopy is above 0. Global builds always read "use" and
        // hide the unlock icon.
        tv_template_copy.setVisibility(edPublish.getAllowCopy() > 0 ? View.VISIBLE : View.GONE);
        if (Device.getInstance().isGlobalPackage()) {
            tv_template_copy.setText(getString(R.string.use));
            iv_unlock.setVisibility(View.GONE);
        } else {
            // Ownership is judged against the "user_id" preference, default 0, not the login
            // singleton.
            boolean isMine = edPublish.getUserId() == (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "user_id", 0);
            if (isMine) {
                tv_template_copy.setText(getString(R.string.use));
            } else {
                // Label example: price "9.9" reads "¥" plus the display price plus "use". Price
                // empty or 0 with memberFree above 0 gives the member-free label. Any other case
                // reads "use".
                if (!StringUtils.isEmpty(edPublish.getPrice()) && Float.parseFloat(edPublish.getPrice()) > 0.00001f) {
                    tv_template_copy.setText("¥" + edPublish.getDisplayPrice() + getString(R.string.use));
                } else {
                    if (edPublish.getMemberFree() > 0) {
                        tv_template_copy.setText(getString(R.string.tip_member_free_use_template));
                    } else {
                        tv_template_copy.setText(getString(R.string.use));
                    }
                }
            }
        }
    }

    private void updateSetWorkInfoVisibility() {
        if (edPublish == null || ivSetWorkInfo == null)
            return;

        // The edit-info button shows only for the author on non-global builds.
        boolean isMine = edPublish.getUserId() == LoginConst.getInstance().getUserId();
        boolean isGoogleVersion = Device.getInstance().isGlobalPackage();
        // 非Google版，且作者是自己则显示设置作品信息按钮
        ivSetWorkInfo.setVisibility(isMine && !isGoogleVersion ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoginRequired() {
        // Loads one page of first-level comments from the current offset with page size count,
        // sorted by "TIME". The load observer updates the total and the offset.
        viewModel.netPresenter.getFirstLevelComments(LoginConst.getInstance().getUserId(), edPublish.getId(), offset, count, 1, "TIME");
    }

    /**
     * Unlike initFollowFromPublish, this keeps an existing EDFollow and overwrites only the author
     * fields, so values such as worksNum survive.
     */
    private void syncFollowFromPublish() {
        if (edPublish == null)
            return;

        if (edFollow == null) {
            edFollow = new EDFollow();
        }
        edFollow.setAvatar(edPublish.getAvatarUrl());
        edFollow.setNickName(edPublish.getNiceName());
        edFollow.setSignature(edPublish.getSignature());
        edFollow.setUserId(edPublish.getUserId());
        edFollow.setVip(edPublish.getVip());
    }

    /**
     * Liked works get the default fill colour and the selected icon. Otherwise the count uses the
     * grey colour and the normal icon.
     */
    private void refreshLikeView() {
        tv_community_like.setText(String.valueOf(edPublish.getLike()));
        tv_community_like.setTextColor(AppConfig.getColor(edPublish.isLiked() ? R.color.fill_color_default : R.color.fill_color_333333));
        iv_community_like.setImageResource(edPublish.isLiked() ? com.melnoro.mindmaster.R.drawable.vector_like_num_select : com.melnoro.mindmaster.R.drawable.vector_like_num_normal);
    }

    private void refreshShareCount() {
        tv_community_share.setText(String.valueOf(edPublish.getShare()));
    }

    public static void onSellDataChanged(Integer status) {

    }

    /**
     * The gates run in order: fast click, network, publish present, storage permission, login.
     * Each gate that fails ends the attempt.
     */
    private void handleCopyTemplate() {
        if (SystemUtil.isFastClick()) {
            return;
        }
        if (!checkNetwork()) {
            return;
        }
        if (edPublish == null)
            return;

        // Without storage permission it requests it and returns. A successful result re-enters
        // through initStorageThenCopy.
        if (!EDPermissionChecker.arePermissionsGranted(this, EDPermissionChecker.getStoragePermissions())) {
            permissionChecker.requestPermissions(this, "", EDPermissionChecker.getStoragePermissions());
            return;
        }

        if (!LoginConst.getInstance().isLogin()) {
            checkLogin();
            return;
        }

        // Any open first-VIP tip is removed before the copy flow shows its own dialogs.
        if (firstUseTemplateDialog != null) {
            firstUseTemplateDialog.forceDismiss();
        }

        boolean isSubscribeMember = SubscriptionUtils.isSubscribed();
        // On the global package subscribers clone at once. Others go through fetchFreeTimeWork,
        // and its observer decides whether to clone.
        if (Device.getInstance().isGlobalPackage()) {
            if (isSubscribeMember) {
                cloneTemplate();
            } else {
                viewModel.fetchFreeTimeWork();
            }
            return;
        }

        // Authors clone their own work with no price or membership checks.
        boolean isMine = edPublish.getUserId() == (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "user_id", 0);
        if (isMine) {
            cloneTemplate();
        } else {
            // For a paid work, a canFirstVipUse of 1 shows a confirmation. Confirming calls
            // useFirst, and the useFirst observer clones on success.
            if (!StringUtils.isEmpty(edPublish.getPrice()) && Float.parseFloat(edPublish.getPrice()) > 0.0000001f) {
                if (canFirstVipUse == 1) {
                    //表示用户已经成为vip
                    TipDetermineFragment determineFragment = TipDetermineFragment.newInstance(TipDetermineFragment.Type_Dialog_MESSAGE);
                    determineFragment.setContentText(getString(R.string.tip_had_become_vip));
                    determineFragment.setDetermineText(getString(R.string.confirm));
                    determineFragment.setAgreeListener(new TipDetermineFragment.OnAgreeListener() {
                        @Override
                        public void onAgree() {
                            viewModel.netPresenter.useFirst(edPublish.getId());
                        }
                    });
                    determineFragment.show(getSupportFragmentManager(), "tipDetermineFragment");
                } else {
                    //去弹窗开通 super会员

                    int id = (int) SharedPreferenceUtil.getDefaultPreference(this, "member_activity_show_dialog_open_vip", 0);
                    // The first-use dialog shows once, gated by the
                    // "member_activity_show_dialog_open_vip" preference. It needs a canFirstVipUse
                    // other than -1, which a successful unzip sets from 1, and no subscription.
                    // Every other case gets the watermark and credit dialogs.
                    if (id <= 0 && canFirstVipUse != -1 && !isSubscribeMember) {
                        SharedPreferenceUtil.putDefaultPreference(this, "member_activity_show_dialog_open_vip", 1);
                        showFirstUseDialog();
                    } else {
                        showWatermarkDialog();
                    }
                }
            } else {
                // Only memberFree exactly 1 requires the subscription check to pass. Any other
                // value clones directly.
                if (edPublish.getMemberFree() == 1) {
                    //表示是会员独有模板，不是订阅的自己，则弹框去开通。
                    if (SubscriptionUtils.checkFeatureOrShowUpgrade(24, getSupportFragmentManager())) {
                        cloneTemplate();
                    }
                } else {
                    cloneTemplate();
                }
            }
        }
    }

    /**
     * Prefers getAvatar(), then getAvatarUrl(). When getAvatar() equals the fixed address compared
     * here, both image branches are skipped and the letter badge shows instead.
     */
    private void loadAuthorAvatar() {
        String avatar = edPublish.getAvatar();
        String googleAvatar = edPublish.getAvatarUrl();
        if (iv_template_head != null) {
            boolean base = "https://avatar-cdn.example/profile/avatar.jpg".equals(edPublish.getAvatar());
            if (!base && !TextUtils.isEmpty(avatar)) {
                ImageLoader.loadImageWithSignature(this, avatar, iv_template_head, com.melnoro.mindmaster.R.drawable.icon_head, com.melnoro.mindmaster.R.drawable.icon_head, false);
                iv_template_head.setVisibility(View.VISIBLE);
                tv_mine_head.setVisibility(View.INVISIBLE);
            } else if (!base && !TextUtils.isEmpty(googleAvatar)) {
                ImageLoader.loadImageWithSignature(this, googleAvatar, iv_template_head, com.melnoro.mindmaster.R.drawable.icon_head, com.melnoro.mindmaster.R.drawable.icon_head, false);
                iv_template_head.setVisibility(View.VISIBLE);
                tv_mine_head.setVisibility(View.INVISIBLE);
            } else {
                ImageLoader.loadResourceCropped(this, com.melnoro.mindmaster.R.drawable.icon_head, iv_template_head);
                iv_template_head.setVisibility(View.INVISIBLE);
                tv_mine_head.setVisibility(View.VISIBLE);
                String name = edPublish.getAuthor();
                // The badge shows the author's first character in upper case, e.g. "zeta" shows
                // "Z". An empty name leaves the badge text unchanged.
                if (!TextUtils.isEmpty(name) && name.length() > 0) {
                    tv_mine_head.setText(name.substring(0, 1).toUpperCase());
                }
            }
        }
    }

    @Override
    public void onPublished(EDPublish publish) {
        // The published data is copied into the shared edPublish and then opened in
        // ViewSvgActivity. launcher is null after onDestroy, so nothing is launched then.
        edPublish.copyFrom(publish);
        if (launcher != null)
            launcher.launch(edPublish);
    }

    /**
     * Updates the button text and posts the total to the view model's msgCount for the fragments.
     */
    public void refreshCommentCount() {
        tv_community_comment.setText(String.valueOf(totalMsgCount));
        viewModel.msgCount.postValue(totalMsgCount);
    }

    @Override
    public void onLikeClick(EDComment comment) {
        setCurrentComment(comment);
        // setCurrentComment has just stored the argument, so this returns only when the comment
        // passed in was null.
        if (currComment == null)
            return;
        // Asks for the opposite of the comment's current like state. The like observer flips the
        // stored comment when the server confirms.
        viewModel.netPresenter.likeComment(LoginConst.getInstance().getUserId(), edPublish.getId(), !currComment.isLiked(),
                currComment.getId(), currComment.getLevel());
    }

    @Override
    public void onReplyClick(EDComment comment) {
        setCurrentComment(comment);
        // The editor opens 100 ms after the target is set. The submit then sees currComment and
        // sends a reply.
        layout_comment_detail.postDelayed(new Runnable() {
            @Override
            public void run() {
                showCommentEditor();
            }
        }, 100);

    }

    @Override
    public void onDeleteClick(EDComment comment) {
        setCurrentComment(comment);
        // Uses the comment's own publisher user id and work id, not edPublish. The delete observer
        // adjusts the total and clears the current comment.
        viewModel.netPresenter.deleteComment(currComment.getPublishUserId(), currComment.getWorkId(),
                currComment.getId(), currComment.getLevel());
    }

    @Override
    public void onExpandClick(int parentId, int offset, int limit) {
        // Loads one page of replies under parentId, using the caller's offset and limit, sorted by
        // "TIME".
        viewModel.netPresenter.getSecondLevelComments(parentId, LoginConst.getInstance().getUserId(), edPublish.getId(), offset, limit, 0, "TIME");
    }

    @Override
    public void onReportClick(EDComment comment) {
        viewModel.netPresenter.reportComment(LoginConst.getInstance().getUserId(), comment.getPublishUserId(), comment.getContent(),
                comment.getId(), comment.getLevel());
        // The current comment is cleared at once, because the report observer only shows a toast.
        setCurrentComment(null);
    }

    @Override
    public void onBackPressed() {

        // With no main activity container left, it goes to the main screen. Otherwise it returns
        // result code 5 with the possibly updated edPublish and edFollow for the caller.
        AppConfig.getInstance().removeActivity(this);
        if (!AppConfig.getInstance().hasMainActivityContainer()) {
            gotoMain();
        } else {
            Intent intent = new Intent();
            intent.putExtra("edPublish", edPublish);
            intent.putExtra("edFollow", edFollow);
            setResult(5, intent);
        }
        // finish() runs before the transition finish, and both always run.
        finish();
        supportFinishAfterTransition();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == iv_use_template_back.getId()) {
            // A fast repeat click on back is ignored.
            if (SystemUtil.isFastClick()) {
                return;
            }
            onBackPressed();
        } else if (v.getId() == iv_template_head.getId() || v.getId() == tv_mine_head.getId()) {
            // The author page opens only while the community is enabled. homeLauncher handles a
            // shield result from it.
            if (ConfigBizHelper.isCommunityEnable())
                homeLauncher.launch(true);
        } else if (v.getId() == ll_community_share.getId()) {
            if (!LoginConst.getInstance().isLogin()) {
                checkLogin();
                return;
            }
            // Only the shield toggle has a handler here. It opens ReportActivity through
            // workLauncher with the new shield flag.
            ShareFileDialog.newInstance(ShareFileDialog.TypeShareWork).withSharePublish(edPublish).withShareLinkListener(new ShareFileDialog.OnShareLinkGetListener() {
                @Override
                public void onLinkGenerated(String url) {

                }

                @Override
                public void onAuthorShared() {

                }

                @Override
                public void onShieldToggled(boolean isShield) {
                    workLauncher.launch(isShield);
                }
            }).show(getSupportFragmentManager(), "");
        } else if (v.getId() == tv_to_reply.getId()) {
            showCommentEditor();
        } else if (v.getId() == tv_template_copy.getId()) {
            //埋点
            StatisticsAppEvent.reportTemplateEntry();
            handleCopyTemplate();
        } else if (v.getId() == ll_community_like.getId()) {
            if (SystemUtil.isFastClick()) {
                return;
            }
            if (!checkNetwork()) {
                return;
            }
            if (edPublish == null)
                return;

            if (!LoginConst.getInstance().isLogin()) {
                checkLogin();
                return;
            }

            // Worked values: getIsMyLike 0 gives ~0 = -1 and sends 1; getIsMyLike 1 gives ~1 = -2
            // and sends 2. The like observer marks only on 1.
            viewModel.likeWork(edPublish.getId(), Math.abs(~edPublish.getIsMyLike()));
            //通知开关弹窗
            OpenNotifyDialog.showPeriodicNotify(this);
        } else if (v.getId() == ll_community_collect.getId()) {
            if (SystemUtil.isFastClick()) {
                return;
            }
            if (!checkNetwork()) {
                return;
            }
            if (edPublish == null)
                return;

            if (!LoginConst.getInstance().isLogin()) {
                // Logged-out users get a Snackbar with a login action here, while the other
                // buttons call checkLogin directly.
                Snackbar.make(layout_comment_detail, getString(R.string.tip_to_login_first), Snackbar.LENGTH_SHORT)
                        .setBackgroundTint(AppConfig.getColor(R.color.fill_color_default))
                        .setAction(getString(R.string.login), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                checkLogin();
                            }
                        })
                        .show();
                return;
            }

            // Same bitwise mapping as for likes: 0 sends 1 and 1 sends 2.
            viewModel.collectWork(edPublish.getId(), Math.abs(~edPublish.getIsMyCollect()));
            //通知开关弹窗
            OpenNotifyDialog.showPeriodicNotify(this);
        } else if (v.getId() == ll_community_comment.getId()) {
            // Scrolls the visible page to its comment section.
            fragments.get(viewpager_community_detail.getCurrentItem()).scrollToComments();
        } else if (v.getId() == iv_unlock.getId()) {
            if (!LoginConst.getInstance().isLogin()) {
                checkLogin();
                return;
            }
            StatisticsAppEvent.reportEvent("App-【社区作品】点击右上角的皇冠图标");
            // Opens the VIP page and then removes any open first-VIP tip.
            middleWare.openVipPage(v.getContext(), "", "App-【社区作品】点击右上角的皇冠图标", "");

            if (firstUseTemplateDialog != null) {
                firstUseTemplateDialog.forceDismiss();
            }
        } else if (v.getId() == com.melnoro.mindmaster.R.id.ivSetWorkInfo) {
            showPublishDialog();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // New fragments and a new adapter are attached after the configuration change. The
        // listener field is cleared, so later task reports from this activity pass null.
        rebuildFragments();
        setupViewPager();

        if (shareWorkDialog != null) {
            shareWorkDialog.refresh();
        }

        finishTaskListener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The status bar style is set before super.onCreate.
        setStatusBarStyle(AppConfig.getColor(R.color.fill_color_ffffff), true);
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // With no intent the page closes at once.
        if (intent == null) {
            onBackPressed();
            return;
        }
        edPublish = intent.getParcelableExtra("edPublish");
        String id = intent.getStringExtra("id");
        try {
            // A missing "id" makes parseInt throw, and the catch sets -1.
            publishId = Integer.parseInt(id);
        } catch (Exception e) {
            publishId = -1;
        }

        // The page closes when there is neither a publish nor a usable id.
        if (edPublish == null && publishId < 0) {
            onBackPressed();
            return;
        }

        // With only a positive id, a publish holding just that id is built. The work-info observer
        // later copies the full data into this same object. A passed publish goes straight to the
        // view model instead.
        if (edPublish == null && publishId > 0) {
            edPublish = new EDPublish();
            edPublish.setId(publishId);
        } else {
            viewModel.setPublish(edPublish);
        }

        statusBarHeight = DeviceInfoUtils.getStatusBarHeight(this);
        screenWidth = DeviceInfoUtils.getScreenWidth(this);
        screenHeight = DeviceInfoUtils.getScreenHeight(this);
        // The layout must be set before the root view, bindViews and initContent look up views.
        setContentView(com.melnoro.mindmaster.R.layout.activity_community_detail);

        // The root is looked up first, because the Snackbars and the task bar attach to it.
        layout_comment_detail = findViewById(com.melnoro.mindmaster.R.id.layout_comment_detail);
        bindViews();
        initContent();
    }

    @Override
    public void onDestroy() {

        // TaskUtil's listener is cleared and launcher nulled before super.onDestroy, so late
        // callbacks don't launch or report through this activity.
        TaskUtil.getInstance().clearListener();
        launcher = null;
        finishTaskListener = null;
        super.onDestroy();

        if (shareWorkDialog != null) {
            shareWorkDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Purchase state is checked again on every resume, e.g. after returning from a payment
        // screen. edFollow must be set here, since the VIP badge reads it.
        viewModel.checkBought(edPublish.getId());
        iv_mine_vip.setVisibility(edFollow.getVip() > 0 ? View.VISIBLE : View.GONE);

        // A stored "main_page_tab_index" of 0 or more closes this page on resume.
        int value = (int) SharedPreferenceUtil.getDefaultPreference(this, "main_page_tab_index", -1);
        if (value > -1) {
            onBackPressed();
        }

        updateUnlockVisibility();
        // Every resume asks whether the first VIP use is still open, and the observer refreshes
        // the tip.
        viewModel.netPresenter.checkFirstVipUse();
    }

    @Override
    public void onClose() {
        if (fragments == null) {
            return;
        }
        // Clearing the target first makes the editor post a new top-level comment. fragments is
        // final and never null.
        setCurrentComment(null);
        showCommentEditor();
    }

    public void hideLoading() {
        if (frame_loading == null)
            return;
        // Posting to the view runs the change on the main thread, so pool-thread callbacks can
        // call this. A null view means views are not bound yet.
        frame_loading.post(new Runnable() {
            @Override
            public void run() {
                frame_loading.setVisibility(View.GONE);
            }
        });
    }

    private void resetCopyButton() {
        // Called for a bought or own work. For non-authors the price is set to 0, so the price
        // check in handleCopyTemplate no longer takes the paid path.
        tv_template_copy.setText(getString(R.string.use));
        if (edPublish != null && edPublish.getUserId() != LoginConst.getInstance().getUserId()) {
            edPublish.setPrice(0);
        }
    }

    FirstUseTemplateDialog firstUseTemplateDialog;
    ShareWorkDialog shareWorkDialog;

    /**
     * 复刻模板
     */
    private void cloneTemplate() {
        // Shows loading and asks the server to copy the work. The copy-to-self observer continues
        // the flow.
        showLoading();
        viewModel.copyToSelf(edPublish.getId());
    }

    private void openMapFile() {
        // A missing record or path only hides loading.
        if (mapFile == null || mapFile.getFileCloudPath() == null) {
            hideLoading();
            return;
        }
        String locationType = mapFile.getFileCloudPath();
        // An empty path passes. A non-empty path must end with the emmx string resource,
        // otherwise the clone is not opened.
        if (!TextUtils.isEmpty(locationType) && !locationType.endsWith(getString(R.string.emmx))) {
            showToast(getString(R.string.can_no_ope_this_file));
            hideLoading();
            return;
        }

        // File store access and the download start run on the pool, off the main thread.
        ThreadPoolManager.submit(() -> uploadMapFile());
    }

    private void uploadMapFile() {
        // A record is inserted only when it has no id and no row exists for its path. It is then
        // reloaded from the store so mapFile carries the stored values.
        if (mapFile.fileId <= 0 && Injection.getFileData().getFileByPath(mapFile.getFileCloudPath()) == null) {
            Injection.getFileData().insertFile(mapFile);
            mapFile = FileDataConverters.toCloudMapFileVO(Injection.getFileData().getFileByPath(mapFile.getFileCloudPath()));
        }
        // Both callbacks take the task's request as the new mapFile and report through
        // onDownloadFileEvent, with code 200 on success and 404 on error.
        CloudTaskManager.getInstance().startDownloadTask(mapFile, new DefaultOssTaskObserver() {
            @Override
            public void onTaskComplete(CloudTaskManager.OssTask task) {
                super.onTaskComplete(task);
                mapFile = task.originRequest;
                onDownloadFileEvent(new EPersonal.EDDownLoadFileEvent(true, false, mapFile.getFileCloudPath(), mapFile.getFileLocalPath(), 0, 200));
            }

            @Override
            public void onTaskError(CloudTaskManager.OssTask task, int errorcode, String msg) {
                super.onTaskError(task, errorcode, msg);
                mapFile = task.originRequest;
                onDownloadFileEvent(new EPersonal.EDDownLoadFileEvent(false, false, mapFile.getFileCloudPath(), mapFile.getFileLocalPath(), 0, 404));
            }
        });
    }

    public void showLoading() {
        if (frame_loading == null)
            return;
        frame_loading.post(new Runnable() {
            @Override
            public void run() {
                frame_loading.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Only a grant continues the copy. A denial does nothing.
     */
    @Override
    public void onPermissionResult(String permissionName, boolean isSuccess, List<String> grantedList, List<String> deniedList) {
        if (isSuccess) {
            initStorageThenCopy();
        }
    }

    private void initStorageThenCopy() {
        // Data sources and folders are set up before the copy flow is retried from the start.
        Injection.initSources(getApplication());
        FileManage.initDirs();
        handleCopyTemplate();
    }

    private void showOpenFailure() {
        // hideLoading posts itself, and the toast follows.
        hideLoading();
        showToast(getString(R.string.tip_open_fail));
    }

    //copy template
    public void onDownloadFileEvent(EPersonal.EDDownLoadFileEvent event) {
        // Only success with code 200 continues. The download error path, which sends 404, shows
        // the open failure on the main thread.
        if (event.isSuccess() && event.getCode() == 200) {
            frame_loading.post(this::hideLoading);
            //获取本地文件
            File downloaded = new File(event.getLocalPath());
            long size = FileManage.getFileSize(downloaded);
            // The downloaded file must exist, be non-empty and not be a folder. Otherwise nothing
            // more happens, and loading is already hidden.
            if (downloaded.exists() && size > 0 && !downloaded.isDirectory()) {
                ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        // Unzips the downloaded archive into the file's base folder on a pool
                        // thread.
                        String src = mapFile.getFileLocalPath();
                        String target = MapFileUtil.getFileBasePath(mapFile);
                        boolean result = ZipUtil.unzipFile(src, target);
                        if (result) {
                            // A successful clone uses up a first-VIP chance: 1 becomes -1, which
                            // stops handleCopyTemplate from offering the first-use dialog again.
                            if (canFirstVipUse == 1) {
                                canFirstVipUse = -1;
                            }
                            MapFileUtil.decryptMapFile(mapFile);
                            // The file is decrypted, then its encrypt flag is set from the result,
                            // and it is marked as opened from the cloud before the editor is
                            // launched.
                            mapFile.setEncrypt(MapFileUtil.isEncrypted(mapFile) ? 1 : 0);
                            mapFile.setOpenType(CloudMapFileVO.OpenType_Cloud);
                            PersonalPresenter.OpenMindFileEvent openMindFileEvent = new PersonalPresenter.OpenMindFileEvent(mapFile, true, false);
                            fileLauncher.launch(openMindFileEvent);
                        }
                    }
                });
            }
        } else {
            frame_loading.post(() -> showOpenFailure());
        }
    }

    /**
     * Opens ViewSvgActivity with a publish. The result callback ignores what comes back.
     */
    private ActivityResultLauncher<EDPublish> launcher = registerForActivityResult(
            new ResultContract(),
            new ActivityResultCallback<EDPublish>() {
                @Override
                public void onActivityResult(EDPublish result) {

                }
            });

    public class ResultContract extends ActivityResultContract<EDPublish, EDPublish> {

        @Override
        public Intent createIntent(Context context, EDPublish input) {
            Intent intent = new Intent(MapInfoActivity.this, ViewSvgActivity.class);
            intent.putExtra("edPublish", input);
            return intent;
        }

        @Override
        public EDPublish parseResult(int resultCode, Intent intent) {
            // A missing result intent becomes an empty EDPublish instead of null.
            if (intent == null)
                return new EDPublish();
            else
                return intent.getParcelableExtra("edPublish");
        }

    }

    /**
     * Opens the clone in ShowContainerActivity. The callback does nothing, and the work on the
     * result happens inside parseResult.
     */
    ActivityResultLauncher<PersonalPresenter.OpenMindFileEvent> fileLauncher =
            registerForActivityResult(new FileContract(), new ActivityResultCallback<CloudMapFileVO>() {
                @Override
                public void onActivityResult(CloudMapFileVO result) {

                }
            });

    public class FileContract extends ActivityResultContract<PersonalPresenter.OpenMindFileEvent, CloudMapFileVO> {

        @Override
        public Intent createIntent(Context context, PersonalPresenter.OpenMindFileEvent event) {
            // Passes this work's id, with a null templatePosition sent as -1.
            return ShowContainerActivity.createIntent(MapInfoActivity.this, edPublish.getId(), event.templatePosition == null ? -1 : event.templatePosition, event.mapFile,
                    event.importXMind, event.newFilePath, event.mainIdeaString, null, event.oneClickGenerated);
        }

        @Override
        public CloudMapFileVO parseResult(int resultCode, Intent intent) {
            if (intent == null)
                return null;
            // The file record comes back under "mapfile". parseResult returns it at once, while
            // the backup check runs on the pool.
            CloudMapFileVO vo = intent.getParcelableExtra("mapfile");
            ThreadPoolManager.submit(new Runnable() {
                @Override
                public void run() {
                    if (vo != null) {
                        DownloadRecord downloadRecord;
                        // Cloud type 2 looks up the Dropbox record store, and any other type the
                        // default one.
                        if (vo.getCloudType() == 2) {
                            downloadRecord = Injection.getDropboxDownloadRecord().findByFileId(vo.getFileId());
                        } else {
                            downloadRecord = Injection.getDownloadRecord().findByFileId(vo.getFileId());
                        }
                        // Only a record marked modified is backed up. When offline, loading is
                        // hidden and nothing is uploaded.
                        if (downloadRecord != null && downloadRecord.isModified()) {
                            if (!NetUtil.isNetworkAvailable(AppConfig.getApplication())) {
                                hideLoading();
                                return;
                            }
                            CloudTaskManager.getInstance().startBackupUploadTask(vo, new DefaultOssTaskObserver() {
                                // Routes the error text to the activity's message display.
                                private void showMessage(String message) {
                                    MapInfoActivity.this.showMessage(message);
                                }

                                @Override
                                public void onTaskComplete(CloudTaskManager.OssTask task) {
                                    super.onTaskComplete(task);
                                    hideLoading();
                                }

                                @Override
                                public void onTaskError(CloudTaskManager.OssTask task, int errorcode, String msg) {
                                    super.onTaskError(task, errorcode, msg);
                                    // The error message shows 500 ms later and loading is hidden
                                    // at once.
                                    frame_loading.postDelayed(() -> showMessage(msg), 500);
                                    hideLoading();
                                }
                            });
                        }
                    }
                }
            });
            return vo;
        }

    }

    /**
     * Opens the author's home page. On return, shield type 1 closes the page when this work is now
     * in the shielded-publish list. Any other type closes it when the author is now a shielded
     * follow, marking both edPublish and edFollow as shielded.
     */
    ActivityResultLauncher<Boolean> homeLauncher = registerForActivityResult(
            new HomeResultContract(), new ActivityResultCallback<Integer>() {
                @Override
                public void onActivityResult(Integer result) {
                    // A null result, from a missing intent, changes nothing.
                    if (result == null)
                        return;
                    if (result == 1) {
                        for (int i = 0; i < UserCommunityInfo.getInstance().getShieldPublishs().size(); i++) {
                            if (edPublish.getId() == UserCommunityInfo.getInstance().getShieldPublishs().get(i).getId()) {
                                edPublish.copyFrom(UserCommunityInfo.getInstance().getShieldPublishs().get(i));
                                onBackPressed();
                                break;
                            }
                        }
                    } else {
                        for (int i = 0; i < UserCommunityInfo.getInstance().getShieldFollows().size(); i++) {
                            if (edPublish.getUserId() == UserCommunityInfo.getInstance().getShieldFollows().get(i).getUserId()) {
                                edPublish.setIsShield(true);
                                edFollow.setShielded(true);
                                onBackPressed();
                                break;
                            }
                        }
                    }
                }
            });

    public class HomeResultContract extends ActivityResultContract<Boolean, Integer> {
        @Override
        public Intent createIntent(Context context, Boolean input) {
            // Global builds open the global home page and others the regular one. The Boolean
            // input is not used.
            Intent intent = new Intent(MapInfoActivity.this,
                    Device.getInstance().isGlobalPackage() ? GlobalHomePageActivity.class : HomePageActivity.class);
            intent.putExtra("edFollow", edFollow);
            return intent;
        }

        @Override
        public Integer parseResult(int resultCode, Intent intent) {
            if (intent == null)
                return null;
            // An intent without "shieldType" gives 0, which takes the shielded-author branch.
            return intent.getIntExtra("shieldType", 0);
        }
    }

    /**
     * Opens ReportActivity. A true result marks the work shielded, adds it to the shared
     * shielded-publish list and closes the page.
     */
    ActivityResultLauncher<Boolean> workLauncher = registerForActivityResult(
            new ShieldResultContract(), new ActivityResultCallback<Boolean>() {
                @Override
                public void onActivityResult(Boolean result) {
                    if (result == null)
                        return;
                    if (result) {
                        edPublish.setIsShield(true);
                        UserCommunityInfo.getInstance().getShieldPublishs().add(edPublish);
                        MapInfoActivity.this.onBackPressed();
                    }
                }
            });

    public class ShieldResultContract extends ActivityResultContract<Boolean, Boolean> {

        @Override
        public Intent createIntent(Context context, Boolean isWork) {
            Intent intent = new Intent(MapInfoActivity.this, ReportActivity.class);
            // Passes the work id and the requested shield state.
            intent.putExtra("workId", edPublish.getId());
            intent.putExtra("isShield", isWork);
            return intent;
        }

        @Override
        public Boolean parseResult(int resultCode, Intent intent) {
            if (intent == null)
                return null;
            // A missing intent gives null and the callback ignores it. A missing extra gives
            // false.
            return intent.getBooleanExtra("isShield", false);
        }

    }

    /**
     * Serves the instances in fragments by position. The item count is the list size.
     */
    public class CommunityDetailAdapter extends FragmentStateAdapter {

        public CommunityDetailAdapter(@NonNull FragmentActivity fragmentActivity) {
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
}
