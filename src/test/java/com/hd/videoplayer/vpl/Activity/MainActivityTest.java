/*
 * Checks MainActivity's first screen and its side effects: three section tabs, a latest list
 * filled from page 2 of the server's video statuses, the recents service started during creation,
 * and the ideas menu item opening StatusMain. setUp installs the host and creates a fresh activity
 * for each test.
 */
package com.hd.videoplayer.vpl.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.hd.videoplayer.vpl.Activity.Ideas.StatusMain;
import com.hd.videoplayer.vpl.AppHost;
import com.hd.videoplayer.vpl.CommonUtils.OnClearFromRecentService;
import com.hd.videoplayer.vpl.R;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        AppHost.install();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void opensOnTheSectionTabsWithTheLatestVideosFromPageTwo() throws Exception {
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Video", tabs.getTabAt(0).getText());
        assertEquals("Text", tabs.getTabAt(1).getText());
        assertEquals("DP Image", tabs.getTabAt(2).getText());

        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.latest_recycler_view);
        // The list fills asynchronously; runUntil idles the main looper until at least one row
        // exists.
        assertTrue(AppHost.runUntil(() -> list.getChildCount() > 0));
        // The expected data is read straight from the server. Matching the first row's title to
        // the first item's name shows the app keeps the served order.
        JSONArray expected = AppHost.serverJson(
                "http://statusfeed.example/api/api_check.php?req=statuslist&statustype=videostatus&page=2").getJSONArray("data");
        TextView firstTitle = (TextView) list.getChildAt(0).findViewById(R.id.txtVideoTitle);
        assertEquals(expected.getJSONObject(0).getString("name"), firstTitle.getText().toString());
    }

    @Test
    public void startsTheRecentsServiceAndOpensIdeasFromTheMenu() {
        // The service was started during setup, so it is already waiting in the queue.
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(OnClearFromRecentService.class.getName(), service.getComponent().getClassName());

        shadowOf(activity).clickMenuItem(R.id.action_ideas);
        assertEquals(StatusMain.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
