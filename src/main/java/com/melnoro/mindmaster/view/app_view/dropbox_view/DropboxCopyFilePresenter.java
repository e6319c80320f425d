/*
 * Copies a batch of Dropbox paths on a background thread and reports the outcome through
 * copyFileEvent. copyFiles pairs each old path with the new path at the same index. It sends the
 * whole list in one copyBatchV2 request on the shared client from DropboxClientFactory, then posts
 * a CopyEvent: success with an empty message, or failure with the error's message.
 */
package com.melnoro.mindmaster.view.app_view.dropbox_view;

import androidx.lifecycle.MutableLiveData;

import com.dropbox.core.DbxException;
import com.dropbox.core.util.IOUtil;
import com.dropbox.core.v2.files.RelocationBatchV2Launch;
import com.dropbox.core.v2.files.RelocationPath;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DropboxCopyFilePresenter {

    public MutableLiveData<CopyEvent> copyFileEvent = new MutableLiveData<>();

    /**
     * newPaths must hold at least as many entries as oldPaths, since pairing is by index. The
     * client must already exist through DropboxClientFactory.createClient.
     */
    public void copyFiles(List<String> oldPaths, List<String> newPaths, List<?> differItems) {
        List<RelocationPath> collection = new ArrayList<>();

        for (int i = 0; i < oldPaths.size(); i++) {
            RelocationPath relocationPath = new RelocationPath(oldPaths.get(i), newPaths.get(i));
            collection.add(relocationPath);
        }

        // The request and the observer both run on io threads, so events go out with postValue,
        // which delivers them to LiveData observers on the main thread.
        Observable.just(collection)
                .map(new Function<List<RelocationPath>, RelocationBatchV2Launch>() {
                    @Override
                    public RelocationBatchV2Launch apply(List<RelocationPath> request) throws IOUtil.ReadException, IOUtil.WriteException {
                        try {
                            RelocationBatchV2Launch relocationBatchV2Launch =
                                    DropboxClientFactory.getClient().files().copyBatchV2(request);
                            return relocationBatchV2Launch;
                        } catch (DbxException e) {
                            // DbxException is checked and not in apply's throws clause, so it is
                            // wrapped; RxJava then passes it to onError, which uses its message.
                            throw new RuntimeException(e.getMessage(), e);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<RelocationBatchV2Launch>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RelocationBatchV2Launch relocationBatchV2Launch) {
                        if (relocationBatchV2Launch == null) {
                            return;
                        }
                        // Success means only that the batch request returned; the event carries no
                        // per-file details.
                        copyFileEvent.postValue(new CopyEvent(true, ""));
                    }

                    @Override
                    public void onError(Throwable e) {
                        copyFileEvent.postValue(new CopyEvent(false, e.getMessage()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * A non-static inner class, so each event keeps a reference to its presenter; msg has no
     * getter and is read through its package-private field.
     */
    public class CopyEvent {
        boolean isSuccess;
        String msg;

        public CopyEvent(boolean isSuccess, String msg) {
            this.isSuccess = isSuccess;
            this.msg = msg;
        }

        public boolean isSuccess() {
            return isSuccess;
        }
    }
}
