/*
 * Supplies the academy base URL by returning NetConst.CLOUD_URL_ACADEMY as is, with no trailing
 * slash appended.
 */
package com.melnoro.ednet.retrofit.service;

import com.melnoro.ednet.api.NetConst;
import com.melnoro.ednet.retrofit.base.IBaseUrlProvider;

public class AcademyApiBaseUrlProvider implements IBaseUrlProvider {
    @Override
    public String baseUrl() {
        return NetConst.CLOUD_URL_ACADEMY;
    }
}
