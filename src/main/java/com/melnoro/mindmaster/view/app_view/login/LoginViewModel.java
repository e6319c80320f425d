/*
 * Android view model that sends the login screen's actions to presenters and holds the LiveData
 * the screen observes. Most action methods read device, channel and language values from
 * AppConfig, WonderData and DeviceInfoUtils, add them to the user's input and hand the lot to one
 * presenter. Page switches, third-party login codes and WeChat QR requests are posted to LiveData
 * fields that the screen reads through getters. Each presenter is created once with the view model
 * and reused for every call. buildAgreementText separately builds the styled, tappable
 * terms-and-privacy line.
 */
package com.melnoro.mindmaster.view.app_view.login;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.melnoro.edbean.R;
import com.melnoro.edbean.event.EDevice;
import com.melnoro.mindmaster.view.app_view.login.presenter.CodeLoginPresenter;
import com.melnoro.mindmaster.view.app_view.login.presenter.EnterAccountLoginPresenter;
import com.melnoro.mindmaster.view.app_view.login.presenter.FacebookLoginPresenter;
import com.melnoro.mindmaster.view.app_view.login.presenter.GetCodePresenter;
import com.melnoro.mindmaster.view.app_view.login.presenter.GlobalEnterAccountLoginPresenter;
import com.melnoro.mindmaster.view.app_view.login.presenter.GlobalRegisterPresenter;
import com.melnoro.mindmaster.view.app_view.login.presenter.GoogleLoginPresenter;
import com.melnoro.mindmaster.view.app_view.login.presenter.OneClickLoginPresenter;
import com.melnoro.mindmaster.view.app_view.login.presenter.QQLoginPresenter;
import com.melnoro.mindmaster.view.app_view.login.presenter.RegisterPresenter;
import com.melnoro.mindmaster.view.app_view.login.presenter.TwitterLoginPresenter;
import com.melnoro.mindmaster.view.app_view.login.presenter.WechatLoginPresenter;
import com.melnoro.mindmaster.view.app_view.login.presenter.WeiboLoginPresenter;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter.WechatCodePresenter;
import com.melnoro.mindmaster.view.app_view.other.WebActivity;
import com.melnoro.mindmaster.view.app_view.setting.WsGetEmailCodePresenter;
import com.melnoro.mindmaster.view.app_view.tencent_push.BindTpnsTokenPresenter;
import com.melnoro.mindmaster.view.app_view.wondershare.WonderData;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.util.DeviceInfoUtils;
import com.example.livedata_bus.SingleLiveData;
import com.example.livedata_bus.SingleMutableLiveData;

/**
 * As an AndroidViewModel, one instance and its presenters and LiveData outlive configuration
 * changes such as rotation, so a request started before a rotation can still be observed after it.
 */
public class LoginViewModel extends AndroidViewModel {

    /**
     * Presenters are built eagerly at construction; the package-private ones are reached only
     * through the wrapper methods below, while the public ones can also be used directly by the
     * screen.
     */
    OneClickLoginPresenter oneClickPresenter = new OneClickLoginPresenter();
    EnterAccountLoginPresenter enterAccountPresenter = new EnterAccountLoginPresenter();
    CodeLoginPresenter codeLoginPresenter = new CodeLoginPresenter();
    GetCodePresenter getCodePresenter = new GetCodePresenter();
    public GlobalEnterAccountLoginPresenter enterAccountLoginGlobalPresenter = new GlobalEnterAccountLoginPresenter();
    public GlobalRegisterPresenter globalRegisterPresenter = new GlobalRegisterPresenter();
    public WsGetEmailCodePresenter wsGetEmailCodePresenter = new WsGetEmailCodePresenter();
    public QQLoginPresenter qqLoginPresenter = new QQLoginPresenter();

    public WeiboLoginPresenter weiboLoginPresenter = new WeiboLoginPresenter();

    public WechatLoginPresenter wechatLoginPresenter = new WechatLoginPresenter();
    public WechatCodePresenter wechatCodePresenter = new WechatCodePresenter();

    public GoogleLoginPresenter googleLoginPresenter = new GoogleLoginPresenter();

    public TwitterLoginPresenter twitterLoginPresenter = new TwitterLoginPresenter();

    public FacebookLoginPresenter facebookLoginPresenter = new FacebookLoginPresenter();

    public BindTpnsTokenPresenter bindTpnsTokenPresenter = new BindTpnsTokenPresenter();

    public RegisterPresenter registerPresenter = new RegisterPresenter();


    public final SingleLiveData<Integer> loginFlagEvent = new SingleLiveData<>();

    public LoginViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Describes one page transition: the index of the page leaving, the index of the page
     * entering, and the slide direction; it travels to observers through setLoginPage.
     */
    public static class PagePosition {
        public int exitIndex;
        public int enterIndex;
        public boolean isToLeft;

        public PagePosition(int exit, int enter, boolean isToLeft) {
            this.exitIndex = exit;
            this.enterIndex = enter;
            this.isToLeft = isToLeft;
        }

        public boolean isToLeft() {
            return isToLeft;
        }
    }

    /**
     * Written only by setLoginPage and handed out as read-only LiveData, so the screen cannot post
     * page changes around this class.
     */
    private final MutableLiveData<PagePosition> loginPage = new MutableLiveData<>();
    MutableLiveData<Boolean> checkPrivacy = new MutableLiveData<>();
    /**
     * Fed by setThirdLoginEvent and handed out as mutable by getThirdLoginEvent.
     */
    private final MutableLiveData<Integer> thirdLoginEvent = new MutableLiveData<>();

    public static final int RESULT_CODE_WECHAT = 0;
    public static final int RESULT_CODE_WEIBO = 1;
    public static final int RESULT_CODE_QQ = 2;
    public static final int RESULT_CODE_GOOGLE = 3;
    public static final int RESULT_CODE_TWITTER = 4;
    public static final int RESULT_CODE_FACEBOOK = 5;


    /**
     * Compile-time constants are inlined into the classes that read them, so changing either flag
     * needs those readers recompiled, not just this class.
     */
    public static final boolean canTwitter = false;
    public static final boolean canFacebook = false;

    /**
     * Exposed through getAddDeviceEvent; this class itself never posts to it.
     */
    private final SingleMutableLiveData<EDevice.AddDeviceEvent> addDeviceEvent = new SingleMutableLiveData<>();
    private final MutableLiveData<Boolean> toMainEvent = new MutableLiveData<>();

    public final SingleLiveData<String> toCodePageEvent = new SingleLiveData<>();//跳转填写验证码界面

    public final MutableLiveData<String> toResetAccountEvent = new MutableLiveData<>();//跳转重置密码界面


    /**
     * Pure pass-through; token, openId and channel all come from the caller.
     */
    public void oneClickLogin(String accessToken, String openId, int channelId) {
        oneClickPresenter.loginOneClick(accessToken, openId, channelId);
    }


    public SingleMutableLiveData<EDevice.AddDeviceEvent> getAddDeviceEvent() {
        return addDeviceEvent;
    }


    /**
     * Besides the user's input, sends the current language code, the fixed client tag
     * "master-android", the statistics channel name and the numeric channel id.
     */
    public void register(String strEmail, String strPwd, String strVerCode) {
        registerPresenter.register(strEmail,
                strPwd,
                strVerCode,
                AppConfig.getInstance().getLanguageCode(),
                "master-android",
                StatisticsAppEvent.getChannelName(),
                WonderData.getInstance().getChannelId());
    }


    /**
     * Unlike register, the key here is WonderData's channel string, pid is the channel id turned
     * into text, and opatver carries the device model.
     */
    public void globalRegister(@NonNull String email, @NonNull String pwd, @NonNull String code) {
        String key = WonderData.getInstance().getChannel();
        String did = AppConfig.getInstance().getDeviceId();
        String lang = AppConfig.getInstance().getLanguageCode();
        String opatver  = DeviceInfoUtils.getDeviceModel(AppConfig.getApplication());
        String pid = String.valueOf(WonderData.getInstance().getChannelId());
        String uuid = DeviceInfoUtils.getDeviceIdentifier(AppConfig.getApplication());
        globalRegisterPresenter.register(email, pwd, code, key, did, lang, opatver, pid, uuid);
    }


    /**
     * postValue is safe from any thread but delivers on the main thread later, so if two positions
     * are posted before it runs, observers see only the last one.
     */
    public void setLoginPage(PagePosition position) {
        loginPage.postValue(position);
    }

    /**
     * The token is neither stored nor queued when nobody is logged in, so a caller must call again
     * after login for the binding to happen.
     */
    public void bindTpnsToken(String token){
        //已登录就绑定token
        if (!LoginConst.getInstance().isLoggedIn()){
            return;
        }
        bindTpnsTokenPresenter.bindDeviceToken(token);
    }

    public LiveData<PagePosition> getLoginPage() {
        return loginPage;
    }

    /**
     * codeType is passed through unchanged, so its allowed values are decided by GetCodePresenter.
     */
    public void getCode(String email, String codeType) {
        getCodePresenter.requestCode(email, codeType);
    }


    /**
     * Unlike most logins here, the caller supplies the device id and channel itself rather than
     * having them read from AppConfig and WonderData.
     */
    public void codeLogin(String countryId, String account, String type, String captcha, String deviceId, int channel) {
        codeLoginPresenter.loginWithCode(countryId, account, type, captcha, deviceId, channel);
    }


    public MutableLiveData<Integer> getThirdLoginEvent() {
        return thirdLoginEvent;
    }

    public MutableLiveData<Boolean> getToMainEvent() {
        return toMainEvent;
    }


    public void loginQQ(String id, String token, String openId, int expires) {
        qqLoginPresenter.loginWithQQ(id, token, openId, expires);
    }


    /**
     * Appends the numeric channel id from WonderData to the caller's WeChat credentials.
     */
    public void loginWechat(String token, String accessToken, String openId) {
        wechatLoginPresenter.loginWithWechat(token, accessToken, openId, WonderData.getInstance().getChannelId());
    }


    /**
     * Same argument shape as loginQQ; expires is passed on as given.
     */
    public void loginWeibo(String id, String token, String openId, int expires) {
        weiboLoginPresenter.loginWithWeibo(id, token, openId, expires);
    }

    ///修改富文本高亮，添加点击事件
    public Spannable buildAgreementText(final Context context, String prefix, int textSize) {


        // The visible text is prefix, then the bracketed terms title, then the padded "and" word,
        // then the bracketed privacy title. With prefix "Agree " (6 chars), terms "《Terms》" (7)
        // and " and " (5), the terms link spans 6 to 13, the "and" spans 13 to 18, and the privacy
        // link runs from 18 to the end.
        String userAgreement = String.format("《%s》", AppConfig.getLocalizedString(R.string.terms_of_service));
        String linkStr = String.format(" %s ", AppConfig.getLocalizedString(R.string.tip_and));
        String privacyPolicy = String.format("《%s》", AppConfig.getLocalizedString(R.string.privacy_policy));

        String clickAgreement = prefix + userAgreement + linkStr + privacyPolicy;
        SpannableStringBuilder ssBuilder = new SpannableStringBuilder(clickAgreement);


        // The first tappable range is exactly the bracketed terms title; a tap opens WebActivity
        // with the terms URL, a title and the hide-title flag set to false, all keyed by localized
        // strings.
        ssBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra(AppConfig.getLocalizedString(R.string.url), AppConfig.getLocalizedString(R.string.cn_term_url));
                intent.putExtra(AppConfig.getLocalizedString(R.string.title_str), AppConfig.getLocalizedString(R.string.tip_terms_of_service));
                intent.putExtra(AppConfig.getLocalizedString(R.string.hide_title_str), false);
                context.startActivity(intent);
            }

        }, prefix.length(), prefix.length() + userAgreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Start offset of the privacy title; in the example above it is 6 + 7 + 5 = 18, and
        // everything from there to the end belongs to the privacy link.
        final int linkEndIndex = prefix.length() + userAgreement.length() + linkStr.length();

        //set span for 《服务协议》
        ssBuilder.setSpan(new ForegroundColorSpan(AppConfig.getColor(R.color.fill_text_hint)), 0, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The terms title gets the accent colour, matching the privacy title, while the prefix and
        // "and" get the hint colour.
        ssBuilder.setSpan(new ForegroundColorSpan(AppConfig.getColor(R.color.fill_color_00C5A1)), prefix.length(), prefix.length() + userAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //set span for and
        ssBuilder.setSpan(new ForegroundColorSpan(AppConfig.getColor(R.color.fill_text_hint)), prefix.length() + userAgreement.length(), linkEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // set span for 《隐私政策》
        ssBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Same launch as the terms link, but with the privacy URL and privacy title.
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra(AppConfig.getLocalizedString(R.string.url), AppConfig.getLocalizedString(R.string.cn_privacy_url));
                intent.putExtra(AppConfig.getLocalizedString(R.string.title_str), AppConfig.getLocalizedString(R.string.tip_privacy_policy));
                intent.putExtra(AppConfig.getLocalizedString(R.string.hide_title_str), false);
                context.startActivity(intent);
            }

        }, linkEndIndex, ssBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Colours the privacy title with the same accent as the terms title, over the same range
        // as its ClickableSpan.
        ssBuilder.setSpan(new ForegroundColorSpan(AppConfig.getColor(R.color.fill_color_00C5A1)), linkEndIndex, ssBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The size span covers the whole string, and its true flag means textSize is read in dp,
        // not pixels; the ClickableSpans only react to taps if the TextView uses a movement method
        // such as LinkMovementMethod.
        ssBuilder.setSpan(new AbsoluteSizeSpan(textSize, true), 0, ssBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ssBuilder;
    }

    //enter login
    public void enterAccountLogin(String uri, String account, String pwd, String opatver) {
        // The caller supplies both uri and opatver; nothing is read from AppConfig here.
        enterAccountPresenter.loginWithAccount(uri, account, pwd, opatver);
    }


    /**
     * The global account login adds the device identifier, the language code and AppConfig's
     * device id to the credentials.
     */
    public void globalEnterAccountLogin(String account, String pwd) {
        String uuid = DeviceInfoUtils.getDeviceIdentifier(AppConfig.getApplication());

        String language = AppConfig.getInstance().getLanguageCode();
        String did = AppConfig.getInstance().getDeviceId();
        enterAccountLoginGlobalPresenter.loginWithAccount(account, pwd, uuid, language, did);
    }

    /**
     * postValue delivers later on the main thread, so codes posted in quick succession collapse to
     * the last one.
     */
    public void setThirdLoginEvent(int code) {
        thirdLoginEvent.postValue(code);
    }

    /**
     * Google and Twitter use the same pattern: device id, the "master-android" tag, the channel id
     * as text, and the device identifier.
     */
    public void facebookLogin(String token) {
        String did = AppConfig.getInstance().getDeviceId();
        String key = String.valueOf(WonderData.getInstance().getChannelId());
        String uuid = DeviceInfoUtils.getDeviceIdentifier(AppConfig.getApplication());

        facebookLoginPresenter.loginWithFacebook(token, did, "master-android", key, uuid);
    }

    public void googleLogin(String token) {
        String did = AppConfig.getInstance().getDeviceId();
        String key = String.valueOf(WonderData.getInstance().getChannelId());
        String uuid = DeviceInfoUtils.getDeviceIdentifier(AppConfig.getApplication());

        googleLoginPresenter.loginWithGoogle(token, did, "master-android", key, uuid);
    }

    /**
     * Takes two caller values instead of one token; the shared device and channel values follow
     * them.
     */
    public void twitterLogin(String id, String pid) {
        String did = AppConfig.getInstance().getDeviceId();
        String key = String.valueOf(WonderData.getInstance().getChannelId());
        String uuid = DeviceInfoUtils.getDeviceIdentifier(AppConfig.getApplication());

        twitterLoginPresenter.loginWithTwitter(id, pid, did, "master-android", key, uuid);
    }

    /**
     * Posted with 1 by requestWeChatCode each time a QR code is requested.
     */
    private final SingleLiveData<Integer> weChatCodeEvent = new SingleLiveData<>();

    public SingleLiveData<Integer> getWeChatCodeEvent() {
        return weChatCodeEvent;
    }

    /**
     * Holds the QR code's raw image bytes.
     */
    private final MutableLiveData<byte[]> weChatCodeImage = new MutableLiveData<>();


    public MutableLiveData<byte[]> getWeChatCodeImage() {
        return weChatCodeImage;
    }

    /**
     * The event goes out before the QR code load starts, so observers hear of the request before
     * any result arrives in weChatCodeImage.
     */
    public void requestWeChatCode() {
        weChatCodeEvent.postValue(1);
        wechatCodePresenter.loadLoginQrCode();
    }
}
