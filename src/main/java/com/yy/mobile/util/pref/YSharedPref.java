package com.yy.mobile.util.pref;

import android.content.SharedPreferences;

/**
 * A SharedPreferences whose puts and clear are on disk when they return, as crash records are
 * written just before the process dies.
 */
public class YSharedPref {
    protected final SharedPreferences mPref;

    public YSharedPref(SharedPreferences pref) {
        mPref = pref;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPref.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // commit() blocks until the write is done, unlike apply(); putString and clear below do
        // the same.
        mPref.edit().putBoolean(key, value).commit();
    }

    public String getString(String key, String defValue) {
        return mPref.getString(key, defValue);
    }

    public void putString(String key, String value) {
        mPref.edit().putString(key, value).commit();
    }

    public void clear() {
        mPref.edit().clear().commit();
    }
}
