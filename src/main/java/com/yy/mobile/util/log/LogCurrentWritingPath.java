package com.yy.mobile.util.log;

/**
 * Told the full path of the file that the log is written to, each time LogManager opens one.
 */
public interface LogCurrentWritingPath {
    /**
     * Called outside LogManager's lock, so it may log through MLog itself.
     */
    void updateCurrentLogPath(String path);
}
