/*
 * Builds paths under the external storage root: the image_catch cache for existence checks and
 * creation, and the download folder above it for finished files.
 */
package com.hd.videoplayer.vpl.CommonUtils;

import android.os.Environment;

import java.io.File;

/**
 * The download folder Status/VidStatus under external storage, with its image_catch cache.
 */
public class ImageStorage {

    public static void createDir() {
        // mkdirs also creates Status and VidStatus, so the download folder exists afterwards.
        new File(Environment.getExternalStorageDirectory(), "Status/VidStatus/image_catch").mkdirs();
    }

    public static boolean checkifImageExists(String name) {
        return new File(Environment.getExternalStorageDirectory(), "Status/VidStatus/image_catch/" + name).exists();
    }

    public static File getDownloadedImage(String name) {
        return new File(Environment.getExternalStorageDirectory(), "Status/VidStatus/" + name);
    }
}
