/*
 * Binds BookSnapAdapter's rows one at a time, outside any layout pass. Position 0 is the
 * recommendation slider and each added category follows it. The tests check that empty categories
 * are hidden, how the slider cycles and which cover each slide gets.
 */
package com.zalvilix.xiaoshuogu.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.view.GravityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daimajia.slider.library.SliderLayout;
import com.zalvilix.xiaoshuogu.R;
import com.zalvilix.xiaoshuogu.bean.Rankings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BookSnapAdapterTest {

    /**
     * JUnit makes a new test object per method, so each test starts from an empty adapter.
     */
    private final BookSnapAdapter adapter = new BookSnapAdapter("male", true);

    /**
     * Builds books with only a title and the relative cover /cover.jpg, which the adapter turns
     * into a full URL.
     */
    private static List<Rankings.RankingBean.BooksBean> books(String... titles) {
        List<Rankings.RankingBean.BooksBean> books = new ArrayList<>();
        for (String title : titles) {
            Rankings.RankingBean.BooksBean book = new Rankings.RankingBean.BooksBean();
            book.title = title;
            book.cover = "/cover.jpg";
            books.add(book);
        }
        return books;
    }

    private View bind(int position) {
        // Each bind gets a fresh parent with a layout manager and only creates and binds a holder;
        // nothing is attached or laid out.
        RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());
        parent.setLayoutManager(new LinearLayoutManager(parent.getContext()));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void aCategoryWithoutBooksHidesItsRow() {
        adapter.addBook(new Book(GravityCompat.START, "玄幻", new ArrayList<>()));
        adapter.addBook(new Book(GravityCompat.START, "都市", books("都市风云录")));
        // The two categories land at positions 1 and 2: the empty 玄幻 row is GONE, while 都市, with
        // one book, stays visible.
        assertEquals(View.GONE, bind(1).findViewById(R.id.root_view).getVisibility());
        assertEquals(View.VISIBLE, bind(2).findViewById(R.id.root_view).getVisibility());
    }

    @Test
    public void oneRecommendedBookShowsAStaticSlideAndMoreCycle() {
        adapter.updateRecommend(books("星河剑主"), 0);
        SliderLayout slider = bind(0).findViewById(R.id.slider);
        // A single slide hides the page indicator and leaves auto-cycling off; mCycling is
        // SliderLayout's private state, read by reflection.
        assertEquals(View.INVISIBLE, slider.getPagerIndicator().getVisibility());
        assertEquals(false, ReflectionHelpers.getField(slider, "mCycling"));
        // The relative cover gets the adapter's image host in front of it.
        assertEquals("http://statics.zhuishushenqi.com/cover.jpg", slider.getCurrentSlider().getUrl());

        adapter.updateRecommend(books("星河剑主", "万古龙帝"), 0);
        slider = bind(0).findViewById(R.id.slider);
        assertEquals(View.VISIBLE, slider.getPagerIndicator().getVisibility());
        assertEquals(true, ReflectionHelpers.getField(slider, "mCycling"));
        // Two slides start cycling, and stopping it keeps the cycling from running past the test.
        slider.stopAutoCycle();
    }

    @Test
    public void aFilteredTitleShowsTheDefaultCover() {
        adapter.updateRecommend(books("禁忌秘典"), 0);
        SliderLayout slider = bind(0).findViewById(R.id.slider);
        // For this title the slide gets no URL and falls back to the cover_default drawable, read
        // from its private mRes.
        assertNull(slider.getCurrentSlider().getUrl());
        assertEquals(R.drawable.cover_default, (int) ReflectionHelpers.getField(slider.getCurrentSlider(), "mRes"));
    }
}
