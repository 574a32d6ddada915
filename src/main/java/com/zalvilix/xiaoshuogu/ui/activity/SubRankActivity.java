/*
 * Shows a ranking's three ids as tabs. startActivity packs the week, month and total ids into one
 * array in that order. A PagerAdapter turns each id into a list page made by showBooks and labels
 * it from sub_rank_tab_array. Every page's request joins BaseActivity's disposable and ends with
 * the screen.
 */
package com.zalvilix.xiaoshuogu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.zalvilix.xiaoshuogu.R;
import com.zalvilix.xiaoshuogu.base.BaseActivity;

/**
 * A ranking's week, month and total views, as three tabs.
 */
public class SubRankActivity extends BaseActivity {

    public static void startActivity(Context context, String week, String month, String total, String title) {
        context.startActivity(new Intent(context, SubRankActivity.class)
                .putExtra("ids", new String[]{week, month, total})
                .putExtra("title", title)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        setContentView(R.layout.fragment_book_store);
        final String[] ids = getIntent().getStringArrayExtra("ids");
        // getPageTitle indexes this array by position, so sub_rank_tab_array needs at least three
        // entries.
        final String[] titles = getResources().getStringArray(R.array.sub_rank_tab_array);
        ViewPager viewPager = findViewById(R.id.view_pager);
        // With a limit of three and three pages, all pages stay alive, so each id's list is built
        // and requested once.
        viewPager.setOffscreenPageLimit(ids.length);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return ids.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key, so the test is
                // identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each call builds a new list and sends a new request for that position's id.
                View page = showBooks(getReaderApi().getRanking(ids[position]).map(rankings -> rankings.ranking.books));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
    }
}
