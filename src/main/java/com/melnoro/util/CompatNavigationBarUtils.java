/*
 * Classifies an activity's navigation bar from its root window insets and two screen heights read
 * through DeviceInfoUtils. getNavigationBarInfo reads the navigation, system-bar and gesture
 * insets from the decor view. It then calls getNavigationType first, because
 * isNavigationBarOverlay and getNavigationBarOverlayHeight both branch on the type it returns. The
 * three results are packed into an immutable NavigationBarInfo. Nothing is cached between calls,
 * and each helper re-reads the visible frame and heights for itself.
 */
package com.melnoro.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * 兼容性导航栏工具类
 */
public class CompatNavigationBarUtils {

    /**
     * 判断导航栏类型
     */
    public enum NavigationType {
        BUTTON_NAVIGATION,    // 按键导航
        GESTURE_NAVIGATION,   // 手势导航
        HIDDEN_OR_NONE,      // 隐藏或无导航栏
        UNKNOWN              // 未知类型
    }

    /**
     * 导航栏状态信息
     */
    public static class NavigationBarStatus {
        public final boolean hasNavigationBar;
        public final boolean isVisible;
        public final boolean isOverlay;
        public final int actualHeight;

        public NavigationBarStatus(boolean hasNavigationBar, boolean isVisible, boolean isOverlay, int actualHeight) {
            this.hasNavigationBar = hasNavigationBar;
            this.isVisible = isVisible;
            this.isOverlay = isOverlay;
            this.actualHeight = actualHeight;
        }
    }

    /**
     * 获取导航栏信息
     */
    public static NavigationBarInfo getNavigationBarInfo(android.app.Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // getRootWindowInsets returns null while the decor view is not attached to a window, so an
        // early call gets the UNKNOWN fallback with height 0.
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(decorView);
        if (insets == null) {
            return new NavigationBarInfo(false, false, 0, NavigationType.UNKNOWN);
        }
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        Insets navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
        // 使用统一的方法获取系统手势区域
        Insets systemGestures = getSystemGestureInsets(insets);
        // 计算屏幕高度相关信息
        int screenHeight = DeviceInfoUtils.getScreenHeightWithNavigationBar(activity);
        // A difference between these two heights counts as a navigation bar even when every
        // navigation inset is zero.
        int contentHeight = DeviceInfoUtils.getScreenHeight(activity);
        // 判断是否有导航栏
        boolean hasNavigationBar = screenHeight != contentHeight ||
                navigationBars.bottom > 0 ||
                navigationBars.left > 0 ||
                navigationBars.right > 0;
        // 判断导航栏类型
        NavigationType navigationType = getNavigationType(systemGestures, navigationBars, activity);
        // 判断是否覆盖（浮空）
        boolean isOverlay = isNavigationBarOverlay(activity, insets, navigationType, systemBars, navigationBars);
        // 计算实际占用高度
        int actualHeight = getNavigationBarOverlayHeight(navigationBars, systemGestures,
                navigationType, hasNavigationBar);
        // When hasNavigationBar is false, actualHeight is 0 whatever type was chosen, e.g. equal
        // heights of 2400 with all navigation insets at 0.
        return new NavigationBarInfo(hasNavigationBar, isOverlay, actualHeight, navigationType);
    }

    /**
     * 判断导航栏类型的核心逻辑
     */
    public static NavigationType getNavigationType(Insets systemGestures, Insets navigationBars, Activity activity) {
        // 1. 系统手势区域底部有值时：两侧也有手势区域为手势导航，否则为按键导航
        if (systemGestures.bottom > 0) {
            // This check runs first, even when the navigation inset is zero. A button bar is
            // reported as a bottom gesture inset too; only gesture navigation has side insets.
            return systemGestures.left > 0 || systemGestures.right > 0
                    ? NavigationType.GESTURE_NAVIGATION : NavigationType.BUTTON_NAVIGATION;
        }

        // 2. 获取窗口可见区域
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int screenHeight = DeviceInfoUtils.getScreenHeightWithNavigationBar(activity);
        int contentHeight = DeviceInfoUtils.getScreenHeight(activity);

        // 3. 检查是否有导航栏
        if (navigationBars.bottom > 0) {
            // 区分按键导航和手势导航（传统手势导航）
            int normalNavBarHeight = getNavigationBarResHeight(activity);
            // A bottom inset within 20 px of the framework dimension counts as a button bar. For
            // example, dimension 126 and inset 132 differ by 6, giving BUTTON, while inset 63
            // differs by 63, giving GESTURE.
            if (Math.abs(navigationBars.bottom - normalNavBarHeight) < 20) {
                return NavigationType.BUTTON_NAVIGATION;
            }
            return NavigationType.GESTURE_NAVIGATION;
        }


        // This point is reached only with no bottom gesture inset and no bottom navigation inset.
        // Equal heights then mean no bar, while differing heights leave the type UNKNOWN.
        if (screenHeight == contentHeight) {
            return NavigationType.HIDDEN_OR_NONE;
        }

        return NavigationType.UNKNOWN;
    }

    /**
     * 判断导航栏是否覆盖（浮空）
     */
    public static boolean isNavigationBarOverlay(android.app.Activity activity, WindowInsetsCompat insets,
                                                 NavigationType navType,
                                                 Insets systemBars, Insets navigationBars) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int screenHeight = DeviceInfoUtils.getScreenHeightWithNavigationBar(activity);
        int contentHeight = DeviceInfoUtils.getScreenHeight(activity);

        switch (navType) {
            case BUTTON_NAVIGATION:
                // A button bar with no bottom inset never overlays. When the heights match, it
                // overlays if the visible frame ends more than half an inset above the screen
                // bottom: screen 2400 and inset 126 give overlay when rect.bottom < 2337.
                // Otherwise it overlays when rect.bottom is closer to contentHeight than to
                // screenHeight by more than 20 px.
                return navigationBars.bottom <= 0
                        ? false
                        : screenHeight == contentHeight
                        ? (rect.bottom < screenHeight - navigationBars.bottom / 2)
                        : Math.abs(rect.bottom - contentHeight) < Math.abs(rect.bottom - screenHeight) - 20;

            case GESTURE_NAVIGATION:
                // 手势导航始终覆盖
                return true;

            case HIDDEN_OR_NONE:
                // 屏幕高度与内容高度一致时，检查是否有可点击区域的导航栏
                return screenHeight == contentHeight && hasNavigationBarInsets(insets);

            default:
                // UNKNOWN lands here: it overlays only when a bottom navigation inset exists and
                // the visible frame reaches the full screen height.
                return navigationBars.bottom > 0 && rect.bottom >= screenHeight;
        }
    }

    /**
     * 获取导航栏精确高度（像素）
     */
    public static int getNavigationBarOverlayHeight(Insets navigationBars, Insets systemGestures,
                                                    NavigationType navType, boolean hasNavigationBar) {
        // The hasNavigationBar check comes before the type is consulted, so a missing bar always
        // yields 0.
        if (!hasNavigationBar) {
            return 0;
        }

        switch (navType) {
            // The gesture inset can be the larger value here, because getNavigationType picks
            // BUTTON from gesture insets alone. For example, navigation 0 and gesture 126 give
            // 126.
            case BUTTON_NAVIGATION:
                // Takes the larger of the navigation and gesture bottom insets.
                return Math.max(navigationBars.bottom, systemGestures.bottom);

            // Gesture navigation reports the bottom navigation inset alone and ignores the gesture
            // insets.
            case GESTURE_NAVIGATION:
                return navigationBars.bottom;

            case HIDDEN_OR_NONE:
                return 0;

            default:
                return navigationBars.bottom;
        }
    }

    /**
     * 扩展的导航栏信息类
     */
    public static class NavigationBarInfo {
        public final boolean hasNavigationBar;
        public final boolean isOverlay;
        public final int actualHeight;
        public final NavigationType type;

        public NavigationBarInfo(boolean hasNavigationBar, boolean isOverlay, int actualHeight, NavigationType type) {
            this.hasNavigationBar = hasNavigationBar;
            this.isOverlay = isOverlay;
            this.actualHeight = actualHeight;
            this.type = type;
        }

        @Override
        public String toString() {
            return "NavigationBarInfo{" +
                    "hasNavigationBar=" + hasNavigationBar +
                    ", isOverlay=" + isOverlay +
                    ", actualHeight=" + actualHeight +
                    ", type=" + type +
                    '}';
        }
    }

    /**
     * 安全获取系统手势区域
     */
    public static Insets getSystemGestureInsets(WindowInsetsCompat insets) {
        // Any exception yields all-zero insets, which makes getNavigationType skip its gesture
        // test and fall back to the navigation-inset and height tests.
        try {
            return insets.getInsets(WindowInsetsCompat.Type.systemGestures());
        } catch (Exception e) {
            // 获取失败时返回零值
            return Insets.of(0, 0, 0, 0);
        }
    }

    /**
     * 获取导航栏在资源中的默认高度
     */
    public static int getNavigationBarResHeight(Activity activity) {
        // getIdentifier returns 0 when the framework dimension is not found, and in that case
        // DeviceInfoUtils supplies the height.
        int resourceId = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return activity.getResources().getDimensionPixelSize(resourceId);
        }

        return DeviceInfoUtils.getNavigationBarHeight(activity);
    }

    /**
     * True when the bottom, left or right navigation inset is positive. The top edge is ignored,
     * and any exception yields false.
     */
    public static boolean hasNavigationBarInsets(WindowInsetsCompat insets) {
        try {
            Insets navBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
            return navBars.bottom > 0 || navBars.left > 0 || navBars.right > 0;
        } catch (Exception e) {
            return false;
        }
    }

}
