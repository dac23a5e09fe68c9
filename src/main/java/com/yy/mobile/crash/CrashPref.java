/*
 * Persists crash-frequency state in a private SharedPreferences file: a safe-mode flag, a
 * colon-separated config string and a comma-separated list of crash timestamps. A single lazily
 * created instance is shared through the nested holder.
 */
package com.yy.mobile.crash;

import android.content.Context;
import android.text.TextUtils;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.pref2.SharedPreferencesUtils;
import com.yy.mobile.util.pref.YSharedPref;

import java.util.ArrayList;
import java.util.List;

class CrashPref extends YSharedPref {

    private static final String CRASH_FREQUENCY_CHECK = "crash_frequence_check_pref";

    private static final String CRASH_CONFIG = "crash_config";

    private static final String CRASH_TIMESTAMPS = "crash_time_info";

    private static final String SHOW_SAFE_MODE = "show_safe_mode";

    private CrashPref() {
        super(SharedPreferencesUtils.getSharedPreferences(BasicConfig.getInstance().getAppContext(),
                CRASH_FREQUENCY_CHECK, Context.MODE_PRIVATE));
    }

    public static synchronized CrashPref instance() {
        return CrashPref.Holder.sInstance;
    }

    static class Holder {
        static CrashPref sInstance = new CrashPref();
    }

    public boolean getShouldShowSafeMode() {
        return getBoolean(SHOW_SAFE_MODE, false);
    }

    public void setShouldShowSafeMode(boolean b) {
        putBoolean(SHOW_SAFE_MODE, b);
    }

    public int[] getCrashConfig() {
        String s = getString(CRASH_CONFIG, "");
        int[] rv = null;
        if (!TextUtils.isEmpty(s)) {
            // The value 300:3 parses to {300, 3}. An empty stored value returns null, and a
            // non-numeric part throws NumberFormatException.
            String[] sv = s.split(":");
            rv = new int[sv.length];
            int i = 0;
            for (int size = sv.length; i < size; i++) {
                rv[i] = Integer.valueOf(sv[i]);
            }
        }
        return rv;
    }

    public void putCrashConfig(int duration, int frequet) {
        putString(CRASH_CONFIG, String.format("%s:%s", duration, frequet));
    }

    /**
     * The list {1000, 2000} is stored as 1000,2000. An empty list stores an empty string, which
     * getCrashTimeStamps reads back as an empty list.
     */
    public void putCrashTimeStamps(List<Long> list) {
        StringBuilder builder = new StringBuilder();
        for (Long l : list) {
            if (builder.length() != 0) {
                builder.append(",");
            }
            builder.append(l);
        }
        putString(CRASH_TIMESTAMPS, builder.toString());
    }

    public List<Long> getCrashTimeStamps() {
        String s = getString(CRASH_TIMESTAMPS, "");
        List<Long> rv = null;
        if (!TextUtils.isEmpty(s)) {
            String[] sv = s.split(",");
            rv = new ArrayList<>(sv.length);
            for (String i : sv) {
                // A part that is not a number throws NumberFormatException.
                rv.add(Long.valueOf(i));
            }
        }
        // Never null: an empty stored value gives a new empty ArrayList. Callers modify the result
        // and store it back with putCrashTimeStamps.
        return rv == null ? new ArrayList<Long>() : rv;
    }
}
