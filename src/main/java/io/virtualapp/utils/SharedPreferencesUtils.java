/*
 * Typed get and set wrappers over one private preferences file named double_box. The file is
 * reached through the Application instance, so these helpers only work after VApp.onCreate. Unset
 * keys read as "", 0, 0L or false.
 */
package io.virtualapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import io.virtualapp.VApp;

public class SharedPreferencesUtils {

    private static SharedPreferences prefs() {
        return VApp.getApp().getSharedPreferences("double_box", Context.MODE_PRIVATE);
    }

    public static String getStringDate(String key) {
        return prefs().getString(key, "");
    }

    public static void setStringDate(String key, String value) {
        // apply writes to disk in the background, but a later get in this process already sees the
        // new value.
        prefs().edit().putString(key, value).apply();
    }

    public static int getIntDate(String key) {
        return prefs().getInt(key, 0);
    }

    public static void setIntDate(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLongDate(String key) {
        return prefs().getLong(key, 0L);
    }

    public static void setLongDate(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static boolean getBooleanDate(String key) {
        return prefs().getBoolean(key, false);
    }

    public static void setBooleanDate(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
