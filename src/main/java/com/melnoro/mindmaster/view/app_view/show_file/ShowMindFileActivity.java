/*
 * Shows a mind file on a phone layout: one container swaps between a mind-map fragment and an
 * outline fragment according to the view model's mode. A lockable bottom sheet's peek height
 * follows the selected page menu. The activity also drives a loading overlay, dark or light
 * colors, several snackbars and a delayed alt-key tip. Key events and back presses go first to
 * whichever fragment is current through fragmentDispatcher. onCreate builds the binding and the
 * bottom sheet, and the observers in initParams use both binding and behavior_page_select, so they
 * depend on that setup.
 */
package com.melnoro.mindmaster.view.app_view.show_file;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.custom_view.keyboard.KeyboardHeightListenerV2;
import com.melnoro.edbean.EditModeConst;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.mindmaster.databinding.ActivityShowFilePhoneBinding;
import com.melnoro.mindmaster.view.app_view.file.publish.ExportSetDialog;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.mine.device.DeviceViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.menu.PhoneMenuContainerFragment;
import com.melnoro.mindmaster.view.app_view.show_file.outline.PhoneOutlineFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.PageMenuViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.AppConfigMiddleWare;
import com.melnoro.mindmaster.view.base.EDPermissionChecker;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.mindmaster.view.custom_view.behavior.LockBottomSheetBehavior;
import com.melnoro.mindmaster.view.custom_view.color_picker.ColorPalette;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.util.FileManage;
import com.melnoro.util.SharedPreferenceUtil;
import com.example.livedata_bus.BusEvent;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ShowMindFileActivity extends ShowContainerActivity {

    /**
     * The fragment currently shown in the content frame, replaced on each mode 0 or 1 change.
     * While it is null, onBackPressed does nothing and key events only get the default handling.
     */
    private FragmentDispatcher fragmentDispatcher;
    private LockBottomSheetBehavior<CardView> behavior_page_select;
    /**
     * Current height of the bottom sheet: either defaultPeekHeight or the content height sent with
     * a text-input menu event.
     */
    private int peekHeight = 0;
    /**
     * Set in initViews to the smaller of a dimension resource and screenHeight, so the sheet is
     * never taller than the screen.
     */
    private int defaultPeekHeight = 0;
    ActivityShowFilePhoneBinding binding;

    PhoneMenuContainerFragment menuContainerFragment;

    /**
     * Main-thread handler for the delayed alt-key tip; onDestroy clears all of its callbacks so
     * the tip cannot run after the activity is gone.
     */
    private final Handler altTipHandler = new Handler(Looper.getMainLooper());

    /**
     * Adds the menu container fragment once. It returns early while the activity is finishing or
     * destroyed, or after state has been saved, since a commit then would throw. commitNow makes
     * the fragment exist before this method returns.
     */
    @Override
    public void onInitStyleWindow() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (menuContainerFragment == null) {
            final FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager.isStateSaved()) {
                return;
            }
            menuContainerFragment = new PhoneMenuContainerFragment();

            final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(binding.frameMenu.getId(), menuContainerFragment, "menuContainerFragment");
            fragmentTransaction.show(menuContainerFragment);
            fragmentTransaction.commitNow();
        }
    }

    /**
     * Registers this activity's LiveData observers after super.initParams(); each observer is tied
     * to this activity's lifecycle.
     */
    @Override
    public void initParams() {
        super.initParams();
        //初始化参数

        viewModel.getMindFileMode().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                EditModeConst.setMindMode(integer);
                FragmentManager fragmentManager = getSupportFragmentManager();
                final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                MindMapFragment mindMapFragment = (MindMapFragment) fragmentManager.findFragmentByTag("MindMapFragment");
                PhoneOutlineFragment outlineFragment = (PhoneOutlineFragment) fragmentManager.findFragmentByTag("OutlineFragment");
                // A newly created fragment gets slide transitions only when the other fragment
                // already exists, so the very first fragment appears without animation; a reused
                // fragment always gets them.
                boolean hasAnim = (mindMapFragment != null || outlineFragment != null);

                // Mode 0 shows the mind map, sliding from the start edge; mode 1 shows the
                // outline, from the end edge. Any other value commits an empty transaction and
                // keeps the previous dispatcher.
                if (integer.intValue() == 0) {
                    if (mindMapFragment == null) {
                        mindMapFragment = new MindMapFragment();
                        if (hasAnim) {
                            setFragmentTransitions(mindMapFragment, Gravity.START);
                        }
                        fragmentTransaction.add(binding.frameFragmentContainer.getId(), mindMapFragment, "MindMapFragment");
                    } else {
                        setFragmentTransitions(mindMapFragment, Gravity.START);
                    }

                    if (outlineFragment != null) {
                        fragmentTransaction.hide(outlineFragment);
                        // The hidden fragment is capped at CREATED, so it is paused and stopped
                        // while hidden but keeps its state for the next switch; the shown one is
                        // raised back to RESUMED.
                        fragmentTransaction.setMaxLifecycle(outlineFragment, Lifecycle.State.CREATED);
                    }
                    fragmentTransaction.show(mindMapFragment);
                    fragmentTransaction.setMaxLifecycle(mindMapFragment, Lifecycle.State.RESUMED);

                    fragmentDispatcher = mindMapFragment;
                } else if (integer.intValue() == 1) {
                    if (outlineFragment == null) {
                        outlineFragment = new PhoneOutlineFragment();
                        if (hasAnim) {
                            setFragmentTransitions(outlineFragment, Gravity.END);
                        }
                        fragmentTransaction.add(binding.frameFragmentContainer.getId(), outlineFragment, "OutlineFragment");
                    } else {
                        setFragmentTransitions(outlineFragment, Gravity.END);
                    }

                    if (mindMapFragment != null) {
                        fragmentTransaction.hide(mindMapFragment);
                        fragmentTransaction.setMaxLifecycle(mindMapFragment, Lifecycle.State.CREATED);
                    }
                    fragmentTransaction.show(outlineFragment);
                    fragmentTransaction.setMaxLifecycle(outlineFragment, Lifecycle.State.RESUMED);

                    fragmentDispatcher = outlineFragment;
                }

                // commitNow applies the swap synchronously, so the fragment that
                // fragmentDispatcher points at is already added when the next key event arrives.
                fragmentTransaction.commitNow();

                viewModel.setContentWidth(screenWidth);
            }
        });

        viewModel.getShowLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Visibility is changed only when it differs. Each change also hides the progress
                // text, so text from an earlier load does not stay until getLoadingText posts
                // again.
                int v = aBoolean ? View.VISIBLE : View.GONE;
                if (binding.frameLoading.getVisibility() != v) {
                    binding.frameLoading.setVisibility(v);
                    binding.tvProgressBar.setVisibility(View.GONE);
                }
            }
        });

        viewModel.getLoadingText().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Any loading text makes the text view visible; it is hidden again only when the
                // overlay changes visibility.
                if (binding.tvProgressBar.getVisibility() != View.VISIBLE) {
                    binding.tvProgressBar.setVisibility(View.VISIBLE);
                }
                binding.tvProgressBar.setText(s);
            }
        });

        pageMenuViewModel.getMenuIndex().observe(this, new Observer<PageMenuViewModel.MenuTypeEvent>() {
            @Override
            public void onChanged(PageMenuViewModel.MenuTypeEvent menuTypeEvent) {
                // A negative menu position means no menu: the sheet is hidden and its peek height
                // reset. The input-level and AI-explain menus use the content height carried by
                // the event, and any other menu uses defaultPeekHeight. For example, a text menu
                // reporting 300 gives a peekHeight of 300, and a later position of -1 hides the
                // sheet and restores the default.
                if (menuTypeEvent.getMenuPosition() >= 0) {
                    boolean isTextMenu = menuTypeEvent.getMenuPosition() == PageMenuViewModel.INDEX_INPUT_Toggle_Level || menuTypeEvent.getMenuPosition() == PageMenuViewModel.INDEX_AI_EXPLAIN;
                    peekHeight = isTextMenu ? menuTypeEvent.getContentHeight() : defaultPeekHeight;
                    behavior_page_select.setPeekHeight(peekHeight);
                    viewModel.setContentWidth(screenWidth);

                    // The state is set only when needed, so an already collapsed sheet is not set
                    // again.
                    if (behavior_page_select.getState() != LockBottomSheetBehavior.STATE_COLLAPSED) {
                        behavior_page_select.setState(LockBottomSheetBehavior.STATE_COLLAPSED);
                    }
                } else {
                    behavior_page_select.setState(LockBottomSheetBehavior.STATE_HIDDEN);
                    peekHeight = defaultPeekHeight;
                    behavior_page_select.setPeekHeight(peekHeight);
                }
                // The card's own layout height is kept equal to peekHeight in both branches.
                setPageOpeHeight(peekHeight);
            }
        });

        viewModel.getIsDarkMode().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Dark mode swaps the card and content backgrounds between fixed dark shades and
                // white.
                binding.cardPageOpe.setCardBackgroundColor(aBoolean ? Color.parseColor("#252525") : AppConfig.getColor(R.color.color_ffffff));
                binding.frameFragmentContainer.setBackgroundColor(Color.parseColor(aBoolean ? "#202124" : "#ffffff"));
            }
        });

        showOtherViewModel.getIsShowAltOpeTip().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // The tip is scheduled only while the preference is still 0. The delayed task
                // checks it again because another posted task may already have shown the tip. The
                // task then writes 1, so the tip appears at most once.
                if (((Integer)SharedPreferenceUtil.getDefaultPreference(ShowMindFileActivity.this, "is_show_alt_ope_tip", 0)) == 0) {
                    // The delay is 600000 ms, that is ten minutes after the observed change.
                    altTipHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (((Integer)SharedPreferenceUtil.getDefaultPreference(ShowMindFileActivity.this, "is_show_alt_ope_tip", 0)) != 0) {
                                return;
                            }
                            boolean b = false;
                            // Above Android R the Bluetooth connect permission must be granted
                            // before devices are queried; on older versions it counts as granted.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                                b = EDPermissionChecker.isPermissionGranted(ShowMindFileActivity.this, EDPermissionChecker.getBluetoothConnectPermission());
                            } else {
                                b = true;
                            }
                            if (b && controller.isKeyboardConnected(ShowMindFileActivity.this)) {
                                SharedPreferenceUtil.putDefaultPreference(ShowMindFileActivity.this, "is_show_alt_ope_tip", 1);
                                ToastUtils.showToast(ShowMindFileActivity.this, AppConfig.getLocalizedString(R.string.tip_alt_ope), true, (int) (50 * UnitUtil.getDpiScale()));
                            }
                        }
                    }, 600000);
                }
            }
        });
    }

    /**
     * Any granted result marks storage write permission as available; when the request came from
     * ExportSetDialog, image export is also started.
     */
    @Override
    public void onPermissionResult(String className, boolean b, List granted, List failed) {
        if (b) {
            viewModel.getStoreWritePermission().postValue(true);
        }
        if (b && ExportSetDialog.class.getName().equals(className)) {
            viewModel.toExportImage.postValue(true);
        }
    }

    @Override
    public void onFileCountExceeded() {
        // The recycle limit from preferences, 0 when unset, is formatted into the long snackbar's
        // message; its action reports the exposure and opens the VIP page.
        String num = String.valueOf(SharedPreferenceUtil.getDefaultPreference(this, "user_recycle_limit", 0));
        final AtomicBoolean toUnlock = new AtomicBoolean(false);
        final Snackbar snackbar = Snackbar.make(binding.layoutShowRoot, AppConfig.getLocalizedString(R.string.tip_free_file_to_unlock, num), Snackbar.LENGTH_LONG);
        snackbar.setActionTextColor(AppConfig.getColor(R.color.fill_color_default))
                .setAction(R.string.tip_to_unload_number, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toUnlock.set(true);
                        StatisticsAppEvent.reportBuyNowExpose("App-【文件数】去购买");
                        middleWare.openVipPage(view.getContext(), "", "App-【文件数】去购买", "");
                    }
                }).show();
    }

    @Override
    public void onLoginRequired() {
        // A short snackbar whose action starts the login flow from this activity.
        final Snackbar snackbar = Snackbar.make(binding.layoutShowRoot, R.string.tip_share_should_login, Snackbar.LENGTH_SHORT);
        snackbar.setActionTextColor(AppConfig.getColor(R.color.fill_color_default)).setAction(R.string.login, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppConfigMiddleWare.launchLogin(ShowMindFileActivity.this);
                    }
                }).show();
    }

    @Override
    public void onStorageLow() {
        final AtomicBoolean toUnlock = new AtomicBoolean(false);
        // The low-storage snackbar stays until dismissed, and its text view is allowed four lines
        // so the longer message is not cut short.
        final Snackbar snackbar = Snackbar.make(binding.layoutShowRoot, R.string.tip_will_not_enough_space, Snackbar.LENGTH_INDEFINITE);
        snackbar.setActionTextColor(AppConfig.getColor(R.color.fill_color_default))
                .setAction(R.string.tip_to_unload_number, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toUnlock.set(true);
                        StatisticsAppEvent.reportBuyNowExpose("App-【云空间】空间不足提醒");
                        middleWare.openVipPage(view.getContext(), "", "App-【云空间】空间不足提醒", "");
                    }
                });
        ((TextView)snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text)).setMaxLines(4);
        snackbar.show();
    }

    /**
     * Back keys always take the normal path so that onBackPressed handles them. Other keys go to
     * the current fragment first and reach the default handling only when the fragment returns
     * false.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (fragmentDispatcher == null || event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return super.dispatchKeyEvent(event);
        }
        if (!fragmentDispatcher.dispatchKeyEvent(event)) {
            return super.dispatchKeyEvent(event);
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Keyboard heights reported by the listener are posted to the view model. The listener
     * attaches to the root layout, so this must run after setContentView.
     */
    public final void initKeyboardListener() {
        keyboardHeightListener = new KeyboardHeightListenerV2(binding.layoutShowRoot, this);
        keyboardHeightListener.setObserver(new KeyboardHeightListenerV2.KeyboardHeightObserverV2() {
            @Override
            public void onKeyboardHeightChanged(int keyboardHeight) {
                viewModel.getInputMethodHeight().postValue(keyboardHeight);
            }
        });
        keyboardHeightListener.initialize();
    }

    /**
     * Builds a hideable, locked bottom sheet that starts hidden, with skipCollapsed set and
     * fit-to-contents off. Both the card's layout height and the peek height start at
     * defaultPeekHeight, so initViews must compute that value first.
     */
    public void initPageOpeBehavior() {
        binding.cardPageOpe.setCardBackgroundColor(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_252525 : R.color.color_ffffff));

        peekHeight = defaultPeekHeight;

        behavior_page_select = new LockBottomSheetBehavior<>();
        behavior_page_select.setHideable(true);
        behavior_page_select.setFitToContents(false);
        behavior_page_select.setSkipCollapsed(true);
        behavior_page_select.setState(LockBottomSheetBehavior.STATE_HIDDEN);
        behavior_page_select.setLocked(true);
        behavior_page_select.setPeekHeight(peekHeight);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) binding.cardPageOpe.getLayoutParams();
        layoutParams.height = peekHeight;
        layoutParams.setBehavior(behavior_page_select);
        binding.cardPageOpe.setLayoutParams(layoutParams);

        viewModel.setContentWidth(screenWidth);
    }

    public void initViews() {
        setStylusMode(binding.getRoot());

        // For example, if the dimension resolves to 1200 px and screenHeight is 1000, the default
        // height is 1000.
        defaultPeekHeight = (int) Math.min(AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_406), screenHeight);

        int color = AppConfig.getColor(R.color.fill_color_default);
        // All four arguments are the same fill color, so the progress bar keeps one tint in every
        // state.
        ColorStateList list = ColorPalette.createColorStateList(color, color, color, color);
        binding.progressBarShow.setIndeterminateTintList(list);

        // defaultPeekHeight is computed first because both this call and initPageOpeBehavior read
        // it.
        setPageOpeHeight(defaultPeekHeight);
        initPageOpeBehavior();
    }

    /**
     * Back does nothing until a document has been processed and a fragment is current. An open
     * page menu is closed first. Otherwise the fragment may consume the press, and if it does not,
     * saveAndExit is called with two labels.
     */
    @Override
    public void onBackPressed() {
        if (hasProcessDoc && fragmentDispatcher != null) {
            if (pageMenuViewModel.isMenuShowing()) {
                pageMenuViewModel.closeMenu();
                return;
            }
            if (!fragmentDispatcher.onBackPressed()) {
                saveAndExit("自动保存", "退出自动保存");
            }
        }
    }

    /**
     * On a configuration change the page menu is closed and an active soft keyboard is hidden.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        pageMenuViewModel.closeMenu();
        // 退出键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(binding.layoutShowRoot.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding is inflated first because initViews and initKeyboardListener both use it.
        binding = ActivityShowFilePhoneBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initViews();

        hasEditPermission();

        initKeyboardListener();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Each resume runs four checks: a device sync when logged in with the device-check flag and a
     * main container, a subscription refresh when flagged, a toast when local space is low, and
     * the stored main-page tab index.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (LoginConst.getInstance().isLoggedIn() && DeviceViewModel.checkDevice) {
            if (AppConfig.getInstance().hasMainActivityContainer()) {
                checkDeviceSync();
            }
        }

        if (LoginConst.getInstance().isLoggedIn() && LoginConst.subscriptionInfo) {
            viewModel.getSubscriptionInfo().fetchSubscription(LoginConst.getInstance().getUserId());
        }

        if (!FileManage.hasEnoughSpace()) {
            viewModel.getToastEvent().postValue(new BusEvent.ToastEvent(getString(R.string.tip_local_space_not_enougn), Gravity.BOTTOM));
        }

        int page_index = (int)SharedPreferenceUtil.getOtherConfig(this, "main_page_tab_index", -1);

        // Any stored index of 0 or more triggers saveAndExit; -1, the default when unset, keeps
        // the editor open.
        if (page_index > -1) {
            saveAndExit("自动保存", "画布编辑页顶部菜单栏");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(null);
    }

    @Override
    public void onDestroy() {
        altTipHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Sets only the card's layout height; callers set the bottom sheet's peek height separately.
     */
    public void setPageOpeHeight(int height) {
        ViewGroup.LayoutParams layoutParams = binding.cardPageOpe.getLayoutParams();
        layoutParams.height = height;
        binding.cardPageOpe.setLayoutParams(layoutParams);
    }
}
