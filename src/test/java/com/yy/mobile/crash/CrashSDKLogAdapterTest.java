/*
 * Checks that CrashSDKLogAdapter's v, d and i calls pass through MLog's level filter into the
 * current log file. The test learns that file's path from LogManager's path listener.
 */
package com.yy.mobile.crash;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.yy.mobile.util.log.LogManager;
import com.yy.mobile.util.log.MLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CrashSDKLogAdapterTest {

    @Test
    public void sdkLinesReachTheLogFileAsTheLevelLets() throws Exception {
        CrashTestSupport.startApp(new ArrayList<>());
        String[] current = new String[1];
        // If a file is already open, the listener gets its path at once; otherwise it gets the
        // path of the first file that one of the lines below opens.
        LogManager.getInstance().setPathListener(path -> current[0] = path);
        CrashSDKLogAdapter adapter = new CrashSDKLogAdapter();

        adapter.v("Sdk", "verbose at verbose level");
        // At INFO, verbose and debug lines fall below the level and are dropped. The level is
        // restored in finally because MLog's options are static and shared by every test.
        MLog.getOptions().logLevel = Log.INFO;
        try {
            adapter.v("Sdk", "verbose at info level");
            adapter.d("Sdk", "debug at info level");
            adapter.i("Sdk", "info at info level");
        } finally {
            MLog.getOptions().logLevel = Log.VERBOSE;
        }
        // Lines stay in LogManager's buffer until flushed, so without this the file could lack
        // them.
        MLog.flush();

        String log = CrashTestSupport.read(new File(current[0]));
        assertTrue(log.contains("V/Sdk: verbose at verbose level"));
        assertTrue(log.contains("I/Sdk: info at info level"));
        assertFalse(log.contains("debug at info level"));
        assertFalse(log.contains("verbose at info level"));
    }
}
