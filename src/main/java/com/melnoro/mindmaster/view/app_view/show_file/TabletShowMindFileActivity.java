/*
 * Tablet screen that shows a mind file. It inflates its layout and removes any leftover mind or
 * outline fragments. After that it swaps between a mind-map fragment and an outline fragment each
 * time the layout mode changes in the shared view model. Key and back events go to whichever
 * fragment is current, through fragmentDispatcher. The screen also places a floating menu fragment
 * at bounds it gets from the page-menu view model, shows loading and progress text, and applies
 * dark-mode colours. Snackbars report the file-count, login and storage conditions. A delayed
 * main-thread callback shows a one-time tip when a pen is connected, and onDestroy clears it.
 */
package com.melnoro.mindmaster.view.app_view.show_file;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.custom_view.keyboard.KeyboardHeightListenerV2;
import com.melnoro.edbean.EditModeConst;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.mindmaster.databinding.ActivityShowFileTabletBinding;
import com.melnoro.mindmaster.view.app_view.file.publish.ExportSetDialog;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.mine.device.DeviceViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.menu.TabletMenuContainerFragment;
import com.melnoro.mindmaster.view.app_view.show_file.outline.TabletOutlineFragment;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.AppConfigMiddleWare;
import com.melnoro.mindmaster.view.base.BaseActivityMiddleWare;
import com.melnoro.mindmaster.view.base.EDPermissionChecker;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.mindmaster.view.custom_view.color_picker.ColorPalette;
import com.melnoro.mindmaster.view.flutter.EDFlutterFragment;
import com.melnoro.util.FileManage;
import com.melnoro.util.LogUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.example.livedata_bus.BusEvent;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class TabletShowMindFileActivity extends ShowContainerActivity {
    ActivityShowFileTabletBinding binding;
    TabletMenuContainerFragment menuContainerFragment;
    /**
     * Fragment that currently gets key and back events. The layout-mode observer replaces it on
     * each switch. While it is null, key events take the default path and back presses are
     * ignored.
     */
    private FragmentDispatcher fragmentDispatcher;
    /**
     * Runs the delayed tip callbacks on the main thread. onDestroy removes every pending callback,
     * so none can run after the screen is gone.
     */
    private final Handler altOpeTipHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onInitStyleWindow() {
        // Adding a fragment while the activity is finishing or destroyed would be pointless, so
        // the method returns early.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // The menu fragment is created only once. Later calls do nothing while the field is set.
        if (menuContainerFragment == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();

            // A transaction committed after the state is saved would throw. Returning here leaves
            // the field null, so a later call can still create the menu.
            if (fragmentManager.isStateSaved()) {
                return;
            }
            menuContainerFragment = new TabletMenuContainerFragment();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(binding.frameMenuContainer.getId(), menuContainerFragment, "menuContainerFragment");
            fragmentTransaction.show(menuContainerFragment);
            // commitNow attaches the menu synchronously, so it is in place before this method
            // returns.
            fragmentTransaction.commitNow();
        }

    }

    @Override
    public void initParams() {
        super.initParams();

        // 监听布局模式
        viewModel.getMindFileMode().observe(this, layoutMode -> {
            // The new mode is recorded globally through EditModeConst before the visible fragment
            // changes.
            EditModeConst.setMindMode(layoutMode);

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            // Fragments are looked up by tag. Ones added earlier are reused instead of added a
            // second time.
            MindFragment mindFragment = (MindFragment) getSupportFragmentManager().findFragmentByTag("MindFragment");
            TabletOutlineFragment outlineFragment = (TabletOutlineFragment) getSupportFragmentManager().findFragmentByTag("OutlineFragment");


            // If neither fragment exists yet, this is the first display. The new fragment then
            // gets no transition.
            boolean isContain = mindFragment != null || outlineFragment != null;

            // Mode 0 shows MindFragment and mode 1 shows TabletOutlineFragment. Any other value
            // starts a transaction but commits nothing, so the visible fragment stays the same.
            if (layoutMode == 0) {
                if (mindFragment == null) {
                    mindFragment = new MindFragment();
                    if (isContain) {
                        // 已有 Fragment 时才设置切换动画
                        setFragmentTransitions(mindFragment, Gravity.START);
                    }
                    fragmentTransaction.add(binding.frameFragmentContainer.getId(), mindFragment, "MindFragment");
                } else {
                    // A reused fragment gets its transitions set again on every switch. The mind
                    // map slides at the start edge and the outline at the end edge.
                    setFragmentTransitions(mindFragment, Gravity.START);
                }

                if (outlineFragment != null) {
                    fragmentTransaction.hide(outlineFragment);
                }
                fragmentTransaction.show(mindFragment);
                fragmentTransaction.commitNow();
                // The dispatcher is updated only after the commit, so key and back events go to
                // the fragment that is now shown.
                setFragmentDispatcher(this, mindFragment);
                // Only the mind-map mode resets the content width, to the full screen width.
                viewModel.setContentWidth(screenWidth);
            } else if (layoutMode == 1) {

                if (outlineFragment == null) {
                    outlineFragment = new TabletOutlineFragment();
                    if (isContain) {
                        setFragmentTransitions(outlineFragment, Gravity.END);
                    }
                    fragmentTransaction.add(binding.frameFragmentContainer.getId(), outlineFragment, "OutlineFragment");
                } else {
                    setFragmentTransitions(outlineFragment, Gravity.END);
                }

                if (mindFragment != null) {
                    fragmentTransaction.hide(mindFragment);
                }
                fragmentTransaction.show(outlineFragment);
                fragmentTransaction.commitNow();

                setFragmentDispatcher(this, outlineFragment);
            }
        });


        // 页面加载进度
        viewModel.getShowLoading().observe(this, aBoolean -> {
            int visible = aBoolean ? View.VISIBLE : View.GONE;
            // The overlay changes only when its visibility really differs. A repeated value
            // therefore does not hide progress text set by the loading-text observer.
            if (binding.frameLoading.getVisibility() != visible) {
                binding.frameLoading.setVisibility(visible);
                // 加载界面已关闭
                binding.tvProgressBar.setVisibility(View.GONE);
            }
        });

        // 加载界面
        viewModel.getLoadingText().observe(this, string -> {
            // Each new loading text makes the progress text visible, even if the overlay has just
            // hidden it.
            if (binding.tvProgressBar.getVisibility() != View.VISIBLE) {
                binding.tvProgressBar.setVisibility(View.VISIBLE);
            }
            binding.tvProgressBar.setText(string);
        });

        viewModel.getIsDarkMode().observe(this, aBoolean -> {
            getWindow().setNavigationBarColor(aBoolean ? Color.WHITE : Color.TRANSPARENT);
            // In dark mode the container gets the dark colour "#202124"; otherwise it gets white.
            // The navigation bar is set to white when the value is true and transparent when it is
            // false.
            int currentColor = Color.parseColor(aBoolean ? "#202124" : "#ffffff");
            binding.frameFragmentContainer.setBackgroundColor(currentColor);
        });

        pageMenuViewModel.getMenuLocation().observe(this, event -> {
            // Nothing moves unless the menu container has margin layout parameters.
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) binding.frameMenuContainer.getLayoutParams();
            if (marginLayoutParams != null) {
                Rect sourceBounds = event.getBounds();
                // Temporary bounds win when present. Example: bounds (left 100, top 200, right
                // 400, bottom 600) give margins 100 and 200 and a size of 300 × 400. An empty rect
                // moves the menu but keeps its current size.
                if (event.getTmpBounds() != null) {
                    sourceBounds = event.getTmpBounds();
                }
                marginLayoutParams.leftMargin = sourceBounds.left;
                marginLayoutParams.topMargin = sourceBounds.top;
                if (sourceBounds.width() > 0 && sourceBounds.height() > 0) {
                    marginLayoutParams.width = sourceBounds.width();
                    marginLayoutParams.height = sourceBounds.height();
                }
                binding.frameMenuContainer.setLayoutParams(marginLayoutParams);
            }

        });


        // 监听是否显示替代操作提示
        showOtherViewModel.getIsShowAltOpeTip().observe(this, it -> {
            // A stored 0 means the tip has not been shown. The value is read again inside the
            // callback, because it may have changed during the delay.
            int showAltOpeState = (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "is_show_alt_ope_tip", 0);
            if (showAltOpeState == 0) {
                // The delay is 10 × 60 × 1000 = 600000 ms, which is ten minutes. Each event that
                // arrives while the flag is still 0 schedules another callback. The recheck in
                // each callback means at most one of them shows the tip.
                altOpeTipHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int showAltOpeState = (int) SharedPreferenceUtil.getDefaultPreference(TabletShowMindFileActivity.this, "is_show_alt_ope_tip", 0);
                        if (showAltOpeState != 0) {
                            // 已经显示过了
                            return;
                        }
                        boolean hasBluetoothPermission = true;
                        // Above API 30 the Bluetooth connect permission must be granted before the
                        // pen is checked. Without it the tip is skipped and the flag stays 0, so a
                        // later event can try again.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R)
                            hasBluetoothPermission = EDPermissionChecker.isPermissionGranted(TabletShowMindFileActivity.this, EDPermissionChecker.getBluetoothConnectPermission());
                        if (hasBluetoothPermission) {
                            boolean isPenConnect = controller.isPenConnected(TabletShowMindFileActivity.this);
                            if (isPenConnect) {
                                // The flag is set to 1 before the toast appears, so the tip shows
                                // only once. The toast offset is 50 scaled by the display density.
                                SharedPreferenceUtil.putDefaultPreference(TabletShowMindFileActivity.this, "is_show_alt_ope_tip", 1);
                                ToastUtils.showToast(TabletShowMindFileActivity.this, getString(R.string.tip_alt_ope), true, (int) (50 * UnitUtil.getDpiScale()));
                            }
                        }
                    }
                }, 10 * 60 * 1000);
            }
        });
    }


    /**
     * 设置当前接收按键与返回事件的 Fragment
     */
    public static FragmentDispatcher setFragmentDispatcher(TabletShowMindFileActivity activity, FragmentDispatcher dispatcher) {
        // Static setter that returns its argument, so a caller can assign and use the dispatcher
        // in one expression.
        activity.fragmentDispatcher = dispatcher;
        return dispatcher;
    }

    @Override
    public void onPermissionResult(String permissionKey, boolean allGranted, List<String> grantedList, List<String> deniedList) {
        // Any request where every permission was granted posts the storage-write flag, whatever
        // its key.
        if (allGranted) {
            viewModel.getStoreWritePermission().postValue(true);
        }
        // Image export starts only when the request was keyed by the class name of
        // ExportSetDialog.
        if (allGranted && ExportSetDialog.class.getName().equals(permissionKey)) {
            viewModel.toExportImage.postValue(true);
        }

        // 结果是 有蓝牙权限了 然后刷新
        if (allGranted && grantedList.contains(EDPermissionChecker.getBluetoothConnectPermission())) {
            viewModel.getPenConnected().postValue(controller.isPenConnected(this));
        }
    }

    @Override
    public void onFileCountExceeded() {
        // The stored limit defaults to 0 and is put into the message as text.
        String freeCount = String.valueOf(SharedPreferenceUtil.getDefaultPreference(this, "user_recycle_limit", 0));
        AtomicBoolean unLock = new AtomicBoolean(false);
        Snackbar snackbar = Snackbar.make(binding.layoutRoot, AppConfig.getLocalizedString(R.string.tip_free_file_to_unlock, freeCount), Snackbar.LENGTH_LONG);
        snackbar
                .setActionTextColor(AppConfig.getColor(R.color.fill_color_default))
                .setAction(R.string.tip_to_unload_number, v -> {
                    unLock.set(true);
                    StatisticsAppEvent.reportBuyNowExpose("App-【文件数】去购买");
                    getMiddleWareForFileTip(this)
                            .openVipPage(v.getContext(), "", "App-【文件数】去购买", "");
                });
        snackbar.show();
    }

    @Override
    public void onLoginRequired() {
        Snackbar
                .make(binding.layoutRoot, R.string.tip_share_should_login, Snackbar.LENGTH_SHORT)
                .setActionTextColor(AppConfig.getColor(R.color.fill_color_default))
                .setAction(R.string.login, v -> AppConfigMiddleWare.launchLogin(this))
                .show();
    }

    @Override
    public void onStorageLow() {
        AtomicBoolean unLock = new AtomicBoolean(false);
        // An indefinite snackbar stays on screen until it is dismissed. The action dismisses it
        // before opening the subscription page.
        Snackbar snackbar = Snackbar.make(binding.layoutRoot, R.string.tip_will_not_enough_space, Snackbar.LENGTH_INDEFINITE);
        snackbar.setActionTextColor(AppConfig.getColor(R.color.fill_color_default))
                .setAction(R.string.tip_to_unload_number, v -> {
                    unLock.set(true);
                    snackbar.dismiss();
                    StatisticsAppEvent.reportBuyNowExpose("App-【云空间】空间不足提醒");
                    getMiddleWareForSpaceTip(this)
                            .openVipPage(v.getContext(), "", "App-【云空间】空间不足提醒", "");
                });
        ((TextView) snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text)).setMaxLines(4);
        snackbar.show();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtils.logInfo("Keyboard", "MindFragment dispatchKeyEvent");
        // The back key always takes the default path, which ends in onBackPressed. Other keys go
        // to the current fragment first and fall back to the default when the fragment does not
        // handle them.
        if (fragmentDispatcher == null || event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return super.dispatchKeyEvent(event);
        }

        if (!fragmentDispatcher.dispatchKeyEvent(event)) {
            return super.dispatchKeyEvent(event);
        }
        return true;
    }

    /**
     * Creates a new listener bound to the root layout and configures it for the given
     * configuration. Each height change is posted to the view model. onConfigurationChanged calls
     * this only after it has unregistered the old listener.
     */
    public final void setupKeyboardListener(Configuration configuration) {
        keyboardHeightListener = new KeyboardHeightListenerV2(binding.layoutRoot, this);
        keyboardHeightListener.onConfigurationChanged(configuration);
        keyboardHeightListener.setObserver(new KeyboardHeightListenerV2.KeyboardHeightObserverV2() {
            @Override
            public void onKeyboardHeightChanged(int height) {
                viewModel.getInputMethodHeight().postValue(height);
            }
        });
        keyboardHeightListener.initialize();
    }

    /**
     * This accessor and the one below return the same middleware. The space tip and the file tip
     * each reach it through their own accessor.
     */
    public static BaseActivityMiddleWare getMiddleWareForSpaceTip(TabletShowMindFileActivity activity) {
        return activity.middleWare;
    }

    public static BaseActivityMiddleWare getMiddleWareForFileTip(TabletShowMindFileActivity activity) {
        return activity.middleWare;
    }

    /**
     * Removes any mind or outline fragment still attached to the manager, such as ones the system
     * restored. The layout-mode observer can then add fresh ones by tag.
     */
    public void resetViewsAndFragments() {
        setStylusMode(binding.getRoot());
        int defaultColor = AppConfig.getColor(R.color.fill_color_default);
        binding.progressBarShow.setIndeterminateTintList(ColorPalette.createColorStateList(defaultColor, defaultColor, defaultColor, defaultColor));
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();


        MindFragment mindFragment = null;
        TabletOutlineFragment outlineFragment = null;

        // If several fragments share a type, only the last one found is kept and removed.
        for (Fragment fragment : fragments) {
            if (fragment instanceof MindFragment) {
                mindFragment = (MindFragment) fragment;
            }
            if (fragment instanceof TabletOutlineFragment) {
                outlineFragment = (TabletOutlineFragment) fragment;
            }
        }

        if (mindFragment != null) {
            fragmentTransaction.remove(mindFragment);
        }
        if (outlineFragment != null) {
            fragmentTransaction.remove(outlineFragment);
        }
        // The commit runs synchronously even when nothing was removed, so the container is empty
        // when this method returns.
        fragmentTransaction.commitNow();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // After the default handling, the result is passed on to every attached EDFlutterFragment.
        for (Fragment fragment : fragments) {
            if (fragment instanceof EDFlutterFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses do nothing until a document has been processed and a fragment dispatcher is
        // set. After that, an open menu closes first, then the fragment may handle the press, and
        // otherwise the file is saved and the screen exits.
        if (hasProcessDoc && fragmentDispatcher != null) {
            if (pageMenuViewModel.isMenuShowing()) {
                pageMenuViewModel.closeMenu();
                return;
            }
            boolean disPatchEvent = fragmentDispatcher.onBackPressed();
            if (!disPatchEvent) {
                // 走默认退出流程
                saveAndExit("自动保存", "退出自动保存");
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // On every configuration change the floating menu is closed and the soft keyboard is
        // hidden.
        pageMenuViewModel.closeMenu();

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(binding.layoutRoot.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // The keyboard listener is rebuilt with the new configuration, but only if one already
        // exists.
        if (keyboardHeightListener != null) {
            keyboardHeightListener.unregisterAndDismiss();
            setupKeyboardListener(newConfig);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityShowFileTabletBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // 处理默认显示
        resetViewsAndFragments();

        hasEditPermission();

        // The keyboard listener is set up last, after the binding and the fragment cleanup are
        // done.
        setupKeyboardListener(getResources().getConfiguration());
    }

    @Override
    public void onRestoreInstanceState(@Nullable Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();

        // Device sync runs only when the user is logged in, the device check flag is set and a
        // main activity container exists.
        if (LoginConst.getInstance().isLoggedIn()
                && DeviceViewModel.checkDevice
                && AppConfig.getInstance().hasMainActivityContainer()) {
            // 查询设备是否在本地
            checkDeviceSync();
        }
        // 监听权益更新状态
        if (LoginConst.getInstance().isLoggedIn() && LoginConst.subscriptionInfo) {
            viewModel.getSubscriptionInfo().fetchSubscription(LoginConst.getInstance().getUserId());
        }

        if (!FileManage.hasEnoughLocalSpace()) {
            // 本地空间不足
            viewModel.getToastEvent().postValue(new BusEvent.ToastEvent(getString(R.string.tip_local_space_not_enougn), Gravity.BOTTOM));
        }


        // The default of -1 means no tab index is stored. Any index of 0 or more forces this
        // screen to save and close when it resumes.
        int positionId = (int) SharedPreferenceUtil.getOtherConfig(this, "main_page_tab_index", -1);
        if (positionId > -1) {
            // 需要强制关闭 画布
            saveAndExit("自动保存", "画布编辑页顶部菜单栏");
        }
    }


    @Override
    public void onDestroy() {
        // Pending tip callbacks are removed before the activity is torn down.
        altOpeTipHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@Nullable Bundle outState) {

        super.onSaveInstanceState(null);
    }
}
