/*
 * Top-level subject screen with two tabs, each a CategorySubjectFragment whose "gender" argument
 * is "male" or "female". initDatas loads the tab titles. configViews then builds both pages and
 * binds them to the ViewPager and TabLayout, and it relies on those titles. This fragment inflates
 * menu_subject, whose tags and my-book-list items are handled by
 * CategorySubjectFragment.onOptionsItemSelected.
 */
package com.zalvilix.xiaoshuogu.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;

import butterknife.BindView;

import com.zalvilix.xiaoshuogu.R;
import com.zalvilix.xiaoshuogu.base.BaseFragment;
import com.zalvilix.xiaoshuogu.component.AppComponent;

import java.util.ArrayList;

public class SubjectFragment extends BaseFragment {


    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Male page first, then female; each index must line up with the matching entry of
     * subjectCategoryArray.
     */
    private final ArrayList<Fragment> mFragmentList = new ArrayList<>();
    private String[] subjectCategoryArray = null;

    /**
     * The gender travels as a fragment argument, so it is read back in the child's initDatas and
     * kept by the framework with the fragment.
     */
    private void initFragment(){
        Bundle bundleMale = new Bundle();
        bundleMale.putString("gender", "male");
        CategorySubjectFragment categorySubjectFragmentMale = new CategorySubjectFragment();
        categorySubjectFragmentMale.setArguments(bundleMale);

        Bundle bundleFemale = new Bundle();
        bundleFemale.putString("gender", "female");
        CategorySubjectFragment categorySubjectFragmentFemale = new CategorySubjectFragment();
        categorySubjectFragmentFemale.setArguments(bundleFemale);

        mFragmentList.add(categorySubjectFragmentMale);
        mFragmentList.add(categorySubjectFragmentFemale);
    }
    private void setUpTabLayout() {
        TabFragmentPageAdapter adapter = new TabFragmentPageAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // The limit comes from the title count rather than the page count, so the titles array
        // sets how many neighbouring pages stay alive.
        viewPager.setOffscreenPageLimit(subjectCategoryArray.length);
        tabLayout.setupWithViewPager(viewPager);
    }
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
            return subjectCategoryArray[position];
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_book_store;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps items from earlier inflations or other fragments out of the menu,
        // leaving only menu_subject.
        menu.clear();
        inflater.inflate(R.menu.menu_subject, menu);
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    public void attachView() {

    }

    @Override
    public void initDatas() {
        // Needs to be loaded before setUpTabLayout, which reads its length and titles.
        subjectCategoryArray = getResources().getStringArray(R.array.main_subject_book_list_category_array);
    }

    @Override
    public void configViews() {
        initFragment();
        setUpTabLayout();
    }
}
