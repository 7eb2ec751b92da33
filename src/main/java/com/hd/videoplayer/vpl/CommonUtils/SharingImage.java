/*
 * Prepares a cached video for sharing and sends it to other apps. inilizeOnShare copies the cached
 * file for a list item to a copy with a ".mp4" name and returns that copy or null, and the caller
 * then passes the file to one of the share methods. Each share method turns the file into a
 * content URI through the app's FileProvider and starts an ACTION_SEND intent with a video type,
 * either open to any app or limited to one package. Failures are reported with a short toast
 * instead of being thrown.
 */
package com.hd.videoplayer.vpl.CommonUtils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.hd.videoplayer.vpl.model.ModelVideoList;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class SharingImage {

    /**
     * Set by inilizeOnShare only when a cached file exists. Otherwise it keeps the value from an
     * earlier call, and that value is what the log then shows.
     */
    File source;
    String filenametext;
    /**
     * Used to build content URIs, start activities and show toasts.
     */
    Context context;

    public SharingImage(Context ctx) {
        context = ctx;
    }

    /**
     * Example: videourl "my clip.mp4" gives the title "my%20clip". If image_catch/my%20clip
     * exists, it is copied to image_catch/my%20clip.mp4, which is returned. videourl must contain
     * a '.', because substring(0, -1) throws otherwise.
     */
    public File inilizeOnShare(ModelVideoList item) {
        String fileName = item.getVideourl();
        // Only the text after the last '.' is cut, so "a.b.mp4" gives "a.b". Each space becomes
        // "%20", the form in which the title is looked up and named on disk.
        String fileTitle = fileName.substring(0, fileName.lastIndexOf('.')).replace(" ", "%20");

        // Stays null, and null is returned, when no cached file exists for that title or the copy
        // fails.
        File destination = null;
        if (ImageStorage.checkifImageExists(fileTitle)) {
            source = new File(Environment.getExternalStorageDirectory(), "Status/VidStatus/image_catch/" + fileTitle);
            destination = new File(Environment.getExternalStorageDirectory(), "Status/VidStatus/image_catch/" + fileTitle + ".mp4");
            try {
                // The copy gives the shared file a ".mp4" name.
                fileCopy(source, destination);
            } catch (IOException e) {
                e.printStackTrace();
                destination = null;
            }
        }
        Log.d("SOURCE", "" + source);
        Log.d("despath", "" + destination);

        return destination;
    }


    public void generalShare(final File sourceFile) {
        try {

            // The authority must match a provider declared for the app. Otherwise getUriForFile
            // throws, and the catch below says that sharing failed.
            Uri uri = FileProvider.getUriForFile(context, "com.hd.videoplayer.vpl.provider", sourceFile);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("video/mp4");
            // NEW_TASK lets startActivity work when context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);
        } catch (Exception ex) {
            Toast.makeText(context, "Unable to share this video.", Toast.LENGTH_SHORT).show();
        }

    }


    public void whatsappShare(final File sourceFile) {
        try {

            // The nested catches separate two cases: the inner one reports that the target app is
            // not installed, and the outer one reports any other failure, such as getUriForFile
            // rejecting the file.
            Uri uri = FileProvider.getUriForFile(context, "com.hd.videoplayer.vpl.provider", sourceFile);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setPackage("com.whatsapp");
            share.setType("video/mp4");
            // Grants the receiving app read access to the content URI. setFlags replaces any flags
            // that were set before it.
            share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.putExtra(Intent.EXTRA_STREAM, uri);
            try {
                context.startActivity(share);

            } catch (ActivityNotFoundException e) {
                Toast.makeText(context,
                        "Whatsapp have not been installed.", Toast.LENGTH_SHORT)
                        .show();
            }


        } catch (Exception e) {
            Toast.makeText(context, "Unable to share this video.", Toast.LENGTH_SHORT).show();
        }

    }


    public void hikeShare(final File sourceFile) {
        try {
            Uri uri = FileProvider.getUriForFile(context, "com.hd.videoplayer.vpl.provider", sourceFile);
            // Same steps as whatsappShare with a different target package; only the toast text
            // differs.
            Intent share = new Intent(Intent.ACTION_SEND);

            share.setType("video/mp4");
            share.setPackage("com.bsb.hike");
            share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.putExtra(Intent.EXTRA_STREAM, uri);
            try {
                context.startActivity(share);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context,
                        "Hike Messanger have not been installed.",
                        Toast.LENGTH_SHORT).show();
            }


        } catch (Exception e) {
            Toast.makeText(context, "Unable to share this video.", Toast.LENGTH_SHORT).show();
        }

    }

    public void instagramShare(final File sourceFile) {
        try {
            Uri uri = FileProvider.getUriForFile(context, "com.hd.videoplayer.vpl.provider", sourceFile);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("video/mp4");
            share.setPackage("com.instagram.android");
            share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            share.putExtra(Intent.EXTRA_STREAM, uri);
            try {
                context.startActivity(share);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context,
                        "Instagram have not been installed.",
                        Toast.LENGTH_SHORT).show();
            }


        } catch (Exception e) {
            Toast.makeText(context, "Unable to share this video.", Toast.LENGTH_SHORT).show();
        }
    }

    public void fbmessagnerShare(final File sourceFile) {
        try {
            Uri uri = FileProvider.getUriForFile(context, "com.hd.videoplayer.vpl.provider", sourceFile);
            // Same pattern, limited to the Messenger package.
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("video/mp4");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setPackage("com.facebook.orca");
            try {
                context.startActivity(shareIntent);
            } catch (android.content.ActivityNotFoundException ex) {
                Toast.makeText(context, "Please Install Facebook Messenger", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            Toast.makeText(context, "Unable to share this video.", Toast.LENGTH_SHORT).show();
        }


    }

    public void facebookShare(final File sourceFile) {
        try {
            Uri uri = FileProvider.getUriForFile(context, "com.hd.videoplayer.vpl.provider", sourceFile);

            List<Intent> targetShareIntents = new ArrayList<Intent>();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("video/mp4");

            List<ResolveInfo> resInfos = context.getPackageManager().queryIntentActivities(shareIntent, 0);
            // If no activity resolves at all, the method returns without a toast or an intent.
            if (!resInfos.isEmpty()) {
                for (ResolveInfo resolveInfo : resInfos) {
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("video/*");
                    // A match on the package or activity name, compared in lower case, keeps that
                    // activity's package as the target. For example, five results that include two
                    // Facebook activities give two intents.
                    if (resolveInfo.activityInfo.packageName.toLowerCase().contains("com.facebook.katana") || resolveInfo.activityInfo.name.toLowerCase().contains("com.facebook.katana")) {
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent.setPackage(resolveInfo.activityInfo.packageName);
                        targetShareIntents.add(intent);
                    }
                }
                // The first match becomes the chooser's main intent and the rest become initial
                // intents.
                if (targetShareIntents.isEmpty()) {
                    Toast.makeText(context, "Facebook have not been installed.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // remove(0) takes the first intent out of the list, so it is not also listed among
                // the initial intents.
                Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Share Image");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
                context.startActivity(chooserIntent);

            }
        } catch (Exception ex) {
            Toast.makeText(context, "Unable to share this video.", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Copies in 1024-byte chunks and stops when read returns -1. A failure reaches the caller as
     * IOException; both files are closed either way.
     */
    public void fileCopy(File src, File dst) throws IOException {

        // FileOutputStream truncates an existing destination, so a repeated share replaces the
        // earlier copy.
        try (InputStream in = new FileInputStream(src);
             OutputStream out = new FileOutputStream(dst)) {


            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);

            }


        }

    }
}
