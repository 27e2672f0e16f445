/*
 * Each received broadcast relaunches the monitor service; the intent's contents are never read.
 */
package com.pelrara.town.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelrara.town.ali.MonitorService;

public class WifiStatusBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MonitorService.launch(context);
    }
}
