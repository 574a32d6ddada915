/*
 * Generic list page: the subclass injects mPresenter, initAdapter wires an adapter into the
 * layout's recyclerview, and the presenter is detached when the view is destroyed.
 */
package com.zalvilix.xiaoshuogu.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zalvilix.xiaoshuogu.R;
import com.zalvilix.xiaoshuogu.view.recyclerview.adapter.RecyclerArrayAdapter;

import javax.inject.Inject;

/**
 * A page that shows its presenter's items in the vertical list of common_recyclerview. The
 * subclass's setupActivityComponent fills mPresenter.
 */
public abstract class BaseRVFragment<T1 extends BaseContract.BasePresenter, T2> extends BaseFragment {

    @Inject
    protected T1 mPresenter;

    protected RecyclerView mRecyclerView;
    protected RecyclerArrayAdapter<T2> mAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.common_recyclerview;
    }

    /**
     * Uses getView, so it must be called after onCreateView, for example from initDatas or
     * configViews; any earlier and there is no view to search.
     */
    protected void initAdapter(RecyclerArrayAdapter<T2> adapter) {
        mAdapter = adapter;
        mRecyclerView = getView().findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mPresenter stays null if the subclass never injected it; RxPresenter clears its
        // subscriptions in detachView, so no pending result reaches the destroyed view.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
