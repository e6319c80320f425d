/*
 * Implements the controller with Bluetooth and package queries. The keyboard and pen checks get
 * devices through the system Bluetooth service and read each device's class code. They call
 * BluetoothDevice's hidden isConnected method by reflection, and any reflection failure counts as
 * not connected. The share check picks a package list once, caches it in shareTargets, and then
 * asks either DeviceInfoUtils or the client from AppConfig.getWechatApi(). initLayout sets the
 * phone layout and resets dark mode, and onModelChanged does nothing.
 */
package com.melnoro.mindmaster.view.app_view.show_file;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.ShareUtils;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.SharedPreferenceUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;

class ShowMindFileControllerImpl implements ShowMindFileController {

    /**
     * Filled on the first share check and not changed afterwards; it is indexed by the target
     * argument.
     */
    private String[] shareTargets;

    @Override
    public void onModelChanged(ViewModel model, boolean isSub) {

    }

    @Override
    public boolean isKeyboardConnected(Context context) {
        // 蓝牙键盘获取
        BluetoothManager manager = (BluetoothManager)context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager == null) {
            return false;
        }
        BluetoothAdapter adapter = manager.getAdapter();
        // With no adapter, the tip preference is set to 1 so that ShowMindFileActivity stops
        // scheduling the alt-key tip on this device.
        if (adapter == null) {
            // 设备根本不支持蓝牙
            SharedPreferenceUtil.putDefaultPreference(context, "is_show_alt_ope_tip", 1);
            return false;
        }
        // Devices are gathered in falling order: connected GATT devices, then GATT server devices,
        // then all bonded devices. Each next list is tried only when the previous one came back
        // empty.
        Collection<BluetoothDevice> deviceHeadset = manager.getConnectedDevices(BluetoothProfile.GATT);
        if (deviceHeadset != null && deviceHeadset.size() == 0) {
            deviceHeadset = manager.getConnectedDevices(BluetoothProfile.GATT_SERVER);
        }
        if (deviceHeadset != null && deviceHeadset.size() == 0) {
            deviceHeadset = adapter.getBondedDevices();
        }
        if (deviceHeadset == null) {
            return false;
        }
        try {
            for (BluetoothDevice device : deviceHeadset) {
                BluetoothClass bluetoothClass = device.getBluetoothClass();
                // isConnected is a hidden method, so it is reached by reflection; the lookup
                // repeats for every device in the loop.
                Method isConnectedMethod = BluetoothDevice.class.getDeclaredMethod("isConnected");
                final boolean isConnected = (boolean) isConnectedMethod.invoke(device);
                // 1344 is the peripheral keyboard device class
                if (isConnected && bluetoothClass != null && bluetoothClass.getDeviceClass() == 1344) {
                    return true;
                }
            }
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException ignore) {
            return false;
        }
        return false;
    }

    @Override
    public void initLayout(Activity activity, ViewModel model) {
        // The layout is set directly on the activity rather than through a binding, then the
        // activity's dark-mode state is reset.
        activity.setContentView(R.layout.activity_show_file_phone);
        DarkConst.resetDarkMode(activity);
    }

    @Override
    public boolean isShareTargetInstalled(Context context, int target) {
        if (shareTargets == null) {
            // The global build uses pkgGlobal and any other build uses pkg.
            if (Device.getInstance().isGlobalPackage()) {
                shareTargets = ShareUtils.pkgGlobal;
            } else {
                shareTargets = ShareUtils.pkg;
            }
        }
        // Indices below 3 go to the package check, except the entry equal to the wechat_pkg string
        // on a non-global build. That entry, like every index of 3 or more, is answered by
        // getWechatApi().isWXAppInstalled(). For example, on a non-global build, a target whose
        // entry matches wechat_pkg skips the package lookup.
        return target < 3 && (Device.getInstance().isGlobalPackage() || !shareTargets[target].equals(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.wechat_pkg)))? DeviceInfoUtils.isAppInstalled(context, shareTargets[target]) : AppConfig.getWechatApi().isWXAppInstalled();
    }

    /** A connected Bluetooth pointing peripheral (device class 1408) counts as a pen. */
    @Override
    public boolean isPenConnected(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager == null || manager.getAdapter() == null) {
            return false;
        }
        Collection<BluetoothDevice> devices = manager.getAdapter().getBondedDevices();
        if (devices == null) {
            return false;
        }
        try {
            // Unlike isKeyboardConnected, only bonded devices are scanned, the method is looked up
            // once, and it is invoked only for devices whose class already matches.
            Method isConnectedMethod = BluetoothDevice.class.getDeclaredMethod("isConnected");
            for (BluetoothDevice device : devices) {
                BluetoothClass bluetoothClass = device.getBluetoothClass();
                if (bluetoothClass != null && bluetoothClass.getDeviceClass() == 1408
                        && (boolean) isConnectedMethod.invoke(device)) {
                    return true;
                }
            }
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException ignore) {
            return false;
        }
        return false;
    }

    /** On a first install the intro guides are asked for; each guide still checks its own shown flag. */
    @Override
    public void showIntro(ShowMindFileViewModel viewModel, boolean isFirstInstall) {
        if (isFirstInstall) {
            viewModel.getShowIntro().postValue(true);
        }
    }
}
