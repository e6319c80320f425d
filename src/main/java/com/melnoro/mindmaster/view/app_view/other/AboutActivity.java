package com.melnoro.mindmaster.view.app_view.other;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.ednet.retrofit.model.common.ActionData;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.base.EDPermissionChecker;
import com.melnoro.mindmaster.view.custom_view.SlideSwitch;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import lib.core.app.common.config.FeatureConfig;
import lib.core.app.common.route.WebRouter;
import lib.core.app.databinding.ActivityAboutBinding;
import lib.core.app.download.Downloader;
import lib.core.app.download.DownloaderImpl;
import lib.core.app.download.repository.UpdateRepository;
import lib.core.app.ui.util.AppUtils;
import lib.core.app.ui.util.ChannelUtils;
import lib.core.app.ui.widget.dialog.ConfirmDialog;
import lib.core.app.ui.widget.permission.StoragePermissions;
import lib.core.data.model.UpdateInfo;
import lib.core.util.ClipboardUtils;
import lib.core.util.DeviceUtils;
import lib.core.util.EditionConfig;
import lib.core.util.FileUtils;
import lib.core.util.PackageUtils;
import lib.core.util.Prefs;
import lib.core.util.StringUtils;
import lib.core.widget.ToastUtils;
import lib.module.push.provider.sensors.SensorsPushHelper;
import lib.module.push.provider.tencent.TencentPushManager;

public class AboutActivity extends EDBaseActivity implements View.OnClickListener, EDPermissionChecker.PermissionCallback {

    /**
     * Set only by the update-info observer and read by onPermissionResult, so they stay null until
     * an update response with a URL has been observed.
     */
    public String versionName;
    public String apkUrl;
    public UpdateViewModel updateViewModel;

    public ActivityAboutBinding binding;

    /**
     * The content text is a resource string with the version appended as-is. Confirming calls
     * downloadApk with the url and version captured here, not with the fields.
     */
    public void showUpdateConfirm(final String url, final String version) {
        ConfirmDialog dialog = ConfirmDialog.newInstance(2);
        dialog.setContentText(getString(2131756316) + version);
        dialog.setConfirmText(getString(2131756152));
        dialog.setCancelText(getString(2131755286));
        dialog.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                downloadApk(url, version);

            }
        });
        dialog.show(getSupportFragmentManager(), "tipDetermineFragment");
    }

    @Override
    public void loadUpdateInfo() {
        // ViewModelProvider returns the same UpdateViewModel for this activity on each call, so
        // repeated checks share one repository.
        updateViewModel = new ViewModelProvider(this).get(UpdateViewModel.class);
        UpdateViewModel.getRepository(updateViewModel).getUpdateInfo().observe(this, new Observer<UpdateInfo>() {
            @Override
            public void onChanged(UpdateInfo updateInfo) {
                // Failed responses end silently, with no toast or dialog.
                if (!updateInfo.isSuccess()) {
                    return;
                }
                // The global edition never offers an in-app download. Like a missing download URL,
                // it only gets a toast.
                if (EditionConfig.getInstance().isGlobalEdition() || TextUtils.isEmpty(updateInfo.getDownloadUrl())) {
                    showToast(getString(2131756090));
                } else {
                    apkUrl = updateInfo.getDownloadUrl();
                    versionName = updateInfo.getVersionName();
                    showUpdateConfirm(apkUrl, versionName);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by comparing the view id with each bound view's id. Ids that match
        // none of them do nothing.
        if (v.getId() == binding.backButton.getId()) {
            finish();
        } else if (v.getId() == binding.websiteItem.getId()) {
            String url;
            if (EditionConfig.getInstance().isGlobalEdition()) {
                url = getString(2131755402);
            } else {
                url = getString(2131755492);
            }
            // The website page is opened with an empty title, while the agreement and privacy
            // pages get resource titles.
            WebRouter.open(this, ActionData.newBuilder().withUrl(url).withTitle("").build());
        } else if (v.getId() == binding.checkUpdateItem.getId()) {
            // When the action is not allowed, no download starts.
            if (!isActionAllowed()) {
                return;
            }
            // The update check continues only through requestStoragePermission, which loads update
            // info when the storage permissions check passes.
            requestStoragePermission();
        } else if (v.getId() == binding.userAgreementItem.getId()) {
            String url;
            if (EditionConfig.getInstance().isGlobalEdition()) {
                url = AppUtils.getString(2131755404);
            } else {
                url = AppUtils.getString(2131755299);
            }
            WebRouter.open(this, ActionData.newBuilder().withUrl(url).withTitle(getString(2131757281)).build());
        } else if (v.getId() == binding.privacyPolicyItem.getId()) {
            String url;
            if (EditionConfig.getInstance().isGlobalEdition()) {
                url = AppUtils.getString(2131755403);
            } else {
                url = AppUtils.getString(2131755298);
            }
            WebRouter.open(this, ActionData.newBuilder().withUrl(url).withTitle(getString(2131756885)).build());
        } else if (v.getId() == binding.pushTokenText.getId()) {
            // A blank label means the entry was never filled in onCreate. The copied value is
            // fetched fresh from the push manager rather than taken from the label.
            if (StringUtils.isBlank(binding.pushTokenText.getText().toString())) {
                return;
            }
            ClipboardUtils.copy(this, TencentPushManager.getInstance().getToken(this));
            ToastUtils.showToast(this, AppUtils.getString(2131756409), false);
        } else if (v.getId() == binding.pushDidText.getId()) {
            if (StringUtils.isBlank(binding.pushDidText.getText().toString())) {
                return;
            }
            ClipboardUtils.copy(getApplicationContext(), SensorsPushHelper.getDistinctId());
            ToastUtils.showText(AppUtils.getString(2131756409));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is created first so every view can be set up before setContentView attaches
        // the root at the end.
        binding = ActivityAboutBinding.inflate(getLayoutInflater());
        setStatusBarColor(AppUtils.getColor(2131099938), true);

        binding.logoImage.setImageResource(EditionConfig.getInstance().isGlobalEdition() ? 2131233066 : 2131233065);
        binding.appNameText.setText(getResources().getString(EditionConfig.getInstance().isGlobalEdition() ? 2131755784 : 2131755049));

        binding.backButton.setOnClickListener(this);
        binding.websiteItem.setOnClickListener(this);
        binding.privacyPolicyItem.setOnClickListener(this);
        binding.userAgreementItem.setOnClickListener(this);
        binding.checkUpdateItem.setOnClickListener(this);
        binding.versionText.setText("V" + DeviceUtils.getVersionName(this));
        String copyright = AppUtils.getString(2131755866, Calendar.getInstance().get(Calendar.YEAR));
        binding.copyrightText.setText(copyright);
        // 自动上传反馈日志
        if (((Integer) Prefs.get(AppUtils.getContext(), "auto_report", Integer.valueOf(0))).intValue() == 1) {
            // The stored value 1 means on, 2 off, and the default 0 means never chosen. Only 1
            // turns the switch on, so 0 and 2 both leave its initial state.
            binding.autoReportSwitch.setState(true);
        }
        binding.autoReportSwitch.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                // Each toggle writes both the preference and the live config, so the next launch
                // and the current session agree.
                Prefs.put(AboutActivity.this, "auto_report", 1);
                AppUtils.getConfig().setAutoReport(true);
            }

            @Override
            public void close() {
                Prefs.put(AboutActivity.this, "auto_report", 2);
                AppUtils.getConfig().setAutoReport(false);
            }
        });
        // The push token entry exists only in debuggable builds. Otherwise it keeps its layout
        // visibility and has no click listener.
        if (DeviceUtils.isDebuggable(this)) {
            binding.pushTokenText.setVisibility(View.VISIBLE);
            binding.pushTokenText.setText("\u70b9\u51fb\u590d\u5236\u817e\u8baf\u4e91\u63a8\u9001token\n" + TencentPushManager.getInstance().getToken(this));
            binding.pushTokenText.setOnClickListener(AboutActivity.this);
        }
        if (DeviceUtils.isDebuggable(getApplicationContext())) {
            String did = SensorsPushHelper.getDistinctId();
            // The distinct id entry is shown only when an id is available.
            if (!TextUtils.isEmpty(did)) {
                binding.pushDidText.setVisibility(View.VISIBLE);
                binding.pushDidText.setText("\u70b9\u51fb\u590d\u5236\u795e\u7b56\u63a8\u9001did\n" + did);
                binding.pushDidText.setOnClickListener(AboutActivity.this);
            }
        }
        setContentView(binding.getRoot());
        // Runs after setContentView and relies on the binding created above.
        hideUnsupportedEntries();
    }

    @Override
    public void onPermissionResult(String permissionName, boolean value, List<String> onceCancelPermissions, List<String> alwaysRejectPermissions) {
        // A denied permission stops here. A granted one passes the stored fields, which are empty
        // until an update response has been observed, in which case downloadApk returns at once.
        if (!value) {
            return;
        }
        downloadApk(apkUrl, versionName);
    }

    public static class UpdateViewModel extends AndroidViewModel {
        /**
         * The downloader is built on this same repository instance, so downloads and update info
         * share it.
         */
        public final UpdateRepository repository = new UpdateRepository();
        public final Downloader downloader = new DownloaderImpl(repository);

        public UpdateViewModel(Application application) {
            super(application);
        }

        /**
         * A static accessor used by loadUpdateInfo to reach the repository from outside.
         */
        public static UpdateRepository getRepository(UpdateViewModel viewModel) {
            return viewModel.repository;
        }

        public void startDownload(String downloadUrl, int storagePermission, int no) {
            // Hand over to the app market when required, otherwise download directly
            if (PackageUtils.shouldUseMarket(AppUtils.getContext(), "")) {
                // When PackageUtils.shouldUseMarket says so, the app's own package is opened in
                // the channel's market package. Otherwise the downloader fetches the URL, passing
                // both int arguments through unchanged.
                PackageUtils.openMarket(AppUtils.getContext(), AppUtils.getContext().getPackageName(), ChannelUtils.getMarketPackage());
            } else {
                downloader.download(downloadUrl, storagePermission, no);
            }
        }
    }

    public final void requestStoragePermission() {
        // Update info is loaded only when checkPermissions returns true for the storage
        // permissions.
        if (permissionChecker.checkPermissions(AboutActivity.this, EDPermissionChecker.getStoragePermissions())) {
            loadUpdateInfo();
        }
    }

    public void hideUnsupportedEntries() {
        // The website item and its divider are hidden together, so no stray divider remains when
        // the feature flag is off.
        if (!FeatureConfig.isWebsiteEntryEnabled()) {
            binding.websiteItem.setVisibility(View.GONE);
            binding.websiteDivider.setVisibility(View.GONE);
        }
    }

    public void downloadApk(String storageFilePath, String version) {
        // Returns without action when either the URL or the version is null or empty.
        if (TextUtils.isEmpty(storageFilePath) || TextUtils.isEmpty(version)) {
            return;
        }
        // Permissions are checked again because the confirm dialog can be answered well after the
        // first check.
        if (!permissionChecker.checkPermissions(AboutActivity.this, EDPermissionChecker.getStoragePermissions())) {
            return;
        }
        String mfilePath = FileUtils.getDownloadDir(AppUtils.getContext());
        File file = new File(mfilePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Dots are stripped from the version, so "2.3.1" becomes "231" and the suffix "_231". This
        // gives a file name of the resource string plus "_231.apk" inside the download directory.
        String str = '_' + version.replaceAll("[.]", "");
        String filePath = mfilePath + getString(2131755013) + str + ".apk";
        // Despite its name, storageFilePath carries the download URL. filePath is the local
        // target.
        AppUtils.downloadApk(this, storageFilePath, filePath);
    }

}
