package com.yy.mobile.crash;

import com.yy.mobile.util.log.MLog;

/**
 * Records a crash report as one error line: type 2 is a Java crash, 3 a native one.
 */
class UncatchCrashReporter {
    private static final String TAG = "UncatchCrashReporter";

    static void handleMessage(int type, Throwable ex) {
        // Types other than 2 and 3 are still logged, with their number, e.g. "type 5".
        String kind = type == 2 ? "java" : type == 3 ? "native" : "type " + type;
        MLog.error(TAG, "uncaught " + kind + " crash", ex);
    }
}
