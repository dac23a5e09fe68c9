package com.yy.mobile.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.text.SimpleDateFormat;

public class CommonUtils {

    public static SimpleDateFormat getSimpleDateFormat(String pattern) {
        // A new instance on each call, since SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern);
    }

    /** The device's IMEI, or an empty string where it cannot be read (no permission, no phone). */
    public static String getImei(Context context) {
        // A missing READ_PHONE_STATE permission throws SecurityException, a RuntimeException, so
        // it ends in the catch and gives "".
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getImei();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }
}
