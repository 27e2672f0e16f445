/*
 * Shows a long toast using the context from SdkManager.getAppContext, so callers pass no Context.
 */
package com.pelrara.town.util;

import android.widget.Toast;

import com.sdk.SdkManager;

public class ToastUtil {
    public static void showToast(String text) {
        Toast.makeText(SdkManager.getAppContext(), text, Toast.LENGTH_LONG).show();
    }

}
