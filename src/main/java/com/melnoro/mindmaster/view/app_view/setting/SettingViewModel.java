/*
 * Backs the settings screen. It holds the current user's binding flags (phone, WeChat, QQ, Weibo)
 * and the cache size as LiveData, and it starts or reverses third-party account bindings.
 * updateBindingStates fills the flags from an MMUser. The toggle methods read those flags to
 * choose between starting an SDK login, showing a confirmation dialog, or asking a presenter to
 * unbind. QQ, Weibo and Google logins come back through the hosting activity's result, which must
 * be passed to handleActivityResult. The bindType field, set just before each of those logins
 * starts, decides which SDK receives that result.
 */
package com.melnoro.mindmaster.view.app_view.setting;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.R;
import com.melnoro.eddata2.entity.MMUser;
import com.melnoro.mindmaster.biz.settings.SettingsHelper;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter.GooglePresenter;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter.QQPresenter;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter.UserInfoPresenter;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter.WechatPresenter;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter.WeiboPresenter;
import com.melnoro.mindmaster.view.app_view.wondershare.WonderData;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.wxapi.WXEntryCompat;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.StringUtils;
import com.example.livedata_bus.SingleLiveData;
import com.example.middleware.app.base.ThirdApiConfig;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class SettingViewModel extends AndroidViewModel {

    public SettingViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Values for bindType. BIND_GOOGLE also serves as the request code given to
     * startActivityForResult.
     */
    private static final int BIND_QQ = 1;
    private static final int BIND_WEIBO = 2;
    private static final int BIND_GOOGLE = 3;

    /**
     * Created once per ViewModel and reused for every QQ or Weibo login attempt.
     */
    private final WeiboListener weiboListener = new WeiboListener();
    private final QQListener qqListener = new QQListener();
    /**
     * Carries the whole user rather than a flag, so observers can read the phone number and any
     * other fields they need.
     */
    private final MutableLiveData<MMUser> bindingPhoneState = new MutableLiveData<>();
    private final MutableLiveData<Boolean> bindingWechatState = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> bindingQQState = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> bindingWeiboState = new MutableLiveData<>(false);
    /**
     * Has no value until loadCacheSize or clearCache posts one.
     */
    private final MutableLiveData<Long> cacheSize = new MutableLiveData<>();

    private final SingleLiveData<String> toastEvent = new SingleLiveData<>();

    // 待绑定的平台，默认没有绑定
    private int bindType = 0;

    /**
     * Bind and unbind requests go through these presenters; this class only starts requests and
     * never reads their results.
     */
    public UserInfoPresenter userInfoPresenter = new UserInfoPresenter();
    public WechatPresenter wechatPresenter = new WechatPresenter();
    public WeiboPresenter weiboPresenter = new WeiboPresenter();
    public QQPresenter qqPresenter = new QQPresenter();
    public GooglePresenter googlePresenter = new GooglePresenter();

    // 绑定微信账号
    public void bindWechatAccount(String code, String appId) {
        // Always binds to whichever user LoginConst holds at call time; code and appId go to
        // wechatPresenter unchanged.
        int userId = LoginConst.getInstance().getUserId();
        wechatPresenter.bindWechat(userId, code, appId);
    }

    public void refreshUserInfo() {
        // Posts flags from the cached user first, so the screen shows the known bindings before
        // userInfoPresenter is asked to load the user with the stored id and token.
        updateBindingStates(LoginConst.getInstance().getCurrUser());

        userInfoPresenter.loadUserInfo(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken());
    }

    /**
     * The result is routed by bindType, never by requestCode. While bindType is still 0 nothing is
     * handled. bindType keeps its value afterwards, so a later result goes to the same SDK.
     */
    public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (bindType == BIND_QQ)
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);

        else if (bindType == BIND_WEIBO && AppConfig.getWeiboApi() != null) {
            // Runs only when a Weibo API object is configured; otherwise a Weibo result is
            // dropped.
            AppConfig.getWeiboApi().authorizeCallback(activity, requestCode, resultCode, data);

        } else if (bindType == BIND_GOOGLE) {
            Task<GoogleSignInAccount> googleSignInAccount = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when the sign-in task failed, which sends control
                // to the catch block.
                GoogleSignInAccount account = googleSignInAccount.getResult(ApiException.class);
                if (account == null)
                    return;
                String language = AppConfig.getInstance().getLanguageCode();
                String userSource = String.valueOf(WonderData.getInstance().getChannelId());
                String appVersion = DeviceInfoUtils.getAppVersionName(activity);
                String deviceid = AppConfig.getInstance().getDeviceId();
                String idToken = account.getIdToken();
                // Sends the ID token with language, device id, channel id and app version; the
                // platform argument is always the fixed string "master-android".
                googlePresenter.bindGoogle(LoginConst.getInstance().getUserId(), idToken, language, deviceid, "master-android", userSource, appVersion);
            } catch (ApiException e) {
                // Only status code 12500 produces a user-facing tip; every other failure is just
                // printed.
                if (e.getStatusCode() == 12500)
                    toastEvent.postValue(AppConfig.getLocalizedString(R.string.tip_should_update_google_services_framework));
                e.printStackTrace();
            }
        }
    }

    private void rebindWechat() {
        startWechatAuth();
    }

    // 调起微信认证
    public final void startWechatAuth() {
        // Global-package builds skip the installed-app check and go straight to sendReq.
        if (!(Device.getInstance().isGlobalPackage()) && !(AppConfig.getWechatApi().isWXAppInstalled())) {
            showToast(AppConfig.getLocalizedString(R.string.tip_uninstall_wechat));
            return;
        }
        // Set on the static field before the request is sent, so it is already in place when
        // WXEntryCompat handles the reply.
        WXEntryCompat.EntryType = 1;

        SendAuth.Req req = new SendAuth.Req();
        // Scope and state are fixed strings sent with every WeChat auth request.
        req.scope = "snsapi_userinfo";
        req.state = "edrawsoftmindmaster_wx_login";
        AppConfig.getWechatApi().sendReq(req);
    }

    private void rebindWeibo(FragmentActivity activity) {
        startWeiboAuth(activity);
    }

    // 调起微博认证
    public final void startWeiboAuth(FragmentActivity activity) {
        // Read before the install check so the missing-app toast can say "unbind" or "bind" to
        // match the current state.
        boolean boundWithWeibo = Boolean.TRUE.equals(bindingWeiboState.getValue());


        // Either of two package names, both read from string resources, counts as Weibo being
        // installed.
        if (DeviceInfoUtils.isAppInstalled(activity, AppConfig.getLocalizedString(R.string.weibo_pkg)) || DeviceInfoUtils.isAppInstalled(activity, AppConfig.getLocalizedString(R.string.weibo3_pkg))) {
            // Must be set before authorize so that handleActivityResult hands the returning result
            // to the Weibo API.
            bindType = BIND_WEIBO;
            AppConfig.getWeiboApi().authorize(activity, weiboListener);
        } else {
            showToast(boundWithWeibo ? AppConfig.getLocalizedString(R.string.tip_install_weibo_unbind) : AppConfig.getLocalizedString(R.string.tip_install_weibo_bind));
        }
    }

    public void showToast(String msg) {
        toastEvent.postValue(msg);
    }

    public void startGoogleBind(FragmentActivity activity) {
        // Set before the sign-in screen opens so the returning result takes the Google branch in
        // handleActivityResult.
        bindType = BIND_GOOGLE;

        // requestIdToken with the configured client ID makes the returned account carry the ID
        // token that handleActivityResult sends to bindGoogle.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(ThirdApiConfig.getGoogleClientId())
                .requestId()
                .requestProfile()
                .requestEmail()
                .build();

        GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(activity, gso);
        Intent intent = googleSignInClient.getSignInIntent();
        // The result arrives in the activity, which must forward it to handleActivityResult.
        activity.startActivityForResult(intent, BIND_GOOGLE);
    }

    /**
     * A null user leaves all flags as they were. A platform counts as bound only if its field is
     * non-empty and not the literal text "null"; for example, weibo = "null" posts false.
     */
    public final void updateBindingStates(MMUser user) {
        if (user == null)
            return;

        bindingPhoneState.postValue(user);


        String qqToken = user.getQqToken();
        bindingQQState.postValue(!TextUtils.isEmpty(qqToken) && !"null".equals(qqToken));

        String wechat = user.getWechat();
        bindingWechatState.postValue(!TextUtils.isEmpty(wechat) && !"null".equals(wechat));

        String weibo = user.getWeibo();
        bindingWeiboState.postValue(!TextUtils.isEmpty(weibo) && !"null".equals(weibo));
    }

    // 绑定或解绑 QQ
    public void toggleQqBinding(FragmentActivity activity) {
        // Uses the last posted flag. If updateBindingStates never ran, the initial false sends
        // control down the bind path.
        boolean hasBoundQQ = Boolean.TRUE.equals(bindingQQState.getValue());
        MMUser user = LoginConst.getInstance().getCurrUser();

        if (hasBoundQQ) {
            // Refuses to remove QQ when it is the only way to sign in. Example: QQ is bound, and
            // there is no valid phone, no email, no Weibo and no WeChat, so the toast is shown and
            // nothing else happens.
            if (!StringUtils.isValidPhone(user.getMobile()) && !StringUtils.isEmail(user.getEmail()) && !user.hasWeibo() && !user.hasWechat()) {
                showToast(AppConfig.getLocalizedString(R.string.tip_ban_unbind_only));
                return;
            }
        }

        // True for an email-only account apart from QQ, whether or not QQ is bound. In that case a
        // dialog appears, and agreeing runs the QQ login rather than an unbind.
        boolean needConfirmUnbind = StringUtils.isEmail(user.getEmail()) && !user.hasPhone() && !user.hasWechat() && !user.hasWeibo();
        if (needConfirmUnbind) {
            TipDetermineFragment fragment = TipDetermineFragment.newInstance(2);
            fragment.setTitleText(AppConfig.getLocalizedString(R.string.tip_unbind_third_before_msg));
            fragment.setDetermineText(AppConfig.getLocalizedString(R.string.tip_unbind_continue));
            fragment.setCancelText(AppConfig.getLocalizedString(R.string.cancel));
            fragment.setAgreeListener(() -> {
                // A still valid Tencent session is ended first, so login always starts and the bind
                // request is sent. 1 is BIND_QQ.
                if (AppConfig.getTencentApi().isSessionValid())
                    AppConfig.getTencentApi().logout(activity);
                if (!AppConfig.getTencentApi().isSessionValid()) {
                    bindType = 1;
                    AppConfig.getTencentApi().login(activity, "Scope", qqListener);
                }
            });
            fragment.show(activity.getSupportFragmentManager(), "tipDetermineFragment");
        } else {
            if (!hasBoundQQ) {
                // The same logout-then-login sequence as the dialog action, run without
                // confirmation when QQ is not yet bound.
                if (AppConfig.getTencentApi().isSessionValid())
                    AppConfig.getTencentApi().logout(activity);
                if (!AppConfig.getTencentApi().isSessionValid()) {
                    bindType = 1;
                    AppConfig.getTencentApi().login(activity, "Scope", qqListener);
                }
            } else
                // 解绑
                qqPresenter.unbindQQ(LoginConst.getInstance().getUserId());
        }

    }

    // 绑定或解绑微信
    public void toggleWechatBinding(FragmentManager fragmentManager) {
        boolean hasBoundWechat = Boolean.TRUE.equals(bindingWechatState.getValue());
        MMUser user = LoginConst.getInstance().getCurrUser();

        if (hasBoundWechat) {
            // The same last-login guard as toggleQqBinding, with QQ in place of WeChat among the
            // fallback logins.
            if (!StringUtils.isValidPhone(user.getMobile()) && !StringUtils.isEmail(user.getEmail()) && !user.hasQqToken() && !user.hasWeibo()) {
                showToast(AppConfig.getLocalizedString(R.string.tip_ban_unbind_only));
                return;
            }
        }

        // For an email-only account apart from WeChat, the dialog's agree action restarts WeChat
        // auth through rebindWechat.
        boolean needConfirmUnbind = StringUtils.isEmail(user.getEmail()) && !user.hasPhone() && !user.hasQqToken() && !user.hasWeibo();
        if (needConfirmUnbind) {
            TipDetermineFragment fragment = TipDetermineFragment.newInstance(2);
            fragment.setTitleText(AppConfig.getLocalizedString(R.string.tip_unbind_third_before_msg));
            fragment.setDetermineText(AppConfig.getLocalizedString(R.string.tip_unbind_continue));
            fragment.setCancelText(AppConfig.getLocalizedString(R.string.cancel));
            fragment.setAgreeListener(this::rebindWechat);
            fragment.show(fragmentManager, "tipDetermineFragment");
        } else {
            // Binding goes through the WeChat app; unbinding is a direct presenter call with the
            // current user id.
            if (!hasBoundWechat)
                startWechatAuth();
            else
                wechatPresenter.unbindWechat(LoginConst.getInstance().getUserId());
        }
    }

    // 绑定或解绑微博
    public void toggleWeiboBinding(FragmentActivity activity) {
        boolean hasBoundWeibo = Boolean.TRUE.equals(bindingWeiboState.getValue());
        MMUser user = LoginConst.getInstance().getCurrUser();

        if (hasBoundWeibo) {
            // The same last-login guard, with QQ and WeChat as the other logins that would allow
            // Weibo to be removed.
            if (!StringUtils.isValidPhone(user.getMobile()) && !StringUtils.isEmail(user.getEmail()) && !user.hasQqToken() && !user.hasWechat()) {
                showToast(AppConfig.getLocalizedString(R.string.tip_ban_unbind_only));
                return;
            }
        }

        // For an email-only account apart from Weibo, agreeing in the dialog starts Weibo auth
        // again, install check included.
        boolean needConfirmUnbind = StringUtils.isEmail(user.getEmail()) && !user.hasPhone() && !user.hasQqToken() && !user.hasWechat();
        if (needConfirmUnbind) {
            TipDetermineFragment fragment = TipDetermineFragment.newInstance(2);
            fragment.setTitleText(AppConfig.getLocalizedString(R.string.tip_unbind_third_before_msg));
            fragment.setDetermineText(AppConfig.getLocalizedString(R.string.tip_unbind_continue));
            fragment.setCancelText(AppConfig.getLocalizedString(R.string.cancel));
            fragment.setAgreeListener(() -> rebindWeibo(activity));
            fragment.show(activity.getSupportFragmentManager(), "tipDetermineFragment");
        } else {
            if (!hasBoundWeibo)
                startWeiboAuth(activity);
            else
                weiboPresenter.unbindWeibo(LoginConst.getInstance().getUserId());
        }
    }

    // 清理缓存
    public void clearCache() {
        // Posts 0 directly rather than measuring again after clearing.
        SettingsHelper.clearCache();
        cacheSize.postValue(0L);
    }

    public MutableLiveData<MMUser> getBindingPhoneState() {
        return bindingPhoneState;
    }

    public MutableLiveData<Boolean> getBindingQqState() {
        return bindingQQState;
    }

    public MutableLiveData<Boolean> getBindingWechatState() {
        return bindingWechatState;
    }

    public MutableLiveData<Boolean> getBindingWeiboState() {
        return bindingWeiboState;
    }

    public LiveData<Long> getCacheSize() {
        return cacheSize;
    }

    public LiveData<String> getToastEvent() {
        return toastEvent;
    }

    public void loadCacheSize() {
        // Measured on the calling thread; postValue lets this run off the main thread.
        long size = SettingsHelper.getCacheSize();
        cacheSize.postValue(size);
    }

    /**
     * Receives the Weibo authorize outcome. Only success does anything; errors and cancellation
     * post nothing and leave the flags unchanged.
     */
    private class WeiboListener implements WbAuthListener {

        @Override
        public void onComplete(Oauth2AccessToken oauth2AccessToken) {
            // Binds the Weibo uid and access token to the current user id.
            weiboPresenter.bindWeibo(LoginConst.getInstance().getUserId(), oauth2AccessToken.getUid(), oauth2AccessToken.getAccessToken());
        }

        @Override
        public void onError(UiError uiError) {
        }

        @Override
        public void onCancel() {
        }
    }

    /**
     * The private constructor means only this ViewModel creates the instance that receives QQ
     * login results.
     */
    public class QQListener implements IUiListener {

        private QQListener() {
        }

        @Override
        public void onComplete(Object response) {
            String jsonStr = response.toString();

            // An empty response is ignored, so no bind request is sent.
            if (jsonStr.isEmpty())
                return;

            Object jsonCeo = JSON.parse(jsonStr);
            // Only a JSON object response is read; any other parsed shape is skipped silently.
            if (jsonCeo instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) jsonCeo;
                try {
                    // Both key names come from string resources rather than literals.
                    String openid = jsonObject.getString(AppConfig.getLocalizedString(R.string.openid_str));
                    String accessToken = jsonObject.getString(AppConfig.getLocalizedString(R.string.access_token_str));

                    // Binds only when an access token is present; the openid may still be null.
                    if (!TextUtils.isEmpty(accessToken)) {
                        qqPresenter.bindQQ(accessToken, LoginConst.getInstance().getUserId(), openid);
                    }
                } catch (
                        JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onError(com.tencent.tauth.UiError uiError) {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onWarning(int i) {

        }
    }
}
