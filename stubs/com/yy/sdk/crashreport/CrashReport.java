/*
 * Stand-in for the crash-report SDK. Its server is not rebuilt and nothing is uploaded; ANR
 * detection is only noted. It keeps what it is given and logs it through the ILog that init got,
 * and init installs a default uncaught-exception handler, chained to the one in place, that gives
 * each Java crash a new id, calls the crash callback and hands the exception on.
 */
package com.yy.sdk.crashreport;

import android.content.Context;

import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

public class CrashReport {
    private static final String TAG = "CrashReport";

    private static volatile String sAppVersion;
    private static volatile CrashReportBuilder sBuilder;
    private static volatile Map<String, String> sExtInfo;
    private static volatile String[] sUserLogList;
    private static volatile CrashCallback sCrashCallback;
    private static volatile boolean sANRDetecting;

    public interface CrashCallback {
        void preCrashCallback(boolean isNativeCrash, String dumpFile, String dumpSymbolFile, String logFile);

        void crashCallback(String crashId, boolean isNativeCrash, String dumpFile, String dumpSymbolFile,
                           String logFile);

        void afterCrashCallback(String crashId, boolean isNativeCrash, String dumpFile, String dumpSymbolFile,
                                String logFile);
    }

    public static class CrashReportBuilder {
        private Context context;
        private String appId;
        private String appMarket;
        private ILog logger;
        private String guid;

        public CrashReportBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public CrashReportBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public CrashReportBuilder setAppMarket(String appMarket) {
            this.appMarket = appMarket;
            return this;
        }

        public CrashReportBuilder setLogger(ILog logger) {
            this.logger = logger;
            return this;
        }

        public CrashReportBuilder setGUid(String guid) {
            this.guid = guid;
            return this;
        }
    }

    public static void init(CrashReportBuilder builder) {
        sBuilder = builder;
        log("init appId:" + builder.appId + " market:" + builder.appMarket + " guid:" + builder.guid
                + " version:" + sAppVersion + " extInfo:" + sExtInfo
                + " userLogList:" + Arrays.toString(sUserLogList));
        Thread.setDefaultUncaughtExceptionHandler(new JavaCrashHandler(Thread.getDefaultUncaughtExceptionHandler()));
    }

    private static final class JavaCrashHandler implements Thread.UncaughtExceptionHandler {
        private final Thread.UncaughtExceptionHandler previous;

        JavaCrashHandler(Thread.UncaughtExceptionHandler previous) {
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            String crashId = UUID.randomUUID().toString();
            log("java crash " + crashId + ": " + ex);
            CrashCallback callback = sCrashCallback;
            if (callback != null) {
                callback.preCrashCallback(false, null, null, null);
                callback.crashCallback(crashId, false, null, null, null);
                callback.afterCrashCallback(crashId, false, null, null, null);
            }
            if (previous != null) {
                previous.uncaughtException(thread, ex);
            }
        }
    }

    public static void setAppVersion(String appVersion) {
        sAppVersion = appVersion;
        log("version:" + appVersion);
    }

    public static void startANRDetecting(Context context) {
        sANRDetecting = true;
        log("ANR detecting started");
    }

    public static void setExtInfo(Map<String, String> extInfo) {
        sExtInfo = extInfo;
        log("extInfo:" + extInfo);
    }

    public static void setCrashCallback(CrashCallback callback) {
        sCrashCallback = callback;
    }

    public static void setUserLogList(String[] userLogList) {
        sUserLogList = userLogList;
        log("userLogList:" + Arrays.toString(userLogList));
    }

    private static void log(String msg) {
        CrashReportBuilder builder = sBuilder;
        if (builder != null && builder.logger != null) {
            builder.logger.i(TAG, msg);
        }
    }
}
