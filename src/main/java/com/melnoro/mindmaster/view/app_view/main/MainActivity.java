/*
 * Hosts the app's main screen and hands the actual views to a MainViewInterface built by
 * MainViewFactory and bound to the container's view models. Lifecycle callbacks forward to that
 * implementation. onResume picks the tab to show from the login and permission state, falling back
 * to the community tab when the file tab cannot be used. The activity also routes APK install
 * requests from the LiveDataBus through the install-permission flow, forwards activity results to
 * Flutter fragments, and times hot starts from onRestart to the next window focus.
 */
package com.melnoro.mindmaster.view.app_view.main;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import com.melnoro.edbean.R;
import com.melnoro.eddata2.Injection;
import com.melnoro.mindmaster.biz.ascribe.AscribeUploadHelper;
import com.melnoro.mindmaster.biz.cloudfile.mubu.ImportMubuFromCBDialogFragment;
import com.melnoro.mindmaster.biz.cloudfile.mubu.MubuHelper;
import com.melnoro.mindmaster.biz.configcenter.ConfigBizHelper;
import com.melnoro.mindmaster.biz.desktop_diversion.DesktopDiversionHelper;
import com.melnoro.mindmaster.biz.profession.ProfessionOptionActivity;
import com.melnoro.mindmaster.biz.subscription.VipExpireReminderHelper;
import com.melnoro.mindmaster.flavor.AppInstaller;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.other.UpdateContentDialog;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDPermissionChecker;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.mindmaster.view.flutter.EDFlutterFragment;
import com.melnoro.util.Device;
import com.melnoro.util.LogUtils;
import com.example.livedata_bus.LiveDataBus;

import java.util.HashMap;
import java.util.List;

/**
 * 主界面
 */
public class MainActivity extends MainActivityContainer {
    /**
     * The flag is static, so the login event upload in onResume happens at most once per process,
     * not once per activity instance.
     */
    public static boolean hasStartUpload = false;

    MainViewInterface mainImpl;

    private void setStatusBarWhite() {
        setStatusBarColor(R.color.color_ffffff);
    }

    private void showMubuImportDialog() {
        if (!Device.getInstance().isGlobalPackage() && Injection.getFileData() != null) {
            if (MubuHelper.checkClipboardLink()) {
                ImportMubuFromCBDialogFragment.newInstance(
                        MubuHelper.getLastClipboardShareData(), null
                ).show(getSupportFragmentManager(), "ImportMubuFromCBDialogFragment");
            }
        }
    }


    @Override
    public void initParams() {
        super.initParams();
        mainImpl.bindViewModels(viewModel, cloudFileFragmentViewModel, templateListViewModel);
        // Any string posted on the install-packages bus key is treated as an APK path and
        // installed. Delivery only happens while this activity's lifecycle is active.
        LiveDataBus.get().with("bus_key_install_packages", String.class)
                .observe(this, this::installApk);
    }

    @Override
    public void onPermissionResult(String requestTag, boolean isAllGranted, List<String> grantedPermissions, List<String> deniedPermissions) {
        // Only the install request tag is handled here. A grant retries installApk with the path
        // saved on the first attempt, a denial does nothing, and every other tag goes to the
        // superclass.
        if (AppInstaller.getInstallPermission().equals(requestTag)) {
            if (isAllGranted) {
                installApk(apkPath);
            }
        } else super.onPermissionResult(requestTag, isAllGranted, grantedPermissions, deniedPermissions);
    }

    @Override
    public void setLoading(boolean show) {
        mainImpl.setLoadingVisible(show);
    }

    @Override
    public void updateLoginUi() {
        mainImpl.onPause();
    }

    @Override
    public void updateSubscriptionUi(boolean isVipPeriod) {
        mainImpl.setUserInputEnabled(isVipPeriod);
    }

    private String apkPath;

    public final void installApk(String path) {
        // The path is stored so that onPermissionResult can retry with it once the install
        // permission is granted.
        apkPath = path;
        AppInstaller.installApk(this, permissionChecker, path);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        // Only top-level fragments from the support manager are checked, and only Flutter
        // fragments receive the result.
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof EDFlutterFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change re-runs the view implementation's onCreate.
        mainImpl.onCreate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The view implementation is built and attached before super.onCreate, since the overrides
        // here call into mainImpl. Passing null to super.onCreate means no saved state is
        // restored, so fragments are built fresh.
        mainImpl = MainViewFactory.createMainView();
        mainImpl.attachContainer(this);
        super.onCreate(null);
        // Until privacy has been shown, no content view is created and the start-up reporting
        // below is skipped.
        if (!AppConfig.getInstance().hasShownPrivacy()) return;
        mainImpl.createView(getLayoutInflater());
        setContentView(mainImpl.getRootView());

        LogUtils.logInfo("mainrecreate", "首页onCreate");
        StatisticsAppEvent.reportAutoLogin();
        DesktopDiversionHelper.queryDesktopStatus(null);
        setStatusBarColor(R.color.color_ffffff);
        // The white status bar is applied now and then again after five seconds.
        new Handler().postDelayed(this::setStatusBarWhite, 5000);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        AppConfig.sHotStartTime = System.currentTimeMillis();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The event goes out once per process, and only on a logged-in resume. A logged-out resume
        // leaves the flag false, so a later resume can still send it.
        if (!hasStartUpload) {
            if (LoginConst.getInstance().isLoggedIn()) {
                AscribeUploadHelper.getInstance().uploadEvent("8", System.currentTimeMillis(), new HashMap<>());
                hasStartUpload = true;
            }
        }
        mainImpl.onResume();
        processIntent(getIntent());
        permission = EDPermissionChecker.isPermissionGranted(this, EDPermissionChecker.getNoPermission());
        // The storage check, the import dialog, the expiry reminder and the profession flow only
        // run when the permission is granted.
        if (permission) {
            checkStoragePermission();
            getWindow().getDecorView().post(this::showMubuImportDialog);
            VipExpireReminderHelper.checkExpireReminder(getSupportFragmentManager());
            // isShowFlag moves from -1 to 1 before loading, so only the first qualifying resume
            // loads profession data. At 2 the update-content dialog is offered instead.
            if (LoginConst.getInstance().isLoggedIn() &&
                    ProfessionOptionActivity.isShowFlag == -1) {     //判断此时 等于-1 是 初始化的状态
                ProfessionOptionActivity.isShowFlag = 1;
                professionViewModel.loadProfessionList(ProfessionOptionActivity.getProfessionType());
                professionViewModel.loadUserProfession();
                // then whether the profession page is to be offered (enableProfessionEvent opens it)
                professionViewModel.enableProfession();
            } else if (ProfessionOptionActivity.isShowFlag == 2) {
                UpdateContentDialog.showIfNeeded(this);
            }
        }
        // Example: a user who is logged in without the permission and has no tab yet (-1) gets
        // COMMUNITY_INDEX, and so does one with the file tab selected. Any other saved tab is
        // kept. A logged-out user always sees community.
        if (LoginConst.getInstance().isLoggedIn()) {
            int tabIndex = this.viewModel.getTabIndex();
            if (!permission && (tabIndex <= -1 || tabIndex == MainPageConst.FILE_INDEX)) {
                tabIndex = MainPageConst.COMMUNITY_INDEX;
            }
            viewModel.setTabIndex(tabIndex);
        }else {
            viewModel.setTabIndex(MainPageConst.COMMUNITY_INDEX);
        }

        ConfigBizHelper.updateConfig();
        DesktopDiversionHelper.showNewUserDialog(getSupportFragmentManager());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        isShowUpdateMsg = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // sHotStartTime is only above 0 after an onRestart. The first focus gain after that logs and
        // reports the time since the latest restart.
        if (hasFocus && AppConfig.sHotStartTime > 0) {
            AppConfig.sHotStartCompleteTime = System.currentTimeMillis();
            LogUtils.logInfo("HotStart", "耗时: " + (AppConfig.sHotStartCompleteTime - AppConfig.sHotStartTime) + "ms");
            StatisticsAppEvent.reportAppLaunch(false);
            AppConfig.sHotStartTime = 0;
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void recreate() {
        // The current view implementation is torn down after super.recreate, and the full config
        // is fetched again.
        super.recreate();
        mainImpl.onDestroy();
        ConfigBizHelper.getAllConfig();
    }
}
