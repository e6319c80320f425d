/*
 * Observes a Dropbox metadata lookup and ignores every signal except an error. It turns an error
 * into a null post on the presenter's searchEvent, so listeners see the search end without a
 * result.
 */
package com.melnoro.mindmaster.biz.cloudfile.dropbox;

import com.dropbox.core.v2.files.Metadata;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

class MetadataErrorObserver implements Observer<Metadata> {
    final DropboxGetMetePresenter presenter;

    @Override
    public void onNext(Metadata metadata) {
    }

    @Override
    public void onError(Throwable e) {
        presenter.searchEvent.postValue(null);
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    public MetadataErrorObserver(DropboxGetMetePresenter dropboxGetMetePresenter) {
        presenter = dropboxGetMetePresenter;
    }
}
