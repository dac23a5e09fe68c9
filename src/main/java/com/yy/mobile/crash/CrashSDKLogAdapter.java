/*
 * Routes the crash-report library's ILog calls into MLog. Verbose and debug calls are dropped
 * unless MLog's level allows them, and the other levels always pass through. Where a throwable
 * comes with a message, it is appended as its string form, except in the three-argument error
 * call, which hands the throwable to MLog itself.
 */
package com.yy.mobile.crash;

import com.yy.mobile.util.log.MLog;
import com.yy.sdk.crashreport.ILog;

class CrashSDKLogAdapter implements ILog {

    public void v(String tag, String msg) {
        if (!MLog.isLogLevelAboveVerbose()) {
            MLog.verbose(tag, msg);
        }
    }

    public void v(String tag, String msg, Throwable throwable) {
        if (!MLog.isLogLevelAboveVerbose()) {
            MLog.verbose(tag, msg + " throwable:" + throwable);
        }
    }

    public void d(String tag, String msg) {
        if (!MLog.isLogLevelAboveDebug()) {
            MLog.debug(tag, msg);
        }
    }

    public void d(String tag, String msg, Throwable throwable) {
        if (!MLog.isLogLevelAboveDebug()) {
            MLog.debug(tag, msg + " throwable:" + throwable);
        }
    }

    public void i(String tag, String msg) {
        MLog.info(tag, msg);
    }

    public void i(String tag, String msg, Throwable throwable) {
        MLog.info(tag, msg + " throwable:" + throwable);
    }

    public void w(String tag, String msg) {
        MLog.warn(tag, msg);
    }

    public void w(String tag, String msg, Throwable throwable) {
        MLog.warn(tag, msg + " throwable:" + throwable);
    }

    /**
     * With no message, only the throwable's string form is logged.
     */
    public void w(String tag, Throwable throwable) {
        MLog.warn(tag, "throwable:" + throwable);
    }

    public void e(String tag, String msg) {
        MLog.error(tag, msg);
    }

    public void e(String tag, String msg, Throwable throwable) {
        MLog.error(tag, msg, throwable);
    }
}
