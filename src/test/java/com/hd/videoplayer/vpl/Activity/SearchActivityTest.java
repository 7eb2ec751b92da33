/*
 * Follows a search from the main screen's toolbar to the result list. Submitting "rain" must start
 * SearchActivity with the word in "searchtext" and "search" in "mode". That activity must then
 * list exactly the names the server gives for the matching query, page 1. names and shown are
 * shared helpers from VideoStatusActivityTest.
 */
package com.hd.videoplayer.vpl.Activity;

import static com.hd.videoplayer.vpl.Activity.CategoryActivity.VideoStatusActivityTest.names;
import static com.hd.videoplayer.vpl.Activity.CategoryActivity.VideoStatusActivityTest.shown;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import com.hd.videoplayer.vpl.AppHost;
import com.hd.videoplayer.vpl.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void setUp() {
        AppHost.install();
    }

    @Test
    public void submittingAWordInTheVideoSectionListsTheVideosWhoseNameHoldsIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs pending main-looper work so the toolbar menu is in place before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        // Expanding the search item brings up its SearchView. Passing true to setQuery submits the
        // query, which is what starts the search screen.
        menu.performIdentifierAction(R.id.menu_search, 0);
        ((SearchView) menu.findItem(R.id.menu_search).getActionView()).setQuery("rain", true);

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("rain", intent.getStringExtra("searchtext"));
        assertEquals("search", intent.getStringExtra("mode"));
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        View loader = activity.findViewById(R.id.rel_screen_loder);
        // The loader hides once the results have arrived.
        assertTrue(AppHost.runUntil(() -> loader.getVisibility() == View.GONE));
        // The argument is the query part of the server URL, so the rows must match that query's
        // first page in order.
        assertEquals(names("videostatus&search=rain&page=1"), shown((RecyclerView) activity.findViewById(R.id.recycler_view), R.id.txtVideoTitle));
    }
}
