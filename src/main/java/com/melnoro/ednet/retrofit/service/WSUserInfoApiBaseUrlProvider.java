/*
 * Returns NetConst.CLOUD_URL_USER_INFO_WS unchanged as a base URL, with no trailing slash added.
 */
package com.melnoro.ednet.retrofit.service;

import com.melnoro.ednet.api.NetConst;
import com.melnoro.ednet.retrofit.base.IBaseUrlProvider;

public class WSUserInfoApiBaseUrlProvider implements IBaseUrlProvider {
    @Override
    public String baseUrl() {
        return NetConst.CLOUD_URL_USER_INFO_WS;
    }
}
