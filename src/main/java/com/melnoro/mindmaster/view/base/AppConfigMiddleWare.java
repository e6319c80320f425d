package com.melnoro.mindmaster.view.base;

import android.app.Activity;

import com.melnoro.edbean.AppConst;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.melnoro.mindmaster.global.account.GlobalUserInfoActivity;
import com.melnoro.mindmaster.view.app_view.login.LoginActivity;
import com.melnoro.mindmaster.view.app_view.mine.MineContentActivity;
import com.melnoro.mindmaster.view.app_view.setting.SettingActivity;
import com.melnoro.mindmaster.view.app_view.user.UserInfoBasicActivity;
import com.melnoro.util.Device;

/**
 * How the app opens its login screen. The number handed to LoginActivity (through the app view
 * model's loginType) is the index of its first page: 0 one-click login, 1 phone and code,
 * 7 binding a phone, 9 the global account page.
 */
public class AppConfigMiddleWare {
    private static final int PAGE_ONE_CLICK = 0;
    private static final int PAGE_PHONE = 1;
    private static final int PAGE_BIND_MOBILE = 7;
    private static final int PAGE_GLOBAL_ACCOUNT = 9;

    /** Opens LoginActivity on the page it is given, and returns its result code. */
    public static class LoginContract extends ActivityResultContract<Integer, Integer> {
        private String resultUrl;

        public LoginContract(Activity activity) {
        }

        public void setResultUrl(String resultUrl) {
            this.resultUrl = resultUrl;
        }

        @NonNull
        @Override
        public Intent createIntent(@NonNull Context context, Integer loginType) {
            AppConfig.getInstance().getAppViewModel().setLoginType(loginType);
            Intent intent = new Intent(context, LoginActivity.class);
            if (resultUrl != null) {
                intent.putExtra("resultUrl", resultUrl);
            }
            return intent;
        }

        @Override
        public Integer parseResult(int resultCode, Intent intent) {
            return resultCode;
        }
    }

    private static int loginPage() {
        return Device.getInstance().isGlobalPackage() ? PAGE_GLOBAL_ACCOUNT : PAGE_PHONE;
    }

    private static int oneClickPage() {
        return Device.getInstance().isGlobalPackage() ? PAGE_GLOBAL_ACCOUNT : PAGE_ONE_CLICK;
    }

    /** The secret of the one-click phone sign-in SDK; this build has none. */
    public static String getOneKeyLoginSecretPhone() {
        return "";
    }

    public static void login(EDBaseActivity activity, ActivityResultLauncher<Integer> launcher) {
        launcher.launch(oneClickPage());
    }

    public static void launchOneKeyLoginFromActivity(FragmentActivity activity, ActivityResultLauncher<Integer> launcher) {
        launcher.launch(oneClickPage());
    }

    public static void launchOneKeyLoginFromFragment(Fragment fragment, ActivityResultLauncher<Integer> launcher) {
        launcher.launch(oneClickPage());
    }

    public static void launchLogin(Activity activity) {
        if (activity instanceof EDBaseActivity) {
            login((EDBaseActivity) activity, ((EDBaseActivity) activity).LoginLauncher);
        } else {
            start(activity, loginPage());
        }
    }

    /** The password page, as its callers (change password) ask: LoginActivity picks set, update or reset by the user. */
    public static void launchLoginPage(Activity activity) {
        start(activity, AppConst.LOGIN_PAGE_RESET_PASSWD);
    }

    public static void startBindMobile(Activity activity) {
        start(activity, PAGE_BIND_MOBILE);
    }

    private static void start(Activity activity, int page) {
        activity.startActivity(new LoginContract(activity).createIntent(activity, page));
    }

    /** Pages that only show the signed-in account; they close when the user signs out. */
    public static boolean isLoginRequiredPage(Activity activity) {
        return activity instanceof SettingActivity || activity instanceof GlobalUserInfoActivity
                || activity instanceof MineContentActivity || activity instanceof UserInfoBasicActivity;
    }
}
