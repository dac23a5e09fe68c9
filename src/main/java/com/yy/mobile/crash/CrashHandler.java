/*
 * Catches uncaught exceptions for the whole process, after registering itself in place of the
 * existing default handler. For each crash it logs the trace and appends it, with a timestamp, to
 * uncaught_exception.txt. It then writes the live activities and fragments, found by reflection,
 * to log_activity.txt and flushes MLog. Finally it forwards the exception to the saved earlier
 * handler, except for UnsatisfiedLinkError, where it only lists the files in the given library
 * directory.
 */
package com.yy.mobile.crash;

import android.app.Activity;
import android.app.FragmentManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.yy.mobile.util.CommonUtils;
import com.yy.mobile.util.FileUtil;
import com.yy.mobile.util.log.MLog;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Default uncaught exception handler.
 *
 * Writes the stack trace and the current activity/fragment stack to the log directory,
 * then hands the exception to the previous handler.
 */
class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG= "CrashHandler";

    /**
     * Handler that was the default before this one; when null, nothing is chained.
     */
    private Thread.UncaughtExceptionHandler sDefaultHandler;
    /**
     * Directory whose file names are logged on UnsatisfiedLinkError.
     */
    private File soPath;

    public CrashHandler(Thread.UncaughtExceptionHandler defaultHandler, File soPath) {
        sDefaultHandler = defaultHandler;
        this.soPath = soPath;
        // Registration happens in the constructor, so creating the object is enough to install it.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Any failure while recording is caught here, so the exception still reaches the
        // forwarding step below.
        try {
            UncatchCrashReporter.handleMessage(2, ex);
            String crashData = collectStackTrace(ex);

            writeTraceToLog(crashData, ex);

            writeActivityId();
            // MLog is flushed last so the entries written above are included.
            MLog.flush();

        } catch (Exception e) {
            MLog.error(TAG, ex);
        }

        // UnsatisfiedLinkError is not passed to the earlier handler; only the library directory
        // contents are logged.
        if (ex instanceof UnsatisfiedLinkError) {
            onUnsatisfiedLinkError();
        } else {
            if (sDefaultHandler != null) {
                sDefaultHandler.uncaughtException(thread, ex);
            }
        }
    }

    private void onUnsatisfiedLinkError() {
        MLog.info(TAG, "onUnsatisfiedLinkError, soPath:" + (soPath != null ? soPath.getAbsolutePath() : null));
        if (soPath != null && soPath.exists() && soPath.isDirectory()) {
            File[] list = soPath.listFiles();
            for (File f : list) {
                MLog.info(TAG, "find so:" + f.getName());
            }
        }
    }

    private void writeActivityId() {
        MLog.info(TAG, "writeActivityId() called.");
        String activityFilePath = MLog.getLogPath() + File.separator + "log_activity.txt";
        List<String> list = getActivityFramentIDList();
        StringBuffer buffer = new StringBuffer("");
        // Lines are joined with CRLF, and null entries are skipped.
        for (String ac : list) {
            if (ac != null) {
                buffer.append(ac);
                buffer.append("\r\n");
            }
        }

        try {
            FileUtil.writeBytesToFile(FileUtil.createNewFile(activityFilePath), buffer.toString().getBytes(), false, true);
        }catch (Exception e) {
            MLog.error(TAG, e.getMessage());
        }
    }

    private List<String> getActivityFramentIDList() {
        List<String> list = new ArrayList<>();
        try {
            // Reads the hidden mActivities map of the current ActivityThread by reflection. For
            // each record's activity field it adds the activity, its framework back stack entries
            // as name@id, and the fragments of a support FragmentManager.
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);

            Map activities = (Map) activitiesField.get(activityThread);
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field activityField = activityRecordClass.getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(activityRecord);
                if (activity != null) {
                    list.add(activity.toString());
                    int num = activity.getFragmentManager().getBackStackEntryCount();
                    for (int i = 0; i < num; i++) {
                        FragmentManager fm = activity.getFragmentManager();
                        if (fm != null) {
                            FragmentManager.BackStackEntry backstatck = fm.getBackStackEntryAt(i);
                            if (backstatck != null) {
                                list.add(backstatck.getName() + "@" + backstatck.getId());
                            }
                        }
                    }

                    if (activity instanceof FragmentActivity) {
                        FragmentActivity framentActivity= (FragmentActivity)activity;
                        List<Fragment> framentList=framentActivity.getSupportFragmentManager().getFragments();
                        if(framentList!=null) {
                            for (Fragment fragment : framentList) {
                                if (fragment!= null) {
                                    list.add(fragment.toString());
                                }
                            }
                        }
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            MLog.error(TAG, "ClassNotFoundException: ", e);
        } catch (NoSuchMethodException e) {
            MLog.error(TAG, "NoSuchMethodException: ", e);
        } catch (IllegalAccessException e) {
            MLog.error(TAG, "IllegalAccessException: ", e);
        } catch (InvocationTargetException e) {
            MLog.error(TAG, "InvocationTargetException: ", e);
        } catch (NoSuchFieldException e) {
            MLog.error(TAG, "NoSuchFieldException: ", e);
        } catch (Exception e) {
            MLog.error(TAG, "Exception: ", e);
        }
        // Any failure above is only logged, so this returns whatever entries were gathered before
        // it, possibly an empty list.
        return list;
    }

    public String collectStackTrace(Throwable th) {
        Writer result = new StringWriter();
        PrintWriter printWriter = new PrintWriter(result);

        // A null throwable yields an empty string.
        if (th != null) {
            th.printStackTrace(printWriter);
        }

        String stackTrace = result.toString();
        printWriter.close();

        // Trimming drops the trailing line break that printStackTrace leaves.
        return stackTrace.trim();
    }

    private void writeTraceToLog(String traces, Throwable ex) {
        String time = "";
        try {
            Calendar logCal = Calendar.getInstance();
            logCal.setTimeInMillis(System.currentTimeMillis());
            // The pattern kk gives hours 1 to 24, so midnight shows as 24.
            time = CommonUtils.getSimpleDateFormat("yyyy-MM-dd kk:mm:ss.SSS").format(logCal.getTime());
        } catch (Throwable e) {
            MLog.error(TAG, traces);
        }
        // If formatting fails, the time stays empty and the entry is written without it.
        if (time == null) {
            time = "";
        }

        try {
            MLog.error(TAG, traces);

            File unCatchFile = new File(MLog.getLogPath(), "uncaught_exception.txt");
            // Past 2 MB (2097152 bytes) the file is deleted and a fresh File for the same path is
            // used, so the append below starts a new file.
            if (unCatchFile.exists() && unCatchFile.length() > 1024 * 1024 * 2) {
                try {
                    unCatchFile.delete();
                    unCatchFile = new File(MLog.getLogPath(), "uncaught_exception.txt");
                } catch (Exception e) {
                    MLog.error(TAG, " delete" + e.toString());
                }
            }

            // Each entry is two newlines, the time, a space and the trace, which keeps entries
            // apart in the shared file.
            FileUtil.writeBytesToFile(unCatchFile, ("\n" + "\n" + time + " " + traces).getBytes(), true, true);
        } catch (Exception e) {
            MLog.error(TAG, e);
        }
    }

}
