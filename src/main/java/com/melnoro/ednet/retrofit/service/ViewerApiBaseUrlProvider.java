/*
 * Supplies NetConst.CLOUD_URL_VIEWER_GLOBAL with a trailing slash as a base URL.
 */
package com.melnoro.ednet.retrofit.service;

import com.melnoro.ednet.api.NetConst;
import com.melnoro.ednet.retrofit.base.IBaseUrlProvider;

public class ViewerApiBaseUrlProvider implements IBaseUrlProvider {
    @Override
    public String baseUrl() {
        return NetConst.CLOUD_URL_VIEWER_GLOBAL + "/";
    }
}
