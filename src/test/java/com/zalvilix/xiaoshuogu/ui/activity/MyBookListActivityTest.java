/*
 * Opens the my-book-lists screen through the main menu, with two lists saved through StubApi. It
 * checks each row's title, author, description and count text in both scripts.
 */
package com.zalvilix.xiaoshuogu.ui.activity;

import static com.zalvilix.xiaoshuogu.ui.fragment.SubjectFragmentTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zalvilix.xiaoshuogu.R;
import com.zalvilix.xiaoshuogu.StubApi;
import com.zalvilix.xiaoshuogu.ui.fragment.SubjectFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyBookListActivityTest {

    /** Two saved lists, the first written in both scripts. */
    static final String SAVED = "[{\"_id\":\"m1\",\"title\":\"轻松書單\",\"author\":\"夜讀人\",\"desc\":\"好书\",\"cover\":\"/c.jpg\","
            + "\"bookCount\":3,\"collectorCount\":40},{\"_id\":\"m2\",\"title\":\"书单\",\"author\":\"我\",\"desc\":\"\",\"cover\":\"/d.jpg\"}]";

    /**
     * Picks the menu item on a fresh main activity, then builds the screen from the very intent
     * the app started, so its extras arrive as the app set them.
     */
    static MyBookListActivity myBookLists() {
        SubjectFragmentTest.menu(SubjectFragmentTest.start(), R.id.menu_my_book_list);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyBookListActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MyBookListActivity.class, intent).setup().get();
    }

    @Test
    public void myBookListsShowsTheListsSavedOnTheDevice() throws Exception {
        StubApi.use("myBookLists", SAVED);
        // The default script is traditional, so 轻松書單 becomes 輕鬆書單, yet the count text keeps 书. m2
        // has no counts, so both read 0, and its empty desc leaves two spaces before 共.
        assertEquals("輕鬆書單 夜讀人 好書 共3本书 | 40人收藏;書單 我  共0本书 | 0人收藏;",
                rows(myBookLists().getWindow().getDecorView()));
    }

    @Test
    public void languageSettingConvertsTheListsBothWays() throws Exception {
        StubApi.use("myBookLists", SAVED, "language", "SIMPLIFIED_CHINESE");
        assertEquals("轻松书单 夜读人 好书 共3本书 | 40人收藏;书单 我  共0本书 | 0人收藏;",
                rows(myBookLists().getWindow().getDecorView()));
    }
}
