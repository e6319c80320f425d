/*
 * Creates one Dropbox folder on a background thread and reports the result through
 * createFolderEvent. createFolder sends the path to createFolderV2 on the shared client from
 * DropboxClientFactory, which createClient must already have built. It then posts a
 * CreateFolderEvent: true with an empty message on success, or false with the error's message.
 */
package com.melnoro.mindmaster.view.app_view.dropbox_view;

import androidx.lifecycle.MutableLiveData;

import com.dropbox.core.DbxException;
import com.dropbox.core.util.IOUtil;
import com.dropbox.core.v2.files.CreateFolderResult;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class DropboxCreateFolderPresenter {

    public MutableLiveData<CreateFolderEvent> createFolderEvent = new MutableLiveData<>();

    public void createFolder(String path) {
        // Both the call and the observer run on io threads, so results go out with postValue,
        // which hands them to LiveData observers on the main thread.
        Observable.just(path)
                .map(new Function<String, CreateFolderResult>() {
                    @Override
                    public CreateFolderResult apply(String request) throws IOUtil.ReadException, IOUtil.WriteException {
                        try {
                            CreateFolderResult createFolderResult =
                                    DropboxClientFactory.getClient().files().createFolderV2(request);
                            return createFolderResult;
                        } catch (DbxException e) {
                            // Wrapping the checked DbxException lets it leave apply and arrive in
                            // onError, where its message fills the failure event.
                            throw new RuntimeException(e.getMessage(), e);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<CreateFolderResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CreateFolderResult createFolderResult) {
                        if (createFolderResult == null) {
                            return;
                        }
                        createFolderEvent.postValue(new CreateFolderEvent(true, ""));
                    }

                    @Override
                    public void onError(Throwable e) {
                        createFolderEvent.postValue(new CreateFolderEvent(false, e.getMessage()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * A non-static inner class holding the outcome; msg is reachable only through its
     * package-private field.
     */
    public class CreateFolderEvent {
        boolean isSuccess;
        String msg;

        public CreateFolderEvent(boolean isSuccess, String msg) {
            this.isSuccess = isSuccess;
            this.msg = msg;
        }

        public boolean isSuccess() {
            return isSuccess;
        }
    }
}
