/*
 * Drives the Video tab's LatestFragment and its Trending tab, PopularFragment, under Robolectric,
 * checking row titles against the JSON at the LATEST and POPULAR page URLs. The static helpers
 * take the list as an argument, so one set serves both fragments. rows counts adapter rows
 * including ad and loading rows, title scrolls a position into view and reads it, and
 * scrollToEndAndWait triggers the next page. The tests cover paging up to the last page, pull to
 * refresh restarting paging, a refresh that races a page load, the go-to-top button and the
 * offline state.
 */
package com.hd.videoplayer.vpl.Activity.AllFragmentData.FragmentVideo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hd.videoplayer.vpl.Activity.MainActivity;
import com.hd.videoplayer.vpl.AppHost;
import com.hd.videoplayer.vpl.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The Video tab's lists: LatestFragment, and PopularFragment (Trending) that pages the same way. */
@RunWith(RobolectricTestRunner.class)
public class LatestFragmentTest {
    /**
     * Callers append the page number, so LATEST + 3 is page 3.
     */
    private static final String LATEST = "http://statusfeed.example/api/api_check.php?req=statuslist&statustype=videostatus&page=";
    private static final String POPULAR = "http://statusfeed.example/api/api_check.php?req=popularstatus&statustype=videostatus&page=";
    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        AppHost.install();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The Video tab shows first, so its list exists right after setup.
        list = (RecyclerView) activity.findViewById(R.id.latest_recycler_view);
    }

    private static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount(); // with an ad row after every 5
    }

    private static String title(RecyclerView list, int position) {
        list.scrollToPosition(position);
        assertTrue(AppHost.runUntil(() -> list.findViewHolderForAdapterPosition(position) != null));
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txtVideoTitle)).getText().toString();
    }

    private static String name(String url, int item) throws Exception {
        return AppHost.serverJson(url).getJSONArray("data").getJSONObject(item).getString("name");
    }

    private static void scrollToEndAndWait(RecyclerView list, int rows) {
        list.scrollBy(0, 100000);
        assertTrue(AppHost.runUntil(() -> rows(list) == rows));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilTheLast() throws Exception {
        // The list opens with page 2, where 10 titles plus 2 ad rows make 12.
        assertTrue(AppHost.runUntil(() -> rows(list) == 12)); // page 2
        list.scrollBy(0, 100000);
        // Right after the scroll the adapter holds one extra loading row, 12 plus 1. When page 3
        // arrives, its 5 titles and 1 ad row replace it, making 18.
        assertEquals("loading row", 13, rows(list));
        assertTrue(AppHost.runUntil(() -> rows(list) == 18));
        // Positions 12 to 16 hold page 3's items 0 to 4 in order, because the ad row comes after
        // the fifth.
        assertEquals(name(LATEST + 3, 0), title(list, 12));
        assertEquals(name(LATEST + 3, 4), title(list, 16));

        list.scrollBy(0, -100000);
        // Scrolling up and back down reaches the end again. No loading row may be added, and the
        // count must stay 18 even after settling.
        list.scrollBy(0, 100000); // page 3 of 25 records is the last
        assertEquals("no request past the last page", 18, rows(list));
        AppHost.settle(300);
        assertEquals(18, rows(list));
    }

    @Test
    public void pullToRefreshReloadsFromTheStartAndPagingStartsOver() throws Exception {
        assertTrue(AppHost.runUntil(() -> rows(list) == 12));
        scrollToEndAndWait(list, 18);
        ((LatestFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment)).onRefresh();
        // onRefresh empties the adapter at once, then reloads from page 2, and paging from there
        // reaches 18 again.
        assertEquals(0, rows(list));
        assertTrue(AppHost.runUntil(() -> rows(list) == 12));
        assertEquals(name(LATEST + 2, 0), title(list, 0));
        scrollToEndAndWait(list, 18);
    }

    private RecyclerView openTrending() {
        activity.findViewById(R.id.navigation_popular).performClick();
        assertTrue(AppHost.runUntil(() -> activity.findViewById(R.id.popular_recycler_view) != null));
        RecyclerView popular = (RecyclerView) activity.findViewById(R.id.popular_recycler_view);
        // Trending opens on page 1: 10 titles and 2 ad rows.
        assertTrue(AppHost.runUntil(() -> rows(popular) == 12));
        return popular;
    }

    @Test
    public void trendingTabListsMostViewedFirstAndPagesOn() throws Exception {
        RecyclerView popular = openTrending();
        assertEquals("Trending", activity.getTitle());
        assertEquals(name(POPULAR + 1, 0), title(popular, 0));
        // Popular page 2 is full, so 12 more rows make 24, and its first title sits at position
        // 12.
        scrollToEndAndWait(popular, 24);
        assertEquals(name(POPULAR + 2, 0), title(popular, 12));
    }

    @Test
    public void refreshWhileTheNextPageLoadsShowsOnlyTheFirstPage() throws Exception {
        RecyclerView popular = openTrending();
        popular.scrollBy(0, 100000);
        assertEquals("loading row", 13, rows(popular));
        ((PopularFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment)).onRefresh();
        assertTrue(AppHost.runUntil(() -> rows(popular) == 12));
        AppHost.settle(500);
        assertEquals(12, rows(popular));
        assertEquals(name(POPULAR + 1, 0), title(popular, 0));
        // Position 10 is page 1's item 9. Positions 0 to 4 hold items 0 to 4, 5 is an ad, and 6 to
        // 10 hold items 5 to 9.
        assertEquals(name(POPULAR + 1, 9), title(popular, 10));
    }

    @Test
    public void goToTopButtonShowsFromTheFourthRowAndScrollsBackUp() {
        assertTrue(AppHost.runUntil(() -> rows(list) == 12));
        View fab = activity.findViewById(R.id.fabGoToTop);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        // Scrolls in 20 pixel steps so the button is checked hidden at each offset until the first
        // visible row reaches index 3, the fourth row.
        while (layout.findFirstVisibleItemPosition() < 3) {
            assertEquals(View.GONE, fab.getVisibility());
            list.scrollBy(0, 20);
        }
        assertEquals(View.VISIBLE, fab.getVisibility());

        fab.performClick();
        assertTrue(AppHost.runUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); // animation frames
            return layout.findFirstCompletelyVisibleItemPosition() == 0;
        }));
        // Back at the top, the button hides again.
        assertEquals(View.GONE, fab.getVisibility());
    }

    @Test
    public void withoutNetworkNothingIsRequestedAndRefreshSaysSo() {
        // The ConnectivityManager is app-wide, so this setting holds for the fresh activity built
        // next. The setUp activity had already loaded while online.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = (RecyclerView) activity.findViewById(R.id.latest_recycler_view);
        LatestFragment latest = (LatestFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
        AppHost.settle(300);
        assertEquals(0, rows(list));
        // Offline, the loader view stays hidden and no rows arrive.
        assertEquals(View.GONE, latest.getView().findViewById(R.id.rel_screen_loder).getVisibility());

        latest.onRefresh();
        assertEquals("No Network Present!!", ShadowToast.getTextOfLatestToast());
        AppHost.settle(300);
        assertEquals(0, rows(list));
    }
}
