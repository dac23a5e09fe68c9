/*
 * Checks what CrashSdk.initCrashSDK hands the crash-report SDK, read back by reflection from
 * CrashReport's statics and its builder's private fields. setUp gives the package a version name
 * and a channel meta-data entry, so the app version and market have known values. The other tests
 * cover the flavor-chosen upload version, the crash callback for Java and native crashes, and the
 * log files attached to reports.
 */
package com.yy.mobile.crash;

import static com.yy.mobile.crash.CrashTestSupport.field;
import static com.yy.mobile.crash.CrashTestSupport.logFile;
import static com.yy.mobile.crash.CrashTestSupport.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.teldafen.mobile.spdt.Spdt;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.AppMetaDataUtil;
import com.yy.mobile.util.log.MLog;
import com.yy.sdk.crashreport.CrashReport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrashSdkTest {
    private final List<Throwable> handedOn = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = CrashTestSupport.startApp(handedOn);
        // Robolectric returns the package manager's own record here, so editing it changes what
        // VersionUtil and AppMetaDataUtil later read.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionName = "7.2.0";
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString(AppMetaDataUtil.CHANNEL_KEY, "official");
    }

    @Test
    public void initCrashSdkStartsCrashReporting() throws Exception {
        // The permission and a shadow IMEI let CommonUtils.getImei return a value; without them it
        // gives an empty string, as imeiIsEmptyWithoutPermission expects.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setImei("861234567890123");
        // This is startApp's recorder, captured before init wraps it.
        Thread.UncaughtExceptionHandler recorder = Thread.getDefaultUncaughtExceptionHandler();

        CrashSdk.initCrashSDK(app);

        Object builder = field(null, "sBuilder");
        // crash-app-id comes from startApp's AppIdConfig and official from the channel entry. The
        // version joins 7.2.0 to the default flavor's upload version, 5.0.1-SNAPSHOT, with a
        // hyphen.
        assertEquals("crash-app-id", field(builder, "appId"));
        assertEquals("official", field(builder, "appMarket"));
        assertEquals("861234567890123", field(builder, "guid"));
        assertEquals("7.2.0-5.0.1-SNAPSHOT", field(null, "sAppVersion"));
        assertEquals(true, field(null, "sANRDetecting"));
        assertTrue(field(null, "sCrashCallback") != null && field(null, "sExtInfo") != null);
        // The stub's handler keeps the handler it replaced in previous. That one is expected to be
        // CrashHandler, which keeps the recorder, so a crash runs through the SDK, then
        // CrashHandler, then the recorder.
        Object behindSdk = field(Thread.getDefaultUncaughtExceptionHandler(), "previous");
        assertTrue(behindSdk instanceof CrashHandler);
        assertSame(recorder, field(behindSdk, "sDefaultHandler"));
    }

    @Test
    public void imeiIsEmptyWithoutPermission() throws Exception {
        CrashSdk.initCrashSDK(app);

        assertEquals("", field(field(null, "sBuilder"), "guid"));
    }

    @Test
    public void uploadVersionFollowsFlavor() {
        assertEquals("7.2.0-5.0.1-SNAPSHOT", Spdt.of(CrashSdk.CrashUploadVersion.class).getVersion(app));
        // Under XIAOMI a different fixed string is expected, trailing space included. The property
        // is cleared in finally so that other tests see the default flavor.
        System.setProperty(Spdt.FLAVOR_PROPERTY, "XIAOMI");
        try {
            assertEquals("1.0.16-3339-PUBLICMAVEN ", Spdt.of(CrashSdk.CrashUploadVersion.class).getVersion(app));
        } finally {
            System.clearProperty(Spdt.FLAVOR_PROPERTY);
        }
    }

    @Test
    public void crashCallbackRecordsJavaAndNativeCrashes() throws Exception {
        CrashSdk.initCrashSDK(app);

        CrashTestSupport.crashOnThread(new IllegalStateException("java crash"));
        // The Java crash passes through the SDK handler's callbacks and leaves one crash time
        // stamp.
        assertEquals(1, CrashPref.instance().getCrashTimeStamps().size());

        CrashReport.CrashCallback callback = (CrashReport.CrashCallback) field(null, "sCrashCallback");
        // A native crash arrives only through this callback with isNativeCrash true. The report is
        // expected to carry its id and dump path, and a second stamp is recorded.
        callback.crashCallback("native-42", true, "/data/dump/42.dmp", null, null);
        assertTrue(read(logFile("uncaught_exception.txt")).contains("crashId:native-42\ndumpFile:/data/dump/42.dmp"));
        assertEquals(2, CrashPref.instance().getCrashTimeStamps().size());
    }

    @Test
    public void currentLogFileIsAttachedToCrashReports() throws Exception {
        CrashSdk.initCrashSDK(app);

        // Slot 0 is expected to be the log file open at init, slot 1 uncaught_exception.txt and
        // slot 2 the media SDK's file in the sdklog folder.
        String[] logs = (String[]) field(null, "sUserLogList");
        assertEquals(logFile("uncaught_exception.txt").getPath(), logs[1]);
        assertEquals(BasicConfig.getInstance().getSDKLogDirPath() + File.separator + "mediaSdk-trans.txt", logs[2]);
        // Logging and flushing after init shows that slot 0 is the file MLog is still writing to.
        MLog.info("CrashSdkTest", "written to the current log");
        MLog.flush();
        assertTrue(read(new File(logs[0])).contains("written to the current log"));
    }
}
