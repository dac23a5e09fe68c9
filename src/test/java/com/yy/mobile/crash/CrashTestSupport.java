package com.yy.mobile.crash;

import android.app.Application;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.uniondif.AppIdConfig;
import com.yy.sdk.crashreport.CrashReport;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** What the app hands in before CrashSdk starts, and the reading that the tests share. */
final class CrashTestSupport {

    /**
     * Hands in this test's app and a crash-report app id, empties the crash records and what an
     * earlier test left in CrashReport, and puts a recorder in as the handler that CrashHandler
     * finds in place.
     */
    static Application startApp(List<Throwable> handedOn) throws Exception {
        // Sets every non-final static of CrashReport to false or null, so one test's init,
        // callback or handler chain does not reach the next; only boolean and reference fields are
        // handled, and those are all CrashReport has.
        for (Field field : CrashReport.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                field.setAccessible(true);
                field.set(null, field.getType() == boolean.class ? false : null);
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        BasicConfig.getInstance().setAppContext(app);
        AppIdConfig.setAppIds(new AppIdConfig.AppIds("crash-app-id"));
        // Clears the crash time stamps, so counts start at zero in every test.
        CrashFrequencyChecker.instance().resetLocalCrashRecord();
        // Replaces any handler chain that an earlier test's init left, so chains do not grow
        // across tests.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn.add(ex));
        return app;
    }

    /** Lets a new thread die with the throwable, as an uncaught exception. */
    static void crashOnThread(Throwable crash) throws InterruptedException {
        Thread thread = new Thread(() -> {
            // Only Errors and RuntimeExceptions are supported; a checked exception fails the cast,
            // and the thread dies with a ClassCastException instead.
            if (crash instanceof Error) {
                throw (Error) crash;
            }
            throw (RuntimeException) crash;
        });
        thread.start();
        // The uncaught handler runs on the dying thread before it ends, so the tests can read its
        // output as soon as join() returns.
        thread.join();
    }

    static File logFile(String name) {
        return new File(BasicConfig.getInstance().getLogDirPath(), name);
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** A field of the object, or a static one of CrashReport's when the object is null. */
    static Object field(Object owner, String name) throws Exception {
        Field field = (owner == null ? CrashReport.class : owner.getClass()).getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
