package com.yy.mobile.util.log;

import android.util.Log;

import com.yy.mobile.config.BasicConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app log: each line that the level lets through goes to android.util.Log and, with its time,
 * level and tag, to the current log file that LogManager keeps. Lines are buffered until flush().
 */
public class MLog {

    /**
     * The fields are volatile, so a level changed on one thread takes effect on all the others.
     */
    public static class LogOptions {
        /** One of android.util.Log's levels: lines below it are dropped. */
        public volatile int logLevel = Log.VERBOSE;
        /** The start of each log file's name. */
        public volatile String logIdentifier = "logs";
    }

    private static final LogOptions sOptions = new LogOptions();
    /**
     * Indexed by level: Log.VERBOSE (2) through Log.ASSERT (7) give V, D, I, W, E, A; indexes 0
     * and 1 are not levels.
     */
    private static final String LEVELS = "??VDIWEA";

    public static LogOptions getOptions() {
        return sOptions;
    }

    /**
     * True when verbose lines are dropped; isLogLevelAboveDebug does the same for debug lines.
     */
    public static boolean isLogLevelAboveVerbose() {
        return sOptions.logLevel > Log.VERBOSE;
    }

    public static boolean isLogLevelAboveDebug() {
        return sOptions.logLevel > Log.DEBUG;
    }

    public static void verbose(String tag, String msg) {
        log(Log.VERBOSE, tag, msg, null);
    }

    public static void debug(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void info(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        log(Log.WARN, tag, msg, null);
    }

    public static void error(String tag, String msg) {
        log(Log.ERROR, tag, msg, null);
    }

    public static void error(String tag, Throwable t) {
        // The message is empty, so the file line holds a newline and then the stack trace.
        log(Log.ERROR, tag, "", t);
    }

    public static void error(String tag, String msg, Throwable t) {
        log(Log.ERROR, tag, msg, t);
    }

    public static void flush() {
        LogManager.getInstance().flush();
    }

    /** The log folder, where the log files, uncaught_exception.txt and log_activity.txt lie. */
    public static String getLogPath() {
        return BasicConfig.getInstance().getLogDirPath();
    }

    private static void log(int level, String tag, String msg, Throwable t) {
        // Drops the line for both logcat and the file, e.g. DEBUG (3) at level INFO (4).
        if (level < sOptions.logLevel) {
            return;
        }
        if (t != null) {
            msg = msg + '\n' + Log.getStackTraceString(t);
        }
        Log.println(level, tag, msg);
        // A new formatter per line, since SimpleDateFormat is not thread-safe and log() may run on
        // any thread.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        // Gives lines like "<time> I/Sdk: info at info level", the form CrashSDKLogAdapterTest
        // looks for.
        LogManager.getInstance().write(time + " " + LEVELS.charAt(level) + "/" + tag + ": " + msg);
    }
}
