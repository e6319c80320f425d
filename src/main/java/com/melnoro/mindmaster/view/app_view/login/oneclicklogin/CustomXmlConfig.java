/*
 * Configures the UMVerify one-click phone login page. applyAuthConfig replaces earlier
 * registrations on the helper with a custom layout and wires that layout's back, switch and
 * social-login buttons to the OneClickListener. It then builds the SDK's own number field, login
 * button, privacy row, status bar and orientation. The privacy-checked flag and the number colour
 * are read when applyAuthConfig runs, while the layout colours read isNight later, when the custom
 * view is created. Carrier codes from the helper are turned into localized carrier names in the
 * certification line.
 */
package com.melnoro.mindmaster.view.app_view.login.oneclicklogin;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.app_view.login.LoginViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.view.UMAbstractPnsViewDelegate;
import com.umeng.umverify.view.UMAuthRegisterXmlConfig;
import com.umeng.umverify.view.UMAuthUIConfig;

public class CustomXmlConfig extends BaseUIConfig {
    /**
     * Read when the number colour is built and again when the custom view is created; false gives
     * the day colours.
     */
    boolean isNight;
    /**
     * Becomes the initial state of the privacy checkbox in applyAuthConfig; false until
     * setCheckPrivacy is called.
     */
    boolean isCheckPrivacy;
    OneClickListener oneClickListener;
    private UMAuthUIConfig.Builder umAuthUIBuilder;
    private UMAuthUIConfig umAuthUIConfig;
    LoginViewModel loginViewModel;

    /**
     * Callbacks from the custom layout's buttons: handleLoginType's result decides whether QQ and
     * Weibo also switch away, while WeChat does not use it.
     */
    public interface OneClickListener {
        //其他安全登录
        void onSwitchLogin();

        boolean handleLoginType(int type);
    }

    public CustomXmlConfig(Context context, UMVerifyHelper umVerifyHelper, @NonNull OneClickListener listener) {
        super(context, umVerifyHelper);
        this.oneClickListener = listener;
    }

    public void applyAuthConfig() {
        // With no helper there is nothing to configure, so nothing is registered.
        if (mAuthHelper == null) {
            return;
        }
        // Clears earlier XML and view registrations first, so calling applyAuthConfig again
        // replaces the custom layout rather than adding a second one.
        mAuthHelper.removeAuthRegisterXmlConfig();
        mAuthHelper.removeAuthRegisterViewConfig();
        // Only on API 26 exactly does the page follow the orientation of the activity behind it;
        // every other version gets sensor-driven portrait.
        int screenOrientation = (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) ? ActivityInfo.SCREEN_ORIENTATION_BEHIND : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        mAuthHelper.addAuthRegisterXmlConfig(new UMAuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.fragment_one_key_login, new UMAbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        // onViewCreated runs for the inflated fragment_one_key_login layout, so
                        // the isNight colours below are read then rather than when applyAuthConfig
                        // ran.
                        TextView tvLoginTitle = (TextView) findViewById(R.id.tv_login_title);
                        TextView tvLoginOther = (TextView) findViewById(R.id.tv_login_other);
                        AppCompatImageView ivLineLeft = (AppCompatImageView) findViewById(R.id.iv_line_left);
                        AppCompatImageView ivLineRight = (AppCompatImageView) findViewById(R.id.iv_line_right);
                        AppCompatImageView backImageView = (AppCompatImageView) findViewById(R.id.iv_login_back);
                        tvLoginTitle.setTextColor(Color.parseColor(isNight ? "#7d7d7d" : "#000000"));
                        tvLoginOther.setTextColor(Color.parseColor(isNight ? "#999999" : "#66000000"));

                        ivLineLeft.setImageResource(isNight ? R.drawable.bg_dash_line_ebebeb : R.drawable.bg_dash_line_14000000);
                        ivLineRight.setImageResource(isNight ? R.drawable.bg_dash_line_ebebeb : R.drawable.bg_dash_line_14000000);
                        backImageView.setColorFilter(Color.parseColor(isNight ? "#7d7d7d" : "#000000"));

                        // Known carrier codes become localized names and any other value is shown
                        // as returned; for example "CTCC" puts the tip_ctcc text followed by the
                        // tip_cert text into tv_cert.
                        String carrierName = mAuthHelper.getCurrentCarrierName();
                        if ("CMCC".equals(carrierName)) {
                            carrierName = AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_cmcc);
                        } else if ("CUCC".equals(carrierName)) {
                            carrierName = AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_cucc);
                        } else if ("CTCC".equals(carrierName)) {
                            carrierName = AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_ctcc);
                        }
                        TextView cert = (TextView) findViewById(R.id.tv_cert);
                        cert.setText(carrierName + AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_cert));

                        // Back and the switch link both call onSwitchLogin; the constructor takes
                        // the listener as non-null.
                        findViewById(R.id.iv_login_back).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                oneClickListener.onSwitchLogin();
                            }
                        });
                        findViewById(R.id.tv_switch_login).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                oneClickListener.onSwitchLogin();
                            }
                        });
                        findViewById(R.id.iv_qq).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // QQ switches away only when handleLoginType returns true for
                                // RESULT_CODE_QQ.
                                if (oneClickListener != null && oneClickListener.handleLoginType(LoginViewModel.RESULT_CODE_QQ)) {
                                    oneClickListener.onSwitchLogin();
                                }
                            }
                        });
                        findViewById(R.id.iv_wechat).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // WeChat only hands over its result code; the return value is not
                                // used, so no switch happens here.
                                if (oneClickListener != null) {
                                    oneClickListener.handleLoginType(LoginViewModel.RESULT_CODE_WECHAT);
                                }
                            }
                        });
                        findViewById(R.id.iv_weibo).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Weibo works like QQ: onSwitchLogin runs only if handleLoginType
                                // returns true for RESULT_CODE_WEIBO.
                                if (oneClickListener != null && oneClickListener.handleLoginType(LoginViewModel.RESULT_CODE_WEIBO)) {
                                    oneClickListener.onSwitchLogin();
                                }
                            }
                        });
                    }
                }).build());

        // Builds the SDK's own page parts on top of the custom layout. The nav bar, logo, slogan
        // and switch entry are hidden, and the masked number and login button sit at fixed
        // offsets. The privacy row shows its checkbox, and the status bar is transparent and
        // full-screen. Builder and config are replaced on every call.
        umAuthUIBuilder = new UMAuthUIConfig.Builder();
        umAuthUIConfig = umAuthUIBuilder
                //导航栏
                .setNavHidden(true)

                //logo设置
                .setLogoHidden(true)
                .setSloganHidden(true)

                //手机掩码
                .setNumFieldOffsetY(190)
                .setNumberSize(30)
                .setNumberColor(Color.parseColor(isNight ? "#7d7d7d" : "#000000"))
                .setNumberLayoutGravity(Gravity.CENTER_HORIZONTAL)

                //登录按钮
                .setLogBtnOffsetY(353)
                .setLogBtnHeight(44)
                .setLogBtnTextColor(AppConfig.getColor(com.melnoro.edbean.R.color.fill_color_ffffff))
                .setLogBtnBackgroundPath("bg_round_4_00c4a1")
                .setLogBtnText(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_one_key_login))

                //更换登录方式
                .setSwitchAccHidden(true)
                .setSwitchOffsetY(350)

                //协议栏
                .setPrivacyBefore(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_login_read_privacy))
                .setAppPrivacyColor(Color.parseColor("#333333"), ContextCompat.getColor(mContext, com.melnoro.edbean.R.color.fill_color_default))
                .setPrivacyTextSize(12)
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setPrivacyState(isCheckPrivacy)
                .setCheckboxHidden(false)
                //协议文本位置
                .setPrivacyOffsetY(325)
                .setProtocolGravity(Gravity.START | Gravity.CENTER_VERTICAL)
                .setProtocolLayoutGravity(Gravity.START)
                .setLogBtnToastHidden(false)

                //自定义checkbox

                .setUncheckedImgPath("icon_rect_check_normal")
                .setCheckedImgPath("icon_rect_check_select")

                .setAuthPageActIn("activity_in", "activity_in")
                .setAuthPageActOut("activity_in", "activity_in")

                //去除状态栏
                .setStatusBarColor(Color.TRANSPARENT)
                .setLightColor(true)
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                .setScreenOrientation(screenOrientation)
                .create();
        // Hands the built config to the helper, alongside the XML layout registered above.
        mAuthHelper.setAuthUIConfig(umAuthUIConfig);

    }

    /**
     * Takes effect only on the next applyAuthConfig call.
     */
    public void setCheckPrivacy(boolean isCheckPrivacy) {
        this.isCheckPrivacy = isCheckPrivacy;
    }

    /**
     * Changes the number colour on the next applyAuthConfig call and the layout colours whenever
     * the custom view is next created.
     */
    public void setNight(boolean isNight) {
        this.isNight = isNight;
    }

    public void setLoginViewModel(LoginViewModel loginViewModel) {
        this.loginViewModel = loginViewModel;
    }

}
