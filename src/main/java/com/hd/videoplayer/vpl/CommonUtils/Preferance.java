/*
 * Static helpers over one private preferences file, each value stored under a fixed prefix plus an
 * id, such as "like" + postid. Every setter commits synchronously, and every getter returns a
 * default when the key is absent: 0, false or the string "0".
 */
package com.hd.videoplayer.vpl.CommonUtils;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferance {
    /**
     * Each helper opens the file by name; the platform hands back the same cached instance for
     * that name.
     */
    public static SharedPreferences getPreferanse(Context ctx) {
        return ctx.getSharedPreferences("PANDEVIDEOSTATUS", Context.MODE_PRIVATE);
    }

    public static void saveAdsClickCount(Context ctx, int value) {
        SharedPreferences sp = getPreferanse(ctx);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("adsclickecount", value);
        // commit blocks until the write to disk has finished.
        editor.commit();
    }

    public static int getAdsClickCount(Context ctx) {
        SharedPreferences sp = getPreferanse(ctx);
        return sp.getInt("adsclickecount", 0);
    }

    /**
     * Holds the download id that ManagerDW.callDownload gets from the download manager. The getter
     * returns 0 when nothing was saved for uid.
     */
    public static void saveDownloadFileValue(Context ctx, String uid, int value) {
        SharedPreferences sp = getPreferanse(ctx);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("DOWN" + uid, value);
        editor.commit();
    }

    public static int getDownloadFileValue(Context ctx, String uid) {
        SharedPreferences sp = getPreferanse(ctx);
        return sp.getInt("DOWN" + uid, 0);
    }

    public static void setLike(Context ctx, String postid, boolean value) {
        SharedPreferences sp = getPreferanse(ctx);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("like" + postid, value);
        editor.commit();

    }

    public static boolean getLike(Context ctx, String postid) {
        SharedPreferences sp = getPreferanse(ctx);
        return sp.getBoolean("like" + postid, false);
    }

    public static void setDisLike(Context ctx, String postid, Boolean value) {
        SharedPreferences sp = getPreferanse(ctx);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("dislike" + postid, value);
        editor.commit();

    }

    /**
     * Returns a boxed Boolean made from getBoolean's result, so the value is never null.
     */
    public static Boolean getdisLike(Context ctx, String postid) {
        SharedPreferences sp = getPreferanse(ctx);
        return sp.getBoolean("dislike" + postid, false);
    }

    /**
     * Stored as strings and read back with "0" as the default, so a post never set gives "0".
     */
    public static void setLastLike(Context ctx, String postid, String value) {
        SharedPreferences sp = getPreferanse(ctx);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("lastlike" + postid, value);
        editor.commit();

    }

    public static String getLastLike(Context ctx, String postid) {
        SharedPreferences sp = getPreferanse(ctx);
        return sp.getString("lastlike" + postid, "0");
    }

    public static void setLastDisLike(Context ctx, String postid, String value) {
        SharedPreferences sp = getPreferanse(ctx);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("lastdis" + postid, value);
        editor.commit();

    }

    public static String getLastDisLike(Context ctx, String postid) {
        SharedPreferences sp = getPreferanse(ctx);
        return sp.getString("lastdis" + postid, "0");
    }
}
