/*
 * Checks that each of the seven category rows on the ideas screen starts the grid screen for a
 * result, with the shared request code and its own "url_path" extra. The rows are clicked in turn
 * on one activity. Each started intent is taken off Robolectric's queue before the next click. The
 * paths are collected in a set, so the final count proves no two rows pass the same path.
 */
package com.hd.videoplayer.vpl.Activity.Ideas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.hd.videoplayer.vpl.AppHost;
import com.hd.videoplayer.vpl.R;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StatusMainTest {
    @Test
    public void eachOfTheSevenCategoriesOpensItsGridForResult() throws Exception {
        AppHost.install();
        StatusMain main = Robolectric.buildActivity(StatusMain.class).setup().get();
        Set<String> paths = new HashSet<>();
        for (int row : new int[] {R.id.ll_english, R.id.ll_hindi, R.id.ll_gujrati, R.id.ll_love, R.id.ll_hug,
                R.id.ll_gu_romance, R.id.ll_importent_thing}) {
            main.findViewById(row).performClick();
            // getNextStartedActivityForResult removes the entry it returns, so each pass sees only
            // what its own click started.
            ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(StatusGrid.class.getName(), started.intent.getComponent().getClassName());
            assertEquals(Constant.READ_WRITE_PERMISSION_TATTOOIDES, started.requestCode);
            String path = started.intent.getStringExtra("url_path");
            paths.add(path);
            // The picture is fetched directly, not through the app, and any exception from
            // serverBytes fails the test.
            AppHost.serverBytes("http://images.example/idea/" + path + "/1%20(1).jpg"); // a category the server has
        }
        assertEquals(7, paths.size());
    }
}
