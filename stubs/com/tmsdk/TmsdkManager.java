// Stands in for Tencent's TMSDK (TmsdkManager): keeps the server config and contacts nothing.
package com.tmsdk;

import android.content.Context;
import android.util.Log;

public class TmsdkManager {

    private static boolean logEnabled;
    private static TmsdkServerConfig serverConfig;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static boolean init(Context context, TmsdkServerConfig config) {
        serverConfig = config;
        if (logEnabled) {
            Log.d("TmsdkManager", "init, server " + serverConfig.getServerAddress());
        }
        return true;
    }
}
