/*
 * Abstract base for cloud-file presenters. It adds an upload entry point to RequestPresenter, plus
 * progress, file-info, error and map-file-loaded callbacks keyed by an atomicId. All of these have
 * empty default bodies, so a subclass overrides only the ones it needs.
 */
package com.melnoro.mindmaster.presenter;

import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.ednet.okhttp.ProgressRequestListener;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class CloudPresenter implements RequestPresenter {
    AtomicInteger searchAtomic;

    public void uploadFile(String filePath, int userId, String name, String parentid, String token, ProgressRequestListener listener) {

    }

    public void onProgress(int atomicId, long percent) {

    }

    public void onFileInfo(int atomicId, String parentId, String Id, int type) {

    }

    public void onCloudError(int atomicId, String msg) {

    }

    public void onMapFileLoaded(int atomicId, String parentId, String name, int act, CloudMapFileVO mapFileVO) {

    }
}
