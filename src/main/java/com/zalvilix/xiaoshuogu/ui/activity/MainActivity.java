/*
 * Main screen: a ViewPager holding a fixed pair of fragments through a FragmentPagerAdapter, and a
 * TabLayout whose tab labels come from main_tab_array.
 */
package com.zalvilix.xiaoshuogu.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.zalvilix.xiaoshuogu.R;
import com.zalvilix.xiaoshuogu.ui.fragment.BookStoreFragment;
import com.zalvilix.xiaoshuogu.ui.fragment.SubjectFragment;

/**
 * The start: the top-level screens as tabs. The visible screen sets the action bar's menu.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fragment_book_store is used because it holds the view_pager and tab_layout that are
        // looked up below.
        setContentView(R.layout.fragment_book_store);
        final Fragment[] fragments = {new BookStoreFragment(), new SubjectFragment()};
        // getPageTitle indexes this array by page position, so main_tab_array needs at least as
        // many entries as fragments has.
        final String[] titles = getResources().getStringArray(R.array.main_tab_array);
        ViewPager viewPager = findViewById(R.id.view_pager);
        // A limit equal to the page count keeps every page alive, so switching tabs never destroys
        // a fragment's view.
        viewPager.setOffscreenPageLimit(fragments.length);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt instances, so each position always maps to the same
                // fragment object.
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
    }
}
