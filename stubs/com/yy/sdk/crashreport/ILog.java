/*
 * Stand-in for the crash-report SDK's ILog: where the SDK sends its own log lines.
 */
package com.yy.sdk.crashreport;

public interface ILog {
    void v(String tag, String msg);

    void v(String tag, String msg, Throwable throwable);

    void d(String tag, String msg);

    void d(String tag, String msg, Throwable throwable);

    void i(String tag, String msg);

    void i(String tag, String msg, Throwable throwable);

    void w(String tag, String msg);

    void w(String tag, String msg, Throwable throwable);

    void w(String tag, Throwable throwable);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable throwable);
}
