/*
 * Base presenter that holds its view while attached and collects its Rx subscriptions through
 * addDisposable.
 */
package com.zalvilix.xiaoshuogu.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * A presenter whose requests are cancelled when its view detaches.
 */
public class RxPresenter<T extends BaseContract.BaseView> implements BaseContract.BasePresenter<T> {

    protected T mView;
    private final CompositeDisposable mDisposable = new CompositeDisposable();

    protected void addDisposable(Disposable disposable) {
        mDisposable.add(disposable);
    }

    @Override
    public void attachView(T view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        this.mView = null;
        // clear, unlike dispose, leaves the container usable, so the presenter can be attached
        // again and add new requests.
        mDisposable.clear();
    }
}
