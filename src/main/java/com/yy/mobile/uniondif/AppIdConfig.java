package com.yy.mobile.uniondif;

/**
 * The ids that the app is known by to the services it reports to; the app hands them in from its
 * Application.
 */
public class AppIdConfig {
    /**
     * Volatile so ids set from the Application are seen by other threads; null until setAppIds is
     * called.
     */
    private static volatile AppIds sAppIds;

    public static void setAppIds(AppIds appIds) {
        sAppIds = appIds;
    }

    public static AppIds getAppIds() {
        return sAppIds;
    }

    public static class AppIds {
        private final String crashSdkAppId;

        public AppIds(String crashSdkAppId) {
            this.crashSdkAppId = crashSdkAppId;
        }

        public String getCrashSdkAppId() {
            return crashSdkAppId;
        }
    }
}
