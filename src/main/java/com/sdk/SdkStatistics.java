package com.sdk;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * The event tracker: every event goes on to Umeng analytics.
 */
public class SdkStatistics {

    public static void init(Context context) {
        // Nothing to prepare: Umeng itself is set up by UmengManager, and the tracker keeps no state.
    }

    public void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    // The balance in thousandths of a yuan.
    public void reportMoney(Context context, int thousandths) {
        // Sent as the event's label string: 1250 thousandths, which is 1.25 yuan, goes as "1250".
        MobclickAgent.onEvent(context, "money", String.valueOf(thousandths));
    }
}
