/*
 * Supplies NetConst.CLOUD_URL_FILE with a slash appended, so a relative path such as api/publish
 * is added after it rather than replacing its last segment.
 */
package com.melnoro.ednet.retrofit.service;

import com.melnoro.ednet.api.NetConst;
import com.melnoro.ednet.retrofit.base.IBaseUrlProvider;

public class FileApiBaseUrlProvider implements IBaseUrlProvider {
    @Override
    public String baseUrl() {
        return NetConst.CLOUD_URL_FILE + "/";
    }
}
