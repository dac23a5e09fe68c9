package com.yy.mobile.config;

import android.content.Context;

import java.io.File;

/**
 * The app's context and the folders derived from it. The app hands its context in once, from its
 * Application, before the crash module starts.
 */
public class BasicConfig {
    private static final BasicConfig sInstance = new BasicConfig();

    /**
     * Volatile so a context set on one thread is seen by the logging and crash threads without a
     * lock.
     */
    private volatile Context mAppContext;

    public static BasicConfig getInstance() {
        return sInstance;
    }

    public void setAppContext(Context context) {
        mAppContext = context;
    }

    public Context getAppContext() {
        return mAppContext;
    }

    /** The log folder, "logs" in the app's files folder. */
    public String getLogDirPath() {
        // Throws NullPointerException until setAppContext has been called; LogManager checks for a
        // context before it asks.
        return new File(mAppContext.getFilesDir(), "logs").getAbsolutePath();
    }

    /** The folder of the SDKs' own logs, "sdklog" inside the log folder. */
    public String getSDKLogDirPath() {
        return getLogDirPath() + File.separator + "sdklog";
    }
}
