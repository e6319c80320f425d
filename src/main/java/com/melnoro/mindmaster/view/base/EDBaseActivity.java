/*
 * Base activity shared by the app's screens. onCreate first redirects to AdActivity while
 * permission is not granted. It then styles the system bars, runs initParams, initView and
 * initObservers in that order, registers with AppConfig, and writes tablet and landscape flags to
 * Device. Configuration changes recompute those flags, reapply the app locale and redo the
 * navigation-bar bottom padding, which onResume also redoes. A login launcher registered at
 * construction calls onLoginResult when the login contract returns, and the middleware is told of
 * bind, pause and resume.
 */
package com.melnoro.mindmaster.view.base;

import android.app.ActivityManager;
import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.app_view.main.MainActivity;
import com.melnoro.mindmaster.view.app_view.other.AdActivity;
import com.melnoro.mindmaster.view.app_view.tencent_push.OpenNotifyDialog;
import com.melnoro.mindmaster.view.app_view.wondershare.WonderData;
import com.melnoro.mindmaster.view.flutter.EDFlutterFragment;
import com.melnoro.util.CompatNavigationBarUtils;
import com.melnoro.util.Device;
import com.melnoro.util.LogUtils;
import com.melnoro.util.NetUtil;
import com.melnoro.util.RecyclerViewUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.gyf.immersionbar.ImmersionBar;

import java.util.List;
import java.util.Locale;

public class EDBaseActivity extends AppCompatActivity {
    static {
        // Runs once when the class loads and applies to the whole process, letting AppCompat
        // resolve vector drawables from resources for every subclass.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Receives bind, pause and resume calls from this activity; being final, it is created with
     * the activity and never replaced.
     */
    protected final BaseActivityMiddleWare middleWare = new BaseActivityMiddleWare();
    /**
     * Set in onCreate from AppConfig; it stays null before that, and also when onCreate redirects
     * to AdActivity and returns early.
     */
    protected EDAppViewModel appViewModel;
    private boolean isResume;

    /**
     * 隐藏软键盘（默认）
     */
    public void hideSoftInputDefault() {
        hideSoftInput(InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Does nothing when no view has focus or the focused view has no window token, since hiding
     * needs that token. The mode goes straight to hideSoftInputFromWindow, so HIDE_NOT_ALWAYS from
     * hideSoftInputDefault leaves a keyboard the user opened explicitly.
     */
    public void hideSoftInput(int mode) {
        // 获取当前获取到焦点的 View
        View view = this.getCurrentFocus();
        if (view == null || view.getWindowToken() == null) {
            return;
        }
        // 隐藏键盘
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), mode);
        }
    }

    public void initView() {
    }

    public void initObservers() {
    }

    public void initParams() {
    }

    /**
     * Width is read in dp from the current resources configuration, while orientation comes from
     * the argument; picture-in-picture always clears tablet mode.
     */
    public void updateDeviceLayout(Configuration configuration) {
        int width = getResources().getConfiguration().screenWidthDp;

        boolean b = false;
        if (!isInPipMode()) {

            // A tablet counts as tablet mode in any non-portrait orientation. In portrait, and on
            // phones, the test is a width of at least 600dp, so a phone at 640dp gets tablet mode
            // and a portrait tablet at 540dp does not.
            if (Device.getInstance().isTablet()) {
                if (configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
                    b = true;
                } else {
                    b = width >= 600;
                }
            } else {
                b = width >= 600;
            }

        }

        // Both flags live in the Device singleton, so they describe whichever activity updated
        // them last.
        Device.getInstance().setTabletMode(b);
        Device.getInstance().setLand(configuration.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * Picture-in-picture exists only from API 24, so older versions always report false.
     */
    public boolean isInPipMode() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && this.isInPictureInPictureMode();
    }

    @Override
    public boolean enterPictureInPictureMode(@NonNull PictureInPictureParams params) {
        return super.enterPictureInPictureMode(params);
    }

    @Override
    public void finish() {
        super.finish();
        // Removes this activity from AppConfig's list as soon as finishing starts; onDestroy
        // removes it again later.
        AppConfig.getInstance().removeActivity(this);
    }

    @Override
    public void finishAndRemoveTask() {
        super.finishAndRemoveTask();
        AppConfig.getInstance().removeActivity(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Built as a field initializer, so it receives this activity's lifecycle at construction,
     * before onCreate runs.
     */
    protected final EDPermissionChecker permissionChecker = new EDPermissionChecker(getLifecycle(), this);

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes Device's tablet and landscape flags from the new configuration, then
        // reapplies the locale stored in AppConfig.
        updateDeviceLayout(newConfig);
        applyLocale(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // From API 30 the window is told again that its decor fits system windows, so content
            // is laid out inside the system bars.
            getWindow().setDecorFitsSystemWindows(true);
        }
        adjustNavigationBarPadding(); // 配置变化时也重新计算
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        View rootView = findViewById(android.R.id.content);
        // Called after each setContentView, so RecyclerViews in every newly set layout under the
        // content root get configured.
        RecyclerViewUtils.configureRecyclerViews(rootView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screens opened with the extra ignorePermission set to true skip the permission gate, and
        // so does AdActivity itself, since it is the redirect target.
        boolean ignore = getIntent().getBooleanExtra("ignorePermission", false);
        if (!ignore && !(this instanceof AdActivity)) {
            if (!AppConfig.getInstance().isPermissionGranted()) {
                // Returns before the init hooks and registration run, so a redirected screen is
                // not added to AppConfig's list here and its appViewModel stays null.
                AdActivity.start(this);
                finish();
                return;
            }
        }

        // Default style: byNavigationBarColor is true, so the WHITE argument is not used, the
        // status bar is transparent and both bars get dark content.
        setStatusBarStyleFull(Color.WHITE, true, false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Recorded once here; nothing else in this class updates the flag when
            // picture-in-picture mode changes later.
            Device.getInstance().setPictureMode(isInPictureInPictureMode());
        }
        boolean vertical = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        verticalScreen = vertical;
        appViewModel = AppConfig.getInstance().getAppViewModelForActivity(this);
        // initParams runs before initView, then initObservers; all run before updateDeviceLayout. During them,
        // Device's flags still hold whatever the previous activity or configuration left.
        this.initParams();
        this.initView();
        this.initObservers();
        LogUtils.logInfo("IntentFlags", "" + getIntent().getFlags());
        // Registration comes only after the hooks return, so an exception in any hook leaves the
        // activity unregistered.
        AppConfig.getInstance().addActivity(this);
        updateDeviceLayout(getResources().getConfiguration());
    }

    @Override
    public void onDestroy() {
        // Removed before the superclass tears down, matching the removal already done in finish.
        AppConfig.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        isResume = false;
        StatisticsAppEvent.onUmengPause(this);
        middleWare.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        List<Fragment> list = supportFragmentManager.getFragments();

        // Only top-level fragments of the support manager are checked, and only those of type
        // EDFlutterFragment get the result; fragments nested inside them are not reached here.
        for (Fragment fragment : list) {
            if (fragment instanceof EDFlutterFragment) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        isResume = true;

        StatisticsAppEvent.onUmengResume(this);
        middleWare.onResume(this);

        // The notification prompt is considered only once permission is granted; whether it
        // actually appears is decided by showNotifyIfDue.
        if (AppConfig.getInstance().isPermissionGranted()) {
            OpenNotifyDialog.showNotifyIfDue(this);
        }

        adjustNavigationBarPadding(); // 在Activity恢复时重新计算
    }

    @Override
    public void onStart() {
        super.onStart();


    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 设置状态栏样式，color 为导航栏颜色资源
     *
     * @param color
     */
    public void setStatusBarColor(int color) {
        // The status bar becomes transparent and the given color goes to the navigation bar;
        // content is dark in day mode and light in night mode.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(!AppConfig.isNightMode())
                .navigationBarColor(color)
                .navigationBarDarkIcon(!AppConfig.isNightMode())
                .init();
    }

    public void setStatusBarStyle(@ColorInt int color, boolean isWhite) {
        setStatusBarStyleFull(color, isWhite, false);
    }

    /**
     * 1. 状态栏颜色和导航栏颜色一样，只是修改状态栏和导航栏字体样式。状态栏黑字  图标就是黑，状态栏白字 图标就是白  导航栏颜色也是相同
     * 2. 状态栏颜色和导航栏颜色不同，isWhite是false 字和icon都是黑色
     *
     * @param color
     * @param byNavigationBarColor
     * @param isWhite
     */
    public void setStatusBarStyleFull(@ColorInt int color, boolean byNavigationBarColor, boolean isWhite) {
        if (byNavigationBarColor) {
            // This branch ignores the color argument: the status bar is transparent and the
            // navigation bar gets a fixed color resource, with dark content unless isWhite is
            // true.
            ImmersionBar.with(this)
                    .transparentStatusBar()
                    .statusBarDarkFont(!isWhite)
                    .navigationBarColor(com.melnoro.edbean.R.color.fill_color_ffffff)
                    .navigationBarDarkIcon(!isWhite)
                    .init();
        } else {
            // Both bars share the given color int; isWhite false gives dark text and icons, and
            // true gives light ones.
            ImmersionBar.with(this)
                    .statusBarColorInt(color)
                    .navigationBarColorInt(color)
                    .statusBarDarkFont(!isWhite)
                    .navigationBarDarkIcon(!isWhite)
                    .init();
        }
    }

    /**
     * 显示Toast提示
     *
     * @param msg 显示的消息内容
     */
    public void showToast(String msg) {
        ToastUtils.showShortToast(msg);
    }

    /**
     * 显示消息提示
     *
     * @param msg 要显示的消息内容
     */
    public void showMessage(String msg) {
        ToastUtils.showShortToast(msg);
    }

    /**
     * 根据字符串资源ID显示Toast提示
     *
     * @param resId 字符串资源的ID
     */
    public void showToastRes(int resId) {
        ToastUtils.showShortToast(resId);
    }

    /**
     * 显示一个长时间的Toast提示
     *
     * @param msg 显示的消息内容
     */
    public void showLongToast(String msg) {
        ToastUtils.showToast(msg, Toast.LENGTH_LONG);
    }

    /**
     * True when the activity was created in portrait; it is set only in onCreate, so it keeps that
     * value after onConfigurationChanged.
     */
    public boolean verticalScreen;

    public void bindMiddleWare(View mainView, int mode) {
        middleWare.bind(this, mainView, mode);
    }

    public boolean checkNetwork() {
        // Shows a toast and returns false when no network is available; otherwise it returns true
        // with no other side effect.
        if (!NetUtil.isNetworkAvailable(this)) {
            showToast(getString(com.melnoro.edbean.R.string.tip_net_cannot_use));
            return false;
        }
        return true;
    }

    /**
     * Bottom padding last applied for an overlaying navigation bar; 0 while none is found on API
     * 35+.
     */
    public int actualHeight = 0;

    public final void adjustNavigationBarPadding() {
        // Only API 35 and later get this padding; on older versions the method does nothing and
        // actualHeight stays 0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) return;

        ViewGroup content = findViewById(android.R.id.content);
        // The padding goes on the first child of the content view, so there must be one.
        if (content == null || content.getChildCount() <= 0) return;

        // Posted to the content view's queue, so the work runs later on the main thread rather
        // than inside the calling lifecycle callback.
        content.post(() -> {
            // 获取导航栏的精准信息
            CompatNavigationBarUtils.NavigationBarInfo navInfo = CompatNavigationBarUtils.getNavigationBarInfo(this);
            if (navInfo.hasNavigationBar && navInfo.isOverlay) {
                actualHeight = navInfo.actualHeight;
            } else {
                // When no overlaying bar is found, no bottom padding is applied.
                actualHeight = 0;
            }

            View rootView = content.getChildAt(0);

            // The tag holds the bottom padding this method last applied to this root, which lets
            // repeated calls from onResume and onConfigurationChanged skip setPadding.
            Object tagObj = rootView.getTag(R.id.flutter_navbar_padding_tag);

            // 高度未变化时跳过
            if (tagObj != null && tagObj instanceof Integer && (Integer) tagObj == actualHeight) {
                return;
            }

            // Only the bottom padding changes, and it is replaced, not added to. An overlaying bar
            // of 126 px sets it to 126, and a later call that finds no overlay sets it back to 0,
            // even if the layout declared its own bottom padding.
            rootView.setPadding(
                    rootView.getPaddingLeft(),
                    rootView.getPaddingTop(),
                    rootView.getPaddingRight(),
                    actualHeight // 直接使用真实高度
            );

            // Recorded after the padding is set, so the next call with the same height returns
            // early.
            rootView.setTag(R.id.flutter_navbar_padding_tag, actualHeight);
        });
    }


    /**
     * 跳转到app权限设置
     */
    public void openAppSettings() {
        // 创建一个Intent对象，用于启动系统应用设置页面
        Intent intent = new Intent();
        // 设置Intent的动作为打开应用程序详细设置页面
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // 构建包名Uri并设置给Intent
        Uri uri = Uri.parse("package:" + getPackageName());
        // A package: URI naming this app makes the settings screen open on this app's details
        // page.
        intent.setData(uri);
        // 启动该Intent
        startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    public void exitApp() {
        WonderData.getInstance().onAppExit();
        // Quits outright when the system always-finish-activities setting is 1 or AppConfig
        // reports a loaded patch; otherwise it only sends the app to the background.
        boolean isQuit = Settings.Global.getInt(getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0) == 1 || AppConfig.getInstance().isPatchLoaded();
        if (isQuit) {
            AppConfig.getInstance().exitApp();
        } else {
            // Launching the home category with NEW_TASK shows the launcher and leaves this app's
            // task alive in the background.
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.addCategory(Intent.CATEGORY_HOME);
            try {
                startActivity(home); // 回到桌面，让应用进入后台
            } catch (Exception e) {
                // If no home activity can be started, the method falls back to quitting the app.
                AppConfig.getInstance().exitApp();
            }
        }
    }

    public void showKeyboard() {
        // 获取当前获取焦点的View
        View view = this.getCurrentFocus();
        // Does nothing without a focused view; unlike hideSoftInput it does not check the window
        // token, and flag 0 makes a plain show request.
        if (view != null) {
            // 获取输入法管理器
            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            // 检查输入法管理器是否为null，然后显示软键盘
            if (inputMethodManager != null) {
                inputMethodManager.showSoftInput(view, 0);
            }
        }
    }

    /**
     * 显示Toast提示，附加参数不使用
     */
    public void showTimedToast(String msg, int duration, int gravity) {
        ToastUtils.showShortToast(msg);
    }

    /**
     * 根据时长显示Toast提示
     *
     * @param msg                 消息内容
     * @param isDurationLengthLong 是否长时间显示(true:长, false:短)
     */
    public void showToastWithDuration(String msg, boolean isDurationLengthLong) {
        ToastUtils.showToast(msg, isDurationLengthLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    /**
     * 显示Toast提示，附加参数不使用
     *
     * @param msg 消息内容
     * @param x
     * @param y
     */
    public void showPositionToast(String msg, int x, int y) {
        ToastUtils.showShortToast(msg);
    }

    @Override
    public void setTaskDescription(@Nullable ActivityManager.TaskDescription taskDescription) {
        // A null description, or one with an empty label, is replaced by the app's own label and
        // icon, so callers that pass no label still get the app name.
        super.setTaskDescription(taskDescription == null || TextUtils.isEmpty(taskDescription.getLabel()) ? buildTaskDescription() : taskDescription);
    }

    public final ActivityManager.TaskDescription buildTaskDescription() {
        // The label depends on whether Device reports the global package. From API 28 the
        // description is built from the icon resource id; earlier versions need a decoded Bitmap.
        String label = getString(Device.getInstance().isGlobalPackage() ? com.melnoro.edbean.R.string.ed_app_name_global : com.melnoro.edbean.R.string.ed_app_name_phone);
        int resId = R.mipmap.ic_mindmaster;

        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ?
                TaskDescriptionFactory.createTaskDescription(label, resId) :
                new ActivityManager.TaskDescription(label, BitmapFactory.decodeResource(getResources(), resId));
    }

    /**
     * 跳转活动页面
     *
     * @param context     上下文
     * @param targetClass 目标Activity类
     * @param bundle      传递数据的Bundle
     */
    public void navigateTo(Context context, Class targetClass, Bundle bundle) {
        // The bundle, when not null, becomes the intent's extras; the given context is only used
        // to build the intent, and this activity starts it.
        Intent intent = new Intent(context, targetClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }


    public void onInitFinished() {

    }

    /**
     * 发起登录，结果通过 onLoginResult 回调
     */
    public void checkLogin() {
        // Starts login through the shared LoginLauncher; onLoginResult runs when it returns,
        // whatever the result value.
        AppConfigMiddleWare.login(this, LoginLauncher);
    }

    public EDAppViewModel getAppViewModel() {
        return appViewModel;
    }


    public void gotoMain() {
        // Starts MainActivity with no extras and does not finish this activity.
        navigateTo(this, MainActivity.class, null);
    }

    /**
     * 设置语言环境
     * <p>
     * 该方法通过更新配置的方式设置应用程序的语言环境，以支持多语言功能
     *
     * @param context 应用程序上下文，用于更新配置
     * @return 返回更新后的上下文，以确保语言环境设置生效
     */
    public Context applyLocale(Context context) {

        // 获取当前应用程序设置的语言环境
        Locale locale = AppConfig.getInstance().getCurrentLocale();

        // The result is a new Context from createConfigurationContext, and resources loaded
        // through it use the locale stored in AppConfig.
        Configuration configuration = context.getResources().getConfiguration();

        // 设置配置中的语言环境
        configuration.setLocale(locale);

        // 如果Android版本高于或等于Nougat (API 24)，则设置首选语言列表
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 the locale list holds just this one locale, so no fallback languages
            // from the system list remain in the configuration.
            LocaleList localeList = LocaleListFactory.createLocaleList(new Locale[]{locale});
            configuration.setLocales(localeList);
        }

        // 使用更新后的配置创建新的上下文，并返回
        return context.createConfigurationContext(configuration);
    }


    /**
     * 登录后回调
     */
    public void onLoginResult() {

    }

    /**
     * Shared by checkLogin and createLoginLauncher, and registered once per activity instance in
     * the initializer below.
     */
    public ActivityResultLauncher<Integer> LoginLauncher;
    /**
     * Declared above the initializer block; Java runs instance initializers in textual order, so
     * this is non-null when it is registered.
     */
    private AppConfigMiddleWare.LoginContract loginContract = new AppConfigMiddleWare.LoginContract(this);

    {
        // Registration happens during construction because activity result launchers must be
        // registered before the activity is started.
        LoginLauncher = registerForActivityResult(loginContract, new ActivityResultCallback<Integer>() {
            @Override
            public void onActivityResult(Integer result) {
                onLoginResult();
            }
        });
    }

    public ActivityResultLauncher<Integer> createLoginLauncher(String resultUrl) {
        // Stores the URL on the one shared contract and returns the same launcher, so the URL
        // stays in effect for every later launch, checkLogin included, until it is set again.
        loginContract.setResultUrl(resultUrl);
        return LoginLauncher;
    }


    /**
     * 设置Stylus模式
     *
     * @param rootView 要设置模式的根视图
     */
    public void setStylusMode(View rootView) {
        // 从SharedPreferences中获取当前的Stylus模式
        int stylusMode = (Integer) SharedPreferenceUtil.getDocumentConfig(AppConfig.getApplication(), "doc_stylus_mode", 0);

        // 如果Stylus模式小于等于0，则不执行任何操作
        if (stylusMode <= 0) {
            // Reached when the document setting read above, which defaults to 0, is 0 or negative;
            // any value of 1 or more turns the mode on.
            return;
        }

        // 创建StylusModeHelper
        StylusModeHelper stylusModeHelper = new StylusModeHelper();
        // 将StylusModeHelper与根视图关联
        stylusModeHelper.wrapWithStylusOnlyGroup(rootView);
        // 设置Stylus模式变更的监听器
        stylusModeHelper.setOnStylusModeChangeListener(new StylusModeHelper.OnStylusModeChangeListener() {
            // Mode changes are ignored, and every stylus event is reported as not handled by
            // returning false.
            @Override
            public void onStylusModeChanged(boolean mode) {
            }

            @Override
            public boolean onStylusEvent(MotionEvent event) {
                // 不处理Stylus事件
                return false;
            }
        });

        // 激活Stylus模式
        stylusModeHelper.enableStylusMode();
    }
}
