/*
 * Tests the Library list in MainActivity's Video section by staging what a download leaves behind:
 * for each of the server's first n videos, a favourite entry in Database and the video bytes under
 * Status/VidStatus on external storage. openLibrary stages those, builds MainActivity and switches
 * VideoStatus's bottom bar to the download item. The tests then check the order shown, the play
 * and share intents, and that a confirmed delete removes row, entry and file together until the
 * empty view shows.
 */
package com.hd.videoplayer.vpl.Activity.AllFragmentData.FragmentVideo;

import static com.hd.videoplayer.vpl.Activity.CategoryActivity.VideoStatusActivityTest.items;
import static com.hd.videoplayer.vpl.Activity.CategoryActivity.VideoStatusActivityTest.shown;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hd.videoplayer.vpl.Activity.AllFragmentData.FragmentCommonData.VideoStatus;
import com.hd.videoplayer.vpl.Activity.MainActivity;
import com.hd.videoplayer.vpl.AppHost;
import com.hd.videoplayer.vpl.CommonUtils.database.Database;
import com.hd.videoplayer.vpl.R;
import com.hd.videoplayer.vpl.model.ModelVideoList;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DownloadFragmentTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Entries are written through this Database before the activity starts and read back
     * afterwards to check deletes.
     */
    private final Database database = new Database(app);
    private MainActivity main;
    private List<ModelVideoList> videos;

    @Before
    public void setUp() {
        AppHost.install();
    }

    private static File saved(ModelVideoList v) {
        // Keeps the URL's extension from its last dot, so a URL ending in .mp4 gives the name plus
        // .mp4. A URL without a dot makes lastIndexOf return -1, and substring then throws.
        String ext = v.getVideourl().substring(v.getVideourl().lastIndexOf('.'));
        return new File(Environment.getExternalStorageDirectory(), "Status/VidStatus/" + v.getName() + ext);
    }

    // keeps the server's first n videos as their download does (entry and file), then opens the Library tab
    private RecyclerView openLibrary(int n) throws Exception {
        // These are the first n records of page 1 as JsonParse reads them, so names and URLs match
        // what the app stores.
        videos = items("videostatus&page=1").subList(0, n);
        for (ModelVideoList v : videos) {
            database.addFavouriteStatus(v);
            // mkdirs creates the folder on first use, and Files.write would fail without it.
            saved(v).getParentFile().mkdirs();
            Files.write(saved(v).toPath(), AppHost.serverBytes(v.getVideourl()));
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The bottom bar lives inside the VideoStatus fragment, so the download item is selected
        // there. idle then lets the swap finish before the list is looked up.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoStatus) {
                ((BottomNavigationView) f.getView().findViewById(R.id.navigationnavigation)).setSelectedItemId(R.id.navigation_download);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return (RecyclerView) main.findViewById(R.id.download_recycler_view);
    }

    private int emptyView() {
        return main.findViewById(R.id.relNoFavouriteRecode).getVisibility();
    }

    private void deleteRow(RecyclerView list, int row) {
        list.getChildAt(row).findViewById(R.id.imgDeleteVideo).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Confirm Delete...", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        // The positive button confirms. idle lets main-looper work from the click finish before
        // callers check rows, database and files.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void libraryListsTheDownloadedVideosPlaysOneAndSharesItsFileOnWhatsapp() throws Exception {
        RecyclerView list = openLibrary(2);
        List<ModelVideoList> stored = database.getAllFavouriteStatus();
        // stored.get(1) is the second video added, and it must be on top.
        assertEquals("newest first", Arrays.asList(stored.get(1).getName(), stored.get(0).getName()), shown(list, R.id.txtVideoTitle));
        assertEquals(View.GONE, emptyView());

        list.getChildAt(1).findViewById(R.id.layoutItemClicked).performClick();
        // Child 1 is the older video, stored.get(0), and the started intent must carry that record
        // as its serializable "array" extra.
        assertEquals(stored.get(0).getId(), ((ModelVideoList) shadowOf(main).getNextStartedActivity().getSerializableExtra("array")).getId());
        list.getChildAt(1).findViewById(R.id.imgShareWhatsappListItem).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals("com.whatsapp", share.getPackage());
        // The shared stream's last path segment must be the file that saved() wrote, so the share
        // hands over the downloaded file.
        assertEquals(saved(stored.get(0)).getName(), ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
    }

    @Test
    public void confirmedDeleteRemovesTheRowTheEntryAndTheFile() throws Exception {
        RecyclerView list = openLibrary(2);
        // Row 1 holds videos.get(0), so only videos.get(1) and its file may survive.
        deleteRow(list, 1); // the older one
        assertEquals(Arrays.asList(videos.get(1).getName()), shown(list, R.id.txtVideoTitle));
        assertEquals(videos.get(1).getName(), database.getAllFavouriteStatus().get(0).getName());
        assertEquals(1, database.getAllFavouriteStatus().size());
        assertFalse(saved(videos.get(0)).exists());
        assertTrue(saved(videos.get(1)).exists());
        assertEquals(View.GONE, emptyView());

        deleteRow(list, 0);
        assertEquals(0, list.getChildCount());
        assertTrue(database.getAllFavouriteStatus().isEmpty());
        // Deleting the last row leaves no children and shows the empty view.
        assertEquals(View.VISIBLE, emptyView());
    }
}
