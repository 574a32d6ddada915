/*
 * Starts the app with StubApi in use and checks the store's three tabs. It then checks that the
 * only menu action opens the search screen. Finally it draws the whole window into
 * target/start.png.
 */
package com.zalvilix.xiaoshuogu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.Window;

import com.zalvilix.xiaoshuogu.R;
import com.zalvilix.xiaoshuogu.StubApi;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics make root.draw paint real pixels, which the saved PNG needs. The qualifiers fix
 * the screen at 360 by 640 dp, so every run draws the same size.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class MainActivityTest {

    /** The start. It also saves what it shows as target/start.png (README). */
    @Test
    public void startShowsTheStoreTabsAndItsSearchAction() throws Exception {
        StubApi.use();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View store = activity.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView rows = store.findViewById(R.id.recyclerView);
        // Child 0 is the header, so more than one child means a category row is laid out. That
        // row's inner list must also hold a book before anything is checked.
        StubApi.waitFor(() -> rows.getChildCount() > 1 && ((RecyclerView) rows.getChildAt(1).findViewById(R.id.recyclerView)).getChildCount() > 0);
        TabLayout tabs = store.findViewById(R.id.tab_layout);
        assertEquals("男生 女生 排行", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " " + tabs.getTabAt(2).getText());

        // The activity fills a menu built here, so the count of 1 covers every item it adds,
        // search included.
        Menu menu = new MenuBuilder(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        assertEquals(1, menu.size());
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.action_search));
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and ARGB_8888 keeps full colour for the
        // PNG.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream fails if the target folder is missing, and the stream closes even when
        // compress throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
