/*
 * Drives the account and settings screen. It inflates the layout, sends each row's tap to a
 * navigation, dialog or account-binding action, and shows view-model state back in the rows.
 * SettingViewModel and its per-provider presenters hold the state; the activity observes their
 * LiveData, turns bind and unbind results into toasts and status labels, and asks for a fresh
 * profile after each success. applyUserInfo draws the phone and password rows from the current
 * MMUser. Both it and onResume can close the screen. Activity results are passed on to the view
 * model so provider sign-in flows can finish.
 */
package com.melnoro.mindmaster.view.app_view.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.melnoro.aspect.LogPersistenceManager;
import com.melnoro.edbean.R;
import com.melnoro.eddata2.entity.MMUser;
import com.melnoro.ednet.api.NetConst;
import com.melnoro.ednet.retrofit.model.common.ActionData;
import com.melnoro.mindmaster.biz.route.RouterManager;
import com.melnoro.mindmaster.biz.settings.SettingsHelper;
import com.melnoro.mindmaster.databinding.ActivitySetBinding;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.mine.device.DeviceDialog;
import com.melnoro.mindmaster.view.app_view.other.AboutV2Activity;
import com.melnoro.mindmaster.view.app_view.other.UpdateContentDialog;
import com.melnoro.mindmaster.view.app_view.user.UserInfoBasicActivity;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.AppConfigMiddleWare;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.wxapi.WXRespEvent;
import com.melnoro.util.Device;
import com.melnoro.util.FileManage;
import com.melnoro.util.StringUtils;
import com.example.livedata_bus.LiveDataBus;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;

/**
 * Acts as the shared click listener for most rows; tvUpdate and tvCollectLogs get their own
 * listeners and never reach onClick.
 */
public class SettingActivity extends EDBaseActivity implements View.OnClickListener {

    /**
     * Inflated in onCreate; the observers and click handlers below read it, so they depend on
     * onCreate having set it.
     */
    ActivitySetBinding binding;
    /**
     * Assigned in initParams; onCreate calls loadCacheSize on it, so initParams must already have
     * run by then.
     */
    private SettingViewModel viewModel;

    @Override
    public void initView() {
        // WeChat authorization results reach this screen through the app-wide bus, not through
        // onActivityResult; each event's code and openId go straight to bindWechatAccount.
        LiveDataBus.getInstance().with("bus_key_wechat_resp", WXRespEvent.class).observeEvent(this, respEvent -> viewModel.bindWechatAccount(respEvent.code, respEvent.openId));
    }

    @Override
    public void initParams() {
        // ViewModelProvider scopes the instance to this activity, so the same SettingViewModel is
        // returned after a configuration change.
        viewModel = new ViewModelProvider(this).get(SettingViewModel.class);
        // This stream carries a whole MMUser rather than a flag, so the phone and password rows
        // are redrawn from it.
        viewModel.getBindingPhoneState().observe(SettingActivity.this, user -> applyUserInfo(user));
        // Despite its name, the lambda argument is the WeChat bound flag: true shows has_binding,
        // false shows un_binding.
        viewModel.getBindingWechatState().observe(SettingActivity.this, hasPhone -> {
            binding.tvBindingWechatState.setText(getString(hasPhone ? R.string.has_binding : R.string.un_binding));
        });
        viewModel.getBindingQqState().observe(SettingActivity.this, it -> {
            binding.tvBindingQqState.setText(getString(it ? R.string.has_binding : R.string.un_binding));
        });
        viewModel.getBindingWeiboState().observe(SettingActivity.this, it -> {
            binding.tvBindingWeiboState.setText(getString(it ? R.string.has_binding : R.string.un_binding));
        });
        // The view model supplies a raw size, and FileManage.formatFileSize turns it into display
        // text.
        viewModel.getCacheSize().observe(SettingActivity.this, size -> {
            binding.tvCacheSize.setText(FileManage.formatFileSize(size));
        });
        viewModel.getToastEvent().observe(SettingActivity.this, this::showToast);

        // Message choice: success shows tip_binding_success; a failure with an empty message falls
        // back to tip_binding_fail; any other failure shows the server's own text. For example, a
        // failed bind with msg "" shows the generic failure tip.
        viewModel.wechatPresenter.bindWechatEvent.observe(SettingActivity.this, event -> {
            if (event.isSuccess()) {
                viewModel.refreshUserInfo();
            }
            String msg = event.isSuccess() ? AppConfig.getLocalizedString(R.string.tip_binding_success)
                    : TextUtils.isEmpty(event.getMsg()) ? AppConfig.getLocalizedString(R.string.tip_binding_fail) : event.getMsg();
            showToast(msg);
            // The label follows the event's outcome; postValue queues the change, so the text
            // updates on a later main-thread pass.
            viewModel.getBindingWechatState().postValue(event.isSuccess());
        });
        // Unbind reports only a boolean, so the bound state is set to its negation. A successful
        // unbind shows un_binding, and a failed one keeps the row marked as bound.
        viewModel.wechatPresenter.unbindWechatEvent.observe(SettingActivity.this, success -> {
            if (success) {
                viewModel.refreshUserInfo();
            }
            viewModel.getBindingWechatState().postValue(!success);
        });
        // Follows the same refresh, message and label rules as the WeChat bind handler.
        viewModel.weiboPresenter.bindWeiboEvent.observe(SettingActivity.this, event -> {
            if (event.isSuccess()) {
                viewModel.refreshUserInfo();
            }
            String msg = event.isSuccess() ? AppConfig.getLocalizedString(R.string.tip_binding_success)
                    : TextUtils.isEmpty(event.getMsg()) ? AppConfig.getLocalizedString(R.string.tip_binding_fail) : event.getMsg();
            showToast(msg);
            viewModel.getBindingWeiboState().postValue(event.isSuccess());
        });
        viewModel.weiboPresenter.unbindWeiboEvent.observe(SettingActivity.this, success -> {
            if (success) {
                viewModel.refreshUserInfo();
            }
            viewModel.getBindingWeiboState().postValue(!success);
        });
        // Follows the same refresh, message and label rules as the WeChat bind handler.
        viewModel.qqPresenter.bindQQEvent.observe(SettingActivity.this, event -> {
            if (event.isSuccess()) {
                viewModel.refreshUserInfo();
            }
            String msg = event.isSuccess() ? AppConfig.getLocalizedString(R.string.tip_binding_success)
                    : TextUtils.isEmpty(event.getMsg()) ? AppConfig.getLocalizedString(R.string.tip_binding_fail) : event.getMsg();
            showToast(msg);
            viewModel.getBindingQqState().postValue(event.isSuccess());
        });
        viewModel.qqPresenter.unbindQQEvent.observe(SettingActivity.this, success -> {
            if (success) {
                viewModel.refreshUserInfo();
            }
            viewModel.getBindingQqState().postValue(!success);
        });
        // The event's payload is ignored; the current user is read again from LoginConst, so
        // applyUserInfo sees whatever the refresh stored there.
        viewModel.userInfoPresenter.userInfoEvent.observe(SettingActivity.this, userInfoEvent -> {
            applyUserInfo(LoginConst.getInstance().getCurrUser());
        });
    }

    public void clearCache() {
        viewModel.clearCache();
    }

    /**
     * Opens the exported log file only when the export emits a non-empty path that exists on disk.
     * Export errors are logged and shown to the user as a toast.
     */
    public final void setupCollectLogs() {
        // Log packing starts again on every tap of this row, so repeated taps each produce their
        // own export.
        binding.tvCollectLogs.setOnClickListener(v -> {
            LogPersistenceManager.packLogs().subscribe(new Observer<Object>() {
                @Override
                public void onSubscribe(Disposable disposable) {
                }

                @Override
                public void onNext(Object result) {
                    // Emitted items are expected to be String paths; any other type makes this
                    // cast throw.
                    String path = (String) result;
                    if (!TextUtils.isEmpty(path)) {
                        File file = new File(path);
                        if (file.exists()) {
                            // The File is turned into a Uri for openFile instead of being passed
                            // as a raw path.
                            Uri uri = FileManage.getUriForFile(SettingActivity.this, file);
                            FileManage.openFile(SettingActivity.this, uri);
                        }
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    throwable.printStackTrace();
                    String msg = throwable.getMessage();
                    // When the throwable has no message, its toString is shown instead, which at
                    // least names the exception type.
                    showToast(TextUtils.isEmpty(msg) ? throwable.toString() : msg);
                }

                @Override
                public void onComplete() {
                }
            });
        });
    }

    /**
     * A null user is ignored, so a state emission without a user leaves the rows as they are. When
     * the user no longer needs binding, the login state is applied again with both arguments zero
     * and the screen closes without drawing anything.
     */
    public final void applyUserInfo(MMUser user) {
        if (user == null) return;
        if (!user.needsBinding()) {
            LoginConst.getInstance().applyLoginState(SettingActivity.this, 0, 0);
            finish();
        } else {
            boolean hasPhoneNumber = StringUtils.isValidPhone(user.getMobile());
            boolean hasSecondaryPhone = StringUtils.isValidPhone(user.getSecondMobile());
            // Label order: a mobile-only account shows tip_modify_bind first. Otherwise, a valid
            // primary or secondary phone shows tip_to_update, and with neither the label shows
            // un_binding. For example, a user who is not mobile-only and has only a valid
            // secondary number sees tip_to_update.
            String phoneStateText = user.isMobileOnly()
                    ? AppConfig.getLocalizedString(R.string.tip_modify_bind)
                    : (hasPhoneNumber || hasSecondaryPhone)
                    ? AppConfig.getLocalizedString(R.string.tip_to_update)
                    : AppConfig.getLocalizedString(R.string.un_binding);
            binding.tvBindingPhoneState.setText(phoneStateText);
            // The primary number wins over the secondary one and hides the description line. The
            // secondary number shows that line so the user knows which number is displayed. With
            // no valid number at all, the whole block is hidden.
            if (hasPhoneNumber) {
                binding.constraintBindPhoneState.setVisibility(View.VISIBLE);
                binding.tvCurrBindMobileDesc.setVisibility(View.GONE);
                binding.tvCurrBindMobileCode.setText(StringUtils.maskPhone(user.getMobile()));
            } else if (hasSecondaryPhone) {
                binding.constraintBindPhoneState.setVisibility(View.VISIBLE);
                binding.tvCurrBindMobileDesc.setVisibility(View.VISIBLE);
                binding.tvCurrBindMobileDesc.setText(getString(R.string.tip_curr_bind_mobile_desc));
                binding.tvCurrBindMobileCode.setText(StringUtils.maskPhone(user.getSecondMobile()));
            } else {
                binding.constraintBindPhoneState.setVisibility(View.GONE);
            }
            // The password flag comes from LoginConst's current user rather than the user
            // parameter, so it reflects the stored user even when a different MMUser was passed
            // in.
            String pwdStateText = AppConfig.getLocalizedString(!LoginConst.getInstance().getCurrUser().hasPassword() ? R.string.tip_set_password : R.string.update_pwd);
            binding.tvUpdatePwd.setText(pwdStateText);
        }
    }

    public void openAbout() {
        startActivity(new Intent(this, AboutV2Activity.class));
    }

    /**
     * A logged-out user is sent through checkLogin instead of opening the profile screen.
     */
    public void openAccountInfo() {
        if (LoginConst.getInstance().isLoggedIn()) {
            startActivity(new Intent(this, UserInfoBasicActivity.class));
        } else {
            checkLogin();
        }
    }

    public void onBindPhoneClicked() {
        MMUser user = LoginConst.getInstance().getCurrUser();
        // Ask for confirmation when no third-party account is linked and the user has a phone and a valid e-mail
        boolean needUnbindBeforeNew =
                !user.isMobileOnly() && !user.hasQqToken() && !user.hasWechat() && !user.hasWeibo() && user.hasPhone() && StringUtils.isEmail(user.getEmail());
        if (needUnbindBeforeNew) {
            TipDetermineFragment fragment = TipDetermineFragment.newInstance(2);
            fragment.setTitleText(getString(R.string.tip_unbind_before_msg));
            fragment.setDetermineText(getString(R.string.tip_unbind_continue));
            fragment.setCancelText(getString(R.string.cancel));
            // Agreeing leads to the same login launch as the other branch, but only after the user
            // has confirmed in the dialog.
            fragment.setAgreeListener(() -> startLogin());
            fragment.show(getSupportFragmentManager(), "tipDetermineFragment");
        } else {
            AppConfigMiddleWare.launchLogin(this);
        }
    }

    private void startLogin() {
        AppConfigMiddleWare.launchLogin(this);
    }

    public void onBindQqClicked() {
        viewModel.toggleQqBinding(this);
    }

    public void onBindWechatClicked() {
        viewModel.toggleWechatBinding(getSupportFragmentManager());
    }

    public void onBindWeiboClicked() {
        viewModel.toggleWeiboBinding(this);
    }

    public void showConsultDialog() {
        ConsultDialog.newInstance().show(getSupportFragmentManager(), "ConsultDialog");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Calling super first keeps the base handling intact; every result is then handed to the
        // view model, which checks the request code for provider flows.
        viewModel.handleActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // The first matching id wins. Change-account and exit-login both log out and then route to
        // login, so they behave the same.
        if (v.getId() == binding.tvChangeAccount.getId()) {
            exitAccount(true);
        } else if (v.getId() == binding.tvExitLogin.getId()) {
            exitAccount(true);
        } else if (v.getId() == binding.tvChangePassword.getId()) {
            onChangePassword();
        } else if (v.getId() == binding.layoutBindingPhone.getId()) {
            onBindPhoneClicked();
        } else if (v.getId() == binding.layoutBindingWechat.getId()) {
            onBindWechatClicked();
        } else if (v.getId() == binding.layoutBindingQq.getId()) {
            onBindQqClicked();
        } else if (v.getId() == binding.layoutBindingWeibo.getId()) {
            onBindWeiboClicked();
        } else if (v.getId() == binding.layoutManageDevice.getId()) {
            showDeviceDialog();
        } else if (v.getId() == binding.tvSetAccountMessage.getId()) {
            openAccountInfo();
        } else if (v.getId() == binding.tvSetUniversal.getId()) {
            openUniversalSettings();
        } else if (v.getId() == binding.tvHelpCenter.getId()) {
            openHelpCenter();
        } else if (v.getId() == binding.tvContact.getId()) {
            showConsultDialog();
        } else if (v.getId() == binding.ivSetBack.getId()) {
            onBackPressed();
        } else if (v.getId() == binding.tvAbout.getId()) {
            openAbout();
        } else if (v.getId() == binding.tvClearCache.getId()) {
            clearCache();
        } else if (v.getId() == binding.tvFeedback.getId()) {
            openFeedback();
        } else if (v.getId() == binding.tvMyWallet.getId()) {
            MyWalletActivity.start(this);
        } else if (v.getId() == binding.tvOrderHistory.getId()) {
            // The order-history address is the account base URL with "order" appended, opened with
            // an empty title.
            String url = NetConst.ACCOUNT_URL + "order";
            RouterManager.routeAction(this, ActionData.newBuilder().withUrl(url).withTitle("").build());
        } else if (v.getId() == binding.tvPrivicyPersonalList.getId()) {
            RouterManager.routeAction(this, ActionData.newBuilder().withUrl(NetConst.PRIVICY_PERSONAL_LIST).withTitle(getString(R.string.tip_privicy_personal_list)).withApplyWebBack(true).build());
        } else if (v.getId() == binding.tvPrivicyThirdSdkShare.getId()) {
            RouterManager.routeAction(this, ActionData.newBuilder().withUrl(NetConst.PRIVICY_THIRD_SDKS_SHARE).withTitle(getString(R.string.tip_privicy_third_sdk_share)).withApplyWebBack(true).build());
        } else if (v.getId() == binding.tvPrivacyPolicy.getId()) {
            // The privacy page depends on the package type, and both addresses come from localized
            // strings, so each locale can point to its own page.
            final String url = Device.getInstance().isGlobalPackage() ? AppConfig.getLocalizedString(R.string.global_privacy_url) : AppConfig.getLocalizedString(R.string.cn_privacy_url);
            RouterManager.routeAction(this, ActionData.newBuilder().withUrl(url).withTitle(getString(R.string.tip_privacy_policy)).build());
        }
    }

    /**
     * Opens a fixed external feedback page in the in-app web view, with web back navigation
     * enabled.
     */
    public final void openFeedback() {
        String feedUrl = "https://support.qq.com/products/467144";
        RouterManager.routeAction(this, ActionData.newBuilder().withUrl(feedUrl).withTitle(getString(R.string.tip_to_feedback)).withApplyWebBack(true).build());
    }

    /**
     * Hands the localized help URL to whatever app handles ACTION_VIEW. If no app can take it, the
     * exception is caught and the tap does nothing beyond a stack trace.
     */
    public void openHelpCenter() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        String webUrl = getString(R.string.help_url);
        Uri content_url = Uri.parse(webUrl);
        intent.setData(content_url);
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showDeviceDialog() {
        new DeviceDialog().show(getSupportFragmentManager(), "deviceDialog");
    }

    public void onChangePassword() {
        // When checkNetwork returns false, the login page is not launched.
        if (!checkNetwork()) {
            return;
        }
        AppConfigMiddleWare.launchLoginPage(this);
    }

    public void openUniversalSettings() {
        startActivity(new Intent(this, DocConfigActivity.class));
    }

    /**
     * Takes a View so it can be used as a click listener by method reference on tvUpdate; the view
     * itself is not read.
     */
    private void showUpdateDialog(View view) {
        UpdateContentDialog.show(SettingActivity.this);
    }

    /**
     * Logs out first. Passing true then routes to login through checkLogin; passing false just
     * closes the screen. Both callers in this class pass true.
     */
    public final void exitAccount(boolean needLogin) {
        SettingsHelper.logout(needLogin);
        if (needLogin) {
            checkLogin();
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(R.color.color_ffffff);
        // The binding must be inflated and set as content before any listener is attached, because
        // each line below reads views from it.
        binding = ActivitySetBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.ivSetBack.setOnClickListener(this);
        binding.tvSetAccountMessage.setOnClickListener(this);
        binding.tvMyWallet.setOnClickListener(this);
        binding.tvOrderHistory.setOnClickListener(this);
        binding.tvSetUniversal.setOnClickListener(this);
        binding.tvChangePassword.setOnClickListener(this);
        binding.layoutBindingPhone.setOnClickListener(this);
        binding.layoutBindingWechat.setOnClickListener(this);
        binding.layoutBindingQq.setOnClickListener(this);
        binding.layoutBindingWeibo.setOnClickListener(this);
        binding.layoutManageDevice.setOnClickListener(this);
        binding.tvHelpCenter.setOnClickListener(this);
        binding.tvContact.setOnClickListener(this);
        binding.tvAbout.setOnClickListener(this);
        // The About label depends on the package type, the same check used to pick the privacy
        // URL.
        binding.tvAbout.setText(getString(Device.getInstance().isGlobalPackage() ? R.string.tip_about_edrawmind : R.string.tip_about_phone));
        binding.tvClearCache.setOnClickListener(this);
        binding.tvFeedback.setOnClickListener(this);
        binding.tvPrivicyPersonalList.setOnClickListener(this);
        binding.tvPrivicyThirdSdkShare.setOnClickListener(this);
        // The update row uses its own method reference instead of the shared onClick dispatcher.
        binding.tvUpdate.setOnClickListener(SettingActivity.this::showUpdateDialog);
        binding.tvChangeAccount.setOnClickListener(this);
        binding.tvExitLogin.setOnClickListener(this);
        binding.tvPrivacyPolicy.setOnClickListener(this);
        // The cache size is loaded once per creation; the label fills in when the getCacheSize
        // observer receives the value.
        viewModel.loadCacheSize();

        setupCollectLogs();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The profile is refreshed on every return to the screen, so changes made in the login or
        // binding screens show up here. A user who has logged out elsewhere closes this screen
        // instead.
        if (LoginConst.getInstance().isLoggedIn()) {
            viewModel.refreshUserInfo();
        } else {
            finish();
        }
    }
}
