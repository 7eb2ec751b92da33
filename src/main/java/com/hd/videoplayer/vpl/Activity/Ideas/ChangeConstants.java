/*
 * Builds a share intent for one image file and hands it to the system chooser.
 */
package com.hd.videoplayer.vpl.Activity.Ideas;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Sharing of a picture saved by StatusWall.
 */
public class ChangeConstants {
    /**
     * Offers the saved picture at path to other apps through the app's FileProvider.
     */
    public static void shareImageDialog(Activity activity, String path, String name) {
        try {
            // The authority must match the FileProvider declared for the app. getUriForFile throws
            // when it does not, or when the path lies outside that provider's configured folders;
            // the catch below then only prints the error.
            Uri uri = FileProvider.getUriForFile(activity, "com.hd.videoplayer.vpl.provider", new File(path));
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.putExtra(Intent.EXTRA_SUBJECT, name);
            intent.putExtra(Intent.EXTRA_TEXT, name);
            // Lets the chosen app read the content URI without needing storage permission of its
            // own.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(intent, "Share via"));
        } catch (Exception e) {
            System.out.println("" + e.toString());
        }
    }
}
