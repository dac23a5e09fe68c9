/*
 * Lines are held in one StringBuilder under the instance's lock and appended to a single file at a
 * time. Each line gets a trailing newline, and reaching the size limit triggers a flush. flush()
 * appends the buffer to the file with a disk sync, then empties it. Lines written before an app
 * context is set stay buffered, because no path exists yet. They go to the first file opened.
 */
package com.yy.mobile.util.log;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps the file that MLog writes to and its buffered lines. A file is opened in MLog's log
 * folder at the first line, and again whenever that folder changes; the path listener is told of
 * each one outside the lock, so that it may log itself.
 */
public class LogManager {
    private static final String TAG = "LogManager";
    /**
     * Counted in chars, not bytes: once the buffer holds at least 8192 chars, write() flushes it.
     */
    private static final int FLUSH_SIZE = 8 * 1024;
    private static final LogManager sInstance = new LogManager();

    private final StringBuilder mBuffer = new StringBuilder();
    /**
     * The folder that mPath was opened in; it is null until the first open, so the first write
     * that has a context always opens a file.
     */
    private String mDir;
    private String mPath;
    private LogCurrentWritingPath mListener;

    public static LogManager getInstance() {
        return sInstance;
    }

    /**
     * A listener set after a file is open learns its path at once rather than waiting for the next
     * folder change.
     */
    public void setPathListener(LogCurrentWritingPath listener) {
        String path;
        synchronized (this) {
            mListener = listener;
            path = mPath;
        }
        if (listener != null && path != null) {
            listener.updateCurrentLogPath(path);
        }
    }

    void write(String line) {
        String opened = null;
        LogCurrentWritingPath listener;
        synchronized (this) {
            // Without a context, getLogPath would fail, since BasicConfig reads the files folder
            // from it; the line is then only buffered.
            if (BasicConfig.getInstance().getAppContext() != null) {
                String dir = MLog.getLogPath();
                // On a new folder, or the first open, the buffer is flushed to the old file before
                // mPath moves, so no earlier line lands in the new file.
                if (!dir.equals(mDir)) {
                    flush();
                    opened = open(dir);
                }
            }
            mBuffer.append(line).append('\n');
            if (mBuffer.length() >= FLUSH_SIZE) {
                flush();
            }
            listener = mListener;
        }
        // opened is non-null only when this call opened a file, so write() reports each new path
        // once.
        if (opened != null && listener != null) {
            listener.updateCurrentLogPath(opened);
        }
    }

    synchronized void flush() {
        // With no file yet or nothing buffered, lines are kept for a later flush.
        if (mPath == null || mBuffer.length() == 0) {
            return;
        }
        try {
            FileUtil.writeBytesToFile(new File(mPath), mBuffer.toString().getBytes(), true, true);
        } catch (IOException e) {
            android.util.Log.e(TAG, "flush to " + mPath, e);
        }
        // The buffer is emptied even after a failed write, so those lines are dropped rather than
        // retried.
        mBuffer.setLength(0);
    }

    private String open(String dir) {
        // The name is logIdentifier, an underscore, the opening minute as
        // year_month_day_hour_minute, then .txt. Two opens in the same minute give one name, and
        // since flush appends, both share that file.
        String name = MLog.getOptions().logIdentifier + "_"
                + new SimpleDateFormat("yyyy_MM_dd_HH_mm", Locale.US).format(new Date()) + ".txt";
        mDir = dir;
        mPath = new File(dir, name).getAbsolutePath();
        return mPath;
    }
}
