/*
 * Measures the soft keyboard's height with an invisible popup window. initialize shows a
 * zero-width, full-screen-height popup, and onGlobalLayout, registered on its content, compares
 * the visible frame's bottom with the screen and bar heights from DeviceInfoUtils. Changes go to
 * the observer from setObserver, and a positive height is saved under key_board_height, which the
 * constructor reads back. isShow, isAddNav and bottomDiff carry state between layout passes.
 */
package com.melnoro.custom_view.keyboard;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.melnoro.custom_view.databinding.PopupKeyboardHeightBinding;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.example.livedata_bus.LiveDataBus;

public class KeyboardHeightListenerV2 extends PopupWindow
        implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Pixels by which the visible bottom exceeded screenHeight when isAddNav became -1;
     * onConfigurationChanged resets it.
     */
    private int bottomDiff;
    /**
     * Screen arrangement code set in onGlobalLayout; it keeps its last value when no case matches,
     * so earlier passes affect later ones.
     */
    private int isAddNav;
    /**
     * Set once showPopup succeeds and cleared by dismiss; while false, onGlobalLayout shows the
     * popup again.
     */
    private boolean isShow;

    public void onInitialized() {
    }

    public void onVisibilityChanged(boolean visible) {
    }

    public interface KeyboardHeightObserverV2 {
        void onKeyboardHeightChanged(int keyboardHeight);
    }

    private Activity activity;
    PopupKeyboardHeightBinding binding;
    private boolean isInit = false;

    private int screenHeight;
    private int navigationBarHeight;
    private int screenHeightWithNV;
    private int statusBarHeight;
    private int height;
    private KeyboardHeightObserverV2 observer;

    public KeyboardHeightListenerV2(ViewGroup viewGroup, Activity activity) {
        this.activity = activity;
        PopupKeyboardHeightBinding binding = PopupKeyboardHeightBinding.inflate(
                activity.getLayoutInflater(), viewGroup, false);
        this.binding = binding;
        this.screenHeight = DeviceInfoUtils.getScreenHeight(activity);
        this.navigationBarHeight = DeviceInfoUtils.getNavigationBarHeight(activity);
        this.screenHeightWithNV = DeviceInfoUtils.getScreenHeightWithNavigationBar(activity);
        this.statusBarHeight = DeviceInfoUtils.getStatusBarHeight(activity);
        setContentView(binding.getRoot());
        this.height = (Integer) SharedPreferenceUtil.getDocumentConfig(binding.getRoot().getContext(), "key_board_height", 0);
    }

    /**
     * Removing before adding keeps at most one registration, so repeated calls do not duplicate
     * onGlobalLayout callbacks.
     */
    public void registerLayoutListener() {
        this.binding.constraintKeyboardHeight.getViewTreeObserver()
                .removeOnGlobalLayoutListener(this);
        this.binding.constraintKeyboardHeight.getViewTreeObserver()
                .addOnGlobalLayoutListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        this.isShow = false;
    }

    public void refreshLayoutListener(boolean z) {
        this.binding.constraintKeyboardHeight.getViewTreeObserver()
                .removeOnGlobalLayoutListener(this);
        this.binding.constraintKeyboardHeight.getViewTreeObserver()
                .addOnGlobalLayoutListener(this);
    }

    /**
     * The listener goes first because onGlobalLayout calls showPopup whenever isShow is false.
     */
    public void unregisterAndDismiss() {
        this.binding.constraintKeyboardHeight.getViewTreeObserver()
                .removeOnGlobalLayoutListener(this);
        dismiss();
    }

    public int getKeyboardHeight() {
        return this.height;
    }

    public void initialize() {
        this.isInit = true;
        // The popup window resizes above the keyboard.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // The content gets the same zero width and screenHeight height as the window before the
        // listener is registered and the popup shown.
        setWidth(0);
        setHeight(this.screenHeight);
        ViewGroup.LayoutParams layoutParams = this.binding.constraintKeyboardHeight.getLayoutParams();
        layoutParams.width = 0;
        layoutParams.height = this.screenHeight;
        registerLayoutListener();
        showPopup();
    }

    public void updateScreenHeight() {
        this.screenHeight = DeviceInfoUtils.getScreenHeight(this.activity);
    }

    public void setObserver(KeyboardHeightObserverV2 keyboardHeightObserverV2) {
        this.observer = keyboardHeightObserverV2;
    }

    /**
     * Deferred through the decor view's queue; an already shown popup is resized to full screen
     * height at the origin instead of shown again.
     */
    public final void showPopup() {
        View decorView = this.activity.getWindow()
                .getDecorView();
        decorView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (KeyboardHeightListenerV2.this.isShow) {
                        KeyboardHeightListenerV2 keyboardHeightListenerV2 = KeyboardHeightListenerV2.this;
                        keyboardHeightListenerV2.update(
                                0, 0, 0, keyboardHeightListenerV2.screenHeight);
                    } else {
                        KeyboardHeightListenerV2.this.showAtLocation(decorView, 0, 0, 0);
                    }
                    KeyboardHeightListenerV2.this.isShow = true;
                } catch (Exception e) {
                    // On failure isShow keeps its old value, so a popup that was never shown is
                    // retried on the next layout pass.
                    LiveDataBus.get()
                            .with("bus_key_exception", Exception.class)
                            .post(e);
                    e.printStackTrace();
                }
            }
        });
    }

    public void onConfigurationChanged(Configuration configuration) {
        // Converted from dp to pixels, but onGlobalLayout reloads screenHeight from
        // DeviceInfoUtils at the start of each pass.
        this.screenHeight = DensityUtil.dip2px(this.activity, configuration.screenHeightDp);
        this.statusBarHeight = DeviceInfoUtils.getStatusBarHeight(this.activity);
        this.navigationBarHeight = DeviceInfoUtils.getNavigationBarHeight(this.activity);
        this.screenHeightWithNV = DeviceInfoUtils.getScreenHeightWithNavigationBar(this.activity);
        this.bottomDiff = 0;
    }

    @Override
    public void onGlobalLayout() {
        int diff;
        int expectedBottom;
        this.screenHeight = DeviceInfoUtils.getScreenHeight(this.activity);
        Rect rect = new Rect();
        this.binding.getRoot()
                .getWindowVisibleDisplayFrame(rect);
        // The keyboard height is the gap between the expected window bottom and the visible frame bottom.
        int bottom = rect.bottom;
        // A bottom equal to any known full-window position means no keyboard, so diff is 0.
        int screenHeight = this.screenHeight;
        int keyboardHeight = 0;
        if (bottom == screenHeight) {
            diff = 0;
        } else {
            int statusBarHeight = this.statusBarHeight;
            if (bottom == screenHeight + statusBarHeight) {
                diff = 0;
            } else {
                int screenHeightWithNV = this.screenHeightWithNV;
                if (bottom == screenHeightWithNV) {
                    diff = 0;
                } else {
                    int navigationBarHeight = this.navigationBarHeight;
                    if (bottom == screenHeightWithNV - navigationBarHeight) {
                        diff = 0;
                    } else {
                        // Otherwise the arrangement is classified: 1 when the bottom is a
                        // navigation bar below screenHeight, 2 or 3 from how screenHeightWithNV
                        // relates to the bars, -1 when the bottom overshoots screenHeight.
                        if (bottom != screenHeight + navigationBarHeight) {
                            if (screenHeightWithNV == screenHeight + statusBarHeight) {
                                this.isAddNav = 2;
                            } else if (screenHeightWithNV == screenHeight + navigationBarHeight + statusBarHeight) {
                                this.isAddNav = 3;
                            } else if (bottom == screenHeight) {
                                this.isAddNav = 0;
                            } else if (bottom > screenHeight) {
                                this.isAddNav = -1;
                                this.bottomDiff = bottom - screenHeight;
                            }
                        } else {
                            this.isAddNav = 1;
                        }
                        // Example: screenHeight 2000, status bar 80, navigation bar 120 and
                        // screenHeightWithNV 2200 give case 3 and expectedBottom 2080.
                        int isAddNav = this.isAddNav;
                        if (isAddNav == 1) {
                            expectedBottom = navigationBarHeight + screenHeight;
                        } else {
                            expectedBottom = (isAddNav == 2 || isAddNav == 3) ? screenHeight + statusBarHeight : isAddNav == -1 ? this.bottomDiff + screenHeight : screenHeight;
                        }
                        if (bottom == expectedBottom) {
                            diff = 0;
                        } else {
                            int currentScreenHeight = this.screenHeight;
                            int currentScreenHeightWithNV = this.screenHeightWithNV;
                            // With unequal heights diff is measured from expectedBottom; in the
                            // example a bottom of 1200 gives 2080 - 1200 = 880.
                            if (currentScreenHeight != currentScreenHeightWithNV || currentScreenHeight <= bottom) {
                                if (currentScreenHeight != currentScreenHeightWithNV && currentScreenHeight + statusBarHeight != currentScreenHeightWithNV) {
                                    expectedBottom = currentScreenHeight + statusBarHeight;
                                }
                                diff = expectedBottom - bottom;
                            } else if (currentScreenHeight - bottom > 200 || (currentScreenHeight - bottom - statusBarHeight > 0 && currentScreenHeight - bottom - statusBarHeight - navigationBarHeight < 0)) {
                                diff = currentScreenHeight - bottom;
                            } else {
                                diff = 0;
                            }
                        }
                    }
                }
            }
        }
        // A negative difference counts as no keyboard, leaving keyboardHeight at 0.
        if (diff >= 0) {
            keyboardHeight = diff;
        }
        KeyboardHeightObserverV2 keyboardHeightObserverV2 = this.observer;
        // Only with an observer set, and only for a changed or zero value, is the observer called
        // and height updated; a repeated zero is reported every pass.
        if (!(keyboardHeightObserverV2 == null || keyboardHeight < 0 || (this.height == keyboardHeight && keyboardHeight != 0))) {
            keyboardHeightObserverV2.onKeyboardHeightChanged(keyboardHeight);
            this.height = keyboardHeight;
        }
        // Only a positive height is saved, so the stored value keeps the last real keyboard height
        // after the keyboard closes.
        if (this.height > 0) {
            SharedPreferenceUtil.putDocumentConfig(this.binding.getRoot().getContext(), "key_board_height", this.height);
        }
        if (!this.isShow) {
            showPopup();
        }
    }
}
