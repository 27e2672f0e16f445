/*
 * Finds the current process's name by matching its pid against the running app processes, and
 * returns null when none matches.
 */
package com.sdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class ProcessNameUtil {

    public static String getProcessName(Context context) {
        int pid = Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Checks each running process in turn, and the first one with the same pid wins.
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }
}
