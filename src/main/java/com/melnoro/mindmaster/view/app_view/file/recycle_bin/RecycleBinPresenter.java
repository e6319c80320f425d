/*
 * Holds the recycle-bin list LiveData that the Oss and Aws list callbacks post into, along with
 * service handles from ServiceFactory and a CompositeDisposable. All fields are set in their
 * declarations, so construction does no work with the Context.
 */
package com.melnoro.mindmaster.view.app_view.file.recycle_bin;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.melnoro.eddata2.FileDataSource;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.service.file.AwsCloudFileApiService;
import com.melnoro.ednet.retrofit.service.file.OssCloudFileApiService;
import com.melnoro.mindmaster.biz.cloudfile.FileListVOData;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

public class RecycleBinPresenter implements IRecycleBinPresenter {
    private static final String TAG = "RecycleBinPresenter";
    private final CompositeDisposable mDisposable = new CompositeDisposable();
    /**
     * Written only through recycleBinFileListOf by the list callbacks.
     */
    private final MutableLiveData<FileListVOData> recycleBinFileList = new MutableLiveData<>();
    @NonNull
    private FileDataSource fileDataSource;
    @NonNull
    private OssCloudFileApiService ossCloudFileApiService = ServiceFactory.getService(OssCloudFileApiService.class);
    private AwsCloudFileApiService awsCloudFileApiService = ServiceFactory.getService(AwsCloudFileApiService.class);

    public RecycleBinPresenter(Context context) {

    }

    // Gives the result observers access to the file list.
    public static MutableLiveData recycleBinFileListOf(RecycleBinPresenter presenter) {
        // Returns the raw type, so callers can post a FileListVOData without a compile-time check
        // of the element type.
        return presenter.recycleBinFileList;
    }
}
