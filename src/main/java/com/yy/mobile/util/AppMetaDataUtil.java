package com.yy.mobile.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppMetaDataUtil {
    /** The name of the application's meta-data entry that holds the channel. */
    public static final String CHANNEL_KEY = "CHANNEL_ID";

    /** The app's channel from its manifest's application meta-data; an empty string where unset. */
    public static String getChannelID(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the application has no meta-data entries; any value type
            // becomes text, e.g. an integer 7 gives "7".
            Object channel = info.metaData == null ? null : info.metaData.get(CHANNEL_KEY);
            return channel == null ? "" : String.valueOf(channel);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
