package com.hd.videoplayer.vpl.Activity.Ideas;

import android.os.Environment;

/**
 * Request codes and the storage root used by the Ideas screens.
 */
public class Constant {
    public static final int READ_WRITE_PERMISSION_TATTOOIDES = 101;
    /** The external storage root; Utils.CreateDir makes its folder under it. */
    public static String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
}
