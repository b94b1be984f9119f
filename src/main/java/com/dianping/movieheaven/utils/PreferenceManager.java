/*
 * Process-wide wrapper around one private SharedPreferences file. initPreference must run before
 * any other call. Until then, every save returns false without writing and every get returns the
 * supplied default.
 */
package com.dianping.movieheaven.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManager {

    private SharedPreferences preferences;

    private static PreferenceManager instance;

    private PreferenceManager() {
    }

    /**
     * Lazily creates the shared instance on the first call, and callers reuse it through the
     * static field.
     */
    public static PreferenceManager getInstance() {
        if (instance == null) {
            instance = new PreferenceManager();
        }
        return instance;
    }

    /**
     * Only the first call opens the file; later calls, even with a different Context, keep the
     * existing handle.
     */
    public void initPreference(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("movieheaven", Context.MODE_PRIVATE);
        }
    }

    /**
     * Each save commits synchronously and returns whether the write succeeded. The three save
     * methods differ only in value type.
     */
    public boolean saveString(String key, String value) {
        if (preferences != null)
            return preferences.edit().putString(key, value).commit();
        else
            return false;
    }

    public boolean saveBoolean(String key, boolean value) {
        if (preferences != null)
            return preferences.edit().putBoolean(key, value).commit();
        else
            return false;
    }

    public boolean saveInteger(String key, int value) {
        if (preferences != null)
            return preferences.edit().putInt(key, value).commit();
        else
            return false;
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        if (preferences != null)
            return preferences.getBoolean(key, defValue);
        else
            return defValue;
    }

    public String getStringValue(String key, String defValue) {
        if (preferences != null)
            return preferences.getString(key, defValue);
        else
            return defValue;
    }

    public int getIntegerValue(String key, int defValue) {
        if (preferences != null)
            return preferences.getInt(key, defValue);
        else
            return defValue;
    }
}
