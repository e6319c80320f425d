/*
 * Moves a batch of Dropbox paths on a background thread and reports through moveFileEvent, a
 * SingleLiveData. moveFiles pairs each old path with the new path at the same index and starts one
 * move batch on the shared client from DropboxClientFactory. It posts a MoveEvent that carries the
 * caller's toFolderId on success, or -1 with the error's message on failure.
 */
package com.melnoro.mindmaster.view.app_view.dropbox_view;

import com.dropbox.core.DbxException;
import com.dropbox.core.util.IOUtil;
import com.dropbox.core.v2.files.RelocationBatchLaunch;
import com.dropbox.core.v2.files.RelocationPath;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DropboxMoveFilePresenter {

    public SingleLiveData<MoveEvent> moveFileEvent = new SingleLiveData<>();

    /**
     * newPaths must have at least as many entries as oldPaths. toFolderId takes no part in the
     * request; it is only echoed back in the success event.
     */
    public void moveFiles(List<String> oldPaths, List<String> newPaths, int toFolderId, List<?> differItems) {
        List<RelocationPath> collection = new ArrayList<>();
        for (int i = 0; i < oldPaths.size(); i++) {
            RelocationPath relocationPath = new RelocationPath(oldPaths.get(i), newPaths.get(i));
            collection.add(relocationPath);
        }

        // The request and the observer run on io threads, so events go out with postValue for
        // main-thread observers.
        Observable.just(collection)
                .map(new Function<List<RelocationPath>, RelocationBatchLaunch>() {
                    @Override
                    public RelocationBatchLaunch apply(List<RelocationPath> request) throws IOUtil.ReadException, IOUtil.WriteException {
                        try {
                            return DropboxClientFactory.getClient().files().moveBatchBuilder(request).start();
                        } catch (DbxException e) {
                            // The checked DbxException is wrapped so it can leave apply and reach
                            // onError, which builds the failure event from its message.
                            throw new RuntimeException(e.getMessage(), e);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<RelocationBatchLaunch>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RelocationBatchLaunch relocationBatchLaunch) {
                        if (relocationBatchLaunch == null) {
                            return;
                        }
                        moveFileEvent.postValue(new MoveEvent(true, "", toFolderId));
                    }

                    @Override
                    public void onError(Throwable e) {
                        moveFileEvent.postValue(new MoveEvent(false, e.getMessage(), -1));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * A non-static inner class; on failure toFolderId is -1, and msg and toFolderId have no
     * getters, only package-private fields.
     */
    public class MoveEvent {
        boolean isSuccess;
        String msg;
        int toFolderId;

        public MoveEvent(boolean isSuccess, String msg, int toFolderId) {
            this.isSuccess = isSuccess;
            this.msg = msg;
            this.toFolderId = toFolderId;
        }

        public boolean isSuccess() {
            return isSuccess;
        }
    }
}
