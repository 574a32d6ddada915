/*
 * Exercises the book-lists tab of MainActivity. Its male tab holds three pages, each listing the
 * same three book lists in a different order, plus a tag panel that filters them. Static helpers
 * walk from the activity through two nested pagers to a page's RecyclerView and flatten its rows
 * to text. start, rows and menu are also used by MyBookListActivityTest.
 */
package com.zalvilix.xiaoshuogu.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.zalvilix.xiaoshuogu.R;
import com.zalvilix.xiaoshuogu.ReaderApplication;
import com.zalvilix.xiaoshuogu.StubApi;
import com.zalvilix.xiaoshuogu.base.BaseRVFragment;
import com.zalvilix.xiaoshuogu.ui.activity.MainActivity;
import com.zalvilix.xiaoshuogu.ui.presenter.SubjectFragmentPresenter;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The tall screen lets all three rows of each page lay out, and shown counts those rows as
 * children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SubjectFragmentTest {

    /**
     * Expected text of each row in the default traditional script: title, author, description and
     * count message, ending in ;.
     */
    static final String HOT = "熱血玄幻精選 書蟲 最燃的玄幻小說。 共20本书 | 1500人收藏;";
    static final String EASY = "輕鬆都市合集 夜讀人 下班後的輕鬆時光。 共12本书 | 800人收藏;";
    static final String XIANXIA = "仙俠必讀書單 白衣 修仙問道，一本不落。 共35本书 | 3000人收藏;";

    /** The app on its book-lists tab. */
    public static MainActivity start() {
        // Builds the app and, without smooth scrolling, moves its main pager straight to page 1,
        // the book-lists tab.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        return activity;
    }

    /** Page i of the pager under root. */
    static Fragment page(View root, int i) {
        // The adapter's getItem must hand back the fragment already in the pager, since page views
        // are read from it; a newly built fragment would have no view.
        return ((FragmentPagerAdapter) ((ViewPager) root.findViewById(R.id.view_pager)).getAdapter()).getItem(i);
    }

    static CategorySubjectFragment male(MainActivity activity) {
        // Page 1 of the main pager is the book-lists tab, and page 0 of that tab's own pager is
        // the male tab.
        return (CategorySubjectFragment) page(page(activity.getWindow().getDecorView(), 1).getView(), 0);
    }

    static RecyclerView list(CategorySubjectFragment tab, int i) {
        // Each page's fragment view is its RecyclerView.
        return (RecyclerView) page(tab.getView(), i).getView();
    }

    static boolean shown(CategorySubjectFragment tab, int rows) {
        // True only when all three pages show exactly that many rows.
        return list(tab, 0).getChildCount() == rows && list(tab, 1).getChildCount() == rows
                && list(tab, 2).getChildCount() == rows;
    }

    /** Title, author, description and count message of each row shown. */
    public static String rows(View root) {
        // An empty list gives the empty string. Each row adds four texts joined by spaces, with ;
        // after the last, so an empty description leaves two spaces.
        RecyclerView list = root.findViewById(R.id.recyclerview);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : new int[]{R.id.tvSubCateTitle, R.id.tvSubCateAuthor, R.id.tvSubCateShort, R.id.tvSubCateMsg}) {
                text.append(((TextView) list.getChildAt(i).findViewById(id)).getText()).append(id == R.id.tvSubCateMsg ? ";" : " ");
            }
        }
        return text.toString();
    }

    public static boolean menu(MainActivity activity, int id) {
        // The activity fills a fresh menu, the item with the given id is selected, and the result
        // is whatever onMenuItemSelected reports.
        Menu menu = new MenuBuilder(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        return activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(id));
    }

    @Test
    public void bookListsTabShowsTheMaleListsInThreePages() throws Exception {
        StubApi.use();
        CategorySubjectFragment male = male(start());
        StubApi.waitFor(() -> shown(male, 3));
        assertEquals(EASY + XIANXIA + HOT, rows(list(male, 0)));
        assertEquals(EASY + HOT + XIANXIA, rows(list(male, 1)));
        // Page 2, labelled 最多收藏, orders the lists by collector count: 3000, 1500, then 800.
        assertEquals(XIANXIA + HOT + EASY, rows(list(male, 2)));
        assertEquals("最多收藏", male.tabLayout.getTabAt(2).getText());
        // Glide keeps its request as the view's tag, so a Request here shows the cover was loaded
        // through Glide.
        assertTrue(list(male, 0).getChildAt(0).findViewById(R.id.ivSubCateCover).getTag() instanceof Request);
    }

    @Test
    public void pickingATagHidesThePanelAndReloadsThePages() throws Exception {
        StubApi.use();
        MainActivity activity = start();
        CategorySubjectFragment male = male(activity);
        // Waits for both tag groups as well as the rows, so the panel opens with tags to pick.
        StubApi.waitFor(() -> male.rvTags.getAdapter().getItemCount() == 2 && shown(male, 3));
        assertTrue(menu(activity, R.id.menu_tags));
        assertEquals(View.VISIBLE, male.rsvTags.getVisibility());
        // Both tag groups must be laid out before one is clicked; in group 1, 题材, the third tag is
        // 仙侠.
        StubApi.waitFor(() -> male.rvTags.getChildCount() == 2);
        // 题材: 玄幻, 都市, 仙侠
        ((ViewGroup) male.rvTags.getChildAt(1).findViewById(R.id.llTags)).getChildAt(2).performClick();
        assertEquals(View.GONE, male.rsvTags.getVisibility());
        // After the pick, every page reloads to show only the one matching list.
        StubApi.waitFor(() -> shown(male, 1));
        assertEquals(XIANXIA, rows(list(male, 2)));
    }

    @Test
    public void pagePresenterComesThroughTheKeptInjector() throws Exception {
        StubApi.use();
        Fragment page = page(male(start()).getView(), 0);
        // mPresenter is private in BaseRVFragment, so it is read through reflection.
        Field presenter = BaseRVFragment.class.getDeclaredField("mPresenter");
        presenter.setAccessible(true);
        assertTrue(presenter.get(page) instanceof SubjectFragmentPresenter);
        // The app component must also hand out the generated members injector for
        // SubCategorySubjectFragment.
        assertTrue(ReaderApplication.getsInstance().getAppComponent().subCategorySubjectFragmentMembersInjector()
                instanceof SubCategorySubjectFragment_MembersInjector);
    }

    @Test
    public void tagsWithNoneLoadedGiveTheNetworkToast() throws Exception {
        StubApi.use();
        // Port 1 on loopback is expected to refuse connections, so loading the tags fails.
        StubApi.use("api_base_url", "http://127.0.0.1:1/");
        MainActivity activity = start();
        assertTrue(menu(activity, R.id.menu_tags));
        // With no tags loaded, the tags item shows the network error toast and leaves the panel
        // hidden.
        assertEquals(activity.getString(R.string.network_error_tips), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, male(activity).rsvTags.getVisibility());
    }

    @Test
    public void noneCoverShowsTheDefaultCover() throws Exception {
        StubApi.use();
        // commit writes the setting at once, before the activity that reads it starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("isNoneCover", true).commit();
        CategorySubjectFragment male = male(start());
        StubApi.waitFor(() -> shown(male, 3));
        ImageView cover = list(male, 0).getChildAt(0).findViewById(R.id.ivSubCateCover);
        assertEquals(R.drawable.cover_default, shadowOf(cover.getDrawable()).getCreatedFromResId());
        // No tag means no Glide request was made for the cover.
        assertNull(cover.getTag());
    }
}
