/*
 * Loads the book-list tags off the main thread and passes them to the attached view. Failures go
 * to showError and a normal end to complete. The subscription is handed to the base presenter
 * through addDisposable, and every callback checks mView first because the view may detach before
 * the answer arrives.
 */
package com.zalvilix.xiaoshuogu.ui.presenter;

import com.zalvilix.xiaoshuogu.api.BookApi;
import com.zalvilix.xiaoshuogu.base.RxPresenter;
import com.zalvilix.xiaoshuogu.ui.contract.SubjectBookListContract;
import com.zalvilix.xiaoshuogu.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SubjectBookListPresenter extends RxPresenter<SubjectBookListContract.View>
        implements SubjectBookListContract.Presenter<SubjectBookListContract.View> {

    /**
     * Passed in through the constructor, so a test can give it any BookApi.
     */
    private final BookApi bookApi;

    public SubjectBookListPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    @Override
    public void getBookListTags() {
        addDisposable(bookApi.getBookListTags()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    // A response with null data is dropped without calling showError or
                    // showBookListTags.
                    if (data.data != null && mView != null) {
                        mView.showBookListTags(data);
                    }
                }, throwable -> {
                    LogUtils.e("getBookListTags: " + throwable);
                    // The error is logged even when no view is attached, so it is not lost.
                    if (mView != null) {
                        mView.showError();
                    }
                }, () -> {
                    // complete is called only after a normal end, never after an error, so the
                    // view needs both callbacks to stop a loading state.
                    if (mView != null) {
                        mView.complete();
                    }
                }));
    }
}
