/*
 * Loads one page of book lists on an io thread and delivers it to the attached view on the main
 * thread. It keeps the running request in mLoading so each new call cancels the last. For example,
 * if tag A is still loading when tag B is asked for, A is disposed and only B's lists reach
 * showBookList.
 */
package com.zalvilix.xiaoshuogu.ui.presenter;

import com.zalvilix.xiaoshuogu.api.BookApi;
import com.zalvilix.xiaoshuogu.base.RxPresenter;
import com.zalvilix.xiaoshuogu.ui.contract.SubjectFragmentContract;
import com.zalvilix.xiaoshuogu.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class SubjectFragmentPresenter extends RxPresenter<SubjectFragmentContract.View>
        implements SubjectFragmentContract.Presenter<SubjectFragmentContract.View> {

    private final BookApi bookApi;
    /**
     * Last request started; null until the first load. A finished request stays here, and
     * disposing it again does nothing.
     */
    private Disposable mLoading;

    @Inject
    public SubjectFragmentPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    /**
     * A new load cancels the one still running, so an older answer never replaces a newer one.
     */
    @Override
    public void getBookLists(int sort, int start, int limit, String tag, String gender) {
        // Disposing stops the older request's callbacks, so no stale result, error or complete
        // reaches the view.
        if (mLoading != null) {
            mLoading.dispose();
        }
        mLoading = bookApi.getBookLists(sort, start, limit, tag, gender)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    // A response whose bookLists is null is ignored, leaving the list as it was.
                    if (data.bookLists != null && mView != null) {
                        mView.showBookList(data.bookLists);
                    }
                }, throwable -> {
                    LogUtils.e("getBookLists: " + throwable);
                    if (mView != null) {
                        mView.showError();
                    }
                }, () -> {
                    if (mView != null) {
                        mView.complete();
                    }
                });
        // Also registered with the base presenter, so this request is handled together with its
        // other subscriptions.
        addDisposable(mLoading);
    }
}
