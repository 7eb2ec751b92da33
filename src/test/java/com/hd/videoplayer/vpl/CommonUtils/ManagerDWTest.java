/*
 * Checks how downloads started from VideoViewActivity's download button end: one that fails, and
 * one that is still running when the task is removed from recents. Each test installs AppHost and
 * takes the first item of the first video page. tapDownload points that item at a URL and clicks
 * the button, and AppHost.runUntil pumps the main looper until the expected notification and file
 * state appear.
 */
package com.hd.videoplayer.vpl.CommonUtils;

import static com.hd.videoplayer.vpl.Activity.CategoryActivity.VideoStatusActivityTest.items;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.hd.videoplayer.vpl.Activity.VideoViewActivity;
import com.hd.videoplayer.vpl.AppHost;
import com.hd.videoplayer.vpl.R;
import com.hd.videoplayer.vpl.model.ModelVideoList;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ManagerDWTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private ModelVideoList item;

    @Before
    public void setUp() throws Exception {
        AppHost.install();
        item = items("videostatus&page=1").get(0);
    }

    private void tapDownload(String url) {
        item.setVideourl(url);
        Intent intent = new Intent(app, VideoViewActivity.class).putExtra("array", item);
        Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get().findViewById(R.id.btnDownload).performClick();
    }

    @Test
    public void failedDownloadCancelsItsProgressNotification() {
        // The test posts a 40% progress notification itself under the item's id, so the check
        // below sees whether the failed download cancels that id.
        nm.notify(Integer.parseInt(item.getId()), new NotificationCompat.Builder(app).setProgress(100, 40, false).build());
        tapDownload("http://statusfeed.example/files/missing.mp4");
        assertTrue(AppHost.runUntil(() -> shadowOf(nm).size() == 0));
    }

    @Test
    public void removingTheTaskCancelsRunningDownloadsAndClearsNotifications() throws Exception {
        // serves the first 8 KB, then the rest once let go
        CountDownLatch rest = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            // The server announces 64 KB but sends only 8 KB and then blocks on the latch, so the
            // download keeps running with a partly written file.
            ex.sendResponseHeaders(200, 65536);
            ex.getResponseBody().write(new byte[8192]);
            ex.getResponseBody().flush();
            try {
                rest.await(10, TimeUnit.SECONDS);
                ex.getResponseBody().write(new byte[65536 - 8192]);
            } catch (Exception clientGone) {
                // nothing to do
            }
            ex.close();
        });
        server.start();
        try {
            File file = new File(Environment.getExternalStorageDirectory(), "Status/VidStatus/" + item.getName() + ".mp4");
            tapDownload("http://127.0.0.1:" + server.getAddress().getPort() + "/files/slow.mp4");
            assertTrue(AppHost.runUntil(() -> shadowOf(nm).size() == 1 && file.exists()));

            // Calls onTaskRemoved on a freshly created OnClearFromRecentService, as the system
            // does when the app is swiped away from recents.
            Robolectric.buildService(OnClearFromRecentService.class).create().get().onTaskRemoved(null);
            // The rest is released only after the cancel, so the transfer is cut off mid-file and
            // its file has to be gone afterwards.
            rest.countDown();
            assertTrue(AppHost.runUntil(() -> !file.exists()));
            // Gives queued main-looper work 200 ms more, so a late progress update that posts the
            // notification again would show up before the count is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertEquals(0, shadowOf(nm).size());
        } finally {
            server.stop(0);
        }
    }
}
