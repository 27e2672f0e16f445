// Stands in for the app's "gms" back-end service, whose server can't be had: logs only.
package com.pelrara.town.service.gms;

import android.util.Log;

public class GmsServiceManager {

    public static void start() {
        Log.d("GmsServiceManager", "start");
    }
}
