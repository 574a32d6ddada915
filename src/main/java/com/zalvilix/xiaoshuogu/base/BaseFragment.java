/*
 * Base page that inflates its layout, binds ButterKnife fields and then runs its subclass's setup
 * steps in a fixed order once the view exists. Subclasses supply the layout id and the four steps.
 */
package com.zalvilix.xiaoshuogu.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.zalvilix.xiaoshuogu.ReaderApplication;
import com.zalvilix.xiaoshuogu.component.AppComponent;

/**
 * Inflates getLayoutResId(), binds it, then calls setupActivityComponent, attachView, initDatas
 * and configViews, in that order.
 */
public abstract class BaseFragment extends Fragment {

    public abstract int getLayoutResId();

    protected abstract void setupActivityComponent(AppComponent appComponent);

    public abstract void attachView();

    public abstract void initDatas();

    public abstract void configViews();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes first, so the steps that follow find the bound fields already set.
        ButterKnife.bind(this, view);
        setupActivityComponent(ReaderApplication.getsInstance().getAppComponent());
        attachView();
        initDatas();
        configViews();
    }

    protected boolean isVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
