/*
 * Drives MainActivity's Text tab under Robolectric and checks what it shows against the JSON that
 * AppHost.serverJson returns for the same status-list URLs. setUp selects tab 1 and waits until
 * the fragment in R.id.fragmenttext has rows. findList re-reads the shared shown and list fields
 * on every call, so the waits pick up a fragment that a bottom-bar click swaps in. The tests
 * compare visible texts with the first record of a server page and count adapter rows, ad rows
 * included. They also drive the page dialog, the refresh button, swipe refresh, refreshing offline
 * and smooth scrolling.
 */
package com.hd.videoplayer.vpl.Activity.AllFragmentData.FragmentText;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Text tab: LatestTextFragment first, PopularTextFragment from the bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class PopularTextFragmentTest {
    private MainActivity activity;
    private PopularTextFragment shown;
    private RecyclerView list;

    @Before
    public void setUp() {
        AppHost.install();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        // Tab index 1 is the Text tab. The fragment is attached and filled only after the main
        // looper runs, so runUntil keeps calling findList, and the assertion fails if the list
        // never gets a child.
        assertTrue(AppHost.runUntil(() -> findList() && list.getChildCount() > 0));
    }

    private boolean findList() {
        // The cast also accepts LatestTextFragment, which the first test finds in this container.
        // openPopular tells the two apart with instanceof.
        shown = (PopularTextFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmenttext);
        list = shown == null ? null : (RecyclerView) shown.getView().findViewById(R.id.recycler_view);
        return list != null;
    }

    private void openPopular() {
        activity.findViewById(R.id.navigation_popular_text).performClick();
        // Waits until the container no longer holds LatestTextFragment and the new list has rows,
        // so callers act on the popular list and not on the one it replaced.
        assertTrue(AppHost.runUntil(() -> findList() && !(shown instanceof LatestTextFragment) && list.getChildCount() > 0));
    }

    private static String first(String req, int page) throws Exception {
        // Builds the same URL the fragment requests, for example req=popularstatus with page 3,
        // and returns the name of that page's first record, which the list's top row should show.
        return AppHost.serverJson("http://statusfeed.example/api/api_check.php?req=" + req + "&statustype=textstatus&page=" + page)
                .getJSONArray("data").getJSONObject(0).getString("name");
    }

    private String text(int position) {
        // A RecyclerView binds view holders only near the visible area, so it scrolls first and
        // then gives layout a turn before reading the holder.
        list.scrollToPosition(position);
        assertTrue(AppHost.runUntil(() -> list.findViewHolderForAdapterPosition(position) != null));
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txtSMS)).getText().toString();
    }

    private int rows() {
        return list.getAdapter().getItemCount(); // with an ad row after every 5
    }

    @Test
    public void textTabOpensOnTheNewestTexts() throws Exception {
        assertTrue(shown instanceof LatestTextFragment);
        assertEquals(first("statuslist", 1), text(0));
    }

    @Test
    public void tappingATextShowsItAloneAndBackReturnsToTheList() {
        String tapped = text(2);
        // text(2) leaves the list at its top, so child index 2 is the row at adapter position 2.
        list.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // SingleTextFragment sits over android.R.id.content. Back must remove it again, leaving
        // that slot empty and the list attached with the same row.
        Fragment single = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(single instanceof SingleTextFragment);
        assertEquals(tapped, ((TextView) single.getView().findViewById(R.id.txtSMS)).getText().toString());

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentById(android.R.id.content));
        assertTrue(list.isAttachedToWindow());
        assertEquals(tapped, text(2));
    }

    @Test
    public void popularOpensOnPageThreeOfTheMostViewed() throws Exception {
        openPopular();
        assertEquals(first("popularstatus", 3), text(0));
        // Five texts plus one ad row make 6 adapter rows.
        assertEquals(6, rows()); // the last 5 of 25
    }

    @Test
    public void pageButtonOffersEveryPageLoadsTheChosenOneAndScrollingPagesOn() throws Exception {
        openPopular();
        shown.getView().findViewById(R.id.fab).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(" Go to Page ", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        ListView pages = dialog.getListView();
        // There is one entry per page. The checked index is zero-based, so index 2 marks page 3.
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals("Page 2", pages.getAdapter().getItem(1).toString());
        assertEquals(2, pages.getCheckedItemPosition()); // page 3 is on show
        // Choosing index 1 loads page 2. Its 10 texts plus 2 ad rows make 12, and the dialog must
        // have closed.
        pages.performItemClick(pages.getChildAt(1), 1, 1);
        assertTrue(AppHost.runUntil(() -> rows() == 12 && !dialog.isShowing()));
        assertEquals(first("popularstatus", 2), text(0));
        shown.getView().findViewById(R.id.fab).performClick();
        AlertDialog reopened = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, reopened.getListView().getCheckedItemPosition()); // now page 2
        reopened.dismiss();

        // Page 3 adds its 5 texts and 1 ad row after the 12 rows already shown, so its first text
        // lands at position 12.
        list.scrollBy(0, 100000);
        assertTrue(AppHost.runUntil(() -> rows() == 18)); // page 3 appended
        assertEquals(first("popularstatus", 3), text(12));
    }

    @Test
    public void refreshButtonAndSwipeReloadTheList() throws Exception {
        openPopular();
        shown.getView().findViewById(R.id.btnRefresh).performClick();
        // Both refresh paths empty the adapter at once, so the count reads 0 straight after the
        // call and 6 once page 3 is back.
        assertEquals(0, rows());
        assertTrue(AppHost.runUntil(() -> rows() == 6));
        shown.onRefresh();
        assertEquals(0, rows());
        assertTrue(AppHost.runUntil(() -> rows() == 6));
        assertEquals(first("popularstatus", 3), text(0));
    }

    @Test
    public void withoutNetworkRefreshingToastsAndRequestsNothing() {
        openPopular();
        // With no active network the button only toasts and leaves the 6 rows in place. Swipe
        // refresh also toasts but empties the list, and since it requests nothing, 0 rows and 0
        // children remain after settling.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shown.getView().findViewById(R.id.btnRefresh).performClick();
        assertEquals("No Network Present", ShadowToast.getTextOfLatestToast());
        assertEquals(6, rows());

        // Clearing the toast means the next assertion can pass only if onRefresh shows its own
        // toast.
        ShadowToast.reset();
        shown.onRefresh();
        assertEquals("No Network Present", ShadowToast.getTextOfLatestToast());
        AppHost.settle(300);
        assertEquals(0, rows());
        assertEquals("rows left on screen", 0, list.getChildCount());
    }

    @Test
    public void smoothScrollingReachesTheRow() {
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        // Row 4 must start off screen so the test proves the scroll moved it.
        assertTrue(layout.findLastCompletelyVisibleItemPosition() < 4);
        list.smoothScrollToPosition(4);
        // Each pass advances the main looper by one frame until row 4 lies wholly inside the
        // visible range.
        assertTrue(AppHost.runUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); // animation frames
            return layout.findFirstCompletelyVisibleItemPosition() <= 4 && layout.findLastCompletelyVisibleItemPosition() >= 4;
        }));
    }
}
