// Stands in for the app's "em" back-end service, whose server can't be had: logs only.
package com.pelrara.town.service.em;

import android.util.Log;

public class EmServiceManager {

    public static void onMoneyAdded(int thousandths) {
        Log.d("EmServiceManager", "onMoneyAdded " + thousandths);
    }
}
