package com.yy.mobile.crash.example;

import android.app.Activity;
import android.app.Application;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.crash.CrashSdk;
import com.yy.mobile.uniondif.AppIdConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * The app's part, with Robolectric as the Android host: starts the crash module as an Application
 * would, opens an activity, lets a thread die and prints what the module wrote to the log folder.
 * Run it with `mvn -B test -Dtest=CrashSdkExample`.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashSdkExample {
    public static class MainActivity extends Activity {
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The context and app id are set before initCrashSDK, as an Application would do.
        BasicConfig.getInstance().setAppContext(app);
        // Becomes the crash-report builder's app id; CrashSdkTest checks this with "crash-app-id".
        AppIdConfig.setAppIds(new AppIdConfig.AppIds("example-crash-app-id"));
        CrashSdk.initCrashSDK(app);

        Robolectric.buildActivity(MainActivity.class).setup();
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("example crash");
        }, "worker");
        worker.start();
        // join() returns only after the crash handlers have run, so both files are written before
        // they are read.
        worker.join();

        File logDir = new File(BasicConfig.getInstance().getLogDirPath());
        for (String name : new String[] {"uncaught_exception.txt", "log_activity.txt"}) {
            System.out.println("== " + name);
            System.out.println(new String(Files.readAllBytes(new File(logDir, name).toPath())));
        }
    }
}
