/*
 * Sets up crash reporting. It installs a CrashHandler that chains to the current default handler,
 * then initializes CrashReport with values from AppIdConfig, AppMetaDataUtil and
 * CommonUtils.getImei plus the logger adapter. Next it starts ANR detection, passes any extra info
 * and registers a listener that keeps the reported log files current. Everything runs inside one
 * catch, so a failure is logged and the caller continues, but the steps after the failing one are
 * skipped.
 */
package com.yy.mobile.crash;

import android.content.Context;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.uniondif.AppIdConfig;
import com.yy.mobile.util.AppMetaDataUtil;
import com.yy.mobile.util.CommonUtils;
import com.yy.mobile.util.log.LogCurrentWritingPath;
import com.yy.mobile.util.log.LogManager;
import com.yy.mobile.util.log.MLog;
import com.yy.sdk.crashreport.CrashReport;

import java.io.File;
import java.util.Calendar;
import java.util.Map;

public class CrashSdkHelper {
    public static final String TAG = "CrashSdkHelper";

    /**
     * The instance is created on first call, and the synchronized method keeps concurrent first
     * calls from making two instances.
     */
    public static synchronized CrashSdkHelper instance() {
        if (sInst == null) {
            sInst = new CrashSdkHelper();
        }
        return sInst;
    }

    private static CrashSdkHelper sInst;

    private CrashSdkHelper() {}

    /**
     * 初始化崩溃上报
     **/
    public void initCrashSDK(Context context, Map<String, String> extInfoMap) {
        try {
            // The handler installs itself as the default in its constructor, so the reference need
            // not be kept.
            new CrashHandler(Thread.getDefaultUncaughtExceptionHandler(), context.getFilesDir());
            CrashReport.init(new CrashReport.CrashReportBuilder()
                    .setContext(context)
                    .setAppId(AppIdConfig.getAppIds().getCrashSdkAppId())
                    .setAppMarket(AppMetaDataUtil.getChannelID(context))
                    .setLogger(new CrashSDKLogAdapter())
                    .setGUid(CommonUtils.getImei(context))
            );
            CrashReport.startANRDetecting(context);
            if (extInfoMap != null) {
                CrashReport.setExtInfo(extInfoMap);
            }
            setCurrentLogFilePath();
        } catch (Throwable ex) {
            MLog.error(TAG, ex);
        }
    }

    /**
     * Builds a name of the form identifier_year_MM_dd_HH_mm.txt from the current time, padding
     * each field to two digits. For month 3, day 7, hour 9 and minute 5 the tail is
     * _03_07_09_05.txt.
     */
    private static String createLogFileName() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar months start at 0, hence the +1.
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        StringBuffer buffer = new StringBuffer(MLog.getOptions().logIdentifier + "_" + year);
        if (month > 9) {
            buffer.append("_");
            buffer.append(month);
        } else {
            buffer.append("_0");
            buffer.append(month);
        }
        if (day > 9) {
            buffer.append("_");
            buffer.append(day);
        } else {
            buffer.append("_0");
            buffer.append(day);
        }
        if (hour > 9) {
            buffer.append("_");
            buffer.append(hour);
        } else {
            buffer.append("_0");
            buffer.append(hour);
        }
        if (minute > 9) {
            buffer.append("_");
            buffer.append(minute);
        } else {
            buffer.append("_0");
            buffer.append(minute);
        }
        buffer.append(".txt");

        return buffer.toString();
    }

    public void setCurrentLogFilePath() {
        try {
            // Each time the log manager reports a new writing path, the user log list is replaced
            // with three files: that path, uncaught_exception.txt in the log root, and
            // mediaSdk-trans.txt in the SDK log directory.
            LogManager.getInstance().setPathListener(new LogCurrentWritingPath() {
                @Override
                public void updateCurrentLogPath(String s) {
                    MLog.info(TAG, "log path:" + s);
                    String logRootDir = BasicConfig.getInstance().getLogDirPath();
                    String mediaSdkLog = BasicConfig.getInstance().getSDKLogDirPath() + File.separator + "mediaSdk-trans.txt";
                    CrashReport.setUserLogList(new String[] {s,
                            logRootDir + File.separator + "uncaught_exception.txt",
                            mediaSdkLog
                    });
                }
            });
        } catch (Throwable ex ) {
            MLog.error(TAG, ex);
        }
    }
}
