/*
 * Shows and edits the signed-in user's profile: avatar, nickname, country, email, password, and
 * whether Twitter, Facebook and Google accounts are linked. Clicks, slide switches and activity
 * results start requests through three view models. LiveData observers registered in initView
 * apply each outcome to the views and to the bind flags. Those flags mirror the default preference
 * keys "twitter", "facebook" and "google", which refreshBindStates rereads after each successful
 * user info fetch. The avatar path runs camera or gallery, then system crop, then shrink and
 * upload, with each step linked to the next by a request code handled in onActivityResult.
 */
package com.melnoro.mindmaster.global.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbean.R;
import com.melnoro.edbean.event.EUser;
import com.melnoro.mindmaster.biz.settings.SettingsHelper;
import com.melnoro.mindmaster.view.app_view.dialog.TipInputDialogFragment;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.login.global.PickAreaDialog;
import com.melnoro.mindmaster.view.app_view.mine.device.DeviceDialog;
import com.melnoro.mindmaster.view.app_view.mine.device.DeviceViewModel;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.UserInfoViewModel;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter.FacebookPresenter;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter.GooglePresenter;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter.ModifyCountryPresenter;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter.ModifyEmailPresenter;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter.ModifyNicknamePresenter;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter.ModifyPasswdPresenter;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter.TwitterPresenter;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter.UserInfoPresenter;
import com.melnoro.mindmaster.view.app_view.wondershare.WonderData;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.AppConfigMiddleWare;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.base.EDPermissionChecker;
import com.melnoro.mindmaster.view.custom_view.ClearEditText;
import com.melnoro.mindmaster.view.custom_view.CommonTitleBar;
import com.melnoro.mindmaster.view.custom_view.PwdEditText;
import com.melnoro.mindmaster.view.custom_view.SlideSwitch;
import com.melnoro.util.BitmapUtil;
import com.melnoro.util.ClipboardUtils;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.FileManage;
import com.melnoro.util.ImageLoader;
import com.melnoro.util.LogUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StatusBarUtil;
import com.melnoro.util.StringUtils;
import com.example.middleware.app.base.ThirdApiConfig;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/**
 * One onClick serves every clickable view registered in initViews and tells them apart by view id.
 * Permission outcomes come back through onPermissionResult, carrying the tag that was passed to
 * showPermissionRationale.
 */
public class GlobalUserInfoActivity extends EDBaseActivity implements View.OnClickListener, EDPermissionChecker.PermissionReceiver {
    AppCompatImageView iv_top_bg;
    CommonTitleBar commonTitleBar;
    LinearLayout ll_userinfo_head;
    AppCompatImageView iv_userinfo_head;
    TextView tv_userinfo_name, tv_userinfo_userid;
    View ll_userinfo_nickname, ll_userinfo_country, ll_userinfo_email;
    TextView tv_userinfo_nickname, tv_userinfo_country, tv_userinfo_change_pwd, tv_userinfo_email;
    TextView tv_userinfo_nickname_value, tv_userinfo_country_value, tv_userinfo_email_value;
    View iv_userinfo_email_arrow;
    TextView tv_device_manage, tv_logout, tv_cancel_account;
    LinearLayout ll_twitter, ll_facebook, ll_google;
    View divider_userinfo_bind_account_1, divider_userinfo_bind_account_2;
    SlideSwitch switch_security_twitter, switch_security_facebook, switch_security_google;
    /**
     * constraintLayout_security is the main list. The other two are the email and password forms,
     * which goBackOrFinish slides out to return to that list.
     */
    View constraintLayout_security, constraintLayout_input_email, constraintLayout_update_pwd;
    ConstraintLayout constraint_root;
    // bind email == ===========================
    ClearEditText et_security_input_email, et_security_input_add_code;
    PwdEditText et_security_input_add_pwd;
    TextView tv_confirm_bind_email, tv_security_input_get_code;
    // bind email == ===========================


    // update pwd  == ===========================
    PwdEditText et_security_current_pwd, et_security_pwd, et_security_pwd_again;
    TextView tv_confirm_update_pwd;
    // update pwd  == ===========================

    private UserInfoViewModel userInfoViewModel;
    /**
     * Holds the bind, unbind and user info presenters whose LiveData events the observers in
     * initView consume.
     */
    GlobalLoginViewModel globalLoginViewModel;
    DeviceViewModel deviceViewModel;


    /**
     * Request codes for startActivityForResult. onActivityResult also switches on 1, 2 and 140, so
     * a new code must not reuse any of these values.
     */
    public final static int PICTURE_CUT = 6;
    public final static int CHOOSE_PHOTO = 5;
    public final static int TAKE_PHOTO = 4;
    public final static int CHOESE_COUNTRY = 7;
    /**
     * Path of a previous temporary image. Both startGalleryPick and startCameraCapture delete that
     * file and reset this field to empty before a new capture begins.
     */
    private String imagePath;

    // 裁剪图片后uri
    private Uri outputUri;

    // 相机图像文件的uri
    private Uri imageUri;
    /**
     * Read once in onCreate, where it decides whether the Google binding row is shown.
     */
    int loginType;
    /**
     * Current link state per provider. Every bind or unbind event rewrites these flags, and the
     * switch listeners consult them to ignore slides that match the state already held.
     */
    boolean isBindTwitter, isBindFacebook, isBindGoogle;
    TranslateAnimation leftOutAnimation, rightInAnimation, rightOutAnimation, leftInAnimation;
    /**
     * Created in initThirdPartyLogin and fed every activity result, so the Facebook login callback
     * registered there receives its outcome.
     */
    CallbackManager callbackManager;
    TwitterAuthClient twitterAuthClient;
    /**
     * Request code of the Google sign-in intent. It is matched by the literal case 2 in
     * onActivityResult, so the two values must stay equal.
     */
    public static final int GoogleLoginCode = 2;
    /**
     * country is shared by loadUserInfo, loadCountryCode and both country pickers. It holds the
     * last stored, translated or picked name.
     */
    String userName, nickName = "", country = "";
    /**
     * Set by handleCroppedAvatar after an upload is queued. The upload success observer copies
     * this file to the avatar path.
     */
    String localHeadPath;
    CountDownTimer timer;
    /**
     * Remaining countdown time in milliseconds. 0 means no countdown is running, and both the
     * get-code click and startCountdown test for that value.
     */
    long millisFinished;

    /**
     * Registers one observer per presenter event, each bound to this activity's lifecycle. It
     * dereferences userInfoViewModel and globalLoginViewModel, which only initParams assigns, so
     * initParams must have run first.
     */
    @Override
    public void initView() {
        userInfoViewModel.uploadAvatarPresenter.uploadAvatarEvent.observe(this, new Observer<EUser.UploadAvatarEvent>() {
            @Override
            public void onChanged(EUser.UploadAvatarEvent uploadAvatarEvent) {
                if (uploadAvatarEvent.isSuccess()) {
                    // Copies the uploaded crop file, recorded in localHeadPath by
                    // handleCroppedAvatar, to the path AppConfig reports for the avatar.
                    String newPath = AppConfig.getInstance().getAvatarPath();
                    FileManage.copyFile(localHeadPath, newPath);
                }
            }
        });

        userInfoViewModel.modifyPasswdPresenter.modifyEvent.observe(this, new Observer<ModifyPasswdPresenter.ModifyEvent>() {
            @Override
            public void onChanged(ModifyPasswdPresenter.ModifyEvent modifyEvent) {
                if (modifyEvent.isSuccess()) {
                    showMessage(getString(R.string.update_pwd_success));
                    // On success the form is left through goBackOrFinish. That returns from the
                    // password panel, or finishes the activity when the main panel is already
                    // showing.
                    navigateBackPage(GlobalUserInfoActivity.this);
                } else {
                    // The server text is compared exactly. Any other wording, or a null message,
                    // falls through to the generic failure text.
                    if ("Password error.".equals(modifyEvent.getErrorMsg()))
                        showMessage(getString(R.string.tip_current_pwd_error));
                    else
                        showMessage(getString(R.string.update_pwd_fail));
                }
            }
        });

        globalLoginViewModel.userInfoPresenter.userInfoEvent.observe(this, new Observer<UserInfoPresenter.UserInfoEvent>() {
            @Override
            public void onChanged(UserInfoPresenter.UserInfoEvent userInfoEvent) {
                // Only a successful fetch resyncs the three switches from preferences. A failed
                // fetch shows the server message and leaves the switches as they are.
                if (userInfoEvent.isSuccess()) {
                    // 主动去刷一下
                    resetBindSwitches(GlobalUserInfoActivity.this);
                } else {
                    showMessage(userInfoEvent.getErrorMsg());
                }
            }
        });

        globalLoginViewModel.twitterPresenter.bindEvent.observe(this, new Observer<TwitterPresenter.BindEvent>() {
            @Override
            public void onChanged(TwitterPresenter.BindEvent bindEvent) {
                if (bindEvent.isSuccess()) {
                    // The flag is set first, then the switch, and the switch only if it differs.
                    // The refetch that follows ends in resetBindSwitches through the user info
                    // observer above.
                    isBindTwitter = true;
                    if (!switch_security_twitter.getState()) {
                        switch_security_twitter.setState(isBindTwitter);
                    }
                    globalLoginViewModel.fetchUserInfo();
                    showLongToast(getString(R.string.tip_binding_success));
                } else {
                    // A failed bind turns the switch back off, since the user slid it on before
                    // the request was sent.
                    isBindTwitter = false;

                    if (switch_security_twitter.getState()) {
                        switch_security_twitter.setState(isBindTwitter);
                    }
                    // Either server wording for an already linked Twitter account gets the same
                    // localized message. Other non-empty errors are shown as sent, and an empty
                    // error gets the generic failure text.
                    if ("account already exists".equals(bindEvent.getErrorMsg()) || "This twitter account has been taken.".equals(bindEvent.getErrorMsg())) {
                        showLongToast(getString(R.string.tip_bind_exit_account));
                    } else {
                        if (!TextUtils.isEmpty(bindEvent.getErrorMsg())) {
                            showLongToast(bindEvent.getErrorMsg());
                        } else {
                            showLongToast(getString(R.string.tip_binding_fail));
                        }
                    }
                }
            }
        });

        globalLoginViewModel.twitterPresenter.unbindEvent.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isSuccess) {
                // 解绑否则绑定
                if (isSuccess) {
                    isBindTwitter = false;
                    // Clearing the stored value makes later refreshBindStates calls read Twitter
                    // as unbound too.
                    SharedPreferenceUtil.putDefaultPreference(GlobalUserInfoActivity.this, "twitter", "");
                } else {
                    // A failed unbind keeps the account bound, so the switch the user slid off is
                    // turned back on below.
                    isBindTwitter = true;
                }
                // The switch is only written when it disagrees with the flag, the same pattern
                // every observer here follows.
                if (switch_security_twitter.getState() != isBindTwitter) {
                    switch_security_twitter.setState(isBindTwitter);
                }
            }
        });

        globalLoginViewModel.facebookPresenter.bindEvent.observe(this, new Observer<FacebookPresenter.BindEvent>() {
            @Override
            public void onChanged(FacebookPresenter.BindEvent bindEvent) {
                if (bindEvent.isSuccess()) {
                    isBindFacebook = true;
                    if (!switch_security_facebook.getState()) {
                        switch_security_facebook.setState(isBindFacebook);
                    }
                    globalLoginViewModel.fetchUserInfo();
                    showLongToast(getString(R.string.tip_binding_success));
                } else {
                    // Same failure handling as Twitter: the flag drops and the switch returns to
                    // off.
                    isBindFacebook = false;
                    if (switch_security_facebook.getState()) {
                        switch_security_facebook.setState(isBindFacebook);
                    }
                    // Facebook has its own "taken" wording besides the shared "account already
                    // exists" text. Both map to the same localized message.
                    if ("account already exists".equals(bindEvent.getErrorMsg()) || "This facebook account has been taken.".equals(bindEvent.getErrorMsg())) {
                        showLongToast(getString(R.string.tip_bind_exit_account));
                    } else {
                        if (!TextUtils.isEmpty(bindEvent.getErrorMsg())) {
                            showLongToast(bindEvent.getErrorMsg());
                        } else {
                            showLongToast(getString(R.string.tip_binding_fail));
                        }
                    }
                }
            }
        });

        globalLoginViewModel.facebookPresenter.unbindEvent.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isSuccess) {
                if (isSuccess) {
                    isBindFacebook = false;
                    // Emptying the "facebook" preference keeps later refreshBindStates calls in
                    // line with this unbind.
                    SharedPreferenceUtil.putDefaultPreference(GlobalUserInfoActivity.this, "facebook", "");
                } else {
                    isBindFacebook = true;
                }
                if (switch_security_facebook.getState() != isBindFacebook) {
                    switch_security_facebook.setState(isBindFacebook);
                }
            }
        });

        globalLoginViewModel.googlePresenter.bindEvent.observe(this, new Observer<GooglePresenter.BindEvent>() {
            @Override
            public void onChanged(GooglePresenter.BindEvent bindEvent) {
                if (bindEvent.isSuccess()) {
                    isBindGoogle = true;
                    if (!switch_security_google.getState()) {
                        switch_security_google.setState(isBindGoogle);
                    }
                    // As with the other providers, the refetch leads back to resetBindSwitches via
                    // the user info observer.
                    globalLoginViewModel.fetchUserInfo();
                    showLongToast(getString(R.string.tip_binding_success));
                } else {
                    isBindGoogle = false;
                    if (switch_security_google.getState()) {
                        switch_security_google.setState(isBindGoogle);
                    }
                    // Only this exact wording counts as a taken Google account; there is no
                    // "account already exists" match for Google. The Google grant is then revoked
                    // so the rejected account does not stay signed in within the Google client.
                    if ("This google account has been taken.".equals(bindEvent.getErrorMsg())) {
                        showLongToast(getString(R.string.tip_bind_exit_account));
                        revokeGoogleAccess();
                    } else {
                        if (!TextUtils.isEmpty(bindEvent.getErrorMsg())) {
                            showLongToast(bindEvent.getErrorMsg());
                        } else {
                            showLongToast(getString(R.string.tip_binding_fail));
                        }
                    }
                }
            }
        });

        globalLoginViewModel.googlePresenter.unbindEvent.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isSuccess) {
                if (isSuccess) {
                    isBindGoogle = false;
                    SharedPreferenceUtil.putDefaultPreference(GlobalUserInfoActivity.this, "google", "");
                    // After a successful unbind, the Google client is also revoked and signed out,
                    // so it holds no grant for the unlinked account.
                    revokeGoogleAccess();
                } else {
                    isBindGoogle = true;
                }
                if (switch_security_google.getState() != isBindGoogle) {
                    switch_security_google.setState(isBindGoogle);
                }
            }
        });
        userInfoViewModel.modifyNicknamePresenter.modifyEvent.observe(this, new Observer<ModifyNicknamePresenter.ModifyEvent>() {
            @Override
            public void onChanged(ModifyNicknamePresenter.ModifyEvent modifyEvent) {
                if (modifyEvent.isSuccess()) {
                    // The dirty mark comes before loadUserInfo, which rereads nickname and country
                    // from the default preferences.
                    LoginConst.getInstance().markUserInfoDirty();
                    loadUserInfo();
                } else {
                    // An empty or whitespace-only error falls back to the generic update failure
                    // text.
                    ToastUtils.showShortToast(StringUtils.isEmptyOrSpace(modifyEvent.getErrorMsg()) ? getString(R.string.tip_update_failed) : modifyEvent.getErrorMsg());
                }
            }
        });
        userInfoViewModel.modifyCountryPresenter.modifyEvent.observe(this, new Observer<ModifyCountryPresenter.ModifyEvent>() {
            @Override
            public void onChanged(ModifyCountryPresenter.ModifyEvent modifyEvent) {
                // Only success is handled here: the country row is refreshed from preferences.
                if (modifyEvent.isSuccess()) {
                    LoginConst.getInstance().markUserInfoDirty();
                    loadUserInfo();
                }
            }
        });
        userInfoViewModel.modifyEmailPresenter.modifyEvent.observe(this, new Observer<ModifyEmailPresenter.ModifyEvent>() {
            @Override
            public void onChanged(ModifyEmailPresenter.ModifyEvent modifyEvent) {
                if (modifyEvent.isSuccess()) {
                    // The email row is refreshed from the current user before the email panel is
                    // left.
                    updateEmailValue();
                    showMessage(getString(R.string.tip_update_email_success));
                    navigateBackPage(GlobalUserInfoActivity.this);
                } else {
                    // The error is compared with a localized string resource, not a fixed literal
                    // as the password and bind observers use.
                    if (getString(R.string.email_has_regis).equals(modifyEvent.getErrorMsg())) {
                        showMessage(getString(R.string.tip_email_has_regis));
                    } else {
                        if (!TextUtils.isEmpty(modifyEvent.getErrorMsg())) {
                            showMessage(modifyEvent.getErrorMsg());
                        } else {
                            showMessage(getString(R.string.tip_update_email_fail));
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds a sign-in client that asks for an ID token for the configured client id, plus id,
     * profile and email. Its intent is launched under the given request code. Case 2 of
     * onActivityResult reads the token back, so callers pass GoogleLoginCode.
     */
    public void startGoogleSignIn(int code) {
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(ThirdApiConfig.getGoogleClientId())
                .requestId()
                .requestProfile()
                .requestEmail()
                .build();
        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, code);
    }

    @Override
    public void initParams() {
        // ViewModelProvider scoped to this activity returns the same instances across
        // configuration changes, so the presenters and their LiveData outlive a rotation.
        userInfoViewModel = new ViewModelProvider(this).get(UserInfoViewModel.class);
        globalLoginViewModel = new ViewModelProvider(this).get(GlobalLoginViewModel.class);
        deviceViewModel = new ViewModelProvider(this).get(DeviceViewModel.class);
    }

    /**
     * 0 is the main panel, 1 the email form and 2 the password form. goBackOrFinish reads this to
     * choose between finishing and sliding back.
     */
    int pageState = 0;


    /**
     * Clears the code field and hides the keyboard before every transition. From state 0 the
     * activity finishes. From 1 or 2 the state returns to 0, the main panel slides in from the
     * left, and the form slides out to the right, where rightOutAnimation's end listener hides it.
     * Logout and cancel-account buttons reappear because the main panel is active again.
     */
    public final void goBackOrFinish() {
        if (et_security_input_add_code != null) {
            et_security_input_add_code.setText("");
        }
        hideSoftInputDefault();
        if (pageState == 0) {
            finish();
        } else if (pageState == 1) {
            pageState = 0;
            // Visibility must be set before the animation starts, because leftOutAnimation's end
            // listener leaves this panel INVISIBLE.
            constraintLayout_security.setVisibility(View.VISIBLE);
            constraintLayout_security.startAnimation(leftInAnimation);
            constraintLayout_input_email.startAnimation(rightOutAnimation);
            commonTitleBar.setTitleText(getString(R.string.tip_basic_info));
            tv_logout.setVisibility(View.VISIBLE);
            tv_cancel_account.setVisibility(View.VISIBLE);
        } else if (pageState == 2) {
            pageState = 0;
            constraintLayout_security.setVisibility(View.VISIBLE);
            constraintLayout_security.startAnimation(leftInAnimation);
            // Same return path as state 1, but the password form is the one that slides out.
            constraintLayout_update_pwd.startAnimation(rightOutAnimation);
            commonTitleBar.setTitleText(getString(R.string.tip_basic_info));
            tv_logout.setVisibility(View.VISIBLE);
            tv_cancel_account.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 从相册选择
     */
    public final void startGalleryPick() {
        // Any earlier temp image in imagePath is deleted, and outputUri is reset, so
        // handleCroppedAvatar can never upload a stale crop if this pick is cancelled.
        if (!TextUtils.isEmpty(imagePath)) {
            File file = new File(imagePath);
            if (file.exists()) {
                boolean delete = file.delete();
                // A failed delete is only logged. The path is cleared below either way.
                if (!delete) {
                    LogUtils.logVerbose("文件删除失败");
                }
            }
        }
        outputUri = null;
        imagePath = "";
        Intent getImage = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        getImage.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(getImage, CHOOSE_PHOTO);
    }

    /**
     * Reads the current user's email each time, including from onResume. Empty, or the literal
     * string "null", counts as unbound: the arrow shows and the row stays clickable. A bound email
     * hides the arrow and disables the row, so it cannot be changed from here.
     */
    public final void updateEmailValue() {
        String email = LoginConst.getInstance().getCurrUser().getEmail();
        if (TextUtils.isEmpty(email) || "null".equals(email)) {
            iv_userinfo_email_arrow.setVisibility(View.VISIBLE);
            tv_userinfo_email_value.setText(getString(R.string.un_binding));
            ll_userinfo_email.setEnabled(true);
        } else {
            tv_userinfo_email_value.setText(LoginConst.getInstance().getCurrUser().getEmail());
            iv_userinfo_email_arrow.setVisibility(View.GONE);
            ll_userinfo_email.setEnabled(false);
        }
    }

    /**
     * 打开相册
     */
    public static void openGalleryFromDialog(GlobalUserInfoActivity activity) {
        // The static helpers below only forward to instance members of the given activity. The
        // dialog and switch lambdas in this class call through them.
        activity.startGalleryPick();
    }

    /**
     * The three permission-checker getters all return the same inherited permissionChecker. The
     * separate names only tell which permission the caller is about to check.
     */
    public static EDPermissionChecker getCameraPermissionChecker(GlobalUserInfoActivity activity) {
        return activity.permissionChecker;
    }

    public static EDPermissionChecker getStoragePermissionChecker(GlobalUserInfoActivity activity) {
        return activity.permissionChecker;
    }

    public static void openTwitterUnbindDialog(GlobalUserInfoActivity activity) {
        activity.showTwitterUnbindDialog();
    }

    public static void openFacebookUnbindDialog(GlobalUserInfoActivity activity) {
        activity.showFacebookUnbindDialog();
    }

    public static void openGoogleUnbindDialog(GlobalUserInfoActivity activity) {
        activity.showGoogleUnbindDialog();
    }

    public static void navigateBackPage(GlobalUserInfoActivity activity) {
        activity.goBackOrFinish();
    }

    /**
     * Called after a successful user info fetch and when an unbind dialog is cancelled, to put the
     * switches back to the stored state.
     */
    public static void resetBindSwitches(GlobalUserInfoActivity activity) {
        activity.refreshBindStates();
    }

    public static void reloadUserInfo(GlobalUserInfoActivity activity) {
        activity.loadUserInfo();
    }

    public static void refreshEmailRow(GlobalUserInfoActivity activity) {
        activity.updateEmailValue();
    }

    public static void launchCameraCapture(GlobalUserInfoActivity activity) {
        activity.startCameraCapture();
    }

    public static EDPermissionChecker requestCameraPermissionChecker(GlobalUserInfoActivity activity) {
        return activity.permissionChecker;
    }

    public static UserInfoViewModel getUserInfoViewModel(GlobalUserInfoActivity activity) {
        return activity.userInfoViewModel;
    }

    @Override
    public void onPermissionResult(String permission, boolean checkRes, List grantedWithoutRequest, List grantedAfterRequest) {
        // A denied check does nothing further. The tags must equal the strings passed to
        // showPermissionRationale in onClick, or a grant would start neither camera nor gallery.
        if (!checkRes) return;
        if ("permission_camera".equals(permission)) {
            startCameraCapture();
        } else if ("permission_storage".equals(permission)) {
            startGalleryPick();
        }
    }

    /**
     * Shown when the Google switch is slid off while bound. Confirm starts the unbind and leaves
     * the switch off until unbindEvent answers. Cancel calls d.cancel(), which fires the cancel
     * listener just as back or an outside tap does, and that restores the switch from preferences.
     */
    public final void showGoogleUnbindDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton(R.string.confirm, (d, which) -> {
            globalLoginViewModel.unbindGoogle();
        });
        builder.setNegativeButton(R.string.cancel, (d, which) -> {
            d.cancel();
        });
        builder.setMessage(R.string.confirm_bind_google);
        builder.setTitle(R.string.tip);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // The cancel listener is attached after show(). It still covers every cancel, because none
        // can happen before the dialog is displayed.
        alertDialog.setOnCancelListener(dialogInterface -> {
            resetBindSwitches(this);
        });
        // AlertDialog creates its buttons during show(), and getButton returns null before that,
        // so this styling must come after show().
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(alertDialog.getContext().getResources().getColor(R.color.fill_color_default));
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(alertDialog.getContext().getResources().getColor(R.color.fill_color_default));
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setAllCaps(false);
    }

    /**
     * Same flow as the Google dialog, with confirm calling unbindFacebook and cancel restoring the
     * switches from preferences.
     */
    public final void showFacebookUnbindDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton(R.string.confirm, (d, which) -> {
            globalLoginViewModel.unbindFacebook();
        });
        builder.setNegativeButton(R.string.cancel, (d, which) -> {
            d.cancel();
        });
        builder.setMessage(R.string.confirm_bind_facebook);
        builder.setTitle(R.string.tip);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.setOnCancelListener(dialogInterface -> {
            resetBindSwitches(this);
        });
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(alertDialog.getContext().getResources().getColor(R.color.fill_color_default));
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(alertDialog.getContext().getResources().getColor(R.color.fill_color_default));
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setAllCaps(false);
    }

    /**
     * Same flow again for Twitter: confirm calls unbindTwitter, and any cancel resyncs the
     * switches.
     */
    public final void showTwitterUnbindDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setPositiveButton(R.string.confirm, (d, which) -> {
            globalLoginViewModel.unbindTwitter();
        });
        builder.setNegativeButton(R.string.cancel, (d, which) -> {
            d.cancel();
        });

        builder.setMessage(R.string.confirm_bind_twitter);
        builder.setTitle(R.string.tip);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.setOnCancelListener(dialogInterface -> {
            resetBindSwitches(this);
        });
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(alertDialog.getContext().getResources().getColor(R.color.fill_color_default));
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(alertDialog.getContext().getResources().getColor(R.color.fill_color_default));
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setAllCaps(false);
    }


    /**
     * Does the same cleanup as the gallery pick, then creates an empty file in the app picture
     * directory, replacing any file already there. Its uri is passed as EXTRA_OUTPUT. The
     * TAKE_PHOTO result crops imageUri rather than reading the returned intent, so this field must
     * survive until that result arrives.
     */
    public final void startCameraCapture() {
        if (!TextUtils.isEmpty(imagePath)) {
            File file = new File(imagePath);
            if (file.exists()) {
                file.delete();
            }
        }
        outputUri = null;
        imagePath = "";
        // 跳转到相机Activity
        Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
        // 创建File对象用于存储拍照后的图片
        File outputImage = new File(FileManage.getPictureDir(AppConfig.getApplication()) + getString(R.string.head_str) + getString(R.string.jpg));
        // An IOException is only printed. The capture still starts with the uri of the file.
        try {
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        imageUri = FileManage.getFileUri(this, outputImage);
        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(getImageByCamera, TAKE_PHOTO);
    }


    /**
     * For each provider, a stored value that is non-empty and not the literal "null" means bound.
     * For example, twitter = "abc" sets isBindTwitter true, while "null" or "" sets it false. A
     * switch is written only when its state differs from the flag.
     */
    public final void refreshBindStates() {
        String twitter = (String) SharedPreferenceUtil.getDefaultPreference(this, "twitter", "");
        String facebook = (String) SharedPreferenceUtil.getDefaultPreference(this, "facebook", "");
        String google = (String) SharedPreferenceUtil.getDefaultPreference(this, "google", "");
        if (!TextUtils.isEmpty(twitter) && !"null".equals(twitter)) {
            isBindTwitter = true;
        } else {
            isBindTwitter = false;
        }
        if (switch_security_twitter.getState() != isBindTwitter) {
            switch_security_twitter.setState(isBindTwitter);
        }

        if (!TextUtils.isEmpty(facebook) && !"null".equals(facebook)) {
            isBindFacebook = true;
        } else {
            isBindFacebook = false;
        }
        if (switch_security_facebook.getState() != isBindFacebook) {
            switch_security_facebook.setState(isBindFacebook);
        }
        if (!TextUtils.isEmpty(google) && !"null".equals(google)) {
            isBindGoogle = true;
        } else {
            isBindGoogle = false;
        }
        if (switch_security_google.getState() != isBindGoogle) {
            switch_security_google.setState(isBindGoogle);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Facebook callbackManager before the switch, so Facebook login
        // results reach the callback registered in initThirdPartyLogin whatever their code. This
        // requires initThirdPartyLogin to have run.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Code 1 only reloads the profile from preferences.
            case 1:
                loadUserInfo();
                break;
            case 2: {
                // Case 2 is GoogleLoginCode. getResult throws ApiException when sign-in does not
                // succeed. Status code 12500 shows the message about updating Google services;
                // other codes are only printed. On success, the ID token and device details go to
                // bindGoogle, whose answer arrives as googlePresenter.bindEvent.
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                try {
                    GoogleSignInAccount signInAccount = task
                            .getResult(ApiException.class);
                    // This return leaves onActivityResult entirely, not only the case.
                    if (signInAccount == null) return;
                    String language = AppConfig.getInstance().getLanguageCode();
                    String app_id = String.valueOf(WonderData.getInstance().getChannelId());
                    String deviceId = DeviceInfoUtils.getDeviceUuid(GlobalUserInfoActivity.this);
                    String firstInstallId = AppConfig.getInstance().getDeviceId();
                    String authId = signInAccount.getIdToken();
                    globalLoginViewModel.bindGoogle(authId, language, app_id, deviceId, "master-android", firstInstallId);
                } catch (ApiException e) {
                    if (e.getStatusCode() == 12500) {
                        showMessage(getString(R.string.tip_should_update_google_services_framework));
                    }
                    e.printStackTrace();
                }
            }
            break;
            case TAKE_PHOTO:
                //从相机选取个人头像
                if (resultCode == RESULT_OK) {
                    startCrop(imageUri);
                }
                break;
            case CHOOSE_PHOTO:
                //从相册选取个人头像
                if (data == null) {
                    return;
                }
                handlePickedImage(data);
                break;
            case PICTURE_CUT:
                // 选取个人头像后返回
                if (resultCode == RESULT_OK) {
                    handleCroppedAvatar();
                }
                break;
            case CHOESE_COUNTRY:
                // The returned country name is shown at once and sent to modifyCountry. A missing
                // or empty extra leaves both the field text and the server value untouched.
                if (data != null) {
                    country = data.getStringExtra("country");
                    if (!TextUtils.isEmpty(country)) {
                        tv_userinfo_country_value.setText(country);
                        userInfoViewModel.modifyCountry(country);
                    }
                }
                break;
            case 140:
                // Code 140 is forwarded to the Twitter auth client so that the authorize callback
                // set in setupSlideSwitches fires.
                twitterAuthClient.onActivityResult(requestCode, resultCode, data);
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // Back goes through goBackOrFinish, so an open form slides out instead of the activity
        // closing.
        goBackOrFinish();
    }

    @Override
    public void onClick(View view) {
        // Compares the clicked view's id with each registered view in turn, and the first match
        // handles the click.
        if (view.getId() == iv_userinfo_head.getId()) {
            // Network is checked first, then login. Either failure stops before the camera/gallery
            // chooser opens.
            if (!checkNetwork()) {
                return;
            }
            if (!LoginConst.getInstance().isLoggedIn()) {
                checkLogin();
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(GlobalUserInfoActivity.this);
            // Item 0 is camera; any other item is gallery. In the brace-less nesting, the first
            // else belongs to the camera permission check and the second to whichButton == 0. With
            // permissions already granted, capture or pick starts at once. Otherwise the rationale
            // is shown and onPermissionResult resumes with the matching tag.
            builder.setItems(new String[]{getString(R.string.camera), getString(R.string.gallery)}, (dialogInterface, whichButton) -> {
                if (whichButton == 0)
                    if (EDPermissionChecker.arePermissionsGrantedForApi(this, getCameraPermissionChecker(this).getCameraRequestPermissions()))
                        launchCameraCapture(this);
                    else
                        requestCameraPermissionChecker(this).showPermissionRationale(this, "permission_camera");
                else
                    if (EDPermissionChecker.arePermissionsGrantedForApi(this, EDPermissionChecker.getLegacyStoragePermissions()))
                        openGalleryFromDialog(this);
                    else
                        getStoragePermissionChecker(this).showPermissionRationale(this, "permission_storage");
            });
            builder.show();
        } else if (view.getId() == tv_userinfo_userid.getId()) {
            showToast(getString(R.string.tip_has_copy_id));
            // Copies the numeric user id as text.
            ClipboardUtils.copyTextToClipboard(this, String.valueOf(LoginConst.getInstance().getUserId()));
        } else if (view.getId() == ll_userinfo_nickname.getId()) {
            TipInputDialogFragment tipInputDialogFragment =
                    new TipInputDialogFragment();
            tipInputDialogFragment.setTitle(getString(R.string.nickname));
            tipInputDialogFragment.setHintText(getString(R.string.nickname));
            // The dialog is prefilled with the nickname loadUserInfo last read. Confirming sends
            // the text through submitNickname.
            tipInputDialogFragment.setInputText(nickName);
            tipInputDialogFragment.setInputConfirmListener(this::submitNickname);

            tipInputDialogFragment.show(getSupportFragmentManager(), "ModifyNicknameDialog");
        } else if (view.getId() == ll_userinfo_country.getId()) {
            PickAreaDialog dialog = PickAreaDialog.newInstance()
                    .setListener(new PickAreaDialog.PickAreaInterface() {
                        @Override
                        public void onAreaPicked(String pickedCountry) {
                            // Same handling as the CHOESE_COUNTRY result: the row updates
                            // immediately, then modifyCountry runs. An empty pick changes nothing.
                            country = pickedCountry;
                            if (!TextUtils.isEmpty(country)) {
                                tv_userinfo_country_value.setText(country);
                                getUserInfoViewModel(GlobalUserInfoActivity.this).modifyCountry(country);
                            }
                        }
                    });
            dialog.show(getSupportFragmentManager(), "PickAreaDialog");
        } else if (view.getId() == tv_logout.getId()) {
            // Logs out, runs checkLogin, then finishes this page.
            SettingsHelper.logout(false);
            checkLogin();
            finish();
        } else if (view.getId() == tv_cancel_account.getId()) {
            navigateTo(this, CancelCountActivity.class, null);
        } else if (view.getId() == tv_confirm_bind_email.getId()) {
            // Checks run in order: email format, password format, non-empty code. The first
            // failure shows its message and no request is sent.
            String email = et_security_input_email.getText().toString();
            String pwd = et_security_input_add_pwd.getText().toString();
            String code = et_security_input_add_code.getText().toString();
            if (!StringUtils.isEmail(email)) {
                showMessage(getString(R.string.tip_invalid_email));
                return;
            }
            if (!StringUtils.isValidPassword(pwd)) {
                showMessage(getString(R.string.tip_password_format_error));
                return;
            }
            if (TextUtils.isEmpty(code)) {
                showMessage(getString(R.string.tip_code_cannot_null));
                return;
            }
            userInfoViewModel.modifyEmail(email, pwd, code);
        } else if (view.getId() == tv_confirm_update_pwd.getId()) {
            // The current password only has to be non-empty. The new one must pass isValidPassword
            // and equal the repeat. A wrong current password is reported later by the modifyEvent
            // observer.
            String currentPwd = et_security_current_pwd.getText().toString();
            String pwd = et_security_pwd.getText().toString();
            String againPwd = et_security_pwd_again.getText().toString();
            if (TextUtils.isEmpty(currentPwd)) {
                showMessage(getString(R.string.tip_input_current_pwd));
                return;
            }
            if (!StringUtils.isValidPassword(pwd)) {
                showMessage(getString(R.string.tip_password_format_error));
                return;
            }
            if (!pwd.equals(againPwd)) {
                showMessage(getString(R.string.tip_pwd_no_true));
                return;
            }
            userInfoViewModel.modifyPassword(currentPwd, pwd);
        } else if (view.getId() == ll_userinfo_email.getId()) {
            // This row is disabled while an email is bound (see updateEmailValue), so this branch
            // only runs for an account without one.
            AppConfigMiddleWare.launchLogin(this);
        } else if (view.getId() == tv_userinfo_change_pwd.getId()) {
            AppConfigMiddleWare.launchLoginPage(this);
        } else if (view.getId() == tv_security_input_get_code.getId()) {
            // The email must be valid and no countdown may be running. The button is then disabled
            // until the countdown's onFinish re-enables it 60 seconds later.
            if (!StringUtils.isEmail(et_security_input_email.getText().toString())) {
                showMessage(getString(R.string.tip_invalid_email));
                return;
            }
            if (millisFinished != 0) {
                return;
            }
            tv_security_input_get_code.setEnabled(false);
            startCountdown();
        } else if (view.getId() == tv_device_manage.getId()) {
            new DeviceDialog().show(getSupportFragmentManager(), "deviceDialog");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here. Views are found before the switches, animations and texts that use
        // them. loadUserInfo fills country before loadCountryCode translates it.
        // initThirdPartyLogin creates callbackManager and twitterAuthClient, which
        // onActivityResult and the Twitter switch rely on.
        super.onCreate(savedInstanceState);
        setStatusBarStyle(getResources().getColor(R.color.fill_color_ffffff), true);
        setContentView(com.melnoro.mindmaster.R.layout.activity_user_info_global);
        initViews();
        setupSlideSwitches();
        initAnimations();
        loadUserInfo();
        loadCountryCode();
        loginType = LoginConst.getInstance().getLoginType();
        // The Twitter and Facebook rows and the first divider are hidden whatever loginType holds.
        ll_twitter.setVisibility(View.GONE);
        divider_userinfo_bind_account_1.setVisibility(View.GONE);
        divider_userinfo_bind_account_1.setVisibility(View.GONE);
        ll_facebook.setVisibility(View.GONE);
        // hide the Google binding row for this login type
        if (loginType == 8) {
            divider_userinfo_bind_account_2.setVisibility(View.GONE);
            ll_google.setVisibility(View.GONE);
        }
        initThirdPartyLogin();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the email row each time the page comes back, for example after the activity
        // launched from the email row returns.
        updateEmailValue();
    }

    @Override
    public void onDestroy() {
        // Cancels a running countdown so its callbacks stop writing to views of a destroyed
        // activity.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    public final void loadUserInfo() {
        // Does nothing when logged out. Nickname, country and username come from the default
        // preferences.
        if (LoginConst.getInstance().isLoggedIn()) {
            nickName = (String) SharedPreferenceUtil.getDefaultPreference(this, "nick_name", "");
            if (tv_userinfo_name != null) {
                tv_userinfo_name.setText(nickName);
            }
            if (tv_userinfo_nickname_value != null) {
                tv_userinfo_nickname_value.setText(nickName);
            }
            if (tv_userinfo_country != null) {
                country = (String) SharedPreferenceUtil.getDefaultPreference(this, "country", "");
                // A stored country of null or the literal "null" is treated as empty and clears
                // the row text.
                if (country == null || "null".equals(country)) {
                    country = "";
                }
                if (!TextUtils.isEmpty(country)) {
                    tv_userinfo_country_value.setText(country);
                } else {
                    tv_userinfo_country_value.setText("");
                }
            }
            userName = (String) SharedPreferenceUtil.getDefaultPreference(this, "username", "");
            AppConfig.getInstance().loadAvatarImage(iv_userinfo_head);
            if (tv_userinfo_userid != null) {
                // Appending "" turns the numeric user id into text for the view.
                tv_userinfo_userid.setText(LoginConst.getInstance().getUserId() + "");
            }
        }
    }

    /**
     * 裁剪图片
     */
    public final void startCrop(Uri uri) {
        //创建文件对象用于存储裁剪后的图片
        File outputImage = new File(FileManage.getCropDir() + getString(R.string.crop_image));
        // The crop file is recreated empty on each call. An IOException is printed and the crop
        // still starts.
        try {
            if (outputImage.exists()) {
                outputImage.delete();

            }
            outputImage.createNewFile();

        } catch (IOException e) {
            e.printStackTrace();
        }
        // 调用系统裁剪功能
        Intent intent = new Intent(getString(R.string.action_crop));
        // 版本判断
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            FileManage.copyFile(FileManage.getRealPathFromUri(this, uri, true), outputImage.getPath());
            outputUri = FileManage.getFileUri(this, outputImage);
            uri = outputUri;
        } else {
            outputUri = Uri.fromFile(outputImage);
        }
        intent.setDataAndType(uri, getString(R.string.image_type));
        // Equal aspect values ask for a square crop.
        intent.putExtra(getString(R.string.aspectX_str), 0.1);//输出图片尺寸比例
        intent.putExtra(getString(R.string.aspectY_str), 0.1);
        intent.putExtra(getString(R.string.crop_str), "true");
        intent.putExtra(getString(R.string.scale_str), true);
        intent.putExtra(getString(R.string.return_data_str), false);//设置为true直接返回bitmap格式的数据,为false 返回uri
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);//临时存储裁剪后的图片
        intent.putExtra(getString(R.string.outputFormat_str), Bitmap.CompressFormat.PNG.toString());
        intent.putExtra(getString(R.string.noFaceDetection_Str), true);
        // The result comes back as PICTURE_CUT, and handleCroppedAvatar reads outputUri, so
        // outputUri must be set before this launch.
        startActivityForResult(intent, PICTURE_CUT);
    }

    /**
     * Builds a client with the same client id, revokes its grant, then signs out. Both calls
     * return tasks that are not awaited, so the work finishes asynchronously.
     */
    public void revokeGoogleAccess() {
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(
                GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail().requestIdToken(ThirdApiConfig.getGoogleClientId())
                .build();
        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(this, signInOptions);
        if (mGoogleSignInClient != null) {
            mGoogleSignInClient.revokeAccess();
            mGoogleSignInClient.signOut();
        }
    }

    public final void startCountdown() {
        // Starts a 60 s countdown ticking every second, only when none is running. Each tick
        // stores the remaining ms and shows whole seconds: 59,400 ms left displays "59s". onFinish
        // resets millisFinished to 0 and restores the button's text and enabled state.
        if (millisFinished == 0) {
            timer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    millisFinished = millisUntilFinished;
                    tv_security_input_get_code.setText(millisFinished / 1000 + "s");
                }

                @Override
                public void onFinish() {
                    millisFinished = 0;
                    tv_security_input_get_code.setText(getResources().getString(R.string.get_code));
                    tv_security_input_get_code.setEnabled(true);
                }
            };
            timer.start();
        }
    }

    /**
     * Starts the crop on the picked uri. The picked gallery file itself is left untouched.
     */
    public final void handlePickedImage(Intent data) {
        //获取相册图片路径
        Uri uri = data.getData();
        // Whatever uri the picker returned is cropped directly; no copy is made first at this
        // point.
        startCrop(uri);
    }

    public final void handleCroppedAvatar() {
        // Requires outputUri from startCrop. Without it nothing is shrunk or uploaded.
        if (outputUri == null) {
            return;
        }
        // This local imagePath shadows the field and holds the crop output.
        String imagePath = FileManage.getRealPathFromUri(AppConfig.getApplication(), outputUri, false);
        File file = new File(imagePath);
        long size = FileManage.getFileSize(file);
        // maxSize is 2 * 1024 * 1000 = 2,048,000 bytes. A 4,096,000-byte crop gives percent 0.5
        // and quality 50. A 3,000,000-byte crop gives 0.6827 and quality 68. The file is then
        // shrunk toward 256 * 256 = 65,536 pixels at that quality. Files at or under the limit are
        // uploaded as cropped.
        long maxSize = 2 * 1024 * 1000;

        if (size > maxSize) {
            float percent = (float) maxSize / size;
            int quality = percent > 0 ? (int) (percent * 100) : 50;
            BitmapUtil.shrinkFileByPixels(imagePath, 256 * 256, quality);
        }
        // The bitmap is decoded only to read the width and height sent with the upload. It is
        // recycled once the upload is queued and the file is kept for the local copy.
        Bitmap bitmap = BitmapUtil.loadBitmap(imagePath);
        if (bitmap != null) {
            // The head view shows the local file right away. The upload gets the decoded width and
            // height plus two zeros.
            ImageLoader.loadImageWithSignature(this, imagePath, iv_userinfo_head, com.melnoro.mindmaster.R.drawable.icon_head, com.melnoro.mindmaster.R.drawable.icon_head, false);
            userInfoViewModel.uploadAvatar(imagePath, bitmap.getWidth(), bitmap.getHeight(), 0, 0);

            if (!TextUtils.isEmpty(AppConfig.getInstance().getUsername())) {
                // localHeadPath is recorded only when AppConfig has a username.
                localHeadPath = imagePath;
            }
            bitmap.recycle();
        }
    }


    public final void initAnimations() {
        // Each animation moves its view by one of its own widths (RELATIVE_TO_SELF) over 150 ms at
        // constant speed, with no vertical movement. leftOut goes 0 to -1, leftIn -1 to 0,
        // rightOut 0 to 1, and rightIn 1 to 0.
        leftOutAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        leftOutAnimation.setDuration(150L);
        leftOutAnimation.setInterpolator(new LinearInterpolator());
        leftOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After sliding off to the left, the main panel stays INVISIBLE. That is why
                // goBackOrFinish makes it VISIBLE before starting leftInAnimation.
                constraintLayout_security.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        leftInAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        leftInAnimation.setDuration(150L);
        leftInAnimation.setInterpolator(new LinearInterpolator());
        leftInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        rightOutAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        rightOutAnimation.setDuration(150L);
        rightOutAnimation.setInterpolator(new LinearInterpolator());
        rightOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Both forms are hidden at the end, because this one instance serves whichever of
                // the two was sliding out.
                constraintLayout_input_email.setVisibility(View.INVISIBLE);
                constraintLayout_update_pwd.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        rightInAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        rightInAnimation.setDuration(150L);
        rightInAnimation.setInterpolator(new LinearInterpolator());
        rightInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }


    public final void loadCountryCode() {
        // Translates the stored country name into the current language using
        // assets/config/country.json. The file maps group keys to objects of code to name. The
        // first code whose name equals country is taken, then looked up in the group named by the
        // upper-cased language code. Returns early when country is empty, the JSON is null, the
        // language is empty, or that group is missing.
        if (TextUtils.isEmpty(country)) {
            return;
        }
        try {
            InputStreamReader inputReader = new InputStreamReader(getAssets().open("config/country.json"), StandardCharsets.UTF_8);
            BufferedReader bufReader = new BufferedReader(inputReader);
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            // readLine drops line breaks, which the JSON parser does not need.
            while ((line = bufReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            bufReader.close();
            inputReader.close();
            // OrderedField keeps keys in file order. So when several groups hold the same name,
            // the earliest group decides the code.
            JSONObject allCodeCountry = JSON.parseObject(stringBuilder.toString(), Feature.OrderedField);
            if (allCodeCountry == null) return;
            String currKey = "";
            for (Object key : allCodeCountry.keySet()) {
                JSONObject codeCountry = allCodeCountry.getJSONObject(String.valueOf(key));
                if (codeCountry != null) {
                    for (Object key2 : codeCountry.keySet()) {
                        String c = String.valueOf(key2);
                        String value = codeCountry.getString(c);
                        if (!TextUtils.isEmpty(value) && country.equals(value)) {
                            currKey = c;
                            // break only leaves the inner loop. The check below it leaves the
                            // outer loop once a code is found.
                            break;
                        }
                    }
                    // 当前国家已找到直接break
                    if (!TextUtils.isEmpty(currKey)) break;
                }
            }
            String currLanguage = AppConfig.getInstance().getLanguageCode();
            if (TextUtils.isEmpty(currLanguage)) return;
            JSONObject countryAccordLanguage = null;
            // For example, language "en" looks up group "EN". If that group holds the found code,
            // its value replaces country and the row text.
            if (allCodeCountry.containsKey(currLanguage.toUpperCase())) {
                countryAccordLanguage = allCodeCountry.getJSONObject(currLanguage.toUpperCase());
            }
            if (countryAccordLanguage == null) return;
            if (countryAccordLanguage.containsKey(currKey)) {
                country = countryAccordLanguage.getString(currKey);
                tv_userinfo_country_value.setText(country);
            }
        } catch (IOException e) {
            // Only IOException is caught. Reading stops and the row keeps the text loadUserInfo
            // set.
            e.printStackTrace();
        }

    }

    public final void setupSlideSwitches() {
        // open() starts a login only while the matching flag says unbound. close() asks for an
        // unbind only while it says bound, so slides that match the flag do nothing.
        switch_security_twitter.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                if (isBindTwitter) {
                    return;
                }
                // Without the Twitter app installed, a toast is shown, the switch goes back off,
                // and no auth starts.
                if (!DeviceInfoUtils.isAppInstalled(GlobalUserInfoActivity.this, getString(R.string.twitter_pkg))) {
                    showToast(getString(R.string.no_install_app));
                    switch_security_twitter.setState(false);
                    return;
                }

                // Auth failure returns the switch to off. Success sends the token and secret, with
                // language, getChannelId value, device uuid and install id, to bindTwitter. The
                // answer comes back through twitterPresenter.bindEvent.
                twitterAuthClient.authorize(GlobalUserInfoActivity.this, new Callback<TwitterSession>() {
                    @Override
                    public void failure(TwitterException exception) {
                        switch_security_twitter.setState(false);
                    }

                    @Override
                    public void success(Result<TwitterSession> result) {
                        String authToken = result.data.getAuthToken().token;
                        String sercre = result.data.getAuthToken().secret;
                        String language = AppConfig.getInstance().getLanguageCode();
                        String app_id = String.valueOf(WonderData.getInstance().getChannelId());
                        String deviceId = DeviceInfoUtils.getDeviceUuid(GlobalUserInfoActivity.this);
                        String firstInstallId = AppConfig.getInstance().getDeviceId();
                        globalLoginViewModel.bindTwitter(authToken, sercre, language, app_id, deviceId, "master-android", firstInstallId);
                    }
                });
            }

            @Override
            public void close() {
                if (!isBindTwitter) {
                    return;
                }
                openTwitterUnbindDialog(GlobalUserInfoActivity.this);
            }
        });
        switch_security_facebook.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                if (isBindFacebook) {
                    return;
                }

                // Facebook gets the same installed-app check as Twitter, reading the package name
                // from a string resource.
                if (!DeviceInfoUtils.isAppInstalled(GlobalUserInfoActivity.this, getString(R.string.facebook_pkg))) {
                    showToast(getString(R.string.no_install_app));
                    switch_security_facebook.setState(false);
                    return;
                }
                // Only public_profile is requested. The result reaches the callback registered in
                // initThirdPartyLogin via callbackManager in onActivityResult.
                LoginManager.getInstance().logInWithReadPermissions(GlobalUserInfoActivity.this,
                        Arrays.asList("public_profile"));
            }

            @Override
            public void close() {
                if (!isBindFacebook) {
                    return;
                }
                openFacebookUnbindDialog(GlobalUserInfoActivity.this);
            }
        });
        switch_security_google.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                if (isBindGoogle) {
                    return;
                }
                // Google has no installed-app check. The sign-in intent starts directly under
                // GoogleLoginCode.
                startGoogleSignIn(GoogleLoginCode);
            }

            @Override
            public void close() {
                if (!isBindGoogle) {
                    return;
                }
                openGoogleUnbindDialog(GlobalUserInfoActivity.this);
            }
        });
    }

    public final void initThirdPartyLogin() {
        // Creates the Twitter auth client and the Facebook callback manager, and registers the
        // Facebook callback on the shared LoginManager. This must run before any switch is slid
        // and before onActivityResult, since both use these fields.
        twitterAuthClient = new TwitterAuthClient();
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The access token is sent with the same device details as the other binds. The
                // answer arrives as facebookPresenter.bindEvent.
                String token = loginResult.getAccessToken().getToken();
                String language = AppConfig.getInstance().getLanguageCode();
                String app_id = String.valueOf(WonderData.getInstance().getChannelId());
                String deviceId = DeviceInfoUtils.getDeviceUuid(GlobalUserInfoActivity.this);
                String firstInstallId = AppConfig.getInstance().getDeviceId();
                globalLoginViewModel.bindFacebook(token, language, app_id, deviceId, "master-android", firstInstallId);
            }

            // A cancelled Facebook login sends nothing.
            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException e) {
                // Only authorization errors are reported. With a current access token, the user is
                // asked to log in again and the SDK login is cleared; otherwise the exception text
                // is shown. Other FacebookException types are ignored.
                if (e instanceof FacebookAuthorizationException) {
                    if (AccessToken.getCurrentAccessToken() != null) {
                        showMessage(getString(R.string.tip_relogin));
                        LoginManager.getInstance().logOut();
                    } else {
                        GlobalUserInfoActivity.this.showToast(e.getMessage());
                    }
                }
            }
        });
        // The fetch ends in the userInfoEvent observer, which syncs the switches from preferences.
        // The logout that follows clears any current Facebook SDK login, the same state onError
        // checks through AccessToken.getCurrentAccessToken().
        globalLoginViewModel.fetchUserInfo();
        LoginManager.getInstance().logOut();
    }

    public final void initViews() {
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
        // Finds every view, wires the title bar back button to onBackPressed, and registers this
        // activity as click listener for the views that onClick handles.
        commonTitleBar = new CommonTitleBar(findViewById(com.melnoro.mindmaster.R.id.cl_titlebar), true);
        commonTitleBar.setTitleRes(R.string.tip_basic_info);
        commonTitleBar.setBackClickListener(this::handleBackClick);
        constraint_root = findViewById(com.melnoro.mindmaster.R.id.constraint_root);

        iv_top_bg = findViewById(com.melnoro.mindmaster.R.id.iv_top_bg);
        ViewGroup.LayoutParams params = iv_top_bg.getLayoutParams();
        // The header image spans the status bar plus 232 dp. For example, a 72 px status bar at
        // density 3.0 gives 72 + 696 = 768 px.
        params.height = statusBarHeight + DensityUtil.dpToPx(this, 232f);
        iv_top_bg.setLayoutParams(params);

        ll_userinfo_head = findViewById(com.melnoro.mindmaster.R.id.ll_userinfo_head);
        iv_userinfo_head = findViewById(com.melnoro.mindmaster.R.id.iv_userinfo_head);
        tv_userinfo_name = findViewById(com.melnoro.mindmaster.R.id.tv_userinfo_name);
        tv_userinfo_userid = findViewById(com.melnoro.mindmaster.R.id.tv_userinfo_userid);
        ll_userinfo_nickname = findViewById(com.melnoro.mindmaster.R.id.ll_userinfo_nickname);
        ll_userinfo_country = findViewById(com.melnoro.mindmaster.R.id.ll_userinfo_country);
        ll_userinfo_email = findViewById(com.melnoro.mindmaster.R.id.ll_userinfo_email);
        tv_userinfo_nickname = findViewById(com.melnoro.mindmaster.R.id.tv_userinfo_nickname);
        tv_userinfo_country = findViewById(com.melnoro.mindmaster.R.id.tv_userinfo_country);
        tv_userinfo_change_pwd = findViewById(com.melnoro.mindmaster.R.id.tv_userinfo_change_pwd);
        tv_userinfo_email = findViewById(com.melnoro.mindmaster.R.id.tv_userinfo_email);
        tv_userinfo_nickname_value = findViewById(com.melnoro.mindmaster.R.id.tv_userinfo_nickname_value);
        tv_userinfo_country_value = findViewById(com.melnoro.mindmaster.R.id.tv_userinfo_country_value);
        tv_userinfo_email_value = findViewById(com.melnoro.mindmaster.R.id.tv_userinfo_email_value);
        iv_userinfo_email_arrow = findViewById(com.melnoro.mindmaster.R.id.iv_userinfo_email_arrow);
        tv_device_manage = findViewById(com.melnoro.mindmaster.R.id.tv_device_manage);
        tv_logout = findViewById(com.melnoro.mindmaster.R.id.tv_logout);
        tv_cancel_account = findViewById(com.melnoro.mindmaster.R.id.tv_cancel_account);
        ll_twitter = findViewById(com.melnoro.mindmaster.R.id.ll_twitter);
        ll_facebook = findViewById(com.melnoro.mindmaster.R.id.ll_facebook);
        ll_google = findViewById(com.melnoro.mindmaster.R.id.ll_google);
        divider_userinfo_bind_account_1 = findViewById(com.melnoro.mindmaster.R.id.divider_userinfo_bind_account_1);
        divider_userinfo_bind_account_2 = findViewById(com.melnoro.mindmaster.R.id.divider_userinfo_bind_account_2);

        switch_security_twitter = findViewById(com.melnoro.mindmaster.R.id.switch_security_twitter);
        switch_security_facebook = findViewById(com.melnoro.mindmaster.R.id.switch_security_facebook);
        switch_security_google = findViewById(com.melnoro.mindmaster.R.id.switch_security_google);
        constraintLayout_security = findViewById(com.melnoro.mindmaster.R.id.constraintLayout_security);
        constraintLayout_input_email = findViewById(com.melnoro.mindmaster.R.id.constraintLayout_input_email);
        constraintLayout_update_pwd = findViewById(com.melnoro.mindmaster.R.id.constraintLayout_update_pwd);


        // bind email == ===========================
        et_security_input_email = findViewById(com.melnoro.mindmaster.R.id.et_security_input_email);
        et_security_input_add_pwd = findViewById(com.melnoro.mindmaster.R.id.et_security_input_add_pwd);
        et_security_input_add_code = findViewById(com.melnoro.mindmaster.R.id.et_security_input_add_code);
        tv_security_input_get_code = findViewById(com.melnoro.mindmaster.R.id.tv_security_input_get_code);
        tv_confirm_bind_email = findViewById(com.melnoro.mindmaster.R.id.tv_confirm_bind_email);
        // bind email == ===========================


        // update pwd  == ===========================
        et_security_current_pwd = findViewById(com.melnoro.mindmaster.R.id.et_security_current_pwd);
        et_security_pwd = findViewById(com.melnoro.mindmaster.R.id.et_security_pwd);
        et_security_pwd_again = findViewById(com.melnoro.mindmaster.R.id.et_security_pwd_again);
        tv_confirm_update_pwd = findViewById(com.melnoro.mindmaster.R.id.tv_confirm_update_pwd);
        // update pwd  == ===========================
        et_security_input_add_pwd.setLineStyle(false);
        et_security_current_pwd.setLineStyle(false);
        et_security_pwd_again.setLineStyle(false);
        et_security_pwd.setLineStyle(false);


        // Only these twelve views feed onClick. A new branch there needs its view registered here
        // too. The switches use setupSlideSwitches instead.
        iv_userinfo_head.setOnClickListener(this);
        tv_userinfo_userid.setOnClickListener(this);
        ll_userinfo_nickname.setOnClickListener(this);
        ll_userinfo_country.setOnClickListener(this);
        tv_userinfo_change_pwd.setOnClickListener(this);
        ll_userinfo_email.setOnClickListener(this);
        tv_logout.setOnClickListener(this);
        tv_cancel_account.setOnClickListener(this);
        tv_device_manage.setOnClickListener(this);
        tv_confirm_update_pwd.setOnClickListener(this);
        tv_confirm_bind_email.setOnClickListener(this);
        tv_security_input_get_code.setOnClickListener(this);
    }

    private void submitNickname(String nickname) {
        // Callback of the nickname dialog. The result arrives through
        // modifyNicknamePresenter.modifyEvent, which reloads the profile on success.
        userInfoViewModel.modifyNickname(nickname);
    }

    private void handleBackClick(View view) {
        // The title bar back button follows the same path as the system back key.
        onBackPressed();
    }

}
