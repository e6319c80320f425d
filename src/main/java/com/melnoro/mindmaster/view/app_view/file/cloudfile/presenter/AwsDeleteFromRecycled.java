/*
 * Holds only an AWS cloud file service, fetched from ServiceFactory as each instance is built, and
 * declares no operations of its own.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.presenter;

import androidx.annotation.NonNull;

import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.service.file.AwsCloudFileApiService;

public class AwsDeleteFromRecycled {

    @NonNull
    protected AwsCloudFileApiService cloudFileApiService = ServiceFactory.getService(AwsCloudFileApiService.class);
}
