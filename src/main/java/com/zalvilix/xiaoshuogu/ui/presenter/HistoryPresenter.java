/*
 * Passes reading history from HistoryManager to the view synchronously. getHistoryList shows the
 * stored list, and clearHistory empties the store and shows null. Both then call complete(), and
 * both need an attached view, since mView is used unchecked.
 */
package com.zalvilix.xiaoshuogu.ui.presenter;

import com.zalvilix.xiaoshuogu.api.BookApi;
import com.zalvilix.xiaoshuogu.base.RxPresenter;
import com.zalvilix.xiaoshuogu.manager.HistoryManager;
import com.zalvilix.xiaoshuogu.ui.contract.HistoryContract;

import javax.inject.Inject;

public class HistoryPresenter extends RxPresenter<HistoryContract.View>
        implements HistoryContract.Presenter<HistoryContract.View>{

    private BookApi bookApi;

    @Inject
    public HistoryPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    @Override
    public void getHistoryList() {
        mView.showHistoryList(HistoryManager.getInstance().getHistoryList());
        mView.complete();
    }

    @Override
    public void clearHistory() {
        HistoryManager.getInstance().clear();
        // After clearing, the view receives null rather than an empty list.
        mView.showHistoryList(null);
        mView.complete();
    }


}
