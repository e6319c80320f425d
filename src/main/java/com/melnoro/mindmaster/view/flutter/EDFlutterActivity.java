/*
 * Hosts a Flutter page and acts as its native container. In configureFlutterEngine it looks up the
 * binding for its engine and attaches itself to the binding's method channel, so Flutter calls can
 * reach showLoading, showMessage and the other container methods. onCreate prepares the engine
 * before the Flutter base class runs, registers with AppConfig's activity list, starts listening
 * for AI route events and styles the system bars. onResume adds bottom padding for overlay
 * navigation bars. onDestroy pops the current route and releases the binding before the activity
 * is removed from AppConfig.
 */
package com.melnoro.mindmaster.view.flutter;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.edbean.R;
import com.melnoro.mindmaster.biz.base.ViewMessageHelper;
import com.melnoro.mindmaster.view.app_view.dialog.ProgressDialogFragment;
import com.melnoro.mindmaster.view.app_view.show_file.aigc.GeneratedTextDialog;
import com.melnoro.mindmaster.view.app_view.show_file.aigc.GeneratedTextViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.InsertFileOpe;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.mindmaster.view.base.TaskDescriptionFactory;
import com.melnoro.util.CompatNavigationBarUtils;
import com.melnoro.util.Device;
import com.melnoro.util.StringUtils;
import com.example.livedata_bus.LiveDataBus;
import com.gyf.immersionbar.ImmersionBar;

import io.flutter.embedding.android.FlutterFragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;

import java.util.List;

public class  EDFlutterActivity extends FlutterFragmentActivity implements IEDFlutterContainer {

    /**
     * Only the dialog from the latest showMessage is tracked here, and hideLoading dismisses it.
     */
    private ProgressDialogFragment progressDialogFragment;
    /**
     * Set in configureFlutterEngine and cleared in onDestroy. It stays null when no binding exists
     * for the engine, and every use checks for that.
     */
    private EDFlutterEngineBinding engineBinding;

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    public void showError(String error) {
        ViewMessageHelper.showToast(this, error);
    }

    @Override
    public void showLoading() {
        ViewMessageHelper.showLoading(this);
    }

    @Override
    public void showMessage(String message) {
        // The previous dialog is dismissed first, so at most one tracked progress dialog is shown
        // at a time. The timestamp gives each show its own fragment tag.
        try {
            if (progressDialogFragment != null) {
                progressDialogFragment.dismiss();
            }
            progressDialogFragment = ProgressDialogFragment.newInstance(message);
            progressDialogFragment.show(getSupportFragmentManager(), "ProgressDialogFragment" + System.currentTimeMillis());
        } catch (Exception exception) {
            // A failure is reported as a business error event with the message text instead of
            // being thrown.
            StatisticsAppEvent.postBusinessError("Flutter show loading exception", "show loading " + message + "=" + exception.getMessage());
        }
    }

    @Override
    public void showMessageRes(int messageRes) {
        ViewMessageHelper.showToastRes(this, messageRes);
    }

    @Override
    public void hideLoading() {
        // The field is not reset after dismissing, and any exception from dismiss is swallowed.
        try {
            if (progressDialogFragment != null) {
                progressDialogFragment.dismiss();
            }
        } catch (Exception exception) {

        }
    }

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        // The lookup runs after super has configured the engine. With no binding, the container is
        // never attached, and the paths that check for the binding skip it later.
        engineBinding = EDFlutterEngineBinding.getBindingForEngine(flutterEngine);
        if (engineBinding != null) {
            engineBinding.getMethodChannel().attachContainer(this);
        }
        // Tells Flutter that Android accessibility is disabled for this engine.
        if (flutterEngine.getAccessibilityChannel() != null) {
            flutterEngine.getAccessibilityChannel().onAndroidAccessibilityDisabled();
        }

    }


    /**
     * The label depends on whether the device reports the global package. From API 28 (P) the
     * factory gets the icon's resource id; on older versions the icon is decoded into a Bitmap.
     */
    public final ActivityManager.TaskDescription buildTaskDescription() {
        String appName;
        if (Device.getInstance().isGlobalPackage()) {
            appName = this.getString(R.string.ed_app_name_global);
        } else {
            appName = this.getString(R.string.ed_app_name_phone);
        }
        int ic_edraw_11 = com.melnoro.mindmaster.R.mipmap.ic_mindmaster;
        ActivityManager.TaskDescription taskDescription;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            taskDescription = TaskDescriptionFactory.createTaskDescription(appName, ic_edraw_11);
        } else {
            Bitmap icon = BitmapFactory.decodeResource(getResources(), ic_edraw_11);
            taskDescription = new ActivityManager.TaskDescription(appName, icon);
        }
        return taskDescription;
    }

    @Override
    public void setTaskDescription(ActivityManager.TaskDescription taskDescription) {
        // A description that is null or has an empty label is replaced with the app name and icon
        // built above.
        if (taskDescription == null || TextUtils.isEmpty(taskDescription.getLabel())) {
            taskDescription = buildTaskDescription();
        }
        super.setTaskDescription(taskDescription);
    }

    GeneratedTextViewModel generatedTextViewModel;


    public final void observeAiRouteEvents() {
        // The ViewModel is scoped to this activity, and the observer is bound to its lifecycle, so
        // events stop arriving once the activity is destroyed.
        generatedTextViewModel = new ViewModelProvider(this)
                .get(GeneratedTextViewModel.class);
        LiveDataBus.get().with(
                        "bus_key_ai_route_path_flutter_activity",
                        InsertFileOpe.GeneratedAiRouteEvent.class
                )
                .observe(this, new Observer<InsertFileOpe.GeneratedAiRouteEvent>() {
                    @Override
                    public void onChanged(InsertFileOpe.GeneratedAiRouteEvent event) {
                        GeneratedTextDialog expandAiDialog;
                        // A numeric path such as "3" opens a dialog of type 3 with the event's
                        // action. Any other path is treated as a route path.
                        if (StringUtils.isInteger(event.path)) {
                            int type = StringUtils.parseIntSafe(event.path);
                            expandAiDialog = GeneratedTextDialog.createWithType(type, event.eventAiAction);
                        } else {
                            expandAiDialog = GeneratedTextDialog.createWithRoutePath(event.path);
                        }
                        // Each event shows a new dialog under the same fixed tag.
                        expandAiDialog.show(getSupportFragmentManager(), "generatedTextDialog");
                    }
                });

    }

    /**
     * Android 15+ 下为 Flutter 视图添加底部 padding，避免内容被覆盖式导航栏遮挡
     *
     * 处理逻辑：
     * 1. 检测导航栏信息（是否存在、是否覆盖在内容上）
     * 2. 如果存在覆盖式导航栏，给根视图添加等于导航栏实际高度的底部 padding
     * 3. 否则将底部 padding 置为 0
     */
    public final void applyNavigationBarPadding() {
        // 只在 Android 15+ (API 35) 上处理
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            return;
        }

        // AI 对话页面不处理
        if (engineBinding != null && engineBinding.getRouterPath() != null)
        {
            // Routes starting with this prefix keep their layout unchanged.
            if (engineBinding.getRouterPath().startsWith("/edrawAi/aiChat"))
            {
                return;
            }
        }

        final ViewGroup content = findViewById(android.R.id.content);

        // The work needs at least one child view and is posted so it runs on a later main-thread
        // loop.
        if (content != null && content.getChildCount() > 0) {
            // 延迟到下一个循环执行
            content.post(new Runnable() {
                @Override
                public void run() {
                    // 检测导航栏信息
                    CompatNavigationBarUtils.NavigationBarInfo navInfo =
                            CompatNavigationBarUtils.getNavigationBarInfo(EDFlutterActivity.this);

                    // 计算需要添加的底部 padding
                    int targetBottomPadding = 0;
                    // Example: an overlay bar with actualHeight 48 gives padding 48. A missing or
                    // non-overlay bar gives 0, which also clears padding set earlier.
                    if (navInfo.hasNavigationBar && navInfo.isOverlay) {
                        // 直接使用检测到的实际导航栏高度
                        targetBottomPadding = navInfo.actualHeight;
                    }

                    // 获取 Flutter 视图（content 的第一个子视图）
                    View flutterView = content.getChildAt(0);
                    // 检查当前 padding 是否需要更新
                    // 使用 setTag 记录已处理的 padding 值，避免重复设置
                    Object tag = flutterView.getTag(com.melnoro.mindmaster.R.id.flutter_navbar_padding_tag);
                    boolean needsUpdate = true;

                    // Example: a stored 48 and a target of 48 skip the update, so repeated
                    // onResume calls do not reset the same padding.
                    if (tag != null && tag instanceof Integer) {
                        int previousPadding = (Integer) tag;
                        if (previousPadding == targetBottomPadding) {
                            needsUpdate = false;
                        }
                    }

                    if (needsUpdate) {
                        // 只设置底部 padding（保持左右上的 padding 不变）
                        flutterView.setPadding(
                                flutterView.getPaddingLeft(),
                                flutterView.getPaddingTop(),
                                flutterView.getPaddingRight(),
                                targetBottomPadding
                        );
                        // 标记 padding 已处理
                        flutterView.setTag(com.melnoro.mindmaster.R.id.flutter_navbar_padding_tag, targetBottomPadding);
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each EDFlutterFragment currently in the support fragment manager also receives the
        // result through this loop.
        List<Fragment> fs = getSupportFragmentManager().getFragments();
        for (Fragment f : fs) {
            if (f instanceof EDFlutterFragment) {
                f.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Sent to all Flutter listeners before super, on every configuration change that reaches
        // this activity, not only orientation changes.
        EDFlutterHelper.sendMessageToAll("onOrientationChanged");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate, so the engine step comes before the Flutter base class's own
        // setup.
        EDFlutterHelper.ensureEngine("defalut_engine", getIntent());
        super.onCreate(savedInstanceState);
        // The activity only continues when AppConfig already has at least one registered activity.
        // Otherwise it finishes before registering itself or observing events.
        if (AppConfig.getInstance().getActivityList().size() == 0) {
            finish();
            return;
        }
        AppConfig.getInstance().addActivity(this);

        // 监听 AI 路由事件，弹出生成对话框
        observeAiRouteEvents();
        // Sets a transparent status bar with dark text, and a white navigation bar with dark
        // icons.
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).navigationBarColor(R.color.fill_color_ffffff).navigationBarDarkIcon(true).init();
        // Non-tablet devices are locked to portrait.
        if (!Device.getInstance().isTablet())
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onDestroy() {
        // 在 Flutter 引擎仍然有效时清理资源
        if (engineBinding != null) {
            // 弹出当前路由
            if (engineBinding.getNavigationChannel() != null) {
                // The route is popped and the binding released while the engine is still usable.
                // The field is then nulled, so later null-checked paths skip it.
                engineBinding.getNavigationChannel().popRoute();
            }
            engineBinding.release();
        }
        engineBinding = null;
        AppConfig.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Detaching stops the method channel from targeting this activity once its window is gone.
        if (engineBinding != null && engineBinding.getMethodChannel() != null) {
            engineBinding.getMethodChannel().detachContainer(EDFlutterActivity.this);
        }
    }

    @Override
    public void onNewIntent(@NonNull Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        applyNavigationBarPadding();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back closes the whole activity instead of going through
        // Flutter's route handling.
        this.finish();
    }

    @NonNull
    @Override
    public FlutterEngine provideFlutterEngine(@NonNull Context context) {
        return super.provideFlutterEngine(context);
    }
}
