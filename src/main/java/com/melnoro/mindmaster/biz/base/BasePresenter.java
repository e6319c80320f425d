/*
 * Base presenter holding a view reference and a CompositeDisposable for subscriptions.
 */
package com.melnoro.mindmaster.biz.base;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

public abstract class BasePresenter<V extends IView> implements IPresenter {
    protected V mView;
    // 业务回收
    protected CompositeDisposable mDisposable = new CompositeDisposable();
}
