/*
 * Pairs the book-list page's view and presenter: the presenter fetches one page of book lists and
 * hands it to the view through showBookList.
 */
package com.zalvilix.xiaoshuogu.ui.contract;

import com.zalvilix.xiaoshuogu.base.BaseContract;
import com.zalvilix.xiaoshuogu.bean.BookLists;

import java.util.List;

public interface SubjectFragmentContract {

    interface View extends BaseContract.BaseView {

        void showBookList(List<BookLists.BookListsBean> bookLists);
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {

        /**
         * start and limit select the page; SubjectFragmentPresenter disposes any earlier call that
         * has not finished before it starts this one.
         */
        void getBookLists(int sort, int start, int limit, String tag, String gender);
    }
}
