/*
 * Tests the video screen: opening from a latest-list row, downloading with a progress
 * notification, sharing, and like and dislike votes. setUp takes the first item of page 1 and
 * works out the relative path where its download should land. open() starts the screen with that
 * item as the "array" extra. Each test checks against data read straight from the server.
 */
package com.hd.videoplayer.vpl.Activity;

import static com.hd.videoplayer.vpl.Activity.CategoryActivity.VideoStatusActivityTest.items;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.hd.videoplayer.vpl.AppHost;
import com.hd.videoplayer.vpl.CommonUtils.database.Database;
import com.hd.videoplayer.vpl.R;
import com.hd.videoplayer.vpl.model.ModelVideoList;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoViewActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private ModelVideoList item;
    private String saved;

    @Before
    public void setUp() throws Exception {
        AppHost.install();
        item = items("videostatus&page=1").get(0);
        // The name is joined to the URL's last extension. For example, a name "Rain" and a URL
        // ending ".mp4" give "Status/VidStatus/Rain.mp4".
        saved = "Status/VidStatus/" + item.getName() + item.getVideourl().substring(item.getVideourl().lastIndexOf('.'));
    }

    private VideoViewActivity open() {
        return Robolectric.buildActivity(VideoViewActivity.class, new Intent(app, VideoViewActivity.class).putExtra("array", item)).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void tapOnALatestRowPlaysThatVideo() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.latest_recycler_view);
        assertTrue(AppHost.runUntil(() -> list.getChildCount() > 0));
        // The main list shows page 2, so the tapped row is page 2's first item, not the setUp
        // item.
        list.getChildAt(0).findViewById(R.id.layoutItemClicked).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        VideoViewActivity video = Robolectric.buildActivity(VideoViewActivity.class, play).setup().get();
        ModelVideoList first = items("videostatus&page=2").get(0);
        assertEquals(first.getName(), text(video, R.id.txtVideoTitle));
        assertEquals(first.getVideourl(), shadowOf((VideoView) video.findViewById(R.id.videoView)).getVideoURIString());
    }

    @Test
    public void downloadSavesTheServedFileShowsProgressAndNotifiesCompletion() throws Exception {
        VideoViewActivity activity = open();
        activity.findViewById(R.id.btnDownload).performClick();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        int id = Integer.parseInt(item.getId());
        Notification progress = null;
        // the download's callbacks one at a time: the first notification is a progress one
        for (long end = System.currentTimeMillis() + 10000; progress == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            progress = shadowOf(nm).getNotification(id);
        }
        assertEquals(100, progress.extras.getInt(Notification.EXTRA_PROGRESS_MAX));

        // The notification id is the item id parsed as an int, so the completion notice replaces
        // the progress one.
        assertTrue(AppHost.runUntil(() -> "Download complete".equals(String.valueOf(shadowOf(nm).getNotification(id).extras.get(Notification.EXTRA_TEXT)))));
        File file = new File(Environment.getExternalStorageDirectory(), saved);
        assertArrayEquals(AppHost.serverBytes(item.getVideourl()), Files.readAllBytes(file.toPath()));
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.progressDownload)).getProgress());
        assertEquals("Download complete", text(activity, R.id.txtDownloadProgress));
        // The notification's PendingIntent must reopen this screen for the same item.
        Intent reopen = shadowOf(shadowOf(nm).getNotification(id).contentIntent).getSavedIntent();
        assertEquals(VideoViewActivity.class.getName(), reopen.getComponent().getClassName());
        assertEquals(item.getId(), ((ModelVideoList) reopen.getSerializableExtra("array")).getId());
        // A finished download also stores the item in the database's favourite list, as its first
        // entry.
        assertEquals(item.getId(), new Database(app).getAllFavouriteStatus().get(0).getId());
    }

    @Test
    public void shareButtonsSendTheDownloadedFileOrSayTheAppIsMissing() {
        VideoViewActivity activity = open();
        activity.findViewById(R.id.btnShare).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The stream URI is built from the relative save path, even though nothing was downloaded
        // in this test.
        assertEquals("/external/" + saved, ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());

        // With activity checking on, Robolectric refuses to start intents nothing resolves, so the
        // WhatsApp share fails as if that app were absent.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.btnWhatsapp).performClick();
        assertEquals("Whatsapp have not been installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void likeAndDislikeSendOnceShowTheServersCountsAndAreRemembered() throws Exception {
        VideoViewActivity activity = open();
        View like = activity.findViewById(R.id.btnLike);
        View dislike = activity.findViewById(R.id.btnDislike);
        like.performClick();
        // Selection is set only after the server answers, so each click is awaited before the next
        // one.
        assertTrue(AppHost.runUntil(like::isSelected));
        dislike.performClick();
        assertTrue(AppHost.runUntil(dislike::isSelected));
        ModelVideoList now = items("videostatus&page=1").get(0);
        // One like raised the server's count by exactly one.
        assertEquals(Integer.parseInt(item.getLike()) + 1, Integer.parseInt(now.getLike()));

        like.performClick();
        dislike.performClick();
        // Settling leaves time for any request sent by the repeat clicks to reach the server and
        // answer.
        AppHost.settle(500);
        // A freshly opened screen must show the same selection and counts, so the votes are
        // remembered beyond the activity.
        for (VideoViewActivity shown : new VideoViewActivity[] {activity, open()}) {
            assertTrue(shown.findViewById(R.id.btnLike).isSelected() && shown.findViewById(R.id.btnDislike).isSelected());
            assertEquals("Like " + now.getLike(), text(shown, R.id.btnLike));
            assertEquals("Dislike " + now.getDislike(), text(shown, R.id.btnDislike));
        }
        // Unchanged server counts show the repeat clicks sent nothing.
        ModelVideoList after = items("videostatus&page=1").get(0);
        assertEquals(now.getLike(), after.getLike());
        assertEquals(now.getDislike(), after.getDislike());
    }
}
