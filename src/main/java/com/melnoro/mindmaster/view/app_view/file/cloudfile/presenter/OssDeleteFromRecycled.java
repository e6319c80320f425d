/*
 * Holds only an OSS cloud file service, fetched from ServiceFactory as each instance is built, and
 * declares no operations.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.presenter;

import androidx.annotation.NonNull;

import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.service.file.OssCloudFileApiService;

public class OssDeleteFromRecycled {

    @NonNull
    protected OssCloudFileApiService cloudFileApiService = ServiceFactory.getService(OssCloudFileApiService.class);
}
