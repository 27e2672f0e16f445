// Stands in for the Umeng setup helper (UmengManager): analytics init and the PushAgent.
package com.umeng.api;

import android.content.Context;
import android.util.Log;

import com.umeng.message.PushAgent;

public class UmengManager {

    public static void init(Context context) {
        Log.d("UmengManager", "init " + context.getPackageName());
    }

    public static PushAgent initPush(Context context) {
        return PushAgent.getInstance(context);
    }
}
