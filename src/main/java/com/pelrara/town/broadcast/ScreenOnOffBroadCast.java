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
        // The monitor's own report ends its poll. Relaunching on it would start a poll that finds
        // the screen still off and reports again at once, so the next screen event restarts it.
        if ("com.secure.master.SCREEN_OFF".equals(intent.getAction())) {
            return;
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        MonitorService.launchWithFlag(context, pm.isScreenOn());
    }
}
