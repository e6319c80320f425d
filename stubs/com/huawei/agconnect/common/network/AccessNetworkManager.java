// Stand-in for Huawei AppGallery Connect remote config (com.huawei.agconnect:agconnect-remoteconfig), which only Huawei's own repository serves.
package com.huawei.agconnect.common.network;

public class AccessNetworkManager {
    private static final AccessNetworkManager INSTANCE = new AccessNetworkManager();

    private AccessNetworkManager() {
    }

    public static AccessNetworkManager getInstance() {
        return INSTANCE;
    }

    public void setAccessNetwork(boolean access) {
    }
}
