/*
 * Tracks recent crash times in CrashPref and switches on a stored safe-mode flag once enough
 * crashes fall inside a time window. Each recorded crash drops old stamps, appends the current one
 * and recomputes the flag. crashFrequencyCheck later reads that flag back.
 */
package com.yy.mobile.crash;

import java.util.ArrayList;
import java.util.List;

class CrashFrequencyChecker {

    private static class Holder {
        static CrashFrequencyChecker mInstance = new CrashFrequencyChecker();
    }
    public static CrashFrequencyChecker instance() {
        return Holder.mInstance;
    }

    public void addCrashCountRecord() {
        int[] config = getCrashConfig();
        List<Long> list = CrashPref.instance().getCrashTimeStamps();
        long current = System.currentTimeMillis();
        List<Long> removeList = new ArrayList<>();
        for (Long l : list) {
            // With a 300 s window the cutoff is 300000 ms. Stamps at now-400 s, now-100 s and
            // now-50 s leave two, the new stamp makes three, and 3 >= 3 sets the flag.
            if (current - l > config[0] * 1000) {
                removeList.add(l);
            }
        }
        list.removeAll(removeList);
        list.add(current);
        CrashPref.instance().putCrashTimeStamps(list);
        CrashPref.instance().setShouldShowSafeMode(list.size() >= config[1]);
    }

    public void decreaseCrashCount() {
        List<Long> list = CrashPref.instance().getCrashTimeStamps();
        // Index 0 is the oldest stamp because new ones are appended. This needs at least one
        // stored stamp.
        list.remove(0);
        CrashPref.instance().putCrashTimeStamps(list);
        int[] config = getCrashConfig();
        CrashPref.instance().setShouldShowSafeMode(list.size() >= config[1]);
    }

    public boolean crashFrequencyCheck() {
        return CrashPref.instance().getShouldShowSafeMode();
    }

    public void resetLocalCrashRecord() {
        CrashPref.instance().clear();
    }

    private int[] getCrashConfig() {
        int[] config = new int[2];
        //最大崩溃时间(秒)和最多连续崩溃次数
        config[0] = 300;
        config[1]= 3;
        return config;
    }

}
