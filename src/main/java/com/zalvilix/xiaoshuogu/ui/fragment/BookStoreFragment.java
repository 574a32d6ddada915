/*
 * Shows the book store as a tabbed pager of three child pages: a category page for "male", one for
 * "female", and a ranking page. Tab titles come from a string array resource, matched to pages by
 * position. initDatas has to run before configViews, because setUpTabLayout and getPageTitle both
 * read bookStoreCategoryArray. The fragment also supplies the options menu, whose search action
 * opens SearchActivity.
 */
package com.zalvilix.xiaoshuogu.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import butterknife.BindView;

import com.zalvilix.xiaoshuogu.R;
import com.zalvilix.xiaoshuogu.base.BaseFragment;
import com.zalvilix.xiaoshuogu.component.AppComponent;
import com.zalvilix.xiaoshuogu.ui.activity.SearchActivity;

import java.util.ArrayList;

public class BookStoreFragment extends BaseFragment {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Page order is list order, and getPageTitle indexes bookStoreCategoryArray by the same
     * position, so the array needs at least as many entries as this list holds, three.
     */
    private final ArrayList<Fragment> mFragmentList = new ArrayList<>();

    private String[] bookStoreCategoryArray = null;

    /**
     * Each CategoryFragment learns its gender from the "gender" argument, which CategoryFragment
     * reads in onCreateView, so the bundle is attached before the fragment is handed to the pager.
     */
    private void initFragment() {
        Bundle maleBundle = new Bundle();
        maleBundle.putString("gender", "male");
        CategoryFragment mCategoryFragmentMale = new CategoryFragment();
        mCategoryFragmentMale.setArguments(maleBundle);

        Bundle femaleBundle = new Bundle();
        femaleBundle.putString("gender", "female");
        CategoryFragment mCategoryFragmentFemale = new CategoryFragment();
        mCategoryFragmentFemale.setArguments(femaleBundle);

        mFragmentList.add(mCategoryFragmentMale);
        mFragmentList.add(mCategoryFragmentFemale);
        mFragmentList.add(new RankingFragment());
    }

    private void setUpTabLayout() {
        // The child fragment manager is used because the pages are nested inside this fragment.
        TabFragmentPageAdapter tabFragmentPageAdapter = new TabFragmentPageAdapter(getChildFragmentManager());
        viewPager.setAdapter(tabFragmentPageAdapter);
        // The limit is the number of titles, so every page is kept alive once created instead of
        // being rebuilt and reloaded when swiped away.
        viewPager.setOffscreenPageLimit(bookStoreCategoryArray.length);
        // Tabs are created from the adapter's count and getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_book_store;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    public void attachView() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Rebuilds the activity menu when this fragment becomes visible; the null check covers
        // calls that arrive before the fragment is attached.
        if (menuVisible) {
            if (getActivity() == null) {
                return;
            }
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items added by the activity or other fragments, so only menu_main
        // remains.
        menu.clear();
        inflater.inflate(R.menu.menu_main, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Stays null for unhandled items, so nothing is started; every item still passes to the
        // superclass result.
        Class<?> activityCls = null;
        switch (id) {
            case R.id.action_search:
                activityCls = SearchActivity.class;
                break;
        }
        if (activityCls != null) {
            Intent intent = new Intent(getContext(), activityCls);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initDatas() {
        // Loaded here so the titles exist before configViews builds the pager.
        bookStoreCategoryArray = getResources().getStringArray(R.array.book_store_category_array);
    }

    @Override
    public void configViews() {
        initFragment();
        setUpTabLayout();
    }


    /**
     * Serves pages straight from mFragmentList, returning the same instances each time.
     */
    class TabFragmentPageAdapter extends FragmentPagerAdapter {
        public TabFragmentPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return bookStoreCategoryArray[position];
        }
    }
}
