/*
 * Exercises the crash-frequency rule through CrashFrequencyChecker's singleton and CrashPref,
 * whose stored time stamps the tests read back. setUp goes through startApp, which calls
 * resetLocalCrashRecord, so each test starts with no crash records.
 */
package com.yy.mobile.crash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CrashFrequencyCheckerTest {
    /**
     * One shared instance; its records live in CrashPref, not in this test object, which is why
     * setUp must clear them.
     */
    private final CrashFrequencyChecker checker = CrashFrequencyChecker.instance();

    @Before
    public void setUp() throws Exception {
        CrashTestSupport.startApp(new ArrayList<>());
    }

    @Test
    public void thirdCrashInsideTheWindowSetsSafeMode() {
        // Two records inside the window stay below the limit and the third makes the check true;
        // removing one with decreaseCrashCount makes it false again.
        checker.addCrashCountRecord();
        checker.addCrashCountRecord();
        assertFalse(checker.crashFrequencyCheck());
        checker.addCrashCountRecord();
        assertTrue(checker.crashFrequencyCheck());

        checker.decreaseCrashCount();
        assertFalse(checker.crashFrequencyCheck());

        checker.resetLocalCrashRecord();
        assertTrue(CrashPref.instance().getCrashTimeStamps().isEmpty());
    }

    @Test
    public void recordsOlderThan300SecondsNoLongerCount() {
        // Both stored stamps are just over 300 s old, so adding a record is expected to leave only
        // the new one, a count of 1 that stays below the limit.
        long now = System.currentTimeMillis();
        CrashPref.instance().putCrashTimeStamps(Arrays.asList(now - 301_000, now - 302_000));

        checker.addCrashCountRecord();

        assertEquals(1, CrashPref.instance().getCrashTimeStamps().size());
        assertFalse(checker.crashFrequencyCheck());
    }

    @Test
    public void crashPrefKeepsTimeStampsAndConfig() {
        // A fresh record has no config, so null is expected; after putCrashConfig(300, 3) the pair
        // comes back as a two-element array in that order.
        assertNull(CrashPref.instance().getCrashConfig());

        CrashPref.instance().putCrashTimeStamps(Arrays.asList(1000L, 2000L));
        CrashPref.instance().putCrashConfig(300, 3);

        assertEquals(Arrays.asList(1000L, 2000L), CrashPref.instance().getCrashTimeStamps());
        assertArrayEquals(new int[] {300, 3}, CrashPref.instance().getCrashConfig());
    }
}
