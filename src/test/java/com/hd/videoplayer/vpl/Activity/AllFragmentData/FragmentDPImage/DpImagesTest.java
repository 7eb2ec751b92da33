/*
 * Robolectric tests of the DP image tab of MainActivity. Each test installs AppHost, opens the
 * activity on the tab at index 2 and waits for LatestDpImagesFragment; the tests then switch
 * sections with the bottom bar's items and compare what the grid shows with the JSON
 * AppHost.serverJson gives for the same request. Pictures are matched by one pixel of the decoded
 * server bytes, counts by the server's data arrays.
 */
package com.hd.videoplayer.vpl.Activity.AllFragmentData.FragmentDPImage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.hd.videoplayer.vpl.Activity.AllFragmentData.FragmentVideo.CategoryFragment;
import com.hd.videoplayer.vpl.Activity.MainActivity;
import com.hd.videoplayer.vpl.AppHost;
import com.hd.videoplayer.vpl.R;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DpImagesTest {
    /**
     * Tests append the list request and page, e.g. statuslist&page=1 or popularstatus&page=2.
     */
    private static final String API = "http://statusfeed.example/api/api_check.php?statustype=imagestatus&req=";
    private MainActivity activity;

    @Before
    public void setUp() {
        AppHost.install();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(2).select();
        // The wait's result is not asserted here; the tests check the shown fragment themselves.
        AppHost.runUntil(() -> shown() instanceof LatestDpImagesFragment);
    }

    private Fragment shown() {
        // The section fragment in the fragmentdpimage container, which the bottom bar swaps.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentdpimage);
    }

    private RecyclerView grid() {
        final RecyclerView grid = (RecyclerView) shown().getView().findViewById(R.id.latest_recycler_view);
        // Items arrive after a request, so this waits for the first laid-out tile before any count
        // is read.
        assertTrue(AppHost.runUntil(() -> grid.getChildCount() > 0));
        return grid;
    }

    /** Waits until the tile shows the server's picture at url (by its solid colour), not the placeholder. */
    private static boolean showsPicture(final ImageView tile, String url) throws Exception {
        byte[] jpeg = AppHost.serverBytes(url);
        // want is read from the same bytes the tile should load, so equality rules out a
        // placeholder or another item's picture.
        final int want = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getPixel(2, 2);
        return AppHost.runUntil(() -> {
            // Picasso batches results for 200 ms of the (paused) looper clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return tile.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) tile.getDrawable()).getBitmap().getPixel(2, 2) == want;
        });
    }

    @Test
    public void dpTabOpensOnTheNewestPicturesLoadedFromTheirUrls() throws Exception {
        assertEquals(LatestDpImagesFragment.class, shown().getClass());
        RecyclerView grid = grid();
        JSONArray expected = AppHost.serverJson(API + "statuslist&page=1").getJSONArray("data");
        // Page 1 yields exactly one adapter item per data entry, with no loading or extra rows
        // counted.
        assertEquals(expected.length(), grid.getAdapter().getItemCount());
        // Only the first three tiles, which are laid out on screen.
        for (int i = 0; i < 3; i++) {
            assertTrue("tile " + i, showsPicture((ImageView) grid.getChildAt(i), expected.getJSONObject(i).getString("imgurl")));
        }
    }

    @Test
    public void popularTabListsMostViewedFirstAndPagesToTheEnd() throws Exception {
        activity.findViewById(R.id.navigation_popular_dpimage).performClick();
        assertTrue(AppHost.runUntil(() -> shown() instanceof PopularDpImagesFragment));
        RecyclerView grid = grid();
        JSONObject first = AppHost.serverJson(API + "popularstatus&page=1");
        JSONArray data = first.getJSONArray("data");
        assertEquals(data.length(), grid.getAdapter().getItemCount());
        assertTrue(showsPicture((ImageView) grid.getChildAt(0), data.getJSONObject(0).getString("imgurl")));

        // Ceiling division, e.g. total_rec 45 and limit 20 give (45 + 19) / 20 = 3 pages, so pages
        // 2 and 3 are fetched.
        int total = first.getInt("total_rec"), pages = (total + first.getInt("limit") - 1) / first.getInt("limit");
        for (int page = 2; page <= pages; page++) {
            final int before = grid.getAdapter().getItemCount();
            // Scrolling far past the end triggers the next page; the wait ends when the count
            // grows.
            grid.scrollBy(0, 100000);
            assertTrue("page " + page, AppHost.runUntil(() -> grid.getAdapter().getItemCount() > before));
        }
        // After the last page the count equals total_rec, so no loading row is left in the
        // adapter.
        assertEquals(total, grid.getAdapter().getItemCount());
        grid.scrollBy(0, 100000);
        data = AppHost.serverJson(API + "popularstatus&page=" + pages).getJSONArray("data");
        // The last laid-out child must show the last item of the last page.
        assertTrue(showsPicture((ImageView) grid.getChildAt(grid.getChildCount() - 1), data.getJSONObject(data.length() - 1).getString("imgurl")));
    }

    @Test
    public void categoryTabShowsTheCategoryGridForDpImages() throws Exception {
        activity.findViewById(R.id.navigation_catgory_dpimage).performClick();
        assertTrue(AppHost.runUntil(() -> shown() instanceof CategoryFragment));
        final RecyclerView cats = (RecyclerView) shown().getView().findViewById(R.id.category_recycler_view);
        // The categories come from a separate endpoint, so the expected count is read from it
        // directly.
        int expected = AppHost.serverJson("http://categoryserver.example/api/category_cehck.php").getJSONArray("data").length();
        assertTrue(AppHost.runUntil(() -> cats.getAdapter().getItemCount() == expected));
    }
}
