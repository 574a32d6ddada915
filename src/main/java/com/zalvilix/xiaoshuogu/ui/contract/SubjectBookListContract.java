/*
 * Pairs a view that receives a BookListTags through showBookListTags with a presenter that has
 * getBookListTags, both on top of the base contract.
 */
package com.zalvilix.xiaoshuogu.ui.contract;

import com.zalvilix.xiaoshuogu.base.BaseContract;
import com.zalvilix.xiaoshuogu.bean.BookListTags;

public interface SubjectBookListContract {

    interface View extends BaseContract.BaseView {

        void showBookListTags(BookListTags data);
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {

        void getBookListTags();
    }
}
