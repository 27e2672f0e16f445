// Stands in for the app's "rg" back-end service, whose server can't be had: logs only.
package com.pelrara.town.service.rg;

import android.util.Log;

public class RgServiceManager {

    public static void start() {
        Log.d("RgServiceManager", "start");
    }
}
