/*
 * Tests StatusGrid, which shows six pictures of one category at a time, pages by six with
 * wrap-around at both ends, and opens StatusWall on a tapped tile's picture. grid opens the Hindi
 * category. assertPage checks that the counters im1 to im6 hold consecutive numbers and that each
 * tile has finished a Glide load of exactly that picture. offline clears every network so that the
 * grid shows its no-internet dialog.
 */
package com.hd.videoplayer.vpl.Activity.Ideas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.GenericRequest;
import com.hd.videoplayer.vpl.AppHost;
import com.hd.videoplayer.vpl.R;

import java.io.FileNotFoundException;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StatusGridTest {
    @Before
    public void setUp() {
        AppHost.install();
    }

    /** The grid of the "Hindi" category. */
    static StatusGrid grid() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StatusGrid.class).putExtra("url_path", "Hindi");
        return Robolectric.buildActivity(StatusGrid.class, intent).setup().get();
    }

    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // Clearing the Wi-Fi and mobile entries as well as the active network means a lookup by
        // network type also finds none.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
    }

    /** Waits until Glide has put picture n of that category (which the server has) into the view. */
    static boolean showsPicture(final ImageView view, int n) throws Exception {
        final String url = "http://images.example/idea/Hindi/1%20(" + n + ").jpg";
        // serverBytes makes the test fail at once if the server lacks picture n. The wrap test
        // relies on the FileNotFoundException it throws for a missing picture.
        AppHost.serverBytes(url);
        // Glide keeps its request in the view's tag. Reading the request's private model field
        // tells which URL the tile loaded, so a drawable left from the previous page cannot pass.
        final Field model = GenericRequest.class.getDeclaredField("model");
        model.setAccessible(true);
        return AppHost.runUntil(() -> view.getDrawable() != null && view.getDrawable().getCurrent() instanceof GlideBitmapDrawable
                && view.getTag() instanceof GenericRequest && url.equals(model.get(view.getTag())));
    }

    private static void assertPage(StatusGrid g, int first) throws Exception {
        // Counter i and tile i belong together, so with first 7 the counters must read 7 to 12 and
        // tile 2 must show picture 8.
        int[] counters = {g.im1, g.im2, g.im3, g.im4, g.im5, g.im6};
        ImageView[] tiles = {g.img1, g.img2, g.img3, g.img4, g.img5, g.img6};
        for (int i = 0; i < 6; i++) {
            assertEquals(first + i, counters[i]);
            assertTrue("tile " + (i + 1), showsPicture(tiles[i], first + i));
        }
    }

    @Test
    public void showsPicturesOneToSixAndPagesBySixWithTilesOpeningTheirPicture() throws Exception {
        StatusGrid g = grid();
        assertPage(g, 1);

        g.findViewById(R.id.frm_next).performClick();
        assertPage(g, 7);
        g.findViewById(R.id.frmImage02).performClick();
        Intent wall = shadowOf(g).getNextStartedActivity();
        assertEquals(StatusWall.class.getName(), wall.getComponent().getClassName());
        // Tile 2 of the page starting at 7 opens picture 8, and the wall gets the same imgurl_name
        // to build its URLs.
        assertEquals(8, wall.getIntExtra("imgposition", 0));
        assertEquals(g.imgurl_name, wall.getStringExtra("imgurl_name"));

        g.findViewById(R.id.frm_previous).performClick();
        assertPage(g, 1);
    }

    @Test
    public void atEitherEndPagingWrapsAroundAndTilesOpenTheShownPicture() throws Exception {
        StatusGrid g = grid();
        // Picture lastphoto must exist and lastphoto + 1 must not, which proves lastphoto is the
        // category's final picture.
        AppHost.serverBytes(g.imgurl_name + g.lastphoto + ").jpg");
        try {
            AppHost.serverBytes(g.imgurl_name + (g.lastphoto + 1) + ").jpg");
            fail("lastphoto is not the category's last picture");
        } catch (FileNotFoundException expected) {
        }
        assertPage(g, 1);
        g.findViewById(R.id.frm_previous).performClick();
        // Previous from the first page wraps to the last six pictures, lastphoto - 5 to lastphoto,
        // so tile 6 opens lastphoto.
        assertPage(g, g.lastphoto - 5);
        g.findViewById(R.id.frmImage06).performClick();
        assertEquals(g.lastphoto, shadowOf(g).getNextStartedActivity().getIntExtra("imgposition", 0));

        // Next from that last page wraps back to picture 1.
        g.findViewById(R.id.frm_next).performClick();
        assertPage(g, 1);
        g.findViewById(R.id.frmImage01).performClick();
        assertEquals(1, shadowOf(g).getNextStartedActivity().getIntExtra("imgposition", 0));
    }

    @Test
    public void withoutNetworkShowsTheNoInternetDialogInsteadOfPictures() {
        offline();
        StatusGrid g = grid();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(g.getString(R.string.connection_title), ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        // After settling, the first tile still has no drawable, so no picture was loaded.
        AppHost.settle(300);
        assertEquals(null, g.img1.getDrawable());
    }
}
