/*
 * Checks the Category tab of each MainActivity section against the category list in the server
 * JSON: each cell's name and circular image, and that tapping the second cell starts that
 * section's own screen with the category's name and id as the catname and catid extras.
 * tapSecondCategory holds this flow and reuses one MainActivity within a test, so the text and DP
 * image sections are checked on the same activity by switching tabs. A CategoryFragment made by
 * newInstance is also checked: it must list each category once after two overlapping refreshes.
 */
package com.hd.videoplayer.vpl.Activity.AllFragmentData.FragmentVideo;

import static com.hd.videoplayer.vpl.Activity.CategoryActivity.VideoStatusActivityTest.shown;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hd.videoplayer.vpl.Activity.CategoryActivity.DPImagesStatusActivity;
import com.hd.videoplayer.vpl.Activity.CategoryActivity.TextStatusActivity;
import com.hd.videoplayer.vpl.Activity.CategoryActivity.VideoStatusActivity;
import com.hd.videoplayer.vpl.Activity.MainActivity;
import com.hd.videoplayer.vpl.AppHost;
import com.hd.videoplayer.vpl.R;
import com.hd.videoplayer.vpl.progressview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryFragmentTest {
    private MainActivity activity;

    /** Opens a section's Category tab, checks the grid against the server, taps the second category. */
    private void tapSecondCategory(int tab, int navigationItem, int container, Class<?> opens) throws Exception {
        // JUnit builds a new test instance for each test, so activity is null on a test's first
        // call, and a second call only switches tabs.
        if (activity == null) {
            AppHost.install();
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(tab).select();
        // The section's bottom-bar item exists only once the chosen tab's view is in place.
        assertTrue(AppHost.runUntil(() -> activity.findViewById(navigationItem) != null));
        activity.findViewById(navigationItem).performClick();
        FragmentManager fragments = activity.getSupportFragmentManager();
        assertTrue(AppHost.runUntil(() -> fragments.findFragmentById(container) instanceof CategoryFragment));
        RecyclerView grid = (RecyclerView) fragments.findFragmentById(container).getView().findViewById(R.id.category_recycler_view);
        JSONArray categories = AppHost.serverJson("http://categoryserver.example/api/category_cehck.php").getJSONArray("data");
        // Equal counts mean every cell is laid out, so getChildAt(i) below reaches each category
        // in server order.
        assertTrue(AppHost.runUntil(() -> grid.getChildCount() == categories.length()));
        for (int i = 0; i < categories.length(); i++) {
            View cell = grid.getChildAt(i);
            assertEquals(categories.getJSONObject(i).getString("category_name"),
                    ((TextView) cell.findViewById(R.id.textCategoryName)).getText().toString());
            assertTrue(cell.findViewById(R.id.imgcategory) instanceof CircleImageView);
        }
        // Index 1 is the second category, and the extras checked below must come from that same
        // JSON object.
        grid.getChildAt(1).findViewById(R.id.LLcatclick).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(opens.getName(), started.getComponent().getClassName());
        assertEquals(categories.getJSONObject(1).getString("category_name"), started.getStringExtra("catname"));
        assertEquals(categories.getJSONObject(1).getString("category_id"), started.getStringExtra("catid"));
    }

    @Test
    public void videoCategoryGridShowsTheServersCategoriesAndOpensOne() throws Exception {
        tapSecondCategory(0, R.id.navigation_catgory, R.id.fragment, VideoStatusActivity.class);
    }

    @Test
    public void textAndDpImageSectionsListTheSameCategoriesAndOpenTheirOwnScreens() throws Exception {
        tapSecondCategory(1, R.id.navigation_catgory_text, R.id.fragmenttext, TextStatusActivity.class);
        tapSecondCategory(2, R.id.navigation_catgory_dpimage, R.id.fragmentdpimage, DPImagesStatusActivity.class);
    }

    @Test
    public void fromNewInstanceItListsTheCategoriesOnceThoughRefreshedTwiceAtOnce() throws Exception {
        AppHost.install();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CategoryFragment category = CategoryFragment.newInstance("4");
        // commitNow attaches the fragment at once, so getView below already has its views.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment, category).commitNow();
        RecyclerView grid = (RecyclerView) category.getView().findViewById(R.id.category_recycler_view);
        JSONArray categories = AppHost.serverJson("http://categoryserver.example/api/category_cehck.php").getJSONArray("data");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < categories.length(); i++) {
            names.add(categories.getJSONObject(i).getString("category_name"));
        }
        assertTrue(AppHost.runUntil(() -> names.equals(shown(grid, R.id.textCategoryName))));

        category.onRefresh();
        // Both calls land before any answer, so a list that appended each answer would show every
        // name twice. The list must still equal names exactly.
        category.onRefresh(); // before the first answer
        AppHost.settle(500);
        assertEquals(names, shown(grid, R.id.textCategoryName));
        grid.getChildAt(0).findViewById(R.id.LLcatclick).performClick(); // no section type: opens nothing
        // getNextStartedActivity returns null only if the tap started no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
