package com.pelrara.town.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.pelrara.town.ali.MonitorService;

/**
 * Screen, time-tick and dialog broadcasts relaunch the monitor; the flag tells whether the screen
 * is on.
 */
public class ScreenOnOffBroadCast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The flag comes from the current screen state, not from the intent's action.
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        MonitorService.launchWithFlag(context, pm.isScreenOn());
    }
}
