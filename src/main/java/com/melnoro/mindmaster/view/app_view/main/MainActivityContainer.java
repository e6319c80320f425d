/*
 * Base activity for the main screen. It wires a set of activity-scoped ViewModels and process-wide
 * event-bus keys to observers that open dialogs, create and open map files, launch other
 * activities and update login, device and subscription state. The bus observers in initView and
 * the helpers below use ViewModels that only initParams assigns. Launch intents, deep links,
 * widget links and picked files go through processIntent and importSelectedFile. Every map-file
 * open ends in the personal presenter's open event and is launched through fileLauncher.
 * Subclasses supply setLoading, updateLoginUi and updateSubscriptionUi, which the observers here
 * call.
 */
package com.melnoro.mindmaster.view.app_view.main;

import androidx.lifecycle.LiveData;
import com.melnoro.edbean.event.EUser;
import com.melnoro.edbean.event.EDCommunityEvent;
import com.melnoro.edbean.event.ESubscription;
import com.melnoro.edbean.event.EDLogEvent;
import com.melnoro.mindmaster.view.app_view.mine.device.GetDevicePresenter;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.DocSuperNoteManager;
import com.melnoro.edbean.R;
import com.melnoro.edbean.data.Discount;
import com.melnoro.edbean.data.EDPublish;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.eddata2.FileDataSource;
import com.melnoro.eddata2.Injection;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.eddata2.entity.DownloadRecord;
import com.melnoro.eddata2.entity.MapFile;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.eddata2.util.SupportFileType;
import com.melnoro.ednet.retrofit.model.aigc.AiGenerateConfig;
import com.melnoro.ednet.retrofit.model.aigc.AiGenerateParams;
import com.melnoro.ednet.retrofit.model.webfile.SuperNoteCreateData;
import com.melnoro.mindmaster.biz.cloudfile.CloudFileFragmentViewModel;
import com.melnoro.mindmaster.biz.cloudfile.FileDataConverters;
import com.melnoro.mindmaster.biz.cloudfile.ImportLocalFileProcessor;
import com.melnoro.mindmaster.biz.oss.CloudTaskManager;
import com.melnoro.mindmaster.biz.oss.DefaultOssTaskObserver;
import com.melnoro.mindmaster.biz.profession.ProfessionOptionActivity;
import com.melnoro.mindmaster.biz.profession.ProfessionViewModel;
import com.melnoro.mindmaster.biz.route.RouterManager;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.broadcast.NetStateBroadCastReceiver;
import com.melnoro.mindmaster.global.subscription.GlobalPayViewModel;
import com.melnoro.mindmaster.global.subscription.GlobalSubscriptionActivity;
import com.melnoro.mindmaster.global.subscription.PostGooglePurchasePresenter;
import com.melnoro.mindmaster.view.app_view.ai_analysis.AiAudioActivity;
import com.melnoro.mindmaster.view.app_view.community.detail.MapInfoActivity;
import com.melnoro.mindmaster.view.app_view.community.template_list.TemplateListViewModel;
import com.melnoro.mindmaster.view.app_view.dialog.ScoreDialog;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.app_view.dialog.TipUpdateAppFragment;
import com.melnoro.mindmaster.view.app_view.file.CreateDoc;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.CopyFileDialogFragmentV2;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.PersonalPresenter;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.SelectFileDialogFragment;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.cloudnote.SuperNoteViewModel;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog.MultiSelectPopupManager;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.search_file.SearchFileModel;
import com.melnoro.mindmaster.view.app_view.file.create_doc.AiGenerateConfirmDialog;
import com.melnoro.mindmaster.view.app_view.file.create_doc.AiGenerateSetDialogFragment;
import com.melnoro.mindmaster.view.app_view.file.create_doc.CreateDocumentDialog;
import com.melnoro.mindmaster.view.app_view.file.create_doc.CreateDocumentFragment;
import com.melnoro.mindmaster.view.app_view.file.recent.CombinedRecentData;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.login.LoginViewModel;
import com.melnoro.mindmaster.view.app_view.mine.coupon.TipSendCouponFragment;
import com.melnoro.mindmaster.view.app_view.mine.device.DeviceDialog;
import com.melnoro.mindmaster.view.app_view.mine.device.DeviceViewModel;
import com.melnoro.mindmaster.view.app_view.mine.task.TaskUtil;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.UserInfoViewModel;
import com.melnoro.mindmaster.view.app_view.ocr.OcrResultActivity;
import com.melnoro.mindmaster.view.app_view.other.UpdateContentDialog;
import com.melnoro.mindmaster.view.app_view.other.VersionTipFragment;
import com.melnoro.mindmaster.view.app_view.setting.SettingViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.ShowContainerActivity;
import com.melnoro.mindmaster.view.app_view.show_file.aigc.GeneratedTextPresenter;
import com.melnoro.mindmaster.view.app_view.show_file.aigc.GeneratedTextViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.InsertFileOpe;
import com.melnoro.mindmaster.view.app_view.tencent_push.OpenNotifyDialog;
import com.melnoro.mindmaster.view.app_view.wondershare.WonderData;
import com.melnoro.mindmaster.view.app_view.wondershare.nps.NPSDialogFragment;
import com.melnoro.mindmaster.view.back_pressed.EDBackPressedDispatcher;
import com.melnoro.mindmaster.view.back_pressed.EDBackPressedDispatcherOwner;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.BoardEventHelper;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.base.EDPermissionChecker;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.mindmaster.view.flutter.EDFlutterHelper;
import com.melnoro.mindmaster.view.photograph.CameraActivity;
import com.melnoro.mindmaster.view.photograph.CameraConst;
import com.melnoro.mindmaster.view.provider.RecentFileManager;
import com.melnoro.util.BitmapUtil;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.FileManage;
import com.melnoro.util.LogUtils;
import com.melnoro.util.NetUtil;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;
import com.melnoro.util.SystemUtil;
import com.melnoro.util.ZipUtil;
import com.example.livedata_bus.LiveDataBus;
import com.example.livedata_bus.ThreadUtils;
import com.example.middleware.app.sensor.MSensorABTest;
import com.example.middleware.app.tencent.TPNSPush;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Abstract main-screen base. It owns the back-press dispatcher and receives permission results
 * routed by permissionChecker, so camera retries come back through onPermissionResult.
 */
public abstract class MainActivityContainer extends EDBaseActivity implements EDBackPressedDispatcherOwner, EDPermissionChecker.PermissionReceiver {

    /**
     * Activity-scoped ViewModels are assigned in initParams and stay null until then, so every
     * observer and helper that dereferences them relies on initParams having run first.
     */
    protected CloudFileFragmentViewModel cloudFileFragmentViewModel;
    protected SuperNoteViewModel superNoteViewModel;
    protected DeviceViewModel deviceViewModel;
    protected MainViewModel viewModel;
    protected GlobalPayViewModel globalPayViewModel; // 国际版支付ViewModel
    /**
     * Storage-permission flag. onStoragePermissionGranted sets it to true and onLoginResult
     * recomputes it; createFile refuses to go on while it is false.
     */
    boolean permission;
    LoginViewModel loginViewModel;
    ProfessionViewModel professionViewModel;
    UserInfoViewModel userInfoViewModel;
    TemplateListViewModel templateListViewModel;
    SettingViewModel settingViewModel;
    protected boolean isSubscription;                           // 会员状态
    private final String TAG = getClass().getName();
    protected boolean isShowUpdateMsg;                          // 是否展示过更新提示
    /**
     * Forces the recovery dialog to show when a pending next-error id exists.
     * showRecoverErrorFileTip sets it and clears it again after showing.
     */
    protected boolean showRecoverTip = false;
    protected GeneratedTextViewModel generatedTextViewModel;
    /**
     * Limits the version-log query in onStoragePermissionGranted to once per activity instance,
     * although that method runs again on resumes that find permission granted.
     */
    private boolean hasCheckVersion = false;

    /**
     * Epoch milliseconds of the last back press that showed the exit toast. Starting at 0 means
     * the first press always shows the toast.
     */
    private long exitTime = 0;

    /**
     * Created at construction with this activity as its owner, so back presses can be routed
     * before any lifecycle callback runs.
     */
    private final EDBackPressedDispatcher backPressedDispatcher = new EDBackPressedDispatcher(this);
    /**
     * Recovery dialog, kept so onPause can dismiss it. It is replaced by the fragment already
     * registered under its tag when one exists.
     */
    private TipDetermineFragment recoverErrorFileDialogFragment;
    private NetStateBroadCastReceiver netReceiver;
    /**
     * Password dialog for an encrypted map file. onResume checks whether its map file is gone so
     * it can clear loading, and onDestroy dismisses it.
     */
    private TipDetermineFragment openEncryptFileFragment;
    /**
     * Set when launching photo capture throws ActivityNotFoundException, and shown by
     * takePhotoLauncher when the result path is empty.
     */
    private String errorMsg;

    /**
     * Returns the single dispatcher created with the activity; onBackPressed and handleBackExit
     * both consult it.
     */
    @Override
    public EDBackPressedDispatcher getEDBackPressedDispatcher() {
        return backPressedDispatcher;
    }

    /**
     * Closes the multi-select popup if it is open. It reports the press as consumed in every case,
     * returning true whether or not a popup was showing.
     */
    @Override
    public final boolean onFallbackBackPressed() {
        if (MultiSelectPopupManager.getInstance().isShowing()) {
            MultiSelectPopupManager.getInstance().hideDialog();
        }
        return true;
    }

    /**
     * Subscribes to LiveDataBus keys through observeEvent bound to this activity's lifecycle. The
     * handlers use viewModel, cloudFileFragmentViewModel and loginViewModel, which initParams
     * assigns.
     */
    @Override
    public void initView() {
        // 监听编辑笔记事件
        LiveDataBus.get().with("bus_key_super_note_refresh", String.class).observeEvent(this, path -> {
            refreshSuperNote(path);
        });

        // 监听打开加密文件事件
        LiveDataBus.get().with("bus_key_import_encryption_file", Boolean.class).observeEvent(this, value -> {
            // Only a true value shows the tip. Pressing confirm stores 1 under
            // show_to_editmode_tip in the document config.
            if (value) {
                TipDetermineFragment tipFragment = TipDetermineFragment.newInstance(0);
                tipFragment.setTitleText(getString(R.string.tip_import_encryption_file));
                tipFragment.setDetermineText(getString(R.string.confirm));
                tipFragment.setAgreeListener(new TipDetermineFragment.OnAgreeListener() {
                    @Override
                    public void onAgree() {
                        SharedPreferenceUtil.putDocumentConfig(AppConfig.getApplication(), "show_to_editmode_tip", 1);
                    }
                });
                tipFragment.show(getSupportFragmentManager(), "tipDetermineFragment");
            }
        });

        LiveDataBus.get().with("bus_key_invalidate_login", Boolean.class).observeEvent(this, value -> {
            refreshUserData();
        });

        LiveDataBus.get().with("bus_key_ai_generate_by_text", AiGenerateConfig.class).observeEvent(this, value -> {
            // 显示加载
            viewModel.showLoading();

            AppConfig.getInstance().getWebSocketViewModel().generateText(value);
        });

        LiveDataBus.get().with("key_create_file_content", Map.class).observeEvent(this, new Observer<Map>() {
            @Override
            public void onChanged(Map map) {
                // The payload is a raw Map of strings. Non-blank treeData wins over content:
                // {title:T, treeData:X, content:Y} yields content X, while a blank treeData falls
                // back to Y.
                String title = (String) map.get("title");
                String treeData = (String) map.get("treeData");
                String content = StringUtils.isBlank(treeData) ?
                        (String) map.get("content") : treeData;
                // File creation and opening run on the thread pool, off the main thread.
                ThreadPoolManager.submit(() -> createFileFromContent(title, content));
            }

            private void createFileFromContent(String title, String content) {
                // Cloud type is 1 for the global package and 0 otherwise; the same mapping recurs
                // throughout this class.
                int cloudType = Device.getInstance().isGlobalPackage() ? 1 : 0;
                // Creates the map file in the folder the cloud file list currently shows. A null
                // result aborts without opening anything or hiding the create page.
                CloudMapFileVO cloudMapFileVO = CreateDoc.getInstance().createMapFileInFolder(cloudFileFragmentViewModel.getCurrentFileId(), cloudType);
                if (cloudMapFileVO == null) {
                    return;
                }

                StatisticsAppEvent.setAiGenerateSource("脑图AI页");
                // Title and content are passed through to the open event. The last argument is
                // false here and true in the generatedOneClick path.
                viewModel.personalPresenter.openMindFileWithDetails(cloudMapFileVO, false, "", null, title, content, false);

                viewModel.hideCreatePage();
            }
        });

        LiveDataBus.get().with(OpenNotifyDialog.Key_Notify_Like_Collect, Boolean.class).observeEvent(this, value -> {
            // The Boolean payload is not read; any event shows the periodic notification prompt.
            OpenNotifyDialog.showPeriodicNotify(this);
        });

        LiveDataBus.get().with("bus_key_invalidate_tpns_token", Boolean.class).observeEvent(this, value -> {
            // Reads the current push token and hands it to loginViewModel for binding; the payload
            // value is ignored.
            String token = TPNSPush.getInstance().getToken(AppConfig.getApplication());
            loginViewModel.bindTpnsToken(token);
        });


        LiveDataBus.get().with("bus_key_ocr_pic_ai_generate", AiGenerateParams.class).observeEvent(this, aiGenerateParams -> {
            // OCR results arrive as prebuilt AiGenerateParams and go straight into the generation
            // settings dialog.
            AiGenerateSetDialogFragment.newInstance(aiGenerateParams).show(getSupportFragmentManager(), "AiGenerateSetDialogFragment");
        });

        LiveDataBus.get().with("bus_key_open_offline_template", Object.class).observeEvent(this, object -> {
            // Null payloads are ignored. Otherwise the template object is passed untyped to
            // CreateDocumentFragment with the current folder id and cloud type.
            if (object != null) {
                int cloudType = Device.getInstance().isGlobalPackage() ? 1 : 0;
                CreateDocumentFragment.launchCreate(this, object, cloudFileFragmentViewModel.getCurrentFileId(), cloudType, viewModel);
            }
        });
    }

    /**
     * Creates each ViewModel against this activity, so it survives configuration changes and is
     * shared with fragments that request it at activity scope. It then attaches lifecycle-bound
     * observers, which run on the main thread; heavy work they start is handed to
     * ThreadPoolManager.
     */
    @Override
    public void initParams() {
        professionViewModel = new ViewModelProvider(this).get(ProfessionViewModel.class);
        loginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        deviceViewModel = new ViewModelProvider(this).get(DeviceViewModel.class);
        viewModel = new ViewModelProvider(this).get(MainViewModel.class);
        userInfoViewModel = new ViewModelProvider(this).get(UserInfoViewModel.class);
        templateListViewModel = new ViewModelProvider(this).get(TemplateListViewModel.class);
        cloudFileFragmentViewModel = new ViewModelProvider(this).get(CloudFileFragmentViewModel.class);
        // The file list ViewModel gets the same 1-or-0 cloud type that file creation uses, so
        // later imports that read getCloudType() match it.
        cloudFileFragmentViewModel.setCloudType(Device.getInstance().isGlobalPackage() ? 1 : 0);
        generatedTextViewModel = new ViewModelProvider(this).get(GeneratedTextViewModel.class);
        settingViewModel = new ViewModelProvider(this).get(SettingViewModel.class);
        superNoteViewModel = new ViewModelProvider(this).get(SuperNoteViewModel.class);
        globalPayViewModel = new ViewModelProvider(this).get(GlobalPayViewModel.class);

        // 监听支付结果回调（带orderId）
        globalPayViewModel.postGooglePurchasePresenter.purchaseResultWithOrderId.observe(this, this::onPurchaseResult);

        // 监听是否显示创建页面
        viewModel.getShowCreatePage().observe(this, num -> {
            // The create dialog opens only for a positive count, while the activity is resumed,
            // and when the call is not a rapid repeat. Showing a DialogFragment after state is
            // saved would throw.
            if (num > 0 && !SystemUtil.isFastClick() && isResumed()) {
                boolean isGlobal = Device.getInstance().isGlobalPackage();
                CreateDocumentDialog tipSheet = CreateDocumentDialog.newInstance(isGlobal ? 1 : 0);
                tipSheet.show(getSupportFragmentManager(), "createDocumentDialog");
            }
        });

        viewModel.filePresenter.getShowCopyPage().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                LogUtils.logInfo(TAG, "filePresenter getShowCopyPage callback param type = " + integer);
                // A non-negative value opens the copy dialog once; the null check keeps a second
                // event from stacking another one. A negative value dismisses it and clears the
                // field, so the next request builds a fresh dialog.
                if (integer >= 0) {
                    if (copyFileDialogFragment == null) {
                        boolean isGlobal = Device.getInstance().isGlobalPackage();
                        copyFileDialogFragment = new CopyFileDialogFragmentV2(isGlobal ? 1 : 0);
                        copyFileDialogFragment.show(getSupportFragmentManager(), "CopyFileDialogFragment");
                    }
                } else {
                    if (copyFileDialogFragment != null) {
                        copyFileDialogFragment.dismiss();
                        copyFileDialogFragment = null;
                    }
                }
            }
        });

        // 监听加载
        viewModel.getShowLoading().observe(this, loading -> {
            setLoading(loading);
        });

        // 监听登录状态
        getAppViewModel().isLogin.observe(this, isLogin -> {
            if (isLogin) {
                // The survey needs network, the survey rule's approval and no Uri on the launch
                // intent, so deep-link launches are not interrupted. getIntentUri also clears that
                // intent's data, so later reads of getIntent().getData() see null.
                if (NetUtil.isNetworkAvailable(this) && WonderData.getInstance().shouldShowNps(this)) {
                    if (getIntentUri(getIntent()) == null) {
                        NPSDialogFragment.newInstance().show(getSupportFragmentManager(), "NPSDialogFragment");
                    }
                }
                // Basic user info is requested on every change to logged in; the answer arrives
                // through getUserInfoBasicEvent below.
                viewModel.mainNetPresenter.requestUserBasicInfo(LoginConst.getInstance().getUserId());
            } else { // 退出登录切换到社区页面
                viewModel.selectCommunityTab();
            }
            updateLoginUi();
        });

        getAppViewModel().subscriptionState.observe(this, isVip -> {
            updateSubscriptionUi(isVip);
        });

        // 监听登录结果的返回
        ((LiveData<EUser.LoginEvent>) viewModel.mainNetPresenter.getUserCallback().getLoginEvent()).observe(this, event -> {
            // Success applies login state with 1,1 and failure with 0,0 through LoginConst; both
            // paths then refresh user data.
            if (event.isSuccess()) {
                LoginConst.getInstance().applyLoginState(this, 1, 1);
            } else {
                LoginConst.getInstance().applyLoginState(this, 0, 0);
            }
            refreshUserData();
        });

        // 监听用户信息返回
        ((LiveData<EUser.ObtainUserInfoEvent>) viewModel.mainNetPresenter.getUserCallback().getObtainUserInfoEvent()).observe(this, event -> {
            // 退出登录
            if (!event.isSuccess() && !LoginConst.getInstance().isLoggedIn()) {
                // A failure counts as a logout only when LoginConst also reports logged out; the
                // password is then cleared and the community tab selected. Any other result,
                // success included, reloads the device list.
                AppConfig.getInstance().logoutAndClearPassword();
                viewModel.setTabIndex(MainPageConst.COMMUNITY_INDEX);
            } else {
                deviceViewModel.loadDeviceList();
            }
            updateLoginUi();
        });

        // 监听基础的用户信息结果
        ((LiveData<EDCommunityEvent.EDUserInfoBasicEvent>) viewModel.mainNetPresenter.getUserCallback().getUserInfoBasicEvent()).observe(this, event -> {
            // The server can demand a new login, or LoginConst can flag the current login for
            // exit. Either case clears the login locally and in AppConfig, then checkLogin prompts
            // again.
            if (event.isToLogin() || LoginConst.getInstance().isShouldExitCurrentLogin()) {
                LoginConst.getInstance().logout(this);
                AppConfig.getInstance().logoutUser();
                checkLogin();
                updateLoginUi();
            } else {
                deviceViewModel.loadDeviceList();
            }
        });
        viewModel.mainNetPresenter.subscriptionPresenter.getMemberEvent.observe(this, event -> {
            // A failed member query leaves isSubscription unchanged. On success the mobile-member
            // flag is cached and posted to the main ViewModel, and the recognize limit is
            // reloaded.
            if (!event.isSuccess()) return;
            isSubscription = event.isMobileMember();
            viewModel.getSubscription().postValue(isSubscription);
            viewModel.mainNetPresenter.getRecognizeLimitPresenter.loadRecognizeLimit(LoginConst.getInstance().getUserId());
        });

        ((LiveData<ESubscription.EDSendDiscountEvent>) viewModel.mainNetPresenter.getSubscriptionCallback().getSendDiscountEvent()).observe(this, event -> {
            // Needs a successful event, a non-empty discount list and a recorded last order
            // number. Only available discounts whose order id equals that number reach the dialog:
            // with last order A, the entries {A available, B available, A unavailable} leave only
            // the first.
            if (event.isSuccess() && event.getDiscounts() != null && event.getDiscounts().size() > 0 && !TextUtils.isEmpty(LoginConst.getInstance().getLastOrderNumber())) {
                List<Discount> discountsValid = new ArrayList<>();
                for (int i = 0; i < event.getDiscounts().size(); i++) {
                    if (((Discount) event.getDiscounts().get(i)).isAvailable() && LoginConst.getInstance().getLastOrderNumber().equals(((Discount) event.getDiscounts().get(i)).getOrderId())) {
                        discountsValid.add((Discount) event.getDiscounts().get(i));
                    }
                }
                TipSendCouponFragment fragment = new TipSendCouponFragment();
                fragment.setDiscounts(discountsValid);
                fragment.show(getSupportFragmentManager(), "tipSendCouponFragment");
            }
        });

        ((LiveData<EDLogEvent.UpdateAppEvent>) viewModel.mainNetPresenter.getLogCallback().getUpdateAppEvent()).observe(this, event -> {
            // Ignored unless the event succeeded and carries both an APK URL and a version name.
            if (!event.isSuccess() || TextUtils.isEmpty(event.getApkUrl()) || TextUtils.isEmpty(event.getNewVersionName()))
                return;
            if (event.isForceUpdate()) {
                String filePath = FileManage.getApkDownloadDir(AppConfig.getApplication());
                File folder = new File(filePath);
                if (!folder.exists()) folder.mkdirs();
                // A forced update saves into the APK directory, created if missing, under a string
                // resource plus the version with dots removed; version 4.1.2 gives the suffix
                // _412.apk.
                String versionName = "_" + event.getNewVersionName().replaceAll("[.]", "");
                String localPath = filePath + getString(R.string.MindMaster_str) + versionName + ".apk";
                TipUpdateAppFragment fragment = new TipUpdateAppFragment();
                fragment.setApkUrl(event.getApkUrl());
                fragment.setLocalPath(localPath);
                fragment.show(getSupportFragmentManager(), "tipUpdateAppFragment");
            } else {
                // An optional update asks first; see showNewVersionTip.
                showNewVersionTip(event.getApkUrl(), event.getNewVersionName());
            }
        });

        ((LiveData<EDCommunityEvent.EDWorkInfoEvent>) viewModel.mainNetPresenter.getCommunityCallback().getWorkInfoEvent()).observe(this, event -> {
            // A successful work-info reply, which a work_id deep link in processIntent can
            // trigger, opens the work detail screen with the EDPublish extra.
            if (!event.isSuccess()) return;
            Intent intent = new Intent(this, MapInfoActivity.class);
            intent.putExtra("edPublish", event.getEdPublish());
            startActivity(intent);
        });

        // 监听是否有网络
        viewModel.getNetworkState().observe(this, hasNet -> {
            // Regained network revalidates login when logged in, then refreshes user data. Lost
            // network does nothing here; the receiver shows a toast instead.
            if (hasNet) {
                if (LoginConst.getInstance().isLoggedIn()) {
                    viewModel.checkLoginState();
                }
                refreshUserData();
            }
        });

        // 监听是否有读写权限
        viewModel.getHasWriteStorePermission().observe(this, hasPermission -> {
            if (hasPermission && LoginConst.getInstance().isLoggedIn()) {
                // When permission arrives while logged in, the saved tab is kept if one is set
                // (index above -1); otherwise the file tab is selected.
                viewModel.setTabIndex(viewModel.getTabIndex() > -1 ? viewModel.getTabIndex() : MainPageConst.FILE_INDEX);
            }
        });

        viewModel.mineBadgeShow.observe(this, show -> {
        });

        // 监听打开思维导图
        viewModel.personalPresenter.getOpenMindFileEvent().observe(this, event -> {
            // Every open request is recorded for statistics first, including ones that then need a
            // password.
            StatisticsAppEvent.onOpenMindFile(event);
            // 加密文件
            if (MapFileUtil.isEncrypted(event.mapFile)) {
                // An encrypted file gets dialog type 5 carrying the map file. The open waits for a
                // password, and the return below skips the direct launch.
                openEncryptFileFragment = TipDetermineFragment.newInstance(5);
                openEncryptFileFragment.setTitleText(getString(R.string.tip_encrypt_file));
                openEncryptFileFragment.setContentText(getString(R.string.tip_encrypt_need_password));
                openEncryptFileFragment.setDetermineText(getString(R.string.confirm));
                openEncryptFileFragment.setCancelText(getString(R.string.cancel));
                openEncryptFileFragment.setMapFile(event.mapFile);
                openEncryptFileFragment.setDecryptFileListener(new TipDetermineFragment.OnDecryptFileListener() {
                    @Override
                    public void onDecryptSuccess() {

                    }

                    @Override
                    public void onDecryptWithPassword(String password) {
                        // Launches the original open event, clears loading on the main ViewModel
                        // and the presenter, and posts false to the presenter's loading LiveData.
                        fileLauncher.launch(event);
                        viewModel.hideLoading();
                        viewModel.personalPresenter.stopLoading();
                        viewModel.personalPresenter.getShowLoading().postValue(false);
                    }
                });
                openEncryptFileFragment.setCancelListener(new TipDetermineFragment.OnCancelListener() {
                    @Override
                    public void cancel() {
                        // Cancel and dismiss delete the extracted folder only if this open has
                        // just unzipped it (isUnzipNow), so earlier extracted content stays; both
                        // then clear loading.
                        if (event.isUnzipNow) {
                            FileManage.deleteFile(new File(MapFileUtil.getFileBasePath(event.mapFile)));
                        }
                        viewModel.hideLoading();
                        viewModel.personalPresenter.stopLoading();
                    }
                });
                openEncryptFileFragment.setDismissListener(new TipDetermineFragment.OnDismissListener() {
                    @Override
                    public void dismiss() {
                        if (event.isUnzipNow) {
                            FileManage.deleteFile(new File(MapFileUtil.getFileBasePath(event.mapFile)));
                        }
                        viewModel.hideLoading();
                        viewModel.personalPresenter.stopLoading();
                    }
                });
                openEncryptFileFragment.show(getSupportFragmentManager(), "openEncryptFileFragment");
                return;
            }

            // An unencrypted file opens directly in the editor through fileLauncher.
            fileLauncher.launch(event);
            viewModel.hideLoading();
            viewModel.personalPresenter.stopLoading();
        });

        viewModel.filePresenter.getCheckPermission().observe(this, event -> {
            // Permission checks requested elsewhere, for example by createFile, are all routed to
            // checkStoragePermission.
            checkStoragePermission();
        });

        ((LiveData<GetDevicePresenter.DeviceListEvent>) deviceViewModel.getDevicePresenter.getDeviceDataListEvent()).observe(this, event -> {
            // When the list shows the current device has not been added yet, it is registered now.
            if (!event.isHadAddDevice()) {
                deviceViewModel.addCurrentDevice(event.isHadAddDevice());
            }
        });

        deviceViewModel.addDevicePresenter.addDeviceEvent.observe(this, event -> {
            // Successful or already handled events are skipped, so each failure is acted on once.
            if (event.isSuccess() || event.isHandled()) {
                return;
            }

            // A gateway timeout only sets the static DeviceViewModel.checkDevice flag, and an
            // unauthorized reply asks the user to log in. Any other failure logs out while keeping
            // the show container, notifies device overrun and closes the drawer.
            if (event.isGatewayTimeout()) {
                DeviceViewModel.checkDevice = true;
            } else if (event.isUnauthorized()) {
                checkLogin();
                updateLoginUi();
            } else {
                AppConfig.getInstance().logoutKeepShowContainer();
                updateLoginUi();
                viewModel.notifyDeviceOverrun();
                viewModel.closeDrawerLayout();
            }
        });

        viewModel.migrateDatabase.observe(this, event -> {
            // A successful migration stores is_migrate_database=1 and reruns the
            // permission-granted setup; a failure only shows a toast.
            if (event) {
                SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "is_migrate_database", 1);
                onStoragePermissionGranted();
            } else {
                showToast(getString(R.string.tip_migrate_database_fail));
            }
        });

        // Every overrun event shows the device-limit toast.
        viewModel.deviceOverrun.observe(this, overrun -> ToastUtils.showToast(this, getString(R.string.tip_over_device), false));

        // Existing observers for this owner are removed first, so running initParams again does
        // not register handleActionType twice.
        viewModel.aiGeneratePresenter.getAiGenerateOption().removeObservers(this);
        ((LiveData<Integer>) viewModel.aiGeneratePresenter.getAiGenerateOption()).observe(this, actionType -> {
            handleActionType(actionType);
        });

        viewModel.filePresenter.quickStartFileEvent.observe(this, type -> {
            // Quick-start type 1 opens the file selection dialog once. Type 2 creates a note and
            // shows loading until onSuperNoteCreated or onSuperNoteUnlock clears it. Any other
            // value dismisses the selection dialog.
            if (type == 1) {
                if (selectFileDialogFragment == null) {
                    boolean isGlobal = Device.getInstance().isGlobalPackage();
                    selectFileDialogFragment = new SelectFileDialogFragment(isGlobal ? 1 : 0);
                    selectFileDialogFragment.show(getSupportFragmentManager(), "SelectFileDialogFragment");
                }
            } else if (type == 2) {
                superNoteViewModel.createNote(null, null);
                setLoading(true);
            } else {
                if (selectFileDialogFragment != null) {
                    selectFileDialogFragment.dismiss();
                    selectFileDialogFragment = null;
                }
            }
        });

        // 监听笔记创建是否成功、是否有次数限制
        superNoteViewModel.getCreateSuperNoteLiveData().observe(this, data -> onSuperNoteCreated(data));

        superNoteViewModel.getCreateSuperNumLimitLiveData().observe(this, canCreate -> onSuperNoteUnlock((Boolean) canCreate));

        // 监听查看作品事件
        templateListViewModel.viewWork.observe(this, edPublish -> {
            // A blank entry falls back to the resource-center label for template statistics; the
            // work then opens through workLauncher.
            if (StringUtils.isBlank(edPublish.entry)) {
                StatisticsAppEvent.setTemplateEntrySource("资源中心页");
            } else {
                StatisticsAppEvent.setTemplateEntrySource(edPublish.entry);
            }

            workLauncher.launch(edPublish);
        });

        // 一键生成
        generatedTextViewModel.generatedOneClick.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // One-click generation also creates its file on the pool thread.
                ThreadPoolManager.submit(() -> {
                    createOneClickFile(s);
                });
            }

            private void createOneClickFile(String s) {
                int cloudType = Device.getInstance().isGlobalPackage() ? 1 : 0;
                CloudMapFileVO cloudMapFileVO = CreateDoc.getInstance()
                        .createMapFileInFolder(cloudFileFragmentViewModel.getCurrentFileId(), cloudType);
                if (cloudMapFileVO == null) {
                    return;
                }

                StatisticsAppEvent.setAiGenerateSource("脑图AI页");
                // Passes the generated text with null content and true as the last flag, unlike
                // the bus path in initView.
                viewModel.personalPresenter.openMindFileWithDetails(cloudMapFileVO, false, "", null, s, null, true);

                viewModel.hideCreatePage();
            }
        });

        // Config posted by recordLauncher when no document is active starts socket generation
        // here, under the loading indicator.
        generatedTextViewModel.aiGenerateConfigLiveData.observe(this, value -> {
            viewModel.showLoading();

            AppConfig.getInstance().getWebSocketViewModel().generateText(value);
        });

        professionViewModel.enableProfessionPresenter.enableProfessionEvent.observe(this, event -> {
            // Profession editing opens only when the response allows adding. Otherwise, including
            // when data is null, the update-content dialog may show instead.
            if (event.getData()!= null && event.getData().enable_add) {
                addProfessionLauncher.launch(null);
            } else {
                UpdateContentDialog.showIfNeeded(this);
            }
        });

        AppConfig.getInstance().getWebSocketViewModel().generatedTextPresenter.generatedAIResult.observe(this, new Observer<GeneratedTextPresenter.GeneratedAIResult>() {
            @Override
            public void onChanged(GeneratedTextPresenter.GeneratedAIResult result) {
                // A null value is ignored. Success refreshes the socket content with false and
                // builds the file on the pool thread; failure hides loading and shows the error
                // message. reset() runs after either branch and clears the presenter for the next
                // request.
                if (result ==null) return;
                if (result.isSuccess()) {
                    AppConfig.getInstance().getWebSocketViewModel().generatedTextPresenter.refreshSocketMindContent(false);
                    ThreadPoolManager.submit(() -> createFileFromAiResult(result));
                } else {
                    viewModel.hideLoading();
                    showToast(result.getErrorMsg());
                }
                AppConfig.getInstance().getWebSocketViewModel().generatedTextPresenter.reset();
            }

            private void createFileFromAiResult(GeneratedTextPresenter.GeneratedAIResult result) {
                int cloudType = Device.getInstance().isGlobalPackage() ? 1 : 0;
                CloudMapFileVO cloudMapFileVO = CreateDoc.getInstance()
                        .createMapFileInFolder(cloudFileFragmentViewModel.getCurrentFileId(), cloudType);
                if (cloudMapFileVO == null) {
                    return;
                }

                // The result's AiGenerateConfig travels with the newly created file into the
                // editor.
                viewModel.personalPresenter.openAiGeneratedFile(cloudMapFileVO, null, true, result.getAiGenerateConfig());

                viewModel.hideCreatePage();
            }
        });
    }

    /**
     * The guards run in order. Without the storage flag it posts a permission check and stops;
     * when logged out it prompts for login and stops; otherwise the document is created off the
     * main thread.
     */
    public void createFile() {
        if (!permission) {
            viewModel.filePresenter.getCheckPermission().postValue(true);
            return;
        }

        if (!LoginConst.getInstance().isLoggedIn()) {
            checkLogin();
            return;
        }

        ThreadPoolManager.submit(() -> {
            createNewDocument();
        });
    }

    /**
     * Tracks the one visible copy dialog; the getShowCopyPage observer sets and clears it.
     */
    private CopyFileDialogFragmentV2 copyFileDialogFragment;

    /**
     * Both branches start MainActivity. Only the global-package, logged-out branch adds
     * FLAG_ACTIVITY_NEW_TASK, and only for a non-Activity context, which needs that flag to start
     * an activity.
     */
    public static void startMainActivity(Context context) {
        if (Device.getInstance().isGlobalPackage() && !LoginConst.getInstance().isLoggedIn()) {
            Intent intent = new Intent(context, MainActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return;
        }

        context.startActivity(new Intent(context, MainActivity.class));
    }

    /**
     * Like startMainActivity, except that the caller's flags replace the intent's flags. In the
     * global logged-out branch the flags argument is ignored.
     */
    public static void startMainActivityWithFlags(Context context, int flags) {
        if (Device.getInstance().isGlobalPackage() && !LoginConst.getInstance().isLoggedIn()) {
            Intent intent = new Intent(context, MainActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return;
        }

        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(flags);
        context.startActivity(intent);
    }

    /**
     * 检查是否有待回传的订单，如果有则重新上报
     */
    public final void checkPendingPurchase() {
        // Only logged-in users on the global package report pending orders. The report runs 500 ms
        // later through the decor view's handler.
        if (!LoginConst.getInstance().isLoggedIn()) {
            LogUtils.logInfo(TAG, "用户未登录，跳过待回传订单检查");
            return;
        }
        // 检查是否为国际版
        if (!Device.getInstance().isGlobalPackage()) {
            return;
        }
        // 延迟执行
        getWindow().getDecorView().postDelayed(() -> {
            uploadPendingPurchases();
        }, 500);
    }

    /**
     * 上传待处理的购买订单
     */
    private void uploadPendingPurchases() {
        // Does nothing when the pay ViewModel is missing or no order is pending; results come back
        // through onPurchaseResult.
        if (globalPayViewModel != null) {
            // 获取待回传订单数量
            int pendingCount = globalPayViewModel.getPendingOrderCount();
            if (pendingCount > 0) {
                LogUtils.logInfo(TAG, "发现 " + pendingCount + " 个待回传订单，开始上报");
                // 执行待回传订单上报
                globalPayViewModel.reportPendingOrders();
            }
        }
    }

    /**
     * 显示版本更新提示
     */
    public final void showVersionTip() {
        // Runs once per instance: onCreate resets isShowUpdateMsg, and this method and
        // onSaveInstanceState set it. version_tip defaults to 1, so the dialog shows only when 0
        // was stored and AppConfig.showVersionDialog is true; it then stores 1 again.
        if (isShowUpdateMsg) return;
        int canShowVersionTip = (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "version_tip", 1);
        if (canShowVersionTip == 0 && AppConfig.showVersionDialog) {
            VersionTipFragment tipFragment = new VersionTipFragment();
            tipFragment.show(getSupportFragmentManager(), "versionTipFragment");
            SharedPreferenceUtil.putDefaultPreference(this, "version_tip", 1);
        }

        isShowUpdateMsg = true;
    }

    /**
     * 创建新文档
     */
    private void createNewDocument() {
        // Runs on the pool thread from createFile. A null creation result opens nothing; otherwise
        // the file is marked as newly created before it opens.
        boolean isGlobal = Device.getInstance().isGlobalPackage();
        CloudMapFileVO cloudMapFileVO = CreateDoc.getInstance()
                .createMapFileInFolder(cloudFileFragmentViewModel.getCurrentFileId(), isGlobal ? 1 : 0);

        if (cloudMapFileVO != null) {
            cloudMapFileVO.setOpenType(CloudMapFileVO.OpenType_Create);
            viewModel.personalPresenter.openCloudMindFile(cloudMapFileVO, false, "");
            viewModel.hideCreatePage();
        }
    }

    /**
     * 刷新笔记
     */
    private void refreshSuperNote(String path) {
        // Refreshes the notes for the given path, passing every super note id that
        // DocSuperNoteManager knows.
        superNoteViewModel.refreshFileNotes(path, DocSuperNoteManager.getInstance().getAllSuperNoteIds());
    }

    /**
     * 处理新的购买结果（带orderId）
     */
    private void onPurchaseResult(PostGooglePurchasePresenter.PurchaseResult result) {
        // Null results are ignored. Success removes the order from the pending list and queries
        // subscription prices again; failure leaves the order pending for the next
        // checkPendingPurchase.
        if (result == null) return;

        String orderId = result.orderId;
        LogUtils.logInfo(TAG, "待回传订单上报回调 - 订单ID: " + orderId + ", 结果: " + result.success);

        if (result.success) {
            // 上报成功，从待回传列表中删除该订单
            GlobalSubscriptionActivity.removePendingOrder(orderId);
            viewModel.mainNetPresenter.querySubscriptionPrice(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken());
            LogUtils.logInfo(TAG, "待回传订单上报成功: " + orderId);
        } else {
            // 上报失败，下次启动重新上报
            LogUtils.logDebug(TAG, "待回传订单上报失败: " + orderId + ", 下次启动会重新尝试");
        }
    }

    /**
     * 处理 AI 生成类型
     */
    private void handleActionType(Integer actionType) {
        // Rapid repeat calls are dropped. Action codes: 0 photo, 1 recording, 2, 3 and 6 text
        // generation, -1 create file, 4 file import (normal or AI), 5 AI-only import. Other values
        // do nothing, and exceptions from any launcher are only printed.
        if (SystemUtil.isFastClick()) {
            return;
        }
        try {
            if (actionType == 0) {
                takePhoto();
            } else if (actionType == 2 ||
                    actionType == 3 ||
                    actionType == 6) {
                InsertFileOpe.showAiGenerateByText(this, actionType);
            } else if (actionType == -1) {
                createFile();
            } else if (actionType == 4) {
                selectFileLauncher.launch(null);
            } else if (actionType == 5) {
                selectFileOnlyAiLauncher.launch(null);
            } else if (actionType == 1) {
                recordLauncher.launch(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理超级笔记创建成功
     */
    private void onSuperNoteCreated(SuperNoteCreateData event) {
        // Clears the loading that quick-start type 2 set, then opens the note by key and name with
        // an empty parameter map.
        setLoading(false);
        SuperNoteViewModel.openSuperNoteUrl(this, event.getNoteKey(), event.getNote_name(), new HashMap<>());
    }

    /**
     * 处理超级笔记次数限制
     */
    private void onSuperNoteUnlock(Boolean canCreate) {
        // Clears loading and runs the feature check with id 36, whatever the Boolean value.
        setLoading(false);
        SubscriptionUtils.checkFeatureOrShowUpgrade(36, getSupportFragmentManager());
    }

    /**
     * 展示更新内容
     */
    private void showUpdateContent(Integer value) {
        // The value from addProfessionLauncher is not read; the dialog decides by itself whether
        // to show.
        UpdateContentDialog.showIfNeeded(this);
    }

    /**
     * Contract for opening a map file in the editor. The input is the open event; the output is
     * the file the editor returns under the mapfile extra, or null.
     */
    public class FileContract extends ActivityResultContract<PersonalPresenter.OpenMindFileEvent, CloudMapFileVO> {

        @Override
        public Intent createIntent(Context context, PersonalPresenter.OpenMindFileEvent event) {
            // A missing template position is sent as -1; every other field of the event is
            // forwarded unchanged.
            return ShowContainerActivity.createIntentWithOptions(MainActivityContainer.this, 0,  event.templatePosition != null ? event.templatePosition : -1, event.mapFile,
                    event.importXMind, event.newFilePath, event.mainIdeaString, event.content,  event.oneClickGenerated,event.aiGenerateConfig,event.editMode);
        }

        @Override
        public CloudMapFileVO parseResult(int resultCode, Intent intent) {
            // The map file is returned at once, while the upload check below continues on the pool
            // thread, so the launcher callback may run before any upload finishes.
            if (intent == null) return null;
            CloudMapFileVO mapFile = intent.getParcelableExtra("mapfile");
            ThreadPoolManager.submit(new Runnable() {
                @Override
                public void run() {
                    if (mapFile == null) {
                        return;
                    }
                    String oldCloudId = mapFile.getFileCloudId();
                    // 检查上次缓存，是否更新
                    DownloadRecord record = null;
                    // Download records for cloud type 2 live in their own store; all other types
                    // share the default one.
                    if (mapFile.getCloudType() == 2) {
                        record = Injection.getDropboxDownloadRecord().findByFileId(mapFile.getFileId());
                    } else {
                        record = Injection.getDownloadRecord().findByFileId(mapFile.getFileId());
                    }
                    // Only a record marked modified starts a backup upload. When offline, loading
                    // is cleared and the upload is skipped.
                    if (record != null && record.isModified()) {
                        if (!NetUtil.isNetworkAvailable(AppConfig.getApplication())) {
                            viewModel.hideLoading();
                            return;
                        }

                        // 启动备份上传任务
                        CloudTaskManager.getInstance().startBackupUploadTask(mapFile, new DefaultOssTaskObserver() {
                            @Override
                            public void onTaskComplete(CloudTaskManager.OssTask task) {
                                super.onTaskComplete(task);
                                // 关闭加载,刷新列表
                                viewModel.hideLoading();
                                // 重新刷新最近文件的数据
                                try {
                                    // A changed cloud id means the upload produced a new remote
                                    // file, so recent documents are synced again and progress is
                                    // reported with the new id parsed as a long. Any exception is
                                    // swallowed so the folder refresh below still runs.
                                    if (!Objects.equals(oldCloudId, task.originRequest.fileCloudId)) {
                                        viewModel.personalPresenter.syncRecentDocument();
                                        viewModel.personalPresenter.getCloudPresenter().onProgress(LoginConst.getInstance().getUserId(), Long.parseLong(task.originRequest.fileCloudId));
                                    }
                                } catch (Exception e) {
                                }
                                // Cloud types 1 and 2 reload the current folder of their own
                                // presenters; any other type refreshes the default file list.
                                int cloudType = mapFile.cloudType;
                                if (cloudType == 1) {
                                    cloudFileFragmentViewModel.awsBaseFileListPresenter.loadCurrentFolder();
                                } else if (cloudType == 2) {
                                    cloudFileFragmentViewModel.dropboxFileFistPresenter.loadCurrentFolder();
                                } else {
                                    cloudFileFragmentViewModel.fileListPresenter.refreshCurrentFolder();
                                }
                            }

                            @Override
                            public void onTaskError(CloudTaskManager.OssTask task, int errorCode, String errorString) {
                                super.onTaskError(task, errorCode, errorString);
                                // The error message is shown on the UI thread. Loading is hidden
                                // and the folder list refreshed just as on success.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        MainActivityContainer.this.showMessage(errorString);
                                    }
                                });
                                viewModel.hideLoading();
                                int cloudType = mapFile.cloudType;
                                if (cloudType == 1) {
                                    cloudFileFragmentViewModel.awsBaseFileListPresenter.loadCurrentFolder();
                                } else if (cloudType == 2) {
                                    cloudFileFragmentViewModel.dropboxFileFistPresenter.loadCurrentFolder();
                                } else {
                                    cloudFileFragmentViewModel.fileListPresenter.refreshCurrentFolder();
                                }
                            }
                        });

                    }
                }
            });
            return mapFile;
        }
    }

    /**
     * Registered as a field initializer, since the Activity Result API requires registration
     * before the activity starts. After the editor returns, a rating prompt may be shown.
     */
    ActivityResultLauncher<PersonalPresenter.OpenMindFileEvent> fileLauncher
            = registerForActivityResult(new FileContract(), new ActivityResultCallback<CloudMapFileVO>() {
        @Override
        public void onActivityResult(CloudMapFileVO mapFile) {
            // 打开文件，进行评论引导
            ScoreDialog.showIfNeeded(MainActivityContainer.this);
        }
    });


    //查看作品信息的launcher
    public class ResultContract extends ActivityResultContract<EDPublish, EDPublish> {

        @Override
        public Intent createIntent(Context context, EDPublish edPublish) {
            // Opens the work detail screen. The result is the updated EDPublish, or null when no
            // data came back.
            Intent intent = new Intent(MainActivityContainer.this, MapInfoActivity.class);
            intent.putExtra("edPublish", edPublish);
            return intent;
        }

        @Override
        public EDPublish parseResult(int resultCode, Intent intent) {
            if (intent == null) return null;
            return intent.getParcelableExtra("edPublish");
        }
    }

    ActivityResultLauncher<EDPublish> workLauncher
            = registerForActivityResult(new ResultContract(), new ActivityResultCallback<EDPublish>() {
        @Override
        public void onActivityResult(EDPublish result) {
            // Forwards the returned work, possibly null, to the template list.
            templateListViewModel.viewWorkResult.postValue(result);
        }
    });

    //跳转添加专业页面返回监听
    ActivityResultLauncher<Integer> addProfessionLauncher
            = registerForActivityResult(new ActivityResultContract<Integer, Integer>() {
        @Override
        public Intent createIntent(Context context, Integer integer) {
            return new Intent(context, ProfessionOptionActivity.class);
        }

        @Override
        public Integer parseResult(int resultCode, Intent intent) {
            // Every result code, cancel included, parses to 1, so returning from the profession
            // screen always reaches showUpdateContent.
            return 1;
        }
    }, new ActivityResultCallback<Integer>() {
        @Override
        public void onActivityResult(Integer result) {
            showUpdateContent(result);
        }
    });

    //拍照识别map的launcher
    ActivityResultLauncher<String> takePhotoLauncher
            = registerForActivityResult(new TakePhotoContract(), new ActivityResultCallback<String>() {
        @Override
        public void onActivityResult(String picturePath) {
            // An empty path falls through to errorMsg, if one was recorded.
            if (!TextUtils.isEmpty(picturePath)) {
                String tempPath = picturePath;

                Uri uri;
                // With a camera, the in-app camera wrote the file, so it is used in place. Without
                // one, the picked image is first copied into the share directory under a
                // millisecond-timestamp name.
                if (DeviceInfoUtils.hasCamera(MainActivityContainer.this)) {
                    uri = Uri.fromFile(new File(tempPath));
                    LogUtils.logError("CameraActivity", "takePhotoLauncher hasCamera, picture size: " + FileManage.getFormattedFileSize(tempPath));
                } else {
                    String shareDir = FileManage.getShareDir();
                    String fileName = System.currentTimeMillis() + AppConfig.getLocalizedString(R.string.png);
                    File tempFile = new File(shareDir, fileName);
                    FileManage.copyFile(tempPath, tempFile.getAbsolutePath());
                    uri = Uri.fromFile(tempFile);
                    LogUtils.logError("CameraActivity", "takePhotoLauncher NoCamera, picture size: " + FileManage.getFormattedFileSize(tempFile.getAbsolutePath()));
                }

                // The Uri is resolved back to a path; an empty result shows the photo-unusable
                // toast.
                String imagePath = FileManage.getPathFromUri(AppConfig.getApplication(), uri, false);

                if (!TextUtils.isEmpty(imagePath)) {
                    long fileSize = FileManage.getFileLength(new File(imagePath));
                    // Images over 1,024,000 bytes are shrunk, with quality taken from the size
                    // ratio: a 2,048,000-byte file gives ratio 0.5 and quality 50, and a
                    // 4,096,000-byte file gives 0.25 and quality 25.
                    int max = 1000 * 1024;
                    if (fileSize > max) {
                        float ratio = (float) max / fileSize;
                        int quality = 50;
                        if (ratio > 0) {
                            quality = (int) (ratio * 100);
                        }
                        BitmapUtil.shrinkFileByPixels(imagePath, max, quality);
                    }
                    LogUtils.logError("CameraActivity", "takePhotoLauncher resizePicture2, picture size: " + FileManage.getFormattedFileSize(imagePath));
                    // The OCR screen gets the image path, the ocr_ai_generate recognize type and
                    // recognize language 0.
                    Intent intent = new Intent(MainActivityContainer.this, OcrResultActivity.class);
                    intent.putExtra("key_recognize_type", "ocr_ai_generate");
                    intent.putExtra("outputFilePath", imagePath);
                    intent.putExtra("key_recognize_language", 0);
                    startActivity(intent);
                } else {
                    showToast(AppConfig.getLocalizedString(R.string.tip_photo_not_use));
                }
            } else if (!TextUtils.isEmpty(errorMsg)) {
                showToast(errorMsg);
            }
        }
    });

    /**
     * Tracks the one visible file selection dialog opened by quick-start type 1.
     */
    private SelectFileDialogFragment selectFileDialogFragment;

    public final void takePhoto() {
        // With camera permissions already granted, capture is launched, and an
        // ActivityNotFoundException records errorMsg instead of crashing. Without them a rationale
        // is shown under a request code that onPermissionResult maps back to this method.
        if (EDPermissionChecker.arePermissionsGrantedForApi(this, permissionChecker.getCameraRequestPermissions())) {
            try {
                takePhotoLauncher.launch("");
            } catch (ActivityNotFoundException e) {
                errorMsg = AppConfig.getLocalizedString(R.string.tip_photo_not_use);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            permissionChecker.showPermissionRationale(this, "permission_camera_ai_generate_photo");
        }
    }

    /**
     * Picker for ordinary import: supported normal types are imported, and other files go through
     * the AI checks.
     */
    ActivityResultLauncher<Uri> selectFileLauncher
            = registerForActivityResult(new SelectFileContract(), new ActivityResultCallback<Uri>() {
        @Override
        public void onActivityResult(Uri uri) {
            if (uri == null) return;
            importSelectedFile(uri, false);
        }
    });

    /**
     * Same picker, but every chosen file takes the AI path.
     */
    ActivityResultLauncher<Uri> selectFileOnlyAiLauncher
            = registerForActivityResult(new SelectFileContract(), new ActivityResultCallback<Uri>() {
        @Override
        public void onActivityResult(Uri uri) {
            if (uri == null) return;
            importSelectedFile(uri, true);
        }
    });

    //AI生成 选择文件
    public class SelectFileContract extends ActivityResultContract<Uri, Uri> {

        @Override
        public Intent createIntent(Context context, Uri input) {
            // Opens the system content picker for any MIME type, limited to openable documents;
            // parseResult gives the chosen Uri, or null on cancel.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            return intent;
        }

        @Override
        public Uri parseResult(int resultCode, Intent intent) {
            if (intent == null) return null;
            return intent.getData();
        }
    }

    //AI生成 拍照识别
    public class TakePhotoContract extends ActivityResultContract<String, String> {

        @Override
        public Intent createIntent(Context context, String input) {
            // Returns a blank Intent, after a toast, when neither the in-app camera nor the image
            // picker applies.
            Intent cameraIntent = new Intent();
            if (DeviceInfoUtils.hasCamera(MainActivityContainer.this)) {
                cameraIntent = new Intent(MainActivityContainer.this, CameraActivity.class);
                cameraIntent.putExtra("type", CameraConst.AiGenerateByPicture);
            } else {
                boolean isNotInlineChannel = AppConfig.isNotInlineChannel();
                if (isNotInlineChannel) {
                    try {
                        cameraIntent = new Intent(android.content.Intent.ACTION_GET_CONTENT);
                        cameraIntent.setType("image/*");
                        cameraIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    } catch (ActivityNotFoundException e) {
                        showToast(AppConfig.getLocalizedString(R.string.tip_photo_not_use));
                    }
                } else {
                    showToast(AppConfig.getLocalizedString(R.string.tip_photo_not_use));
                }
            }
            return cameraIntent;
        }

        @Override
        public String parseResult(int resultCode, Intent intent) {
            if (intent == null) return null;
            // the in-app camera answers the path; the image picker (no camera) the picked image's uri
            if (intent.getStringExtra("path") == null && intent.getData() != null) {
                return FileManage.getPathFromUri(MainActivityContainer.this, intent.getData(), false);
            }
            return intent.getStringExtra("path");
        }
    }

    /**
     * Turns a picked Uri into a local path. On Android 10 and later the content is copied into the
     * cache; earlier versions resolve the real path. An empty path or a missing file shows the
     * not-exists toast.
     */
    public void importSelectedFile(Uri uri, boolean onlyAi) {
        if (uri == null) return;
        String filePath;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            filePath = FileManage.copyUriToCache(this, uri, false);
        } else {
            filePath = FileManage.getRealPathFromUri(this, uri, false);
        }

        if (TextUtils.isEmpty(filePath)) {
            ToastUtils.showToast(this, AppConfig.getLocalizedString(R.string.tip_file_not_exits), false);
            return;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            ToastUtils.showToast(this, AppConfig.getLocalizedString(R.string.tip_file_not_exits), false);
            return;
        }

        // The AI path is taken when onlyAi is set or the file is not a normal supported type. The
        // file must be an AI-supported type and at most 50 MB, that is 52,428,800 bytes;
        // 52,428,801 bytes already fails.
        if (onlyAi || !SupportFileType.isSupportNormalFileType(filePath)) {
            if (!FileManage.isAiSupportedFile(filePath)) {
                ToastUtils.showShortToast(AppConfig.getLocalizedString(R.string.ai_generate_error_3004));
                return;
            }

            long fileSize = FileManage.getFileLength(file);
            int maxSize = 50;
            long maxFileSize = 1024 * 1024 * maxSize;
            if (fileSize > maxFileSize) {
                ToastUtils.showShortToast(AppConfig.getLocalizedString(R.string.ai_generate_file_limit));
                return;
            }
            // Size and format are stored in static fields of AiGenerateParams before the type-4
            // params are built and shown for confirmation.
            AiGenerateParams.AI_FILE_SIZE = FileManage.getFormattedFileSize(filePath);
            AiGenerateParams.AI_FILE_FORMAT = FileManage.getFileExtension(filePath);
            AiGenerateParams aiGenerateParams = AiGenerateParams.buildParams(4, filePath);
            AiGenerateConfirmDialog.newInstance(aiGenerateParams).show(getSupportFragmentManager(), "AiGenerateConfirmDialog");
            BoardEventHelper.getInstance().trackAiFunctionClick("文件/音视频");
            StatisticsAppEvent.setAiGenerateSource("文件导入");
        } else {
            // Normal types are imported into the current folder with the current cloud type.
            ImportLocalFileProcessor.importLocalFile(this, uri, cloudFileFragmentViewModel.getCurrentFileId(), cloudFileFragmentViewModel.getCloudType());
        }
    }

    //AI生成，AI Train
    public class RecordContract extends ActivityResultContract<String, Object[]> {

        @Override
        public Intent createIntent(Context context, String input) {
            return new Intent(MainActivityContainer.this, AiAudioActivity.class);
        }

        /**
         * Returns one of two shapes: a one-element array holding an AiGenerateConfig, or [text,
         * duration] read from the recorded file at the path extra, with duration defaulting to 0.
         * A missing file or a read error gives null. The bytes are decoded with the platform
         * default charset.
         */
        @Override
        public Object[] parseResult(int resultCode, Intent intent) {
            if (intent == null) return null;
            AiGenerateConfig aiGenerateConfig = (AiGenerateConfig) intent.getSerializableExtra("aiGenerateConfig");
            if (aiGenerateConfig!= null) {
                return new Object[]{aiGenerateConfig};
            }
            String path = String.valueOf(intent.getStringExtra("path"));
            int duration = intent.getIntExtra("recording_duration", 0);
            if (TextUtils.isEmpty(path)) {
                return null;
            }

            File file = new File(path);
            if (!file.exists()) {
                return null;
            }

            try {
                byte[] content = FileManage.readFileBytes(file);
                return new Object[]{new String(content), duration};
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }
    }

    ActivityResultLauncher<String> recordLauncher
            = registerForActivityResult(new RecordContract(), new ActivityResultCallback<Object[]>() {
        @Override
        public void onActivityResult(Object[] result) {
            // AI 生成
            if (result==null || result.length==0) return;

            // A config result starts generation. With no document open it goes through
            // aiGenerateConfigLiveData, which creates a new file; otherwise it goes directly to
            // the presenter for the active document.
            if (result.length==1 && result[0] instanceof AiGenerateConfig) {
                AiGenerateConfig aiGenerateConfig = (AiGenerateConfig) result[0];
                if (DocManager.getActiveDocument() == null) {
                    generatedTextViewModel.aiGenerateConfigLiveData.postValue(aiGenerateConfig);
                } else {
                    generatedTextViewModel.generatedTextPresenter.startGenerateRequest(aiGenerateConfig, 1, true, false, true);
                }
                return;
            }

            // AI Train
            String text = (String) result[0];
            // The two-element result becomes type-1 record params with a fresh session id and
            // opens the settings dialog.
            int duration = (int) result[1];
            AiGenerateParams aiGenerateParams = AiGenerateParams.buildRecordParams(1, text, duration, AiGenerateParams.genereteSessionId(), true);
            AiGenerateSetDialogFragment.newInstance(aiGenerateParams).show(getSupportFragmentManager(), "AiGenerateConfirmDialog");
        }
    });

    // 两次返回退出应用
    public final void handleBackExit() {
        // Two presses within 1000 ms exit. With exitTime 5000, a press at 5600 differs by 600 and
        // exits; a press at 6200 differs by 1200, shows the toast again and resets exitTime.
        if (getEDBackPressedDispatcher().dispatchOnBackPressed()) {
            if ((System.currentTimeMillis() - exitTime) > 1000) {
                showTimedToast(getString(R.string.tip_exit_app), 0, 100);
                exitTime = System.currentTimeMillis();
            } else {
                exitApp();
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // When the app is not ready, setup stops right after super.onCreate and netReceiver stays
        // null; onDestroy checks for that.
        if (!AppConfig.getInstance().isAppReady()) {
            return;
        }
        // Seeds isSubscription from preferences, where a stored 1 means subscribed, until the
        // member event updates it.
        isSubscription = (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "subscription", 0) == 1;
        isShowUpdateMsg = false;
        LoginConst.getInstance().restoreLoginState(this);
        registerNetReceiver();
        // Low free space only triggers a warning.
        if (!FileManage.hasEnoughSpace()) {
            showToast(getString(R.string.tip_local_space_not_enougn));
        }
        LogUtils.logDebug("Kotter", "onCreat, " + getIntent().getStringExtra("AAA"));
    }

    @Override
    public void finish() {
        super.finish();
        LogUtils.logDebug("mainrecreate", "首页finish");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown: dismiss the password dialog, unregister the receiver (errors are printed, not
        // rethrown), pause Glide requests only on the main thread, release the popup singleton and
        // drop this owner's AI-option observers.
        if (openEncryptFileFragment != null) {
            openEncryptFileFragment.dismiss();
        }
        onInitFinished();
        if (netReceiver != null) {
            try {
                unregisterReceiver(netReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (Util.isOnMainThread()) {
            Glide.with(AppConfig.getApplication()).pauseRequests();
        }
        MultiSelectPopupManager.release();
        if (viewModel != null) {
            viewModel.aiGeneratePresenter.getAiGenerateOption().removeObservers(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume checks the recovery tip again and refreshes subscription info 2 seconds
        // later when LoginConst flags it. It also re-checks storage permission and reports pending
        // purchases.
        showRecoverErrorFileTip();
        if (LoginConst.subscriptionInfo) {
            getWindow().getDecorView().postDelayed(() -> refreshSubscriptionInfo(), 2000);

        }

        if (DeviceDialog.canLogin) {
            // canLogin is consumed before the reload, so the device list loads once per grant.
            DeviceDialog.canLogin = false;
            deviceViewModel.loadDeviceList();
        }

        // If the password dialog has lost its map file, the loading it covered is cleared.
        if (openEncryptFileFragment != null && openEncryptFileFragment.isMapFileNull()) {
            viewModel.hideLoading();
        }

        TaskUtil.getInstance().requestDataIfMissing();

        checkStoragePermission();
        generatedTextViewModel.loadRecognizeConfig();

        // 检查待回传的购买订单
        checkPendingPurchase();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The recovery dialog is dismissed on pause; onResume shows it again while its stored
        // flags still call for it.
        if (recoverErrorFileDialogFragment != null) {
            recoverErrorFileDialogFragment.dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Marks the version tip as shown, so it is not offered again in this instance after state
        // is saved.
        isShowUpdateMsg = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 4 switches to the community tab. Code 1 with data is handled like a new
        // intent, and every result other than 4 is also passed to settingViewModel.
        if (resultCode == 4) {
            showCommunityPage();
        } else {
            if (resultCode == 1 && data != null) {
                processIntent(data);
            }
            settingViewModel.handleActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Links delivered to the running activity follow the same routing as the launch intent.
        processIntent(intent);
    }

    @Override
    public void onBackPressed() {
        if (getEDBackPressedDispatcher().dispatchOnBackPressed()) {
            handleBackExit();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLoginResult() {
        // Permission is recomputed on each login, and nothing else runs without it. With it, the
        // file tab is selected, storage setup runs through initLoginState, and user info,
        // subscription prices, the community page and the AI dot are loaded.
        permission = EDPermissionChecker.isPermissionGranted(this, EDPermissionChecker.getNoPermission());
        if (!permission) return;

        viewModel.setTabIndex(MainPageConst.FILE_INDEX);
        initLoginState();
        viewModel.mainNetPresenter.requestUserBasicInfo(LoginConst.getInstance().getUserId());
        viewModel.mainNetPresenter.querySubscriptionPrice(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken());
        viewModel.getLoadOnceCommunity().postValue(true);
        generatedTextViewModel.loadAiDot();
    }

    @Override
    public void onPermissionResult(String requestCode, boolean isGranted, List<String> granted, List<String> notGranted) {
        // Only granted results act, and only the camera request code retries takePhoto.
        if (!isGranted) return;
        if ("permission_camera_ai_generate_photo".equals(requestCode)) {
            takePhoto();
        }
    }

    public abstract void setLoading(boolean v);

    public abstract void updateLoginUi();

    public abstract void updateSubscriptionUi(boolean isVip);

    public void showCommunityPage() {
        // Selects the community tab and tells the template list to refresh.
        viewModel.setTabIndex(MainPageConst.COMMUNITY_INDEX);
        templateListViewModel.notifyCommunityUpdate();
    }

    public final void registerNetReceiver() {
        // Each network change updates AppConfig.hasNetWork, posts the state to both the main and
        // app ViewModels, and sends status 1 or 0 to the Flutter side under netWorkStatus.
        // Connecting also fetches A/B tests again; disconnecting shows a toast.
        netReceiver = new NetStateBroadCastReceiver(new NetStateBroadCastReceiver.NetStateListener() {
            @Override
            public void onNetStateChanged() {
                HashMap maps = new HashMap<>();
                // 如果有网络
                if (NetUtil.isNetworkAvailable(MainActivityContainer.this)) {
                    AppConfig.getInstance().hasNetWork = true;
                    viewModel.networkState.postValue(true);
                    getAppViewModel().networkState.postValue(true);
                    MSensorABTest.getInstance().fetchAbTest();
                    LogUtils.logInfo("CrashTwoFiles", "onNetChange autoUploadTasks");
                    maps.put("status", 1);
                } else {
                    AppConfig.getInstance().hasNetWork = false;
                    viewModel.networkState.postValue(false);
                    getAppViewModel().networkState.postValue(false);
                    showToast(getString(R.string.tip_check_network));
                    maps.put("status", 0);
                }

                EDFlutterHelper.sendMessageWithArgs("netWorkStatus", maps);
            }
        });
        // Listens for Wi-Fi state, Wi-Fi network state and connectivity broadcasts; onDestroy
        // unregisters the receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(netReceiver, filter);
    }

    /**
     * 检查显示恢复错误文件
     */
    public final void showRecoverErrorFileTip() {
        // Reads the recovery state from default preferences; missing ids default to -1 and the
        // recover flag to 0.
        int cloudType = (int) SharedPreferenceUtil.getDefaultPreference(this, "show_error_file_cloud_type", -1);
        int lastId = (int) SharedPreferenceUtil.getDefaultPreference(this, "show_error_file_last_id", -1);
        int nextId = (int) SharedPreferenceUtil.getDefaultPreference(this, "show_error_file_next_id", -1);
        boolean showRecover = (int) SharedPreferenceUtil.getDefaultPreference(this, "show_error_file_recover_tip", 0) == 1;
        // A pending next id (above -1) replaces the last id and forces the dialog. With last 7 and
        // next -1, file 7 shows only if the recover flag is 1; with next 12, file 12 shows
        // regardless. An id of 0 or below shows nothing.
        int errorId = lastId;
        if (nextId > -1) {
            errorId = nextId;
            showRecoverTip = true;
        }
        // 检测真正显示的恢复文件是哪个
        if (errorId > 0 && (showRecover || showRecoverTip)) {
            // A dialog restored under the same tag is reused as it is, without new listeners;
            // otherwise a type-2 dialog is built.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("recoverErrorFileDialogFragment");
            if (fragment instanceof TipDetermineFragment) {
                recoverErrorFileDialogFragment = (TipDetermineFragment) fragment;
            } else {
                recoverErrorFileDialogFragment = TipDetermineFragment.newInstance(2);
                recoverErrorFileDialogFragment.setTitleText(getString(R.string.tip_recover_error_file_content));
                recoverErrorFileDialogFragment.setDetermineText(getString(R.string.tip_open_file));
                recoverErrorFileDialogFragment.setCancelText(getString(R.string.cancel));
                int finalErrorId = errorId;
                int finalCloudType = cloudType;
                recoverErrorFileDialogFragment.setAgreeListener(new TipDetermineFragment.OnAgreeListener() {
                    @Override
                    public void onAgree() {
                        // Accepting moves the next id into the last id and clears the next id. It
                        // then loads the file by id on the pool thread, from the store for its
                        // cloud type, and opens it as a cloud file if found.
                        SharedPreferenceUtil.putDefaultPreference(MainActivityContainer.this, "show_error_file_last_id", nextId);
                        SharedPreferenceUtil.putDefaultPreference(MainActivityContainer.this, "show_error_file_next_id", -1);
                        ThreadPoolManager.submit(new Runnable() {
                            @Override
                            public void run() {
                                MapFile file;
                                if (finalCloudType == 2) {
                                    file = Injection.getDropboxFileData().getFileById(finalErrorId);
                                } else {
                                    file = Injection.getFileData().getFileById(finalErrorId);
                                }
                                if (file == null) return;

                                CloudMapFileVO cloudMapFileVO = CloudMapFileVO.builderFrom(file).build();
                                cloudMapFileVO.setOpenType(CloudMapFileVO.OpenType_Cloud);
                                StatisticsAppEvent.setOpenEntrySource("文件页文件列表");
                                viewModel.personalPresenter.openCloudFile(cloudMapFileVO);
                            }
                        });
                    }
                });
                recoverErrorFileDialogFragment.setCancelListener(new TipDetermineFragment.OnCancelListener() {
                    @Override
                    public void cancel() {
                        SharedPreferenceUtil.putDefaultPreference(MainActivityContainer.this, "show_error_file_last_id", nextId);
                        SharedPreferenceUtil.putDefaultPreference(MainActivityContainer.this, "show_error_file_next_id", -1);

                        recoverErrorFileDialogFragment.dismiss();

                        LogUtils.logInfo("CrashTwoFiles", "recoverErrorFileDialogFragment cancel start");
                    }
                });
                recoverErrorFileDialogFragment.setDismissListener(new TipDetermineFragment.OnDismissListener() {
                    @Override
                    public void dismiss() {
                        // Dismissal clears the stored recover flag, so the dialog returns only
                        // when a new next id is recorded.
                        SharedPreferenceUtil.putDefaultPreference(MainActivityContainer.this, "show_error_file_recover_tip", 0);
                    }
                });
            }
            recoverErrorFileDialogFragment.show(getSupportFragmentManager(), "recoverErrorFileDialogFragment");
            // Cleared after showing, so later resumes rely only on the stored flags.
            showRecoverTip = false;
        }
    }

    public void processIntent(Intent intent) {
        Uri resultUri = getIntentUri(intent);
        // 用完就清空
        intent.setData(null);
        if (resultUri == null) {
            // Without a Uri, a tab index saved in other-config preferences is applied once, and a
            // positive create_doc also expands the create page. Both values are reset to -1 after
            // use.
            int tabIndex = (int) SharedPreferenceUtil.getOtherConfig(this, "main_page_tab_index", -1);
            if (tabIndex > -1) {
                viewModel.setTabIndex(tabIndex);
                int createDoc = (int) SharedPreferenceUtil.getOtherConfig(this, "create_doc", -1);
                if (createDoc > 0) {
                    viewModel.expandCreatePage();
                }
                SharedPreferenceUtil.putOtherConfig(this, "main_page_tab_index", -1);
                SharedPreferenceUtil.putOtherConfig(this, "create_doc", -1);
            }
            return;
        }

        // App-scheme links need login; when logged out, a login launcher keeps the link and the
        // login prompt shows. Widget links, then editor links, are tried before generic routing.
        if (resultUri.toString().startsWith("myapp://")) {
            LogUtils.logInfo("resultUrl", "processIntent resultUrl:" + resultUri.toString());
            if (!LoginConst.getInstance().isLoggedIn()) {
                createLoginLauncher(resultUri.toString());
                checkLogin();
                return;
            }

            if (processWidgetUri(resultUri)) {
                LogUtils.logInfo("WIDGETS", "processWigets done");
                return;
            }

            if (processEditorUri(resultUri)) {
                LogUtils.logInfo("processIntent", "processEditor done");
                return;
            }

            // A numeric index parameter selects that tab and is removed before routing;
            // non-numeric values are ignored.
            String indexStr = resultUri.getQueryParameter("index");
            if (!StringUtils.isBlank(indexStr)) {
                try {
                    int index = Integer.parseInt(indexStr);
                    resultUri = RouterManager.removeQueryParam(resultUri, "index");
                    if (index > -1) {
                        viewModel.setTabIndex(index);
                    }

                } catch (Exception e) {

                }
            }

            // A positive work_id queries the work, and the reply opens MapInfoActivity through the
            // work-info observer.
            int workId = StringUtils.parseIntSafe(resultUri.getQueryParameter("work_id"));
            if (workId > 0) {
                viewModel.mainNetPresenter.queryWorkInfo(workId);
            }

            if (resultUri.toString().startsWith("myapp://mindmaster.app/community_detail")) {
                StatisticsAppEvent.setTemplateEntrySource("外部跳转作品");
            }
            // Remaining links go to the router, with the intent's sensorPayLabel extra as the
            // source.
            RouterManager.routeUrlWithSource(this, resultUri.toString(), intent.getStringExtra("sensorPayLabel"));
            return;
        }

        // Any other Uri is treated as a local file to import, which also needs login.
        if (!LoginConst.getInstance().isLoggedIn()) {
            checkLogin();
            return;
        }

        StatisticsAppEvent.setImportEntrySource("外部打开");
        ImportLocalFileProcessor.importLocalFile(this, resultUri, cloudFileFragmentViewModel.getCurrentFileId(), cloudFileFragmentViewModel.getCloudType());
    }

    /**
     * Handles only the /editor path with a non-blank fileCloudPath. The path is prefixed, then
     * looked up or created on an io thread, and the file opens on the main thread. Returns true
     * once the chain is set up, and also when an exception is caught while building it.
     */
    public final boolean processEditorUri(Uri uri) {
        try {
            String path = uri.getPath();
            LogUtils.logError("WIDGETS", "processEditor, path:" + path);
            String cloudPath = uri.getQueryParameter("fileCloudPath");
            if (path == null || !path.equals("/editor")) {
                return false;
            }

            if (StringUtils.isBlank(cloudPath)) {
                return false;
            }

            LogUtils.logError("WIDGETS", "processEditor, fileCloudPath:" + cloudPath);

            Observable.just(cloudPath)
                    .map(MainActivityContainer::withCloudPathPrefix)
                    .subscribeOn(Schedulers.io())
                    .map(MainActivityContainer::resolveCloudMapFile)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((mapFile) -> openExternalFile(mapFile));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Adds the personal path prefix unless it is already there: with prefix P, both P+x and x
     * become P+x.
     */
    public static String withCloudPathPrefix(String cloudPath) {
        if (cloudPath.startsWith(CreateDoc.getPersonalPath())) {
            return cloudPath;
        } else {
            return CreateDoc.getPersonalPath() + cloudPath;
        }
    }

    /**
     * Blocks on the file store, so it runs on the io scheduler. An unknown path gets a placeholder
     * record (type -1, empty cloud id, size 0, current user, not encrypted, not deleted, named
     * after the file without its extension), which is then read back by path.
     */
    public static CloudMapFileVO resolveCloudMapFile(String cloudPath) {
        FileDataSource fileData = Injection.createFileData(AppConfig.getApplication());
        MapFile file = fileData.getFileByPath(cloudPath);

        if (file == null) {
            MapFile mapFile = new MapFile();
            mapFile.setFileType(-1);
            mapFile.setFileCloudId("");
            mapFile.setFileLocalPath(cloudPath);
            mapFile.setFileDisplayName(MapFileUtil.getFileNameWithoutExtension(cloudPath));
            mapFile.setFileCloudSize(0L);
            mapFile.setUserId(LoginConst.getInstance().getUserId());
            mapFile.setEncrypt(0);
            mapFile.setShareId(0);
            mapFile.setDelFlag(false);

            fileData.saveFileGetId(mapFile);
            file = fileData.getFileByPath(cloudPath);
        }
        return FileDataConverters.toCloudMapFileVO(file);
    }

    private void openExternalFile(CloudMapFileVO mapFile) {
        // Wraps the file as a recent entry of type 0 and opens it like any recent file.
        CombinedRecentData combinedRecentData = CombinedRecentData.Builder.create()
                .setType(0)
                .setCloudMapFile(mapFile)
                .build();

        StatisticsAppEvent.setOpenEntrySource("外部唤醒app打开");
        openRecentData(combinedRecentData);
    }

    // 解析 URI
    public Uri getIntentUri(Intent intent) {
        // Prefers getData(); when that is null, the first ClipData item's Uri is used. Whenever
        // data was present or no ClipData exists, the intent's data is cleared, so a second call
        // on the same intent returns null unless ClipData supplies a Uri.
        if (intent == null) {
            return null;
        }
        Uri resultUri = intent.getData();
        if (resultUri == null && intent.getClipData() != null) {
            ClipData.Item item = intent.getClipData().getItemAt(0);
            if (item != null) {
                resultUri = item.getUri();
            }
        } else {
            // 清空 intent 中的数据
            intent.setData(null);
        }
        return resultUri;
    }

    // 刷新社区
    public void resetCommunityUpdate() {
        // Clears the static community-update flag; no refresh starts here.
        if (!LoginConst.shouldUpdateCommunity) return;
        LoginConst.shouldUpdateCommunity = false;
    }

    public void refreshUserData() {
        // Posts refresh signals for the file and mine pages, then queries notifications for the
        // current user and token with the arguments 0 and 20.
        viewModel.filePresenter.getInvalidateFragment().postValue(true);
        viewModel.minePresenter.getRefreshMine().postValue(true);
        viewModel.mainNetPresenter.queryNotify(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken(), 0, 20);
    }

    public final void initLoginState() {
        // Does nothing when logged out; otherwise clears the community flag and runs the storage
        // permission check.
        if (!LoginConst.getInstance().isLoggedIn()) {
            return;
        }

        resetCommunityUpdate();

        checkStoragePermission();
    }

    public void checkStoragePermission() {
        // When granted, the post-permission setup runs. When not, false is posted, and the
        // rationale is shown only to logged-in users.
        if (EDPermissionChecker.isPermissionGranted(this, EDPermissionChecker.getNoPermission())) {
            onStoragePermissionGranted();
        } else {
            boolean isLoggedIn = LoginConst.getInstance().isLoggedIn();
            if (isLoggedIn) {
                permissionChecker.showPermissionRationale(this, "permission_storage");
            }
            viewModel.hasWriteStorePermission.postValue(false);
        }
    }

    public final void onStoragePermissionGranted() {
        // Setting permission to true unblocks createFile, and posting true lets the observer pick
        // a tab. On a first install the install tag is recorded for statistics.
        AppConfig.initAfterPermission();
        showVersionTip();
        permission = true;
        viewModel.hasWriteStorePermission.postValue(true);

        if (LoginConst.isFirstInstallInApp) {
            List<String> tags = new ArrayList<>();
            tags.add("install_app");
            StatisticsAppEvent.setUmengTags(tags);
        }

        // 检查更新
        if (!hasCheckVersion) {
            // The update check runs once per instance, and its answer arrives through
            // getUpdateAppEvent.
            viewModel.mainNetPresenter.queryLog(MainPageConst.getAppVersionKey(), 311, 0);
            hasCheckVersion = true;
        }
    }

    /**
     * 提示发现新版本，确认后下载安装包
     */
    public void showNewVersionTip(String apkUrl, String newVersionName) {
        // Confirming builds the same APK path as the forced update and starts download and
        // install.
        TipDetermineFragment tipFragment = TipDetermineFragment.newInstance(2);
        tipFragment.setTitleText(getString(R.string.tip_find_new_version) + newVersionName);
        tipFragment.setDetermineText(getString(R.string.confirm));
        tipFragment.setCancelText(getString(R.string.cancel));
        tipFragment.setAgreeListener(new TipDetermineFragment.OnAgreeListener() {
            @Override
            public void onAgree() {
                String filePath = FileManage.getApkDownloadDir(AppConfig.getApplication());
                File folder = new File(filePath);
                if (!folder.exists()) folder.mkdirs();
                String versionName = "_" + newVersionName.replaceAll("[.]", "");
                String localPath = filePath + getString(R.string.MindMaster_str) + versionName + ".apk";
                AppConfig.installApkUpdate(MainActivityContainer.this, apkUrl, localPath);
            }
        });
        tipFragment.show(getSupportFragmentManager(), "tipDetermineFragment");
    }

    private void refreshSubscriptionInfo() {
        // One-shot: works only while LoginConst.subscriptionInfo is true and clears it afterward.
        // The detail query also needs a last order number.
        if (LoginConst.subscriptionInfo) {
            generatedTextViewModel.loadAiDot();

            viewModel.mainNetPresenter.querySubscriptionPrice(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken());
            if (!StringUtils.isBlank(LoginConst.getInstance().getLastOrderNumber())) {
                viewModel.mainNetPresenter.querySubscriptionDetail(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken());
            }
            LoginConst.subscriptionInfo = false;
        }
    }

    public final boolean processWidgetUri(Uri uri) {
        // Widget links have paths starting with widgets or /widgets. Exact matches create a file,
        // open the AI tab, or open a recent file by index. Unknown widget links return false, so
        // other handling can run.
        String path = uri.getPath();
        String uriStr = uri.toString();
        LogUtils.logError("WIDGETS", "processWigets, uri:" + uriStr);
        LogUtils.logError("WIDGETS", "processWigets, path:" + path);
        if (path == null) return false;

        if (path.startsWith("widgets") || path.startsWith("/widgets")) {
            if (TextUtils.equals(uriStr, "myapp://mindmaster.app/widgets/create_file")) {
                StatisticsAppEvent.setCreateEntrySource("小组件新建");
                createFile();
            } else if (uriStr.startsWith("myapp://mindmaster.app/widgets/open_recent_file?index=")) {
                viewModel.setTabIndex(MainPageConst.FILE_INDEX);
                String indexStr = uri.getQueryParameter("index");

                // When recent results are already cached they open at once; otherwise they load on
                // io and open on the main thread.
                if (RecentFileManager.getInstance().getResultOrWarn() != null) {
                    StatisticsAppEvent.setOpenEntrySource("小组件打开已有文件");
                    openRecentData(RecentFileManager.getInstance().getCombinedRecentData(indexStr));
                } else {
                    RecentFileManager.getInstance().loadRecentData()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe((recentFiles) -> openRecentFileFromWidget(indexStr, (List) recentFiles));
                }
            } else if (TextUtils.equals(uriStr, "myapp://mindmaster.app/widgets/ai_chat")) {
                viewModel.setTabIndex(MainPageConst.AI_INDEX);
                BoardEventHelper.getInstance().setBoardAiFunctionSource("小组件");
                BoardEventHelper.getInstance().trackAiFunctionClick("AI智能助手");
                InsertFileOpe.openFlutterPage(this, "小组件");
            } else {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    private void openRecentFileFromWidget(String indexStr, List recentFileList) {
        // The loaded list is not read; the entry comes from RecentFileManager by its index string.
        StatisticsAppEvent.setOpenEntrySource("小组件打开已有文件");
        openRecentData(RecentFileManager.getInstance().getCombinedRecentData(indexStr));
    }

    public final void openRecentData(CombinedRecentData data) {
        // Null does nothing. A cloud file shows loading and downloads first, then opens on the UI
        // thread with the cloud open type; a failure shows a toast and clears loading. Other
        // entries open in the web editor by file key.
        if (data == null) return;
        if (data.isCloudFile()) {
            viewModel.showLoading();

            CloudTaskManager.getInstance().startDownloadTask(data.getCloudMapFile(), new DefaultOssTaskObserver() {
                @Override
                public void onTaskComplete(CloudTaskManager.OssTask task) {
                    ThreadUtils.runOnUiThread(() -> {
                        CloudMapFileVO mapFile = task.originRequest;
                        mapFile.setOpenType(CloudMapFileVO.OpenType_Cloud);
                        prepareAndOpenMapFile(mapFile);
                    });
                }

                @Override
                public void onTaskError(CloudTaskManager.OssTask task, int code, String msg) {
                    super.onTaskError(task, code, msg);
                    ThreadUtils.runOnUiThread(() -> {
                        showDownloadFailure();
                    });
                    viewModel.hideLoading();
                }
            });
        } else {
            SearchFileModel.openWebEditor(this, data.getWebFileRecord().getFileKey(), data.getWebFileRecord().getName(), 0L, 0L, "文件页最近列表");
        }
    }

    private void showDownloadFailure() {
        ToastUtils.showShortToast(getString(R.string.tip_download_fail));
    }

    public final boolean prepareAndOpenMapFile(CloudMapFileVO mapFileVO) {
        // Returns whether an open was started, not whether it finished. Files with page content
        // open directly; files without it are unzipped first, unless the local file is empty.
        viewModel.showLoading();
        // Returns false and clears loading for a null file or when isMapFile() is false.
        if (mapFileVO == null || !mapFileVO.isMapFile()) {
            viewModel.hideLoading();
            return false;
        }

        if (!MapFileUtil.hasPageContent(mapFileVO)) {
            // 文件为空，新创建的MAP文件
            if (FileManage.getFileLength(new File(mapFileVO.getFileLocalPath())) == 0) {
                viewModel.hideLoading();
                return false;
            }

            // 解压文件
            ThreadPoolManager.submit(new Runnable() {
                @Override
                public void run() {
                    // Old extracted content is removed before the unzip, and a failed unzip clears
                    // loading and stops. After decryption the encrypt flag is derived again, the
                    // file is stored and it opens with the unzip flag set to true.
                    FileManage.deletePath(MapFileUtil.getFileBasePath(mapFileVO));
                    if (!ZipUtil.unzipFile(mapFileVO.getFileLocalPath(), MapFileUtil.getFileBasePath(mapFileVO))) {
                        viewModel.hideLoading();
                        return;
                    }

                    // 解密文件
                    MapFileUtil.decryptMapFile(mapFileVO);

                    // 如果是导入加密文件
                    mapFileVO.setEncrypt(MapFileUtil.isEncrypted(mapFileVO) ? 1 : 0);

                    Injection.getFileData().insertFile(mapFileVO);
                    viewModel.personalPresenter.openCloudMindFile(mapFileVO, true, "");
                    viewModel.hideLoading();
                }
            });
        } else {
            viewModel.personalPresenter.openCloudMindFile(mapFileVO, false, "");
            viewModel.hideLoading();
        }

        return true;
    }
}
