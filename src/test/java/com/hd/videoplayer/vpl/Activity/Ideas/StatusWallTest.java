/*
 * Tests the full-picture screen reached from tile 3 of the Hindi grid: stepping with wrap-around,
 * download and delete, set as wallpaper, share, drag and pinch zoom, and the no-network dialog.
 * setUp points Robolectric's external storage at Constant.storagePath and empties its fashionhub
 * folder, so saved() can demand exactly one file. wall() builds the screen from the intent the
 * grid really started. saved() waits for the delete button and then compares the stored file with
 * the server's bytes.
 */
package com.hd.videoplayer.vpl.Activity.Ideas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.hd.videoplayer.vpl.AppHost;
import com.hd.videoplayer.vpl.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StatusWallTest {
    @Before
    public void setUp() {
        AppHost.install();
        // As on a device: one storage root per process (the app keeps the one it read first).
        ShadowEnvironment.setExternalStorageDirectory(new File(Constant.storagePath).toPath());
        // listFiles gives null while the folder does not exist yet, which the loop's null check
        // covers.
        File[] old = new File(Constant.storagePath, "fashionhub").listFiles();
        for (int i = 0; old != null && i < old.length; i++) old[i].delete();
    }

    /** The full picture that a tap on tile 3 of the Hindi grid opens. */
    private static StatusWall wall(boolean offline) {
        // Reuses StatusGridTest's grid, so the wall gets whatever extras a real tile tap puts in
        // its intent.
        StatusGrid grid = StatusGridTest.grid();
        grid.findViewById(R.id.frmImage03).performClick();
        // The network is cut after the tap and before the wall is built, so the grid loaded
        // normally but the wall starts offline.
        if (offline) StatusGridTest.offline();
        return Robolectric.buildActivity(StatusWall.class, shadowOf(grid).getNextStartedActivity()).setup().get();
    }

    private static File saved(StatusWall w) throws Exception {
        // A visible delete button marks a finished save. runUntil keeps idling the main looper so
        // the background download can post back.
        assertTrue(AppHost.runUntil(() -> w.frmdelete.getVisibility() == View.VISIBLE));
        assertEquals(w.getString(R.string.Downloaded_successfully), ShadowToast.getTextOfLatestToast());
        File[] files = new File(Constant.storagePath, "fashionhub").listFiles();
        assertEquals(1, files.length);
        // The URL is rebuilt as prefix plus position plus ").jpg". With the prefix used in
        // aFailedDownloadSaysSoAndSharesNothing and position 61, that gives
        // ".../Hindi/1%20(61).jpg".
        assertArrayEquals(AppHost.serverBytes(w.imgurl_name + w.imgposition + ").jpg"), Files.readAllBytes(files[0].toPath()));
        return files[0];
    }

    @Test
    public void opensOnTheTappedPictureAndStepsOneByOne() throws Exception {
        StatusWall w = wall(false);
        assertTrue(StatusGridTest.showsPicture(w.imgFullPhoto, 3));
        w.img_next.performClick();
        assertTrue(StatusGridTest.showsPicture(w.imgFullPhoto, 4));
        w.img_previous.performClick();
        w.img_previous.performClick();
        assertTrue(StatusGridTest.showsPicture(w.imgFullPhoto, 2));
    }

    @Test
    public void stepsWrapAroundAtTheEndsOfTheCategory() throws Exception {
        StatusWall w = wall(false);
        // From picture 3, three steps back go to 2, then 1, then wrap to lastphoto. The following
        // step forward wraps to 1.
        for (int i = 0; i < 3; i++) {
            w.img_previous.performClick();
        }
        assertTrue(StatusGridTest.showsPicture(w.imgFullPhoto, w.lastphoto));
        w.img_next.performClick();
        assertTrue(StatusGridTest.showsPicture(w.imgFullPhoto, 1));
    }

    @Test
    public void aFailedDownloadSaysSoAndSharesNothing() {
        Intent missing = new Intent(RuntimeEnvironment.getApplication(), StatusWall.class)
                .putExtra("imgposition", 61).putExtra("imgurl_name", "http://images.example/idea/Hindi/1%20("); // Hindi has 60
        StatusWall w = Robolectric.buildActivity(StatusWall.class, missing).setup().get();
        w.action_bar_icon_downloand.performClick();
        assertTrue(AppHost.runUntil(() -> ShadowToast.getLatestToast() != null));
        assertEquals(w.getString(R.string.Fail_to_load_image), ShadowToast.getTextOfLatestToast());
        // On failure the download button stays visible and no share chooser is started.
        assertEquals(View.VISIBLE, w.frmDownload.getVisibility());
        assertNull(shadowOf(w).getNextStartedActivity());
    }

    @Test
    public void downloadSavesTheServedPictureAndDeleteRemovesIt() throws Exception {
        StatusWall w = wall(false);
        w.frmDownload.performClick();
        File file = saved(w);
        // A successful save swaps the download button for delete. Deleting removes the file and
        // swaps them back.
        assertEquals(View.GONE, w.frmDownload.getVisibility());
        w.frmdelete.performClick();
        assertFalse(file.exists());
        assertEquals(View.VISIBLE, w.frmDownload.getVisibility());
    }

    @Test
    public void setAsWallpaperDownloadsThenHandsTheSavedPictureToTheMediaScanner() throws Exception {
        StatusWall w = wall(false);
        w.frmSetAsWallpaper.performClick();
        // The wallpaper button saves the picture first, exactly as the download button does.
        File file = saved(w);
        // Robolectric's scanner records the path and never calls back, so the chooser is not reached.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.toString()));
    }

    @Test
    public void shareDownloadsThenOffersTheSavedPictureThroughTheFileProvider() throws Exception {
        StatusWall w = wall(false);
        // This action-bar icon leads to the share chooser, after saving the picture first.
        w.action_bar_icon_downloand.performClick();
        File file = saved(w);
        Intent chooser = shadowOf(w).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The query goes through the FileProvider behind the URI. Matching OpenableColumns name
        // and size to the saved file shows the URI points at that file.
        try (Cursor c = w.getContentResolver().query(uri, null, null, null, null)) { // what the receiving app sees
            assertTrue(c.moveToFirst());
            assertEquals(file.getName(), c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(file.length(), c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    /**
     * Builds an event with one pointer per x,y pair, with ids 0, 1 and so on. For example,
     * touch(ACTION_MOVE, 10, 20, 30, 40) gives pointers at (10,20) and (30,40). Down time and
     * event time are both now.
     */
    private static MotionEvent touch(int action, float... xy) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < props.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].setAxisValue(MotionEvent.AXIS_X, xy[2 * i]);
            coords[i].setAxisValue(MotionEvent.AXIS_Y, xy[2 * i + 1]);
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, props.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Reads the view's nine matrix values; MTRANS_X and MTRANS_Y hold the offset and MSCALE_X the
     * horizontal scale.
     */
    private static float[] values(ImageView view) {
        float[] v = new float[9];
        view.getImageMatrix().getValues(v);
        return v;
    }

    @Test
    public void dragMovesAndPinchScalesThePictureBetweenOneAndFiveTimes() throws Exception {
        StatusWall w = wall(false);
        ImageView photo = w.imgFullPhoto;
        assertTrue(StatusGridTest.showsPicture(photo, 3));
        float[] fit = values(photo);

        // The first MOVE repeats the DOWN point, so only the step to (130,80) moves the picture:
        // +30 in x and -20 in y.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 100));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 80));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 130, 80));
        float[] dragged = values(photo);
        assertEquals(fit[Matrix.MTRANS_X] + 30, dragged[Matrix.MTRANS_X], 0.01);
        assertEquals(fit[Matrix.MTRANS_Y] - 20, dragged[Matrix.MTRANS_Y], 0.01);

        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 140, 150));
        // Pointer index 1 is packed into the action bits, which starts a pinch with the two
        // fingers 40 px apart.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 140, 150, 180, 150));
        // spread runs 60, 120, ..., 3840, so the gap grows to 7680 px, over 190 times the starting
        // 40. The scale must stop at five times the fitted scale.
        for (int spread = 60; spread <= 4000; spread *= 2) {
            photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 160 - spread, 150, 160 + spread, 150));
        }
        assertEquals(5 * fit[Matrix.MSCALE_X], values(photo)[Matrix.MSCALE_X], 0.0001);
        // spread runs 2000, 1000, ..., 31, ending at a 62 px gap. That pinches far enough that the
        // scale has to stop at the fitted value.
        for (int spread = 2000; spread >= 20; spread /= 2) {
            photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 160 - spread, 150, 160 + spread, 150));
        }
        assertEquals(fit[Matrix.MSCALE_X], values(photo)[Matrix.MSCALE_X], 0.0001);

        w.img_next.performClick(); // a new picture is shown fitted, not with the old zoom
        assertTrue(StatusGridTest.showsPicture(photo, 4));
        // Waited on rather than read at once, because the next picture is loaded asynchronously.
        assertTrue(AppHost.runUntil(() -> photo.getScaleType() == ImageView.ScaleType.FIT_CENTER));
    }

    @Test
    public void withoutNetworkShowsTheDialogWhoseButtonOpensTheNetworkSettings() {
        StatusWall w = wall(true);
        // Without network the dialog is already up once setup finishes.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the work posted by the button click run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(w).getNextStartedActivity().getAction());
        // No picture is loaded while offline.
        assertEquals(null, w.imgFullPhoto.getDrawable());
    }
}
