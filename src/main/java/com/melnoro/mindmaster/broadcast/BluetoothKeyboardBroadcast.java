/*
 * Turns Bluetooth broadcasts into keyboard and pen events for one callback. When the adapter turns
 * off, that counts as a keyboard disconnect. Any other action must carry a device whose major
 * class is peripheral: its minor-class bits decide keyboard or pen, and its action decides
 * connected or disconnected. A device with both bits set counts as a keyboard, and a pen is only
 * ever reported when it connects.
 */
package com.melnoro.mindmaster.broadcast;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the Bluetooth connection broadcasts (registered by MindFragment.registerKeyboardReceivers)
 * and tells its callback when a keyboard or a pen (pointing peripheral) connects, and when a keyboard
 * goes away or Bluetooth is turned off.
 */
public class BluetoothKeyboardBroadcast extends BroadcastReceiver {

    public interface ReceiveCallback {
        void onKeyboardConnected();

        void onPenConnected();

        void onKeyboardDisconnected();
    }

    /**
     * These bits are tested against BluetoothClass.getDeviceClass() with the keyboard bit first.
     * So a device of class 0x5C0, which has both 0x40 and 0x80 set, gives keyboard true and pen
     * false.
     */
    private static final int PERIPHERAL_KEYBOARD_BIT = 0x40;
    private static final int PERIPHERAL_POINTING_BIT = 0x80;

    private final ReceiveCallback callback;

    public BluetoothKeyboardBroadcast(ReceiveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // With no callback there is nobody to tell, so the intent is dropped before any extra is
        // read.
        if (callback == null || action == null) {
            return;
        }
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            // Only the off state is reported. Turning on, or a missing extra that falls back to
            // ERROR, reports nothing.
            if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_OFF) {
                callback.onKeyboardDisconnected();
            }
            return;
        }
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        BluetoothClass btClass = device == null ? null : device.getBluetoothClass();
        // A missing device, a device with no class, or a non-peripheral major class ends handling
        // here.
        if (btClass == null || btClass.getMajorDeviceClass() != BluetoothClass.Device.Major.PERIPHERAL) {
            return;
        }
        int deviceClass = btClass.getDeviceClass();
        boolean keyboard = (deviceClass & PERIPHERAL_KEYBOARD_BIT) != 0;
        boolean pen = !keyboard && (deviceClass & PERIPHERAL_POINTING_BIT) != 0;
        boolean connected;
        if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
            connected = true;
        } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
            connected = false;
        } else if (BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothAdapter.STATE_DISCONNECTED);
            if (state == BluetoothAdapter.STATE_CONNECTED) {
                connected = true;
            } else if (state == BluetoothAdapter.STATE_DISCONNECTED) {
                connected = false;
            } else {
                // In-between states such as connecting or disconnecting report nothing until they
                // settle into connected or disconnected.
                return;
            }
        } else {
            return;
        }
        if (keyboard) {
            if (connected) {
                callback.onKeyboardConnected();
            } else {
                callback.onKeyboardDisconnected();
            }
        } else if (pen && connected) {
            callback.onPenConnected();
        }
    }
}
