/*
 * Builds the mobile product config URL on the current CLOUD_URL_USER base.
 */
package com.melnoro.ednet.api;

public class NetDeviceApi {
    public static String getProductConfUrl() {
        return NetConst.CLOUD_URL_USER + "/api/conf/mobile/product";
    }
}
