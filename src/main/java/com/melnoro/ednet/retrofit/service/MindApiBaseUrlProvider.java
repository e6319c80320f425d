/*
 * Supplies NetConst.CLOUD_URL_GO with a trailing slash, the same base URL AiApiBaseUrlProvider
 * builds.
 */
package com.melnoro.ednet.retrofit.service;

import com.melnoro.ednet.api.NetConst;
import com.melnoro.ednet.retrofit.base.IBaseUrlProvider;

public class MindApiBaseUrlProvider implements IBaseUrlProvider {
    @Override
    public String baseUrl() {
        return NetConst.CLOUD_URL_GO + "/";
    }
}
