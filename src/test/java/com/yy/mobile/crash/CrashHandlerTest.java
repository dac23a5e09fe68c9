/*
 * Drives the whole Java crash path: CrashSdk starts, a thread dies, and the test reads the log
 * folder and the list that startApp's recorder fills as the earlier default handler. Because
 * startApp runs before each test, the recorder list, the crash records and CrashReport's non-final
 * statics start empty.
 */
package com.yy.mobile.crash;

import static com.yy.mobile.crash.CrashTestSupport.crashOnThread;
import static com.yy.mobile.crash.CrashTestSupport.logFile;
import static com.yy.mobile.crash.CrashTestSupport.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.yy.mobile.util.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    /**
     * A FragmentActivity, so that the stack written at the crash includes a support
     * FragmentManager whose list the test fills.
     */
    public static class StackActivity extends FragmentActivity {
    }

    private final List<Throwable> handedOn = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = CrashTestSupport.startApp(handedOn);
    }

    @Test
    public void uncaughtExceptionIsWrittenWithActivityStack() throws Exception {
        StackActivity activity = Robolectric.buildActivity(StackActivity.class).setup().get();
        // Adds a framework fragment to the back stack under the name detail; commit returns the
        // entry id, which the activity log is expected to show as detail@id.
        int entryId = activity.getFragmentManager().beginTransaction()
                .add(new android.app.Fragment(), "detail").addToBackStack("detail").commit();
        activity.getFragmentManager().executePendingTransactions();
        Fragment fragment = new Fragment();
        // The stub's getFragments returns its own list, so adding to it is enough to register the
        // fragment.
        activity.getSupportFragmentManager().getFragments().add(fragment);
        CrashSdk.initCrashSDK(app);
        IllegalStateException crash = new IllegalStateException("boom");

        crashOnThread(crash);

        // A report opens with two newlines, a millisecond time stamp, the exception line and its
        // frames; (?s) lets the final .* run across the remaining lines.
        assertTrue(read(logFile("uncaught_exception.txt")).matches(
                "\n\n\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3} java.lang.IllegalStateException: boom\n\tat (?s).*"));
        // Entries are separated by CRLF: the activity, then the back-stack entry, then the support
        // fragment.
        assertTrue(read(logFile("log_activity.txt")).contains(
                activity + "\r\ndetail@" + entryId + "\r\n" + fragment + "\r\n"));
        // The crash reaches the handler that was in place exactly once.
        assertEquals(Collections.singletonList(crash), handedOn);
    }

    @Test
    public void uncaughtExceptionFileStartsAnewPast2MiB() throws Exception {
        File file = logFile("uncaught_exception.txt");
        // The file is filled to one byte past 2 MiB before the crash, so the next report is
        // expected to replace its content; staying under 64 KiB shows that the old bytes are gone.
        FileUtil.writeBytesToFile(file, new byte[2 * 1024 * 1024 + 1], false, false);
        CrashSdk.initCrashSDK(app);

        crashOnThread(new IllegalStateException("after the limit"));

        assertTrue(file.length() < 64 * 1024);
        assertTrue(read(file).contains("after the limit"));
    }

    @Test
    public void unsatisfiedLinkErrorIsNotHandedOn() throws Exception {
        CrashSdk.initCrashSDK(app);

        // An Error, not a RuntimeException, is thrown here; it is written like any crash but is
        // expected not to reach the recorder.
        crashOnThread(new UnsatisfiedLinkError("libmedia.so"));

        assertTrue(read(logFile("uncaught_exception.txt")).contains("UnsatisfiedLinkError: libmedia.so"));
        assertTrue(handedOn.isEmpty());
    }
}
