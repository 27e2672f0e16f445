package com.pelrara.town.service.login;

import android.content.Context;

import com.sdk.SdkManager;

/**
 * Records the signed-in user in the "l_s" preferences file.
 */
public class LoginSession {
    /**
     * Needs SdkManager.init first; commit() writes synchronously before login returns.
     */
    public static void login(String openId, String nickname) {
        SdkManager.getAppContext().getSharedPreferences("l_s", Context.MODE_PRIVATE).edit()
                .putString("open_id", openId).putString("nickname", nickname).commit();
    }
}
