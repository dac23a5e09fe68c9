/*
 * Starts crash reporting by setting on CrashReport the version string from the CrashUploadVersion
 * implementation that Spdt resolves. It then runs CrashSdkHelper's setup with an empty extra-info
 * map and registers a callback. On each reported crash the callback passes a code to
 * UncatchCrashReporter and, for a native crash, appends its id and dump path to
 * uncaught_exception.txt. Every crash is also recorded with CrashFrequencyChecker, so repeated
 * crashes can switch on safe mode.
 */
package com.yy.mobile.crash;

import android.content.Context;

import com.teldafen.mobile.spdt.Spdt;
import com.teldafen.mobile.spdt.annotation.MEIPAI;
import com.teldafen.mobile.spdt.annotation.SpdtActual;
import com.teldafen.mobile.spdt.annotation.SpdtExpect;
import com.teldafen.mobile.spdt.annotation.XIAOMI;
import com.yy.mobile.util.CommonUtils;
import com.yy.mobile.util.FileUtil;
import com.yy.mobile.util.VersionUtil;
import com.yy.mobile.util.log.MLog;
import com.yy.sdk.crashreport.CrashReport;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class CrashSdk {
    public static final String TAG="CrashSdk";

    public static void initCrashSDK(Context context) {
        // The version is set before the helper calls CrashReport.init.
        CrashReport.setAppVersion(Spdt.of(CrashUploadVersion.class).getVersion(context));
        Map<String, String> sExtInfo = new HashMap<>();
        CrashSdkHelper.instance().initCrashSDK(context, sExtInfo);

        CrashReport.CrashCallback callback = new CrashReport.CrashCallback() {
            @Override
            public void preCrashCallback(boolean isNativeCrash, String dumpFile,
                                         String dumpSymbolFile, String logFile) {

            }

            @Override
            public void crashCallback(String crashId, boolean isNativeCrash, String dumpFile,
                                      String dumpSymbolFile, String logFile) {
                MLog.error(TAG, "crashCallback crashId:"  + crashId + " isNativeCrash:" + isNativeCrash + " dumpFile:" + dumpFile);
                // Both branches fall through to the frequency record below, so native and Java
                // crashes count alike toward safe mode.
                if (isNativeCrash) {
                    UncatchCrashReporter.handleMessage(3, null);
                    writeNativeCrashToLog(crashId, dumpFile);
                } else {
                    UncatchCrashReporter.handleMessage(2, null);
                }

                //add check record
                CrashFrequencyChecker.instance().addCrashCountRecord();
            }

            @Override
            public void afterCrashCallback(String crashId, boolean isNativeCrash, String dumpFile,
                                           String dumpSymbolFile, String logFile) {

            }
        };
        CrashReport.setCrashCallback(callback);
    }

    private static void writeNativeCrashToLog(String crashId, String dumpFile) {
        String time = "";
        try {
            Calendar logCal = Calendar.getInstance();
            logCal.setTimeInMillis(System.currentTimeMillis());
            time = CommonUtils.getSimpleDateFormat("yyyy-MM-dd kk:mm:ss.SSS").format(logCal.getTime());
        } catch (Throwable e) {
            MLog.error(TAG, "writeNativeCrashToLog");
        }
        if (time == null) {
            time = "";
        }

        try {
            // Builds text shaped like a Java exception header that carries the crash id and dump
            // file path. This puts native crashes in the same file as Java traces.
            String fakeLogTrace = " Exception occurs at java.lang.Throwable: " +
                    "NativeCrashException : " + '\n' + "crashId:" + crashId + '\n' + "dumpFile:" + dumpFile;
            File unCatchFile = new File(MLog.getLogPath(), "uncaught_exception.txt");
            // Uses the same 2 MB limit, file name and entry layout as CrashHandler's trace writer,
            // since both write to one file.
            if (unCatchFile.exists() && unCatchFile.length() > 1024 * 1024 * 2) {
                try {
                    unCatchFile.delete();
                    unCatchFile = new File(MLog.getLogPath(), "uncaught_exception.txt");
                } catch (Exception e) {
                    MLog.error("CrashHandler", " delete" + e.toString());
                }
            }

            FileUtil.writeBytesToFile(unCatchFile, ("\n" + "\n" + time + " " + fakeLogTrace).getBytes(), true, true);
        } catch (Exception e) {
            MLog.error(TAG, e);
        }
    }

    @SpdtActual
    public static class DefaultVersion implements CrashUploadVersion {
        @Override
        public String getVersion(Context context) {
            // If VersionUtil.getLocalName returns 7.1.0, this yields 7.1.0-5.0.1-SNAPSHOT.
            return VersionUtil.getLocalName(context)
                    + "-" + BuildConfig.VERSION_NAME;
        }
    }

    @SpdtActual(XIAOMI.class)
    public static class XiaoMiVersion implements CrashUploadVersion {
        /**
         * Ignores the context and joins a fixed prefix, the version code 3339 and a fixed tag with
         * hyphens.
         */
        @Override
        public String getVersion(Context context) {
            // The trailing space is part of the value.
            return "1.0.16" + "-"
                    + BuildConfig.VERSION_CODE + "-"
                    + "PUBLICMAVEN" + " ";
        }
    }

    @SpdtActual(MEIPAI.class)
    public static class MeiPaiMiVersion implements CrashUploadVersion {
        /**
         * Returns the same value as DefaultVersion.
         */
        @Override
        public String getVersion(Context context) {
            return VersionUtil.getLocalName(context)
                    + "-" + BuildConfig.VERSION_NAME;
        }
    }

    /**
     * Spdt.of resolves this interface to one of the implementations above according to their
     * annotations.
     */
    @SpdtExpect
    public interface CrashUploadVersion {
        String getVersion(Context context);
    }
}
