/*
 * Keeps process-wide device and package flags in a lazily created singleton. initDeviceInfo or
 * initPackageFlags must run with a Context before the tablet and package getters mean anything;
 * until then those fields stay false. Only initDeviceInfo also sets the Huawei flag. Window-mode
 * flags for multi-window, picture mode, landscape and tablet mode are pushed in through setters.
 * isSmallScreen and isLimitedDevice instead read live values from the application context. Static
 * helpers check SIM readiness and open the dialer with a fixed number.
 */
package com.melnoro.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import androidx.fragment.app.FragmentActivity;

/**
 * 设备工具类
 */

public class Device {

    private boolean IsTabletDevice;
    private boolean IsHuawei;
    private int orientation;
    private boolean IsFolderDevice;
    private boolean isLand;//是否是横屏
    public boolean IsPictureMode ;//是否是图片模式
    public boolean isAppMultiMode ;//是否是分屏模式

    /**
     * getInstance creates this on first call and reuses it afterwards; both init methods write
     * their flags onto it.
     */
    static Device instance;
    /**
     * 是否是平板模式
     */
    private boolean tabletMode = false;

    public static Device getInstance() {
        if (instance == null) {
            instance = new Device();
        }
        return instance;
    }

    private boolean IsPhoneZhPkg;//中文版package
    private boolean IsPhoneGlobalPkg;//国际版package
    public static String PhoneZhPkg = "com.melnoro.mindmaster";
    public static String PhoneGlobalPkg = "com.melnoro.mindmasterg";

    /**
     * Returns true only for SIM_STATE_READY; a null TelephonyManager or any exception gives false.
     */
    public static boolean isSimReady() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) ApplicationHolder.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                return false;
            }
            int simState = telephonyManager.getSimState();
            if (simState == TelephonyManager.SIM_STATE_READY) {
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public static void initDeviceInfo(Context context) {
        instance = getInstance();
        instance.IsTabletDevice = instance.detectTablet(context);
        // Each package flag compares the running package name, ignoring case, against the matching
        // public constant.
        instance.IsPhoneZhPkg = PhoneZhPkg.equalsIgnoreCase(context.getPackageName());
        instance.IsPhoneGlobalPkg = PhoneGlobalPkg.equalsIgnoreCase(context.getPackageName());
        instance.IsHuawei = DeviceInfoUtils.isHuaweiDevice();
    }

    /**
     * Sets the same flags as initDeviceInfo except IsHuawei, which keeps its previous value.
     */
    public static void initPackageFlags(Context context) {
        instance = getInstance();
        instance.IsTabletDevice = instance.detectTablet(context);
        instance.IsPhoneZhPkg = PhoneZhPkg.equalsIgnoreCase(context.getPackageName());
        instance.IsPhoneGlobalPkg = PhoneGlobalPkg.equalsIgnoreCase(context.getPackageName());
    }

    /**
     * Returns false without dialing when the SIM is not ready or when startActivity throws, such
     * as when no app handles ACTION_DIAL.
     */
    public static boolean dialHotline(FragmentActivity activity) {
        try {
            if (!isSimReady()) {
                return false;
            }
            Intent dialIntent = new Intent(Intent.ACTION_DIAL);
            dialIntent.setData(Uri.parse("tel:" + "0000-000000"));
            activity.startActivity(dialIntent);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public boolean isAppMultiMode() {
        return isAppMultiMode;
    }

    /**
     * Reads the singleton's flag rather than this object's, so the result matches whatever the
     * init methods stored.
     */
    public boolean isGlobalPackage() {
        return instance.IsPhoneGlobalPkg;
    }

    public boolean isHuawei() {
        return IsHuawei;
    }

    public boolean isGlobalPackageFromInstance() {
        return instance.IsPhoneGlobalPkg;
    }

    public boolean isZhPackage() {
        return instance.IsPhoneZhPkg;
    }

    public boolean isTablet() {
        return IsTabletDevice;
    }

    public boolean isTabletMode() {
        return tabletMode;
    }

    /** A window 500 dp wide or less, the limit the tablet file list also uses. */
    public boolean isSmallScreen() {
        // screenWidthDp comes from the current configuration, so the answer can change when the
        // window is rotated or resized.
        return ApplicationHolder.getContext().getResources().getConfiguration().screenWidthDp <= 500;
    }

    /** A low-RAM device (ActivityManager.isLowRamDevice): the picture panel skips the media grid. */
    public boolean isLimitedDevice() {
        ActivityManager am = (ActivityManager) ApplicationHolder.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // A null ActivityManager counts as not limited.
        return am != null && am.isLowRamDevice();
    }

    /**
     * tabletMode is separate from IsTabletDevice: it holds only what callers set here and defaults
     * to false.
     */
    public void setTabletMode(boolean tabletMode) {
        this.tabletMode = tabletMode;
    }


    /**
     * A build characteristics value of "tablet", in any case, decides alone; otherwise both
     * DeviceInfoUtils checks must pass. The method only returns the result, and the init methods
     * store it.
     */
    public boolean detectTablet(Context context) {
        boolean IsTabletDevice = false;
        String hardware = DeviceInfoUtils.getSystemProperty("ro.build.characteristics");
        if ("tablet".equalsIgnoreCase(hardware)) {
            IsTabletDevice = true;
        } else {
            IsTabletDevice = DeviceInfoUtils.isTablet(context) && DeviceInfoUtils.isLargeScreen(context);
        }


        return IsTabletDevice;
    }

    public void setAppMultiMode(boolean appMultiMode) {
        isAppMultiMode = appMultiMode;
    }

    public void setPictureMode(boolean pictureMode) {
        IsPictureMode = pictureMode;
    }

    public void setLand(boolean land) {
        isLand = land;
    }
}
