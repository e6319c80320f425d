/*
 * Defines device events for adding, deleting, renaming and listing devices, plus a product URL
 * result. Each passes success and hasNetError to BaseEvent, and only the add and list events carry
 * a payload.
 */
package com.melnoro.edbean.event;

import android.util.SparseArray;

import com.melnoro.edbean.data.DeviceInfo;

public class EDevice {


    public static class AddDeviceEvent extends BaseEvent {
        /**
         * Stays 0 with the two-argument constructor, so a code of 0 cannot be told apart from no
         * code at all.
         */
        int code;

        public AddDeviceEvent(boolean success, boolean hasNetError) {
            super(success, hasNetError);
        }

        public AddDeviceEvent(boolean success, boolean hasNetError,int code) {
            super(success, hasNetError);
            this.code = code;
        }
    }

    public static class DeleteDeviceEvent extends BaseEvent {

        public DeleteDeviceEvent(boolean success, boolean hasNetError) {
            super(success, hasNetError);
        }
    }


    public static class UpdateDeviceNameEvent extends BaseEvent {



        public UpdateDeviceNameEvent(boolean success, boolean hasNetError) {
            super(success, hasNetError);
        }
    }

    public static class ObtainDeviceEvent extends BaseEvent {

        /**
         * An Android SparseArray keyed by int rather than a Map, stored as passed; readers iterate
         * it with keyAt and valueAt up to size.
         */
        SparseArray<DeviceInfo> devices;

        public ObtainDeviceEvent(boolean success, boolean hasNetError, SparseArray<DeviceInfo> devices) {
            super(success, hasNetError);
            this.devices = devices;
        }
    }

    /**
     * Carries no URL field, so only the two flags reach the listener.
     */
    public static class ProductUrlEvent extends BaseEvent {

        public ProductUrlEvent(boolean success, boolean hasNetError) {
            super(success, hasNetError);
        }
    }
}
