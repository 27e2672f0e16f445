/*
 * Static holder shared by all callers: the application context, one event tracker and one HTTP
 * requester. init must run before getContext or getAppContext, which return null until then.
 */
package com.sdk;

import android.content.Context;

import com.sdk.http.OkHttpRequester;

public class SdkManager {

    // Switches of the SDK; nothing in the app sets them, so they stay off.
    public static boolean screenOffSuppressed;
    public static boolean enabled;
    public static boolean adDisabled;
    public static boolean isVip;

    private static Context context;
    private static final SdkStatistics tracker = new SdkStatistics();
    private static final OkHttpRequester httpClient = new OkHttpRequester();

    public static void init(Context context) {
        // Storing the application context rather than the one passed in keeps an Activity from
        // being held alive.
        SdkManager.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }

    public static SdkStatistics getTracker() {
        return tracker;
    }

    public static OkHttpRequester getHttpClient() {
        return httpClient;
    }
}
