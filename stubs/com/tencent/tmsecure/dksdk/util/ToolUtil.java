// Stand-in for the DK ad SDK's device helper.
package com.tencent.tmsecure.dksdk.util;

import android.content.Context;
import android.provider.Settings;

public class ToolUtil {
    public static String getIMEI(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
