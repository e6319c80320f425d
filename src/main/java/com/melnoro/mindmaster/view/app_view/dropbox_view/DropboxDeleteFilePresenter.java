/*
 * Deletes a batch of Dropbox paths on a background thread and reports through deleteFileEvent.
 * deleteFiles wraps each path in a DeleteArg and sends all of them in a single deleteBatch request
 * on the shared client from DropboxClientFactory. It posts a DeleteEvent: true with an empty
 * message when the request returns, or false with the error's message when it throws.
 */
package com.melnoro.mindmaster.view.app_view.dropbox_view;

import androidx.lifecycle.MutableLiveData;

import com.dropbox.core.DbxException;
import com.dropbox.core.util.IOUtil;
import com.dropbox.core.v2.files.DeleteArg;
import com.dropbox.core.v2.files.DeleteBatchLaunch;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DropboxDeleteFilePresenter {

    public MutableLiveData<DeleteEvent> deleteFileEvent = new MutableLiveData<>();

    public void deleteFiles(List<String> paths) {
        List<DeleteArg> deleteArgs = new ArrayList<>();
        // One DeleteArg per path, in list order; an empty list still leads to a request with no
        // entries.
        for (int i = 0; i < paths.size(); i++) {
            DeleteArg deleteArg = new DeleteArg(paths.get(i));
            deleteArgs.add(deleteArg);
        }

        // The request runs and the observer listens on io threads, so postValue is used to get
        // events to main-thread observers.
        Observable.just(deleteArgs)
                .map(new Function<List<DeleteArg>, DeleteBatchLaunch>() {
                    @Override
                    public DeleteBatchLaunch apply(List<DeleteArg> request) throws IOUtil.ReadException, IOUtil.WriteException {
                        try {
                            return DropboxClientFactory.getClient().files().deleteBatch(request);
                        } catch (DbxException e) {
                            // The checked DbxException is rethrown unchecked so that RxJava
                            // delivers it to onError.
                            throw new RuntimeException(e.getMessage(), e);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<DeleteBatchLaunch>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(DeleteBatchLaunch deleteBatchLaunch) {
                        if (deleteBatchLaunch == null) {
                            return;
                        }
                        deleteFileEvent.postValue(new DeleteEvent(true, ""));
                    }

                    @Override
                    public void onError(Throwable e) {
                        deleteFileEvent.postValue(new DeleteEvent(false, e.getMessage()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * A non-static inner class; msg has no getter and is read through its package-private field.
     */
    public class DeleteEvent {
        boolean isSuccess;
        String msg;

        public DeleteEvent(boolean isSuccess, String msg) {
            this.isSuccess = isSuccess;
            this.msg = msg;
        }

        public boolean isSuccess() {
            return isSuccess;
        }
    }
}
