/*
 * Supplies the AI base URL as NetConst.CLOUD_URL_GO plus a trailing slash, the same value
 * MindApiBaseUrlProvider returns.
 */
package com.melnoro.ednet.retrofit.service;

import com.melnoro.ednet.api.NetConst;
import com.melnoro.ednet.retrofit.base.IBaseUrlProvider;

public class AiApiBaseUrlProvider implements IBaseUrlProvider {
    @Override
    public String baseUrl() {
        return NetConst.CLOUD_URL_GO + "/";
    }
}
