/*
 * Static helpers shared by the activities in this package. They cover typed SharedPreferences
 * reads and writes in a file named after the package, a mobile or Wi-Fi connectivity check, a
 * dialog theme wrapper and date formatting. The storage helpers check the mount state and write
 * permission, and CreateDir builds the "fashionhub" save directory under Constant.storagePath.
 * StatusWall uses isInternetConnected before each network action and CreateDir to choose where
 * saved images go.
 */
package com.hd.videoplayer.vpl.Activity.Ideas;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;

import com.hd.videoplayer.vpl.CommonUtils.SingleMediaScanner;
import com.hd.videoplayer.vpl.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {
    public static String TAG = "Utils";


    /**
     * Each setPref overload writes one typed value with apply, which returns before the disk write
     * finishes; any exception is printed and ignored.
     */
    public static void setPref(Context ctx, String key, String val) {
        try {
            SharedPreferences.Editor editor = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE).edit();
            editor.putString(key, val);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Each getPref overload returns the given default when the key is absent; reading a key stored
     * under a different type throws ClassCastException.
     */
    public static String getPref(Context ctx, String key, String val) {
        SharedPreferences prefrences = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
        return prefrences.getString(key, val);
    }
    public static void setPref(Context ctx, String key, int val) {
        try {
            SharedPreferences.Editor editor = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE).edit();
            editor.putInt(key, val);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static int getPref(Context ctx, String key, int val) {
        SharedPreferences prefrences = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
        return prefrences.getInt(key, val);
    }
    public static void setPref(Context ctx, String key, long val) {
        try {
            SharedPreferences.Editor editor = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE).edit();
            editor.putLong(key, val);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static long getPref(Context ctx, String key, long val) {
        SharedPreferences prefrences = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
        return prefrences.getLong(key, val);
    }
    public static void setPref(Context ctx, String key, Boolean val) {
        try {
            SharedPreferences.Editor editor = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE).edit();
            editor.putBoolean(key, val);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static boolean getPref(Context ctx, String key, Boolean val) {
        SharedPreferences prefrences = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
        return prefrences.getBoolean(key, val);
    }

    /**
     * Only the mobile and Wi-Fi network types are checked, and a connecting network counts as
     * connected; it returns false on a null manager or on any exception.
     */
    public static boolean isInternetConnected(Context ctx) {
        try {
            ConnectivityManager connectivityMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityMgr != null) {
                NetworkInfo mobile = connectivityMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifi = connectivityMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (mobile != null && mobile.isConnectedOrConnecting()) {
                    return true;
                } else return wifi != null && wifi.isConnectedOrConnecting();
            }
        } catch (Exception e) {
            System.out.println("" + e.toString());
        }
        return false;
    }

    @SuppressLint("NewApi")
    public static ContextThemeWrapper GetDialogContext(Activity activity) {
        // Uses the Holo light dialog theme from Honeycomb on and the light no-title theme before
        // it.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar) : new ContextThemeWrapper(activity, android.R.style.Theme_Light_NoTitleBar);
    }


    public static boolean isSDcardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


    /**
     * Parses date with orgFormats, then formats it with format; it returns "" if parsing fails.
     */
    public static String format(String date, String orgFormats, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(orgFormats, Locale.getDefault());
        String finalDate = "";
        try {
            Date myDate = dateFormat.parse(date);
            SimpleDateFormat timeFormat = new SimpleDateFormat(format, Locale.getDefault());
            finalDate = timeFormat.format(myDate);
        } catch (Exception e) {
            System.out.println("" + e.toString());
        }
        return finalDate;
    }

    /**
     * Formats milliseconds since the epoch in the default locale; it returns "" if the pattern is
     * rejected.
     */
    public static String format(long mili, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        try {
            return sdf.format(new Date(mili));
        } catch (Exception e) {
            System.out.println("" + e.toString());
        }
        return "";
    }

    public static boolean hasExternalStoragePermission(Context context) {
        // Checks the write-storage permission for the calling process or this app's own process.
        int perm = context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        return perm == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Returns the absolute path of the "fashionhub" directory, creating it if needed. It returns
     * "" when storage is not mounted, write permission is missing or the directory cannot be
     * created.
     */
    public static String CreateDir(final Activity activity, boolean showMessage) {
        String dir = "";
        if (isSDcardMounted() && hasExternalStoragePermission(activity)) {
            File file = new File(Constant.storagePath, "fashionhub");
            if (!file.exists()) {
                file.mkdirs();
            }

            if (file.exists()) {
                dir = file.getAbsolutePath();
            }

            File f = new File(Constant.storagePath);
            // This case is reached only when the storage root exists but the subdirectory could
            // not be created; if showMessage is set, a dialog offers to scan the storage root.
            if (f.exists() && !file.exists() && showMessage) {
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(GetDialogContext(activity));
                    builder.setMessage(R.string.sdcard_scan_message);
                    builder.setCancelable(true);
                    builder.setPositiveButton(R.string.btn_sdcard_scan, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            try {
                                if (dialog != null) dialog.dismiss();
                                new SingleMediaScanner(activity, new File(Constant.storagePath));
                            } catch (Exception e) {
                                System.out.println("" + e.toString());
                            }
                        }
                    });

                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if (dialog != null) {
                                try {

                                    dialog.dismiss();
                                } catch (Exception e) {
                                    System.out.println("" + e.toString());
                                }
                            }
                        }
                    });

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();

                    // Both buttons are tinted from the APP_COLOR_THEME preference; an unparsable
                    // value throws and is caught below, after the dialog is already showing.
                    int appColor = Color.parseColor(getPref(activity, "APP_COLOR_THEME", "#FFFFFF"));
                    alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(appColor);
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(appColor);

                } catch (Exception e) {
                    System.out.println("" + e.toString());
                }
            }
        }
        return dir;
    }
}
