/*
 * init creates the WeChat API object and registers the app id with it; api stays null until init
 * runs.
 */
package com.pelrara.town.wxapi;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxApiHelper {
    public static final String APP_ID = "YOUR_WX_APP_ID";
    public static IWXAPI api;

    public static void init(Context context) {
        api = WXAPIFactory.createWXAPI(context, APP_ID, false);
        api.registerApp(APP_ID);
    }
}
