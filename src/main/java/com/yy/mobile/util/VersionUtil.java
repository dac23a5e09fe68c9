package com.yy.mobile.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionUtil {

    /** The app's version name from its package info; an empty string where it has none. */
    public static String getLocalName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName is null where the manifest sets none; callers get "" instead.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
