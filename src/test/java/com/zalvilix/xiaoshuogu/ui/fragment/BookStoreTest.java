/*
 * Drives the book store tabs against StubApi data. Each helper starts a fresh MainActivity, moves
 * its pager to a tab and waits for rows to appear. The tests then click through to the ranking,
 * category, detail and search screens. nextStarted reads the intent the app just fired, and open
 * builds the named screen from it, so the screen gets the same extras. Texts are compared in the
 * script the language setting picks, traditional unless set.
 */
package com.zalvilix.xiaoshuogu.ui.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.zalvilix.xiaoshuogu.R;
import com.zalvilix.xiaoshuogu.StubApi;
import com.zalvilix.xiaoshuogu.ui.activity.BookDetailActivity;
import com.zalvilix.xiaoshuogu.ui.activity.MainActivity;
import com.zalvilix.xiaoshuogu.ui.activity.SearchActivity;
import com.zalvilix.xiaoshuogu.ui.activity.SubCategoryListActivity;
import com.zalvilix.xiaoshuogu.ui.activity.SubOtherHomeRankActivity;
import com.zalvilix.xiaoshuogu.ui.activity.SubRankActivity;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The tall screen lets every category row up to adapter position 4 be laid out.
 * findViewHolderForAdapterPosition gives null for rows that are not laid out, and titles waits for
 * every list item to have a view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class BookStoreTest {

    private Fragment store;

    /** Starts the app, shows the store's tab and returns its fragment's view. */
    private View tab(int position) {
        // Every call builds a new activity, so one test may hold several at once; store is set to
        // the newest one's fragment.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        store = activity.getSupportFragmentManager().getFragments().get(0);
        ((ViewPager) store.getView().findViewById(R.id.view_pager)).setCurrentItem(position);
        // Moving the pager first makes it create the tab's fragment, and reading it by index
        // relies on the child fragments being added in page order.
        return store.getChildFragmentManager().getFragments().get(position).getView();
    }

    /** The category rows of a gender's tab, once the first row and the header's slider show. */
    private RecyclerView rows(int position, boolean withSlider) throws Exception {
        RecyclerView rows = tab(position).findViewById(R.id.recyclerView);
        // Row 1 must already show books, and when asked, the header's slider must also have a
        // current slide.
        StubApi.waitFor(() -> rows.getChildCount() > 1 && books(rows, 1).getChildCount() > 0
                && (!withSlider || slider(rows).getCurrentSlider() != null));
        return rows;
    }

    private static RecyclerView books(RecyclerView rows, int position) {
        // This throws a NullPointerException if that row is not laid out.
        return rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.recyclerView);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static SliderLayout slider(RecyclerView rows) {
        return rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.slider);
    }

    private static Intent nextStarted() throws Exception {
        StubApi.waitFor(() -> true);
        // Robolectric removes the intent it returns, so each call sees the next one, and it gives
        // null when nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        // Checks the target class first, so a wrong screen fails here with both class names rather
        // than during its setup.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The view that the screen set as its content. */
    @SuppressWarnings("unchecked")
    private static <V extends View> V content(android.app.Activity screen) {
        // Child 0 of android.R.id.content is the view passed to setContentView, and the unchecked
        // cast fails at the caller if the type is wrong.
        return (V) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Waits for the list's books and returns the title of each. */
    private static String[] titles(RecyclerView list) throws Exception {
        // This holds only once every item has a child view, which the tall screen allows; the
        // adapter check covers lists not yet filled.
        StubApi.waitFor(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
        String[] titles = new String[list.getChildCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = text(list.getChildAt(i), R.id.nameTextView);
        }
        return titles;
    }

    @Test
    public void categoryTabShowsSliderAndRowsFromServerThenFromCache() throws Exception {
        StubApi.use();
        RecyclerView rows = rows(0, true);
        SliderLayout slider = slider(rows);
        // Stopping the cycle keeps the position and the description read below on the same slide.
        slider.stopAutoCycle();
        // The slider may rest on any slide, so the expected text is picked by its position; for
        // example, position 2 gives 御剑九霄.
        assertEquals(new String[]{"星河剑主", "禁忌秘典", "御剑九霄"}[slider.getCurrentPosition()], slider.getCurrentSlider().getDescription());
        // Row 1 must list these three books in this order.
        assertArrayEquals(new String[]{"星河剑主", "万古龙帝", "禁忌秘典"}, titles(books(rows, 1)));
        // Traditional script by default.
        assertEquals("歷史", text(rows.findViewHolderForAdapterPosition(4).itemView, R.id.snapTextView));

        // A server that never answers: the rows can only come from the cache.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            // Port 0 gave the socket a free loopback port, and its backlog accepts connections
            // that nothing reads or answers, so requests sent to this base URL get no reply.
            StubApi.use("api_base_url", "http://127.0.0.1:" + silent.getLocalPort() + "/");
            // A new activity must still list the same three books, and the slider is not waited
            // for.
            assertArrayEquals(new String[]{"星河剑主", "万古龙帝", "禁忌秘典"}, titles(books(rows(0, false), 1)));
        }
    }

    @Test
    public void simplifiedChineseShowsTextAsGiven() throws Exception {
        StubApi.use("language", "SIMPLIFIED_CHINESE");
        // Row 4's category name stays 历史, against 歷史 in the default script.
        assertEquals("历史", text(rows(0, false).findViewHolderForAdapterPosition(4).itemView, R.id.snapTextView));
    }

    @Test
    public void shortcutsOpenRankingScreensWithTheGendersIds() throws Exception {
        StubApi.use();
        // The hot shortcut sits in the header at adapter position 0.
        rows(0, false).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.hot).performClick();
        Intent intent = nextStarted();
        assertArrayEquals(new String[]{"54d42d92321052167dfb75e3", "564d820bc319238a644fb408", "564d8494fe996c25652644d2"},
                intent.getStringArrayExtra("ids"));
        ViewPager pages = open(SubRankActivity.class, intent).findViewById(R.id.view_pager);
        assertArrayEquals(new String[]{"星河剑主", "都市风云录", "问道长生"}, titles((RecyclerView) pages.getChildAt(0)));
        assertArrayEquals(new String[]{"问道长生", "万古龙帝", "三国争霸记"}, titles((RecyclerView) pages.getChildAt(2)));

        // Tab 1 is the second gender tab, and its recommend button opens a single ranking chosen
        // by one id.
        rows(1, false).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recommend).performClick();
        intent = nextStarted();
        assertEquals("5a684551fc84c2b8efaab179", intent.getStringExtra("id"));
        // SubOtherHomeRankActivity's content view is itself the book list.
        assertArrayEquals(new String[]{"宫墙柳", "精灵之森"}, titles(content(open(SubOtherHomeRankActivity.class, intent))));
    }

    @Test
    public void sliderClickOpensTheBooksDetail() throws Exception {
        StubApi.use();
        SliderLayout slider = slider(rows(0, true));
        slider.stopAutoCycle();
        // Position 2 is the third slide, 御剑九霄, whose detail is checked below.
        slider.setCurrentPosition(2);
        slider.getCurrentSlider().getView().performClick();
        BookDetailActivity detail = open(BookDetailActivity.class, nextStarted());
        // The detail screen fills its title later, so the wait ends once the title text is not
        // empty.
        StubApi.waitFor(() -> text(detail.getWindow().getDecorView(), R.id.tvBookTitle).length() > 0);
        View view = detail.getWindow().getDecorView();
        assertEquals("御剑九霄 云舟 仙侠 第五十章 剑心 一剑九霄，逍遥天地。", text(view, R.id.tvBookTitle) + " " + text(view, R.id.tvAuthor) + " "
                + text(view, R.id.tvCategory) + " " + text(view, R.id.tvLatestChapter) + " " + text(view, R.id.tvIntro));
    }

    @Test
    public void moreOpensTheCategoryListInSimplifiedChinese() throws Exception {
        StubApi.use();
        rows(0, false).findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.moreLayout).performClick();
        Intent intent = nextStarted();
        // Row 4 shows 歷史 in the default script, yet the intent carries the simplified 历史, along
        // with the tab's gender, male.
        assertEquals("历史 male", intent.getStringExtra("category") + " " + intent.getStringExtra("gender"));
        assertArrayEquals(new String[]{"大明风华录", "三国争霸记"}, titles(content(open(SubCategoryListActivity.class, intent))));
    }

    @Test
    public void rankingTabOpensARanking() throws Exception {
        StubApi.use();
        // The ranking tab's fragment view is the ListView itself.
        ListView list = (ListView) tab(2);
        StubApi.waitFor(() -> list.getAdapter() != null);
        assertEquals("男生 · 编辑推荐", list.getAdapter().getItem(1));
        // Item 1, 男生 · 编辑推荐, starts a screen with one id, and item 0 starts one with the same
        // three ids as the hot shortcut.
        list.performItemClick(null, 1, 1);
        assertEquals("5a6844aafc84c2b8efaa6b6e", nextStarted().getStringExtra("id"));
        list.performItemClick(null, 0, 0);
        assertArrayEquals(new String[]{"54d42d92321052167dfb75e3", "564d820bc319238a644fb408", "564d8494fe996c25652644d2"},
                nextStarted().getStringArrayExtra("ids"));
    }

    @Test
    public void searchFindsBooksByTitleOrAuthor() throws Exception {
        StubApi.use();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        LinearLayout layout = content(search);
        EditText query = (EditText) layout.getChildAt(0);
        // An empty query adds no result list, leaving the EditText as the only child.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(1, layout.getChildCount());
        query.setText("林");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Neither title holds 林, so both books matched through their authors.
        assertArrayEquals(new String[]{"星河剑主", "总裁的秘书"}, titles((RecyclerView) layout.getChildAt(1)));
    }
}
