/*
 * Opens each category screen (video, text and DP image) with the catname and catid extras that a
 * category tap sends. It checks the title and compares the list shown with the parsed JSON for
 * that category's page. The public static helpers items, names and shown are also imported by the
 * Video fragment tests. items parses through the app's own JsonParse, and shown reads row texts
 * while skipping rows that lack the given view.
 */
package com.hd.videoplayer.vpl.Activity.CategoryActivity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.hd.videoplayer.vpl.AppHost;
import com.hd.videoplayer.vpl.CommonUtils.JsonParse;
import com.hd.videoplayer.vpl.R;
import com.hd.videoplayer.vpl.model.ModelVideoList;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoStatusActivityTest {
    private static final String API = "http://statusfeed.example/api/api_check.php?req=statuslist&statustype=";

    @Before
    public void setUp() {
        AppHost.install();
    }

    // the server's answer to a status list query (statustype=...), as the app parses it
    public static List<ModelVideoList> items(String query) throws Exception {
        // The query is appended to API, so "videostatus&page=1" asks for page 1 of videostatus.
        // The last two arguments go to parseStatus as they stand.
        return new JsonParse(RuntimeEnvironment.getApplication()).parseStatus(AppHost.serverJson(API + query), 1, 10);
    }

    public static List<String> names(String query) throws Exception {
        return items(query).stream().map(ModelVideoList::getName).collect(Collectors.toList());
    }

    // the texts of the list's rows in the view with that id; ad and loading rows have none
    public static List<String> shown(RecyclerView list, int id) {
        // findViewById returns null in rows without that id, and the null filter drops them,
        // leaving only item texts in child order.
        return IntStream.range(0, list.getChildCount()).mapToObj(i -> (TextView) list.getChildAt(i).findViewById(id))
                .filter(Objects::nonNull).map(t -> t.getText().toString()).collect(Collectors.toList());
    }

    // a category screen for the server's category at that index, checked for its title
    private static <T extends AppCompatActivity> T open(Class<T> screen, int index) throws Exception {
        // Categories come from the same URL the Category grid uses, so indexes 0 and 1 are the
        // grid's first and second cells.
        JSONObject category = AppHost.serverJson("http://categoryserver.example/api/category_cehck.php").getJSONArray("data").getJSONObject(index);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("catname", category.getString("category_name")).putExtra("catid", category.getString("category_id"));
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        assertEquals(category.getString("category_name"), activity.getTitle().toString());
        return activity;
    }

    // the screen's list (in its fragment, if it has one), once loaded
    private static RecyclerView list(AppCompatActivity activity, int id) {
        android.support.v4.app.Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
        // A screen that hosts a fragment at R.id.fragment keeps its list there. Otherwise the list
        // is looked up in the activity's own layout.
        RecyclerView list = (RecyclerView) (fragment == null ? activity.findViewById(id) : fragment.getView().findViewById(id));
        // A nonzero item count means the first page has arrived.
        assertTrue(AppHost.runUntil(() -> list.getAdapter().getItemCount() > 0));
        return list;
    }

    @Test
    public void videoCategoryListsItsVideosAndPagesOnScrollWhenItHasMoreThanTen() throws Exception {
        VideoStatusActivity activity = open(VideoStatusActivity.class, 0);
        String cid = "videostatus&cid=" + activity.getIntent().getStringExtra("catid") + "&page=";
        RecyclerView list = list(activity, R.id.recycler_view);
        List<String> shown = shown(list, R.id.txtVideoTitle);
        assertFalse(shown.isEmpty());
        // Only laid-out children are compared, so the expected names are cut to the same length.
        assertEquals(names(cid + 1).subList(0, shown.size()), shown);

        List<String> second = names(cid + 2);
        // Each pass scrolls 1000 pixels further. The wait ends once the last visible title is page
        // 2's last name, which shows the second page was appended.
        assertTrue(AppHost.runUntil(() -> {
            list.scrollBy(0, 1000);
            List<String> now = shown(list, R.id.txtVideoTitle);
            return !now.isEmpty() && now.get(now.size() - 1).equals(second.get(second.size() - 1));
        }));
    }

    @Test
    public void textCategoryListsItsTexts() throws Exception {
        TextStatusActivity activity = open(TextStatusActivity.class, 1);
        List<String> shown = shown(list(activity, R.id.recycler_view), R.id.txtSMS);
        assertFalse(shown.isEmpty());
        assertEquals(names("textstatus&cid=" + activity.getIntent().getStringExtra("catid") + "&page=1").subList(0, shown.size()), shown);
    }

    @Test
    public void dpImageCategoryListsItsPictures() throws Exception {
        DPImagesStatusActivity activity = open(DPImagesStatusActivity.class, 1);
        List<String> expected = names("imagestatus&cid=" + activity.getIntent().getStringExtra("catid") + "&page=1");
        // The DP image list is compared by count only, and it must equal page 1's record count, so
        // no extra rows sit among the pictures.
        assertEquals(expected.size(), list(activity, R.id.latest_recycler_view).getAdapter().getItemCount());
    }
}
