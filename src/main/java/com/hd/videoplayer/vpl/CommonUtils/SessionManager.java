/*
 * Instance wrapper for typed string, boolean and int values in a private preferences file named by
 * SESSIONTAG, separate from the file that Preferance uses. Each call opens the file by name, and
 * each setter commits synchronously. Getters return the caller's default when the key is absent.
 */
package com.hd.videoplayer.vpl.CommonUtils;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {
    /**
     * Changing this name points every method at a different file, and values saved under the old
     * name are no longer read.
     */
    String SESSIONTAG = "Chutkule";
    /**
     * Kept for the object's lifetime and used for every file access.
     */
    Context context;

    public SessionManager(Context context) {
        this.context = context;
    }

    /* Set Strings */
    public void setStringPreferences(String key, String value) {
        SharedPreferences pref = context.getSharedPreferences(SESSIONTAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /* Get Strings */
    public String getStringPreferences(String key, String defValue) {
        SharedPreferences pref = context.getSharedPreferences(SESSIONTAG, Context.MODE_PRIVATE);
        return pref.getString(key, defValue);
    }

    /* Set Booleans */
    public void setBooleanPreferences(String key, Boolean value) {
        SharedPreferences pref = context.getSharedPreferences(SESSIONTAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // value is unboxed here, so a null Boolean throws NullPointerException.
        editor.putBoolean(key, value);
        editor.commit();
    }

    /* Get Booleans */
    public Boolean getBooleanPreferences(String key, Boolean defValue) {
        SharedPreferences pref = context.getSharedPreferences(SESSIONTAG, Context.MODE_PRIVATE);
        // defValue is unboxed when it is passed, so a null default throws even if the key exists.
        return pref.getBoolean(key, defValue);
    }

    /* Set Integers */
    public void setIntPreferences(String key, int value) {
        SharedPreferences pref = context.getSharedPreferences(SESSIONTAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /* Get Integers */
    public int getIntPreferences(String key, int defValue) {
        SharedPreferences pref = context.getSharedPreferences(SESSIONTAG, Context.MODE_PRIVATE);
        return pref.getInt(key, defValue);
    }

    /**
     * True for a key of any type, including one stored through a different setter of this class.
     */
    public boolean has(String key) {
        SharedPreferences pref = context.getSharedPreferences(SESSIONTAG, Context.MODE_PRIVATE);
        if (pref.contains(key)) {
            return true;
        } else
            return false;

    }

    public void clear() {
        SharedPreferences pref = context.getSharedPreferences(SESSIONTAG, Context.MODE_PRIVATE);
        // Removes every key in this file only; Preferance's file is left as it is.
        pref.edit().clear().commit();

    }


}
