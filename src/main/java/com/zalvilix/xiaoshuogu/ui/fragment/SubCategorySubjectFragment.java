/*
 * Shows one page of book lists in a recycler list, filled by SubjectFragmentPresenter through
 * showBookList. Arguments stored by newInstance are read in initDatas. configViews then installs
 * the adapter, subscribes to the event bus and starts the first load. Each later load uses the
 * current tag with the fixed sort and gender, always from offset 0.
 */
package com.zalvilix.xiaoshuogu.ui.fragment;

import android.os.Bundle;

import com.zalvilix.xiaoshuogu.base.BaseRVFragment;
import com.zalvilix.xiaoshuogu.bean.BookLists;
import com.zalvilix.xiaoshuogu.bean.support.TagEvent;
import com.zalvilix.xiaoshuogu.component.AppComponent;
import com.zalvilix.xiaoshuogu.ui.contract.SubjectFragmentContract;
import com.zalvilix.xiaoshuogu.ui.easyadapter.SubjectBookListAdapter;
import com.zalvilix.xiaoshuogu.ui.presenter.SubjectFragmentPresenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One page of book lists: those of its tag ("" for all) and gender, in its sort order (0 newest,
 * 1 most collected this week, 2 most collected). A TagEvent reloads it for the event's tag.
 */
public class SubCategorySubjectFragment extends BaseRVFragment<SubjectFragmentPresenter, BookLists.BookListsBean>
        implements SubjectFragmentContract.View {

    private static final String BUNDLE_TAG = "tag";
    private static final String BUNDLE_SORT = "sort";
    private static final String BUNDLE_GENDER = "gender";
    /**
     * Page size of every request; since start is always 0, only the first 20 lists of a tag are
     * ever shown.
     */
    private static final int LIMIT = 20;

    private String currentTag;
    private int sort;
    private String gender;

    /**
     * Values go through the arguments Bundle, so they survive the fragment being recreated by the
     * system.
     */
    public static SubCategorySubjectFragment newInstance(String tag, int sort, String gender) {
        SubCategorySubjectFragment fragment = new SubCategorySubjectFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_TAG, tag);
        bundle.putInt(BUNDLE_SORT, sort);
        bundle.putString(BUNDLE_GENDER, gender);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        // Supplies mPresenter, which attachView and every load below depend on.
        appComponent.subCategorySubjectFragmentMembersInjector().injectMembers(this);
    }

    @Override
    public void attachView() {
        mPresenter.attachView(this);
    }

    @Override
    public void initDatas() {
        // Reads back what newInstance stored; a fragment made without newInstance has no
        // arguments, and getArguments returns null here.
        currentTag = getArguments().getString(BUNDLE_TAG);
        sort = getArguments().getInt(BUNDLE_SORT);
        gender = getArguments().getString(BUNDLE_GENDER);
    }

    @Override
    public void configViews() {
        initAdapter(new SubjectBookListAdapter(getActivity()));
        // Registration is paired with the unregister in onDestroyView, so tag events stop once the
        // view is destroyed.
        EventBus.getDefault().register(this);
        loadBookLists();
    }

    private void loadBookLists() {
        // A new load makes the presenter drop an unfinished earlier one, so quick tag changes end
        // with the last tag's lists.
        mPresenter.getBookLists(sort, 0, LIMIT, currentTag, gender);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTagEvent(TagEvent event) {
        // MAIN thread mode delivers the event on the UI thread, so the adapter may be changed
        // during the load that follows.
        currentTag = event.tag;
        loadBookLists();
    }

    @Override
    public void showBookList(List<BookLists.BookListsBean> bookLists) {
        // Clearing first replaces the list instead of appending, which matches every load starting
        // at offset 0.
        mAdapter.clear();
        mAdapter.addAll(bookLists);
    }

    @Override
    public void showError() {
    }

    @Override
    public void complete() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters before the fragment can get events with no view to update; register runs
        // again in configViews if the view is rebuilt.
        EventBus.getDefault().unregister(this);
    }
}
