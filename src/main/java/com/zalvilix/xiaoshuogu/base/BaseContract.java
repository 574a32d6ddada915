/*
 * Base contract for presenter and view pairs: a presenter is attached to and detached from its
 * view, and a view can be told of an error or of completion.
 */
package com.zalvilix.xiaoshuogu.base;

/**
 * What every presenter and every view of a contract has.
 */
public interface BaseContract {

    interface BasePresenter<T> {

        void attachView(T view);

        void detachView();
    }

    interface BaseView {

        void showError();

        void complete();
    }
}
