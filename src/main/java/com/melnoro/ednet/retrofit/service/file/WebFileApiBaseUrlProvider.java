/*
 * Supplies the web-file base URL, which is the cloud host constant plus the trailing slash
 * Retrofit needs to resolve relative paths.
 */
package com.melnoro.ednet.retrofit.service.file;

import com.melnoro.ednet.api.NetConst;
import com.melnoro.ednet.retrofit.base.IBaseUrlProvider;

public class WebFileApiBaseUrlProvider implements IBaseUrlProvider {
    @Override
    public String baseUrl() {
        return NetConst.CLOUD_URL_GO + "/";
    }
}
