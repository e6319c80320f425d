/*
 * Builds the About screen, whose clicks open the store page, web pages and the dialer, copy debug
 * identifiers, and start an update check. The check goes through AboutViewModel, which either
 * opens the store page or asks LogPresenterImpl to query the server. The result comes back as an
 * UpdateAppEvent on the shared LogCallback, which onFragmentCreated observes. A found update is
 * kept in apkUrl and newVersionName, offered in a confirm dialog and downloaded by downloadApk,
 * and onPermissionResult repeats that download from the same fields once permission is granted.
 * The error-report switch keeps its state in the auto_report preference.
 */
package com.melnoro.mindmaster.view.app_view.other;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbean.R;
import com.melnoro.edbean.event.EDLogEvent;
import com.melnoro.ednet.retrofit.model.common.ActionData;
import com.melnoro.mindmaster.biz.route.RouterManager;
import com.melnoro.mindmaster.databinding.FragmentAboutBinding;
import com.melnoro.mindmaster.presenter.LogPresenter;
import com.melnoro.mindmaster.presenter.LogPresenterImpl;
import com.melnoro.mindmaster.presenter.callback.LogCallback;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.app_view.main.MainActivityContainer;
import com.melnoro.mindmaster.view.app_view.main.MainPageConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.base.EDPermissionChecker;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.mindmaster.view.custom_view.SlideSwitch;
import com.melnoro.util.ClipboardUtils;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.FileManage;
import com.melnoro.util.MarketUtil;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;
import com.example.middleware.app.sensor.SensorData;
import com.example.middleware.app.tencent.TPNSPush;

import java.io.File;
import java.util.Calendar;
import java.util.List;

public class AboutFragment extends EDBaseFragment implements View.OnClickListener {
    /**
     * Argument key read back in onCreate; when true the back arrow is made visible.
     */
    private static final String ARG_FROM_ACTIVITY = "arg_from_activity";

    private boolean fromActivity = false;

    FragmentAboutBinding binding;
    private AboutViewModel viewModel;

    /**
     * Asks Device to open the dialer for the hotline; a false return means no dialer page could be
     * opened, and a short toast is shown instead.
     */
    private void callConsultHotline(View v) {
        if (!Device.dialHotline(requireActivity())) {
            ToastUtils.showToast(requireContext(), "无法打开拨号页面", false);
        }
    }

    /**
     * Puts fromActivity into the arguments bundle rather than a field, so the value survives the
     * fragment being recreated by the system.
     */
    public static AboutFragment newInstance(boolean fromActivity) {
        AboutFragment fragment = new AboutFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARG_FROM_ACTIVITY, fromActivity);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Called when a permission request finishes. On success it repeats the download with the
     * apkUrl and newVersionName stored by the update observer, so a download that stopped to ask
     * for permission resumes without a second dialog. A denied request does nothing.
     */
    @Override
    public void onPermissionResult(String permission, boolean success, List<String> granted, List<String> failure) {
        if (!success) {
            return;
        }
        downloadApk(apkUrl,newVersionName);
    }

    /**
     * Sends the platform key, the installed version code cast to int, and a main version of 0. The
     * answer arrives later through the UpdateAppEvent observed in onFragmentCreated, not as a
     * return value.
     */
    public final void requestUpdateCheck() {
        viewModel.checkAppVersion(MainPageConst.getAppVersionKey(), (int) DeviceInfoUtils.getVersionCode(requireContext()), 0);
    }
    /**
     * Set only by the update observer, so both stay null until a check has reported a new version.
     */
    String apkUrl;
    String newVersionName;
    /**
     * Does nothing when either value is empty. The download starts here only when
     * requestPermission returns true; otherwise it continues in onPermissionResult.
     */
    public void downloadApk(String url, String versionName) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(versionName)) {
            if (permissionChecker.requestPermission(requireContext(), EDPermissionChecker.getWriteStoragePermission())) {
                String PATH = FileManage.getApkDownloadPath(AppConfig.getApplication());
                File filePath = new File(PATH);
                if (!filePath.exists()) {
                    filePath.mkdirs();
                }
                // Dots are stripped from the version for the file name: "2.3.1" gives "_231", and
                // the file is saved as the download path plus the app-name string plus "_231.apk".
                String vN = "_" + versionName.replaceAll("[.]", "");
                String saveApkPath = PATH + getString(R.string.MindMaster_str) + vN + ".apk";
                AppConfig.installApkUpdate(requireContext(), url, saveApkPath);
            }
        }
    }



    public void showUpdateDialog(String apkUrl, String newVersionName) {
        TipDetermineFragment tipDetermineFragment = TipDetermineFragment.newInstance(2);
        tipDetermineFragment.setTitleText(getString(R.string.tip_find_new_version) + newVersionName);
        tipDetermineFragment.setDetermineText(getString(R.string.tip_download_upgrade));
        tipDetermineFragment.setCancelText(getString(R.string.cancel));
        tipDetermineFragment.setAgreeListener(new TipDetermineFragment.OnAgreeListener() {
            @Override
            public void onAgree() {
                downloadApk(apkUrl, newVersionName);
            }
        });
        tipDetermineFragment.show(requireActivity().getSupportFragmentManager(), "tipDetermineFragment");
    }

    @Override
    public void onFragmentCreated() {
        // Scoped to this fragment, so the model and its LogCallback outlive configuration changes.
        viewModel = new ViewModelProvider(this).get(AboutViewModel.class);

        AboutViewModel.getLogCallback(viewModel).getUpdateAppEvent().observe(this, new Observer<EDLogEvent.UpdateAppEvent>() {
            @Override
            public void onChanged(EDLogEvent.UpdateAppEvent updateAppEvent) {
                // Failed checks are ignored. A successful check with no APK URL means the
                // installed version is the newest, which is shown as a message instead of a
                // dialog.
                if (!updateAppEvent.isSuccess()) {
                    return;
                }
                if (TextUtils.isEmpty(updateAppEvent.getApkUrl())) {
                    showError(getString(R.string.tip_current_version_is_newest));
                    return;
                }
                // Stored before the dialog opens so that a later permission grant can repeat the
                // same download.
                apkUrl = updateAppEvent.getApkUrl();
                newVersionName = updateAppEvent.getNewVersionName();
                showUpdateDialog(apkUrl, newVersionName);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == binding.ivTaskBack.getId()) {
            // The host is closed only when it is not MainActivityContainer; inside the main
            // container the arrow closes nothing.
            if (!(requireActivity() instanceof MainActivityContainer)) {
                requireActivity().finish();
            }
        } else if (v.getId() == binding.tvScore.getId()) {
            MarketUtil.launchMarketDetail(AppConfig.getApplication(), AppConfig.getApplication().getPackageName(), StatisticsAppEvent.getChannelName());
        } else if (v.getId() == binding.tvOfficialWebsite.getId()) {
            String officialWebsite;
            // Global and domestic packages each open their own site URL, with an empty page title.
            if (Device.getInstance().isGlobalPackage()) {
                officialWebsite = getString(R.string.global_mindmaster_url);
            } else {
                officialWebsite = getString(R.string.mindmaster_url);
            }
            RouterManager.routeAction(getActivity(), ActionData.newBuilder().withUrl(officialWebsite).withTitle("").build());
        } else if (v.getId() == binding.tvCheckUpdate.getId()) {
            if (!checkNetwork()) {
                return;
            }
            requestUpdateCheck();
        } else if (v.getId() == binding.tvTermsOfService.getId()) {
            String url;
            if (Device.getInstance().isGlobalPackage()) {
                // Terms and privacy pick the global or domestic URL the same way and open with a
                // localized title.
                url = AppConfig.getLocalizedString(R.string.global_term_url);
            } else {
                url = AppConfig.getLocalizedString(R.string.cn_term_url);
            }
            RouterManager.routeAction(getActivity(), ActionData.newBuilder().withUrl(url).withTitle(getString(R.string.tip_terms_of_service)).build());
        } else if (v.getId() == binding.tvPrivacyPolicy.getId()) {
            String url;
            if (Device.getInstance().isGlobalPackage()) {
                url = AppConfig.getLocalizedString(R.string.global_privacy_url);
            } else {
                url = AppConfig.getLocalizedString(R.string.cn_privacy_url);
            }
            RouterManager.routeAction(getActivity(), ActionData.newBuilder().withUrl(url).withTitle(getString(R.string.tip_privacy_policy)).build());
        } else if (v.getId() == binding.tvTpnsPush.getId()) {
            // These rows get a click listener only in debuggable builds with a non-empty value.
            // The copied value is fetched again rather than read from the label text.
            if (StringUtils.isBlank(binding.tvTpnsPush.getText().toString())) {
                return;
            }
            ClipboardUtils.copyTextToClipboard(requireContext(), TPNSPush.getInstance().getToken(requireContext()));
            ToastUtils.showToast(requireContext(), AppConfig.getLocalizedString(R.string.tip_has_copy_link), false);
        } else if (v.getId() == binding.tvSensorDid.getId()) {
            if (StringUtils.isBlank(binding.tvSensorDid.getText().toString())) {
                return;
            }
            ClipboardUtils.copyTextToClipboard(requireContext(), SensorData.getDistinctId2());
            ToastUtils.showToast(requireContext(), AppConfig.getLocalizedString(R.string.tip_has_copy_link), false);
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            fromActivity = bundle.getBoolean(ARG_FROM_ACTIVITY, false);
        }
    }



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentAboutBinding.inflate(inflater, container, false);
        binding.ivTaskBack.setOnClickListener(this);
        binding.tvScore.setOnClickListener(this);
        binding.tvOfficialWebsite.setOnClickListener(this);
        binding.tvPrivacyPolicy.setOnClickListener(this);
        binding.tvTermsOfService.setOnClickListener(this);
        binding.tvCheckUpdate.setOnClickListener(this);

        // The label is "V" plus the version name, e.g. "V2.3.1"; the authorization text is
        // formatted with the current year from the device clock.
        binding.tvAppVersionName.setText("V" + DeviceInfoUtils.getVersionName(requireContext()));
        String auth = AppConfig.getLocalizedString(R.string.tip_auth, Calendar.getInstance().get(Calendar.YEAR));
        binding.tvAuthorization.setText(auth);
        binding.tvAppName.setText(getString(Device.getInstance().isGlobalPackage() ? R.string.ed_app_name_global : R.string.ed_app_name_phone));
        binding.clConsultHotline.setOnClickListener(v -> callConsultHotline(v));

        if (fromActivity) {
            binding.ivTaskBack.setVisibility(View.VISIBLE);
        }
        // Moves the title bar down by the status bar height so it is not drawn under the status
        // bar.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.constraintTitle.getLayoutParams();
        layoutParams.topMargin = DeviceInfoUtils.getStatusBarHeight(requireContext());
        binding.constraintTitle.setLayoutParams(layoutParams);

        // auto_report holds 0 when never set, 1 when switched on and 2 when switched off. Only 1
        // turns the switch on here, so 0 and 2 both leave the switch at its layout default.
        Integer value = (Integer) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "auto_report", 0);
        if (value == 1) {
            binding.switchSendReportError.setState(true);
        }
        // Each toggle writes the preference and updates AppConfig at once, so the choice applies
        // immediately and is restored the next time the view is built.
        binding.switchSendReportError.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                SharedPreferenceUtil.putDefaultPreference(requireContext(), "auto_report", 1);
                AppConfig.getInstance().setAutoReport(true);
            }

            @Override
            public void close() {
                SharedPreferenceUtil.putDefaultPreference(requireContext(), "auto_report", 2);
                AppConfig.getInstance().setAutoReport(false);
            }
        });
        // Each debug row appears only in debuggable builds and only when its identifier is
        // non-empty.
        if (DeviceInfoUtils.isDebuggable(requireContext())) {
            String token = TPNSPush.getInstance().getToken(requireContext());
            if (!TextUtils.isEmpty(token)) {
                binding.tvTpnsPush.setVisibility(View.VISIBLE);
                binding.tvTpnsPush.setText("点击复制腾讯云推送token\n" + token);
                binding.tvTpnsPush.setOnClickListener(this);
            }
        }
        if (DeviceInfoUtils.isDebuggable(requireContext())) {
            String sensors = SensorData.getDistinctId2();
            if (!TextUtils.isEmpty(sensors)) {
                binding.tvSensorDid.setVisibility(View.VISIBLE);
                binding.tvSensorDid.setText("点击复制神策推送did\n" + sensors);
                binding.tvSensorDid.setOnClickListener(this);
            }
        }
        if (Device.getInstance().isGlobalPackage()) {
            binding.clConsultHotline.setVisibility(View.GONE);
        }
        return binding.getRoot();
    }

    public static class AboutViewModel extends AndroidViewModel {
        /**
         * Declared before logPresenter because field initializers run in order, so the presenter
         * receives an already-built callback.
         */
        private final LogCallback logCallback = new LogCallback();

        private final LogPresenter logPresenter = new LogPresenterImpl(logCallback);

        public AboutViewModel(@NonNull Application application) {
            super(application);
        }

        public static LogCallback getLogCallback(AboutViewModel viewModel) {
            return viewModel.logCallback;
        }

        /**
         * When MarketUtil reports a market app, the store page opens and no request is made, so no
         * UpdateAppEvent follows. Otherwise loadLogPage queries the server and the result lands in
         * logCallback.
         */
        public void checkAppVersion(String system, int versionCode, int mainVersion) {
            if (MarketUtil.hasMarketApp(AppConfig.getApplication(), "")) {
                MarketUtil.launchMarketDetail(AppConfig.getApplication(), AppConfig.getApplication().getPackageName(), StatisticsAppEvent.getChannelName());
            } else {
                logPresenter.loadLogPage(system, versionCode, mainVersion);
            }
        }
    }
}
