/*
 * Keeps one lazily created instance tied to the application context, so the preferences outlive
 * any Activity passed in, and increments a share counter stored there.
 */
package com.pelrara.town.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the user's WeChat shares in the "s_s" preferences file.
 */
public class SessionManager {
    private static SessionManager instance;
    private SharedPreferences preferences;

    private SessionManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("s_s", Context.MODE_PRIVATE);
    }

    public static synchronized SessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new SessionManager(context);
        }
        return instance;
    }

    /**
     * The count is read and written back in two separate steps, and commit() writes synchronously
     * on the caller's thread.
     */
    public void recordShare() {
        preferences.edit().putInt("share_count", preferences.getInt("share_count", 0) + 1).commit();
    }
}
